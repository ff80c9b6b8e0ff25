/*
 * Represents one named time interval that starts at t0, lasts length and is identified by a
 * numeric id. It round-trips through XML: writeExternalXML emits a self-closing period element
 * whose attributes come from writeAttributXML, and readExternalXML parses the same five attributes
 * back, with XMLEscape applied to text in each direction. Periods sort by start, then by length.
 * collide tests whether two periods overlap, and setProperties edits a period through an undoable
 * command.
 */
package Petro.Planning;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import Petro.Planning.Cmd.CvtCmdEditPeriodWithFusion;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class CvtPeriod implements Comparable {
    /**
     * Starts at -1 from the no-arg constructor until an id is set or read from XML.
     */
    protected long _id;
    protected String _name;    
    protected String _desc;
    /**
     * Start and duration share one unit; collide takes the end as t0 + length.
     */
    protected double _t0;
    protected double _length;

    public CvtPeriod() {
        _id = -1;
        _name = "";
        _desc = "";
        _name = "";
    }

    public CvtPeriod(long id, String name, String desc, double t0, double length) {
        _id = id;
        _name = name;
        assert _name != null;
        _desc = desc;
        assert _desc != null;
        _t0 = t0;
        _length = length;
    }
    
    /**
     * Overwrites every field from period; the name and description are shared references to
     * immutable String values.
     */
    public void copy(CvtPeriod period) {
        _id = period._id;
        _name = period._name;
        _desc = period._desc;
        _t0 = period._t0;
        _length = period._length;
    }

    /**
     * Built through the no-arg constructor and copy, so the clone has the same id, start and
     * length as this period.
     */
    public Object clone() {
        CvtPeriod rec = new CvtPeriod();
        rec.copy(this);
        return rec;
    }

    public String getBaseName() {
        return "Period";
    }

    /**
     * The id, boxed as a Long.
     */
    public Object getKey() {
        return _id;
    }
    
    public long getId() {
        return _id;
    }

    public void setId(long id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        assert name != null;
        _name = name;
    }

    public String getDesc() {
        return _desc;
    }

    public void setDesc(String desc) {
        assert desc != null;
        _desc = desc;
    }

    public double getT0() {
        return _t0;
    }

    public void setT0(double t0) {
        _t0 = t0;
    }

    public double getLength() {
        return _length;
    }

    public void setLength(double length) {
        _length = length;
    }

    /**
     * For id 3, name A, empty desc, t0 0 and length 2.5 this writes <period id="3" name="A"
     * desc="" t0="0.0" length="2.5" />, with the attribute text coming from Long and Double
     * toString.
     */
    public void writeExternalXML(IndentWriter writer) throws IOException {
        writer.write("<period");
        writeAttributXML(writer);
        writer.write(" />\n");
    }

    public void writeAttributXML(IndentWriter writer) throws IOException {
        writePropertyXML(writer, "id", _id);
        writePropertyXML(writer, "name", String.valueOf(_name));
        writePropertyXML(writer, "desc", _desc);
        writePropertyXML(writer, "t0", _t0);
        writePropertyXML(writer, "length", _length);
    }

    /**
     * Expects the attributes that writeAttributXML writes. The numbers go through Long.parseLong
     * and Double.parseDouble, which throw NumberFormatException on text that is not a number, and
     * text is unescaped with the same flag used when writing.
     */
    public void readExternalXML(Map h, XMLHelperReader reader)
            throws SAXParseException {
        String id = reader.getAttribut(h, "id");
        String name = reader.getAttribut(h, "name");
        String desc = reader.getAttribut(h, "desc");
        String t0 = reader.getAttribut(h, "t0");
        String length = reader.getAttribut(h, "length");

        _id = Long.parseLong(id);
        _name = XMLEscape.fromXML(name, true);
        _desc = XMLEscape.fromXML(desc, true);
        _t0 = Double.parseDouble(t0);
        _length = Double.parseDouble(length);
    }

    /**
     * Lower-cases the attribute name, then escapes value.toString(), so value must not be null;
     * boxed doubles print in Double.toString form, e.g. 2.5 becomes "2.5".
     */
    protected void writePropertyXML(IndentWriter writer, String name,
            Object value) throws IOException {
        writer.write(" ");
        writer.write(name.toLowerCase());
        writer.write("=\"");
        writer.write(XMLEscape.toXML(value.toString(), true));
        writer.write("\"");
    }

    /**
     * Produces the name followed by [t0, length], e.g. "Shift[8.0, 4.0]"; the fallback label
     * appears only when _name is null.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        if (_name != null)
            buffer.append(_name);
        else
            buffer.append("Period ");
        buffer.append("[");
        buffer.append(_t0);
        buffer.append(", ");
        buffer.append(_length);
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Basé sur t0.
     * 
     *  * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        if (o instanceof CvtPeriod) {
            CvtPeriod period = (CvtPeriod) o;
            // Starts are compared first; equal starts fall through to length.
            int dt0 = Double.compare(_t0, period._t0);
            // Double.compare puts -0.0 before 0.0 and NaN after every number, so such values still
            // order consistently.
            if (dt0 != 0)
                return dt0;
            // With equal starts the shorter period sorts first, e.g. t0 5 with length 2 before t0
            // 5 with length 3.
            int dlength = Double.compare(_length, period._length);
            if (dlength != 0)
                return dlength;
        }
        // Periods with the same start and length are ordered by hash code. A sorted set
        // therefore drops only a period that compares equal to itself.
        return hashCode() - o.hashCode();
    }

    /**
     * Applies the fusion edit at once through firstdo and only then registers the command with the
     * document's undo history, so undo reverts an edit that has already been applied.
     */
    public void setProperties(Document doc, CvtPeriodsProvider provider, CvtPeriodSet set) {
        CvtCmdEditPeriodWithFusion cmd = new CvtCmdEditPeriodWithFusion(doc, provider, set, this);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
    }

    /**
     * Indique si une période rentre en collision avec une autre.
     * @param p une période.
     * @return true si les deux périodes échangent de l'espace-temps.
     */
    public boolean collide(CvtPeriod p) {
    	boolean v = false;
    	
    	double min = this._t0;
    	double max = this._t0+this._length;
    	double pmin = p._t0;
    	double pmax = p._t0+p._length;
    	
    	// Ends count as touching: [0,10] and [10,20] collide because max 10 equals pmin 10. This
    	// test catches either end of this period lying inside p, which includes this lying wholly
    	// within p.
    	if ((max>=pmin) && (max<=pmax) || (min>=pmin) && (min<=pmax)) {
    		// traitement de l'intersection des bords
    		v = true;
    	} else {
    		// Remaining overlap case: p strictly inside this, e.g. this [0,10] and p [2,3], where
    		// neither end of this falls within p.
    		if (min<pmin && max>pmax) {
    			// si p est entièrement dedans
        		v = true;
    		}
    	}
    	
    	return v;
    }
}
