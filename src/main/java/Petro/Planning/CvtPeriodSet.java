/*
 * Holds a sorted collection of periods for one provider, together with an operational-time flag.
 * The set is written as a periods element that carries the flag as an optime attribute and each
 * period as a child element, while readExternalXML restores only the flag from the element's
 * attributes. copy and clone deep-copy the periods and the flag but not the provider, so a clone
 * has a null provider until setPeriodsProvider is called. Sets compare through the date sorter of
 * CvtPlanningGraphics.
 */
package Petro.Planning;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;
import Cvt.Util.TreeRank;
import Cvt.Util.Xml.LogXMLUtils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

import org.xml.sax.SAXParseException;

public class CvtPeriodSet implements Comparable {
    public static final int MAX_SIZE = 5000;
    
    /** Le fournisseur de périodes. */
    private CvtPeriodsProvider _provider;
    /**
     * Entries are ordered by CvtPeriod.compareTo, that is by start and then by length.
     */
    private SortedSet<CvtPeriod> _periods = new TreeRank();

    private CvtBool _operationalTime;

    public final static String ID_XML = "periods";

    public CvtPeriodSet(CvtPeriodsProvider provider) {
    		_provider = provider;
        _operationalTime = new CvtBool(false);
    }

    public CvtPeriodSet clone() {
        CvtPeriodSet set = new CvtPeriodSet(null);
        set.copy(this);
        return set;
    }

    public void setPeriodsProvider(CvtPeriodsProvider provider) {
    		_provider = provider;
    }
    
    public CvtPeriodsProvider getPeriodsProvider() {
    		return _provider;
    }
    
    /**
     * Clears this set first, then adds a clone of each source period so that later edits to either
     * set do not reach the other; the provider reference is left as it is.
     */
    public void copy(CvtPeriodSet set) {
        _periods.clear();
        for (Iterator i = set._periods.iterator(); i.hasNext();) {
            CvtPeriod period = (CvtPeriod) i.next();
            _periods.add((CvtPeriod) period.clone());
        }
        _operationalTime = (CvtBool) set._operationalTime.clone();
    }

    /**
     * Returns the live set rather than a copy, so changes made through it change this object.
     */
    public SortedSet<CvtPeriod> getPeriods() {
        return _periods;
    }

    public CvtBool isOperationalTime() {
        return _operationalTime;
    }

    /**
     * Keeps the given set itself, so the caller and this object share it afterwards.
     */
    public void setPeriods(SortedSet<CvtPeriod> periods) {
        _periods = periods;
    }

    public void setOperationalTime(CvtBool operationalTime) {
        _operationalTime = operationalTime;
    }

    public String getBaseName() {
        return "Periods";
    }

    public int size() {
        return _periods.size();
    }

    /**
     * The indent rises by one for the child periods and drops back before the closing tag, so the
     * two addIndent calls must stay paired.
     */
    public void writeExternalXML(IndentWriter writer) throws IOException {
        writer.write("<" + ID_XML);
        writeAttributXML(writer);
        writer.write(">\n");
        writer.addIndent(1);
        for (Iterator i = _periods.iterator(); i.hasNext();)
            ((CvtPeriod) i.next()).writeExternalXML(writer);
        writer.addIndent(-1);
        writer.write("</" + ID_XML + ">");
    }

    public void writeAttributXML(IndentWriter writer) throws IOException {
        LogXMLUtils.writePropertyXML(writer, "optime", _operationalTime);
    }

    /**
     * A null result from the helper leaves the current flag in place; otherwise the flag is
     * replaced by a new CvtBool rather than updated in place.
     */
    public void readExternalXML(Map h, XMLHelperReader reader)
        throws SAXParseException {
        Boolean v = null;
        v = LogXMLUtils.readBoolPropertyXML(h, reader, "optime", false);
        if (v != null) 
            _operationalTime = new CvtBool(v);
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Periods :  \n");
        for (Iterator i = _periods.iterator(); i.hasNext();) {
            CvtPeriod period = (CvtPeriod) i.next();
            buffer.append("\t");
            buffer.append(period.toString());
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Basé sur le tri par date.
     * 
     *  * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        // Arguments that are not period sets fall back to the difference of hash codes.
        if (o instanceof CvtPeriodSet) {
            CvtPlanningGraphics.SorterTypes criteria = CvtPlanningGraphics.SorterTypes.DATE;
            return criteria.getSorter().compare(this, (CvtPeriodSet) o);
        }
        return hashCode() - o.hashCode();
    }

}
