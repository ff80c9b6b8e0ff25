/*
 * Extends the variable editing dialog with a compute-behavior combo and an event-type combo, both
 * built in the createOther hook. The behavior choice decides whether the inherited law control is
 * enabled: only ComputeBehavior.DEFAULT enables it. copyToCtrl loads _behavior and _type into the
 * controls after the base class loads its own, and copyFromCtrl reads them back after the base
 * class has handled its part.
 */
package Tree;

import Cvt.Appl;
import Cvt.Att.AttValues;
import Cvt.Box.BoxEditVarAralia;
import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;

import Tree.Doc.ComputeBehavior;
import Tree.Res.ResTree;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * La classe <CODE>TBoxEditVarAralia</CODE> permet d'editer les variables de type TBoxEditVarAralia.
 */
public class TBoxEditVarAralia extends BoxEditVarAralia {

  protected JComboBoxForEnum _ctrlBehavior;

  protected JComboBox _ctrlType;


  /**
   * Public data exchanged with the caller; _type holds the type combo index, from 0 to 3.
   */
  public ComputeBehavior _behavior;
  public int              _type;
  public AttValues        _attsVals;
  

  /**
   * Fabrique pour creer une instance de la boite.
   */
  static public BoxEditVarAralia create(Window iOwner) {
    // JFrame or JDialog owners are passed to the matching constructor; any other Window, including
    // null, falls back to Appl.getAppl() as owner.
    BoxEditVarAralia myEditVarAraliaBox = null ;

    if (iOwner instanceof JFrame) {
      myEditVarAraliaBox = new TBoxEditVarAralia((JFrame)iOwner);
    } else if (iOwner instanceof JDialog) {
      myEditVarAraliaBox = new TBoxEditVarAralia((JDialog)iOwner);
    } else {
      myEditVarAraliaBox = new TBoxEditVarAralia(Appl.getAppl());
    }
    return myEditVarAraliaBox ;
  }
  
  /**
   * Constructeur
   */
  protected TBoxEditVarAralia(JFrame iOwner) {
    super(iOwner);
  }

  /**
   * Constructeur
   */
  protected TBoxEditVarAralia(JDialog iOwner) {
    super(iOwner);
  }
  
  
  /***************************************************************************
   * Creation des champs specifiques
   **************************************************************************/
  @Override
  protected JComponent createOther() {
	  JLabel behaviorLabel = new JLabel(ResCvt.getString("DLG_BEHAVIOR"));
	  _ctrlBehavior = new JComboBoxForEnum(ComputeBehavior.values());
		  
	  // listener
	  _ctrlBehavior.addActionListener(new ActionListener() {
		  public void actionPerformed(ActionEvent e) {
			  updateLawVisibility();
		  }
	  });  
		  
    JLabel typeLabel = new JLabel(ResCvt.getString("GLOBAL_TYPE"));
	  
	  _ctrlType = new JComboBox();
    // Insertion order fixes the stored _type index: 0 ELEM, 1 BASE, 2 DVPT, 3 HOME.
    _ctrlType.addItem(ResTree.getString("MENU_NET_EVENT_ELEM"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_EVENT_BASE"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_EVENT_DVPT"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_EVENT_HOME"));

    CvtJPanel myPanel = new CvtJPanel();
    
    // y is post-incremented on each control's row, so each label and its combo share one grid cell
    // in column 0 and are told apart only by their WEST and EAST anchors.
    int y=0;

	myPanel.add(behaviorLabel,    new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100d, 0.0).setInsets(5));
	myPanel.add(_ctrlBehavior,    new GBC(0, y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(100d, 0.0).setInsets(5));

    myPanel.add(typeLabel,    new GBC(0, y).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100d, 0.0).setInsets(5));
    myPanel.add(_ctrlType,    new GBC(0, y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(100d, 0.0).setInsets(5));
	  
	  return myPanel;
  } 
  
  private void updateLawVisibility() {
	  // Identity comparison works for enum constants; any other behavior, or no selection,
	  // disables the law control.
	  _ctrlLaw.setEnabled(_ctrlBehavior.getSelectedItem() ==  ComputeBehavior.DEFAULT);
  }  
  

  /***************************************************************************
   * Chargement des donnees de l'evenement dans les controles
   **************************************************************************/
  protected void copyToCtrl() {
    super.copyToCtrl();
    
    // Relies on createOther having built the combos; the direct call below keeps the law control
    // in step with the loaded behavior whether or not the combo fires an event.
    _ctrlBehavior.setSelectedItem(_behavior);
    
    _ctrlType.setSelectedIndex(_type);

    updateLawVisibility();
  }


  /***************************************************************************
   * Chargement des donnees depuis les controles vers l'evenement
   **************************************************************************/
  protected void copyFromCtrl() throws DialogException {
	super.copyFromCtrl();
	
	// Runs after the base class, so a DialogException thrown there leaves _behavior and _type
	// unchanged.
	_behavior = (ComputeBehavior) _ctrlBehavior.getSelectedItem();
    _type = _ctrlType.getSelectedIndex();
  }


  public String getJavaHelpID() {
    return "Diagramme.Parametrage.Evts";
  }

  /**
   * Base string used for automatically generated names of these events.
   */
  protected String getBaseAutomatedName() {
    return "Evt";
  }

}
