package ETree.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;

import ETree.Doc.ELogColumn;
import ETree.Doc.ELogNode;

public class ECmdAttachDetachNodeToColumn extends Command {
	/**
	 * The column to which the node is attached now
	 */
	private ELogColumn _column;
	
	/**
	 * The column to which the node was attached before the command
	 */
	private ELogColumn _oldColumn;
	
	/**
	 * The node
	 */
	private ELogNode _node;
	
	/**
	 * The index in which the node is attached in the column
	 */
	private int _index;
	
	/**
	 * true : the node is detached from the column instead of attached
	 */
	private boolean _detach;
	
	public ECmdAttachDetachNodeToColumn(Document doc, ELogColumn column, ELogNode node) {
		this(doc,column,node,-1,false);
	}
	
	public ECmdAttachDetachNodeToColumn(Document doc, ELogColumn column, ELogNode node, boolean detach) {
		this(doc,column,node,-1,detach);
	}
	
	public ECmdAttachDetachNodeToColumn(Document doc, ELogColumn column, ELogNode node, int index) {
		this(doc,column,node,index,false);
	}
	
	public ECmdAttachDetachNodeToColumn(Document doc, ELogColumn column, ELogNode node, int index , boolean detach) {
		super(doc);
		_column = column;
		_node = node;
		_oldColumn = node.getColumn();
		_index = index;
		_detach = detach;
		// Detaching clears the old column and, with no index given, records the node's last position
		// in the column. Undoing the detach then reinserts the node at that same position and
		// attaches it nowhere else.
		if (_detach)  {
			_oldColumn = null;
			if (_index < 0)
				_index = column.getNodes().lastIndexOf(node);
		}
	}
	
	@Override
	public void firstdo() {
		// Detach runs the attach path's undo with the flag cleared, so both directions share one
		// implementation. The flag is restored afterwards.
		if (_detach) {
			_detach = false;
			undo();
			_detach = true;
		} else {
			redo();
		}
	}

	@Override
	public void undo() {
		if (_detach) {
			_detach = false;
			redo();
			_detach = true;
		} else {
			_column.remove(_node);
			_node.setColumn(_oldColumn);
			_doc.getMediator().getGraph(_node).updateRessources(null);
			_doc.getMediator().getGraph(_column).updateRessources(null);
			if (_oldColumn != null) {
				_oldColumn.add(_node);
				_doc.getMediator().getGraph(_oldColumn).updateRessources(null);
			}
		}
	}

	@Override
	public void redo() {
		if (_detach) {
			_detach = false;
			undo();
			_detach = true;
		} else {
			if (_oldColumn != null) {
				_oldColumn.remove(_node);
				_doc.getMediator().getGraph(_oldColumn).updateRessources(null);		
			}
			_node.setColumn(_column);
			// A negative index appends the node at the end of the column.
			if (_index < 0) {
				_column.add(_node);
			} else {
				_column.insert(_index,_node);
			}
			_doc.getMediator().getGraph(_node).updateRessources(null);
			_doc.getMediator().getGraph(_column).updateRessources(null);
		}
	}

	@Override
	public boolean isUndoable() {
		return true;
	}
	

}
