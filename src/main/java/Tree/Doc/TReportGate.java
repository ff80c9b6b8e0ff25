package Tree.Doc;

import Bool.Doc.BooleanManager;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Graphic.UtilDrawText;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * Report drawn as a remark box above a triangle symbol, with a text label to the symbol's right,
 * tied to an observed ToolGate.
 */
public class TReportGate extends ToolReport
{
	int _rmkW;
	int _rmkH;

	public TReportGate()
	{
		initialize();
	}

	public void initialize()
	{
		super.initialize();
		_x = 0;
		_y = 0;
		_width = Math.max(100, 30); // 100 mini
		_height = 70;
		_height += 5; // point support

		// Placed at mid-height before the final 10 is added; refreshHeatPoint later resets both
		// points.
		_pointSrc = new Point2D.Double(_x+_width, _y + _height/2);
		_pointDst = new Point2D.Double(_x, _y + _height/2); // gauche

		_height += (double)Math.round(10);
	}

	public Object clone()
	{
		TReportGate nt = new TReportGate();
		nt.copy(this);
		return ((Object)nt);
	}

	public boolean isPropertiesModificable() { return(false); }
	/**
	* Association du remand
	* Debut selection d'un rectangle rep
	*/
	public void onCreatePress(MouseEvent ev, Document d, Graphics g)
	{
		_x = ev.getX();
		_y = ev.getY();
		m_ParentDoc = d;
	}
	/**
	* Association du remand
	* Validation de la selection du rectangle rep
	*/
	public void onCreateRelease(MouseEvent ev, Document d, Graphics g)
	{
		ToolGraph nd = d.getGraphicManager().findToolGraphForConnection(ev);
		// Only gates whose type is not 4 are accepted; the tool returns to Select either way.
		if((nd!=null)&&(nd instanceof ToolGate)&&(((ToolGate)nd).getType()!=LogGate.NEG))
		{
			m_ParentPage = d.getCurrentPage();
			setObserved((ToolGate)nd);
			create(d);
		}
		d.getAppl().getCurrentMode().setCurrentTool("Select");
	}
	/**
	* Appele par la ressource pour notification de modification
	*/
	public void update(NodeObservable o, int code)
	{
		assert(_observed==o);
		// Only code 2 acts; refreshing before and after the recompute repaints both the old and
		// the new extent.
		if(code == 2)
		{
			getParentDoc().refresh(this);
			updateRessources(null);
			getParentDoc().refresh(this);
		}
	}

	public int getHeatPoint(MouseEvent ev)
	{
		oldDy = oldDx = 0;
		if (inside(ev.getX(), ev.getY()))
			return 1;
		else
			return -1;
	}

	/**@semantics
	* renvoyer la taille des caracteres du gate
	*/
	protected double getFontSize()
	{
		return(((Double)getOption("Gate", "Size")).doubleValue());
	}
	/**@semantics
	* Renvoi la largeur du rectangle de remarque (descr)
	*/
	protected int getRemarkWidth()
	{
		return(((Long)getOption("Gate", "RmkWidth")).intValue());
	}
	/**@semantics
	* renvoi la hauteur du rectangle du remark
	*/
	protected int getRemarkHeight()
	{
		return(((Long)getOption("Gate", "RmkHeight")).intValue());
	}
	/**@semantics
	* renvoi la largeur du rectangle du symbole
	*/
	protected int getRectWidth()
	{
		return(((Long)getOption("Symbol", "Width")).intValue());
	}
	/**@semantics
	* renvoi la hauteur du rectangle du symbole
	*/
	protected int getRectHeight()
	{
		return(((Long)getOption("Symbol", "Height")).intValue());
	}
	/**@semantics
	* renvoi la hauteur de marge entre la boite remarque et le symbole
	*/
	protected int getMargeHeight()
	{
		return(((Long)getOption("Marge", "Height")).intValue());
	}
	/**
	* rectangle du symbole
	*/
	Rectangle _symR = new Rectangle();
	/**
	* texte de la remarque
	*/
	UtilDrawText _rmkTxt = null;

	protected final static int COLOR_BLOC_VIEW = 1;
	protected final static int COLOR_BLOC_BACK = 10;
	protected final static int COLOR_BLOC_LINE = 21;
	protected final static int COLOR_BLOC_TEXT = 30;
	/**
	* Cette methode est appelee des que les valeurs numeriques utilisees pour le 
	* dessin ont change (par exemple police ou zoom).
	* Elle calcule la hauteur et la largeur qui sont utilisees par la suite
	* pour effectuer efficacement le dessin.
	*/
	public void updateRessources(Graphics g)
	{
		// Built once. The description is read each time the text is measured, and it stays empty
		// when there is no logical or the Desc option is off.
		if(_rmkTxt==null)
			_rmkTxt = new UtilDrawText(
				new IRecupInfo()
				{
					public String getInfo()
					{
						Logical fr = m_ParentDoc.getMediator().getLogical(getSource());
						if(fr==null)
							return("");
						if(((ViewOrToolTipOption)getOption("Gate", "Desc")).getValue(false))
						{
							return(fr.getProperty("@Desc").toString());
						}
						else
							return("");
					}
				});

		// Layout runs top-down: remark box, margin, then the symbol centred under the box. With
		// _x=_y=0, remark 100x40, margin 10 and symbol 20x30, the symbol sits at (40,50) and the
		// height becomes 80.
		_width = _rmkW = getRemarkWidth();
		_height = _rmkH = getRemarkHeight();
		_height += getMargeHeight();
		_symR.setFrame(_x+_width/2-getRectWidth()/2 , _y+_height, getRectWidth(), getRectHeight());
		_width = Math.max(_width, _symR.width);
		_height += _symR.height;
		
		// Alignment covers only the remark box; refreshHeatPoint centres _pointSrc on it.
		m_alignBounds.setRect(_x, _y, _rmkW, _rmkH);

		_rmkTxt.setBorder(1);
		_rmkTxt.setInterLine(1);
		_rmkTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);

		_drawTxt.setBorder(1);
		_drawTxt.setInterLine(1);

		// When no Graphics is passed, as from update, the view's is used; if that is null, text
		// sizes keep their last values.
		Graphics gr = g, own = null;
		if(gr==null)
			gr = own = getParentDoc().getAppl().getView().getGraphics();

		if(gr!=null)
		{
			gr.setFont(FontManager.addFont((int)getFontSize()-1));
			_drawTxt.computeDimension(gr);
			_rmkTxt.computeDimension(gr);
		}
		if(own!=null) own.dispose();
		// The remark text is centred in the box; a negative offset lifts it above _y.
		_rmkTxt.setCoord(
			_x+_rmkW/2 - _rmkTxt.getWidth()/2,
			_y+_rmkH/2 - _rmkTxt.getHeight()/2);

		double drawY;
		// The label is centred on the symbol when the symbol is taller; otherwise it starts just
		// below the remark box.
		if(_symR.getHeight()>_drawTxt.getHeight())
		{
			//  centrer le balloon
			drawY =
				+_symR.getY()
				+_symR.getHeight()/2
				-_drawTxt.getHeight()/2;
		}
		else
			drawY = _y+getRemarkHeight()+1;
		_drawTxt.setCoord(
			_symR.getX()+_symR.getWidth()+4,
			drawY);

		// The width grows to hold the label. With the symbol at offset 40, width 20 and a 50-wide
		// label, this gives 40+20+4+50 = 114.
		_width = (int)Math.max(_width, (_symR.x-_x) + _symR.width+4 + _drawTxt.getWidth());

		// The height grows only when the label's bottom falls below the symbol's bottom.
		int dh = (int)(_drawTxt.getY() + _drawTxt.getHeight() - (_symR.y+_symR.height));
		if(dh>0)
			_height+=dh;

		// If the centred remark text is taller than its box, it starts above _y, so the selection
		// area is stretched up to the text's top.
		if(_rmkTxt.getY()<_y)
			_boundsSelect.setRect(
				_x-getWidthHeatPoint()/2,
				(int)_rmkTxt.getY()-getWidthHeatPoint()/2,
				_width+getWidthHeatPoint(),
				Math.max(_height+_y - (int)_rmkTxt.getY(), (int)_rmkTxt.getHeight()) +getWidthHeatPoint());
		else
			_boundsSelect.setRect(_x-getWidthHeatPoint()/2, _y-getWidthHeatPoint()/2, _width +getWidthHeatPoint(), _height +getWidthHeatPoint());

		refreshHeatPoint();

		notifyObservers(1);
	}
	/**
	 * grab globale de la pose des heatpoints utiles au zoom
	 */
	public void refreshHeatPoint()		
	{
		super.refreshHeatPoint();
		if(_pointSrc==null)
			_pointSrc = new Point2D.Double();
		// Source is the top centre of the remark box; destination is the middle of the symbol's
		// base.
		_pointSrc.setLocation(_x+m_alignBounds.getWidth()/2, _y);
		if(_pointDst==null)
			_pointDst = new Point2D.Double();
		_pointDst.setLocation(_symR.x+_symR.width / 2, _symR.y+_symR.height);
	}
	/**
	 * renvoi d'une couleur suivant le code donne
	 * sert a tuner les couleurs du bloc de maniere centralisee
	 */
	protected Color getColor(int code)
	{
		switch(code)
		{
			case COLOR_BLOC_VIEW: return(Color.white);
			case COLOR_BLOC_BACK: return(__ColorBackNorm);
			case COLOR_BLOC_LINE:
			case COLOR_BLOC_TEXT:
				return(Color.black);
			default: return(Color.black);
		}
	}
	/**
	 * couleur de fond normale pour la fenetre
	 */
	private static final Color __ColorBackNorm = new Color(230, 230, 230);
	/**
	 * renvoi l info concernant la reference par defaut on rajoute la page
	 */
	public String getInfo()
	{
		StringBuffer sb = new StringBuffer(64);
		// source
		ToolNode src = getSource();
		if(src==null)
			return("Internal Error : no find source");

		// The gate's graph text is preferred; the export name is used only when no graph exists.
		if(((Boolean)getOption("Report", "Ref")).booleanValue())
		{
			// retrouver la gate
			LogGate lg = (LogGate) m_ParentDoc.getMediator().getLogical(src);
			if(lg==null)
				return("Internal Error : no find source");
			// retrouver le texte de la gate
			ToolGraph Preferee = m_ParentDoc.getMediator().getGraph(lg);
			if (Preferee != null)
				sb.append(Preferee.getInfo());
			else
			{
				// ou d exportation
				String export = lg.getExport();
				if(export.length()>0)
				{
					sb.append(export);
					sb.append("\n");
				}
			}
		}
		// page
		// uniquement pour les non SubTree
		ToolGlue parent = getGlue();
		// The page name is added only outside a ToolGlueSubTree glue, and only when it is not
		// empty.
		boolean isGlueSubTree = parent!=null && parent instanceof ToolGlueSubTree;
		if(!isGlueSubTree && ((Boolean)getOption("Report", "Location")).booleanValue())
		{			
			String n = src.getParentPage().getName();
			if(n.length()>0)
			{
				sb.append(n);
				sb.append("\n");
			}
		}
		
		return(sb.toString());
	}
	/**
	 * dessin du bloc
	 */
	public final void doDraw(Graphics2D g2d, boolean onlyTurn, boolean zoomZoom)
	{
		VerifyOptions(g2d);
		Logical lo = getParentDoc().getMediator().getLogical(getSource());
		assert(lo!=null);
		doDraw(g2d, lo, onlyTurn, zoomZoom);
	}

	private void doDraw(Graphics2D g2d,  Logical lo, boolean onlyTurn, boolean zoomZoom)
	{
		Color cBack = getColor(COLOR_BLOC_BACK);
		// Printing forces a white label background and skips the heat points.
		Color cView = g2d instanceof PrintGraphics
			? Color.white
			: getColor(COLOR_BLOC_VIEW);
		Color cText = getColor(COLOR_BLOC_TEXT);
		Color cLine =  lo.getBoolProperty("Initiator").booleanValue()
			? BooleanManager.COLOR_INITIATOR
			: getColor(COLOR_BLOC_LINE);


		Font fn = FontManager.addFont((int)getFontSize()-1);
		g2d.setFont(fn);

		// CADRE
		// rempli
		g2d.setColor(cBack);
		g2d.fill(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH));
		// texte
		_rmkTxt.draw(g2d, null, cText);
		// lines
		g2d.setColor(cLine);
		// rectangle
		g2d.draw(new Rectangle2D.Double(_x, _y, _rmkW, _rmkH));
		// la line de liaison

		g2d.draw(
			new Line2D.Double(
				_x+_rmkW/2, _y+_rmkH,
				_symR.x+ _symR.width/2, _symR.y));

		// le balloon
		
		Polygon p = new Polygon();
		p.addPoint(_symR.x + _symR.width / 2, _symR.y);
		p.addPoint(_symR.x, _symR.y+ _symR.height);
		p.addPoint(_symR.x+_symR.width, _symR.y+ _symR.height);
		// fond
		g2d.setColor(cBack);
		// Fill comes before outline so the fill does not cover the edge.
		g2d.fillPolygon(p);
		// line
		g2d.setColor(cLine);
		g2d.drawPolygon(p);

		if(!(g2d instanceof PrintGraphics))
		{
			// les heatpoints
			if(onlyTurn)
				drawSelect(g2d);
		}

		// texte final
		_drawTxt.draw(g2d, cView, cText);
	}

	/**
	* fonction utilisateur pour les proprietes propres aux vecteurs
	* ou autre fonctionnalit supl.
	*/
	public void setProperties()
	{
		getParentDoc().getAppl().displayGraphical(
			getSource(),
			true,
			false,
			false,
			true);

		getParentDoc().modifEnabledCommand();
	}
	/**
	 * l'icone affichee est celle de la source
	 */
	public Icon getDisplayedIcon() {
		ToolNode source = getSource();
		return source.getDisplayedIcon();
	}
}
