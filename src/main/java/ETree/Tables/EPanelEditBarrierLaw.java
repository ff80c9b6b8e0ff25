/*
 * Edit panel for barrier-law records with a barrier icon, an EModelTableBarrierLaw table model and
 * generic duplication. Its add action follows the same prompt loop as the other edit panels: a
 * numbered default name, re-prompting while the name fails verifyName or is already used, then an
 * undoable add. A new barrier also receives a copy of the document's default law when the document
 * options enable it. The edit action runs an ECmdEditBarrierLaw on the selected row and records it
 * for undo.
 */
package ETree.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import ETree.Cmd.ECmdEditBarrierLaw;
import ETree.Doc.ELogBarrierLaw;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Panel for editing barrier law in ETree
 */
public class EPanelEditBarrierLaw extends PanelEditLogWithUsers
{

  /**
   * Constructor
   */
  public EPanelEditBarrierLaw(Appl appl)
  {
    super(appl, true, false, true);
    // Sets the panel's icon after the base constructor has run.
    _icon = ResIcon.getIcon("barrier_on");
  }

  protected  void createModelLog()
  {
    m_modelLog = new EModelTableBarrierLaw(m_appl);
  }
  
  protected GrifAbstractAction createDuplicateAction()
  {
    return new DuplicationAction(this);
  }

  protected GrifAbstractAction createAddAction()
  {
    return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add"))
    {
      public void actionPerformed(ActionEvent e)
      {
        if(m_appl.getDocument() == null)
          return;

        DataManager manager = getManager();

        // If the last ID is 4, the new one is 5 and the default name "Barrier5".
        long id = manager.getLastID(m_modelLog.getType()) + 1;
        String name = "Barrier" + (new Long(id)).toString();
        boolean error = true;
        // A rejected name is offered again as the dialog's default; cancel or an empty answer ends
        // the action with nothing added.
        while(error)
        {
          name = (String)JOptionPane.showInputDialog(m_appl,
                ResCvt.getString("DLG_CST_ADDCST_NAME"),
                ResCvt.getString("DLG_CST_ADDCST_NAME"),
                JOptionPane.QUESTION_MESSAGE, null, null, name);
          if((name == null) || (name.length() == 0))
            return;
          if(!manager.verifyName(m_modelLog.getType(), name))
          {
            JOptionPane.showMessageDialog(EPanelEditBarrierLaw.this,
                                          ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
          }
          else if(manager.findByName(m_modelLog.getType(), name) != null)
          {
            JOptionPane.showMessageDialog(EPanelEditBarrierLaw.this,
                                          ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
          }
          else
            error = false;
        }

        Logical initiatorCst = new ELogBarrierLaw();
        ((CvtLong)initiatorCst.getProperty("ID")).setValue(id);
        initiatorCst.setProperty("Name", name);
        // AutoName is turned off when the export ID differs from the name typed.
        if(!(initiatorCst.getExportID().equals(name)))
        {
          initiatorCst.setProperty("AutoName", new CvtBool(false));
        }
        Document doc = m_appl.getDocument();
        // The "Law.Default.Used" option under "Barrier" decides whether a default law is applied;
        // it is cast to Boolean, so it must hold one.
        if(((Boolean)doc.getDocOptions().getProperty("Barrier","Law.Default.Used")).booleanValue())
        {
          // The default law is cloned so the new barrier gets its own object rather than the
          // options' one.
          initiatorCst.setProperty("Law",((Law)doc.getDocOptions().getProperty("Barrier","Law.Default")).clone());
        }


        // add command
        CmdLogDataAdd dataAdd = new CmdLogDataAdd(doc, manager, m_modelLog.getType(), initiatorCst);
        // Run once, then pushed to the undo stack.
        dataAdd.firstdo();
        doc.addCommandUndo(dataAdd);
      }
    };
  }
  
  protected GrifAbstractAction createEditAction()
  {
    return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER"))
    {
      public void actionPerformed(ActionEvent e)
      {
        Document doc = m_appl.getDocument();
        if(doc == null)
          return;

        Logical value = getSelectedLog();
        if(value == null)
        {
          // With no selected row the action only beeps.
          Toolkit.getDefaultToolkit().beep();
          return;
        }
        // The selected row is cast to ELogBarrierLaw; the command is run, then recorded for undo.
        ECmdEditBarrierLaw cmd = new ECmdEditBarrierLaw(doc, (ELogBarrierLaw)value);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    };

  }

}
