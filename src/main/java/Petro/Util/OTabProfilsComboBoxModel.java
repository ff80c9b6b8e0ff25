package Petro.Util;

import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComparator.LogComparatorName;
import Cvt.Logical.DataTypes;
import Cvt.Util.Filter;
import Cvt.Util.Swing.FilterDataComboBoxModel;
import Cvt.Util.TreeRank;

import Petri12.Doc.QLogTab;

/**
 * Combo box model listing the document's profile tables whose time-value flag matches doValue,
 * sorted by name, with the no-value entry placed at index 0.
 */
public class OTabProfilsComboBoxModel extends FilterDataComboBoxModel {

	public OTabProfilsComboBoxModel(DataManager pdm, final boolean doValue) {
		 final DataComboBoxModelLogWithNoValue model = new DataComboBoxModelLogWithNoValue(pdm, DataTypes.TABS_PROFIL, null);
		 Filter filter = new Filter() {
				// The no-value entry always passes; a table passes when isTimeValueProfile equals
				// doValue.
				public boolean matchFilter(Object aValue) {
					if (model.getNoValue() == aValue)
						return true;
					QLogTab t = (QLogTab) aValue;
					if (doValue && t.isTimeValueProfile())
						return true;
					if (!doValue && !t.isTimeValueProfile())
						return true;
					return false;
				}
		
				public boolean isUseFull() {
					return true;
				}
			};
	
		 LogComparatorName comp = new LogComparatorName() {
	        	@Override
	        	public int compare (Object a, Object b) {
	        		if (a == model.getNoValue()) 
	        			return -1;
	        		if (b == model.getNoValue()) 
	        			return 1;
	        		return super.compare(a, b);
	        	}
	        };
		
		_innerModel = model;
		_innerModel.addListDataListener(this);
		_filter = filter;
		_filteredModel= new TreeRank(comp);
		initFilteredModel();
	
	}
	
	/**
	 * Index 0 is reserved for the no-value entry, so list index i maps to filtered index i-1.
	 */
	public int getSize() {
		return super.getSize()+1;
	}
	
	public Object getElementAt(int index) {
		if (index == 0)
			return ((DataComboBoxModelLogWithNoValue)_innerModel).getNoValue();
		return _filteredModel.get(index-1);
	}

	
}
