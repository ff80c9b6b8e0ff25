/*
 * Sets up a variable-edit panel for computed variables. init hides the user part and keeps only
 * rows whose model column 12 holds true, and the log model is a QModelTableVarCompute. The add,
 * change-to-parameter and change-to-variable hooks return no action. A double click on a read-only
 * cell builds a QCmdConfigVarCompute for that row's QLogVar, runs it once, and pushes it on the
 * document's undo stack.
 */
package Petri12.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Help.CvtHelp;
import Cvt.Util.Swing.ProxyRowFilter;

import Petri12.Cmd.QCmdConfigVarCompute;
import Petri12.Doc.QLogVar;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.RowFilter;
import javax.swing.SwingUtilities;

public class QPanelEditVarComputeConfig extends QPanelEditVar
{
    public QPanelEditVarComputeConfig(Appl appl)
    {
    	super(appl);
    }


	@Override
    public void init()
    {
		super.init();
		
		hideUser();
		
		// ne garder que les lignes dont la colonne 12 vaut true
		m_tableLog.setDevRowFilter(new ProxyRowFilter<>(RowFilter.regexFilter(Boolean.TRUE.toString(),12),12));
		
		
		CvtHelp.setHelpID(this,"etatstat.EtatStat.configuration");
   	}
   
     
	@Override
    protected void createModelLog()
	{
		m_modelLog = new QModelTableVarCompute(m_appl);		
	}
	
	@Override
	protected boolean isBoolEditable()	{return true;}

	@Override
	protected GrifAbstractAction createAddAction()
	{
		return null;
	}

	
	@Override
	protected GrifAbstractAction change2ParameterAction()
	{
		return null;
	}
	
	
	@Override
	protected GrifAbstractAction change2VariableAction()
	{
		return null;
	}

	
	/**
	 * Editer la configuration
	 */
	@Override
	protected void doubleClicData(MouseEvent e)
	{
		Point p = new Point(e.getX(), e.getY());
		// Row and column are converted to model indexes because the row filter set in init can
		// make view and model indexes differ.
		int row = m_tableLog.convertRowIndexToModel(m_tableLog.rowAtPoint(p));
		int col = m_tableLog.convertColumnIndexToModel(m_tableLog.columnAtPoint(p));

		// Editable cells, such as the boolean cells enabled by isBoolEditable, are left to the
		// table's own editor, so only read-only cells open the configuration.
		if ( m_modelLog.isCellEditable(row, col))
		{
			return;			
		}

		QLogVar log = (QLogVar) m_modelLog.getLogical(row);

		// creer la commande pour editer la configuration
		Window app = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
		QCmdConfigVarCompute cmd = new QCmdConfigVarCompute(m_appl.getDocument(), log, app);	
		// The command is run before it is recorded, so the undo stack only receives a command that
		// has already been applied.
		cmd.firstdo();

		// tracer cette commande dans la pile (undo/redo)
		m_appl.getDocument().addCommandUndo(cmd);
	}

	
	@Override
	public String getColsProperties()
	{
		// The column layout is always the model's default set.
		return m_modelLog.getDefaultCols();
	}	
}
