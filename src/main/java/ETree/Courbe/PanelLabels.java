/*
 * Edits how consequence labels are drawn on a curve: a three-way display choice (nothing, name,
 * id) plus style, size and color, all kept under the "Consequence" group of a CourbesStyleOptions.
 * The caller passes the options to setOptions, builds the controls with doCreate, loads them with
 * copyToCtrl and writes them back with copyFromCtrl. Both copy methods read fields that only
 * doCreate fills. copyToCtrl must also run before the color button is pressed or copyFromCtrl is
 * called, because it is where the button gets the ColoredIcon that both of them cast and read.
 * Choosing "nothing" greys out and disables the style, size and color controls; the other two
 * choices turn them back on.
 */
package ETree.Courbe;

import Cvt.Courbe.CourbesStyleOptions;
import Cvt.Util.CvtColor;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;

import ETree.Courbe.riskmatrix.CsqDisplayStyle;
import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PanelLabels extends JPanel
{
	/**
	 * Read by copyToCtrl and written by copyFromCtrl; setOptions must give it a value before
	 * either runs.
	 */
	private CourbesStyleOptions m_options;
	private JColorChooser       m_colorChooser;
	/**
	 * Set to true only by the color dialog's OK listener, and cleared just before each showing, so
	 * it tells whether the last showing ended with OK.
	 */
	private boolean             m_colorAccepted;
	/**
	 * Modal dialog built once in doCreate and reused for every color edit.
	 */
	protected JDialog _dialog;
	private JRadioButton m_csqDisplayNothing;
	private JRadioButton m_csqDisplayName;
	private JRadioButton m_csqDisplayId;
	private JLabel       m_lblSize;
	private JComboBox    m_csqSizeCtrl;
	private JLabel       m_lblStyle;
	private JComboBox    m_csqStyleCtrl;
	private JLabel       m_lblColor;
	private JButton      m_csqColorCtrl;

	public void setOptions(CourbesStyleOptions option)
	{
	    m_options = option;
	}
	
	/**
	 * Clicking a radio button with doClick fires its listener, so this also sets the enabled state
	 * of the other controls. A Display value outside 0 to 2 clicks nothing and leaves the earlier
	 * choice as it was.
	 */
	protected void copyToCtrl()
	{
	    // 0 = nothing, 1 = name, 2 = id
	    switch (m_options.getIntProperty("Consequence", "Display")) {
	        case 0:
	            m_csqDisplayNothing.doClick();
	            break;
	        case 1:
	            m_csqDisplayName.doClick();
	            break;
	        case 2:
	            m_csqDisplayId.doClick();
	            break;
	    }
	    
	    
	    int csqStyle = m_options.getIntProperty("Consequence", "Style");
	    int csqSize  = m_options.getIntProperty("Consequence", "Size");
	    Color csqColor = (Color)m_options.getProperty ("Consequence", "Color");
	    
	    m_csqStyleCtrl.setSelectedItem(CsqDisplayStyle.getStyle(csqStyle));
	    // The size combo is not editable, so a stored size that is not in its list, such as 5,
	    // leaves the current selection unchanged.
	    m_csqSizeCtrl.setSelectedItem (new Integer(csqSize));
	    // Replaces the button's icon with a 16x16 swatch; later color edits change this icon in
	    // place.
	    m_csqColorCtrl.setIcon (new ColoredIcon(16, 16, csqColor));
	}
	
	protected void copyFromCtrl()
	{
	    // Init properties
	    int displayCsq = 1;
	    // The ButtonGroup lets at most one of these be selected; if none is, the value keeps its
	    // start of 1 (name).
	    if (m_csqDisplayNothing.isSelected()) {
	        displayCsq = 0;
	    }
	    if (m_csqDisplayName.isSelected()) {
	        displayCsq = 1;
	    }
	    if (m_csqDisplayId.isSelected()) {
	        displayCsq = 2;
	    }
	    
	    m_options.setProperty("Consequence", "Display", displayCsq);
	    // The icon's color is wrapped in a new CvtColor before it is stored.
	    m_options.setProperty("Consequence", "Color"  , new CvtColor(((ColoredIcon)m_csqColorCtrl.getIcon()).getColor()));
	    // Stores the selected Integer item itself, for example 6.
	    m_options.setProperty("Consequence", "Size"   , m_csqSizeCtrl.getSelectedItem());
	    // The style number from the selected CsqDisplayStyle is cast to int before it is stored.
	    m_options.setProperty("Consequence", "Style"  , (int)((CsqDisplayStyle)m_csqStyleCtrl.getSelectedItem()).getStyle());
	}

    protected void doCreate()    {
		
	setLayout(new GridBagLayout());
	
	setToolTipText(ResETree.getString("DLG_COURBE_CSQ_DISPLAY_TOOLTIP"));
		
	// The OK listener only raises m_colorAccepted; with no cancel listener, Cancel leaves the flag
	// false, so the button's handler keeps the old color.
	m_colorChooser = new JColorChooser ();
    _dialog        = JColorChooser.createDialog(
    		this,
    		"Pick a Color",
			true,
			m_colorChooser,
			new ActionListener ()
			{
				public void actionPerformed (ActionEvent evt)
				{
					m_colorAccepted = true;
				}
			},
			null);
		
	m_csqDisplayNothing = new JRadioButton (ResETree.getString("DLG_COURBE_CSQ_DISPLAY_NOTHING"));
	m_csqDisplayNothing.setToolTipText(ResETree.getString("DLG_COURBE_CSQ_DISPLAY_NOTHING_TOOLTIP"));
	// Greys the three labels and disables their controls; copyFromCtrl still stores their current
	// values.
	m_csqDisplayNothing.addActionListener (new ActionListener ()
	{
		public void actionPerformed (ActionEvent evt)
		{
			m_lblSize.setForeground (Color.LIGHT_GRAY);
			m_csqSizeCtrl.setEnabled    (false);

			m_lblStyle.setForeground (Color.LIGHT_GRAY);
			m_csqStyleCtrl.setEnabled    (false);

			m_lblColor.setForeground (Color.LIGHT_GRAY);
			m_csqColorCtrl.setEnabled (false);
		}
	});
		
	m_csqDisplayName = new JRadioButton (ResETree.getString("DLG_COURBE_CSQ_DISPLAY_NAME"));
	m_csqDisplayName.setToolTipText(ResETree.getString("DLG_COURBE_CSQ_DISPLAY_NAME_TOOLTIP"));
	m_csqDisplayName.addActionListener (new ActionListener ()
	{
		public void actionPerformed (ActionEvent evt)
		{
			// A null foreground makes the label take its parent's color again, which undoes the
			// grey set by the "nothing" choice.
			m_lblSize.setForeground ((Color)null);
			m_csqSizeCtrl.setEnabled    (true);

			m_lblStyle.setForeground ((Color)null);
			m_csqStyleCtrl.setEnabled    (true);

			m_lblColor.setForeground ((Color)null);
			m_csqColorCtrl.setEnabled (true);
		}
	});

	m_csqDisplayId      = new JRadioButton (ResETree.getString("DLG_COURBE_CSQ_DISPLAY_ID"));
	m_csqDisplayId.setToolTipText(ResETree.getString("DLG_COURBE_CSQ_DISPLAY_ID_TOOLTIP"));
	// Same as the name choice: the id display also uses style, size and color.
	m_csqDisplayId.addActionListener (new ActionListener ()
	{
		public void actionPerformed (ActionEvent evt)
		{
			m_lblSize.setForeground ((Color)null);
			m_csqSizeCtrl.setEnabled    (true);
		
			m_lblStyle.setForeground ((Color)null);
			m_csqStyleCtrl.setEnabled    (true);

			m_lblColor.setForeground ((Color)null);
			m_csqColorCtrl.setEnabled (true);
		}
	});

	
	// Makes the three display choices mutually exclusive.
	ButtonGroup grpCtrl = new ButtonGroup ();
	grpCtrl.add (m_csqDisplayNothing);
	grpCtrl.add (m_csqDisplayName);
	grpCtrl.add (m_csqDisplayId);

	// lin counts grid rows: the radio buttons take rows 0 to 2 across both columns, then each
	// label and control pair takes one row (3 to 5), with the label in column 0.
	int lin = 0;
	add ( m_csqDisplayNothing, new GBC (0, lin++, 2, 1)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (2, 0, 2, 0));
	add ( m_csqDisplayName   , new GBC (0, lin++, 2, 1)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (2, 0, 2, 0));
	add ( m_csqDisplayId     , new GBC (0, lin++, 2, 1)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (2, 0, 2, 0));
	
	// Sizes 2 to 16 in steps of 2; index 2 selects 6 until copyToCtrl loads a stored value.
	m_csqSizeCtrl = new JComboBox (new Object[] {
			new Integer ( 2),
			new Integer ( 4),
			new Integer ( 6),
			new Integer ( 8),
			new Integer (10),
			new Integer (12),
			new Integer (14),
			new Integer (16)} );
	// Index 2 selects size 6.
	m_csqSizeCtrl.setSelectedIndex (2);
	
	m_csqStyleCtrl = new JComboBox (CsqDisplayStyle.STYLES);
	m_csqStyleCtrl.setSelectedIndex (0);
	
	m_csqColorCtrl = new JButton ();
	// The listener checks this command before it opens the chooser.
	m_csqColorCtrl.setActionCommand ("editColor");
	m_csqColorCtrl.addActionListener (new ActionListener ()
	{
	    public void actionPerformed (ActionEvent evt)
	    {
	        if ("editColor".equals (evt.getActionCommand ()))
	        {
	            ColoredIcon icon = (ColoredIcon)m_csqColorCtrl.getIcon ();
	            m_colorChooser.setColor (icon.getColor ());
	            // The dialog is modal, so this blocks until it closes; the icon then takes the
	            // chooser's current color only if OK was pressed.
	            m_colorAccepted = false;
	            _dialog.setVisible (true);
	            // Only OK changes the icon's color; Cancel or closing the dialog leaves it as it
	            // was.
	            if (m_colorAccepted)
	                icon.setColor (m_colorChooser.getColor ());
	   	    }
	    }
	});
	m_csqColorCtrl.setBorderPainted    (false);
	m_csqColorCtrl.setPreferredSize (new Dimension (50, 20));

	m_lblStyle = new JLabel (ResETree.getString("DLG_CSQ_STYLE"));
	// The label's constraint uses lin without advancing it, so the label and the control that
	// follows share one row.
	add ( m_lblStyle,    new GBC (0, lin)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (0, 5, 0, 0));
	add ( m_csqStyleCtrl, new GBC (1, lin++)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (2, 0, 2, 0));

	m_lblSize = new JLabel (ResETree.getString("DLG_CSQ_SIZE"));
	add ( m_lblSize,    new GBC (0, lin)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (0, 5, 0, 0));
	add ( m_csqSizeCtrl, new GBC (1, lin++)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (2, 0, 2, 0));

	m_lblColor = new JLabel (ResETree.getString("DLG_CSQ_COLOR"));
	add ( m_lblColor,    new GBC (0, lin)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (0, 5, 0, 0));
	add ( m_csqColorCtrl, new GBC (1, lin++)
			.setAnchor (GBC.WEST)
			.setWeight (100, 0)
			.setInsets (2, 0, 2, 0));

    }

}
