/*
 * Operator tokens of chanel expressions; each returns its literal symbol, which the parser uses as
 * a lookup key.
 */
package SIL.Util;

public enum ExpressionOperator implements ExpressionNode
{
	PARANTHESE_OP("("), PARANTHESE_CL(")"), OR("|"), AND("&");

	private String _regexp;

	private ExpressionOperator(String aString)
	{
		_regexp = aString;
	}
	
	public String getExpression()
	{
		return _regexp;
	}
}
