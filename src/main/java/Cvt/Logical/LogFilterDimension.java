/*
 * Filters table rows by the "Dimension" property of each row's logical, keeping rows whose value
 * is, or is not, the enum constant chosen in a combo box. The row's logical comes from the
 * ModelTableLog, so the column only supplies the label shown by toString. The check against the
 * current combo selection runs when the filter is called, not when it is built, so both
 * matchFilter and the RowFilter from createRowFilter follow later selection changes.
 */
package Cvt.Logical;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtDimension;
import Cvt.Util.Swing.AbstractColumnFilter;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 *
 * Un objet représentant un filtre de magnitude
 *
 */
public class LogFilterDimension extends AbstractColumnFilter
{
	/**
	 * Lists every CvtDimension constant; its selected item is compared by identity, which is
	 * enough because enum constants are single instances.
	 */
	protected JComboBox _matchingField;		//l'objet à chercher
	protected int		_domToMatch;
	protected boolean	_trueFalseTest = false;
	private static final int IDX_EQUALS = 0;
	private static final int IDX_NOTEQUALS = 1;


	/**
	 * The model must be a ModelTableLog, since the filter methods cast it to call getLogical.
	 */
	public LogFilterDimension(TableModel model)
	{
		super(model);
		assert(model instanceof ModelTableLog);
		_matchingField = new JComboBoxForEnum(CvtDimension.values());
		//l'action
		_actionCombo = new JComboBox();
		// Items are added in IDX order, so a combo index equals its action constant: index 1 is
		// "not equals".
		_actionCombo.addItem(getActionName(IDX_EQUALS));
		_actionCombo.addItem(getActionName(IDX_NOTEQUALS));
		_actionCombo.setEditable(false);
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
			case IDX_EQUALS: return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
			case IDX_NOTEQUALS: return ResCvt.getString("DLG_FILTER_COMPARE_NOTEQUALS");
			default: return "<err>";
		}
	}

	/**
	 * Vérifie pour ce row, si à l'intérieur, la valeur pour la colonne suit le filtre.
	 */
	@Override
	public boolean matchFilter(Object pointI)
	{
		// pointI is a model row index boxed as an Integer; the property is read from the logical
		// instead of from the cell at _colIdx.
		CvtDimension property = (CvtDimension) ((ModelTableLog)_realModel).getLogical(((Integer)pointI).intValue()).getProperty("Dimension");
		switch(_actionIdx)
		{
			case IDX_EQUALS: return property == _matchingField.getSelectedItem();
			case IDX_NOTEQUALS:  return property != _matchingField.getSelectedItem();
			default: return true;
		}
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
		// For example, column "Dim", action 0 and a selected constant X give the quoted text "Dim
		// <equals text> X".
		sb.append(_matchingField.getSelectedItem().toString());
		sb.append("\"");
		return sb.toString();
	}



	@Override
	public boolean isUseFull()
	{
		// Always true, because the combo always holds some constant, so there is always a
		// criterion to apply.
		return true;
	}


	@Override
	public RowFilter createRowFilter()
	{
		switch(_actionIdx)
		{
			// The identifier of each entry is the model row index, which getLogical uses in the
			// same way matchFilter does.
			case IDX_EQUALS: return new RowFilter<Object, Integer>()
			{
				public boolean include(RowFilter.Entry<? extends Object, ? extends Integer> entry)
				{
					CvtDimension property = (CvtDimension) ((ModelTableLog)_realModel).getLogical(entry.getIdentifier().intValue()).getProperty("Dimension");
					return  property == _matchingField.getSelectedItem();
				}
			};
			case IDX_NOTEQUALS: return new RowFilter<Object, Integer>()
			{
				public boolean include(RowFilter.Entry<? extends Object, ? extends Integer> entry)
				{
					CvtDimension property = (CvtDimension) ((ModelTableLog)_realModel).getLogical(entry.getIdentifier().intValue()).getProperty("Dimension");
					return  property != _matchingField.getSelectedItem();
				}
			};
			// Any other action index falls back to the base filter.
			default: return super.createRowFilter();
		}
	}
}
