/*
 * Shows a table model in a scrollable digits table, optionally topped by a description label and a
 * toolbar with filter, unfilter, chart and export buttons. The constructors build the table and
 * then call createPanel, which lays the toolbar and label out in row 0 and the table below them.
 * The toolbar actions call setRowFilterUser, displayChart and exportCSV on this panel. The chart
 * and export actions work on the same m_tableLog that the panel displays. setDescription fills the
 * label and also supplies the chart title.
 */
package Cvt.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Box.BoxDialog;
import Cvt.Box.BoxFilterAndSearch;
import Cvt.Courbe.BoxConfigureChartFromTable;
import Cvt.Courbe.JFreeChartBarCreator;
import Cvt.Courbe.JFreeChartDialog;
import Cvt.Courbe.JFreeChartXYCreator;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTableDigits;
import Cvt.Util.Swing.table.CvtJXTablePanel;
import Cvt.Util.Txt.TextWrapper;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.jfree.chart.JFreeChart;

public class CvtJXTablePanelResult
	extends CvtJXTablePanel
{
	/**
	 * Read only by createPanel, so it must be set before createPanel runs; setting it later does
	 * not add or remove the toolbar.
	 */
	protected boolean	_withButton ;
	/**
	 * Kept as stored after any html tags are normalized, and reused (with tags stripped) as the
	 * chart title in displayChart.
	 */
	protected String	_description ;
	protected JLabel	_descLbl ;
	
	public CvtJXTablePanelResult( TableModel model, DigitsFormater digitsFormater, boolean withButton )
	{
		m_tableLog 		= new CvtJXTableDigits( model, digitsFormater );
		_withButton		= withButton ;
		createPanel();
	}
	
	public CvtJXTablePanelResult( TableModel model, boolean withButton )
	{
		m_tableLog 		= new CvtJXTableDigits( model );
		_withButton		= withButton ;
		createPanel();
	}
	
	public CvtJXTablePanelResult( TableModel model )
	{
		this( model, true );
	}

	/**
	 * Leaves m_tableLog unset and createPanel uncalled, so a subclass using this constructor must
	 * create the table and build the panel itself.
	 */
	protected CvtJXTablePanelResult()
	{
		
	}

	protected void createPanel()
	{
		// The label is always created, even when it is not added, so setDescription works in both
		// layouts.
		_descLbl = new JLabel();
		int y = 0 ;
		if ( _withButton )
		{
			add( _descLbl,			new GBC( 0, y ).setFill( GBC.HORIZONTAL ).setWeight( 50, 0 ).setInsets( 5, 2, 5, 2 ).setAnchor( GBC.WEST ) );
			// The post-increment places the toolbar at row 0 and moves the table to row 1; without
			// buttons the table stays at row 0.
			add( createButtonBar(),	new GBC( 1, y++ ).setFill( GBC.NONE ).setWeight( 0, 0 ).setInsets( 5, 2, 5, 2 ).setAnchor( GBC.EAST ) );
		}
		// Spans both grid columns so the table sits under both the label and the toolbar, and it
		// fills all remaining space.
		add( new JScrollPane( m_tableLog ), new GBC( 0, y, 2, 1 ).setFill( GBC.BOTH ) );
	}
		
	public void setDigitsFormater( DigitsFormater digitsFormater )
	{
		( ( (CvtJXTableDigits)m_tableLog) ).setDigitsFormater( digitsFormater ) ;
	}
	/**
	 * Listing des colonnes pour lesquelles on doit afficher le symbole pourcentage devant
	 * @param listCol
	 */
	public void setPercentColumn( int[] listCol )
	{
		((CvtJXTableDigits)m_tableLog).setPercentColumn( listCol );
	}
	
	public void setPercentForAllButFirstCol()
	{
		// Assumes at least one column; for example, 4 columns give {1, 2, 3}, so the first column
		// never gets the percent sign.
		int colTable[] = new int[ m_tableLog.getColumnCount() - 1 ] ;
		for ( int i = 0 ; i < colTable.length ; i++ )
		{
			colTable[ i ] = i + 1 ;
		}
		setPercentColumn( colTable );
	}
	
	/**
	 * Must run after createPanel, because it writes to _descLbl, and S must not be null.
	 */
	public void setDescription( String S )
	{
		_description = S ;
		// Any existing html tags are stripped and the text is wrapped exactly once. For example,
		// "x <html>y" becomes "<html>x y</html>", so the label renders it as html.
		if ( _description.contains("<html>") )
		{
			_description = _description.replace("<html>", "");
			_description = _description.replace("</html>", "");
			StringBuffer buf = new StringBuffer() ;
			buf.append( "<html>"); 
			buf.append( _description ) ;
			buf.append( "</html>"); 
			_descLbl.setToolTipText( buf.toString() );
			_descLbl.setText( buf.toString() );
		}			
		else
		{
			_descLbl.setToolTipText( _description );
			_descLbl.setText( _description );
		}
	}
		
	protected Container createButtonBar()
	{
		GrifAbstractAction 	addFilter	= createFilterAction();
		GrifAbstractAction 	remFilter	= createRemoveFilterAction();
		GrifAbstractAction 	courbe		= createChartAction();
		GrifAbstractAction 	export 		= createExportAction();
		
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable( false );
		toolBar.setRollover( true );		
		toolBar.setLayout( new GridBagLayout() );
		
		int x = 0 ;
		// One constraints object is reused, and only its grid x changes, so the four buttons sit
		// side by side in columns 0 to 3.
		GBC c = new GBC( x, 0 ).setAnchor( GBC.WEST ).setFill( GBC.NONE ).setWeight( 0, 0 ).setInsets( 0, 1, 0, 1 );
		toolBar.add( createButton( addFilter ), 	c.setGridX( x++ ) );
		toolBar.add( createButton( remFilter ),	c.setGridX( x++ ) );
		toolBar.add( createButton( courbe ),		c.setGridX( x++ ) );
		toolBar.add( createButton( export ),		c.setGridX( x++ ) );
		return toolBar ;
	}
		
	protected GrifAbstractAction createFilterAction()
	{
		return new GrifAbstractAction( "DLG_FILTER_NEW_FILTER", ResIcon.getIcon( "filter.gif" ) )
		{
			public void actionPerformed( ActionEvent e )
			{
				BoxFilterAndSearch box = m_tableLog.getRowFilterBox() ;
				if ( box.DoModal() )
				{
					setRowFilterUser( box.filtre );
				}							
			}
		} ;
	}
	
	protected GrifAbstractAction createRemoveFilterAction()
	{
		return new GrifAbstractAction( "DLG_FILTER_REMOVE_FILTER", ResIcon.getIcon( "filterremove.gif" ) )
		{
			public void actionPerformed( ActionEvent e )
			{
				setRowFilterUser( null );
			}
		} ;
	}
	
	protected GrifAbstractAction createChartAction()
	{
		return new GrifAbstractAction( "MENU_NET_COURBE", ResIcon.getIcon( "courbe16.gif" ) )
		{
			public void actionPerformed( ActionEvent e )
			{
				displayChart();
			}
		} ;
	}
	
	protected GrifAbstractAction createExportAction()
	{
		return new GrifAbstractAction( "GLOBAL_SAVE", ResIcon.getIcon( "exportXls.gif" ) )
		{
			public void actionPerformed( ActionEvent e )
			{
				exportCSV();
			}
		} ;
	}
	
	protected JButton createButton( GrifAbstractAction action )
	{
		// A null action yields a null button, so a subclass overriding a create method to return
		// null gets no button from here.
		if ( action == null )
			return null ;
		
		JButton button = action.createButton() ;
		// The buttons show only their icons; the action text is hidden.
		button.setHideActionText( true );
		button.setSize( 16, 16 );
		return button ;
	}
	
	protected void displayChart()
	{
		// A chart needs an X and a Y column, so a table with fewer than two columns only shows a
		// message.
		if ( m_tableLog.getColumnCount() < 2 )
		{
			JOptionPane.showMessageDialog( this, ResCvt.getString("DLG_MSG_COURBE_CONFIG_AT_LEAST_TWO_COLUMS") ) ;
			return ;
		}
		
		// Uses the enclosing BoxDialog as the owner of the config and chart dialogs; this is null
		// when the panel is not inside one.
		JDialog dlgParent = (JDialog)SwingUtilities.getAncestorOfClass( BoxDialog.class, this );
		BoxConfigureChartFromTable boxconf = new BoxConfigureChartFromTable( dlgParent, m_tableLog ) ;	
		// If the user cancels the configuration dialog, no chart is built.
		if ( !boxconf.DoModal() )
			return ;
						
		JFreeChart		chart 	= null ;
		
		if ( boxconf.getStyle()	== BoxConfigureChartFromTable.LINE_STYLE_IDX )
		{
			// An interval column index of -1 means none was chosen, so a plain XY chart is built;
			// otherwise the IC variant also uses that column.
			if ( boxconf.getICCol() == -1 )
				chart 	= JFreeChartXYCreator.createJFreeChart( m_tableLog, boxconf.getXCol(), boxconf.getYCol(), TextWrapper.unHtml( _description ) );
			else
				chart 	= JFreeChartXYCreator.createJFreeChartIC( m_tableLog, boxconf.getXCol(), boxconf.getYCol(), boxconf.getICCol(), TextWrapper.unHtml( _description ) );
		}
		else
		{
			// The bar chart title falls back to an empty string when no description was set.
			chart 	= JFreeChartBarCreator.createJFreeChart( m_tableLog, boxconf.getXCol(), boxconf.getYCol(), _description != null ? TextWrapper.unHtml( _description ) : "" );
		}
		final JFreeChartDialog	box 	= new JFreeChartDialog( dlgParent, chart ) ;
		box.DoVisible() ;
	}
}
