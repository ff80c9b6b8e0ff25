/*
 * A Swing form for one script result item: it picks which point column to display and which point
 * supplies it. That point is either the one where a chosen column equals typed text, or a specific
 * one (last, min, max, avg). Callers set the point model, the compute types and the values
 * (through setters or initFromScript), then call doCreate, then copyToCtrl to fill the controls.
 * copyFromCtrl writes the selections back into the string fields the getters return. The radio
 * buttons call updatePanels so only the chosen mode's controls stay enabled.
 */
package Cvt.Script;

import Computation.Case.Point.CAPoint;

import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ScriptItemResultPanel extends CvtJPanel
	{
	private JComboBox _computeTypeCbo;
	private JComboBox _valueToDisplayCbo;
	private JComboBox _valueForFilterCbo;
	private JTextField _matchingJTF;
	private JComboBox _specificSearchCbo;
	private JRadioButton _normalFilterBut;
	private JRadioButton _specificFilterBut;
	private CAPoint _pointModel;
	/**
	 * Read only when doCreate builds the combo, so setAvailableComputeTypes must be called before
	 * doCreate.
	 */
	private EnumWithDesc[] _computeTypes;
	private JLabel _computeTypeLbl;
	
	public void doCreate()
		{
		JPanel generalPanel = new CvtJPanel();
		int row=0;
		// Without compute types the combo is empty, and copyToCtrl later hides it and its label.
		if(_computeTypes!=null)
			_computeTypeCbo = new JComboBoxForEnum(_computeTypes);
		else
			_computeTypeCbo = new JComboBox();
		_computeTypeLbl = new JLabel(ResCvt.getString("DLG_SCRIPT_BOOL_COMPUTE_TYPE"));
		generalPanel.add(_computeTypeLbl, new GBC(0,row).setAnchor(GBC.WEST).setInsets(5, 10, 5, 5).setWeight(0.0, 0.0));
		generalPanel.add(_computeTypeCbo, new GBC(1,row++).setAnchor(GBC.WEST).setInsets(5).setWeight(100.0, 0.0));
		
		_valueToDisplayCbo = new JComboBox();
		generalPanel.add(new JLabel(ResCvt.getString("DLG_SCRIPT_BOOL_VALUE_TO_DISPLAY")), new GBC(0,row).setAnchor(GBC.WEST).setInsets(5, 10, 5, 5).setWeight(0.0, 0.0));
		generalPanel.add(_valueToDisplayCbo, new GBC(1,row++).setAnchor(GBC.WEST).setInsets(5).setWeight(100.0, 0.0));
		
		JPanel forWhichPointPanel = new CvtJPanel();
		_normalFilterBut = new JRadioButton(ResCvt.getString("DLG_SCRIPT_BOOL_FOR_WHICH_POINT_WHEN"));
		_normalFilterBut.addItemListener(
				new ItemListener()
					{
					public void itemStateChanged(ItemEvent e)
						{
						updatePanels();
						}
					});
		_valueForFilterCbo = new JComboBox();
		_matchingJTF = new CvtJTextField(5);
		_specificFilterBut = new JRadioButton(ResCvt.getString("DLG_SCRIPT_BOOL_FOR_WHICH_POINT_THE"));
		_specificFilterBut.addItemListener(
				new ItemListener()
					{
					public void itemStateChanged(ItemEvent e)
						{
						updatePanels();
						}
					});
		
		// The items are the raw codes stored in _scriptCodeForFilter; the renderer below only
		// swaps in localized text for display.
		_specificSearchCbo = new JComboBox(new Object[]{"last", "min", "max","avg"});
		_specificSearchCbo.setRenderer(new DefaultListCellRenderer()
			{
			public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
				{
                JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if(value.equals("last"))
                	label.setText(ResCvt.getString("GLOBAL_LAST_POINT"));
                else if(value.equals("min"))
                	label.setText(ResCvt.getString("GLOBAL_MINIMUM"));
				else if(value.equals("max"))
					label.setText(ResCvt.getString("GLOBAL_MAXIMUM"));
				else if(value.equals("avg"))
					label.setText(ResCvt.getString("GLOBAL_AVERAGE"));
                return label;
				}
			});
		
		// The group makes the two filter modes exclusive; neither is selected until copyToCtrl
		// picks one.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_normalFilterBut);
		bg.add(_specificFilterBut);
		forWhichPointPanel.add(_normalFilterBut, new GBC(0,0).setAnchor(GBC.WEST).setInsets(5).setWeight(0.0, 0.0));
		forWhichPointPanel.add(_valueForFilterCbo, new GBC(1,0).setAnchor(GBC.WEST).setInsets(5).setWeight(50.0,0.0));
		forWhichPointPanel.add(new JLabel(ResCvt.getString("DLG_SCRIPT_BOOL_FOR_WHICH_POINT_WHEN_IS_EQUAL")), new GBC(2,0).setAnchor(GBC.WEST).setInsets(5).setWeight(0.0, 0.0));
		forWhichPointPanel.add(_matchingJTF, new GBC(3,0).setAnchor(GBC.WEST).setInsets(5).setWeight(100.0, 0.0).setFill(GBC.HORIZONTAL));
		// An empty panel in column 4 acts as a trailing filler cell.
		forWhichPointPanel.add(new JPanel(), new GBC(4,0));
		
		forWhichPointPanel.add(_specificFilterBut, new GBC(0,1).setAnchor(GBC.WEST).setInsets(5).setWeight(0.0, 0.0));
		forWhichPointPanel.add(_specificSearchCbo, new GBC(1,1).setAnchor(GBC.WEST).setInsets(5).setWeight(50.0, 0.0));
		forWhichPointPanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_SCRIPT_BOOL_FOR_WHICH_POINT_PANEL_TITLE")));
		generalPanel.add(forWhichPointPanel, new GBC(0,row++,2,1).setFill(GBC.BOTH).setAnchor(GBC.WEST).setInsets(5));
		add(generalPanel, new GBC(0,0));
		}
	
	private void updatePanels()
		{
		boolean normalFilter = _normalFilterBut.isSelected();
		_valueForFilterCbo.setEnabled(normalFilter);
		_matchingJTF.setEnabled(normalFilter);
		// A disabled text field gets the panel background so it looks inactive.
		_matchingJTF.setBackground(normalFilter?Color.WHITE:getBackground());
		_specificSearchCbo.setEnabled(!normalFilter);
		}
	
	public void copyToCtrl()
		{
		if(_pointModel==null)
			return;
		
		// Names are listed in model order, so combo index i matches getScriptName(i), which
		// copyFromCtrl relies on.
		Object[] values = new Object[_pointModel.size()];
		for(int i=0;i<_pointModel.size();i++)
			values[i] = _pointModel.getColumnName(i, null);
		_valueToDisplayCbo.setModel(new DefaultComboBoxModel(values));
		int idxPoint = getIndex(_pointModel, _scriptCodeToDisplay);
		// getIndex returns -1 when no column matches, and then the selection is left unchanged.
		if(idxPoint>=0 && idxPoint<_valueToDisplayCbo.getModel().getSize())
			_valueToDisplayCbo.setSelectedIndex(idxPoint);
		
		idxPoint = getIndex(_pointModel, _scriptCodeForFilter);
		_valueForFilterCbo.setModel(new DefaultComboBoxModel(values));
		if(idxPoint>=0 && idxPoint<_valueForFilterCbo.getModel().getSize())
			{
			_valueForFilterCbo.setSelectedIndex(idxPoint);
			// A filter code that names a column selects the normal mode.
			_normalFilterBut.setSelected(true);
			}
		
		if(_scriptCodeForFilter==null)
			{
			_valueForFilterCbo.setSelectedIndex(0);
			_normalFilterBut.setSelected(true);
			}
		else if(_scriptCodeForFilter.equals("min") || 
				_scriptCodeForFilter.equals("max") || 
				_scriptCodeForFilter.equals("last"))
			{
			// These codes override the normal mode chosen above; for example, filter "max" selects
			// "max" in the specific combo even if a column is also named "max".
			_specificSearchCbo.setSelectedItem(_scriptCodeForFilter);
			_specificFilterBut.setSelected(true);
			}
		else if(isSpecififAVG())
			{
			// "avg" counts as the specific average only with blank matching text; "avg" with text
			// such as "3" stays a column filter.
			_specificSearchCbo.setSelectedItem(_scriptCodeForFilter);
			_specificFilterBut.setSelected(true);
			}
		
		if(_computeType!=null && _computeTypes!=null)
			_computeTypeCbo.setSelectedItem(_computeType);
		// Label and combo are shown only when compute types were supplied.
		_computeTypeCbo.setVisible(_computeTypes!=null);
		_computeTypeLbl.setVisible(_computeTypes!=null);
		
		_matchingJTF.setText(_matchingTxt!=null?_matchingTxt:"");
		// Syncs enabled state even when no radio button changed, so no item event fired.
		updatePanels();
		}
	
	private boolean isSpecififAVG()
		{
		// Called only after copyToCtrl has ruled out a null filter code.
		return _scriptCodeForFilter.equals("avg") && (_matchingTxt==null||_matchingTxt.trim().length()==0);
		}
	
	public void copyFromCtrl()
		{
		if(_pointModel==null)
			return;
		
		// The combo index maps back to a script code through the same model order used in
		// copyToCtrl.
		_scriptCodeToDisplay = _pointModel.getScriptName(_valueToDisplayCbo.getSelectedIndex());
		
		if(_normalFilterBut.isSelected())
			{
			_scriptCodeForFilter = _pointModel.getScriptName(_valueForFilterCbo.getSelectedIndex());
			_matchingTxt = _matchingJTF.getText();
			}
		else
			{
			// In specific mode _matchingTxt keeps its previous value, except for "avg", which
			// needs blank text to be recognised.
			_scriptCodeForFilter = _specificSearchCbo.getSelectedItem().toString();
			if(_scriptCodeForFilter.equals("avg"))
				_matchingTxt = "";
			}
		// Without compute types the previous _computeType is kept.
		if(_computeTypes!=null)
			_computeType = (EnumWithDesc) _computeTypeCbo.getSelectedItem();
		}

	/**
	 * Linear search by script name; a null or unknown name gives -1, e.g. "b" in a model of names
	 * "a","b" gives 1.
	 */
	private int getIndex(CAPoint model,String scriptName)
		{
		for(int i=0;i<model.size();i++)
    		if(model.getScriptName(i).equals(scriptName))
				return i;
		return -1;
		}
	
	/**
	 * These start empty, so copyToCtrl's null checks only matter after a setter stores null.
	 */
	private String _matchingTxt = "";
	private String _scriptCodeToDisplay = "";
	private String _scriptCodeForFilter = "";
	private EnumWithDesc _computeType;
	
	public String getMatchingTxt() {return _matchingTxt;}
	/**
	 * These getters return script code strings, not numeric indexes.
	 */
	public String getIdxToDisplay() {return _scriptCodeToDisplay;}
	public String getIdxForFilter() {return _scriptCodeForFilter;}
	public EnumWithDesc getComputeType() {return _computeType;}
	public void setComputeType(EnumWithDesc computeType) {_computeType=computeType;}
	public void setIdxToDisplay(String idx) {_scriptCodeToDisplay=idx;}
	public void setIdxForFilter(String idx) {_scriptCodeForFilter=idx;}
	public void setMatchingTxt(String txt) {_matchingTxt=txt;}
	
	/**
	 * Only stores values; copyToCtrl must run afterwards to show them. Element 1 of the result
	 * path is taken as the compute type and element 0 is ignored.
	 */
	public void initFromScript(ScriptItemResult scriptResult)
		{
		setIdxForFilter(scriptResult.getIdxFilter());
		setIdxToDisplay(scriptResult.getIdx());
		setMatchingTxt(scriptResult.getMatching());
		Object[] resultPath = scriptResult.getResultPath();
		if(resultPath!=null && resultPath.length>1)
			setComputeType((EnumWithDesc)resultPath[1]);
		}
	
	public void setAvailableComputeTypes(EnumWithDesc[] computeTypes) {_computeTypes=computeTypes;}
	public void setPointModel(CAPoint model) {_pointModel=model;}
	}
