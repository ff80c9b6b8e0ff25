package CyleVex.Doc;

import CyleVex.KView;

import Cvt.Bloc.ToolTagInput;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Input tag that attaches to an output tag.
 */
public class KToolTagInput extends ToolTagInput
	{
	/**
	 * Clone la casse graphique
	 */
	public Object clone()
		{
		KToolTagInput tag = new KToolTagInput();
		tag.copy(this);
		return (Object)tag;
		}
	
	/*************************************************************************************
	 * Creation via la souris (overridee ici pour suppoirter la creation aussi "avancee")
	 ************************************************************************************/
	public void onCreateRelease(MouseEvent me, 
								 Document   doc, 
								 Graphics   g)
		{
		// Recherche le bas Connect concerne
		ToolGraph graph = doc.getGraphicManager().findToolGraphForConnection(me);
		
		// S'il y avait quelque chose sur quoi se cramponner
		if ((graph != null) && (graph instanceof KToolTagOutput)) 
			{
			setObserved((KToolTagOutput)graph) ;
			create(doc);
			}
		
		// Repasse dans le mode normal
		doc.getAppl().getCurrentMode().setCurrentTool("Select");
		}
	
	/**
	 * Retourne la couleur correspondant a un code couleur.
	 * 
	 * @param colcode le code couleur
	 * @return	la couleur associee
	 */
	protected Color getColor(int colcode) 
		{
		// Only code 10 has its own colour and code 1 is the view background. All other codes give
		// black.
		switch (colcode) 
			{
			case 0:		return Color.black;
			case 1:		return KView.COLOR_BACKGROUND;
			case 2:		return Color.black;
			case 3:		return Color.black;
			case 10:	return KToolTagInput.__ColorBack;
			case 23:	return Color.black;
			case 30:	return Color.black;
			case 31:	return Color.black;
			case 32:	return Color.black;
			default:	return Color.black;
			}
		}
	/**
	 * Same value as the connector In colour.
	 */
	private static final Color __ColorBack = new Color(255, 70, 70);	
		

		
	/*************************************************************************************
	 * Renvoie les informations de l'outil
	 ************************************************************************************/ 
	public String getInfo() 
		{
		// Shows the source export name and the source page name, each on its own line only when
		// its option is on and it is not empty. Options here are read as plain Boolean.
		StringBuffer res = new StringBuffer(64);

		ToolNode source = getSource();
		// Returns error text when no source is attached.
		if(source == null)
			return "Internal Error : no find source";
		
		String szTemp;
		if ( ((Boolean)getOption("Tag", "Ref")).booleanValue() ) 
			{
			// Recherche des infos source
			Logical log = m_ParentDoc.getMediator().getLogical(source);
			// Cas ou la logique source est absente
			szTemp = (log == null) ? "<null>" : log.getExport();
			
			if(szTemp.length() > 0) 
				{
				res.append(szTemp);
				res.append("\n");
				}
			}

		// Recherche de la position 
		if ( ((Boolean)getOption("Tag", "Location")).booleanValue() ) 
			{
			szTemp = source.getParentPage().getName();
			if(szTemp.length() > 0) 
				{
				res.append(szTemp);
				res.append("\n");
				}
			}

		return res.toString();
		}
	}
