/*
 * Time selection panel that adds an effective-time choice and a time-unit choice to
 * MocaTimeSelectionPanel. The two combos follow the inherited mode buttons and are copied to and
 * from the inherited _type and _unit fields. They are saved as one undoable command group in the
 * document options.
 */
package Moca;

import Cvt.Box.DialogException;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgOptionTools;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.JComboBoxForEnum;
import Cvt.Util.Math.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public   class  MocaFullTimeSelectionPanel
extends MocaTimeSelectionPanel
    {

/**
 * La sélection du temps via les options
 */
    private	JComboBox      _effectiveTimeCbx;
    /**
     * Unit list built from every TimeUnit value; its items are the enum constants themselves.
     */
    private	JComboBoxForEnum _timeUnits;
    /**
     * Crée un panneaux comportant tout les outils graphiques nécessaires pour choisir
     * un temps
     */
    @Override
    public  void  	create(final boolean withDefault,final boolean withIteration)
    {
    	String[] options = {	ResMoca.getString("DLG_DATABOX_EFFETIVE_T_PLUS"),
    							ResMoca.getString("DLG_DATABOX_EFFETIVE_T_MINUS"),
    							ResMoca.getString("DLG_DATABOX_EFFETIVE_T_BOTH")
    						};

    	// The combos are built before super.create so they exist when setup adds them to the
    	// layout.
    	_effectiveTimeCbx=new JComboBox(options);
    	_timeUnits=new JComboBoxForEnum(TimeUnit.values());

    	super.create(withDefault,withIteration);
    }

    @Override
    protected void setup()
        {
    	super.setup();

    	final JLabel TimeSelectLabel = new JLabel(ResMoca.getString("DLG_DATABOX_EFFETIVE_COMPUTE_TIME")); //$NON-NLS-1$

		final JPanel _pnlTime = new CvtJPanel();
		_pnlTime.add(TimeSelectLabel, new GBC(0,0).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(2, 12, 5, 0));
		_pnlTime.add(_effectiveTimeCbx,new GBC(1,0).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(2, 2, 5, 2));
		_pnlTime.add(new JLabel(ResMoca.getString("DLG_DATABOX_TIMES_UNIT")),new GBC(2,0).setFill(GBC.NONE).setAnchor(GBC.WEST).setWeight(0, 0).setInsets(2, 30, 5, 2));
		_pnlTime.add(_timeUnits,new GBC(3,0).setFill(GBC.NONE).setAnchor(GBC.WEST).setInsets(2, 2, 5, 5));
        // The row follows the inherited rows: 3 when a default row is shown, else 2.
        add(_pnlTime,new GBC(0,(_withDefault?3:2)).setAnchor(GBC.WEST).setWeight(100,0).setInsets(0).setFill(GBC.HORIZONTAL));
		}


    @Override
    protected void selectAt()
    {
    	super.selectAt();
    	// The effective-time choice only applies to the from-to-step mode; the at and default
    	// modes disable it.
    	_effectiveTimeCbx.setEnabled(false);    	
    }

    @Override
    protected void selectFromToStep()
    {
    	super.selectFromToStep();
    	_effectiveTimeCbx.setEnabled(true);
    }

    @Override
    protected void selectDefaut()
    {
    	super.selectDefaut();
    	_effectiveTimeCbx.setEnabled(false);
    }

    @Override
    public   void    copyToCtrl()
    {
    	final boolean reformat=_allowPartialChange;
        // Partial changes are switched off while the controls are filled, then put back to their
        // earlier value.
        _allowPartialChange=false;
        super.copyToCtrl();        
        // _type holds the combo index, from 0 to 2.
        _effectiveTimeCbx.setSelectedIndex((int)_type);
        _timeUnits.setSelectedItem(TimeUnit.getUnit(_unit));
        _allowPartialChange=reformat;
    }
    @Override
    public   void    copyFromCtrl()
    throws    DialogException
    {
        super.copyFromCtrl();
        _type=_effectiveTimeCbx.getSelectedIndex();
        _unit=((TimeUnit)_timeUnits.getSelectedItem()).name();
        // In iteration mode, a step below 1 with any unit but HOUR shows a warning, e.g. a step of
        // 0.5 in minutes, yet the values are still accepted; a non-numeric step makes parseDouble
        // throw.
        if(_iterationRB.isSelected() && Double.parseDouble(_step.getText())<1 && !_unit.equals(TimeUnit.HOUR.name()))
        {
        	JOptionPane.showMessageDialog(this, ResMoca.getString("DLG_MSG_DATABOX_TIMES_UNIT_AND_SMALL_STEP"));
        }
    }

    @Override
    protected void savePartialChange()
    {
        // Without a document there is nothing to record.
        if (null==_doc)
            return;
         
        final CmdArray cmds   = new CmdArray(_doc);
        cmds.add(new CmdChgMoca12Time(_doc, this.getComputeTimeSt()));
        cmds.add(new CmdChgOptionTools(_doc,_doc.getDocOptions(),"Moca","TimesType",
        		new Long(_effectiveTimeCbx.getSelectedIndex())));
        cmds.add(new CmdChgOptionTools(_doc,_doc.getDocOptions(),"Moca","ComputeTimesUnit",
        		((TimeUnit)_timeUnits.getSelectedItem()).name()));
        // The three changes run together through firstdo and are registered as a single undo
        // entry.
        cmds.firstdo();
        _doc.addCommandUndo(cmds);
    }

    }
