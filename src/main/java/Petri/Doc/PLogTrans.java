/*
 * Represents a Petri net transition: a delay law, a guard expression (MsgIn), an assignment
 * expression (MsgOut), memory and history flags, and a validity flag used during simulation. The
 * constructor gives each property a default, and the XML reader and writer, the format compiler,
 * the correctness check and the Moca exporter then read them back through getProperty. Links come
 * from the inherited link list. Incoming links are those whose destination is this node, and
 * outgoing links are those whose source is this node, sorted by destination. A single static
 * action descriptor states which bulk actions apply to all transitions.
 */
package Petri.Doc;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComparator.LogComparatorNode;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import Petri.Res.ResPetri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.xml.sax.SAXParseException;

public class PLogTrans extends PLogNode {
    // ************************************************************************* 
    // ***************************** Definitions des attributs ***************** 
    // ************************************************************************* 
    public static final String PROP_GUARD = "MsgIn";

    public static final String PROP_AFFECTATION = "MsgOut";

    public static final String PROP_DELAY = "Delay";

    public static final String PROP_MEMORY = "Memory";

    public static final String PROP_HISTO = "Histo";

    public static final String PROP_ISVALID = "IsValid";

    public static final String MOCA_IDX = "Moca.Idx";

    // ************************************************************************* 
    // ****************************** Donnees membres ************************** 
    // ************************************************************************* 


    //boolean pour la simulation: indique si la transition est valide
    protected boolean _isValid;

    // ************************************************************************* 
    // ****************************** Constructeurs **************************** 
    // ************************************************************************* 
    public PLogTrans() {
        super();

        // The default delay is a law from the manager registered as Delay10, created with argument
        // -1; setInitialDelay replaces it later.
        setProperty(PLogTrans.PROP_DELAY, LawManager.getManager("Delay10").createLaw(-1));
        setProperty(PROP_MEMORY, new CvtBool(false));
        setProperty(PROP_HISTO, new CvtBool(false));
        // Empty guard and assignment texts are the defaults. While a text stays empty,
        // writeExternalXML omits its msg-in or msg-out element and printToMoca omits ?M or !M.
        setProperty(PROP_GUARD, new FormatLogicals(""));
        setProperty(PROP_AFFECTATION, new FormatLogicals(""));
        setProperty("AutoName", new CvtBool(true));
        _isValid = false;
    }


    // ************************************************************************* 
    // ****************************** Methodes generales *********************** 
    // ************************************************************************* 
    public int getDataType() {
        return DataTypes.TRANSS;
    }

    public String getBaseName() {
        return "Tr";
    }

    public Logical clone() {
        PLogTrans ptrans2 = new PLogTrans();
        ptrans2.copy(this);
        return ptrans2;
    }


    public void setInitialDelay(Law l) {
        // Calls the parent setProperty directly and bypasses this class's override; the override
        // only intercepts Valid, so for Delay the result is the same.
        super.setProperty(PLogTrans.PROP_DELAY, l);
    }

    // ************************************************************************* 
    // ****************************** Persistence ****************************** 
    // ************************************************************************* 
    public void readExternalXML(Map att, XMLHelperReader reader)
            throws SAXParseException {
        super.readExternalXML(att, reader);
        // Runs after the parent reader, so these two flags are set last; they match the hist and
        // mem attributes that writeAttributXML emits.
        setProperty(PROP_HISTO, new CvtBool(att.get("hist")));
        setProperty(PROP_MEMORY, new CvtBool(att.get("mem")));
    }

    public void writeAttributXML(IndentWriter out)
            throws IOException {
        super.writeAttributXML(out);
        // The t attribute is left open on purpose: each optional attribute first closes the
        // previous quote, and the final write closes the last one. For example, memory true and
        // history false gives t="tr" mem="true".
        out.write(" t=\"tr");
        String value = getProperty(PROP_MEMORY).toString();
        // Flags are compared as text, so any value whose text is not exactly false gets written.
        if (!"false".equals(value)) {
            out.write("\" mem=\"");
            out.write(value);
        }
        value = getProperty(PROP_HISTO).toString();
        if (!"false".equals(value)) {
            out.write("\" hist=\"");
            out.write(value);
        }
        out.write("\"");
    }

    public void writeExternalXML(IndentWriter out) throws IOException {
        out.write("<node ");

        writeAttributXML(out);

        out.write(">\n");

        out.addIndent(1);
        // The delay is always written; the guard and assignment are written only when their text
        // is non-empty.
        out.write("<delay>");
        ((Law) getProperty(PROP_DELAY)).writeExternalXML(out);
        out.write("</delay>\n");

        String fl = ((FormatLogicals) getProperty(PROP_GUARD)).getText();
        String fl2 = ((FormatLogicals) getProperty(PROP_AFFECTATION)).getText();

        if (!fl.equals("")) {
            out.write("<msg-in>");
            ((FormatLogicals) getProperty(PROP_GUARD)).writeExternalXML(out);
            out.write("</msg-in>");
            out.write("\n");
        }

        if (!fl2.equals("")) {
            out.write("<msg-out>");
            ((FormatLogicals) getProperty(PROP_AFFECTATION)).writeExternalXML(out);
            out.write("</msg-out>");
            out.write("\n");
        }

        out.addIndent(-1);
        out.write("</node>");
    } // methode writeExternalXML


    // ************************************************************************* 
    // ****************************** Manip des donnees ************************ 
    // ************************************************************************* 


    public Object setProperty(String name, Object value) {
        // Valid maps onto the _isValid field rather than the property store. The previous value
        // comes back as a CvtBool, following the setProperty convention of returning the old
        // value.
        if (name.equals("Valid")) {
            boolean bTmp = _isValid;
            _isValid = ((CvtNumber) value).Bool();
            return bTmp ? CvtBool.True : CvtBool.False;
        }
        return super.setProperty(name, value);
    }

    public Object getProperty(String name) {
        if (name.equals("Valid"))
            return _isValid ? CvtBool.True : CvtBool.False;
        return super.getProperty(name);
    }

    public boolean isTransition() {
        return true;
    }

    protected void setValid(boolean valid) {
        _isValid = valid;
    } // methode setvalid

    public boolean isValid() {
        return _isValid;
    }

    // ************************************************************************* 
    // ****************************** Compilation des logiques ***************** 
    // ************************************************************************* 
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);

        // Guard, assignment and delay law are compiled in that order, after the inherited
        // properties.
        compiler.action((FormatLogicals) getProperty(PROP_GUARD));
        compiler.action((FormatLogicals) getProperty(PROP_AFFECTATION));
        ((Law) getProperty(PROP_DELAY)).compile(compiler);
    }

    // ****************************************************************************
    // ************************** Gestion des liens *******************************
    // ****************************************************************************

    /**
     *
     * @return La liste des liens sortant de la transition, tries par destination
     */
    public java.util.ArrayList<LogLink> getOutLinks()
    {
        // Because the TreeMap is keyed by destination and ordered by LogComparatorNode, the result
        // comes out sorted by destination. Two links to the same destination collapse into one,
        // with the later link in _links replacing the earlier one.
        Map<Logical, PLogLink> ret = new TreeMap<>(new LogComparatorNode());
        for (PLogLink link : (ArrayList<PLogLink>) (ArrayList) _links) {
            if (link.getSrc() == this) {
                ret.put(link.getDest(), link);
            }
        }

        return new ArrayList(ret.values());
    }


    // ************************************************************************* 
    // ****************************** Cvt->Moca ******************************** 
    // ************************************************************************* 

    /**
     * Ecrit la transition au format Moca
     * @param o la sortie
     */
    public void printToMoca(Appendable o)
            throws IOException {
        // Builds one TR line: incoming arcs after AM as source-and-weight pairs, then outgoing
        // arcs after AV in destination order, then the guard after ?M and the assignment after !M
        // when they are non-empty. A second line holds LOI, the delay law and the optional HISTO
        // and MEM flags. For example, one input of weight 1 and one output of weight 2 gives TR:
        // id AM src 1 AV dest 2.
        boolean deja;
        o.append("  TR: ");
        o.append(getExport());
        deja = false;
        for (PLogLink link : (ArrayList<PLogLink>) (ArrayList) _links) {
            if (link.getDest() == this) {
                // deja makes the AM keyword appear once, and only when there is at least one
                // incoming link.
                if (!deja) {
                    o.append(" AM");
                    deja = true;
                }
                o.append(" ");
                o.append(link.getSrc().getExport());
                o.append(" ");
                o.append(link.getProperty("Weight").toString());
            }
        }

        deja = false;

        for (PLogLink link : (ArrayList<PLogLink>) (ArrayList) getOutLinks()) {
            if (!deja) {
                o.append(" AV");
                deja = true;
            }
            o.append(" ");
            o.append(link.getDest().getExport());
            o.append(" ");
            o.append(link.getProperty("Weight").toString());
        }
        String str = getProperty(PROP_GUARD).toString();
        if ((str != null) && (str.length() > 0)) {
            o.append(" ?M ");
            o.append(str);
        }

        str = getProperty(PROP_AFFECTATION).toString();
        if ((str != null) && (str.length() > 0)) {
            o.append(" !M ");
            o.append(str);
        }

        o.append("\n   LOI ");
        o.append(getProperty(PROP_DELAY).toString());
        // HISTO and MEM are written only when the flag equals CvtBool.True.
        if (getProperty(PLogTrans.PROP_HISTO).equals(CvtBool.True))
            o.append(" HISTO");
        if (getProperty(PLogTrans.PROP_MEMORY).equals(CvtBool.True))
            o.append(" MEM");
        o.append("\n");
    }


    public boolean isCorrect(StringBuffer erreur, int nature) {
        // Each failed check sets validity to false and appends its own line to erreur, so every
        // problem is reported instead of stopping at the first.
        boolean validity = super.isCorrect(erreur, nature);
        Law delay = (Law) getProperty(PROP_DELAY);

        if (!delay.isCorrect(erreur, nature)) {
            validity = false;
            erreur.append(" : ");
            erreur.append(getExport());
            erreur.append(" [Delay ");
            delay.write(erreur);
            erreur.append("]\n");
        }

        FormatLogicals guard = (FormatLogicals) getProperty(PROP_GUARD);
        // A guard with a detached reference makes the transition invalid.
        if (guard.withDetach()) {
            validity = false;
            erreur.append(ResPetri.getString("VERIFY_TRANS_GUARD_INVALID"));
            erreur.append(" : ");
            erreur.append(getExport());
            erreur.append(" [");
            erreur.append(guard.getFormatedText());
            erreur.append("]\n");
        }

        FormatLogicals affect = (FormatLogicals) getProperty(PROP_AFFECTATION);
        if (affect.withDetach()) {
            validity = false;
            erreur.append(ResPetri.getString("VERIFY_TRANS_AFFECT_INVALID"));
            erreur.append(" : ");
            erreur.append(getExport());
            erreur.append(" [");
            erreur.append(affect.getFormatedText());
            erreur.append("]\n");
        }

        return validity;
    }

    static public GlobalActionType getGlobalAction() {
        return _globalAction;
    }

    static protected GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(DataTypes.TRANSS) {
        public String getTypeName() {
            return ResPetri.getString("GLOBAL_TRANSS");
        }

        // Returns false for action codes 4 and 16, and true for every other code.
        public boolean canAction(int action) {
            switch (action) {
                case 4:
                case 16:
                    return false;
            }
            return true;
        }
    };


}
