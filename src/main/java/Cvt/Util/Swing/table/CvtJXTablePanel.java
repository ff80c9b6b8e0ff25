package Cvt.Util.Swing.table;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.FileUtility;
import Cvt.Util.FilterComposite;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <br>
 * <b>description :</b><br/>
 * panel demi-virtuel qui affiche un tableau de données <br/>
 * (exportable en CSV par ex.).<br/>
 * utilisé pour afficher les logs
 * <br>
 *  
 */
@SuppressWarnings ( "serial")
public abstract class CvtJXTablePanel extends CvtJPanelWithTitleAndIcon 
{
	// fields
	protected Appl m_appl;
	// Null after trash(), and until set when the no-arg constructor is used; only sizeOfData
	// checks for null.
	protected CvtJXTable m_tableLog;

	/** */
	protected CvtJXTablePanel(CvtJXTable tableLog)
	{
		super(new GridBagLayout());

		m_tableLog = tableLog;
	}

	/** */
	protected CvtJXTablePanel()
	{
		// Subclasses using this constructor must assign m_tableLog themselves.
		super(new GridBagLayout());
	}	
	
	/**
	 * @return the table
	 */
	public CvtJXTable getTable()
	{
		return m_tableLog;
	}

	/** */
	public void setModel(TableModel model)
	{
		// no instance ?
		if(model == null)
			// default model
			model = new DefaultTableModel();

		// A null model becomes an empty DefaultTableModel, so the table always has a model.
		m_tableLog.setModel(model);
	}

	/*
	 * cache une colonne
	 */
	public void hideColum(int col)
	{	
		// column model
		TableColumnModel tcm = m_tableLog.getColumnModel();
		
		// get col
		TableColumn tc = tcm.getColumn(col);
		
		// remove
		m_tableLog.getColumnModel().removeColumn(tc);
	}
	
	/*
	 * tout affiche !
	 */
	public void showAllColumns()
	{
		// modele
		TableModel tm = m_tableLog.getModel();
		
		// abstract table model ?
		if(tm instanceof AbstractTableModel)
		{
			// just the structure
			((AbstractTableModel) m_tableLog.getModel()).fireTableStructureChanged();
		}
		else
		{
		    // fake one
			m_tableLog.setModel(new DefaultTableModel());
			
			// reverse
			m_tableLog.setModel(tm);
		}
	}
	
	/** */
	public void setRowFilterUser(FilterComposite filter)
	{
		m_tableLog.setUserRowFilter(filter);
		
		// Repaint after each filter change so the panel shows the new row set.
		repaint();
	}

	/** */
	public void setRowFilterDev(RowFilter filter)
	{
		m_tableLog.setDevRowFilter(filter);

		repaint();
	}

	/** */
	public void setRowFilter(String filter, int column)
	{
		m_tableLog.setUserRowFilter(filter, column);
		
		repaint();
	}

	/** */
	public void setColFilter(CvtJXTableColumnFilter filter)
	{
		m_tableLog.setColFilter(filter);
		
		repaint();
	}
	
	/** */
	public void exportCSV()
	{
		// select file to save as
		File file = FileUtility.chooserSaveAsFile(this, "csv", null);
		
		// no file ?
		if(file == null)
			return;

		// string to export
		StringBuffer sbCsv = doExportCsv();
		
		// Nothing is written if the file chooser is cancelled.
		try
		{
			// ecriture du fichier txt
			FileWriter fw = new FileWriter(file);
			try
			{
				fw.write(sbCsv.toString());
				fw.flush();
			}
			finally
			{
				fw.close();
			}
			
			// ouvre avec l'éditeur systeme
			CvtDesktop.open(file);
		}
		catch(Exception e)
		{
			// Any failure while writing or opening the file shows the same generic error dialog.
			JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
		}
	}

	// export csv string ToBuffer
	protected StringBuffer doExportCsv()
	{
		// string to export
		StringBuffer sbCsv = new StringBuffer(1024);
		
		// Exports what the table shows: view order, filtered rows only, no removed columns. Every
		// header and cell is followed by ';' and each line ends with '\n', e.g. "A;B;\n1;2;\n".
		exportCsv(m_tableLog,sbCsv);
		
		return sbCsv;
	}

	/** */
	public static void exportCsv(JTable table, StringBuffer exportedTable)
	{
		// séparateur de colonnes CSV et saut de ligne
		String str=";",ret="\n";

		// headers
		for(int j=0;j<table.getColumnCount();j++)
		{
			// recup nom header
			String naameOfColonz = table.getColumnName(j);

			// append
			exportedTable.append(naameOfColonz==null?"":naameOfColonz).append(str);
		}
		
		// go to new line
		exportedTable.append(ret);
		
		// datas
		for(int i=0;i<table.getRowCount();i++)
		{
			// columns
			for(int j=0;j<table.getColumnCount();j++)
			{
				// recup data object
				Object o = table.getValueAt(i,j);
				
				// put all as string
				exportedTable.append(o == null ? "" : o.toString());
				
				// separator
				exportedTable.append(str);
			}

			// line step
			exportedTable.append(ret);
		}
	}
	
	/** */
	public int sizeOfData()
	{
		// Returns 0 once the table has been released by trash().
		return m_tableLog != null ? m_tableLog.getRowCount() : 0;
	}

	/** releases the table, for GC */
	public void trash()
	{
		m_tableLog.trash();
		m_tableLog = null;
	}

	@Override
	public boolean containsData()
	{
		return sizeOfData() > 0;
	}

	@Override
	public void refreshUI()
	{
	}
}
