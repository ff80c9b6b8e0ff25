/*
 * Generates the logical variables and supervisors for a converging connector, where several
 * upstream components feed one downstream component. K, P and N tables are built by summing the
 * inputs index by index. Dr is delegated to one of several shared exporters, and Dp copies the
 * downstream value back to each input. Each group is wrapped in a supervisor that fires when a
 * stored CRC variable differs from a crc(...) over the group's inputs; its body recomputes the
 * tables and then stores the new CRC. The StringBuffers are filled by the helper calls before the
 * supervisor that consumes them is created, so that order must hold.
 */
package Petro.Export.Connector;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithFlow.OutputFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectConv_U extends OExpLogConnectConvDiv {
	

    /**
     * Priority passed to the Dr and K supervisors; the P/N supervisor uses the next constant
     * instead.
     */
    private static final int SUPERVISOR_PRIORITY_CONV_REEL = 1000;
    private static final int SUPERVISOR_PRIORITY_CONV_POTENTIEL = 1002;
	/**
	 * The page is forwarded, but createOutputFlow does not read the flow list passed here; it
	 * handles the five flows in its own fixed order.
	 */
	@Override
	public void createVar(DataManager manager, OComponent node, Page page) {
        createOutputFlow(manager, (OComponentWithFlow) node, OutputFlow.values(), page);
	}
	
	
	
	/**
	 * Needs at least one downstream node, since every helper receives next.get(0); any further
	 * downstream nodes are ignored.
	 */
	protected void createOutputFlow(DataManager manager, OComponentWithFlow node, OutputFlow[] outputFlows, Page page) {
        OLogConnectConvDiv conv = (OLogConnectConvDiv) node;
        List<OComponent> previous2 = (List) conv.getPreviousNodes();
        List<OComponent> next2 = (List) conv.getNextNodes();
        List<OComponentWithFlow> previous = convert((List) previous2);
        List<OComponentWithFlow> next = convert((List) next2);
        
        // Fixed to true, so each K/P/N table is declared with 0.0 entries and filled only by a
        // supervisor body, and both if blocks below run.
        boolean withSupervisor = true;
        
        //Supervisor output
        StringBuffer drUpdateCond1 = new StringBuffer();
        // The flow helpers receive the first buffer as their body parameter and the second as
        // their condBuffer. createConvKPN writes its recompute text into the second one, which the
        // createCrc... methods then extend with the CRC update.
        StringBuffer drUpdateBody1 = new StringBuffer();
        StringBuffer drUpdateBodyCrc1 = new StringBuffer();

        // Dr and Dp share one supervisor; Dp is always exported without a condition, so it adds a
        // plain variable and writes nothing into these buffers.
        createVar(manager, node, previous, next.get(0), OutputFlow.Dr, withSupervisor, drUpdateBody1,drUpdateBodyCrc1);
        createVar(manager, node, previous, next.get(0), OutputFlow.Dp, false, drUpdateBody1,drUpdateBodyCrc1);
        
        StringBuffer drUpdateCrcCond = new StringBuffer();
        // The CRC covers the inputs' P tables and the downstream Dr table, so the Dr supervisor
        // reruns when either side changes.
        createCrcDr(manager, conv, "_Dr_CRC", previous, next.get(0), drUpdateCrcCond, drUpdateBodyCrc1);
        addToManager(manager, createVar(conv.getExport()+"_Dr_CRC",2,"0.0"));
        
        // The first part stays empty in this method, so the condition is a newline followed by the
        // CRC comparison.
        StringBuffer drUpdateCond = new StringBuffer();
        drUpdateCond.append(drUpdateCond1);
        drUpdateCond.append("\n");
        drUpdateCond.append(drUpdateCrcCond);

        StringBuffer drUpdateBody = new StringBuffer();
        drUpdateBody.append(drUpdateBody1);
        drUpdateBody.append("\n");
        drUpdateBody.append(drUpdateBodyCrc1);
        
        // The recompute text comes before the CRC assignment in the body, so the CRC is stored
        // only after the values it guards have been refreshed.
        createSuperviseur(manager, conv.getExport()+"_Dr_update", page, drUpdateCond.toString(), drUpdateBody.toString(), SUPERVISOR_PRIORITY_CONV_REEL, false);
        
        
        StringBuffer KupdateCond = new StringBuffer();
        StringBuffer KupdateBody = new StringBuffer();
        StringBuffer KupdateBodyCrc = new StringBuffer();

        // With the supervisor on, createConvKPN writes the K recompute into KupdateBodyCrc, which
        // is also the body handed to createSuperviseur; KupdateBody receives nothing.
        createVar(manager, node, previous, next.get(0), OutputFlow.K, withSupervisor, KupdateBody,KupdateBodyCrc);
        
        if(withSupervisor == true) {
        	addToManager(manager, createVar(conv.getExport()+"_K_CRC",2,"0.0"));
            createCrcK(manager, conv, "_K_CRC", previous, next.get(0), KupdateCond, KupdateBodyCrc);
            createSuperviseur(manager, conv.getExport()+"_K_update", page, KupdateCond.toString(), KupdateBodyCrc.toString(),
                      SUPERVISOR_PRIORITY_CONV_REEL, false, false);
        }
        
        StringBuffer NPupdateCond = new StringBuffer();

        StringBuffer NPupdateBody = new StringBuffer();
        StringBuffer NPupdateBodyCrc = new StringBuffer();

        
        // P and N share one supervisor and one CRC; for a utility connector the N call adds
        // nothing.
        createVar(manager, node, previous, next.get(0), OutputFlow.P, withSupervisor, NPupdateBody,NPupdateBodyCrc);
        createVar(manager, node, previous, next.get(0), OutputFlow.N, withSupervisor, NPupdateBody,NPupdateBodyCrc);
        
        if(withSupervisor == true) {
        	addToManager(manager, createVar(conv.getExport()+"_PN_CRC",2,"0.0"));
            createCrcPN(manager, conv, "_PN_CRC", previous, next.get(0), NPupdateCond, NPupdateBodyCrc);
            // P/N uses priority value 1002, while Dr and K use 1000.
            createSuperviseur(manager, conv.getExport()+"_PN_update", page, NPupdateCond.toString(), NPupdateBodyCrc.toString(),
            		  SUPERVISOR_PRIORITY_CONV_POTENTIEL, false, false);
        }
        
	}
	
	/**
	 * Builds crc(...) over every entry of every upstream K table, inputs in list order and indices
	 * 0..flowSize-1 within each. Example: inputs A and B with flowSize 2 give crc(A[0], A[1],
	 * B[0], B[1]), with getTabVar naming each entry; no inputs give crc(). The same text becomes
	 * the CRC assignment in bodyBuffer and the '!=' test in condBuffer.
	 */
	private void createCrcK(DataManager manager ,OLogConnectConvDiv conv, String outputVar, 
			List<OComponentWithFlow> previous, OComponentWithFlow next,
            StringBuffer condBuffer, StringBuffer bodyBuffer){
		final int flowSize = conv.getFlowSize();
		final StringBuffer crcFormule = new StringBuffer("crc(");
		// on construit la formule de chaque variable d'entree
        for(int i=0; i<previous.size(); i++){
        		int j;
        		OComponentWithFlow previousComp = previous.get(i);
        		for(j = 0; j<flowSize; j++){
        			crcFormule.append(getTabVar(previousComp.getVarNameK(conv),j));
        			if(j+1<flowSize)
        				crcFormule.append(", ");
        		}
        		// The separator goes only between inputs, never after the last one.
        		if(i+1>=previous.size()) {
        			;//Rien	
        		}else {
        			crcFormule.append(", ");
        		}
        		
        }
        crcFormule.append(")");
        appendVar(conv.getExport()+outputVar, crcFormule.toString(), null, bodyBuffer);
        appendCondVar(conv.getExport()+outputVar, "!=", crcFormule.toString(), condBuffer);
        
		
	}
	
	/**
	 * Same shape as createCrcK, but each index takes the P entry and, when the connector is not a
	 * utility, the N entry right after it, matching createVar skipping N for utilities. Example: a
	 * non-utility with one input and flowSize 2 gives crc(P[0], N[0], P[1], N[1]); a utility gives
	 * crc(P[0], P[1]).
	 */
	private void createCrcPN(DataManager manager ,OLogConnectConvDiv conv, String outputVar, 
			List<OComponentWithFlow> previous, OComponentWithFlow next,
            StringBuffer condBuffer, StringBuffer bodyBuffer){
		final int flowSize = conv.getFlowSize();
		final StringBuffer crcFormule = new StringBuffer("crc(");
		boolean isUtility = conv.isUtility();
		// on construit la formule de chaque variable d'entree
        for(int i=0; i<previous.size(); i++){
        		int j;
        		OComponentWithFlow previousComp = previous.get(i);
        		for(j = 0; j<flowSize; j++){
        			crcFormule.append(getTabVar(previousComp.getVarNameP(conv),j));
        			if(!isUtility) {
        				crcFormule.append(", ");
        				crcFormule.append(getTabVar(previousComp.getVarNameN(conv),j));
        			}
        			if(j+1<flowSize)
        				crcFormule.append(", ");
        		}
        		if(i+1>=previous.size()) {
        			;//Rien	
        		}else {
        			crcFormule.append(", ");
        		}
        }
        crcFormule.append(")");
        appendVar(conv.getExport()+outputVar, crcFormule.toString(), null, bodyBuffer);
        appendCondVar(conv.getExport()+outputVar, "!=", crcFormule.toString(), condBuffer);
        
		
	}
	
	/**
	 * Hashes the upstream P tables (not their Dr), followed by the downstream node's Dr table
	 * toward this connector. Example: inputs A and B with flowSize 1 give crc(A_P[0], B_P[0],
	 * D[0]), where D is next's Dr name.
	 */
	private void createCrcDr(DataManager manager ,OLogConnectConvDiv conv, String outputVar, 
			List<OComponentWithFlow> previous, OComponentWithFlow next,
            StringBuffer condBuffer, StringBuffer bodyBuffer){
		final int flowSize = conv.getFlowSize();
		final StringBuffer crcFormule = new StringBuffer("crc(");
		// on construit la formule de chaque variable d'entree
        for(int i=0; i<previous.size(); i++){
        		int j;
        		OComponentWithFlow previousComp = previous.get(i);
        		for(j = 0; j<flowSize; j++){
        			crcFormule.append(getTabVar(previousComp.getVarNameP(conv),j));
        			if(j+1<flowSize)
        				crcFormule.append(", ");
        		}
        		if(i+1>=previous.size()) {
        			;//Rien	
        		}else {
        			crcFormule.append(", ");
        		}
        		
        }
        crcFormule.append(", ");
        int j = 0;
		while(j<flowSize){
			crcFormule.append(getTabVar(next.getVarNameDr(conv),j));
			if(j+1<flowSize)
				crcFormule.append(", ");
			j++;
		}
        crcFormule.append(")");
        appendVar(conv.getExport()+outputVar, crcFormule.toString(), null, bodyBuffer);
        appendCondVar(conv.getExport()+outputVar, "!=", crcFormule.toString(), condBuffer);
        
		
	}

	/**
	 * Dispatches one flow to its builder, passing body and condBuffer through unchanged. N is
	 * skipped for utility nodes, Dp ignores withSupervisor and is built without a condition, and
	 * any other flow value adds nothing.
	 */
	private void createVar(DataManager manager, OComponentWithFlow node, List<OComponentWithFlow> previous, OComponentWithFlow next,
			OutputFlow flow, boolean withSupervisor, StringBuffer body, StringBuffer condBuffer) {
        switch (flow) {
	        case K:
	        	createConvKPN(manager, node, previous, next, 'K', withSupervisor ,body, condBuffer);
	            break;
	        case P:
	        	createConvKPN(manager, node, previous, next, 'P', withSupervisor ,body, condBuffer);
	            break;
	        case N:
	        	if(node.isUtility() == false) {
	        		createConvKPN(manager, node, previous, next, 'N', withSupervisor, body, condBuffer);
	        	}
	            break;
	        case Dr:
	        	createConvDr(manager, node, previous, next, withSupervisor, body, condBuffer);
	            break;	
	        case Dp:
	        	createConvDp(manager, node, previous, next, false, body, condBuffer);
	            break;	
	        default:
	            break;
        }	
	}
    
    /**
     * Picks node's K, P or N variable name toward next by flow letter; any other letter yields
     * null.
     */
    private static String getVarName(OComponentWithFlow node, OComponentWithFlow next, char typeFlow) {
        if(typeFlow == 'K') {
        	return node.getVarNameK(next);
        }
        else if(typeFlow == 'P') {
        	return node.getVarNameP(next);
        }
        else if(typeFlow == 'N') {
        	return node.getVarNameN(next);
        }
        return null;
    }
    
    /**
     * For each index i, sums entry i of every input's table toward this node. Example: inputs A
     * and B give (A[i] + B[i]). With the CLASSIC type and KofN 2 this becomes ite("@(2)(A[i] > 0,
     * B[i] > 0)", "(A[i] + B[i])", "0").
     */
    private void createConvKPN(DataManager manager, OComponentWithFlow node, List<OComponentWithFlow> previous, OComponentWithFlow next,
    		char typeFlow, boolean withCondition, StringBuffer body, StringBuffer condBuffer){
    	final OLogConnectConvDiv conv = (OLogConnectConvDiv) node;
        final int kofn = conv.getLongProperty("KofN").intValue();
        OLogConnectConvDiv.ConnectorConvType connType =  (OLogConnectConvDiv.ConnectorConvType) conv.getProperty("ConnectConvType");
        
        int flowSize = node.getFlowSize();
        List<String> formulas = new ArrayList<String>();
        for(int i=0; i<flowSize; i++) {
    		final StringBuffer formula = new StringBuffer();
			formula.append("(");
			for(int j=0; j<previous.size(); j++){
				formula.append(getTabVar(getVarName(previous.get(j),node, typeFlow),i));
				if(j+1<previous.size()){
					formula.append(" + ");
				}
			}
			formula.append(")");
			
			// The KofN wrap applies only to CLASSIC and only when KofN exceeds 1; other types, or
			// KofN of 0 or 1, keep the plain sum.
			if(connType == OLogConnectConvDiv.ConnectorConvType.CLASSIC && kofn >1) {
	        	final StringBuffer condIteCond = new StringBuffer();
	    		condIteCond.append("@(");
	    		condIteCond.append(String.valueOf(kofn));
	    		condIteCond.append(")(");
	    		for(int j=0; j<previous.size(); j++) {
	    			condIteCond.append(getTabVar(getVarName(previous.get(j),node, typeFlow), i));
	    			condIteCond.append(" > 0");
	    			if(j+1 < previous.size()) {
	    				condIteCond.append(", ");
	    			}
	    		}
	    		condIteCond.append(")");
				formulas.add(ite(condIteCond.toString(),formula.toString(),"0"));
			}
	        else {
				formulas.add(formula.toString());
	        }
        }
        List<FormatLogicals> varCond = new ArrayList<FormatLogicals>();
        // With a condition, the formulas go to the supervisor buffer as a table assignment and the
        // declared table holds 0.0 per entry. Without one, the formulas become the table's initial
        // values directly.
        if(withCondition)
        	appendTab(getVarName(node, next,typeFlow), formulas, null,condBuffer);
        for(String i:formulas) {
        	if(withCondition == true) {
        		varCond.add(new FormatLogicals("0.0"));
        	}else {
        		varCond.add(new FormatLogicals(i));
        	}
        }
        
        // The table is named after this node's variable toward next, while the formulas read each
        // input's variable toward this node.
        addToManager(manager,createTab(getVarName(node, next,typeFlow), varCond));
    }

	/**
	 * These Dr exporters are created once per class, shared by all instances and chosen per call
	 * in createConvDr.
	 */
	private static OExpLogConnectConvWithSupervisor_Classic_optim __exporter_supervisor_classic_optim = new OExpLogConnectConvWithSupervisor_Classic_optim(); 
	private static OExpLogConnectConvWithoutSupervisor_Classic_optim __exporter_nosupervisor_classic_optim = new OExpLogConnectConvWithoutSupervisor_Classic_optim(); 

	private static OExpLogConnectConvWithSupervisor_Priority __exporter_supervisor_priority = new OExpLogConnectConvWithSupervisor_Priority();
	private static OExpLogConnectConvWithSupervisor __exporter_supervisor = new OExpLogConnectConvWithSupervisor();
	
	/**
	 * Chooses the Dr exporter from the connector type and the OptimAuto flag. CLASSIC with
	 * OptimAuto false uses a classic_optim exporter picked by withSupervisor, which is true when
	 * reached from createOutputFlow. PRIORITY uses the priority exporter whatever withSupervisor
	 * is. CLASSIC with OptimAuto true, and every other type, use the generic supervisor exporter.
	 */
	public void createConvDr(DataManager manager, OComponentWithFlow node, List<OComponentWithFlow> previous, OComponentWithFlow next, 
    		boolean withSupervisor, StringBuffer body, StringBuffer condBuffer) {
		
		final OLogConnectConvDiv conv = (OLogConnectConvDiv) node;
		OLogConnectConvDiv.ConnectorConvType connType =  (OLogConnectConvDiv.ConnectorConvType) conv.getProperty("ConnectConvType");
        boolean optimAuto = conv.getBoolProperty("OptimAuto");
		
		if(connType == OLogConnectConvDiv.ConnectorConvType.CLASSIC && optimAuto == false) {
			if(withSupervisor == true) {
				__exporter_supervisor_classic_optim.createConvDr(manager, conv, previous, next, withSupervisor, body, condBuffer);
			}else {
				__exporter_nosupervisor_classic_optim.createConvDr(manager, conv, previous, next, withSupervisor, body, condBuffer);
			}
		}
		else if(connType == OLogConnectConvDiv.ConnectorConvType.PRIORITY){
			__exporter_supervisor_priority.createConvDr(manager, conv, previous, next, withSupervisor, body, condBuffer);
		}
		else {
			__exporter_supervisor.createConvDr(manager, conv, previous, next, withSupervisor, body, condBuffer);
		}
	}
	
	/**
	 * Gives every input the downstream node's Dp toward this connector as one scalar variable per
	 * input, named after this node's Dp toward that input.
	 */
	private void createConvDp(DataManager manager, OComponentWithFlow node, List<OComponentWithFlow> previous, OComponentWithFlow next, 
    		boolean withCondition, StringBuffer body, StringBuffer condBuffer) {
		
		
		int i;
		for(i=0; i<previous.size(); i++) {
			OComponentWithFlow previousArc = previous.get(i);
			if(withCondition == true) {
				// Only with a condition is the copy written to the buffer and the variable started
				// at 0.0; the dispatcher passes false, so the value is the downstream name itself.
				appendVarf(node.getVarNameDp(previousArc),next.getVarNameDp(node), null, condBuffer);
			}
			addToManager(manager, createVar(node.getVarNameDp(previousArc), 2, withCondition ? "0.0":next.getVarNameDp(node)));
		}
		
		
		
	}

}
