/*
 * Keeps a case-insensitive name index of Logical elements and a cached highest "ID" on top of the
 * inherited TreeRank collection. Each add, addAll, remove, removeAll and clear keeps the index in
 * step under the lowercased "Name" property. Removals and clear set the cached ID to -1, so it is
 * recomputed later. While _treeRankAccessible is true, lookups that miss the index scan the
 * inherited iterator, getLastId always rescans, and getAllNamesLowerCases rebuilds the index
 * first. While it is false, the index and the cache are the only source.
 */
package Cvt.Util;

import Cvt.Logical.Logical;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public class TreeRankLog extends TreeRank {
	private boolean _treeRankAccessible = true;
	private final Map<String, Logical> _logsByName = new HashMap<String, Logical>();
	/**
	 * Highest "ID" seen so far, or -1 meaning unknown, which makes getLastId recompute it.
	 */
	private long _lastId = -1;

	public TreeRankLog() {
	}

	public TreeRankLog(Comparator comparator) {
		super(comparator);
	}

	/**
	 * Unlike the SortedSet constructor, this one fills neither the index nor _lastId here. They
	 * are filled later by findByName, initWithTreeRank or getLastId.
	 */
	public TreeRankLog(Set set) {
		super(set);
	}

	public TreeRankLog(SortedSet sSet) {
		super(sSet);

		Iterator iter = sSet.iterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			assert (object instanceof Logical);
			Logical log = (Logical) object;
			String name = (String) log.getProperty("Name");
			_logsByName.put(name.toLowerCase(), log);
			_lastId = Math.max(_lastId, ((CvtLong) log.getProperty("ID")).Long());
		}
	}

	// find given logical on all tree rank
	private Logical findByNameInTreeRank(String name) {
		Iterator iter = iterator();
		while (iter.hasNext()) {
			Logical log = (Logical) iter.next();
			if (((String) log.getProperty("Name")).equalsIgnoreCase(name))
				return log;
		}
		return null;
	}

	public Logical findByName(String name) {
		if (name == null)
			return null;

		Logical log;
		name = name.toLowerCase();

		if ((log = _logsByName.get(name)) == null) {
			if (_treeRankAccessible) {
				log = findByNameInTreeRank(name);
				if (log != null)
					_logsByName.put(name, log);
				return log;
			}
			return null;
		}
		// The indexed element may have been renamed since it was stored. For example, key "foo"
		// holding an element now named "Bar" is moved to key "bar", and the call repeats for
		// "foo". That repeat misses the index and falls to the scan or to null. Removing the stale
		// key first is what ends the recursion.
		String nameBis = ((String) log.getProperty("Name")).toLowerCase();
		if (!nameBis.equals(name)) { // name change, fix logsByName
			_logsByName.remove(name);
			_logsByName.put(nameBis, log);
			return findByName(name);
		}
		return log;
	}

	private long getLastIdInTreeRank() {
		Iterator iter = iterator();
		// Starts at 0, so an empty collection yields 0, not the -1 sentinel.
		long lastId = 0;
		while (iter.hasNext())
			lastId = Math.max(lastId, ((CvtLong) ((Logical) iter.next()).getProperty("ID")).Long());
		return lastId;
	}

	public long getLastId() {
		if (_lastId == -1 || _treeRankAccessible)
			_lastId = getLastIdInTreeRank();

		return _lastId;
	}

	public Set<String> getAllNamesLowerCases() {
		if (_treeRankAccessible)
			initWithTreeRank();
		return _logsByName.keySet();
	}

	public boolean add(Object object) {
		assert (object instanceof Logical);
		Logical log = (Logical) object;
		String name = (String) log.getProperty("Name");
		// Two elements whose names differ only in case share one key, so the later one replaces
		// the earlier in the index.
		_logsByName.put(name.toLowerCase(), log);
		// While the cache is unknown it stays -1, so the next getLastId rescans instead of
		// trusting a partial maximum.
		if (_lastId != -1)
			_lastId = Math.max(_lastId, ((CvtLong) log.getProperty("ID")).Long());
		return super.add(object);
	}

	public boolean addAll(Collection collection) {
		Iterator iter = collection.iterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			assert (object instanceof Logical);
			Logical log = (Logical) object;
			String name = (String) log.getProperty("Name");
			_logsByName.put(name.toLowerCase(), log);
			if (_lastId != -1)
				_lastId = Math.max(_lastId, ((CvtLong) log.getProperty("ID")).Long());
		}
		return super.addAll(collection);
	}

	public boolean remove(Object object) {
		assert (object instanceof Logical);
		Logical log = (Logical) object;
		String name = (String) log.getProperty("Name");
		_logsByName.remove(name.toLowerCase());
		// The removed element may have held the highest ID, and a maximum can't be lowered step by
		// step, so it is marked unknown instead.
		_lastId = -1;
		return super.remove(object);
	}

	public boolean removeAll(Collection collection) {
		Iterator iter = collection.iterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			assert (object instanceof Logical);
			Logical log = (Logical) object;
			String name = (String) log.getProperty("Name");
			_logsByName.remove(name.toLowerCase());
		}
		_lastId = -1;
		return super.removeAll(collection);
	}

	public void clear() {
		_logsByName.clear();
		_lastId = -1;
		super.clear();
	}

	public void initWithTreeRank() {
		_logsByName.clear();
		Iterator iter = iterator();
		while (iter.hasNext()) {
			Logical log = (Logical) iter.next();
			String name = (String) log.getProperty("Name");
			_logsByName.put(name.toLowerCase(), log);
			_lastId = Math.max(_lastId, ((CvtLong) log.getProperty("ID")).Long());
		}
	}

	public void setTreeRankAccessible(boolean bool) {
		_treeRankAccessible = bool;
	}
}
