/*
 * Applies the LineConditionProcess parsing scheme to conditions whose left side is a single
 * reference to a logical, with no '§' variables or ite deltas. computeLine splits a line with
 * computePartCond, resolves the whole left side through getLogical, and formats the value through
 * the FormatLogicals when one is given. computeConditions writes lines back as "export op value".
 */
package Petro.Util.ConditionUser;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.LogProp.OConditionSet;

import java.util.ArrayList;
import java.util.List;

public class LineConditionUtility extends LineCondition
{
	/**
	 * Null when the reference was "<undef>", unknown or detached; computeLines keeps such lines,
	 * but computeConditions drops them.
	 */
	public Logical _log;
	public LineCondition.Op _op;
	public String _value;
	
	public LineConditionUtility(Logical log, LineCondition.Op op, String value)
	{
		_log = log;
		_op = op;
		_value = value;
	}
	
	static public List<LineConditionUtility> computeLines(OConditionSet conditionSet)
	{
		List<LineConditionUtility> lines = new ArrayList<LineConditionUtility>();
		
		List<FormatLogicals> args = ((List<FormatLogicals>) conditionSet.getProperty("args"));
		for (FormatLogicals cond: args)
		{
			LineConditionUtility line = computeLine(null, cond, cond.getText());
			if (line != null)
			{
				lines.add(line);
			}
		}
		
		return lines;
	}
    
    /**
     * Unlike the LineConditionProcess overload, this does not split the text at '&' or '|'; the
     * whole text is parsed as one line.
     */
    @Deprecated
	static public List<LineConditionUtility> computeLines(FormatLogicals cond)
	{
		List<LineConditionUtility> lines = new ArrayList<LineConditionUtility>();
		
		LineConditionUtility line = computeLine(null, cond, cond.getText());
        if (line != null)
		{
			lines.add(line);
		}
		
		return lines;
	}
    
    @SuppressWarnings("javadoc")
	static public List<LineConditionUtility> computeLines(DataManager dataManager, String exp)
    {
        List<LineConditionUtility> lines = new ArrayList<LineConditionUtility>();
        
        if (exp != null && !exp.isEmpty())
        {
            String strs[] = exp.split("[&|]");
            for (String str : strs)
            {
                LineConditionUtility line = computeLine(dataManager, null, str);
                if (line != null)
                {
                    lines.add(line);
                }
            }
        }
        
        return lines;
    }
	
	/**
	 * For "$2 >= 5" read with a FormatLogicals, the left "$2" selects the second logical and the
	 * value "5" goes through getFormatedText. A line with no operator returns null.
	 */
	private static LineConditionUtility computeLine(DataManager dataManager, FormatLogicals cond, String line)
	{
		Object o[] = computePartCond(line);
		
		if (o == null || o.length != 3) {assert false; return null;}
		
		LineCondition.Op op = (LineCondition.Op) o[1];
		String val = (String) o[2];
		val        = cond == null ? val : cond.getFormatedText(val);
		Logical val1 = getLogical(dataManager, cond, (String) o[0]);
		
		return new LineConditionUtility(val1,op,val);
	}
	
	static public List<FormatLogicals> computeConditions(List<LineConditionUtility> lines)
	{
		List<FormatLogicals> conds = new ArrayList<FormatLogicals>();
		
		for (int i=0; i<lines.size(); i++)
		{
			LineConditionUtility line = lines.get(i);
			if (line._log == null)
			{
				continue;
			}

			StringBuffer sb = new StringBuffer("");
			
			// Writes the export bare, without the quotes that LineConditionProcess puts around
			// references.
			sb.append(line._log.getExport());
			sb.append(" ");
			sb.append(line._op.getSymbol());
			sb.append(" ");
			sb.append(line._value);
			
			conds.add(new FormatLogicals(sb.toString()));
		}
		
		return conds;
	}
}
