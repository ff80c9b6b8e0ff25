/*
 * Real-valued coefficient connector model: it defines its output variable as the sum of the
 * outputs of its incoming nodes. When there is more than one input, that sum is capped with min
 * against a divisor. Unless KofN is 1, the result is wrapped in ite(condition, value, 0.), where
 * the condition needs all or k of the inputs to be nonzero. The divisor is the output of the
 * associated divider connector when one exists, or else the sum of the output variables of the
 * source blocks found by walking backwards through the graph. getOutFormula lets downstream
 * connectors refer to this output as a $n$ placeholder.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditConnect;
import CyleVex.KDomain;
import CyleVex.KDomainFloat;
import CyleVex.Res.ResCyleVex;

import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import Petri12.QDoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KConnectFloatCoef
	extends KConnectModel {
	public static final int _OUT = 2;
	public static final String NAME = "Real.Coeff";

	public KConnectFloatCoef(KLogConnect con) {
		super(con);
	}
	public KConnectFloatCoef() {
	}

	public void setProperties(ToolConnect connect)
	{
		Document doc = connect.getParentDoc();
		KCmdEditConnect cmd = new KCmdEditConnect(doc,connect);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	 * The output variable starts at 0. and is registered so that createFormula can look it up by
	 * name.
	 */
	protected void createVar(String namevar,Document doc) {
		//variable de sortie
		LogVar var = new KLogVar(namevar,0.);
		
		var.setDoc (doc);
		doc.getLogicalManager().addLogical(new Logical[] {var });

	}
	public void createFormula(Document doc) {
		assert doc instanceof QDoc;

		DataManager man = doc.getLogicalManager();
		LogVar varOut = (LogVar)man.findByName(DataTypes.VARS,
			getKDomain().getVariableName(_log,_OUT));
		assert varOut != null;

		List incoming = _log.getPreviousNodes();

		ArrayList refs = new ArrayList();
		StringBuffer form = new StringBuffer();
		LogNode node;

		// With a single input there is nothing to split, so the plain sum is used without min.
		boolean divCheck = incoming.size() > 1 ? true : false;


		List onPrev = _log.getPreviousNodes();

		long Kofn = ((CvtNumber)_log.getProperty("KofN")).Long();
		String concat = "";
		// Example with KofN 2 and inputs a, b, c, divisor d: ite(@(2)(a != 0., b != 0., c !=
		// 0.),min((a+b+c),d), 0.). With KofN 1 only min((a+b+c),d) remains.
		if(Kofn!=1) {
			form.append("ite(");

			// When KofN equals the number of inputs, all conditions are joined with & and no @()
			// wrapper is opened, so none is closed at 375.
			if(Kofn==onPrev.size()) concat = " & ";
			else {
				concat = ", ";
				form.append("@("); form.append(String.valueOf(Kofn));
				form.append(")(");

			}
			Iterator it = onPrev.iterator();
			while(it.hasNext()) {
			if((node=(LogNode)it.next()) instanceof LogConnect) {
				form.append(((KLogConnect)node).getModel().getOutFormula(_log,refs,doc));
			}
			else if (node instanceof KLogBlocRef){
				form.append(((KLogBlocRef)node).getOutFL(refs,man));
			}
			else if (node instanceof KLogBlocRep){
				form.append(((KLogBlocRep)node).getOutFormula(refs,man));
			}
			else assert false : node.getClass().toString();

			form.append(" != 0.");
			if(it.hasNext()) form.append(concat);
			}
			if(!(Kofn==onPrev.size())) form.append(")");

			form.append(",");
		}
		KLogConnect con = _log.getAssociatedDivConnector();
		List srcs = new ArrayList();
		findSources(_log,srcs);

		if(divCheck) {
			form.append("min(");
		}
		form.append("(");
		// This second pass over the same inputs uses the same refs list as the condition pass.
		// Inputs handled by getOutFormula therefore reuse the placeholder index they already got.
		Iterator it = incoming.iterator();
		while(it.hasNext()) {
			if((node=(LogNode)it.next()) instanceof LogConnect) {
				form.append(((KLogConnect)node).getModel().getOutFormula(_log,refs,doc));
			}
			else if (node instanceof KLogBlocRef){
				form.append(((KLogBlocRef)node).getOutFL(refs,man));
			}
			else if (node instanceof KLogBlocRep){
				form.append(((KLogBlocRep)node).getOutFormula(refs,man));
			}
			else assert false : node.getClass().toString();
			if(it.hasNext()) form.append("+");
		}

		form.append(")");
		if(divCheck)
		{
			// An associated divider connector, when present, supplies the divisor through its own
			// output placeholder.
			if( con!= null)	{
				form.append(",");
				form.append(con.getModel().getOutFormula(_log,refs,doc));//variable
				form.append(")");
			}
			else 	{
				form.append(",");

				// Without an associated divider, the divisor is the sum of the source blocks'
				// output variable names, written as plain names rather than $n$ placeholders; for
				// two sources X and Y this gives "X + Y".
				for(int j=0;j<srcs.size();j++){
					form.append(getKDomain().getVariableName((LogBloc)srcs.get(j),_OUT));
					if(j<srcs.size()-1)   form.append(" + ");
				}
				form.append(")");
			}
		}
		// Closes the ite opened at 350; 0. is its value when the condition fails.
		if(Kofn!=1)form.append(", 0.)");

		FormatLogicals flog = new FormatLogicals(form.toString(),refs);
		flog.setParent(varOut);
		flog.attachs();
		varOut.setProperty("Define",flog);
	}

	/**
	 * Walks backwards from node and collects each block whose Src flag is set, adding it only
	 * once. A block without the flag is passed over to its previous node. A connector fans out to
	 * all its predecessors. A null or other node ends that branch, because instanceof is false for
	 * null.
	 */
	protected void findSources(LogNode node,List<LogBloc> srcs)	{
		if(node instanceof LogBloc)	{
			LogBloc bloc = (LogBloc)node;
			if(((CvtBool)node.getProperty("Src")).Bool()) {
				if(! srcs.contains(node)) srcs.add(bloc);
			}
			else findSources(bloc.getPrevious(),srcs);
		}
		else if(node instanceof LogConnect)	{
			List preds = ((LogConnect)node).getPreviousNodes();
			Iterator it = preds.iterator();
			while(it.hasNext())	{
				node = (LogNode)it.next();
				findSources(node,srcs);
			}
		}
	}
	public int getID()
	{
		return 3;
	}
	public String getLongName() {
		return ResCyleVex.getString("DLG_CONNECTOR_FLOAT_COEFF_NAME");
	}
	/**
	 * Returns this connector's output as a placeholder, appending the variable to l if it is
	 * absent; if l already holds two other variables, the result is $3$.
	 */
	public String getOutFormula(LogNode node,List l,Document doc){
		DataManager man = doc.getLogicalManager();

		StringBuffer form = new StringBuffer();
		LogVar varOut = (LogVar)man.findByNamespace(DataTypes.VARS,
			getKDomain().getVariableName(_log,_OUT));
		assert varOut != null;
		if(!l.contains(varOut)) l.add(varOut);

		form.append("$");form.append(l.indexOf(varOut)+1);form.append("$");
	
	  	return form.toString();
	}
	public KConnectFloatCoef clone()	{
		KConnectFloatCoef clone = new KConnectFloatCoef(_log);
		clone.copy(this);
		return clone;
	}
	public String getInfo()
	{
		return "";
	}
	public KDomain getKDomain() {
		return KDomainFloat.getInstance();
	}
	/**
	 * No checks are made; every configuration is accepted.
	 */
	public boolean isCorrect(StringBuffer errors) {
		return true;
	}

	public void compilFormat(FormatLogsCompiler com) {
	}
}
