/*
 * Abstract Swing panel that shows one row per parameter of a law in a GridBagLayout: an HTML label
 * in column 0, an editable auto-complete text field in column 1 and an optional "..." button in
 * column 2 whose click calls the subclass's paramClic with the row index. setLaw checks the law
 * against the law manager, rebuilds the rows through defineNbrRow and fills each label and field
 * from the parameter. Row components are created on demand and reused, row i sitting at index i of
 * the three lists. validateParam, validateParams and validateParamsEx parse only the fields whose
 * text changed and store the result back into the current law.
 */
package Cvt.Law;

import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

 /**
	* Simple panel with one ligne for each parameters of the Law
    * The panel contains a mask which allows the displat of less than max parameters
    */

public abstract class DefaultParamsPanel extends JParamsPanel {

	// List of JComponent (label and control)
	protected int _currentRows;
	/**
	 * Parallel lists: index i of labels, buttons and fields belongs to row i; _allCtrlsParams
	 * holds every one of them so setEnabled can reach them all.
	 */
	protected ArrayList<JLabel> _labelsArray;
	protected ArrayList<JButton> _buttonsArray;
	protected ArrayList<CvtJXTextField> _combosArray;
	protected ArrayList<JComponent> _allCtrlsParams;
	/**
	 * -1 means no law is laid out and the panel has no rows.
	 */
	public int _currentIdLaw;
	protected boolean _withAction;
	protected LawManager _lawmanager;
	protected Law _currentLaw;
	protected Logical _currentLog;

	/**
	 * Constructor of the Panel
	 * @param lawmanager Law manager
	 * @param datamanager Data manager
	 */
	public DefaultParamsPanel(LawManager lawmanager, DataManager datamanager) {
		_lawmanager = lawmanager;
		_datamanager = datamanager;

		_labelsArray = new ArrayList<JLabel>();
		_buttonsArray = new ArrayList<JButton>();
		_combosArray = new ArrayList<CvtJXTextField>();
		_allCtrlsParams = new ArrayList<JComponent>();

		_currentRows = 0;
		_currentIdLaw = -1;
		// Action buttons start shown only when the law manager has a parameter manager.
		_withAction = (_lawmanager.getParamManager()!=null);
		this.setLayout(new GridBagLayout());
	}

	/**
	 * Make the bouton visible et editable
	 * @param visible boolean indicating if they are visible
	 */
	public void defineAction(boolean visible) {
		// Nothing changes when the requested state is already set; otherwise buttons of the
		// current rows are added or removed before the flag is stored.
		if (_withAction == visible) return;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 100;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		for (int i=0; i<_currentRows; i++) {
			if (!_withAction) {
				gbc.gridy = i;
				gbc.gridx = 2;
				gbc.weightx = 50;
				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.EAST;
				add(_buttonsArray.get(i), gbc);
			}
			else remove(_buttonsArray.get(i));
		}
		_withAction = visible;
		doLayout();
	}

	/**
	 * Make the bouton visible et editable
	 * @return true if the action buttons are shown
	 */
	protected boolean withAction(int paramNum) {
		// Answers the panel-wide flag whatever the parameter; defineNbrRow passes each row's
		// parameter id so a subclass can decide per parameter.
		return _withAction;
	}

	public void setEnabled(boolean visible) {
		super.setEnabled(visible);
		// Also covers components of rows not currently shown, since all created components stay in
		// the list.
		for (int i=0; i<_allCtrlsParams.size(); i++) {
			((Component) _allCtrlsParams.get(i)).setEnabled(visible);
		}
	}

	/**
	 * Define the disposition of the parameter of the Law
	 */
	public void setLaw(Law law, Logical data) {
		_currentLaw = law;
		_currentLog = data;

		if (_currentLaw==null) {
			defineNbrRow(-1);
		}
		else {
			int idLaw = _currentLaw.getID();
			// The law's own parameter count must agree with the manager's count for its ID.
			assert(_currentLaw.getNbrParam() == _lawmanager.getNbrParam(idLaw));
			int idx = 0;
			int[] lawIds = _lawmanager.getLaws();
			while(idx<lawIds.length && lawIds[idx]!=idLaw) idx++;
			// Only a law ID the manager lists gets rows; any other law empties the panel.
			if (idx<lawIds.length && lawIds[idx]==idLaw) {
				defineNbrRow(idLaw);
				int nbParam = _lawmanager.getNbrParam(idLaw);
				int[] idParams = _lawmanager.getParams(idLaw);
				for(int i=0; i<nbParam; i++) {
					StringBuffer content = new StringBuffer();
					// A label "Mean" with symbol "m" becomes "<html>Mean  ( m )</html>"; without a
					// symbol the parentheses are left out.
					content.append("<html>");
					content.append(_lawmanager.getParamLabel(idParams[i]));
					String sym = _lawmanager.getParamSymbol(idParams[i]);
					if (sym != null) { 
						content.append("  ( ");
						content.append(sym);
						content.append(" )");
					}
					content.append("</html>");
					String label = content.toString();
					String tip_text = _lawmanager.getParamToolTip(idParams[i]);
					StringBuffer toolTip = new StringBuffer();
					toolTip.append("<html>");
					if (tip_text!=null) {
						toolTip.append(tip_text);
					}
					else {
						// With no tooltip from the manager, the label text serves as tooltip.
						toolTip.append(_lawmanager.getParamLabel(idParams[i]));
					}
					toolTip.append("</html>");
					defineLabel(i, label, toolTip.toString());
					
					content = new StringBuffer();
					try {
						// If writing fails the error is logged and the field shows whatever text
						// was written before the failure.
						_currentLaw.getParamAt(i).writeForLawPanel(content, null);
					} catch (IOException e) {
						Loggeur.log(e);
					}
					// The field shares the label's tooltip.
					setCurrentData(i, content.toString(), toolTip.toString());
				}

			}
			else defineNbrRow(-1);
		}
	}

	// Builds the rows of the panel for the parameters of the specified law
	private void defineNbrRow(int idLaw) {
		// idLaw -1 yields zero rows.
		int goodNbrRows = (idLaw==-1?0:_lawmanager.getNbrParam(idLaw));
		// Creation des nouveaux composants si necessaire
		while (_labelsArray.size()<goodNbrRows) {
			// Each new row gets a button, a field and a label appended together, so the three
			// lists keep the same length.
			JButton butt = new JButton("...");
			class ClicAdapter implements ActionListener {
				int _idx;
				ClicAdapter(int id) {
					super();
					_idx = id;
				}
				public void actionPerformed(ActionEvent e) {
					paramClic(_idx);
				}
			};
			// The row index is captured as the list size before this row is appended, so the first
			// row's button calls paramClic(0).
			butt.addActionListener(new ClicAdapter(_labelsArray.size()));
			_buttonsArray.add(butt);
			_allCtrlsParams.add((JComponent) butt);

			final CvtJXTextField combo = new CvtJXTextField();
			combo.setEditable(true);
			class ComboFocusAdapter extends FocusAdapter {
				JComponent _cmp;
				public ComboFocusAdapter(JComponent cmp, int ind) {
					super();
					_cmp = cmp;
				}
				public void focusGained(FocusEvent evt) {
					if (!evt.isTemporary()) {
						// The field is a direct child of this panel, so its bounds are in panel
						// coordinates; scrolling them into view brings a focused field on screen
						// when the panel is scrolled.
						Rectangle rect = _cmp.getBounds();
						scrollRectToVisible(rect);
					}
				}
			};
			combo.addFocusListener(new ComboFocusAdapter(combo, _labelsArray.size()));
			_combosArray.add(combo);
			_allCtrlsParams.add((JComponent) combo);

			JLabel lab = new CvtJLabel("        ");
			lab.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			_labelsArray.add(lab);
			_allCtrlsParams.add((JComponent) lab);
		}

		// Remontage
		int[] params = _lawmanager.getParams(idLaw);
		// All components are removed and only the first goodNbrRows rows re-added; surplus rows
		// stay in the lists for later reuse.
		removeAll();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weighty = 100;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;

		for (int i=0; i<goodNbrRows; i++) {
			add(
					_labelsArray.get(i), 
					new GBC(0,i).setWeight(50,0).setAnchor(GridBagConstraints.WEST));

			CvtJXTextField jconbo = _combosArray.get(i);
			// The auto-complete list is asked of the subclass on every rebuild, keyed by the row's
			// parameter id.
			jconbo.setAutoCompleteList(getautoCompleteListFromParam(params[i]));
			jconbo.setPreferredSize(new Dimension(80, 27));
			add(
					jconbo, 
					new GBC(1,i).setFill(GridBagConstraints.HORIZONTAL));

			// The button column is filled only for parameters where withAction answers true.
			if (withAction(params[i])) {
				add(
						(Component) _buttonsArray.get(i),
						new GBC(2,i).setWeight(0,100).setFill(13).setInsets(0,5,0,10));
			}
		}
		_currentRows = goodNbrRows;
		_currentIdLaw = idLaw;
		doLayout();
	}

	private void defineLabel(int i, String labelText, String tipText) {
		JLabel lab = _labelsArray.get(i);
		lab.setText(labelText);
		lab.setToolTipText(tipText);
	}

	/**
	 * Generate la collection auto complete list of parameter
	 * @param i identifier of the parameter
	 * @return the auto complete values
	 */
	protected abstract Collection getautoCompleteListFromParam(int i);

	protected abstract void paramClic(int i);

	protected void setCurrentData(int idx, Object obj) {
		// A null tooltip leaves the field's existing tooltip in place.
		setCurrentData(idx, obj, null);
	}
	protected void setCurrentData(int idx, Object obj, String tooltip) {
		CvtJXTextField combo = _combosArray.get(idx);
		// String.valueOf turns a null object into the text "null".
		combo.setText(String.valueOf(obj));
		if (tooltip!=null) combo.setToolTipText(tooltip);
	}
	protected Object getCurrentData(int idx) {
		CvtJXTextField combo = _combosArray.get(idx);
		return combo.getText();
	}

	public JComponent getCtrlAt(int i) {
		return (JComponent) _combosArray.get(i);
	}

	protected boolean validateParam(int i) {
		// Without a laid-out law there is nothing to validate.
		if (_currentIdLaw==-1) return false;

		// Validation des parametres...
		Object obj = getCurrentData(i);
		// Si le texte n'a pas ete modifie...
		StringBuffer current = new StringBuffer();
		try {
			_currentLaw.getParamAt(i).writeForLawPanel(current, null);
		} catch (IOException e) {
			Loggeur.log(e);
		}
		// Unchanged text returns true without reparsing, so the law's parameter object is kept as
		// it is.
		if (obj.equals(current.toString())) 
			return true;

		Param param;
		try {
			// The text is parsed against the parameter id the manager lists at position i for the
			// law.
			param = _lawmanager.parseParam((String) obj, _lawmanager.getParams(_currentLaw.getID())[i]);

			// When automatic creation is off and the text is an identifier parsing to a named
			// parameter with no constant of that name, the user must confirm; "No" refocuses the
			// field and rejects it, "Yes" keeps it.
			if (
					!_datamanager.isAutoCreateParam() &&
					(param instanceof ParamNamed) &&
					_lawmanager.isIdentifier((String) obj) &&
					_datamanager.findByName(DataTypes.CSTS, (String) obj) == null 
			)
			{
				int answer = JOptionPane.showConfirmDialog(
						this, 
						MessageFormat.format(ResCvt.getString("DLG_MSG_LAW_PARAM_NOT_FOUND"), (String) obj), 
						ResCvt.getString("GLOBAL_WARNING"), 
						JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.NO_OPTION) {
					_combosArray.get(i).requestFocus();
					return false;
				}
			}
			_currentLaw.setParamAt(i, param);
			return true;

		} catch (LawException e) {
			// A parse error is shown to the user and focus returns to the offending field.
			JOptionPane.showMessageDialog(this, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
			_combosArray.get(i).requestFocus();
			return(false);
		}
	}

	public boolean validateParams() {
		// Stops at the first rejected parameter; parameters before it have already been written
		// into the law.
		for (int i=0; i<_currentLaw.getNbrParam(); i++) {
			if (!validateParam(i)) return false;
		}
		return true;
	}

	public void validateParamsEx() throws DialogException {

		// Unlike validateParams, no dialog is shown: any failure, parse or write, becomes a
		// DialogException carrying the offending field, and parameters already processed stay set
		// in the law.
		for(int idParam = 0;  idParam < _currentLaw.getNbrParam(); idParam++) {
			try {
				Object obj = getCurrentData(idParam);
				//Si le texte a ete modifie
				StringBuffer content = new StringBuffer();
				_currentLaw.getParamAt(idParam).writeForLawPanel(content, null);
				if (!((String) obj).equals(content.toString())) {
					Param param = _lawmanager.parseParam((String) obj, _lawmanager.getParams(_currentLaw.getID())[idParam]);
					_currentLaw.setParamAt(idParam, param);
				}
			}
			catch (Exception e) {
				throw new DialogException(e.getMessage(), getCtrlAt(idParam));
					
			}
		}
	}

}
