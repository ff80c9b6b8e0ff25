/*
 * Builds and refreshes the Swing report tab that shows, for one SIF, the required SIL and RRF the
 * user enters, and the values computed for it. The required values are edited through a combo box
 * and a text field. Their changes go through chgProperty and are undone through refreshParameter
 * under the keys "expvalue" and "exprrf". Read-only fields show the maximum SIL each part's
 * architecture allows, the operation duration, PFD or PFH, the computed SIL and RRF, the achieved
 * SIL, and the SIF's conclusion and remark. A pie chart and a table below them are fed from the
 * same SIF. createLayout must run before any other method here, since they all dereference the
 * components it creates; initFromSif then loads the SIF, and added, removed and changeBankNode
 * recompute everything from it.
 */
package SIL.Ihm;

import Computation.Bank.BankListenner;
import Computation.Bank.BankNode;

import Cvt.Courbe.JFreeChartUtils;
import Cvt.Courbe.SimpleChartPanel;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Math.Interval;
import Cvt.Util.Math.TimeUnit;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.LimitedJTextArea;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.Txt.TextWrapper;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.data.general.PieDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Report panel synthesis for SIF.
 * 
 */
public class SifReportTabPanelCurve extends SifReportTabPanel implements BankListenner{
    // Required value panel.
    private CvtJPanel _requieredValuePanel;

    private JLabel _expectedSILValueLabel;

    /**
     * Holds the strings "1" to "4"; the selected string is parsed back to an Integer wherever the
     * expected SIL is needed.
     */
    private JComboBox _expectedSILValueCombo; // choice of the required SIL.

    private JLabel _expectedRRFValueLabel;

    /**
     * Edited by the user; its InputVerifier writes the value to the SIF only when it parses as an
     * int inside the RRF range of the selected SIL.
     */
    private JTextField _expectedRRFValueJTF; // the expected value of RRF

    private CvtJPanel _computedValuePanel;

    private JLabel  _computedDurationLabel;
    private JTextField _computedDurationJTF; // Duration of operation (as of option)
    /**
     * Its text switches between the PFD and PFH resource strings in updateComputed, depending on
     * _sif.isPFD().
     */
    private JLabel _computedPFHDValueLabel; //  PFD or PFH label
    private JTextField _computedPFHDValueJTF; //  PFD or PFH value
    private JLabel _computedSILValueLabel;
    private JTextField _computedSILValueJTF; // computed value of SIL.
    private JLabel _computedRRFValueLabel;
    private JTextField _computedRRFValueJTF; // computed value of RRF.

    private CvtJPanel _maxSILArchiPanel;

    private JLabel _sensorsLabel;
    /**
     * Shows "N/A" when the sensors part reports -1, once updateSilReachables has run.
     */
    private JTextField _sensorsField; // contains the max SIL that the sensor part allow

    private JLabel _actuatorsLabel;
    private JTextField _actuatorsField; // contains the max SIL that the actuator part allow

    private CvtJPanel _resultsPanel;

    private JLabel _achievedValueLabel;
    private JTextField _achievedValueField; // The SIL that SIF achieve

    private JLabel _conclusionLabel;
    private JTextField _conclusionField; // The conclusion about SIL situation of SIF

    private JLabel _commentLabel;
    private JLabel _commentLabelByUser;
    /**
     * Read-only; filled from _sif.getRemark() and rewritten by updateConclusions whenever the
     * expected SIL or RRF changes.
     */
    private JTextArea _commentArea; // Remarks about computed conclusion
    private JTextArea _commentAreaByUser; // Comment by user

    private JSplitPane _synthesePanel;
    private JFreeChart _synthesisChart;
    /**
     * Pie chart source; created with no SIF in createLayout and bound to one in initFromSif, so it
     * must be notified after every recomputation.
     */
    private SynthesisPieDataset _synthesisDataset;
    private SynthesisTableModel _synthesisModel;
    private CvtJXTableDigits _synthesisTable;
    /**
     * Set up once in createLayout and used only to format the synthesis table; updateComputed
     * builds its own default DigitsFormater for the PFD/PFH field.
     */
    private DigitsFormater _formater;

    /**
     * Contructor of the panel.
     */
    public SifReportTabPanelCurve() {
    }

    /**
     * Registers the three editable components under the same keys that chgProperty,
     * refreshParameter and initFromSif use in this class. A new editable field needs an entry here
     * under its property key.
     */
    @Override
    void initMap() {
        _uiLogMap.put("expvalue", _expectedSILValueCombo);
        _uiLogMap.put("exprrf", _expectedRRFValueJTF);
        _uiLogMap.put("cmt3", _commentAreaByUser);
    }

    @Override
    JComponent createLayout() {
        // layout of the panel.
        JPanel pnl = new JPanel(new GridBagLayout());
        // Row in the global layout panel
        int mainRow = 0;
        // ############################################
        // Required value
        // ############################################
        // Row is the component row inside this panel
        int row = 0;
        _requieredValuePanel = new CvtJPanel(new GridBagLayout());
        _requieredValuePanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_FOR_SIF")));

        _expectedSILValueLabel = new JLabel(ResSIL.getString("DLG_SIF_EXPVALUE"));
        // Item order matters: selection is restored by string in initFromSif, so the SIF's
        // "expvalue" must match one of these strings exactly.
        _expectedSILValueCombo = new JComboBox(new String[] { "1", "2", "3", "4" });
        // Every selection change, including the ones made by setSelectedItem in initFromSif or by
        // a revert through refreshParameter, goes through chgExpectedSIL.
        _expectedSILValueCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chgExpectedSIL();
            }
        });
        _expectedRRFValueLabel = new JLabel(ResSIL.getString("DLG_SIF_EXPVALUE_RRF"));
        _expectedRRFValueJTF = new CvtJTextField();
        // Runs when the field is about to lose focus; returning false keeps the focus in the
        // field, as JComponent input verification does.
        _expectedRRFValueJTF.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                try {
                    // A value with decimals or spaces throws NumberFormatException here and falls
                    // into the catch, which shows the message and rejects the input.
                    int rrf = Integer.parseInt(_expectedRRFValueJTF.getText());
                    // The RRF range follows from the SIL as 10^SIL to 10^(SIL+1), because 1 /
                    // 10^-SIL equals 10^SIL. For SIL 2 the bounds are 100 and 1000. The two flags
                    // tell Interval how each bound is treated.
                    Integer valueSIL = new Integer(_expectedSILValueCombo.getSelectedItem().toString());
                    // Check : the input value must lie in the RRF interval of the selected SIL
                    Interval intervalRRF = new Interval(1 / Math.pow(10, -valueSIL), 1 / Math.pow(10, -(valueSIL + 1)),
                            false, true);
                    // Example: with SIL 2 selected, typing 50 lies outside 100..1000, so a message
                    // is shown and refreshParameter puts the stored "exprrf" value back in the
                    // field. Typing 500 passes, and it is stored as "500".
                    if (!intervalRRF.contains(rrf)) {
                        JOptionPane.showMessageDialog(_expectedRRFValueJTF, ResCvt.getString("DLG_SIF_EXPVALUE_RRF_ERROR"));
                        refreshParameter(_sif, "exprrf");
                        return false;
                    }
                    // The value is stored only after the range check, so the SIF never receives an
                    // RRF that disagrees with the selected SIL through this path.
                    chgProperty("exprrf", String.valueOf(rrf));
                    return true;
                } catch (NumberFormatException e) {
                    // Display an error message dialog
                    JOptionPane.showMessageDialog(_expectedRRFValueJTF, ResCvt
                            .getString("DLG_SIF_EXPVALUE_RRF_ERROR"));
                    // The field keeps the unparsable text here, because only the out-of-range
                    // branch calls refreshParameter.
                    return false;
                }
            }
        });

        _requieredValuePanel.add(_expectedSILValueLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE)
                .setInsets(5, 10, 2, 0).setWeight(0.0, 0.0));
        _requieredValuePanel.add(_expectedSILValueCombo, new GBC(1, row).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
                .setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));
        _requieredValuePanel.add(_expectedRRFValueLabel, new GBC(2, row).setAnchor(GBC.WEST).setFill(GBC.NONE).
                setInsets(5, 10, 2, 0).setWeight(0.0, 0.0));
        // row++ after the last of the four columns moves any later component in this panel to the
        // next grid row.
        _requieredValuePanel.add(_expectedRRFValueJTF, new GBC(3, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).
                setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));

        pnl.add(_requieredValuePanel, new GBC(0, mainRow++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5,
                5, 0, 5).setWeight(100.0, 0.0));

        // ############################################
        // Max SIL for the architecture
        // ############################################
        // Row is the component row inside this panel
        row = 0;
        _maxSILArchiPanel = new CvtJPanel(new GridBagLayout());
        _maxSILArchiPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_MAX_SIL_ARCHI")));

        _sensorsLabel = new JLabel(ResSIL.getString("DLG_SIF_SIL_SENSORS"));
        // Read-only; the text comes from the SIF in initFromSif and updateSilReachables.
        _sensorsField = new CvtJTextField(15);
        _sensorsField.setEditable(false);

        _maxSILArchiPanel.add(_sensorsLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10, 0,
                0).setWeight(0.0, 0.0));
        _maxSILArchiPanel.add(_sensorsField, new GBC(1, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(
                5, 10, 0, 10).setWeight(100.0, 0.0));

        _actuatorsLabel = new JLabel(ResSIL.getString("DLG_SIF_SIL_ACTUATORS"));
        _actuatorsField = new CvtJTextField(15);
        _actuatorsField.setEditable(false);

        _maxSILArchiPanel.add(_actuatorsLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10,
                0, 0).setWeight(0.0, 0.0));
        _maxSILArchiPanel.add(_actuatorsField, new GBC(1, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(
                5, 10, 5, 10).setWeight(100.0, 0.0));

        pnl.add(_maxSILArchiPanel, new GBC(0, mainRow++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5,
                0, 5).setWeight(100.0, 0.0));
        // ############################################
        // Computed value
        // ############################################

        // Row is the component row inside this panel
        row = 0;
        _computedValuePanel = new CvtJPanel(new GridBagLayout());
        _computedValuePanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_TITLE")));


        _computedDurationLabel = new CvtJLabel(ResSIL.getString("DLG_OPERATION_DURATION_YEAR"));
        _computedDurationJTF = new CvtJTextField();
        _computedDurationJTF.setEditable(false);
        
        // Starts with the PFD text; updateComputed replaces it with the PFH text when the SIF is
        // not in PFD mode.
        _computedPFHDValueLabel = new CvtJLabel(ResSIL.getString("DLG_REPORT_PFD")); // PFD displayed by default
        _computedPFHDValueJTF = new CvtJTextField();
        _computedPFHDValueJTF.setEditable(false);

        _computedSILValueLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_SIL"));
        _computedSILValueJTF = new CvtJTextField();
        _computedSILValueJTF.setEditable(false);

        _computedRRFValueLabel = new CvtJLabel(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_RRF"));
        _computedRRFValueJTF = new CvtJTextField();
        _computedRRFValueJTF.setEditable(false);
        
        _computedValuePanel.add(_computedDurationLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(
                GBC.NONE).setInsets(5, 10, 2, 0).setWeight(0.0, 0.0));
        _computedValuePanel.add(_computedDurationJTF, new GBC(1, row).setAnchor(GBC.WEST).setFill(
                GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));
        // Unlike the other labels this one fills horizontally with weight 100, so it competes with
        // the text fields for extra width.
        _computedValuePanel.add(_computedPFHDValueLabel, new GBC(2, row).setAnchor(GBC.EAST).setFill(
                GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));
        _computedValuePanel.add(_computedPFHDValueJTF, new GBC(3, row++).setAnchor(GBC.WEST).setFill(
                GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));

        _computedValuePanel.add(_computedSILValueLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(
                GBC.NONE).setInsets(5, 10, 2, 0).setWeight(0.0, 0.0));
        _computedValuePanel.add(_computedSILValueJTF, new GBC(1, row).setAnchor(GBC.WEST).setFill(
                GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));
        _computedValuePanel.add(_computedRRFValueLabel, new GBC(2, row).setAnchor(GBC.WEST).setFill(
                GBC.NONE).setInsets(5, 10, 2, 0).setWeight(0.0, 0.0));
        _computedValuePanel.add(_computedRRFValueJTF, new GBC(3, row++).setAnchor(GBC.WEST).setFill(
                GBC.HORIZONTAL).setInsets(5, 10, 2, 10).setWeight(100.0, 0.0));

        pnl.add(_computedValuePanel, new GBC(0, mainRow++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(5, 5,
                0, 5).setWeight(100.0, 0.0));
        // ############################################
        // Results
        // ############################################

        // Row is the component row inside this panel
        row = 0;
        _resultsPanel = new CvtJPanel(new GridBagLayout());
        _resultsPanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_RESULTS")));

        _achievedValueLabel = new JLabel(ResSIL.getString("DLG_SIF_ACHIEVEDVALUE"));
        _achievedValueField = new CvtJTextField(15);
        _achievedValueField.setEditable(false);

        _resultsPanel.add(_achievedValueLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(5, 10,
                5, 0).setWeight(0.0, 0.0));
        _resultsPanel.add(_achievedValueField, new GBC(1, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(
                5, 10, 5, 10).setWeight(100.0, 0.0));

        _conclusionLabel = new JLabel(ResSIL.getString("DLG_SIF_CONCLUSION"));
        _conclusionField = new CvtJTextField(15);
        _conclusionField.setEditable(false);

        _resultsPanel.add(_conclusionLabel, new GBC(0, row).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 5,
                0).setWeight(0.0, 0.0));
        _resultsPanel.add(_conclusionField, new GBC(1, row++).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setInsets(0,
                10, 5, 10).setWeight(100.0, 0.0));
        // Add a comment field driven by SIF.
        JPanel pnlComment = new JPanel(new GridBagLayout());

        _commentLabel = new JLabel(ResSIL.getString("DLG_SIF_REMARK"));
        _commentArea = new CvtJTextArea(2, 25);
        _commentArea.setLineWrap(true);
        JScrollPane spCmt = new JScrollPane(_commentArea);
        _commentArea.setEditable(false);
        // The read-only remark area takes the default panel background, which sets it apart from
        // the editable user comment below.
        _commentArea.setBackground(new JPanel().getBackground());
        // The remark on the conclusion
        pnlComment.add(_commentLabel, new GBC(0, 0, 1, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10, 5, 0)
                .setWeight(0.0, 100.0));
        // The remark scroll pane spans two grid rows, so the user comment label starts at grid row
        // 2.
        pnlComment.add(spCmt, new GBC(1, 0, 1, 2).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0, 10, 5, 10)
                .setWeight(100.0, 150.0));
        // The user comment
        _commentLabelByUser = new JLabel(ResSIL.getString("DLG_SIF_CMT"));
        // Both the area and its verifier receive 300, and the verifier is keyed "cmt3", the same
        // key used in initMap and initFromSif.
        _commentAreaByUser = new LimitedJTextArea(3, 25, 300);
        _commentAreaByUser.setInputVerifier(new StringLengthVerifier(_commentAreaByUser, 300, "cmt3"));
        _commentAreaByUser.setLineWrap(true);

        // Horizontal scrolling is off because line wrap is on, so long lines wrap instead.
        JScrollPane spCmtByUser = new JScrollPane(_commentAreaByUser, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Add the label for user comment
        pnlComment.add(_commentLabelByUser, new GBC(0, 2, 1, 1).setAnchor(GBC.WEST).setFill(GBC.NONE).setInsets(0, 10,
                5, 0).setWeight(0.0, 100.0));
        pnlComment.add(spCmtByUser, new GBC(1, 2, 1, 3).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(0, 10, 5, 10)
                .setWeight(100.0, 150.0));

        // The comment block spans four columns and two rows of the results panel, below the
        // achieved value and conclusion rows.
        _resultsPanel.add(pnlComment, new GBC(0, row, 4, 2).setInsets(2, 0, 0, 0).setFill(GBC.BOTH));

        // The results panel gets vertical weight 100, and the synthesis split pane gets 200, so
        // extra height is shared 1:2 between them.
        pnl.add(_resultsPanel, new GBC(0, mainRow++).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5, 5, 0, 5).setWeight(
                100.0, 100.0));
        // ############################################
        // Synthesis
        // ############################################

        // Synthesis results part in split pane
        _synthesisDataset = new SynthesisPieDataset(null);
        // The chart is built around the dataset before any SIF is set, so section colours come
        // from whatever items the dataset reports at this point.
        _synthesisChart = createChart(_synthesisDataset);
        JPanel pieChartPanel = new SimpleChartPanel(_synthesisChart, true, true);
        pieChartPanel.setPreferredSize(new Dimension(190, 170));
        pieChartPanel.setMinimumSize(new Dimension(190, 100));
        // SynthesisTable
        _synthesisModel = new SynthesisTableModel(null);
        _synthesisTable = new CvtJXTableDigits(_synthesisModel);
        // reconstructDF runs after both digit settings and before the formatter is handed to the
        // table; the table keeps this formatter for every later refresh.
        _formater = new DigitsFormater(0.1, 1E06);
        _formater.setDigitsAfterSeparator(2);
        _formater.setDigitsAfterSeparatorOptional(false);
        _formater.reconstructDF();
        _synthesisTable.setDigitsFormater(_formater);
        // Column index 4 is shown as a percentage; a change in the table model's column order must
        // update this index.
        _synthesisTable.setPercentColumn(new int[] { 4 });
        _synthesisTable.setModel(_synthesisModel);
        JPanel pnlTable = new CvtJPanel();
        pnlTable.add(_synthesisTable.getTableHeader(), new GBC(0, 0).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0)
                .setAnchor(GBC.SOUTH));
        pnlTable.add(_synthesisTable, new GBC(0, 1).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0));
        pnlTable.setPreferredSize(new Dimension(190, 100));
        pnlTable.setMinimumSize(new Dimension(190, 100));

        // Chart on top and table below; the title border goes on the split pane itself, not on
        // either half.
        _synthesePanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pieChartPanel, pnlTable);
        _synthesePanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_RESULTS_SYNTHESIS")));
        _synthesePanel.setOneTouchExpandable(false);
        _synthesePanel.setDividerLocation(0.5);
        // A resize weight of 0.5 gives each half an equal share of extra height when the split
        // pane grows or shrinks.
        _synthesePanel.setResizeWeight(0.5);
        _synthesePanel.setContinuousLayout(true);

        // After the four sections mainRow is 4; this extra increment places the split pane at grid
        // row 5 and leaves row 4 empty, which takes no space in GridBagLayout.
        mainRow++;
        pnl.add(_synthesePanel, new GBC(0, mainRow++).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5, 5, 0, 5)
                .setWeight(100.0, 200.0));
        // Tooltips are set only after every component above exists, because setToolTips
        // dereferences them all.
        setToolTips();
        // Wrap the panel in a scroll pane
        return new CvtJScrollPane(pnl);
    }

    /**
     * Create the pie chart.
     * 
     * @param dataset the data for the chart
     * @return chart The created chart
     */
    public static JFreeChart createChart(SynthesisPieDataset dataset) {
        // Uses light grey as the label background and shows the chart title.
        return createChart(dataset, new Color(220, 220, 220), true);
    }

    /**
     * Creates a pie chart using the specified PieDataset. The color parameter is
     * the label background color (<code>null</code> permitted); the boolean
     * parameter tells whether the chart title is shown.
     */
    public static JFreeChart createChart(final SynthesisPieDataset synthesisPieDataset, Color sectionOutlineColor,
            boolean legend) {
        // Arguments after the dataset are legend, tooltips and URLs, so the chart has no legend,
        // shows tooltips and makes no URLs; the boolean parameter controls only the title.
        JFreeChart chart = ChartFactory.createPieChart3D(null, synthesisPieDataset, false, true, false);
        // When false the chart has no title, because the factory call passes a null title.
        if (legend) {
            JFreeChartUtils.configureTitle(chart, ResSIL.getString("DLG_REPORT_CONTRIBUTION_CHART_TITLE"), 16);
        }
        chart.setBorderVisible(false);
        chart.setPadding(new RectangleInsets(0, 0, 0, 0));

        PiePlot3D plot = (PiePlot3D) chart.getPlot();
        plot.setOutlineVisible(false);
        plot.setInsets(new RectangleInsets(0, -10, 0, 0));
        plot.setBackgroundPaint(null);
        plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 9));
        plot.setDarkerSides(true);

        // The pattern "{0} ({2})" gives the section key followed by its percentage. The override
        // swaps the key for the dataset's display label, so each section reads as label and
        // percentage, for example a label followed by "(35%)".
        plot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} ({2})") {
            @Override
            protected Object[] createItemArray(PieDataset dataset, Comparable key) {
                Object[] items = super.createItemArray(dataset, key);
                // Uses the captured dataset, not the dataset argument, so the label lookup assumes
                // the plot still draws the same dataset passed to createChart.
                items[0] = synthesisPieDataset.getLabel(key);
                return items;
            }
        });

        // With null the plot keeps its default label background.
        if (sectionOutlineColor != null) {
            plot.setLabelBackgroundPaint(sectionOutlineColor);
        }
        // Colours are bound to keys only here, at creation time; keys that the dataset reports
        // later, after setSif or fireDatasetChanged, get the plot's default colours.
        for (int i = 0; i < synthesisPieDataset.getItemCount(); i++) {
            plot.setSectionPaint(synthesisPieDataset.getKey(i), synthesisPieDataset.getColor(i));
        }
        return chart;
    }

    /**
     * Method called when the value of expected SIL changed.
     */
    private void chgExpectedSIL() {
        // Reads the new selection, which is one of "1" to "4".
        Integer valueSIL = new Integer(_expectedSILValueCombo.getSelectedItem().toString());
        // SIL4 cannot be chosen
        if (4 == valueSIL) {
            // Choosing SIL 4 shows a warning and puts the stored value back through
            // refreshParameter, so the SIF never gets "4" from this combo.
            JOptionPane.showMessageDialog(this, ResSIL.getString("DLG_SIF_SIL4_NOT_REACHABLE"),
                    ResCvt.getString("GLOBAL_INFORMATION"), JOptionPane.WARNING_MESSAGE);
            refreshParameter(_sif, "expvalue");
            return;
        }
        // Warn the user if the SIL SIF couldn't be reached by the Architecture
        int maxSIL = _sif.getMaxSILOfArchitecture();
        // A maximum of -1 skips the check; updateSilReachables shows the same -1 as "N/A".
        // Example: an architecture maximum of 2 with SIL 3 selected asks for confirmation.
        if ((-1 != maxSIL) && (valueSIL > maxSIL)) {
            String msg = ResCvt.msgFormat("DLG_SIF_SIL_NOT_REACHABLE", valueSIL, maxSIL);
            StringBuffer strBuf = new StringBuffer(msg);
            strBuf.append("\n");
            strBuf.append(ResSIL.getString("DLG_SIF_CONTINUE"));
            // JOptionPane.YES_OPTION is 0, so any answer other than Yes, including closing the
            // dialog, reverts the combo and stores nothing.
            if (0 != JOptionPane.showConfirmDialog(this, strBuf, ResCvt.getString("GLOBAL_INFORMATION"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                refreshParameter(_sif, "expvalue");
                return;
            }
        }
        // The SIL is stored before the RRF is checked, so the RRF check below uses the new SIL.
        chgProperty("expvalue", valueSIL.toString());
        // Check if the SIL value is in the associated RRF
        Interval intervalRRF = new Interval(1 / Math.pow(10, -valueSIL), 1 / Math.pow(10, -(valueSIL + 1)), false,
                true);
        // Reads "exprrf" back from the SIF as a String and parses it as a Double; a non-numeric
        // stored value throws NumberFormatException here.
        if (!intervalRRF.contains(new Double((String)_sif.getProperty("exprrf")))) {
            int rrf = 0;
            // Only SIL 1 to 3 reach this chain, because SIL 4 returned earlier. The default is the
            // stored range's lower bound plus one, for example 101 for SIL 2, whose range is 100
            // to 1000.
            if (valueSIL == 1) {
                rrf = 11;
            } else if (valueSIL == 2) {
                rrf = 101;
            } else if (valueSIL == 3) {
                rrf = 1001;
            }
            // Storing the default RRF goes through chgProperty, so the SIF and the text field stay
            // consistent with the new SIL.
            chgProperty("exprrf", String.valueOf(rrf));
        }
    }

    /**
     * Get the message for all elements of this tab.
     */
    @Override
    void refreshUI() {
        // This border is rebuilt, while the other panels keep their existing TitledBorder and only
        // change its title; the casts below depend on createLayout having set titled borders.
        _synthesePanel.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_SIF_RESULTS_SYNTHESIS")));
        ((TitledBorder) _requieredValuePanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_FOR_SIF"));
        // Re-reads every label from ResSIL so that a language change takes effect without
        // rebuilding the layout.
        _expectedSILValueLabel.setText(ResSIL.getString("DLG_SIF_EXPVALUE"));
        _expectedRRFValueLabel.setText(ResSIL.getString("DLG_SIF_EXPVALUE_RRF"));

        ((TitledBorder) _maxSILArchiPanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_MAX_SIL_ARCHI"));
        _sensorsLabel.setText(ResSIL.getString("DLG_SIF_SIL_SENSORS"));
        _actuatorsLabel.setText(ResSIL.getString("DLG_SIF_SIL_ACTUATORS"));

        _computedSILValueLabel.setText(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_SIL"));
        _computedRRFValueLabel.setText(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_RRF"));
        _computedDurationLabel.setText(ResSIL.getString("DLG_OPERATION_DURATION_YEAR"));

        ((TitledBorder) _resultsPanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_RESULTS"));
        ((TitledBorder) _computedValuePanel.getBorder()).setTitle(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_TITLE"));
        _achievedValueLabel.setText(ResSIL.getString("DLG_SIF_ACHIEVEDVALUE"));
        _conclusionLabel.setText(ResSIL.getString("DLG_SIF_CONCLUSION"));
        _commentLabel.setText(ResSIL.getString("DLG_SIF_REMARK"));
        _commentLabelByUser.setText(ResSIL.getString("DLG_SIF_CMT"));

        // Conclusion and remark text come from the SIF, so this needs a SIF to have been set
        // through initFromSif.
        updateConclusions();

        setToolTips();
    }

    /**
     * set the tooltip for the UI
     */
    @Override
    protected void setToolTips() {

        // Tooltip text is wrapped to HTML at a width of 50.
        _expectedSILValueLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_EXPVALUE_TOOLTIP"), 50));
        _expectedRRFValueLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL
                .getString("DLG_SIF_EXPVALUE_RRF_TOOLTIP"), 50));

        _sensorsLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_SIL_SENSORS_TOOLTIP"), 50));
        _actuatorsLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_SIL_ACTUATORS_TOOLTIP"), 50));
        // The computed SIL and RRF tooltips reuse their label text without wrapping; the duration
        // and PFD/PFH components get no tooltip here.
        _computedSILValueLabel.setToolTipText(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_SIL"));
        _computedRRFValueLabel.setToolTipText(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_RRF"));
        _achievedValueLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_ACHIEVEDVALUE_TOOLTIP"),
                50));
        _conclusionLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_CONCLUSION_TOOLTIP"), 50));
        _commentLabel.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_CMT_TOOLTIP"), 50));
        _commentLabelByUser.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_CMT_TOOLTIP"), 50));

        _expectedSILValueCombo.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_EXPVALUE_TOOLTIP"),
                50));
        _computedSILValueJTF.setToolTipText(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_SIL"));
        _computedRRFValueJTF.setToolTipText(ResSIL.getString("DLG_SIF_COMPUTED_VALUE_RRF"));
        _sensorsField.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_SIL_SENSORS_TOOLTIP"), 50));
        _actuatorsField.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_SIL_ACTUATORS_TOOLTIP"), 50));
        _achievedValueField.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_ACHIEVEDVALUE_TOOLTIP"),
                50));
        _conclusionField.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_CONCLUSION_TOOLTIP"), 50));
        _commentArea.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_CMT_TOOLTIP"), 50));
        _commentAreaByUser.setToolTipText(TextWrapper.wrapToHtml(ResSIL.getString("DLG_SIF_CMT_TOOLTIP"), 50));
    }

    /**
     * Initialize for a SIF.
     * 
     * @param doc the document
     * @param sif the SIF object representing the SIF to observe.
     */
    @Override
    protected void initFromSif(Document doc, SSIF sif) {
        super.initFromSif(doc, sif);
        
        // Selecting the stored SIL fires the combo's action listener, so chgExpectedSIL runs
        // during initialisation too.
        _expectedSILValueCombo.setSelectedItem(_sif.getProperty("expvalue").toString());
        _expectedRRFValueJTF.setText(_sif.getProperty("exprrf").toString());
        // These raw values are overwritten by updateSilReachables below, which turns -1 into
        // "N/A".
        _sensorsField.setText(String.valueOf(_sif.getPart(SPart.PartID.SENSORS).getMaxSILOfArchitecture()));
        _actuatorsField.setText(String.valueOf(_sif.getPart(SPart.PartID.ACTUATORS).getMaxSILOfArchitecture()));

        _conclusionField.setText(_sif.getConclusion());
        
        _commentArea.setText(_sif.getRemark());
        // Setting the caret to 0 scrolls a long remark back to its start instead of leaving the
        // view at the end.
        if (_commentArea.getText().length() > 0) {
            _commentArea.setCaretPosition(0);
        }

        _commentAreaByUser.setText(_sif.getProperty("cmt3").toString());
        if (_commentAreaByUser.getText().length() > 0) {
            _commentAreaByUser.setCaretPosition(0);
        }

        // Results
        updateSilReachables();
        // Fills the duration, PFD/PFH, computed SIL and RRF and achieved SIL fields, and colours
        // the RRF, from the SIF just loaded.
        updateComputed();
        // Reload the DefaultTableModel
        _synthesisModel.setSif(_sif);
        // The model gets the SIF before the structure event so that rebuilt columns read the new
        // data; updateRenderer follows because a structure change rebuilds the table columns.
        _synthesisModel.fireTableStructureChanged();
        _synthesisTable.updateRenderer();

        // The dataset is bound to the same SIF as the table, and the chart is then told to redraw.
        _synthesisDataset.setSif(_sif);
        _synthesisChart.fireChartChanged();

    }

    /**
     * Change the value of a parameter on this tab
     * 
     * @param sif the recorded sif
     * @param key the key of parameter
     */
    @Override
    public void refreshParameter(SSIF sif, String key) {
        // The superclass updates the component mapped to the key; the conclusion and remark depend
        // on both expected values, so they are reloaded only for those two keys.
        super.refreshParameter(sif, key);
        // ExpectedSIL or ExpectedRRF value changed.
        if ("expvalue".equals(key) || "exprrf".equals(key)) {
            updateConclusions();
        }
    }

    /**
     * Update the conclusions of the SIF.
     */
    private void updateConclusions() {
        // Both texts are computed by the SIF, so they reflect the latest stored expected SIL and
        // RRF.
        _conclusionField.setText(_sif.getConclusion());
        _commentArea.setText(_sif.getRemark());
    }

    /**
     * Update the computed values of SILs allowed by structural configuration
     */
    private void updateSilReachables() {
        // SIL reachable by Sensors Part
        int selectedSil = _sif.getPart(SPart.PartID.SENSORS).getMaxSILOfArchitecture();
        // -1 is shown as "N/A" and any other value is shown as its number.
        _sensorsField.setText((selectedSil != -1) ? Integer.toString(selectedSil) : "N/A");
        // SIL reachable by Actuators Part
        selectedSil = _sif.getPart(SPart.PartID.ACTUATORS).getMaxSILOfArchitecture();
        _actuatorsField.setText((selectedSil != -1) ? Integer.toString(selectedSil) : "N/A");
    }

    /**
     * Update the computed results.
     */
    private void updateComputed() {
        // Display the time of operation
        String durationYears = (String) _doc.getDocOptions().getProperty("Aralia", "Times");
        // The maximum time from the "Aralia" "Times" option is divided by 8760, the hours in a
        // 365-day year; the value 0.0 is passed as the second argument of getMaximumTime.
        double dureeHeures = TimeUnit.getMaximumTime(durationYears, 0.0) / 8760;
        // A whole result is shown without ".0": 87600 / 8760 = 10.0 gives "10", while 13140 / 8760
        // = 1.5 gives "1.5".
        if ((dureeHeures % 1) == 0) {
            // No decimal
            _computedDurationJTF.setText(String.valueOf((int)dureeHeures));
        } else {
            // Several decimal
            _computedDurationJTF.setText(String.valueOf(dureeHeures));
        }
        // Computed SIL and RRF, achieved SIL
        _computedSILValueJTF.setText(String.valueOf(_sif.getComputedSil()));
        // The computed RRF is an int, so it is shown without decimals.
        _computedRRFValueJTF.setText(String.valueOf(_sif.getComputedRRF()));
        _achievedValueField.setText(String.valueOf(_sif.getAchievedSIL()));
        // Treat the PFDorPFH value.
        double pfdorpfh = _sif.getPFDorPFH(); 
        // The label follows the SIF mode, so the same field shows either PFD or PFH.
        _computedPFHDValueLabel.setText(_sif.isPFD()? ResSIL.getString("DLG_REPORT_PFD") : ResSIL.getString("DLG_REPORT_PFH")); 
        // A fresh default DigitsFormater is used here, not the table's two-decimal formatter.
        _computedPFHDValueJTF.setText(new DigitsFormater().format(pfdorpfh));
        String strExpRRF = _sif.getProperty("exprrf").toString();
        int computedRRf =  _sif.getComputedRRF();
        try {
            // The computed RRF turns red when it is below the expected one. Example: expected
            // "101" with a computed 150 is black, and with a computed 90 it is red.
            Color c = (Double.parseDouble(strExpRRF) <= computedRRf) ?
                    Color.BLACK :
                    Color.RED;
            // If the expected RRF does not parse, the exception is swallowed and the field keeps
            // its previous colour.
            _computedRRFValueJTF.setForeground(c);
        } catch (Exception e) {
            // Nothing to do 
        }
    }

    /**
     * Callback when elements have been modified.
     */
    @Override
    public void modified(LogEvent... events) {
        // Only the superclass handling runs for modifications; the computed fields, table and
        // chart here are not refreshed on this event.
        super.modified(events);
    }

    /**
     * Callback when elements have been added.
     */
    @Override
    public void added(LogEvent... events) {
        super.added(events);
        // The same refresh sequence appears in removed and changeBankNode: computed values,
        // reachable SILs, conclusions, then the table and the chart.
        updateComputed();
        updateSilReachables();
        updateConclusions();
        // Reload the DefaultTableModel
        _synthesisModel.fireTableStructureChanged();
        // Called after the structure event because the table rebuilds its columns on it.
        _synthesisTable.updateRenderer();

        // The dataset event comes before the chart event so that the chart redraws from data that
        // has already been marked as changed.
        _synthesisDataset.fireDatasetChanged();
        _synthesisChart.fireChartChanged();

    }

    /**
     * Callback when elements have been removed.
     * 
     * @param events the recorded events
     */
    @Override
    public void removed(LogEvent... events) {
        super.removed(events);
        // Refreshes in the same order as added, so that all four sections reflect the removal.
        updateComputed();
        updateSilReachables();
        updateConclusions();
        // Reload the DefaultTableModel
        _synthesisModel.fireTableStructureChanged();
        _synthesisTable.updateRenderer();

        _synthesisDataset.fireDatasetChanged();
        _synthesisChart.fireChartChanged();
    }

    /**
     * @see Computation.Bank.BankListenner#addBankNode(Computation.Bank.BankNode, Computation.Bank.BankNode)
     */
    @Override
    public void addBankNode(BankNode oldnode, BankNode newnode) {
        // Nothing to do
    }

    /**
     * @see Computation.Bank.BankListenner#removeBankNode(Computation.Bank.BankNode, Computation.Bank.BankNode)
     */
    @Override
    public void  removeBankNode(BankNode oldnode, BankNode newnode) {
        // Nothing to do
    }

    /**
     * @see Computation.Bank.BankListenner#changeBankNode(Computation.Bank.BankNode)
     */
    @Override
    public void changeBankNode(BankNode changedNode) {
        // A modification occurs update this panel
        updateComputed();
        // A change of bank data refreshes the values, the conclusions, the table and the chart.
        updateSilReachables();
        // Bank data can change the computed values and, with them, the conclusion and remark text,
        // so these are reloaded as well.
        updateConclusions();
        // Reload the DefaultTableModel
        _synthesisModel.fireTableStructureChanged();
        // As in added and removed, the renderer update follows the structure change so the rebuilt
        // columns keep the digit formatting.
        _synthesisTable.updateRenderer();

        _synthesisDataset.fireDatasetChanged();
        // The chart is told to redraw last, after the dataset has signalled its change.
        _synthesisChart.fireChartChanged();
    }
}
