/*
 * Provides a dialog for choosing one of three report outputs: plain XML, XML transformed by an XSL
 * style sheet, or PDF produced through a docbook style sheet followed by an FO style sheet.
 * doCreate builds three stacked sections, each titled by its own radio button, and then wires the
 * listeners. A ButtonGroup keeps the radios exclusive, and a change listener enables only the
 * inner panel of the selected section. The "..." buttons fill their text field from a file
 * chooser. Callers read the chosen mode with getReportType and the file paths with the getters,
 * which return the raw field text without validation.
 */
package Cvt.Box;

import Cvt.Ctrl.CvtTitledBorder;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Xsl.CvtStyleSheetFinder;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Boite de dialogue pour lister les rapports possibles.
 *
 */
public class BoxAdvancedReport
        extends BoxDialogEX {
    /**
     * These constants serve both as report types returned by getReportType and as keys passed to
     * CvtStyleSheetFinder.getStyleSheet.
     */
    public static final int XML = 0;
    public static final int XSL = 1;
    public static final int PDF = 2;
    private JRadioButton _XMLRadio, _XSLRadio, _PDFRadio;
    private JTextField _xmlOutJTF;
    private JButton _xmlOutSelectButton;
    private JTextField _XSLoutJTF;
    private JButton _XSLOutSelectButton;
    private JTextField _XSLStyleJTF;
    private JButton _XSLStyleSelectButton;
    private JTextField _PDFoutJTF;
    private JButton _PDFOutSelectButton;
    private JTextField _PDFDBKStyleJTF;
    private JButton _PDFDBKStyleSelectButton;
    private JTextField _PDFFOStyleJTF;
    private JButton _PDFFOStyleSelectButton;
    private JPanel _XMLPart, _XSLPart, _PDFPart;
    private CvtJPanel _xslInside, _pdfInside, _xmlInside;
    /**
     * Picks which style sheet pre-fills the XSL section's style field. It is read only in
     * createXMLXSL, so a change through setDefaultStyle after that method has run has no effect.
     */
    private int _defaultStyle;

    public BoxAdvancedReport(JDialog parent) {
        super(parent);
        _defaultStyle = XSL;
    }

    public BoxAdvancedReport(JFrame parent) {
        super(parent);
        _defaultStyle = XSL;
    }

    public void setDefaultStyle(int defaultStyle) {
        this._defaultStyle = defaultStyle;
    }

    /**
     * The create methods must run before addListeners, because the listeners are attached to the
     * radios, buttons and fields those methods build.
     */
    @Override
    protected void doCreate() {

        // Titre
        setTitle(ResCvt.getString("DLG_XSL_ADVANCED_REPORT"));

        JPanel _panel = new JPanel(new GridBagLayout());
        _panel.add(createXML(), new GBC(0, 0).setFill(GBC.HORIZONTAL).setInsets(10));
        _panel.add(createXMLXSL(), new GBC(0, 1).setFill(GBC.BOTH).setInsets(10));
        _panel.add(createAdvancedPDF(), new GBC(0, 2).setFill(GBC.BOTH).setInsets(10));
        addListeners();
        classicInit(_panel);
    }

    /**
     * Enables exactly one inner panel for a selected radio and disables the other two; the outer
     * titled panels stay enabled so the radios remain clickable.
     */
    private void updatePanels() {
        _xmlInside.setEnabled(_XMLRadio.isSelected());
        _xslInside.setEnabled(_XSLRadio.isSelected());
        _pdfInside.setEnabled(_PDFRadio.isSelected());
    }

    /**
     * Each radio fires change events for any model change, such as arming or rollover, not only
     * selection. updatePanels depends only on the current selection, so repeated calls are
     * harmless.
     */
    private void addListeners() {
        _XMLRadio.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                updatePanels();
            }
        });
        _XSLRadio.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                updatePanels();
            }
        });
        _PDFRadio.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                updatePanels();
            }
        });
        ButtonGroup group = new ButtonGroup();
        group.add(_XMLRadio);
        group.add(_XSLRadio);
        group.add(_PDFRadio);
        // The XML radio is selected after the listeners are registered so that the resulting
        // change event runs updatePanels and disables the XSL and PDF panels from the start.
        _XMLRadio.setSelected(true);
        // In every chooser handler below, a cancelled chooser returns null and leaves the field
        // unchanged. Output fields use the save-as chooser with "xml" or "pdf", and style sheet
        // fields use the open chooser with ".xsl".
        _xmlOutSelectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File file = FileUtility.chooserSaveAsFile(BoxAdvancedReport.this, "xml", null);
                if (file != null) {
                    _xmlOutJTF.setText(file.getAbsolutePath());
                }
            }
        });
        _XSLOutSelectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File file = FileUtility.chooserSaveAsFile(BoxAdvancedReport.this, "xml", null);
                if (file != null) {
                    _XSLoutJTF.setText(file.getAbsolutePath());
                }
            }
        });
        _XSLStyleSelectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File file = FileUtility.chooserOpenFile(BoxAdvancedReport.this, ".xsl", null);
                if (file != null) {
                    _XSLStyleJTF.setText(file.getAbsolutePath());
                }
            }
        });
        _PDFDBKStyleSelectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File file = FileUtility.chooserOpenFile(BoxAdvancedReport.this, ".xsl", null);
                if (file != null) {
                    _PDFDBKStyleJTF.setText(file.getAbsolutePath());
                }
            }
        });
        _PDFFOStyleSelectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File file = FileUtility.chooserOpenFile(BoxAdvancedReport.this, ".xsl", null);
                if (file != null) {
                    _PDFFOStyleJTF.setText(file.getAbsolutePath());
                }
            }
        });
        _PDFOutSelectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                File file = FileUtility.chooserSaveAsFile(BoxAdvancedReport.this, "pdf", null);
                if (file != null) {
                    _PDFoutJTF.setText(file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Insets in pixels are applied to labels and "..." buttons only; the text fields get none and
     * stretch horizontally. jtfLengh is the column count for every path field.
     */
    private final int insettop = 2;
    private final int insetbottom = 2;
    private final int insetleft = 10;
    private final int insetright = 10;
    private final int jtfLengh = 30;

    /**
     * Lays out two rows, style sheet then result file, each as label, text field and "..." button
     * in columns 0–2. CvtTitledBorder takes the radio, so the radio acts as the section title.
     */
    protected JComponent createXMLXSL() {
        _XSLRadio = new JRadioButton(ResCvt.getString("DLG_XSL_ADVANDED_XMLXSL"));
        _XSLOutSelectButton = new JButton("...");
        _XSLoutJTF = new CvtJTextField(jtfLengh);
        _XSLStyleSelectButton = new JButton("...");
        // Pre-fills the field with the absolute path of the style sheet selected by _defaultStyle,
        // XSL unless setDefaultStyle changed it.
        _XSLStyleJTF = new CvtJTextField(CvtStyleSheetFinder.getStyleSheet(_defaultStyle).getAbsolutePath(), jtfLengh);
        _xslInside = new CvtJPanel(new GridBagLayout());
        _XSLPart = new JPanel(new GridBagLayout());
        CvtTitledBorder border = new CvtTitledBorder(_XSLRadio, _XSLPart);
        _XSLPart.setBorder(border);
        int y = 0;
        _xslInside.add(new JLabel(ResCvt.getString("DLG_XSL_ADVANDED_STYLESHEET")), new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(insettop, insetleft, insetbottom, insetright));
        _xslInside.add(_XSLStyleJTF, new GBC(1, y).setFill(GBC.HORIZONTAL));
        _xslInside.add(_XSLStyleSelectButton, new GBC(2, y).setFill(GBC.NONE).setAnchor(GBC.EAST).setInsets(insettop, insetleft, insetbottom, insetright));
        y++;
        _xslInside.add(new JLabel(ResCvt.getString(("GLOBAL_RESULT_FILE"))), new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(insettop, insetleft, insetbottom, insetright));
        _xslInside.add(_XSLoutJTF, new GBC(1, y).setFill(GBC.HORIZONTAL));
        _xslInside.add(_XSLOutSelectButton, new GBC(2, y).setFill(GBC.NONE).setAnchor(GBC.EAST).setInsets(insettop, insetleft, insetbottom, insetright));
        _XSLPart.add(_xslInside, new GBC(0, 0).setFill(GBC.BOTH).setAnchor(GBC.WEST));
        return _XSLPart;
    }

    /**
     * Lays out a single row for the result file, using the same three-column pattern as the other
     * sections.
     */
    protected JComponent createXML() {
        _XMLRadio = new JRadioButton(ResCvt.getString("DLG_XSL_ADVANDED_XML"));
        _xmlOutSelectButton = new JButton("...");
        _xmlOutJTF = new CvtJTextField(jtfLengh);
        _xmlInside = new CvtJPanel(new GridBagLayout());
        _XMLPart = new JPanel(new GridBagLayout());
        CvtTitledBorder border = new CvtTitledBorder(_XMLRadio, _XMLPart);
        _XMLPart.setBorder(border);
        int y = 0;
        _xmlInside.add(new JLabel(ResCvt.getString(("GLOBAL_RESULT_FILE"))), new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(insettop, insetleft, insetbottom, insetright));
        _xmlInside.add(_xmlOutJTF, new GBC(1, y).setFill(GBC.HORIZONTAL));
        _xmlInside.add(_xmlOutSelectButton, new GBC(2, y).setFill(GBC.NONE).setAnchor(GBC.EAST).setInsets(insettop, insetleft, insetbottom, insetright));
        _XMLPart.add(_xmlInside, new GBC(0, 0).setFill(GBC.BOTH).setAnchor(GBC.WEST));
        return _XMLPart;
    }

    /**
     * Lays out three rows: the docbook style sheet, the FO style sheet, and the result PDF.
     */
    protected JComponent createAdvancedPDF() {
        _PDFRadio = new JRadioButton(ResCvt.getString("DLG_XSL_ADVANDED_PDF"));
        _PDFOutSelectButton = new JButton("...");
        _PDFoutJTF = new CvtJTextField(jtfLengh);
        _PDFDBKStyleSelectButton = new JButton("...");
        // The docbook step is pre-filled from the XSL key and the FO step from the PDF key,
        // regardless of _defaultStyle.
        _PDFDBKStyleJTF = new CvtJTextField(CvtStyleSheetFinder.getStyleSheet(XSL).getAbsolutePath(), jtfLengh);
        _PDFFOStyleSelectButton = new JButton("...");
        _PDFFOStyleJTF = new CvtJTextField(CvtStyleSheetFinder.getStyleSheet(PDF).getAbsolutePath(), jtfLengh);
        _pdfInside = new CvtJPanel(new GridBagLayout());
        _PDFPart = new JPanel(new GridBagLayout());
        CvtTitledBorder border = new CvtTitledBorder(_PDFRadio, _PDFPart);
        _PDFPart.setBorder(border);
        int y = 0;
        _pdfInside.add(new JLabel(ResCvt.getString("DLG_XSL_ADVANDED_STYLESHEET") + " xml2docbook.xsl"), new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(insettop, insetleft, insetbottom, insetright));
        _pdfInside.add(_PDFDBKStyleJTF, new GBC(1, y).setFill(GBC.HORIZONTAL));
        _pdfInside.add(_PDFDBKStyleSelectButton, new GBC(2, y).setFill(GBC.NONE).setAnchor(GBC.EAST).setInsets(insettop, insetleft, insetbottom, insetright));
        y++;
        _pdfInside.add(new JLabel(ResCvt.getString("DLG_XSL_ADVANDED_STYLESHEET") + " docbook2fo.xsl"), new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(insettop, insetleft, insetbottom, insetright));
        _pdfInside.add(_PDFFOStyleJTF, new GBC(1, y).setFill(GBC.HORIZONTAL));
        _pdfInside.add(_PDFFOStyleSelectButton, new GBC(2, y).setFill(GBC.NONE).setAnchor(GBC.EAST).setInsets(insettop, insetleft, insetbottom, insetright));
        y++;
        _pdfInside.add(new JLabel(ResCvt.getString(("GLOBAL_RESULT_FILE"))), new GBC(0, y).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(insettop, insetleft, insetbottom, insetright));
        _pdfInside.add(_PDFoutJTF, new GBC(1, y).setFill(GBC.HORIZONTAL));
        _pdfInside.add(_PDFOutSelectButton, new GBC(2, y).setFill(GBC.NONE).setAnchor(GBC.EAST).setInsets(insettop, insetleft, insetbottom, insetright));
        _PDFPart.add(_pdfInside, new GBC(0, 0).setFill(GBC.BOTH).setAnchor(GBC.WEST));
        return _PDFPart;
    }

    /**
     * Obtient le type de rapport a produire.
     */
    public int getReportType() {
        // Checks the radios in XML, XSL, PDF order. If none is selected, XML is returned as a
        // fallback.
        if (_XMLRadio.isSelected()) {
            return XML;
        }
        if (_XSLRadio.isSelected()) {
            return XSL;
        }
        if (_PDFRadio.isSelected()) {
            return PDF;
        }
        return XML;
    }

    /**
     * Obtient le nom du fichier <i>out</i> en XML.
     */
    public String getXMLOut() {
        // The path getters return whatever text is in the field, which may be empty if the user
        // chose nothing.
        return _xmlOutJTF.getText();
    }

    /**
     * Obtient le nom du fichier <i>out</i> de la transformation XSL.
     */
    public String getXSLOut() {
        return _XSLoutJTF.getText();
    }

    /**
     * Obtient le nom du fichier <i>xsl</i> de la transformation XSL.
     */
    public String getXSLStyleSheet() {
        return _XSLStyleJTF.getText();
    }

    /**
     * Obtient le nom du fichier <i>xsl</i> en PDF docbook.
     */
    public String getPDFDBKStyleSheet() {
        return _PDFDBKStyleJTF.getText();
    }

    /**
     * Obtient le nom du fichier <i>xsl</i> en PDF fo.
     */
    public String getPDFFOStyleSheet() {
        return _PDFFOStyleJTF.getText();
    }

    /**
     * Obtient le nom du fichier <i>PDFout</i>.
     */
    public String getPDFOut() {
        return _PDFoutJTF.getText();
    }

}
