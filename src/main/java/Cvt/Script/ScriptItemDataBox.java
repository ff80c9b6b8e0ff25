/*
 * Dialog that builds a $data script expression from three combos: a data type, a logical of that
 * type, and a script keyword. doCreate, the renderers, the change handler and getScript all read
 * _mng, so setMng must be called before they run. Choosing a type refills the logical and keyword
 * combos, and copyToCtrl selects the first type to trigger that first fill. getScript then
 * assembles the text from the three selections.
 */
package Cvt.Script;

import Cvt.Box.BoxDialogEX;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtComboBox;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Compose a script expression for: $data. Create the form to enter the filtered selected information
 * and the selected logical it self
 */
public class ScriptItemDataBox extends BoxDialogEX {

	private JComboBox _dataTypeCombo;
	private CvtComboBox _logCombo;
	private JComboBox _scriptCombo;
	private DataManager _mng;

	public ScriptItemDataBox( JDialog parent) {
		super( parent );
	}

	public ScriptItemDataBox( JFrame parent) {
		super( parent );
	}

	public ScriptItemDataBox( Window parent) {
		super( parent );
	}

	@Override
	protected void doCreate() {

		setTitle( ResCvt.getString("MENU_NET_COMMENT_DYN") );
		
		// la liste des types de donnees enregistree
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// A type is offered only if it has a non-blank name, at least one logical, and script
		// keywords on its first logical, which stands as the sample for the whole type.
		int[] types = _mng.getTypesLogical();
		for (int i = 0; i < types.length; i++) {
			int type = types[i];
			String name = _mng.getTypeName(type);
			if (name == null || name.trim().length() <= 0)
				continue;
			if (_mng.size(type) == 0)
				continue;
			Logical sample = _mng.get(type, 0);
			List words = sample.getScriptKeyWords();
			if (words == null || words.size() == 0)
				continue;
			model.addElement(type);
		}
		// If no type qualifies, CSTS is listed anyway, so the combo is never empty;
		// setSelectedIndex(0) in copyToCtrl would otherwise throw.
		if (model.getSize() == 0)
			model.addElement(DataTypes.CSTS);
		

		// la combo liste des types de donnees
		_dataTypeCombo = new JComboBox(model);
		_dataTypeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chgDataType();
			}
		});
		_dataTypeCombo.setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel item = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Model items are Integer type codes, so the renderer swaps in the type's name for
				// display.
				item.setText(_mng.getTypeName((Integer) value));
				return item;
			}
		});
		_logCombo = new CvtComboBox();
		_logCombo.setRenderer(new BasicComboBoxRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel item = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				Logical log = (Logical) value;
				if (log != null) {
					String disp = log.getUserUnderstandableName();
					item.setText(disp);
					// The user-facing name is shown both as the cell text and as the drop-down
					// list's tooltip.
					list.setToolTipText(disp);
				}
				return item;
			}
		});
		_scriptCombo = new CvtComboBox();

		// les differents composants
		CvtJPanel box = new CvtJPanel();
		box.add(_dataTypeCombo, new GBC(0, 0).setAnchor(GridBagConstraints.WEST));
		box.add(_logCombo, new GBC(1, 0).setAnchor(GridBagConstraints.WEST));
		box.add(_scriptCombo, new GBC(2, 0).setAnchor(GridBagConstraints.WEST));

		box.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));

		classicInit(box);
	}
	// in the init phase, take le first logical on the first list

	@Override
	protected void copyToCtrl() {
		super.copyToCtrl();
		// JComboBox fires an action event even when the item chosen is already selected, so this
		// always fills the logical and keyword combos for the first type before pack sizes the
		// dialog.
		_dataTypeCombo.setSelectedIndex(0);
		pack();
	}
	
	private void chgDataType() {
		// chger la liste des logicals
		TreeSet logicals = new TreeSet();
		// A TreeSet without a comparator sorts the logicals by natural order and drops duplicates,
		// so the logicals must be Comparable with each other.
		logicals.addAll(_mng.logicals(getDataType()));
		_logCombo.setModel(new DefaultComboBoxModel(logicals.toArray()));
		_logCombo.updateDropDownListSize();
		// changer la liste des script pour ce type de donneee
		ArrayList alScriptText = new ArrayList();
		
		// Keywords come from the first logical in sorted order; with no logicals the keyword combo
		// is left empty.
		if (logicals.size() > 0) {
			Logical l = (Logical) logicals.first();
			List scriptkeywords = l.getScriptKeyWords();
			alScriptText.addAll(scriptkeywords);
		}
		
		_scriptCombo.setModel(new DefaultComboBoxModel(alScriptText.toArray()));
	}

	private int getDataType() {
		return ((Integer) _dataTypeCombo.getSelectedItem()).intValue();
	}

	public void setMng( DataManager mng ) {
		_mng = mng;
	}

	/**
	 * Example: for type short name T, a logical whose key is the String Pump, and keyword Value,
	 * the result is "$data.T.name(Pump).Value " with a trailing space.
	 */
	public String getScript() {
		StringBuffer sb = new StringBuffer();

		sb.append(ScriptItemData.DATA);
		sb.append(ScriptItem.SEPARATOR_IN_SCRIPT);
		sb.append(_mng.getTypeShortName( ((Integer) _dataTypeCombo.getSelectedItem()).intValue()));
		sb.append(ScriptItem.SEPARATOR_IN_SCRIPT);
		Logical l = (Logical) _logCombo.getSelectedItem();
		// With no logical selected the whole result is empty, and the prefix already built is
		// discarded.
		if (l == null)
			return "";
		Object key = l.getKey();
		// A CvtLong key is matched by id and any other key by name, the two filter words
		// ScriptItemData defines.
		if (key instanceof CvtLong)
			sb.append("id");
		else
			sb.append("name");
		sb.append("(");
		sb.append(key);
		sb.append(")");
		sb.append(ScriptItem.SEPARATOR_IN_SCRIPT);
		sb.append(_scriptCombo.getSelectedItem());
		sb.append(" ");
		return sb.toString();
	}

}
