/*
 * Provides the transition table panel, which cannot add or delete rows, and lets a double click
 * fire a transition when the application is in simulation mode. Four extra actions live in
 * _specActionsMap: appending a guard with AND or OR to the MsgIn text, appending an assignment to
 * the MsgOut text, and find/replace over the selection. The guard and assignment actions open a
 * CodeDialog for the text. They then wrap one QCmdTransFLPropertyModif per selected transition in
 * a single CmdArray, run it and push it on the undo stack. refreshUI and fillPopUp both read the
 * map filled by createActions.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;

import Petri.Doc.PSimulator;
import Petri.Res.TransIcon;

import Petri12.Cmd.QCmdTransFLPropertyModif;
import Petri12.Cmd.QCmdTransGuardsAffectsFindReplace;
import Petri12.CodeDialog;
import Petri12.Doc.QLogTrans;
import Petri12.QAppl;
import Petri12.Res.ResPetri12;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class QPanelEditTrans extends PanelEditLog
{
	/**
	 * Keys for the transition-specific actions kept separately from the inherited action map.
	 */
	protected enum SpecificDataActions
	{
		ADDGUARDWITHAND,
		ADDGUARDWITHOR,
		ADDASSIGNMENT,
		FINDREPLACE,
	}
	/**
	 * Filled in createActions; read by refreshUI and fillPopUp, which skip any null entry.
	 */
	protected Map<SpecificDataActions, GrifAbstractAction> _specActionsMap = new HashMap<SpecificDataActions, GrifAbstractAction>() ;
	/**
	 * Kept as a field so refreshUI can reset its title; a new submenu is built on every fillPopUp
	 * call.
	 */
	protected JMenu _addGuardMenu ;
	
	
	public QPanelEditTrans(Appl app)
	{
		super(app) ;
		_icon = TransIcon.getIcon("TRANS_ICON_STANDARD") ;
	}
	@Override
	protected void createModelLog()
	{
		m_modelLog = new QModelTableTrans(m_appl) ;
	}
	@Override
	protected void doubleClicData( MouseEvent e)
	{

		/* Il faut etre en mode simulation */
		if (!m_appl.getCurrentMode().isMode( m_appl.getDocument(), "simul"))
		  return;

		final PSimulator pSimul =  ((QAppl)m_appl).getSimul().getSimul();
		/* Il faut avoir un simulateur */
		if ( null == pSimul )
			return;

		Point point = new Point(e.getX(), e.getY());
		// The view row is converted to a model index so the right transition is found when the
		// table is sorted or filtered.
		int nRow = m_tableLog.convertRowIndexToModel( m_tableLog.rowAtPoint(point) );
		QLogTrans trans = (QLogTrans)m_modelLog.getLogical(nRow);
		// Transitions whose isValid is false are not fired.
		if ( !trans.isValid() ) return;
		
		pSimul.fireTransition(trans);
	}
	/**
	 * Transitions are neither added nor deleted from this panel: both factories return null.
	 */
	@Override
	protected GrifAbstractAction createAddAction()
	{
		return null ;
	}
	@Override
	protected GrifAbstractAction createDelAction()
	{
		return null ;
	}
	@Override
	public void refreshUI() {
		super.refreshUI() ;
		// Refresh all actions
		for (Map.Entry<SpecificDataActions, GrifAbstractAction> entry : _specActionsMap.entrySet()) 
		{
			GrifAbstractAction action = entry.getValue() ;
			if ( null != action )
			action.refreshUI() ;
		}
		if ( null != _addGuardMenu )
		{
			_addGuardMenu.setText( ResPetri12.getString("ACTION_ADDGUARD" ) );
		}		
	}
	
	@Override
	protected void createActions() 
	{
		super.createActions() ;
		
		_specActionsMap.put( SpecificDataActions.ADDGUARDWITHAND, addGuardWithAndAction() );
		_specActionsMap.put( SpecificDataActions.ADDGUARDWITHOR, addGuardWithOrAction() );

		_specActionsMap.put( SpecificDataActions.ADDASSIGNMENT, addAssignmentAction() );
		_specActionsMap.put( SpecificDataActions.FINDREPLACE, findReplaceAction() );
	}

	protected GrifAbstractAction addGuardWithAndAction()
	{
		return new GrifAbstractAction("ACTION_ADDGUARDWITHAND" ,null) 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				actionAddGuard(true) ;
			};
		};
	}
	protected GrifAbstractAction addGuardWithOrAction()
	{
		return new GrifAbstractAction("ACTION_ADDGUARDWITHOR" ,null) 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				actionAddGuard(false) ;
			};
		};
	}
	/**
	 * bAndOp selects " & " when true and " | " when false as the operator joining the old and new
	 * guard.
	 */
	protected void actionAddGuard( boolean bAndOp ) 
	{
		Document doc = m_modelLog.getDoc() ;
		List<Logical> listLog = getSelectedLogs() ;
		if ( listLog.size() == 0 )
			return ;
		
		// If the enclosing window is not a JDialog it is cast to JFrame, so the panel is expected
		// inside one or the other.
		Window parent = (Window) SwingUtilities.getAncestorOfClass(Window.class,    this);
		QPanelEditCode panelCode = new QPanelEditCode(2);
		CodeDialog dlgProperty ;
		if (parent instanceof JDialog)
			dlgProperty = new CodeDialog((JDialog) parent, panelCode);
		else
			dlgProperty = new CodeDialog((JFrame) parent, panelCode);
		dlgProperty._panelCode.init("", doc) ;
		if (dlgProperty.DoModal()) 
		{
			String sOp = true == bAndOp ? " & " : " | " ;
			String sGuard = dlgProperty._panelCode.getText() ;
			// A blank guard, after trimming, cancels the change for all selected transitions.
			if ( sGuard.trim().length() == 0 )
				return ;
			CmdArray array = new CmdArray(doc) ;
			for( Logical logical : listLog )
			{
				FormatLogicals formatGuard = (FormatLogicals)logical.getProperty("MsgIn");
				// With an existing guard "a" and new guard "b" under AND, the result is "(a) &
				// (b)". With an empty existing guard it is just "b": nothing is wrapped, and the
				// length test below stays false, so no operator is added.
				boolean bEmpty = formatGuard.getFormatedText().isEmpty() ;
				StringBuffer sbText = new StringBuffer( formatGuard.getFormatedText() ) ;
				if ( false == bEmpty )
				{
					sbText.insert(0, "(") ;
					sbText.append(")") ;
				}
				if ( 0 < sbText.length() )
					sbText.append( sOp ) ;

				if ( false == bEmpty )
					sbText.append("(") ;
				sbText.append( sGuard ) ;
				if ( false == bEmpty )
					sbText.append(")") ;

				// The same value 2 given to the code panel is passed to the modify command along
				// with the "MsgIn" property name.
				array.add(new QCmdTransFLPropertyModif(doc, logical ,
						new FormatLogicals( sbText.toString() ), "MsgIn", 2 )) ;
			}
			array.firstdo() ;
			doc.addCommandUndo(array);
		}
	}
	protected GrifAbstractAction addAssignmentAction()
	{
		return new GrifAbstractAction("ACTION_ADDASSIGNMENT"
				,  ResIcon.getIcon("add-assignment.gif") ) 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				actionAddAssignment() ;
			};
		};
	}
	protected void actionAddAssignment() 
	{
		Document doc = m_modelLog.getDoc() ;
		List<Logical> listLog = getSelectedLogs() ;
		if ( listLog.size() == 0 )
			return ;
		
		Window parent = (Window) SwingUtilities.getAncestorOfClass(Window.class,    this);
		QPanelEditCode panelCode = new QPanelEditCode(4);
		CodeDialog dlgProperty ;
		if (parent instanceof JDialog)
			dlgProperty = new CodeDialog((JDialog) parent, panelCode);
		else
			dlgProperty = new CodeDialog((JFrame) parent, panelCode);
		dlgProperty._panelCode.init("", doc) ;
		if (dlgProperty.DoModal()) 
		{
			String sAssignment = dlgProperty._panelCode.getText() ;
			if ( sAssignment.trim().length() == 0 )
				return ;
			CmdArray array = new CmdArray(doc) ;
			for( Logical logical : listLog )
			{
				FormatLogicals formatAssignment = (FormatLogicals)logical.getProperty("MsgOut");
				StringBuffer sbText = new StringBuffer( formatAssignment.getFormatedText() ) ;
				// Assignments are joined with ", " and never parenthesised: existing "A" plus new
				// "B" gives "A, B", and an empty MsgOut gives just "B".
				if ( 0 < sbText.length() )
					sbText.append( ", " ) ;
				sbText.append( sAssignment ) ;
				array.add(new QCmdTransFLPropertyModif(doc, logical ,
						new FormatLogicals( sbText.toString() ), "MsgOut", 4 )) ;
			}
			array.firstdo() ;
			doc.addCommandUndo(array);
		}
	}
	protected GrifAbstractAction findReplaceAction()
	{
		return new GrifAbstractAction("ACTION_FINDREPLACE" ,null) 
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				actionFindReplace() ;
			};
		};
	}
	protected void actionFindReplace() 
	{
		Document doc = m_modelLog.getDoc() ;
		List<Logical> listLog = getSelectedLogs() ;
		if ( listLog.size() == 0 )
			return ;
		
		// The whole selection goes to one find/replace command, which is run and then registered
		// for undo.
		QCmdTransGuardsAffectsFindReplace cmd = new QCmdTransGuardsAffectsFindReplace(m_modelLog.getDoc(), listLog) ;
		cmd.firstdo() ;
		doc.addCommandUndo(cmd);
	}	
	
	
	@Override
	protected JPopupMenu fillPopUp(JPopupMenu mnu) 
	{
		if ( null != mnu )
		{
			_addGuardMenu = new JMenu( ResPetri12.getString("ACTION_ADDGUARD") ) ;
			_addGuardMenu.setIcon( ResIcon.getIcon("add-guard.gif") );
			if ( null != _specActionsMap.get( SpecificDataActions.ADDGUARDWITHAND ) )
				_addGuardMenu.add( new JMenuItem(_specActionsMap.get( SpecificDataActions.ADDGUARDWITHAND )));
			if ( null != _specActionsMap.get( SpecificDataActions.ADDGUARDWITHOR ) )
			{
				_addGuardMenu.add( new JMenuItem(_specActionsMap.get( SpecificDataActions.ADDGUARDWITHOR )));
				// The submenu is attached to the popup inside the OR branch, so it appears only
				// when the OR action exists.
				mnu.add( _addGuardMenu );
			}
			
			if ( null != _specActionsMap.get( SpecificDataActions.ADDASSIGNMENT ) )
				mnu.add( new JMenuItem(_specActionsMap.get( SpecificDataActions.ADDASSIGNMENT )));

			if ( null != _specActionsMap.get( SpecificDataActions.FINDREPLACE ) )
				mnu.add( new JMenuItem(_specActionsMap.get( SpecificDataActions.FINDREPLACE )));
		}
		// The superclass entries are added after the transition-specific ones.
		super.fillPopUp(mnu) ;
		return mnu;
	}
}
