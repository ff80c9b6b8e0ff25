/*
 * Boolean-model document base: initDoc creates a BoolBDDCache and registers it with the logical
 * manager, so structural edits to DAG variables and links drop the cached BDD. The cache exists
 * only once initDoc has run, so invalidComputeCache must not be called before it. The class also
 * rebuilds result-list display objects when options change, collects the DagVariables behind the
 * selected graphics, finds the current page's SIF, seeds the result bank with empty default case
 * analyses for two engines, and normalizes names.
 */
package Bool.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.OptionItemResultDisplayForNodes;

import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Script.ScriptItemResultList;

import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public abstract class BoolDocument extends Document {

	public static final int SIZE_OF_COMPLEX_DOC = 300;
	
	private BoolBDDCache _cache;
	
	
	@Override
	public void initDoc() {
		
		super.initDoc();
		
		_cache = new BoolBDDCache();
		
		// et ajout des listeners
		getLogicalManager().addLogicalListener(_cache);
	}
	
	
	public BoolBDDCache getCache() {
		return _cache;
	}
	
	public void invalidComputeCache() {
		_cache.setDagStructureModified();
	}
	
	public void doAfterOptionChanged(OptionsTools oldOptions, OptionsTools newOptions) {
		super.doAfterOptionChanged(oldOptions, newOptions);
		// Keys are expected in the form page$name. The first token is the options page, and the
		// second names the property whose string value is passed to getList for the current
		// simulation index. For example, key "P$AddInfoString" reads property AddInfoString of
		// page P.
		for (String key : newOptions.getKeys()) {
			// on traite simplement ici les options de la baba
			if (key.endsWith("AddInfoString")) {
				StringTokenizer st = new StringTokenizer(key, "$");
				String page = st.nextToken();
				ScriptItemResultList list = OptionItemResultDisplayForNodes.getList(
						this, 
						(String) newOptions.getProperty(page, st.nextToken()),
						newOptions.getIndice() // simulation id
						);
				// on stocke dans les deux options
				this.getDocOptions().setProperty(page, "AddInfoObject", list);
				// The list is stored in both the document options and the new options, so either
				// one yields the same list object.
				newOptions.setProperty(page, "AddInfoObject", list);
			}
		}
	}
	
	public List<DagVariable> getSelectedDagVariable() {
		List<DagVariable> dags = new ArrayList<DagVariable>();
		List<ToolGraph> graphics = getGraphicManager().getSelectedGraphs();
			
		for (ToolGraph graph : graphics) {
			Logical dag = getMediator().getLogical(graph);
			if (dag != null && dag instanceof DagVariable) {
				dags.add((DagVariable) dag);
			}			
		}
			
		return dags;
	}
	
	/**
	 * Return current SIF.
	 */
	public SSIF getCurrentSif() {
		for (ToolGraph graphic : getCurrentPage()) {
			if (graphic instanceof ToolSIF) {
				return (SSIF) getMediator().getLogical(graphic);
			}
		}
		return null;
	}
	
	@Override
	protected void createResultBank() {
		super.createResultBank();
		
		CaseAnalysis db =  getAppl().
			getComputeManager().
			getEngine("arnica").createEmptyCaseAnalysis("default");
		
		CaseAnalysis dbm = getAppl().
			getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
		
		getResultBank().addDefautCaseAnalysis(db, "arnica");
		getResultBank().addDefautCaseAnalysis(dbm, "moca");
		
	}
	
	
	/**
	 * Verifie que le nom n'est pas null ou vide
	 * si il l'est le retourne "error"
	 */
	public String normalizeName(String strName) {
		
		if( strName == null || strName.length() == 0) {
			return "error";
		}
		// Names of one or two characters are returned unchanged; only longer names go through
		// unQuote.
		if (strName.length() <= 2) {
			return strName;
		}
		return AlbiziaEngineManager.unQuote(strName);
	}
	
	
	
}
