package Cvt.Script;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser of the scripts of dynamic fields and result displays. A script is free text holding
 * expressions:
 * <pre>
 * data   : $data.TYPE.name(NAME).KEYWORD | $data.TYPE.id(ID).KEYWORD
 * result : $result.bank(/NODE/...).target(/TYPE/...).summary
 *        | $result.bank(/NODE/...).target(/TYPE/...).IDX.FILTER[(MATCHING)]
 * </pre>
 * Each expression becomes an item and is replaced in the code by $i$ (i: index of the item). Errors
 * are gathered by yyerror and raised at the end of the parse.
 */
public class ScriptParser {

	private final String _src;

	private int _pos;

	private final DataManager _mng;

	private final ResultBank _bank;

	private final CAPoint _defaultPoint;

	// an unknown case or target is an error (else the item is left unresolved)
	private final boolean _strict;

	private final List<String> _errors = new ArrayList<String>();

	private ScriptParser(String src, DataManager mng, ResultBank bank, CAPoint defaultPoint, boolean strict) {
		_src = src;
		_strict = strict;
		_mng = mng;
		_bank = bank;
		_defaultPoint = defaultPoint;
	}

	/**
	 * Parses a dynamic field script: the items found are added to items, and the code returned holds
	 * their $i$ placeholders in place of the expressions.
	 */
	public static String parseScript(String script, DataManager mng, List<ScriptItem> items) throws GrifException {
		ScriptParser p = new ScriptParser(script, mng, null, null, true);
		StringBuffer code = new StringBuffer(script.length());
		while (p._pos < script.length()) {
			ScriptItem item = null;
			if (p.isKeyword(ScriptItemData.DATA))
				item = p.data();
			else if (p.isKeyword(ScriptItemResult.RESULT))
				item = p.result();
			else {
				code.append(script.charAt(p._pos++));
				continue;
			}
			if (item != null) {
				code.append('$').append(items.size()).append('$');
				items.add(item);
			}
		}
		p.raise();
		return code.toString();
	}

	/**
	 * Parses one $result expression. With a default point, the value names must be names of its
	 * columns. A wrong script raises an IllegalArgumentException; a case or target that the bank
	 * does not hold yet leaves the item without case or result path.
	 */
	public static ScriptItemResult parseResult(String script, ResultBank bank, DataManager mng, CAPoint defaultPoint) {
		ScriptParser p = new ScriptParser(script.trim(), mng, bank, defaultPoint, false);
		ScriptItemResult item = null;
		if (p.isKeyword(ScriptItemResult.RESULT))
			item = p.result();
		else
			p.yyerror("$result expected");
		if (item != null && p._pos < p._src.length())
			p.yyerror("unexpected text");
		try {
			p.raise();
		} catch (GrifException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return item;
	}

	/**
	 * The case named by "$result.bank(/NODE/...)" at the start of the script, or null.
	 */
	public static CaseAnalysis parseCase(String script, ResultBank bank) {
		ScriptParser p = new ScriptParser(script.trim(), null, bank, null, false);
		if (!p.isKeyword(ScriptItemResult.RESULT))
			return null;
		p._pos += ScriptItemResult.RESULT.length();
		p.expect('.');
		p.expectWord(ScriptItemResult.BANK);
		String path = p.args();
		if (p.withError())
			return null;
		return findCase(bank, path);
	}

	/**
	 * Turns a target path "/TYPE/..." (TYPE: short name of a data type) into the result path of the
	 * case. A trailing "default" stands for an empty part. Null if the case does not know it.
	 */
	public static Object[] getCAREsultPath(CaseAnalysis ca, String point, DataManager mng) {
		if (ca == null || point == null)
			return null;
		String[] parts = (point.startsWith("/") ? point.substring(1) : point).split("/", -1);
		int type = parts[0].length() == 0 ? 0 : mng.getShortNametype(parts[0]);
		if (type == -1)
			return null;
		int last = parts.length;
		while (last > 1 && "default".equals(parts[last - 1]))
			last--;
		StringBuffer xml = new StringBuffer("/").append(type);
		for (int i = 1; i < last; i++)
			xml.append('/').append(parts[i]);
		Object[] path = ca.fromXMLResultPath(xml.toString(), mng);
		if (path == null)
			return null;
		Object[] result = new Object[path.length + parts.length - last];
		System.arraycopy(path, 0, result, 0, path.length);
		return result;
	}

	public void yyerror(String msg) {
		_errors.add("[" + _pos + "] : " + msg);
	}

	public boolean withError() {
		return _errors.size() > 0;
	}

	public String getErrors() {
		StringBuffer sb = new StringBuffer();
		for (String err : _errors)
			sb.append(err).append("\n");
		return sb.toString();
	}

	private void raise() throws GrifException {
		if (withError())
			throw new GrifException(getErrors());
	}

	// $data.TYPE.name(NAME).KEYWORD
	private ScriptItem data() {
		_pos += ScriptItemData.DATA.length();
		expect('.');
		String typeName = word();
		expect('.');
		String filter = word().toLowerCase();
		String matching = args();
		expect('.');
		String keyWord = word();
		if (withError())
			return null;

		int type = _mng.getShortNametype(typeName);
		if (type == -1) {
			yyerror("unknown type " + typeName);
			return null;
		}
		Logical log = null;
		if (filter.equals(ScriptItemData.NAME))
			log = _mng.findByName(type, matching);
		else if (filter.equals(ScriptItemData.ID)) {
			try {
				log = _mng.findById(type, Long.parseLong(matching.trim()));
			} catch (NumberFormatException e) {
				yyerror("bad id " + matching);
				return null;
			}
		} else {
			yyerror("name or id expected instead of " + filter);
			return null;
		}
		if (log != null && log.getPropertyID(keyWord) == null) {
			yyerror("unknown property " + keyWord);
			return null;
		}
		return new ScriptItemData(_mng.getDoc(), type, filter, matching, keyWord,
				FormatLogicals.createUnAttachedFormatLogicals(log));
	}

	// $result.bank(PATH).target(PATH).IDX[.FILTER[(MATCHING)]]
	private ScriptItemResult result() {
		_pos += ScriptItemResult.RESULT.length();
		expect('.');
		expectWord(ScriptItemResult.BANK);
		String bankPath = args();
		expect('.');
		expectWord(ScriptItemResult.TARGET);
		String target = args();
		expect('.');
		String idx = word();
		String filter = null;
		String matching = "";
		if (!ScriptItemResult.SYNTHESIS.equals(idx)) {
			expect('.');
			filter = word();
			if (_pos < _src.length() && _src.charAt(_pos) == '(')
				matching = args();
		}
		if (withError())
			return null;

		CaseAnalysis ca = findCase(_bank != null ? _bank : _mng.getDoc().getResultBank(), bankPath);
		if (ca == null && _strict) {
			yyerror("unknown case " + bankPath);
			return null;
		}
		Object[] resultPath = getCAREsultPath(ca, target, _mng);
		if (resultPath == null && _strict) {
			yyerror("unknown target " + target);
			return null;
		}
		if (_defaultPoint != null) {
			if (!ScriptItemResult.SYNTHESIS.equals(idx) && ScriptItemResult.getIndex(_defaultPoint, idx) == -1)
				yyerror("unknown value " + idx);
			else if (filter != null && !isSummaryFilter(filter, matching)
					&& ScriptItemResult.getIndex(_defaultPoint, filter) == -1)
				yyerror("unknown value " + filter);
			if (withError())
				return null;
		}
		return new ScriptItemResult(_mng.getDoc(), ca, resultPath, idx, filter, matching);
	}

	private static boolean isSummaryFilter(String filter, String matching) {
		return filter.equals(ScriptItemResult.MIN) || filter.equals(ScriptItemResult.MAX)
				|| filter.equals(ScriptItemResult.LAST)
				|| (filter.equals(ScriptItemResult.AVG) && matching.trim().length() == 0);
	}

	/**
	 * Path as written by ScriptItemResult.getScript: node names under the bank, "default" for an
	 * empty name; "/default" alone is the default case.
	 */
	private static CaseAnalysis findCase(ResultBank bank, String path) {
		if (bank == null)
			return null;
		for (CaseAnalysis ca : bank.getAllCases()) {
			BankNode[] nodes = ResultBank.getCAPath(ca);
			StringBuffer sb = new StringBuffer();
			for (int i = 1; i < nodes.length; i++) {
				String name = nodes[i].getName();
				sb.append('/').append(name == null || name.length() == 0 ? "default" : name);
			}
			if (sb.toString().equals(path))
				return ca;
		}
		if (path.equals("/" + CaseAnalysis.DEFAULT))
			return bank.getDefaultCaseAnalysis();
		return null;
	}

	// ------------------------------------------------------------------ lexical part

	private boolean isKeyword(String key) {
		return _src.regionMatches(true, _pos, key, 0, key.length())
				&& (_pos + key.length() >= _src.length() || !Character.isLetterOrDigit(_src.charAt(_pos + key.length())));
	}

	private void expect(char c) {
		if (withError())
			return;
		if (_pos < _src.length() && _src.charAt(_pos) == c)
			_pos++;
		else
			yyerror("'" + c + "' expected");
	}

	private void expectWord(String key) {
		if (withError())
			return;
		if (!word().equalsIgnoreCase(key))
			yyerror(key + " expected");
	}

	// letters, digits, '_' and inner '-' (e.g. mttr-unit)
	private String word() {
		if (withError())
			return "";
		int start = _pos;
		while (_pos < _src.length() && (isWordChar(_src.charAt(_pos))
				|| (_src.charAt(_pos) == '-' && _pos > start && _pos + 1 < _src.length() && isWordChar(_src.charAt(_pos + 1)))))
			_pos++;
		if (start == _pos)
			yyerror("word expected");
		return _src.substring(start, _pos);
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_';
	}

	// "(...)" with nested parentheses; returns the inside
	private String args() {
		expect('(');
		if (withError())
			return "";
		int start = _pos;
		int depth = 1;
		while (_pos < _src.length()) {
			char c = _src.charAt(_pos);
			if (c == '(')
				depth++;
			else if (c == ')' && --depth == 0)
				break;
			_pos++;
		}
		if (_pos >= _src.length()) {
			yyerror("')' expected");
			return "";
		}
		return _src.substring(start, _pos++);
	}
}
