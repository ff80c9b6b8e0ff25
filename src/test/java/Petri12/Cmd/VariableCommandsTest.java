package Petri12.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import Petri12.QAppl;
import Petri12.Doc.QLogVar;
import Petri12.Tables.QModelTableTab;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/**
 * Commands on the variables and tables of a net: conversion of the variables to constants, a
 * definition changed then undone, tables imported from a text file, compute settings restored
 * from their saved text.
 */
public class VariableCommandsTest {

	private static Document doc() {
		JobsAppls.messages();
		JobsAppls.started(QAppl.class);
		return JobsAppls.newDocument(QAppl.class);
	}

	private static QLogVar var(Document doc, String name, double init, String define, QLogVar used) {
		QLogVar v = new QLogVar(name, init);
		if (define != null) {
			v.setProperty("Define", new FormatLogicals(define, new Vector<Object>(List.of(used))));
			((FormatLogicals) v.getProperty("Define")).attachs();
		}
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, v).firstdo();
		return v;
	}

	/** a = b + 1 and b = a + 1 have no fixed value: both stay variables */
	@Test
	public void variablesDefinedFromEachOtherStayVariables() throws Exception {
		Document doc = doc();
		QLogVar a = new QLogVar("a", 0.0);
		QLogVar b = var(doc, "b", 0.0, "$1$ + 1", a);
		a.setProperty("Define", new FormatLogicals("$1$ + 1", new Vector<Object>(List.of(b))));
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, a).firstdo();
		QCmdConvertVarToCst cmd = new QCmdConvertVarToCst(doc);
		cmd.firstdo();
		assertTrue(cmd.noEffect());
		assertEquals(2, doc.getLogicalManager().collect(DataTypes.VARS).size());
	}

	/** v = x + 1, then v = 2; x deleted; undo gives v its first definition back, with no value */
	@Test
	public void undoBackToADefinitionWhoseVariableWasDeleted() throws Exception {
		Document doc = doc();
		QLogVar x = var(doc, "x", 0.0, null, null);
		QLogVar v = var(doc, "v", 0.0, "$1$ + 1", x);
		new CmdLogDataDel(doc, doc.getLogicalManager(), DataTypes.VARS, x).firstdo();
		QCmdVarDefine cmd = new QCmdVarDefine(doc, v, v.getProperty("Define"), "2");
		cmd.firstdo();
		assertEquals(2.0, ((CvtNumber) v.getProperty("Init")).Float(), 0);
		cmd.undo();
		assertTrue(Double.isNaN(((CvtNumber) v.getProperty("Init")).Float()));
		cmd.redo();
		assertEquals(2.0, ((CvtNumber) v.getProperty("Init")).Float(), 0);
	}

	/** a blank line between two tables of the file is skipped */
	@Test
	public void importedTablesAroundABlankLine() throws Exception {
		Document doc = doc();
		File file = File.createTempFile("tables", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "ID\tName\tValues\n1\tT1\t[1, 2]\n\n2\tT2\t[3]\n".getBytes());
		assertEquals("[T1, T2]", new QCmdImportPLogTab(doc, new QModelTableTab(doc.getAppl())).importSimpleData(file).toString());
	}

	/** time type 2 and histogram counts 20 and 30, saved by the command then read back as a document's reader hands them on */
	@Test
	public void computeSettingsRestoredFromTheirSavedText() throws Exception {
		Document doc = doc();
		QLogVar v = var(doc, "v", 0.0, null, null);
		Map<String, Object> props = new HashMap<String, Object>();
		for (String key : QLogVar.MOCA_PROPS)
			props.put(key, v.getProperty(key));
		props.put("TimeType", new CvtLong(2));
		props.put("HstFixNb", new CvtLong(20));
		props.put("HstEqNb", new CvtLong(30));
		StringWriter saved = new StringWriter();
		new QCmdConfigVarComputeFromMap(doc, v, props).saveCommandToXML(new IndentWriter(saved, "\t"));
		QCmdConfigVarComputeFromMap cmd = new QCmdConfigVarComputeFromMap(doc, v, null);
		cmd.addLogProp(XMLEscape.fromXML(saved.toString().replaceAll("(?s).*value=\"([^\"]*)\".*", "$1"), true));
		cmd.firstdo();
		assertEquals("2 20 30", v.getProperty("TimeType") + " " + v.getProperty("HstFixNb") + " " + v.getProperty("HstEqNb"));
	}
}
