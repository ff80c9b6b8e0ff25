/*
 * Edits one consequence on two tabs: the base-class definition fields, a free description, the
 * list of sequences it belongs to, and the values of its matrix coefficients. Callers set _desc,
 * _sequences and _coeffs, then copyToCtrl fills the text area and the two table models from them,
 * and copyFromCtrl writes the edited state back into the same fields. doCreate must have built the
 * controls before either copy runs, since both copies use the controls and models it creates. The
 * Add button pulls sequences from a selection dialog that is reused on every click, skipping ones
 * already listed, and the Del button removes the selected rows.
 */
package ETree.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import ETree.Doc.ELogMatrixModel;
import ETree.Doc.ELogSequence;
import ETree.Doc.EMatrixCoeff;
import ETree.Res.ResETree;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;

public class EBoxEditConsequence extends BoxEditLogNameID {

	/**
	 * Free text shown in the description area; copyToCtrl puts it in and copyFromCtrl reads it
	 * back.
	 */
	public String _desc;
	/**
	 * Null is replaced by an empty list in copyToCtrl; copyFromCtrl clears and refills this same
	 * list instance, so any caller holding it sees the edit.
	 */
	public List<Logical> _sequences; // List of sequences for this consequence
	/**
	 * Must be non-null before copyToCtrl, which iterates its keys; each key gives one table row,
	 * and copyFromCtrl puts the edited strings back under those same keys, so the dialog updates
	 * entries but never adds or removes keys.
	 */
	public Map<EMatrixCoeff, String> _coeffs; // Map of coeffs for this consequence (combination : matrix, coeff / value: string)

	// -- Controls
	protected JTextArea        _ctrlDesc;
	protected JTable           _ctrlSequences;
	protected CvtDefaultTableModel _modelSequences;
	protected JTable           _ctrlCoeffs;
	protected CvtDefaultTableModel _modelCoeffs;
	/**
	 * Created once in doCreate and reused by every Add click.
	 */
	protected EBoxSelectSequence _boxSelectSequence;

	// -----------------------------------------------
	// Static and Constructors

	public static EBoxEditConsequence create(Window parent)
	{
		// Picks the constructor matching the parent window type; any other parent, null included,
		// falls back to Appl.getAppl().
		EBoxEditConsequence box = null;
		if (parent instanceof JFrame) box = new EBoxEditConsequence((JFrame)parent);
		else if (parent instanceof JDialog) box = new EBoxEditConsequence((JDialog)parent);
		else box = new EBoxEditConsequence(Appl.getAppl());
		return box;
	}

	protected EBoxEditConsequence(JFrame parent) { super(parent); }

	public EBoxEditConsequence(JDialog parent) { super(parent); }

	//-------------------------------------------------
	// Aide JavaHelp

	@Override
	public String getJavaHelpID() { return("Diagramme.Parametrage.Consequence"); }

	//-----------------------------------------------------
	// Interface

	@Override
	protected void doCreate()
	{
		// Parented on the window that contains this box, and built once here rather than on each
		// Add click.
		_boxSelectSequence = EBoxSelectSequence.create(SwingUtilities.getWindowAncestor(this));

		JTabbedPane tabsEdcl = new JTabbedPane();
		JPanel panelGeneralities = createPanelGeneralite();
		tabsEdcl.add(ResETree.getString("DLG_EDIT_CONSEQUENCE_GENERALITY"), panelGeneralities);
		JPanel panelCoeff = createPanelCoeff();
		tabsEdcl.add(ResETree.getString("DLG_EDIT_CONSEQUENCE_COEFFICIENT"), panelCoeff);
		
		classicInit(tabsEdcl);
	}

	/**
	 * Builds the first tab, stacking the base-class definition fields, the description area and
	 * the sequence table with its Add and Del buttons from top to bottom.
	 */
	protected JPanel createPanelGeneralite() {
		// Definition
		JPanel panelDefinition = super.createPanel(); // ID, Name and Comment
		
		JPanel panelDescription = new CvtJPanel(); // Description
		panelDescription.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0,0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100,0));
		JScrollPane panelDesc = new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10));
		panelDescription.add(panelDesc, new GBC(0,1).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100,100));

		JPanel panelSequences = new CvtJPanel(); // Panel for sequences
		panelSequences.setBorder(BorderFactory.createTitledBorder(ResETree.getString("DLG_EDIT_CONSEQUENCE_SEQUENCES")));
		JButton btnAdd = new JButton(ResIcon.getIcon("Global.Add"));
		btnAdd.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				EBoxSelectSequence boxSelectSequence = _boxSelectSequence;
				// Cancelling the selection dialog leaves the table unchanged.
				if (!boxSelectSequence.DoModal()) return;
				if (null != boxSelectSequence.logSequences) {
					for (Logical seq : boxSelectSequence.logSequences) {
						// Only ELogSequence entries are added, since the table's renderer casts
						// every cell to that type.
						if(seq instanceof ELogSequence) {
							boolean trouve = false;
							int nbRows = _modelSequences.getRowCount();
							for(int row = 0; row < nbRows; row++) {
								// Linear scan of column 0 using equals; for example, choosing
								// sequences A and B when A is already listed appends only B.
								if (seq.equals((Logical)_modelSequences.getValueAt(row, 0))) {
									trouve = true;
									break;
								}
							}
							if(!trouve) {
								// The row is built from the sequence and the column count; both
								// cells are rendered from the sequence object, with the ID in
								// column 0 and the Name in column 1.
								List<Object> dataRow = CvtDefaultTableModel.makeNewRow(seq, _modelSequences.getColumnCount());
								_modelSequences.addRow(dataRow);
							}
						}
					}
				}
			}
		});
		btnAdd.setBorder(BorderFactory.createEtchedBorder());
		JButton btnDel = new JButton(ResIcon.getIcon("Global.Del"));
		btnDel.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sauvegarde des lignes supprimer
				int[] selectedRows = _ctrlSequences.getSelectedRows();
				if(null != selectedRows && selectedRows.length > 0) { // Si lignes selectionnees
					int[] prindices = new int[selectedRows.length];
					for(int i = 0; i < selectedRows.length; i++) { // Permet le fonctionnement malgre le tri dans la jtable
						// Selected rows are view indexes; converting them to model indexes keeps
						// the removal correct if a sorter reorders the table, and they pass
						// through unchanged when none is attached.
						prindices[i] = _ctrlSequences.convertRowIndexToModel(selectedRows[i]);
					}
					_modelSequences.removeRows(prindices);
				}
			}
		});
		btnDel.setBorder(BorderFactory.createEtchedBorder());
		Box hBox = Box.createHorizontalBox();
		hBox.add(Box.createGlue());
		hBox.add(btnAdd);
		hBox.add(Box.createRigidArea(new Dimension(10, 30)));
		hBox.add(btnDel);
		panelSequences.add(hBox, new GBC(0,0).setAnchor(GBC.EAST).setInsets(2,2,0,2).setWeight(100, 0));
		_ctrlSequences = new JTable();
		// Every column reports ELogSequence, so the renderer below handles both columns; since no
		// cell is editable, the list changes only through Add and Del.
		_modelSequences = new CvtDefaultTableModel() { // model de tablo tous non editable et signalant le type des colonnes
			@Override
			public Class<?> getColumnClass(int columnIndx) { return ELogSequence.class; }
			@Override
			public boolean isCellEditable(int rowIndx, int colIndx){
				return false;
			}
		};
		_modelSequences.addColumn(ResCvt.getString("GLOBAL_ID"), null);
		_modelSequences.addColumn(ResCvt.getString("GLOBAL_NAME"), null);
		_ctrlSequences.setModel(_modelSequences);
		_ctrlSequences.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ColumnHeaderToolTips.installHeaderToolTip(_ctrlSequences);
		JScrollPane scpListe = new JScrollPane(_ctrlSequences);
		_ctrlSequences.setPreferredScrollableViewportSize(new Dimension(200, 100));

		// Affichage
		_ctrlSequences.setDefaultRenderer(ELogSequence.class, new DefaultTableCellRenderer() { // renderer for columns 0 and 1
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
				// The superclass call supplies the selection colours and focus border; only the
				// text is replaced.
				JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, column);
				ELogSequence seqModel = (ELogSequence) value;
				if(column == 0) {
					// Column 0 shows the ID property, and every other column shows the Name
					// property.
					renderer.setText(String.valueOf(seqModel.getProperty("ID")));
				} else {
					renderer.setText(String.valueOf(seqModel.getProperty("Name")));
				}
				return(renderer);
			}
		});

		panelSequences.add(scpListe, new GBC(0,1).setFill(GBC.BOTH).setInsets(2));

		JPanel tabCtls = new CvtJPanel(); // Panel principal de l'onglet generalite
		tabCtls.setPreferredSize(new Dimension(350,300));
		int y = 0;
		tabCtls.add(panelDefinition, new GBC(0,y++).setInsets(5,5,5,5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
		tabCtls.add(panelDescription, new GBC(0,y++).setInsets(0,5,5,5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 10));
		tabCtls.add(panelSequences, new GBC(0,y++).setFill(GBC.BOTH).setAnchor(GBC.NORTH).setWeight(100, 20));
		
		return tabCtls;
	}

	/**
	 * Builds the coefficient tab, with one row per matrix coefficient showing its matrix, its name
	 * and an editable value string.
	 */
	private JPanel createPanelCoeff() {
		_ctrlCoeffs = new JTable();
		// The column classes select the two renderers below for columns 0 and 1, and the default
		// String editor for column 2.
		_modelCoeffs = new CvtDefaultTableModel() { // model de tablo ou seule la colonne valeur est editable
			@Override
			public Class<?> getColumnClass(int columnIndex) {
				switch(columnIndex) {
				case 0: return ELogMatrixModel.class;
				case 1: return EMatrixCoeff.class;
				case 2: return String.class;
				default: return null;
				}
			}
			@Override
			public boolean isCellEditable(int rowIndex, int colIndx){
				return colIndx == 2;
			}
		};
		_modelCoeffs.addColumn(ResETree.getString("DLG_EDIT_CONSEQUENCE_COL_MATRIX"), null);
		_modelCoeffs.addColumn(ResETree.getString("DLG_EDIT_CONSEQUENCE_COL_NAME"), null);
		_modelCoeffs.addColumn(ResETree.getString("DLG_EDIT_CONSEQUENCE_COL_VALUE"), null);
		_ctrlCoeffs.setModel(_modelCoeffs);
		ColumnHeaderToolTips.installHeaderToolTip(_ctrlCoeffs);
		JScrollPane scpCoeffs = new JScrollPane(_ctrlCoeffs);	
		_ctrlCoeffs.setPreferredScrollableViewportSize(new Dimension(200, 100));
		_ctrlCoeffs.setDefaultRenderer(ELogMatrixModel.class, new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
				JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, column);
				ELogMatrixModel matrixModel = (ELogMatrixModel) value;
				// Column 0 holds the coefficient's parent, displayed by its Name property.
				renderer.setText(String.valueOf(matrixModel.getProperty("Name")));
				return renderer;
			}
		});
		_ctrlCoeffs.setDefaultRenderer(EMatrixCoeff.class, new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
				JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, cellHasFocus, row, column);
				EMatrixCoeff matrixCoeff = (EMatrixCoeff) value;
				renderer.setText(String.valueOf(matrixCoeff.getName()));
				return renderer;
			}
		});

		// The sorter lets the user reorder rows; copyFromCtrl reads the model directly, so the
		// view order does not affect what is saved.
		_ctrlCoeffs.setRowSorter(new TableRowSorter<CvtDefaultTableModel>(_modelCoeffs)); // tri

		JPanel panelCoeff = new CvtJPanel();
		panelCoeff.add(scpCoeffs, new GBC(0,0).setFill(GBC.BOTH).setInsets(2)); // Panel des coeffs

		return panelCoeff;
	}

	//------------------------------------------
	// DLL -> Boite
	@Override
	protected void copyToCtrl() {
		// Base fields are copied first; then both tables are cleared and rebuilt, so reopening the
		// box shows no stale rows.
		super.copyToCtrl();
		_ctrlDesc.setText(_desc);
		if(_sequences == null) _sequences = new ArrayList<>();
		_modelSequences.clearRows();
		for (Logical sequence : _sequences) {
			List<Object> dataRow = CvtDefaultTableModel.makeNewRow(sequence, _modelSequences.getColumnCount());
			_modelSequences.addRow(dataRow);
		}
		_modelCoeffs.clearRows();
		for(EMatrixCoeff matrixcoeff : _coeffs.keySet()) {
			List<Object> dataRow = new ArrayList<>();
			// The row layout must match the column classes: parent matrix, then coefficient, then
			// value string.
			dataRow.add(matrixcoeff.getParent());
			dataRow.add(matrixcoeff);
			dataRow.add(_coeffs.get(matrixcoeff));
			_modelCoeffs.addRow(dataRow);
		}
		// Column 0 is set as the sort key in ascending order, on every opening.
		_ctrlCoeffs.getRowSorter().setSortKeys(Collections.singletonList(new RowSorter.SortKey(0, SortOrder.ASCENDING))); // Tri sur la colonne 0
	}

	// -- Boite -> DLL
	@Override
	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();
		_desc = _ctrlDesc.getText();
		// The list is rebuilt in model order, so sequences come back in the order they were added.
		_sequences.clear();
		for(int row = 0; row < _modelSequences.getRowCount(); row++) {
			_sequences.add((Logical)_modelSequences.getValueAt(row, 0));
		}
		for(int row = 0; row < _modelCoeffs.getRowCount(); row++) {
			EMatrixCoeff matrixCoeff = (EMatrixCoeff)_modelCoeffs.getValueAt(row, 1);
			// The cast relies on column 2 holding strings, which is what copyToCtrl and the String
			// editor put there.
			String value = (String)_modelCoeffs.getValueAt(row, 2);
			_coeffs.put(matrixCoeff, value);
		}
	}
}
