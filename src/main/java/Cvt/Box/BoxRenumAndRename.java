/*
 * A paste dialog that asks for the first ID to give each renumberable type and for how pasted
 * items are renamed, plus two options (auto-connect and description renaming). init must run
 * before doCreate, because createRenumPanel and createRenamePanel read the type arrays and label
 * and field controls that init builds. copyToCtrl uses the sets passed to init and the _interDoc
 * flag to decide which controls and rename methods are shown. copyFromCtrl validates the numbers
 * and makes the RenamePanels of the chosen method read their input. getTypeRenum and
 * getRenamePanel then hand the results to the caller, and all four share _renamerMap and
 * _renamerChoice.
 */
package Cvt.Box;

import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Cut/copy and paste dialog: renumbering and renaming of pasted items,
 * with the 'replace old names in description' option.
 */

public class BoxRenumAndRename extends BoxDialogEX
{
    /**
     * Source of the type lists, type names, last used IDs and the data and non-data split. It is
     * replaced on every init call.
     */
    private DataManager         _mng;

    /**
     * Every renumberable and renamable type code of the manager. Index i of _renumTypesInDoc
     * matches _ctrlLbls[i] and _ctrlNbrs[i].
     */
    private int[]               _renumTypesInDoc, _renameTypesInDoc;
    
    /**
     * Subsets for the current paste, given to init. They decide which ID fields are visible and
     * checked, and which per-type rename panels are filled and read.
     */
    private Set<Integer>        _renumDataTypes, _renameDataTypes;
    /**
     * Maps a type code to its index in _ctrlNbrs. It is filled by createRenumPanel and read by
     * getTypeRenum.
     */
    private Map<Integer,Integer> _datatypeToIdx;
    
    private JButton             _butAdvancedPanel;
    private JPanel              _advancedPanel = null;
    private JLabel[]            _ctrlLbls;
    private JTextField[]        _ctrlNbrs;

    /**
     * True for a copy between documents. It shows the auto-connect box, passes allow-no-rename to
     * every RenamePanel, and is the only case where NODE_DATA_DIFF can be offered.
     */
    private boolean _interDoc;
    /**
     * Last chosen rename method. It is kept between showings, and copyToCtrl narrows it to ALL_IDT
     * when it is not offered or is null.
     */
    private RenamerMethod _renamerChoice;
    private JLabel _renamerChoiceLbl;
    private JComboBoxForEnum _renamerChoiceCtrl;
    private RenamePanel _renameAllIdtPanel = null;
    private JTabbedPane _renameNodeLinkDiffPanel = null;
    private JTabbedPane _renameAllDiffPanel = null;
    /**
     * Keys are the three RENAMER_KEY constants plus one renamable type code for each per-type
     * panel.
     */
    private Map<Integer,RenamePanel> _renamerMap;

    /**
     * Zero and negative keys name the shared panels, so they sit beside the type-code keys in
     * _renamerMap.
     */
    private static final int RENAMER_KEY_ALL   = 0;
    private static final int RENAMER_KEY_NODES = -1;
    private static final int RENAMER_KEY_DATA  = -2;


    private JCheckBox           _autoConnectConflictCtrl;
    private JCheckBox         _replaceNewNamesInDescCtrl;

    public BoxRenumAndRename(JFrame parent)
    {
        super(parent);
    }

    @Override
    protected void doCreate()
    {
        // The renum and rename panels both depend on arrays filled by init.
        JPanel     renumPanel           = createRenumPanel();
        JPanel     renamePanel          = createRenamePanel();
        JPanel     optionPanel          = createOptionPanel();

        // optionPanel (inside the advanced panel) goes below renamePanel
        _advancedPanel = new CvtJPanel();
        _advancedPanel.add(renumPanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH));
        _advancedPanel.add(optionPanel, new GBC(0, 1).setFill(GridBagConstraints.BOTH));
        // Hidden at first. The advanced button toggles it, and it holds the ID fields and the
        // options.
        _advancedPanel.setVisible(false);
        
        JPanel panel = new CvtJPanel();
        panel.add(renamePanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(5));
        panel.add(_advancedPanel, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setInsets(5));

        classicInit(panel);
    }

    @Override
    protected void addButtons()
    {
        // One row of four equal cells, which are filled below with OK, Cancel, Help and Advanced.
        _buttons = new JPanel(new GridLayout(1,4,5,5));
        _buttons.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        createButtons(true,true,true);
        _butAdvancedPanel = new JButton(ResCvt.getString("GLOBAL_ADVANCED"));
        _butAdvancedPanel.addActionListener(
            new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ev)
                {
                    // affichage des données avancées
                    boolean newVisibility = !_advancedPanel.isVisible();
                    _advancedPanel.setVisible(newVisibility);
                    
                    // Every RenamePanel gets the new mode, including ones in hidden tabs, so
                    // switching method later shows a consistent mode.
                    for (RenamePanel rnp : _renamerMap.values()) {
                        rnp.setAdvancedMode(newVisibility);
                    }

                    // The button text names the mode the next click switches to.
                    if (_advancedPanel.isVisible())
                        _butAdvancedPanel.setText(ResCvt.getString("GLOBAL_SIMPLE"));
                    else
                        _butAdvancedPanel.setText(ResCvt.getString("GLOBAL_ADVANCED"));

                    validate();
                    // pack resizes the window to fit the panel that was just shown or hidden.
                    pack();
                }
            }
            );
        _butAdvancedPanel.setPreferredSize(new Dimension(50,26));
        _butAdvancedPanel.setMaximumSize(new Dimension(50,26));

        _buttons.add(_buttonOK);
        _buttons.add(_buttonCANCEL);
        _buttons.add(_buttonHELP);
        _buttons.add(_butAdvancedPanel);
        _root.add(_buttons, BorderLayout.SOUTH);

        // Définition du bouton par défaut
        JRootPane rootPane = SwingUtilities.getRootPane(_root);
        // Makes Enter trigger OK when the dialog sits in a root pane.
        if (rootPane!=null && _buttonOK!=null)            rootPane.setDefaultButton(_buttonOK);                 
    }

    private JPanel createRenumPanel()
    {
        JPanel panel = new CvtJPanel();
        panel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_PASTERENUM_FIRST_ID")));

         // A fresh map on each build. Row i holds the label and field for _renumTypesInDoc[i], so
         // the map sends a type code back to its row.
         _datatypeToIdx = new HashMap<Integer, Integer>();
         for (int i=0; i<_renumTypesInDoc.length; i++) {
             panel.add(_ctrlLbls[i], new GBC(0,i).setAnchor(GridBagConstraints.WEST).
                       setWeight(100.,0.).setInsets(0,5,0,0).setFill(GridBagConstraints.HORIZONTAL));
             panel.add(_ctrlNbrs[i], new GBC(1,i).setAnchor(GridBagConstraints.WEST).
                       setFill(GridBagConstraints.NONE));
             _datatypeToIdx.put(_renumTypesInDoc[i], i);
         }

        return panel;
    }

    private JPanel createOptionPanel()
    {
        JPanel panel = new CvtJPanel();
        panel.setBorder(BorderFactory.createTitledBorder(
                            ResCvt.getString("DLG_PASTERENUM_OPTIONS")));

        _autoConnectConflictCtrl = new JCheckBox(ResCvt.getString("DLG_PASTERENUM_OPTION_AUTOCONNECT"));
        // Both options start checked each time the panel is built. copyToCtrl may hide the
        // auto-connect box.
        _autoConnectConflictCtrl.setSelected(true);
        panel.add(_autoConnectConflictCtrl, new GBC(0,0).setAnchor(1).
                  setAnchor(GridBagConstraints.WEST).setWeight(100.,100.));

        _replaceNewNamesInDescCtrl  = new JCheckBox(ResCvt.getString("DLG_PASTERENUM_OPTION_RENAMEDESC"));
        _replaceNewNamesInDescCtrl.setSelected(true);
        panel.add( _replaceNewNamesInDescCtrl, new GBC(0,1).setAnchor(1).
                  setAnchor(GridBagConstraints.WEST).setWeight(100.,100.));

        return panel;
    }

    /**
     * Shows exactly one of the three rename containers, matching the combo selection. A null
     * selection is treated as ALL_IDT.
     */
    private void updateRenamePanel()
    {
        RenamerMethod rm = (RenamerMethod) _renamerChoiceCtrl.getSelectedItem();
        if (rm == null) {
            rm = RenamerMethod.ALL_IDT;
        }

        // The ALL_IDT panel and the two tab panes share the grid area below the combo, so only one
        // may be visible at a time.
        _renameAllIdtPanel.setVisible(rm == RenamerMethod.ALL_IDT);
        _renameNodeLinkDiffPanel.setVisible(rm == RenamerMethod.NODE_DATA_DIFF);
        _renameAllDiffPanel.setVisible(rm == RenamerMethod.ALL_DIFF);

        validate();
        pack();
    }
    private JPanel createRenamePanel()
    {
        // Builds every RenamePanel up front, one shared, two for nodes and data, and one per
        // renamable type in the document. copyToCtrl later picks which ones are filled and shown.
        _renamerMap = new HashMap<Integer,RenamePanel>();

        _renamerChoiceLbl = new JLabel(ResCvt.getString("DLG_PASTERENUM_RENAMERCHOICE"));
        _renamerChoiceLbl.setToolTipText(ResCvt.getString("DLG_PASTERENUM_RENAMERCHOICE_TOOLTIP"));

        // Created with no model. copyToCtrl installs the list of allowed methods.
        _renamerChoiceCtrl = new JComboBoxForEnum(null);
        _renamerChoiceCtrl.setToolTipText(ResCvt.getString("DLG_PASTERENUM_RENAMERCHOICE_TOOLTIP"));
        // Any selection change, including the one made by copyToCtrl, switches the visible
        // container.
        _renamerChoiceCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateRenamePanel();
            }
        });

        _renameAllIdtPanel = new RenamePanel();
        _renameAllIdtPanel.doCreate();
        _renamerMap.put(RENAMER_KEY_ALL, _renameAllIdtPanel);


        _renameNodeLinkDiffPanel = new JTabbedPane();

        RenamePanel rnp = new RenamePanel();
        rnp.doCreate();
        _renameNodeLinkDiffPanel.add(ResCvt.getString("DLG_PASTERENUM_NODE"), rnp);
        _renamerMap.put(RENAMER_KEY_NODES, rnp);

        rnp = new RenamePanel();
        rnp.doCreate();
        _renameNodeLinkDiffPanel.add(ResCvt.getString("DLG_PASTERENUM_DATA"), rnp);
        _renamerMap.put(RENAMER_KEY_DATA, rnp);

        _renameAllDiffPanel = new JTabbedPane();
        // One tab per renamable type of the document, keyed by its type code. copyToCtrl later
        // keeps only the pasted types.
        for (int i=0 ; i<_renameTypesInDoc.length ; ++i) {
            rnp = new RenamePanel();
            rnp.doCreate();

            int typ = _renameTypesInDoc[i];
            _renameAllDiffPanel.add(_mng.getTypeName(typ), rnp);

            _renamerMap.put(typ, rnp);
        }

        JPanel panel = new CvtJPanel();

        panel.setToolTipText(ResCvt.getString("DLG_DUPLICATE_NEW_NAME_LABEL_CLIPBOARD_PASTE"));
        panel.setBorder(BorderFactory.createTitledBorder(
                            ResCvt.getString("DLG_DUPLICATE_NEW_NAME_TITLE_CLIPBOARD_PASTE")));

        int lignes = 0;
        panel.add(_renamerChoiceLbl, new GBC(0,lignes).setAnchor(GridBagConstraints.WEST).
                  setFill(GridBagConstraints.HORIZONTAL).setWeight(0.,0.).setInsets(2,2,5,2));
        panel.add(_renamerChoiceCtrl, new GBC(1,lignes++).setAnchor(GridBagConstraints.WEST).
                  setFill(GridBagConstraints.NONE).setWeight(100.,0.).setInsets(2,2,5,2));
        // lignes is 1 here and 2 afterwards, so both tab panes below are placed in the same row as
        // each other.
        panel.add(_renameAllIdtPanel, new GBC(0,lignes++,2,1).setAnchor(GridBagConstraints.NORTHWEST).
                  setFill(GridBagConstraints.BOTH));
        panel.add(_renameNodeLinkDiffPanel, new GBC(0,lignes,2,1).setAnchor(GridBagConstraints.NORTHWEST).
                  setFill(GridBagConstraints.BOTH));
        panel.add(_renameAllDiffPanel, new GBC(0,lignes,2,1).setAnchor(GridBagConstraints.NORTHWEST).
                  setFill(GridBagConstraints.BOTH));


        return panel;
    }

    /**
     * Controls are rebuilt only when there is no manager yet or its type differs. Otherwise only
     * the manager reference is swapped and the existing fields are reused.
     */
    public void init(DataManager mng, Set<Integer> renumTypes, Set<Integer> renamableTypes)
    {
        if (_mng==null || _mng.getType()!=mng.getType()) {
            // Clears _isCreate after new control arrays are made, because the old panels refer to
            // the old controls.
            _isCreate = false;

            _mng = mng;

            _renumTypesInDoc  = _mng.getRenumberableLogTypes();
            _renameTypesInDoc = _mng.getRenamableLogTypes();

            _ctrlLbls = new JLabel[_renumTypesInDoc.length];
            _ctrlNbrs = new JTextField[_renumTypesInDoc.length];
            // One label, showing the type name, and one five-column text field per renumberable
            // type.
            for (int i=0; i<_renumTypesInDoc.length; i++) {
                int typ = _renumTypesInDoc[i];
                String nam = _mng.getTypeName(typ);

                _ctrlLbls[i] = new JLabel(nam);
                _ctrlNbrs[i] = new CvtJTextField(5);
            }
        } else {
            _mng = mng;
        }

         // Runs on every call, so each showing proposes the next free ID. For example, a last ID
         // of 41 makes the field show 42.
         for (int i=0; i<_renumTypesInDoc.length; i++) {
             int typ = _renumTypesInDoc[i];
             long ID = _mng.getLastID(typ) + 1;
            _ctrlNbrs[i].setText(Long.toString(ID));
         }

         _renumDataTypes  = renumTypes;
         _renameDataTypes = renamableTypes;
    }

    /**
     * Gives the first ID typed for a type that is renumbered in this paste, or -1 when it is not.
     * The field is expected to hold a number already checked by copyFromCtrl, and a parse failure
     * also falls through to -1.
     */
    public long getTypeRenum(int type)
    {
         if (_renumDataTypes.contains(type)) {
             try    {
                 int ctrlIdx = _datatypeToIdx.get(type);
                 return Long.parseLong(_ctrlNbrs[ctrlIdx].getText());
             }
             catch(NumberFormatException ex)     {}     // on ne va jamais arriver ici
         }

         return -1;         // renvoie -1 si pas de renumérotation désirée
     }

    /**
     * Only visible ID fields are checked. Text such as "abc", "0" or "-3" raises a DialogException
     * that names the faulty field, and a positive value such as "42" passes.
     */
    @Override
    protected void copyFromCtrl() throws DialogException {
        long lID = -1;

        for (int i=0; i<_ctrlNbrs.length; i++) {

             // on regarde s'il y a une erreur avec la numérotation
            if (_ctrlNbrs[i].isVisible()) {
                try {
                    lID = Long.parseLong(_ctrlNbrs[i].getText());
                    if ( lID <= 0)
                        throw new NumberFormatException();
                }
                catch (NumberFormatException ex) {
                    throw new DialogException(ResCvt.getString("GLOBAL_ERROR"), _ctrlNbrs[i]);
                }
            }
        }

        // The same null fallback to ALL_IDT as in updateRenamePanel, so the stored choice matches
        // the panel being shown.
        _renamerChoice = (RenamerMethod) _renamerChoiceCtrl.getSelectedItem();
        if (_renamerChoice == null) {
            _renamerChoice = RenamerMethod.ALL_IDT;
        }

        // Only the panels of the chosen method read their input. Under ALL_DIFF that means one
        // panel per type pasted, not one per type in the document.
        switch (_renamerChoice) {
        case ALL_IDT:
            _renamerMap.get(RENAMER_KEY_ALL).copyFromCtrl();
            break;
        case NODE_DATA_DIFF:
            _renamerMap.get(RENAMER_KEY_NODES).copyFromCtrl();
            _renamerMap.get(RENAMER_KEY_DATA).copyFromCtrl();
            break;
        case ALL_DIFF:
            for (int dataType : _renameDataTypes) {
                _renamerMap.get(dataType).copyFromCtrl();
            }
        }
    }

    /**
     * Sets up the dialog for the paste described by init and setInterDocument: which ID rows show,
     * which rename methods are offered, and which panels are filled.
     */
    @Override
    protected void copyToCtrl()
    {
        // A. affichage du nro à saisir
        for (int i=0; i<_renumTypesInDoc.length; i++) {
            int typ = _renumTypesInDoc[i];
            boolean visible = _renumDataTypes.contains(typ);

            _ctrlLbls[i].setVisible(visible);
            _ctrlNbrs[i].setVisible(visible);
        }

        RenamerMethod[] availableChoices = null;
        // With zero or one type to rename, there is no combo and the model is left null, so the
        // choice is forced to ALL_IDT below.
        if (_renameDataTypes.size() <= 1) {
            // There is only 1 type to rename: no choice.
            _renamerChoiceLbl.setVisible(false);
            _renamerChoiceCtrl.setVisible(false);
            _renameAllIdtPanel.setVisible(true);
            _renameNodeLinkDiffPanel.setVisible(false);
            _renameAllDiffPanel.setVisible(false);
        } else if (_interDoc) {
            // There are more than 1 type: choice possible
            boolean containsData = false;
            for (int dataType : _renameDataTypes) {
                if (_mng.isData(dataType)) {
                    containsData = true;
                    break;
                }
            }
            if (containsData) {
                // All three methods are offered only across documents and only when at least one
                // pasted type is data, as judged by the manager.
                availableChoices = RenamerMethod.values();
            } else {
                availableChoices = new RenamerMethod[]{
                    RenamerMethod.ALL_IDT,
                    RenamerMethod.ALL_DIFF,
                };
            }
            _renamerChoiceLbl.setVisible(true);
            _renamerChoiceCtrl.setVisible(true);
            _renameAllIdtPanel.setVisible(true);
            _renameNodeLinkDiffPanel.setVisible(containsData);
            _renameAllDiffPanel.setVisible(true);
        } else {
            availableChoices = new RenamerMethod[]{
                RenamerMethod.ALL_IDT,
                RenamerMethod.ALL_DIFF,
            };
            _renamerChoiceLbl.setVisible(true);
            _renamerChoiceCtrl.setVisible(true);
            _renameAllIdtPanel.setVisible(true);
            _renameNodeLinkDiffPanel.setVisible(false);
            _renameAllDiffPanel.setVisible(true);
        }

        if (availableChoices == null) {
            _renamerChoice = RenamerMethod.ALL_IDT;
        } else if (availableChoices.length == 2) {
            if (_renamerChoice == RenamerMethod.NODE_DATA_DIFF) {
                _renamerChoice = RenamerMethod.ALL_IDT;
            }
        }
        if (_renamerChoice == null) {
            _renamerChoice = RenamerMethod.ALL_IDT;
        }
        _renamerChoiceCtrl.setModel(availableChoices);
        _renamerChoiceCtrl.setSelectedItem(_renamerChoice);

        // The shared panel is always filled, because it is the fallback for every case.
        RenamePanel rnp = _renamerMap.get(RENAMER_KEY_ALL);
        rnp.setAllowNoRename(_interDoc);
        rnp.copyToCtrl();
        if (availableChoices != null && availableChoices.length >= 2) {
            // Rebuilds the per-type tabs so only the pasted types appear, in the set's iteration
            // order. Panels of other types stay in _renamerMap but leave the tab pane.
            _renameAllDiffPanel.removeAll();
            for (int dataType : _renameDataTypes) {
                String name = _mng.getTypeName(dataType);
                rnp = _renamerMap.get(dataType);
                rnp.setAllowNoRename(_interDoc);
                rnp.copyToCtrl();
                _renameAllDiffPanel.addTab(name, rnp);
            }
            _renameAllDiffPanel.validate();
        }
        // The node and data panels are filled only when that method is offered.
        if (availableChoices != null && availableChoices.length == 3) {
            rnp = _renamerMap.get(RENAMER_KEY_NODES);
            rnp.setAllowNoRename(_interDoc);
            rnp.copyToCtrl();

            rnp = _renamerMap.get(RENAMER_KEY_DATA);
            rnp.setAllowNoRename(_interDoc);
            rnp.copyToCtrl();
        }

        // Replaces the provisional visibility set above with the single container for the chosen
        // method.
        updateRenamePanel();

        // The auto-connect option is shown only for copies between documents.
        if (_interDoc) // if _interDoc is true, then copy operation, thus show connect title option
            _autoConnectConflictCtrl.setVisible(true);
        else // else cut operation, do not show connect title option
            _autoConnectConflictCtrl.setVisible(false);

        validate();
        pack();
    }

    @Override
    public String getJavaHelpID()
    {
        return "AideSaisie.CCRSansRenvoi";
    }

    /**
     * Must be called before copyToCtrl, which reads the flag to choose the methods and the rename
     * rules.
     */
    public void setInterDocument(boolean interProj)
    {
        _interDoc = interProj;
    }

    /**
     * Preselects a method. copyToCtrl may replace it with ALL_IDT if it is not offered.
     */
    public void setRenamerChoice(RenamerMethod choice) {
        _renamerChoice = choice;
    }

    public boolean getChangeNameInDesc()
    {
        return _replaceNewNamesInDescCtrl.isSelected();
    }

    public boolean getAutoConnectConflicts()
    {
        return _autoConnectConflictCtrl.isSelected();
    }

    /**
     * Returns the panel holding the rename settings for a type under the method stored by
     * copyFromCtrl, or null when the type is not renamed in this paste. For example, under
     * NODE_DATA_DIFF a type for which isData is false gets the nodes panel, and any other type
     * gets the data panel.
     */
    public RenamePanel getRenamePanel(int dataType)
    {
        if (!_renameDataTypes.contains(dataType)) {
            return null;
        }

        switch (_renamerChoice) {
        case ALL_IDT:
            return _renamerMap.get(RENAMER_KEY_ALL);
        case NODE_DATA_DIFF:
            if (!_mng.isData(dataType)) {
                return _renamerMap.get(RENAMER_KEY_NODES);
            } else {
                return _renamerMap.get(RENAMER_KEY_DATA);
            }
        case ALL_DIFF:
            return _renamerMap.get(dataType);
        default:
            return null;
        }
    }

    /**
     * Rename methods shown in the combo: one shared setting, separate node and data settings, or
     * one setting per type.
     */
    public enum RenamerMethod implements EnumWithDesc {
        ALL_IDT ("DLG_PASTERENUM_ALL_IDT"),
        NODE_DATA_DIFF ("DLG_PASTERENUM_NODE_DATA_DIFF"),
        ALL_DIFF ("DLG_PASTERENUM_ALL_DIFF"),
        ;

        private String   _descKey;
        private String[] _argsKey;

        private RenamerMethod(String descriptionKey) {
            // The cast passes null as the varargs array itself, so _argsKey stays null and getDesc
            // uses the plain resource string.
            this(descriptionKey, (String[]) null);
        }

        private RenamerMethod(String descriptionKey, String... args) {
            _descKey = descriptionKey;
            _argsKey = args;
        }

        @Override
        public String getDesc() {
            // When arguments are present, the text is formatted from the key and the arguments.
            // Otherwise the key is looked up as is.
            if (_argsKey == null) {
                return ResCvt.getString(_descKey);
            } else {
                return ResCvt.msgFormat(_descKey, (Object[]) _argsKey);
            }
        }
        @Override
        public EnumWithDesc[] getValues() {
            // Gives the combo every constant. copyToCtrl narrows the list through setModel.
            return values();
        }
    }

}
