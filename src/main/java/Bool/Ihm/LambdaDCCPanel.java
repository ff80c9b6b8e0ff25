/*
 * Offers a radio-button choice among the five LambdaComputationMethod values and previews the
 * chosen one as an icon beside the buttons. The surrounding dialog supplies the starting value
 * through setMethod before copyToCtrl selects the matching button. It reads the result with
 * getMethod after copyFromCtrl. Every selection change also runs copyFromCtrl at once, so the
 * preview label and its tooltip follow the buttons.
 */
package Bool.Ihm;

import Bool.Doc.LambdaComputationMethod;
import Bool.Res.ResAralia;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Help.CvtHelp;
import Cvt.Util.GBC;
import Cvt.Util.Txt.TextWrapper;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LambdaDCCPanel extends BoxDialogEXPanel implements ItemListener{
	
  JRadioButton _minRBut;
  JRadioButton _maxRBut;
  JRadioButton _avgRBut;
  JRadioButton _avgGeomRBut;
  JRadioButton _avgQuadRBut;
  JLabel _image;
  
  LambdaComputationMethod _method = null;

  public LambdaDCCPanel() {
	  CvtHelp.setHelpID(this, "Calculs.LambdaCompMethod");
  }
  
  
  @Override
protected void doCreate() {
	// The prompt label spans both grid columns of row 0.
	CvtJLabel lab = new CvtJLabel(
			TextWrapper.wrapToHtml(ResAralia.getString("DLG_DCC_LAMBDA_COMPUTATION_SELECTION"), 200));
	_minRBut = new JRadioButton(LambdaComputationMethod.MIN.getDesc());
	_maxRBut = new JRadioButton(LambdaComputationMethod.MAX.getDesc());
	_avgRBut = new JRadioButton(LambdaComputationMethod.AVG.getDesc());
	_avgGeomRBut = new JRadioButton(LambdaComputationMethod.AVGGEOM.getDesc());
	_avgQuadRBut = new JRadioButton(LambdaComputationMethod.AVGQUAD.getDesc());
	
	_minRBut.setToolTipText(LambdaComputationMethod.MIN.getToolTip());
	_maxRBut.setToolTipText(LambdaComputationMethod.MAX.getToolTip());
	_avgRBut.setToolTipText(LambdaComputationMethod.AVG.getToolTip());
	_avgGeomRBut.setToolTipText(LambdaComputationMethod.AVGGEOM.getToolTip());
	_avgQuadRBut.setToolTipText(LambdaComputationMethod.AVGQUAD.getToolTip());
	
	// These HTML-wrapped tooltips replace the plain ones set just above.
	_minRBut.setToolTipText(TextWrapper.wrapToHtml(LambdaComputationMethod.MIN.getToolTip()));
	_maxRBut.setToolTipText(TextWrapper.wrapToHtml(LambdaComputationMethod.MAX.getToolTip()));
	_avgRBut.setToolTipText(TextWrapper.wrapToHtml(LambdaComputationMethod.AVG.getToolTip()));
	_avgGeomRBut.setToolTipText(TextWrapper.wrapToHtml(LambdaComputationMethod.AVGGEOM.getToolTip()));
	_avgQuadRBut.setToolTipText(TextWrapper.wrapToHtml(LambdaComputationMethod.AVGQUAD.getToolTip()));
	
	// Grouping makes the choices exclusive, and the panel listens to each button to refresh the
	// preview.
	ButtonGroup grp = new ButtonGroup();
	grp.add(_minRBut);
	grp.add(_maxRBut);
	grp.add(_avgRBut);
	grp.add(_avgGeomRBut);
	grp.add(_avgQuadRBut);
	
	_minRBut.addItemListener(this);
	_maxRBut.addItemListener(this);
	_avgRBut.addItemListener(this);
	_avgGeomRBut.addItemListener(this);
	_avgQuadRBut.addItemListener(this);
	
    int cpt = 0;
    add(lab, new GBC(0, cpt++, 2, 1).setInsets(5).setAnchor(GBC.WEST));
    add(_minRBut, new GBC(0, cpt++).setInsets(2,5,2,5).setAnchor(GBC.WEST));
    add(_maxRBut, new GBC(0, cpt++).setInsets(2,5,2,5).setAnchor(GBC.WEST));
    add(_avgRBut, new GBC(0, cpt++).setInsets(2,5,2,5).setAnchor(GBC.WEST));
    add(_avgGeomRBut, new GBC(0, cpt++).setInsets(2,5,2,5).setAnchor(GBC.WEST));
    add(_avgQuadRBut, new GBC(0, cpt++).setInsets(2,5,2,5).setAnchor(GBC.WEST));
    
    // The preview sits in column 1 and spans the five button rows, 1 to 5.
    _image = new JLabel();
    add(_image, new GBC(1, 1,1,5).setFill(GBC.BOTH));
	}  
	

	/**
	 * _method must be non-null and doCreate must have run, since a switch on a null enum throws
	 * NullPointerException. Selecting a different button fires itemStateChanged, which refreshes
	 * the preview. The parent dialog is then packed and fixed in size.
	 */
	public void copyToCtrl() {
		switch(_method){
		case MIN:
			_minRBut.setSelected(true);
			break;
		case MAX:
			_maxRBut.setSelected(true);
			break;
		case AVG:
			_avgRBut.setSelected(true);
			break;
		case AVGGEOM:
			_avgGeomRBut.setSelected(true);
			break;
		case AVGQUAD:
			_avgQuadRBut.setSelected(true);
			break;
		}
		packParentBox();
		getParentBox().setResizable(false);
	}

	public LambdaComputationMethod getMethod() {
		return _method;
	}
	
	public void setMethod(LambdaComputationMethod method){
		_method = method;
	}

	/**
	 * With no button selected the method falls back to MAX; nothing here actually throws, despite
	 * the declared exception.
	 */
	public void copyFromCtrl() throws DialogException {
		if(_minRBut.isSelected()){
			_method = LambdaComputationMethod.MIN;
		}else if(_maxRBut.isSelected()){
			_method = LambdaComputationMethod.MAX;
		}else if(_avgRBut.isSelected()){
			_method = LambdaComputationMethod.AVG;
		}else if(_avgGeomRBut.isSelected()){
			_method = LambdaComputationMethod.AVGGEOM;
		}else if(_avgQuadRBut.isSelected()){
			_method = LambdaComputationMethod.AVGQUAD;
		}else{
			_method = LambdaComputationMethod.MAX;
		}
	}

	/**
	 * Runs on selection and deselection events alike. Each call recomputes _method from whichever
	 * button is selected at that moment, then shows that method's icon and wrapped tooltip. The
	 * exception is ignored, and revalidate lets the layout take the new icon.
	 */
	public void itemStateChanged(ItemEvent e) {
		try {
			copyFromCtrl();
		} catch (DialogException e1) {
		}
		_image.setIcon(_method.getIcon());
		_image.setSize(100, 100);
		
		_image.setToolTipText(TextWrapper.wrapToHtml(_method.getToolTip()));
		revalidate();
	}
	
}
