/*
 * Replaces a link's "Trans" rate property with newly parsed rate text as an undoable command,
 * first adding any constants the text introduces. firstdo parses the text while collecting unknown
 * identifiers, asks the user for a numeric value for each, and adds them as constants through a
 * CmdArray. It then parses again to build the compiled FormatLogicals. The logicals referenced by
 * the old and new rates are diffed into _delLogs and _addLogs for the CmdPropertyCode base, whose
 * undo and redoWithoutOtherCmds accompany each property write. Both the link (through the
 * constructor or setTrans) and the new text (through setNewRate or addLogProp) must be set before
 * firstdo.
 */
package Markov.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdPropertyCode;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtFloat;
import Cvt.Util.IndentWriter;

import Markov.Doc.MCompilParser;
import Markov.Doc.MLogLink;
import Markov.Doc.MNetManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public class MCmdChgTransRate extends CmdPropertyCode implements CmdLogModifier {
	private CmdArray _otherCmds;
	protected MLogLink _log;

	private FormatLogicals _oldRate, _newRate;

	private String _property="Trans";

	public MCmdChgTransRate(Document doc, MLogLink log) {
		super(doc);
		_log = log;
	}

	public MCmdChgTransRate(Document doc) {
		super(doc);
	}

	public void setNewRate(FormatLogicals rate) {
		_newRate = rate;
	}

	public void setTrans(MLogLink tr) {
		_log = tr;
	}

	public void firstdo() {
		_otherCmds = new CmdArray(_doc);
		_oldRate = (FormatLogicals) _log.getProperty(_property);
		DataManager manager = _doc.getLogicalManager();
		MCompilParser parser = getParser();

		// création des variables apparaissant dans le chaine
		Collection newlogs = new ArrayList();
		// First pass: newlogs receives the identifiers that the loop below treats as new
		// constants, read back as Strings.
		parser.restart(new StringReader(_newRate.getText()), manager, newlogs);
		parser.run();

		assert (!parser.withError());

		for (Iterator it = newlogs.iterator(); it.hasNext();) {
			String id = (String) it.next();
			CvtFloat f = null;
			// Repeats until the answer converts to a CvtFloat, with an error message after each
			// bad entry. Cancel (null) marks the command without effect while the queued constants
			// are still unapplied.
			do {
				StringBuffer msg = new StringBuffer();
				msg.append(ResCvt.getString("GLOBAL_VALUE"));
				msg.append(' ');
				msg.append(ResCvt.getString("GLOBAL_OF"));
				msg.append(' ');
				msg.append(id);
				msg.append(" : ");
				Object ss = JOptionPane.showInputDialog(_doc.getAppl(), msg
						.toString(), ResCvt.getString("GLOBAL_WARNING"),
						JOptionPane.INFORMATION_MESSAGE, null, null, "0.001");
				if (ss == null) {
					withoutEffect = true;
					return;
				}
				try {
					f = new CvtFloat(ss);
					break;
				} catch (Exception e) {
					JOptionPane.showMessageDialog(this._doc.getAppl(),
							ResCvt.getString("DLG_MSG_VALUE_ERROR"));
				}
			} while (true);
			LogCst cst = new LogCst(id, f.Float());
			CmdLogDataAdd a = new CmdLogDataAdd(_doc, manager,
					DataTypes.CSTS, cst);
			_otherCmds.add(a);
		}

		// The constants must exist before the second parse, which runs without a collection list
		// and so resolves them.
		_otherCmds.firstdo();
		
		parser.restart(new StringReader(_newRate.getText()), manager, null);
		parser.run();

		assert (!parser.withError());
		// The compiled code and its referenced logicals replace the raw text, and the result is
		// parented to the link.
		_newRate = new FormatLogicals(parser.getCode(), parser
				.getLogicals());
		_newRate.setParent(_log);

		ArrayList newLogs = new ArrayList();
		newLogs.add(_newRate);
		ArrayList oldLogs = new ArrayList();

		// oldLogs collects what the old rate references. The diffs in both directions give the
		// logicals to drop and to add.
		FormatLogsRecupData recup = getRecupHelper();
		recup.init(oldLogs, null);
		recup.action(_oldRate);

		_delLogs = CvtCollections.diff(oldLogs, newLogs);
		_addLogs = CvtCollections.diff(newLogs, oldLogs);
		redoWithoutOtherCmds();
	}

	/**
	 * Undo restores the old rate and base-class state first, then removes the constants added by
	 * firstdo.
	 */
	public void undo() {
		MNetManager m = (MNetManager) _doc.getLogicalManager();
		LogEvent e = new LogEvent(_log, true);
		m.willBeModified(e);
		_log.setProperty(_property, _oldRate);
		m.modified(e);
		super.undo();

		_otherCmds.undo();
		_doc.setModified(true);
		refresh();
	}

	/**
	 * Redo re-adds the constants before rewriting the rate, matching firstdo's order.
	 */
	public void redo() {
		_otherCmds.redo();
		redoWithoutOtherCmds();
	}

	@Override
	protected void redoWithoutOtherCmds() {
		DataManager m = _doc.getLogicalManager();
		LogEvent e = new LogEvent(_log, true);
		m.willBeModified(e);
		_log.setProperty(_property, _newRate);
		m.modified(e);

		super.redoWithoutOtherCmds();
		_doc.setModified(true);
		refresh();
	}

	public Command getCommand() {
		return this;
	}

	public boolean isBlockingModel() {
		return true;
	}

	public void addLogProp(Object rate) {
		_newRate = (FormatLogicals) rate;
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.CmdPropertyCode#saveCommandToXML(Cvt.Util.IndentWriter)
	 */
	public void saveCommandToXML(IndentWriter writer) throws IOException {
		// Serialises only the new rate. The link is identified by its "$Create" value, which
		// readCommandXML resolves back through the reader's logicals map.
		writer.append("<modifier-cmd ");//$NON-NLS-1$
		writeAttibuts(writer);
		writer.append(">");//$NON-NLS-1$

		_newRate.writeLogPropertyXML(writer, _property);

		writer.append("</modifier-cmd>"); //$NON-NLS-1$
	}

	protected void writeAttibuts(IndentWriter writer) throws IOException {
		writer.append("class=\"");//$NON-NLS-1$
		writer.append(getXMLID());
		writer.append("\" log=\"");//$NON-NLS-1$
		writer.append(_log.getProperty("$Create").toString());//$NON-NLS-1$
		writer.append("\"  ");//$NON-NLS-1$
		writer.append("propkey=\"");//$NON-NLS-1$
		writer.append(_property);
		writer.append("\" ");//$NON-NLS-1$
	}
	/* (non-Javadoc)
	 * @see Cvt.Cmd.CmdPropertyCode#readCommandXML(java.util.Map, Cvt.Import.XMLHelperReader)
	 */
	public void readCommandXML(Map args, XMLHelperReader reader) throws SAXParseException {
		_log = (MLogLink)reader.getLogicalsMap().get(reader.getLongAttribut(args, "log"));
		_property = reader.getAttribut(args, "propkey");
	}
	/* (non-Javadoc)
	 * @see Cvt.Cmd.CmdLogModifier#getNewProperty()
	 */
	public Object getNewProperty() {
		return _newRate;
	}

	/**
	 * A single static parser serves every command of this class and is restarted before each use.
	 */
	private static MCompilParser _parser = null;

	protected MCompilParser getParser() {
		if (_parser == null)
			_parser = new MCompilParser();
		return _parser;
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	public Logical getLogical() {
		return _log;
	}

	/* (non-Javadoc)
	 * @see Cvt.Import.XMLPersistable#getXMLID()
	 */
	public String getXMLID() {
		return "Markov.Cmd.MCmdChgTransRate"; //$NON-NLS-1$
	}
}
