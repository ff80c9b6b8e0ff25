/*
 * Boolean divider connector model: it creates one boolean output variable for a connector and
 * defines it by a formula over the variables of the connector's predecessor nodes. The formula
 * joins the inputs with OR when KofN is 1, with AND when KofN equals the number of predecessors,
 * and otherwise uses the k-of-n form @(k)(...). createVars must run before createFormula, which
 * looks the output variable up by name and asserts it exists.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditConnect;
import CyleVex.KDomain;
import CyleVex.KDomainBool;
import CyleVex.Res.ResCyleVex;

import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;

import Petri12.QDoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KConnectBoolDiv
	extends KConnectModel { 
	public static final String NAME = "Bool.Diviseur";
	public static final int _STATE = 1;
	public static final int _OUT = 2;
	public KConnectBoolDiv(KLogConnect log) {
		super(log);
	}
	public KConnectBoolDiv() {
	}
	
	/**
	 * Model identifier; the float divider uses 2 and the float coefficient model uses 3.
	 */
	public int getID()
	{
		return 1;
	}
	public String getLongName() {
		return ResCyleVex.getString("DLG_CONNECTOR_BOOL_DIV_NAME");
	}

	/**
	 * The connector is edited through an undoable command: firstdo applies it, then the command is
	 * pushed on the document's undo stack.
	 */
	public void setProperties(ToolConnect connect)
	{
		Document doc = connect.getParentDoc();
		KCmdEditConnect cmd = new KCmdEditConnect(doc,connect);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}
	public void createVars(Document doc){
		//variable de sortie
		LogVar var = new KLogVar(
			getKDomain().getVariableName(_log,_OUT),
					true);
		var.setDoc(doc);
		
		// Registering the variable with the logical manager is what lets createFormula find it
		// again through findByNamespace.
		doc.getLogicalManager().addLogical(new Logical[]{
				var});
	}
	public void createFormula(Document doc) {
		assert doc instanceof QDoc;
		
		DataManager man = doc.getLogicalManager();
		LogVar varOut = (LogVar)man.findByNamespace(DataTypes.VARS,
			getKDomain().getVariableName(_log,_OUT));
		assert varOut != null;
		// Each predecessor's variable, named by getVarNameForPrevious, must already exist. refs
		// keeps them in predecessor order, so placeholder $i$ means the i-th entry of refs,
		// counting from 1.
		List onPrev = _log.getPreviousNodes();
		List refs =new ArrayList();
		Iterator it = onPrev.iterator();
		LogVar var;
		while(it.hasNext()) {
			var = (LogVar)man.findByNamespace(DataTypes.VARS,
					getKDomain().getVarNameForPrevious((LogNode)it.next(),_log));
			assert var != null;
			refs.add(var);
		}

		//bit-vector conditions
 		StringBuffer form = new StringBuffer();
		
		long Kofn = ((CvtNumber)_log.getProperty("KofN")).Long();
		int i= 1;
		String concat = "";
		form.append("(");// bit-vector condition 

		// Example with three predecessors: KofN 1 gives ($1$ | $2$ | $3$), KofN 3 gives ($1$ & $2$
		// & $3$), and KofN 2 gives (@(2)($1$, $2$, $3$)).
		if(Kofn== 1) concat = " | ";//or connect
		else if (Kofn == onPrev.size()) concat = " & ";//and connect
		else {
			concat = ", ";
			form.append("@("); form.append(String.valueOf(Kofn));
			form.append(")(");
		}
			
		i = 1;
		it = onPrev.iterator();
		// Placeholders are numbered by position, not looked up; they match refs only because both
		// loops walk the same list in the same order.
		while(it.hasNext()) {
			 it.next();
			 form.append("$"); form.append(String.valueOf(i));form.append("$");
			 if(it.hasNext()) form.append(concat);
			 i++;
		}
		// The k-of-n form opened two brackets, so it needs two closing ones.
		if( Kofn == 1 || Kofn == onPrev.size()) form.append(")");
		else form.append("))");
		
		FormatLogicals flog = new FormatLogicals(form.toString(),refs);
		flog.setParent(varOut);

		flog.attachs();
   		varOut.setProperty("Define",flog);
	}
	public String getOutFormula(LogNode var,List l,Document doc){
		return null;
	}
  
	public KConnectBoolDiv clone()	{
		KConnectBoolDiv clone = new KConnectBoolDiv(_log);
        clone.copy(this);
		return clone;
	}
	public String getInfo()
	{
		return "";
	}
	/**
	 * No checks are made; every configuration is accepted.
	 */
	public boolean isCorrect(StringBuffer errors) {
		return true;
	}
	public KDomain getKDomain() {
		return KDomainBool.getInstance();
	}
	public void compilFormat(FormatLogsCompiler com) {
	}
}
