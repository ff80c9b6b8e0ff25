package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditBloc;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;

/**
 * Tool that creates a block reference whose direction comes from the key given at construction.
 */
public class KToolBlocTargetSource extends KToolBloc
{
	private String _key;

	public KToolBlocTargetSource(String key)
		{
		super();
		_key=key;
		}
		
	/**
	 * Clone la casse graphique
	 */
	public Object clone()
		{
		assert(false);
		return null;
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
		assert(false);
		return "";
		}
		
	/**
	 * The new block is a plain KToolBloc copy of this tool. Creation and the direction edit go
	 * into one array, so a single undo reverts both.
	 */
	public void create(Document doc)
		{
		KToolBloc blocRes=new KToolBloc();
		blocRes.copy(this);
		CmdCreateNode cmd=new CmdCreateNode(doc,blocRes);
		cmd.firstdo();
		// The node is created first, and its logic is then handed to the direction edit.
		KLogBlocRef logicRef=(KLogBlocRef)cmd.getCreatedLog();
		KCmdEditBloc cmdDesc=null;
		String dir;
		// Key "Tgt" gives an OUTPUT block; any other key gives INPUT.
		if(_key.equals("Tgt"))
			dir="OUTPUT";
		else
			dir="INPUT";
		cmdDesc=new KCmdEditBloc(doc,logicRef,blocRes,dir,false);
		cmdDesc.firstdo();
			
		CmdArray array=new CmdArray(doc);
		array.add(cmd);
		array.add(cmdDesc);
		doc.addCommandUndo(array);
		}
									   
	/**
	 * Afficher la boite de dialogue de ses proprietes
	 */
	public void setProperties()
		{
		assert(false);
		}
		
	/**
	 * Get XML node name
	 */
	public String getXMLType() 
		{
		assert(false);
		return "";
		}
	}
