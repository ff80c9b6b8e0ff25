/*
 * Parses dynamic-field scripts with ScriptParser.parseScript. It returns the text with each $data
 * or $result reference replaced by a numbered marker $n$, and appends one ScriptItem per reference
 * to the caller's list. A LogDynaField given that code and item list shows the description with
 * values filled in. It also rebuilds the code area from the items. The tests also cover errors: an
 * unknown name gives an ERROR item, malformed scripts throw GrifException, and result parsing
 * rejects bad input with IllegalArgumentException. Two tests check the XML written for an item.
 */
package Cvt.Script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeWithAvgSum;

import Cvt.GrifException;
import Cvt.TestDocument;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogDynaField;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/**
 * A dynamic field script as typed in the script dialog: parsed into code and items, then shown.
 */
public class ScriptParserTest {

	@Test
	public void scriptParsedAndRun() throws Exception {
		TestDocument doc = new TestDocument();
		DataManager mng = doc.getLogicalManager();
		LogCst cst = doc.addCst("rate", 0.25);

		// The lone "5$" is not followed by a reference keyword, so it stays as typed; only the
		// $data reference becomes a marker.
		String script = "Cost: 5$ and rate = $data.parameter.name(rate).init.";
		List<ScriptItem> items = new ArrayList<ScriptItem>();
		String code = ScriptParser.parseScript(script, mng, items);
		// Trace: "$data.parameter.name(rate).init" becomes "$0$", pointing at index 0 of items,
		// and the trailing period is kept.
		assertEquals("Cost: 5$ and rate = $0$.", code);
		assertEquals(1, items.size());

		LogDynaField field = new LogDynaField();
		field.setDoc(doc);
		field.setProperty(LogDynaField.SCRIPT_CODE, code);
		field.setScriptItems(items);
		// The $0$ marker is replaced by the constant's init value, 0.25.
		assertEquals("Cost: 5$ and rate = 0.25.", field.getDescription());
		assertEquals(script, field.getCodeArea());

		// the item follows the constant: renamed, the script shows the new name
		cst.setProperty("Name", "rate2");
		// The rebuilt text shows the new name, so the item refers to the constant itself rather
		// than to the name typed in the script.
		assertEquals("Cost: 5$ and rate = $data.parameter.name(rate2).init.", field.getCodeArea());
	}

	@Test
	public void unknownDataShowsError() throws Exception {
		TestDocument doc = new TestDocument();
		List<ScriptItem> items = new ArrayList<ScriptItem>();
		String code = ScriptParser.parseScript("$data.parameter.name(none).value", doc.getLogicalManager(), items);
		// An unknown data name does not throw; it still gets a marker, and its item records the
		// ERROR result.
		assertEquals("$0$", code);
		assertEquals(ScriptItem.ERROR, items.get(0).getResult());

		try {
			// An unknown bank in a $result reference is rejected with GrifException, unlike the
			// unknown $data name above.
			ScriptParser.parseScript("$result.bank(/nowhere).target(/parameter).value.last", doc.getLogicalManager(), items);
			fail("unknown case accepted");
		} catch (GrifException e) {
			// expected
		}
	}

	@Test
	public void resultScriptsOfTheOptions() {
		// the default scripts of the node options, read while the bank holds no computation yet
		TestDocument doc = new TestDocument();
		CAPoint point = new CAPointTimeWithAvgSum();
		// The two result scripts are separated by a tab; one item is expected per script.
		List<ScriptItemResult> list = ScriptItemResultList.toList(
				"$result.bank(/default).target(/parameter/PR/default).value.last\t"
				+ "$result.bank(/default).target(/parameter/PR/default).avg.time(20)", doc, point);
		assertEquals(2, list.size());
		assertEquals("last", list.get(0).getIdxFilter());
		assertEquals("avg", list.get(1).getIdx());
		// time(20) ends up as the matching value "20", and avg as the index.
		assertEquals("20", list.get(1).getMatching());
		// With no computation in the bank, the item has no case analysis yet.
		assertNull(list.get(0).getCa());
		try {
			// An unknown value keyword such as colour makes toList throw IllegalArgumentException.
			ScriptItemResultList.toList("$result.bank(/default).target(/parameter/PR).colour.last", doc, point);
			fail("unknown value accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void wrongScriptsRefused() {
		DataManager mng = TestDocument.createManager(null);
		LogCst cst = new LogCst("rate", 0.25);
		cst.setProperty("$Create", new CvtLong(1));
		mng.addLogical(cst);
		String[] bad = {
			"$data.parameter.name(rate.init",       // ')' missing
			"$data.parameter.name(rate)",           // keyword missing
			"$data.unknown.name(rate).init",        // unknown type
			"$data.parameter.label(rate).init",     // name or id only
			"$data.parameter.id(x).init",           // id not a number
			"$data.parameter.name(rate).colour",    // no such property
			"$result.bank(/default).value.last"     // target missing
		};
		// Each script must throw GrifException; the comment beside each one names the rule it
		// breaks.
		for (String script : bad) {
			try {
				ScriptParser.parseScript(script, mng, new ArrayList<ScriptItem>());
				fail("accepted: " + script);
			} catch (GrifException e) {
				// expected
			}
		}
		try {
			// parseResult accepts only $result scripts; a $data script is refused with
			// IllegalArgumentException.
			ScriptParser.parseResult("$data.parameter.name(rate).init", null, mng, null);
			fail("a $data script accepted as a result");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void dataItemOfANameWithAmpersandSaved() throws Exception {
		TestDocument doc = new TestDocument();
		doc.addCst("a&b", 1.0);
		List<ScriptItem> items = new ArrayList<ScriptItem>();
		ScriptParser.parseScript("$data.parameter.name(a&b).init", doc.getLogicalManager(), items);
		StringWriter out = new StringWriter();
		items.get(0).writeExternalXML(new IndentWriter(out, ""));
		// A raw & in an attribute would make the standard parser fail, so this parse only succeeds
		// if the name is escaped when written.
		org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8")));
		assertEquals("a&b", xml.getDocumentElement().getAttribute("matching"));
	}

	@Test
	public void resultItemSavedBeforeItIsRead() throws Exception {
		// as read from a file: the case analysis is resolved only when the value is first shown
		ScriptItemResult item = new ScriptItemResult(new TestDocument());
		// These paths stand for a case analysis that is not yet resolved; the written XML must
		// carry them unchanged.
		item._tmpXMLCAPath = "/0";
		item._tmpXMLResultPath = "/1/PR";
		item.setIdx("value");
		item.setIdxFilter("last");
		item.setMatching("");
		StringWriter out = new StringWriter();
		item.writeExternalXML(new IndentWriter(out, ""));
		// The exact string pins both the attribute order and the empty matching attribute.
		assertEquals("<script-item type=\"$result\" capath=\"/0\" respath=\"/1/PR\" idx=\"value\" idxfilter=\"last\" matching=\"\"/>", out.toString());
	}
}
