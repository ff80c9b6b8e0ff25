/*
 * Turns condition text into LineConditionProcess lines and back. computePartCond splits each line
 * at its operator. The left side is either a '§'-separated reference, handled by computeLineParam,
 * or an ite(...) difference, recognised by computeCondVars and handled by computeLineDelta.
 * References resolve through getLogical, as "$N" indexes into a FormatLogicals or as names in a
 * DataManager. getExpression renders a line's left side back in quoted form, and computeConditions
 * and computeCode combine it with the operator and value.
 */
package Petro.Util.ConditionUser;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.LogProp.OConditionSet;

import java.util.ArrayList;
import java.util.List;

public class LineConditionProcess extends LineCondition
{
	/**
	 * Holds the referenced logical; it is left null for delta lines, whose logicals live in the
	 * OModelVarDelta.
	 */
	public Logical    _log;
	/**
	 * Null when the line refers to a plain logical with no variable.
	 */
	public OModelVar  _var;
	public LineCondition.Op _op;
	public String       _value;

	public LineConditionProcess() {}
	
	public LineConditionProcess(Logical log, OModelVar var, LineCondition.Op op, String value)
	{
		_log   = log;
		_var   = var;
		_op    = op;
		_value = value;
	}

	/**
	 * Builds the quoted left side with sep between the parts: 'log' with no variable, 'log§code'
	 * for a bloc variable, 'log§aval§code' for a connector variable, and an ite(...) for a delta.
	 * Any other OModelVar subclass yields an empty string.
	 */
	public String getExpression(String sep)
	{
		StringBuffer sb = new StringBuffer("");
		
		if (_var == null)
		{
			sb.append("'");
			sb.append(_log.getExport());
			sb.append("'");
		}
		else
		if (_var instanceof OModelVarBloc)
		{
			sb.append("'");
			sb.append(_log.getExport());
			sb.append(sep);
			sb.append(_var.getCode());
			sb.append("'");
		}
		else
		if (_var instanceof OModelVarConnect)
		{
			OModelVarConnect var = (OModelVarConnect) _var;
			sb.append("'");
			sb.append(_log.getExport());
			sb.append(sep);
			sb.append(var.getAvalComponent().getExport());
			sb.append(sep);
			sb.append(var.getCode());
			sb.append("'");
		}
		else
		if (_var instanceof OModelVarDelta)
		{
			OModelVarDelta var = (OModelVarDelta) _var;
			
			// Each side is written as 'delta§code', or as 'delta§aval§code' when that side has an
			// aval logical.
			StringBuffer delta1 = new StringBuffer();
			delta1.append("'");
			delta1.append(var.getDelta1().getExport());
			delta1.append(sep);
			if (var.getAvalDelta1() != null)
			{
				delta1.append(var.getAvalDelta1().getExport());
				delta1.append(sep);
			}
			delta1.append(var.getCode());
			delta1.append("'");

			StringBuffer delta2 = new StringBuffer();
			delta2.append("'");
			delta2.append(var.getDelta2().getExport());
			delta2.append(sep);
			if (var.getAvalDelta2() != null)
			{
				delta2.append(var.getAvalDelta2().getExport());
				delta2.append(sep);
			}
			delta2.append(var.getCode());
			delta2.append("'");
			
			
			// With delta1 exported as A, delta2 as B and code T, this gives ite('B§T' < 'A§T',
			// 'A§T' - 'B§T', 'B§T' - 'A§T'), the larger minus the smaller. computeCondVars later
			// reads it back as the pair delta2, delta1.
			sb.append("ite(");
			sb.append(delta2.toString());
			sb.append(" < ");
			sb.append(delta1.toString());
			sb.append(", ");
			sb.append(delta1.toString());
			sb.append(" - ");
			sb.append(delta2.toString());
			sb.append(", ");
			sb.append(delta2.toString());
			sb.append(" - ");
			sb.append(delta1.toString());
			sb.append(")");
		}

		return sb.toString();
	}

	/**
	 * Returns one trimmed operand for a plain left side. For an ite(...) text it returns the two
	 * operands of the comparison before the first comma, in the order delta2 then delta1, matching
	 * getExpression's layout.
	 */
	static public String[] computeCondVars(String txt)
	{
		String vars[] = null;
		
		if (txt.startsWith("ite"))
		{
			txt = txt.trim();
			// substring(4, ...) drops the leading "ite(" and the last two characters. Only the
			// first comma-separated argument, "x < y", is then split at '<'.
			vars = txt.substring(4, txt.length()-2).split(",")[0].split("<");
			vars[0] = vars[0].trim();
			vars[1] = vars[1].trim();
		}
		else
		{
			vars = new String[1];
			vars[0] = txt.trim();
		}
		
		return vars;
	}
    
	/**
	 * Treats each "args" entry of the set as one whole condition line, resolved against that
	 * entry's own logicals. Lines that fail to parse come back null and are left out.
	 */
	static public List<LineConditionProcess> computeLines(OConditionSet conditionSet)
	{
		List<LineConditionProcess> lines = new ArrayList<LineConditionProcess>();
		
		List<FormatLogicals> args = ((List<FormatLogicals>) conditionSet.getProperty("args"));
		for (FormatLogicals cond: args)
		{
			LineConditionProcess line = computeLine(null, cond, cond.getText());
			if (line != null)
			{
				lines.add(line);
			}
		}
		
		return lines;
	}

	/**
	 * Splits one text at every '&' or '|' and parses each piece as a line. A piece without an
	 * operator, such as the empty one between "&&", gives null and is dropped, or trips the assert
	 * when assertions are enabled.
	 */
	@Deprecated
	static public List<LineConditionProcess> computeLines(FormatLogicals cond)
	{
		List<LineConditionProcess> lines = new ArrayList<LineConditionProcess>();
		
		String exp = cond.getText();
		
		if (exp != null && !exp.isEmpty())
		{
			String strs[] = exp.split("[&|]");
			for (String str : strs)
			{
				LineConditionProcess line = computeLine(null, cond, str);
                if (line != null)
                {
                    lines.add(line);
                }
			}
		}
		
		return lines;
	}
    
    @SuppressWarnings("javadoc")
	static public List<LineConditionProcess> computeLines(DataManager dataManager, String exp)
    {
        List<LineConditionProcess> lines = new ArrayList<LineConditionProcess>();
        
        if (exp != null && !exp.isEmpty())
        {
            String strs[] = exp.split("[&|]");
            for (String str : strs)
            {
                LineConditionProcess line = computeLine(dataManager, null, str);
                if (line != null)
                {
                    lines.add(line);
                }
            }
        }
        
        return lines;
    }
	
	/**
	 * Reads "ref", "ref§var" or "ref§aval§var". For instance, "$1§P[2]" gives logical 1 with a
	 * bloc variable P at flow index 1, while "$1§$2§Q" gives logical 1 with a connector variable Q
	 * read through logical 2. Any other part count returns null.
	 */
	static private LineConditionProcess computeLineParam(DataManager dataManager, FormatLogicals cond, String part1, LineCondition.Op op, String val)
	{
		String part1Code[] = part1.split("§");
		
		if (part1Code.length!=1 && part1Code.length!=2  && part1Code.length!=3) {assert false; return null;}
		
		Logical val1 = getLogical(dataManager, cond, part1Code[0]);
		if (part1Code.length == 1)
		{
			return new LineConditionProcess(val1, null, op, val);
		}
		else
		if (part1Code.length == 2)
		{
			OModelVarBloc var = new OModelVarBloc();
			var.setCode(part1Code[1]);
			return new LineConditionProcess(val1, var, op, val);
		}
		else
		if (part1Code.length == 3)
		{
			Logical val12 = getLogical(dataManager, cond, part1Code[1]);
			OModelVarConnect var = new OModelVarConnect();
			var.setCode(part1Code[2]);
			var.setAvalComponent(val12);
			return new LineConditionProcess(val1, var, op, val);
		}
		
		return null;
	}
	
	/**
	 * The left operand of the ite comparison is delta2 and the right one is delta1, mirroring
	 * getExpression. Each is "ref§code" or "ref§aval§code", and both must end with the same code.
	 * So "$1§T" against "$2§$3§T" makes delta2 logical 1 and delta1 logical 2 through aval logical
	 * 3, with code T. The line's own logical stays null.
	 */
	static private LineConditionProcess computeLineDelta(DataManager dataManager, FormatLogicals cond, String part1, String part2, LineCondition.Op op, String val)
	{
		// LEFT
		String part1Code[] = part1.split("§");
		Logical delta2 = null;
		Logical aval2  = null;
		
		if (part1Code.length!=2 && part1Code.length!=3) {assert false; return null;}
		
		delta2 = getLogical(dataManager, cond, part1Code[0]);
		
		if (part1Code.length == 3)
		{
			aval2 = getLogical(dataManager, cond, part1Code[1]);
		}
		
		String code2 = part1Code[part1Code.length-1];
		
		// RIGHT
		String part2Code[] = part2.split("§");
		Logical delta1 = null;
		Logical aval1  = null;
		
		if (part2Code.length!=2 && part2Code.length!=3) {assert false; return null;}
		
		delta1 = getLogical(dataManager, cond, part2Code[0]);
		
		if (part2Code.length == 3)
		{
			aval1 = getLogical(dataManager, cond, part2Code[1]);
		}
		
		String code1 = part2Code[part2Code.length-1];
		
		if (!code1.equals(code2)) {assert false; return null;}
		
		// VAR
		OModelVarDelta var = new OModelVarDelta();
		var.setCode(code1);
		var.setDelta1(delta1);
		var.setDelta2(delta2);
		var.setAvalDelta1(aval1);
		var.setAvalDelta2(aval2);
		
		return new LineConditionProcess(null, var, op, val);
	}
	
	/**
	 * Relies on computePartCond taking the rightmost operator: in "ite(a < b, a - b, b - a) >= 3"
	 * that is the outer ">=", which leaves the whole ite text as the left side. One operand means
	 * a plain reference, two mean a delta.
	 */
	static private LineConditionProcess computeLine(DataManager dataManager, FormatLogicals cond, String line)
	{
		Object o[] = computePartCond(line);
		
		if (o == null || o.length != 3) {assert false; return null;}
		
		LineCondition.Op op = (LineCondition.Op) o[1];
		
		String val  = (String) o[2];
			   // The value passes through getFormatedText only when a FormatLogicals is given.
			   val  = cond == null ? val : cond.getFormatedText(val);
		String vars[] = computeCondVars((String) o[0]);
		
		if (vars.length == 1)
		{
			return computeLineParam(dataManager, cond, vars[0], op, val);
		}
		else
		if (vars.length == 2)
		{
			return computeLineDelta(dataManager, cond, vars[0], vars[1], op, val);
		}
		else
		{
			assert false;
		}
			
		
		return null;
	}
	
	/**
	 * Reverses computeLines(OConditionSet): each line becomes its own FormatLogicals "expr op
	 * value", with '§' as the separator. Lines with no logical are skipped unless they hold a
	 * delta, whose logical computeLineDelta leaves null.
	 */
	static public List<FormatLogicals> computeConditions(List<LineConditionProcess> lines)
	{
		List<FormatLogicals> conds = new ArrayList<FormatLogicals>();
		
		StringBuffer sb = null;
		
		for (int i=0; i<lines.size(); i++)
		{
			LineConditionProcess line = lines.get(i);
			if (line._log == null && !(line._var instanceof OModelVarDelta))
			{
				continue;
			}
			sb = new StringBuffer();
			
			sb.append(line.getExpression("§"));
			sb.append(" ");
			sb.append(line._op.getSymbol());
			sb.append(" ");
			sb.append(line._value);
			
			conds.add(new FormatLogicals(sb.toString()));
		}
		
		return conds;
	}

	/**
	 * Joins all lines into one text, with " & " between them when moca is true and " | "
	 * otherwise. Unlike computeConditions, it does not skip lines without a logical.
	 */
	@Deprecated
	static public String computeCode(List<LineConditionProcess> lines, boolean moca)
	{
		StringBuffer codeSb =  new StringBuffer("");
		
		for (int i=0; i<lines.size(); i++)
		{
			LineConditionProcess line = lines.get(i);
			
			codeSb.append(line.getExpression("§"));

			codeSb.append(" ");
			codeSb.append(line._op.getSymbol());
			codeSb.append(" ");
			codeSb.append(String.valueOf(line._value));

			if (i+1 < lines.size())
			{
				codeSb.append(moca ? " & " : " | ");
			}
		}
			
		return codeSb.toString();
	}
}
