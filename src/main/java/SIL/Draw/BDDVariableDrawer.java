/*
 * Interface for drawers that place, size, hit-test, select and paint one SBDDVariable, so a caller
 * can bind a variable, rebuild structure, lay out resources and then draw, in that order.
 */
package SIL.Draw;

import SIL.Doc.SBDDVariable;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * interface du drawer d'une BDDVariable
 * 
 */
public interface BDDVariableDrawer {
    
    Rectangle2D getBounds();
    
    boolean contains(double x,double y);

    boolean contains(SBDDVariable bddVar);

    BDDVariableDrawer getDrawer(SBDDVariable element);
    
    SBDDVariable getSelectedVar(double x,double y);
    
    /**
     * Rebuilds any child drawers from the bound variable, so it runs before updateRessources when
     * the variable changes.
     */
    void updateStructure();

    void setBDDVAriable(SBDDVariable sBDDVar);
    
    void updateRessources(Graphics2D g2d);
    
    void draw(Graphics2D g2d);

    double getX();
    double getY();

    double getWidth();
    double getHeight();

    void setX(double x);

    void setY(double y);

    void setWidth(double width);

    void setHeight(double height);

    void setGhost(boolean grise);
    
    void setSelected(boolean select);

}
