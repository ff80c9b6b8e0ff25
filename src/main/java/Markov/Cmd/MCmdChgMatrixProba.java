/*
 * Replaces a matrix's "Chain" property with newly parsed chain text as an undoable command, first
 * adding any constants the text introduces. firstdo parses the text once while collecting unknown
 * identifiers, prompts for a value for each, and adds them through a CmdArray of CmdLogDataAdd
 * commands. It then parses again to build the compiled FormatLogicals. The logicals used by the
 * old and new chains are diffed into _delLogs and _addLogs for the CmdPropertyCode base, whose
 * undo and redoWithoutOtherCmds run with each property write. The new text must be supplied
 * through setNewChain or addLogProp before firstdo.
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
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtFloat;
import Cvt.Util.IndentWriter;

import Markov.Doc.MCompilParser;
import Markov.Doc.MLogMatrix;
import Markov.Doc.MNetManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public class MCmdChgMatrixProba extends CmdPropertyCode implements
		CmdLogModifier {
	private CmdArray _otherCmds;
	protected MLogMatrix _log;

	private FormatLogicals _oldChains, _newChains;

	private String _property="Chain";

	public MCmdChgMatrixProba(Document doc, MLogMatrix log) {
		super(doc);
		_log = log;
	}

	public MCmdChgMatrixProba(Document doc) {
		super(doc);
	}

	public void setNewChain(FormatLogicals chain) {
		_newChains = chain;
	}


	public void firstdo() {
		_otherCmds = new CmdArray(_doc);
		_oldChains = (FormatLogicals) _log.getProperty(_property);
		assert _oldChains != null;
		DataManager manager = _doc.getLogicalManager();
		MCompilParser parser = getParser();

		// création des variables apparaissant dans le chaine
		Collection newlogs = new ArrayList();
		// First pass: newlogs is filled with the identifiers that the loop below reads back as
		// Strings and turns into new constants.
		parser.restart(new StringReader(_newChains.getText()), manager, newlogs, 258);
		parser.run();

		// On a syntax error the messages are shown and the command ends without effect before any
		// constant is added or the property is touched.
		if (parser.withError()) {
			JOptionPane.showMessageDialog(_doc.getAppl(), parser
					.getErrors());
			withoutEffect = true;
			return;
		}

		for (Iterator it = newlogs.iterator(); it.hasNext();) {
			String id = (String) it.next();
			CvtFloat f = null;
			// Repeats until the entered text converts to a CvtFloat, showing an error after each
			// bad entry. Cancel (null) abandons the whole command; constants prompted for earlier
			// have only been queued at that point, not added.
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
			cst.setDoc(_doc);
			CmdLogDataAdd a = new CmdLogDataAdd(_doc, manager,
					DataTypes.CSTS, cst);
			_otherCmds.add(a);
		}

		// Adds every queued constant before the second parse, so that parse runs with those names
		// already defined in the manager.
		_otherCmds.firstdo();
		
		// Second pass, with no collection list, yields the compiled code and the logicals it
		// references. The assertion relies on the first pass having succeeded on the same text.
		parser.restart(new StringReader(_newChains.getText()), manager, null, 258);
		parser.run();

		assert (!parser.withError());
		_newChains = new FormatLogicals(parser.getCode(), parser
				.getLogicals());
		_newChains.setParent(_log);

		ArrayList newLogs = new ArrayList();
		newLogs.add(_newChains);
		ArrayList oldLogs = new ArrayList();

		// oldLogs is filled from the old chain by the recup helper. The two diffs then give what
		// leaves and what enters between the old and the new chain.
		FormatLogsRecupData recup = getRecupHelper();
		recup.init(oldLogs, null);
		recup.action(_oldChains);

		_delLogs = CvtCollections.diff(oldLogs, newLogs);
		_addLogs = CvtCollections.diff(newLogs, oldLogs);
		redoWithoutOtherCmds();
	}

	/**
	 * Reverses firstdo in the opposite order: the property and base-class state first, then the
	 * added constants.
	 */
	public void undo() {
		MNetManager m = (MNetManager) _doc.getLogicalManager();
		LogEvent e = new LogEvent(_log, true);
		m.willBeModified(e);
		_log.setProperty(_property, _oldChains);
		m.modified(e);
		super.undo();

		_otherCmds.undo();
		_doc.setModified(true);
		refresh();
	}

	/**
	 * Re-adds the constants before writing the property, in the same order as firstdo.
	 */
	public void redo() {
		_otherCmds.redo();
		redoWithoutOtherCmds();
	}

	@Override
	protected void redoWithoutOtherCmds() {
		NetManager m = (NetManager) _doc.getLogicalManager();
		LogEvent e = new LogEvent(_log, true);
		m.willBeModified(e);
		_log.setProperty(_property, _newChains);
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

	public void addLogProp(Object formatLogicals) {
		_newChains = (FormatLogicals) formatLogicals;
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.CmdPropertyCode#saveCommandToXML(Cvt.Util.IndentWriter)
	 */
	public void saveCommandToXML(IndentWriter writer) throws IOException {
		// The element stores only the new chain. The target is referenced by its "$Create" value,
		// which readCommandXML looks up again in the reader's logicals map.
		writer.append("<modifier-cmd ");//$NON-NLS-1$
		writeAttibuts(writer);
		writer.append(">");//$NON-NLS-1$

		_newChains.writeLogPropertyXML(writer, _property);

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
		_log = (MLogMatrix)reader.getLogicalsMap().get(reader.getLongAttribut(args, "log"));
		_property = reader.getAttribut(args, "propkey");
	}

	/* (non-Javadoc)
	 * @see Cvt.Cmd.CmdLogModifier#getNewProperty()
	 */
	public Object getNewProperty() {
		return _newChains;
	}

	/**
	 * One parser instance is shared by all commands of this class and is restarted for each parse.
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
		return "Markov.Cmd.MCmdChgMatrixProba"; //$NON-NLS-1$
	}
	
	
	
}
