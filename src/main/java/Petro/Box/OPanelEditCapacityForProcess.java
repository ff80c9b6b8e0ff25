/*
 * Edits a process's technical capacity in one of two modes. The absolute mode takes a text field
 * with variable-name completion. The relative mode takes a percentage of either the whole model or
 * one enclosing sub-system group. Two exclusive radio buttons pick the mode; updateRadios enables
 * the matching controls, then updateRadiosCalibration switches the calibration panel given to the
 * constructor. That panel is disabled only when a relative capacity refers to a Group. init must
 * run before the relative-to list is used, because it stores the ToolGraph and fills that list
 * through createParentGroupsModel. adaptRenderer supplies each list entry's text and tooltip.
 */
package Petro.Box;

import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.CapacityRelativeToUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;

/** Editeur des données des capacités techniques des process */
public class OPanelEditCapacityForProcess extends CvtJPanel {

    /**
     * Null until init; while it is null, adaptRenderer shows every entry with the global wording.
     */
    private ToolGraph _tg;

    /** Radio button de la capacité technique */
    protected JRadioButton _withNkCtrl;
    /** Radio button de la capacité technique relative */
    protected JRadioButton _withNkRelCtrl;
    /** Nom de la propriété de la capacité technique */
    protected CvtJXTextField _nkCtrl;
    /** Pourcentage de la capacité technique relative */
    protected JComboBox _nkRelCtrl;
    /** Le %*/
    protected JLabel _nkRelPrctLbl;
    protected JLabel _nkRelToLbl;
    protected JComboBox _nkRelToCtrl;
    /** Composant d'édition des informations utilisées pour la calibration de la capacité*/
    private OPanelEditCapacityCalibration _calibrationPanel;
    
    /** Inintialise les contrôles
     */
    public void init(DataManager mng, ToolGraph tg) {
        _tg = tg;
        
        _nkCtrl.setAutoCompleteList(((PetroManager)mng).getVarCompletionList());
        _nkRelToCtrl.setModel(new DefaultComboBoxModel(createParentGroupsModel(_tg)));
    }
    
    /**
     * CapacityRelativeToUtils maps the level, narrowed to int, to its Page, and that Page is
     * selected. getNkRelTo does the reverse, widening the level to long; both rely on the model
     * that init builds.
     */
    public void setNkRelTo(long lvl) {
        final Page parent_group = CapacityRelativeToUtils.getGroupForLvl(_tg, (int)lvl);
        _nkRelToCtrl.setSelectedItem(parent_group);
    }
    
    public long getNkRelTo() {
        final Page parent_group = (Page)_nkRelToCtrl.getSelectedItem();
        return CapacityRelativeToUtils.getLvlForGroup(_tg, parent_group);
    }
    
    /** Créé une instance de la classe OPanelEditCapacityForProcess.
     */
    public OPanelEditCapacityForProcess(OPanelEditCapacityCalibration calibrationPanel) {
        assert calibrationPanel != null;
        _calibrationPanel = calibrationPanel;

        _nkCtrl = new CvtJXTextField();
        _nkCtrl.setPreferredSize(new Dimension(100, 25));
        _nkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC"));
        _withNkCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE"));
        _withNkCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_TRUE_DESC"));
        _withNkCtrl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateRadios();
            }
        });

        // Preset percentages are stored as strings; the box is editable so other values can be
        // typed.
        _nkRelCtrl = new JComboBox(new String[]{"20.0", "25.0", "30.0", "33.0", "50.0", "75.0", "100.0"});
        _nkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_DESC"));
        _nkRelCtrl.setEditable(true);
        _nkRelCtrl.setMinimumSize(new Dimension(100, 25));
        _withNkRelCtrl = new JRadioButton(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE"));
        _withNkRelCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_DESC"));
        _withNkRelCtrl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateRadios();
            }
        });
        _nkRelPrctLbl = new JLabel("%");
        
        _nkRelToLbl = new JLabel(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO"));
        // Swing asks this override for the tooltip under the mouse. It runs the selected item
        // through adaptRenderer on a scratch label and returns that label's tooltip, so the
        // tooltip matches the current selection.
        _nkRelToCtrl = new JComboBox() {
            private final JLabel _tmpLbl = new JLabel();
            public String getToolTipText(MouseEvent event) {
                adaptRenderer(_tmpLbl, getSelectedItem(), _tg);
                return _tmpLbl.getToolTipText();
            }
        };
        // Any non-null text registers the combo with the tooltip manager so the override above is
        // called; the override's result replaces this text.
        _nkRelToCtrl.setToolTipText("toEnableTooltips");
        _nkRelToCtrl.setEditable(false);
        _nkRelToCtrl.setMinimumSize(new Dimension(200, 25));
        // DefaultListCellRenderer returns a JLabel, which adaptRenderer's cast requires;
        // adaptRenderer then overwrites the text taken from the Page.
        _nkRelToCtrl.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int idx, boolean isSelected, boolean cellHasFocus) {
                final Component comp = super.getListCellRendererComponent(list, value, idx, isSelected, cellHasFocus);
                adaptRenderer(comp, value, _tg);
                return comp;
            }
        });
        // Picking another reference group can switch calibration on or off, so the check reruns on
        // each selection.
        _nkRelToCtrl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateRadiosCalibration();
            }
        });

        ButtonGroup bgRad = new ButtonGroup();
        bgRad.add(_withNkCtrl);
        bgRad.add(_withNkRelCtrl);
        int nline = 0;
        add(_withNkCtrl, new GBC(0, nline).setInsets(0, 5, 5, 0).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0));
        add(_nkCtrl, new GBC(1, nline, 5, 1).setInsets(0, 0, 5, 5).setFill(GBC.BOTH).setAnchor(GBC.EAST).setWeight(100, 0));
        nline++;
        add(_withNkRelCtrl, new GBC(0, nline).setInsets(0, 5, 5, 0).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0));
        add(_nkRelCtrl, new GBC(1, nline).setInsets(0, 0, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.EAST).setWeight(60, 0));
        add(_nkRelPrctLbl, new GBC(2, nline).setInsets(0, 5, 5, 5).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0));
        add(_nkRelToLbl, new GBC(3, nline).setInsets(0, 5, 5, 5).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0));
        add(_nkRelToCtrl, new GBC(4, nline++).setInsets(0, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST).setWeight(100, 0));
    }
    
    public void updateRadios() {
        if (_withNkCtrl.isSelected()) {
            _nkCtrl.setEnabled(true);
            _nkRelCtrl.setEnabled(false);
            // The labels are grayed rather than disabled; setting null in the else branch makes
            // them inherit their colour again.
            _nkRelPrctLbl.setForeground(Color.GRAY);
            _nkRelToLbl.setForeground(Color.GRAY);
            _nkRelToCtrl.setEnabled(false);
        } else {
            _nkCtrl.setEnabled(false);
            _nkRelCtrl.setEnabled(true);
            _nkRelPrctLbl.setForeground(null);
            _nkRelToLbl.setForeground(null);
            _nkRelToCtrl.setEnabled(true);
        }
        updateRadiosCalibration();
    }
    
    /** Mise à jour des contrôles du composant d'édition des informations utilisées pour la calibration de la capacité
     */
    public void updateRadiosCalibration() {
        if (_withNkCtrl.isSelected()) {
            _calibrationPanel.setEnabled(true);
            _calibrationPanel.updateRadios();
        }
        else {
            // Example: in relative mode, a selected Group disables calibration. A Page that is not
            // a Group, or no selection (null fails instanceof), keeps calibration enabled. Each
            // branch calls updateRadios after setEnabled so the calibration combos follow.
            Page pg = (Page)_nkRelToCtrl.getSelectedItem();
            if (pg instanceof Group) {
                _calibrationPanel.setEnabled(false);
                _calibrationPanel.updateRadios();
            }
            else {
                _calibrationPanel.setEnabled(true);
                _calibrationPanel.updateRadios();
            }
        }
    }
    
    /** Créé le modèle pour le contrôle qui décide par rapport au niveau global ou aux niveaux de sous-systèmes on veut définir la capcité relative.
     * @param tg Le ToolGraph qui contient le process
     * @return Le modèle sous forme d'un tableau d'objets pour le contrôle
     */
    public static Object[] createParentGroupsModel(ToolGraph tg) {
        // Les sous-systèmes
        final List<Object> groups = new ArrayList<Object>();
        // The walk starts from the page holding the process, and the root page is always the first
        // entry.
        Page parent = tg.getParentPage();
        // Global
        groups.add(parent.getRootPage());
        // Parents
        while (parent != null) {
            if (parent instanceof Group) {
                if (((Group)parent).isSubSystem())
                    groups.add(parent);
                parent = parent.getParentPage();
            }
            else
                parent = null;
        }
        // Modèle
        final Object[] model = groups.toArray(new Page[groups.size()]);
        
        return model;
    }
    
    /**
     * Fills a JLabel renderer for one relative-to entry; comp must be a JLabel and value a Page or
     * null. The global wording stays when tg is null or the value is not a sub-system Group.
     */
    public static void adaptRenderer(Component comp, Object value, ToolGraph tg) {
        String tt = ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_GLOBAL");
        String ttTip =  ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_GLOBAL_DESC");

        if (tg != null) {
            final Page pg = (Page)value;
            if (pg instanceof Group && ((Group)pg).isSubSystem()) {
                // The process's direct parent gets the "current" wording. A farther sub-system
                // gets the parent wording with its level plus one, so level 1 shows as 2. Both
                // append the group name in brackets.
                if (tg.getParentPage() == pg) {
                    final String title = ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_CURRENT");
                    tt = title + " (" + pg.getName() + ")";
                }
                else {
                    final int num = CapacityRelativeToUtils.getLvlForGroup(tg, pg) + 1;
                    final String title = ResCvt.msgFormat("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_PARENT", num);
                    tt = title + " (" + pg.getName() + ")";
                }
                ttTip = ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE_TO_SPEC_DESC");
            }
        }

        final JLabel lbl = (JLabel)comp;
        lbl.setText(tt);
        lbl.setToolTipText(ttTip);
    }
    
}
