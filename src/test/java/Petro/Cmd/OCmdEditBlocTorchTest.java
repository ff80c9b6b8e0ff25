package Petro.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Appl;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.JobsAppls;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;

import Petro.Box.OBoxEditBlocTorch;
import Petro.Doc.Blocs.OLogBlocTorch;
import Petro.Doc.Blocs.OToolBlocTorch;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroDoc;
import Petro.OAppl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Editing a torch bloc whose dialog creates the variable a new formula names: undone and redone,
 * the formula never names a variable that is out of the document.
 */
public class OCmdEditBlocTorchTest {

	@Test
	public void variableCreatedInTheDialogIsThereWhileTheFormulaNamesIt() {
		JobsAppls.messages();
		final PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		OToolBlocTorch tool = new OToolBlocTorch();
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		tool.setCoord(100, 100);
		tool.updateRessources(null);
		new CmdCreateNode(doc, tool).firstdo();
		final OLogBlocTorch torch = (OLogBlocTorch) doc.getMediator().getLogical(tool);
		final DataManager mng = doc.getLogicalManager();
		final OLogVar x = new OLogVar("x", 1.0);

		OCmdEditBlocTorch cmd = new OCmdEditBlocTorch(doc, tool) {
			@Override
			protected OBoxEditBlocTorch getDlg() {
				return new OBoxEditBlocTorch(Appl.getAppl()) {
					@Override
					public boolean DoModal() {
						// the flowrate names x, which the dialog creates at once
						CmdLogDataAdd add = new CmdLogDataAdd(doc, mng, DataTypes.VARS, x);
						add.firstdo();
						_otherCmds.add(add);
						_qm = "x";
						return true;
					}
				};
			}
		};
		cmd.firstdo();
		assertEquals("x", torch.getFLProperty("Qm").getFormatedText());

		final List<String> broken = new ArrayList<String>();
		LogListener check = new LogListener() {
			private void check(String when) {
				List<Logical> used = torch.getFLProperty("Qm").getLogicals();
				if (used != null)
					for (Logical l : used)
						if (!mng.containsData(l))
							broken.add(when + " " + l);
			}
			public void willBeAdded(LogEvent... evts) { check("willBeAdded"); }
			public void added(LogEvent... evts) { check("added"); }
			public void willBeRemoved(LogEvent... evts) { check("willBeRemoved"); }
			public void removed(LogEvent... evts) { check("removed"); }
			public void willBeModified(LogEvent... evts) { check("willBeModified"); }
			public void modified(LogEvent... evts) { check("modified"); }
			public void modified(int type) { check("modified"); }
			public void structureChange(int type) { check("structureChange"); }
		};
		mng.addLogicalListener(check);
		try {
			cmd.undo();
			assertTrue(!mng.containsData(x));
			cmd.redo();
		} finally {
			mng.removeLogicalListener(check);
		}
		assertEquals("[]", broken.toString());
		assertTrue(mng.containsData(x) && x.getUsers().contains(torch.getFLProperty("Qm")));
	}
}
