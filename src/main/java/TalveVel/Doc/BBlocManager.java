/*
 * Extends the bloc document manager with common-cause failure and system-component lists, and
 * turns blocs and connectors into input for the "arnica" and "moca" computation engines.
 * writeDataEngine calls printDag, which writes bloc and connector equations to a formula file and
 * laws and parameters to a second file, then merges the DAG parts. createConnectionMap registers
 * the engine variable names of each node with the case analysis, so that createTarget can later
 * map a result name back to its node. The flags on the logicals select which nodes are written or
 * listed: flag 4 is tested before writing or listing a node, and flag 1 marks nodes reached by
 * propagation. Other methods choose the systems for each computation target, gather best time
 * points and verify the model before a run.
 */
package TalveVel.Doc;

import TalveVel.Computation.BTargetBloc;
import TalveVel.Computation.BTargetBlocForMoca;
import TalveVel.Tables.BModelTableBloc;
import TalveVel.Tables.BModelTableConnectors;

import Bool.BoolCCFUtils;
import Bool.BooleanReference;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.CaseAnalysisWithDags;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BoolBDDCache;
import Bool.Doc.BoolDocument;
import Bool.Doc.BoolLogSysComponent;
import Bool.Doc.BooleanManager;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.DagVariable;
import Bool.Law.ArlBestPointsFinder;
import Bool.Law.ArlLawManager;
import Bool.LogNodeUtils;
import Bool.Res.ResAralia;
import Bool.Tables.ModelTableCFF;
import Bool.Tables.ModelTableSysComp;
import Bool.WithBooleanReference;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Bloc.BlocManager;
import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogBlocRef;
import Cvt.Bloc.LogBlocRep;
import Cvt.Bloc.LogConnect;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReport;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableCst;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.TreeRank;

import Moca.Computation.MocaEngineManager;
import Moca.Moca12Manager;
import Moca.Moca12XMLUtility;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.xml.sax.SAXParseException;

/**
 * Bloc document manager; handle data and methods for bloc document.
 */
public class BBlocManager extends BlocManager implements Moca12Manager,BooleanManager {
    /**
     * Prefix for out variable names; it has the same text as the private OUT_PREFIX used by the
     * methods below.
     */
    public static final String OUT_PREFIX_FOR_BDD="Out.";
    
    /**
     * Both patterns are built once per manager; the node identifier pattern is the one
     * verifyIdentify checks names against.
     */
    protected Pattern _patternNodeIdentifier=AlbiziaEngineManager.createNodeIdentifierPattern();
    protected Pattern _patternParameter=AlbiziaEngineManager.createParameterPattern();
    /** Moca analysis: times */
    protected String _computeTimesMoca="";
    /** Moca analysis: computed types */
    protected String _computeTypeMoca="1, 2, 4, 6";
    /** Common cause failure list */
    protected TreeRank _ccfs;
    /** System component list */
    protected TreeRank _sysComps;
    
    /**
     * Value returned by getType for this manager.
     */
    public static final int TYPE=3;	
    
    public static final String CCF_SHORT="ccf";
    
    /**
     * Marks an out variable, as opposed to a state variable; for example "UnAvail.Out.P1" keeps
     * "Out.P1" after its type prefix is removed, and that starts with this prefix, so createTarget
     * treats it as an out target.
     */
    private static final String OUT_PREFIX="Out.";
    
    
    /**
     * Leaves _ccfs and _sysComps null, so collect returns null for those two types on an instance
     * built this way.
     */
    public BBlocManager() {
    }
    /**
     * Creates the two extra lists that collect hands out for the CCF and system-component types.
     */
    public BBlocManager(Document doc) {
	super(doc);
	_ccfs=createTreeRank();
	_sysComps=createTreeRank();
    }
	
    
    public String getModelName() {return "MENU_NET_MODEL_BLOC";};
    
    /** obtain the type which is currently managed */
    public int getType() {return TYPE;} 
    
    /**
     * CCF and system-component types are served from this manager's own lists; every other type is
     * resolved by the superclass.
     */
    public TreeRank collect(int type) {
	if (type==ModelTableCFF.TYPE) return _ccfs;
	if (type==ModelTableSysComp.TYPE) return _sysComps;
	return super.collect(type);
    }
    
    /**
     * Moca attributes are read only when the DTD version is 4 or more; older files keep the
     * defaults "" and "1, 2, 4, 6".
     */
    public void readExternalXML(Map indexes,
				XMLHelperReader reader) throws SAXParseException {
        super.readExternalXML(indexes,reader);
	if ( reader.getDtdVersion() >= 4 )
	    Moca12XMLUtility.readAttributXML(indexes,reader,this);
    }

    /**
     * The header holds only the Moca attributes, written with the next free index.
     */
    public void writeHeaderXML(IndentWriter iwt) throws IOException {
        Moca12XMLUtility.writeAttributXML(this,getNextIdx(),iwt);
    }
    
    public String getComputeTime() {return _computeTimesMoca;}
    public String getComputeTypes() {return _computeTypeMoca;}
    /**
     * Both setters notify every listener of a compute option change after storing the new value.
     */
    public void setComputeTime(String t) {_computeTimesMoca=t;fireComputeOptionChangeAll();}
    public void setComputeTypes(String t) {_computeTypeMoca=t;fireComputeOptionChangeAll();}
	
    
    /* (non-Javadoc)
     * @see Cvt.Bloc.BlocManager#isData(int)
     **/
    public boolean isData(int type) {
	// The CCF and system-component lists count as data in addition to whatever the superclass
	// reports.
	return super.isData(type) || type==ModelTableSysComp.TYPE || type==ModelTableCFF.TYPE;
    }
	
    /**
     * Appends the two extra types after the inherited ones; with three inherited types the result
     * has five entries, CCF at index 3 and system components at index 4.
     */
    public int[] getTypesLogical() {
	int[] res=super.getTypesLogical();
	int[] res2=Arrays.copyOf(res,res.length+2);
	res2[res.length]=ModelTableCFF.TYPE;
	res2[res.length+1]=ModelTableSysComp.TYPE;
	return res2;
    }
    
    public int[] getTypesForStat() {
	return new int[] {BModelTableBloc.TYPE,BModelTableConnectors.TYPE,
	    ModelTableCst.TYPE,ModelTableCFF.TYPE,ModelTableSysComp.TYPE};
    }
    /**
     * Unlike getTypesForStat, system components are left out of batch modification.
     */
    public int[] getTypesForBatchModifier() {
	return new int[] {ModelTableCst.TYPE,BModelTableBloc.TYPE,BModelTableConnectors.TYPE,
	    ModelTableCFF.TYPE};
    }
    
    /**
     * Returns null for any type not listed, so callers must handle a missing model.
     */
    public TableModelWithDataManager createTableModel(int i) {
	switch (i) {
	case BModelTableBloc.TYPE : return new BModelTableBloc(getDoc().getAppl());
	case BModelTableConnectors.TYPE : return new BModelTableConnectors(getDoc().getAppl());
	case ModelTableCFF.TYPE : return new ModelTableCFF(getDoc().getAppl());
	case ModelTableSysComp.TYPE : return new ModelTableSysComp(getDoc().getAppl());
	case ModelTableCst.TYPE : return new ModelTableCst(getDoc().getAppl());
	default : return null;
	}
    }
    
    public String getTypeName(int n) {
	switch (n) {
	case ModelTableCFF.TYPE : return ResAralia.getString("MENU_NET_CCF");
	case ModelTableSysComp.TYPE : return ResAralia.getString("MENU_NET_SYS_COMPS");
	default : return super.getTypeName(n);
	}
    }
	
    public String getTypeShortName(int type) {
        switch (type) {
        case DataTypes.LOGICALS : return "nodes";
        case ModelTableCFF.TYPE : return CCF_SHORT;
        default : return super.getTypeShortName(type);
        }
    }
    
    /**
     * For blocs, connectors, CCFs and system components an empty name is accepted without
     * matching; constants must always match the pattern, and any other type is rejected.
     */
    public boolean verifyIdentify(int type,String name) {
	if (type==BModelTableBloc.TYPE ||
	    type==BModelTableConnectors.TYPE ||
	    type==ModelTableCFF.TYPE ||
	    type==ModelTableSysComp.TYPE) {
	    if (name.length()==0) return true;
	    return _patternNodeIdentifier.matcher(name).matches();
	}
	if (type==ModelTableCst.TYPE) {	    
	    return _patternNodeIdentifier.matcher(name).matches();
	}
	return false;
    }
	
	
    
    /**
     * When opti is false both files are opened in append mode, and when true they are truncated;
     * the law writer is opened inside the try so that the formula writer is still closed if that
     * open fails.
     */
    public void printDag(CaseAnalysis dag,boolean moca,Appendable messages, boolean opti) throws IOException {
	Writer bw=new BufferedWriter(new FileWriter(((CaseAnalysisWithDags)dag).getFormulaFileOfGenMode(),!opti));
	Writer bwLaw=null;
	try {
	bwLaw=new BufferedWriter(new FileWriter(((CaseAnalysisWithDags)dag).getLawsAndParamsFileOfGenMode(),!opti));
	CAParams params=dag.getParams();
	
	// spec part
	List<LogBloc> outOfEquation=new ArrayList<LogBloc>();
	// Only blocs matching flag 4 are written; a source that is not also a target gets no equation,
	// because printPrevious writes 0 in its place.
	bw.append("\n/* Blocs specification */\n");		
	for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE);it.hasNext() ;) {
	    LogBloc l=(LogBloc)it.next();
	    if (!l.matchFlag(4)) continue;
	    boolean isSrc=l.getProperty("Src").equals(CvtBool.True);
	    boolean isTgt=l.getProperty("Tgt").equals(CvtBool.True);
	    if (isSrc && !isTgt) continue;
	    if (isTgt) {
		outOfEquation.add(l);
	    }
	    // Each line has the form "out := (state | upstream);", with the state shown as "(-name)"
	    // when the bloc has Neg set.
	    bw.append(((BLogNode)l).getOutVariableName());
	    bw.append(" := (");
	    printLogical(bw,l,params);
	    // A bloc's out variable is its own state OR its upstream out value; a target has state 0,
	    // so its out is its upstream value alone. A bloc joined to nothing (verify lets it be) has
	    // no upstream value.
	    if (!isSrc && l.getPrevious()!=null) {
		bw.append(" | ");
		printPrevious(bw,l.getPrevious());
	    }
	    bw.append(");\n");
	}
	// Only connectors with two or more predecessors get an equation; a connector with a single
	// predecessor is bridged by printPrevious instead.
	if (size(BModelTableConnectors.TYPE)>0) {
	    bw.append("\n/* Connects specification */\n");		
	    for (Iterator<? extends Logical> it=iterator(BModelTableConnectors.TYPE);it.hasNext() ;) {
		BLogConnect l=(BLogConnect)it.next();
		if (!l.matchFlag(4)) continue;
		List<LogNode> lPrev=l.getPreviousNodes();
		if (lPrev.size()<=1) continue;
		// KofN picks the operator: 1 gives an AND, the predecessor count gives an OR, otherwise a
		// threshold; with 4 predecessors and KofN 2 the line reads "out := @( 3,[a, b, c, d] );".
		long kofn=((CvtNumber)l.getProperty("KofN")).Long();
		String sep=", ";
		bw.append(l.getOutVariableName());
		bw.append(" := ");
		if (kofn==1) {bw.append("( ");sep=" & ";}
		else
		if (kofn==lPrev.size()) {bw.append("( ");sep=" | ";}
		else
		{
		    bw.append("@( ");
		    bw.append(Long.toString(lPrev.size()+1-kofn));
		    bw.append(",[");
		}
		for (Iterator<LogNode> it2=lPrev.iterator();it2.hasNext() ;) {
		    LogNode lNode=it2.next();
		    printPrevious(bw, lNode);
		    if (it2.hasNext()) bw.append(sep);
		}
		if (kofn==1 || kofn==lPrev.size()) bw.append(" )");
		else
		bw.append("] )");
		bw.append(";\n");
	    }
	}
	// Parameters are written to both files before any law, so the laws that follow can use them.
	BooleanManagerUtils.printDagParameters(this,bw,bwLaw,moca);
	// An evaluator is used only for Moca; for arnica a null evaluator is passed to the law
	// printers.
	EvaluateHelper eh=moca?ArlLawManager.getEvaluator():null;
	bwLaw.append("\n/* Laws specification */\n");
	// Only referenced blocs that are neither source nor target get a law; a bloc with a boolean
	// reference is instead aliased to that reference's variable in the formula file.
	for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE);it.hasNext() ;) {
	    Logical l=it.next();
	    if (! l.matchFlag(4)) continue;
	    if (! (l instanceof LogBlocRef)) continue;
	    if (l.getProperty("Src").equals(CvtBool.True) || 
		l.getProperty("Tgt").equals(CvtBool.True)) continue;
	    BooleanReference bRef=((BLogBlocRef)l).getBooleanReference();
	    if (bRef!=null) {
		BooleanReference bref=bRef;
		bw.append(((WithBooleanReference)l).getVariableName());
		bw.append(" := ");
		bw.append(bref.getVariableName());
		bw.append(";\n");
		continue;
	    }
	    // Blocs belonging to a system component are left to printDagSysComps unless the parameters
	    // select normal-variable generation.
	    if (! BoolLogSysComponent.isNormalVariableGenMode(params) && 
		LogSet.hasLogSet(l,BoolLogSysComponent.class)) continue;

	    // A bloc with a CCF under transformation gets its equation from BoolCCFUtils, which writes
	    // to both files; otherwise a plain law goes to the law file.
	    if (BoolCCFUtils.hasCCF(l,params) && BoolCCFUtils.withTransformation(params))
		BoolCCFUtils.printEquation(l,bw,bwLaw,eh);
	    else
		BooleanManagerUtils.printLaw(l,bwLaw,eh);
	}
	// CCF and system-component parts come after all bloc laws and report problems to messages.
	BooleanManagerUtils.printDagCCFs(this,bw,bwLaw,moca,params,messages);
	BooleanManagerUtils.printDagSysComps(this,bw,bwLaw,moca,params,messages);
	} finally {
	    // Nested finally so that the law writer is closed even when closing the formula writer
	    // throws.
	    try {
		bw.close();
	    } finally {
		if (bwLaw!=null)
		    bwLaw.close();
	    }
	}
	
    }

    /**
     * A target bloc always contributes the constant 0; a replica uses the variable of the bloc it
     * refers to, resolved through the parameters.
     */
    protected void printLogical(Appendable bw,LogBloc l,OptionsToolsInterface params) throws IOException {
	if (l.getProperty("Tgt").equals(CvtBool.True)) {
	    bw.append("0");
	    return;
	}
	boolean isNot=l.getProperty("Neg").equals(CvtBool.True);
	LogBloc r=l;
	if (l instanceof LogBlocRep) r=((LogBlocRep)l).getRef();
	BooleanReference bRef=(BooleanReference) LogNodeUtils.getGoodVariableName(r,params);
	String name=bRef.getVariableName();
	if (isNot) {
	    bw.append("(-");
	    bw.append(name);
	    bw.append(")");
	} else {
	    bw.append(name);
	}
    }
    
    /**
     * Sources and targets stand for the constant 0 upstream; a single-predecessor connector is
     * followed recursively, so a chain of such connectors collapses to its first multi-input node
     * or bloc, matching hasOutVar, which gives these connectors no out variable.
     */
    protected void printPrevious(Appendable bw,LogNode l) throws IOException {
	if (l instanceof LogBloc) {
	    if (l.getProperty("Src").equals(CvtBool.True))  {
		bw.append("0");
	    } else if (l.getProperty("Tgt").equals(CvtBool.True))  {
		    bw.append("0");
	    } else {
		bw.append(((BLogNode)l).getOutVariableName());
	    }
	}
	else {
	    // The assert is checked only when assertions are enabled; any other node type would fail
	    // on the cast below.
	    assert (l instanceof LogConnect);
	    List<LogNode> lPrev=((LogConnect)l).getPreviousNodes();
	    if (lPrev.size()==1) printPrevious(bw, lPrev.get(0));
	    else
		bw.append(((BLogNode)l).getOutVariableName());
	}
    }

    public EvaluateHelper getEvaluateHelper() {
	return ArlLawManager.getEvaluator();
    }
	
    

    
	
    /**
     * Builds a quoted Moca name; type "UnAvail.", out true and Name "P1" give "'UnAvail.Out.P1'".
     */
    public static String getMocaVariableName(Logical l,String type,boolean out) {
	StringBuffer sb=new StringBuffer();
	sb.append("'");
	sb.append(type);
	if (out) sb.append(OUT_PREFIX);
	sb.append(l.getProperty("Name"));
	sb.append("'");
	return sb.toString();
    }
    
    
    
    /**
     * Names registered here must equal those createTarget later looks up, since targets are found
     * by exact name.
     */
    public void createConnectionMap(CaseAnalysis dag) {
	super.createConnectionMap(dag);
	BooleanManagerUtils.createStandardDataConnectionMap(dag,this);
	CAParams params=dag.getParams();
	// For arnica, a bloc with a state variable registers it, plus its no-CCF name under CCF
	// transformation, and any node with an out variable registers that; connectors only ever have
	// out variables.
	if (dag.getEngineID().equals("arnica")) {
	    for (Iterator<? extends Logical> i=iterator(BModelTableBloc.TYPE);i.hasNext(); ) {
		Logical l=i.next();
		if (hasStateVar(l)) {
		    dag.addConnection(BModelTableBloc.TYPE,((BLogNode)l).getVariableName(),l);
		    if (BoolCCFUtils.hasCCF(l, params) && BoolCCFUtils.withTransformation(params))  
			dag.addConnection(BModelTableBloc.TYPE,BoolCCFUtils.getNameOfNOCCF(l),l);
		}
		if (hasOutVar(l)) dag.addConnection(BModelTableBloc.TYPE,((BLogNode)l).getOutVariableName(),l);
	    }
	    for (Iterator<? extends Logical> i=iterator(BModelTableConnectors.TYPE);i.hasNext(); ) {
		Logical l=i.next();
		if (hasOutVar(l)) dag.addConnection(BModelTableConnectors.TYPE,((BLogNode)l).getOutVariableName(),l);
	    }
	}
	else
	    // moca
	if (dag.getEngineID().equals("moca")) {
	    // Moca connection (only on leaves, unless all nodes are computed)
	    boolean compAll=dag.getParams().isProperty("Moca","CompAllNodes");
	    // For Moca, all names go under table code 100; a bloc registers four names (availability
	    // and reliability, state and out) when it has no successor, or always when CompAllNodes is
	    // set.
	    for (Iterator<? extends Logical> i=iterator(BModelTableBloc.TYPE);i.hasNext(); ) {
		Logical l=i.next();
		if (((LogBloc)l).getCountNext()==0 || compAll) {
		    dag.addConnection(100,getMocaVariableName(l,"UnAvail.",false),l);
		    dag.addConnection(100,getMocaVariableName(l,"UnReliab.",false),l);
		    dag.addConnection(100,getMocaVariableName(l,"UnAvail.",true),l);
		    dag.addConnection(100,getMocaVariableName(l,"UnReliab.",true),l);
		}
	    }
	    // Connectors get only the two out names, and only when all nodes are computed.
	    if (compAll) {
		for (Iterator<? extends Logical> i=iterator(BModelTableConnectors.TYPE);i.hasNext(); ) {
		    Logical l=i.next();
		    dag.addConnection(100,getMocaVariableName(l,"UnAvail.",true),l);
		    dag.addConnection(100,getMocaVariableName(l,"UnReliab.",true),l);
		}
	    }
	}
    }
    /**
     * Returns null for any engine other than "arnica" or "moca".
     */
    public CATarget createTarget(CaseAnalysis dag,Object... param) {
	if (dag.getEngineID().equals("arnica")) {
	    // The arnica identifier is checked against bloc, connector, CCF and system-component
	    // tables in that order, and the first match wins.
	    String ident=param[0].toString();
	    // alas, name parameter is not only the real table name, but can be out table name !
	    boolean isOut=AlbiziaEngineManager.unQuote(ident).startsWith(OUT_PREFIX);
	    Logical l=dag.getLogical(BModelTableBloc.TYPE,ident);
	    if (l==null) l=dag.getLogical(BModelTableConnectors.TYPE,ident);
	    if (l==null) l=dag.getLogical(ModelTableCFF.TYPE,ident);
	    if (l==null) l=dag.getLogical(ModelTableSysComp.TYPE,ident);
	    // An identifier that names no registered node yields a not-connected target rather than
	    // null.
	    if (l==null) return new CATargetNotConnected(ident); 
	    return new BTargetBloc(l,ident,isOut?BTargetBloc.TargetType.OUT:BTargetBloc.TargetType.STATE);
	}
	if (dag.getEngineID().equals("moca")) {
	    // The Moca variable name comes from the second parameter and is looked up still quoted, as
	    // getMocaVariableName registered it.
	    String varName=param[1].toString();
	    String name=MocaEngineManager.unQuote(varName);
	    boolean isAvail=name.startsWith("UnAvail.");
	    boolean isRel=name.startsWith("UnReliab.");
	    // A name with neither prefix is only logged at FINEST and is then handled as an
	    // unreliability name.
	    if (!isAvail && !isRel) {
		Loggeur.log(Loggeur.FINEST,"Name not recognized "+name);
	    }
	    Logical node=null;
	    String shortName=null;
	    if (isAvail) {
		shortName=name.substring("UnAvail.".length());
	    } else {
		shortName=name.substring("UnReliab.".length());
	    }
	    boolean isOut=shortName.startsWith(OUT_PREFIX);
	    Logical l=dag.getLogical(100,varName);
	    if (l==null) return new CATargetNotConnected(varName); 
	    BTargetBloc.TargetType targetType=isOut?BTargetBloc.TargetType.OUT:BTargetBloc.TargetType.STATE;
	    BTargetBlocForMoca.MocaVarType mocaVar=isAvail?BTargetBlocForMoca.MocaVarType.UNAVAIL:BTargetBlocForMoca.MocaVarType.UNRELIAB;
	    return new BTargetBlocForMoca(l, varName, targetType, mocaVar);
	}
	return null;
    }
	

    /**
     * An empty model passes at once; for arnica in selected-target mode an empty TargetsSelected
     * list fails with a message in buffer.
     */
    public boolean verifyModel(CaseAnalysis dag,StringBuffer buffer) {
	if (size(BModelTableConnectors.TYPE)+size(BModelTableBloc.TYPE)==0) return true;
	String engineId=dag.getEngineID();
	if (engineId.equals("arnica")) {
	    int target=((Long)dag.getParams().getProperty
			("Aralia", "Target")).intValue();
	    if (ComputationTarget.TARGET_SELECTED.ordinal()==target) {
		String targets=dag.getParams().getProperty
		    ("Aralia", "TargetsSelected").toString();
		if (targets==null || targets.trim().length()==0) {
		    buffer.append(ResCvt.getString("VERIFY_NO_TARGET"));
		    return false;
		}
	    }
	}
                
	// The integer passed to isCorrect is 4 for arnica, 3 for Moca and 0 for any other engine.
	int modType=0;
	if (engineId.equals("arnica")) modType=4;
	if (engineId.equals("moca")) modType=3;

	return isCorrect(buffer,modType);
    }

    /**
     * Both engines follow the same sequence: print the DAG with truncated files, merge the parts
     * into the full DAG, then merge the parts with messages; only the Moca flag differs, and cdf
     * is the stream printDag reports to.
     */
    public void writeDataEngine(CaseAnalysis dag, Appendable messages, Appendable cdf) throws IOException  {
	String engineId=dag.getEngineID();
	if (engineId.equals("arnica")) {
	    printDag(dag,false,cdf,true);
	    ((CaseAnalysisWithDags)dag).mergeDagPartsToFullDag();
	    ((CaseAnalysisWithDags)dag).mergeDagParts(messages);
        }
        if (engineId.equals("moca")) {
	    printDag(dag,true,cdf,true);
	    ((CaseAnalysisWithDags)dag).mergeDagPartsToFullDag();
	    ((CaseAnalysisWithDags)dag).mergeDagParts(messages);
        }
    }

    /**
     * The TreeSet keeps the time points sorted and unique, so a point found on several blocs is
     * kept once.
     */
    public Set<Double> getBestTimes(double prec,List<String> roots,boolean addMinMax,boolean withProba,boolean withCorrelation) {
	Set<Double> set=new TreeSet<Double>();
	// Without roots every bloc adds its points first, and cleaning runs only afterwards, so
	// forbidden values added by any bloc are removed.
	if (roots==null || roots.size()==0) {
	    for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE);it.hasNext();) {
		ArlBestPointsFinder.addBestPoints(it.next(),set,prec,addMinMax,withProba,withCorrelation);
	    }
	    for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE);it.hasNext();) {
		ArlBestPointsFinder.cleanForbidenTimeValue(it.next(),set,prec);
	    }
	} else {
	    List<Logical> arrivingNode=new ArrayList<Logical>();
	    // Root names are trimmed, unquoted and stripped of the out prefix before lookup; names
	    // that match no bloc are ignored.
	    for (String name:roots) {
		name= AlbiziaEngineManager.unQuote(name.trim());
		if (name.startsWith(OUT_PREFIX)) name=name.substring(OUT_PREFIX.length());
		Logical l=findByName(BModelTableBloc.TYPE,name);
		if (l!=null) arrivingNode.add(l);
	    }
	    // Flags of the roots are cleared first; a root whose flag is no longer 0 when it is
	    // reached, for example after an earlier propagation, is skipped.
	    for (Logical l:arrivingNode) l.setFlag(0);
	    List<Logical> checkNode=new ArrayList<Logical>();
	    for (Logical l:arrivingNode) {
		if (l.getFlag()!=0) continue;
		((LogNode)l).propageFlag(1,true,false);
		if (l instanceof LogBloc) {
		    // Referenced upstream blocs give their own points, and replicas give those of the bloc
		    // they refer to; cleaning then applies to every node that added points.
		    for (LogBloc r:((LogBloc)l).getAllPreviousBlocs()) {
			if (r instanceof BLogBlocRef) {
			    ArlBestPointsFinder.addBestPoints(r,set,prec,addMinMax,withProba,withCorrelation);
			    checkNode.add(r);
			} else if (r instanceof LogBlocRep) {
			    ArlBestPointsFinder.addBestPoints(((LogBlocRep)r).getRef(),set,prec,addMinMax,withProba,withCorrelation);
			    checkNode.add(((LogBlocRep)r).getRef());
			}
		    }
		}
	    }
	    for (Logical l:checkNode) {
		ArlBestPointsFinder.cleanForbidenTimeValue(l,set,prec);
	    }
	}
	return set;
    }
	
    /**
     * Out variable names of the roots matching flag 4, as used for the root computation target.
     */
    private List<String> getEngineRoots() {
	ArrayList<String> systems=new ArrayList<String>();
	for (Logical elt :getRoots())
	    {
		if (! elt.matchFlag(4)) continue;
		systems.add(((BLogNode)elt).getOutVariableName());
	    }
	return systems;
    }
    
    /**
     * Every flagged bloc and connector contributes its out and state names where it has them,
     * followed by the default-data leaves.
     */
    private List<String> getEngineNodes(OptionsToolsInterface params) {
	List<Logical> logs=new ArrayList<Logical>();
	logs.addAll(logicals(BModelTableBloc.TYPE));
	logs.addAll(logicals(BModelTableConnectors.TYPE));
	List<String> systems=new ArrayList<String>();
	for (Logical elt : logs) {
	    if (! elt.matchFlag(4)) continue;
	    if (hasOutVar(elt))
		systems.add(((BLogNode)elt).getOutVariableName());
	    if (hasStateVar(elt))
		systems.add(((DagVariable)elt).getVariableName());
	}
	systems.addAll(BooleanManagerUtils.getEngineLeavesForDefaultData(this,params));
	return systems;
    }
    /**
     * Same naming as getEngineNodes, restricted to flagged nodes with Observed set, and without
     * default-data leaves.
     */
    private List<String> getObservedNodes() {
	List<String> systems=new ArrayList<String>();
	for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE,BModelTableConnectors.TYPE);it.hasNext();) {
	    Logical o=it.next();
	    if (! o.matchFlag(4)) continue;
	    if (! o.getBoolProperty("Observed")) continue;
	    if (hasOutVar(o))
		systems.add(((BLogNode)o).getOutVariableName());
	    if (hasStateVar(o))
		systems.add(((BLogNode)o).getVariableName());
	}
	return systems;
    }
    /**
     * Replicas are skipped so that a leaf is not listed once per replica; only blocs with a state
     * variable give leaves.
     */
    public  List<String> getEngineLeaves(OptionsToolsInterface params) {
	List<String> systems=new ArrayList<String>();
	for (Logical l : (Collection<Logical>) logicals(BModelTableBloc.TYPE)) {
	    if (l instanceof BLogBlocRep) continue;
	    if (! hasStateVar(l)) continue;
	    BooleanManagerUtils.getEngineLeaves(l,params,systems);
	}
	systems.addAll(BooleanManagerUtils.getEngineLeavesForDefaultData(this,params));
	return systems;
    }
	
    /**
     * Sources and single-predecessor connectors have no out variable; every other node, targets
     * included, has one.
     */
    private boolean hasOutVar(Logical l) {
	if (l.getBoolProperty("Src")) return false;
	if (l instanceof LogConnect && ((LogConnect)l).getCountPrev()==1) return false;
	return true;
    }
    /**
     * Only blocs that are neither source nor target carry a state variable; connectors never do.
     */
    private boolean hasStateVar(Logical l) {
	if (l instanceof LogConnect) return false;
	if (l.getBoolProperty("Src")) return false;
	if (l.getBoolProperty("Tgt")) return false;
	return true;
    }
	
	
    public int[] getRenumberableLogTypes() {
	return new int[] {BModelTableBloc.TYPE,BModelTableConnectors.TYPE};
    }

    public boolean canBeReference(int logType) {
	return logType==BModelTableBloc.TYPE ||
	    logType==BModelTableConnectors.TYPE;
    }


    public void flagAllDagVar(long flagUser) {
	setFlagLogicals(flagUser);
    }
    public Iterator<? extends Logical> iteratorLogDagVar() {
	return iterator(DataTypes.LOGICALS);
    }
	
    /**
     * Children are flagged downward (reverse false); the ALL and ROOT targets both start from
     * every bloc and connector.
     */
    public void flagDAGChildren(long flagUser,ComputationTarget target,OptionsToolsInterface params) {
	final boolean reverse=false;
	switch (target) {
	case TARGET_SELECTED : 
	    ArrayList<ToolGraph> graphs=    _doc.getGraphicManager().getSelectedGraphs();
	    Mediator med=_doc.getMediator();

	    for (ToolGraph graph : graphs) {
		// A report graph is replaced by its source graph, and a selection whose model is not a
		// DagVariable is ignored.
		if (graph instanceof ToolReport) {
		    graph=((ToolReport)graph).getSource();
		}
		Logical model=med.getLogical(graph);
		if (model!=null && model instanceof DagVariable) {
		    ((DagVariable)model).flagDAGChildren(flagUser,reverse, params);
		}
	    }
	    break;
	case TARGET_ALL :
	case TARGET_ROOT :
	    for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE,BModelTableConnectors.TYPE); it.hasNext();) 
		((DagVariable) it.next()).flagDAGChildren(flagUser,reverse, params);
	    break;
	case TARGET_OBSERVED :
	    for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE,BModelTableConnectors.TYPE); it.hasNext();) 
	    {
		Logical elt=it.next();
		if (elt.getBoolProperty("Observed"))
		    ((DagVariable) elt).flagDAGChildren(flagUser,reverse, params);
	    }
	    break;
	default :
	    break;
	}
    }

    /**
     * Flags upward (reverse true) from every negated bloc and returns true when at least one
     * exists.
     */
    public boolean flagNegativPart(long flagUser,boolean simplify,OptionsToolsInterface params) {
	boolean negativePart=false;
	final boolean reverse=true;
	for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE); it.hasNext();) {
	    Logical l=it.next();
	    if (l.getBoolProperty("Neg")) {
		((DagVariable)  l).flagDAGChildren(flagUser,reverse, params);
		if (!negativePart) negativePart=true;
	    }
	}
	return negativePart;
    }
	
    /**
     * Order in which the targets are offered; getTargets returns this same array instance on each
     * call.
     */
    private static final ComputationTarget[] COMPUTATION_TARGETS= 
    { ComputationTarget.TARGET_ALL,
      ComputationTarget.TARGET_ROOT,
      ComputationTarget.TARGET_OBSERVED,
      ComputationTarget.TARGET_SELECTED};
    public ComputationTarget[] getTargets() {
	return COMPUTATION_TARGETS;
    }

    /**
     * For the selected target the caller's list is returned as passed, including when it is null.
     */
    public List<String> getSystems(ComputationTarget target,List<String> selected,OptionsToolsInterface params) {
	List<String> elts=null;
	switch (target) {
	case TARGET_ALL :elts=getEngineNodes(params);break;
	case TARGET_ROOT :elts=getEngineRoots();break;
	case TARGET_SELECTED :elts=selected;break;
	case TARGET_OBSERVED : elts=getObservedNodes();break;
	default :
	    return new ArrayList<String>();
	}
	return elts;
    }

    /**
     * With all false, flag bit 1 is cleared on every bloc and connector and then set on the
     * parents of the initiators; with no initiator an empty list is returned. With all true
     * nothing is reset, so the result reflects flag 1 as earlier calls left it.
     */
    public List<String> getInitiatorsParents(boolean all) {
	if (!all) {
	    List<Logical> initParents=new ArrayList<Logical>();
	    for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE,BModelTableConnectors.TYPE); it.hasNext();) {
		Logical l=it.next();
		if (l.getBoolProperty("Initiator")) initParents.add(l);
	    }
	    if (initParents.size()==0) return new ArrayList<String>();
	    for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE,BModelTableConnectors.TYPE); it.hasNext();) {
		it.next().resetFlagBin(1);
	    }
	    for (Logical l:initParents) {
		((DagVariable)l).flagDAGParent(1, true,true);
	    }
	}
	List<String> systems=new ArrayList<String>();
	for (Iterator<? extends Logical> it=iterator(BModelTableBloc.TYPE,BModelTableConnectors.TYPE); it.hasNext();) {
	    Logical l=it.next();
	    if (!l.matchFlag(1)) continue;
	    systems.add(((BLogNode)l).getOutVariableName());
	}
	return systems;
    }

    /**
     * The cast requires the managed document to be a BoolDocument.
     */
    @Override
    public BoolBDDCache getBDDCache() {
	return ((BoolDocument) getDoc()).getCache();
    }
}
