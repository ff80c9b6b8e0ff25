/*
 * Dialog editing a single result script item through one ScriptItemResultPanel that holds all the
 * controls. The public getters and setters forward straight to that panel, and the dialog itself
 * only orders the panel's create and copy steps around those of the base class.
 */
package Cvt.Script;

import Computation.Case.Point.CAPoint;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ScriptItemResultEditBox extends BoxDialogEX
{
	
	/**
	 * panel principal de la boite de dialogue
	 *     
	 */
	private ScriptItemResultPanel _mainPanel = new ScriptItemResultPanel ();	
	
	/**
	 * {@link javax.swing.JDialog}
	 */
	public ScriptItemResultEditBox (JDialog parent)
	{
		super (parent);
	}
	
	/**
	 * {@link javax.swing.JFrame}
	 */
	public ScriptItemResultEditBox (JFrame parent)
	{
		super (parent);
	}
	
	/**
	 * {@link java.awt.Window}
	 */
	public ScriptItemResultEditBox (Window parent)
	{
		super (parent);
	}
  
	@Override
	protected void doCreate ()
	{
		setTitle (ResCvt.getString ("DLG_SCRIPT_BOOL_TITLE"));
		
		// The panel's controls are built before classicInit lays the panel out in the dialog.
		_mainPanel.doCreate ();
		
		classicInit (_mainPanel);
	}

  
	/**
	* @see Cvt.Box.BoxDialogEX#copyToCtrl ()
	*/
	@Override
	protected void copyToCtrl ()
	{
        // The panel is filled before the base class step here, and in copyFromCtrl it is read back
        // before the base class step as well.
        _mainPanel.copyToCtrl();    	
        super.copyToCtrl ();
	}
  
  /**
   * @see Cvt.Box.BoxDialogEX#copyFromCtrl ()
   */
  @Override
  protected void copyFromCtrl () throws DialogException
  {
  	//copie des informations du panel.

    _mainPanel.copyFromCtrl();    
    //puis recopie vers la destination.
    super.copyFromCtrl ();
  }


public EnumWithDesc getComputeType(){
	return _mainPanel.getComputeType();
}

public String getIdxForFilter(){
	return _mainPanel.getIdxForFilter();
}

public String getIdxToDisplay(){
	return _mainPanel.getIdxToDisplay();
}

public String getMatchingTxt(){
	return _mainPanel.getMatchingTxt();
}

public void setAvailableComputeTypes(EnumWithDesc[] types){
	_mainPanel.setAvailableComputeTypes(types);
}

public void setComputeType(EnumWithDesc type){
	_mainPanel.setComputeType(type);
}

public void setIdxForFilter(String idxForFilter){
	_mainPanel.setIdxForFilter(idxForFilter);
}

public void setIdxToDisplay(String idxToDisplay){
	_mainPanel.setIdxToDisplay(idxToDisplay);
}

public void setMatchingTxt(String matchingTxt){
	_mainPanel.setMatchingTxt(matchingTxt);
}

public void setPointModel(CAPoint pointModel){
	_mainPanel.setPointModel(pointModel);
}

public void initFromScript(ScriptItemResult scriptItem){
	_mainPanel.initFromScript(scriptItem);
}

}
