/*
 * Shows the database records in a dialog built on BDDPanelEditCst, with three buttons that
 * unselect all, select all and update the selection. The constructor only prepares the panel and
 * gives its table a column filter. create() then builds the window: it sets the title, fills _root
 * with the table panel, adds the dialog buttons, packs and centers. Each button's action calls the
 * panel directly, so the dialog holds no selection state of its own.
 */
package Cvt.Bdd;

import Cvt.Box.BoxDialog;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTableColumnFilter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;

public class BoxUpdateFromBDDNew extends BoxDialog {
	protected BDDRecords _records;

	protected DataManager _mng;
	protected BDD _bdd;
	protected Document _doc;

	protected BDDPanelEditCst _panel;

	public BoxUpdateFromBDDNew(JFrame frame, Document doc, BDD bdd){
		// The assert is active only when assertions are enabled. Without it, a null bdd still
		// fails at once on bdd.getRecords() below.
		super(frame, false);
		assert bdd != null;

		_doc = doc;
		_bdd = bdd;
		_records = bdd.getRecords();

		_mng = doc.getLogicalManager();

		_panel = new BDDPanelEditCst(doc.getAppl(), bdd);
		_panel.init();


		// columns shown, in display order
		ArrayList<Integer> selectedCols = new ArrayList<Integer>();
		// The same list is used both as the selected columns and as the preferred order, so model
		// columns 0 to 4 are shown in ascending order.
		selectedCols.add(0);
		selectedCols.add(1);
		selectedCols.add(2);
		selectedCols.add(3);
		selectedCols.add(4);

		CvtJXTableColumnFilter cvtColFilter = new CvtJXTableColumnFilter();
		cvtColFilter.setSelectedColums(selectedCols);
		cvtColFilter.setPreferedOrder(selectedCols);

		_panel.getTable().setColFilter(cvtColFilter);

	}

	protected boolean create(){
		// If the base creation fails, nothing is built and false is passed on to the caller.
		if(!super.create()) return false;

		StringBuffer sb = new StringBuffer();
		sb.append(ResCvt.getString("DLG_BDD_TITLE"));
		sb.append(" : ");
		// The title is the resource text, then " : ", then the application option read with "Bdd"
		// and "Name", for example "Title : mydb".
		sb.append(_doc.getAppl().getApplOptions()  .getProperty("Bdd", "Name"));
		this.setTitle(sb.toString());


		createTablePanel();

		// _root must already hold the table panel when it is added. pack() sizes the window to
		// that content, and centerBox() runs after it so it uses the packed size.
		this.getContentPane().add(_root);
		addButtons();
		this.pack();
		centerBox();

		return true;
	}

	protected void createTablePanel(){
		JPanel panContainer = new JPanel(new BorderLayout());
		panContainer.setBorder(new EmptyBorder(10, 10, 10, 10));

		JScrollPane scroll = new JScrollPane(_panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		panContainer.add(scroll, BorderLayout.CENTER);

		// One row with three equal cells holds, from left to right, unselect all, select all and
		// update.
		JPanel panButtons = new JPanel(new GridLayout(1,3));
		JButton btnUnselectAll = new JButton(ResCvt.getString("GLOBAL_UNSELECT_ALL"));
		btnUnselectAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				_panel.selectNone();
			}
		});
		JPanel pan1 = new JPanel();
		pan1.setBorder(new EmptyBorder(0,10,0,10));
		pan1.add(btnUnselectAll);
		panButtons.add(pan1);
		JButton btnSelectAll = new JButton(ResCvt.getString("GLOBAL_SELECT_ALL"));
		btnSelectAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				_panel.selectAll();
			}
		});
		JPanel pan2 = new JPanel();
		pan2.setBorder(new EmptyBorder(0,10,0,10));
		pan2.add(btnSelectAll);
		panButtons.add(pan2);
		JButton btnUpdate = new JButton(ResCvt.getString("DLG_BDD_UPDATE_SELECTION"));
		btnUpdate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				_panel.updateSelection();
			}
		});
		JPanel pan3 = new JPanel();
		pan3.setBorder(new EmptyBorder(0,10,0,10));
		pan3.add(btnUpdate);
		panButtons.add(pan3);
		panButtons.setBorder(new EmptyBorder(0,0,10,0));

		// The button row sits above the scrolling table.
		panContainer.add(panButtons, BorderLayout.NORTH);


		_root.add(panContainer, BorderLayout.CENTER);
	}
	
	@Override public String getJavaHelpID() {
	    return "datamanager.Data.Utilisation";
	}
}
