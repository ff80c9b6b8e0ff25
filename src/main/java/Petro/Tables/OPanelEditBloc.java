/*
 * Lists bloc logicals through an OModelTableBloc, hiding resource blocs from view with a row
 * filter, and offers no add action.
 */
package Petro.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.PanelEditLogWithUsers;

import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.OLogBloc;
import Petro.Doc.OLogBlocRessource;
import Petro.Res.Blocs.BlocsIcon;

import javax.swing.RowFilter;

public class OPanelEditBloc extends PanelEditLogWithUsers {

    public OPanelEditBloc( Appl app) {
       	super(app);
       	// Both constructors set the same tree-node icon after the base setup runs.
       	_icon=OToolBlocGeneric.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    public OPanelEditBloc(Appl appl, boolean pourVar, boolean pourFct) {
        super(appl,pourVar,pourFct);
    	_icon=OToolBlocGeneric.getIcon(BlocsIcon.OIconConfiguration.TREENODE );
    }
    
    @Override
    public boolean isTypeForMe(int what) {
        // The cast holds because createModelLog always installs an OModelTableBloc.
        return ((OModelTableBloc)m_modelLog).isTypeForMe(what);
    }

    @Override
    public void init() {
    	super.init();
    	// Resource blocs are hidden from this table
    	m_tableLog.setDevRowFilter(new RowFilter<ModelTableLog, Integer>() {
    	      @Override
    	      public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
    	    	  OLogBloc cosnlogItem=(OLogBloc)entry.getModel().getLogical(entry.getIdentifier()); 
    	    	  if (cosnlogItem instanceof OLogBlocRessource )
    	    		  return false;
    	    	  return true;   	      
    	      }
    	    });
    }
    
    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createModelLog()
     */
    protected void createModelLog() {
        m_modelLog = new OModelTableBloc(m_appl) ;
    }

    /* (non-Javadoc)
     * @see PanelEditLogWithUsers#createAddAction()
     */
    protected GrifAbstractAction createAddAction() {
       // Returns null, so this panel supplies no add action.
       return null;
    }

 
}
