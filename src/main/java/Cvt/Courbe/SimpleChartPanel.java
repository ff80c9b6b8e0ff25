package Cvt.Courbe;

import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Document;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.ProxyPrintGraphics2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.event.ChartChangeListener;

/**
 * Panel simple (se substitue a ChartPanel de JFreeChart) puisqu'on n'utilise pas tous les fonctionnalites de
 * ChartPanel et qu'il pose des problemes.
 * 
 */
public class SimpleChartPanel extends JPanel implements ChartChangeListener, MouseListener {

    /** The chart. */
    protected JFreeChart _chart = null;

    /** Storage for the chart's rendering info between redraws. */
    private ChartRenderingInfo _renderingInfo = null;

    /** Popup menu appele par clic droit. */
    protected JPopupMenu _popupMenu;

    /** la table des actions pour la courbe. */
    protected GrifActionMap _actionMap;

    /**
     * Creates a panel for the specified chart.
     * 
     * @param chart
     *            the chart.
     */
    public SimpleChartPanel( final JFreeChart chart ) {
        this( chart, false, false );
    }

    /**
     * Creates a panel for the specified chart.
     * 
     * @param chart
     *            the chart.
     * @param toolTips
     *            displays tool tips if true.
     * @param actions
     *            create mouse action.
     */
    public SimpleChartPanel( final JFreeChart chart, final boolean toolTips, final boolean actions ) {
        super();
        setChart( chart );
        addMouseListener( this );

        setDisplayToolTips( toolTips );
        // This runs inside the constructor, so an override of setActions sees subclass fields
        // still at their default values.
        setActions( actions );
    }

    /**
     * Sets the chart that is displayed in the panel.
     * 
     * @param chart
     *            the chart (<code>null</code> permitted).
     */
    public void setChart( final JFreeChart chart ) {
        // Unregisters from the previous chart so its changes no longer repaint this panel. A null
        // chart is allowed and leaves the panel unregistered.
        if ( _chart != null ) {
            _chart.removeChangeListener( this );
        }
        _chart = chart;
        if ( _chart != null ) {
            _chart.addChangeListener( this );
        }
    }

    /**
     * Paints the component by drawing the chart to fill the entire component.
     * 
     * @param g
     *            the graphics device for drawing on.
     */
    @Override
    public void paintComponent( final Graphics g ) {
        super.paintComponent( g );
        // With no chart, only the background is painted.
        if ( _chart == null ) {
            return;
        }
        // Drawing goes to a copy, so the chart's changes to transform, clip or hints do not reach
        // the Graphics Swing passes on.
        final Graphics2D g2 = ( Graphics2D ) g.create();
        doDraw( g2 );
        g2.dispose();
    }

    /**
     * Dessin de la courbe
     * 
     * @param g2
     */
    protected void doDraw( Graphics2D g2 ) {
        // draw the chart in a suitable size according to the panel size...
        final Dimension size = getSize();
        final Insets insets = getInsets();

        // The chart fills the panel minus its insets. Example: a 400x300 panel with a 5 px border
        // on every side gives the area (5, 5, 390, 290).
        final Rectangle2D.Double area = new Rectangle2D.Double( insets.left, insets.top, size.getWidth()
                - insets.left - insets.right, size.getHeight() - insets.top - insets.bottom );

        // The same info object is reused. Each draw refills its entity collection, which
        // getToolTipText reads. Before the first draw, no tooltip is found.
        if ( _renderingInfo == null ) {
            _renderingInfo = new ChartRenderingInfo();
        }

        // anti-aliasing ? Decision suivant option
        _chart.setAntiAlias( Appl.getAppl().getApplOptions().isProperty( "Display", "Aagraph" ) );

        _chart.draw( g2, area, _renderingInfo );
    }

    /**
     * Receives notification of changes to the chart, and redraws the chart.
     * 
     * @param event
     *            details of the chart change event.
     */
    public void chartChanged( final ChartChangeEvent event ) {
        repaint();
    }

    /**
     * (Un)Registers the panel to receive tool tip events.
     * 
     * @param flag
     *            a boolean to (un)register with the tool tip manager.
     */
    private void setDisplayToolTips( final boolean flag ) {
        if ( flag ) {
            ToolTipManager.sharedInstance().registerComponent( this );
        } else {
            ToolTipManager.sharedInstance().unregisterComponent( this );
        }
    }

    /**
     * Returns the string to be used as the tooltip for a given mouse event.
     * 
     * @param e
     *            the mouse event.
     * 
     * @return the tooltip text (possibly <code>null</code>).
     */
    @Override
    public String getToolTipText( final MouseEvent e ) {

        // Hit testing uses the entities from the last draw. Both factors are 1, so mouse
        // coordinates are used unchanged.
        final ChartRenderingInfo info = _renderingInfo;
        double _zoomX = 1d;
        double _zoomY = 1d;
        String result = null;

        if ( info != null ) {
            final EntityCollection entities = info.getEntityCollection();
            if ( entities != null ) {
                final ChartEntity entity = entities.getEntity( ( int ) ( e.getX() / _zoomX ),
                        ( int ) ( e.getY() / _zoomY ) );
                if ( entity != null ) {
                    result = entity.getToolTipText();
                }
            }

        }
        return result;
    }

    /**
     * On a clique. <br>
     * Gere le popup menu en fonction du click.
     * 
     */
    public void mouseClicked( final MouseEvent event ) {
        // _actionMap is never null after construction, because setActions always creates it. An
        // empty map means no popup.
        if ( _actionMap.size() == 0 ) {
            // Rien a faire, aucune action
            return;
        }

        // Only the right button (BUTTON3) opens the menu.
        if ( event.getButton() == MouseEvent.BUTTON3 ) {
            // Affichage du popup menu
            if ( _popupMenu == null ) {
                _popupMenu = createPopupMenu();
            }
            _popupMenu.show( this, event.getX(), event.getY() );
            return;
        }
    }

    /**
     * Sur appui d'un bouton de souris.
     * 
     * @param e
     */
    public void mousePressed( MouseEvent e ) {
    }

    /**
     * Sur relachement d'un bouton de souris.
     * 
     * @param e
     */
    public void mouseReleased( MouseEvent e ) {
    }

    /**
     * Le pointeur de la souris entre dans la zone
     * 
     * @param e
     */
    public void mouseEntered( MouseEvent e ) {
    }

    /**
     * Le pointeur de la souris sort de la zone.
     * 
     * @param e
     */
    public void mouseExited( MouseEvent e ) {
    }

    /**
     * Creation des actions de la courbe
     * 
     */
    protected void setActions( boolean withActions ) {
        // Each call starts a new map, so a repeated call replaces the actions instead of adding to
        // them.
        _actionMap = new GrifActionMap();
        if (! withActions) {
            // Pas besoin d'autres actions
            return;
        }

        // Action de copie
        _actionMap.addAction( "copy", new DocGrifAbstractAction( "MENU_EDIT_COPY", new ImageIcon( Appl.getImag( "copy.gif" ) ),
                KeyStroke.getKeyStroke( "ctrl C" ) ) {

            // Copies the chart at the panel's pixel size (zoom 1). A panel of width or height 0
            // makes the BufferedImage constructor throw IllegalArgumentException.
            public void actionPerformed( final Document doc ) {
                // Copie l'image dans le presse-papier systeme
                double zoom = 1;

                Rectangle2D birds = new Rectangle2D.Double( 0, 0, getWidth(), getHeight() );
                final BufferedImage image = new BufferedImage( ( int ) ( birds.getWidth() * zoom ), (int) ( birds
                        .getHeight() * zoom ), BufferedImage.TYPE_INT_RGB );
                final Graphics2D g2 = new ProxyPrintGraphics2D( image.createGraphics(), null );
                AntiAliasingUtility.setAA( g2, true, true );
                // mise a l'echelle avec le zoom
                g2.scale( zoom, zoom );
                // TYPE_INT_RGB has no alpha, so the background is filled white before the chart is
                // drawn over it.
                g2.setColor( Color.white );
                g2.fill( new Rectangle2D.Double( 0, 0, birds.getWidth(), birds.getHeight() ) );
                g2.translate( -birds.getX(), -birds.getY() );
                doDraw( g2 );
                g2.dispose();
                CmdClipboardCopy.copyImageToSystemClipBoard( image );
            }
        } );

    }

    /**
     * Creation du popup menu
     * 
     * @return le popup menu
     */
    protected JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();

        GrifAbstractAction action = ( GrifAbstractAction ) _actionMap.getAction( "copy" );
        if ( action != null ) {
            menu.add( action );
        }

        return menu;
    }

}
