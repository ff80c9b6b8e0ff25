package Cvt.Box;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.CvtJXTableLog;
import Cvt.Tables.DefaultModelTableUsers;
import Cvt.Tables.JTableRow;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.ModelTableOneLog;
import Cvt.Tables.ModelTableUsers;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Boite d'édition des propriétés d'un objet logique.
 */
public abstract class BoxEditOneLog extends BoxDialogEX {
    // ============================================================================
    // LES MEMBRES
    // ============================================================================

    /**
     * Modèle où figurent les cases (lignes) du log
     * 
     */
    protected ModelTableOneLog _modelOneLog;

    /**
     * Model servant de base.
     * 
     */
    protected ModelTableLog _modelBase;

    /**
     * Tableau des utilisations (graphiques) du log
     * 
     * @uml.property name="_users"
     * @uml.associationEnd
     */
    protected ModelTableUsers _users;

    /**
     * Log édité par la boite
     * 
     */
    protected Logical _logical;

    /**
     * L'application
     * 
     */
    protected Appl _appl;

    /**
     * Ecouteur des changements du document
     */
    private ChangeListener _docListener;

    // ============================================================================
    // CONSTRUCTION
    // ============================================================================

    /**
     * Constructeur.
     */
    public BoxEditOneLog(Appl appl) {
        // createModelTableLog is called from this constructor, before any subclass field
        // initializers have run. Overrides must therefore not depend on subclass instance fields.
        super(appl);
        _appl = appl;
        setTitle(ResCvt.getString("DLG_LOCAL_DATA"));
        _modelBase = createModelTableLog();
        _modelOneLog = new ModelTableOneLog(_modelBase);
        // The model is filled from the current document now and again on every change of that
        // document through the listener below.
        _modelOneLog.refreshDoc(_appl.getDocument());
        _users = new DefaultModelTableUsers(appl);
        _docListener = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                _modelOneLog.refreshDoc(_appl.getDocument());
            }
        };
        _appl.getDoc().addChangeListener(_docListener);
    }

    /**
     * Créé le modèle support.
     */
    protected abstract ModelTableLog createModelTableLog();

    /**
     * Instancie les widget labels et edit pour la boite de dialogue.
     */
    @Override
    protected void doCreate() {
        // Le panel avec le gridbag
        JPanel pnl = new JPanel(new GridBagLayout());
        pnl.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        // Des cases (grille)
        CvtJXTableLog jtable = new CvtJXTableLog(_modelBase);
        JTableRow jlist = new JTableRow(_modelOneLog);
        // The base model takes the property table as its parent component.
        _modelOneLog.getBaseModel().setParentComponent(jlist);
        jlist.initFromTableLog(jtable, false);
        JScrollPane scroll = new JScrollPane(jlist);
        scroll.setPreferredSize(new Dimension(300, 150));
        JPanel pnTmp = new JPanel();
        pnTmp.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_PROPERTIES")));
        pnTmp.add(scroll);
        pnl.add(pnTmp, new GBC(0, 0).setInsets(10).setFill(GBC.HORIZONTAL)
                .setWeight(100, 0));

        // Une simple table d'utilisation du log
        final JTable tableUsers = new JTable(_users);
        ListSelectionModel lsm = tableUsers.getSelectionModel();
        // Single selection guarantees that getSelectedRow designates the one use to display.
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lsm.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int i = tableUsers.getSelectedRow();
                // getSelectedRow returns -1 when the selection is cleared, and such events are
                // ignored.
                if (i >= 0) {
                    Logical l = _users.getLogical(i);
                    if (l != null) {
                        _appl.displayLogical(l);
                    }
                }
            }
        });
        scroll = new JScrollPane(tableUsers);
        scroll.setPreferredSize(new Dimension(300, 100));
        JPanel pnTmp2 = new JPanel();
        pnTmp2.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_LOCALIZATION")));
        pnTmp2.add(scroll);
        pnl.add(pnTmp2, new GBC(0, 1).setInsets(0, 10, 10, 10)
                .setFill(GBC.HORIZONTAL).setWeight(100, 0));

        // Un bouton relocaliser
        JButton bouton = new JButton(ResCvt.getString("DLG_LOCAL_RELOCALIZE"));
        bouton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This shows the logical held by the model at click time, which is the one set by
                // copyToCtrl.
                _appl.displayLogical(_modelOneLog.getLogical());
            }
        });
        pnl.add(bouton, new GBC(0, 2).setFill(GBC.NONE).setWeight(50, 0));

        // Le contenant avec les boutons
        _root.setLayout(new BorderLayout());
        _root.add(BorderLayout.CENTER, pnl);
        getContentPane().add(_root);
        addButtons();
        // pack() then recomputes the size from the preferred sizes, so the scroll panes' 300x150
        // and 300x100 decide the final size.
        setSize(400, 400);
        pack();
        centerBox();
        // Les données sont envoyé par le user via "copyToCtrl"
    }

    /**
     * Copie les données dans les widgets
     */
    @Override
    protected void copyToCtrl() {
        // Le modèle avec le log à besoin juste de définition
        _users.setSource(_logical);
        _appl.getDoc().removeChangeListener(_docListener);
        _appl.getDoc().addChangeListener(_docListener);
        _modelOneLog.refreshDoc(_appl.getDocument());
        // _logical must have been set through setLogical beforehand. Both the uses table and the
        // property model are pointed at it.
        _modelOneLog.setLogical(_logical);
    }

    /**
     * Précise le log à afficher dans la boite de dialogue
     * 
     * @param log
     *            le logical
     */
    public void setLogical(Logical log) {
        // Call this before the box fills its controls. copyToCtrl reads the field only at that
        // moment.
        _logical = log;
    }

    // ============================================================================
    // LES METHODES EVENEMENTIEL WIDGET
    // ============================================================================

    @Override
    protected void onClosing() {
        super.onClosing();
        _appl.getDoc().removeChangeListener(_docListener);
    }

    @Override
    public String getJavaHelpID() {
        return "AideSaisie.CCRAVL";
    }
}
