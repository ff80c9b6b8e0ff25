/*
 * A Swing panel that uses a GridBagLayout unless given another layout. Enabling or disabling it
 * passes the state to its direct children. It finds its enclosing dialog, frame or window and sets
 * a cursor on both itself and its window.
 */
package Cvt.Util;

import Cvt.Box.BoxDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CvtJPanel extends JPanel {
	public CvtJPanel() {
		super (new GridBagLayout());
	}
	
	public CvtJPanel(LayoutManager layout) {
		super(layout);
	}
	
	@Override
	public void setEnabled(boolean isActif) {
		super.setEnabled(isActif);

		// getComponents returns only direct children; deeper levels are reached only when a child
		// overrides setEnabled the same way.
		Component[] children = this.getComponents();
		for (Component c : children) {
			c.setEnabled(isActif);
		}
	}
	
	/**
	 * Returns null when the panel is not inside a BoxDialog, and packParentBox then does nothing.
	 */
	public BoxDialog getParentBox() {
		return (BoxDialog) SwingUtilities.getAncestorOfClass(BoxDialog.class, this);
	}

	public JFrame getParentFrame() {
		return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
	}

	public Window getParentWindow() {
		return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
	}

	public void packParentBox() {
		BoxDialog bx = getParentBox();
		if (bx != null)
			bx.pack();
	}

	/**
	 * Sets the predefined cursor on both the panel and its window, so it also shows outside the
	 * panel's bounds.
	 */
	protected void setCursor(int CursorType){
		Cursor c = Cursor.getPredefinedCursor(CursorType);
		this.setCursor(c);
		Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
		if(window != null)
			window.setCursor(c);
	}
}
