/*
 * A case-analysis result that also records one CATarget component. clone and copy carry that
 * target across, and toString appends it after the base text, printing "null" if it is unset.
 */
package Bool.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;

public class BDDCAResultImportanceFactor<E> extends CAResult<E> {
    private CATarget _component;
    
    public CATarget getComponent() {
        return _component; 
   }

   public void setComponent(CATarget component) {
       _component=component;
   }
    
    @Override
    public CAResult<E> clone() {
        BDDCAResultImportanceFactor<E> result=new BDDCAResultImportanceFactor<E>();
        result.copy(this);
        return result;
    }
    
    @Override
    protected void copy(CAResult<E> source) {
        super.copy(source);
        // The target is shared by reference, not cloned.
        _component=((BDDCAResultImportanceFactor<E>)source)._component;
    }
    
    @Override
    public String toString() {
        return super.toString()+String.valueOf(_component);
    }
    
}
