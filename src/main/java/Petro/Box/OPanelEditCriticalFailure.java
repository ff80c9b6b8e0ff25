/*
 * Edits a component's failure data in a single panel: a failure-rate field and an MTTR field on
 * the top row, a table of other failing components below them, and a table of critical failures at
 * the bottom. doCreate builds the widgets and the two sub-panels, and init must come after it.
 * init binds the panel to a data manager and a logical, then passes the same command array on to
 * both sub-panels.
 */
package Petro.Box;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import javax.swing.JLabel;

///////////////////////////////////////////////////////////////////
@SuppressWarnings("serial")
public class OPanelEditCriticalFailure extends CvtJPanel
{
    //-------------------------------------------------------------------------------------------
    private DataManager _mng;
    /**
     * Both fields are set only by init. init casts _log to OLogRotatingMachine, so any other
     * logical type fails there with a ClassCastException.
     */
    private Logical     _log;
    
    //-------------------------------------------------------------------------------------------
    protected CvtJXTextField _lambdaCtrl;
    protected CvtJXTextField _mttrCtrl;
    
    //-------------------------------------------------------------------------------------------
    protected OPanelEditCriticalFailureOF _otherFailuresCtrl;
    protected OPanelEditCriticalFailureCF _criticalFailuresCtrl;
    
    //-------------------------------------------------------------------------------------------
    /** 
     * Default constructor. 
     */
    public OPanelEditCriticalFailure()
    { 
        super();
    }
    
    //-------------------------------------------------------------------------------------------
    public void doCreate()
    {
        //-------------------------------------------------------------------------------------------
        JLabel L2 = new JLabel( ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDA") );
        // These fields and both sub-panels are created here. If init runs before doCreate, it hits
        // null fields and throws a NullPointerException.
        _lambdaCtrl = new CvtJXTextField(5);
        JLabel L3 = new JLabel(  ResPetro.getString("DLG_EDIT_TAB_FAILURE_COMPONENT_MTTR") );
        _mttrCtrl   = new CvtJXTextField(5);
                
        // Row 0 is laid out as label, field, label, field. The labels have weight 0 and keep their
        // natural width, while each field has weight 100 and stretches horizontally, so the two
        // fields share any extra width equally.
        this.add( L2,          
                new GBC(0, 0).setInsets(5, 30, 5, 5).setAnchor(GBC.NORTH).setWeight(0, 0).setFill(GBC.NONE) );
        this.add( _lambdaCtrl, 
                new GBC(1, 0).setInsets(5  ).setAnchor(GBC.NORTH).setWeight(100, 0).setFill(GBC.HORIZONTAL) );

        this.add( L3,          
                new GBC(2, 0).setInsets(5).setAnchor(GBC.NORTH).setWeight(  0, 0).setFill(GBC.NONE) );
        this.add( _mttrCtrl,   
                new GBC(3, 0).setInsets(5, 5, 5, 5).setAnchor(GBC.NORTH).setWeight(100, 0).setFill(GBC.HORIZONTAL) );
        
        //-------------------------------------------------------------------------------------------
        _otherFailuresCtrl = new OPanelEditCriticalFailureOF();
        _otherFailuresCtrl.doCreate();

        _criticalFailuresCtrl = new OPanelEditCriticalFailureCF();
        _criticalFailuresCtrl.doCreate();
        
        // Both sub-panels span six grid columns, in rows 1 and 2. Each has a vertical weight of
        // 50, so they split extra height evenly.
        this.add( _otherFailuresCtrl,    
                new GBC(0, 1, 6, 1).setInsets(5).setAnchor(GBC.NORTH).setWeight(1000, 50).setFill(GBC.BOTH) );
        this.add( _criticalFailuresCtrl,    
                new GBC(0, 2, 6, 1).setInsets(5).setAnchor(GBC.NORTH).setWeight(100, 50).setFill(GBC.BOTH) );
    }
    
    //-------------------------------------------------------------------------------------------
    public void init( DataManager mng, Logical log, CmdArray otherCmds )
    {
        _mng = mng;
        _log = log;
        
        // Both fields get the variable completion list from the manager, which must be a
        // PetroManager for this cast to succeed.
        _lambdaCtrl.setAutoCompleteList( ( (PetroManager)_mng ).getVarCompletionList() );
        _mttrCtrl.setAutoCompleteList( ( (PetroManager)_mng ).getVarCompletionList() );

        _otherFailuresCtrl.init(mng, otherCmds);
        // The critical-failure panel's count choices run from 1 to the logical's maximum. For
        // example, a maximum of 4 offers 1, 2, 3 and 4.
        _criticalFailuresCtrl.init(mng, ( (OLogRotatingMachine)_log ).getNumberMaxPanneCritique(), otherCmds);
    }
    
}
