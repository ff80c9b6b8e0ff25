package Cvt.Logical;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.Swing.AbstractColumnFilter;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RowFilter;

/**
 * Un objet représentant un filtre sur des propriétés booleen
 *
 */
public class LogFilterBoolean extends AbstractColumnFilter
{
	/**
	 * A check box always holds a value, which is why isUseFull never rejects this filter.
	 */
	protected JCheckBox	_matchingField;		//l'objet à chercher
	protected String	_txtToMatch = "";


	public LogFilterBoolean(ModelTableLog model)
	{
		super(model);
		_matchingField = new JCheckBox();
		//l'action
		_actionCombo = new JComboBox();
		// Equals is the only action, and the combo is disabled, so the user cannot change it.
		// matchFilter and createRowFilter handle only index 0.
		_actionCombo.addItem(getActionName(0));
		_actionCombo.setEditable(false);
		_actionCombo.setEnabled(false);
	}




	/**
	 * donne le composant textuelle pour une saisie
	 */
	@Override
	public JComponent getTypingField()
	{
		return _matchingField;
	}


	@Override
	public void verifyAndValidate() throws DialogException
	{
		super.verifyAndValidate();
	}

	/**
	 * Retourne le nom du le composant correspondant à l'action
	 * @param i
	 * @return
	 */
	@Override
	public String getActionName(int i)
	{
		switch(i)
		{
			case 0 : return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
			default: return "<err>";
		}
	}

	@Override
	public boolean matchFilter(Object value)
	{
		switch(_actionIdx)
		{
			// value is a model row index held in an Integer. The cell in _colIdx must hold a
			// Boolean for the cast to succeed.
			case 0: return (_matchingField.isSelected() == (((Boolean)getValueAtFromModel(value)).booleanValue()));
			default: return true;
		}
	}

	/**
	 * retourne la valeur à partir d'un index pointant le Model
	 * @param rowIndex	rowIndex pointant le Model
	 * @return l'objet pointé
	 */
	protected Object getValueAtFromModel(Object rowIndex)
	{
		// rowIndex must be an Integer model index, not a view index. Subclasses override this to
		// change where the value is read.
		return _realModel.getValueAt(((Integer)rowIndex).intValue(),_colIdx);
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\"");
		sb.append(_realModel.getColumnName(_colIdx));
		sb.append(" ");
		sb.append(getActionName(_actionCombo.getSelectedIndex()));
		sb.append(" ");
		sb.append(_matchingField.isSelected());
		sb.append("\"");
		return sb.toString();
	}



	@Override
	public boolean isUseFull()
	{
		return true;
	}


	@Override
	public RowFilter createRowFilter()
	{
		switch(_actionIdx)
		{
			case 0: return new RowFilter<Object, Integer>()
			{
				public boolean include(RowFilter.Entry<? extends Object, ? extends Integer> entry)
				{
					// The entry identifier is the model row index, and the selection is read on
					// every call, not when the filter is built.
					boolean property = ((Boolean)getValueAtFromModel(entry.getIdentifier())).booleanValue();
					return _matchingField.isSelected() == property;
				}
			};
			// Any other action index falls back to the parent's row filter.
			default: return super.createRowFilter();
		}
	}
}
