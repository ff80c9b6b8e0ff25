/*
 * Parses a chanel expression in which each token must be an operator or the name of one of the
 * parent part's chanels. The token map is rebuilt on each restart, and each chanel is removed once
 * used, so it can appear only once. withError reports every unused chanel as missing.
 */
package SIL.Util;

import Bool.Parsing.ExpressionParser;

import Cvt.Logical.DataManager;

import SIL.Doc.SChanel;
import SIL.Doc.SPart;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class SChanelExpressionParser extends ExpressionParser
{
	private Map<String, ExpressionNode> _mapExpression;
	private SPart _parent;

	/**
	 * @param aParent the parent to set
	 */
	public void setParent(SPart aParent)
	{
		_parent = aParent;
	}

	public void restart(Reader aReader, int aState, DataManager aLogM)
	{
		// setParent must be called before restart, since the chanel names come from the parent's
		// sons.
		_mapExpression = new HashMap<String, ExpressionNode>();
		for (ExpressionOperator tOp : ExpressionOperator.values())
			_mapExpression.put(tOp.getExpression(), tOp);
		// "+" is accepted as an alias for OR.
		_mapExpression.put("+", ExpressionOperator.OR);
		for (SChanel tChanel : _parent.getSons())
		{
			ExpressionChanel tExp = new ExpressionChanel(tChanel);
			_mapExpression.put(tExp.getExpression(), tExp);
		}
		super.restart(aReader, aState, aLogM);
	}

	public void appendVar(String aVar)
	{
		// Free variables are rejected; only known chanel names are valid.
		yyerror("invalid token " + aVar);
	}

	public void append(String aExpression)
	{
		ExpressionNode tRes = _mapExpression.get(aExpression);
		if (tRes instanceof ExpressionChanel)
		{
			// each chanel may be used only once
			_mapExpression.remove(aExpression);
			appendLog(((ExpressionChanel) tRes).getChanel());
		}
		else if (tRes instanceof ExpressionOperator)
			super.append(tRes.getExpression());
		else if (aExpression.trim().isEmpty())
			super.append(aExpression);
		else
			yyerror("invalid token " + aExpression);
	}

	public boolean withError()
	{
		for (ExpressionNode tNode : _mapExpression.values())
			if (tNode instanceof ExpressionChanel)
				yyerror("missing chanel " + tNode.getExpression());
		// The map is cleared, so a second call reports nothing until the next restart.
		_mapExpression.clear();
		return super.withError();
	}

}
