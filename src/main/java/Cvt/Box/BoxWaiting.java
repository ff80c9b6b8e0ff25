/*
 * Runs a task in a background thread while showing a message and an animated icon, with an
 * optional cancel button and an iconify button in place of OK. startThread launches RefreshThread,
 * which asks the subclass's action() for a StoppableAction, launches it unless a cancel came
 * first, and polls until it finishes. It then closes the dialog with an OK action. On any
 * exception it records the message, shows an error box and closes with a CANCEL action. Cancel and
 * close requests ask the running action to stop. _process and _cancelled are shared between the UI
 * and worker threads, so both are volatile.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.GBC;
import Cvt.Util.StoppableAction;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public abstract class BoxWaiting extends BoxDialogEX {
  protected Thread           _computeThread;
  protected volatile StoppableAction  _process;
  /**
   * Set by onCancel on the UI side and read by the worker under the process lock. startThread
   * resets it at each run.
   */
  private   volatile boolean _cancelled = false;
  protected JLabel           _label;
  /**
   * Created afresh at the start of each run, so getMessages needs a run to have begun.
   */
  protected StringBuffer     _errors;
  protected JPanel           panel;
  private   boolean          _hasError = false;
  protected String           _messageLbl;
  protected String           _title;
  private   final boolean    _cancelBut;

  public BoxWaiting(javax.swing.JDialog parent, String title, String msg, boolean isCancelBut) {
    super(parent);
    _messageLbl = msg;
    _title = title;
    _cancelBut = isCancelBut;
  }

  public BoxWaiting(javax.swing.JFrame parent,String title, String msg, boolean isCancelBut) {
    super(parent);
    _messageLbl = msg;
    _title = title;
    _cancelBut = isCancelBut;
  }

  public BoxWaiting(java.awt.Window parent,String title, String msg, boolean isCancelBut) {
    super(parent);
    _messageLbl = msg;
    _title = title;
    _cancelBut = isCancelBut;
  }

  public void setDefaultTitle(String title){
    _title = title;
  }
  
  public void setTitle(String title){
    super.setTitle(title);
  }

  protected void doCreate() {
    setTitle(_title);
    setSize(310, 150);
    createRefreshPanel();
    getContentPane().add(_root);
    if (CvtDesktop.getJavaVersion() >= 6)
      addButtons(true,_cancelBut,false);
    else
      addButtons(false,_cancelBut,false);
    // Making Cancel the default button means pressing Enter cancels the wait.
    if (_cancelBut) {
      JRootPane root =  SwingUtilities.getRootPane(_root);
      if (root != null)
        root.setDefaultButton(_buttonCANCEL);
    }
    centerBox();
  }
  
  /**
   * The OK slot becomes an iconify button. Its "ICONIFIED" command goes to this dialog's
   * actionPerformed.
   */
  protected JButton createButtonOK(){
    JButton iconify = new JButton(ResCvt.getString("GLOBAL_ICONIFY"));
    iconify.setActionCommand("ICONIFIED");
    iconify.addActionListener(this);
    return iconify;
  }

  protected void createRefreshPanel() {
    panel = new JPanel(new GridBagLayout());
    _label = new JLabel("");
    panel.add(_label, new GBC(0, 0).setFill(GBC.NONE).setAnchor(GBC.CENTER)
              .setWeight(100, 1000).setInsets(10, 0, 0, 0));
    JLabel l = new JLabel(new ImageIcon(Appl.getImag("wait.gif")));
    panel.add(l , new GBC(0, 1).setFill(GBC.NONE).setAnchor(GBC.CENTER)
              .setWeight(100, 1000).setInsets(5));

    _root.add(panel, BorderLayout.CENTER);
  }

  /**
   * Called from the worker thread. It stops the action, shows the collected error text in a modal
   * box, and only after that box closes does it close this dialog with a CANCEL event (1001 is
   * ActionEvent.ACTION_PERFORMED).
   */
  protected void reportError() {
    _hasError = true;
    _label.setText(ResCvt.getString("GLOBAL_ERROR"));
    if (_process != null) {
        _process.requestStop();
    }
    BoxLaunchError boxError = new BoxLaunchError(Appl.getAppl(), ResCvt.getString("GLOBAL_ERROR"));
    boxError.append(_errors.toString(), false);
    boxError.DoModal();
    actionPerformed(new ActionEvent(this,1001,"CANCEL"));
  }

  protected void success() {
    actionPerformed(new ActionEvent(this,1001,"OK"));
  }
  
  /**
   * The process is read into a local once, so the null check and the lock use the same object.
   * Locking it means a cancel cannot land between the worker's _cancelled check and launchAction.
   * If _process is still null, only the flag is set, and the worker sees it before launching.
   */
  protected void onCancel(){
    super.onCancel();
    _cancelled = true;
    StoppableAction process = _process;
    if (process != null) {
      synchronized (process) {
        process.requestStop();
      }
    }
  }
  
  /**
   * Closing the window stops the action only if it has not already finished.
   */
  protected void onClosing(){
    super.onClosing();
    if (_process != null && (! _process.isFinished()))
      _process.requestStop();
  }
  
  protected abstract StoppableAction action() throws Exception;
  
  public String getMessages() {
    return _errors.toString();
  }

  public boolean hasErrors() {
    return _hasError;
  }

  /**
   * The flag is cleared before the new thread starts, so a cancel from an earlier run does not
   * stop this one.
   */
  protected void startThread() {
    super.startThread();
    _cancelled = false;
    _computeThread = new RefreshThread();
    _computeThread.setPriority(Thread.MIN_PRIORITY);
    _computeThread.start();
  }

  public StoppableAction getAction() {
    return _process;
  }

  class RefreshThread extends Thread {

    public RefreshThread() {
      super("COMPUTEWAIT");
    }

    public void run() {
      _errors = new StringBuffer();
      _label.setText(_messageLbl);
      panel.doLayout();
      try {
        // A null action launches nothing and is reported as a success straight away.
        _process = action();
        if (_process != null) {
          synchronized (_process) {
            // A cancel received while action() was running means the action is never launched.
            if (_cancelled)
              return;
            if (! _process.isLaunched() )
              _process.launchAction();
          }
          // Polls every 100 ms. A stop request ends the wait only once the process reports that it
          // has finished.
          while(_process.isFinished()==false)
            sleep(100);
        }
        success();
      } catch (Exception e) {
        _errors.append(e.getMessage());
        Loggeur.log(e);
        reportError();
      }
    }
  }
}
