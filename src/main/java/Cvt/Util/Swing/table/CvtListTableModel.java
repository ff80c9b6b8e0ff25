package Cvt.Util.Swing.table;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 
 *  <b>description :</b><br/>
 * maintient une liste de données - apparait dans un tableau de 2 colonnes, index i => data=t[i]
 */
public class CvtListTableModel extends AbstractTableModel
{

	// data
	private List<? extends Object> _datas;
	
	// cacher les index ?
	private boolean _hideIndex;
	
	// titre de la colonne donnant l'index
	private String _idxTitle;
	
	// titre de la colonne contenant les datas
	private String _dataTitle;
	
	// par défaut, commence à partir de 0
	protected boolean _startAt1=false;

	/** */
	public CvtListTableModel(List<? extends Object>  datas, boolean hideIndex, String idxTitle, String dataTitle)
	{
		super();
		
		_datas = datas;
		_hideIndex = hideIndex;
		_idxTitle = idxTitle;
		_dataTitle = dataTitle;
	}

	/** */
	public void setStartAt1(boolean oui)
	{
		_startAt1 = oui;
	}
	
	@Override
	public String getColumnName(int column)
	{
		// With the index hidden, the only column is the data column.
		if(_hideIndex || column == 1)
			return _dataTitle;

		return _idxTitle;
	}

	public int getRowCount()
	{
		// A null list gives an empty table.
		return _datas == null ? 0 : _datas.size();
	}

	public int getColumnCount()
	{
		return _hideIndex ? 1 : 2;
	}

	@Override
	public Class<?> getColumnClass(int column)
	{
			// Index column reported as Integer so it sorts numerically.
			if(!_hideIndex && column == 0)
				return Integer.class;
			else
				return super.getColumnClass(column);
	}

	/**
	 * Index column shows rowIndex, or rowIndex + 1 when _startAt1 is set, e.g. row 0 shows 1.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// data column ?
		if(_hideIndex || columnIndex == 1)
			return _datas.get(rowIndex);

		// index column
		return _startAt1 ? rowIndex + 1 : rowIndex;
	}
}
