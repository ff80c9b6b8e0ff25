/*
 * Contract for a unit: converting to and from its dimension's standard unit, converting from
 * another unit, and reporting its dimension, inverse status and symbol.
 */
package Cvt.Util.Math;

import Cvt.Util.EnumWithDesc;

public interface CvtUnit  extends EnumWithDesc{

	public boolean isStandardUnit();
	
	public double toStandardValue(double value);
	
	public double fromStandardValue(double value);
	
	public double fromValue(double value, CvtUnit valueUnit);
	
	public CvtDimension getDimension();

	public boolean isInverseUnit();
	
	public CvtUnit getNonInverseUnit();

	public String getSymbol();
	
}
