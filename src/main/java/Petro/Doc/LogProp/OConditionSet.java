/*
 * Holds a group of condition arguments with a mode (AND, OR or MANUAL) and a manual expression,
 * and renders them as one formatted text. In AND/OR mode getFormatedText joins the argument texts
 * with an operator. In MANUAL mode it replaces each integer word of the expression with the text
 * of the argument at that position. isCorrect checks the arguments and, in MANUAL mode only, the
 * expression and its indexes, and writes any failure to the error log. toString and compareTo both
 * work from that formatted text.
 */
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

/**Group of conditions, joined by AND, OR or a manual expression
 */
public class OConditionSet implements CvtCloneable, Comparable, LogPropParent, CompilFormater
{
    /*Expression help
     * if mode == manual : each integer word of the expression is an index in args
     * and is replaced by the formated text of that argument, e.g. (0|1)&~(2|3)
     */

    public static final Pattern __WORD_ALPHANUM_PATTERN = Pattern.compile("(\\w+)");

    /**
     * Property keys used by getProperty and setProperty; the mode and expression keys are also
     * used as XML property names.
     */
    public static final String PROP_EXPR = "expression";
    public static final String PROP_ARGS = "args";
    public static final String PROP_MODE = "mode";
    //And join conditions clauses //Or join  //handle manual expression
    public enum ConditionMode { AND, OR, MANUAL}

    /**
     * Order matters: a manual expression refers to arguments by position, so inserting or removing
     * an argument changes what every later index means.
     */
    protected List<FormatLogicals> _args;                   /// List of each logical conditions (for ex: "elec failure"
    //allowed format:
    // (0|5)&~1 <-> (0 or 5) and not nodes 1

    protected FormatLogicals _expression;            //Manual expression
    protected ConditionMode _mode = ConditionMode.AND; //How to load text from sub texts




    /**
     * creates new instance with an empty expression and no arguments
     */
    public OConditionSet()
    {
        // The expression starts as empty text rather than null, so equals, copy and getAllFls can
        // dereference it without a check.
        _expression = new FormatLogicals("");
        _args = new ArrayList<FormatLogicals>();
    }

    @Override
    public Object clone()
    {
        OConditionSet retValue = new OConditionSet();
        // copy appends to _args, so it gives an exact copy only on a fresh instance, whose list
        // the constructor leaves empty.
        retValue.copy(this);
        return retValue;
    }

    protected void copy(OConditionSet some)
    {
        _mode = some._mode;
        // Each FormatLogicals is cloned, so editing the clone does not change the source.
        _expression = some._expression.clone();
        for (FormatLogicals arg : some._args)
            _args.add(arg.clone());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;

        if (obj == this)
            return true;

        if (!(obj instanceof OConditionSet))
            return false;

        OConditionSet some = (OConditionSet) obj;

        if (_mode != some._mode)
            return false;

        // The expression is compared even in AND/OR mode, where it does not affect the text, so
        // two sets that print the same can still be unequal.
        if (_expression.equals(some._expression) == false)
            return false;
        
        // List equality compares the arguments pairwise in order.
        return _args.equals(some._args);
    }

    @Override
    public void compilFormat(FormatLogsCompiler compiler)
    {
        // The null check covers an expression that setProperty has replaced with null.
        if (_expression != null)
            compiler.action(_expression);
        for (FormatLogicals arg : _args)
            compiler.action(arg);
    }

    public List<FormatLogicals> getAllFls()
    {
        List<FormatLogicals> retValue = new ArrayList<FormatLogicals>();
        // Arguments come first and the expression last, whatever the mode.
        retValue.addAll(_args);
        retValue.add(_expression);
        return retValue;
    }

    public boolean isEmpty()
    {
        // Emptiness depends only on the arguments; a non-empty expression with no arguments still
        // counts as empty.
        return _args.isEmpty();
    }

    public Object getProperty(String property)
    {
        switch (property)
        {
            case PROP_MODE:
                return _mode;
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
        // Returns the previous value, or null for an unknown name, which leaves the state
        // unchanged.
        Object retValue = null;

        switch (name)
        {
            case PROP_MODE:
                retValue = _mode;
                // A value of the wrong type throws ClassCastException before the field is
                // assigned.
                _mode = (ConditionMode) value;
                break;
            case PROP_EXPR:
                retValue = _expression;
                _expression = (FormatLogicals) value;
                break;
            case PROP_ARGS:
                retValue = _args;
                // The list is stored by reference, so later changes made by the caller show
                // through.
                _args = (List<FormatLogicals>) value;
                break;
            default:
                break;
        }

        return retValue;
    }

    //*************************************************************************
    //* File methods

    public static final String ID_XML = "conditions";

    /** write to xml file */
    public void writeExternalXML (IndentWriter writer, String forcedName ) throws IOException
    {
        // With no arguments nothing is written, so an empty set's mode and expression are not
        // saved.
        if (_args.size() > 0)
        {
            writer.append("<" + ID_XML);
            LogXMLUtils.writePropertyXML(writer, "name", forcedName);
            LogXMLUtils.writeEnumPropertyXML(writer, PROP_MODE, _mode);
            writer.append(">\n");
            writer.addIndent(1);

            //if manual mode write expression
            if (_mode == ConditionMode.MANUAL)
                LogXMLUtils.writeFLProperty(writer, PROP_EXPR, "", _expression);

            //Write all text sub parts
            LogXMLUtils.writeFLProperties(writer, PROP_ARGS, "", _args);

            writer.addIndent(-1);
            writer.append("</" + ID_XML + ">\n");
        }
    }

    public void readAttributsXML(Map xmlAttributs, XMLHelperReader xmlHR) throws SAXParseException 
    {
        // Only the mode comes from the attributes; the expression and arguments are written as
        // child elements, not attributes.
        _mode = (ConditionMode) LogXMLUtils.readEnumPropertyXML(xmlAttributs, xmlHR,
                PROP_MODE, OConditionSet.ConditionMode.class );
    }

    /**
     * based on compilFormat abstract methods
     * Detect each index and replace accordingly
     *
     * @return if format is correct, in the meaning of RBD compile format
     */
    public boolean isCorrect(StringBuffer errorLog, int index, String name)
    {
        boolean retValue = true;

        // Arguments are checked before the expression, and the first bad argument stops the check,
        // with its index in the message.
        for (int i = 0; i < _args.size(); i++)
        {
            FormatLogicals arg = _args.get(i);
            if (arg.withDetach() || (arg.getText() != null &&  arg.getText().contains("<undef>")))
            {
                errorLog.append(name).append(" (").append(i).append(") :")
                        .append(ResCvt.getString("VERIFY_DEFINE_DETACH"))
                        .append('\n');
                       return false;
            }
        }

        // The expression is validated only in MANUAL mode, because the other modes ignore it.
        if (_mode == ConditionMode.MANUAL)
        {
            if (_expression.withDetach() || (_expression.getText() != null &&  _expression.getText().contains("<undef>")))
            {
                errorLog.append(name).append(" (manual definition) ").append(":")
                                       .append(ResCvt.getString("VERIFY_DEFINE_DETACH"))
                                       .append('\n');
                                      return false;

            }

            // Example: with expression "(0|1)&~2" and three arguments, the words 0, 1 and 2 all
            // parse and fall in range; with only two arguments, "2" fails with an incorrect index
            // message.
            String exprText = _expression.getFormatedText();
            Matcher matcher = __WORD_ALPHANUM_PATTERN.matcher(exprText);
            StringBuffer buff = new StringBuffer();
            while (matcher.find())
            {
                String wordN = matcher.group(1);
                int ind = -1;
                try
                {
                    // Words that are not integers, such as names, are skipped and left unchecked.
                    ind = Integer.parseInt(wordN);
                }
                catch ( NumberFormatException ex)
                {
                    continue; //just ignored, not index is detected
                }

                if (ind < 0 || ind >= _args.size() )
                {
                    errorLog.append(name).append(" (incorrect index) ").append(": ").append(exprText).append('\n');
                    return false;
                }
                matcher.appendReplacement(buff, _args.get(ind).getFormatedText());
            }
            matcher.appendTail(buff);
        }

        return retValue;
    }

    /**
     * based on compilText abstract methods
     *
     * @return the string where all indexes are replaced by arguments formated result
     */
    public String getFormatedText()
    {
        if (_mode != ConditionMode.MANUAL)
        {
            // Example: arguments "a", "b" and "c" in OR mode give "a | b | c"; with no arguments
            // the result is the empty string.
            String opp = _mode == ConditionMode.AND ? " & " : " | ";
            StringBuffer buff = new StringBuffer();
            for (int i = 0, n = _args.size(); i < n; i++)
            {
                buff.append(_args.get(i).getFormatedText());
                // The operator goes only between items, never after the last one.
                if (i + 1 < n)
                    buff.append(opp);
            }
            return buff.toString();
        }

        //Manual related
        String expr = _expression.getFormatedText();

        // Example: expression "(0|1)&~2" with arguments A, B and C gives "(A|B)&~C"; the operators
        // and parentheses are copied through unchanged.
        Matcher matcher = __WORD_ALPHANUM_PATTERN.matcher(expr);
        StringBuffer buff = new StringBuffer();
        while (matcher.find())
        {
            String wordN = matcher.group(1);
            int ind = -1;
            try
            {
                ind = Integer.parseInt(wordN);
            }
            catch (NumberFormatException ex)
            {
                continue; //just ignored, not index is detected
            }

            // The assertion runs only when assertions are enabled; otherwise an out-of-range index
            // throws IndexOutOfBoundsException from get. A word with leading zeros such as "01"
            // parses as 1.
            assert((ind >= 0) && (ind < _args.size()));

            String txt = _args.get(ind).getFormatedText();
            matcher.appendReplacement(buff, txt);
        }
        // Copies the text after the last match, so trailing characters of the expression are kept.
        matcher.appendTail(buff);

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
        // For null or any other type the result stays -1, so this set orders before such objects.
        int retValue = -1;

        if ( null != o && o instanceof OConditionSet )
        {
             OConditionSet this_one = this;
             OConditionSet that_one = (OConditionSet)o;

             String thL = this_one.toString();
             String thR = that_one.toString();
             // Compares the formatted texts alphanumerically, so runs of digits are taken as
             // numbers, e.g. "c2" sorts before "c10".
             retValue = ALPHA_COMPARATOR.compare( thL, thR );
        }
        return retValue;
    }

}
