package SIL.Doc;

import Bool.Doc.DagVariable;

/**
 * Interface des logicals ayant les métriques comme attribut
 * 
 */
public interface WithReportProp {

    /**
     * Tells which quantity getPFDorPFH returns: PFDavg when true, PFH when false.
     */
    boolean isPFD();

    
    /**
     * Return the average PFD or PFH of the metric. If PFD, return PFDavg of the
 whole system; if PFH, return PFH of the whole system
     * must work for BasicReport and for PFDAvgReport and PFHReport
     */
    double getPFDorPFH();

    
    /**
     * compute and return the average PFDorPFH of the metric for a given failure 
     * variable fv.
     * @param fv
     * @return a double representing the pfd
     */
    double  getPFDorPFH( DagVariable fv);
    /**
     * DO NOT USE
     */
    int getAchievedSIL();

    int getComputedSil();

    int getComputedRRF();

    String getConclusion();

    String getRemark();
}
