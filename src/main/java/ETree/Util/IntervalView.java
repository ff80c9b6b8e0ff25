/*
 * Swing component that hands painting and preferred size to an interval renderer, and double-click
 * edits and tooltip text to an interval controler, both located by mouse coordinates. The model is
 * only held for callers. While the mouse is over the component, the shared ToolTipManager runs
 * with this view's own delays, and leaving restores the earlier ones. The renderer and controler
 * must be set before the component is painted or gets clicks or tooltip requests.
 */
package ETree.Util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public class IntervalView extends JComponent implements MouseListener
{
    protected IIntervalModel _model;
    protected IIntervalRenderer _renderer;
    protected IIntervalControler _controler;

    private int ownToolTipInitialDelay;
    private int ownToolTipDismissDelay;
    private int ownToolTipReshowDelay;
    private boolean ownToolTipDelaysActive;

    private int originalToolTipInitialDelay;
    private int originalToolTipReshowDelay;
    private int originalToolTipDismissDelay;

    public IntervalView()
    {
        super();
        setFocusable(true);
        
        addMouseListener(this);
        // Registering with the shared ToolTipManager is what makes Swing call getToolTipText for
        // this component.
        setDisplayToolTips(true);
        
        ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
        ownToolTipInitialDelay = 500;
        ownToolTipDismissDelay = 10000;
        // The reshow delay is copied from the manager, so only the 500 ms initial delay and the 10
        // s dismiss delay differ from the global settings.
        ownToolTipReshowDelay = toolTipManager.getReshowDelay();
    }
    private void setDisplayToolTips(boolean display)
    {
        if (display)
            ToolTipManager.sharedInstance().registerComponent(this);
        else
            ToolTipManager.sharedInstance().unregisterComponent(this);
    }
    
    public void setModel(IIntervalModel model)
    {
        _model = model;
    }
    public IIntervalModel getModel()
    {
        return _model;
    }
    
    public void setRenderer(IIntervalRenderer renderer)
    {
        _renderer = renderer;
    }
    public IIntervalRenderer getRenderer()
    {
        return _renderer;
    }
    
    public void setControler(IIntervalControler controler)
    {
        _controler = controler;
    }
    public IIntervalControler getControler()
    {
        return _controler;
    }
    
    public Dimension getPreferredSize() 
    {
        // An explicit setPreferredSize takes priority over the renderer's size; without a renderer
        // the JComponent default is used.
        if ((_renderer == null) || isPreferredSizeSet())
            return super.getPreferredSize();
        return _renderer.getDimension();
    }
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        _renderer.draw((Graphics2D)g);
    }
    
    public void mouseClicked(MouseEvent e)
    {
        // Only a left double click without Ctrl edits; the repaint shows the result of the edit.
        if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1
                && !e.isControlDown())
        {
        	_controler.editInterval(e.getX(), e.getY());
        	repaint();
        }
    }
    public void mousePressed(MouseEvent e)
    {
    }
    public void mouseReleased(MouseEvent e)
    {
    }


    public void mouseEntered(MouseEvent e)
    {
        // The flag stops a second enter without an exit from saving this view's own delays as the
        // originals, which would turn the later restore into a no-op.
        if (ownToolTipDelaysActive == false)
        {
            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            originalToolTipInitialDelay = toolTipManager.getInitialDelay();
            toolTipManager.setInitialDelay(ownToolTipInitialDelay);

            originalToolTipReshowDelay = toolTipManager.getReshowDelay();
            toolTipManager.setReshowDelay(ownToolTipReshowDelay);

            originalToolTipDismissDelay = toolTipManager.getDismissDelay();
            toolTipManager.setDismissDelay(ownToolTipDismissDelay);
            ownToolTipDelaysActive = true;
        }
    }
    public void mouseExited(MouseEvent e)
    {
        // Restores the global delays only if this view replaced them, since the manager is shared
        // with other components.
        if (ownToolTipDelaysActive)
        {
            ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
            toolTipManager.setInitialDelay(originalToolTipInitialDelay);
            toolTipManager.setReshowDelay(originalToolTipReshowDelay);
            toolTipManager.setDismissDelay(originalToolTipDismissDelay);
            ownToolTipDelaysActive = false;
        }
    }
    public String getToolTipText(MouseEvent e)
    {
        return _controler.getInterval(e.getX(), e.getY());
    }
}
