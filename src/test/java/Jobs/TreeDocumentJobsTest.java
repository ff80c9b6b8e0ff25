package Jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Bool.Cmd.CmdComputeAlbizia;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Appl;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriterForDoc;

import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;
import Tree.Doc.TDoc;
import Tree.Import.TXMLKB3ConnectHandler;
import Tree.Import.TXMLKB3CreateHandler;
import Tree.TAppl;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

import org.junit.Test;

/**
 * A fault tree (an OR gate over one event) made by the creation commands, written to XML as a
 * save writes it and opened again as File/Open reads it.
 */
public class TreeDocumentJobsTest {

	static Document tree() {
		Document doc = JobsAppls.newDocument(TAppl.class);
		ToolEvent ev = new ToolEvent();
		ev.setCoord(40, 130);
		doc.addCommandUndo(firstdo(new CmdCreateNode(doc, ev)));
		ToolGate gate = new ToolGate(0);
		gate.setCoord(40, 30);
		doc.addCommandUndo(firstdo(new CmdCreateNode(doc, gate)));
		ToolTLink link = new ToolTLink();
		link.setConnect(ev, gate);
		doc.addCommandUndo(firstdo(new CmdCreateLink(doc, link)));
		return doc;
	}

	static <C extends Cvt.Cmd.Command> C firstdo(C cmd) {
		cmd.firstdo();
		return cmd;
	}

	/** The pages, elements and their connections as the document writes them. */
	static String elementsXML(Document doc) throws Exception {
		StringWriter w = new StringWriter();
		IndentWriterForDoc iw = new IndentWriterForDoc(w, "\t", doc);
		doc.makeGrfsMap();
		doc.makePagesMap();
		doc.getLogicalManager().reaffectCreateIdx();
		doc.writeExternalXML(iw);
		iw.close();
		String xml = w.toString();
		return xml.substring(xml.indexOf("<pages-manager>"), xml.indexOf("<bank>"));
	}

	static File write(String text, String suffix) throws Exception {
		File f = File.createTempFile("jobs", suffix);
		f.deleteOnExit();
		try (Writer w = new FileWriter(f)) {
			w.write(text);
		}
		return f;
	}

	/** Data/Compute with its results saved to the bank: Or1 over Evt1 (exponential 0.001) at 8760 h. */
	@Test
	public void computeCommandSavesItsResults() throws Exception {
		Document doc = tree();
		List<String> messages = JobsAppls.messages();
		new CmdComputeAlbizia(doc, true).firstdo();
		assertEquals("[]", messages.toString());
		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		BDDCAResult r = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), "Or1"));
		assertEquals(1 - Math.exp(-8.76), ((CAPointTimeValue) r.get(0)).getValue(), 1e-12);
	}

	@Test
	public void xmlRoundTrip() throws Exception {
		Document doc = tree();
		StringWriter w = new StringWriter();
		IndentWriterForDoc iw = new IndentWriterForDoc(w, "\t", doc);
		String written = elementsXML(doc);
		doc.writeExternalXML(iw);
		iw.close();
		assertTrue(written.contains("name=\"Evt1\"") && written.contains("name=\"Or1\""));

		Document read = JobsAppls.get(TAppl.class).readXMLDoc(write(w.toString(), ".jtr"), false);
		// a logical read without an order attribute takes its creation index as its order
		assertEquals(written, elementsXML(read).replaceAll(" order=\"\\d+\"", ""));
	}

	/** A text attribute whose name and value hold quotes, an ampersand and a less-than sign is saved and opened again. */
	@Test
	public void attributeTextRoundTrip() throws Exception {
		Document doc = tree();
		Cvt.Att.Attribut att = new Cvt.Att.Attribut(0, "say \"hi\" & <go>", Cvt.Att.Attribut.STRING, null);
		doc.getAttributs().addAttribut(att);
		logical(doc, "Evt1").getAttValues().addAttributValue(new Cvt.Att.AttValue(doc, att.getId(), "a \"b\" & <c>"));
		StringWriter w = new StringWriter();
		IndentWriterForDoc iw = new IndentWriterForDoc(w, "\t", doc);
		elementsXML(doc);
		doc.writeExternalXML(iw);
		iw.close();

		Document read = JobsAppls.get(TAppl.class).readXMLDoc(write(w.toString(), ".jtr"), false);
		Cvt.Att.Attribut readAtt = read.getAttributs().getAttribut(att.getId());
		assertEquals("say \"hi\" & <go>", readAtt.getName());
		assertEquals("a \"b\" & <c>", logical(read, "Evt1").getAttValues().getValue(readAtt).getValue());
	}

	static Cvt.Logical.Logical logical(Document doc, String name) {
		for (java.util.Iterator<?> i = doc.getLogicalManager().iterator(DataTypes.LOGICALS); i.hasNext();) {
			Cvt.Logical.Logical l = (Cvt.Logical.Logical) i.next();
			if (name.equals(l.getExport()))
				return l;
		}
		return null;
	}

	/** Graphics of the page and logicals of the document, without writing them (writing as a save does clears the history). */
	static String state(Document doc) {
		int logicals = 0;
		for (java.util.Iterator<?> i = doc.getLogicalManager().iterator(DataTypes.LOGICALS); i.hasNext(); i.next())
			logicals++;
		return doc.getCurrentPage().size() + " graphics, " + logicals + " logicals";
	}

	/** A file of a format older than 7 (its base DTD): the importance factors take the confidence range position of the probabilities. */
	@Test
	public void olderFileKeepsConfidenceRangePosition() throws Exception {
		Document doc = tree();
		doc.getResultBank().getDefaultCaseAnalysis("arnica").getParams().setProperty("Aralia", "ConfRangePosition", 2L);
		StringWriter w = new StringWriter();
		IndentWriterForDoc iw = new IndentWriterForDoc(w, "\t", doc);
		doc.makeGrfsMap();
		doc.makePagesMap();
		doc.writeExternalXML(iw);
		iw.close();
		Document read = JobsAppls.get(TAppl.class).readXMLDoc(write(w.toString().replaceFirst("baseid=\"\\d+\"", "baseid=\"6\""), ".jtr"), false);
		assertEquals(2L, read.getResultBank().getDefaultCaseAnalysis("arnica").getParams().getProperty("Aralia", "ConfRangePositionIF"));
	}

	/** A case analysis made after a file is opened takes an id of its own, not the largest id of the file's cases. */
	@Test
	public void caseMadeAfterOpenTakesANewId() throws Exception {
		Document doc = tree();
		StringWriter w = new StringWriter();
		IndentWriterForDoc iw = new IndentWriterForDoc(w, "\t", doc);
		elementsXML(doc);
		doc.writeExternalXML(iw);
		iw.close();
		// the last case of the file holds its largest id, from a session that had made more cases
		long caid = doc.getResultBank().getDefaultCaseAnalysis().getCAID() + 1000;
		Document read = JobsAppls.get(TAppl.class).readXMLDoc(write(w.toString().replaceFirst("(?s)caid=\"\\d+\"(?!.*caid=)", "caid=\"" + caid + "\""), ".jtr"), false);
		assertEquals(caid, (long) read.getResultBank().getDefaultCaseAnalysis("moca").getCAID());
		CaseAnalysis made = read.getAppl().getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("made");
		assertTrue(made.getCAID() > caid);
	}

	/** A batch computes a clone of a bank case: the gate added since connects in the clone, not in the bank case. */
	@Test
	public void cloneComputedByABatchLeavesTheBankCase() throws Exception {
		Document doc = tree();
		JobsAppls.messages();
		new CmdComputeAlbizia(doc, true).firstdo();
		CaseAnalysis kept = doc.getResultBank().getDefaultCaseAnalysis(), cas = kept.clone();
		ToolGate or1 = null, top = gate(doc, 140, 30);
		for (Cvt.Graphic.ToolGraph g : doc.getCurrentPage())
			if (g instanceof ToolGate && or1 == null)
				or1 = (ToolGate) g;
		link(doc, or1, top);
		doc.getAppl().getComputeManager().compute(cas, doc.getLogicalManager(), null);
		String name = ((Bool.Doc.DagVariable) doc.getMediator().getLogical(top)).getVariableName();
		assertTrue(cas.getLogical(11, name) != null);
		assertNull(kept.getLogical(11, name));
	}

	@Test
	public void undoAfterRedo() throws Exception {
		Document doc = tree();
		assertEquals("3 graphics, 3 logicals", state(doc));
		doc.selectedUndo();
		assertEquals("2 graphics, 2 logicals", state(doc));
		doc.selectedRedo();
		assertEquals("3 graphics, 3 logicals", state(doc));
		doc.selectedUndo();
		assertEquals("2 graphics, 2 logicals", state(doc));
		assertTrue(doc.isCommandRedoPossible());
		// the XML writer renumbers the elements and so clears the history, as a save does
		elementsXML(doc);
		assertFalse(doc.isCommandUndoPossible());
	}

	@Test
	public void fileOfAnotherKindIsNotOpened() throws Exception {
		Appl appl = JobsAppls.get(TAppl.class);
		assertNull(appl.readXMLDoc(write("law a exponential 0.001;\n", ".jtr"), false));
		// a Tree document of a newer format than this program reads
		String newer = "<?xml version=\"1.0\"?>\n<!DOCTYPE JaGrif-Tree SYSTEM \"file:/Dtd/TDoc.dtd\">\n"
				+ "<JaGrif-Tree><dtd-version id=\"999999\" baseid=\"10\" appl=\"6.0.0\"/></JaGrif-Tree>";
		assertNull(appl.readXMLDoc(write(newer, ".jtr"), false));
	}

	@Test
	public void emptyNameIsRefused() throws Exception {
		Cvt.Logical.DataManager mng = tree().getLogicalManager();
		assertTrue(mng.verifyName(DataTypes.EVENTS, "Evt2"));
		assertFalse(mng.verifyName(DataTypes.EVENTS, ""));
		assertFalse(mng.verifyName(DataTypes.CSTS, ""));
		assertFalse(mng.verifyName(DataTypes.EVENTS, "true"));
	}

	/** Tools/Pages/Administrator: pages moved in its box take their new order, undone and redone. */
	@Test
	public void pagesMovedInTheAdministrator() throws Exception {
		Document doc = tree();
		doc.selectedPageNew(true);
		doc.selectedPageNew(true);
		java.util.ArrayList<Cvt.Graphic.Page> moved = new java.util.ArrayList<>(doc.getPages());
		java.util.Collections.swap(moved, 0, 2);
		Cvt.Cmd.CmdPageAdministrator cmd = new Cvt.Cmd.CmdPageAdministrator(doc);
		cmd.forceNewPagesList(moved);
		cmd.firstdo();
		assertEquals(0, doc.getPages().get(0).size());
		assertEquals(3, doc.getPages().get(2).size());
		cmd.undo();
		assertEquals(3, doc.getPages().get(0).size());
		cmd.redo();
		assertEquals(0, doc.getPages().get(0).size());
	}

	/** Grouping by the import's cut depth, typed as 0: the top Or1 is grouped once, with its report beside the group. */
	@Test(timeout = 60000)
	public void groupedAtDepthZero() throws Exception {
		JobsAppls.messages();
		JobsAppls.started(TAppl.class);
		Document doc = tree();
		new Tree.Cmd.TCmdGroupDoc(doc, 0).firstdo();
		String page = "";
		for (Cvt.Graphic.ToolGraph g : doc.getCurrentPage())
			page += g.getClass().getSimpleName() + " ";
		assertEquals("TReportGate ToolGroup ToolGlueSubTree ", page);
	}

	/** File/New from template offers only the program's own templates of the shared built-in folder. */
	@Test
	public void templatesOfTheProgramOnly() throws Exception {
		List<Document> docs = Cvt.Util.File.GrifDirectories.getDocs(new File("bin/Templates"), JobsAppls.get(TAppl.class));
		assertEquals(1, docs.size());
		assertEquals("Basic.jtr", docs.get(0).getFile().getName());
	}

	/** Data/Report: a description with accents reads back as written. */
	@Test
	public void reportKeepsAccents() throws Exception {
		Document doc = tree();
		Cvt.Graphic.ToolGraph ev = doc.getCurrentPage().graphAt(0);
		for (int i = 0; !(ev instanceof ToolEvent); i++)
			ev = doc.getCurrentPage().graphAt(i);
		doc.getMediator().getLogical(ev).setProperty("Desc", "Pompe \u00e0 d\u00e9bit");
		File f = write("", ".xml");
		assertTrue(doc.reportXML4XSL(f));
		org.w3c.dom.NodeList props = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
				.getElementsByTagName("prop");
		String descs = "";
		for (int i = 0; i < props.getLength(); i++)
			if (((org.w3c.dom.Element) props.item(i)).getAttribute("key").equals("Desc"))
				descs += ((org.w3c.dom.Element) props.item(i)).getAttribute("val") + ";";
		assertTrue(descs, descs.contains("Pompe \u00e0 d\u00e9bit;"));

	}

	/** A link whose loop climbs through a gate's second parent is refused, as one through its first is. */
	@Test
	public void loopThroughSecondParentIsRefused() throws Exception {
		Document doc = JobsAppls.newDocument(TAppl.class);
		ToolGate x = gate(doc, 40, 230), p1 = gate(doc, 10, 130), p2 = gate(doc, 120, 130), top = gate(doc, 120, 30);
		link(doc, x, p1);
		link(doc, x, p2);
		link(doc, p2, top);
		ToolTLink loop = new ToolTLink();
		loop.setConnect(top, x);
		StringBuffer err = new StringBuffer();
		assertFalse(loop.isGoodSrcAndDst(doc, err));
		assertEquals(Cvt.Res.ResCvt.getString("VERIFY_LOOP"), err.toString());
	}

	static ToolGate gate(Document doc, int x, int y) {
		ToolGate gate = new ToolGate(0);
		gate.setCoord(x, y);
		doc.addCommandUndo(firstdo(new CmdCreateNode(doc, gate)));
		return gate;
	}

	static void link(Document doc, ToolGate son, ToolGate parent) {
		ToolTLink link = new ToolTLink();
		link.setConnect(son, parent);
		doc.addCommandUndo(firstdo(new CmdCreateLink(doc, link)));
	}

	/** File/Import KB3: a gate named by text before the gate named 1 gets an ID of its own, so the reference to 1 finds that gate. */
	@Test
	public void kb3GateNamedByTextBeforeNumberedGate() throws Exception {
		File f = write("<?xml version=\"1.0\"?>\n<KB3><OBJECT><NAME>C</NAME><FAILURE><NAME>F</NAME></FAILURE></OBJECT><TREE>"
				+ "<GATE><NAME>TOP</NAME><TYPE>OU</TYPE><DAUGHTERS><GATE_REF><NAME>1</NAME></GATE_REF></DAUGHTERS></GATE>"
				+ "<GATE><NAME>1</NAME><TYPE>ET</TYPE><DAUGHTERS><BASIC_EVENT_REF><OBJECT_NAME>C</OBJECT_NAME>"
				+ "<FAILURE_NAME>F</FAILURE_NAME></BASIC_EVENT_REF></DAUGHTERS></GATE></TREE></KB3>", ".xml");
		Document doc = JobsAppls.newDocument(TAppl.class);
		new TXMLKB3CreateHandler((TDoc) doc).process(f);
		new TXMLKB3ConnectHandler((TDoc) doc).process(f);
		Cvt.Logical.DataManager mng = doc.getLogicalManager();
		Cvt.Logical.Logical top = mng.findByName(DataTypes.GATES, "TOP");
		Cvt.Logical.Logical one = mng.findById(DataTypes.GATES, 1);
		assertTrue(one != top);
		assertEquals(1, ((Tree.Doc.LogGate) one).getCountNext());
	}
}
