package Cvt.Util;

import Cvt.Res.ResCvt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * <B>description :</B>
 * <em>
 * Format a number using the print format Digits. The digits has two modes : Standard and scientific.
 * If the (absolute) number to print is inferior to a value given by setScientificBeginLimit or
 * superior to a value given by the setScientificEndLimit methods, the number will be
 * displayed in scientific format.
 * </em>
 */
public class DigitsFormater extends NumberFormat  implements CvtCloneable{

	/**
	 * The key in the option lsit where this object will be stored.
	 * @see OptionsList
	 */
	public static final String PROP_KEY = "Digits";
	/**
	 * Ressource ID of this option 
	 */
	public static final String PROP_ID = "Format";
	
	
	
	

	
	
	
	
	/**
	 * <em>True</em> to use the Java Double.tostring() methods to format numbers, <em>False</em> to
	 * use the DigitsFormater algorithm 
	 */
	private boolean _useJavaFormat = false;
	
	
	
	
	
	/**
	 * The formating tool for the simple format. Each time an option has been set, the
	 * formaters must be rebuild.
	 */
	private DecimalFormat _simpleDF = null;
	
	/**
	 * The formating tool for the scientific used when the number is too small or too big. Each time 
	 * an option has been set, the formaters must be rebuild.
	 */
	private DecimalFormat _scientifDF = null;
	
	/**
	 * The upper limit value of the standard display mode. A number superior to this value will be 
	 * displayed with the scientific mode.
	 */
	private double _limiteHauteSimpleScientif = 10.;
	
	/**
	 * The lower limit value of the standard display mode. A number inferior to this value will be 
	 * displayed with the scientific mode.
	 */
	private double _limiteBasseSimpleScientif = 0.1;
	
	/**
	 * The number of numbers (numbers 0 to 9) to print before the separator. If there is more numbers
	 * to print than the _nbAvantVirgule value they wont be truncated, if there is less, there is two
	 * possible behaviour :
	 * If _avantOptionnel is false the printed format will complete this value with 0's,
	 * otherwise it displays nothing.
	 */
	private int _nbAvantVirgule = 1;
	
	/**
	 *The number of numbers (numbers 0 to 9) to print after the separator. If there is more numbers
	 * to print than the _nbApresVirgule value they will be rounded, if there is less, there is two
	 * possible behaviour :
	 * If _apresOptionnel is false the printed format will complete this value with 0's,
	 * otherwise it displays nothing.
	 */
	private int _nbApresVirgule = 4;
	
	/**
	 * Defines the behaviour if there is less numbers to print before the separator than requiered.
	 * False will make the printed format complete with 0's, True the printed format will completed 
	 * with nothing.
	 */
	private boolean _avantOptionnel = false;
	
	/**
	 * Defines the behaviour if there is less numbers to print after the separator than requiered.
	 * False will make the printed format complete with 0's, True the printed format will completed 
	 * with nothing.
	 */
	private boolean _apresOptionnel = true;
	
	/**
	 * Under this value there is no escape the format return a ZERO display independantly to the
	 * scientific format.
	 */
	private double _zeroLimit = Math.pow( 10, -16);
	
	
	/**
	 * Builds both formatters at once, so formatValue works straight away. Every field other than
	 * the two limits keeps its default: 1 digit before the point, 4 optional digits after, and a
	 * zero limit of 1E-16.
	 */
	public DigitsFormater(double limiteBasse, double limiteHaute){
		_limiteBasseSimpleScientif = limiteBasse;
		_limiteHauteSimpleScientif = limiteHaute;
		reconstructDF();
	}
	
	/**
	 * Build a new DigitsFormater with the default contructor parameters of this Class.
	 */
	public DigitsFormater(){
		reconstructDF();
	}
	
	/**
	 * Just reconstructs all the format tools.
	 */
	public void reconstructDF(){
		// The setters only store fields. The two DecimalFormat objects pick up new digit counts or
		// optional flags only when this method runs again.
		reconstructScientifDF();
		reconstructSimpleDF();
	}
	
	/**
	 * The default constructor builds formatters from the default settings. They must be rebuilt
	 * after the fields are copied, or the clone would print with the default pattern.
	 */
	public DigitsFormater clone(){
		DigitsFormater df = new DigitsFormater();
		
		df._useJavaFormat = this._useJavaFormat;
		df._zeroLimit = this._zeroLimit;
		df._limiteHauteSimpleScientif = this._limiteHauteSimpleScientif;
		df._limiteBasseSimpleScientif = this._limiteBasseSimpleScientif;
		df._nbAvantVirgule = this._nbAvantVirgule;
		df._nbApresVirgule = this._nbApresVirgule;
		df._avantOptionnel = this._avantOptionnel;
		df._apresOptionnel = this._apresOptionnel;

		df.reconstructDF();
		
		return df;
	}
	
	/**
	 * Compares the settings only, never the DecimalFormat objects built from them. The double
	 * fields are compared with ==.
	 */
	public boolean equals(Object o){
		if(o == null)
			return false;
		if(this == o)
			return true;
		if(this.getClass() != o.getClass())
			return false;
		
		DigitsFormater df = (DigitsFormater) o;
		
		return (df._apresOptionnel == _apresOptionnel
				&& df._avantOptionnel == _avantOptionnel
				&& df._useJavaFormat == _useJavaFormat
				&& df._limiteBasseSimpleScientif == _limiteBasseSimpleScientif
				&& df._limiteHauteSimpleScientif == _limiteHauteSimpleScientif
				&& df._nbApresVirgule == _nbApresVirgule
				&& df._nbAvantVirgule == _nbAvantVirgule 
				&& df._zeroLimit == _zeroLimit);
	}
	
	/**
	 * Reconstructs the digit format parser used in the scientifc format of this DigitsFormater.
	 * Since the DigitsFormater nows the number of digits to siplay before and after the separator and
	 * weither each of this numbers are optionnal or not, this method will construct a DecimalFormat
	 * NumberFormat using the String object used to contruct a DecimalFormat object.
	 */
	private void reconstructScientifDF(){
		// With the defaults (1 mandatory digit before, 4 optional after) the pattern is
		// "0.####E0". With it, 12345 prints as "1.2345E4" and 0.05 prints as "5E-2".
		StringBuffer pattern = new StringBuffer();
		
		for(int i = 0; i < _nbAvantVirgule; i++)
			pattern.append((_avantOptionnel?"#":"0"));
		pattern.append(".");
		if(_nbApresVirgule > 0)
			for(int i = 0; i < _nbApresVirgule; i++)
				pattern.append((_apresOptionnel?"#":"0"));
		pattern.append("E0");
				
		_scientifDF = new DecimalFormat(pattern.toString());
		DecimalFormatSymbols dfs = _scientifDF.getDecimalFormatSymbols();
		
		//Always put the symbol point to write the digits (no more to use
		//the user JVM symbol to put a decimal point in an XML file or an Export file ...
		dfs.setDecimalSeparator('.');
		// getDecimalFormatSymbols returns a copy, so the changed separator only takes effect once
		// the symbols are set back.
		_scientifDF.setDecimalFormatSymbols(dfs);

		// The point is dropped when no fraction digit is printed. For example, 2.0 gives "2" with
		// optional fraction digits.
		_scientifDF.setDecimalSeparatorAlwaysShown(false);
	}
	
	
	/**
	 * Reconstructs the digit format parser used in the non-scientifc format of this DigitsFormater.
	 * Since the DigitsFormater nows the number of digits to siplay before and after the separator and
	 * weither each of this numbers are optionnal or not, this method will construct a DecimalFormat
	 * NumberFormat using the String object used to contruct a DecimalFormat object.
	 */
	private void reconstructSimpleDF(){
		// Same digit part as the scientific pattern, without the exponent. The defaults give
		// "0.####", so 1.5 prints as "1.5". With the leading digit optional ("#.####"), 0.15
		// prints as ".15".
		StringBuffer pattern = new StringBuffer();
		
		for(int i = 0; i < _nbAvantVirgule; i++)
			pattern.append((_avantOptionnel?"#":"0"));
		pattern.append(".");
		if(_nbApresVirgule > 0)
			for(int i = 0; i < _nbApresVirgule; i++)
				pattern.append((_apresOptionnel?"#":"0"));
				
		_simpleDF = new DecimalFormat(pattern.toString());
		
		DecimalFormatSymbols dfs = _simpleDF.getDecimalFormatSymbols();
		
		//Always put the symbol point to write the digits (no more to use
		//the user JVM symbol to put a decimal point in an XML file or an Export file ...
		dfs.setDecimalSeparator('.');
		_simpleDF.setDecimalFormatSymbols(dfs);
		
		_simpleDF.setDecimalSeparatorAlwaysShown(false);
	}

	/**
	 * Write this object to an XML taged string. This taged XML string is constructed in reference
	 * to the readFromXML() rules : each configured value will be seprated with a SPACE (' '). All
	 * data will be written without any name indication, so the reading mast be made with the same
	 * order as the writing.
	 * <br>The order of data appeareance :
	 * <ol>
	 * <li> _limiteHauteSimpleScientif
	 * <li> _limiteBasseSimpleScientif
	 * <li> _nbAvantVirgule
	 * <li> _nbApresVirgule
	 * <li> _avantOptionnel
	 * <li> _apresOptionnel
	 * <li> _zeroLimit
	 * </ol>
	 * 
	 * @return, the XML string of this object 
	 */
	public String writeToXML(){
		// The field order must match readFromXML exactly. The defaults give "10.0 0.1 1 4 false
		// true 1.0E-16". _useJavaFormat is not written.
		StringBuffer xml = new StringBuffer();
		
		
		xml.append(String.valueOf(_limiteHauteSimpleScientif));
		xml.append(" ");
		xml.append(String.valueOf(_limiteBasseSimpleScientif));
		xml.append(" ");
		xml.append(String.valueOf(_nbAvantVirgule));
		xml.append(" ");
		xml.append(String.valueOf(_nbApresVirgule));
		xml.append(" ");
		xml.append(String.valueOf(_avantOptionnel));
		xml.append(" ");
		xml.append(String.valueOf(_apresOptionnel));
		xml.append(" ");
		xml.append(String.valueOf(_zeroLimit));
		
		return xml.toString();
	}
	
	/**
	 * Configure this object thanks to the given string.
	 * @see writeToXML() for the data order and re-write rules.
	 * 
	 * @param xml, the string from witch the Object wil set internal values 
	 */
	public void readFromXML(String xml){
		// Tokens are read by position only. The string must hold at least six space-separated
		// values in writeToXML order.
		StringTokenizer tenum = new StringTokenizer(xml, " ");
		
		
		// On a bad or missing token the error is only printed and nothing is thrown. Fields parsed
		// before the failure keep their new values, and the rest keep their previous ones.
		try{
			_limiteHauteSimpleScientif = Double.parseDouble(tenum.nextToken());
			_limiteBasseSimpleScientif = Double.parseDouble(tenum.nextToken());
			_nbAvantVirgule = Integer.parseInt(tenum.nextToken());
			_nbApresVirgule = Integer.parseInt(tenum.nextToken());
			// parseBoolean never throws. Any token other than "true" (in any case) gives false.
			_avantOptionnel = Boolean.parseBoolean(tenum.nextToken());
			_apresOptionnel = Boolean.parseBoolean(tenum.nextToken());
			// The zero limit is optional, so a six-value string is accepted and the current
			// _zeroLimit is kept.
			if(tenum.hasMoreTokens())
				_zeroLimit = Double.parseDouble(tenum.nextToken());
		}catch(NumberFormatException nfe){
			System.err.println("Invalid Digits Format");
		}catch(NoSuchElementException nsee){
			System.err.println("Invalid Digits Format");
		}
		
		// Runs even after a parse error, so the formatters always match whatever fields were set.
		reconstructDF();
	}
	
	/**
	 * Order matters. Zero and tiny values come first. NaN fails every < comparison, so it falls
	 * past the zero-limit test to its own branch. The java-format flag is checked only after these
	 * cases. With the defaults, 0.05 and 10 go scientific, while 0.1 and 9.99 stay simple.
	 */
	public String formatValue(double value) {
		String stringValue;
		
		// -0.0 == 0d is true, so negative zero also prints "0".
		if(value == 0d)
			stringValue = "0";
		else if(Math.abs(value) < _zeroLimit)
			stringValue = "0";
		else if(Double.isNaN(value))
			stringValue = Double.toString(value);
		else if(Double.isInfinite(value) || value == Double.MAX_VALUE){
			StringBuffer sb = new StringBuffer();
			
			// The sign comes from the value. Double.MAX_VALUE therefore gets "+" and the infinity
			// symbol.
			sb.append(value < 0? "-":"+");
			sb.append(ResCvt.getString("GLOBAL_INFINITY_SYMBOL"));
			stringValue = sb.toString();
		}
		else if(_useJavaFormat){
			stringValue = Double.toString(value);
		}else
			if(Math.abs(value) < _limiteBasseSimpleScientif
					|| Math.abs(value) >= _limiteHauteSimpleScientif)
				stringValue = _scientifDF.format(value);
			else
				stringValue = _simpleDF.format(value);
		
		
		return stringValue;
	}

	/**
	 * @param digits The digitsAfterSeparator to set.
	 */
	public void setDigitsAfterSeparator(int digits) {
		// The new digit count is used only after reconstructDF is called.
		this._nbApresVirgule = digits;
	}
	
	/**
	 * @param digits The digitsBeforeSeparator to set.
	 */
	public void setDigitsBeforeSeparator(int digits) {
		this._nbAvantVirgule = digits;
	}
	
	/**
	 * @param optional The digitsBeforeOptional to set.
	 */
	public void setDigitsBeforeSeparatorOptional(boolean optional) {
		this._avantOptionnel = optional;
	}
	
	/**
	 * @param optional The digitsAfterOptional to set.
	 */
	public void setDigitsAfterSeparatorOptional(boolean optional) {
		this._apresOptionnel = optional;
	}
	
	
	/**
	 * @return Returns the limiteHauteSimpleScientif.
	 */
	public double getLimiteHauteSimpleScientif() {
		return _limiteHauteSimpleScientif;
	}
	/**
	 * @return Returns the limiteBasseSimpleScientif.
	 */
	public double getLimiteBasseSimpleScientif() {
		return _limiteBasseSimpleScientif;
	}
	
	/**
	 * @return Returns the digitsAfterOptional.
	 */
	public boolean isApresOptionnel() {
		return _apresOptionnel;
	}
	/**
	 * @return Returns the digitsBeforeOptional.
	 */
	public boolean isAvantOptionnel() {
		return _avantOptionnel;
	}
	/**
	 * @return Returns the digitsAfterSeparator.
	 */
	public int getNbApresVirgule() {
		return _nbApresVirgule;
	}
	/**
	 * @return Returns the digitsBeforeSeparator.
	 */
	public int getNbAvantVirgule() {
		return _nbAvantVirgule;
	}
	/**
	 * @return Returns the useJavaFormat.
	 */
	public boolean isUsedJavaFormat() {
		return _useJavaFormat;
	}
	
	/**
	 * @param limite The limiteHauteSimpleScientif to set.
	 */
	public void setScientificEndLimit(double limite) {
		// The limits, the zero limit and the java-format flag are read directly by formatValue.
		// They take effect without reconstructDF.
		this._limiteHauteSimpleScientif = limite;
	}
	
	/**
	 * @param limiteBasse The limiteBasseSimpleScientif to set.
	 */
	public void setScientificBeginLimit(double limiteBasse) {
		this._limiteBasseSimpleScientif = limiteBasse;
	}
	
	/**
	 * @param useJavaFormat The useJavaFormat to set.
	 */
	public void setUseJavaFormat(boolean useJavaFormat) {
		this._useJavaFormat = useJavaFormat;
	}
	
	/**
	 * @return Returns the zeroLimit.
	 */
	public double getZeroLimit() {
		return _zeroLimit;
	}
	/**
	 * @param limit The _zeroLimit to set.
	 */
	public void setZeroLimit(double limit) {
		this._zeroLimit = limit;
	}
	
	/**
	 * An external testing method.
	 */
	public static void main(String[] args) {
		DigitsFormater df = new DigitsFormater();
		
		// With both limits negative, Math.abs(value) is never below the begin limit and always at
		// or above the end limit. Every non-zero value is therefore printed in scientific form.
		df.setScientificBeginLimit(-100000);
		df.setScientificEndLimit(-100000);
		df.setDigitsBeforeSeparator(1);
		df.setDigitsBeforeSeparatorOptional(true);
		df.reconstructDF();
		
		System.out.println(df.formatValue(0.01));
		System.out.println(df.formatValue(0.1));
		System.out.println(df.formatValue(0.001));
		System.out.println(df.formatValue(0.0001));
		System.out.println(df.formatValue(0.00001));
		System.out.println(df.formatValue(0.000001));
		System.out.println(df.formatValue(0.15));
		System.out.println(df.formatValue(1));
		System.out.println(df.formatValue(1.5));
		System.out.println(df.formatValue(10));
		System.out.println(df.formatValue(10.5));
		System.out.println(df.formatValue(30.5));
		System.out.println(df.formatValue(80.5));
		System.out.println(df.formatValue(100));
		System.out.println(df.formatValue(100.5));
	}

	/**
	 * Appends the formatted value to the end of toAppendTo.
	 */
	public StringBuffer format(double number, StringBuffer toAppendTo,
			FieldPosition pos) {
		return toAppendTo.append(this.formatValue(number));
	}

	/**
	 * The long is widened to double, so values beyond 2^53 can lose their low digits.
	 */
	public StringBuffer format(long number, StringBuffer toAppendTo,
			FieldPosition pos) {
		return toAppendTo.append(this.formatValue(number));
	}

	public Number parse(String source, ParsePosition parsePosition) {
		try{
			Number n = new Double(source.substring(parsePosition.getIndex()));
			parsePosition.setIndex(source.length());
			return n;
			
		}catch(NumberFormatException nfe){
			return -1;
		}
	}
	
	/**
	 * Gives the same space-separated string as writeToXML, so it can be passed back to
	 * readFromXML.
	 */
	public String toString(){
		return writeToXML();
	}
}
