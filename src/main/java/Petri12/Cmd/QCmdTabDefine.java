/*
 * Implements the undoable edit that replaces the list of definitions stored under "Args" on a
 * table logical and, when asked, the matching initial values under "ArgsInit". firstdo reads the
 * current definitions and checks that each new one can be evaluated. It then compiles the new
 * definitions and recovers the logicals the old ones used, and diffs the two lists into _delLogs
 * and _addLogs. Finally it computes the new initial values and applies everything through
 * redoWithoutOtherCmds. undo and redo set the properties between the logical manager's
 * willBeModified and modified notifications. The XML form stores the target logical's "$Create"
 * key and one "Args" property per definition.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri12.Doc.QLogTab;
import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

/**
 * Edition des parametres d'un tableau
 */
public class QCmdTabDefine extends QCmdPropertyCode implements CmdLogModifier {
    /**
     * Definitions present before the edit, read from "Args" in firstdo and put back by undo.
     */
    List<FormatLogicals> _oldDef;
    List<FormatLogicals> _newDef;
    /**
     * Filled only when _updateInitValues is set; otherwise both init lists stay null and
     * "ArgsInit" is never touched.
     */
    List<CvtNumber> _oldInits;
    List<CvtNumber> _newInits;
    /**
     * When false, the command changes "Args" only and leaves "ArgsInit" as it is.
     */
    boolean _updateInitValues;

    public QCmdTabDefine(Document doc, QLogTab log, List<FormatLogicals> newDef) { this(doc, log, newDef, true); }

    /**
     * Used when rebuilding from XML: the log is null until readCommandXML sets it, and definitions
     * are appended one by one through addLogProp.
     */
    public QCmdTabDefine(Document doc) { this(doc, null, new ArrayList<FormatLogicals>(), true); }

    public QCmdTabDefine(Document doc, QLogTab log, List<FormatLogicals> newDef, boolean updateInitValues) {
        super(doc);
        _log = log;
        // The list is copied, so later adds or removes on the caller's list do not change what
        // this command applies.
        _newDef = new ArrayList<FormatLogicals>(newDef);
        _updateInitValues = updateInitValues;
    }

    /**
     * Verifie l'evaluabilite du code des definitions
     * @return true ssi la verification est valide
     */
    protected boolean verifyEvaluation(){
        // One evaluator is reused for every definition, with its target and code reset on each
        // pass.
        QHelpVerifyEvaluation hve = getEvaluate();
        for (FormatLogicals fl : _newDef) {
            final String code = fl.toString();
            hve.setTarget(1);
            hve.setCode(code);
            verifyEvaluation(hve, "GLOBAL_DEFINITION");
            // Stops at the first definition where the user cancelled, so the definitions after it
            // are not checked.
            if (hve.getUserInterrupt()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void firstdo() {
        // Unchecked raw cast; elements are filtered with instanceof further down before use.
        _oldDef = (List)_log.getProperty("Args");
        // Because of short-circuiting, nothing is verified when both lists are empty. A cancelled
        // verification also makes the command a no-op before any property changes.
        if ((_newDef.isEmpty() && _oldDef.isEmpty()) || !verifyEvaluation()) {
            withoutEffect = true;
            return;
        }
        final ArrayList<Logical> news = new ArrayList<Logical>();
        final QCompilHelper compilHelper = getCompilHelper();
        compilHelper.init(news, null);
        // Type 1 is also the target used when verifying these definitions.
        compilHelper.setType(1);
        for (FormatLogicals fl : _newDef) {
            compilHelper.action(fl);
        }
        final ArrayList<Logical> olds = new ArrayList<Logical>();
        final FormatLogsRecupData recupHelper = getRecupHelper();
        recupHelper.init(olds, null);
        for (Object obj : _oldDef) {
            if (obj instanceof FormatLogicals) {
                recupHelper.action((FormatLogicals)obj);
            }
        }
        // The same two lists are diffed in both orders: old against new for deletions and new
        // against old for additions.
        _delLogs = CvtCollections.diff(olds, news);
        _addLogs = CvtCollections.diff(news, olds);

        if (_updateInitValues) {
            _oldInits = (List)_log.getProperty("ArgsInit");
            try {
                // Initial values are rebuilt from the new definitions using the document's
                // evaluate helper.
                _newInits = ((QLogTab)_log).createNewInitValueList(_newDef, _doc.getLogicalManager().getEvaluateHelper());
            }
            catch (GrifException e) {
                // On failure the error text is shown and the command becomes a no-op. Nothing has
                // been written to the logical yet, because properties change only in
                // redoWithoutOtherCmds.
                JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
                withoutEffect = true;
                return;
            }
        }
        redoWithoutOtherCmds();
    }

    @Override
    public void undo() {
        // The same event object brackets the change: willBeModified before the properties are
        // reset, and modified after the superclass undo has run.
        final LogEvent logEvent = new LogEvent(_log, true);
        _doc.getLogicalManager().willBeModified(logEvent);
        _log.setProperty("Args", _oldDef);
        // Mirrors redo, so "ArgsInit" is restored only if this command replaced it.
        if (_updateInitValues) {
            _log.setProperty("ArgsInit", _oldInits);
        }
        super.undo();
        _doc.getLogicalManager().modified(logEvent);
        _log.fireParentsUpdateData();
        refresh();
        _doc.setModified(true);
    }

    @Override
    protected void redoWithoutOtherCmds() {
        final LogEvent logEvent = new LogEvent(_log, true);
        _doc.getLogicalManager().willBeModified(logEvent);
        _log.setProperty("Args", _newDef);
        if (_updateInitValues) {
            _log.setProperty("ArgsInit", _newInits);
        }
        super.redoWithoutOtherCmds();
        _doc.getLogicalManager().modified(logEvent);
        _log.fireParentsUpdateData();
        refresh();
        _doc.setModified(true);
    }

    @Override
    protected void refresh() {
        // The logical is redisplayed first, and then the view's bounds are added to the clip area
        // so the superclass refresh repaints it.
        _doc.getAppl().displayLogical(_log, false, true, false, false);
        addClipArea(_view.getBounds());
        super.refresh();
    }

    @Override
    public Command getCommand() { return this; }

    @Override
    public boolean isBlockingModel() { return false; }

    @Override
    public void saveCommandToXML(IndentWriter writer) throws IOException {
        // Writes <modifier-cmd propkey="Args" class="…" log="…">, then each definition indented on
        // its own line, then the closing tag.
        writer.append("<modifier-cmd ");
        writeAttributs(writer);
        writer.append(">");
        writer.append("\n");
        writer.addIndent(1);
        for (int i = 0; i < _newDef.size(); ++i) {
            _newDef.get(i).writeLogPropertyXML(writer, "Args");
            writer.append("\n");
        }
        writer.addIndent(-1);
        writer.append("</modifier-cmd>");
    }

    protected void writeAttributs(IndentWriter writer) throws IOException {
        writer.append("propkey=\"");
        writer.append("Args");
        writer.append("\" ");

        writer.append("class=\"");
        writer.append(getXMLID());
        writer.append("\" log=\"");
        // The "$Create" value is the key that readCommandXML uses to find the logical again.
        writer.append(_log.getProperty("$Create").toString());
        writer.append("\" ");
    }

    @Override
    public void readCommandXML(Map atts, XMLHelperReader reader) throws SAXParseException {
        // Only the target logical is restored here. The definitions arrive through addLogProp, and
        // _updateInitValues keeps the true set by the one-argument constructor.
        _log = (Logical)reader.getLogicalsMap().get(reader.getLongAttribut(atts, "log"));
    }

    @Override
    public void addLogProp(Object o) {
        // Guards against a null list even though every constructor shown creates one.
        if (_newDef == null) {
            _newDef = new ArrayList<FormatLogicals>();
        }
        _newDef.add((FormatLogicals)o);
    }
    @Override
    public Object getNewProperty() { return _newDef; }

    @Override
    public String getXMLID() { return "Petri12.Cmd.QCmdTabDefine"; }
}
