/*
 * Chains several iterators into one that returns every element of the first, then of the second,
 * and so on. hasNext and next both skip exhausted iterators by moving _currentItIdx forward, and
 * the index never moves back. remove is not supported and throws. The demo in main prints 1, 2, 3,
 * 5, 6, 7, 8, 9, 10.
 */
package Cvt.Util;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/*_____________________________________________________________________________
 * 
 *  Iterator /  gestion d'une liste   
 *____________________________________________________________________________*/
public class IteratorList<T> implements Iterator<T>{
  private final Iterator[]      _iterators;
  /**
   * Index of the first iterator that may still have elements; it equals the array length once all
   * are exhausted.
   */
  private int                   _currentItIdx;

  public IteratorList(Iterator...its){
    _iterators = its;
    _currentItIdx = 0;
  }

  public IteratorList(List<Iterator> its){
    _iterators = its.toArray(new Iterator[0]);
    _currentItIdx = 0;
  }

  public boolean hasNext() {
    // Empty iterators in the middle are skipped, so a chain of empty, [1], empty gives just 1.
    while(_currentItIdx < _iterators.length && ! _iterators[_currentItIdx].hasNext())
      _currentItIdx++;
    return _currentItIdx < _iterators.length;
  }

  public T next() {
    while( _currentItIdx < _iterators.length && ! _iterators[_currentItIdx].hasNext() )
      _currentItIdx++;
    return (T) _iterators[_currentItIdx].next();
  }

  public void remove() {
    throw new NoSuchElementException();
  }

  public static void main(String...args){
    Iterator it1=Arrays.asList(1,2,3).iterator() ;
    Iterator it2=Arrays.asList(5,6,7,8).iterator() ;
    Iterator it3=Arrays.asList(9,10).iterator() ;

    IteratorList it = new IteratorList(it1,it2,it3);
    while(it.hasNext()){
      System.out.println(it.next());
    }

  }
}
