/*
 * Graphical tool for the torch connector. Editing properties runs an edit command once and pushes
 * it onto the document's undo stack. Drawing fills the arrow shape with a horizontal gradient,
 * outlines it, marks it when selected and draws its label.
 */
package Petro.Doc.Connector;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Logical.Logical;

import Petro.Cmd.OCmdEditConnectorTorch;
import Petro.Doc.OToolConnect;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;

public class OToolConnectTorch extends OToolConnect
{
  public OToolConnectTorch()
  { super(); }

  // Renvoie la cle associe au noeud en format XML
  public String getXMLType()
  { return "conex-torch"; }

  // pour la gestion du copy/paste
  public Object clone()
  {
    OToolConnectTorch temp = new OToolConnectTorch();
    temp.copy(this);
    return temp;
  }


  // Modification des proprietes globales de l'outil
  public void setProperties()
  {
    Document doc = getParentDoc();
    OCmdEditConnectorTorch cmd = new OCmdEditConnectorTorch(doc, this);
    cmd.firstdo();
    doc.addCommandUndo(cmd);
  }

  // fonction de dessin effectif du composant
  protected void doDraw(Graphics2D g, Logical l, boolean bSelected, boolean bAnimate)
  {
    Color cFrom = Color.GREEN;
    // On printed output the gradient ends in white instead of the tool's colour, and the label
    // receives that same end colour.
    Color cTo = (g instanceof PrintGraphics) ? Color.white : getColor(1);

    Color cStroke = Color.BLACK;
    Color cText = Color.BLACK;

    // The gradient runs horizontally from green at the tool's x position to cTo one unit past the
    // aligned width.
    g.setPaint(new GradientPaint((int)_x, (int)_y, cFrom, (int)(_x + m_alignBounds.getWidth() + 1.), (int)_y, cTo));
    g.fill(_arrow);
    g.setStroke(new BasicStroke(1.01f));
    g.setColor(cStroke);
    g.draw(_arrow);
    // Selection marks are drawn only on screen, never when printing.
    if (!(g instanceof PrintGraphics) && bSelected)
    {
      drawSelect(g);
    }

    // The label font is one size smaller than the tool's font size.
    g.setFont(FontManager.addFont((int)getFontSize() - 1));
    _drawTxt.draw(g, cTo, cText);
  }
}
