/*
 * Builds a panel for choosing how a duplicated file gets renamed, and turns that choice into a
 * find pattern and a replacement string. The five radio buttons (automatic, no rename, prefix,
 * suffix, manual) share one ButtonGroup, and the manual choice enables a nested find/replace
 * sub-panel. Callers set the no-rename and advanced-mode flags; copyToCtrl then applies them to
 * the controls, and it reads them only after doCreate has built the controls. copyFromCtrl checks
 * the selected option's text and stores the derived strings, which getFindRegExp and
 * getReplaceRegExp return afterwards.
 */
package Cvt.Box;

import Cvt.Ctrl.CvtJLabel;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Txt.LogicalRenamer.RenamerType;
import Cvt.Util.Txt.RegExpUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel which sets the regExp used to rename a duplicated file.
 * 
 */
public class RenamePanel extends BoxDialogEXPanel {

	private JRadioButton _automaticRadio;
	
	private  JRadioButton _prefixRadio;
	
	private  JRadioButton _suffixRadio;
	
	private  JRadioButton _manualRadio;
	
	private  JRadioButton _noRenameRadio;

	private  JTextField _prefixJTF;
	
	private  JTextField _suffixJTF;
	
	private  JTextField _searchJTF;
	
	private  JTextField _replaceByJTF;
	
	private  JCheckBox  _regExpCbx;
	
	private  JCheckBox  _applyOnDescCtrl;
	
	private  CvtJPanel _findReplacePanel;
	
	/**
	 * Controls whether the regular-expression checkbox is visible; setAdvancedMode applies it
	 * right away and copyToCtrl applies it again.
	 */
	private  boolean  _advancedMode     = false;
	
	/**
	 * Read only by copyToCtrl, so changing it has no effect on the radio until copyToCtrl runs.
	 */
	private  boolean  _allowNoRename    = false;
	
	/**
	 * Output of copyFromCtrl; stays empty until the first successful call and is reset to empty
	 * for the no-rename choice.
	 */
	private  String _findRegExp     = "";
	
	private  String _replaceRegExp  = "";

	/**
	 * @see Cvt.Box.BoxDialogEXPanel#doCreate()
	 */
	@Override
	public void doCreate() {
				
		CvtJLabel        label;
		// Grid row index, incremented after the last cell of each row so the next control starts a
		// new row.
		int              currentLine = 0; 

		// first choice : automatic name		
		_automaticRadio = new JRadioButton(ResCvt.getString("DLG_DUPLICATE_AUTO_NAME"));
		// Spans both grid columns because this choice has no text field beside it.
		add(_automaticRadio, new GBC(0, currentLine++, 2, 1).setAnchor(GBC.WEST));

		// second choice : no rename		
		_noRenameRadio  = new JRadioButton(ResCvt.getString("DLG_DUPLICATE_NO_RENAME"));
		add(_noRenameRadio, new GBC(0, currentLine++, 2, 1).setAnchor(GBC.WEST));
		
		_prefixRadio = new JRadioButton(ResCvt.getString("DLG_DUPLICATE_WITH_PREFIX"));
		_prefixJTF   = new CvtJTextField(10);
		// Pressing in the prefix field selects the prefix radio through doClick, which deselects
		// the other radios and fires their listeners, so the manual sub-panel is disabled as well.
		_prefixJTF.addMouseListener(
				new MouseAdapter() {

					/**
					 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
					 */
					@Override
					public void mousePressed(MouseEvent e) {
						if (!_prefixRadio.isSelected()) {
							_prefixRadio.doClick();
						}
					}
					
				});
		// Typing in the field selects the radio the same way, so keyboard-only users also switch
		// the choice.
		_prefixJTF.addKeyListener(
				new KeyAdapter() {

					/**
					 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
					 */
					@Override
					public void keyPressed(KeyEvent e) {
						if (!_prefixRadio.isSelected()) {
							_prefixRadio.doClick();
						}
					}
					
				});

		// Line 3 : prefix
		add(_prefixRadio, new GBC(0, currentLine)
								.setAnchor(GBC.WEST)
								.setWeight(100, 0)
								.setFill(GBC.HORIZONTAL));
		// The counter is incremented only here, after the field, so the radio and its field share
		// one row.
		add(_prefixJTF,   new GBC(1, currentLine++)
								.setAnchor(GBC.WEST)
								.setFill(GBC.NONE)
								.setInsets(2, 2, 2, 5));

		// Line 4 : Suffix
		_suffixRadio = new JRadioButton(ResCvt.getString("DLG_DUPLICATE_WITH_SUFFIX"));
		_suffixJTF   = new CvtJTextField(10);
		// Same select-on-focus behaviour as the prefix field, applied to the suffix radio.
		_suffixJTF.addMouseListener(
				new MouseAdapter() {

					/**
					 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
					 */
					@Override
					public void mousePressed(MouseEvent e) {
						if (!_suffixRadio.isSelected()) {
							_suffixRadio.doClick();
						}
					}
					
				});
		_suffixJTF.addKeyListener(
				new KeyAdapter() {

					/**
					 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
					 */
					@Override
					public void keyPressed(KeyEvent e) {
						if (!_suffixRadio.isSelected()) {
							_suffixRadio.doClick();
						}
					}
					
				});

		add(_suffixRadio, new GBC(0, currentLine)
									.setAnchor(GBC.WEST)
									.setWeight(100, 0)
									.setFill(GBC.HORIZONTAL));

		add(_suffixJTF,   new GBC(1, currentLine++)
									.setAnchor(GBC.WEST)
									.setFill(GBC.NONE)
									.setInsets(2, 2, 2, 5));

		// Line 5 : Manual
		_manualRadio = new JRadioButton(ResCvt.getString("DLG_DUPLICATE_MANUAL_NAME"));
		add(_manualRadio, new GBC(0, currentLine++, 2, 1).setAnchor(GBC.WEST));

		// The group keeps at most one radio selected, which getChoice and copyFromCtrl rely on
		// when they test each radio in turn.
		ButtonGroup buttonsGroup = new ButtonGroup();		
		buttonsGroup.add(_noRenameRadio);
		buttonsGroup.add(_automaticRadio);
		buttonsGroup.add(_prefixRadio);
		buttonsGroup.add(_suffixRadio);
		buttonsGroup.add(_manualRadio);
		
		// Line 6 : regExp 
		_findReplacePanel = new CvtJPanel();
		
		// Line 1 : expression to find
		label           = new CvtJLabel(ResCvt.getString("DLG_DUPLICATE_FIND_EXPR"));
		_searchJTF      = new CvtJTextField(5);

		// Reset because the sub-panel has its own grid, starting again at row zero.
		currentLine     = 0;
		
		_findReplacePanel.add(label, new GBC(0, currentLine)
										.setAnchor(GBC.WEST)
										.setWeight(0, 0)
										.setInsets(2));
		
		_findReplacePanel.add(_searchJTF,    new GBC(1, currentLine++)
										.setAnchor(GBC.WEST)
										.setFill(GBC.HORIZONTAL)
										.setInsets(2));

		// Line 2 : replaced by 
		label           = new CvtJLabel(ResCvt.getString("DLG_DUPLICATE_REPLACE_EXPR"));
		
		_replaceByJTF   = new CvtJTextField(5);
		_findReplacePanel.add(label, new GBC(0, currentLine)
										.setAnchor(GBC.WEST)
										.setWeight(0, 0)
										.setInsets(2));
		
		_findReplacePanel.add(_replaceByJTF,  new GBC(1, currentLine++)
										.setAnchor(GBC.WEST)
										.setFill(GBC.HORIZONTAL)
										.setInsets(2));

		// Line 3 : regExp 
		_regExpCbx = new JCheckBox(ResCvt.getString("DLG_DUPLICATE_USE_REGEXP"));
		_regExpCbx.setToolTipText(ResCvt.getString("DLG_DUPLICATE_USE_REGEXP_TOOLTIP"));
		_findReplacePanel.add(_regExpCbx,    new GBC(0, currentLine++, 2, 1).setAnchor(GBC.WEST));

		// Line 4 : Apply in destination 
		_applyOnDescCtrl = new JCheckBox(ResCvt.getString("DLG_DUPLICATE_USE_REGEXP_IN_DESC"));
		_applyOnDescCtrl.setToolTipText(ResCvt.getString("DLG_DUPLICATE_USE_REGEXP_IN_DESC_TOOLTIP"));
		_findReplacePanel.add(_applyOnDescCtrl, new GBC(0, currentLine++, 2, 1).setAnchor(GBC.WEST));

		// Starts disabled; only selecting the manual radio enables it, through the item listener
		// below.
		_findReplacePanel.setEnabled(false);

		add(_findReplacePanel, new GBC(0, currentLine++, 2, 1)
											.setAnchor(GBC.WEST)
											.setFill(GBC.BOTH)
											.setInsets(0, 20, 0, 15));
		
		// Fires on both selection and deselection, so the sub-panel follows the manual radio's
		// state in both directions.
		_manualRadio.addItemListener(
				new ItemListener() {

					/**
					 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
					 */
					@Override
					public void itemStateChanged(ItemEvent e) {
						_findReplacePanel.setEnabled(_manualRadio.isSelected());
					}
					
				});
		
		// Default choice; the item listener is already attached at this point.
		_automaticRadio.setSelected(true);
		
		// Hidden but selected, so getApplyFindReplaceOnDesc returns true unless other code changes
		// the checkbox.
		_applyOnDescCtrl.setVisible(false);
		_applyOnDescCtrl.setSelected(true);
	}

	/**
	 * @return replaced reg Exp
	 * 
	 * @see #getFindRegExp()
	 */
	public String getReplaceRegExp() {
		return _replaceRegExp;
	}

	public String getFindRegExp() {
		return _findRegExp;
	}

	/**
	 * @return <code>true</code> if the regExp is used in destination name (and in original file name)
	 */
	public boolean getApplyFindReplaceOnDesc() {
		return (_applyOnDescCtrl.isSelected());
	}
	
	/**
	 * @param allowNoRename <code>true</code> if 'no rename' chooses is still possible, <br>
	 *                      	<code>false</code>the choices 'no rename' is not allowed,  
	 */
	public void setAllowNoRename(boolean allowNoRename) {
		_allowNoRename = allowNoRename;
	}

	/**
	 * @param expert set enabled the panel to advanced mode
	 */
	public void setAdvancedMode(boolean expert) {
		_advancedMode = expert;

		// The null check lets this run before doCreate has built the checkbox; copyToCtrl applies
		// the flag again later.
		if (_regExpCbx != null) {
			_regExpCbx.setVisible(_advancedMode);
		}
		validate();
	}

	/**
	 * @see Cvt.Box.BoxDialogEXPanel#copyFromCtrl()
	 */
	@Override
	public void copyFromCtrl() throws DialogException {

		// When the automatic radio is selected, no branch matches and both strings keep whatever
		// values they had before.
		if (_noRenameRadio.isSelected()) {
			_findRegExp     = "";
			_replaceRegExp  = "";			
		}
		else if (_suffixRadio.isSelected()) {
			String suffix = _suffixJTF.getText();
			// A blank or whitespace-only suffix is rejected, and the exception names the field it
			// refers to. For the suffix "_bak", the whole name is captured as group 1 and the
			// converted suffix is appended after it.
			if (suffix.trim().length() == 0) {
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _suffixJTF);
			}
			_findRegExp = "(^.*)";
			_replaceRegExp   = "$1" + RegExpUtils.toRegExpString(suffix);
		}
		else if (_prefixRadio.isSelected()) {
			String prefix = _prefixJTF.getText();
			if (prefix.trim().length() == 0) {
				// For a prefix, the converted text is placed before group 1, which holds the whole
				// original name.
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _prefixJTF);
			}
			_findRegExp    = "(^.*)";
			_replaceRegExp = RegExpUtils.toRegExpString(prefix) + "$1";
		}
		else if (_manualRadio.isSelected()) {
			String replace = _replaceByJTF.getText();
			// The replacement field is checked before the search field, so when both are blank the
			// error points at the replacement field.
			if (replace.trim().length() == 0) {
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _replaceByJTF);
			}
			String search = _searchJTF.getText();
			if (search.trim().length() == 0) {
				throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"), _searchJTF);
			}
			// The checkbox state is read even when advanced mode hides it. When it is ticked, both
			// texts are used as typed; otherwise each text is converted with toRegExpString.
			if (_regExpCbx.isSelected()) {
				_findRegExp     = search;
				_replaceRegExp  = replace;
			}
			else {
				_findRegExp     = RegExpUtils.toRegExpString(search);
				_replaceRegExp  = RegExpUtils.toRegExpString(replace);
			}
		}
	}

	/**
	 * @see Cvt.Box.BoxDialogEXPanel#copyToCtrl()
	 */
	@Override
	public void copyToCtrl() {
		// When no-rename is not allowed, its radio is hidden, and the automatic choice replaces it if selected.
		if (!_allowNoRename && _noRenameRadio.isSelected()) {
			_automaticRadio.setSelected(true);
		}
		_noRenameRadio.setVisible(_allowNoRename);

		_regExpCbx.setVisible(_advancedMode);
		
		validate();
	}

	/**
	 * Set the field suffix
	 * @param suffix
	 */
	public void setSuffix(String suffix) { 
		_suffixJTF.setText(suffix);
	}

	/**
	 * Set the field prefix
	 * @param prefix
	 */
	public void setPrefix(String prefix) { 
		_prefixJTF.setText(prefix);
	}

	/**
	 * A null type makes the switch throw a NullPointerException. Selecting the manual radio here
	 * fires its listener and enables the sub-panel.
	 */
	public void setChoice(RenamerType type) {
		switch (type) {
			case AUTO :
				_automaticRadio.setSelected(true);
				break;
			case PREFIX :
				_prefixRadio.setSelected(true);
				break;
			case SUFFIX :
				_suffixRadio.setSelected(true);
				break;
			case REGEXPR :
				_manualRadio.setSelected(true);
				break;
			case NORENAME :
				_noRenameRadio.setSelected(true);
				break;
		}
	}
	
	/**
	 * @return  the type of renamer choosed
	 */
	public RenamerType getChoice() {
		// Radios are tested in a fixed order; null is returned only when none is selected.
		if (_automaticRadio.isSelected()) {
			return RenamerType.AUTO;
		}
		if (_prefixRadio.isSelected()) {
			return RenamerType.PREFIX;
		}
		if (_suffixRadio.isSelected()) {
			return RenamerType.SUFFIX;
		}
		if (_manualRadio.isSelected()) {
			return RenamerType.REGEXPR;
		}
		if (_noRenameRadio.isSelected()) {
			return RenamerType.NORENAME;
		}
		return null;
	}
}
