/*
 * Check box that separates selection changes made by the program from clicks by the user.
 * setSelectedCvt raises a counter while it changes the state, and fireActionPerformed passes the
 * event on to the listeners added with addUserActionListener only when that counter is zero.
 * Listeners added through addActionListener get every action event, whatever its origin.
 */
package Cvt.Util.Swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

public class CvtCheckBox extends JCheckBox implements UserSelectableComponent {
	private List<ActionListener> _userListeners = new ArrayList();
	private Object _lock = new Object();
	/**
	 * Number of setSelectedCvt calls currently running; nonzero means events fired now come from
	 * code.
	 */
	private int _bySoftware = 0;

	public CvtCheckBox() {
		super();
	}

	public CvtCheckBox(Action a) {
		super(a);
	}

	public CvtCheckBox(Icon icon, boolean selected) {
		super(icon, selected);
	}

	public CvtCheckBox(Icon icon) {
		super(icon);
	}

	public CvtCheckBox(String text, boolean selected) {
		super(text, selected);
	}

	public CvtCheckBox(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	public CvtCheckBox(String text, Icon icon) {
		super(text, icon);
	}

	public CvtCheckBox(String text) {
		super(text);
	}

	@Override
	public void setSelectedCvt(boolean b) {
		synchronized (_lock) {
			// Raised before the change and lowered in finally, so the counter goes back to zero
			// even if a listener throws.
			_bySoftware++;
			try {
				super.setSelected(b);
			} finally {
				_bySoftware--;
			}
		}
	}

	@Override
	@Deprecated
	public void setSelected(boolean b) {
		// Does not touch _bySoftware, so it is not marked as a software change the way
		// setSelectedCvt is.
		super.setSelected(b);
	}
	
	@Override
	@Deprecated
	public void addItemListener(ItemListener l) {
		super.addItemListener(l);
	}
	
	@Override
	@Deprecated
	public void addActionListener(ActionListener l) {
		super.addActionListener(l);
	}
	
	public void addUserActionListener(ActionListener l) {
			_userListeners.add(l);
	}
	
	@Override
	@Deprecated
	protected void fireItemStateChanged(ItemEvent event) {
		super.fireItemStateChanged(event);
	}
		
	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// Standard listeners always run first; the user listeners follow, and only when no
		// setSelectedCvt call is in progress.
		super.fireActionPerformed(event);
		synchronized (_lock) {
			if (_bySoftware == 0) {
				for (ActionListener l : _userListeners) {
					l.actionPerformed(event);
				}
			}
		}
	}
	
}
