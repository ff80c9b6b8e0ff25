/*
 * getM(b, a) computes Γ(1+1/a)/b^(1/a), with the gamma function evaluated by a Lanczos series in
 * gamma. main prints one sample result.
 */
package Cvt.Util.Math;

public class Weibull {

    public static double getM(double b, double a) {
        double gammaNom = gamma(1+(double) 1/a);
        double bCom = Math.pow(b, (double) 1/a);
        return gammaNom / bCom;
    }

    // Gamma function using Lanczos approximation.
    public static double LANCZOS_P[] = new double[]{ 0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313, -176.61502916214059, 12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7 };
    public static double LANCZOS_G = 7;

    public static double gamma(double x) {
        if(x < 0.5) {
            // Inputs below 0.5 use the reflection formula, which recurses once into the branch for
            // values of 0.5 or more.
            return Math.PI / (Math.sin(Math.PI * x) * gamma(1 - x));
        }

        // The shift by one matches the series form, which gives Γ(x+1) for the shifted x and
        // therefore Γ of the original argument.
        x -= 1;
        double a = LANCZOS_P[ 0 ];
        double t = x + LANCZOS_G + 0.5;

        for ( int i = 1; i < LANCZOS_P.length; i++ ) {
            a += LANCZOS_P[ i ] / ( x + i );
        }

        return Math.sqrt( 2 * Math.PI ) * Math.pow( t, x + 0.5 ) * Math.exp( -t ) * a;
    }

    /**
     * main passes a1 as b and b1 as a, so it prints Γ(1+1/1.4)/0.0001498^(1/1.4).
     */
    public static void main(String[] args) {
        double a1 = 0.0001498;
        double b1 = 1.4;

        System.out.println("m("+a1+","+b1+")"+"="+getM(a1, b1));
    }
}
