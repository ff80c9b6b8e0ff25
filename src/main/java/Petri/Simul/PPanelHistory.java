package Petri.Simul;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * History table. Its model listens to the simulation and supplies the rows, tooltips, popup menu
 * and column widths.
 */
public class PPanelHistory extends PPanelSimul
	{
	// la table
	JTable _ctrlTable;

	// le modèle
	TableModelHistory _model;

	public PPanelHistory(CentralizedSimul simul, boolean maskExec)
		{
		super(new BorderLayout());
		_model = new TableModelHistory();
		
		// ls modèle s'abonne d'abord à la simulation
		simul.addSimulListener(_model);
		// Primes the model with the current simulator, so the table starts from the present state
		// instead of waiting for the first event.
		_model.simulChange(simul.getSimul());
		
		// balance des modifications de masque
		_model.setMaskInstantaneous(maskExec);
		_ctrlTable = new JTable(_model)
			{
			public String getToolTipText(MouseEvent event)
				{
				// rowAtPoint and columnAtPoint return -1 outside the cells, so the model must
				// accept -1.
				int row = rowAtPoint(event.getPoint());
				int col = columnAtPoint(event.getPoint());
				return _model.getToolTipText(row,col);
				}
			};
		_model.connectTable(_ctrlTable, simul.getTimeFormatter());
		
		_ctrlTable.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

		// petit ajustement de la largeur des colonnes
		setColumWidth();

		// le tout dans un code scroll	
		JScrollPane panelScoll = new JScrollPane(_ctrlTable);
		panelScoll.addMouseListener(new MouseAdapter()
			{
			public void mousePressed(MouseEvent e)
				{
				mouseReleased(e);
				}

			public void mouseReleased(MouseEvent e)
				{
				// The popup trigger is checked on press and on release, since platforms report
				// it on either.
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
		// A structure change rebuilds the table columns and drops their widths, so the widths are
		// applied again afterwards.
		_model.fireTableStructureChanged();
		setColumWidth();
		}
	}
