/*
 * Provides the variable table panel, built on the constant panel, with its own model, dialog and
 * actions. Add repeatedly shows a QBoxCreateVar dialog until the name is unused in the VARS
 * namespace or the user cancels. It then builds a QLogVar from the chosen domain. A switch-type
 * action calls the inherited switchType, for which createNewLogVar turns a variable into a PLogCst
 * of the same domain. A configuration action runs QCmdConfigVarCompute on the selected QLogVar
 * rows. No edit action is offered.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogCst;

import Petri12.Box.QBoxCreateVar;
import Petri12.Cmd.QCmdConfigVarCompute;
import Petri12.Doc.QLogVar;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class QPanelEditVar extends QPanelEditCst
{
	protected static final String ACTION_CONFIG_VARS = "ACTION_CONFIG_COMPUTE" ;

	public QPanelEditVar(Appl appl)
	{
		super(appl, true, true);
		
		_icon = ResIcon.getIcon("icon-data.gif");

	}
	public QPanelEditVar(Appl appl, boolean add, boolean del)
	{
		super(appl, add, del);
		_icon = ResIcon.getIcon("icon-data.gif");
	}

	@Override
	protected void createModelLog()
	{
		m_modelLog = new QModelTableVar(m_appl);
	}

	@Override
	protected QBoxCreateVar getDlg()
	{
		QBoxCreateVar ret = super.getDlg();
		ret._type = false;
		return ret;
	}

	@Override
	protected boolean isBoolEditable()
	{
		return true;
	}

	@Override
	protected void createActions() 
	{
		super.createActions() ;
		// Registered under a literal key rather than a constant.
		_actionsMap.put( "ACTION_SWITCH_TYPE", change2ParameterAction() );
		_actionsMap.put( ACTION_CONFIG_VARS , createConfigVars() );
	}
	
	@Override
	protected GrifAbstractAction createEditAction() 
	{
		return null;
	}
	
	protected GrifAbstractAction createConfigVars() 
	{
		return new GrifAbstractAction("DLG_VAR_MOCA12_CONF_OBS_VARS" , null , null ) 
		{
			public void actionPerformed(ActionEvent e) 
			{
				Document doc = m_appl.getDocument();
				if (doc == null)
					return;
				// Only QLogVar instances are taken from the selection; if there are none, the
				// action just beeps.
				List aselVars = getSelectedLogs(QLogVar.class);
				if ( aselVars.isEmpty() )
					Toolkit.getDefaultToolkit().beep() ;
				else
				{
					QCmdConfigVarCompute cmd = new QCmdConfigVarCompute(m_appl.getDocument()
						, aselVars, getParentWindow() ) ;
					cmd.firstdo();
					doc.addCommandUndo(cmd);
				}
			}
		};
	}
	@Override
	protected JPopupMenu fillPopUp(JPopupMenu mnu) 
	{
		super.fillPopUp(mnu) ;
		if ( null != _actionsMap.get( ACTION_CONFIG_VARS ) )
			mnu.add( new JMenuItem(_actionsMap.get( ACTION_CONFIG_VARS )) );
		return mnu;
	}
	
	@Override
	protected GrifAbstractAction createAddAction()
	{
		return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add") )
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (m_appl.getDocument() == null)
					return;

				DataManager dm = getManager();
				QBoxCreateVar dlg = getDlg();
				Logical d = null;
				// A duplicate name shows a message and reopens the dialog; cancelling at any point
				// returns without a command.
				while (true)
				{
					if ( dlg.DoModal() == false )
						return ;
					d = dm.findByNamespace(DataTypes.VARS, dlg._name);
					if(d!= null)
					{
						JOptionPane.showMessageDialog(QPanelEditVar.this,
							ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
						continue;
					}
					// Domain 0 makes a boolean that is true for any nonzero value, 1 truncates to
					// long (3.7 becomes 3), and 2 keeps the double value.
					switch(dlg._domain)
					{
					case 0:
						d = new QLogVar(dlg._name, dlg._value!=0);
						break;
	
					case 1:
						d = new QLogVar(dlg._name, (long)dlg._value);
						break;
	
					case 2:
						d = new QLogVar(dlg._name, dlg._value);
						break;
					}
					break;
				}
	
				Document document = m_appl.getDocument();
				// The new variable is added under the model's type and is registered for undo
				// after it is applied.
				CmdLogDataAdd cmd = new CmdLogDataAdd(document, dm, m_modelLog.getType(), d);
				cmd.firstdo();
				document.addCommandUndo(cmd);
			}
		};
	}

	protected GrifAbstractAction change2ParameterAction()
	{
		return new GrifAbstractAction("ACTION_CHANGE2PARAM" ,null) {
			public void actionPerformed(ActionEvent e)
			{
				switchType() ;
			}
		};
	}
	@Override
	protected LogVar createNewLogVar(LogVar logvar) 
	{
		// Domain is read as a long and narrowed to int; the same 0, 1 and 2 mapping as in the add
		// action picks the boolean, long or float value for the PLogCst.
		long lDomain = ((CvtLong)logvar.getProperty("Domain")).Long() ;
		switch ( (int)lDomain )
		{
			case 0 :
				return new PLogCst( logvar.getProperty("Name").toString()
						, ((CvtBool)logvar.getProperty("Value")).Bool() ) ;

			case 1 :
				return new PLogCst( logvar.getProperty("Name").toString()
						, ((CvtLong)logvar.getProperty("Value")).Long() ) ;
				
			case 2 :
				return new PLogCst( logvar.getProperty("Name").toString()
						, ((CvtFloat)logvar.getProperty("Value")).Float() ) ;
		}
		assert	false ;
		return null ;
	}

	@Override
	protected int getValueIdx() {
		return 3;
	}
}
