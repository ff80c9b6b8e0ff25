package Petri.Simul;

import Cvt.Appl;
import Cvt.Document;

import Petri.ApplSimul;
import Petri.Doc.PSimulator;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Abstract class to manage actions used in the Simulator
* it be registrered in a list in the Simulator to recieve events on changes
*  Actions are activated or not with the method (abstract) enable
*  no action are done at construction
*/
public abstract class PSimulAbstractAction extends GrifAbstractActionWithOption
 implements ChangeListener, PSimulListener
{
  /**
   * Kept as ApplSimul to reach getSimul, and cast to Appl to read the active document.
   */
  private ApplSimul _appl;

  /** contruct action */
  public PSimulAbstractAction(ApplSimul simul, String name, Icon icon, KeyStroke stroke)
  { super(name, icon, stroke);
    _appl = simul;
  }

  /** contruct action */
  public PSimulAbstractAction(ApplSimul simul,String name, Icon icon)
  { super(name, icon);
    _appl = simul;
  }

  /** contruct action */
  public PSimulAbstractAction(ApplSimul simul , String name)
  { super(name);
    _appl = simul;
  }

  /** action performed on the active document */
  public void actionPerformed(ActionEvent e)
  { Document doc = ((Appl)_appl).getDocument();
    // With no active document the action only beeps, so actionPerformed(doc) never receives a null
    // document.
    if (doc==null) Toolkit.getDefaultToolkit().beep(); else  actionPerformed(doc);
   }

  /** action performed on the document doc */
  protected abstract void actionPerformed(Document doc);

  /** method invoked by the controler : should refresh the enable method */
  public void stateChanged(ChangeEvent event)
  { enable(_appl.getSimul().getSimul());
  }

 /*------------------------------------------------------------
 ** methods implements from PSimulListener
 ------------------------------------------------------------*/
 public void simulChange(PSimulator sim)
 {  enable(sim);
 }
  /**
   * Every simulator event only recomputes the enabled state; the instantaneous flag of a backward
   * move is ignored.
   */
  public void simulBackward(PSimulator sim,boolean instantaneous)
 {  enable(sim);
 }
 public void simulForward(PSimulator sim)
 {  enable(sim);
 }
  public void simulStopped(PSimulator sim)
 {  enable(sim);
 }

 /** should implements the enable method with the simul has parameter; the graph may be null : you must test it */
 protected abstract void enable(PSimulator sim);

}
