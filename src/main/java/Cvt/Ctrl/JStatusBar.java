package Cvt.Ctrl;

import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.Timer;

/**
 * Demo frame with a text pane and a status row holding a message area, user, date, lock-key
 * indicators and a clock. It makes itself visible from the constructor.
 */
public class JStatusBar extends JFrame {
	JTextField messageField;

	JTextField userField;

	JTextField dateLongField;

	JTextField capsLockField;

	JTextField numLockField;

	JTextField scrollLockField;

	JTextField timeField;

	/**
	 * These lock flags are static, so every instance shares them, while the fields they drive
	 * belong to each instance.
	 */
	static boolean capsBoolean = false;

	static boolean numBoolean = false;

	static boolean scrollBoolean = false;

	JTextPane jtextpane;

	public JStatusBar() {
		setTitle("Status Bar Demo");
		setBounds(100, 80, 600, 400);
		Container contentPane = this.getContentPane();
		Box statusBox = Box.createHorizontalBox();
		// 流程信息区
		messageField = new CvtJTextField(30);
		messageField.setBackground(Color.LIGHT_GRAY);

		// Operator Info...
		userField = new CvtJTextField(12);
		userField.setBackground(Color.LIGHT_GRAY);

		// Date area...
		dateLongField = new CvtJTextField(18);
		dateLongField.setText(showTodayDate());
		dateLongField.setBackground(Color.LIGHT_GRAY);

		capsLockField = new CvtJTextField(5);
		capsLockField.setBackground(Color.LIGHT_GRAY);
		capsLockField.setText("Caps");
		// Toolkit.getLockingKeyState throws UnsupportedOperationException on platforms that cannot
		// report a key. That would abort the constructor.
		capsBoolean = Toolkit.getDefaultToolkit().getLockingKeyState(
				KeyEvent.VK_CAPS_LOCK);
		updateCapsStatus();

		// numLockField is assigned and sets the status bar check area
		numLockField = new CvtJTextField(5);
		numLockField.setText("Num");
		numLockField.setBackground(Color.LIGHT_GRAY);
		numBoolean = Toolkit.getDefaultToolkit().getLockingKeyState(
				KeyEvent.VK_NUM_LOCK);
		updateNumStatus();
		// scrollLockField is assigned and sets the status bar check area
		scrollLockField = new CvtJTextField(5);
		scrollLockField.setText("Scroll");
		scrollLockField.setBackground(Color.LIGHT_GRAY);
		scrollBoolean = Toolkit.getDefaultToolkit().getLockingKeyState(
				KeyEvent.VK_SCROLL_LOCK);
		updateScrollStatus();

		// timeField is assigned and included in the status bar check area
		timeField = new CvtJTextField(5);
		timeField.setBackground(Color.LIGHT_GRAY);
		// the clock updates timeField every second
		showSysTime(timeField);

		jtextpane = new JTextPane();
		statusBox.add(messageField);
		statusBox.add(Box.createGlue());
		statusBox.add(userField);
		statusBox.add(dateLongField);
		statusBox.add(capsLockField);
		statusBox.add(numLockField);
		statusBox.add(scrollLockField);
		statusBox.add(timeField);
		statusBox.add(timeField);
		contentPane.add(jtextpane, BorderLayout.CENTER);
		contentPane.add(statusBox, BorderLayout.SOUTH);
		// capsLockField, numLockField, scrollLockField add try to find out whether uppercase lowercase, digital lock, scroll lock is aware of key operation
		jtextpane.addKeyListener(new KeyAdapter() {
			// Only key releases inside jtextpane refresh the indicators. A lock key toggled while
			// another component has focus is not shown until it is next released here.
			public void keyReleased(KeyEvent e) {
				// a capital lock state is detected
				if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK) {
					capsBoolean = Toolkit.getDefaultToolkit()
							.getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
					updateCapsStatus();
				}
				// Digital lock state is detected
				if (e.getKeyCode() == KeyEvent.VK_NUM_LOCK) {
					numBoolean = Toolkit.getDefaultToolkit()
							.getLockingKeyState(KeyEvent.VK_NUM_LOCK);
					updateNumStatus();
				}
				// scroll lock state is detected
				if (e.getKeyCode() == KeyEvent.VK_SCROLL_LOCK) {
					scrollBoolean = Toolkit.getDefaultToolkit()
							.getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
					updateScrollStatus();
				}
			}
		});

		// a double click on capsLockField toggles the caps indicator
		capsLockField.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// A double click flips only the indicator, not the keyboard's real lock state. The
				// next lock-key release in jtextpane reloads the flag from the toolkit.
				if (e.getClickCount() == 2) {
					if (capsBoolean) {
						capsBoolean = false;
					} else if (!capsBoolean) {
						capsBoolean = true;
					}
					updateCapsStatus();
				}
			}
		});
		// Closing this frame exits the whole JVM.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setVisible(true);
	}

	/**
	 * An indicator is enabled when its lock is on and disabled (greyed) when it is off. Its label
	 * text never changes.
	 */
	public void updateCapsStatus() {
		if (capsBoolean) {
			capsLockField.setEnabled(true);
		}
		if (capsBoolean == false) {
			capsLockField.setEnabled(false);
		}
	}

	public void updateNumStatus() {
		if (numBoolean) {
			numLockField.setEnabled(true);
		}
		if (numBoolean == false) {
			numLockField.setEnabled(false);
		}
	}

	public void updateScrollStatus() {
		if (scrollBoolean) {
			scrollLockField.setEnabled(true);
		}
		if (scrollBoolean == false) {
			scrollLockField.setEnabled(false);
		}
	}

	/**
	 * The doubled quote in the pattern writes a literal apostrophe before the two-digit year. The
	 * raw Date is also printed to standard output.
	 */
	public String showTodayDate() {
		Date date = new Date();
		System.out.println(date.toString());
		return new SimpleDateFormat("EEE, MMM d, ''yy").format(date)
				.toString();
	}

	public void showSysTime(final JTextField field) {
		// The formatting time may contain spaces, commas,'commas, brackets, letters, numbers, etc.
		final SimpleDateFormat timef = new SimpleDateFormat("HH:mm");
		// The Swing Timer fires on the event dispatch thread, so setText runs there. The field
		// stays empty until the first tick, one second in. Nothing here keeps or stops the timer.
		new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String str_time = timef
						.format(new Date(System.currentTimeMillis()));
				field.setText(str_time);
			}
		}).start();
	}

}
