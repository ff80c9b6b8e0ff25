/*
 * Text area that clears its drop target in every constructor, so nothing can be dropped onto it.
 */
package Cvt.Util.Swing;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class CvtJTextArea extends JTextArea
{
	public CvtJTextArea()
	{
		super();
		autoInit();
	}

	public CvtJTextArea(String text)
	{
		super(text);
		autoInit();
	}

	public CvtJTextArea(Document doc)
	{
		super(doc);
		autoInit();
	}

	public CvtJTextArea(int rows, int columns)
	{
		super(rows, columns);
		autoInit();
	}

	public CvtJTextArea(String text, int rows, int columns)
	{
		super(text, rows, columns);
		autoInit();
	}

	public CvtJTextArea(Document doc, String text, int rows, int columns)
	{
		super(doc, text, rows, columns);
		autoInit();
	}

	/**
	 * Runs from each constructor after the superclass one. An override in a subclass runs before
	 * that subclass's own field initializers.
	 */
	protected void autoInit()
	{
		// disable drag and drop onto the text component
		setDropTarget(null);
	}
}
