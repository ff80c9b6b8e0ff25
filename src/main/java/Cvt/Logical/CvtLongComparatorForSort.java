/*
 * Sorts CvtLong row keys by looking up each key's logical in a ModelTableLog and ordering those
 * logicals with a wrapped comparator. When the reverse flag is set, every result is negated.
 */
package Cvt.Logical;

import Cvt.Tables.ModelTableLog;
import Cvt.Util.CvtLong;

import java.util.Comparator;

public class CvtLongComparatorForSort implements Comparator {
    
    private Comparator _logComparator;
    private ModelTableLog _modelTable;
    private boolean _reverse;
    
    public CvtLongComparatorForSort (Comparator logComparator, ModelTableLog modelTable,boolean reverseOfComparator) {
        assert logComparator!=null;
        _logComparator=logComparator;
        _modelTable=modelTable;
        _reverse=reverseOfComparator;
    }
    
    public int compare (Object cv1  , Object cv2 ) {
        int res=_logComparator.compare (_modelTable.getLogical (((CvtLong)cv1).Int()) 
            , _modelTable.getLogical (((CvtLong)cv2).Int()) );
        if (_reverse) return -res; else return res;
    }
    
    /**
     * Returns a comparator that works on logicals directly and gives the same order as this
     * sorter. When reversed, it swaps the arguments instead of negating, so the caller gets the
     * reversed order.
     */
    public Comparator getOriginalcomparator () {
        if (!_reverse) return _logComparator;
        else return new Comparator () {
            public int compare (Object cv1  , Object cv2 ) {
                return _logComparator.compare ( cv2, cv1 );
            }
        };
    }
}
