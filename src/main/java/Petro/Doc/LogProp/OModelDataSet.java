package Petro.Doc.LogProp;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.CompilFormater;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;
import Cvt.Util.LogPropParent;
import Cvt.Util.Xml.LogXMLUtils;

import com.jidesoft.comparator.AlphanumComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

/**
 * ModelData set: arguments combined by an expression
 */
public class OModelDataSet implements CvtCloneable, Comparable, LogPropParent, CompilFormater
{
     /*Expression help
      * each integer word of the expression is an index in args
      * and is replaced by the formated text of that argument, e.g. (0|1)&~(2|3)
      * an empty expression means the single argument is used
      */
     public static final Pattern __WORD_ALPHANUM_PATTERN = Pattern.compile("(\\w+)");
     public static final String PROP_EXPR = "expression";
     public static final String PROP_ARGS = "args";


    /**
     * Argument values, referenced by index from the expression.
     */
    protected List<FormatLogicals> _args;          /// * Nodes values, List of * conditions (eg: "elec failure"

    //allowed format:
    // (0|5)&~1 <-> (0 or 5) and not nodes 1
    protected FormatLogicals _expression = new FormatLogicals("");   /// Manual expression


    /**
     * creates new instance with an empty expression and no arguments
     */
    public OModelDataSet()
    {
        // The expression is set at its declaration, so only the argument list is created here.
        _args = new ArrayList<FormatLogicals>();
    }

    @Override
    public Object clone()
    {
        OModelDataSet retValue = new OModelDataSet();
        // copy appends to _args, so it is only given a fresh instance.
        retValue.copy(this);
        return retValue;
    }

    protected void copy(OModelDataSet some)
    {
        // Arguments are appended, so an instance that already has arguments keeps them ahead of
        // the copies.
        _expression = some._expression.clone();
        for (FormatLogicals arg : some._args)
            _args.add(arg.clone() );
    }

    @Override
    public void compilFormat(FormatLogsCompiler compiler)
    {
        if (_expression != null)
            compiler.action(_expression);
        for (FormatLogicals arg : _args)
            compiler.action(arg );
    }

    public List<FormatLogicals> getAllFls()
    {
        List<FormatLogicals> retValue = new ArrayList<FormatLogicals>();
        retValue.addAll(_args );
        // The expression is always added last, after every argument.
        retValue.add(_expression );
        return retValue;
    }

    public boolean isEmpty()
    {
        // The expression is not counted, so a set with only an expression still reports empty.
        return _args.isEmpty();
    }

    public Object getProperty(String property)
    {
        switch (property)
        {
            case PROP_EXPR:
                return _expression;
            case PROP_ARGS:
                return _args;
            default:
                return null;
        }
    }

    @Override
    public Object setProperty(String name, Object value)
    {
        Object retValue = null;

        switch (name)
        {
            case PROP_EXPR:
                retValue = _expression;
                _expression = (FormatLogicals)value;
                break;
            case PROP_ARGS:
                retValue = _args;
                // The caller's list is kept as is, not copied. A value of the wrong type throws
                // ClassCastException.
                _args = (List<FormatLogicals>)value;
                break;
            default:
                break;
        }

        return retValue;
    }

    //*************************************************************************
    //* File methods
    public static final String ID_XML  = "modeldatas";

    /** write to xml file */
    public void writeExternalXML (IndentWriter writer, String eltName ) throws IOException
    {
        // Unlike conditions, this element is always written, even with no arguments and an empty
        // expression.
        writer.append( "<" + ID_XML );
        LogXMLUtils.writePropertyXML(writer, "name", eltName );
        writer.append(  ">\n");
        writer.addIndent( 1 );

        //Write expression
        LogXMLUtils.writeFLProperty( writer, PROP_EXPR, "",  _expression);

        //Write all text sub parts
        LogXMLUtils.writeFLProperties( writer, PROP_ARGS, "",  _args);

        writer.addIndent( -1 );
            writer.append( "</" + ID_XML + ">\n" );
    }

    /** do nothing */
    public void readAttributsXML(Map xmlAttributs, XMLHelperReader xmlHR) throws SAXParseException
    {}

    /**
     * based on compilFormat abstract methods
     * Detect each index and replace accordingly
     *
     * @return if format is correct, in the meaning of RBD compile format
     */
    public boolean isCorrect( StringBuffer errorLog, int index, String name)
    {
        boolean retValue = true;

        for (int i = 0; i < _args.size(); i++)
        {
            FormatLogicals arg = _args.get(i);
            if (arg.withDetach() || (arg.getText() != null &&  arg.getText().contains("<undef>")))
            {
                errorLog.append(name).append(" (").append(i).append(") :")
                        .append(ResCvt.getString("VERIFY_DEFINE_DETACH"))
                        .append('\n');
                       // The first detached or "<undef>" argument stops the check, and later
                       // arguments are not looked at.
                       return false;
            }
        }

        //Manual related
        if (_expression.withDetach() || (_expression.getText() != null &&  _expression.getText().contains("<undef>")))
        {
            errorLog    .append(name).append(" (manual definition) ").append(":")
                        .append(ResCvt.getString("VERIFY_DEFINE_DETACH"))
                        .append('\n');
            return false;

        }

        // There is no mode here, so the expression is always checked. An empty expression has no
        // words and passes.
        String exprText = _expression.getFormatedText();
        Matcher matcher = __WORD_ALPHANUM_PATTERN.matcher(exprText);
        StringBuffer buff = new StringBuffer();
        while ( matcher.find() )
        {
            String wordN = matcher.group( 1 );
            int ind = -1;
            try { ind = Integer.parseInt( wordN ); }
            catch ( NumberFormatException ex)
            { continue; /*just ignored, not index is detected*/}

            // With 2 arguments, "0|1" passes and "0|2" fails. Words that are not numbers, like
            // "x", are skipped.
            if ( ind < 0 || ind >= _args.size() )
            {
                errorLog.append(name).append(" (incorrect index) ").append( ": ").append(exprText).append('\n');
                return false;
            }
            matcher.appendReplacement( buff, _args.get( ind ).getFormatedText());
        }
        matcher.appendTail( buff );
        return retValue;
    }

    /**
     * based on compilText abstract methods
     *
     * @return the string where all indexes are replaced by arguments formated result
     */
    public String getFormatedText()
    {
        //Manual usage
        String expr = _expression.getFormatedText();

        //Automatic
        if (expr.trim().length() == 0)
        {
            // A blank expression stands for exactly one argument. With assertions off, extra
            // arguments are ignored and no arguments give "".
            assert(_args.size() == 1);
            if (_args.size() > 0)
                return _args.get(0).getFormatedText();
            else
                return "";
        }
        
        //Automatic & Manual
        Matcher matcher = __WORD_ALPHANUM_PATTERN.matcher(expr);
        StringBuffer buff = new StringBuffer();
        while ( matcher.find() )
        {
            String wordN = matcher.group( 1 );
            int ind = -1;
            try { ind = Integer.parseInt( wordN ); }
            catch ( NumberFormatException ex)
            { continue; /*just ignored, not index is detected*/}

            // This is enforced only with assertions enabled. Otherwise a bad index throws
            // IndexOutOfBoundsException, so isCorrect should pass first.
            assert((ind >= 0) && (ind < _args.size()) );

            String txt = _args.get( ind ).getFormatedText();
            matcher.appendReplacement( buff, Matcher.quoteReplacement( txt ) );
        }
        matcher.appendTail( buff );

        return buff.toString();
    }

    @Override
    public String toString()
    {
        return getFormatedText();
    }

    /***
     * Use alphanumerical ordering 
     */
    private static final Comparator ALPHA_COMPARATOR = new AlphanumComparator( true );

    @Override
    public int compareTo(Object o)
    {
        int retValue = -1;

        // Null or another type always gives -1. Otherwise sets are ordered alphanumerically on the
        // formatted text, so "2" comes before "10".
        if ( null != o && o instanceof OModelDataSet )
        {
             OModelDataSet this_one = this;
             OModelDataSet that_one = (OModelDataSet)o;

             String thL = this_one.toString();
             String thR = that_one.toString();
             retValue = ALPHA_COMPARATOR.compare( thL, thR );
        }
        return retValue;
    }

}
