package CyleVex.Doc;

import CyleVex.Cmd.KCmdPropertyTeam;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Bloc de ressource
 */
public class KToolBlocTeam extends KToolBlocRessource
	{
	public KToolBlocTeam()
		{
		super();
		initialize();
		}
		
	/**
	 * Clone la casse graphique
	 */
	public Object clone()
		{
		// A KToolBlocTeam is created so that the copy keeps this subclass type.
		KToolBlocTeam bloc=new KToolBlocTeam();
		bloc.copy(this);
		return (Object)bloc;
		}
		
	/**
	 * Copie les valeurs d'un ToolGraphe
	 */
	public void copy(ToolGraph graphe)
		{
		super.copy(graphe);
		}
		
	/**
	 * Retourne les informations formatees pour la status bar
	 */
	public String getInfo()
		{
		return getInfo(false);
		}
		
	/**
	 * Retourne la chaine pour la bulle d'help
	 */
	public String getToolTip(MouseEvent mouseEvent)
		{
		return getInfo(true);
		}
	
	/**
	 * Retourne les informations formatees pour la status bar
	 */
	public String getInfo(boolean isToolTip)
		{
		StringBuffer strBuf = new StringBuffer(64);
	
		// Recuperation de la logique
		Document parentDoc=getParentDoc();
		Logical logical = parentDoc.getMediator().getLogical(this);
		if(logical==null)
			return "";
			
		// Verifie l'instance
		KLogBlocRef logicRef = (KLogBlocRef)logical;
		if(logicRef.getProtoInstance()==null) return "";
		ViewOrToolTipOption prop = null;
		
		// Nom
		prop = (ViewOrToolTipOption)getOption("Bloc", "Name");
		if (prop.getValue(isToolTip))
			{
			String str = logical.getExport();
			// An empty export name adds nothing, not even the newline.
			if (str.length() > 0)
				{
				strBuf.append(str);
				strBuf.append("\n");
				}
			}
			
		prop = (ViewOrToolTipOption)getOption("Bloc", "Desc");
		if (prop.getValue(isToolTip))
			{
			}
	
		return strBuf.toString();
		}
		
	/**
	 * Affiche la boite de dialogue des proprietes
	 */
	public void setProperties()
		{
		Document doc=getParentDoc();
		KCmdPropertyTeam cmd=new KCmdPropertyTeam(doc,this);
		cmd.firstdo();
		// The command is run, then registered for undo.
		doc.addCommandUndo(cmd);
		}
		
	protected void drawBackground(Graphics2D g, Logical logic)
		{
		super.drawBackground(g,logic);
		}
		
	/**
	 * Get XML node name
	 */
	public String getXMLType() 
		{
		// XML node name used for this block.
		return "blocteam";
		}
	}
