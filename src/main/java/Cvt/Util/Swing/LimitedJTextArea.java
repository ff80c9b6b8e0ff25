package Cvt.Util.Swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A <code>LimitedJTextArea</code> is an implementation of a multiline text area
 * which limits the amount of characters which could be set in the
 * textcomponent.
 */
public class LimitedJTextArea
	extends CvtJXTextArea {

	/**
	 * Maximum length of the text; a limit of zero or less rejects every insert.
	 */
	private final int	_limit;

	/**
	 * Creates a new text area with the specified character limit
	 * 
	 * @param limit
	 *            the maximum number of characters for this text area.
	 */
	public LimitedJTextArea( int limit ) {
		_limit = limit;
	}

	/**
	 * Creates a new text area with the specified number of rows, columns, and
	 * character limit
	 * 
	 * @param rows
	 *            the number of rows >= 0
	 * @param columns
	 *            the number of columns >= 0
	 * @param limit
	 *            the maximum number of characters for this text area.
	 */
	public LimitedJTextArea( int rows, int columns, int limit ) {
		super( rows, columns );
		_limit = limit;
	}

	/**
	 * Creates a new text area initialized with the specified text and a
	 * character limit.
	 * 
	 * @param text
	 *            the text to be displayed, or null
	 * @param limit
	 *            the maximum number of characters for this text area.
	 */
	public LimitedJTextArea( String text, int limit ) {
		super();
		_limit = limit;
		setText( text );
	}

	/**
	 * Creates a new text area initialized with the specified text, rows,
	 * columns and a character limit.
	 * 
	 * @param text
	 *            the text to be displayed, or null
	 * @param rows
	 *            the number of rows >= 0
	 * @param columns
	 *            the number of columns >= 0
	 * @param limit
	 *            the maximum number of characters for this text area.
	 */
	public LimitedJTextArea( String text, int rows, int columns, int limit ) {
		super( rows, columns );
		_limit = limit;
		setText( text );
	}

	@Override
	protected Document createDefaultModel() {
		// Every default document is a LimitedDocument, which checks _limit on insert.
		return new LimitedDocument();
	}

	class LimitedDocument
		extends PlainDocument {

		public LimitedDocument() {
		}

		@Override
		public void insertString( int offs, String str, AttributeSet a )
				throws BadLocationException {
			// Inserts are accepted only while the current text is shorter than _limit; otherwise
			// they are dropped without an exception, whether typed, pasted or set by setText.
			if( LimitedJTextArea.this.getText().length() < _limit ) {
				super.insertString( offs, str, a );
			}
		}
	}

}
