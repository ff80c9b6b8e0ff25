package Moca.MuliProc;

import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsTools;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.ThreadProcess;

import Moca.CmdsGenHelper.Moca12FormatGenerator;
import Moca.Moca12ComputeUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * C'est la classe qui execute le travail de fusionne des lots avec l'apelle a deux process une premier pour fusionne
 * et un autre pour formate
 * 
 * 
 */
@Deprecated
public class MocaLotMerger {

	/**
	 * Every lot's result is loaded from its saved file and merged into the bank "res" of the
	 * shared net, then each lot bank is displayed.
	 */
	private ArrayList<MocaLotComputor> _lotComputor;
	private String _netName;
	private ThreadProcess _process;
	private File _tmpMergingCmd;
	private String _dataFilePath;
	private String _displayCmdPath;
	private String _resultPath;
	private OptionsTools _mocaOptions;
	/**
	 * @param lotsComputor La list de tous les calculeur de Lot ou au moins ceux qui fourni une partie des lots qui doivent etre fusionne 
	 * @param dataFilePath 
	 * @param resultPath 
	 * @param displayCmdPath Le fichier Moca qui contient tout ce qui conserne l'affichage du resultat final (graph, properties, tableau, ...)
	 * @param options
	 */
	public MocaLotMerger(ArrayList<MocaLotComputor> lotsComputor,
			String dataFilePath, String resultPath, String displayCmdPath,
			OptionsTools options) {
		_lotComputor = lotsComputor;
		_netName = (String) options.getProperty("Moca", "NetName");
		_resultPath = resultPath;
		// These asserts run only with assertions enabled. The merge commands use the net name from
		// the options for every lot, so each lot must have been computed on that net.
		assert _lotComputor.size() > 0;
		for (MocaLotComputor lot : _lotComputor) {//Ont doit avoir tous calculer sur le meme reseau
			assert lot.getNetName().equals(_netName);
		}
		
		_dataFilePath = dataFilePath;
		_displayCmdPath = displayCmdPath;
		_mocaOptions = options;
	}

	/**
	 * Creer et execue les process de merger
	 * @return  Un StoppableAction
	 */
	public StoppableAction createMergeAction() {
		try {
			// deleteOnExit only acts when the JVM ends. trashTemp removes the file sooner.
			_tmpMergingCmd = TemporaryFileCreator.createTempFile("MocaMerge",
					".cmd");
			_tmpMergingCmd.deleteOnExit();
			FileWriter writer = new FileWriter(_tmpMergingCmd);
			try {

			// The data file is loaded first, then merging, then the display file's text, then the
			// per-lot output. Later commands use the banks that the earlier ones create.
			writer.write("load \"");
			writer.write(_dataFilePath);
			writer.write("\";\n");
			writer.write("set prompt \"\";\n");
			writer.write("\n");
			writer.write(createMergingCmd());
			writer.write("\n");
			writer.write(createDisplayString());
			writer.write("\n");
			writer.write(createDisplayLot());
			writer.write("\n");
			} finally {
				writer.close();
			}
			// Output goes to _resultPath. On IOException null is returned, so callers must check
			// for it.
			_process = Moca12ComputeUtility.launchMocaProcess(
					_tmpMergingCmd.getAbsolutePath(), _resultPath, "MOCAMERGE",
					false);
			return _process;
		} catch (IOException e) {
			Loggeur.log(Loggeur.SEVERE, e);
			return null;
		}
	}

	private String createMergingCmd() {
		StringBuffer cmd = new StringBuffer();
		// All lots are loaded before any merge. With Lot1 and Lot2 this gives two "result load
		// Net" lines, then "result merge Net=>res Lot1;" and "result merge Net=>res Lot2;".
		for (MocaLotComputor lot : _lotComputor) {
			cmd.append("result load ");
			cmd.append(_netName);
			cmd.append(" \"");
			cmd.append(lot.getSavedFile());
			cmd.append("\";\n");
		}
		cmd.append("\n");
		for (MocaLotComputor lot : _lotComputor) {
			cmd.append("result merge ");
			cmd.append(_netName);
			cmd.append("=>res ");
			cmd.append(lot.getBankName());
			cmd.append(";\n");
		}
		return cmd.toString();
	}
	
	private String createDisplayString() throws IOException {
		StringBuffer display = new StringBuffer();
		FileCopyUtility.readTextFile(new File(_displayCmdPath), display);
		return display.toString();
	}

	private String createDisplayLot() {
		StringBuffer dLot = new StringBuffer();
		dLot.append(Moca12FormatGenerator.generateFormatLot(_mocaOptions));

		for (MocaLotComputor lot : _lotComputor) {
			dLot.append("\n");
			dLot.append("display \"\n--- "
							+ lot.getBankName() + " ---\";\n");
			dLot.append("display result ");
			dLot.append(_netName);
			dLot.append("=>");
			dLot.append(lot.getBankName());
			dLot.append(" Grif.Lot;\n");
		}
		String storeFile = (String) _mocaOptions.getProperty(
				"Moca", "FileToStore");
		// The store block is written only when FileToStore is set and not blank. It appends a
		// <lots> element with one <lot> line per bank.
		if (storeFile != null && storeFile.trim().length() > 0) {
			dLot.append("display \"  <lots>\" >> \"");
			dLot.append(storeFile);
			dLot.append("\";\n");
			for (MocaLotComputor lot : _lotComputor) {
				dLot.append("display result ");
				dLot.append(_netName);
				dLot.append("=>");
				dLot.append(lot.getBankName());
				dLot.append(" {Info \"    <lot name='");
				dLot.append(lot.getBankName());
				dLot.append("' hst-nb='%$S' seed-first='%.2$C' seed-current='%.2$L'/>\n\"}");
				dLot.append(" >> \"");
				dLot.append(storeFile);
				dLot.append("\";\n");
			}
			dLot.append("display \"  </lots>\" >> \"");
			dLot.append(storeFile);
			dLot.append("\";\n");
		}
		
		return dLot.toString();
	}

	/**
	 * @return >0 put le process a fonctione et 0 si jamais le process n'as pas execute
	 */
	public long getDuration() {
		// Adds each lot's duration and the merge process duration. A process never launched counts
		// 0.
		long sum = 0;
		for (MocaLotComputor lot : _lotComputor) {
			sum += lot.getDuration();
		}
		return sum + (_process != null ? _process.getDuration() : 0);//De meme les temp que prend chaque lot
	}
	
	/**
	 * Ne pas apeller tant que le calcule n'es tpas fini.
	 * Rien que apres trash temp
	 * le process n'est plus utilisable 
	 */
	public void trashTemp() {
		// Call only after createMergeAction has run, or _tmpMergingCmd is null. Each lot also
		// deletes its own temporary files.
		_tmpMergingCmd.delete();
		for (MocaLotComputor lot : _lotComputor) {
			lot.trashTemp();
		}
	}
}
