/*
 * Edits an empiric law's single parameter as a table of three doubles per row (time, Q and a third
 * value), and converts between that table and a comma-separated string. setLaw stores the law and
 * logical and rebuilds the table through doCreate. It then fills the rows from the law's first
 * parameter with copyToCtrl, but only when a logical is given. validateParamsEx reads the rows
 * back, checks them and writes a new named parameter that starts with "time()" and then lists each
 * row's three values.
 */
package Bool.Law;

import Bool.Res.ResAralia;

import Cvt.Box.DialogException;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.Param;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtJXTableDigits;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ArlEmpiricParamsPanel extends JParamsPanel {

	private Law			_currentLaw;
	private Logical		_currentLog;

	private CvtJXTable	_paramsCtrl;
	private CvtDefaultTableModel _paramsModel;
	
	private JButton		_addButton;
	private JButton		_delButton;

	private LawManager _lawManager;
	
	public ArlEmpiricParamsPanel(LawManager mgr,DataManager dtmgr) {
		super();
		_lawManager = mgr;
		_datamanager = dtmgr;
	}

	/**
	 * With no logical set, the panel is left empty and the table fields keep whatever they held
	 * before.
	 */
	protected void doCreate() {
		removeAll();
		if (_currentLog == null) {
			return;
		}
		setPreferredSize(new Dimension( 200, 150 ));

		this.setLayout( new GridBagLayout() );

		// Every column reports Double and every cell is editable; the casts to Double in the add
		// listener and in validateParamsEx rely on this.
		_paramsModel = new CvtDefaultTableModel() {
			public Class<?> getColumnClass( int c ) {
				switch (c) {
				case 0:
					return Double.class;
				case 1:
					return Double.class;
				case 2:
					return Double.class;
				default:
					return null;
				}
			}
			public boolean isCellEditable( int row, int column ) {
				return true;
			}
		};
		
		_paramsModel.addColumn( ResAralia.getString( "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_TIME" ), null );
		_paramsModel.addColumn( ResAralia.getString( "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_Q" ), null );
		_paramsModel.addColumn( ResAralia.getString( "DLG_LAW_ARALIA_EMPIRIC_PARAM_TAB_COL_LBD" ), null );
		
		_addButton = new JButton( ResIcon.getIcon("Global.Add") );
		_addButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// A new row copies the last row, or is all zeros in an empty table. For example, a
				// last row of (10.0, 0.5, 0.1) is added again unchanged, and validateParamsEx
				// rejects it until the time is raised, because times must strictly increase.
				List vals = new ArrayList();
				int rowc = _paramsModel.getRowCount();
				if( rowc > 0 ) {
					vals.add( new Double( ((Double)_paramsModel.getValueAt( rowc-1, 0 )).doubleValue() ) );
					vals.add( new Double( ((Double)_paramsModel.getValueAt( rowc-1, 1 )).doubleValue() ) );
					vals.add( new Double( ((Double)_paramsModel.getValueAt( rowc-1, 2 )).doubleValue() ) );
				} else {
					vals.add( new Double( 0 ) );
					vals.add( new Double( 0 ) );
					vals.add( new Double( 0 ) );					
				}
				_paramsModel.addRow( vals );				
            }
		});
		_addButton.setBorder( BorderFactory.createEtchedBorder() );
		_delButton = new JButton( ResIcon.getIcon("Global.Del") );
		_delButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Selected view indices are converted to model indices first, because the table's
				// view order can differ from the model order.
				int[] sr = _paramsCtrl.getSelectedRows();
				if( sr != null && sr.length != 0 ) {
				    int[] rowsIndex = new int[sr.length];
				    for (int i = 0; i <sr.length; i++)
				    {
				    	rowsIndex[i] = _paramsCtrl.convertRowIndexToModel(sr[i]); 
				    }
		            _paramsModel.removeRows( rowsIndex );
				}
			}
		});
		_delButton.setBorder( BorderFactory.createEtchedBorder() );
		Box buttonsBox = Box.createHorizontalBox();
		buttonsBox.add(Box.createGlue());
		buttonsBox.add( _addButton );
		buttonsBox.add( Box.createRigidArea( new Dimension(10,30)) );
		buttonsBox.add( _delButton );

		_paramsCtrl = new CvtJXTableDigits( _paramsModel );		
		_paramsCtrl.activateClipboardPaste();
		_paramsCtrl.setPreferredScrollableViewportSize( new Dimension(200, 100 ));
		_paramsCtrl.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );		
		ColumnHeaderToolTips.installHeaderToolTip(_paramsCtrl );
		JScrollPane ctrlScroll = new JScrollPane(_paramsCtrl);		

		this.add( buttonsBox,   new GBC(0, 0).setAnchor(GridBagConstraints.EAST).setInsets(2,2,0,2).setWeight(100, 0) );
	    this.add( ctrlScroll,   new GBC(0, 1).setFill( GridBagConstraints.BOTH ).setInsets(2) );
	}

	/**
	 * Reads the format that validateParamsEx writes. Starting at index 1 skips the "time()" token,
	 * and Double.parseDouble trims the space left by the split. For example, "time(), 0.0, 1.0,
	 * 2.0, 5.0, 3.0, 4.0" gives the rows (0,1,2) and (5,3,4). A parameter that is not a ParamNamed
	 * leaves the table empty.
	 */
	protected void copyToCtrl() {
		Param param = _currentLaw.getParamAt(0);
		if (param instanceof  ParamNamed) {
			String chaine = param.getValue().toString();
			String[] args = chaine.split(",");
			double t,q,alpha2;
			for (int i = 1;i<args.length;i+=3)
			{
				t = Double.parseDouble(args[i]);
				q = Double.parseDouble(args[i+1]);
				alpha2 = Double.parseDouble(args[i+2]);
				{
					List vals = new ArrayList();
					vals.add(t);					
					vals.add(q);					
					vals.add(alpha2);					
					_paramsModel.addRow(vals);
				}
			}
		}
	}

	public void defineAction( boolean withAction ) {
	}

	/**
	 * copyToCtrl appends to whatever model doCreate has just built, so the rebuild must come first
	 * or rows would be duplicated.
	 */
	public void setLaw( Law law, Logical log ) {
		_currentLaw = law;
		_currentLog = log;
		assert( law.getID() == ArlLawManager.IDLAW_EMPIRIC );
		doCreate();
		if (log != null) {
			copyToCtrl();
		}
		doLayout();
	}

	public JComponent getCtrlAt( int parampos ) {
		return _paramsCtrl;
	}

	public boolean validateParams() {
		try {
			validateParamsEx();
			return true;
		} catch( DialogException e ) {
			JOptionPane.showMessageDialog( this, e.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE );
			e.getSrc().requestFocus();
			return false;
		}
	}

	public void validateParamsEx() throws DialogException {	
		_paramsCtrl.fireEditingStopped();
		int n = _paramsModel.getRowCount();
		if( n == 0 ) {
			throw new DialogException( ResCvt.getString( "DLG_MSG_LAW_PARAM_EMPTY" ), _paramsCtrl );
		}			
		// The n > 0 check always holds here, because an empty table has already thrown. The values
		// are joined with no separator after the last row.
		StringBuffer buf = new StringBuffer("time()");
		if( n > 0 ) {
			buf.append(", ");
		}
		// Starting at -1 means a first time of 0 is accepted but -1 is not. Each later time must
		// be strictly greater than the one before, so equal times fail too.
		double oldVal = -1;
		for( int i = 0; i < n; i++ ) {
			double t = ((Double)_paramsModel.getValueAt( i, 0 )).doubleValue();
			double q = ((Double)_paramsModel.getValueAt( i, 1 )).doubleValue();
			double alpha2 = ((Double)_paramsModel.getValueAt( i, 2 )).doubleValue();
			if (t<=oldVal)
			{
				throw new DialogException( ResCvt.getString( "DLG_MSG_LAW_PARAM_EMPIRIC_NO_INCREASE_VALUES" ), _paramsCtrl );				
			}
			oldVal = t;
			buf.append(String.valueOf(t));
			buf.append(", ");
			buf.append(String.valueOf(q));
			buf.append(", ");
			buf.append(String.valueOf(alpha2));
			if( i < n-1 ) {
				buf.append(", ");
			}
		}		
		// The law's parameter is replaced only after every row has passed, so a failed check
		// leaves it unchanged.
		ParamNamed tmpParam = new ParamNamed( 82, _lawManager, buf.toString() );
		_currentLaw.setParamAt(0, tmpParam );
	}

	/**
	 * Before doCreate has built the table, only the panel itself is toggled.
	 */
	public void setEnabled( boolean b ) {
		super.setEnabled( b );
		if (_paramsCtrl == null) {
			return;
		}
		_paramsCtrl.setEnabled( b );
		_addButton.setEnabled( b );
		_delButton.setEnabled( b );
	}
}
