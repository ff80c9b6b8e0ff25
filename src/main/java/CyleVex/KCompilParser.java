package CyleVex;

import Cvt.Logical.Logical;

import Petri12.QCompilParser;

public class KCompilParser extends QCompilParser {

	/**
	 * A name found as a logical of kind 5 is emitted as that logical; otherwise the base parser
	 * handles it.
	 */
	public void appendNamed(String name){
		Logical log = _manager.findByName(5,name);
		if (log!=null)	this.appendLog(log);
		else super.appendNamed(name);
	}
}
