/*
 * Resolves the references and splits the lines used by the condition parsers in this package.
 * computePartCond breaks a line into left side, operator and value. getLogical turns a left-side
 * reference into a Logical, either by name through a DataManager or by "$N" index into a
 * FormatLogicals. toMocaCode quotes identifiers for output.
 */
package Petro.Util.ConditionUser;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.EnumWithDesc;

import java.util.List;
import java.util.regex.Pattern;

public abstract class LineCondition
{
	/**
	 * Lists the comparison operators a line may use; getDesc pads the symbol with two spaces for
	 * display. Declaration order matters to computePartCond, which keeps the first operator found
	 * at a given position.
	 */
	static
	public
	enum Op implements EnumWithDesc {
		SUPEQ ("DLG_FILTER_COMPARE_GREATERTHAN_OREQUALS", ">="),
		INFEQ ("DLG_FILTER_COMPARE_SMALLERTHAN_OREQUALS", "<="),
		SUP   ("DLG_FILTER_COMPARE_GREATERTHAN", ">"),
		INF   ("DLG_FILTER_COMPARE_SMALLERTHAN", "<"),
		EQ    ("DLG_FILTER_COMPARE_EQUALS", "=="),
		NEQ   ("DLG_FILTER_COMPARE_NOTEQUALS", "!=");
		private String _descKey;
		private String _symbol;

		private Op(String descKey, String symbol) { _descKey = descKey; _symbol = symbol; }

		@Override
		public String getDesc()   { return "  "+getSymbol(); }
		public String getSymbol() { return _symbol; }

		@Override
		public EnumWithDesc[] getValues() { return values(); }
	}

    protected static Logical getLogical(DataManager dataManager, FormatLogicals cond, String cod)
    {
        // "<undef>" marks an unset reference and resolves to null.
        if ("<undef>".equals(cod))
        {
            return null;
        }
        else
        if (cond == null)
        {
        	// Without a FormatLogicals, cod is a name looked up among blocs first, then among
        	// connectors; the result is null if neither holds it.
        	Logical logical = dataManager.findByName(DataTypes.BLOCS, cod);
        	if (logical == null)
        	{
        		logical = dataManager.findByName(DataTypes.CONNECTORS, cod);
        	}
            
            return logical;
        }
        else
        {
    		List<Logical> logicals = cond.getLogicals();
            
            if (logicals == null || logicals.isEmpty())
            {
            	return null;
            }
            
            // With a FormatLogicals, cod is a reference such as "$3": the number after the first
            // '$' is a 1-based index into cond's logicals, so "$3" gives element 2; a detached
            // logical yields null.
            Logical logical = logicals.get(Integer.valueOf(cod.split("[$]")[1])-1);
            if (cond.withDetach(logical))
            {
            	return null;
            }
            else
            {
                return logical;
            }
        }
    }

	// Splits the line at the rightmost comparison operator: { left part, operator, right part }
	static public Object[] computePartCond(String line)
	{
		int posop = -1;
		Op op = null;
		
		for (Op op0 : Op.values())
		{
			int p = line.lastIndexOf(op0.getSymbol());
			// The strict comparison keeps the earlier enum constant on a tie. In "a >= 3", both
			// ">=" and ">" are found at index 2, so SUPEQ wins, leaving left "a" and right "3". A
			// line with no operator gives null.
			if (posop < p)
			{
				op = op0;
				posop = p;
			}
		}
		
		if (posop < 0)
		{
			return null;
		}
		else
		{
			Object o[] = new Object[3];
			o[0] = line.substring(0, posop).trim();
			o[1] = op;
			o[2] = line.substring(posop+op.getSymbol().length(), line.length()).trim();
			return o;
		}
	}
    
	/**
	 * Matches identifiers that start with a letter and continue with letters, digits, '_' or '§'.
	 */
	private static Pattern _simpleIdentifierPattern = Pattern.compile("([A-Za-z][A-Za-z0-9_§]*)");
	
	/**
	 * Quotes every such identifier, so "P§T >= 2" becomes "'P§T' >= 2"; tokens starting with a
	 * digit, such as numbers, stay bare.
	 */
	public static String toMocaCode(String code)
	{
		return _simpleIdentifierPattern.matcher(code).replaceAll("'$1'");
	}
}
