/*
 * Converts a plain-text results report into semicolon-separated rows. main asks for an input file
 * and an output file, then passes both to convertResultToCSV. That method looks for blocks headed
 * by a "Period:" line and writes one row per block: the period, then one value from each result
 * line. The XPR.SojournTimes system property chooses which tab-separated column supplies the
 * values.
 */
package Markov.Doc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

public class MarkXPRReader {
	public static void main(String[] args) {
		Writer result = null;
		JFileChooser dlg = new JFileChooser();

		dlg.setCurrentDirectory(new File("."));

		try {
			if (dlg.showOpenDialog(null) != JFileChooser.CANCEL_OPTION) {
				File file = dlg.getSelectedFile();

				if (dlg.showSaveDialog(null) != JFileChooser.CANCEL_OPTION) {
					result = new FileWriter(dlg.getSelectedFile());
					// Boolean.getBoolean is true only when the system property exists and equals
					// "true", ignoring case.
					convertResultToCSV(file, result, Boolean
							.getBoolean("XPR.SojournTimes"));
				}
			}
		} catch (IOException e) {
			System.err.print(e.getMessage());
		}
		try {
			if (result != null)
				result.close();
		} catch (IOException e) {
			System.err.print(e.getMessage());
		}
		System.exit(0);
	}

	public static void convertResultToCSV(File file, Writer result,
			boolean trannsientResult) throws IOException {
		boolean first = true;
		String period;
		BufferedReader bf = null;
		try {
			bf = new BufferedReader(new FileReader(file));
			String line;
			while ((line = bf.readLine()) != null) {
				// test the start token
				if (line.contains("Period:")) {
					StringTokenizer tk = new StringTokenizer(line);
					tk.nextToken();
					tk.nextToken();
					tk.nextToken();
					// The fourth whitespace-separated token is taken as the period; a header with
					// fewer tokens throws NoSuchElementException.
					period = tk.nextToken();
					// jump ...
					if ((line = bf.readLine()) == null)
						throw new IOException();
					// PROPERTY
					if ((line = bf.readLine()) == null)
						throw new IOException();
					// A block whose second line after the header contains "property" is skipped
					// without output, and scanning resumes on the next line.
					if (line.contains("property"))
						continue;
					// jump ----...
					if ((line = bf.readLine()) == null)
						throw new IOException();
					// jump Result:
					if ((line = bf.readLine()) == null)
						throw new IOException();
					// RESULT
					if (first) {
						first = false;
					} else {
						result.write("\n");
					}
					result.write(period);
					while ((line = bf.readLine()) != null) {
						if (line.startsWith("------------"))
							break;
						StringTokenizer valueTk = new StringTokenizer(line, "\t");
						valueTk.nextToken();
						valueTk.nextToken();
						// Without the flag the third tab field is written, with it the fifth:
						// "a\tb\tc\td\te" gives "c" or "e".
						if (trannsientResult) {
							valueTk.nextToken();
							valueTk.nextToken();
						}
						String value = valueTk.nextToken().trim();
						result.write(";");
						result.write(value);
					}
				}
			}
		} finally {
			if (bf != null) {
				bf.close();
			}
		}
	}
}
