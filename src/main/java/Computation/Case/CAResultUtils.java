package Computation.Case;

import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;

import Cvt.Util.Math.CvtMath;

/**
 * Defines some generic method on {@link CAResult} to cumpute some standard result like min, mean, sum, ...
 * */
public abstract class CAResultUtils
{

	 /**
	  * compute Averange and sum on a test case result with {@link CAPointTimeWithAvgSum}
	  * @see #minValue
	  * @see #maxValue
	  * @see #sumValue
	  * @see #meanValue
	  * */
	 public static void computeAvgAndSum( CAResult testCaseResult )
	 {
	 	// Only the first point's type is checked. Every point is then cast, so all points must be
	 	// CAPointTimeWithAvgSum.
	 	final int nbPoint = testCaseResult.size(   );
	 	if( nbPoint == 0 )
	 		return;

	 	CAPoint testCaseResultPointAbstract = ( CAPoint ) testCaseResult.get( 0 );
	  	if( ! ( testCaseResultPointAbstract instanceof CAPointTimeWithAvgSum ) )
	 		return;

	 	// only one point, set 0 for all sume
	 	if( nbPoint == 1 )
	 	{
	 		// A single point spans no time, so its mean is its own value and its sum is 0.
	 		CAPointTimeWithAvgSum point = ( CAPointTimeWithAvgSum ) testCaseResultPointAbstract;
	 		point.setTimeMean( point.getValue(   ) );
	 		point.setTimeSum( 0 );
	 		return;
	 	}

	 	// the first element
	 	final double refTime =
	 		( ( CAPointTimeValue ) testCaseResultPointAbstract ).getTimeInDouble(   );

	 	// get all
	 	double sumTotal = 0;
	 	CAPointTimeWithAvgSum prevPoint = null;
	 	for( int i = 0 ; i < nbPoint ; i++ )
	 	{
	 		CAPointTimeWithAvgSum point = ( CAPointTimeWithAvgSum ) testCaseResult.get( i );

	 		// the first point, no mean
	 		if( i == 0 )
	 		{
	 			point.setTimeMean( point.getValue(   ) );
		 		point.setTimeSum( 0 );
	 		}

			// common case
			else
			{
			 	sumTotal += surfaceTrapeze( prevPoint, point );
			 	// The running mean is the running integral divided by the time since the first
			 	// point. For example, times 0 and 2 with values 1 and 3 give sum (1+3)/2*2 = 4 and
			 	// mean 4/2 = 2.
			 	double incAverage =
			 			sumTotal /
			 			( point.getTimeInDouble(   ) - refTime );
			 	point.setTimeMean( incAverage );
			 	point.setTimeSum( sumTotal );
			}

			prevPoint = point;
	 	}
	 }

	 /**
	  * Compute min on a test case result
	  * */
	 public static double minValue( CAResult testCaseResult )
	 {
	 	final int nbPoint = testCaseResult.size(   );

	 	// some basic tests
	 	if( nbPoint == 0 )
	 		return Double.NaN;
	 	// NaN means an empty result or a first point that is not a CAPointTimeValue. Later points
	 	// are cast without a check.
	 	if( ! ( testCaseResult.get( 0 ) instanceof CAPointTimeValue ) )
	 		return Double.NaN;

	 	// get all
	 	double min = Double.MAX_VALUE;
	 	for( int i = 0 ; i < nbPoint ; i++ )
	 	{
	 		CAPointTimeValue point = ( CAPointTimeValue ) testCaseResult.get( i );
	 		min = Math.min( min, point.getValue(   ) );
	 	}

	 	return min;
	 }

	 /**
	  * Compute max on a test case result
	  * */
	 public static double maxValue( CAResult testCaseResult )
	 {
	 	final int nbPoint = testCaseResult.size(   );

	 	// some basic tests
	 	if( nbPoint == 0 )
	 		return Double.NaN;
	 	if( ! ( testCaseResult.get( 0 ) instanceof CAPointTimeValue ) )
	 		return Double.NaN;

	 	// get all
	 	double max = -Double.MAX_VALUE;
	 	for( int i = 0 ; i < nbPoint ; i++ )
	 	{
	 		CAPointTimeValue point = ( CAPointTimeValue ) testCaseResult.get( i );
	 		max = Math.max( max, point.getValue(   ) );
	 	}

	 	return max;
	 }

	 /**
	  * Compute integrale on a test case result. the integral is the sum of each surface trapeze which form the curve
	  * @see #surfaceTrapeze
	  * */
	 public static double sumValue( CAResult testCaseResult )
	 {
	 	final int nbPoint = testCaseResult.size(   );

	 	// some basic tests
	 	if( nbPoint == 0 )
	 		return Double.NaN;
	 	if( ! ( testCaseResult.get( 0 ) instanceof CAPointTimeValue ) )
	 		return Double.NaN;

	 	// One point spans no time, so its integral is 0.
	 	if( nbPoint == 1 )
	 		return 0.;

	 	// get all
	 	CAPointTimeValue prevPoint = ( CAPointTimeValue ) testCaseResult.get( 0 );
	 	double total = 0;
	 	for( int i = 1 ; i < nbPoint ; i++ )
	 	{
	 		CAPointTimeValue point = ( CAPointTimeValue ) testCaseResult.get( i );
	 		total += surfaceTrapeze( prevPoint, point );
	 		prevPoint = point;
	 	}

	 	return total;
	 }

	 /**
	  * compute mean on a test case result
	  * @see #sumValue
	  * */
	 public static double meanValue( CAResult testCaseResult )
	 {
	 	final int nbPoint = testCaseResult.size(   );

	 	// some basic tests
	 	if( nbPoint == 0 )
	 		return Double.NaN;

	 	if( ! ( testCaseResult.get( 0 ) instanceof CAPointTimeValue ) )
	 		return Double.NaN;

	 	// update sumPoint
		if( nbPoint == 1 )
			return (( CAPointTimeValue )testCaseResult.get( 0 )).getValue();

	 	double startTime = (( CAPointTimeValue )testCaseResult.get( 0 )).getTimeInDouble(   );
	 	double endTime = (( CAPointTimeValue )testCaseResult.getLast(   )).getTimeInDouble(   );
	 	// Equal first and last times would divide by zero, so NaN is returned instead. For
	 	// example, integral 8 over times 1 to 5 gives mean 8/4 = 2.
	 	if( startTime == endTime )
			return Double.NaN;

		return sumValue( testCaseResult ) / ( endTime - startTime );
	 }

	 /**
	  * @returns surface under the line between point1 and point2
	  * */
	 private static double surfaceTrapeze( CAPointTimeValue point1,
	 										  CAPointTimeValue point2 )
	 {
	 	// The area under the straight line between the two points, with time as x.
	 	return CvtMath.surfaceTrapeze(
		 			point1.getTimeInDouble(   ),
		 			point1.getValue(   ),
		 			point2.getTimeInDouble(   ),
		 			point2.getValue(   ) );
	 }

}
