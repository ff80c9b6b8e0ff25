package Petro.Doc.LogProp;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.CvtCloneable;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.HTMLExportable;
import Cvt.Util.IndentWriter;
import Cvt.Util.LogPropParent;
import Cvt.Util.Xml.LogXMLUtils;

import Tree.Res.ResTree;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Other failure containing the statistical other failure name, failure rate
 * and the mean time to repair.
 * @see OStatEvent
 */
public class OtherFailure implements LogPropParent, CvtCloneable, CompilFormater, HTMLExportable
{
    private String _name = "";
    /**
     * Rate and repair time start as empty formula text, unlike the numeric defaults in OStatEvent.
     */
    private FormatLogicals _lambda = new FormatLogicals("");
    private FormatLogicals _mttr = new FormatLogicals("");
    private int _quantity = 1;

    /**
     * @param otherFailure OtherFailure to copy from.
     */
    public void copy(OtherFailure otherFailure)
    {
        _name = otherFailure._name;
        // The formulas are rebuilt from formatted text, so the copy shares no FormatLogicals with
        // the source.
        _lambda = new FormatLogicals(otherFailure._lambda.getFormatedText());
        _mttr = new FormatLogicals(otherFailure._mttr.getFormatedText());
        _quantity = otherFailure._quantity;
    }

    @Override
    public Object clone()
    {
        OtherFailure retValue = new OtherFailure();
        retValue.copy(this);
        return retValue;
    }

    /**
     * @return the name of the current otherfailure.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Sets the name of the current otherfailure.
     * @param name new name of the current otherfailure.
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * @return the lambda for the current otherfailure.
     */
    public FormatLogicals getLambda()
    {
        return _lambda;
    }

    /**
     * Sets the lambda for the current otherfailure.
     * @param lambda new lambda for the current otherfailure.
     */
    public void setLambda(FormatLogicals lambda)
    {
        _lambda = lambda;
    }

    /**
     * @return the mttr for the current otherfailure.
     */
    public FormatLogicals getMttr()
    {
        return _mttr;
    }

    /**
     * Sets the mttr for the current otherfailure.
     * @param mttr new mttr for the current otherfailure.
     */
    public void setMttr(FormatLogicals mttr)
    {
        _mttr = mttr;
    }

    /**
     * @return the quantity for the current otherfailure.
     */
    public int getQuantity()
    {
        return _quantity;
    }

    /**
     * Sets the quantity for the current otherfailure.
     * @param quantity new quantity for the current otherfailure.
     */
    public void setQuantity(int quantity)
    {
        _quantity = quantity;
    }
    //*************************************************************************
    //* File methods
    public static final String ID_XML  = "otherfailure";

    public void writeExternalXML (IndentWriter writer, String eltName ) throws IOException
    {
        writer.append( "<" + ID_XML );
        LogXMLUtils.writePropertyXML(writer, "name", eltName );
        LogXMLUtils.writePropertyXML(writer, "lbl", _name);
        LogXMLUtils.writePropertyXML(writer, "quantity", Integer.valueOf(_quantity));
        writer.append(  ">\n");
        writer.addIndent( 1 );

        LogXMLUtils.writeFLProperty( writer, "lambda", _lambda );
        LogXMLUtils.writeFLProperty( writer, "mttr", _mttr );

        writer.addIndent( -1 );

            writer.append( "</" + ID_XML + ">\n" );
    }

    public void readAttributsXML(Map xmlAttributs, XMLHelperReader xmlHR) throws SAXParseException
    {
        _name = LogXMLUtils.readStringPropertyXML( xmlAttributs, xmlHR, "lbl", true);
        // The quantity is read as a long and narrowed to int, so values outside the int range
        // wrap.
        _quantity = LogXMLUtils.readLongPropertyXML( xmlAttributs, xmlHR, "quantity").intValue();
    }

    @Override
    public Object setProperty(String name, Object value)
    {
        if( "lambda".equals( name ))
            _lambda = (FormatLogicals)value;
        else if( "mttr".equals( name ))
            _mttr = (FormatLogicals)value;
        return this;
    }

    //*************************************************************************
    //* HTML export methods

    @Override
    public String toString()
    {
        // Only the name is shown here. toHTML carries every field.
        return this._name;
    }

    @Override
    public String toHTML()
    {
        StringBuffer buff = new StringBuffer();

        // The format is "{name; lambda; mttr; quantity}", for example "{P1; 1e-5; 24; 2}".
        // fromHTML expects this exact layout.
        buff.append("{").append(_name);
        buff.append("; ").append(_lambda.getFormatedText());
        buff.append("; ").append(_mttr.getFormatedText());
        buff.append("; ").append(String.valueOf(_quantity));
        buff.append("}");
        return buff.toString();
    }

    @Override
    public void fromHTML(String html) throws LogModifException
    {
        try
        {
            // The first and last characters are dropped without checking that they are braces.
            String toParse = html.substring(1, html.length()-1);
            // A limit of -1 keeps empty trailing fields, so "{P; ; ; 1}" still yields 4 values. A
            // name containing "; " yields more than 4 and is rejected.
            String[] values = toParse.split("; ", -1);
            if (values == null || values.length != 4)
                throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR") );

            // The quantity is parsed before any field is replaced.
            int quantity = Integer.parseInt(values[3]);
            _name = values[0];
            _lambda = new FormatLogicals(values[1]);
            _mttr = new FormatLogicals(values[2]);
            _quantity = quantity;
        }
        catch (Exception ex)
        {
            // Every failure ends up here with the same message, including too-short input, a bad
            // integer, and the count error thrown above.
            throw new LogModifException(ResTree.getString("VERIFY_GLOBAL_VALUE_ERROR") );
        }
    }

    @Override
    public void compilFormat(FormatLogsCompiler compiler)
    {
        // Only the two formulas are compiled. The name and quantity are plain values.
        compiler.action(_lambda);
        compiler.action(_mttr);
    }
}
