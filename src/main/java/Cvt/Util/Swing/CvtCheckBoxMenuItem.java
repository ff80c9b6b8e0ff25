/*
 * Check box menu item that keeps selection changes made by code apart from the user's choices.
 * setSelectedCvt increments a counter around the state change, and fireActionPerformed calls the
 * listeners added with addUserActionListener only while that counter is zero. Listeners added with
 * addActionListener still receive every action event.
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
import javax.swing.JCheckBoxMenuItem;

public class CvtCheckBoxMenuItem extends JCheckBoxMenuItem implements UserSelectableComponent {
	private List<ActionListener> _userActionListeners = new ArrayList();
	private Object _lock = new Object();
	/**
	 * Depth of running setSelectedCvt calls; zero means events are treated as coming from the
	 * user.
	 */
	private int _bySoftware = 0;
	
	public CvtCheckBoxMenuItem() {
		super();
	}

	public CvtCheckBoxMenuItem(Action a) {
		super(a);
	}

	public CvtCheckBoxMenuItem(Icon icon) {
		super(icon);
	}

	public CvtCheckBoxMenuItem(String text, boolean selected) {
		super(text, selected);
	}

	public CvtCheckBoxMenuItem(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

	public CvtCheckBoxMenuItem(String text, Icon icon) {
		super(text, icon);
	}

	public CvtCheckBoxMenuItem(String text) {
		super(text);
	}

	@Override
	public void setSelectedCvt(boolean b) {
		synchronized (_lock) {
			// The finally block brings the counter back down even when the selection change
			// throws.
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
		// Leaves _bySoftware as it is, unlike setSelectedCvt.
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
			_userActionListeners .add(l);
	}
	
	@Override
	@Deprecated
	protected void fireItemStateChanged(ItemEvent event) {
		super.fireItemStateChanged(event);
	}
		
	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// Regular listeners are notified first, whatever the counter value.
		super.fireActionPerformed(event);
		synchronized (_lock) {
			// While a setSelectedCvt call is running, the user listeners are skipped for this
			// event.
			if (_bySoftware == 0) {
				for (ActionListener l : _userActionListeners ) {
					l.actionPerformed(event);
				}
			}
		}
	}

}
