package Cvt.Logical;

import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtBool;

import java.util.Map;

/**
 * Un objet représentant un filtre sur des propriétés booleen contenue dans des Map
 *
 */
public class LogFilterBooleanFromMap extends LogFilterBoolean
{
	String _prop = "";

	public LogFilterBooleanFromMap(ModelTableLog model, String prop)
	{
		super(model);
		_prop = prop;
	}


	@Override
	public boolean matchFilter(Object value)
	{
		switch(_actionIdx)
		{
			case 0: return (_matchingField.isSelected() == (((Boolean)getValueAtFromModel(value)).booleanValue()));
			default: return true;
		}
	}

	/**
	 * retourne la valeur à partir d'un index pointant le Model
	 * @param rowIndex	rowIndex pointant le Model
	 * @return l'objet pointé
	 */
	@Override
	protected Object getValueAtFromModel(Object rowIndex)
	{
		// The cell must be a Map whose _prop entry is a CvtBool. The inherited createRowFilter
		// also reads through this override, so both paths use the map entry.
		Map map = (Map) _realModel.getValueAt(((Integer)rowIndex).intValue(),_colIdx);
		return ((CvtBool) map.get(_prop)).Bool();
	}
}
