/*
 * Specializes the document-wide SIF computation command for PFD. Its only added step is
 * configureComputation. The parent's firstdo calls it after setting targets and before setting
 * cuts, writing into the run parameters copied from the document options.
 */
package SIL.Cmd;

import Cvt.Document;
import Cvt.Option.OptionsToolsInterface;

/**
 * 
 *
 * classe pour la commande de lancement du calcul de PFD de tout le document
 * 
 */

public class SCmdComputeSifPFD extends SCmdComputeSif {

	
	/** bon... CONSTRUCTEUR... */
	public SCmdComputeSifPFD(Document doc) {
		super(doc);
	}

	@Override
	/** configuration des calculs */
	protected void configureComputation(OptionsToolsInterface oti) {
		// Probability is enabled with the PFD scale, while Probaw stays on with scale NONE; the
		// PFH variant turns Probability off and puts its own scale on Probaw instead.
		oti.setProperty("Aralia", 
                "Probability",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Probabilityscales",
                "PFD");
        oti.setProperty("Aralia", 
                "Scales",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Probaw",
                new Boolean(true));
        oti.setProperty("Aralia", 
                "Probawscales",
                "NONE");
        oti.setProperty("Aralia", 
                "Probalbdeq",
                new Boolean(false));
        oti.setProperty("Aralia", 
                "Probalbdeqscales",
                "NONE");
        oti.setProperty("Aralia", 
                "ProbaR",
                new Boolean(false));
        // Discont, Mean and Sum are set to the same values as in the PFH variant.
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
