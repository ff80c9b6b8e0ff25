package Cvt.Att;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Panel showing a table of AttValue.
 *
 * The panel is initialized with a call to init(). The modification done in
 * the table change directly the values of the AttValues in the AttValuesTableModel
 *
 * @see init()
 * @see AttValuesTableModel
 * @see AttValue
 */
public class AttValuesPanel extends JPanel
{
    protected JTable _table;
    protected AttValuesTableModel _model;

    public AttValuesPanel()
    {
        super();
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder()); // No margin for more space
        _table = new JTable();

        add(createButtons(), new GBC(0,0).setAnchor(GridBagConstraints.EAST).setWeight(100.0, 0.0));
        JScrollPane jscroll = new JScrollPane(_table);
        jscroll.setPreferredSize(new Dimension(200,70));
        add(jscroll, new GBC(0,1).setFill(GridBagConstraints.BOTH));
    }

    /**
     * Initialize or reinitialize the panel with a new set of AttValue.
     *
     * Has to be called before the panel is used.
     *
     * @param doc Document the values belong to
     * @param attsVals AttValue to show in the panel
     */
    public void init(Document doc,AttValues attsVals)
    {
        // The first call creates the model and attaches it to the table; later calls swap the data
        // in the same model, which notifies the table.
        if ( _model == null)
        {
            _model = new AttValuesTableModel(doc,attsVals);
            _table.setModel(_model);
        }
        else {
            _model.setAttsVals(attsVals,doc);
        }
    }

    private JPanel createButtons()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(new EmptyBorder(0,0,0,0));

        Box hbox = Box.createHorizontalBox();
        hbox.setBorder(BorderFactory.createEmptyBorder(0,0,0,1));
        hbox.add(Box.createRigidArea(new Dimension(10,30)));

        JButton but = new JButton(new ImageIcon(Appl.getImag("Global.Add")));
        but.setBorder(BorderFactory.createEmptyBorder());
        but.addActionListener(new ActionListener()
            {public void actionPerformed(ActionEvent e)
             {
                // The owner is the enclosing dialog, or null if the panel is not inside a JDialog.
                JDialog modal = (JDialog)SwingUtilities.getAncestorOfClass(JDialog.class, AttValuesPanel.this);
                Attributs attsgd=_model.getDocument().getAttributs();
                BoxSelectAtt attsbox = new BoxSelectAtt(modal,attsgd);
                if(attsbox.DoModal()) {
                    Attribut att=attsbox.attribut;
                    // An attribute already present is not added again; a new entry starts at the
                    // attribute default.
                    if(_model.getAttsVals().getValue(att) == null)
                    {
                        AttValue val = new AttValue(_model.getDocument(),att.getId());
                        _model.getAttsVals().addAttributValue(val);
                        // The collection was changed directly, so the model must tell the table to
                        // reload.
                        _model.fireTableDataChanged();
                    }
                }
            }
            });
        hbox.add(but);
        hbox.add(Box.createRigidArea(new Dimension(10,30)));
        but = createDelButton();
        if (but != null)
            hbox.add(but);

        panel.add(hbox, new GBC(0,0).setFill(GridBagConstraints.HORIZONTAL)
                  .setAnchor(GridBagConstraints.EAST).setWeight(100.0, 0.0));
        return panel;
    }
    /**
     * Subclasses may override this; returning null leaves out the delete button.
     */
    protected JButton createDelButton()
    {
        JButton but = new JButton(new ImageIcon(Appl.getImag("Global.Del")));
        but.setBorder(BorderFactory.createEmptyBorder());
        but.addActionListener(new ActionListener()
            {public void actionPerformed(ActionEvent e)
             {
                // The view row is used as the list index, which holds only while the table has no
                // sorter and rows keep list order.
                int row = _table.getSelectedRow();
                if (row == -1)
                    return;
                _model.getAttsVals().removeValueByIndex(row);
                _model.fireTableDataChanged();
            }
            });
        return but;
    }

}
