package Bool.Computation.Ihm;

import Bool.Res.ResAralia;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Box.DialogException;
import Cvt.Help.CvtHelp;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Configuration du calcul UFI pour Albizia
 *
 *
 */
@SuppressWarnings( "serial" )
public class UFIConfigPanel extends BoxDialogEXPanel
{
  /** Case a cocher pour utiliser une config manuelle */
  private JCheckBox _initPartManualUFI;

  /** Bouton radio pour UFI par BDD (initiator) */
  private JRadioButton _initPartUFIBDD;

  /** Bouton radio pour UFI par MIF (initiator) */
  private JRadioButton _initPartUFIMIF;

  /** Liste deroulante pour le type de l'algo (initiator) */
  private MIFAlgoComboBox _initPartMIFAlgo;

  /** Case a cocher UFI sans (initiator) */
  private JCheckBox _initPartUFIWithout;

  /** Case a cocher pour utiliser une config manuelle */
  private JCheckBox _normalPartManualUFI;

  /** Bouton radio pour UFI par BDD (normal) */
  private JRadioButton _normalPartUFIBDD;

  /** Bouton radio pour UFI par MIF (normal) */
  private JRadioButton _normalPartUFIMIF;

  /** Liste deroulante pour le type de l'algo (normal) */
  private MIFAlgoComboBox _normalPartMIFAlgo;

  /** Les options */
  private OptionsToolsInterface _options;

  /**
   * Builds two framed parts, initiator and normal, each with a manual-configuration box and a
   * BDD/MIF choice. Only the initiator part has the 'without' box.
   */
  @Override
  protected void doCreate()
  {
    CvtHelp.setHelpID( this, "Calculs.Albizia.UFI.Cfg" );

    // Partie event initiateur
    JPanel p = new CvtJPanel();
    p.setBorder( BorderFactory.createTitledBorder( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_INITIATOR_PART_TITLE" ) ) );

    _initPartManualUFI = new JCheckBox( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_MANUAL_CFG" ) );
    p.add( _initPartManualUFI, new GBC( 0, 0 ).setAnchor( GridBagConstraints.WEST ) );

    JPanel pRadio = new CvtJPanel();

    _initPartUFIBDD = new JRadioButton( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_BDD" ) );
    _initPartUFIMIF = new JRadioButton( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_MIF" ) );

    // The group keeps BDD and MIF exclusive, so exactly one of them is selected once a default is
    // set below.
    ButtonGroup group = new ButtonGroup();
    group.add( _initPartUFIBDD );
    group.add( _initPartUFIMIF );

    _initPartMIFAlgo = new MIFAlgoComboBox();

    _initPartUFIWithout = new JCheckBox( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT" ) );
    _initPartUFIWithout.setToolTipText( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_UFI_WITHOUT_TOOLTIP" ) );

    pRadio.add( _initPartUFIBDD, new GBC( 0, 0 ).setAnchor( GridBagConstraints.WEST ).setWeight( 0, 0 ).setInsets( 5 ) );
    pRadio.add( _initPartUFIMIF, new GBC( 1, 0 ).setAnchor( GridBagConstraints.WEST ).setWeight( 0, 0 ).setInsets( 5 ) );
    pRadio.add( _initPartMIFAlgo, new GBC( 2, 0 ).setAnchor( GridBagConstraints.WEST ).setWeight( 0, 0 ).setInsets( 5, 0, 5, 5 ) );
    pRadio.add( _initPartUFIWithout, new GBC( 0, 1, 3, 1 ).setAnchor( GridBagConstraints.WEST ).setInsets( 5 ) );

    p.add( pRadio, new GBC( 0, 1 ).setFill( GridBagConstraints.BOTH ) );
    // -----------------//

    // Partie event normal
    JPanel p2 = new CvtJPanel();
    p2.setBorder( BorderFactory.createTitledBorder( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_NORMAL_PART_TITLE" ) ) );

    _normalPartManualUFI = new JCheckBox( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_MANUAL_CFG" ) );
    p2.add( _normalPartManualUFI, new GBC( 0, 0 ).setAnchor( GridBagConstraints.WEST ) );

    JPanel pRadio2 = new CvtJPanel();

    _normalPartUFIBDD = new JRadioButton( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_BDD" ) );
    _normalPartUFIMIF = new JRadioButton( ResAralia.getString( "DLG_DATABOX_UFI_CONFIG_MIF" ) );

    ButtonGroup group2 = new ButtonGroup();
    group2.add( _normalPartUFIBDD );
    group2.add( _normalPartUFIMIF );

    _normalPartMIFAlgo = new MIFAlgoComboBox();

    pRadio2.add( _normalPartUFIBDD, new GBC( 0, 0 ).setAnchor( GridBagConstraints.WEST ).setWeight( 0, 0 ).setInsets( 5 ) );
    pRadio2.add( _normalPartUFIMIF, new GBC( 1, 0 ).setAnchor( GridBagConstraints.WEST ).setWeight( 0, 0 ).setInsets( 5 ) );
    pRadio2.add( _normalPartMIFAlgo, new GBC( 2, 0 ).setAnchor( GridBagConstraints.WEST ).setWeight( 0, 0 ).setInsets( 5, 0, 5, 5 ) );

    p2.add( pRadio2, new GBC( 0, 1 ).setFill( GridBagConstraints.BOTH ) );
    // -----------------//

    // Ajout des deux panels de parametrage
    add( p, new GBC( 0, 0 ).setAnchor( GridBagConstraints.WEST ).setFill( GridBagConstraints.HORIZONTAL ).setInsets( 5 ) );
    add( p2, new GBC( 0, 1 ).setAnchor( GridBagConstraints.WEST ).setFill( GridBagConstraints.HORIZONTAL ).setInsets( 5 ) );

    // Mise a jour automatique de l'activation des controles
    ItemListener updateListener = new ItemListener()
    {
      @Override
      public void itemStateChanged( ItemEvent e )
      {
        updateEnabledStatus();
      }

    };
    // Listeners are attached before the default selections below, so those selections already
    // refresh the enabled state. Both radio buttons are listened to because switching fires an
    // event on each of them.
    _initPartManualUFI.addItemListener( updateListener );
    _initPartUFIBDD.addItemListener( updateListener );
    _initPartUFIMIF.addItemListener( updateListener );

    _normalPartManualUFI.addItemListener( updateListener );
    _normalPartUFIBDD.addItemListener( updateListener );
    _normalPartUFIMIF.addItemListener( updateListener );

    // On coche le bouton radio par BDD ( initiateur )
    _initPartUFIBDD.setSelected( true );
    // On coche le bouton radio par BDD ( normal )
    _normalPartUFIBDD.setSelected( true );

    // Forces a first refresh anyway. This leaves every choice disabled until the matching manual
    // box is ticked.
    updateEnabledStatus();
  }

  /**
   * Met a jour le status 'enabled' des cases a cocher
   */
  private void updateEnabledStatus()
  {
    // Partie initiateur
    // Activation en fonction d'une config manuelle de UFI
    boolean activation = _initPartManualUFI.isSelected();
    // Activation en fonction de l'utilisation d'un MIF
    boolean activation2 = _initPartUFIMIF.isSelected();

    // The BDD/MIF choice and the 'without' box follow the manual box. The algorithm list also
    // needs MIF to be chosen.
    _initPartUFIBDD.setEnabled( activation );
    _initPartUFIMIF.setEnabled( activation );
    // On active le choix MIF seulement si c'es la config manuelle de UFI et si le bouton MIF est
    // actif
    _initPartMIFAlgo.setEnabled( activation && activation2 );
    _initPartUFIWithout.setEnabled( activation );

    // Partie normal
    // Activation en fonction d'une config manuelle de UFI
    activation = _normalPartManualUFI.isSelected();
    // Activation en fonction de l'utilisation d'un MIF
    activation2 = _normalPartUFIMIF.isSelected();

    _normalPartUFIBDD.setEnabled( activation );
    _normalPartUFIMIF.setEnabled( activation );
    _normalPartMIFAlgo.setEnabled( activation && activation2 );
  }

  /**
   * Getteur pour l'ensemble des options de la boite de dialogue
   *
   * @return les options de la boitte de dialogue
   */
  public OptionsToolsInterface getOptions()
  {
    return _options;
  }

  /**
   * Setteur pour l'ensemble des options de la boite de dialogue
   *
   * @param options l'ensemble des options
   */
  public void setOptions( OptionsToolsInterface options )
  {
    // Must be set before copyFromCtrl or copyToCtrl runs, since both use it without a null check.
    _options = options;
  }

  /**
   * The algorithm is written even when MIF is not chosen or its list is disabled. The UFINorm keys
   * store the negation of BDD, so true means MIF, because the group allows only one choice. The
   * normal part has no 'without' setting.
   */
  @Override
  public void copyFromCtrl() throws DialogException
  {
    // Partie initiateur :

    // Config manuelle de UFI
    _options.setProperty( "Aralia", "MIFManualAlgoUFIInit", new Boolean( _initPartManualUFI.isSelected() ) );

    // Algorithme MIF utilise pour UFI
    _options.setProperty( "Aralia", "MIFTypeUFIInit", _initPartMIFAlgo.getAlgo() );

    // UFI par BDD
    _options.setProperty( "Aralia", "UFINormInit", new Boolean( !this._initPartUFIBDD.isSelected() ) );

    // UFI sans
    _options.setProperty( "Aralia", "UFIWithoutInit", new Boolean( this._initPartUFIWithout.isSelected() ) );

    // Partie normal :

    // Config manuelle de UFI
    _options.setProperty( "Aralia", "MIFManualAlgoUFINormal", new Boolean( _normalPartManualUFI.isSelected() ) );

    // Algorithme MIF utilise pour UFI
    _options.setProperty( "Aralia", "MIFTypeUFINormal", _normalPartMIFAlgo.getAlgo() );

    // UFI par BDD
    _options.setProperty( "Aralia", "UFINormNormal", new Boolean( !this._normalPartUFIBDD.isSelected() ) );
  }

  @Override
  public void copyToCtrl()
  {
    // Partie initiateur :

    _initPartManualUFI.setSelected( _options.isProperty( "Aralia", "MIFManualAlgoUFIInit" ) );
    // The stored algorithm type must be a Long, or this cast throws ClassCastException.
    Long ufiAlgo = (Long) _options.getProperty( "Aralia", "MIFTypeUFIInit" );
    _initPartMIFAlgo.setAlgo( ufiAlgo );

    // Both buttons are set from the same key, so exactly one ends up selected. Each change fires
    // the listener and refreshes the enabled state.
    _initPartUFIBDD.setSelected( !_options.isProperty( "Aralia", "UFINormInit" ) );
    _initPartUFIMIF.setSelected( _options.isProperty( "Aralia", "UFINormInit" ) );

    _initPartUFIWithout.setSelected( _options.isProperty( "Aralia", "UFIWithoutInit" ) );

    // Partie normale :

    _normalPartManualUFI.setSelected( _options.isProperty( "Aralia", "MIFManualAlgoUFINormal" ) );
    // Same Long requirement as for the initiator type.
    ufiAlgo = (Long) _options.getProperty( "Aralia", "MIFTypeUFINormal" );
    _normalPartMIFAlgo.setAlgo( ufiAlgo );

    _normalPartUFIBDD.setSelected( !_options.isProperty( "Aralia", "UFINormNormal" ) );
    _normalPartUFIMIF.setSelected( _options.isProperty( "Aralia", "UFINormNormal" ) );
  }

}
