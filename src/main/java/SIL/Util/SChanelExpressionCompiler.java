/*
 * Compiles a part's chanel formula into FormatLogicals with a parser bound to that part, then
 * renders it back as text using each chanel's variable name. The spurious formula keeps the
 * structure as written, while the failure formula first swaps AND and OR.
 */
package SIL.Util;

import Bool.Parsing.ExpressionParser;
import Bool.Parsing.ParamCompiler;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.TextFormater;
import Cvt.Logical.Logical;

import SIL.Doc.SChanel;
import SIL.Doc.SPart;

public class SChanelExpressionCompiler extends ParamCompiler
{

	public ExpressionParser getExpressionParser()
	{
		// The parser is created once, but its parent is reset on each call to the compiler's
		// current part.
		if (_parser == null)
			_parser = new SChanelExpressionParser();
		((SChanelExpressionParser) _parser).setParent((SPart) _log);
		return _parser;
	}

	// Swaps AND and OR operators of the functional formula
	private static String getDisfunctionalFormula(String aFormula)
	{
		// '$' is a temporary marker during the swap, for example "A&B+C" becomes "A&B|C" and then
		// "A|B&C".
		return getFunctionalFormula(aFormula).replace('&', '$').replace('|', '&').replace('$', '|');
	}

	private static String getFunctionalFormula(String aFormula)
	{
		return aFormula.replace('+', '|');
	}

	private static FormatLogicals getCompiledFL(String aFormula, SPart aPart)
	{
		FormatLogicals aRes = new FormatLogicals(aFormula);
		SChanelExpressionCompiler tCompiler = new SChanelExpressionCompiler();
		tCompiler.init(aPart.getDoc(), aPart);
		tCompiler.setCompile(true);
		tCompiler.action(aRes);
		return aRes;
	}

	private static TextFormater __disFunctionalTextFormater = new TextFormater()
	{

		public void apprendLog(StringBuffer aBuffer, Logical aLog)
		{
			aBuffer.append(((SChanel) aLog).getVariableName());
		}
	};

	private static TextFormater __spuriousTextFormater = new TextFormater()
	{

		public void apprendLog(StringBuffer aBuffer, Logical aLog)
		{
			aBuffer.append(((SChanel) aLog).getSpuriousVarName());
		}
	};

	public static String getSpuriousFormulaFromcode(String aCode, SPart aPart)
	{
		// The raw code is compiled first, and any '+' in the formatted text is then turned into
		// '|'.
		return getFunctionalFormula(getCompiledFL(aCode, aPart).getFormatedText(__spuriousTextFormater));
	}

	public static String getFailureFormulaFromcode(String aCode, SPart aPart)
	{
		return getCompiledFL(getDisfunctionalFormula(aCode), aPart).getFormatedText(__disFunctionalTextFormater);
	}

}
