/*
 * Holds a compiled pattern with a line and character position, set only by the constructor.
 */
package Petri12.Tables;

import java.util.regex.Pattern;

class HelpPattern
{
	protected Pattern _pattern;
	protected int _linePos;
	protected int _charPos;
	
	protected HelpPattern(Pattern theB, int lindPos, int charPos)
	{
		_pattern = theB;
		_linePos = lindPos;
		_charPos = charPos;
	}
}
