package Cvt.Util.Geom;

import java.awt.geom.Rectangle2D;

/**
 * Static helpers for Rectangle2D: formatting and the gap between two rectangles.
 */
public abstract class RectangleUtil {

	public static final String toString(Rectangle2D r) {
		return toString(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public static final String toString(double x, double y, double w, double h) {
		StringBuffer sb = new StringBuffer(32);
		sb.append("x=");
		sb.append(x);
		sb.append(" y=");
		sb.append(y);
		sb.append(" w=");
		sb.append(w);
		sb.append(" h=");
		sb.append(h);
		return sb.toString();
	}

	/** REM: returns 0.0 when the rectangles intersect or touch */
	public static final double distance(Rectangle2D r1, Rectangle2D r2) {
		// intersects is false for rectangles that only share an edge or a corner. Those fall
		// through to the gap checks below, which then give 0.
		if (r1.intersects(r2)) {
			return 0.0;
		}
		double x1Min = r1.getX();
		double x1Max = r1.getMaxX();
		double y1Min = r1.getY();
		double y1Max = r1.getMaxY();

		double x2Min = r2.getX();
		double x2Max = r2.getMaxX();
		double y2Min = r2.getY();
		double y2Max = r2.getMaxY();
		// Separated along X: the X gap alone when the Y ranges overlap, otherwise
		// corner-to-corner. Example: r1=(0,0,1,1), r2=(4,5,1,1) gives distX=3, distY=4, result 5.
		if (x1Max < x2Min) { // rect1 complètement à gauche de rect 2
			double distX = x2Min - x1Max;
			if (y1Min > y2Max) { // coté diag sup gauche
				double distY = y1Min - y2Max;
				return Math.sqrt(distX * distX + distY * distY);
			} else if (y1Max < y2Min) { // coté diag inf gauche
				double distY = y2Min - y1Max;
				return Math.sqrt(distX * distX + distY * distY);
			} else { // coté droit
				return distX;
			}
		} else if (x1Min > x2Max) { // rect1 complètement à droite de rect 2
			double distX = x1Min - x2Max;
			if (y1Min > y2Max) { // coté diag sup droite
				double distY = y1Min - y2Max;
				return Math.sqrt(distX * distX + distY * distY);
			} else if (y1Max < y2Min) { // coté diag inf droite
				double distY = y2Min - y1Max;
				return Math.sqrt(distX * distX + distY * distY);
			} else {// coté gauche
				return distX;
			}
		} else { // même intervale en X
			if (y2Max < y1Min) {// rect1 est en dessous de rect2
				// est en dessous
				return y1Min - y2Max;
			} else if (y1Max < y2Min) {// rect1 est au dessus de rect 2
				// coté dessus
				return y2Min - y1Max;
			} else {
				return 0.0;
			}
		}
	}

	/**
	 * Checks that distance is never negative over a grid of positions. The assert only fires with
	 * assertions enabled.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 10; j++) {
				Rectangle2D.Double rect = new Rectangle2D.Double(i, j, 2.5,
						2.5);
				for (int k = 0; k < 10; k++) {
					for (int l = 0; l < 10; l++) {
						Rectangle2D.Double rect2 = new Rectangle2D.Double(k, l,
								4.0, 1.75);
						double v = distance(rect, rect2);
						if (v < 0.0) {
							System.out.println(v + " " + rect + " " + rect2);
							assert false;
						}
					}
				}
			}
		}
		Rectangle2D.Double rect = new Rectangle2D.Double(9, 9, 2.5, 2.5);
		Rectangle2D.Double rect2 = new Rectangle2D.Double(9, 7, 4.0, 1.75);
		double v = distance(rect, rect2);
		if (v < 0.0) {
			System.out.println(v + " " + rect + " " + rect2);
		}
		System.out.println(rect.intersects(rect2));
	}

}
