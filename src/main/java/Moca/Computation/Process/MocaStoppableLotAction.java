package Moca.Computation.Process;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.StoppableAction;
import Cvt.Util.Time.DurationCounter;

import Moca.MuliProc.MocaLotComputor;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * Action to simulate a lot of history.
 * 
 */
public class MocaStoppableLotAction extends MocaStoppableMonoAction implements MocaLotComputor {

	/** Base of the name of the banks holden by the action. */
	public static final String BASE_BANKNAME = "Lot";

	/** Number of the lot for the current computation. */
	private int _lot;

	/** Temporary file in which the computed results are saved. */
	private File _savedLotFile;

	/**
	 * Constructor of the action.
	 * 
	 * @param stdOut Place where the Moca std out should be written.
	 * @param mocaOptions Options set for this Moca action.
	 * @param stdOutContent File where the result StdOut should be placed. Null means that it will not be saved.
	 * @param stdErrContent File where the result StdErr should be placed. Null means that it will not be saved.
	 * @param lot Number of the lot.
	 * @param chronos Chronometer of the computation.
	 * @throws IOException
	 */
	public MocaStoppableLotAction(Reader stdOut, OptionsToolsInterface mocaOptions, File stdOutContent, File stdErrContent, int lot, DurationCounter chronos) throws IOException {
		// Each lot gets an empty error reader and its own name, for example "Moca2".
		super(stdOut, new StringReader(""), mocaOptions, stdOutContent, stdErrContent, chronos, "Moca"+lot); //$NON-NLS-1$ //$NON-NLS-2$

		_savedLotFile = TemporaryFileCreator.createTempFile("MocaLot"+lot, ".bin"); //$NON-NLS-1$ //$NON-NLS-2$
		// The file is removed at JVM exit unless trashTemp deletes it earlier.
		_savedLotFile.deleteOnExit();
		
		_lot = lot;
		// This changes the options object passed in. For example, lot 2 uses bank "Lot2".
		mocaOptions.setProperty("Moca", "BankName", BASE_BANKNAME+_lot);
		
        // Replaces the inherited display commands with the command that saves this lot's results
        // to its temporary file.
        _commandsDisplaySb = createLotSavingCommand();
	}

    @Override
    protected String getAdditionnalFirstCommands() {
        StringBuffer result = new StringBuffer();
        
        /*------ Seed ------*/
        double lotSeed = ((Double)_mocaOptions.getProperty("Moca", "Seed")).doubleValue();
        // Offsets the seed by 123 per lot so the lots draw different sequences. A base of 1.0
        // gives 247.0 for lot 2, and lot 0 keeps the base seed.
        lotSeed += 123.0 * _lot;
        result.append("set seed ").append( String.valueOf( lotSeed )).append(";\n");
        return result.toString();
    }
    
    
	/**
	 * @return Command to save the computed histograms in the temporary file.
	 */
	private StringBuffer createLotSavingCommand() {
		StringBuffer result = new StringBuffer();
        result.append("save result ").append( getNetName() )
              .append("=>").append( getBankName() ).append(" \"").append( _savedLotFile.getAbsoluteFile()).append("\";\n");
		return result;
	}

	
	/** {@inheritDoc} */
	@Override
	public String getSavedFile() {
		return _savedLotFile.getAbsolutePath();
	}


	/** {@inheritDoc} */
	@Override
	public StoppableAction createLot() {
		// The action is its own lot.
		return this;
	}

	/** {@inheritDoc} */
	@Override
	public void trashTemp() {
		// The result of the delete is ignored.
		_savedLotFile.delete();
	}

	
}
