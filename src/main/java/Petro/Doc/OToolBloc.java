/*
 * Base drawing bloc whose size, connection points and picture come from, in order of priority, a
 * buffered tool image, a TOOLGRAPH BlocsIcon returned by getBlocsIcon, or the ToolBloc superclass.
 * initialize lays out the geometry from the logical's Src/Tgt flags, and refreshHeatPoint and
 * updateRessources then re-anchor the connection points and align bounds on the icon. getInfo
 * assembles watch or tooltip text from the view options, adding simulator data in "simul" mode,
 * and draw hands off to drawForSimul in that mode to tint the bloc by its component state. The
 * image zoom is persisted through the imgzoom XML attribute, and a static cache shares icons per
 * bloc type and configuration.
 */
package Petro.Doc;

import Cvt.Bloc.ToolBloc;
import Cvt.FontManager;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.IndentWriter;
import Cvt.Util.Txt.TextWrapper;

import Petro.OView;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.ResourceTeam;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithAttributs;
import Petro.Simul.Data.SimDataOComponentWithUtilities;
import Petro.Simul.OSimulator;
import Petro.OAppl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * Base implementation for OToolBloc
 */
abstract public class OToolBloc extends ToolBloc
{
  /**
   * Geometry is set up at construction; if no parent document is set yet, the Src/Tgt lookup is
   * skipped and the rectangular layout is used.
   */
  public OToolBloc()
  {
    initialize();
  }

  /**
   * Initialization consistently with _rect information
   */
  public void initialize()
  {
    _x = 0;
    _y = 0;
    // These getters are overridable and consult _bufferedToolImg and getBlocsIcon, so subclasses
    // decide the sizes used here.
    _rectWidth = getRectWidth();
    _rectHeight = getRectHeight();
    _arcWidth = getArcWidth();
    _arcHeight = getArcHeight();

    Logical l = null;
    boolean src = false;
    boolean tgt = false;

    if( m_ParentDoc != null )
    {
      l = m_ParentDoc.getLogicalManager().getMediator().getLogical(this);
    }
    if( l != null )
    {
      // Both properties are cast to CvtNumber, so the logical is expected to carry Src and Tgt as
      // numbers.
      src = ((CvtNumber)l.getProperty("Src")).Bool();
      tgt = ((CvtNumber)l.getProperty("Tgt")).Bool();
    }

    // Exactly one of Src/Tgt set selects the arc size with both points at its centre, e.g. a 20x20
    // arc puts both at (10,10). Neither or both selects the rectangle with source at the right
    // middle and destination at the left middle, e.g. 40x20 gives (40,10) and (0,10).
    if( (src || tgt) && !(src && tgt) )
    {
      _width = _arcWidth;
      _height = _arcHeight;
      _pointSrc = new Point2D.Double(_x + _arcWidth / 2, _y + _arcHeight / 2);
      _pointDst = new Point2D.Double(_x + _arcWidth / 2, _y + _arcHeight / 2);
    }
    else
    {
      _width = _rectWidth;
      _height = _rectHeight;
      _pointSrc = new Point2D.Double(_x + _rectWidth, _y + _rectHeight / 2);
      _pointDst = new Point2D.Double(_x, _y + _rectHeight / 2);
    }
    // Math.round(10.0F) is 10, so the height always gains 10 beyond the arc or rectangle height.
    _height += (double)Math.round(10.0F);
    _fixedImgSize = true;


    _imageZoom = 1;
  }

  /**
   * Allow to refresh heatpoint
   */
  public void refreshHeatPoint()
  {
    super.refreshHeatPoint();
    // With a buffered image the points set by the superclass are kept; only icon-drawn blocs are
    // re-anchored below.
    if( _bufferedToolImg != null )
      return;

    BlocsIcon blocsIcon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    if( blocsIcon != null )
    {
      // Points are created lazily so setLocation can be applied in place.
      if( _pointSrc == null )
      {
        _pointSrc = new Point2D.Double();
      }
      // Icon points are relative to the bloc origin, e.g. _x=100 with a relative x of 30 gives
      // 130.
      Point2D der = blocsIcon.getSrcRelativePoint();
      _pointSrc.setLocation(_x + der.getX(), _y + der.getY());
      if( _pointDst == null )
      {
        _pointDst = new Point2D.Double();
      }
      der = blocsIcon.getDstRelativePoint();
      _pointDst.setLocation(_x + der.getX(), _y + der.getY());
    }
  }

  /**
   * Allow to ressources information
   */
  public void updateRessources(Graphics g)
  {
    super.updateRessources(g);

    BlocsIcon blocsIcon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    if( blocsIcon != null )
    {
      Rectangle2D rect = blocsIcon.getAlignBounds();
      if( rect != null )
      {
        // Align bounds sit at the bloc origin but take the icon's align size; draw and
        // drawForSimul centre images and place the repair icon on them.
        m_alignBounds.setRect(_x, _y, rect.getWidth(), rect.getHeight());
      }
    }
  }

  /**
   * Overcharge getInfo - perform the appel to getInfo(false)
   */
  public String getInfo()
  {
    return getInfo(false);
  }

  /**
   * Overcharge getToolTip - perform the appel to getInfo(true)
   */
  public String getToolTip(MouseEvent e)
  {
    return getInfo(true);
  }

  /**
   * Return ID, name or description - depending options
   * If forToolTip is true then options refers to tooltip options
   */
  public String getInfo(final boolean forToolTip)
  {
    if( m_ParentDoc == null )
      return "";

    StringBuffer sb = new StringBuffer(64);
    String aInfo;

    // The logical is cast to OLogBloc; a missing logical yields an empty string just like a
    // missing document.
    OLogBloc l = (OLogBloc)getParentDoc().getMediator().getLogical(this);
    if( l == null )
      return "";

    // The ID line only appears in tooltips, since forToolTip is tested before the option.
    if( forToolTip && ((ViewOrToolTipOption)getOption("Bloc", "Id")).getValue(forToolTip) )
    {
      aInfo = l.getProperty("ID").toString();
      if( aInfo.length() > 0 )
        sb.append(aInfo).append("\n");
    }

    if( ((ViewOrToolTipOption)getOption("Bloc", "Name")).getValue(forToolTip) )
    {
      aInfo = l.getExport();
      if( aInfo.length() > 0 )
      {
        // Limit character activate
        if( !forToolTip && isOption("Bloc", "LimitedCharactersActivate") )
        {
          // Only non-tooltip text is shortened, passing the first and last character counts from
          // options and "..." to TextWrapper.wrap.
          sb.append(TextWrapper.wrap(aInfo, ((Long)getOption("Bloc", "LimitedCharactersNbFirst")).intValue(), ((Long)getOption("Bloc", "LimitedCharactersNbLast")).intValue(), "..."));
          sb.append("\n");
        }
        else
          sb.append(aInfo).append("\n");
      }
    }

    if( ((ViewOrToolTipOption)getOption("Bloc", "Desc")).getValue(forToolTip) )
    {
      aInfo = l.getProperty("Desc").toString();
      if( aInfo.length() > 0 )
        sb.append(aInfo).append("\n");
    }

    // Simulation lines are appended only in "simul" mode and only when a simulator exists.
    if( "simul".equals(m_ParentDoc.getDocMode()) )
    {
      OSimulator simul = ((PetroManager)m_ParentDoc.getLogicalManager()).getSimulator();
      if( simul != null )
        getInfoSimulation(sb, forToolTip, simul, l);
    }

    // Tooltips turn each newline into <br> inside <html> so Swing shows several lines; the
    // trailing newline becomes a trailing <br>.
    if( forToolTip )
    {
      String str = sb.toString();
      StringBuffer mb = new StringBuffer();
      mb.append("<html>").append(str.replace("\n", "<br>")).append("</html>");
      return mb.toString();
    }
    return sb.toString();
  }

  /**
   * Return all information for simulation mode, depending options
   * If forToolTip is true then options refers to tooltip options
   */
  public void getInfoSimulation(StringBuffer sb, final boolean forToolTip, OSimulator simul, OLogBloc l)
  {

    // Nothing is added for watch text; all simulation details are tooltip-only.
    if( forToolTip )
    {
      DigitsFormater digWatch = (DigitsFormater)getOption("Digits", "Format");

      if( l instanceof OComponentWithAttributs )
      {
        // The returned sim data is used without a null check, so the simulator must hold data for
        // this logical.
        SimDataOComponentWithAttributs comp = simul.getSimData(l, SimDataOComponentWithAttributs.class);

        if( comp.hasState() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_STATE"));
          sb.append(" : ");
          sb.append(comp.getComponentState().getDesc());
          sb.append("\n");
        }
        if( comp.hasAk() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_AK"));
          sb.append(" : ");
          sb.append(digWatch.format(comp.getAk()));
          sb.append("\n");
        }
        if( comp.hasPk() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_PK"));
          sb.append(" : ");
          sb.append(digWatch.format(comp.getPk()));
          sb.append("\n");
        }
        if( comp.hasConditionToStart() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_CONDTOSTART"));
          sb.append(" : ");
          // Condition flags are written as the literal words true or false rather than through the
          // digits formatter.
          sb.append(comp.getConditionToStart() ? "true" : "false");
          sb.append("\n");
        }
        if( comp.hasConditionToStop() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_CONDTOSTOP"));
          sb.append(" : ");
          sb.append(comp.getConditionToStop() ? "true" : "false");
          sb.append("\n");
        }
        if( comp.hasConditionToRepearD() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_CONDTOREPEARD"));
          sb.append(" : ");
          sb.append(comp.getConditionToRepearD() ? "true" : "false");
          sb.append("\n");
        }
      }

      // This check is independent of the previous one, so a logical of both kinds gets both sets
      // of lines.
      if( l instanceof OComponentWithUtilities )
      {
        SimDataOComponentWithUtilities comp = simul.getSimData(l, SimDataOComponentWithUtilities.class);

        if( comp.hasConditionUtilities() )
        {
          sb.append(ResPetro.getString("DLG_SIMUL_CONDUTILITIES"));
          sb.append(" : ");
          sb.append(comp.getConditionUtilities() ? "true" : "false");
          sb.append("\n");
        }
      }
    }
  }

  /**
   * Static cache shared by all instances: bloc type maps to configuration, which maps to a
   * configured icon.
   */
  static private Map<BlocTypeWithIcon, Map<BlocsIcon.OIconConfiguration, BlocsIcon>> __iconMap = new HashMap<BlocTypeWithIcon, Map<BlocsIcon.OIconConfiguration, BlocsIcon>>();

  /**
   * Return icon for logical bloc of type
   * Typically, icon is the bufferedImage for tree icon
   * Or, image to represent bloc in drawing mode
   */
  public static BlocsIcon getIcon(BlocTypeWithIcon bloc, BlocsIcon.OIconConfiguration con)
  {
    Map<BlocsIcon.OIconConfiguration, BlocsIcon> m;
    boolean add = false;

    // A missing inner map is created and registered only after the icon is filled in; a missing
    // icon is created by the bloc type and configured for the requested configuration once.
    m = __iconMap.get(bloc);
    if( m == null )
    {
      add = true;
      m = new HashMap<BlocsIcon.OIconConfiguration, BlocsIcon>();
    }

    BlocsIcon ico = m.get(con);
    if( ico == null )
    {
      ico = bloc.createIcon();
      BlocsIcon.configureIcon(ico, con);
      m.put(con, ico);
    }

    if( add )
    {
      __iconMap.put(bloc, m);
    }

    return ico;
  }

  /**
   * Return icon for current configuration
   */
  protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration config)
  {
    // Default returns null, so callers fall back to the buffered image or superclass; subclasses
    // override to supply an icon.
    return null;
  }

  /**
   * Return width for draw in graph
   */
  public int getRectWidth()
  {
    // Buffered image size (with zoom) wins over the icon size, which wins over the superclass
    // size.
    if( _bufferedToolImg != null )
      return getImageWidth();
    Icon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    return icon == null ? super.getRectWidth() : icon.getIconWidth();
  }
  
  /**
   * Return height for draw in graph
   */
  public int getRectHeight()
  {
    if( _bufferedToolImg != null )
      return getImageHeight();
    Icon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    return icon == null ? super.getRectHeight() : icon.getIconHeight();
  }

  /**
   * Return the icon for tree model
   */
  @Override
  public Icon getDisplayedIcon()
  {
    // A preset 16x16 icon takes priority over the TREENODE configured icon.
    if( _icon1616 != null )
      return _icon1616;
    Icon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TREENODE);
    return icon == null ? super.getDisplayedIcon() : icon;
  }

  protected void draw(Graphics2D g, Logical l, boolean paintLinkLine, boolean isPrint)
  {
    PetroDoc doc = (PetroDoc)m_ParentDoc;
    // In simulation mode with a simulator, drawing is delegated entirely and nothing below runs.
    if( "simul".equals(doc.getDocMode()) )
    {
      OSimulator simul = ((PetroManager)doc.getLogicalManager()).getSimulator();
      if( simul != null )
      {
        drawForSimul(g, l, simul, paintLinkLine, isPrint);
        return;
      }
    }

    if( _bufferedToolImg != null )
    {
      // The image is centred horizontally on the align bounds with its top at _y, e.g. centre 50
      // and width 30 give x=35.
      double x = m_alignBounds.getCenterX() - _bufferedToolImg.getWidth() / 2.;
      double y = _y;
      g.drawImage(_bufferedToolImg, null, (int)x, (int)y);
    }
    else
    {
      BlocsIcon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
      if( icon == null )
      {
        super.draw(g, l, paintLinkLine, isPrint);
        return;
      }
      // The background colour is cleared so a state colour set by drawForSimul does not carry into
      // normal drawing.
      icon.setBackgroundColor(null);
      icon.paintIcon(getView(), g, (int)_x, (int)_y);
    }
    // Selection marks are drawn only on screen graphics and only when paintLinkLine is requested.
    if( !(g instanceof PrintGraphics) )
    {
      if( paintLinkLine )
        drawSelect(g);
    }
    Font f = g.getFont();
    // The label uses a font one size smaller than the bloc font, and the previous font is restored
    // afterwards.
    g.setFont(FontManager.addFont((int)getFontSize() - 1));
    _drawTxt.draw(g, null, Color.BLACK);
    g.setFont(f);
  }

  /**
   * Specific overloading for draw method, used in simulation
   */
  protected void drawForSimul(Graphics2D g, Logical l, OSimulator simul, boolean paintLinkLine, boolean isPrint)
  {
    Color c = null;
    OComponentWithAttributs.ComponentState st = null;

    // The state colour stays null unless the logical has attributes and its sim data reports a
    // state.
    if( l instanceof OComponentWithAttributs )
    {
      SimDataOComponentWithAttributs comp = simul.getSimData(l, SimDataOComponentWithAttributs.class);

      if( comp.hasState() )
      {
        st = comp.getComponentState();
        c = st.getColor();
      }
    }
    BlocsIcon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    // Icon-drawn blocs show the state colour as the icon background instead of a filled rectangle.
    if( _bufferedToolImg == null && icon != null )
    {
      icon.setBackgroundColor(c);
      icon.paintIcon(getView(), g, (int)_x, (int)_y);
    }
    else
    {
      double x, y;
      x = m_alignBounds.getCenterX();
      y = _y;
      Color colRef = g.getColor();
      if( c != null )
      {
        g.setColor(c);
        final int marge = 3;
        // The fill extends 3 on each side of the align bounds, e.g. bounds (10,10,40,20) fill
        // (7,7,46,26).
        g.fill(new Rectangle2D.Double(m_alignBounds.getX() - marge, m_alignBounds.getY() - marge, m_alignBounds.getWidth() + 2 * marge, m_alignBounds.getHeight() + 2 * marge));
      }
      // Without image or icon the superclass draws over the fill and returns, so the repair icon
      // and label step below are skipped.
      if( _bufferedToolImg == null )
      {
        super.draw(g, l, paintLinkLine, isPrint);
        return;
      }

      x -= _bufferedToolImg.getWidth() / 2.;
      g.drawImage(_bufferedToolImg, null, (int)x, (int)y);
      if( c != null )
      {
        // A translucent copy of the state colour (alpha 125) covers the image, one pixel larger on
        // every side.
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 125));
        g.fill(new Rectangle2D.Double(x - 1, y - 1, (double)_bufferedToolImg.getWidth() + 2, (double)_bufferedToolImg.getHeight() + 2));
      }
      g.setColor(colRef);

    }
    // Components in the Reperation state also get a resource-team icon at the top-left of the
    // align bounds.
    if( st == OComponentWithAttributs.ComponentState.Reperation )
    {
      BlocsIcon resTeam = new ResourceTeam();
      BlocsIcon.configureIcon(resTeam, BlocsIcon.OIconConfiguration.SIMULMODE);
      resTeam.paintIcon(null, g, (int)m_alignBounds.getX(), (int)m_alignBounds.getY());
    }

    if( !(g instanceof PrintGraphics) )
    {
      if( paintLinkLine )
        drawSelect(g);
    }

    Font f = g.getFont();
    g.setFont(FontManager.addFont((int)getFontSize() - 1));
    _drawTxt.draw(g, null, Color.BLACK);
    g.setFont(f);
  }

  /**
   * Create resized image
   */
  protected BufferedImage createResizedImage()
  {
    BufferedImage istmp = null;
    Color c = null;
    // The background colour is chosen by page type, process pages getting the process background
    // and all others the utility one.
    if( getParentPage().getPageType() == OAppl.MODE_PROCESS )
      c = OView.PROCESS_BACKGROUND;
    else
      c = OView.UTILITY_BACKGROUND;
    if( c != null )
      istmp = createResizedImage(getImageWidth(), getImageHeight(), c);
    else
      istmp = createResizedImage(getImageWidth(), getImageHeight());
    return istmp;
  }

  //
  // Gestion de la taille des imgages
  //

  public double getImageZoom()
  {
    return _imageZoom;
  }

  public void setImageZoom(double zoom)
  {
    _imageZoom = zoom;
  }

  public int getImageWidth()
  {
    BlocsIcon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    // Zoom scales the icon or superclass size and is truncated to int, e.g. zoom 1.5 with width 33
    // gives 49.
    return icon == null ? (int)(_imageZoom * super.getRectWidth()) : (int)(_imageZoom * icon.getIconWidth());
  }

  public int getImageHeight()
  {
    BlocsIcon icon = getBlocsIcon(BlocsIcon.OIconConfiguration.TOOLGRAPH);
    return icon == null ? (int)(_imageZoom * super.getRectHeight()) : (int)(_imageZoom * icon.getIconHeight());
  }

  /**
   * Write content for XML document
   */
  protected void writeAttributXML(IndentWriter out) throws IOException
  {
    super.writeAttributXML(out);
    // Writes the zoom as the imgzoom attribute, which readExternalXML reads back.
    out.write(" imgzoom=\"");
    out.write(String.valueOf(_imageZoom));
    out.write("\"");
  }

  /**
   * Read external XML document for this component
   */
  public void readExternalXML(java.util.Map attList, XMLHelperReader rmlor) throws org.xml.sax.SAXParseException
  {
    double izoom = 0;
    try
    {
      // A missing imgzoom attribute fails in toString and a malformed one fails in parsing; both
      // are reported as a SAXParseException at the reader's locator.
      izoom = Double.parseDouble(attList.get("imgzoom").toString());
    }
    catch( Exception ex )
    {
      throw new SAXParseException("Invalid image zoom", rmlor.getLocator());
    }
    
    // The zoom is stored before the superclass reads the other attributes.
    _imageZoom = izoom;

    super.readExternalXML(attList, rmlor);
  }

  /**
   * Zoom de l'image
   */
  protected double _imageZoom;

  /**
   * Flag on to show background color
   */
  public static final int FLAG_BACKGROUND_COLOR = 8;
}
