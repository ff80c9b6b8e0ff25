/*
 * Dialog for editing two directory paths kept in the options section "Lib" under the keys
 * "Bool.Path" and "Float.Path". copyToCtrl fills the text fields from the options. Each "..."
 * button opens a directory-only chooser and writes the chosen absolute path back into its field.
 * copyFromCtrl checks that both paths exist, stores them, and only then hands over to the base
 * class.
 */
package CyleVex.Box;

import CyleVex.KAppl;
import CyleVex.Res.ResCyleVex;

import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Ctrl.CvtJLabel;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class KBoxChangeBiblio extends BoxDialogEX
{
	private JTextField _boolPath;
	private JTextField _floatPath;
	
	private JButton _boolFind;
	private JButton _floatFind;
	
	/**
	 * Options store read by copyToCtrl and written by copyFromCtrl; the dialog holds it for its
	 * lifetime.
	 */
	private final OptionsTools _options;
	
	public KBoxChangeBiblio(KAppl appl, OptionsTools options) 
	{
		super(appl);
		_options = options;
	}
	
	/** Crée la boite de dialogue (appelé par l'init). */	
	protected void doCreate()
	{
		CvtJPanel panel = new CvtJPanel(new GridBagLayout());
		
		CvtJLabel lboolPath = new CvtJLabel(ResCyleVex.getString("OPTION_BOOL_LIB_PATH"));
		CvtJLabel lfloatPath = new CvtJLabel(ResCyleVex.getString("OPTION_FLOAT_LIB_PATH"));
		
		_boolPath = new CvtJTextField(20);
		_floatPath = new CvtJTextField(20);
		
		_boolFind = new JButton("...");
		_floatFind = new JButton("...");
		
		_boolFind.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The chooser starts in "." unless the field names an existing path. Any exception
				// while checking the field also leaves it at ".".
				String value = ".";
				try
				{
					File default_dir = new File(_boolPath.getText());
					if(default_dir.exists())
						value = default_dir.getAbsolutePath();
				}
				catch(Exception ex){}	
				JFileChooser chooser = new JFileChooser(value);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The field changes only when the user approves with a selection, so cancelling
				// keeps the old text.
				if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(_boolPath) && null != chooser.getSelectedFile())
				{
					_boolPath.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		// Same behaviour as the bool button, but it reads and writes the float field.
		_floatFind.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String value = ".";
				try
				{
					File default_dir = new File(_floatPath.getText());
					if(default_dir.exists())
						value = default_dir.getAbsolutePath();
				}
				catch(Exception ex){}	
				JFileChooser chooser = new JFileChooser(value);
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(_floatPath) && null != chooser.getSelectedFile())
				{
					_floatPath.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		
		// Each row is label in column 0, a field stretched in column 1, and the browse button in
		// column 2.
		int row=0;
		panel.add(lboolPath,   new GBC(0, row).setAnchor(GBC.WEST)  .setWeight(0d,0d).setInsets(5, 10, 5, 5));
		panel.add(_boolPath,  new GBC(1, row).setAnchor(GBC.WEST) .setFill(GBC.BOTH).setInsets(5, 0, 5, 0));
		panel.add(_boolFind,      new GBC(2, row).setAnchor(GBC.EAST).setWeight(0d,0d).setInsets(5, 10, 5, 10));
		
		row++;
		panel.add(lfloatPath,   new GBC(0, row).setAnchor(GBC.WEST)  .setWeight(0d,0d).setInsets(5, 10, 5, 5));
		panel.add(_floatPath,  new GBC(1, row).setAnchor(GBC.WEST) .setFill(GBC.BOTH).setInsets(5, 0, 5, 0));
		panel.add(_floatFind,      new GBC(2, row).setAnchor(GBC.EAST).setWeight(0d,0d).setInsets(5, 10, 5, 10));
		
		classicInit(panel);		
	}
	
	/** Copie le contenu des controles. */
	protected void copyFromCtrl() throws DialogException
	{
		// The float path is checked before the bool path, so when both are missing the error
		// points at the float field. A DialogException thrown inside the try is caught and
		// rethrown with the same message and control.
		try
		{
			if(!(new File(_floatPath.getText()).exists()))
				throw new DialogException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),_floatPath);
		}
		catch(Exception e)
		{
			throw new DialogException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),_floatPath);
		}
		
		try
		{
			if(!(new File(_boolPath.getText()).exists()))
				throw new DialogException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),_boolPath);
		}
		catch(Exception e)
		{
			throw new DialogException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),_boolPath);
		}
		
		// Options are written only after both checks pass, so a rejected dialog leaves them
		// unchanged.
		_options.setProperty("Lib","Float.Path", _floatPath.getText());
		_options.setProperty("Lib","Bool.Path", _boolPath.getText());
		super.copyFromCtrl();
	}
	
	/** Initialise les controles depuis les données. */
	protected void copyToCtrl()
	{
		_boolPath.setText(_options.getProperty("Lib", "Bool.Path").toString());
		_floatPath.setText(_options.getProperty("Lib", "Float.Path").toString());
	
		super.copyToCtrl();
		// Packs after the fields are filled so the window sizes to the loaded paths.
		pack();
	}

}
