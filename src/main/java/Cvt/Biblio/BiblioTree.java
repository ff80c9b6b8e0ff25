package Cvt.Biblio;

import Cvt.Images.DocImage;
import Cvt.Res.ResCvt;
import Cvt.Util.DOMTree;
import Cvt.Util.DOMUtility;
import Cvt.Util.ProtoZipUtility;
import Cvt.Util.XMLEscape;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Classe de status de la liste des proto sous forme d'arbre.
 */
public abstract class BiblioTree extends JTree {
	
	
	// Noeud s√©lectionn√©
	protected Node _selectedNode;
	// Noeud du r√©pertoire courant
	protected Node _curDir;
	// Chemin du dossier courant
	protected TreePath _curPath;
	// Numero de la ligne courante
	protected int _curRow; 
	// Document associ√© ‡l'arbre
	protected Document _doc;
	// Panel de la biblioth√®que
	protected BiblioPanel _biblioPanel;
	
	
	/**
	 * Constructeur de BiblioTree.	
	 * 
	 * @param 	doc				Document associ√© ‡l'arbre
	 * @param	panelBiblio		Panel de la biblioth√©que
	 */	
	public BiblioTree(Document doc, BiblioPanel panelBiblio){
		super(new DOMTree(doc));
		
		_doc = doc;
		_biblioPanel = panelBiblio;  
		
		this.addMouseListener(new BiblioMouseAdaptater());
		
		this.setCellRenderer(new BiblioTreeCellRendered(_biblioPanel));
	}
	
    /**
	 * Retourne le noeud du r√©pertoire courant.
	 * 
	 * @return curDir	Noeud du r√©pertoire courant
	 */
	public final Node getCurDir(){
		// Without a set directory, the document's first child, the root element, is used.
		if (_curDir !=null)
			return _curDir;
		else
			return _doc.getChildNodes().item(0);
	}

	/**
	 * Fixe le noeud du r√©pertoire courant.
	 * 
	 * @param 	curDir	Noeud du r√©pertoire courant
	 */
	public final void setCurDir(Node curDir){
		_curDir=curDir;
	}
	
	/**
	 * Retourne le noeud s√©lectionn√©.
	 * 
	 * @return 	selectedNode	Noeud s√©lectionn√©
	 */
	public final Node getSelectedNode(){
		return _selectedNode;
	}
	

	/**
	 * Retourne une liste de noeuds s√©lectionn√©.
	 * .
	 * @return 	multiselected nodes 
	 */
	public final ArrayList<Node> getMultiSelectedNodes(){
		ArrayList<Node> nodes = new ArrayList<Node>();
        TreePath[] tpNode = this.getSelectionPaths();
        // aucune sélection : liste vide
        if (tpNode == null) {
        	return nodes;
        }
        for (int node=0;node < tpNode.length;node++) {
        	// Tree paths end in DOM nodes because the model is built from the document.
        	nodes.add((Node)tpNode[node].getLastPathComponent());            
        }
        return nodes;
    }
	
	/**
	 * Fixe le noeud sÈlectionnÈ.
	 * 
	 * @param 	selectedNode	Noeud s√©lectionn√©
	 */
	public final void setSelectedNode(Node selectedNode){
		_selectedNode=selectedNode;
	}

	/**
	 * Retourne le chemin du dossier courant.
	 * 
	 * @return 	curPath		Chemin du dossier courant
	 */
	public final TreePath getCurPath(){
		return _curPath;
	}

	/**
	 * Fixe le chemin du dossier courant.
	 * 
	 * @param 	curPath		Chemin du dossier courant
	 */
	public final void setCurPath(TreePath curPath){
		_curPath=curPath;
	}
	
	/**
	 * Retourne le numero de la ligne courante.
	 * 
	 * @return 	curRow		Numero de la ligne courante
	 */
	public final int getCurRow(){
		return _curRow;
	}

	/**
	 * Fixe le numero de la ligne courante.
	 * 
	 * @param 	curRow		Numero de la ligne courana
	 */
	public final void setCurRow(int curRow){
		_curRow=curRow;	
	}
		
	private String _selectedProto;
	public String getSelectedProto() { return _selectedProto; }
	public void setSelectedProto(String selectedProto) { _selectedProto = selectedProto; } 

	
	/*****************************************************************************************/
	/* Recherche dans le fichier prototype                                                   */
	/*****************************************************************************************/
	
	/*  
	 * Taille minimale des images utilis√©es dans la biblioth√®que.
	 */
	private static int TREE_ICON_WIDTH = 16;
	private static int TREE_ICON_HEIGHT = 18;
	
	
	/**
	 * Recherche du nom, des attributs et/ou de la description technique du prototype.
	 */
	@SuppressWarnings("unchecked")
	public void updateFromProto(Node selectedNode) {
		// Only "file" nodes carry the url, lastmodif, info and icon attributes read or written
		// here.
		assert("file".equals(selectedNode.getNodeName()));
		_curDir = selectedNode.getParentNode();
		
		StringBuffer sb=new StringBuffer();
		sb.append(_biblioPanel.getBiblioPath()).append(DOMUtility.getAttribut(selectedNode, "url"));

		File protoFile=new File(sb.toString());
		
		long lastmodif = protoFile.lastModified();
		// Stays -1 when the index has no parsable lastmodif, so any proto file date (0 or more)
		// counts as newer and the node is refreshed.
		long biblioLastmodif = -1;
		try {
			biblioLastmodif = Long.parseLong(DOMUtility.getAttribut(selectedNode, "lastmodif"));
		}catch(Exception e) {
			// si pas mis ‡ jour(rien de stock√© dans l'index), alors on parse et on valorise.
		}
		try {
			
			// Any failure from here on, including a missing "gen" entity or a non-numeric image
			// id, ends in the catch block, which drops the node from the tree.
			Map attrs = ProtoZipUtility.createXMLUtility(protoFile).findEntity("gen");

			/* backup for eventually the save again */
			String protoName = (String)attrs.get("name");
			// Stored before the null-to-empty replacement below, so getSelectedProto() can return
			// null.
			_selectedProto = protoName;
			String protoCreator = (String)attrs.get("aut");
			String protoModif = (String)attrs.get("date");
			String protoVersion = (String)attrs.get("vers");
			Object map = attrs.get("@Char");
			String protoDescription = "";
			if (null == map) {
			} else {
				protoDescription = XMLEscape.fromXML(map.toString(), true);
			}
			

			// for each null data, put empty string
			protoName = (null == protoName) ? "" : protoName;
			protoCreator = (null == protoCreator) ? "" : protoCreator;
			protoModif = (null == protoModif) ? "" : protoModif;
			protoVersion = (null == protoVersion) ? "" : protoVersion;


			//affichage des informations du prototype
			StringBuffer infotext = new StringBuffer(64);

			infotext.append(ResCvt.getString("DLG_BIBLIO_FILENAME")).append(" : ").append(protoFile.getName()).append("\n");
			infotext.append(ResCvt.getString("DLG_BIBLIO_PROTONAME")).append(" : ").append(protoName).append("\n");
			infotext.append(ResCvt.getString("DLG_BIBLIO_CREATOR")).append(" : ").append(protoCreator).append("\n");
			infotext.append(ResCvt.getString("DLG_BIBLIO_DATE")).append(" : ").append(protoModif).append("\n");
			infotext.append(ResCvt.getString("DLG_BIBLIO_COMMENT")).append(" : ").append("\n");
			infotext.append(protoDescription);

			_biblioPanel.displayInfo(infotext.toString());
			// The index value is the time of the last refresh, not the file date, so the refresh
			// repeats only after the file is written again.
			if (lastmodif > biblioLastmodif) {
				// Si le fichier .proto a √©t√© modifi√©, c'est qu'il a sans doute √©t√© sauvegard√©
				// avec
				// un nouveau nom et/ou de nouvelles informations (nom, auteur) => il faut
				// mettre ‡ jour les donn√©es du noeud.
				
				MessageFormat mf = new MessageFormat("{0} [{2}] : {1}");
				// Argument order differs from placeholder order: name "Pump", file "pump.proto",
				// creator "admin" gives "Pump [admin] : pump.proto".
				String info = mf.format(new String[] {protoName, protoFile.getName(), protoCreator});
				
				((Element) selectedNode).setAttribute("info", info);
			}
			
			//r√©cuperation des informations sur les images repr√©sentatives du prototype: image et preview
			/* image */
			ArrayList protoImages = ProtoZipUtility.createXMLEntityFinder(protoFile).findEntities("image");
			long imageId;
			
			StringBuffer img = null;
			DocImage prototypeImage = null;
			DocImage prototypePreview = null;
			
			// When several images share an id, the last one in the file wins.
			for (int i=0; i<protoImages.size(); i++) {
				Map image = (Map)protoImages.get(i);
				//read id
				imageId = (new Long((String)image.get("id"))).longValue();
				
				if (imageId == DocImage.PROTOTYPE_IMAGE_ID) {
					//prototype image
					//get intern image code (base 64)
					img = (StringBuffer)image.get("@Char");
					//convert to image read from XML file
					prototypeImage = new DocImage((String)image.get("userkey"),(String)image.get("lastfile"),img.toString());	
				}
				if (imageId == DocImage.PROTOTYPE_PREVIEW_ID) {
					//prototype preview
					//get intern image code (base 64)
					img = (StringBuffer)image.get("@Char");
					//convert to image read from XML file
					prototypePreview = new DocImage((String)image.get("userkey"),(String)image.get("lastfile"),img.toString());	
				}
			}

			//display Image
			_biblioPanel.displayImage(prototypeImage);

			//display preview
			_biblioPanel.displayPreview(prototypePreview);
			
			// Without an image the stored icon is kept, and the renderer keeps showing it.
			if ((lastmodif > biblioLastmodif) && (prototypeImage != null)) {
				// Si le fichier .proto a √©t√© modifi√©, c'est qu'il a sans doute √©t√© sauvegard√©
				// avec une nouvelle iconImg => on met ‡ jour l'ic√¥ne du noeud
				// Todo : tester si nodeIcon = image.getIcon()
				
				DocImage nodeIcon = prototypeImage.clone();
				// resize icon
				nodeIcon.resizeImage(TREE_ICON_WIDTH, TREE_ICON_HEIGHT, Color.WHITE);
				((Element) selectedNode).setAttribute("icon", nodeIcon.getEncodedImage());
			}
			// Written last so a failure above leaves the old date and the refresh is tried again
			// on the next click.
			if (lastmodif > biblioLastmodif) {
				((Element) selectedNode).setAttribute("lastmodif", String.valueOf(System
						.currentTimeMillis()));
			}

			_biblioPanel.updateAfterModification((Element) selectedNode);
			
		} catch (Exception e) {
			
			//message
			JOptionPane.showMessageDialog(this,ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR")+sb.toString());
			// Read before the node is removed, so the tree can still move the selection and
			// current directory to it.
			Node parentNode = selectedNode.getParentNode();
			((DOMTree)this.getModel()).removeElement((Element)selectedNode);
			_biblioPanel.updateAfterModification((Element) parentNode);
			
			setCurDir(parentNode);
			setSelectedNode (parentNode);
			
			//message
			JOptionPane.showMessageDialog(this,ResCvt.getString("DLG_BIBLIO_PROTO_REMOVE"));

		}
	}

	
   /**
	 * Classe interne de gestion des √©venements de la souris
	 */
	class BiblioMouseAdaptater extends MouseAdapter {

        // Detection d'un clic souris
		public void mousePressed(MouseEvent e) {
            int curRow = BiblioTree.this.getRowForLocation(e.getX(), e.getY());
            TreePath curPath = BiblioTree.this.getPathForLocation(e.getX(), e.getY());

            // A press outside every row returns -1 and is ignored.
            if (curRow == -1) ;
            else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                rightClick(curRow, curPath, e);
            } else if (e.getClickCount() == 1) {
                oneClick(curRow, curPath);
            } else if (e.getClickCount() == 2) {
                doubleClick(curRow, curPath);
            }
        }

    }
	
	public void sortNodeChildrensByType(Node node, boolean recursive) {

		// On liste les noeuds de la racine du proto
		NodeList tmpListNodes = node.getChildNodes();
		Node actualNode;

		// On cree un vecteur pour lister les noeuds enfant
		ArrayList<Node> sortedNodes = new ArrayList<Node>();

		int i, j;
		boolean inserted;
		// tri par insertion selon le nom des noeuds
		for (i = 0; i < tmpListNodes.getLength(); i++) {
			actualNode = tmpListNodes.item(i);

			inserted = false;
			for (j = 0; j < sortedNodes.size(); j++) {
				if ((actualNode.getNodeName().compareTo(sortedNodes.get(j).getNodeName())) < 0) {
					sortedNodes.add(j, actualNode);
					inserted = true;
					break;
				}
			}

			if (!inserted)
				sortedNodes.add(actualNode);
		}

		// suppression des noeuds du proto
		while (node.hasChildNodes()) {
			node.removeChild(node.getFirstChild());
		}
		for (j = 0; j < sortedNodes.size(); j++) {
			node.appendChild(sortedNodes.get(j));
			if (recursive)
				sortNodeChildrensByType(sortedNodes.get(j), true);
		}
	}

	
	public final void oneClick(int row, TreePath path) {
		Node node = (Node) path.getLastPathComponent();
		_selectedNode = node;
		_curRow = row;
		_curPath = path;
		oneClick(node);
	}

	public final void oneClick(Node node) {
		// Clicking the root or a directory makes it the current directory; a file makes its parent
		// current; other node names leave it unchanged.
		if ("directory".equals(node.getNodeName()))
			_curDir = node;
		if ("file".equals(node.getNodeName())) {
			_curDir = node.getParentNode();
			updateFromProto(node);
		}
		if ("prototypes".equals(node.getNodeName()))
			_curDir = node;
	}

	public abstract void doubleClick(int currentRow, TreePath currentPath);

	public abstract void rightClick(int currentRow, TreePath currentPath, MouseEvent e);

	
	
	/**
	* 
	* Nettoyage pour le garbage collector
	*/
	public void trash(){

		// After this call, getCurDir and updateFromProto cannot be used.
		_doc=null;
		_biblioPanel=null;
	}

}
