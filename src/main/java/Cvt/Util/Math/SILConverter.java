/*
 * Maps a probability value to an integer level from 0 to 4 using decade thresholds, and returns -1
 * for negative input.
 */
package Cvt.Util.Math;

public class SILConverter {

    public static int getPFDSIL(double val){
        if (val < 0)
            return -1;
        // The comparisons are strict, so exactly 1e-4 gives 3, and 5e-3 gives 2.
        if (val < Math.pow(10, -4))
            return 4;
        if (val < Math.pow(10, -3))
            return 3;
        if (val < Math.pow(10, -2))
            return 2;
        if (val < Math.pow(10, -1))
            return 1;
        return 0;
    }

    public static int getPFHSIL(double val){
        if (val < 0)
            return -1;
        // The thresholds sit four decades lower, from 1e-8 to 1e-5; e.g. 3e-7 gives 2.
        if (val < Math.pow(10, -8))
            return 4;
        if (val < Math.pow(10, -7))
            return 3;
        if (val < Math.pow(10, -6))
            return 2;
        if (val < Math.pow(10, -5))
            return 1;
        return 0;
    }
}
