package Cvt.Cmd;

import Cvt.Box.BoxDialog;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Modal dialog with four print options. The check boxes exist only after create() has run
 * addProperties; until then every getter and setter throws NullPointerException.
 */
class PrintOptionsBox extends BoxDialog implements ActionListener
{
    //*******************************************************************************
    // ATTRIBUTES
    //*******************************************************************************

    /** The selector for printing borders if asked */
    protected JCheckBox     m_printBorder;
    /** The selector for printing display name  if asked */
    protected JCheckBox     m_printFileName;
    /** The selector for printing page number if asked */
    protected JCheckBox    m_printPageNumber;
    /** The selector for printing date if asked */
    protected JCheckBox    m_printDate;

    //*******************************************************************************
    // CONSTRUCTORS
    //*******************************************************************************

    /**
    * Construtor for this option box dialog.<BR>
    * <BR>
    * @param frame container frame or null if alone
    */
    public PrintOptionsBox(JFrame frame)
    {
        // Only the title is set here; no widgets are built until create().
        super(frame);
        setTitle(ResCvt.getString("DLG_PRINT_OPTION"));
    };


    //*******************************************************************************
    // GETTER/SETTER
    //*******************************************************************************

    /**
     * Returns false if the check mark is not checked.<BR>
     * <BR>
     * @return <I>boolean</I>
     */
    public boolean getPrintBorder()
    {
        // Reads the check box directly, so the value is whatever the user last left ticked.
        return m_printBorder.isSelected();	
    }
		
	/**
     * Return false if the check mark is not checked.<BR>
     * <BR>
     * @return <I>boolean</I>
     */
    public boolean getPrintFileName()
    {
        return m_printFileName.isSelected();	
    }

   	/**
     *  Returns false if the check mark is not checked.<BR>
     * <BR>
     * @return <I>boolean</I>
     */
    public boolean getPrintPageNumber()
    {
        return m_printPageNumber.isSelected();	
    }
    
    /**
     * Returns false if date is not checked.<BR>
     * <BR>
     * @return <I>boolean</I>
     */
    public boolean getPrintDate()
    {
        return m_printDate.isSelected();
    }
 
    /**
     * Checks or unchecks the border option.<BR>
     * <BR>
     * @return <I>always true</I>
     */
    public boolean setPrintBorder(boolean b)
    {
        // The setters return true in every case; the result carries no information.
        m_printBorder.setSelected(b);
        return true;
    }
    
    /**
     * Checks or unchecks the file name option.<BR>
     * <BR>
     * @return <I>always true</I>
     */
    public boolean setPrintFileName(boolean b)
    {
        m_printFileName.setSelected(b);
        return true;
    }
	
    /**
     * Checks or unchecks the page number option.<BR>
     * <BR>
     * @return <I>always true</I>
     */
    public boolean setPrintPageNumber(boolean b)
    {
        m_printPageNumber.setSelected(b);
        return true;
    }
    
    /**
     * Checks or unchecks the date option.<BR>
     * <BR>
     * @return <I>always true</I>
     */
    public boolean setPrintDate(boolean b)
    {
        m_printDate.setSelected(b);
        return true;
    }
    
    //*******************************************************************************
    // UTILITIES
    //*******************************************************************************

    /**
     * Create the box.<BR>
     * <BR>
     * @return <I>false if the box could not be created</I>
     */
    protected boolean create()
    {
        // Fails when the base dialog could not be built or gave no root panel. In that case no
        // check boxes exist.
        if (!super.create())
            return false;
        if (_root == null)
            return false;

        // Basis box
        setModal(true);
        // Fixed 400 by 200 size, set before centerBox so centering uses it.
        setSize(400,200);

        // All add of elements
        _root.setLayout(new BorderLayout());
        // Order matters: the options fill _root before it joins the content pane, then the buttons
        // are added, and centering runs last on the final layout.
        addProperties();
        getContentPane().add(_root);
        addButtons();
        centerBox();
        return true;
    }

    /**
     * Add all used elements in the panel.<BR>
     * <BR>
     * @return <I>always true</I>
     */
    protected boolean addProperties()
    {
		// Content properties panel
    	JPanel printProperties = new JPanel();
		// 10-pixel empty margin on every side of the options.
		printProperties.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        // Four rows, one per check box. With the row count fixed, GridLayout adds a column if a
        // fifth box is added, so raise the count with the boxes.
        printProperties.setLayout(new GridLayout(4,1));
			m_printBorder = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_BORDER"));
			m_printFileName = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_FILE_NAME"));
		    m_printPageNumber = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_PAGE_NUMBER"));
		    m_printDate = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_DATE"));
		
		printProperties.add(m_printBorder);
		printProperties.add(m_printFileName);
		printProperties.add(m_printPageNumber);
		printProperties.add(m_printDate);
		
		// "Center" is the string form of BorderLayout.CENTER, matching the layout set in create().
		_root.add("Center", printProperties);
	
        return true;
    }

}
