/*
 * Draws a report as a box whose size starts from a fixed base rectangle, is scaled by a zoom, and
 * is then widened or heightened to fit its text. It keeps the box's alignment and selection
 * rectangles in step with that size. Subclasses supply the base size, zoom and font size. Links to
 * the box are clipped to its border by projecting from _pointSrc toward the link's other end. When
 * the observed node reports a property change, the box is refreshed, recomputed and refreshed
 * again.
 */
package Cvt.Graphic;

import Cvt.Document;
import Cvt.FontManager;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public abstract class ToolReportNet extends ToolReport {
	static final long serialVersionUID = -5660797559507717769L;

	protected abstract int getRectWidth();

	protected abstract int getRectHeight();

	protected abstract double getZoomElement();

	protected abstract double getFontSize();

	protected ToolReportNet() {
		// Because initialize runs from this constructor, the abstract size getters are called
		// before subclass field initializers run, so they must not depend on subclass state.
		initialize();
	}

	public void initialize() {
		super.initialize();
		_x = 0;
		_y = 0;
		_width = getRectWidth();
		_height = getRectHeight();
	}

	/**
	 * Se positionner sur le point de creation Memoriser le document
	 * 
	 * @param event
	 *            evenement
	 * @param newDoc
	 *            document où cette operation est active
	 */
	public void onCreatePress(MouseEvent event, Document newDoc, Graphics g) {
		_x = event.getX();
		_y = event.getY();
		this.m_ParentDoc = newDoc;
	}

	// =============================================================================
	// propriété <=> contour
	// =============================================================================

	public int getHeatPoint(MouseEvent event) {
		// Drag offsets are reset at every hit test; the box has no handles, so it answers 1
		// (inside, moved as a whole) or -1.
		oldDx = 0;
		oldDy = 0;
		if (inside(event.getX(), event.getY()))
			return 1;
		else
			return -1;
	}

	public boolean isPropertiesModificable() {
		return false;
	}

	public void setProperties() {
		// Asks the application to display the observed node rather than the report itself.
		getParentDoc().getAppl().displayGraphical(getSource());
	}

	// =============================================================================
	// drawing method <=> contour
	// =============================================================================
	
	public void updateRessources(Graphics grfx) {

		// Calculer les zooms d'element
		double zoom = this.getZoomElement();

		// For example, a base of 80x20 at zoom 1.5 gives 120x30 before the box is fitted to its
		// text.
		_width = (int) (this.getRectWidth() * zoom);
		_height = (int) (this.getRectHeight() * zoom);

		// Calculer le rectangle de text
		_drawTxt.setBorder(this.getTxtBorder());
		_drawTxt.setInterLine(1);
		boolean ownGrfx = false;
		// With no context supplied, the view's graphics is borrowed and disposed after measuring;
		// a context passed in is left to the caller.
		if (grfx == null) {
			// Utiliser le contexte graphique de la vue
			grfx = getParentDoc().getAppl().getView().getGraphics();
			ownGrfx = true;
		}
		if (grfx != null) {
			int iTxtFontSizePix = (int) Math.round(this.getFontSize());
			// The font is one pixel smaller than the rounded size, e.g. 12.4 rounds to 12 and the
			// font uses 11.
			grfx.setFont(FontManager.addFont(iTxtFontSizePix - 1, 2));
			_drawTxt.computeDimension(grfx);
			if (ownGrfx)
				grfx.dispose();
		}
		// The box grows to fit the text but never shrinks below the zoomed base size.
		_width = (int) Math.max(_drawTxt.getWidth(), _width);
		_height = (int) Math.max(_drawTxt.getHeight(), _height);
		// Centers the text: a 120-wide box holding 100-wide text places the text 10 pixels right
		// of _x.
		_drawTxt.setCoord(_x + (_width - _drawTxt.getWidth()) / 2.0, _y
				+ (_height - _drawTxt.getHeight()) / 2.0);

		m_alignBounds.setRect(_x, _y, _width, _height);

		// Déterminer le rectangle selectionnable
		_boundsSelect.setRect(_x - 2, _y - 2, _width + 4, _height + 4);

		refreshHeatPoint();

		// Observers are notified of a move so that attached items follow the new bounds.
		notifyObservers(NOTIFY_MOVE);
	}

	protected int getTxtBorder() {
		return 1;
	}

	private Point2D getExternPoint(Point2D pt) {

		double deltaX = pt.getX() - _pointSrc.getX();
		double deltaY = pt.getY() - _pointSrc.getY();

		// The border point lies on the left or right side when the direction is flatter than this
		// diagonal angle, and on the top or bottom side otherwise.
		double atan = Math.atan(_height / _width);

		// Détermination de l'intersection
		boolean intersectHorizontal = false;
		if (deltaX != 0) {
			if (deltaX > 0) {
				if (deltaY > 0) {
					if (Math.atan(deltaY / deltaX) < atan)
						intersectHorizontal = true;
				} else {
					if (Math.atan(-deltaY / deltaX) < atan)
						intersectHorizontal = true;
				}
			} else {
				if (deltaY > 0) {
					if (Math.atan(deltaY / -deltaX) < atan)
						intersectHorizontal = true;
				} else {
					if (Math.atan(-deltaY / -deltaX) < atan)
						intersectHorizontal = true;
				}
			}
		}

		double xInt, yInt;
		double x = _pointSrc.getX(), y = _pointSrc.getY();
		if (intersectHorizontal) {
			// For width 100 and a target 200 right and 50 below _pointSrc, this gives the point 50
			// right and 12.5 below.
			xInt = x + (deltaX > 0 ? 1 : -1) * _width / 2.0;
			yInt = y + (deltaY > 0 ? 1 : -1) * Math.abs(deltaY / deltaX)
					* _width / 2;
		} else {
			yInt = y + (deltaY > 0 ? 1 : -1) * _height / 2.0;
			xInt = x + (deltaX > 0 ? 1 : -1) * Math.abs(deltaX / deltaY)
					* _height / 2;
		}

		return new Point2D.Double(xInt, yInt);
	}

	public Point2D getRealPtSrc(ToolLink linkGraph, Point2D origine) {
		// When no explicit point is given, the link's far end sets the direction.
		if (origine == null)
			return this.getExternPoint(linkGraph.getDestination().getPtDst());
		return this.getExternPoint(origine);
	}

	public Point2D getRealPtDst(ToolLink linkGraph, Point2D arrivee) {
		if (arrivee == null)
			return this.getExternPoint(linkGraph.getSource().getPtSrc());
		return this.getExternPoint(arrivee);
	}

	// =============================================================================
	// méthodes de l'interface observer
	// =============================================================================

	public void update(NodeObservable objObserved, int type) {
		// Only NOTIFY_PROPERTY is handled; refreshing before and after the resize repaints both
		// the old and the new area.
		assert (_observed == objObserved);

		switch (type) {
		case NOTIFY_PROPERTY:
			getParentDoc().refresh(this);
			updateRessources(null);
			getParentDoc().refresh(this);
			break;
		}
	}

}
