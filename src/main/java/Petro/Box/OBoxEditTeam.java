package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.ToggleBorderLayout;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Boite de dialogue sp\u00E9cifique \u00E0 la saisie de la mobilisation et des horaires de travail d'une 
 * \u00E9quipe (partie servant markov est h\u00E9rit\u00E9 de <code>BoxEditLogNameID</code>).
 * <BR>
 * Voir <code>BoxEdit</code>, <code>BoxEditLogNameID</code>.
 * <BR>
 */
public class OBoxEditTeam extends BoxEditLogNameID {
   /**
    * Fabrique d'objet boite de dialogue.
    * <BR>
    * @return Une nouvelle boite de dialogue <code>OBoxEditTeam</code>.
    */
   public static OBoxEditTeam create(Window parent) {
      // Any other window, or a null parent, falls back to the application window as owner.
      if (parent instanceof JFrame)
         return new OBoxEditTeam((JFrame)parent);
      if (parent instanceof JDialog)
         return new OBoxEditTeam((JDialog)parent);
      return new OBoxEditTeam(Appl.getAppl());
   }
   
   /**
    * Constructeur.
    * <BR>
    * @param parent la fen\u00EAtre parent.
    */
   protected OBoxEditTeam(JFrame parent) {
      super(parent);
      setTitle(ResPetro.getString("DLG_BLOC_TEAM_TITLE"));
   }
  
   /**
    * Constructeur.
    * <BR>
    * @param parent la fen\u00EAtre parent.
    */
   protected OBoxEditTeam(JDialog parent) {
      super(parent);
      setTitle(ResPetro.getString("DLG_BLOC_TEAM_TITLE"));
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
      return "Diagramme.Saisie.Ressources.Team";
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
    * Contr\u00F4les de donn\u00E9es
    */
   protected JComboBox _teamcountCtrl; // choix du nombre d'\u00E9quipe
   /**
    * Only the loaded value of this check box sets which controls are enabled. This class adds no
    * listener to it.
    */
   protected JCheckBox _withmobCheckBox; // mobilisation ou pas
   private JLabel _mobtimeLabel;
	protected CvtJXTextField _mobtimeTextField; // temps de mobilisation
	protected JCheckBox _withhoursCheckBox; // horaires de travail ou pas
   private JLabel _starthourLabel;
	protected CvtJXTextField _starthourTextField; // heure de d\u00E9but
   private JLabel _stophourLabel;
	protected CvtJXTextField _stophourTextField; // heure de fin
	protected CvtJXTextField _nbfailTextField; // nombre de pannes pour mobiliser l'\u00E9quipe
   private JLabel _nbfailLabel;
	
   /**
    * Cr\u00E9er ses composants.
    */
   protected void doCreate() {
      classicInit(createPanel());
   }
   
   /**
    * Cr\u00E9ation des contr\u00F4les de la fen\u00EAtre.
    * <BR>
    * @return le composant d'interface servant de root pane.
    */
   protected JPanel createPanel() {
      JPanel panel1 = super.createPanel();
      
      // 
      // 1. la partie hors-markov
      // 
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(0,10,0,10));
      
      JPanel panel2;
      
      // nombre d'\u00E9quipe
      panel2 = new JPanel(new GridBagLayout());
      JLabel countLabel = new JLabel(ResPetro.getString("DLG_BLOC_TEAM_COUNT"));
      // The items are Integer objects because copyToCtrl selects with an Integer from parseInt,
      // and a non-editable combo box matches items by equals.
      _teamcountCtrl = new JComboBox(new Integer[]{Integer.valueOf(1),Integer.valueOf(2),Integer.valueOf(3),Integer.valueOf(4),Integer.valueOf(5),Integer.valueOf(6)});
      // The preferred and minimum sizes are both 80 by 20, so the combo box keeps that size.
      _teamcountCtrl.setPreferredSize(new Dimension(80,20));
      _teamcountCtrl.setMinimumSize(new Dimension(80,20));
      panel2.add(countLabel, new GBC(0,0).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0,0,0,0));
      panel2.add(_teamcountCtrl, new GBC(1,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(0,10,0,0));
      
      // temps de mobilisation
      JPanel panel3 = new CvtJPanel();
      _mobtimeLabel = new JLabel(ResPetro.getString("DLG_BLOC_TEAM_MOBTIME"));
      _mobtimeLabel.setToolTipText(ResPetro.getString("DLG_BLOC_TEAM_MOBTIME_TOOLTIP"));
      _mobtimeTextField = new CvtJXTextField(7);
      _mobtimeTextField.setToolTipText(ResPetro.getString("DLG_BLOC_TEAM_MOBTIME_TOOLTIP"));
      // nombre de pannes pour mobiliser l'\u00E9quipe
      _nbfailLabel = new JLabel(ResPetro.getString("DLG_BLOC_TEAM_NBFAILTOSTART"));
      _nbfailLabel.setToolTipText(ResPetro.getString("DLG_BLOC_TEAM_NBFAILTOSTART_TOOLTIP"));
      _nbfailTextField = new CvtJXTextField(7);
      _nbfailTextField.setToolTipText(ResPetro.getString("DLG_BLOC_TEAM_NBFAILTOSTART_TOOLTIP"));
      int y = 0;
      // The left inset of 30 indents the mobilisation fields under their check box.
      panel3.add(_mobtimeLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
      panel3.add(_mobtimeTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
      panel3.add(_nbfailLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
      panel3.add(_nbfailTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
      
      ToggleBorderLayout tbl = new ToggleBorderLayout();
      CvtJPanel panel4 = new CvtJPanel(tbl);
      _withmobCheckBox = new JCheckBox(ResPetro.getString("DLG_BLOC_TEAM_WITHMOB"));
      _withmobCheckBox.setToolTipText(ResPetro.getString("DLG_BLOC_TEAM_WITHMOB_TOOLTIP"));
      // The mobilisation check box is tied to panel3 inside panel4.
      ToggleBorderLayout.configureEX(panel4, _withmobCheckBox, panel3, 0, true);
      
      // horaires de travail
      JPanel panel5 = new CvtJPanel();
      _starthourLabel = new JLabel(ResPetro.getString("DLG_BLOC_TEAM_START"));
      _stophourLabel = new JLabel(ResPetro.getString("DLG_BLOC_TEAM_STOP"));
      _starthourTextField = new CvtJXTextField(7);
      _stophourTextField = new CvtJXTextField(7);
      y = 0;
      panel5.add(_starthourLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,0,0));
      panel5.add(_starthourTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,0,0));
      panel5.add(_stophourLabel, new GBC(0,y).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5,30,5,0));
      panel5.add(_stophourTextField, new GBC(1,y++).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,10,5,0));
      ToggleBorderLayout tbl1 = new ToggleBorderLayout();
      CvtJPanel panel6 = new CvtJPanel(tbl1);
      _withhoursCheckBox = new JCheckBox(ResPetro.getString("DLG_BLOC_TEAM_WITHHOURS"));
      _withhoursCheckBox.setToolTipText(ResPetro.getString("DLG_BLOC_TEAM_WITHHOURS_TOOLTIP"));
      // The working-hours check box is tied to panel5 inside panel6, in the same way as for
      // mobilisation.
      ToggleBorderLayout.configureEX(panel6, _withhoursCheckBox, panel5, 0, true);
      
      // placement des composants initiaux
      y = 0;
      // The inherited panel is the first row. The team rows follow in display order.
      panel.add(panel1, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,0,0,0));
      panel.add(panel2, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0));
      panel.add(panel4, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0));
      panel.add(panel6, new GBC(0,y++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(10,0,0,0));
   
      return panel;
   }
   
   /**
    * On cngele les widgets en fonction du fait que l'\u00E9quipe intervient ou pas sur un markov
    * @param enable les widget sont confins\u00E9s si <code>(enable == false)</code>
    */
   private void enableWithMobilisation(boolean enable) {
      // In this class this is called only from copyToCtrl, with the stored flag.
      _mobtimeLabel.setEnabled(enable);
      _mobtimeTextField.setEnabled(enable);
      _nbfailLabel.setEnabled(enable);
      _nbfailTextField.setEnabled(enable);
   }

   /**
    * On cngele les widgets en fonction du fait que l'\u00E9quipe fonctionne 24/24 ou pas
    * @param enable les widget sont confins\u00E9s si <code>(enable == false)</code>
    */
   private void enableWithHours(boolean enable) {
      // In this class this is called only from copyToCtrl, with the stored flag.
      _starthourLabel.setEnabled(enable);
      _stophourLabel.setEnabled(enable);
      _starthourTextField.setEnabled(enable);
      _stophourTextField.setEnabled(enable);
   }

   // contr\u00F4les de donn\u00E9es pour la saisie
   // partie hors markov
   public String teamcount;
   public boolean withmob;
   public String mobtime;
   public boolean withhours;
   public String starthour;
   public String stophour;
   public String nbfail;

   /**
    * Transf\u00E8re les donn\u00E9es du champ de saisie vers le contr\u00F4les de la bo\u00EEte de 
    * dialogue.
    */
   protected void copyToCtrl() {
      super.copyToCtrl();
      
      PetroManager mgr = (PetroManager)_mng;
      // 1. recopie purement mecanique des variables de l'objet 
      // vers les composants de l'interface utilisateur
      // partie hors markov
      _teamcountCtrl.setSelectedItem(Integer.parseInt(teamcount));
      _withmobCheckBox.setSelected(withmob);
      _withhoursCheckBox.setSelected(withhours);
      _mobtimeTextField.setText(mobtime);
      _mobtimeTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _starthourTextField.setText(starthour);
      _starthourTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _stophourTextField.setText(stophour);
      _stophourTextField.setAutoCompleteList(mgr.getVarCompletionList());
      _nbfailTextField.setText(nbfail);
      _nbfailTextField.setAutoCompleteList(mgr.getVarCompletionList());

      // 2. On cngele les diff\u00E9rents composants\u00A0en fonction de l'\u00E9tat des checkbox
      // partie hors markov
      enableWithMobilisation(withmob);
      enableWithHours(withhours);
   }

   /**
    * Recopie le contenu des contr\u00F4les de la bo\u00EEte de dialogue vers le champ de saisie
    * @throws DialogException si un des champs de la bo\u00EEte de saisie est incorrect.
    */
   protected void copyFromCtrl() throws DialogException {
      super.copyFromCtrl();

      // partie hors markov
      teamcount = String.valueOf(_teamcountCtrl.getSelectedItem());
      // Both flags are stored before any check, so a later DialogException leaves them updated.
      withmob = _withmobCheckBox.isSelected();
      withhours = _withhoursCheckBox.isSelected();
      // All four fields are checked even when their check box is off. Each value is stored only
      // after its own check passes.
      ComponentCheck.checkVariable(_mng, _otherCmds, _mobtimeTextField);
      mobtime = _mobtimeTextField.getText();
      ComponentCheck.checkVariable(_mng, _otherCmds, _starthourTextField);
      starthour = _starthourTextField.getText();
      ComponentCheck.checkVariable(_mng, _otherCmds, _stophourTextField);
      stophour = _stophourTextField.getText();
      ComponentCheck.checkVariable(_mng, _otherCmds, _nbfailTextField);
      nbfail = _nbfailTextField.getText();
   }
}
