/*
 * Edit panel for consequence records, built on EModelTableConsequence with generic duplication and
 * a script column edit action. createActions adds two toolbar entries: one opening the coefficient
 * matrix frame, and one for creating consequences from sequences, fetched from the application's
 * shared action registry under the same key. The add action prompts for a unique, valid name, then
 * adds the consequence and updates its coefficients as two commands grouped in one CmdArray, which
 * is the only entry pushed to the undo stack. The edit action runs an ECmdEditConsequence on the
 * selected row.
 */
package ETree.Tables;

import Bool.Tables.EditScriptColumnAction;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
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

import ETree.Cmd.ECmdEditConsequence;
import ETree.Cmd.ECmdUpdateConsequenceCoeff;
import ETree.Doc.ELogConsequence;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Panel for editing consequences in ETree
 */
public class EPanelEditConsequence extends PanelEditLogWithUsers
{

  /**
   * Constructor
   */
  public EPanelEditConsequence(Appl appl)
  {
    super(appl, true, false, true);
  }


  /**
   * @see Cvt.Tables.PanelEditLog#createModelLog()
   */
  protected void createModelLog()
  {
    m_modelLog = new EModelTableConsequence(m_appl);
  }
  
  protected GrifAbstractAction createDuplicateAction()
  {
    return new DuplicationAction(this);
  }

  protected GrifAbstractAction createResultColEditAction()
  {
    return new EditScriptColumnAction(this);
  }

  
  /**
   * Keys into _actionsMap; ACTION_CREATE_FROM_SEQ is also the name used to look the action up in
   * the application.
   */
  protected final String ACTION_EDIT_COEFF = "EditCoeff";
  protected final String ACTION_CREATE_FROM_SEQ = "createCsqFromSeq";

  protected void createActions()
  {
    // Base actions are created first so these two are added to the same map.
    super.createActions();
    _actionsMap.put(ACTION_EDIT_COEFF, createMatrixCoeffEditAction());
    // This action is not built here but taken from the application-wide registry by key.
    _actionsMap.put(ACTION_CREATE_FROM_SEQ, (GrifAbstractAction)Appl.getAppl().getAction(
            ACTION_CREATE_FROM_SEQ));
  }
  
  
  protected void addMidActions(JToolBar bar)
  {
    super.addMidActions(bar);
    // The two extra buttons come after the base class's middle actions.
    bar.add(createButton(_actionsMap.get(ACTION_EDIT_COEFF)));
    bar.add(createButton(_actionsMap.get(ACTION_CREATE_FROM_SEQ)));

  }


  protected GrifAbstractAction createMatrixCoeffEditAction()
  {
    return new GrifAbstractAction("MENU_DATA_AND_COMPUTE_MATRIXCOEFF", ResIcon.getIcon("matrixCoeffEdition"))
    {
      public void actionPerformed(ActionEvent e)
      {
        if(m_appl.getDocument() == null)
          return;
        // Opens the frame registered under "MENU_NET_COEFFS" when a document is open.
        Appl.getAppl().displayFrame("MENU_NET_COEFFS");
      }
    };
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
        if(m_appl.getDocument() == null)
          return;

        DataManager manager = getManager();

        // If the last ID is 4, the new one is 5 and the default name "Consequence5".
        long id = manager.getLastID(m_modelLog.getType()) + 1;
        String name = "Consequence" + (new Long(id)).toString();
        boolean error = true;
        while(error)
        {
          name = (String)JOptionPane.showInputDialog(m_appl,
                ResCvt.getString("DLG_CST_ADDCST_NAME"),
                ResCvt.getString("DLG_CST_ADDCST_NAME"),
                JOptionPane.QUESTION_MESSAGE, null, null, name);
          // Cancel or an empty answer ends the action with nothing added.
          if((name == null) || (name.length() == 0))
            return;
          if(!manager.verifyName(m_modelLog.getType(), name))
          {
            JOptionPane.showMessageDialog(EPanelEditConsequence.this,
                                          ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
          }
          else if((ELogConsequence)manager.findByName(m_modelLog.getType(), name) != null)
          {
            JOptionPane.showMessageDialog(EPanelEditConsequence.this,
                                          ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
          }
          else
            error = false;
        }

        Logical initData = new ELogConsequence();
        
        ((CvtLong)initData.getProperty("ID")).setValue(id);
        initData.setProperty("Name", name);
        // AutoName is turned off when the export ID differs from the name typed.
        if(!(initData.getExportID().equals(name)))
        {
          initData.setProperty("AutoName", new CvtBool(false));
        }

        // add command
        Document doc = m_appl.getDocument();
        CmdArray cmdarray = new CmdArray(doc);
        CmdLogDataAdd dataAdd = new CmdLogDataAdd(doc, manager, m_modelLog.getType(), initData);
        // The add runs before the coefficient command is built, so the consequence is already in
        // the manager when its coefficients are updated.
        dataAdd.firstdo();
        cmdarray.add(dataAdd);
        ECmdUpdateConsequenceCoeff cmdCoeff = new ECmdUpdateConsequenceCoeff(doc,(ELogConsequence) initData);
        cmdCoeff.firstdo();
        cmdarray.add(cmdCoeff);
        // Only the CmdArray is recorded, so both steps sit under one undo entry.
        doc.addCommandUndo(cmdarray);
      }
    };
  }

  protected GrifAbstractAction createEditAction()
  {
    return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER"))
    {
      public void actionPerformed(ActionEvent e)
      {
        if(m_appl.getDocument() == null)
          return;

        Logical value = getSelectedLog();
        // With no selected row the action only beeps.
        if(value == null)
        {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
        Document doc = m_appl.getDocument();
        // The selected row is cast to ELogConsequence; the command is run, then recorded for undo.
        ECmdEditConsequence cmd = new ECmdEditConsequence(doc,(ELogConsequence) value);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    };
  }

}
