package Cvt.Script;

/**
 * A choice of the script completion list: the code inserted, the text shown, a tooltip and
 * optionally the part of the code to select once inserted (-1: none, the caret goes to the end).
 */
public class ScriptTextAssistChoice {

	private String _code;

	private String _text;

	protected String _toolTip;

	private int _selectionStart = -1;

	private int _selectionEnd = -1;

	public String getCode() {
		return _code;
	}

	public void setCode(String code) {
		_code = code;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		_text = text;
	}

	public String getToolTip() {
		return _toolTip;
	}

	public void setToolTip(String toolTip) {
		_toolTip = toolTip;
	}

	public int getSelectionStart() {
		return _selectionStart;
	}

	public void setSelectionStart(int selectionStart) {
		_selectionStart = selectionStart;
	}

	public int getSelectionEnd() {
		return _selectionEnd;
	}

	public void setSelectionEnd(int selectionEnd) {
		_selectionEnd = selectionEnd;
	}

	public String toString() {
		return _text;
	}
}
