/*
 * Abstract base for the nodes of a tree of SIL BDD variables, each with a parent link and sons
 * supplied by subclasses. setParent and setDoc push this node and the document down into the sons.
 * Recursive helpers collect descendants, components or the nearest sons of a data type, and the
 * flag methods spread a DAG flag up or down, stopping where it is already set. XML output is a
 * template: an element named by getIdXML, whitelisted properties as attributes, then each son's
 * own XML nested inside.
 */
package SIL.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Doc.DagVariable;
import Bool.Law.LambdaRetriever;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import SIL.Res.ResSIL;
import SIL.Util.SBDDVariableUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class LogSILBDDVariable extends Logical implements
        WithSpuriousTrip, SBDDVariable, DagVariable
{

    // ---------------------------constantes-----------------------------------

    protected static final String BASE_NAME = "silBddVar";

    // ---------------------------attributs------------------------------------

    protected SBDDVariable _parent;

    // ---------------------------constructeurs--------------------------------

    public LogSILBDDVariable(SBDDVariable parent)
    {
        _parent = parent;

        // The Name property doubles as the key returned by getKey, so a new node starts with an
        // empty key until a name is set.
        setProperty("Name", "");
    }

    // ---------------------------selecteurs-----------------------------------

    public String getSpuriousVarName()
    {
        // For a variable named V1 this gives V1_Spurious, the default engine ID of a spurious
        // target.
        return getVariableName() + "_Spurious";
    }
    
    public abstract LogSILBDDVariable clone();

    public abstract void addSon(SBDDVariable son);

    public abstract void removeSon(SBDDVariable son);

    public String getExport()
    {
        return getVariableName();
    }

    public String getBaseName()
    {
        return BASE_NAME;
    }

    @Override
    public Object getKey()
    {
        return getProperty("Name");
    }

    @Override
    public final void setParent(LogSILBDDVariable parent)
    {
        // Each son is re-pointed at this node; for sons of this class that call in turn re-points
        // their own sons, so the whole subtree stays consistent.
        _parent = parent;
        for (SBDDVariable son : getSons())
            son.setParent(this);
    }

    // ---------------------------methodes-------------------------------------

    @Override
    public final void setDoc(Document doc)
    {
        super.setDoc(doc);
        // Each son must be a Logical; sons of this class pass the document on to their own sons,
        // so it reaches the whole subtree.
        for (SBDDVariable son : getSons())
            ((Logical) son).setDoc(doc);
    }

    public abstract void printDAGModeComponent(Appendable writerDag)
            throws IOException;

    @Override
    public final void flagDAGParent(long flag, boolean value, boolean flagSons)
    {
        // With flagSons true the parent is asked even if this node's flag was already set;
        // otherwise only when changeFlag reports a change. The parent is called with false, so the
        // climb stops at the first ancestor whose flag already has the value. A node that is also
        // a BooleanReference additionally passes the flag to
        // BooleanReferenceUtils.flagReferenceParent.
        if (flagSons || changeFlag(flag, value))
        {
            // demande à son parent de flager
            getParent().flagDAGParent(flag, value, false);

            // gère le cas des références
            if (this instanceof BooleanReference)
                BooleanReferenceUtils
                        .flagReferenceParent(this, flag, value);
        }
    }

    @Override
    public final void flagDAGChildren(long flag, boolean value,
            OptionsToolsInterface opt)
    {
        // Sons are visited only when this node's flag changed, so a subtree shared by several
        // parents is walked once per change.
        if (changeFlag(flag, value))
        {
            for (SBDDVariable son : getSons())
                son.flagDAGChildren(flag, value, opt);
        }
    }

    public SSIF getSif()
    {
        return SBDDVariableUtils.getSif(this);
    }

    public final List<SBDDVariable> getAllSonsRec()
    {
        // Pre-order list of every descendant, each node before its sons, excluding this node; a
        // node reached through several parents appears once per path.
        List<SBDDVariable> result = new ArrayList<SBDDVariable>();

        for (SBDDVariable son : getSons())
            fillSons(son, result, false);

        return result;
    }

    /**
     * Permet de récupérer tous les composants (SLogComponent) situés sous ce node.
     * Attention, si des composant sont utilisés plusieurs fois, ils seront dupliqués.
     */
    public final List<SLogComponent> getAllComponentsRec()
    {
        List<SLogComponent> result = new ArrayList<SLogComponent>();

        for (SBDDVariable son : getSons())
            fillSons(son, result, true);

        return result;
    }

    /**
     * The list is raw so the same helper fills both the SBDDVariable and the SLogComponent lists.
     * With componentOnly set, only SIF_COMP nodes are added, yet the walk still descends below
     * every node.
     */
    private void fillSons(SBDDVariable son, List result, boolean componentOnly)
    {
        if (!componentOnly || ((Logical) son).getDataType() == DataTypes.SIF_COMP)
            result.add(son);

        for (SBDDVariable sonsson : son.getSons())
            fillSons(sonsson, result, componentOnly);
    }

    /**
     * Returns the nearest descendants of the given data type: once a son matches, its subtree is
     * not searched. With son A of that type over grandson B of that type, only A is returned; this
     * node itself is never tested.
     */
    public final List<SBDDVariable> getSons(int datatype)
    {
        List<SBDDVariable> result = new ArrayList<SBDDVariable>();

        for (SBDDVariable son : getSons())
            getSons(son, result, datatype);

        return result;
    }

    public void getSons(SBDDVariable ddVar, List<SBDDVariable> result,
            int datatype)
    {
        if (((Logical) ddVar).getDataType() == datatype)
            result.add(ddVar);
        else
        {
            for (SBDDVariable grandSon : ddVar.getSons())
                getSons(grandSon, result, datatype);
        }
    }

    /**
     * @return false si ce sous-arbre mélange des composants à loi de type 2 et
     * des composants d'autres types ; le problème est alors ajouté à strbuf.
     */
    public boolean isCorrectMixedTest(StringBuffer strbuf, int types)
    {
        // An empty subtree passes; the LawType property of each component must be a CvtLong.
        List<? extends SLogComponent> allComps = getAllComponentsRec();

        boolean result = true;

        boolean hasTestedOnly = false;
        boolean hasNoTestedOnly = false;

        for (SLogComponent comp : allComps)
        {
            long lawType = ((CvtLong) (comp.getTrueProperty("LawType")))
                    .Long();
            // Components whose law type equals EXP_NO_TEST set hasTestedOnly and all others set
            // hasNoTestedOnly. The first time both are set, a line of the form name : message is
            // appended and the scan stops.
            if (lawType == SLogComponentActuSensor.EXP_NO_TEST)
                hasTestedOnly = true;
            else
                hasNoTestedOnly = true;

            if (hasNoTestedOnly && hasTestedOnly)
            {
                strbuf.append(getVariableName());
                strbuf.append(" : ");
                strbuf
                        .append(ResSIL
                                .getString("VERIFY_MIXED_LAW_TESTED_NOTTESTED_NO_DCC"));
                strbuf.append("\n");
                result = false;
                break;
            }
        }

        return result;
    }

    // --------------------------- passage XML ------------------------------

    protected final void printExponential(Appendable actuViewer,
            String variableName, double lambda) throws IOException
    {
        // Exactly zero writes law V constant 0; any other value writes law V exponential followed
        // by String.valueOf(lambda), so 1e-5 prints as 1.0E-5. Each line ends with a semicolon and
        // a newline.
        if (lambda == 0.)
        {
            actuViewer.append("law ");
            actuViewer.append(variableName);
            actuViewer.append(" constant ");
            actuViewer.append("0");
            actuViewer.append(";\n");
        }
        else
        {
            actuViewer.append("law ");
            actuViewer.append(variableName);
            actuViewer.append(" exponential ");
            actuViewer.append("");
            actuViewer.append(String.valueOf(lambda));
            actuViewer.append(";\n");
        }
    }

    public abstract String getIdXML();

    public final void writeExternalXML(IndentWriter writer) throws IOException
    {
        // Output is the opening tag with its attributes, a newline, the content one indent deeper,
        // then the closing tag with no trailing newline; writeXMLContent adds the newline after
        // each son.
        writer.write("<");
        writer.write(getIdXML());
        writer.write(" ");

        writeXMLAttributs(writer);

        writer.write(">");
        writer.write("\n");
        writer.addIndent(1);

        writeXMLContent(writer);

        writer.addIndent(-1);
        writer.write("</");
        writer.write(getIdXML());
        writer.write(">");
    }

    protected abstract List<String> getExportableProperties();

    protected void writeXMLAttributs(IndentWriter out) throws IOException
    {
        // Only keys listed by getExportableProperties are written, in the property map's iteration
        // order, each as a lower-cased key, an escaped value and a trailing space.
        Set entrySet = _properties.entrySet();

        List<String> exportableProps = getExportableProperties();

        for (Iterator it = entrySet.iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();

            if (!exportableProps.contains(key))
                continue;

            out.write(key.toLowerCase());
            out.write("=\"");
            out.write(XMLEscape.toXML(entry.getValue().toString(), true));
            out.write("\" ");
        }
    }

    protected void writeXMLContent(IndentWriter out) throws IOException
    {
        // Each son must be a Logical; its element is nested inside this one and followed by a
        // newline.
        for (SBDDVariable son : getSons())
        {
            ((Logical) son).writeExternalXML(out);
            out.write("\n");
        }
    }

    @Override
    public final void writePropertyXML(IndentWriter out, String prop)
            throws IOException
    {
        Object val = getProperty(prop);
        // An empty string value writes nothing; any other value is written as a space, then the
        // lower-cased key and the escaped value in quotes.
        if (val instanceof String && val.equals(""))
            return;
        out.write(" ");
        out.write(prop.toLowerCase());
        out.write("=\"");
        out.write(XMLEscape.toXML(getProperty(prop).toString(), true));
        out.write("\"");
    }

    @Override
    public final String toString()
    {
        return getVariableName();
    }

    public boolean isBooleanSonOfRef(DagVariable ref, List<Object> alreadyChecked)
    {
        alreadyChecked.add(this);
        // Walks up the parent chain from this node, adding each visited node, the match included,
        // to alreadyChecked. For C under B under A with ref B, a call on C adds C and B and
        // returns true; reaching a node with no parent gives false.
        if (this == ref)
            return true;
        else if (getParent() != null)
            return getParent().isBooleanSonOfRef(ref, alreadyChecked);
        else
            return false;
    }

    // ---------------------------divers----------------------------------------

    public List<String> getCCFVariablesList()
    {
        // Callers get null here, not an empty list.
        return null;
    }

    /**
     * Shared static retriever for lambda DU; any Logical passed must be an
     * SLogComponentActuSensor, or the cast throws ClassCastException.
     */
    protected static LambdaRetriever LAMBDA_DU_RETRIEVER = new LambdaRetriever()
    {
        @Override
        public double getLambda(Logical logical)
        {
            return ((SLogComponentActuSensor) logical).getLambdaDU();
        }
    };

}
