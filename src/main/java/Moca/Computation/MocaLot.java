package Moca.Computation;

import Cvt.Res.ResCvt;
import Cvt.Util.XMLEscape;

import Moca.ResMoca;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Moca Compute Informations.
 */
public class MocaLot {
	/** Name */
	private String name;

	/** Story number */
	private long storyNb;

	/** First Seed */
	private double seedFirst;

	/** Current Seed */
	private double seedCurrent;

	/** Type of node */
	public static final String LOTS_TYPE_LOC = "loc";

	/**
	 * Get name
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set name
	 * @param name name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get number of histories
	 * @return number of histories
	 */
	public long getStoryNb() {
		return storyNb;
	}

	/**
	 * Set number of histories
	 * @param storyNb number of histories
	 */
	public void setStoryNb(long storyNb) {
		this.storyNb = storyNb;
	}

	/**
	 * Get the first seed for the generator.
	 * @return the first seed
	 */
	public double getSeedFirst() {
		return seedFirst;
	}

	/**
	 * Set first seed for the generator.
	 * @param seedFirst the seed to set
	 */
	public void setSeedFirst(double seedFirst) {
		this.seedFirst = seedFirst;
	}

	/***
	 * Get the current seed
	 * @return current seed
	 */
	public double getSeedCurrent() {
		return seedCurrent;
	}

	/**
	 * Set current seed
	 * @param seedCurrent seed
	 */
	public void setSeedCurrent(double seedCurrent) {
		this.seedCurrent = seedCurrent;
	}

	/**
	 * Return the XML file type name
	 * @return type name
	 */
	public String getXMLType() {
		// MocaXMLReader compares the enclosing lots type with "dist". Any other value, including
		// this one, builds a plain MocaLot.
		return MocaLot.LOTS_TYPE_LOC;
	}

	/**
	 * Read the MonteCarlo Model to initialize the root element
	 * @param xml the xml reader
	 * @param atts the attributs list
	 * @throws SAXParseException
	 */
	public void readXML(MocaXMLReader xml, Map atts) throws SAXParseException {
		// Attributes are looked up by the same names writeAttributs writes, so a lot written by
		// writeXML can be read back here.
		setName(xml.getAttribut(atts, MocaXMLReader.LOT_NAME_ATT));
		setStoryNb(xml.getLongAttribut(atts, MocaXMLReader.LOT_HST_NB));
		setSeedCurrent(xml.getFloatAttribut(atts, MocaXMLReader.LOT_SEED_CURRENT));
		setSeedFirst(xml.getFloatAttribut(atts, MocaXMLReader.LOT_SEED_FIRST));
	}

	/**
	 * write the XML for this Moca object model
	 * @param buf the string buffer
	 */
	public void writeXML(StringBuffer buf) {
		// The element name is always LOT. The lot kind is not written here; MocaXMLReader takes it
		// from the type attribute of the enclosing lots element.
		buf.append("<");
		buf.append(MocaXMLReader.LOT);
		buf.append(" ");
		// Every attribute ends with a space, so the output looks like <lot name="L1" hst-nb="1000"
		// seed-current="0.5" seed-first="0.25" />.
		writeAttributs(buf);
		buf.append("/>");
	}

	/**
	 * Write the XML attributes
	 * @param buf the string buffer
	 */
	protected void writeAttributs(StringBuffer buf) {
		// Subclasses call this first and then add their own attributes, so these four always come
		// first.
		writeAttribut(buf, MocaXMLReader.LOT_NAME_ATT, this.getName());
		writeAttribut(buf, MocaXMLReader.LOT_HST_NB, String.valueOf(this.getStoryNb()));
		writeAttribut(buf, MocaXMLReader.LOT_SEED_CURRENT, String.valueOf(this.getSeedCurrent()));
		writeAttribut(buf, MocaXMLReader.LOT_SEED_FIRST, String.valueOf(this.getSeedFirst()));
	}

	/**
	 * Convert an attribute
	 * @param buf the buffer
	 * @param attributName name
	 * @param attributValue value
	 */
	protected static void writeAttribut(StringBuffer buf, String attributName, String attributValue) {
		// Value strings are appended with XML special characters escaped. A null value is written as the text "null".
		buf.append(attributName).append("=\"").append(attributValue == null ? null : XMLEscape.toXML(attributValue)).append("\" ");
	}

	/**
	 * Convert the lot information in HTML
	 * @param buf te string buffer
	 * @param onTries true to describe tries instead of histories
	 */
	public void getHTMLInfo(StringBuffer buf, boolean onTries) {
		buf.append("&nbsp;-->&nbsp;").append(getName()).append("<br>");
		buf.append("&nbsp;&nbsp;");
		// onTries changes only the label. The number shown is storyNb either way.
		if (onTries)
			buf.append(ResMoca.getString("FORMAT_NUMBER_OF_TRIES_PER_BATCH"));
		else
			buf.append(ResMoca.getString("FORMAT_NUMBER_OF_HISTORIES_PER_BATCH"));			
		buf.append(ResCvt.getString("GLOBAL_DEUX_POINTS")).append("&nbsp;").append(String.valueOf(getStoryNb()));
		buf.append("<br>");
		buf.append("&nbsp;&nbsp;").append(ResMoca.getString("DLG_INFO_SEED_BEGIN")).append(String.valueOf(getSeedFirst()));
		buf.append("<br>");
		buf.append("&nbsp;&nbsp;").append(ResMoca.getString("DLG_INFO_SEED_CURRENT")).append("&nbsp;").append(String.valueOf(getSeedCurrent()));
		buf.append("<br>");
	}
}
