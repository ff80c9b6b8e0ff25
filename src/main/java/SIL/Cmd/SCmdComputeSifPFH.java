/*
 * Specializes the document-wide SIF computation command for PFH. The parent's firstdo calls
 * configureComputation between the target and cut settings, so these values land in the same run
 * parameters before the computation starts.
 */
package SIL.Cmd;

import Cvt.Document;
import Cvt.Option.OptionsToolsInterface;

/**
 * 
 *
 * classe pour la commande de lancement du calcul de PFH de tout le document
 * 
 */

public class SCmdComputeSifPFH extends SCmdComputeSif {


	/** bon... CONSTRUCTEUR... */
	public SCmdComputeSifPFH(Document doc) {
		super(doc);
		
	}

	@Override
	/** configuration des calculs */
	protected void configureComputation(OptionsToolsInterface oti) {
		// Probability is turned off with scale NONE and the PFH scale is placed on Probaw; these
		// three settings are the only ones that differ from the PFD variant.
		oti.setProperty("Aralia", 
                "Probability",
                new Boolean(false));
        oti.setProperty("Aralia", 
                "Probabilityscales",
                "NONE");
        oti.setProperty("Aralia", 
                "Scales",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Probaw",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Probawscales",
                "PFH");
        oti.setProperty("Aralia", 
                "Probalbdeq",
                new Boolean(false));
        oti.setProperty("Aralia", 
                "Probalbdeqscales",
                "NONE");
        oti.setProperty("Aralia", 
                "ProbaR",
                new Boolean(false));
        // Every key from Scales onward repeats the PFD values.
        oti.setProperty("Aralia", 
                "Discont",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Mean",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Sum",
                new Boolean(true));
	}
}
