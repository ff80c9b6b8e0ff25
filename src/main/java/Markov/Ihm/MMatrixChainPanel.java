/*
 * Edits one matrix chain: its id, name, description and a table of (before, after, probability)
 * rows backed by MMatrixChainModel. The values live in plain fields. copyToContol pushes them into
 * the controls, and copyFromControl checks the controls and stores them back, including the table
 * joined as comma-separated text. setMatrixChainOnly must be called before init, because init
 * reads it to decide whether to lay out the id, name and description rows. init must run before
 * either copy method, since it creates the controls they use.
 */
package Markov.Ihm;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.CvtJXTextArea;
import Cvt.Util.Swing.table.CvtJXTable;

import Markov.Res.ResMarkov;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;

/**
 * Matrix Chain panel
 */
public class MMatrixChainPanel extends CvtJPanel {
    private CvtJXTable _matrixTable;
    private MMatrixChainModel _matrixModel;
    private JTextField _idJTF;
    private JTextField _nameJTF;
    private JTextArea _descriptionJTA;

    /**
     * When true, init leaves out the id, name and description rows. Their text fields are still
     * created, so the copy methods keep working.
     */
    private boolean matrixChainOnly = false;
    private int id;
    private String name;
    private String desc;
    private String chain;
    /**
     * Offered as auto-completion values for the probability column. It is read each time
     * completion is asked for, so setting it after init still takes effect.
     */
    private Collection completionList;

    public void init() {
        _idJTF = new CvtJTextField();
        _nameJTF = new CvtJTextField();
        _descriptionJTA = new CvtJXTextArea(4, 30);

        // Counts grid rows. The matrix panel lands on row 0 when only the chain is shown, or on
        // row 3 otherwise.
        int lineNo = 0;
        if (!isMatrixChainOnly()) {
            add(new JLabel(ResCvt.getString("GLOBAL_ID")), new GBC(0, lineNo).setAnchor(GridBagConstraints.WEST).setWeight(0., 0.).setInsets(2));
            add(_idJTF, new GBC(1, lineNo).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100., 0.).setInsets(2));
            lineNo++;

            add(new JLabel(ResCvt.getString("GLOBAL_NAME")), new GBC(0, lineNo).setAnchor(GridBagConstraints.WEST).setWeight(0., 0.).setInsets(2));
            add(_nameJTF, new GBC(1, lineNo).setAnchor(GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL).setWeight(100., 0.).setInsets(2));
            lineNo++;

            JScrollPane desJSP = new JScrollPane(_descriptionJTA);
            desJSP.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("GLOBAL_DESCRIPTION")));
            add(desJSP, new GBC(0, lineNo, 2, 1).setFill(GridBagConstraints.BOTH).setInsets(2));
            lineNo++;
        }

        JPanel matrixJP = new CvtJPanel();
        matrixJP.setBorder(BorderFactory.createTitledBorder(ResMarkov.getString("DLG_PHASESMANAGER_MATRIX")));
        JButton addButton = new JButton(ResIcon.getIcon("Global.Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // add a line to the model
                _matrixModel.addLine();
                _matrixModel.fireTableDataChanged();
            }
        });
        addButton.setBorder(BorderFactory.createEtchedBorder());

        JButton delButton = new JButton(ResIcon.getIcon("Global.Del"));
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // get the selected row of the table
                int row = _matrixTable.getSelectedRowInModel();
                if (row < 0)
                    return;

                _matrixModel.removeLine(row);
                _matrixModel.fireTableDataChanged();
            }
        });
        delButton.setBorder(BorderFactory.createEtchedBorder());

        Box box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(addButton);
        box.add(Box.createRigidArea(new Dimension(10, 30)));
        box.add(delButton);
        matrixJP.add(box, new GBC(0, 0).setAnchor(GridBagConstraints.EAST).setInsets(2, 2, 0, 2).setWeight(100., 0.));

        _matrixModel = new MMatrixChainModel();
        _matrixTable = new CvtJXTable(_matrixModel) {
            protected Collection getAutoCompletionList(int col) {
                // chain probability column
                if (col == 2)
                    return MMatrixChainPanel.this.completionList;
                return super.getAutoCompletionList(col);
            }
        };
        _matrixTable.setAllowCompletion(true);
        // Single selection makes delete remove exactly one row.
        _matrixTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ColumnHeaderToolTips.installHeaderToolTip(_matrixTable);

        JScrollPane desJSP = new JScrollPane(_matrixTable);
        _matrixTable.setPreferredScrollableViewportSize(new Dimension(200, 100));
        matrixJP.add(desJSP, new GBC(0, 1).setFill(GridBagConstraints.BOTH).setInsets(2));

        add(matrixJP, new GBC(0, lineNo, 2, 1).setFill(GridBagConstraints.BOTH).setInsets(2));
    }


    public void copyToContol() {
        // The chain is read as comma-separated triples. If parsing fails, the table keeps the rows
        // read before the failure, or none at all.
        _matrixModel.initWithMatrix(getChain());
        // Shows 0 when no id has been set.
        _idJTF.setText(String.valueOf(getId()));
        _nameJTF.setText(getName());
        _descriptionJTA.setText(getDesc());
    }

    public void copyFromControl() throws DialogException {
        // id
        try {
            // Zero is accepted, but a negative or non-numeric id raises the dialog error on the id
            // field.
            id = Integer.parseInt(_idJTF.getText());
            if (id < 0)
                throw new NumberFormatException();
        }
        catch (NumberFormatException ex) {
            throw new DialogException(ResCvt.getString("VERIFY_GLOBAL_ID_ERROR"), _idJTF);
        }
        // name
        setName(_nameJTF.getText());
        // description
        setDesc(_descriptionJTA.getText());
        // cell editor
        TableCellEditor ed = _matrixTable.getCellEditor();
        // Ends the active cell edit so the value being typed is included in the chain text.
        if (ed != null)
            ed.stopCellEditing();
        // chain matrix
        setChain(_matrixModel.getMatrixText());    
    }

    public int getId() {
        return id;
    }

    public void setId(int aId) {
        this.id = aId;
    }

    public String getName() {
        return name;
    }

    public void setName(String aName) {
        this.name = aName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String aDesc) {
        this.desc = aDesc;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String aChain) {
        this.chain = aChain;
    }

    public boolean isMatrixChainOnly() {
        return matrixChainOnly;
    }

    /**
     * Takes effect only if set before init.
     */
    public void setMatrixChainOnly(boolean aMatrixChainOnly) {
        this.matrixChainOnly = aMatrixChainOnly;
    }

    public Collection getCompletionList() {
        return completionList;
    }

    public void setCompletionList(Collection aCompletionList) {
        this.completionList = aCompletionList;
    }
}
