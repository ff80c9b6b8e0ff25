/*
 * Evaluates expressions to a double through a fresh Albizia store. It writes each needed logical
 * as an Aralia parameter declaration with its initial value and adds the expression as one more
 * parameter. It then loads that text and reads the extra parameter back. The FormatLogicals entry
 * point gathers the logicals the expression uses, while the string entry point declares every
 * constant of the current document.
 */
package Bool.Law;

import Cvt.Appl;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;

import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiParameter;
import com.total.albizia.api.AlbiStore;

import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class AlbiziaEvaluateHelper implements EvaluateHelper
    {
    /* Name of the parameter holding the evaluated expression */
    private static final String ROOT_EVAL_NAME = "RootForGrifEval007";

    @Override
    public double evaluate(FormatLogicals pFormatLog)
	{
	// The text "$1$" stands for a single constant logical, whose Value is returned directly
	// without building a store.
	if (pFormatLog.getText().equals ("$1$"))
	    {
		   // constant. no evaluation needed
	    Logical ll = pFormatLog.getLogicals().get(0);
	    assert (ll != null) && (ll instanceof LogCst);
	    return ((CvtNumber) ll.getProperty("Value")).Float();
	    }

	// Collects all dependencies
	List listLog = pFormatLog.getLogicals();
	// The TreeSet drops duplicates when several logicals share a dependency, so each one is
	// declared only once.
	TreeSet<Logical> uselessUsed = new TreeSet<Logical>();
	if (listLog != null && listLog.size() > 0)
	    {
	    Iterator jj = listLog.iterator();
	    while (jj.hasNext())
		{
		Logical ug = (Logical) jj.next();
		uselessUsed.add(ug);
		ug.findLogicalsUsed(uselessUsed);
		}
	    }
	return evaluate(pFormatLog.getFormatedText(), uselessUsed);
	}

    @Override
    public double evaluate(String engineString)
	{
	return evaluate(engineString, 
			Appl.getAppl().getDocument().getLogicalManager().logicals(DataTypes.CSTS));
	}

    /**
     * evaluate an engine String using an Albizia store
     */
    private double evaluate(String engineString, Collection<Logical> all)
	{
	StringBuffer paramsString = new StringBuffer();
	    /* Declares each Logical with its init value */

	for (Logical logUsed : all)
	    {
	    paramsString.append("set parameter ");
	    paramsString.append(logUsed.getExport());
	    paramsString.append(" ");
	    // For example, a logical exported as x with Init 0.5 and an expression E produce "set
	    // parameter x 0.5;" followed by "set parameter RootForGrifEval007 E;".
	    paramsString.append(logUsed.getProperty("Init").toString());
	    paramsString.append(";\n");
	    }
	// Creates the expression to evaluate
	paramsString.append("set parameter ");
	paramsString.append(ROOT_EVAL_NAME);
	paramsString.append(" ");
	paramsString.append(engineString);
	paramsString.append(";\n");
	AlbiStore albizia = AlbiStore.createStore();

	// A failed load and a missing result parameter both return -1.0.
	if (!albizia.loadStream(AlbiStore.Format.ARALIA,
	    new StringReader(paramsString.toString()), "TestBuffer", new AlbiErrorHandler()))
	    return -1.0;

	AlbiParameter p = albizia.getParameter(ROOT_EVAL_NAME);
	if (p == null)
	    return -1.0;

	return p.getValue();
	}
    }
