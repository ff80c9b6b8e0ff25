package Cvt.Util;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * Writer that appends everything written to a text area.
 */
public class JTextAreaWriter extends Writer {

	private JTextArea m_textArea =null;

	/**
	 * Instantiates a new j text area writer.
	 *
	 * @param textArea the text area
	 */
	public JTextAreaWriter(JTextArea textArea){
		m_textArea = textArea;
	}

	/**
	 * Write.
	 *
	 * @param b the b
	 * @throws IOException Signals that an I/O exception has occurred.
	 *
	 * @see java.io.Writer#write(int)
	 */
	@Override
	public void write(int b)
	throws IOException {
		// The cast keeps the low 16 bits of b, as Writer.write(int) requires.
		String s = String.valueOf((char)b);
		m_textArea.append(s);
		if(s.indexOf('\n')>-1){
			if(m_textArea.getSize().width!=0){
				try {
					m_textArea.scrollRectToVisible(m_textArea.modelToView(m_textArea.getDocument().getLength()));
				}
				catch (BadLocationException err) {
					err.printStackTrace();
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#write(char[], int, int)
	 */
	@Override
	public void write(char[] b, int offset, int length) throws IOException {
		// Writer routes write(String) and write(char[]) here, so every bulk write passes through
		// this method.
		String s = new String(b, offset, length);
		m_textArea.append(s);
		// Scrolls only when the chunk holds a newline.
		if(s.indexOf('\n')>-1){
			// Scrolling waits until the area has a width.
			if(m_textArea.getSize().width!=0){
			try {
				// Offset getLength() is the end of the text, so the view follows the last appended
				// character.
				m_textArea.scrollRectToVisible(m_textArea.modelToView(m_textArea.getDocument().getLength()));
			}
			catch (BadLocationException err) {
				err.printStackTrace();
			}
		}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.Writer#flush()
	 */
	@Override
	public void flush() throws IOException {

	}

	/* (non-Javadoc)
	 * @see java.io.Writer#close()
	 */
	@Override
	public void close() throws IOException {
	}
}
