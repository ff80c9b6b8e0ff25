/*
 * Writes Grif "set format" command text that lays out histogram and batch results.
 * generateFormatHisto streams two blocks to the given Writer: a state block with six entries and a
 * transition block with one entry. Each block's shape is chosen by an integer display mode read
 * from the "Histo" options. generateFormatLot builds the batch "Info" block in memory and returns
 * it as a string, and its first label depends on whether tries are active. All visible labels come
 * from ResMoca resource strings.
 */
package Moca.CmdsGenHelper;

import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;

import Moca.MocaOptions;
import Moca.ResMoca;

import java.io.IOException;
import java.io.Writer;

public class Moca12FormatGenerator {

	public static void generateFormatHisto(Writer w, OptionsTools opt)
			throws IOException {
		// Display.St must hold a Long, or the cast throws ClassCastException. Mode 0 writes plain
		// Display entries, 1 EqProba, 2 FixStep and 3 DefineBorne. Any other mode leaves the block
		// with only its opening and closing lines.
		long modeDisplay = ((Long) opt.getProperty("Histo", "Display.St"))
				.intValue();
		w.write("set format Grif.HstState {\n ");
		switch ((int) modeDisplay) {
		case 0:
			// Writes one entry per type index from 1 to 6, each labelled by the resource
			// DLG_DATABOX_TYPE plus the index. For example, ii = 2 writes " HstSt 2 Display * "
			// followed by a quoted header that ends with the DLG_DATABOX_TYPE2 text and a dashed
			// rule.
			for (int ii = 1; ii <= 6; ii++) {
				w.write(" HstSt ");
				w.write(Integer.toString(ii));
				w.write(" Display * \"\n\nDisplay value of histogram\n");
				w.write(ResMoca.getString("DLG_DATABOX_TYPE" + (ii)));
				w.write("\n-------------------------------------------------\n\"");
			}
			break;
		case 1:
			for (int ii = 1; ii <= 6; ii++) {
				w.write(" HstSt ");
				w.write(Integer.toString(ii));
				w.write(" EqProba ");
				// Class.St is printed with toString, so whatever object is stored there is written
				// as is. A missing property throws NullPointerException.
				w.write(opt.getProperty("Histo", "Class.St").toString());
				w.write(" * \"\n\n");
				w.write(ResMoca.getString("DLG_DATABOX_TYPE" + (ii)));
				w.write("\n-------------------------------------------------\n\"");
			}
			break;
		case 2:
			for (int ii = 1; ii <= 6; ii++) {
				w.write("  HstSt ");
				w.write(Integer.toString(ii));
				w.write(" FixStep ");
				w.write(opt.getProperty("Histo", "Class.St").toString());
				w.write(" * \"\n\n");
				w.write(ResMoca.getString("DLG_DATABOX_TYPE" + (ii)));
				w.write("\n-------------------------------------------------\n\"");
			}
			break;
		case 3:
			for (int ii = 1; ii <= 6; ii++) {
				w.write("  HstSt ");
				w.write(Integer.toString(ii));
				w.write(" DefineBorne ");
				w.write(opt.getProperty("Histo", "Class.St").toString());
				w.write(" * \"\n\n");
				w.write(ResMoca.getString("DLG_DATABOX_TYPE" + (ii)));
				w.write("\n-------------------------------------------------\n\"");
			}
		}
		w.write("};\n");
		// The transition block follows the same mode rules with a single HstTr entry, reading
		// Display.Tr and Class.Tr instead.
		modeDisplay = ((Long) opt.getProperty("Histo", "Display.Tr"))
				.intValue();
		w.write("set format Grif.HstTrans {\n");
		switch ((int) modeDisplay) {
		case 0:
			w.write("  HstTr Display * \"\nDisplay value of histogram\n\"\n");
			break;
		case 1:
			w.write("  HstTr EqProba ");
			w.write(opt.getProperty("Histo", "Class.Tr").toString());
			w.write(" * \"\n\"");
			break;
		case 2:
			w.write("  HstTr FixStep ");
			w.write(opt.getProperty("Histo", "Class.Tr").toString());
			w.write(" * \"\n\"");
			break;
		case 3:
			w.write("  HstTr DefineBorne ");
			w.write(opt.getProperty("Histo", "Class.Tr").toString());
			w.write(" * \"\n\"");
			break;
		}
		w.write("};\n");
	}

	public static String generateFormatLot(OptionsToolsInterface opt) {
		StringBuffer sb = new StringBuffer();
		sb.append("set format Grif.Lot { Info\n");
		sb.append("\"");
		// The tries option only changes the wording of the first label; the rest of the block is
		// identical.
		if (MocaOptions.isTriesActivate(opt))
			sb.append(ResMoca.getString("FORMAT_NUMBER_OF_TRIES_PER_BATCH"));
		else
			sb.append(ResMoca.getString("FORMAT_NUMBER_OF_HISTORIES_PER_BATCH"));

		// The placeholder sequences after each tab are written verbatim. The whole Info text sits
		// inside the quotes opened before the first label and closed before the brace.
		sb.append("\t%$S");
		sb.append("\n");
		sb.append(ResMoca.getString("DLG_DATABOX_FIRST"));
		sb.append("\t%.2$C");
		sb.append("\n");
		sb.append(ResMoca.getString("DLG_DATABOX_CURRENT_SEED"));
		sb.append("\t%.2$L");
		sb.append("\n");
		sb.append("\"");
		sb.append("};\n");
		return sb.toString();

	}
}
