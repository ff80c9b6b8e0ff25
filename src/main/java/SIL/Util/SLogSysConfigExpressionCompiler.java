/*
 * Supplies the compiler with a single reused SLogSysConfigExpressionParser and passes it the
 * logical list from setLogicals.
 */
package SIL.Util;

import Bool.Parsing.ExpressionParser;
import Bool.Parsing.ParamCompiler;

import Cvt.Logical.Logical;

import java.util.List;

public class SLogSysConfigExpressionCompiler extends ParamCompiler {
	private List<Logical> _logs;
	
	public void setLogicals(List<Logical> logs) {
		_logs = logs;
	}
	
	@Override
	public ExpressionParser getExpressionParser() {
		// Built once, but the logical list is passed again on every call, so the newest
		// setLogicals value is used.
		if (_parser==null)
			_parser = new SLogSysConfigExpressionParser();
		((SLogSysConfigExpressionParser)_parser).setLogicals(_logs);
		
		return _parser;
	}
	

}
