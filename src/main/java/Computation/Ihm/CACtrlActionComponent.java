/*
 * Control panel for a running case analysis that adds a button to inspect its current results.
 * Clicking the button parses the analysis's Result file into the document's logical manager and
 * result bank through the application's compute manager. It then opens the analysis's result box
 * modally, with a save button aimed at the destination analysis. setControlable shows the button
 * only for suspendable stoppable actions when a document is present, and it uses the button that
 * addButtons creates.
 */
package Computation.Ihm;

import Computation.Case.CaseAnalysis;

import Cvt.Ctrl.ControlableAction;
import Cvt.Ctrl.CtrlActionComponent;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.StoppableAction;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//------------------------------------------------------------------------------
//   CACtrlActionComponent
//------------------------------------------------------------------------------
public class CACtrlActionComponent extends CtrlActionComponent
{

protected CaseAnalysis _ca=null;
private Document _doc=null;
/**
 * Analysis that the result box offers to save into.
 */
protected CaseAnalysis _dest=null;

// ---------
JButton _displayBut;

// ---------
//------------------------------------------------------------------------
//   CACtrlActionComponent
//------------------------------------------------------------------------
public CACtrlActionComponent(Document doc,CaseAnalysis ca,CaseAnalysis dest)
{
super(true);

_ca=ca;
_doc=doc;
_dest=dest;
};

//------------------------------------------------------------------------
//   addButtons
//------------------------------------------------------------------------
@Override
public void addButtons()
{
super.addButtons();

_displayBut=new JButton(ResIcon.getIcon("Global.Edit"));
_displayBut.setToolTipText(ResCvt.getString("DLG_ACTION_COMPUTATION_RESULT"));

_displayBut.addActionListener
	(
	new ActionListener()
		{
		public void actionPerformed(ActionEvent e)
			{
			
			// Update the logical manager with the case analysis
			
			if (_doc==null) return;
			
			try
				{
				
				// Without a Result file there is nothing to parse, so the user is told and no box
				// opens.
				if (_ca.getFile("Result").exists()==false)
					{
					JOptionPane.showMessageDialog
							(
							_displayBut,
							ResCvt.getString("DLG_COMPUTE_NO_RESULT_YET")
							);
					return;
					}
				_doc.getAppl().getComputeManager().parseResult(_ca,_doc.getLogicalManager(),_doc.getResultBank());
				}
			catch(Exception ex)
				{
				// Any failure while checking or parsing is reported with the same no-result
				// message, and the box is not shown.
				JOptionPane.showMessageDialog
							(
							_displayBut,
							ResCvt.getString("DLG_COMPUTE_NO_RESULT_YET")
							);
				return;
				}
			
		
			// Create the box

			JDialog anc=(JDialog)SwingUtilities.getAncestorOfClass(Window.class,CACtrlActionComponent.this);
			// The window enclosing this component, cast to JDialog, becomes the owner of the
			// result box.
			CAResultBox box=_ca.getEditBox(anc,_doc);
			box.setType(CAResultBox.NEW_RESULT_WITH_SAVE_BUTTON);
			box.setSaveLocation(_dest);
			box.showOtherButton(false);
			box.DoModal();
		
			
			}
		
		}
	);

_displayBut.setBorder(null);
_ctrlPanel.add(_displayBut);

};

//------------------------------------------------------------------------
//   setControlable
//------------------------------------------------------------------------
@Override
public void setControlable(ControlableAction c)
{
super.setControlable(c);

boolean dispEnable=false;
if (c instanceof StoppableAction)
	dispEnable=((StoppableAction)c).isSuspendable();

// The button is hidden without a document because the click handler returns at once when the
// document is null.
_displayBut.setVisible(dispEnable && _doc!=null);
_ctrlPanel.revalidate();

revalidate();

};

}
