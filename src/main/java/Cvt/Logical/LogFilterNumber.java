/*
 * Filters table rows by comparing a cell with a number or a boolean typed in a text field, using
 * one of six operators. verifyAndValidate parses the typed text into _numberToMatch and sets
 * boolean mode, and matchFilter relies on that result, so it must run after each edit and before
 * filtering. An empty field turns the filter off: matchFilter then accepts every row and isUseFull
 * reports false. In matchFilter, a cell whose kind (boolean or number) differs from the typed
 * value passes only the "not equals" action.
 */
package Cvt.Logical;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.CvtJTextField;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class LogFilterNumber extends AbstractColumnFilter
{
	protected JTextField _matchingField;		//l'objet à chercher
	/**
	 * Set only by verifyAndValidate; it is either a CvtBool constant or a CvtFloat.
	 */
	protected CvtNumber _numberToMatch;
	/**
	 * True when the typed text is "true" or "false" in any letter case, so that cells are then
	 * read as booleans.
	 */
	protected boolean	_trueFalseTest = false;

	public LogFilterNumber(ModelTableLog model)
	{
		super(model);
		_matchingField = new CvtJTextField(10);
		//l'action
		_actionCombo = new JComboBox();
		// Items are added in the order 0 to 5, matching the action indices handled in matchFilter.
		_actionCombo.addItem(getActionName(0));
		_actionCombo.addItem(getActionName(1));
		_actionCombo.addItem(getActionName(2));
		_actionCombo.addItem(getActionName(3));
		_actionCombo.addItem(getActionName(4));
		_actionCombo.addItem(getActionName(5));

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

		String str = _matchingField.getText();

		if(str.equalsIgnoreCase("true"))
		{
			_numberToMatch = CvtBool.True;
			_trueFalseTest = true;
		}
		else if(str.equalsIgnoreCase("false"))
		{
			_numberToMatch = CvtBool.False;
			_trueFalseTest = true;
		}
		else
		{
			_trueFalseTest = false;

			try
			{
				// Any parse failure becomes a DialogException that names the text field, so the
				// dialog can point the user to the bad input.
				_numberToMatch = new CvtFloat(str);
			}
			catch(Exception e){	throw new DialogException(ResCvt.getString("DLG_FILTER_COMPARE_NUMBER_ERROR"),_matchingField); }
		}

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
			case 0 : return ResCvt.getString("DLG_FILTER_COMPARE_GREATERTHAN");
			case 1 : return ResCvt.getString("DLG_FILTER_COMPARE_SMALLERTHAN");
			case 2 : return ResCvt.getString("DLG_FILTER_COMPARE_GREATERTHAN_OREQUALS");
			case 3 : return ResCvt.getString("DLG_FILTER_COMPARE_SMALLERTHAN_OREQUALS");
			case 4 : return ResCvt.getString("DLG_FILTER_COMPARE_EQUALS");
			case 5 : return ResCvt.getString("DLG_FILTER_COMPARE_NOTEQUALS");
			default: return "<err>";
		}
	}

	@Override
	public boolean matchFilter(Object value)
	{
		// With no typed text there is no criterion, so every row is kept.
		if(_matchingField == null || _matchingField.getText().equals("")) return true;

		String cellText = getValueAtFromModel(value).toString().toLowerCase();
		CvtNumber cellNumber;

		if(_trueFalseTest == true)
		{
			if(cellText.equalsIgnoreCase("true")) cellNumber = CvtBool.True;
			else if(cellText.equalsIgnoreCase("false"))  cellNumber = CvtBool.False;
			else
			{
				// A boolean criterion against a non-boolean cell passes only the "not equals"
				// action (index 5), and fails every other one.
				if(_actionIdx == 5) return true;
				else  return false;
			}

			switch(_actionIdx)
			{
				// Boolean cells and the typed boolean are both compared through Float(), so the
				// same six operators serve both modes.
				case 0: return (cellNumber.Float() > _numberToMatch.Float());
				case 1: return (cellNumber.Float() < _numberToMatch.Float());
				case 2: return (cellNumber.Float() >= _numberToMatch.Float());
				case 3: return (cellNumber.Float() <= _numberToMatch.Float());
				case 4: return (cellNumber.Float() == _numberToMatch.Float());
				case 5: return (cellNumber.Float() != _numberToMatch.Float());
				default: return true;
			}
		}
		else
		{
			if(cellText.equalsIgnoreCase("true") || cellText.equalsIgnoreCase("false"))
			{
				if(_actionIdx == 5) return true;
				else  return false;
			}

			// Only reached when the cell is not "true" or "false"; the cell text is then parsed as
			// a number, for example a cell "5" with typed "3" and action 0 gives 5 > 3, which is
			// true.
			cellNumber = new CvtFloat(cellText); //donc cellNumber est un nombre:)
			switch(_actionIdx)
			{
				case 0: return (cellNumber.Float() > _numberToMatch.Float());
				case 1: return (cellNumber.Float() < _numberToMatch.Float());
				case 2: return (cellNumber.Float() >= _numberToMatch.Float());
				case 3: return (cellNumber.Float() <= _numberToMatch.Float());
				case 4: return (cellNumber.Float() == _numberToMatch.Float());
				case 5: return (cellNumber.Float() != _numberToMatch.Float());
				default: return true;
			}
		}

	}

	/**
	 * retourne la valeur à partir d'un index pointant le Model
	 * @param rowIndex	rowIndex pointant le Model
	 * @return l'objet pointé
	 */
	protected Object getValueAtFromModel(Object rowIndex)
	{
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
		sb.append(_matchingField.getText());
		sb.append("\"");
		return sb.toString();
	}



	@Override
	public boolean isUseFull()
	{
		// Reports the filter as worth applying only when some text has been typed.
		if(_matchingField == null || _matchingField.getText().equals("")) return false;
		return true;
	}
}
