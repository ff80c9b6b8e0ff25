/*
 * Computes summary values over lists of 2D points: the extremes on each axis, the smallest
 * strictly positive coordinate, and the mean of y over the x span using the trapezoid rule. Each
 * method is an independent static that reads the list without changing it. meanTrapeze delegates
 * the area of each segment between neighbouring points to CvtMath.surfaceTrapeze.
 */
package Cvt.Util.Math;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class PointsUtility {

    public static double minY(List<Point2D> list) {
        // An empty list returns NaN rather than the Double.MAX_VALUE seed, so callers can tell "no
        // points" apart from a real value.
        if(list.size()==0) return Double.NaN;

        double min = Double.MAX_VALUE;
        for (Point2D point2D : list) {
            min = Math.min(min, point2D.getY());
        }

        return min;
    }

    public static double minX(List<Point2D> list) {
        if(list.size()==0) return Double.NaN;

        double min = Double.MAX_VALUE;
        for (Point2D point2D : list) {
            min = Math.min(min, point2D.getX());
        }

        return min;
    }

    public static double maxY(List<Point2D> list) {
        if(list.size()==0) return Double.NaN;

        // The seed is -Double.MAX_VALUE because Double.MIN_VALUE is the smallest positive double
        // and would wrongly beat every negative coordinate.
        double max = -Double.MAX_VALUE;
        for (Point2D point2D : list) {
            max = Math.max(max, point2D.getY());
        }

        return max;
    }

    public static double maxX(List<Point2D> list) {
        if(list.size()==0) return Double.NaN;

        double max = -Double.MAX_VALUE;
        for (Point2D point2D : list) {
            max = Math.max(max, point2D.getX());
        }

        return max;
    }

    public static double minPosX(List<Point2D> list) {
        // There is no empty check: zero and negative x are skipped, and if nothing is strictly
        // positive (or the list is empty), Double.MAX_VALUE comes back as the result.
        double min = Double.MAX_VALUE;
        for(int i = 0 ; i < list.size() ; i++){
            if (list.get(i).getX() > 0) {
                min = Math.min(min, list.get(i).getX());
            }
        }

        return min;
    }

    public static double minPosY(List<Point2D> list) {
        double min = Double.MAX_VALUE;
        for(int i = 0 ; i < list.size() ; i++){
            if (list.get(i).getY() > 0) {
                min = Math.min(min, list.get(i).getY());
            }
        }

        return min;
    }

	/**
	 * The span is the last x minus the first x, so the points are expected in ascending x order;
	 * the result is the summed segment areas divided by that span, e.g. total area 50 over a span
	 * of 10 gives 5.
	 */
	public static double meanTrapeze(ArrayList<Point2D> list) {
        if(list.size()==0) return Double.NaN;
		if(list.size()==1) return list.get(0).getY();
		
		double maxX = list.get(list.size()-1).getX();
		double minX = list.get(0).getX();
		
		double x = maxX - minX;
		double y = 0;

        // When the first and last x are equal, the method returns NaN instead of dividing by a
        // zero span.
        if(x==0) return Double.NaN;

        // If every y equals the first y, that value is returned directly and the area sum is
        // skipped.
        boolean constant = true;

        double val = list.get(0).getY();

        for(int i = 0 ; i < list.size()-1 ; i++){
            if(list.get(i+1).getY()!=val){
                constant = false;
                break;
            }
        }

        if(constant) return val;

		for(int i = 0 ; i < list.size()-1 ; i++){
			double ysurf = surfaceTrapeze(list.get(i), (list.get(i+1)));
			y = y + ysurf;
		}
		
		return y/x;
	}
	
	private static double surfaceTrapeze(Point2D a, Point2D b){
		return CvtMath.surfaceTrapeze(a.getX(), a.getY(), b.getX(), b.getY());
	}

}
