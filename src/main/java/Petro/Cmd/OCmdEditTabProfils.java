/*
 * Specialises tab-profile editing: it supplies OCmdTabDefine as the table-defining command, and
 * builds the one-profile dialog with columns chosen by profile kind.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;

import Petri12.Cmd.QCmdEditTabProfils;
import Petri12.Cmd.QCmdTabDefine;
import Petri12.Doc.QLogTab;
import Petri12.Res.ResPetri12;

import Petro.Box.OBoxEditOneTabProfil;
import Petro.Doc.OLogFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OCmdEditTabProfils extends QCmdEditTabProfils
{
	public OCmdEditTabProfils(Document doc, QLogTab log)
	{
		super(doc,log);
	}

	/**
	 * Factory override called by the base command to get the define command for these formulas.
	 */
	protected QCmdTabDefine getCmdTabDefine(Document doc, QLogTab log, List<FormatLogicals> formatLogicals)
	{
		return new OCmdTabDefine(doc,log,formatLogicals);
	}

	protected OBoxEditOneTabProfil createBox()
	{
		OBoxEditOneTabProfil dlg = OBoxEditOneTabProfil.create(Appl.getAppl().getCurrentWindowFocusOwner());

		List<Object> columns = new ArrayList<Object>();
		// A time-value profile gets two headers, time and value. Any other profile gets a time
		// header and then one column per flow logical, in the manager's iteration order, so the
		// column list mixes Strings and OLogFlow objects.
		if (_log.isTimeValueProfile())
		{
			columns.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_TIME"));
			columns.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_VALUE"));
		}
		else
		{
			columns.add(ResPetri12.getString("DLG_TABS_PROFIL_COL_TIME"));
			Iterator it = _doc.getLogicalManager().iterator(DataTypes.PETRO_FLOW);
			while(it.hasNext())
				columns.add((OLogFlow) it.next());
		}
		dlg.setColumns(columns);

		return dlg;
	}
}
