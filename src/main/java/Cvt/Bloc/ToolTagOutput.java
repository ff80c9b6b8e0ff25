/*
 * Lays out and draws an output tag on top of ToolConnect. Outside a ToolGlueGroup it is a block
 * arrow with a label below; inside a group it is a diamond showing only the ID. updateRessources
 * follows the same layout pass as ToolTagInput but always measures the label. The link to the
 * input side runs through observers: getToolTagInput returns the first observing ToolTagInput, and
 * canBeDeleted refuses deletion while any observing input is glued to a group that is not also
 * being deleted. Inside a group, forward traversal goes to the group's tool node.
 */
package Cvt.Bloc;

import Cvt.FontManager;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

// Classe
public abstract class ToolTagOutput  extends ToolConnect
{
   /**
    * Base sizes before zoom. updateRessources multiplies them by getZoomElement, so 30x18 at zoom
    * 1.5 becomes 45x27.
    */
   public final static int WIDTH_IN_GLUE = 21;
   public final static int HEIGHT_IN_GLUE = 12;
   public final static int WIDTH_OUT_GLUE = 30;
   public final static int HEIGHT_OUT_GLUE = 18;

   // Coté du rectangle
   protected int getRectWidth() { return isInGlueGroup() ? WIDTH_IN_GLUE : WIDTH_OUT_GLUE; }
   protected int getRectHeight() { return isInGlueGroup() ? HEIGHT_IN_GLUE : HEIGHT_OUT_GLUE; }

   // Mode de dessin
   @Override
   public int getDraw() { return 1; }

   // Constructeur
   public ToolTagOutput()
   {
      // Builds the default geometry at construction, in the same way as the input tag.
      initialize();
   }

   // Retourne le type de ressources
   public String getXMLType()    {  return "tagout"; }

   // Cree la fleche
   protected void createArrow(double nWidth, double nHeight)
   {
       _arrow = new Path2D.Double();

       // The group shape is the same diamond as the input tag's. Otherwise it is an arrow: for
       // 30x18, the shaft spans y=6 to 12 up to x=10, and the head widens to the full height and
       // ends at (30,9).
       if(isInGlueGroup())
       {
          // La fleche
          _arrow.moveTo(0, nHeight/2);
          _arrow.lineTo(nWidth/2, 0);
          _arrow.lineTo(nWidth, nHeight/2);
          _arrow.lineTo(nWidth/2, nHeight);
          _arrow.lineTo(0, nHeight/2);
       }
       else
       {
          // La fleche
          _arrow.moveTo(0, nHeight/3);
          _arrow.lineTo(nWidth/3, nHeight/3);
          _arrow.lineTo(nWidth/3, 0);
          _arrow.lineTo(nWidth, nHeight/2);
          _arrow.lineTo(nWidth/3, nHeight);
          _arrow.lineTo(nWidth/3, nHeight*2/3);
          _arrow.lineTo(0, nHeight*2/3);
       }

       _arrow.closePath();
   }

   // Indique si les proprietes sont modifiable
   public boolean isPropertiesModificable() { return true; }

   // dessin de lelement
   @Override
   protected void doDraw(Graphics2D g, Logical logical, boolean bSelect, boolean bFocus)
   {
      Font old = g.getFont();
      // Inside a group the diamond is painted here. Outside a group, ToolConnect's drawing is used
      // and then the ID is written over it.
      if(isInGlueGroup())
      {
          // Cadre
          int iIndex = computeModifColor(logical);

          // Colour indices are offset by computeModifColor: fill comes from 10+ and the line from
          // 20+. The background is index 1, or white when printing.
          Color fill = getColor(10+iIndex);
          Color bkgound = g instanceof PrintGraphics ? Color.white : getColor(1);
          Color line = getColor(20+iIndex);

          g.setPaint(new GradientPaint((float)_x, (float)_y, fill, (float)(_x+m_alignBounds.getWidth()+1), (float)_y, bkgound));

          // Fleche
          g.fill(_arrow);

          // Border pour le dessin
          Stroke brut =g.getStroke();
          g.setStroke(new BasicStroke(1.01F));
          g.setColor(line);
          g.draw(_arrow);
          g.setStroke(brut);

          // Nom
          g.setFont(FontManager.addFont((int)getFontSize() - 2));
          String ID = logical.getProperty("ID").toString();
          // Centres the ID in the box. For a box height of 12, a font height of 10 and a size of
          // 8, the baseline is _y+9.
          g.drawString(ID, (float)(_x+(m_alignBounds.getWidth()-g.getFontMetrics().stringWidth(ID))/2), (float)(_y+(m_alignBounds.getHeight()-g.getFontMetrics().getHeight())/2 + g.getFont().getSize()));
      }
      else
      {
          // Dessine le bloc
          super.doDraw(g, logical, bSelect, bFocus);

          // Nom
          g.setFont(FontManager.addFont((int)getFontSize() - 1));
          String  ID = logical.getProperty("ID").toString();
          // Same centring as in the group case, but with a font one point larger.
          g.drawString(ID, (float)(_x+(m_alignBounds.getWidth()-g.getFontMetrics().stringWidth(ID))/2), (float)(_y+(m_alignBounds.getHeight()-g.getFontMetrics().getHeight())/2 + g.getFont().getSize()));
      }

      // The caller's font is restored after either branch.
      g.setFont(old);
   }

   // retourne s'il est dans le groupe
   private boolean isInGlueGroup()
   {
       return getGlue()!=null && (getGlue() instanceof ToolGlueGroup);
   }

   // Retourne s'il n'y a pas de connection
   @Override
   public boolean canBeDeleted(List<ToolGlue> listeColle, StringBuffer sError)
   {
       // Verifie l'interdependance des entrees
       List<?> listeObs = getObservers();
       // Checked before the base rule. Only observers that are ToolTagInput count, and the first
       // one glued to a group missing from listeColle stops deletion with a message.
       for(int i=0; i<listeObs.size(); i++)
       {
          NodeObserver obs = (NodeObserver)listeObs.get(i);
          if ((obs instanceof ToolTagInput))
          {
             ToolTagInput tt = (ToolTagInput)obs;
             if (tt.isInGlueGroup() && !listeColle.contains(tt.getGlue()))
             {
                sError.append(ResCvt.getString("DLG_MSG_GLUE_GRP_DELETE_SUBSYS_CONNECT"));
                return false;
             }
          }
       }

       // Methode de base
       return super.canBeDeleted(listeColle, sError);
   }

   // recupere l'entre associe
   public ToolTagInput getToolTagInput()
   {
       // Recherche du toolEntre
       List<?> listeObs = getObservers();
       // Returns the first observing input, or null when there is none. Any further inputs are
       // ignored.
       for(int i=0; i<listeObs.size(); i++)
       {
          NodeObserver obs = (NodeObserver)listeObs.get(i);
          if (obs instanceof ToolTagInput) return (ToolTagInput)obs;
       }

       // Rien
       return null;
   }

   // indique l'icone
   private static Icon _iconImg;
   public Icon getDisplayedIcon()
   {
      // Loaded once and shared by every output tag.
      if(_iconImg==null) _iconImg = ResIcon.getIcon("icon-output.gif");
      return _iconImg;
   }

   // Reevalue la position de l'entree
   @Override
   public void updateRessources(Graphics g)
   {
       // Cree la zone de selection
       m_alignBounds.setRect(_x, _y, getRectWidth()*getZoomElement(), getRectHeight()*getZoomElement());

       // Starts from the zoomed box, and the label then extends the size below it.
       _width = m_alignBounds.getWidth();
       _height = m_alignBounds.getHeight();

       // Fleche
       createArrow(_width,_height);
       _arrow.transform(AffineTransform.getTranslateInstance(_x, _y));

       // Unlike the input tag, the label is measured in both modes, with a font one point smaller
       // inside a group.
       _drawTxt.setBorder(1);
       _drawTxt.setInterLine(1);

       Graphics own = null;
       // With no Graphics supplied, one is borrowed from the view and disposed of; if the view has
       // none, the label keeps its earlier dimensions.
       if(g==null) g = own = getParentDoc().getAppl().getView().getGraphics();
       if(g!=null)
       {
           // Police
           if(!isInGlueGroup()) g.setFont(FontManager.addFont((int)getFontSize()-1));
           else  g.setFont(FontManager.addFont((int)getFontSize()-2));

           // modifie la taille
           _drawTxt.computeDimension(g);
       }
       if(own!=null) own.dispose();

       // Nom
       int len = (int)_drawTxt.getWidth();
       // The label is centred 3 pixels under the box. The width takes the wider of label and box,
       // and the height adds the label and the gap.
       _drawTxt.setCoord(_x+(m_alignBounds.getWidth()-len)/2, _y+m_alignBounds.getHeight()+3);

       // indique la taille du rectangle
       _width = (int)Math.max(_drawTxt.getWidth(), _width);
       _height +=_drawTxt.getHeight()+3;

       // Caclul de l'X minimal
       int x_label = (int)Math.min(_drawTxt.getX(), _x);

       // Definit le rectangle de selection
       _boundsSelect.setRect(x_label-getWidthHeatPoint()/2, _y-getWidthHeatPoint()/2, _width+getWidthHeatPoint(), _height+getWidthHeatPoint());
       // Connection points are updated from the new box before observers get NOTIFY_MOVE.
       refreshHeatPoint();

       // Transmet aux observeurs
       notifyObservers(NOTIFY_MOVE);
   }

   // Rafraichis la position du heatpoint
   @Override
   public void refreshHeatPoint()
   {
       super.refreshHeatPoint();
       // The points are created if missing and lie on the box's centre line: the source at the
       // right edge, the destination at _x.
       if(_pointSrc == null) _pointSrc = new Point2D.Double();
       _pointSrc.setLocation(m_alignBounds.getMaxX(), m_alignBounds.getCenterY());
       if(_pointDst == null) _pointDst = new Point2D.Double();
       _pointDst.setLocation(_x, m_alignBounds.getCenterY());
    }

   // Retourne le ou les bloc suivant le connecteur pour balayage du graphe
   @Override
   public List<ToolNode> getNexts()
   {
       // Inside a group, the only successor is the group's tool node; otherwise the base traversal
       // applies.
       if(isInGlue() && (getGlue() instanceof ToolGlueGroup))
       {
           ToolGlueGroup glue = (ToolGlueGroup)getGlue();
           List<ToolNode> vect = new ArrayList<>();
           vect.add(glue.getToolGroup());
           return vect;
       }
       else
       {
           return super.getNexts();
       }
    }
}
