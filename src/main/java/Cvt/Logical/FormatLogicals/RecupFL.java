/*
 * Adds each FormatLogicals passed to action to the collection given at construction, and always
 * returns true.
 */
package Cvt.Logical.FormatLogicals;

import java.util.Collection;

/**
 * utility class to extract format logicals
 */
public class RecupFL implements FormatLogsCompiler
  {
  private Collection<FormatLogicals> _fls;
  
  public RecupFL( Collection<FormatLogicals> FLs)
    {
    _fls = FLs;
    }
  public boolean action( FormatLogicals fl)
    {
    // Whether duplicates or nulls are kept depends on the supplied collection.
    _fls.add( fl);
    return true;
    }
  }
