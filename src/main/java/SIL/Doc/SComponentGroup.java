/*
 * Models a group of components inside a channel as a BDD variable, with a k setting and optional
 * common-cause failure (CCF) parameters stored as properties. Components are added through addSon
 * and read back through an unmodifiable view. Export goes through printDAG(buf, ccfBuf): the group
 * writes its own Boolean definition, each component then writes its own, and when the effective
 * beta is nonzero a CCF law is written to the second buffer. getVariableName reads the parent
 * channel, so the group must be attached to a channel before it is printed.
 */
package SIL.Doc;

import Bool.Doc.LambdaComputationMethod;
import Bool.Doc.LogCCF;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class SComponentGroup extends LogSILBDDVariable
{
    public static final String PROP_GROUPID = "grpid";
    public static final String PROP_PART_CONFIG_K = "cgfk";
    public static final String PROP_PART_ACTIVATE_CCF = "ccfactivate";
    public static final String PROP_PART_BETA_INTRA_GROUP = "beta";
    public static final String PROP_PART_CCF_PERIOD_AUTO = "ccfperiodauto";
    public static final String PROP_PART_CCF_PERIOD = "ccfperiod";
    public static final String ID_XML = "GROUP";

    
    public static enum GroupID implements EnumWithDesc
    {
        GROUP1("DLG_COMP_GROUP1"),

        GROUP2("DLG_COMP_GROUP2"),

        GROUP3("DLG_COMP_GROUP3"),

        GROUP4("DLG_COMP_GROUP4"),

        GROUP5("DLG_COMP_GROUP5"),

        GROUP6("DLG_COMP_GROUP6"),

        GROUP7("DLG_COMP_GROUP7"),

        GROUP8("DLG_COMP_GROUP8");

        private String _keyName;

        GroupID(String key)
        {
            _keyName = key;
        }

        public String getKey()
        {
            return _keyName;
        }

        public String getDesc()
        {
            return ResCvt.getString(_keyName);
        }

        public EnumWithDesc[] getValues()
        {
            return values();
        }
    };

    private final List<SLogComponent> _comps;

    /**
     * Sets the defaults: k of 1, CCF off, beta 2.0 (a percentage, see getEffectiveBeta), automatic
     * CCF period and a manual period of 52560. The name is the localized description of the group
     * id.
     */
    public SComponentGroup(SBDDVariable owner, GroupID groupID)
    {
        super(owner);
        _comps = new ArrayList<>();

        setProperty("Name", groupID.getDesc());
        setProperty(PROP_GROUPID, groupID);
        setProperty(PROP_PART_CONFIG_K, new CvtLong(1));
        setProperty(PROP_PART_ACTIVATE_CCF, new CvtBool(false));
        setProperty(PROP_PART_BETA_INTRA_GROUP, new CvtFloat(2.0));
        setProperty(PROP_PART_CCF_PERIOD_AUTO, new CvtBool(true));
        setProperty(PROP_PART_CCF_PERIOD, new CvtFloat(8760*6));
    }

    public int getDataType()
    {
        return DataTypes.SIF_GROUP;
    }

    /**
     * The copy starts without an owner; copy then brings over the properties and a clone of each
     * component.
     */
    public SComponentGroup clone()
    {
        SComponentGroup clone = new SComponentGroup(null, (GroupID)getProperty(PROP_GROUPID));
        clone.copy(this);
        return clone;
    }

    /**
     * Components are appended to any already present, so copying into a group that is not empty
     * keeps its old components.
     */
    public void copy(Logical source)
    {
        super.copy(source);

        if ((source instanceof SComponentGroup) == false) return;
        SComponentGroup srcGroup = (SComponentGroup) source;
        for (SLogComponent comp : srcGroup._comps)
            addSon(comp.clone());
    }

    /**
     * Example: a parent named X with GROUP2 gives "X_GROUP2". This throws if no parent channel is
     * set.
     */
    public String getVariableName()
    {
        StringBuffer s = new StringBuffer();
        s.append(getParent().getVariableName());
        s.append("_");
        s.append(((GroupID) getProperty(PROP_GROUPID)).name());
        return s.toString();
    }

    public String getCCFVariableName()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("CCF_");
        buf.append(getVariableName());
        return buf.toString();
    }

    /**
     * Returns null rather than an empty list when the group has no CCF, so callers must test for
     * null.
     */
    public List<String> getCCFVariablesList()
    {
        if (getEffectiveBeta() > 0.0)
        {
            List<String> list = new ArrayList<>();
            list.add(getCCFVariableName());
            return list;
        }
        else
            return null;
    }

    /**
     * A group with CCF off is always accepted; with CCF on, the check is done by
     * isCorrectMixedTest.
     */
    public boolean isCorrect(StringBuffer message, int correctFlag)
    {
        if (((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool())
            return isCorrectMixedTest(message, correctFlag);
        return true;
    }

    /**
     * DetCar is read from the first component, so an empty group throws here.
     */
    public Object getProperty(String name)
    {
        if (name.equals("DetCar"))
        {
            return _comps.get(0).getTrueProperty(name);
        }
        return super.getProperty(name);
    }

    /**
     * The count written is one less than the number of components. Example: k of 1 with three
     * components gives "1oo2".
     */
    public String getConfiguration()
    {
        int nbChildren = getSons().size() - 1;
        StringBuffer buf = new StringBuffer();
        buf.append(getProperty(PROP_PART_CONFIG_K));
        buf.append("oo");
        buf.append(nbChildren);
        return buf.toString();
    }

    /**
     * Beta is stored as a percentage, so the default 2.0 yields 0.02. A group with a single
     * component yields 0, because a common cause needs at least two components.
     */
    public double getEffectiveBeta()
    {
        if (((CvtBool) getProperty(PROP_PART_ACTIVATE_CCF)).Bool() == false) return 0.0;
        
        if (_comps.size() == 1) return 0.0;

        double beta = ((CvtFloat) getProperty(PROP_PART_BETA_INTRA_GROUP)).Float();
        return beta / 100.0;
    }

    public SChanel getParent()
    {
        return (SChanel) _parent;
    }

    /**
     * This is a read-only view; change the members through addSon and removeSon.
     */
    public List<SLogComponent> getSons()
    {
        return Collections.unmodifiableList(_comps);
    }

    protected List<String> getExportableProperties()
    {
        String[] props =
                new String[] { "Name", PROP_GROUPID, PROP_PART_ACTIVATE_CCF,
                        PROP_PART_BETA_INTRA_GROUP, PROP_PART_CCF_PERIOD_AUTO, PROP_PART_CCF_PERIOD,  
                        PROP_PART_CONFIG_K };
        return Arrays.asList(props);
    }

    public String getIdXML()
    {
        return ID_XML;
    }

    /**
     * Files whose base DTD version is below 8 carry no CCF or k attributes, so for them the
     * constructor defaults stay in place.
     */
    public void readExternalXML(Map attrs, XMLHelperReader helper)
            throws SAXParseException
    {
        readStringPropertyXML(attrs, helper, "Name", false);
        readEnumPropertyXML(attrs, helper, PROP_GROUPID, GroupID.class);

        if (helper.getBaseDtdVersion() >= 8)
        {
            readBoolPropertyXML(attrs, helper, PROP_PART_ACTIVATE_CCF);
            readFloatPropertyXML(attrs, helper, PROP_PART_BETA_INTRA_GROUP);
            readBoolPropertyXML(attrs, helper, PROP_PART_CCF_PERIOD_AUTO);
            readFloatPropertyXML(attrs, helper, PROP_PART_CCF_PERIOD);
            readLongPropertyXML(attrs, helper, PROP_PART_CONFIG_K);
        }
    }

    /**
     * Writes the group's failure formula. Example with components A, B and C and k of 1: "G := (A
     * | (B & C));", and with any other k the inner operator becomes "|". A single component is
     * written alone, and two components are joined by "|".
     */
    private void printDAG(Appendable buf) throws IOException
    {
        buf.append(getVariableName());
        buf.append(" := ");
        int nbChild = _comps.size();
        assert (nbChild > 0 && nbChild <= 3);
        if (nbChild == 1)
        {
            buf.append(_comps.get(0).getVariableName());
        }
        else if (nbChild == 2)
        {
            buf.append("(");
            buf.append(_comps.get(0).getVariableName());
            buf.append(" | ");
            buf.append(_comps.get(1).getVariableName());
            buf.append(")");
        }
        else if (nbChild == 3)
        {
            buf.append("(");
            buf.append(_comps.get(0).getVariableName());
            buf.append(" | ");

            buf.append("(");

            buf.append(_comps.get(1).getVariableName());
            buf.append((getLongProperty(PROP_PART_CONFIG_K) == 1) ? " & " : " | ");
            buf.append(_comps.get(2).getVariableName());
            buf.append(")");
            buf.append(")");
        }
        buf.append(";\n");
    }

    /**
     * Uses the same layout with spurious names, but for three components the inner operator is the
     * reverse of printDAG's: "|" when k is 1, "&" otherwise. The children then write their own
     * lines after the group's line.
     */
    public void printSpuriousDag(Appendable buf) throws IOException
    {
        buf.append(getSpuriousVarName());
        buf.append(" := ");
        int nbChild = _comps.size();
        assert (nbChild > 0 && nbChild <= 3);
        if (nbChild == 1)
        {
            buf.append(_comps.get(0).getSpuriousVarName());
        }
        else if (nbChild == 2)
        {
            buf.append("(");
            buf.append(_comps.get(0).getSpuriousVarName());
            buf.append(" | ");
            buf.append(_comps.get(1).getSpuriousVarName());
            buf.append(")");
        }
        else if (nbChild == 3)
        {
            buf.append("(");
            buf.append(_comps.get(0).getSpuriousVarName());
            buf.append(" | ");

            buf.append("(");

            buf.append(_comps.get(1).getSpuriousVarName());
            buf.append((getLongProperty(PROP_PART_CONFIG_K) == 1) ? " | " : " & ");
            buf.append(_comps.get(2).getSpuriousVarName());
            buf.append(")");
            buf.append(")");
        }
        buf.append(";\n");

        for (SLogComponent child : _comps)
            child.printSpuriousDag(buf);
    }

    /**
     * The group's definition comes before those of its components. Children receive both buffers,
     * and the group's CCF law is written only when getEffectiveBeta is nonzero.
     */
    public void printDAG(Appendable buf, Appendable ccfBuf) throws IOException
    {
        printDAG(buf);

        for (SLogComponent child : _comps)
            child.printDAG(buf, ccfBuf);

        if (getEffectiveBeta() != 0.) printDAGCCF(ccfBuf);
    }

    /**
     * Writes only the group's own line, with no components and no CCF.
     */
    public void printDAGModeComponent(Appendable buf) throws IOException
    {
        printDAG(buf);
    }

    /**
     * Emits "law CCF_<name> periodic-test (<lambda> * <beta>) <a> <b>;". Lambda comes from LogCCF,
     * using the document's LambdaDCCComputation option and only the SLogComponentSecActuator
     * instances found by getAllComponentsRec.
     */
    private void printDAGCCF(Appendable buf) throws IOException
    {
        buf.append("law ");
        buf.append(getCCFVariableName());
        buf.append(" periodic-test ");
        buf.append("(");
        
        LambdaComputationMethod lambdaComputationMethod = (LambdaComputationMethod)getDoc().getDocOptions().getProperty("Bool", "LambdaDCCComputation");
        List<SLogComponentSecActuator> composants = new ArrayList<>();
        for (SLogComponent comp : getAllComponentsRec())
            if (comp instanceof SLogComponentSecActuator)
                composants.add((SLogComponentSecActuator)comp);
        
        buf.append(String.valueOf(LogCCF.computeLambdaOfCCF(lambdaComputationMethod, composants, LAMBDA_DU_RETRIEVER)));
        buf.append(" * ");

        buf.append(String.valueOf(getEffectiveBeta()));
        buf.append(") ");
        
        double[] areas = null;
        // Automatic mode takes both values from SLogComponent.getT1T0ForCCF; manual mode uses the
        // stored period and 0 as the second value.
        if (getBoolProperty(PROP_PART_CCF_PERIOD_AUTO))
            areas = SLogComponent.getT1T0ForCCF(composants);
        else
        {
            areas = new double[2];
            areas[0] = getFloatProperty(PROP_PART_CCF_PERIOD);
            areas[1] = 0;
        }


        buf.append(String.valueOf(areas[0]));
        buf.append(" ");
        buf.append(String.valueOf(areas[1]));
        buf.append(";\n");
    }

    /**
     * A son that is not an SLogComponent raises ClassCastException.
     */
    public void addSon(SBDDVariable son)
    {
        _comps.add((SLogComponent) son);
    }

    public void removeSon(SBDDVariable son)
    {
        _comps.remove(son);
    }
}
