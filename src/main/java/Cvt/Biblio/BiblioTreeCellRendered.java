package Cvt.Biblio;

import Cvt.Images.DocImage;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * BiblioTreeCellRendered classe qui permet le rendu des arbres dans les panels de la bibliotheque
 */
public class BiblioTreeCellRendered extends DefaultTreeCellRenderer {

	private BiblioPanel _biblio;
	
	/**
	 * Constructeur de BiblioTreeCellRendered.
	 */
	public BiblioTreeCellRendered(BiblioPanel biblio){
		super();
		_biblio=biblio;
	}

	/**
	 * Fixe les cellules du proito avec une ic√¥ne et un label.
	 */
	public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(
				tree, value, sel,
				expanded, leaf, row, hasFocus);

		
		// Non-element nodes keep the text and icon set by the default renderer above.
		if(!(value instanceof Element)){
			return this;
		}
		
		Element element=(Element)value;
		
		StringBuffer sb=new StringBuffer(30);
		
		//cas d'un dossier
		if(element.getNodeName().equals("directory")){
			// A "directory" element must carry a "name" attribute.
			setIcon(UIManager.getIcon("Tree.openIcon"));
			sb.append(element.getAttributes().getNamedItem("name").getNodeValue());
		}
		
		//cas d'un fichier 
		if(element.getNodeName().equals("file")){

			NamedNodeMap attrs=element.getAttributes();
			
			//Affiche le nom du prototype
			Node info=attrs.getNamedItem("info");
			if(info!=null){
				sb.append(info.getNodeValue());
			}
			
			//ic√¥ne du prototype
			Node icon=attrs.getNamedItem("icon");
			if(icon!=null){
				// Without an "icon" attribute the file keeps the default leaf icon chosen above.
				DocImage image=new DocImage("","",icon.getNodeValue());
				setIcon(image.getIcon());
			}
		}
		
		//cas de la racine
		if(element.getNodeName().equals("prototypes")){
			
			sb.append(_biblio.getRootTitle());
			setIcon(UIManager.getIcon("Tree.openIcon"));
		}
		
		// The text is always reset because one renderer instance draws every row.
		setText(sb.toString());

		return this;
	}
}
