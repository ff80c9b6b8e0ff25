/*
 * Draws one planning row: it holds a provider and its period set, builds one CvtToolPeriod per
 * period from the row bounds, and paints them with a dark overlay when the row is selected. Hit
 * testing first matches the row by its bounds, then the period under the point. Selection and
 * visibility exist both for the row and for each period, and applyFilter sets both. computeShapes
 * must run before paint, since it sets the bounds and creates the period tools.
 */
package Petro.Planning;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The row's own selection flag is kept apart from the selection flags of its periods.
 */
public class CvtToolPeriodSet {
	private final CvtPeriodsProvider _provider;
	private final CvtPeriodSet _periods;
	private final CvtPlanningGraphics _graphManager;
	

	/**
	 * Bounds from the last computeShapes call; null before then, which contains treats as a miss.
	 */
	private Rectangle2D _lineShapeBounds;

	private boolean _isSelected = false;
	private boolean _isVisible = true;

	/**
	 * Rebuilt from scratch by computeShapes, so period selection and visibility flags are lost
	 * whenever shapes are recomputed.
	 */
	private final List<CvtToolPeriod> _linePeriods = new ArrayList<CvtToolPeriod>();

	public final static Color BACKGROUND_SELECTED_COLOR = new Color(0, 0, 0,
			50);

	// --------------------------------------------------------------------
	// creation
	// --------------------------------------------------------------------
	/** cree la representation graphique d'un ensemble de periodes */
	public CvtToolPeriodSet(CvtPlanningGraphics pGraphManager, CvtPeriodsProvider pProvider, CvtPeriodSet pPeriods) {
		_graphManager = pGraphManager;
		_provider = pProvider;
		_periods = pPeriods;
	}

	/** creation des formes instantanees */
	public void computeShapes(Rectangle2D pLineShapeBounds) {

		_lineShapeBounds = pLineShapeBounds;
		// Clearing first keeps a new layout from stacking duplicate period tools.
		_linePeriods.clear();

		for (final CvtPeriod p : _periods.getPeriods()) {
			CvtToolPeriod line = new CvtToolPeriod(_graphManager,this,p);
			line.computeShape(pLineShapeBounds);
			_linePeriods.add(line);
		}
	}

	// --------------------------------------------------------------------
	// tracer
	// --------------------------------------------------------------------
	/** trace les periodes de la ligne, puis le fond si selectionnee */
	public void paint(Graphics2D g) {
		if (!_isVisible)
			return;

		for (CvtToolPeriod cvtLinePeriod : _linePeriods) {
			cvtLinePeriod.paint(g);
		}

		// The overlay is painted after the periods, so it darkens them as well as the empty row
		// background.
		if (_isSelected) {
			final Paint oldPaint = g.getPaint();
			g.setPaint(BACKGROUND_SELECTED_COLOR);
			g.fill(_lineShapeBounds);
			g.setPaint(oldPaint);
		}
	}

	/**
	 * retourne true si la ligne contient le point
	 */
	public boolean contains(double x, double y) {
		if (!_isVisible)
			return false;

		if ((_lineShapeBounds != null) && _lineShapeBounds.contains(x, y)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * @return la cvtToolPeriod associee aux coordonnees
	 **/
	public CvtToolPeriod getToolPeriod(double x, double y) {

		// Returns the first period whose rectangle holds the point, in period-set order; a hidden
		// row yields null even over its periods.
		if (!_isVisible)
			return null;

		for (CvtToolPeriod cToolPeriod : _linePeriods) {
			if (cToolPeriod.contains(x, y)) {
				return cToolPeriod;
			}
		}
		return null;
	}
	
	/** acces aux données d'origine : l'ensemble des périodes*/
	public CvtPeriodSet getPeriodSet(){
		return _periods;
	}

	public List<CvtToolPeriod> getSelectedPeriods() {

		// A new list each call, so callers may change it without touching the row.
		List<CvtToolPeriod> selectedPeriods = new ArrayList<CvtToolPeriod>();

		for (CvtToolPeriod period : _linePeriods) {
			if (period.isSelected())
				selectedPeriods.add(period);
		}

		return selectedPeriods;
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

	/**
	 * Unselects the row and every period in it.
	 */
	public void clearSelection() {
		setSelected(false);

		for (CvtToolPeriod period : _linePeriods) {
			period.setSelected(false);
		}
	}


	public boolean isVisible() {
		return _isVisible;
	}

	public void setVisible(boolean isVisible) {
		this._isVisible = isVisible;
	}
	
	// --------------------------------------------------------------------
	// chercheurs
	// --------------------------------------------------------------------
	/** source des donnees */
	public CvtPeriodsProvider getPeriodsProvider(){
		return _provider;
	}
	

	// --------------------------------------------------------------------
		// Fitrage
		// --------------------------------------------------------------------

		public void applyFilter(CvtPlanningFilter pFilter) {
			// A row rejected by provider or by period set is hidden whole and its periods keep
			// their earlier flags; otherwise each period is filtered on its own.
			if (pFilter.isFiltered(getPeriodsProvider()) || pFilter.isFiltered(getPeriodSet())){		
				setVisible(false);
			}
			else{
				setVisible(true);
				
				for (CvtToolPeriod period : _linePeriods) {
					period.applyFilter(pFilter);
				}
			}
		}
		
		public String toString(){
			// String.valueOf gives the text null for a null provider instead of failing.
			return String.valueOf(_provider);
		}

}
