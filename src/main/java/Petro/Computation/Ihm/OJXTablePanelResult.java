/*
 * Table panel that wraps a digits table under a toolbar with filter, remove-filter, an optional
 * chart button and an export button. The constructor sets the inherited fields before calling
 * createPanel, because the layout reads _withButton. Export opens a small popup: CSV goes through
 * the inherited exportCSV, and XLSX runs an OCmdExportResults in table-only mode on the parent
 * XLSExportable, using the parent's document and title.
 */
package Petro.Computation.Ihm;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResIcon;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTableDigits;

import Petro.Computation.OCmdExportResults;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

@SuppressWarnings("serial")
public class OJXTablePanelResult extends CvtJXTablePanelResult
{
	private XLSExportable _parent;
	private CvtJXTableDigits _contributionCtrl;
	private boolean _withChartButton;
	public static final int LOSS_COLUMN_WIDTH = 80;
	public static final int CONTRIB_COLUMN_WIDTH = 90;
	public static final int TOTAL_COLUMN_WIDTH = 200;

	public OJXTablePanelResult (XLSExportable parent, CvtJXTableDigits table, boolean withChartButton)
	{
		_parent = parent;
		_contributionCtrl = table;
		// The same table is also assigned to the inherited m_tableLog, so both fields refer to one
		// table.
		m_tableLog = table;
		// Forced to true, so createPanel always adds the button bar above the table.
		_withButton = true;
		_withChartButton = withChartButton;

		createPanel ();
	}

	protected void createPanel()
	{
		// Horizontal scrolling is disabled, so the columns are laid out within the visible width.
		JScrollPane scrollPane = new JScrollPane (_contributionCtrl,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());

		setLayout(new BorderLayout());
		if (_withButton)
			add(createButtonBar(), BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	protected GrifAbstractAction createExportAction()
	{
		GrifAbstractAction action = new GrifAbstractAction ("GLOBAL_SAVE", ResIcon.getIcon("exportXls.gif"))
		{
			public void actionPerformed(ActionEvent event) // NOSONAR
			{
				JPopupMenu popup = new JPopupMenu();
				popup.add(new GrifAbstractAction("DLG_PANEL_SAVE_AS_CSV",null)
				{
					public void actionPerformed(ActionEvent event) // NOSONAR
					{
						exportCSV();
					}				
				});
				popup.add(new GrifAbstractAction("DLG_PANEL_SAVE_AS_XLSX",null)
				{
					public void actionPerformed(ActionEvent event) // NOSONAR
					{
						OCmdExportResults cmd = new OCmdExportResults(_parent.getDocument(), _parent, _parent.getXLSTitle());
						// Table-only mode, with the title taken from the parent's getXLSTitle,
						// which may be null.
						cmd.setOnlyTable(true);
						cmd.firstdo();
					}				
				});
				// The event source must be a Component. The popup opens at its right edge, level
				// with its top.
				Component source = (Component) event.getSource();
				popup.show(source, source.getWidth(), 0);
			}
		};
		return action;
	}

	@Override
	protected Container createButtonBar()
	{
		GrifAbstractAction filterAction = createFilterAction();
		GrifAbstractAction removeFilterAction = createRemoveFilterAction();
		GrifAbstractAction exportAction = createExportAction();
		GrifAbstractAction chartAction = null;

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new GridBagLayout());
		// i is the next free grid column, and setGridX(i++) uses it before incrementing. Filter
		// goes to 0 and remove-filter to 1; with the chart button, chart goes to 2 and export to
		// 3, otherwise export goes to 2.
		int i = 0;

		GBC gbc = new GBC(i, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(0, 1, 0, 1);
		toolBar.add(createButton(filterAction), gbc.setGridX(i++));
		toolBar.add(createButton(removeFilterAction), gbc.setGridX(i++));

		if (_withChartButton)
		{
			chartAction = createChartAction();
			toolBar.add(createButton(chartAction), gbc.setGridX(i++));
		}
		toolBar.add(createButton(exportAction), gbc.setGridX(i++));

		JPanel controllersPanel = new CvtJPanel();
		controllersPanel.setBorder(BorderFactory.createEmptyBorder());
		// The nonzero horizontal weight with an EAST anchor pushes the toolbar to the right of the
		// panel.
		controllersPanel.add(toolBar, new GBC(0, 0).setFill(GridBagConstraints.NONE).setWeight(100, 0).setInsets(2, 0, 0, 5).setAnchor(GridBagConstraints.EAST));

		return controllersPanel;
	}
}
