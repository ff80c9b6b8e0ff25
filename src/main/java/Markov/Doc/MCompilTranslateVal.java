/*
 * Value holder in which each constructor sets just one of the four public fields and leaves the
 * others at Java defaults.
 */
package Markov.Doc;

public class MCompilTranslateVal
{
	public int ival;
	public double dval;
	public String sval;
	public Object obj;
	
	public MCompilTranslateVal(int val) {
		ival = val;
	}

	public MCompilTranslateVal(double val) {
		dval = val;
	}

	public MCompilTranslateVal(String val) {
		sval = val;
	}

	public MCompilTranslateVal(Object val) {
		obj = val;
	}

	public MCompilTranslateVal() {
	}
}
