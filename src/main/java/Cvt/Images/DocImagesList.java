package Cvt.Images;

import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Prototypes
 */
public class DocImagesList implements Iterable<DocImage> {

	/**
	 * New ids start above this value, leaving the lower ids to the fixed prototype images.
	 */
	public static int MAX_PROTOTYPE_IMAGE = 50;

	/** Les prototypes */
	private ArrayList<DocImage> _list;

	/** Liste des observateurs */
	private ArrayList<DocImagesListListener> _listeners;

	/**
	 * Constructeur
	 */
	public DocImagesList() {
		_list = new ArrayList<DocImage>();
		_listeners = new ArrayList<DocImagesListListener>();
	}

	/**
	 * Nombre de prototypes
	 * @return
	 */
	public int size() {
		return _list.size();
	}

	/**
	 * Prototype à un indice donné
	 * @param index
	 * @return
	 */
	public DocImage get(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || index >= _list.size()) {
			return null;
		}

		return _list.get(index);
	}

	/**
	 * Recherche du prototype par son id
	 * @param id
	 * @return
	 */
	public DocImage getWithId(long id) {
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i).getId() == id) {
				return _list.get(i);
			}
		}

		return null;
	}

	/**
	 * Recherche du prototype par son nom
	 * @param userKey
	 * @return
	 */
	public DocImage getWithName(String userKey) {
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i).getUserKey().equals(userKey)) {
				return _list.get(i);
			}
		}

		return null;
	}

	/**
	 * Recherche du prototype par ses données
	 * @param encoded
	 * @return
	 */
	public DocImage getWithDAta(String encoded) {
		for (int i = 0; i < _list.size(); i++) {
			String data = _list.get(i).getEncodedImage();
			if (data != null && data.equals(encoded)) {
				return _list.get(i);
			}
		}

		return null;
	}

	/**
	 * Ajout d'une image. Pour qu'une image soit unique, les infos doivent
	 * être contenues dans un DocImage unique.<br />
	 * Dans le cas où l'id du prototype vaut -1, un identifiant valide est
	 * calculé.<br />
	 * Si l'id de l'image existe déjà, on remplace l'ancienne image.
	 *
	 * @param img
	 * @return
	 */
	public boolean addImage(DocImage img) {
		assert img != null;

		// Un id est nécessaire
		if (img.getId() == -1) {
			// Example: with ids 3 and 72 present the new id is 73; with no id above 50 it is 51.
			img.setId(getLastId() + 1);
		} else {
			// Suppression préalable
			DocImage old = getWithId(img.getId());
			// An image with the same id is replaced, so ids stay unique. The new image goes to the
			// end of the list.
			if (old != null) {
				removeImage(old);
			}
		}

		return _list.add(img);
	}

	/**
	 * Ajout d'une image. Pour qu'une image soit unique, les infos doivent
	 * être contenues dans un DocImage unique.
	 *
	 * @param lastFile
	 * @param userKey
	 * @param encodedImage
	 * @return
	 */
	public boolean addImage(String lastFile, String userKey, String encodedImage) {
		return addImage(new DocImage(lastFile, userKey, encodedImage));
	}

	/**
	 * Ajout d'une image. L'id est conservé. Donc on elle doit être unique<br />
	 * Si l'id de l'image existe déjà, on la remplace
	 * @param img
	 * @return
	 */
	public boolean addImageKeepingID(DocImage img) {
		// Unlike addImage, an id of -1 is kept as it is.
		assert img != null;

		// Si existe déjà, suppression
		DocImage old = getWithId(img.getId());
		if (old != null) {
			removeImage(old);
		}

		return _list.add(img);
	}

	/**
	 * Ajout d'une image. Si le nom de l'image existe déjà, on ne modifie
	 * que ses données. Si le nom n'existe pas, on l'ajoute comme nouvelle
	 * image
	 * @param img
	 * @return
	 */
	public boolean addImageKeepingNameAndId(DocImage img) {
		assert img != null;

		// Si le nom existe déjà, on ne modifie que les données
		DocImage old = getWithName(img.getUserKey());
		// Names are matched. The existing image keeps its id and name and only takes the new data;
		// the image passed in is not stored.
		if (old != null) {
			old.setImageData(img.getEncodedImage());
			return true;
		}

		removeImage(old);

		// addImage remplace une image de même id
		return addImage(img);
	}

	/**
	 * Suppression de l'image de la liste
	 *
	 * @param img
	 */
	public boolean removeImage(DocImage img) {
		// DocImage does not override equals, so only the same instance is removed.
		return _list.remove(img);
	}

	/**
	 * Suppression de l'image identifiée par son id, si l'élément n'existe
	 * pas on ne fait rien.
	 *
	 * @param id
	 */
	public boolean removeImage(long id) {
		for (DocImage prot : _list) {
			if (prot.getId() == id) {
				// Returning right after the removal keeps the change to the list from disturbing
				// the loop.
				return _list.remove(prot);
			}
		}

		return false;
	}

	/**
	 * Plus grand id utilisé, au moins MAX_PROTOTYPE_IMAGE
	 * @return
	 */
	private long getLastId() {
		long max = MAX_PROTOTYPE_IMAGE;

		for (DocImage proto : _list) {
			if (proto.getId() > max) {
				max = proto.getId();
			}
		}

		return max;
	}

	/**
	 * Insertion XML de l'objet
	 * 
	 * @param writer
	 * @throws IOException
	 */
	public void writeXML(IndentWriter writer) throws IOException {
		// An empty list writes nothing, not even an empty images element.
		if (_list.size() <= 0) {
			return ;
		}

		writer.write("\n");
		writer.addIndent(1);
		writer.write("<images>");

		// Les prototypes
		writer.addIndent(1);
		for (int i = 0; i < _list.size(); i++) {
			_list.get(i).writeXML(writer);
		}
		writer.addIndent(-1);

		// Fermeture des prototypes
		writer.write("\n");
		writer.write("</images>");
		writer.addIndent(-1);

		writer.write("\n");
	}

	/**
	 * Retoure un clône de l'objet courant
	 * @return
	 */
	public DocImagesList clone() {
		DocImagesList cloned = new DocImagesList();

		cloned.copy(this);

		return cloned;
	}

	/**
	 * Copie les attributs de la liste
	 * @param src
	 */
	public void copy(DocImagesList src) {
		// Each image is cloned, so this list can be edited without touching src. Listeners are not
		// copied.
		_list.clear();

		for (int i = 0; i < src.size(); i++) {
			addImageKeepingID(src.get(i).clone());
		}
	}

	/**
	 * Copie les listeners uniquement
	 * @param src
	 */
	public void copyListeners(DocImagesList src) {
		// The copy is shallow: both lists notify the same listener objects, but a listener added
		// later belongs to one list only.
		_listeners = (ArrayList<DocImagesListListener>) src._listeners.clone();
	}

	/**
	 * Ajout d'un observateur à la liste modifiée
	 *
	 * @param listener
	 */
	public void addListener(DocImagesListListener listener) {
		// A listener is registered at most once.
		if (_listeners.contains(listener)) {
			return ;
		}

		_listeners.add(listener);
	}

	/**
	 * Suppression d'un observateur à la liste modifiée
	 *
	 * @param listener
	 */
	public void removeListener(DocImagesListListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * Liste modifiée
	 */
	public void fireImagesListChanged() {
		for (DocImagesListListener img : _listeners) {
			img.fireImageListChanged();
		}
	}

	/**
	 * Un prototype change
	 */
	public void fireImageChanged(DocImage proto) {
		for (DocImagesListListener img : _listeners) {
			img.fireImageChanged(proto);
		}
	}

	/**
	 * Un prototype ajouté
	 */
	public void fireImageAdded(DocImage proto) {
		for (DocImagesListListener img : _listeners) {
			img.fireImageAdded(proto);
		}
	}

	/**
	 * Un prototype enlevé
	 */
	public void fireImageRemove(DocImage proto) {
		for (DocImagesListListener img : _listeners) {
			img.fireImageRemove(proto);
		}
	}

	/**
	 * Indice d'un prototype
	 * @param image
	 * @return
	 */
	public int indexOf(DocImage image) {
		// The search is by instance, since DocImage does not override equals.
		return _list.indexOf(image);
	}

	/**
	 * Recherché d'un prototype via son id
	 * @param imageId
	 * @return
	 */
	public int indexOf(long imageId) {
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i).getId() == imageId) {
				return i;
			}
		}

		return -1;
	}

	public Iterator<DocImage> iterator() {
		return _list.iterator();
	}
}
