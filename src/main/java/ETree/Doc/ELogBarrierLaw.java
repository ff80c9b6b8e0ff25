/*
 * A barrier node whose probability comes from a "Law" property, which starts as an expression law
 * created by the "Aralia" law manager. It can also resolve a boolean reference through
 * BooleanReferenceUtils. When that reference exists, printLawEquation writes an alias equation
 * instead of the law. Flag changes travel down to the referenced variable and up to parents.
 * Compilation, validation and XML output each cover both the law and the "Boolref" resource.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class ELogBarrierLaw extends Logical implements WithBooleanReference, BooleanReference{
	
	public static final String BASE_NAME = "Barrier";
		
	public static final String ID_XML = "barrier-law";
	
	// ********** SCRIPT KEY WORDS  **********
	
	public static final String SCRIPT_LAW = "law";
	
	
	/**
	 * compilFormat casts and compiles the Law property without a null check, so it relies on the
	 * law installed here or on a later replacement.
	 */
	public ELogBarrierLaw() {
		setProperty("AutoName", new CvtBool(true));
		setProperty("Law", LawManager.getManager("Aralia").createLaw(ArlLawManager.IDLAW_EXP));
	}

	public void copy(Logical clone){
		super.copy(clone);
	}
	/**
	 * A default instance is built first, then this node's state is applied to it through copy,
	 * which only delegates to Logical.copy.
	 */
	public Logical clone(){
		ELogBarrierLaw result = new ELogBarrierLaw(); 
		result.copy(this);
		return result;
	}
	
		@Override
	public int getDataType() {
		return DataTypes.ETREE_BARRIER_LAWS;
	}
	
	public String getBaseName() {
		return BASE_NAME;
	}
	
	public Object getKey(){
		return getProperty("Name");
	}

	/**
	 * Stops as soon as changeFlag returns false; otherwise the same flag is passed down to the
	 * referenced boolean variable, if one resolves.
	 */
	public void flagDAGChildren(long protectionFlag, boolean userFlag, OptionsToolsInterface options){
		if (changeFlag(protectionFlag, userFlag) == false) return;
		BooleanReference son = BooleanReferenceUtils.getBooleanReference(this);
		if (son != null){
			son.flagDAGChildren(protectionFlag, userFlag, options);
		}
	}
	
	public void flagDAGParent(long protectionFlag, boolean userFlag, boolean fUpdate){
		// With fUpdate true, changeFlag is not called at all because of short-circuit evaluation,
		// and propagation to parents always happens.
		if (fUpdate == false && changeFlag(protectionFlag, userFlag) == false) return;
		BooleanReferenceUtils.flagReferenceParent(this, protectionFlag, userFlag);
	}

	/**
	 * sons works as a path stack: this node is pushed first, kept when it is ref or the reference
	 * leads to ref, and popped again on a false result.
	 */
	public boolean isBooleanSonOfRef(DagVariable ref, List<Object> sons) {
		sons.add(this);
		if (this == ref) return true;
		if (BooleanReferenceUtils.isBooleanSonOfRef(this, ref, sons)) return true;
		sons.remove(this);
		return false;
	}



	
	// ******* accessors for the boolean reference ********

	public boolean canBeRef() {
		return true;
	}
	
	public BooleanReference getBooleanReference() {
		return BooleanReferenceUtils.getBooleanReference(this);
	}
	
	// BooleanReference
	public String getVariableName() {
		return AlbiziaEngineManager.quote(getExport());
	}
			
	public boolean isReferenceAllowed(StringBuffer reason) {
		return true;
	}
	
	public boolean isReferenceSameTypeAllowed() {
		return false;
	}
	
	// ********************************************
	
	public void compilFormat(FormatLogsCompiler compiler){
		super.compilFormat(compiler);
		Law law = (Law)getProperty("Law");
		law.compile(compiler);
		
		FormatLogicals bref = getFLProperty("Boolref");
		if (bref != null)
			compiler.action(bref);
	}
	
	// ------------------------------
	// IHM part
	// ------------------------------
	
	public boolean isCorrect(StringBuffer propNames, int iMode){
		// The &= operator always evaluates its right side, so both checks run and each can append
		// its problems to propNames, even after an earlier failure.
		boolean res = super.isCorrect(propNames, iMode);
		res &= BooleanReferenceUtils.isCorrectReference(this, propNames);
		res &= ArlLawManager.isCorrectLaw(this, iMode, propNames);
		return res;
	}
	
	
	public void writeExternalXML(IndentWriter out) throws IOException{
		out.write("<barrier-law");
		writeAttributXML(out);
		out.write(">\n");
		
		Law law = (Law)getProperty("Law");
		if (law != null){
			out.addIndent(1);
			law.writeExternalXML(out);
			out.write("\n");
			out.addIndent(-1);
		}
		
		out.addIndent(1);
		writeFLRessource(out, "Boolref");
		out.addIndent(-1);
		out.write("</" + ID_XML + ">");
	}
	
	/**
	 * With a reference, only an alias line goes to equRef, and equations is left untouched: export
	 * names B and X give B := X; with each name quoted by AlbiziaEngineManager. Without one, the
	 * law is printed into equations instead.
	 */
	public void printLawEquation(Appendable equRef, Appendable equations, EvaluateHelper evaluator) throws IOException {
		BooleanReference reference = getBooleanReference();
		if (reference != null) {
			equRef.append(getVariableName());
			equRef.append(" := ");
			equRef.append(reference.getVariableName());
			equRef.append(";\n");
			return;
		}
		BooleanManagerUtils.printLaw(this, equations, evaluator);
	}
	
	// -------------------------------------
	// GRAPHICAL INTERFACE
	// -------------------------------------

	public Icon getDisplayedIcon(){
		return ResIcon.getIcon("barrier_on");
	}
	
	public String getPropertyID(String propName) {
		if (SCRIPT_LAW.equals(propName)) return "Law";
		return super.getPropertyID(propName);
	}
	
	private static List<String> __script_ket_words;
	
	/**
	 * Built once, lazily, and the same static list is returned to every instance, so a caller that
	 * changes it changes it for all barrier laws.
	 */
	public List<String> getScriptKeyWords() {
		if (__script_ket_words == null) {
			__script_ket_words = new ArrayList<String>();
			__script_ket_words.add("name");
			__script_ket_words.add("id");
			__script_ket_words.add(SCRIPT_LAW);
		}
		return __script_ket_words;
	}
	
	
	// ------------------------------
	// GRAPHICAL INTERFACE
	// ------------------------------

	public static GlobalActionType getGlobalAction(){
		return _globalAction;
	}

	/**
	 * Shared action descriptor for this data type; only the displayed type name is overridden,
	 * read from the ETree resources.
	 */
	protected static GlobalActionType _globalAction =
		new GlobalActionTypeForLogNodes(DataTypes.ETREE_BARRIER_LAWS){
		public String getTypeName(){
			return ResETree.getString("MENU_NET_BARRIER_LAW");
		}
	};

}
