package Cvt.Ctrl;

import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Apply the concept of action controler and controlable to a JComponent
 * using a progression bar, a stop, a suspend and a resume button and a text area to progress infos
 */
public class CtrlActionComponentWithNotes extends CtrlActionComponent
{

    /**
     * Create the progress bar component. Progress info is not displayed in the progress bar
     */
    public CtrlActionComponentWithNotes()
    {
        this(false);
    }

    /**
     * Create the progress bar component.
     * @param displayPercent if true the progress % is displayed on the progress bar
     */
    public CtrlActionComponentWithNotes(boolean displayPercent)
    {
        // super runs this class's doCreate. _noteCtrl has no initializer, so the area assigned
        // there is not reset once super returns.
        super(displayPercent);
    }

    /**
     * Create and choose to display the percentage progression
     */
    protected void doCreate()
    {
        // This replaces the parent's layout: the notes fill the top and the control row sits
        // below.
        this.setLayout(new GridBagLayout());
        _ctrlPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        _ctrlPanel.setBorder(BorderFactory.createEtchedBorder());

        addButtons();

        _progress = new JProgressBar(SwingConstants.HORIZONTAL, 0, 100);
         _progress.setStringPainted(_displayPercent);
        // Unlike the parent, no preferred size is set, so the bar keeps its default width.
        _ctrlPanel.add(_progress);

        // Note area to display some information
        _noteCtrl = new CvtJTextArea(3, 10);
        _noteCtrl.setLineWrap(true);
        _noteCtrl.setEditable(false);
        // The matching background and empty border make the read-only area look like plain text on
        // the panel.
        _noteCtrl.setBackground(_ctrlPanel.getBackground());
        _noteCtrl.setBorder(BorderFactory.createEmptyBorder());

        // The notes take all extra space. The control row gets only horizontal weight, with no
        // fill, and is anchored left.
        add(_noteCtrl, new GBC(0,0).setFill(GBC.BOTH).setAnchor(GBC.WEST).setWeight(100,100));
        add(_ctrlPanel, new GBC(0,1).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(100,0));
    }

    /**
      * Display the note in the text area.
      */
    public void setNote(String note)
    {
        _noteCtrl.setText(note);
    }
    protected JTextArea _noteCtrl;
}
