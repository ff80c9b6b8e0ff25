package Cvt.Plugin;

import Cvt.Action.GrifAbstractAction;

/**
 * An plugin managing an action in a menubar
 */
public interface ActionPlugin extends GRIFPlugin{
    
  /**
   * The key of the action in property file  
   * @return
   */
  public String getActionKey();

  /**
   * @return The action registered under the action key
   */
  public GrifAbstractAction getAction();

}
