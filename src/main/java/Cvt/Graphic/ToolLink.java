/*
 * Models a graphic link from a source ToolNode to a destination ToolNode on the same page. The
 * link observes both nodes, and NOTIFY_MOVE updates recompute its end points. The link is drawn
 * with the mouse: onCreatePress picks the start node, directly or through a glue; onCreateDrag
 * rubber-bands an XOR line; onCreateRelease finds the target, validates it with isGoodSrcAndDst
 * and issues an undoable CmdCreateLink on a clone. The link is saved as a grf XML element whose
 * src and dest attributes are ids from the document's graphics map. Flag propagation spreads
 * through the glue and the end nodes, collecting the union of their bounds.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogNode;
import Cvt.Res.ResCvt;
import Cvt.Res.ToolLinkIcon;
import Cvt.ToolsMode;
import Cvt.Util.IndentWriter;
import Cvt.View;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public abstract class ToolLink extends AbstractToolLine implements NodeObserver {

  /**
   * Start node; null until connected, and null again when a press found no node to start from.
   */
  protected ToolNode _src;

  /**
   * End node; stays null until a release or a connect call sets it.
   */
  protected ToolNode _dest = null;

  public static final String ID_XML = "link";

  /**
   * Shared by every link and created on first request by getDisplayedIcon.
   */
  private static Icon _iconImg;

  protected ToolLink() {
    _src = null;
    _polyLine = false;
  }

  /**
   * Requires both ends to be set. Places each end point on its node's connection point before base
   * initialization, passing null as the neighbouring-point guide, as updateModifyLinkPoint does
   * when nothing lies between the ends.
   */
  public void initialize() {
    Point2D pt = _dest.getRealPtDst(this, null);
    _pointDst.setLocation(pt);
    pt = _src.getRealPtSrc(this, null);
    _pointSrc.setLocation(pt);
    super.initialize();
  }

  public void writeExternalXML(IndentWriter iw) throws IOException {
    writeDefaultBeginXML(iw, ID_XML);
    iw.write("/>");
  }

  /**
   * Writes the opening of the grf element but leaves it unclosed, so callers can finish it with
   * "/>" or with nested children. This link and both ends must be keys of the document's identity
   * map; otherwise get returns null and toString throws a NullPointerException.
   */
  protected void writeDefaultBeginXML(IndentWriter iw, String strTag) throws IOException {
    IdentityHashMap mp = m_ParentDoc.getGrfsMap();
    iw.write("<grf id=\"");
    iw.write(mp.get(this).toString());
    iw.write("\" t=\"");
    iw.write(strTag);
    iw.write("\" src=\"");
    iw.write(mp.get(_src).toString());
    iw.write("\" dest=\"");
    iw.write(mp.get(_dest).toString());
    iw.write("\"");
  }

  /**
   * Adds the link to the current page before resolving its ends. The src and dest ids are looked
   * up in the map of graphics read so far, so both nodes must appear earlier in the file. A
   * missing id, a non-node or a node on another page raises SAXParseException with the reader's
   * locator. Attachment passes propage false.
   */
  public void readExternalXML(Map attr, XMLHelperReader hlp) throws SAXParseException {

    Page pg = hlp.getCurPage();

    Map mp = hlp.getGraphicsMap();

    pg.add(this);

    Object o1 = mp.get(hlp.getLongAttribut(attr, "src"));
    Object o2 = mp.get(hlp.getLongAttribut(attr, "dest"));

    if (o1 == null || !(o1 instanceof ToolNode))
      throw new SAXParseException("Invalid source", hlp.getLocator());

    if (o2 == null || !(o2 instanceof ToolNode))
      throw new SAXParseException("Invalid destination", hlp.getLocator());

    if (((ToolNode) o1).getParentPage() != pg)
      throw new SAXParseException("source must be on same page", hlp.getLocator());

    if (((ToolNode) o2).getParentPage() != pg)
      throw new SAXParseException("destination must be on same page", hlp.getLocator());

    setConnectAndAttach((ToolNode) o1, (ToolNode) o2, false);
  }

  /**
   * Operates on a clone, so this tool instance stays free for the next drawing. The command's
   * firstdo performs the creation, and only then is the command pushed for undo.
   */
  public void create(Document doc) {
    ToolLink link = (ToolLink) this.clone();
    link.setParentDoc(doc);
    link.setParentPage(doc.getCurrentPage());

    CmdCreateLink cmdLink = new CmdCreateLink(doc, link);
    cmdLink.firstdo();
    doc.addCommandUndo(cmdLink);
  }

  /**
   * The copy shares the same node references as gr and is not attached to them as an observer.
   */
  public void copy(ToolGraph gr) {
    assert gr instanceof ToolLink;
    super.copy(gr);
    ToolLink toolLink = (ToolLink) gr;
    _src = toolLink._src;
    _dest = toolLink._dest;
  }

  public boolean isLink() {
    return true;
  }

  /**
   * Detaches from both nodes, so their moves no longer reach update; the fields keep their values.
   */
  public void remove() {
    if (_src != null)
      _src.detach(this);
    if (_dest != null)
      _dest.detach(this);
  }

  public void clear() {
    super.clear();
    _src = null;
    _dest = null;
  }

  /**
   * Only assigns the fields; it attaches nothing, and a page mismatch is handled by
   * verifySrcAndDestOnSamePage.
   */
  public final void setConnect(ToolNode src, ToolNode dest) {
    assert src != null;
    _src = src;
    assert dest != null;
    _dest = dest;
    verifySrcAndDestOnSamePage();
  }

  public final void setConnectAndAttach(ToolNode src, ToolNode dest) {
    setConnectAndAttach(src, dest, true);
  }

  /**
   * propage is handed to each node's attach; the XML reader passes false, and the two-argument
   * overload passes true.
   */
  public final void setConnectAndAttach(ToolNode src, ToolNode dest, boolean propage) {
    setConnect(src, dest);

    _src.attach(this, propage);
    _dest.attach(this, propage);
  }

  /**
   * Attaches the new source with propagation; the page check runs only once a destination is also
   * set.
   */
  public final boolean setSource(ToolNode src) {
    assert src != null;
    _src = src;
    _src.attach(this, true);
    if (_dest != null) {
      verifySrcAndDestOnSamePage();
    }
    return true;
  }

  /**
   * On a page mismatch, logs a severe exception and dumps the document, then asserts; with
   * assertions disabled, execution continues with the mismatched ends.
   */
  private void verifySrcAndDestOnSamePage() {
    if (_dest.getParentPage() != _src.getParentPage()) {
      Loggeur.log(Loggeur.SEVERE, new Exception("src page != dest page"));
      getParentDoc().dump();
      assert false;
    }
  }

  public ToolNode getSource() {
    return _src;
  }

  public final boolean setDestination(ToolNode dest) {
    assert dest != null;
    _dest = dest;
    _dest.attach(this, true);
    if (_src != null)
      verifySrcAndDestOnSamePage();
    return true;
  }

  public ToolNode getDestination() {
    return _dest;
  }

  /**
   * Counts notifications until a new flag takes effect. If _flag already equals flag, nothing
   * changes. Otherwise each call from null, the source or the destination adds 2, and reaching 6
   * adopts flag. Example: _flag 0 gives 2, 4, then 6, so the third call sets it to flag. Calls
   * from any other node add nothing.
   */
  public void propageFlag(int flag, Object node) {

    if (_flag == flag)
      return;

    if (node == null)
      _flag += 2;
    else if (node == _src)
      _flag += 2;
    else if (node == _dest)
      _flag += 2;

    if (_flag == 6)
      _flag = flag;
  }

  /**
   * Returns the union of the bounds of everything reached. An already-marked link returns only its
   * own bounds, which stops cycles. With onlySel true, an unselected link is not marked.
   */
  public Rectangle2D propageFlagGraphic(int flag, Object node, GraphManager.Direction dir, boolean onlySel) {

    if (_flag == flag)
      return this.getBounds(true);

    if (onlySel == true && !isSelected())
      return this.getBounds(true);

    Rectangle2D outBnd = this.getBounds(true);

    // Marking before recursing keeps the nodes from bouncing the walk back into this link.
    _flag = flag;

    if (isInGlue()) {
      outBnd = outBnd.createUnion(getGlue().propageFlagGraphic(flag, node, dir, onlySel));
    }

    // The caller node is skipped. DOWNSTREAM walks never go back to the source, and UPSTREAM walks
    // never reach the destination.
    if (_src != null && node != _src && dir != GraphManager.Direction.DOWNSTREAM) {
      outBnd = outBnd.createUnion(_src.propageFlagGraphic(flag, this, dir, onlySel));
    }

    if (_dest != null && node != _dest && dir != GraphManager.Direction.UPSTREAM) {
      outBnd = outBnd.createUnion(_dest.propageFlagGraphic(flag, this, dir, onlySel));
    }

    return outBnd;
  }

  /**
   * Clears the page selection, selects the graph under the cursor, repaints the affected areas,
   * then limits the cursor and snaps to the grid before choosing the start node.
   */
  public void onCreatePress(MouseEvent evt, Document doc, Graphics g) {

    _selectGraph = doc.getGraphicManager().findToolGraphForConnection(evt);
    if (_selectGraph != null) {
      oldDx = evt.getX();
      oldDy = evt.getY();

      View v = doc.getAppl().getView();

      v.addClipArea(doc.getGraphicManager().clearPage(doc.getCurrentPage()));
      _selectGraph.setSelected(true);
      v.addClipArea(_selectGraph.getBounds(true));

      v.updateView();

      v.setLimitCursor(getPossibleLimit(evt, doc, _selectGraph));
      v.setActionWithGrid(true, evt.getX(), evt.getY());
    }

    if (_selectGraph != null && _selectGraph instanceof ToolNode) {

      _src = (ToolNode) _selectGraph;
      _pointSrc.setLocation(_src.getPtSrc());

      // The destination point starts on the source, so the first drag's erase pass draws a
      // zero-length line.
      _pointDst.setLocation(_pointSrc);

    } else if (_selectGraph != null && _selectGraph instanceof ToolGlue) {

      // For a glue, the start is the first glued node whose bounds contain the cursor. If none
      // does, _src is null.
      _src = null;
      ToolGlue g1 = (ToolGlue) _selectGraph;
      Iterator it = g1.getGluedList().iterator();
      while (it.hasNext()) {
        ToolGraph oo = (ToolGraph) it.next();
        if (oo instanceof ToolNode) {
          if (oo.getBounds().contains(new Point2D.Double(evt.getX(), evt.getY()))) {
            _selectGraph = oo;

            _src = (ToolNode) _selectGraph;
            _pointSrc.setLocation(_src.getPtSrc());

            _pointDst.setLocation(_pointSrc);

            break;
          }
        }
      }
    } else
      _src = null;
  }

  public void onCreateDrag(MouseEvent evt, Document doc, Graphics g) {
    if (_src == null)
      super.onCreateDrag(evt, doc, g);
    else {
      // XOR against white makes drawing the same line twice erase it. The first call removes the
      // previous rubber band, and the second draws it to the cursor.
      g.setXORMode(Color.white);
      g.setColor(LINK_TRACE_COLOR_FOREGROUND);

      this.drawXORDrag(g, _pointSrc, _pointDst, doc);
      _pointDst.setLocation(evt.getX(), evt.getY());
      this.drawXORDrag(g, _pointSrc, _pointDst, doc);
    }
  }

  public void onCreateRelease(MouseEvent evt, Document doc, Graphics g) {
    if (_src == null)
      super.onCreateRelease(evt, doc, g);
    else {
      g.setXORMode(Color.white);
      g.setColor(LINK_TRACE_COLOR_FOREGROUND);

      // Erases the last rubber band before looking up the target.
      this.drawXORDrag(g, _pointSrc, _pointDst, doc);

      ToolGraph graph = doc.getGraphicManager().findToolGraphForConnection(evt);

      // Without a target node, or when the start is not a node, the release creates nothing.
      if (graph == null || !graph.isNode() || !_src.isNode())
        return;

      if (graph != null && graph instanceof ToolNode) {
        _dest = (ToolNode) graph;
        _pointSrc.setLocation(_src.getRealPtSrc(this, null));
        _pointDst.setLocation(_dest.getRealPtDst(this, null));

        // Dropping on the start node creates nothing.
        if (getSource() == getDestination())
          return;

        if (isGoodSrcAndDst(doc)) {

          // The document is set before initialize. create then clones this tool and runs the
          // undoable command.
          m_ParentDoc = doc;
          this.initialize();
          this.create(doc);
        }
      }
    }
  }

  /**
   * A moved bend point counts as removable when it lands inside the adjacent node (if its
   * neighbour is an end point) or onto a neighbouring point. Indices 0 and size-1, the end points
   * themselves, are never accepted.
   */
  protected boolean removeHeatPoint(int num, LinkPoint pt, int dx, int dy) {
    boolean accept = false;

    LinkPoint preced = _points.get(previous(num, false));
    LinkPoint next = _points.get(next(num, false));

    if (accept == false && preced == _pointSrc) {
      if (_src.inside(pt.getX() + dx, pt.getY() + dy))
        accept = true;
    }
    if (accept == false && next == _pointDst) {
      if (_dest.inside(pt.getX() + dx, pt.getY() + dy))
        accept = true;
    }
    if (accept == false && insidePoint(preced, pt.getX() + dx, pt.getY() + dy)) {
      accept = true;
    }
    if (accept == false && insidePoint(next, pt.getX() + dx, pt.getY() + dy)) {
      accept = true;
    }

    if (accept == true && (num == _points.size() - 1 || num == 0))
      accept = false;

    return accept;
  }

  /**
   * End-point neighbours are replaced by the node's own getPtSrc or getPtDst, because the real
   * connection points depend on the point being adjusted.
   */
  protected void adjustPoint(int num, Point2D pt) {
    Point2D preced = _points.get(previous(num, false));
    if (preced == _pointSrc)
      preced = _src.getPtSrc();

    Point2D next = _points.get(next(num, false));
    if (next == _pointDst)
      next = _dest.getPtDst();

    adjustPoint(preced, next, pt);
  }

  /**
   * Recomputes the end points affected by a change to point num, using the nearest neighbouring
   * point as guide, or null when the link runs straight between its ends. It repositions the
   * middle points next to num, whose hiding depends on the PolyLink Hide.Distance option. Returns
   * true if anything moved.
   */
  protected boolean updateModifyLinkPoint(int num) {
    boolean modify = false;
    LinkPoint thisPt = _points.get(num);
    int distHide = ((Long) getOption("PolyLink", "Hide.Distance")).intValue();

    if (thisPt == _pointSrc) {
      Point2D next = _points.get(next(num, false));
      Point2D ptNew = _src.getRealPtSrc(this, next == _pointDst ? null : next);
      if (!ptNew.equals(_pointSrc)) {
        _pointSrc.setLocation(ptNew);
        this.refreshArrow(true, false);
        modify = true;
      }
      if (next == _pointDst) {
        ptNew = _dest.getRealPtDst(this, null);
        if (!ptNew.equals(_pointDst)) {
          _pointDst.setLocation(ptNew);
          this.refreshArrow(false, true);
          modify = true;
        }
      }
      // The middle point between the source and the next point sits at num + 1.
      modify |= updateMiddleLinkPoint(_points.get(num + 1), thisPt, next, distHide);
    } else if (thisPt == _pointDst) {
      int prev = previous(num, false);
      Point2D preced = _points.get(prev);

      Point2D ptNew = _dest.getRealPtDst(this, preced == _pointSrc ? null : preced);
      if (!ptNew.equals(_pointDst)) {
        _pointDst.setLocation(ptNew);
        this.refreshArrow(false, true);
        // With only the ends left, moving the destination changes the source's guide, so the
        // source end is recomputed through a recursive call.
        if (preced == _pointSrc) {
          updateModifyLinkPoint(previous(num, false));
        }
        modify = true;
      }

      if (preced == _pointSrc) {
        ptNew = _src.getRealPtSrc(this, null);
        if (!ptNew.equals(_pointSrc)) {
          _pointSrc.setLocation(ptNew);
          this.refreshArrow(true, false);
          modify = true;
        }
      }

      modify |= updateMiddleLinkPoint(_points.get(num - 1), preced, thisPt, distHide);
    } else {
      Point2D preced = _points.get(previous(num, false));

      if (preced == _pointSrc) {
        Point2D ptNew = _src.getRealPtSrc(this, thisPt);
        if (!ptNew.equals(_pointSrc)) {
          _pointSrc.setLocation(ptNew);
          this.refreshArrow(true, false);
          modify = true;
        }
      }

      if (thisPt.isMiddle() == false)
        modify |= updateMiddleLinkPoint(_points.get(num - 1), preced, thisPt, distHide);

      Point2D next = _points.get(next(num, false));
      if (next == _pointDst) {
        Point2D ptNew = _dest.getRealPtDst(this, thisPt);
        if (!ptNew.equals(_pointDst)) {
          _pointDst.setLocation(ptNew);
          this.refreshArrow(false, true);
          modify = true;
        }
      }

      if (thisPt.isMiddle() == false) {
        modify |= updateMiddleLinkPoint(_points.get(num + 1), thisPt, next, distHide);
      }
    }

    // Called whether or not anything changed.
    updateRessources(null);
    return modify;
  }

  /**
   * Shows a dialog only when a check left message text. Whatever the result, switches back to
   * Select when this is the OneLink tool.
   */
  final protected boolean isGoodSrcAndDst(Document doc) {
    StringBuffer err = new StringBuffer();

    boolean res = isGoodSrcAndDst(doc, err);

    if (!res && err.length() > 0) {
      JOptionPane.showMessageDialog(doc.getAppl(), err);
    }

    ToolsMode mode = doc.getAppl().getCurrentMode();
    if (mode.getTool("OneLink") == this) {
      mode.setCurrentTool("Select");
    }
    return res;
  }

  /**
   * The ends must differ and their own getSource results must differ (reported as VERIFY_LOOP). No
   * other link among the source's observers may join the same pair. Both logical nodes must exist,
   * and lnSrc.canConnect must accept lnDest. The same-node and missing-logical cases return false
   * without text.
   */
  public boolean isGoodSrcAndDst(Document doc, StringBuffer err) {
    if (getSource() == getDestination())
      return false;

    ToolNode src = getSource().getSource();
    ToolNode dest = getDestination().getSource();
    if (src == dest) {
      err.append(ResCvt.getString("VERIFY_LOOP"));
      return false;
    }

    for (Iterator it = getSource().getObservers().iterator(); it.hasNext();) {
      NodeObserver obj = (NodeObserver) it.next();
      if (obj instanceof ToolLink) {
        ToolLink link = (ToolLink) obj;
        if (link != this && link.getSource() == getSource() && link.getDestination() == getDestination()) {
          err.append(ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"));
          return false;
        }
      }
    }

    LogNode lnSrc = (LogNode) doc.getMediator().getLogical(src);
    LogNode lnDest = (LogNode) doc.getMediator().getLogical(dest);
    if (lnSrc == null || lnDest == null) {
      return false;
    }

    if (!lnSrc.canConnect(lnDest, err)) {
      return false;
    }
    return true;
  }

  /**
   * Handles only NOTIFY_MOVE; other types are ignored. Refreshing before and after the change
   * repaints both the old and the new area.
   */
  public void update(NodeObservable objSrc, int type) {
    Point2D pt;

    switch (type) {
    case ToolNode.NOTIFY_MOVE:

      if (objSrc == _src) {
        pt = _src.getRealPtSrc(this, null);
        if (!pt.equals(_pointSrc)) {

          getParentDoc().refresh(this);

          _pointSrc.setLocation(pt);
          this.refreshArrow(true, false);

          getParentDoc().refresh(this);
        }
      }
      if (objSrc == _dest) {
        pt = _dest.getRealPtDst(this, null);
        if (!pt.equals(_pointDst)) {

          getParentDoc().refresh(this);

          _pointDst.setLocation(pt);
          this.refreshArrow(false, true);
          getParentDoc().refresh(this);
        }
      }
      break;
    default:
    }
  }

  /**
   * Keeps the old source, detaches from both nodes, then reconnects with the ends swapped,
   * attaching with propagation.
   */
  public void reverse() {
    super.reverse();

    ToolNode other = _src;
    _src.detach(this);
    _dest.detach(this);
    setConnectAndAttach(_dest, other);
  }

  /**
   * Skipped inside a glue unless glue is true. Only indices 2 to size-3 move, so the ends and the
   * points at 1 and size-2 stay put. Example with the five-point layout from setLinkPoints
   * (source, middle, bend, middle, destination): only index 2 moves, and updateModifyLinkPoint
   * then refits its neighbours.
   */
  public void translate(double dx, double dy, boolean glue) {

    if (isInGlue() == true && glue == false)
      return;

    Point2D pt;

    for (int i = 2; i < _points.size() - 2; i++) {
      pt = _points.get(i);
      pt.setLocation(pt.getX() + dx, pt.getY() + dy);
      this.updateModifyLinkPoint(i);
    }
  }

  public Icon getDisplayedIcon() {
    if (_iconImg == null)
      _iconImg = new ToolLinkIcon();
    return _iconImg;
  }

  /**
   * Both ends must be set; the result has the form source name, arrow, destination name.
   */
  public String getDisplayedName() {
    StringBuffer buf = new StringBuffer();
    buf.append(getSource().getDisplayedName());
    buf.append(" -> ");
    buf.append(getDestination().getDisplayedName());
    return buf.toString();
  }

}
