/*
 * Law editor panel that picks the parameter sub-panel for each law: law ID 40 gets a
 * Mok12Sol2ParamPanel, and any other law, or a null law, gets a MoK12ParamPanel. Each sub-panel is
 * built once on first need, with actions enabled, and then reused.
 */
package Petri12;

import Cvt.Law.JLawPanel;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;

public class MoK12LawPanel extends JLawPanel {

	/**
	 * Constructor
	 */
	public MoK12LawPanel(LawManager manager) {
		super(manager);
	}

	protected JParamsPanel getJParamsPanel(LawManager manager,Law law) {
		if (law != null && law.getID() == 40) {
			if (_sol2DefaultParamPanel == null) {
				_sol2DefaultParamPanel = new Mok12Sol2ParamPanel(_manager,_data);
				_sol2DefaultParamPanel.defineAction(true);
			}
			return _sol2DefaultParamPanel;
		}
		if (_petri12DefaultParamPanel == null) {
			_petri12DefaultParamPanel = new MoK12ParamPanel(manager,_data);
			_petri12DefaultParamPanel.defineAction(true);
		}
		return _petri12DefaultParamPanel;
	}

	private JParamsPanel _petri12DefaultParamPanel;
	private JParamsPanel _sol2DefaultParamPanel;
}
