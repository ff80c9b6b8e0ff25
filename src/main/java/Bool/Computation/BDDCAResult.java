/*
 * Holds a case-analysis result that adds four time statistics (min, max, mean, sum) and an
 * optional list of named scale intervals, each with a duration, to the generic CAResult. Intervals
 * are appended one at a time, or in bulk from the default PFD or PFH interval sets, and
 * sortInterval orders them by their natural ordering. getGenerics turns the statistics and
 * intervals into display values for group 0 and kind 1. It lists the intervals last-to-first when
 * their names match a default PFD or PFH set. clone and copy share the statistic objects with the
 * source but give the copy its own interval list.
 */
package Bool.Computation;

import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Courbe.GenericValue;
import Cvt.Courbe.GenericValueDouble;
import Cvt.Courbe.GenericValueDoublePercent;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.DefaultWithNamedInterval;
import Cvt.Util.Math.NamedInterval;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.RateUnit;
import Cvt.Util.Math.WithNamedIntervals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BDDCAResult<E> extends CAResult<E>
                            implements Cvt.Util.Math.WithNamedIntervals {
    
    /**
     * Created lazily on the first addInterval, so null means no interval was ever added;
     * getIntervalSize then reports 0.
     */
    private List<BDDScaleInterval> _intervals=null;
    
    public void addInterval(BDDScaleInterval interval) {
        if(_intervals==null)  _intervals=new ArrayList<BDDScaleInterval>();
        _intervals.add(interval);
    }
    
       /**
        * Copies each default PFD interval's name, bounds and inclusion flags into a new
        * BDDScaleInterval with duration 0.0. The copies are appended after any intervals already
        * present, so calling this twice stores the set twice.
        */
       public void addPFDIntervals(){
        WithNamedIntervals  pfdIntervals=DefaultWithNamedInterval.getPFDIntervals();
        for(int i=0;i<pfdIntervals.getIntervalSize();i++){
            NamedInterval tmpInterval=pfdIntervals.getInterval(i);
            addInterval( new BDDScaleInterval( tmpInterval.getName(),
                                            tmpInterval.min ,
                                            tmpInterval.max,
                                            tmpInterval.isMinIncluded,
                                            tmpInterval.isMaxIncluded,
                                            0.0)
                            );
        } 
    }
    
    /**
     * Same as addPFDIntervals, but built from the default PFH set.
     */
    public void addPFHIntervals(){
        WithNamedIntervals  pfhIntervals=DefaultWithNamedInterval.getPFHIntervals();
        for(int i=0;i<pfhIntervals.getIntervalSize();i++){
            NamedInterval tmpInterval=pfhIntervals.getInterval(i);
            addInterval( new BDDScaleInterval( tmpInterval.getName(),
                                            tmpInterval.min ,
                                            tmpInterval.max,
                                            tmpInterval.isMinIncluded,
                                            tmpInterval.isMaxIncluded,
                                            0.0)
                            );
        }
    }
    
    /**
     * True when the first n stored intervals have the same names, in the same order, as the n
     * default PFD intervals; extra stored intervals are ignored and a shorter list fails. Example:
     * with 3 defaults and 4 stored intervals whose first three names match, it returns true.
     */
    private boolean isPFDInterval(){
        WithNamedIntervals  pfdIntervals=DefaultWithNamedInterval.getPFDIntervals();
        for(int i=0;i<pfdIntervals.getIntervalSize();i++){
            NamedInterval tmpPfdInterval=pfdIntervals.getInterval(i);
            if(i>=getIntervalSize())
                return false;
            NamedInterval tmpInterval=getInterval(i);
            if(!tmpInterval.getName().equals(tmpPfdInterval.getName()))
                return false;          
        }
        return true;
    }
    
    /**
     * Same prefix-name check as isPFDInterval, made against the default PFH set.
     */
    private boolean isPFHInterval(){
        WithNamedIntervals  pfhIntervals=DefaultWithNamedInterval.getPFHIntervals();
        for(int i=0;i<pfhIntervals.getIntervalSize();i++){
            NamedInterval tmpPfhInterval=pfhIntervals.getInterval(i);
            if(i>=getIntervalSize())
                return false;
            NamedInterval tmpInterval=getInterval(i);
            if(!tmpInterval.getName().equals(tmpPfhInterval.getName()))
                return false;
        }
        return true;
    }
    
    public int getIntervalSize() {
        return _intervals==null ? 0 : _intervals.size();
    }

    public BDDScaleInterval getInterval(int i) {
        // There is no null guard on the list, so call this only when getIntervalSize() is greater
        // than 0.
        return _intervals.get(i);
    }

    public void sortInterval() {
        if(_intervals!=null)
            Collections.sort(_intervals);
    }
    
    /**
     * Each statistic starts as a fresh DefaultQuantilisableResult, so the getters return a usable
     * object until a setter replaces it.
     */
    QuantilisableResult _timeMean=new DefaultQuantilisableResult();
    QuantilisableResult _timeSum=new DefaultQuantilisableResult();
    QuantilisableResult _timeMin=new DefaultQuantilisableResult();
    QuantilisableResult _timeMax=new DefaultQuantilisableResult();

    public QuantilisableResult getTimeMean() {
        return _timeMean;
    }

    public void setTimeMean(QuantilisableResult timeMean) {
        this._timeMean = timeMean;
    }

    public QuantilisableResult getTimeSum() {
        return _timeSum;
    }

    public void setTimeSum(QuantilisableResult timeSum) {
        this._timeSum = timeSum;
    }

    public QuantilisableResult getTimeMin() {
        return _timeMin;
    }

    public void setTimeMin(QuantilisableResult timeMin) {
        this._timeMin = timeMin;
    }

    public QuantilisableResult getTimeMax() {
        return _timeMax;
    }

    public void setTimeMax(QuantilisableResult timeMax) {
        this._timeMax = timeMax;
    }
    
    @Override
    public CAResult<E> clone() {
        // Builds an empty instance and fills it through copy, so the base fields and these fields
        // are copied together.
        BDDCAResult<E> result=new BDDCAResult<E>();
        result.copy(this);
        return result;
    }
    
    @Override
    protected void copy(CAResult<E> source) {
        super.copy(source);
        BDDCAResult<E> data=(BDDCAResult<E>)source;
        // The statistic objects are shared by reference, so mutating one of them is visible in
        // both the source and the copy.
        _timeMean = data._timeMean;
        _timeSum = data._timeSum;
        _timeMin = data._timeMin;
        _timeMax = data._timeMax;
        // A new list holding the same interval objects, so adding to or sorting the copy's list
        // leaves the source's list order untouched.
        _intervals = data._intervals==null ? null : new ArrayList<BDDScaleInterval>(data._intervals);
    }
        
    /**
     * The unit comes from the first point at this index and falls back only when that unit is
     * NO_UNIT. For UFI, LBDEQ and RISK, indexes 1 and 2 default to per-hour and index 3 to no
     * unit; any other case defers to CAResult. An empty result gives NO_UNIT for every index.
     */
    public CvtUnit getUnit(int index) {
        if(size() == 0) return NoUnit.NO_UNIT;   // si vide alors unité=sans unité 
        CvtUnit u = ((CAPoint)_points.get(0)).getUnit(index);  
        if(u != NoUnit.NO_UNIT) return u;   // si différent de sans unité, on le renvoi
//      si sans unit on prend l'unité par défaut 
        
        if ( ((_computeType==BDDComputeTypes.UFI)||(_computeType==BDDComputeTypes.LBDEQ)||(_computeType==BDDComputeTypes.RISK)) && index==1) return RateUnit.HOUR_1;
            if ( ((_computeType==BDDComputeTypes.UFI)||(_computeType==BDDComputeTypes.LBDEQ)||(_computeType==BDDComputeTypes.RISK)) && index==2) return RateUnit.HOUR_1;
             if ( ((_computeType==BDDComputeTypes.UFI)||(_computeType==BDDComputeTypes.LBDEQ)||(_computeType==BDDComputeTypes.RISK)) && index==3) return NoUnit.NO_UNIT;
         
            return super.getUnit(index);
        
    }

    @Override
    public List<GenericValue> getGenerics(int groupMIf, int kind , CvtUnit unit,OptionsToolsInterface oti, CaseAnalysis ca) {
            // Only groupMIf 0 with kind 1 is built here; every other combination is handled by
            // CAResult.
            if(groupMIf==0){
                if(kind==1){
                    List<GenericValue> listGV = new ArrayList<GenericValue>();

                    // The statistics are stored in standard units and converted into the requested
                    // unit; the sum is not listed.
                    listGV.add(new GenericValueDouble("Min",unit.fromStandardValue(_timeMin.getValue()), "DLG_COURBE_COURBEDATA_GENE_MIN"));
                    listGV.add(new GenericValueDouble("Max",unit.fromStandardValue(_timeMax.getValue()), "DLG_COURBE_COURBEDATA_GENE_MAX"));
                    listGV.add(new GenericValueDouble("Mean",unit.fromStandardValue(_timeMean.getValue()) , "DLG_COURBE_COURBEDATA_GENE_MEAN"));
                    
                   if(getIntervalSize()>0){
                       // Each interval's duration is shown as a percent value, with its name used
                       // as both label and key.
                       if (isPFDInterval()||isPFHInterval()) {
                          for(int i = (getIntervalSize()-1); i >= 0; i--){                       
                            BDDScaleInterval tmpInterval=getInterval(i);
                            listGV.add(new GenericValueDoublePercent(tmpInterval.getName(), tmpInterval.getDuration(), tmpInterval.getName()));             
                          }
                       }else{
                            for(int i=0;i<getIntervalSize();i++){                             
                             BDDScaleInterval tmpInterval=getInterval(i);
                             listGV.add(new GenericValueDoublePercent(tmpInterval.getName(), tmpInterval.getDuration(), tmpInterval.getName()));                  
                            }
                       }
                    }                   
                    return listGV;
                }else{
                    return super.getGenerics(groupMIf, kind, unit, oti, ca);
                }
            }else{
                return super.getGenerics(groupMIf, kind, unit, oti, ca);
            }                                   
    }      
}
