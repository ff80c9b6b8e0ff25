/*
 * Undoable command that switches the five curves of a SIF chart between PFD results and PFH
 * results. redo applies the new case analysis and undo applies the old one. Each first checks
 * whether the last computation in that analysis's params was PFD, then calls configureChartPFD or
 * configureChartPFH, then tells the chart its curve data changed. Both configure methods bind
 * every curve to the bank's current case analysis. They also point each curve at a result path
 * built from the chosen analysis's target, and rewrite the legends and the chart name. init must
 * be called before firstdo, because _sif and _chart are only assigned there.
 */
package SIL.Cmd;

import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Document;
import Cvt.Logging.Loggeur;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Util.SILComputationUtils;

public class SCmdConfigureSIF extends Command {
    
    /**
     * _oldCA and _newCA only choose the result type through their params and supply targets; the
     * curves themselves always read from _currentCAInBank.
     */
    private final CaseAnalysis _oldCA,_newCA,_currentCAInBank;
    private SSIF _sif;
    private CourbeControleur _chart;
    
    public SCmdConfigureSIF(Document doc,CaseAnalysis oldmngt,CaseAnalysis newmngt,CaseAnalysis currentManagerForBank) {
        super(doc);
        _oldCA = oldmngt;
        _newCA = newmngt;
        _currentCAInBank = currentManagerForBank;
    }
    
    /**
     * Must run before firstdo, undo or redo; otherwise _chart is null and the curve lookups throw
     * NullPointerException.
     */
    public void init(SSIF sif,CourbeControleur chart) {
        _sif = sif;
        _chart = chart;
    }
    
    /**
     * The first execution is the same as redo, so it applies _newCA.
     */
    public void firstdo() {
        redo();
    }
    
    public void undo() {
        // The mode is chosen from _oldCA's params, not from the chart's present state, so undo
        // returns to whichever mode the old analysis had.
        if (SILComputationUtils.isLastComputePFD(_oldCA.getParams()))
            configureChartPFD(_oldCA,_sif,_chart);
        else
            configureChartPFH(_oldCA,_sif,_chart);
        _chart.fireCourbeDataChanged();       
    }
    
    public void redo() {
        if (SILComputationUtils.isLastComputePFD(_newCA.getParams()))
            configureChartPFD(_newCA,_sif,_chart);
        else
            configureChartPFH(_newCA,_sif,_chart);
        
        _chart.fireCourbeDataChanged(); 
    }
    
    public boolean isUndoable() {
        return true;
    }
    
 
    /**
     * Every curve gets the path {0, PR, target}; the mean curve (ID 2) plots column 2 against
     * column 0, and the others plot column 1. If getTarget throws
     * WrongResultsComputationException, the exception is logged and later curves keep their
     * previous settings, while curves already updated stay changed.
     */
    private void configureChartPFD(CaseAnalysis ca,SSIF sif,CourbeControleur chart) {
        try {
        CourbeCA curve = getSIFMeanCurve(chart);
        curve.setCA(_currentCAInBank);
        // The target is the SIF's own variable here; the actuator, sensor and solver curves use
        // their part's variable instead.
        Object[] path =  new Object[] {Integer.valueOf(0),BDDComputeTypes.PR, ca.getTarget(_doc.getLogicalManager(),sif.getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(2);
        curve.setLegend(replacePFHByPFD(curve.getLegende()));
        
        curve = getSIFCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.PR, ca.getTarget(_doc.getLogicalManager(),sif.getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFHByPFD(curve.getLegende()));
        
        curve = getActuCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.PR, ca.getTarget(_doc.getLogicalManager(),sif.getPart(SPart.PartID.ACTUATORS).getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFHByPFD(curve.getLegende()));
        
        curve = getSensorCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.PR, ca.getTarget(_doc.getLogicalManager(),sif.getPart(SPart.PartID.SENSORS).getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFHByPFD(curve.getLegende()));
        
        curve = getSolverCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.PR, ca.getTarget(_doc.getLogicalManager(),sif.getPart(SPart.PartID.SOLVERS).getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFHByPFD(curve.getLegende()));
        
        // The chart name is relabelled the same way as the legends; the cast assumes the "Name"
        // property holds a String.
        chart.setProperty("Name",replacePFHByPFD((String)chart.getProperty("Name")));
        } catch (WrongResultsComputationException Ex) {Loggeur.log(Ex);}
        
    }
    
    private String replacePFHByPFD(String str) {
       // Matches the three letters in any case mix, anywhere in the text, for example "Mean pfh
       // (SIF)" becomes "Mean PFD (SIF)".
       return str.replaceAll("[p|P][f|F][h|H]","PFD");
    }
    
    /**
     * Mirrors configureChartPFD with UFI in place of PR and legends rewritten from PFD to PFH; the
     * axis columns and the exception handling are the same.
     */
    private void configureChartPFH(CaseAnalysis ca,SSIF sif,CourbeControleur chart) {
        try {
        CourbeCA curve = getSIFMeanCurve(chart);
        curve.setCA(_currentCAInBank);
        Object[] path =  new Object[] {Integer.valueOf(0),BDDComputeTypes.UFI, ca.getTarget(_doc.getLogicalManager(),sif.getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(2);
        curve.setLegend(replacePFDByPFH(curve.getLegende()));
        
        curve = getSIFCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.UFI, ca.getTarget(_doc.getLogicalManager(),sif.getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFDByPFH(curve.getLegende()));
        
        curve = getActuCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.UFI, ca.getTarget(_doc.getLogicalManager(),sif.getPart(SPart.PartID.ACTUATORS).getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFDByPFH(curve.getLegende()));
        
        curve = getSensorCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.UFI, ca.getTarget(_doc.getLogicalManager(),sif.getPart(SPart.PartID.SENSORS).getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFDByPFH(curve.getLegende()));
        
        curve = getSolverCurve(chart);
        curve.setCA(_currentCAInBank);
        path = new Object[] {Integer.valueOf(0),BDDComputeTypes.UFI, ca.getTarget(_doc.getLogicalManager(),sif.getPart(SPart.PartID.SOLVERS).getVariableName())};
        curve.setResultPath(path);
        curve.setXidx(0);
        curve.setYidx(1);
        curve.setLegend(replacePFDByPFH(curve.getLegende()));
        
        chart.setProperty("Name",replacePFDByPFH((String)chart.getProperty("Name")));
        } catch (WrongResultsComputationException Ex) {Loggeur.log(Ex);}
        
    }
    
    private String replacePFDByPFH(String str) {
       // For example "Sensors Pfd" becomes "Sensors PFH"; applying this and then replacePFHByPFD
       // restores the PFD label in upper case.
       return str.replaceAll("[p|P][f|F][d|D]","PFH");
    }
    
    /**
     * Curves are found by fixed IDs: 1 SIF, 2 mean, 3 actuators, 4 solvers, 5 sensors. If no curve
     * matches, the assert fails when assertions are enabled; otherwise null is returned and the
     * caller's setCA throws. A match that is not a CourbeCA throws ClassCastException.
     */
    private CourbeCA getSIFCurve(CourbeControleur chart) {
        for (CourbeData data : chart.getDatas())
            if (data.getID() == 1L)
                return (CourbeCA)data;
        assert(false);
        return null;
    }
    
    private CourbeCA getSIFMeanCurve(CourbeControleur chart) {
        for (CourbeData data : chart.getDatas())
            if (data.getID() == 2L)
                return (CourbeCA)data;
        assert(false);
        return null;
    }
    
    private CourbeCA getActuCurve(CourbeControleur chart) {
        for (CourbeData data : chart.getDatas())
            if (data.getID() == 3L)
                return (CourbeCA)data;
        assert(false);
        return null;
    }
    
    private CourbeCA getSolverCurve(CourbeControleur chart) {
        for (CourbeData data : chart.getDatas())
            if (data.getID() == 4L)
                return (CourbeCA)data;
        assert(false);
        return null;
    }
    
    private CourbeCA getSensorCurve(CourbeControleur chart) {
        for (CourbeData data : chart.getDatas())
            if (data.getID() == 5L)
                return (CourbeCA)data;
        assert(false);
        return null;
    }
    
}
