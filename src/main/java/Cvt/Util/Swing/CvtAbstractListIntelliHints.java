package Cvt.Util.Swing;

import com.jidesoft.hints.AbstractListIntelliHints;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Extension de la classe <c>AbstractListIntelliHints</c> pour rajouter une liste aux completions comme fonction de Jide Commons
 *
 */
public class CvtAbstractListIntelliHints extends AbstractListIntelliHints {

	/**
	 * true when the text component is a JTextField : the DOWN key then shows the popup.
	 */
	private boolean _keyDownShowPopup = false;
	
	/**
	 * stores the last keyPressed in the text field field. Can be used in updateHints method to see what the user used to call the popup...
	 */
	private KeyEvent _lastKeyPressed;
	
	/**
	 * Collection of hints available.
	 */
	private Collection _completionList;

	/**
	 * Constructor
	 * @param textComp
	 * @param list
	 */
	public CvtAbstractListIntelliHints(JTextComponent textComp, Collection list) {
		super(textComp);
		// it seems that to get the <code>updateHints()</code> method receive the correct KeyEvent when user hits Ctrl+SPACE, 
		// we must process the lastKeyPressed in our own key listener :
		getTextComponent().addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {}
			public void keyPressed(KeyEvent e) {
				_lastKeyPressed = e;				
			}
			public void keyReleased(KeyEvent e) {
				// Only a JTextField opens the popup on DOWN. Other text components keep DOWN for
				// themselves.
				if (_keyDownShowPopup && !isHintsPopupVisible() && KeyEvent.VK_DOWN == e.getKeyCode() ) {
					showHints(false);
				}
			}			
		});		
		// This is set after the listener is added, which is fine because the listener reads it
		// only when an event arrives.
		_keyDownShowPopup = (textComp instanceof JTextField);
		
		setCompletionList(list);
	}

	/**
	 * @return the completionList
	 */
	public Collection getCompletionList() {
		return _completionList;
	}

	/**
	 * @param list the completionList to set
	 */
	public void setCompletionList(Collection list) {
		_completionList = list;
	}

	/**
	 * Override pour ajouter une gestion des &laquo;blancs&raquo; pour les actes validant des aides ...
	 * Default implemention is to replace the last word to be completed with the hint selected.
	 *
	 * @param selectedValue the selected value.
	 */
	public void acceptHint(Object selectedValue) {
		if (selectedValue == null) {
			return;
		}

		String data = this.getTextComponent().getText();
		int dot = this.getTextComponent().getCaretPosition();
		// dot - 1 is the character left of the caret. For example, with text "foo ba" and the
		// caret at 6, startPos is 4 and "ba" is replaced by the hint.
		int startPos = positionOfWordBeginning(data, dot - 1);
		StringBuffer buff = new StringBuffer(data);
		buff.replace(startPos, dot, selectedValue.toString()
			);
		this.getTextComponent().setText(buff.toString());
		// The caret is placed right after the inserted hint.
		this.getTextComponent().setCaretPosition(startPos + selectedValue.toString().length());
	}

	private int positionOfWordBeginning(String data, int dot) {
		// With the caret at 0 there is nothing to its left, so the word starts at 0.
		if (dot<0)return 0;
		int len =data.length();
		assert(dot<len);
		// When the character at dot is not a word character, the word starts just after it, so that
		// character stays outside the replaced or compared range.
		if (!isCaracterForWord(data.charAt(dot)))
			return dot+1;
		for (int psr=dot-1;psr>=0;psr--) {
			if (!isCaracterForWord(data.charAt(psr)))
				return psr+1;
		}
		return 0;
	}

	private boolean isCaracterForWord(char charAt) {
		// Word characters are letters, digits and underscore. Everything else ends a word.
		if (Character.isSpaceChar(charAt))
			return false;
		if (Character.isLetterOrDigit(charAt))
			return true;
		if ("_".charAt(0) == (charAt))
			return true;
		return false;
	}

	/**
	 * <CODE>updateHints</CODE> is called after a key is typed. The default implementation that uses @parser and word on the left of the cursor as filter
	 * we must now display list of completions when nothing is typed except for ctrl+space. In that case, dispaly the entire list.
	 * @return boolean indicating the success or error of the update operation.
	 */
	public boolean updateHints(Object parser) {
		// A null parser yields no hints.
		if (parser == null) {
			return false;
		}

		String data = this.getTextComponent().getText().toString();
		int caretPos = this.getTextComponent().getCaretPosition();
		int startPos = positionOfWordBeginning(data, caretPos - 1);
		String lastWord = data.substring(startPos, caretPos );
		List list = new ArrayList();
		Collection col = getCompletionList();
		if (col != null) {
			// A blank word means nothing was typed. The full list is shown only for Ctrl+SPACE, or
			// DOWN in a JTextField.
			if (lastWord.trim().equals("")) {
				/* if nothing is typed, the last key must be ctrl+space to display the list of hints,
				 * otherwise, the user only are looking for the "=" or "," ...
				 */
				if (_lastKeyPressed != null) {
					if (_lastKeyPressed.isControlDown() && _lastKeyPressed.getKeyCode() == KeyEvent.VK_SPACE) {				
						list.addAll(col);
					}
					else if (_keyDownShowPopup && _lastKeyPressed.getKeyCode() == KeyEvent.VK_DOWN) {
						list.addAll(col);
					}
				}
			}
			else {
				Iterator iter = this.getCompletionList().iterator();
				while ( iter.hasNext()) {
					Object o = iter.next();
					if (compare(lastWord, o)) list.add(o);
				}
			}
		}
		Object[] array = list.toArray();
		this.setListData(array);
		// false reports that there is nothing to show.
		return array.length>0;
	}

	/**
	 * @param lastWord the word being typed
	 * @param o a candidate hint
	 * @return true if the candidate begins with lastWord, ignoring case
	 */
	private boolean compare(String lastWord, Object o) {
		// A null candidate compares as "", so it matches only an empty word.
		String candidate = (o == null ? "" : o.toString());
		int len = lastWord.length();
		// This is a case-insensitive prefix test. The length check keeps substring in range. For
		// example, "ab" matches "ABc" but not "a".
		if (len<=candidate.length() && lastWord.equalsIgnoreCase(
				candidate.substring(0,len)
					)) 
			return true;
		return false;
	}


}
