/*
 * Dialog editing a list of result script items, one tab per item, each tab holding a
 * ScriptItemResultPanel. _scripts, _scriptPanels and the tabs stay aligned by position, and addTab
 * and removeTab change all three at the end. copyToCtrl rebuilds panels and tabs from _scripts,
 * and copyFromCtrl replaces _scripts with new items built from the panels, without a document or
 * case analysis. setComputeTypes needs at least one entry before a default item can be created.
 */
package Cvt.Script;

import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;

public class ScriptItemResultListEditBox extends BoxDialogEX
{

	/**
	 * panels des scripts edites dans la boite de dialogue
	 *     
	 */
	private List<ScriptItemResultPanel> _scriptPanels = new ArrayList<ScriptItemResultPanel> ();

	/**
	 * Tab i shows _scriptPanels[i] and is titled i+1.
	 */
	private JTabbedPane _tabs;

	/**
	 * A list given to setScripts is used directly, so copyFromCtrl clears and refills the caller's
	 * list.
	 */
	private List<ScriptItemResult> _scripts = new ArrayList<ScriptItemResult> ();

	/**
	 * Used as element 0 of the result path of every item.
	 */
	private Integer _dataTypeInResultPath = new Integer (0);
	
	/**
	 * Column model handed to every panel through configureTab.
	 */
	private CAPoint _pointModel = new CAPointTimeValue();

	private EnumWithDesc [] _computeTypes;
	
	/**
	 * {@link javax.swing.JDialog}
	 */
	public ScriptItemResultListEditBox (JDialog parent)
	{
		super (parent);
	}
	
	/**
	 * {@link javax.swing.JFrame}
	 */
	public ScriptItemResultListEditBox (JFrame parent)
	{
		super (parent);
	}
	
	/**
	 * {@link java.awt.Window}
	 */
	public ScriptItemResultListEditBox (Window parent)
	{
		super (parent);
	}
  
	@Override
	protected void doCreate ()
	{
		JPanel backgroundPanel = new CvtJPanel();
		
		JButton addButton = new JButton("+");
		addButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg){
				addTab();
			}
		});
		
		JButton removeButton = new JButton("-");
		removeButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent arg){
				removeTab();
			}
		});
	
		addButton.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1,5,1,5)));
		removeButton.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(1,6,1,6)));
		
		addButton.setSize(new Dimension(20,20));
		removeButton.setSize(new Dimension(20,20));
		
		_tabs = new JTabbedPane();
		
		// Both buttons share cell 0,0 with the tab pane; right insets of 25 and 3 place + to the
		// left of - at the top right corner.
		backgroundPanel.add(addButton, new GBC(0,0)
				.setAnchor(GridBagConstraints.NORTHEAST)
				.setInsets(0, 0, 0, 25));

		backgroundPanel.add(removeButton, new GBC(0,0)
				.setAnchor(GridBagConstraints.NORTHEAST)
				.setInsets(0, 0, 0, 3));
		backgroundPanel.add(_tabs, new GBC(0,0).setInsets(3));
		
		setTitle (ResCvt.getString ("DLG_SCRIPT_BOOL_TITLE"));
		setResizable(false);
		classicInit(backgroundPanel);
	}
	
	private ScriptItemResult createDefaultScriptItem(){
		// Uses the first compute type and a null target, which getScript writes as default, and
		// reads value from the last point.
		Object []resultPath = {_dataTypeInResultPath, _computeTypes[0], null};	
		return new ScriptItemResult(null, null, resultPath, "value", "last", "");
	}
  
	/**
	* @see Cvt.Box.BoxDialogEX#copyToCtrl ()
	*/
	@Override
	protected void copyToCtrl ()
	{
		// Panels and tabs are rebuilt from scratch to match _scripts; an empty list still gets one
		// default tab.
		_scriptPanels.clear();
		_tabs.removeAll();
				
		if(_scripts.size() == 0){
			addTab();
		}
		else{
			for(Iterator<ScriptItemResult> i = _scripts.iterator(); i.hasNext();){
				final ScriptItemResult scriptItem = i.next();
				final ScriptItemResultPanel scriptPanel = new ScriptItemResultPanel();
				_scriptPanels.add(scriptPanel);

				configureTab(scriptPanel, scriptItem);
				
				scriptPanel.doCreate();
				scriptPanel.copyToCtrl();
				// The title is the tab's 1-based position, e.g. the third tab is titled 3.
				_tabs.add(String.valueOf(_tabs.getTabCount()+1), scriptPanel);
			}
		}

	    pack();
	    		
        super.copyToCtrl ();
	}
  
  /**
   * @see Cvt.Box.BoxDialogEX#copyFromCtrl ()
   */
  @Override
  protected void copyFromCtrl () throws DialogException
  {
  	//stockage des nouveaux scripts
  	
  	_scripts.clear();
  	  	
  	//copie des informations de chaque panel.
  	for(int i = 0; i < _scriptPanels.size(); ++i){
  		ScriptItemResultPanel scriptPanel = _scriptPanels.get(i);
  		scriptPanel.copyFromCtrl();

		// Element 0 of the result path is the configured data type id.
		Object [] resultPath = {_dataTypeInResultPath, scriptPanel.getComputeType(), null};	
  		// New items have no document or case analysis, so getResult returns error until
  		// setDocument and setCa are called on them.
  		ScriptItemResult tmpScript = new ScriptItemResult(null,
  				null,
				resultPath,
				scriptPanel.getIdxToDisplay(),
				scriptPanel.getIdxForFilter(),
				scriptPanel.getMatchingTxt());
  		
  		_scripts.add(tmpScript);
  	}
  	
    super.copyFromCtrl ();
  }

  private void addTab(){
	  if(_scripts.size()==0){
		  _scripts.add(createDefaultScriptItem());	  
	  }
	  else{
		  // A new tab starts as a copy of the last item; the clone shares that item's result path
		  // array.
		  _scripts.add( _scripts.get(getNbScript()-1).clone());
	  }
	  
	  final ScriptItemResultPanel scriptPanel = new ScriptItemResultPanel();
	  _scriptPanels.add(scriptPanel);
	  configureTab(scriptPanel, _scripts.get(getNbScript()-1));
	  scriptPanel.doCreate();
	  scriptPanel.copyToCtrl();
	  _tabs.add(String.valueOf(_tabs.getTabCount()+1), scriptPanel);
  }

  private void removeTab(){
	  // Always removes the last tab, and does nothing when the list is empty.
	  int lastIndex = getNbScript()-1;
	  if(lastIndex < 0){
		  return;
	  }
	  _scripts.remove(lastIndex);
	  _scriptPanels.remove(lastIndex);
	  _tabs.remove(lastIndex);
  }
  
  /**
   * Compute types and point model are set before initFromScript loads the item's values.
   */
  private void configureTab(ScriptItemResultPanel scriptPanel, ScriptItemResult script){
	  scriptPanel.setAvailableComputeTypes(_computeTypes);
	  scriptPanel.setPointModel(_pointModel);
	  scriptPanel.initFromScript(script);
  }
  
  private int getNbScript(){
	  return _scripts.size();
  }

public List<ScriptItemResult> getScripts(){
	return _scripts;
}

public void setScripts(List<ScriptItemResult> scripts){
	_scripts = scripts;
}

public void setDataTypeInResultPath(Integer resultType){
	_dataTypeInResultPath = resultType;
}

public void setPointModel(CAPoint model){
	_pointModel = model;
}

public void setComputeTypes(EnumWithDesc [] types){
	_computeTypes = types;
}

}
