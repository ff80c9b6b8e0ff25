package Cvt.Script;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.Case.CAResult;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import com.jidesoft.hints.AbstractListIntelliHints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

/**
 * List box for code completion
 */
public class ScriptListIntelliHints extends AbstractListIntelliHints {

	/**
	 * Manager to complete $data
	 */
	private final DataManager _mng;

	/**
	 * Results bank to complete $result
	 */
	private final ResultBank _bank;

	/**
	 * Last key pressed
	 */
	private KeyEvent _lastKeyPressed;

	/* ************************************** Basic elements for completion ************************************** */

	/**
	 * No result for a word
	 */
	private static ScriptTextAssistChoice __notFoundAsist;

	private static ScriptTextAssistChoice __resultAsist;
	private static ScriptTextAssistChoice __dataAsist;

	private static ScriptTextAssistChoice __dataNameAsist;
	private static ScriptTextAssistChoice __dataIDAsist;

	private static List<ScriptTextAssistChoice> __dataTypeAsists;
	private static Map<Integer, List<ScriptEndTextAssistChoice>> __dataPropertyAsists;

	/**
	 * Init default completions
	 * 
	 * @param textComponent
	 */
	public ScriptListIntelliHints(JTextComponent textComponent, DataManager mng, ResultBank bank) {
		super(textComponent);
		_mng = mng;
		_bank = bank;

		getTextComponent().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				_lastKeyPressed = e;
			}
		});

		// The completion choices are static and shared by every instance, so they are built only
		// once, when the first instance is created.
		if (__resultAsist == null)
			initBasictextAssist();
	}

	@Override
	protected JList createList() {
		JList list = new JList() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.JList#getVisibleRowCount()
			 */
			@Override
			public int getVisibleRowCount() {
				// Shrinks the popup height to the number of hints, with the inherited visible row
				// count as the upper bound.
				int rows = getModel().getSize();
				return rows < super.getVisibleRowCount() ? rows : super.getVisibleRowCount();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.JList#getPreferredScrollableViewportSize()
			 */
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// With no hints the popup takes no space, instead of keeping the height of the
				// default visible rows.
				if (getModel().getSize() == 0)
					return new Dimension(0, 0);
				return super.getPreferredScrollableViewportSize();
			}
		};
		list.setCellRenderer(new DefaultListCellRenderer() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax .swing.JList, java.lang.Object, int, boolean,
			 * boolean)
			 */
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				// set text and tooltip
				ScriptTextAssistChoice choice = (ScriptTextAssistChoice) value;

				// build html value
				StringBuffer buffer = new StringBuffer();
				buffer.append("<html>");
				// The choice text is followed by its tooltip in red bold, so any value attached to
				// the choice shows beside its name.
				buffer.append(choice.getText());

				if (choice.getToolTip() != null) {
					buffer.append(" <b color='red'>");
					buffer.append(choice.getToolTip());
					buffer.append("</b>");
				}
				buffer.append("</html>");
				label.setText(buffer.toString());

				label.setToolTipText(choice.getToolTip());
				return label;
			}
		});
		return list;
	}

	/**
	 * Automaticaly called when the user choose a completion in list
	 */
	@Override
	public void acceptHint(Object value) {
		if (value == null)
			return;
		assert (value instanceof ScriptTextAssistChoice);

		// get choice
		ScriptTextAssistChoice choice = (ScriptTextAssistChoice) value;
		String newStr = choice.getCode();
		if (newStr == null || newStr.length() == 0)
			return;

		// get info about caret postion
		String text = getTextComponent().getText();
		int caretPosition = getTextComponent().getCaretPosition();

		int selectionStart = getTextComponent().getSelectionStart();
		int selectionEnd = getTextComponent().getSelectionEnd();

		int start = -1;
		StringBuffer buffer = new StringBuffer(text);

		// With no selection, the replaced range runs from the start of the typed word to the
		// caret. Right after a '.', nothing is replaced and the code is inserted.
		if (caretPosition == selectionEnd && caretPosition == selectionStart) {

			// seach previous / 
			int count = 0;

			if (text.length() == 0 || caretPosition == 0)
				start = 0;
			// search and complete a script
			else if (text.charAt(caretPosition - 1) == '.')
				start = caretPosition;
			else
				start = positionOfWordBeginning(text, caretPosition - 1);

			// replace after the .
			buffer.replace(start, caretPosition, newStr);

		} else {
			// replace selection
			start = selectionStart;
			buffer.replace(selectionStart, selectionEnd, newStr);
		}

		// change content of the text area
		getTextComponent().setText(buffer.toString());

		// get start pos of data to select
		int selStart = choice.getSelectionStart();

		// default case : move to the end of the text
		if (selStart < 0)
			getTextComponent().setCaretPosition(start + newStr.length());

		// special case
		else {
			getTextComponent().setSelectionStart(start + selStart);
			getTextComponent().setSelectionEnd(start + choice.getSelectionEnd());
		}
	}

	/**
	 * Find the beginning of the word ending at the given position
	 * 
	 * @param text
	 * @param caretPosition
	 */
	private int positionOfWordBeginning(String text, int caretPosition) {

		if (caretPosition < 0)
			return 0;

		int length = text.length();
		assert (caretPosition < length);

		// breake a word with a caracter
		if (!isCaracterForWord(text.charAt(caretPosition)))
			return caretPosition;

		// search a caracter for break word
		for (int i = caretPosition - 1; i >= 0; i--) {
			if (!isCaracterForWord(text.charAt(i)))
				return i + 1;
		}

		// if not find a word return the beginning
		return 0;
	}

	/**
	 * Find the beginning of the top level script ending at the given position
	 * 
	 * @param text
	 * @param caretPosition
	 */
	private int positionOfScriptBeginning(String text, int caretPosition) {

		if (caretPosition < 0)
			return 0;

		int length = text.length();
		assert (caretPosition < length);

		// A space or newline just before the caret gives a one-character script that trims to
		// empty, so updateHints takes the empty branch.
		char currentChar = text.charAt(caretPosition);

		// breake a word with a caracter
		if (Character.isSpaceChar(currentChar) || currentChar == '\n')
			return caretPosition;

		// if a end to search 
		int nbEnd = 0;

		// search a caracter for break word
		for (int i = caretPosition - 1; i >= 0; i--) {
			char c = text.charAt(i);

			// count end
			if (c == ')')
				nbEnd++;

			// detect end of a script
			if (c == '(' && nbEnd != 0)
				nbEnd--;

			// beginning here detect only beginning of top level script
			if (nbEnd <= 0 && (Character.isSpaceChar(c) || c == '\n'))
				return i + 1;
		}

		// if not find a word return the beginning
		return 0;
	}

	/**
	 * Tells whether the character can be part of a word
	 */
	private boolean isCaracterForWord(char charAt) {
		if (Character.isSpaceChar(charAt))
			return false;
		if (Character.isLetterOrDigit(charAt))
			return true;
		if (charAt == '/')
			return true;
		if (charAt == '$')
			return true;
		if ("_".charAt(0) == charAt)
			return true;
		return false;
	}

	/**
	 * init
	 */
	private static void initBasictextAssist() {
		// not-found
		__notFoundAsist = new ScriptTextAssistChoice();
		__notFoundAsist.setCode("");
		__notFoundAsist.setText("not-found");
		__notFoundAsist.setToolTip(null);

		// result
		__resultAsist = new ScriptTextAssistChoice();
		__resultAsist.setCode("$result");
		__resultAsist.setText("$result");
		__resultAsist.setToolTip(null);

		// data
		__dataAsist = new ScriptTextAssistChoice();
		__dataAsist.setCode("$data");
		__dataAsist.setText("$data");
		__dataAsist.setToolTip(null);

		// name
		__dataNameAsist = new ScriptTextAssistChoice();
		__dataNameAsist.setCode("name(name)");
		__dataNameAsist.setText("name()");
		__dataNameAsist.setToolTip(null);
		// Selects the "name" placeholder inside "name(name)", which covers offsets 5 to 9.
		__dataNameAsist.setSelectionStart("name".length() + 1);
		__dataNameAsist.setSelectionEnd("name".length() + 5);

		// id
		__dataIDAsist = new ScriptTextAssistChoice();
		__dataIDAsist.setCode("id(1)");
		__dataIDAsist.setText("id()");
		__dataIDAsist.setToolTip(null);
		// Selects the "1" in "id(1)", which covers offsets 3 to 4.
		__dataIDAsist.setSelectionStart("id".length() + 1);
		__dataIDAsist.setSelectionEnd("id".length() + 2);

		// data type list of object found
		__dataPropertyAsists = new HashMap<Integer, List<ScriptEndTextAssistChoice>>();
	}

	/**
	 * Update content with the script written before the caret
	 * 
	 * @param value
	 */
	public boolean updateHints(Object value) {
		// getting string in area
		if (value == null)
			return false;

		// if not initialized
		if (__dataTypeAsists == null) {
			// Types without a short name are skipped. The list is filled once from the manager of
			// the first instance that calls this method.
			__dataTypeAsists = new ArrayList<ScriptTextAssistChoice>();

			// get all types to complete
			int[] types = _mng.getTypesLogical();
			for (int i = 0; i < types.length; i++) {
				int type = types[i];
				String shortName = _mng.getTypeShortName(type);
				if (shortName == null || shortName.trim().length() <= 0)
					continue;

				ScriptTextAssistChoice asist = new ScriptTextAssistChoice();
				asist.setCode(shortName);
				asist.setText(shortName);
				__dataTypeAsists.add(asist);
			}
		}

		// get string in text area
		String text = getTextComponent().getText().toString();

		// get caret pos
		int caretPos = getTextComponent().getCaretPosition();

		// get last word
		int startWord = positionOfScriptBeginning(text, caretPos - 1);
		String wordStartedToComplet = text.substring(startWord, caretPos);

		// protect dots inside the parentheses of $result
		String startStr = wordStartedToComplet.toLowerCase();
		// Dots inside the first parenthesised block of $result are hidden, so the split on '.'
		// below keeps the bank path whole.
		if (startStr.startsWith("$result"))
			wordStartedToComplet = fromDotToPound(wordStartedToComplet);

		// complete list
		List<Object> hintsList = new ArrayList<Object>();

		// empty
		if (wordStartedToComplet.trim().equals("")) {
			// Only Ctrl+Space on an empty word offers the root choices.
			if (_lastKeyPressed.isControlDown() && _lastKeyPressed.getKeyCode() == KeyEvent.VK_SPACE) {
				// basic choice $result and $data
				hintsList.add(__resultAsist);
				hintsList.add(__dataAsist);
			}

			// not a empty text to complete
		} else {
			// get words in string
			String[] tab = wordStartedToComplet.split("\\.");

			// clean the table
			String[] cleanTab = Arrays.copyOf(tab, wordStartedToComplet.endsWith(".") ? tab.length : tab.length - 1);
			String wordStart = wordStartedToComplet.endsWith(".") ? "" : tab[tab.length - 1];

			List<ScriptTextAssistChoice> list = getList(cleanTab, wordStart);

			// get what words start
			for (ScriptTextAssistChoice item : list) {
				if (wordStart.length() != 0) {
					// The typed prefix and the code are both lowercased before matching, so an
					// item is kept if its code starts with the prefix, ignoring case.
					if (!item.getCode().toLowerCase().startsWith(wordStart.toLowerCase()))
						continue;
				}

				hintsList.add(item);
			}
		}

		// update content
		Object[] array = hintsList.toArray();
		setListData(array);
		// Returns true only when at least one hint is shown.
		return array.length > 0;
	}

	/**
	 * @param startedTab
	 * @param wordStart the started word that must be completed
	 */
	private List<ScriptTextAssistChoice> getList(String[] startedTab, String wordStart) {
		List<ScriptTextAssistChoice> out = new ArrayList<ScriptTextAssistChoice>();

		// root level
		if (startedTab.length == 0) {
			out.add(__resultAsist);
			out.add(__dataAsist);

			// $data
		} else if (startedTab[0].equalsIgnoreCase("$data")) {

			// $data
			if (startedTab.length == 1) {
				out.addAll(__dataTypeAsists);

				// $data ( xx xx )
			} else if (startedTab.length == 2) {
				out.add(__dataNameAsist);
				out.add(__dataIDAsist);

			} else if (startedTab.length == 3) {

				Logical logical = null;

				// get short name type
				String shortNameType = startedTab[1];
				int type = _mng.getShortNametype(shortNameType);

				// find object with its id or its name
				String propertyText = startedTab[2];
				if (propertyText.toLowerCase().startsWith("name".toLowerCase())) {

					// find the correct object
					String name = propertyText.substring("name".length() + 1, propertyText.length() - 1);
					logical = _mng.findByName(type, name);

				} else if (propertyText.toLowerCase().startsWith("id".toLowerCase())) {

					// find the correct object
					String idStr = propertyText.substring("id".length() + 1, propertyText.length() - 1);
					try {
						// An id that cannot be converted leaves logical null.
						logical = _mng.findById(type, new CvtLong(idStr));
					} catch (Exception e) {
						// impossible to create lon for id
					}
				}

				// get cache of property
				List<ScriptEndTextAssistChoice> list = __dataPropertyAsists.get(type);
				if (list == null) {
					
					// object not found
					if (logical == null) {
						out.add(__notFoundAsist);
						return out;
					}
					
					// create choices
					list = new ArrayList<ScriptEndTextAssistChoice>();

					// get list of all script key activated
					List<String> keyList = logical.getScriptKeyWords();
					if (keyList != null) {

						// create choice
						for (String key : keyList) {
							ScriptEndTextAssistChoice item = new ScriptEndTextAssistChoice();
							item.setCode(key);
							item.setText(key);
							list.add(item);
						}
					}
					__dataPropertyAsists.put(type, list);
				}

				// update content of dynamic choice
				for (ScriptEndTextAssistChoice choice : list) {
					// add a value
					if (logical == null) {
						choice.setValue(null);
					} else {
						// add the content of choice
						Object value = logical.getPropertyFromScript(choice.getCode());
						choice.setValue(value);
					}
				}
				out.addAll(list);
			}
			// $result
		} else if (startedTab[0].equalsIgnoreCase("$result")) {
			if (startedTab.length == 1) {
				// list all result
				List<CaseAnalysis> caList = _bank.getAllCases();

				StringBuffer buffer = null;
				for (CaseAnalysis ca : caList) {
					BankNode[] pathNodes = ResultBank.getCAPath(ca);

					// build script
					buffer = new StringBuffer();
					buffer.append("bank");
					buffer.append("(");
					// Index 0 is skipped, so the root node never appears in the path. A case under
					// A/B gives "bank(/A/B)".
					for (int i = 1; i < pathNodes.length; i++) {
						buffer.append("/");
						buffer.append(pathNodes[i].getName());

					}
					buffer.append(")");

					// cases names
					ScriptTextAssistChoice textAsist = new ScriptTextAssistChoice();
					String code = buffer.toString();
					textAsist.setCode(code);
					textAsist.setText(code);
					out.add(textAsist);
				}

				// $result...
			} else {

				// get case $result.bank(meshname(mesh1)/primitive(id(5)))
				StringBuffer buffer = new StringBuffer();
				buffer.append(startedTab[0]);
				buffer.append(".");
				// Restores the dots that were hidden in the bank segment, before parsing the case.
				buffer.append(fromPoundToDot(startedTab[1]));

				// parse case
				CaseAnalysis ca = ScriptParser.parseCase(buffer.toString(), _bank);
				if (ca == null) {
					out.add(__notFoundAsist);
					return out;
				}

				if (startedTab.length == 2) {
					// only "." no more char just enter
					if (wordStart.length() == 0) {
						ScriptResultAssistChoice textAsist = new ScriptResultAssistChoice();
						textAsist.setCase(ca);
						textAsist.setMng(_mng);
						out.add(textAsist); // add text to exec the command and not to autocomplet
					}
					// not a name method
				} else {

					// Beyond the case, only a "target(...)" segment is completed.
					if (!startedTab[2].toLowerCase().startsWith("target(")) {
						out.add(__notFoundAsist);
						return out;
					}

					// remove script chars target( )
					String point = startedTab[2].substring("target".length() + 1, startedTab[2].length() - 1);

					// get results
					CAResult allValue = ca.getCAResult(ScriptParser.getCAREsultPath(ca, point, _mng));
					if (allValue == null || allValue.size() == 0) {
						out.add(__notFoundAsist);
						return out;
					}

					// 4 case = filter
					boolean filter = (startedTab.length == 4);
					if (filter && startedTab[3].equals("summary")) {
						out.add(__notFoundAsist);
						return out;
					}

					// ask script at first element
					CAPoint elem = (CAPoint) allValue.get(0);

					// put all choice
					for (int i = 0; i < elem.size(); i++) {

						String name = elem.getScriptName(i).toLowerCase();

						ScriptTextAssistChoice textAsist = new ScriptTextAssistChoice();
						textAsist.setCode(filter ? (name + "(filter)") : name);
						textAsist.setText(filter ? (name + "()") : name);
						if (filter) {
							// Selects the "filter" placeholder inside "name(filter)", so for
							// "x(filter)" the selection covers offsets 2 to 8.
							textAsist.setSelectionStart(name.length() + 1);
							textAsist.setSelectionEnd(name.length() + 7);
						}
						out.add(textAsist);
					}

					// add summary
					ScriptTextAssistChoice textAsist = new ScriptTextAssistChoice();
					textAsist.setCode("summary");
					textAsist.setText("summary");
					out.add(textAsist);

					// add summary available
					if (filter) {
						String[] summaryName = { "min", "max", "avg", "last" };
						for (int i = 0; i < summaryName.length; i++) {
							textAsist = new ScriptTextAssistChoice();
							textAsist.setCode(summaryName[i]);
							textAsist.setText(summaryName[i]);
							out.add(textAsist);
						}
					}
				}
			}
		}
		return out;

	}

	/**
	 * find bloc (...) with dot in the middle and replace dot by pound
	 */
	private final Pattern dotBetweenCommas = Pattern.compile("([^\\(]*)\\(([^\\)]*)\\)(.*)");

	private String fromDotToPound(String wordStartedToComplet) {
		Matcher m = dotBetweenCommas.matcher(wordStartedToComplet);
		if (!m.matches())
			return wordStartedToComplet;

		// replace dot by pound

		return m.group(1) + "(" + m.group(2).replace('.', '\u00a3') + ")" + m.group(3);
	}

	/**
	 * Replace pound by dot
	 */
	private String fromPoundToDot(String wordStartedToComplet) {
		return wordStartedToComplet.replace('\u00a3', '.');
	}
}
