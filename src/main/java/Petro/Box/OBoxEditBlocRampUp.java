/*
 * Edits a temperature ramp-up block: a delay before the ramp, an optional preservation phase, and
 * warm-cold, warm and cold durations, with each delay kept as the entered text in a public field.
 * doCreate lays out the inherited panel, two charts sharing one grid cell, the delay fields and a
 * description. copyToCtrl fills the widgets and, through the preservation check box, shows the
 * chart that matches _withPreservation. copyFromCtrl checks each field against the manager and the
 * commands given to setOtherCommands before copying it back, and stops at the first
 * DialogException.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.GrifException;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.ToggleBorderLayout;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Propriétés d'un bloc pour la saisie de monté en température.
 */
public class OBoxEditBlocRampUp extends BoxEditLogNameID {

  /**
   * Autres commandes
   */
  private CmdArray _otherCmds;


  /**
   * Description du processus
   */
  public String _desc;
  private JTextArea _ctrlDesc;
  /**
   * Temps d'attente avant le début de la montée
   */
  public String _delayBeforeRampUp;
  /**
   * Each delay field accepts text that ComponentCheck validates as a variable. It gets the
   * manager's variable completion list again on every copyToCtrl.
   */
  protected CvtJXTextField _delayBeforeRampUpCtrl;

  /**
   * Graphiques affichés selon l'option de préservation
   */
  protected JPanel _chartPanelWithoutPrev;
  /**
   * This panel shares one grid cell with _chartPanelWithoutPrev. Each check box action shows one
   * of the two and hides the other.
   */
  protected JPanel _chartPanelWithPrev;

  /**
   * Montée de température avec préservation
   */
  public boolean _withPreservation;
  /**
   * Its action listener swaps the two charts. It is also the header passed to
   * ToggleBorderLayout.configureEX for the preservation group.
   */
  protected JCheckBox _withPreservationCtrl;
  /**
   * Temps d'attente avant le début de préservation
   */
  public String _delayBeforePreservation;
  /**
   * This field and _delayPreservationCtrl are checked and copied back only while the preservation
   * box is ticked. Otherwise their public fields keep their previous values.
   */
  protected CvtJXTextField _delayBeforePreservationCtrl;
  /**
   * Temps de préservation
   */
  public String _delayPreservation;
  protected CvtJXTextField _delayPreservationCtrl;

  /**
   * Période entre le temps de préservation et le régime de chauffe
   */
  public String _delayWarmCold;
  protected CvtJXTextField _delayWarmColdCtrl;
  /**
   * Durée du régime de chauffe
   */
  public String _delayWarm;
  protected CvtJXTextField _delayWarmCtrl;

  /**
   * Durée du baisse de température
   */
  public String _delayCold;
  protected CvtJXTextField _delayColdCtrl;



  /**
   * @param owner fenêtre propriétaire du dialogue
   * @return instance du dialogue demandé
   */
  static public OBoxEditBlocRampUp create(Window owner) {
    OBoxEditBlocRampUp box = null;
    // The owner's type picks the constructor. Any other Window, including null, falls back to the
    // application window from Appl.getAppl().
    if (owner instanceof JFrame)  box = new OBoxEditBlocRampUp((JFrame)owner);
    else if (owner instanceof JDialog)  box = new OBoxEditBlocRampUp((JDialog)owner);
    else box = new OBoxEditBlocRampUp(Appl.getAppl());
    return box;
  }

  protected OBoxEditBlocRampUp(JFrame owner) { super(owner); }
  public OBoxEditBlocRampUp(JDialog owner) { super(owner); }


  /**
   * @return identifiant de l'aide associée
   */
  public String getJavaHelpID() { return "Diagramme.Saisie.Others.RampUp"; }


  /**
   * Construction graphique de la boîte de dialogue
   */
  protected void doCreate() {
                                              // construction du panel principal
    JPanel pp = createPanel();
    classicInit(pp);
  }

  /**
   * Autres commandes utilisées pour vérifier les variables et constantes saisies.
   *
   * @param cmdArray autres commandes
   */
  public void setOtherCommands(CmdArray cmdArray) {
    // copyFromCtrl hands this array to every ComponentCheck call, so checks see whatever was set
    // here before validation. If this method is never called, the array is null.
    _otherCmds = cmdArray;
  }


  /**
   * Copie de la commande sur la boite de dialogue
   */
  protected void copyToCtrl() {
    super.copyToCtrl();
    // The cast assumes the inherited manager is a PetroManager. getVarCompletionList is then
    // requested once for each delay field.
    PetroManager mng = (PetroManager) _mng;
                                              // propriétés générales
    _ctrlDesc.setText(_desc);
    _delayBeforeRampUpCtrl.setAutoCompleteList(mng.getVarCompletionList());
    _delayBeforeRampUpCtrl.setText(_delayBeforeRampUp);

    _delayBeforePreservationCtrl.setAutoCompleteList(mng.getVarCompletionList());
    _delayBeforePreservationCtrl.setText(_delayBeforePreservation);
    _delayPreservationCtrl.setAutoCompleteList(mng.getVarCompletionList());
    _delayPreservationCtrl.setText(_delayPreservation);

    // Setting the opposite value first makes doClick land on the stored one and fire the listener.
    // For example, with _withPreservation true the box is cleared, doClick ticks it, and the
    // with-preservation chart becomes visible.
    _withPreservationCtrl.setSelected(!_withPreservation);
    _withPreservationCtrl.doClick();          // rétablit la sélection et déclenche l'action qui choisit le graphique affiché

    _delayWarmColdCtrl.setAutoCompleteList(mng.getVarCompletionList());
    _delayWarmColdCtrl.setText(_delayWarmCold);
    _delayWarmCtrl.setAutoCompleteList(mng.getVarCompletionList());
    _delayWarmCtrl.setText(_delayWarm);
    _delayColdCtrl.setAutoCompleteList(mng.getVarCompletionList());
    _delayColdCtrl.setText(_delayCold);
  }


  /**
   * Copie de la boite de dialogue sur la commande
   */
  protected void copyFromCtrl() throws DialogException {
    super.copyFromCtrl();
    PetroManager mng = (PetroManager) _mng;

    _desc = _ctrlDesc.getText();

    // Each check runs before its field is assigned, so a rejected entry leaves that field
    // unchanged. Fields already assigned earlier in this method keep their new values.
    ComponentCheck.checkVariable(mng, _otherCmds, _delayBeforeRampUpCtrl);
    _delayBeforeRampUp = _delayBeforeRampUpCtrl.getText();

    _withPreservation = _withPreservationCtrl.isSelected();
    // The preservation rules apply only when the box is ticked.
    if ( _withPreservation ) {
      ComponentCheck.checkVariable(mng, _otherCmds, _delayBeforePreservationCtrl);
      _delayBeforePreservation = _delayBeforePreservationCtrl.getText();

      ComponentCheck.checkVariable(mng, _otherCmds, _delayPreservationCtrl);
      _delayPreservation = _delayPreservationCtrl.getText();

      // with ends up true when the preservation time fails the constant check or cannot be
      // evaluated. In that case the positivity rule below is skipped.
      boolean with = false;
      double  delay = 0.0;
      try {
        ComponentCheck.checkConstant(_mng, _otherCmds, _delayPreservationCtrl);
        try {
          delay = ComponentCheck.getCstValue(_mng, _delayPreservationCtrl.getText());
        }
        catch ( GrifException e ) {
          // Wrapping GrifException in DialogException lets the outer catch treat a failed
          // evaluation like a failed constant check.
          throw new DialogException(e.getMessage(), _delayPreservationCtrl);
        }
      }
      catch ( DialogException e ) {
        with = true;
      }

      // Only a constant value is tested. A constant evaluating to 0 or less is rejected, and a
      // value of 2 passes.
      if ( !with && delay <= 0 )
        throw new DialogException(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_PRESERVATION_INVALID"),
                                  _delayPreservationCtrl);


      // without ends up true when either delay is not a usable constant. Both constant checks run
      // before either value is evaluated.
      boolean without = false;
      double delayBeforePreservation = 0;
      double delayBeforeRampUp = 0;
      try {
        ComponentCheck.checkConstant(_mng, _otherCmds, _delayBeforePreservationCtrl);
        ComponentCheck.checkConstant(_mng, _otherCmds, _delayBeforeRampUpCtrl);

        try {
          delayBeforePreservation = ComponentCheck.getCstValue(_mng, _delayBeforePreservationCtrl.getText());
        }
        catch ( GrifException e ) {
          throw new DialogException(e.getMessage(), _delayBeforePreservationCtrl);
        }
        try {
          delayBeforeRampUp = ComponentCheck.getCstValue(_mng, _delayBeforeRampUpCtrl.getText());
        }
        catch ( GrifException e ) {
          throw new DialogException(e.getMessage(), _delayBeforeRampUpCtrl);
        }
      }
      catch ( DialogException e ) {
        without = true;
      }

      // Example: a delay before ramp-up of 10 and a delay before preservation of 5 gives 5 < 10,
      // and the error points at the preservation field. Equal values pass.
      if ( !without && delayBeforePreservation < delayBeforeRampUp )
        throw new DialogException(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_INVALID"),
                                  _delayBeforePreservationCtrl);
    }

    // The warm-cold, warm and cold delays are checked whether or not preservation is on.
    ComponentCheck.checkVariable(mng, _otherCmds, _delayWarmColdCtrl);
    _delayWarmCold = _delayWarmColdCtrl.getText();

    ComponentCheck.checkVariable(mng, _otherCmds, _delayWarmCtrl);
    _delayWarm = _delayWarmCtrl.getText();

    ComponentCheck.checkVariable(mng, _otherCmds, _delayColdCtrl);
    _delayCold = _delayColdCtrl.getText();
  }


  protected JPanel createPanel() {
    JPanel pp = super.createPanel();          // panel principal
                                              // description
    JPanel pd = new CvtJPanel();
    pd.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")), new GBC(0, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    pd.add(new JScrollPane(_ctrlDesc = new CvtJTextArea(3, 10)),
                                               new GBC(0, 1).setFill(GBC.BOTH)      .setAnchor(GBC.NORTHWEST).setWeight(100.0,100.0));

    JPanel pw = createContentPanel();         // informations

    // The chart panels are created after createContentPanel. Its check box listener reads these
    // fields only when fired, so no click may happen before this point.
    _chartPanelWithoutPrev = new OBoxEditBlocRampUpChartWithoutPres();
    _chartPanelWithPrev    = new OBoxEditBlocRampUpChartWithPres();

    JPanel ppp = new CvtJPanel();
    ppp.setPreferredSize(new Dimension(540, 650));

    // The dialog keeps its layout at the 540 by 650 preferred size because resizing is disabled.
    setResizable(false);
    int r=0;
    ppp.add(pp,   new GBC(0, r++).setInsets(5, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,       0.0));
    // Both chart panels use row r, which is incremented only after the second one is added. They
    // therefore overlap, and visibility decides which one shows.
    ppp.add(_chartPanelWithoutPrev,
                  new GBC(0, r).setInsets(5, 5, 5, 5).setFill(GBC.BOTH)      .setAnchor(GBC.NORTHWEST).setWeight(100.0,      50.0));
    ppp.add(_chartPanelWithPrev,
                  new GBC(0, r++).setInsets(5, 5, 5, 5).setFill(GBC.BOTH)      .setAnchor(GBC.NORTHWEST).setWeight(100.0,      50.0));
    ppp.add(pw,   new GBC(0, r++).setInsets(5, 0, 5, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,       0.0));
    ppp.add(pd,   new GBC(0, r++).setInsets(0, 5, 5, 5).setFill(GBC.BOTH)      .setAnchor(GBC.NORTHWEST).setWeight(100.0,      50.0));

    return ppp;
  }

  private JPanel createContentPanel() {
    JLabel ldbru = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP"));
    ldbru.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP_TOOLTIP"));
    _delayBeforeRampUpCtrl = new CvtJXTextField();
    _delayBeforeRampUpCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP_TOOLTIP"));

    JLabel ldbp = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION"));
    ldbp.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_TOOLTIP"));
    _delayBeforePreservationCtrl = new CvtJXTextField();
    _delayBeforePreservationCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION_TOOLTIP"));

    JLabel ldp = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_PRESERVATION"));
    ldp.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_PRESERVATION_TOOLTIP"));
    _delayPreservationCtrl = new CvtJXTextField();
    _delayPreservationCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_PRESERVATION_TOOLTIP"));

    JLabel ldwc = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM_COLD"));
    ldwc.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM_COLD_TOOLTIP"));
    _delayWarmColdCtrl = new CvtJXTextField();
    _delayWarmColdCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM_COLD_TOOLTIP"));

    JLabel ldw = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM"));
    ldw.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM_TOOLTIP"));
    _delayWarmCtrl = new CvtJXTextField();
    _delayWarmCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM_TOOLTIP"));

    JLabel ldc = new JLabel(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_COLD"));
    ldc.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_COLD_TOOLTIP"));
    _delayColdCtrl = new CvtJXTextField();
    _delayColdCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_COLD_TOOLTIP"));


    JPanel pp = new CvtJPanel();
    int ri = 0;
    // Preservation rows are built as label and field pairs in two columns. Only the field column
    // has horizontal weight, so it absorbs the extra width.
    pp.add(ldbp, new GBC(0, ri).setInsets(5, 5, 0, 5).setFill(GBC.NONE      ).setAnchor(GBC.NORTHWEST).setWeight(  0.0,  0.0));
    pp.add(_delayBeforePreservationCtrl,
                 new GBC(1, ri++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    pp.add(ldp,  new GBC(0, ri).setInsets(5, 5, 0, 5).setFill(GBC.NONE      ).setAnchor(GBC.NORTHWEST).setWeight(  0.0,  0.0));
    pp.add(_delayPreservationCtrl,
                 new GBC(1, ri++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));

    ToggleBorderLayout mel = new ToggleBorderLayout();
    CvtJPanel ppp = new CvtJPanel(mel);
    _withPreservationCtrl = new JCheckBox(ResPetro.getString("DLG_BLOC_RAMPUP_WITH_PRESERVATION"));
    _withPreservationCtrl.setToolTipText(ResPetro.getString("DLG_BLOC_RAMPUP_WITH_PRESERVATION_TOOLTIP"));
    // The listener sets the two charts to complementary visibility from the current selection.
    // copyToCtrl relies on this through doClick.
    _withPreservationCtrl.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        _chartPanelWithoutPrev.setVisible(!_withPreservationCtrl.isSelected());
        _chartPanelWithPrev   .setVisible( _withPreservationCtrl.isSelected());
      }
    });
    // Wraps the preservation grid pp in ppp, with the check box as the group header.
    ToggleBorderLayout.configureEX(ppp, _withPreservationCtrl, pp, 0, true);


    JPanel pb = new CvtJPanel();
    int rj = 0;
    // Row order is: delay before ramp-up, the preservation group, then the warm-cold, warm and
    // cold delays.
    pb.add(ldbru,                new GBC(0, rj).setInsets(5, 5, 0, 5).setFill(GBC.NONE      ).setAnchor(GBC.NORTHWEST).setWeight(  0.0,  0.0));
    pb.add(_delayBeforeRampUpCtrl,
                       new GBC(1, rj++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    // The preservation group spans both columns so that its own two-column grid lines up beneath
    // the check box.
    pb.add(ppp,        new GBC(0, rj++, 2, 1).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    pb.add(ldwc,       new GBC(0, rj).setInsets(5, 5, 0, 5).setFill(GBC.NONE      ).setAnchor(GBC.NORTHWEST).setWeight(  0.0,  0.0));
    pb.add(_delayWarmColdCtrl,
                       new GBC(1, rj++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    pb.add(ldw,        new GBC(0, rj).setInsets(5, 5, 0, 5).setFill(GBC.NONE      ).setAnchor(GBC.NORTHWEST).setWeight(  0.0,  0.0));
    pb.add(_delayWarmCtrl,
                       new GBC(1, rj++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));
    pb.add(ldc,        new GBC(0, rj).setInsets(5, 5, 0, 5).setFill(GBC.NONE      ).setAnchor(GBC.NORTHWEST).setWeight(  0.0,  0.0));
    pb.add(_delayColdCtrl,
                       new GBC(1, rj++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100.0,  0.0));

    return pb;
  }
}
