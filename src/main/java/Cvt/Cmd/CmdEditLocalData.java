package Cvt.Cmd;

import Cvt.Box.BoxEditOneLog;
import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Logical.LogVar;

/**
 * Commande pour la modification d'une donnée locale.
 * Les anciennes valeurs ne sont pas conservée.
 *
 */
public abstract class CmdEditLocalData extends Command
{
    /**
     * La commande de modification de tableau. 
     */
    protected CmdArray _cmdArray;
    
    /**
     * La donnée à traiter.
     */
    protected LogVar _data;
    
    private ToolData _graf;
    
    /**
     * Constructeur depuis un document.
     * @param doc le document
     * @param data le data à traiter
     */
    public CmdEditLocalData(Document doc, ToolData data)
    {
		super(doc);
		_graf = data;
		_data = (LogVar)_doc.getMediator().getLogical(_graf);
		// Undo and redo are delegated entirely to this CmdArray. This command keeps no old values
		// of its own.
		_cmdArray = new CmdArray(doc);
    }

    /**
     * La commande est annulable.
     */
	public boolean isUndoable()
	{
		return true;
	}
    
    /**
     * Retourne la boite de dialogue.
     * @return la boite de dialogue
     */
    protected abstract BoxEditOneLog getDlg();
    
    /**
     * Initialisations pour les données.<br>
     * Ouverture de la boîte de dialogue pour la donnée.<br>
     * Les modifications sont gérées par <code>CmdArray</code>
     * @see CmdArray
     */
    public void firstdo()
    {  assert(_data != null);
       // Between begin and stop, the edits made through the dialog are routed to _cmdArray, which
       // is how undo and redo reach them.
       _doc.beginCmdShortCircuit(_cmdArray);
       BoxEditOneLog dlg = getDlg();
       dlg.setLogical(_data);
       // On cancel, the edits already applied while the dialog was open are rolled back through
       // _cmdArray.
       if (!dlg.DoModal())
       {  _cmdArray.undo();
          withoutEffect = true;
       }
       // The short circuit is stopped on both paths, before the repaint.
       _doc.stopCmdShortCicuit();
	   _view.addClipArea(_graf.getBounds());
	   refresh();
    }

	/**
	 * Rétablissement des données modifiées.
	 */
    public void undo()
    {  _cmdArray.undo();
    }

    /**
     * Modification effectives des données.
     */
    public void redo()
    {  _cmdArray.redo();
    }
        
}
