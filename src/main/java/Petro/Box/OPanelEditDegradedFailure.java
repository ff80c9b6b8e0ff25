/*
 * Builds a form for degraded-failure settings: a count field with a percent label, a repair
 * checkbox, two rate fields, an MTTR field, team and spare combo boxes each with a "..." create
 * button, and a conditions panel below. doCreate must run first because it creates every control.
 * init then stores the data manager, attaches completion lists to the text fields and gives both
 * combo boxes new models built from that manager. The create buttons run a creation command on the
 * manager's document, record it for undo and select the new item. No method here reads or writes
 * the control values; the controls are protected fields.
 */
package Petro.Box;

import Cvt.Ctrl.DataComboBoxModelLogWithNoValue;
import Cvt.Ctrl.JComboBoxLogWithNoValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJXTextField;

import Petro.Cmd.OCmdCreateSpare;
import Petro.Cmd.OCmdCreateTeam;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OPanelEditDegradedFailure extends CvtJPanel{
    
    /**
     * Holds null until init runs. The button listeners read this field when clicked, not when
     * created, so they use the manager passed to init.
     */
    private DataManager _mng;
    private Logical     _log;
    /**
     * Lays the form out as label and control rows. Must be called before init, which dereferences
     * the controls built here.
     */
    public void doCreate(){
        JLabel L = new JLabel(ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK_DEG"));
         // The 5-column hint is overridden by the pinned 200x20 preferred and minimum sizes, which
         // the layout uses instead.
         _nkDegCtrl = new CvtJXTextField(5);
        _nkDegCtrl.setPreferredSize(new Dimension(200,20));
        _nkDegCtrl.setMinimumSize(new Dimension(200,20));
        JLabel L1 = new JLabel(ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK_PRCT"));
        _nkDegRepairCtrl = new JCheckBox(ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR"));
        _nkDegRepairCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK_DEG_REPAIR_TOOLTIP"));
       
        
        
        JLabel L2 = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDAD"));
        L2.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDAD_TOOLTIP"));
        _lambdaDCtrl = new CvtJXTextField();
        _lambdaDCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDAD_TOOLTIP"));
        _lambdaDCtrl.setPreferredSize(new Dimension(200,20));
        _lambdaDCtrl.setMinimumSize(new Dimension(200,20));
        
        JLabel L3a = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDADC"));
        L3a.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDADC_TOOLTIP"));
        _lambdaDCCtrl = new CvtJXTextField();
        _lambdaDCCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDADC_TOOLTIP"));
        _lambdaDCCtrl.setPreferredSize(new Dimension(200,20));
        _lambdaDCCtrl.setMinimumSize(new Dimension(200,20));
        
        
        JLabel L4 = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_COMPONENT_MTTR"));
        L4.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_MTTR_TOOLTIP"));
        _mttrDCtrl = new CvtJXTextField();
        _mttrDCtrl.setToolTipText(ResPetro.getString("DLG_EDIT_TAB_FAILURE_MTTR_TOOLTIP"));
        _mttrDCtrl.setPreferredSize(new Dimension(200,20));
        _mttrDCtrl .setMinimumSize(new Dimension(200,20));
        
        JLabel L5 = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
        // Built with whatever _mng holds at this point, which is null if init has not run yet.
        // init later installs a model built from the real manager, and that model supplies the
        // listed teams.
        _teamDCtrl = new JComboBoxLogWithNoValue(_mng,
                                               DataTypes.PETRO_BLOC_TEAM,
                                               null);
        _teamDCtrl.setPreferredSize(new Dimension(200,20));
        _teamDCtrl.setMinimumSize(new Dimension(200,20));
        
        JButton createTeamBut = new JButton("...");
        createTeamBut.setPreferredSize(new Dimension(35,20));
        createTeamBut.setMinimumSize(new Dimension(35,20));
        createTeamBut.addActionListener(new
                                        ActionListener()
                                        {
                                          public void actionPerformed(ActionEvent e)
                                          {
                                              // The command is added to the document's undo list
                                              // even when noEffect reports true. The new team is
                                              // selected only when the command had an effect, so
                                              // otherwise the current selection stays.
                                              OCmdCreateTeam cmd = new OCmdCreateTeam(_mng.getDoc());
                                              cmd.firstdo();
                                              _mng.getDoc().addCommandUndo(cmd);
                                              if (!cmd.noEffect())
                                                    _teamDCtrl.setSelectedItem(cmd.getCreatedLog());
                                          }
                                        });        
        JLabel L6 = new JLabel(ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
        _spareDCtrl = new JComboBoxLogWithNoValue(_mng,
                                               DataTypes.PETRO_BLOC_SPARE,
                                               null);
        _spareDCtrl.setPreferredSize(new Dimension(200,20));
        _spareDCtrl.setMinimumSize(new Dimension(200,20));
        
        JButton spareButton = new JButton("...");
        spareButton.setPreferredSize(new Dimension(35,20));
        spareButton.setMinimumSize(new Dimension(35,20));
        spareButton.addActionListener(new
                                        ActionListener()
                                        {
                                          public void actionPerformed(ActionEvent e)
                                          {
                                              // Same sequence as the team button: run the command,
                                              // record it for undo, then select the created spare
                                              // only if noEffect is false.
                                              OCmdCreateSpare cmd = new OCmdCreateSpare(_mng.getDoc());
                                              cmd.firstdo();
                                              _mng.getDoc().addCommandUndo(cmd);
                                              if (!cmd.noEffect())
                                                    _spareDCtrl.setSelectedItem(cmd.getCreatedLog());
                                          }
                                        }); 
        
        // The combo box takes all spare width (weight 100, horizontal fill). The button keeps its
        // fixed 35x20 size at its right.
        JPanel teamPanel = new CvtJPanel();
        teamPanel.add(_teamDCtrl,
                      new GBC(0, 0).setInsets(0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.WEST));
        teamPanel.add(createTeamBut,
                           new GBC(1, 0).setInsets(0).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0).setAnchor(GridBagConstraints.WEST));
        
        JPanel sparePanel = new CvtJPanel();                  
        sparePanel.add(_spareDCtrl,
                              new GBC(0, 0).setInsets(0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100.0, 0.0).setAnchor(GridBagConstraints.WEST));  
               
        sparePanel.add(spareButton,
                           new GBC(1, 0).setInsets(0).setFill(GridBagConstraints.NONE).setWeight(0.0, 0.0).setAnchor(GridBagConstraints.WEST));
        
        

        
        
        
        
        // A plain JPanel uses FlowLayout by default, so the count field and the percent label L1
        // sit side by side in one cell of column 1.
        JPanel nkPanel = new javax.swing.JPanel();
        nkPanel.setBorder(
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        nkPanel.add(_nkDegCtrl);
        nkPanel.add(L1);
        
        // Edits the conditions listed under the titled border. It is placed last and gets all
        // extra height.
        _conditionsPanel = new OPanelEditConditions();
       _conditionsPanel.setBorder(BorderFactory.createTitledBorder(ResPetro.getString("DLG_EDIT_TAB_FAILURE_CONDITION_TO_REPAIR")));

       
       
       
       
       
       
       
        // k is the grid row. Each label uses GBC(0, k), and its control's GBC(1, k++) moves to the
        // next row. Trace: count row 0, repair checkbox row 1, the two rate fields rows 2 and 3,
        // MTTR row 4, team row 5, spare row 6, conditions panel row 7.
        int k = 0;
        //PanelFailure
        this.add(L,
                 new GBC(0, k).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(0.0, 0.0).setFill(GridBagConstraints.NONE));
        this.add(nkPanel,
                 new GBC(1, k++).setInsets(5, 0, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.NONE));
        // Spans both columns (width 2) and advances k itself, because this row has no separate
        // label.
        this.add(_nkDegRepairCtrl,
                 new GBC(0, k++, 2, 1).setInsets(0, 0, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(100.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
        
       this.add(L2,
                 new GBC(0, k).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.NONE));
        this.add(_lambdaDCtrl,
                 new GBC(1, k++).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));

        this.add(L3a,
                 new GBC(0, k).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.NONE));
        this.add(_lambdaDCCtrl,
                 new GBC(1, k++).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
        
        
        this.add(L4,
                 new GBC(0, k).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.NONE));
        this.add(_mttrDCtrl,
                 new GBC(1, k++).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));
        
        this.add(L5,
                 new GBC(0, k).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.NONE));
        this.add(teamPanel,
                 new GBC(1, k++).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));

        
        this.add(L6,
                 new GBC(0, k).setInsets(5, 5, 0, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.NONE));
        // The extra bottom inset of 5 sets the spare row apart from the conditions panel below it.
        this.add(sparePanel,
                 new GBC(1, k++).setInsets(5, 5, 5, 5).setAnchor(GridBagConstraints.WEST).setWeight(50.0, 0.0).setFill(GridBagConstraints.HORIZONTAL));

        
        
        
        
        
        // This is the only component with vertical weight, so all extra height goes to the
        // conditions panel. It fills both directions across both columns.
        this.add(_conditionsPanel,
                 new GBC(0, k++, 2, 1).setInsets(10, 2, 2, 2).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100.0, 100.0).setFill(GridBagConstraints.BOTH));
        
        
        
        
        
    }
    
    
        
    /**
     * Casts the manager to PetroManager, so any other DataManager throws ClassCastException. The
     * count field gets the constant completion list, while both rate fields and the MTTR field get
     * the variable list. Each call builds new combo models, so a repeat call with another manager
     * reloads teams and spares from that manager.
     */
    public void init(DataManager mng,Logical log){
        _mng = mng;
        _log = log;
        _nkDegCtrl.setAutoCompleteList(((PetroManager)_mng).getCstCompletionList());
        _lambdaDCtrl .setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
        _lambdaDCCtrl .setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
        _mttrDCtrl .setAutoCompleteList(((PetroManager)_mng).getVarCompletionList());
         _teamDCtrl.setModel(new DataComboBoxModelLogWithNoValue(_mng,
                                                           DataTypes.PETRO_BLOC_TEAM,
                                                            null));
         _spareDCtrl.setModel(new DataComboBoxModelLogWithNoValue(_mng,
                                                           DataTypes.PETRO_BLOC_SPARE,
                                                            null));
    
    }
    
    
      /**
       * Protected so that code outside this file can read and write the edited values. Every one
       * of these fields is null until doCreate runs.
       */
      protected  CvtJXTextField _nkDegCtrl;
    protected  JCheckBox _nkDegRepairCtrl;
    protected OPanelEditConditions     _conditionsPanel;
    protected  CvtJXTextField _lambdaDCtrl;
    protected  CvtJXTextField _lambdaDCCtrl;
    protected  CvtJXTextField _mttrDCtrl;
    protected JComboBoxLogWithNoValue _teamDCtrl;
    protected JComboBoxLogWithNoValue _spareDCtrl;
    
}
