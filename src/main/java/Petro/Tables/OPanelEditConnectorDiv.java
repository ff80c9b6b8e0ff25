/*
 * Edits connector logicals in a table that lists only rows whose logical has more than one next
 * element, with an icon drawn in the incoming colour. The base panel builds the model through
 * createModelLog, and init adds the row filter once the base table exists. No add action is
 * supplied.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ToolConnectDivIcon;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OToolConnect;
import Petro.OView;

import javax.swing.RowFilter;

public class OPanelEditConnectorDiv extends PanelEditLogWithUsers{

    public OPanelEditConnectorDiv(Appl a){
        super(a);
        _icon = new ToolConnectDivIcon(OToolConnect.__ColorBackIn, OView.PROCESS_BACKGROUND);
    }

    public OPanelEditConnectorDiv(Appl a, boolean userfilter, boolean createusers){
        super(a,  userfilter,  createusers);
        _icon = new ToolConnectDivIcon(OToolConnect.__ColorBackIn, OView.PROCESS_BACKGROUND);
    }

    @Override
    public void init(){
        super.init();

        // The entry identifier is the model row index, mapped back to its OLogConnectConvDiv; a
        // next count of 3 keeps the row visible, while 1 or 0 hides it.
        m_tableLog.setDevRowFilter(new RowFilter<ModelTableLog, Integer>() {
            @Override
            public boolean include(RowFilter.Entry entry) {
              if(((OLogConnectConvDiv) ((ModelTableLog)entry.getModel()).getLogical( ((Integer)entry.getIdentifier()).intValue() ) ).getCountNext()>1){
                return true;
              }
              else return false;
            }
          });
        
    }

    @Override
    protected void createModelLog() {
        m_modelLog=new OModelTableConnectorDiv( m_appl);
    }

    @Override
    protected GrifAbstractAction createAddAction() {
        // Left null so this panel supplies no add action.
        return null;
    }

}
