/*
 * Shows the rows of OModelTableConnectorFlare in the shared log editing panel with a green
 * ToolConnectDivIcon. No row filter is installed, so every model row is listed, and the add action
 * is left null.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ToolConnectDivIcon;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.OView;

import java.awt.Color;

/**
 * Same layout as the other connector panels; only the model and icon colour differ.
 */
public class OPanelEditConnectorFlare extends PanelEditLogWithUsers{

    public OPanelEditConnectorFlare(Appl a){
        super(a);
        _icon = new ToolConnectDivIcon(Color.GREEN, OView.PROCESS_BACKGROUND);
    }

    public OPanelEditConnectorFlare(Appl a, boolean userfilter, boolean createusers){
        super(a,  userfilter,  createusers);
        _icon = new ToolConnectDivIcon(Color.GREEN, OView.PROCESS_BACKGROUND);
    }
    
    @Override
    protected void createModelLog() {
        m_modelLog=new OModelTableConnectorFlare( m_appl);
    }

    @Override
    protected GrifAbstractAction createAddAction() {
        return null;
    }

}
