/*
 * Merges several Moca result banks (.bin files), each from a separate run, into one case analysis,
 * and can then show it. firstdo checks that the document has logicals, writes the Petri net
 * description to a temporary data file and asks for the .bin files if none were given. It then
 * writes a Moca script that loads every bank under the net name MultiPCPN, merges each one into
 * the configured bank under its own Lot label, and prints the XML and table results. The Moca
 * executable runs behind a waiting dialog; afterwards the lot XML and closing tag are appended
 * when lot information was set, and the result is parsed into the case analysis that getCaResult
 * returns. Every failure or cancel sets withoutEffect, and undo and redo do nothing.
 */
package Moca.Computation.MultiPC;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.ComputationException;

import Cvt.Cmd.Command;
import Cvt.DocFileFilter;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileUtility;
import Cvt.Util.StoppableAction;
import Cvt.Logical.DataTypes;

import Moca.Computation.Ihm.MocaResultBoxForVars;
import Moca.Computation.MocaCaseAnalysis;
import Moca.Computation.MocaEngineManager;
import Moca.Computation.Process.SimpleMocaAction;
import Moca.MocaBoxWaitingWithResults;
import Moca.ResMoca;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JOptionPane;

public class MocaCmdBinMerger extends Command {
	/**
	 * Banks to merge; null makes firstdo open a multi-file chooser, and each file's position in
	 * the array becomes its Lot index in the merge.
	 */
	private File _bins[] = null;
	private boolean _displayResults = true;
	private CaseAnalysis _newCA = null;
	/**
	 * When set, the script leaves the result XML unclosed, and this text plus the closing moca tag
	 * are appended after the run.
	 */
	private StringBuffer _lotsInfos = null;

	public MocaCmdBinMerger(final Document doc, final File bin[]) {
		super(doc);
		_bins = bin;
	}

	public MocaCmdBinMerger(final Document doc) {
		this(doc, (File[]) null);
	}

	/**
	 * @param b
	 *            false : no display result (silent mode)
	 */
	public void displayResults(final boolean b) {
		_displayResults = b;
	}

	/**
	 * @return the merged case analysis, null until the merge succeeded
	 */
	public CaseAnalysis getCaResult() {
		return _newCA;
	}

	/** display result */
	public void displayResults(final CaseAnalysis ca) {
		// Results shown here are saved into the document's default "moca" case analysis; the edit
		// box must be a MocaResultBoxForVars or the cast fails.
		final CaseAnalysis saveLoc = _doc.getResultBank().getDefaultCaseAnalysis("moca");
		final MocaResultBoxForVars ihm = (MocaResultBoxForVars) ca.getEditBox(_doc.getAppl().getCurrentModal(), _doc);
		ihm.setSaveLocation(saveLoc);
		ihm.setType(1);
		ihm.DoModal();
	}

	/**
	 * @param infos
	 *            XML String with Lots infomation to merge in the resulting Xml
	 *            Merged files
	 */
	public void setXMLLotsInformation(final StringBuffer infos) {
		_lotsInfos = infos;
	}

	@Override
	public void firstdo() {
		try {
			// With no logicals there is nothing to describe to the engine, so the command stops
			// before creating any file.
			if (!_doc.getLogicalManager().iterator(DataTypes.LOGICALS).hasNext()) {
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(),
						ResMoca.getString("DLG_MSG_MERGE_EMPY_FILE"));

				withoutEffect = true;
				return;
			}

			// recupere une case analysis pour le dataEngine et la descente de
			// resultats.
			final MocaCaseAnalysis caForDataEngine = (MocaCaseAnalysis) (_doc.getAppl().getComputeManager()
					.getEngine("moca")).createEmptyCaseAnalysis("default");

			final CAParams params = caForDataEngine.getParams();
			params.copyOptionsTools(_doc.getDocOptions());
			// The script loads every bank under MultiPCPN and reads NetName back from these params
			// for the aggregate display, so the two must match.
			params.setProperty("Moca", "NetName", "MultiPCPN");
			final StringBuffer errorStb = new StringBuffer();

			// verifyModel fills errorStb; the ComputationException is caught at the bottom, which
			// shows its message and sets withoutEffect.
			if (!_doc.getLogicalManager().verifyModel(caForDataEngine, errorStb)) {
				throw new ComputationException(caForDataEngine, errorStb.toString());
			}

			// Creation temporaire du fichier de donnees
			final File dataEngineFile = TemporaryFileCreator.createTempFile("MocaData4Merge", ".mk13");
			dataEngineFile.deleteOnExit();

			final Writer writer = new BufferedWriter(new FileWriter(dataEngineFile));
			final StringBuffer error = new StringBuffer();

			// description du reseau de petri au format Grif
			try {
				// The connection map is built before the net is written, since writeDataEngine
				// uses the same case analysis.
				_doc.getLogicalManager().createConnectionMap(caForDataEngine);
				_doc.getLogicalManager().writeDataEngine(caForDataEngine, writer, error);
				writer.flush();
			} finally {
				writer.close();
			}

			// Writing errors are collected rather than thrown, so they are checked only after the
			// writer is closed.
			if (error.length() > 0) {
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), error.toString());

				withoutEffect = true;
				return;
			}

			if (_bins == null) {
				// The last argument allows several files to be picked; cancelling leaves _bins
				// null, which the next check turns into a no-op.
				_bins = FileUtility.chooserOpenFilesChooser(_doc.getAppl(), new DocFileFilter(".bin"),
						GrifDirectories.getModuleHomeForUser("Moca-Launcher").getAbsolutePath(),
						true);
			}

			if (_bins == null) {
				withoutEffect = true;
				return;
			}

			// template Xml File Result
			final String fileXmlResultPath = caForDataEngine.getFile("Result").getCanonicalPath();
			Loggeur.log(Loggeur.INFO, "writing xml file results in " + fileXmlResultPath);

			// Sortie standard et sortie d'erreurs de l'action de fusion
			final File outputFile =
					TemporaryFileCreator.createTempFile("MocaSimpleMergeStdOutErr", ".txt");
			Loggeur.log(Loggeur.INFO, "writing moca merging action output " + outputFile.getAbsolutePath());

			// Creation d'un fichier de script
			final File scriptFile = TemporaryFileCreator.createTempFile("MocaMergeScript", ".mk13");
			scriptFile.deleteOnExit();
			final Writer scriptWriter = new BufferedWriter(new FileWriter(scriptFile));

			// Valeur maximum d'histogramme
			scriptWriter.append("set max-histo ").append("-1;").append(
					"\n");

			// Precision des calculs
			scriptWriter.append("set precision ").append(String.valueOf(params.getLongProperty("Moca", "Precision")))
					.append(";").append(
					"\n");

			// ECRITURE du chargement des resultats.
			for (int i = 0; i < _bins.length; i++) {
				scriptWriter.append("result load ").append("MultiPCPN").append(" \"").append(
						_bins[i].getCanonicalPath()).append("\";").append(
						"\n");
			}
			scriptWriter.append("\n");

			// ecriture de la fusion
			for (int i = 0; i < _bins.length; i++) {
				scriptWriter.append("result merge ").append("MultiPCPN").append("=>").append(
						params.getProperty("Moca", "BankName").toString()).append(" ").append(
						"Lot" + i).append(";").append(
						"\n");
			}

			// creation/remplacement du fichier xml dans la IHM
			final String xmlDescr = "6.0.0";
			// The header uses ">", so it replaces any earlier result file; every later display
			// uses ">>" and appends to it.
			scriptWriter.append("display \"<?xml version='1.0'?>")
					.append("\n")
					.append("<moca version='")
					.append(xmlDescr)
					.append("'>\" > \"")
					.append(fileXmlResultPath)
					.append("\";")
					.append("\n");

			// affichage AGGREGE
			scriptWriter.append("display result ").append(params.getProperty("Moca", "NetName").toString())
					.append("=>").append(params.getProperty("Moca", "BankName").toString())
					.append(" ").append(params.getProperty("Moca", "FormatMoca").toString())
					.append(" >> \"").append(fileXmlResultPath).append("\";").append("\n");

			// Fermeture du fichier xml si aucun lot n'est a injecter
			if (_lotsInfos == null) {
				// Only closed by the script when no lot text will be appended after the run.
				scriptWriter.append("display \"").append("\n").append("</moca>\" >> \"").append(
						fileXmlResultPath).append("\";").append(
						"\n");
			}

			// ----------------------- Tableaux -------------------------
			final boolean en = (Boolean) params.getProperty("Moca", "English");
			final Number outTab = (Number) params.getProperty("Moca", "OutTab");
			final String outTabString = "Moca12" + (en ? "En" : "Fr") + outTab.toString();

			// affichage TABLEAUX
			scriptWriter.append("display result ").append(
					params.getProperty("Moca", "NetName").toString()).append("=>").append(
					params.getProperty("Moca", "BankName").toString()).append(" ").append(
					outTabString).append(" > \"").append(caForDataEngine.getFile("StdOut").getCanonicalPath()).append(
					"\";").append(
					"\n");

			// The script must be complete and closed before the Moca action reads it.
			scriptWriter.close();

			// fabrication de l'action Moca. En sortie standard et sortie
			// d'erreurs
			final SimpleMocaAction action =
					new SimpleMocaAction(new File(MocaEngineManager.getMocaPath(_doc.getAppl())), dataEngineFile,
							scriptFile, "MocaMerge", outputFile, outputFile);

			// lancement de Moca.
			final MocaBoxWaitingWithResults ihm = new MocaBoxWaitingWithResults(_doc.getAppl(), caForDataEngine) {
				@Override
				protected StoppableAction actionMoca() throws Exception {
					return action;
				}
			};

			// A false return means the run was stopped or failed; the result is not parsed then.
			if (!ihm.DoModal()) {
				withoutEffect = true;
				return;
			}

			// Rajouter les lots dans le fichier final result.
			if (_lotsInfos != null) {
				FileWriter writerLot = null;
				// Appends a newline, the lot text, another newline and the closing moca tag; a
				// write error is only logged, and parsing still goes ahead.
				final String lotsText = "\n" + _lotsInfos.toString();
				final String lotStb = lotsText + "\n" + "</moca>" + "\n";
				try {
					writerLot = new FileWriter(fileXmlResultPath, true);
					writerLot.write(lotStb, 0, lotStb.length());
				} catch (final IOException fe) {
					Loggeur.log(fe);
				} finally {
					if (writerLot != null) {
						writerLot.close();
					}
				}

			}

			// Reads the merged results into the case analysis, which is then stamped with the
			// current time.
			_doc.getAppl().getComputeManager().parseResult(caForDataEngine, _doc.getLogicalManager(),
					_doc.getResultBank());

			caForDataEngine.setLastComputingDate(System.currentTimeMillis());

			// set ca in Class
			_newCA = caForDataEngine;

			if (_displayResults) {
				displayResults(_newCA);
			}
		} catch (final ComputationException e) {
			JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), e.getMessage());
			Loggeur.log(e);
			withoutEffect = true;
		} catch (final Throwable e) {
			JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), e.getMessage());
			Loggeur.log(e);
			withoutEffect = true;
		}
	}

	@Override
	public void undo() {}

	@Override
	public void redo() {}

	@Override
	public boolean isUndoable() {
		// The merge builds files and a new case analysis rather than editing the document, so
		// there is nothing to undo.
		return false;
	}
}
