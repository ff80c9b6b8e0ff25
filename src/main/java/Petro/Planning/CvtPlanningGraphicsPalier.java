/*
 * Maps planning time to pixels on a linear scale but draws short periods with a floored width, so
 * brief periods stay visible as fixed steps. computeShapes stacks one row per period set, and
 * getRatio converts time to pixels from the padded planning span.
 */
package Petro.Planning;

import java.awt.geom.Rectangle2D;
import java.util.SortedSet;

/**
 * Le planning, sans notion d'échelles.
 *
 */
public class CvtPlanningGraphicsPalier extends CvtPlanningGraphics {

	@Override
	protected void computeShapes(CvtPlanningModel model) {
		// Rows are rebuilt on every refresh, so none survive from a previous model.
		_linesPlanning.clear();
		SortedSet<CvtPeriodSet> setsLimit = model.getModel();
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
		// With a 600 px area and a padded span of 1200, the ratio is 0.5 px per time unit; an
		// empty span falls back to the periods' span, then to 1.0.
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
		return _boundsForShapes.getX() + (time - _dateDebutPlanning) * getRatio();
	}
	
	// Les périodes courtes sont élargies au palier supérieur (3 jours, 1 semaine, 30 jours).
	@Override
	protected double getWidthForPeriod(double debut, double longeur){
		
		// Lengths are floored to 72, 168 or 720 units: a length of 100 is drawn as 168 × ratio,
		// while 1000 keeps its own width.
		if(longeur < 3 * TIME_DAY)
			return getRatio() * (3 * TIME_DAY);
		if(longeur < TIME_WEEK)
			return getRatio() * (TIME_WEEK);
		if(longeur < 30 * TIME_DAY)
			return getRatio() * (30 * TIME_DAY);
		else
			return getRatio() * (longeur);
	}
	

	@Override
	protected double getPeriodForWidth(double t0, double width){
		// Plain linear inverse of the ratio, without the width floors used in getWidthForPeriod.
		return width / getRatio();
	}
}
