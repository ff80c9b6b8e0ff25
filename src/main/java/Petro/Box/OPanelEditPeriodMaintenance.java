/*
 * Builds a Swing panel that lists maintenance periods in an editable, sortable three-column table
 * (start, length, type) with a toolbar to bulk-edit, add, copy from another component or delete
 * rows. Each model row holds an OPeriodMaintenance, and the model's getValueAt and setValueAt read
 * and write its fields directly, so cell edits change those objects in place. Add and copy both
 * merge the current rows with incoming periods through FusionUtils.fusion and rebuild the model
 * from the merged result. Dialogs are cached in static fields shared by every instance. doCreate
 * must run before any button is used, because it creates the table and model the listeners read.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Ctrl.ComboBoxCellEditor;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.FullTimeUnit;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTableDigits;

import Petro.Planning.Box.FusionUtils;
import Petro.Planning.Box.OBoxMultiEditPeriod;
import Petro.Planning.Box.OBoxNewPeriod;
import Petro.Planning.Box.OBoxSelectComponents;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodsProvider;
import Petro.Planning.OPeriodMaintenance;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableRowSorter;

public class OPanelEditPeriodMaintenance extends CvtJPanel {

	private DataManager _mng;
	private Logical _log;

	protected javax.swing.JTable _periodTable;
	protected CvtDefaultTableModel _periodModel;	
    protected JRadioButton _calendarTimeBut;
    protected JRadioButton _operationalTimeBut;
    protected OPanelEditConditions _conditionsPanel;

	private static OBoxNewPeriod _dlgNewPeriod = null;
	private static int _codeRefreshNewPeriod = -1;
	/**
	 * Returns the cached dialog, creating a new one when none exists, when its parent is not the
	 * window that currently owns focus, or when the application's refresh code differs from the
	 * one recorded at creation. The title is reset on every call, even when the cached dialog is
	 * reused.
	 */
	protected OBoxNewPeriod getDlgNewPeriod() {
		Window root = Appl.getAppl().getCurrentWindowFocusOwner();
		if ((_dlgNewPeriod == null)
			|| (_dlgNewPeriod.getParent() != root)
			|| (Appl.getAppl().getCodeRefresh() != _codeRefreshNewPeriod))
		{
			_dlgNewPeriod = OBoxNewPeriod.create(root);
			_codeRefreshNewPeriod = Appl.getAppl().getCodeRefresh();
		}
		_dlgNewPeriod.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlgNewPeriod;
	}

	private static OBoxMultiEditPeriod _dlgEditMultiPeriod = null;
	private static int _codeRefreshEditMultiPeriod = -1;
	/**
	 * Follows the same caching rule as getDlgNewPeriod, with its own static dialog and refresh
	 * code.
	 */
	protected OBoxMultiEditPeriod getDlgEditMultiPeriod() {
		Window root = Appl.getAppl().getCurrentWindowFocusOwner();
		if ((_dlgEditMultiPeriod == null)
			|| (_dlgEditMultiPeriod.getParent() != root)
			|| (Appl.getAppl().getCodeRefresh() != _codeRefreshEditMultiPeriod))
		{
			_dlgEditMultiPeriod = OBoxMultiEditPeriod.create(root);
			_codeRefreshEditMultiPeriod = Appl.getAppl().getCodeRefresh();
		}
		_dlgEditMultiPeriod.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlgEditMultiPeriod;
	}

	private static OBoxSelectComponents _dlgDuplicatePeriods = null;
	private static int _codeRefreshDuplicatePeriods = -1;
	/**
	 * Follows the same caching rule as getDlgNewPeriod, but leaves the dialog's title untouched.
	 */
	protected OBoxSelectComponents getDlgSelectComponents() {
		Window root = Appl.getAppl().getCurrentWindowFocusOwner();
		if ((_dlgDuplicatePeriods == null)
			|| (_dlgDuplicatePeriods.getParent() != root)
			|| (Appl.getAppl().getCodeRefresh() != _codeRefreshDuplicatePeriods))
		{
			_dlgDuplicatePeriods = OBoxSelectComponents.create(root);
			_codeRefreshDuplicatePeriods = Appl.getAppl().getCodeRefresh();
		}
		return _dlgDuplicatePeriods;
	}

	public void doCreate() {
		
		_conditionsPanel = new OPanelEditConditions();
		_conditionsPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_PM_CONDITION_TO_PM")));

		JButton multiEditButton = new javax.swing.JButton(ResIcon.getIcon("multiEdit.gif"));
		multiEditButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The selected indexes are view positions, which differ from model positions once
				// the row sorter has reordered rows.
				int[] selRows = _periodTable.getSelectedRows();
				if ((selRows == null) || (selRows.length == 0)) return;
				// Get the rows index in the model
				int[] rowIndexes = new int[selRows.length];
				for (int i=0; i<selRows.length; i++) {
					rowIndexes[i] = _periodTable.convertRowIndexToModel(selRows[i]);	
				}
				// compute the default value
				OBoxMultiEditPeriod dlg = getDlgEditMultiPeriod();
				// The dialog's defaults come only from the first selected row: a zero shift in
				// days, plus that row's length and type, with the length expressed in the unit
				// getBestUnit picks for it.
				OPeriodMaintenance row0 = (OPeriodMaintenance)_periodModel.getRowValue(rowIndexes[0]);
				dlg._delta = 0.0;
				dlg._deltaUnit = FullTimeUnit.DAY;
				FullTimeUnit u = FullTimeUnit.getBestUnit(row0.getLength());
				dlg._length = u.fromStandardValue(row0.getLength());
				dlg._lengthUnit = u;
				dlg._type = row0.getType();
				// Edit
				if(!dlg.DoModal()) return;
				// affect the attribute to the model
				double dt = dlg._deltaUnit.toStandardValue(dlg._delta);
				double dl = dlg._lengthUnit.toStandardValue(dlg._length);
				for (int i=0; i<rowIndexes.length; i++) {
					OPeriodMaintenance row = (OPeriodMaintenance)_periodModel.getRowValue(rowIndexes[i]);
					row.setT0(row.getT0() + dt);
					row.setLength(dl);
					row.setType(dlg._type);
				}
				// The rows were changed directly rather than through setValueAt, so the table has
				// to be told that all data changed.
				_periodModel.fireTableDataChanged();
			}
		});
		multiEditButton.setBorder(BorderFactory.createEtchedBorder());
		multiEditButton.setToolTipText(ResCvt.getString("DLG_MULTIEDIT"));

		JButton addButton = new javax.swing.JButton(ResIcon.getIcon("Global.Add"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				OBoxNewPeriod dlg = getDlgNewPeriod();
				if(!dlg.DoModal()) return;
				// A null result from the dialog means no periods were generated, and the table is
				// left unchanged.
				if (null == dlg._generatedPeriods) return;
				// Snapshots the current rows as periods so they can be merged with the new ones.
				Collection l = new ArrayList();
				for (int i=0; i<_periodModel.getRowCount(); i++) {
					CvtPeriod aPeriod = (CvtPeriod)_periodModel.getRowValue(i);
					l.add(aPeriod);
				}
				Collection result = null;
				try {
					result = FusionUtils.fusion(l, dlg._generatedPeriods);
				} catch (GrifException except) {
					Loggeur.log(except);
					return;
				}
				if (result == null) return;
				// The model is emptied and refilled in the order the merge returns, which replaces
				// the old rows rather than appending to them.
				_periodModel.clearRows();
				for(Iterator it=result.iterator(); it.hasNext(); ) {
					CvtPeriod per = (CvtPeriod) it.next();
					List rowList = CvtDefaultTableModel.makeNewRow(per, _periodModel.getColumnCount());
					_periodModel.addRow(rowList);
				}			
			}
		});
		addButton.setBorder(BorderFactory.createEtchedBorder());
		addButton.setToolTipText(ResCvt.getString("GLOBAL_ADD"));

		javax.swing.JButton copyButton = new javax.swing.JButton(ResIcon.getIcon("copy.gif"));
		copyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				OBoxSelectComponents dlg = getDlgSelectComponents();
				if(!dlg.DoModal()) return;
				List sel = dlg.logicals;
				// The copy goes ahead only when exactly one component is selected; zero or several
				// selections leave the table unchanged.
				if ((sel == null) || (sel.size() !=1)) return;
				// The selected logical is cast to a period provider, and its periods become the
				// incoming side of the merge.
				Collection newPeriods = ((CvtPeriodsProvider)sel.get(0)).getPeriods(null);

				Collection oldPeriods = new ArrayList();
				for (int i=0; i<_periodModel.getRowCount(); i++) {
					CvtPeriod aPeriod = (CvtPeriod)_periodModel.getRowValue(i);
					oldPeriods.add(aPeriod);
				}
				Collection result = null;
				try {
					result = FusionUtils.fusion(oldPeriods, newPeriods);
				} catch (GrifException except) {
					Loggeur.log(except);
					return;
				}
				if (result == null) return;
				_periodModel.clearRows();
				for(Iterator it=result.iterator(); it.hasNext(); ) {
					CvtPeriod per = (CvtPeriod) it.next();
					List rowList = CvtDefaultTableModel.makeNewRow(per, _periodModel.getColumnCount());
					_periodModel.addRow(rowList);
				}			
			}
		});
		copyButton.setBorder(BorderFactory.createEtchedBorder());
		copyButton.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_PM_DUPLICATE"));

		JButton delButton = new javax.swing.JButton(ResIcon.getIcon("Global.Del"));
		delButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Deletion uses the same view-to-model index conversion as multi-edit, so sorted
				// rows remove the right periods.
				int[] selRows = _periodTable.getSelectedRows();
				if ((selRows == null) || (selRows.length == 0)) return;
				// Get the rows index in the model
				int[] rowIndexes = new int[selRows.length];
				for (int i=0; i<selRows.length; i++) {
					rowIndexes[i] = _periodTable.convertRowIndexToModel(selRows[i]);	
				}
				_periodModel.removeRows(rowIndexes);
			}
		});
		delButton.setBorder(BorderFactory.createEtchedBorder());
		delButton.setToolTipText(ResCvt.getString("GLOBAL_REMOVE"));

        _calendarTimeBut = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_PM_CALENDAR_TIME"));
        _calendarTimeBut.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_PM_CALENDAR_TIME_TOOLTIP"));
        _operationalTimeBut = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_PM_OPERATIONAL_TIME"));
        _operationalTimeBut.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_PM_OPERATIONAL_TIME_TOOLTIP"));
        // The group makes the two time-basis radio buttons mutually exclusive; neither is selected
        // here.
        ButtonGroup typeButt = new ButtonGroup();
        typeButt.add(_calendarTimeBut);
        typeButt.add(_operationalTimeBut);
        
		Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(_calendarTimeBut);
        buttonBox.add(_operationalTimeBut);
		// The glue pushes everything after it to the right, and the 100-pixel rigid area keeps the
		// radio buttons apart from the icon buttons.
		buttonBox.add(Box.createGlue());
		buttonBox.add(Box.createRigidArea(new Dimension(100, 30)));
		buttonBox.add(multiEditButton);
		buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
		buttonBox.add(addButton);
		buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
		buttonBox.add(copyButton);
		buttonBox.add(Box.createRigidArea(new Dimension(10, 30)));
		buttonBox.add(delButton);

		// Numeric cells use a formatter bounded from 0 to Double.MAX_VALUE, with the digits on
		// both sides of the separator optional.
		DigitsFormater digForm = new Cvt.Util.DigitsFormater(0, Double.MAX_VALUE);
		digForm.setDigitsAfterSeparatorOptional(true);
		digForm.setDigitsBeforeSeparatorOptional(true);
		digForm.setDigitsBeforeSeparator(8);

		_periodTable = new CvtJXTableDigits(digForm);
		
		// Columns map to row fields: 0 is the start, 1 is the length and 2 is the type. The
		// declared column classes let the table choose number editing for columns 0 and 1 and the
		// enum combo editor registered below for column 2.
		_periodModel = new CvtDefaultTableModel() {
			@Override
			public Class<?> getColumnClass(int columnIndex)
			{
				switch(columnIndex)
				{
				case 0: return Double.class;
				case 1: return Double.class;
				case 2: return OPeriodMaintenance.MaintenanceType.class;
				default : return null;
				}
			}
			
			@Override
			public boolean isCellEditable(int row, int column) {return true;}				
			@Override
			public Object getValueAt(int row, int column) {
				OPeriodMaintenance rowValue = (OPeriodMaintenance)getRowValue(row);
				switch(column) 
				{
				case 0: return rowValue.getT0();
				case 1: return rowValue.getLength();
				case 2: return rowValue.getType();
				// Any other column index returns the whole period object.
				default : return rowValue;
				}
			}
			@Override
			public void setValueAt(Object value, int row, int column) {
				OPeriodMaintenance rowValue = (OPeriodMaintenance)getRowValue(row);
				switch(column) 
				{
				// The casts rely on the editors returning a Double for columns 0 and 1 and an enum
				// value for column 2; other column indexes are ignored.
				case 0: rowValue.setT0((Double)value); break;
				case 1: rowValue.setLength((Double)value); break;
				case 2: rowValue.setType((OPeriodMaintenance.MaintenanceType)value); break;
				}
			}
		};
		_periodTable.setDefaultEditor(OPeriodMaintenance.MaintenanceType.class,
				new ComboBoxCellEditor(new JComboBoxForEnum(OPeriodMaintenance.MaintenanceType.values())));
		// Columns are added without data because every value is served by the getValueAt override
		// from the row object.
		_periodModel.addColumn(ResCvt.getString("DLG_TABLE_PERIOD_MAINTENANCE_T0"), null);
		_periodModel.addColumn(ResCvt.getString("DLG_TABLE_PERIOD_MAINTENANCE_LENGTH"), null);
		_periodModel.addColumn(ResCvt.getString("DLG_TABLE_PERIOD_MAINTENANCE_TYPE"), null);
		_periodTable.setModel(_periodModel);
		// Once this sorter is installed, view and model indexes can diverge, which is why the
		// listeners convert their selected rows.
		_periodTable.setRowSorter(new TableRowSorter(_periodModel));
		_periodTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ColumnHeaderToolTips.installHeaderToolTip(_periodTable);
		javax.swing.JScrollPane tableScrollPane = new javax.swing.JScrollPane(_periodTable);
		// Index 2 must stay the type column so the enum combo has room to show its value.
		_periodTable.getColumnModel().getColumn(2).setMinWidth(120);

		// Grid rows hold the toolbar, the table and the conditions panel. Their vertical weights
		// of 0, 100 and 60 decide how extra height is shared between the table and the conditions
		// panel.
		add(buttonBox, 
			new GBC(0, 0).setAnchor(GBC.NORTHEAST).setFill(GBC.NONE).setInsets(2, 2, 0, 2).setWeight(100, 0));
		add(tableScrollPane, 
			new GBC(0, 1).setAnchor(GBC.NORTHWEST).setFill(GBC.BOTH).setInsets(2).setWeight(100, 100));
		add(_conditionsPanel,
			new GBC(0, 2).setAnchor(GBC.NORTHWEST).setFill(GBC.BOTH).setInsets(2).setWeight(100, 60));
	}

	/**
	 * Only stores the manager and logical; nothing is loaded into the period table here.
	 */
	public void init(DataManager mng, Logical log) {
		_mng = mng;
		_log = log;
	}
}
