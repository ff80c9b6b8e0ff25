/*
 * Manages the tools of one application mode: an ordered list where null entries act as separators,
 * with the current tool tracked by its index. Tools are registered with addTool and addSeparator
 * and may be rearranged into a user list of single tools, separators and MultiTool groups. The add
 * overloads then build toolbar buttons or menu items, and each new component is recorded in its
 * tool's button list. A click runs DefaultTool.actionPerformed, which asks CentralizedMode to
 * switch to this mode and then calls setCurrentTool, which toggles the recorded components of the
 * old and new tool. Mode-level buttons registered through addAbstractButton push selection to the
 * central mode, and stateChanged brings them and the current tool back in line when the central
 * mode changes.
 */
package Cvt;

import Cvt.Action.GrifAbstractAction;
import Cvt.Graphic.ToolGraph;
import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtCheckBoxMenuItem;
import Cvt.Util.Swing.CvtToogleButton;
import Cvt.Util.Swing.UserSelectableComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Define the tools of a mode.
 */
public class ToolsMode implements ChangeListener, ItemListener
{
    /**
     * Mode identifiers used by isMode and isCreateMode; CREATE_MODE is matched as a prefix, so any
     * id or document mode starting with "create" counts as a create mode.
     */
    public static final String CREATE_MODE = "create";
    public static final String SELECT_TOOL_MODE = "Select";
    public static final String SIMUL_MODE = "simul";
    public static final String STATS_MODE = "stats";

    // The list of the tools
    ArrayList<Tool> _tools = new ArrayList<Tool>();
    /**
     * User-facing arrangement read by add(JComponent): null separators, DefaultTool instances
     * shared with _tools, or MultiTool groups; if empty when the toolbar is built, it is filled
     * with every entry of _tools.
     */
    ArrayList<Tool> _usertools = new ArrayList<Tool>();
    
    // The buttons of mode
    ArrayList<AbstractButton> _buttonsOfMode = new ArrayList<AbstractButton>();

    // The index of current tool
    int _curIdx = -1;

    // The identification of tool mode
    String _id;

    // The name key of tool mode
    String _nameKey;

    // The type of PG for this ToolsMode
    int _pgType;

    // The mode
    CentralizedMode _centralMode;

    /*
     * Create a tool manager
     */
    public ToolsMode(String id, String nameKey, CentralizedMode centralMode)
    {
        _id = id;
        _nameKey = nameKey;
        _centralMode = centralMode;
        // -1 means no tool is current; every reader of the current tool checks for -1 before
        // indexing _tools.
        _curIdx = -1;  // Current tool
    }

    /*
     * Add a tool to the tool manager.
     * If this tool is new, add it to the tool list,
     * otherwise, replace it.
     */
    public void addTool(String toolId, ToolGraph toolGraph, String name, String helpID, String toolTipKey,
            Icon icon)
    {
        // The new instance either replaces a same-id entry in place or is appended, so _curIdx
        // keeps pointing at the same slot; components recorded by a replaced instance are not
        // carried over.
        DefaultTool tool = new DefaultTool(toolId, toolGraph, name, helpID, toolTipKey, icon);

        // Null separators are skipped; Objects.equals also lets a null toolId match a tool
        // registered with a null id.
        for(int i = 0; i<_tools.size(); i++)
        {
            if(_tools.get(i)!=null && Objects.equals(_tools.get(i).getToolId(), toolId))
            {
                _tools.set(i, tool);
                return;
            }
        }

        _tools.add(tool);
    }

    /*
     * Add a user tool to the tool manager.
     */
    public void addUserTool(String toolId)
    {
        // A null id adds a separator to the user arrangement, mirroring addSeparator for _tools.
        if(toolId==null)
        {
            _usertools.add(null);
            return;
        }
        int idx = getIdxOfTool(toolId);
        // The same Tool object as in _tools is reused, so buttons created through the user list
        // are recorded where setCurrentTool looks for them.
        Tool tool = _tools.get(idx);
        _usertools.add(tool);
    }

    /*
     * Add a multitool to user tools of the tool manager.
     */
    public void addUserTool(String[] toolIds)
    {
        // Ids with a negative index are dropped and the others keep their given order; for example
        // {"a","x","b"} with "x" unregistered yields the group [a, b].
        List<Tool> list = new ArrayList<Tool>();
        for(String id : toolIds)
        {
            int idx = getIdxOfTool(id);
            if(idx >= 0)
                list.add(_tools.get(idx));
        }
        // The group starts by showing its first member.
        MultiTool tool = new MultiTool(list);
        _usertools.add(tool);
    }

    /**
     * Add a separator to the tool manager.
     * A separator is just a null object in the list of tools.
     */
    public void addSeparator()
    {
        // A null entry is the separator; every loop over _tools skips or renders nulls
        // accordingly.
        _tools.add(null);
    }

    /*
     * Remove a tool to the tool manager.
     */
    public void removeTool(String toolid)
    {
        // Only the first matching entry is removed. With tools [A,B,C] and C current at index 2,
        // removing A shifts _curIdx to 1 so it still points at C; removing the current tool clears
        // it.
        for(int i = 0; i<_tools.size(); i++)
        {
            if(_tools.get(i)!=null && Objects.equals(_tools.get(i).getToolId(), toolid))
            {
                _tools.remove(i);

                if(_curIdx==i)
                    _curIdx = -1;
                else if(_curIdx>i)
                    _curIdx--;

                return;
            }
        }
    }

    /*
     * Remove all the tools of the manager, separators included.
     */
    public void removeAllTools()
    {
        // Only _tools is emptied; _usertools keeps its entries.
        _tools.clear();
        _curIdx = -1;
    }

    /*
     * Set a current tool to select.
     */
    public void setCurrentTool(String toolid)
    {
        // Returning early when the requested tool is already current avoids switching its buttons
        // off and on again; a null toolid never matches here.
        Tool curTool = getCurrentTool();
        if(curTool!=null && curTool.getToolId().equals(toolid))
            return;

        if(curTool!=null)
        {
            // Deselects every recorded component of the outgoing tool, toolbar and menu alike,
            // before the index changes.
            for(int i = 0; i<curTool.getButtonsOfTool().size(); i++)
                curTool.getButtonsOfTool().get(i).setSelectedCvt(false);
        }

        // An id not registered in this mode (-2) leaves no tool current, as a null id does.
        _curIdx = Math.max(getIdxOfTool(toolid), -1);
        // getIdxOfTool yields -1, -2 or a valid index, so after the clamp _curIdx is -1 or a
        // position in _tools.
        assert(_curIdx>=-1);

        // No tool becomes current, so no component is selected.
        if(_curIdx==-1)
            return;

        // A valid index always refers to a non-null entry, because getIdxOfTool never matches a
        // separator.
        Tool tool = _tools.get(_curIdx);
        for(int i = 0; i<tool.getButtonsOfTool().size(); i++)
            tool.getButtonsOfTool().get(i).setSelectedCvt(true);
    }

    /*
     * Get index of tool.
     */
    private int getIdxOfTool(String toolid)
    {
        // A null id returns -1, unlike the -2 for an unregistered id; callers such as getTool
        // treat any negative value as absent.
        if(toolid==null)
            return -1;

        for(int i = 0; i<_tools.size(); i++)
            if(_tools.get(i)!=null && toolid.equals(_tools.get(i).getToolId()))
                return i;

        return -2;   // Tool not found
    }

    /*
     * Get the toolgraph object of the current tool.
     */
    public ToolGraph getCurrentToolGraph()
    {
        // Returns null when no tool is current.
        if(_curIdx==-1)
            return null;

        Tool tool = _tools.get(_curIdx);
        return (tool!=null)?tool.getToolGraph():null;
    }

    /*
     * Get the tool object of the current tool.
     */
    private Tool getCurrentTool()
    {
        // Returns the entry at _curIdx, or null when none is current.
        if(_curIdx==-1)
            return null;

        return _tools.get(_curIdx);
    }

    /*
     * Get the toolgraph object. If it don't exist, it returns null.
     */
    public ToolGraph getTool(String toolid)
    {
        int idx = getIdxOfTool(toolid);
        // Both a null id and an unregistered id give null.
        if(idx<0)
            return null;

        Tool tool = _tools.get(idx);
        return (tool!=null)?tool.getToolGraph():null;
    }

    /**
     * Looks up a variant id with the number appended before falling back to the plain id; for
     * example "link" with pgSort 2 tries "link2" first, then "link".
     */
    public ToolGraph getTool(String toolid, int pgSort)
    {
        ToolGraph tg = getTool(toolid + pgSort);
        if(tg != null)
            return tg;
        return getTool(toolid);
    }

    /*
     * Call when page is select.
     */
    public void stateChanged(ChangeEvent e)
    {
        // Runs when the central mode changes; the comparison tells whether this mode became active
        // or inactive.
        boolean isMode = _centralMode.getMode()==this;
        if(isMode)
        {
            // On activation with no current tool, the first entry of _tools becomes current.
            if(_curIdx==-1)
                setCurrentTool(_tools.get(0).getToolId());
        }
        else
        {
            // Leaving the mode clears the current tool and deselects its components.
            this.setCurrentTool(null);
        }

        // Mode buttons show selected exactly when this mode is the central mode's current one.
        for(int i = 0; i < _buttonsOfMode.size(); i++)
        {
            AbstractButton but = _buttonsOfMode.get(i);
            but.setSelected(isMode);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Only selection notifies the central mode; deselection is left to stateChanged, which
        // runs when another mode is chosen.
        if(e.getStateChange()==ItemEvent.SELECTED)
            _centralMode.setValue(this);
    }

    public void addAbstractButton(AbstractButton but)
    {
        // Selecting this button makes this mode the central mode's value; stateChanged, refreshUI
        // and setEnabled update it afterwards.
        _buttonsOfMode.add(but);
        but.addItemListener(this);
    }

    //__________________________________ Interface Tool ______________________________ //

    interface Tool extends ActionListener, MouseListener
    {
        public void actionPerformed(ActionEvent e);

        public String getToolId();

        public String getName();

        public String getHelpID();
        
        public String getToolTipKey();

        public Icon getIcon();
        
        public ToolGraph getToolGraph();

        /**
         * Selects the tool's components when toolid names it and deselects them otherwise.
         */
        public void setSelected(String toolid);
        
        /**
         * Components created for this tool (toolbar buttons, popup buttons, menu items), updated
         * by setCurrentTool, setEnabled and refreshEnabledTools.
         */
        public List<UserSelectableComponent> getButtonsOfTool();

        public void clearButtonsOfTool();
        
        /**
         * A true canMove adds an arrow marker to the icon.
         */
        public JToggleButton createToogleButton(Boolean canMove);
    }

    //__________________________________ Tool ______________________________ //

    class DefaultTool implements ActionListener, Tool
    {
        private final String _toolId;
        private final String _toolName;
        private final String _helpID;
        /**
         * Resource key for the tooltip; falls back to the name key when none is given.
         */
        private String _toolTipKey;
        private final Icon _icon;
        private final ToolGraph _toolGraph;
        /**
         * Grows with each component made by createToogleButton or add(JMenu); emptied only by
         * clearButtonsOfTool.
         */
        private final List<UserSelectableComponent> _buttonsOfTool;

        /**
         * Standard Constructor
         */
        DefaultTool(String toolId, ToolGraph toolGraph, String name, String helpID, String toolTipKey, Icon icon)
        {
            _toolId = toolId;
            _toolName = name;
            _helpID = helpID;
            
            if(toolTipKey!=null)
                _toolTipKey = toolTipKey;
            else
                _toolTipKey = _toolName;
            
            _icon = icon;
            _toolGraph = toolGraph;
            _buttonsOfTool = new ArrayList<UserSelectableComponent>();
        }
        
        /**
         * Constructor using the default help ID.
         */
        DefaultTool(String toolId, ToolGraph toolGraph, String name, Icon icon)
        {
            // Uses "UserManual" as the help ID and goes through the five-argument constructor, so
            // the tooltip key falls back to the name.
            this(toolId, toolGraph, name, "UserManual", icon);
        }
        
        DefaultTool(String toolId, ToolGraph toolGraph, String name, String helpID, Icon icon)
        {
            this(toolId, toolGraph, name, helpID, null, icon);
        }

        /**
         * Create and return a copy of this instance.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException
        {
            // The copy shares the graph and icon but starts with an empty component list.
            return new DefaultTool(_toolId, _toolGraph, _toolName, _helpID, _toolTipKey, _icon);
        }

        public void itemStateChanged(ItemEvent e)
        {
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // The central mode is asked to switch first; this tool becomes current only if the
            // switch took effect (getMode returns this mode), otherwise the current tool is
            // cleared.
            _centralMode.setValue(ToolsMode.this);
            if(_centralMode.getMode()==ToolsMode.this)
                ToolsMode.this.setCurrentTool(_toolId);
            else
                ToolsMode.this.setCurrentTool(null);
        }

        @Override
        public String getToolId()
        {
            return _toolId;
        }

        @Override
        public String getName()
        {
            return _toolName;
        }
        
        @Override
        public String getHelpID()
        {
            return _helpID;
        }

        @Override
        public String getToolTipKey()
        {
            return _toolTipKey;
        }
        
        @Override
        public Icon getIcon()
        {
            return _icon;
        }
        
        @Override
        public ToolGraph getToolGraph()
        {
            return _toolGraph;
        }

        @Override
        public List<UserSelectableComponent> getButtonsOfTool()
        {
            return _buttonsOfTool;
        }

        @Override
        public void setSelected(String toolid)
        {
            // Matches case-insensitively, unlike the exact comparison in setCurrentTool.
            boolean selected = toolid.equalsIgnoreCase(_toolId);
            for(UserSelectableComponent but : _buttonsOfTool)
                but.setSelectedCvt(selected);
        }

        @Override
        public JToggleButton createToogleButton(Boolean canMove)
        {
            Icon icon = getIcon();
            CvtToogleButton tb = new CvtToogleButton();

            if(canMove!=null && canMove==true)
            {
                // Display an arrow on the tool button
                int width, height;
                // Adds a 4-pixel border on each side, for example a 24x24 icon gives a 32x32 image
                // with the icon painted at (4,4).
                width = icon.getIconWidth()+8;
                height = icon.getIconHeight()+8;
                // A new ARGB image starts fully transparent, so only the icon and the arrow show.
                BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);

                Graphics2D g2 = img.createGraphics();
                AntiAliasingUtility.setAA(g2, true, true);
                icon.paintIcon(tb, g2, 4, 4);
                // Triangle in the bottom-right corner; for a 32x32 image its points are (25,31),
                // (31,31) and (31,25), a right triangle six pixels on each leg.
                int x[] = {width-7,  width-1,  width-1};
                int y[] = {height-1, height-1, height-7};
                Polygon p = new Polygon(x, y, x.length);
                g2.setColor(Color.GRAY);
                g2.fill(p);
                g2.setColor(Color.DARK_GRAY);
                g2.draw(p);
                // Releases the graphics context once drawing is done.
                g2.dispose();

                tb.setFocusPainted(false);
                tb.setIcon(new ImageIcon(img));
                tb.setBorder(BorderFactory.createEtchedBorder());
            }
            else
                tb.setIcon(icon);

            // Horizontal margins are made equal to the top margin before the insets are applied
            // back to the button.
            Insets margin = tb.getMargin();
            margin.left = margin.right = margin.top;
            // The name is the tool's name key; refreshUI reads it back to resolve the tooltip
            // after a locale change.
            tb.setName(getName());
            tb.setMargin(margin);
            tb.setFocusPainted(false);
            // Connects the button to this tool's actionPerformed through the button's user action
            // listener hook.
            tb.addUserActionListener(this);
            tb.setAlignmentY(AbstractButton.CENTER_ALIGNMENT);
            tb.setAlignmentX(AbstractButton.CENTER_ALIGNMENT);

            tb.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(MouseEvent e)
                {
                    // Right or middle presses go to the tool graph; a left click reaches the tool
                    // through the action listener instead.
                    if(e.getButton()==MouseEvent.BUTTON3 || e.getButton()==MouseEvent.BUTTON2)     // Right or middle click
                        getToolGraph().rightClickInToolBar(e);
                }
            });

            String tooltip = ResCvt.getString(getToolTipKey());
            tb.setToolTipText(tooltip);
            // The initial enabled state comes from the graph; refreshEnabledTools reapplies it
            // later.
            tb.setEnabled(getToolGraph().canBeEnable());

            CvtHelp.setHelpID(tb, getHelpID());
            // Recording the button lets selection and enable updates reach it.
            _buttonsOfTool.add(tb);
            return tb;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }
        
        @Override
        public boolean equals(Object obj)
        {
            // Equality is by tool id only, so a MultiTool equals a DefaultTool whose id matches
            // its shown member.
            return getToolId().equals(((Tool)obj).getToolId());
        }
        
        @Override
        public String toString()
        {
            return getToolId();
        }

        @Override
        public void clearButtonsOfTool()
        {
            // Empties the list only; the components stay in their containers.
            _buttonsOfTool.clear();
        }
    }

    //__________________________________ Multi Tool ______________________________ //
    
    class MultiTool implements Tool
    {
        /**
         * Member tools of the group, in the order given to addUserTool.
         */
        private final List<Tool> _toolsList;
        /**
         * Member shown on the toolbar; every Tool getter and actionPerformed delegate to it.
         */
        private Tool _currentToolInMulti;
        /**
         * Popup window, created on first display and reused afterwards.
         */
        private MultiToolDialog _dlg;

        public MultiTool(List<Tool> toolsList)
        {
            _toolsList = toolsList;
            _currentToolInMulti = _toolsList.get(0);
        }

        @Override
        public boolean equals(Object obj)
        {
            return getToolId().equals(((Tool)obj).getToolId());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            _currentToolInMulti.actionPerformed(e);
        }

        @Override
        public List<UserSelectableComponent> getButtonsOfTool()
        {
            return _currentToolInMulti.getButtonsOfTool();
        }

        @Override
        public String getHelpID()
        {
            return _currentToolInMulti.getHelpID();
        }

        @Override
        public Icon getIcon()
        {
            return _currentToolInMulti.getIcon();
        }

        @Override
        public String getToolId()
        {
            return _currentToolInMulti.getToolId();
        }

        @Override
        public String getName()
        {
            return _currentToolInMulti.getName();
        }

        @Override
        public ToolGraph getToolGraph()
        {
            return _currentToolInMulti.getToolGraph();
        }

        @Override
        public String getToolTipKey()
        {
            return _currentToolInMulti.getToolTipKey();
        }

        @Override
        public JToggleButton createToogleButton(Boolean canMove)
        {
            // The toolbar button always carries the arrow marker, whatever canMove says; this
            // group listens to it to time presses.
            JToggleButton but = _currentToolInMulti.createToogleButton(true);
            but.addMouseListener(this);
            return but;    
        }

        @Override
        public void setSelected(String toolid)
        {
            // Every member receives the id, so only the matching member's components end up
            // selected.
            for(Tool tool : _toolsList)
                tool.setSelected(toolid);
        }

        /**
         * Timestamps of the last press and release, compared to detect a long press.
         */
        private long _pressDate=0;
        private long _releaseDate=0;
        
        @Override
        public void mouseClicked(MouseEvent e)
        {
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            _pressDate = System.currentTimeMillis();
            
            final Component srcBut = e.getComponent();
            int x = e.getX();
            int y = e.getY();
            
            // A press with both coordinates above 20 pixels, toward the bottom-right where the
            // arrow is drawn, opens the popup at once.
            boolean doAction = x>20 && y>20;

            if(doAction==true)
            {
                displayMultiWindow(srcBut);
                return;
            }
            
            // Otherwise the task checks after 300 ms whether the button is still held: a press at
            // 1000 after a release at 900 gives 1000 > 900 and opens the popup, while a release at
            // 1200 gives 1000 < 1200 and does nothing.
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    if(_pressDate > _releaseDate)
                        displayMultiWindow(srcBut);
                }
              };
              
            // The task runs on the java.util.Timer's own background thread.
            Timer timer = new Timer();
            timer.schedule(task, 300);
        }
        
        private void displayMultiWindow(Component srcBut)
        {
            if(_dlg==null)
                _dlg = new MultiToolDialog(Appl.getAppl());

            // Display the extra tool window next to the source button
            Point p = new Point(srcBut.getX()+srcBut.getWidth(), srcBut.getY()-5);
            // The button's x and y are relative to its parent, so the point (right edge, 5 pixels
            // above the top) is converted from the parent's coordinates to the screen.
            SwingUtilities.convertPointToScreen(p, srcBut.getParent());

            // Each display starts with no popup button selected.
            for(JToggleButton but: _dlg._mapButTool.keySet())
                but.setSelected(false);

            _dlg.setLocation(p);
            // Showing the window also starts its auto-close timer through the override below.
            _dlg.setVisible(true);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            _releaseDate = System.currentTimeMillis();
        }

        class MultiToolDialog extends JWindow
        {
            /**
             * Maps each popup button to the member tool it picks.
             */
            private Map<JToggleButton, Tool> _mapButTool;
            /**
             * Set once the pointer enters the window; the auto-close task reads it.
             */
            private boolean _mouseEntered=false;

            protected MultiToolDialog(JFrame frame)
            {
                super(frame);
                _mapButTool = new HashMap<JToggleButton, Tool>();
                // The buttons are built once, at construction, from the member list.
                create();
                requestFocus();
                addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mouseExited(MouseEvent e)
                    {
                        // mouseExited also fires when the pointer moves onto a child button, so
                        // the window hides only when the pointer's screen position is really
                        // outside its bounds.
                        Point p = MouseInfo.getPointerInfo().getLocation();
                        Point p2 = new Point(0, 0);
                        SwingUtilities.convertPointToScreen(p2, MultiToolDialog.this);

                        Rectangle r = new Rectangle(p2.x, p2.y, MultiToolDialog.this.getWidth(),
                                MultiToolDialog.this.getHeight());
                        boolean b = r.contains(p);

                        if(b==true)
                            return;

                        MultiToolDialog.this.setVisible(false);
                    }

                    @Override
                    public void mouseEntered(MouseEvent e)
                    {
                        if(!_mouseEntered)
                            _mouseEntered = true;
                    }
                });
            }

            Timer _autocloseTimer = null;
            /**
             * Guards replacing the timer, since setVisible can be reached from the press timer's
             * background thread as well as from Swing.
             */
            Object _timerLock = new Object();
            
            @Override
            public void setVisible(final boolean visible)
            {
                if(visible)
                {
                    synchronized (_timerLock)
                    {
                        // Cancelling the previous timer before creating a new one leaves at most
                        // one auto-close pending.
                        if(_autocloseTimer!=null)
                            _autocloseTimer.cancel();
                        _autocloseTimer = new Timer("AUTOCLOSE");
                    }
                    
                    // Reset so each showing waits afresh for the pointer to enter.
                    _mouseEntered = false;
                    TimerTask task = new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // Closes only if the pointer never entered; it calls the superclass
                            // setVisible so the timer handling of this override is not run again.
                            boolean canClose = !_mouseEntered && isVisible();
                            if(canClose)
                                MultiToolDialog.super.setVisible(false);
                        }
                    };
                    
                    // Auto-close delay of 4 seconds.
                    _autocloseTimer.schedule(task, 4*1000);
                }
                else
                {
                    synchronized (_timerLock)
                    {
                        // Hiding the window cancels the pending auto-close.
                        if(_autocloseTimer!=null)
                            _autocloseTimer.cancel();
                        _autocloseTimer.cancel();
                    }
                }
                // The actual show or hide is done by JWindow.
                super.setVisible(visible);
            }

            protected void create()
            {
                Container cont = getContentPane();

                cont.setLayout(new GridBagLayout());
                JPanel butPanel = new JPanel(new FlowLayout());
                butPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                for(Tool tool: _toolsList)
                {
                    // Creating popup buttons through the members records them in each member's
                    // component list, so setCurrentTool and setEnabled update them too.
                    final JToggleButton but = tool.createToogleButton(false);
                    _mapButTool.put(but, tool);
                    but.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            // Picking a member hides the popup, makes it the shown member, and
                            // asks the application to rebuild the toolbar so the group's button
                            // takes the new member's icon.
                            MultiToolDialog.this.setVisible(false);
                            _currentToolInMulti = _mapButTool.get(but);
                            Appl.getAppl().refreshToolBar();
                        }
                    });
                    butPanel.add(but, new GBC(0,0).setInsets(0));
                }

                cont.add(butPanel);
                // Sizes the window to fit the buttons.
                pack();
            }
        }

        @Override
        public String toString()
        {
            // Lists the members, not a single id.
            return _toolsList.toString();
        }

        @Override
        public void clearButtonsOfTool()
        {
            // Clears each member's components and then empties the member list;
            // _currentToolInMulti still refers to the last shown member.
            for(int i = 0;i < _toolsList.size();i++)
                _toolsList.get(i).clearButtonsOfTool();
            _toolsList.clear();
        }
    }

    //__________________________________ Add components to the panel of interface ______________________________ //

    /**
     * Add all needed components to the tool bar.
     */
    public void add(JComponent panel)
    {
        // Without a user arrangement, every entry of _tools, separators included, is used.
        if(_usertools.size()==0)
            _usertools.addAll(_tools);
        
        for(int i = 0; i < _usertools.size(); i++)
        {
            // A JToolBar gets its own toolbar separator; any other container gets a JSeparator.
            if(_usertools.get(i)==null)
            {
                if(panel instanceof JToolBar)
                    ((JToolBar)panel).addSeparator();
                else
                    panel.add(new JSeparator());
            }
            else
            {   
                Tool tool = _usertools.get(i);
                // A new button is made on every call, so repeated builds keep adding to each
                // tool's list until clearButtonsOfToolMode is called.
                JToggleButton tb = tool.createToogleButton(false);
                // Since equality is by id, a group whose shown member is the current tool also
                // gets a selected button, but only while this mode is active.
                if(_curIdx>=0 && _tools.get(_curIdx).equals(tool) && _centralMode.getMode()==this)
                    tb.setSelected(true);

                panel.add(tb);
            }
        }
    }

    /**
     * Add all needed components to the menu.
     */
    public void add(JMenu menu)
    {
        // The menu is built from _tools, not _usertools, so members of a group appear as separate
        // items.
        for(int i = 0; i<_tools.size(); i++)
        {
            if(_tools.get(i)==null)
            {
                menu.addSeparator();
            }
            else
            {
                Tool ti = _tools.get(i);
                CvtCheckBoxMenuItem mi = new CvtCheckBoxMenuItem(ResCvt.getString(ti.getName()));
                // The action's body does nothing; clicks reach the tool through
                // addUserActionListener below, and the action carries the key that refreshUI reads
                // back.
                mi.setAction(new GrifAbstractAction(ti.getName())
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                    }
                });

                mi.getAction().putValue(Action.ACTION_COMMAND_KEY, ti.getName());

                // Only the current tool's item starts checked, and only while this mode is active.
                if(i==_curIdx && _centralMode.getMode()==this)
                    mi.setSelectedCvt(true);

                mi.addUserActionListener(ti);
                menu.add(mi);
                // Records the item so setCurrentTool and setEnabled update it with the toolbar
                // buttons.
                ti.getButtonsOfTool().add(mi);
            }
        }
    }

    /**
     * Call when local is changed. The name of tools should be changed. 
     */
    @SuppressWarnings("unchecked")
    public void refreshUI()
    {
        // For all the buttons of the mode
        for(AbstractButton but : _buttonsOfMode)
        {
            // For radio menu items the resource key sits in the action's ACTION_COMMAND_KEY; text
            // is replaced only when the item already has some, and the tooltip always.
            if(but instanceof JRadioButtonMenuItem)
            {
                JRadioButtonMenuItem mi = (JRadioButtonMenuItem)but;
                Action a = mi.getAction();
                if(a!=null)
                {
                    String key = (String)a.getValue(Action.ACTION_COMMAND_KEY);
                    if(mi.getText()!=null)
                        mi.setText(ResCvt.getString(key));
                    mi.setToolTipText(ResCvt.getString(key));
                }
            }
            else if(but instanceof JToggleButton)
            {
                // For toggle buttons the component name holds the key used for the tooltip.
                JToggleButton tblist = (JToggleButton)but;
                tblist.setToolTipText(ResCvt.getString(tblist.getName()));
            }
        }

        // For all the buttons of the tools of mode
        for(Tool tool : _tools)
        {
            if(tool==null)
                continue;
            // The UserSelectableComponent list is viewed as AbstractButtons through a raw cast,
            // hence the suppressed unchecked warning; each element is then checked with
            // instanceof.
            for(AbstractButton but : (List<AbstractButton>)(List)tool.getButtonsOfTool())
            {
                // Menu items made by add(JMenu) carry their key in the action, like the mode's
                // radio items.
                if(but instanceof JCheckBoxMenuItem)
                {
                    JCheckBoxMenuItem mi = (JCheckBoxMenuItem)but;
                    Action a = mi.getAction();
                    if(a!=null)
                    {
                        String key = (String)a.getValue(Action.ACTION_COMMAND_KEY);
                        if(mi.getText()!=null)
                            mi.setText(ResCvt.getString(key));
                        mi.setToolTipText(ResCvt.getString(key));
                    }
                }
                else if(but instanceof JToggleButton)
                {
                    JToggleButton tblist = (JToggleButton)but;
                    tblist.setToolTipText(ResCvt.getString(tblist.getName()));
                }
            }
        }
    }

    /**
     * Enable or disable all the buttons of the mode
     */
    public void setEnabled(boolean enabled)
    {
        if(_tools==null)
            return;
        for(int i = 0; i<_tools.size(); i++)
        {
            if(_tools.get(i)!=null)
            {
                Tool tool = _tools.get(i);
                // Covers every recorded component of every tool (toolbar, popup and menu), then
                // the mode buttons below.
                for(int j = 0; j<tool.getButtonsOfTool().size(); j++)
                {
                    UserSelectableComponent but = tool.getButtonsOfTool().get(j);
                    but.setEnabled(enabled);
                }
            }
        }

        for(int i = 0; i<_buttonsOfMode.size(); i++)
        {
            AbstractButton but = _buttonsOfMode.get(i);
            but.setEnabled(enabled);
        }
    }

    /**
     * Refresh the enabled button of tools.
     */
    public void refreshEnabledTools()
    {
        if(_tools==null)
            return;

        for(int i = 0; i<_tools.size(); i++)
        {
            if(_tools.get(i)!=null)
            {
                Tool tool = _tools.get(i);
                for(int j = 0; j<tool.getButtonsOfTool().size(); j++)
                {
                    UserSelectableComponent but = tool.getButtonsOfTool().get(j);
                    // Each component's state comes from its tool's graph; unlike setEnabled, the
                    // mode buttons are left as they are.
                    boolean e = tool.getToolGraph().canBeEnable();
                    but.setEnabled(e);
                }
            }
        }
    }

    /**
     * Test the fact that the document 'doc' is in 'mode'.
     * Allows to check mode of documents in creation, simulation or regular creation mode.
     * We don't test  strict identity of modes to allow use of custom modes in create mode
     */
    public boolean isMode(Document doc, String mode)
    {
        if(doc!=null)
        {
            // With a document, "create" is matched as a prefix of its mode (for example
            // "createCustom" counts) and "simul" exactly; any other mode, or no document, is
            // compared with this mode's id.
            if(ToolsMode.CREATE_MODE.equals(mode))  // We check the genericity of current mode
                return doc.getDocMode().startsWith(ToolsMode.CREATE_MODE);
            else if(ToolsMode.SIMUL_MODE.equals(mode))
                return ToolsMode.SIMUL_MODE.equals(doc.getDocMode());
        }
        return mode.equals(this._id);
    }

    public String getID()
    {
        return _id;
    }

    public boolean isCreateMode()
    {
        // Any id beginning with "create" counts as a create mode.
        return this._id.startsWith(CREATE_MODE);
    }

    public int getPgType()
    {
        // Stored for callers; nothing in this class reads it.
        return _pgType;
    }

    public void setPgType(int pgType)
    {
        _pgType = pgType;
    }

    public String getNameKey()
    {
        return _nameKey;
    }

    @Override
    public String toString()
    {
        // The display name is the localized name key.
        return ResCvt.getString(getNameKey());
    }

    /**
     * Clears buttons of tools
     */
    public void clearButtonsOfToolMode()
    {
        // Clears each tool's recorded components so a later add call starts from empty lists.
        if(_tools==null)
            return;
        for(int i = 0;i < _tools.size();i++)
        {
            if(_tools.get(i)!=null)
            {
                _tools.get(i).clearButtonsOfTool();
            }
        }
    }
}
