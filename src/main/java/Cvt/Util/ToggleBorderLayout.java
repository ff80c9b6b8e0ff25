/*
 * Places a toggle button on the top edge of a bordered panel. configureEX fills a container with
 * the button and a panel that wraps the component in an etched or titled border, optionally tying
 * the component's enabled state to the button. The layout manager puts the toggle button near the
 * top-left and stacks the other visible children below it at full width, starting half a button
 * height down. As a result the panel's border runs through the button's middle, and the size
 * methods count that same half height.
 */
package Cvt.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ToggleBorderLayout implements LayoutManager
{

    /**
     * Any borderType other than ETCHED_BORDER gives the titled style with an empty title.
     */
    public static final int ETCHED_BORDER = 0;
    public static final int TITLED_BORDER = 1;
    
    public static void configure(final Container container,final JToggleButton button,final JComponent component,int borderType)
    {
    	configureEX(container, button, component, borderType, false);
    }
    public static void configureEX(final Container container,final JToggleButton button,final JComponent component,int borderType,boolean linkTogEnabled)
    {
        // Existing children are discarded, so the container holds exactly the button and the
        // wrapping panel.
        container.removeAll();
        container.add(button);
        JPanel panel = null;
		// The wrapper is a CvtJPanel when the component is one, otherwise a plain JPanel; either
		// way the component fills its center.
		if(component instanceof CvtJPanel)
			panel = new CvtJPanel(new BorderLayout());
		else
			panel = new JPanel(new BorderLayout());

        // The inner empty border adds 10 px above and 5 px on the other sides, inside the etched
        // or titled line.
        if(ETCHED_BORDER == borderType)
        	panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(10, 5, 5, 5)));
        else
        	panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),BorderFactory.createEmptyBorder(10, 5, 5, 5)));
        panel.add(component, BorderLayout.CENTER);
        container.add(panel);
        // When linked, the component's enabled state copies the button's selection now and after
        // each item change, so an unselected button disables it.
        if(linkTogEnabled)
        {
	        component.setEnabled(button.isSelected());
	        button.addItemListener(new ItemListener(){
	        	public void itemStateChanged(ItemEvent ie)
	        	{
	        		component.setEnabled(button.isSelected());
	        	}
	        });
        }

    }
    public static void configure(final Container container,final JToggleButton button,final JComponent component)
    {
    	configure(container, button, component, ETCHED_BORDER);
    }
    /**
     * Nothing is stored here because the layout reads children straight from the container, so
     * this only traces the call.
     */
    public void addLayoutComponent(final String string,final Component component)
    {
        System.out.println("ToggleBorderLayout::addLayoutComponent(" + string + ", " + component.getClass().getName() + ")");
    }

    public void removeLayoutComponent(final Component component)
    {
        System.out.println("ToggleBorderLayout::removeLayoutComponent(" + component.getClass().getName() + ")");
    }

    /**
     * Width is the widest visible child, with the first visible toggle button counting 10 px
     * extra; height sums the visible children, with that button counting half, plus insets. For
     * example, a 80x20 button and a 200x100 panel with zero insets give width max(90,200)=200 and
     * height 10+100=110.
     */
    public Dimension preferredLayoutSize(final Container container)
    {
        final Dimension dim = new Dimension(0,0);
        
        synchronized (container.getTreeLock()) {
            final int count = container.getComponentCount();
            boolean toggleButtonFound = false;
            for (int c = 0; c < count; c++)
            {
                final Component component = container.getComponent(c);
                if (component.isVisible())
                {
                    Dimension preferredSize = component.getPreferredSize();
                    // Only the first visible JToggleButton gets the half-height rule; any later
                    // ones are summed in full.
                    if ((component instanceof JToggleButton) && ! toggleButtonFound)
                    {
                        dim.width = Math.max(dim.width,preferredSize.width+10);
                        dim.height += preferredSize.height/2;
                        toggleButtonFound = true;
                    }
                    else
                    {
                        dim.width = Math.max(dim.width,preferredSize.width);
                        dim.height += preferredSize.height;
                    }
                }
            }
            final Insets insets = container.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
        }

        return dim;
    }

    /**
     * Same sums as preferredLayoutSize, using minimum sizes instead.
     */
    public Dimension minimumLayoutSize(final Container container)
    {
        final Dimension dim = new Dimension(0,0);
        
        synchronized (container.getTreeLock()) {
            final int count = container.getComponentCount();
            boolean toggleButtonFound = false;
            for (int c = 0; c < count; c++)
            {
                final Component component = container.getComponent(c);
                if (component.isVisible())
                {
                	Dimension minimumSize = component.getMinimumSize();
                    if ((component instanceof JToggleButton) && ! toggleButtonFound)
                    {
                        dim.width = Math.max(dim.width,minimumSize.width+10);
                        dim.height += minimumSize.height/2;
                        toggleButtonFound = true;
                    }
                    else
                    {
                        dim.width = Math.max(dim.width,minimumSize.width);
                        dim.height += minimumSize.height;
                    }
                }
            }
            final Insets insets = container.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
        }

        return dim;
    }

    public void layoutContainer(final Container container)
    {
        synchronized (container.getTreeLock()) {
            final Insets insets = container.getInsets();
            final int containerWidth = container.getSize().width - (insets.left+insets.right);
            final int count = container.getComponentCount();
            int currentHeight = insets.top;
            int toggleButtonIndex = -1;
            // The last JToggleButton by index, visible or not, is the one placed on the border;
            // any others are laid out as ordinary rows.
            for (int c = 0; c < count; c++)
            {
                if (container.getComponent(c) instanceof JToggleButton)
                    toggleButtonIndex = c;
            }
            if (toggleButtonIndex != -1)
            {
                final Component component = container.getComponent(toggleButtonIndex);
                final Dimension preferredSize = component.getPreferredSize();
                component.setSize(preferredSize.width,preferredSize.height);
                // Content starts half the button height below the top inset, so with a 20 px
                // button the panel begins at top + 10 and its border crosses the button's middle.
                currentHeight += preferredSize.height/2;
                // The button keeps its preferred size and sits 5 px in from the left inset.
                component.setLocation(insets.left+5,insets.top);
            }
            for (int c = 0; c < count; c++)
            {
                final Component component = container.getComponent(c);
                if (component.isVisible() && (c != toggleButtonIndex))
                {
                    final Dimension preferredSize = component.getPreferredSize();
                    // Each other visible child gets the full inner width and its preferred height,
                    // stacked top to bottom in index order.
                    component.setSize(containerWidth,preferredSize.height);
                    component.setLocation(insets.left,currentHeight);
                    currentHeight += preferredSize.height;
                }
            }
        }
    }
}
