package Petro.Planning;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Util.TreeRank;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.event.EventListenerList;

/**
 * Modele de donnees du planning.
 */

public abstract class CvtPlanningModel implements LogListener {

	/** liste des listeners */
	protected EventListenerList _listenerList = new EventListenerList();

	/** gestionnaire de donnees du document cible */
	protected DataManager _dataManager = null;

	/** teste si un element est de cette categorie */
	abstract public boolean isDataForMe(CvtPeriodsProvider pPeriodProvider);

	/** retourne les periodes d'un provider */
	abstract public CvtPeriodSet getPeriodsFromData(CvtPeriodsProvider pPeriodProvider);

	/** reinitialise le modele en fonction d'un document */
	abstract public void initFromDataManager(DataManager dataManager);

	/**
	 * Contient les donnees du Planning, triees selon le comparateur courant.
	 */
	protected SortedSet<CvtPeriodSet> _model = new TreeRank();

	/** associe les providers et les ensembles de periodes */
	protected Map<CvtPeriodsProvider, CvtPeriodSet> _logToPeriods;
	/**
	 * Inverse of _logToPeriods. addData, removeData and clear are the only methods here that
	 * change the two maps and the sorted model, and they keep all three in step.
	 */
	protected Map<CvtPeriodSet, CvtPeriodsProvider> _periodsToLog;

	/** creation du modele */
	protected CvtPlanningModel() {
		_logToPeriods = new HashMap<CvtPeriodsProvider, CvtPeriodSet>();
		_periodsToLog = new HashMap<CvtPeriodSet, CvtPeriodsProvider>();
	}

	/** ajout de donnees et creation de la ligne correspondante */
	protected final void addData(CvtPeriodsProvider pPeriodProvider) {
		// A new period set is built on every add. It is inserted into the sorted model, so its row
		// position follows the current comparator.
		final CvtPeriodSet pset = getPeriodsFromData(pPeriodProvider);
		_logToPeriods.put(pPeriodProvider, pset);
		_periodsToLog.put(pset, pPeriodProvider);
		_model.add(pset);
	}

	/** supression de donnees et de la ligne correspondante */
	protected final void removeData(CvtPeriodsProvider pPeriodProvider) {
		// Providers that were never added, for example ones rejected by isDataForMe, are ignored
		// here, so callers need not test the category.
		if (_logToPeriods.containsKey(pPeriodProvider)) {
			final CvtPeriodSet pset = _logToPeriods.get(pPeriodProvider);
			// The sorted set finds the element through its comparator, so this must run while the
			// set still sorts as it did when it was inserted.
			_model.remove(pset);
			_logToPeriods.remove(pPeriodProvider);
			_periodsToLog.remove(pset);
		}
	}

	/** reinitialise le modele */
	protected final void clear() {
		_model.clear();
		_logToPeriods.clear();
		_periodsToLog.clear();
	}

	/**
	 * Adds an <code>CvtPlanningModelListener</code>.
	 * 
	 * @param l
	 *            the <code>CvtPlanningModelListener</code> to be added
	 */
	public void addPlanningModelListener(CvtPlanningModelListener l) {
		_listenerList.add(CvtPlanningModelListener.class, l);
	}

	/**
	 * Removes an <code>CvtPlanningModelListener</code>.
	 * 
	 * @param l
	 *            the listener to be removed
	 */

	public void removePlanningModelListener(CvtPlanningModelListener l) {
		_listenerList.remove(CvtPlanningModelListener.class, l);
	}

	/**
	 * Returns an array of all the <code>CvtPlanningModelListener</code>s added to this <code>CvtPlanningModel</code> .
	 * 
	 * @return an array of all of the <code>CvtPlanningModelListener</code>s added, or an empty array if no listeners have been added
	 */
	public CvtPlanningModelListener [] getPlanningModelListeners() {
		return _listenerList.getListeners(CvtPlanningModelListener.class);
	}

	/** notifie tous les listeners du changement */
	public void firePlanningChanged(final CvtPlanningModelEvent pEvent) {
		// EventListenerList stores (class, listener) pairs in one flat array, hence the step of 2.
		// Listeners are notified from the last added to the first.
		final Object [] listeners = _listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CvtPlanningModelListener.class) {
				((CvtPlanningModelListener) listeners[i + 1])
						.planningChanged(pEvent);

			}
		}
	}

	/** notifie tous les listeners du changement de structure */
	public void firePlanningStructureChanged() {
		firePlanningChanged(new CvtPlanningModelEvent(this,
				-1));
	}

	// ----------------------------------------------------------------------------------------------------
	// LogListener
	// ----------------------------------------------------------------------------------------------------

	@Override
	public void willBeAdded(LogEvent... pLogEvents) {}

	/** ajout de donnees et creation de la ligne correspondante */
	private void addNoEvt(LogEvent... pLogEvents) {
		for (LogEvent e : pLogEvents) {
			if (e.getLogical() instanceof CvtPeriodsProvider) {
				final CvtPeriodsProvider pPeriodProvider = (CvtPeriodsProvider) e
						.getLogical();
				if (isDataForMe(pPeriodProvider))
					addData(pPeriodProvider);
			}
		}
	}

	/** supression de donnees et de la ligne correspondante */
	private void removeNoEvt(LogEvent... pLogEvents) {
		for (LogEvent e : pLogEvents) {
			if (e.getLogical() instanceof CvtPeriodsProvider) {
				final CvtPeriodsProvider pPeriodProvider = (CvtPeriodsProvider) e
						.getLogical();
				removeData(pPeriodProvider);
			}
		}
	}

	/**
	 * The maps are updated for the whole batch first, then one structure event is fired.
	 */
	@Override
	public void added(LogEvent... pLogEvents) {
		addNoEvt(pLogEvents);
		firePlanningStructureChanged();
	}

	@Override
	public void willBeRemoved(LogEvent... pLogEvents) {

	}

	@Override
	public void removed(LogEvent... pLogEvents) {
		removeNoEvt(pLogEvents);
		firePlanningStructureChanged();
	}

	/**
	 * Entries are removed while the provider still holds its old state, so the sorted set can
	 * still locate them. modified() then rebuilds them and re-runs isDataForMe, so a provider may
	 * enter or leave this model.
	 */
	@Override
	public void willBeModified(LogEvent... pLogEvents) {
		removeNoEvt(pLogEvents);
	}

	@Override
	public void modified(LogEvent... pLogEvents) {
		addNoEvt(pLogEvents);
		firePlanningStructureChanged();
	}

	@Override
	public void modified(int pModifyBits) {
		// cas ignore
	}

	@Override
	public void structureChange(int pChangeBits) {
		// cas ignore
	}

	// ----------------------------------------------------------
	// document
	// ----------------------------------------------------------

	/** change le document cible et reinitialise le modele si besoin */
	public void refreshDoc(final Document pDoc) {
		// enleve l'ancien document
		DataManager oldDataManager = _dataManager;
		// Detach from the previous manager first, so its events stop reaching this model.
		if (_dataManager != null) {
			_dataManager.removeLogicalListener(this);
		}

		// initialise
		if (pDoc == null) {
			_dataManager = null;
		}
		else {
			_dataManager = pDoc.getLogicalManager();
		}
		// A null document, or one without a logical manager, leaves the model unsubscribed.
		if (_dataManager != null) {
			_dataManager.addLogicalListener(this);

		}
		// Reference comparison: the model is rebuilt only when the manager changes. If the manager
		// is unchanged, the listener is removed and re-added without a rebuild.
		// initFromDataManager may receive null.
		if (oldDataManager != _dataManager) {
			initFromDataManager(_dataManager);
		}
	}

	// ----------------------------------------------------------
	// acces public
	// ----------------------------------------------------------
	/** retourne le modele, filtre si un filtre est defini */
	public final SortedSet<CvtPeriodSet> getModel() {

		// With no filter, the caller gets a read-only view of the live model, which reflects later
		// changes.
		if (_filter == null)
			return Collections.unmodifiableSortedSet(_model);

		// applique le filtre
		SortedSet<CvtPeriodSet> filteredModel = new TreeRank(_model
				.comparator());
		// This walks the provider map rather than the sorted set. Ordering comes from copying the
		// model's comparator. The provider is tested before its period set.
		Iterator<CvtPeriodsProvider> it = _logToPeriods.keySet().iterator();
		boolean hidden = false;
		while (it.hasNext()) {
			final CvtPeriodsProvider provider = it.next();
			if (_filter.isFiltered(provider)) {
				hidden = true;
				continue;
			}
			final CvtPeriodSet set = _logToPeriods.get(provider);
			if (_filter.isFiltered(set)) {
				hidden = true;
				continue;
			}
			filteredModel.add(set);
		}

		// If nothing was hidden, the read-only live view is returned. Otherwise the result is a
		// separate, modifiable copy that later model changes do not affect.
		if (!hidden)
			return Collections.unmodifiableSortedSet(_model);
		return filteredModel;
	}

	// ----------------------------------------------------------
	// Filter
	// ----------------------------------------------------------
	/** le filtre du planning */
	protected CvtPlanningFilter _filter;

	public void setFilter(CvtPlanningFilter pFilter) {
		_filter = pFilter;
	}

	public CvtPlanningFilter getFilter() {
		return _filter;
	}

	// ----------------------------------------------------------
	// tri
	// ----------------------------------------------------------
	public void setSorter(final Comparator<CvtPeriodSet> aComparator) {
		// Re-adding every element re-sorts the rows. A sorted set treats elements its comparator
		// rates equal as one element, which is why the sorters end on a hash code tie-break.
		final TreeRank newModel = new TreeRank(
				aComparator);
		newModel.addAll(_model);
		_model = newModel;
		firePlanningStructureChanged();
	}

	// ----------------------------------------------------------
	// acces public
	// ----------------------------------------------------------
	/** retourne le provider d'un ensemble de periodes */
	public final CvtPeriodsProvider getPeriodsProvider(
			CvtPeriodSet pPeriodSet) {
		// Returns null for a period set that is not in the model.
		return _periodsToLog.get(pPeriodSet);
	}

	/** retourne les periodes d'un provider */
	public final CvtPeriodSet getPeriodSet(CvtPeriodsProvider pPeriodProvider) {
		return _logToPeriods.get(pPeriodProvider);
	}

}
