/*
 * Combo box that separates selection changes made by the user from those made by code, and lets
 * the dropdown list be wider than the box. Code-driven changes go through the Cvt setters or model
 * updates, which raise a shared counter under one lock. fireActionEvent notifies listeners added
 * with addUserActionListener only while that counter is zero. A Metal UI subclass sizes the popup
 * from _popupListWidth, which updateDropDownListSize can fill from the widest rendered item.
 */
package Cvt.Util.Swing;

import Cvt.Appl;
import Cvt.Ctrl.TooltipComboBoxRenderer;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Better combo box
 * <LI> Ability to distinguish user action (addUserActionListener) from software action (setSelectedItemCvt)
 * <LI> Dropdown list width can be set independently of the combo box width
 */
public class CvtComboBox extends JComboBox {

    /**
     * Listeners told only of user-driven actions, in the order they were added; kept apart from
     * the standard listener list.
     */
    private List<ActionListener> _userListeners = new ArrayList<ActionListener>();
    private Object _lock = new Object();
    /**
     * Depth of software-driven changes in progress; a counter rather than a flag, so nested calls
     * keep it above zero until the outermost call ends.
     */
    private int _bySoftware = 0;

    private String[] _toolTips;
    private boolean  _keyToolTips;

    public CvtComboBox() {
        init();
    }

    public CvtComboBox(ComboBoxModel comboBoxModel) {
        super(comboBoxModel);
        init();
    }

    public CvtComboBox(Object[] objects) {
        super(objects);
        init();
    }

    public CvtComboBox(Object[] objects, String[] tooltips, boolean keys) {
        super(objects);
        // Stored before init so the renderer created there receives them; the other constructors
        // pass null and false.
        _toolTips = tooltips;
        _keyToolTips = keys;
        init();
    }


    private void init() {
        this.setUI(new GoodListWidthComboBoxUI());

        this.setRenderer(new TooltipComboBoxRenderer(_toolTips, _keyToolTips));
    }

    @Deprecated
    public void addItemListener(ItemListener ul) {
        // Plain pass-through; listeners added here hear both user and software actions.
        super.addItemListener(ul);
    }

    @Deprecated
    public void addActionListener(ActionListener ul) {
        super.addActionListener(ul);
    }

    public void addUserActionListener(ActionListener al) {
        _userListeners.add(al);
    }


    @Deprecated
    public void setSelectedIndex(int anIndex) {
        // Does not raise _bySoftware, so changes made here still reach user action listeners.
        super.setSelectedIndex(anIndex);
    }

    @Deprecated
    public void setSelectedItem(Object anObject) {
        super.setSelectedItem(anObject);
    }

    public void setSelectedIndexCvt(int anIndex) {
        synchronized (_lock) {
            // The lock is reentrant, so a model change inside super can increment again; finally
            // restores the count even if selection throws.
            _bySoftware++;
            try {
                super.setSelectedIndex(anIndex);
            } finally {
                _bySoftware--;
            }
        }
    }

    public void setSelectedItemCvt(Object sel) {
        synchronized (_lock) {
            _bySoftware++;
            try {
                super.setSelectedItem(sel);
            } finally {
                _bySoftware--;
            }
        }
    }

    public void contentsChanged(ListDataEvent e) {
        // model changes count as software actions
        synchronized (_lock) {
            _bySoftware++;
            try {
                super.contentsChanged(e);
            } finally {
                _bySoftware--;
            }
        }
    }


    protected void fireActionEvent() {
        // Standard listeners hear every change first; user listeners follow only when no software
        // change is in progress.
        super.fireActionEvent();
        synchronized (_lock) {
            if (_bySoftware == 0) {
                // Time and modifier keys come from the AWT event being dispatched; without a
                // current input or action event the modifiers stay 0.
                long now = EventQueue.getMostRecentEventTime();
                int modiMask = 0;

                AWTEvent currentEvent = EventQueue.getCurrentEvent();
                if (currentEvent instanceof InputEvent)
                    modiMask = (((InputEvent) currentEvent).getModifiers());
                else if (currentEvent instanceof ActionEvent)
                    modiMask = (((ActionEvent) currentEvent).getModifiers());


                ActionEvent myE = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(),
                        now, modiMask);
                for (ActionListener al : _userListeners) {
                    al.actionPerformed(myE);
                }
            }
        }
    }


    /**
     * -1 uses the box's own width and -2 its preferred width; any other value is a minimum raised
     * to the box's current width.
     */
    private int _popupListWidth = DROPDOWN_WITH_COMBO_SIZE;
    private static final int DROPDOWN_WITH_PREFERED_SIZE = -2;
    private static final int DROPDOWN_WITH_COMBO_SIZE = -1;

    public void setDropDownListWitdh(int width) {
        _popupListWidth = width;
    }

    class GoodListWidthComboBoxUI extends MetalComboBoxUI {
        protected ComboPopup createPopup() {
            final BasicComboPopup popup = new BasicComboPopup(comboBox) {
                protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
                    if (_popupListWidth == DROPDOWN_WITH_COMBO_SIZE) {
                        return super.computePopupBounds(px, py, pw, ph);
                    } else if (_popupListWidth == DROPDOWN_WITH_PREFERED_SIZE) {
                        final double preferedWidth = comboBox.getPreferredSize().getWidth();
                        return super.computePopupBounds(px, py, (int) preferedWidth, ph);
                    } else {
                        // For example, 150 with a 200-pixel box gives 200, and 300 gives 300.
                        double width = Math.max(_popupListWidth, comboBox.getSize().getWidth());
                        return super.computePopupBounds(px, py, (int) width, ph);
                    }
                }
            };

            popup.getAccessibleContext().setAccessibleParent(comboBox);

            return popup;
        }
    }


    //////////////////////////////////////////////////////////////////////////////
    public void updateDropDownListSize() {
        final JList jListForSize = new JList();
        ListCellRenderer rend = this.getRenderer();

        // change pref width
        int maxWidth = -1;
        for (int i = 0; i < this.getModel().getSize(); i++) {
            // Assumes the renderer returns a JLabel; its text is measured with the application's
            // graphics font metrics.
            JLabel label = (JLabel) rend.getListCellRendererComponent(jListForSize, this.getItemAt(i), i, true, true);
            String compStr = label.getText();
            int stringWidth = Appl.getAppl().getGraphics().getFontMetrics().stringWidth(compStr);
            maxWidth = Math.max(stringWidth, maxWidth);

        }

        // Adds 25 pixels of padding, so a widest item of 100 gives 125; an empty model leaves -1
        // and gives 24, which the popup raises to the box width.
        setDropDownListWitdh(maxWidth + 25);
    }


}
