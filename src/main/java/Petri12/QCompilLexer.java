/*
 * Hand-written lexer that reads characters from a Reader with one character of lookahead and
 * returns token codes for QCompilParser. Each call to nextToken first collects whitespace and both
 * comment styles into the gap buffer, then reads one token into the text buffer. It recognises
 * identifiers and keywords, quoted names, numbers, place references and one- or two-character
 * operators. The line where each token starts is kept for error messages.
 */
package Petri12;

import java.io.IOException;
import java.io.Reader;

/**
 * Lexer of the Moca-12 code (guards, affectations, expressions, laws) for QCompilParser.
 * Tokens are numbered as a BYacc/J parser does: single characters are their own code, the
 * others start at 257. Between two tokens, spaces and comments are kept in getGap().
 */
public class QCompilLexer {
	/**
	 * These codes are the values QCompilParser compares _tok against, so the two classes must
	 * agree on them.
	 */
	public static final int NUMBER = 257;
	public static final int T_EXPR = 258;
	public static final int T_COND = 259;
	public static final int T_AFFECT = 261;
	public static final int T_CODE = 262;
	public static final int T_LAW = 263;
	public static final int T_FIRE = 264;
	public static final int AND = 265;
	public static final int OR = 266;
	public static final int NOT = 267;
	public static final int EQ = 268;
	public static final int NE = 269;
	public static final int LE = 270;
	public static final int GE = 271;
	public static final int BOOLEAN = 272;
	public static final int PLACE = 273;
	public static final int NAME = 274;
	public static final int IF = 275;
	public static final int ELSE = 276;
	public static final int WHILE = 277;
	public static final int TYPE = 278;
	public static final int ERROR = 279;

	protected Reader _in;
	/**
	 * -2 means no character is buffered. -1 is the end-of-input value from Reader.read.
	 */
	protected int _ch = -2;
	protected int _line = 1;
	/**
	 * Line where the last token started, as opposed to _line, which is the current reading
	 * position.
	 */
	protected int _tokLine = 1;
	protected StringBuilder _gap = new StringBuilder();
	protected StringBuilder _text = new StringBuilder();

	public QCompilLexer(Reader in) {
		_in = in;
	}

	private int peek() throws IOException {
		if (_ch == -2) _ch = _in.read();
		return _ch;
	}

	private int next() throws IOException {
		int c = peek();
		_ch = -2;
		// Lines are counted only when a character is consumed, not when it is peeked, so each
		// newline is counted once.
		if (c == '\n') _line++;
		return c;
	}

	/** the text of the last token (a place gives its number, without '#') */
	public String getText() {
		return _text.toString();
	}

	/** spaces and comments read before the last token */
	public String getGap() {
		return _gap.toString();
	}

	public int getLine() {
		return _tokLine;
	}

	/** @return the next token, 0 at the end */
	public int nextToken() throws IOException {
		// Both buffers are reset per token, so getText and getGap always describe only the last
		// token returned.
		_gap.setLength(0);
		_text.setLength(0);
		for (;;) {
			int c = peek();
			if (c == '/') {
				next();
				int c2 = peek();
				if (c2 == '*') {
					_gap.append('/').append((char) next());
					int prev = 0;
					while ((c = next()) != -1) {
						_gap.append((char) c);
						if (prev == '*' && c == '/') break;
						prev = c;
					}
					continue;
				}
				if (c2 == '/') {
					_gap.append('/');
					while ((c = peek()) != -1 && c != '\n') _gap.append((char) next());
					continue;
				}
				_tokLine = _line;
				_text.append('/');
				return '/';
			}
			if (c == -1 || !Character.isWhitespace(c)) break;
			_gap.append((char) next());
		}
		_tokLine = _line;
		int c = next();
		// End of input returns 0, which the parser treats as the end of text.
		if (c == -1) return 0;
		_text.append((char) c);
		if (Character.isLetter(c) || c == '_') {
			while (peek() != -1 && (Character.isLetterOrDigit(peek()) || peek() == '_'))
				_text.append((char) next());
			return keyword(_text.toString());
		}
		if (c == '\'') {
			while ((c = next()) != -1 && c != '\'' && c != '\n') _text.append((char) c);
			if (c != '\'') return ERROR;
			_text.append('\'');
			return NAME;
		}
		// A number may start with a digit, or with '.' followed by a digit. For "3.14e-2", the
		// digits, '.', digits, 'e', '-' and digits are read in turn. ".5" cannot take a second
		// dot, and "2e" followed by a non-digit gives ERROR.
		if (Character.isDigit(c) || (c == '.' && peek() != -1 && Character.isDigit(peek()))) {
			readDigits();
			if (c != '.' && peek() == '.') {
				_text.append((char) next());
				readDigits();
			}
			if (peek() == 'e' || peek() == 'E') {
				_text.append((char) next());
				if (peek() == '+' || peek() == '-') _text.append((char) next());
				if (peek() == -1 || !Character.isDigit(peek())) return ERROR;
				readDigits();
			}
			return NUMBER;
		}
		switch (c) {
		case '#':
			// The '#' is dropped from the text, so "#12" gives PLACE with text "12". A '#' not
			// followed by a digit gives ERROR.
			_text.setLength(0);
			if (peek() == -1 || !Character.isDigit(peek())) return ERROR;
			readDigits();
			return PLACE;
		case '=':
			return twoChars('=', EQ, c);
		case '!':
			// A lone '!' is NOT and "!=" is NE. Both '&' and '|' give AND or OR whether single or
			// doubled.
			return twoChars('=', NE, NOT);
		case '<':
			return twoChars('=', LE, c);
		case '>':
			return twoChars('=', GE, c);
		case '&':
			return twoChars('&', AND, AND);
		case '|':
			return twoChars('|', OR, OR);
		case '$':
		case '"':
		case '`':
			return ERROR;
		}
		// Any other character is returned as its own code.
		return c;
	}

	private void readDigits() throws IOException {
		while (peek() != -1 && Character.isDigit(peek())) _text.append((char) next());
	}

	private int twoChars(char second, int both, int single) throws IOException {
		if (peek() == second) {
			_text.append((char) next());
			return both;
		}
		return single;
	}

	/** keywords are written in lower or in upper case */
	protected int keyword(String word) {
		String w = word.toLowerCase();
		// Mixed case such as "And" is always a NAME. Only all-lower or all-upper spellings, such
		// as "and" or "AND", can be keywords.
		if (!w.equals(word) && !word.toUpperCase().equals(word)) return NAME;
		if (w.equals("and")) return AND;
		if (w.equals("or")) return OR;
		if (w.equals("not")) return NOT;
		if (w.equals("true") || w.equals("false")) return BOOLEAN;
		if (w.equals("if")) return IF;
		if (w.equals("else")) return ELSE;
		if (w.equals("while")) return WHILE;
		if (w.equals("int") || w.equals("float") || w.equals("bool") || w.equals("const")) return TYPE;
		return NAME;
	}
}
