package Cvt.Cmd;

import Cvt.Box.BoxEditLogNameID;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

/**
 * Classe de base pour la modification du nom et de l'ID d'une donnée logique
 */
public class CmdEditNameID extends Command
{
    /**
     * L'élément graphique.
     */
    protected ToolGraph _tool;
    /**
     * La donnée logique.
     */
    protected Logical _log;
    
    /**
     * le nom avant modification.
     */
    protected String _oldName;
    /**
     * Le nom après modification.
     */
    protected String _newName;
    
    /**
     * L'ID avant modification.
     */    
    protected long _oldID;
    /**
     * L'ID après modification.
     */    
    protected long _newID;
    
    /**
     * L'indicateur de nom automatique d'origine.
     */
    protected boolean _oldAutoName;
    /**
     * L'indicateur de nom automatique après modification.
     */    
    protected boolean _newAutoName;
    
    /**
     * Construteur à partir d'une donnée logique.
     * @param doc le document
     * @param log la donnée logique
     */
    public CmdEditNameID(Document doc, Logical log)
    {  super(doc);
       _log = log;
       _tool = doc.getMediator().getGraph(log);
    }
    
	/**
	 * L'instance de la boite de dialogue.
	 */
	protected static BoxEditLogNameID _dlg = null;
	
    /**
     * Le code de refraichissement.
     */
	protected static int _codeRefresh = -1;
    
    /**
     * Fournit l'instance de la boite de dialogue.
     * 
     * @return l'instance de la boite de dialogue
     */
    protected BoxEditLogNameID getDlg()
    {
		// The dialog is static and shared by every instance. It is rebuilt only when the
		// application's refresh code differs from the one recorded when it was created.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = BoxEditLogNameID.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
    }
    
    /**
     * Ouverture de la boite de dialogue.
     */
    public void firstdo()
    {  BoxEditLogNameID dlg = getDlg();
       toDlg(dlg);
       // Cancelling ends the command before anything has been modified.
       if (!dlg.DoModal())
       {  withoutEffect = true;
          return;
       }
       // The dialog values are applied directly through redo. No validation result is checked.
       fromDlg(dlg);
       redo();
    }
    
	/**
	 * Rétablissement des données modifiées.
	 */
    public void undo()
    {  DataManager datas = _doc.getLogicalManager();
       // For undo, the event lists the new values as the before state and the old values as the
       // after state.
       LogEventMultiProp evt = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues());
       datas.willBeModified(evt);
       undoProperties();
       datas.modified(evt);
       _doc.setModified(true);
       refresh();
    }

    /**
     * Modification effectives des données.
     */
    public void redo()
    {  DataManager datas = _doc.getLogicalManager();
       LogEventMultiProp evt = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(), getNewValues());
       // willBeModified and modified bracket the property change, so listeners see both states.
       datas.willBeModified(evt);
       redoProperties();
       datas.modified(evt);
       _doc.setModified(true);
       refresh();
    }

    /**
     * La commande est annulable.
     */
	public boolean isUndoable()
	{
		return true;
	}
    
    /**
     * Recopie les attributs de la commande dans la boite de dialogue.
     * @param dlg la boite de dialogue
     */
    protected void toDlg(BoxEditLogNameID dlg)
    {
       // The current ID, auto-name flag and name are kept as the old values and also shown in the
       // dialog.
       dlg._ID = _oldID = dlg._ID = _log.getLongProperty("ID");
       dlg._autoName = _oldAutoName = _log.getBoolProperty("AutoName");
       dlg._name = _oldName = (String)_log.getProperty("Name");
       dlg.setLogical(_log);
       dlg.setDataManager(_doc.getLogicalManager());
    }
    
    /**
     * Recopie les données de la boite de dialogue dans les attributs de la commande.
     * @param dlg la boite de dialogue
     */
    protected void fromDlg(BoxEditLogNameID dlg)
    {  _newID = dlg._ID;
       _newName = dlg._name;
       _newAutoName = dlg._autoName;
    }
    
    /** 
     * Rétablissement des données modifiées.<br>
     * Rétablissement des propriétés.
     */
    protected void undoProperties()
    {  _log.setProperty("ID", new CvtLong(_oldID));
       // ID and AutoName are stored wrapped in CvtLong and CvtBool, while Name is stored as a
       // plain String.
       _log.setProperty("Name", _oldName);
       _log.setProperty("AutoName", new CvtBool(_oldAutoName));
    }

    /**
     * Modification effectives des données.<br>
     * Modification effectives des propriétés.
     */
    protected void redoProperties()
    {
       // The values are wrapped because the properties hold CvtLong and CvtBool, which
       // getLongProperty and getBoolProperty read back as primitives.
       _log.setProperty("ID", new CvtLong(_newID));
       _log.setProperty("Name", _newName);
       _log.setProperty("AutoName", new CvtBool(_newAutoName));
    }
    
    /**
     * Tableau des proriétés modifiées.
     * @return le tableau des proriétés modifiées
     */
    protected String [] getModifiedProps()
    {  String [] propnames =
       {"ID", "Name", "AutoName"
       };
       // The order here must match the positions in getOldValues and getNewValues.
       return propnames;
    }
    
    /**
     * Tableau des ancienes valeurs.
     * @return le tableau des ancienes valeurs
     */
    protected Object [] getOldValues()
    {  Object [] values =
       {   _oldID, _oldName, _oldAutoName
       };
       // Here the primitives are autoboxed to Long and Boolean, not to the CvtLong and CvtBool
       // stored in the properties.
       return values;
    }
    
    /**
     * Tableau des nouvelles valeurs.
     * @return le tableau des nouvelles valeurs
     */
    protected Object [] getNewValues()
    {  Object [] values =
       {   _newID, _newName, _newAutoName
       };
       return values;
    }    
}
