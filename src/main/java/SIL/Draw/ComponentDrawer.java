/*
 * Draws one SLogComponent as a white box with its code as a centred, framed label.
 * updateRessources sizes the label to the drawer's own rectangle, and draw fills that rectangle,
 * outlines it (red when selected) and writes the code unless the drawer is ghosted. An optional
 * forced bold font size is applied during both steps and then removed. Lookups by point or by
 * variable answer only for the bound component.
 */
package SIL.Draw;

import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Drawer for components into the SIF
 * 
 */
class ComponentDrawer extends DefaultBDDVariableDrawer {

    static final double DEFAULT_RECT_WIDHT = 35.0;
    static final double DEFAULT_RECT_HEIGHT = 20.0;

    /**
     * Data model
     */
    private SLogComponent _comp;
    /**
     * text for logical id
     */
    private UtilDrawText _compTxt;
    
    /**
     * -1 means no forced size; any other value makes updateRessources and draw switch to a bold
     * font of that size and restore the previous font afterwards.
     */
    private int _forcedFontSize=-1;

    /**
     * Constructor
     */
    public ComponentDrawer() {
        setWidth(DEFAULT_RECT_WIDHT);
        setHeight(DEFAULT_RECT_HEIGHT);

        // afichage du code du composant
        _compTxt = new UtilDrawText(new IRecupInfo() {

            public String getInfo() {
                // Shows "S" while no component is bound; codes under six characters are shown
                // unchanged.
                if (_comp == null) {
                    return "S";
                }
                String res = _comp.getCompCode().getCode();

                if (res.length() < 6) {//cas particulier
                    return res;
                }

                String prefixA = SPart.PartID.ACTUATORS.getCodePrefix();
                if (res.startsWith(prefixA)) {
                    // Only codes of six or more characters that start with the actuators prefix
                    // are shortened, and by exactly one character whatever the prefix length, so a
                    // seven-character code becomes six.
                    res = res.substring(1);//on enlève le premier caractère
                }

                return res;
            }

        });
        _compTxt.setBorder(1);
        _compTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
        _compTxt.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
        _compTxt.setEncadreZone(true);
    }

    @Override
    public void updateRessources(Graphics2D g2d) {
        // The super call copies position and size into the bounds used by contains(x, y), so it
        // must stay in this override.
        super.updateRessources(g2d);

        //dimension du nom de l'élément (txt)
        Font oldFont = g2d.getFont();
        // taille de police forcée, si définie
        if(_forcedFontSize!=-1){
            g2d.setFont(FontManager.addFont(_forcedFontSize,Font.BOLD));
        }
        
        // Forcing the label to the drawer's rectangle keeps the box the same size however long the
        // code is.
        _compTxt.setCoord(getX(), getY());
        _compTxt.forceWidth(getWidth());
        _compTxt.forceHeight(getHeight());

        // Measured with the same forced font that draw uses, so the layout matches what is
        // painted.
        _compTxt.computeDimension(g2d);

        g2d.setFont(oldFont);
    }

    @Override
    public void draw(Graphics2D g2d) {
        Font oldFont = g2d.getFont();
        Color oldColor = g2d.getColor();
        
        // taille de police forcée, si définie
        if(_forcedFontSize!=-1){
            g2d.setFont(FontManager.addFont(_forcedFontSize,Font.BOLD));
        }

        // rect
        Rectangle2D rect = _compTxt.getRectangle2D();
        g2d.setColor(Color.WHITE);
        g2d.fill(rect);

        g2d.setColor(isSelected() ? Color.RED : Color.BLACK);
        drawThinRect(g2d, rect);

        //txt
        g2d.setColor(Color.BLACK);
        // A ghosted component keeps its dashed outline but has no text.
        if (!isGhost()) {
            _compTxt.drawText(g2d);
        }

        g2d.setFont(oldFont);
        g2d.setColor(oldColor);
    }

    // <editor-fold defaultstate="collapsed" desc="getter / setters ">
    public void setBDDVAriable(SBDDVariable var) {
        // Throws ClassCastException if the variable is not an SLogComponent.
        _comp = (SLogComponent) var;
    }
    
    public void forceFontSize(int fontSize){
        _forcedFontSize=fontSize;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="structure et sélection">
    public void updateStructure() {
    }

    public SBDDVariable getSelectedVar(double x, double y) {
        if (contains(x, y)) {
            return _comp;
        }

        return null;
    }

    public boolean contains(SBDDVariable bddVar) {
        // Compares by identity, not equals, so only the exact bound instance matches.
        return _comp == bddVar;
    }

    public BDDVariableDrawer getDrawer(SBDDVariable element) {
        if (_comp == element) {
            return this;
        }

        return null;
    }
    // </editor-fold>
}
