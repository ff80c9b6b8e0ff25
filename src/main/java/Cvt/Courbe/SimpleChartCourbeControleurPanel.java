package Cvt.Courbe;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Box.BoxDialog;
import Cvt.Document;
import Cvt.Util.CvtBool;

import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.jfree.chart.JFreeChart;

/**
 * Panel simple (se substitue a ChartPanel de JFreeChart) puisqu'on n'utilise pas tous les fonctionnalites de
 * ChartPanel et qu'il pose des problemes.
 * 
 * <br>
 * Cette classe ajoute une action d'edition de la courbe au popup menu.
 * 
 */
public class SimpleChartCourbeControleurPanel extends SimpleChartPanel {

    /** Courbe controleur associe au panel */
    private CourbeControleur _controler;

    /** Pour afficher l'action d'edition */
    private boolean _withEditAction;

    /**
     * @param chart
     * @param controleur
     * @param displayToolTips
     * @param withActions
     * @param withEditAction
     * 
     */
    public SimpleChartCourbeControleurPanel( final JFreeChart chart, final CourbeControleur controleur,
            final boolean displayToolTips, final boolean withActions, final boolean withEditAction ) {
        super( chart, displayToolTips, withActions );
        _withEditAction = withEditAction;
        _controler = controleur;
        // Le constructeur parent a cree les actions avant l'initialisation de _withEditAction
        if ( _withEditAction ) {
            // super.setActions builds a new _actionMap, so this second call replaces the map from
            // the parent constructor. It does not add the copy action twice.
            setActions( withActions );
        }
    }

    /**
     * Positionne le controleur
     * 
     * @param controler
     *            The _controler to set.
     */
    public void setCourbeControleur( final CourbeControleur controler ) {
        // Must be set before the edit action runs, since actionPerformed uses _controler.
        _controler = controler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setActions( boolean withActions ) {
        // Appel de la creation des actions de la classe ancètre (copy)
        super.setActions( withActions );

        // Ajout de l'action d'edition si necessaire
        if ( _withEditAction ) {
            _actionMap.addAction( "property", new DocGrifAbstractAction( "MENU_EDIT_PROPERTY", null, KeyStroke
                    .getKeyStroke( "alt ENTER" ) ) {

                public void actionPerformed( final Document doc ) {
                    // The dialog works on a clone. Cancelling leaves _controler as it was, and
                    // only a confirmed dialog copies the values back.
                    CourbeControleur ctr = ( CourbeControleur ) _controler.clone();
                    ctr.setDoc( doc );
                    final BoxDialog dlg = new BoxEditControleur( ctr, doc.getAppl() );
                    if ( dlg == null || !dlg.DoModal() ) {
                        return;
                    }

                    final CourbesStyle style = ctr.getStyle();
                    final List listDatas = ctr.getDatas();
                    final String name = ctr.getProperty( "Name" ).toString();
                    final CvtBool dgene = ( CvtBool ) ctr.getProperty( "dgene" );
                    assert dgene != null;
                    final CvtBool dtitle = ( CvtBool ) ctr.getProperty( "dtitle" );
                    assert dtitle != null;

                    // Style and data are copied first, then the properties. After that the change
                    // is fired and the chart is rebuilt from the updated controller.
                    _controler.changeDataAndStyle( style, listDatas );
                    _controler.setProperty( "dgene", dgene );
                    _controler.setProperty( "dtitle", dtitle );
                    _controler.setProperty( "Name", name );

                    _controler.fireCourbeDataChanged();
                    CourbesStyle.readOptions( doc, _controler );
                    final JFreeChart chart = _controler.getStyle().createJFreeChart( _controler );
                    CourbesStyle.configureChart( doc, chart );
                    // setChart moves the change listener from the old chart to the new one.
                    // fireChartChanged then triggers chartChanged and a repaint.
                    setChart( chart );
                    chart.fireChartChanged();
                }
            } );
        }
    }

    /**
     * Creation du popup menu
     * 
     * @return le popup menu
     */
    protected JPopupMenu createPopupMenu() {
        // The parent builds this menu only once, on the first right-click. An action added to
        // _actionMap later does not appear in it.
        JPopupMenu menu = super.createPopupMenu();

        // Ajout l'action d'edition
        GrifAbstractAction action = ( GrifAbstractAction ) _actionMap.getAction( "property" );
        if ( action != null ) {
            menu.add( action );
        }

        return menu;
    }

}
