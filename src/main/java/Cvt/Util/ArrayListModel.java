/*
 * Holds Swing list data in an ArrayList and fires the matching AbstractListModel event after each
 * edit, so attached lists repaint the touched rows.
 */
package Cvt.Util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public class ArrayListModel<E> extends AbstractListModel 
{
	ArrayList<E> _array=new ArrayList<E>();
	
	public List getList() { return _array;}
	public void setList(List<E> l) { 
		// The list is copied, so later edits to the caller's list reach neither the model nor its
		// listeners.
		_array = new ArrayList<E>(l);
		fireContentsChanged(this, 0, _array.size());
		}
	
	@Override
 	public int getSize() {
		return _array.size();
		}

	@Override
 	public Object getElementAt(int index) {
		return _array.get(index);
		}

	public E get(int index) {
		return _array.get(index);
		}

	public void update(int index)
	{
		fireContentsChanged(this, index, index);
	}
	
	public void update(Object elt)
	{
		if(elt == null) return;
		// indexOf matches by equals and takes only the first match; an element not held, or null,
		// fires nothing.
		int i =_array.indexOf(elt);
		if(i==-1) return;
		update(i);
	}
	
	public void insertAt(int i,E elt)
	{
		_array.add(i,elt );
		this.fireIntervalAdded(this,i,i);
	}
	public void clear() {
		int n = _array.size();
		_array.clear();
		if(n>0) this.fireIntervalRemoved(this, 0, n-1);
		}
	
	public void removeAt(int i)
	{
		_array.remove(i);
		this.fireIntervalRemoved(this,i,i);
	}
	
	public void down(int i)
	{
		// Moves the element at i one place toward the front: for i=2 the elements at 1 and 2 swap
		// and rows 1..2 are reported changed.
		assert(0<i && i<=_array.size()-1):Integer.toString(i);
		Object element=_array.remove(i);
		_array.add(i-1,(E)element);
		fireContentsChanged( this, i-1, i);
	}
	
	public void up(int i)
	{
		assert(0<=i && i<_array.size()-1):Integer.toString(i);
		Object element=_array.remove(i);
		_array.add(i+1,(E)element);
		fireContentsChanged( this, i, i+1);
	}

}
