package SIL;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Logical.Logical;

import SIL.Cmd.SCmdComputeSifPFH;
import SIL.Cmd.SCmdCreateSSIF;
import SIL.Cmd.SCmdDuplicateSSIF;
import SIL.Cmd.SCmdLogSifCompChgDataProperty;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The SIF made by the creation command (sensor 1.5e-6/h, 25 % dangerous, DC 70 %; solver PFH
 * 5e-8; valve 1.5e-6/h, 25 % dangerous; tests every 6 years; repairs 96 h), duplicated by the
 * SIF's contextual command and computed by the PFH command over 30 years.
 */
public class SifPfhAndDuplicateCommandsTest {

	@Test
	public void duplicatedSifComputedInPfh() throws Exception {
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
		SCmdDuplicateSSIF dup = new SCmdDuplicateSSIF(doc, sif);
		dup.firstdo();
		SSIF copy = dup.getNewSif();
		new SCmdComputeSifPFH(doc).firstdo();
		frame.dispose();
		assertEquals("[]", messages.toString());

		// the copy's components take the default names of the copy
		List<Object> names = new ArrayList<Object>();
		for (Object o : copy.getAllSonsRec())
			if (o instanceof SLogComponent)
				names.add(((Logical) o).getProperty("Name"));
		assertEquals("[SIF2_S1.1, SIF2_SOLVER, SIF2_A1.1]", names.toString());

		double t = 6 * 8760, lDU = 1.5e-6 * 0.25 * 0.3, lSafe = 1.5e-6 * 0.75 + 1.5e-6 * 0.25 * 0.7;
		// sensor: dangerous undetected failures, less the ones ended by a repair of a detected one
		assertEquals(lDU * (1 - lDU * t / 2) - lSafe * lDU * t / 2, sif.getPFDorPFH(sif.getPart(SPart.PartID.SENSORS)), 1e-9);
		assertEquals(5e-8, sif.getPFDorPFH(sif.getPart(SPart.PartID.SOLVERS)), 1e-20);
		// valve: safe failures (stopped for repair) and dangerous undetected ones
		double lS = 1.5e-6 * 0.75, lD = 1.5e-6 * 0.25;
		assertEquals(lS * (1 - lD * t / 2) + lD * (1 - lD * t / 2), sif.getPFDorPFH(sif.getPart(SPart.PartID.ACTUATORS)), 1e-9);
		for (SSIF s : new SSIF[] { sif, copy }) {
			assertEquals(false, s.isPFD());
			assertEquals(1, s.getComputedSil());
			assertEquals(1, s.getAchievedSIL());
			assertEquals((int) (1 / s.getPFDorPFH() / 10000), s.getComputedRRF());
		}
		assertEquals(sif.getPFDorPFH(), copy.getPFDorPFH(), 0);
	}

	/** A sensor of type B (DetCar S) alone in its channel, computed in PFH. */
	@Test
	public void typeBSensorArchitectureInPfh() throws Exception {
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
		SPart sensors = sif.getPart(SPart.PartID.SENSORS);
		new SCmdLogSifCompChgDataProperty(doc, (SLogComponent) sensors.getSons().get(0).getSons().get(0), "DetCar",
				SLogComponent.SifComponentDeterminatedChar.S).firstdo();
		new SCmdComputeSifPFH(doc).firstdo();
		frame.dispose();
		assertEquals("[]", messages.toString());
		// type B with no redundancy: SIL 2 by the PFH table (it would be 1 by the PFD one)
		assertEquals(2, sensors.getMaxSILOfArchitecture());
	}
}
