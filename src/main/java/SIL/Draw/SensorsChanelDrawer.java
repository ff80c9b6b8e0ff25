/*
 * Draws one channel as a vertical column. The column has a numbered box at the top, a beta label
 * beside that box, child component drawers stacked in the middle, a configuration label inside an
 * ellipse at the bottom and a "+" button when there is room for another component. setBDDVAriable
 * stores the channel and calls updateStructure, which grows the pool of child drawers and binds
 * each one to a son or to null. updateRessources then measures the texts and positions every
 * piece, and draw and the lookup methods read those positions, so it must run before them. When
 * the channel has more sons than nbComponentToDisplay, the column shows the first sons, leaves the
 * second-to-last slot empty and shows the final son, joined by a dashed line.
 */
package SIL.Draw;

import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;
import Cvt.Res.ResGreek;
import Cvt.Util.CvtBool;
import Cvt.Util.DigitsFormater;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SPart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SensorsChanelDrawer extends DefaultBDDVariableDrawer {
  public static final double  CHANEL_ID_WIDTH = 10.;
  public static final double  CHANEL_ID_HEIGHT = 18.;
  public static final double  CHANEL_SPACE_BETWEEN_SENSORS = 4.;
  private static final int    SENSORS_FONT_SIZE = 12;
  private static final int    BETA_FONT_SIZE = 8;
  /**
   * Shared by all instances; it formats the beta values after they are multiplied by 100 to give
   * percentages.
   */
  private static final DigitsFormater __formater = new DigitsFormater(0., 50.);

  private UtilDrawText         _chanelID;
  private UtilDrawText         _betaValue;
  private UtilDrawText         _chanelConfig;
  private UtilDrawText         _addComponentButton;
  /**
   * Pool of child drawers that grows but never shrinks; entry i shows son i, except for the last
   * entry in overflow mode.
   */
  private List                 _sensorDrawers;
  /**
   * Null until setBDDVAriable receives a channel; draw and updateRessources return early while it
   * is null.
   */
  private SChanel             _chanel;

  private static final int    NB_MAX_COMPONENTS = 5;
  /**
   * Subclasses override this limit. With 5 and seven sons, slots 0 to 2 show sons 0 to 2, slot 3
   * stays empty and slot 4 shows son 6.
   */
  protected int nbComponentToDisplay() { return NB_MAX_COMPONENTS; }

  public SensorsChanelDrawer()
  {
    setWidth(getDefaultWidth());
    setHeight(getDefaultHeight());
    // Shows the channel's 1-based position within its part, so index 0 gives "1", and shows "C"
    // while no channel is set.
    _chanelID = new UtilDrawText(new IRecupInfo() {
      public String getInfo()
      {
        if (_chanel == null)
          return "C";
        SChanel.ChanelID id = (SChanel.ChanelID)_chanel.getProperty("chanelid");
        return String.valueOf(id.getIdxInPart() + 1);
      }
    });
    _chanelID.setBorder(1);
    _chanelID.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
    _chanelID.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
    _chanelID.forceWidth(CHANEL_ID_WIDTH);
    _chanelID.forceHeight(CHANEL_ID_HEIGHT);
    _chanelID.setEncadreZone(false);
    // The "+" button gets the same fixed 10 by 18 size as the channel ID box.
    _addComponentButton = new UtilDrawText(new IRecupInfo() {
      public String getInfo()
      {
        return "+";
      }
    });
    _addComponentButton.setBorder(1);
    _addComponentButton.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
    _addComponentButton.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
    _addComponentButton.forceWidth(CHANEL_ID_WIDTH);
    _addComponentButton.forceHeight(CHANEL_ID_HEIGHT);
    _addComponentButton.setEncadreZone(false);
    _chanelConfig = new UtilDrawText(new IRecupInfo() {
      public String getInfo()
      {
        if (_chanel == null)
          return "";
        else
          return _chanel.getFullConfiguration();
      }
    });
    _chanelConfig.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
    _chanelConfig.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
    _chanelConfig.forceWidth(45.);
    _chanelConfig.forceHeight(23.);
    _chanelConfig.setEncadreZone(false);
    _sensorDrawers = new ArrayList();
    // Actuator parts get two lines, beta1 and beta2; every other part gets one. For example, an
    // effective beta of 0.05 is multiplied to 5 before formatting and followed by "%".
    _betaValue = new UtilDrawText(new IRecupInfo() {
      public String getInfo()
      {
        StringBuffer buf = new StringBuffer();
        if (_chanel.getParent().getProperty("partid") == SPart.PartID.ACTUATORS) {
          buf.append(ResGreek.getString("SYMBOL_BETA_MIN"))
             .append(ResGreek.getString("INDICE1"))
             .append(" ")
             .append(__formater.format(_chanel.getEffectiveBeta1()*100))
             .append("%\n")
             .append(ResGreek.getString("SYMBOL_BETA_MIN"))
             .append(ResGreek.getString("INDICE2"))
             .append(" ")
             .append(__formater.format(_chanel.getEffectiveBeta2()*100))
             .append("%");
        }
        else {
          buf.append(ResGreek.getString("SYMBOL_BETA_MIN"))
             .append(" ")
             .append(__formater.format(_chanel.getEffectiveBeta1()*100))
             .append("%");
        }
        return buf.toString();
      }
    });
    _betaValue.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
    _betaValue.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
    _betaValue.setInterLine(1);
    _betaValue.setBorder(2);
    _betaValue.forceHeight(18.);
    _betaValue.setEncadreZone(false);
  }

  /**
   * Shrinks the configuration text so it fits the 45-wide ellipse: a length up to 5 gives size 12,
   * length 6 gives 11, and anything longer gives 9.
   */
  private int getConfigFont()
  {
    int length = _chanel.getFullConfiguration().length();
    if (length <= 5)
      return SENSORS_FONT_SIZE;
    if (length <= 6)
      return SENSORS_FONT_SIZE - 1;
    return SENSORS_FONT_SIZE - 3;
  }

  protected double getDefaultWidth()  { return 45; }
  protected double getDefaultHeight() { return 170; }

  /**
   * Adds drawers until the pool covers the smaller of the son count and the display limit. With an
   * empty pool and 3 sons it adds 3; if the channel later has 7 sons it adds 2 more, for 5 in
   * total.
   */
  public void ensureCapacity()
  {
    if (_chanel == null) {
      return;
    }
    List sensors = _chanel.getSons();
    // test pour la capacity
    for(int i=_sensorDrawers.size();i<sensors.size() && i<nbComponentToDisplay();i++) {
      _sensorDrawers.add(createSonDrawer());
    }
  }

  /**
   * Factory hook that lets subclasses supply a different child drawer type.
   */
  protected BDDVariableDrawer createSonDrawer()
  {
    return new ComponentDrawer();
  }

  /**
   * Compares by identity, so passing the same channel again does nothing; a caller whose sons
   * changed must call updateStructure itself.
   */
  public void setBDDVAriable(SBDDVariable chanel) {
    if (chanel != _chanel) {
      _chanel = (SChanel)chanel;
      updateStructure();
    }
  }

  /**
   * ensureCapacity must run first so that every get(i) below is in range. Drawers past the son
   * count are bound to null rather than removed, so they can be reused later.
   */
  public void updateStructure()
  {
    ensureCapacity();
    if (_chanel == null) {
      Iterator iter = _sensorDrawers.iterator();
      while(iter.hasNext()) {
        BDDVariableDrawer drawer = (BDDVariableDrawer)iter.next();
        drawer.setBDDVAriable(null);
        drawer.updateStructure();
      }
      return;
    }
    List sensors = _chanel.getSons();
    int total = sensors.size();
    if (total <= nbComponentToDisplay()) {
      for(int i=0;i<sensors.size();i++) {
        BDDVariableDrawer drawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        drawer.setBDDVAriable((SBDDVariable)sensors.get(i));
        drawer.updateStructure();
      }
      for(int i=sensors.size();i<_sensorDrawers.size();i++) {
        BDDVariableDrawer drawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        drawer.setBDDVAriable(null);
        drawer.updateStructure();
      }
    }
    else {
      // Overflow mode: the slot before the last is cleared, and the last slot takes the final son.
      for(int i=0;i<nbComponentToDisplay()-2;i++) {
        BDDVariableDrawer drawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        drawer.setBDDVAriable((SBDDVariable)sensors.get(i));
        drawer.updateStructure();
      }
      BDDVariableDrawer drawer = (BDDVariableDrawer)_sensorDrawers.get(nbComponentToDisplay()-2);
      drawer.setBDDVAriable(null);
      drawer.updateStructure();
      drawer = (BDDVariableDrawer)_sensorDrawers.get(nbComponentToDisplay()-1);
      drawer.setBDDVAriable((SBDDVariable)sensors.get(total-1));
      drawer.updateStructure();
    }
  }

  public void updateRessources(Graphics2D g2)
  {
    super.updateRessources(g2);
    if (_chanel == null) {
      return;
    }
    // The sons may have changed since updateStructure ran, so capacity is checked again to keep
    // the indexed get calls in range.
    ensureCapacity();
    Font oldFont = g2.getFont();
    // computeDimension measures with the current font of g2, so each text's font is set before it
    // is measured. The same font must be used again in draw, or the text will not fit its box.
    g2.setFont(FontManager.addFont(BETA_FONT_SIZE, Font.BOLD));
    _betaValue.computeDimension(g2);
    // The beta label's right edge is placed on the column centre, at the top of the column, to the
    // left of the ID box.
    _betaValue.setCoord(getCenterX() - _betaValue.getWidth(),getY());
    g2.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
    _chanelID.setCoord(getCenterX() + 3,getY() + 3);
    _chanelID.computeDimension(g2);
    g2.setFont(FontManager.addFont(getConfigFont(), Font.BOLD));
    _chanelConfig.computeDimension(g2);
    g2.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
    // The configuration label is centred horizontally and placed one pixel above the bottom of the
    // column.
    _chanelConfig.setCoord(getX() + (getWidth() - _chanelConfig.getWidth()) / 2,
                           getMaxY() - _chanelConfig.getHeight() - 1);

    // The stack is centred vertically. For example, with height 170, two sons of height 30 and an
    // 18-high button, the stack height is 2*(30+4)+(18+4)=90, so the first son starts at
    // getY()+40.
    double totalHeight = 0;
    int sensorsCount = _chanel.getSons().size();
    if (sensorsCount <= nbComponentToDisplay()) {
      for(int i=0;i<sensorsCount;i++) {
        BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        totalHeight += sensorDrawer.getHeight() + CHANEL_SPACE_BETWEEN_SENSORS;
      }
      if (sensorsCount < nbComponentToDisplay()) {
        _addComponentButton.computeDimension(g2);
        totalHeight += _addComponentButton.getHeight() + CHANEL_SPACE_BETWEEN_SENSORS;
      }
      double y = getY() + (getHeight() - totalHeight) / 2;
      for(int i=0;i<sensorsCount;i++) {
        BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        sensorDrawer.setX(getX() + (getWidth() - sensorDrawer.getWidth()) /2);
        sensorDrawer.setY(y);
        y += sensorDrawer.getHeight() + CHANEL_SPACE_BETWEEN_SENSORS;
        sensorDrawer.updateRessources(g2);
      }
      if (sensorsCount < nbComponentToDisplay())
        _addComponentButton.setCoord(getCenterX() - _addComponentButton.getWidth() / 2d,y);
    }
    else {
      // Overflow mode stacks downward from just below the ID box and anchors the final son just
      // above the configuration ellipse. The empty slot is not positioned.
      double y = _chanelID.getY() + _chanelID.getHeight() + CHANEL_SPACE_BETWEEN_SENSORS;
      for(int i=0;i<nbComponentToDisplay()-2;i++) {
        BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        sensorDrawer.setX(getX() + (getWidth() - sensorDrawer.getWidth()) /2);
        sensorDrawer.setY(y);
        y += sensorDrawer.getHeight() + CHANEL_SPACE_BETWEEN_SENSORS;
        sensorDrawer.updateRessources(g2);
      }
      BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(nbComponentToDisplay()-1);
      sensorDrawer.setX(getX() + (getWidth() - sensorDrawer.getWidth()) /2);
      sensorDrawer.setY(_chanelConfig.getY() - sensorDrawer.getHeight() - CHANEL_SPACE_BETWEEN_SENSORS);
      sensorDrawer.updateRessources(g2);
    }
    // Restores the caller's font, because the fonts above were changed on the shared g2.
    g2.setFont(oldFont);
  }

  public void draw(Graphics2D g2)
  {
    if (_chanel == null) {
      return;
    }
    Font oldFont = g2.getFont();
    g2.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
    Color oldColor = g2.getColor();
    g2.setColor(Color.black);
    // A ghost drawer skips the channel's own decorations but still draws its sons below.
    if (!isGhost()) {
      _chanelID.draw(g2);
      g2.setColor(isSelected() ? Color.RED : Color.BLACK);
      g2.draw(_chanelID.getRectangle2D());
      g2.setColor(Color.black);
      g2.setFont(FontManager.addFont(getConfigFont(), Font.BOLD));
      _chanelConfig.draw(g2);
      g2.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
      // The beta label is drawn only when the "ccfactivate" flag is true and the channel has more
      // than one son.
      CvtBool ccf = (CvtBool)_chanel.getProperty("ccfactivate");
      if (ccf.Bool() && _chanel.getSons().size() > 1) {
        g2.setFont(FontManager.addFont(BETA_FONT_SIZE, Font.BOLD));
        _betaValue.draw(g2);
        g2.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
      }
      g2.setColor(isSelected() ? Color.RED : Color.BLACK);
      // The ellipse is inset by one pixel inside the configuration box.
      g2.draw(new Ellipse2D.Double(_chanelConfig.getX()+1,_chanelConfig.getY()+1,
                                   _chanelConfig.getWidth()-2,_chanelConfig.getHeight()-2));
      g2.setColor(Color.black);
    }
    int sensorsCount = _chanel.getSons().size();
    if (sensorsCount <= nbComponentToDisplay()) {
      double lastY = getY();
      for(int i=0;i<sensorsCount;i++) {
        BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        sensorDrawer.draw(g2);
        // Bold connector from the bottom of the previous piece, which is the column top for the
        // first son, down to this son's top.
        drawBoldLine(g2,new Line2D.Double(getCenterX(),lastY,getCenterX(),sensorDrawer.getY()));
        lastY = sensorDrawer.getY() + sensorDrawer.getHeight();
      }
      if (sensorsCount < nbComponentToDisplay())
        // here we need this test because there we don't want to print the button
        if (!(g2 instanceof PrintGraphics)) {
          _addComponentButton.draw(g2);
          g2.setColor(isSelected() ? Color.RED : Color.BLACK);
          g2.draw(_addComponentButton.getRectangle2D());
          g2.setColor(Color.black);
        }
    }
    else {
      double lastY = getY();
      for(int i=0;i<nbComponentToDisplay()-2;i++) {
        BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
        sensorDrawer.draw(g2);
        drawBoldLine(g2,new Line2D.Double(getCenterX(),lastY,getCenterX(),sensorDrawer.getY()));
        lastY = sensorDrawer.getY() + sensorDrawer.getHeight();
      }
      // The dashed segment runs from the last stacked son to the final son and marks the sons that
      // are not shown.
      BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(nbComponentToDisplay()-1);
      sensorDrawer.draw(g2);
      Stroke oldStroke = g2.getStroke();
      configureDashLine(g2,1.5f);
      // The stroke is saved and restored around the dashed segment so that later drawing gets the
      // normal stroke.
      g2.draw(new Line2D.Double(getCenterX(),lastY,getCenterX(),sensorDrawer.getY()));
      g2.setStroke(oldStroke);
    }
    g2.setFont(oldFont);
    g2.setColor(oldColor);
  }

  /**
   * Sons are tested first so that a click on a son returns the son. The ID box, the "+" button and
   * the configuration area all return the channel itself. The index guard skips sons that have no
   * drawer.
   */
  public SBDDVariable getSelectedVar(double x, double y)
  {
    if (!contains(x,y))
      return null;
    for(int i=0;i<_chanel.getSons().size();i++) {
      if (i >= _sensorDrawers.size())
        continue;
      BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
      SBDDVariable selectedVar = sensorDrawer.getSelectedVar(x,y);
      if (selectedVar != null)
        return selectedVar;
    }
    if (_chanelID.getRectangle2D().contains(x,y))
      return _chanel;
    if (_addComponentButton.getRectangle2D().contains(x,y))
      return _chanel;
    if (_chanelConfig.getRectangle2D().contains(x,y))
      return _chanel;
    return null;
  }

  /**
   * Passes the ghost flag on to the child drawer of each son that has one.
   */
  public void setGhost(boolean ghost)
  {
    super.setGhost(ghost);
    for(int i=0;i<_chanel.getSons().size();i++) {
      if (i >= _sensorDrawers.size())
        continue;
      BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
      sensorDrawer.setGhost(ghost);
    }
  }

  /**
   * Checks this channel by identity, then asks each child drawer in turn.
   */
  public boolean contains(SBDDVariable var)
  {
    if (_chanel == var)
      return true;
    for(int i=0;i<_chanel.getSons().size();i++) {
      if (i >= _sensorDrawers.size())
        continue;
      BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
      if (sensorDrawer.contains(var))
        return true;
    }
    return false;
  }

  /**
   * Returns this drawer for its own channel; otherwise it returns the first child drawer that
   * reports a drawer for var, or null.
   */
  public BDDVariableDrawer getDrawer(SBDDVariable var)
  {
    if (_chanel == var)
      return this;
    for(int i=0;i<_chanel.getSons().size();i++) {
      if (i >= _sensorDrawers.size())
        continue;
      BDDVariableDrawer sensorDrawer = (BDDVariableDrawer)_sensorDrawers.get(i);
      BDDVariableDrawer res = sensorDrawer.getDrawer(var);
      if (res != null)
        return res;
    }
    return null;    
  }
}
