/*
 * Runs a BDD default case analysis over one or more DAG files from the command line, writes the
 * result to a file and reports the outcome as a process exit code. compute validates the
 * arguments, then calls parseIni and launch in that order. parseIni loads the ini file into
 * _options, and launch copies those options into the analysis parameters. launch opens one writer
 * for the result and one reader per DAG file, then passes them to AlbiziaEngineManager.computeAll.
 */
package Bool.Computation;

import Bool.AraliaOptions;
import Bool.BoolModelOptions;

import Computation.ComputationException;

import Cvt.ApplProperties;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsTools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class AlbiziaLauncher {

	private final List<File> _dagFiles;
	private final File       _iniFile;
	private final File       _resultFile;
	/**
	 * Set only by parseIni and null until it runs.
	 */
	private OptionsTools     _options;
	/** 
	 * message d'aide. 
	 * */
	private static final String HELP = "Usage :AlbiziaLAuncher iniFile resFile dagFiles";

	public AlbiziaLauncher (final File iniFile,
							final File resultFile,
			                final List<File> dagFiles) {
		_dagFiles   = dagFiles;
		_iniFile    = iniFile;
		_resultFile = resultFile;
	}

	private void parseIni() throws FileNotFoundException, IOException {
		ApplProperties properties = new ApplProperties();
		// The reader is closed in finally even when load throws.
		FileReader iniReader = new FileReader(this._iniFile);
		try {
			properties.load(iniReader);
		} finally {
			iniReader.close();
		}

		_options = new  OptionsTools();
		// Option definitions are registered first, and readProfile then assigns their values from
		// the loaded properties.
		AraliaOptions.addOptions(null, _options);
		BoolModelOptions.addOptions(null, _options);		
		/* affecte les options à partir du profil lu */
		_options.readProfile(properties);
	}

	private void launch() throws ComputationException,
	                             IOException,
	                             FileNotFoundException {
		List<Reader> readers = new ArrayList<Reader>();
		BufferedWriter resWriter = null;
		try {
			AlbiziaEngineManager comp = new AlbiziaEngineManager();
			/* writer pour sortir le résultat */
			resWriter = new BufferedWriter(new FileWriter(_resultFile));
			// Readers are opened in argument order, and any already added are closed by the
			// finally block if a later one fails.
			for (File f: _dagFiles) {
				readers.add(new BufferedReader(new FileReader(f)));
			}
			BDDDefaultCaseAnalysis analyses = 
					new BDDDefaultCaseAnalysis("arnica","arnicaDefault");
			// This reads _options, so parseIni must have run beforehand.
			analyses.getParams().copyOptionsTools(_options);
			comp.computeAll(analyses, resWriter, readers, null);
			resWriter.close();
			for (Reader r:readers) {
				if (r!= null) {
					r.close();
				}
			}
		} finally {      
			// Streams closed on the normal path are closed again here, and any cleanup exception
			// is discarded so it does not replace one thrown by the computation.
			try {
				resWriter.close();
				for (Reader r:readers) {
					if (r!= null) {
						r.close();
					}
				}
			} catch (Exception e) {
				
			}
		}     
	}
  
  
	/**
	 * Returns 11 for fewer than 3 arguments, 12 for a missing ini, a read-only result file or a
	 * missing DAG, 13 if the ini cannot be read, 14 on any computation failure and 0 on success.
	 * For example, "a.ini out.txt" alone returns 11.
	 */
	public static int compute(final String[] args) {
		if (args == null || args.length < 3) {//TODO magic number
			Loggeur.log(Loggeur.SEVERE, HELP);
			return 11;
		}
    
		File iniFile = new File(args[0]);
		if (!iniFile.exists()) {
			Loggeur.log(Loggeur.SEVERE, ".ini file not found");//TODO externaliser le message
			return 12;
		}
    
		File resultFile = new File(args[1]);
		// The result file does not have to exist; only an existing file that cannot be written is
		// rejected.
		if (resultFile.exists() && !resultFile.canWrite()) {
			Loggeur.log(Loggeur.SEVERE, "Can not write on result file");//TODO externaliser le message
			return 12;
		}
		List<File> dags = new ArrayList<File>();
		// Every argument from index 2 onward is a DAG file, and the first missing one stops with
		// 12.
		for (int i = 2; i < args.length; i++) {
			File f = new File(args[i]);
			if (!f.exists()) {
				Loggeur.log(Loggeur.SEVERE, "File not found: " + f.getAbsolutePath());//TODO externaliser le message
				return 12;
			}
			dags.add(f);
		}
    
		AlbiziaLauncher compute = new AlbiziaLauncher(iniFile, resultFile, dags);
		try {
			compute.parseIni();
		} catch (Exception e) {
			Loggeur.log(e);
			Loggeur.log(Loggeur.SEVERE, "Can not read ini");//TODO externaliser le message
			return 13;
		}
    
		try {
			compute.launch();
		} catch (Throwable e) {
			Loggeur.log(e);
			Loggeur.log(Loggeur.SEVERE, "Computation error");//TODO externaliser le message
			return 14;
		}
		return 0;
	}
  
	public static void main(final String[] args) {
    
		System.out.println("Starting Albizia");
		Loggeur.log(Level.SEVERE, "Starting Albizia");
		int res = compute(args);
		// The process exit status is the code returned by compute.
		System.exit(res);
    
	}

}
