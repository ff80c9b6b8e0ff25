/*
 * Resolves names as blocks: a known block is appended as its logical, else the raw name.
 */
package CyleVex;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.QCompilParser;

public class KBlocNameCompilParser extends QCompilParser {
	public void appendNamed(String name){
		Logical log = _manager.findByName(DataTypes.BLOCS,name);
		if (log!=null)	appendLog(log);
		else append(name);
	}

}
