package TalveVel.Tables;

import Bool.Tables.BoolPanelEdit;
import Bool.Tables.EditScriptColumnAction;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ResIcon;

/**
 * Panel Edit Blocs.
 */
public class BPanelEditBlocs extends BoolPanelEdit {
    
    /**
     * Constructs the "Edition Class" of the given application.
     * @param appl application concerned
     * @pre appl!=null
     */
    public BPanelEditBlocs(Appl appl) 
    {
        super(appl);
        _icon= ResIcon.getIcon("icon-bloc.gif");
    }
    
    protected void createModelLog() {
        // The columns, editors and result script of this panel all come from BModelTableBloc.
        m_modelLog = new BModelTableBloc(m_appl);
    }
    
    /**
     * Creates result column edit action for the Blocs panel.
     * @return result column edit action
     */
    @Override
    protected GrifAbstractAction createResultColEditAction(){
        return new EditScriptColumnAction(this);
    }
    
    /**
     * No action to erase Blocs.
     * @return null
     */
    protected GrifAbstractAction createDelAction() {
        // Returning null gives this panel no delete action for blocs.
        return null;
    }

}
