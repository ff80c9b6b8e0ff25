/*
 * Orders strings by a leading text part and a trailing digit run, so that a name ending in a
 * number sorts by that number's value rather than character by character. compare turns both
 * arguments into strings and splits each into a name and an id with one shared regular expression.
 * It compares names first, optionally ignoring case, then ids as numbers, and finally the whole
 * strings as text to break ties. Two static instances, one per case mode, are built once and
 * handed out by getInstance. main sorts a fixed list of sample names with a case-sensitive
 * comparator and prints the result.
 */
package Cvt.Util.Txt;

import Cvt.Util.CvtComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Comparator to sort alpha-numeric sequence intelligently. Comparison is done
 * by treating the beginning as non-numeric sequence and the last ending
 * sequence as numeric.
 */
@Deprecated
public class NameIDComparator extends CvtComparator {
	/**
	 * The pattern is used with matches, so it must cover the whole string: a run of non-digits,
	 * then at least one digit up to the very end. "PMI_Y10" splits into "PMI_Y" and "10".
	 * "SandTA1_Work", with a digit in the middle, does not match, and neither does "abc", which
	 * has no digit at all. Any digit before the final run breaks the match, because group one
	 * excludes digits. The compiled Pattern is shared by every instance, and each call makes its
	 * own Matcher from it.
	 */
	private static Pattern _nameAndIDSeparator = Pattern
			.compile("([^0-9]*)([0-9]+)");

	/**
	 * Set only in the constructor in the shown code. It picks compareToIgnoreCase or compareTo for
	 * both the name parts and the final whole-string tie-break, while the numeric id comparison is
	 * unaffected.
	 */
	private boolean _ignoreCase;

	/**
	 * Initialize with boolean denoting if case should be ignored. Note the
	 * matter of case is important only for alphabetical component of the
	 * string.
	 */
	public NameIDComparator(boolean ignoreCase) {
		_ignoreCase = ignoreCase;
	}
	
	/**
	 * Main logic of comparator.
	 */
	@Override
	public int compare(Object ob1, Object ob2) {
		// String.valueOf turns a null argument into the text "null", so a null is compared as that
		// four-letter name instead of throwing. Any other object is compared through its toString
		// result.
		String s1 = String.valueOf(ob1);
		String s2 = String.valueOf(ob2);
		
		// Each argument gets its own Matcher, so compare keeps no per-call state in fields, and a
		// shared static instance holds nothing that a call changes.
		Matcher matcher1 = _nameAndIDSeparator.matcher(s1);
		// matches must run before group is read. Calling group on a Matcher that has not matched
		// throws IllegalStateException, which is why every group call below is guarded by its
		// matching flag.
		boolean matches1 = matcher1.matches();
		
		// A string that fails the pattern uses the whole string as its name part and has no id.
		// For example, "PMI_Y10b" follows both "PMI_Y2" and "PMI_Y10", because their name part
		// "PMI_Y" comes before "PMI_Y10b" as text.
		Matcher matcher2 = _nameAndIDSeparator.matcher(s2);
		// Once the names tie, this flag and matches1 together choose one of three paths: both
		// strings split, neither split, or exactly one split.
		boolean matches2 = matcher2.matches();

		// Group one may be empty. "42" matches with name "" and id "42", so a purely numeric
		// string has an empty name part and sorts before any string whose name part is not empty.
		// The empty string itself fails the pattern and keeps "" as its name, so it ties with "42"
		// on names and then comes first as the one without an id.
		String namePart1 = matches1 ? matcher1.group(1) : s1;
		String namePart2 = matches2 ? matcher2.group(1) : s2;

		// Names decide first, so ids are compared only between strings whose name parts are equal.
		// Example: "PROD_0" (name "PROD_") against "PMI_Y26" (name "PMI_Y") is settled here
		// because 'R' comes after 'M', and the ids 0 and 26 are never read. In case-sensitive mode
		// uppercase precedes lowercase, so "Zed1" sorts before "abc1".
		int compareNameResult = _ignoreCase ? namePart1.compareToIgnoreCase(namePart2)
				: namePart1.compareTo(namePart2);

		// The name result is returned unchanged, so its size comes from the String comparison, and
		// only its sign matters to callers such as Collections.sort.
		if (compareNameResult != 0)
			return compareNameResult;

		// With equal names, a string without an id comes before one with an id, and two strings
		// without ids fall back to whole-string text order.
		if (matches1 != matches2)
			return matches1 ? 1 : -1;
		if (!matches1)
			return _ignoreCase? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);

		// Both groups hold only ASCII digits, so parseDouble cannot throw here. Leading zeros drop
		// out, which makes "A007" and "A7" equal ids. Very long digit runs lose precision as
		// doubles, and runs of more than about 309 digits parse to Infinity. Such ids can compare
		// equal and then fall through to the text tie-break.
		double idPart1 = Double.parseDouble(matcher1.group(2));
		double idPart2 = Double.parseDouble(matcher2.group(2));

		// Double.compare orders by numeric value, so "PMI_Y2" comes before "PMI_Y10" because 2 <
		// 10. As plain text, "PMI_Y10" would come first, since '1' precedes '2'.
		int compareIDResult = Double.compare(idPart1, idPart2);
		if (compareIDResult != 0)
			return compareIDResult;

		// Only equal names with numerically equal ids reach this line. Example: "A007" against
		// "A7" has ids 7 and 7, and text order puts "A007" first because '0' precedes '7'. Zero is
		// returned only for strings that are equal under the chosen case mode, so distinct strings
		// like these are not treated as duplicates.
		return _ignoreCase? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
	}

	/**
	 * Demonstration entry point: it fills a list with sample names, sorts it with a case-sensitive
	 * comparator, and prints one name per line to standard output. Names with a digit before their
	 * end, such as "Plate_c1F_Work_2", or with no digit at all sort as plain text. Names ending in
	 * digits, such as "PMI_Y2", "PROD_0" and "CompF_Work_2", are ordered by their trailing number
	 * after their name part. Example: "CompF_Work" comes before "CompF_Work_2", because it is a
	 * shorter prefix of that name part, and "CompF_Work_2" comes before "CompF_Work_3" by id.
	 */
	public static void main(String[] args) {
		// Raw List and Iterator types are used, so elements are plain Objects, and the printing
		// loop casts each one back to String.
		List l = new ArrayList();
		l.add("SepF_Work");
		l.add("SepA_Fail_C");
		l.add("SepA_Rep_C");
		l.add("SepA_SDV_Fail_C");
		l.add("SepA_SDV_Rep_C");
		l.add("SepA_BV_Fail_C");
		l.add("SepA_BV_Rep_C");
		l.add("SepA_Sensor_Fail_C");
		l.add("SepA_Sensor_Rep_C");
		l.add("SepA_CV_Fail_C");
		l.add("SepA_CV_Rep_C");
		l.add("SandTA1_Work");
		l.add("SandTA1_Fail_C");
		l.add("SandTA1_Rep_C");
		l.add("SandTA1_SDV_Fail_C");
		l.add("SandTA1_SDV_Rep_C");
		l.add("SandTA1_Sensor_Fail_C");
		l.add("SandTA1_Sensor_Rep_C");
		l.add("SandTA2_Work");
		l.add("SandTA2_Fail_C");
		l.add("SandTA2_Rep_C");
		l.add("SandTA2_SDV_Fail_C");
		l.add("SandTA2_SDV_Rep_C");
		l.add("SandTA2_Sensor_Fail_C");
		l.add("SandTA2_Sensor_Rep_C");
		l.add("ScrubF_Work");
		l.add("ScrubA_Fail_C");
		l.add("ScrubA_Rep_C");
		l.add("ScrubA_BV_Fail_C");
		l.add("ScrubA_BV_Rep_C");
		l.add("ScrubA_Sensor_Fail_C");
		l.add("ScrubA_Sensor_Rep_C");
		l.add("CoalF_Work");
		l.add("CoalA_Fail_C");
		l.add("CoalA_Rep_C");
		l.add("CoalA_BV_Fail_C");
		l.add("CoalA_BV_Rep_C");
		l.add("CoalA_Sensor_Fail_C");
		l.add("CoalA_Sensor_Rep_C");
		l.add("Plate_c1F_Work");
		l.add("ContA_Fail_C");
		l.add("ContA_Rep_C");
		l.add("ContA_SDV_Fail_C");
		l.add("ContA_SDV_Rep_C");
		l.add("ContA_BV_Fail_C");
		l.add("ContA_BV_Rep_C");
		l.add("ContA_Sensor_Fail_C");
		l.add("ContA_Sensor_Rep_C");
		l.add("ContA_CV_Fail_C");
		l.add("ContA_CV_Rep_C");
		l.add("TEG_F_Work");
		l.add("TEG_A_Fail_C");
		l.add("TEG_A_Rep_C");
		l.add("SepF_Work_2");
		l.add("SepB_Fail_C");
		l.add("SepB_Rep_C");
		l.add("SepB_SDV_Fail_C");
		l.add("SepB_SDV_Rep_C");
		l.add("SepB_BV_Fail_C");
		l.add("SepB_BV_Rep_C");
		l.add("SepB_Sensor_Fail_C");
		l.add("SepB_Sensor_Rep_C");
		l.add("SepB_CV_Fail_C");
		l.add("SepB_CV_Rep_C");
		l.add("SandTB1_Work");
		l.add("SandTB1_Fail_C");
		l.add("SandTB1_Rep_C");
		l.add("SandTB1_SDV_Fail_C");
		l.add("SandTB1_SDV_Rep_C");
		l.add("SandTB1_Sensor_Fail_C");
		l.add("SandTB1_Sensor_Rep_C");
		l.add("SandTB2_Work");
		l.add("SandTB2_Fail_C");
		l.add("SandTB2_Rep_C");
		l.add("SandTB2_SDV_Fail_C");
		l.add("SandTB2_SDV_Rep_C");
		l.add("SandTB2_Sensor_Fail_C");
		l.add("SandTB2_Sensor_Rep_C");
		l.add("ScrubF_Work_2");
		l.add("ScrubB_Fail_C");
		l.add("ScrubB_Rep_C");
		l.add("ScrubB_BV_Fail_C");
		l.add("ScrubB_BV_Rep_C");
		l.add("ScrubB_Sensor_Fail_C");
		l.add("ScrubB_Sensor_Rep_C");
		l.add("CoalF_Work_2");
		l.add("CoalB_Fail_C");
		l.add("CoalB_Rep_C");
		l.add("CoalB_BV_Fail_C");
		l.add("CoalB_BV_Rep_C");
		l.add("CoalB_Sensor_Fail_C");
		l.add("CoalB_Sensor_Rep_C");
		l.add("ContF_Work");
		l.add("ContB_Fail_C");
		l.add("ContB_Rep_C");
		l.add("ContB_SDV_Fail_C");
		l.add("ContB_SDV_Rep_C");
		l.add("ContB_BV_Fail_C");
		l.add("ContB_BV_Rep_C");
		l.add("ContB_Sensor_Fail_C");
		l.add("ContB_Sensor_Rep_C");
		l.add("ContB_CV_Fail_C");
		l.add("ContB_CV_Rep_C");
		l.add("TEG_F_Work_2");
		l.add("TEG_B_Fail_C");
		l.add("TEG_B_Rep_C");
		l.add("SepF_Work_3");
		l.add("SepC_Fail_C");
		l.add("SepC_Rep_C");
		l.add("SepC_SDV_Fail_C");
		l.add("SepC_SDV_Rep_C");
		l.add("SepC_BV_Fail_C");
		l.add("SepC_BV_Rep_C");
		l.add("SepC_Sensor_Fail_C");
		l.add("SepC_Sensor_Rep_C");
		l.add("SepC_CV_Fail_C");
		l.add("SepC_CV_Rep_C");
		l.add("SandTC1_Work");
		l.add("SandTC1_Fail_C");
		l.add("SandTC1_Rep_C");
		l.add("SandTC1_SDV_Fail_C");
		l.add("SandTC1_SDV_Rep_C");
		l.add("SandTC1_Sensor_Fail_C");
		l.add("SandTC1_Sensor_Rep_C");
		l.add("SandTC2_Work");
		l.add("SandTC2_Fail_C");
		l.add("SandTC2_Rep_C");
		l.add("SandTC2_SDV_Fail_C");
		l.add("SandTC2_SDV_Rep_C");
		l.add("SandTC2_Sensor_Fail_C");
		l.add("SandTC2_Sensor_Rep_C");
		l.add("ScrubF_Work_3");
		l.add("ScrubC_Fail_C");
		l.add("ScrubC_Rep_C");
		l.add("ScrubC_BV_Fail_C");
		l.add("ScrubC_BV_Rep_C");
		l.add("ScrubC_Sensor_Fail_C");
		l.add("ScrubC_Sensor_Rep_C");
		l.add("CoalF_Work_3");
		l.add("CoalC_Fail_C");
		l.add("CoalC_Rep_C");
		l.add("CoalC_BV_Fail_C");
		l.add("CoalC_BV_Rep_C");
		l.add("CoalC_Sensor_Fail_C");
		l.add("CoalC_Sensor_Rep_C");
		l.add("ContF_Work_2");
		l.add("ContC_Fail_C");
		l.add("ContC_Rep_C");
		l.add("ContC_SDV_Fail_C");
		l.add("ContC_SDV_Rep_C");
		l.add("ContC_BV_Fail_C");
		l.add("ContC_BV_Rep_C");
		l.add("ContC_Sensor_Fail_C");
		l.add("ContC_Sensor_Rep_C");
		l.add("ContC_CV_Fail_C");
		l.add("ContC_CV_Rep_C");
		l.add("TEG_F_Work_3");
		l.add("TEG_C_Fail_C");
		l.add("TEG_C_Rep_C");
		l.add("Scrub_cF_Work");
		l.add("Scrub_cA_Fail_C");
		l.add("Scrub_cA_Rep_C");
		l.add("Scrub_cA_BV_Fail_C");
		l.add("Scrub_cA_BV_Rep_C");
		l.add("Scrub_cA_Sensor_Fail_C");
		l.add("Scrub_cA_Sensor_Rep_C");
		l.add("CompF_Work");
		l.add("CompA_Fail");
		l.add("CompA_CO_Work");
		l.add("CompA_CO_Fail_C");
		l.add("CompA_CO_Rep_C");
		l.add("CompA_CO_Stand_By");
		l.add("CompA_CO_Fails_FTS");
		l.add("CompA_CO_Rep_FTS");
		l.add("CompA_CO_ReStart_OK");
		l.add("CompA_GT_Work");
		l.add("CompA_GT_Fail_C");
		l.add("CompA_GT_Rep_C");
		l.add("CompA_GT_Stand_By");
		l.add("CompA_GT_Fails_FTS");
		l.add("CompA_GT_Rep_FTS");
		l.add("CompA_GT_ReStart_OK");
		l.add("CompA_Instrum_Work");
		l.add("CompA_BV_Fail");
		l.add("CompA_BV_Rep");
		l.add("CompA_Sensor_Fail");
		l.add("CompA_Sensor_Rep");
		l.add("CompA_FcePMI");
		l.add("CompA_NoPMI");
		l.add("CompA_PMI");
		l.add("CompA_CO_Fail_D");
		l.add("CompA_CO_Rep_D");
		l.add("CompA_GT_Fail_D");
		l.add("CompA_GT_Rep_D");
		l.add("Plate_c1F_Work_2");
		l.add("Plate_c1A_Fail_C");
		l.add("Plate_c1A_Rep_C");
		l.add("Plate_c1A_Sensor_Fail_C");
		l.add("Plate_c1A_Sensor_Rep_C");
		l.add("Plate_c1A_CV_Fail_C");
		l.add("Plate_c1A_CV_Rep_C");
		l.add("Plate_c2F_Work");
		l.add("Plate_c2A_Fail_C");
		l.add("Plate_c2A_Rep_C");
		l.add("Plate_c2A_Sensor_Fail_C");
		l.add("Plate_c2A_Sensor_Rep_C");
		l.add("Plate_c2A_CV_Fail_C");
		l.add("Plate_c2A_CV_Rep_C");
		l.add("Plate_c3F_Work");
		l.add("Plate_c3A_Fail_C");
		l.add("Plate_c3A_Rep_C");
		l.add("Plate_c3A_Sensor_Fail_C");
		l.add("Plate_c3A_Sensor_Rep_C");
		l.add("Plate_c3A_CV_Fail_C");
		l.add("Plate_c3A_CV_Rep_C");
		l.add("Plate_c4F_Work");
		l.add("Plate_c4A_Fail_C");
		l.add("Plate_c4A_Rep_C");
		l.add("Plate_c4A_Sensor_Fail_C");
		l.add("Plate_c4A_Sensor_Rep_C");
		l.add("Plate_c4A_CV_Fail_C");
		l.add("Plate_c4A_CV_Rep_C");
		l.add("Plate_c5F_Work");
		l.add("Plate_c5A_Fail_C");
		l.add("Plate_c5A_Rep_C");
		l.add("Plate_c5A_Sensor_Fail_C");
		l.add("Plate_c5A_Sensor_Rep_C");
		l.add("Plate_c5A_CV_Fail_C");
		l.add("Plate_c5A_CV_Rep_C");
		l.add("PMI_Y1");
		l.add("No_SUp_CompA");
		l.add("CompA_KO");
		l.add("SUp_CompA");
		l.add("No_SUp_Platform");
		l.add("Platform_KO");
		l.add("SUp_Platform");
		l.add("TotalSTOP");
		l.add("No_TotalSTOP");
		l.add("PMI_Y2");
		l.add("PMI_Y2b");
		l.add("PMI_Y3");
		l.add("PMI_Y3b");
		l.add("PMI_Y4");
		l.add("PMI_Y4b");
		l.add("PMI_Y5");
		l.add("PMI_Y5b");
		l.add("PMI_Y6");
		l.add("PMI_Y6b");
		l.add("PMI_Y7");
		l.add("PMI_Y7b");
		l.add("PMI_Y8");
		l.add("PMI_Y8b");
		l.add("PMI_Y9");
		l.add("PMI_Y9b");
		l.add("PMI_Y10");
		l.add("PMI_Y10b");
		l.add("PMI_Y11");
		l.add("PMI_Y11b");
		l.add("PMI_Y12");
		l.add("PMI_Y12b");
		l.add("PMI_Y13");
		l.add("PMI_Y13b");
		l.add("PMI_Y14");
		l.add("PMI_Y14b");
		l.add("PMI_Y15");
		l.add("PMI_Y15b");
		l.add("PMI_Y16");
		l.add("PMI_Y16b");
		l.add("PMI_Y17");
		l.add("PMI_Y17b");
		l.add("PMI_Y18");
		l.add("PMI_Y18b");
		l.add("PMI_Y19");
		l.add("PMI_Y19b");
		l.add("PMI_Y20");
		l.add("PMI_Y20b");
		l.add("PMI_Y21");
		l.add("PMI_Y21b");
		l.add("PMI_Y22");
		l.add("PMI_Y22b");
		l.add("PMI_Y23");
		l.add("PMI_Y23b");
		l.add("PMI_Y24");
		l.add("PMI_Y24b");
		l.add("PMI_Y25");
		l.add("PMI_Y25b");
		l.add("Sensor_HIPS_Work");
		l.add("Sensor_HIPS_Fail_C");
		l.add("Sensor_HIPS_Rep_C");
		l.add("Trip_HIPS_No");
		l.add("Trip_HIPS_Rep");
		l.add("PROD_OK");
		l.add("PROD_0");
		l.add("PMI_Y26");
		l.add("Scrub_cB_Work");
		l.add("Scrub_cB_Fail_C");
		l.add("Scrub_cB_Rep_C");
		l.add("Scrub_cB_BV_Fail_C");
		l.add("Scrub_cB_BV_Rep_C");
		l.add("Scrub_cB_Sensor_Fail_C");
		l.add("Scrub_cB_Sensor_Rep_C");
		l.add("CompB_Work");
		l.add("CompB_Fail");
		l.add("CompB_CO_Work");
		l.add("CompB_CO_Fail_C");
		l.add("CompB_CO_Rep_C");
		l.add("CompB_CO_Stand_By");
		l.add("CompB_CO_Fails_FTS");
		l.add("CompB_CO_Rep_FTS");
		l.add("CompB_CO_ReStart_OK");
		l.add("CompB_GT_Work");
		l.add("CompB_GT_Fail_C");
		l.add("CompB_GT_Rep_C");
		l.add("CompB_GT_Stand_By");
		l.add("CompB_GT_Fails_FTS");
		l.add("CompB_GT_Rep_FTS");
		l.add("CompB_GT_ReStart_OK");
		l.add("CompB_Instrum_Work");
		l.add("CompB_BV_Fail");
		l.add("CompB_BV_Rep");
		l.add("CompB_Sensor_Fail");
		l.add("CompB_Sensor_Rep");
		l.add("CompB_NoPMI");
		l.add("CompB_PMI");
		l.add("CompB_FcePMI");
		l.add("CompB_CO_Fail_D");
		l.add("CompB_CO_Rep_D");
		l.add("CompB_GT_Fail_D");
		l.add("CompB_GT_Rep_D");
		l.add("No_SUp_CompA_2");
		l.add("CompB_KO");
		l.add("SUp_CompB");
		l.add("Plate_c1B_Work");
		l.add("Plate_c1B_Fail_C");
		l.add("Plate_c1B_Rep_C");
		l.add("Plate_c1B_Sensor_Fail_C");
		l.add("Plate_c1B_Sensor_Rep_C");
		l.add("Plate_c1B_CV_Fail_C");
		l.add("Plate_c1B_CV_Rep_C");
		l.add("Plate_c2B_Work");
		l.add("Plate_c2B_Fail_C");
		l.add("Plate_c2B_Rep_C");
		l.add("Plate_c2B_Sensor_Fail_C");
		l.add("Plate_c2B_Sensor_Rep_C");
		l.add("Plate_c2B_CV_Fail_C");
		l.add("Plate_c2B_CV_Rep_C");
		l.add("Plate_c3B_Work");
		l.add("Plate_c3B_Fail_C");
		l.add("Plate_c3B_Rep_C");
		l.add("Plate_c3B_Sensor_Fail_C");
		l.add("Plate_c3B_Sensor_Rep_C");
		l.add("Plate_c3B_CV_Fail_C");
		l.add("Plate_c3B_CV_Rep_C");
		l.add("Plate_c4B_Work");
		l.add("Plate_c4B_Fail_C");
		l.add("Plate_c4B_Rep_C");
		l.add("Plate_c4B_Sensor_Fail_C");
		l.add("Plate_c4B_Sensor_Rep_C");
		l.add("Plate_c4B_CV_Fail_C");
		l.add("Plate_c4B_CV_Rep_C");
		l.add("Plate_c5B_Work");
		l.add("Plate_c5B_Fail_C");
		l.add("Plate_c5B_Rep_C");
		l.add("Plate_c5B_Sensor_Fail_C");
		l.add("Plate_c5B_Sensor_Rep_C");
		l.add("Plate_c5B_CV_Fail_C");
		l.add("Plate_c5B_CV_Rep_C");
		l.add("Scrub_cC_Work");
		l.add("Scrub_cC_Fail_C");
		l.add("Scrub_cC_Rep_C");
		l.add("Scrub_cC_BV_Fail_C");
		l.add("Scrub_cC_BV_Rep_C");
		l.add("Scrub_cC_Sensor_Fail_C");
		l.add("Scrub_cC_Sensor_Rep_C");
		l.add("CompC_Work");
		l.add("CompC_Fail");
		l.add("CompC_CO_Work");
		l.add("CompC_CO_Fail_C");
		l.add("CompC_CO_Rep_C");
		l.add("CompC_CO_Stand_By");
		l.add("CompC_CO_Fails_FTS");
		l.add("CompC_CO_Rep_FTS");
		l.add("CompC_CO_ReStart_OK");
		l.add("CompC_GT_Work");
		l.add("CompC_GT_Fail_C");
		l.add("CompC_GT_Rep_C");
		l.add("CompC_GT_Stand_By");
		l.add("CompC_GT_Fails_FTS");
		l.add("CompC_GT_Rep_FTS");
		l.add("CompC_GT_ReStart_OK");
		l.add("CompC_Instrum_Work");
		l.add("CompC_BV_Fail");
		l.add("CompC_BV_Rep");
		l.add("CompC_Sensor_Fail");
		l.add("CompC_Sensor_Rep");
		l.add("CompC_NoPMI");
		l.add("CompC_PMI");
		l.add("CompC_FcePMI");
		l.add("CompC_CO_Fail_D");
		l.add("CompC_CO_Rep_D");
		l.add("CompC_GT_Fail_D");
		l.add("CompC_GT_Rep_D");
		l.add("No_SUp_CompA_3");
		l.add("CompC_KO");
		l.add("SUp_CompC");
		l.add("Plate_c1C_Work");
		l.add("Plate_c1C_Fail_C");
		l.add("Plate_c1C_Rep_C");
		l.add("Plate_c1C_Sensor_Fail_C");
		l.add("Plate_c1C_Sensor_Rep_C");
		l.add("Plate_c1C_CV_Fail_C");
		l.add("Plate_c1C_CV_Rep_C");
		l.add("Plate_c2C_Work");
		l.add("Plate_c2C_Fail_C");
		l.add("Plate_c2C_Rep_C");
		l.add("Plate_c2C_Sensor_Fail_C");
		l.add("Plate_c2C_Sensor_Rep_C");
		l.add("Plate_c2C_CV_Fail_C");
		l.add("Plate_c2C_CV_Rep_C");
		l.add("Plate_c3C_Work");
		l.add("Plate_c3C_Fail_C");
		l.add("Plate_c3C_Rep_C");
		l.add("Plate_c3C_Sensor_Fail_C");
		l.add("Plate_c3C_Sensor_Rep_C");
		l.add("Plate_c3C_CV_Fail_C");
		l.add("Plate_c3C_CV_Rep_C");
		l.add("Plate_c4C_Work");
		l.add("Plate_c4C_Fail_C");
		l.add("Plate_c4C_Rep_C");
		l.add("Plate_c4C_Sensor_Fail_C");
		l.add("Plate_c4C_Sensor_Rep_C");
		l.add("Plate_c4C_CV_Fail_C");
		l.add("Plate_c4C_CV_Rep_C");
		l.add("Plate_c5C_Work");
		l.add("Plate_c5C_Fail_C");
		l.add("Plate_c5C_Rep_C");
		l.add("Plate_c5C_Sensor_Fail_C");
		l.add("Plate_c5C_Sensor_Rep_C");
		l.add("Plate_c5C_CV_Fail_C");
		l.add("Plate_c5C_CV_Rep_C");
		l.add("Scrub_cF_Work_2");
		l.add("Scrub_cD_Fail_C");
		l.add("Scrub_cD_Rep_C");
		l.add("Scrub_cD_BV_Fail_C");
		l.add("Scrub_cD_BV_Rep_C");
		l.add("Scrub_cD_Sensor_Fail_C");
		l.add("Scrub_cD_Sensor_Rep_C");
		l.add("CompF_Work_2");
		l.add("CompD_Fail");
		l.add("CompD_CO_Work");
		l.add("CompD_CO_Fail_C");
		l.add("CompD_CO_Rep_C");
		l.add("CompD_CO_Stand_By");
		l.add("CompD_CO_Fails_FTS");
		l.add("CompD_CO_Rep_FTS");
		l.add("CompD_CO_ReStart_OK");
		l.add("CompD_GT_Work");
		l.add("CompD_GT_Fail_C");
		l.add("CompD_GT_Rep_C");
		l.add("CompD_GT_Stand_By");
		l.add("CompD_GT_Fails_FTS");
		l.add("CompD_GT_Rep_FTS");
		l.add("CompD_GT_ReStart_OK");
		l.add("CompD_Instrum_Work");
		l.add("CompD_BV_Fail");
		l.add("CompD_BV_Rep");
		l.add("CompD_Sensor_Fail");
		l.add("CompD_Sensor_Rep");
		l.add("CompD_NoPMI");
		l.add("CompD_PMI");
		l.add("CompD_FcePMI");
		l.add("CompD_CO_Fail_D");
		l.add("CompD_CO_Rep_D");
		l.add("CompD_GT_Fail_D");
		l.add("CompD_GT_Rep_D");
		l.add("No_SUp_CompD");
		l.add("CompD_KO");
		l.add("SUp_CompD");
		l.add("Plate_c1F_Work_3");
		l.add("Plate_c1D_Fail_C");
		l.add("Plate_c1D_Rep_C");
		l.add("Plate_c1D_Sensor_Fail_C");
		l.add("Plate_c1D_Sensor_Rep_C");
		l.add("Plate_c1D_CV_Fail_C");
		l.add("Plate_c1D_CV_Rep_C");
		l.add("Plate_c2F_Work_2");
		l.add("Plate_c2D_Fail_C");
		l.add("Plate_c2D_Rep_C");
		l.add("Plate_c2D_Sensor_Fail_C");
		l.add("Plate_c2D_Sensor_Rep_C");
		l.add("Plate_c2D_CV_Fail_C");
		l.add("Plate_c2D_CV_Rep_C");
		l.add("Plate_c3F_Work_2");
		l.add("Plate_c3D_Fail_C");
		l.add("Plate_c3D_Rep_C");
		l.add("Plate_c3D_Sensor_Fail_C");
		l.add("Plate_c3D_Sensor_Rep_C");
		l.add("Plate_c3D_CV_Fail_C");
		l.add("Plate_c3D_CV_Rep_C");
		l.add("Plate_c4F_Work_2");
		l.add("Plate_c4D_Fail_C");
		l.add("Plate_c4D_Rep_C");
		l.add("Plate_c4D_Sensor_Fail_C");
		l.add("Plate_c4D_Sensor_Rep_C");
		l.add("Plate_c4D_CV_Fail_C");
		l.add("Plate_c4D_CV_Rep_C");
		l.add("Plate_c5F_Work_2");
		l.add("Plate_c5D_Fail_C");
		l.add("Plate_c5D_Rep_C");
		l.add("Plate_c5D_Sensor_Fail_C");
		l.add("Plate_c5D_Sensor_Rep_C");
		l.add("Plate_c5D_CV_Fail_C");
		l.add("Plate_c5D_CV_Rep_C");
		l.add("Scrub_cE_Work");
		l.add("Scrub_cE_Fail_C");
		l.add("Scrub_cE_Rep_C");
		l.add("Scrub_cE_BV_Fail_C");
		l.add("Scrub_cE_BV_Rep_C");
		l.add("Scrub_cE_Sensor_Fail_C");
		l.add("Scrub_cE_Sensor_Rep_C");
		l.add("CompE_Work");
		l.add("CompE_Fail");
		l.add("CompE_CO_Work");
		l.add("CompE_CO_Fail_C");
		l.add("CompE_CO_Rep_C");
		l.add("CompE_CO_Stand_By");
		l.add("CompE_CO_Fails_FTS");
		l.add("CompE_CO_Rep_FTS");
		l.add("CompE_CO_ReStart_OK");
		l.add("CompE_GT_Work");
		l.add("CompE_GT_Fail_C");
		l.add("CompE_GT_Rep_C");
		l.add("CompE_GT_Stand_By");
		l.add("CompE_GT_Fails_FTS");
		l.add("CompE_GT_Rep_FTS");
		l.add("CompE_GT_ReStart_OK");
		l.add("CompE_Instrum_Work");
		l.add("CompE_BV_Fail");
		l.add("CompE_BV_Rep");
		l.add("CompE_Sensor_Fail");
		l.add("CompE_Sensor_Rep");
		l.add("CompE_NoPMI");
		l.add("CompE_PMI");
		l.add("CompE_FcePMI");
		l.add("CompE_CO_Fail_D");
		l.add("CompE_CO_Rep_D");
		l.add("CompE_GT_Fail_D");
		l.add("CompE_GT_Rep_D");
		l.add("No_SUp_CompD_2");
		l.add("CompE_KO");
		l.add("SUp_CompE");
		l.add("Plate_c1E_Work");
		l.add("Plate_c1E_Fail_C");
		l.add("Plate_c1E_Rep_C");
		l.add("Plate_c1E_Sensor_Fail_C");
		l.add("Plate_c1E_Sensor_Rep_C");
		l.add("Plate_c1E_CV_Fail_C");
		l.add("Plate_c1E_CV_Rep_C");
		l.add("Plate_c2E_Work");
		l.add("Plate_c2E_Fail_C");
		l.add("Plate_c2E_Rep_C");
		l.add("Plate_c2E_Sensor_Fail_C");
		l.add("Plate_c2E_Sensor_Rep_C");
		l.add("Plate_c2E_CV_Fail_C");
		l.add("Plate_c2E_CV_Rep_C");
		l.add("Plate_c3E_Work");
		l.add("Plate_c3E_Fail_C");
		l.add("Plate_c3E_Rep_C");
		l.add("Plate_c3E_Sensor_Fail_C");
		l.add("Plate_c3E_Sensor_Rep_C");
		l.add("Plate_c3E_CV_Fail_C");
		l.add("Plate_c3E_CV_Rep_C");
		l.add("Plate_c4E_Work");
		l.add("Plate_c4E_Fail_C");
		l.add("Plate_c4E_Rep_C");
		l.add("Plate_c4E_Sensor_Fail_C");
		l.add("Plate_c4E_Sensor_Rep_C");
		l.add("Plate_c4E_CV_Fail_C");
		l.add("Plate_c4E_CV_Rep_C");
		l.add("Plate_c5E_Work");
		l.add("Plate_c5E_Fail_C");
		l.add("Plate_c5E_Rep_C");
		l.add("Plate_c5E_Sensor_Fail_C");
		l.add("Plate_c5E_Sensor_Rep_C");
		l.add("Plate_c5E_CV_Fail_C");
		l.add("Plate_c5E_CV_Rep_C");
		l.add("Scrub_cF_Work_3");
		l.add("Scrub_cF_Fail_C");
		l.add("Scrub_cF_Rep_C");
		l.add("Scrub_cF_BV_Fail_C");
		l.add("Scrub_cF_BV_Rep_C");
		l.add("Scrub_cF_Sensor_Fail_C");
		l.add("Scrub_cF_Sensor_Rep_C");
		l.add("CompF_Work_3");
		l.add("CompF_Fail");
		l.add("CompF_CO_Work");
		l.add("CompF_CO_Fail_C");
		l.add("CompF_CO_Rep_C");
		l.add("CompF_CO_Stand_By");
		l.add("CompF_CO_Fails_FTS");
		l.add("CompF_CO_Rep_FTS");
		l.add("CompF_CO_ReStart_OK");
		l.add("CompF_GT_Work");
		l.add("CompF_GT_Fail_C");
		l.add("CompF_GT_Rep_C");
		l.add("CompF_GT_Stand_By");
		l.add("CompF_GT_Fails_FTS");
		l.add("CompF_GT_Rep_FTS");
		l.add("CompF_GT_ReStart_OK");
		l.add("CompF_Instrum_Work");
		l.add("CompF_BV_Fail");
		l.add("CompF_BV_Rep");
		l.add("CompF_Sensor_Fail");
		l.add("CompF_Sensor_Rep");
		l.add("CompF_NoPMI");
		l.add("CompF_PMI");
		l.add("CompF_FcePMI");
		l.add("CompF_CO_Fail_D");
		l.add("CompF_CO_Rep_D");
		l.add("CompF_GT_Fail_D");
		l.add("CompF_GT_Rep_D");
		l.add("No_SUp_CompD_3");
		l.add("CompF_KO");
		l.add("SUp_CompF");
		l.add("Plate_c1F_Work_4");
		l.add("Plate_c1F_Fail_C");
		l.add("Plate_c1F_Rep_C");
		l.add("Plate_c1F_Sensor_Fail_C");
		l.add("Plate_c1F_Sensor_Rep_C");
		l.add("Plate_c1F_CV_Fail_C");
		l.add("Plate_c1F_CV_Rep_C");
		l.add("Plate_c2F_Work_3");
		l.add("Plate_c2F_Fail_C");
		l.add("Plate_c2F_Rep_C");
		l.add("Plate_c2F_Sensor_Fail_C");
		l.add("Plate_c2F_Sensor_Rep_C");
		l.add("Plate_c2F_CV_Fail_C");
		l.add("Plate_c2F_CV_Rep_C");
		l.add("Plate_c3F_Work_3");
		l.add("Plate_c3F_Fail_C");
		l.add("Plate_c3F_Rep_C");
		l.add("Plate_c3F_Sensor_Fail_C");
		l.add("Plate_c3F_Sensor_Rep_C");
		l.add("Plate_c3F_CV_Fail_C");
		l.add("Plate_c3F_CV_Rep_C");
		l.add("Plate_c4F_Work_3");
		l.add("Plate_c4F_Fail_C");
		l.add("Plate_c4F_Rep_C");
		l.add("Plate_c4F_Sensor_Fail_C");
		l.add("Plate_c4F_Sensor_Rep_C");
		l.add("Plate_c4F_CV_Fail_C");
		l.add("Plate_c4F_CV_Rep_C");
		l.add("Plate_c5F_Work_3");
		l.add("Plate_c5F_Fail_C");
		l.add("Plate_c5F_Rep_C");
		l.add("Plate_c5F_Sensor_Fail_C");
		l.add("Plate_c5F_Sensor_Rep_C");
		l.add("Plate_c5F_CV_Fail_C");
		l.add("Plate_c5F_CV_Rep_C");
		// A fresh case-sensitive comparator is created here rather than taken from
		// getInstance(false); both behave the same, since the only state is the case flag.
		// Collections.sort is stable, so elements that compare as 0 keep their insertion order. In
		// case-sensitive mode, only identical strings compare as 0.
		Collections.sort(l, new NameIDComparator(false));
		// Prints the sorted order, one name per line. The cast succeeds because only strings were
		// added to the list.
		for (Iterator iter = l.iterator(); iter.hasNext();) {
			System.out.println(((String) iter.next()));
		}
	}
	
	/**
	 * Shared instance returned by getInstance(true), built once when the class initializes. Its
	 * only state is the case flag, and each compare call makes its own Matchers, so one instance
	 * serves every caller.
	 */
	private static NameIDComparator __alphaNumComparatorIgnoringCase = new NameIDComparator(
			true);

	/**
	 * Counterpart returned by getInstance(false), created in the same static initialization.
	 * Static fields initialize in textual order, so the pattern above already exists by this
	 * point, although the constructor does not use it.
	 */
	private static NameIDComparator __alphaNumComparatorCaseSensitive = new NameIDComparator(
			false);

	/**
	 * Returns one of the two preallocated comparators rather than a new object, so repeated calls
	 * with the same flag give back the same instance.
	 */
	public static NameIDComparator getInstance(boolean ignoreCase) {
		if (ignoreCase)
			return __alphaNumComparatorIgnoringCase;
		else
			return __alphaNumComparatorCaseSensitive;
	}
}
