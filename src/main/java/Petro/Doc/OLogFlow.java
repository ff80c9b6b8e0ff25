/*
 * Defines a document flow: a named logical object with a phase type, a volume unit, a time unit
 * and a colour. A flow reads and writes these as attributes of a self-closing XML element. A
 * static helper collects the document's flows, either all of them or those whose type matches a
 * component flow category.
 */
package Petro.Doc;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtColor;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;
import Cvt.Util.Math.SmallTimeUnit;

import Petro.Res.ResPetro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogFlow extends Logical
{

    public static final String PROP_TYPE = "Type";
    public static final String PROP_VOL_UNIT = "VolUnit";
    public static final String PROP_TIME_UNIT = "TimeUnit";
    public static final String PROP_COLOR = "Color";

    public static final String BASE_NAME = "flow";

    public static final String ID_XML = "flow";


    public OLogFlow()
    {
        super();
        // These defaults give a new flow a liquid type, a volume unit of "Mm³", an hourly time
        // unit and white colour until edited or read from XML.
        setProperty(PROP_TYPE, FlowType.LIQUID);
        setProperty(PROP_VOL_UNIT, "Mm³");
        setProperty(PROP_TIME_UNIT, SmallTimeUnit.HOUR);
        setProperty(PROP_COLOR, CvtColor.CVT_WHITE);
    }


    /**
     * Copies all properties from this flow into a new OLogFlow, so the clone keeps the subclass
     * type.
     */
    public Logical clone()
    {
        Logical l = new OLogFlow();
        l.copy(this);
        return l;
    }




    /**
     * Each constant holds a resource key, and getDesc and toString return the localized text for
     * that key rather than the constant name.
     */
    public enum FlowType implements EnumWithDesc
    {
        LIQUID("FLOW_TYPE_LIQUID"),
        SOLID("FLOW_TYPE_SOLID"),
        GAS("FLOW_TYPE_GAS"),
        OTHER("FLOW_TYPE_OTHER");

        private String _descKey;

        FlowType(String descKey)
        {
            _descKey = descKey;
        }

        public String getDesc()
        {
            return ResPetro.getString(_descKey);
        }

        public EnumWithDesc[] getValues()
        {
            return values();
        }

        public String toString()
        {
            return getDesc();
        }
    }

    public int getDataType()
    {
        return DataTypes.PETRO_FLOW;
    }

    public String getBaseName()
    {
        return BASE_NAME;
    }

    /**
     * Flows are keyed by their "Name" property.
     */
    public Object getKey()
    {
        return getProperty("Name");
    }

    /**
     * All data is in attributes, so the element is self-closing, for example <flow .../>.
     */
    public void writeExternalXML(IndentWriter write) throws IOException
    {
        write.write("<");
        write.write(ID_XML);
        writeAttributXML(write);
        write.write("/>");

    }

    public void writeAttributXML(IndentWriter write) throws IOException
    {
        super.writeAttributXML(write);
        writeEnumPropertyXML(write, PROP_TYPE);
        writeStringPropertyXML(write, PROP_VOL_UNIT, true);
        writeEnumPropertyXML(write, PROP_TIME_UNIT);
        writeColorPropertyXML(write, PROP_COLOR);
    }


    /**
     * Reads the same four properties that writeAttributXML writes, each with the enum class or
     * kind used when writing.
     */
    public void readExternalXML(Map mapAttr, XMLHelperReader reader)
            throws SAXParseException
    {
        super.readExternalXML(mapAttr, reader);
        readEnumPropertyXML(mapAttr, reader, PROP_TYPE, FlowType.class);
        readStringPropertyXML(mapAttr, reader, PROP_VOL_UNIT, true);
        readEnumPropertyXML(mapAttr, reader, PROP_TIME_UNIT, SmallTimeUnit.class);
        readColorPropertyXML(mapAttr, reader, PROP_COLOR);
    }


    /**
     * Joins the volume unit string, a slash and the time unit's symbol; the default volume unit
     * gives "Mm³/" followed by the HOUR symbol.
     */
    public String formatUnits()
    {

        String unitV = (String) getProperty(OLogFlow.PROP_VOL_UNIT);
        SmallTimeUnit unitT = (SmallTimeUnit) getProperty(OLogFlow.PROP_TIME_UNIT);
        StringBuffer sb = new StringBuffer();
        sb.append(unitV);
        sb.append("/");
        sb.append(unitT.getSymbol());
        return sb.toString();
    }


    /**
     * ALL copies every flow in manager order. Any other category keeps the flows whose type is in
     * getTypes(), compared by enum identity, and a null type array gives an empty list.
     */
    public static List<OLogFlow> getFlows(Document doc, OComponentWithFlow.ComponentFlowType t)
    {
        List<OLogFlow> lst = new ArrayList<OLogFlow>();
        Iterator<OLogFlow> it = (Iterator) doc.getLogicalManager().iterator(DataTypes.PETRO_FLOW);

        if (t == OComponentWithFlow.ComponentFlowType.ALL)
        {
            while (it.hasNext())
            {
                lst.add(it.next());
            }
        }
        else
        {
            FlowType[] ftypes = t.getTypes();

            while (it.hasNext())
            {
                OLogFlow flg = (it.next());
                if (ftypes != null)
                {
                    // A flow is added once per matching entry, so a type listed twice in the array
                    // would add the same flow twice.
                    for (int i = 0; i < ftypes.length; i++)
                    {
                        if (ftypes[i] == flg.getProperty(PROP_TYPE))
                            lst.add(flg);
                    }
                }

            }
        }
        return lst;
    }

}
