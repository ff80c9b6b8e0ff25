/*
 * Edits the Y-axis display range of a set of curves and keeps it in the shared CourbesStyleOptions
 * held in _options. The constructor only builds the controls, and createYAxesPanel and
 * createAutoIntervalPanel lay them out for a subclass to place. copyToControl fills the controls
 * from the options and from the curves' range units, and copyFromControl writes them back.
 * copyFromControl should therefore come after copyToControl, which installs the unit list. The
 * range mode combo drives setAutoInterval, which shows the manual limit fields only in mode 2 and
 * enables the discontinuity choice only in mode 0.
 */
package Cvt.Courbe;

import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.CvtUnitUtils;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Panel de configuration de l'intervalle d'affichage pour un axe en X ou en Y.
 * 
 */
public abstract class RangeStylePanel extends CvtJPanel {

    // Limites en Y
    private final JCheckBox _LogarithmicY;
    private final JTextField _limitBeginY;
    private final JTextField _limitEndY;
    /**
     * Starts with the NoUnit values; copyToControl replaces its model with the values of the unit
     * in use.
     */
    protected JComboBoxForEnum _rangeUnitCbx;
    private final JToggleButton _displayYUnitBut;

    // Contient les properties ('Limit', ...)
    protected CourbesStyleOptions _options;

    /**
     * Label placed beside the range mode combo in createAutoIntervalPanel.
     */
    protected JLabel _limitLbd;
    /**
     * Indexes 0, 1 and 2 are the modes tested in setAutoInterval and stored as "Limit"/"Auto".
     */
    private final JComboBox _autoInterval;
    private final JLabel _displayDiscontinuityLbl;
    /**
     * Its selected index is stored as "Limit"/"DisplayDiscontinuity" only in mode 0.
     */
    private final JComboBox _displayDiscontinuity;
    /**
     * Stays visible in every mode; setAutoInterval swaps its text between the begin-limit label
     * and the axis label.
     */
    private final CvtJLabel _fromYLbl;
    private final CvtJLabel _toYLbl;

    public RangeStylePanel( final CourbesStyleOptions options ) {
        super();

        _options = options;

        // ------------------------------------------------------------
        // Axe des Y
        // ------------------------------------------------------------
        _limitBeginY = new CvtJTextField( 7 );
        _limitEndY = new CvtJTextField( 7 );
        _fromYLbl = new CvtJLabel( ResCvt.getString( "DLG_COURBE_STYLE_INTERVAL_BEGINY" ) );
        _toYLbl = new CvtJLabel( ResCvt.getString( "DLG_COURBE_STYLE_INTERVAL_ENDY" ) );
        _LogarithmicY = new JCheckBox( ResCvt.getString( "DLG_COURBE_STYLE_LOGARITHMIC_AXE" ) );
        _LogarithmicY.setToolTipText( ResCvt.getString( "DLG_COURBE_STYLE_LOGARITHMIC_AXE_TOOLTIP" ) );
        _rangeUnitCbx = new JComboBoxForEnum( NoUnit.values() );
        _rangeUnitCbx.setPreferredSize( new Dimension( 80, 23 ) );
        _rangeUnitCbx.setMinimumSize( new Dimension( 80, 23 ) );
        _rangeUnitCbx.setToolTipText( ResCvt.getString( "DLG_COURBE_STYLE_AXE_UNIT_TOOLTIP" ) );
        _displayYUnitBut = new JToggleButton( ResIcon.getIcon( "display-axe.gif" ) );
        _displayYUnitBut.setToolTipText( ResCvt.getString( "DLG_COURBE_STYLE_DISPLAY_Y_UNIT_TOOLTIP" ) );
        _displayYUnitBut.setBorder( BorderFactory.createEtchedBorder() );
        _limitLbd = new JLabel( ResCvt.getString( "DLG_COURBE_STYLE_LIMIT" ) );

        _autoInterval = new JComboBox( new Object[] {
                ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_AUTO" ),
                ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_MIN_MAX" ),
                ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_MANUAL" ) } );
        _autoInterval.addItemListener( new ItemListener() {

            @Override
            public void itemStateChanged( final ItemEvent event ) {
                // A JComboBox change fires one event for the deselected item and one for the
                // selected item, so this runs twice; both runs read the current index and give the
                // same result.
                setAutoInterval( _autoInterval.getSelectedIndex() );
            }
        } );

        _displayDiscontinuityLbl = new JLabel( ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_DISPLAYDISCONTINUITY" ) );
        _displayDiscontinuity = new JComboBox( new Object[] {
                ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_DISPLAYDISCONTINUITY_ALL" ),
                ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_DISPLAYDISCONTINUITY_NONE" ),
                ResCvt.getString( "DLG_COURBE_STYLE_LIMIT_DISPLAYDISCONTINUITY_LAST" ) } );
    }

    /**
     * Cache ou montre les contrôles suivant le mode d'intervalle (0 : auto, 1 : min/max, 2 : manuel).
     * 
     * @param type
     *            index du mode d'intervalle
     */
    protected void setAutoInterval( final int type ) {
        // Example: mode 1 hides both limit fields and the "to" label, relabels the "from" label,
        // and disables the discontinuity choice, which only mode 0 enables.
        final boolean visible = ( type == 2 );
        _limitBeginY.setVisible( visible );
        _limitEndY.setVisible( visible );
        if ( visible ) {
            _fromYLbl.setText( ResCvt.getString( "DLG_COURBE_STYLE_INTERVAL_BEGINY" ) );
        } else {
            _fromYLbl.setText( ResCvt.getString( "DLG_COURBE_STYLE_AXE_BEGINY" ) );
        }
        _toYLbl.setVisible( visible );
        _displayDiscontinuity.setEnabled( type == 0 );
        _displayDiscontinuityLbl.setEnabled( type == 0 );
    }

    protected JPanel createYAxesPanel() {
        final JPanel panel = new CvtJPanel();

        // All seven controls share row 0, in columns 0 to 6 from left to right.
        panel.add( _fromYLbl, new GBC( 0, 0 ).setFill( GBC.NONE ).setWeight( 0, 0 ).setAnchor( GBC.WEST )
                .setInsets( 2, 10, 2, 2 ) );
        panel.add( _limitBeginY, new GBC( 1, 0 ).setFill( GBC.NONE ).setWeight( 0, 0 ).setAnchor( GBC.WEST )
                .setInsets( 2 ) );
        panel.add( _toYLbl, new GBC( 2, 0 ).setFill( GBC.NONE ).setWeight( 0, 0 ).setAnchor( GBC.WEST ).setInsets( 2 ) );
        panel.add( _limitEndY, new GBC( 3, 0 ).setFill( GBC.NONE ).setWeight( 0, 0 ).setAnchor( GBC.WEST )
                .setInsets( 2 ) );
        panel.add( _rangeUnitCbx, new GBC( 4, 0 ).setFill( GBC.NONE ).setWeight( 0, 0 ).setAnchor( GBC.WEST )
                .setInsets( 2 ) );
        panel.add( _displayYUnitBut, new GBC( 5, 0 ).setFill( GBC.NONE ).setWeight( 0, 0 ).setAnchor( GBC.WEST )
                .setInsets( 2 ) );
        // Only the checkbox has weight and horizontal fill, so it takes the spare width and the
        // other controls stay packed to the left.
        panel.add( _LogarithmicY, new GBC( 6, 0 ).setFill( GBC.HORIZONTAL ).setWeight( 100, 0 ).setAnchor( GBC.WEST )
                .setInsets( 2 ) );
        return panel;
    }

    protected JPanel createAutoIntervalPanel() {
        final JPanel panel = new CvtJPanel();

        final JPanel panel1 = new JPanel( new FlowLayout() );
        panel1.add( _limitLbd );
        panel1.add( _autoInterval );

        final JPanel panel2 = new JPanel( new FlowLayout() );
        panel2.add( _displayDiscontinuityLbl );
        panel2.add( _displayDiscontinuity );

        // Two FlowLayout sub-panels sit side by side: the range mode on the left, the
        // discontinuity choice 5 pixels to its right.
        panel.add( panel1, new GBC( 0, 0 ).setAnchor( GBC.WEST ).setFill( GBC.NONE ).setWeight( 0, 0 ) );
        panel.add( panel2, new GBC( 1, 0 ).setAnchor( GBC.WEST ).setFill( GBC.NONE ).setWeight( 0, 0 ).setInsets( 0,
                5, 0, 0 ) );
        return panel;
    }

    protected void copyToControl( final List<CourbeData> vect ) {

        // 1) Calcul de l'unite a afficher :
        // - Si unit est NoUnit : ce n'est qu'un nombre
        // - Si la dimension est la meme pour tous les datas : unit commune
        // - Sinon : on ne peut rien mettre : comme pour noUnit : le nombre
        CvtUnit unit = null;
        // Keeps the first curve's unit while each next unit has the same dimension; a curve with
        // no range unit, or with another dimension, forces NO_UNIT and stops the loop. Example:
        // curves 1 and 2 with units of one dimension give curve 1's unit; a third curve of another
        // dimension gives NO_UNIT.
        for ( final CourbeData data : vect ) {
            final CvtUnit dataUnit = data.getRangeUnit();
            if ( dataUnit == null ) {
                unit = NoUnit.NO_UNIT;
                break;
            }
            if ( unit == null ) {
                unit = dataUnit;
            } else {
                if ( dataUnit.getDimension() == unit.getDimension() ) {
                    // Ok dimension identiques, on ne garde que l'unit du
                    // premier data
                } else {
                    unit = NoUnit.NO_UNIT;
                    break;
                }
            }
        }
        // Still null only when the list is empty.
        if ( unit == null ) {
            unit = NoUnit.NO_UNIT;
        }

        // 2) Calcul de l'unite a afficher parmi celle possibles pour la
        // dimension : celle recuperee dans l'option ou unit si la dimension
        // n'est pas identique.
        CvtUnit unitToUse = CvtUnitUtils.getUnit( ( String ) _options.getProperty( "Unit", "Y" ) );
        // The unit saved in the options wins only if it has the same dimension as the curves'
        // common unit; otherwise the common unit is shown, e.g. NO_UNIT when the curves disagree.
        if ( unitToUse.getDimension() != unit.getDimension() ) {
            unitToUse = unit;
        }

        // 3) Affichage
        final EnumWithDesc[] allPossibleUnits = unitToUse.getValues();
        // The combo offers the values from the unit's getValues and selects the unit in use.
        _rangeUnitCbx.setModel( allPossibleUnits );
        _rangeUnitCbx.setSelectedItem( unitToUse );
        // With NO_UNIT the limits are bare numbers, so there is nothing to choose.
        _rangeUnitCbx.setEnabled( unitToUse != NoUnit.NO_UNIT );

        _LogarithmicY.setSelected( ( ( Boolean ) _options.getProperty( "Logarithmic", "Y" ) ).booleanValue() );
        _displayYUnitBut.setSelected( _options.isProperty( "Unit", "YUnitDisplay" ) );

        double minYValue = ( ( Double ) _options.getProperty( "Limit", "BeginY" ) ).doubleValue();
        _limitBeginY.setText( CourbesStyle.format( minYValue, 0.0, 1000.0 ) );
        double maxYValue = ( ( Double ) _options.getProperty( "Limit", "EndY" ) ).doubleValue();
        // A stored EndY of zero or below is read as unset, and the size check guards get(0). Only
        // the first curve's "Max" generic is used, converted from the standard value into the
        // displayed unit. The loop does not stop at a match, so if several generics have that key,
        // the last one wins.
        if ( maxYValue <= 0.0d && vect.size() > 0 ) {
            // MaxY n'est pas renseigné : recupere l'information dans les generics s'ils existent
            for ( final GenericValue generic : vect.get( 0 ).getGenerics() ) {
                if ( ( generic.getKey() ).equals( "Max" ) ) {
                    maxYValue = unitToUse.fromStandardValue( ( ( GenericValueDouble ) generic ).toDouble() );
                }
            }
        }
        _limitEndY.setText( CourbesStyle.format( maxYValue, 0.0, 1000.0 ) );

        final int autointerval = ( int ) _options.getLongProperty( "Limit", "Auto" );
        _autoInterval.setSelectedIndex( autointerval );
        // setSelectedIndex fires no item event when the index does not change, so setAutoInterval
        // is also called directly to make the visible controls match the stored mode.
        setAutoInterval( autointerval );
        _displayDiscontinuity.setSelectedIndex( ( int ) _options.getLongProperty( "Limit", "DisplayDiscontinuity" ) );
    }

    protected void copyFromControl() throws DialogException {
        // pour les Y :

        _options.setProperty( "Limit", "Auto", new Long( _autoInterval.getSelectedIndex() ) );

        final boolean Logarithmic = _LogarithmicY.isSelected();

        _options.setProperty( "Logarithmic", "Y", new Boolean( Logarithmic ) );
        _options.setProperty( "Unit", "YUnitDisplay", new Boolean( _displayYUnitBut.isSelected() ) );

        // Limits are parsed and stored only in manual mode; in the other modes the previous BeginY
        // and EndY stay in the options.
        if ( _autoInterval.getSelectedIndex() == 2 ) {
            // BeginY
            try {
                final double beginY = Double.parseDouble( _limitBeginY.getText() );
                _options.setProperty( "Limit", "BeginY", new Double( beginY ) );
            } catch ( final NumberFormatException e ) {
                // The exception carries the field in error. If BeginY parses but EndY fails,
                // BeginY, the mode, the logarithmic flag and the unit-display flag are already
                // written to the options when the exception leaves.
                throw new DialogException( ResCvt.getString( "DLG_COURBE_OPTIONS_ERROR" ), _limitBeginY );
            }

            // EndY
            try {
                final double endY = Double.parseDouble( _limitEndY.getText() );
                _options.setProperty( "Limit", "EndY", new Double( endY ) );
            } catch ( final NumberFormatException e ) {
                throw new DialogException( ResCvt.getString( "DLG_COURBE_OPTIONS_ERROR" ), _limitEndY );
            }
        }
        // Matches setAutoInterval, which enables the discontinuity choice only in mode 0; in the
        // other modes the stored value is kept.
        if ( _autoInterval.getSelectedIndex() == 0 ) {
            _options.setProperty( "Limit", "DisplayDiscontinuity", new Long( _displayDiscontinuity.getSelectedIndex() ) );
        }

        // The unit is saved by its name, the form that copyToControl reads back through
        // CvtUnitUtils.getUnit.
        _options.setProperty( "Unit", "Y", ( ( CvtUnit ) _rangeUnitCbx.getSelectedItem() ).name() );
    }

}
