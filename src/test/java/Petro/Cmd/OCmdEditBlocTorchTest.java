/*
 * Checks that a command whose dialog created a variable undoes and redoes that creation together
 * with the formula that names the variable, so that no log event finds the variable outside the
 * document while it still has users. Each case fakes the dialog by overriding DoModal: the fake
 * runs a CmdLogDataAdd at once through added, puts the command in the edit's other commands, sets
 * a formula field to the variable's name and returns true. The case then runs firstdo, and
 * assertUndoRedoKeeps listens to the DataManager across one undo and one redo. The rotating
 * machine's dialog is a static field, so it is set just before its single firstdo and cleared in a
 * finally.
 */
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
import Petro.Box.OBoxEditRotatingMachine;
import Petro.Box.OBoxEditSpare;
import Petro.Box.OBoxEditTeam;
import Petro.Doc.Blocs.OLogBlocTorch;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocTank;
import Petro.Doc.Blocs.OToolBlocRessourceSpare;
import Petro.Doc.Blocs.OToolBlocRessourceTeam;
import Petro.Doc.Blocs.OToolBlocTorch;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OLogVar;
import Petro.Doc.OToolBloc;
import Petro.Doc.PetroDoc;
import Petro.OAppl;
import Petro.Tables.OModelTableVar;
import Petro.Util.CmdArrayStore;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
		// create runs CmdCreateNode, so the mediator holds a logical for the tool by the next
		// line.
		OToolBlocTorch tool = (OToolBlocTorch) create(doc, new OToolBlocTorch());
		final OLogBlocTorch torch = (OLogBlocTorch) doc.getMediator().getLogical(tool);
		final DataManager mng = doc.getLogicalManager();
		final OLogVar x = new OLogVar("x", 1.0);

		// Overriding getDlg keeps any real dialog from showing; the command gets the fake and
		// reads its fields as if OK had been pressed.
		OCmdEditBlocTorch cmd = new OCmdEditBlocTorch(doc, tool) {
			@Override
			protected OBoxEditBlocTorch getDlg() {
				return new OBoxEditBlocTorch(Appl.getAppl()) {
					@Override
					public boolean DoModal() {
						// the flowrate names x, which the dialog creates at once
						_otherCmds.add(added(doc, x));
						// As the next assertion shows, the command turns this text into the Qm
						// property.
						_qm = "x";
						return true;
					}
				};
			}
		};
		cmd.firstdo();
		// The formula text comes back as "x", so the command applied the field after the dialog's
		// add had put x in the manager.
		assertEquals("x", torch.getFLProperty("Qm").getFormatedText());
		assertUndoRedoKeeps(cmd, mng, x);
	}

	/**
	 * Repeats the pattern for the tank, generic, team, spare and rotating machine blocs, each with
	 * its own variable, and checks each one before the next bloc is edited.
	 */
	@Test
	public void variableCreatedInAnotherBlocDialogIsThereWhileTheFormulaNamesIt() {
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
						// A fresh map holds the single property PetriProp_q, a formula whose
						// logical list is just y; after firstdo, y must therefore have a user for
						// the precondition in assertUndoRedoKeeps.
						_mapProperties = new HashMap<String, FormatLogicals>();
						_mapProperties.put("PetriProp_q", new FormatLogicals("$1$", new ArrayList<Logical>(Collections.singletonList(y))));
						return true;
					}
				};
			}
		};
		generic.firstdo();
		assertUndoRedoKeeps(generic, doc.getLogicalManager(), y);

		final OLogVar z = new OLogVar("z", 1.0), w = new OLogVar("w", 1.0), v = new OLogVar("v", 1.0);
		Command team = new OCmdEditTeam(doc, (OToolBlocRessourceTeam) create(doc, new OToolBlocRessourceTeam())) {
			@Override
			protected OBoxEditTeam getDlg() {
				return new OBoxEditTeam(Appl.getAppl()) {
					@Override
					public boolean DoModal() {
						_otherCmds.add(added(doc, z));
						mobtime = "z";
						return true;
					}
				};
			}
		};
		team.firstdo();
		assertUndoRedoKeeps(team, doc.getLogicalManager(), z);

		Command spare = new OCmdEditSpare(doc, (OToolBlocRessourceSpare) create(doc, new OToolBlocRessourceSpare())) {
			@Override
			protected OBoxEditSpare getDlg() {
				return new OBoxEditSpare(Appl.getAppl()) {
					@Override
					public boolean DoModal() {
						_otherCmds.add(added(doc, w));
						supplyDelay = "w";
						return true;
					}
				};
			}
		};
		spare.firstdo();
		assertUndoRedoKeeps(spare, doc.getLogicalManager(), w);

		// the machine's dialog is shared and static; this one stands in for it
		final OCmdEditRotatingMachine machine = new OCmdEditRotatingMachine(doc, create(doc, new OToolRotatingMachine()));
		OCmdEditRotatingMachine._dlg = new OBoxEditRotatingMachine(Appl.getAppl()) {
			@Override
			public Container getParent() {
				// kept as long as its parent is the focused window
				return doc.getAppl().getCurrentWindowFocusOwner();
			}
			@Override
			public boolean DoModal() {
				machine._otherCmds.add(added(doc, v));
				_delayBP = "v";
				return true;
			}
		};
		// The static refresh code is set from the application alongside the static dialog that
		// replaces the shared one.
		OCmdEditRotatingMachine._codeRefresh = doc.getAppl().getCodeRefresh();
		try {
			machine.firstdo();
		} finally {
			// Cleared even if firstdo throws, so the fake does not stay as the shared dialog for
			// later commands.
			OCmdEditRotatingMachine._dlg = null;
		}
		assertUndoRedoKeeps(machine, doc.getLogicalManager(), v);
	}

	@Test
	public void variableCreatedInTheCellDialogIsThereWhileTheCellNamesIt() {
		JobsAppls.messages();
		Document doc = JobsAppls.started(OAppl.class).getDocument();
		DataManager mng = doc.getLogicalManager();
		OLogVar v = new OLogVar("v", 0.0), x = new OLogVar("x", 1.0), y = new OLogVar("y", 1.0), z = new OLogVar("z", 1.0),
				u = new OLogVar("u", 1.0);
		// v is added straight to the manager; its condition and model data are the properties the
		// cell commands modify.
		v.setDoc(doc);
		mng.addLogical(v);

		// as the cell editors store them: the commands of the dialog, run before the modifier
		CmdArray cell = new CmdArray(doc);
		cell.add(added(doc, x));
		OConditionSet cond = new OConditionSet();
		cond.setProperty("expression", new FormatLogicals("x"));
		// The last argument carries the dialog's commands, so undoing the modifier must also undo
		// x's creation.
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

		// The failures command needs a machine in the manager to replace failures on.
		OLogRotatingMachine machine = new OLogRotatingMachine();
		machine.setDoc(doc);
		mng.addLogical(machine);
		cell = new CmdArray(doc);
		cell.add(added(doc, z));
		OtherFailure failure = new OtherFailure();
		failure.setLambda(new FormatLogicals("z"));
		cmd = new CmdLogModifierFailures(doc, machine, "OtherFailures", new ArrayList<OtherFailure>(Collections.singletonList(failure)), cell);
		cmd.firstdo();
		assertUndoRedoKeeps(cmd, mng, z);

		// the variable table's code cell: its map and the commands stored for it
		Map<String, Object> code = new HashMap<String, Object>();
		cond = new OConditionSet();
		cond.setProperty("expression", new FormatLogicals("u"));
		// The code map holds an initial value and the condition whose expression names u, as the
		// variable table's code cell gives them.
		code.put("Init", "0.0");
		code.put("condition", cond);
		cell = new CmdArray(doc);
		cell.add(added(doc, u));
		// Stores cell for this same map, so the command the table builds from code below includes
		// u's creation; undo then removing u shows that it does.
		CmdArrayStore.getInstance().storeCommands(code, cell);
		OModelTableVar table = new OModelTableVar(doc.getAppl());
		// The table is bound to the document only while the command is built, and is unbound again
		// before the command runs.
		table.refreshDoc(doc);
		cmd = table.getModificationCommand(code, v, 2).getCommand();
		table.refreshDoc(null);
		cmd.firstdo();
		assertUndoRedoKeeps(cmd, mng, u);
	}

	/**
	 * Places the tool at (100, 100) on the current page, with its parent document and resources
	 * set, then creates it through CmdCreateNode so that the mediator knows its logical; the same
	 * tool is returned.
	 */
	private static OToolBloc create(PetroDoc doc, OToolBloc tool) {
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		tool.setCoord(100, 100);
		tool.updateRessources(null);
		new CmdCreateNode(doc, tool).firstdo();
		return tool;
	}

	/**
	 * Runs the add at once, so the variable exists when the fake DoModal returns, and returns the
	 * command so that the edit can undo and redo it with its own steps.
	 */
	private static Command added(Document doc, Logical x) {
		CmdLogDataAdd add = new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, x);
		add.firstdo();
		return add;
	}

	/** Undoes and redoes cmd; no event may find x out of the document while a formula names it. */
	private static void assertUndoRedoKeeps(Command cmd, final DataManager mng, final Logical x) {
		// Each entry records the event's name and x's users, taken at a moment when x was out of
		// the manager but still had users.
		final List<String> broken = new ArrayList<String>();
		LogListener check = new LogListener() {
			private void check(String when) {
				// A breach needs both conditions: x is absent from the manager and at least one
				// formula still names it.
				if (!mng.containsData(x) && x.getUsers() != null && !x.getUsers().isEmpty())
					broken.add(when + " " + x.getUsers());
			}
			// Every callback runs the same check, so the state is tested before and after each
			// add, removal and modification of the undo and redo.
			public void willBeAdded(LogEvent... evts) { check("willBeAdded"); }
			public void added(LogEvent... evts) { check("added"); }
			public void willBeRemoved(LogEvent... evts) { check("willBeRemoved"); }
			public void removed(LogEvent... evts) { check("removed"); }
			public void willBeModified(LogEvent... evts) { check("willBeModified"); }
			public void modified(LogEvent... evts) { check("modified"); }
			public void modified(int type) { check("modified"); }
			public void structureChange(int type) { check("structureChange"); }
		};
		// x must start with users; otherwise the listener could never record a breach and the
		// check would pass for nothing.
		assertTrue(x.getUsers() != null && !x.getUsers().isEmpty());
		mng.addLogicalListener(check);
		try {
			cmd.undo();
			// The undo must take x out of the document; otherwise the check during undo would not
			// test the removal order.
			assertTrue(!mng.containsData(x));
			cmd.redo();
		} finally {
			// Removed in a finally, so the listener does not outlive this call even when an
			// assertion fails.
			mng.removeLogicalListener(check);
		}
		// Comparing the list's text with "[]" makes a failure show every recorded event and its
		// users.
		assertEquals("[]", broken.toString());
		// After the redo, x is back in the manager and a formula names it again.
		assertTrue(mng.containsData(x) && !x.getUsers().isEmpty());
	}
}
