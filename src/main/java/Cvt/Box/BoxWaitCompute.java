/*
 * An abstract waiting box for computations. Every constructor shows the computation wait message
 * and enables the cancel button. The title is either the standard launch title or one given by the
 * caller. Subclasses supply the work through action(), which BoxWaiting runs in its background
 * thread.
 */
package Cvt.Box;

import Cvt.Res.ResCvt;

public abstract class BoxWaitCompute extends BoxWaiting {

  public BoxWaitCompute(javax.swing.JDialog parent){
    super(parent, 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH"), 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH_WAIT_LABEL"),
          true);
  }

  public BoxWaitCompute(javax.swing.JFrame parent){
    super(parent, 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH"), 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH_WAIT_LABEL"),
          true);
  }

  public BoxWaitCompute(java.awt.Window parent){
    super(parent, 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH"), 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH_WAIT_LABEL"),
          true);
  }

  public BoxWaitCompute(javax.swing.JDialog parent, String title){
    super(parent, 
          title, 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH_WAIT_LABEL"),
          true);
  }

  public BoxWaitCompute(javax.swing.JFrame parent, String title){
    super(parent, 
          title, 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH_WAIT_LABEL"),
          true);
  }

  public BoxWaitCompute(java.awt.Window parent, String title){
    super(parent, 
          title, 
          ResCvt.getString("DLG_COMPUTATION_LAUNCH_WAIT_LABEL"),
          true);
  }
}
