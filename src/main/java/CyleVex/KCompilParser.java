/*
 * Resolves names among private variables first, otherwise falling back on the base parser's
 * lookup.
 */
package CyleVex;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.QCompilParser;

public class KCompilParser extends QCompilParser {

	public void appendNamed(String name){
		Logical log = _manager.findByName(DataTypes.VARSPRIV,name);
		if (log!=null)	this.appendLog(log);
		else super.appendNamed(name);
	}
}
