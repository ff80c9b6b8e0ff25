/*
 * Generates the logical variables for a dividing connector, where one upstream component feeds
 * several downstream ones. It writes formulas that split the upstream K, P and N tables across the
 * branches, and formulas that sum the branches' Dr tables and Dp scalars back toward the upstream
 * side. Unlike the converging exporter, it creates no supervisors: every table or variable is
 * registered with its formula as its value. createDivK also registers per-branch intermediate
 * coefficient tables that its K formulas read by name.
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
import java.util.Iterator;
import java.util.List;

public class OExpLogConnectDiv extends OExpLogConnectConvDiv {
	

	/**
	 * The page is not used, and every flow is created in the enum's order.
	 */
	@Override
	public void createVar(DataManager manager, OComponent node, Page page) {
        createOutputFlow(manager, (OComponentWithFlow) node, OutputFlow.values());
	}
	
	
	
	/**
	 * Needs at least one upstream node; only previous.get(0) is passed on, while the whole
	 * downstream list is used.
	 */
	protected void createOutputFlow(DataManager manager, OComponentWithFlow node, OutputFlow[] outputFlows) {
        OLogConnectConvDiv conv = (OLogConnectConvDiv) node;
        List<OComponent> previous2 = (List) conv.getPreviousNodes();
        List<OComponent> next2 = (List) conv.getNextNodes();
        List<OComponentWithFlow> previous = convert((List) previous2);
        List<OComponentWithFlow> next = convert((List) next2);
        
        for (OutputFlow flow : outputFlows) {
            createVar(manager, node, previous.get(0), next, flow);
        }
	}

	/**
	 * N is skipped for utility nodes, and any other flow value adds nothing.
	 */
	private void createVar(DataManager manager, OComponentWithFlow node, OComponentWithFlow previous, List<OComponentWithFlow> next, OutputFlow flow) {
        switch (flow) {
	        case K:
	        	createDivK(manager, node, previous, next);
	            break;
	        case P:
	        	createDivP(manager, node, previous, next);
	            break;
	        case N:
	        	if(node.isUtility() == false) {
	        		createDivN(manager, node, previous, next);
	        	}
	            break;
	        case Dr:
	        	createDivDr(manager, node, previous, next);
	            break;	
	        case Dp:
	        	createDivDp(manager, node, previous, next);
	            break;	
	        default:
	            break;
        }	
	}
    
    /**
     * Splits the incoming K table over the branches in proportion to each branch's total Dr. A
     * branch's share is replaced by its own Dr once the share's total reaches that Dr total, and
     * the last branch gets whatever remains. sumAllDr is the text (sumT(D1) + sumT(D2) + ...) over
     * every branch's Dr toward this node. Example: branch Dr totals of 3 and 1 give the first
     * branch 3/4 of each incoming K entry.
     */
    private void createDivK(DataManager manager, OComponentWithFlow node, OComponentWithFlow previous, List<OComponentWithFlow> next){
    	final OLogConnectConvDiv div = (OLogConnectConvDiv) node;
    	final int flowSize = node.getFlowSize();
    	//calcul de: sum pour chaq n appartient a N. (Dt_n si j'utilise ce Dt pour ces N,K)
    	final StringBuffer sumAllDr = new StringBuffer();
    	Iterator<OComponentWithFlow> iterator = next.iterator();
    	sumAllDr.append("(");
        while (iterator.hasNext()){
        	OComponentWithFlow next1 = iterator.next();
        	sumAllDr.append(sumT(next1.getVarNameDr(node),flowSize));
            if(iterator.hasNext()) {
            	sumAllDr.append(" + ");
            }
        }
        sumAllDr.append(")");
        //creation des K_n^Dt des n E N, sauf le dernier n. (si la somme vaut 0 on met le vecteur 0)
        for(int i=0; i<next.size()-1; i++) {
	        	// Each non-last branch gets two tables: a coefficient table, then its K table,
	        	// which reads the coefficient table by its getVarNameInternCoeffK name.
	        	OComponentWithFlow nexti = next.get(i);
	        	
	        	//Cr une table et on l'ajoute dans un tableau
	        	List<FormatLogicals> formulas= new ArrayList<FormatLogicals>();
	        	List<FormatLogicals> formulas2= new ArrayList<FormatLogicals>();
	        	for(int j=0; j<flowSize;j++) {
		        	final StringBuffer div1 = new StringBuffer();
		        	div1.append(sumT(nexti.getVarNameDr(node),flowSize));
		        	div1.append("/");
		        	div1.append(sumAllDr);
		        	
		        	final StringBuffer dCond = new StringBuffer();
		        	dCond.append(sumAllDr);
		        	dCond.append(" > 0");
		        	
			        // When no branch has demand (sumAllDr not > 0), every entry is 0.0, and the
			        // division is not taken.
			        formulas.add(new FormatLogicals(ite(dCond.toString(), prodSVi(div1.toString(), previous.getVarNameK(node),j),"0.0")));
	        	}
	        	addToManager(manager, createTab(getVarNameInternCoeffK(div,nexti),formulas));
	        	
	        	
	        	
	        	//Si indice est < a la somme prcdente : alors le K sera mis à la valeur de prcdente, Sinon alors le K sera la nouvelle valeur du Dr.
	        	//On va créer une liste K_n1 et autre K_n2.
	        	for(int j=0; j<flowSize; j++) {
	        		final StringBuffer div2 = new StringBuffer();
	        		div2.append(sumAllDr);
	        		div2.append(" > 0");
	        		
	        		final StringBuffer sumPrecNexti = new StringBuffer();
	        		sumPrecNexti.append(sumT(getVarNameInternCoeffK(div,nexti),flowSize));
	        		sumPrecNexti.append(" < ");
	        		sumPrecNexti.append(sumT(nexti.getVarNameDr(node),flowSize));
	        		// Keeps the proportional entry while the share's total is below the branch's
	        		// Dr total, and otherwise uses the branch's Dr entry. Example: a share total
	        		// of 2.5 against a Dr total of 3 keeps the share; against a Dr total of 2 it
	        		// switches to Dr[j].
	        		formulas2.add(new FormatLogicals(ite(div2.toString(),ite(sumPrecNexti.toString(),getTabVar(getVarNameInternCoeffK(div,nexti),j),getTabVar(nexti.getVarNameDr(node),j)),"0.0")));
	        	}
		        addToManager(manager, createTab(node.getVarNameK(nexti),formulas2));
        	}
        	// The last branch gets no coefficient table; its K is the remainder computed below.
        	OComponentWithFlow nexti = next.get(next.size()-1);
        	//calcul du K du dernier K_n, K_n= min(K_in - sum(K_n preced) , Dr)
        	List<FormatLogicals> formulas= new ArrayList<FormatLogicals>();
        	for(int i=0; i<flowSize; i++) {
        		final StringBuffer minFirst = new StringBuffer();
        		
        		final StringBuffer sumK = new StringBuffer();
        		sumK.append("(");
        		// Sums entry i of the K tables already built for the other branches.
        		for(int j=0; j<next.size()-1;j++) {
        			sumK.append(getTabVar(node.getVarNameK(next.get(j)),i));
        			if(j+1<next.size()-1) {
        				sumK.append(" + ");
        			}
        		}
        		sumK.append(")");
        		
        		minFirst.append(getTabVar(previous.getVarNameK(node),i));
        		minFirst.append(" - ");
        		minFirst.append(sumK.toString());
        		
        		// Example: incoming 10, other branches 6 and 3, and last Dr 4 give min(10 - (6 +
        		// 3), 4) = 1.
        		formulas.add(new FormatLogicals(min(minFirst.toString(),getTabVar(nexti.getVarNameDr(node),i))));
        	}
        	addToManager(manager, createTab(node.getVarNameK(nexti),formulas));
    }

    /**
     * Splits the incoming P table by per-branch coefficients. Each coefficient is that branch's Dp
     * over the incoming P total, capped at 1.0, and set to 0.0 when the total is not positive.
     * Each branch then takes its coefficient over the sum of all coefficients.
     */
    private void createDivP(DataManager manager, OComponentWithFlow node, OComponentWithFlow previous, List<OComponentWithFlow> next){
    	final int flowSize = node.getFlowSize();
    	final OLogConnectConvDiv div = (OLogConnectConvDiv) node;
    	StringBuffer sumDpDrai = new StringBuffer();

    	//il y aura 2 hypothèses, et donc 2 conditions. Si la somme des coefficients est > 0 alors i=coeff_i/somme; Sinon tous les i=1;
    	sumDpDrai.append("(");
    	for(int i=0; i<next.size();i++) {
    		OComponentWithFlow nexti = next.get(i);
    		final StringBuffer div1 = new StringBuffer();
    		div1.append("(");
    		div1.append(nexti.getVarNameDp(node));
    		div1.append("/");
    		div1.append(sumT(previous.getVarNameP(node),flowSize));
    		div1.append(")");
    		
    		final StringBuffer div2 = new StringBuffer();
    		div2.append(sumT(previous.getVarNameP(node),flowSize));
    		div2.append(" > 0");
    		
    		// Example: an incoming P total of 10 and branch Dp values of 20 and 5 give
    		// coefficients min(1.0, 2) = 1 and 0.5, so the shares are 1/1.5 and 0.5/1.5.
    		addToManager(manager, createVar(getVarNameInternCoeffP(div,nexti),2, ite(div2.toString(),min("1.0",div1.toString()),"0.0")));
    		sumDpDrai.append(getVarNameInternCoeffP(div,nexti));
    		if(i+1<next.size())
    			sumDpDrai.append(" + ");
    	}
    	sumDpDrai.append(")");
    	// Dividing by the coefficient sum makes the shares add up to 1 whenever that sum is
    	// positive.
    	for(int i=0; i<next.size();i++) {
    		//La condition pour inserer 1 si 0! Ou diviser par coeff/sum
    		OComponentWithFlow nexti = next.get(i);
    		final StringBuffer dCond = new StringBuffer();
    		dCond.append(sumDpDrai);
    		dCond.append(" > 0");
    		
    		final StringBuffer dBody = new StringBuffer();
    		dBody.append(getVarNameInternCoeffP(div, nexti));
    		dBody.append(" / ");
    		dBody.append(sumDpDrai);
    		
    		
        	List<FormatLogicals> formulas= new ArrayList<FormatLogicals>();
        	for(int j=0; j<flowSize;j++) {
        		// When all coefficients are zero the factor is "1", so every branch receives the
        		// full incoming P table.
        		formulas.add(new FormatLogicals(prodSVi(ite(dCond.toString(), dBody.toString(), "1"), previous.getVarNameP(node),j)));
        	}
	        addToManager(manager, createTab(node.getVarNameP(nexti),formulas));
    	}
    }

    /**
     * Builds the upstream Dr table entry by entry as the sum of the branches' Dr entries, e.g.
     * (D1[i] + D2[i]) at index i.
     */
    private void createDivDr(DataManager manager, OComponentWithFlow node, OComponentWithFlow previous, List<OComponentWithFlow> next){
    	List<FormatLogicals> formulas= new ArrayList<FormatLogicals>();
    	
    	for(int i=0; i<node.getFlowSize(); i++) {
			final StringBuffer sumDt= new StringBuffer();
			sumDt.append("(");
			for(int k=0; k<next.size();k++) {
				OComponentWithFlow nexti = next.get(k);
				sumDt.append(getTabVar(nexti.getVarNameDr(node),i));
				if(k+1<next.size())
					sumDt.append(" + ");
			}
			sumDt.append(")");
			formulas.add(new FormatLogicals(sumDt.toString()));
    	}
        // Named as this node's Dr toward the upstream node, so the upstream side reads the
        // combined demand of all branches.
        addToManager(manager, createTab(node.getVarNameDr(previous),formulas));
    }
    
    /**
     * The upstream Dp is a single scalar: the sum of every branch's Dp toward this node, e.g. (Dp1
     * + Dp2).
     */
    private void createDivDp(DataManager manager, OComponentWithFlow node, OComponentWithFlow previous, List<OComponentWithFlow> next){
    	//Sommer les Dpsi
    	final StringBuffer sumDpDrai = new StringBuffer();
    	sumDpDrai.append("(");
    	for(int i=0; i<next.size();i++) {
    		OComponentWithFlow nexti = next.get(i);
    		sumDpDrai.append(nexti.getVarNameDp(node));
    		if(i+1<next.size())
    			sumDpDrai.append(" + ");
    	}
    	sumDpDrai.append(")");
    	addToManager(manager, createVar(node.getVarNameDp(previous), 2, sumDpDrai.toString()));
    }
    
	/**
	 * Splits the incoming N table directly by the branches' Dp, without the capped coefficients
	 * used for P. Example: Dp values of 1 and 3 give factors 1/4 and 3/4 of every incoming N
	 * entry.
	 */
	private void createDivN(DataManager manager, OComponentWithFlow node, OComponentWithFlow previous, List<OComponentWithFlow> next){
    	final int flowSize = node.getFlowSize();
    	StringBuffer sumDp = new StringBuffer();

    	//il y aura 2 hypothèses, et donc 2 conditions. Si la somme des Dp est > 0 alors i=Dp_i/somme(Dp); Sinon tous les i=1;
    	sumDp.append("(");
    	for(int i=0; i<next.size();i++) {
    		OComponentWithFlow nexti = next.get(i);

    		sumDp.append(nexti.getVarNameDp(node));
    		if(i+1<next.size())
    			sumDp.append(" + ");
    	}
    	sumDp.append(")");
    	for(int i=0; i<next.size();i++) {
    		//La condition pour inserer 1 si 0! Ou diviser par Dp/sum
    		OComponentWithFlow nexti = next.get(i);
    		final StringBuffer dCond = new StringBuffer();
    		dCond.append(sumDp);
    		dCond.append(" > 0");
    		
    		final StringBuffer dBody = new StringBuffer();
    		dBody.append(nexti.getVarNameDp(node));
    		dBody.append(" / ");
    		dBody.append(sumDp);
    		
    		
        	List<FormatLogicals> formulas= new ArrayList<FormatLogicals>();
        	for(int j=0; j<flowSize;j++) {
        		formulas.add(new FormatLogicals(prodSVi(ite(dCond.toString(), dBody.toString(), "1"), previous.getVarNameN(node),j)));
        	}
	        addToManager(manager, createTab(node.getVarNameN(nexti),formulas));
    	}
    }

    
}
