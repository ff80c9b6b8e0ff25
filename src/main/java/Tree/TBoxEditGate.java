/*
 * Builds a dialog for editing a gate's number, name, type, K threshold, at-most bound, compute
 * behavior, description and if/then/else inputs, on top of the name and ID editing inherited from
 * BoxEditLogNameID. The caller fills the public data fields and copyToCtrl pushes them into the
 * controls. copyFromCtrl then validates the controls and writes the results back into the same
 * fields, throwing DialogException on bad input. The type combo's selected index is the gate type;
 * changing it shows or hides the K, at-most and if/then/else controls through showOnlyTheNecessary
 * and can regenerate the automatic name.
 */
package Tree;

import Cvt.Appl;
import Cvt.Att.AttValues;
import Cvt.Att.AttValuesPanel;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.LogGate;
import Tree.Res.ResTree;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialogue pour editer les Gates.
 * 
 */

public class TBoxEditGate extends BoxEditLogNameID {


  
  /**
   * Picks the constructor matching the owner's concrete type; any other Window, including null,
   * falls back to Appl.getAppl() as owner.
   */
  public static TBoxEditGate create(Window iOwner) {
    TBoxEditGate myEditGateBox = null;

    if (iOwner instanceof JFrame) {
      myEditGateBox = new TBoxEditGate((JFrame) iOwner);
    } else if (iOwner instanceof JDialog) {
      myEditGateBox = new TBoxEditGate((JDialog) iOwner);
    } else {
      myEditGateBox = new TBoxEditGate(Appl.getAppl());
    }
    return myEditGateBox;
  }

  /**
   * Constructeur
   */
  protected TBoxEditGate(JFrame iOwner) {
    super(iOwner);
  }

  /**
   * Constructeur
   */
  protected TBoxEditGate(JDialog iOwner) {
    super(iOwner);
  }

  /*
   * P A N E L
   */
  protected JTextField _ctrlK;
  /**
   * The at-most field and its label are shown only for type index 9 (CARD), while _ctrlK is
   * enabled for indices 2 and 9.
   */
  protected JTextField _ctrlAtMost;
  protected JLabel     _AtMostLbl;
  protected JComboBoxForEnum _ctrlBehavior;
  protected JTextArea _ctrlDesc;
  protected JComboBox _ctrlType;
  protected AttValuesPanel _attsvalsPanel ;

  // Combos "si, alors, sinon" pour les portes
  private JComboBox _ifCombo;

  private JComboBox _thenCombo;

  private JComboBox _elseCombo;

  /**
   * Holds the three if/then/else combos and is visible only while the type index is 8.
   */
  private CvtJPanel _ifThenElsePanel;

  /*
   * D O N N E E S
   */
  // Parametres
  public int                  _K;
  /**
   * Public data exchanged with the caller: copyToCtrl reads these into the controls, and
   * copyFromCtrl overwrites them only once every check has passed.
   */
  public int				  _atMost;
  public ComputeBehavior	  _Behavior;
  public String               _desc;
  public int                  _type;
  /**
   * Only read here: when it exceeds one, copyFromCtrl rejects the NEG and RMK types.
   */
  public int                  _nbrPrevious;
  public AttValues            _attsVals;

  /***************************************************************************
   * Creation du panel de la boite de dialogue
   **************************************************************************/
  protected void doCreate() {
    classicInit(createPanel());
  }

  /***************************************************************************
   * Creation du panel de la boite de dialogue
   **************************************************************************/
  protected JPanel createPanel() {
    // Runs before layout because _ctrlID, _automaticNamePanel and _ctrlName are placed in the grid
    // just below.
    createCtrlComponents();

    CvtJPanel myNamePanel = new CvtJPanel();
    // myY is the grid row; each label goes in column 0 and its control in column 1, then the row
    // advances.
    int myY = 0;
    myNamePanel.add(new JLabel(ResCvt.getString("GLOBAL_NUMBER")),
        new GBC(0, myY).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0));
    _ctrlID.setPreferredSize(new Dimension(150, 25));
    myNamePanel.add(_ctrlID, new GBC(1, myY).setAnchor(GBC.EAST).setFill(GBC.BOTH)
        .setInsets(0));
    myY++;
    myNamePanel.add(_automaticNamePanel, new GBC(0, myY).setAnchor(GBC.WEST).setFill(
         GBC.BOTH).setInsets(0));
    myNamePanel.add(_ctrlName, new GBC(1, myY).setAnchor(GBC.EAST).setFill(GBC.BOTH)
        .setInsets(0));
    myY++;
    myNamePanel.add(new JLabel(ResCvt.getString("GLOBAL_K_OF_N")),
        new GBC(0, myY).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0));
    _ctrlK = new CvtJTextField();
    _ctrlK.setPreferredSize(new Dimension(150, 25));
    myNamePanel.add(_ctrlK, new GBC(1, myY).setAnchor(GBC.EAST).setFill(GBC.BOTH).setInsets(0));
    myY++;
    _AtMostLbl = new JLabel(ResTree.getString("GLOBAL_AT_MOST"));
    _ctrlAtMost = new CvtJTextField();
    _ctrlAtMost.setPreferredSize(new Dimension(150, 25));
    myNamePanel.add(_AtMostLbl, new GBC(0, myY).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0));
    myNamePanel.add(_ctrlAtMost, new GBC(1, myY).setAnchor(GBC.EAST).setFill(GBC.BOTH).setInsets(0));
    myY++;
    myNamePanel.add(new JLabel(ResCvt.getString("DLG_BEHAVIOR")),
        new GBC(0,  myY).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL) ) ;
    // Lists every ComputeBehavior constant; copyToCtrl and copyFromCtrl exchange the selected enum
    // value directly.
    myNamePanel.add(_ctrlBehavior = new JComboBoxForEnum(ComputeBehavior.values()),
        new GBC(1, myY).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL) ) ;
    myY++;

    JPanel myParamPanel = new JPanel(new GridBagLayout());
    myParamPanel.add(myNamePanel, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(2));
    _ctrlDesc = new CvtJTextArea(4, 10);
    JScrollPane myJSP = new JScrollPane(_ctrlDesc);
    myJSP.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_DESCRIPTION")));
    myParamPanel.add(myJSP, new GBC(0, 1).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL));

    Box typebox = Box.createHorizontalBox();
    typebox.add(new JLabel(ResCvt.getString("GLOBAL_TYPE")));
    typebox.add(Box.createHorizontalGlue());
    typebox.add(_ctrlType = new JComboBox());
    // Insertion order defines the type index: 0 OR, 1 AND, 2 K-of-N, 3 RMK, 4 negate, 5 XOR, 6
    // NOR, 7 NAND, 8 if-then-else, 9 CARD. copyFromCtrl compares this index with LogGate constants
    // and showOnlyTheNecessary uses 2, 8 and 9 literally, so reordering the items changes the
    // meaning of both.
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_OR"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_AND"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_KOFN"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_RMK"));
    _ctrlType.addItem(ResCvt.getString("MENU_NET_NEGATE"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_XOR"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_NOR"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_NAND"));
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_ITE"));    
    _ctrlType.addItem(ResTree.getString("MENU_NET_GATE_CARD"));    
    myParamPanel.add(typebox, new GBC(0, 2).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL));

    // On a type change, refreshes which controls are shown and, when automatic naming is on,
    // writes a generated name; _updateDeselectName is held false only while that name is set, then
    // restored to true.
    _ctrlType.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        final int sel = _ctrlType.getSelectedIndex();
        showOnlyTheNecessary();
        if (_ctrlAutomaticName.isSelected()) {
          _updateDeselectName = false;
          _ctrlName.setText(generateAutoName());
          _updateDeselectName = true;
        }
      }
    });

    // Cas Attributes
        
      _attsvalsPanel = new AttValuesPanel() ;

      _ifThenElsePanel = new CvtJPanel();
      JLabel ifLbl = new JLabel(ResTree.getString("DLG_GATE_ITE_IF"));
      JLabel thenLbl = new JLabel(ResTree.getString("DLG_GATE_ITE_THEN"));
      JLabel elseLbl = new JLabel(ResTree.getString("DLG_GATE_ITE_ELSE"));
      // Requires _log to already be a LogGate when the panel is built; the combos are seeded with
      // its previous nodes here and get fresh models in copyToCtrl.
      List<Logical> listPrevious = (List) ((LogGate) _log).getPreviousNodes();

      _ifCombo = new JComboBox<>(listPrevious.toArray());
      _thenCombo = new JComboBox<>(listPrevious.toArray());
      _elseCombo = new JComboBox<>(listPrevious.toArray());

      _ifThenElsePanel.setBorder(BorderFactory.createTitledBorder(ResTree
          .getString("MENU_NET_GATE_ITE")));
      _ifThenElsePanel.add(ifLbl, new GBC(1, 0).setAnchor(GBC.EAST).setWeight(100d, 0.0).setInsets(5));
      _ifThenElsePanel.add(_ifCombo, new GBC(2, 0).setAnchor(GBC.WEST).setInsets(5));

      _ifThenElsePanel.add(thenLbl, new GBC(0, 1).setAnchor(GBC.EAST).setWeight(100d, 0.0)
          .setInsets(5));
      _ifThenElsePanel.add(_thenCombo, new GBC(1, 1).setAnchor(GBC.WEST).setInsets(5));

      _ifThenElsePanel.add(elseLbl, new GBC(2, 1).setAnchor(GBC.EAST).setWeight(100d, 0.0)
          .setInsets(5));
      _ifThenElsePanel.add(_elseCombo, new GBC(3, 1).setAnchor(GBC.WEST).setInsets(5));

      // Always added to the layout; showOnlyTheNecessary hides it for every type index other than
      // 8.
      myParamPanel.add(_ifThenElsePanel, new GBC(0, 3).setAnchor(GBC.WEST)
          .setFill(GBC.HORIZONTAL).setInsets(5, 0, 0, 0));

    JPanel myPanel = new JPanel(new GridBagLayout());
    myPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
    myPanel.add(myParamPanel, new GBC(0, 1).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL)
        .setInsets(0, 0, 5, 0));

    return myPanel;
  }

  /**
   * Maps the type index to the controls it needs, so for example index 9 enables K, shows at-most
   * and hides the if/then/else panel.
   */
  private void showOnlyTheNecessary() {
    final int sel = _ctrlType.getSelectedIndex();
    
    _ctrlK.setEditable (sel == 2 || sel == 9);
    _ctrlK.setEnabled  (sel == 2 || sel == 9); 
    
    _ctrlAtMost.setVisible(sel == 9);  
    _AtMostLbl.setVisible(sel == 9) ;
          
    _ifThenElsePanel.setVisible(sel == 8);

    // Lets the layout reflow after the panel's visibility changes.
    _ifThenElsePanel.revalidate();
  }

  
  /***************************************************************************
   * Chargement des valeurs dans la boite
   **************************************************************************/
  protected void copyToCtrl() {
    // The base class loads ID and name first, so a name generated by the type listener below uses
    // the loaded ID.
    super.copyToCtrl();
    // A changed selection fires the type listener, which overwrites the loaded name with a
    // generated one when automatic naming is selected.
    _ctrlType.setSelectedIndex(_type);
    _ctrlK.setText(Integer.toString(_K));
    _ctrlAtMost.setText(Integer.toString(_atMost));
    _ctrlBehavior.setSelectedItem(_Behavior);
    // Interim state only: showOnlyTheNecessary at the end sets K's editable and enabled state
    // again for both K-of-N and CARD.
    _ctrlK.setEditable (_type == LogGate.KOFN);
    _ctrlK.setEnabled (_type == LogGate.KOFN);
    _ctrlDesc.setText(_desc);
    // Binds the attribute panel to the application's current document and this gate's values.
    _attsvalsPanel.init(Appl.getAppl().getDocument(), _attsVals) ;
    
  // Combos "si, alors, sinon" : noeuds precedents de la porte
	LogGate logGate = ((LogGate) _log);
	List<Logical> listPrevious = (List) logGate.getPreviousNodes();
	// Each combo gets a new model built from the current previous nodes, and DefaultComboBoxModel
	// selects the first node. A stored node that is null or no longer among the inputs therefore
	// leaves the first node selected, and with no previous nodes the combo is empty with nothing
	// selected.
	_ifCombo.setModel(new DefaultComboBoxModel(listPrevious.toArray()));
	Logical Ifnode = logGate.getIfNode();
    if (Ifnode != null && listPrevious.contains(Ifnode)) {
        _ifCombo.setSelectedItem(Ifnode);		
    }
    _thenCombo.setModel(new DefaultComboBoxModel(listPrevious.toArray()));  
    Logical Thennode = logGate.getThenNode();
    if (Thennode != null && listPrevious.contains(Thennode)) {
        _thenCombo.setSelectedItem(Thennode);		
    }
    _elseCombo.setModel(new DefaultComboBoxModel(listPrevious.toArray())); 
    Logical ElseNode = logGate.getElseNode();
    if (ElseNode != null && listPrevious.contains(ElseNode)) {
        _elseCombo.setSelectedItem(ElseNode);		
    }
    
    // Runs last so visibility matches the loaded type even when setSelectedIndex left the
    // selection unchanged and no item event fired.
    showOnlyTheNecessary();
  }

  /***************************************************************************
   * Chargement des valeurs depuis la boite
   **************************************************************************/
  protected void copyFromCtrl() throws DialogException {
    // The base class checks and stores ID and name first. A DialogException from there or from any
    // check below leaves this class's data fields untouched, since they are assigned only at the
    // end.
    super.copyFromCtrl();
    final int type = _ctrlType.getSelectedIndex();
    // NEG and RMK take a single input: with _nbrPrevious at 2, either type is rejected and the
    // type combo is pointed out.
    if (_nbrPrevious > 1 && (type == LogGate.NEG || type == LogGate.RMK))
      throw new DialogException(ResTree.getString("DLG_MSG_NEG_RMK_ONE_SON"), _ctrlType);
    int K = _K;
    // K is parsed only for K-of-N and CARD; other types keep the previous _K. Text such as abc, 0
    // or -2 all end in the invalid-K message on _ctrlK, while 3 yields K = 3.
    if (type == LogGate.KOFN || type == LogGate.CARD) {
      try {
        K = Integer.parseInt(_ctrlK.getText());
        if (K <= 0)
          throw new NumberFormatException();
      } catch (NumberFormatException e) {
        throw new DialogException(ResTree.getString("DLG_MSG_GATE_K_OF_N_INVALID_K"),
            _ctrlK);
      }
    }

    int atMost = _atMost;
    // Read only for CARD and must be a positive integer, otherwise the CARD message points at
    // _ctrlAtMost; other types keep the previous _atMost.
    if (type == LogGate.CARD) {
      try {
        atMost = Integer.parseInt(_ctrlAtMost.getText());
        if (atMost <= 0)
          throw new NumberFormatException();
      } catch (NumberFormatException e) {
        throw new DialogException(ResTree.getString("DLG_MSG_GATE_CARD_INVALID"),
            _ctrlAtMost);
      }      
    }
    ComputeBehavior behavior = (ComputeBehavior) _ctrlBehavior.getSelectedItem();
    String desc = _ctrlDesc.getText();
    _desc = desc;
    _type = type;
    _K = K;
    _atMost = atMost;
    _Behavior = behavior;
  }

  /***************************************************************************
   * Nom automatique : nom de base du type de porte suivi du numero
   **************************************************************************/
  protected String generateAutoName() {
    // Base name that LogGate gives the selected type index, followed by the ID text as typed; the
    // type listener calls this when automatic naming is selected.
    return LogGate.getBaseName(_ctrlType.getSelectedIndex()) + _ctrlID.getText();
  }

  public String getJavaHelpID() {
    return "Diagramme.Parametrage.Portes";
  }

  public String getIfNode() {
	// Returns the selected input's toString text, or an empty string when the combo has no items
	// or no selection; getThenNode and getElseNode do the same for their combos.
	if(_ifCombo.getItemCount()>0){
		if(_ifCombo.getSelectedIndex() != -1)
			return _ifCombo.getSelectedItem().toString();
	}
	return "";
  }

  public String getThenNode() {
	if(_thenCombo.getItemCount()>0){
		if(_thenCombo.getSelectedIndex() != -1)
			return _thenCombo.getSelectedItem().toString();
	}
	return "";
  }
  
  public String getElseNode() {
	if(_elseCombo.getItemCount()>0){
		if(_elseCombo.getSelectedIndex() != -1)
			return _elseCombo.getSelectedItem().toString();
	}
	return "";
  }

}	/* class */
