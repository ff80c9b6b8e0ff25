/*
 * A Swing panel for editing a piece of code, with a syntactic check, a semantic check, a clickable
 * error list and combos that insert variable, constant and function names at the caret. init binds
 * a Document and resets the helpers, the undo count and the error pane, then fills the selectors
 * from the document's logical manager. Both checks hand the current text and _targetType to a
 * helper passed to MoKSimulator.verifyCode; on a MocaException, _curHelp is set first and
 * displayErrors then splits the message into list rows. Commands produced by the semantic check go
 * onto the document's undo stack and are counted in _nbrUndo for the undo button.
 */
package Petri12.Tables;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Ctrl.DataComboBoxModel;
import Cvt.Ctrl.TooltipComboBoxRenderer;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.ArrayListModel;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextArea;

import Moca.Functions.MocaFunction;
import Moca.MocaPanelEditCode;
import Moca.ResMoca;

import Petri12.QHelpVerifyEvaluation;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class QPanelEditCode extends MocaPanelEditCode
{

	/**
	 * Created on the first initSelectors call and only re-pointed at a new DataManager afterwards,
	 * so the combos keep the same model objects across documents.
	 */
	protected DataComboBoxModel					_cstCBXModel;
	protected DataComboBoxModel					_varCBXModel;
	protected DefaultComboBoxModel				_functionsModel;
	protected Document							_doc;
	/**
	 * Passed as the target to both the syntax helper and the evaluation helper before each check.
	 */
	protected int								_targetType;
	protected CvtJXTextArea						_edit;
	/**
	 * Set by any insert, remove or attribute change in the editor and cleared by init and by a
	 * successful syntax check; validPanel skips the check while it is false.
	 */
	protected boolean							_editChg;

	protected ArrayListModel					_errorModel;
	protected JList								_errorLst;
	protected JButton							_bCancel;
	protected CvtSplitPane							_splitter;
	protected double							_dividerLocation;

	// used to identify the position of the error in the text field (Syntactic
	// check or Semantic validation)
	protected static HelpPattern				_hSyntax	= new HelpPattern(Pattern.compile("^line ([0-9]+) \\(char ([0-9]+)\\) : "), 1, 2);
	protected static HelpPattern				_hEval		= new HelpPattern(Pattern.compile("^line ([0-9]+) "), 1, -1);
	/**
	 * Picks which pattern reads the error rows; both checks assign it before calling
	 * displayErrors, which is the only place rows reach the list.
	 */
	protected HelpPattern						_curHelp	= null;

	protected JComboBox							_butSelectVar;
	protected JComboBox							_butSelectCst;
	protected JComboBox							_butSelectFcts;

	private CvtJPanel									_varSelector;
	private CvtJPanel									_cstSelector;

	/**
	 * Built lazily by the logical manager and reset by init, so a newly bound document gets its
	 * own helper.
	 */
	private QHelpVerifyEvaluation _vEval = null;

	protected QHelpVerifyEvaluation getVerifyEvaluationHelper()
	{
		// Requires the document's manager to be a Moca12ManagerEx, or the cast throws.
		if (_vEval == null)
			_vEval = ((Moca12ManagerEx) _doc.getLogicalManager()).createVerifyEvaluationHelper();
		return _vEval;
	}

	private MoK12HelpVerifySyntax _vSyntax = null;

	protected MoK12HelpVerifySyntax getVerifySyntaxHelper()
	{
		if (_vSyntax == null)
			_vSyntax = new MoK12HelpVerifySyntax();
		return _vSyntax;
	}

	public String getText()
	{
		return _edit.getText();
	}

	/**
	 * Must run before either check or undo, since those use _doc.
	 */
	public void init(String s, Document doc)
	{
		_vEval = null;
		_vSyntax = null;
		_edit.setText(s);
		_edit.requestFocus();
		// Cleared after setText, because setText fires the document listener and would leave the
		// flag true.
		_editChg = false;
		_doc = doc;
		clearError();
		_nbrUndo = 0;
		// The count was just reset to 0, so the button always ends up disabled here.
		_bCancel.setEnabled(_nbrUndo > 0 && _doc != null && _doc.isCommandUndoPossible());
		initSelectors();
		revalidate();
	}

	public void setText(String text)
	{
		_edit.setText(text);
	}

	public void setTargetType(int target)
	{
		_targetType = target;
	}

	protected void initSelectors()
	{
		DataManager man = _doc.getLogicalManager();

		if (_cstCBXModel == null)
		{
			_cstCBXModel = new DataComboBoxModel(man, DataTypes.CSTS);
			_butSelectCst.setModel(_cstCBXModel);
		}
		// Re-pointing the model when init is called with a document that has a different manager.
		if (_cstCBXModel.getDataManager() != man)
			_cstCBXModel.setManager(man);

		if (_varCBXModel == null)
		{
			_varCBXModel = new DataComboBoxModel(man, DataTypes.VARS);
			_butSelectVar.setModel(_varCBXModel);
		}
		if (_varCBXModel.getDataManager() != man)
			_varCBXModel.setManager(man);

		// The functions model is built only once, from the first document's manager; the null test
		// covers a panel where no functions combo exists, as the constructor accepts a null
		// selector panel.
		if (_functionsModel == null && _butSelectFcts != null)
		{
			ArrayList fts = ((Moca12ManagerEx) _doc.getLogicalManager()).getMocaFunctions();
			_functionsModel = new DefaultComboBoxModel(fts.toArray());
			_butSelectFcts.setModel(_functionsModel);
			// Tooltips are collected in the same order as the functions, so the renderer's tooltip
			// at index i describes combo item i.
			ArrayList ttts = new ArrayList();
			for (MocaFunction mf : (ArrayList<MocaFunction>) fts)
			{
				ttts.add(mf.getDesc());
			}
			_butSelectFcts.setRenderer(new TooltipComboBoxRenderer(ttts));
		}

		// The auto-complete list is rebuilt on every init, so it follows the current manager.
		_edit.setAutoCompleteList(getCompletionList((Moca12ManagerEx) man));
	}

	protected Collection<String> getCompletionList(Moca12ManagerEx man)
	{
		return getCompletionListWithMocaFunction(man);
	}

	public QPanelEditCode(int target)
	{
		this(5, 30, target);
	}

	public QPanelEditCode(int rows, int cols, int target)
	{
		super(new BorderLayout());
		setTargetType(target);

		_edit = new CvtJXTextArea(rows, cols);

		_edit.installAutoComplete();

		_edit.setFont(new Font("Monospaced", Font.PLAIN, 12));
		// Any edit marks the text as changed, so validPanel re-runs the syntax check before
		// accepting the panel.
		_edit.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				_editChg = true;
			}

			public void removeUpdate(DocumentEvent e)
			{
				_editChg = true;
			}

			public void changedUpdate(DocumentEvent e)
			{
				_editChg = true;
			}
		});

		_errorModel = new ArrayListModel();
		_errorLst = new JList(_errorModel);
		_errorLst.setFont(new Font("Monospaced", Font.PLAIN, 12));

		_errorLst.addListSelectionListener(new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
			{
				// Ignoring intermediate selection events; an index below 0 means the selection was
				// cleared.
				if (e.getValueIsAdjusting())
					return;
				int sel = ((JList) e.getSource()).getSelectedIndex();
				if (sel < 0)
					return;
				String msg = (String) _errorModel.get(sel);
				displayError(msg);
			}
		});

		// Editor above, error list below; clearError collapses the list by moving the divider to
		// 1.0.
		_splitter = new CvtSplitPane(CvtSplitPane.VERTICAL_SPLIT, new CvtJScrollPane(_edit), new CvtJScrollPane(_errorLst));
		_splitter.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		_splitter.setOneTouchExpandable(true);
		add(_splitter, BorderLayout.CENTER);

		JPanel pTools = new CvtJPanel(new GridBagLayout());
		pTools.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResCvt.getString("GLOBAL_TOOLS")));
		int y = 0;

		JButton b = new JButton(ResCvt.getString("GLOBAL_SYNTACTICAL"));
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// On failure verifySyntax has already shown the errors, so only success clears the
				// pane.
				if (verifySyntax())
					clearError();
			}
		});
		pTools.add(b, new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(0, 3, 3, 3));

		JPanel p = new CvtJPanel();

		JButton ba = new JButton(ResCvt.getString("GLOBAL_SEMANTIC"));
		ba.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// A fresh CmdArray per run collects the commands the check issues on the document.
				QHelpVerifyEvaluation hve = getVerifyEvaluationHelper();
				hve.setCode(getText());
				hve.setTarget(_targetType);
				CmdArray cmds = new CmdArray(_doc);
				hve.setCmds(cmds);
				hve.setManager(_doc.getLogicalManager());
				hve.setParent(QPanelEditCode.this);
				hve.setUserInterrupt(false);
				try
				{
					MoKSimulator.verifyCode(hve);
					// An interrupted run is rolled back at once; otherwise its commands become one
					// undoable step of this panel.
					if (hve.getUserInterrupt())
						cmds.undo();
					else
						addCmds(cmds);
					clearError();
				}
				catch (MocaException ex)
				{
					_curHelp = _hEval;
					displayErrors(ex.getMessage());
					// Commands done before the failure are still recorded, so the undo button can
					// revert them.
					addCmds(cmds);
				}
			}
		});
		p.add(ba, new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(3));

		_bCancel = new JButton(new ImageIcon(Appl.getImag("undo.gif")));
		_bCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				undo();
			}
		});
		p.add(_bCancel, new GBC(1, 0).setFill(GBC.HORIZONTAL).setWeight(30, 0).setInsets(3));

		pTools.add(p, new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100, 0));

		pTools.add(createVarSelector(), new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		pTools.add(createCstSelector(), new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		JPanel t = createOtherSelector();
		if (t != null)
			pTools.add(t, new GBC(0, y++).setFill(GBC.HORIZONTAL).setWeight(100, 0));

		add(pTools, BorderLayout.EAST);
	}

	protected JPanel createVarSelector()
	{
		_varSelector = new CvtJPanel(new GridBagLayout());
		_varSelector.setBorder(new CompoundBorder(new TitledBorder(ResCvt.getString("GLOBAL_VARIABLES")), new EmptyBorder(0, 0, 0, 0)));

		JButton b = new JButton("<=");
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				Object o = _butSelectVar.getSelectedItem();
				if (o != null)
				{
					// The trailing space separates the inserted name from the next token;
					// replaceSelection inserts at the caret when nothing is selected.
					String val = o.toString() + " ";
					_edit.replaceSelection(val);
					requestTextFocus();
				}
			}
		});
		b.setBorder(new EmptyBorder(0, 0, 0, 0));
		_varSelector.add(b, new GBC(0, 0).setFill(GBC.BOTH).setWeight(0, 0).setAnchor(GridBagConstraints.SOUTHWEST));

		_butSelectVar = new JComboBox();
		_varSelector.add(_butSelectVar, new GBC(1, 0).setFill(GBC.HORIZONTAL).setAnchor(GridBagConstraints.SOUTHEAST));

		return _varSelector;
	}

	protected JPanel createCstSelector()
	{
		_cstSelector = new CvtJPanel(new GridBagLayout());
		_cstSelector.setBorder(new CompoundBorder(new TitledBorder(ResCvt.getString("GLOBAL_CONSTANTS")), new EmptyBorder(0, 0, 0, 0)));

		JButton b = new JButton("<=");
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				Object o = _butSelectCst.getSelectedItem();
				if (o != null)
				{
					String val = o.toString() + " ";
					_edit.replaceSelection(val);
					requestTextFocus();
				}
			}
		});
		b.setBorder(new EmptyBorder(0, 0, 0, 0));
		_cstSelector.add(b, new GBC(0, 0).setFill(GBC.BOTH).setWeight(0, 0).setAnchor(GridBagConstraints.SOUTHWEST));
		_butSelectCst = new JComboBox();
		_cstSelector.add(_butSelectCst, new GBC(1, 0).setFill(GBC.HORIZONTAL).setAnchor(GridBagConstraints.SOUTHEAST));

		return _cstSelector;
	}

	protected JPanel createOtherSelector()
	{
		JPanel p = new CvtJPanel(new GridBagLayout());
		p.setBorder(new CompoundBorder(new TitledBorder(ResMoca.getString("GLOBAL_FUNCTIONS")), new EmptyBorder(0, 0, 0, 0)));

		JButton b = new JButton("<=");
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				Object o = _butSelectFcts.getSelectedItem();
				if (o != null)
				{
					// Function names go in as "name() ", ready for arguments.
					String val = o.toString() + "() ";
					_edit.replaceSelection(val);
					requestTextFocus();
				}
			}
		});
		b.setBorder(new EmptyBorder(0, 0, 0, 0));
		p.add(b, new GBC(0, 0).setFill(GBC.BOTH).setWeight(0, 0).setAnchor(GridBagConstraints.SOUTHWEST));
		_butSelectFcts = new JComboBox();
		p.add(_butSelectFcts, new GBC(1, 0).setFill(GBC.HORIZONTAL).setAnchor(GridBagConstraints.SOUTHEAST));

		return p;
	}

	public void requestTextFocus()
	{
		if (_edit != null)
			_edit.requestFocus();
	}

	/**
	 * Returns true when the helper raises no MocaException; on failure the rows are shown and
	 * false is returned.
	 */
	protected boolean verifySyntax()
	{
		MoK12HelpVerifySyntax hvs = getVerifySyntaxHelper();
		hvs.setCode(getText());
		hvs.setTarget(_targetType);
		try
		{
			MoKSimulator.verifyCode(hvs);
			_editChg = false;
			return true;
		}
		catch (MocaException ex)
		{
			_curHelp = _hSyntax;
			// Kept true so a later validPanel call checks the text again.
			_editChg = true;
			displayErrors(ex.getMessage());
		}
		return false;
	}

	public boolean validPanel()
	{
		if (_editChg)
			return verifySyntax();
		return true;
	}

	/**
	 * Counts the commands this panel has pushed since init; the undo button stays enabled only
	 * while it is above 0 and the document can still undo.
	 */
	protected int	_nbrUndo	= 0;

	protected void addCmds(Command c)
	{
		// Commands with no effect are neither stored nor counted, so the count matches real undo
		// steps.
		if (c.noEffect())
			return;

		_doc.addCommandUndo(c);
		_nbrUndo++;
		_bCancel.setEnabled(_nbrUndo > 0 && _doc.isCommandUndoPossible());
	}

	/**
	 * Undoes the document's selected undo step, or beeps when none is possible; the count is not
	 * tested here, the disabled button keeps it from going below 0.
	 */
	protected void undo()
	{
		if (!_doc.isCommandUndoPossible())
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		_doc.selectedUndo();
		_nbrUndo--;
		_bCancel.setEnabled(_nbrUndo > 0 && _doc.isCommandUndoPossible());
	}

	protected void clearError()
	{
		// 1.0 pushes the divider to the bottom, hiding the error list.
		_splitter.setDividerLocation(1.0);
		_errorModel.clear();
	}

	protected void displayErrors(String msg)
	{
		_splitter.setDividerLocation(0.33);
		StringTokenizer st = new StringTokenizer(msg, "\n");
		ArrayList data = new ArrayList();
		int first = -1;
		int i = 0;
		while (st.hasMoreTokens())
		{
			String ss = st.nextToken();
			data.add(ss);
			// Only the first row matching _curHelp positions the caret; later rows are listed
			// only.
			if (first == -1)
				if (displayError(ss))
					first = i;
			i++;
		}
		// Selecting the row fires the list listener, which calls displayError again on the same
		// row.
		_errorModel.setList(data);
		if (first != -1)
			_errorLst.setSelectedIndex(first);
	}

	/**
	 * Returns true when the row matched and the caret was moved, false otherwise.
	 */
	protected boolean displayError(String msg)
	{
		Matcher m = _curHelp._pattern.matcher(msg);
		if (!m.find())
			return false;
		// A char group wins: its number is used directly as an offset into the whole text.
		if (_curHelp._charPos >= 0)
		{
			String charGroup = m.group(_curHelp._charPos);
			int pos = Integer.parseInt(charGroup);
			_edit.requestFocusInWindow();
			_edit.setCaretPosition(pos);
			return true;
		}
		if (_curHelp._linePos >= 0)
		{
			String lineGroup = m.group(_curHelp._linePos);
			int ligne = Integer.parseInt(lineGroup);
			_edit.requestFocusInWindow();
			int pos = _edit.getPositionOfLine(ligne);
			_edit.setCaretPosition(pos);
			pos = _edit.getPositionOfLine(ligne + 1);
			_edit.moveCaretPosition(pos);
			return true;
		}
		return false;
	}

}
