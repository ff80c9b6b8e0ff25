/*
 * An abstract column that keeps an ordered list of ELogNode slots, where the list index is the
 * row, and links to a previous and a next column. The neighbour links form a doubly linked chain:
 * setConnect records both neighbours, and attach then makes them point back at this column.
 */
package ETree.Doc;

import Cvt.Logical.LogNode;
import Cvt.Util.CvtBool;

import java.util.ArrayList;
import java.util.List;

public abstract class ELogColumn extends LogNode {

	protected ELogColumn _previous;
	protected ELogColumn _next;
	protected List<ELogNode> _nodes;
	
	protected ELogColumn() {
		setProperty("AutoName", new CvtBool(true));
		_nodes = new ArrayList<ELogNode>();
	}
	
	public void insert(int row, ELogNode node) {
		_nodes.add(row, node);
	}
	
	/**
	 * Writing past the end pads with nulls: with size 2, set(4, n) adds null at rows 2 and 3, then
	 * n at row 4. With size equal to row, nothing is padded and n is appended.
	 */
	public void set(int row, ELogNode node) {
		if (_nodes.size() <= row) {
			// pad with empty slots up to the requested row
			for (int i = _nodes.size(); i < row; ++i) {
				_nodes.add(null);
			}
			_nodes.add(node);
			return;
		}
		_nodes.set(row, node);
	}
	
	public boolean add(ELogNode node) {
		return _nodes.add(node);
	}
	
	/**
	 * List.remove(Object) drops only the first equal entry and shifts later rows up one, leaving
	 * no empty slot behind.
	 */
	public void remove(ELogNode node) {
		 _nodes.remove(node);
	}
		
	
	public List<ELogNode> getNodes() {
		return _nodes;
	}
	
	public ELogColumn getPrevious() {
		return _previous;
	}
	
	public void setPrevious(ELogColumn column) {
		_previous = column;
	}
	
	public ELogColumn getNext() {
		return _next;
	}
	
	public void setNext(ELogColumn column) {
		_next = column;
	}
	
	protected void setConnect(ELogColumn previous, ELogColumn next) {
		assert previous != null;
		assert next != null;
	
		_previous = previous;
		_next = next;
	}
	
	/**
	 * Must follow setConnect, since it dereferences both neighbours; without it the neighbours
	 * would still point at each other rather than at this column.
	 */
	protected void attach() {
		_previous.setNext(this);
		_next.setPrevious(this);
	}
}
