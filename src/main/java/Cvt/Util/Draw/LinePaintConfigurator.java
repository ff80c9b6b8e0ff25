/*
 * Builds a Swing panel for choosing how a line is drawn: stroke style, width, colour, optional
 * arrowheads at either end with their width and height, and a live preview below. Every control
 * registers the panel as an action listener, so each change runs updatePreview. That method copies
 * the control values into a fresh LinePaintConfiguration through writeToConfig and hands it to the
 * preview LineIcon. readConfig loads an existing configuration into the controls and refreshes the
 * preview, and writeToConfig is also how a caller reads the choices back. The inner icon and
 * renderer classes draw the stroke samples in the style combo and the preview line.
 */
package Cvt.Util.Draw;

import Cvt.Graphic.AbstractToolLine;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * This panel permit to configure how to draw a line
 * Inviting the Configuration, You choose the line's color et line's style
 * You can preview its choice.
 */
public class LinePaintConfigurator extends JPanel implements ActionListener
{
	/**
	 * Items are two-slot arrays {stroke, sample icon}, and the selected index is stored as the
	 * stroke style, so item order must match LinePaintConfiguration.STROKES.
	 */
	private JComboBox         _styleCbx;
	private JComboBox         _sizeCbx;
	private JButton           _colorBut;
  /**
   * Holds the chosen colour itself; writeToConfig reads it from this icon, and the button only
   * displays it.
   */
  private ColoredIcon       _coloredIcon;
  private JCheckBox         _arrowSrcChbx;
  private JCheckBox         _arrowDstChbx;
  private JComboBox         _arrowWidthCbx;
  private JComboBox         _arrowHeightCbx;

  /**
   * Stays null until setPreviewBack is called, and is applied only on the next updatePreview.
   */
  private Color          _previewBackGroungColor;
	private LineIcon       _previewIcon;
	private JLabel         _previewLbl;
	private JPanel         _previewInsidePanel;


  /**
   * Default constructor
   */
	public LinePaintConfigurator()
	{
    super( new GridBagLayout() );
    JPanel line;

    line = new JPanel(new GridBagLayout());
    line.setBorder(BorderFactory.createTitledBorder(
        BorderFactory.createEtchedBorder(),
        ResCvt.getString("DLG_LINEPAINT_TITLE")));

    // Each row pairs a stroke with its sample icon; LineCellRenderer shows slot 1 of each row.
    Object[][] o = new Object[LinePaintConfiguration.STROKES.length][2];

    for( int i = 0 ; i < LinePaintConfiguration.STROKES.length ; i++ )
    {
    	o[i][0] = LinePaintConfiguration.STROKES[ i ];
    	o[i][1] = new LineIconCombo( LinePaintConfiguration.STROKES[ i ]);
    }

    _styleCbx = new JComboBox( o );
    LineCellRenderer renderer = new LineCellRenderer();
    // Sets each rendered cell to 80 by 21 pixels (three times the 7-pixel sample height), leaving
    // room around the 7-pixel icon.
    renderer.setPreferredSize( new Dimension( getComboWidth(), getComboHeight() * 3));

    _styleCbx.setRenderer( renderer );
    _styleCbx.setMaximumRowCount( 3 );
    _styleCbx.addActionListener( this );

    // Line widths in pixels, starting at 1; writeToConfig casts the selected item to Integer, so
    // every entry must stay an Integer.
    _sizeCbx = new JComboBox( new Integer[]
            { new Integer( 1 ), new Integer( 2 ), new Integer( 3 ), new Integer( 4 ),
              new Integer( 5 ), new Integer( 6 ), new Integer( 7 ), new Integer( 8 ),
              new Integer( 9 ), new Integer( 10 ), new Integer( 12 ), new Integer( 14 ),
              new Integer( 16 ), new Integer( 18 ), new Integer( 20 ), new Integer( 22 ),
              new Integer( 24 ), new Integer( 28 ), new Integer( 32 )
            } );
    _sizeCbx.addActionListener( this );

    // Black is the starting colour until readConfig or the colour dialog replaces it.
    _coloredIcon = new ColoredIcon( 20, 20, Color.BLACK );
    _colorBut    = new JButton( _coloredIcon );
    _colorBut.addActionListener( this );
    // A second listener on the same button, beside the panel itself, opens the colour chooser
    // seeded with the current colour.
    _colorBut.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        Color color = JColorChooser.showDialog( LinePaintConfigurator.this, null, _coloredIcon.getColor() );

        // A cancelled dialog returns null, and the current colour is kept.
        if( color == null )
          return;

        _coloredIcon.setColor( color );
        _colorBut.repaint();
      }
    } );

    _arrowSrcChbx = new JCheckBox( ResCvt.getString("DLG_LINEPAINT_ARROW_SRC"), false );
    _arrowSrcChbx.addActionListener( this );

    _arrowDstChbx = new JCheckBox( ResCvt.getString("DLG_LINEPAINT_ARROW_DEST"), false );
    _arrowDstChbx.addActionListener( this );

    // Unlike the line-width list, arrow sizes start at 0.
    _arrowWidthCbx = new JComboBox( new Integer[]
            { new Integer( 0 ), new Integer( 1 ), new Integer( 2 ), new Integer( 3 ),
              new Integer( 4 ), new Integer( 5 ), new Integer( 6 ), new Integer( 7 ),
              new Integer( 8 ), new Integer( 9 ), new Integer( 10 ), new Integer( 12 ),
              new Integer( 14 ), new Integer( 16 ), new Integer( 18 ), new Integer( 20 ),
              new Integer( 22 ), new Integer( 24 ), new Integer( 28 ), new Integer( 32 )
            } );

    _arrowWidthCbx.addActionListener( this );

    _arrowHeightCbx = new JComboBox( new Integer[]
            { new Integer( 0 ), new Integer( 1 ), new Integer( 2 ), new Integer( 3 ),
              new Integer( 4 ), new Integer( 5 ), new Integer( 6 ), new Integer( 7 ),
              new Integer( 8 ), new Integer( 9 ), new Integer( 10 ), new Integer( 12 ),
              new Integer( 14 ), new Integer( 16 ), new Integer( 18 ), new Integer( 20 ),
              new Integer( 22 ), new Integer( 24 ), new Integer( 28 ), new Integer( 32 )
            } );

    _arrowHeightCbx.addActionListener( this );


    // Labels in column 0 get a double left inset (8 instead of 4 pixels) to indent them inside the
    // titled border.
    final int insets = 4;

    int i = 0;
    line.add( new JLabel( ResCvt.getString("DLG_LINEPAINT_STYLE") ),
    		new GBC( 0, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets, 2 * insets, insets, insets ));
    line.add( _styleCbx, new GBC( 1, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets ));
    i++;

    line.add( new JLabel( ResCvt.getString("DLG_LINEPAINT_WIDTH") ),
    		new GBC( 0, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets, 2 * insets, insets, insets ));
    line.add( _sizeCbx, new GBC( 1, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets ));
    i++;

    line.add( new JLabel( ResCvt.getString("DLG_LINEPAINT_COLOR") ),
    		new GBC( 0, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets, 2 * insets, insets, insets ));
    line.add( _colorBut, new GBC( 1, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets )
        .setFill( GridBagConstraints.NONE ));
    i++;

    line.add( _arrowSrcChbx,
    		new GBC( 0, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets, 2 * insets, insets, insets ));
    line.add( _arrowDstChbx,
  		new GBC( 1, i )
      .setAnchor( GBC.WEST )
      .setInsets( insets )
      .setFill( GridBagConstraints.NONE ));
    i++;

    line.add( new JLabel( ResCvt.getString("DLG_LINEPAINT_ARROW_WIDTH") ),
        new GBC( 0, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets, 2 * insets, insets, insets ));
    line.add( _arrowWidthCbx,
        new GBC( 1, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets ));
    i++;


    line.add( new JLabel( ResCvt.getString("DLG_LINEPAINT_ARROW_HEIGHT") ),
        new GBC( 0, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets, 2 * insets, insets, insets ));
    line.add( _arrowHeightCbx,
        new GBC( 1, i )
        .setAnchor( GBC.WEST )
        .setInsets( insets ));

    // The settings block sits in row 0 of the outer grid, and the preview goes in row 1 below it.
    add( line,
        new GBC( 0, 0 )
        .setFill(GridBagConstraints.BOTH)
        .setWeight(0,0)
        .setAnchor( GBC.WEST ) );


    {
      JPanel preview;

      preview = new JPanel( new GridBagLayout() );
      preview.setBorder( BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), ResCvt.getString("DLG_LINEPAINT_PREVIEW") ) );


      // These dimensions also place the preview line: LineIcon puts it at y = 100/2 - 20 = 30,
      // from x = 10 to 250 - 50 = 200.
      int width = 250;
      int height = 100;
      _previewIcon = new LineIcon( width, height );
      _previewLbl  = new JLabel( _previewIcon );
      _previewInsidePanel = new JPanel( new GridBagLayout() );
      _previewInsidePanel.add( _previewLbl,
            new GBC( 0, 0 )
            .setFill( GridBagConstraints.NONE ));


      preview.add( _previewInsidePanel,
            new GBC( 0, 0 )
            .setFill( GridBagConstraints.BOTH )
            .setInsets( 5, 10, 10, 10 )
            .setAnchor( GBC.CENTER ) );

      // Size, preferred size and maximum size are all pinned so the preview box stays 250 by 100.
      preview.setSize( new Dimension( width, height ) );
      preview.setPreferredSize( new Dimension( width, height ) );
      preview.setMaximumSize( new Dimension( width, height ) );

      add( preview,
           new GBC( 0, 1 )
           .setFill( GridBagConstraints.HORIZONTAL )
           .setAnchor( GBC.WEST ) );

    }
	}

  /**
   * Fills the given configuration from the current control state and leaves the controls
   * unchanged; the style is passed as the combo index, not the stroke.
   */
  public void writeToConfig( LinePaintConfiguration config )
  {
    config.setDatas(
      _coloredIcon.getColor(),
      _styleCbx.getSelectedIndex(),
      ((Integer)_sizeCbx.getSelectedItem()).intValue(),
    	_arrowSrcChbx.isSelected(),
    	_arrowDstChbx.isSelected(),
    	((Integer)_arrowWidthCbx.getSelectedItem()).intValue(),
    	((Integer)_arrowHeightCbx.getSelectedItem()).intValue() );
  }
  /**
   * setSelectedItem on these non-editable combos selects only values present in the list, so a
   * width of 11 leaves the previous selection. updatePreview runs last, so the preview reflects
   * every field loaded above.
   */
  public void readConfig( LinePaintConfiguration config )
  {
  	_sizeCbx.setSelectedItem( new Integer( config.getWidth() ) );
    _styleCbx.setSelectedIndex( new Integer( config.getStrokeStyle() ) );
    _coloredIcon.setColor( config.getColor() );
    _arrowSrcChbx.setSelected( config.getArrowSrc() );
    _arrowDstChbx.setSelected( config.getArrowDst() );
    _arrowWidthCbx.setSelectedItem( new Integer ( config.getArrowWidth() ));
    _arrowHeightCbx.setSelectedItem( new Integer ( config.getArrowHeight() ));
    updatePreview();
  }
  /**
   * Only stores the colour; nothing is repainted until the next updatePreview.
   */
  public void setPreviewBack( Color color ) {
    _previewBackGroungColor = color;
  }
  /**
   * Update the preview component
   */
  private void updatePreview()
  {
    // A new configuration is built on each refresh, so the preview never shares state with a
    // caller's configuration.
    LinePaintConfiguration config = new LinePaintConfiguration();

    writeToConfig( config );

    _previewIcon.setConfig( config );
    this._previewInsidePanel.setBackground( _previewBackGroungColor );
    // Repaint redraws with the new settings. Revalidate lets the layout re-ask the icon size,
    // which follows _previewInsidePanel.
    _previewLbl.repaint();
    _previewLbl.revalidate();
  }
	/**
	 * Shared handler for every control, the colour button included.
	 */
	public void actionPerformed( ActionEvent e )
	{
    updatePreview();
	}
  public int getComboWidth() {
    return 80;
  }
  public int getComboHeight() {
    return 7;
  }
  /**
   * Stroke sample drawn in the style combo, always in black and 80 by 7 pixels.
   */
  protected class LineIconCombo implements Icon
  {
    Stroke _stroke = null;

    public LineIconCombo( Stroke stroke )
    {
    	_stroke = stroke;
    }
    public void paintIcon(java.awt.Component c, Graphics g, int x, int y)
    {
        Graphics2D g2d = (Graphics2D)g;

        g2d.setStroke(_stroke);
        g2d.setBackground(Color.WHITE);
        g2d.setColor(Color.BLACK);


        // Draws at fixed coordinates, row 5 from x = 5 to 80 - 5 = 75.
        g.drawLine( 5, 5, getComboWidth() - 5, 5 );
    }
    public int getIconWidth()
    {
      return getComboWidth();
    }

    public int getIconHeight()
    {
      return getComboHeight();
    }

  }
  /**
   * Preview drawing of a full line with its arrowheads. The end points are fixed at construction
   * and the arrow polygons are rebuilt in setConfig.
   */
  protected class LineIcon implements Icon
  {
    LinePaintConfiguration _configuration;

    private Point2D  _begin;
    private Point2D  _end;

    private Polygon    _arrowSrc;
    private Polygon    _arrowDst;

    public LineIcon( int width, int height )
    {
      this( new LinePaintConfiguration(), width, height );
    }
    public LineIcon( LinePaintConfiguration config, int width, int height )
    {
      _configuration = config;
      // The line is raised 20 pixels above the vertical middle. It ends 50 pixels short of the
      // right edge, so with 250 by 100 it runs from (10, 30) to (200, 30).
      _begin = new Point2D.Double( 10, (height / 2) -20 );
      _end   = new Point2D.Double( width - 50,(height / 2) -20 );

      _arrowSrc = new Polygon();
      _arrowDst = new Polygon();
    }
    public void setConfig( LinePaintConfiguration config )
    {
    	_configuration = config;

      // The source arrow passes the end point first and the begin point second, the reverse of the
      // destination arrow, so the two arrows sit at opposite ends. A polygon is rebuilt only while
      // its flag is set.
      if( config.getArrowSrc() )
        AbstractToolLine.makeArrow( _arrowSrc, _end, _begin,
                   config.getArrowWidth(), config.getArrowHeight() );

      if( config.getArrowDst() )
        AbstractToolLine.makeArrow( _arrowDst, _begin, _end,
                 config.getArrowWidth(), config.getArrowHeight() );
    }
    public void paintIcon(java.awt.Component c, Graphics g, int x, int y)
    {
      Graphics2D g2d = (Graphics2D)g;

      _configuration.configureGraphic( g2d );

      // Both ends are pulled in by the arrow height so the stroke stops at the arrowheads; with
      // height 8 and the default points the line runs from x = 18 to x = 192.
      g2d.drawLine( (int)_begin.getX() + _configuration.getArrowHeight(), (int)_begin.getY(),
                    (int)_end.getX() - _configuration.getArrowHeight(), (int)_end.getY() );

      if( _configuration.getArrowSrc() )
          g2d.fillPolygon( _arrowSrc);

      if( _configuration.getArrowDst() )
          g2d.fillPolygon( _arrowDst);
    }
    /**
     * The icon takes its size from the inner preview panel, so it fills whatever space that panel
     * is given.
     */
    public int getIconWidth()
    {
      return _previewInsidePanel.getWidth();
    }

    public int getIconHeight()
    {
      return _previewInsidePanel.getHeight();
    }

  }
  /**
   * Combo renderer that shows only the sample icon from slot 1 of each two-slot item, with the
   * list's selection colours.
   */
  protected class LineCellRenderer extends JLabel implements ListCellRenderer
  {
    public LineCellRenderer()
    {
      setOpaque( true );
      setHorizontalAlignment( CENTER );
      setVerticalAlignment( CENTER );
    }

    /*
     * This method takes the icon stored in the second slot
     * of the value and returns the label, set up
     * to display that icon.
     */
    public Component getListCellRendererComponent(
                       JList list,
                       Object value,
                       int index,
                       boolean isSelected,
                       boolean cellHasFocus)
    {
        Icon icon = (Icon)((Object[])value)[1];
        setIcon( icon );
        setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
        return this;
    }
  }
}
