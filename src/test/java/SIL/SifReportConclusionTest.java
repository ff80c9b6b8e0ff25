package SIL;

import static org.junit.Assert.assertEquals;

import Bool.ViewOneLogSelection;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import SIL.Cmd.SCmdLogSifCompChgDataProperty;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Ihm.SifReportTabPanelCurve;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The SIF report's conclusion after each PFD computation of the SIF of File/New, required SIL 1
 * and RRF 11: met with a sensor of lambda_DU 2e-6 tested yearly, not met with 2e-4.
 */
public class SifReportConclusionTest {

	@Test
	public void conclusionFollowsEachComputation() throws Exception {
		JobsAppls.messages();
		SAppl appl = (SAppl) JobsAppls.started(SAppl.class);
		Document doc = appl.getDocument();
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next();
		sif.setProperty("expvalue", "1");
		sif.setProperty("exprrf", "11");
		Container report = appl.displayFrame(SAppl.PanelInfoSifReports)._content;
		// a click on the sensors, then on the SIF, shows the SIF's report
		((ViewOneLogSelection) appl.getView()).setSelection(sif.getPart(SPart.PartID.SENSORS), true);
		((ViewOneLogSelection) appl.getView()).setSelection(sif, true);
		SLogComponent sensor = (SLogComponent) sif.getPart(SPart.PartID.SENSORS).getSons().get(0).getSons().get(0);
		for (String[] p : new String[][] {{"Lambda", "2E-6"}, {"Dff", "100"}, {"DC", "0"}, {"T1", "1"}, {"T0", "1"}, {"Omega", "0"}})
			new SCmdLogSifCompChgDataProperty(doc, sensor, p[0], new FormatLogicals(p[1])).firstdo();
		JobsAppls.click(appl, "computeSILPFD");
		assertEquals("Requirement met", conclusion(report));

		new SCmdLogSifCompChgDataProperty(doc, sensor, "Lambda", new FormatLogicals("2E-4")).firstdo();
		JobsAppls.click(appl, "computeSILPFD");
		assertEquals("Requirement not met", conclusion(report));
	}

	/** the first text field of the report's SIL tab that holds a conclusion */
	private static String conclusion(Component c) {
		if (c instanceof JTextField && ((JTextField) c).getText().startsWith("Requirement")
				&& javax.swing.SwingUtilities.getAncestorOfClass(SifReportTabPanelCurve.class, c) != null)
			return ((JTextField) c).getText();
		if (c instanceof Container)
			for (Component s : ((Container) c).getComponents()) {
				String text = conclusion(s);
				if (text != null) return text;
			}
		return null;
	}
}
