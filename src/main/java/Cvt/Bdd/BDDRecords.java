/*
 * Holds database records both in a map keyed by id, for lookups, and in a list that keeps
 * insertion order, for row-index access. Both are filled together by addRecord.
 */
package Cvt.Bdd;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Liste des records de la BDD
 */
public class BDDRecords {

	/**
	 * la table pour associer l'id a l'enregistrement
	 */
	private HashMap<Object, BDDRecord> _map;
	
	/**
	 * Liste des records
	 */
	private ArrayList<BDDRecord> _list;
	
	public BDDRecords()
	{
		_map = new HashMap<Object, BDDRecord>();
		_list= new ArrayList<BDDRecord>();		
	}
	
	public void addRecord(BDDRecord record)
	{
		// BDD rejects duplicate ids before calling this, which keeps the map and the list the same
		// size.
		_map.put(record.getID(), record);
		_list.add(record);
	}

	public String getName(Object id)
	{
		return _map.get(id).getName();
	}

	public Double getValue(Object id)
	{
		return _map.get(id).getValue();
	}

	public BDDRecord getRecord(Object id)
	{
		return _map.get(id);
	}
	
	public int getRecordsCount()
	{
		return _map.size();
	}

	public int getNumberofColums() {
		
		// Needs at least one record; a record built by its constructor holds five entries, so this
		// gives 5.
		return _map.values().iterator().next().size();
	}

	public int getNumberofRows()
	{
		return this.getRecordsCount();
	}

	public BDDRecord getRecord(int i) {
		return _list.get(i);
	}
	
	public int getIndexOf(Object id)
	{
		// An unknown id gives a null record, so the result is -1.
		return _list.indexOf(_map.get(id));
	}

	public int getIndexOf(BDDRecord rec)
	{
		return _list.indexOf(rec);
	}
	
}
