/*
 * Shows an option as a labelled text field beside a "..." button that opens a law editing dialog.
 * initPanel lays out the label and the field/button pair, and a button press runs selectLaw.
 * selectLaw creates a law from the "Aralia" law manager and edits it in a modal LawBox. When that
 * dialog returns a law, selectLaw hands it to setComponentValue. Property handling goes to a
 * PropertyUtilityString2Law built with the same manager name.
 */
package Cvt.Option;

import Bool.Law.ArlLawPanel;

import Cvt.Law.Law;
import Cvt.Law.LawBox;
import Cvt.Law.LawManager;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Element of option configuration panel
 */
public class OptionItemLawAralia extends OptionItemFieldString
{
    public OptionItemLawAralia(String name, int type, String labelName,
            String tooltip, String parent)
    {
        super(name, type, labelName, tooltip, parent);
    }

    public void initPanel()
    {
        // The outer panel has two equal columns: the label on the left and the field-plus-button
        // subpanel on the right.
        _panel = new JPanel();
        _panel.setLayout(new GridLayout(1, 2));
        _panel.setBorder(new EmptyBorder(1, 5, 1, 5));
        // create label
        JLabel label = new JLabel(ResCvt.getString(_labelName));
        label.setBorder(new EmptyBorder(0, 0, 0, 5));
        // create text field
        _optionComponent = new CvtJTextField(20);
        _panel.add(label);
        JButton find = new JButton("...");
        // A fixed 25x25 preferred size keeps the button square beside the text field.
        find.setPreferredSize(new Dimension(25, 25));
        find.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectLaw();
            }
        });
        
        // The nested GridBagLayout keeps the button at zero weight, so spare width is not handed
        // to it.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(0, 0, 0, 0));
        panel.add(_optionComponent, new GBC(0, 0).setFill(GBC.BOTH)
                .setAnchor(GBC.SOUTHWEST));
        panel.add(find, new GBC(1, 0).setFill(GBC.VERTICAL)
                .setWeight(0.0, 0.0).setAnchor(GBC.SOUTHEAST));
        _panel.add(panel);
    }

    protected void selectLaw()
    {
        // Each click builds a new panel and a new law, so no edit state carries over from an
        // earlier dialog.
        ArlLawPanel panel = new ArlLawPanel(
                LawManager.getManager("Aralia"));
        // _appl must already hold a document, because its logical manager is read here.
        panel.setDataManager(_appl.getDocument().getLogicalManager());
        // The dialog starts from a newly created law (argument -1), not from the field's current
        // text.
        Law law = LawManager.getManager("Aralia").createLaw(-1);
        panel.setLaw(law, null);
        LawBox dlg = new LawBox(_appl, panel);
        
        // If the dialog is not confirmed, or it yields no law, the field keeps its previous value.
        if (dlg.DoModal())
        {
            law = panel.getLaw();
            if (law != null)
            {
                setComponentValue(law);
            }
        }
    }
    
    @Override
    protected PropertyUtility createPropertyUtility()
    {
        // Uses the same "Aralia" manager name as selectLaw.
        return new PropertyUtilityString2Law(this, "Aralia");
    }
}
