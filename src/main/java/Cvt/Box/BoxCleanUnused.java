/*
 * Provides a dialog that lists the logicals of a document that are not used, grouped by type, so
 * the user can pick which ones to delete. create builds one table panel for each requested type
 * that has at least one unused logical, plus buttons to select or unselect everything. When OK is
 * pressed, actionPerformed gathers the checked rows of every table into a list before passing the
 * event to the superclass. Callers then read that list with getSelected.
 */
package Cvt.Box;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.GBC;
import Cvt.Util.SelectionTableModel;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Boite de dialogue
 * pour choisir les logiques inutilises a effacer.
 *
 */
public class BoxCleanUnused
        extends BoxDialog {

    /**
     * An inner, non-static class: it reads the enclosing _doc, so the document must be set before
     * any panel is built.
     */
    class CleanTypePanel
            extends JPanel {

        private int _type;
        private JTable _table;
        private SelectionTableModel _tableModel;

        public CleanTypePanel(int type) {
            super(new GridBagLayout());
            setBorder(new TitledBorder(_doc.getLogicalManager().getTypeName(type)));
            _type = type;
            // The table model lists this type's unused logicals, and getSelectedObjects later
            // returns the checked ones.
            _tableModel = new SelectionTableModel(_doc.getLogicalManager().getUnusedLogs(_type), false);
            _table = new JTable(_tableModel);
            _table.setPreferredScrollableViewportSize(new Dimension(250, 60));
            add(new JScrollPane(_table), new GBC(0, 0).setFill(GBC.BOTH).setWeight(10, 10));
        }
    }
    /**  Types a nettoyer */
    private int[] _typesToClean;
    /**  Panel contenant toutes les informations a choisir */
    private JPanel _mainPanel;
    /** Logiques selectionnes pour l'operation */
    private List<Logical> _selected;
    /**  Le document a nettoyer.  */
    private Document _doc;
    /**
     * Keys are positions in _typesToClean, not type values. For example, with types {3,5,7} where
     * type 5 has nothing unused, the keys are 0 and 2.
     */
    private Map<Integer, CleanTypePanel> _panels;

    public BoxCleanUnused(JFrame parent, Document doc, int[] typeToClean) {
        super(parent, false);
        _doc = doc;
        _typesToClean = typeToClean;
        _panels = new HashMap<Integer, CleanTypePanel>();
    }

    @Override
    protected boolean create() {
        // Stops without building anything if the base dialog setup fails.
        if (!super.create()) {
            return false;
        }
        setTitle(ResCvt.getString("DLG_CLEAN_TITLE"));
        _root.add(createMainPanel(), "Center");
        getContentPane().add(_root);
        addButtons();
        pack();
        centerBox();
        return true;
    }

    private JPanel createMainPanel() {
        _mainPanel = new JPanel(new GridBagLayout());
        JLabel label = new JLabel(ResCvt.getString("DLG_CLEAN_LABEL"));
        int nextRow = 0;
        // Row order: the instruction label, one panel per non-empty type, the select/unselect
        // buttons, and the closing label.
        _mainPanel.add(label, new GBC(0, nextRow++).setInsets(10));
        for (int i = 0, n = _typesToClean.length; i < n; i++) {
            int type = _typesToClean[i];
            // Types with no unused logicals get no panel, so they can never contribute to the
            // selection.
            if (_doc.getLogicalManager().getUnusedLogs(type).size() > 0) {
                CleanTypePanel typePanel = new CleanTypePanel(type);
                _panels.put(i, typePanel);
                _mainPanel.add(typePanel, new GBC(0, nextRow++).setFill(GBC.BOTH).setInsets(10));
            }
        }
        JButton selectAll = new JButton(ResCvt.getString("GLOBAL_SELECT_ALL"));
        selectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                selectAll(true);
            }
        });
        JButton unselectAll = new JButton(ResCvt.getString("GLOBAL_UNSELECT_ALL"));
        unselectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                selectAll(false);
            }
        });
        JPanel selectPanel = new JPanel(new GridBagLayout());
        selectPanel.add(selectAll, new GBC(0, 0).setFill(GBC.HORIZONTAL).setInsets(10));
        selectPanel.add(unselectAll, new GBC(1, 0).setFill(GBC.HORIZONTAL).setInsets(10));
        _mainPanel.add(selectPanel, new GBC(0, nextRow++).setInsets(0).setWeight(0, 0));
        JLabel selectLabel = new JLabel(ResCvt.getString("DLG_CLEAN_SELECT"));
        _mainPanel.add(selectLabel, new GBC(0, nextRow++).setInsets(10).setWeight(0, 0));
        return _mainPanel;
    }

    /**
     * Applies the same choice to every type's table at once.
     */
    private void selectAll(boolean select) {
        Iterator<CleanTypePanel> panels = _panels.values().iterator();
        while (panels.hasNext()) {
            CleanTypePanel panel = panels.next();
            panel._tableModel.selectAll(select);
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        assert (evt != null);
        if (evt.getActionCommand() == "OK") {
            // The selection is copied before the superclass handles the event, so the tables are
            // read while the dialog is still in the state the user left it.
            copyFromCtrl();
        }
        super.actionPerformed(evt);
    }

    /**
     * copy des informations saisies dans la boite de dialogue
     * Pour redonner les lignes choisies
     */
    private void copyFromCtrl() {
        // Builds a fresh list on each OK. HashMap iteration means the order of groups need not
        // follow _typesToClean. The cast relies on the models holding only the Logical objects
        // returned by getUnusedLogs.
        _selected = new ArrayList<Logical>();
        Iterator<CleanTypePanel> panels = _panels.values().iterator();
        while (panels.hasNext()) {
            CleanTypePanel panel = panels.next();
            for (Object object : panel._tableModel.getSelectedObjects()) {
                _selected.add((Logical) object);
            }
        }
    }

    /**
     * Retourne la liste des objets selectionnes.
     */
    public List<Logical> getSelected() {
        // Returns null if OK was never pressed, and possibly an empty list if OK was pressed with
        // nothing checked.
        return _selected;
    }
}
