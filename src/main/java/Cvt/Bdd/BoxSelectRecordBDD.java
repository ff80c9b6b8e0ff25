/*
 * Dialog that shows the database records in a table so the user can pick one or several. The
 * choice is left in currentRecords. copyToCtrl preselects the row of a single current record.
 * copyFromCtrl turns the selected rows into records and uses BDDRecord.EMPTYRECORD when nothing is
 * selected. An optional BDDEditor is told when editing stops or is canceled.
 */
package Cvt.Bdd;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class BoxSelectRecordBDD extends BoxDialogEX
{
	private BDD 						_bdd;
	/**
	 * Read by copyToCtrl for preselection and replaced by copyFromCtrl. After confirmation it
	 * holds one record per selected row, or the single empty record.
	 */
	protected BDDRecord []				currentRecords;
	protected JTable 					_table;
	/**
	 * Must be set before doCreate, because the mode is applied only when the table is built.
	 */
	private int					_selMode = ListSelectionModel.SINGLE_SELECTION;
	private BDDEditor			_editor;

	
	public BoxSelectRecordBDD(JFrame frame, BDD bdd)
	{
		super(frame);
		_bdd = bdd;
	}
	
	
	public BoxSelectRecordBDD(JDialog dialog, BDD bdd)
	{
		super(dialog);
		_bdd = bdd;
	}
	
	public void setSelectionMode(int selMode)
	{
		_selMode = selMode;
	}

	public void setEditor(BDDEditor editor)
	{
		_editor = editor;
	}
	
	protected void doCreate()
	{
		setTitle(ResCvt.getString("DLG_BDD_TITLE"));

		createTablePanel();
		getContentPane().add(_root);
		
		addButtons();
		pack();
		centerBox();
	}

	protected void createTablePanel()
	{
		_table = new JTable();
		_table.getSelectionModel().setSelectionMode(_selMode);
		_table.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A double click confirms the dialog the same way the OK button does.
				if (e.getClickCount() == 2)
					_buttonOK.doClick();
			}
			public void mousePressed(MouseEvent e){}
			public void mouseReleased(MouseEvent e){}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
		});
		// When the database is not ready the table gets no model, and both copy methods return
		// early.
		if (_bdd.isReady())
			_table.setModel(new BDDSelectTableModel(_bdd));
		
		JPanel pTable = new JPanel(new BorderLayout());
		pTable.setBorder(new EmptyBorder(10, 10, 10, 10));
		pTable.add(new JScrollPane(_table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		
		// clearing the selection removes the link to the database record
		JButton	bRemoveLink = new JButton(ResCvt.getString("DLG_BDD_REMOVE_CST_LINK"));
		bRemoveLink.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_table.getSelectionModel().clearSelection();
			}
		});
		// The remove-link button is offered only in single-selection mode.
		if (_selMode == ListSelectionModel.SINGLE_SELECTION)
			pTable.add(bRemoveLink, BorderLayout.SOUTH);
		
		_root.add(pTable, BorderLayout.CENTER);
	}
		
	protected void copyToCtrl()
	{
		super.copyToCtrl();

		if (!_bdd.isReady())
			return;

		// A row is preselected only when there is exactly one current record.
		if (currentRecords == null || currentRecords.length != 1)
			return;

		String strID = (String) currentRecords[0].getID();
		// The stored string ID is converted to the database's key form before its index is looked
		// up. The table has no row sorter, so that index is used directly as the view row, and an
		// index below 0 leaves nothing selected.
		Object id = _bdd.getIDFromString(strID, true);
		int index = _bdd.getRecords().getIndexOf(id);
		if (index >= 0)
			_table.changeSelection(index, 0, false, false);
	}
	
	protected void copyFromCtrl() throws DialogException
	{
		if (!_bdd.isReady())
			return;
		
		int[] selRows = _table.getSelectedRows();
		if (selRows.length > 0)
		{
			currentRecords = new BDDRecord[selRows.length];
			for (int i = 0; i < selRows.length; i++)
				currentRecords[i] = _bdd.getRecords().getRecord(selRows[i]);
		}
		else
		{
			currentRecords = new BDDRecord[1];
			currentRecords[0] = BDDRecord.EMPTYRECORD;
		}
		// currentRecords is filled before the base dialog finishes confirming, and the editor is
		// notified only after that.
		super.copyFromCtrl();
		if (_editor != null)
			_editor.fireEditionStopped();
	}
	
	
	protected void onCancel()
	{
		super.onCancel();
		// The editor learns of the cancellation after the base dialog has handled it;
		// currentRecords is not changed here.
		if (_editor != null)
			_editor.fireEditionCanceled();
	}
	

	public String getJavaHelpID()
	{ 
		return "datamanager.Data.Utilisation";
	}
	
}
