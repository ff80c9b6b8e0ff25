/*
 * Simulation launch thread whose only override passes the MocaSimulator it is given to the
 * PetroManager of the held PetroDoc, along with the QNetManager of the inherited QDoc. That
 * manager then builds its simulator over both models, and any MocaException from that call
 * propagates to the caller.
 */
package Petro.Simul;

import Cvt.Box.BoxParseFileError;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;
import Petri12.QLaunchSimuThread;

import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;

import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

public class OLaunchSimuThread extends QLaunchSimuThread {

  private PetroDoc _petroDoc;

  public OLaunchSimuThread(PetroDoc petroDoc, QDoc qDoc, BoxParseFileError boxError) {
    super( qDoc, boxError);
    _petroDoc = petroDoc;
  }

  /**
   * Affectation du simulateur au PetroManager
   */
  @Override
  protected void affectSimulator(MocaSimulator simulator) throws MocaException {
    ((PetroManager)_petroDoc.getLogicalManager()).createSimulator( ( QNetManager)_qDoc.getLogicalManager(),
                                                                   simulator);
  }

}
