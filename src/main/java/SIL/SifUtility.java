package SIL;

import Bool.WithBooleanReference;

import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.CvtDimension;

import SIL.Doc.SLogComponent;
import SIL.Res.ResSIL;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Some static methods to check the inputs of the SIF forms
 */
public class SifUtility
{

    /**
     * Static methods to check that a reference is valid
     * @param doc the Cvt document
     * @param isALog boolean indicating if the checked component is a reference to a SLog Component (true) or a numerical value (false)
     * @param  box        the component on which the test is done
     * @param refC the value which is checked
     * @throws Cvt.Box.DialogException If any problem occurs
     */
    public static void verifyReference(Document doc, boolean isALog, JComponent box,
                               WithBooleanReference refC) throws DialogException
    {
        // The default color is remembered per component class, not per instance. The first call
        // for a class stores its background before it is painted red, so the stored color is never
        // the red one.
        Color buttonColor = _defaultColors.get(box.getClass());
        if (buttonColor == null)
        {
            buttonColor = box.getBackground();
            _defaultColors.put(box.getClass(), buttonColor);
        }
        // The box stays red if any check below throws. Its color is restored only when every check
        // passes.
        box.setBackground(Color.RED);

        if (isALog)
        {

            // With isALog true, refC must be an SLogComponent and box a JComboBox holding
            // SLogComponent items, or the casts fail. A null selection fails at the canBeLinkedTo
            // call.
            SLogComponent sourceRefC = (SLogComponent) refC;
            SLogComponent targetRefC = (SLogComponent) ((JComboBox) box).getSelectedItem();

            ArrayList<SLogComponent> listeLog = new ArrayList<SLogComponent>();
            boolean bCanBeLinked = targetRefC.canBeLinkedTo(sourceRefC, listeLog);
            if (!bCanBeLinked)
            {
                StringBuffer mess0 = new StringBuffer();
                mess0.append(ResCvt.msgFormat("DLG_MSG_BOOL_REF_LOOP_DETECTED_MF",sourceRefC, targetRefC));
                mess0.append("\n");
                // listeLog is shown in reverse order after the loop message.
                Collections.reverse(listeLog);
                mess0.append(listeLog.toString());
                mess0.append("\n");
                throw new DialogException(mess0.toString(), box);
            }
        }

        // Reached only when no exception was thrown.
        box.setBackground(_defaultColors.get(box.getClass()));
    }

    /**
     * Static methods to check that a parameter is correct (ie : double, in a certain period of time and with a certain dimension)
     * @param isADouble indicate if the value is also checked against its dimension and the min, max and excluded values (true) or not (false)
     * @param box        the component on which the test is done
     * @param doc the Cvt document
     * @param value the value which is checked
     * @param dim the dimension of the potential LogVariable
     * @param testVMin bollean to indicate if a min value has to be defined (true) or not (false)
     * @param vMin potential min values (should only be defined if TestVMin is true)
     * @param testVMax bollean to indicate if a max value has to be defined (true) or not (false)
     * @param vMax potential max values (should only be defined if testVMax is true)
     * @param excludedVal list of value excluded
     * @throws DialogException If any problem occurs
     */
    public static void verifyParameter(boolean isADouble, JComponent box, Document doc, Object value, CvtDimension dim, 
                                        boolean testVMin, double vMin, boolean testVMax, double vMax,
                                        double... excludedVal) throws DialogException
    {

        Color buttonColor = _defaultColors.get(box.getClass());
        if (buttonColor == null) 
        {
            buttonColor = box.getBackground();
            _defaultColors.put(box.getClass(), buttonColor);
        }
        box.setBackground(Color.RED);

        Double objDouble = null;
        LogVar objLogV = null;

        // This runs even when isADouble is false, so the value must always be a known variable
        // name or a parsable number.
        Object obj2check = firstCheckObject(box, doc.getLogicalManager(), value);

        if (isADouble) // On a le droit de prendre double ou logvar
        {
            secondCheckObject(box, doc, obj2check, dim, testVMin, vMin, testVMax, vMax, excludedVal);
        }

        box.setBackground(_defaultColors.get(box.getClass()));
    }

//============================================================================================//
// PRIVATE Method
//============================================================================================//

    private static Object firstCheckObject(JComponent source, DataManager dm, Object valueToTest) throws DialogException
    {
        LogVar objLogV = null;
        Double objDouble = null;

        // Name lookup comes before number parsing, so a variable whose name also parses as a
        // number is taken as the variable.
        objLogV = getLogVar(dm, valueToTest, DataTypes.CSTS);
        if (null != objLogV) { return objLogV; }

        objDouble = getNumber(valueToTest);
        if (null != objDouble) { return objDouble; }

        // A null value fails both lookups and ends here.
        throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), source);
    }

    private static void secondCheckObject(JComponent source, Document doc, Object value, CvtDimension dim, 
                                        boolean testVMin, double vMin, boolean testVMax, double vMax,
                                        double[] excludedVal) throws DialogException
    {
        assert (value instanceof LogVar) || (value instanceof Double);
        double value2check = 0;
        if (value instanceof LogVar) 
        {
            // Only variables are checked against dim. A plain number is never checked for its
            // dimension.
            if (!hasLogicalGoodProperty((LogVar)value, "Dimension", dim)) {
            throw new DialogException(ResSIL.getString("DLG_MSG_NOT_GOOD_DIMENSION"), source);
            }
            // A variable is checked with its value in the application's current mode.
            value2check = ((LogVar)value).getValue(doc.getAppl().getCurrentMode()).Float();
        }
        else {
            value2check = ((Double)value).doubleValue();
        }

        // Both bounds are inclusive: a value equal to vMin or vMax passes.
        if (testVMin) // On controle les valeurs min
        {
            if (!(value2check >= vMin)) 
                throw new DialogException(ResSIL.getString("DLG_MSG_VALUE_TO_SMALL")
                                        + formatDoubleValue(vMin) + ".",  source);
        }
        if (testVMax) // On controle les valeurs max
        {
            if (!(value2check <= vMax))
                throw new DialogException(ResSIL.getString("DLG_MSG_VALUE_TO_BIG")
                                        + formatDoubleValue(vMax) + ".", source);
        }
        // excludedVal must not be null; an empty array excludes nothing. The match is exact double
        // equality.
        for (int i=0; i<excludedVal.length; i++) // On controle les valeurs non permises
        {
            if (value2check == excludedVal[i] || Double.isNaN(value2check)) 
                throw new DialogException(ResSIL.getString("DLG_MSG_VALUE_FORBIDDEN"), source);
        }
    }

    private static LogVar getLogVar(DataManager dm, Object val, int type)
    {
        LogVar res;
        // Returns null for a null val. Otherwise it returns the result of findByName for the given
        // type, cast to LogVar.
        assert (DataTypes.CSTS == type) || (DataTypes.VARS == type);
        if (null != val) {
            res = (LogVar)dm.findByName(type, val.toString());
            return res;
        }
        return null;
    }
    /**
     * Any parse failure gives null rather than an exception. Double.parseDouble also accepts
     * surrounding whitespace and text such as "NaN" or "Infinity".
     */
    private static Double getNumber(Object val)
    {
        Double res;
        if (null != val) {
            try { 
                res = new Double(Double.parseDouble(val.toString()));
                return res;
            }
            catch(Exception e) {
                return null;
            }
        }
        return null;

    }

    /**
     * Whole numbers are shown without a fraction: 5.0 gives Integer 5, while 2.5 stays 2.5. A
     * value beyond int range, such as 3e10, keeps its fraction-less difference non-zero and stays
     * a Double.
     */
    private static Object formatDoubleValue(double val)
    {
        if (0.0 != (val - (int)val))
            return new Double(val);
        else 
            return new Integer((int)val);
    }

    /**
     * Returns false when logical is null. trueProp must not be null, since equals is called on it.
     */
    private static boolean hasLogicalGoodProperty(Logical logical, String propName, Object trueProp)
    {
        if (null != logical) {
            return trueProp.equals(logical.getProperty(propName));
        }
        return false;
    }

// Private member variables
    private static Map<Class,Color> _defaultColors = new HashMap<Class,Color>();
}
