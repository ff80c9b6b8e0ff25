/*
 * Holds a collection of Double values as an option and turns it into and back from a string in
 * which every value is followed by the separator "x". equals compares both lists position by
 * position in iteration order, clone copies the list into a new ArrayList, and readFromXML
 * replaces the current list instead of appending to it.
 */
package Cvt.Option;

import Cvt.Util.CvtCloneable;

import java.util.ArrayList;
import java.util.Collection;

public class DoubleListOption implements CvtCloneable {
	/**
	 * Written after every value, the last included, so a list of 1.5 and 2.0 becomes "1.5x2.0x".
	 */
	public final static String INI_LIST_SEPARATOR = "x";
	
	// la liste de double
	Collection<Double> _list;
	
	public DoubleListOption() {
		_list = new ArrayList<Double> ();
	}
	
	public DoubleListOption(Collection<Double> aList) {
		// The given collection is kept as is, so later changes made through the caller's reference
		// show up here.
		_list= aList;
	}
	
	public Collection<Double> getList() {
		return _list;
	}
	
	public boolean equals(Object o) {
		if (o == null || !(o instanceof DoubleListOption)) return false;
		
		if (o == this)
			return true;
		
		DoubleListOption list = (DoubleListOption) o;
		if (_list == null && list.getList() == null)
			return true;
		
		if (_list != null && list.getList() == null || _list == null && list.getList() != null)
			return false;
		
		if (_list.size() != list.getList().size())
			return false;
		
		if (_list.size() > 0) {
			// Both lists are turned into arrays so that elements can be compared by index; the
			// sizes are already known to match.
			Double [] tab1 = _list.toArray(new Double [0]);
			Double [] tab2 = list.getList().toArray(new Double [0]);
			
			for (int i=0;i<tab1.length;i++) {
				if (! tab1[i].equals(tab2[i]))
					return false;
			}
		}
		return true;
	}

	@Override
	public Object clone() {
		return new DoubleListOption(new ArrayList<Double>(_list));
	}

	/**
	 *  reconstruit la liste à partir de la chaine
	 */
	public void readFromXML(String chaine) {
		_list = new ArrayList<Double> ();
		if (chaine == null)
			return;
		
		// split drops trailing empty pieces, and the length check below skips any empty ones left
		// inside, so "1.5x2.0x" reads back as [1.5, 2.0].
		String [] elements = chaine.split(INI_LIST_SEPARATOR);
		for (int i=0;i<elements.length;i++) {
			String element = elements[i];
			// A piece that is not a number makes parseDouble throw NumberFormatException, and the
			// elements already read stay in the new list.
			if (element != null && element.length() > 0)
				_list.add(Double.parseDouble(element));
		}
	}

	/**
	 *  retourne une chaine représentant la liste détenue par cet objet
	 */
	public String writeToXML() {
		StringBuffer result = new StringBuffer();
		for (Double element : _list) {
			result.append(element);
			result.append(INI_LIST_SEPARATOR);
		}
		return result.toString();
	}

}
