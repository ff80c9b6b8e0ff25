package Petri12.Cmd;

import Cvt.Cmd.CmdLogDataDel;
import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;

/**
 * Cette commande supprime une variable ou une constante ainsi que son
 * outil graphique de la page.
 */
public class QCmdDelDataFromPanel extends CmdLogDataDel
{
	private ToolData _toolData = null;
	
	//--------------------------------------------------------------------
	/**
	 * @param data doit etre soient une variable soit une constante.
	 */
	public QCmdDelDataFromPanel(Document doc, 
			DataManager mng, int type, LogVar data)
	{
		super(doc,mng,type,data);
	}
	
	//--------------------------------------------------------------------
	public void redo()
	{	
		
		// The tool is looked up on every redo, before super.redo removes the data it is attached
		// to.
		_toolData = (ToolData)_doc.getMediator().getGraph(_log);
		
		// On retire l'outil graphique de sa page
		if( _toolData != null )
		{
			// The old bounds are added to the clip area so the vacated region is repainted.
			addClipArea( _toolData.getBounds() );
			_page = _toolData.getParentPage();
			_page.remove( _toolData );
		}
		
		super.redo();
	}
	
	//--------------------------------------------------------------------
	public void undo()
	{
		// The data is restored first, then the tool saved by the last redo goes back on its page.
		super.undo();
		
		// On remet l'outil graphique dans sa page
		if(_toolData!=null)
		{
			addClipArea( _toolData.getBounds() );
			_page = _toolData.getParentPage();
			_page.add( _toolData );
			_view.updateView();
		}
	}
}
