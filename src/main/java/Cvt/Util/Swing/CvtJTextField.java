/*
 * Text field that clears its drop target in every constructor, in the same way as the text area.
 */
package Cvt.Util.Swing;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class CvtJTextField extends JTextField
{
	public CvtJTextField()
	{
		super();
		autoInit();
	}

	public CvtJTextField(String text)
	{
		super(text);
		autoInit();
	}

	public CvtJTextField(int column)
	{
		super(column);
		autoInit();
	}

	public CvtJTextField(String text, int column)
	{
		super(text, column);
		autoInit();
	}

	public CvtJTextField(Document doc, String text, int column)
	{
		super(doc, text, column);
		autoInit();
	}

	/**
	 * Runs from each constructor right after the superclass one.
	 */
	protected void autoInit()
	{
		// Please read the comment in CvtJTextArea

		setDropTarget(null);
	}
}
