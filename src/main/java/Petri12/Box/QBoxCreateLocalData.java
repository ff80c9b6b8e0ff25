/*
 * A dialog that yields one local data item, either made new or picked from the existing variables
 * or constants. Three radios in one ButtonGroup choose the source. Each of the two read-only
 * tables is enabled only while its radio is on, and selecting a row in a table switches to that
 * table's radio. On validation, copyFromCtrl() sets the inherited _newData and _selectedData. For
 * new data it opens a nested QBoxCreateVar dialog and builds a PLogCst or a QLogVar from its
 * fields. It raises a DialogException on a name clash or when nothing ends up selected.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxCreateLocalData;
import Cvt.Box.DialogException;
import Cvt.Logical.LogFilterLogWithoutGraph;
import Cvt.Logical.LogVar;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ProxyRowFilter;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogVar;
import Petri12.Tables.QPanelEditCst;
import Petri12.Tables.QPanelEditVar;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class QBoxCreateLocalData extends BoxCreateLocalData  {

    protected PanelEditLogWithUsers _varPanel;
    protected PanelEditLogWithUsers _cstPanel;
    protected JRadioButton butNew;
    protected JRadioButton butVar;
    protected JRadioButton butCst;

	public QBoxCreateLocalData(Appl appl) {
		super(appl);
	}

	@SuppressWarnings("serial")
	@Override
    protected void doCreate(){
		butNew = new JRadioButton(ResCvt.getString("DLG_LOCAL_DATA_CREATE_FROM_NEW_DATA"));
		butVar = new JRadioButton(ResCvt.getString("DLG_LOCAL_DATA_CREATE_FROM_EXISTING_VAR"));
		butCst = new JRadioButton(ResCvt.getString("DLG_LOCAL_DATA_CREATE_FROM_EXISTING_CST"));
		ButtonGroup bg = new ButtonGroup();
		bg.add(butNew);
		bg.add(butVar);
		bg.add(butCst);
		// Both tables start read-only and disabled because butNew is the radio selected first.
		// Their rows pass through a LogFilterLogWithoutGraph row filter.
		_varPanel = new QPanelEditVar(Appl.getAppl(), false, false);
		_varPanel.init();
		final CvtJXTable tableVar = _varPanel.getTable();
		tableVar.setReadOnly(true);
		tableVar.setEnabled(false); //selon butNew.setSelected
		_varPanel.hideUser();
		tableVar.setDevRowFilter(new ProxyRowFilter<>(new LogFilterLogWithoutGraph(),0));

		_cstPanel = new QPanelEditCst(Appl.getAppl(), false, false);
		_cstPanel.init();
		final CvtJXTable tableCst = _cstPanel.getTable();
		tableCst.setReadOnly(true);
		tableCst.setEnabled(false); //selon butNew.setSelected
		_cstPanel.hideUser();
		_cstPanel.getTable().setDevRowFilter(new ProxyRowFilter<>(new LogFilterLogWithoutGraph(),0));

		butNew.setSelected(true);
		// Deselecting the variables radio clears the table's selection and disables it, and
		// selecting the radio enables it again. The constants listener below does the same for its
		// own table.
		butVar.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.DESELECTED){
					_varPanel.clearSelection();
					tableVar.setEnabled(false);
				} else tableVar.setEnabled(true);
			}
		});
		butCst.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.DESELECTED){
					_cstPanel.clearSelection();
					tableCst.setEnabled(false);
				} else tableCst.setEnabled(true);
			}
		});
		// Any selection change in the variables table switches to butVar and disables the
		// constants table. The listener below mirrors this for constants.
		_varPanel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				butVar.setSelected(true);
				tableVar.setEnabled(true);
				tableCst.setEnabled(false);
			}
		});
		_cstPanel.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				butCst.setSelected(true);
				tableCst.setEnabled(true);
				tableVar.setEnabled(false);
			}
		});
		JPanel interior = new JPanel(new GridBagLayout());
		// Preferred size is fixed at 450x500. The tables get vertical weight 300 and the radios 0,
		// so extra height goes to the tables.
		interior.setPreferredSize(new Dimension(450, 500));

		interior.add(new JLabel(ResCvt.getString("DLG_LOCAL_DATA_CREATE_FROM")),
				new GBC(0, 0));
		interior.add(butNew, new GBC(0, 1).setInsets(0,5,5,0).setAnchor(GBC.WEST).setWeight(100, 0));
		interior.add(butVar, new GBC(0, 2).setInsets(0,5,0,0).setAnchor(GBC.WEST).setWeight(100, 0));
		interior.add(_varPanel,
				new GBC(0, 3).setInsets(0,5,0,0).setAnchor(GBC.WEST).setFill(GBC.BOTH).setWeight(100, 300).setInsets(15));

		interior.add(butCst, new GBC(0, 4).setInsets(0,5,0,0).setAnchor(GBC.WEST).setWeight(100, 0));
		interior.add(_cstPanel,
				new GBC(0, 5).setInsets(0,5,0,0).setAnchor(GBC.WEST).setFill(GBC.BOTH).setWeight(100, 300).setInsets(15));
		super.classicInit(interior);
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		// When the nested dialog is cancelled, the method returns before the null check, so no
		// error is raised.
		_newData = butNew.isSelected();
		if (_newData) {
			// nouvelle donnée création d'une donnée
			QBoxCreateVar box = null;
			box = QBoxCreateVar.create(this);

			if (!box.DoModal())
				return;
			// espace de noms : 101 pour les constantes, 100 pour les variables
			int nspace = box._type ? DataTypes.CSTS : DataTypes.VARS;

			// The name only has to be unique within the chosen namespace, so a variable and a
			// constant may share a name.
			if (_mng.findByNamespace(nspace, box._name) != null) {
				throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _root);
			} else {
				if (box._type) { // constante
					// Domain 0 gives a boolean (any non-zero value is true), 1 gives a long
					// truncated from the double (3.7 becomes 3) and 2 keeps the double. Any other
					// domain leaves _selectedData as it was.
					switch (box._domain) {
					case 0:
						_selectedData = new PLogCst(box._name, (box._value != 0));
						break;
					case 1:
						_selectedData = new PLogCst(box._name, new Double(box._value).longValue());
						break;
					case 2:
						_selectedData = new PLogCst(box._name, box._value);
						break;
					}
				} else {
					switch (box._domain) {
					case 0:
						_selectedData = new QLogVar(box._name, (box._value != 0));
						break;
					case 1:
						_selectedData = new QLogVar(box._name, new Double(box._value).longValue());
						break;
					case 2:
						_selectedData = new QLogVar(box._name, box._value);
						break;
					}
				}
			}
		} else {
			// equivalence
			if (butVar.isSelected()){
				// Both tables' selections are cast to LogVar, the constants table's selection
				// included. A missing selection is caught by the null check below.
				_selectedData = (LogVar) _varPanel.getSelectedLog();
			} else {
				_selectedData = (LogVar) _cstPanel.getSelectedLog();
			}
		}
		if (_selectedData == null)
			throw new DialogException(ResCvt.getString("DLG_MSG_VIEW_NO_SELECTION"), _root);
	}

	/**
	 * Only the variables table's model fires a full data-changed event, so that table redraws from
	 * the current data.
	 */
	@Override
    protected void copyToCtrl() {
		((AbstractTableModel)_varPanel.getTable().getModel()).fireTableDataChanged();
	}
	/**
	 * Help topic key for this dialog.
	 */
	public String getJavaHelpID() {
		return "Reseau.Saisie.VarLocales";
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null checks cover a dialog disposed before doCreate() built the panels.
		if (_varPanel != null) {
			_varPanel.dispose();
		}
		if (_cstPanel != null) {
			_cstPanel.dispose();
		}

	}

}
