/*
 * Maps planning time to pixels with one linear ratio for both positions and widths, so a period's
 * drawn width is proportional to its length. computeShapes stacks one row per period set into the
 * shape area below the header.
 */
package Petro.Planning;

import java.awt.geom.Rectangle2D;
import java.util.SortedSet;

/**
 *
 * Le planning proportionnel à l'échelle.
 * 
 */
public class CvtPlanningGraphicsProportionnal extends CvtPlanningGraphics {

	@Override
	protected void computeShapes(CvtPlanningModel model) {
		_linesPlanning.clear();
		SortedSet<CvtPeriodSet> setsLimit = model.getModel();
		// Rows start 2 px below the header line and step by RECT_HEIGHT + SPACING_Y, 24 px each.
		double linePosY = _boundsForShapes.getY() + 2.0;
		for (CvtPeriodSet periodSet : setsLimit) {
			CvtToolPeriodSet lineLimit = new CvtToolPeriodSet(this, model.getPeriodsProvider(periodSet), periodSet);
			lineLimit.computeShapes(new Rectangle2D.Double(_boundsForShapes.getX(), linePosY, _boundsForShapes.getWidth(), RECT_HEIGHT));
			_linesPlanning.add(lineLimit);
			linePosY += RECT_HEIGHT + SPACING_Y;
		}
		
	}
	
	//
	// Calc des pixels/temps
	//
	
	//Le rapport pixels / temps pour le planning complet.
	private double getRatio(){
		// An empty padded span falls back to the periods' span, then to 1.0, so a zero span never
		// reaches the division.
		if (_dateFinPlanning - _dateDebutPlanning > 1.0e-06D) {
			return _boundsForShapes.getWidth() / (_dateFinPlanning - _dateDebutPlanning);
		} else if (_dateFinPeriods - _dateDebutPeriods > 1.0e-06D) {
			return _boundsForShapes.getWidth() / (_dateFinPeriods - _dateDebutPeriods);
		} else {
			return 1.0D;
		}
	}

	@Override
	protected double getXForTime(double time){
		// The origin follows the same branch as getRatio: the padded start when its span is used
		// or both spans are empty, otherwise the periods' start, so positions and widths share one
		// reference.
		double origin = (_dateFinPlanning - _dateDebutPlanning > 1.0e-06D || _dateFinPeriods - _dateDebutPeriods <= 1.0e-06D) ? _dateDebutPlanning : _dateDebutPeriods;
		return  _boundsForShapes.getX() + (time - origin) * getRatio();
	}

	@Override
	protected double getWidthForPeriod(double debut, double longeur){
		return getRatio() * (longeur);
	}

	@Override
	protected double getPeriodForWidth(double t0, double largeur){
		// Inverse of getWidthForPeriod: with a ratio of 0.5, 60 px gives 120 time units.
		return largeur / getRatio();
	}
}
