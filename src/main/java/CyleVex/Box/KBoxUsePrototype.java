/*
 * Dialog for setting up one prototype instance. A General tab shows the model's name, icon and
 * read-only comment, an initial-state combo when the model declares initial variables, and a
 * KPanelOverrideImg. Further tabs hold editable tables for places, transitions, variables and
 * constants. setInstance must run before createPanel, which dereferences both _protoInst and
 * _protoModel. Results are not written back to the instance here: the caller reads them through
 * getNewInitState, getSpecificImg and getOtherCommands, the CmdArray that the override panel
 * records its edits into.
 */
package CyleVex.Box;

import CyleVex.Doc.KDoc;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Images.DocImage;
import Cvt.Images.JImagePanel;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextArea;

import Petri12.Prototype.QProtoModelTableUse;
import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;
import Petri12.Res.ResPetri12;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

/** Boîte de dialogue de paramétrage d'une instance de prototype. */
public class KBoxUsePrototype extends BoxEditLogNameID {

    /**
     * Field initialisers run before the constructor body, so _appl is ready when the constructor
     * reads the document from it.
     */
    protected Appl _appl = Appl.getAppl();
    protected KDoc _kDoc;

    protected QPrototypeInstance _protoInst;
    protected QPrototype _protoModel;

    private final CmdArray _cmdListModif;
    private final KPanelOverrideImg _overrideImgPanel;

    private JTabbedPane _ctrlTab;

    private AbstractTableModel _plMod;
    private AbstractTableModel _trMod;
    private AbstractTableModel _varMod;
    private AbstractTableModel _cstMod;

    private JTable _plTab;
    private JTable _trTab;
    private JTable _varTab;
    private JTable _cstTab;

    private JLabel _protoName;
    private JComboBox _initCombo;
    private JTextArea _comment;

    public KBoxUsePrototype(JFrame parent)
    {
        super(parent);

        _kDoc = (KDoc) _appl.getDocument();
        // Bound to the current document and handed to the override panel, so its edits collect
        // here for the caller.
        _cmdListModif = new CmdArray(_kDoc);

        _overrideImgPanel = new KPanelOverrideImg();
        _overrideImgPanel.setDocument(_kDoc);
        _overrideImgPanel.setCmdList(_cmdListModif);
        // Placeholder so getNewInitState works, returning -1, even before createPanel builds the
        // real combo.
        _initCombo = new JComboBox();
    }

    public void setInstance(QPrototypeInstance up)
    {
        _protoInst = up;
        // up must not be null, since its prototype model is fetched at once.
        _protoModel = _protoInst.getProtoModel();
    }

    public CmdArray getOtherCommands() { return _cmdListModif; }

    @Override
    protected void doCreate()
    {
        JPanel mainPanel = createPanel();
        classicInit(mainPanel);
    }

    /** Construit l'ensemble des onglets demandés. */
    @Override
    protected JPanel createPanel() {
        final JPanel p;

        setTitle(ResPetri12.getString("DLG_PROTO_USE_TITLE"));
        p = super.createPanel();

        /* ONGLET GENERAL */
        _ctrlTab = new JTabbedPane();
        _ctrlTab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // A new combo on each build; with no initial variables it stays empty and getNewInitState
        // returns -1.
        _initCombo = new JComboBox();
        ArrayList initVars = _protoModel.getInitVar();
        if(initVars!=null && initVars.size()!=0) {
            _initCombo.setModel(new DefaultComboBoxModel(_protoModel.getInitVar().toArray()));
            // A stored index is applied only when it is in range. With three states, a stored 3 or
            // -1 is ignored and the combo keeps the model's default first item, index 0.
            int idx = _protoInst.getUserInitState();
            if(idx < _initCombo.getItemCount() && idx>=0)
                _initCombo.setSelectedIndex(idx);
        }

        final JPanel p2 = new JPanel(new GridBagLayout());
        p2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JLabel prototype = new JLabel(ResPetri12.getString("DLG_PROTO_PROTOTYPE"));
        JLabel description = new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION"));
        _protoName = new JLabel();
        _protoName.setText("<html><i>" + _protoModel.getName() + "</i></html>");
        _comment = new CvtJTextArea(15, 40);
        _comment.setText(_protoModel.getComment());
        _comment.requestFocus();
        _comment.setCaretPosition(0);
        _comment.setEditable(false);

        JImagePanel img = new JImagePanel();
        img.setImage(_protoModel.getProtoIcon());
        img.setPreferredSize(new Dimension(80, 60));
        img.setMinimumSize(new Dimension(80, 60));

        int y = 0;
        p2.add(prototype, new GBC(0, y).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(2, 10, 2, 10));
        p2.add(_protoName, new GBC(1, y).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2, 10, 2, 10));
        if(initVars!=null && initVars.size()!=0) {
            y++;
            p2.add(new JLabel(ResPetri12.getString("DLG_PROTO_INIT_STATE")), new GBC(0, y).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(2, 10, 2, 10));
            p2.add(_initCombo, new GBC(1, y).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2, 10, 2, 10));
        }
        // The image sits in column 2 and spans rows 0 to y. It is two rows tall when the
        // init-state row exists (y is 1), otherwise one.
        p2.add(img, new GBC(2, 0, 1, y+1).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(2, 0, 2, 0));
        y++;
        p2.add(_overrideImgPanel, new GBC(0, y, 3, 1).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(5, 10, 5, 10));
        y++;
        p2.add(description, new GBC(0, y).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(2, 10, 2, 10));
        y++;
        // The comment area spans all three columns and is the only row that fills in both
        // directions.
        p2.add(new JScrollPane(_comment), new GBC(0, y, 3, 1).setAnchor(GridBagConstraints.CENTER).setFill(GridBagConstraints.BOTH).setInsets(5));

        _ctrlTab.addTab(ResCvt.getString("GLOBAL_GENERAL"), p2);

        /* ONGLET PLACES */
        _plMod = _protoInst.getTableModel(QPrototypeInstance.PLACES, this);
        _plTab = new JTable(_plMod);
        // The JTable is always created, so the field is never null, but its tab appears only when
        // the model has rows.
        if(_plMod.getRowCount()!=0) {
            ((QProtoModelTableUse)_plMod).defineCellEditor(_plTab, _kDoc.getLogicalManager(), 3);
            _ctrlTab.addTab(ResPetri12.getString("GLOBAL_PLACES"), new JScrollPane(_plTab));
        }

        /* ONGLET TRANSITION */
        _trMod = _protoInst.getTableModel(QPrototypeInstance.TRANSS, this);
        _trTab = new JTable(_trMod);
        if(_trMod.getRowCount()!=0) {
            ((QProtoModelTableUse)_trMod).defineCellEditor(_trTab, _kDoc.getLogicalManager(), 4);
            _ctrlTab.addTab(ResPetri12.getString("GLOBAL_TRANSS"), new JScrollPane(_trTab));
        }

        /* ONGLET VARIABLES */
        _varMod = _protoInst.getTableModel(QPrototypeInstance.VARS, this);
        _varTab = new JTable(_varMod);
        if(_varMod.getRowCount()!=0) {
            ((QProtoModelTableUse)_varMod).defineCellEditor(_varTab, _kDoc.getLogicalManager(), 100);
            _ctrlTab.addTab(ResCvt.getString("GLOBAL_VARIABLES"), new JScrollPane(_varTab));
        }

        /* ONGLET CONSTANTES */
        _cstMod = _protoInst.getTableModel(QPrototypeInstance.CSTS, this);
        _cstTab = new JTable(_cstMod);
        if(_cstMod.getRowCount()!=0) {
            ((QProtoModelTableUse)_cstMod).defineCellEditor(_cstTab, _kDoc.getLogicalManager(), 101);
            _ctrlTab.addTab(ResCvt.getString("GLOBAL_CONSTANTS"), new JScrollPane(_cstTab));
        }

        // The name and ID panel from the base class goes on top and the tabs fill the space below.
        CvtJPanel mainPanel = new CvtJPanel();
        mainPanel.add(p,  new GBC(0, 0).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setInsets(10, 10, 0, 10));
        mainPanel.add(_ctrlTab,    new GBC(0, 1).setFill(GridBagConstraints.BOTH));
        return mainPanel;
    }

    /** Copie les données à partir du controle. */
    @Override
    protected void copyFromCtrl() throws DialogException {
        // Only delegates: the init state and override image are read by the caller through the
        // getters.
        super.copyFromCtrl();
    }

    /** Affiche les données dans le controle. */
    @Override
    protected void copyToCtrl() {
        // Only delegates; the tab contents are filled in createPanel, not here.
        super.copyToCtrl();
    }

    /**
     * Index into the model's initial-variable list, or -1 when no state is selected or the list
     * was empty.
     */
    public int getNewInitState() { return _initCombo.getSelectedIndex(); }

    public DocImage getSpecificImg() { return _overrideImgPanel.getImage(); }
    public void setSpecificImg(DocImage img) { _overrideImgPanel.setImage(img); }

    @Override
    public String getJavaHelpID() {
        return "Diagramme.Parametrage.Blocs";
    }
}//KBoxUsePrototype
