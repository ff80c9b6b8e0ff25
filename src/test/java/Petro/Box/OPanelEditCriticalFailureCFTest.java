package Petro.Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Res.ResCvt;

import Petro.Doc.LogProp.CriticalFailure;
import Petro.OAppl;

import java.util.Collections;

import org.junit.Test;

/**
 * The critical failures of a bloc, as their table gives them back on OK.
 */
public class OPanelEditCriticalFailureCFTest {

	@Test
	public void emptyLambdaIsRefusedAsAValue() {
		JobsAppls.messages();
		Document doc = JobsAppls.started(OAppl.class).getDocument();
		OPanelEditCriticalFailureCF panel = new OPanelEditCriticalFailureCF();
		panel.doCreate();
		panel.init(doc.getLogicalManager(), 3, new CmdArray(doc));
		CriticalFailure pc = new CriticalFailure();
		pc.setName("leak");
		pc.setLambdaPrct(1);
		panel.setList(Collections.singletonList(pc));

		// the count raised to 2 adds a blank row; its name is given, its lambda left empty
		panel._nbPCCtrl.setSelectedItem(2);
		panel._criticalFailuresModel.setValueAt("burst", 1, 0);
		try {
			panel.getNewList();
			fail();
		} catch (DialogException e) {
			assertEquals(ResCvt.getString("DLG_MSG_VALUE_ERROR"), e.getMessage());
		}
	}
}
