/*
 * Wraps one component in a scroll pane that has no scroll bars, and lets the user move it up and
 * down with arrow buttons placed above and below it. Each click moves the viewport 40 pixels, or
 * by whatever smaller distance is left before the top or bottom of the content. The arrows show
 * only while the content is taller than the pane. This is rechecked whenever the pane is resized
 * or a child is added to or removed from the wrapped component. The constructor stores the wrapped
 * component before create() runs, because the arrow sizes, the scroll pane and the listeners all
 * read it.
 */
package Cvt.Util;

import Cvt.Res.ResIcon;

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

public class ScrollingViewVertical extends JPanel {
    private JButton _topArrow;
    private JButton _bottomArrow;
    private JComponent _toBeSlided;
    private JScrollPane _scrollPane;


    public ScrollingViewVertical(JComponent NewToBeSlided) {
        super(new GridBagLayout());
        _toBeSlided = NewToBeSlided;
        create();
    }

    /**
     * Forwarding the flag makes the arrows follow the panel, so showing the panel shows both
     * arrows even when the content fits, until the next visibility update hides them again.
     */
    public void setVisible(boolean b) {
        super.setVisible(b);
        _topArrow.setVisible(b);
        _bottomArrow.setVisible(b);
        _toBeSlided.setVisible(b);
        _scrollPane.setVisible(b);
    }

    private void create() {
        // The arrow width is read once here, so a component that has not been laid out yet gives
        // width 0. The horizontal fill below still stretches the arrows across the column.
        Dimension arrowSize = new Dimension(_toBeSlided.getWidth(), 12);
        _topArrow = new JButton(ResIcon.getIcon("upScrollArrow.gif"));
        _topArrow.setPreferredSize(arrowSize);
        _topArrow.setMinimumSize(arrowSize);
        _bottomArrow = new JButton(ResIcon.getIcon("downScrollArrow.gif"));
        _bottomArrow.setPreferredSize(arrowSize);
        _bottomArrow.setMinimumSize(arrowSize);

        _topArrow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JViewport tmpViewport = _scrollPane.getViewport();
                // scroll is the distance already scrolled from the top. For example, at y = 25 a
                // click moves up by 25 to y = 0 instead of to -15, and at y = 0 nothing happens.
                int scroll = tmpViewport.getViewPosition().y;

                // Scroll up by 40 unless the view
                // is at the top or it would pass the top
                // if it were
                if (scroll >= 40) {
                    tmpViewport.setViewPosition(new Point(tmpViewport.getViewPosition().x, tmpViewport.getViewPosition().y - 40));
                } else {
                    if (scroll > 0) {
                        tmpViewport.setViewPosition(new Point(tmpViewport.getViewPosition().x, tmpViewport.getViewPosition().y - scroll));
                    }
                }
            }

        });

        _bottomArrow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JViewport tmpViewport = _scrollPane.getViewport();
                // Room left below is the view height minus the bottom edge of the visible area.
                // For example, with view 500, extent 200 and position 280 the room is 20, so the
                // click moves to 300 rather than 320.
                int scroll = tmpViewport.getViewSize().height - (tmpViewport.getViewPosition().y + tmpViewport.getExtentSize().height);
                // Scroll down by 40 unless the view
                // is at the bottom or it would pass the bottom
                // if it were

                if (scroll >= 40) {
                    tmpViewport.setViewPosition(new Point(tmpViewport.getViewPosition().x, tmpViewport.getViewPosition().y + 40));
                } else {
                    if (scroll > 0) {
                        tmpViewport.setViewPosition(new Point(tmpViewport.getViewPosition().x, tmpViewport.getViewPosition().y + scroll));
                    }
                }
            }
        });

        // Both arrow listeners read _scrollPane only when clicked, so creating the pane after
        // registering them works.
        _scrollPane = new JScrollPane(_toBeSlided);
        _scrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                updateArrowVisibility();
            }
        });

        // With both bars disabled, the arrows are the only visible scrolling controls.
        _scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        _scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        // The three rows share column 0, and only the scroll pane has vertical weight. Extra
        // height therefore goes to the content while the arrows keep their 12-pixel height.
        add(_topArrow, new GBC(0, 0).setAnchor(GridBagConstraints.NORTH).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
        add(_scrollPane, new GBC(0, 1).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setWeight(100, 1));
        add(_bottomArrow, new GBC(0, 2).setAnchor(GridBagConstraints.SOUTH).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
        // Adding or removing a child can change the content height, so visibility is recomputed on
        // each such change.
        _toBeSlided.addContainerListener(new ContainerListener() {
            public void componentAdded(ContainerEvent e) {
                updateArrowVisibility();
            }

            public void componentRemoved(ContainerEvent e) {
                updateArrowVisibility();
            }
        });
    }

    private void updateArrowVisibility() {
        // hide the buttons when the content fits in the view.
        // This stops them from being grey (inactive)
        // when everything's hunky-dory
        boolean isNeeded = (_toBeSlided.getSize().getHeight() > _scrollPane.getSize().getHeight());

        _topArrow.setVisible(isNeeded);
        _bottomArrow.setVisible(isNeeded);
    }


}
