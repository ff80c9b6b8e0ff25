/*
 * Extends a time/value point with two derived columns, a running mean and a running integral of
 * the value over time, and exposes them next to the parent's columns through the indexed column
 * accessors. computeMeanAndSum walks a result list in order and integrates with the trapezoid rule
 * between consecutive points. On each point it stores the integral since the first point's time
 * and that integral divided by the elapsed time. Until it runs, both values stay NaN. The main
 * method builds seven sample points, runs the computation and prints them.
 */
package Computation.Case.Point;

import Computation.Case.CAResult;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;

/**

*   CAPointTimeWithAvgSum: A point with time value and the
*                          average and sum functions of this value
*
*//* ***************************************************************** */
//   CAPointTimeWithAvgSum
// ******************************************************************** */
public class CAPointTimeWithAvgSum extends CAPointTimeValue
{
/**
 * Fixed column indices for the added values. getValue, getColumnClass, getColumnName and
 * getScriptName answer these two indices themselves and pass every other index to the parent,
 * while size reports two more columns than the parent.
 */
public static final int MEAN_IDX=2;
public static final int SUM_IDX=MEAN_IDX+1;

public static final String SCRIPT_MEAN="avg";
public static final String SCRIPT_SUM="sum";

/**
 * Both stay NaN until set, so a point never passed through computeMeanAndSum reports NaN for its
 * mean and its integral.
 */
double _avg=Double.NaN;
double _sum=Double.NaN;

//------------------------------------------------------------------------
//   getTimeMean
//------------------------------------------------------------------------
public double getTimeMean() { return _avg; }

//------------------------------------------------------------------------
//   getTimeSum
//------------------------------------------------------------------------
public double getTimeSum() { return _sum; }

//------------------------------------------------------------------------
//   setTimeMean
//------------------------------------------------------------------------
public void setTimeMean(double v) { _avg=v; }

//------------------------------------------------------------------------
//   setTimeSum
//------------------------------------------------------------------------
public void setTimeSum(double v) { _sum=v; }

//------------------------------------------------------------------------
//   size
//------------------------------------------------------------------------
@Override
public int size() { return super.size()+2; }

//------------------------------------------------------------------------
//   getValue
//------------------------------------------------------------------------
@Override
public Object getValue(int i,OptionsToolsInterface tools)
{
if (i==MEAN_IDX)
	return _avg;
else
if (i==SUM_IDX)
	return _sum;
else
	return super.getValue(i,tools);
}

//------------------------------------------------------------------------
//   getColumnClass
//------------------------------------------------------------------------
@Override
public Class getColumnClass(int i)
{
if (i==MEAN_IDX)
	return Double.class;
else
if (i==SUM_IDX)
	return Double.class;
else
	return super.getColumnClass(i);
}

//------------------------------------------------------------------------
//   getColumnName
//------------------------------------------------------------------------
@Override
public String getColumnName(int i,OptionsToolsInterface tools)
{
if (i==MEAN_IDX)
	return ResCvt.getString("GLOBAL_AVERAGE");
else
if (i==SUM_IDX)
	return ResCvt.getString("GLOBAL_INTEGRAL");
else
	return super.getColumnName(i,tools);
}

//------------------------------------------------------------------------
//   getScriptName
//------------------------------------------------------------------------
@Override
public String getScriptName(int i)
{
String res=null;
switch (i)
	{
	case(MEAN_IDX):
		res=SCRIPT_MEAN;
		break;
	case(SUM_IDX):
		res=SCRIPT_SUM;
		break;
	default:
		res=super.getScriptName(i);
	}
return res;
}

//------------------------------------------------------------------------
//   toString
//------------------------------------------------------------------------
@Override
public String toString()
{
StringBuffer b=new StringBuffer();
b.append(super.toString());
b.append(" avg="); b.append(_avg);
b.append(" , sum=");  b.append(_sum);
return b.toString();
}

//------------------------------------------------------------------------
//   computeMeanAndSum
//------------------------------------------------------------------------
public static void computeMeanAndSum(CAResult<CAPointTimeWithAvgSum> list)
{
// Null or empty lists are left untouched.
if (list==null) return;
if (list.size()==0) return;

// First point
CAPointTimeWithAvgSum point0=list.get(0);
// With no elapsed time, the first point's mean is its own value and its integral is zero; a
// one-point list stops right after this.
point0.setTimeMean(point0.getValue());
point0.setTimeSum(0.);

if (list.size()==1) return;

// Compute partial integrals
double tBeg_Double_Number=point0.getTime().Float();
double sum=0.;
CAPointTimeWithAvgSum prevPoint=null;
double prevTime=tBeg_Double_Number;
double prevValue=point0.getValue();

// The first iteration only marks point0 as seen. prevPoint stays non-null afterwards, so every
// later point gets a trapezoid from the previous time and value.
for (CAPointTimeWithAvgSum point : list)
	{
	if (prevPoint==null)
		{
		prevPoint=point;
		continue;
		}

	double ptime=point.getTimeInDouble();
	double pval=point.getValue();
	// Trapezoid area between the previous and current point. With main's data (times 0, 12, 24 and
	// values 0, 1, 2), point 1 gets (0+1)/2*12=6, giving sum 6 and mean 6/12=0.5. Point 2 gets
	// (1+2)/2*12=18, giving sum 24 and mean 24/24=1.
	double pint=(prevValue+pval)/2.*(ptime-prevTime);
	sum+=pint;
	point.setTimeSum(sum);
	// The mean is the running integral over the time since the first point. A later point at the
	// first point's time gives a zero divisor, which yields NaN or infinity in double arithmetic.
	point.setTimeMean(sum/(ptime-tBeg_Double_Number));
	prevTime=ptime;
	prevValue=pval;
	}
	
}

//------------------------------------------------------------------------
//   main
//------------------------------------------------------------------------
public static void main(String argv[])
{

CAResult<CAPointTimeWithAvgSum> list=new CAResult<CAPointTimeWithAvgSum>(); 
for (int i=0;i<=6;i++)
	{
	CAPointTimeWithAvgSum point=new CAPointTimeWithAvgSum();
	// Times i*10+i%3+i%8 give 0, 12, 24, 33, 45, 57, 66, so the intervals are uneven.
	point.setTime(i*10+i%3+i%8);
	point.setValue(i);
	list.add(point);
	}

computeMeanAndSum(list);

for (CAPointTimeWithAvgSum point : list)
	{
	System.out.println(point.toString());
	}
	
}


}
