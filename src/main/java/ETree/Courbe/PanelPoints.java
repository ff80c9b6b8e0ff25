/*
 * Edits the look of curve points (marker style, size and color), kept under the "Point" group of a
 * CourbeStyleOptions. A caller sets the options, calls doCreate to build the controls, then
 * copyToCtrl to load them and copyFromCtrl to store them back. copyToCtrl gives the color button
 * its ColoredIcon, which both the button's listener and copyFromCtrl cast, so it has to run before
 * either. One modal color dialog is built once and reused for every edit.
 */
package ETree.Courbe;

import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.line.PointStyle;
import Cvt.Util.CvtColor;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;

import ETree.Res.ResETree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelPoints extends JPanel
{
	private JColorChooser        _colorChooser;
	private JDialog              _dialog;

	private CourbeStyleOptions   _options;
	private JComboBox            _ptSizeCtrl;
	private JComboBox            _ptStyleCtrl;
	private JButton              _ptColorCtrl;

	public void setOptions(CourbeStyleOptions opt)
	{
	    _options = opt;
	}

	protected void copyToCtrl()
	{
	    Color ptColor  = (Color)_options.getProperty("Point", "Color");
            int   ptSize   =        _options.getIntProperty("Point", "Size");
            int   ptStyle  =        _options.getIntProperty("Point", "Style");
            
            _ptColorCtrl.setIcon(new ColoredIcon(16, 16, ptColor));
            _ptStyleCtrl.setSelectedItem(PointStyle.getPointStyle(ptStyle));
            // The combo is not editable, so a size not in its list, such as 6, leaves the current
            // selection as it was.
            _ptSizeCtrl.setSelectedItem(new Integer(ptSize));
	}
	
	protected void copyFromCtrl()
	{
	    // The swatch color is stored wrapped in a new CvtColor.
	    _options.setProperty("Point", "Color", new CvtColor(((ColoredIcon)_ptColorCtrl.getIcon()).getColor()));
	    _options.setProperty("Point", "Size" , _ptSizeCtrl.getSelectedItem());
	    // The selected PointStyle's style number is cast to int before it is stored.
	    _options.setProperty("Point", "Style", (int)((PointStyle)_ptStyleCtrl.getSelectedItem()).getStyle());
	}

	protected void doCreate()
	{

		setLayout (new GridBagLayout ());

		setToolTipText (ResETree.getString("DLG_COURBE_CSQ_DISPLAY_TOOLTIP"));

		_colorChooser = new JColorChooser ();
		// Only a cancel listener is given; with no OK listener, the chooser's color is read back
		// after the dialog closes.
		_dialog       = JColorChooser.createDialog (
				this,
				"Pick a Color",
				true,
				_colorChooser,
				null,
				new ActionListener ()
				{
					public void actionPerformed (ActionEvent evt)
					{
						// Cancel puts back the icon's color, so the icon keeps its color.
						_colorChooser.setColor (((ColoredIcon)_ptColorCtrl.getIcon ()).getColor ());
					}
				});

		// Sizes 1 to 5, then 7 and 9; index 2 selects 3 by default.
		_ptSizeCtrl = new JComboBox (new Object[] {
				new Integer (1),
				new Integer (2),
				new Integer (3),
				new Integer (4),
				new Integer (5),
				new Integer (7),
				new Integer (9)} );
		_ptSizeCtrl.setSelectedIndex (2);

		_ptStyleCtrl = new JComboBox (new Object[] {
				new PointStyle (1L),
				new PointStyle (2L)} );
		// Index 1 selects the style built from 2L.
		_ptStyleCtrl.setSelectedIndex (1);

		_ptColorCtrl = new JButton ();
		_ptColorCtrl.setActionCommand ("editColor");
		_ptColorCtrl.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent evt)
			{
				if ("editColor".equals (evt.getActionCommand ()))
				{						
					ColoredIcon icon = (ColoredIcon)_ptColorCtrl.getIcon ();
					_colorChooser.setColor (icon.getColor ());
					// The dialog is modal, so this blocks until it closes; the next line then
					// copies the chooser's color into the icon whatever button closed it.
					_dialog.setVisible (true);
					icon.setColor (_colorChooser.getColor ());
				}
			}
		});
		_ptColorCtrl.setBorderPainted    (false);
		_ptColorCtrl.setPreferredSize (new Dimension (50, 20));

		// Each row has its label in column 0 and its control in column 1; only the control's
		// constraint advances lin, giving rows 0 to 2.
		int lin = 0;
		JLabel lblStyle = new JLabel (ResETree.getString("DLG_POINT_STYLE"));
		_ptStyleCtrl.setToolTipText (ResETree.getString("DLG_POINT_CONF_TOOLTIP"));
		add ( lblStyle,      new GBC (0, lin)
				.setAnchor (GBC.WEST)
				.setWeight (100, 0)
				.setInsets (0, 5, 0, 0));
		add ( _ptStyleCtrl,  new GBC (1, lin++)
				.setAnchor (GBC.WEST)
				.setWeight (100, 0)
				.setInsets (0, 0, 0, 0));

		JLabel lblSize      = new JLabel (ResETree.getString("DLG_POINT_SIZE"));
		_ptSizeCtrl.setToolTipText (ResETree.getString("DLG_POINT_CONF_TOOLTIP"));
		add ( lblSize,       new GBC (0, lin)
				.setAnchor (GBC.WEST)
				.setWeight (100, 0)
				.setInsets (0, 5, 0, 0));
		add ( _ptSizeCtrl,   new GBC(1, lin++)
				.setAnchor (GBC.WEST)
				.setWeight (100, 0)
				.setInsets (2, 0, 0, 0));

		JLabel lblColor     = new JLabel (ResETree.getString("DLG_POINT_COLOR"));
		_ptColorCtrl.setToolTipText(ResETree.getString("DLG_POINT_CONF_TOOLTIP"));
		add ( lblColor,      new GBC (0, lin )
				.setAnchor (GBC.WEST)
				.setWeight (100, 0)
				.setInsets (0, 5, 0, 0));
		add ( _ptColorCtrl,  new GBC (1, lin++)
				.setAnchor (GBC.WEST)
				.setWeight (100, 0)
				.setInsets (2, 0, 2, 0));

	}

}
