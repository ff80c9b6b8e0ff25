package SIL.Util;

import Bool.Computation.BDDCAPointCut;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDCAResultCutsOfSys;
import Bool.Computation.BDDComputeTypes;
import Bool.Doc.DagVariable;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtFloat;
import Cvt.Util.Math.SILConverter;

import SIL.Computation.SCATargetBDDVariable;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponent.SifComponentDeterminatedChar;
import SIL.Doc.SLogSys;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.WithSpuriousTrip;
import SIL.Res.ResSIL;

import java.util.Collection;

/**
 * Aralia utilities for SIF
 */
public class SILComputationUtils {

    /**
     * return True if last compute for aralia probability was PFD
     * @param doc SASForm, may be null
     * @return True if no SASForm
     */
    public static boolean isLastComputePFD(Document doc) {
    	// A null document counts as PFD, so callers with no document take the PFD branch.
    	if (doc == null)
    		return true;
    	return isLastComputePFD( doc.getResultBank().getDefaultCaseAnalysis().getParams() );
    }    
    
    /**
     * return True if last compute for aralia probability was PFD
     * @param oti the options to read
     */
    public static boolean isLastComputePFD(OptionsToolsInterface oti) {
    	// PFD versus PFH is decided only by the "Aralia"/"Probability" option of the given
    	// options.
    	return oti.isProperty( "Aralia", "Probability");
    }    
    
    /**
     * getPFD for a document. Return PFD for this document
     * @param doc 
     * @param ag the LogicGate to access
     * @return PFD or -1.0 if not calculated
     */
    public static double getPFD(Document doc, DagVariable ag) {
    	if (doc == null)
    		return -1.0;
        CaseAnalysis dftCase = doc.getResultBank().getDefaultCaseAnalysis();
        DataManager mng = doc.getLogicalManager();
        CATarget target = null;
        try {
        	target =  dftCase.getTarget(mng, ag.getVariableName());
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return -1.0;
		}
        // PFD reads the PR result of case 0 of the default case analysis for this variable.
        CAResult res = dftCase.getCAResult( 0 , BDDComputeTypes.PR, target);
        if (res == null)
        	return -1.0;
        if (res.size() == 0)
        	return -1.0;
        // Only the last point of the result is used.
        CAPoint pt = (CAPoint)res.get( res.size() -1 );
        // The PFD sits at value index 2, so a point needs at least 3 values; a shorter one counts
        // as not calculated.
        if (pt.size() <= 2)
        	return -1.0;
        return new CvtFloat(pt.getValue(2, doc.getDocOptions())).Float();
    }
    
    /**
     * getPFH for a document. Return PFH for this document.
     * @param doc 
     * @param ag The Logic Gate (dag variable) to project
     * @return PFH or -1.0 if not calculated
     */
    public static double getPFH(Document doc, DagVariable ag) {
    	if (doc == null)
    		return -1.0;
        CaseAnalysis dftCase = doc.getResultBank().getDefaultCaseAnalysis();
        DataManager mng = doc.getLogicalManager();
        CATarget target = null;
        try {
        	target =  dftCase.getTarget(mng, ag.getVariableName());
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return -1.0;
		}
        // PFH comes from the UFI result, not PR, and is read at value index 2 of the last point.
        CAResult res = dftCase.getCAResult( 0 , BDDComputeTypes.UFI, target);
        if ((res == null) || (res.size() == 0))
        	return -1.0;
        CAPoint pt = (CAPoint)res.getLast();
        if (pt.size() <= 2)
        	return -1.0;
        return new CvtFloat(pt.getValue(2, doc.getDocOptions())).Float();
	}  

    /**
     * getSpuriousTripNb for a document. Return NUMBER OF SPURIOUS TRIP for this document.
     * @param doc 
     * @param trip the spurious variable owner
     * @return the number of spurious trip or -1.0 if not calculated
     */
    public static double getSpuriousTripNb(Document doc, WithSpuriousTrip trip) {
    	if (doc == null)
    		return -1.0;
        CaseAnalysis dftCase = doc.getResultBank().getDefaultCaseAnalysis();
        DataManager mng = doc.getLogicalManager();
        CATarget target = null;
        try {
        	target =  dftCase.getTarget(mng, trip.getSpuriousVarName());
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return -1.0;
		}
        CAResult res = dftCase.getCAResult( 0 , BDDComputeTypes.UFI, target);
        if ((res == null) || (res.size() == 0))
        	return -1.0;
        CAPoint pt = (CAPoint)res.getLast();
        // The spurious trip count sits at value index 3 of the last UFI point, so at least 4
        // values are needed.
        if (pt.size() <= 3)
        	return -1.0;
        return new CvtFloat(pt.getValue(3, doc.getDocOptions())).Float();
    }     
    
    /**
     * getMaxSIL for a SPart. Compute the max SIL of this SPart from the PFD
     * @param doc The Document owner of this part
     * @param part THe Part where Project is made concerning SIL.
     * @return Max SIL, -1 if no result
     */
    public static int getMaxSILFromPFD(Document doc, SPart part) {
    	if (doc == null)
    		return -1;
    	CaseAnalysis dftCase = doc.getResultBank().getDefaultCaseAnalysis();
        DataManager mng = doc.getLogicalManager();
        CATarget target = null;
        try {
        	target =  dftCase.getTarget(mng, part.getVariableName());
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return -1;
		}
        BDDCAResult res = (BDDCAResult)dftCase.getCAResult( 0 , BDDComputeTypes.PR, target);
        // With no PR result, -1.0 is passed to the converter instead of a mean value.
        return SILConverter.getPFDSIL( res != null ? res.getTimeMean().getValue() : -1.0);
    }

    /**
     * getMaxSIL for a SPart. Compute the max SIL of this SPart from the FITs
     * @param doc The Document owner of this part
     * @param part THe Part where Project is made concerning SIL.
     * @return Max SIL, -1 if no result
     */
    public static int getMaxSILFromPFH(Document doc, SPart part) {
    	if (doc == null)
    		return -1;
    	CaseAnalysis dftCase = doc.getResultBank().getDefaultCaseAnalysis();
        DataManager mng = doc.getLogicalManager();
        CATarget target = null;
        try {
        	target =  dftCase.getTarget(mng, part.getVariableName());
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return -1;
		}
        BDDCAResult res = (BDDCAResult)dftCase.getCAResult( 0 , BDDComputeTypes.UFI, target);
        return SILConverter.getPFHSIL( res != null ? res.getTimeMean().getValue() : -1.0);
    }

    /**
     * getMaxSIL for a SPart. Compute the max SIL of this SPart (by analysis of the cuts)
     * @param doc The Document owner of this part
     * @param part THe Part where Project is made concerning SIL.
     * @return Max SIL, -1 if no result
     */
    public static int getMaxSILOfArchitecture(Document doc, SPart part) {
    	if (doc == null)
    		return -1;
    	// The solvers part is never rated by cut analysis and always gives -1.
    	if (SPart.PartID.SOLVERS.equals(part.getProperty("partid"))) {
    		return -1;
    	}
    	CaseAnalysis dftCase = doc.getResultBank().getDefaultCaseAnalysis();
        DataManager mng = doc.getLogicalManager();
        CATarget target = null;
        try {
        	target =  dftCase.getTarget(mng, part.getVariableName());
		} catch (WrongResultsComputationException e) {
			Loggeur.log(e);
			return -1;
		}
        BDDCAResultCutsOfSys res = (BDDCAResultCutsOfSys)dftCase.getCAResult(0 , BDDComputeTypes.PRODUCTS_FOR_COMPS, target);
        return getMaxSIL(res, isLastComputePFD(doc), doc.getLogicalManager());
    }

    /**
     * get Max SIL 
     * @param res the Cuts result
     * @param pfd True to treat with PFD. False to treat with PFH
     * @return the max SIL ( 0..4 ), -1 if no result
     */
	public static int getMaxSIL(BDDCAResultCutsOfSys res, boolean pfd, DataManager mng) {
	    if ((res == null) || (res.size() == 0))
	       	return -1;
        
	    // Starts at the top level 4; each cut can only lower it, so the result is the minimum over
	    // cuts.
	    int maxSIL = 4;
	    for (BDDCAPointCut cut : res) {
	    	int nbTypeAcomp = countTypeAcomp(cut,mng);
	    	int nbTypeABcomp = countTypeABcomp(cut, mng);
	    	int nbAllcomp = countAllcomp(cut, mng);
	    	// Checked only when assertions are on; with 0 counted components sizeC is -1 and that
	    	// constraint gives 0.
	    	assert nbAllcomp > 0;
	    	// A size is the count minus one; Integer.MIN_VALUE marks an empty class so its
	    	// constraint yields 0 and cannot raise the max. Example: 2 F and 3 counted events give
	    	// sizeA 1 (4), sizeB 1 (3), sizeC 2 (3); this cut allows 4.
	    	int sizeA = nbTypeAcomp > 0 ? nbTypeAcomp -1 : Integer.MIN_VALUE;
	    	int sizeB = nbTypeABcomp > 0 ? nbTypeABcomp -1 : Integer.MIN_VALUE;
	    	int sizeC = nbAllcomp -1;
	    	
	    	// A cut allows the best of its three constraints; the weakest cut then limits the
	    	// whole.
	    	maxSIL = Math.min(maxSIL,  Math.max( Math.max( getMaxSILforTypeA(sizeA, pfd), getMaxSILforTypeB(sizeB, pfd) ),  getMaxSILforNonTypeAB(sizeC, pfd )) );
	    } 
	    return maxSIL;
	}

	/**
	 * Counts events whose DetCar is F.
	 */
	private static int countTypeAcomp( BDDCAPointCut cut, DataManager mng) {
		int ret = 0;
		Collection<CATarget> comps = cut.getEvents();
		for (CATarget var : comps) {
			SifComponentDeterminatedChar dc = getDetChar( var );
			if (dc == null)
				continue;
			if (dc == SifComponentDeterminatedChar.F ) {
				ret++;
		   }
		}
		return ret;
	}

	/**
	 * Counts events whose DetCar is F or S.
	 */
	private static int countTypeABcomp( BDDCAPointCut cut, DataManager mng) {
		int ret = 0;
		Collection<CATarget> comps = cut.getEvents();
		for (CATarget var : comps) {
			SifComponentDeterminatedChar dc = getDetChar( var );
			if (dc == null)
				continue;
			if (dc == SifComponentDeterminatedChar.F || dc == SifComponentDeterminatedChar.S) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Counts every event that has a DetCar; events without one are ignored by all three counters.
	 */
	private static int countAllcomp( BDDCAPointCut cut, DataManager mng) {
		int ret = 0;
		Collection<CATarget> comps = cut.getEvents();
		for (CATarget var : comps) {
			SifComponentDeterminatedChar dc = getDetChar( var );
			if (dc == null)
				continue;
			ret++;
		}
		return ret;
	}

	/**
	 * get the stored DetChar for a CATarget
	 * @param var the variable
	 * @return the DetChar or null if this CATarget has no DetChar
	 */
	private static SifComponentDeterminatedChar getDetChar(CATarget var) {
		// Only SCATargetBDDVariable targets carry a DetCar; any other target is skipped.
		if (!(var instanceof SCATargetBDDVariable))
			return null;
		Logical log = (Logical)((SCATargetBDDVariable)var).getBDDVariable( );
		if (log == null)
			return null;
		// Throws ClassCastException if the logical is not an SLogComponent.
		return (SifComponentDeterminatedChar ) ((SLogComponent)log).getTrueProperty("DetCar");
	}

	/**
	 * Constraint on max SIL for type B.
	 */
	private static int getMaxSILforTypeB(int sizeB, boolean doPFD) {
		// Negative gives 0, 0 gives 1 for PFD or 2 for PFH, 1 gives 3, 2 or more gives 4.
		if (sizeB < 0) 
			return 0;
		else if (sizeB == 0) 
			return doPFD ? 1 : 2;
		else if (sizeB == 1 )
			return 3;
		else 
			return 4;
	}
	
	/**
	 * Constraint on max SIL for type A.
	 */
	private static int getMaxSILforTypeA(int sizeA, boolean doPFD) {
		// Negative gives 0, 0 gives 3, 1 or more gives 4, for both PFD and PFH.
		if (sizeA < 0) 
			return 0;
		else if (sizeA == 0) 
			return 3;
		else
			return 4;
	}
		
	/**
	 * Constraint on max SIL for none type A & B.
	 */
	private static int getMaxSILforNonTypeAB(int sizeC, boolean doPFD) {
		// Negative gives 0, 0 gives 1, 1 gives 1 for PFD or 2 for PFH, 2 gives 3, 3 or more gives
		// 4.
		if (sizeC < 0) 
			return 0;
		else if (sizeC == 0) 
			return 1;
		else if (sizeC == 1) 
			return doPFD ? 1 : 2;
		else
			if (sizeC == 2)
				return 3;
			else
				return 4;
	}

	/**
	 * Synthesis comment utils for a sif
	 * 
	 * @param sif A SASForm
	 * @return internationalized synthesis of limiter
	 */
	public static String createComment(SSIF sif, int MaxSIL, int CalculatedSIL, int CalculatedRRF, int SifRRF) {
		// Messages are joined by newlines in a fixed order: actuators, sensors, solver, SIS, RRF;
		// empty string when nothing limits.
		StringBuffer buff = new StringBuffer();
		boolean empty = true;
		
		if (sif.isPFD()) {
		    if (sif.getPart(SPart.PartID.ACTUATORS).getAchievedSILPFD() < CalculatedSIL ) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_ACTUACTORS")); 
		        empty = false;
		    }
		    if (sif.getPart(SPart.PartID.SENSORS).getAchievedSILPFD() < CalculatedSIL ) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_SENSORS")); 
		        empty = false;
		    }
		    if (sif.getPart(SPart.PartID.SOLVERS).getAchievedSILPFD() < CalculatedSIL ) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_SOLVER")); 
		        empty = false;
		    }
		    if ( sif.getMaxSILFromPFD() < CalculatedSIL) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_PFD_OF_SIS")); 
		        empty = false;
		    }
		    if (CalculatedRRF < SifRRF) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_RRF_LIMITED_BY_PFD_OF_SIS")); 
		        empty = false;
		    }
		} else {
		    if (sif.getPart(SPart.PartID.ACTUATORS).getAchievedSILPFH() < CalculatedSIL ) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_ACTUACTORS")); 
		        empty = false;
		    }
		    if (sif.getPart(SPart.PartID.SENSORS).getAchievedSILPFH() < CalculatedSIL ) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_SENSORS")); 
		        empty = false;
		    }
		    if (sif.getPart(SPart.PartID.SOLVERS).getAchievedSILPFH() < CalculatedSIL ) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_SOLVER")); 
		        empty = false;
		    }
		    // In PFH mode an RRF shortfall adds both this SIS message and the RRF message below.
		    if ((sif.getMaxSILFromPFH() < CalculatedSIL )||(CalculatedRRF < SifRRF)) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_PFH_OF_SIS"));
		        empty = false;
		    }
		    if (CalculatedRRF < SifRRF) {
		    	if (! empty)
		    		buff.append("\n");
		        buff.append(ResSIL.getString("DLG_SIF_RRF_LIMITED_BY_PFH_OF_SIS")); 
		        empty = false;
		    }
		}

		
		return buff.toString();
	}
	

	
    /**
     * Synthesis conclusion utils for a SIF
     * 
     * @param sif A SASForm
     * @return internationalized synthesis conclusion
     */
    public static String createConclusion(SSIF sif, int MaxSIL, int CalculatedSIL, int CalculatedRRF, int SifRRF) {
    	// KO when the calculated SIL exceeds MaxSIL or the calculated RRF is below the required
    	// one.
    	if ((MaxSIL < CalculatedSIL) || (CalculatedRRF < SifRRF) ) {
           return ResSIL.getString("DLG_SIF_CONCLUSION_KO"); 
    	}
    	return ResSIL.getString("DLG_SIF_CONCLUSION_OK"); 
    }

    
    /**
	 * Synthesis comment utils for a SLogSys
	 * 
	 * @param sys A SLogSys
	 * @return internationalized synthesis of limiter
	 */
	public static String createComment(SLogSys sys, int MaxSIL, int CalculatedSIL, int CalculatedRRF, int SifRRF) {
		StringBuffer buff = new StringBuffer();
		if (sys.isPFD()) {
		    // Only an RRF shortfall produces a message here; at most one line is returned.
		    if ( CalculatedRRF < SifRRF) {
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_PFD_OF_SYS")); 
		    }
		} else {
		    if (CalculatedRRF < SifRRF ) {
		        buff.append(ResSIL.getString("DLG_SIF_SIL_LIMITED_BY_PFH_OF_SYS")); 
		    }
		}		
		return buff.toString();
	}

    /**
     * Synthesis conclusion utils for a SLogSys
     * 
     * @param sys A SLogSys
     * @return internationalized synthesis conclusion
     */
    public static String createConclusion(SLogSys sys, int MaxSIL, int CalculatedSIL, int CalculatedRRF, int SifRRF) {
    	if ((MaxSIL < CalculatedSIL) || (CalculatedRRF < SifRRF) ) {
           return ResSIL.getString("DLG_SIF_CONCLUSION_KO"); 
    	}
    	return ResSIL.getString("DLG_SIF_CONCLUSION_OK"); 
    }

}
