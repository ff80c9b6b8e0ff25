package Petro.Cmd;

import static org.junit.Assert.assertTrue;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri.Doc.PLogCst;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.OAppl;

import java.util.Collections;

import org.junit.Test;

/**
 * Replacing the additional failures of a machine: the constants their formulas name, the nk ones
 * included, know them as users, so a used constant is not taken for an unused one.
 */
public class CmdLogModifierFailuresTest {

	@Test
	public void nkRelValuesAreRegisteredAsUsers() {
		JobsAppls.messages();
		Document doc = JobsAppls.started(OAppl.class).getDocument();
		PLogCst k = new PLogCst("k", 0.5);
		k.setDoc(doc);
		doc.getLogicalManager().addLogical(k);
		OLogRotatingMachine machine = new OLogRotatingMachine();
		machine.setDoc(doc);
		doc.getLogicalManager().addLogical(machine);

		AdditionalFailure failure = new AdditionalFailure();
		FormatLogicals nkRel = new FormatLogicals("k");
		failure.setProperty("nkRelFailure", nkRel);
		new CmdLogModifierFailures(doc, machine, "AdditionalFailures", Collections.singletonList(failure), null).firstdo();

		assertTrue(String.valueOf(k.getUsers()), k.getUsers() != null && k.getUsers().contains(nkRel));
	}
}
