package Petri12.Prototype;

import static org.junit.Assert.assertTrue;

import Cvt.Box.BoxDialogEX;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.DataTypes;

import Moca.MocaCodeEditor;

import Petri12.QAppl;
import Petri12.Doc.QLogVar;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

/** The connection tables of a prototype's use box, as QBoxUsePrototype sets them up. */
public class PrototypeUseTablesTest {

	/** the variables' table of a box, its connection column edited: the variables to choose are the box's net's */
	private static String editedVariables(String name) {
		Document doc = JobsAppls.newDocument(QAppl.class);
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, new QLogVar(name, 0.0)).firstdo();
		// the prototype's variable "level", left to connect by the instance
		QLogVar protoVar = new QLogVar("level", 0.0);
		protoVar.setIntern(BoolProperty.TRUE);
		QProtoInstLogProp prop = new QProtoInstLogProp(new QProtoLogProp(protoVar), null);
		prop.setIntern(false);
		ArrayList<QProtoInstLogProp> props = new ArrayList<QProtoInstLogProp>(List.of(prop));
		QProtoModelTableUseCst model = new QProtoModelTableUseCst(props, QPrototypeInstance.VARS);
		JTable table = new JTable(model);
		model.defineCellEditor(table, doc.getLogicalManager(), QPrototypeInstance.VARS);
		table.editCellAt(0, 2);
		// the code editor shown, as a double click on the cell shows it
		BoxDialogEX box = (BoxDialogEX) ((MocaCodeEditor) table.getColumnModel().getColumn(2).getCellEditor()).getDlg();
		box.DoVisible();
		StringBuilder items = new StringBuilder();
		combos(box, items);
		box.dispose();
		return items.toString();
	}

	private static void combos(Component c, StringBuilder items) {
		if (c instanceof JComboBox)
			for (int i = 0; i < ((JComboBox<?>) c).getItemCount(); i++) items.append(((JComboBox<?>) c).getItemAt(i)).append(' ');
		if (c instanceof Container) for (Component d : ((Container) c).getComponents()) combos(d, items);
	}

	/** a second net's box offers its own variables, not the first net's */
	@Test
	public void secondBoxEditsInItsOwnNet() {
		JobsAppls.messages();
		editedVariables("first_net_var");
		String items = editedVariables("second_net_var");
		assertTrue(items, items.contains("second_net_var") && !items.contains("first_net_var"));
	}
}
