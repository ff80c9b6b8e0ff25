/*
 * Extends the log edit panel with a second table, placed under the log table in a vertical split,
 * that lists the users of the selected log. A selection listener on the log table passes each
 * settled selection to the users model through setSource. The document change listener,
 * setVisible, refreshDoc, select and dispose also clear or re-point that source. A user row can be
 * displayed by selecting it, navigated to by double click, or edited through a right-click popup
 * when its graph allows. Two extra actions, a shared type hierarchy dialog and a switch command,
 * are registered in the action map and added to the toolbar and popup.
 */
package Cvt.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.BoxLogicalsHierarchy;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdSwitchLogs;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Log Edit panel.
 * Bottom part of the split panel is a list of USERS of the selected log.
 * With buttons above the log table.
 * 
 */
public abstract class PanelEditLogWithUsers extends PanelEditLog
{
   /**
    * @see PanelEditLog#PanelEditLog(Appl)
    */
   public PanelEditLogWithUsers(Appl appl)
   {
      super(appl);
   }
   
   /**
    * @see PanelEditLog#PanelEditLog(Appl, boolean, boolean)
    */
   public PanelEditLogWithUsers(Appl appl, boolean withStates, boolean alwaySave)
   {
      super(appl, withStates, alwaySave);
   }
   
   /**
    * @see PanelEditLog#PanelEditLog(Appl, boolean, boolean, boolean)
    */
   public PanelEditLogWithUsers(Appl appl, boolean withStates, boolean alwaySave, boolean withDescriptions)
   {
      super(appl, withStates, alwaySave, withDescriptions);
   }
   
   //-----------UserList--------
   protected
      ModelTableUsers     m_modelUsers;
   protected
      JTable              m_tableUsers;
   private
      ChangeListener      m_docListener;

   /**
    * Creates the Model.
    * Called by {@link #createCtrlUsers()}. 
    */
   protected void createModelUsers()
   {
      // Subclasses can override this to supply another users model; createCtrlUsers calls it first
      // because the listeners it installs and the users JTable both dereference m_modelUsers, so
      // the field must be set on return.
      m_modelUsers = new DefaultModelTableUsers(m_appl);
   }
   
   /**
    * Creates the table.
    * Called by {@link #createCtrlUsers()}. 
    */
   protected void createTableUsers()
   {
      m_tableUsers = new JTable(m_modelUsers);
      m_tableUsers.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
      // remove control of zappy selection
      m_tableUsers.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE); 
      ListSelectionModel rowSM = m_tableUsers.getSelectionModel();
      rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // Each selection change on the users table, adjusting events included, shows the selected
      // user in the application; the flags passed here differ from those used by double-click
      // navigation below.
      rowSM.addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               Logical logRow = getSelectedUserLog();
               if (logRow != null)
               {
                  m_appl.displayLogical(logRow, true, false, true, true);
               }
            }
         }
       );
       m_tableUsers.addMouseListener(new MouseAdapter()
         { // Double left click navigates to the user, right click opens the popup
            public void mouseClicked(MouseEvent e)
            {
               // Control-double-click is excluded so it stays a selection gesture; when
               // displayLogical returns false a message about filtered users is shown instead.
               if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && !e.isControlDown())
               {
                  Logical logRow = getSelectedUserLog();
                  if (logRow != null)
                  {
                     if (!m_appl.displayLogical(logRow, false, true, false, false))
                     {
                        JOptionPane.showMessageDialog(m_tableUsers, ResCvt.getString("DLG_NAVIGATE_USERS_FILTERED"));
                     }                     
                  }
               }
               else if (e.getButton() == MouseEvent.BUTTON3)
               {
                  rightClicUsers(e);
               }
            }
         }
      );
   }
   
   /**
    * Retrieves selected log in the Table.
    * @return
    */
   protected Logical getSelectedUserLog()
   {
      // Only the lead selected row is read even though multiple selection is allowed; the view
      // index is converted to the model index so a sorted or filtered users table still maps to
      // the right logical. Returns null when nothing is selected.
      int rowTable = m_tableUsers.getSelectedRow();
      if (rowTable >= 0)
      {
         int rowModel = m_tableUsers.convertRowIndexToModel(rowTable);
         return m_modelUsers.getLogical(rowModel);
      }
      return null;
   }
   
   /**
    * Adjusts columns. 
    */
   protected void resizeTableUsers()
   {
      // Preferred widths indexed by column; the loop stops at the shorter of the column count and
      // this array, so any extra columns keep their default width.
      int columnsWidth[] = { 
         30, // Icon
         80  // Name of cells
         };
      TableColumnModel colModel = m_tableUsers.getColumnModel();
      for (int c = 0; c < colModel.getColumnCount() && c < columnsWidth.length; c++)
      {
         colModel.getColumn(c).setPreferredWidth(columnsWidth[c]);
      }
   }

   /**
    * Creates model and table of logicals.
    * Called by {@link #createLayout()}. 
    * @see #createTableUsers()
    */
   protected Component createCtrlUsers()
   {
      // Model
      createModelUsers();

      // This listener is on the log table, not the users table: each settled selection change
      // re-points the users model to the selected log, and adjusting events during a drag are
      // skipped so the model is not reloaded at every step.
      ListSelectionModel rowSM = m_tableLog.getSelectionModel();
      rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      rowSM.addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent e)
            {
               if (e.getValueIsAdjusting())
               {
                  return;
               }
               Logical selLogical = getSelectedLog();
               m_modelUsers.setSource(selLogical);
            }
         }
      );
      // Any document change clears the users source while the panel is visible so the list is
      // rebuilt; while hidden the change is ignored, and setVisible reloads when the panel is
      // shown again.
      m_docListener = new ChangeListener()
         {
            public void stateChanged(ChangeEvent e)
            { // Users...
               if (!PanelEditLogWithUsers.this.isVisible())
                  return;
               m_modelUsers.setSource(null); // force relecture
            }
         };
      // Registered on the application's document; dispose is where it is detached again.
      m_appl.getDoc().addChangeListener(m_docListener);

      // Built only after createModelUsers, since the JTable is constructed on m_modelUsers.
      createTableUsers();
      
      return m_tableUsers;
   }

   /**
    * Builds structure 
    * @see Cvt.Tables.PanelEditLog#createLayout()
    */
   protected void createLayout()
   {
      // The log table, with the optional button bar above it, goes in _rootPanel and the users
      // table goes below it in the split; _rootPanel is kept in a field so hideUser can put it
      // back on its own.
      _rootPanel = new JPanel(new BorderLayout());
      _rootPanel.add(new JScrollPane(m_tableLog), BorderLayout.CENTER);
      if (_withButtons)
         _rootPanel.add(createButtonsPanel(), BorderLayout.NORTH); 

      JPanel userPanel = new JPanel(new BorderLayout());
      
      userPanel.add(new JScrollPane(createCtrlUsers()), BorderLayout.CENTER);
      
      _split = new CvtSplitPane(CvtSplitPane.VERTICAL_SPLIT, _rootPanel, userPanel);
      _split.setDividerLocation(.80);      
      
      add(_split, new GBC(0,0).setFill(GBC.BOTH));
      
      // Column widths are applied last, once createCtrlUsers has created the users table.
      resizeTableUsers();
   }
   
   protected CvtSplitPane _split;

   public void hideUser()
   {
	   // Requires createLayout to have run, since it builds _split and _rootPanel; the split is
	   // emptied so _rootPanel can be added directly to this panel in the same grid cell.
	   _split.removeAll();
	   remove(_split);
	   add(_rootPanel, new GBC(0,0).setFill(GBC.BOTH));
   }
   
   
   
   
   /**
    * @see Cvt.Tables.PanelEditLog#setVisible(boolean)
    */
   public void setVisible(boolean b)
   {
      // Acts only on a hidden-to-shown transition: the source is cleared to force a reload, then
      // restored only if it still belongs to the current document, so a log from another document
      // is dropped.
      if (b && !isVisible())
      { // Show
         Logical currentJ = m_modelUsers.getSource();
         m_modelUsers.setSource(null);
         if (currentJ != null && currentJ.getDoc() == getDocument())
         {
            m_modelUsers.setSource(currentJ); 
         }
      }
      super.setVisible(b);
   }
   
   //------------------------------------------------
   
   /**
    * Overrider to remove old array of cell selections.
    * @see Cvt.Tables.PanelEditLog#refreshDoc(Cvt.Document)
    */
   protected void refreshDoc(Document doc)
   {
      // The users source is cleared before the superclass reloads the document, so the list does
      // not keep a logical of the previous document.
      m_modelUsers.setSource(null);
      super.refreshDoc(doc);
   }
   
   //-----------------------------------------
   
   public void dispose()
   {
      // The users model is reset and the document listeners are detached.
      super.dispose();
      m_modelUsers.setSource(null);
      if (m_docListener != null)
      {
         // The same m_appl.getDoc() target is used for add and remove; nulling the field makes a
         // second dispose skip this block.
         m_appl.getDoc().removeChangeListener(m_docListener);
         m_docListener = null;
      }
   }

   //-----------------------------------------
   
   public boolean select(Logical log)
   {
      // Ensure that model users is setup
      boolean r = super.select(log);
      // Only a successful select re-points the users model; on failure the previous source stays.
      if (r)
      {
         m_modelUsers.setSource(log); 
      }
      return r;
   }
   //--------------------------------------------------------------
   //--------------------------------------------------------------
   //--------------------------------------------------------------
   
   // Shared dialog, recreated when the application refresh code changes
   private static BoxLogicalsHierarchy s_dlgLogicalHierarchy = null;
   /**
    * Static dialog shared by every panel; s_codeRefresh stores the application refresh code it was
    * built for, -1 until the first build.
    */
   private static int                  s_codeRefresh = -1;
 
   protected BoxLogicalsHierarchy getBoxLogicalsHierarchy()
   {
      // Rebuilt when absent or when the application's refresh code differs from the stored one;
      // the title is set on every call, reused dialogs included.
      if (s_dlgLogicalHierarchy == null || m_appl.getCodeRefresh() != s_codeRefresh)
      {
         s_dlgLogicalHierarchy = BoxLogicalsHierarchy.create(m_appl);
         s_codeRefresh = m_appl.getCodeRefresh();
      }
      s_dlgLogicalHierarchy.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
      return s_dlgLogicalHierarchy;
   }
   
   protected final static String ACTION_OPEN_TYPE_HIERARCHY = "ACTION_OPEN_TYPE_HIERARCHY";
   protected void createActions()
   {
      super.createActions();
      // ACTION_SWITCH is registered here, placed on the toolbar by addMidActions and in the popup
      // by fillPopUp, while updateActions sets its state.
      _actionsMap.put(ACTION_OPEN_TYPE_HIERARCHY, createOpenTypeHierarchy()); 
      //
      _actionsMap.put(ACTION_SWITCH, createSwitchAction());
   }
   
   private JButton _switchBut = null;
   protected void addMidActions(JToolBar bar)
   {
      super.addMidActions(bar);
      // createButton may yield null, in which case nothing is added and updateActions skips the
      // visibility step.
      _switchBut = createButton(_actionsMap.get(ACTION_SWITCH));
      if (_switchBut != null)
      {
         bar.add(_switchBut);
      }
   }
   
   protected void updateActions()
   {
      super.updateActions();
      // Switch is enabled only with an open document in create mode, more than one selected log
      // row, and a model type the data manager reports as data; for non-data types the button is
      // hidden. Example: three selected data logs in create mode enable it, a single selected log
      // does not.
      int selItems = m_tableLog.getSelectedRows().length;
      boolean bCreate = m_appl.getDocument() != null && m_appl.getCurrentMode().isCreateMode();

      DataManager dm = getManager();
      boolean isData = dm != null && dm.isData(getModel().getType());
      
      if (_switchBut != null)
      {  // Visible ou non
         _switchBut.setVisible(isData);
      }
      
      GrifAbstractAction actSw = _actionsMap.get(ACTION_SWITCH);
      if (actSw != null)
      {
         actSw.setEnabled(bCreate && selItems > 1 && isData);
      }
   }
   
   protected GrifAbstractAction createOpenTypeHierarchy()
   {
      return new GrifAbstractAction("DLG_OPEN_TYPE_HIERARCHY", ResIcon.getIcon("type_hierarchy.gif"),
            KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.ALT_DOWN_MASK))
      {
         public void actionPerformed(ActionEvent e)
         {
            // Needs an open document and a selected log, else it beeps; the shared dialog receives
            // the selection as its root before being shown.
            if (m_appl.getDocument() == null)
               return;
            Logical selLog = getSelectedLog();
            if (selLog == null)
            {
               Toolkit.getDefaultToolkit().beep();
               return;
            }
            BoxLogicalsHierarchy dlg = getBoxLogicalsHierarchy();
            dlg._logRoot = selLog;
            dlg.DoVisible();
         }
      };
   }
   //----------------------------------------------------------------------------------------
   
   private class BoxSelectSwitchData extends BoxDialogEX
   {
      /**
       * _selectedItems must be set before doCreate builds the combo box from it; _selection
       * carries the preselected log in and the chosen log out after copyFromCtrl.
       */
      protected List<Logical>   _selectedItems;
      //
      protected Logical         _selection;
      
      private JComboBox _selectionCtrl;
      
      public BoxSelectSwitchData(JDialog parent)
      {
         super(parent);
      }
      public BoxSelectSwitchData(JFrame parent)
      {
         super(parent);
      }
      public BoxSelectSwitchData(Window parent)
      {
         super(parent);
      }
      protected void doCreate()
      {
         JLabel jLabel = new JLabel(ResCvt.getString("DLG_EDIT_SWITCH_SELECT"));
         
         // The combo lists the selected logs in their selection order.
         _selectionCtrl = new JComboBox(new DefaultComboBoxModel(_selectedItems.toArray())); 
         
         JPanel rootPanel = new JPanel();
         rootPanel.add(jLabel);
         rootPanel.add(_selectionCtrl);
         
         classicInit(rootPanel);
      }
      protected void copyToCtrl()
      {
         super.copyToCtrl();
         _selectionCtrl.setSelectedItem(_selection);
      }
      protected void copyFromCtrl() throws DialogException
      {
         super.copyFromCtrl();
         _selection = (Logical) _selectionCtrl.getSelectedItem();
      }
   };
   //
   protected final static String ACTION_SWITCH = "ACTION_SWITCH";
   protected GrifAbstractAction createSwitchAction()
   {
      return new GrifAbstractAction("DLG_EDIT_SWITCH", ResIcon.getIcon("chain16.gif"))
      { 
         public void actionPerformed(ActionEvent e)
         {
            Document doc = m_appl.getDocument();
            if (doc == null)
               return;
            // Au moins deux valeurs -------------------------------------------------
            List<Logical> selectionItems  = getSelectedLogs();
            // Fewer than two selected logs leave nothing to switch, so it beeps and stops.
            if (selectionItems.isEmpty()|| selectionItems.size()<2) 
            {
               Toolkit.getDefaultToolkit().beep();
               return;
            }
            // Trouve une "bonne valeur" a selectionner
            // - si Users / User.
            // - Autre / Premier
            Logical userLog = null;
            // Preselection picks the first selected log with a non-empty users list, else the
            // first selected log. Example: selection [A with no users, B with two users, C]
            // preselects B.
            for (Logical log: selectionItems)
            {
               if (log.getUsers() != null && log.getUsers().size()>0)
               {
                  userLog = log;
                  break;
               }
            }
            if (userLog == null)
            {
               userLog = selectionItems.get(0);
            }
            // ---------------------------------------------------------------
            BoxSelectSwitchData selectLog = new BoxSelectSwitchData(getParentBox());
            selectLog._selection = userLog;         
            selectLog._selectedItems = selectionItems;
            
            // On confirmation each other selected log is switched to the chosen destination, which
            // is skipped by identity; each CmdSwitchLogs runs at once through firstdo and is
            // gathered in one CmdArray, so a single undo reverts every switch.
            if (selectLog.DoModal())
            {
               Logical dest = selectLog._selection;
               
               CmdArray cmd = new CmdArray(doc);
               
               for (Logical logical : selectionItems)
               {
                  if (logical==dest)
                     continue;
                  CmdSwitchLogs c = new CmdSwitchLogs(doc, logical, dest);
                  c.firstdo();
                  cmd.add(c);
               }
               doc.addCommandUndo(cmd);
            }
         }  
      };
   }
   
   protected JPopupMenu fillPopUp(JPopupMenu popup)
   {
      if (popup != null)
      {
         // This panel's own actions go first, each only if present in the action map, before the
         // superclass adds its entries.
         if (null != _actionsMap.get(ACTION_OPEN_TYPE_HIERARCHY))
            popup.add(new JMenuItem(_actionsMap.get(ACTION_OPEN_TYPE_HIERARCHY)));
         if (null != _actionsMap.get(ACTION_SWITCH))
            popup.add(new JMenuItem(_actionsMap.get(ACTION_SWITCH)));
      }
      return super.fillPopUp(popup);
   }
   
   
   
   private JPopupMenu m_popupUsers;
   protected void rightClicUsers(MouseEvent e)
   {
      // The popup is built once and reused; it is shown only when the selected user's graph allows
      // property editing, otherwise the right click does nothing.
      if (m_popupUsers == null)
      {
    	  m_popupUsers = new JPopupMenu();
          //
    	  m_popupUsers.add(new JMenuItem(createEditUserAction()));
      }
      
      if (isPropertiesModificable())
          m_popupUsers.show(m_tableUsers, e.getX(), e.getY());
   }
   
   /**
    * Tells whether the graph of the selected user allows editing its properties.
    * @return
    */
   private boolean isPropertiesModificable()
   {
      Document doc = m_appl.getDocument();
      if (doc == null)
         return false;

      // Uses the lead selected user; the mediator maps it to its ToolGraph, and no graph means not
      // editable.
      Logical source = getSelectedUserLog();
       ToolGraph gra = doc.getMediator().getGraph(source);
       if (gra == null)
          return false; // Pas de controler

       if (gra.isPropertiesModificable())
          return true;
       return false;
   }
   
   protected GrifAbstractAction createEditUserAction()
   {
      return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"))
      { 
         public void actionPerformed(ActionEvent e)
         {
            Document doc = m_appl.getDocument();
            if (doc == null)
               return;

            // The editability check is repeated when the action runs, since the selection can
            // change after the popup opens.
            Logical source = getSelectedUserLog();
             ToolGraph gra = doc.getMediator().getGraph(source);
             if (gra == null)
                return;

             if (gra.isPropertiesModificable())
             {
                gra.setProperties();
             }
         }
      };
   }
   
   //------------------------------------------------
   
}
