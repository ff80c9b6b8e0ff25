/*
 * Represents a logic gate node whose operator and options live in the generic property map, under
 * keys such as the type code, k, the at-most bound, If/Then/Else sons, behavior and target value.
 * The constructor sets defaults. readExternalXML only overrides attributes that are present, and
 * writeAttributXML leaves out values equal to those defaults, so the two must agree. isCorrect,
 * canConnect and findLoop check the graph formed through getPreviousNodes (sons) and getNextNodes
 * (parents). printEquation turns the gate into a one-line textual equation over its sons' variable
 * names. getProba reads the gate's probability from the document's default case analysis.
 */
package Tree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDComputeTypes;
import Bool.Doc.DagVariable;
import Bool.LogNodeUtils;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;
import Computation.WrongResultsComputationException;

import Cvt.Att.AttValues;
import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import Tree.Res.ResTree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

//==================================================================
/**
 * Classe associee aux blocs.
 */
public class LogGate extends LogNode implements BooleanReference {

    // types d'operateurs
    public static final int AND = 1;
    /**
     * Type codes are stored as a CvtLong under PROPERTY_TYPE and compared through Long(). OR is
     * the constructor default and the one value writeAttributXML omits.
     */
    public static final int OR = 0;

    public static final int KOFN = 2;
    public static final int RMK = 3;
    public static final int NEG = 4;
    public static final int XOR = 5;
    public static final int NOR = 6;
    public static final int NAND = 7;
    public static final int ITE = 8;
    public static final int CARD = 9;


    // noms de base des operateurs
    public static final String BASE_NAME_AND = "And";
    public static final String BASE_NAME_OR = "Or";
    public static final String BASE_NAME_KOFN = "KOutOfN";

    public static final String BASE_NAME_RMK = "Rmk";
    public static final String BASE_NAME_NEG = "Neg";

    public static final String BASE_NAME_XOR = "Xor";
    public static final String BASE_NAME_NOR = "Nor";
    public static final String BASE_NAME_NAND = "Nand";
    public static final String BASE_NAME_ITE = "Ite";

    public static final String BASE_NAME_CARD = "Card";

    /**
     * Property keys used with setProperty/getProperty; PROPERTY_KOFN holds k for both KOFN and
     * CARD gates, and PROPERTY_AT_MOST is the upper bound used only by CARD.
     */
    public static final String PROPERTY_BEHAVIOR = "Behavior";
    public static final String PROPERTY_TYPE = "Type";

    public static final String PROPERTY_KOFN = "KofN";
    public static  final String PROPERTY_AT_MOST = "AtMost";

    public static final String PROPERTY_IF = "SonIf";
    public static final String PROPERTY_THEN = "SonThen";
    public static final String PROPERTY_ELSE = "SonElse";

    public static final String PROPERTY_TARGET_VALUE = "TgtValue";

    /**
     * Script-side names that getPropertyID maps to the internal property keys KofN and TgtValue.
     */
    public static final String SCRIPT_KOON = "koon";
    public static final String SCRIPT_TARGET_VALUE = "target";

    // contains script key words  e.g. (koon, target, ...)
    private static List<String> __script_ket_words = null;

    /**
     * Every new gate starts as an OR with k = 1, at-most = 1, default behavior, empty If/Then/Else
     * formats, automatic naming and target value 0.0; readExternalXML and clone rely on these
     * defaults being in place.
     */
    public LogGate () {
        this.setProperty(PROPERTY_TYPE, new CvtLong ((long) OR));
        this.setProperty(PROPERTY_KOFN, new CvtLong (1L));
        this.setProperty(PROPERTY_AT_MOST, new CvtLong (1L));
        this.setProperty(PROPERTY_BEHAVIOR, ComputeBehavior.DEFAULT);
        this.setProperty(PROPERTY_IF, new FormatLogicals(""));
        this.setProperty(PROPERTY_THEN, new FormatLogicals(""));
        this.setProperty(PROPERTY_ELSE, new FormatLogicals(""));
        this.setProperty("AutoName", new CvtBool (true));
        this.setProperty(PROPERTY_TARGET_VALUE, new CvtFloat (0.0));
    }
   
    /**
     * Translates a script name to a property key: "koon" gives KofN and "target" gives TgtValue,
     * and any other name goes to the parent mapping.
     */
    public String getPropertyID(String name) {
        if (SCRIPT_KOON.equals(name)) {
            return PROPERTY_KOFN;
        } if (SCRIPT_TARGET_VALUE.equals(name)) {
            return PROPERTY_TARGET_VALUE;
        }
        else
            return super.getPropertyID(name);
    }


    
    /**
     * The list is built on the first call and stored in a static field, so every gate returns the
     * same list object and a change made by one caller is seen by all.
     */
    public List<String> getScriptKeyWords() {
        if(__script_ket_words == null) {
            __script_ket_words = new ArrayList<String>();
            __script_ket_words.add("name");
            __script_ket_words.add("id");
            __script_ket_words.add(SCRIPT_KOON);
            __script_ket_words.add(SCRIPT_TARGET_VALUE);
        }
        return __script_ket_words;
    }

    //________________________________________________________________
    /**
     * Compilation des formats des fils If / Then / Else.
     */
    public void compilFormat(FormatLogsCompiler compiler) {
        // The three ITE son formats are compiled before the inherited formats, so they are
        // resolved by the same compiler pass.
        compiler.action(this.getFLProperty(PROPERTY_IF));
        compiler.action(this.getFLProperty(PROPERTY_THEN));
        compiler.action(this.getFLProperty(PROPERTY_ELSE));
        super.compilFormat(compiler);
    }

    public int getDataType() {
        return DataTypes.GATES;
    }

    public Logical clone() {
        // The fresh gate first receives constructor defaults, then copy overwrites them with this
        // gate's properties.
        LogGate ret = new LogGate();
        ret.copy(this);
        return ret;
    }
    //________________________________________________________________
    /**
     * Sauvegarde des proprietes dans XML.
     */
    public void writeAttributXML (IndentWriter writer)
    throws IOException {
        super.writeAttributXML(writer);
        CvtLong type = (CvtLong)getProperty(PROPERTY_TYPE);
        // The type attribute is written only when it differs from OR; on reading, a missing typ
        // leaves the constructor's OR in place.
        if (type.Long() != OR) {
            writer.write(" typ=\"");
            writer.write(type.toString());
            writer.write("\"");
        }
        // k matters only for KOFN and CARD and is skipped when it equals 1, which matches the
        // constructor default restored on reading.
        if (type.Long() == KOFN || type.Long() == CARD) {
            CvtLong k = (CvtLong)getProperty(PROPERTY_KOFN);
            if (k.Long() != 1) {
                writer.write(" k=\"");
                writer.write(k.toString());
                writer.write("\"");
            }
        }

        writePropertyXML(writer, PROPERTY_BEHAVIOR);
        writePropertyXML(writer, "Observed");
        writePropertyXML(writer, PROPERTY_TARGET_VALUE);
        writePropertyXML(writer, "Initiator");
        // The default of 1 passed here is the same default readLongPropertyXML uses in
        // readExternalXML for this key.
        writePropertyXML(writer, PROPERTY_AT_MOST, new CvtLong(1L));
    }

    /** Export externe XML */
    public void writeExternalXML(IndentWriter writer)
    throws java.io.IOException {
        // Writes a gate element with its attributes, then indented content: the attribute values
        // block only when non-empty, followed by the If, Then and Else format resources.
        writer.write ("<gate");
        writeAttributXML(writer);
        writer.write (">\n");
        // on ecrit les options.
        writer.addIndent(1); 
        AttValues av = (AttValues)getProperty("Atts");
        if (0 != av.size()) {
            av.writeExternalXML(writer);
            writer.write("\n");
        }
        writeFLRessource(writer, PROPERTY_IF,"");
        writeFLRessource(writer, PROPERTY_THEN,"");
        writeFLRessource(writer, PROPERTY_ELSE,"");
        writer.addIndent(-1);
        writer.write ("</gate>");
    }

    //________________________________________________________________
    /**
     * Initialisation depuis XML.
     */
    public void readExternalXML(Map map, XMLHelperReader helper)
    throws SAXParseException {
        super.readExternalXML(map, helper);
        Object buffer;
        // typ and k are set only when the attribute exists; otherwise the constructor values stay
        // (OR and 1).
        buffer = map.get("typ"); if (buffer != null)
            { setProperty(PROPERTY_TYPE, new CvtLong(buffer)); }
        buffer = map.get("k"); if (buffer != null)
            { setProperty(PROPERTY_KOFN, new CvtLong(buffer)); }

        setProperty("@Desc",
                    XMLEscape.fromXML (helper.getAttribut(map, "desc"), true));

        // Behavior is read only from DTD version 7 onward, and older files keep the constructor
        // default. From version 7, whatever map value is found, including a missing one, is passed
        // to ComputeBehavior.fromString.
        if (helper.getDtdVersion() >= 7) {
            buffer = map.get(PROPERTY_BEHAVIOR.toLowerCase());
            setProperty(PROPERTY_BEHAVIOR, ComputeBehavior.fromString ((String)buffer));
        }

        // Files with a base DTD older than 5 may have an empty name, so the export ID is taken as
        // the name in that case.
        if (helper.getBaseDtdVersion() < 5 &&
            getProperty("Name").equals("")) {
            setProperty("Name", getExportID());
        }
        readBoolPropertyXML(map, helper, "Observed", false);
        readBoolPropertyXML(map, helper, "Initiator", false);
        readFloatPropertyXML(map, helper, PROPERTY_TARGET_VALUE, 0.0);
        readLongPropertyXML(map, helper, PROPERTY_AT_MOST, 1L);
    }
    //________________________________________________________________
    /**
     * Chaine de caractere utilisee pour l'export.
     */
    public String getExport() {
        // Uses the name unless it is null or blank, in which case the export ID stands in, so the
        // result is what error messages and case-analysis lookups identify the gate by.
        String name = (String)getProperty("Name");
        if (name == null || name.trim().length() == 0) {
            name = getExportID();
        }
        return name;
    }

    //________________________________________________________________
    /**
     * Nom de la base en fonction du type d'operateur.
     */
    public String getBaseName() {
        // The stored long type code is narrowed to int and mapped to its base name.
        return getBaseName ((int)((CvtLong)getProperty(PROPERTY_TYPE)).Long());
    }

    /**
     * An unknown code yields the empty string rather than an error.
     */
    public static String getBaseName(int theBaseType) {
        switch (theBaseType) {
        case OR :    return BASE_NAME_OR ;
        case AND :   return BASE_NAME_AND ;
        case KOFN : return BASE_NAME_KOFN ;

        case RMK :   return BASE_NAME_RMK ;
        case NEG :   return BASE_NAME_NEG ;

        case XOR :   return BASE_NAME_XOR ;
        case NOR :   return BASE_NAME_NOR ;
        case NAND :  return BASE_NAME_NAND ;
        case ITE :   return BASE_NAME_ITE ;
        case CARD:   return BASE_NAME_CARD ;
        }
        return "";
    }


    /**
     * Returns false and appends a message to sb in three cases: the parent check fails, the other
     * node is an event, or the link would break a gate rule. For a gate, a NEG or RMK candidate
     * that already has a son is refused, and so is any link that would make a cycle.
     */
    public boolean canConnect(LogNode otherNode, StringBuffer sb) {
        if (! super.canConnect(otherNode, sb))
            return false;

        // un bloc ne peut descendre d'un evenement
        if (otherNode instanceof LogEvt) {
            sb.append(ResTree.getString("DLG_MSG_EVENT_BAD_LINK"));
            return false;
        }

        if (otherNode instanceof LogGate) {
            LogGate blCandidat = (LogGate)otherNode;

            // la regle de liaison un seul fils pour neg et rmk
            CvtLong typec = (CvtLong)otherNode.getProperty(LogGate.PROPERTY_TYPE);
            if ((typec.Long() == NEG || typec.Long() == RMK) &&
                blCandidat.getCountPrev() > 0) {
                sb.append(ResTree.getString("DLG_MSG_NEG_RMK_ONE_SON"));
                return false;
            } // ok on peut joindre un bloc a un autre -> encore faut-il que l'on ne forme pas une boucle

            // isParentOf climbs from the other node through its parents; reaching this gate means
            // the link would close a loop.
            if (isParentOf (otherNode)) {
                sb.append(ResCvt.getString("VERIFY_LOOP"));
                return false;
            }
        }
        return true;
    }

    //________________________________________________________________
    /**
     * Identifie si ce bloc est un ascendant d'un LogNode donne,
     * en remontant par tous les parents de chaque noeud.
     */
    public boolean isParentOf(LogNode otherNode) {
        // A gate counts as its own ancestor, so linking a gate to itself is refused as a loop.
        // Example: with otherNode -> P -> this via next nodes, the call recurses into P and then
        // returns true on reaching this.
        if (this == otherNode) return true;

        // Every next node of otherNode is followed; a node with no next nodes ends the climb
        // with false.
        for (Iterator it = otherNode.getNextNodes().iterator(); it.hasNext(); ) {
            LogNode evfils = (LogNode)it.next();
            if (this == evfils || isParentOf (evfils)) return true;
        }
        return false;
    }

    //________________________________________________________________
    /**
     * Recherche recursive des boucles sans passer par les evenements.
     */
    public boolean findLoop (StringBuffer sb, int flagCurrent,
                             int flagOk) {
        // on regarde si on a un bloc deja en cours traitement
        boolean ret = true;
        // Depth-first search over sons reached through incoming links, using node flags.
        // flagCurrent marks gates on the current path, so meeting one again means a loop. flagOk
        // marks finished gates and all events. Callers must pass two distinct flags and start from
        // nodes not already carrying flagCurrent.
        if (getFlag() == flagCurrent) {
            // on revient sur un bloc deja en cours de traitement -> boucle
            ret = false;
            sb.append(ResCvt.getString("VERIFY_LOOP"));
            sb.append(" : ");
            sb.append(getExport ());
            sb.append("\n");
        } else {
            // on note que l'on traite ce bloc
            setFlag(flagCurrent);
            // on va voir plus loin, pour cela on va devoir trouver les links qui pointent sur nous
            for (Iterator it = _links.iterator(); ret && it.hasNext(); ) {
                LogLink ll = (LogLink)it.next();
                // Only links whose destination is this gate are followed, so the walk goes from a
                // gate down to its sources.
                if (ll.getDest() == this) {
                    // maintenant voir si c'est un bloc ou un evenement.
                    LogNode oln = ll.getSrc();
                    if (oln instanceof LogGate) {
                        // Once ret becomes false the loop condition stops scanning further links,
                        // so only the first loop found is reported.
                        ret &= ((LogGate)oln).findLoop (sb, flagCurrent, flagOk);
                    } else if (oln instanceof LogEvt) {
                        oln.setFlag(flagOk);
                    } else { // internal error
                        ret = false;
                        String msg = "Internal Error : Unknow Bloc next\n";
                        sb.append(msg);
                        assert false : msg;
                    }
                }
            }
            // on a tout vu, on marque le bloc comme traite
            if (ret) {
                // A gate found inside a loop keeps flagCurrent, so a later visit through another
                // path reports that loop again.
                setFlag(flagOk);
            }
        }
        return ret;
    }

    //________________________________________________________________
    /**
     * Type d'action globale pour les blocs.
     */
    public static GlobalActionType getGlobalAction() {
        return _globalAction;
    }
    /**
     * Shared action type for all gates, bound to the GATES data type and labelled from the
     * resource bundle.
     */
    protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes(DataTypes.GATES) {
            public String getTypeName() {
                return ResTree.getString("GLOBAL_GATES");
            }
        };

    final static boolean __araliaCompatibleDag = false;


    public  boolean isCorrect (StringBuffer message, int level) {
        // Starts from the inherited verdict and keeps checking after a failure, so one call
        // appends a message for every problem found.
        boolean ok = super.isCorrect(message, level);

        CvtLong lgKofN = (CvtLong)getProperty(PROPERTY_KOFN);
        CvtLong type = (CvtLong)getProperty(PROPERTY_TYPE);

        // fin is the number of sons; a gate with none is always reported, whatever its type.
        int fin=getCountPrev();
        // il faut au moins un fils
        if (fin==0) {
            ok = false;
            message.append(ResTree.getString("VERIFY_GATE_NOPREV"));
            message.append(" : ");
            message.append(getExport () );
            message.append("\n");
        }
    
        // on verifie le nombre de fils suivant le type
        if (type.Long() == NEG || type.Long() == RMK) {
            if (fin >1) {
                ok = false;
                message.append(ResTree.getString("DLG_MSG_NEG_RMK_ONE_SON"));
                message.append(" : ");
                message.append(getExport () );
                message.append("\n");
            }
        } else if (type.Long() == KOFN) {
            // KOFN needs k not above the son count; for example k = 3 with two sons is reported.
            if (lgKofN.Long() > fin) {
                ok = false;
                String msg = ResTree.getString("DLG_MSG_GATE_K_OF_N_INVALID_K");
                message.append(msg);
                message.append(" : ");
                message.append(getExport () );
                message.append("\n") ;
            }
        } else if (type.Long() == CARD) {
            // CARD needs k <= atMost <= sons; with three sons, k = 1 and atMost = 2 passes, while
            // atMost = 4 or atMost = 0 fails.
            int lgAtMost = getLongProperty(PROPERTY_AT_MOST).intValue();
            if (lgKofN.Long() > fin
                || (lgAtMost < lgKofN.Long() || lgAtMost > fin )
                ) {
                ok = false;
                String msg = ResTree.getString("DLG_MSG_GATE_CARD_INVALID");
                message.append(msg);
                message.append(" : ");
                message.append(getExport () );
                message.append("\n") ;
            }
        } else if (type.Long() == ITE) {
            // An ITE gate needs exactly three sons, and each of its If, Then and Else references
            // must resolve to one of those sons.
            List sons = (List)this.getPreviousNodes();
            if (sons.size() != 3) {
                ok = false;
                String msg = ResTree.getString("VERIFY_GATE_ITE_INVALID_SON_NUMBER");
                message.append(msg);
                message.append(" : ");
                message.append(getExport () );
                message.append("\n");

            }
        
            Logical ifNode = getIfNode();
            if (ifNode == null || ! sons.contains(ifNode)) {
                ok = false;
                String msg = ResTree.getString("VERIFY_GATE_ITE_INVALID_IF");
                message.append(msg);
                message.append(" : ");
                message.append(getExport () );
                message.append("\n");
            }

            Logical thenNode = getThenNode();
            if (thenNode == null || ! sons.contains(thenNode)) {
                ok = false;
                String msg = ResTree.getString("VERIFY_GATE_ITE_INVALID_THEN");
                message.append(msg);
                message.append(" : ");
                message.append(getExport () );
                message.append("\n");
            }

            Logical elseNode = getElseNode();
            if (elseNode == null || ! sons.contains(elseNode)) {
                ok = false;
                String msg = ResTree.getString("VERIFY_GATE_ITE_INVALID_ELSE");
                message.append(msg);
                message.append(" : ");
                message.append(getExport () );
                message.append("\n");
            }
        }

        return ok;
    }

    public Logical getIfNode()   { return getNode(PROPERTY_IF); }
    public Logical getThenNode() { return getNode(PROPERTY_THEN); }
    public Logical getElseNode() { return getNode(PROPERTY_ELSE); }

    /**
     * Returns the first logical referenced by the format property, or null when the property is
     * absent, detached, has no list or has an empty list.
     */
    private Logical getNode(String str_prop){
        FormatLogicals fl = getFLProperty(str_prop);

        if(fl==null) return null;
        if(fl.withDetach()) return null;

        List list = fl.getLogicals();
        if(list==null) return null;

        if(list.size()==0) return null;
        else return (Logical)list.get(0);
    }

    /**
     * A gate son is named by its own quoted name, and any other son by LogNodeUtils, so equations
     * refer to sons the same way they define gates.
     */
    private String getGoogVariableName(Logical node, OptionsToolsInterface oti) {
        if (node instanceof LogGate) {
            LogGate gate = (LogGate) node;
            return gate.getVariableName();
        } else {
            return LogNodeUtils.getGoodVariableName(node, oti).getVariableName();
        }
    }

    /**
     * Writes "name := expression;" followed by a newline. For a non-default behavior, a second
     * line then assigns 0 or 1 to the same name.
     */
    public void printEquation(Appendable wr, OptionsToolsInterface oti) throws IOException  {
        wr.append(this.getVariableName());
        wr.append(" := ");

        ComputeBehavior computeBehaviour = (ComputeBehavior) getProperty(PROPERTY_BEHAVIOR);

        boolean __keepBehaviour = true;
        if(! __keepBehaviour) {
            // the behavior replaces the equation of this node
            if(ComputeBehavior.FALSE.equals(computeBehaviour)) {
                wr.append("0;\n");
                return;
            } else if(ComputeBehavior.TRUE.equals(computeBehaviour)) {
                wr.append("1;\n");
                return;
            } else {
                // Nothing to do because we want to keep the original formula !!
            }
        }

        // The type code picks the expression shape: ITE uses its three references, and the other
        // types list every son in getPreviousNodes order.
        int type = (int) ((CvtNumber)this.getProperty(PROPERTY_TYPE)).Long();

        // Example: if a, then b, else c prints "G := ( a ? b : c);".
        if (type == ITE) {
            wr.append("( ");
            wr.append(getGoogVariableName(this.getIfNode(), oti));
            wr.append(" ? ");
            wr.append(getGoogVariableName(this.getThenNode(), oti));
            wr.append(" : ");
            wr.append(getGoogVariableName(this.getElseNode(), oti));
            wr.append(");\n");
            return;
        }

        CvtNumber lgKofN = (CvtNumber)this.getProperty(PROPERTY_KOFN);
        List sons = (List)this.getPreviousNodes();   

        // Example: KOFN with k = 2 and sons a, b, c prints "@( 2,[a, b, c] );". CARD with k = 1
        // and atMost = 2 prints "#( 1,2,[a, b, c] );".
        if (type == KOFN) {
            wr.append("@( ");
            wr.append(lgKofN.toString());
            wr.append(",[");
        } else if (type == CARD) {
            wr.append("#( ");
            wr.append(lgKofN.toString());
            wr.append(",");
            wr.append(this.getProperty(PROPERTY_AT_MOST).toString());
            wr.append(",[");

        } else {
            // NEG prints "(-a);", NOR and NAND print "nor(a, b);" and "nand(a, b);", and OR, AND
            // and XOR print "(a | b);", "(a & b);" and "(a # b);". RMK shares the plain
            // parenthesis form.
            if (type == NEG) {
                wr.append("(-");
            } else if (type == NOR) {
                wr.append("nor(");
            } else if (type == NAND) {
                wr.append("nand(");
            } else {
                // type = OR, AND, XOR
                wr.append("(");
            }
        }    


        for(Iterator it = sons.iterator(); it.hasNext(); ) {
            Logical son = (Logical) it.next();

            String sonName = getGoogVariableName(son, oti);
            wr.append(sonName);
            // The separator goes only between sons, so a single son gets none and the switch is
            // not reached.
            if (it.hasNext()) {
                switch (type) {
                case OR:     
                    wr.append(" | ");
                    break;
                case AND: 
                    wr.append(" & ");
                    break;
                case XOR:
                    wr.append(" # ");
                    break;
                case KOFN:
                case CARD:
                case NOR:
                case NAND:
                    wr.append(", ");
                    break;
                default: assert (false);
                }
            }
        }

	
        if(type == KOFN || type == CARD)
            wr.append("] );\n");
        else
            wr.append(");\n");


        // DEFAULT is compared by reference. Any other behavior keeps the formula and adds "G :=
        // 0;" for FALSE and "G := 1;" for any other value.
        if(ComputeBehavior.DEFAULT == computeBehaviour || __keepBehaviour == false) {
            // default behavior : do nothing
        } else {
            wr.append(getVariableName());
            wr.append(" := ");

            if(ComputeBehavior.FALSE.equals(computeBehaviour)) {
                wr.append("0");
            } else { // if(ComputeBehavior.TRUE.equals(computeBehaviour))
                wr.append("1");
            }
            wr.append(";\n");
        }
    }

    //____________________________________________________________________________________________
    // Implementation of BooleanReference

    public boolean canBeRef() { return true; }
    /**
     * The name property is passed through AlbiziaEngineManager.quote so it can be used as a
     * variable name in printed equations.
     */
    public String getVariableName() {
        return AlbiziaEngineManager.quote(getProperty("Name").toString());
    }

    /**
     * AND, OR, KOFN and RMK are reported as coherent; NEG, NOR, XOR, ITE, CARD and NAND are not.
     * An unknown code triggers the assertion and otherwise counts as non-coherent.
     */
    public boolean isNonCoherent() {
        switch(getLongProperty(PROPERTY_TYPE).intValue()) {
        case AND:;            return false;
        case OR:;             return false;
        case KOFN:;           return false;
        case RMK:;            return false;
        case NEG:;            return true;
        case NOR:;            return true;
        case XOR:;            return true;
        case ITE:;            return true;
        case CARD:;           return true;
        case NAND:;            return true;
        default:
            assert false;
            return true;
        }
    }

    //______________________________________________________________________________
    // Tools

    public boolean isBooleanSonOfRef(DagVariable var, List<Object> visitedNodes) {
        // This gate is recorded as visited before any test, so the shared list grows on every step
        // of the climb.
        visitedNodes.add(this);    // add this (the gate) to the list of nodes 
                                   // which were already visited
        if(this == var) return true;

        // Failing the direct and utility checks, the search climbs only to the first parent, cast
        // to a gate, and returns false at a gate with no parents.
        if(BooleanReferenceUtils.isBooleanSonOfRef(this, var, visitedNodes)) return true;
        List parents = this.getNextNodes();
        if(parents.size() == 0) return false;
        else {
            LogGate grandParent = (LogGate)parents.get(0);
            return grandParent.isBooleanSonOfRef(var, visitedNodes);
        }
    }

    public void flagDAGChildren(long flag, boolean value, OptionsToolsInterface oti) {
        LogNodeUtils.flagDAGChildren(this, flag, value, oti);
    }

    public void flagDAGParent(long flag, boolean value, boolean allLinks) {
        LogNodeUtils.flagNodeAndDAGParent(this, flag, value, allLinks);
    }

    //  Tools for : LogCase
    public List<LogEvt> getSubsEvent(){ return getSubsEvent(true /*allBehaviors*/); }
    /**
     * Collects events depth-first in son order. The same event is added once for each path that
     * reaches it. With allBehaviors false, any son whose behavior is not DEFAULT is skipped
     * together with everything below it.
     */
    public List<LogEvt> getSubsEvent(boolean allBehaviors){    
        ArrayList<LogEvt> evts = new ArrayList<LogEvt>();
        getSubsEvent_rec(allBehaviors, evts);
        return evts; 
    }
    private void getSubsEvent_rec(boolean allBehaviors, List<LogEvt> evts){
        for(LogNode node : getPreviousNodes()) {
            if(! allBehaviors) {
                Object obj = node.getProperty(PROPERTY_BEHAVIOR);
                if(! ComputeBehavior.DEFAULT.equals(obj)) continue; // else -> nothing
            }
        
            if(node instanceof LogEvt){
                LogEvt subEvt = (LogEvt) node;
                evts.add(subEvt);
            } else {
                // A son that is not an event is cast to LogGate, so sons are expected to be either
                // events or gates.
                LogGate subGate = (LogGate) node;
                subGate.getSubsEvent_rec(allBehaviors, evts);
            }
        }
    }

    public Object getProperty(String propName) {
        // "Proba" is computed on each request from getProba instead of being read from stored
        // properties.
        if (propName.equals("Proba"))
            return getProba().getValue();
        return super.getProperty(propName);
    } 



    /**
     * Returns the default value when there is no default case analysis, no target for this gate's
     * export name, or no PR result points. Otherwise it returns the last point of the result, cast
     * to a time value. A WrongResultsComputationException yields a freshly constructed point
     * instead.
     */
    public CAPointTimeValue getProba(){
        CaseAnalysis ca =  _doc.getResultBank().getDefaultCaseAnalysis();
        if(ca==null) return CAPointTimeValue.DEFAULT;

        try {
            CATarget tg = ca.getTarget(this._doc.getLogicalManager(), this.getExport());
            if(tg==null) return CAPointTimeValue.DEFAULT;
        
            CAResult mcs = ca.getCAResult(11, BDDComputeTypes.PR, tg);
            if(mcs==null || mcs.size()==0) return CAPointTimeValue.DEFAULT;
            else {
                CAPoint pt = (CAPoint) mcs.get(mcs.size() - 1);
                return (CAPointTimeValue) pt;
            }
        }catch (WrongResultsComputationException wrce) {
            return new CAPointTimeValue();
        }
    }
}
