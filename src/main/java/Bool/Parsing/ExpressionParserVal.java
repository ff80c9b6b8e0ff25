/*
 * Holds one parser value; each constructor sets only its matching field, and the other fields keep
 * their Java defaults.
 */
package Bool.Parsing;

public class ExpressionParserVal {
	 /* attributes */
	   public int ival;
	   public double dval;
	   public String sval;
	   public Object obj;

	   /* constructors */
	   public ExpressionParserVal () {}
	   public ExpressionParserVal (int val) {ival=val;}
	   public ExpressionParserVal (double val) {dval=val;}
	   public ExpressionParserVal (String val) {sval=val;}
	   public ExpressionParserVal (Object val) {obj=val;}
}
