/*
 * Renames the other failures and critical failures of every rotating and static machine so that
 * names rejected as variable names get underscores in place of spaces. Each rename is logged as a
 * warning. The document is marked modified only when at least one name changed. The change is
 * applied once and cannot be undone.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OtherFailure;

import java.util.Iterator;
import Cvt.Logical.DataTypes;

/**
 *  replace <tt>OtherFailure</tt> and <tt>CriticalFailure</tt> name
 *  from space to _
 */

public class OCmdRepearVarNames extends Command {

    public OCmdRepearVarNames(Document doc){
        super(doc);
    }
    
    @Override
    public void firstdo(){
        // The iterator covers both machine data types, and each element is handled through the
        // OLogRotatingMachine accessors.
        Iterator it = _doc.getLogicalManager().iterator(DataTypes.PETRO_ROTATINGMACHINE, DataTypes.PETRO_STATICMACHINE);
        boolean modif = false;
        while (it.hasNext()) {
            OLogRotatingMachine log = (OLogRotatingMachine) it.next();
            // check other failures
            for (OtherFailure otherFail : log.getOtherFailures()) {
                String name = otherFail.getName();
                // Only names that fail verifyName for variables are touched, so names that are
                // already valid keep any other content unchanged.
                if (!_doc.getLogicalManager().verifyName(DataTypes.VARS, name)) {
                    // For example, "pump leak" becomes "pump_leak". A rejected name with no space
                    // gives an identical string, so it is neither renamed nor counted.
                    String n = name.replaceAll(" ", "_");
                    if (!name.equals(n)){
                        otherFail.setName(n);
                        Loggeur.log(Loggeur.WARNING, log.getExport() + " other failure named " + name + " has been renamed by " + n );
                        modif = true;  
                    }
                }
            }
            // check critical failures
            for (CriticalFailure critFail : log.getCriticalFailures()) {
                String name = critFail.getName();
                if (!_doc.getLogicalManager().verifyName(DataTypes.VARS, name)) {
                    String n = name.replaceAll(" ", "_");
                    if (!name.equals(n)){
                        critFail.setName(n);
                        Loggeur.log(Loggeur.WARNING, log.getExport() + " critical failure named " + name + " has been renamed by " + n );
                        modif = true;  
                    }
                }
            }
        }
        // When nothing was renamed the command is flagged as having no effect.
        this.withoutEffect = !modif;
        if (modif){
            _doc.setModified(true);
        }
    }

    @Override
    public void undo(){
        // do nothing
    }

    @Override
    public void redo(){
        // do nothing
    }

    /**
     * Because the command is not undoable, undo and redo are empty and the renames stay in place.
     */
    @Override
    public boolean isUndoable(){
        return false;
    }
   
}
