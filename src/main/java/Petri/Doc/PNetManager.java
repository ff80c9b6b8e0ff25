/*
 * Keeps the logical objects of a Petri-net document: places, transitions, messages (VARS), tables,
 * profile tables and statistic states, each in its own TreeRank that collect returns for a type
 * code. It checks identifiers and duplicate exports, reads and writes the statistics type string
 * as an XML attribute, and writes the whole net as a sectioned text file through printToMoca,
 * where a Fortran flag changes several sections. It also holds the simulator wrapper.
 * createSimulator must run before startSimulation, which rebuilds and locks the trees and puts the
 * document in simul mode. stopSimulation unlocks the trees and returns the document to create
 * mode.
 */
package Petri.Doc;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.Debug;
import Cvt.Util.IndentWriter;
import Cvt.Util.TreeRank;
import Cvt.Util.TreeRankLog;
import Cvt.Util.XMLEscape;

import Moca.Functions.MocaFunction;
import Moca.MocaCodeEditor;

import Petri.ApplSimul;
import Petri.Res.ResPetri;
import Petri.Simul.CentralizedSimul;
import Petri.Simul.PSimThreadGoInitialState;

import Petri12.QHelpVerifyEvaluation;

import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public class PNetManager extends NetManager implements Moca12ManagerEx {
	/**
	 * One TreeRank per logical type, handed out by collect. The Document constructor fills all
	 * six; the no-argument constructor leaves them null.
	 */
	protected TreeRank _places;
	protected TreeRank _transs;
	protected TreeRank _vars;
	protected TreeRank _tabs;
	protected TreeRank _tabsProfil;
	protected TreeRank _stats;
	/**
	 * Space-separated list of statistic type codes. It is written as the stat-type attribute and
	 * in the statistics section of printToMoca, and it defaults to "1 2 4 6" when built with a
	 * document.
	 */
	protected String _type;

	/**
	 * Identifier rule used by verifyIdentify. The same expression is compiled in both
	 * constructors.
	 */
	protected Pattern _patternIdentify;
	// ===========================================================
	public static final int TYPE               = 6;

	public static final String PLACES_SHORT      = "place";
	public static final String TRANSS_SHORT      = "transition";
	public static final String TABS_SHORT        = "table";
	public static final String TABS_PROFIL_SHORT = "profile";

	// ===========================================================
	public static final int MocaFlagSimul     = 1;
	/**
	 * Bit tested against MODE_FILE in printToMoca to choose the Fortran layout of the output.
	 */
	public static final int MocaFlagFortran   = 4096;

	// ===========================================================
	public PNetManager() {
		super();
		_patternIdentify = Pattern.compile("[A-Za-z][A-Za-z0-9_\\-]*");
	}
	public PNetManager(Document doc) {
		super(doc);
		// Unlike the other trees, _links is a parent field, but it is also created fresh here.
		_links = createTreeRank();

		_patternIdentify = Pattern.compile("[A-Za-z][A-Za-z0-9_\\-]*");

		_places = createTreeRank();
		_transs = createTreeRank();
		_vars   = createTreeRank();
		_tabs   = createTreeRank();
		_tabsProfil = createTreeRank();
		_stats  = createTreeRank();

		_type = "1 2 4 6";
	}
	public String getModelName() {
		return "MENU_NET_MODEL_RDP";
	}
	public int getType() {
		return TYPE;
	}
	/**
	 * Writes the opening logicals-manager element with next-id and the escaped stat-type.
	 * addIndent then leaves the writer one level deeper for the child elements written after it.
	 */
	public void writeHeaderXML(IndentWriter out) throws IOException {
		out.write("<logicals-manager next-id=\"");
		out.write(Long.toString(getNextIdx()));	
		out.write("\" stat-type=\"");
		out.write(XMLEscape.toXML(_type));
		out.write("\">\n");
		out.addIndent(1);
	}
	// =============================================================
	public void readExternalXML(Map keys, XMLHelperReader helper) throws SAXParseException {
		super.readExternalXML(keys, helper);

		// Reads stat-type back through XMLEscape.fromXML, the reverse of the toXML call in
		// writeHeaderXML, after the parent has read its own attributes.
		_type = XMLEscape.fromXML(helper.getAttribut(keys, "stat-type"));
	}
	// =============================================================
	public void setComputeTypes(String types) {
		// Stores the new type list and notifies listeners of every compute option, so displays of
		// the types refresh.
		_type = types;
		fireComputeOptionChangeAll();
	}
	public String getComputeTypes() {
		return _type;
	}
	/**
	 * No compute time is stored: the getter always returns an empty string and the setter ignores
	 * its argument.
	 */
	public String getComputeTime() {
		return "";
	}
	public void setComputeTime(String delay) {
	}

	// =============================================================
	public int[] getRenumberableLogTypes() {
		return new int [] { 
			DataTypes.PLACES,
			DataTypes.TRANSS,
			DataTypes.TABS,
			DataTypes.TABS_PROFIL
		};
	}
	/**
	 * Copies the four renumberable types into a list, appends CSTS, VARS, TABS and TABS_PROFIL,
	 * and unboxes the list into an array of eight codes.
	 */
	public int[] getRenamableLogTypes() {
		final int[] prev = getRenumberableLogTypes();
		List<Integer> listBuild = new ArrayList<Integer>();
		for(int i = 0; i < prev.length; i++) {
			listBuild.add(prev[i]);
		}
		listBuild.add(DataTypes.CSTS);
		listBuild.add(DataTypes.VARS);
		listBuild.add(DataTypes.TABS);
		listBuild.add(DataTypes.TABS_PROFIL);
		
		final int[] value = new int[listBuild.size()];
		int idx = 0;
		for(Integer t : listBuild) {
			value[idx++] = t.intValue();
		}
		return value;
	}
	public int[] getTypesLogical() {
		final int[] prev = super.getTypesLogical();
		// Grows the parent's array by six slots, keeping the parent's types first and appending
		// the six Petri types in a fixed order.
		final int[] value = Arrays.copyOf(prev, prev.length + 6);

		value[prev.length + 0] = DataTypes.PLACES;
		value[prev.length + 1] = DataTypes.TRANSS;
		value[prev.length + 2] = DataTypes.VARS;
		value[prev.length + 3] = DataTypes.TABS;
		value[prev.length + 4] = DataTypes.TABS_PROFIL;
		value[prev.length + 5] = DataTypes.STATS;

		return value;
	}
	// =============================================================
	public int[] getTypesForStat() {
		return new int[] { 
			DataTypes.PLACES, 
			DataTypes.TRANSS, 
			DataTypes.LINKS_NET, 
			DataTypes.VARS, 
			DataTypes.CSTS, 
			DataTypes.TABS, 
			DataTypes.TABS_PROFIL, 
			DataTypes.STATS  
		};
	}
	public int[] getCleanableType() {
		return new int[] { 
			DataTypes.CSTS,
			DataTypes.VARS,
			DataTypes.TABS, 
			DataTypes.TABS_PROFIL,
			DataTypes.STATS
		};
	}
	public int getAllPlaceType() {
		return DataTypes.PLACES;
	}
	/**
	 * Display names come from the Petri resource bundle. Types not listed here, including VARS and
	 * CSTS, take the parent's name.
	 */
	public String getTypeName(int type) {
		switch (type) {
		case DataTypes.PLACES:
			return ResPetri.getString("GLOBAL_PLACES");

		case DataTypes.TRANSS:
			return ResPetri.getString("GLOBAL_TRANSS");

		case DataTypes.TABS:
			return ResPetri.getString("GLOBAL_TABS");

		case DataTypes.STATS:
			return ResPetri.getString("GLOBAL_ESS");

		case DataTypes.TABS_PROFIL:
			return ResPetri.getString("GLOBAL_TABS_PROFIL");

		default:
			return super.getTypeName(type);
		}
	}
	public String getTypeShortName(int type) {
		switch(type) {
		case DataTypes.PLACES:
			return PNetManager.PLACES_SHORT;

		case DataTypes.TRANSS:
			return PNetManager.TRANSS_SHORT;

		case DataTypes.TABS:
			return PNetManager.TABS_SHORT;

		case DataTypes.TABS_PROFIL:
			return PNetManager.TABS_PROFIL_SHORT;

		default:
			return super.getTypeShortName(type);
		}
	}
	// =============================================================
	// ------------------------------------------------------------
	public TreeRank collect(int type) {
		switch (type) {
		case DataTypes.PLACES:
			return _places;

		case DataTypes.TRANSS:
			return _transs;

		case DataTypes.CSTS:
			return _csts;

		case DataTypes.STATS:
			return _stats;

		case DataTypes.VARS:
			return _vars;

		case DataTypes.TABS_PROFIL:
			return _tabsProfil;

		case DataTypes.TABS:
			return _tabs;

		default:
			return super.collect(type);
		}
	}
	// ------------------------------------------------------------
	public boolean isData(int type) {
		// Adds tables and statistic states to the parent's data types; places, transitions and
		// profile tables are not added here.
		return super.isData(type) || type == DataTypes.TABS 
		|| type == DataTypes.STATS;

	}

	//
	//    [A-Za-z][A-Za-z0-9_\-]*
	// ===============================================================
	public boolean verifyIdentify(int type, String id) {
		// matches() requires the whole id to fit: a letter first, then letters, digits, '_' or
		// '-'. Types not listed are always rejected.
		switch(type) {
		case DataTypes.PLACES:
		case DataTypes.VARS:   
		case DataTypes.CSTS:  
		case DataTypes.COMMENTS: 
		case DataTypes.DYNAFIELDS:
		case DataTypes.COURBES:
		case DataTypes.TABS:  
		case DataTypes.STATS:
		case DataTypes.TABS_PROFIL:
			return _patternIdentify.matcher(id).matches();

		// An empty transition id is accepted, giving the transition a default logical link. Any
		// other id must match the pattern.
		case DataTypes.TRANSS:
			// identify a un lien logique par defaut
			if (id.length() == 0)
				return true;
			else {
				return _patternIdentify.matcher(id).matches();
			}

		default:
			return false;
		}
	}	
	// =============================================================
	protected boolean isCorrectSpecial(StringBuffer internalError) {
		// The non-short-circuit &= runs every verifyExport call even after one fails, so all
		// duplicate messages reach internalError.
		boolean correct = true; 
		correct &= verifyExport(_vars, internalError, ResPetri.getString("VERIFY_DOUBLE_MSG"));
		correct &= verifyExport(_csts, internalError, ResCvt.getString("VERIFY_DOUBLE_CST"));
		return correct;
	}
	public boolean isCorrect(StringBuffer internalError, int MODE_FILE) {
		// Runs the parent check first, then the duplicate-export checks. Tables and profile tables
		// share the same message key.
		boolean correct = super.isCorrect(internalError, MODE_FILE); 
		correct &= verifyExport(_places, internalError, ResPetri.getString("VERIFY_DOUBLE_PLACE"));
		correct &= verifyExport(_tabs, internalError, ResPetri.getString("VERIFY_DOUBLE_TAB"));
		correct &= verifyExport(_tabsProfil, internalError, ResPetri.getString("VERIFY_DOUBLE_TAB"));

		correct &= isCorrectSpecial(internalError);
		return correct;
	}
	// =============================================================
	public String printToMoca(Writer out, int MODE_FILE) throws IOException {
		// With the Fortran bit set, the PARAM section is dropped, OutTab is reduced to O/N,
		// constants are exported in the page loop, and only the first statistic type is written.
		final boolean isFortranFile = (MODE_FILE & MocaFlagFortran) != 0;

		// lister les parametres
		if(isFortranFile == false && size(DataTypes.CSTS) > 0) {
			out.write("*PARAM\n");
			for(Iterator<Logical> iter = iterator(DataTypes.CSTS); iter.hasNext(); ) {
				final Logical l = iter.next();
				out.write(" ");
				out.write(l.getExport());
				out.write(" ");
				out.write(l.getProperty("Init").toString());
				out.write("\n");
			}
		}

		// All header values below are read from the "Moca" option group of the document and
		// written after fixed section titles.
		OptionsTools compile = _doc.getDocOptions(); 
		out.write("*TITRE\n*");
		out.write(compile.getProperty("Moca", "Title").toString());

		out.write("\n*LANGUE\n ");
		out.write(((Boolean)compile.getProperty("Moca", "English")).booleanValue() ? "A" : "F");

		out.write("\n*IMPRESSION DU RESEAU\n ");
		out.write(((Boolean)compile.getProperty("Moca", "NetPrint")).booleanValue() ? "O" : "N");

		out.write("\n*SORTIE TABLEUR\n ");
		if(isFortranFile) { 
			// In Fortran mode only the parity of OutTab counts: 3 gives "O" and 2 gives "N".
			// Otherwise the raw value is written.
			out.write((((Number)compile.getProperty("Moca", "OutTab")).longValue() % 2) == 0 ? "N" : "O");
		} else {
			out.write(compile.getProperty("Moca", "OutTab").toString());			
		}
		out.write("\n*DONNEES CENSUREES\n ");
		out.write(((Boolean)compile.getProperty("Moca", "PrintDelay")).booleanValue() ? "O" : "N");

		out.write("\n*DUREE POUR LE CALCUL (T)\n ");
		out.write(compile.getProperty("Moca", "DelayHistory").toString());
		out.write("\n*NOMBRE D'HISTOIRES (NHI)\n ");
		out.write(compile.getProperty("Moca", "NbrHistory").toString());
		out.write("\n*NOMBRE DE SORTIES (NSIT)\n ");
		out.write(compile.getProperty("Moca", "NbrDisplay").toString());
		out.write("\n*1ER NOMBRE AU HASARD (SEED)\n ");
		out.write(compile.getProperty("Moca", "Seed").toString());
		out.write("\n*DUREE MAX STEP GO (Secondes)\n ");
		// Number.longValue truncates the value, so 2.7 seconds is written as "2".
		out.write(Long.toString(((Number)compile.getProperty("Moca", "DelayCompute")).longValue()));

		out.write("\n*DESCRIPTION DU RESEAU\n");

		if(isFortranFile) {
			// afficher les paramètres en export en Fortran
			compile.defineProperty("CstExport", "Value", Boolean.TRUE);
		}
		int indexPage = 0;
		// Each page writes a " $ " line with its full name. Then each transition tool on it prints
		// its own lines through its logical object; other tools write nothing here.
		for(Iterator<Page> iter = _doc.getGraphicManager().pageIterator(); iter.hasNext(); ++indexPage) {
			Page p = iter.next();
			out.write(" $ ");
			out.write(p.getFullName());
			out.write("\n");

			for(ToolGraph g : p) {
				if(g instanceof PToolTrans) {
					((PLogTrans)_mediator.getLogical(g)).printToMoca(out);
				}
			}
		}
		if(isFortranFile) {
			// retirer la propriété ajoutée precedemment !!!
			compile.removeProperty("CstExport", "Value");	
		}

		out.write("*TA\n");
		// One "TB:" line per table: its ID followed by each element of its Args list, separated by
		// spaces.
		for(Iterator<Logical> iterTab = iterator(DataTypes.TABS); iterTab.hasNext(); ) {
			final Logical tab = iterTab.next();
			out.write("TB: ");
			out.write(tab.getProperty("ID").toString());

			final List<Object>  _args = (List<Object> )tab.getProperty("Args");
			for(Iterator<Object> iter = _args.iterator(); iter.hasNext(); ) {
				out.write(" ");
				out.write(iter.next().toString());
			}
			out.write("\n");
		}

		out.write("*MNEMONIQUES DES PLACES\n");
		{
			// Three "ID Name" pairs per line. indexLigne starts at 1 and a newline follows every
			// third entry. With 7 places, newlines come after entries 3 and 6, indexLigne ends at
			// 8, (8-1)%3 is 1, so a final newline closes the partial line. With 6 places no extra
			// newline is written, and with none nothing is written.
			int indexLigne = 1;
			for(Iterator<Logical> iter = iterator(DataTypes.PLACES); iter.hasNext(); ) {
				final Logical l = iter.next();
				out.write(" ");
				out.write(l.getProperty("ID").toString());
				out.write(" ");
				out.write(l.getProperty("Name").toString());
				if((indexLigne++ % 3) == 0)
					out.write("\n");
			}
			if(((indexLigne - 1) % 3) != 0)
				out.write("\n");
		}

		out.write("*MNEMONIQUES DES MESSAGES\n");
		{
			// Same three-per-line layout, listing message IDs and names.
			int indexLigne = 1;
			for(Iterator<Logical> iter = iterator(DataTypes.VARS); iter.hasNext(); ) {
				final Logical l = iter.next();
				out.write(" ");
				out.write(l.getProperty("ID").toString());
				out.write(" ");
				out.write(l.getProperty("Name").toString());
				if((indexLigne++ % 3) == 0)
					out.write("\n");
			}
			if(((indexLigne - 1) % 3) != 0)
				out.write("\n");
		}

		out.write("*MARQUAGE INITIAL DES PLACES\n");
		{
			// Same layout, pairing each place ID with its initial marking.
			int indexLigne = 1;
			for(Iterator<Logical> iter = iterator(DataTypes.PLACES); iter.hasNext(); ) {
				final Logical l = iter.next();
				out.write(" ");
				out.write(l.getProperty("ID").toString());
				out.write(" ");
				out.write(l.getProperty("Init").toString());
				if((indexLigne++ % 3) == 0)
					out.write("\n");
			}
			if(((indexLigne - 1) % 3) != 0)
				out.write("\n");
		}

		out.write("*ETAT INITIAL DES MESSAGES\n");
		{
			int indexLigne = 1;
			for(Iterator<Logical> iter = iterator(DataTypes.VARS); iter.hasNext(); ) {
				final Logical l = iter.next();
				// Only messages whose Init equals CvtBool.False are listed. indexLigne counts only
				// listed entries, so line breaks follow the listed items, not all messages.
				if(l.getProperty("Init").equals(CvtBool.False)) {
					out.write(" ");
					out.write(l.getProperty("ID").toString());
					if((indexLigne++ % 3) == 0)
						out.write("\n");
				}
			}
			if(((indexLigne - 1) % 3) != 0)
				out.write("\n");
		}

		out.write("*TYPE DES STATISTIQUES\n ");
		// When _type is null or empty, only the section title is written. In Fortran mode "1 2 4
		// 6" becomes just "1".
		if(_type != null && _type.length() > 0) {
			if(isFortranFile) {
				final StringTokenizer tokens = new StringTokenizer(_type);
				if(tokens.hasMoreTokens())
					out.write(tokens.nextToken());
			} else {
				out.write(_type);
			}
			out.write("\n");
		}

		out.write("*ETAT POUR LES STATISTIQUES\n");
		{
			// One "ET:" line per statistic state: export name, Define expression, and " HIST0"
			// when its Histo flag is true.
			for(Iterator<Logical> iter = iterator(DataTypes.STATS); iter.hasNext(); ) {
				final Logical l = iter.next();
				out.write("ET: ");
				out.write(l.getExport());
				out.write(" ");
				out.write(l.getProperty("Define").toString());
				if( ((CvtBool)l.getProperty("Histo")).Bool())
					out.write(" HIST0");
				out.write("\n");
			}
		}

		// ligne de fin de fichier moca ...
		out.write("***\n");
		// Always returns an empty string; the output goes only to the writer.
		return "";
	}
	// =============================================================
	public void setTreeRankAccessible(boolean accessible) {
		// Transition
		TreeRankLog types = (TreeRankLog)collect(DataTypes.TRANSS);
		// Place            
		TreeRankLog places  = (TreeRankLog)collect(DataTypes.PLACES);
		// Message
		TreeRankLog stats  = (TreeRankLog)collect(DataTypes.VARS);
		// Table 
		TreeRankLog tabs  = (TreeRankLog)collect(DataTypes.TABS);
		// Constante / TreeRank parametres.
		TreeRankLog csts  = (TreeRankLog)collect(DataTypes.CSTS);
		// Profile Table
		TreeRankLog tabs_profil  = (TreeRankLog)collect(DataTypes.TABS_PROFIL);
		// When locking, each of the six trees is rebuilt with initWithTreeRank before
		// setTreeRankAccessible, and the statistics tree is left alone. The local named stats
		// holds the VARS tree.
		if (accessible == false) {
			// Recharger l'arbre des identificateurs (les mnemoniques et les constantes)
			types.initWithTreeRank();
			places.initWithTreeRank();
			stats.initWithTreeRank();
			tabs.initWithTreeRank();
			csts.initWithTreeRank();
			tabs_profil.initWithTreeRank();
		} 
		// Duplicate ou restaure l'arbre
		types.setTreeRankAccessible(accessible);
		places.setTreeRankAccessible(accessible);
		stats.setTreeRankAccessible(accessible);
		csts.setTreeRankAccessible(accessible);
		tabs.setTreeRankAccessible(accessible);
		tabs_profil.setTreeRankAccessible(accessible);
	}

	// =============================================================
	protected PSimulator _simul = null;
	/**
	 * Null until createSimulator is given a non-null simulator, and again after clearSimulator.
	 */
	public PSimulator getSimulator() {
		return _simul;
	}

	/**
	 * A null argument clears the wrapper instead of building one around null.
	 */
	public void createSimulator(MocaSimulator simulator) throws MocaException {
		if (simulator == null) {
			_simul = null;			
		} else {
			_simul = new PSimulator(this, simulator);
		}
	}
	public void clearSimulator() {
		_simul = null;
	}

	public void startSimulation() {
		// Requires a simulator from createSimulator. The assert only checks this when assertions
		// are enabled.
		assert _simul != null;

		ApplSimul appl = (ApplSimul)Appl.getAppl();
		Document doc = getDoc();
		doc.setDocMode("simul");

		// Trees are locked before the modification events, so listeners refreshing VARS, PLACES
		// and TRANSS see the locked trees.
		setTreeRankAccessible(false);
		fireLogicalModified(DataTypes.VARS);
		fireLogicalModified(DataTypes.PLACES);
		fireLogicalModified(DataTypes.TRANSS);

		CentralizedSimul simuar = appl.getSimul();
		simuar.setValue(_simul);
		// Passes the wrapper to the application's central simulation. With RunAtStart, a thread
		// also starts that takes the simulator to its initial state.
		if (((Boolean)doc.getDocOptions().getProperty("Simul", "RunAtStart")).booleanValue()) {
			simuar.startSimulThread( new PSimThreadGoInitialState(_simul, true));
		}
	}

	public void stopSimulation() {
		assert _simul != null;

		ApplSimul appl = (ApplSimul)Appl.getAppl();
		Document doc = getDoc();

		// Reverses startSimulation: the trees are unlocked before the simulator stops and before
		// the views are notified.
		setTreeRankAccessible(true);

		_simul.stopSimulation();

		fireLogicalModified(DataTypes.VARS);
		fireLogicalModified(DataTypes.PLACES);
		fireLogicalModified(DataTypes.TRANSS);

		for(Iterator<Page> iter = doc.getGraphicManager().pageIterator(); iter.hasNext(); ) {
			final Page page = iter.next();
			// Resets the "#Simul" counter of every page to 0 before the application's simulator is
			// cleared and create mode is restored.
			page.changeCpt("#Simul", 0);
		}

		appl.getSimul().setValue(null);
		doc.setDocMode("create");
	}

	public void traceMocaException(MocaException e) {
		// Shows the exception message in a dialog over the application window, prints part of the
		// stack trace, then sets the create mode that matches the current page's manager and page
		// type.
		JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
		Debug.printStackTrace(e, 0, 5);

		final Page page = _doc.getAppl().getDocument().getCurrentPage();
		_doc.getAppl().getModes().setValue(_doc.getAppl().getModes().getCreateMode(page.getMngType(), page.getPageType()));
	}
	/**
	 * The evaluation, code-editor and case-analysis hooks below return null, an empty list or
	 * false, and writeDataEngine writes nothing, so callers get no helper from this manager.
	 */
	public EvaluateHelper getEvaluateHelper() {
		return null;
	}
	public QHelpVerifyEvaluation createVerifyEvaluationHelper() {
		return null;
	}
	public RecursiveEvaluator getRecursiveEvaluator() {
		return null;
	}
	public MocaCodeEditor getCodeEditor(int kindEditor, TableModelWithDataManager owner) {
		return null;
	}
	public ArrayList<MocaFunction> getMocaFunctions() {
		return new ArrayList<MocaFunction>();
	}
	public CATarget createTarget(CaseAnalysis CA, Object... object) {
		return null;
	}
	public boolean verifyModel(CaseAnalysis CA, StringBuffer verify) {
		return false;
	}
	public void writeDataEngine(CaseAnalysis CA, Appendable engine, Appendable data) throws IOException {
	}
}
