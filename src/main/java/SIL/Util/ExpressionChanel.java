package SIL.Util;

import SIL.Doc.SChanel;

public class ExpressionChanel implements ExpressionNode
{
	private SChanel _chanel;
	private String _expression;

	public ExpressionChanel(SChanel aChanel)
	{
		_chanel = aChanel;
		// The text is the channel's index in its part (0 for CHANEL1), a number like the IDs of
		// ExpressionLogicalID, as the manual configuration field proposes it.
		_expression = String.valueOf(((SChanel.ChanelID) _chanel.getProperty(SChanel.PROP_CHANELID)).getIdxInPart());
	}

	public String getExpression()
	{
		return _expression;
	}

	public SChanel getChanel()
	{
		return _chanel;
	}
}
