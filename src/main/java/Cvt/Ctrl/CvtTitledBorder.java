/*
 * Titled border that shows a custom component in place of title text. The single-space title
 * reserves the title gap, the component is added to the bordered container at its preferred size,
 * and each paint moves it to (10, -1), over that gap.
 */
package Cvt.Ctrl;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public class CvtTitledBorder extends javax.swing.border.TitledBorder
{
	JComponent _custom;

    public CvtTitledBorder(JComponent custom, JComponent container)
    {
        super(" ");
        _custom = custom;
        _custom.setSize(_custom.getPreferredSize());
        container.add(_custom);
    }
        
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
    {
    	super.paintBorder( c , g , x , y , width , height );
        _custom.setLocation(10,-1);
    }
}
