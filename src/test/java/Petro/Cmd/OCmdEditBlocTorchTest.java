package Petro.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;

import Petro.Box.OBoxEditBlocGeneric;
import Petro.Box.OBoxEditBlocTank;
import Petro.Box.OBoxEditBlocTorch;
import Petro.Doc.Blocs.OLogBlocTorch;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocTank;
import Petro.Doc.Blocs.OToolBlocTorch;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.OLogVar;
import Petro.Doc.OToolBloc;
import Petro.Doc.PetroDoc;
import Petro.OAppl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * Editing a bloc whose dialog creates the variable a new formula names: undone and redone, the
 * formula never names a variable that is out of the document.
 */
public class OCmdEditBlocTorchTest {

	@Test
	public void variableCreatedInTheDialogIsThereWhileTheFormulaNamesIt() {
		JobsAppls.messages();
		final PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		OToolBlocTorch tool = (OToolBlocTorch) create(doc, new OToolBlocTorch());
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
						_otherCmds.add(added(doc, x));
						_qm = "x";
						return true;
					}
				};
			}
		};
		cmd.firstdo();
		assertEquals("x", torch.getFLProperty("Qm").getFormatedText());
		assertUndoRedoKeeps(cmd, mng, x);
	}

	@Test
	public void variableCreatedInTheTankOrGenericDialogIsThereWhileTheFormulaNamesIt() {
		JobsAppls.messages();
		final PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		final OLogVar x = new OLogVar("x", 1.0), y = new OLogVar("y", 1.0);

		Command tank = new OCmdEditBlocTank(doc, (OToolBlocTank) create(doc, new OToolBlocTank())) {
			@Override
			protected OBoxEditBlocTank getDlg() {
				return new OBoxEditBlocTank(Appl.getAppl()) {
					@Override
					public boolean DoModal() {
						_otherCmds.add(added(doc, x));
						_nh = "x";
						return true;
					}
				};
			}
		};
		tank.firstdo();
		assertUndoRedoKeeps(tank, doc.getLogicalManager(), x);

		Command generic = new OCmdEditBlocGeneric(doc, (OToolBlocGeneric) create(doc, new OToolBlocGeneric())) {
			@Override
			protected OBoxEditBlocGeneric getDlg() {
				return new OBoxEditBlocGeneric(Appl.getAppl()) {
					@Override
					public boolean DoModal() {
						// the variables tab checks and compiles its rows into this map
						_otherCmds.add(added(doc, y));
						_mapProperties = new HashMap<String, FormatLogicals>();
						_mapProperties.put("PetriProp_q", new FormatLogicals("$1$", new ArrayList<Logical>(Collections.singletonList(y))));
						return true;
					}
				};
			}
		};
		generic.firstdo();
		assertUndoRedoKeeps(generic, doc.getLogicalManager(), y);
	}

	@Test
	public void variableCreatedInTheCellDialogIsThereWhileTheConditionOrModelDataNamesIt() {
		JobsAppls.messages();
		Document doc = JobsAppls.started(OAppl.class).getDocument();
		DataManager mng = doc.getLogicalManager();
		OLogVar v = new OLogVar("v", 0.0), x = new OLogVar("x", 1.0), y = new OLogVar("y", 1.0);
		v.setDoc(doc);
		mng.addLogical(v);

		// as the cell editors store them: the commands of the dialog, run before the modifier
		CmdArray cell = new CmdArray(doc);
		cell.add(added(doc, x));
		OConditionSet cond = new OConditionSet();
		cond.setProperty("expression", new FormatLogicals("x"));
		Command cmd = new CmdLogModifierOConditionSet(doc, v, "condition", cond, cell);
		cmd.firstdo();
		assertUndoRedoKeeps(cmd, mng, x);

		cell = new CmdArray(doc);
		cell.add(added(doc, y));
		OModelDataSet data = new OModelDataSet();
		data.setProperty("expression", new FormatLogicals("y"));
		cmd = new CmdLogModifierOModelDataSet(doc, v, "modeldata", data, cell);
		cmd.firstdo();
		assertUndoRedoKeeps(cmd, mng, y);
	}

	private static OToolBloc create(PetroDoc doc, OToolBloc tool) {
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		tool.setCoord(100, 100);
		tool.updateRessources(null);
		new CmdCreateNode(doc, tool).firstdo();
		return tool;
	}

	private static Command added(Document doc, Logical x) {
		CmdLogDataAdd add = new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, x);
		add.firstdo();
		return add;
	}

	/** Undoes and redoes cmd; no event may find x out of the document while a formula names it. */
	private static void assertUndoRedoKeeps(Command cmd, final DataManager mng, final Logical x) {
		final List<String> broken = new ArrayList<String>();
		LogListener check = new LogListener() {
			private void check(String when) {
				if (!mng.containsData(x) && x.getUsers() != null && !x.getUsers().isEmpty())
					broken.add(when + " " + x.getUsers());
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
		assertTrue(x.getUsers() != null && !x.getUsers().isEmpty());
		mng.addLogicalListener(check);
		try {
			cmd.undo();
			assertTrue(!mng.containsData(x));
			cmd.redo();
		} finally {
			mng.removeLogicalListener(check);
		}
		assertEquals("[]", broken.toString());
		assertTrue(mng.containsData(x) && !x.getUsers().isEmpty());
	}
}
