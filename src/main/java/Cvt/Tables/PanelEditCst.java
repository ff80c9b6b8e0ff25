/*
 * Edits a table of constants: it adds a named constant with a NaN value as an undoable command,
 * duplicates entries through DuplicationAction, and exports the rows to a CSV file. The add action
 * keeps asking for a name until the manager accepts it and finds no constant already using it. It
 * then applies the add command once and records it for undo. The save button opens a popup
 * offering the full-text export and the database export, both looked up in _actionsMap. The
 * database export writes a header built from the "Bdd" options, then one line per table row.
 */
package Cvt.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Bdd.BDDEditor;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.FileUtility;
import Cvt.Util.Math.CvtDimension;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * context panel showing logsNode cst
 */
public class PanelEditCst extends PanelEditLogWithUsers {
  protected BDDEditor _editBdd;
  // ----------------------------------------------------------------------------------------------
  /**
   * constructor
   */
  public PanelEditCst(Appl p) {
    super(p, true, false);
  }
  /**
   * create modelLog <code>ModelTableCst</code> 
   */  
  @Override
  protected void createModelLog() {
    // Backs the panel with a constants model; every action below reads rows and the data type from
    // m_modelLog.
    m_modelLog = new ModelTableCst(m_appl);

  }
  
  // ----------------------------------------------------------------------------------------------
  /**
   * action to add a <code>ModelTableCst</code> names and set by default NaN value
   * @return the action
   */   
  @Override
  protected GrifAbstractAction createAddAction() {
    return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {
            /**
             * asks for a name and adds a new Cst with a NaN value
             * @see Cvt.Logical.LogCst
             * @param e the <code>ActionEvent</code>.
             */         

      public void actionPerformed(ActionEvent e) {
        Document doc = m_appl.getDocument();
        // With no open document there is nothing to add to, so the action does nothing.
        if (doc == null)
          return;
        DataManager mng = getManager();
        String name = "";
        /*------------------------------------------------------------------------------------------*
         * Verify name clause
         */
        boolean again = true;
        LogCst cst;
        // Each rejected name shows a message and asks again; the loop ends only on a valid unused
        // name or on cancel.
        while (again) {
          name = JOptionPane.showInputDialog(PanelEditCst.this, ResCvt.getString("DLG_CST_ADDCST_NAME"),
              ResCvt.getString("DLG_CST_ADDCST_NAME"), JOptionPane.QUESTION_MESSAGE);
          // The dialog returns null on cancel, and an empty entry is treated the same way, so
          // nothing is added.
          if (name == null || name.length() == 0) {
            // -- cancel
            return;
          } else if (!mng.verifyName(DataTypes.CSTS, name))
            JOptionPane.showMessageDialog(PanelEditCst.this, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
          else if (mng.findByNamespace(DataTypes.CSTS, name) != null)
            JOptionPane.showMessageDialog(PanelEditCst.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
          else
            again = false;
        }

        /*------------------------------------------------------------------------------------------*
         * execute commande add
         */
        cst = createNewCst(name, Double.NaN);

        // Doc : add command undo
        doc = m_appl.getDocument();
        // firstdo applies the addition now, and the same command object is then pushed on the
        // document's undo stack so it can be reversed.
        CmdLogDataAdd cmdAdd = new CmdLogDataAdd(doc, mng, m_modelLog.getType(), cst);
        cmdAdd.firstdo();

        // Doc : add undo cmd
        doc.addCommandUndo(cmdAdd);

      }
    };
  }
  /**
   * create a new cst
   * @param name the new name
   * @param value the new value
   */  
  protected LogCst createNewCst(String name, double value){
      // Overridable factory; the add action always passes Double.NaN as the value.
      return new LogCst(name, value);
  }
  
  /**
   * create a new <code>GrifAbstractAction</code> linked to <code>ActionEvent</code>
   * @return the duplication action
   * @see Cvt.Tables.PanelEditLogWithUsers.DuplicationAction
   */    
  
  @Override
  protected GrifAbstractAction createDuplicateAction() {
    return new DuplicationAction(this);
  } 
  // ----------------------------------------------------------------------------------------------

  @Override
  protected void createActions() {
    // The database export action is put in _actionsMap before the inherited actions are created.
    _actionsMap.put("ACTION_SAVEASDATABASE", createSaveAsDatabaseAction());
    super.createActions();
  }
  // ----------------------------------------------------------------------------------------------  

  @Override
  protected GrifAbstractAction createSaveAction() {
    return new GrifAbstractAction("GLOBAL_SAVE_AS", ResIcon.getIcon("save.gif")) {
      public void actionPerformed(ActionEvent e) {
        // Saving does not write anything directly; it lets the user choose between the text export
        // and the database CSV export.
        JPopupMenu popAction = new JPopupMenu();
        popAction.add(_actionsMap.get("ACTION_SAVEASFULL_TXT"));
        popAction.add(_actionsMap.get("ACTION_SAVEASDATABASE"));
        // The event source is cast to Component, and its x and y are used as the popup position
        // within this panel.
        popAction.show(PanelEditCst.this, ((Component)e.getSource()).getX(),
                                          ((Component)e.getSource()).getY());
      }
    };
  }
  
  // ----------------------------------------------------------------------------------------------  
  protected GrifAbstractAction createSaveAsDatabaseAction() {
    return new GrifAbstractAction("DLG_PANEL_EXPORT_DATABASE", ResIcon.getIcon("database.gif")) {
      public void actionPerformed(ActionEvent e) {
        
        // An empty table writes no file; the user only hears a beep.
        if (m_modelLog.getRowCount() == 0) {
          Toolkit.getDefaultToolkit().beep();
          return;
        }
        
        // A null file means the chooser was cancelled.
        File f = FileUtility.chooserSaveAsFile(PanelEditCst.this, "csv", null);
        if (f == null)
          return;
        else
          try {
            // The header column names come from the "Bdd" options section, and each is cast to
            // String.
            String idData      = (String) m_appl.getApplOptions().getProperty("Bdd", "Idfield");
            String nameData    = (String) m_appl.getApplOptions().getProperty("Bdd", "Namefield");
            String valueData   = (String) m_appl.getApplOptions().getProperty("Bdd", "Valuefield");
            String descData    = (String) m_appl.getApplOptions().getProperty("Bdd", "Descfield");
            String dimData     = (String) m_appl.getApplOptions().getProperty("Bdd", "Dimfield");
              
            // try-with-resources flushes and closes the writer even when a write fails; any
            // IOException, from opening or from writing, reaches the outer catch.
            try (BufferedWriter fileW = new BufferedWriter(new FileWriter(f))) {
            // header
            fileW.write(idData);
            fileW.write(",");
            fileW.write(nameData);
            fileW.write(",");
            fileW.write(valueData);
            fileW.write(",");
            fileW.write(descData);
            fileW.write(",");
            fileW.write(dimData);
            fileW.write("\n");
            
            // Ids are sequential from 0 in row order and do not depend on the row contents; for
            // example, three rows get ids 0, 1 and 2.
            int nId = 0;  
            // Each row becomes one line: id, column 0 as name, column 1 as value, a single blank
            // as description, and the name() of the CvtDimension in column 3. Column 2 is not
            // exported.
            for (int r=0; r< m_modelLog.getRowCount(); r++ ) {            
              // id
              fileW.write(String.valueOf(nId++)); 
              fileW.write(",");
              

              // name
              fileW.write((m_modelLog.getValueAt(r,0)).toString());
              fileW.write(",");
              // value
              fileW.write((m_modelLog.getValueAt(r,1)).toString());
              fileW.write(",");          

              // desc
              fileW.write(" ");
              fileW.write(",");
          
              // dim
              fileW.write(((CvtDimension)m_modelLog.getValueAt(r,3)).name());
              fileW.write("\n");
            
            }
            }
          }
          catch (IOException ex) { // -- File save error
            // The error dialog joins the localized message with the exception text; nothing is
            // rethrown, and any partly written file stays on disk.
            StringBuffer sb = new StringBuffer(128);
            sb.append(ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
            sb.append("\nMess : ");
            sb.append(ex.getMessage());
            JOptionPane.showMessageDialog(PanelEditCst.this,sb.toString(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
          }

        

      }
    };
  }
}
