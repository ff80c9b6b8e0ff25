/*
 * Swing panel that edits a model data set: an expression field plus a list of rows, each picking a
 * component logical and, depending on its kind, either a bloc variable or a downstream node with a
 * connect variable. init rebuilds the rows and the shown expression from a stored OModelDataSet,
 * and getOModelDataSet reads them back into a new one, throwing DialogException on the first bad
 * control. Row numbers in the field are the 1-based row labels, while the stored expression uses
 * 0-based positions in _lines; setExpression and getExpression convert between the two. init must
 * run before any row is added, since building a row reads the data manager that init stores.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Doc.OLogConnect;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.ConditionUser.LineModelData;
import Petro.Util.ConditionUser.OModelVar;
import Petro.Util.ConditionUser.OModelVarBloc;
import Petro.Util.ConditionUser.OModelVarConnect;

import java.awt.Color;
import java.awt.Component;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class OPanelEditModelDatas extends CvtJPanel{
    /**
     * Set by init; addNewLine lists the candidate logicals from it, and init casts it to
     * PetroManager to get the expression completion list.
     */
    private DataManager _mng;
    /**
     * Logical whose model data is being edited; it is left out of every row's logical choices.
     */
    private Logical _log;
    //*****************************************************************************
    private class LineModelDataCtrl {
        /**
         * Controls of one row. The label text shows the number with a trailing colon, while its
         * tooltip holds the bare number that getExpression parses.
         */
        public JLabel _lineIdxLbl;
        public JComboBox _logsCombo;
        /**
         * Only one of the two variable panels is meant to be shown at a time, and getOModelVar
         * uses that visibility to tell which kind of variable the row holds.
         */
        public CvtJPanel _blocVarsPanel;
        public JComboBox _blocVarCombo;
        public CvtJPanel _connectVarsPanel;
        public JLabel _connectVarToLbl;
        public JComboBox _connectVarToCombo;
        public JComboBox _connectVarCombo;
        public JButton _delButton;
    }
    /**
     * Rows in display order; a row's index here is the 0-based position written into the stored
     * expression and into getModelData's result.
     */
    private final List<LineModelDataCtrl> _lines = new ArrayList<LineModelDataCtrl>();
    /** Grid row, and label minus one, of the next row added. */
    private int _nextLine = 0;
    /**
     * Grid holding the five controls of every row, one grid row per row.
     */
    private final JPanel _modelDataPane = new CvtJPanel();
    /**
     * Holds the expression over row labels as displayed; setExpression fills it and getExpression
     * reads it back.
     */
    private final CvtJXTextField _expression;

    /**
     * Construit un OPanelEditModelDatas.
     */
    public OPanelEditModelDatas(){
        // The empty second cell takes all the vertical weight, which pushes the rows to the top of
        // the scroll view.
        JPanel left = new CvtJPanel();
        left.add(this._modelDataPane, new GBC(0, 0).setAnchor(GBC.EAST).setFill(GBC.BOTH).setWeight(100, 0));
        left.add(new CvtJPanel(), new GBC(0, 1).setAnchor(GBC.EAST).setFill(GBC.BOTH).setWeight(100, 100));

        final CvtJScrollPane modelsScroll = new CvtJScrollPane(left);
        modelsScroll.setBorder(BorderFactory.createEmptyBorder());

        JLabel pmLbl = new JLabel(ResPetro.getString("DLG_VARS_MODELDATA_EXPRESSION"));
        pmLbl.setToolTipText(ResPetro.getString("DLG_VARS_MODELDATA_EXPRESSION_TOOLTIP"));
        this._expression = new CvtJXTextField();
        this._expression.setToolTipText(ResPetro.getString("DLG_VARS_MODELDATA_EXPRESSION_TOOLTIP"));
        //------ Boutons de controle.
        JButton addBut = new JButton(new ImageIcon(Appl.getImag("Global.Add")));
        addBut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Adds a row preset to the first logical in name order.
                OPanelEditModelDatas.this.addNewLine();
            }
        });

        final JPanel exp = new CvtJPanel();
        exp.add(pmLbl, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
        exp.add(this._expression, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));

        final JPanel but = new CvtJPanel();
        but.add(new JLabel(ResCvt.getString("DLG_FILTER_ADDCRITERA")), new GBC(0, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5, 5, 5, 30).setWeight(100, 0));
        but.add(addBut, new GBC(1, 0).setAnchor(GBC.EAST).setFill(GBC.NONE).setInsets(5).setWeight(0, 0));

        // Expression on top, the add bar below it, and the row list filling the remaining space.
        this.add(exp, new GBC(0, 0).setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        this.add(but,       new GBC(0, 1).setAnchor(GBC.NORTH).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        this.add(modelsScroll, new GBC(0, 2).setAnchor(GBC.NORTH).setFill(GBC.BOTH).setWeight(100, 100));
    }

    public void init(DataManager mng, Logical log, OModelDataSet modelDataSet){
        this._mng = mng;
        this._log = log;

        // Clearing the rows and then resetting the counter makes loaded rows start at label 1, so
        // the k-th loaded row (counting from 0) gets label k+1, matching the +1 shift in
        // setExpression.
        this.clearRows();
        this._nextLine = 0;
        this._expression.setText("");
        if(modelDataSet != null){
            // The set must carry an expression property of type FormatLogicals; the row numbers
            // stored in it start at 0.
            FormatLogicals text = (FormatLogicals)modelDataSet.getProperty("expression");
            setExpression(text.getFormatedText());
            List<LineModelData> lineModels = LineModelData.computeLines(modelDataSet);
            for(LineModelData data : lineModels){
                this.addNewLine(data);
            }
        }
        // The completion list is refreshed on every init from the manager given here, which must
        // be a PetroManager.
        this._expression.setAutoCompleteList(((PetroManager)this._mng).getCompletionListWithMocaFunction());
    }

    //*****************************************************************************
    // Private methods
    //*****************************************************************************
    private void addNewLine(){
        // Builds one row's controls, wires them and appends them at the next grid row; the row
        // starts on the first logical in name order, or with nothing selected when no logical
        // qualifies.
        final LineModelDataCtrl lineModelDataCtrl = new LineModelDataCtrl();
        int numLine;

        List<Logical> list = new ArrayList<Logical>();
        // On recherche tout les logicals Component.
        Collection<Logical> logicals = this._mng.logicals(PetroManager.getComponentTypes());
        for(Logical logical : logicals){
            // Only components with flow, other than the edited logical, can be referenced by a
            // row.
            if(logical != this._log && logical instanceof OComponentWithFlow)
                list.add(logical);
        }
        // Tri des logicals par ordre alphabetique.
        Collections.sort(list, new Comparator<Logical>() {
            @Override
            public int compare(final Logical l1, final Logical l2) {
                // String.compareTo is case-sensitive, so a component named Zeta sorts before one
                // named alpha.
                return l1.getProperty("Name").toString().compareTo(l2.getProperty("Name").toString());
            }
        });

        final DefaultComboBoxModel logsModel = new DefaultComboBoxModel(list.toArray(new Logical[0]));
        lineModelDataCtrl._logsCombo = new JComboBox(logsModel);
        //------ Boutons de controle.
        lineModelDataCtrl._delButton = new JButton(new ImageIcon(Appl.getImag("remove.gif")));
        //------ Composant blocVars.
        lineModelDataCtrl._blocVarsPanel = new CvtJPanel();
        lineModelDataCtrl._blocVarCombo = new JComboBox();
        // Both variable combos get a renderer that is handed this row's logical combo.
        lineModelDataCtrl._blocVarCombo.setRenderer(new OModelVarRenderer(lineModelDataCtrl._logsCombo));
        lineModelDataCtrl._blocVarsPanel.add(lineModelDataCtrl._blocVarCombo, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100, 0).setInsets(5));
        //------ Composant connectVars.
        lineModelDataCtrl._connectVarsPanel = new CvtJPanel();
        lineModelDataCtrl._connectVarToLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_START_CONNECTOR_OUT"));
        lineModelDataCtrl._connectVarToCombo = new JComboBox();
        lineModelDataCtrl._connectVarCombo = new JComboBox();
        lineModelDataCtrl._connectVarCombo.setRenderer(new OModelVarRenderer(lineModelDataCtrl._logsCombo));
        lineModelDataCtrl._connectVarsPanel.add(lineModelDataCtrl._connectVarToLbl, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
        lineModelDataCtrl._connectVarsPanel.add(lineModelDataCtrl._connectVarToCombo, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(5));
        lineModelDataCtrl._connectVarsPanel.add(lineModelDataCtrl._connectVarCombo, new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100, 0).setInsets(5));
        //--- User actions.
        lineModelDataCtrl._logsCombo.setRenderer(new BasicComboBoxRenderer() {
            @Override
            public Component getListCellRendererComponent(final JList list, final Object val, final int index, final boolean isSelected, final boolean hasFocus) {
                // Components show their text with a component tooltip; global variables show the
                // global-variable tooltip and are drawn in blue.
                final JLabel comp = (JLabel) super.getListCellRendererComponent(list, val, index, isSelected, hasFocus);
                if(val != null){
                    if(val instanceof OComponent){
                        final OComponent c = (OComponent) val;
                        comp.setText("" + c);
                        comp.setToolTipText(ResPetro.getString("MENU_NET_COMPONENT"));
                    }else if(val instanceof OLogVar){
                        final OLogVar c = (OLogVar) val;
                        comp.setText("" + c);
                        comp.setToolTipText(ResPetro.getString("GLOBAL_VARIABLE"));
                        comp.setForeground(Color.BLUE);
                    }
                }
                return comp;
            }
        });
        lineModelDataCtrl._logsCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                // setSelectedItem fires this listener, so the first-logical preset below and the
                // restores in addNewLine(LineModelData) also fill the panels. Each run hides both
                // variable panels, then refills and shows only the one for the logical's kind; a
                // global variable shows neither, so getOModelVar returns null for it.
                Object log = lineModelDataCtrl._logsCombo.getSelectedItem();
                lineModelDataCtrl._blocVarsPanel.setVisible(false);
                lineModelDataCtrl._connectVarsPanel.setVisible(false);
                if(log instanceof OLogBlocWithFlow){
                    OLogBlocWithFlow logBloc = (OLogBlocWithFlow)log;
                    List<OModelVar> modelVars = logBloc.getModelVarBloc();
                    DefaultComboBoxModel blocVarsModel = new DefaultComboBoxModel(modelVars.toArray(new OModelVar[0]));
                    lineModelDataCtrl._blocVarCombo.setModel(blocVarsModel);
                    // getElementAt(0) is null when the bloc has no model variables, and
                    // getOModelVar later rejects that null selection.
                    lineModelDataCtrl._blocVarCombo.setSelectedItem(blocVarsModel.getElementAt(0));
                    lineModelDataCtrl._blocVarsPanel.setVisible(true);
                }else if(log instanceof OLogVar){
                    // Pas de variable de modele pour une variable globale.
                }else if(log instanceof OLogConnect){
                    OLogConnect logConnect = (OLogConnect)log;
                    // Remplissage de la combo LogConnectToCombo.
                    List<Logical> logs = (List) logConnect.getNextNodes();
                    // No explicit selection is made here; a DefaultComboBoxModel built from a
                    // non-empty array starts on its first entry.
                    DefaultComboBoxModel logConToModel = new DefaultComboBoxModel(logs.toArray(new Logical[0]));
                    lineModelDataCtrl._connectVarToCombo.setModel(logConToModel);
                    // Remplissage de la combo LogConnectVarsCombo.
                    List<OModelVar> modelVars = logConnect.getModelVarConnect();
                    DefaultComboBoxModel connectVarsModel = new DefaultComboBoxModel(modelVars.toArray(new OModelVar[0]));
                    lineModelDataCtrl._connectVarCombo.setModel(connectVarsModel);
                    lineModelDataCtrl._connectVarCombo.setSelectedItem(connectVarsModel.getElementAt(0));
                    lineModelDataCtrl._connectVarsPanel.setVisible(true);
                }
            }
        });
        // Positionner la premiere ligne par defaut.
        if(lineModelDataCtrl._logsCombo.getModel().getSize() > 0)
            lineModelDataCtrl._logsCombo.setSelectedItem(lineModelDataCtrl._logsCombo.getModel().getElementAt(0));
        // Deletion targets this exact row object, so it still works after earlier rows were
        // removed and positions shifted.
        lineModelDataCtrl._delButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                OPanelEditModelDatas.this.delRowAction(lineModelDataCtrl);
            }
        });
        //------ Affichage.
        // The number comes from a counter that only init restarts, not from the rows left, so
        // numbers are never reused after a deletion, even of the last row. Rows at grid rows 0, 1
        // and 2 with the last one deleted give grid row 3 and label "4".
        numLine = this._nextLine++;
        lineModelDataCtrl._lineIdxLbl = new JLabel(String.valueOf(numLine + 1) + " : ");
        // The tooltip holds the bare number, because the label text carries a colon that
        // Integer.valueOf in getExpression would reject.
        lineModelDataCtrl._lineIdxLbl.setToolTipText(String.valueOf(numLine + 1));
        this._modelDataPane.add(lineModelDataCtrl._lineIdxLbl, new GBC(0, numLine).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));
        this._modelDataPane.add(lineModelDataCtrl._logsCombo,  new GBC(1, numLine).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(0, 0).setInsets(5));
        this._modelDataPane.add(lineModelDataCtrl._blocVarsPanel, new GBC(2, numLine).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        this._modelDataPane.add(lineModelDataCtrl._connectVarsPanel, new GBC(3, numLine).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        this._modelDataPane.add(lineModelDataCtrl._delButton,  new GBC(4, numLine).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0, 0).setInsets(5));

        //------ Ajout dans l'attribut de la ligne courante.
        this._lines.add(lineModelDataCtrl);          // ajout a la fin de la liste.
        // Relayout is needed for the new controls to appear in the grid.
        this._modelDataPane.revalidate();
    }

    /**
     * Removes one row's controls and its entry. Other rows keep their labels and grid rows, so
     * numbers already typed into the expression still name the same rows; later rows move down one
     * place in _lines, e.g. with rows labelled 1, 2, 3 and row 2 deleted, label 3 now stands for
     * position 1.
     */
    private void delRowAction(final LineModelDataCtrl lineModelData){
        //------ On enleve les composants de la ligne.
        this._modelDataPane.remove(lineModelData._lineIdxLbl);
        this._modelDataPane.remove(lineModelData._logsCombo);
        this._modelDataPane.remove(lineModelData._blocVarsPanel);
        this._modelDataPane.remove(lineModelData._connectVarsPanel);
        this._modelDataPane.remove(lineModelData._delButton);
        this._lines.remove(lineModelData);
        this._modelDataPane.revalidate();
    }

    /**
     * Adds a row and restores one stored line into it. The logical is selected first because its
     * listener replaces the variable combo models and selects their first entries; the stored
     * variable is selected afterwards so the listener does not overwrite it. A line with no
     * variable restores only the logical.
     */
    private void addNewLine(final LineModelData data){
        this.addNewLine();
        final LineModelDataCtrl lastCtrl = this._lines.get(this._lines.size()-1);
        if(data._var == null){
            lastCtrl._logsCombo.setSelectedItem(data._log);
        }else if(data._var instanceof OModelVarBloc){
            OModelVarBloc var = (OModelVarBloc)data._var;
            lastCtrl._logsCombo.setSelectedItem(data._log);
            lastCtrl._blocVarCombo.setSelectedItem(var);
        }else if(data._var instanceof OModelVarConnect){
            OModelVarConnect var = (OModelVarConnect)data._var;
            lastCtrl._logsCombo.setSelectedItem(data._log);
            // For a connect variable, the downstream node comes from the variable's own aval
            // component.
            lastCtrl._connectVarToCombo.setSelectedItem(var.getAvalComponent());
            lastCtrl._connectVarCombo.setSelectedItem(var);
        }
    }

    private void clearRows() {
        // Iterates over a copy because delRowAction removes from _lines, which would break an
        // iterator over the list itself.
        Collection<LineModelDataCtrl> lines = new ArrayList<LineModelDataCtrl>(this._lines);
        for(LineModelDataCtrl line : lines)
            delRowAction(line);
    }

    //*****************************************************************************
    // Private methods, utilise pour les traitements
    //*****************************************************************************
    private List<LineModelData> getModelData() throws DialogException{
        // One entry per row in display order; the first invalid row stops with a DialogException.
        // For each row getLogical runs before getOModelVar, since Java evaluates arguments left to
        // right.
        List<LineModelData> datas = new ArrayList<LineModelData>();
        for(int i=0; i<this._lines.size(); i++)
            datas.add(new LineModelData(getLogical(i), getOModelVar(i)));
        return datas;
    }

    private Logical getLogical(final int numLine) throws DialogException{
        // Throws DialogException pointing at this row's logical combo when nothing, or a
        // non-Logical, is selected, for instance when no component was available to choose.
        final Object asked = this._lines.get(numLine)._logsCombo.getSelectedItem();
        if(asked instanceof Logical && asked != null)
            return (Logical)asked;
        throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), this._lines.get(numLine)._logsCombo);
    }

    private OModelVar getOModelVar(final int numLine) throws DialogException {
        // The visible panel tells the variable's kind; when neither is visible the row has no
        // variable and null is returned.
        if(this._lines.get(numLine)._blocVarsPanel.isVisible()){
            final OModelVarBloc var = (OModelVarBloc)this._lines.get(numLine)._blocVarCombo.getSelectedItem();
            if(var == null)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), this._lines.get(numLine)._blocVarCombo);
            return var;
        }else if(this._lines.get(numLine)._connectVarsPanel.isVisible()){
            final Logical log = (Logical)this._lines.get(numLine)._connectVarToCombo.getSelectedItem();
            if(log == null)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), this._lines.get(numLine)._connectVarToCombo);
            final OModelVarConnect var = (OModelVarConnect)this._lines.get(numLine)._connectVarCombo.getSelectedItem();
            if(var == null)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), this._lines.get(numLine)._connectVarCombo);
            // Writes the chosen downstream node into the variable object held by the combo, so the
            // returned variable carries it.
            var.setAvalComponent(log);
            return var;
        }
        return null;
    }

    /**
     * Adds one to every matched word that parses as an int, for display: a stored 0 shows as 1 and
     * a stored 2 as 3. Words that do not parse skip appendReplacement, so the next replacement or
     * appendTail copies them unchanged.
     */
    private void setExpression(String expression){
        StringBuffer result = new StringBuffer();
        Matcher m = OModelDataSet.__WORD_ALPHANUM_PATTERN.matcher(expression);
        while(m.find()){
            String word = m.group(1);
            int idx;
            try{
                idx = Integer.parseInt(word) + 1;
            }catch(NumberFormatException e){
                // Ne pas faire de trt;
                continue;
            }
            m.appendReplacement(result, String.valueOf(idx));
        }
        m.appendTail(result);
        this._expression.setText(result.toString());
    }

    /**
     * Turns the row labels typed by the user back into 0-based positions in _lines. Example: with
     * rows labelled 1 and 3 left after deleting row 2, the text 1 * 3 becomes 0 * 1, while a 2
     * throws a DialogException pointing at the field.
     */
    private String getExpression() throws DialogException{
        String expression = this._expression.getText();
        Map<Integer,Integer> idxMapToVar = new HashMap<Integer,Integer>();
        for(int i=0; i<this._lines.size(); i++)
            idxMapToVar.put(Integer.valueOf(this._lines.get(i)._lineIdxLbl.getToolTipText()), i);
        StringBuffer result = new StringBuffer();
        Matcher m = OModelDataSet.__WORD_ALPHANUM_PATTERN.matcher(expression);
        while(m.find()){
            String word = m.group(1);
            int idx;
            try{
                idx = Integer.parseInt(word);
            }catch(NumberFormatException e){
                // Ne pas faire de trt;
                continue;
            }
            // A number that matches no existing row label is rejected, because it would refer to a
            // deleted or never-created row.
            Integer newIdx = idxMapToVar.get(idx);
            if(newIdx == null)
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), this._expression);
            if(newIdx < 0 || newIdx > (this._lines.size() - 1))
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), this._expression);
            m.appendReplacement(result, String.valueOf(newIdx));
        }
        m.appendTail(result);
        return result.toString();
    }

    //*****************************************************************************
    // Public methodes
    //*****************************************************************************
    public OModelDataSet getOModelDataSet() throws DialogException{
        // The expression is converted first, so a reference to a missing row is reported before
        // any row's controls are checked.
        String expression = getExpression();
        List<LineModelData> datas = getModelData();
        OModelDataSet modelDS = new OModelDataSet();
        // Stores the expression with 0-based row positions under expression, and the rows
        // converted by LineModelData.computeModelDatas under args.
        modelDS.setProperty("expression", new FormatLogicals(expression));
        modelDS.setProperty("args", LineModelData.computeModelDatas(datas));
        return modelDS;
    }
}
