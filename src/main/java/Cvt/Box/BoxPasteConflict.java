/*
 * Shows the name conflicts and type conflicts between pasted logical objects and the target
 * document, each in its own table, and collects a binding choice or a new name for each one.
 * doCreate builds both panels. copyToCtrl then installs a PasteConflictTableModel on each table
 * (flag true for names, false for types) and hides any panel whose map is empty. The radio buttons
 * set the names model's display mode through updateNames, and copyFromCtrl checks the new names
 * against the document and against each other. Callers read the results back through the three
 * public accessors, which need the models that copyToCtrl installs.
 */
package Cvt.Box;

import Cvt.Cmd.CmdClipboardPasteRenamerHelper;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.BooleanRenderer;
import Cvt.Tables.PasteConflictTableModel;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.TableColumnAdjuster;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dialog that displays all library conflict on the logical objects that are referenced from clipboard.
 * 
 */
public class BoxPasteConflict extends BoxDialogEX {
	/** Target document. */
	private final Document _dstDoc;
	/** Name conflict panel. */
	private CvtJPanel _conflictNamesPanel;
	/** Use existing name button. */
	private JRadioButton _buttUseExisting;
	/** Duplicate and use new name button. */
	private JRadioButton _butNameDuplicateAll;
	/** Custom name. */
	private JRadioButton _butNameCustom;
	/** Name conflict table view. */
	private JTable _conflictNamesTable;
	/**
	 * All name conflicts of the pasted logical objects.
	 */
	private Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> _conflictNames;
	/** Type conflict panel. */
	private CvtJPanel _conflictTypesPanel;
	/** Type conflict table view. */
	private JTable _conflictTypesTable;
	/**
	 * All type conflicts of the pasted logical objects.
	 */
	private Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> _conflictTypes;

	/**
	 * Constructor.
	 * @param dstDoc target document.
	 * @param conflictNames names conflict
	 * @param conflictTypes types conflict
	 */
	public BoxPasteConflict(Document dstDoc, Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> conflictNames, Map<Logical, CmdClipboardPasteRenamerHelper.Conflict> conflictTypes) {
		super(dstDoc.getAppl());
		_dstDoc = dstDoc;
		_conflictNames = conflictNames;
		_conflictTypes = conflictTypes;
	}

	/**
	 * Builds the dialog content.
	 */
	@Override
	protected void doCreate() {
		// Both builders also assign these fields themselves and return that same panel, so the
		// reassignment here changes nothing.
		_conflictNamesPanel = createNamePanel();
		_conflictTypesPanel = createTypePanel();

		JPanel base = new JPanel(new GridBagLayout());
		base.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The counter hands each added component the next index: first the description, then the
		// names panel, then the types panel. Both panels take weight 100, so they share any extra
		// height.
		int y = 0;
		base.add(new JLabel(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_DESC")),new GBC(0, y++) //$NON-NLS-1$
			.setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(0, 0, 10, 0));
		base.add(_conflictNamesPanel, new GBC(0,y++).setFill(GridBagConstraints.BOTH).setWeight(100,100));
		base.add(_conflictTypesPanel, new GBC(0,y++).setFill(GridBagConstraints.BOTH).setWeight(100,100));
		
		//customization
		setTitle(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TITLE")); //$NON-NLS-1$
		setPreferredSize(new Dimension(600,500));
		classicInit(base);
	}

	/**
	 * Creates the name conflict panel.
	 * @return conflict name panel.
	 */
	private CvtJPanel createNamePanel() {
		//buttons
		// 1) use existing : points newly created logical object to the existing one.
		_buttUseExisting = new JRadioButton(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_CONNECTION")); //$NON-NLS-1$
		// This button is selected before its listener is attached, so no updateNames call runs
		// here. In the reverse order, updateNames would ask the table for its model before the
		// table exists.
		_buttUseExisting.setSelected(true);
		// ItemListener fires on deselection as well as selection, so one switch can call
		// updateNames twice. Each call reads the buttons' current state, so the last call decides
		// the mode.
		_buttUseExisting.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateNames();
			}});

		// 2) duplicate all.
		_butNameDuplicateAll= new JRadioButton(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_COPY")); //$NON-NLS-1$
		_butNameDuplicateAll.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateNames();
			}});

		// 3) custom.
		_butNameCustom = new JRadioButton(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_MANUAL")); //$NON-NLS-1$
		_butNameCustom.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateNames();
			}});

		//group
		ButtonGroup group = new ButtonGroup();
		group.add(_buttUseExisting);
		group.add(_butNameDuplicateAll);
		group.add(_butNameCustom);

		JPanel buttons = new CvtJPanel();
		int x = 0;
		buttons.add(_buttUseExisting, new GBC(0,x++).setAnchor(GridBagConstraints.WEST).setWeight(100, 0));
		buttons.add(_butNameDuplicateAll,new GBC(0,x++).setAnchor(GridBagConstraints.WEST).setWeight(100,0));
		buttons.add(_butNameCustom,new GBC(0,x++).setAnchor(GridBagConstraints.WEST).setWeight(100,0));
		
		//table
		_conflictNamesTable = new JTable();
		// These default renderers apply to every column whose model class is Logical, Conflict or
		// Boolean.
		_conflictNamesTable.setDefaultRenderer(Logical.class, new LogicalRenderer());
		_conflictNamesTable.setDefaultRenderer(CmdClipboardPasteRenamerHelper.Conflict.class, new ConflictRenderer());
		_conflictNamesTable.setDefaultRenderer(Boolean.class, new BooleanRenderer());
		// Any change of row selection selects the custom button. Through that button's listener,
		// this enables the table and sets mode 3.
		_conflictNamesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				_butNameCustom.setSelected(true);
			}});
		
		// Same row counter scheme as the dialog base: label, then buttons, then a scroll pane that
		// takes all extra height.
		int y = 0;
		//name panel
		_conflictNamesPanel = new CvtJPanel();
		_conflictNamesPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_NAME")));		 //$NON-NLS-1$
		_conflictNamesPanel.add(new JLabel(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_NAME_DESC")), //$NON-NLS-1$
			new GBC(0, y++).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(5));
		_conflictNamesPanel.add(buttons,
				new GBC(0, y++).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(5));
		_conflictNamesPanel.add(new JScrollPane(_conflictNamesTable),
				new GBC(0, y++).setFill(GridBagConstraints.BOTH).setWeight(100,100).setInsets(5));
		return _conflictNamesPanel;
	}

	/**
	 * Creates the type conflict panel.
	 * @return conflict type panel.
	 */
	private CvtJPanel createTypePanel() {
		// No Boolean renderer or mode buttons are set up for this table, and copyFromCtrl checks a
		// new name for every type row.
		_conflictTypesTable = new JTable();
		_conflictTypesTable.setDefaultRenderer(Logical.class, new LogicalRenderer());
		_conflictTypesTable.setDefaultRenderer(CmdClipboardPasteRenamerHelper.Conflict.class, new ConflictRenderer());
		
		int y = 0;
		//type panel
		_conflictTypesPanel = new CvtJPanel();
		_conflictTypesPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TYPE"))); //$NON-NLS-1$
		_conflictTypesPanel.add(new JLabel(ResCvt.getString("DLG_CLIPBORD_PASTE_CONFLICT_TYPE_DESC")), //$NON-NLS-1$
			new GBC(0, y++).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(5));
		_conflictTypesPanel.add(new JScrollPane(_conflictTypesTable),
				new GBC(0, y++).setFill(GridBagConstraints.BOTH).setWeight(100,100).setInsets(5));
		return _conflictTypesPanel;
	}
	
	/**
	 * Fills the tables with the conflicts.
	 */
	@Override
	protected void copyToCtrl() {
		//Name
		PasteConflictTableModel model = new PasteConflictTableModel(this, _dstDoc.getLogicalManager(), _conflictNames, true);
		// A fresh model is built over the same map on every call, so any earlier edits in the
		// table are discarded.
		_conflictNamesTable.setModel(model);
		
		_conflictNamesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Sizes each column once to fit its cells and header. With dynamic adjustment off, later
		// edits do not resize the columns.
		TableColumnAdjuster adjuster = new TableColumnAdjuster(_conflictNamesTable);
		adjuster.setColumnHeaderIncluded(true);
		adjuster.setDynamicAdjustment(false);
		adjuster.adjustColumns();

		//Type
		PasteConflictTableModel model2 = new PasteConflictTableModel(this, _dstDoc.getLogicalManager(), _conflictTypes, false);
		_conflictTypesTable.setModel(model2);
		
		_conflictTypesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		TableColumnAdjuster adjuster2 = new TableColumnAdjuster(_conflictTypesTable);
		adjuster2.setColumnHeaderIncluded(true);
		adjuster2.setDynamicAdjustment(false);
		adjuster2.adjustColumns();
		
		// An empty map hides its whole panel, and validate then re-lays out the dialog so the
		// remaining panel can use the freed space.
		_conflictNamesPanel.setVisible(!_conflictNames.isEmpty());
		_conflictTypesPanel.setVisible(!_conflictTypes.isEmpty());
		validate();
	}

	/**
	 * Checks the new names entered in the tables.
	 */
	@Override
	protected void copyFromCtrl() throws DialogException {
		DataManager dm = _dstDoc.getLogicalManager();
		//Name
		PasteConflictTableModel model = (PasteConflictTableModel)_conflictNamesTable.getModel();
		// Shared by both loops and keyed by data type plus "/" plus name. A name may be reused
		// across data types, but not twice within one type, even across the two tables. Example:
		// two rows of data type 4 both renamed "Pump" both give "4/Pump"; the second add returns
		// false and the dialog reports the name as taken.
		Set<String> usedNames = new HashSet<String>();
		for (Logical lg: _conflictNames.keySet()) {
			//controls the name
			int rowIndex = model.getRowIndex(lg);
			// Column 3 holds the bind flag. A bound row connects to the existing object and needs
			// no new name, so it skips both checks.
			boolean bind = ((Boolean)model.getValueAt(rowIndex, 3)).booleanValue();
			if (!bind) {
				String name = (String)model.getValueAt(rowIndex, 1);
				// The syntax check runs first, then the uniqueness check. The first failing row
				// throws, and the error points at the names table.
				if (!dm.verifyName(lg.getDataType(), name)) {
					throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _conflictNamesTable); //$NON-NLS-1$
				}
				// The check short-circuits: a name already in the document throws before it is
				// recorded. Otherwise add records the name and fails only when it repeats within
				// this dialog.
				if (dm.findByNamespace(lg.getDataType(), name) != null || !usedNames.add(lg.getDataType() + "/" + name)) { //$NON-NLS-1$
					//the name is already taken
					throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _conflictNamesTable ); //$NON-NLS-1$
				}
			}
		}
		//Type
		PasteConflictTableModel model2 = (PasteConflictTableModel)_conflictTypesTable.getModel();
		// Type rows have no bind flag, so each one must pass both checks, and the errors point at
		// the types table.
		for (Logical lg: _conflictTypes.keySet()) {
			//controls the name
			int rowIndex = model2.getRowIndex(lg);
			// The row index comes from the model and is used here as a model row.
			String name = (String) model2.getValueAt(rowIndex, 1);
			if (!dm.verifyName(lg.getDataType(), name)) {
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _conflictTypesTable); //$NON-NLS-1$
			}
			if (dm.findByNamespace(lg.getDataType(), name) != null || !usedNames.add(lg.getDataType() + "/" + name)) { //$NON-NLS-1$
				//the name is already taken
				throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _conflictTypesTable); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Update the names.
	 */
	private void updateNames() {
		// The table is enabled only while custom is selected; in the other two modes its cells
		// cannot be edited by the user.
		_conflictNamesTable.setEnabled(_butNameCustom.isSelected());
		
		PasteConflictTableModel model = (PasteConflictTableModel)_conflictNamesTable.getModel();
		// display mode: 1 = use existing, 2 = duplicate all, 3 = custom
		int mode = 0;
		if (_buttUseExisting.isSelected()) mode = 1;
		else if (_butNameDuplicateAll.isSelected()) mode = 2;
		else if (_butNameCustom.isSelected()) mode = 3;

		model.setDisplayMode(mode);
	}

	/**
	 * @return the help identifier of this dialog.
	 */
	@SuppressWarnings("nls")
	@Override
	public String getJavaHelpID() {
		return "AideSaisie.CCInterDoc";
	}
	
	/**
	 * Shows "[" plus the type name of the object's data type plus "] " plus its Name property, for
	 * example "[Table] Orders".
	 */
	private class LogicalRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Logical lg = (Logical) value;
			
			StringBuffer b = new StringBuffer();
			b.append("["); //$NON-NLS-1$
			b.append(_dstDoc.getLogicalManager().getTypeName(lg.getDataType()));
			b.append("]"); //$NON-NLS-1$
			b.append(" "); //$NON-NLS-1$
			b.append(lg.getProperty("Name")); //$NON-NLS-1$
			component.setText(b.toString());
			return component;
		}
	}
	
	/**
	 * Uses the same "[type] name" format as LogicalRenderer, but builds it from the conflict's own
	 * dataType and name fields.
	 */
	private class ConflictRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			CmdClipboardPasteRenamerHelper.Conflict cf = (CmdClipboardPasteRenamerHelper.Conflict) value;
			
			StringBuffer b = new StringBuffer(""); //$NON-NLS-1$
			b.append("["); //$NON-NLS-1$
			b.append(_dstDoc.getLogicalManager().getTypeName(cf.dataType.intValue()));
			b.append("]"); //$NON-NLS-1$
			b.append(" "); //$NON-NLS-1$
			b.append(cf.name);
			component.setText(b.toString());
			return component;
		}
	}
	
	/**
	 * Returns true when the row for lg is bound to the destination object, read from the same
	 * column 3 that copyFromCtrl tests. The assert only checks that the row exists when assertions
	 * are enabled.
	 */
	public boolean isConnectToDest(Logical lg) {
		PasteConflictTableModel model = (PasteConflictTableModel)_conflictNamesTable.getModel();
		int index = model.getRowIndex(lg);
		assert(index != -1);
		return ((Boolean) model.getValueAt(index, 3)).booleanValue();
	}
	
	/**
	 * Returns the column 1 name from the names table, which copyFromCtrl has already checked for
	 * unbound rows.
	 */
	public String getConflictNameNewName(Logical lg) {
		PasteConflictTableModel model = (PasteConflictTableModel)_conflictNamesTable.getModel();
		int index = model.getRowIndex(lg);
		assert(index != -1);
		return (String) model.getValueAt(index, 1);
	}
	
	/**
	 * Does the same lookup on the types table, where copyFromCtrl checked every row's name.
	 */
	public String getConflictTypeNewName(Logical lg) {
		PasteConflictTableModel model = (PasteConflictTableModel)_conflictTypesTable.getModel();
		int index = model.getRowIndex(lg);
		assert(index != -1);
		return (String) model.getValueAt(index, 1);
	}
}
