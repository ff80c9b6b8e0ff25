package Cvt.Util.Swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A <code>LimitedJTextField</code> is an implementation of a single line text
 * field which limits the amount of characters which could be set in the
 * textcomponent.
 */
public class LimitedJTextField
	extends CvtJTextField {

	/**
	 * Maximum length of the text; a limit of zero or less rejects every insert.
	 */
	private final int	_limit;

	/**
	 * Constructs a new empty <code>TextField</code> with the specified
	 * number of columns and a default model.
	 * 
	 * @param columns
	 *            the number of columns to use to calculate the preferred width;
	 *            if columns is set to zero, the preferred width will be
	 *            whatever naturally results from the component implementation
	 * @param limit
	 *            the size of the document
	 */
	public LimitedJTextField( int columns, int limit ) {
		super( columns );
		_limit = limit;
	}

	/**
	 * Constructs a new empty <code>TextField</code> with the given character
	 * limit.
	 * 
	 * @param limit
	 *            the size of the document
	 */
	public LimitedJTextField( int limit ) {
		_limit = limit;
	}

	/**
	 * Constructs a new <code>TextField</code> initialized with the
	 * specified text and columns.
	 * 
	 * @param text
	 *            the text to be displayed, or <code>null</code>
	 * @param columns
	 *            the number of columns to use to calculate the preferred width;
	 *            if <code>columns</code> is set to zero, the preferred width
	 *            will be whatever naturally results from the component
	 *            implementation
	 * @param limit
	 *            the size of the document
	 */
	public LimitedJTextField( String text, int columns, int limit ) {
		super( text, columns );
		_limit = limit;
		setText( text );
	}

	/**
	 * Constructs a new <code>TextField</code> initialized with the
	 * specified text.
	 * 
	 * @param text
	 *            the text to be displayed, or <code>null</code>
	 * @param limit
	 *            the size of the document
	 */
	public LimitedJTextField( String text, int limit ) {
		super( text );
		_limit = limit;
		setText( text );
	}

	/**
	 * Constructs a new <code>TextField</code> that uses the given text storage
	 * model and the given number of columns. If the document is
	 * <code>null</code>, a default model is created.
	 * 
	 * @param doc
	 *            the text storage for the text field
	 * @param txt
	 *            the initial string to display, or <code>null</code>
	 * @param columns
	 *            the number of columns to use to calculate the preferred width
	 *            >= 0; if <code>columns</code> is set to zero, the preferred
	 *            width will be whatever naturally results from the component
	 *            implementation
	 * @param limit
	 *            the size of the document
	 */
	public LimitedJTextField( Document doc, String txt, int columns, int limit ) {
		// A non-null doc is used as given rather than a LimitedDocument, so no limit applies then;
		// only a null doc gets the limited default.
		super( doc, txt, columns );
		_limit = limit;
		if( doc == null ) setText( txt );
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
			if( LimitedJTextField.this.getText().length() < _limit ) {
				super.insertString( offs, str, a );
			}
		}
	}

}
