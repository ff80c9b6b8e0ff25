/*
 * Builds a two-tab panel for editing consequence coefficients, with one table for all matrix
 * models together, one sub-tab per matrix model, and a colour legend underneath.
 * registerChangeDocListener follows the application's document changes by moving this panel's
 * logical listener to the new document's manager and rebuilding the tabs. Each coefficient panel
 * is rebuilt by refreshDoc, and the added, removed and modified callbacks call it whenever a
 * matrix model is involved. refreshUI re-reads localized texts and expects refreshDoc to have
 * filled the all-matrix tab first.
 */
package ETree.Tables;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import ETree.Doc.ELogMatrixModel;
import ETree.Res.ResETree;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for edition of the consequence coeff, for all matrices and for each matrix.
 */
public class EPanelEditConsequenceCoeff extends CvtJPanelWithTitleAndIcon implements LogListener {

    protected Appl _appl;
    /**
     * Document whose logical manager currently holds this panel as a listener; it is swapped, and
     * the listener moved, in registerChangeDocListener.
     */
    protected Document _doc;
    /**
     * Panel containing panel of edition of matrix coeff for all group
     */
    protected CvtJPanel _panelAllMatrix;
    /**
     * Panel containing panel of edition of matrix coeff for each group
     */
    protected JTabbedPane _panelPerMatrix;
    /**
     * Kept as a field so refreshUI can empty and rebuild it with fresh strings.
     */
    private JPanel _legend;

    /**
     * Constructeur de la fenêtre de visu et d'édition des coeff des TMEs
     */
    public EPanelEditConsequenceCoeff(Appl appl) {
        // Dimension
        setPreferredSize(new Dimension(700, 600));
        _appl = appl;
        // No logical listener is registered here; that happens only when a document change event
        // reaches the listener from registerChangeDocListener.
        _doc = appl.getDocument();

        _panelAllMatrix = new CvtJPanel();
        _panelPerMatrix = new JTabbedPane();
        // Outer tabs: index 0 is the all-matrix tab and index 1 the per-matrix tab, and refreshUI
        // sets titles by these indexes.
        JTabbedPane tpanel = new JTabbedPane();
        tpanel.add(ResETree.getString("DLG_EDIT_MATRIX_COEFF_ALL_MATRIX"), _panelAllMatrix);
        tpanel.add(ResETree.getString("DLG_EDIT_MATRIX_COEFF_PER_MATRIX"), _panelPerMatrix);

        _legend = new CvtJPanel();
        createLegend(_legend);

        // The tabs take all extra space, while the legend row gets no vertical weight and keeps
        // its natural height.
        add(tpanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(5).setWeight(100, 100));
        add(_legend, new GBC(0, 1).setAnchor(GridBagConstraints.SOUTHWEST).setInsets(5).setWeight(100, 0));
    }

    /**
     * Adds three opaque labels, each filled with the colour constant the coefficient table model
     * uses for that kind of cell, so the legend matches the table colours.
     */
    private void createLegend(JPanel panel) {
        panel.setBorder(new TitledBorder(ResCvt.getString("GLOBAL_LEGEND")));

        JLabel riskKey = new JLabel(ResETree.getString("DLG_RISK_KEY"));
        riskKey.setBackground(EModelTableConsequenceCoeff.RISK_KEY_COLOR);
        riskKey.setOpaque(true);
        panel.add(riskKey, new GBC(0, 0).setInsets(2).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL));
        
        JLabel riskMatrix = new JLabel(ResETree.getString("DLG_COEFF_RISK_TABLE_"));
        riskMatrix.setBackground(EModelTableConsequenceCoeff.RISK_COLOR);
        riskMatrix.setOpaque(true);
        panel.add(riskMatrix, new GBC(0, 1).setInsets(2).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL));
        
        JLabel freqMatrix = new JLabel(ResETree.getString("DLG_COEFF_FREQ_TABLE"));
        freqMatrix.setBackground(EModelTableConsequenceCoeff.FREQUENCE_COLOR);
        freqMatrix.setOpaque(true);
        panel.add(freqMatrix, new GBC(0, 2).setInsets(2).setAnchor(GridBagConstraints.NORTHWEST).setFill(GridBagConstraints.HORIZONTAL));
    }

    /**
     * Rafraîchit toutes les matrices consequence coeff de manière générale ainsi que pour chaque
     * matrice en particulier.
     */
    public void refreshDoc(Document doc) {
        // With no document or no manager, the previously built panels are left as they are.
        if (doc == null || doc.getLogicalManager() == null) {
            return;
        }
        DataManager manager = doc.getLogicalManager();
        // consequence coeff general
        _panelAllMatrix.removeAll();
        // Index -1 is the value given to the coefficient panel shown in the all-matrix tab.
        EPanelEditMatrixCoeff specAllPanel = new EPanelEditMatrixCoeff(_appl, -1);
        specAllPanel.init();
        _panelAllMatrix.add(specAllPanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH));
        specAllPanel.refreshDoc(doc);
        // consequence coeff par matrice
        _panelPerMatrix.removeAll();
        // Each matrix model gets its own tab, titled by its export name and bound to the model's
        // index in the manager's matrix model list.
        for (ELogMatrixModel mat : (Collection<ELogMatrixModel>) manager.logicals(DataTypes.ETREE_MATRIX_MODELS)) {
            EPanelEditMatrixCoeff specPerPanel = new EPanelEditMatrixCoeff(_appl, manager.indice(DataTypes.ETREE_MATRIX_MODELS, mat));
            specPerPanel.init();
            _panelPerMatrix.add(mat.getExport(), specPerPanel);
        }
    }

    public void registerChangeDocListener() {
        _appl.getDoc().addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent ev) {
                Document newdoc = _appl.getDocument();
                if (_doc != null) {
                    // Detaching from the old manager first keeps events from a closed document
                    // from triggering refreshes here.
                    _doc.getLogicalManager().removeLogicalListener(EPanelEditConsequenceCoeff.this);
                }
                _doc = newdoc;
                if (_doc != null) {
                    _doc.getLogicalManager().addLogicalListener(EPanelEditConsequenceCoeff.this);
                }
                refreshDoc(_doc);
            }
        });
    }

    public void refreshUI() {
        JTabbedPane tabbedpane;
        // The parent of the all-matrix panel is the outer tab pane built in the constructor.
        tabbedpane = (JTabbedPane) _panelAllMatrix.getParent();
        tabbedpane.setTitleAt(0, ResETree.getString("DLG_EDIT_MATRIX_COEFF_ALL_MATRIX"));
        ((EPanelEditMatrixCoeff) _panelAllMatrix.getComponent(0)).refreshUI();
        tabbedpane = (JTabbedPane) _panelPerMatrix.getParent();
        tabbedpane.setTitleAt(1, ResETree.getString("DLG_EDIT_MATRIX_COEFF_PER_MATRIX"));
        // Each tab holds exactly one coefficient panel, so the component count equals the tab
        // count.
        int nb = _panelPerMatrix.getComponentCount();
        for (int i = 0; i < nb; i++) {
            ((EPanelEditMatrixCoeff) _panelPerMatrix.getComponentAt(i)).refreshUI();
        }
        // Rebuilt rather than updated so the title and labels pick up the current resource
        // strings.
        _legend.removeAll();
        createLegend(_legend);
        repaint();
    }

    public void added(LogEvent... events) {
        // Rebuilds at most once per batch: the loop stops at the first event about a matrix model.
        for (LogEvent event : events) {
            if (event.getLogical() instanceof ELogMatrixModel) {
                refreshDoc(_doc);
                break;
            }
        }
    }

    public void removed(LogEvent... events) {
        for (LogEvent event : events) {
            if (event.getLogical() instanceof ELogMatrixModel) {
                refreshDoc(_doc);
                break;
            }
        }
    }

    public void modified(LogEvent... events) {
        // Same rule as added: the first matrix model event triggers one rebuild and the rest are
        // skipped.
        for (LogEvent ev : events) {
            if (ev.getLogical() instanceof ELogMatrixModel) {
                refreshDoc(_doc);
                return;
            }
        }
    }

    /**
     * Structure changes are ignored; only the matrix model type triggers a rebuild.
     */
    public void structureChange(int typeModif) {
    }

    public void modified(int type) {
        // 50 is the matrix model type
        if (type == DataTypes.ETREE_MATRIX_MODELS) {
            refreshDoc(_doc);
        }
    }

    /**
     * Before-change notifications are ignored; the panel reacts only once changes are done.
     */
    public void willBeAdded(LogEvent... events) {
    }

    public void willBeRemoved(LogEvent... events) {
    }

    public void willBeModified(LogEvent... events) {
    }

}
