/*
 * Swing panel for editing an OConditionSet as a list of condition rows, a combine mode (AND, OR or
 * MANUAL) and, for MANUAL, a free-text expression that refers to rows by number. init loads a set
 * into the panel: it clears the rows, rebuilds one row per LineConditionProcess and clicks the
 * radio button for the stored mode. Each row is a LineConditionCtrl kept in _lines, whose order
 * gives the zero-based row indices. getOConditionSet reads the rows back in that order and turns
 * the one-based numbers shown in the expression field into those indices. Combo listeners inside
 * addNewLine decide which sub-panel of a row is visible, and the getters use that visibility to
 * choose how each row is read.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextField;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OConditionSet.ConditionMode;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithAttributs.ComponentState;
import Petro.Doc.OComponentWithAttributs.ComponentVar;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithFlow.ComponentFlowType;
import Petro.Doc.OComponentWithFlow.OutputFlow;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Doc.OLogConnect;
import Petro.Doc.OLogFlow;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ComponentCheck;
import Petro.Util.ConditionUser.LineCondition;
import Petro.Util.ConditionUser.LineCondition.Op;
import Petro.Util.ConditionUser.LineConditionProcess;
import Petro.Util.ConditionUser.OModelVar;
import Petro.Util.ConditionUser.OModelVarBloc;
import Petro.Util.ConditionUser.OModelVarConnect;
import Petro.Util.ConditionUser.OModelVarDelta;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class OPanelEditConditions extends CvtJPanel {
	/**
	 * Data manager used to list candidate logicals, look up flow indices and check typed values;
	 * it is set by init, so addNewLine needs init to have run first.
	 */
	private DataManager	_mng;
	/**
	 * Logical whose conditions are being edited; addNewLine leaves it out of the choices so a row
	 * cannot refer to it.
	 */
	private Logical		_log;
	private CmdArray   	_otherCmds;
	
	public JRadioButton _and, _or, _manual;
	private final CvtJTextField _expression;
	/**
	 * One entry per visible row, in the order rows were added; getConditions builds its list in
	 * this order, and that list order is what the stored expression indices point to.
	 */
	private final List<LineConditionCtrl> _lines = new ArrayList<LineConditionCtrl>();
	/**
	 * Grid that holds every row's widgets; each row uses one grid line, found through its delete
	 * button's gridy.
	 */
	private final JPanel _conditionsPane = new CvtJPanel();
	
	
	public void init(DataManager mng, Logical log, OConditionSet conditions, CmdArray otherCmds) {
		_mng = mng;
		_log = log;
		_otherCmds = otherCmds;
		
		// Rows are cleared first, so _lines is empty and the row labels start again at 1 for the
		// rows added below.
		clearRows();
		setExpression("");

		if (conditions == null)
			return;
		
		// The stored expression holds zero-based row indices; setExpression shows them one-based
		// so they match the row labels.
		setExpression(((FormatLogicals)conditions.getProperty("expression")).getFormatedText());
		for (LineConditionProcess c : LineConditionProcess.computeLines(conditions))
			addNewLine(c);
		
		// The three buttons are cleared and then doClick is used so their listeners run and
		// _expression is enabled only for MANUAL; a mode that is none of the three clicks no
		// button.
		final ConditionMode mode = (ConditionMode)conditions.getProperty("mode");
		_and.setSelected(false);
		_or.setSelected(false);
		_manual.setSelected(false);
		if (mode==ConditionMode.AND)
			_and.doClick();
		else if (mode==ConditionMode.OR)
			_or.doClick();
		else if (mode==ConditionMode.MANUAL)
			_manual.doClick();
	}

	public OPanelEditConditions() {
		// The empty panel below the rows takes all the vertical weight, which keeps the rows
		// packed at the top of the scroll pane.
		JPanel criteriaPan = new CvtJPanel();
		criteriaPan.add(_conditionsPane, new GBC(0, 0).setAnchor(GBC.EAST).setFill(GBC.BOTH).setWeight(100, 0));
		criteriaPan.add(new CvtJPanel(), new GBC(0, 1).setAnchor(GBC.EAST).setFill(GBC.BOTH).setWeight(100, 100));
		
		final CvtJScrollPane scPane = new CvtJScrollPane(criteriaPan);
		scPane.setBorder(BorderFactory.createEmptyBorder());
		
		final JPanel options = new CvtJPanel();
		
		final JLabel lbl = new JLabel(ResCvt.getString("DLG_FILTER_TYPELBL"));
		
		_and = new JRadioButton("AND");
		// Each of the three listeners does the same thing: the expression field can be edited only
		// while MANUAL is selected.
		_and.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e){
				_expression.setEnabled(_manual.isSelected());
			}
		});
		_or = new JRadioButton("OR");
		_or.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e){
				_expression.setEnabled(_manual.isSelected());
			}
		});
		_manual = new JRadioButton("MANUAL");
		_manual.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e){
				_expression.setEnabled(_manual.isSelected());
			}
		});
		
		ButtonGroup group = new ButtonGroup();
		group.add(_and);
		group.add(_or);
		group.add(_manual);
		
		_expression = new CvtJTextField();
		
		options.add(lbl, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		options.add(_and,new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		options.add(_or,new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		options.add(_manual,new GBC(3, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		options.add(_expression,new GBC(4, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		
		JButton add = new JButton(new ImageIcon(Appl.getImag("Global.Add")));
		add.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e){
				addNewLine();
			}
		});
		
		final JPanel bottomPan = new CvtJPanel();
		bottomPan.add(options,new GBC(0, 0,2,1).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		bottomPan.add(new JLabel(ResCvt.getString("DLG_FILTER_ADDCRITERA")),new GBC(0, 1).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,5,5,30).setWeight(100, 0));
		bottomPan.add(add,new GBC(1, 1).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5).setWeight(0, 0));
		
		add(bottomPan, new GBC(0, 0).setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		add(scPane,new GBC(0, 1).setAnchor(GBC.NORTH).setFill(GBC.BOTH).setWeight(100, 100));
		
		// Starts in AND mode; the click also disables the expression field through its listener.
		_and.doClick();
	}
	
	/**
	 * Builds one condition row: fills its choice lists, creates the three alternative variable
	 * panels, wires the listeners that switch between them, and appends the widgets on a new grid
	 * line. It reads _mng and _log, so init must have been called.
	 */
	private void addNewLine() {
		final LineConditionCtrl line = new LineConditionCtrl();
		Collection<Logical> logicals = _mng.logicals(PetroManager.getComponentTypes());
		
		List<Logical> petroComponents = new ArrayList<Logical>();
		for (Logical l : logicals)
			if (l!=_log && (l instanceof OComponentWithFlow))
				petroComponents.add(l);
		// Only components with flow are sorted by their Name; global variables are appended after
		// them in the order the manager returns them, and the string marker for the delta choice
		// goes last.
		Collections.sort(petroComponents, new Comparator<Logical>() {
			public int compare(Logical o1, Logical o2) {
				return o1.getProperty("Name").toString().compareTo(o2.getProperty("Name").toString());
			}
		});
		petroComponents.addAll(_mng.logicals(DataTypes.VARS));
		// Removed again here because _log could also appear among the variables appended just
		// above.
		petroComponents.remove(_log);
		
		line._logsCombo = new JComboBox(new DefaultComboBoxModel(petroComponents.toArray(new Logical[0])));
		line._logsCombo.addItem("DLG_EDIT_TAB_START_DELTA");
		line._opCtrl = new JComboBoxForEnum(LineCondition.Op.SUP.getValues());
		line._valuesPanel = new CvtJPanel();
		line._valueCtrl = new CvtJTextField(4);
		line._stateComboBox = new JComboBoxForEnum(ComponentState.values());
		line._valuesPanel.add(line._valueCtrl,new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		// The value text field and the state combo share cell (0,0); listeners keep exactly one of
		// them visible depending on the chosen variable.
		line._valuesPanel.add(line._stateComboBox,new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
		line._delButton = new JButton(new ImageIcon(Appl.getImag("remove.gif")));

		{
			line._blocVarsPanel = new CvtJPanel();
			line._blocVarCombo = new JComboBox();
			line._blocVarsPanel.add(line._blocVarCombo,new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
			
			line._blocVarCombo.setRenderer(new OModelVarRenderer(line._logsCombo));
			// A bloc variable whose name is the state variable is compared against a
			// ComponentState picked from the combo; any other variable takes a typed value.
			line._blocVarCombo.addActionListener(new ActionListener()	{
				public void actionPerformed(ActionEvent e){
					if (((OModelVar)line._blocVarCombo.getSelectedItem()).getVar().equals(ComponentVar.state.name())) {
						line._valueCtrl.setVisible(false);
						line._stateComboBox.setVisible(true);
					} else {
						line._valueCtrl.setVisible(true);
						line._stateComboBox.setVisible(false);
					}
				}
			});
		}
		
		{
			line._connectVarsPanel = new CvtJPanel();
			line._connectVarToLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_CONNECTOR_OUT"));
			line._connectVarToCombo = new JComboBox();
			line._connectVarCombo = new JComboBox();
			line._connectVarsPanel.add(line._connectVarToLbl,new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
			line._connectVarsPanel.add(line._connectVarToCombo,new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
			line._connectVarsPanel.add(line._connectVarCombo,new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
			
			line._connectVarCombo.setRenderer(new OModelVarRenderer(line._logsCombo));
		}
		
		{
			line._deltaVarsPanel = new CvtJPanel();
			line._deltaLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_BETWEEN"));
			line._deltaLbl2 = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_AND"));
			
			// Candidates for the two ends of a delta. The input list takes connectors with one
			// input and several outputs, and blocs whose Tgt property is false. The output list
			// takes connectors with several inputs and one output, and blocs whose Src property is
			// false. A bloc with both false appears in both lists.
			final List<Logical> deltaInput = new ArrayList<Logical>();
			final List<Logical> deltaOutput = new ArrayList<Logical>();
			
			for (Logical l : petroComponents) {
				if (l instanceof OLogConnect) {
					final List<Logical> inputs = (List) ((OLogConnect)l).getPreviousNodes();
					final List<Logical> outputs = (List) ((OLogConnect)l).getNextNodes();
					if (inputs.size()==1 && outputs.size()>1)
						deltaInput.add(l);
					else if (inputs.size()>1 && outputs.size()==1)
						deltaOutput.add(l);
				} else if (l instanceof OLogBlocWithFlow) {
					if (((OLogBlocWithFlow)l).getBoolProperty("Tgt")==false)
						deltaInput.add(l);
					if (((OLogBlocWithFlow)l).getBoolProperty("Src")==false)
						deltaOutput.add(l);
				}
			}
			
			line._deltaComboInput = new JComboBox(new DefaultComboBoxModel(deltaInput.toArray(new Logical[0])));
			line._deltaInputToLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_CONNECTOR_OUT"));
			line._deltaInputToCombo = new JComboBox();
			line._deltaComboOutput = new JComboBox(new DefaultComboBoxModel(deltaOutput.toArray(new Logical[0])));
			line._deltaVarCombo = new JComboBox();

			{
				int idx = 0;
				line._deltaVarsPanel.add(line._deltaLbl,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
				line._deltaVarsPanel.add(line._deltaComboInput,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
				line._deltaVarsPanel.add(line._deltaInputToLbl,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
				line._deltaVarsPanel.add(line._deltaInputToCombo,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
				line._deltaVarsPanel.add(line._deltaLbl2,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
				line._deltaVarsPanel.add(line._deltaComboOutput,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
				line._deltaVarsPanel.add(line._deltaVarCombo,new GBC(idx++, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
			}

			line._deltaVarCombo.setRenderer(new OModelVarRenderer(line._deltaComboInput));
			// Components, global variables (blue) and the delta marker string (magenta, text taken
			// from resources) get different tooltips; other values keep the default rendering.
			line._logsCombo.setRenderer(new BasicComboBoxRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					final JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					if (value != null) {
						if (value instanceof OComponent) {
							comp.setText(value.toString());
							comp.setToolTipText(ResPetro.getString("MENU_NET_COMPONENT"));
						}
						else if (value instanceof OLogVar) {
							comp.setText(value.toString());
							comp.setToolTipText(ResPetro.getString("GLOBAL_VARIABLE"));
							comp.setForeground(Color.BLUE);
						} else if ("DLG_EDIT_TAB_START_DELTA".equals(value)) {
							comp.setText(ResPetro.getString(value.toString()));
							comp.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_START_DELTA_TOOLTIP"));
							comp.setForeground(Color.MAGENTA);
						}
					}
					return comp;
				}

			});
			// Choosing a subject first hides all three variable panels and resets to the text
			// field, then shows only the panel that matches the type. A global variable shows no
			// variable panel, so getOConditionalVar returns null for it.
			line._logsCombo.addActionListener(new ActionListener()	{
				public void actionPerformed(ActionEvent e){
					final Object log = line._logsCombo.getSelectedItem();
					
					line._blocVarsPanel.setVisible(false);
					line._connectVarsPanel.setVisible(false);
					line._deltaVarsPanel.setVisible(false);
					line._valueCtrl.setVisible(true);
					line._stateComboBox.setVisible(false);
					
					if (log instanceof OLogBlocWithFlow) {
						final List<OModelVarBloc> bBlocs = (List) ((OLogBlocWithFlow)log).getModelVarBloc();
						final DefaultComboBoxModel model = new DefaultComboBoxModel(bBlocs.toArray(new OModelVar[0]));
						line._blocVarCombo.setModel(model);
						// Selecting the first bloc variable runs the bloc variable listener, which
						// sets whether the text field or the state combo is shown.
						line._blocVarCombo.setSelectedItem(model.getElementAt(0));

						line._blocVarsPanel.setVisible(true);
					} else if (log instanceof OLogVar) {
						//nothing to do
					} else if (log instanceof OLogConnect) {
						final OLogConnect con = (OLogConnect)log;
						// For a connector the user also picks which following node the variable
						// refers to, taken from getNextNodes.
						final List<Logical> comps = (List) con.getNextNodes();
						
						final DefaultComboBoxModel model = new DefaultComboBoxModel(comps.toArray(new Logical[0]));
						line._connectVarToCombo.setModel(model);
							
						final List<OModelVarConnect> cBlocs = (List) con.getModelVarConnect();
						final DefaultComboBoxModel mdl = new DefaultComboBoxModel(cBlocs.toArray(new OModelVar[0]));
						line._connectVarCombo.setModel(mdl);
						line._connectVarCombo.setSelectedItem(mdl.getElementAt(0));
						
						line._connectVarsPanel.setVisible(true);
					} else if ("DLG_EDIT_TAB_START_DELTA".equals(log)) {
						line._deltaVarsPanel.setVisible(true);
						// The first input and output candidates are preselected; when there is no
						// input candidate, the variable list is emptied and the input selection is
						// cleared.
						if (deltaInput.size()>0) line._deltaComboInput.setSelectedItem(deltaInput.get(0));
						if (deltaOutput.size()>0) line._deltaComboOutput.setSelectedItem(deltaOutput.get(0));
						final OComponentWithFlow cmp = (OComponentWithFlow)line._deltaComboInput.getSelectedItem();
						if (cmp != null) {
							final List<OModelVar> cBlocs = getConditionalVarDelta(cmp);
							final DefaultComboBoxModel mdl = new DefaultComboBoxModel(cBlocs.toArray(new OModelVar[0]));
							line._deltaVarCombo.setModel(mdl);
							line._deltaVarCombo.setSelectedItem(mdl.getElementAt(0));
						} else {
							final DefaultComboBoxModel mdl = new DefaultComboBoxModel();
							line._deltaComboInput.setSelectedItem(null);
							line._deltaVarCombo.setModel(mdl);
							line._deltaVarCombo.setSelectedItem(null);
						}
					}
				}
			});
			// Changing the delta input reloads its per-flow variables, and for a connector input
			// shows a choice of its next nodes; for a bloc input that choice is hidden, and
			// getOConditionalVar then stores no node for the input side.
			line._deltaComboInput.addActionListener(new ActionListener()	{
				public void actionPerformed(ActionEvent e){
					final OComponentWithFlow log = (OComponentWithFlow)line._deltaComboInput.getSelectedItem();
					if (log != null) {
						final DefaultComboBoxModel mdl = new DefaultComboBoxModel(getConditionalVarDelta(log).toArray(new OModelVar[0]));
						line._deltaVarCombo.setModel(mdl);
						line._deltaVarCombo.setSelectedItem(mdl.getElementAt(0));
					}
					if (log instanceof OLogConnect) {
						final OLogConnect con = (OLogConnect)log;
						final List<Logical> comps = (List) con.getNextNodes();
						
						final DefaultComboBoxModel model = new DefaultComboBoxModel(comps.toArray(new Logical[0]));
						line._deltaInputToCombo.setModel(model);
							
						line._deltaInputToLbl.setVisible(true);
						line._deltaInputToCombo.setVisible(true);
					} else {
						line._deltaInputToLbl.setVisible(false);
						line._deltaInputToCombo.setVisible(false);
					}
				}
			});
		}
		
		// Selecting the first entry runs the subject listener once, so the new row starts with the
		// panel that matches its initial subject.
		if (line._logsCombo.getModel().getSize()>0)
			line._logsCombo.setSelectedItem(line._logsCombo.getModel().getElementAt(0));
		
		line._delButton.addActionListener(new ActionListener()	{
			public void actionPerformed(ActionEvent e){
				delRowAction(line);
			}
		});
		
		int idx = _lines.size();
		if (idx != 0) {
			idx = ((GridBagLayout)_conditionsPane.getLayout()).getConstraints(_lines.get(_lines.size()-1)._delButton).gridy+1;
		}
		
		line._lineIdxLbl = new JLabel(String.valueOf(idx+1) + " : ");
		// The label number is also stored as the tooltip; getExpression reads it back to map the
		// numbers the user types to positions in _lines.
		line._lineIdxLbl.setToolTipText(String.valueOf(idx+1));
		
		_conditionsPane.add(line._lineIdxLbl,new GBC(0, idx).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		_conditionsPane.add(line._logsCombo,new GBC(1, idx).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		// The three variable panels share column 2 of the same grid line; the subject listener
		// keeps at most one of them visible.
		_conditionsPane.add(line._blocVarsPanel,new GBC(2, idx).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		_conditionsPane.add(line._connectVarsPanel,new GBC(2, idx).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		_conditionsPane.add(line._deltaVarsPanel,new GBC(2, idx).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		_conditionsPane.add(line._opCtrl,new GBC(3, idx).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		_conditionsPane.add(line._valuesPanel,new GBC(4, idx).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
		_conditionsPane.add(line._delButton,new GBC(5, idx).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
		_lines.add(line);
		
		_conditionsPane.revalidate();
	}
	
	/**
	 * Removes every widget the row added to the grid, then the row itself. Labels of the remaining
	 * rows are not renumbered, so the numbers in a manual expression keep pointing at the same
	 * rows.
	 */
	private void delRowAction(final LineConditionCtrl line) {
		_conditionsPane.remove(line._lineIdxLbl);
		_conditionsPane.remove(line._logsCombo);
		_conditionsPane.remove(line._blocVarsPanel);
		_conditionsPane.remove(line._connectVarsPanel);
		_conditionsPane.remove(line._deltaVarsPanel);
		_conditionsPane.remove(line._opCtrl);
		_conditionsPane.remove(line._valuesPanel);
		_conditionsPane.remove(line._delButton);
		_lines.remove(line);
		_conditionsPane.revalidate();
	}
	
	/**
	 * Builds one delta variable per flow of the component, each naming the P output and the flow's
	 * index in the manager's flow list. The other four arguments are left null; getOConditionalVar
	 * fills in the input and output ends when the row is read.
	 */
	private List<OModelVar> getConditionalVarDelta(OComponentWithFlow cmp) {
		List<OModelVar> res = new ArrayList<OModelVar>();
		
		List<OLogFlow> flows = cmp.getFlows(ComponentFlowType.ALL);
		for (OLogFlow flow : flows) {
			final int idx = _mng.indice(DataTypes.PETRO_FLOW, flow);
			res.add(new OModelVarDelta(OutputFlow.P.name(),idx,null,null,null,null));
		}
		
		return res;
	}
	
	/**
	 * Adds a blank row and then sets its widgets from a stored line. The subject is selected
	 * before the variable so that the subject listener has already loaded the variable list the
	 * stored variable must be found in.
	 */
	private void addNewLine(LineConditionProcess line) {
		addNewLine();
		
		LineConditionCtrl control = _lines.get(_lines.size()-1);
		// A line without a variable uses only the subject, the operator and the typed value, as
		// for a global variable.
		if (line._var==null) {
			control._logsCombo.setSelectedItem(line._log);
			control._opCtrl.setSelectedItem(line._op);
			control._valueCtrl.setText(line._value);
		} else if (line._var instanceof OModelVarBloc) {
			OModelVarBloc var = (OModelVarBloc)line._var;
			control._logsCombo.setSelectedItem(line._log);
			control._blocVarCombo.setSelectedItem(var);
			control._opCtrl.setSelectedItem(line._op);
			if (var.getVar().equals(ComponentVar.state.name())) {
				// A state variable stores the numeric state value as text; it is parsed back and
				// shown as a ComponentState.
				control._stateComboBox.setSelectedItem(ComponentState.getComponentState(Integer.parseInt(line._value)));
			} else {
				control._valueCtrl.setText(line._value);
			}
		} else if (line._var instanceof OModelVarConnect) {
			OModelVarConnect var = (OModelVarConnect)line._var;
			control._logsCombo.setSelectedItem(line._log);
			control._connectVarToCombo.setSelectedItem(var.getAvalComponent());
			control._connectVarCombo.setSelectedItem(var);
			control._opCtrl.setSelectedItem(line._op);
			control._valueCtrl.setText(line._value);
		} else if (line._var instanceof OModelVarDelta) {
			OModelVarDelta var = (OModelVarDelta)line._var;
			// Selecting the delta entry fills the variable list from the first input candidate;
			// selecting the stored input then runs the input listener, which refills the variable
			// list and fills _deltaInputToCombo before their values are set.
			control._logsCombo.setSelectedItem("DLG_EDIT_TAB_START_DELTA");
			control._deltaComboInput.setSelectedItem(var.getDelta1());
			if (var.getAvalDelta1() != null)
				control._deltaInputToCombo.setSelectedItem(var.getAvalDelta1());
			control._deltaComboOutput.setSelectedItem(var.getDelta2());
			control._deltaVarCombo.setSelectedItem(var);
			control._opCtrl.setSelectedItem(line._op);
			control._valueCtrl.setText(line._value);
		}
	}
	
	private void clearRows() {
		// Iterates over a copy because delRowAction removes entries from _lines.
		List<LineConditionCtrl> l = new ArrayList<LineConditionCtrl>(_lines);
		for (LineConditionCtrl line : l)
			delRowAction(line);
	}
	
	/**
	 * Reads every row in _lines order; the first row that is incomplete or invalid stops the read
	 * with a DialogException that points at its widget.
	 */
	private List<LineConditionProcess> getConditions() throws DialogException {
		List<LineConditionProcess> res = new ArrayList<LineConditionProcess>();
		
		for (int i=0 ; i<_lines.size() ; i++)
			res.add(new LineConditionProcess(getLogical(i),getOConditionalVar(i),getOp(i),getValue(i)));
		
		return res;
	}
	
	/**
	 * Rewrites each pattern match whose first group parses as an integer to that integer plus one,
	 * so a stored 0 is shown as 1. A match that is not a number is skipped and its text is kept
	 * unchanged by the later append.
	 */
	private void setExpression(String expr) {
		Matcher m = OConditionSet.__WORD_ALPHANUM_PATTERN.matcher(expr);
		StringBuffer res = new StringBuffer();
		while (m.find()) {
			String gr = m.group(1);
			
			int idx = -1;
			try { idx = Integer.parseInt(gr) + 1; }
			catch (NumberFormatException e) {continue;}
			m.appendReplacement(res,String.valueOf(idx));
		}
		m.appendTail(res);
		
		_expression.setText(res.toString());
	}
	
	/**
	 * Turns the numbers typed in MANUAL mode into zero-based positions in _lines. An empty field,
	 * or a number that labels no current row, raises a DialogException on the field. For example,
	 * with rows labelled 1 and 3 after row 2 was deleted, 1 becomes 0 and 3 becomes 1, while 2 is
	 * rejected.
	 */
	private String getExpression() throws DialogException {
		final String expr = _expression.getText(); 
		if (expr==null || expr.isEmpty())
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);
		
		Map<Integer,Integer> enumeration = new HashMap<Integer, Integer>();
		for (int i=0 ; i<_lines.size() ; i++)
			enumeration.put(Integer.valueOf(_lines.get(i)._lineIdxLbl.getToolTipText()),i);
		
		Matcher m = OConditionSet.__WORD_ALPHANUM_PATTERN.matcher(expr);
		StringBuffer res = new StringBuffer();
		while (m.find()) {
			String gr = m.group(1);
			
			int idx = -1;
			try { idx = Integer.parseInt(gr); }
			catch (NumberFormatException e) {continue;}
			Integer i = enumeration.get(idx);
			if (i==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);
			idx = i.intValue();
			if (idx<0)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);
			if (idx>_lines.size()-1)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);
			m.appendReplacement(res,String.valueOf(idx));
		}
		m.appendTail(res);
		
		return res.toString();
	}
	
	public OConditionSet getOConditionSet() throws DialogException {
		ConditionMode mode = ConditionMode.AND;
		String expr="";
		
		// Rows are read first, so an error in a row is reported before any error in the
		// expression.
		final List<LineConditionProcess> lines = getConditions();
		if (_and.isSelected())
			mode = ConditionMode.AND;
		else if (_or.isSelected())
			mode = ConditionMode.OR;
		else {
			mode = ConditionMode.MANUAL;		
			// The expression is only read and checked when there is at least one row; with no rows
			// MANUAL keeps an empty expression.
			if (lines.size()>0) expr = getExpression();
		}
		
		OConditionSet c = new OConditionSet();
		c.setProperty("mode", mode);
		c.setProperty("expression", new FormatLogicals(expr));
		c.setProperty("args", LineConditionProcess.computeConditions(lines));
		
		return c;
	}
	
	/**
	 * The delta marker gives a null logical, because a delta row's components are held in its
	 * variable instead; any other value that is not a Logical raises a DialogException on the
	 * subject combo.
	 */
	private Logical getLogical(int idx) throws DialogException {
		final Object res = _lines.get(idx)._logsCombo.getSelectedItem();
		if (res instanceof Logical && res!=null)
			return (Logical)res;
		else if ("DLG_EDIT_TAB_START_DELTA".equals(res))
			return null;
		
		throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._logsCombo);
	}
	
	/**
	 * Picks the variable source from whichever variable panel is visible. The selected bloc,
	 * connector or delta variable object is returned itself, after the connector and delta ones
	 * have had their node references set from the other combos. With no panel visible it returns
	 * null.
	 */
	private OModelVar getOConditionalVar(int idx) throws DialogException {
		if (_lines.get(idx)._blocVarsPanel.isVisible()) {
			final OModelVarBloc res = (OModelVarBloc)_lines.get(idx)._blocVarCombo.getSelectedItem();
			if (res==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._blocVarCombo);
			return res;
		} else if (_lines.get(idx)._connectVarsPanel.isVisible()) {
			final Logical comp = (Logical)_lines.get(idx)._connectVarToCombo.getSelectedItem();
			if (comp==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._connectVarToCombo);
			
			final OModelVarConnect res = (OModelVarConnect)_lines.get(idx)._connectVarCombo.getSelectedItem();
			if (res==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._connectVarCombo);
			
			res.setAvalComponent(comp);
			
			return res;
		} else if (_lines.get(idx)._deltaVarsPanel.isVisible()) {
			final Logical in = (Logical)_lines.get(idx)._deltaComboInput.getSelectedItem();
			if (in==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._deltaComboInput);
			
			Logical avIn = null;
			if (in instanceof OLogConnect) {
				avIn =  (Logical)_lines.get(idx)._deltaInputToCombo.getSelectedItem();
				if (avIn==null)
					throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._deltaInputToCombo);
			}
			
			final Logical out = (Logical)_lines.get(idx)._deltaComboOutput.getSelectedItem();
			if (out==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._deltaComboOutput);
			
			Logical avOut = null;
			// A connector used as the output end must have exactly one next node, and that node is
			// recorded as the output side; a connector with zero or several next nodes is
			// rejected.
			if (out instanceof OLogConnect) {
				final List<Logical> nodes = (List) ((OLogConnect)out).getNextNodes();
				if (nodes == null || nodes.size()!=1)
					throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._deltaComboOutput);
				avOut = nodes.get(0);
				if (avOut==null)
					throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._deltaComboOutput);
			}
			
			final OModelVarDelta res = (OModelVarDelta)_lines.get(idx)._deltaVarCombo.getSelectedItem();
			if (res==null)
				throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._deltaVarCombo);
			
			res.setDelta1(in);
			res.setDelta2(out);
			res.setAvalDelta1(avIn);
			res.setAvalDelta2(avOut);
			
			return res;
		}
		return null;
	}

	private Op getOp(int idx) throws DialogException {
		final Op op = (Op)_lines.get(idx)._opCtrl.getSelectedItem();
		if (op==null)
			throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._opCtrl);
		return op;
	}

	/**
	 * The visible widget decides the value: typed text goes through ComponentCheck.checkVariable
	 * before it is returned, and a state choice is returned as its numeric value in text form,
	 * matching what addNewLine(LineConditionProcess) parses back.
	 */
	private String getValue(int idx) throws DialogException {
		final JTextField res = _lines.get(idx)._valueCtrl;
		if (res.isVisible()) {
			ComponentCheck.checkVariable(_mng, _otherCmds, res);
			return res.getText();
		} else {
			final ComponentState st = (ComponentState)_lines.get(idx)._stateComboBox.getSelectedItem();
			return String.valueOf(st.getValue());
		}
	}
	
	/**
	 * Widgets of one condition row. addNewLine assigns every field and delRowAction removes the
	 * ones placed on the grid; the getters find a row by its position in _lines.
	 */
	private class LineConditionCtrl {
		/// Start condition
		public JLabel _lineIdxLbl;
		public JComboBox _logsCombo;

		/// Variable from OlogVarBloc
		public CvtJPanel _blocVarsPanel;
		public JComboBox _blocVarCombo;
		
		/// Variable from OlogConnect
		public CvtJPanel _connectVarsPanel;
		public JLabel _connectVarToLbl;
		public JComboBox _connectVarToCombo;
		public JComboBox _connectVarCombo;
		
		/// Start Delta
		public CvtJPanel _deltaVarsPanel;
		public JLabel _deltaLbl, _deltaLbl2;
		public JComboBox _deltaComboOutput;
		public JComboBox _deltaComboInput;
		public JComboBox _deltaVarCombo;
		public JLabel _deltaInputToLbl;
		public JComboBox _deltaInputToCombo;
		
		/// Common between start delta, variable
		public JComboBoxForEnum _opCtrl;
		public CvtJPanel _valuesPanel;
		public JTextField _valueCtrl;
		public JComboBoxForEnum _stateComboBox;
		public JButton _delButton;
	}
}
