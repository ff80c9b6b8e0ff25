/*
 * Shows the results of a synthesis in a non-editable dialog. The caller fills the public fields,
 * then create() builds a root panel holding a header label (target name and number of histories
 * done) and a bordered column of five result labels. The fields are read only while the panel is
 * built, so values changed after create() are not shown. Every tooltip goes through JLabelToolTip,
 * which wraps it into HTML lines of 50 characters. Building the panel needs
 * Appl.getAppl().getDocument() to be available, since the number format comes from its document
 * options.
 */
package SIL;

import Cvt.Appl;
import Cvt.Box.BoxDialog;
import Cvt.Util.DateUtility;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Txt.TextWrapper;

import SIL.Res.ResSIL;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Class used to display a "box dialog" showing the results of a MOCA synthesis
 */
public class TBoxSynthesysResultMoca extends BoxDialog
{
    /**
     * Name of the target of the synthesis (public members)
     */
    public String targetName = "";

    /**
     * Durations (duration, mdt, mttf) are shown through DateUtility.getDurationHoursAndYMDH;
     * duration is also inserted as plain text into the end-of-period label.
     */
    public double duration = 0;
    public double mdt = 0;
    /**
     * Both unavailability values are printed with the document's digit format rather than as
     * durations.
     */
    public double indispoEnd = 0;
    public double indispoMean = 0;
    public double mttf = 0;

    /**
     * Histories asked and done only change how the header looks; nbHstDone4MTTF is compared with
     * nbHstDone for the MTTF label.
     */
    public long nbHstAsked = 0;
    public long nbHstDone = 0;
    public long nbHstDone4MTTF = 0;

    /**
     * Constructor
     * @param parent the Frame parent
     */
    public TBoxSynthesysResultMoca(JFrame parent)
    {
        super(parent, false);
    }

//============================================================================================//
// Implement methods of BoxDialog
//============================================================================================//

    /**
     * Construct a dialog box with some required parameters.
     */
    @Override
    protected boolean create()
    {
        // The panel is built only when the base class creation succeeds, and false is passed on
        // unchanged.
        if (!super.create())
            return false;

       // Create the root panel
        _root.setLayout (new BorderLayout());
        _root.setBorder (BorderFactory.createEmptyBorder (10, 10, 0, 10));

        // Create the main panel
        JPanel panel = createPanel();
        _root.add (panel, BorderLayout.CENTER);

        // Put everything in the content pane
        getContentPane().add (_root);

        // The title is set only after the buttons are added, and pack() runs last so the size fits
        // every label.
        addButtons(true, false, true);

        setTitle(ResSIL.getString("MENU_DATA_AND_COMPUTE_MOCA_SDF"));
        pack();
        centerBox();
        return true;
    }

    /**
     * Get the id for the java helps
     * @return the java help Id registered under the jjhs
     */
    public String getJavaHelpID()
    {
        return "ComputeSIL.MOCA";
    }

//============================================================================================//
// Private methods
//============================================================================================//

    /**
     * Label whose tooltip text is wrapped into HTML lines of 50 characters
     */
    class JLabelToolTip extends JLabel
    {
        /**
         * Used for every result label so a single wrap width applies to all tooltips.
         */
        public JLabelToolTip(String field)
        {
            super(field);
        }
        
        /**
         * Overridden so that any caller, not just this class, gets the wrapped HTML form of the
         * text.
         */
        public void setToolTipText(String text)
        {
            super.setToolTipText(TextWrapper.wrapToHtml(text, 50));
        }
    }

    /**
     * Create the main panel of the dialog box
     * @return the complete dialog panel
     */
    private JPanel createPanel()
    {
        int borderWidth = 5;
        JPanel panel = new JPanel(new GridBagLayout());

        JLabel targetJL = null;

        // The formatter comes from the current document options, cast to DigitsFormater.
        DigitsFormater df = (DigitsFormater)Appl.getAppl().getDocument().getDocOptions().getProperty("Digits", "Format");
        DigitsFormater newDf = df.clone();
        newDf.setScientificBeginLimit(0);
        newDf.setScientificEndLimit(100);
        newDf.reconstructDF();
        
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("<html>");
        strBuf.append(ResSIL.getString("DLG_MOCA_SYNTHESIS_TARGET"));
        strBuf.append(" ");
        strBuf.append(targetName);
        strBuf.append(" (");
        // When fewer histories were done than asked, the count is shown in italics; for example,
        // with 1000 asked and 800 done the header reads "(<i>800</i> ...)".
        if (nbHstAsked != nbHstDone)
            strBuf.append("<i>");
        strBuf.append(String.valueOf(nbHstDone));
        if (nbHstAsked != nbHstDone)
            strBuf.append("</i>");
        strBuf.append(" ");
        strBuf.append(ResSIL.getString("DLG_MOCA_SYNTHESIS_NB_HISTO_DONE"));
        strBuf.append(")");
        // The header is wrapped in html tags so that the italic markup is rendered by the label.
        strBuf.append("</html>");
        targetJL = new JLabelToolTip(strBuf.toString());
        targetJL.setToolTipText(ResSIL.getString("DLG_MOCA_SYNTHESIS_NB_HISTO_DONE_TOOLTIP"));

        panel.add(targetJL, new GBC(0,0).setAnchor(GridBagConstraints.CENTER).setInsets(borderWidth));
    
        JPanel resultPanel = new JPanel(new GridBagLayout());
        resultPanel.setBorder(new EtchedBorder());
        int line = 0;

        JLabel durationJL = null;
        StringBuffer strBufDuration = new StringBuffer(ResSIL.getString("DLG_MOCA_SYNTHESIS_DURATION"));
        strBufDuration.append(" ");
        strBufDuration.append(DateUtility.getDurationHoursAndYMDH(duration));
        durationJL = new JLabelToolTip(strBufDuration.toString());
        resultPanel.add(durationJL, new GBC(0,line++).setAnchor(GridBagConstraints.WEST).setInsets(borderWidth));
    
    
        StringBuffer strBufMDT = new StringBuffer(ResSIL.getString("DLG_MOCA_SYNTHESIS_MDT"));
        strBufMDT.append(" ");
        strBufMDT.append(DateUtility.getDurationHoursAndYMDH(mdt));
        JLabel mdtJL = new JLabelToolTip(strBufMDT.toString());
        mdtJL.setToolTipText(ResSIL.getString("DLG_MOCA_SYNTHESIS_MDT_TOOLTIP"));
        resultPanel.add(mdtJL, new GBC(0,line++).setAnchor(GridBagConstraints.WEST).setInsets(borderWidth));

        // The period length is passed as the first MessageFormat argument of the resource text,
        // via String.valueOf, so it shows as a raw double such as "8760.0".
        StringBuffer strBufIndispoEnd = new StringBuffer(MessageFormat.format(ResSIL.getString("DLG_MOCA_SYNTHESIS_PFD_END"), String.valueOf(duration)));
        strBufIndispoEnd.append(" ");
        strBufIndispoEnd.append(df.formatValue(indispoEnd));
        JLabel indispoEndJL = new JLabelToolTip(strBufIndispoEnd.toString());
        indispoEndJL.setToolTipText(ResSIL.getString("DLG_MOCA_SYNTHESIS_PFD_END_TOOLTIP"));
        resultPanel.add(indispoEndJL, new GBC(0,line++).setAnchor(GridBagConstraints.WEST).setInsets(borderWidth));
    
        StringBuffer strBufIndispoMean = new StringBuffer(ResSIL.getString("DLG_MOCA_SYNTHESIS_PFD_AVG"));
        strBufIndispoMean.append(" ");
        strBufIndispoMean.append(df.formatValue(indispoMean));
        JLabel indispoMeanJL = new JLabelToolTip(strBufIndispoMean.toString());
        indispoMeanJL.setToolTipText(ResSIL.getString("DLG_MOCA_SYNTHESIS_PFD_AVG_TOOLTIP"));
        resultPanel.add(indispoMeanJL, new GBC(0,line++).setAnchor(GridBagConstraints.WEST).setInsets(borderWidth));
    
        StringBuffer strBufMttf = new StringBuffer(ResSIL.getString("DLG_MOCA_SYNTHESIS_MTTF"));
        strBufMttf.append(" ");
        strBufMttf.append(DateUtility.getDurationHoursAndYMDH(mttf));
        // When the MTTF rests on fewer histories than were done, the ratio is appended; for
        // example, 750 of 800 gives " (750/800)".
        if (nbHstDone4MTTF != nbHstDone)
        {
            strBufMttf.append(" (");
            strBufMttf.append(String.valueOf(nbHstDone4MTTF));
            strBufMttf.append("/");
            strBufMttf.append(String.valueOf(nbHstDone));
            strBufMttf.append(")");
        }
        JLabel mttfJL = new JLabelToolTip(strBufMttf.toString());
        mttfJL.setToolTipText(ResSIL.getString("DLG_MOCA_SYNTHESIS_MTTF_TOOLTIP"));
        resultPanel.add(mttfJL, new GBC(0,line++).setAnchor(GridBagConstraints.WEST).setInsets(borderWidth));
    
        // The bordered result block sits in row 1, directly under the header in row 0.
        panel.add(resultPanel, new GBC(0,1).setAnchor(GridBagConstraints.CENTER).setInsets(borderWidth));
    
       return panel;
    }
}
