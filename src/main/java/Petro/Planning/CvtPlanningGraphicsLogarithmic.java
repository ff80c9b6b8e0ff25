/*
 * Maps planning time to pixels for the log layout: start positions stay linear over the padded
 * planning span, while durations under 720 time units are widened by a square-root curve before
 * scaling. computeShapes stacks one row per period set and passes itself to each row for the
 * mappings.
 */
package Petro.Planning;

import java.awt.geom.Rectangle2D;
import java.util.SortedSet;

/**
 * 
 * Le planning à l'echelle logarithmique.
 * 
 *
 */
public class CvtPlanningGraphicsLogarithmic extends CvtPlanningGraphics {

	@Override
	protected void computeShapes(CvtPlanningModel model) {
		// Rows are rebuilt on every refresh, so none survive from a previous model.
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
		} else if (_dateFinPeriods - _dateDebutPeriods > 1.0e-06) {
			return _boundsForShapes.getWidth() / (_dateFinPeriods - _dateDebutPeriods);
		} else {
			return 1.0;
		}
	}

	@Override
	protected double getXForTime(double time){
		return _boundsForShapes.getX() + (time - _dateDebutPlanning) * getRatio();
	}

	// En dessous de 30 jours, la largeur suit la racine carrée de la durée.
	private static double toLogWidth(double x){
		
		if(x < 30 * TIME_DAY){
			// Below 720 the width is sqrt(720·x): x = 20 gives 120, and x = 720 gives 720, so the
			// curve meets the linear part at the threshold.
			return Math.pow(30 * TIME_DAY * x, 0.5D);
		}
		else
			return x;
	}
	
	
	private static double fromLogWidth(double x){
		
		if(x < 30 * TIME_DAY){
			// Inverse of toLogWidth: 120 squared / 720 gives back 20.
			return Math.pow(x, 2.0 )/ (30 * TIME_DAY);
		}
		else
			return x;
	}
	
	@Override
	protected double getWidthForPeriod(double debut, double longeur){
		return toLogWidth(longeur) * getRatio();
	}
	
	@Override
	protected double getPeriodForWidth(double t0, double width){
		return fromLogWidth(width / getRatio());
	}
	
}
