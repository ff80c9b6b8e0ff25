package Moca.Computation;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Moca Compute Informations During a computation on distance computer
 */
public class MocaLotDist extends MocaLot {
	/** Id of the computation node */
	private String nodeId;

	/** CPU time used */
	private long cpuTime;

	/** Elapsed time */
	private long elapsedTime;

	/** Simulation time */
	private long simulTime;

	/** Type of node */
	public static final String LOTS_TYPE_DIST = "dist";

	/** name of the node Id */
	public static final String LOT_NODE_ID = "nodeId";

	/** name of the cpu time */
	public static final String LOT_CPU_TIME = "cpuTime";

	/** name of the elapsed time */
	public static final String LOT_ELAPSED_TIME = "elapsedTime";

	/** name of the simulation time */
	public static final String LOT_SIMUL_TIME = "simulTime";

	/**
	 * Get the node id
	 * @return the node id
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * set the node id
	 * @param nodeId
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * Get the cpu time used
	 * @return the cpu time used
	 */
	public long getCpuTime() {
		return cpuTime;
	}

	/**
	 * Set the cpu time used
	 * @param cpuTime the cpu time used
	 */
	public void setCpuTime(long cpuTime) {
		this.cpuTime = cpuTime;
	}

	/**
	 * Get the elapsed time used
	 * @return the elapsed time used
	 */
	public long getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * Set the elapsed time used
	 * @param elapsedTime the elapsed time used
	 */
	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * Get the simulation time used
	 * @return the simulation time used
	 */
	public long getSimulTime() {
		return simulTime;
	}

	/**
	 * Set the simulation time used
	 * @param simulTime the simulation time used
	 */
	public void setSimulTime(long simulTime) {
		this.simulTime = simulTime;
	}

	/**
	 * Return the XML file type name
	 * @return type name
	 */
	@Override
	public String getXMLType() {
		// MocaXMLReader builds this class instead of MocaLot only when the enclosing lots element
		// has this type value.
		return MocaLotDist.LOTS_TYPE_DIST;
	}

	/**
	 * Write the XML attributes
	 * @param buf the string buffer
	 */
	@Override
	protected void writeAttributs(StringBuffer buf) {
		// The base attributes are written first. Reading goes by attribute name, so this order
		// only affects how the output looks.
		super.writeAttributs(buf);

		// If no node id was set, the text "null" is written and read back as that string.
		writeAttribut(buf, MocaLotDist.LOT_NODE_ID, this.getNodeId());
		writeAttribut(buf, MocaLotDist.LOT_CPU_TIME, String.valueOf(this.getCpuTime()));
		writeAttribut(buf, MocaLotDist.LOT_ELAPSED_TIME, String.valueOf(this.getElapsedTime()));
		writeAttribut(buf, MocaLotDist.LOT_SIMUL_TIME, String.valueOf(this.getSimulTime()));
	}

	/**
	 * Read the MonteCarlo Model to initialize the root element
	 * @param xml the xml reader
	 * @param atts the attributs list
	 * @throws SAXParseException
	 */
	@Override
	public void readXML(MocaXMLReader xml, Map atts) throws SAXParseException {
		// The base attributes are read first. The four extra values are read as longs, so their
		// attributes must hold whole numbers.
		super.readXML(xml, atts);
		setNodeId(xml.getAttribut(atts, MocaLotDist.LOT_NODE_ID));
		setCpuTime(xml.getLongAttribut(atts, MocaLotDist.LOT_CPU_TIME));
		setElapsedTime(xml.getLongAttribut(atts, MocaLotDist.LOT_ELAPSED_TIME));
		setSimulTime(xml.getLongAttribut(atts, MocaLotDist.LOT_SIMUL_TIME));
	}

	/**
	 * Convert the lot information in HTML
	 * @param buf te string buffer
	 */
	@Override
	public void getHTMLInfo(StringBuffer buf, boolean onTries) {
		super.getHTMLInfo(buf, onTries);
		// These labels are fixed English text, not resource strings. cpuTime is written to XML but
		// is not shown here.
		buf.append("&nbsp;&nbsp;").append("node :").append("&nbsp;").append(String.valueOf(getNodeId()));
		buf.append("<br>");
		buf.append("&nbsp;&nbsp;").append("Simulation time :").append("&nbsp;").append(String.valueOf(getSimulTime()));
		buf.append("<br>");
		buf.append("&nbsp;&nbsp;").append("Elapsed time :").append("&nbsp;").append(String.valueOf(getElapsedTime()));
		buf.append("<br>");
	}

}
