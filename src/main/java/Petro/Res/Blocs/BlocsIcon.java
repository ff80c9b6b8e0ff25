/*
 * Base class for Swing icons of block symbols: subclasses draw the symbol into a rectangle, and
 * this class works out that rectangle. paintIcon saves the graphics state, optionally draws a
 * frame, fits the symbol to _wPerhRatio when resizing, then calls the complement, symbol and text
 * hooks in that order before restoring the state. configureIcon sets the size and flags for four
 * uses. The default connection points sit at the middle of the right and left edges.
 */
package Petro.Res.Blocs;

import Cvt.Appl;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtGraphicsState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public abstract class BlocsIcon implements Icon
{
	/**
	 * The icon size in pixels, held as doubles; the Icon getters truncate them to int.
	 */
	protected double _w;
	protected double _h;
	private boolean _drawComplement = false;
	private boolean _drawRect = false;
	private boolean _drawText = true;
	private boolean _resize = true;

	public enum OIconConfiguration
	{
		TOOLGRAPH,
		TOOLMODE,
		TREENODE,
		SIMULMODE
	}

	/**
	 * TOOLGRAPH and SIMULMODE take the preferred width and derive the height from the ratio, so a
	 * width of 42 with a ratio of 2 gives a height of 21.
	 */
	public static void configureIcon(BlocsIcon icon, OIconConfiguration configuration)
	{
		switch (configuration)
		{
			case TOOLGRAPH:
				Dimension d = icon.getPreferedSize();
				icon.setIconWidth(d.width);
				// The int cast truncates: with a ratio of 4, 42 / 4 = 10.5 gives a height of 10.
				icon.setIconHeight((int) (d.width / icon._wPerhRatio));
				icon.setResize(true);
				icon.setDrawRect(false);
				icon.setDrawComplement(true);
				break;
			case TOOLMODE:
				icon.setIconWidth(24);
				icon.setIconHeight(24);
				icon.setResize(true);
				icon.setDrawRect(false);
				icon.setDrawComplement(false);
				break;
			case TREENODE:
				icon.setIconWidth(Appl.getIconSize());
				icon.setIconHeight(Appl.getIconSize());
				icon.setResize(true);
				icon.setDrawRect(false);
				icon.setDrawComplement(false);
				break;
			case SIMULMODE:

				d = icon.getPreferedSize();
				icon.setIconWidth(d.width);
				icon.setIconHeight((int) (d.width / icon._wPerhRatio));
				icon.setResize(true);
				icon.setDrawRect(false);
				icon.setDrawComplement(true);
				// SIMULMODE matches TOOLGRAPH except that it also turns simul mode on.
				icon.setSimulMode(true);
				break;
		}
	}

	public Dimension getPreferedSize()
	{
		// The default preferred size is 42 by 42; subclasses may override it.
		return new Dimension(42, 42);
	}

	private Rectangle2D _rect = new Rectangle2D.Double();
	/**
	 * The symbol's width-to-height ratio; the default of 1 draws it square.
	 */
	protected double _wPerhRatio = 1;
	protected Color _shapeColor = Color.WHITE;
	protected Color _lineColor = Color.BLACK;
	protected Color _txtColor = Color.BLACK;
	protected boolean _simulMode = false;

	/**
	 * Built on first use from the current size and then kept, so changing the size afterwards does
	 * not move this point.
	 */
	protected Point2D _srcRelativePt = null;

	public Point2D getSrcRelativePoint()
	{
		if (_srcRelativePt == null)
			_srcRelativePt = new Point2D.Double(_w, _h / 2);
		return _srcRelativePt;
	}

	protected Point2D _dstRelativePt = null;

	public Point2D getDstRelativePoint()
	{
		if (_dstRelativePt == null)
			_dstRelativePt = new Point2D.Double(0, _h / 2);
		return _dstRelativePt;
	}

	public Rectangle2D getAlignBounds()
	{
		// The base class offers no alignment bounds.
		return null;
	}

	/**
	 * Copies the size, flags, rectangle, ratio and colours; simul mode and the cached connection
	 * points are not copied.
	 */
	public void copy(BlocsIcon icon)
	{
		_w = icon._w;
		_h = icon._h;
		_drawComplement = icon._drawComplement;
		_drawText = icon._drawText;
		_drawRect = icon._drawRect;
		_resize = icon._resize;
		_rect = new Rectangle2D.Double(icon._rect.getX(), icon._rect.getY(), icon._rect.getWidth(), icon._rect.getHeight());
		_wPerhRatio = icon._wPerhRatio;
		_shapeColor = icon._shapeColor;
		_backgroundColor = icon._backgroundColor;
		_lineColor = icon._lineColor;
		_txtColor = icon._txtColor;
	}

	@Override
	public abstract BlocsIcon clone();

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Graphics2D g2d = (Graphics2D) g;
		CvtGraphicsState currentState = CvtGraphicsState.saveState(g2d);
		AntiAliasingUtility.setAA((Graphics2D) g, true, true);
		if (_drawRect)
		{
			// The frame uses the full icon bounds, before _rect is reused for the symbol's own
			// area.
			_rect.setRect(x, y, getIconWidth(), getIconHeight());
			g2d.draw(_rect);
		}
		if (!_resize)
			_rect.setRect(x, y, getIconWidth(), getIconHeight());
		else
		{
			// Fit the symbol into the icon while keeping its width/height ratio, centred on the free axis
			double rapBloc = _w / _h;
			// A wide symbol takes the full width and is centred vertically: a 42 by 42 icon with a
			// ratio of 2 gets w = 42 and h = 21, at cy = y + 21 - 10.5.
			if (_wPerhRatio > rapBloc)
			{
				double w = _w;
				double h = Math.min(_h, w / _wPerhRatio);
				double cx = x;
				double cy = y + _h / 2 - h / 2;
				_rect.setRect(cx, cy, w, h);
			}
			else
			{
				// A tall symbol takes the full height and is centred horizontally: a ratio of 0.5
				// on 42 by 42 gives h = 42 and w = 21, at ox = x + 21 - 10.5.
				double h = _h;
				double w = Math.min(_w, h * _wPerhRatio);
				double cy = y + _h / 2 - h / 2;
				double ox = x + _w / 2 - w / 2;
				_rect.setRect(ox, cy, w, h);
			}
		}
		// The line colour is set before any hook runs, so it is the colour subclasses draw with
		// unless they change it.
		g2d.setColor(_lineColor);
		if (_drawComplement)
			drawComplement(g2d, _rect);
		drawSymbol(g2d, _rect);
		if (_drawText)
			drawText(g2d, _rect);
		CvtGraphicsState.restoreState(g2d, currentState);
	}

	protected abstract void drawSymbol(Graphics2D g, Rectangle2D rect);

	protected void drawComplement(Graphics2D g, Rectangle2D rect)
	{

	}

	protected void drawText(Graphics2D g, Rectangle2D rect)
	{

	}

	protected Color _backgroundColor = null;

	/**
	 * The shapes are filled only when a background colour is set, and the caller's colour is
	 * restored afterwards.
	 */
	protected void drawBackground(Graphics2D g, Shape... shapes)
	{
		if (_backgroundColor != null)
		{
			Color c = g.getColor();
			g.setColor(_backgroundColor);
			for (Shape s : shapes)
				g.fill(s);
			g.setColor(c);
		}
	}

	@Override
	public int getIconWidth()
	{
		// The cast truncates the stored double size to whole pixels.
		return (int) _w;
	}

	public void setIconWidth(int w)
	{
		_w = w;
	}

	@Override
	public int getIconHeight()
	{
		return (int) _h;
	}

	public void setIconHeight(int h)
	{
		_h = h;
	}

	public double getRatio()
	{
		return _wPerhRatio;
	}

	public void setDrawComplement(boolean draw2)
	{
		_drawComplement = draw2;
	}

	public void setDrawRect(boolean draw2)
	{
		_drawRect = draw2;
	}

	public void setResize(boolean resize)
	{
		_resize = resize;
	}

	public void setBackgroundColor(Color cBack)
	{
		_backgroundColor = cBack;
	}

	public void setSimulMode(boolean simulMode)
	{
		_simulMode = simulMode;
	}

}
