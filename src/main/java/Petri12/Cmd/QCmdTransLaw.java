/*
 * Implements the undoable edit that replaces a transition's delay law ("Delay") or firing law
 * ("Fire"), selected by _type. firstdo finds the graphic and saves the current law. It compiles
 * the new law with type 2 to list the logicals it uses, recovers those of the old law, diffs the
 * two lists into _delLogs and _addLogs, and applies the change. undo and redo set the property
 * between the manager's change notifications, refresh the graphic's resources and clip its bounds
 * before and after. The XML form stores the logical key, the property name and _type. The law
 * itself is written out and comes back through addLogProp.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCollections;
import Cvt.Util.IndentWriter;

import Petri.Doc.PNetManager;

import Petri12.QCompilHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class QCmdTransLaw extends QCmdPropertyCode implements CmdLogModifier {
    /**
     * These numbers are also what is saved as "prop1" and read back into _type.
     */
    public static final int DELAYLAW = 5;
    public static final int FIRELAW = 6;
    ToolGraph _trans;
    Law _oldLaw;
    Law _newLaw;
    /** Indique si le law est le delai ou le tir */
    int _type;

    public QCmdTransLaw(Document doc, Logical log, int type, Law law) {
        super(doc);
        // Checked only when assertions are enabled.
        assert type == DELAYLAW || type == FIRELAW;
        _log = log;
        _type = type;
        // A clone is stored, so the caller's own law object is not applied directly.
        _newLaw = law.clone();
    }

    public QCmdTransLaw(Document doc) { super(doc); }

    @Override
    public void firstdo() {
        _trans = _doc.getLogicalManager().getMediator().getGraph(_log);
        // The old law is kept as found, and undo puts the same object back.
        _oldLaw = (Law)_log.getProperty(_type==DELAYLAW? "Delay": "Fire");
        final ArrayList<Logical> news = new ArrayList<Logical>();
        final QCompilHelper compilHelper = getCompilHelper();
        compilHelper.setType(2);
        compilHelper.init(news, null);
        // The new law reports the logicals it uses into news, and the old law reports its logicals
        // into olds through the recovery helper.
        _newLaw.compile(compilHelper);
        final ArrayList<Logical> olds = new ArrayList<Logical>();
        final FormatLogsRecupData recupHelper = getRecupHelper();
        compilHelper.setType(2);
        recupHelper.init(olds, null);
        _oldLaw.compile(recupHelper);
        // The two lists are diffed in both orders to get the logicals to delete and to add.
        _delLogs = CvtCollections.diff(olds, news);
        _addLogs = CvtCollections.diff(news, olds);
        redoWithoutOtherCmds();
    }

    @Override
    public void undo() {
        final PNetManager pnetManager = (PNetManager)_doc.getLogicalManager();
        // Bounds are clipped before and after, so both the old and the new extent of the graphic
        // are repainted.
        addClipArea(_trans.getBounds(true));
        final LogEvent le = new LogEvent(_log, true);
        pnetManager.willBeModified(le);
        _log.setProperty(_type==DELAYLAW? "Delay": "Fire", _oldLaw);
        pnetManager.modified(le);
        // Runs after the modified notification, so the graphic reflects the restored law.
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
        _log.setProperty(_type==DELAYLAW? "Delay": "Fire", _newLaw);
        pnetManager.modified(le);
        _trans.updateRessources(null);
        addClipArea(_trans.getBounds(true));
        super.redoWithoutOtherCmds();
        _doc.setModified(true);
        refresh();
    }

    /**
     * Used when reading XML; unlike the constructor, this stores the law without cloning it.
     */
    @Override
    public void addLogProp(Object o) {_newLaw = (Law)o;}

    @Override
    public Command getCommand() { return this; }

    @Override
    public boolean isBlockingModel() { return false; }

    @Override
    public Object getNewProperty() { return _newLaw; }

    @Override
    public void saveCommandToXML(IndentWriter writer) throws IOException {
        writer.append("<modifier-cmd ");
        writeAttributs(writer);
        writer.append(">");
        // The law is written under "Delay" or "Fire", matching the "propkey" attribute.
        _newLaw.writeLogPropertyXML(writer, _type==DELAYLAW? "Delay": "Fire");
        writer.append("</modifier-cmd>");
    }
    protected void writeAttributs(IndentWriter writer) throws IOException {
        writer.append("class=\"");
        writer.append(getXMLID());
        writer.append("\" log=\"");
        writer.append(_log.getProperty("$Create").toString());
        writer.append("\" ");

        writer.append("propkey=\"");
        writer.append(_type==DELAYLAW? "Delay": "Fire");
        writer.append("\" ");

        writer.append(" prop1=\"");
        writer.append(String.valueOf(_type));
        writer.append("\" ");
    }

    @Override
    public void readCommandXML(Map atts, XMLHelperReader reader) throws SAXParseException {
        _log = (Logical)reader.getLogicalsMap().get(reader.getLongAttribut(atts, "log"));
        // "prop1" restores _type, which decides whether the law read later is applied as delay or
        // fire.
        _type = reader.getLongAttribut(atts, "prop1").intValue();
    }

    @Override
    public String getXMLID() { return "Petri12.Cmd.QCmdTransLaw"; }
}
