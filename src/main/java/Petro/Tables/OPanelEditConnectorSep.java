/*
 * Shows the rows of OModelTableConnectorSep in the shared log editing panel with a
 * ToolConnectSepIcon in the incoming background colour. No row filter is installed, so every model
 * row is listed, and the add action is left null.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.OToolConnect;
import Petro.OView;
import Petro.Res.ToolConnectSepIcon;

public class OPanelEditConnectorSep extends PanelEditLogWithUsers{

    public OPanelEditConnectorSep(Appl a){
        super(a);
        _icon = new ToolConnectSepIcon(OToolConnect.__ColorBackIn, OView.PROCESS_BACKGROUND);
    }

    public OPanelEditConnectorSep(Appl a, boolean userfilter, boolean createusers){
        super(a,  userfilter,  createusers);
        _icon = new ToolConnectSepIcon(OToolConnect.__ColorBackIn, OView.PROCESS_BACKGROUND);
    }

    @Override
    protected void createModelLog() {
        m_modelLog=new OModelTableConnectorSep( m_appl);
    }

    @Override
    protected GrifAbstractAction createAddAction() {
        return null;
    }

}
