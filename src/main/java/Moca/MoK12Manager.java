package Moca;

import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamLaw;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamOpt;
import Cvt.Law.ParamValue;
import Cvt.Res.ResCvt;
import Cvt.Logical.DataTypes;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Modify the parsing from string to law or param
 */
public class MoK12Manager extends LawManager {
	/**
	 * @param id
	 *            the law manager's id
	 */
	public MoK12Manager(final String id) {
		super(id);
	}

	/**
	 * @see Cvt.Law.LawManager#separator()
	 */
	@Override
	public String separator() {
		// nextBegin compares against the ',' literal, so changing this alone does not change how
		// parseLaw splits params.
		return ","; //$NON-NLS-1$
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Methods to override
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * To override if necessary
	 *
	 * @param id
	 *            the parameter id
	 * @return a suitable parameter
	 */
	@Override
	public ParamLaw createParamLaw(final int id, final Law law) {
		return new ParamLawMoca(id, this, law);
	}

	/**
	 * One checker is shared by every manager instance. Each use sets its target and code just
	 * before verifyCode, because the previous call left its own values there.
	 */
	private static MoK12HelpVerifySyntax __VSyntax = new MoK12HelpVerifySyntax();

	protected MoK12HelpVerifySyntax getHlpSyntax() {
		return __VSyntax;
	}

	/**
	 * Parsing a param from a string
	 *
	 * @param paramStr
	 *            the string to parse
	 * @param idParam
	 *            the parameter id
	 * @return an instance of Param corresponding to paramStr
	 * @throws LawException
	 */
	@Override
	public Param parseParam(String paramStr, int idParam) throws LawException {

		// An empty string or a facultative param gives a ParamOpt with no syntax check. A null
		// paramStr throws at length().
		if (paramStr.length() == 0 || isFacultativParam(idParam)) {
			return new ParamOpt(idParam, this);

		} else {
			// Params with option 105 skip the number attempt and are checked with target 2; all
			// others use target 1.
			final boolean test = isParamOpt(idParam, DataTypes.TABS);
			// test if paramStr is a double, a variable, an equation, etc
			getHlpSyntax().setTarget(test ? 2 : 1);
			if (!test) {
				try {

					// Double.parseDouble ignores surrounding whitespace, so the " 10" left after a
					// comma still becomes 10.0. Forms like "1e-3" are accepted too.
					final double doubleParam = Double.parseDouble(paramStr);
					return new ParamValue(idParam, this, doubleParam);
				} catch (final NumberFormatException e) {
					// Do nothing... (it mustn't be a double)
				}
			}
			// a priori it' an equation, a variable, without parameter or a named...

			getHlpSyntax().setCode(paramStr);
			try {
				MoKSimulator.verifyCode(getHlpSyntax());
			} catch (MocaException e) {
				// Syntax errors are rethrown as LawException: the localised prefix, a newline,
				// then the checker's message.
				throw new LawException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage());
			}

			// The raw text, untrimmed, is kept as the param.
			return new ParamNamed(idParam, this, paramStr);
		}
	}

	/**
	 * Not supported by this manager
	 *
	 * @param paramSt
	 *            the StringTokenizer to parse
	 * @param idParam
	 *            the parameter id
	 * @throws LawException
	 */
	@Override
	public Param parseParam(final StringTokenizer paramSt, final int idParam) throws LawException {
		// This is an unchecked exception, so a caller catching only LawException does not catch
		// it.
		throw new UnsupportedOperationException("Internal error");
	}

	/**
	 * A keyword is a letter followed by letters, digits, '-' or '_'. Surrounding whitespace is
	 * consumed, so for "drc 100" group 1 is "drc" and end() is 4, the first character of the
	 * params.
	 */
	protected static Pattern __findLawPattern = Pattern.compile("^\\s*([a-zA-Z][a-zA-Z0-9\\-_]*)\\s*");

	/**
	 * Parsing a law from a string. Parse a string that define a law. Remarks: -
	 * the param can be a value (double), a variable or an equation
	 * (ParamNamed)
	 *
	 * @param lawStr
	 * @return an instance of Law corresponding to lawStr
	 * @throws LawException
	 *             Parse exception
	 */
	@Override
	public Law parseLaw(final String lawStr) throws LawException {
		// Verification
		getHlpSyntax().setTarget(5);
		// The whole string is checked with target 5 before anything is split, so a syntax error is
		// reported ahead of an unknown keyword.
		getHlpSyntax().setCode(lawStr);
		try {
			MoKSimulator.verifyCode(getHlpSyntax());
		} catch (MocaException e) {
			throw new LawException(ResCvt.getString("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage());
		}

		int i, j, index, index2;
		j = -1;
		final ArrayList<LawManager.LawData> laws = (ArrayList<LawManager.LawData>) _laws;
		// For each law id
		final Matcher matcher = __findLawPattern.matcher(lawStr);
		if (matcher.find()) {
			index = matcher.end();
			final String lawToken = matcher.group(1);

			j = -1;

			for (i = 0; i < laws.size(); i++) {

				// Exact, case-sensitive match against each law's keyword; the first match wins.
				if (laws.get(i)._exportEngine.compareTo(lawToken) == 0) {
					j = i;
					break;
				}
			}
			if (j == -1) {
				throw new LawException(ResCvt.getString("VERIFY_LAW_UNKNOWNID") + lawToken); //$NON-NLS-1$
			}

			else {
				final Law law = new Law(laws.get(j)._lawDataId, this);
				final StringBuffer lawStr_buffer = new StringBuffer(lawStr);
				// For each param of the law
				for (j = 0; j < laws.get(i).size(); j++) {
					// i still holds the matched law's position, since the search broke on it; j
					// now counts the params of that law.
					final int paramId = (Integer) laws.get(i).get(j);

					// index -1, or index at the end of the text for a param without option 105,
					// means the text is used up. The remaining params must be facultative,
					// otherwise too few were given.
					if (index == -1 || (index >= lawStr_buffer.length() && !isParamOpt(paramId, DataTypes.TABS))) {
						if (!isFacultativParam(paramId)) {
							throw new LawException(ResCvt.getString("VERIFY_LAW_PARAM_NUMBER")); //$NON-NLS-1$
						} else {
							law.setParamAt(j, new ParamOpt(paramId, this));
							continue;
						}
					}

					// An option-105 param takes everything left, commas included, and ends the
					// text.
					if (isParamOpt(paramId, DataTypes.TABS)) {
						law.setParamAt(j, parseParam(lawStr_buffer.substring(index), paramId));
						index = -1;
					} else {
						index2 = nextBegin(lawStr_buffer, index);
						// With no top-level comma left, this param takes the rest and any later
						// params count as missing.
						if (index2 == -1) {
							law.setParamAt(j, parseParam(lawStr_buffer.substring(index), paramId));
							index = -1;
						} else {
							// index2 - 1 leaves the comma out. For "ifa 100, 10", index 4 and
							// index2 8 give "100", and the next param starts at " 10".
							law.setParamAt(j, parseParam(lawStr_buffer.substring(index, index2 - 1), paramId));
							index = index2;
						}
					}

				}

				// Once every param is set, any text after the comma that ended the last one is not
				// read.
				return law;
			}

		} else {

			// Reached when the text does not start with a letter after optional whitespace.
			throw new LawException("Parsing internal error");

		}
	}

	/**
	 * Finds the start of the next parameter: the position following the next
	 * top-level comma, or -1 if there is none.
	 */
	private int nextBegin(StringBuffer tokenizer, int index) throws LawException {
		// Tracks parenthesis depth so commas inside calls, as in "min(10, 20)", are skipped. index
		// must be below the buffer length, because the first character is read before any bounds
		// check.
		int parentheses = 0;

		do {
			char c = tokenizer.charAt(index);
			if (c == '(')
				++parentheses;
			if (c == ')')
				--parentheses;
			// A ')' with no matching '(' before it.
			if (parentheses < 0)
				throw new LawException("Internal Error");
			if (c == ',' && parentheses == 0) {
				// ... at end
				if (index + 1 >= tokenizer.length())
					throw new LawException("Internal Error");
				return index + 1;
			}
			index++;
		} while (index < tokenizer.length());

		// At the end of the text, -1 is returned only if every '(' was closed; otherwise this is
		// an error.
		if (parentheses == 0)
			return -1;
		throw new LawException("Internal Error");
	}

	/**
	 * Not supported by this manager
	 *
	 * @param lawName
	 *            the name of the law to parse
	 * @param lawSt
	 *            the StringTokenizer to parse
	 * @throws LawException
	 *             Parse exception
	 */
	@Override
	public Law parseLaw(String lawName, StringTokenizer lawSt) throws LawException {
		throw new UnsupportedOperationException("Internal error");
	}
}
