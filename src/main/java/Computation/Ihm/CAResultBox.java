/*
 * Shows the outcome of a case analysis in a non-modal dialog, and lets the user reformat numbers,
 * export or save the result files, and store the analysis in the document's result bank.
 * createDefaults builds one read-only text area per showable file key plus an info panel.
 * copyToCtrl later fills those areas from the analysis files, the HTML info text and the stored
 * digits format. The _type field picks one of two modes. In the new-result mode, OK, Escape and
 * window closing all lead to saving through undoable commands, and a Save As box can put the
 * analysis in another bank location. Subclasses supply the HTML info text and decide how a digits
 * format is applied to their views.
 */
package Computation.Ihm;

import Computation.Bank.BankNode;
import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.CmdAddBankObject;
import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.CmdExportBankNodeToXMLSS;
import Computation.CmdSaveCaseAnalysis;

import Cvt.Appl;
import Cvt.Box.BoxAdvancedReport;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxWaitingSimple;
import Cvt.Box.DialogException;
import Cvt.Box.NonModalDocumentDialog;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtDesktop;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.DigitsFormaterPanel;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTabbedPanelEX;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.CvtJXTextArea;
import Cvt.Util.Xsl.XSLTransformer;
import Cvt.Util.Xsl.XSLUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.xmlgraphics.util.MimeConstants;

/**
 * Non-modal dialog showing the results of a case analysis.
 *
 */
public abstract class CAResultBox extends NonModalDocumentDialog {

    /**
     * Analysis whose files, chrono, parameters and last computing time fill the dialog; it must be
     * set through setCaseAnalysis before copyToCtrl or any save or report action runs.
     */
    protected CaseAnalysis _ca;
    protected CvtJTabbedPanelEX _allTabs;
    private JLabel _infoLbl;
    private JLabel _dateLbl;
    /**
     * Current number format; createDefaults creates it if it is still null, and the options menu
     * and copyToCtrl replace it.
     */
    private DigitsFormater _df;

    protected CvtJScrollPane _infoScrollPanel;
    /**
     * Default titles that are overwritten: _xmlTabKeyTitle in doCreate, the other two in
     * createDefaults.
     */
    protected String _xmlTabKeyTitle = "XML";
    protected String _stdOuputTabKeyTitle = "OUT";
    protected String _stdErrTabKeyTitle = "ERR";

    //-------------------------------------------------------------------------
    /**
     * Constructor in modeless.
     *
     * @param frame Parent frame
     * @param doc Doc
     */
    public CAResultBox(JFrame frame, Document doc) {
        super(frame, doc);
        // Each constructor installs the Escape handling, so Escape follows the same save-or-close
        // rule as the window close button.
        setOnCloseAction();
    }

    //-------------------------------------------------------------------------
    /**
     * Constructor in modeless.
     *
     * @param dialog Parent dialog
     * @param doc Doc
     */
    public CAResultBox(JDialog dialog, Document doc) {
        super(dialog, doc);
        setOnCloseAction();
    }

    /**
     * Constructor in modeless.
     *
     * @param window Parent window
     * @param doc Doc
     */
    public CAResultBox(Window window, Document doc) {
        super(window, doc);
        setOnCloseAction();
    }

    //-------------------------------------------------------------------------
    protected void doCreate() {
        // The wait cursor set here stays until startThread restores the default cursor.
        Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);
        _xmlTabKeyTitle = "DLG_CASEANALYSIS_ENGINE_RESULTS";

    }

    public void setCaseAnalysis(CaseAnalysis ca) {
        _ca = ca;
    }


    protected void createDefaults() {
        // A format that is already set, for example by an earlier call, is kept rather than
        // replaced.
        if (_df == null)
            _df = new DigitsFormater();

        _allTabs = new CvtJTabbedPanelEX();

        // Put all the showable results in some separated areas
        String[] showableFiles = getShowableFiles();
        // Each key from getShowableFiles gets its own monospaced, read-only area in _fileAreas,
        // and copyToCtrl looks the areas up by the same keys. A subclass that overrides
        // getShowableFiles therefore gets areas for its own keys with no other change.
        for (int i = 0; i < showableFiles.length; i++) {
            String fileKey = showableFiles[i];
            JTextArea area = new CvtJXTextArea();
            area.setFont(new Font("Monospaced", Font.PLAIN, 12));
            area.setMargin(new Insets(3, 3, 3, 3));
            area.setEditable(false);
            _fileAreas.put(fileKey, area);

        } // for files


        _stdOuputTabKeyTitle = "DLG_CASEANALYSIS_RESULTBOX_STDOUT";
        _stdErrTabKeyTitle = "DLG_CASEANALYSIS_RESULTBOX_STDERR";

        // Global information is displayed in a html text
        _infoLbl = new JLabel();
        // The label sits top-left with the whole extra weight, so short HTML text stays in the
        // corner rather than being centered in the scroll pane.
        JPanel p = new JPanel(new GridBagLayout());
        p.add(_infoLbl, new GBC(0, 0).setAnchor(GBC.NORTHWEST).setInsets(15).setWeight(100, 100).setFill(GBC.NONE).setAnchor(GBC.NORTHWEST));

        _infoScrollPanel = new CvtJScrollPane(p);
        _infoScrollPanel.setKeyTitle("GLOBAL_INFO");


    }

    protected JPanel createBottomPanel() {
        // The menus are built once per panel, from the overridable createOptionsActions and
        // createSaveActions, so subclasses can add or remove entries.
        final JPopupMenu optMenu = new JPopupMenu();
        for (AbstractAction act : createOptionsActions()) {
            optMenu.add(act);
        }

        final JPopupMenu saveMenu = new JPopupMenu();
        for (AbstractAction act : createSaveActions()) {
            saveMenu.add(act);
        }

        JButton optsButton = new JButton(ResIcon.getIcon("menuContextuel.gif"));
        optsButton.setBorder(BorderFactory.createEtchedBorder());
        optsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The negative x offset opens the menu 100 pixels left of the button's left edge.
                optMenu.show(optsButton, -100, 0);
            }
        });

        JButton save = new JButton(ResIcon.getIcon("save.gif"));
        save.setBorder(BorderFactory.createEtchedBorder());
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveMenu.show(save, -100, 0);
            }
        });

        CvtJPanel p = new CvtJPanel(new GridBagLayout());
        // Shows the current time in the default format until copyToCtrl replaces it with the
        // analysis's last computing time.
        _dateLbl = new JLabel(new SimpleDateFormat().format(new Date()));
        p.add(_dateLbl, new GBC(0, 0).setAnchor(GBC.WEST).setInsets(0, 15, 0, 0));
        p.add(optsButton, new GBC(1, 0).setAnchor(GBC.EAST));
        p.add(save, new GBC(2, 0).setAnchor(GBC.EAST).setWeight(0, 0));
        return p;
    }

    protected List<AbstractAction> createOptionsActions() {
        List<AbstractAction> acts = new ArrayList<AbstractAction>();
        // The format panel starts from the current _df. Cancelling the modal box leaves everything
        // unchanged. On OK the new format replaces _df, applyDigitsFormater lets the subclass
        // apply it, and the tabs are repainted.
        AbstractAction digit = new AbstractAction(ResCvt.getString("DLG_DIGITAL_FORMAT_TITLE")) {
            public void actionPerformed(ActionEvent e) {

                final DigitsFormaterPanel panel = new DigitsFormaterPanel();
                panel.setDigitalFormat(_df);
                BoxDialogEX dlg = new BoxDialogEX(CAResultBox.this) {

                    @Override
                    protected void doCreate() {
                        setTitle(ResCvt.getString("DLG_DIGITAL_FORMAT_TITLE"));
                        classicInit(panel);
                    }
                };
                if (!dlg.DoModal()) return;
                _df = panel.getNewDigitalFormat();
                applyDigitsFormater(_df);
                _allTabs.repaint();
            }
        };
        acts.add(digit);

        AbstractAction chronoAction = new AbstractAction(ResCvt.getString("DLG_CASEANALYSIS_CHRONO_DISPLAY")) {

            public void actionPerformed(ActionEvent e) {
                // Writes the chrono steps into a buffer and shows them in a 400 by 400 modal box.
                displayChrono();
            }
        };
        acts.add(chronoAction);
        return acts;
    }

    private void displayChrono() {
        StringBuffer sb = new StringBuffer();
        try {
            // An IOException is ignored here, so the box then shows whatever text was written
            // before the failure, or nothing.
            _ca.getChrono().displaySteps(sb, false);
        } catch (IOException ignored) {
        }
        BoxLaunchError box = new BoxLaunchError(this, ResCvt.getString("DLG_CASEANALYSIS_CHRONO_DISPLAY"));
        box.append(sb.toString());
        box.setPreferredSize(new Dimension(400, 400));
        box.DoModal();
    }

    protected List<AbstractAction> createSaveActions() {
        List<AbstractAction> acts = new ArrayList<AbstractAction>();

        AbstractAction actionSaveResult = new AbstractAction(ResCvt.getString("DLG_CASEANALYSIS_SAVE_RESULTS")) {
            public void actionPerformed(ActionEvent e) {
                // The first argument is the key passed to _ca.getFile, and the second is the
                // extension the save chooser uses. The three save entries use the keys Result,
                // StdOut and Data.
                saveCaseFile("Result", "xml");
            }
        };
        acts.add(actionSaveResult);

        AbstractAction actionReport = new AbstractAction(ResCvt.getString("MENU_TOOLS_REPORT_ADVANCED")) {
            public void actionPerformed(ActionEvent e) {
                reportEX();
            }
        };
        acts.add(actionReport);

        AbstractAction actionSaveOut = new AbstractAction(ResCvt.getString("DLG_CASEANALYSIS_RESULTBOX_STDOUT_SAVE")) {
            public void actionPerformed(ActionEvent e) {
                saveCaseFile("StdOut", "txt");
            }
        };
        acts.add(actionSaveOut);

        AbstractAction actionSaveData = new AbstractAction(ResCvt.getString("DLG_CASEANALYSIS_RESULTBOX_DATA_SAVE")) {
            public void actionPerformed(ActionEvent e) {
                saveCaseFile("Data", "txt");
            }
        };
        acts.add(actionSaveData);


        AbstractAction actionSaveXMLSS = new AbstractAction(ResCvt.getString("DLG_CASEANALYSIS_SAVE_XMLSS")) {
            public void actionPerformed(ActionEvent e) {
                // The export runs as a document command and is registered for undo, like the bank
                // commands below.
                CmdExportBankNodeToXMLSS cmd = new CmdExportBankNodeToXMLSS(_doc, _ca);
                cmd.firstdo();
                _doc.addCommandUndo(cmd);
            }
        };
        acts.add(actionSaveXMLSS);

        return acts;
    }

    protected void saveCaseFile(String suff, String extension) {
        // A cancelled chooser returns null and nothing happens. Otherwise the analysis file for
        // the key is copied to the chosen file and opened with the desktop handler. A copy or open
        // failure only shows its message.
        File f = FileUtility.chooserSaveAsFile(this, extension, null);
        if (f != null) {
            try {
                FileCopyUtility.copyFile(_ca.getFile(suff), f);
                CvtDesktop.open(f);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
        }
    }

    private void reportEX() {
        // Default style 3 is preselected in the report box, and a cancelled box ends the method.
        // The chosen report type then sets the output. Type 0 is a plain copy of the Result XML.
        // Type 1 applies one XSL stylesheet. Type 2 builds a PDF in three stages. Any other type
        // leaves reportOutput null, so nothing is opened.
        BoxAdvancedReport box = new BoxAdvancedReport(this);
        box.setDefaultStyle(3);
        if (!box.DoModal()) return;

        try {


            File reportOutput = null;
            switch (box.getReportType()) {
                case 0:
                    reportOutput = new File(box.getXMLOut());
                    FileCopyUtility.copyFile(_ca.getFile("Result"), reportOutput);
                    break;

                case 1:
                    File xsl = new File(box.getXSLStyleSheet());
                    reportOutput = new File(box.getXSLOut());
                    XSLUtilities.transformApplyStyle(_ca.getFile("Result"), xsl, reportOutput);
                    break;


                case 2:
                    File xslDbk = new File(box.getPDFDBKStyleSheet());
                    File xslFo = new File(box.getPDFFOStyleSheet());
                    reportOutput = new File(box.getPDFOut());

                    // The first stylesheet turns the Result XML into an intermediate .dbk temp
                    // file. The second turns that into an .fo temp file. FOP then renders the .fo
                    // file to the PDF. deleteOnExit still removes the temp files when a later step
                    // throws before the explicit deletes.
                    File inTmp = TemporaryFileCreator.createTempFile("report", ".dbk");
                    inTmp.deleteOnExit();
                    XSLUtilities.transformApplyStyle(_ca.getFile("Result"), xslDbk, inTmp);

                    File outTmp = TemporaryFileCreator.createTempFile("report", ".fo");
                    outTmp.deleteOnExit();
                    XSLUtilities.transformApplyStyle(inTmp, xslFo, outTmp);
                    try (OutputStream pdf = new BufferedOutputStream(new FileOutputStream(reportOutput))) {
                        // FOP resolves relative references against the temp file's folder. An
                        // identity transformer streams the FO file into FOP's SAX handler, which
                        // writes the PDF to the buffered stream; the stream is closed by
                        // try-with-resources.
                        Fop fop = FopFactory.newInstance(outTmp.getParentFile().toURI()).newFop(MimeConstants.MIME_PDF, pdf);
                        TransformerFactory.newInstance().newTransformer().transform(new StreamSource(outTmp), new SAXResult(fop.getDefaultHandler()));
                    }
                    inTmp.delete();
                    outTmp.delete();

                    break;
            }
            if (reportOutput != null)
                CvtDesktop.open(reportOutput);
        } catch (TransformerException e) {
            // XSL errors are formatted by printTransformerException. An interruption, whether
            // thrown directly or wrapped as a cause, closes silently. Any other failure shows its
            // message and prints the stack trace.
            JOptionPane.showMessageDialog(this, XSLTransformer.printTransformerException(e));

        } catch (InterruptedException e) {
            //consume it
        } catch (Exception e) {
            if (e.getCause() instanceof InterruptedException) {
                //consume it
            } else {
                JOptionPane.showMessageDialog(this, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    BoxWaitingSimple _waiting = null;

    protected void startThread() {
        // Restores the cursor that doCreate switched to waiting, before the superclass starts its
        // thread.
        Appl.getAppl().setCursor(Cursor.DEFAULT_CURSOR);
        super.startThread();
    }


    protected void copyToCtrl() {
        super.copyToCtrl();

        // Copy all results files in text area
        String[] showableFiles = getShowableFiles();
        // Needs the areas made by createDefaults, because getTextArea returns null for any key
        // without an area. A missing file leaves its area empty rather than raising an error.
        for (int i = 0; i < showableFiles.length; i++) {
            String fileKey = showableFiles[i];
            StringBuffer sb = new StringBuffer();
            try {
                File f = _ca.getFile(fileKey);
                if (f.exists()) {
                    MemoryMXBean bean = ManagementFactory.getMemoryMXBean();
                    MemoryUsage memUsage = bean.getHeapMemoryUsage();
                    // Estimates about three times the file size in heap for the loaded text. For
                    // example, with 900 MB used and a 920 MB maximum, a 10 MB file gives 900 + 30
                    // > 920, so the too-big message is shown instead.
                    boolean memoryShort = memUsage.getUsed() + f.length() * 3 > memUsage.getMax();

                    // Integer division truncates, so a file just under 20 MiB counts as 19 and is
                    // loaded, while one of exactly 20 MiB counts as 20 and is not.
                    if ((f.length() / 1024 / 1024) < 20 && !memoryShort) {
                        // File is less than 20 Mo
                        FileCopyUtility.readTextFile(_ca.getFile(fileKey), sb);
                    }
                    else {
                        sb.append(ResCvt.getString("DLG_CASEANALYSIS_TOO_BIG_RESULTS"));
                    }
                }
            } catch (IOException e) {
                // A read failure is only logged, and the area then gets whatever text was read
                // before the failure.
                Loggeur.log(e);
            }
            JTextArea ta = getTextArea(fileKey);
            ta.setText(sb.toString());
            // Moving the caret to 0 makes the area scroll to the top of the new text.
            ta.setCaretPosition(0);


        } // for files

        _infoLbl.setText(getHTMLInfo());
        // The tab is shown first and hidden again when the HTML is blank. Each refresh therefore
        // sets the tab to match the current text, whatever its state was before.
        _allTabs.showTab(_infoScrollPanel);
        if(_infoLbl.getText().trim().length() == 0)
            _allTabs.hideTab(_infoScrollPanel);

        _infoLbl.setVisible(_infoLbl.getText().trim().length() > 0);

        // The pattern gives the full day name, the day number, the full month name, the year,
        // 24-hour time and the time zone.
        _dateLbl.setText(new SimpleDateFormat("EEEEE, d MMMMM yyyy HH:mm:ss z").format(_ca.getLastComputing()));

        // Reads the format stored under Digits/Format, the same key that copyFromCtrl writes, so a
        // saved analysis reopens with the format it was saved with. It replaces any format chosen
        // earlier in this dialog.
        _df = (DigitsFormater)_ca.getParams().getProperty("Digits", "Format");
        applyDigitsFormater(_df);


    }


    // -------------------------------------------------------------------------

    // Map between the results file keys and their text areas
    private final Map<String, JTextArea> _fileAreas = new HashMap<String, JTextArea>();

    /**
     * @return the list of the files Keys that are showable in text view.
     */
    public String[] getShowableFiles() {
        // The base dialog shows the Result and StdOut files; subclasses may return other keys.
        return new String[]{"Result", "StdOut"};
    }

    protected JTextArea getTextArea(String fileKey) {
        // Returns null for a key that createDefaults did not register.
        return _fileAreas.get(fileKey);
    }

    /**
     * Called with the current format after loading and after each change from the options menu; it
     * may receive null when the analysis parameters hold no stored format.
     */
    public abstract void applyDigitsFormater(DigitsFormater df);

    /**
     * Returns the HTML shown in the info tab; a blank or whitespace-only result hides that tab.
     */
    protected abstract String getHTMLInfo();

    //-------------------------------------------------------------------
    //                      BUTTONS
    //-------------------------------------------------------------------

    public final static int NEW_RESULT_WITH_SAVE_BUTTON = 1;
    public final static int EXISTING_RESULT_WITHOUTSAVE_BUTTON = 0;

    /**
     * Defaults to the new-result mode. It must be set through setType before the buttons are
     * created, because createButtonOK, createButtonCancel and addButtons all read it.
     */
    protected int _type = NEW_RESULT_WITH_SAVE_BUTTON;

    protected JButton _saveAsButton;


    public void setType(int type) {
        _type = type;
    }

    protected JButton createButtonOK() {
        if (_type == NEW_RESULT_WITH_SAVE_BUTTON) {
            // In new-result mode OK is relabelled as save-and-close. Through copyFromCtrl it ends
            // in saveToDoc.
            JButton res = new JButton(ResCvt.getString("DLG_CASEANALYSIS_SAVE_AND_CLOSE"));
            res.setActionCommand("OK");
            res.addActionListener(this);
            res.setDefaultCapable(true);
            return res;
        } else
            return super.createButtonOK();
    }

    protected JButton createButtonCancel() {
        if (_type == NEW_RESULT_WITH_SAVE_BUTTON) {
            // Keeps the CANCEL action command, so the superclass handles it as a plain cancel.
            JButton res = new JButton(ResCvt.getString("DLG_CASEANALYSIS_CLOSE_WITHCHANGE"));
            res.setActionCommand("CANCEL");
            res.addActionListener(this);
            return res;
        } else
            return super.createButtonCancel();
    }


    @Override
    protected void addButtons() {
        if (_type == NEW_RESULT_WITH_SAVE_BUTTON) {
            // i counts grid columns left to right: OK, Cancel, Save As, then the optional extra
            // button.
            int i = 0;
            _buttons = new JPanel(new GridBagLayout());
            _buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            createButtons(true, true, false);
            _buttons.add(_buttonOK, new GBC(i++, 0).setAnchor(GBC.EAST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));
            _buttons.add(_buttonCANCEL, new GBC(i++, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));

            _saveAsButton = new JButton(ResCvt.getString("GLOBAL_SAVE_AS"));
            _saveAsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The selection box shows the document's result bank. A cancelled box, or one
                    // with no selected node, ends here.
                    BankNodeNodeSelectionBox box = new BankNodeNodeSelectionBox(_doc.getResultBank(), _doc.getAppl(), CAResultBox.this);
                    if (!box.DoModal())
                        return;

                    BankNode bn = box.getSelectedNode();

                    // No selected nodes, return
                    if (bn == null)
                        return;

                    // Case Analysis selected, save as updated case analysis
                    if (bn.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
                        // Choosing an existing case analysis saves this analysis into it. Choosing
                        // any other node adds a clone under that node with the name typed in the
                        // box. Both run as commands and are registered for undo.
                        CmdSaveCaseAnalysis cmd = new CmdSaveCaseAnalysis(_doc, CAResultBox.this, _ca, (CaseAnalysis) bn);
                        cmd.firstdo();
                        _doc.addCommandUndo(cmd);
                    } else {
                        CaseAnalysis ca2 = _ca.clone();
                        ca2.setName(box.getNewName());
                        CmdAddBankObject cmd2 = new CmdAddBankObject(_doc, ca2, bn);
                        cmd2.firstdo();
                        _doc.addCommandUndo(cmd2);
                    }
                }
            });
            resizeButton(_saveAsButton);
            _buttons.add(_saveAsButton, new GBC(i++, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));

            JButton but = createOtherButton();
            // The extra button is added only when a subclass supplies one and showOtherButton has
            // not turned it off.
            if (but != null && _showOtherBut)
                _buttons.add(but, new GBC(i++, 0).setAnchor(GBC.WEST).setWeight(0, 0).setFill(GBC.NONE).setInsets(3));
            if (_buttons.getComponentCount() != 0)
                _root.add(_buttons, BorderLayout.SOUTH);
            // Pressing Enter triggers OK once the panel is attached to a root pane.
            JRootPane rootPane = SwingUtilities.getRootPane(_root);
            if (rootPane != null && _buttonOK != null) {
                rootPane.setDefaultButton(_buttonOK);
            }
        } else if (_type == EXISTING_RESULT_WITHOUTSAVE_BUTTON)
            super.addButtons(true, false, false);
    }


    protected void resizeButton(JButton button) {
        // A fixed size of 180 by 26 pixels, so the Save As label keeps a constant width.
        button.setPreferredSize(new Dimension(180, 26));
    }


    boolean _showOtherBut = true;

    // permits user to redefine his own button
    protected JButton createOtherButton() {
        // Returns null by default; a subclass overrides this to add its own button after Save As.
        return null;
    }

    public void showOtherButton(boolean show) {
        _showOtherBut = show;
    }

    //-------------------------------------------------------------------------

    private void setOnCloseAction() {
        // Escape is mapped in the root pane's action map. In new-result mode it asks whether to
        // save; otherwise it closes directly after onClosing.
        getRootPane().getActionMap().put(ESCAPE, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (_type == NEW_RESULT_WITH_SAVE_BUTTON) questionSaveAndClose();
                else {
                    onClosing();
                    setVisible(false);
                }
            }
        });
    }

    public void windowClosing(WindowEvent e) {
        // Closing the window follows the same rule as Escape, so in new-result mode the user is
        // always asked whether to save.
        if (_type == NEW_RESULT_WITH_SAVE_BUTTON) questionSaveAndClose();
        else
            super.windowClosing(e);
    }

    /**
     * Copy the controls datas to this object datas.
     * Stores the digits format in the case analysis parameters and,
     * for a new result, saves the case analysis to the document.
     *
     * @throws DialogException
     */
    protected void copyFromCtrl() throws DialogException {
        // A null format is not written, so an analysis without a chosen format keeps whatever its
        // parameters already hold.
        super.copyFromCtrl();
        if (_df != null)
            _ca.getParams().setProperty("Digits", "Format", _df);

        if (_type == NEW_RESULT_WITH_SAVE_BUTTON)
            saveToDoc();


    }

    private void questionSaveAndClose() {
        // Only Yes saves. No and a closed confirm box both skip saving, and in every case the
        // dialog closes afterwards.
        if (JOptionPane.showConfirmDialog(this, ResCvt.getString("DLG_MSG_CASEANALYSIS_SAVE_OR_NOT"), this.getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            saveToDoc();
        }
        onClosing();
        setVisible(false);
    }

    protected void saveToDoc() {
        // Saves into _dest, the location last given to setSaveLocation (null if it was never
        // called), and marks the document modified.
        CmdSaveCaseAnalysis cmd = new CmdSaveCaseAnalysis(_doc, this, _ca, _dest);
        cmd.firstdo();
        _doc.addCommandUndo(cmd);
        _doc.setModified(true);
    }

    private CaseAnalysis _dest;

    public void setSaveLocation(CaseAnalysis ca) {
        // The assertion is checked only when the JVM runs with assertions enabled.
        assert (ca != null);
        _dest = ca;
    }

    public String getJavaHelpID() {
        // Help topic identifier used for this dialog.
        return "calculs.resultats.new";
    }

    /**
     * Modal picker for a bank location and a new name, used by the Save As button.
     */
    class BankNodeNodeSelectionBox extends BoxDialogEX {

        BankTreeModel _model;
        BankTree _tree;
        JTextField _nameJtf = new CvtJTextField();

        public BankNodeNodeSelectionBox(ResultBank rb, Appl appl, Window owner) {
            super(owner);
            _model = new BankTreeModel(rb);
            _tree = new BankTree(_model, appl);
            _model.setTree(_tree);
            // The tree is read-only and allows one selection, so getSelectedNode finds either zero
            // or one node.
            _tree.setAllowModifications(false);
            _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            //remettre le nom par défaut du cas
            _tree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent tse) {
                    // Picking a case analysis copies its displayed name into the name field and
                    // moves the selection to its parent. That parent becomes the destination, and
                    // the picked name becomes the default.
                    if (tse.isAddedPath() && _tree.getSelectionCount() > 0) {
                        BankNode bn = (BankNode) _tree.getSelectedNodes().get(0);
                        if (bn.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
                            _nameJtf.setText(bn.getDisplayedName());
                            _tree.setSelectionPath(new TreePath(_model.getPathToRoot(bn.getParent())));
                        }
                    }
                }
            });
        }

        protected void doCreate() {
            CvtJPanel panel = new CvtJPanel();
            // The tree spans both grid columns, with the name label and field on the row below.
            panel.add(new JScrollPane(_tree), new GBC(0, 0, 2, 1).setFill(GBC.BOTH));
            panel.add(new CvtJLabel(ResCvt.getString("GLOBAL_NAME")), new GBC(0, 1, 1, 1).setAnchor(GBC.WEST).setWeight(0, 100).setInsets(5));
            panel.add(_nameJtf, new GBC(1, 1, 1, 1).setAnchor(GBC.WEST).setFill(GBC.BOTH).setInsets(5));
            classicInit(panel);
        }


        protected void copyFromCtrl() throws DialogException {
            List<?> selected = _tree.getSelectedNodes();
            // Validation order is one selected node, then a non-blank name, then no duplicate
            // name. The first failure throws with the control to focus.
            if (selected.size() != 1) {
                throw new DialogException(ResCvt.getString("GLOBAL_ERROR"), _tree);
            }
            String name = _nameJtf.getText();
            if (name == null || name.trim().length() == 0) {
                throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"), _nameJtf);
            }

            BankNode sel = (BankNode) selected.get(0);
            for (int i = 0; i < sel.getChildCount(); i++) {
                BankNode child = sel.getChildAt(i);
                if (child.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {
                    CaseAnalysis ca = (CaseAnalysis) child;
                    // The comparison is exact and the name is not trimmed. For example, " A" does
                    // not clash with an existing "A", but "A" clashes whether it matches the
                    // stored name or the displayed name.
                    if (ca.getName().equals(name) || ca.getDisplayedName().equals(name)) {
                        throw new DialogException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"), _nameJtf);

                    }
                }
            }

            super.copyFromCtrl();

        }

        public BankNode getSelectedNode() {
            List<?> selected = _tree.getSelectedNodes();
            // Returns null unless exactly one node is selected.
            if (selected.size() != 1) {
                return null;
            }
            return (BankNode) selected.get(0);
        }

        public String getNewName() {
            // Returns the text as typed, untrimmed.
            return _nameJtf.getText();
        }


        protected void copyToCtrl() {
            // Selects the first row before the superclass fills the controls, so a node is
            // selected when the box opens.
            _tree.setSelectionRow(0);

            super.copyToCtrl();
        }
    }
}
