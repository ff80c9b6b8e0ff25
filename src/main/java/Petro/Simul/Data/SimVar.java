/*
 * Links a document variable to its counterpart in the net, found by the variable's export name. On
 * each simulator change it copies the net value back into the document variable. The write is
 * wrapped in willBeModified and modified so that listeners see it as one change.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;

import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Simul.OSimulator;

import java.util.ArrayList;
import java.util.List;

public class SimVar extends SimData
{
    
    private QLogVar _var = null;
    
    public SimVar(QNetManager mgr, OLogVar log)
    {
        super(log);
        Logical l = mgr.findByName(DataTypes.VARS, log.getExport());
        // When the name is not found, _var stays null, and getValue and modified then throw
        // NullPointerException.
        if (l == null) return;
        _var = (QLogVar) l;
    }
    
    public List<Logical> getQLogs()
    {
        List<Logical> qlogs = new ArrayList<Logical>();
        
        if (_var != null) qlogs.add(_var);
        return qlogs;
    }
    
    public double getValue()
    {
        return _var.getValue();
    }
    
    public void modified(OSimulator simSoft, LogEvent e)
    {
        OLogVar ologvr = (OLogVar) _log;
        PetroManager mgr = (PetroManager) ologvr.getDoc().getLogicalManager();
        LogEvent change = new LogEvent(ologvr, true);
        mgr.willBeModified(change);
        ologvr.setValue(_var.getValue());
        mgr.modified(change);
    }
}
