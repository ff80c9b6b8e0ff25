package Cvt.Bloc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Logical.DataManager;
import Cvt.Mediator;

/**
 * Classe de synchronisation entre les données logiques et graphiques d'un réseau.
 *
 */
public abstract class BlocMediator extends Mediator {

  /**
   * create a Mediator for bloc document.
   */
  public BlocMediator(Document dm,
                      GraphManager graphsMngr,
                      DataManager logicMngr,
                      boolean beginCompound) {
    // beginCompound is passed straight to Mediator. The three-argument constructor below leaves
    // this choice to Mediator's own constructor.
    super(dm, graphsMngr, logicMngr, beginCompound);
  }

  /**
   * create a Mediator for bloc document.
   */
  public BlocMediator(Document dm,
                      GraphManager graphsMngr,
                      DataManager logicMngr) {
    super(dm, graphsMngr, logicMngr);
  }

}
