/*
 * Shows a modal dialog with the caller's message above the document's statistics text in a
 * read-only text area. The constructor stores the document and message, and create builds the
 * layout, with addTable filling the inner panel before it is attached to the root panel.
 */
package Cvt.Box;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.JCRLabel;
import Cvt.Util.Swing.CvtJTextArea;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Class which implements the box for the statistics.
 *  
 */ 
public class StatisticBox extends BoxDialog {

    private JPanel _stat;
    private final Document _doc;
	private final String _message;

    public StatisticBox(JFrame f, Document doc, String message) {
        super(f, false);
        _doc = doc;
		_message = message;
        this.setTitle(ResCvt.getString("MENU_FILE_STAT"));
    }

    /**
	 * Create the box of statistics
	 * 
     * @return false
     */
    @Override
    protected boolean create() {
        super.create();
        // pack runs later and replaces this size with the preferred size of the content.
        setSize(290, 110);
        setResizable(true);
        setModal(true);
        _stat = new JPanel(new GridBagLayout());
        _stat.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
        // Fills the grid before the panel is added to the root, so pack measures the complete
        // content.
        addTable();
        _root.setLayout(new BorderLayout());
        _root.add(BorderLayout.CENTER, _stat);
        getContentPane().add(_root);
        addButtons(true, false, false);
        pack();
        centerBox();
        return false;
    }

	/**
	 * Create the table of statistics
	 * 
	 * @return true
	 */
    protected boolean addTable() {
        _stat.add(new JCRLabel(_message), new GBC(0, 0, 2, 1).setInsets(0, 5, 5, 5));
        
        // The statistics text is taken from the document when the dialog is built, not refreshed
        // afterwards.
        JTextArea textArea = new CvtJTextArea(_doc.getStatistics());
        textArea.setEditable(false);
        // Matching the panel background makes the read-only area look like plain text instead of
        // an input field.
        textArea.setBackground(_stat.getBackground());
    	
        _stat.add( textArea, new GBC(0, 1));
        return true;
    }

    @Override
    public String getJavaHelpID() {
        return "Presentation.Menus";
    }
}
