package Bool.Doc;

import Cvt.Option.OptionsToolsInterface;

import java.util.List;

/**
 *
 * <p>Title: DagVariable</p>
 *
 * <p>Description: Une variable entrant dans la  composition d'un DAG</p>
 *
 */

public interface DagVariable {

  public void flagDAGChildren(long flag, boolean flagValue, OptionsToolsInterface attr);

  public void flagDAGParent(long flag, boolean flagValue, boolean includeGates);

  public boolean isBooleanSonOfRef(DagVariable ex, List<Object> lFound);

  /**
   * Name written in printed DAG statements and used as the key for computation connections.
   */
  public String getVariableName();

}
