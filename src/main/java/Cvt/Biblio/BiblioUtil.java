package Cvt.Biblio;

import Cvt.Images.DocImage;
import Cvt.Res.ResCvt;
import Cvt.Util.DOMUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriter;
import Cvt.Util.ProtoZipUtility;

import Petri12.Res.ResPetri12;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	Tools for librairy management.
 */
public class BiblioUtil {

	/*  
	 * Taille minimale des images utilisées dans la bibliothèque.
	 */
	private static int TREE_ICON_WIDTH = 16;
	private static int TREE_ICON_HEIGHT = 18;
	
	/**
	 * Crée un nouveau fichier d'index de bibliothèque (.index).
	 * 
	 * @param 	parent		Composant à l'origine de l'action
	 * @param 	destFile	Nouveau fichier de destination
	 */
	public static void createEmptyBiblio(Component parent,File destFile){

		try {
			if (!destFile.exists())
				destFile.createNewFile();
				
			// Replaces any existing content of the file.
			FileWriter writer = new FileWriter(destFile);
			IndentWriter iwriter = new IndentWriter(writer,"\t");

			try {
				iwriter.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				// The root element is named "prototypes", the name the tree and renderer treat as the
				// library root.
				iwriter.write("\n<prototypes>\n</prototypes>");
			} finally {
				try {
					iwriter.close();
				} finally {
					writer.close();
				}
			}
		} catch (IOException e) {
			// On failure the file is left as it is and the caller carries on.
			JOptionPane.showMessageDialog(parent, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
			e.printStackTrace();
		}
	}
	
	/**
	 * Construit un index de la bibliothèque.
	 * 
	 * @param 	parent			Composant à l'origine de l'action
	 * @param 	protoSourcePath	Source des prototype
	 * @param 	indexFile		Nouveau fichier d'index de bibliotheque de destination
	 * @param 	fileExt			Extension des fichiers prototypes
	 */
	public static void buildBiblioIndexFile(Component parent, File protoSourcePath, File indexFile, String fileExt) {
		assert((null != protoSourcePath) && (protoSourcePath.isDirectory()));
		assert((null != indexFile)); 
		assert(!indexFile.isDirectory());
		
		createEmptyBiblio(parent,indexFile);

		DOMUtility xmlUtil = DOMUtility.getInstance();	
		Document doc = xmlUtil.XMLParse(indexFile);
		// The first child is the "prototypes" root; prototype and directory urls are stored
		// relative to the index's directory.
		buildBiblioIndex(parent, protoSourcePath, fileExt, doc, doc.getFirstChild(), indexFile.getParentFile().getAbsolutePath());
		
		//enregistrement du fichier	
		xmlUtil.print(doc,indexFile);
	}
	
    /**
     * Construit un index de la bibliothèque.
     * 
     * @param  parent   Composant Ã  l'origine de l'action
     * @param  protoPath    Fichier ou répertoire source
     * @param  fileExt  Extension des fichiers prototypes
     * @param  doc      Document parent
     * @param  curNode  Noeud courant
     * @param  indexRoot    Répertoire du fichier d'index
     */
    private static void buildBiblioIndex(Component parent, File protoPath, String fileExt, Document doc, Node curNode, String indexRoot) {
        Node node = curNode;
        //ajout d'un noeud fichier
        if (protoPath.isFile()) {
            // Extension matching is a case-sensitive suffix test on the file name.
            if (protoPath.getName().endsWith(fileExt))
                addProto(parent, doc, protoPath, curNode, indexRoot);
        } else if (protoPath.isDirectory()) {
        	//répertoire
            //ajout Ã  l'arbre des fichiers « fileExt » du répertoire
        	//appel recursif pour tous les répertoires 
            File[] fileChilds = protoPath.listFiles();
            if (fileChilds == null)
                return;
            for (File fileChild : fileChilds) {
                if (fileChild.isDirectory()) {
                    // Every subdirectory gets a node, even one holding no prototype.
                    Node newRoot = addDir(doc, fileChild, curNode, indexRoot);
                    buildBiblioIndex(parent, fileChild, fileExt, doc, newRoot, indexRoot);
                } else if ((fileChild.isFile()) && (fileChild.getName().endsWith(fileExt))) {
                	addProto(parent, doc, fileChild, curNode, indexRoot);
                }
            }
        }
    }

    /**
	 * Ajoute un proto.
	 * 
	 * @param 	parent			Composant à l'origine de l'action
	 * @param 	doc				Document associé à l'arbre
	 * @param 	protoFile		Fichier associé au proto 
	 * @param 	currentNode		Noeud courant
	 * @param 	indexRoot		Répertoire du fichier d'index
	 */
	@SuppressWarnings("unchecked")
	private static void addProto(Component parent, Document doc, File protoFile, Node currentNode, String indexRoot) {
		Element file = doc.createElement("file");

		try {
			Map attrs = ProtoZipUtility.createXMLUtility(protoFile).findEntity("gen");

			String protoName = (String) attrs.get("name");
			String protoCreator = (String) attrs.get("aut");

			//récuperation des informations sur les images représentatives du prototype: image et preview
			/* imageInIconForm */

			ArrayList protoImages = ProtoZipUtility.createXMLEntityFinder(protoFile).findEntities("image");
			long imageId;

			StringBuffer img = null;
			DocImage prototypeImage = null;
			
			for (int i=0; i<protoImages.size(); i++) {
				Map image = (Map)protoImages.get(i);
				//lecture de l'id de l'image
				imageId = (new Long((String)image.get("id"))).longValue();
				
				if (imageId == DocImage.PROTOTYPE_IMAGE_ID) {
					//image du prototype
					//récuperation du code intern de l'image (binaire en base64)
					img = (StringBuffer)image.get("@Char");
					//conversion en image et récuperation de l'image dans le fichier XML
					prototypeImage = new DocImage((String)image.get("userkey"),(String)image.get("lastfile"),img.toString());	
				}
			}

			// A proto without an image gets no icon attribute.
			if (null != prototypeImage) {
				// resize icon
				DocImage originalIcon = prototypeImage.clone();
				
				originalIcon.resizeImage(TREE_ICON_WIDTH, TREE_ICON_HEIGHT, Color.WHITE);
				file.setAttribute("icon", originalIcon.getEncodedImage());
			}

			
			MessageFormat mf = new MessageFormat("{0} [{2}] : {1}");
			// Placeholder order differs from argument order: name "Pump", file "pump.proto",
			// creator "admin" gives "Pump [admin] : pump.proto"; a missing name or creator appears
			// as "null".
			String info = mf.format(new String[] {protoName, protoFile.getName(), protoCreator});
			file.setAttribute("info", info);
			file.setAttribute("lastmodif", String.valueOf(protoFile.lastModified()));
			file.setAttribute("url", FileUtility.getDiffPath(indexRoot, protoFile.getAbsolutePath()));
						
		} catch (Exception e) {
			// file non valide
			JOptionPane.showMessageDialog(parent,
					ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR")
							+ protoFile.getAbsolutePath());
			// The node is appended only when every attribute could be read, so an unreadable proto
			// leaves no entry in the index.
			return;
		}
		currentNode.appendChild(file);
	}
	
	/**
	 * Ajoute un répertoire.
	 * 
	 * @param 	doc				Document associé à l'arbre
	 * @param 	dir				Répertoire
	 * @param 	currentNode		Noeud courant
	 * @param 	indexRoot		Répertoire du fichier d'index
	 */
	public static Node addDir(Document doc, File dir, Node currentNode, String indexRoot) {
		
		Element fichier = doc.createElement("directory");
		fichier.setAttribute("name", dir.getName());
		fichier.setAttribute("url", FileUtility.getDiffPath(indexRoot, dir.getAbsolutePath()));

		currentNode.appendChild(fichier);
		// The last child is the element appended just above.
		return currentNode.getLastChild();
	}

	/**
	 * Filtre le répertoires à la racine.
	 * 
	 * @param 	node			Noeud de l'arbre
	 * @param 	libraryBrowser	Assistant de parcours de la bibliotheque
	 */
	public static void filterDirectories(Node node, boolean libraryBrowser) {
		NodeList childs = node.getChildNodes();
		//on parcours la liste des noeud et on supprime tout les élements qui ne sont pas des répertoires
		for (int i = childs.getLength()-1; i >=0 ; i--) {
			Node child = childs.item(i);
			// Filters a child's own subtree before deciding whether to remove the child.
			filterDirectories(child, libraryBrowser);
			if (!"directory".equals(child.getNodeName())) {
				node.removeChild(child);
			}
		}
	}
	
	/**
	 * Retourne si le fichier proto peut être utilisé dans la bibliothèque :
	 * il doit être non nul et sur le même lecteur que la bibliothèque.
	 * Sinon un message est affiché.
	 * 
	 * @param 	protoTreeFile 	tree item,
	 * @return	<code>true</code> Joue l'action, <code>false</code> stoppe l'action.
	 */
	public static boolean isGoodForBiblio(Component parent, File protoTreeFile, String pathBiblio){
		if (protoTreeFile == null) {
			return false;
		} 
		
		// Only the drive is checked, not whether the file lies under the library path.
		if (isInSameDrive(protoTreeFile,pathBiblio) == false) {
			// Ne permet pas de s√©lectionner des éléments hors de la biblio
			// si √† l'ext√©rieur, un message est affich√© et l'action est
			// stoppée
			JOptionPane.showMessageDialog(parent,
					ResPetri12.getString("DLG_MSG_BIBLIO_INSIDE_BIBLIO")
					);
			return false;
		}
		return true;
	}
	
	/**
	 * Retourne si les fichiers sont dans le même lecteur,
	 * @param 	path1 1er fichier
	 * @param 	path2 2√®me fichier
	 * @return	<code>true</code> les 2 fichiers sont dans le m√™me lecteur, sinon <code>false</code>.
	 */
	private static boolean isInSameDrive(File path1, String path2){
		try {
			// Compares only the first character of each canonical path, as in "C:\lib" against
			// "D:\proto"; paths starting with "/" always match.
			CharSequence pathLecteur1 =  path1.getCanonicalPath().subSequence(0,1);
			String pathLecteur2 =  (new File(path2)).getCanonicalPath().substring(0,1);
			return pathLecteur1.equals(pathLecteur2);
		} catch (IOException e) {
		}
		return false;		
	}
	
	/**
	 * S√©lectionne une librairie.
	 * 
	 * @param 	parent		Composant parent
	 * @param 	initialPath	Répertoire d'√©tat initial
	 * @return	<code>File</code> r√©pertoire racine de la biblioth√®que s√©lectionn√©e.
	 */
	public static File selectLibrary(Component parent, String initialPath) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(ResCvt
				.getString("DLG_BIBLIO_SELECT_LIBRARY_DIRECTORY"));
		fileChooser.setSelectedFile(new File(initialPath));
		int answer = fileChooser.showOpenDialog(parent);
		File fdir = null;
		// Returns null when the dialog is cancelled or closed.
		if (JFileChooser.APPROVE_OPTION == answer) {
			fdir = fileChooser.getSelectedFile();
		}
		return fdir;
	}
}
