package Petri12.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolData;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;
import Petri.Doc.PToolPlace;

import Petri12.Cmd.QCmdEditLocalCst;
import Petri12.Cmd.QCmdEditLocalVar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;

/**
 * Draws a local variable or constant as a brown shape with a wavy lower edge and shows its name,
 * value and definition in a tooltip. Creation and property editing each build a command, run it
 * once with firstdo, and register it for undo. Variables and constants follow the same drawing and
 * info paths. They differ in the gradient colours, the corner letter and the edit command used.
 */
public class QToolData
  extends ToolData
{
  /**
   * clone
   */
  @Override
  public Object clone()
  {
    QToolData obj = new QToolData();
    obj.copy(this);
    return obj;
  }

  @Override
  public void create(Document m)
  {
    // The document receives a clone, so this tool stays free to create further data nodes.
    ToolData gr = (ToolData)this.clone();
    QCmdCreateLocalData cm = new QCmdCreateLocalData(m,gr);
    cm.firstdo();
    m.addCommandUndo(cm);
  }

  /**
   * Edits the local variable or constant through an undoable command
   */
  @Override
  public void setProperties()
  {
    // A logical that is neither a PLogVar nor a PLogCst opens no editor and leaves nothing to
    // undo.
    final Logical logic = m_ParentDoc.getMediator().getLogical(this);
    if (logic instanceof PLogVar)
      {
        QCmdEditLocalVar cmdprp = new QCmdEditLocalVar(m_ParentDoc,this);
        cmdprp.firstdo();
        m_ParentDoc.addCommandUndo(cmdprp);
      }
    else if (logic instanceof PLogCst)
      {
        QCmdEditLocalCst cmdcst = new QCmdEditLocalCst( m_ParentDoc, this);
        cmdcst.firstdo();
        m_ParentDoc.addCommandUndo(cmdcst);
      }
  }

  /**
   * doDraw
   */
  protected void doDraw(Graphics2D g, Logical logic, boolean selected, boolean select)
  {
    // Save properties
    Color oldclr = g.getColor();
    Font oldfont = g.getFont();

    // Labels use a font one point smaller than the tool's size, and the same value sets the size
    // of the corner box.
    int ptrSz = (int)getFontSize() - 1;
    // Set label properties
    boolean isconstant = logic instanceof PLogCst;
    g.setFont(FontManager.addFont(ptrSz));

    // Draw the label
    Color oldcolor = g instanceof PrintGraphics ?
                     java.awt.Color.white :
                     m_ParentDoc.getAppl().getView().getBackground();

    _drawTxt.draw(g, oldcolor, java.awt.Color.BLACK);
    // Draw path to data border
    prepareDrawLine(g);
    // Draw data in reverse with paint effect
    int hrect,hrect5;
    // The left edge stops at 19/20 of the height and the right edge at 4/5. With a height of 40
    // these are 38 and 32, and the control points lie at 50 and 20, which gives the wavy lower
    // edge.
    hrect = getRectHeight() * 19 / 20;
    hrect5 = getRectHeight() * 4 / 5;
    java.awt.geom.GeneralPath p = new java.awt.geom.GeneralPath();
    p.moveTo((float)_x, (float)_y);
    p.lineTo((float)_x, (float)(_y + hrect));
    p.curveTo((float)(_x + getRectWidth() / 2),
              (float)(_y + getRectHeight() * 5 / 4),
              (float)(_x + getRectWidth() / 2),
              (float)(_y + getRectHeight() / 2),
              (float)(_x + getRectWidth()),
              (float)(_y + hrect5));
    p.lineTo((float)(_x + getRectWidth()), (float)_y);
    p.closePath();
    // The gradient runs left to right over the width plus one pixel: dark to very light brown for
    // a constant, light brown to white for a variable.
    java.awt.GradientPaint gp =
      new java.awt.GradientPaint((int)_x, (int)_y,
                                 isconstant ?
                                 PToolPlace.PLACE_COLOR_DARK_BROWN :
                                 PToolPlace.PLACE_COLOR_LIGHT_BROWN,
                                 (int)(_x + _rectWidth + 1), (int)_y,
                                 isconstant ?
                                 PToolPlace.PLACE_COLOR_VERY_LIGHT_BROWN :
                                 java.awt.Color.WHITE);
    g.setPaint(gp);
    g.fill(p);
    g.setColor(Color.BLACK);
    g.draw(p);
    if (! (g instanceof PrintGraphics) && selected)
      drawSelect(g);
    // Draw the domain of the logical
    if ( ((Boolean)getOption("Localdata", "Dom")).booleanValue())
      {
        String s ="";
        int idomain = ((CvtLong)logic.getProperty("Domain")).Int();
        if (m_ParentDoc.getAppl().getLanguage() != 0)
          {
            switch(idomain)
              {
              case 0:
                s = "B";
                break;
              case 1:
                s = "I";
                break;
              case 2:
                s = "F";
                break;
              }
          }
        else
          {
            switch(idomain)
              {
              case 0:
                s = "B";
                break;
              case 1:
                s = "E";
                break;
              case 2:
                s = "R";
                break;
              }
          }
        g.drawString(s,(int)(_x + _rectWidth / 6),(int)(_y + _rectHeight - 2));
      }
    // dessine la presence d'une etiquette
    g.draw(new java.awt.geom.Rectangle2D.Double(_x + _rectWidth - (ptrSz + 1),
            _y, ptrSz + 1, ptrSz + 1));
    g.drawString(isconstant ? "P" : "v",
                 (int)(_x + _rectWidth - 7), (int)(_y + ptrSz - 1));

    // Restore properties
    g.setColor(oldclr);
    g.setFont(oldfont);
  }

  /**
   * getInfo. Sert pour la bulle d'info.
   */
  public String getInfo()
  {
    StringBuffer ss = new StringBuffer(64);
    // Tooltip text is built from up to three lines, each present only if its "Localdata" option is
    // on.
    LogVar l = getLogical();
    if (l == null)
      return "Internal Error : no find logical information";
      // first add the logical name
    if ( ((Boolean)getOption("Localdata", "Name")).booleanValue())
      {
        String s = l.getExport();
        // An empty export name adds no line, so the tooltip never starts with a blank line.
        if (s.length() > 0)
          {
            ss.append(s);
            ss.append("\n");
          }
      }
    String value = l.getProperty("Value").toString();
    // then export string : value
    if ( ((Boolean)getOption("Localdata", "Val")).booleanValue())
      {
        ss.append(value);
        ss.append("\n");
      }
    // then add define value
    if ( ((Boolean)getOption("Localdata", "Def")).booleanValue())
      {
        Object o = l.getProperty("Define");
        // A logical without a "Define" property just skips this line.
        if (o != null)
          {
            ss.append(o.toString());
            ss.append("\n");
          }
      }
    return ss.toString();
  }
}
