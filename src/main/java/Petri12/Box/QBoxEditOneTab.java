/*
 * Edits an ordered list of values as a table with one row per entry: a numbered index column, an
 * init column and, in simulation mode, a read-only simul column. Callers set the mode flags before
 * doCreate, because the layout and the table model read them. The value lists must be set before
 * copyToCtrl, whose reload fills the table from _args and _argsSimul. copyFromCtrl commits any
 * cell still being typed, checks for gaps, has the moca simulator check the syntax of each init
 * value, and rebuilds _args from the table.
 */
package Petri12.Box;

import Cvt.Appl;
import Cvt.Box.BoxEditLogNameID;
import Cvt.Box.DialogException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtNumber;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import Petri12.Res.ResPetri12;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class QBoxEditOneTab extends BoxEditLogNameID
{
	protected JTable _table;
	protected QModelTableEditOneTab _model;
	private boolean _withSimul= false;
	private boolean _headerPanelVisible= true;
	/**
	 * Holds the init values; copyFromCtrl replaces it with a new list that matches the table rows.
	 */
	private List<FormatLogicals> _args;
	/**
	 * Read only when _withSimul is true.
	 */
	private List<CvtNumber> _argsSimul;
	public QBoxEditOneTab( JDialog parent)
		{	super(parent);
		}
	public QBoxEditOneTab( JFrame parent)
		{	super(parent);
		}
	public static QBoxEditOneTab	create( Window parent )
	{	QBoxEditOneTab box= null;
		if(parent instanceof JFrame)box= new QBoxEditOneTab((JFrame)parent);
		else if(parent instanceof JDialog)box= new QBoxEditOneTab((JDialog)parent);
		else box= new QBoxEditOneTab( Appl.getAppl() );
		return box;
	}
	/**
	 * Must be called before doCreate and copyToCtrl; when false, the inherited header panel is
	 * neither shown nor copied to or from.
	 */
	public void headerPanelVisible(boolean b)
		{
			_headerPanelVisible= b;
		}
	/**
	 * Must be called before doCreate, because the columns and editability of the table model
	 * depend on it.
	 */
	public void setWithSimul(boolean b)
		{
			_withSimul= b;
		}
	@Override
	protected void doCreate()
		{
			setTitle( ResPetri12.getString("DLG_TABS_CREATE_TAB_TITLE") );
			_model= new QModelTableEditOneTab();
			_table= new CvtJXTable( _model );
			_table.setPreferredScrollableViewportSize( new Dimension(200,100) );
			TableColumn column= _table.getColumnModel().getColumn(0);
			column.setMaxWidth(40);
			column.setPreferredWidth(20);
			column.setResizable(true);
			// The index column is kept narrow and centered.
			column.setCellRenderer( new CvtTableCellRenderer()
				{
					@Override
					public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
					{
						JLabel label= (JLabel)super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
						label.setHorizontalAlignment(SwingConstants.CENTER);
						return label;
					}
				});
			_table.getColumnModel().getColumn(1).setCellRenderer( new CvtTableCellRenderer() );
			// The third column exists only in simulation mode, so its renderer is set only then.
			if(_withSimul)_table.getColumnModel().getColumn(2).setCellRenderer( new CvtTableCellRenderer() );

			JButton insertButton= new JButton( ResIcon.getIcon("Global.Add") );
			insertButton.setToolTipText( ResPetri12.getString("DLG_TABS_ADD_ROW") );
			insertButton.setBorder( BorderFactory.createEtchedBorder() );
			insertButton.addActionListener(	new ActionListener()
				{	@Override
					public void actionPerformed(ActionEvent ev)
						{
							// Appends a row with one empty string per column; the empty init cell
							// must be filled before validation passes.
							String[] tab= new String[_model.getColumnCount()];
							for( int i=0 ; i<tab.length ; i++ )
								tab[i]= "";
							_model.addRow(tab);
						}
				}
			);
			JButton removeButton= new JButton( ResIcon.getIcon("Global.Del") );
			removeButton.setToolTipText( ResPetri12.getString("DLG_TABS_REMOVE_ROW") );
			removeButton.setBorder( BorderFactory.createEtchedBorder() );
			removeButton.addActionListener(	new ActionListener()
				{	@Override
					public void actionPerformed(ActionEvent ev)
						{int[] tab= _table.getSelectedRows();
							// Removes rows from the highest selected index down, so each removal
							// does not shift the rows still to be removed.
							for( int i=tab.length-1 ; i>=0 ; i-- )
								_model.removeRow( tab[i] );
						}
				}
			);
			CvtJPanel			panelButton= new CvtJPanel();		
			panelButton.add(insertButton,new GBC(0,0).setAnchor(GridBagConstraints.EAST).setWeight(100,0).setInsets(5));
			panelButton.add(removeButton,new GBC(1,0).setAnchor(GridBagConstraints.EAST).setWeight(100,0).setInsets(5));
			CvtJPanel			mainPanel= new CvtJPanel();
			// y places each panel on the next grid row, so hiding the header moves the buttons and
			// the table up.
			int y= 0;
			if( _headerPanelVisible )
				mainPanel.add(super.createPanel(),new GBC(0,y++).setInsets(5,5,0,5).setFill(GridBagConstraints.HORIZONTAL).setAnchor(GridBagConstraints.NORTHWEST).setWeight(100,0));
			mainPanel.add(panelButton,new GBC(0,y++,2,1).setFill(GridBagConstraints.NONE).setWeight(100,0).setAnchor(GridBagConstraints.EAST));
			mainPanel.add(new JScrollPane(_table),new GBC(0,y++,2,1).setFill(GridBagConstraints.BOTH));
			
			setPreferredSize( new Dimension(350,400) );
			classicInit( mainPanel );	
		}
	public void setArgs(List<FormatLogicals> l)
		{
			_args= l;
		}
	public List<FormatLogicals> getArgs()
		{
			return _args;
		}
	public void setArgsSimul(List<CvtNumber> l)
		{
			_argsSimul= l;
		}
	@Override
	protected void copyToCtrl()
		{	if( _headerPanelVisible )super.copyToCtrl();
			_model.reload();
		}
	/**
	 * 
	 * @throws DialogException 
	 */
	@Override
	protected void copyFromCtrl() throws DialogException
		{	if( _headerPanelVisible )super.copyFromCtrl();
					// VŽrification si toutes les cellulles son complŽtŽes.
			TableCellEditor editor= _table.getCellEditor();
			// Commits text still being typed in a cell so the checks below see it.
			if(editor != null)editor.stopCellEditing();
			
			Object v;
			Point emptyStart= null;
			// Scans row by row and remembers the first empty cell; any non-empty cell after it
			// raises the error with the empty cell's row selected. Since the index column always
			// reads as a number, an empty cell is accepted only when it is the very last cell of
			// the table.
			for( int k=0 ; k<_model.getRowCount() ; k++ )
				for( int i=0 ; i<_model.getColumnCount() ; i++ )
					{	v= _model.getValueAt(k,i);
						if( emptyStart == null && v.toString().length() == 0)
							emptyStart= new Point(i,k);
						else if( emptyStart != null && v.toString().length() > 0 )
							{	_table.setRowSelectionInterval(emptyStart.y,emptyStart.y);
								throw new DialogException( ResPetri12.getString("DLG_TABS_EMPTY_CELL"), _table );
							}
					}
		
			// The moca simulator checks each init value as code, and the first one that fails
			// stops the loop.
			MoK12HelpVerifySyntax verify= new MoK12HelpVerifySyntax();
			verify.setTarget( 1 );
			List<FormatLogicals> argsRes= new ArrayList<>();
			for( int k=0 ; k<_model.getRowCount() ; k++ )
				{	v= _model.getValueAt(k,QModelTableEditOneTab.IDX_CELL_INIT_VAL);
					verify.setCode( v.toString() );
					try
						{	MoKSimulator.verifyCode(verify);
						}
					 catch( MocaException ex )
					 	{	JTextField cellCtrl = (JTextField)_table.getCellEditor(k,QModelTableEditOneTab.IDX_CELL_INIT_VAL).getTableCellEditorComponent(_table,v,true,k,QModelTableEditOneTab.IDX_CELL_INIT_VAL);
							_table.editCellAt(k,QModelTableEditOneTab.IDX_CELL_INIT_VAL);
							_table.transferFocus();
					 		throw new DialogException( ResCvt.getString("GLOBAL_SYNTAX_ERROR")+"\n"+ex.getMessage(),cellCtrl);
						}
					// Text unchanged at the same position keeps the existing FormatLogicals
					// object, while edited or added rows get a new one built from the text. _args
					// must be non-null here.
					if( k<_args.size() && v.toString().equals( _args.get(k).toString() ) )
						argsRes.add( _args.get(k) );
					else
						argsRes.add( new FormatLogicals(v.toString()) );
				}
			
			_args= argsRes;
		}
	@Override
	protected void onCancel()
		{	TableCellEditor editor= _table.getCellEditor();
			// Discards any half-typed cell value before closing.
			if( editor!= null )editor.cancelCellEditing();
			super.onCancel();
		}

	/**
	 * Table model whose cells are all strings; the index column is computed from the row number
	 * rather than read from stored data.
	 */
	class  QModelTableEditOneTab extends DefaultTableModel
		{	private static final int IDX_CELL_IDX			= 0;
			private static final int IDX_CELL_INIT_VAL= 1;
			private static final int IDX_CELL_SIMUL		= 2;
		
			public QModelTableEditOneTab()
				{	if(_withSimul)
						{	setColumnIdentifiers( new Object[] {" ", "init", "simul" } );
							insertRow(0,new Object[] {"0","0","0"});
						}
					else
						{	setColumnIdentifiers( new Object[] {" ", "init" } );
							insertRow(0,new Object[] {"0","0","0"});
						}
				}
			@Override
			public Class<?> getColumnClass(int i)
			{
				return String.class;
			}
			/**
			 * The row count is the longer of the two lists, and missing entries show 0. For
			 * example, 3 init values and 5 simul values give 5 rows, with rows 3 and 4 showing
			 * init 0.
			 */
			public void reload()
				{	setRowCount(0);
					int l1,l2;
					String init,simul;
					Object values[];
						
					l1= _args.size();
					l2= _withSimul?_argsSimul.size():0;
					int max= Math.max(l1,l2);
					for( int i= 0; i<max; i++ )
						{	if(i<l1)init= _args.get(i).toString();
							else init= "0";
							if(i<l2)simul= _argsSimul.get(i).toString();
							else simul= "0";
							values= new Object[_withSimul?3:2];
							values[0]= String.valueOf(i);
							values[1]= init;
							if(_withSimul)values[2]= simul;
							insertRow(i,values);
						}
					fireTableDataChanged();
				}
			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				// Only the init column is editable, and nothing is editable in simulation mode.
				return ! _withSimul && columnIndex==IDX_CELL_INIT_VAL;
			}
			@Override
			public void setValueAt(Object aValue, int row, int column)
			{
				// Trimming makes an entry of only blanks count as empty for the gap check in
				// copyFromCtrl.
				super.setValueAt(aValue.toString().trim(),row,column);
			}
			@Override
			public Object getValueAt(int row, int column)
			{
				// Shows 1-based numbers, so rows renumber themselves after inserts and removals.
				if( column == IDX_CELL_IDX ) return String.valueOf(row+1);
				return super.getValueAt(row,column);
			}
		}
}
