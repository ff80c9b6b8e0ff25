package Tree;

import Cvt.Att.AttValues;
import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.ToolEvent;

/** Command to edit an event in a graph.
* Creates a box containing possible properties as name ID...
* Adds the type, behavior and attributes to the edited properties.
*/
public class TCmdEditVarAralia extends CmdEditVarAralia{

    private CvtLong _oldType;
    private CvtLong _newType;
    private ComputeBehavior _oldBehavior;
    private ComputeBehavior _newBehavior;
    private AttValues _oldAttsVals;
    private AttValues _newAttsVals;

    /** Constructor
    * @param doc Opened document.
    * @param event the event to edit
    */
    public TCmdEditVarAralia(Document doc, ToolEvent event){
        super(doc, event);
    }
    /**
     * Type, Behavior and Atts are appended to the parent's properties. Names and old and new
     * values must stay at matching indexes.
     */
    protected String[] getModifiedProps(){
        String[] props = {"Law", "ID", "Name","AutoName", "Desc", "Reliable", "Neg", "Type","Behavior", "Atts"}; 
        return props;
    }
    protected Object[] getOldValues(){
        Object[] values = {_oldLaw, _oldID, _oldName, _oldAutoName, _oldDesc, _oldReliab, _oldNegate, _oldType, _oldBehavior, _oldAttsVals};
        return values;
    }
    protected Object[] getNewValues(){
        Object[] values = {_newLaw, _newID, _newName, _newAutoName, _newDesc, _newReliab, _newNegate, _newType, _newBehavior, _newAttsVals};
        return values;
    }
    /**
     * This dialog and refresh code are kept apart from the parent's, so getDlg always yields the
     * TBoxEditVarAralia that toDlg and fromDlg cast to.
     */
    protected static BoxEditVarAralia _dlg = null;
    protected static int _codeRefresh = -1;

    /** Returns the dialog box to edit the params of the graphic object.
    */
    protected BoxEditVarAralia getDlg() {
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = TBoxEditVarAralia.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    /** Initializes the dialog box with the values of the event to be modified.
    * @param dlg0 The dialog box featuring the form.
    */
    protected void toDlg(BoxEditVarAralia dlg0){

        // The parent fills the common fields and captures their old values first. The cast then
        // relies on getDlg having created this subclass.
        super.toDlg(dlg0);
        TBoxEditVarAralia dlg = (TBoxEditVarAralia)dlg0;
        _oldBehavior = (ComputeBehavior)_log.getProperty("Behavior");
        dlg._behavior = _oldBehavior;
        // Type is wrapped in a new CvtLong instead of being cast.
        _oldType = new CvtLong(_log.getProperty("Type"));
        dlg._type = _oldType.Int();
        _oldAttsVals = (AttValues)_log.getProperty("Atts");
        // The dialog edits a clone, and the original is kept for undo.
        dlg._attsVals = (AttValues)_oldAttsVals.clone();
    }

    /** Gives news values of the event after the modification.
    * @param dlg0 The dialog box featuring the form.
    */
    protected void fromDlg(BoxEditVarAralia dlg0){
        super.fromDlg(dlg0);
        TBoxEditVarAralia dlg = (TBoxEditVarAralia)dlg0;
        _newBehavior = dlg._behavior;
        _newType = new CvtLong(dlg._type);
        _newAttsVals = dlg._attsVals;
    }

    /** Applies the new values to the logical.
    */
	public void redoProperties(){
        // The parent's properties are applied before the three added here. undoProperties follows
        // the same order.
        super.redoProperties();
		_log.setProperty("Behavior", _newBehavior);
		_log.setProperty("Type", _newType);
		_log.setProperty("Atts", _newAttsVals);
	}
    public void undoProperties(){
        super.undoProperties();
        _log.setProperty("Behavior", _oldBehavior);
        _log.setProperty("Type", _oldType);
        _log.setProperty("Atts", _oldAttsVals);
    }
}
