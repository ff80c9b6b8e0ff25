/*
 * Edits a set of conditions, each a row of logical, operator and value, combined by AND, OR or a
 * manually typed expression, and converts between these widgets and an OConditionSet. The
 * constructor builds the mode buttons, the expression field, the add button and a scrollable rows
 * area; init loads an existing set, and getOConditionSet validates the widgets and builds a new
 * set. Rows are kept in _lines in insertion order, and each row's label number is its grid row
 * plus one, also stored in its tooltip. getExpression uses those numbers to turn row numbers typed
 * by the user into zero-based list indices, and setExpression does the reverse. init must run
 * before rows are added, since adding a row reads the stored manager and logical.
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
import Petro.Util.ComponentCheck;
import Petro.Util.ConditionUser.LineCondition;
import Petro.Util.ConditionUser.LineConditionUtility;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panneau d'inforamtion de la fenetre d'edition des conditions et utilit?s.
 */
public class OPanelEditUtility
    extends CvtJPanel
{

    /**
     * Holds the five widgets of one condition row. The delete button's grid row is read to place
     * the next row, and the label's tooltip keeps the row's displayed number.
     */
    private class LineConditionCtrl
    {

        public JLabel    _lineIdxLbl;
        public JComboBox _logCtrl;
        public JComboBoxForEnum _opCtrl;
        public JTextField _valueCtrl;
        public JButton   _delButton;
    }


    /* **********************************************************************
     * DataMember
     */
    private DataManager _mng;
    private Logical     _log;
    /**
     * Passed to ComponentCheck.checkVariable when a row's value text is validated.
     */
    private CmdArray    _otherCmds;

    // filter
    public JRadioButton _and;
    public JRadioButton _or;
    public JRadioButton _manual;
    /**
     * Enabled only while the MANUAL button is selected; the listeners on all three mode buttons
     * keep it that way.
     */
    private CvtJTextField _expression;

    // panel filter line
    private final List<LineConditionCtrl> _lines = new ArrayList<LineConditionCtrl>();
    /**
     * Rows are added to this pane by grid row; inside panelCond it sits above a filler panel.
     */
    private JPanel _conditionsPane = new CvtJPanel();


    /* **********************************************************************
     * Method
     */

    /**
     * Constructor.
     */
    public OPanelEditUtility()
    {
        JPanel panelCond = new CvtJPanel();
        // The rows pane has no vertical weight, while the filler below it has full weight, so the
        // rows stay stacked at the top of the scroll area.
        panelCond.add(_conditionsPane, new GBC(0,0)
            .setAnchor(GBC.EAST).setFill(GBC.BOTH).setWeight(100.0,0.0));
        panelCond.add(new CvtJPanel(), new GBC(0,1)
            .setAnchor(GBC.EAST).setFill(GBC.BOTH).setWeight(100.0,100.0));

        CvtJScrollPane _allConditions = new CvtJScrollPane(panelCond);
        _allConditions.setBorder(BorderFactory.createEmptyBorder());

        JPanel infosPanel = new CvtJPanel();
        JLabel typeLbl = new JLabel(ResCvt.getString("DLG_FILTER_TYPELBL"));
        _and = new JRadioButton("AND");
        // Every mode button runs the same listener, so whichever button is clicked, the expression
        // field ends up enabled exactly when MANUAL is selected.
        _and.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _expression.setEnabled(_manual.isSelected());
                }
            });
        _or = new JRadioButton("OR");
        _or.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _expression.setEnabled(_manual.isSelected());
                }
            });

        _manual = new JRadioButton("MANUAL");
        _manual.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    _expression.setEnabled(_manual.isSelected());
                }
            });

        ButtonGroup group = new ButtonGroup();
        group.add(_and);
        group.add(_or);
        group.add(_manual);


        _expression = new CvtJTextField();

        infosPanel.add(typeLbl, new GBC(0,0)
            .setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0.0,0.0).setInsets(5));
        infosPanel.add(_and, new GBC(1,0)
            .setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0.0,0.0).setInsets(5));
        infosPanel.add(_or, new GBC(2,0)
            .setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0.0,0.0).setInsets(5));
        infosPanel.add(_manual, new GBC(3,0)
            .setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0.0,0.0).setInsets(5));
        infosPanel.add(_expression, new GBC(4,0)
            .setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100.0,0.0).setInsets(5));

        JButton addLine = new JButton(new ImageIcon(Appl.getImag("Global.Add")));
        addLine.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    OPanelEditUtility.this.addNewLine();
                }
            });

        JPanel top = new CvtJPanel();
        top.add(infosPanel, new GBC(0,0,2,1)
            .setFill(GBC.HORIZONTAL).setWeight(100.0,0.0).setInsets(5));
        top.add(new JLabel(ResCvt.getString("DLG_FILTER_ADDCRITERA")), new GBC(0,1)
            .setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5,5,5,30).setWeight(100.0,0.0));
        top.add(addLine, new GBC(1,1)
            .setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5).setWeight(0.0,0.0));

        add(top, new GBC(0,0)
            .setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setWeight(100.0,0.0));
        add(_allConditions, new GBC(0,1)
            .setAnchor(GBC.NORTH).setFill(GBC.BOTH).setWeight(100.0,100.0));

        // doClick both selects AND and runs its listener, so a new panel starts in AND mode with
        // the expression field disabled; _expression already exists at this point.
        _and.doClick();
    }

    /**
     * Add a new line.
     */
    private final void addNewLine()
    {
        final LineConditionCtrl ctrl = new LineConditionCtrl();

        // logical
        {
            // The row's choices are the PETRO_UTILITY_OUTPUT logicals of the manager, except the
            // logical being edited, sorted by the string form of their Name property.
            List<Logical> logs = new ArrayList<Logical>(_mng.logicals(DataTypes.PETRO_UTILITY_OUTPUT));
            logs.remove(_log);
            Collections.sort(logs, new Comparator<Logical>()
                {
                    public int compare(Logical o1, Logical o2)
                    {
                        return o1.getProperty("Name").toString()
                            .compareTo(o2.getProperty("Name").toString());
                    }
                });
            DefaultComboBoxModel model = new DefaultComboBoxModel(logs.toArray(new Logical[0]));
            ctrl._logCtrl = new JComboBox(model);
        }

        ctrl._opCtrl = new JComboBoxForEnum(LineCondition.Op.SUP.getValues());

        {
            ctrl._valueCtrl = new CvtJTextField(4);
        }

        ctrl._delButton = new JButton(new ImageIcon(Appl.getImag("remove.gif")));
        ctrl._delButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    delRowAction(ctrl);
                }
            });

        // next grid row after the last displayed line
        int line = _lines.size()==0? 0: ((GridBagLayout)_conditionsPane.getLayout())
            .getConstraints(_lines.get(_lines.size()-1)._delButton).gridy+1;

        // The label shows the grid row plus one, and the tooltip stores that number. Example: with
        // rows at grid rows 0, 1 and 2 and the middle one deleted, the last row is still at grid
        // row 2, so a new row goes to grid row 3 and is labelled 4. Numbers are never reassigned,
        // so the labels can skip values.
        ctrl._lineIdxLbl = new JLabel(String.valueOf(line + 1) + " : ");
        ctrl._lineIdxLbl.setToolTipText(String.valueOf(line + 1));
        _conditionsPane.add(ctrl._lineIdxLbl, new GBC(0,line)
            .setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0.0,0.0).setInsets(5));
        _conditionsPane.add(ctrl._logCtrl, new GBC(1,line)
            .setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0.0,0.0).setInsets(5));
        _conditionsPane.add(ctrl._opCtrl, new GBC(2,line)
            .setAnchor(GBC.CENTER).setFill(GBC.NONE).setInsets(5,30,5,30));
        _conditionsPane.add(ctrl._valueCtrl, new GBC(3,line)
            .setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5).setWeight(50.0,0.0));
        _conditionsPane.add(ctrl._delButton, new GBC(4,line)
            .setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5));

        // The row joins _lines only after its widgets are placed; revalidate makes the pane lay
        // out again with the new row.
        _lines.add(ctrl);
        _conditionsPane.revalidate();
    }

    /**
     * Delete the specified row.
     * 
     * @param ctrl Control of row
     */
    private void delRowAction(final LineConditionCtrl ctrl)
    {
        // Only this row's widgets are removed; the other rows keep their grid rows and numbers,
        // leaving a gap that the layout collapses.
        _conditionsPane.remove(ctrl._lineIdxLbl);
        _conditionsPane.remove(ctrl._logCtrl);
        _conditionsPane.remove(ctrl._opCtrl);
        _conditionsPane.remove(ctrl._valueCtrl);
        _conditionsPane.remove(ctrl._delButton);

        _lines.remove(ctrl);

        _conditionsPane.revalidate();
    }

    /**
     * Delete all lines.
     */
    private void clearRows()
    {
        // Iterates over a copy because each delete click removes its row from _lines through
        // delRowAction; looping over _lines itself would change it during the iteration.
        List<LineConditionCtrl> copy = new ArrayList<LineConditionCtrl>(_lines);
        for(LineConditionCtrl ctrl: copy)
            ctrl._delButton.doClick();
    }

    /**
     * Add the new line using the specified parameters
     * 
     * @param cond LineCondition
     */
    private void addNewLine(final LineConditionUtility cond)
    {
        // The unparameterised addNewLine appends to _lines, so the last element is the row just
        // created, which is then filled from cond.
        this.addNewLine();

        LineConditionCtrl ctrl = _lines.get(_lines.size()-1);
        // The edited logical is not among the choices, and an uneditable JComboBox keeps its
        // current selection when given an item it does not contain.
        ctrl._logCtrl.setSelectedItem(cond._log);
        ctrl._opCtrl.setSelectedItem(cond._op);
        ctrl._valueCtrl.setText(String.valueOf(cond._value));
    }

    /**
     * Return the ConditionSet associed.
     */
    public OConditionSet getOConditionSet()
        throws DialogException
    {
        // Every row is validated first, so a bad row raises its DialogException before the mode is
        // read. The expression is converted only in MANUAL mode with at least one row; otherwise
        // an empty expression is stored.
        OConditionSet.ConditionMode mode = OConditionSet.ConditionMode.AND;
        String expr = "";
        List<LineConditionUtility> conds = this.getConditions();

        if(_and.isSelected())
            mode = OConditionSet.ConditionMode.AND;
        else if(_or.isSelected())
            mode = OConditionSet.ConditionMode.OR;
        else
        {
            mode = OConditionSet.ConditionMode.MANUAL;
            expr = conds.size() > 0 ? this.getExpression() : "";
        }

        OConditionSet set = new OConditionSet();
        set.setProperty("mode", mode);
        set.setProperty("expression", new FormatLogicals(expr));
        // The row conditions are converted by LineConditionUtility.computeConditions and stored as
        // the set's args, next to the mode and the wrapped expression.
        set.setProperty("args", LineConditionUtility.computeConditions(conds));

        return set;
    }

    /**
     * Return the conditions of all lines.
     * 
     * @return Conditions
     */
    private List<LineConditionUtility> getConditions()
        throws DialogException
    {
        List<LineConditionUtility> conds = new ArrayList<LineConditionUtility>();
        // One condition per row in list order, matching the zero-based indices produced by
        // getExpression; the first invalid row stops the loop with its exception.
        for(int i=0; i<_lines.size(); i++)
            conds.add(new LineConditionUtility(this.getLogical(i), this.getOp(i), this.getValue(i)));

        return conds;
    }

    /**
     * Return the Logical selected on the specified line.
     * 
     * @param idx Index
     * 
     * @return Logical
     */
    private Logical getLogical(int idx)
        throws DialogException
    {
        // A row has no selection when no other utility-output logicals exist; the exception then
        // points at that row's combo box.
        Logical log = (Logical)_lines.get(idx)._logCtrl.getSelectedItem();

        if(log == null)
            throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._logCtrl);

        return log;
    }

    /**
     * Return the operator selected on the specified line.
     * 
     * @param idx Index
     * 
     * @return Operator
     */
    private LineCondition.Op getOp(int idx)
        throws DialogException
    {
        LineCondition.Op op = (LineCondition.Op)_lines.get(idx)._opCtrl.getSelectedItem();

        if(op == null)
            throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _lines.get(idx)._opCtrl);

        return op;
    }

    /**
     * Return the String associed.
     * 
     * @param idx Index
     * 
     * @return Value
     */
    private String getValue(int idx)
        throws DialogException
    {
        JTextField ctrl = _lines.get(idx)._valueCtrl;
        // A hidden value field yields null. A visible one is checked by
        // ComponentCheck.checkVariable against the manager and the other commands before its text
        // is returned.
        if(!ctrl.isVisible())
            return null;

        ComponentCheck.checkVariable(_mng, _otherCmds, ctrl);
        return ctrl.getText();
    }

    /**
     * Compute the corresponding of the expression.
     * 
     * @param val String
     */
    private void setExpression(String val)
    {
        // Converts the stored expression, whose row references are zero-based, to the one-based
        // numbers shown on the labels: each match whose group 1 parses as an integer is replaced
        // by that integer plus one, so 0 becomes 1. A non-numeric match is skipped, and the next
        // appendReplacement or appendTail copies it unchanged.
        StringBuffer buff = new StringBuffer();

        Matcher m = OConditionSet.__WORD_ALPHANUM_PATTERN.matcher(val);
        while(m.find())
        {
            String match = m.group(1);
            int value = -1;

            try
            {
                value = Integer.parseInt(match) + 1;
            }
            catch(NumberFormatException ex)
            {
                continue;
            }

            m.appendReplacement(buff, String.valueOf(value));
        }

        m.appendTail(buff);
        _expression.setText(buff.toString());
    }

    /**
     * Compute the corresponding of the expression.
     *
     * @return Expression
     */
    private String getExpression()
        throws DialogException
    {
        // MANUAL mode with rows requires a non-empty expression.
        String expr = _expression.getText();
        if(expr == null || expr.isEmpty())
            throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);

        // Maps each displayed row number to the row's current list index. Example: rows labelled
        // 1, 2 and 4 after a deletion map to 0, 1 and 2, so a typed 4 is stored as 2.
        Map<Integer, Integer> idxs = new HashMap<Integer, Integer>();
        for(int i=0; i<_lines.size(); i++)
            idxs.put(Integer.valueOf(_lines.get(i)._lineIdxLbl.getToolTipText()), i);

        StringBuffer buff = new StringBuffer();

        Matcher m = OConditionSet.__WORD_ALPHANUM_PATTERN.matcher(expr);
        while(m.find())
        {
            String match = m.group(1);
            int value = -1;

            try
            {
                value = Integer.parseInt(match);
            }
            catch(NumberFormatException ex)
            {
                continue;
            }

            Integer _value = idxs.get(Integer.valueOf(value));
            // A number that matches no current row label, such as 3 in the example above, rejects
            // the whole expression.
            if(_value == null)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);

            value = _value;

            if(value < 0 || value > _lines.size()-1)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _expression);

            m.appendReplacement(buff, String.valueOf(value));
        }

        m.appendTail(buff);
        return buff.toString();
    }

    /**
     * Initialisation des composants graphiques
     * @param mng DataManager
     * @param log Logical
     * @param cond OConditionSet
     * @param otherCmds CmdArray
     */
    public void init(DataManager mng, Logical log, OConditionSet cond, CmdArray otherCmds)
    {
        // Clears all rows and empties the expression before loading, so a null cond leaves an
        // empty row list and the previously selected mode.
        _mng = mng;
        _log = log;
        _otherCmds = otherCmds;

        // initialisation des elements gloablaux
        clearRows();
        setExpression("");

        if(cond != null)
        {
            // The expression is converted to one-based numbers before the rows are added. After
            // clearRows the rows get labels 1 to n in list order, so the displayed numbers match
            // the new rows.
            setExpression(((FormatLogicals)cond.getProperty("expression")).getFormatedText());

            List<LineConditionUtility> lineCondList = LineConditionUtility.computeLines(cond);
            for(LineConditionUtility lc : lineCondList)
                addNewLine(lc);

            OConditionSet.ConditionMode mode = (OConditionSet.ConditionMode)cond.getProperty("mode");
            // The matching button is then clicked instead of just selected, so its listener also
            // enables or disables the expression field.
            _and.setSelected(false);
            _or.setSelected(false);
            _manual.setSelected(false);
            if(mode == OConditionSet.ConditionMode.AND)
                _and.doClick();
            else if(mode == OConditionSet.ConditionMode.OR)
                _or.doClick();
            else if(mode == OConditionSet.ConditionMode.MANUAL)
                _manual.doClick();
        }
    }
}
