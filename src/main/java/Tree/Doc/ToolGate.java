package Tree.Doc;

import Bool.Doc.BooleanManager;
import Bool.Doc.DagVariable;
import Bool.OptionItemResultDisplayForNodes;
import Bool.Res.ResAralia;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.UtilDrawText;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItemResultList;
import Cvt.Util.CvtLong;
import Cvt.Util.DigitsFormater;

import Tree.Cmd.TCmdAddNewSon;
import Tree.Res.RmkIcon16;
import Tree.Res.ToolGateIcon16;
import Tree.TCmdEditGate;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/** Gestion des portes StdGate et renvois
 *
 */
public class ToolGate
  extends ToolNode
{
  public final static String OPTION_KEY = "Gate";

  // Constantes internes par defaut

  public final static int REMARK_WIDTH = 100, REMARK_HEIGHT = 40; // Remarque ou qualifier
  public final static int SYMBOL_WIDTH = 30, SYMBOL_HEIGHT = 30;
  public final static int REPORT_WIDTH = 30, REPORT_HEIGHT = 20;
  public final static int MARGE_HEIGHT = 5;

  int _type; ///< Type de la porte à l'affichage
  public int getType() { return _type; }
  
  public ToolGate()
  {
    this(0);
  }

  public ToolGate(int type)
  {
    super();
    _type = type;
    _rmkTxt = createRmk();
    initialize();
  }

  private UtilDrawText createRmk()
  {
    return new UtilDrawText(new IRecupInfo() {    // Ilot contenant la remarque
      @Override
      public String getInfo()
      {
        Logical l = m_ParentDoc.getMediator().getLogical(ToolGate.this);
        // With no logical, or with the description option off, the remark is empty.
        if (l == null) return "";
        if ( ( (ViewOrToolTipOption) getOption(OPTION_KEY, "Desc")).getValue(false)
           )
          return (String) l.getProperty("@Desc");
        else
          return "";
      }
    });
  }

  // Clonage

  @Override
  public Object clone()
  {
    // The default type 0 is overwritten by copy.
    ToolGate g = new ToolGate();
    g.copy(this);
    return g;
  }

  /** Initilisation du graphisme
   */
  @Override
  public void initialize()
  {
    super.initialize();
    // Initialiser la taille du main
    _x = 0;
    _y = 0;
    // Default size from the constants: 100 wide and 40 + 30 + 5 = 75 high. That puts the source
    // point at (50, 0) and the destination at (50, 75).
    _width = Math.max(REMARK_WIDTH, SYMBOL_WIDTH);
    _height = REMARK_HEIGHT + SYMBOL_HEIGHT;
    _height += MARGE_HEIGHT;
    // Le point source est en haut
    _pointSrc = new Point2D.Double(_x + _width / 2, _y);
    // Le point destination reste en bas
    _pointDst = new Point2D.Double(_x + _width / 2, _y + _height);
  }

  @Override
  public void copy(ToolGraph g)
  {
    super.copy(g);
    // copy expects another ToolGate, since the type is read from it.
    assert (g instanceof ToolGate);
    _type = ( (ToolGate) g)._type;
  }

  // Lecture / Ecriture

  @Override
  public String getXMLType() { return "gate"; }

  // Creation interactive

  /** Debut de la creation graphique : changer la position en fonction de la souris
   *
   * @param ev MouseEvent
   * @param doc Doc
   * @param g Graphics
   */
  @Override
  public void onCreatePress(MouseEvent ev, Document doc, Graphics g)
  {
    super.onCreatePress(ev, doc, g);
    // Only when nothing was hit: the new gate is centred on the cursor using the option sizes.
    if (_selectGraph == null)
    {
      m_ParentDoc = doc;
      int w = Math.max(getRemarkWidth(), getRectWidth());
      int h = getRemarkHeight() + getRectHeight() + getMargeHeight();
      _x = ev.getX() - w / 2;
      _y = ev.getY() - h / 2;
    }
  }

  @Override
  public void onCreateRelease(final MouseEvent ev, Document doc, Graphics g)
  {
    // Si sur rien, creer un nouveau
    if (_selectGraph == null)
      create(doc);
    else if (_selectGraph instanceof ToolGate && ev.isControlDown())
    {
      TCmdAddNewSon command = new TCmdAddNewSon(doc, new ToolGate(getType()));
      List sel = new ArrayList<>();
      sel.add(_selectGraph);
      command.setSelected(sel);
      command.firstdo();
      doc.addCommandUndo(command);
    }
    else
      super.onCreateRelease(ev, doc, g);
  }

  // Proprietes

  /** Indique si les proprietes propres de la porte sont modifiables
   * Redefini par les derives si necessaire
   * @retval true
   */
  @Override
  public boolean isPropertiesModificable()
  {
    return true;
  }

  /** Edition des proprietes
   */
  @Override
  public void setProperties()
  {
    TCmdEditGate changeProperties = new TCmdEditGate(getParentDoc(), this);
    changeProperties.firstdo();
    getParentDoc().addCommandUndo(changeProperties);
  }

  // Edition

  /** isInsideHeat
   * @param ev MouseEvent
   * @return int
   */
  @Override
  public int getHeatPoint(MouseEvent ev)
  {
    oldDy = 0;
    oldDx = 0;

    // Dans le main
    int x = ev.getX(), y = ev.getY();
    if (inside(x, y))
    {
      return 1;
    }

    return -1;
  }

  /** Indiquer que la definition a evolue
   */
  @Override
  protected boolean changeFromRenvoi(int nbrRenvoi)
  {
    // Only a change between zero and one reports alters the layout, since the report arrow is
    // drawn whenever the count is above zero. Any other change in the count skips the recompute
    // and returns false.
    if (nbrRenvoi == 0 && _nbrRenvoi == 1 || nbrRenvoi == 1 && _nbrRenvoi == 0)
    {
      updateRessources(null);
      return true;
    }
    return false;
  }

  // Affichage et calculs

  /** getFontSize
   * La taille de police de la classe vient des options
   * @return double
   */
  protected double getFontSize()
  {
    return ( (Double) getOption(OPTION_KEY, "Size")).doubleValue();
  }

  protected int getRemarkWidth()
  {
    return ( (Long) getOption(OPTION_KEY, "RmkWidth")).intValue();
  }

  protected int getRemarkHeight()
  {
    return ( (Long) getOption(OPTION_KEY, "RmkHeight")).intValue();
  }

  protected int getRectWidth()
  {
    return ( (Long) getOption("Symbol", "Width")).intValue();
  }

  protected int getRectHeight()
  {
    return ( (Long) getOption("Symbol", "Height")).intValue();
  }

  protected int getReportWidth()
  {
    return ( (Long) getOption("Report", "Width")).intValue();
  }

  protected int getReportHeight()
  {
    return ( (Long) getOption("Report", "Height")).intValue();
  }

  protected int getMargeHeight()
  {
    return ( (Long) getOption("Marge", "Height")).intValue();
  }

  //
  // Calcul des dimensions
  //
  UtilDrawText _rmkTxt = null; // Remarque ou qualifier
  Rectangle2D _symR = new Rectangle2D.Double(); // Rectangle du symbole

  int _rmkW, _rmkH;

  /** Direct calcul des ressources graphiques :
   * Attention, cela doit etre conforme avec doDraw
   *
   * @param g Graphics
   */
  @Override
  public void updateRessources(Graphics g)
  {
    Logical lgc = m_ParentDoc.getMediator().getLogical(this);
    if (lgc == null) return;

    // Recuperer le type de la porte
    _type = (int) ( (CvtLong) lgc.getProperty("Type")).Long();
    // The remark text is recreated here if it is missing, so the layout below can always use it.
    if(_rmkTxt == null)
      _rmkTxt = createRmk();
    // Rectangle remarque (le type 4 n'a que le symbole)
    if (_type == LogGate.NEG)
    {
      _rmkW = 0;
      _rmkH = 0;
      _width=0;
      _height=0;
      _symR.setFrame(_x, _y, getRectWidth(), getRectHeight());
    }
    else
    {
      _width = _rmkW = getRemarkWidth();
      _height = _rmkH = getRemarkHeight();
      _height += getMargeHeight();
      // The symbol is centred under the remark, below the margin. With a 100 x 40 remark, a 5
      // margin and a 30 x 30 symbol, it sits at (x + 35, y + 45) and the height becomes 75.
      _symR.setFrame(_x + _width / 2 - getRectWidth() / 2, _y + _height, getRectWidth(), getRectHeight());
    }

    // Le rectangle du symbole grandit la boite du main
    _width = Math.max(_width, _symR.getWidth());
    _height += _symR.getHeight();

    // Mettre a jour le rectangle pour le dessin par les liens
    if (_type == LogGate.NEG)
      m_alignBounds.setRect(_x, _y, _symR.getWidth(), _symR.getHeight());
    else
      m_alignBounds.setRect(_x, _y, _rmkW, _rmkH);

    _rmkTxt.setBorder(1);
    _rmkTxt.setInterLine(0);
    _rmkTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
    _drawTxt.setBorder(1);
    _drawTxt.setInterLine(1);
    // Prioritaire: dessin des textes
    Graphics own = null;
    if (g == null)
      g = own = getParentDoc().getAppl().getView().getGraphics();
    if (g != null)
    {
      g.setFont(FontManager.addFont( (int) Math.round(getFontSize())-1, Font.ITALIC));
      if (((ViewOrToolTipOption) getOption(OPTION_KEY, "Desc")).getValue(false) )
      {
        String remarque=lgc.getProperty("Desc").toString();
        // The description is wrapped into the remark box less 8 pixels in each direction, which
        // leaves 4 pixels on every side once centred. The result is stored in "@Desc", which is
        // what the remark text reads back.
        lgc.setProperty("@Desc",_rmkTxt.computeTxtReturn(g,remarque,getRemarkWidth()-8, getRemarkHeight()-8));
      }
      else
        lgc.setProperty("@Desc","");
      
      _drawTxt.computeDimension(g);
    }
    if (own != null) own.dispose();
    _rmkTxt.setCoord(_x + _rmkW / 2 - _rmkTxt.getWidth() / 2, _y + _rmkH / 2 - _rmkTxt.getHeight() / 2);

    // Calculer la taille et le centrage du texte
    double y;
    // The label goes 4 pixels to the right of the symbol. It is centred vertically when the symbol
    // is taller; otherwise it starts just under the remark.
    if (_symR.getHeight() > _drawTxt.getHeight()) // Centrer
      y = _symR.getY() + _symR.getHeight() / 2 - _drawTxt.getHeight() / 2;
    else
      y = _y + getRemarkHeight()+1;
    _drawTxt.setCoord(_symR.getX() + _symR.getWidth() + 4, y);

    _width = (int) Math.max(_width, _symR.getX() - _x + _symR.getWidth() + 4 + _drawTxt.getWidth());
    // When the label hangs below the symbol, the gate height grows by the overhang.
    double dy = _drawTxt.getY() + _drawTxt.getHeight() - _symR.getY() - _symR.getHeight();
    if (dy > 0)
      _height += dy;

    // Rectangle de selection
    if (_type != LogGate.NEG && _nbrRenvoi > 0)
      _width = Math.max(_width, _rmkW + getReportWidth());
    // Centred remark text taller than its box starts above _y. In that case the selection box is
    // extended upward to cover it.
    if (_rmkTxt.getY() < _y)
      _boundsSelect.setRect(_x - getWidthHeatPoint() / 2, (int) _rmkTxt.getY() - getWidthHeatPoint() / 2,
                            _width + getWidthHeatPoint(), Math.max(_height + _y - (int) _rmkTxt.getY(), (int) _rmkTxt.
                                                                   getHeight()) + getWidthHeatPoint());
    else
      _boundsSelect.setRect(_x - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2,
                          _width + getWidthHeatPoint(), _height + getWidthHeatPoint());

    refreshHeatPoint();

    // Indiquer la mise-à-jour
    notifyObservers(1);
  }

  Point2D _pointIf = new Point2D.Double(), _pointThen = new Point2D.Double(), _pointElse = new Point2D.Double();

  /** Mise à jour des points de réunion avec les liens entrants et sortants
   * Les liens doivent être remis à jour
   */
  @Override
  public void refreshHeatPoint()
  {
    // Calcul du point normal de départ
    super.refreshHeatPoint();
    
    // Le point source est en haut, le point de destination de trouve en bas
    if (_pointSrc == null) _pointSrc = new Point2D.Double();
    if (_type == LogGate.NEG)
      _pointSrc.setLocation(_x + _symR.getWidth() / 2, _y);
    else
      _pointSrc.setLocation(_x + m_alignBounds.getWidth() / 2, _y);

    if (_pointDst == null) _pointDst = new Point2D.Double();
    _pointDst.setLocation(_symR.getX() + _symR.getWidth() / 2, _symR.getY() + _symR.getHeight());
    if(_type==LogGate.ITE)
    {
      // IF-Then-Else gates have three entry points. IF is at the symbol centre, and THEN and ELSE
      // sit on the bottom edge at one quarter and three quarters of the width. With a 30 wide
      // symbol at x, that is x + 7.5 and x + 22.5.
      _pointIf.setLocation(_symR.getCenterX(), _symR.getCenterY());
      _pointThen.setLocation(_symR.getX() + _symR.getWidth() *1.0/4, _symR.getY() + _symR.getHeight());
      _pointElse.setLocation(_symR.getX() + _symR.getWidth() *3.0/4, _symR.getY() + _symR.getHeight());
    }
  }

  // Preparation pour la sortie graphique
  
  /** Retourner l'information courrante de la porte
   *
   * @retval information courante sur la porte
   */
  @Override
  public String getInfo()
  {
    return getInfo(false);
  }

  /** Information sur la porte dynamique (tip text)
   *
   * @param e MouseEvent
   * @retval Chaine tip text
   */
  @Override
  public String getToolTip(MouseEvent e)
  {
    return getInfo(true);
  }

  public String getInfo(boolean tip)
  {
    StringBuffer si = new StringBuffer(64);

    Logical eq = getParentDoc().getMediator().getLogical(this);
    if (eq == null)
      return "Internal Error : no find logical information";
    // Nom
    if (((ViewOrToolTipOption) getOption(OPTION_KEY, "Name")).getValue(tip))
    {
      String suffixe=eq.getExport();
      if(suffixe.length() > 0)
      {
        si.append(suffixe);
        si.append("\n");
      }
    }

    // K/N
    long type = eq.getLongProperty("Type");
    // The K/N text is always shown for type 9, and for type 2 only when the option is on. It also
    // needs more than one predecessor, giving text like "2/3" or, for type 9, "2,3/4".
    if(      (((ViewOrToolTipOption) getOption(OPTION_KEY, "KofN")).getValue(tip) 
             && type == LogGate.KOFN)
          || type == LogGate.CARD)
    {
      int nb= ((LogGate) eq).getCountPrev();
      if (nb > 1)
      {
        si.append(eq.getProperty("KofN"));
        if(type==LogGate.CARD)
        {
          si.append(",");
          si.append(eq.getProperty("AtMost"));
        }
        si.append("/");
        si.append(nb);
        si.append("\n");
      }
    }
    // la description
    if (tip && ( (ViewOrToolTipOption) getOption(OPTION_KEY, "Desc")).getValue(true)
       )
    {
      si.append(eq.getProperty("Desc").toString());
      si.append("\n");
    }
    // Les attributs additionnels
    ScriptItemResultList ritem=(ScriptItemResultList) getOption(OPTION_KEY, "AddInfoObject");
    if(ritem != null && ritem.size() > 0)
    {
      OptionItemResultDisplayForNodes.evaluateResult(ritem, ((DagVariable) eq).getVariableName(), si);
      si.append("\n");
    }
    // Le mode si different du comportement par defaut
    ComputeBehavior behavior = (ComputeBehavior) eq.getProperty("Behavior");
    // The behaviour is listed only when it differs from the default.
    if (behavior != ComputeBehavior.DEFAULT)
    {
      si.append(behavior.toString());
      si.append("\n");
    }
    // La liste des renvois
    if (((ViewOrToolTipOption) getOption(OPTION_KEY, "ReportLoc")).getValue(tip)
       )
    {
      int nb = 0;
      for( NodeObserver o : _observers)
        if (o instanceof TReportGate)
          nb++;
      if (nb > 0) // Au moins un renvoi
      {
        int i = 0;
        for( NodeObserver o : _observers)
          if (o instanceof TReportGate)
          {
            // The index is computed in integer arithmetic. With 4 reports, (4 + 1) / 2 = 2, so the
            // third page name starts a new line and the others are separated by commas. A single
            // report gives 1, which is never reached, so it stays on one line.
            if (i == Math.ceil( (nb + 1) / 2)) // Le renvoi central
              si.append("\n");
            else if (i != 0)
              si.append(", ");
            si.append( ( (TReportGate) o).getParentPage().getName());
            i++;
          }
        si.append("\n");
      }
    }
    // Initiateur
    if (eq.getBoolProperty("Initiator") )
    {
      si.append( ResAralia.getString("MENU_TOOLS_INITIATOR"));
      si.append("\n");
    }
    // Cible (cut-off)
    if (((ViewOrToolTipOption) getOption(OPTION_KEY, "TargetValue")).getValue(tip))
    {
      Double valeur = eq.getFloatProperty("TgtValue");
      // A target value is shown only when it is a number and strictly positive.
      if ( !valeur.isNaN() && valeur > 0)
      {
        si.append(ResCvt.getString("DLG_TARGET_VALUE"));
        si.append("=");
        si.append( ( (DigitsFormater) getParentDoc().getDocOptions().getProperty("Digits", "Format")).format(valeur));
        si.append("\n");
      }
    }
    return si.toString();
  }

  //
  // Dessin
  //

  protected static final int COLOR_BLOC_VIEW = 1, COLOR_BLOC_BACK = 10, COLOR_BLOC_LINE = 20, COLOR_BLOC_TEXT = 30,
    COLOR_REF_BACK = 31, COLOR_REF_TEXT = 32;
  protected static final int COLOR_INHIBITED = 40, COLOR_BYPASS = 50;
  protected static final Color REF_COLOR = new Color(128, 128, 128);

  protected Color getColor(int numColor)
  {
    switch (numColor)
    {
      case COLOR_BLOC_VIEW:
      case COLOR_BLOC_BACK:
      case COLOR_REF_TEXT:
        return Color.white;
      case COLOR_REF_BACK:
        return REF_COLOR;
      case COLOR_BLOC_LINE:
      case COLOR_BLOC_TEXT:
        return Color.black;
      case COLOR_INHIBITED:
        return Color.red;
      case COLOR_BYPASS:
        return Color.green;
    }
    // Unknown colour numbers fall back to black.
    return Color.black; // Valeur inconnue
  }

  private void doDraw(Graphics2D g, Logical eq, boolean selected, boolean inVisu)
  {
    ComputeBehavior behavior = (ComputeBehavior) eq.getProperty("Behavior");
    Color logicalColor = null; // Couleur logique pour le fond
    // The background colour follows the forced behaviour: red when forced false, green when forced
    // true, and the normal block colour otherwise.
    switch (behavior)
    {
      case FALSE:
        logicalColor = getColor(COLOR_INHIBITED);
        break; // Très rouge
      case TRUE:
        logicalColor = getColor(COLOR_BYPASS);
        break; // Très vert
      case DEFAULT:
      default:
        logicalColor = getColor(COLOR_BLOC_BACK);
        break;
    }
    // When printing, the label background is always white.
    Color colorView= (g instanceof PrintGraphics) ? Color.white : getColor(COLOR_BLOC_VIEW);
    Color colorBack = null, lineColor;
    if (eq.getBoolProperty("Initiator"))
      lineColor = BooleanManager.COLOR_INITIATOR;
    else
      lineColor = getColor(COLOR_BLOC_LINE);
    Color textiColor = getColor(COLOR_BLOC_TEXT);
    Color textColor=getColor(COLOR_BLOC_TEXT);

    // Couleurs normales
    int taille = (int) getFontSize()-1;

    g.setFont(FontManager.addFont(taille));

    if(_type != LogGate.NEG)
    {
	   // Remarque avec fond gris et bord
	    g.setColor(logicalColor);
	    // The background is filled first, then the text, then the border, so the border stays on
	    // top of both.
	    g.fill(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH)); // Le fond
	    _rmkTxt.draw(g, null, textColor); // Dessiner le cadre et le texte
	    g.setColor(lineColor);
	    g.draw(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH)); // Le tour

	    // Dessiner une fleche avec fond gris et bord
	    if (_nbrRenvoi > 0)
	    {
	      Polygon pol = new Polygon();
	      int x, y, w, h, xx;
	      // The arrow starts at the right edge of the remark, at mid height. Its shaft is one
	      // third of the report width and the head takes the rest; with 30 x 20, the shaft is 10
	      // long and the head spans ±10 over 20 pixels.
	      x = (int) (_x + _rmkW);
	      y = (int) (_y + _rmkH / 2);
	      w = getReportWidth();
	      h = getReportHeight() / 2;
	      xx = x + w / 3;
	      pol.addPoint(x, y);
	      pol.addPoint(xx, y);
	      pol.addPoint(xx, y - h);
	      pol.addPoint(x + w, y);
	      pol.addPoint(xx, y + h);
	      pol.addPoint(xx, y);

	      g.setColor(logicalColor);
	      g.fillPolygon(pol);
	      g.setColor(lineColor);
	      g.drawPolygon(pol);
	    }

	    // Dessin du lien interne
	    g.draw(new Line2D.Double(_x + _rmkW / 2, _y + _rmkH, _symR.getX() + _symR.getWidth() / 2, _symR.getY()));
  	}
  
    // Texte affiche dans le symbole (K/N)
    StringBuffer sb = new StringBuffer();
    if(_type==LogGate.KOFN)
      sb.append(eq.getProperty("KofN").toString());
    else if(_type==LogGate.CARD)
    {
      sb.append(eq.getProperty("KofN").toString());
      sb.append(",");
      sb.append(eq.getProperty("AtMost").toString());
    }
    drawSymbol(g, _symR, _type, sb.toString(), logicalColor, lineColor, textiColor);

    if (!(g instanceof PrintGraphics))
    {
      // Bord pour la boite de selection
      if (selected)
        drawSelect(g);
    }
    // Dessiner le texte
    _drawTxt.draw(g, colorView,textiColor);
  }

  /**
   * Dessiner la porte : le dessin doit être conforme à ce qui a été calculé
   * Cette fonction fait le boulot général puis transfère sur doDraw(Graphics2D, Logical, ...) le travail le plus fin
   * @param g Graphics : objet graphique
   * @param inVisu boolean : Indique le mode affichage
   * @param selected boolean  true si sélection active
   */
  @Override
  public final void doDraw(Graphics2D g, boolean selected, boolean inVisu)
  {
   // Vérification rapide des options de dessin
    VerifyOptions(g);

    Mediator mediator=getParentDoc().getMediator();
    Logical eq=mediator.getLogical(this);
    if (eq == null) return;
    doDraw(g,eq,selected, inVisu);
  }

  /** Dessiner un symbole à lintérieur d'un rectangle
   *
   * @param g Graphics2D
   * @param r Rectangle
   * @param type int
   * @param prm String
   * @param backColor Couleur
   * @param lineColor Couleur
   * @param textColor Couleur du texte
   */
  public static void drawSymbol(Graphics2D g, Rectangle2D r, int type, String prm, final Color backColor,
                   final Color lineColor, final Color textColor)
  {
      Ellipse2D.Double e;
      // Dessiner le rond optionnel en haut du symbole
      if( type==LogGate.NAND || type==LogGate.NOR)
      {
        double h=r.getHeight()/5;
        e=new Ellipse2D.Double(r.getCenterX()-h/2, r.getY(), h,h);
        // A null background colour draws only the outlines.
        if(backColor!=null)
        {
          g.setColor(backColor);
          g.fill(e);
        }
        g.setColor(lineColor);
        g.draw(e);
        // Enlever la partie haute de la zone de travail
        r=new Rectangle2D.Double(r.getX(),r.getY()+h,r.getWidth(),r.getHeight()-h);
      }

      // Dessiner la porte en fonction de son type
      switch(type)
      {
        case LogGate.OR:
        case LogGate.XOR:
        case LogGate.NOR:
            {
        	  Arc2D a1=new Arc2D.Double(),a2;
        	  // This offset lifts both arcs so they meet at the top centre of the box. For a 30
        	  // high symbol, h = 30 * (1 - cos 30°) ≈ 4.02, and the 120° point of the first arc
        	  // lands exactly on r.getY().
        	  double h=r.getHeight()*(1-Math.cos(Math.toRadians(30)));

        	  // Each arc is a 60° slice of an ellipse twice the box size. a1 is the left flank
        	  // (120° to 180°) and a2 the right flank (0° to 60°).
        	  a1.setArc(r.getX(), r.getY()-h, r.getWidth()*2, r.getHeight()*2, 120, 60,
                           Arc2D.OPEN);
              a2 = new Arc2D.Double();
              a2.setArc(r.getX()-r.getWidth(), r.getY()-h, r.getWidth()*2, r.getHeight()*2, 0, 60, Arc2D.OPEN);

              // ddx is the height of the straight-sided base strip, one sixth of the symbol
              // height. That is 5 pixels for a 30 high symbol.
              final double ddx=r.getHeight()/6;
              if(backColor != null)
              {
				g.setColor(backColor);
				g.fill(a1);
				g.fill(a2);

				// Dessiner un rectangle avec des bords verticaux
				g.fill(new Rectangle2D.Double(r.getX(),r.getY()+r.getHeight()-ddx,r.getWidth(),ddx));
              }
      		  // Le contour
              g.setColor(lineColor);
      		  g.draw(a1);
      		  g.draw(a2);

      		  a2 = new Arc2D.Double();
              a2.setArc(r.getX()-r.getWidth()/2, r.getY()+r.getHeight()-ddx, r.getWidth()*2,
            		  			     r.getHeight()*2, 60, 60, Arc2D.OPEN);
              g.draw(a2);
              if(type==LogGate.XOR)
              {
				a2.setArc(r.getX()-r.getWidth()/2, r.getY()+r.getHeight()-1.8*ddx, r.getWidth()*2,
	            		  			     r.getHeight()*2, 60, 60, Arc2D.OPEN);
				g.draw(a2);
              }

              g.draw(new Line2D.Double(r.getX(), r.getY()+r.getHeight()-ddx,
                                r.getX(), r.getY()+r.getHeight()));
              g.draw(new Line2D.Double(r.getX()+r.getWidth(), r.getY()+r.getHeight()-ddx,
                                       r.getX()+r.getWidth(), r.getY()+r.getHeight()));
              g.draw(new Line2D.Double(r.getX()+r.getWidth()/2, r.getY()+r.getHeight()-ddx,
                                       r.getX()+r.getWidth()/2, r.getY()+r.getHeight()));

              // The inner cross (and the circle for type 5) is only drawn when the symbol is at
              // least 16 wide, so small symbols keep just the outline.
              if(r.getWidth()>=16)
              {
            	  g.draw(new Line2D.Double(r.getCenterX(), r.getCenterY()-r.getWidth() / 8,
                         r.getCenterX(), r.getCenterY()+r.getWidth() / 8));
            	  g.draw(new Line2D.Double(r.getCenterX()-r.getWidth() / 8, r.getCenterY(),
                                     r.getCenterX() + r.getWidth() / 8, r.getCenterY()));
            	  if(type==LogGate.XOR)
            		  g.draw(new Ellipse2D.Double(r.getX()+ r.getHeight() / 2 - r.getWidth()/8,r.getY() + r.getWidth() / 2 -
                              r.getWidth() / 8, r.getWidth()*2 / 8, r.getWidth()*2/8));
              }
            }
            break;
        case LogGate.AND:
        case LogGate.NAND:
            {
              Rectangle2D rbas=new Rectangle2D.Double(r.getX(), r.getCenterY(), r.getWidth(), r.getHeight()/2);
              if(backColor != null)
              {
                g.setColor(backColor);
                g.fill(rbas);
              }
              // Rond en solde
              Arc2D rh=new Arc2D.Double();
              rh.setArc(r, 0,180,Arc2D.CHORD);
              if(backColor != null)
                g.fill(rh);
              // Dessin final
              g.setColor(lineColor);
              g.draw(new Line2D.Double(rbas.getX(), rbas.getY(), rbas.getX(), rbas.getMaxY()));
              g.draw(new Line2D.Double(rbas.getX(), rbas.getMaxY(), rbas.getMaxX(), rbas.getMaxY()));
              g.draw(new Line2D.Double(rbas.getMaxX(), rbas.getMaxY(), rbas.getMaxX(), rbas.getY()));
              rh.setArcType(Arc2D.OPEN);
              g.draw(rh);

              // The central dot is filled with the line colour set just above.
              g.fill(new Ellipse2D.Double(r.getX()+r.getWidth()*2/5, r.getY()+r.getHeight()*3/5-r.getWidth()/10, r.getWidth()/5, (int)r.getWidth()/5));
            }
            break;
        case LogGate.KOFN:
        case LogGate.CARD:
            {
              final Rectangle2D.Double rect=new Rectangle2D.Double(r.getX(), r.getCenterY(), r.getWidth(), r.getHeight()/2);
              Arc2D rh=new Arc2D.Double();
              rh.setArc(r, 0,180,Arc2D.CHORD);
              // Colorier avec le fond
              if(backColor != null)
              {
                g.setColor(backColor);
                g.fill(rect);
                g.fill(rh);
              }
              // Cadre final
              g.setColor(lineColor);
              rh.setArcType(Arc2D.OPEN);
              g.draw(rh);
              g.draw(new Line2D.Double(r.getX(), r.getCenterY(), r.getX(), r.getMaxY()));
              g.draw(new Line2D.Double(r.getX(), r.getMaxY(), r.getMaxX(), r.getMaxY()));
              g.draw(new Line2D.Double(r.getMaxX(), r.getMaxY(), r.getMaxX(), r.getCenterY()));
              // Rajouter le trait bas
              g.draw(new Line2D.Double(r.getX(), r.getY()+r.getHeight()*9/10, r.getMaxX(), r.getY()+r.getHeight()*9/10));
              // Le texte centre dans le symbole
              g.setColor(textColor);
              // The text is centred horizontally. Its baseline is placed from the font height and
              // font size so that it sits near the vertical middle.
              g.drawString(prm, (float) (r.getX() + (r.getWidth() - g.getFontMetrics().stringWidth(prm)) / 2),
                    (float) (r.getY()+(r.getHeight()-g.getFontMetrics().getHeight())/2+g.getFont().getSize()));
            }
            break;
        case LogGate.RMK:
            g.setColor(lineColor);
            g.draw(new Line2D.Double(r.getX()+r.getWidth()/2, r.getY(),
                               r.getX()+r.getWidth()/2, r.getY()+r.getHeight()));
            break;
        case LogGate.NEG:
            g.setColor(lineColor);
            g.draw(new Line2D.Double(r.getX()+r.getWidth()/2, r.getY(),
                               r.getX()+r.getWidth()/2, r.getY()+r.getHeight()));

            // Dessiner l'étiquette
            Ellipse2D.Double e2=new Ellipse2D.Double(r.getX()+r.getWidth()/2-r.getWidth()/6, r.getY()+r.getHeight()/2-r.getWidth()/6,
                                            r.getWidth()/3, r.getWidth()/3);
            if(backColor != null)
            {
        	  g.setColor(backColor);
        	  g.fill(e2);
            }

            g.setColor(lineColor);
            g.draw(e2);
            break;
        case LogGate.ITE: // Représenter la porte IF-Then-Else par un cadre vertical en bas
            {
            Path2D. Double tr=new Path2D. Double();
        	// Passing true to append joins each segment to the previous one. The three segments
        	// plus closePath form a six-sided outline.
        	tr.append(new Line2D.Double(r.getX(), r.getY()+0.75*r.getHeight(),
                                                r.getX(), r.getY()+0.25*r.getHeight()),true);
        	tr.append(new  Line2D.Double(r.getCenterX(), r.getY(),
        				     r.getMaxX(), r.getY()+0.25*r.getHeight()),true);
        	tr.append(new  Line2D.Double(r.getMaxX(), r.getY()+0.75*r.getHeight(),
    				     		r.getCenterX(), r.getMaxY()),true);
            tr.closePath();

            if(backColor != null)
            {
              g.setColor(backColor);
              g.fill(tr);
            }

    	    g.setColor(lineColor);
    	    g.draw(tr);
            // This bottom stub spans the quarter to three-quarter points, so it matches where
            // _pointThen and _pointElse are placed in refreshHeatPoint.
            g.draw(new Line2D.Double(r.getX()+r.getWidth()*1/4, r.getMaxY(), r.getX()+r.getWidth()*3/4, r.getMaxY()));

            }
            break;
      }
  }

  /** Calculer le point de départ du lien en concordance avec l'arbre logique
   * @param link ToolLink
   * @param curPt Point de référence pout le départ
   * @return Point continu ou discontinu avec l'objet
   */
  @Override
  public Point2D getRealPtDst(ToolLink link, Point2D curPt) {
    // A link whose source maps to the IF, THEN or ELSE node of the logical gate ends on the
    // matching point. Any other link, or a gate with no logical, uses the bottom point.
    if(_type == LogGate.ITE)
    {
      // Recuperer l'elementLogical du If/Then/Else
      Mediator m=getParentDoc().getMediator();
      LogGate eta= (LogGate) m.getLogical(this);
      if(eta==null)
        return _pointDst;

      // S'il s'agit de la partie IF, THEN ou ELSE, renvoyer le point correspondant
      Logical el_lien=m.getLogical(link.getSource().getSource());
      if( el_lien == eta.getIfNode())
        return _pointIf;
      if( el_lien== eta.getThenNode())
        return _pointThen;
      if( el_lien== eta.getElseNode())
        return _pointElse;
      return _pointDst;
    }
    return super.getRealPtDst(link, curPt);
  }

  /** Lorsque un objet derive est attache :
   * - mettre à jour l'objet
   *
   * @param observer NodeObserver
   * @param ifrom boolean
   */
  @Override
  public void attach(NodeObserver observer, boolean ifrom)  {
    super.attach(observer, ifrom);
    // Only an attach with ifrom set triggers a new layout, while a detach always does one.
    if(ifrom)
      updateRessources(null);
    }

  /** Lorsque un object derive est detache :
   * - mettre à jour l'objet
   *
   * @param observer NodeObserver
   */
  @Override
  public void detach(NodeObserver observer) {
    super.detach(observer);
    updateRessources(null);
  }

  /**
   * Icons are cached per type and shared by all gates.
   */
  private static Map<Integer,Icon> _iconMap=new HashMap<Integer,Icon>();

  public static Icon getIcon(int type)
  {
    Icon icon = _iconMap.get(type);
    if (icon == null)
    {
      // Type 3 uses the remark icon instead of a gate icon.
      if (type == LogGate.RMK)
        icon = new RmkIcon16();
      else
        icon = new ToolGateIcon16(type);
      _iconMap.put(type, icon);
    }
    return icon;
  }

  /** getIcon
   */
  @Override
  public Icon getDisplayedIcon()
  {
    Mediator courant=getParentDoc().getMediator();
    Logical lgc=courant.getLogical(this);
    // A gate with no logical has no icon.
    if(lgc == null) return null;

    return getIcon( ( (CvtLong) lgc.getProperty("Type")).Int());
  }

}
