/*
 * Formats doubles with a dot decimal separator, switching to scientific notation when the
 * magnitude is above 10^limit or below 0.1^limit; precision caps the fraction digits of both
 * patterns.
 */
package Cvt.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CvtDecimalFormat {
	
	protected int _limit;
	
	protected DecimalFormat number;
	protected DecimalFormat scienc;
	
	public CvtDecimalFormat(){
		this(6, 6);
	}
	
	public CvtDecimalFormat(int limit, int precision){
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		
		number = new DecimalFormat("0.##", symbols);
		scienc = new DecimalFormat("0.#E0", symbols);
		
		setLimit(limit);
		setPrecision(precision);
	}
	
	public void setLimit(int limit){
		this._limit = limit;
	}
	
	public int getLimit(){
		return _limit;
	}
	
	/**
	 * With precision 6, 0.12345678901234568 prints as 0.123457.
	 */
	public void setPrecision(int precision){
		number.setMaximumFractionDigits(precision);
		scienc.setMaximumFractionDigits(precision);
	}
	
	public int getPrecision(){
		return number.getMaximumFractionDigits();
	}
	
	public String format(double number){
		
		double value = number;
		// The sign is dropped only for the range test; with limit 3, 100000.0 prints 1E5, 0.0001
		// prints 1E-4 and -1.0 prints -1.
		if(value < 0) {
			value *= -1.0;
		}
		
		// Zero is tested first because it would otherwise fall below 0.1^limit and print in
		// scientific form.
		if(value == 0.0) {
			return this.number.format(number);
		} else if((value > Math.pow(10, _limit) || (value < Math.pow(0.1, _limit)))) {
			// Valeur hors des limites : notation scientifique
			return this.scienc.format(number);
		}
		
		return this.number.format(number);
	}
	
	public static void main(String[] args){
		CvtDecimalFormat d = new CvtDecimalFormat(3, 6);
		
		System.out.println(d.format(0.0));
		System.out.println(d.format(-0.0));
		System.out.println(d.format(0.0001));
		System.out.println(d.format(0.001));
		System.out.println(d.format(-1.0));
		System.out.println(d.format(100.0));
		System.out.println(d.format(100000.0));
		System.out.println(d.format(0.12345678901234568));
		System.out.println(d.format(10000.123456789011));
		System.out.println(d.format(0.000000012345678901234567));
		System.out.println(d.format(0.0012345678901234567));
		
		System.exit(0);
	}
	
}
