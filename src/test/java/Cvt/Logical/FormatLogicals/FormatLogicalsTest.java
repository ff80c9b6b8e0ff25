/*
 * Checks how a FormatLogicals text with $n$ slots stands for elements of a document: the text it
 * shows, its XML, the import of elements that refer to others, and names resolved into slots. Each
 * test builds its own TestDocument of constants.
 */
package Cvt.Logical.FormatLogicals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.TestDocument;
import Cvt.Logical.DataTypes;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The text of an element referring to other elements, as shown on the graph and in the tables.
 */
public class FormatLogicalsTest {

	@Test
	public void elementTextFormatted() {
		TestDocument doc = new TestDocument();
		LogCst a = doc.addCst("a", 1.0);
		LogCst b = doc.addCst("b", 2.0);
		List<Logical> logs = new ArrayList<Logical>();
		logs.add(a);
		logs.add(b);
		// $1$ and $2$ are slots for the first and second elements of the list, and $$ is shown as
		// a single $, as the expected text below confirms.
		FormatLogicals fl = new FormatLogicals("$1$ < $2$ + $$", logs);
		FormatLogCompilerFixParent attach = new FormatLogCompilerFixParent();
		// The slots are only bound once FormatLogCompilerFixParent has run over the text, and its
		// action must return true here.
		assertTrue(attach.action(fl));

		assertEquals("a < b + $", fl.getFormatedText());
		// A custom TextFormater decides how each element is written; here its export text is
		// wrapped in brackets, giving [a] < [b] + $.
		assertEquals("[a] < [b] + $", fl.getFormatedText(new TextFormater() {
			public void apprendLog(StringBuffer buffer, Logical log) {
				buffer.append('[').append(log.getExport()).append(']');
			}
		}));

		// renamed element: the text follows; detached element: shown undefined
		a.setProperty("Name", "x");
		// The text is rebuilt from the elements' current names, so renaming a to x changes it
		// without touching the FormatLogicals.
		assertEquals("x < b + $", fl.toString());
		fl.detach(b);
		assertEquals("x < " + FormatLogicals.UNDEF + " + $", fl.toString());
		assertTrue(fl.withDetach());
	}

	@Test
	public void detachedRepeatedElementWritten() throws Exception {
		TestDocument doc = new TestDocument();
		LogCst a = doc.addCst("a", 1.0);
		LogCst b = doc.addCst("b", 2.0);
		LogCst c = doc.addCst("c", 3.0);
		List<Logical> logs = new ArrayList<Logical>();
		logs.add(a);
		logs.add(b);
		logs.add(c);
		FormatLogicals fl = new FormatLogicals("$1$ + $2$ + $3$", logs);
		new FormatLogCompilerFixParent().action(fl);
		// the third slot now refers to a again, detached: the attached first slot stays written
		fl.move(c, a, false);

		java.io.StringWriter sw = new java.io.StringWriter();
		Cvt.Util.IndentWriter out = new Cvt.Util.IndentWriter(sw, "");
		fl.writeExternalXML(out);
		out.flush();
		// Only attached slots get an arg: the third slot is written as the escaped UNDEF inside
		// the code, leaving two args, for a and b.
		assertEquals("<lf code=\"$1$ + $2$ + " + Cvt.Util.XMLEscape.toXML(FormatLogicals.UNDEF, true)
				+ "\"><arg id=\"" + a.getProperty("$Create") + "\"/><arg id=\"" + b.getProperty("$Create")
				+ "\"/></lf>", sw.toString());
	}

	@Test
	public void onlyElementsWithoutReferencesImported() {
		TestDocument src = new TestDocument();
		LogCst a = src.addCst("a", 1.0);
		List<Logical> logs = new ArrayList<Logical>();
		logs.add(a);
		Petri.Doc.PLogCst b = new Petri.Doc.PLogCst("b", 2.0);
		b.setDoc(src);
		// b is a Petri constant whose ProtoDefine refers to a through slot $1$.
		b.setProperty("ProtoDefine", new FormatLogicals("$1$", logs));
		src.getLogicalManager().addLogical(b);
		src.addCst("c", 3.0);

		// b refers to a and is left out; a and c are imported
		List<Logical> imported = new TestDocument().getLogicalManager().importData(null, src.getLogicalManager(), DataTypes.CSTS);
		assertEquals(2, imported.size());
		// Of the three constants a and c remain, with c second in import order.
		assertEquals("c", imported.get(1).getProperty("Name"));
	}

	@Test
	public void namesResolvedByTheCollectionCompiler() {
		TestDocument doc = new TestDocument();
		LogCst a = doc.addCst("a", 1.0);
		FormatLogsCollectionCompiler compiler = new FormatLogsCollectionCompiler(doc.getLogicalManager(), null, DataTypes.CSTS);
		compiler.setCompile(true);

		FormatLogicals known = new FormatLogicals("a");
		assertTrue(compiler.action(known));
		// A plain name found among the constants is replaced by slot $1$, bound to that constant.
		assertEquals("$1$", known.getText());
		assertEquals(a, known.getFirstLogical());

		FormatLogicals unknown = new FormatLogicals("zz");
		// An unknown name makes action return false, and the text stays as typed.
		assertFalse(compiler.action(unknown));
		assertEquals("zz", unknown.getFormatedText());
	}
}
