/*
 * Flow data for a process output block that also fetches K under the simOutInf option. On each
 * change it refreshes the block's graphic resources before marking its bounds for repaint.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogEvent;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QNetManager;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.OComponentWithFlow;
import Petro.Simul.OSimulator;

public class SimDataOLogBlocProcessOutput extends SimDataOComponentWithFlow {
	public SimDataOLogBlocProcessOutput(QNetManager mgr,
			OLogBlocProcessOutput com, OComponentWithFlow amont, OComponentWithFlow aval) {
		super(mgr, com, amont, aval);
		// Skipped when the simK option has already filled _K.
		if (isOption("SimuDisplay", "simOutInf") && _K == null) {
			_K = (QLogTab) getK(mgr, com, amont, aval);
		}
	}

	@Override
	public void modified(OSimulator simSoft, LogEvent e) {
		_tg.updateRessources(null);
		_log.getDoc().getAppl().getView().addClipArea(_tg.getBounds(true));
	}
}
