/*
 * Stores system cut-set points together with an unfiltered total count and a table of counts per
 * order, and exposes them as rows of a synthesis table. When the total has been set (any value but
 * -1), row 0 is "all" and row i maps to order i-1. Otherwise row i maps directly to order i.
 */
package Bool.Computation;

import Computation.Case.CAResult;

import java.util.Arrays;

public class BDDCAResultCutsOfSys extends CAResult<BDDCAPointCut> {

    private long _countWithOutFilter =-1;
    private long[] _orders;
    
    
    public void setCountWithOutFilter(long num){
        _countWithOutFilter=num;
    }
    
    public long getCountWithOutFilter(){
        return _countWithOutFilter;
    }
    
    /**
     * Grows the array to order+1 whenever it is too short, so index order always exists. Example:
     * a first call with order 3 allocates length 3, then grows it to 4. Slots that are never set
     * stay 0.
     */
    public void setNbCutsByOrders(int order,long nb){
        if(_orders==null)_orders=new long[order];
        if(_orders.length<=order){
            _orders=Arrays.copyOf(_orders, order+1);
        }
        _orders[order]=nb;
    }

    
    /**
     * Example: with the total set and an orders array of length 4, this gives 5 rows.
     */
    public int getSizeForsynthesis(){
        return     (countAllOK() ? 1 :0) +    (_orders!=null? _orders.length:0);
    }
    
    public String  getOrder(int i){
        if(i==0 &&  countAllOK())
            return "all";
        
        return String.valueOf( getIdxInOrders(i));
    }
    
    public Long getCountByOrder(int i){
        if(i==0 &&  countAllOK())
            return  _countWithOutFilter;
        
        return  _orders[  getIdxInOrders(i) ];
    }

    private int getIdxInOrders(int i) {
        return     countAllOK() ? (i-1) : i;
    }

    private boolean countAllOK() {
        return    _countWithOutFilter!=-1;
    }
    
    @Override
    protected void copy(CAResult<BDDCAPointCut> source) {
        super.copy(source);
        BDDCAResultCutsOfSys data=(BDDCAResultCutsOfSys)source;
        // The copy gets its own array, so a later setNbCutsByOrders on either object leaves the
        // other unchanged.
        _orders=data._orders==null ? null : Arrays.copyOf(data._orders, data._orders.length);
        _countWithOutFilter=data._countWithOutFilter;
    }
    
    @Override
    public CAResult<BDDCAPointCut> clone() {
        BDDCAResultCutsOfSys result=new BDDCAResultCutsOfSys();
        result.copy(this);
        return result;
    }
}
