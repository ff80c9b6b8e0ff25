package Moca.Computation.Process;

import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.Time.DurationCounter;

import Moca.MocaOptions;
import Moca.MuliProc.MocaLotComputor;
import Moca.ResMoca;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.List;

/**
 * Action to merge several results of Moca.
 * 
 */
public class MocaStoppableMergeAction extends MocaStoppableMonoAction {

	/** Actions that computed the different lots. */
	private List<MocaStoppableLotAction> _lots;

    /**
     * Constructor of the action.
     * 
     * @param stdOutContent Place where the Moca std out should be written.
     * @param stdErrContent Place where the Moca std err should be read.
     * @param mocaOptions Options set for this Moca action.
     * @param lots Actions that computed the lots to merge.
     * @param stdOutContentResult File where the result StdOut should be placed. Null means that it will not be saved.
     * @param stdErrContentResult File where the result StdErr should be placed. Null means that it will not be saved.
     * @param chronos Chronometer of the computation.
     * @throws IOException
     */
	public MocaStoppableMergeAction(	Reader stdOutContent, Reader stdErrContent,
	        OptionsToolsInterface mocaOptions, List<MocaStoppableLotAction> lots, File stdOutContentResult,
            File stdErrContentResult, DurationCounter chronos) throws IOException {
		super(	stdOutContent, stdErrContent,
		        mocaOptions, stdOutContentResult, stdErrContentResult,
		        chronos, "MocaMerge"); //$NON-NLS-1$

		_lots = lots;
	}

    @Override
    protected String getAdditionnalFirstCommands() {
        StringBuffer result = new StringBuffer();
        
        /*------ Additionnal format ------*/
        result.append("set format Grif.Lot { Info\n");
        result.append("\""); //$NON-NLS-1$
        // The first label depends on whether tries are activated.
        result.append(MocaOptions.isTriesActivate(_mocaOptions) ? ResMoca.getString("FORMAT_NUMBER_OF_TRIES_PER_BATCH") :
            ResMoca.getString("FORMAT_NUMBER_OF_HISTORIES_PER_BATCH")); //$NON-NLS-1$ //$NON-NLS-2$
        result.append("\t%$S"); //$NON-NLS-1$
        result.append("\n");
        result.append(ResMoca.getString("DLG_DATABOX_FIRST"));
        result.append("\t%.2$C");
        result.append("\n");
        result.append(ResMoca.getString("DLG_DATABOX_CURRENT_SEED"));
        result.append("\t%.2$L");
        result.append("\n");
        result.append("\""); //$NON-NLS-1$
        result.append("};\n");
        return result.toString();
    }	
	
	/** {@inheritDoc} */
	@Override
	protected String createSimulString() {
		StringBuffer commands = new StringBuffer();

		// All lot files are loaded before the first merge command is sent.
		for( MocaLotComputor lot : _lots ) {
			commands.append("result load ").append( getNetName() )
					.append(" \"").append( lot.getSavedFile() ).append("\";\n");
		}
		commands.append("\n"); //$NON-NLS-1$

		// Each lot's bank is merged into this action's bank, in list order.
		for( MocaLotComputor lot : _lots ) {
			commands.append("result merge ").append( getNetName() ).append("=>")
					.append( getBankName() ).append(" ").append( lot.getBankName() ).append(";\n");
		}
		commands.append( createTimerMarkDisplay() );
		commands.append("display \"").append("Grif.Computation.Done").append("\";\n"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return commands.toString();
	}

	/** {@inheritDoc} */
	@Override
	protected String createDisplayString() {
		StringBuffer commands = new StringBuffer();

        // The inherited display commands come first, followed by one block per lot.
        commands.append(_commandsDisplaySb.toString());
		commands.append( createDisplayLot() );
		commands.append("display \"").append("Grif.Display.Done").append("\";\n"); //$NON-NLS-1$ //$NON-NLS-2$

		return commands.toString();	
	}
	
	/** {@inheritDoc} */
	@Override
	protected void simulationEndDetected() {
		super.simulationEndDetected();
	}
	
	/** {@inheritDoc} */
	@Override
	protected void displayEndFinished() {
		super.displayEndFinished();
	}

	/** {@inheritDoc} */
	@Override
	protected synchronized void sendToMoca(String command) {
		super.sendToMoca(command);
	}
	/**
	 * 
	 * @return String for display lot command.
	 */
	private String createDisplayLot() {
		StringBuffer result = new StringBuffer();

		for( MocaLotComputor lot : _lots ) {
			result.append("\n"); //$NON-NLS-1$
            result.append("display \"\n")
                  .append("--- ").append( lot.getBankName() ).append(" ---\";\n");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Relies on the Grif.Lot format defined in getAdditionnalFirstCommands.
			result.append("display result ").append( getNetName() )
					.append("=>").append( lot.getBankName() ).append(" Grif.Lot;\n"); //$NON-NLS-1$
		}
		
	    String fileToStore = (String)_mocaOptions.getProperty("Moca", "FileToStore");  //$NON-NLS-1$ //$NON-NLS-2$
	    // A null or blank FileToStore skips file output. Otherwise a <lots> element with one <lot>
	    // entry per lot is appended with ">>", so an existing file keeps growing.
	    if ((fileToStore != null) && (fileToStore.trim().length() > 0)) {
            result.append("display \"  <lots>\"")  //$NON-NLS-1$
                    .append(" >> \"")   //$NON-NLS-1$
                    .append(fileToStore) 
                    .append("\";\n");    //$NON-NLS-1$
	        for( MocaLotComputor lot : _lots ) {
	            result.append("display result ").append( getNetName() )
	                              .append("=>").append( lot.getBankName() );
	            result.append(" {Info \"    <lot name='").append(lot.getBankName())
	                   .append("' hst-nb='%$S'")
	                   .append(" seed-first='%.2$C'")
	                   .append(" seed-current='%.2$L'/>\n\"}");
	            result.append(" >> \"")   //$NON-NLS-1$
	                    .append(fileToStore) 
	                    .append("\";\n");    //$NON-NLS-1$
	        }
	        
            result.append("display \"  </lots>\"")  //$NON-NLS-1$
                    .append(" >> \"")   //$NON-NLS-1$
                    .append(fileToStore) 
                    .append("\";\n");    //$NON-NLS-1$
	    }
		return result.toString();	
	}

    /** {@inheritDoc} */
    @Override
	protected void messageForChronometerDetected( String message ) {
		// Only the "Grif.File.Loaded" prefix opens the merging step, and only when a chronometer
		// is set. All other messages go to the parent.
		if( message.startsWith("Grif.File.Loaded") ) { //$NON-NLS-1$
	        if( _chrono != null ) {
				_chrono.startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_MERGING")); //$NON-NLS-1$
			}
		} else {
			super.messageForChronometerDetected(message);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void run() {
		super.run();
		
		try {
			// Opened in append mode after the merge has run, so the merge's own stderr is kept and
			// each lot's non-empty stderr follows in list order.
			FileWriter fw = new FileWriter(_stdErr, true);
			try {
			for( MocaStoppableLotAction a : _lots ) {
				File moca = a.getStdErrFile();
				if( moca != null && moca.length() > 0 ) {
					StringBuffer sb = new StringBuffer();
					FileCopyUtility.readTextFile(moca, sb);
					String str = sb.toString();
					fw.write(str);
				}
			}
			} finally {
				fw.close();
			}
		} catch (IOException e) {
			// A read or write failure is only logged.
			Loggeur.log(e);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void launchAction() {
		super.launchAction();
	}
	
	@Override
	public boolean isSuspendable() {
	    // Merging cannot be suspended.
	    return false;
	}
}
