/*
 * Real divider connector model: it defines its output variable as the sum of its incoming outputs,
 * capped with min against the associated divider connector's output when there are several inputs.
 * Downstream nodes read the value through getOutFormula, which gives each direct successor a
 * share. That share is the output divided by the reference value and multiplied by the successor's
 * coefficient. The coefficient property is a FormatLogicals whose text lists "$i$=value" entries,
 * where i is the 1-based position of a successor among its logicals. isCorrect checks that the
 * entries cover exactly the successors and that the values parse. compilFormat hands the
 * coefficients to the compiler.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditConnectFloatDiv;
import CyleVex.KDomain;
import CyleVex.KDomainFloat;
import CyleVex.Res.ResCyleVex;

import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;

import Petri12.QDoc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class KConnectFloatDiv
	extends KConnectModel {
	public static final String NAME = "Real.Diviseur";
	public static final int _OUT = 2;
	public static final String PROP_COEFS="coefs";
	public static final String PROP_REF="ref";

	public KConnectFloatDiv(KLogConnect con) {
		super(con);

		initProps();
	}
	public KConnectFloatDiv() {
		
		initProps();
	}


	/**
	 * Both constructors call this, so a new model starts with an empty coefficient text and a
	 * reference of 1.0 before any edit.
	 */
	private void initProps()
	{
		setProperty(PROP_COEFS,new FormatLogicals(""));
		setProperty(PROP_REF,new CvtFloat(1.0));
	}
	public void setProperties(ToolConnect connect)
	{
		Document doc = connect.getParentDoc();
		// The divider uses its own edit command, which also covers the coefficients and the
		// reference value.
		KCmdEditConnectFloatDiv cmd = new KCmdEditConnectFloatDiv(doc,connect);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	public void createFormula(Document doc) {
		assert doc instanceof QDoc;

		DataManager man = doc.getLogicalManager();
		LogVar varOut = (LogVar)man.findByNamespace(DataTypes.VARS,
			getKDomain().getVariableName(_log,_OUT));
		assert varOut != null;

		List incoming = _log.getPreviousNodes();

		ArrayList refs = new ArrayList();
		StringBuffer form = new StringBuffer();
		LogNode node;

		// Example: inputs a and b with associated divider output d give min((a+b),d); a single
		// input a gives just (a).
		boolean divCheck = incoming.size() > 1 ? true : false;

		if(divCheck) form.append("min(");
		form.append("(");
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
			form.append(",");
			KLogConnect con = _log.getAssociatedDivConnector();
			// Several inputs require an associated divider connector; if assertions are off and
			// there is none, the next line throws a NullPointerException.
			assert con!=null;
			form.append(con.getModel().getOutFormula(_log,refs,doc));//variable
			form.append(")");
		}


		FormatLogicals flog = new FormatLogicals(form.toString(),refs);
		flog.setParent(varOut);
	
		flog.attachs();
		varOut.setProperty("Define",flog);
	}
	public int getID()
	{
		return 2;
	}
	public String getLongName() {
		return ResCyleVex.getString("DLG_CONNECTOR_FLOAT_DIV_NAME");
	}
	public String getOutFormula(LogNode node,List l,Document doc){
		DataManager man = doc.getLogicalManager();
		
		StringBuffer form = new StringBuffer();
		LogVar varOut = (LogVar)man.findByNamespace(DataTypes.VARS,
			getKDomain().getVariableName(_log,_OUT));
		assert varOut != null;
		if(!l.contains(varOut)) l.add(varOut);

		// Only direct successors get the scaled form. For example, output placeholder $1$ with
		// reference 1 and coefficient 0.5 gives ($1$*0.5). A reference other than 1 adds "/" and
		// the reference's text after the placeholder. Any other caller gets the bare placeholder.
		if(_log.getNextNodes().contains(node))
		{
			form.append("(");
			form.append("$");form.append(l.indexOf(varOut)+1);form.append("$");

			if(getRefValue().Float()!=1) {
				form.append("/");form.append(getRefValue().toString());
			}

			form.append("*");
			form.append(getCoef(node));
			form.append(")");
		}
		else {form.append("$");form.append(l.indexOf(varOut)+1);form.append("$");}
		return form.toString();
	}

	// coefficients text is a comma separated list of "$index$=value" entries
	public String getCoef(LogNode node) {
		// An empty coefficient list, or a node absent from it, yields "0.0".
		List lcoefs = getCoefs().getLogicals();
		if(lcoefs == null || lcoefs.size() == 0) return "0.0";
		// The node's position in the logicals plus one is the index searched for. For example, the
		// second node with text "$1$=0.3,$2$=0.7" gets "0.7".
		int i=lcoefs.indexOf(node);

		if(i==-1) return "0.0";
		try
		{
			StringTokenizer token = new StringTokenizer(
				getCoefs().getText(),",");
			StringTokenizer token2;
			while(token.hasMoreTokens()) {
				String str = token.nextToken();
				token2=new StringTokenizer(str,"=");
				str = token2.nextToken();
				// Dollar signs are stripped before parsing, so "$2$" becomes 2. A key with spaces
				// or other text makes parseInt throw, which leads to Double.MIN_VALUE.
				if(Integer.parseInt(str.replace("$",""))==
				(i+1)) return token2.nextToken();
			}
		}catch(Exception ex){
			return String.valueOf(Double.MIN_VALUE);
		}
		// Text without a matching entry also yields Double.MIN_VALUE, the smallest positive
		// double.
		return String.valueOf(Double.MIN_VALUE);

	}
	public KConnectFloatDiv clone()	{
		KConnectFloatDiv clone = new KConnectFloatDiv(_log);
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
	public boolean isCorrect(StringBuffer errors) {
		List lcoefs = getCoefs().getLogicals();
		// An empty coefficient list fails without writing an error message.
		if(lcoefs == null || lcoefs.size() == 0) return false;
		List incoming = _log.getNextNodes();
		// The coefficient logicals and the successors must contain each other, so that every
		// successor has an entry and no extra node does.
		if(!lcoefs.containsAll(incoming) || !incoming.containsAll(lcoefs)) {
			errors.append(_log.getExport());errors.append(" : ");
			errors.append(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
			return false;
		}
		try
		{
			StringTokenizer token = new StringTokenizer(
						getCoefs().getText(),",");
			StringTokenizer token2;
			while(token.hasMoreTokens()) {
			String str = token.nextToken();
			token2=new StringTokenizer(str,"=");
			// The first token is the key, which is not checked here. A missing value makes the
			// second nextToken throw, and a bad number makes parseDouble throw; both are reported
			// below.
			str = token2.nextToken();
			str = token2.nextToken();
			Double value = Double.parseDouble(str);
			}
		}catch(Exception ex){
			errors.append(_log.getExport());errors.append(" : ");
			errors.append(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
			return false;

		}

		return true;
	}

	public void compilFormat(FormatLogsCompiler com) {
		// Only the coefficient text is compiled; the reference value is a plain number.
		com.action(getCoefs());
	}

	
	public FormatLogicals getCoefs() {
			 return ((FormatLogicals)getProperty(PROP_COEFS));
	}
	public void setCoefs(FormatLogicals value) {
			 setProperty(PROP_COEFS,value);
	}
	public CvtFloat getRefValue() {
		return ((CvtFloat)getProperty(PROP_REF));
	}
	public void setRefValue(CvtFloat value) {
			setProperty(PROP_REF,value);
	}
}
