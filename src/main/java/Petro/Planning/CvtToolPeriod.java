/*
 * Draws one period of a planning row as a filled rectangle spanning the row's height and the
 * period's time extent, and supports hit testing, selection and filter-driven visibility. The
 * owning row creates it and calls computeShape with the row bounds before it is painted or queried
 * for mouse picks.
 */
package Petro.Planning;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * Represente une periode de maniere graphique.
 * Peut etre selectionne
 */
public class CvtToolPeriod {
	
	/** ligne parente */
	private final CvtToolPeriodSet _parentTool;
	/**
	 * Converts period times and lengths into x coordinates and widths.
	 */
	private final CvtPlanningGraphics _graphManager;
	
	/** periode associee */
	private final CvtPeriod _period; 
	
	private boolean _isSelected = false;
	private boolean _isVisible = true;
	
	/**
	 * Null until computeShape runs, then reused so a recomputation only moves it.
	 */
	private Rectangle2D _shape = null;

	// couleur de remplissage d'une periode
	private final static Color PERIOD_COLOR = new Color(64, 64, 64, 90);

	private final static Color SELECTED_PERIOD_BOUNDS_COLOR = Color.RED;

	// --------------------------------------------------------------------
	// creation
	// --------------------------------------------------------------------

	public CvtToolPeriod(CvtPlanningGraphics pGraphManager, CvtToolPeriodSet pParentLine, CvtPeriod pPeriod) {
		_graphManager = pGraphManager;
		_parentTool = pParentLine;
		_period = pPeriod;
	}


	// creation de la forme de la periode dans la ligne
	protected void computeShape(Rectangle2D pLineShapeBounds) {
		
		// The x comes from the start time and the width from start and length, so the rectangle
		// follows the current time scale while y and height copy the row bounds.
		final double x = _graphManager.getXForTime(_period.getT0());
		final double width = _graphManager.getWidthForPeriod(_period.getT0(),_period.getLength());

		if (_shape == null)
			_shape = new Rectangle2D.Double();
		
		// modifie le rectangle
		_shape.setRect(x,pLineShapeBounds.getY(),width ,pLineShapeBounds.getHeight());
	}

	// --------------------------------------------------------------------
	// tracer
	// --------------------------------------------------------------------
	
	public void paint(Graphics2D g) {
		
		if(!_isVisible)
			return;
		
		final Color oldColor = g.getColor();
		// The translucent fill lets whatever is beneath the period show through.
		g.setColor(PERIOD_COLOR);
		g.fill(_shape);
		// trace la boite
		if (_isSelected){
			// Selected periods get a 2-pixel red outline; stroke and colour are put back
			// afterwards so the next period paints with the caller's settings.
			Stroke oldStroke = g.getStroke();
			g.setStroke(new BasicStroke(2));
			g.setColor(SELECTED_PERIOD_BOUNDS_COLOR);
			g.draw(_shape);
			g.setColor(oldColor);
			g.setStroke(oldStroke);
		}
		else {
			// Unselected periods are outlined in the caller's original colour.
			g.setColor(oldColor);
			g.draw(_shape);
		}
	}
	
	public boolean contains(double x, double y){
		// Hidden periods, and those whose shape was never computed, match no point and so cannot
		// be picked.
		return (_shape!=null && _isVisible)?_shape.contains(x,y):false;
	}


	// --------------------------------------------------------------------
	// field methods
	// --------------------------------------------------------------------

	public CvtPeriod getPeriod() {
		return _period;
	}
	
	// --------------------------------------------------------------------
	// selection
	// --------------------------------------------------------------------
	public void setSelected(boolean pSelected) {
		_isSelected = pSelected;
	}

	public boolean isSelected() {
		return _isSelected;
	}
	
	public String toString(){
		return _period.toString();
	}

	public CvtToolPeriodSet getParentTool() {
		return _parentTool;
	}


	public boolean isVisible() {
		return _isVisible;
	}


	public void setVisible(boolean isVisible) {
		this._isVisible = isVisible;
	}
	
	// --------------------------------------------------------------------
	// Fitrage
	// --------------------------------------------------------------------

	public void applyFilter(CvtPlanningFilter pFilter) {
		// Visibility is recomputed on each call, so a period hidden by an earlier filter reappears
		// once the filter no longer rejects it.
		if (pFilter.isFiltered(getPeriod())){		
			setVisible(false);
		}
		else{
			setVisible(true);
		}
	}

}
