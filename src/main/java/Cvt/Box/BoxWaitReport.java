/*
 * An abstract waiting box for report generation. It has a fixed title, a report wait message and a
 * cancel button; subclasses supply the work through action().
 */
package Cvt.Box;

import Cvt.Res.ResCvt;

public abstract class BoxWaitReport extends BoxWaiting {
  
  public BoxWaitReport(javax.swing.JDialog parent) {
    super(parent, 
          ResCvt.getString("DLG_WAITING_PLEASE"),
          ResCvt.getString("DLG_XSL_WAITING_REPORT"),
          true);
  }

  public BoxWaitReport(javax.swing.JFrame parent) {
    super(parent, 
          ResCvt.getString("DLG_WAITING_PLEASE"),
          ResCvt.getString("DLG_XSL_WAITING_REPORT"),
          true);
  }

  public BoxWaitReport(java.awt.Window parent) {
    super(parent, 
          ResCvt.getString("DLG_WAITING_PLEASE"),
          ResCvt.getString("DLG_XSL_WAITING_REPORT"),
          true);
  }
}
