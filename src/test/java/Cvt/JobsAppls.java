package Cvt;

import java.awt.Container;
import java.awt.Window;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test fixture: a program's application with its resources, options, document class, view,
 * compute manager and database set up as create() sets them, without the splash, the licence and
 * the window; documents come from createDocument as File/New makes them.
 */
public class JobsAppls {
	private static final Map<Class<?>, Appl> __appls = new HashMap<Class<?>, Appl>();

	/** The application of the program, made once; it becomes the current application. */
	public static synchronized Appl get(Class<? extends Appl> program) {
		Appl appl = __appls.get(program);
		if (appl == null) {
			try {
				appl = program.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			Appl.setAppl(appl);
			appl.defineRessources();
			appl.defineManager();
			appl.initAttributes();
			appl.createOptionsTools();
			appl.setCurrentDocs(new CurrentDocs(appl, 10));
			appl.addApplView();
			appl.createComputeManager();
			appl.createBDD();
			__appls.put(program, appl);
		}
		Appl.setAppl(appl);
		return appl;
	}

	/** A new document of the program, as File/New makes it. */
	public static Document newDocument(Class<? extends Appl> program) {
		return get(program).createDocument();
	}

	/** The texts of the messages the program shows from now on, each closed as a user would. */
	public static List<String> messages() {
		final List<String> texts = new Vector<String>();
		final Set<Window> seen = new HashSet<Window>();
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					Container c = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane() : null;
					if (c != null && c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane && seen.add(w)) {
						texts.add(String.valueOf(((JOptionPane) c.getComponent(0)).getMessage()));
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		return texts;
	}
}
