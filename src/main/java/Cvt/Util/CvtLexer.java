/*
 * Contract for a token scanner: it is reset onto a Reader, produces token codes from nextToken,
 * and exposes the current match text, its position and the lexical state.
 */
package Cvt.Util;

import java.io.IOException;
import java.io.Reader;

public interface CvtLexer {
	
	public int getLine();
	
	public int getColumn();
	
	public int getChar();
	
	public void yyreset(Reader r) throws IOException;
	
	public int nextToken() throws IOException;
	
	public void yyclose() throws IOException;
	
	public int yylength();
	
	public char yycharat(int i);
	
	public String yytext();
	
	public void yybegin(int state);
	
	public int yystate();
}
