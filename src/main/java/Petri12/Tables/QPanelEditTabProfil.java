/*
 * Provides the table panel for tab logicals (QLogTab) and adds two popup actions that build
 * CmdCreateProfilGroup commands from the selected tables. It also replaces the inherited add, edit
 * and import-text actions with command-based ones. Every action builds a command, runs it with
 * firstdo and then hands it to the document's undo stack. The two extra actions are stored in the
 * inherited _actionsMap under the key constants, so createActions, fillPopUp and updateActions
 * share them. updateActions enables the single-table action only in create mode with exactly one
 * row selected.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import Petri.Res.ProfilsIcon;
import Petri.Tables.PPanelEditTab;

import Petri12.Cmd.CmdCreateProfilGroup;
import Petri12.Cmd.QCmdCreateTabProfils;
import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Cmd.QCmdImportPLogTab;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class QPanelEditTabProfil extends PPanelEditTab 
{
	protected static final String ACTION_USE_PROFIL = "ACTION_USE_PROFIL" ;
	protected static final String ACTION_USE_PROFIL_AUTO_VAR = "ACTION_USE_PROFIL_AUTO_VAR" ;
	/**
	 * Appended to each selected table's Name property to form the new variable's name; a table
	 * named "T1" gives "T1_Var".
	 */
	private static final String PROFILED_VAR_SUFFIX = "_Var";

	public QPanelEditTabProfil(Appl app ) 
	{
		super(app, true, false, true);
		_icon = new ProfilsIcon( 16.0, 16.0 ) ;
	}

	@Override
	protected void createModelLog() 
	{
		m_modelLog = new QModelTableTabProfil(m_appl);
	}

	@Override
	protected void createActions() 
	{
		super.createActions() ;

		_actionsMap.put( ACTION_USE_PROFIL , createUseProfilAction() );
		// These keys are how fillPopUp and updateActions find the two actions again.
		_actionsMap.put( ACTION_USE_PROFIL_AUTO_VAR , createCreateVarProfilAction() );
	}	

	@Override
	protected JPopupMenu fillPopUp(JPopupMenu mnu) 
	{	
		super.fillPopUp(mnu) ;
		// Each item is added only if its action is present in the map.
		if ( null != _actionsMap.get( ACTION_USE_PROFIL ) )
			mnu.add( new JMenuItem(_actionsMap.get( ACTION_USE_PROFIL )) );
		
		if ( null != _actionsMap.get( ACTION_USE_PROFIL_AUTO_VAR ) )
			mnu.add( new JMenuItem(_actionsMap.get( ACTION_USE_PROFIL_AUTO_VAR )) );
		
		return mnu;
	}

	@Override
	protected void updateActions() 
	{
		super.updateActions() ;
		if ( null != _actionsMap.get( ACTION_USE_PROFIL ) )
		{
			int nNbSel =  m_tableLog.getSelectedRows().length ;
			boolean bCreateMode = m_appl.getCurrentMode().isCreateMode() ;
			// The action is disabled with no selection, with two or more rows selected, or outside
			// create mode.
			_actionsMap.get( ACTION_USE_PROFIL ).setEnabled( bCreateMode && (nNbSel==1) ) ;
		}
	}
	
	private GrifAbstractAction createUseProfilAction() 
	{
		return new GrifAbstractAction("DLG_TABS_CREATE_PROFIL_NET") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				Document doc = m_appl.getDocument();
				if (doc == null)
					return;
				// The cast assumes every row of this panel's model is a QLogTab.
				QLogTab tabProfil = (QLogTab) getSelectedLog() ;
				if (tabProfil == null )
					return ;
				
				CmdCreateProfilGroup cmd = new CmdCreateProfilGroup(doc) ;
				cmd.setProfil(tabProfil);
				// The command is applied first and only then registered, so the undo stack
				// receives a command that has already run.
				cmd.firstdo() ;
				doc.addCommandUndo(cmd);
			}
		};
	}

	private GrifAbstractAction createCreateVarProfilAction() 
	{
		return new GrifAbstractAction("DLG_TABS_CREATE_PROFIL_NET_AUTO_VAR") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				Document doc = m_appl.getDocument();
				if (doc == null)
					return;
				List<Logical> aselLog = getSelectedLogs();
				if ( aselLog.size() == 0 )
					return ;
				DataManager dataManager = doc.getLogicalManager();
				
				/* Vérification que le nom de la variable du profil est valide */
				for(Logical logical : aselLog)
				{
					String sName = logical.getProperty("Name") + PROFILED_VAR_SUFFIX ;
					if ( null != dataManager.findByNamespace(DataTypes.VARS, sName))
					{
						JOptionPane.showMessageDialog(QPanelEditTabProfil.this, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS") + sName);
						return;
					}
					// A table with fewer than two arguments ends the action silently, without a
					// message, even if earlier tables passed.
					if ( ((QLogTab)logical).getArgsCount() < 2 )
						return ;
				}
				
				// All additions are grouped in one CmdArray, so a single undo removes every
				// created variable and group.
				CmdArray array = new CmdArray(doc) ;
				
				for(Logical logical : aselLog)
				{
					String sName = logical.getProperty("Name") + PROFILED_VAR_SUFFIX ;
					// Each variable starts at 0.0, and its add command is queued before the group
					// command that receives it.
					QLogVar var = new QLogVar(sName, 0.0) ;
					array.add( new CmdLogDataAdd(doc, dataManager, DataTypes.VARS, var)) ;

					CmdCreateProfilGroup cmd = new CmdCreateProfilGroup(doc) ;
					cmd.setProfil((QLogTab)logical);
					cmd.setVariable(var);
					array.add( cmd ) ;
				}
				array.firstdo();
				doc.addCommandUndo(array);
			}
		};
	}
	@Override
	protected GrifAbstractAction createAddAction() 
	{
		return new GrifAbstractAction("GLOBAL_ADD",
				ResIcon.getIcon("Global.Add")) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				Document doc = getDocument();
				if (doc == null)
					return;
				
				QCmdCreateTabProfils cmd = new QCmdCreateTabProfils(doc) ;
				cmd.firstdo();
				doc.addCommandUndo( cmd );
			}
		};
	}	
	@Override
	protected GrifAbstractAction createEditAction() 
	{
		return new GrifAbstractAction("GLOBAL_EDIT",
				ResIcon.getIcon("new.gif"), 
				KeyStroke.getKeyStroke("alt ENTER") )
		{
			public void actionPerformed(ActionEvent e) 
			{
				Document doc = m_appl.getDocument();
				if (doc == null)
					return;
				
				QLogTab tab = (QLogTab)getSelectedLog() ;
				if ( tab == null )
				{
					Toolkit.getDefaultToolkit().beep() ;
					return;
				}
				
				QCmdEditTabProfils cmd = new QCmdEditTabProfils(doc, tab) ;
				cmd.firstdo();
				doc.addCommandUndo( cmd );				
			}
		};

	}	
	
	@Override
	protected GrifAbstractAction createImportTxtAction() 
	{
		return new GrifAbstractAction("DLG_PANEL_OPEN_TXT") 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// The model is cast to the QModelTableTabProfil built in createModelLog and passed
				// to the import command.
				QCmdImportPLogTab cmd = new QCmdImportPLogTab(m_appl.getDocument(), (QModelTableTabProfil)m_modelLog);
				cmd.firstdo();
				m_appl.getDocument().addCommandUndo(cmd);
			}
		};		
	}
}
