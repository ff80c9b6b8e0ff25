/*
 * Builds a Swing planning view: a names column and a scrollable period area side by side in a
 * split pane, both painted from a CvtPlanningModel by a replaceable CvtPlanningGraphics. The
 * component listens to the model and repaints on each change. Mouse input from both panels goes
 * through one set of handlers: a press hit-tests and selects the period and period set under the
 * cursor, and the click that follows either edits them on a double-click, opens a contextual menu
 * on the right button or resets zoom on the middle one. Ctrl with the wheel zooms the period area
 * horizontally, a plain wheel scrolls, and unhandled keys go on to the application view.
 */
package Petro.Planning;

import Cvt.Action.ContextualActionsManager;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class CvtPlanning extends JComponent implements CvtPlanningModelListener,
							MouseListener, KeyListener,
							MouseWheelListener {
	protected Document _doc;
	protected CvtPlanningModel _model;
	protected CvtPlanningGraphics _graphics;
	protected ContextualActionsManager _actionManager;
	
	protected CvtNamePanel _namesPanel;
	protected CvtPlanningPanel _planningPanel;
	
	public final static int PREFERRED_PLANNING_HEIGHT = 600;
	public final static int PREFERRED_PLANNING_WIDTH = 650;
	public final static int PREFERRED_NAME_WIDTH = 150;
	
	/** Période sélectionnée. */
	protected CvtToolPeriod _currentPeriod;
	
	/** Groupe de période sélectionné. */
	protected CvtToolPeriodSet _currentPeriodSet;
	
	/**
	 * Constructeur.
	 * @param model
	 * @param graphics
	 * @param actionManager
	 */
	public CvtPlanning(CvtPlanningModel model, CvtPlanningGraphics graphics,
			   ContextualActionsManager actionManager) {
		super();
		_model = model;
		_graphics = graphics;
		_actionManager = actionManager;

		// prise d'écoute sur le modèle de données
		_model.addPlanningModelListener(this);
		
		// construction de l'interface
		setLayout(new GridBagLayout());
		// The component starts at 800 by 600, the planning and names widths added together. This
		// size becomes the zoom base, so setOriginalSize must run before any zoom reads
		// _originalSize.
		int width = PREFERRED_PLANNING_WIDTH + PREFERRED_NAME_WIDTH;
		int height = PREFERRED_PLANNING_HEIGHT;
		setOriginalSize(width, height);
		setSize(new Dimension(width, height));
		setPreferredSize(new Dimension(width, height));
		setFocusable(true);
		addKeyListener(this);
		
		// Le panneau des noms.
		_namesPanel = new CvtNamePanel();
		_namesPanel.setSize(PREFERRED_NAME_WIDTH, height);
		_namesPanel.setPreferredSize(new Dimension(PREFERRED_NAME_WIDTH, height));
		// The names panel shares the mouse handlers, so a press on a row there selects its period
		// set; only the planning panel gets the wheel listener.
		_namesPanel.addMouseListener(this);		
		_graphics.setNamePanel(_namesPanel);
		
		// Le panneau des périodes. 
		_planningPanel = new CvtPlanningPanel();
		_planningPanel.setSize(PREFERRED_PLANNING_WIDTH, height);
		_planningPanel.setPreferredSize(new Dimension(PREFERRED_PLANNING_WIDTH, height));
		_planningPanel.addMouseListener(this);
		_planningPanel.addMouseWheelListener(this);
		_graphics.setPlanningPanel(_planningPanel);
		
		// Les scroll panes.
		JScrollPane namesPanel = new JScrollPane(_namesPanel,JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		namesPanel.setBorder(BorderFactory.createEmptyBorder());
		JScrollBar vertical = namesPanel.getVerticalScrollBar();
		
		JScrollPane planningPanel = new JScrollPane(_planningPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		planningPanel.setBorder(BorderFactory.createEmptyBorder());
		JScrollBar vertical2 = planningPanel.getVerticalScrollBar();
		// Both panes now share one vertical scroll model, so scrolling the period area also
		// scrolls the names column, which shows no scrollbar of its own.
		vertical2.setModel(vertical.getModel());
		
		// Le separator.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, namesPanel, planningPanel);
        splitPane.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		splitPane.setOneTouchExpandable(false);
        splitPane.setDividerLocation(PREFERRED_NAME_WIDTH);
        add(splitPane, new GBC(0, 0).setFill(GridBagConstraints.BOTH)
					    .setAnchor(GridBagConstraints.NORTHEAST));
	}
	
	/**
	 * Called by the model on each change; the graphics rebuild their state before the repaint so
	 * that painting uses current data.
	 */
	public void planningChanged(CvtPlanningModelEvent evt) {
		_graphics.refresh();
		repaint();
	}
	
	/**
	 * A replacement graphics object is given both panels and the model's current filter, since it
	 * has seen neither yet.
	 */
	public void setGraphics(CvtPlanningGraphics graphics) {
		_graphics = graphics;
		_graphics.setNamePanel(_namesPanel);
		_graphics.setPlanningPanel(_planningPanel);
		
		// remise à jour
		_graphics.applyFilter(_model.getFilter());
		_graphics.refresh();
		repaint();
	}
		
	/**
	 * _doc is assigned only here and double-click editing uses it, so this must be called before
	 * such edits.
	 */
	public void refreshDoc(Document doc) {
		_doc = doc;
		_model.refreshDoc(doc);
	}
 	
	/**
	 * Relies on mousePressed, which Swing delivers before the click, having already stored the
	 * hit-test results in _currentPeriod and _currentPeriodSet.
	 */
	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 2 
				&& event.getButton() == MouseEvent.BUTTON1  && !event.isControlDown()) {
			// A double-click on a period in the period area edits that period through its undoable
			// command, using the provider the model returns for the period set under the cursor.
			if (_currentPeriod != null && event.getComponent() == _planningPanel) {
				_currentPeriod.getPeriod().setProperties(_doc,
						_model.getPeriodsProvider(_currentPeriodSet.getPeriodSet()), 
						_currentPeriodSet.getPeriodSet());		
			} else {
				// Otherwise the whole set is edited through the graph of its provider, which must
				// be a Logical for this cast to succeed.
				if (_currentPeriodSet != null)
				    // editions des périodes du fournisseur.
					_doc.getMediator().getGraph((Logical)_currentPeriodSet.getPeriodsProvider()).setProperties();
			}
		} else if (event.getButton() == MouseEvent.BUTTON3) {
			if (_currentPeriod != null && event.getComponent() == _planningPanel) {
				// The menu acts on the whole current selection, which Ctrl-presses can extend, not
				// only on the clicked period.
				List periods = _graphics.getSelectedToolPeriods();
				JPopupMenu menu = getContextualActionsManager().getPopupMenu(periods, 
                        				     event);
		    	if (menu != null) 
					menu.show(event.getComponent(), event.getX(), event.getY());
			} else {
				// Clicks on the names column or away from any period offer actions for the
				// selected period sets instead.
				List periodsSets = _graphics.getSelectedToolPeriodSets();
				JPopupMenu menu = getContextualActionsManager().getPopupMenu(periodsSets, 
                        				     event);
		    	if (menu != null) 
					menu.show(event.getComponent(), event.getX(), event.getY());
			}
		} else if (event.getButton() == MouseEvent.BUTTON2) {
			initZoom();
		}
	}
	
	public void mousePressed(MouseEvent event) {
		// A plain left press starts a new selection, while Ctrl-left and the other buttons keep
		// it, so Ctrl-presses add to it and a right press keeps it for the popup.
		if (event.getButton() == MouseEvent.BUTTON1 && !event.isControlDown()) {
			_graphics.clearSelection();
		}
		
		// Both hit tests run on every press with the coordinates of whichever panel was pressed; a
		// miss stores null, which the later handlers check.
		_currentPeriod = _graphics.getToolPeriod(event.getX(), event.getY());
		_currentPeriodSet = _graphics.getToolPeriodSet(event.getX(), event.getY());
	
		// fixe la sélection
		if (event.getComponent() == _planningPanel && _currentPeriod != null)
			_currentPeriod.setSelected(true);
        // A period is marked only in the period area, while a period set can be marked from either
        // panel.
        if (_currentPeriodSet!=null) 
        	_currentPeriodSet.setSelected(true);
        repaint();
	}
	
	public void mouseReleased(MouseEvent event) {}
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void keyTyped(KeyEvent event) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	
	/**
	 * Gestion des évènements clavier.
	 */
	protected void processKeyEvent(KeyEvent e) {
		// Keys left unconsumed are re-targeted at the application view and dispatched there, so
		// its key handling still works while the planning has focus.
		super.processKeyEvent(e);
        if (e.isConsumed()) {
            return;
        }
		
		Component c = Appl.getAppl().getView();
        e.setSource(c);
        c.dispatchEvent(e);
	}

    /**
     * Gestion des évènements de la molette de la souris.
     */
    public void mouseWheelMoved(MouseWheelEvent event) {
        // Ctrl with a wheel turn toward the user zooms out; any other rotation, zero included,
        // zooms in.
        if ((event.getModifiers() & MouseWheelEvent.CTRL_MASK) == MouseWheelEvent.CTRL_MASK) {
            if (event.getWheelRotation() > 0)
                zoomDown();
            else
                zoomUp();
        } else {
            // Without Ctrl, the wheel scrolls the enclosing scroll pane.
            Component scroll = SwingUtilities.getAncestorOfClass(JScrollPane.class, _planningPanel);
            // The event is recomputed in the scroll pane's coordinates before it is dispatched
            // there.
            if (scroll != null)
                scroll.dispatchEvent(SwingUtilities.convertMouseEvent(_planningPanel, event, scroll));
        }
    }

	/****************************
     * Gestion du mode de zoom. *
     ****************************/
    
    /** Coefficient du mode de zoom. */
    protected double _zoom = 1.0;
    
	/** Taille d'origine de l'application. */
    private Dimension _originalSize;
 
    
    /**
     * Retourne le coefficient de zoom.
     * @return le coefficient de zoom.
     */
    public double getZoom() {
        return this._zoom;
    }
  
    public void initZoom() {
        _zoom = 1;
        refreshZoom();
    }
    
    public void zoomUp() {
        // Each step widens the view by half again: 1, 1.5, 2.25 and so on.
        _zoom*=1.5;
        refreshZoom();
    }
    
    public void zoomDown() {
        // Does nothing at 1 or below, so the view never shrinks under its starting width; one step
        // from 2.25 gives 1.5.
        if (_zoom>1) {
            _zoom*=2.0/3.0;
            refreshZoom();
        }
    }
    
    /**
     * Initialise la taille d'origine du panel de planification.
     * @param w la largeur d'origine.
     * @param h la hauteur d'origine.
     */
    private void setOriginalSize(int w, int h) {
    	_originalSize = new Dimension(w, h);
    }
    
    /**
     * Remet à jour les dimensions du panel de planification suite à une demande de 
     * Zoom ou de Dézoom.
     */
    private void refreshZoom () {
    	// Only the width scales, and from the 800-pixel total base rather than the planning width
    	// alone: zoom 1.5 gives a 1200 by 600 period area. validate then lays the scroll pane out
    	// again so its scrollbars match the new size.
    	Dimension d = _originalSize;
    	double w = d.width*this.getZoom();
        _planningPanel.setPreferredSize(new Dimension((int)w, d.height));
        _planningPanel.setSize(new Dimension((int)w, d.height));
        _planningPanel.refresh();
        validate();
    }
    
    //----------------------------------------------------------------------------
    // CLASSES INTERNES.
    //----------------------------------------------------------------------------
	
	public class CvtPlanningPanel extends CvtJPanel {
        
        /**
         * Constructeur.
         */
        public CvtPlanningPanel() {
			super();
			// Registering makes Swing call getToolTipText for this panel, which returns the text
			// of the period under the cursor, or the default when there is none.
			ToolTipManager.sharedInstance().registerComponent(this);
	    }
    
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        // The outer _graphics is read on every paint, so a replacement set through setGraphics
	        // takes effect at the next repaint.
	        _graphics.paintPlanning((Graphics2D)g, _model);        
	    }
	    
        public String getToolTipText(MouseEvent event) {
             CvtToolPeriod tp = _graphics.getToolPeriod(event.getX(), event.getY());
             if (tp != null)
                 return tp.toString();
             else
                 return super.getToolTipText(event);
        }
        
        public void refresh() {
        	_graphics.refresh();
        }
	}
	
	public class CvtNamePanel extends CvtJPanel {
 
        public CvtNamePanel() {
			super();
	    }
    
	    protected void paintComponent(Graphics g) {
	        super.paintComponent(g);
	        _graphics.paintNames((Graphics2D)g, this, _model);
	    }
	}
    
    
    protected ContextualActionsManager getContextualActionsManager() {
        return _actionManager;
    }
}
