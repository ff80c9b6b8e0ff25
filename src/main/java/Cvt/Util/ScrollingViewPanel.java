package Cvt.Util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Horizontal form of ScrollingViewVertical: a left arrow, a scroll pane with no scroll bars and a
 * right arrow (for a tool bar wider than the window). Each click moves the view 40 pixels, and the
 * arrows hide while the content fits.
 */
public class ScrollingViewPanel extends JPanel {
	private static final int STEP = 40;
	private JButton _leftArrow;
	private JButton _rightArrow;
	private JComponent _toBeSlided;
	private JScrollPane _scrollPane;

	public ScrollingViewPanel(JComponent toBeSlided) {
		super(new GridBagLayout());
		_toBeSlided = toBeSlided;
		create();
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		_leftArrow.setVisible(b);
		_rightArrow.setVisible(b);
		_toBeSlided.setVisible(b);
		_scrollPane.setVisible(b);
	}

	private void create() {
		_leftArrow = createArrow(SwingConstants.WEST);
		_rightArrow = createArrow(SwingConstants.EAST);
		_leftArrow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// distance to the left end, at most STEP
				scrollBy(-Math.min(STEP, _scrollPane.getViewport().getViewPosition().x));
			}
		});
		_rightArrow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JViewport vp = _scrollPane.getViewport();
				// distance to the right end, at most STEP
				int left = vp.getViewSize().width - (vp.getViewPosition().x + vp.getExtentSize().width);
				scrollBy(Math.min(STEP, left));
			}
		});

		_scrollPane = new JScrollPane(_toBeSlided) {
			// When the content is wider than the room left, GridBagLayout falls back to minimum
			// sizes: the bar then keeps its full height and only its width shrinks.
			public Dimension getMinimumSize() {
				return new Dimension(0, getPreferredSize().height);
			}
		};
		_scrollPane.setBorder(null);
		_scrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
				updateArrowVisibility();
			}
		});
		_scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		_scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

		add(_leftArrow, new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.VERTICAL).setWeight(0, 100));
		add(_scrollPane, new GBC(1, 0).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setWeight(1, 100));
		add(_rightArrow, new GBC(2, 0).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.VERTICAL).setWeight(0, 100));
		_toBeSlided.addContainerListener(new ContainerListener() {
			public void componentAdded(ContainerEvent e) {
				updateArrowVisibility();
			}

			public void componentRemoved(ContainerEvent e) {
				updateArrowVisibility();
			}
		});
	}

	/** An arrow button that keeps its width when the bar is short of room. */
	private static JButton createArrow(int direction) {
		return new BasicArrowButton(direction) {
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}
		};
	}

	private void scrollBy(int dx) {
		if (dx == 0)
			return;
		JViewport vp = _scrollPane.getViewport();
		vp.setViewPosition(new Point(vp.getViewPosition().x + dx, vp.getViewPosition().y));
	}

	/** Reads the current sizes, so it depends on layout having already run. */
	private void updateArrowVisibility() {
		boolean isNeeded = _toBeSlided.getPreferredSize().getWidth() > _scrollPane.getSize().getWidth();
		_leftArrow.setVisible(isNeeded);
		_rightArrow.setVisible(isNeeded);
	}
}
