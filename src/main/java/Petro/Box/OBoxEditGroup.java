/*
 * Extends the group edit dialog with capacity and calibration settings for a tool group, plus a
 * read-only list of the tools concerned. The caller sets the public fields and the data manager
 * before the dialog fills its controls. copyToCtrl writes the fields into the capacity panel, the
 * calibration panel and the list, or hides all three when _withCapacityEdition is false.
 * copyFromCtrl first checks the name, then reads the selected values back and checks the numbers,
 * raising DialogException on the first bad one. The capacity panel is built around the calibration
 * panel, so both are created together in createPanel.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditGroup;
import Cvt.Box.DialogException;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXList;

import Moca.Computation.MocaEngineManager;

import Petro.Doc.OComponentWithFlow;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class OBoxEditGroup extends BoxEditGroup {
	private DataManager _mng;
	
	
	/**
	 * When false, the capacity, calibration and concerned-tools sections are hidden and
	 * copyFromCtrl leaves every capacity field below unchanged.
	 */
	public boolean _withCapacityEdition;
	
	/**
	 * _nkReal is the absolute value used when _withNkRel is false; _nkRel and _nkRelTo are read
	 * back only when _withNkRel is true, and _nkRel must lie between 0 and 100.
	 */
	public double _nkReal;
	public double _nkRel;
	public long _nkRelTo;
	public boolean _withNkRel;
	protected OPanelEditCapacityForProcess _capacityPanel;
	
	/**
	 * Both the flow type and the flow are kept; _withCapacityFlow tells which one the calibration
	 * uses, and its two check controls are always set as opposites.
	 */
	public OComponentWithFlow.ComponentFlowType _capacityFlowType;
	public boolean _withCapacityFlow;
	public Logical _capacityFlow;
	protected OPanelEditCapacityCalibration _calibrationPanel;
	
	/**
	 * Must be non-null when capacity edition is on, because copyToCtrl copies it into the list.
	 */
	public Set<ToolGraph> _concernedTools;
	protected CvtJXList _concernedCompsCtrl;
	protected JPanel _concernedPanel;
	
	/**
	 * The parent's type decides which constructor runs; any other window, or null, falls back to
	 * the application window from Appl.getAppl() as owner.
	 */
	public static OBoxEditGroup create(Window p_parent){
		OBoxEditGroup dlg=null;
		if(p_parent instanceof JFrame)
			dlg= new OBoxEditGroup((JFrame)p_parent);
		else if(p_parent instanceof JDialog)
			dlg=new OBoxEditGroup((JDialog)p_parent);
		else
			dlg=new OBoxEditGroup(Appl.getAppl());
		return dlg;
	}

	public void setDataManager(DataManager p_mng){
		_mng=p_mng;
	}

	protected OBoxEditGroup(JFrame p_parent){
		super(p_parent);
	}

	protected OBoxEditGroup(JDialog p_parent){
		super(p_parent);
	}

	@Override
	public String getJavaHelpID(){
		return "Diagramme.Saisie.Subsys";
	}

	@Override
	protected JPanel createPanel(){
		JPanel panel = super.createPanel();
		
		// The calibration panel comes first because the capacity panel's constructor takes it.
		_calibrationPanel=new OPanelEditCapacityCalibration();
		_capacityPanel=new OPanelEditCapacityForProcess(_calibrationPanel);
		
		// Returning false for every cell keeps the concerned-tools list read-only.
		_concernedCompsCtrl=new CvtJXList(null){
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		_concernedCompsCtrl.setPreferredScrollableViewportSize(new Dimension(200,100));
		_concernedPanel=new CvtJPanel();
        _concernedPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_BLOC_TOOLGROUP_CONCERNED_COMPS")));
        _concernedPanel.add(new JScrollPane(_concernedCompsCtrl),new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(100,100).setInsets(0));

		
		// The sections stack in one column: base fields, capacity, calibration, concerned list;
		// only the list row has vertical weight, so extra height goes to it.
		JPanel basePanel = new CvtJPanel();
		basePanel.add(panel,new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(5));
		basePanel.add(_capacityPanel,new GBC(0,1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(5));
		basePanel.add(_calibrationPanel,new GBC(0,2).setFill(GridBagConstraints.HORIZONTAL).setWeight(100,0).setInsets(5));
		basePanel.add(_concernedPanel,new GBC(0,3).setFill(GridBagConstraints.BOTH).setWeight(100,100).setInsets(5));

		return basePanel;
	}

	@Override
	protected void copyToCtrl(){
		super.copyToCtrl();
		// Both panels are re-initialised from the manager on every call, before the stored values
		// are written into them.
		_capacityPanel.init(_mng,_toolGroup);
		_calibrationPanel.init(_mng);
		if(_withCapacityEdition){
			_capacityPanel._nkCtrl.setText(String.valueOf(_nkReal));
			// The combo gets the text form of the double, so 50 becomes "50.0"; copyFromCtrl
			// parses the selected item's text back.
			_capacityPanel._nkRelCtrl.setSelectedItem(String.valueOf(_nkRel));
			_capacityPanel.setNkRelTo(_nkRelTo);
			_capacityPanel._withNkCtrl.setSelected(!_withNkRel);
			_capacityPanel._withNkRelCtrl.setSelected(_withNkRel);

			_calibrationPanel._capacityFlowTypeCtrl.setSelectedItem(_capacityFlowType);
			_calibrationPanel._capacityFlowCtrl.setSelectedItem(_capacityFlow);
			_calibrationPanel._withCapacityFlowCtrl.setSelected(_withCapacityFlow);
			_calibrationPanel._withCapacityFlowTypeCtrl.setSelected(!_withCapacityFlow);

			// Runs after both mode radios are set, so the panel reflects the final choice.
			_capacityPanel.updateRadios();
			
			_capacityPanel.setVisible(true);
			_calibrationPanel.setVisible(true);
			
			// The list order follows the set's iteration order.
			List<ToolGraph> data=new ArrayList<>();
			data.addAll(_concernedTools);
			_concernedCompsCtrl.setListData(data);
			_concernedPanel.setVisible(true);
		}else{
			_capacityPanel.setVisible(false);
			_calibrationPanel.setVisible(false);
			_concernedPanel.setVisible(false);
		}
		// Revalidating and packing resize the dialog to whichever sections are now shown or
		// hidden.
		_calibrationPanel.revalidate();
		_concernedPanel.revalidate();
		pack();
	}

	/**
	 * Null, empty or unparsable text such as "abc" raises DialogException pointing at p_comp;
	 * "1e3" parses to 1000.
	 */
	private double checkDouble(JComponent p_comp,String value) throws DialogException{
		if(value==null||value.isEmpty())throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"),p_comp);
		double ret=0;
		try{
			ret=Double.parseDouble(value);
		}catch (NumberFormatException ex){
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"),p_comp);
		}
		return ret;
	}

	
	@Override
	protected void copyFromCtrl() throws DialogException{
		super.copyFromCtrl();
		// Runs after super.copyFromCtrl has filled _name; a name not matching the engine's
		// parameter pattern is rejected at the name field.
		if(!MocaEngineManager.createParameterPattern().matcher(_name).matches())throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"),_nameCtrl);
		if(_withCapacityEdition){
			_withNkRel=_capacityPanel._withNkRelCtrl.isSelected();
			// Only the selected mode is read; the other mode's field keeps its previous value.
			if(!_withNkRel){
				_nkReal=checkDouble(_capacityPanel._nkCtrl,_capacityPanel._nkCtrl.getText());
			}else {
				_nkRel=checkDouble(_capacityPanel._nkRelCtrl,_capacityPanel._nkRelCtrl.getSelectedItem().toString());
				// Out-of-range values are rejected: 120 fails, while 0 and 100 pass.
				if(_nkRel<0||_nkRel>100)throw new DialogException(ResCvt.getString("VERIFY_NOT_PERCENT_ERROR"),_capacityPanel._nkRelCtrl);
				_nkRelTo=_capacityPanel.getNkRelTo();
			}
			// The cast assumes the combo holds ComponentFlowType items.
			_capacityFlowType=(OComponentWithFlow.ComponentFlowType)_calibrationPanel._capacityFlowTypeCtrl.getSelectedItem();
			_capacityFlow=_calibrationPanel._capacityFlowCtrl.getSelectedItem();
			_withCapacityFlow=_calibrationPanel._withCapacityFlowCtrl.isSelected();
		}
	}

}
