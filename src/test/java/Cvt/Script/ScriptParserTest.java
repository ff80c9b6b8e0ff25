package Cvt.Script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Cvt.GrifException;
import Cvt.TestDocument;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogDynaField;

import java.util.ArrayList;
import java.util.List;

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

		String script = "Cost: 5$ and rate = $data.parameter.name(rate).init.";
		List<ScriptItem> items = new ArrayList<ScriptItem>();
		String code = ScriptParser.parseScript(script, mng, items);
		assertEquals("Cost: 5$ and rate = $0$.", code);
		assertEquals(1, items.size());

		LogDynaField field = new LogDynaField();
		field.setDoc(doc);
		field.setProperty(LogDynaField.SCRIPT_CODE, code);
		field.setScriptItems(items);
		assertEquals("Cost: 5$ and rate = 0.25.", field.getDescription());
		assertEquals(script, field.getCodeArea());

		// the item follows the constant: renamed, the script shows the new name
		cst.setProperty("Name", "rate2");
		assertEquals("Cost: 5$ and rate = $data.parameter.name(rate2).init.", field.getCodeArea());
	}

	@Test
	public void unknownDataShowsError() throws Exception {
		TestDocument doc = new TestDocument();
		List<ScriptItem> items = new ArrayList<ScriptItem>();
		String code = ScriptParser.parseScript("$data.parameter.name(none).value", doc.getLogicalManager(), items);
		assertEquals("$0$", code);
		assertEquals(ScriptItem.ERROR, items.get(0).getResult());
	}

	@Test
	public void wrongScriptsRefused() {
		TestDocument doc = new TestDocument();
		doc.addCst("rate", 0.25);
		String[] bad = {
			"$data.parameter.name(rate.value",      // ')' missing
			"$data.parameter.name(rate)",           // keyword missing
			"$data.unknown.name(rate).value",       // unknown type
			"$data.parameter.label(rate).value",    // name or id only
			"$data.parameter.id(x).value",          // id not a number
			"$data.parameter.name(rate).colour",    // no such property
			"$result.bank(/nowhere).target(/parameter).value.last" // no such case
		};
		for (String script : bad) {
			try {
				ScriptParser.parseScript(script, doc.getLogicalManager(), new ArrayList<ScriptItem>());
				fail("accepted: " + script);
			} catch (GrifException e) {
				// expected
			}
		}
		try {
			ScriptParser.parseResult("$data.parameter.name(rate).value", doc.getResultBank(), doc.getLogicalManager(), null);
			fail("a $data script accepted as a result");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}
}
