/*
 * A law panel that creates one MoK10ParamPanel on first request and returns that same instance on
 * every later call.
 */
package Petri;

import Cvt.Law.DefaultParamsPanel;
import Cvt.Law.JLawPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;

public class MoK10LawPanel extends JLawPanel {

	private DefaultParamsPanel _petri10DefaultParamPanel;

	public MoK10LawPanel(LawManager manager) {
		super(manager);
	}

	@Override
	protected DefaultParamsPanel getJParamsPanel(LawManager _manager, Law _law) {
		if (_petri10DefaultParamPanel == null) {
			_petri10DefaultParamPanel = new MoK10ParamPanel(_manager, _data);
		}
		return _petri10DefaultParamPanel;
	}

}
