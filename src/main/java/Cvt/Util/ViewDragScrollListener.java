/*
 * Pans a View inside its JViewport while the middle mouse button is dragged, then keeps scrolling
 * on its own after a quick flick. mousePressed records the start point and time. Each mouseDragged
 * scrolls by the mouse delta and stores four times that delta in move. mouseReleased may start a
 * 10 ms timer that reapplies move until the view position stops changing. Any press, drag or mouse
 * exit, and loss of displayability, stops the timer, so manual input overrides the inertial
 * movement.
 */
package Cvt.Util;

import Cvt.View;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * <b>Titre :</b> ViewDragScrollListener<br>
 * <b>Description :</b> Listener for drag-scrolling 'autocad' style<br>
 * Center mouse button down and drag, release, 'inertial' movement <br>
 */
public class ViewDragScrollListener extends MouseAdapter implements HierarchyListener {
    private final static int SPEED = 4;
    private final static int DELAY = 10;

    private final Cursor defaultCursor;
    private final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    private final Timer scroller;
    private final View _view;
    private final Point startPt = new Point();
    private final Point move = new Point();
    /**
     * Target reached by the previous timer tick, or (-1, -1) when no inertial scroll is running.
     */
    private final Point autoScrollLastPoint = new Point(-1, -1);
    private long timeElapsed;

    public ViewDragScrollListener(View view) {
        _view = view;
        defaultCursor = view.getCursor();

        scroller = new Timer(DELAY, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Container box = _view.getParent();

                if (!(box instanceof JViewport)) return;

                JViewport panel = (JViewport) box;
                Point pt = panel.getViewPosition();
                // The target is built from the current view position, which scrollRectToVisible
                // clamps at the edges. At an edge the same target therefore repeats on the next
                // tick, and the test below stops the timer.
                pt.translate(move.x, move.y);

                // test if already scrolled to end
                if (autoScrollLastPoint.x == pt.x && autoScrollLastPoint.y == pt.y) { // stop
                    // Reset so the next inertial scroll isn't stopped on its first tick by a stale
                    // match.
                    autoScrollLastPoint.setLocation(-1, -1);
                    scroller.stop();
                    return;
                }

                autoScrollLastPoint.setLocation(pt.x, pt.y);
                Rectangle rect = new Rectangle(pt, panel.getSize());

                _view.scrollRectToVisible(rect);
            }
        });
    }

    // auto-stop scroller if component is hidden
    public void hierarchyChanged(HierarchyEvent evt) {
        JComponent source = (JComponent) evt.getSource();
        // Stop auto scrolling if not visible anymore
        if (((evt.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) && !source.isDisplayable())
            scroller.stop();
    }

    public void mouseDragged(MouseEvent mouseEvent) {
        scroller.stop();

        if (!SwingUtilities.isMiddleMouseButton(mouseEvent)) return;

        _view.mouseEventFromDoc(mouseEvent);

        if (!(_view.getParent() instanceof JViewport)) return;

        // Trying to scroll by an amount equal to the change in mouse location since our last event.
        JViewport panel = (JViewport) _view.getParent();

        // Deltas are measured in viewport coordinates because the view itself moves under the
        // mouse as it scrolls.
        Point pt = SwingUtilities.convertPoint(_view, mouseEvent.getPoint(), panel);

        // Start minus current makes the content follow the hand. Dragging from (100, 50) to (110,
        // 50) gives dx = -10, which moves the view position 10 px left and sets move to (-40, 0).
        int dx = startPt.x - pt.x;
        int dy = startPt.y - pt.y;

        Point p1 = panel.getViewPosition();
        p1.translate(dx, dy);
        _view.scrollRectToVisible(new Rectangle(p1, panel.getSize()));

        move.setLocation(SPEED * dx, SPEED * dy);
        startPt.setLocation(pt);
    }

    public void mousePressed(MouseEvent me) {
        scroller.stop();
        move.setLocation(0, 0);

        if (!SwingUtilities.isMiddleMouseButton(me)) return;

        _view.mouseEventFromDoc(me);

        _view.setCursor(handCursor);

        Container parent = _view.getParent();

        if (!(parent instanceof JViewport)) return;

        JViewport panel = (JViewport) parent;

        Point pt = SwingUtilities.convertPoint(_view, me.getPoint(), panel);
        startPt.setLocation(pt);
        timeElapsed = System.currentTimeMillis();
    }

    public void mouseReleased(MouseEvent me) {
        ((JComponent) me.getSource()).setCursor(defaultCursor);

        if (!SwingUtilities.isMiddleMouseButton(me)) return;

        // timeElapsed turns here from the press timestamp into the press duration.
        timeElapsed = System.currentTimeMillis() - timeElapsed;
        // Inertia starts only for presses shorter than 500 ms whose last stored step exceeds 5 px
        // on an axis. Since move is four times the mouse delta, a last delta of 2 px (move 8) is
        // enough, but 1 px (move 4) is not.
        if (timeElapsed < 500 && (Math.abs(move.x) > 5 || Math.abs(move.y) > 5))
            scroller.start();
    }

    public void mouseExited(MouseEvent me) {
        ((JComponent) me.getSource()).setCursor(defaultCursor);

        move.setLocation(0, 0);
        scroller.stop();
    }
}
