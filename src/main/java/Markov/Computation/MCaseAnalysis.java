package Markov.Computation;

import Computation.Case.CAOptionsTools;
import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.CmdExportCAToXMLSS;
import Computation.EngineComputeHelper;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.CaPointTableModel;
import Computation.Ihm.TargetTypePointTableModel;
import Computation.ResultProvider;
import Computation.WrongResultsComputationException;

import Cvt.Document;

import Markov.Ihm.MDataBox;
import Markov.MarkOptions;
import Markov.Res.ResMarkov;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

/**
 * Markov case analysis. Per-state results are keyed by target; each system-level type holds one
 * result.
 */
public class MCaseAnalysis extends DefaultCaseAnalysis{

	/** 	Noms des fichiers 	      */
	public final static String FILE_CMDS = "Cmds";
	public final static String FILE_UNEFF = "Eff";
	public final static String FILE_UNAVAIL = "Avail";
	public final static String FILE_OK_LBDEQ = "LbdEq";
	
	/**	La map des resultats sur les états */
	Map<CATarget, CAResult<CAPointTimeValue>> _probas;
	Map<CATarget, CAResult<CAPointTimeValue>>  _sojourn;
	CAResult< CAPointTimeValue> _eff;
	CAResult< CAPointTimeValue> _unEff;
	CAResult< CAPointTimeValue> _avail;
	CAResult< CAPointTimeValue> _unAvail;
	CAResult< CAPointTimeValue> _lbdEq;
	CAResult< CAPointTimeValue> _w;
	

	public String getHTMLInfo(){
		StringBuffer str = new StringBuffer();
		str.append("<html>");
		str.append(ResMarkov.getString("OPTION_XPR_EPSILON"));
		str.append(" ");
		str.append(getParams().getProperty("Mark", "Epsilon"));
		str.append("<br>");
		str.append(ResMarkov.getString("OPTION_XPR_EPSILON_XPR"));
		str.append(" ");
		str.append(getParams().getProperty("Mark", "EpsilonXPR"));
		str.append("<br>");
		str.append(ResMarkov.getString("OPTION_XPR_DTRATION"));
		str.append(" ");
		str.append(getParams().getProperty("Mark", "Dtratio"));
		str.append("<br>");
		str.append("</html>");
		return str.toString();
	}
	
	/**
	 * Constrauit l'analyse de cas Markov.
	 * @param engineID - l'identifiant du moteur de calcul
	 */
	public MCaseAnalysis(String engineID) {
		super();
		// TreeMap keeps state rows in target order, which requires CATarget keys to be mutually
		// comparable.
		_probas = new TreeMap<CATarget, CAResult<CAPointTimeValue>>();
		_sojourn = new TreeMap<CATarget, CAResult<CAPointTimeValue>>();
		// Registers the "Mark" options read by getHTMLInfo, createPointModel and the result box.
		MarkOptions.addOptions(_params);
		_engineID = engineID;
		_caseType = "default";
	}
	
	public void addResult(CAResult result) {
		MComputeTypes type = (MComputeTypes) result.getComputeType();
		// Switching on a null compute type throws NullPointerException; the XML reader only adds
		// results with a type.
		switch (type) {
		case PROBA:
			// A later result for the same target, or of the same system type, replaces the earlier
			// one.
			_probas.put(result.getTarget(), result);
			break;
		case SOJOURN:
			_sojourn.put(result.getTarget(), result);
			break;
		case EFF:
			_eff = result;
			break;
		case UNEFF:
			_unEff = result;
			break;
		case AVAIL:
			_avail = result;
			break;
		case UNAVAIL:
			_unAvail = result;
			break;
		case LBDEQ:
			_lbdEq = result;
			break;
		case W:
			_w = result;
		default:
			break;
		}
	}

	public CaseAnalysis clone() {
		MCaseAnalysis case1 = new MCaseAnalysis(_engineID);
		case1.copy(this);
		return case1;
	}

	public void copy(CaseAnalysis other) {
		MCaseAnalysis xprother = (MCaseAnalysis) other;
		// States and per-state maps share their CAResult objects with the source, while system
		// results are cloned.
		super.copy(other);
		_states.putAll(xprother._states);
		if (xprother._probas != null) {
			_probas.putAll(xprother._probas);
		}
		if (xprother._sojourn != null) {
			_sojourn.putAll(xprother._sojourn);
		}
		if (xprother._eff != null) {
			_eff = xprother._eff.clone();
		}
		if (xprother._unEff != null) {
			_unEff = xprother._unEff.clone();
		}
		if (xprother._avail != null) {
			_avail = xprother._avail.clone();
		}
		if (xprother._unAvail != null) {
			_unAvail = xprother._unAvail.clone();
		}
		if (xprother._lbdEq != null) {
			_lbdEq = xprother._lbdEq.clone();
		}
		if (xprother._w != null) {
			_w = xprother._w.clone();
		}

	}

	public void clearResults() {
		if (_probas != null) {
			_probas.clear();
		}
		if (_sojourn != null) {
			_sojourn.clear();
		}
		_eff = null;
		_unEff = null;
		_avail = null;
		_unAvail = null;
		_lbdEq = null;
		_w = null;
		// After clearing, states whose target is no longer connected are dropped so they do not
		// reappear in later results.
		refreshTargets();

	}

	/**
	 * Enlève les états obsolètes.
	 */
	protected void refreshTargets() {
		CATarget s;
		Iterator iterator = _states.entrySet().iterator();
		while (iterator.hasNext()) {
			s = (CATarget) ((Map.Entry) iterator.next()).getValue();
			if (!s.isConnected()) {
				iterator.remove();
			}
		}
	}
	
	/** 
	 * Fournisseur de résultat.
	 * @return - le fournisseur de résultats.
	 */
	public ResultProvider createResultProvider() {
		return new MResultProvider(this);
	}
	
	/**
	 * Transforme une adresse Xml de résultat en un ensemble d'objects information sur un résultat.
	 * Definition du chemin d'accée:
	 * <li> / ID d'iteration / Type de Calcul / ID de cible;
	 * Pour les calculs non liés à une cible, le chemin s'arrète après le type de calcul.
	 * @param xmlpath - le chemin d'accée xml,
	 * @param helper - le helper de calcul.
	 * @return l'ensemble des informations.
	 */
	public Object[] fromXMLResultPath(String xmlpath, EngineComputeHelper helper) {
		// "/" alone or a path without a leading slash gives null.
		if (xmlpath == null || xmlpath.length() < 2 || !xmlpath.startsWith("/")) {
			return null;
		}
		StringTokenizer tokens = new StringTokenizer(xmlpath.substring(1), "/");
		try {
			Integer ID =null;
			MComputeTypes ctype ;
			CATarget logic;
			// "/30/PROBA/S1" gives {30, PROBA, target S1} and "/30/EFF" gives {30, EFF}. A
			// non-numeric id or an unknown type name ends in null. An unknown target is created
			// through getTarget.
			ID = new Integer(tokens.nextToken());
			ctype = MComputeTypes.valueOf(tokens.nextToken());
			if (!tokens.hasMoreTokens()) {
				return new Object[] {ID, ctype };
			}
			String targetID = tokens.nextToken();
			logic = getTarget(helper, ID, targetID);
			return new Object[] { ID, ctype, logic };
		} catch (Exception e) {
			return null;
		}
				
	}
	
	/**
	 * Retourne le résultat correspondant au calcul.
	 * @param args - l'ID d'itération, le type de calcul (MComputeTypes) et, si besoin, la cible.
	 * @return le résultat.
	 */
	public CAResult getCAResult(Object... args) {
		// args[0] (the iteration id) takes no part in the lookup.
		if (args.length < 2) {
			return null;
		}
		
		CAResult result;
		MComputeTypes ctype = (MComputeTypes) args[1];
		switch (ctype) {
		case PROBA:
			// Per-state types need the target as the third argument; without it the result is
			// null.
			if (args.length < 3) {
				return null;
			}
			result = (CAResult) _probas.get(args[2]);
			break;
		case SOJOURN:
			if (args.length < 3) {
				return null;
			}
			result = (CAResult) _sojourn.get(args[2]);
			break;
		case EFF:
			result = _eff;
			break;
		case UNEFF:
			result = _unEff;
			break;
		case AVAIL:
			result = _avail;
			break;
		case UNAVAIL:
			result = _unAvail;
			break;
		case LBDEQ:
			result = _lbdEq;
			break;
		case W:
			result = _w;
			break;
		default:
			result = null;
			break;
		}
		return result;
	}
 
	/**
	 * Construit la boîte d'affichage des résultats.
	 * @param parent - le propriétaire.
	 * @param doc - le document.
	 * @return la boîte ad-hoc.
	 */
	public CAResultBox getEditBox(Window parent, Document doc) {
		MCAResultBox ab = new MCAResultBox(parent, doc);
		ab.setCaseAnalysis(this);
		return ab;
	}
	
	Map<String, CATarget> _states = new HashMap<String, CATarget>();
	
	/**	
	 * Renvoie l'état associé à l'identifiant donnée.
	 * @param helper - le helper de calcul,
	 * @param args - le type de cible suivi de l'id unique de l'état.
	 * @return la cible associée.
	 * @throws WrongResultsComputationException 
	 */
	public CATarget getTarget(EngineComputeHelper helper, Object... args) throws WrongResultsComputationException {
		// Only target type 30 is expected. The string form of args[1] is the cache key, so one
		// name always maps to one target.
		assert ((Integer)args[0]).intValue() == 30;
		String id = args[1].toString();
		CATarget logic = _states.get(id);
		if (logic != null) {
			return logic;
		}
		logic = helper.createTarget(this, args);
		_states.put(id, logic);
		return logic;
	}

	/**
	 *	Liste des Etats du système étudié
	 */
	public Collection<CATarget> getAllTargets(int targetType) {
		// targetType is ignored. This returns the live values view of _states, not a copy.
		return _states.values();
	}

	/**
	 * Converti le résultat en chemin Xml (voir fromXMLResultPath).
	 * @param args - les identifiants du résultat.
	 * @return le chemin d'accée.
	 */
	public String toXMLResultPath(Object... args) {
		// Fewer than two arguments gives "/", which fromXMLResultPath rejects.
		if (args == null || args.length < 2) {
			return "/";
		}
		StringBuffer buf = new StringBuffer();
		// Le signe / doit etre obligatoirement le premier
		buf.append("/");
		buf.append(String.valueOf((args[0])));
		buf.append("/");
		buf.append(String.valueOf(((MComputeTypes) args[1]).name()));
		if (args.length > 2) {
			buf.append("/");
			// The engine id written here is read back by fromXMLResultPath as the state key given
			// to getTarget.
			buf.append(((CATarget) args[2]).getEngineID());
		}
		return buf.toString();
	}
	
	/**
	 * Edition des options.
	 * @param win - la boite parent,
	 * @param doc - le document propriétaire.
	 * @return true si options acceptées.
	 */
	public boolean editOptions(Window win, Document doc) {
		MDataBox bt = null;
		// Any window that is not a JFrame must be a JDialog, or the cast fails.
		if (win instanceof JFrame) {
			bt = new MDataBox((JFrame) win);
		} else {
			bt = new MDataBox((JDialog) win);
		}
		// The dialog edits a copy, so the case options change only when it is accepted.
		CAOptionsTools opts = getParams().cloneoption();
		bt.init(doc.getGraphicManager(), opts, doc.getLogicalManager());
		if (bt.DoModal()) {
			getParams().copyOptionsTools(opts);
			return true;
		}
		return false;
	}
	
	public TableModel getProbaTableModel() {

		List list = new ArrayList<>();

		for (CATarget target : _probas.keySet()) {
			// One row per state in TreeMap key order; 30 is the target type expected by getTarget.
			list.add(getCAResult(30, MComputeTypes.PROBA, target));
		}

		CaPointTableModel model = new TargetTypePointTableModel(this, new CAPointTimeValue(), false);

		model.setResult(list);

		return model;
	}

	public TableModel getSojournTableModel() {

		List list = new ArrayList<>();

		for (CATarget target : _sojourn.keySet()) {
			list.add(getCAResult(30, MComputeTypes.SOJOURN, target));
		}

		CaPointTableModel model = new TargetTypePointTableModel(this, new CAPointTimeValue(), false);

		model.setResult(list);

		return model;
	}
	
	/**
	 * Table model pour l'efficacité
	 */
	public TableModel getEffTableModel() {
		// The point model follows the SumAndAvg option, so mean and sum columns appear only when
		// it is set.
		CaPointTableModel model = new CaPointTableModel(this, createPointModel());
		model.setResult(_eff);
		return model;
	}
	
	/**
	 * Table model pour UnEff
	 */
	public TableModel getUnEffTableModel() {
		CaPointTableModel model = new CaPointTableModel(this, createPointModel());
		model.setResult(_unEff);
		return model;
	}
	
	/**
	 * Table model pour Avail
	 */
	public TableModel getAvailTableModel() {
		CaPointTableModel model = new CaPointTableModel(this, createPointModel());
		model.setResult(_avail);
		return model;
	}
	
	/**
	 * Table model pour unAvail
	 */
	public TableModel getUnavailTableModel() {
		CaPointTableModel model = new CaPointTableModel(this, createPointModel());
		model.setResult(_unAvail);
		return model;
	}
	
/**
	 * Table model pour LbdEq
	 */
	public TableModel getLbdEqTableModel() {
		CaPointTableModel model = new CaPointTableModel(this, createPointModel());
		model.setResult(_lbdEq);
		return model;
	}
	
/**
	 * Table model pour W
	 */
	public TableModel getWTableModel() {
		CaPointTableModel model = new CaPointTableModel(this, createPointModel());
		model.setResult(_w);
		return model;
	}

	/** Modèle créant les points identiques au type de résultats */
	public CAPointTimeValue createPointModel() {
		if (getParams().isProperty("Mark", "SumAndAvg")) {
			return new CAPointTimeWithAvgSum();
		}
		return new CAPointTimeValue();
	}
	
	public CmdExportCAToXMLSS getCmdExportToXMLSS(Document doc){
		throw new NoSuchMethodError();
	}
}
