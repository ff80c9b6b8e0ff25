/*
 * Keeps a bounded list of visited objects with a cursor, for back and forward navigation. add
 * writes at the cursor, drops any entries ahead of it and evicts the oldest once capacity is
 * exceeded. getPrevious and getNext move the cursor and return the entry there, so callers check
 * hasPrevious or hasNext first. While deactivated, add does nothing; clear empties the list and
 * reactivates it.
 */
package Cvt.Util;

import java.util.LinkedList;

/**
 * Classe permettant de gérer un historique
 */
public class History {
  private LinkedList<Object> _history = new LinkedList<Object>();
  private int                _capacity;
  private int                _cursor;
  private boolean            _activation;

  public History(int capacity) {
    _capacity = capacity;
    // -1 means empty; otherwise it indexes the current entry.
    _cursor = -1;
    _activation = true;
  }

  public void add(Object el) {
    if (!_activation)
      return;

    // Comparison is by reference, so re-adding the same object does nothing, but an equal copy is
    // still added.
    if (!_history.isEmpty() && _history.getLast() == el)
      return;

    // Drops the forward branch: with A,B,C, the cursor on B and D added, C is removed, giving
    // A,B,D.
    for (int i = _history.size() - 1; i > _cursor; i--)
      _history.removeLast();
    assert (_cursor == _history.size() - 1);
    _history.add(el);
    // With capacity 3, adding a fourth entry removes the first, so the cursor stays on the last
    // entry.
    if (_history.size() > _capacity)
      _history.removeFirst();
    _cursor = _history.size() - 1;
  }

  public Object getCurrent() {
    return _history.get(_cursor);
  }

  public Object getPrevious() {
    _cursor--;
    return getCurrent();
  }

  public Object getNext() {
    _cursor++;
    return getCurrent();
  }

  public boolean hasPrevious() {
    return _cursor > 0;
  }

  public boolean hasNext() {
    return _cursor < _history.size() - 1;
  }

  public void activation(boolean activation) {
    _activation = activation;
  }

  public boolean getActivation() {
    return _activation;
  }

  public void clear() {
    _history.clear();
    _cursor = -1;
    _activation = true;
  }
}
