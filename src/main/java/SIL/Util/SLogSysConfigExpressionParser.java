/*
 * Checks a configuration expression in which each supplied logical must appear exactly once.
 * setLogicals must be called before restart. Restart maps every operator and logical ID to a
 * token. Append then uses up each logical token by removing it from the map and rejects any token
 * not found. Finally, withError flags every logical that was never used.
 */
package SIL.Util;

import Bool.Parsing.ExpressionParser;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Description on Configuration as Logical Expression
 */
public class SLogSysConfigExpressionParser extends ExpressionParser {
	private Map<String, ExpressionNode> _mapExpression;
	private List<Logical> _logs;
	
	
	
	public void setLogicals(List<Logical> logs) {
		_logs = logs;
	}

	
	
	@Override
	public void restart(Reader is, int debug, DataManager mng) {
		_mapExpression = new HashMap<String, ExpressionNode>();
		for (ExpressionOperator operator : ExpressionOperator.values()) {
			_mapExpression.put(operator.getExpression(), operator);
		}
		// '+' is accepted as a second spelling of OR, alongside the operator's own expression.
		_mapExpression.put("+", ExpressionOperator.OR);
		
		
		for ( Logical log : _logs ) {
			 ExpressionLogicalID logID = new ExpressionLogicalID( log);
			 _mapExpression.put(logID.getExpression(), logID);
		}
		super.restart(is, debug, mng);
	}

	@Override
	/** here, any token must be in map */
	public void appendVar(String b) {
		yyerror("invalid token "+b);
	}

	@Override
	/** op, LogicalID or Spaces is allowed */
	public void append(String token) {
		ExpressionNode node = _mapExpression.get(token);
		if (node instanceof ExpressionLogicalID) {
			// Removing the entry means a second use of the same logical finds nothing and ends in
			// the invalid-token error.
			_mapExpression.remove(token);
			appendLog(((ExpressionLogicalID) node).getLogical());
		}
		else if (node instanceof ExpressionOperator) {
			// no test
			super.append(node.getExpression());
		}
		else if (token.trim().isEmpty()) {
			super.append(token);
		}
		else
			yyerror("invalid token "+token); 
	}
	
	@Override
	public boolean withError() {
		// logical left unused in the expression: error
		for (ExpressionNode node : _mapExpression.values()) {
			if (node instanceof ExpressionLogicalID)
				yyerror("missing sif "+node.getExpression());
		}
		// The map is cleared after the check, so only a new restart fills it again.
		_mapExpression.clear();
		return super.withError();
	}
}
