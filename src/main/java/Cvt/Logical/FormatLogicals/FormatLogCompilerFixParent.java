/*
 * Applies one stored parent to each FormatLogicals passed to action, then registers that object as
 * a user of its attached logicals; a null argument gives false.
 */
package Cvt.Logical.FormatLogicals;

import Cvt.Logical.Logical;

public class FormatLogCompilerFixParent implements FormatLogsCompiler {

	private Logical _parent = null;
	

	public boolean action(FormatLogicals logs) {
		if (logs == null)
			return false;

		logs.setParent(_parent);
		logs.attachs();
		return true;
	}
	
	// set the parent before to execute logCompiler 

	public void setParent(Logical log){
		_parent = log;
	}
	
}
