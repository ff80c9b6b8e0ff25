package Cvt;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Cmd.CmdGraphicsTranslate;
import Cvt.Cmd.Command;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGraphsTransferable;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.Debug;
import Cvt.Util.FileDropTargetHandler;
import Cvt.Util.Swing.CvtTransferHandler;
import Cvt.Util.Txt.TextWrapper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;

/**
 * This class manage a view of the drawing  which is also an active
 * area which receives mouse events, on which graphic objects can be
 * drawn (rubberband). From this object the user sets/draws the
 * graphic objects : rectangles, lines, polyline, ... and
 * some actions can be executed using the mouse events
 * (show contextual menu, double clic to open a properties
 * dialog of objects, ...).
 * <p>
 * A View is associated to the Appl instance.
 * The current ToolGraph of the Appl is used for mouse events.
 * <p>
 * The coordinates used here can be represented by two systems view/document.
 */
public class View extends JComponent
    implements MouseListener, MouseMotionListener, KeyListener,
               MouseWheelListener, FocusListener
{
	
	public static int _numberRenvoi = 1;

	private Rectangle2D    m_LimitCursor;
	private boolean        m_ActionWithGrid;
	private int            m_dxGrid;
	private int            m_dyGrid;
	protected boolean        m_frozen       = false;
	protected Appl         m_Appl;
	protected double         m_ScaleZoom    = 1.0;
	
	/*
	 * <!-- ================================================= -->
	 * <!-- PUBLIC METHODS -->
	 * <!-- ================================================= -->
	*/
	
	public Appl getAppl() { return m_Appl; }

	public Document getDocument()
	{
		if (m_Appl != null)
			return m_Appl.getDocument();
		return null;
	}
    
    /**
     * With the global zoom option the view's own factor applies, otherwise the current page's
     * factor. With no Appl there is no scaling.
     */
    public double getZoom() {
        if (m_Appl != null)
		if (m_Appl.getZoomGlobal().booleanValue())
		    return m_ScaleZoom;
		else
		    return getPageZoom();
	return 1.0;
    }

    public double getScaleZoom() { return m_ScaleZoom; }
    
	public void setScaleZoom(double z) { m_ScaleZoom = z; }

	public ToolGraph getCurrentTool() { return m_Appl.getCurrentTool(); }

	public ToolsMode getCurrentMode() { return m_Appl.getCurrentMode(); }

	/*
	 * <!-- ================================================= -->
	 * <!-- BASE METHODS -->
	 * <!-- ================================================= -->
	*/

	protected boolean        m_FlagPress   = false; // permet de gerer le drag
	protected Color _viewBackground;
	protected Color _viewContour;
	   
	public Color getBackground() { return _viewBackground; }
	public Color getViewContour() { return _viewContour; }
	
	public View(Appl appl)
	{
		m_Appl         = appl;
		m_ScaleZoom    = 1.0;
		m_RectClipping = null;
		setBackground(Color.white);
		// Focus is needed for the key listener and for the Escape handling in processKeyEvent.
		setFocusable(true);
		addKeyListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addFocusListener(this);
		_viewBackground = Color.white;
		_viewContour = Color.gray;

		initDnd();
		setDisplayToolTips(true);
	}

	private void setDisplayToolTips(boolean b)
	{
		if (b) {
			ToolTipManager.sharedInstance().registerComponent(this);
		}
		else {
			ToolTipManager.sharedInstance().unregisterComponent(this);
		}
	}

    @Override
    public Dimension getPreferredSize() {
        Document doc = getDocument();
        if (doc == null)
            return new Dimension();
        Dimension d = new Dimension(doc.getCurrentSize());
        double scale = getZoom();
        // Preferred size is the document size scaled by the zoom plus an 11 px margin. Example:
        // 800x600 at zoom 0.5 gives 411x311.
        d.width *= scale;
        d.height *= scale;
        d.width += 11;
        d.height += 11;
        
        return d;
    }

    /**
     * Clipping area request. To avoid to redraw all the window
     * we limit the redrawing to the clipping area.
     */
    private Rectangle2D       m_RectClipping;
    private boolean         m_ActivedClip;
    public void addClipArea(int x, int y, int w, int h) { addClipArea(new Rectangle(x, y, w, h)); }
    public void addClipArea(Rectangle2D r)
    {
	if (r == null) return;
	if (m_RectClipping == null)
	    m_RectClipping = r;
	else
	    m_RectClipping = m_RectClipping.createUnion(r);
	m_ActivedClip = true;
    }
    public void updateView()
    {
	// The clip area is collected in document units and scaled to view pixels only here. It is
	// reset even when nothing was pending.
	if (m_ActivedClip && m_RectClipping != null) {
	    double zoom = getZoom();
	    repaint((int)(m_RectClipping.getX() * zoom), (int)(m_RectClipping.getY() * zoom),
		(int)(m_RectClipping.getWidth() * zoom), (int)(m_RectClipping.getHeight() * zoom));
	}
	m_ActivedClip  = false;
	m_RectClipping = null;
    }

	public void updateAllView()
	{
	    m_ActivedClip  = false;
	    m_RectClipping = null;
	    revalidate();
	    repaint();
	}

    /**
     * Tools draw rubberbands through this Graphics in document units, so it carries the same zoom
     * scaling as paintComponent.
     */
    public Graphics getGraphics()
    {
        Graphics g = super.getGraphics();
        if (g != null) {
            double s = getZoom();
                ((Graphics2D)g).scale(s, s);
        }
        return g;
    }

    public void paintComponent(Graphics g)
    {
 	double s = getZoom();
	((Graphics2D)g).scale(s, s);
	draw((Graphics2D)g);
    }

    // Get the scale factor of the current page.
    private double getPageZoom()
    {
	Document doc = getDocument();
	if (doc == null) return 1.0;
	if (doc.getCurrentPage() == null) return 1.0;
	return doc.getCurrentPage().getZoom();
    }

    protected void draw(Graphics2D g)
    {
        Boolean bAAText = (Boolean)m_Appl.getApplOptions().getProperty("Display", "Aatext");
        Boolean bAAGraph = (Boolean)m_Appl.getApplOptions().getProperty("Display", "Aagraph");
        AntiAliasingUtility.setAA(g, bAAText, bAAGraph);
    	double zoom = getZoom();

        Document doc = getDocument();
        if (doc == null) {
            Rectangle r = getBounds();
            // The Graphics is already scaled by the zoom, so the bounds are divided to fill in
            // document units. Example: 800 px wide at zoom 2 fills 400 units.
            r.width /= zoom;
            r.height /= zoom;
            g.setColor(_viewContour);
            g.fillRect(0, 0, r.width, r.height);
            return;
        }
    	Page page = doc.getCurrentPage();
    	Rectangle r = getBounds();
    	r.width /= zoom;
    	r.height /= zoom;
    	Dimension d = page.getSize();
    	Rectangle rDisplay = getBounds();
    	// The white background covers only the part of the page that fits. The rest of the
    	// component keeps the contour colour painted just before.
    	rDisplay.width = Math.min(r.width,  d.width);
    	rDisplay.height = Math.min(r.height,  d.height);
    	// Draw the view contour
    	g.setColor(_viewContour);
    	g.fillRect(0, 0, r.width, r.height);

    	g.setColor(getBackground());
    	g.fillRect(0, 0, rDisplay.width, rDisplay.height);
    	// Draw the grid for the current page
    	if (doc.getDocOptions().isProperty("Display", "Grid.Draw") &&
    	    !(g instanceof PrintGraphics)) {
    	    int    size = ((Long)doc.getDocOptions().getProperty("Display", "Grid.Size")).intValue();
    	    int    i, j;
    	    int     Middle = 4;

    	    g.setColor(Color.lightGray);
    	    // Draws a small cross with arms of Middle units at each grid node. Nodes closer than
    	    // Middle to the right or bottom edge are skipped. The grid is not drawn when printing.
    	    for (i = size; i < rDisplay.width - Middle; i += size)
            for (j = size; j < rDisplay.height - Middle; j += size) {
                g.draw(new Line2D.Double(i - Middle, j, i + Middle, j));
                g.draw(new Line2D.Double(i, j - Middle, i, j + Middle));
            }
        }
    	page.draw(g);
    }

    /*
     * <!-- ================================================= -->
     * <!-- CONTROLS FUNCTIONS -->
     * <!-- ================================================= -->
    */

    public void mouseClicked(MouseEvent e)
    {
    	if (!getAppl().isRightClicGUI())
    	    return;
    	if (getDocument() == null)
    	    return;
    	// The point is kept before translation, because the popup menu is shown in view pixels,
    	// not document units.
    	Point p = e.getPoint();
    	translateMouseEvent(e);
    	ToolGraph tool = getDocument().getGraphicManager().findToolGraphForSelection(e);
    	/*
    	 * A double click with the left mouse button opens the properties of the
    	 * object, or leaves the current group if no object was clicked.
    	 * A right click shows the contextual menu.
    	 */
    	if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1 && !e.isControlDown()) {
    	    if (tool != null) tool.setProperties();
    	    else selectedQuitGroup();
    	}
    	else if (e.getButton() == MouseEvent.BUTTON3) {
    	    Page page = getDocument().getCurrentPage();
    	    Rectangle2D r = null;
	    	/*
	    	 * If we click right. We force the selection of
	    	 * the object to which we clicked.
	    	 */
    	    if (tool == null) {
    		r = getDocument().getGraphicManager().clearPage(page);
    		getDocument().modifEnabledCommand();
    	    }
    	    else {
	    	    if (!tool.isSelected()) {
	    		r = getDocument().getGraphicManager().setSelected(tool, true, true);
	    		getDocument().modifEnabledCommand();
	    	    }
	    	}
    	    addClipArea(r);
    	    updateView();
	    
    	    /*
    	     * Send the request for the analysis of the contextual menu actions
    	     */
	    
    	    ArrayList list = getDocument().getGraphicManager().getSelectedGraphs();
	    
    	    JPopupMenu popupMenu = getAppl().getContextualActionManager().getPopupMenu(list, e);
    	    if (popupMenu != null) {
    		popupMenu.show(this, (int)p.getX(), (int)p.getY());
    	    }
    	}
    }

    public final void mouseEntered(MouseEvent e)
    {
        // A press that began outside the view must not count as a drag from here, so the flag is
        // reset on entry.
        _button1IsPressed = false;
        toolTipManagerIn();
    }
    
    public final void mouseExited(MouseEvent e)
    {
        toolTipManagerOut();
        if (getDocument() == null)
            return;
        translateMouseEvent(e);
        // gestion du drag and drop si mouse1 appuyee, une selection et l'évent se produit depuis la zone de dessin
        if (_button1IsPressed && getDocument().getGraphicManager().getSelectedGraphs().size() > 0) {
            // utilisation du TransferHandler
            TransferHandler t = getTransferHandler();
            t.exportAsDrag(this, e, TransferHandler.MOVE);
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    updateAllView();
                }
            });
        }
    }
    
    public final void focusGained(FocusEvent e)
    {
        toolTipManagerIn();
    }

    public final void focusLost(FocusEvent e)
    {
        toolTipManagerOut();
    }
    
    private final void toolTipManagerIn() {
        if (! _ownToolTipDelaysActive) {
            ToolTipManager ttManager = ToolTipManager.sharedInstance();
            // These settings change the shared ToolTipManager for the whole application. They are
            // set once per entry or focus gain.
            ttManager.setInitialDelay(500);
            ttManager.setReshowDelay(500);
            ttManager.setDismissDelay(10000);
            _ownToolTipDelaysActive = true;
        }
    }
    
    private final void toolTipManagerOut() {
        if (_ownToolTipDelaysActive) {
            _ownToolTipDelaysActive = false;
        }
    }
    
    private boolean _ownToolTipDelaysActive;

    boolean _button1IsPressed = false;
    
    public void mousePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
            _button1IsPressed = true;
        }
        mousePressedBase(e);
    }

    private void mousePressedBase(MouseEvent e)
    {
        // Seulement le btn1 peut agir sur la zone de dessin
        if (! _button1IsPressed)
            return;
        if (getCurrentTool() == null)
            return;
        if (getDocument() == null)
            return;
        m_FlagPress = true;
        translateMouseEvent(e);
        getCurrentTool().onCreatePress(e, getDocument(), getGraphics());
    }

    public final void mouseReleased(MouseEvent e) {
        // The base handler checks _button1IsPressed, so it has to run before the flag is cleared
        // here.
        mouseReleasedBase(e);
        if (_button1IsPressed) {
            _button1IsPressed = false;
        }
    }

    private void mouseReleasedBase(MouseEvent e) {
        // Seulement le btn1 peut agir sur la zone de dessin
        if (! _button1IsPressed)
            return;
        ToolGraph tool = getCurrentTool();
        if (tool == null)
            return;
        if (getDocument() == null)
            return;
        if (m_FlagPress && e.getButton() == MouseEvent.BUTTON1) {
            translateMouseEvent(e);
            tool.onCreateRelease(e, getDocument(), getGraphics());
        }
        m_FlagPress = false;
        // Each release ends the gesture: the cursor limit and grid snapping set by a tool last for
        // one press-drag-release only.
        setLimitCursor();
        setActionWithGrid(false);
        updateView();
    }

    private ToolGraph m_currentToolForMouseEvent = null;
    DragSource _dragSource;

    public final void mouseMoved(MouseEvent e)
    {
        if (m_Appl == null)
            return;

        translateMouseEvent(e);
        m_Appl.setCoord(e.getX(), e.getY());

        Document doc = getDocument();
        if (doc == null)
            return;

        Page currentPage = doc.getCurrentPage();
        Point p = e.getPoint();

        ToolGraph foundTool = doc.getGraphicManager().findToolGraphForConnection(currentPage, p.x, p.y);
        // Tracks which graph is under the cursor, so each graph gets exactly one enter and one
        // exit as the cursor moves between graphs.
        if ((m_currentToolForMouseEvent != null) || (foundTool != null)) {
            if ((m_currentToolForMouseEvent == null) && (foundTool != null)) {
                foundTool.onMouseEntered(e, doc);
                m_currentToolForMouseEvent = foundTool;
            }
            else if ((m_currentToolForMouseEvent != null) && (foundTool == null)) {
                m_currentToolForMouseEvent.onMouseExit(e, doc);
                m_currentToolForMouseEvent = null;
            }
            else if ((m_currentToolForMouseEvent != null) && (foundTool != null) && (m_currentToolForMouseEvent != foundTool)) {
                m_currentToolForMouseEvent.onMouseExit(e, doc);
                foundTool.onMouseEntered(e, doc);
                m_currentToolForMouseEvent = foundTool;
            }
            else if ((m_currentToolForMouseEvent != null)
                     && (foundTool != null) && (m_currentToolForMouseEvent == foundTool)) {

            }
        }
    }

    public final void mouseDragged(MouseEvent e)
    {
	mouseDraggedBase(e);
    }

    private void mouseDraggedBase(MouseEvent e)
    {
        if (!m_FlagPress)
            return;
        if (getCurrentTool() == null)
            return;
        if (getDocument() == null)
            return;
	// Drags with button 3 held are not passed to the tool.
	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
	    return;
	}
        translateMouseEvent(e);
        getCurrentTool().onCreateDrag(e, getDocument(), getGraphics());
    }

    public void	keyTyped(KeyEvent e)
    {
    }

    public void	keyPressed(KeyEvent e)
    {
    }

    public void	keyReleased(KeyEvent e)
    {
	Document doc = getDocument();
	if (doc == null) return;

	int keyCode = e.getKeyCode();
	Command cmd = null;
	switch(keyCode) {
	// Left/Down with Alt selects the graph before the first selected one, wrapping from index 0 to
	// the last graph. Without Alt the case falls through to the move code below.
	case KeyEvent.VK_LEFT:
	case KeyEvent.VK_DOWN:
	    if (e.isAltDown()) {
		/*
		 * Rotate the selection.
		 */
		GraphManager graphmgr = getDocument().getGraphicManager();
		Page         currPage = getDocument().getCurrentPage();
		int          i;
		int          ind = 0;
	    
		for (i = 0; i < currPage.size(); i++) {
		    if (currPage.graphAt(i).isSelected()) {
			ToolGraph     tool;
		    
			if (i == 0) ind = currPage.size() - 1;
			else        ind = i - 1;
			tool = currPage.graphAt(ind);
			addClipArea(graphmgr.clearPage(currPage));
			graphmgr.setSelected(tool, true);
			addClipArea(tool.getBounds(true));
			updateView();
			getDocument().modifEnabledCommand();
			break;
		    }
		}
		break;
	    }
	    // without Alt, the selection is moved
	case KeyEvent.VK_UP:
	case KeyEvent.VK_RIGHT:
	    // Up/Right with Alt scans from the end and selects the graph after the last selected one,
	    // wrapping to index 0.
	    if (e.isAltDown()) {
		/*
		 * Rotate the selection.
		 */
		GraphManager graphmgr = getDocument().getGraphicManager();
		Page         currPage = getDocument().getCurrentPage();
		int          i;
		int          ind = currPage.size() - 1;
	    
		for (i = ind; i >= 0; i--) {
		    if (currPage.graphAt(i).isSelected()) {
			ToolGraph     tool;
		    
			if (i == currPage.size() - 1) ind = 0;
			else                          ind = i + 1;
			tool = currPage.graphAt(ind);
			addClipArea(graphmgr.clearPage(currPage));
			graphmgr.setSelected(tool, true);
			addClipArea(tool.getBounds(true));
			updateView();
			getDocument().modifEnabledCommand();
			break;
		    }
		}
		break;
	    }
	    /*
	     * Move the selected graphic objects, as long as they stay
	     * inside the document.
	     */
	    Rectangle2D r = getLimitSelectedGraphs();
	    if (r != null) {
		int        x;
		int        y;
		int        i;
		int        minx = 0;
		int        miny = 0;
		int        maxx;
		int        maxy;
	    
	    switch(keyCode) {
		case KeyEvent.VK_LEFT:  x = -1; y = 0; break;
		case KeyEvent.VK_UP:    x = 0;  y = -1; break;
		case KeyEvent.VK_RIGHT: x = 1;  y = 0;  break;
		case KeyEvent.VK_DOWN:  x = 0;  y = 1;  break;
		default: x = 0;  y = 0;  break;
	    }

			// The step is one grid cell with Ctrl and a tenth of a cell otherwise, using integer
			// division. Example: size 25 gives 25 or 2.
			if (e.isControlDown())
			    i = ((Long)getDocument().getDocOptions().getProperty("Display", "Grid.Size")).intValue();
			else
			    i = ((Long)getDocument().getDocOptions().getProperty("Display", "Grid.Size")).intValue() / 10;
			x *= i;
			y *= i;
			r.setRect(r.getX() + x, r.getY() + y,
			r.getWidth(), r.getHeight());

			Dimension size = getDocument().getCurrentSize();
			maxx = size.width;
			maxy = size.height;

			// The move is made only if the shifted bounds stay within 0 to the document size on
			// both axes. Otherwise no command is created and the key does nothing.
			if ( ! (r.getX() < minx) && ! (r.getX() + r.getWidth() > maxx) &&
			     ! (r.getY() < miny) && ! (r.getY() + r.getHeight() > maxy))
			    cmd = new CmdGraphicsTranslate(getDocument(), x, y);
	    }
	    break;
	default:
	    break;
	}

	if (cmd != null) {
	    // The command is executed once, then kept for undo.
	    cmd.firstdo();
	    getDocument().addCommandUndo(cmd);
	}
	
	// The hovered tool is told the mouse left with a null event, so onMouseExit must accept null.
	if (m_currentToolForMouseEvent != null) {
	    m_currentToolForMouseEvent.onMouseExit(null, doc);
	    m_currentToolForMouseEvent = null;
	}
    }

    /**
     * Ignores consumed key events. In create mode, the Escape key
     * returns to the select tool; the other key events get the
     * usual processing.
     */
    protected void processKeyEvent(KeyEvent e)    {
        if (e.isConsumed()) {
            return;
        }
        // Escape in create mode switches back to the Select tool. The event is consumed so the key
        // listeners do not also get it.
        if ( e.getID() == KeyEvent.KEY_PRESSED
             && e.getKeyCode() == KeyEvent.VK_ESCAPE
             && getCurrentMode().isMode(getDocument(), "create")) {
            // Return to select mode
            getCurrentMode().setCurrentTool("Select");
            e.consume();
            return;
        }
        super.processKeyEvent(e);
    }

/*
 * <!-- ================================================= -->
 * <!-- VIEWS FUNCTIONS -->
 * <!-- ================================================= -->
*/

   /**
    * @return false if no tool name is given, true otherwise.
    */
   public boolean selectTool(String name)
   {
       if (name == null)
           return false;
       return true;
   }

   /**
    * The zoom is activated with the factor in parameter
    */
   public void selectedZoom(double factor)
   {
	   if (getDocument() == null){
	       return;
       }

      // The centre is taken before the zoom changes, so it is still in the old document
      // coordinates.
      Rectangle2D center = getCurrentVisibleCenter();

      // The zoom is multiplicative. A product of 0 falls back to 1.0.
      m_ScaleZoom *= factor;
      
      if (m_ScaleZoom == 0) {
	    	  m_ScaleZoom = 1.0;
	      }
      Debug.Trace0("View::selectedZoom("+factor+") - m_ScaleZoom "+ m_ScaleZoom);
      
      updateAllView();
      // Zooming in is enabled only below 1.0 and zooming out only above 0.25. The factor itself is
      // not clamped here.
      boolean canGreaterZoom = (m_ScaleZoom >= 1.0) ? false : true;
      boolean canSmallerZoom = (m_ScaleZoom <= 0.25) ? false : true;
      scrollToSelection(center);
      getAppl().setEnabledCommand("greater-zoom", canGreaterZoom);
      getAppl().setEnabledCommand("smaller-zoom", canSmallerZoom);
   }

  public Rectangle2D getCurrentVisibleCenter()
  {
	   // The parent must be a JViewport. This returns a 2x2 area around the middle of the visible
	   // part, in document units.
	   Rectangle r = ((JViewport)getParent()).getViewRect();
      return fromViewCoord(new Rectangle2D.Double(r.getCenterX() -1,   r.getCenterY() -1,
                                            2, 2));
  }
    
   /**
    * Scrolls the view to center it on the bounds of the current page,
    * or on the given area if the page has no bounds.
    */
  public void scrollToSelection(Rectangle2D r)
  {
     Document doc = getDocument();
     if (doc == null) return;
     Page currPage = doc.getCurrentPage();
     if (currPage == null) return;
      
     JViewport vp = (JViewport)getParent();
     Rectangle2D r1 = currPage.getBoundsOfPage(true);
     // The page bounds take priority, and the given area is used only when the page has none.
     if (r1 == null) r1 = r;
     else r1 = r1.getBounds();
     r1 = toViewCoord(r1);
     Dimension size = vp.getSize();
     // The viewport-sized rectangle is placed so its centre falls on the target. Example: target
     // centre 500 with a 300 px viewport starts it at 350.
     int x = (int)(r1.getCenterX() - size.getWidth()  / 2.0);
     int y = (int)(r1.getCenterY() - size.getHeight() / 2.0);
	 scrollRectToVisible(new Rectangle(x, y,
                                      (int)size.getWidth(), (int)size.getHeight()));
  }
  
  /*
   * Enter in the edit mode of the selected group.
   */
  public void selectedEditGroup()
  {
    Document doc = getDocument();
    if (doc == null) return;
    ArrayList     al = doc.getGraphicManager().getSelectedGraphs();
    ToolGroup     tool = null;
    
    // A group as the first selected graph is used directly. Otherwise the last glue group in the
    // selection supplies its group.
    if (al.size() > 0 && al.get(0) instanceof ToolGroup) {
        tool = (ToolGroup)al.get(0);
    }
    else {
        Object[] o = al.toArray();
        for (int i = 0; i < o.length; i++) {
            ToolGraph t = (ToolGraph)o[i];
            if (t instanceof ToolGlueGroup) {
                tool = ((ToolGlueGroup)t).getToolGroup();
            }
        }
    }
    if (tool == null) {
        JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("DLG_MSG_VIEW_NO_GROUP"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
        return;
    }
    
    // Now with the group we'll want to show it
    doc.getGraphicManager().setCurrentPage(tool.getGroup());
  }
  
  /*
   * Leave the edit mode of the selected group.
   */
  public void selectedQuitGroup()
  {
      Document doc = getDocument();
      if (doc == null) return;
      // Check if we're in a group or not
      if (doc.getCurrentPage() instanceof Group) {
          Group group = (Group)getDocument().getCurrentPage();
          doc.getGraphicManager().setCurrentPage(group.getParentPage());
          getAppl().displayGraphical(group.getToolGroup());
          doc.modifEnabledCommand();
      }
  }

  /**
   * @return the limit of all selected objects.
   */
   protected final Rectangle2D getLimitSelectedGraphs()
   {
      Page     currPage = getDocument().getCurrentPage();
      Rectangle2D r = null;

      // Returns null when nothing is selected. The caller relies on that to skip moving. The
      // document and its current page must exist.
      for (int i = currPage.size() - 1; i >= 0; i--) {
	      ToolGraph  tool = currPage.graphAt(i);
	      if (tool.isSelected()) {
	         if (r == null)
	            r = tool.getBounds();
	         else
	            r = r.createUnion(tool.getBounds());
	      }
      }
      return r;
   }

  /**
   * Limit the abscissa and the ordinate of the mouse events received by the View.
   * <p>
   * The limitation is removed when the mouse button is released.
   */
   public void setLimitCursor(int x, int y, int w, int h) { m_LimitCursor = new Rectangle(x, y, w, h); }
   public void setLimitCursor(Rectangle2D r)           { m_LimitCursor = r; }
   public void setLimitCursor()                   { m_LimitCursor = null; }

  /**
   * If the grid is active, the points must be placed exactly on the grid.
   */
   public void setActionWithGrid(boolean val) { m_ActionWithGrid = val; m_dxGrid = 0; m_dyGrid = 0; }
   public void setActionWithGrid(boolean val, int dx, int dy)
   {
   	  m_ActionWithGrid = val;
      int size = ((Long)getDocument().getDocOptions().getProperty("Display", "Grid.Size")).intValue();
      // Only the offset within one cell matters for snapping. Example: dx 23 with size 10 keeps 3.
      // Grid.Size must be non-zero, or the integer % throws ArithmeticException.
      m_dxGrid = dx % size;
      m_dyGrid = dy % size;
   }
   
   /**
    * Conversion, if there is a scale factor, of this view coordinate to the document coord.
    * The mouse event would be done on the zoomed display, and we want a translated mouse event
    * on the document.
    */
   private void mouseEventToDoc(MouseEvent e)
   {
    double z = getZoom();
    // replace the point on the exact position
    e.translatePoint((int) (Math.round(e.getX() / z) - e.getX()), (int) (Math.round(e.getY() / z) - e.getY()));
   }
   
   /**
    * Conversion, if there is a scale factor, of the point: its coordinates
    * are divided by the zoom.
    */
   protected void convertToViewCoord(Point aPoint) {
       double z = getZoom();
       // replace the point on the exact position
       int dx = (int) (Math.round(aPoint.getX() / z) - aPoint.getX());
       int dy = (int) (Math.round(aPoint.getY() / z) - aPoint.getY());
       aPoint.x += dx;
       aPoint.y += dy;
   }
   
   /**
    * Conversion, if there is a scale factor, of a document rectangle to this view coord.
    */
   protected Rectangle2D toViewCoord(Rectangle2D r) {
       double zoom = getZoom();
       double x = r.getX() * zoom;
       double y = r.getY() * zoom;
       double w = r.getWidth() * zoom;
       double h = r.getHeight() * zoom;
       return new Rectangle2D.Double(x, y, w, h);
   }
   
   /**
    * Conversion, if there is a scale factor, of a view rectangle to a document coord.
    */
   protected Rectangle2D fromViewCoord(Rectangle2D r) {
       double zoom = getZoom();
       double x = r.getX() / zoom;
       double y = r.getY() / zoom;
       double w = r.getWidth() / zoom;
       double h = r.getHeight() / zoom;
       return new Rectangle2D.Double(x, y, w, h);
   }
   
   public void mouseEventFromDoc(MouseEvent e)
   {
    double z = getZoom();
    //  remplace le point à sa position exacte.
    e.translatePoint((int) (Math.round(e.getX() * z) - e.getX()), (int) (Math.round(e.getY() * z) - e.getY()));
   }

   /**
    * Transform, if needed,  MouseEvent coordinate.
    */
   protected final void translateMouseEvent(MouseEvent e)
   {
       // if there is a zoom, the coordinate would be translate for
       // the document
       mouseEventToDoc(e);

      	// if there cursor limite would repositionate the point.
      	if (m_LimitCursor != null) {
      	    int      x = e.getX();
      	    int      y = e.getY();
      	    double dx = 0, dy = 0;

      	    // Clamps the point into m_LimitCursor. A negative width or height pins that coordinate
      	    // to the limit's origin. Example: limit x 100, width 50 and event x 170 gives dx = 150
      	    // - 170 = -20.
      	    if (x < m_LimitCursor.getX() || m_LimitCursor.getWidth() < 0) dx = m_LimitCursor.getX() - x;
      	    else if (x > (m_LimitCursor.getX() + m_LimitCursor.getWidth()))
      	        dx = m_LimitCursor.getX() + m_LimitCursor.getWidth() - x;

      	    if (y < m_LimitCursor.getY() || m_LimitCursor.getHeight() < 0) dy = m_LimitCursor.getY() - y;
      	    else if (y > (m_LimitCursor.getY() + m_LimitCursor.getHeight()))
      	        dy = m_LimitCursor.getY() + m_LimitCursor.getHeight() - y;

      	    e.translatePoint((int)dx, (int)dy);
      	}
      	// if the grid is activated and if it is required by the object of
      	// placing the MouseEvent exactly on the grid.
      	if (m_ActionWithGrid && getDocument() != null &&
      	    getDocument().getDocOptions().isProperty("Display", "Grid.Actived")) {
      	    // Snaps the point to the nearest grid node, shifted by the gesture's offset. A
      	    // remainder of more than half a cell rounds up. Example: size 10, offset 3, event x 29
      	    // gives x 26, mx 2, remainder 6 > 5 so mx 3, and the event moves to 3*10+3 = 33.
      	    int    size = ((Long)getDocument().getDocOptions().getProperty("Display", "Grid.Size")).intValue();
      	    int    x    = e.getX() - m_dxGrid;
      	    int    mx   = x / size;
      	    if (x % size > size / 2) mx++;
      	    int    y    = e.getY() - m_dyGrid;
      	    int    my   = y / size;
      	    if (y % size > size / 2) my++;

      	    // If rounding up pushed the snapped node past the right or bottom edge of the cursor
      	    // limit, step back one cell so the point stays inside.
      	    if (m_LimitCursor != null) {
      		if ((mx * size + m_dxGrid) > (m_LimitCursor.getX() + m_LimitCursor.getWidth()))
      		    mx--;
      		if ((my * size + m_dyGrid) > (m_LimitCursor.getY() + m_LimitCursor.getHeight()))
      		    my--;
      	    }
      	    // The new position is e.getX() + mx*size - x, which equals mx*size + m_dxGrid, so the
      	    // snapped point keeps the offset set in setActionWithGrid.
      	    e.translatePoint(mx * size - x, my * size - y);
      	}
   }

    /**
     * With Ctrl, each wheel event scales the zoom by 1.1 whatever the rotation amount, for example
     * 1.0, 1.1, 1.21. Otherwise the event goes to the enclosing CvtJScrollPane, which must exist.
     */
    public final void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            double z = m_Appl.getZoom().doubleValue();
            if (e.getWheelRotation() < 0) {
                m_Appl.getZoom().setValue(z * 1.1);
            }
            else {
                m_Appl.getZoom().setValue(z / 1.1);
            }
        }
        else {
            CvtJScrollPane scrollPane = (CvtJScrollPane) SwingUtilities.getAncestorOfClass(CvtJScrollPane.class, this);
            scrollPane.processMouseWheelEvent(e);
        }
    }

	@SuppressWarnings("serial")
    public void initDnd() {
        CvtTransferHandler th = new CvtTransferHandler() {
            public boolean canImport(JComponent c, DataFlavor[] df) {
                return View.this.canImport(c, df);
            }
            public boolean importData(JComponent c, Transferable t) {
                return View.this.importData(c, t);
            }
            protected Transferable createTransferable(JComponent c) {
                return new ToolGraphsTransferable(getDocument().getGraphicManager().getSelectedGraphs());
            }
            // This view only exports the current selection, and only as a move.
            public int getSourceActions(JComponent c) {
                return MOVE;
            }
        };
        setTransferHandler(th);
    }
    
    public boolean canImport(JComponent c, DataFlavor[] df)
    {
        // Only file lists and URI lists are accepted as drops.
        if (FileDropTargetHandler.containsFileFlavor(df) || FileDropTargetHandler.containsURIListFlavor(df)) {
            return true;
        }
        return false;
    }
    
    public boolean importData(JComponent c, Transferable t)
    {
        // graphic objects dragged from a view are not imported here
        if (t.isDataFlavorSupported(ToolGraphsTransferable.toolGraphFlavor)) {
            return false;
        }
        FileDropTargetHandler.drop(null, t, m_Appl);
        return false;
    }
    
    public String getToolTipText(MouseEvent e)
    {
        Document doc = getDocument();
        if (doc == null)
            return null;
        Page page = doc.getCurrentPage();
        Point aPoint = e.getPoint();
        convertToViewCoord(aPoint);
        ToolGraph tool = doc.getGraphicManager().findToolGraphForConnection(page, aPoint.x, aPoint.y);
        // If a tool is found - otherwise no need to process further
        if (tool != null && (Boolean)doc.getAppl().getApplOptions().getProperty("Display", "Tooltip")) {
            String txt = tool.getToolTip(e);
            if (txt == null || txt.isEmpty())
                return null;
            // Long tooltips are wrapped to 80 characters as HTML.
            return TextWrapper.wrapToHtml(txt, 80);
        }
        return null;
    }

    public Point getToolTipLocation(MouseEvent e) {
        String txt = getToolTipText(e);
        if (txt == null || txt.isEmpty()) { return null; }
        return new Point(e.getX(), e.getY() + 20);
    }
    
    private Timer _timer = null;
    private ActionListener _hider = null;
    
    public void displayPopupMessage(String msg, int time) {
        final JPanel aPanel = new PanelPopUp(msg);
        PopupFactory pf = PopupFactory.getSharedInstance();
        Rectangle rVisible = getVisibleRect();
        int iForPopX = (int)rVisible.getCenterX();
        int iForPopY = (int)rVisible.getCenterY();
        int iForPopX1 = iForPopX;
        int iForPopY1 = iForPopY;
        
        Point m_Point_In = new Point(iForPopX1, iForPopY1);
        
        SwingUtilities.convertPointToScreen(m_Point_In, this);
        int iMouse_X_In = m_Point_In.x;
        int iMouse_Y_In = m_Point_In.y;
        // The popup opens at the centre of the visible area, converted to screen coordinates.
        final Popup currentPopup = pf.getPopup(this, aPanel, iMouse_X_In, iMouse_Y_In);
        currentPopup.show();
        _hider = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                currentPopup.hide();
            }
        };
        // The popup hides once after time milliseconds. Hovering over it stops the timer, and a
        // click hides it at once.
        _timer = new Timer(time, _hider);
        _timer.setRepeats(false);
        _timer.start();
    }
    
    private class PanelPopUp extends JPanel {
        public PanelPopUp(String msg) {
            add(new JLabel(msg));
            addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    _timer.stop();
                }
                public void mouseClicked(MouseEvent e) {
                    _timer.stop();
                    _hider.actionPerformed(null);
                }
            });
        }
    }
}
