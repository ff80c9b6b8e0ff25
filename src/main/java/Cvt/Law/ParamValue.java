package Cvt.Law;

import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * A parameter holding a number.
 */
public class ParamValue extends Param
{
	private double _value;

	public ParamValue()
	{
		this(LawManager.IDLAW_DEFAULT,null,0.0);
	}

	public ParamValue(int id, LawManager manager, double value)
	{
		super(id,manager);
		_value = value;
	}

	@Override
	protected void copy(Param from)
	{
		super.copy(from);
		_value = ((ParamValue)from)._value;
	}

	public Object clone()
	{
		ParamValue result = new ParamValue();
		result.copy(this);
		return result;
	}

	/**
	 * Written with the document's digits format in its exact form (plainly without a document):
	 * the text of a law is parsed back (option profiles, copy as text).
	 */
	public boolean write(Appendable strb)
	{
		try {
			strb.append(_manager == null ? String.valueOf(_value) : _manager.format(_value,true));
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * The engine gets the full precision.
	 */
	public boolean writeForEngine(Appendable strb,EvaluateHelper eh,EngineManager em) throws IOException
	{
		strb.append(String.valueOf(_value));
		return true;
	}

	public boolean writeForLawPanel(Appendable strb,EvaluateHelper eh) throws IOException
	{
		strb.append(_manager == null ? String.valueOf(_value) : _manager.format(_value,true));
		return true;
	}

	public void writeExternalXML(IndentWriter writer) throws IOException
	{
		writer.append("<pval val=\"").append(String.valueOf(_value)).append("\"/>");
	}

	@Override
	public Object getValue()
	{
		return Double.valueOf(_value);
	}

	public void compile(FormatLogsCompiler fc)
	{ }

	public boolean isCorrect(StringBuffer error,int localeDigits)
	{
		if (Double.isNaN(_value))
		{
			error.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
			return false;
		}
		return true;
	}

	public double getDoubleValue(EvaluateHelper eh)
	{
		return _value;
	}
}
