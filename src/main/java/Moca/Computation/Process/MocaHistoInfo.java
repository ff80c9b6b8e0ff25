package Moca.Computation.Process;

/**
 * Contains the information related to one computation action.
 *
 */
public class MocaHistoInfo {

	/**
	 * Number of history to compute.
	 */
	public long nbHisto;
	
	/**
	 * Number of tries to compute.
	 */
	public long nbTries;

    /**
     * Gives, for example, "334Hst*0Tries" for 334 histories and no tries.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(nbHisto);
        sb.append("Hst*");
        sb.append(nbTries);
        sb.append("Tries");
        return sb.toString();
    }
	
	
}
