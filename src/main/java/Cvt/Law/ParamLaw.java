/*
 * Holds a whole law as the parameter of another law, and forwards writing, engine output, XML
 * output, compiling and checking to that held law. There is no single number for it.
 */
package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * A parameter which is itself a law (of the manager's parameter manager), e.g. an uncertainty.
 */
public class ParamLaw extends Param
{
	private Law _law;

	public ParamLaw()
	{
		this(LawManager.IDLAW_DEFAULT,null,null);
	}

	public ParamLaw(int id, LawManager manager, Law law)
	{
		super(id,manager);
		_law = law;
	}

	@Override
	protected void copy(Param from)
	{
		super.copy(from);
		Law law = ((ParamLaw)from)._law;
		// A null law stays null; otherwise this parameter holds law.clone() rather than the
		// source's law object.
		_law = (law == null) ? null : law.clone();
	}

	public Object clone()
	{
		// Starts from an empty ParamLaw, then copy() fills it from this one, including the cloned
		// law.
		ParamLaw result = new ParamLaw();
		result.copy(this);
		return result;
	}

	public boolean write(Appendable strb)
	{
		// A law must be set first, since the call goes straight to _law.
		return _law.write(strb);
	}

	public boolean writeForEngine(Appendable strb,EvaluateHelper eh,EngineManager em) throws IOException
	{
		return _law.writeForEngine(strb,eh,em);
	}

	public boolean writeForLawPanel(Appendable strb,EvaluateHelper eh) throws IOException
	{
		// The law panel gets the same text as write; eh is not used here.
		return _law.write(strb);
	}

	public void writeExternalXML(IndentWriter writer) throws IOException
	{
		writer.append("<plaw>");
		_law.writeExternalXML(writer);
		writer.append("</plaw>");
	}

	@Override
	public Object getValue()
	{
		return _law;
	}

	public void compile(FormatLogsCompiler fc)
	{
		_law.compile(fc);
	}

	public boolean isCorrect(StringBuffer error,int localeDigits)
	{
		return _law.isCorrect(error,localeDigits);
	}

	/**
	 * A law has no single value.
	 */
	public double getDoubleValue(EvaluateHelper eh)
	{
		return Double.NaN;
	}
}
