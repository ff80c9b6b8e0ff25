/*
 * Builds a Swing panel for editing text-drawing settings, with three sections: font name, size,
 * style and colour; a sample rendering; and horizontal alignment plus rotation. readConfig copies
 * a TextPaintConfiguration into the controls and writeToConfig copies them back out, so the chosen
 * values live only in the widgets. Each action on the font combos or the colour button reaches
 * actionPerformed, which redraws the sample from the widget state. Preview text and background set
 * through the setters show only at the next such redraw.
 */
package Cvt.Util.Draw;

import Cvt.Graphic.UtilDrawText;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Res.TxtIcon;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TextPaintConfigurator extends JPanel implements ActionListener
{
	private JComboBox _nameCbx;
	private JComboBox _sizeCbx;
	private JComboBox _styleCbx;
	private JButton _colorBut;
	private ColoredIcon _coloredIcon;

	private String _previewText="AaBbCcEeFfGgHhIiJj";
	/**
	 * Starts null and is applied to both the preview icon and its surrounding panel in
	 * updatePreview.
	 */
	private Color _previewBackGroungColor;

	private TxtIcon _previewIcon;
	private JLabel _previewLbl;
	private JPanel _previewInsidePanel;

	private JToggleButton _alignLeft;
	private JToggleButton _alignCenter;
	private JToggleButton _alignRight;

	private JComboBox _rotation;

	public TextPaintConfigurator()
	{
		super(new GridBagLayout());
		
		GBC gbc;
		JPanel fontPanel=new JPanel(new GridBagLayout());
		fontPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				ResCvt.getString("DLG_TXTPAINT_TITLE")));

		// Only these logical font names are offered, so readConfig can select a configuration's
		// font name only if it is one of them.
		_nameCbx= new JComboBox(new Object[]
			                      { "Dialog",
									"Monospaced",
									"DialogInput",
									"SansSerif",
									"Serif" });
		_nameCbx.addActionListener(this);

		_sizeCbx= new JComboBox(new Integer[]
			                      { new Integer(8),
									new Integer(9),
									new Integer(10),
									new Integer(12),
									new Integer(14),
									new Integer(16),
									new Integer(18),
									new Integer(20),
									new Integer(22),
									new Integer(24),
									new Integer(28),
									new Integer(32),
									new Integer(36),
									new Integer(40),
									new Integer(48),
									new Integer(56),
									new Integer(64),
									new Integer(72),
									new Integer(96),
									new Integer(128) });
		_sizeCbx.addActionListener(this);

		// getStyle and readConfig rely on this entry order, where each index equals its Font style
		// bits (PLAIN 0, BOLD 1, ITALIC 2, both 3).
		String[] styleNames={ResCvt.getString("DLG_TXTPAINT_PLAIN"),
					ResCvt.getString("DLG_TXTPAINT_BOLD"),
					ResCvt.getString("DLG_TXTPAINT_ITALIC"),
					ResCvt.getString("DLG_TXTPAINT_BOLD_ITALIC")};

		_styleCbx= new JComboBox(styleNames);
		_styleCbx.addActionListener(this);

		// The icon's colour is the panel's only record of the chosen text colour; writeToConfig
		// and updatePreview read it from here.
		_coloredIcon=new ColoredIcon(20,20,Color.BLACK);
		_colorBut=new JButton(_coloredIcon);
		_colorBut.addActionListener(this);
		_colorBut.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent e)
				{
				Color c=JColorChooser.showDialog(TextPaintConfigurator.this, null, _coloredIcon.getColor());
				// A cancelled chooser returns null, which keeps the previous colour.
				if(c==null) return;
				_coloredIcon.setColor(c);
				_colorBut.repaint();
				}
			});

		int n=4;
		gbc=new GBC(0,0);
		fontPanel.add(new JLabel(ResCvt.getString("DLG_TXTPAINT_FONT_NAME")),gbc.setAnchor(GBC.WEST).setInsets(n,2*n,n,n));
		gbc=new GBC(1,0);
		fontPanel.add(_nameCbx,gbc.setAnchor(GBC.WEST).setInsets(n));

		gbc=new GBC(0,1);
		fontPanel.add(new JLabel(ResCvt.getString("DLG_TXTPAINT_FONT_SIZE")),gbc.setAnchor(GBC.WEST).setInsets(n,2*n,n,n));
		gbc=new GBC(1,1);
		fontPanel.add(_sizeCbx,gbc.setAnchor(GBC.WEST).setInsets(n));

		gbc=new GBC(0,2);
		fontPanel.add(new JLabel(ResCvt.getString("DLG_TXTPAINT_STYLE")),gbc.setAnchor(GBC.WEST).setInsets(n,2*n,n,n));
		gbc=new GBC(1,2);
		fontPanel.add(_styleCbx,gbc.setAnchor(GBC.WEST).setInsets(n));

		gbc=new GBC(0,3);
		fontPanel.add(new JLabel(ResCvt.getString("DLG_TXTPAINT_COLOR")),gbc.setAnchor(GBC.WEST).setInsets(n,2*n,n,n));
		gbc=new GBC(1,3);
		fontPanel.add(_colorBut,gbc.setAnchor(GBC.WEST).setInsets(n).setFill(GBC.NONE));



		gbc=new GBC(0,0);
		// The three titled sections stack in column 0, in rows 0 to 2.
		super.add(fontPanel,gbc.setFill(GBC.BOTH).setWeight(0, 0).setAnchor(GBC.WEST));

		JPanel previewPanel=new JPanel(new GridBagLayout());
		previewPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				ResCvt.getString("DLG_TXTPAINT_PREVIEW")));

		_previewIcon=new TxtIcon(_previewText);
		_previewLbl=new JLabel(_previewIcon);
		_previewInsidePanel=new JPanel(new GridBagLayout());
		_previewInsidePanel.add(_previewLbl,new GBC(0,0).setFill(GBC.NONE));

		gbc=new GBC(0,0);
		previewPanel.add(_previewInsidePanel,gbc.setFill(GBC.BOTH).setInsets(5, 10, 10, 10).setAnchor(GBC.CENTER));

		previewPanel.setSize(new Dimension(250,100));
		previewPanel.setPreferredSize(new Dimension(250,100));
		previewPanel.setMaximumSize(new Dimension(250,100));
		gbc=new GBC(0,1);
		super.add(previewPanel,gbc.setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST));

		JPanel layoutPanel=new JPanel(new GridBagLayout());
		layoutPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				ResCvt.getString("DLG_TXTPAINT_LAYOUT")));

		JPanel alignPanel=new JPanel(new GridBagLayout());
		_alignLeft=new JToggleButton(ResIcon.getIcon("alignleft.gif"));
		_alignLeft.setToolTipText(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ALIGN_LEFT"));

		_alignCenter=new JToggleButton(ResIcon.getIcon("aligncenter.gif"));
		_alignCenter.setToolTipText(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ALIGN_CENTER"));

		_alignRight=new JToggleButton(ResIcon.getIcon("alignright.gif"));
		_alignRight.setToolTipText(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ALIGN_RIGHT"));
		
		// The group keeps at most one alignment selected, and writeToConfig treats "neither left
		// nor centre" as right.
		ButtonGroup butGrp=new ButtonGroup();
		butGrp.add(_alignLeft);
		butGrp.add(_alignCenter);
		butGrp.add(_alignRight);
		
		alignPanel.add(new JLabel(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ALIGN")),
				new GBC(0, 0).setAnchor(GBC.WEST).setInsets(0, 0, 0, 5));
		alignPanel.add(_alignLeft,new GBC(1, 0).setAnchor(GBC.EAST));
		alignPanel.add(_alignCenter,new GBC(2, 0).setAnchor(GBC.EAST));
		alignPanel.add(_alignRight,new GBC(3, 0).setAnchor(GBC.EAST));
		// Centre is the default until readConfig selects another alignment.
		_alignCenter.setSelected(true);
		layoutPanel.add(alignPanel,new GBC(0,0).setAnchor(GBC.WEST).setInsets(5));



		JPanel rotationPanel=new JPanel(new GridBagLayout());
		rotationPanel.add(new JLabel(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ROTATION")), new GBC(0, 0).setInsets(0, 0, 0, 5));
		// Item order sets the index mapping used by writeToConfig and readConfig: index 0 is
		// -PI/2, 1 is 0 and 2 is +PI/2.
		_rotation=new JComboBox();
		_rotation.addItem(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ROTATION_270"));
		_rotation.addItem(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ROTATION_0"));
		_rotation.addItem(ResCvt.getString("DLG_TXTPAINT_LAYOUT_ROTATION_90"));
		rotationPanel.add(_rotation,new GBC(1,0).setAnchor(GBC.WEST).setInsets(5));
		layoutPanel.add(rotationPanel,new GBC(0, 1).setAnchor(GBC.WEST).setInsets(5));
		super.add(layoutPanel, new GBC(0, 2).setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST));
		}

	/**
	 * Bold and italic come from the style index; for example, index 3 makes both isBold and
	 * isItalic true. The size is the selected Integer from the fixed list.
	 */
	public void writeToConfig(TextPaintConfiguration cfg)
		{
		cfg.setFont(_nameCbx.getSelectedItem().toString(), (Integer)_sizeCbx.getSelectedItem(), isBold(), isItalic());
		cfg.setColor(_coloredIcon.getColor());
		
		switch(_rotation.getSelectedIndex())
			{
			case 0:
				cfg.setRotation(-Math.PI/2);
				break;
			case 1:
				cfg.setRotation(0);
				break;
			case 2:
				cfg.setRotation(+Math.PI/2);
				break;
			}
		// 1 = left, 2 = center, 3 = right
		if(_alignLeft.isSelected())
			{
			cfg.setXAlignment(UtilDrawText.LEFT_ALIGNMENT);
			}
		else if(_alignCenter.isSelected())
			{
			cfg.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
			}
		else
			{
			cfg.setXAlignment(UtilDrawText.RIGHT_ALIGNMENT);
			}
		}

	/**
	 * Loads cfg into the widgets, then redraws the sample. A font name or size that is not in the
	 * lists leaves that selection unchanged, because a non-editable JComboBox ignores unknown
	 * items.
	 */
	public void readConfig(TextPaintConfiguration cfg)
		{
		_nameCbx.setSelectedItem(cfg.getFontName());
		_sizeCbx.setSelectedItem(new Integer(cfg.getFontSize()));
		// Font.BOLD is 1 and Font.ITALIC is 2, so their sum is the style combo index; a bold
		// italic config gives 1+2=3, the fourth entry.
		int m1=cfg.isFontBold()?Font.BOLD:0;
		int m2=cfg.isFontItalic()?Font.ITALIC:0;
		_styleCbx.setSelectedIndex(m1+m2);
		_coloredIcon.setColor(cfg.getColor());

		// The angle is compared exactly, so any value other than -PI/2, 0 or +PI/2 leaves the
		// rotation combo as it was.
		double d=cfg.getRotation();
		if(d==-Math.PI/2)
			{
			_rotation.setSelectedIndex(0);
			}
		else if(d==0)
			{
			_rotation.setSelectedIndex(1);
			}
		else if(d==Math.PI/2)
			{
			_rotation.setSelectedIndex(2);
			}

		// An alignment matching none of the three constants keeps the currently selected button.
		switch(cfg.getXAlignment())
			{
			case UtilDrawText.LEFT_ALIGNMENT:
				_alignLeft.setSelected(true);
				break;
			case UtilDrawText.CENTER_X_ALIGNMENT:
				_alignCenter.setSelected(true);
				break;
			case UtilDrawText.RIGHT_ALIGNMENT:
				_alignRight.setSelected(true);
				break;
			}

		// The colour set on the icon fires no listener, so this redraw is what shows it and the
		// background in the sample.
		updatePreview();
		}
	
	/**
	 * Null or empty text is ignored and the previous sample kept; new text appears at the next
	 * redraw.
	 */
	public void setPreviewText(String text)
		{
		if(text==null||text.length()<=0) return;
		_previewText=text;
		}

	/**
	 * The value is only stored, and null is accepted; it shows at the next redraw.
	 */
	public void setPreviewBack(Color c)
		{
		_previewBackGroungColor=c;
		}

	/**
	 * Rebuilds the sample from the current widgets: the text, a font from the name, size and
	 * getStyle, then the colour and background. It then repaints and revalidates the label so the
	 * layout re-measures it.
	 */
	private void updatePreview()
		{
		_previewIcon.setText(_previewText);
		
		_previewIcon.setFont(_nameCbx.getSelectedItem().toString(),
				(Integer) _sizeCbx.getSelectedItem(), getStyle());
		_previewIcon.setColor(_coloredIcon .getColor());
		_previewIcon.setBackGroundColor(_previewBackGroungColor);
		_previewInsidePanel.setBackground(_previewBackGroungColor);
		_previewLbl.repaint();
		_previewLbl.revalidate();
		}

	/**
	 * A selected index of -1 (nothing chosen) falls through to PLAIN.
	 */
	private int getStyle()
		{
		switch(_styleCbx.getSelectedIndex())
			{
			case 0:
				return Font.PLAIN;
			case 1:
				return Font.BOLD;
			case 2:
				return Font.ITALIC;
			case 3:
				return Font.BOLD+Font.ITALIC;
			default:
				return Font.PLAIN;
			}
		}
	
	/**
	 * Tests only the BOLD bit of getStyle, so both index 1 and index 3 count as bold.
	 */
	private boolean isBold()
		{
		return (getStyle()&Font.BOLD)!=0;
		}
	
	private boolean isItalic()
		{
		return (getStyle()&Font.ITALIC)!=0;
		}


	/**
	 * Shared listener for the name, size and style combos and the colour button; each of their
	 * actions redraws the sample.
	 */
	public void actionPerformed(ActionEvent e)
		{
		updatePreview();
		}
}
