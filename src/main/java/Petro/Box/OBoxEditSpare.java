package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.GrifException;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Boite de dialogue sp\u00E9cifique \u00E0 la saisie des propri\u00E9t\u00E9s de blocs de type
 * SPARE (partie servant \u00E0 s\u00E9lectionner le <code>TypePanne</code> est h\u00E9rit\u00E9 de
 * <code>BoxEditLogNameID</code>).
 * <BR>
 * Voir <code>BoxEdit</code>, <code>BoxEditLogNameID</code>.
 * <BR>
 */
public class OBoxEditSpare extends BoxEditLogNameID {
   /**
    * Fabrique d'objet boite de dialogue.
    * <BR>
    * @return Une nouvelle boite de dialogue <code>OBoxEditSpare</code>.
    */
   public static OBoxEditSpare create(Window parent) {
      // Any other window, or a null parent, falls back to the application window as owner.
      if (parent instanceof JFrame)
         return new OBoxEditSpare((JFrame)parent);
      if (parent instanceof JDialog)
         return new OBoxEditSpare((JDialog)parent);
      return new OBoxEditSpare(Appl.getAppl());
   }
   
   /**
    * Constructeur.
    * <BR>
    * @param parent la fen\u00EAtre parent.
    */
   protected OBoxEditSpare(JFrame parent) {
      super(parent);
      // The title is set after the inherited constructor has run, so it replaces any title set
      // there.
      setTitle(ResPetro.getString("DLG_BLOC_SPARE_TITLE"));
   }
  
   /**
    * Constructeur.
    * <BR>
    * @param parent la fen\u00EAtre parent.
    */
   protected OBoxEditSpare(JDialog parent) {
      super(parent);
      setTitle(ResPetro.getString("DLG_BLOC_SPARE_TITLE"));
   }
  
   /**
    * Indique que la bo\u00EEte de dialogue n'est pas redimensionnable par l'utilisateur.
    * <BR>
    * @return <code>false</code> pour indiquer que la bo\u00EEte de dialogue n'est pas redimensionnable.
    */
   public boolean isResizable() {
      return false;
   }

   /**
    * Indique l'identifiant du chapitre d'aide associ\u00E9 \u00E0 cette bo\u00EEte de dialogue.
    * <BR>
    * @return L'identifiant javahelp du chapitre associ\u00E9 \u00E0 cette bo\u00EEte de dialogue.
    */
	public String getJavaHelpID() {
      return "Diagramme.Saisie.Ressources.Spare";
   }
      
   /**
    * R\u00E9f\u00E9rence sur la commande de modification des d\u00E9pendances
    */
   private CmdArray _otherCmds;
   
   /**
    * D\u00E9finit la commande permettant de cr\u00E9er ou modifier les propri\u00E9t\u00E9s d\u00E9l\u00E9gu\u00E9es
    * \u00E0 d'autres composants.
    * <BR>
    * @param cmd la commande.
    */
   public void setOtherCommands(CmdArray cmd) {
      _otherCmds = cmd;
   }
   
   /**
    * Contr\u00F4le sp\u00E9cifique \u00E0 la saisie du stock initial.
    */
   protected CvtJXTextField _initStockTextField; 
   /**
    * Libell\u00E9 du contr\u00F4le permettant la saisie du nombre minimum de pi\u00E8ces en stock.
    */
   private JLabel _minPartsLabel; 
   /**
    * Contr\u00F4le permettant la saisie du nombre minimum de pi\u00E8ces en stock.
    */
   protected CvtJXTextField _minPartsTextField; 
   /**
    * Contr\u00F4le permettant la saisie du type de recharge associ\u00E9 \u00E0 ce bloc.
    */
   protected JComboBoxForEnum _askSupplyComboBox;
   /**
    * Libell\u00E9 du contr\u00F4le permettant la saisie du d\u00E9lai d'approvisionnement.
    */
   private JLabel _supplyDelayLabel; 
   /**
    * Contr\u00F4le permettant la saisie du d\u00E9lai d'approvisionnement.
    */
   protected CvtJXTextField _supplyDelayTextField; 
   /**
    * Libell\u00E9 du contr\u00F4le permettant la saisie de la p\u00E9riode effective du planning d'approvisionnement.
    */
   private JLabel _supplyPeriodTauLabel; 
   /**
    * Contr\u00F4le permettant la saisie de la p\u00E9riode effective du planning d'approvisionnement.
    */
   protected CvtJXTextField _supplyPeriodTauTextField; 
   /**
    * Libell\u00E9 du contr\u00F4le permettant la saisie de la p\u00E9riode du planning d'approvisionnement.
    */
   private JLabel _supplyPeriodThetaLabel; 
   /**
    * Contr\u00F4le permettant la saisie de la p\u00E9riode du planning d'approvisionnement.
    */
   protected CvtJXTextField _supplyPeriodThetaTextField; 
   
   /**
    * Cr\u00E9er ses composants.
    */
   protected void doCreate() {
      // The panel is built here and handed to classicInit as the dialog content.
      classicInit(createPanel());
   }
   
   /**
    * Cr\u00E9ation des contr\u00F4les de la fen\u00EAtre.
    * <BR>
    * @return le composant d'interface servant de root pane.
    */
   protected JPanel createPanel() {
      // The inherited panel comes first so its controls exist before this class adds its own rows.
      JPanel panel1 = super.createPanel();
      JPanel panel2 = createSupplyPanel();

      JLabel label = new JLabel(ResPetro.getString("DLG_BLOC_SPARE_INIT_STOCK"));
      // The width is seven columns, the same as every numeric field in this dialog.
      _initStockTextField = new CvtJXTextField(7); 
      JPanel panel3 = new CvtJPanel();
      panel3.add(label, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0).setWeight(0,0));
      panel3.add(_initStockTextField, new GBC(1,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(0,0,0,0).setWeight(100,0));

      int y = 0;
      JPanel panel = new CvtJPanel();
      panel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
      panel.add(panel1, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0).setWeight(100,0));
      panel.add(panel3, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0).setWeight(100,0));
      // Only the supply panel has a vertical weight, so any extra height goes to it and the rows
      // above keep their size.
      panel.add(panel2, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(10,0,0,0).setWeight(100,100));
      
      return panel;
   }
   
   /**
    * Cr\u00E9er les contr\u00F4les sp\u00E9cifiques aux bloc de recharge.
    * @return le panel cr\u00E9\u00E9.
    */
	private JPanel createSupplyPanel() {
		// 1. les types de recharge
	   JPanel panel1 = new JPanel(new GridBagLayout());
	   
	   JLabel typeLabel = new JLabel(ResPetro.getString("DLG_BLOC_SPARE_ASK_SUPPLY_TYPE"));
	   // Changing the supply type re-enables the dependent rows at once, through setSupplyCtrl.
	   _askSupplyComboBox = new JComboBoxForEnum(OLogBlocRessourceSpare.SupplyType.values());
	   _askSupplyComboBox.addActionListener(new ActionListener(){
		   public void actionPerformed(ActionEvent e) {
			   setSupplyCtrl((OLogBlocRessourceSpare.SupplyType)_askSupplyComboBox.getSelectedItem());
		   }
	   });
	   panel1.add(typeLabel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0));
	   panel1.add(_askSupplyComboBox, new GBC(1,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,10,0,0));
	   
		// 2. les controles associ\u00E9s aux recharges uniquement
	   _minPartsLabel = new JLabel(ResPetro.getString("DLG_BLOC_SPARE_MIN_PARTS"));
	   _minPartsLabel.setToolTipText(ResPetro.getString("DLG_BLOC_SPARE_MIN_PARTS_TOOLTIP"));
	   _minPartsTextField = new CvtJXTextField(7);
	   _minPartsTextField.setToolTipText(ResPetro.getString("DLG_BLOC_SPARE_MIN_PARTS_TOOLTIP"));
	   _supplyDelayLabel = new JLabel(ResPetro.getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY"));
	   _supplyDelayLabel.setToolTipText(ResPetro.getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY_TOOLTIP"));
	   _supplyDelayTextField = new CvtJXTextField(7);
	   _supplyDelayTextField.setToolTipText(ResPetro.getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY_TOOLTIP"));
	   _supplyPeriodTauLabel = new JLabel(ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU"));
	   _supplyPeriodTauTextField = new CvtJXTextField(7);
	   _supplyPeriodThetaLabel = new JLabel(ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD"));
	   _supplyPeriodThetaLabel.setToolTipText(ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TOOLTIP"));
	   _supplyPeriodThetaTextField = new CvtJXTextField(7);
	   _supplyPeriodThetaTextField.setToolTipText(ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TOOLTIP"));
	   JPanel panel2 = new JPanel(new GridBagLayout());
	   // The empty title still draws a frame around the type row and the rows that depend on it.
	   panel2.setBorder(BorderFactory.createTitledBorder(""));
	   int y = 0;
	   // The type row spans both columns so it sits above the label and field pairs.
	   panel2.add(panel1, new GBC(0,y++,2,1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,0,0,0));
	   // The left inset of 30 indents the dependent rows under the type selector.
	   panel2.add(_minPartsLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
	   panel2.add(_minPartsTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
	   panel2.add(_supplyDelayLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
	   panel2.add(_supplyDelayTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
	   panel2.add(_supplyPeriodTauLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
	   panel2.add(_supplyPeriodTauTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
	   panel2.add(_supplyPeriodThetaLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
	   panel2.add(_supplyPeriodThetaTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
	   
	   return panel2;
	}

	// contr\u00F4les de donn\u00E9es pour la saisie
   // partie recharge
   public OLogBlocRessourceSpare.SupplyType askSupply = OLogBlocRessourceSpare.SupplyType.NONE;
   public String supplyNumber;
   /**
    * These strings hold the raw text of the fields. Apart from initStock, they may be variable
    * names rather than numbers.
    */
   public String initStock;
   public String minParts;
   public String supplyDelay;
   public String supplyPeriodTau;
   public String supplyPeriodTheta;

   /**
    * Transf\u00E8re les donn\u00E9es du champ de saisie vers le contr\u00F4les de la bo\u00EEte de 
    * dialogue.
    */
   protected void copyToCtrl() {
      super.copyToCtrl();
      
      // The manager must be a PetroManager, or this cast throws ClassCastException.
      PetroManager mgr = (PetroManager)_mng;
      // 1. recopie purement mecanique des variables de l'objet 
      // vers les composants de l'interface utilisateur
      // partie vers SPARE
      _initStockTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _initStockTextField.setText(initStock);
      _minPartsTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _minPartsTextField.setText(minParts);
      _supplyDelayTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _supplyDelayTextField.setText(supplyDelay);
      _supplyPeriodTauTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _supplyPeriodTauTextField.setText(supplyPeriodTau);
      _supplyPeriodThetaTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _supplyPeriodThetaTextField.setText(supplyPeriodTheta);
      // setSupplyCtrl is called next in any case, so the enabled state is right even when this
      // selection does not change.
      _askSupplyComboBox.setSelectedItem(askSupply);
      
      // 2. fixe l'\u00E9tat puis la valeur (ind\u00E9pendamment) des composants 
      setSupplyCtrl(askSupply);
   }

   /**
    * Recopie le contenu des contr\u00F4les de la bo\u00EEte de dialogue vers le champ de saisie
    * @throws DialogException si un des champs de la bo\u00EEte de saisie est incorrect.
    */
   protected void copyFromCtrl() throws DialogException {
      // Inherited fields are checked first. If that check fails, none of the fields below change.
      super.copyFromCtrl();
      // The type is stored before any check. A later DialogException leaves it, and every field
      // checked before the failure, updated, while later fields keep their old values.
      askSupply = (OLogBlocRessourceSpare.SupplyType)_askSupplyComboBox.getSelectedItem();
      
      // The initial stock must be a constant. The other four fields also accept variables, and
      // they are checked even when disabled.
      ComponentCheck.checkConstant(_mng, _otherCmds, _initStockTextField);
      initStock = _initStockTextField.getText();
      ComponentCheck.checkVariable(_mng,_otherCmds, _minPartsTextField);
      minParts = _minPartsTextField.getText();
      ComponentCheck.checkVariable(_mng,_otherCmds, _supplyDelayTextField);
      supplyDelay = _supplyDelayTextField.getText();
      ComponentCheck.checkVariable(_mng,_otherCmds, _supplyPeriodTauTextField);
      supplyPeriodTau = _supplyPeriodTauTextField.getText();
      ComponentCheck.checkVariable(_mng,_otherCmds, _supplyPeriodThetaTextField);
      supplyPeriodTheta = _supplyPeriodThetaTextField.getText();
      // si bureau d'ordre on veut minParts < stock_initial
      if (askSupply == OLogBlocRessourceSpare.SupplyType.ONDEMAND) {
    	  // Both values are compared only when both resolve to constants. The zeros are never
    	  // compared.
    	  double minparts = 0;
    	  double initstock = 0;
    	  boolean error = false;
    	  try {
    		  // Every failure in this block, including a GrifException turned into a
    		  // DialogException, lands in the outer catch. It only skips the comparison, and its
    		  // message is dropped.
    		  ComponentCheck.checkConstant(_mng,_otherCmds, _minPartsTextField);
    		  try {
    			  minparts = ComponentCheck.getCstValue(_mng, minParts);
    		  } catch (GrifException ge) {
    			  throw new DialogException(ge.getMessage(),_minPartsTextField);
    		  }
    		  ComponentCheck.checkConstant(_mng,_otherCmds,_initStockTextField);
    		  try {
    			  initstock = ComponentCheck.getCstValue(_mng, initStock);
    		  } catch (GrifException ge) {
    			  throw new DialogException(ge.getMessage(),_initStockTextField);
    		  }
    	  } catch (DialogException de) {
    		  // valeurs non constantes : pas de comparaison possible
    		  error = true;
    	  }
    	  // The rule is strict. For example, minParts 2 with initStock 5 passes, while 5 and 5
    	  // fail. A variable in either field skips the rule.
    	  if ( !error && minparts >= initstock ) {
    		  throw new DialogException(ResPetro.getString("DLG_MSG_BLOC_SPARE_MIN_PARTS_INVALID"), _minPartsTextField);
    	  }
      }
   }
   
   /**
    * Fixe l'\u00E9tat de chaque composant de l'interface en fonction du cas s\u00E9lectionn\u00E9.
    * @param type le type d'approvisionnement s\u00E9lectionn\u00E9.
    */
   protected void setSupplyCtrl(OLogBlocRessourceSpare.SupplyType type) {
	   // The type must not be null, since a switch on null throws NullPointerException.
	   switch (type) {
	   // With no supply, all four dependent rows are disabled.
	   case NONE:
		   _minPartsLabel.setEnabled(false);
		   _minPartsTextField.setEnabled(false);
		   _supplyDelayLabel.setEnabled(false);
		   _supplyDelayTextField.setEnabled(false);
		   _supplyPeriodTauLabel.setEnabled(false);
		   _supplyPeriodTauTextField.setEnabled(false);
		   _supplyPeriodThetaLabel.setEnabled(false);
		   _supplyPeriodThetaTextField.setEnabled(false);
		   break;
	   // Calendar supply uses only the two period fields.
	   case CALENDAR:
		   _minPartsLabel.setEnabled(false);
		   _minPartsTextField.setEnabled(false);
		   _supplyDelayLabel.setEnabled(false);
		   _supplyDelayTextField.setEnabled(false);
		   _supplyPeriodTauLabel.setEnabled(true);
		   _supplyPeriodTauTextField.setEnabled(true);
		   _supplyPeriodThetaLabel.setEnabled(true);
		   _supplyPeriodThetaTextField.setEnabled(true);
		   break;
	   // On-demand supply uses only the minimum parts and the delay.
	   case ONDEMAND:
		   _minPartsLabel.setEnabled(true);
		   _minPartsTextField.setEnabled(true);
		   _supplyDelayLabel.setEnabled(true);
		   _supplyDelayTextField.setEnabled(true);
		   _supplyPeriodTauLabel.setEnabled(false);
		   _supplyPeriodTauTextField.setEnabled(false);
		   _supplyPeriodThetaLabel.setEnabled(false);
		   _supplyPeriodThetaTextField.setEnabled(false);
		   break;
		// Any other type leaves the enabled states as they were.
		default:
			break;
	   }
   }
   
}
