/*
 * An abstract graphic node that stands in for another node it observes, holding a single observed
 * reference that getSource, getToolTip and toString all read through. setObserved detaches the
 * report from its previous observable before attaching it to the new one. For XML output, the
 * report writes the value that the document's graphics map holds for its source as attribute
 * "src". Reading looks that id up in the reader's graphics map and rejects anything that is not a
 * ToolNode. create clones the report into another document and records the creation as an undoable
 * command.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCreateReport;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;

import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class ToolReport extends ToolNode implements NodeReport {

	protected NodeObservable _observed;

	protected ToolReport() {
		_observed = null;
	}

	public void copy(ToolGraph grfsOther) {
		// The assert only runs with assertions enabled; otherwise a wrong type fails at the cast
		// below with a ClassCastException.
		assert(grfsOther instanceof ToolReport);

		super.copy(grfsOther);
		ToolReport nodeOther = (ToolReport) grfsOther;

		// A report with no observed node in the other object leaves this report's current
		// association unchanged rather than clearing it.
		if (nodeOther._observed != null)
			setObserved(nodeOther._observed);
	}

	protected String getXMLType() {
		return "rp";
	}

	protected void writeAttributXML(IndentWriter iw) throws IOException {
		super.writeAttributXML(iw);
		iw.write(" src=\"");
		// Requires an observed node that has an entry in the document's graphics map, since the
		// looked-up value is converted with toString.
		iw.write(m_ParentDoc.getGrfsMap().get(getSource()).toString());
		iw.write("\"");
	}

	public void readExternalXML(Map map, XMLHelperReader xmlReader)
			throws SAXParseException {
		super.readExternalXML(map, xmlReader);
		long oidObservedNode = xmlReader.getLongAttribut(map, "src");

		// Verifier le type ...
		ToolGraph srcNode = (ToolGraph) xmlReader.getGraphicsMap().get(
				oidObservedNode);
		// An unknown id or a non-node object makes the whole parse fail at the reader's current
		// location.
		if (srcNode != null && srcNode instanceof ToolNode) {
			this.setObserved((ToolNode) srcNode);
		} else {
			throw new SAXParseException("Bad report", xmlReader.getLocator());
		}
	}

	/**
	 * Associe l'objet passé en paramètre au rapport.
	 * 
	 * @param objObserved
	 *            objet observé.
	 */
	public void setObserved(NodeObservable objObserved) {
		if (_observed != null) {
			_observed.detach(this);
		}
		_observed = objObserved;
		if (_observed != null) {
			_observed.attach(this, true);
		}
	}

	public NodeObservable getObserved() {
		return _observed;
	}

	public final ToolNode getSource() {
		return (ToolNode) _observed;
	}

	public void propageFlag(int flag, Object objObser) {
		if (_flag == flag) { // => deja passe
			return;
		}

		// Only a call with no origin stores the flag itself; a call coming from another node adds
		// 2 to the current value, e.g. 4 becomes 6, while observers still receive the original
		// flag.
		if (objObser == null) {
			_flag = flag;
		} else {
			_flag = _flag + 2;
		}

		// Propager aux observateurs
		for (NodeObserver nodeObs : _observers) {
			nodeObs.propageFlag(flag, this);
		}
	}

	/**
	 * Copier et collage des rapports.
	 * 
	 * @param newDoc
	 *            document cible
	 */
	public void create(Document newDoc) {
		// Cloner ...
		ToolReport newReport = (ToolReport) this.clone();

		// Once the clone exists, the original is detached from its observed node and its page; the
		// clone is then moved to the target document and that document's current page.
		setObserved(null);
		this.m_ParentPage = null;

		// Changer le document et la feuille parente
		newReport.m_ParentDoc = newDoc;
		newReport.m_ParentPage = newDoc.getCurrentPage();

		newReport.updateRessources(null);

		CmdCreateReport cmdCreateRep = new CmdCreateReport(newDoc, newReport);
		// firstdo applies the creation, then the command is pushed onto the target document's undo
		// list.
		cmdCreateRep.firstdo();
		newDoc.addCommandUndo(cmdCreateRep);
	}

	public final String getToolTip(MouseEvent event) {
		return _observed == null ? "" : getSource().getToolTip(event);
	}

	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("->");
		buff.append(_observed);
		return buff.toString();
	}

}
