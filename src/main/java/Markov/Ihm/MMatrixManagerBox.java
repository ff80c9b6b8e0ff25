/*
 * Edits the list of matrices held in a DataManager through a dialog split into two panes. On the
 * left, a one-column table lists the matrices, with add and delete buttons above it. On the right,
 * a MMatrixChainPanel edits the chain, ID, name and description of the selected matrix.
 * setMatrixes must be called before copyToCtrl, which fills the table, creates a default matrix
 * when there are none, and reselects the row whose ID equals _selectedMatrixID. Each selection
 * change first reads the panel's controls back, then loads the newly selected matrix into the
 * panel. copyFromCtrl records the selected matrix ID so that a later copyToCtrl can restore it.
 */
package Markov.Ihm;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Markov.Doc.MLogMatrix;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@Deprecated
public class MMatrixManagerBox extends BoxDialogEX {
    private JTable          _matrixesTable;
    private MMatrixManagerModel        _matrixesModel;
    /**
     * Editor for whichever matrix is selected in the table; it is reloaded by the selection
     * listener and by copyToCtrl.
     */
    private MMatrixChainPanel _matrixPanel;
    /**
     * Source of the MATRIXES entries; their index order in the manager is the table's row order,
     * so a row number is used directly as a manager index.
     */
    private DataManager _matrixes;
    /**
     * Identifiant de la matrice sélectionnée, utilisé en copyToCtrl pour resélectionner la matrice en cours.
     */
    private int         _selectedMatrixID;

    public MMatrixManagerBox(JFrame frame) {
        super(frame);
    }

    public MMatrixManagerBox(JDialog dlg) {
        super(dlg);
    }

    public MMatrixManagerBox(Window window) {
        super(window);
    }

    /**
     * Injecte le manager de matrices.
     */
    public void setMatrixes(DataManager matrixes) {
        this._matrixes = matrixes;
    }

    public int getSelectedMatrixID() {
        return _selectedMatrixID;
    }

    public void setSelectedMatrixID(int i) {
        _selectedMatrixID = i;
    }

    protected void doCreate() {
        // on créé un splitpan avec la liste des matrices de chaines, puis le panel des chaines.
        CvtSplitPane sp = new CvtSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        // la liste et les boutons add at end, del
        JPanel p = new CvtJPanel();
        // Appends a matrix with the next free ID, notifies the model at the index the manager
        // reports for it, then selects that row, which makes the selection listener load it into
        // the panel.
        JButton but = new JButton(ResIcon.getIcon("Global.Add"));
        but.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MLogMatrix mtx = createNewMAtrix();
                _matrixes.addLogical(mtx);
                int indice = _matrixes.indice(DataTypes.MATRIXES, mtx);
                _matrixesModel.fireTableRowsInserted(indice, indice);
                _matrixesTable.setRowSelectionInterval(indice, indice);
            }
        });
        but.setBorder(BorderFactory.createEtchedBorder());
        JButton butDel = new JButton(ResIcon.getIcon("Global.Del"));
        butDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Deletion is refused while only one row is left, so the table always keeps at
                // least one matrix; with no selection getSelectedRow gives -1 and nothing is
                // removed.
                if(_matrixesTable.getRowCount() <= 1)
                    return;
                int indice = _matrixesTable.getSelectedRow();
                if(indice < 0)
                    return;
                // The row index is mapped back to the manager entry the same way the model reads
                // rows, so the right matrix is removed.
                _matrixes.removeLogical(_matrixes.get(DataTypes.MATRIXES, indice));
                _matrixesModel.fireTableRowsDeleted(indice, indice);
            }
        });
        butDel.setBorder(BorderFactory.createEtchedBorder());

        Box box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(but);
        box.add(Box.createRigidArea(new Dimension(10,30)));
        box.add(butDel);
        p.add(box, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.EAST).setWeight(100.0, 0.0));

        // la liste des chaines
        _matrixesModel = new MMatrixManagerModel();
        _matrixesTable = new JTable(_matrixesModel);
        CvtTableCellRenderer.installRenderer(_matrixesTable);
        // on positionne les handler de tooltip.
        ColumnHeaderToolTips.installHeaderToolTip(_matrixesTable);
        // le listener pour la sélection create & update
        _matrixesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // copie de/controle.
                try {
                    // Reads the panel's controls before another matrix replaces them; a
                    // DialogException is displayed but does not stop the new selection from being
                    // loaded.
                    _matrixPanel.copyFromControl();
                }
                catch (DialogException e) {
                    displayDialogException(e);
                }

                // recup l'élément...
                int indice = _matrixesTable.getSelectedRow();
                // After a deletion the selection can be empty (-1); the panel then keeps showing
                // what it last held.
                if (indice >= 0) {
                    MLogMatrix chain = (MLogMatrix)_matrixes.get(DataTypes.MATRIXES, indice);
                    // copie d/ctrl.
                    _matrixPanel.setChain(chain.getProperty("Chain").toString());
                    _matrixPanel.setId(chain.getLongProperty("ID").intValue());
                    _matrixPanel.setName(chain.getProperty("Name").toString());
                    _matrixPanel.setDesc(chain.getProperty("Desc").toString());
                    _matrixPanel.copyToContol();
                    _matrixPanel.revalidate();
                }
            }
        });
        JScrollPane dsp = new JScrollPane(_matrixesTable);
        // The 150x200 pixel preferred viewport sets the initial size of the list pane.
        _matrixesTable.setPreferredScrollableViewportSize (new Dimension(150, 200));
        p.add(dsp, new GBC(0, 1).setFill(GridBagConstraints.BOTH));
        sp.add(p);

        // la chaine de markov en droite
        p = new CvtJPanel();
        _matrixPanel = new MMatrixChainPanel();
        _matrixPanel.init();
        p.add(_matrixPanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(2));
        sp.add(p);
        // Places the divider at one third, giving the list a third of the width and the chain
        // panel two thirds.
        sp.setDividerLocation(.33);

        super.classicInit(sp);
    }

    protected void copyToCtrl() {
        super.copyToCtrl();
        // Ensures at least one matrix exists, so the read at index 0 below and the row 0 fallback
        // selection both have a row.
        if(_matrixes.size(DataTypes.MATRIXES) == 0){
            // si aucune matrice on en créé une par défaut
            MLogMatrix mtx = createNewMAtrix();
            _matrixes.addLogical(mtx);
        }
        _matrixesModel.setMatrix(_matrixes);
        // The panel is first loaded from row 0; setting the row selection below then fires the
        // listener, which reloads the panel from the selected row.
        MLogMatrix chain = (MLogMatrix)_matrixes.get(DataTypes.MATRIXES, 0);
        // copie en particulier à partir de la chaine à 0 à priori...
        _matrixPanel.setChain(chain.getProperty("Chain").toString());
        _matrixPanel.setId(chain.getLongProperty("ID").intValue());
        _matrixPanel.setName(chain.getProperty("Name").toString());
        _matrixPanel.setDesc(chain.getProperty("Desc").toString());
        _matrixPanel.copyToContol();

        // la sélection de la table des matrices en fonction du _selectedMatrixID
        int idx = -1;
        // Resolves the remembered ID to a row: for example, ID 7 stored at index 2 selects row 2,
        // while an ID not found or an index past the table's rows falls back to row 0.
        Logical m = _matrixes.findById(DataTypes.MATRIXES, new CvtLong(_selectedMatrixID));
        if (m != null) {
            idx = _matrixes.indice(DataTypes.MATRIXES, m);
        }
        if (idx != -1 &&  idx < _matrixesTable.getRowCount())
            _matrixesTable.setRowSelectionInterval(idx, idx);
        else
            _matrixesTable.setRowSelectionInterval(0, 0);
        _matrixesTable.repaint();
    }

    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
        _matrixPanel.copyFromControl();
        int idx = _matrixesTable.getSelectedRow();
        if(idx >= 0){
            // Keeps the ID rather than the row index, so the next copyToCtrl reselects the same
            // matrix even if its position has changed.
            _selectedMatrixID = ((CvtLong)_matrixes.get(DataTypes.MATRIXES, idx).getProperty("ID")).Int();
        }
    }

    /**
     * Créé une matrice vide pour l'éditeur de matrice.
     */
    private MLogMatrix createNewMAtrix(){
        MLogMatrix mtx = new MLogMatrix();
        // The new ID is one above the manager's last MATRIXES ID; for example, a last ID of 4
        // gives 5.
        mtx.setProperty("ID", new CvtLong(_matrixes.getLastID(DataTypes.MATRIXES)+1L));
        return mtx;
    }
}
