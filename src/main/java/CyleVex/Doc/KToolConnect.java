/*
 * Draws a connector and describes it in the status bar and tooltip from its logical, through the
 * document mediator. What the text shows is gated by the "Connector" view or tooltip options. A
 * logical whose model has ID 2, the floating division, changes several steps. It gets its own
 * arrow path, a forced colour code, alignment bounds two units wider, and a half-disc joined to
 * the arrow, drawn with a gradient. getDraw classifies the connector by fan-in and fan-out, and
 * connectorLeft and connectorRight read that value from neighbouring connectors.
 */
package CyleVex.Doc;

import CyleVex.KAppl;
import CyleVex.KView;

import Cvt.Appl;
import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Connecteur. Reprise du codage BS (porteur du pattern)
 */
public class KToolConnect extends ToolConnect
	{

	/**
	 * Clone la casse graphique
	 */
	public Object clone()
		{
		KToolConnect csq=new KToolConnect();
		csq.copy(this);
		return (Object)csq;
		}
		
	/**
	 * Afficher la boite de dialogue de ses proprietes
	 */
	public void setProperties()
		{
		Document doc=getParentDoc();
		KLogConnect logical=(KLogConnect)doc.getMediator().getLogical(this);
		logical.getModel().setProperties(this);
		}
		
	/**
	 * Retourne les informations formatees pour la status bar
	 */
	public String getInfo()
		{
		return getInfo(false);
		}
		
	/**
	 * Retourne la chaine pour la bulle d'help
	 */
	public String getToolTip(MouseEvent mouseEvent)
		{
		return getInfo(true);
		}
		
	public String getInfo(boolean isToolTip)
		{
		// A connector not yet attached to a document has no logical to read, so it shows no text.
		if(m_ParentDoc==null)
			return "";
		StringBuffer strBuf=new StringBuffer(64);
		Document doc=getParentDoc();
		KLogConnect logical=(KLogConnect)doc.getMediator().getLogical(this);

		// An error string is shown in the status bar instead of throwing when the mediator has no
		// logical for this graphic.
		if(logical==null) return "Internal Error : no find logical information";
		
		// Pin Name
		ViewOrToolTipOption prop=(ViewOrToolTipOption)getOption("Connector","Name");
		if(prop.getValue(isToolTip))
			{
			String str=logical.getExport();
			if(str.length()>0)
				{
				strBuf.append(str);
				strBuf.append("\n");
				}
			}
		// Model 
		prop=(ViewOrToolTipOption)getOption("Connector","Model");
		if(prop.getValue(isToolTip))
			{
			String model=logical.getModel().getLongName();
			strBuf.append(model);
			strBuf.append("\n");
			}
		// K of N (sauf division flottante, modele 2)
		KConnectModel model = logical.getModel();
		// The floating division model skips the whole K of N part, whatever the option says.
		if (model.getID() != 2)
			{
			prop = (ViewOrToolTipOption)getOption("Connector", "KofN");
			if (prop.getValue(isToolTip))
				{
				String str = logical.getModel().getInfo();
				strBuf.append(str);
				int nbEntrees = logical.getCountPrev();
				// The model info is appended on its own without a newline. The fraction is added
				// only with two or more previous nodes: KofN 2 with 3 inputs gives "2/3".
				if (nbEntrees > 1) 
					{
					strBuf.append(logical.getProperty("KofN"));
					strBuf.append("/");
					strBuf.append(nbEntrees);
					strBuf.append("\n");
					}
				}
			}
		
		
		return strBuf.toString();
		}
	
	protected void createArrow(double nOpeningWidth, double nHeight)
		{
		// On construit une fleche specifique pour la division flottante
		if(getParentDoc()==null) return;
		
		Document doc=getParentDoc();
		KLogConnect logical=(KLogConnect)doc.getMediator().getLogical(this);
		
		// Without a logical, or for any model other than ID 2, the base class builds the usual
		// arrow.
		if(logical==null || logical.getModel().getID()!=2)
			{
			super.createArrow(nOpeningWidth,nHeight);
			return;
			}

		// The path is a shaft 2 units thick centred on nHeight/2, with a triangular head from 2/9
		// to 8/9 of the width, then a shaft out to the full width. With width 9 and height 10 the
		// points run (0,4) (2,4) (2,0) (8,4) (9,4) (9,6) (8,6) (2,10) (2,6) (0,6).
		_arrow = new Path2D.Double();
		// Placement par defaut, point en 0,0
		_arrow.moveTo(0, nHeight / 2 - 1);
		_arrow.lineTo(nOpeningWidth * 2 / 9, nHeight / 2 - 1);
		_arrow.lineTo(nOpeningWidth * 2 / 9, 0);
		_arrow.lineTo(nOpeningWidth * 8 / 9, nHeight / 2 - 1);
		_arrow.lineTo(nOpeningWidth, nHeight / 2 - 1);
		_arrow.lineTo(nOpeningWidth, nHeight / 2 + 1);	
		_arrow.lineTo(nOpeningWidth * 8 / 9, nHeight / 2 + 1);
		_arrow.lineTo(nOpeningWidth * 2 / 9, nHeight);
		_arrow.lineTo(nOpeningWidth * 2 / 9, nHeight / 2 + 1);
		_arrow.lineTo(0, nHeight / 2 + 1);
		_arrow.closePath();		
		} 
		
	/*******************************************************************************
	 * DESIGN
	 ******************************************************************************/
	protected Color getColor(int colcode) 
		{
		// Codes 11 and 21 map to the "In" colour and 12 and 22 to the "Out" colour. Code 10 is the
		// base brown, code 1 is the view background, and every other code is black.
		switch (colcode) 
			{
			case 1:		return KView.COLOR_BACKGROUND;
			case 10:	return __ColorBack;
			case 11:	return __ColorBackIn;
			case 12:	return __ColorBackOut;
			case 20:	return Color.black;
			case 21:	return __ColorBackIn;
			case 22:	return __ColorBackOut;
			case 30:	return Color.black;
			case 31:	return Color.black;
			case 32:	return Color.black;
			default:	return Color.black;
			}
		}	
	
	private static final Color __ColorBack    	= new Color(168, 141, 123);
	private static final Color __ColorBackIn    = new Color(255, 70, 70);
	private static final Color __ColorBackOut    = new Color(100, 100, 255);
	
	public int getDraw()
		{
		Document doc=getParentDoc();
		if(doc==null)
			return 0;
			
		LogConnect logicConnect=(LogConnect)doc.getMediator().getLogical(this);
		if(logicConnect==null)
			return 0;
			
		int nb=logicConnect.getCountNext();
		int nbPrev = logicConnect.getCountPrev();
		// A result of 1 means one or no next nodes with several previous ones, for example 3 in
		// and 1 out. A result of 2 means several next with at most one previous. Both sides single
		// or both multiple give 0, as does a missing document or logical.
		if(nb<=1 && nbPrev >1)
			return 1;
		else if(nb>1 && nbPrev <=1)
			return 2;

		return 0;
		}
		
	/**
	 * Tells the base drawing whether a neighbouring connector fans out (getDraw 2); only
	 * KToolConnect instances count.
	 */
	protected boolean connectorRight(ToolNode csq)
		{
		return csq instanceof KToolConnect
			&& ((ToolConnect)csq).getDraw()==2;
		}

	/**
	 * The mirror test: the neighbour is a KToolConnect that fans in (getDraw 1).
	 */
	protected boolean connectorLeft(ToolNode csq)
		{
		return csq instanceof KToolConnect
			&& ((ToolConnect)csq).getDraw()==1;
		}

	protected void doDraw(Graphics2D g, Logical log, boolean bSelect, boolean bAlign)
		{
		// The cast needs log to be a KLogConnect; the model is read before the base drawing runs.
		KConnectModel model = ((KLogConnect)log).getModel();
		
		// Superclassage
		super.doDraw(g,log,bSelect,bAlign);
		
		// This test uses the model class, while the other floating-division checks compare the
		// model ID with 2.
		if (model instanceof KConnectFloatDiv)
			{
			Color colorSaved = g.getColor();
			
			// Dessine la division flottante
			Color colorLow	= getColor(21);
			Color colorHigh	= getColor(1);
		
			g.setColor(colorLow);
			
			Rectangle2D r = getAlignBounds();
			Arc2D arc 	= new Arc2D.Double(Arc2D.PIE);
			final int RADIUS = 7;
			// The pie spans 270 to 450 degrees, so it is the right half of an ellipse 14 units
			// wide and as tall as the bounds, set against the right edge.
			arc.setArc(new Rectangle2D.Double(r.getX() + r.getWidth() - RADIUS * 2, r.getY(), RADIUS * 2, r.getHeight()), 270, 180, Arc2D.PIE);
			Area a = new Area(arc);
			Area b = new Area(_arrow);
			// The half-disc and the arrow are merged into one area, so a single outline and fill
			// cover both without inner edges.
			a.add(b);
			g.draw(a);
			// The gradient runs horizontally from the "In" colour at the left of the connector to
			// the background colour one unit past its alignment width.
			g.setPaint(new GradientPaint((int)_x, (int)_y, colorLow, (int)(_x + m_alignBounds.getWidth() + 1), (int)_y, colorHigh));
			g.fill(a);
			
			// Restoring the colour also replaces the gradient paint on the Graphics2D.
			g.setColor(colorSaved);
			}
		}

	/**
	 * Code de couleur force pour la division flottante.
	 * METIER
	 */
	protected int computeModifColor(Logical log) 
		{
		// Code 1 is forced for the floating division; other models use the base computation.
		if (isFLoatDiv()) return 1;
		return super.computeModifColor(log);
		}
	/**
	 * Retourne le rectangle d'alignement, elargi pour la division flottante.
	 * METIER 	 							
	 */
	protected Rectangle2D computeAlignBounds(Shape b) 
		{
		// Only the floating division widens the bounds, by 2 units on the right, the same margin
		// the gradient end uses.
		if (isFLoatDiv()) 
			{
			Rectangle2D bds = b.getBounds();
			final double WIDTH_SUP = 2;
			return new Rectangle2D.Double(bds.getX(), bds.getY(), bds.getWidth() + WIDTH_SUP, bds.getHeight());
			}
		else return super.computeAlignBounds(b);
		}
	public void rightClickInToolBar(MouseEvent e) 
		{
		KAppl appl = (KAppl)Appl.getAppl();
		KDoc doc = (KDoc)appl.getDocument();
		if (doc == null)
			return;
		// With a single connector model in the domain there is nothing to choose, so no selector
		// is shown.
		if 	(doc.getLogicalManager().getKDomain().getConnectModels().values().size() == 1)		// Un seul connecteur disponible
			return;
				
		Component c = (Component)e.getSource();

		// The selector opens at the right edge of the toolbar button, in screen coordinates.
		Point p = c.getLocationOnScreen();
		Dimension d = c.getSize();
		p.x += d.width;
		appl.selectDefaultConnect(doc, p);
		}
	/**
	 * True only with a parent document, a logical for this graphic and a model whose ID is 2.
	 */
	private boolean isFLoatDiv() 
		{
		if (getParentDoc() == null)
			return false;
		KLogConnect logConnect = (KLogConnect)getParentDoc().getMediator().getLogical(this);
		return logConnect != null && logConnect.getModel().getID() == 2;
		}
	}
