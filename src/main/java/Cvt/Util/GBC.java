package Cvt.Util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints built in one expression: new GBC(x, y).setAnchor(..).setFill(..).setWeight(..).setInsets(..).
 */
public class GBC extends GridBagConstraints {

	/** A cell takes its share of the extra space; callers set weight 0 where a cell keeps its preferred size. */
	public GBC(int gridx, int gridy) {
		this.gridx = gridx;
		this.gridy = gridy;
		this.weightx = 100;
		this.weighty = 100;
	}

	public GBC(int gridx, int gridy, int gridwidth, int gridheight) {
		this(gridx, gridy);
		this.gridwidth = gridwidth;
		this.gridheight = gridheight;
	}

	/** Moves the constraints to another column, to reuse them along a row. */
	public GBC setGridX(int gridx) {
		this.gridx = gridx;
		return this;
	}

	public GBC setAnchor(int anchor) {
		this.anchor = anchor;
		return this;
	}

	public GBC setFill(int fill) {
		this.fill = fill;
		return this;
	}

	public GBC setWeight(double weightx, double weighty) {
		this.weightx = weightx;
		this.weighty = weighty;
		return this;
	}

	/** Same space on the four sides. */
	public GBC setInsets(int distance) {
		return setInsets(distance, distance, distance, distance);
	}

	public GBC setInsets(int top, int left, int bottom, int right) {
		this.insets = new Insets(top, left, bottom, right);
		return this;
	}
}
