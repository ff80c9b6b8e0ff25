/*
 * Edits a logical system: the fields handled by the superclass, plus a description, a
 * configuration mode from SLogSys.Config, a manual configuration expression and a set of SIF
 * logicals. The caller fills the public fields. copyToCtrl loads them into the controls, together
 * with the "Sifs" property of _log. copyFromCtrl reads them back and validates them. The manual
 * expression field is enabled only while Manual is selected, both when the data is loaded and when
 * the user changes the combo. In Manual mode a non-empty expression is compiled against the chosen
 * logicals, and a parse error stops the dialog with a DialogException on that field.
 */
package SIL.Ihm;

import Bool.Parsing.ExpressionParser;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLogSet;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Swing.CvtJTextArea;
import Cvt.Util.Swing.CvtJXTextField;

import SIL.Doc.SLogSys;
import SIL.Res.ResSIL;
import SIL.Util.SLogSysConfigExpressionCompiler;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Classe de boite d'edition d'un systeme logique
 */
public class SBoxEditSLogSys extends BoxEditLogNameID {
    /**
     * Description text. copyToCtrl puts it in the text area and copyFromCtrl reads it back.
     */
    public String _desc;
    /**
     * Selected configuration mode. The manual controls are enabled only when it equals Manual, so
     * null also leaves them disabled.
     */
    public SLogSys.Config _config;
    /**
     * Manual expression. copyFromCtrl resets it to an empty string whenever the mode is not
     * Manual, so old text is not kept.
     */
    public String _configManual;
    
    /**
     * Logicals chosen in the SIF set panel. copyFromCtrl fills it, and the manual expression is
     * checked and compiled against this same list.
     */
    public List<Logical> _logicals;

    // composant graphique 1
    //
    protected JTextArea         _descCtrl;

    // composant graphique 2
    //
    protected JComboBox          _confCtrl;
    protected JLabel           _confManualLbl;
    protected CvtJXTextField   _configManualCtrl;

    // composant graphique 3
    //
    protected PanelEditLogSet  _panelLogSet;

    // constructeur statique
    //

    public static SBoxEditSLogSys create(Window w) {
        SBoxEditSLogSys box = null;
        // Any window that is neither a JFrame nor a JDialog, null included, falls back to the
        // application window from Appl.getAppl().
        if (w instanceof JFrame) {
            box = new SBoxEditSLogSys((JFrame) w);
        } else if (w instanceof JDialog) {
            box = new SBoxEditSLogSys((JDialog) w);
        } else {
            box = new SBoxEditSLogSys(Appl.getAppl());
        }
        return box;
    }

    // constructeur protege
    //

    protected SBoxEditSLogSys(JFrame f) {
        super(f);
    }

    // constructeur public
    //

    public SBoxEditSLogSys(JDialog d) {
        super(d);
    }

    // methode doCreate()
    //

    @Override
    protected void doCreate() {
        classicInit(createPanel());
    }

    // methode createPanel()
    //

    @Override
    protected JPanel createPanel() {
        // The panel built by the superclass becomes the first row of the final layout.
        JPanel jp0 = super.createPanel();
        
        JPanel jp1 = new CvtJPanel();
        int row1 = 0;
        jp1.add(new JLabel(ResCvt.getString("GLOBAL_DESCRIPTION")),
                new GBC(0, row1++).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        jp1.add(new JScrollPane(_descCtrl = new CvtJTextArea(4, 10)), 
                new GBC(0, row1++).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));

        JPanel jp22 = new CvtJPanel();
        
        JLabel labelConf = new JLabel(ResSIL.getString("DLG_EDIT_SIFSYS_CONF"));
        _confCtrl = new JComboBoxForEnum(SLogSys.Config.values());
  
        _confManualLbl = new JLabel(ResSIL.getString("DLG_EDIT_SIFSYS_CONF_MANUAL"));
        _confManualLbl.setToolTipText(ResSIL.getString("DLG_CONF_MANUAL_TOOLTIP"));
        _configManualCtrl = new CvtJXTextField();
        _configManualCtrl.setToolTipText(ResSIL.getString("DLG_CONF_MANUAL_TOOLTIP"));
        _confCtrl.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged (ItemEvent ev) {
                // Changing the selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one. Handling only SELECTED updates the enabled state once,
                // from the newly chosen mode.
                if (ev.getStateChange() != ItemEvent.SELECTED) return;
                SLogSys.Config item = (SLogSys.Config) ev.getItem();
                if (item == SLogSys.Config.Manual) {
                    _confManualLbl.setEnabled(true);
                    _configManualCtrl.setEnabled(true);
                } else {
                    _confManualLbl.setEnabled(false);
                    _configManualCtrl.setEnabled(false);
                }
            }
        });
        jp22.add(labelConf, 
                new GBC(0, 0).setFill(GBC.NONE).setWeight(0,0).setAnchor(GBC.WEST).setInsets(0, 0, 5, 5));
        jp22.add(_confCtrl, 
                new GBC(1, 0).setFill(GBC.NONE).setWeight(100,0).setAnchor(GBC.WEST).setInsets(0, 0, 5, 0));

        jp22.add(_confManualLbl, 
                new GBC(0, 1).setFill(GBC.HORIZONTAL).setWeight(0,0).setAnchor(GBC.WEST).setInsets(0, 0, 5, 5));
        jp22.add(_configManualCtrl, 
                new GBC(1, 1).setFill(GBC.HORIZONTAL).setWeight(100,0).setAnchor(GBC.WEST).setInsets(0, 0, 5, 0));

        _panelLogSet = new PanelEditLogSet();
        _panelLogSet.setBorder(BorderFactory.createTitledBorder(ResSIL.getString("DLG_EDIT_SIFSYS_SIFS")));
        _panelLogSet.setToolTipText(ResSIL.getString("DLG_EDIT_SIFSYS_SIFS_TOOLTIP"));
        // The set panel builds its own controls here, before it is placed in the layout.
        _panelLogSet.doCreate();
        
        JPanel jp = new CvtJPanel();
        // Preferred size of the whole editing area: 350 pixels wide by 450 high.
        jp.setPreferredSize(new Dimension(350, 450));
        int row = 0;

        jp.add(jp0, new GBC(0, row++).setInsets(5, 5, 0, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        jp.add(jp1, new GBC(0, row++).setInsets(0, 5, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        jp.add(jp22, new GBC(0, row++).setInsets(0, 10, 5, 5).setFill(GBC.HORIZONTAL).setAnchor(GBC.NORTHWEST).setWeight(100, 0));
        jp.add(_panelLogSet, new GBC(0, row++).setInsets(0, 5, 0, 5).setFill(GBC.BOTH).setAnchor(GBC.NORTHWEST).setWeight(100, 100));

        return jp;
    }

    // methode copyToCtrl
    //

    @Override
    protected void copyToCtrl() {
        super.copyToCtrl();
        _descCtrl.setText(_desc);
        _confCtrl.setSelectedItem(_config);
        _configManualCtrl.setText(_configManual);
        // Selecting the item that is already selected fires no ItemEvent, so the listener cannot
        // be relied on at load time. The enabled state is therefore set explicitly from _config.
        _confManualLbl.setEnabled(_config == SLogSys.Config.Manual);
        _configManualCtrl.setEnabled(_config == SLogSys.Config.Manual);
        _panelLogSet.init(_mng, _log, _log.getFLProperty("Sifs"), DataTypes.SSIFS);
        // The panel is initialised with the manager, the edited logical, its "Sifs" property and
        // the SSIFS type. Then the allowed filter is cleared with null.
        _panelLogSet.setAllowedFilter(null);
    }

    // methode copyFromCtrl
    //

    @Override
    protected void copyFromCtrl() throws DialogException {
        super.copyFromCtrl();
        _desc = _descCtrl.getText();

        // The logicals are read before the mode check because the Manual branch needs them for
        // both the emptiness rule and the compilation.
        _logicals = _panelLogSet.getLogicals();
        
        _config = (SLogSys.Config) _confCtrl.getSelectedItem();
        if (_config == SLogSys.Config.Manual) {
            String configManual = _configManualCtrl.getText();
            
            // In Manual mode a blank expression is rejected only when at least one SIF is
            // selected. For example, two SIFs and an empty field raise DLG_MSG_VALUE_ERROR on the
            // field, while zero SIFs and an empty field pass.
            if (_logicals.size() > 0 && configManual.isEmpty()) {
                throw new DialogException(ResCvt.getString("DLG_MSG_VALUE_ERROR"), _configManualCtrl);
            }
            
            if (!configManual.isEmpty()) {
                FormatLogicals fl = new FormatLogicals(configManual);
                SLogSysConfigExpressionCompiler cmp = ((SLogSys) _log).getCfgManualCompiler(true);
                // The compiler receives the logicals just read from the panel before action runs
                // on the parsed expression.
                cmp.setLogicals(_logicals);
                cmp.action(fl);
                ExpressionParser parser = cmp.getExpressionParser();
                if (parser.withError()) {
                    // When this throws, _desc, _logicals and _config have already been
                    // overwritten, while _configManual keeps its previous value.
                    throw new DialogException(parser.getErrors(), _configManualCtrl);
                }
            }
            _configManual = configManual;
        } else {
            _configManual = "";
        }
    }
}
