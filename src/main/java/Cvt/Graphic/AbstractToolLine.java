/*
 * Models an editable link drawn as a polyline from a source point to a destination point, with an
 * optional arrowhead at either end. The _points list starts with _pointSrc and ends with
 * _pointDst. The code relies on real points alternating with middle points, each middle point
 * sitting at the midpoint of its neighbours and hidden when that segment is short. Mouse handling
 * returns a heat-point ID (1 for the whole line, CutPointSelected plus an index for a point),
 * draws XOR rubber-band previews while dragging, and turns a finished drag into an undoable
 * command that moves, splits or merges points. Geometry helpers do hit-testing, snapping to
 * neighbours, bounds and arrow triangles, and updateRessources caches the bounds that intersect
 * relies on.
 */
package Cvt.Graphic;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.View;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractToolLine extends ToolGraph {

    /**
     * Base for the undoable edits built in modifyHeatPoint. _cur is the dragged point object and
     * _ID is its index in _points at the time of the drag; the subclasses use that index to insert
     * or remove the neighbouring middle points.
     */
    abstract class CmdModifyHeatPoint extends Command {

        int _ID;

        LinkPoint _cur;

        public CmdModifyHeatPoint(Document doc, int ID, LinkPoint cur) {
            super(doc);
            _cur = cur;
            _ID = ID;
        }

        @Override
        public boolean isUndoable() {
            return true;
        }
    }

    /**
     * Offset that encodes a point index in a heat-point ID. getHeatPoint returns 100 + i for point
     * i, while 1 means the line body and -1 means nothing; the handlers subtract the offset again
     * before indexing _points.
     */
    static final int CutPointSelected = 100;

    /**
     * Ordered points of the line: source first, destination last, with middle points between the
     * real points. Middle points flagged hide are skipped by navigation and handle drawing, but
     * drawLine and inside still use them.
     */
    protected ArrayList<LinkPoint> _points;

    /**
     * The ends of the line. They are the first and last entries of _points, and copy and reverse
     * keep them in those slots.
     */
    protected LinkPoint _pointSrc;

    protected LinkPoint _pointDst;

    /**
     * Optional arrowhead shapes, one per end; null means no arrow. refreshArrow, drawArrow, inside
     * and getBounds all test for null first.
     */
    protected Path2D _arrowSrc;

    protected Path2D _arrowDst;

    /**
     * When true, a selected line draws its 6x6 point handles, and getBounds adds 6 pixels to make
     * room for them.
     */
    protected boolean _polyLine = true;

    /**
     * Minimum source-to-destination distance, in pixels, for onCreateRelease to create the link;
     * shorter drags are dropped.
     */
    protected static final double DISTANCE_EPSILON = 4;

    /**
     * Cached padded bounds, refreshed by updateRessources. intersect reads only this field, so it
     * stays stale until updateRessources runs after a change.
     */
    protected Rectangle _bounds;

    /**
     * Starts with the minimal three-point layout: source, one point flagged middle, destination.
     * Both ends start at the origin until onCreatePress places them.
     */
    public AbstractToolLine() {
        _bounds = new Rectangle();
        _points = new ArrayList<LinkPoint>();
        _pointSrc = new LinkPoint(new Point2D.Double());
        _pointDst = new LinkPoint(new Point2D.Double());

        _points.add(_pointSrc);
        LinkPoint lp = new LinkPoint(_pointSrc, _pointDst);
        lp.middle = true;
        _points.add(lp);
        _points.add(_pointDst);
    }

    /**
     * Returns the internal list itself rather than a copy, so a caller that edits it changes this
     * line directly.
     */
    public List setLinkPoints(List<LinkPoint> linkPoints, boolean updateDimension) {
        return _points;
    }

    /**
     * Permet d'effectuer l'initialisation des composantes graphiques. Par défaut, il met à jour le point du milieu des
     * liens.
     */
    public void initialize() {
        // super.initialize runs first. The middle point at index 1 is then placed at the midpoint
        // of the ends and hidden when the ends are closer than twice PolyLink Hide.Distance, an
        // option that must be stored as a Long. This relies on the initial three-point layout.
        super.initialize();
        updateMiddleLinkPoint(_points.get(1), _pointSrc, _pointDst, ((Long) this.getOption("PolyLink", "Hide.Distance")).intValue());
    }

    @Override
    public void copy(ToolGraph g) {
        // The end-point objects of this line are kept and only relocated, so references to
        // _pointSrc and _pointDst stay valid. Arrow paths are rebuilt with new Path2D.Double so
        // the two lines do not share shapes, and an arrow that is null in the source leaves this
        // line's arrow as it is.
        assert (g instanceof AbstractToolLine);
        super.copy(g);
        AbstractToolLine src = (AbstractToolLine) g;
        _pointSrc.setLocation(src._pointSrc);
        _pointDst.setLocation(src._pointDst);
        if (src._arrowSrc != null) {
            _arrowSrc = new Path2D.Double(src._arrowSrc);
        }
        if (src._arrowDst != null) {
            _arrowDst = new Path2D.Double(src._arrowDst);
        }
        // The list is rebuilt around this line's own ends, and each inner entry of the source
        // becomes a new LinkPoint built from it.
        _points.clear();
        _points.add(_pointSrc);
        for (int i = 1; i < src._points.size() - 1; i++) {
            LinkPoint lp = src._points.get(i);
            _points.add(new LinkPoint(lp));
        }
        _points.add(_pointDst);
        _polyLine = src._polyLine;
    }

    @Override
    public String getInfo() {
        return "";
    }

    @Override
    public boolean isPropertiesModificable() {
        return false;
    }

    /**
     * Index of the nearest earlier point to step to, skipping hidden points and, unless middle is
     * true, middle points. It never goes below 0, and index 0 is returned even if it would be
     * skipped. Example: in [src, mid, p, mid, dst], previous(4, false) skips index 3 and returns
     * 2.
     */
    protected int previous(int id, boolean middle) {
        id--;
        if (id <= 0) {
            return 0;
        }
        LinkPoint point = _points.get(id);
        if (point.hide) {
            return previous(id, middle);
        }
        if (point.middle && !middle) {
            return previous(id, middle);
        }
        return id;
    }

    /**
     * Mirror of previous: it steps forward with the same skipping rules and stops at the last
     * index. Example: in [src, mid, dst], next(0, false) skips the middle point and returns 2.
     */
    protected int next(int id, boolean middle) {
        id++;
        if (id >= _points.size() - 1) {
            return _points.size() - 1;
        }
        LinkPoint point = _points.get(id);
        if (point.hide) {
            return next(id, middle);
        }
        if (point.middle && !middle) {
            return next(id, middle);
        }
        return id;
    }

    /**
     * Entry at the centre index of the list. With 3 points this is the middle point at index 1;
     * with 5 points it is the real point at index 2.
     */
    protected final Point2D getMiddlePoint() {
        return _points.get((_points.size() - 1) / 2);
    }

    /**
     * Rebuilds only the requested arrows that exist. Each arrow points from the nearest real
     * neighbour (middle and hidden points skipped) toward its end point. Its width and height
     * options are read as Double and scaled by the element zoom.
     */
    protected void refreshArrow(boolean srcRefresh, boolean dstRefresh) {
        srcRefresh &= _arrowSrc != null;
        dstRefresh &= _arrowDst != null;
        if (srcRefresh || dstRefresh) {
            double zoom = (Double) getOption("Element", "Zoom");
            double width = zoom * (Double) getOption("Link", "Arrow.Width");
            double height = zoom * (Double) getOption("Link", "Arrow.Height");
            if (srcRefresh) {
                makeArrow(_arrowSrc, _points.get(next(0, false)), _pointSrc, width, height);
            }
            if (dstRefresh) {
                makeArrow(_arrowDst, _points.get(previous(_points.size() - 1, false)), _pointDst, width, height);
            }
        }
    }

    /**
     * Handles are tested before the line body, so a click on a visible point wins even when it
     * also lies on a segment. Point i gives 100 + i (the third point gives 102), the body gives 1,
     * and a miss gives -1. Zeroing oldDx/oldDy tells the XOR preview that nothing has been drawn
     * yet.
     */
    public int getHeatPoint(MouseEvent event) {
        for (int i = 0; i < _points.size(); i++) {
            LinkPoint pt = _points.get(i);
            if ((!pt.hide) && insidePoint(pt, event.getX(), event.getY())) {
                oldDx = oldDy = 0;
                return AbstractToolLine.CutPointSelected + i;
            }
        }
        if (this.inside(event.getX(), event.getY())) {
            oldDx = oldDy = 0;
            return 1;
        }
        return -1;
    }

    /**
     * Returns how far pt2 should move along X (horizontal true) or Y to line up with pt1, or 0 to
     * leave it. It only acts when pt2 is within exclude of pt1 on that axis. If both offsets are
     * within d, pt2 is pushed to exactly d from pt1 on its own side. Otherwise it snaps when the
     * other offset exceeds exclude*tan(alpha), or when the segment lies within alpha of the other
     * axis.
     */
    protected double computeAdjust(Point2D pt1, Point2D pt2, boolean horizontal, int exclude, double alpha, int d) {
        if (horizontal) {
            double delta1 = Math.abs(pt2.getX() - pt1.getX());
            if (delta1 > exclude) {
                return 0;
            }
            double delta = Math.abs(pt2.getY() - pt1.getY());
            // Example: pt1=(0,0), pt2=(1,1), d=2 gives (0+2)-1=1, which moves pt2 to x=2. When the
            // X values are equal, pt2 goes to the -d side.
            if ((delta <= d) && (delta1 <= d)) {
                return (pt1.getX() + (pt2.getX() > pt1.getX() ? d : -d)) - pt2.getX();
            }
            // Example: pt1=(0,0), pt2=(3,50), exclude=10, alpha=10°. Since 3 <= 10 and 50 >
            // 10*tan(10°) ≈ 1.76, the method returns -3 and pt2 moves to x=0.
            if (delta > exclude * Math.tan(alpha)) {
                return pt1.getX() - pt2.getX();
            }
            // Guards the division below: a zero offset on the other axis that matched none of the
            // earlier rules means no snap.
            if (delta == 0) {
                return 0;
            }
            if (Math.atan(delta1 / delta) < alpha) {
                return pt1.getX() - pt2.getX();
            }
        } else {
            // Same rules with the axes swapped: delta1 is now the Y offset and delta the X offset.
            double delta1 = Math.abs(pt2.getY() - pt1.getY());
            if (delta1 > exclude) {
                return 0;
            }
            double delta = Math.abs(pt2.getX() - pt1.getX());
            if ((delta1 <= d) && (delta <= d)) {
                return (pt1.getY() + (pt2.getY() > pt1.getY() ? d : -d)) - pt2.getY();
            }
            if (delta > exclude * Math.tan(alpha)) {
                return pt1.getY() - pt2.getY();
            }
            if (delta == 0) {
                return 0;
            }
            if (Math.atan(delta1 / delta) < alpha) {
                return pt1.getY() - pt2.getY();
            }
        }
        return 0;
    }

    /**
     * Snaps curr toward its neighbours using the PolyLink Adjust options. Exclude and Delta are
     * read as Long, and Alpha is read in degrees as a Double and converted to radians.
     */
    protected void adjustPoint(Point2D prev, Point2D next, Point2D curr) {
        int exclude = ((Long) this.getOption("PolyLink", "Adjust.Exclude")).intValue();
        int d = ((Long) this.getOption("PolyLink", "Adjust.Delta")).intValue();
        double alpha = Math.toRadians((Double) this.getOption("PolyLink", "Adjust.Alpha"));

        double adjustX1 = computeAdjust(prev, curr, true, d, alpha, exclude);
        double adjustX2 = computeAdjust(next, curr, true, d, alpha, exclude);
        double adjustY1 = computeAdjust(prev, curr, false, d, alpha, exclude);
        double adjustY2 = computeAdjust(next, curr, false, d, alpha, exclude);

        // An axis is adjusted only when exactly one neighbour asks for it. If both do, the XOR is
        // false and curr keeps that coordinate; otherwise the sum simply applies the single
        // nonzero offset.
        if ((adjustX1 != 0) ^ (adjustX2 != 0)) {
            curr.setLocation(curr.getX() + adjustX1 + adjustX2, curr.getY());
        }
        if ((adjustY1 != 0) ^ (adjustY2 != 0)) {
            curr.setLocation(curr.getX(), curr.getY() + adjustY1 + adjustY2);
        }
    }

    /**
     * Uses the nearest real neighbours of point pointID, skipping hidden and middle points, and
     * changes pDrag in place.
     */
    protected void adjustPoint(int pointID, Point2D pDrag) {
        adjustPoint(_points.get(previous(pointID, false)), _points.get(next(pointID, false)), pDrag);
    }

    /**
     * Lors du déplacement d'un point il adapte la position par rapport aux points voisins.
     * 
     */
    public void drawForModifyHeatPoint(int pointID, double dx, double dy, Graphics2D g) {
        // Heat point 1 drags the whole line. The outline at the old offset is drawn again in XOR
        // to erase it, then drawn at the new offset. Only even indices are joined, which relies on
        // middle points sitting at odd indices.
        if (pointID == 1) {
            g.setXORMode(Color.orange);

            if ((oldDx != 0.0) || (oldDy != 0.0)) {
                Point2D prev = _points.get(0);
                for (int i = 2; i < _points.size(); i += 2) {
                    Point2D next = _points.get(i);
                    g.draw(new Line2D.Double(prev.getX() + oldDx, prev.getY() + oldDy, next.getX() + oldDx, next.getY() + oldDy));
                    prev = next;
                }
            }
            // oldDx/oldDy keep the offset currently on screen so the next call can erase it.
            // getHeatPoint zeroes them, so the first call erases nothing.
            oldDx = dx;
            oldDy = dy;
            if ((oldDx != 0.0) || (oldDy != 0.0)) {
                Point2D prev = _points.get(0);
                for (int i = 2; i < _points.size(); i += 2) {
                    Point2D next = _points.get(i);
                    g.draw(new Line2D.Double(prev.getX() + oldDx, prev.getY() + oldDy, next.getX() + oldDx, next.getY() + oldDy));
                    prev = next;
                }
            }

            return;
        }

        // IDs below the offset other than 1 get no preview.
        if (pointID < AbstractToolLine.CutPointSelected) {
            return;
        }

        pointID -= AbstractToolLine.CutPointSelected;

        LinkPoint pPoint = _points.get(pointID);
        Point2D next = _points.get(next(pointID, false));
        Point2D prev = _points.get(previous(pointID, false));
        // The preview uses the snapped position, so it matches where modifyHeatPoint will put the
        // point.
        Point2D pDrag = new Point2D.Double(pPoint.getX() + dx, pPoint.getY() + dy);

        adjustPoint(pointID, pDrag);

        g.setXORMode(Color.orange);
        if ((oldDx != 0.0) || (oldDy != 0.0)) {
            // An end has only one segment: the source has none before it and the destination none
            // after it.
            if (pointID > 0) {
                g.draw(new Line2D.Double(prev.getX(), prev.getY(), pPoint.getX() + oldDx, pPoint.getY() + oldDy));
            }
            if (pointID < _points.size() - 1) {
                g.draw(new Line2D.Double(pPoint.getX() + oldDx, pPoint.getY() + oldDy, next.getX(), next.getY()));
            }
        }
        // Stores the snapped offset rather than the raw dx/dy, because that is what was drawn and
        // must be erased next time.
        oldDx = pDrag.getX() - pPoint.getX();
        oldDy = pDrag.getY() - pPoint.getY();
        if ((oldDx != 0.0) || (oldDy != 0.0)) {
            if (pointID > 0) {
                g.draw(new Line2D.Double(prev.getX(), prev.getY(), pPoint.getX() + oldDx, pPoint.getY() + oldDy));
            }
            if (pointID < _points.size() - 1) {
                g.draw(new Line2D.Double(pPoint.getX() + oldDx, pPoint.getY() + oldDy, next.getX(), next.getY()));
            }
        }
    }

    /**
     * Places center at the midpoint of src and dst and hides it when they are closer than 2*d;
     * returns true if visibility or position changed. Example: src (0,0), dst (10,0), d=8: 10 <
     * 16, so the point is hidden and moves to (5,0).
     */
    protected final boolean updateMiddleLinkPoint(LinkPoint center, Point2D src, Point2D dst, int d) {
        boolean modif = src.distance(dst) < 2 * d;
        // From here on modif means "something changed", no longer "should be hidden".
        if (modif != center.hide) {
            center.hide = modif;
            modif = true;
        }
        double px = (src.getX() + dst.getX()) / 2;
        if (px != center.getX()) {
            modif = true;
            center.setLocation(px, center.getY());
        }
        double py = (src.getY() + dst.getY()) / 2;
        if (py != center.getY()) {
            modif = true;
            center.setLocation(center.getX(), py);
        }
        return modif;
    }

    /**
     * After a real point moves, recentres the middle points on each side of it. It treats
     * pointID-1 and pointID+1 as those middle points, relying on the alternating layout. A middle
     * point, and a side that does not exist, are skipped. Returns whether anything changed.
     */
    protected boolean updateModifyLinkPoint(int pointID) {
        boolean modif = false;

        Point2D pCur = _points.get(pointID);
        int d = ((Long) this.getOption("PolyLink", "Hide.Distance")).intValue();

        if (pointID > 0 && !((LinkPoint) pCur).middle) {
            Point2D pt = _points.get(previous(pointID, false));
            modif |= updateMiddleLinkPoint(_points.get(pointID - 1), pt, pCur, d);
        }

        if (pointID < _points.size() - 1 && !((LinkPoint) pCur).middle) {
            Point2D pt = _points.get(next(pointID, false));
            modif |= updateMiddleLinkPoint(_points.get(pointID + 1), pCur, pt, d);
        }

        return modif;
    }

    /**
     * True when the dragged position lands within 3 pixels per axis of the nearest real neighbour
     * on either side, meaning the point should merge away. The source and destination are never
     * removed.
     */
    protected boolean removeHeatPoint(int pointID, LinkPoint lp, int dx, int dy) {
        boolean delete = false;
        Point2D pNext = _points.get(next(pointID, false));
        Point2D pPrev = _points.get(previous(pointID, false));

        if (!delete && insidePoint(pPrev, lp.getX() + dx, lp.getY() + dy)) {
            delete = true;
        }
        if (!delete && insidePoint(pNext, lp.getX() + dx, lp.getY() + dy)) {
            delete = true;
        }
        if (delete && ((pointID == _points.size() - 1) || (pointID == 0))) {
            delete = false;
        }
        return delete;
    }

    /**
     * Modifie le point d'accrochage. S'occupe entre autre de mettre à jour les points modificateurs implicites.
     */
    @Override
    public void modifyHeatPoint(int pointID, int dx, int dy) {

        // Only point handles are edited here; heat point 1 and other IDs below the offset are
        // ignored.
        if (pointID < AbstractToolLine.CutPointSelected) {
            return;
        }

        pointID -= AbstractToolLine.CutPointSelected;

        LinkPoint lp = _points.get(pointID);
        Point2D pDrag = new Point2D.Double(lp.getX() + dx, lp.getY() + dy);

        // Snaps first, so a drag that snaps back to its start changes nothing and records no
        // command.
        adjustPoint(pointID, pDrag);

        if (pDrag.getX() == lp.getX() && pDrag.getY() == lp.getY()) {
            return;
        }

        boolean removePoint = removeHeatPoint(pointID, lp, dx, dy);

        getParentDoc().refresh(this);

        // Three outcomes, each an undoable command that firstdo runs once before it is pushed on
        // the document's undo stack. Dragging a middle point turns it into a real point with a new
        // middle point on each side. Dropping a real point onto a neighbour turns it back into a
        // middle point. Otherwise the point just moves. Dropping a middle point onto a neighbour
        // does nothing.
        if (lp.middle) {
            if (!removePoint) {
                CmdModifyHeatPoint cmd = new CmdModifyHeatPoint(getParentDoc(), pointID, lp) {

                    double _x;

                    double _y;

                    @Override
                    public void firstdo() {
                        // The target comes from the snapped pDrag of the enclosing call; redo then
                        // uses only _x and _y.
                        _x = pDrag.getX();
                        _y = pDrag.getY();
                        redo();
                    }

                    @Override
                    public void redo() {
                        // The clip area is added before and after the change so both the old and
                        // the new extent are repainted.
                        addClipArea(AbstractToolLine.this.getBounds());
                        _cur.middle = false;
                        _cur.setLocation(_x, _y);
                        LinkPoint lp1 = new LinkPoint();
                        LinkPoint lp2 = new LinkPoint();
                        lp2.middle = true;
                        lp1.middle = true;
                        // Inserting after _cur first keeps _ID pointing at _cur for the second
                        // insert. Afterwards _cur sits at _ID+1 between its two new middle points;
                        // for example [s, m, d] with _ID=1 becomes [s, new, cur, new, d].
                        _points.add(_ID + 1, lp2);
                        _points.add(_ID, lp1);
                        // Recentres the two new middle points around _cur.
                        updateModifyLinkPoint(_ID + 1);
                        addClipArea(AbstractToolLine.this.getBounds());
                        refresh();
                    }

                    @Override
                    public void undo() {
                        addClipArea(AbstractToolLine.this.getBounds());
                        _cur.middle = true;
                        // Removing the higher index first keeps _ID valid for the second removal,
                        // and _cur returns to _ID. Updating the real point now at _ID+1 recentres
                        // _cur, as a middle point again, between its neighbours.
                        _points.remove(_ID + 2);
                        _points.remove(_ID);

                        updateModifyLinkPoint(_ID + 1);
                        addClipArea(AbstractToolLine.this.getBounds());
                        refresh();
                    }
                };

                cmd.firstdo();
                getParentDoc().addCommandUndo(cmd);
            }
        } else {
            if (removePoint) {
                CmdModifyHeatPoint cmd = new CmdModifyHeatPoint(getParentDoc(), pointID, lp) {

                    double _x;

                    double _y;

                    @Override
                    public void firstdo() {
                        // Saves the point's pre-drag location so undo can put it back.
                        _x = _cur.getX();
                        _y = _cur.getY();
                        redo();
                    }

                    @Override
                    public void undo() {
                        // Restores the real point. Inserting at _ID and then at _ID-1 puts _cur
                        // back at _ID with a middle point on each side, and updateModifyLinkPoint
                        // recentres those two middle points.
                        addClipArea(AbstractToolLine.this.getBounds());
                        _cur.middle = false;
                        _cur.setLocation(_x, _y);
                        LinkPoint lp1 = new LinkPoint();
                        LinkPoint lp2 = new LinkPoint();
                        lp2.middle = true;
                        lp1.middle = true;
                        _points.add(_ID, lp2);
                        _points.add(_ID - 1, lp1);
                        updateModifyLinkPoint(_ID);

                        addClipArea(AbstractToolLine.this.getBounds());
                        refresh();
                    }

                    @Override
                    public void redo() {
                        addClipArea(AbstractToolLine.this.getBounds());
                        _cur.middle = true;
                        // Removing _ID+1 before _ID-1 keeps the lower index valid. _cur then sits
                        // at _ID-1 and the next real point at _ID, whose update recentres _cur as
                        // the middle point of the merged segment.
                        _points.remove(_ID + 1);
                        _points.remove(_ID - 1);

                        updateModifyLinkPoint(_ID);
                        addClipArea(AbstractToolLine.this.getBounds());
                        refresh();
                    }
                };
                cmd.firstdo();
                getParentDoc().addCommandUndo(cmd);
            } else {
                CmdModifyHeatPoint cmd = new CmdModifyHeatPoint(getParentDoc(), pointID, lp) {

                    double _x;

                    double _y;

                    @Override
                    public void firstdo() {
                        // _x/_y start as the target. Each redo swaps them with the current
                        // location, so the same method also serves as undo.
                        _x = pDrag.getX();
                        _y = pDrag.getY();
                        redo();
                    }

                    @Override
                    public void undo() {
                        redo();
                    }

                    @Override
                    public void redo() {
                        addClipArea(AbstractToolLine.this.getBounds());
                        // Example: a point at (10,10) dragged to (20,15). redo moves it to (20,15)
                        // and keeps (10,10); the next call moves it back and keeps (20,15).
                        double px = _x;
                        double py = _y;
                        _x = _cur.getX();
                        _y = _cur.getY();
                        _cur.setLocation(px, py);
                        updateModifyLinkPoint(_ID);
                        addClipArea(AbstractToolLine.this.getBounds());
                        refresh();
                    }
                };
                cmd.firstdo();
                getParentDoc().addCommandUndo(cmd);
            }
        }

    }

    /**
     * A position is on the line if it hits either arrow or lies near any segment between
     * consecutive entries, hidden middle points included.
     */
    public boolean inside(double ptx, double pty) {
        if (_arrowSrc != null && _arrowSrc.contains(ptx, pty)) {
            return true;
        }
        if (_arrowDst != null && _arrowDst.contains(ptx, pty)) {
            return true;
        }
        Point2D pPrev = _points.get(0);
        Point2D pCur;
        Point2D pStart = pPrev;
        for (int i = 1; i < _points.size(); i++) {
            pCur = _points.get(i);
            if (insideLine(pPrev, pCur, ptx, pty)) {
                return true;
            }
            pPrev = pCur;
        }
        return false;
    }

    public Rectangle2D getBounds(boolean useParent) {
        // Takes the box around every point and widens it on each side by the larger arrow
        // dimension times zoom (only when an arrow exists), by 3 pixels for handles when _polyLine
        // is set, and by a fixed 2 pixels. Example: points spanning (10,20)-(110,70), no arrow,
        // _polyLine true give x=10-0-3-2=5 and width 100+0+4+6=110.
        Point2D pt = _points.get(0);

        double minx, maxx, miny, maxy;
        minx = maxx = pt.getX();
        miny = maxy = pt.getY();

        for (int i = 1; i < _points.size(); i++) {
            pt = _points.get(i);

            minx = Math.min(minx, pt.getX());
            miny = Math.min(miny, pt.getY());

            maxx = Math.max(maxx, pt.getX());
            maxy = Math.max(maxy, pt.getY());
        }
        int l1 = 0;

        if (_arrowSrc != null || _arrowDst != null) {
            l1 = (int) (Math.max((Double) getOption("Link", "Arrow.Width"), (Double) getOption("Link", "Arrow.Height")) * (Double) getOption("Element", "Zoom"));
        }
        int l2 = 0;
        if (_polyLine) {
            l2 = 6;
        }
        return new Rectangle2D.Double(minx - l1 - l2 / 2 - 2, miny - l1 - l2 / 2 - 2, (maxx - minx) + 2 * l1 + 4 + l2, (maxy - miny) + 2 * l1 + 4 + l2);
    }

    public Point2D getCoord() {
        return new Point2D.Double(_pointSrc.getX(), _pointSrc.getY());
    }

    public boolean setCoord(double x, double y) {
        // Moves the whole line so its source lands on (x,y). Passing useopt=true lets the move
        // happen even while the line is glued.
        translate(x - _pointSrc.getX(), y - _pointSrc.getY(), true);
        return true;
    }

    public boolean setCoord(Point2D point) {
        setCoord(point.getX(), point.getY());
        return true;
    }

    /**
     * Déplace le lien sur une distance dx et dy.
     */
    public void translate(double dx, double dy, boolean useopt) {
        // While isInGlue() is true, a move with useopt false does nothing.
        if (isInGlue() && !useopt) {
            return;
        }

        // Every entry moves, middle and hidden points included, so the middle points stay at their
        // midpoints; updateRessources then refreshes the cached bounds.
        for (int i = 0; i < _points.size(); i++) {
            Point2D pt = _points.get(i);
            pt.setLocation(pt.getX() + dx, pt.getY() + dy);
        }
        this.updateRessources(null);
    }

    /**
     * Joins all entries in order. A middle point that sits at its segment's midpoint does not
     * change the drawn shape.
     */
    protected void drawLine(Graphics2D g) {
        Path2D path;

        path = new Path2D.Double();
        Point2D pPrev = _points.get(0);
        path.moveTo(pPrev.getX(), pPrev.getY());
        for (int i = 1; i < _points.size(); i++) {
            Point2D pCur = _points.get(i);
            path.lineTo(pCur.getX(), pCur.getY());
        }

        g.draw(path);
    }

    protected void drawModifyPoint(Graphics2D g) {
        // Handles are 6x6 squares centred on each visible point, and they are left out of printed
        // output.
        assert (isSelected());
        if (g instanceof PrintGraphics) {
            return;
        }
        for (int i = 0; i < _points.size(); i++) {
            LinkPoint pt = _points.get(i);
            if (pt.hide) {
                continue;
            }
            g.fill(new Rectangle2D.Double(pt.getX() - 3, pt.getY() - 3, 6, 6));
        }
    }

    public void drawArrow(Graphics2D g) {
        if (_arrowSrc != null) {
            g.fill(_arrowSrc);
        }
        if (_arrowDst != null) {
            g.fill(_arrowDst);
        }
    }

    /**
     * Dessine un lien.
     */
    public void doDraw(Graphics2D g, boolean selected, boolean actionInProgress) {
        // A selected line and its arrows are drawn red on screen only. The colour is reset to
        // black afterwards for any later drawing.
        this.VerifyOptions(g);

        if (selected && !(g instanceof PrintGraphics)) {
            g.setColor(Color.red);
        } else {
            g.setColor(Color.black);
        }
        this.drawArrow(g);
        this.drawLine(g);
        g.setColor(Color.black);

        if (selected && _polyLine) {
            this.drawModifyPoint(g);
        }

    }

    public void reverse() {
        // Swaps the end references as well as the list order, so _pointSrc stays first and
        // _pointDst stays last.
        Collections.reverse(_points);
        LinkPoint lp = _pointSrc;
        _pointSrc = _pointDst;
        _pointDst = lp;
    }

    @Override
    public boolean includeIn(int x, int y, int w, int h) {
        // True only when the rectangle x,y,w,h covers the line's whole padded bounds.
        Rectangle2D rect = getBounds(true);
        if ((x > rect.getX()) || (y > rect.getY())) {
            return false;
        }
        if ((x + w < rect.getX() + rect.getWidth()) || (y + h < rect.getY() + rect.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreatePress(MouseEvent e, Document doc, Graphics g) {

        // Pressing on a graph selects it alone, limits the cursor and enables the grid; here
        // oldDx/oldDy hold the press position. The source starts at that node's getPtSrc() or at
        // the mouse, and the destination starts on the source.
        _selectGraph = doc.getGraphicManager().findToolGraphForSelection(e);
        if (_selectGraph != null) {
            oldDx = e.getX();
            oldDy = e.getY();

            View view = doc.getAppl().getView();
            view.addClipArea(doc.getGraphicManager().clearPage(doc.getCurrentPage()));
            _selectGraph.setSelected(true);
            view.addClipArea(_selectGraph.getBounds(true));
            view.updateView();
            view.setLimitCursor(getPossibleLimit(e, doc, _selectGraph));
            view.setActionWithGrid(true, e.getX(), e.getY());
        }

        if (_selectGraph != null && _selectGraph instanceof ToolNode) {
            _pointSrc.setLocation(((ToolNode) _selectGraph).getPtSrc());
            _pointDst.setLocation(_pointSrc);
        } else {
            _pointSrc.setLocation(e.getX(), e.getY());
            _pointDst.setLocation(_pointSrc);
        }
    }

    @Override
    protected Rectangle2D getPossibleLimit(MouseEvent e, Document doc, ToolGraph selectGraph) {
        // The cursor may move anywhere on the current page, from (0,0) to the page's width and
        // height, whatever graph was picked.
        Dimension size = doc.getCurrentSize();
        return new Rectangle2D.Double(0, 0, size.getWidth(), size.getHeight());
    }

    protected void drawXORDrag(Graphics g, Point2D start, Point2D end, Document doc) {
        // Draws in whatever XOR mode the caller set, so drawing twice with the same ends erases
        // the line. The segment's bounding box is queued for repaint.
        g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX(), (int) end.getY());
        doc.getAppl().getView().addClipArea(new Rectangle2D.Double(Math.min(start.getX(), end.getX()), Math.min(start.getY(), end.getY()), Math.abs(start.getX() - end.getX()), Math.abs(start.getY() - end.getY())));
    }

    /**
     * Colour of the XOR rubber band drawn while a line is being created.
     */
    protected static final Color LINK_TRACE_COLOR_FOREGROUND = Color.red;

    static final int DEFAULT_CUT_POINT_WIDTH = 6;

    /**
     * Quick-reject margins that insideLine adds around a segment's box, in X and in Y.
     */
    static final int DEFAULT_BOUNDS_WIDTH = 5;

    static final int DEFAULT_BOUNDS_HEIGHT = 6;

    /**
     * Dessine temporairement le lien.
     * 
     * @param e
     *            l'événement de souris.
     * @param doc
     *            le document fils.
     * @param g
     *            le contexte graphique.
     */
    @Override
    public void onCreateDrag(MouseEvent e, Document doc, Graphics g) {
        // When isLink() holds, the parent class handles the drag. Otherwise the previous rubber
        // band is XOR-drawn again to erase it, the destination follows the mouse, and the new band
        // is drawn.
        if (this.isLink()) {
            super.onCreateDrag(e, doc, g);
            return;
        }
        g.setXORMode(Color.white);
        g.setColor(LINK_TRACE_COLOR_FOREGROUND);

        drawXORDrag(g, _pointSrc, _pointDst, doc);

        _pointDst.setLocation(e.getX(), e.getY());
        drawXORDrag(g, _pointSrc, _pointDst, doc);

    }

    /**
     * Dessine définitivement le lien.
     * 
     * @param e
     *            l'événement de souris.
     * @param doc
     *            le document fils.
     * @param g
     *            le contexte graphique.
     */
    @Override
    public void onCreateRelease(MouseEvent e, Document doc, Graphics g) {
        // Erases the last rubber band, then snaps the destination to a node's getPtDst() when the
        // release is over a ToolNode. A line shorter than DISTANCE_EPSILON is not created. The
        // parent document is set before initialize, which reads options, and before create.
        if (this.isLink()) {
            super.onCreateRelease(e, doc, g);
            return;
        }
        g.setXORMode(Color.white);
        g.setColor(LINK_TRACE_COLOR_FOREGROUND);
        drawXORDrag(g, _pointSrc, _pointDst, doc);

        _selectGraph = doc.getGraphicManager().findToolGraphForSelection(e);
        if (_selectGraph != null && _selectGraph instanceof ToolNode) {
            _pointDst.setLocation(((ToolNode) _selectGraph).getPtDst());
        } else {
            _pointDst.setLocation(e.getX(), e.getY());
        }
        if (_pointSrc.distance(_pointDst) < DISTANCE_EPSILON) {
            return;
        }

        m_ParentDoc = doc;
        initialize();
        create(doc);
    }

    protected int getRectWidth() {
        return 30;
    }

    protected int getRectHeight() {
        return 15;
    }

    protected double getZoomElement() {
        return (Double) getOption("Element", "Zoom");
    }

    protected final boolean insidePoint(Point2D pt, double ptx, double pty) {
        // True when the position lies in the 7x7 box of ±3 pixels around pt, edges included, which
        // matches the 6x6 handles drawn by drawModifyPoint.
        if (ptx < pt.getX() - 3) {
            return false;
        }
        if (ptx > pt.getX() + 3) {
            return false;
        }
        if (pty < pt.getY() - 3) {
            return false;
        }
        if (pty > pt.getY() + 3) {
            return false;
        }
        return true;
    }

    static protected final boolean insideLine(Point2D pStart, Point2D pEnd, double ptx, double pty) {
        // Hit test for a segment with a tolerance of about 6 pixels. A quick reject first uses the
        // segment's box widened by 5 pixels in X and 6 in Y, on each axis where the ends differ.
        // Horizontal, vertical and zero-length segments are tested against a ±6 band whose lower
        // bound is exclusive.
        if ((pStart == null) || (pEnd == null)) {
            return false;
        }
        final int DELTA_BOUNDS_WIDTH = AbstractToolLine.DEFAULT_BOUNDS_WIDTH;
        final int DELTA_BOUNDS_HEIGHT = AbstractToolLine.DEFAULT_BOUNDS_HEIGHT;
        final int DEMI_CIRCLE_SIZE = 6;

        if ((pStart.getX() < pEnd.getX()) && (pStart.getX() != pEnd.getX())) {
            if ((ptx < pStart.getX() - DELTA_BOUNDS_WIDTH) || (ptx > pEnd.getX() + DELTA_BOUNDS_WIDTH)) {
                return false;
            }
        } else if ((pStart.getX() >= pEnd.getX()) && (pStart.getX() != pEnd.getX()) && ((ptx < pEnd.getX() - DELTA_BOUNDS_WIDTH) || (ptx > pStart.getX() + DELTA_BOUNDS_WIDTH))) {
            return false;
        }

        if ((pStart.getY() < pEnd.getY()) && (pStart.getY() != pEnd.getY())) {
            if ((pty < pStart.getY() - DELTA_BOUNDS_HEIGHT) || (pty > pEnd.getY() + DELTA_BOUNDS_HEIGHT)) {
                return false;
            }
        } else if ((pStart.getY() >= pEnd.getY()) && (pStart.getY() != pEnd.getY()) && ((pty < pEnd.getY() - DELTA_BOUNDS_HEIGHT) || (pty > pStart.getY() + DELTA_BOUNDS_HEIGHT))) {
            return false;
        }

        if ((pStart.getY() == pEnd.getY()) && (pStart.getX() == pEnd.getX())) {
            if ((pty > pStart.getY() + DEMI_CIRCLE_SIZE) || (pty <= pStart.getY() - DEMI_CIRCLE_SIZE)) {
                return false;
            }
            if ((ptx > pStart.getX() + DEMI_CIRCLE_SIZE) || (ptx <= pStart.getX() - DEMI_CIRCLE_SIZE)) {
                return false;
            }
        }
        if (pStart.getY() == pEnd.getY()) {
            if ((pty > pStart.getY() + DEMI_CIRCLE_SIZE) || (pty <= pStart.getY() - DEMI_CIRCLE_SIZE)) {
                return false;
            }
            return true;
        }
        if (pStart.getX() == pEnd.getX()) {
            if ((ptx > pStart.getX() + DEMI_CIRCLE_SIZE) || (ptx <= pStart.getX() - DEMI_CIRCLE_SIZE)) {
                return false;
            }
            return true;
        }
        // General case: the line is y=a*x+b, pRef is the line's point at the cursor's Y, and l is
        // the horizontal half-width that gives a perpendicular distance of 6. Example: a=1 gives
        // 6/sin(45°) ≈ 8.49, truncated to 8.
        double a = (pStart.getY() - pEnd.getY()) / (pStart.getX() - pEnd.getX());
        double b = pStart.getY() - a * pStart.getX();
        Point2D pRef = new Point2D.Double((pty - b) / a, pty);
        int l = Math.abs((int) (DEMI_CIRCLE_SIZE / Math.sin(Math.atan(a))));
        if ((ptx > pRef.getX() + l) || (ptx < pRef.getX() - l)) {
            return false;
        }
        return true;
    }

    static protected void makeTriangle(Polygon p, Point2D p1, Point2D p2, Point2D p3) {
        // Fills p as the closed outline p1, p2, p3, p1 with exactly four vertices. A larger
        // polygon is reset and a smaller one padded before the arrays are overwritten, and
        // coordinates are truncated to int.
        if (p == null) {
            return;
        }
        if (p.npoints > 4) {
            p.reset();
        }
        while (p.npoints < 4) {
            p.addPoint(0, 0);
        }
        p.xpoints[0] = (int) p1.getX();
        p.ypoints[0] = (int) p1.getY();

        p.xpoints[1] = (int) p2.getX();
        p.ypoints[1] = (int) p2.getY();

        p.xpoints[2] = (int) p3.getX();
        p.ypoints[2] = (int) p3.getY();

        p.xpoints[3] = (int) p1.getX();
        p.ypoints[3] = (int) p1.getY();
    }

    static protected void makeTriangle(Path2D.Double p, Point2D p1, Point2D p2, Point2D p3) {
        // Rebuilds p as three joined lines, p1-p2, p2-p3 and p3-p1.
        if (p == null) {
            return;
        }
        p.reset();
        p.append(new Line2D.Double(p1, p2), true);
        p.append(new Line2D.Double(p2, p3), true);
        p.append(new Line2D.Double(p3, p1), true);
    }

    static protected void makeTriangle(Shape p, Point2D p1, Point2D p2, Point2D p3) {
        // Any Shape that is not a Polygon must be a Path2D.Double, or the cast throws
        // ClassCastException.
        if (p instanceof Polygon) {
            makeTriangle((Polygon) p, p1, p2, p3);
        } else {
            makeTriangle((Path2D.Double) p, p1, p2, p3);
        }
    }

    public static void makeArrow(Shape p, Point2D source, Point2D destination, double width, double height) {
        // Fills p with an arrowhead whose tip is destination. The base is centred height back
        // along the line toward source, and each base corner lies width from that centre.
        // Identical ends give a degenerate triangle at destination.
        if (source.getX() == destination.getX() && source.getY() == destination.getY()) {
            makeTriangle(p, destination, destination, destination);
            return;
        }
        Point2D.Double N = null;
        Point2D.Double NBis = null;

        // Vertical and horizontal lines are handled apart to avoid an infinite slope. For example,
        // source (0,0), destination (0,100), width 4 and height 10 give base corners (-4,90) and
        // (4,90).
        if (source.getX() == destination.getX()) {
            if (source.getY() < destination.getY()) {
                N = new Point2D.Double(destination.getX() - width, destination.getY() - height);
                NBis = new Point2D.Double(destination.getX() + width, destination.getY() - height);
            } else if (source.getY() > destination.getY()) {
                N = new Point2D.Double(destination.getX() - width, destination.getY() + height);
                NBis = new Point2D.Double(destination.getX() + width, destination.getY() + height);
            }

        } else if (source.getY() == destination.getY()) {
            if (source.getX() < destination.getX()) {
                N = new Point2D.Double(destination.getX() - height, destination.getY() - width);
                NBis = new Point2D.Double(destination.getX() - height, destination.getY() + width);
            } else if (source.getX() > destination.getX()) {
                N = new Point2D.Double(destination.getX() + height, destination.getY() - width);
                NBis = new Point2D.Double(destination.getX() + height, destination.getY() + width);
            }
        } else {
            // For sloped lines, the absolute cosine and sine of the slope angle build the offsets,
            // and each branch picks signs for its direction. Example: source (0,0), destination
            // (10,10), width 4, height 10 give corners about (5.76,0.10) and (0.10,5.76); their
            // centre lies 10 back along the line and each corner is 4 from it.
            double a = (source.getY() - destination.getY()) / (source.getX() - destination.getX());

            double cosA = Math.abs(Math.cos(Math.atan(a)));
            double sinA = Math.abs(Math.sin(Math.atan(a)));

            double cosA_Width = cosA * width;
            double sinA_Width = sinA * width;
            double cosA_Height = cosA * height;
            double sinA_Height = sinA * height;
            if (source.getX() < destination.getX()) {
                if (source.getY() > destination.getY()) {
                    N = new Point2D.Double(destination.getX() - (cosA_Height + sinA_Width), destination.getY() + (sinA_Height - cosA_Width));
                    NBis = new Point2D.Double(destination.getX() - (cosA_Height - sinA_Width), destination.getY() + (sinA_Height + cosA_Width));
                } else if (source.getY() < destination.getY()) {
                    N = new Point2D.Double(destination.getX() - (cosA_Height - sinA_Width), destination.getY() - (sinA_Height + cosA_Width));
                    NBis = new Point2D.Double(destination.getX() - (cosA_Height + sinA_Width), destination.getY() - (sinA_Height - cosA_Width));
                }
            } else if (source.getX() > destination.getX()) {
                if (source.getY() < destination.getY()) {
                    N = new Point2D.Double(destination.getX() + (cosA_Height - sinA_Width), destination.getY() - (sinA_Height + cosA_Width));
                    NBis = new Point2D.Double(destination.getX() + (cosA_Height + sinA_Width), destination.getY() - (sinA_Height - cosA_Width));
                } else if (source.getY() > destination.getY()) {
                    N = new Point2D.Double(destination.getX() + (cosA_Height + sinA_Width), destination.getY() + (sinA_Height - cosA_Width));
                    NBis = new Point2D.Double(destination.getX() + (cosA_Height - sinA_Width), destination.getY() + (sinA_Height + cosA_Width));
                }
            }
        }
        makeTriangle(p, destination, N, NBis);
    }

    @Override
    public void updateRessources(Graphics g) {
        // Recomputes m_alignBounds from the extreme point coordinates, with maxima starting from 0
        // and minima from Double.MAX_VALUE. It then caches the padded getBounds result in _bounds
        // for intersect.
        double maxx, maxy, minx, miny;
        maxx = maxy = 0;
        minx = miny = Double.MAX_VALUE;

        for (int i = 0; i < _points.size(); i++) {
            Point2D pt = _points.get(i);
            if (pt.getX() > maxx) {
                maxx = pt.getX();
            }
            if (pt.getX() < minx) {
                minx = pt.getX();
            }
            if (pt.getY() > maxy) {
                maxy = pt.getY();
            }
            if (pt.getY() < miny) {
                miny = pt.getY();
            }
        }
        m_alignBounds.setRect(minx, miny, maxx - minx, maxy - miny);
        _bounds.setRect(this.getBounds(true));
    }

    @Override
    public boolean intersect(Rectangle rect) {
        return rect.intersects(_bounds);
    }

}
