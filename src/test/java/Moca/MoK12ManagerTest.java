package Moca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Cvt.Law.LawException;
import Cvt.Res.ResCvt;

import org.junit.Test;

/** Laws typed as text for the Monte Carlo delays, parsed by their manager. */
public class MoK12ManagerTest {

	/** A law keyword typed without its parameter is refused as a law with too few parameters. */
	@Test
	public void lawWithoutItsParameterRefused() {
		try {
			new MoK12DelayManager().parseLaw("drc");
			fail();
		} catch (LawException e) {
			assertEquals(ResCvt.getString("VERIFY_LAW_PARAM_NUMBER"), e.getMessage());
		}
	}
}
