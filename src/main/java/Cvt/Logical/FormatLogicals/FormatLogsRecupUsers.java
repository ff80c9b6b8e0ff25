package Cvt.Logical.FormatLogicals;

import java.util.Collection;

/**
 * @exclude
 * retourne les FormatLogicals uses par les logical donnees
 * arg1 : collection a remplir
 * arg2 : collection de Logical evalues
 */
public class FormatLogsRecupUsers implements FormatLogsRecupData
  {

  /**
   * Target collection supplied by init; while it is null, action collects nothing.
   */
  Collection _uses = null;

  /**
   * Adds only those FormatLogicals whose getLogicals() is not null, and returns true in every
   * case.
   */
  public boolean action(FormatLogicals logf)
    {
    if (_uses != null)
      if ((logf.getLogicals() != null)) _uses.add(logf);
    return true;
    }

  /**
   * The evals collection is ignored; only the collection to fill is kept.
   */
  public void init(Collection uses, Collection evals)
    {
    _uses = uses;
    }
  }
