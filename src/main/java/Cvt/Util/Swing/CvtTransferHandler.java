/*
 * Starts drags through its own drag gesture recognizer and drag listener, with a lazily built
 * recognizer shared by every drag from components that use this handler. exportAsDrag checks the
 * requested action against the source actions and the event type, then feeds the mouse event to
 * the recognizer. The recognizer fires synchronously into CvtDragHandler, which creates the
 * transferable, turns off autoscroll during the drag and restores it when the drop ends. Every
 * path ends with exportDone, NONE included, so subclasses always get a completion call. Each
 * participating component's transfer handler must be a CvtTransferHandler, since the drag handler
 * casts to it.
 */
package Cvt.Util.Swing;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class CvtTransferHandler extends TransferHandler
{

    private CvtSwingDragGestureRecognizer recognizer;

    /**
     * Transferables implementing TransferableWithIcon supply their own icon; all others fall back
     * to the base behavior.
     */
    public final Icon getVisualRepresentation(Transferable t)
    {
        if (t instanceof TransferableWithIcon)
        {
            return ((TransferableWithIcon) t).getCursor();
        }
        else
        {
            return super.getVisualRepresentation(t);
        }
    }

    public static Cursor getCursor(Icon i)
    {
        if (i != null)
        {
            // The hotspot is fixed at (15,15) within the icon image. A null icon gives a null
            // cursor.
            return Toolkit.getDefaultToolkit().createCustomCursor
                    (CvtImageIcon.createImage(i), new Point(15, 15), "X");
        }
        return null;
    }

    public void exportAsDrag(JComponent comp, InputEvent e, int action)
    {
        int srcActs = getSourceActions(comp);
        int dragAction = srcActs & action;

        // The drag is refused when the event is not a mouse event, the action is not exactly one
        // of COPY, MOVE or LINK, or the source does not support it. For example, COPY_OR_MOVE as
        // the requested action gives NONE even if the source allows both.
        if (!(e instanceof MouseEvent) ||
            !(action == COPY || action == MOVE || action == LINK) ||
            ((srcActs & action) == 0))
        {
            dragAction = NONE;
        }

        // Refused drags and headless environments end at once with exportDone(NONE).
        if (dragAction != NONE && !GraphicsEnvironment.isHeadless())
        {
            if (recognizer == null)
            {
                recognizer = new CvtSwingDragGestureRecognizer(new CvtDragHandler());
            }
            recognizer.gestured(comp, (MouseEvent) e, srcActs, action);
        }
        else
        {
            exportDone(comp, null, NONE);
        }
    }


    private class CvtDragHandler implements DragGestureListener, DragSourceListener
    {

        /**
         * Holds the component's autoscroll setting from drag start until dragDropEnd restores it.
         * A single field, so it covers one drag at a time.
         */
        private boolean scrolls;

        // ---- DragGestureListener methods -----------------------------------

        /**
         * a Drag gesture has been recognized
         */
        public void dragGestureRecognized(DragGestureEvent dge)
        {
            JComponent c = (JComponent) dge.getComponent();
            // Assumes the component's transfer handler is a CvtTransferHandler, or the cast throws
            // ClassCastException.
            CvtTransferHandler th = (CvtTransferHandler) c.getTransferHandler();
            Transferable t = th.createTransferable(c);
            if (t != null)
            {
                scrolls = c.getAutoscrolls();
                c.setAutoscrolls(false);
                try
                {
                    // A null cursor leaves the drag source's default cursors. On success, the
                    // listener's dragDropEnd later finishes the export.
                    dge.startDrag(null, t, this);
                    return;
                } catch (RuntimeException re)
                {
                    // If starting the drag throws, autoscroll is restored and the code falls
                    // through to exportDone(NONE).
                    c.setAutoscrolls(scrolls);
                }
            }

            // Also reached when createTransferable returns null, so nothing was dragged.
            th.exportDone(c, t, NONE);
        }

        // ---- DragSourceListener methods -----------------------------------

        /**
         * as the hotspot enters a platform dependent drop site
         */
        public void dragEnter(DragSourceDragEvent dsde)
        {
        }

        /**
         * as the hotspot moves over a platform dependent drop site
         */
        public void dragOver(DragSourceDragEvent dsde)
        {
        }

        /**
         * as the hotspot exits a platform dependent drop site
         */
        public void dragExit(DragSourceEvent dse)
        {
        }

        /**
         * as the operation completes
         */
        public void dragDropEnd(DragSourceDropEvent dsde)
        {
            DragSourceContext dsc = dsde.getDragSourceContext();
            JComponent c = (JComponent) dsc.getComponent();
            // Only a successful drop reports its real action to exportDone, so a subclass can, for
            // example, remove moved data. A failed drop reports NONE.
            if (dsde.getDropSuccess())
            {
                ((CvtTransferHandler) c.getTransferHandler()).exportDone(c, dsc.getTransferable(), dsde.getDropAction());
            } else
            {
                ((CvtTransferHandler) c.getTransferHandler()).exportDone(c, dsc.getTransferable(), NONE);
            }
            c.setAutoscrolls(scrolls);
        }

        /**
         * as the drop action changes
         */
        public void dropActionChanged(DragSourceDragEvent dsde)
        {
        }
    }

private static class CvtSwingDragGestureRecognizer extends DragGestureRecognizer {
    
    CvtSwingDragGestureRecognizer(DragGestureListener dgl) {
        // Created without a component and with NONE as its actions. Both are set per gesture in
        // gestured.
        super( DragSource.getDefaultDragSource(), null, NONE, dgl);
    }
    
    void gestured(JComponent c, MouseEvent e, int srcActions, int action) {
        // The same recognizer is pointed at whichever component is being dragged this time.
        setComponent(c);
        setSourceActions(srcActions);
        // Records the triggering mouse event so that the fired DragGestureEvent carries it.
        appendEvent( e );
	fireDragGestureRecognized(action, e.getPoint());
    }

    /**
     * register this DragGestureRecognizer's Listeners with the Component
     */
    protected void registerListeners() {}

    /**
     * unregister this DragGestureRecognizer's Listeners with the Component
     */
    protected void unregisterListeners() {}
}

}
