package Tree.Doc;

import Bool.Doc.BooleanManager;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Graphic.UtilDrawText;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * Report of a ToolEvent. It draws a remark box, a line down to the event symbol, and the text
 * under the symbol.
 */
public class TReportEvent extends ToolReport {
    /** Constructeur pour la création d'un élément graphique
     */
    public TReportEvent() {
        initialize();
    }

    // --------------------------------------------------------------------
    //						METHODES GRAPHIQUES
    // --------------------------------------------------------------------
    public void initialize() {
        super.initialize(); // La taille à une valeur par défaut peu importante actuellement
        _x = 0;
        _y = 0;

        // Default size, used until updateRessources recomputes it. Math.max(100, 30) gives a width
        // of 100.
        _width = Math.max(100, 30);
        _height = 70f;
        _height += 5.0;
        // The points are placed at half of 75 (70 + 5), which is 37.5. Only after that does the
        // height become 85. updateRessources later moves them through refreshHeatPoint.
        _pointSrc = new Point2D.Double(_x + _width, _y + _height / 2);
        _pointDst = new Point2D.Double(_x, _y + _height / 2);
        _height += Math.round(10.0F);
    }  // --------------------------------------------------------------------

    //				FONCTION ET PROCEDURES implementees par graphic.GraphicEntity
    // --------------------------------------------------------------------
    public Object clone() {
        TReportEvent re = new TReportEvent();
        re.copy(this);
        return re;
    }

    protected String getXMLType() {
        return "evti";
    }

    //pas donnable à la souris des parametres
    public boolean isPropertiesModificable() {
        // The report's own parameters cannot be edited with the mouse. setProperties opens the
        // source event's properties instead.
        return false;
    }

    /** Appelé à l'appui de la souris sur le document en cours, lors du mode permettant de creer de nouveau composant;
     * memorise la position de l'appui et le document cible.
     *
     * @param e           l'evenement souris (en particulier les coordonnées de l'appui).
     * @param document    Le document cible.
     * @param trueContext contexte graphique (non utilisé).
     */
    public void onCreatePress(MouseEvent e, Document document, Graphics trueContext) {
        // A press only records the position and the document. Creation waits for the release.
        _x = e.getX();
        _y = e.getY();
        m_ParentDoc = document;
    }

    /** Appelé au relache de la souris sur le document en cours, lors du mode permettant de creer de nouveau composant;
     * le renvoi n'est créé que si le relachement a lieu sur un evenement.
     *
     * @param e           l'evenement souris (en particulier les coordonnées du relachement).
     * @param document    Le document cible.
     * @param trueContext contexte graphique (non utilisé).
     */
    public void onCreateRelease(MouseEvent e, Document document, Graphics trueContext) {
        // Si la souris etait autour d'un evenement
        //  alors on le prend comme source
        ToolGraph nc = document.getGraphicManager().findToolGraphForConnection(e);
        // The report is created only when the release lands on a ToolEvent. In every case the tool
        // goes back to "Select".
        if (nc != null && nc instanceof ToolEvent) {
            setObserved((ToolEvent) nc);
            create(document);
        }

        document.getAppl().getCurrentMode().setCurrentTool("Select");
    }

    // Lorsqu'un observable se met à jour
    public void update(NodeObservable obs, int message) {
        // Checked only when assertions are enabled.
        assert _observed == obs;

        // Only message 2 triggers a new layout. Refresh is called with the bounds before and after
        // updateRessources, so both areas get repainted.
        if (message == 2) {
            // Pour reconfigurer les annotations
            getParentDoc().refresh(this);
            updateRessources(null);
            getParentDoc().refresh(this);
        }
    }

    //test d'atteinte de l'objet
    public int getHeatPoint(MouseEvent e) {
        // Clears the drag offsets. Returns 1 when the point is inside, -1 otherwise.
        oldDy = oldDx = 0;

        if (inside(e.getX(), e.getY())) return 1;
        else return -1;
    }

    // --------------------------------------------------------------------
    //						Options utilisees
    // --------------------------------------------------------------------
    protected double getFontSize() {
        // The Size option must hold a Double and the others below a Long, or the cast throws.
        return ((Double) getOption("Event", "Size")).doubleValue();
    }

    protected int getRemarkWidth() {
        return ((Long) getOption("Event", "RmkWidth")).intValue();
    }

    protected int getRemarkHeight() {
        return ((Long) getOption("Event", "RmkHeight")).intValue();
    }

    protected int getRectWidth() {
        return ((Long) getOption("Symbol", "Width")).intValue();
    }

    protected int getRectHeight() {
        return ((Long) getOption("Symbol", "Height")).intValue();
    }

    protected int getMargeHeight() {
        return ((Long) getOption("Marge", "Height")).intValue();
    }

    // --------------------------------------------------------------------

    // --------------------------------------------------------------------
    //						MEMBRES locaux
    // --------------------------------------------------------------------
    int _rmkW, _rmkH;
    java.awt.geom.Rectangle2D _symR = new java.awt.geom.Rectangle2D.Double();

    UtilDrawText _rmkTxt = null;

    protected static final int COLOR_BLOC_VIEW = 1;
    protected static final int COLOR_BLOC_BACK = 10;
    protected static final int COLOR_BLOC_LINE = 21;
    protected static final int COLOR_BLOC_TEXT = 30;

    // --------------------------------------------------------------------
    //						Updating
    // --------------------------------------------------------------------
    public void updateRessources(java.awt.Graphics g) {
        // The remark text is created once. Its source returns "" when there is no logical element
        // or the Desc option is off.
        if (_rmkTxt == null)
            _rmkTxt = new UtilDrawText(new IRecupInfo() {
                public String getInfo() {
                    Logical l = m_ParentDoc.getMediator().getLogical(getSource());
                    if (l == null) return "";

                    if (((ViewOrToolTipOption) getOption("Event", "Desc")).getValue(false))
                        return l.getProperty("@Desc").toString();
                    else return "";
                }
            });

        // Layout: remark box, then margin, then the symbol centred under it. With a remark of
        // 100x40, a margin of 10 and a symbol of 30x30, the symbol sits at x+35, y+50, and the
        // height is 80.
        _width = _rmkW = getRemarkWidth();
        _height = _rmkH = getRemarkHeight();
        _height += getMargeHeight();

        _symR.setFrame(_x + _width / 2 - getRectWidth() / 2, _y + _height, getRectWidth(), getRectHeight());
        _width = Math.max(_width, _symR.getWidth());
        _height += _symR.getHeight();
        // The alignment bounds cover only the remark box, not the symbol or the text.
        m_alignBounds.setRect(_x, _y, _rmkW, _rmkH);

        _rmkTxt.setBorder(1);
        _rmkTxt.setInterLine(1);
        _rmkTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);

        _drawTxt.setBorder(1);
        _drawTxt.setInterLine(1);

        // Recupere le contexte si besoin
        Graphics own = null;
        if (g == null) g = own = getParentDoc().getAppl().getView().getGraphics();
        if (g != null) {
            int s = (int) getFontSize();
            g.setFont(FontManager.addFont(s - 1));
            _drawTxt.computeDimension(g);
            _rmkTxt.computeDimension(g);
        }
        if (own != null) own.dispose();

        //alignement de la remarque et de la zone de texte
        _rmkTxt.setCoord(_x + _rmkW / 2 - _rmkTxt.getWidth() / 2, _y + _rmkH / 2 - _rmkTxt.getHeight() / 2);
        // The name text is centred 3 pixels below the symbol, which matches the +3 added to the
        // height.
        _drawTxt.setCoord(_symR.getX() + _symR.getWidth() / 2 - _drawTxt.getWidth() / 2, _symR.getY() + _symR.getHeight() + 3);

        _width = (int) Math.max(_drawTxt.getWidth(), _width);
        _height += _drawTxt.getHeight() + 3;

        // la zone de selection
        int x1 = (int) Math.min(_drawTxt.getX(), _x);
        // A remark text taller than its box starts above _y, so the selection area is stretched
        // upward.
        if (_rmkTxt.getY() < _y) {
            _boundsSelect.setRect(x1 - getWidthHeatPoint() / 2,
                    (int) _rmkTxt.getY() - getWidthHeatPoint() / 2,
                    _width + getWidthHeatPoint(),
                    Math.max((int) (_height + _y - _rmkTxt.getY()), (int) _rmkTxt.getHeight()) + getWidthHeatPoint());
        } else
            _boundsSelect.setRect(x1 - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2,
                    _width + getWidthHeatPoint(), _height + getWidthHeatPoint());

        // Must run after the layout, since the anchor points use _symR and m_alignBounds.
        refreshHeatPoint();
        notifyObservers(1);
    }

    public void refreshHeatPoint() {
        super.refreshHeatPoint();

        if (_pointSrc == null) _pointSrc = new Point2D.Double();
        // The source anchor is the top-centre of the remark box. The destination is the
        // bottom-centre of the symbol.
        _pointSrc.setLocation(_x + m_alignBounds.getWidth() / 2, _y);

        if (_pointDst == null) _pointDst = new Point2D.Double();
        _pointDst.setLocation(_symR.getX() + _symR.getWidth() / 2, _symR.getY() + _symR.getHeight());
    }

    // -------------------------------------------------------------------------------------------------------------
    //						ABSTRACT OF UtilDrawShape : POUR SURCHARGE LES COULEURS
    // -------------------------------------------------------------------------------------------------------------
    protected Color getColor(int type) {
        // Text and line share black. Any unlisted type also gets black.
        switch (type) {
            case COLOR_BLOC_VIEW:
                return Color.white;

            case COLOR_BLOC_BACK:
                return __ColorBackNorm;

            case COLOR_BLOC_TEXT:
            case COLOR_BLOC_LINE:
                return Color.black;
        }

        return Color.black;
    }

    private static final Color __ColorBackNorm = new Color(230, 230, 230);

    // --------------------------------------------------------------------
    //						Description de l'objet
    // --------------------------------------------------------------------
    public String getInfo() {
        StringBuffer infoBuf = new StringBuffer(64);

        // Recupere l'evenement source
        ToolNode src = getSource();
        // Without a source, an error string is returned instead of an empty text.
        if (src == null)
            return "Internal Error : no find source";

        //la referrence à l'element associé ?
        if (((Boolean) getOption("Report", "Ref")).booleanValue()) {
            //l'element logique
            Logical lgc = m_ParentDoc.getMediator().getLogical(src);
            if (lgc == null)
                return "Internal Error : no find source";
            //l'element graphique associé
            ToolGraph item = m_ParentDoc.getMediator().getGraph(lgc);

            //c'est un element "vrai"
            if (item != null)
                infoBuf.append(item.getInfo());
            else {
                //l'element logique
                String name = lgc.getExport();
                // Empty export names and page names add nothing, not even a line break.
                if (name.length() > 0) {
                    infoBuf.append(name);
                    infoBuf.append("\n");
                }
            }
        }

        //la localisation dans le document ?
        if (((Boolean) getOption("Report", "Location")).booleanValue()) {
            //le nom de la page dans laquelle est définit le graphique
            String name = src.getParentPage().getName();
            // on a trouvé un nom à inscrire
            if (name.length() > 0) {
                infoBuf.append(name);
                infoBuf.append("\n");
            }
        }

        return infoBuf.toString();
    }

    // --------------------------------------------------------------------
    //						DISPLAYING
    // --------------------------------------------------------------------
    /** Dessine l'objet
     * @param g le graphics sur lequelle l'objet est appliqué
     */
    final public void doDraw(Graphics2D g, boolean onModify, boolean negatif) {
        // On verifie les options
        VerifyOptions(g);
        Logical lgc = getParentDoc().getMediator().getLogical(getSource());
        // With assertions disabled, a null here fails later on getBoolProperty.
        assert lgc != null;

        doDraw(g, lgc, onModify, negatif);
    }

    /** Dessine l'objet
     * @param g le graphics sur lequel l'objet est appliqué
     * @param evt une connaissance de l'evenement logique associé
     * @param onModify si on doit ou non faire apparaitre la zone de selection
     */
    private void doDraw(Graphics2D g, Logical evt, boolean onModify, boolean negatif) {
        Color bcTool = getColor(COLOR_BLOC_BACK);
        Color fc = getColor(COLOR_BLOC_VIEW);
        if (g instanceof PrintGraphics) fc = Color.white;
        // Initiator events get their outline in the initiator colour.
        Color lc = (evt.getBoolProperty("Initiator").booleanValue()) ?
                BooleanManager.COLOR_INITIATOR : getColor(COLOR_BLOC_LINE);
        Color tc = getColor(COLOR_BLOC_TEXT);

        g.setFont(FontManager.addFont((int) getFontSize() - 1));

        // le rectangle indiquant la source
        g.setColor(bcTool);
        // The fill comes before the text and the outline comes last, so the border stays visible.
        g.fill(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH));
        _rmkTxt.draw(g, null, tc);
        g.setColor(lc);
        g.draw(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH));

        //le lien entre les deux
        g.draw(new Line2D.Double(_x + _rmkW / 2, _y + _rmkH, _symR.getX() + _symR.getWidth() / 2, _symR.getY()));

        //et le symbole de l'evenement
        ((ToolEvent) getSource()).drawSymbol(g, evt, _symR, bcTool, lc, tc, new BasicStroke());

        // et le texte associé
        if (!(g instanceof PrintGraphics) && onModify) drawSelect(g);
        // The selection is never drawn when printing. The text is drawn after it, on top.
        _drawTxt.draw(g, fc, tc);
    }

    // --------------------------------------------------------------------
    //						GESTION DES PROPRIETES
    // --------------------------------------------------------------------
    // l'action pour faire apparaitre les properties (a la norme COMMANDE_EXECUTE)
    public void setProperties() {
        // Properties are shown for the source event, not for this report. Commands are then
        // refreshed.
        getParentDoc().getAppl().displayGraphical(getSource(), true, false, false, true);
        getParentDoc().modifEnabledCommand();
    }

    public Icon getDisplayedIcon() {
        return getSource().getDisplayedIcon();
    }
}
