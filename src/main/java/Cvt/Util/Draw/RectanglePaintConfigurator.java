/*
 * Builds a Swing panel where the user picks the stroke style, line width, border colour, optional
 * fill colour and rounded corners of a rectangle, and shows a live preview of the result. Every
 * control that changes the look has the panel itself as a listener, and actionPerformed rebuilds a
 * fresh RectanglePaintConfiguration from the controls through writeToConfig and hands it to the
 * preview icon. The two ColoredIcon instances hold the chosen colours, so the buttons both display
 * and store them. readConfig loads a configuration into the controls and ends with a preview
 * refresh, and writeToConfig copies the controls back out. The preview icon takes its size from
 * the preview panel around it, so the preview follows that panel's size.
 */
package Cvt.Util.Draw;

import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.ColoredIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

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
 * The rectangle paint configurator. Used to choose colors
 * styles and strokes of the rectangles.
 */
public class RectanglePaintConfigurator extends JPanel implements ActionListener
{
    // Elements
    private JComboBox                   _styleCbx;
    /**
     * Widths offered to the user. writeToConfig casts the selected item to Integer, so every entry
     * must be one.
     */
    private JComboBox                   _sizeCbx;
    private JButton                     _borderColorBut;
    /**
     * Icon painted on the border colour button. Its colour is the chosen border colour, which
     * writeToConfig reads back.
     */
    private ColoredIcon                 _borderColorIcon;
    /**
     * When this is unchecked, writeToConfig passes a null background colour, which the preview
     * treats as no fill.
     */
    private JCheckBox                   _backgroundColorChbx;
    private JButton                     _backgroundColorBut;
    private ColoredIcon                 _backgroundColorIcon;
    private JCheckBox                   _roundedChbx;
    /**
     * Colour behind the preview. It stays null until setPreviewBack is called.
     */
    private Color                       _previewBackgroundColor;
    private PreviewIcon                 _previewIcon;
    private JLabel                      _previewLbl;
    private JPanel                      _previewInsidePanel;

    public RectanglePaintConfigurator()
    {
        super(new GridBagLayout());
        JPanel     mainPanel           = new JPanel(new GridBagLayout());
        int        rowIdx              = 0;
        int        margin              = 4;
        mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),ResCvt.getString("DLG_RECTPAINT_TITLE")));
        // Each combo item is a pair: the stroke itself at index 0 and an icon drawing it at index
        // 1, which LineCellRenderer shows. The configuration stores the selected index, not the
        // item, so the item order must match STROKES.
        Object[][] item                = new Object[RectanglePaintConfiguration.STROKES.length][2];
        for (int i = 0; i < RectanglePaintConfiguration.STROKES.length; i++)
        {
            item[i][0] = RectanglePaintConfiguration.STROKES[i];
            item[i][1] = new LineIconCombo(RectanglePaintConfiguration.STROKES[i]);
        }
        _styleCbx = new JComboBox(item);
        LineCellRenderer lineCellRenderer = new LineCellRenderer();
        // Each cell is 80 pixels wide and three line heights (3 × 7 = 21 pixels) tall. At most
        // three rows are shown before the list scrolls.
        lineCellRenderer.setPreferredSize(new Dimension(getComboWidth(),getComboHeight() * 3));
        _styleCbx.setRenderer(lineCellRenderer);
        _styleCbx.setMaximumRowCount(3);
        _styleCbx.addActionListener(this);
        // Widths run from 1 to 10 in steps of one, then take even values up to 24, then 28 and 32.
        _sizeCbx              = new JComboBox(new Integer[] { new Integer(1) ,
                new Integer(2)  ,
                new Integer(3)  ,
                new Integer(4)  ,
                new Integer(5)  ,
                new Integer(6)  ,
                new Integer(7)  ,
                new Integer(8)  ,
                new Integer(9)  ,
                new Integer(10) ,
                new Integer(12) ,
                new Integer(14) ,
                new Integer(16) ,
                new Integer(18) ,
                new Integer(20) ,
                new Integer(22) ,
                new Integer(24),
                new Integer(28),
                new Integer(32)});
        _sizeCbx.addActionListener(this);
        _borderColorIcon      = new ColoredIcon(20,20,Color.BLACK);
        _borderColorBut       = new JButton(_borderColorIcon);
        _borderColorBut.addActionListener(this);
        // The panel listener refreshes the preview. This second listener asks the user for a new
        // colour, starting from the current one. A cancelled dialog returns null and leaves the
        // colour unchanged.
        _borderColorBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color c = JColorChooser.showDialog(RectanglePaintConfigurator.this,
                        null,
                        _borderColorIcon.getColor());
                if (c == null) return;
                _borderColorIcon.setColor(c);
                // The icon is not a component, so the button is repainted to show the new colour.
                _borderColorBut.repaint();
            }
        });
        _backgroundColorChbx  = new JCheckBox(ResCvt.getString("DLG_RECTPAINT_BACKGROUND_COLOR"),false);
        // The colour button is shown only while a fill colour is enabled. The panel listener added
        // next refreshes the preview.
        _backgroundColorChbx.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (_backgroundColorChbx.isSelected()) _backgroundColorBut.setVisible(true);
                else                                   _backgroundColorBut.setVisible(false);
            }
        });
        _backgroundColorChbx.addActionListener(this);
        _backgroundColorIcon  = new ColoredIcon(20,20,Color.WHITE);
        _backgroundColorBut   = new JButton(_backgroundColorIcon);
        _backgroundColorBut.addActionListener(this);
        _backgroundColorBut.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color c = JColorChooser.showDialog(RectanglePaintConfigurator.this,
                        null,
                        _backgroundColorIcon.getColor());
                if (c == null) return;
                _backgroundColorIcon.setColor(c);
                _backgroundColorBut.repaint();
            }
        });
        _roundedChbx         = new JCheckBox(ResCvt.getString("DLG_RECTPAINT_ROUNDED"),false);
        _roundedChbx.addActionListener(this);
        // Rows are filled from top to bottom by rowIdx, which advances only after the column 1
        // component. Each label and its control therefore share a row. Labels get twice the left
        // margin of the other cells (8 pixels).
        mainPanel.add(new JLabel(ResCvt.getString("DLG_RECTPAINT_STYLE")),       new GBC(0,rowIdx).setAnchor(GridBagConstraints.WEST).setInsets(margin,2 * margin,margin,margin));
        mainPanel.add(_styleCbx,                  new GBC(1,rowIdx++).setAnchor(GridBagConstraints.WEST).setInsets(margin));
        mainPanel.add(new JLabel(ResCvt.getString("DLG_RECTPAINT_WIDTH")),           new GBC(0,rowIdx).setAnchor(GridBagConstraints.WEST).setInsets(margin,2 * margin,margin,margin));
        mainPanel.add(_sizeCbx,                  new GBC(1,rowIdx++).setAnchor(GridBagConstraints.WEST).setInsets(margin));
        mainPanel.add(new JLabel(ResCvt.getString("DLG_RECTPAINT_BORDER_COLOR")), new GBC(0,rowIdx).setAnchor(GridBagConstraints.WEST).setInsets(margin,2 * margin,margin,margin));
        mainPanel.add(_borderColorBut,             new GBC(1,rowIdx++).setAnchor(GridBagConstraints.WEST).setInsets(margin).setFill(GridBagConstraints.NONE));
        mainPanel.add(_backgroundColorChbx,     new GBC(0,rowIdx).setAnchor(GridBagConstraints.WEST).setInsets(margin,2 * margin,margin,margin));
        mainPanel.add(_backgroundColorBut,        new GBC(1,rowIdx++).setAnchor(GridBagConstraints.WEST).setInsets(margin).setFill(GridBagConstraints.NONE));
        // The rounded checkbox sits alone in its row, in the label column.
        mainPanel.add(_roundedChbx,             new GBC(0,rowIdx++).setAnchor(GridBagConstraints.WEST).setInsets(margin,2 * margin,margin,margin));
        add(mainPanel,  new GBC(0,0).setFill(GridBagConstraints.BOTH).setWeight(0,0).setAnchor(GridBagConstraints.WEST));
        // Preview panel
        final int PREVIEW_WIDTH          = 250;
        // These fix the preview panel's size at 250 by 100 pixels.
        final int PREVIEW_HEIGHT         = 100;
        _previewIcon = new PreviewIcon();
        _previewLbl  = new JLabel(_previewIcon);
        _previewInsidePanel = new JPanel(new GridBagLayout());
        // The 5-pixel insets here and on the next nested panel add up to the 20 pixels that
        // previewSpace subtracts.
        _previewInsidePanel.add(_previewLbl,new GBC(0,0).setFill(GridBagConstraints.BOTH).setInsets(5).setAnchor(GridBagConstraints.CENTER));
        JPanel previewPanel = new JPanel(new GridBagLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),ResCvt.getString("DLG_LINEPAINT_PREVIEW")));
        previewPanel.add(_previewInsidePanel,new GBC(0,0).setFill(GridBagConstraints.BOTH).setInsets(5).setAnchor(GridBagConstraints.CENTER));
        previewPanel.setSize(new Dimension(PREVIEW_WIDTH,PREVIEW_HEIGHT));
        previewPanel.setPreferredSize(new Dimension(PREVIEW_WIDTH,PREVIEW_HEIGHT));
        previewPanel.setMaximumSize(new Dimension(PREVIEW_WIDTH,PREVIEW_HEIGHT));
        add(previewPanel,new GBC(0,1).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.CENTER));
    }

    /*********************************************************************************************/
    /** Setters and getters                                                                      */
    /*********************************************************************************************/
    /**
     * Write the selection to the config.
     *
     * @param configuration Configuration to write.
     */
    public void writeToConfig(RectanglePaintConfiguration configuration)
    {
        // The border colour is taken from the button icon, and the style is stored as an index
        // into the combo list.
        Color   color      = _borderColorIcon.getColor();
        int     strokeType = _styleCbx.getSelectedIndex();
        int     width      = ((Integer)_sizeCbx.getSelectedItem()).intValue();
        boolean rounded    = _roundedChbx.isSelected();
        // A null background colour marks an unfilled rectangle.
        configuration.setDatas(color,
                _backgroundColorChbx.isSelected() ? _backgroundColorIcon.getColor() : null,
                        strokeType,
                        width,
                        rounded);
    }

    /**
     * Set the selections thanks to the configuration settings.
     *
     * @param configuration Config of the selection.
     */
    public void readConfig(RectanglePaintConfiguration configuration)
    {
        // Combo selections may refresh the preview partway through. The colour icon and checkbox
        // updates below fire no action event, so the final updatePreview is what makes the preview
        // match the whole configuration.
        _sizeCbx.setSelectedItem(new Integer(configuration.getWidth()));
        _styleCbx.setSelectedIndex(new Integer(configuration.getStrokeStyle()));
        _borderColorIcon.setColor(configuration.getBorderColor());
        _backgroundColorChbx.setSelected(configuration.getBackgroundColor() != null);
        // Button visibility is set directly here because setSelected does not run the checkbox's
        // action listeners.
        _backgroundColorBut.setVisible(configuration.getBackgroundColor() != null);
        // Without a fill colour, the button icon is reset to white, so enabling the fill later
        // starts from white.
        if (_backgroundColorChbx.isSelected()) _backgroundColorIcon.setColor(configuration.getBackgroundColor());
        else                                   _backgroundColorIcon.setColor(Color.WHITE);
        _roundedChbx.setSelected(configuration.getRoundedRect());
        updatePreview();
    }

    /*********************************************************************************************/
    /** Preview functions                                                                        */
    /*********************************************************************************************/
    public void setPreviewBack(Color color) { _previewBackgroundColor = color; }
    
    /**
     * Update preview panel.
     */
    private void updatePreview()
    {
        // The preview always reflects the controls rather than any configuration passed to
        // readConfig, because it is rebuilt here through writeToConfig.
        RectanglePaintConfiguration configuration = new RectanglePaintConfiguration();
        writeToConfig(configuration);
        _previewIcon.setConfig(configuration);
        // A null colour here leaves the panel with its parent's background, as Swing does for an
        // unset background.
        _previewInsidePanel.setBackground(_previewBackgroundColor);
        _previewLbl.repaint();
        // The icon size follows the preview panel, so the label is revalidated as well as
        // repainted.
        _previewLbl.revalidate();
    }
    
    /*********************************************************************************************/
    /** Action listeners                                                                         */
    /*********************************************************************************************/
    public void actionPerformed(ActionEvent e)
    {
        // Every change from a combo, checkbox or colour button ends here.
        updatePreview();
    }

    /*********************************************************************************************/
    /** Inner classes                                                                            */
    /*********************************************************************************************/
    /**
     * Icon used to draw styles in lists.
     */
    protected class LineIconCombo implements Icon
    {
        /**
         * Stroke used to draw the sample line.
         */
        Stroke _stroke = null;

        public LineIconCombo(Stroke stroke)
        {
            _stroke = stroke;
        }
        /**
         * Draws a black horizontal line at y = 5 from x = 5 to x = 75 with the stroke, without
         * using the x and y offsets passed in. The icon reports a size of 80 by 7 pixels.
         */
        public void paintIcon(Component c,Graphics g,int x,int y)
        {
            Graphics2D g2 = (Graphics2D)g;
            g2.setStroke(_stroke);
            g2.setBackground(Color.WHITE);
            g2.setColor(Color.BLACK);
            g2.drawLine(5,5,getComboWidth() - 5,5);
        }
        public int getIconWidth()  { return getComboWidth(); }
        public int getIconHeight() { return getComboHeight(); }

    }

    /**
     * Icon used to draw a preview of the configuration.
     */
    protected class PreviewIcon implements Icon
    {
        /**
         * Configuration drawn by paintIcon. It is replaced on each preview refresh.
         */
        RectanglePaintConfiguration _configuration = null;

        public PreviewIcon(RectanglePaintConfiguration configuration) { _configuration = configuration; }
        public PreviewIcon() { this(new RectanglePaintConfiguration()); }

        public void setConfig(RectanglePaintConfiguration configuration) { _configuration = configuration; }
        /**
         * Draws within the component's bounds rather than at the x and y passed in, leaving a
         * 5-pixel margin on each side. A 230 by 70 label gives a 220 by 60 rectangle. Rounded
         * rectangles use 10-pixel corner arcs.
         */
        public void paintIcon(Component c,Graphics g,int x,int y)
        {
            Graphics2D g2 = (Graphics2D)g;
            // This runs before any shape is drawn, so an unfilled rectangle is drawn with whatever
            // colour and stroke it leaves on the graphics.
            _configuration.configureGraphic(g2);
            final int MARGIN = 5;
            Rectangle bounds = c.getBounds();
            RectangularShape rect  = null;
            if (_configuration.getRoundedRect()) rect = new RoundRectangle2D.Double(MARGIN,MARGIN,bounds.getWidth() - 2 * MARGIN,bounds.getHeight() - 2 * MARGIN,10,10);
            else                                 rect = new Rectangle2D.Double(MARGIN,MARGIN,bounds.getWidth() - 2 * MARGIN,bounds.getHeight() - 2 * MARGIN);
            // With a fill, the interior is painted in the background colour first. The border
            // colour is then set, so the outline is drawn over the fill.
            if (_configuration.getBackgroundColor() != null)
            {
                g2.setColor(_configuration.getBackgroundColor());
                g2.fill(rect);
                g2.setColor(_configuration.getBorderColor());
                g2.draw(rect);
            }
            else g2.draw(rect);
        }
        /**
         * The icon takes its size from the space inside the preview panel, so the preview scales
         * with that panel instead of having a fixed size.
         */
        public int getIconWidth() { return previewSpace(true); }
        public int getIconHeight() { return previewSpace(false); }
    }

    /**
     * List cell renderer for the stroke list.
     */
    protected class LineCellRenderer extends JLabel implements ListCellRenderer
    {
        // Constructor
        public LineCellRenderer()
        {
            // Opaque, so the selection background set for each cell is actually painted.
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }
        // Renders
        public Component getListCellRendererComponent(JList list,
                Object  value,
                int     index,
                boolean isSelected,
                boolean cellHasFocus)
        {
            // The value is the pair built in the constructor, and its icon slot is shown. Every
            // item must therefore be an Object array with an Icon at index 1.
            setIcon((Icon)((Object[])value)[1]);
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            return this;
        }
    }

    /**
     * @return Return the width of the line in the combo.
     */
    public int getComboWidth() { return 80; }
    /**
     * @return Return the height of the line of the combo.
     */
    public int getComboHeight() { return 7; }

    /**
     * Returns the usable preview size along one axis, or 0 when the inside panel has no parent
     * yet.
     */
    private int previewSpace(boolean horizontal)
    {
        // Space inside the preview panel, less the 5 px insets around the inside panel and label.
        Container p = _previewInsidePanel.getParent();
        // Before the inside panel is added to its parent, there is no size to follow.
        if (p == null) return 0;
        Insets in = p.getInsets();
        int size = horizontal ? p.getWidth() - in.left - in.right : p.getHeight() - in.top - in.bottom;
        // For example, a parent 250 pixels wide with 6 pixels of border insets on each side leaves
        // 238, and the icon gets 218. Sizes under 20 give 0 rather than a negative size.
        return Math.max(0, size - 20);
    }
}
