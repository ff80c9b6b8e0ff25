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
	private static final Set<Class<?>> __started = new HashSet<Class<?>>();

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

	/**
	 * The application set up further, as create() and initAppl() do before the expiry check: its
	 * ini read (with the language), modes, view and scroller, actions, curves, tabs, tree and
	 * layout; then a first document, as File/New opens it. Its actions run through click.
	 */
	public static synchronized Appl started(Class<? extends Appl> program) {
		Appl appl = get(program);
		if (__started.add(program)) {
			appl.m_PropertiesPath = Cvt.Util.File.GrifDirectories.getModuleHomeForUser(appl.getID()) + java.io.File.separator + appl.getID() + ".ini";
			appl.m_Prop = new ApplProperties();
			appl.readProperties();
			appl.createModes();
			appl.m_scroller = appl.createView(appl.m_View);
			appl.createActions();
			appl.createCourbes();
			appl.createTabbedData();
			appl._tabbedData.readProperties();
			appl.createArbo();
			appl.setupView();
			// the tool bar and state bar that initAppl makes after the check, which the modes of
			// Petri-based programs report to
			appl.addToolBar();
			appl.makeStateBar();
			appl.onFileNew("");
		}
		Appl.setAppl(appl);
		return appl;
	}

	/** Runs the action that bin/<ID>.xml names, as a click on its menu item does. */
	public static void click(Appl appl, String action) {
		javax.swing.Action a = (javax.swing.Action) appl.getAction(action);
		if (a == null || !a.isEnabled())
			throw new IllegalStateException((a == null ? "no action " : "disabled action ") + action);
		a.actionPerformed(new java.awt.event.ActionEvent(appl, java.awt.event.ActionEvent.ACTION_PERFORMED, action));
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
					if (c != null && c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane) {
						if (seen.add(w))
							texts.add(String.valueOf(((JOptionPane) c.getComponent(0)).getMessage()));
						// again while it shows: a dispose that comes before its modal loop starts is lost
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
