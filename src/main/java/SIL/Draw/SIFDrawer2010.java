/*
 * Draws an SSIF as three regions from left to right: its sensors part, a solver box and its
 * actuators part, with bold lines from each part's config centre to the middle of the solver's
 * left or right edge. setBDDVAriable triggers updateStructure, which hands each part drawer its
 * SPart and the solver drawer the first element of the solver part's first channel.
 * updateRessources lays the regions out and derives this drawer's width from them. Selection,
 * contains and getDrawer ask the sensors, actuators and solver drawers in that order and return
 * the first answer.
 */
package SIL.Draw;

import Cvt.FontManager;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class SIFDrawer2010 extends DefaultBDDVariableDrawer {
	private static final int SENSORS_PART_WIDTH = 200;
	private static final int SOLVER_PART_WIDTH = 60;
	private static final int ACTUATORS_PART_WIDTH = 260;
	private static final int IMG_HEIGHT = 215;
	private static final int SOLVER_FONT_SIZE = 13;

	private SSIF _sifToDraw;

	/**
	 * Height is fixed here; width is only known after updateRessources has measured the actuators
	 * part.
	 */
	public SIFDrawer2010(int channelWidth, int channelEmark) {
		setHeight(IMG_HEIGHT);
		_sensorsDrawer = new SensorsPartDrawer(channelWidth);
		_actusDrawer = new ActuatorsPartDrawer(channelEmark);
		_solverDrawer = new SolverDrawer();
	}

	public void setBDDVAriable(SBDDVariable v) {
		if (_sifToDraw != v) {
			_sifToDraw = (SSIF) v;
			updateStructure();
		}
	}

	public SSIF getSIF() {
		return _sifToDraw;
	}

	long _counter = 0;
	SensorsPartDrawer _sensorsDrawer;
	ActuatorsPartDrawer _actusDrawer;
	SolverDrawer _solverDrawer;

	public void setCount(long i) {
		_counter = i;
	}

	public void draw(Graphics2D g) {
		if (_sifToDraw == null) {
			return;
		}
		Font oldFont = g.getFont();
		Color oldC = g.getColor();
		Stroke oldS = g.getStroke();
		g.setFont(FontManager.addFont(SOLVER_FONT_SIZE, Font.BOLD));

		_solverDrawer.draw(g);
		// Connector lines are drawn before the two parts, so the parts paint over the line ends
		// while the solver box lies under them.
		drawBoldLine(g, new Line2D.Double(_sensorsDrawer.getConfigCenter(), new Point2D.Double(_solverDrawer.getX(),
				_solverDrawer.getCenterY())));
		drawBoldLine(g, new Line2D.Double(_actusDrawer.getConfigCenter(), new Point2D.Double(_solverDrawer.getMaxX(),
				_solverDrawer.getCenterY())));

		_sensorsDrawer.draw(g);
		_actusDrawer.draw(g);

		// Font, color and stroke are all restored so callers see the graphics state unchanged.
		g.setFont(oldFont);
		g.setColor(oldC);
		g.setStroke(oldS);
	}

	public void updateStructure() {
		if (_sifToDraw != null) {
			_sensorsDrawer.setBDDVAriable(_sifToDraw.getPart(SPart.PartID.SENSORS));
			_actusDrawer.setBDDVAriable(_sifToDraw.getPart(SPart.PartID.ACTUATORS));
			// get(0) throws if the solvers part has no sons. If that channel is empty, the solver
			// drawer is cleared.
			SChanel chan = _sifToDraw.getPart(SPart.PartID.SOLVERS).getSons().get(0); // histoire
																							// de
																							// standards,
																							// on
																							// sait
																							// que
																							// n'y
																							// en
																							// a
																							// qu'un
																							// seul
																							// canal
			if (chan.getSons().size() > 0) {
				_solverDrawer.setBDDVAriable(chan.getSons().get(0));
			} else {
				_solverDrawer.setBDDVAriable(null);
			}
		} else {
			// Without an SSIF every child is cleared, and updateStructure still runs on each below
			// so they drop their old contents.
			_sensorsDrawer.setBDDVAriable(null);
			_actusDrawer.setBDDVAriable(null);
			_solverDrawer.setBDDVAriable(null);

		}
		_sensorsDrawer.updateStructure();
		_actusDrawer.updateStructure();
		_solverDrawer.updateStructure();

	}

	public void updateRessources(Graphics2D g) {
		// With no SSIF the layout and width keep their previous values.
		if (_sifToDraw == null) {
			return;
		}
		Font oldFont = g.getFont();
		_sensorsDrawer.setX(getX());
		_sensorsDrawer.setY(getY() + 5);
		_sensorsDrawer.setWidth(SENSORS_PART_WIDTH);
		_sensorsDrawer.setHeight(IMG_HEIGHT);
		_sensorsDrawer.updateRessources(g);

		_solverDrawer.setX(_sensorsDrawer.getMaxX());
		_solverDrawer.setY(getY() + 5);
		_solverDrawer.setWidth(SOLVER_PART_WIDTH);
		_solverDrawer.setHeight(35);
		// The solver is measured with the same bold font that draw uses for it.
		g.setFont(FontManager.addFont(SOLVER_FONT_SIZE, Font.BOLD));
		_solverDrawer.updateRessources(g);

		// The actuators part is at least 260 wide but grows to its minimum width when that is
		// larger.
		double wanted = Math.max(ACTUATORS_PART_WIDTH, _actusDrawer.getMinimumWidth());
		// Actuators start 20 before the solver's right edge: with x at 0, sensors span 0 to 200,
		// the solver 200 to 260, and actuators begin at 240.
		_actusDrawer.setX(_solverDrawer.getMaxX() - 20);
		_actusDrawer.setY(getY() + 5);
		_actusDrawer.setWidth(wanted);
		_actusDrawer.setHeight(IMG_HEIGHT);
		_actusDrawer.updateRessources(g);

		// Width equals the actuators' right edge relative to x: for wanted 260 it is 260+260-20 =
		// 500, and for wanted 300 it is 540.
		setWidth(ACTUATORS_PART_WIDTH + wanted - 20);

		g.setFont(oldFont);
		// Superclass update runs last, after setWidth, so it sees the final width.
		super.updateRessources(g);
	}

	public SBDDVariable getSelectedVar(double x, double y) {
		SBDDVariable sRet;
		// Own bounds are not tested; each child decides. Actuators are asked before the solver, so
		// in the 20-wide band where they overlap, an actuator hit wins.
		sRet = _sensorsDrawer.getSelectedVar(x, y);
		if (sRet != null) {
			return sRet;
		}
		sRet = _actusDrawer.getSelectedVar(x, y);
		if (sRet != null) {
			return sRet;
		}
		sRet = _solverDrawer.getSelectedVar(x, y);
		if (sRet != null) {
			return sRet;
		}
		return null;
	}

	public boolean contains(SBDDVariable v) {
		if (_sensorsDrawer.contains(v)) {
			return true;
		}
		if (_actusDrawer.contains(v)) {
			return true;
		}
		if (_solverDrawer.contains(v)) {
			return true;
		}
		return false;
	}

	public BDDVariableDrawer getDrawer(SBDDVariable v) {
		BDDVariableDrawer ret;
		ret = _sensorsDrawer.getDrawer(v);
		if (ret != null) {
			return ret;
		}
		ret = _actusDrawer.getDrawer(v);
		if (ret != null) {
			return ret;
		}
		ret = _solverDrawer.getDrawer(v);
		if (ret != null) {
			return ret;
		}
		return null;
	}
}
