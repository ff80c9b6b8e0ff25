/*
 * Customises the curve controller edit dialog: it adds a save-as-default-model action, drops the
 * option panel, and lays the up, down and save buttons in a single row. It also uses a table model
 * with the resume hidden and offers an edit/export popup on right click. Actions live in the
 * inherited _actionsMap under DataActions keys, and createBoxs and the popup read them from there,
 * so createAction must have filled the map before either runs.
 */
package SIL.Courbe;

import Cvt.Action.GrifAbstractAction;
import Cvt.Courbe.BoxEditControleur;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeControleurTableModel;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.GBC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class SBoxEditControleur extends BoxEditControleur
{

    // -----------------------------constructeurs------------------------------

    public SBoxEditControleur(CourbeControleur controleur, JFrame parent)
    {
        super(controleur, parent);
    }

    // ------------------------------methodes----------------------------------

    @Override
    protected void createAction()
    {
        super.createAction();

        // Saves the controller as the default model: the document's makeGrfsMap is called before
        // saveAsModel, then a success box is shown. An IOException from either call is shown in an
        // error box with its message, and other exceptions propagate.
        GrifAbstractAction saveDefaultModel = new GrifAbstractAction(
                "MENU_TOOLS_COURBES_SAVEASDEFAULTMODEL",
                ResIcon.getIcon("Global.Default"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    _controleur.getDoc().makeGrfsMap();
                    _controleur.saveAsModel();
                    JOptionPane.showMessageDialog(
                                                  SBoxEditControleur.this,
                                                  ResCvt
                                                        .getString("DLG_COURBE_CONTROLEUR_MODEL_SUCCESSFUL_WRITING"),
                                                  ResCvt.getString("GLOBAL_OK"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                } catch (IOException ioe)
                {
                    JOptionPane.showMessageDialog(
                                                  SBoxEditControleur.this,
                                                  ioe.getMessage(),
                                                  ResCvt
                                                        .getString("GLOBAL_ERROR"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        };

        _actionsMap.put(DataActions.SAVEASDEFAULTMODEL, saveDefaultModel);
    }

    @Override
    protected JPanel createOptionPanel()
    {
        // The two check boxes are still built and stored in the inherited fields, but null is
        // returned, so no option panel is provided.
        _displayTitle = new JCheckBox(
                ResCvt.getString("DLG_COURBE_DISPLAY_TITLE"));
        _displayGeneric = new JCheckBox(
                ResCvt.getString("DLG_COURBE_DISPLAY_GENERIC"));

        return null;
    }

    @Override
    protected JComponent createBoxs()
    {
        JPanel boxs = new JPanel(new GridBagLayout());
        // x is post-incremented for each component, so the spacer and the up, down and save
        // buttons take grid columns 0 to 3 of row 0.
        int x = 0;

        // A 10 by 30 pixel rigid area keeps the row at least 30 pixels tall and leaves a margin
        // before the buttons.
        boxs.add(Box.createRigidArea(new Dimension(10, 30)), new GBC(x++, 0)
                .setFill(GridBagConstraints.HORIZONTAL));
        // Each button is anchored east with no fill, zero weight and 5-pixel left and right
        // insets, so the buttons keep their natural size.
        boxs.add(createButton(_actionsMap.get(DataActions.UP)), new GBC(x++, 0)
                .setAnchor(GridBagConstraints.EAST).setFill(
                                                            GridBagConstraints.NONE)
                .setWeight(0., 0.).setInsets(0, 5, 0, 5));
        boxs.add(createButton(_actionsMap.get(DataActions.DOWN)), new GBC(x++,
                                                                          0)
                .setAnchor(GridBagConstraints.EAST).setFill(
                                                            GridBagConstraints.NONE)
                .setWeight(0., 0.).setInsets(0, 5, 0, 5));
        boxs
                .add(
                     createButton(_actionsMap
                             .get(DataActions.SAVEASDEFAULTMODEL)),
                     new GBC(x++, 0).setAnchor(GridBagConstraints.EAST)
                             .setFill(GridBagConstraints.NONE).setWeight(0., 0.)
                             .setInsets(0, 5, 0, 5));

        return boxs;
    }

    @Override
    protected CourbeControleurTableModel createTableModel()
    {
        CourbeControleurTableModel model = new CourbeControleurTableModel(
                _controleur);
        // Builds a table model over the same controller with its resume hidden.
        model.hideResume();

        return model;
    }

    @Override
    protected void rightClicData(MouseEvent e)
    {
        // Without a selected row, no popup is shown.
        if (_datasTable.getSelectedRow() == -1)
            return;

        // The popup is built once, with Edit and Export items, and reused on later right clicks;
        // the actions are taken from the map at that moment.
        if (_popup == null)
        {
            _popup = new JPopupMenu();
            _popup.add(new JMenuItem(_actionsMap.get(DataActions.EDIT)));
            _popup.add(new JMenuItem(_actionsMap.get(DataActions.EXPORT)));
        }

        // The coordinates come from the mouse event and are used relative to the data table.
        _popup.show(_datasTable, e.getX(), e.getY());
    }

    @Override
    protected void editRow(int row)
    {
        super.editRow(row);
    }

}
