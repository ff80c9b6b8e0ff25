package Moca.Computation.Process;

import Cvt.Option.OptionsToolsInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Splitting system for the computation in sub processes.
 * 
 */
public abstract class MocaHistoSplitter {

	/**
	 * Split all the histories in several processes.
	 * If the number of tries is zero, the split is done on the histories.
	 * 
	 * @param nbProc Number of processes allowed. Cannot be 0 ( or throw an exception ).
	 * @param nbHisto Number of history to compute.
     * @param nbTries Number of tries to compute. If zero, the split is done on the history number.
     * @return List of information on the computation to realize per process.
     */
    public static final List<MocaHistoInfo> split(long nbHisto, long nbTries, long nbProc) {
		
        List<MocaHistoInfo> result = new ArrayList<MocaHistoInfo>();
		
        // With zero tries the histories are split. If nbHisto or nbProc is zero, realNbProc
        // becomes zero and the division throws ArithmeticException.
        if( nbTries == 0 ) { // Note, if 0, we know that nbHisto cannot be 0 also
		    // Capped at nbHisto so that no process receives zero histories.
		    long realNbProc = Math.min(nbProc, nbHisto);
    		long nbHistoPerProc = (nbHisto/realNbProc) + 1;
    		// restCalc always lies between 1 and realNbProc. Example: 1000 histories on 3
    		// processes gives 334 per process and restCalc 2, so the shares are 333+333+334.
    		long restCalc = nbHistoPerProc * realNbProc - nbHisto;
    		
    		for( long i = 0; i < restCalc; ++i ) {
    	        MocaHistoInfo mhi = new MocaHistoInfo();
    	        mhi.nbHisto = nbHistoPerProc - 1;
    	        mhi.nbTries = 0;
                result.add(mhi);
    		}
    		// When the division is exact, restCalc equals realNbProc and this loop adds nothing.
    		// For 1000 on 4, every process gets 250.
    		for( long i = restCalc; i < realNbProc; ++i ) {
    	        MocaHistoInfo mhi = new MocaHistoInfo();
    	        mhi.nbHisto = nbHistoPerProc;
    	        mhi.nbTries = 0;
                result.add(mhi);
    		}
		} else {
		    // With tries, every process runs all nbHisto histories and only the tries are divided.
		    // For example, 10 tries on 3 processes gives 3+3+4.
		    long realNbProc = Math.min(nbProc, nbTries);
            long nbTriesPerProc = (nbTries/realNbProc) + 1;
            long restCalc = nbTriesPerProc * realNbProc - nbTries;
    
		    for( long i = 0; i < restCalc; ++i ) {
		        MocaHistoInfo mhi = new MocaHistoInfo();
		        mhi.nbHisto = nbHisto;
		        mhi.nbTries = nbTriesPerProc - 1;
		        result.add(mhi);
		    }
		    for( long i = restCalc; i < realNbProc; ++i ) {
		        MocaHistoInfo mhi = new MocaHistoInfo();
		        mhi.nbHisto = nbHisto;
		        mhi.nbTries = nbTriesPerProc;
		        result.add(mhi);
		    }
		}
		return result;
	}

    /**
     * Split all the histories in several processes from the option held by the OTI.
     * 
     * @param oti Options of the computation.
     * @return List of information on the computation to realize per process.
     */
    public static final List<MocaHistoInfo> split(OptionsToolsInterface oti) {
        final long maxHisto = oti.getLongProperty("Moca", "NbrHistory");
        final long nbMaxProc = oti.getLongProperty("Moca", "NbProc");
        final boolean multiProc = oti.isProperty("Moca", "MultiProc");
        final long nbTries = oti.getLongProperty("Moca", "NbrTries");
        
        final long maxTries;
        // Tries count only when ActivateTries is set. Without MultiProc, everything goes to a
        // single process.
        if( oti.isProperty("Moca", "ActivateTries") ) {
            maxTries = nbTries;
        } else {
            maxTries = 0;
        }
        
        return split(maxHisto, maxTries, multiProc ? nbMaxProc : 1);
    }
	
	/**
	 * Test with some value.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		List<MocaHistoInfo> result = split(1000, 0, 3);
		System.out.println(result.toString());

		result = split(1000, 0, 4);
		System.out.println(result.toString());
		
		result = split(20, 0, 12);
		System.out.println(result.toString());
		
        result = split(20, 10, 3);
        System.out.println(result.toString());
		
		result = split(1000, 0, 1);
		System.out.println(result.toString());
		
		result = split(10000, 0, 30);
		System.out.println(result.toString());
	}
	
}
