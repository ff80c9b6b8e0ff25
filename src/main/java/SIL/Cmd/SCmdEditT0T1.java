/*
 * Sets the T0 and T1 expressions and their time units, typed once in a modal dialog, on every
 * component of either one SIF of the current page or every SIF of the document, as one undoable
 * command. The two typed expressions are compiled once as templates, possibly creating constants
 * kept in _newCsts. They are then cloned per component and recorded next to that component's
 * previous values in _datas. myRedo and undo walk _datas, announce one LogEventMultiProp per
 * component, write the four properties and move FormatLogicals users between the old and new sets;
 * undo also removes the created constants and redo re-adds them first.
 */
package SIL.Cmd;

import Bool.Parsing.LawParamCompiler;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogComponent;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;
import SIL.Ihm.SBoxEditT0T1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SCmdEditT0T1
    extends Command
{
    /**
     * Per-component snapshot filled only in firstdo; its key set defines which components every
     * later redo and undo touches.
     */
    protected Map<SLogComponent, SifDataChanged>    _datas;
    /**
     * Before and after values of the four properties of one component.
     */
    private class SifDataChanged
    {
        FormatLogicals _oldT1;
        FormatLogicals _newT1;
        TimeUnit       _oldT1Unit;
        TimeUnit       _newT1Unit;

        FormatLogicals _oldT0;
        FormatLogicals _newT0;
        TimeUnit       _oldT0Unit;
        TimeUnit       _newT0Unit;
    }

    /**
     * Every old and new T0/T1 FormatLogicals, two per component, used to move user registrations
     * in bulk.
     */
    protected Collection<FormatLogicals>  _oldFormatLogicals;
    protected Collection<FormatLogicals>  _newFormatLogicals;
    /**
     * LogCst objects created while recovering constants from the typed expressions; compileFL and
     * redo add them to the data manager, and undo removes them.
     */
    protected ArrayList _newCsts = new ArrayList();

    /**
     * Templates built from the dialog text; compiled once, then cloned for each component.
     */
    protected FormatLogicals _globalNewT0;
    protected TimeUnit       _globalNewT0Unit;
    protected FormatLogicals _globalNewT1;
    protected TimeUnit       _globalNewT1Unit;


    public SCmdEditT0T1(Document doc)
    {
        super(doc);
        _datas = new HashMap<SLogComponent, SifDataChanged>();
        _oldFormatLogicals = new ArrayList<FormatLogicals>();
        _newFormatLogicals = new ArrayList<FormatLogicals>();
    }

    /**
     * Shared by all instances and recreated when the application's refresh code changes.
     */
    protected static SBoxEditT0T1 _dlg = null;
    protected static int _codeRefresh = -1;
    protected SBoxEditT0T1 getDlg()
    {
        if (_dlg == null
            || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = SBoxEditT0T1.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }

    public void firstdo()
    {
        final SBoxEditT0T1 dlg = getDlg();
        dlg.setDataManager(_doc.getLogicalManager());
        toDlg(dlg);
        if (!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }
        fromDlg(dlg);

        // Build selection of sif to modify
        Collection c = null;
        // APPLY keeps only the first ToolSIF met while iterating the current page's graphics, so
        // at most one SIF is edited.
        if (dlg._choice == SBoxEditT0T1.APPLY) {
            Iterator it = _doc.getCurrentPage().graphicIterator();
            while (it.hasNext()) {
                ToolGraph tool = (ToolGraph)it.next();
                if (tool instanceof ToolSIF) {
                    c = new ArrayList();
                    c.add((SSIF)_doc.getMediator().getLogical(tool));
                    break;
                }
            }
        } else if (dlg._choice == SBoxEditT0T1.APPLY_FOR_ALL) {
            // all SSIF logicals of the document
            c = _doc.getLogicalManager().collect(DataTypes.SSIFS);
        }
        // No SIF on the page, no SSIF in the document, or any other choice value leaves c null or
        // empty, and the command has no effect.
        if (c == null || c.isEmpty()) {
            withoutEffect = true;
            return;
        }

        // Compile FormatLog
        compileFL(_globalNewT0);
        compileFL(_globalNewT1);

        // Build old FormatLogicals and prepare for new formatlogicals
        Iterator   it = c.iterator();
        while (it.hasNext()) {
            SSIF sif = (SSIF)it.next();
            for (Iterator it2 = sif.getAllComponentsRec().iterator();
                 it2.hasNext();) {
                SLogComponent comp = (SLogComponent)it2.next();

                SifDataChanged data = new SifDataChanged();
                data._oldT0     = comp.getFLProperty("T0");
                data._oldT0Unit = (TimeUnit)comp.getProperty("T0Unit");
                data._oldT1     = comp.getFLProperty("T1");
                data._oldT1Unit = (TimeUnit)comp.getProperty("T1Unit");
                _oldFormatLogicals.add(data._oldT0);
                _oldFormatLogicals.add(data._oldT1);

                // Each component gets its own clone parented to itself, so no two components share
                // a FormatLogicals instance; the unit values are shared.
                data._newT0     = _globalNewT0.clone();
                data._newT0.setParent(comp);
                data._newT0Unit = _globalNewT0Unit;
                data._newT1     = _globalNewT1.clone();
                data._newT1.setParent(comp);
                data._newT1Unit = _globalNewT1Unit;
                _newFormatLogicals.add(data._newT0);
                _newFormatLogicals.add(data._newT1);

                _datas.put(comp, data);
            }
        }

        // do it
        myRedo();
    }

    private void myRedo()
    {
        // Modify datas
        DataManager dMan = _doc.getLogicalManager();
        String props[] = { "T0", "T0Unit", "T1", "T1Unit" };
        // One event per component, filled in the map's key-set order; the map is not changed
        // between this loop and the next, so both loops see the same order.
        LogEvent[] events = new LogEvent[_datas.keySet().size()];
        int i=0;
        for (SLogComponent comp : _datas.keySet()) {
            SifDataChanged data = _datas.get(comp);
            Object old[] = new Object[4];
            old[0] = data._oldT0;
            old[1] = data._oldT0Unit    ;
            old[2] = data._oldT1;
            old[3] = data._oldT1Unit;
            Object nw[] = new Object[4];
            nw[0] = data._newT0;
            nw[1] = data._newT0Unit;
            nw[2] = data._newT1;
            nw[3] = data._newT1Unit;
            events[i++] = new LogEventMultiProp(comp, props, old, nw);
        }
        // The data manager is told before any property is written, and again after the users have
        // been moved.
        dMan.willBeModified(events);
        for (SLogComponent comp : _datas.keySet()) {
            SifDataChanged data = _datas.get(comp);
            comp.setProperty("T0",     data._newT0);
            comp.setProperty("T0Unit", data._newT0Unit);
            comp.setProperty("T1",     data._newT1);
            comp.setProperty("T1Unit", data._newT1Unit);
        }
        // Old expressions stop being users of their logicals and the new clones become users,
        // keeping the user lists in step with the properties just set.
        FormatLogicals.delUsers(_oldFormatLogicals);
        FormatLogicals.addUsers(_newFormatLogicals);
        dMan.modified(events);

        _doc.setModified(true);
        refresh();
    }

    /**
     * Mirror of myRedo: events go from new to old values, and the user moves are reversed.
     */
    public void undo()
    {
        // Modify datas
        DataManager dMan = _doc.getLogicalManager();
        String props[] = { "T0", "T0Unit", "T1", "T1Unit" };
        LogEvent[] events = new LogEvent[_datas.keySet().size()];
        int i=0;
        for (SLogComponent comp : _datas.keySet()) {
            SifDataChanged data = _datas.get(comp);
            Object old[] = new Object[4];
            old[0] = data._newT0;
            old[1] = data._newT0Unit;
            old[2] = data._newT1;
            old[3] = data._newT1Unit;
            Object nw[] = new Object[4];
            nw[0] = data._oldT0;
            nw[1] = data._oldT0Unit;
            nw[2] = data._oldT1;
            nw[3] = data._oldT1Unit;
            events[i++] = new LogEventMultiProp(comp, props, old, nw);
        }
        dMan.willBeModified(events);

        // undo formatlog

        for (SLogComponent comp : _datas.keySet()) {
            SifDataChanged data = _datas.get(comp);

            comp.setProperty("T0",     data._oldT0);
            comp.setProperty("T0Unit", data._oldT0Unit);
            comp.setProperty("T1",     data._oldT1);
            comp.setProperty("T1Unit", data._oldT1Unit);
        }
        FormatLogicals.delUsers(_newFormatLogicals);
        FormatLogicals.addUsers(_oldFormatLogicals);
        dMan.modified(events);

        // Retire les constantes creees
        Iterator it = _newCsts.iterator();
        while (it.hasNext()) {
            LogCst cst = (LogCst)it.next();
            dMan.removeLogical(new Logical[]{cst});
        }

        _doc.setModified(true);
        refresh();
    }

    /**
     * Constants are re-added before myRedo, so the new expressions find their logicals registered
     * again.
     */
    public void redo()
    {
        DataManager dMan = _doc.getLogicalManager();
        Iterator it = _newCsts.iterator();
        while (it.hasNext()) {
            LogCst cst = (LogCst)it.next();
            dMan.addLogical(new Logical[]{cst});
        }

        myRedo();
    }

    public boolean isUndoable()
    {
        return true;
    }

    // Fait la décompilation et la compilation
    private static LawParamCompiler _compiler  = null;
    /**
     * Single compiler shared by every instance; each call resets its compile flag and context, so
     * a reference kept from an earlier call changes mode too.
     */
    protected LawParamCompiler getCompiler(boolean compile, Logical log)
    {
        if (_compiler == null) {
            _compiler = new LawParamCompiler();
        }
        _compiler.setCompile(compile);
        _compiler.init(_doc, log);
        return _compiler;
    }

    /**
     * Fait la compilation de toutes les proptietes passees en formatlogicals.
     * Bien sur, une fois que ce sont des logicals ,ils seront liés à la logique.
     */
    private void compileFL(FormatLogicals fl)
    {
        // Check if some recup must be do
        int failed = 0;
        // A text that parses as a double, such as "2.5", is a plain number and needs no recovery
        // or compilation; anything else, such as a parameter name, sets failed.
        try {
            Double.parseDouble(fl.getFormatedText());
        }
        catch(Exception ex) {
            failed = 1;
        }

        ArrayList log_bases = new ArrayList();
        if (failed != 0) {
            // First pass with compile off: it gathers referenced logicals into the local
            // log_bases, which is then dropped, and new constants into _newCsts.
            FormatLogsRecupData compiler = getCompiler(false, null);
            compiler.init(log_bases, _newCsts);
            compiler.action(fl);
        }
        //add new cst created during recup
        DataManager dataMan = _doc.getLogicalManager();
        // The constants are registered with the data manager before the compile pass runs on fl.
        for (Iterator it = _newCsts.iterator(); it.hasNext();) {
            dataMan.addLogical(new Logical[]{(LogCst)it.next()});
        }

        if (failed != 0) {
            // Second pass with compile on turns fl into its compiled logical form.
            getCompiler(true, null).action(fl);
        }
    }

    /**
     * The dialog always opens blank with both units set to YEAR; it does not show the current
     * values of any component.
     */
    protected void toDlg(SBoxEditT0T1 dlg)
    {
        dlg._t0     = "";
        dlg._t0Unit = TimeUnit.YEAR;
        dlg._t1     = "";
        dlg._t1Unit = TimeUnit.YEAR;
    }

    protected void fromDlg(SBoxEditT0T1 dlg)
    {
        // The text is only wrapped here; compilation happens in firstdo after a SIF has been
        // selected.
        _globalNewT0     = new FormatLogicals(dlg._t0);
        _globalNewT0Unit = dlg._t0Unit;
        _globalNewT1     = new FormatLogicals(dlg._t1);
        _globalNewT1Unit = dlg._t1Unit;
    }
}
