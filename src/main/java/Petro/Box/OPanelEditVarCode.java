/*
 * Builds a panel with a small note label on top and, below it, a four-tab pane: a code-definition
 * editor, a profile chooser, a conditions editor and a model-data editor. doCreate creates each
 * tab's panel through its own factory method, adds the tabs with localized titles and tooltips,
 * then lays out the label and the tabs with GBC constraints. The fields are public so that callers
 * can reach the sub-panels and the profile combo box directly, and they stay null until doCreate
 * runs.
 */
package Petro.Box;

import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import Petro.Res.ResPetro;
import Petro.Tables.OPanelEditCode;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Edit code, profile, conditions.
 */
public class OPanelEditVarCode extends CvtJPanel {

  public void doCreate() {
    setPreferredSize(new Dimension(600, 380));

    // The factory methods are typed to return JPanel, so these casts rely on each factory
    // returning the concrete editor type it constructs.
    _definePanel = (OPanelEditCode) createDefinePanel();
    // createProfilsPanel already stores the new panel in _profilPanel and the combo box in
    // _profilsCtrl, so this assignment stores the same object again.
    _profilPanel = createProfilsPanel();
    _conditionPanel = (OPanelEditConditions) createConditionPanel();
    _modelDataPanel= (OPanelEditModelDatas)createModelDataPanel();
    
    _tabbedPane = new JTabbedPane();
    _tabbedPane.add(ResPetro.getString("DLG_VARS_DEFINITION"), _definePanel);
    _definePanel.setToolTipText(ResPetro.getString("DLG_VARS_DEFINITION_TOOLTIP"));

    _tabbedPane.add(ResPetro.getString("MENU_NET_PROFILS"), _profilPanel);
    _profilPanel.setToolTipText(ResPetro.getString("DLG_VARS_PROFILS_TOOLTIP"));

    _tabbedPane.add(ResPetro.getString("DLG_VARS_CONDITION"),_conditionPanel);
    _conditionPanel.setToolTipText(ResPetro.getString("DLG_VARS_CONDITION_TOOLTIP"));

    _tabbedPane.add(ResPetro.getString("DLG_VARS_MODELDATA"),_modelDataPanel);
    _modelDataPanel.setToolTipText(ResPetro.getString("DLG_VARS_MODELDATA_TOOLTIP"));


    JLabel label = new JLabel(ResPetro.getString("DLG_VARS_INIT_VAL_TOOLTIP") );
    // Uses an 11-point plain font so the note stays smaller than the tab contents.
    label.setFont(new Font("Dialog", Font.PLAIN,11));
    
    // The label row and the tab row both get vertical weight 100, so GridBagLayout splits any
    // extra height evenly between them.
    add(label,new GBC(0,0).setInsets(2, 2, 2, 2).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));  
    
    add(_tabbedPane,new GBC(0,1).setInsets(2, 2, 2, 2).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 100));
  }

  /**
   * @return JPanel to put in TabbedPane
   */
  private JPanel createDefinePanel() {
    return new OPanelEditCode(1);
  }



  /**
   * Builds a single-row panel with a caption label in column 0 and the profile combo box in column
   * 1, and stores both in the public fields.
   */
  private JPanel createProfilsPanel() {
    JLabel label = new JLabel(ResPetro.getString("DLG_VARS_PROFILS"));
    label.setToolTipText(ResPetro.getString("DLG_VARS_PROFILS_TOOLTIP"));

    _profilsCtrl = new JComboBox();
    // Preferred and minimum sizes are both 200 by 20, and with fill NONE the combo box keeps that
    // size however the panel is resized.
    _profilsCtrl.setPreferredSize(new Dimension(200, 20));
    _profilsCtrl.setMinimumSize(new Dimension(200, 20));


    _profilPanel = new CvtJPanel();

    _profilPanel.add(label,new GBC(0,0).setInsets(5,2,0,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0));  
    
    _profilPanel.add(_profilsCtrl, new GBC(1,0).setInsets(5,8,0,5).setFill(GridBagConstraints.NONE).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100, 0)); 
    return _profilPanel;
  }



  /**
   * @return JPanel to put in TabbedPane
   */
  private JPanel createConditionPanel() {
    return new OPanelEditConditions();
  }

   /**
   * @return JPanel to put in TabbedPane
   */
  private JPanel createModelDataPanel() {
    return new OPanelEditModelDatas();
  }


  /**
   * TabbedPane
   */
  public JTabbedPane _tabbedPane;
  /**
   * Panel of edition
   */
  public OPanelEditCode _definePanel;
  /**
   * Panel of profils
   */
  public JPanel _profilPanel;
  /** panel of conditions */
  public OPanelEditConditions _conditionPanel;
  /** panel of model datas*/
  public OPanelEditModelDatas _modelDataPanel;
  /** Associated profils */
  public JComboBox _profilsCtrl;

}
