/*
 * A script text area that attaches a ScriptListIntelliHints autocomplete, built from the
 * DataManager and ResultBank, and shows the localized script help as an HTML tooltip. Both
 * constructors go through installAutoComplete.
 */
package Cvt.Script;

import Computation.Bank.ResultBank;

import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.CvtJXTextArea;
import Cvt.Util.Txt.TextWrapper;

import javax.swing.ToolTipManager;

/** Text area which has auto-complete functionality. **/
public class ScriptJTextArea extends CvtJXTextArea
	{
	private ScriptListIntelliHints _autocomplete;
	
	public ScriptJTextArea(DataManager dm,ResultBank rb)
		{
		installAutoComplete(dm, rb);
		}
	
	public ScriptJTextArea(int rows,int cols,DataManager dm,ResultBank rb)
		{
		super(rows, cols);
		installAutoComplete(dm, rb);
		}
	
	/**
	 * Returns the same help text wherever the mouse is.
	 */
	public String getToolTipText()
		{
		return TextWrapper.toHtml(ResCvt.getString("DLG_SCRIPT_HELP"));
		}
	
	private void installAutoComplete(DataManager dm,ResultBank rb)
		{
		// Registration makes Swing query getToolTipText, since no tooltip text is ever set
		// directly.
		ToolTipManager.sharedInstance().registerComponent(this);
		_autocomplete = new ScriptListIntelliHints(this, dm, rb);
		_autocomplete.setHintsEnabled(true);
		// Hints pop up while typing and track the caret position.
		_autocomplete.setAutoPopup(true);
		_autocomplete.setFollowCaret(true);
		}
	}
