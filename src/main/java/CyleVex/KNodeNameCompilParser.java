package CyleVex;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.QCompilParser;

public class KNodeNameCompilParser  extends QCompilParser
{

	
	/**
	 * Type 20 wins over type 21 when both hold the same name.
	 */
	public void appendNamed(String id)
	{
		// Look the name up among logicals of type 20, then of type 21
		Logical log = _manager.findByName(DataTypes.BLOCS, id);
		if (log != null) {appendLog(log);return;}
		
		log = _manager.findByName(DataTypes.CONNECTORS, id);
		if (log != null) {appendLog(log);return;}
		
		// Names found in neither type are appended as plain text.
		append(id);
		
	}
}
