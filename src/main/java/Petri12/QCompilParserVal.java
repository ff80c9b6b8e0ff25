/*
 * One parser value slot; each constructor sets only its own field and leaves the others at Java
 * defaults.
 */
package Petri12;

/**
 * value for Yacc
 */
public class QCompilParserVal {
	public int ival;
	public double dval;
	public String sval;
	public Object obj;
	
	public QCompilParserVal() {
	}

	public QCompilParserVal(int val) {
		ival = val;
	}

	public QCompilParserVal(double val) {
		dval = val;
	}

	public QCompilParserVal(String val) {
		sval = val;
	}

	public QCompilParserVal(Object val) {
		obj = val;
	}
}
