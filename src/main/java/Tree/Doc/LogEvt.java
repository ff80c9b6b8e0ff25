/*
 * Leaf event node of a logical tree. It keeps a law, a type code, a compute behaviour, flags and a
 * target value as properties, and it writes and reads them as an evt XML element. When equations
 * are generated it emits, in priority order, an alias to a referenced boolean variable, a forced 0
 * or 1, a CCF expansion, or its law. Validation combines reference, CCF and law checks. Connection
 * rules refuse linking under another event, or under a type 3 or 4 gate that already has a
 * predecessor. The probability shown for the event is the last point of the default case analysis
 * result.
 */
package Tree.Doc;

import Bool.BoolCCFUtils;
import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDComputeTypes;
import Bool.Doc.BoolLogSysComponent;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.LogNodeUtils;
import Bool.WithBooleanReference;
import Bool.WithFailureMode;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;
import Computation.WrongResultsComputationException;

import Cvt.Att.AttValues;
import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import Tree.Res.ResTree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class LogEvt extends LogNode implements BooleanReference, WithBooleanReference, WithFailureMode {

    // Propri√©t√©s de ce n≈ìud suppl√©mentaires
    public static final int ELEM = 0;            // Element
    public static final int BASE = 1;            // Evenement de base
    public static final int DVPT = 2;            // Evenement de developpement
    public static final int HOME = 3;            // Evenement initial

    public static final String PROPERTY_BEHAVIOR = "Behavior";
    public static final String PROPERTY_TYPE = "Type";
    public static final String PROPERTY_TARGET_VALUE = "TgtValue";

    public static final String BASE_NAME_EVT = "Evt";


    public static final String SCRIPT_LAW     = "law";

    /**
     * This list is built on first use and then shared by every instance. The same list object is
     * returned each time, so a caller that adds to it changes it for all events.
     */
    private static List<String> __script_ket_words = null;


    /**
     * Constructeur
     */
    public LogEvt() {
        super();
        // Each new event starts with a default law from the "Aralia" law manager, created with the
        // argument -1 as given.
        Law law = LawManager.getManager("Aralia").createLaw(-1);    // Loi par defaut

        setProperty("Law",       law);                                // La loi
        setProperty("Type",      new CvtLong(0L));

        // New events start in DEFAULT behaviour, so their law decides their value until the
        // behaviour is changed.
        setProperty(PROPERTY_BEHAVIOR, ComputeBehavior.DEFAULT );

        setProperty("AutoName",  new CvtBool(true));
        setProperty(PROPERTY_TARGET_VALUE,  new CvtFloat(0.0));

    }

    @Override
    public String getPropertyID(String property) {
        // Scripts may write "law" for the "Law" property. Every other name goes to the base
        // mapping.
        if ( SCRIPT_LAW.equals(property) ) {
            return "Law";
        }
        return super.getPropertyID(property);
    }

    public List<String> getScriptKeyWords() {
        if (__script_ket_words == null) {
            __script_ket_words = new ArrayList<String>();
            __script_ket_words.add("name");
            __script_ket_words.add("id");
            __script_ket_words.add(SCRIPT_LAW);
        }
        return __script_ket_words;
    }


    public int getDataType() {
        return DataTypes.EVENTS;
    }


    /**
     * The copy is made into a fresh instance so that the constructor's default properties exist
     * before copy overwrites them.
     */
    public Logical clone() {
        LogEvt c = new LogEvt();
        c.copy(this);
        return c;
    }



    // ********************************************************************************
    // Acc√®s IO
    // ********************************************************************************


    public void writeAttributXML(IndentWriter out) throws IOException {

        // Ecriture de l'id
        super.writeAttributXML(out);
        // Type
	    CvtLong val = (CvtLong)getProperty("Type");
        long typ = val.Long();
	    // Type 0 is the constructor default and is left out of the output. readExternalXML then
	    // leaves 0 in place when "typ" is absent, so the value survives a round trip.
	    if( typ != 0 ) {
		    out.write(" typ=\"");         
            out.write(val.toString());
            out.write("\"");
	    }
        // After the id and the type, the attributes are written in this order: behaviour,
        // Observed, Initiator, target value.
        writePropertyXML(out, PROPERTY_BEHAVIOR );
        writePropertyXML(out,  "Observed" );
        writePropertyXML(out, "Initiator" );
        writePropertyXML(out,  PROPERTY_TARGET_VALUE );

    }


    /**
     * Ecriture de la représentation du noeud en XML
     */
	public void writeExternalXML(IndentWriter out) throws IOException {
		
		// ent√™te
		out.write("<evt");
        // Attributes must go inside the opening tag, which is why they are written before ">".
        writeAttributXML(out);
        out.write(">\n");
 
        // Child elements are indented one level. The matching addIndent(-1) before the closing tag
        // restores the indentation for the nodes that follow.
        out.addIndent(1);        

        // loi
        ((Law) getProperty("Law")).writeExternalXML(out);       
        out.write("\n");
        
        // Attributs du noeud => car d√©taill√©
        AttValues props = (AttValues)getProperty("Atts");
        // The attribute block is written only when it holds entries, so events without attributes
        // produce no empty element.
        if( 0 != props.size() ) {
        	props.writeExternalXML(out);
        	out.write("\n");
        }
        
		// The boolean reference formula is written last, after the law and the attributes.
		writeFLRessource(out, "Boolref", null );

        out.addIndent(-1);

		out.write("</evt>");

	}



	/**
	 * Lecture des données XML
	 */    
 	public void readExternalXML( Map table, XMLHelperReader helper ) throws SAXParseException {

        super.readExternalXML(table, helper);

	    Object val;
        val = table.get("typ");
        // When "typ" is absent, the constructor's type of 0 is kept.
        if (val != null) setProperty("Type",      new CvtLong(val));

        setProperty("@Desc",   XMLEscape.fromXML(helper.getAttribut(table, "desc"), true));

        // Behaviour is read only from DTD version 7 on. Older files keep the DEFAULT set by the
        // constructor, and an attribute absent in a newer file also gives DEFAULT through
        // fromString(null).
        if (helper.getDtdVersion() >= 7){
            setProperty(PROPERTY_BEHAVIOR,  ComputeBehavior.fromString((String) table.get(PROPERTY_BEHAVIOR.toLowerCase()) ));
        }
        // Derniers ajustements en cas de vieux fichiers
        // Nom pas renseign√© => on prend l'id export
        if (helper.getBaseDtdVersion() < 5 && getProperty("Name").equals( "" ) )
            setProperty("Name", this.getExportID() );
 	    // When absent, Observed and Initiator default to false and the target value defaults to
 	    // 0.0.
 	    readBoolPropertyXML(table, helper, "Observed", false);
        readBoolPropertyXML(table, helper, "Initiator", false);
        readFloatPropertyXML(table, helper, PROPERTY_TARGET_VALUE, 0.0);
    }



    /*
     * To pass the elements to the standard analyzer
     */
    public String getExport() {

	    // A null, empty or whitespace-only name falls back to the export id. For example, a name
	    // of "  " is exported under the id.
	    String name = (String)getProperty("Name");

	    if( name == null || name.trim().length() == 0 )
		    name = getExportID();

        return name;
    }

    
    public String getBaseName() {
        return BASE_NAME_EVT;
    }
    



    // ********************************************************************************
    // Fonctions de logique
    // ********************************************************************************



    /**
     * Un ev√®nement peut-il √™tre connect√© √† un noeud parent (point de vue d'un ev√®nement)
     */
    public boolean canConnect(LogNode parent, StringBuffer msg) {
        
        // The base rules run first. When they fail, they have already written their own message,
        // so nothing is added here.
        if( !super.canConnect(parent, msg) ) return false;            
        
        // Pas d'√©v√®nement derriere un √©venement
        if( parent instanceof LogEvt ) {            
            // An event may not be placed under another event.
            msg.append( ResTree.getString("DLG_MSG_EVENT_BAD_LINK") );
            return false;
        }

        // Pas d'√©v√®nement derriere une negation => bien que ... XOR
        if( parent instanceof LogGate ) {        	
        	CvtLong lng = (CvtLong)parent.getProperty("Type");
			long typ = lng.Long();
			// A gate of type 3 or 4 that already has at least one predecessor refuses another
			// event.
			if( (typ==4 || typ==3) 
			 && ((LogGate)parent).getCountPrev() > 0 ) {
				msg.append( ResTree.getString("DLG_MSG_NEG_RMK_ONE_SON") );
				return false;
			}
        }
        
        return true;
    }
    
    /**
     * Tester la validite du noeud
     */
    public boolean isCorrect(StringBuffer msg, int mode_id) {        
      
        // The checks are combined with &= rather than &&, so every check runs and appends its
        // message even after an earlier one has failed.
        boolean correct = super.isCorrect(msg, mode_id);
        correct &= BooleanReferenceUtils.isCorrectReference(this, msg);
        correct &= BoolCCFUtils.isCorrect(this, msg);
        correct &= ArlLawManager.isCorrectLaw(this, mode_id, msg);

        // A HOME-type event left in DEFAULT behaviour gets a note with its name and behaviour
        // appended to msg. The note does not make the result false.
        if (getLongProperty("Type").intValue() == LogEvt.HOME){
            ComputeBehavior behavior = (ComputeBehavior) getProperty(PROPERTY_BEHAVIOR);
            if (behavior == ComputeBehavior.DEFAULT ) {
                msg.append(" : ");
                msg.append(getExport());
                msg.append(" [Behavior ");
                msg.append(behavior.getDesc());
                msg.append("]");
            }
        }

        return correct;
    }
    
    public LogGate getParentGate() {
        // The first next node is taken as the parent gate, and the cast requires it to be a
        // LogGate. Null means the event has no parent.
        List dags = getNextNodes();     
        if( dags.size() == 0 )
            return null;
        return (LogGate)dags.get(0);
    }
    
    /**
     * Calcul de l'equation
     */
    public void printEquation( Appendable appendable, Appendable par,
							   EvaluateHelper helper, OptionsToolsInterface oti ) throws IOException {
        
        // Outside normal variable generation mode, an event that belongs to a BoolLogSysComponent
        // set writes no equation here.
        if (!BoolLogSysComponent.isNormalVariableGenMode(oti) 
                && LogSet.hasLogSet(this, BoolLogSysComponent.class)){
            return;
        }
        BooleanReference ref = getBooleanReference();
        // A referenced variable takes priority over behaviour, CCF and law. For example, event A
        // referring to B writes A := B;.
        if (ref != null ){
            appendable.append(getVariableName()).append(" := ");
            appendable.append( ref.getVariableName() ).append(";\n");
            return;
        }
        ComputeBehavior behaviour = (ComputeBehavior) getProperty(PROPERTY_BEHAVIOR );
        // A forced behaviour comes next and replaces the law entirely.
        if (ComputeBehavior.FALSE.equals(behaviour)){
            appendable.append(getVariableName()).append(" := 0;\n");
        } else if (ComputeBehavior.TRUE.equals(behaviour)){
            appendable.append(getVariableName()).append(" := 1;\n");
        }else if (BoolCCFUtils.hasCCF(this, oti)
                && BoolCCFUtils.withTransformation(oti)){
            // CCF expansion is used only when the event has CCF and the options request the
            // transformation.
            BoolCCFUtils.printEquation(this, appendable, par, helper);
        } else {
            // An event with no parent gate is a root. It gets an extra ROOT_ alias equation before
            // its law is printed.
            if (getParentGate() == null)
                appendable.append("ROOT_").append(getVariableName()).append(" := ").append(getVariableName()).append(";\n");
            BooleanManagerUtils.printLaw(this, par, helper);
        }
    }

    @Override
    public boolean canBeRef() {
        return true;
    }

    @Override
    public String getVariableName() {
        // The variable name is the quoted Name property. getProba looks up case-analysis targets
        // with this same name.
        return AlbiziaEngineManager.quote(getProperty("Name").toString());
    }

    @Override
    public BooleanReference getBooleanReference() {
        return BooleanReferenceUtils.getBooleanReference(this);
    }

    @Override
    public boolean isReferenceAllowed(StringBuffer msg) {
        // A reference is refused while the event has CCF. null is passed in place of tool options.
        return !BoolCCFUtils.hasCCF(this, null);
    }

    @Override
    public boolean isCCFAllowed() {
        // CCF is allowed only in DEFAULT behaviour, because printEquation handles forced values
        // before it reaches CCF.
        switch ((ComputeBehavior) getProperty(PROPERTY_BEHAVIOR)){
            case TRUE : return false;
            case FALSE : return false;
            default : return true;
        }
    }

    @Override
    public boolean isBooleanSonOfRef(DagVariable ref, List<Object> visited) {
        // Ajout du noeud parcouru √† la liste
        visited.add(this);
        // C'est le noeud recherch√©
        if(this == ref)
            return true;
        // Recherche dans les variables ref√©renca√©es de fa√ßon indirecte
        if(BooleanReferenceUtils.isBooleanSonOfRef(this, ref, visited))
            return true;

        // After the direct and indirect checks, the search goes upward through the first next node
        // only. An event without a next node ends the search with false. Every node visited is
        // recorded in the list.
        List nextNodes = getNextNodes();
        if (nextNodes.size() == 0 )
            return false;
        else {
            LogGate fils = (LogGate) nextNodes.get(0);
            return fils.isBooleanSonOfRef(ref, visited);
        }
    }

    @Override
    public void flagDAGChildren(long flag, boolean flgFather, OptionsToolsInterface oti) {
        // Only the node that LogNodeUtils picks as the good variable name spreads the flag to its
        // children. Any other node returns without flagging.
        if (LogNodeUtils.getGoodVariableName(this, oti ) != this)
            return;
        LogNodeUtils.flagDAGChildren(this,flag,flgFather,oti);
    }

    @Override
    public void flagDAGParent(long flag, boolean flgParent, boolean flgFather) {
        LogNodeUtils.flagNodeAndDAGParent(this, flag, flgParent, flgFather);
    }

    /**
     * Base formats are compiled first, then the law, then the Boolref formula when one is set.
     */
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);
        Law law = (Law) getProperty("Law");
        law.compile(compiler);
        FormatLogicals fl = this.getFLProperty("Boolref");
        if (fl != null){
            compiler.action(fl);
        }
    }

    public static GlobalActionType getGlobalAction() {
        return _globalAction;
    }


    /**
     * One action type is shared by all events and labelled with the localised events name.
     */
    protected static GlobalActionType _globalAction = new GlobalActionTypeForLogNodes ( DataTypes.EVENTS ) {
        public String getTypeName() {
            return ResTree.getString("GLOBAL_EVENTS");
        }

    };

    public boolean isLeaf() {	return true; }
    
    public Object getProperty(String property_id) {
	    // "Proba" is not stored. It is recomputed from the result bank on every read.
	    if( property_id.equals("Proba") )
		    return getProba().getValue();
	    else
	        return super.getProperty(property_id);
    }

    public CAPointTimeValue getProba() {

        // The lookup uses the document's default case analysis. A missing analysis, target or
        // result gives CAPointTimeValue.DEFAULT.
        CaseAnalysis ca =  _doc.getResultBank().getDefaultCaseAnalysis();
        if( ca == null )
            return CAPointTimeValue.DEFAULT;

        try {
            CATarget target = ca.getTarget(_doc.getLogicalManager(), getVariableName());
            if( target == null )
                return CAPointTimeValue.DEFAULT;

            // dernier resultat
            CAResult res = ca.getCAResult( 10, BDDComputeTypes.PR, target);
            // The arguments 10 and PR are passed as given. A null or empty result gives the
            // default.
            if( res == null || res.size() == 0 )
                return CAPointTimeValue.DEFAULT;

            // dernier result
            CAPoint pt = (CAPoint)res.get( res.size()-1 );
            // The last point of the result is returned and is cast to a time-value point.
            return (CAPointTimeValue)pt;
        }
        catch( WrongResultsComputationException e ) {
            // Computation errors are not passed on. The default point is returned instead.
            return CAPointTimeValue.DEFAULT;
        }
    }

    @Override
    public boolean isReferenceSameTypeAllowed() {
        return false;
    }
}
