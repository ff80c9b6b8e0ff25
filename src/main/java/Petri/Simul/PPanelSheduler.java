package Petri.Simul;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Scheduler table. It is built like the history panel, but without the instantaneous mask or the
 * border.
 */
public class PPanelSheduler extends PPanelSimul
	{
	// la table
	JTable _ctrlTable;

	// le modèle
	TableModelSheduler _model;

	public PPanelSheduler(CentralizedSimul simul)
		{
		super(new BorderLayout());
		_model = new TableModelSheduler();
		
		// ls modèle s'abonne d'abord à la simulation
		simul.addSimulListener(_model);
		// Primes the model with the current simulator, so the table is filled before any
		// simulation event arrives.
		_model.simulChange(simul.getSimul());
		
		_ctrlTable = new JTable(_model)
			{
			public String getToolTipText(MouseEvent event)
				{
				// Both indices are -1 outside the cells, and the model receives them unchanged.
				int row = rowAtPoint(event.getPoint());
				int col = columnAtPoint(event.getPoint());
				return _model.getToolTipText(row,col);
				}
			};
		_model.connectTable(_ctrlTable, simul.getTimeFormatter());
		// petit ajustement de la largeur des colonnes
		setColumWidth();

		// le tout dans un code scroll	
		JScrollPane panelScoll = new JScrollPane(_ctrlTable);
		panelScoll.addMouseListener(new MouseAdapter()
			{
			public void mousePressed(MouseEvent e)
				{
				if (e.isPopupTrigger())
					{
					_model.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
					}
				}
			public void mouseReleased(MouseEvent e)
				{
				if (e.isPopupTrigger())
					{
					_model.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
					}
				}
			});
		// le panel est occupé entièrement
		add(panelScoll, BorderLayout.CENTER);
		}

	/**
	 * adaptation de la largeur des colonnes
	 */
	private void setColumWidth()
		{
		TableColumnModel colModel = _ctrlTable.getColumnModel();
		for(int i = 0; i < _model.getColumnCount(); i++)
			colModel.getColumn(i).setPreferredWidth(_model.getColumnWidth(i));
		}

	/**
	 * Mise à jour des libellés après modification de la langue
	 */
	public void refreshUI()
		{
		super.refreshUI();
		// Rebuilding the columns resets their widths, hence the call to setColumWidth right after.
		_model.fireTableStructureChanged();
		setColumWidth();
		}
	}
