package Petri12;

import static org.junit.Assert.assertEquals;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogVar;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * An editable combo box over the constants and variables of a net, as the gammas of the sol2
 * fire law panel are.
 */
public class QVarCstCboModelTest {

	/** the variable x picked in the list shows in the field */
	@Test
	public void pickedVariableShowsInTheField() {
		JobsAppls.messages();
		JobsAppls.started(QAppl.class);
		Document doc = JobsAppls.newDocument(QAppl.class);
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, new QLogVar("x", 0.3)).firstdo();
		JComboBox gamma = new JComboBox(new QVarCstCboModel(doc.getLogicalManager()));
		gamma.setEditable(true);
		gamma.setSelectedIndex(gamma.getItemCount() - 1);
		assertEquals("x", gamma.getEditor().getItem());
	}
}
