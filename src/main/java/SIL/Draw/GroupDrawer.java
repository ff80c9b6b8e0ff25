/*
 * Draws a component group as a filled 54 by 37 box that holds drawers for at most its first three
 * sons: the first son in a wide slot along the bottom, the second and third in two small slots
 * side by side at the top. A change of group rebuilds the three child drawers through
 * updateStructure, and updateRessources places them inside the group's own bounds, so it must run
 * after the group is moved and before draw. Drawing, hit testing and lookups only consult the
 * slots for which a son exists, and any son past the third gets no drawer.
 */
package SIL.Draw;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SComponentGroup;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.List;

public class GroupDrawer extends DefaultBDDVariableDrawer {

	public static final double GROUP_WIDHT = 54;
	public static final double GROUP_HEIGHT = 37;
	public static final double MARGIN = 2;
	/**
	 * Primary slot width is 54 - 2*2 = 50, leaving the margin on both sides.
	 */
	private ComponentDrawer _primary = new ComponentDrawer();
	private ComponentDrawer _secondary1 = new ComponentDrawer();
	private ComponentDrawer _secondary2 = new ComponentDrawer();
	private SComponentGroup _group;

	public GroupDrawer() {
		setWidth(GROUP_WIDHT);
		setHeight(GROUP_HEIGHT);
		_primary.setWidth((GROUP_WIDHT - (2 * MARGIN)));
		_primary.setHeight(18);
		// Two slots of 24.5 fit the top row: the first spans x+2 to x+26.5, the second starts 1
		// later at x+27.5 and ends at x+52, leaving the 2 margin on the right.
		_secondary1.setWidth(24.5);
		_secondary1.setHeight(13);
		_secondary1.forceFontSize(8);
		_secondary2.setWidth(24.5);
		_secondary2.setHeight(13);
		_secondary2.forceFontSize(8);
	}

	public void setBDDVAriable(SBDDVariable v) {
		// Identity check skips the rebuild for the same group, so if that group's sons change,
		// updateStructure has to be called directly. The cast throws for any non-null variable
		// that is not an SComponentGroup.
		if (v != _group) {
			_group = (SComponentGroup) v;
			updateStructure();
		}
	}

	public static final Color VERY_LIGHT_GRAY = new Color(220, 220, 220);

	/**
	 * Requires a group to have been set, since the son count is read from it.
	 */
	public void draw(Graphics2D g) {
		Color oldC = g.getColor();

		g.setColor((isGhost() ? VERY_LIGHT_GRAY : Color.GRAY));
		g.fill(_bounds);
		g.setColor((isSelected() ? Color.RED : Color.BLACK));
		drawThinRect(g, _bounds);

		g.setColor(Color.BLACK);
		int sCount = _group.getSons().size();
		if (sCount > 0) {
			_primary.draw(g);
		}
		if (sCount > 1) {
			_secondary1.draw(g);
		}
		if (sCount > 2) {
			_secondary2.draw(g);
		}

		g.setColor(oldC);
	}

	public SBDDVariable getSelectedVar(double x, double y) {
		SBDDVariable ret = null;
		// Ghosts are never selectable.
		if (isGhost()) {
			return null;
		}
		if (contains(x, y) == false) {
			return null;
		}

		int sonCount = _group.getSons().size();

		// if no sons, we return myself
		// if 1 son : we try to test primary drawer, then return myself
		// if 2 sons : we test the two drawers , then myself
		// if more than 2 sons, we test on each drawers

		if (sonCount > 0) {
			ret = _primary.getSelectedVar(x, y);
			if (ret != null) {
				return ret;
			}
		}

		if (sonCount > 1) {
			ret = _secondary1.getSelectedVar(x, y);
			if (ret != null) {
				return ret;
			}
		}

		if (sonCount > 2) {
			ret = _secondary2.getSelectedVar(x, y);
			if (ret != null) {
				return ret;
			}
		}
		return _group;
	}

	public void updateStructure() {
		// All slots are cleared first so that a slot used by a previous, larger group does not
		// keep a son that no longer belongs here.
		_primary.setBDDVAriable(null);
		_secondary1.setBDDVAriable(null);
		_secondary2.setBDDVAriable(null);

		if (_group == null) {
			return;
		}
		List<? extends SBDDVariable> sons = _group.getSons();

		if (sons.size() > 0) {
			_primary.setBDDVAriable(sons.get(0));
			_primary.updateStructure();
		}

		if (sons.size() > 1) {
			_secondary1.setBDDVAriable(sons.get(1));
			_secondary1.updateStructure();
		}

		if (sons.size() > 2) {
			_secondary2.setBDDVAriable(sons.get(2));
			_secondary2.updateStructure();
		}

	}

	public void updateRessources(Graphics2D g) {
		super.updateRessources(g);
		_primary.setX(((getWidth() - _primary.getWidth()) / 2) + getX());
		// With height 37 and margin 2, the 18-high primary slot starts at y+17, just below the top
		// slots, which end at y+15.
		_primary.setY(getMaxY() - _primary.getHeight() - MARGIN);
		_primary.updateRessources(g);

		_secondary1.setX(getX() + MARGIN);
		_secondary1.setY(getY() + MARGIN);
		_secondary1.updateRessources(g);

		_secondary2.setX(_secondary1.getMaxX() + 1);
		_secondary2.setY(getY() + MARGIN);
		_secondary2.updateRessources(g);

	}

	public void setGhost(boolean b) {
		// Children receive the resolved flag from isGhost after the superclass has stored it.
		super.setGhost(b);
		_primary.setGhost(isGhost());
		_secondary1.setGhost(isGhost());
		_secondary2.setGhost(isGhost());
	}

	public boolean contains(SBDDVariable v) {
		// Variables are compared by identity, not equality.
		if (_group == v) {
			return true;
		}
		int sonCount = _group.getSons().size();

		if (sonCount > 0) {
			if (_primary.contains(v)) {
				return true;
			}
		}

		if (sonCount > 1) {
			if (_secondary1.contains(v)) {
				return true;
			}
		}

		if (sonCount > 2) {
			if (_secondary2.contains(v)) {
				return true;
			}
		}
		return false;
	}

	public BDDVariableDrawer getDrawer(SBDDVariable v) {

		BDDVariableDrawer ret = null;
		if (_group == v) {
			return this;
		}

		int sonCount = _group.getSons().size();

		// test each son drawer in turn, null if none of them knows v

		if (sonCount > 0) {
			ret = _primary.getDrawer(v);
			if (ret != null) {
				return ret;
			}
		}

		if (sonCount > 1) {
			ret = _secondary1.getDrawer(v);
			if (ret != null) {
				return ret;
			}
		}

		if (sonCount > 2) {
			ret = _secondary2.getDrawer(v);
			if (ret != null) {
				return ret;
			}
		}

		return null;
	}
}
