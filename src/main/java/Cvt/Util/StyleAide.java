/*
 * A styled document that defines three named styles in its style context: 11-point black Courier
 * as the normal style, plus a blue bold keyword style and a red operator style built on it. Every
 * insertion is styled by content: a string exactly equal to HELP gets the operator style, anything
 * else gets the normal style, and the caller's attributes are ignored. It also turns offsets into
 * line and column numbers through the root element, and can apply the keyword style over a range.
 */
package Cvt.Util;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

class StyleAide extends DefaultStyledDocument
{



    public StyleAide(StyleContext sc)
    {
        super(sc);
        // Styles are added to the same context the document was built on, which is where getStyle
        // looks them up.
        initStyle(sc);
    }


    public void insertString(int offset, String str, AttributeSet attr)
		    throws BadLocationException
    {
            try
		{
                // Ici, un style different selon qu'il s'agit d'un mot clé ou autre...
                if (str.equals("HELP")) // Operateur...
                {
                  super.insertString(offset,  str , this.getStyle("styleOp") );
                }
                else
                {
                  super.insertString(offset,  str , this.getStyle("styleNormal") );
                }
		}
	    catch (BadLocationException ex)
		{
		    System.out.println("Tuuuttt erreur Insere");
		    // The message is printed and the exception rethrown, so the caller still sees the
		    // failure.
		    throw ex;
		}
    }

    public void changeStyleSurligne(int deb, int fin)
    {
        // setCharacterAttributes reads its second argument as a length, not an end offset. Passing
        // true replaces any attributes already on that range.
        setCharacterAttributes(deb, fin, this.getStyle("styleKeyWord"),true);
    }

    private Element getRootElement()
    {
            return getDefaultRootElement();
    }

    public int getNumLigne(int pos)
    {
        Element derlig = getRootElement();
        // getElementIndex gives the zero-based index of the line element that holds pos.
        int num = derlig.getElementIndex(pos);
        int fin = derlig.getElement(num).getEndOffset();

        // When pos equals that line's end offset and it is not the first line, the result moves
        // one line further.
        if(pos==fin && num!=0)
             num++;
        if(pos==fin && num==0)
             num=0;

        return num;
    }

    public int getNumColonne(int pos)
    {
        Element derlig = getRootElement();
        int num = derlig.getElementIndex(pos);

        // Zero-based column: for a line starting at offset 10, position 14 is column 4.
        return pos-derlig.getElement(num).getStartOffset();

    }

    private static void initStyle(StyleContext sc)
	{
        Style defaut = sc.getStyle(StyleContext.DEFAULT_STYLE);

        // Normal...
        Style s = sc.addStyle("styleNormal", defaut);
        StyleConstants.setFontFamily(s, "Courier");
        StyleConstants.setFontSize(s, 11);
        StyleConstants.setForeground(s, Color.black);

        // Mot clé
        Style motCle = sc.addStyle("styleKeyWord", s);
        StyleConstants.setForeground(motCle, Color.blue);
        StyleConstants.setBold(motCle, true);

        // Operateur
        Style op = sc.addStyle("styleOp", s);
        StyleConstants.setForeground(op, Color.red);

     }
}
