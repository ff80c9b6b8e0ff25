package TalveVel.Tables;

import Bool.Tables.BoolPanelEdit;
import Bool.Tables.EditScriptColumnAction;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ResIcon;

/**
 * Panel Edit connectors.
 */
public class BPanelEditConnectors extends BoolPanelEdit 
{
    /**
     * Constructs the "Edition Class" of the given application.
     * @param appl application concerned
     * @pre appl!=null
     */
    public BPanelEditConnectors(Appl appl) 
    {
        super(appl);
        _icon= ResIcon.getIcon("icon-connector.gif");
    }
    
    protected void createModelLog(){
        // The columns, editors and result script of this panel all come from
        // BModelTableConnectors.
        m_modelLog = new BModelTableConnectors(m_appl);
    }

    /**
     * Creates result column edit action for the Connectors panel.
     * @return result column edit action
     */
    protected GrifAbstractAction createResultColEditAction(){
        return new EditScriptColumnAction(this);
    }
    /**
     * No action to erase Connectors.
     * @return null
     */
    @Override
    protected GrifAbstractAction createDelAction(){
        // Returning null gives this panel no delete action for connectors.
        return null;
    }

}
