/*
 * Launch action whose launchAction builds an OLaunchSimuThread from the PetroDoc given at
 * construction plus the inherited document and error box, then starts it.
 */
package Petro.Simul;

import Cvt.Box.BoxParseFileError;

import Petri12.QDoc;
import Petri12.QLaunchSimuAction;

import Petro.Doc.PetroDoc;

public class OLaunchSimuAction extends QLaunchSimuAction {

  private PetroDoc              _petroDoc;

  public OLaunchSimuAction(PetroDoc petroDoc, QDoc qDoc, BoxParseFileError boxError) {
    super( qDoc, boxError);
    _petroDoc = petroDoc;
  }

  /**
   * Lancement du thread de lancement simulator
   */
  @Override
  public void launchAction() {
    _runnable = new OLaunchSimuThread( _petroDoc, _qDoc, _boxError);
    _runnable.start();
  }

}
