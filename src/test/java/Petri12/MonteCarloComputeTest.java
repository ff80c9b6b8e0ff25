/*
 * Builds a loop net Ok -> Tr1 -> Ko -> Tr2 -> Ok through the application's creation commands, runs
 * a computation action on it and checks what the result box or the written files show. `net`
 * prepares the document and its options, and every test but the last reads its results through
 * `click`. `click` starts a watcher thread that polls the open windows every 100 ms and answers
 * each dialog the action opens. It passes each result box to the caller's reader function and
 * collects what that returns. `components` walks a window's Swing tree to find the tables, labels
 * or text areas that the readers inspect.
 */
package Petri12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Appl;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Moca.Computation.Ihm.MocaResultBoxForVars;
import Moca.ResMoca;

import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Data/Compute of a net Ok -> Ko -> Ok run by the Monte Carlo executable's stand-in
 * (Tools/Moca13/Moca13.sh, the engine path's default), its results read back into the result box;
 * and the net's files for several computers.
 */
public class MonteCarloComputeTest {

	/** a new net Ok -> Tr1 -> Ko -> Tr2 -> Ok, one token in Ok, the two delays given, 1000 histories */
	private static Appl net(String delay1, String delay2) throws Exception {
		System.setProperty("modulePath", "bin");
		Appl appl = JobsAppls.get(QAppl.class);
		// File/New goes through click too, so any question box it opens is answered with its first
		// choice; it needs neither a folder nor a reader.
		click(appl, "new", null, null);
		Document doc = appl.getDocument();
		// Places and transitions alternate along y = 40 at x = 40, 120, 200 and 280, so the four
		// nodes never overlap.
		ToolNode ok = node(doc, new QToolPlace(), 40), t1 = node(doc, new QToolTrans(), 120), ko = node(doc, new QToolPlace(), 200),
			t2 = node(doc, new QToolTrans(), 280);
		// Each pair is source then target; the four links close the loop, so the single token can
		// cycle Ok -> Ko -> Ok for the whole history.
		for (ToolNode[] l : new ToolNode[][] { { ok, t1 }, { t1, ko }, { ko, t2 }, { t2, ok } }) {
			QToolLink link = new QToolLink();
			link.setConnect(l[0], l[1]);
			new CmdCreateLink(doc, link).firstdo();
		}
		doc.getMediator().getLogical(ok).setProperty("Name", "Ok");
		// Only Ok gets an initial token; Ko keeps the default marking the place was created with.
		doc.getMediator().getLogical(ok).setProperty("Init", new CvtLong(1));
		doc.getMediator().getLogical(ko).setProperty("Name", "Ko");
		// Both delays go through the "Delay12" law manager; a text it cannot parse throws out of
		// net and fails the calling test.
		doc.getMediator().getLogical(t1).setProperty("Delay", LawManager.getManager("Delay12").parseLaw(delay1));
		doc.getMediator().getLogical(t2).setProperty("Delay", LawManager.getManager("Delay12").parseLaw(delay2));
		doc.getDocOptions().setProperty("Moca", "NbrHistory", 1000L);
		return appl;
	}

	/**
	 * Places the tool at (x, 40) and creates it through the command's firstdo, then returns the
	 * same tool so that it can be linked. NetSimulationTest imports this helper too.
	 */
	static ToolNode node(Document doc, ToolNode tool, double x) {
		tool.setCoord(x, 40);
		new CmdCreateNode(doc, tool).firstdo();
		return tool;
	}

	/**
	 * Clicks the action while the boxes are answered as a user would: a question with its first
	 * choice, a file chooser with the folder, a message closed; a result box read, then closed.
	 */
	private static <T> List<T> click(Appl appl, String action, File folder, Function<Window, T> shown) throws Exception {
		// A Vector, because the reader results are added on the event thread while the test thread
		// reads the list after the action returns.
		List<T> read = new Vector<T>();
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					// Skips hidden windows, non-dialogs and dialogs whose root pane is already
					// gone.
					if (!w.isShowing() || !(w instanceof JDialog) || ((JDialog) w).getRootPane() == null) continue; // a box being disposed
					Container c = ((JDialog) w).getContentPane();
					List<Component> chooser = new Vector<Component>();
					components(w, JFileChooser.class, chooser);
					try {
						// A result box is first read on the event thread. Since it holds no
						// chooser or option pane, the same pass then reaches the dispose branch,
						// so each box is read once and the tests can expect a single result.
						if (w instanceof MocaResultBoxForVars) SwingUtilities.invokeAndWait(() -> read.add(shown.apply(w)));
						// A file chooser receives the folder and is approved; for the
						// many-computers action this is where the files are written.
						if (!chooser.isEmpty()) SwingUtilities.invokeAndWait(() -> {
							((JFileChooser) chooser.get(0)).setSelectedFile(folder);
							((JFileChooser) chooser.get(0)).approveSelection();
						});
						else if (c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane && ((JOptionPane) c.getComponent(0)).getOptions() != null)
							SwingUtilities.invokeAndWait(() -> ((JOptionPane) c.getComponent(0)).setValue(((JOptionPane) c.getComponent(0)).getOptions()[0]));
						else if (w instanceof MocaResultBoxForVars || (c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane))
							SwingUtilities.invokeAndWait(w::dispose);
					} catch (Exception e) {
						// An exception from the event thread is rethrown unchecked, which ends the
						// watcher thread.
						throw new IllegalStateException(e);
					}
				}
				// Interrupting the watcher while it sleeps ends the loop; an interrupt during
				// invokeAndWait lands in the catch above instead.
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		// A daemon thread, so a watcher still polling never keeps the JVM alive.
		t.setDaemon(true);
		t.start();
		JobsAppls.started(QAppl.class);
		// The action runs on the test thread and returns only after its modal boxes have been
		// answered by the watcher; the watcher is interrupted right after.
		JobsAppls.click(appl, action);
		t.interrupt();
		return read;
	}

	/**
	 * Depth-first from the window itself, so found lists every component of the type in tree
	 * order.
	 */
	private static void components(Component c, Class<?> type, List<Component> found) {
		if (type.isInstance(c)) found.add(c);
		if (c instanceof Container) for (Component d : ((Container) c).getComponents()) components(d, type, found);
	}

	@Test
	public void meanMarkingOfTheTwoPlaceNet() throws Exception {
		// the mean marking of Ko in the places' table
		List<Double> ko = click(net("exp 1e-3", "exp 0.1"), "out_rpc", null, box -> {
			List<Component> tables = new Vector<Component>();
			components(box, JTable.class, tables);
			for (Component c : tables) {
				TableModel table = ((JTable) c).getModel();
				for (int row = 0; row < table.getRowCount(); row++)
					for (int col = 0; col < table.getColumnCount(); col++)
						if ("Ko".equals(String.valueOf(table.getValueAt(row, 0))) && table.getColumnName(col).equals(ResMoca.getString("DLG_PLACE_SOJOURN_TOKENS")))
							return ((Number) table.getValueAt(row, col)).doubleValue();
			}
			// NaN when no table has a Ko row with the sojourn-tokens column; the delta check below
			// then fails.
			return Double.NaN;
		});
		// 1e-3 / (1e-3 + 0.1) over 10000 h, 1000 histories
		assertEquals(1, ko.size());
		// 1e-3 / (1e-3 + 0.1) = 0.0099 to four places, with a tolerance of 5 %, that is 0.000495.
		assertEquals(0.0099, ko.get(0), 0.0099 * 0.05);
	}

	@Test
	public void triesGiveTheMeanMarkingAndItsSpreadOverTheTries() throws Exception {
		// 5 tries of 1000 histories: Ko's mean marking and its standard deviation over the 5 tries' means
		Appl appl = net("exp 1e-3", "exp 0.1");
		appl.getDocument().getDocOptions().setProperty("Moca", "ActivateTries", true);
		appl.getDocument().getDocOptions().setProperty("Moca", "NbrTries", 5L);
		List<Object[]> shown = click(appl, "out_rpc", null, box -> {
			List<Component> found = new Vector<Component>();
			components(box, JLabel.class, found);
			// Slot 0 holds all label texts joined, slots 1 and 2 hold Ko's mean marking and the
			// cell just right of it.
			Object[] ko = { found.stream().map(c -> ((JLabel) c).getText()).reduce("", String::concat), null, null };
			found.clear();
			components(box, JTable.class, found);
			for (Component c : found) {
				TableModel table = ((JTable) c).getModel();
				for (int row = 0; row < table.getRowCount(); row++)
					for (int col = 0; col < table.getColumnCount(); col++)
						if ("Ko".equals(String.valueOf(table.getValueAt(row, 0))) && table.getColumnName(col).equals(ResMoca.getString("DLG_PLACE_SOJOURN_TOKENS"))) {
							ko[1] = table.getValueAt(row, col);
							// The spread sits in the column right after the mean; if several rows
							// matched, the last one would win.
							ko[2] = table.getValueAt(row, col + 1);
						}
			}
			return ko;
		});
		String info = (String) shown.get(0)[0];
		assertTrue(info, info.contains("Tries done: 5<br>") && !info.contains("Number of tries"));
		assertEquals(0.0099, (Double) shown.get(0)[1], 0.0099 * 0.05);
		// the spread of a mean of 1000 histories, not of one history (about 0.0045)
		double sd = (Double) shown.get(0)[2];
		// Must be positive and under 0.000495, the same 5 % band as the mean.
		assertTrue(String.valueOf(sd), sd > 0 && sd < 0.0099 * 0.05);
	}

	@Test
	public void resultBoxNamesTheNetItsSeedsAndDuration() throws Exception {
		List<String> info = click(net("exp 1e-3", "exp 0.1"), "out_rpc", null, box -> {
			List<Component> labels = new Vector<Component>();
			components(box, JLabel.class, labels);
			return labels.stream().map(c -> ((JLabel) c).getText()).reduce("", String::concat);
		});
		// The header labels are joined with no separator, so each checked fragment carries its own
		// <br>.
		assertTrue(info.get(0), info.get(0).contains("Model: PetriNet<br>Histories done: 1000<br>First seed:  12345681<br>"));
		assertTrue(info.get(0), info.get(0).contains("Duration of a history: 10000<br>"));
	}

	@Test
	public void variablesDefinedFromEachOther() throws Exception {
		// d1 = Ko's marking, each next one reads the one before three times (as the flows of Petro's export do)
		Appl appl = net("exp 1e-3", "exp 0.1");
		Document doc = appl.getDocument();
		QLogVar d = new QLogVar("d0", 0.0);
		d.setProperty("Define", new FormatLogicals("#2"));
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, d).firstdo();
		for (int i = 1; i <= 30; i++) {
			QLogVar next = new QLogVar("d" + i, 0.0);
			// $1$ is bound to the previous variable through the list, so d1 to d30 form a chain of
			// 30 definitions ending at d0.
			next.setProperty("Define", new FormatLogicals("ite($1$ > 0, $1$, $1$)", new Vector<Object>(List.of(d))));
			new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, next).firstdo();
			d = next;
		}
		// Only d30 is observed, so the result box can name d30 only if the whole chain was defined
		// in order.
		d.setProperty("TS5", CvtBool.True);
		d.setProperty("Observed", CvtBool.True);
		List<String> shown = click(appl, "out_rpc", null, box -> {
			List<Component> labels = new Vector<Component>();
			components(box, JLabel.class, labels);
			return labels.stream().map(c -> ((JLabel) c).getText()).reduce("", String::concat);
		});
		assertTrue(shown.get(0), shown.get(0).contains("Name = d30"));
	}

	@Test
	public void firstFailureDateUnderEachAddedLaw() throws Exception {
		// the law of Ok -> Ko and the mean of its first firing date (ES type 6 of Ko's marking); expw: 50 + 1 / 1e-2;
		// empir: linear between 10, 20, 60; webtr: the life left at the age 50 of a Weibull of mean 100 and shape 2
		String[][] laws = { { "erlg 100, 3", "100" }, { "expw 1e-2, 50", "150" }, { "erlgg 2, 0.1, 0.02", "60" }, { "empir 10, 20, 60", "27.5" },
			{ "spec 3, 10, 20, 60", "30" }, { "webtr 100, 2, 50", "64.606" }, { "ipa 100", "100" }, { "ifa 100, 30", "30" } };
		for (String[] law : laws) {
			// Each law gets a fresh net, with Tr1 taking the law and Tr2 keeping exp 0.1; the
			// histories are raised to 2000 for a tighter mean.
			Appl appl = net(law[0], "exp 0.1");
			Document doc = appl.getDocument();
			doc.getDocOptions().setProperty("Moca", "NbrHistory", 2000L);
			QLogVar ko = new QLogVar("ko", 0.0);
			ko.setProperty("Define", new FormatLogicals("#2"));
			// TS6 asks for the ES type 6 that the reader below looks for.
			ko.setProperty("TS6", CvtBool.True);
			ko.setProperty("Observed", CvtBool.True);
			new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, ko).firstdo();
			// the ES line of the results' text: time, type, mean, SD, histories
			List<String[]> es = click(appl, "out_rpc", null, box -> {
				List<Component> texts = new Vector<Component>();
				components(box, JTextComponent.class, texts);
				for (Component c : texts)
					for (String line : ((JTextComponent) c).getText().split("\n"))
						if (line.startsWith("\t10000\t6\t")) return line.trim().split("\t");
				return null;
			});
			// The tolerance is three standard errors, for example an SD of 100 gives 3 * 100 /
			// sqrt(2000) ≈ 6.7. The added 1e-9 lets a law with a zero SD pass when its mean is
			// exact.
			assertEquals(law[0], Double.parseDouble(law[1]), Double.parseDouble(es.get(0)[2]), 3 * Double.parseDouble(es.get(0)[3]) / Math.sqrt(2000) + 1e-9);
		}
	}

	@Test
	public void errorInTheDataShownFromTheErrorFile() throws Exception {
		// two instantaneous transitions fire each other for ever
		List<String> shown = click(net("drc 0", "drc 0"), "out_rpc", null, box -> {
			List<Component> texts = new Vector<Component>();
			components(box, JTextComponent.class, texts);
			return texts.stream().map(c -> ((JTextComponent) c).getText()).reduce("", String::concat);
		});
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).contains("Error : loop: more than 1000 firings at the time 0"));
	}

	@Test
	public void filesForTwoComputersShareTheHistories() throws Exception {
		File folder = Files.createTempDirectory("multipc").toFile();
		// No reader, since this action only writes files into the folder the chooser is given.
		click(net("exp 1e-3", "exp 0.1"), "computationManyComputers", folder, null);
		for (int pc = 1; pc <= 2; pc++) {
			Properties ini = new Properties();
			ini.load(new FileReader(new File(folder, "ComputationPC" + pc + ".ini")));
			// The 1000 histories are split evenly, 500 for each computer; the bank names are Lot0
			// for PC1 and Lot1 for PC2.
			assertEquals("500", ini.getProperty("Moca$NbrHistory"));
			assertEquals("Lot" + (pc - 1), ini.getProperty("Moca$BankName"));
			assertTrue(new File(folder, "ComputationPC" + pc + ".mk13").isFile());
		}
	}
}
