package Cvt.Graphic;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public abstract class ToolData extends ToolDraw {

	protected int _rectWidth;
	protected int _rectHeight;
	
	protected int _renvoiOffsetY;
		
	/**
	 * These are base sizes before zoom. The fields hold the zoomed values.
	 */
	public int getRectWidth() {
		return 40;
	}
	public int getRectHeight() {
		return 28;
	}
	public void setRectWidth(int rectWidth) {
		_rectWidth=rectWidth;
	}
	public void setRectHeight(int rectHeight) {
		_rectHeight=rectHeight;
	}
	
	public double getZoomElement() {
		return ((Double)getOption("Element", "Zoom")).doubleValue();
	}
	
	public double getFontSize() {
		return ((Double)getOption("Localdata", "Size")).doubleValue();
	}
	
	public ToolData() {
		initialize();
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolRectangle#initialize()
	 */
	public void initialize() {
		super.initialize();
		_x = 0.0;
		_y = 0.0;
		_rectWidth = getRectWidth();
		_rectHeight = getRectHeight();
		_width = _rectWidth;
		_height = _rectHeight;
		// Adds 5 above and 5 below, so a 28-high rectangle gives an initial height of 38.
		_height += (double) Math.round(5*2); //cinq de chaque cotes
	}
	
	public void copy(ToolGraph source) {
		super.copy(source);
		assert (source instanceof ToolData);
		ToolData toolData = (ToolData) source;
		_rectWidth = toolData._rectWidth;
		_rectHeight = toolData._rectHeight;
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolRectangle#getXMLType()
	 */
	public String getXMLType() {
		return "data";
	}

	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolGraph#onCreatePress(java.awt.event.MouseEvent, Cvt.Document, java.awt.Graphics)
	 */
	public void onCreatePress(
		java.awt.event.MouseEvent e,
		Document parentDoc,
		Graphics g) {
		super.onCreatePress(e, parentDoc, g);
		if (_selectGraph == null) {
			m_ParentDoc = parentDoc;
			double zoom=getZoomElement();
			// The rectangle is scaled by the element zoom and centred on the click. For example,
			// zoom 1.5 gives 60x42, with _x at the click minus 30.
			_rectWidth = (int)(getRectWidth()*zoom);
			_rectHeight = (int)(getRectHeight()*zoom);
			_x = e.getX() - _rectWidth / 2;
			_y = e.getY() - _rectHeight / 2;
		}
	}
	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolRectangle#onCreateRelease(java.awt.event.MouseEvent, Cvt.Document, java.awt.Graphics)
	 */
	public void onCreateRelease(
		MouseEvent e,
		Document parentDoc,
		Graphics g) {
		if (_selectGraph == null) {
			create(parentDoc);
		} else {
			super.onCreateRelease(e,parentDoc,g);
		}
	}

	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolRectangle#isPropertiesModificable()
	 */
	public boolean isPropertiesModificable() {
		return true;
	}
	
	/**
	 * Renvoie le nombre qui designe une zone precise de la fenetre ou
	 * se trouve la souris.<br>
	 * <font color="#FF0000">-1</font> = exterieur.<br>
	 * <font color="#FF0000">1</font> = interieur de l'element.
	 */
	public int getHeatPoint(MouseEvent e) {
		// Resets the drag offsets. Only 1 (inside) or -1 (outside) is ever returned.
		oldDy=0.0;
		oldDx=0.0;
		if (inside(e.getX(),e.getY())) {
			return 1;
		}
		return -1;
	}
	
    /**
     * Indiquer si le renvois cible est de même type ou pas.
     */
    protected boolean changeFromRenvoi(int index) {
    	return false;
    }

	
    protected String getIDText(Logical logical) {
        return getLogical().getExport();
    }
	
	protected void prepareDrawLine(Graphics2D g) {
        g.setStroke(new BasicStroke(1.01f));
	}
	public final void doDraw(Graphics2D g, boolean selected, boolean mumbleMode) {
		VerifyOptions(g);
		Logical logical=getParentDoc().getMediator().getLogical(this);
		if (logical == null) {
			// A missing logical is only logged. The subclass is still called, with logical null.
			Loggeur.log(Loggeur.SEVERE, "invalid toolData");
		}
		doDraw(g, logical, selected, mumbleMode);
	}
	protected abstract void doDraw(Graphics2D g, Logical logical, boolean selected, boolean mumbleMode);
	/* (non-Javadoc)
	 * @see Cvt.Graphic.Drawable#updateRessources(java.awt.Graphics)
	 */
	public void updateRessources(Graphics g) {
		// Sizes are recomputed from the zoom on every call, so the text height added below does
		// not accumulate.
		double zoom=getZoomElement();
		_rectWidth = (int)(getRectWidth()*zoom);
		_rectHeight = (int)(getRectHeight()*zoom);
		_width = _rectWidth;
		_height = _rectHeight;
		m_alignBounds.setRect(_x, _y, _width, _height);
		_drawTxt.setBorder(1);
		_drawTxt.setInterLine(1);
		_drawTxt.setXAlignment(3);
		Graphics own = null;
		if (g == null) {
			g = own = getParentDoc().getAppl().getView().getGraphics();
		}
		if (g != null) {
			// The font size is the rounded option minus one.
			g.setFont(FontManager.addFont((int) Math.round(getFontSize())-1, 2));
			_drawTxt.computeDimension(g);
		}
		if (own != null) own.dispose();
		
		/* Le calcul des position --> centre ou en haut du rectangle selon le nombre
		 * de ligne du texte
		 */
		double ty=_y;// en haut
		// Text narrower than half the rectangle is raised by 5. With a 40-wide rectangle, that
		// means text under 20.
		if (_drawTxt.getTxtDrawingWidth() < _rectWidth / 2) {
			ty=_y-5; // centrer par rapport rectangle
		}
		_drawTxt.forceWidth(_rectWidth);
		int w=(int) _drawTxt.getWidth();
		// The text is centred under the rectangle using integer division. Text 60 wide starts 10
		// to the left of _x.
		_drawTxt.setCoord(_x+(_rectWidth - w)/2, ty+_rectHeight);
		
		_width = (int) Math.max(_drawTxt.getWidth(), _width);
		// The box grows by the text height plus 3.
		_height += _drawTxt.getHeight()+3; //+3 --> correct

		// The selection starts at whichever is further left, the text or the rectangle. It then
		// widens by the page-reference offset and half a heat point on each side.
		int ax=(int) Math.min(_drawTxt.getX(),_x);
		_boundsSelect.setRect(ax-_renvoiOffsetY-getWidthHeatPoint()/2, _y-_renvoiOffsetY-getWidthHeatPoint()/2, _width+2*_renvoiOffsetY+getWidthHeatPoint(), _height+2*_renvoiOffsetY+getWidthHeatPoint());

		this.refreshHeatPoint();
	}
	/**
	 * Test if the drawingTool is a node (a left drawigntool based on a linkbale
	 * this drawing tool can be display multi instances but have an export linked
	 * with an unique identifier). Or it's graphic representation link with this tool
	 */
	public boolean isNode() {
		return false;
	}
    /**
     * Indique s'il y a une sortie physique.<br>
     * Même si le HeatPoint est de type output
     * @param heatPoint l'identifiant du heatPoint.
     * @return true -> il y a une sortie physique <br>
     * false -> pas de sortie. 
     */
    public boolean isNode(int heatPoint) {
        return false;
    }	
	
    /**
     * Indiquer si la cible est en dehors de la page courante ou non.
     * (vrai si renvoi)
     */
	public boolean hasOutputBounds() {
		return false;
	}
	
	protected LogVar getLogical() {
		return (LogVar)m_ParentDoc.getMediator().getLogical(this);
	}
	
	public abstract void create(Document parentDoc);
	
	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolGraph#getInfo()
	 */
	public String getInfo() {
        // Each enabled part ends with a newline. With both options off, the result is empty.
        StringBuffer str = new StringBuffer(64);
		LogVar logical = getLogical();
        if (logical == null) {
            return "Internal Error : no find logical information";
        }
        // Extract name
        if(((Boolean)getOption("Localdata", "Name")).booleanValue()) {
	        String name = logical.getExport();
	        if (name.length() > 0) {
	            str.append(name);
	            str.append("\n");
	        } 
        }
        // Extract value
        String value = logical.getProperty("Value").toString();
        if(((Boolean)getOption("Localdata", "Val")).booleanValue()) {
	        str.append(value);
	        str.append("\n");
        }
        return str.toString();
	}
	
	private static Icon _iconImg;
	/* (non-Javadoc)
	 * @see Cvt.Graphic.Drawable#getDisplayedIcon()
	 */
	public Icon getDisplayedIcon() {
		// The icon is loaded once and shared by all instances.
		if (_iconImg==null) {
			_iconImg=ResIcon.getIcon("icon-data.gif");
		}
		return _iconImg;
	}
}
