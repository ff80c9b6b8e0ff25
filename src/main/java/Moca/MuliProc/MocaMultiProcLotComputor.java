/*
 * Computes one lot of a Moca simulation in its own process. createLot writes a command script to a
 * temporary file; the script loads the data file, applies the options, simulates into the bank
 * "Lot<n>" with a seed shifted by the lot number, and saves that bank to a second temporary file.
 * It then launches the process with its output sent to a third temporary file. A merger then uses
 * getSavedFile, getBankName and getNetName to load and merge the result. createLot must run before
 * getSavedFile or trashTemp, because it creates the files they use.
 */
package Moca.MuliProc;

import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsTools;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.StoppableAction;
import Cvt.Util.ThreadProcess;

import Moca.Moca12ComputeUtility;
import Moca.MocaOptions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@Deprecated
public class MocaMultiProcLotComputor implements MocaLotComputor {

	public static final String BASE_BANKNAME = "Lot";
	
	
	private String _bankName4Lot;
	private String _netName;
	private String _dataFile;
	private OptionsTools _mocaOptions;
	private int _lot;
	private double _baseSeed;
	private File _savedLotFile;
	private ThreadProcess _proces;
	private File _tmpCmdFile;
	private File _tmpStdOutFile;
	
	/**
	 * 
	 * @param dataFile le fichier de donnee
	 * @param options
	 * @param lot 1 alors BaseLotN = Lot1
	 * @param baseSeed 
	 */
	public MocaMultiProcLotComputor(String dataFile, OptionsTools options, int lot, double baseSeed) {
		_dataFile = dataFile;
		_mocaOptions = options;
		_netName = (String) _mocaOptions.getProperty("Moca", "NetName");
		assert _netName != null;
		_lot = lot;
		// For example, lot 3 gives the bank name "Lot3".
		_bankName4Lot = BASE_BANKNAME + _lot;
		_baseSeed = baseSeed;
	}

	@Override
	public StoppableAction createLot() {
		try {
			// All three files are marked deleteOnExit, so they are removed when the JVM exits even
			// if trashTemp is never called.
			_savedLotFile = TemporaryFileCreator.createTempFile("MocaLot" + _lot, ".res");
			_savedLotFile.deleteOnExit();
			_tmpCmdFile = TemporaryFileCreator.createTempFile("MocaLot" + _lot, ".cmd");
			_tmpCmdFile.deleteOnExit();
			_tmpStdOutFile = TemporaryFileCreator.createTempFile("MocaLot" + _lot, ".stdout");
			_tmpStdOutFile.deleteOnExit();
			FileWriter writer = new FileWriter(_tmpCmdFile);
			writer.write(createLotCommand());
			writer.close();
			_proces = Moca12ComputeUtility.launchMocaProcess(_tmpCmdFile
					.getAbsolutePath(), _tmpStdOutFile.getAbsolutePath(),
					"MOCA.LOT" + _lot, false);
			return _proces;
		} catch (IOException e) {
			Loggeur.log(Loggeur.WARNING, e);
			return null;
		}
	}

	private String createLotCommand() {
		StringBuffer cmd = new StringBuffer();
		cmd.append("load \"");
		cmd.append(_dataFile);
		cmd.append("\";\n");
		// DelayCompute is read as a Double and cut to an int, so 2.7 is written as "set delay 2".
		Double delay = (Double) _mocaOptions.getProperty("Moca",
				"DelayCompute");
		cmd.append("set delay ");
		cmd.append(String.valueOf(delay.intValue()));
		cmd.append(";\n");
        if (MocaOptions.isHistoUnlimited(_mocaOptions)) {
			cmd.append("set max-histo -1;\n");
		}
		
		cmd.append("simul ");
		cmd.append(_netName);
		cmd.append("=>");
		cmd.append(_bankName4Lot);
		cmd.append(" {story ");
		cmd.append(MocaOptions.getStoriesNb(_mocaOptions));
		if (MocaOptions.isTriesActivate(_mocaOptions)) {
			cmd.append(" tries ");
			cmd.append(String.valueOf(MocaOptions.getTriesNb(_mocaOptions)));
		}
			
		Long loopDetect = (Long) _mocaOptions.getProperty("Moca", "LoopDetect");
		cmd.append(" max-loop ");
		cmd.append(loopDetect);

		//On decale le _baseSeed du lot courant du nombre de lot que l'on execute avant
		cmd.append(" seed ");
		// With a base seed of 1000.0, lot 2 gets seed 1246.0, so lots that share one base seed
		// still get different seeds.
		cmd.append(String.valueOf(_baseSeed + 123.0d * _lot));
		cmd.append("};\n");
		// The saved file is the one that getSavedFile hands to the merge script for "result load".
		cmd.append("save result ");
		cmd.append(_netName);
		cmd.append("=>");
		cmd.append(_bankName4Lot);
		cmd.append(" \"");
		cmd.append(_savedLotFile.getAbsoluteFile());//TODO detecte la fin de ligne
		cmd.append("\";");
		return cmd.toString();
	}

	@Override
	public String getBankName() {
		return _bankName4Lot;
	}

	@Override
	public String getNetName() {
		return _netName;
	}

	@Override
	public String getSavedFile() {
		return _savedLotFile.getAbsolutePath();
	}

	@Override
	public void trashTemp() {
		_savedLotFile.delete();
		_tmpCmdFile.delete();
		_tmpStdOutFile.delete();
	}

	@Override
	public long getDuration() {
		// Returns 0 while no process has been launched.
		return _proces != null ? _proces.getDuration() : 0;
	}

}
