/*
 * Computes a 90% confidence half-width 1.64·sigma/√n and the lower and upper bounds around a mean;
 * percent must be 90, which only an assert enforces.
 */
package Cvt.Util.Math;

public class ConfidenceInterval {
	
	public static double getIC(double sigma, long n,int percent) {
		assert percent == 90;
		return 1.64*sigma/Math.sqrt(n);
	}
	
	public static double getICBorneInf(double moyenne, double sigma, long n,int percent) {
		return moyenne-getIC(sigma,n, percent);
	}
	
	public static double getICBorneSup(double moyenne, double sigma, long n,int percent) {
		return moyenne+getIC(sigma,n,percent);
	}

}
