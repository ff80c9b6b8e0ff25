package Markov.Doc;

import Cvt.Util.CvtLexer;

import java.io.IOException;
import java.io.Reader;

/**
 * Lexer of the Markov expressions (rates and matrix chains) for MCompilParser and
 * MCompilTranslate. The text of a token includes the blanks before it, so the parsers can copy
 * the source unchanged. Line, column and char are counted from 0.
 */
class MCompilLexer implements CvtLexer {

	private Reader _in;
	private int _next = -2;
	private StringBuilder _text = new StringBuilder();
	private int _start;
	private int _line, _column, _char;
	private int _tokLine, _tokColumn, _tokChar;
	private int _state;

	public void yyreset(Reader r) throws IOException {
		_in = r;
		_next = -2;
		_line = _column = _char = 0;
		_tokLine = _tokColumn = _tokChar = 0;
		_text.setLength(0);
	}

	private int peek() throws IOException {
		if (_next == -2)
			_next = _in.read();
		return _next;
	}

	private void take() throws IOException {
		int c = peek();
		_next = -2;
		_text.append((char) c);
		_char++;
		if (c == '\n') {
			_line++;
			_column = 0;
		} else
			_column++;
	}

	/**
	 * Returns NUMBER, IDENT, a character for an operator, 0 at the end and UNKNOWN for any other
	 * character.
	 */
	public int nextToken() throws IOException {
		_text.setLength(0);
		while (peek() != -1 && Character.isWhitespace(peek()))
			take();
		_start = _text.length();
		_tokLine = _line;
		_tokColumn = _column;
		_tokChar = _char;
		int c = peek();
		if (c == -1)
			return 0;
		if (Character.isDigit(c) || c == '.') {
			while (Character.isDigit(peek()))
				take();
			if (peek() == '.') {
				take();
				while (Character.isDigit(peek()))
					take();
			}
			if (peek() == 'e' || peek() == 'E') {
				take();
				if (peek() == '+' || peek() == '-')
					take();
				while (Character.isDigit(peek()))
					take();
			}
			return MCompilParser.NUMBER;
		}
		if (Character.isLetter(c) || c == '_') {
			while (peek() != -1 && (Character.isLetterOrDigit(peek()) || peek() == '_'))
				take();
			return MCompilParser.IDENT;
		}
		take();
		if ("+-*/(),".indexOf(c) >= 0)
			return c;
		return MCompilParser.UNKNOWN;
	}

	/** The token text without the blanks before it. */
	public String getWord() {
		return _text.substring(_start);
	}

	public int getLine() {
		return _tokLine;
	}

	public int getColumn() {
		return _tokColumn;
	}

	public int getChar() {
		return _tokChar;
	}

	public void yyclose() throws IOException {
		if (_in != null)
			_in.close();
	}

	public int yylength() {
		return _text.length();
	}

	public char yycharat(int i) {
		return _text.charAt(i);
	}

	public String yytext() {
		return _text.toString();
	}

	public void yybegin(int state) {
		_state = state;
	}

	public int yystate() {
		return _state;
	}
}
