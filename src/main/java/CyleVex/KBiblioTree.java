/*
 * Library tree over an XML document whose directory, prototypes and file elements list library
 * entries. On construction it prunes each file entry whose archive cannot be read or whose generic
 * name is not a prototype of the given domain. removeProto drops file elements from the document
 * by url. A double click selects the row and then confirms the enclosing dialog as if OK were
 * pressed.
 */
package CyleVex;

import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioTree;
import Cvt.Box.BoxDialog;
import Cvt.Util.DOMTree;
import Cvt.Util.DOMUtility;
import Cvt.Util.ProtoZipUtility;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KBiblioTree extends BiblioTree implements TreeSelectionListener {

	private KDomain _kdom;
	
	public KBiblioTree(Document doc, BiblioPanel panel,KDomain kdom) {
		super(doc, panel);
		_kdom = kdom;
		this.verifyBiblioTree();
	}
	
	/**
	 * Enlève tous les éléments faisant référence à un proto
	 * @param proto
	 */
	public void removeProto(String proto){
		// getElementsByTagName returns a live list, so walking from the end keeps the indices of
		// unvisited items valid while nodes are removed. For example, with three items, removing
		// index 2 leaves items 0 and 1 where they were.
		NodeList children = _doc.getElementsByTagName("file");
		for (int i=children.getLength()-1;i>=0;i--){
			Node node = children.item(i);
			Node urlnode = node.getAttributes().getNamedItem("url");
			// Entries with no url or an empty url are removed as well, not only those whose url
			// matches proto ignoring case.
			if(urlnode==null ||
			urlnode.getNodeValue().equals("") ||
			urlnode.getNodeValue().equalsIgnoreCase(proto)){
				node.getParentNode().removeChild(node);
				continue;
			}
		}
	}
	
	/**
	 * Vérifie que les klf de la bibliothèques sont cohérent par rapport au domaine
	 */
	public void verifyBiblioTree(){
		verifyNode((Element)getModel().getRoot());
	}
	
	protected void verifyNode(Node n){
		TreeModel mod = getModel();
		boolean direct = false;
		if("directory".equals(n.getNodeName()))
			for (int i=mod.getChildCount(n)-1;i>=0;i--){
				Node n2 = (Node)mod.getChild(n,i);
				verifyNode(n2);
			}
		if("file".equals(n.getNodeName())) direct = true;
		if(direct){
			StringBuffer sb = new StringBuffer();
			// The archive path is the panel's library path followed directly by the url attribute.
			sb.append(_biblioPanel.getBiblioPath());
			sb.append(DOMUtility.getAttribut(n, "url"));
			File f = new File(sb.toString());
			try {
				// Any exception while reading the archive, an empty or missing name, or a name
				// absent from the domain's prototypes leads to the catch, which removes the entry
				// from the model.
				String name = (String)ProtoZipUtility.createXMLUtility(f).findEntity("gen").get("name");
				if (name==null || name.equals("")) throw new Exception();
				if (_kdom.getPrototypes().get(name)==null) throw new Exception();
			} catch (Exception e) {
				((DOMTree)mod).removeElement((Element)n);
			}
		}
		if("prototypes".equals(n.getNodeName())){
			//Récupérer la liste des fils
			ArrayList a = new ArrayList();
			for (int j=0;j<mod.getChildCount(n);j++){
				a.add(mod.getChild(n,j));
			}
			for (int j=0;j<a.size();j++){
				Node n2 = (Node)a.get(j);
				verifyNode(n2);
			}
		}
	}

	public void valueChanged(TreeSelectionEvent e) {
	}

	public void doubleClick(int curRow, TreePath curPath) {
		// oneClick runs first; the OK action then goes to the nearest BoxDialog ancestor of the
		// panel, so the panel must sit inside one.
		this.oneClick(curRow,curPath);
		ActionEvent ae = new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"OK");
		BoxDialog boxD = (BoxDialog)SwingUtilities.getAncestorOfClass(BoxDialog.class, _biblioPanel);
		boxD.actionPerformed(ae);
	}

	public void rightClick(int curRow, TreePath curPath, MouseEvent _e) {}
}
