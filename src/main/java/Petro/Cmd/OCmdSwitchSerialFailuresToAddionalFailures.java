/*
 * Converts the other failures of one machine into additional failures, expanding each failure's
 * quantity into that many separate entries. firstdo builds the new list: it clones the existing
 * additional failures, then appends one entry per serial unit with a compiled failure law and
 * repair law. It then calls redo, which installs the list and clears the other failures. undo
 * restores both saved lists. Both directions wrap the change in willBeModified/modified
 * notifications and move the user registrations of the FormatLogicals between the removed and
 * installed failures.
 */
package Petro.Cmd;

import Cvt.Box.DialogException;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.RecupFL;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;

import Petri12.QCompilHelper;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.PetroManager;
import Petro.Util.ComponentCheck;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class OCmdSwitchSerialFailuresToAddionalFailures extends Command {
    
    /**
     * The target machine, plus the lists it held before the switch, which undo restores.
     */
    private OLogRotatingMachine _log;
    private List<OtherFailure>  _oldOtherFailures;
    private List<AdditionalFailure>  _oldFailures;
    /**
     * Holds clones of the previous additional failures followed by the generated ones; redo
     * installs this list as is.
     */
    private List<AdditionalFailure> _newFailures;
    /**
     * A single compiler helper is shared by every instance. It is re-initialised with the manager
     * and machine in each firstdo before any law is compiled.
     */
    static private final QCompilHelper _qCompil = new QCompilHelper();

	public OCmdSwitchSerialFailuresToAddionalFailures(Document doc,
                                                      OLogRotatingMachine log)
    {
        super(doc);
        this._log = log;
    }

	@Override
	public void firstdo() {
        // lecture des other failures
        _oldOtherFailures = _log.getOtherFailures();
        // With no other failures there is nothing to convert. The old lists are not captured, and
        // the command reports no effect.
        if (_oldOtherFailures == null || _oldOtherFailures.size() ==0) {
            withoutEffect = true;
            return;
        }
        PetroManager pm = (PetroManager) _doc.getLogicalManager();
        LawManager delay = LawManager.getManager("Delay12");
        
        // compilateur
        OCmdSwitchSerialFailuresToAddionalFailures._qCompil.init(pm, _log); 

        // copie des additional failures existantes
        _oldFailures = _log.getAdditionalFailures();
        _newFailures = new ArrayList<AdditionalFailure>();
        // The existing additional failures are cloned so the new list does not share objects with
        // the list kept for undo.
        for (AdditionalFailure f : _oldFailures) {
            _newFailures.add((AdditionalFailure) f.clone());
        }

        for (OtherFailure fail: _oldOtherFailures) {
            int serials = fail.getQuantity();
            // A quantity of 1 keeps the plain name. A quantity of 3 on "pump" yields "pump_1",
            // "pump_2" and "pump_3". A quantity of zero or less produces no entry.
            for(int i=0; i<serials ; i++) {
                AdditionalFailure f = new AdditionalFailure(); 
                // lbl
                if (serials == 1) {
                    f.setProperty("lbl", fail.getName());
                } else {
                    f.setProperty("lbl",fail.getName()+"_"+Integer.toString(i+1));
                }
                // lawFailure
                FormatLogicals fl = fail.getLambda();
                // The failure law is built from the lambda's formatted text as a named parameter,
                // then compiled with the helper set to type 2.
                Law law = delay.createLaw(5);
                law.setParamAt(0, new ParamNamed(8, delay, fl.getFormatedText()));
                OCmdSwitchSerialFailuresToAddionalFailures._qCompil.setType(2);
                law.compile(OCmdSwitchSerialFailuresToAddionalFailures._qCompil);
                f.setProperty("lawFailure", law);
                // Law rep
                /* if mttr is a constant:
                     if mttr = 0 -> 0.0
                     else 1/mttr
                   else:
                     ite(mttr>0,1.0/mttr,maxDouble) */
                String formatedLogical = fail.getMttr().getFormatedText();
                boolean isFormula = true;
                double cst = 0.0;
                // checkConstant throws DialogException when the MTTR text is not a constant, which
                // selects the formula branch.
                try {
                    ComponentCheck.checkConstant(pm, null, null, formatedLogical);
                    try {
                        cst = ComponentCheck.getCstValue(pm, formatedLogical);
                    } catch(GrifException ex) {
                        JOptionPane.showMessageDialog(_doc.getAppl(), ex.getMessage());
                        withoutEffect = true;
                        return;
                    }
                    isFormula = false;
                } catch(DialogException ex) {
                    isFormula = true;
                }
                law = null;
                // For an MTTR written as "m", the parameter text becomes "ite(m>0, 1.0
                // /m,1.7976931348623157E308)", since Double.MAX_VALUE is appended through
                // Double.toString.
                if (isFormula) {
                    law = delay.createLaw(5);
                    StringBuffer dest = new StringBuffer();
                    dest.append("ite(");
                    dest.append(formatedLogical);
                    dest.append(">0, 1.0 /");
                    dest.append(formatedLogical);
                    dest.append(",");
                    dest.append(Double.MAX_VALUE);
                    dest.append(")");
                    law.setParamAt(0, new ParamNamed(8, delay, dest.toString()));
                } else {
                    // A constant of 0 gives a law built with createLaw(0) holding the value 0.0. A
                    // constant of 4 gives a value parameter of 0.25.
                    if (cst==0.0) {
                        law = delay.createLaw(0);
                        law.setParamAt(0, new ParamValue(0, delay, 0.0));
                    } else {
                        law = delay.createLaw(5);
                        law.setParamAt(0, new ParamValue(8, delay, 1.0/cst));
                    }
                }
                OCmdSwitchSerialFailuresToAddionalFailures._qCompil.setType(2);
                law.compile(OCmdSwitchSerialFailuresToAddionalFailures._qCompil);
                f.setProperty("lawRep",law);
                // add failure
                this._newFailures.add(f);
            }
        }
        // The new list is complete at this point, so redo performs the first application as well.
        redo();
    }

	@Override
	public void redo() {
        DataManager dm = _doc.getLogicalManager();
        // The same LogEvent goes to willBeModified before the change and to modified after it, so
        // listeners see the change bracketed.
        LogEvent go = new LogEvent(this._log, true);
        dm.willBeModified(go);
        // A fresh empty list is installed rather than clearing the saved one, because undo
        // reinstalls _oldOtherFailures.
        _log.setOtherFailures(new ArrayList<OtherFailure>());
        _log.setAdditionalFailures(_newFailures);
        // The flag follows whether any additional failure remains, so it is true whenever the list
        // is non-empty.
        _log.setProperty("withAdditionalFailures", new CvtBool(this._newFailures.size()>0));
        // unuse others
        for (OtherFailure f: _oldOtherFailures) {
            final ArrayList<FormatLogicals> fls = new ArrayList<FormatLogicals>();
            f.compilFormat(new RecupFL(fls));
            FormatLogicals.delUsers(fls);
        }
        // unuse olds
        for (AdditionalFailure f: this._oldFailures) {
            final ArrayList<FormatLogicals> fls = new ArrayList<FormatLogicals>();
            f.compilFormat(new RecupFL(fls));
            FormatLogicals.delUsers(fls);
        }
        // use news
        for (AdditionalFailure f: this._newFailures) {
            final ArrayList<FormatLogicals> fls = new ArrayList<FormatLogicals>();
            f.compilFormat(new RecupFL(fls));
            FormatLogicals.addUsers(fls);
        }
        dm.modified(go);
		_doc.setModified(true);
        refresh();
	}

	@Override
	public void undo() {
        DataManager dm = _doc.getLogicalManager();
        LogEvent go = new LogEvent(this._log, true);
        dm.willBeModified(go);
        _log.setOtherFailures(this._oldOtherFailures);
        _log.setAdditionalFailures(this._oldFailures);
        _log.setProperty("withAdditionalFailures", new CvtBool(this._oldFailures.size()>0));
        // unuse news
        for (AdditionalFailure f: this._newFailures) {
            final ArrayList<FormatLogicals> fls = new ArrayList<FormatLogicals>();
            f.compilFormat(new RecupFL(fls));
            FormatLogicals.delUsers(fls);
        }
        // use olds
        for (AdditionalFailure f: this._oldFailures) {
            final ArrayList<FormatLogicals> fls = new ArrayList<FormatLogicals>();
            f.compilFormat(new RecupFL(fls));
            FormatLogicals.addUsers(fls);
        }
        // use others
        for (OtherFailure f: this._oldOtherFailures) {
            final ArrayList<FormatLogicals> fls = new ArrayList<FormatLogicals>();
            f.compilFormat(new RecupFL(fls));
            FormatLogicals.addUsers(fls);
        }        
        dm.modified(go);
		_doc.setModified(true);
        refresh();
    }

	@Override
	public boolean isUndoable() {
		return true;
	}
}
