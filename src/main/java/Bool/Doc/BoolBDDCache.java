package Bool.Doc;

import Cvt.Logical.LogEvent;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;

import com.total.albizia.api.AlbiBDD;

import java.util.Set;

/**
 * Objet representant le cache de résultat des compute de l'engine albizia (albizia)
 *
 */
public class BoolBDDCache implements LogListener {

	/**
	 * Single-entry cache: one BDD, valid only for the exact set of systems it was built from.
	 */
	private AlbiBDD _cache = null;
	
	private Set<String> _systems = null;
	
	private boolean _reUsedCache=false;
	
	public BoolBDDCache() {
		
	}
	
	/**
	 * Au sein du document, la structure de la dag a été modifié,
	 * on invalide donc le cache
	 */
	public void setDagStructureModified() {
		_cache = null;
		_systems = null;
	}
	
	public void addToCache(AlbiBDD bdd, Set<String> systems) {
		_cache = bdd;
		_systems = systems;
		// A new entry clears the reuse flag, so hasBeenReUsed reports on the current BDD only.
		_reUsedCache=false;
	}
	
	public void flagAsReUsed() {
		_reUsedCache = true;
	}
	
	public boolean hasBeenReUsed() {
		return _reUsedCache;
	}
	
	public AlbiBDD getBDD(Set<String> systems) {
		assert systems != null;
		
		if (_systems == null || _cache == null) {
			return null;
		}
		// Set equality ignores order. A different set returns null but keeps the stored entry.
		if (! _systems.equals(systems)) {
			return null;
		}
		return _cache;
	}
	
	public void willBeAdded(LogEvent... events) {
		// nothing to do
	}
	
	public void added(LogEvent... events) {
		
		// With nothing cached there is nothing to invalidate, so the events are not scanned.
		if (_cache == null) {
			return;
		}
		
		if (isPartOfDagStructure(events)) {
			setDagStructureModified();
		}
	}
	
	public void willBeRemoved(LogEvent... events) {
		// nothing to do
	}
	
	public void removed(LogEvent... events) {

		if (_cache == null) {
			return;
		}

		if (isPartOfDagStructure(events)) {
			setDagStructureModified();
		}
		
	}
	public void willBeModified(LogEvent... events) {

	}
	
	/**
	 * Si on on une des lignes est un "law" ou une
	 * description on ne touche pas au cache sinon on le détruit.
	 */
	public void modified(LogEvent... events) {
		if (_cache == null) {
			return;
		}

		if (! isPartOfDagStructure(events)) {
			return;
		}
		
		// Edits touching only Law, Factors or Desc keep the cache. Any other key drops it.
		if (isOnlyLawOrDescModification(events)) {
			return;
		}
		
		setDagStructureModified();
	}
	
	/**
	 * An index-based change cannot be inspected, so the cache is always dropped.
	 */
	public void modified(int index) {
		
		if (_cache == null) {
			return;
		}

		setDagStructureModified();
	}
	
	public void structureChange(int index) {

		if (_cache == null) {
			return;
		}
		
		setDagStructureModified();
	}
	
	/**
	 * Si on touche à un un évenement sur lequel on souhaite invalider le cache
	 * 
	 * Ces evenement sont de deux types :
	 * 		- Toute variable dans le system (fautes || reponses)
	 * 			Lien (arbre et SR) entres les variables 
	 */
	private boolean isPartOfDagStructure(LogEvent... events) {

		// One variable or link event is enough. An empty array never invalidates.
		for (int i=0;i<events.length;i++) {

			Logical logical = events[i].getLogical();
			
			if (logical instanceof DagVariable) {
				return true;
			}
			if (logical instanceof LogLink) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Si on touche à une loi ou une description
	 * on ne touche pas au cache sinon on le détruit 
	 */
	private boolean isOnlyLawOrDescModification(LogEvent... events) {
		
		for (int i=0;i<events.length;i++) {

			String[] keys = events[i].getProperties();
			
			// If the changed property is unknown, the edit counts as structural and the cache is
			// dropped. The stack trace is printed but nothing is thrown.
			if (keys == null) {
				// cas ou on ne peux savoir quelle propriete a ete modifiee
				// on arrete donc tout
				new Throwable("LogEvent pas defini assez finement").printStackTrace();
				return false;
			}
			
			// An empty key array changes nothing here, so that event counts as law-only.
			for (int j=0;j<keys.length;j++) {
				
				if (keys[j].equals("Law") || keys[j].equals("Factors") || keys[j].equals("Desc")) {
					continue;
				}
				
				return false;
				
			}
		}
		
		return true;
	}
	
	
}
