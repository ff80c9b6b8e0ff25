/*
 * Extends a text area with 1-based line navigation, a wrap-around substring search, keyboard
 * shortcuts added to the component's keymap, optional auto-completion, file load and save,
 * printing, and Writer and OutputStream adapters that append to the text. Line positions are found
 * by tokenizing the whole text on '\n', so each line call costs time linear in the text length.
 * The search target textFind is shared state: Ctrl-F sets it and searches forward, while Ctrl-K
 * and Ctrl-Shift-K reuse it. The Writer and OutputStream are created on first request, cached in
 * fields and shared by every caller.
 */
package Cvt.Util.Swing;

import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.TextAction;

/**
 * Intelli-Completion, PopUp-Menu CvtJTextArea with:<br>
 * -> PopUp([line#] and find[char])<br>
 * -> ShortCut:ctrl-L=line, ctrl-F=find, ctrl-K=next in find, ctrl-shift-K=previous in find,<br>
 * ctrl-P=print<br>
 * -> Interface to FileIO (TextArea objects can be converted to files and vice-versa)
 */
public class CvtJXTextArea extends  CvtJTextArea implements Printable
{
    
    public CvtJXTextArea()
    {
        super();
    }

    public CvtJXTextArea(String text)
    {
        super(text);
    }

    public CvtJXTextArea(int rows, int columns)
    {
        super(rows, columns);
    }
    
    public CvtJXTextArea(String text, int rows, int columns)
    {
        super(text, rows, columns);
    }

    
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Specific CTOR methods
    /////////////////////////////////////////////////////////////////////////////////////////////////    
    
    protected void autoInit()
    {
        // The parent's initialization runs first, then the shortcuts are added to the keymap that
        // getKeymap returns.
        super.autoInit();
        initShortCuts();
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Caret Methods (getCaretLine, getPositionOfLine, setCaretLine, setCaretCoord)
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    public int getCaretLine()
    {
        StringTokenizer st = new StringTokenizer(getText(), "\n", true);
        int pos = getCaretPosition();
        int line = 1;
        int p = 0;
        String token;
        while(p < pos)
        {
            token = st.nextToken();
            if(token.compareTo("\n") == 0) line++;
            p += token.length();
        }
        return line;
    }

    public int getPositionOfLine(int line)
    {
        StringTokenizer st = new StringTokenizer(getText(), "\n", true);
        int l = 1;
        int pos = 0;
        while((l < line) && st.hasMoreTokens())
        {
            String token = st.nextToken();
            if(token.compareTo("\n") == 0) l++;
            pos += token.length();
        }
        return pos;
    }

    public void setCaretLine(int line)
    {
        setCaretPosition(getPositionOfLine(line));
    }
    
    public void setCaretLine(int line, boolean selectedline)
    {
        // The selection runs from the start of this line to the start of the next, so it includes
        // the trailing '\n'. On the last line it runs to the end of the text.
        setCaretPosition(getPositionOfLine(line));
        if(selectedline) moveCaretPosition(getPositionOfLine(line + 1));
    }

    public void setCaretCoord(int line, int pos)
    {
        // The column is added without a bound check, so a column past the end of the text makes
        // setCaretPosition throw IllegalArgumentException.
        setCaretPosition(getPositionOfLine(line) + pos);
    }
    
    public int getMaxLine()
    {
        // Equals the newline count plus one. Empty text gives 1, and a trailing newline counts an
        // empty last line, so "ab\n" gives 2.
        StringTokenizer st = new StringTokenizer(getText(), "\n", true);
        int line = 1;
        while(st.hasMoreTokens())
        {
            if(st.nextToken().compareTo("\n") == 0) line++;
        }    
        return line;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Find method (findNext)
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    protected String textFind = null;

    protected void findNext(boolean previous)
    {
        // No target has been set yet, because neither Ctrl-F nor a direct assignment has stored
        // one.
        if(textFind == null)
        {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        int pos;
        String text = getText();
        pos = getCaretPosition();

        if(previous)
        {
            int length = -1;
            if(pos > 0) pos--; // skip the match starting at the caret
            // lastIndexOf finds a match starting at or before pos. A previous search leaves the
            // caret at the start of its match, and the decrement above makes the next backward
            // step move past that match.
            pos = text.lastIndexOf(textFind, pos);
            // Wrap-around: if there is no match before the caret, the last match in the whole text
            // is taken instead.
            if(pos == -1) pos = text.lastIndexOf(textFind);
            if(pos == -1)
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            else
            {
                // Putting the mark at the match end and the caret at its start selects the match
                // and leaves the caret where the next backward search expects it. For example, in
                // "xaxa" searching "a" with the caret at 1, pos becomes 0, no match is found, and
                // the search wraps to 3.
                setCaretPosition(pos + textFind.length());
                moveCaretPosition(pos);
            }
        }
        else
        {
            // After a forward match the caret sits at the match end, so repeated calls walk
            // through the matches. In "xaxa" searching "a" from caret 0, the calls give 1, then 3,
            // then wrap to 1.
            pos = text.indexOf(textFind, pos);
            // Wrap-around to the first match in the text.
            if(pos == -1) pos = text.indexOf(textFind);
            if(pos == -1)
            {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            else
            {
                setCaretPosition(pos);
                moveCaretPosition(pos + textFind.length());
            }
    }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    // ShortCut definition (initShortCuts)
    //////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void initShortCuts()
    { 
        // Get the component's Keymap
        Keymap keymap = getKeymap();

        // Associe goto TextArea Line ]avec Ctrl-L
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke("ctrl L"), new TextAction("DLG_TEXTAREA_LINE")
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        // The target is resolved from the event, focused component included,
                        // rather than taken from the instance that installed the binding.
                        // Components of any other type are ignored.
                        JTextComponent target = getTextComponent(e);
                        if ((target == null) || !(target instanceof CvtJXTextArea))
                            return;
                        CvtJXTextArea txtArea = (CvtJXTextArea)target;

                        int l = -1;
                        int maxLine = txtArea.getMaxLine();
                        while (l == -1)
                            {
                            String line = JOptionPane.showInputDialog(txtArea, ResCvt.getString("DLG_TEXTAREA_LINE")+"(1.." + maxLine + ")",
                                                                      ResCvt.getString("DLG_TEXTAREA_LINE_TITLE"),
                                                                      JOptionPane.PLAIN_MESSAGE);
                            if(line == null) // Cancel
                                return;

                            try
                                {
                                l = Integer.parseInt(line);
                                }
                            catch(NumberFormatException ex)
                                {}
                            }

                        if(l > maxLine) l = maxLine;
                        // Only the upper bound is clamped. isEditable is read from the area that
                        // installed the shortcut: when it is read-only the whole line is selected,
                        // otherwise the caret only moves.
                        txtArea.setCaretLine(l, !isEditable());
                    }
                }
        );

        // Associe la definition d'une cible pour la recherche ]avec Ctrl-F
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke("ctrl F"), new TextAction("DLG_TEXTAREA_FIND")
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        JTextComponent target = getTextComponent(e);
                        if ((target == null) || !(target instanceof CvtJXTextArea))
                            return;
                        CvtJXTextArea txtArea = (CvtJXTextArea)target;

                        // textFind here is the installing area's current target. String
                        // concatenation shows it as "null" before the first search.
                        String text = JOptionPane.showInputDialog(txtArea, ResCvt.getString("DLG_TEXTAREA_FIND")+"(" + textFind + ")",
                                                                  ResCvt.getString("DLG_TEXTAREA_FIND_TITLE"),
                                                                  JOptionPane.PLAIN_MESSAGE);
                        // Empty input is treated like Cancel, so the previous target stays in
                        // place.
                        if((text != null) && (text.length() == 0)) text = null;

                        if(text == null) return;

                        // The new target is stored on the resolved area, then searched forward
                        // from its caret.
                        txtArea.textFind = text;
                        txtArea.findNext(false);
                    }
                }
        );

        // Associe la navigation suivante sur la recherche de cible ]avec Ctrl-K
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke("ctrl K"), new TextAction("GLOBAL_NEXT")
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        JTextComponent target = getTextComponent(e);
                        if ((target == null) || !(target instanceof CvtJXTextArea))
                            return;
                        CvtJXTextArea txtArea = (CvtJXTextArea)target;
                        // Reuses the stored target and beeps if none was set.
                        txtArea.findNext(false);
                    }
                }
        );
        // Associe la navigation precedente sur la recherche de cible ]avec Ctrl-Shift-K
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke("ctrl shift K"), new TextAction("GLOBAL_PREVIOUS")
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        JTextComponent target = getTextComponent(e);
                        if ((target == null) || !(target instanceof CvtJXTextArea))
                            return;
                        CvtJXTextArea txtArea = (CvtJXTextArea)target;

                        txtArea.findNext(true);
                    }
                }
        );

        // Associe l'impression du texte ]avec Ctrl-P
        keymap.addActionForKeyStroke(KeyStroke.getKeyStroke("ctrl P"), new TextAction("CvtTextArea.Print")
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        JTextComponent target = getTextComponent(e);
                        if ((target == null) || !(target instanceof CvtJXTextArea))
                            return;
                        CvtJXTextArea txtArea = (CvtJXTextArea)target;

                        // Create a printer job for the component to be printed
                        PrinterJob printJob = PrinterJob.getPrinterJob();
                        // The area is its own Printable, so the job calls print below once per
                        // page.
                        printJob.setPrintable(txtArea);
                        // printDialog returns false when the user cancels, and then nothing is
                        // printed.
                        if (printJob.printDialog())
                        {
                            // Do the printing with the printer chosen in the dialog
                            try
                            {
                                printJob.print();
                            }
                            catch (Exception exception)
                            {
                                // Print failures are logged and not rethrown to the key handler.
                                Loggeur.log(Loggeur.SEVERE, exception);
                            }
                        }

                    }
                }
        );
            }

    /**
     * Auto-completion
     */
    private CvtAbstractListIntelliHints _autocomplete;

    /**
     * install autocompletion, display list, sorted on demand.
     * set exernal data source with setAutoCompleteList(collection)
     */
    public void installAutoComplete()
    {
        // _autocomplete stays null until this runs, so setAutoCompleteList must not be called
        // before it.
        _autocomplete = new CvtAbstractListIntelliHints(this,null);
        _autocomplete.setHintsEnabled(true);
        _autocomplete.setAutoPopup(true);
        _autocomplete.setFollowCaret(true);
    }

    /**
     * Assign external data source, sorted on demand (see doc)
     * @param col the completion list
     */
    public void setAutoCompleteList(Collection col)
    {
        _autocomplete.setCompletionList(col);
    }


    /**
     * Interface aux fichiers
     */

    public void openFile(File file) throws IOException
    {
        // A null file leaves the current text untouched.
        if(file == null)
            return;

        // The text is cleared first, so a read that fails partway leaves only what had been
        // appended so far.
        setText("");
        FileInputStream  fis = null;

        try
        {
            fis = new FileInputStream(file);
            // at least one byte so that read() can reach the end of the stream
            byte[] tab = new byte[Math.max(fis.available(), 1)];
            int readByte = 0;
            while(readByte != -1)
            {
                // Each chunk is decoded with the platform default charset and appended. read
                // returns -1 only at end of stream, which ends the loop.
                if((readByte = fis.read(tab)) > 0)
                    append(new String(tab, 0, readByte));
            }
            fis.close();
        }
        finally
        {
            // Closes the stream when an exception skipped the close inside the try.
            if(fis != null)
                fis.close();
        }
    }

    public void saveFile(File file) throws IOException
    {
        // Re-emits the text line by line through readLine, so every line, the last included, ends
        // with "\n", and "\r\n" or "\r" line ends become "\n". "a\nb" is saved as "a\nb\n", and
        // empty text gives an empty file. FileWriter overwrites any existing file and uses the
        // default charset.
        BufferedReader in = new BufferedReader(new StringReader(getText()));
		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		try
		{
		String s ;
		while ((s = in.readLine()) != null)
		{
			out.write(s);
			out.write("\n");
        }
		in.close() ;
		}
		finally
		{
		// Closing flushes the buffered writer and runs even when a write fails.
		out.close() ;
		}

    }

    /**
     * Print the page.
     * The page number parameter, increases every time one page is printed.
     */
    public int print(Graphics g, PageFormat pf, int pageIndex)
        throws PrinterException
    {
        Graphics2D g2 = (Graphics2D) g;

        g2.setColor(Color.black);

        // get the size of the window
        Dimension size = getSize();
        double cw = size.width;
        double ch = size.height;
        double wPgDouble = cw;

        // calculate how many pages are needed
        double hPgDouble = pf.getImageableHeight();
        // Scales the component so its width fills the imageable width. The page count is the
        // scaled height divided by the page height, rounded up. For a 400x1000 component on a
        // 500x700 imageable area, sLog is 1.25, the scaled height is 1250, and that gives 2 pages.
        double sLog = pf.getImageableWidth() / wPgDouble;
        int nbPages = (int) Math.ceil(sLog * ch / hPgDouble);

        // this page number is out of range
        if (pageIndex >= nbPages) return Printable.NO_SUCH_PAGE;

        g2.translate (pf.getImageableX(), pf.getImageableY());
        // The upward shift is applied before scaling, so it is in page units. Page 1 shifts by
        // 700, which is 700/1.25 = 560 component pixels.
        g2.translate(0,-pageIndex*hPgDouble);
        g2.scale(sLog, sLog);

        // draw the current page
        paint(g2);
        return Printable.PAGE_EXISTS;
    }

    protected Writer _writer = null;
    public Writer getWriter()
    {
        // Created once and reused, so all callers append to the same area.
        if(_writer == null)
        {
            _writer = new Writer()
            {
                public void write(int b) throws IOException
                {
                    // The int is cast to a single UTF-16 char, without any byte decoding.
                    String str = String.valueOf((char) b);
                    CvtJXTextArea.this.append(str);
                    // Scrolls to the end only when a newline was written and the area has a size.
                    // Before layout there is no view rectangle for the end position.
                    if((str.indexOf('\n') > -1) && (CvtJXTextArea.this.getSize().width != 0))
                    {
                        try
                        {
                            CvtJXTextArea.this.scrollRectToVisible(CvtJXTextArea.this.modelToView(CvtJXTextArea.this.getDocument().getLength()));
                        }
                        catch (BadLocationException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                public void write(char[] cbuf, int off, int len) throws IOException
                {
                    String str = new String(cbuf, off, len);
                    CvtJXTextArea.this.append(str);
                    if((str.indexOf('\n') > -1) && (CvtJXTextArea.this.getSize().width != 0))
                    {
                        try
                        {
                            CvtJXTextArea.this.scrollRectToVisible(CvtJXTextArea.this.modelToView(CvtJXTextArea.this.getDocument().getLength()));
                        }
                        catch (BadLocationException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // flush and close do nothing, so the writer keeps appending after close.
                public void flush() throws IOException
                {

                }

                public void close() throws IOException
                {

                }

            };
        }
        return _writer;
    }
    protected OutputStream _outputstream = null;
    /**
     * Lazily created and shared, like getWriter. write(byte[], int, int) decodes the whole range at
     * once through write(byte[]).
     */
    public OutputStream getOutputStream()
    {
        if(_outputstream == null)
        {
            _outputstream = new OutputStream()
            {
                public void write(int i) throws IOException
                {
                    // Each byte is decoded on its own with the platform default charset.
                    byte[] tabByte = new byte[1];
                    tabByte[0] = (byte) i;
                    String str = new String(tabByte);
                    append(str);
                    if((str.indexOf('\n') > -1) && (getSize().width != 0))
                    {
                        try
                        {
                            scrollRectToVisible(modelToView(getDocument().getLength()));
                        } catch (BadLocationException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                public void write(byte[] b, int off, int len) throws IOException
                {
                    write(Arrays.copyOfRange(b, off, off + len));
                }

                public final void write(byte[] b) throws IOException
                {
                    String str = new String(b);
                    append(str);
                    // Unlike the other write methods, this one scrolls after every chunk, whether
                    // or not it contains a newline.
                    if(getSize().width != 0)
                    {
                        try
                        {
                            scrollRectToVisible(modelToView(getDocument().getLength()));
                        } catch (BadLocationException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

            };
        }
        return _outputstream;
    }
}
