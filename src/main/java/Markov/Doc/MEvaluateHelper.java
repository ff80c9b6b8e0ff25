/*
 * Evaluates an expression text to a double by running a new translator over it with the data
 * manager from setMng, then reading the double in its result value. setMng should be called first;
 * a FormatLogicals is evaluated through its text form.
 */
package Markov.Doc;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtDecimalFormat;

import java.io.StringReader;

public class MEvaluateHelper implements EvaluateHelper
{
	
	public MEvaluateHelper()  {}
	
	private DataManager _mng;
	
	
	public void setMng(DataManager d)
	{
		_mng = d;
	}

	
	 public double evaluate(FormatLogicals oFL)  
	 {
		 return evaluate(oFL.toString()) ;
	 }
	 
	 public double evaluate(String oFL)  
	   {
		 
			 CvtDecimalFormat df = new CvtDecimalFormat(1, 10);
			 MCompilTranslate oT = new MCompilTranslate(df  , _mng );
			 oT.restart(new StringReader(oFL));
			 oT.run();
			 return oT.yyval.dval;
	 
	 }
	 
}
