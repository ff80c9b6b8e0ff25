/*
 * Edit panel for acceptability records: it uses EModelTableAcceptability as its table model, the
 * generic DuplicationAction for copies, and its own add action. The add action proposes a numbered
 * default name, prompts until the name passes verifyName and is not already taken, then builds a
 * new ELogAcceptability and adds it through an undoable command.
 */
package ETree.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import ETree.Doc.ELogAcceptability;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Panel for editing acceptability in ETree
 */
public class EPanelEditAcceptability extends PanelEditLogWithUsers
{

  /**
   * Constructor
   */
  public EPanelEditAcceptability(Appl appl)
  {
    super(appl, true, false);
  }


  /**
   * @see Cvt.Tables.PanelEditLog#createModelLog()
   */
  protected void createModelLog()
  {
    m_modelLog = new EModelTableAcceptability(m_appl);
  }
  
  
  /**
   * @see Cvt.Tables.PanelEditLogWithUsers#createDuplicateAction()
   */
  protected GrifAbstractAction createDuplicateAction()
  {
    return new DuplicationAction(this);
  }

  /**
   * @see Cvt.Tables.PanelEditLog#createAddAction()
   */
  protected GrifAbstractAction createAddAction()
  {
    return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add"))
    {
      public void actionPerformed(ActionEvent e)
      {
        // With no open document the action does nothing.
        if(m_appl.getDocument() == null)
          return;

        DataManager manager = getManager();

        // The new ID is one past the last used; if the last is 4 the default name is
        // "Acceptability5".
        long id = manager.getLastID(m_modelLog.getType()) + 1;
        String name = "Acceptability" + (new Long(id)).toString();
        boolean error = true;
        // A rejected name is offered again as the dialog's default, so the user can correct it.
        while(error)
        {
          name = (String)JOptionPane.showInputDialog(m_appl,
                ResCvt.getString("DLG_CST_ADDCST_NAME"),
                ResCvt.getString("DLG_CST_ADDCST_NAME"),
                JOptionPane.QUESTION_MESSAGE, null, null, name);
          // Cancel or an empty answer leaves without adding anything.
          if((name == null) || (name.length() == 0))
            return;
          if(!manager.verifyName(m_modelLog.getType(), name))
          {
            JOptionPane.showMessageDialog(EPanelEditAcceptability.this,
                                          ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
          }
          else if(manager.findByName(m_modelLog.getType(), name) != null)
          {
            JOptionPane.showMessageDialog(EPanelEditAcceptability.this,
                                          ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
          }
          else
            error = false;
        }

        Logical initData = new ELogAcceptability();
        ((CvtLong)initData.getProperty("ID")).setValue(id);
        initData.setProperty("Name", name);
        // AutoName is turned off when the export ID differs from the name typed.
        if(!(initData.getExportID().equals(name)))
        {
          initData.setProperty("AutoName", new CvtBool(false));
        }

        // add command
        Document doc = m_appl.getDocument();
        CmdLogDataAdd dataAdd = new CmdLogDataAdd(doc, manager, m_modelLog.getType(), initData);
        // The command is run once before being pushed to the undo stack.
        dataAdd.firstdo();
        doc.addCommandUndo(dataAdd);
      }
    };
  }
}
