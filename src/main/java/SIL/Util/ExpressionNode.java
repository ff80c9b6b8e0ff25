package SIL.Util;

/**
 * A token of a SIL expression: an operator or an operand, known by its text.
 */
public interface ExpressionNode
{
	public String getExpression();
}
