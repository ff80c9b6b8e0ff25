/*
 * Implements the undoable edit that replaces one FormatLogicals property, named by _property, on a
 * transition logical. firstdo finds the transition's graphic and saves the current value. Unless
 * the new text is empty, it checks that the text can be evaluated for _targetTypeMoca. It then
 * diffs the logicals compiled from the new value against those recovered from the old one, and
 * applies the change. undo and redo set the property between the manager's change notifications
 * and update the graphic's resources. Both also add the graphic's bounds to the clip area before
 * and after the change.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;
import Cvt.Util.IndentWriter;

import Petri.Doc.PNetManager;

import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Edition d'une propriete de type formatLogicals d'une transition (logical)
 */
public class QCmdTransFLPropertyModif extends QCmdPropertyCode implements CmdLogModifier  {
    /**
     * Graphic of the edited logical, looked up in firstdo; undo and redo both depend on it.
     */
    ToolGraph _trans;
    FormatLogicals _oldMsg;
    FormatLogicals _newMsg;
    String _property;
    /**
     * Used as the evaluation target, as the compile type, and saved as "prop1" in XML.
     */
    int _targetTypeMoca;

    public QCmdTransFLPropertyModif(Document doc, Logical log, FormatLogicals msg, String propertyName, int targetTypeMoca) {
        super(doc);
        _log = log;
        _newMsg = msg;
        _property = propertyName;
        _targetTypeMoca = targetTypeMoca;
    }
    /**
     * Used when rebuilding from XML; readCommandXML and addLogProp then supply the fields.
     */
    public QCmdTransFLPropertyModif(Document doc) { super(doc); }

    @Override
    public void firstdo() {
        _trans = _doc.getMediator().getGraph(_log);
        _oldMsg = (FormatLogicals)_log.getProperty(_property);
        final QHelpVerifyEvaluation hve = getEvaluate();
        // Empty text skips evaluation entirely, but it is still compiled and applied below.
        final String code = _newMsg.getText();
        if (code.length() > 0) {
            hve.setTarget(_targetTypeMoca);
            hve.setCode(code);
            verifyEvaluation(hve, "VERIFY_GLOBAL_VALUE_ERROR");
            // If the user cancelled during verification, the command becomes a no-op and the
            // property is left unchanged.
            if (hve.getUserInterrupt()) {
                withoutEffect = true;
                return;
            }
        }
        final ArrayList<Logical> news = new ArrayList<Logical>();
        final QCompilHelper compilHelper = getCompilHelper();
        compilHelper.init(news, null);
        compilHelper.setType(_targetTypeMoca);
        // Logicals referenced by the new value are collected into news, and the recovery helper
        // gathers those of the old value into olds.
        compilHelper.action(_newMsg);
        final ArrayList<Logical> olds = new ArrayList<Logical>();
        final FormatLogsRecupData recupHelper = getRecupHelper();
        recupHelper.init(olds, null);
        recupHelper.action(_oldMsg);

        // Diffed in both orders: old against new gives the deletions, new against old the
        // additions.
        _delLogs = CvtCollections.diff(olds, news);
        _addLogs = CvtCollections.diff(news, olds);

        redoWithoutOtherCmds();
    }

    @Override
    public void undo() {
        final PNetManager pnetManager = (PNetManager)_doc.getLogicalManager();
        // Bounds are clipped before and after the change, so both the old and the new extent of
        // the graphic get repainted.
        addClipArea(_trans.getBounds(true));
        final LogEvent le = new LogEvent(_log, true);
        pnetManager.willBeModified(le);
        _log.setProperty(_property, _oldMsg);
        pnetManager.modified(le);
        // Runs after the modified notification, so the graphic is refreshed against the value just
        // restored.
        _trans.updateRessources(null);
        addClipArea(_trans.getBounds(true));
        super.undo();
        _doc.setModified(true);
        refresh();
    }

    @Override
    protected void redoWithoutOtherCmds() {
        final PNetManager pnetManager = (PNetManager)_doc.getLogicalManager();
        addClipArea(_trans.getBounds(true));
        final LogEvent le = new LogEvent(_log, true);
        pnetManager.willBeModified(le);
        _log.setProperty(_property, _newMsg);
        pnetManager.modified(le);
        _trans.updateRessources(null);
        addClipArea(_trans.getBounds(true));
        super.redoWithoutOtherCmds();
        _doc.setModified(true);
        refresh();
    }

    @Override
    public Command getCommand() { return this; }

    /**
     * Returns true, unlike the table-definition and law commands, which return false.
     */
    @Override
    public boolean isBlockingModel() { return true; }

    @Override
    public void addLogProp(Object o) {_newMsg = (FormatLogicals)o;}
    @Override
    public void saveCommandToXML(IndentWriter writer) throws IOException {
        writer.append("<modifier-cmd ");
        writeAttibuts(writer);
        writer.append(">");
        // The value is written under the property's own name, and the same name is stored in the
        // "propkey" attribute.
        _newMsg.writeLogPropertyXML(writer, _property);
        writer.append("</modifier-cmd>");
    }
    protected void writeAttibuts(IndentWriter writer) throws IOException {
        writer.append("class=\"");
        writer.append(getXMLID());
        writer.append("\" log=\"");
        writer.append(_log.getProperty("$Create").toString());
        writer.append("\" ");
        writer.append(" propkey=\"");
        writer.append(_property);
        writer.append("\" ");
        writer.append(" prop1=\"");
        writer.append(String.valueOf(_targetTypeMoca));
        writer.append("\" ");
    }
    @Override
    public void readCommandXML(Map atts, XMLHelperReader reader) throws SAXParseException {
        // Restores the logical from its "$Create" key, plus the property name and the target type.
        // The new value itself comes through addLogProp.
        _log = (Logical)reader.getLogicalsMap().get(reader.getLongAttribut(atts, "log"));
        _property = reader.getAttribut(atts, "propkey");
        // "prop1" is read as a long and narrowed to an int.
        _targetTypeMoca = reader.getLongAttribut(atts, "prop1").intValue();
    }
    @Override
    public Object getNewProperty() { return _newMsg; }
    @Override
    public String getXMLID() { return "Petri12.Cmd.QCmdTransFLPropertyModif"; }
}
