/*
 * Configuration view over variables. It reuses KPanelEditVar with a QModelTableVarCompute model,
 * hides the user list and removes the add and parameter/variable switch actions. It shows only
 * rows whose model column 12 reads true. Double-clicking a read-only cell opens the compute
 * configuration for that row's variable as an undoable command.
 */
package CyleVex.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Help.CvtHelp;
import Cvt.Util.Swing.ProxyRowFilter;

import Petri12.Cmd.QCmdConfigVarCompute;
import Petri12.Doc.QLogVar;
import Petri12.Tables.QModelTableVarCompute;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.RowFilter;
import javax.swing.SwingUtilities;

public class KPanelEditVarComputeConfig extends KPanelEditVar {
	
	public KPanelEditVarComputeConfig(Appl appl) {
		super(appl);
	}

	@Override
	public void init() {
		super.init();

		// The user list is hidden after super.init so the base setup runs first.
		hideUser();
		// Enable help on "Configuration" panel
		CvtHelp.setHelpID(this, "etatstat.EtatStat.configuration"); //$NON-NLS-1$

		// add row filter to only keep rows whose column 12 is true
		m_tableLog.setDevRowFilter(new ProxyRowFilter<>(RowFilter.regexFilter(String.valueOf(Boolean.TRUE), 12), 12));
	}

	@Override
	protected void createModelLog() {
		m_modelLog = new QModelTableVarCompute(m_appl);
	}

	@Override
	protected boolean isBoolEditable() {
		return true;
	}
	
	@Override
	protected GrifAbstractAction createAddAction() {
		return null;
	}
	
	@Override
	protected GrifAbstractAction change2ParameterAction() {
		return null;
	}
	
	@Override
	protected GrifAbstractAction change2VariableAction() {
		return null;
	}

	@Override
	protected void doubleClicData(MouseEvent e) {
		Point current = new Point(e.getX(), e.getY());
		// View indices are mapped to model indices so that, with the row filter active, the
		// clicked row resolves to the right variable.
		int rowModel = m_tableLog.convertRowIndexToModel(m_tableLog.rowAtPoint(current));
		int colModel = m_tableLog.convertColumnIndexToModel(m_tableLog.columnAtPoint(current));
		// Editable cells are left to in-place editing; only read-only cells start the
		// configuration command.
		if (m_modelLog.isCellEditable(rowModel, colModel)) {
			return;
		}
		QLogVar var = (QLogVar) m_modelLog.getLogical(rowModel);

		Window wnd;
		// The window containing this panel is passed to the configuration command.
		wnd = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
		QCmdConfigVarCompute cmd = new QCmdConfigVarCompute(m_appl.getDocument(), var, wnd);
		// The command runs once through firstdo and is then registered for undo on the same
		// document.
		cmd.firstdo();
		m_appl.getDocument().addCommandUndo(cmd);
	}
	
	@Override
	public String getColsProperties() {
		// The column layout is always the model's default set.
		return m_modelLog.getDefaultCols();
	}
	
}
