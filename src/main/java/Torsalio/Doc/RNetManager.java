/*
 * Describes a reliability network of nodes, links and CCFs and writes it as Boolean formulas and
 * laws for the "arnica" engine. verifyDAG decides between two exports. If the one-way links form a
 * directed acyclic graph, printDag writes, backwards from each target, one NF.N or NF.L definition
 * per element. If not, it writes per-link constraints C.L, their conjunction C.all, a quantified
 * RZA.root, a breadth-first variable index order and constant laws for the auxiliary variables.
 * Several methods reuse the flag fields of nodes and links as scratch marks (isCorrect, verifyDAG,
 * printDag, computeIndexOrder, getInitiatorsParents), so each traversal resets the bits it needs
 * first, and marks left by one call are overwritten by the next.
 */
package Torsalio.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.CaseAnalysisWithDags;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BoolBDDCache;
import Bool.Doc.BoolDocument;
import Bool.Doc.BooleanManager;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.DagVariable;
import Bool.Law.ArlBestPointsFinder;
import Bool.Law.ArlLawManager;

import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.TreeRank;

import Torsalio.Computation.CATargetNetElement;
import Torsalio.Res.ResTorsalio;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Specialization of the net manager for reliability networks (nodes, links and CCFs).
 * <br>
 * <br>
 * Data written for Arnica : 
 * RZA.root             : root of the network
 * RZA.src              : variable bound to the sources
 * RZA.tgt              : variable bound to the targets
 * C.all                : conjunction of all link constraints and source/target constraints
 * C.L%linkid           : constraint of a link
 * F.N%nodeid           : failure variable of a node
 * NF.N%nodeid          : dag label of a node
 * NF.L%linkid          : dag label of a link
 */
public class RNetManager extends NetManager implements BooleanManager {

	/* *****************************
	 * Properties about verification of ident.
	 * ******************************/
	// identifier of node 
	protected Pattern _patternNodeIdentifier = AlbiziaEngineManager.createNodeIdentifierPattern();
	// identifier of parameter
	protected Pattern _patternParameter = AlbiziaEngineManager.createParameterPattern();

	/** attribute on node LogicalList */
	protected TreeRank _nodes = createTreeRank();
	/** attribute on ccf LogicalList */
	protected TreeRank _ccfs;
	/**
	 * attribute of an element of network considered as never failing.
	 */
	public static final String PROP_RELIABLE = "Reliable";

	/**
	 * Value returned by getType to identify this kind of net manager.
	 */
	public static final int TYPE = 4;
	
	// short names for nodes, links and ccfs. 
	public static final String NODE_SHORT = "node";
	public static final String LINKS_SHORT = "link";
	public static final String CCF_SHORT = "ccf";

	/**
	 * RZA.root is the top formula in both export modes, while RZA.src and RZA.tgt appear only in
	 * the non-DAG export. verifyIdentify refuses element names starting with "RZA" so they cannot
	 * clash with these.
	 */
	public static final String RZA_ROOT = "RZA.root";
	public static final String RZA_SRC = "RZA.src";
	public static final String RZA_TGT = "RZA.tgt";
	// prefix in arnica for node variables
	public static final String NF_NODE_PREFIX = "NF.N";
	// prefix in arnica for link variables
	public static final String NF_LINK_PREFIX = "NF.L";
	// prefix (only for nodes) for failure variables 
	public static final String F_NODE_PREFIX = "F.N";

	@Override
	public void createConnectionMap(CaseAnalysis caze) {
		super.createConnectionMap(caze);
		// Connections are registered only for arnica and only when verifyDAG succeeds, because
		// NF.N and NF.L labels are defined only by the DAG branch of printDag. Nodes use code 30
		// and links use code 31.
		if(caze.getEngineID().equals("arnica")){ 
			if (verifyDAG()) {
				Iterator<? extends Logical> it;
				// put an entry for each node
				it=iterator(DataTypes.NODES);
				while(it.hasNext()){
					Logical node=it.next();
					// Source nodes get no connection at all.
					if( node.getBoolProperty("Src")) continue; // ignore source
					// A target registers only its NF label, even when it carries a law. Other
					// nodes also register their state variable unless they are Reliable.
					if( node.getBoolProperty("Tgt")){
						caze.addConnection(30,((RLogNode)node).getNFVariableName(),node);
					}else{
						caze.addConnection(30,((RLogNode)node).getNFVariableName(),node);
						if(!node.getBoolProperty(PROP_RELIABLE))
							caze.addConnection(30,((RLogNode)node).getVariableName(),node); // for node that have a law
					}
				}
				it=iterator(DataTypes.LINKS_NET);
				while(it.hasNext()){
					Logical link=it.next();
					// A reliable link is skipped entirely. This matches exportDAGToAlbizia_rec,
					// which writes a reliable link as its source's NF.N label and never defines an
					// NF.L for it.
					if( link.getBoolProperty(RNetManager.PROP_RELIABLE)) continue;// ignore law for this link
					caze.addConnection(31,((RLogLink)link).getVariableName(),link);
					caze.addConnection(31,((RLogLink)link).getNFVariableName(),link);
				}
			}
		}else if(caze.getEngineID().equals("moca")){
		}
	}

	@Override
	public CATarget createTarget(CaseAnalysis caze, Object... properties) {
		if(caze.getEngineID().equals("arnica")){
			// properties[0] is decoded from its prefix. For example, "NF.N12" looks up node ID 12
			// and "NF.L7" looks up link ID 7, both as NF targets. Any other name is unquoted and
			// searched by name among nodes first, then links, as a STATE target.
			String name=properties[0].toString();
			Logical logical=null;
			boolean nf=false;
			if(name.startsWith(RNetManager.NF_NODE_PREFIX)){
				logical=findById(DataTypes.NODES, new CvtLong(name.substring(RNetManager.NF_NODE_PREFIX.length())));
				nf=true;
			}else if(name.startsWith(RNetManager.NF_LINK_PREFIX)){
				logical=findById(DataTypes.LINKS_NET, new CvtLong(name.substring(RNetManager.NF_LINK_PREFIX.length())));
				nf=true;
			}else{
				name=AlbiziaEngineManager.unQuote(name);
				logical=findByName(DataTypes.NODES, name);
				if(logical==null) logical=findByName(DataTypes.LINKS_NET, name);
			}
			// When no element matches, the name is kept in a not-connected target rather than
			// failing.
			if(null!=logical){
				return new CATargetNetElement(logical,name,nf? CATargetNetElement.TargetType.NF : CATargetNetElement.TargetType.STATE); 
			}
			else{
				return new CATargetNotConnected(name);
			}
		}else{ // MOCA
			// For any engine other than arnica, properties[1] is used as the message of a
			// not-connected target.
			String msg=properties[1].toString();
			return new CATargetNotConnected(msg);
		}
	}

	@Override
	public boolean verifyModel(CaseAnalysis caze, StringBuffer msg) {
		// The stored Long is used as an ordinal into ComputationTarget.values(), so a value
		// outside that range throws ArrayIndexOutOfBoundsException.
		int targetRecord=((Long) caze.getParams().getProperty("Aralia", "Target")).intValue();
		ComputationTarget target=ComputationTarget.values()[targetRecord];
		if(ComputationTarget.TARGET_SELECTED==target){
			Object data=caze.getParams().getProperty("Aralia","TargetsSelected");
			// With TARGET_SELECTED, a null or blank selection fails before any model check runs.
			if(null==data || data.toString().trim().length()==0){
				msg.append(ResCvt.getString("VERIFY_NO_TARGET"));
				return false;
			}
		}
		String eId=caze.getEngineID();
		// arnica passes verification flag 4 to isCorrect, moca always fails, and any other engine
		// is checked with flag 0.
		short flag=0;
		if(eId.equals("arnica")){
			flag=4;
		}
		if(eId.equals("moca")){
			return false;
		}
		return isCorrect(msg,flag);
	}

	@Override
	public void writeDataEngine(CaseAnalysis caze, Appendable destWrite, Appendable messageListing) throws IOException{
		String eId=caze.getEngineID();
		if(eId.equals("arnica")){
			// printDag is called with flagAppend true, which truncates the case's formula and law
			// files (see printDag). The two merge calls on the case then run on the freshly
			// written parts.
			printDag(caze, false, messageListing, true);
			((CaseAnalysisWithDags)caze).mergeDagPartsToFullDag();
			((CaseAnalysisWithDags)caze).mergeDagParts(destWrite);
		}
		if(eId.equals("moca")){
			assert false;
		}
	}
	
	@Override
	public Set<Double> getBestTimes(double maxTime, List<String> probabilityErrors, boolean analyzeUnavailabilityHalfTime, boolean analyzeUnavailabilityEndTimeInterval, boolean analyzeAvailabilityOut) {
		// A TreeSet keeps the time points sorted and drops duplicates.
		TreeSet<Double> set=new TreeSet<Double>();
		Iterator<? extends Logical> it=new DataManager.LogicalIterator<Logical>(DataTypes.NODES,DataTypes.LINKS_NET);
		while(it.hasNext()){
			Logical log=it.next();
			ArlBestPointsFinder.addBestPoints( log, set, maxTime, analyzeUnavailabilityHalfTime, analyzeUnavailabilityEndTimeInterval, analyzeAvailabilityOut);
	   }
		// remove forbidden time values 
		it=new DataManager.LogicalIterator<Logical>(DataTypes.NODES,DataTypes.LINKS_NET);
		while(it.hasNext()){
			   Logical log=it.next();
			   ArlBestPointsFinder.cleanForbidenTimeValue( log, set, maxTime );
		}
		return set;
	}
   /**
    * computes the list of roots 
    * @return list containing the root variable name.
    */
	private List<String> getEngineRoots(){
		// Both branches add only RZA.root, so the result is always that single name. The verifyDAG
		// call still clears and rewrites bits 16 and 32 on every node and link.
		List<String> listElements=new ArrayList<String>();
		if(!verifyDAG()){
			listElements.add(RNetManager.RZA_ROOT);
		}else{
			listElements.add(RNetManager.RZA_ROOT);
		}
		return listElements;
	}
   /**
    * computes the list of targets for all nodes 
    * @param otCaze options of the computation
    * @return list of roots and leaves.
    */
	private List<String> getEngineNodes(OptionsToolsInterface otCaze){
		List<String> listElements=new ArrayList<String>();
		// When the net is not a DAG, getEngineLeaves returns an empty list, so the result is just
		// RZA.root.
		listElements.addAll(getEngineRoots());
		listElements.addAll(getEngineLeaves(otCaze));
		return listElements;
	}
	/**
	 * returns the root and the variables of observed nodes and links 
	 * @return list of variable names to be considered
	 */
	private List<String> getObservedNodes(){
		List<String> listElements=new ArrayList<String>();
		// An observed node contributes its NF label plus its state variable unless it is Reliable.
		// An observed link contributes both names only when it is not Reliable.
		listElements.add(RNetManager.RZA_ROOT);
		Iterator<? extends Logical> it;
		it=iterator(new int[]{DataTypes.NODES});
		while(it.hasNext()){
			RLogNode node=(RLogNode)it.next();
			if(!node.getBoolProperty("Observed")) continue;
			listElements.add(node.getNFVariableName());
			if(!node.getBoolProperty(RNetManager.PROP_RELIABLE )) 
				listElements.add(node.getVariableName()); // add state variable
		}
		it=iterator(new int[]{DataTypes.LINKS_NET});
		while(it.hasNext()){
			RLogLink link=(RLogLink)it.next();
			if(!link.getBoolProperty("Observed")) continue;
			if( link.getBoolProperty(RNetManager.PROP_RELIABLE)) continue;// ignore law for this link
			listElements.add(link.getNFVariableName());
			listElements.add(link.getVariableName());
		}
		return listElements;
	}
	   /**
	    * computes the list of leaves when the network is a DAG  
	    * @param oti options of the computation
	    * @return list of "NF.N"/"NF.L" names with ID, and state variable names of elements with a law.
	    */
		@Override
		public List<String> getEngineLeaves(OptionsToolsInterface oti){
			List<String> listElements=new ArrayList<String>();
			// Outside DAG mode this returns an empty list. Every node gives its NF label, while a
			// Reliable node adds no state variable. Reliable links are omitted entirely.
			if(verifyDAG()){
				Iterator<? extends Logical> it=iterator(new int[]{DataTypes.NODES});
				while(it.hasNext()){
					RLogNode node=(RLogNode)it.next();
					listElements.add(node.getNFVariableName());
					if(node.getBoolProperty(PROP_RELIABLE)) continue;
					String nodeName=node.getVariableName();
					// A null state variable name is skipped rather than added.
					if(null!=nodeName) listElements.add(nodeName);
				}
				it=iterator(new int[]{DataTypes.LINKS_NET});
				while(it.hasNext()){
					RLogLink link=(RLogLink)it.next();
					if(link.getBoolProperty(PROP_RELIABLE)) continue;
					listElements.add(link.getNFVariableName());
					listElements.add(link.getVariableName());
				}
			}
			return listElements;
		}
		@Override
		public int[] getTypesLogical(){
			int[] types=super.getTypesLogical();
			// Arrays.copyOf returns a new array one slot longer, so the parent's array is not
			// modified. For example, parent types [a, b] become [a, b, NODES].
			types = Arrays.copyOf(types, types.length+1);
			 
			types[types.length -1]=DataTypes.NODES;
			return types;
		}
		@Override
		public int[] getRenumberableLogTypes(){
			// Only nodes and links may be renumbered; CCFs and constants keep their numbers.
			return new int[]{DataTypes.NODES, DataTypes.LINKS_NET};
		}
		@Override
		public int[] getTypesForStat(){
			return new int[]{DataTypes.NODES, DataTypes.LINKS_NET, DataTypes.CSTS, DataTypes.CCF}; 
		}
		/**
		 * Links can be autonamed.
		 */
		@Override
		protected boolean isAutonameAllowed(Logical log) {
			// Every other type falls back to the parent's rule.
			if(log.getDataType()==DataTypes.LINKS_NET) return true;
			return super.isAutonameAllowed(log);
		}
		@Override
		public boolean canBeReference(int type) {
			// No logical type of this manager may serve as a reference.
			return false;
		}
	/**
	 * Constructor
	 * @param document document which owned the RNetManager. 
	 */
	public RNetManager(Document document) {
		// _nodes is filled by its field initializer, which Java runs only after this super call
		// returns, so _nodes is still null while the parent constructor runs.
		super(document);
		_links=createTreeRank();
		_ccfs=createTreeRank();
	}

	/**
	 * returns the resource key of the name of the net model.
	 */
	@Override
	public String getModelName(){ return "MENU_NET_MODEL_RN"; }

	@Override
	public int getType() {
		return RNetManager.TYPE;
	}

	/**
	 * display names of logical types.
	 */
	@Override
	public String getTypeName(int logicalType) {
		String name;
		switch (logicalType) {
		case DataTypes.NODES:
			name = ResTorsalio.getString("GLOBAL_NODES");
			break;
		case DataTypes.CCF:
			name = ResTorsalio.getString("MENU_NET_CCF");
			break;
		default:
			name = super.getTypeName(logicalType);
		}
		return name;
	}

	@Override
	public String getTypeShortName(int logicalType) {
		switch (logicalType) {
			// The LOGICALS type maps to the plural "nodes", unlike NODE_SHORT.
			case DataTypes.LOGICALS: return "nodes";
			case DataTypes.NODES: return RNetManager.NODE_SHORT;
			case DataTypes.LINKS_NET: return RNetManager.LINKS_SHORT;
			case DataTypes.CCF : return RNetManager.CCF_SHORT;
			default : return super.getTypeShortName(logicalType);
		}
	}

	@Override
	public TreeRank collect(int logicalType) {
		// Nodes and CCFs live in this class's trees. Links and every other type are resolved by
		// the parent, including the _links tree set in the constructor.
		if (logicalType == DataTypes.NODES)
			return _nodes;
		if (logicalType == DataTypes.CCF)
			return _ccfs;
		return super.collect(logicalType);
	}

	@Override
	public boolean verifyIdentify(int itemType,String s){
		if(itemType==DataTypes.LINKS_NET || itemType==DataTypes.NODES || itemType==DataTypes.CCF){
			// An empty name is accepted for nodes, links and CCFs.
			if(s.length()==0 ) return true;
			// The "RZA" test is made on the trimmed, case-sensitive text. For example, " RZA1"
			// trims to "RZA1", whose first three characters are "RZA", so it is refused. "RZ" is
			// too short and goes on to the pattern test.
			if(s.trim().length()>2 && s.trim().substring(0,3).equals("RZA")) return false;
			return _patternNodeIdentifier.matcher(s).matches();
		}else	if(itemType==DataTypes.CSTS){
			return _patternParameter.matcher(s).matches();
		}
		// Types other than nodes, links, CCFs and constants are always refused.
		return false;
	}
	@Override
	public boolean isCorrect(StringBuffer msg,int flagVerification){
		// Checks are combined with &= and never return early, so every failure appends its message
		// and all problems are reported together.
		boolean s=super.isCorrect(msg,flagVerification);
		// Nodes, links and CCFs are passed to verifyExport through one iterator, so they are
		// checked together rather than per type.
		s &= verifyExport(new DataManager.LogicalIterator(new int[]{DataTypes.NODES,DataTypes.LINKS_NET,DataTypes.CCF}),msg,ResCvt.getString("VERIFY_DOUBLE_NODE") );
		s &= verifyExport(_csts,msg,ResCvt.getString("VERIFY_DOUBLE_CST") );
		// gestion Source et Target
		List<LogNode> ensSrc=new ArrayList<LogNode>();
		List<LogNode> ensTgt=new ArrayList<LogNode>();
		LogNode logInit;
		for(Iterator<? extends Logical> it=iterator(DataTypes.NODES);it.hasNext();){
			logInit=(LogNode)it.next();
			if(logInit.getProperty("Src").equals(CvtBool.True)) ensSrc.add(logInit); // this is source
			if(logInit.getProperty("Tgt").equals(CvtBool.True))  ensTgt.add(logInit); // this node is a target
			logInit.setFlag(0);
		}
		if(ensSrc.size()==0){
			s=false;
			msg.append(ResCvt.getString("VERIFY_NO_SOURCE"));
			msg.append(__CR);
		}
		if(ensTgt.size()==0){
			s=false;
			msg.append(ResCvt.getString("VERIFY_NO_TARGET"));
			msg.append(__CR);
		}
		// Reachability is checked only when both a source and a target exist. Each node's flag
		// ends as the sum of 1 (reachable from a source) and 2 (reaches a target), so only a flag
		// of 3 passes.
		if(ensSrc.size()>0 && ensTgt.size()>0){
			int count=0;
			Iterator<? extends Logical> it;
			{
				// verify all is accessible from src or to tgt
				// first : all links and nodes have flag=0
				for(Iterator<? extends Logical> itAllLog=new DataManager.LogicalIterator(new int[]{DataTypes.LINKS_NET,DataTypes.NODES});itAllLog.hasNext();){
					// Links are reset too, but only node flags are changed by the two walks and
					// read below.
					itAllLog.next().setFlag(0);
				}
				// mark nodes reachable from a source (adds 1)
				for (LogNode bool: ensSrc) {
					// The source walk must run before the target walk, because verifyConnectToTgt
					// assumes flags are 0 or 1 when it starts.
					verifyConnectToSrc(bool);
				}
				// mark nodes reaching a target (adds 2)
				for (LogNode bool: ensTgt) {
					verifyConnectToTgt(bool);
				}
				// nodes not connected to both a source and a target have a flag other than 3
				count=0;
				it=new DataManager.LogicalIterator<Logical>(DataTypes.NODES);
				StringBuffer nodeNonConnectes=new StringBuffer();
				while(it.hasNext()){
					Logical l=it.next();
					// A node flagged 1 is reached from a source but cannot reach a target. A node
					// flagged 2 reaches a target but is cut off from every source. Both are
					// listed.
					if(l.getFlag()==3) continue;
					if(count>0) nodeNonConnectes.append(", ");
					nodeNonConnectes.append(((DagVariable)l).getVariableName());
					count++;
					// The name is appended before the test, so eleven names are listed followed by
					// "...". For example, names 1 to 11 are written, then count reaches 11 and the
					// loop stops.
					if(count>10){
						nodeNonConnectes.append("...");
						break;
					}
				}
				if(count>0){
					s=false;
					msg.append(ResTorsalio.msgFormat("VERIFY_FREE_NODES", nodeNonConnectes.toString()));
					msg.append(__CR);
				}
			}
		}
		// The same message is appended once per offending node. For example, two unreliable
		// sources add it twice.
		for (LogNode bool : ensSrc) {
			if(!bool.getBoolProperty(RNetManager.PROP_RELIABLE)){
				s=false;
				msg.append(ResTorsalio.getString("VERIFY_SAFE_SRC_AND_DST"));
				msg.append(__CR);
			}
		}
		for (LogNode bool : ensTgt) {
			if(!bool.getBoolProperty(RNetManager.PROP_RELIABLE)){
				s=false;
				msg.append(ResTorsalio.getString("VERIFY_SAFE_SRC_AND_DST"));
				msg.append(__CR);
			}
		}
		return s;
	}

	private void verifyConnectToTgt(LogNode logNode) {
		// Walks backwards toward sources. A flag of 2 or more means the node was already marked,
		// so adding 2 turns 0 into 2 and 1 into 3. A bidirectional link is followed to its other
		// end, and a one-way link only when it arrives at this node.
		if(logNode.getFlag()>=2) return ;
		logNode.setFlag(logNode.getFlag()+2);
		LogLink adjacentLink;
		for(Iterator<LogLink> itLink=logNode.linkIterator();itLink.hasNext();){
			adjacentLink=itLink.next();
			if(adjacentLink.getProperty("bidirect").equals(CvtBool.True)){
				LogNode t=adjacentLink.getSrc();
				if(t==logNode) t=adjacentLink.getDest();
				verifyConnectToTgt(t);
			}else{
				if(adjacentLink.getDest()==logNode){
					verifyConnectToTgt(adjacentLink.getSrc());
				}
			}
		}
	}
	private void verifyConnectToSrc(LogNode logNode) {
		// Walks forward from a source. An odd flag means the node was already marked, which stops
		// cycles. A one-way link is followed only when it leaves this node, while a bidirectional
		// link is followed to its other end.
		if(logNode.getFlag()%2==1) return ;
		logNode.setFlag(logNode.getFlag()+1);
		LogLink adjacentLink;

		for(Iterator<LogLink> itLink=logNode.linkIterator();itLink.hasNext();){
			adjacentLink=itLink.next();
			if(adjacentLink.getProperty("bidirect").equals(CvtBool.True)){
				LogNode t=adjacentLink.getSrc();
				if(t==logNode) t=adjacentLink.getDest();
				verifyConnectToSrc(t);
			}else{
				if(adjacentLink.getSrc()==logNode){
					verifyConnectToSrc(adjacentLink.getDest());
				}
			}
		}
	}
	protected boolean verifyDAG(){
		// clear all
		Iterator<? extends Logical> itAll;
		// Bits 16 and 32 are cleared first, so marks left by an earlier walk or by printDag cannot
		// affect the result.
		itAll=new DataManager.LogicalIterator(new int[]{DataTypes.NODES,DataTypes.LINKS_NET});
		while(itAll.hasNext()){
			Logical log=itAll.next();
			log.resetFlagBin(32L);
			log.resetFlagBin(16L);
		}
		// verify
		Iterator<? extends Logical> itRoot;
		itRoot=new DataManager.LogicalIterator(new int[]{DataTypes.NODES});
		// Every node is used as a start point, so parts unreachable from others are also checked.
		// The method stops at the first failure.
		while(itRoot.hasNext()){
			boolean rv=verifyDAG_rec((LogNode)itRoot.next());
			if(!rv) return false;
		}
		return true;
	}
	private boolean verifyDAG_rec(LogNode srcNode) {
		// 16 : node being visited, 32 : node already verified
		if(srcNode.matchFlag(16L)) return false;
		if(srcNode.matchFlag(32L)) return true;
		srcNode.incFlagBin(16L);
		// verify all subtree
		LogLink adjacentLink;
		for(Iterator<LogLink> itLink=srcNode.linkIterator();itLink.hasNext();){
			adjacentLink=itLink.next();
			// Any bidirectional link on a visited node makes the whole net not a DAG.
			if(adjacentLink.getProperty("bidirect").equals(CvtBool.True)) return false;
			if(adjacentLink.getSrc()==srcNode)
				if(!verifyDAG_rec(adjacentLink.getDest())) return false;
		}
		// On an early false return, bit 16 stays set. The clearing at the start of verifyDAG
		// removes it before the next check.
		srcNode.resetFlagBin(16L);
		srcNode.incFlagBin(32L);
		return true;
	}

	@Override
	public void printDag(CaseAnalysis caze, boolean onlyLaw, Appendable strOut, boolean flagAppend) throws IOException {
		// FileWriter's append argument is !flagAppend, so flagAppend true truncates both files and
		// false appends to them.
		try (Writer writerOutLogic=new BufferedWriter ( new FileWriter( ((CaseAnalysisWithDags)caze).getFormulaFileOfGenMode(), !flagAppend ));
		Writer writerOutParam=new BufferedWriter ( new FileWriter( ((CaseAnalysisWithDags)caze).getLawsAndParamsFileOfGenMode(), !flagAppend ))) {
		
		if(verifyDAG()){ // dag is true
			// clear all
			Iterator<? extends Logical> itAll;
			// verifyDAG leaves bit 32 on every node, and exportDAGToAlbizia_rec would skip all
			// nodes if these bits were not cleared again here.
			itAll=new DataManager.LogicalIterator(new int[]{DataTypes.NODES,DataTypes.LINKS_NET});
			while(itAll.hasNext()){
				Logical log=itAll.next();
				log.resetFlagBin(32L);
				log.resetFlagBin(16L);
			}
			List<LogNode> listTgts=new ArrayList<LogNode>();
			// fill with Target
			Iterator<? extends Logical> itTgt=new DataManager.LogicalIterator(new int[]{DataTypes.NODES});
			while(itTgt.hasNext()){
				LogNode node=(LogNode)itTgt.next();
				if( node.getProperty("Tgt").equals(CvtBool.True)) 
					listTgts.add(node);
			}
			// RZA.root
			writerOutLogic.append(RZA_ROOT);
			writerOutLogic.append(" := (");
			for(int el=0;el<listTgts.size();el++){
				if(el>0) writerOutLogic.append(" & ");
				writerOutLogic.append(NF_NODE_PREFIX);
				writerOutLogic.append(listTgts.get(el).getProperty("ID").toString());
			}
			writerOutLogic.append(");").append(__CR);
			
			// Nodes
			for(int el=0;el<listTgts.size();el++){
				// The visited bits are shared across targets, so an element reachable from several
				// targets is defined only once.
				exportDAGToAlbizia_rec(writerOutLogic,listTgts.get(el));	
			}
	    }else{ // no global DAG 
			// Component of network
			printCompileNetToAlbizia(writerOutLogic);
			writerOutParam.append(__CR);
			List<String> varsFN;
			varsFN=computeIndexOrder();
			// writing index order
			int index=1;
			// Indices start at 1 in list order. For example, [F.N1, x, F.N2] gives "set attribute
			// indexing F.N1 1;", then x with 2, then F.N2 with 3.
			for(Iterator<String> itStr=varsFN.iterator(); itStr.hasNext();index++){
				writerOutParam.append("set attribute indexing ");
				writerOutParam.append(itStr.next()).append(" ");
				writerOutParam.append(Integer.toString(index));
				writerOutParam.append(";").append(__CR);
			}
			writerOutParam.append(__CR);
			// laws of the node failure variables
		    Iterator<? extends Logical> itAll;
		    // all F.N are constant false
			itAll=iterator(DataTypes.NODES);
			while(itAll.hasNext()){
				Logical log=itAll.next();
				writerOutParam.append("law ");
				writerOutParam.append(F_NODE_PREFIX);
				writerOutParam.append(log.getProperty("ID").toString());
				writerOutParam.append(" ").append("constant 0 0;").append(__CR);
			}
			writerOutParam.append("law ");
			writerOutParam.append(RZA_TGT );
			writerOutParam.append(" ").append("constant 0 0;").append(__CR);
			writerOutParam.append("law ");
			writerOutParam.append(RZA_SRC);
			writerOutParam.append(" ").append("constant 0 0;").append(__CR);
	    }
		// Laws and dag parameters are written in both export modes, and writeRoot is false so no
		// extra root line is added.
		printLawData(writerOutLogic, writerOutParam, false, onlyLaw);
		writerOutLogic.close();
		writerOutParam.close();
		}
	}
	
	public void printLawData(Appendable strOutLogic, Appendable strOutParam, boolean writeRoot, boolean onlyLaw) throws IOException{
		// laws
		strOutParam.append(__CR).append(__CR).append("/* Law specification */").append(__CR);
		
		EvaluateHelper eHelper=null;
		 // An evaluator is passed only when onlyLaw is set; otherwise printLaw receives null.
		 if (onlyLaw) {
			 eHelper=ArlLawManager.getEvaluator();
		 }
		Iterator<? extends Logical> itAll;
		itAll=iterator(DataTypes.NODES);
		while(itAll.hasNext()){
			// Laws are written only for nodes and links whose Reliable property equals
			// CvtBool.False, so reliable elements get none.
			Logical log=itAll.next();
			// law not built for safety element
			if( log.getProperty(PROP_RELIABLE).equals(CvtBool.False))
				BooleanManagerUtils.printLaw(log,strOutParam,eHelper);
		}
		itAll=iterator(DataTypes.LINKS_NET);
		while(itAll.hasNext()){
			Logical log=itAll.next();
			if( log.getProperty(PROP_RELIABLE).equals(CvtBool.False))
				BooleanManagerUtils.printLaw(log,strOutParam,eHelper);
		}
		if(writeRoot) strOutLogic.append(__CR).append("root := (GRIF_MCFBCuts);").append(__CR);
		// write the dag parameters
		BooleanManagerUtils.printDagParameters(this, strOutLogic, strOutParam, onlyLaw);
	}
	
	
	
	/**
	 * recursive algorithm to write dag for Arnica
	 * @param strOut generated text containt for associated dag
	 * @param logNode node to consider
	 * @throws IOException when generated text has a problem for I/O.
	 */
	public void exportDAGToAlbizia_rec(Appendable strOut, LogNode logNode) throws IOException{
		// An element that is already written (32) or on the current path (16) is skipped, so each
		// definition appears once.
		if(logNode.matchFlag(32L) || logNode.matchFlag(16L)) return;
		logNode.incFlagBin(16L);
		strOut.append(NF_NODE_PREFIX);
		strOut.append(logNode.getProperty("ID").toString());
		strOut.append(" := (");
		// A non-Reliable node fails if its own state variable holds or if all incoming links fail.
		// For example, node 5 with link 2 (not Reliable) and link 3 (Reliable, from node 4) gives
		// "NF.N5 := (<state> | (NF.L2 & NF.N4));".
		if(logNode.getProperty(PROP_RELIABLE).equals(CvtBool.False)){
			strOut.append(((DagVariable)logNode).getVariableName());
			strOut.append(" | (");
		}

		LogLink adjacentLink;
		boolean first=true;
		for(Iterator<LogLink> itLink=logNode.linkIterator();itLink.hasNext();){
			adjacentLink=itLink.next();
			assert( !adjacentLink.getProperty("bidirect").equals(CvtBool.True));
			
			// Only links arriving at this node are used. The assert allows this because
			// bidirectional links are excluded once verifyDAG has succeeded.
			if(adjacentLink.getSrc()==logNode) continue;
			if(first) first=false;
			else strOut.append(" & ");
			// A Reliable link cannot fail, so the source node's NF.N label is used in its place
			// and no NF.L is defined for it.
			if(adjacentLink.getProperty(PROP_RELIABLE).equals(CvtBool.True)){
				strOut.append(NF_NODE_PREFIX);
				strOut.append(adjacentLink.getSrc().getProperty("ID").toString());
			}else{
				strOut.append(NF_LINK_PREFIX);
				strOut.append(adjacentLink.getProperty("ID").toString());
			}
		}
		// A node with no incoming link gets the constant 0 in place of the conjunction.
		if(first) strOut.append("0");
		if(logNode.getProperty(PROP_RELIABLE).equals(CvtBool.False)){
			strOut.append(")");
		}
		strOut.append(");").append(__CR);
		// The recursion runs after this node's own line is written, so definitions appear from the
		// targets back toward the sources.
		for (Iterator<LogLink> itLink=logNode.linkIterator();itLink.hasNext();) {
			adjacentLink=itLink.next();
			if(adjacentLink.getSrc()==logNode) continue;
			if(adjacentLink.getProperty(PROP_RELIABLE).equals(CvtBool.True)){ // reliable, so go deeper
				exportDAGToAlbizia_rec(strOut,adjacentLink.getSrc());
			}else{ // no reliable, accept it
				exportDAGToAlbizia_rec(strOut,adjacentLink);
			}
		}
		logNode.resetFlagBin(16L);
		logNode.incFlagBin(32L);
	}
	/**
	 * recursive algorithm to write a link for Arnica
	 * @param strOut generated text containt for associated dag
	 * @param logLink the link to expand.
	 * @throws IOException
	 */
	public void exportDAGToAlbizia_rec(Appendable strOut, LogLink logLink) throws IOException {
		if (logLink.matchFlag(32L)|| logLink.matchFlag(16L)) return;
		logLink.incFlagBin(16L);
		// A non-Reliable link fails if its state variable holds or its source fails. For example,
		// link 2 from node 1 gives "NF.L2 := (<state> | NF.N1);", and a Reliable link gives only
		// "(NF.N1)".
		strOut.append(NF_LINK_PREFIX);
		strOut.append(logLink.getProperty("ID").toString());
		strOut.append(" := (");
		if(logLink.getProperty(PROP_RELIABLE).equals(CvtBool.False)){
			strOut.append(((DagVariable)logLink).getVariableName());
			strOut.append(" | ");
		}
		strOut.append(NF_NODE_PREFIX);
		strOut.append( logLink.getSrc().getProperty("ID").toString());
		strOut.append(");").append(__CR);
		exportDAGToAlbizia_rec(strOut,logLink.getSrc());
		logLink.resetFlagBin(16L);
		logLink.incFlagBin(32L);
	}

	/**
	 * compute index order in breadth first traversal from the sources.
	 * @return the List of variable names for Arnica (F.N variables and state variables).
	 */
	private List<String> computeIndexOrder() {
		// This is a level-by-level breadth-first walk from every source. Each node adds F.N<id>
		// and then its state variable unless Reliable. Each traversed link adds its state variable
		// unless Reliable. Nodes unreachable from a source never appear.
		List<String> listIndexVariables=new ArrayList<String>();
		
		List<LogNode> nodesCourants=new ArrayList<LogNode>();
		List<LogNode> nodesSuivants=new ArrayList<LogNode>();
		
		// reset all links flag : flag=1 means the link has been traversed
		for(Iterator<? extends Logical> itLinks=new DataManager.LogicalIterator(new int[]{DataTypes.LINKS_NET});itLinks.hasNext();){
			itLinks.next().setFlag(0);
		}
		// reset all node flag : flag=1 means the node has been reached, sources are reached first
		for(Iterator<? extends Logical> itNodes=new DataManager.LogicalIterator(new int[]{DataTypes.NODES});itNodes.hasNext();){
			LogNode node=(LogNode)itNodes.next();
			node.setFlag(0);
			if(node.getProperty("Src").equals(CvtBool.True)){
				nodesCourants.add(node);
				listIndexVariables.add( RNetManager.F_NODE_PREFIX+node.getProperty("ID").toString());
				// Sources are ordered first. For example, a Reliable source 1, then a non-Reliable
				// link 2, then a non-Reliable node 3 give [F.N1, <link 2 state>, F.N3, <node 3
				// state>].
				if( node.getProperty(RNetManager.PROP_RELIABLE).equals(CvtBool.False)) listIndexVariables.add(((DagVariable)node).getVariableName());
				node.setFlag(1);
			}
		}
		while(nodesCourants.size()>0){
			nodesSuivants=new ArrayList<LogNode>();
			for(Iterator<LogNode> itNodeCourant=nodesCourants.iterator();itNodeCourant.hasNext();){
				LogNode node=itNodeCourant.next();
				for(Iterator<LogLink> itLinkVoisins=node.linkIterator();itLinkVoisins.hasNext();){
					LogLink link=itLinkVoisins.next();
					// A link flag of 1 means the link is already used, so each link is added once
					// even when both its ends are visited.
					if(link.getFlag()!=0) continue;
					if(link.getProperty("bidirect").equals(CvtBool.False) ){
							if( link.getDest()==node) continue; // but if bidirect, source and target are switch
					}
					// it has been reached from node.
					if( link.getProperty(RNetManager.PROP_RELIABLE).equals(CvtBool.False)) listIndexVariables.add(((DagVariable)link).getVariableName());
					link.setFlag(1);
					LogNode nodeVoisin;
					nodeVoisin=link.getDest();
					// For a bidirectional link the current node may be either end, so the opposite
					// end is chosen here.
					if(nodeVoisin==node) nodeVoisin=link.getSrc(); // if it is bidirect, check opposite source
					// A node already flagged is not queued again, but the link leading to it was
					// still recorded above.
					if(nodeVoisin.getFlag()==0){ // reach an unreached node from node
						nodesSuivants.add(nodeVoisin); // push to future list
						listIndexVariables.add( RNetManager.F_NODE_PREFIX+nodeVoisin.getProperty("ID").toString());
						if( nodeVoisin.getProperty(RNetManager.PROP_RELIABLE).equals(CvtBool.False)) listIndexVariables.add(((DagVariable)nodeVoisin).getVariableName());
						nodeVoisin.setFlag(1);
					}
				}
			}
			nodesCourants=nodesSuivants;
		}
		return listIndexVariables;
	}

	protected void printCompileNetToAlbizia(Appendable writerOutParam) throws IOException {
		// reset flags
		Iterator<? extends Logical> it;
		it=new DataManager.LogicalIterator<Logical>(DataTypes.NODES,DataTypes.LINKS_NET);
		while(it.hasNext()){
			Logical next=it.next();
			next.setFlag(0);
		}
		// write C.L constraints
		it=new DataManager.LogicalIterator<Logical>(DataTypes.LINKS_NET);
		while(it.hasNext()){
			LogLink link=(LogLink)it.next();
			
			// Each link gives "C.L<id> := ((-a & -b & -c) => (F.N<src> => F.N<dest>));", listing
			// only the non-Reliable state variables among source, link and destination. A
			// bidirectional link uses "=" instead of "=>" so the F.N values are forced equal.
			writerOutParam.append("C.L").append(link.getProperty("ID").toString());
			// this link is functional if source is working, target is working
			writerOutParam.append(" := ((");
			// Here first records that a term is already written, so it starts false and " & " goes
			// before each later term.
			boolean first=false;
			if(link.getSrc().getProperty(PROP_RELIABLE).equals(CvtBool.False)){
				writerOutParam.append("-").append(((DagVariable)link.getSrc()).getVariableName());
				first=true;
			}
			if(link.getProperty(PROP_RELIABLE).equals(CvtBool.False)){
				if(first) writerOutParam.append(" & ");
				writerOutParam.append("-").append(((DagVariable)link).getVariableName());
				first=true;
			}
			if(link.getDest().getProperty(PROP_RELIABLE).equals(CvtBool.False)){
				if(first) writerOutParam.append(" & ");
				writerOutParam.append("-").append(((DagVariable)link.getDest()).getVariableName());
				first=true;
			}
			// When all three are Reliable, the premise is the constant 1, so the implication
			// always applies.
			if(!first) writerOutParam.append("1");
			writerOutParam.append(") => (" );
			writerOutParam.append( F_NODE_PREFIX ).append(link.getSrc().getProperty("ID").toString());
			if(link.getProperty("bidirect").equals(CvtBool.True))
				writerOutParam.append(" = " );
			else
				writerOutParam.append(" => " );
			writerOutParam.append( F_NODE_PREFIX ).append( link.getDest().getProperty("ID").toString());
			writerOutParam.append("));").append(__CR);
		}
		// write C.all
		writerOutParam.append("C.all := (");
		boolean first=true;
		it=new DataManager.LogicalIterator( new int[]{DataTypes.LINKS_NET});
		while(it.hasNext()){
			LogLink link=(LogLink)it.next();
			if(first) first=false; else writerOutParam.append(" & ");
			writerOutParam.append("C.L").append(link.getProperty("ID").toString());
		}
		it=new DataManager.LogicalIterator( new int[]{DataTypes.NODES});
		while(it.hasNext()){
			LogNode nodeG=(LogNode)it.next();
			if(nodeG.getProperty("Tgt").equals(CvtBool.True)){
				if(first) first=false; else writerOutParam.append(" & ");
				writerOutParam.append("(");
				writerOutParam.append( F_NODE_PREFIX);
				writerOutParam.append(nodeG.getProperty("ID").toString());
				writerOutParam.append(" => " ).append( RZA_TGT ).append( ")");
			}
			if(nodeG.getProperty("Src").equals(CvtBool.True)){
				if(first) first=false; else writerOutParam.append(" & ");
				writerOutParam.append("(" ).append( RZA_SRC );
				writerOutParam.append(" => " );
				writerOutParam.append( F_NODE_PREFIX );
				writerOutParam.append(nodeG.getProperty("ID").toString()).append(")");
			}
		}
		writerOutParam.append(");").append(__CR);
		// write RZA.root
		writerOutParam.append( RZA_ROOT);
		writerOutParam.append(" := exists " ).append( RZA_SRC ).append(", " );
		writerOutParam.append(  RZA_TGT);
		it=new DataManager.LogicalIterator<Logical>(DataTypes.NODES);
		while(it.hasNext()){
			LogNode node=(LogNode)it.next();
			writerOutParam.append(", ").append( F_NODE_PREFIX).append(node.getProperty("ID").toString());
		}
		writerOutParam.append(" (C.all & ");
		writerOutParam.append(RZA_SRC);
		writerOutParam.append(" & -");
		writerOutParam.append(RZA_TGT);
		writerOutParam.append(");").append(__CR);
	}
	
	public List<Logical> getRoots(){
		List<Logical> listRoots= new ArrayList<Logical>();
		CvtBool val;
		for(Iterator<? extends Logical> it=iterator(DataTypes.NODES); it.hasNext();){
			Logical l=it.next();
			val=(CvtBool) l.getProperty("Tgt");
			// A null Tgt property is treated as false.
			if(null!=val && val.Bool()) listRoots.add(l);
		}
		return listRoots;
	}
	
	/**
	 * These are the four computation targets offered for this model.
	 */
	static private final ComputationTarget[] COMPUTATION_TARGETS=new ComputationTarget[]{
		ComputationTarget.TARGET_ALL,ComputationTarget.TARGET_ROOT,ComputationTarget.TARGET_OBSERVED,ComputationTarget.TARGET_SELECTED
	};
	
	@Override
	public ComputationTarget[] getTargets() {
		return COMPUTATION_TARGETS;
	}
	@Override
	public List<String> getSystems(ComputationTarget targetEngine, List<String> refList, OptionsToolsInterface oti) {
		switch(targetEngine){
		// TARGET_SELECTED returns the caller's list itself, and any other value returns a new
		// empty list.
		case TARGET_ALL: return this.getEngineNodes(oti);
		case TARGET_ROOT: return this.getEngineRoots();
		case TARGET_OBSERVED: return this.getObservedNodes();
		case TARGET_SELECTED: return refList;
		default: return new ArrayList<String>();
		}
	}
	@Override
	public List<String> getInitiatorsParents(boolean onlyInitiator) {
		// flag link and node which is in flagBin 1
		if(!onlyInitiator){
			List<Logical> list= new ArrayList<Logical>();
			for(Iterator<? extends Logical> it=iterator(DataTypes.LINKS_NET, DataTypes.NODES);it.hasNext();){
				Logical log=it.next();
				if(log.getBoolProperty("Initiator")){
					list.add(log);
				}
			}
			// With no initiator, an empty list is returned before any flag is touched.
			if(list.size()==0) return new ArrayList<String>();
			
			for(Iterator<? extends Logical> it=iterator(DataTypes.LINKS_NET, DataTypes.NODES);it.hasNext();){
				Logical log=it.next();
				// Bit 1 is cleared on all links and nodes before marking, so marks from an earlier
				// call do not remain.
				log.resetFlagBin(1);
			}
			for(Iterator<Logical> it=list.iterator();it.hasNext();){
				Logical log=it.next();
				((DagVariable)log).flagDAGParent(1,true, true);
			}
		}
		List<String> list = new ArrayList<String>();
		// Links are listed before nodes, each by its NF label.
		for(Iterator<? extends Logical> it=iterator(new int[]{DataTypes.LINKS_NET}); it.hasNext();){
			Logical log=it.next();
			if(log.matchFlag(1)) 
				list.add(((RLogLink)log).getNFVariableName());
		}
		for(Iterator<? extends Logical> it=iterator(new int[]{DataTypes.NODES}); it.hasNext();){
			Logical log=it.next();
			if(log.matchFlag(1)) 
				list.add(((RLogNode)log).getNFVariableName());
		}
		return list;
	}
	@Override
	public void flagAllDagVar(long posBin) {
		// This delegates to the parent, setting the given bit on this manager's logicals.
		setFlagLogicals(posBin);
	}
	@Override
	public Iterator<? extends Logical> iteratorLogDagVar() {
		return this.iterator(DataTypes.LOGICALS);
	}
	@Override
	public void flagDAGChildren( long posBin, ComputationTarget targetEngine, OptionsToolsInterface oti) {
		// Only nodes and links that implement DagVariable are asked to flag their children.
		for(Iterator<? extends Logical> it=iterator(DataTypes.NODES, DataTypes.LINKS_NET); it.hasNext();){
			Logical log=it.next();
			if(log instanceof DagVariable){
				((DagVariable)log).flagDAGChildren(posBin, false, oti);
			}
		}
	}
	@Override
	public boolean flagNegativPart(long posFlag, boolean optimizeFlag, OptionsToolsInterface oti) {
		// In DAG mode nothing is flagged and false is returned. Otherwise the posFlag bit is set
		// on every link and node and true is returned. verifyDAG also rewrites bits 16 and 32 as a
		// side effect.
		if(verifyDAG()){ 
			return false;
		}else{
			long posBinNegatiif=posFlag;
			// negation of inputs/outputs of links and nodes
			for(Iterator<? extends Logical> it= iterator( DataTypes.LINKS_NET, DataTypes.NODES);
			it.hasNext(); ){
				Logical log=it.next();
				log.incFlagBin( posBinNegatiif);
			}
			return true;
		}
	}
	/**
	 *  BDD cache, non attributes on Logicals.
	 */
	@Override
	public BoolBDDCache getBDDCache() {
		// The cache is taken from the owning document, so getDoc() must be a BoolDocument or the
		// cast fails.
		return ((BoolDocument)getDoc()).getCache();
	}
	/**
	 *  Helper to interpret Law value.
	 */
	@Override
	public EvaluateHelper getEvaluateHelper() {
		// This returns the same law evaluator that printLawData uses when onlyLaw is set.
		return ArlLawManager.getEvaluator();
	}
}
