package Cvt.Plugin;

import Cvt.Action.GrifAbstractAction;
import Cvt.Tables.CvtJXTableLog;

/**
 * Plugin that manage the menu which contains the editor.
 * 
 *
 */
public interface LogicalActionPlugin extends ActionPlugin{
  
  /**
   * True when this plugin's editor applies to the given concept.
   */
  public boolean manageLogical(int concept);

  public GrifAbstractAction getLogicalAction(CvtJXTableLog source);

}
