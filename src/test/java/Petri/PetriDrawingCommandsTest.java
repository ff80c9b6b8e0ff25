/*
 * Tests that drive the Petri editor as a user would: places, transitions and arcs are made with
 * their tools, and each new node is taken as the last element of the current page. Property
 * commands run while `withBox` answers their box from a background thread that polls the open
 * windows every 100 ms. The first showing window of the requested box class is filled and
 * confirmed with OK on the event thread. Any option pane showing after it is recorded as a refusal
 * and closed, and the box is cancelled so the command can return. `button` and `combo` reach the
 * box's private Swing fields by reflection.
 */
package Petri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Box.BoxDialog;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;

import Petri.Doc.PNetManager;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolTrans;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A net drawn with the place, transition and arc tools, its marking and arc weight given in their
 * property boxes (OK on the proposed automatic names), then written for the simulator.
 */
public class PetriDrawingCommandsTest {

	/**
	 * Runs the command while its box is filled and closed with OK, as a user would; a message
	 * refusing the OK is recorded and closed, and the box then cancelled.
	 */
	static List<String> withBox(Class<? extends BoxDialog> box, Consumer<BoxDialog> fill, Runnable command) {
		// a Vector, since the poller adds to it while the caller reads it once the command returns
		List<String> refused = new Vector<String>();
		Thread t = new Thread(() -> {
			BoxDialog shown = null;
			while (true) {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing()) continue;
					// `shown` is set the first time the box is seen, so it is filled and confirmed
					// only once even though later polls still find it showing
					if (shown == null && box.isInstance(w)) {
						BoxDialog b = shown = (BoxDialog) w;
						// filling and clicking go through `invokeLater` so the Swing components
						// are touched on the event dispatch thread
						SwingUtilities.invokeLater(() -> { fill.accept(b); button(b, "_buttonOK").doClick(); });
					} else if (shown != null && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						// `String.valueOf` also covers messages that are components or other
						// objects rather than text
						refused.add(String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage()));
						BoxDialog b = shown;
						// the message is disposed and the box cancelled, otherwise the refused box
						// would stay open and the command would not end
						SwingUtilities.invokeLater(() -> { w.dispose(); button(b, "_buttonCANCEL").doClick(); });
					}
				}
				// an interrupt during the sleep ends the loop; one that arrives between sleeps
				// makes the next sleep throw at once
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		// a daemon thread, so a poller left running cannot keep the JVM alive
		t.setDaemon(true);
		t.start();
		// the command runs on the calling thread while the poller answers its box
		command.run();
		// an empty list, printed as "[]", means OK was accepted with no message
		t.interrupt();
		return refused;
	}

	static JButton button(BoxDialog box, String name) {
		try {
			// the OK and CANCEL buttons are looked up on `BoxDialog` itself because
			// `getDeclaredField` only sees fields declared by that exact class
			java.lang.reflect.Field f = BoxDialog.class.getDeclaredField(name);
			f.setAccessible(true);
			return (JButton) f.get(box);
		} catch (Exception e) {
			// reflection failures are rethrown unchecked so the lambdas that call this need no
			// `throws` clause
			throw new IllegalStateException(e);
		}
	}

	static void combo(BoxDialog box, String field, String value) {
		try {
			// unlike `button`, the field is searched on the concrete box class, so it must be
			// declared there (`_jets` on the place box, `_weight` on the link box)
			java.lang.reflect.Field f = box.getClass().getDeclaredField(field);
			f.setAccessible(true);
			((JComboBox<?>) f.get(box)).setSelectedItem(value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void drawnNetWrittenForTheSimulator() throws Exception {
		PAppl appl = (PAppl) JobsAppls.get(PAppl.class);
		// the modes are created only if no earlier test has done it for this shared application
		if (appl.getCurrentMode() == null)
			appl.createModes();
		Document doc = JobsAppls.newDocument(PAppl.class);
		PToolPlace tool = new PToolPlace();
		tool.setCoord(50, 50);
		tool.create(doc);
		// the node just created by the tool is the last element of the current page
		PToolPlace p1 = (PToolPlace) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
		PToolTrans trans = new PToolTrans();
		trans.setCoord(150, 50);
		trans.create(doc);
		PToolTrans t1 = (PToolTrans) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
		// the same place tool is reused at a new coordinate for the second place
		tool.setCoord(250, 50);
		tool.create(doc);
		PToolPlace p2 = (PToolPlace) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
		PToolLink arc = new PToolLink();
		arc.setConnect(p1, t1);
		arc.create(doc);
		arc.setConnect(t1, p2);
		arc.create(doc);
		// both arcs come from one reused link tool, so the input arc is found by its source being
		// `p1`
		PToolLink in = null;
		for (Object g : doc.getCurrentPage())
			if (g instanceof PToolLink && ((PToolLink) g).getSource() == p1) in = (PToolLink) g;
		final PToolLink a1 = in;

		// "3" tokens are picked in the place box, and no message may refuse the OK
		assertEquals("[]", withBox(PBoxPropPlace.class, b -> combo(b, "_jets", "3"), () -> new PCmdPropertyPlace(doc, p1).firstdo()).toString());
		withBox(PBoxPropLink.class, b -> combo(b, "_weight", "2"), () -> new PCmdPropertyLink(doc, a1).firstdo());
		// the marking chosen in the box is stored as `Init`, and the name proposed by the box is
		// kept as `Pl1`
		assertEquals(3, ((CvtNumber) doc.getMediator().getLogical(p1).getProperty("Init")).Long());
		assertEquals("Pl1", doc.getMediator().getLogical(p1).getProperty("Name"));

		StringWriter out = new StringWriter();
		((PNetManager) doc.getLogicalManager()).printToMoca(out, 1);
		String net = out.toString();
		// the written net must hold the line of `Tr1` with the arc weight given in the link box,
		// and the initial marking with the 3 tokens
		assertTrue(net, net.contains("  TR: Tr1 AM 1 2 AV 2 1\n"));
		assertTrue(net, net.contains("*MARQUAGE INITIAL DES PLACES\n 1 3 2 0\n"));
	}

	@Test
	public void namedPlaceOfTheExampleKeepsItsNameOnOk() throws Exception {
		JobsAppls.messages();
		PAppl appl = (PAppl) JobsAppls.started(PAppl.class);
		// the example file is opened through the started application, which then holds it as its
		// document
		assertTrue(appl.selectedOpen(new File("examples/Petri.jpn"), "", true));
		Document doc = appl.getDocument();
		PToolPlace ok = (PToolPlace) doc.getMediator().getGraph(doc.getLogicalManager().findByName(DataTypes.PLACES, "Ok"));
		// the box is closed with OK without touching any field, so the existing name must survive
		// rather than be replaced by an automatic one
		withBox(PBoxPropPlace.class, b -> {}, () -> new PCmdPropertyPlace(doc, ok).firstdo());
		assertEquals("Ok", doc.getMediator().getLogical(ok).getProperty("Name"));
	}

	@Test
	public void placeBoxUndoneOnceThenThePlaceItself() throws Exception {
		PAppl appl = (PAppl) JobsAppls.get(PAppl.class);
		if (appl.getCurrentMode() == null)
			appl.createModes();
		Document doc = JobsAppls.newDocument(PAppl.class);
		PToolPlace tool = new PToolPlace();
		tool.setCoord(50, 50);
		tool.create(doc);
		PToolPlace p1 = (PToolPlace) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
		// `setProperties` opens the same place box as the property command
		withBox(PBoxPropPlace.class, b -> combo(b, "_jets", "3"), p1::setProperties);
		// the first undo reverts only the box's change, with `Init` back to 0; the second removes
		// the place the tool created
		doc.selectedUndo();
		assertEquals(0, ((CvtNumber) doc.getMediator().getLogical(p1).getProperty("Init")).Long());
		doc.selectedUndo();
		assertEquals(0, doc.getCurrentPage().size());
	}

	@Test
	public void transitionBodyDrawn() throws Exception {
		PAppl appl = (PAppl) JobsAppls.get(PAppl.class);
		if (appl.getCurrentMode() == null)
			appl.createModes();
		Document doc = JobsAppls.newDocument(PAppl.class);
		PToolTrans tool = new PToolTrans();
		tool.setCoord(20, 20);
		tool.create(doc);
		PToolTrans t1 = (PToolTrans) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
		// a transparent ARGB image, so any painted pixel has a non-zero alpha
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		t1.doDraw(g, false, false);
		g.dispose();
		// the point 4 right of and 7 below the transition's coordinate must be painted; the
		// message shows the pixel in hex
		int inside = img.getRGB((int) t1.getCoord().getX() + 4, (int) t1.getCoord().getY() + 7);
		assertTrue(Integer.toHexString(inside), (inside >>> 24) != 0);
	}
}
