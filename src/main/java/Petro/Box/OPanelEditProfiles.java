/*
 * Shows a read-only table of a chosen profile tab: a time column followed by one column per flow,
 * read from the tab's flat "Args" value list. Choosing a tab in the combo rebuilds the table model
 * through initTableModel, and the "..." button runs an undoable create command and selects the tab
 * it creates. init must follow doCreate, since it uses the combo built there. getNewProfiles
 * reports the current choice.
 */
package Petro.Box;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.FilterDataComboBoxModel;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;

import Petri12.Doc.QLogTab;

import Petro.Cmd.OCmdCreateTabProfils;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogFlow;
import Petro.Res.ResPetro;
import Petro.Util.OTabProfilsComboBoxModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/** Vues des tabulations de profils (panel de sélection et table des valeurs)
 */
public class OPanelEditProfiles extends CvtJPanel {
	
	private DataManager	_mng;
	private OComponentWithFlow	_log;
	
	private CvtJXTable	_tableCtrl;
	private JComboBox		_flowProfCtrl;
	
	
	/**
	 * Gives the combo's filter model the manager, then selects the tab. Selecting the tab fires
	 * the combo's action listener, which builds the table for it.
	 */
	public void init(DataManager mng, Logical log, QLogTab tab) {
		_mng = mng;
		_log = (OComponentWithFlow)log;
		FilterDataComboBoxModel fil = (FilterDataComboBoxModel) this._flowProfCtrl.getModel();
		fil.setManager(this._mng);
		this._flowProfCtrl.setSelectedItem(tab);
	}
	
	public void doCreate() {
		JLabel tabProfils_Lbl = new JLabel(ResPetro.getString("DLG_VARS_PROFILS"));
		
		OTabProfilsComboBoxModel flm = new OTabProfilsComboBoxModel(_mng, false);
		_flowProfCtrl = new JComboBox(flm);
		_flowProfCtrl.setPreferredSize(new Dimension(150,20));
		_flowProfCtrl.setMinimumSize(new Dimension(150,20));
		_flowProfCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				QLogTab tab = (QLogTab)_flowProfCtrl.getSelectedItem();
				initTableModel(tab);				
			}
		});
		
		JButton addButton = new JButton("...");
		addButton.setPreferredSize(new Dimension(35,20));
		addButton.setMinimumSize(new Dimension(35,20));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// firstdo applies the command before it is pushed on the undo stack, and the
				// created tab is selected only when the command actually had an effect.
				OCmdCreateTabProfils cmd = new OCmdCreateTabProfils(_mng.getDoc(), false);
				cmd.firstdo();
				_mng.getDoc().addCommandUndo(cmd);
				if (!cmd.noEffect()) {
					_flowProfCtrl.setSelectedItem(cmd.getCreatedLog());
				}
			}
		});
	
		
		CvtJPanel c0 = new CvtJPanel();
		int rY = 0;
		c0.add(tabProfils_Lbl, 	new GBC(0,rY).setInsets(5,5,5,5).setFill(GridBagConstraints.NONE).setWeight(0,0).setAnchor(GridBagConstraints.WEST));
		c0.add(_flowProfCtrl, 	new GBC(1,rY).setInsets(5,5,5,0).setFill(GridBagConstraints.NONE).setWeight(0,0).setAnchor(GridBagConstraints.WEST));
		c0.add(addButton, 		new GBC(2,rY).setInsets(5,0,5,5).setFill(GridBagConstraints.NONE).setWeight(0,0).setAnchor(GridBagConstraints.WEST));

		_tableCtrl = new CvtJXTable();
		ColumnHeaderToolTips.installHeaderToolTip(_tableCtrl);
		JScrollPane pScpan = new JScrollPane(_tableCtrl);
		_tableCtrl.setPreferredScrollableViewportSize( new Dimension(200, 100) );
		// Disabling the table keeps the profile values display-only.
		_tableCtrl.setEnabled(false);
		_tableCtrl.setStringAlphaNumeric(true);
		
		add(c0,			new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0));
		add(pScpan, 		new GBC(0,1).setFill(GridBagConstraints.BOTH).setWeight(100, 100) );
	}
	
	
	private void initTableModel(QLogTab tab) {
		// Every cell is shown as a string. Flow columns get a header built from the flow's name
		// followed by its units in parentheses, and other columns fall back to the default name.
		final CvtDefaultTableModel	aModel = new CvtDefaultTableModel() {
			@Override
			public Class<?> getColumnClass(int index) {
				return String.class;
			}
			
			@Override
			public String getColumnName(int col) {
				Object o = getColumnIdentifier(col);
				if (o instanceof OLogFlow) {
					OLogFlow	aFlow = (OLogFlow)o;
					StringBuffer s = new StringBuffer();
					s.append(aFlow.getProperty("Name").toString());
					s.append(" (");
					s.append(aFlow.formatUnits());
					s.append(")");
					return s.toString();
				} else {
					return super.getColumnName(col);
				}
			}
		};
		
		// A null tab, or a tab without "Args", leaves the table showing an empty model.
		if (tab == null) {
			_tableCtrl.setModel(aModel);
			return;
		}
			
		List		tabProfilValues	= (List)	tab.getProperty("Args");
		
		if (tabProfilValues == null) {
			_tableCtrl.setModel(aModel);	
			return;
		}
		
		List colnames = (List) tab.getProperty("colnames");
		
		int	timeValues_nbRows;
		int			colnames_nbCol	= tab.getColumnCount();
		// "Args" is stored row by row with one entry per column, so integer division gives the row
		// count. For example, 12 values with 3 columns give 4 rows, and the value for row i,
		// column k is at index i*3+k.
		timeValues_nbRows	= tabProfilValues.size()/colnames_nbCol;
		
		List timeValues = new ArrayList();
		for (int i=0; i<timeValues_nbRows; i++)	{//colonne des temps
			timeValues.add(tabProfilValues.get(i*colnames_nbCol + 0));
		}		
		aModel.addColumn(ResPetro.getString("DLG_EDIT_PROFILES_TIMES"), timeValues);
		
		// The assertion only runs when assertions are enabled; otherwise a length mismatch goes
		// unchecked here.
		assert colnames_nbCol == colnames.size();
		for (int k=1;k<colnames_nbCol;k++) {
			FormatLogicals colFmt = (FormatLogicals)colnames.get(k);
			// The flow object itself is used as the column identifier, which is what lets
			// getColumnName show its name and units.
			OLogFlow		aFlow = (OLogFlow)colFmt.getFirstLogical();
			
			List flowValues = new ArrayList();
			for (int i=0;i<timeValues_nbRows;i++) {
				Object value = tabProfilValues.get(i*colnames_nbCol + k);
				flowValues.add(value);
			}
			
			aModel.addColumn(aFlow, flowValues);
		}
		
		_tableCtrl.setModel(aModel);
	}
	
	/**
	 * Returns the tab currently selected in the combo, which may be null.
	 */
	public QLogTab getNewProfiles() {
		return (QLogTab)this._flowProfCtrl.getSelectedItem();
	}
}
