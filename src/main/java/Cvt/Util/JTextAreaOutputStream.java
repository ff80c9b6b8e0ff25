package Cvt.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * Output stream that appends everything written to a text area.
 */
public class JTextAreaOutputStream extends OutputStream {

	/**
	 * The offset-length write is overridden so that each chunk is decoded as a whole
	 * rather than byte by byte.
	 */
	private JTextArea m_textArea =null;

	/**
	 * Instantiates a new j text area output stream.
	 *
	 * @param textArea the text area
	 */
	public JTextAreaOutputStream(JTextArea textArea){
		m_textArea = textArea;
	}

	/**
	 * Write.
	 *
	 * @param b the b
	 * @throws IOException Signals that an I/O exception has occurred.
	 *
	 * @see java.io.OutputStream#write(int)
	 */
	@Override
	public void write(int b)
	throws IOException {
		byte [] buffer = new byte[1];
		buffer[0] = (byte)b;
		String s = new String(buffer);
		m_textArea.append(s);
		// Scrolls only when a newline arrives, so a partial line does not move the view.
		if(s.indexOf('\n')>-1){
			// Scrolling is skipped while the area has no width, that is, before it has been laid
			// out.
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
	 * @see java.io.OutputStream#write(byte[])
	 */
	@Override
	public final void write(byte[] b) throws IOException {
		// Unlike write(int), this scrolls after every call, whether or not the bytes hold a
		// newline.
		String s = new String(b);
		m_textArea.append(s);
		if(m_textArea.getSize().width!=0){
			try {
				m_textArea.scrollRectToVisible(m_textArea.modelToView(m_textArea.getDocument().getLength()));
			}
			catch (BadLocationException err) {
				err.printStackTrace();
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		write(Arrays.copyOfRange(b, off, off + len));
	}
}
