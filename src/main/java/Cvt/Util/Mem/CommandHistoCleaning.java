package Cvt.Util.Mem;

import Cvt.Appl;
import Cvt.CurrentDocs;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Util.CvtDesktop;

/**
 * This method tries to remove old commands in the History, when there is not
 * enough available memory.
 */
public abstract class CommandHistoCleaning {
	

	/**
	 * If memory is low, do a GC and test again; if it is still low, reduce
	 * the command history of every open document.
	 */
	public final static void cleanMemory(Appl application) {
	    // The first check can pass only because garbage has not been collected yet. A GC runs
	    // first, and history is trimmed only if memory is still low afterwards.
	    if (needCleaning()) {
	    	 System.gc();
	    	 if (needCleaning()) {
	    		 try{
	    	    	 Loggeur.log(Loggeur.INFO,
	    	    			 "Only "+(CvtDesktop.getAvailableMemory()/1000000)+" Mo Free --> Command history cleanning ...");
			    	 CurrentDocs hset = application.getCurrentDocs();
			    	 Document doc;
			    	 for (int psr=0;psr < hset.getSize();psr++) {
			    		 doc = hset.get(psr);
			    		 if (doc != null)
			    			 doc.reduceHisto(2);
			    	 }
			    	 // Collect again so the logged figure counts the memory released by the
			    	 // trimmed histories.
			    	 System.gc();
	    	    	 Loggeur.log(Loggeur.INFO, "Now "+(CvtDesktop.getAvailableMemory()/1000000)+" Mo are Free.");
	    		 } catch(Throwable e) {
	    			 Loggeur.log(e);
	    		 }
	    	 } 
	    }
	}
	
	/**
	 * If Free memory is &lt; 5% of max memory, we must clean histoLines.
	 */
	public static boolean needCleaning() {
		long maxMem = Runtime.getRuntime().maxMemory();
		long freeMem = CvtDesktop.getAvailableMemory();
		// The threshold is 5% of the maximum heap. For example, with maxMemory 2,000,000,000
		// bytes, cleaning starts below 100,000,000 free bytes.
		return freeMem < maxMem/20;
	}

	
	/**
	 * Some test
	 * @param args
	 */
	public static void main(String[] args) {
		
    	Runtime rt = Runtime.getRuntime();
    	rt.gc();

    	// Mémoire allouée
    	long max = rt.maxMemory();
    	
    	// Mémoire libre dans la mémoire allouée.
    	long free = rt.freeMemory();
    	
    	System.out.println("max="+ max);
    	System.out.println("free="+ free);

	}

}
