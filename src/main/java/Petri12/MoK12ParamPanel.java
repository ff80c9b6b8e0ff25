/*
 * Adds code-editor dialogs to the MoK10 parameter panel. Clicking a parameter opens a modal
 * CodeDialog seeded with the parameter's current text. On confirmation with non-blank text, a new
 * ParamNamed replaces the parameter in the current law and the shown value is refreshed. For
 * ordinary parameters, autocomplete offers the DataManager's constants and variables.
 */
package Petri12;

import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import Petri.MoK10ParamPanel;

import Petri12.Tables.QPanelEditCode;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MoK12ParamPanel extends MoK10ParamPanel {

    public MoK12ParamPanel(LawManager manager, DataManager data) {
        super(manager, data);
    }

    /**
     * Combo model with no list entries; it only remembers the selected item and fires a change
     * event when that item is set.
     */
    class NotDataCboModel  extends AbstractListModel implements ComboBoxModel{
        int _type;
        Object _current = null;

        public void setSelectedItem(Object anItem) {
            _current = anItem;
            fireContentsChanged(this, -1, -1);
        }
        public Object getSelectedItem() {
            return _current;
        }

        public int getSize() {
            return 0;
        }
        public Object getElementAt(int index) {
            return _current;
        }

    }

    protected Collection getautoCompleteListFromParam(int id) {
        // Table, place and not-data parameters keep the parent's list. Other parameters get
        // constants and variables, or an empty list when no DataManager is set.
        if (_lawmanager.isParamOpt(id,DataTypes.TABS) || _lawmanager.isParamOpt(id,DataTypes.PLACES) || _lawmanager.isParamOpt(id,LawManager.TYPE_NOTDATA)) return super.getautoCompleteListFromParam(id);
        if (_datamanager == null) return new ArrayList();
        return _datamanager.logicals(DataTypes.CSTS,DataTypes.VARS);
    }

    /**
     * Two dialogs are cached: one with an edit panel of mode 2 for table parameters, and one with
     * mode 1 for every other parameter. Each is built on first use, owned by the enclosing window.
     */
    CodeDialog _exprDlg = null;
    CodeDialog _exprsDlg = null;
    protected void paramClic(int id) {
        Param param = _currentLaw.getParamAt(id);
        int type = param.getID();
        // The law parameter is fetched before this check, so a missing DataManager still needs a
        // current law.
        if (_datamanager == null) return;
        CodeDialog dlg = null;
        if (_lawmanager.isParamOpt(type,DataTypes.TABS)) {
            if (_exprsDlg == null) {
                Window window = (Window)SwingUtilities.getAncestorOfClass(Window.class,this);
                QPanelEditCode edit = new  QPanelEditCode(2);
                if (window instanceof JDialog) {
                    _exprsDlg = new CodeDialog((JDialog)window,edit);
                }
                else _exprsDlg = new CodeDialog((JFrame)window,edit);
            }
            dlg = _exprsDlg;
        }
        else {
            if (_exprDlg == null) {
                Window window = (Window)SwingUtilities.getAncestorOfClass(Window.class,this);
                QPanelEditCode edit = new  QPanelEditCode(1);
                if (window instanceof JDialog) {
                    _exprDlg = new CodeDialog((JDialog)window,edit);
                }
                else _exprDlg = new CodeDialog((JFrame)window,edit);
            }
            dlg = _exprDlg;
        }
        dlg._panelCode.init(param.toString(),_datamanager.getMediator().getDoc());
        if (dlg.DoModal()) {
            String val = dlg._panelCode.getText();
            // Blank or whitespace-only text leaves the parameter unchanged.
            if (val.trim().length() == 0) return;
            param = new ParamNamed(type,_lawmanager,val);
            _currentLaw.setParamAt(id,param);
            setCurrentData(id,param.toString());
        }
    }
}
