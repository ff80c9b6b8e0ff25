package Cvt.Util.Swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Extension to ToogleButton (JToggleButton), to add UserSelectable Interface. Allows difference between selection by user 
 * (mouse or keyboard select) or by software :<br>
 * -> The listeners added with addUserActionListener are ONLY triggered by the user<br>
 * -> To modify the selection by software without notifying them, call setSelectedCvt<br>
 * <br><br>
 * Note that there are no selection callback that's why only the Action modification is directly supervised (including keyboard 
 * selection/deselection) 
 */
public class CvtToogleButton extends JToggleButton implements UserSelectableComponent
{

    /**
     * Listeners that fireActionPerformed notifies only when no software change is in progress.
     * Duplicates are kept and notified once per add.
     */
    private List<ActionListener> _userListeners = new ArrayList<ActionListener>();
    private Object _lock = new Object();
    /**
     * Nesting depth of setSelectedCvt calls. It is nonzero exactly while a software selection
     * change runs under _lock.
     */
    private int _bySoftware = 0;

    /**
     * Set the selection by software, without notifying the user listeners
     * @param bSelected the new selection state
     */
    public  void setSelectedCvt(boolean bSelected)
    {
        synchronized(_lock)
        {
            // Incremented before and decremented after the change, so any action events it raises
            // see a nonzero count.
            _bySoftware++;
            try {
                super.setSelected(bSelected);
            } finally {
                _bySoftware--;
            }
        }

    }

    /**
     * deprecated, use setSelectedCvt for modification by software
     * @param b the new selection state
     */
    @Deprecated
    public void setSelected(boolean b) { super.setSelected(b);}

    /**
     * deprecated, use addUserActionListener
     * @param listener the item listener to add
     */
    @Deprecated
    @Override
    public void addItemListener(ItemListener listener) {super.addItemListener(listener);}

    /**
     * deprecated, use addUserActionListener
     * @param listener the action listener to add
     */
    @Deprecated
    @Override
    public void addActionListener(ActionListener listener) {super.addActionListener(listener);}

    /**
     * Adds the specified action listener to receive action events from this button
     * only when triggered by the user
     * @param listener the action listener to add
     */
    public void addUserActionListener(ActionListener listener)
    {
        _userListeners.add(listener);
    }

    /**
     * Notifies the item listeners
     * @param e the item event
     */
    @Deprecated
    @Override
    protected void fireItemStateChanged(ItemEvent e) {super.fireItemStateChanged(e);}


    /**
     * Calls all action listeners, and the user action listeners only if triggered by the user
     * @param e the action event
     */
    protected void fireActionPerformed(ActionEvent e)
    {
        // The ordinary action listeners always fire, and they fire before the user listeners.
        super.fireActionPerformed(e);
        synchronized(_lock)
        {
            // User listeners run while _lock is held. Because Java monitors are reentrant, one of
            // them may call setSelectedCvt on the same thread.
            if(_bySoftware == 0)
                for(ActionListener listener: _userListeners)
                    listener.actionPerformed(e);
        }

    }



    /////////////////////////////////////////////////////////////////////////////////////////////////////
    // Delegate Methods (containings super methods with respect to the new interface)
    /////////////////////////////////////////////////////////////////////////////////////////////////////

    public CvtToogleButton() {
        super();
    }

    public CvtToogleButton(Action a) {
        super(a);
    }

    public CvtToogleButton(Icon icon, boolean selected) {
        super(icon, selected);
    }

    public CvtToogleButton(Icon icon) {
        super(icon);
    }

    public CvtToogleButton(String text, boolean selected) {
        super(text, selected);
    }

    public CvtToogleButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }

    public CvtToogleButton(String text, Icon icon) {
        super(text, icon);
    }

    public CvtToogleButton(String text) {
        super(text);
    }




}
