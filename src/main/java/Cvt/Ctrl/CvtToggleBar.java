/*
 * Left-aligned row of toggle buttons in which setCurrent keeps exactly one button selected. _buts
 * holds every button created, while showButtons shows only the first few of them; it assumes the
 * panel's children are always the first buttons of _buts, in order.
 */
package Cvt.Ctrl;

import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

public class CvtToggleBar extends JPanel
{
    ArrayList<AbstractButton> _buts = new ArrayList<AbstractButton>();
    
    public CvtToggleBar() { super(); setLayout(new FlowLayout(FlowLayout.LEFT)); }

    public void setCurrent(int nCurrent) 
    { 
        // Out-of-range indexes are ignored, and the selection stays as it was.
        if (nCurrent < 0 || nCurrent >= _buts.size()) return;
        for (int nIdx = 0; nIdx < _buts.size(); nIdx++)
            _buts.get(nIdx).setSelected(nIdx == nCurrent);
        _buts.get(nCurrent).scrollRectToVisible(_buts.get(nCurrent).getBounds());
        revalidate();
        repaint();
    }
    
    public int getCreatedButtonsCount()
    {
        return _buts.size();
    }
    public void addButton(AbstractButton but) 
    {
        _buts.add(but);
        add(but);
        but.scrollRectToVisible(but.getBounds());
    }
    
    public void setButtonText(int nIndex, String sText)
    {
        _buts.get(nIndex).setText(sText);
    }

    public void showButtons(int nCount)
    {
        // Example: with 5 buttons shown, showButtons(3) removes buttons 4 and 3, and a later
        // showButtons(5) adds them back. nCount must not exceed the number of buttons created.
        for (int nIdx = getComponentCount(); nIdx < nCount; nIdx++)
            add(_buts.get(nIdx));
        for (int nIdx = getComponentCount(); nIdx > nCount; nIdx--)
            remove(_buts.get(nIdx-1));
    }
}
