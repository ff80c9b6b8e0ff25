package Petro.Util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import Petri.Doc.PLogCst;

import Petro.Doc.OLogVar;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The checks the bloc dialogs run on their fields before OK: a refused field is reported with
 * the field itself, so the dialog can point at it.
 */
public class ComponentCheckTest {

	private PetroManager _mng;
	private final JTextField _field = new JTextField();

	@Before
	public void setUp() {
		PetroDoc doc = new PetroDoc() {
			{
				_logicalManager = new PetroManager(this);
			}
		};
		_mng = (PetroManager) doc.getLogicalManager();
		PLogCst mttr = new PLogCst("mttr", 24.0);
		mttr.setDoc(doc);
		_mng.addLogical(mttr);
		OLogVar flow = new OLogVar("flow", 1.0);
		flow.setDoc(doc);
		_mng.addLogical(flow);
	}

	private String refused(String text, boolean constant) {
		try {
			if (constant)
				ComponentCheck.checkConstant(_mng, null, _field, text);
			else
				ComponentCheck.checkVariable(_mng, null, _field, text);
			fail(text);
		} catch (DialogException e) {
			assertSame(_field, e.getSrc());
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void fieldsRefused() throws DialogException {
		// accepted: an expression of constants, and a variable where variables are allowed
		ComponentCheck.checkConstant(_mng, null, _field, "2 * mttr");
		ComponentCheck.checkVariable(_mng, null, _field, "flow * mttr");

		String msg = refused("2 *", true);
		assertTrue(msg, msg.startsWith(ResCvt.getString("GLOBAL_SYNTAX_ERROR")));
		// a delay that must be constant cannot follow a variable
		msg = refused("flow + 1", true);
		assertTrue(msg, msg.contains("flow is not constant"));
		msg = refused("", false);
		assertTrue(msg, msg.equals(ResCvt.getString("DLG_MSG_VALUE_ERROR")));
	}
}
