package Cvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Cvt.Bdd.BoxSelectDatabaseCSV;
import Cvt.Box.BoxEditPage;
import Cvt.Box.BoxFilterAndSearch;
import Cvt.Box.BoxGrid;
import Cvt.Box.BoxManageColumns;
import Cvt.Box.BoxSelectPrintPages;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGroup;
import Cvt.Option.OptionsTools;
import Cvt.Util.CvtFloat;
import Cvt.Util.Swing.table.ColumnFilterCvtNumber;
import Cvt.Util.Swing.table.ColumnFilterString;
import Cvt.Util.Swing.table.CvtJXTable;

import Tree.Doc.ToolGate;
import Tree.TAppl;

import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Menu actions of the Tree program clicked as a user does: the grid box, the RTF and DocBook
 * exports into a chosen file, and the reliability database shipped in Tools/Database.
 */
public class MenuActionsJobsTest {
	static {
		JobsAppls.messages();
	}
	private static final Appl APPL = JobsAppls.started(TAppl.class);

	/** Runs the action; its file chooser gets the file, its grid box the settings, then OK. */
	private static void click(String action, File file) throws Exception {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog)
						SwingUtilities.invokeLater(() -> answer((JDialog) w, file));
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		JobsAppls.click(APPL, action);
		t.interrupt();
	}

	private static void answer(JDialog d, File file) {
		if (d instanceof BoxGrid && d.isShowing()) {
			BoxGrid box = (BoxGrid) d;
			box.setEnableGrid(true);
			box.setSizeGrid(50);
			box.setDrawGrid(true);
			box.actionPerformed(new ActionEvent(box, 0, "ok"));
		}
		JFileChooser chooser = chooser(d.getContentPane());
		if (chooser != null && d.isShowing()) {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		}
	}

	/** The first component of the type in the box, depth first, with the given text if any. */
	private static <T extends java.awt.Component> T find(Container c, Class<T> type, String text) {
		for (java.awt.Component x : c.getComponents()) {
			if (type.isInstance(x) && (text == null || text.equals(((javax.swing.AbstractButton) x).getText())))
				return type.cast(x);
			T found = x instanceof Container ? find((Container) x, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	public static JFileChooser chooser(Container c) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JFileChooser)
				return (JFileChooser) x;
			if (x instanceof Container && chooser((Container) x) != null)
				return chooser((Container) x);
		}
		return null;
	}

	/** A default path of the options, relative to the module folder (bin) as the program reads it. */
	private static String fromModuleFolder(String path) {
		return "bin/" + path;
	}

	private static File outFile(String ext) throws Exception {
		File f = File.createTempFile("menus", "." + ext);
		f.delete();
		f.deleteOnExit();
		return f;
	}

	@Test
	public void gridBoxKeepsItsChoice() throws Exception {
		click("grid", null);
		OptionsTools opts = APPL.getDocument().getDocOptions();
		assertTrue(opts.isProperty("Display", "Grid.Actived"));
		assertTrue(opts.isProperty("Display", "Grid.Draw"));
		assertEquals(50L, opts.getProperty("Display", "Grid.Size"));
	}

	@Test
	public void emptyPageToRtf() throws Exception {
		APPL.onFileNew("");
		Document doc = APPL.getDocument();
		File f = outFile("rtf");
		click("saveToRtf", f);
		String rtf = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		assertTrue(rtf, rtf.startsWith("{\\rtf1") && rtf.contains(doc.getCurrentPage().getFullName() + "\\b0\\par}"));
		assertFalse(rtf, rtf.contains("\\pict"));
	}

	@Test
	public void docBookExport() throws Exception {
		APPL.onFileNew("");
		Document doc = APPL.getDocument();
		ToolGate gate = new ToolGate(0);
		gate.setCoord(40, 30);
		new CmdCreateNode(doc, gate).firstdo();
		OptionsTools opts = APPL.getApplOptions();
		opts.setProperty("Xsl", "Grif2dbk", fromModuleFolder((String) opts.getProperty("Xsl", "Grif2dbk")));
		File f = outFile("dbk");
		click("exportDBK", f);
		String dbk = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(dbk, dbk.contains("<article") && dbk.contains("<para>Page 1 (page)</para>"));
		String name = (String) doc.getMediator().getLogical(gate).getProperty("Name");
		assertTrue(dbk, dbk.contains("<title>" + name + "</title>") && dbk.contains("<entry>KofN</entry>"));
	}

	@Test
	public void databaseRead() throws Exception {
		OptionsTools opts = APPL.getApplOptions();
		String url = (String) opts.getProperty("Bdd", "Url");
		opts.setProperty("Bdd", "Url", url.replace("../", fromModuleFolder("../")));
		click("bdd", null);
		assertTrue(APPL.getBDD().isReady());
		assertEquals(6, APPL.getBDD().getRecords().getRecordsCount());
		assertEquals(1.0e-4, APPL.getBDD().getRecords().getRecord(0).getValue(), 0);
		assertEquals("LBD_PUMP", APPL.getBDD().getRecords().getRecord(0).getName());
	}

	/**
	 * The CSV database box: the table keeps the case of its file name, a field holding "from" is
	 * not taken for the table, and the box opens for a case that has no database yet.
	 */
	@Test
	public void csvDatabaseBox() throws Exception {
		OptionsTools opts = APPL.getApplOptions().cloneKey("Bdd");
		opts.setProperty("Bdd", "Request", "SELECT id,fromName,value,desc,dim FROM Params");
		assertEquals("Params", BoxSelectDatabaseCSV.getFileNameFromRequest(opts));
		BoxSelectDatabaseCSV box = new BoxSelectDatabaseCSV(APPL);
		box._options = new OptionsTools();
		box.DoVisible();
		box.dispose();
	}

	/** File/New while a file of the next number already lies in the folder: that file is not taken. */
	@Test
	public void newDocumentNameIsFree() throws Exception {
		Document doc = JobsAppls.newDocument(TAppl.class);
		APPL.onFileNew("");
		File open = APPL.getDocument().getFile();
		String name = open.getName();
		int n = Integer.parseInt(name.substring(doc.getBaseNameDoc().length(), name.indexOf('.')));
		File taken = new File(open.getParentFile(), doc.getBaseNameDoc() + (n + 1) + "." + doc.getExtNameDoc());
		boolean made = taken.createNewFile();
		try {
			doc.createDocumentFile(n);
			assertFalse(doc.getFile().getPath(), doc.getFile().exists());
			assertNull(APPL.getCurrentDocs().get(doc.getFile().getAbsolutePath()));
		} finally {
			if (made)
				taken.delete();
		}
	}

	/** Window/Next document once every document is closed, and the list left in its menu. */
	@Test
	public void closingEveryDocument() throws Exception {
		CurrentDocs docs = APPL.getCurrentDocs();
		javax.swing.JMenu menu = new javax.swing.JMenu();
		menu.add("before");
		java.awt.Component first = docs.attachToMenu(menu);
		menu.add("after");
		APPL.onFileNew("");
		APPL.onFileNew("");
		while (APPL.getDocument() != null) {
			APPL.getDocument().setModified(false);
			assertTrue(APPL.selectedClose());
		}
		JobsAppls.click(APPL, "next-doc");
		assertNull(APPL.getDocument());
		assertEquals(first, menu.getMenuComponent(1));
		assertEquals(Cvt.Res.ResCvt.getString("MENU_DOC_NODOC"), ((javax.swing.JMenuItem) first).getText());
		APPL.onFileNew("");
	}

	@Test
	public void pageBoxRefusesAnEmptyWidth() throws Exception {
		BoxEditPage box = BoxEditPage.create(APPL);
		box._width = 600;
		box._height = 400;
		box._lock = false;
		box.DoVisible();
		try {
			find(box.getContentPane(), JTextField.class, null).setText("");
			JToggleButton lock = find(box.getContentPane(), JToggleButton.class, null);
			lock.doClick();
			assertFalse(lock.isSelected());
			box.actionPerformed(new ActionEvent(box, 0, "OK"));
			assertTrue(box.isShowing());
		} finally {
			box.dispose();
		}
	}

	@Test
	public void columnsBoxClosesWithOnlyTheLastColumnTicked() throws Exception {
		BoxManageColumns box = new BoxManageColumns(APPL, new DefaultTableModel(new Object[] { "A", "B", "C" }, 0));
		box.selectedCols = new ArrayList<Integer>(Arrays.asList(2));
		box.preferedOrder = new ArrayList<Integer>(Arrays.asList(0, 1, 2));
		box.DoVisible();
		box.actionPerformed(new ActionEvent(box, 0, "OK"));
		assertFalse(box.isShowing());
		box.dispose();
	}

	@Test
	public void filterBoxKeepsOrWhenARowIsAdded() throws Exception {
		BoxFilterAndSearch box = new BoxFilterAndSearch(APPL, new DefaultTableModel(new Object[] { "Name" }, 1));
		box.DoVisible();
		try {
			JRadioButton or = find(box.getContentPane(), JRadioButton.class, "OR");
			or.doClick();
			// the add button, next to the AND/OR choice
			find(or.getParent().getParent(), JButton.class, null).doClick();
			assertTrue(find(box.getContentPane(), JRadioButton.class, "OR").isSelected());
			box.actionPerformed(new ActionEvent(box, 0, "OK"));
			assertEquals(1, ((Cvt.Util.Filters) box.filtre).getAssociation());
		} finally {
			box.dispose();
		}
	}

	/**
	 * The print box with one of two group pages checked: their page, partly selected, is printed while
	 * "Include partly selected pages" is ticked, and is not checked again when the box reopens.
	 */
	@Test
	public void printBoxPartlySelectedPage() throws Exception {
		APPL.onFileNew("");
		Document doc = APPL.getDocument();
		Page page = doc.pageAt(0);
		new CmdCreateGroupEmpty(doc, "G1", new java.awt.geom.Point2D.Double(100, 100), page.getPageType()).firstdo();
		Page group = ((ToolGroup) page.graphAt(page.size() - 1)).getGroup();
		new CmdCreateGroupEmpty(doc, "G2", new java.awt.geom.Point2D.Double(300, 100), page.getPageType()).firstdo();
		BoxSelectPrintPages box = BoxSelectPrintPages.create(APPL);
		box.setGrphMng(doc.getGraphicManager());
		box.setSelectTreePages(true);
		box.setSelectedItems(Arrays.asList(group));
		try {
			box.DoVisible();
			box.actionPerformed(new ActionEvent(box, 0, "OK"));
			assertEquals(Arrays.asList(page, group), box.getSelectedItems());
			box.DoVisible();
			find(box.getContentPane(), JCheckBox.class, Cvt.Res.ResCvt.getString("DLG_PRINT_PARTIAL_SELECT")).setSelected(false);
			box.actionPerformed(new ActionEvent(box, 0, "OK"));
			assertEquals(Arrays.asList(group), box.getSelectedItems());
		} finally {
			box.dispose();
		}
	}

	/** A group not yet put on a page gets a group tool of the document's create mode. */
	@Test
	public void groupToolForAGroupWithoutPage() throws Exception {
		Group group = new Group(APPL.getDocument());
		assertSame(group, APPL.createNewToolGroup(group).getGroup());
	}

	/** A copied cell reaches the plain-text clipboard as it shows, not XML-escaped. */
	@Test
	public void copiedCellKeepsItsText() throws Exception {
		CvtJXTable table = new CvtJXTable(new DefaultTableModel(new Object[][] { { "a&b" } }, new Object[] { "A" }));
		table.selectAll();
		Clipboard clip = new Clipboard("cells");
		table.getTransferHandler().exportToClipboard(table, clip, TransferHandler.COPY);
		assertEquals("a&b", clip.getData(DataFlavor.stringFlavor));
	}

	/** "Contains 1.5" on a number column keeps 1.5 and not 105. */
	@Test
	public void numberFilterContainsTheTypedText() throws Exception {
		CvtJXTable table = new CvtJXTable(new DefaultTableModel(new Object[][] { { new CvtFloat(1.5) }, { new CvtFloat(105) } }, new Object[] { "A" }));
		ColumnFilterCvtNumber filter = new ColumnFilterCvtNumber(table.getModel());
		filter.getCompareAction().setSelectedIndex(ColumnFilterCvtNumber.CONTAINS);
		((JTextField) filter.getTypingField()).setText("1.5");
		filter.verifyAndValidate();
		table.setUserRowFilter(filter);
		assertEquals(1, table.getRowCount());
	}

	/** "Contains" on a text column with an empty (null) cell keeps the matching row. */
	@Test
	public void textFilterContainsWithAnEmptyCell() throws Exception {
		CvtJXTable table = new CvtJXTable(new DefaultTableModel(new Object[][] { { "ab" }, { null } }, new Object[] { "A" }));
		ColumnFilterString filter = new ColumnFilterString(table.getModel());
		((JTextField) filter.getTypingField()).setText("a");
		filter.verifyAndValidate();
		table.setUserRowFilter(filter);
		assertEquals(1, table.getRowCount());
	}
}
