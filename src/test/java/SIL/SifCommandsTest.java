package SIL;

import static org.junit.Assert.assertEquals;

import Cvt.Appl;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Logical.Logical;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Cmd.SCmdComputeSifPFD;
import SIL.Cmd.SCmdCreateSSIF;
import SIL.Cmd.SCmdLogSifCompChgDataProperty;
import SIL.Cmd.SCmdSifUseModel;
import SIL.Cmd.SCmdSifUseReportModel;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;
import SIL.Export.SUpdateSifForReport;
import SIL.Export.Xls.SDocWorkbook;
import SIL.Res.ResSIL;
import SIL.Ihm.SifReportPanel;
import SIL.Ihm.SifReportTabPanelHeading1;
import SIL.Import.STree2010XMLDocCreateHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Test;

/**
 * A SIF made by the program's creation command (its default sensor, solver and valve) and computed
 * by the PFD command: the SIL of each part from its PFD and from its architecture (the products per
 * component), and the SIL the SIF achieves; a SIF made by File/New with a second sensor channel in
 * 1oo2, its sensors given the textbook case's data, computed by the PFD command; the shipped
 * template computed by the PFD command.
 */
public class SifCommandsTest {

	@Test
	public void createdSifComputedGivesItsSil() throws Exception {
		Document doc = JobsAppls.newDocument(SAppl.class);
		// the SIF's drawing is measured on the view's graphics, as in the program's window
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add((Component) doc.getAppl().getView());
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		List<String> messages = JobsAppls.messages();
		new SCmdCreateSSIF(doc).firstdo();
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next();
		new SCmdComputeSifPFD(doc).firstdo();
		frame.dispose();

		assertEquals("[]", messages.toString());
		List<SPart> parts = sif.getSons();
		// one component a channel: no redundancy, the solver is not rated by architecture
		assertEquals(Arrays.asList(3, -1, 3), Arrays.asList(parts.get(0).getMaxSILOfArchitecture(),
				parts.get(1).getMaxSILOfArchitecture(), parts.get(2).getMaxSILOfArchitecture()));
		assertEquals(3, sif.getMaxSILOfArchitecture());
		int fromPfd = sif.getMaxSILFromPFD();
		assertEquals(Math.min(parts.get(0).getMaxSILFromPFD(), Math.min(parts.get(1).getMaxSILFromPFD(), parts.get(2).getMaxSILFromPFD())), fromPfd);
		assertEquals(Math.min(3, fromPfd), sif.getAchievedSIL());
	}

	@Test
	public void sifWithSecondChannelComputed() throws Exception {
		List<String> messages = JobsAppls.messages();
		SAppl appl = (SAppl) JobsAppls.started(SAppl.class);
		messages.clear();
		JobsAppls.click(appl, "newSSIL");
		SSIF sif = null;
		for (Iterator<?> it = appl.getDocument().getLogicalManager().iterator(DataTypes.SSIFS); it.hasNext();)
			sif = (SSIF) it.next();
		SPart sensors = sif.getPart(SPart.PartID.SENSORS);
		SContextualActionsManager actions = (SContextualActionsManager) appl.getContextualActionManager();
		actions.getActionAddChanel(sensors).actionPerformed(new ActionEvent(appl, 0, "addChanel"));
		actions.getActionConfigureK(sensors, 1, 2).actionPerformed(new ActionEvent(appl, 0, "1oo2"));
		// the textbook case on both sensors, as their boxes set it: lambda_DU 2e-6 (all of lambda
		// dangerous, none detected), tested yearly from the first year, no error after repair (its
		// default 0.01 adds 2.7 %); 10 years of mission, the times "auto"
		for (SChanel chanel : sensors.getSons())
			for (String[] p : new String[][] {{"Lambda", "2E-6"}, {"Dff", "100"}, {"DC", "0"}, {"T1", "1"}, {"T0", "1"}, {"Omega", "0"}})
				new SCmdLogSifCompChgDataProperty(appl.getDocument(), (SLogComponent) chanel.getSons().get(0), p[0], new FormatLogicals(p[1])).firstdo();
		appl.getDelay().setValue(10);
		JobsAppls.click(appl, "computeSILPFD");

		// the components keep the names the program gave them, which its panels accept: computed,
		// 1oo2 gives (lambda_DU T)^2 / 3 less 3 lambda_DU T / 4 (1.3 %), the textbook's
		// straight line lambda t being above the exponential 1 - exp(-lambda t)
		double lt = 2e-6 * 8760, pfd = lt * lt / 3 * (1 - 0.75 * lt);
		assertEquals(messages.toString(), pfd, sif.getPFDorPFH(sensors), 0.001 * pfd);
		assertEquals("[]", messages.toString());
	}

	/** A press on an empty spot of the view, as the select tool passes it, clears the sensor selected before. */
	@Test
	public void selectionCleared() throws Exception {
		SAppl appl = (SAppl) JobsAppls.started(SAppl.class);
		JobsAppls.click(appl, "newSSIL");
		SSIF sif = null;
		for (Iterator<?> it = appl.getDocument().getLogicalManager().iterator(DataTypes.SSIFS); it.hasNext();)
			sif = (SSIF) it.next();
		SLogComponent sensor = (SLogComponent) sif.getPart(SPart.PartID.SENSORS).getSons().get(0).getSons().get(0);
		Bool.ViewOneLogSelection view = (Bool.ViewOneLogSelection) appl.getView();
		view.setSelection(sensor, true);
		assertEquals(sensor, view.getSelection());
		view.setSelection(null, false);
		assertEquals(null, view.getSelection());
	}

	/** The template of File/New from template: its components carry names the program accepts. */
	@Test
	public void templateComputed() throws Exception {
		Document doc = JobsAppls.get(SAppl.class).readXMLDoc(new File("bin/Templates/Basic.sil"), false);
		List<String> messages = JobsAppls.messages();
		new SCmdComputeSifPFD(doc).firstdo();
		assertEquals("[]", messages.toString());
		// its chart's PFDavg
		assertEquals(1.35e-2, ((SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next()).getPFDorPFH(), 5e-4);
	}

	/** A component saved as a model, then given that model again (its values unchanged), then Edit/Undo. */
	@Test
	public void sameModelUsedThenUndone() throws Exception {
		Document doc = JobsAppls.newDocument(SAppl.class);
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add((Component) doc.getAppl().getView());
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		List<String> messages = JobsAppls.messages();
		new SCmdCreateSSIF(doc).firstdo();
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next();
		SLogComponent sensor = (SLogComponent) sif.getPart(SPart.PartID.SENSORS).getSons().get(0).getSons().get(0);
		File model = File.createTempFile("sensor", ".xml");
		model.deleteOnExit();
		sensor.saveAsModel(model);
		SCmdSifUseModel cmd = new SCmdSifUseModel(doc, sensor, model);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
		doc.selectedUndo();
		frame.dispose();
		assertEquals("[]", messages.toString());
	}

	/** The template's SIF given its report texts, as a report does, then put back: its tag lists are empty again. */
	@Test
	public void reportUpdateUndone() throws Exception {
		Document doc = JobsAppls.get(SAppl.class).readXMLDoc(new File("bin/Templates/Basic.sil"), false);
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next();
		SUpdateSifForReport upd = new SUpdateSifForReport(doc, doc.getAppl().getLanguage() == Appl.FRENCH_LANGAGE ? "fr" : "en");
		upd.firstdo();
		upd.undo();
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(sif.getProperty("sensorsloc").toString(),
				sif.getProperty("solverloc").toString(), sif.getProperty("actuloc").toString()));
	}

	/**
	 * The xlsx export of a SIF of File/New, computed, and of a system named as the SIF (the SIF's
	 * heading checks its name against SIFs only): each sensor and valve row has a value under each
	 * of its column headers, and the system gets its sheet.
	 */
	@Test
	public void sifAndSystemExportedToXlsx() throws Exception {
		List<String> messages = JobsAppls.messages();
		SAppl appl = (SAppl) JobsAppls.started(SAppl.class);
		messages.clear();
		JobsAppls.click(appl, "newSSIL");
		Document doc = appl.getDocument();
		int sifs = 0;
		SSIF sif = null;
		for (Iterator<?> it = doc.getLogicalManager().iterator(DataTypes.SSIFS); it.hasNext(); sifs++)
			sif = (SSIF) it.next();
		JobsAppls.click(appl, "computeSILPFD");
		SLogSys sys = new SLogSys();
		sys.setProperty("Name", sif.getProperty("Name").toString());
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.SIF_SYS, sys).firstdo();
		SDocWorkbook export = new SDocWorkbook(doc);
		export.export();
		assertEquals("[]", messages.toString());

		// a main and a configuration sheet a SIF, then the system's
		Workbook wb = export.getWorkbook();
		assertEquals(2 * sifs + 1, wb.getNumberOfSheets());
		for (Sheet sheet : wb)
			for (Row r : sheet)
				for (String header : new String[] {"EXPORT_XLS_COMP_IDT_SENSOR", "EXPORT_XLS_COMP_IDT_ACTUATOR"})
					if (r.getCell(1) != null && ResSIL.getString(header).equals(r.getCell(1).toString()))
						assertEquals(header, r.getLastCellNum(), sheet.getRow(r.getRowNum() + 1).getLastCellNum());
	}

	/** The SIF's report heading saved as a model from its tab, then given to the SIF again: its accented description comes back. */
	@Test
	public void reportModelKeepsAccents() throws Exception {
		List<String> messages = JobsAppls.messages();
		SAppl appl = (SAppl) JobsAppls.started(SAppl.class);
		JobsAppls.click(appl, "newSSIL");
		Document doc = appl.getDocument();
		SSIF sif = null;
		for (Iterator<?> it = doc.getLogicalManager().iterator(DataTypes.SSIFS); it.hasNext();)
			sif = (SSIF) it.next();
		new SCmdBDDVarChange(doc, sif, "Desc", "Vanne \u00e0 boisseau sph\u00e9rique").firstdo();
		SifReportPanel report = new SifReportPanel(appl);
		report.reconstruct(doc, sif);
		SifReportTabPanelHeading1 heading = find(report);
		java.lang.reflect.Field f = SifReportTabPanelHeading1.class.getDeclaredField("_modelSaveAction");
		f.setAccessible(true);
		File model = new File(Files.createTempDirectory("report").toFile(), "model.xml");
		// deleted in the reverse order: the file, then its folder
		model.getParentFile().deleteOnExit();
		model.deleteOnExit();
		// the file chooser is given the model's name, as a user types it and presses Save
		Thread chooser = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
							&& ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
						JFileChooser c = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> { c.setSelectedFile(model); c.approveSelection(); });
					}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		chooser.setDaemon(true);
		chooser.start();
		messages.clear();
		((Action) f.get(heading)).actionPerformed(new ActionEvent(heading, 0, "save"));
		chooser.interrupt();
		new SCmdBDDVarChange(doc, sif, "Desc", "").firstdo();
		new SCmdSifUseReportModel(doc, sif, model).firstdo();
		assertEquals(messages.toString(), "Vanne \u00e0 boisseau sph\u00e9rique", sif.getProperty("Desc").toString());
	}

	private static SifReportTabPanelHeading1 find(Container c) {
		for (Component child : c.getComponents()) {
			SifReportTabPanelHeading1 found = child instanceof SifReportTabPanelHeading1 ? (SifReportTabPanelHeading1) child
					: child instanceof Container ? find((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** A component of a 2010 file whose first actuator is of the third group (code A3). */
	@Test
	public void import2010ActuatorOfThirdGroup() throws Exception {
		Document doc = JobsAppls.newDocument(SAppl.class);
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("code", "A3");
		Logical[] read = new Logical[1];
		new STree2010XMLDocCreateHandler(doc, "SIF.jtr", "1") {
			{ read[0] = createLogical("sifcomp", attributes); }
		};
		SChanel actuators = ((SComponentGroup) ((SLogComponent) read[0]).getParent()).getParent();
		assertEquals(3, actuators.getSons().size());
		assertEquals(SComponentGroup.GroupID.GROUP3, ((Logical) actuators.getSons().get(2)).getProperty(SComponentGroup.PROP_GROUPID));
	}
}
