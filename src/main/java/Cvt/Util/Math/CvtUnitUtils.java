/*
 * Resolves a constant name to a TimeUnit, then to a RateUnit; any failure, including null, falls
 * back to NO_UNIT.
 */
package Cvt.Util.Math;

public abstract class CvtUnitUtils {


	public static CvtUnit getUnit(String in) {
		try {
			return TimeUnit.valueOf(in);
		} catch (Exception e) {
			try {
				return RateUnit.valueOf(in);
			} catch (Exception e2) {
				return NoUnit.NO_UNIT;
			}

		}
	}
	
	
	
}
