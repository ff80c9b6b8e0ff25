package Cvt.Cmd;

import Cvt.Box.BoxDialog;
import Cvt.Courbe.BoxEditControleur;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyle;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;

import java.util.List;

import javax.swing.JFrame;

/**
 * Undoable command that edits a curve controller's style, data list, title and two display flags.
 * firstdo records the live controller's values, clones it, and lets the user edit the clone in a
 * dialog or, in auto-refresh mode, recomputes the clone with no dialog. The clone's values then
 * become the new state. undo and redo write one set of values or the other back into the live
 * controller between willBeModified and modified, so the dialog itself never edits the live
 * controller.
 */
public class CmdCourbeEdit extends Command {
    protected CourbeControleur _log;
    protected String _oldTitle, _newTitle;
    protected CvtBool _oldDisplayTitle, _newDisplayTitle;
    protected CvtBool _oldDisplayGene, _newDisplayGene;

    /**
     * Working copy that the dialog edits; the import subclass fills it from a file instead of by
     * cloning.
     */
    protected CourbeControleur _logCopy;

    protected CourbesStyle _oldStyle, _newStyle;

    protected List<CourbeData> _oldData, _newData;
    protected ToolCourbe _toolCourbe;

    /**
     * Must be set through activateAutoRefresh before firstdo to skip the edit dialog.
     */
    private boolean _autoRefresh=false;

    public CmdCourbeEdit(Document doc, ToolCourbe courbe, CourbeControleur lc) {
        super(doc);
        _log=lc;
        _toolCourbe = courbe;
    }

    public void activateAutoRefresh(){
        _autoRefresh=true;
    }

    public void firstdo() {
        // The old values are read before cloning and editing, so they reflect the state before any
        // change.
        recupOldData();

        _logCopy=(CourbeControleur)_log.clone();
        _logCopy.setDoc(_doc);

        if (!_autoRefresh){
            BoxDialog dlg=createAndConfigControleurBox(_logCopy, _doc.getAppl());

            // A null dialog or a cancel means no effect; since only the clone was edited, the live
            // controller is unchanged.
            if(dlg==null||!dlg.DoModal()){
                withoutEffect = true;
                return;
            }
        }else{
            autoRefreshCopy();
        }

        recupNewData();
        redo();
    }

    protected void autoRefreshCopy(){
        // Builds the indices of every data entry, e.g. three entries give {0,1,2}, and runs the
        // computation at once without recording it.
        int[] data=new int[_logCopy.getDatas().size()];
        for (int i = 0; i < data.length; i++){
            data[i]=i;
        }
        new CmdCourbeComputor(_logCopy,_doc,data,_doc.getAppl()).firstdo();
    }

    protected void recupOldData(){
        _oldStyle=_log.getStyle();
        _oldData=_log.getDatas();
        _oldTitle=_log.getProperty("Name").toString();
        _oldDisplayGene=(CvtBool)_log.getProperty("dgene");
        _oldDisplayTitle=(CvtBool)_log.getProperty("dtitle");
    }

    protected void recupNewData(){
        _newStyle=_logCopy.getStyle();
        _newData=_logCopy.getDatas();
        _newTitle=_logCopy.getProperty("Name").toString();
        _newDisplayGene=(CvtBool)_logCopy.getProperty("dgene");
        // These asserts only run with assertions enabled; a property that is not a CvtBool fails
        // earlier on the cast.
        assert _newDisplayGene!=null;
        _newDisplayTitle=(CvtBool)_logCopy.getProperty("dtitle");
        assert _newDisplayTitle!=null;
    }
    /**
     * Overridable factory; returning null makes firstdo treat the edit as cancelled.
     */
    protected BoxDialog createAndConfigControleurBox(CourbeControleur toEdit, JFrame appl){
        return new BoxEditControleur(toEdit, appl);
    }

    protected void setOldProperties(){
        // Style and data are restored together through one call, before the flags and title.
        _log.changeDataAndStyle(_oldStyle, _oldData);
        _log.setProperty("dgene", _oldDisplayGene);
        _log.setProperty("dtitle", _oldDisplayTitle);
        _log.setProperty("Name", _oldTitle);
    }

    public void undo() {

        DataManager lm=_doc.getLogicalManager();
        LogEvent le=new LogEvent(_log, true);
        lm.willBeModified(le);

        setOldProperties();

        lm.modified(le);
        _doc.setModified(true);
        refresh();
    }

    protected void setNewProperties(){
        _log.changeDataAndStyle(_newStyle, _newData);
        _log.setProperty("dgene", _newDisplayGene);
        _log.setProperty("dtitle", _newDisplayTitle);
        _log.setProperty("Name", _newTitle);
    }

    public void redo() {
        DataManager lm=_doc.getLogicalManager();
        LogEvent le=new LogEvent(_log, true);
        lm.willBeModified(le);

        setNewProperties();

        lm.modified(le);
        _doc.setModified(true);
        refresh();
    }

    public boolean isUndoable() {
        return true;
    }

    protected void updateView(){

        // The bounds are added before and after the update so that both the old and the new extent
        // get repainted.
        addClipArea(_toolCourbe.getBounds());
        _log.fireCourbeDataChanged();
        _toolCourbe.updateRessources(null,true);
        _doc.setModified(true);

        addClipArea(_toolCourbe.getBounds());
        refresh();
    }

}
