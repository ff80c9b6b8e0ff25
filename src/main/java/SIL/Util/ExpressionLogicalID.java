/*
 * Wraps a logical as an expression node whose text is its "ID" property, turned into a string once
 * at construction.
 */
package SIL.Util;

import Cvt.Logical.Logical;

public class ExpressionLogicalID implements ExpressionNode
{
	private Logical _log;
	private String _expression;

	public ExpressionLogicalID(Logical aLog)
	{
		_log = aLog;
		_expression = String.valueOf(_log.getProperty("ID"));
	}

	public String getExpression()
	{
		return _expression;
	}

	public Logical getLogical()
	{
		return _log;
	}

}
