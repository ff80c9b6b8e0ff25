/*
 * Static helpers for export: string builders that emit expression text with 1-based array
 * indexing, appenders that write declarations and assignments into two separate buffers, and
 * factories that build variable, table and transition logicals. A variable or table is normally
 * built with createVar or createTab and then registered through addToManager, which gives it the
 * next ID for its data type. createSuperviseur builds a transition and places its graphic node on
 * a page through addNodeToPage. Generated variable names come from a logical's export name via the
 * getVarNameFromRdp overloads.
 */
package Petro.Export;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.Command;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolTrans;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Classe Qui rassemble nombre de fonction utiles à l'exportation
 */
public abstract class OExportUtils {
	/**
	 * INFINI_STR equals String.valueOf(INFINI), which is "1.0E9"; the TRUE_ pair uses
	 * Double.MAX_VALUE instead.
	 */
	public static final double INFINI = 1e9;
	public static final double TRUE_INFINI = Double.MAX_VALUE;
	public static final String INFINI_STR = "1.0E9";
	public static final String TRUE_INFINI_STR = String.valueOf(Double.MAX_VALUE);
	
	/**
	 * @brief constante indiquant que la condition du superviseur doit repasser en 1er
	 */
	public static final int SUPERVISOR_PRIORITY_CONDITION = 1020;
	
	/**
	 * Delegates entirely to QNetManager.switchLogs with the same arguments.
	 */
	public static void switchLogs(QNetManager mgr, Logical oldLog, Logical newLog){
		 mgr.switchLogs(oldLog, newLog);
	}

	/* Fonction sur les chaines de caractères */

	/**
	 * @brief retourne name[i+1]
	 * @param name
	 * @param i
	 * @return
	 */
	public static String getTabVar(String name, int i) {
		// Turns the 0-based i into a 1-based index, so getTabVar("T", 0) gives "T[1]".
		StringBuffer result = new StringBuffer();
		result.append(name);
		result.append("[");
		result.append(i+1);
		result.append("]");
		return result.toString();
	}

	/**
	 * @brief retourne name[i+1]
	 * @param name
	 * @param i
	 * @return
	 */
	public static String getTabValue(String name, int i) {
		// Produces exactly the same text as getTabVar.
		StringBuffer result = new StringBuffer();
		result.append(name);
		result.append("[");
		result.append(i+1);
		result.append("]");
		return result.toString();
	}

	/**
	 * Joins any number of operands with commas, so min("a","b","c") gives "min(a,b,c)" and no
	 * arguments give "min()".
	 */
	public static String min(String ... args) {
		StringBuffer result = new StringBuffer();
		result.append("min(");
		for (int i = 0; i < args.length; i++) {
			result.append(args[i]);
			if (i+1 < args.length) {
				result.append(",");
			}
		}

		result.append(")");
		return result.toString();
	}

	/**
	 * Unlike min, this takes exactly two operands.
	 */
	public static String max(String a, String b) {
		StringBuffer result = new StringBuffer();
		result.append("max(");
		result.append(a);
		result.append(",");
		result.append(b);
		result.append(")");
		return result.toString();
	}
	/**
	 * Each part gets its own parentheses so operators inside cannot bind across them:
	 * ite("x>0","1","0") gives "ite((x>0),(1),(0))".
	 */
	public static String ite(String cond, String true_st, String false_st) {
		StringBuffer result = new StringBuffer();
		result.append("ite((");
		result.append(cond);
		result.append("),(");
		result.append(true_st);
		result.append("),(");
		result.append(false_st);
		result.append("))");
		return result.toString();

	}

	/**
	 * @brief retourne la somme d'un tableau
	 * @param n la taille du tableau
	 * @param name le nom d'un tableau de naturel
	 * @return le calcul "TabName[1] + TabName[2] + ... +TabName[n]"
	 */
	public static String sumT(String name, int n) {
		// For n of zero or less the loop is skipped and the result is "()".
		StringBuffer result = new StringBuffer("(");

		for (int i = 0; i < n; i++) {
			result.append(name);
			result.append("[");
			result.append(i+1);
			result.append("]");
			if (i + 1 < n) {
				result.append(" + ");
			}
		}
		result.append(")");
		return result.toString();

	}
	/**
	 * @brief retourne la somme d'un tableau pour les index demanddés
	 * @param name le nom d'un tableau
	 * @param index le tableau des indexs
	 * @return le calcul "TabName[1] + TabName[2] + ... +TabName[n]"
	 */
	public static String sumTP(String name, int[] index) {
		// Index values are 0-based and shifted by one, so {0, 2} gives "(T[1] + T[3])"; order and
		// duplicates are kept as given.
		StringBuffer result = new StringBuffer("(");

		for (int i = 0; i < index.length; i++) {
			result.append(name);
			result.append("[");
			result.append(index[i]+1);
			result.append("]");
			if (i+1 < index.length) {
				result.append(" + ");
			}
		}
		result.append(")");
		return result.toString();
	}

	/**
	 * Same shape as sumT with " * ", e.g. prodT("P", 2) gives "(P[1] * P[2])"; n of zero gives
	 * "()".
	 */
	public static String prodT(String name, int n) {
		StringBuffer result = new StringBuffer("(");

		for (int i = 0; i < n; i++) {
			result.append(name);
			result.append("[");
			result.append(i+1);
			result.append("]");
			if (i + 1 < n) {
				result.append(" * ");
			}
		}
		result.append(")");
		return result.toString();
	}

	/**
	 * Element-wise sum at one 1-based index: sumV("u","v",0) gives "(u[1] + v[1] )".
	 */
	public static String sumV(String u, String v, int i) {
		StringBuffer result = new StringBuffer("(");
		result.append(u);
		result.append("[");
		result.append(i+1);
		result.append("] + ");
		result.append(v);
		result.append("[");
		result.append(i+1);
		result.append("] )");
		return result.toString();

	}

	/**
	 * Sums the same element across several arrays: {"a","b"} with i = 1 gives "(a[2] + b[2])"; an
	 * empty array gives "()".
	 */
	public static String sumV(String[] v, int i) {
		StringBuffer result = new StringBuffer("(");
		for (int j=0; j < v.length; j++) {
			result.append(v[j]);
			result.append("[");
			result.append(i+1);
			result.append("]");
			if (j + 1 < v.length) {
				result.append(" + ");
			}
		}
		result.append(")");
		return result.toString();
	}

	/**
	 * Element-wise product at one index: prodV("u","v",0) gives "(u[1] * v[1] )".
	 */
	public static String prodV(String u, String v, int i) {
		StringBuffer result = new StringBuffer("(");
		result.append(u);
		result.append("[");
		result.append(i+1);
		result.append("] * ");
		result.append(v);
		result.append("[");
		result.append(i+1);
		result.append("] )");
		return result.toString();

	}

	/**
	 * Scalar times one vector element: prodSVi("k","v",2) gives "(k * v[3] )".
	 */
	public static String prodSVi(String a, String v, int i) {
		StringBuffer result = new StringBuffer("(");
		result.append(a);
		result.append(" * ");
		result.append(v);
		result.append("[");
		result.append(i + 1);
		result.append("] )");
		return result.toString();

	}

	/**
	 * Arguments are inserted without extra parentheses, so pow("a+b","2") gives "pow(a+b,2)".
	 */
	public static String pow(String a, String e) {
		StringBuffer result = new StringBuffer("pow(");
		result.append(a);
		result.append(",");
		result.append(e);
		result.append(")");
		return result.toString();
	}

	public static void appendTab(String name, List<String> content,
			StringBuffer declaration, StringBuffer code) {
		appendTab(name, content, declaration, code, 0);
	}

	/**
	 * Declares a float array sized to content and assigns each element at a 1-based index; for "T"
	 * with ["a","b"] the declaration gets "float T[2];" and the code gets "T[1] = a;" and "T[2] =
	 * b;". Only code lines are indented, and a null buffer skips its part.
	 */
	public static void appendTab(String name, List<String> content,
			StringBuffer declaration, StringBuffer code, int nbTab) {
		if (declaration != null) {
			declaration.append("float ");
			declaration.append(name);
			declaration.append("[");
			declaration.append(content.size());
			declaration.append("];\n");
		}

		if (code != null) {
			for (int i = 0; i < content.size(); i++) {
				addTabs(code, nbTab);
				code.append(name);
				code.append("[");
				code.append(String.valueOf(i+1));
				code.append("] = ");
				code.append(content.get(i));
				code.append(";\n");
			}
		}
	}

	/**
	 * A count of zero or less appends nothing.
	 */
	private final static void addTabs(StringBuffer code, int nb) {
		for (int i = 0; i < nb; i++) {
			code.append('\t');
		}
	}

	/*
	 * VARIABLES
	 */
	public static void appendVar(String varName, String evalString,
			StringBuffer declaration, StringBuffer code) {
		// Both appendVar overloads go through appendVarf, so these variables are always declared
		// as float.
		appendVarf(varName, evalString, declaration, code, 0);
	}

	public static void appendVar(String varName, String evalString,
			StringBuffer declaration, StringBuffer code, int nbTabs) {
		appendVarf(varName, evalString, declaration, code, nbTabs);
	}
	public static void appendVarf(String varName, String evalString,
			StringBuffer declaration, StringBuffer code) {
		appendVarf(varName, evalString, declaration, code, 0);
	}

	public static void appendVarf(String varName, String evalString,
			StringBuffer declaration, StringBuffer code, int nbTabs) {

		// The two buffers are independent: appendVarf("x","a+b",decl,code,1) writes "float x;" to
		// decl and "\tx = a+b;" to code, and a null buffer skips its part.
		if (declaration!= null) {
			declaration.append("float ");
			declaration.append(varName);
			declaration.append(";\n");
		}

		if (code != null) {
			addTabs(code, nbTabs);
			code.append(varName);
			code.append(" = ");
			code.append(evalString);
			code.append(";\n");
		}
	}



	/**
	 * Declares an int instead of a float, and the assignment line is never indented.
	 */
	public static void appendVari(String varName, String evalString,
			StringBuffer declaration, StringBuffer code) {
		if (declaration != null) {
			declaration.append("int ");
			declaration.append(varName);
			declaration.append(";\n");
		}

		if (code != null) {
			code.append(varName);
			code.append(" = ");
			code.append(evalString);
			code.append(";\n");
		}
	}

	public static void appendCondVar(String varName, String cond, String value,
			StringBuffer loop) {
		// Writes "varName cond value" with single spaces and no semicolon, e.g. "x <= 5"; a null
		// buffer writes nothing.
		if (loop != null) {
			loop.append(varName);
			loop.append(" ");
			loop.append(cond);
			loop.append(" ");
			loop.append(value);
			loop.append("\n");
		}
	}
	/**
	 * @brief create a list of variable for a vector of name and number Ex :
	 *        Transname1 , TransName2 ...
	 */
	public static String crcT(String name, int numberVar) {
		// Produces bracketed 1-based elements joined by " , " with no outer parentheses: crcT("T",
		// 2) gives "T[1] , T[2]".
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < numberVar; i++) {
			result.append(name);
			result.append("[");
			result.append(i+1);
			result.append("]");
			if (i + 1 < numberVar) {
				result.append(" , ");
			}
		}
		return result.toString();
	}

	public static Logical createTab(String name, String value) {
		// Builds a one-element, one-column table whose single expression is value.
		List<FormatLogicals> l = new ArrayList<FormatLogicals>();
		l.add(new FormatLogicals(value));
		return createTab(name, l);
	}

	public static Logical createTab(String name, List<FormatLogicals> content) {
		return createTab(name, content, 1);
	}
	
	public static Logical createTab(String name, List<FormatLogicals> content,
			int nbCol) {
		assert name != null;
		// ArgsInit gets one 0.0 per expression so both lists have the same length; colcount is
		// stored as given and not checked against the content size.
		QLogTab var = new QLogTab();
		var.setProperty("Name", name);
		var.setProperty("AutoName", new CvtBool(false));
		var.setProperty("colcount", new CvtLong(nbCol));
		var.setProperty("Args", content);
		List<CvtNumber> argsInit = new ArrayList<CvtNumber>();
		for (int i = 0; i < content.size(); i++) {
			argsInit.add(new CvtFloat(0.0));
		}
		var.setProperty("ArgsInit", argsInit);

		return var;
	}

	public static void setVarDefine(QLogVar var, String value) {
		 // Reads the domain from the "Domain" property, so that property must be set before this
		 // call.
		 setVarDefine(var, var.getLongProperty("Domain").intValue(), value);
	}

	public static void setVarDefine(QLogVar var, CvtNumber value) {
		// A numeric value is a literal, so any Define expression is cleared and the number becomes
		// Init.
		var.setProperty("Define", null);
		var.setProperty("Init", value);
	}

	
	public static void setVarDefine(QLogVar var, int domain, String value) {
		// Tries to read value as a literal of the domain: 0 accepts only "true" or "false" in any
		// case, 1 parses a long and 2 parses a float; parse failures leave nb null. A literal
		// becomes Init with Define cleared; anything else is kept as a Define expression. For
		// domain 1, "42" gives Init 42 while "a+b" gives Define "a+b"; any domain other than 0 to
		// 2 always gives a Define.
		CvtNumber nb = null;
		try {

			// domaine : 0 booleen, 1 entier, 2 reel
			switch (domain) {
			case 0:
				if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)){
					nb = new CvtBool(value);
				}
				break;
			case 1:
				nb = new CvtLong(value);
				break;
			case 2:
				nb = new CvtFloat(value);
				break;
			}
			
		} catch (Exception e) {

		}
		if (nb == null) {
			var.setProperty("Define", new FormatLogicals(value));
		} else {
			var.setProperty("Define", null);
			var.setProperty("Init", nb);
		}
	}

	/**
	 * @brief retourne une variable, name, domain , neutre
	 */
	public static Logical createVar(String name, int domain, String neutre) {
		// Domain must be 0 (boolean), 1 (integer) or 2 (real); the constructor value matches that
		// type, and neutre then replaces it through setVarDefine as either an Init literal or a
		// Define expression.
		assert name != null;
		QLogVar var = null;
		switch (domain) {
		case 0:
			var = new QLogVar(name, true);
			break;
		case 1:
			var = new QLogVar(name, 0L);
			break;
		case 2:
			var = new QLogVar(name, 0.0);
			break;
		}

		var.setProperty("Domain", new CvtLong(domain));
		setVarDefine(var, domain, neutre);

		return var;
	}

	@SuppressWarnings("unchecked")
	public static void addToManager(DataManager mgr, final Logical log) {
		// Name must be set beforehand; the ID is the manager's last ID for this data type plus
		// one, so it must be read before addLogical adds the logical.
		assert log.getProperty("Name") != null;
		log.setDoc(mgr.getDoc());
		log.setProperty("ID", new CvtLong(mgr.getLastID(log.getDataType()) + 1));
		mgr.addLogical(log);
	}

	public static Command createLink(DataManager log, ToolNode n1, ToolNode n2,
			Page currentPage) {
		// création des liens
		QToolLink link = new QToolLink();
		// Attaches the link from n1 to n2 on currentPage and returns the creation command without
		// running it, so the caller has to execute it.
		link.setParentDoc(log.getDoc());
		link.setParentPage(currentPage);
		link.setConnectAndAttach(n1, n2);
		link.initialize();
		CmdCreateLink cmd = new CmdCreateLink(log.getDoc(), link);
		cmd.setCurrentPage(currentPage);
		return cmd;
	}

	/**
	 * @brief Crée un superviseur sequentielle
	 * 
	 * @param logManager
	 * @param name
	 * @param msgIn
	 * @param msgOut
	 * @param orderCondition
	 *            longueur de la queue d'entree s'il y en a une, indique aussi
	 *            l'ordre d'avancement du superviseur
	 * @param equi
	 */
	public static void createSuperviseur(DataManager logManager, String name,
			Page currentPage, String msgIn, String msgOut, int orderCondition,
			boolean equi) {
		// The sequential variant passes sequentiel = true and ignores the returned transition.
		createSuperviseur(logManager, name, currentPage, msgIn, msgOut,
				orderCondition, equi, true);
	}

	/**
	 * @brief Crée un superviseur et retourne le logQTrans associé
	 * 
	 * @param logManager
	 * @param name
	 * @param msgIn
	 * @param msgOut
	 * @param orderCondition
	 *            longueur de la queue d'entree s'il y en a une, indique aussi
	 *            l'ordre d'avancement du superviseur
	 * @param equi
	 * @param sequentiel
	 * @return
	 */
	public static QLogTrans createSuperviseur(DataManager logManager, String name,
			Page currentPage, String msgIn, String msgOut, int orderCondition,
			boolean equi, boolean sequentiel) {
		// The transition gets a zero delay from the "Delay12" law manager, its priority is
		// orderCondition as text, Equi is "1" or empty, and its ID is the last transition ID plus
		// one.
		QLogTrans superviseur = new QLogTrans();
		superviseur.setDoc(logManager.getDoc());
		superviseur.setProperty("AutoName", CvtBool.False);
		superviseur.setProperty("Name", name);
		superviseur.setProperty("ID",
				new CvtLong(logManager.getLastID(superviseur.getDataType()) + 1));
		superviseur.setProperty("Delay", LawManager.getManager(
				"Delay12").createLaw(0));
		superviseur.setProperty("Prio", new FormatLogicals(
				String.valueOf(orderCondition)));
		superviseur
				.setProperty("Equi", new FormatLogicals(equi ? "1" : ""));
		// msgIn
		FormatLogicals msgInForm = new FormatLogicals(msgIn);
		msgInForm.setParent(superviseur);
		superviseur.setProperty("MsgIn", msgInForm);

		// msgOut
		if (!sequentiel) {
			msgOut = msgOut.replace(';', ',');
			msgOut = msgOut.substring(0, msgOut.lastIndexOf(','));
		}

		FormatLogicals msgOutForm = new FormatLogicals(msgOut);
		msgOutForm.setParent(superviseur);
		superviseur.setProperty("MsgOut", msgOutForm);
		superviseur.setProperty("Seq", new CvtBool(sequentiel));

		QToolTrans toolTrans = new QToolTrans();
		// logManager must actually be a QNetManager; the transition is registered with it only
		// through the mediator in addNodeToPage.
		addNodeToPage((QNetManager)logManager, toolTrans, superviseur, currentPage);
		return superviseur;
	}

	protected static final void addNodeToPage(QNetManager mgr, ToolNode node,
			LogNode log, Page destinationPage) {
		// Places the node at the origin, binds it to the document and page, pairs it with its
		// logical through the mediator, and only then adds it to the page.
		node.setCoord(0.0, 0.0);
		node.setParentDoc(mgr.getDoc());
		node.setParentPage(destinationPage);
		mgr.getMediator().addLogical(node, log);
		destinationPage.add(node);
	}

	/**
	 * Each element is cast, so any node that is not an OComponentWithFlow raises
	 * ClassCastException.
	 */
	protected static List<OComponentWithFlow> convert(List<LogNode> in) {
		List<OComponentWithFlow> result = new ArrayList<OComponentWithFlow>();

		for (LogNode n : in) {
			result.add((OComponentWithFlow) n);
		}
		return result;

	}

	/**
	 * retourne le nom d'une variable
	 * 
	 * 
	 * @param log
	 * @param varName
	 * @return
	 */
	public static String getVarNameFromRdp(Logical log, String varName) {
		// Builds export + "_" + varName, e.g. "P1_x" for export "P1".
		StringBuffer s = new StringBuffer();
		s.append(log.getExport());
		s.append("_");
		s.append(varName);
		return s.toString();
	}

	/**
	 * retourne le nom d'une variable indiciee d'un tableau
	 * 
	 * 
	 * @param log
	 * @param varName
	 * @param indice
	 * @return
	 */
	protected static String getVarNameFromRdp(Logical log, String varName,
			int indice) {
		// The 0-based indice becomes a 1-based suffix after an underscore, not in brackets:
		// ("P1","x",0) gives "P1_x_1".
		StringBuffer s = new StringBuffer();
		s.append(log.getExport());
		s.append("_");
		s.append(varName);
		s.append("_");
		s.append(String.valueOf(indice+1));
		return s.toString();
	}

	protected static String getVarNameFromRdp(Logical log, String varName,
			String suffix) {
		// The suffix is appended verbatim after an underscore.
		StringBuffer s = new StringBuffer();
		s.append(log.getExport());
		s.append("_");
		s.append(varName);
		s.append("_");
		s.append(suffix);
		return s.toString();
	}

	/**
	 * The names are joined with "_" after the export, so {"Fail", "C"} gives "P1_Fail_C" for
	 * export "P1".
	 */
	protected static String getVarNameFromRdp(Logical log, String[] names) {
		StringBuffer s = new StringBuffer();
		s.append(log.getExport());
		for (String name : names) {
			s.append("_");
			s.append(name);
		}
		return s.toString();
	}

	protected static void throwException(Logical log1, Logical log2, GrifException ex)
			throws GrifException {
		// Always throws; only the text of ex is carried into the new exception, prefixed with both
		// export names.
		StringBuffer msg = new StringBuffer();
		msg.append(log1.getExport());
		msg.append(" : ");
		msg.append(" error during evaluation of ");
		msg.append(log2.getExport());
		msg.append(" :\n");
		msg.append(ex.getMessage());

		throw new GrifException(msg.toString());
	}

	protected static void optimTab(DataManager mgr, Logical log, QLogTab tabl, long[] bounds) {
		// A null table is left unchanged.
		if (tabl == null) {
			return;
		}
		assert tabl.getArgsCount() == bounds.length;
		List<FormatLogicals> l = new ArrayList<FormatLogicals>();
		boolean modif = false;
		// Each element whose flag bounds[i] the logical does not match is replaced by "0.0"; Args
		// is replaced and logged only if at least one element changed. bounds must have one entry
		// per table element.
		for (int i = 0; i < bounds.length; i++) {
			if (!log.matchFlag(bounds[i])) {
				modif = true;
				l.add(new FormatLogicals("0.0"));
			} else {
				l.add(tabl.getArg(i));
			}
		}

		if (modif) {
			tabl.setProperty("Args", l);
			Loggeur.log(Loggeur.FINEST, "simplification du tableau : "
					+ tabl.getExport());
		}

	}

	protected static boolean checkData(QNetManager mgr, OComponentWithRdp component, Logical newPred,
			int typeLogical, String logName, boolean notNull)
			throws GrifException {
		// A missing logical raises an error only when notNull is set, with a resource message
		// built from the type name, logName and the component's file path; otherwise the method
		// just returns false.
		if ((newPred == null) && notNull)
			throw new GrifException(
					component
							.getExport()
							+ " : "
							+ ResCvt
									.msgFormat("MSG_EDIT_PETRI_FILE_MISSING_DATA", new Object[] {
											mgr.getTypeName(typeLogical),
											logName,
											component.getPetriFilePath() }));
		return newPred != null;

	}
}
