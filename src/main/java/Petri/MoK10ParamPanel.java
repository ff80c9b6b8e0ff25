package Petri;

import Cvt.Law.DefaultParamsPanel;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class MoK10ParamPanel extends DefaultParamsPanel {

	public MoK10ParamPanel(LawManager manager, DataManager datamanager) {
		super(manager, datamanager);
	}

	/**
	 * Clicking a parameter only beeps.
	 */
	@Override
	protected void paramClic(int numero) {
		// on revisite les choses...
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Modèle de combo box pour une donnee
	 * 
	 */
	class DataCboModel extends AbstractListModel implements ComboBoxModel {
		int _type;

		DataCboModel(int type) {
			_type = type;
		}

		Object _current = null;

		@Override
		public void setSelectedItem(Object obj) {
			_current = obj;
			fireContentsChanged(this, -1, -1);
		}

		@Override
		public Object getSelectedItem() {
			return _current;
		}

		@Override
		public int getSize() {
			// Size and items are read from the data manager on every call. No copy is kept.
			return _datamanager.size(_type);
		}

		@Override
		public Object getElementAt(int index) {
			// Entries of type 105 are shown with a leading "$".
			if (_type == DataTypes.TABS) { // Code alphabetic
				return "$" + _datamanager.get(_type, index).toString();
			}
			return _datamanager.get(_type, index).toString();
		}

	}

	/**
	 * Modele de combo box
	 * 
	 */
	class NotDataCboModel extends javax.swing.AbstractListModel implements
			javax.swing.ComboBoxModel {
		int _type;

		Object _current = null;

		@Override
		public void setSelectedItem(Object obj) {
			_current = obj;
			fireContentsChanged(this, -1, -1);
		}

		@Override
		public Object getSelectedItem() {
			return _current;
		}

		@Override
		public int getSize() {
			// The list is always empty. Only the selected value is held.
			return 0;
		}

		@Override
		public Object getElementAt(int index) {
			return _current;
		}

	}

	@Override
	protected Collection getautoCompleteListFromParam(int i) {
		// With no data manager the list is empty. Otherwise the first matching parameter option
		// wins, and the list of type 101 is used when none matches.
		if (_datamanager == null) {
			return new ArrayList();// pas de datamanager donc pas de liste
		}
		if (_lawmanager.isParamOpt(i, DataTypes.TABS)) {
			return _datamanager.logicals(DataTypes.TABS);
		} else if (_lawmanager.isParamOpt(i, DataTypes.PLACES)) {
			return _datamanager.logicals(DataTypes.PLACES);
		} else if (_lawmanager.isParamOpt(i, LawManager.TYPE_NOTDATA)) {
			return new ArrayList(); // temporaire pour l'autocompletion dans le edittable
		}
		return _datamanager.logicals(DataTypes.CSTS);
	}
}
