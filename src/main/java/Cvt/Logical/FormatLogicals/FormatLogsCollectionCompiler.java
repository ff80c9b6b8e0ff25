/*
 * Either records a FormatLogicals in the uses collection or rebuilds it as a plain list of
 * placeholders. action takes the existing list, or, when there is none, looks up the text as a
 * name under each data type in turn. init must supply the collections before a run with compiling
 * off.
 */
package Cvt.Logical.FormatLogicals;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Recuperation des contenus de FormatLogicals
 */
public class FormatLogsCollectionCompiler implements FormatLogsRecupData {
	public final static String LOG_SEPARATOR = "\t";

	private DataManager _mng = null;

	private Logical _log = null;

	private boolean _compile = false;

	private Collection _uses = null;

	private Collection _news = null;

	private int[] _types = null;

	public FormatLogsCollectionCompiler(DataManager mng, Logical log) {
		this(mng, log, DataTypes.LOGICALS);
	}
	
	public FormatLogsCollectionCompiler(DataManager mng, Logical log, int... types) {
		_log = log;
		_mng = mng;
		_types = types;
	}

	public void setDataTypes(int[] types) {
		_types = types;
	}

	public void setCompile(boolean compile) {
		_compile = compile;
	}

	public void setDataManager(DataManager mng) {
		_mng = mng;
	}

	public void setParent(Logical log) {
		_log = log;
	}

	public boolean action(FormatLogicals fLogical) {

		List lstLs = fLogical.getLogicals();
		String chain = fLogical.getText();

		List curListLs = new ArrayList();
		Logical logical = null;
		// With no list, the text is taken as a name and the first type in _types with a match
		// wins; no match returns false. A null list with empty text finds nothing and is compiled
		// to empty text with an empty list.
		if (lstLs == null && chain.length() > 0) {
			int i = 0;
			while(i < _types.length) {
				logical = _mng.findByName(_types[i], chain);
				if (logical != null) {
					curListLs.add(logical);
					break;
				}
				
				i++;
			}
			
			if (curListLs.size() == 0) {
				return false;
			}
		} else if (lstLs != null) {
			curListLs.addAll(lstLs);
		}

		if (!_compile && !curListLs.isEmpty())
			_uses.add(fLogical);
		else {
			String newChain = generateTxt(curListLs);
			fLogical.compile(newChain, curListLs);
			fLogical.setParent(_log);
		}
		return true;
	}

	/**
	 * Placeholders joined by tabs, e.g. three logicals give $1$, $2$ and $3$ separated by tab
	 * characters.
	 */
	public static String generateTxt(List<Logical> logList) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < logList.size(); i++) {
			if (i > 0)
				buff.append(LOG_SEPARATOR);

			buff.append('$');
			buff.append(i + 1);
			buff.append("$");
		}
		return buff.toString();
	}

	public void init(Collection uses, Collection news) {
		_uses = uses;
		_news = news;
	}

}
