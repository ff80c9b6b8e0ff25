/*
 * Base for per-component simulation data. Each subclass gathers the net variables and tables tied
 * to one document element and exposes them through getQLogs. The simulator then calls modified on
 * changes, which by default marks the element's graphic bounds for repaint.
 */
package Petro.Simul.Data;

import Cvt.Appl;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QNetManager;

import Petro.Simul.OSimulator;

import java.util.List;

public abstract class SimData {
	protected Logical _log;
	protected ToolGraph _tg;

	public SimData(Logical log) {
		_log = log;
		// May be null; modified then skips the repaint.
		_tg = log.getDoc().getMediator().getGraph(log);
	}

	public abstract List<Logical> getQLogs();

	public Logical getPetroLog() {
		return _log;
	}

	public void modified(OSimulator simSoft, LogEvent e) {
		if (_tg != null) {
			Appl.getAppl().getView().addClipArea(_tg.getBounds(true));
		}
	}

	/**
	 * Looks among variables first, then constants, and returns null when neither holds the name.
	 */
	protected final static LogVar getLogVar(QNetManager mgr, String varName) {
		LogVar ret;
		ret = (LogVar) mgr.findByName(DataTypes.VARS, varName);
		if (ret == null) {
			ret = (LogVar) mgr.findByName(DataTypes.CSTS, varName);
		}
		return ret;
	}

	protected boolean isOption(String c, String s) {
		return _log.getDoc().getDocOptions().isProperty(c, s);
	}
}
