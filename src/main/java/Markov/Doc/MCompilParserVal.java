package Markov.Doc;

/**
 * Holder for a parser semantic value; each constructor sets only one field, and the others keep
 * the Java defaults 0, 0.0 or null.
 */
public class MCompilParserVal 
{
	    /**
	     * Semantic value of a parser token or production.
	     */
	    public int ival;
	    /**
	     * Nothing records which field was filled; readers must know it from the token or
	     * production.
	     */
	    public double dval;
	    public String sval;
	    public Object obj;

	    /**
	     * Constructor to create an object with uninitialized value
	     */
	    public MCompilParserVal()
	    {
	    	
	    }
	    /**
	     * Constructor to create an object containing an int value.
	     *
	     * @see #ival
	     */
	    public MCompilParserVal(int val)
	    {
	        ival = val;
	    }

	    /**
	     * Constructor to create an object containing a double value.
	     *
	     * @see #dval
	     */
	    public MCompilParserVal(double val)
	    {
	        dval = val;
	    }

	    /**
	     * Constructor to create an object containing a String value.
	     *
	     * @see #sval
	     */
	    public MCompilParserVal(String val)
	    {
	        sval = val;
	    }

	    /**
	     * Constructor to create an object containing a semantic value not as
	     * a primitive type.
	     *
	     * @see #obj
	     */
	    public MCompilParserVal(Object val)
	    {
	        obj = val;
	    }

}
