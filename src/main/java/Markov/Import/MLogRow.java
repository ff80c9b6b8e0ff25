/*
 * One transition row: source state, target point, probability, and the current and previous error
 * flags.
 */
package Markov.Import;

public class MLogRow {
  public int _beg;
  public int _end;
  public double _prb;
  public boolean _err;
  public boolean _oErr;

  public MLogRow(int idx) { _end = idx; _beg = idx; _prb = 1.0; _err = false; }
  public MLogRow(MLogRow src) { _beg = src._beg; _end = src._end; _prb = src._prb; _err = src._err; _oErr = _err; }
}
