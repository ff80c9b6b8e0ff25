package ETree;

import static org.junit.Assert.assertEquals;

import Bool.Cmd.CmdComputeAlbizia;
import Bool.Cmd.CmdLogModifierFLBoolParamCompiler;
import Bool.Computation.BDDCAResult;
import Bool.Computation.Riskmatrix.CAPointRiskMatrix;
import Bool.Computation.Riskmatrix.CaseAnalysisRiskMatrix;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Box.BoxDialog;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtLong;

import ETree.Cmd.ECmdCreateConseqFromSeq;
import ETree.Cmd.ECmdCreateFailures;
import ETree.Cmd.ECmdNewETree;
import ETree.Doc.ELogConsequence;
import ETree.Doc.ELogMatrixModel;
import ETree.Doc.EToolInitEvt;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * An event tree made by the program's commands (new tree, failure and success branches of the
 * initiating event, consequences from the sequences) with a risk matrix, computed by Data/Compute.
 */
public class EventTreeComputeCommandTest {

	@Test
	public void computeCommandPlacesConsequencesInTheRiskMatrix() throws Exception {
		// one compute manager serves the JVM: the engine this program registers is given back after
		EngineManager shared = ComputeManager.getInstance().getEngine("arnica");
		Document doc = JobsAppls.newDocument(EAppl.class);
		try {
			computeTree(doc);
		} finally {
			if (shared != null)
				ComputeManager.getInstance().addEngineManager(shared);
		}
	}

	private static void computeTree(Document doc) throws Exception {
		List<String> messages = JobsAppls.messages();
		new ECmdNewETree(doc).firstdo();
		Object initEvt = null;
		for (Object g : doc.getCurrentPage())
			if (g instanceof EToolInitEvt)
				initEvt = g;
		new ECmdCreateFailures(doc, (EToolInitEvt) initEvt, true).firstdo();
		DataManager mng = doc.getLogicalManager();
		// initiating event of frequency 0.01, barrier failing with probability 0.1
		new CmdLogChgDataProperty(doc, mng.iterator(DataTypes.ETREE_INITIAL_EVTS).next(), "Law", LawManager.getManager("Aralia").parseLaw("constant 0 0.01")).firstdo();
		new CmdLogChgDataProperty(doc, mng.iterator(DataTypes.ETREE_BARRIER_LAWS).next(), "Law", LawManager.getManager("Aralia").parseLaw("constant 0.1 0")).firstdo();
		// the renaming box of the consequences is accepted as it comes
		Thread ok = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof BoxDialog && w.isShowing())
						SwingUtilities.invokeLater(((BoxDialog) w).getRootPane().getDefaultButton()::doClick);
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		ok.setDaemon(true);
		ok.start();
		new ECmdCreateConseqFromSeq(doc).firstdo();
		ok.interrupt();

		// a matrix as its panel's Add makes it, and the risk key of each consequence: 2 on success, 3 on failure
		ELogMatrixModel matrix = new ELogMatrixModel();
		((CvtLong) matrix.getProperty("ID")).setValue(1L);
		matrix.setProperty("Name", "MatrixModel1");
		matrix.getRiskKey().setId(mng.nextIdx());
		new CmdLogDataAdd(doc, mng, DataTypes.ETREE_MATRIX_MODELS, matrix).firstdo();
		for (Iterator<?> i = mng.iterator(DataTypes.ETREE_CONSEQUENCES); i.hasNext(); ) {
			ELogConsequence csq = (ELogConsequence) i.next();
			FormatLogicals key = new FormatLogicals(csq.getProperty("Name").equals("Sequence1_Csq") ? "2" : "3");
			key.setParent(csq);
			new CmdLogModifierFLBoolParamCompiler(doc, csq, ELogConsequence.getPropName(matrix.getRiskKey()), key).firstdo();
		}
		// consequences need the frequencies and means among the compute options
		doc.getDocOptions().setProperty("Aralia", "Probaw", Boolean.TRUE);
		doc.getDocOptions().setProperty("Aralia", "Mean", Boolean.TRUE);

		new CmdComputeAlbizia(doc, true).firstdo();
		assertEquals("[]", messages.toString());
		List<String> points = new ArrayList<String>();
		for (BDDCAResult r : ((CaseAnalysisRiskMatrix) doc.getResultBank().getDefaultCaseAnalysis()).getRiskResults())
			for (int i = 0; i < r.size(); i++) {
				CAPointRiskMatrix p = (CAPointRiskMatrix) r.get(i);
				points.add(r.getTarget() + ": " + p.getValue(CAPointRiskMatrix.TARGET_IDX, null) + " (" + p.getValue(CAPointRiskMatrix.XVALUE_IDX, null)
						+ ", " + String.format("%.6f", p.getValue(CAPointRiskMatrix.YVALUE_IDX, null)) + ")");
			}
		// the success sequence occurs at 0.01 * 0.9, the failure sequence at 0.01 * 0.1
		assertEquals("[MatrixModel1: Sequence1_Csq (2.0, 0.009000), MatrixModel1: Sequence2_Csq (3.0, 0.001000)]", points.toString());
	}
}
