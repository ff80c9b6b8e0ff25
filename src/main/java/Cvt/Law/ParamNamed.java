package Cvt.Law;

import Computation.EngineManager;

import Cvt.GrifException;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Res.ResCvt;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * A parameter given by a name or an expression. Its text is kept as a FormatLogicals, whose
 * logicals are found when the law is compiled.
 */
public class ParamNamed extends Param
{
	private FormatLogicals _named;

	public ParamNamed()
	{
		this(LawManager.IDLAW_DEFAULT,null,"");
	}

	public ParamNamed(int id, LawManager manager, String text)
	{
		super(id,manager);
		_named = new FormatLogicals(text);
	}

	@Override
	protected void copy(Param from)
	{
		super.copy(from);
		_named = ((ParamNamed)from)._named.clone();
	}

	public Object clone()
	{
		ParamNamed result = new ParamNamed();
		result.copy(this);
		return result;
	}

	public FormatLogicals getNamed()
	{
		return _named;
	}

	/**
	 * True when the logical is one of the attached logicals of the expression.
	 */
	public boolean isLogicalUsed(Logical log)
	{
		return !_named.withDetach(log);
	}

	public boolean write(Appendable strb)
	{
		try {
			strb.append(_named.getFormatedText());
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public boolean writeForEngine(Appendable strb,EvaluateHelper eh,EngineManager em) throws IOException
	{
		strb.append(em == null ? _named.getFormatedText() : em.toEngineCode(_named));
		return true;
	}

	public boolean writeForLawPanel(Appendable strb,EvaluateHelper eh) throws IOException
	{
		strb.append(_named.getFormatedText());
		return true;
	}

	public void writeExternalXML(IndentWriter writer) throws IOException
	{
		writer.append("<pexp>");
		_named.writeExternalXML(writer);
		writer.append("</pexp>");
	}

	/** the text, with the names of its logicals */
	@Override
	public Object getValue()
	{
		return _named.getFormatedText();
	}

	public void compile(FormatLogsCompiler fc)
	{
		fc.action(_named);
	}

	/**
	 * An empty text, or one referring to a detached logical, is refused.
	 */
	public boolean isCorrect(StringBuffer error,int localeDigits)
	{
		String text = _named.getText();
		if (text == null || text.trim().length() == 0)
		{
			error.append(ResCvt.getString("VERIFY_LAW_BAD_PARAM"));
			return false;
		}
		if (_named.withDetach() || text.contains(FormatLogicals.UNDEF))
		{
			error.append(_named.getFormatedText()).append(" : ").append(ResCvt.getString("VERIFY_DEFINE_DETACH"));
			return false;
		}
		return true;
	}

	/**
	 * The expression is evaluated by the helper (a text bound to no logical as an identifier);
	 * NaN when it cannot be.
	 */
	public double getDoubleValue(EvaluateHelper eh)
	{
		try {
			if (_named.getLogicals() == null)
				return eh.evaluate(_named.getText());
			return eh.evaluate(_named);
		} catch (GrifException e) {
			Loggeur.log(Loggeur.FINE, "ParamNamed.getDoubleValue " + e.getMessage());
			return Double.NaN;
		}
	}
}
