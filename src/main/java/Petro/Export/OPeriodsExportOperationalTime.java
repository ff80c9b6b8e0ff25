/*
 * Variant of the period export in which each maintenance transition waits for the time since the
 * previous period's start instead of an absolute date, with periods taken in the order that export
 * walks the set. Each transition also gets the Memory flag, the same max-assignment exit action as
 * the base class, and an entry guard that holds only while the state variable equals one of three
 * component states. The running start date is a single field that each configureTransition call
 * reads and then overwrites.
 */
package Petro.Export;

import Cvt.Law.Law;
import Cvt.Law.ParamValue;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;

import Petri12.Doc.QLogTrans;
import Petri12.QCompilHelper;
import Petri12.QDoc;

import Petro.Doc.OComponentWithAttributs;
import Petro.Planning.CvtPeriod;

import java.util.Set;

public class OPeriodsExportOperationalTime extends OPeriodsExport {

    private String _stateVarNAme;
    /**
     * Start date of the period configured just before this one; it begins at 0, so the first delay
     * equals the first period's T0.
     */
    private double _lastMaintenanceStart ;

    public OPeriodsExportOperationalTime(QDoc destdoc, Set<CvtPeriod> periods, String PMIDuration,
            String stateVarNAme) {
        super(destdoc, periods, PMIDuration);
        _stateVarNAme = stateVarNAme ;
        _lastMaintenanceStart = 0;
       
    }

    /**
     * Configuration de la transition :
     * - création de la loi,
     * - création des actions d'entrée et de sortie
     */
    @Override
    protected void configureTransition(QLogTrans trans, CvtPeriod currentPeriod) {
                // Création des lois
        Law law = _lawMng.createLaw(0);
        // Relative delay: with periods starting at 100 and then 250, the two transitions get
        // delays 100 and 150.
        law.setParamAt(0, new ParamValue(0, _lawMng, currentPeriod.getT0() - _lastMaintenanceStart));
        trans.setProperty("Delay", law); 
        trans.setProperty("Memory", new CvtBool(true));
        
        QCompilHelper actionLog = OExportPetri12.getQCompilerInstance();

        FormatLogicals msgOut  = createAssigment(currentPeriod.getLength());
        msgOut.setParent(trans);
        actionLog.setType(7);;
        actionLog.init(_destDoc, trans);
        actionLog.action(msgOut);
        trans.setProperty("MsgOut", msgOut);
        
        // The same helper is given a new type and initialised again for the entry guard once it
        // has finished with the exit action.
        FormatLogicals msgIn  =  createGuard() ; 
        msgIn.setParent(trans);
        actionLog.setType(1);;
        
        actionLog.init(_destDoc, trans);
        actionLog.action(msgIn);
        trans.setProperty("MsgIn", msgIn);
        
        // maj de la date de début de PMi passee
        _lastMaintenanceStart = currentPeriod.getT0();
    }

    /**
     *@return un FormatLogical qui contient la condition :
     * "(state == Work) | (state == DegradedFailure) | (state == Restart)"
     */
    private FormatLogicals createGuard() {
        // Builds "(s == a) | (s == b) | (s == c)", where s is the state variable name and a, b, c
        // are what getValue returns for Work, DegradedFailure and Restart.
        StringBuffer message = new StringBuffer();
        message.append("(") ;
        message.append(_stateVarNAme);
        message.append(" == ") ;
        message.append(OComponentWithAttributs.ComponentState.Work.getValue());
        message.append(") | (") ;
        
        message.append(_stateVarNAme) ;
        message.append(" == ");
        message.append(OComponentWithAttributs.ComponentState.DegradedFailure.getValue());
        message.append(") | (") ;
        
        message.append(_stateVarNAme) ;
        message.append(" == ");
        message.append(OComponentWithAttributs.ComponentState.Restart.getValue());
        message.append(")") ;
        return new FormatLogicals(message.toString());
       
    }
    
    
 
   
}
