/*
 * Converts model-data arguments between FormatLogicals text and LineModelData pairs of a logical
 * and an optional OModelVar. computeLines passes each "args" entry of a set that passes isCorrect
 * to computeLine, which resolves "$N" references against that entry's own logicals.
 * computeModelDatas writes lines back through getExpression, one FormatLogicals per line.
 * getCompilHelper holds a single OCompilHelper for callers.
 */
package Petro.Util.ConditionUser;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.LogProp.OModelDataSet;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("javadoc")
public class LineModelData
{
	public Logical   _log;
	public OModelVar _var;
	
	public LineModelData() {}
	
	public LineModelData(Logical log, OModelVar var)
	{
		_log = log;
		_var = var;
	}

	/**
	 * Uses the same layout as LineConditionProcess.getExpression, without the delta case: 'log',
	 * 'log§code' or 'log§aval§code', joined by sep. Other variable types give an empty string.
	 */
	private String getExpression(String sep)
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

		return sb.toString();
	}
    
	static public List<LineModelData> computeLines(OModelDataSet logProp)
	{
		List<LineModelData>     lines = new ArrayList<LineModelData>();
		
		StringBuffer sb = new StringBuffer();
		
	    // If the set fails isCorrect, no line is read and an empty list comes back.
	    if (logProp.isCorrect(sb, 0, ""))
	    {
            List<FormatLogicals> args = ((List<FormatLogicals>) logProp.getProperty("args"));
            for (FormatLogicals arg : args)
            {
                LineModelData line = computeLine(arg);
                if (line != null)
                {
                    lines.add(line);
                }
            }
         }
         
	     return lines;
	}
	
	/**
	 * Accepts "ref", "ref§var" or "ref§aval§var", where each ref is a 1-based "$N" index into
	 * cond's logicals. For "$2§$4§Q[3]" it returns logical 2 with a connector variable Q at flow
	 * index 2, read through logical 4. Empty text, an "<undef>" or detached reference, or another
	 * part count gives null.
	 */
	public static LineModelData computeLine(final FormatLogicals cond)
	{
		String exp = cond.getText();
		
		if (exp != null && !exp.isEmpty())
		{
			List<Logical>    lds  = cond.getLogicals();
		
			String strs[] = exp.split("§");
		
			if (strs.length!=1 && strs.length!=2 && strs.length!=3) {assert false; return null;}
		
			if ("<undef>".equals(strs[0]))
			{
			    return null;
			}
			
			Logical val1 = lds.get(Integer.valueOf(strs[0].split("[$]")[1])-1);
            if (cond.withDetach(val1))
            {
            	return null;
            }
			
			if (strs.length==1)
			{
				return new LineModelData(val1, null);
			}
			else
			if (strs.length==2)
			{
				OModelVarBloc var = new OModelVarBloc();
				var.setCode(strs[1]);
				return new LineModelData(val1, var);
			}
			else
			if (strs.length==3)
			{
                if ("<undef>".equals(strs[1]))
                {
                    return null;
                }
                
				Logical val12 = lds.get(Integer.valueOf(strs[1].split("[$]")[1])-1);
                if (cond.withDetach(val12))
                {
                    return null;
                }
                
				OModelVarConnect var = new OModelVarConnect();
				var.setCode(strs[2]);
				var.setAvalComponent(val12);
				return new LineModelData(val1, var);
			}
		}
		
		return null;
	}
    
    private static OCompilHelper _oCompil = null;
    
    public static OCompilHelper getCompilHelper()
    {
        // Creates the helper on the first call and reuses it afterwards.
        if (_oCompil == null)
        {
            _oCompil = new OCompilHelper();
        }
        return _oCompil;
    }

	static public List<FormatLogicals> computeModelDatas(List<LineModelData> lines)
	{
		List<FormatLogicals> logProps = new ArrayList<FormatLogicals>();
		
		String line = null;
        for (int i=0; i<lines.size(); i++)
		{
			LineModelData line0 = lines.get(i);
			
			line = line0.getExpression("§");
			
            logProps.add(new FormatLogicals(line.toString()));
		}
		
		return logProps;
	}
}
