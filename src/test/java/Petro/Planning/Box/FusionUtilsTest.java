/*
 * Checks the FusionUtils merges of overlapping OPeriodMaintenance periods, with the collision box
 * replaced by a fake that answers union for all without showing. The fake is put in the static
 * _dlgFusion before each test and cleared after each test. Periods differ only in start and
 * length, and spans writes them as "t0+length " in set order, so one merged period yields a single
 * span.
 */
package Petro.Planning.Box;

import static org.junit.Assert.assertEquals;

import Cvt.Appl;
import Cvt.JobsAppls;

import Petro.OAppl;
import Petro.Planning.CvtPeriod;
import Petro.Planning.OPeriodMaintenance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Overlapping maintenance periods merged as the planning merges them, the user answering the
 * collision box with "union, apply for all".
 */
public class FusionUtilsTest {

	@Before
	public void unionForAll() {
		Appl appl = JobsAppls.get(OAppl.class);
		// The fake's DoModal sets the fields a user's choice would set, union and apply for all
		// with type 0, and returns true as if the box were confirmed.
		FusionUtils._dlgFusion = new CvtBoxFusionPeriods((JFrame) appl.getCurrentWindowFocusOwner()) {
			public boolean DoModal() {
				_choice = APPLY_FOR_ALL;
				_mode = FusionUtils.FUSION_UNION;
				_type = OPeriodMaintenance.MaintenanceType.TYPE_0;
				return true;
			}
		};
		FusionUtils._codeRefreshFusion = appl.getCodeRefresh();
	}

	@After
	public void realBox() {
		// Cleared after each test, so the fake does not stay in the static field for later code.
		FusionUtils._dlgFusion = null;
	}

	private static OPeriodMaintenance period(long t0, long length) {
		// All other fields are fixed, so only the start and the length tell the periods apart.
		return new OPeriodMaintenance(0, "P", "", t0, length, OPeriodMaintenance.MaintenanceType.TYPE_0);
	}

	private static String spans(SortedSet<CvtPeriod> ps) {
		StringBuilder s = new StringBuilder();
		for (CvtPeriod p : ps)
			s.append(p.getT0()).append('+').append(p.getLength()).append(' ');
		return s.toString();
	}

	@Test
	public void aPeriodOverTwoKeptOnesIsMergedWithBoth() throws Exception {
		// The spans are 0 to 10, 20 to 30 and 5 to 25; the third overlaps both others, so the
		// union covers 0 to 30 and prints as "0.0+30.0 ".
		List<CvtPeriod> raw = new ArrayList<CvtPeriod>(Arrays.asList(period(0, 10), period(20, 10), period(5, 20)));
		assertEquals("0.0+30.0 ", spans(FusionUtils.makeOrder(raw)));
	}

	/**
	 * The timeout fails the test if the merge does not return within ten seconds.
	 */
	@Test(timeout = 10000)
	public void aKeptPeriodOverTwoNewOnesIsMergedWithBoth() throws Exception {
		SortedSet<CvtPeriod> kept = new TreeSet<CvtPeriod>(Arrays.asList(period(10, 10)));
		// The kept span is 10 to 20 and the new ones are 0 to 12 and 18 to 28; both overlap the
		// kept one, so the union is 0 to 28.
		SortedSet<CvtPeriod> added = new TreeSet<CvtPeriod>(Arrays.asList(period(0, 12), period(18, 10)));
		assertEquals("0.0+28.0 ", spans(FusionUtils.fusion(kept, added)));
	}
}
