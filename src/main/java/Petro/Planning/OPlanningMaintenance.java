/*
 * Maintenance planning view. A double left click without Ctrl edits the period under the pointer.
 * If no period is under the pointer, it opens the machine's settings on the maintenance tab. All
 * other clicks go to the base planning.
 */
package Petro.Planning;

import Cvt.Action.ContextualActionsManager;

import Petro.Cmd.OCmdEditRotatingMachine;
import Petro.Doc.Blocs.OLogRotatingMachine;

import java.awt.event.MouseEvent;

public class OPlanningMaintenance extends CvtPlanning
{
	public OPlanningMaintenance(CvtPlanningModel model, CvtPlanningGraphics planningGraphics, 
			ContextualActionsManager popup)
	{
		super(model, planningGraphics, popup);
	}

	public void mouseClicked(MouseEvent evt)
	{
		if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1 && !evt.isControlDown())
		{
			// A period under the pointer takes precedence over its row.
			if (_currentPeriod != null)
			{
				_currentPeriod.getPeriod().setProperties(
						_doc, _model.getPeriodsProvider(_currentPeriodSet.getPeriodSet()), _currentPeriodSet.getPeriodSet());
			}
			else if (_currentPeriodSet != null)
			{
				OLogRotatingMachine provider = (OLogRotatingMachine)_currentPeriodSet.getPeriodsProvider();
				OCmdEditRotatingMachine cmd = new OCmdEditRotatingMachine(_doc, provider);
				// Selects the maintenance tab on the dialog from getDlg before the command runs.
				OCmdEditRotatingMachine.getDlg(_doc).displayPanel("DLG_EDIT_TAB_PERIOD_MAINTENANCE");
				cmd.firstdo();
				_doc.addCommandUndo(cmd);
			}
		}
		else
			super.mouseClicked(evt);
	}
}
