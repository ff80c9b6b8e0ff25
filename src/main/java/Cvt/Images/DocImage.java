package Cvt.Images;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.swing.ImageIcon;

import org.xml.sax.SAXParseException;

/**
 * One document image: an id, a display name, the last source file and the data as a Base64 string.
 */
public class DocImage {

	/** Id des images prototypes dans les listes */
	public static int PROTOTYPE_IMAGE_ID = 0, PROTOTYPE_PREVIEW_ID = 1, PROTOTYPE_IMAGE_BLOC_ID = 2;

	/** Id du prototype (pour le fichier document) */
	private long _id;

	/** Nom du prototype affiché */
	private String _userKey;

	/** Dernier fichier utilisé */
	private String _lastFile;

	/** Image sous forme encodée (Base 64) */
	private String _encodedImage;

	public DocImage() {
		// An id of -1 means no id yet. DocImagesList.addImage replaces it with a fresh one.
		_id = -1;
		_lastFile = ".";
		_userKey = "";
		_encodedImage = null;
	}

	public DocImage(String lastFilename, String userkey, String encodedImage) {
		_id = -1;
		_lastFile = lastFilename;
		_userKey = userkey;
		_encodedImage = encodedImage;
	}

	/**
	 * Return Id
	 * @return
	 */
	public long getId() {
		return _id;
	}

	/**
	 * Set id
	 * @param id
	 */
	public void setId(long id) {
		_id = id;
	}

	/**
	 * Nom de la clé d'accès
	 * @return
	 */
	public String getUserKey() {
		return _userKey;
	}

	/**
	 * Nom de la clé d'accès
	 * @param userKey
	 */
	public void setUserKey(String userKey) {
		_userKey = userKey;
	}

	/**
	 * Filename
	 * @return
	 */
	public String getLastFile() {
		return _lastFile;
	}

	/**
	 * Filename
	 * @param lastFilename
	 */
	public void setLastFile(String lastFilename) {
		_lastFile = lastFilename;
	}

	/**
	 * Image au format base 64
	 * @param encodedImage
	 */
	public void setImageData(String encodedImage) {
		_encodedImage = encodedImage;
	}

	/**
	 * Image au format base 64 --> byte[]
	 * @return
	 */
	public byte[] getImageData() {
		return ImageUtilities.decodeBase64Image(_encodedImage);
	}

	/**
	 * Image au format base 64
	 * @return
	 */
	public String getEncodedImage() {
		return _encodedImage;
	}

	/**
	 * Retourne l'image sous forme d'icône
	 * @return
	 */
	public ImageIcon getIcon() {
		// Null, empty or blank data gives no icon rather than an empty one.
		if (_encodedImage == null || _encodedImage.trim().length() == 0) {
			return null;
		}

		byte[] data = ImageUtilities.decodeBase64Image(_encodedImage);
		// Data that fails to decode also gives null.
		if (data == null) {
			return null;
		}
		return new ImageIcon(data);
	}

	/**
	 * Retourne l'icon en tant qu'image
	 * @return
	 */
	public Image getImage() {
		ImageIcon icon = getIcon();
		if (icon == null) {
			return null;
		}

		return icon.getImage();
	}

	public BufferedImage getBufferedImage(Color bgColor) {
		Image img = getImage();
		if (img == null) {
			return null;
		}

		return ImageUtilities.toBufferedImage(img, bgColor);
	}

	/**
	 * Modifie la taille de l'image
	 * @param width
	 * @param height
	 * @return
	 */
	public DocImage resizeImage(int width, int height) {
		return resizeImage(width, height, null);
	}

	/**
	 * Modifie la taille de l'image
	 * @param width
	 * @param height
	 * @param bgColor
	 * @return
	 */
	public DocImage resizeImage(int width, int height, Color bgColor) {
		// Zero sizes become 1. Negative values pass through to getScaledInstance, which then keeps
		// the aspect ratio for that dimension.
		if (height == 0) {
			height = 1;
		}
		if (width == 0) {
			width = 1;
		}
		
		Image img = getImage();
		// Without decodable data nothing changes. Otherwise the data is re-encoded as PNG in this
		// instance, which is returned.
		if (img != null) {
			Image scaled = img.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);
			// Wrapping the scaled image in an ImageIcon waits for it to load, so its width and
			// height are known.
			_encodedImage = ImageUtilities.encodeBufferedImage(ImageUtilities.toBufferedImage(new ImageIcon(scaled).getImage(), bgColor));
		}
		return this;
	}

	/**
	 * Lecture XML.
	 * 
	 * @param tree
	 * @throws SAXParseException
	 */
	public void readXML(Map tree, XMLHelperReader coord) throws SAXParseException {
		_id = coord.getLongAttribut(tree, "id").intValue();
		_userKey = coord.getAttribut(tree, "userkey");
		_lastFile = coord.getAttribut(tree, "lastfile");

		// An element with no text leaves the image with no data.
		_encodedImage = null;
		StringBuffer data = (StringBuffer)tree.get("@Char");
		if (data != null) {
			String img = data.toString();

			// Suppression des "\t" et premier "\n"
			img = img.replaceAll("\t", "");
			// Only the first newline is dropped, the one written after the opening tag. The tabs
			// come from the indentation.
			img = img.replaceFirst("\n", "");

			_encodedImage = img;
		}
	}

	/**
	 * Écriture XML dans un document
	 * 
	 * @throws IOException
	 */
	public void writeXML(IndentWriter writer) throws IOException {
		writer.write("\n");

		writer.write("<image");
		writer.write(" id=\"");
		writer.write(String.valueOf(_id));
		writer.write("\" userkey=\"");
		writer.write(XMLEscape.toXML(_userKey));
		writer.write("\" lastfile=\"");
		writer.write(XMLEscape.toXML(_lastFile));
		writer.write("\">");
		writer.write("\n");

		writer.addIndent(1);
		// Null data is written as empty text.
		writer.write(_encodedImage == null ? "" : _encodedImage);
		writer.addIndent(-1);

		writer.write("</image>");
	}

	/**
	 * Retoure un clône de l'objet courant
	 * @return
	 */
	public DocImage clone() {
		// The clone keeps the id, so the clone and the original match in id lookups.
		DocImage cloned = new DocImage();

		cloned.copy(this);

		return cloned;
	}

	/**
	 * Copie les attributs
	 * @param src
	 */
	public void copy(DocImage src) {
		_id = src._id;
		_userKey = src._userKey;
		_lastFile = src._lastFile;
		_encodedImage = src._encodedImage;
	}

	/**
	 * Retourne une chaîne
	 * @return Une chaîne de caractères
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(String.valueOf(_id));
		sb.append(" ");
		sb.append(_userKey);
		sb.append(" ");
		sb.append(_lastFile);

		return sb.toString();
	}

	/**
	 * Initialisation à partir d'un fichier
	 */
	public void initializeFromFile(File fle) {
		setUserKey(fle.getName());
		setLastFile(fle.getName());
		// An unreadable file leaves null data, while the name and the file are still set.
		setImageData(ImageUtilities.encodeImageFile(fle.getAbsolutePath()));
	}

}
