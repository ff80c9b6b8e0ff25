package Cvt.Util.Swing;

import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.Filter;
import Cvt.Util.StringComparator;
import Cvt.Util.TreeRank;

import java.util.Comparator;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A datamodel for a combo box that wraps a DataComboBoxModel, but only passes
 * those elements of the wrapped model that matches the filter
 * 
 */
public class FilterDataComboBoxModel
	extends AbstractListModel
	implements ComboBoxModel, ListDataListener {

	/**
	 * decides which logicals of the inner model are passed.
	 */
	protected Filter			_filter;
	/**
	 * Filtered elements, sorted by the comparator given to the constructor.
	 */
	protected TreeRank			_filteredModel;
	protected DataComboBoxModel	_innerModel;

	public FilterDataComboBoxModel( DataManager mgr, int ref, String property,
			Object value ) {
		// Keeps elements whose property equals value; a null value keeps all of them.
		this( new DataComboBoxModel( mgr, ref, "", true ),
			new FilterOnLogProperty( property, value ), new StringComparator() );
	}

	/**
	 * Constructor.
	 * 
	 * @param inner
	 *            the wrapped model
	 * @param filter
	 *            the filter the passed logicals have to match
	 * @param comp
	 *            the comparator used to sort the filtered elements
	 */
	public FilterDataComboBoxModel( DataComboBoxModel inner, Filter filter,
			Comparator comp ) {
		_innerModel = inner;
		// Every change in the inner model rebuilds the filtered list.
		_innerModel.addListDataListener( this );
		_filter = filter;
		_filteredModel = new TreeRank( comp );
		initFilteredModel();
	}

	/**
	 * Leaves all fields null; a subclass must set them before the model is used.
	 */
	protected FilterDataComboBoxModel() {
	}

	/**
	 * set the _filteredModel according to the filter. Take care to select the
	 * item which is current selected in _innerModel
	 */
	protected void initFilteredModel() {
		// Selection lives in the inner model; it is read before clearing and set again afterwards
		// so a rebuild keeps it.
		Object oldSelection = getSelectedItem();
		_filteredModel.clear();
		DataManager mgr = _innerModel.getDataManager();
		// Without a data manager the list stays empty and the selection is not set again.
		if( mgr == null ) return;
		for( int i = 0, _size = _innerModel.getSize(); i < _size; i++ ) {
			Logical candidate = _innerModel.getLogicalAt( i );
			// Elements without a logical cannot be filtered and are left out.
			if( candidate == null ) continue;
			if( _filter.matchFilter( candidate ) ) {
				Object obj = _innerModel.getElementAt( i );
				_filteredModel.add( obj );
			}
		}
		setSelectedItem( oldSelection );
	}

	@Override
	public Object getSelectedItem() {
		return _innerModel.getSelectedItem();
	}

	@Override
	public void setSelectedItem( Object sel ) {
		_innerModel.setSelectedItem( sel );
	}

	@Override
	public int getSize() {
		return _filteredModel.size();
	}

	@Override
	public Object getElementAt( int i ) {
		return _filteredModel.get( i );
	}

	@Override
	public void intervalAdded( ListDataEvent e ) {
		initFilteredModel();
		// The whole list is reported changed because a rebuild can reorder everything; with no
		// elements the range is 0 to -1.
		fireContentsChanged( e.getSource(), 0, getSize() - 1 );
	}

	@Override
	public void intervalRemoved( ListDataEvent e ) {
		initFilteredModel();
		fireContentsChanged( e.getSource(), 0, getSize() - 1 );
	}

	@Override
	public void contentsChanged( ListDataEvent e ) {
		initFilteredModel();
		fireContentsChanged( e.getSource(), 0, getSize() - 1 );
	}

	public void dispose() {
		_innerModel.setManager( null );
		_filteredModel.clear();
	}

	public void setManager( DataManager mgr ) {
		_innerModel.setManager( mgr );
	}
}
