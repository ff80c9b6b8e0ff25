/*
 * Shows a labelled text field holding a file path, with a "..." button that fills it from a file
 * chooser. initPanel creates the button and then calls setListenerOnFindButton, which subclasses
 * can override to attach their own behaviour to _find. The default listener stores the chosen
 * file's absolute path in the field.
 */
package Cvt.Option;

import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Element of option configuration panel: implement of path
 */
public class OptionItemPath extends OptionItemFieldString
{
    /**
     * Assigned in initPanel; null before that, so setListenerOnFindButton may only run after it is
     * set.
     */
    protected JButton _find;

    /**
     * Constructor
     * 
     */
    public OptionItemPath(String name, int type, String labelName,
            String tooltip, String parent)
    {
        super(name, type, labelName, tooltip, parent);
    }

    /**
     * Initialize display panel
     * 
     */
    public void initPanel()
    {
        _panel = new JPanel();
        _panel.setLayout(new GridLayout(1, 2));
        _panel.setBorder(new EmptyBorder(1, 5, 1, 1));
        // create label
        JLabel label = new JLabel(ResCvt.getString(_labelName));
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        // create text field
        _optionComponent = new CvtJTextField(20);
        _panel.add(label);
        _find = new JButton("...");
        _find.setPreferredSize(new Dimension(25, 25));
        // Must follow the assignment of _find, because the overridable hook adds its listener to
        // that button.
        setListenerOnFindButton();
        
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The field fills its grid cell, while the button keeps zero weight and sits at the east
        // edge.
        panel.add(_optionComponent, new GBC(0, 0).setFill(GBC.BOTH)
                .setAnchor(GBC.WEST));
        panel.add(_find, new GBC(1, 0).setFill(GBC.VERTICAL)
                .setWeight(0.0, 0.0).setAnchor(GBC.EAST));
        _panel.add(panel);
    }
    
    protected void setListenerOnFindButton()
    {
        _find.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // The chooser opens only when an option provider is attached and it returns tools
                // for this option's type; otherwise the click does nothing.
                if (_optionProvider != null
                        && _optionProvider.getOptionsTools(_optionType) != null)
                {
                    // The field is the chooser's parent component. A null result leaves the text
                    // as it was.
                    File f = FileUtility.chooserOpenFile(_optionComponent, null, null);

                    if (f != null)
                    {
                        ((JTextField) _optionComponent).setText(f
                                .getAbsolutePath());
                    }
                }
            }
        });
    }

}
