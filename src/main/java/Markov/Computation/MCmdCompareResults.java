/*
 * Compares the results of two case analyses and shows any mismatch in a modal error box. firstdo
 * pairs the targets of both analyses by name and compares their PROBA and SOJOURN results, then
 * compares the target-free EFF, UNEFF, AVAIL, UNAVAIL, LBDEQ and W results. Every comparison
 * appends to one shared StringBuffer. compareResuts lines up the points of each pair by time and
 * applies compare, a relative tolerance test, to the value and, for points that carry them, to the
 * mean and sum. The command cannot be undone, and its undo and redo do nothing.
 */
package Markov.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;

import Cvt.Box.BoxLaunchError;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class MCmdCompareResults extends Command{
	/**
	 * Reference side of each comparison: its engine ID is printed first, and compare divides by
	 * the other side's value, not this one's.
	 */
	private final MCaseAnalysis _ca;
	private final MCaseAnalysis _otherCa;
	
	public MCmdCompareResults(Document doc,MCaseAnalysis ca,MCaseAnalysis otherCa){
		super(doc);
		_ca=ca;
		_otherCa=otherCa;
	}
	
	@Override
	public void firstdo(){
		StringBuffer buf=new StringBuffer();
		
		Collection<CATarget> targets=_ca.getAllTargets(30);
		Collection<CATarget> otherTargets=_otherCa.getAllTargets(30);
		
		// The nested scan matches targets by name. If a name occurs more than once on either side,
		// each matching pair is compared and reported separately.
		for(CATarget target:targets){
			for(CATarget otherTarget:otherTargets){
				if(target.getTargetName().equals(otherTarget.getTargetName())){
					this.compareResuts(_ca.getCAResult(30,MComputeTypes.PROBA,target),
							_otherCa.getCAResult(30,MComputeTypes.PROBA,otherTarget),buf);
					
					this.compareResuts(_ca.getCAResult(30,MComputeTypes.SOJOURN,target),
							_otherCa.getCAResult(30,MComputeTypes.SOJOURN,otherTarget),buf);
					
				}
			}
		}
		
		// The system-wide measures are looked up without a target, so they are compared once,
		// after all target pairs.
		this.compareResuts(_ca.getCAResult(30,MComputeTypes.EFF),
				_otherCa.getCAResult(30,MComputeTypes.EFF),buf);
		
		this.compareResuts(_ca.getCAResult(30,MComputeTypes.UNEFF),
				_otherCa.getCAResult(30,MComputeTypes.UNEFF),buf);
		
		this.compareResuts(_ca.getCAResult(30,MComputeTypes.AVAIL),
				_otherCa.getCAResult(30,MComputeTypes.AVAIL),buf);
		
		this.compareResuts(_ca.getCAResult(30,MComputeTypes.UNAVAIL),
				_otherCa.getCAResult(30,MComputeTypes.UNAVAIL),buf);
		
		this.compareResuts(_ca.getCAResult(30,MComputeTypes.LBDEQ),
				_otherCa.getCAResult(30,MComputeTypes.LBDEQ),buf);
		
		this.compareResuts(_ca.getCAResult(30,MComputeTypes.W),
				_otherCa.getCAResult(30,MComputeTypes.W),buf);
		
		// compareResuts appends a header for every pair it compares, even when no point differs.
		// So the box opens whenever at least one pair existed on both sides, not only when values
		// differ.
		if(buf.length()>0){
			_doc.dump();
			BoxLaunchError box=BoxLaunchError.createBox(_doc.getAppl(),ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
			box.append(buf.toString());
			box.setPreferredSize(new Dimension(400,400));
			box.DoModal();
		}
	}
	
	/**
	 * A measure that either engine did not compute (its option is off) is not compared. Results
	 * carry an MComputeTypes compute type. Times are matched by exact double equality, and a time
	 * seen twice keeps its last point.
	 */
	private void compareResuts(CAResult<CAPointTimeValue> result,CAResult<CAPointTimeValue> otherResult,StringBuffer buf){
		if(result==null||otherResult==null)
			return;
		MComputeTypes computeType=(MComputeTypes)result.getComputeType();
		String targetName=result.getTarget()!=null?result.getTarget().getTargetName():null;
		
		buf.append("comparing results for "+computeType.getCode());
		if(targetName!=null){
			buf.append(" of "+targetName);
		}
		buf.append("\n\n");
		
		Map<Double,CAPointTimeValue> pointByTimes=new HashMap<Double,CAPointTimeValue>();
		for(CAPointTimeValue point:result){
			pointByTimes.put(point.getTimeInDouble(),point);
		}
		
		// Starts as every time of the first result, sorted ascending so the report lists times in
		// order.
		TreeSet<Double> times=new TreeSet<Double>(pointByTimes.keySet());//set of common times
		
		Map<Double,CAPointTimeValue> otherPointByTimes=new HashMap<Double,CAPointTimeValue>();
		for(CAPointTimeValue otherPoint:otherResult){
			double time=otherPoint.getTimeInDouble();
			if(times.contains(time)){
				otherPointByTimes.put(time,otherPoint);
			}else{
				pointByTimes.remove(time); //not common times
				times.remove(time);
			}
		}
		// Keeps only times the other result also has, so times ends as the ascending intersection
		// and every remaining time has an entry in both maps.
		times.retainAll(otherPointByTimes.keySet());
		
		// These counts are of all points in each result, not just the common ones.
		buf.append(_ca.getEngineID()+" : "+result.size()+" points.\n");
		buf.append(_otherCa.getEngineID()+" : "+otherResult.size()+" points.\n");
		buf.append("Nbre de points communs (même tps de calculs) : "+times.size()+"\n");
		
		// Each time's differences collect in tmpBuf and are copied to buf only if one was found,
		// so matching times leave no line in the report.
		for(Double time:times){
			boolean diffFound=false;
			StringBuffer tmpBuf=new StringBuffer();
			CAPointTimeValue point=pointByTimes.get(time);
			CAPointTimeValue otherPoint=otherPointByTimes.get(time);
			
			if(!compare(point.getValue(),otherPoint.getValue())){
				diffFound=true;
				tmpBuf.append("\tdifferent value [" +_ca.getEngineID()+"-"+_otherCa.getEngineID()+"]: "+point.getValue()+" - "+otherPoint.getValue()+"\n");
			}
			
			// Mean and sum are checked only when both points carry them. A pair where only one
			// side does is compared on value alone.
			if(point instanceof CAPointTimeWithAvgSum && otherPoint instanceof CAPointTimeWithAvgSum){
				CAPointTimeWithAvgSum sum=(CAPointTimeWithAvgSum)point;
				CAPointTimeWithAvgSum otherSum=(CAPointTimeWithAvgSum)otherPoint;
				
				if(!compare(sum.getTimeMean(),otherSum.getTimeMean())){
					diffFound=true;
					tmpBuf.append("\tdifferent mean "+"[" +_ca.getEngineID()+"-"+_otherCa.getEngineID()+"]: "+sum.getTimeMean()+" - "+otherSum.getTimeMean()+"\n");
				}
				
				if(!compare(sum.getTimeSum(),otherSum.getTimeSum())){
					diffFound=true;
					tmpBuf.append("\tdifferent sum "+"[" +_ca.getEngineID()+"-"+_otherCa.getEngineID()+"]: "+sum.getTimeSum()+" - "+otherSum.getTimeSum()+"\n");
				}
			}
			
			if(diffFound){
				buf.append("time "+time+" : \n");
				buf.append(tmpBuf.toString());
			}
		}
		
		buf.append("\n----------------------------------------------------------\n");
	}
	
	/**
	 * Relative test against d1. For d=1.0 and d1=1.000001 the difference is about 1e-6, under
	 * 1e-5, so they match; for d=1.0 and d1=1.1 it is about 0.09, so they differ. If d1 is 0 and d
	 * is not, the division gives infinity and the values differ, and a NaN on either side never
	 * matches.
	 */
	private boolean compare(double d,double d1){
		// The exact check first also covers both values being zero, where the division would give
		// NaN.
		if(d==d1) return true;
		
		double diff=Math.abs(((d1-d)/d1));
		return diff<1e-5;
	}

	@Override
	public boolean isUndoable() {
		return false;
	}

	@Override
	public void redo() {
	}
	
	@Override
	public void undo() {
	}
}
