/*
 * Shows one toggle button per element of a ComboBoxModel, labelled from 1, and keeps the two in
 * step both ways. Clicking a button makes the matching element the model's selected item, and
 * stateChanged presses the button of the current selection. All buttons share one ButtonGroup, so
 * at most one is pressed. Buttons are built on demand and kept in _buttons for reuse, and
 * refreshCtrl only adds them to or removes them from the panel when the model size changes.
 */
package Cvt.Ctrl;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * An utility class for displaying page numbers control
 */
public class CvtPanelPages extends JPanel implements ListDataListener, ChangeListener
{
    /**
      * A single page display button
      */
    class JPageButton extends JToggleButton
    {
        int _idx;
        JPageButton(int idx)
        {
            super(String.valueOf(idx+1));
            _idx = idx;
        }
    }

    ButtonGroup _group = new ButtonGroup();
    /**
     * Holds every button made so far, indexed by element position; the first _currentSize of them
     * are on the panel.
     */
    ArrayList _buttons = new ArrayList();
    int _currentSize;
    ComboBoxModel _model = null;

    public CvtPanelPages(ComboBoxModel model)
    {
        super();

        _model = model;
        _model.addListDataListener(this);
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        _currentSize = 0;
        refreshCtrl();
    }

    private JPageButton createButton(int idx)
    {
        final JPageButton result = new JPageButton(idx);
        // Left and right margins are set to the top margin so the number sits in an evenly padded
        // button.
        Insets bins = result.getMargin(); bins.left = bins.right = bins.top;
        result.setMargin(bins);
        result.setAlignmentY(Component.CENTER_ALIGNMENT);
        result.setAlignmentX(Component.CENTER_ALIGNMENT);
        result.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                selectNbr(result._idx);
            }
        });
        _group.add(result);
        return result;
    }

    private void selectNbr(int idx)
    {
        _model.setSelectedItem(_model.getElementAt(idx));
    }

    private void refreshCtrl()
    {
        int newSize = _model.getSize();
        // Growing from 3 to 5 elements builds buttons 3 and 4 if they are not cached yet and adds
        // them. Shrinking to 2 then removes 4, 3 and 2 from the panel but keeps them in _buttons
        // for later.
        while(newSize > _buttons.size())
        {
            _buttons.add(createButton(_buttons.size()));
        }

        if(newSize > _currentSize)
        {
            while(newSize > _currentSize)
                add((JToggleButton)_buttons.get(_currentSize++));
        }
        else if(newSize < _currentSize)
        {
            while(newSize < _currentSize)
                remove((JToggleButton)_buttons.get(--_currentSize));
        }
        _currentSize = newSize;
        repaint();
    }

    // -------------------------------------------------------------------------------
    // ListDataListener implementation
    // -------------------------------------------------------------------------------
    public void intervalAdded(ListDataEvent ev)
    {
        refreshCtrl();
    }

    public void intervalRemoved(ListDataEvent ev)
    {
        refreshCtrl();
    }

    public void contentsChanged(ListDataEvent ev)
    {
        refreshCtrl();
    }

    /**
      * Listen to change in selected item. 
      */
    public void stateChanged(ChangeEvent ev)
    {
        // Search index of the selected item
        Object selectedItem = _model.getSelectedItem();
        int idx = _model.getSize()-1;
        // Compares by identity and scans from the end, so with duplicate references the last match
        // wins. On an empty model or with no match, idx ends at -1 and no button changes.
        while((idx >= 0) && (_model.getElementAt(idx) != selectedItem))
            idx--;
        
        if (idx != -1)
        {
            ((JToggleButton)_buttons.get(idx)).setSelected(true);
        }
    }
}
