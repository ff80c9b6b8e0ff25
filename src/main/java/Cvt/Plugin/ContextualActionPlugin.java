package Cvt.Plugin;

import Cvt.Action.ContextualGrifAbstractAction;

import java.util.List;

/**
 * Offers popup-menu actions for one concept; a null or empty list adds nothing to the menu.
 */
public interface ContextualActionPlugin extends GRIFPlugin{   
  /**
   * Return a list of action managed on the concept
   * @param concept
   * @return
   */
  public List<ContextualGrifAbstractAction> getContextualAction(int concept);
}
