/*
 * Lists utility-input blocs through OModelTableBlocUtilityInput and offers no add action. Both
 * constructors set the same tree-node icon after base setup.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.Blocs.OToolBlocUtilityInput;
import Petro.Res.Blocs.BlocsIcon;

public class OPanelEditBlocUtilityInput extends PanelEditLogWithUsers {

    public OPanelEditBlocUtilityInput( Appl app) {
       	super(app);
      	_icon=OToolBlocUtilityInput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
   }
    
    public OPanelEditBlocUtilityInput(Appl appl, boolean pourVar, boolean pourFct) {
        super(appl,pourVar,pourFct);
      	_icon=OToolBlocUtilityInput.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createModelLog()
     */
    protected void createModelLog() {
        m_modelLog = new OModelTableBlocUtilityInput(m_appl) ;
    }

    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
       // Returns null, so this panel supplies no add action.
       return null;
    }

 
}
