/*
 * Prepares a computation split over several PCs: asks for the number of PCs (2 to 10) and a
 * destination directory, then verifies the document. MocaHistoSplitter divides the history and try
 * counts into one part per PC. For each part it writes a ComputationPC<n>.mk13 data file and a
 * matching .ini holding that part's options, its own seed, bank name Lot<i> and a fingerprint of
 * the data file. MocaJavaLauncher reads these pairs. withoutEffect is set at the start, so the
 * command never records a change.
 */
package Moca.Computation.MultiPC;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;

import Cvt.ApplProperties;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileUtility;

import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.Process.MocaHistoInfo;
import Moca.Computation.Process.MocaHistoSplitter;
import Moca.MocaOptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

public class MocaCmdGenerateMultiPC extends Command {
	/**
	 * The launcher reads the fingerprint back under this same key.
	 */
	public static final String OPTION_FINGERPRINT_KEY = "FingerPrint";

	public static final String MULTI_PC_FILE_PREFIX = "ComputationPC";
	public static final String MULTI_PC_NET_NAME = "MultiPCPN";

	public int _nbPC;
	public File _destDir;

	/**
	 * CONSTRUCTOR
	 *
	 * @param doc
	 *            Document ptr
	 */
	public MocaCmdGenerateMultiPC(final Document doc) {
		super(doc);
	}

	/**
	 * Execute the command.
	 */
	@Override
	public void firstdo() {
		withoutEffect = true;

		// nombre de sortie multi PC
		int res = JOptionPane.showOptionDialog(_view, ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_NB_PC"),
				ResCvt.getString("DLG_MANY_COMPUTERS_COMPUTATION_TITLE"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] { 2, 3, 4, 5, 6, 7, 8, 9, 10 }, 2);

		if (res == JOptionPane.CLOSED_OPTION) {
			return;
		}

		// Option indices start at the value 2, so picking "5" (index 3) gives 5 PCs; closing the
		// dialog returns -1, handled above.
		_nbPC = res + 2;

		_destDir =
				FileUtility.chooserSaveAsDirectory(_view, GrifDirectories.getModuleHomeForUser("Moca-Launcher"), false);

		if (_destDir == null) {
			return;
		}

		if (!_doc.verify(false, 0)) {
			return;
		}

		try {
			CaseAnalysis ca = new MocaCaseAnalysisForVars();
			CAParams params = ca.getParams();
			params.copyOptionsTools(_doc.getDocOptions());
			params.setProperty("Moca", "NetName", MULTI_PC_NET_NAME);
			double seed = params.getFloatProperty("Moca", "Seed");

			// The try count is 0 when ActivateTries is off.
			List<MocaHistoInfo> histoInfos = MocaHistoSplitter.split(params.getLongProperty("Moca", "NbrHistory"),
					params.isProperty("Moca", "ActivateTries") ? params.getLongProperty("Moca", "NbrTries") : 0, _nbPC);

			for (int i = 0; i < histoInfos.size(); i++) {
				MocaHistoInfo info = histoInfos.get(i);
				// Each part works on its own clone so its counts, seed (seed + 123000 × i, e.g.
				// part 2 gets seed + 246000) and bank name don't carry into the next part.
				CAParams paramsToWrite = params.clone();
				MocaOptions.setStoriesNb(paramsToWrite, new Long(info.nbHisto));
				MocaOptions.setTriesNb(paramsToWrite, new Long(info.nbTries));
				// graine differente pour chaque lot
				paramsToWrite.setProperty("Moca", "Seed", seed + 123E3 * i);

				paramsToWrite.setProperty("Moca", "BankName", "Lot" + i);

				// Creation du fichier de donnees
				File dataEngineFile =
						new File(_destDir, MULTI_PC_FILE_PREFIX + (i + 1) + ".mk13");
				// File numbers start at 1 while bank names start at 0, so ComputationPC1 holds
				// bank Lot0.
				BufferedWriter writer = new BufferedWriter(new FileWriter(dataEngineFile));

				StringBuffer error = new StringBuffer();

				// description du reseau de petri au format Grif
				try {
					// The net is written from the shared ca, so every data file has the same
					// description; only the .ini differs between parts.
					_doc.getLogicalManager().writeDataEngine(ca, writer, error);

					writer.flush();
				} finally {
					writer.close();
				}

				// On error the partial data file is deleted and generation stops; files from
				// earlier parts stay in the directory.
				if (error.length() > 0) {
					dataEngineFile.delete();
					JOptionPane.showMessageDialog(_view, error.toString());
					return;
				}

				File paramFile =
						new File(_destDir, MULTI_PC_FILE_PREFIX + (i + 1) + ".ini");

				ApplProperties prop = new ApplProperties();
				paramsToWrite.writeProfile(prop);

				// Empreinte du fichier de donnees (hash de sa taille), verifiee
				// par le lanceur avant le calcul
				String hashCode = String.valueOf(String.valueOf(dataEngineFile.length()).hashCode());
				// The fingerprint depends only on the file length written just above, which is why
				// the data file is closed first.
				prop.put(OPTION_FINGERPRINT_KEY, hashCode);

				try (FileWriter paramWriter = new FileWriter(paramFile)) {
					prop.store(paramWriter, "Moca Ini File from GRIF");
				}
			}
			// Opens the destination folder once every pair has been written.
			CvtDesktop.open(_destDir);

		} catch (IOException e) {
			JOptionPane.showMessageDialog(_view, e.getMessage());
		}
	}

	/**
	 * Nothing to do.
	 */
	@Override
	public void undo() {}

	/**
	 * Nothing to do.
	 */
	@Override
	public void redo() {}

	/**
	 * Command cannot be undone.
	 *
	 * @return false.
	 */
	@Override
	public boolean isUndoable() {
		return false;
	}
}
