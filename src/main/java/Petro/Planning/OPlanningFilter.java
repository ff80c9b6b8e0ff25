/*
 * Filter for the maintenance planning. Machines are hidden when the maintenance option is on and
 * they lack the "withPM" property. Periods are hidden by their MaintenanceType, using one boolean
 * flag per type indexed by ordinal. Both settings are loaded from the application options when the
 * filter is built. editFilter shows a dialog that edits the fields in place and writes them back
 * to the options only when the dialog is confirmed.
 */
package Petro.Planning;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Option.PropertyUtilityString2Table;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Res.ResPetro;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OPlanningFilter extends CvtPlanningFilter
{
	public OPlanningFilter()
	{
		Document doc = Appl.getAppl().getDocument();
		String def = (String)(doc.getAppl().getApplOptions().getProperty("Planning", "FilterTypes"));
		// The array length follows the stored option, so isFiltered(CvtPeriod) needs at least one
		// entry per MaintenanceType.
		String[] types = PropertyUtilityString2Table.createObject(def);
		_typesFiltered = new boolean[types.length];
		for (int i=0; i<types.length; i++)
		{
			// Boolean.valueOf gives true only for "true" in any letter case; any other text counts
			// as not filtered.
			_typesFiltered[i] = Boolean.valueOf(types[i]).booleanValue();
		}
		
		_withMaintenance = 
			((Boolean)doc.getAppl().getApplOptions().getProperty("Planning", "FilterMaintenance")).booleanValue();
	}
	
	/**
	 * Returns true to hide a machine. With the maintenance option off, nothing is hidden.
	 * Otherwise a machine is hidden when its "withPM" property is false. The cast requires the
	 * provider to be an OLogRotatingMachine.
	 */
	public boolean isFiltered(CvtPeriodsProvider provider)
	{
		if (!_withMaintenance)
			return false;
		
		OLogRotatingMachine machine = (OLogRotatingMachine)provider;
		return !machine.getBoolProperty("withPM");
	}
	
	public boolean isFiltered(CvtPeriodSet periods)
	{
		return false; // OPeriodMaintenance do all by itself
	}
	
	/**
	 * A true flag hides the period; the cast requires an OPeriodMaintenance.
	 */
	public boolean isFiltered(CvtPeriod period)
	{
		OPeriodMaintenance maintenance = (OPeriodMaintenance)period;
		return _typesFiltered[maintenance.getType().ordinal()];
	}
	
	public void editFilter(Component parent)
	{
		FilterBox dlg = getFilterBox(parent);
		String[] values = new String[_typesFiltered.length];
		// On confirmation the dialog has already copied its checkbox states into the fields, so
		// only their persistence is left to do here.
		if (dlg.DoModal())
		{
			Document doc = Appl.getAppl().getDocument();
			for (int i=0; i<_typesFiltered.length; i++)
				values[i] = String.valueOf(_typesFiltered[i]);
			
			doc.getAppl().getApplOptions().setProperty("Planning", "FilterTypes", 
					PropertyUtilityString2Table.createObject(values));
			doc.getAppl().getApplOptions().setProperty("Planning", "FilterMaintenance", new Boolean(_withMaintenance));
		}
	}
	
	protected boolean[] _typesFiltered; // same order as in MaintenanceType
	protected boolean _withMaintenance;
	
	private FilterBox _filterBox;
	/**
	 * The box is created on the first call and reused afterwards, so the parent passed on later
	 * calls is ignored. Its owner is the nearest enclosing JDialog, or else the nearest enclosing
	 * JFrame.
	 */
	private FilterBox getFilterBox(Component parent)
	{
		if (_filterBox == null)
		{
			JDialog dlg = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, parent);
			if (dlg != null)
				_filterBox = new FilterBox(dlg);
			else
			{
				JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, parent);
				_filterBox = new FilterBox(frame);
			}
		}
		return _filterBox;
	}
	
	/**
	 * The checkboxes show the inverse of the flags: a checked type is visible. For example, flags
	 * {false, true, ...} leave the first box checked and the second unchecked.
	 */
	private class FilterBox extends BoxDialogEX
	{
		protected JCheckBox[] _typesCtrl;
		protected JCheckBox _withMaintenanceCtrl;
		
		public FilterBox(JDialog dlg)
		{
			super(dlg);
		}
		
		public FilterBox(Frame frame)
		{
			super(frame);
		}
		
		protected void doCreate()
		{
			JPanel all = new CvtJPanel();
			_withMaintenanceCtrl = new JCheckBox(ResPetro.getString("DLG_PLANNING_FILTER_MAINTENANCE"));

			JPanel types = new CvtJPanel();
			types.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_PLANNING_FILTER_TYPES")));

			OPeriodMaintenance.MaintenanceType[] values = OPeriodMaintenance.MaintenanceType.values();
			
			// There is one checkbox per MaintenanceType, one per grid row in enum order, matching
			// the flag indexes.
			_typesCtrl = new JCheckBox[values.length];
			for (int i=0; i<values.length; i++)
			{
				_typesCtrl[i] = new JCheckBox(values[i].getDesc());
				types.add(_typesCtrl[i], 
						new GBC(0, i).setFill(GBC.HORIZONTAL).setAnchor(GBC.CENTER).setWeight(100.0, 0).setInsets(2,5,0,0));
			}

			all.add(_withMaintenanceCtrl, 
					new GBC(0, 0).setAnchor(GBC.CENTER).setFill(GBC.HORIZONTAL).setInsets(10,10,0,0));
			all.add(types, new GBC(0, 1).setAnchor(GBC.CENTER).setFill(GBC.BOTH).setInsets(10));

			classicInit(all);
		}

		protected void copyToCtrl()
		{
			super.copyToCtrl();

			// The loop runs over the flag array, so it needs at least as many checkboxes as flags.
			for (int i=0; i<_typesFiltered.length; i++)
				_typesCtrl[i].setSelected(!_typesFiltered[i]);
			_withMaintenanceCtrl.setSelected(_withMaintenance);
		}

		protected void copyFromCtrl() throws DialogException
		{
			super.copyFromCtrl();

			for (int i=0; i<_typesFiltered.length; i++)
				_typesFiltered[i] = !_typesCtrl[i].isSelected();
			_withMaintenance = _withMaintenanceCtrl.isSelected();
		}
	}
}
