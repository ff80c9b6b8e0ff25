/*
 * Law editor panel that chooses a parameter sub-panel from the law's ID. The empiric law gets an
 * ArlEmpiricParamsPanel, and every other law gets an ArlParamsPanel. Each sub-panel is created
 * once and reused when the law changes.
 */
package Bool.Law;

import Cvt.Law.DefaultParamsPanel;
import Cvt.Law.JLawPanel;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;

public class ArlLawPanel extends JLawPanel {
	
	private static final long serialVersionUID = -2987849368241309837L;
	private DefaultParamsPanel _arlDefaultParamPanel;
	private ArlEmpiricParamsPanel _arlEmpiricParamPanel;
	

	public ArlLawPanel(LawManager mgr) {
		super(mgr, ((ArlLawManager)mgr).getAvailableLaws());
	}
	
	public ArlLawPanel( LawManager mgr, int[] exclude ) {
		super( mgr, exclude );
	}

	/**
	 * Parameter actions are offered only when the law manager has a parameter manager.
	 */
	protected boolean withAction() {
		return _manager.getParamManager() != null;
	}
	
	protected JParamsPanel getJParamsPanel(LawManager lawmgr, Law l) {

		// empiric law
		if (ArlLawManager.IDLAW_EMPIRIC == l.getID())
		{
			if (_arlEmpiricParamPanel == null)
				_arlEmpiricParamPanel = new ArlEmpiricParamsPanel(lawmgr, _data);
			return _arlEmpiricParamPanel;
			
		}
		
		if (_arlDefaultParamPanel == null)
			_arlDefaultParamPanel = new ArlParamsPanel(lawmgr, _data);
		return _arlDefaultParamPanel;
	}		

}
