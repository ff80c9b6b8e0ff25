/*
 * Tokenizes a string so that empty fields show up instead of vanishing. The underlying tokenizer
 * also returns delimiters as tokens, and this class keeps a one-token lookahead in _nextToken. A
 * delimiter at the start, or one directly after another delimiter, yields " " for the empty field.
 * For example, "a,,b" with "," gives "a", " ", "b", and ",a" gives " ", "a".
 */
package Cvt.Util;

import java.util.StringTokenizer;

public class StringTokenizerDelim
{
    protected StringTokenizer st;
    protected String _delim;
    protected boolean previousTokenWasDelim = false;
    protected boolean isFirstToken = true;
    protected String _currentToken;
    protected String _nextToken;

    public StringTokenizerDelim(String s, String delim)
    {
        assert(delim != null);
        st = new StringTokenizer(s, delim, true);
        _delim = delim;
        // An empty input leaves both tokens null, so hasMoreElements is false from the start.
        if (st.hasMoreTokens())
            _currentToken = _nextToken = st.nextToken();
    }

    public String nextToken()
    {
        _currentToken = _nextToken;

        if (st.hasMoreTokens())
            _nextToken = st.nextToken();
        else
            _nextToken = null;

        if (_currentToken.equals(_delim))
        {
            // A lone separator between two fields is skipped by the recursive call below. A
            // delimiter that opens the string, follows another delimiter, or is the last token
            // before the end is returned as " ".
            if (previousTokenWasDelim || isFirstToken || !hasMoreElements())
            {
                isFirstToken = false;
                return " ";
            }
            else
            {
                isFirstToken = false;
                // The flag stays true through the recursive call, so the delimiter returned next
                // is treated as an empty field.
                previousTokenWasDelim = true;
                return nextToken();
            }
        }
        else
        {
            isFirstToken = false;
            previousTokenWasDelim = false;
            return _currentToken;
        }

     }

     public boolean hasMoreTokens()
     {
         return hasMoreElements();
     }

     public boolean hasMoreElements()
     {
         if (_nextToken == null)
             return false;
         // Right after a separator is consumed, the lookahead is always reported, even if it is
         // another delimiter.
         if (previousTokenWasDelim)
             return true;
         // A delimiter that is the very last token ends iteration, so "a," yields only "a".
         if (_nextToken.equals(_delim) && !st.hasMoreElements())
            return false;
         return true;
     }
}
