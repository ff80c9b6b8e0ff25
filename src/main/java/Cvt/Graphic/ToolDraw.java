package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Images.DocImage;
import Cvt.Images.DocImagesListListener;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.View;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.xml.sax.SAXParseException;

/**
 * Base UM-L tool for drawing things
 */
public abstract class ToolDraw extends ToolGraph implements DocImagesListListener
{
	/** Height and width of heating points */
	private static final int	NODE_WIDTH_HEAT_POINT	= 4;

	/** "HeatPoint" (used for rubber banding, not those shown when the tool is selected) on the top left */
	protected static final int NODE_HEAT_POINT11 = 11;
	/** "HeatPoint" (used for rubber banding, not those shown when the tool is selected) on the bottom left */
	protected static final int NODE_HEAT_POINT12 = 12;
	/** "HeatPoint" (used for rubber banding, not those shown when the tool is selected) on the topright*/
	protected static final int NODE_HEAT_POINT21 = 21;
	/** "HeatPoint" (used for rubber banding, not those shown when the tool is selected) on the bottom right */
	protected static final int NODE_HEAT_POINT22 = 22;

	/** Coord of the base point of the rectangle */
	protected double _x;
	protected double _y;

	/** Width and height of the rectangle */
	protected double _width;
	protected double _height;

	/** Bounding of the rectangle's border*/
	protected Rectangle2D _boundsSelect = null;

	/** "HeatPoints" used for resizing the rectangle when selected*/
	protected Rectangle2D _heatPoint11 = null;
	protected Rectangle2D _heatPoint12 = null;
	protected Rectangle2D _heatPoint21 = null;
	protected Rectangle2D _heatPoint22 = null;

	protected ToolDraw()
	{
		_boundsSelect = new Rectangle2D.Double();
		_heatPoint11 = new Rectangle2D.Double();
		_heatPoint12 = new Rectangle2D.Double();
		_heatPoint21 = new Rectangle2D.Double();
		_heatPoint22 = new Rectangle2D.Double();
	}

	/** Copies the data of the given ToolGraph to this graphic object */
	@Override
	public void copy(ToolGraph org)
	{
		
			assert (org instanceof ToolDraw);
			super.copy(org);
				ToolDraw orgDraw = (ToolDraw) org;
				_x = orgDraw._x;
				_y = orgDraw._y;
				_width = orgDraw._width;
				_height = orgDraw._height;
				// The image and the image list are shared with the original and assigned directly
				// rather than through setImagesList, so the copy is not registered as an images
				// listener.
				_bufferedToolImg = orgDraw._bufferedToolImg;
				_toolImages = orgDraw._toolImages;

				// Copied rectangles are new objects, so moving the copy does not move the
				// original's selection rectangle or heat points.
				if (orgDraw._boundsSelect != null)
					_boundsSelect = orgDraw._boundsSelect.getBounds2D();
				if (orgDraw._heatPoint11 != null)
					_heatPoint11 = orgDraw._heatPoint11.getBounds2D();
				if (orgDraw._heatPoint12 != null)
					_heatPoint12 = orgDraw._heatPoint12.getBounds2D();
				if (orgDraw._heatPoint21 != null)
					_heatPoint21 = orgDraw._heatPoint21.getBounds2D();
				if (orgDraw._heatPoint22 != null)
					_heatPoint22 = orgDraw._heatPoint22.getBounds2D();
	}

	/**
	 * Writes this graphic object to the given character output stream 
	 */
	@Override
	public void writeExternalXML(IndentWriter out) throws IOException
	{
					out.write("<");
					out.write(getXMLKey());
					writeAttributXML(out);
					out.write(">");
					out.addIndent(1);
					writeContentXML(out);
					out.addIndent(-1);
					out.write("</");
					out.write(getXMLKey());
					out.write(">");
	}

	protected String getXMLKey()
	{
		return "grf";
	}

	protected String getXMLType()
	{
		return "draw";
	}

	/** Writes the content (not attributes) of the XML tag of this item in the given character output stream */
	protected void writeContentXML(IndentWriter out) throws IOException
	{
		if (getImagesList() != null)
		{
			out.write("\n");
			getImagesList().writeExternalXML(out);
		}
	}

	/** Writes the attributes of the XML tag of this item in the given character output stream */
	protected void writeAttributXML(IndentWriter out) throws IOException
	{
		IdentityHashMap map = m_ParentDoc.getGrfsMap();
		out.write(" id=\"");
		// Ids are looked up by identity, so only this exact instance matches. An unregistered
		// drawing is written with id -1.
		Long nId = (Long) map.get(this);
		out.write(nId != null ? nId.toString() : "-1");
		out.write("\" t=\"");
		out.write(getXMLType());
		out.write("\" x=\"");
		out.write(String.valueOf(_x));
		out.write("\" y=\"");
		out.write(String.valueOf(_y));
		out.write("\"");
	}

	/** Sets the properties of this graphic object according to the parameters read from the given parser reader */
	@Override
	public void readExternalXML(Map mapAttr, XMLHelperReader hxmlr)	throws SAXParseException 
	{
		double x = 0, y = 0;
		// A missing or non-numeric x or y attribute ends in a SAXParseException.
		try
		{
			x = Double.parseDouble(mapAttr.get("x").toString());
			y = Double.parseDouble(mapAttr.get("y").toString());
		}
		catch (Exception e)
		{
			throw new SAXParseException("Invalid coord", hxmlr.getLocator());
		}
		Dimension dim = hxmlr.getCurPage().getSize();
		// Coordinates outside the page are pulled back in. On a 600 wide page, x = 700 becomes
		// 550; a negative x becomes 24 and a negative y 11. The negative checks come last, so a
		// page narrower than 50 still ends with a non-negative origin.
		if (x > dim.width)
			x = dim.width - 50;
		if (y > dim.height)
			y = dim.height - 50;
		if (x < 0)
			x = 24;
		if (y < 0)
			y = 11;
		setCoord(x, y);
		setParentDoc(hxmlr.getDoc());
		Page curPage = hxmlr.getCurPage();
		setParentPage(curPage);
		// The drawing is added to the current page here only in starting state 0.
		if (hxmlr.getStartingState() == 0)
			curPage.add(this);
		refreshHeatPoint();
	}

	/** Returns the width of heating points */
	@Override
	public int getWidthHeatPoint()
	{
		return NODE_WIDTH_HEAT_POINT;
	}

	/** Returns the bounding rectangle of the drawing */
	public Rectangle2D getBoundsSelect()
	{
		return _boundsSelect;
	}

	/** Returns the max possible size's rectangle */
	@Override
	public Rectangle2D getBounds(boolean m)
	{
		// Covers both corner heat points plus a 5 unit margin. For heat points at (6, 16) and
		// (110, 70) with width 4 this gives (1, 11, 118, 68). The flag is not used.
		Rectangle2D recBounds = new Rectangle2D.Double(_heatPoint11.getX() - 5,
				_heatPoint11.getY() - 5, _heatPoint22.getX()
						- _heatPoint11.getX() + getWidthHeatPoint() + 10,
				_heatPoint22.getY() - _heatPoint11.getY() + getWidthHeatPoint() + 10);
		return recBounds;

	}
	/** Returns x origin of this drawing */
	public double getX()
	{
		return _x;
	}

	/** Returns y origin of this drawing */
	public double getY()
	{
		return _y;
	}

	/** Sets x,y origin */
	@Override
	public boolean setCoord(double x, double y) 
	{
		_x = x;
		_y = y;
		return true;
	}

	/** Sets the origin of this drawing */
	@Override
	public boolean setCoord(Point2D pnt)
	{
		_x = pnt.getX();
		_y = pnt.getY();
		return true;
	}

	/** Returns the origin of this drawing */
	@Override
	public Point2D getCoord()
	{
		return new Point2D.Double(_x, _y);
	}

	/** Returns the width of the drawing */
	public double getWidth()
	{
		return _width;
	}

	/** Sets the width of the drawing */
	public boolean setWidth(double width)
	{

		_width = width;
		return true;
	}

	/** Returns the height of the drawing */
	public double getHeight()
	{
		return _height;
	}

	/** Sets the height of the drawing */
	public boolean setHeight(double height)
	{

		_height = height;
		return true;
	}

	/**
	 * Returns 'true' if the given point (in the coordinate system) is in 
	 * some places where a graphic succumbs to an event, 'false' otherwise. 
	 */
	@Override
	public boolean inside(double dpX, double dpY)
	{
		// Heat points stick out half their width beyond _boundsSelect, so they are tested as well.
		return _boundsSelect.contains(dpX, dpY) || _heatPoint11.contains(dpX, dpY)
				|| _heatPoint12.contains(dpX, dpY)
				|| _heatPoint21.contains(dpX, dpY)
				|| _heatPoint22.contains(dpX, dpY);
	}

	/** 
	 * Returns <b>true</b> if the area defined by this serie of coord
	 * (in the system of the view) contains something of this, and if so, if the event must be sent 
	 * to this. Otherwise, returns <b>false</b>.
	 */
	@Override
	public boolean includeIn(int nX, int nY, int nWidth, int nHeight)
	{
		return getAlignBounds().intersects(nX, nY, nWidth, nHeight); 
	}

	/**
	 * Returns the id of the heat point if the given event weighs upon.
	 */
	@Override
	public int getHeatPoint(MouseEvent e)
	{
		Point p = new Point(e.getX(), e.getY());
		// Clears the stored deltas at the start of a drag, so the first XOR pass does not erase a
		// rectangle that was never drawn.
		oldDx = oldDy = 0.;
		if (isSelected())
		{
			// Heat points are hit only while selected and are tested before the interior. 1 means
			// the interior, -1 nothing.
			if (_heatPoint11.contains(p))
				return NODE_HEAT_POINT11;
			if (_heatPoint12.contains(p))
				return NODE_HEAT_POINT12;
			if (_heatPoint21.contains(p))
				return NODE_HEAT_POINT21;
			if (_heatPoint22.contains(p))
				return NODE_HEAT_POINT22;
		}
		if (inside(e.getX(), e.getY()))
			return 1;
		return -1;
	}

	/** Draws the rectangle corresponding to the computed modification into the given graphic context */
	final protected void drawFMHPOld(int nDpHeat, double oldDx, double oldDy, Graphics2D g)
	{
		switch (nDpHeat)
		{
		case 1: // inside
			g.setColor(Color.black);
			g.draw(new Rectangle2D.Double(_boundsSelect.getX() + oldDx,
					_boundsSelect.getY() + oldDy, _boundsSelect.getWidth(),
					_boundsSelect.getHeight()));
			break;

		case NODE_HEAT_POINT11: // top left
			g.setColor(Color.black);
			g.draw(new Rectangle2D.Double(_boundsSelect.getX() + oldDx, 
					_boundsSelect.getY() + oldDy, _boundsSelect.getWidth() - oldDx,
					_boundsSelect.getHeight() - oldDy));
			break;

		case NODE_HEAT_POINT12: // bottom left
			g.setColor(Color.black);
			g.draw(new Rectangle2D.Double( _boundsSelect.getX() + oldDx,  
					_boundsSelect.getY() , _boundsSelect.getWidth() - oldDx,
					 _boundsSelect.getHeight() + oldDy));

			break;

		case NODE_HEAT_POINT21: // top right
			g.setColor(Color.black);
			g.draw(new Rectangle2D.Double(_boundsSelect.getX(), 
					_boundsSelect.getY()+ oldDy, _boundsSelect.getWidth() + oldDx, 
					_boundsSelect.getHeight() - oldDy));
			break;

		case NODE_HEAT_POINT22: // bottom right
			g.setColor(Color.black);
			g.draw(new Rectangle2D.Double( _boundsSelect.getX(), _boundsSelect.getY(),
					_boundsSelect.getWidth() + oldDx,
					_boundsSelect.getHeight() + oldDy));
			break;
		}
	}

	@Override
	public void drawForModifyHeatPoint(int nDpHeat, double dx, double dy, Graphics2D g)
	{
		// XOR drawing is its own inverse. Painting the rectangle of the previous deltas again
		// erases it, so the old rectangle must be redrawn before oldDx and oldDy take the new
		// values. Zero deltas mean nothing is on screen, so no pass is made for them.
		g.setXORMode(Color.white);
		if (this.oldDx != 0 || this.oldDy != 0)
			drawFMHPOld(nDpHeat, oldDx, oldDy, g);
		this.oldDx = dx;
		this.oldDy = dy;
		if (this.oldDx != 0 || this.oldDy != 0)
			drawFMHPOld(nDpHeat, oldDx, oldDy, g);
		g.setPaintMode();
	}

	class  CmdDrawModifyHeatPoint extends Command
	{
		int _offsetX, _offsetY, _translateX, _translateY;
		double _prevWidth, _prevHeight;

		public CmdDrawModifyHeatPoint(Document doc, int ofsX, int ofsY,
									  int dirX,int dirY)
		{
			super(doc);
			_offsetX = ofsX;
			_offsetY = ofsY;
			_translateX = dirX;
			_translateY = dirY;
		}

		public boolean isUndoable()
		{
			return true;
		}

		public void firstdo()
		{
			// An all-zero command is flagged as having no effect and changes nothing.
			if (_offsetX == 0 && _offsetY == 0
			 && _translateX == 0 && _translateY == 0)
			{
				withoutEffect = true;
				return;
			}
			redo();
		}

		public void redo()
		{
			// The clip area is added before and after the change, so both the old and the new area
			// get repainted.
			addClipArea(ToolDraw.this.getBounds());
			_prevWidth = _width;
			_prevHeight = _height;
			ToolDraw.this.offset(_offsetX, _offsetY);
			// With force false, a drawing in a glue keeps its origin while offset still changes
			// its size.
			ToolDraw.this.translate(_translateX, _translateY, false);
			// Width and height never end below the heat point width after a redo. Shrinking a 10
			// wide drawing by 20 leaves it 4 wide. This limit is applied only here.
			int min = ToolDraw.this.getWidthHeatPoint();
			if (_width < min)
				_width = min;
			if (_height < min)
				_height = min;
			ToolDraw.this.updateRessources(null);
			addClipArea(ToolDraw.this.getBounds());
			_doc.setModified(true);
			refresh();
		}

		public void undo()
		{
			addClipArea(ToolDraw.this.getBounds());
			_width = _prevWidth;
			_height = _prevHeight;
			ToolDraw.this.translate(-_translateX, -_translateY, false);
			ToolDraw.this.updateRessources(null);
			addClipArea(ToolDraw.this.getBounds());
			_doc.setModified(true);
			refresh();
		}
	}

	/** Changes the size of the drawing according to the computed modification and element "HeatPoint" affected */
	@Override
	public void modifyHeatPoint(int nDpHeat, int ox, int oy)
	{
		oldDx = oldDy = 0.;
		Document doc = getParentDoc();
		// A zero move creates no command and leaves the undo stack unchanged.
		if (ox != 0 || oy != 0)
		{
		    Command cmd = null;
			switch (nDpHeat)
			{
				case 1: // inside
					cmd = new CmdDrawModifyHeatPoint(doc, 0, 0, ox, oy);
					break;

				// Corner moves keep the opposite corner fixed. Dragging the top left by (10, 5)
				// moves the origin by (10, 5) and shrinks the size by (10, 5). Top right changes
				// the width by ox but moves only y. Bottom right changes only the size.
				case NODE_HEAT_POINT11:
					cmd = new CmdDrawModifyHeatPoint(doc, -ox, -oy, ox, oy);
					break;

				case NODE_HEAT_POINT21:
					cmd = new CmdDrawModifyHeatPoint(doc, ox, -oy, 0, oy);
					break;

				case NODE_HEAT_POINT12:
					cmd = new CmdDrawModifyHeatPoint(doc, -ox, oy, ox, 0);
					break;

				case NODE_HEAT_POINT22:
					cmd = new CmdDrawModifyHeatPoint(doc, ox, oy, 0, 0);
					break;
			}	// switch
			if (cmd != null)
			{
				// The command is applied once before it is pushed, so undo always reverses a
				// change already made.
				cmd.firstdo();
				doc.addCommandUndo(cmd);
			}
		}
	}

	/** Enlarges the drawing by the given amounts */
	protected void offset(int x, int y)
	{
		_width += x;
		_height += y;
	}

	/** Translates by the given distance the drawing origin coord.
	 * If force is false, the move has no effect if the item is in a glue. */
	@Override
	public void translate(double dx, double dy, boolean force)
	{
		if (isInGlue() && !force)
			return;
		oldDx = oldDy = 0.;
		_x += dx;
		_y += dy;
		updateRessources(null);
	}

	public void refreshHeatPoint()
	{
		int nWidth = getWidthHeatPoint();
		if (_heatPoint11 == null)
			_heatPoint11 = new Rectangle();
		// Each heat point is a square centred on a corner of _boundsSelect. For the bounds (8, 18,
		// 104, 54) the top left one sits at (6, 16) and the bottom right one at (110, 70).
		_heatPoint11.setFrame(_boundsSelect.getX() - nWidth / 2,
				_boundsSelect.getY() - nWidth / 2, nWidth, nWidth);
		if (_heatPoint12 == null)
			_heatPoint12 = new Rectangle();
		_heatPoint12.setFrame(_boundsSelect.getX() - nWidth / 2,
				_boundsSelect.getY()	+ _boundsSelect.getHeight() - nWidth / 2, nWidth,
				nWidth);
		if (_heatPoint21 == null)
			_heatPoint21 = new Rectangle();
		_heatPoint21.setFrame(_boundsSelect.getX() + _boundsSelect.getWidth() - nWidth / 2,
				_boundsSelect.getY() - nWidth / 2, nWidth, nWidth);
		if (_heatPoint22 == null)
			_heatPoint22 = new Rectangle();
		_heatPoint22.setFrame(_boundsSelect.getX() + _boundsSelect.getWidth() - nWidth / 2,
				_boundsSelect.getY()	+ _boundsSelect.getHeight() - nWidth / 2, nWidth,
				nWidth);
	}

	/**
	 * Draws the layout of the selected graphic
	 */
	@Override
	protected void drawSelect(Graphics2D g)
	{
		assert (isSelected());
		assert (!(g instanceof PrintGraphics));

		// Dashes and gaps are 5 units each. The previous stroke is restored afterwards.
		float dash1[] =	{ 5.f };
		float dash = 5f;
		float dash_phase = 0;
		BasicStroke bs = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
				dash, dash1, dash_phase);
		Stroke savStroke = g.getStroke();
		g.setStroke(bs);
		g.setColor(Color.black.black);
		g.draw(_boundsSelect);
		g.fill(_heatPoint11);
		g.fill(_heatPoint12);
		g.fill(_heatPoint21);
		g.fill(_heatPoint22);
		g.setStroke(savStroke);
	}

	/** Draws the drawing into the given graphic context */
	@Override
	public void doDraw(Graphics2D g, boolean sel, boolean bMZ)
	{
			g.setColor(Color.white);
			g.fill(new Rectangle2D.Double(_x, _y, _width, _height));
		g.setColor(Color.black);
		g.draw(new Rectangle2D.Double(_x, _y, _width, _height));
		
		// Selection marks are never drawn into print output.
		if (sel && !(g instanceof PrintGraphics))
			drawSelect(g);
	}

	@Override
	public String getInfo()
	{
		return "";
	}

	@Override
	public void updateRessources(Graphics g)
	{
		// The selection rectangle extends half a heat point beyond the drawing on every side. With
		// width 4, origin (10, 20) and size 100 by 50 it becomes (8, 18, 104, 54). It must be set
		// before refreshHeatPoint, which reads it.
		_boundsSelect.setRect(_x - getWidthHeatPoint() / 2,
								_y - getWidthHeatPoint() / 2,
								_width + getWidthHeatPoint(),
								_height + getWidthHeatPoint());
		refreshHeatPoint();
		m_alignBounds.setRect(_boundsSelect);
	}

	private ToolNodeImagesList _toolImages = null;
	protected BufferedImage _bufferedToolImg;

	/**
	 * @param toolImages
	 *            the _toolImages to set
	 */
	public void setImagesList(ToolNodeImagesList toolImages)
	{
		// The listener is registered only while the list is non-empty, and the old registration is
		// dropped before the list is replaced. A parent document is needed whenever a non-empty
		// list is involved.
		if (_toolImages != null && _toolImages.size() > 0)
		{
			m_ParentDoc.getGenInfo().getImages().removeListener(this);
		}
		_toolImages = toolImages;
		if (_toolImages != null && _toolImages.size() > 0)
		{
			m_ParentDoc.getGenInfo().getImages().addListener(this);
		}
	}

	/**
	 * @return the _toolImages
	 */
	public ToolNodeImagesList getImagesList()
	{
		return _toolImages;
	}

	@Override
	
	public void fireImageAdded(DocImage toolImg)
	{
		// Only the first image of the list is displayed, so only a change to an image with its id
		// triggers a rebuild.
		if (_toolImages != null && _toolImages.size() > 0
				&& toolImg.getId() == _toolImages.get(0).getId()) updateBufferedImgFromList();
	}

	@Override
	
	public void fireImageListChanged()
	{
	}

	@Override
	
	public void fireImageRemove(DocImage toolImg)
	{
		if (_toolImages != null && _toolImages.size() > 0
				&& toolImg.getId() == _toolImages.get(0).getId()) updateBufferedImgFromList();
	}

	@Override
	
	public void fireImageChanged(DocImage toolImg)
	{
		if (_toolImages != null && _toolImages.size() > 0
				&& toolImg.getId() == _toolImages.get(0).getId()) updateBufferedImgFromList();
	}

	protected boolean _fixedImgSize = false;
	protected ImageIcon _icon1616;

	public BufferedImage getBufferedImg()
	{
		return _bufferedToolImg;
	}

	public void updateBufferedImgFromList()
	{
		// tool not yet added to the document...
		if (m_ParentDoc == null) return;

		View view = m_ParentDoc.getAppl().getView();
		// The old bounds are added to the clip area before the image changes and the new ones
		// after, since the size may change.
		view.addClipArea(getBounds());

		BufferedImage old = _bufferedToolImg;

		_bufferedToolImg = createResizedImage();

		// With no image before or after, there is nothing to repaint or announce.
		if (old == null && _bufferedToolImg == null) return;

		if (_bufferedToolImg != null)
			_icon1616 = new ImageIcon(createResizedImage(Appl.getIconSize(), Appl.getIconSize()));
		else
			_icon1616 = null;

		getParentDoc().getGraphicManager().fireGraphChange(getParentPage(), this);

		updateRessources(null);

		view.addClipArea(getBounds());
	}

	protected BufferedImage createResizedImage()
	{
		Color col = m_ParentDoc.getAppl().getView().getBackground();
		return createResizedImage(getImageWidth(), getImageHeight(), col);
	}

	protected BufferedImage createResizedImage(int width, int height)
	{
		return createResizedImage(width, height, m_ParentDoc.getAppl().getView().getBackground());
	}

	/**
	 * Creates and resizes the image included in the toolDraw list.
	 * 
	 * @param width
	 * @param height
	 * @param backgroundColor
	 */
	protected BufferedImage createResizedImage(int width, int height, Color backgroundColor)
	{
		if (_toolImages == null || _toolImages.size() == 0) return null;

		DocImage buf = getDocImageToDisplay();
		if (buf == null) return null;

		return buf.clone().resizeImage(width, height, backgroundColor).getBufferedImage(backgroundColor);
	}

	/**
	 * Initialize the image to speed up the display.
	 */
	public void initializeImage()
	{
		updateBufferedImgFromList();
	}

	private DocImage getDocImageToDisplay()
	{
		if (_toolImages == null || _toolImages.size() == 0) return null;
		DocImage img = _toolImages.get(0);
		// The list entry supplies only the id. The image itself comes from the document's image
		// store, and null is returned when that id is not there.
		return m_ParentDoc.getGenInfo().getImages().getWithId(img.getId());
	}

	/**
	 * @return the imageWidth
	 */
	public int getImageWidth()
	{
		DocImage buf = getDocImageToDisplay();
		// With a fixed image size the image keeps its own dimensions. Otherwise it fills the
		// drawing, less the text height vertically.
		if (_fixedImgSize && buf != null) return buf.getBufferedImage(null).getWidth();
		return (int) _width;
	}

	/**
	 * @return the imageHeight
	 */
	public int getImageHeight()
	{
		DocImage buf = getDocImageToDisplay();
		if (_fixedImgSize && buf != null) return buf.getBufferedImage(null).getHeight();
		return (int)(_height - _drawTxt.getHeight());
	}

	@Override
	public Icon getDisplayedIcon()
	{
		return _icon1616;
	}

	@Override
	public boolean intersect(Rectangle rctSelRect)
	{
		// Uses the selection rectangle only, so the heat point overhang does not count.
		return rctSelRect.intersects(_boundsSelect);
	}

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(getInfo());

		return buf.toString();
	}
}
