/*
 * Stands for an optional law parameter that was left out. Every output method appends nothing and
 * reports success, and its check always passes.
 */
package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * An optional parameter left empty: it writes nothing (Law omits it), and the XML reader fills
 * missing optional parameters with it.
 */
public class ParamOpt extends Param
{
	public ParamOpt()
	{
		this(LawManager.IDLAW_DEFAULT,null);
	}

	public ParamOpt(int id, LawManager manager)
	{
		super(id,manager);
	}

	public Object clone()
	{
		ParamOpt result = new ParamOpt();
		result.copy(this);
		return result;
	}

	public boolean write(Appendable strb)
	{
		// Returns true while appending nothing, so a law holding this parameter still writes.
		return true;
	}

	public boolean writeForEngine(Appendable strb,EvaluateHelper eh,EngineManager em) throws IOException
	{
		return true;
	}

	public boolean writeForLawPanel(Appendable strb,EvaluateHelper eh) throws IOException
	{
		return true;
	}

	public void writeExternalXML(IndentWriter writer) throws IOException
	{ }

	@Override
	public Object getValue()
	{
		return "";
	}

	public void compile(FormatLogsCompiler fc)
	{ }

	public boolean isCorrect(StringBuffer error,int localeDigits)
	{
		// A missing optional parameter is never an error, so nothing is added to error.
		return true;
	}

	public double getDoubleValue(EvaluateHelper eh)
	{
		// NaN, as there is no number to give.
		return Double.NaN;
	}
}
