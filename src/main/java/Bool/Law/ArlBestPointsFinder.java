package Bool.Law;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Law.ParamFile;
import Cvt.Law.ParamNamed;
import Cvt.Logical.Logical;

import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

/** Class to reserves best plot points for arborescences evaluation.
 */
public class ArlBestPointsFinder
{
    /** float error tolerance*/
    public static final double EPSILON = Math.pow(10, -9 );
    
    /* Number of points reserved per MTTF */
    public static final double NB_PT_PER_MTTF = 30;
    /** Number of points reserved between MTTF and 10 MTTF */
    public static final double NB_PT_BETWEEN_MTTF_AND_10_MTTF = 20;
    /** Number of points reserved per MTTR */
    public static final double NB_PT_PER_MTTR = 20;
    /** Number of points to test for unknown law */
    public static final double NB_PT_FOR_UNKNOWN_LAW = 200;
    /** Number of points to test for mean or freq */
    public static final double NB_PT_FOR_MEAN_OR_FREQ = 200;
    
    /** Add a significant set of points for standard evaluation (NB_PT_PER_MTTF + discontinuity points)
     * @param bestPoints set of best points of this law
     * @param timeMax the max time evaluated (future evaluation)
     * @param isUp true if this law corresponds to a normal state (up)
     */
    public static void addBestPoints( Logical logical, Set<Double> bestPoints,
                                      double timeMax, boolean isUp, boolean isNrr, boolean isComponent )
    {
        // Logicals without a "Law" property get no points at all, not even 0 or timeMax.
        Law law = (Law) logical.getProperty( "Law" );
        if (law != null)
        {
            // 0 is added first so cleanForbidenTimeValue can remove it again for a Gamma law with
            // n below 1.
            bestPoints.add( 0d ); // temps not evaluated
            bestPoints.addAll( getBestNormalPoints( law, timeMax, isUp, isNrr, isComponent ) );
            bestPoints.addAll( getDiscontinuityPoints( law, timeMax ) ); // ensure discontinuity points (of nrr laws) in best points cache.
            bestPoints.add( timeMax );
        }
    }

    /** Clean set of point form forbidded time value (ex: GammaLaw(x,y) -> x>=1).
     * @param logical the logical to compute
     * @param bestPoints the set of points already generated
     * @param timeMax the max time evaluated (future evaluation)     
     */
    public static void cleanForbidenTimeValue(Logical logical, Set<Double> bestPoints, double timeMax )
    {
        Law law = (Law) logical.getProperty( "Law" );
        if (law == null)
            return;
        
        switch( law.getID() )
        {
            case 3 : // Gamma law: Param 0 in (x,z) is alpha, Param 1 in P(x,z) is n
                // When time 0 is removed here, getBestNormalPoints has already added small
                // positive times near 0 in its place.
                if (law.getParamAt(1).getDoubleValue(getEvaluator()) < 1)
                    bestPoints.remove( 0d );
        }
    }

    /** Add a significant set of points for standard evaluation (NB_PT_PER_MTTF + discontinuity points ) 
     * @param law the law to compute
     * @param timeMax the max time evaluated (future evaluation)
     * @param isUp true if this law corresponds to a normal state (up)
     */
    private static SortedSet<Double> getBestNormalPoints(Law law, Double timeMax,
                                                         boolean isUp, boolean isNrr, boolean isComponent)
    {
        SortedSet<Double> ret = new TreeSet<Double>();
        // IDs not listed here fall through to the regular grid after the switch.
        switch (law.getID())
        {
            // Default values
            case 0:                                  // law not defined
            case 7:                                  // user law (not always a law)
            case 9:                                  // sure defect or failure
            case 19:                                 // infinit law
            case 23:                                 // Gaussian Law (a bit lazy)
                return ret;
            
            case 1:  // Param 0 is the mean
                double mean = law.getParamAt( 0 ).getDoubleValue( getEvaluator() );
                // A zero mean would make the frequency 1/0, so no points are produced.
                if (mean == 0)
                    return ret;
                addPointsOfFailure( ret, 1.0 / mean, 0, timeMax, isUp, isNrr, isComponent );
                return ret;

            // component characteristics law
            case 2: // Param 2 is the MTTR
                // MTTR is preferred and MTTF is used only when MTTR is 0. If both are 0 the set
                // stays empty.
                double mttr = law.getParamAt( 2 ).getDoubleValue( getEvaluator() );
                if (mttr != 0)
                    addPointsOfFailure( ret, 1/mttr, 0, timeMax, isUp, isNrr, isComponent);
                else
                {   // 0 mttr, take MTTF.
                    double mttf = law.getParamAt( 1 ).getDoubleValue( getEvaluator() );
                    if (mttf != 0)
                        addPointsOfFailure( ret, 1/mttf, 0, timeMax, isUp, isNrr, isComponent);
                }
                return ret;
                
            case 3: // Gamma law
                double alpha = law.getParamAt( 0 ).getDoubleValue( getEvaluator() );
                double n = law.getParamAt( 1 ).getDoubleValue( getEvaluator() );
                double x0 = law.getParamAt( 2 ).getDoubleValue( getEvaluator() );
                SortedSet<Double> ret0 = new TreeSet<Double>();
                double order = order( alpha );
                // Example: alpha 0.003 and n 2 give order 0.01, so limit is x0 + 0.01 * 10^0.5,
                // about x0 + 0.0316, unless timeMax is smaller.
                double limit = Math.min( x0+order*Math.pow(10,1/n), timeMax.doubleValue() );
                double prev = x0;
                // Produces up to 100 evenly spaced points starting at x0; limit itself is not
                // included.
                for (int i=0;i<100;i++)
                {
                    ret0.add( prev );
                    double pt = prev + (limit - x0) / 100.0;
                    if (pt == prev) { break; }
                    prev = pt;
                }                
                // These points cover times very close to 0 across many orders of magnitude.
                if (n < 1)
                {   // Adds points for infinit (and avoid computation error)
                    ret0.add( Math.pow(10, -300.0 ) );
                    ret0.add( Math.pow(10, -100.0 ) );
                    ret0.add( Math.pow(10, -10.0 ) );
                    ret0.add( Math.pow(10, -1.0 ) );
                    ret0.add( 1.0 );
                }
                return ret0;
           
            case 4:
            case 24: // TPC
                return getBestNormalPointsTPC(
                    law.getParamAt( 0 ).getDoubleValue( getEvaluator() ), // freq 
                    law.getParamAt( 1 ).getDoubleValue( getEvaluator() ), // Tech 
                    law.getParamAt( 2 ).getDoubleValue( getEvaluator() ), // introduction duration of perturbation
                    law.getParamAt( 3 ).getDoubleValue( getEvaluator() ), // TP
                    law.getParamAt( 4 ).getDoubleValue( getEvaluator() ), // Tdet
                    law.getParamAt( 6 ).getDoubleValue( getEvaluator() ), // Ttest
                    (int) law.getParamAt( 7 ).getDoubleValue( getEvaluator() ), // Ndet 
                    timeMax, isUp, isNrr, isComponent );
                    
            case 6: // TPS
                return getBestNormalPointsTPC(
                    law.getParamAt( 0 ).getDoubleValue( getEvaluator() ), // freq
                    0, // Tech
                    0, // introduction duration of perturbation
                    law.getParamAt( 1 ).getDoubleValue( getEvaluator() ), // TP
                    law.getParamAt( 2 ).getDoubleValue( getEvaluator() ), // Tdet
                    0, // Ttest
                    0, // Ndet 
                    timeMax, isUp, isNrr, isComponent);
                    
            case 20: // TPE
                return getBestNormalPointsTPC(
                    law.getParamAt( 0 ).getDoubleValue( getEvaluator() ), // freq
                    0, // Tech
                    law.getParamAt( 1 ).getDoubleValue( getEvaluator() ), // introduction duration of perturbation
                    law.getParamAt( 2 ).getDoubleValue( getEvaluator() ), // TP
                    law.getParamAt( 3 ).getDoubleValue( getEvaluator() ),// Tdet
                    0, // Ttest
                    0, // Ndet 
                    timeMax, isUp, isNrr, isComponent);

            case 25: // piecewise exponential law
                SortedSet<Double> ret1 = new TreeSet<Double>(); 
                ParamNamed pn1 = (ParamNamed) law.getParamAt( 0 );
                StringTokenizer st1 = new StringTokenizer( pn1.toString(), "," );

                // find increasing time points
                try
                {
                    // The parameter text is a comma list: one leading token, then triples of time,
                    // slope coefficient and initial defect. Only the times are kept.
                    st1.nextToken(); // do not consider initial point
                    while (st1.hasMoreElements())
                    {
                        // A non-numeric token or an incomplete triple ends the scan through the
                        // catch below. Points parsed so far are kept.
                        Double time = new Double(st1.nextToken());
                        ret1.add( time );
                        st1.nextToken(); // consider coefficient of slope
                        st1.nextToken(); // consider initial defect at this time
                    }
                }
                catch (Exception e) { }
                return ret1;
                
            case 26: // law read from a file
                SortedSet<Double> ret2 = new TreeSet<Double>(); 
                ParamFile pn2 = (ParamFile) law.getParamAt( 0 );
                StringTokenizer st2 = new StringTokenizer( pn2.getEngineString(), "," );

                // find increasing time points
                try
                {
                    // Same triple layout as the piecewise law, but without a leading token.
                    while (st2.hasMoreElements())
                    {
                        Double time = new Double(st2.nextToken());
                        ret2.add( time );
                        st2.nextToken(); // consider coefficient of slope
                        st2.nextToken(); // consider initial defect at this time
                    }
                }
                catch (Exception e) { }
                return ret2;
        }

        // Default regular points
        double stepTime = timeMax / NB_PT_FOR_UNKNOWN_LAW;
        // Example: timeMax 1000 gives 5, 10, ..., 995. 0 and timeMax are left to addBestPoints.
        double time = stepTime;
        SortedSet<Double> lastParList = new TreeSet<Double>();
        while (time < timeMax)
        {
            lastParList.add( time );
            double nextTime = time + stepTime;
            if (nextTime == time )
                break;
            time = nextTime;
        }
        return lastParList;
    }
    
    /** Get points reserved for monotonous failure law (not NRR, singular discontinuity). Dynamic laws are not considered here.
     */
    public static void addPointsOfFailure( SortedSet<Double> bestPointsCache, double freq, double from, double to, 
                                        boolean isUp, boolean isNrr, boolean isComponent )
    {
        // Example: freq 0.004 gives ordr 0.01. Points are spaced 0.01/30 up to from + 0.01, then
        // 0.0045 up to from + 0.1, each range capped by to.
        double ordr = order( freq );
        // Without repetition
        double stepTime = ordr / NB_PT_PER_MTTF;
        double time = from;
        double max = Math.min( to, from + ordr );
        while (time < max)
        {
            bestPointsCache.add( time );
            double nextTime = time + stepTime;
            // Stops when the step is lost in rounding or is zero; without this check the loop
            // would never end.
            if (nextTime == time )
                break;
            time = nextTime;
        } 

        // The second loop continues from where the first stopped, so the two ranges join without a
        // gap.
        stepTime = ordr * 9 / NB_PT_BETWEEN_MTTF_AND_10_MTTF;
        max = Math.min( to, from + ordr*10 );
        while (time <= max)
        {
            bestPointsCache.add( time );
            double nextTime = time + stepTime;
            if (nextTime == time )
                break;
            time = nextTime;
        }        
        // to is always included, even if the loops stopped short of it.
        bestPointsCache.add( to );
    }
    
    /** Returns the power of ten given by the ceiling of log10 of the value.
     */
    private static double order( double value )
    {
        // Example: order(0.004) is 0.01 and order(250) is 1000. Exact powers of ten map to
        // themselves.
        return Math.pow( 10, Math.ceil( Math.log10( value ) ) );
    }

    /** Generate a set of regularly spaced points.
     */
    public static void addStandardPoints(Set<Double> bestPointsCache, double timeMax)
    {
   	// Produces NB_PT_FOR_UNKNOWN_LAW + 1 points from 0 to timeMax. For 1000 that is 0, 5, ...,
   	// 1000.
   	double stepTime = timeMax / NB_PT_FOR_UNKNOWN_LAW;
        double time = 0d;
        for (int nn=0; nn<=NB_PT_FOR_UNKNOWN_LAW; nn++)
        {
            bestPointsCache.add( time );
            time += stepTime;
        }        
    }
    
    public static SortedSet<Double> getBestNormalPointsTPC(double freq, double det, double d, double delta_TP,
            double Tdet, double Ttest, int nDet, double timeMax, boolean isUp, boolean isNrr, boolean isComponent)
    {
        SortedSet<Double> ret = new TreeSet<Double>(); 
        // A zero frequency would divide by zero below, so an empty set is returned.
        if (freq == 0)
        	return ret;
        double lastP = 0;
        
        // points of failure for each segments
        addPointsOfFailure( ret, 1.0 / freq, 0, Math.min( Tdet, timeMax ), isUp, isNrr, isComponent );
        // The first segment runs from 0 to Tdet, and each later one starts Ttest into its period.
        // delta_TP must be positive while Tdet is below timeMax, or this loop and the loops below
        // never end.
        for (int ll=0; Tdet + ll * delta_TP < timeMax; ll++)
        {
            addPointsOfFailure( ret, 1.0 / freq, Tdet + ll * delta_TP + Ttest, 
                    Math.min( Tdet + (ll+1) * delta_TP, timeMax ), isUp, isNrr, isComponent );
        }
            
        // points of detection, between start and start+Ttest
        if ((nDet != 0) && (Ttest != 0) && (det != 0))
        {
            // Ttest is truncated to int before dividing. Example: Ttest 24.5 and det 0.1 give 24 /
            // order(10) = 2.4, so 2 points, with a minimum of 1.
            int nPointOfDet = (int) Math.max( 1, (int) Ttest / order( 1/det ) );
            for (int ll = 0; Tdet + ll*delta_TP < timeMax; ll++)
            {
                double start = Tdet + ll*delta_TP;
                for (int pp=1; pp<=nPointOfDet; pp++)
                {
                    double pt = (start + pp * Ttest / nPointOfDet);
                    if (pt == lastP)
                    	break;
                    lastP = pt;
                    ret.add( pt );
                }
                // Every point reached in each period is kept, up to start + Ttest,
                // unless a repeated value stopped the loop earlier.
                ret.add( lastP );
            }
        }
        
        // checker points, from start+Ttest up to 10 times the order of 1/d
        if (d != 0 && d != Double.MAX_VALUE)
        {
            // Each period gets NB_PT_BETWEEN_MTTF_AND_10_MTTF steps over at most 10 * order(1/d)
            // after the test. Example: d 0.5 gives order 10, so the span is at most 100.
            int nbCheckerPoint = (int)  NB_PT_BETWEEN_MTTF_AND_10_MTTF;
            double orderTest = order( 1.0 / d ); 
            for (int ll = 0; Tdet + ll*delta_TP < timeMax; ll++)
            {            
                double start = Tdet + ll*delta_TP + Ttest;
                double end = Tdet + (ll+1)*delta_TP;
                end = Math.min( end, start + 10 * orderTest );
                double stepCheckerPoint = (end - start) / nbCheckerPoint;

                // to avoid infinite loop: check previous date
                double prev = start;
                // Points also stop at timeMax, even if the period runs past it.
                while (prev < end && prev < timeMax)
                {
                    ret.add( prev );
                    double time = prev + stepCheckerPoint;
                    if (time == prev)
                        break;
                    prev = time;
                }
            }
        }
        return ret;
    }

    /** Get discontinuity points of the law: called for nrr law in order to assure presence of discontinuity points.
     */
    private static SortedSet<Double> getDiscontinuityPoints( Law law, Double timeMax )
    {
        switch (law.getID())
        {
            case 19:  // Param 0 is the freq, or the MTTF
                double mean = law.getParamAt( 0 ).getDoubleValue( getEvaluator() );
                SortedSet<Double> ret1 = new TreeSet<Double>(); 
                // For law 19, param 0 is the single discontinuity point.
                ret1.add( mean ); // mean is the discontinuity point (law is 0 before, the law is inf. after)
                return ret1;
            case 4:
            case 24: // TPC
                return getDiscontinuityPointsTPC( law, timeMax );
            case 6: // TPS
                return getDiscontinuityPointsTPS( law, timeMax );
            case 20: // TPE
                return getDiscontinuityPointsTPE( law, timeMax );
            default:   
                return new TreeSet<Double>(); // empty
        }
    }
    
   
    private static SortedSet<Double> getDiscontinuityPointsTPS( Law law, Double timeMax )
    {
        return getDiscontinuityPointsTPSTPE( 
            law.getParamAt( 1 ).getDoubleValue( getEvaluator() ), // TP
            law.getParamAt( 2 ).getDoubleValue( getEvaluator() ), // Tdet
            timeMax );  
    }
    
    private static SortedSet<Double> getDiscontinuityPointsTPE( Law law, Double timeMax )
    {
        return getDiscontinuityPointsTPSTPE( 
            law.getParamAt( 2 ).getDoubleValue( getEvaluator() ), // TP
            law.getParamAt( 3 ).getDoubleValue( getEvaluator() ), // Tdet
            timeMax );
    }
    
    private static SortedSet<Double> getDiscontinuityPointsTPC( Law law, Double timeMax )
    {
        return getDiscontinuityPointsTPC( law.getParamAt( 3 ).getDoubleValue( getEvaluator() ), // TP, 
            law.getParamAt( 4 ).getDoubleValue( getEvaluator() ), // Tdet, 
            law.getParamAt( 6 ).getDoubleValue( getEvaluator() ), // Ttest, 
            timeMax );
    }
    
    public static SortedSet<Double> getDiscontinuityPointsTPSTPE( double TP, double Tdet, double timeMax )
    {
        SortedSet<Double> ret = new TreeSet<Double>(); 
        // Each Tdet + k * TP up to timeMax is added with its neighbouring doubles, so both sides
        // of the jump are sampled. TP must be positive, or the loop never ends.
        for (double value=Tdet; value <= timeMax; value += TP )
        {
            // No predecessor is added at or below 0, and no successor at timeMax.
            if (value > 0)
                ret.add( Math.nextAfter( value, -Double.MAX_VALUE ) );
            ret.add( value ); // insure discontinuity point in best POints cache.
            if (value < timeMax)
                ret.add( Math.nextUp( value ) );
        }
        return ret;
    }

    public static SortedSet<Double> getDiscontinuityPointsTPC( double TP, double Tdet, double Ndet, double timeMax )
    {   
        SortedSet<Double> ret = new TreeSet<Double>(); 
        for (double value=Tdet; value <= timeMax; value += TP )
        {
            if (value > 0)
                ret.add( Math.nextAfter( value, -Double.MAX_VALUE ) );
            ret.add( value ); // insure discontinuity point in best POints cache.
            // Unlike the TPS/TPE version, the successor is added even at timeMax.
            ret.add( Math.nextUp( value ) );
            // The same three points are added at value + Ndet when that still lies within timeMax.
            if (Ndet > 0 && value + Ndet<= timeMax)
            {
                ret.add( Math.nextAfter( value+Ndet, -Double.MAX_VALUE ) );
                ret.add( value + Ndet ); // insure discontinuity point in best POints cache.
                ret.add( Math.nextUp( value+Ndet ) );
            }
        }                
        return ret;
    }
    

    private static EvaluateHelper getEvaluator( )
    {
        return ArlLawManager.getEvaluator();
    }
    
    
    /** Prints the standard points of a sample time range */
    public static void main( String[] args )
    {
        TreeSet<Double> bestPoints = new TreeSet<Double>();
        addStandardPoints( bestPoints, 1000 );
        System.out.println( bestPoints.toString() );
    }

}
