/*
 * Builds the heading tab of a report panel for an SSIF object as a grid of labelled text fields
 * and scrollable text areas, plus a button whose popup saves or applies a report model.
 * createLayout must run before the other methods, because they all touch components that only it
 * creates. It calls createActions first, so the popup gets real actions, and it calls setToolTips
 * last. initMap pairs each component with a property key, initFromSif copies those properties into
 * the components, and edits go back through the input verifiers attached to each component.
 * refreshUI reloads the label and tooltip texts from the resource bundle without touching field
 * contents.
 */
package SIL.Ihm;

import Cvt.Action.GrifAbstractAction;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.LimitedJTextArea;
import Cvt.Util.Swing.LimitedJTextField;

import SIL.Cmd.SCmdSifUseReportModel;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;
import SIL.Res.ResSIL;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Report tab for the identification data of a SIF; _doc, _sif and _uiLogMap are not declared here
 * and come from SifReportTabPanel.
 */
public class SifReportTabPanelHeading1 extends SifReportTabPanel
{
	/**
	 * Etched icon button that opens the popup holding the model save and model use actions.
	 */
	private JButton			_modelButton;
	/**
	 * Both actions are built by createActions, which createLayout calls before the popup is
	 * filled.
	 */
	private GrifAbstractAction	_modelSaveAction, _modelUseAction;
	/**
	 * The labels are kept as fields so that refreshUI and setToolTips can reset their texts after
	 * construction.
	 */
	private JLabel         _numLabel, _revLabel, _dateLabel, _authLabel, _checkerLabel, _validatorLabel,
                     		_locLabel, _unitLabel, _funcLabel, _descLabel, _pidLabel, _sourceLabel, _cmtLabel;
	/**
	 * Single-line inputs; their property keys are the ones registered in initMap.
	 */
	private JTextField     _numField, _revField, _dateField, _authField, _checkerField, _validatorField;
	/**
	 * Multi-line inputs, each shown inside its own JScrollPane.
	 */
	private JTextArea _locArea, _unitArea, _funcArea, _descArea, _pidArea, _sourceArea, _cmtArea;

	@Override
	protected void initMap()
	{
		// Each component is stored under the same key used by initFromSif and by its verifier, for
		// example "rev" for _revField. Because the map holds the component references themselves,
		// this must run after createLayout has assigned them, or the map would hold nulls.
		_uiLogMap.put("Name", _numField);
		_uiLogMap.put("Desc", _descArea);
		_uiLogMap.put("rev", _revField);
		_uiLogMap.put("date", _dateField);
		_uiLogMap.put("auth", _authField);
		_uiLogMap.put("checker", _checkerField);
		_uiLogMap.put("validator", _validatorField);
		_uiLogMap.put("loc", _locArea);
		_uiLogMap.put("unit", _unitArea);
		_uiLogMap.put("func", _funcArea);
		_uiLogMap.put("pid", _pidArea);
		_uiLogMap.put("source", _sourceArea);
		_uiLogMap.put("cmt", _cmtArea);
	}

	@Override
	protected JPanel createLayout()
	{
		// Runs first so that popup.add below receives the two actions rather than null.
		createActions();
		final JPanel panel = new JPanel(new GridBagLayout());
		// Row counter: each label is placed at column 0 with line and its input at column 1 with
		// line++, so both share a row and the next pair starts one row lower.
		int line = 0;

		_numLabel = new JLabel(ResSIL.getString("DLG_SIF_NUMBER"));
		_numField = new LimitedJTextField(15, 30);
		_numField.setInputVerifier(new InputVerifier()
		{
			// Checks run in order, and the first failure shows a message and returns false, which
			// keeps focus in the field. For example, a 31-character name fails the length check
			// and the caret is placed at position 30. A name that passes the length check must
			// then pass the logical manager's name check for the SIF data type.
			public boolean verify(JComponent component)
			{
				int size = 30;
				String name = _numField.getText();
				if (name.length() > size)
				{
					JOptionPane.showMessageDialog(component, ResCvt.getString("DLG_MSG_VALUE_TO_LONG") + size);
					_numField.setCaretPosition(size);
					return false;
				}
				if (!_doc.getLogicalManager().verifyName(_sif.getDataType(), name))
				{
					JOptionPane.showMessageDialog(component, ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
					return false;
				}
				// Rejects a name already held by another logical of the same data type; finding
				// _sif itself, as when the name is left unchanged, is accepted.
				Logical oldLogical = _doc.getLogicalManager().findByName(_sif.getDataType(), name);
				if (oldLogical != null && oldLogical != _sif)
				{
					JOptionPane.showMessageDialog(component, ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
					return false;
				}
				// The property is written only after every check has passed; the graph resources
				// and all views are then refreshed so the new name is shown everywhere.
				chgProperty("Name", name);
				ToolSIF graName = (ToolSIF) _doc.getMediator().getGraph(_sif);
				graName.updateRessources(null);
				_doc.getAppl().getView().updateAllView();
				return true;
			}
		});
		_modelButton = new JButton(ResIcon.getIcon("menuContextuel.gif"));
		final JPopupMenu popup = new JPopupMenu();
		// show(_modelButton, 0, 0) opens the menu at the button's top-left corner.
		popup.setInvoker(_modelButton);
		popup.add(_modelSaveAction);
		popup.add(_modelUseAction);
		_modelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				popup.show(_modelButton, 0, 0);
			}
		});
		_modelButton.setBorder(BorderFactory.createEtchedBorder());
		panel.add(_numLabel, new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(10, 10, 5, 0)
				.setWeight(0, 0));
		// Inner row: the name field keeps its size, the empty JPanel with weight 100 takes up the
		// spare width, and the model button is pushed to the east edge.
		JPanel aPanel = new CvtJPanel();
		aPanel.add(_numField, new GBC(0, 0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setWeight(0, 0));
		aPanel.add(new JPanel(), new GBC(1, 0).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		aPanel.add(_modelButton, new GBC(2, 0).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.NONE).setWeight(0, 0));
		panel.add(aPanel, new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(10, 10, 5, 10)
				.setWeight(100, 0));

		_revLabel = new JLabel(ResSIL.getString("DLG_SIF_REV"));
		_revField = new LimitedJTextField(5, 5);
		panel.add(_revLabel, new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(_revField, new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 10)
				.setWeight(100, 0));
		// Same verifier pattern for each remaining input: the component, a length limit and the
		// property key, which matches the key used for that component in initMap.
		_revField.setInputVerifier(new StringLengthVerifier(_revField, 5, "rev"));

		_dateLabel = new JLabel(ResSIL.getString("DLG_SIF_DATE"));
		_dateField = new LimitedJTextField(12, 12);
		panel.add(_dateLabel, new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(_dateField, new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 10)
				.setWeight(100, 0));
		_dateField.setInputVerifier(new StringLengthVerifier(_dateField, 12, "date"));

		_authLabel = new JLabel(ResSIL.getString("DLG_SIF_AUTH"));
		_authField = new LimitedJTextField(30, 30);
		panel.add(_authLabel, new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(_authField, new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 10)
				.setWeight(100, 0));
		_authField.setInputVerifier(new StringLengthVerifier(_authField, 30, "auth"));
		
		_checkerLabel = new JLabel(ResSIL.getString("DLG_SIF_CHECKER"));
		_checkerField = new LimitedJTextField(30, 30);
		panel.add(_checkerLabel, new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(_checkerField, new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 10)
				.setWeight(100, 0));
		_checkerField.setInputVerifier(new StringLengthVerifier(_checkerField, 30, "checker"));
		
		_validatorLabel = new JLabel(ResSIL.getString("DLG_SIF_VALIDATOR"));
		_validatorField = new LimitedJTextField(30, 30);
		panel.add(_validatorLabel, new GBC(0, line).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(_validatorField, new GBC(1, line++).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.NONE).setInsets(0, 10, 5, 10)
				.setWeight(100, 0));
		_validatorField.setInputVerifier(new StringLengthVerifier(_validatorField, 30, "validator"));
		
		_locLabel = new JLabel(ResSIL.getString("DLG_SIF_LOC"));
		// The last argument, 100, is the same value as the limit given to this area's verifier
		// below.
		_locArea = new LimitedJTextArea(2, 0, 100);
		_locArea.setLineWrap(true);
		// The scroll pane is added to the grid instead of the area, so a long text scrolls inside
		// a fixed two-row cell.
		JScrollPane scrollLocArea = new JScrollPane(_locArea);
		panel.add(_locLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(scrollLocArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(10, 10, 5, 10).setWeight(100, 0));
		_locArea.setInputVerifier(new StringLengthVerifier(_locArea, 100, "loc"));

		_unitLabel = new JLabel(ResSIL.getString("DLG_SIF_UNIT"));
		_unitArea = new LimitedJTextArea(2, 0, 100);
		_unitArea.setLineWrap(true);
		JScrollPane scrollUnitArea = new JScrollPane(_unitArea);
		panel.add(_unitLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(scrollUnitArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 10).setWeight(100, 0));
		_unitArea.setInputVerifier(new StringLengthVerifier(_unitArea, 100, "unit"));

		_funcLabel = new JLabel(ResSIL.getString("DLG_SIF_FUNC"));
		_funcArea = new LimitedJTextArea(4, 0, 500);
		_funcArea.setLineWrap(true);
		JScrollPane scrollFuncArea = new JScrollPane(_funcArea);
		panel.add(_funcLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(scrollFuncArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 10).setWeight(100, 0));
		_funcArea.setInputVerifier(new StringLengthVerifier(_funcArea, 500, "func"));

		_descLabel = new JLabel(ResSIL.getString("DLG_SIF_DESC"));
		// Unlike the other areas, this is a plain CvtJTextArea, so its only bound is the 10000
		// passed to its verifier.
		_descArea = new CvtJTextArea(8, 20);
		_descArea.setLineWrap(true);
		JScrollPane scrollDescArea = new JScrollPane(_descArea);
		panel.add(_descLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(scrollDescArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 10).setWeight(100, 0));
		_descArea.setInputVerifier(new StringLengthVerifier(_descArea, 10000, "Desc"));

		_pidLabel = new JLabel(ResSIL.getString("DLG_SIF_PID"));
		// The limit is 60, the same value as the verifier below.
		_pidArea = new LimitedJTextArea(2, 0, 60);
		_pidArea.setLineWrap(true);
		JScrollPane scrollPidArea = new JScrollPane(_pidArea);
		panel.add(_pidLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(0, 10, 5, 0)
				.setWeight(0, 0));
		panel.add(scrollPidArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 10).setWeight(100, 0));
		_pidArea.setInputVerifier(new StringLengthVerifier(_pidArea, 60, "pid"));

		_sourceLabel = new JLabel(ResSIL.getString("DLG_SIF_SOURCE"));
		// The limit is 200, the same value as the verifier below.
		_sourceArea = new LimitedJTextArea(4, 0, 200);
		_sourceArea.setLineWrap(true);
		JScrollPane scrollBgArea = new JScrollPane(_sourceArea);
		panel.add(_sourceLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 0).setWeight(0, 0));
		panel.add(scrollBgArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 10).setWeight(100, 0));
		_sourceArea.setInputVerifier(new StringLengthVerifier(_sourceArea, 200, "source"));

		_cmtLabel = new JLabel(ResSIL.getString("DLG_SIF_CMT"));
		// The limit is 400, the same value as the verifier below.
		_cmtArea = new LimitedJTextArea(8, 0, 400);
		_cmtArea.setLineWrap(true);
		JScrollPane scrollCmtArea = new JScrollPane(_cmtArea);
		panel.add(_cmtLabel, new GBC(0, line).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 0).setWeight(0, 0));
		panel.add(scrollCmtArea, new GBC(1, line++).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(0, 10, 5, 10).setWeight(100, 0));
		_cmtArea.setInputVerifier(new StringLengthVerifier(_cmtArea, 400, "cmt"));

		// Empty filler that spans both columns in the row after the last input and fills its cell
		// in both directions.
		panel.add(new JPanel(), new GBC(0, line++, 2, 1).setFill(GridBagConstraints.BOTH));
		// Called last because it sets texts on every label, field and area created above.
		setToolTips();
		return panel;
	}
	
	
	protected void createActions()
	{
		// Writes the SIF's report properties as a model to an XML file the user picks; a null file
		// means the dialog was cancelled and nothing is written.
		_modelSaveAction = new GrifAbstractAction("DLG_SIFCOMP_MODEL_SAVE_SPECIF_MODEL", ResIcon.getIcon("save.gif"))
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_sif != null)
				{
					File f = FileUtility.chooserSaveAsFile(SifReportTabPanelHeading1.this, "xml", null);
					if (f == null)
					{
						return;
					}

					try
					{
						// The file is written with the ISO-8859-15 charset, not the platform
						// default.
						FileWriter fr = new FileWriter(f, Charset.forName("ISO-8859-15"));
						// The inner finally closes the FileWriter even when building the maps or
						// writing the model throws.
						try
						{
							IndentWriterForDoc iw = new IndentWriterForDoc(fr, "\t", _doc);

							//Réaffecte les valeurs d'index des logiques
							_doc.makeGrfsMap();
							// Both maps and the logical indices are rebuilt before
							// saveReportPropsAsModel runs, so the model is written with up-to-date
							// indices.
							_doc.makePagesMap();
							_doc.getLogicalManager().reaffectCreateIdx();

							_sif.saveReportPropsAsModel(iw);
							iw.close();
						}
						finally
						{
							fr.close();
						}
					}
					catch (IOException ioex)
					{
						// Any I/O failure shows the exception's message and returns, so the
						// success message below is only reached after a complete write.
						JOptionPane.showMessageDialog(_doc.getAppl(), ioex.getMessage());
						return;
					}

					// Reports the saved file through a formatted resource message.
					JOptionPane.showMessageDialog(SifReportTabPanelHeading1.this, ResCvt.msgFormat(
							"DLG_SIFCOMP_MODEL_SAVE_AS_DEFAULT_OK_MF", f));
				}
			}
		};

		// Applies a report model to the current SIF through an undoable command; with no SIF
		// selected it does nothing.
		_modelUseAction = new GrifAbstractAction("DLG_SIFCOMP_MODEL_USE_SPECIF_MODEL", ResIcon.getIcon("open.gif"))
		{
			public void actionPerformed(ActionEvent e)
			{
				if (_sif != null)
				{
					SCmdSifUseReportModel cmd = new SCmdSifUseReportModel(_doc, _sif, null);
					// The command is executed first and only then pushed onto the undo stack.
					cmd.firstdo();
					_doc.addCommandUndo(cmd);
				}
			}
		};
	}

	/**
	 * Re-reads every label text from ResSIL and then reapplies the tooltips; the values in the
	 * fields and areas stay as they are.
	 */
	@Override
	void refreshUI()
	{
		_numLabel.setText(ResSIL.getString("DLG_SIF_NUMBER"));
		_revLabel.setText(ResSIL.getString("DLG_SIF_REV"));
		_dateLabel.setText(ResSIL.getString("DLG_SIF_DATE"));
		_authLabel.setText(ResSIL.getString("DLG_SIF_AUTH"));
		_checkerLabel.setText(ResSIL.getString("DLG_SIF_CHECKER"));
		_validatorLabel.setText(ResSIL.getString("DLG_SIF_VALIDATOR"));
		_locLabel.setText(ResSIL.getString("DLG_SIF_LOC"));
		_unitLabel.setText(ResSIL.getString("DLG_SIF_UNIT"));
		_funcLabel.setText(ResSIL.getString("DLG_SIF_FUNC"));
		_descLabel.setText(ResSIL.getString("DLG_SIF_DESC"));
		_pidLabel.setText(ResSIL.getString("DLG_SIF_PID"));
		_sourceLabel.setText(ResSIL.getString("DLG_SIF_SOURCE"));
		_cmtLabel.setText(ResSIL.getString("DLG_SIF_CMT"));
		setToolTips();
	}

	/**
	 * Each label and its input get the same tooltip key, so hovering over either one shows the
	 * same help. The model button gets its own key.
	 */
	@Override
	protected void setToolTips()
	{
		_modelButton.setToolTipText(ResSIL.getString("DLG_REPORT_IMPORT_EXPORT"));
		_numLabel.setToolTipText(ResSIL.getString("DLG_SIF_NUMBER_TOOLTIP"));
		_revLabel.setToolTipText(ResSIL.getString("DLG_SIF_REV_TOOLTIP"));
		_dateLabel.setToolTipText(ResSIL.getString("DLG_SIF_DATE_TOOLTIP"));
		_authLabel.setToolTipText(ResSIL.getString("DLG_SIF_AUTH_TOOLTIP"));
		_checkerLabel.setToolTipText(ResSIL.getString("DLG_SIF_CHECKER_TOOLTIP"));
		_validatorLabel.setToolTipText(ResSIL.getString("DLG_SIF_VALIDATOR_TOOLTIP"));
		_numField.setToolTipText(ResSIL.getString("DLG_SIF_NUMBER_TOOLTIP"));
		_revField.setToolTipText(ResSIL.getString("DLG_SIF_REV_TOOLTIP"));
		_dateField.setToolTipText(ResSIL.getString("DLG_SIF_DATE_TOOLTIP"));
		_authField.setToolTipText(ResSIL.getString("DLG_SIF_AUTH_TOOLTIP"));
		_checkerField.setToolTipText(ResSIL.getString("DLG_SIF_CHECKER_TOOLTIP"));
		_validatorField.setToolTipText(ResSIL.getString("DLG_SIF_VALIDATOR_TOOLTIP"));
		_locLabel.setToolTipText(ResSIL.getString("DLG_SIF_LOC_TOOLTIP"));
		_unitLabel.setToolTipText(ResSIL.getString("DLG_SIF_UNIT_TOOLTIP"));
		_funcLabel.setToolTipText(ResSIL.getString("DLG_SIF_FUNC_TOOLTIP"));
		_descLabel.setToolTipText(ResSIL.getString("DLG_SIF_DESC_TOOLTIP"));
		_pidLabel.setToolTipText(ResSIL.getString("DLG_SIF_PID_TOOLTIP"));
		_sourceLabel.setToolTipText(ResSIL.getString("DLG_SIF_SOURCE_TOOLTIP"));
		_cmtLabel.setToolTipText(ResSIL.getString("DLG_SIF_CMT_TOOLTIP"));
		_locArea.setToolTipText(ResSIL.getString("DLG_SIF_LOC_TOOLTIP"));
		_unitArea.setToolTipText(ResSIL.getString("DLG_SIF_UNIT_TOOLTIP"));
		_funcArea.setToolTipText(ResSIL.getString("DLG_SIF_FUNC_TOOLTIP"));
		_descArea.setToolTipText(ResSIL.getString("DLG_SIF_DESC_TOOLTIP"));
		_pidArea.setToolTipText(ResSIL.getString("DLG_SIF_PID_TOOLTIP"));
		_sourceArea.setToolTipText(ResSIL.getString("DLG_SIF_SOURCE_TOOLTIP"));
		_cmtArea.setToolTipText(ResSIL.getString("DLG_SIF_CMT_TOOLTIP"));
	}

	/**
	 * Calls the superclass first so that _sif is set before it is read. Every property is then
	 * dereferenced with toString, so each of these keys must give a non-null value for this SIF.
	 */
	@Override
	protected void initFromSif(Document doc, SSIF sif)
	{
		super.initFromSif(doc, sif);

		// The "Name" property goes into the number field, which matches the mapping in initMap.
		_numField.setText(_sif.getProperty("Name").toString());
		_descArea.setText(_sif.getProperty("Desc").toString());
		_revField.setText(_sif.getProperty("rev").toString());
		_dateField.setText(_sif.getProperty("date").toString());
		_authField.setText(_sif.getProperty("auth").toString());
		_checkerField.setText(_sif.getProperty("checker").toString());
		_validatorField.setText(_sif.getProperty("validator").toString());
		_locArea.setText(_sif.getProperty("loc").toString());
		_unitArea.setText(_sif.getProperty("unit").toString());
		_funcArea.setText(_sif.getProperty("func").toString());
		_pidArea.setText(_sif.getProperty("pid").toString());
		_sourceArea.setText(_sif.getProperty("source").toString());
		_cmtArea.setText(_sif.getProperty("cmt").toString());
	}
}
