/*
 * Dialog that sets up the application's database as a CSV file read through the CSV JDBC driver.
 * The user picks a file, names the id, name, value, description and dimension columns, and chooses
 * a separator. copyToCtrl fills the fields from the "Bdd" options, rebuilding the file path from
 * the directory in the stored URL and the table name in the stored request. copyFromCtrl writes
 * the driver, the URL, the separator and a generated SELECT back into an options object. The Test
 * button applies the fields to the application options, reconnects and reports success, then
 * restores the saved options and reconnects again.
 */
package Cvt.Bdd;

import Cvt.Appl;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class BoxSelectDatabaseCSV extends BoxDialogEX 
{
	/**
	 * Must match the prefix that getDirFromURL strips and copyFromCtrl prepends, or a saved URL
	 * will not map back to a directory.
	 */
	private static final String	CSV_URL_BASE	= "jdbc:relique:csv:";
	private static final String	CSV_DRIVER		= "org.relique.jdbc.csv.CsvDriver";
	/**
	 * Options read by copyToCtrl and written by copyFromCtrl(); nothing in this class assigns it,
	 * so it has to be set before those methods run.
	 */
	public OptionsTools			_options;
	
	private final JTextField	_csvFileJTF;
	private final JTextField 	_idFieldJTF;
	private final JTextField 	_nameFieldJTF;
	private final JTextField 	_valueFieldJTF;
	private final JTextField 	_descFieldJTF;
	private final JTextField 	_dimFieldJTF;

	private final JRadioButton	_tabulation;
	private final JRadioButton	_comma;
	private final JRadioButton	_semicol;
	
	private final Appl		_appl;
	
	
	
	public BoxSelectDatabaseCSV(Appl appl) 
	{
		super(appl);

		_appl = appl;
		_csvFileJTF = new CvtJTextField(15);
		_idFieldJTF = new CvtJTextField(15);
		_nameFieldJTF = new CvtJTextField(15);
		_valueFieldJTF = new CvtJTextField(15);
		_descFieldJTF = new CvtJTextField(15);
		_dimFieldJTF = new CvtJTextField(15);

		_tabulation = new JRadioButton("'tab'");
		_comma = new JRadioButton("','");
		_semicol = new JRadioButton("';'");

		// The group keeps exactly one separator selected once a button is chosen; none is selected
		// until copyToCtrl runs.
		ButtonGroup g = new ButtonGroup();
		g.add(_tabulation);
		g.add(_comma);
		g.add(_semicol);
	}
	
	
	protected void doCreate ()
	{
		setTitle(ResCvt.getString("DLG_BDD_TITLE"));
		JPanel pRoot = new JPanel(new GridBagLayout());
		JPanel pCSV = new JPanel(new GridBagLayout());

		JButton	bOpenFile = new JButton("...");
		bOpenFile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser opens at the current path, and only a file that exists replaces the
				// field text.
				File	file = FileUtility.chooserOpenFile(BoxSelectDatabaseCSV.this, "csv", _csvFileJTF.getText());
				if (file != null && file.exists())
					_csvFileJTF.setText(file.getAbsolutePath());
			}
		});

		JButton bTest = new JButton(ResCvt.getString("GLOBAL_TEST"));
		bTest.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// the current settings are applied temporarily and restored afterwards
				OptionsTools	sauvOptions = _appl.getApplOptions().cloneKey("Bdd");
				try 
				{
					// The fields are written into the live application options so that
					// reconnectBDD uses them. A DialogException from a bad path is shown, and
					// focus moves to the field it names.
					BoxSelectDatabaseCSV.this.copyFromCtrl(_appl.getApplOptions());
					_appl.reconnectBDD();
					if (_appl.getBDD().isReady())
						JOptionPane.showMessageDialog(_appl, ResCvt.getString("DLG_BDD_SUCCESSFUL_CONNECTION"));
				} 
				catch (DialogException ex)
				{
					JOptionPane.showMessageDialog(BoxSelectDatabaseCSV.this, ex.getMessage(), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
					ex.getSrc().requestFocus();
				}
				finally
				{
					// Runs on success and failure alike, so the saved "Bdd" section is put back
					// and the application reconnects with its previous settings; the dialog's own
					// _options is not changed by a test.
					_appl.getApplOptions().updateExisting(sauvOptions);
					_appl.reconnectBDD();
				}
			}
		});

		
		
		pCSV.add(_csvFileJTF,  new GBC(0, 0).setFill(GBC.BOTH).setAnchor(GBC.WEST));
		pCSV.add(bOpenFile,    new GBC(1, 0).setFill(GBC.NONE).setWeight(0, 100).setAnchor(GBC.EAST));
		pCSV.add(bTest,        new GBC(2, 0).setFill(GBC.NONE).setWeight(0, 100).setAnchor(GBC.EAST));
		
		Border border = BorderFactory.createTitledBorder(ResCvt.getString("DLG_BDD_CSV_FILE"));
		border = BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pCSV.setBorder(border);

		JPanel pFields = new JPanel(new GridBagLayout());
		pFields.add(new JLabel(ResCvt.getString("OPTION_BDD_IDFIELD")), new GBC(0, 0).setAnchor(GBC.WEST));
		pFields.add(_idFieldJTF,     					new GBC(1, 0).setFill(GBC.HORIZONTAL));
		pFields.add(new JLabel(ResCvt.getString("OPTION_BDD_NAMEFIELD")), new GBC(0, 1).setAnchor(GBC.WEST));
		pFields.add(_nameFieldJTF,    					new GBC(1, 1).setFill(GBC.HORIZONTAL));
		pFields.add(new JLabel(ResCvt.getString("OPTION_BDD_VALUEFIELD")), new GBC(0, 2).setAnchor(GBC.WEST));
		pFields.add(_valueFieldJTF,    					new GBC(1, 2).setFill(GBC.HORIZONTAL));
		pFields.add(new JLabel(ResCvt.getString("OPTION_BDD_DESCFIELD")), new GBC(0, 3).setAnchor(GBC.WEST));
		pFields.add(_descFieldJTF,    					new GBC(1, 3).setFill(GBC.HORIZONTAL));
		pFields.add(new JLabel(ResCvt.getString("OPTION_BDD_DIMFIELD")), new GBC(0, 4).setAnchor(GBC.WEST));
		pFields.add(_dimFieldJTF,    					new GBC(1, 4).setFill(GBC.HORIZONTAL));

		JPanel pProps = new JPanel(new GridBagLayout());
		pProps.add(new JLabel(ResCvt.getString("DLG_BDD_CSV_SEPARATOR")), new GBC(1, 0).setAnchor(GBC.WEST).setInsets(5));
		pProps.add(_comma,                    new GBC(2, 0).setAnchor(GBC.WEST).setInsets(5));
		pProps.add(_semicol,                    new GBC(3, 0).setAnchor(GBC.WEST).setInsets(5));
		pProps.add(_tabulation,                    new GBC(4, 0).setAnchor(GBC.WEST).setInsets(5));
		// The separator row spans both columns under the field list.
		pFields.add(pProps, new GBC(0, 5, 2, 1).setAnchor(GBC.WEST));

		pRoot.add(pCSV, 	new GBC(0, 0).setFill(GBC.HORIZONTAL).setInsets(10));
		pRoot.add(pFields,	new GBC(0, 1).setFill(GBC.BOTH).setInsets(15));

		classicInit(pRoot);
	}
	
	
	
	
	protected File getDirFromURL(OptionsToolsInterface options)
	{
		// Example: "jdbc:relique:csv:C:\data" gives the path C:\data. A URL without the prefix
		// comes back unchanged as a path.
		String	url = (String) options.getProperty("Bdd", "Url");
		if (url == null)
			return null;
		
		url = url.replace(CSV_URL_BASE, "");
		
		try
		{
			// Creating a File does not touch the disk, so the directory is not checked for
			// existence here.
			return new File(url);
		}
		catch (Exception e)
		{
			Loggeur.log(e);
			return null;
		}
	}

	
	/**
	 * The keyword is matched in any case and the table name keeps its case. Example: "SELECT
	 * a,b FROM Params" gives "Params". The first " from " found as a separate word is the one used.
	 */
	public static String getFileNameFromRequest(OptionsToolsInterface options)
	{
		String request = (String) options.getProperty("Bdd", "Request");
		if (request == null)
			return null;

		String lowerRequest = request.toLowerCase();
		int index = lowerRequest.indexOf(" from ");
		// Without " from " the result is null, which makes copyToCtrl fall back to the application
		// options.
		if (index == -1)
			return null;
		// If " from " ends the string, the table name returned is empty.
		try
		{
			// skip " from " to get the table name
			return request.substring(index+6);
		}
		catch (IndexOutOfBoundsException ex)
		{
			return null;
		}
	}


	protected void copyToCtrl()
	{
		// The dialog options are tried first. If either the directory or the table name is missing
		// there, both are taken from the application options, so the path is never built from two
		// sources.
		File dir = getDirFromURL(_options);
		String tableName = getFileNameFromRequest(_options);

		if (dir == null || tableName==null)
		{
			OptionsTools applOptions = _appl.getApplOptions();
			dir = getDirFromURL(applOptions);
			tableName = getFileNameFromRequest(applOptions);
		}
		if ( dir != null && tableName!=null)
		{
			StringBuffer buffer = new StringBuffer();
			// Example: URL jdbc:relique:csv:C:\data and request SELECT ... FROM params give
			// C:\data\params.csv, which reverses what copyFromCtrl writes.
			buffer.append(dir.getAbsoluteFile()).append(File.separator).append(tableName).append(".csv");
			_csvFileJTF.setText(buffer.toString());
		}
			
			
		// The column fields are read from _options only, even when the path came from the
		// application options.
		_idFieldJTF.setText((String) _options.getProperty("Bdd", "Idfield"));
		_nameFieldJTF.setText((String) _options.getProperty("Bdd", "Namefield"));
		_valueFieldJTF.setText((String) _options.getProperty("Bdd", "Valuefield"));
		_descFieldJTF.setText((String) _options.getProperty("Bdd", "Descfield"));
		_dimFieldJTF.setText((String) _options.getProperty("Bdd", "Dimfield"));
		
		// Comma is the default and stays selected unless a separator entry in Props overrides it.
		_comma.setSelected(true);
		
		String fullProps = (String) _options.getProperty("Bdd", "Props");
		
		try
		{
			// Props is a comma-separated list of key=value pairs, and only "separator" is read;
			// "separator=;" selects the semicolon button. An empty Props gives no tokens. A null
			// Props or a pair without '=' throws a runtime exception that is caught below, and
			// comma is selected in both cases.
			StringTokenizer st_prop = new StringTokenizer(fullProps, ",");
			while (st_prop.hasMoreElements())
			{
				String sousProp = (String) st_prop.nextElement();
				StringTokenizer st = new StringTokenizer(sousProp, "=");
				String key = st.nextToken();
				String value = st.nextToken();
				if (key.equals("separator"))
				{
					// The stored value is the two characters backslash and t, as written by
					// copyFromCtrl, not a tab character.
					if (value.equals("\\t"))
						_tabulation.setSelected(true);
					else if (value.equals(";"))
						_semicol.setSelected(true);
					else if (value.equals(","))
						_comma.setSelected(true);
				}					
			}
		}
		catch (RuntimeException ex)
		{
			_comma.setSelected(true);
		}
	}

	protected void copyFromCtrl() throws DialogException
	{
		copyFromCtrl(_options);
	}

	protected void copyFromCtrl(OptionsTools options) throws DialogException
	{
		options.setProperty("Bdd", "Idfield", _idFieldJTF.getText());
		// The ID type is fixed to the same text as BDDUtil.STRING.
		options.setProperty("Bdd", "Idtype", "VARCHAR(32)");
		options.setProperty("Bdd", "Namefield", _nameFieldJTF.getText());
		options.setProperty("Bdd", "Valuefield", _valueFieldJTF.getText());
		options.setProperty("Bdd", "Descfield", _descFieldJTF.getText());
		options.setProperty("Bdd", "Dimfield", _dimFieldJTF.getText());
		options.setProperty("Bdd", "Use", new Boolean(true));
		options.setProperty("Bdd", "Driver", CSV_DRIVER);
		if (_tabulation.isSelected())
			options.setProperty("Bdd", "Props", "separator=\\t");
		// Comma is stored as an empty Props, which copyToCtrl reads back as comma.
		if (_comma.isSelected())
			options.setProperty("Bdd", "Props", "");
		if (_semicol.isSelected())
			options.setProperty("Bdd", "Props", "separator=;");

		try
		{
			File f = new File(_csvFileJTF.getText());
			// A bare file name or empty text has no parent, so getParentFile is null. The
			// exception this causes, like any other in this block, becomes a DialogException that
			// points at the file field.
			options.setProperty("Bdd", "Url", CSV_URL_BASE + f.getParentFile().getAbsolutePath());
	  	   	   	   	
			// Example: C:\data\params.csv with fields id, name, val, desc, dim gives URL
			// jdbc:relique:csv:C:\data and request SELECT id,name,val,desc,dim FROM params. The
			// table name is the file name with ".csv" removed.
			StringBuffer buffer = new StringBuffer();
			buffer.append("SELECT ");
			buffer.append(_idFieldJTF.getText());
			buffer.append(",");
			buffer.append(_nameFieldJTF.getText());
			buffer.append(",");
			buffer.append(_valueFieldJTF.getText());
			buffer.append(",");
			buffer.append(_descFieldJTF.getText());
			buffer.append(",");
			buffer.append(_dimFieldJTF.getText());
			buffer.append(" FROM ");
			buffer.append(f.getName().replace(".csv", ""));
			options.setProperty("Bdd", "Request", buffer.toString());
			// Name keeps the full file name, extension included.
			options.setProperty("Bdd", "Name", f.getName());

		}
		catch (Exception e)
		{
			throw new DialogException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"), _csvFileJTF);
		}
	}
	
	public String getJavaHelpID()
	{ 
		return "datamanager.Data";
	}
}
