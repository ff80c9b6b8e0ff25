/*
 * Lets the user pick a .jpp file through a text field and a browse button, keeping the path
 * relative to the current application's module home directory. The browse action opens a file
 * chooser in that directory and preselects the file already named in the field. On approval it
 * writes the relative path back and calls updateFileCtrl so subclasses can react. getFilePath
 * later reads the field and validates it against the same home directory.
 */
package Petro.Box;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.DocFileFilter;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtJPanel;
import Cvt.Util.File.CvtFileSystemView;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import Petro.Res.ResPetro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OPanelEditFile extends CvtJPanel {

	/**
	 * Holds a path relative to the module home directory; both the browse action and getFilePath
	 * resolve it against that directory.
	 */
	protected JTextField _fileCtrl;

	/** 
	 * Constructor
	 */
	public OPanelEditFile() {
		super();
		JPanel browsePanel = new CvtJPanel();
		_fileCtrl = new CvtJTextField();
		browsePanel.add(_fileCtrl, new GBC(0, 0).setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST).
				setWeight(100.0, 0.0));
		JButton browseButton = new JButton(ResIcon.getIcon("open.gif"));
		browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// getting the current dir to spawn the filechooser
				String moduleHomeDir = GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()).
						getAbsolutePath();
				File moduleDir = new File(moduleHomeDir);
				JFileChooser fileChooser = null;
				try {
					// If the chooser cannot be created, the error is printed and no dialog is
					// shown, leaving the field unchanged.
					fileChooser = CvtFileSystemView.createFileChooser(moduleDir);
				} catch (IOException ioException) {
					ioException.printStackTrace();
					return;
				}
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setFileFilter(new DocFileFilter("*.jpp"));
				File currentFile = new File(moduleHomeDir + File.separator + _fileCtrl.getText());
				// Only an existing regular file is preselected; an empty field resolves to the
				// home directory itself, which fails isFile.
				if (currentFile.exists() && currentFile.isFile())
					fileChooser.setSelectedFile(currentFile);
				if (JFileChooser.APPROVE_OPTION == fileChooser.
						showOpenDialog(_fileCtrl)) {
					if (fileChooser.getSelectedFile() != null) {
						String absPath = fileChooser.getSelectedFile().getAbsolutePath();
						// URI relativize strips the home prefix, e.g. home /h/m and choice
						// /h/m/sub/a.jpp give sub/a.jpp.
						String relPath = new File(moduleHomeDir).toURI().relativize(new File(
								absPath).toURI()).getPath();
						_fileCtrl.setText(relPath);
						updateFileCtrl();
					}
				}
			}
		});
		browsePanel.add(browseButton, new GBC(1, 0).setFill(GBC.NONE).setWeight(0.0, 0.0));

		CvtJPanel panel = this;
		JLabel label = new JLabel(ResCvt.getString("DLG_EDIT_PETRI_FILE"));
		panel.add(label, new GBC(0, 0).setInsets(0, 0, 0, 5).setFill(GBC.NONE).setAnchor(
				GBC.WEST).setWeight(0.0, 0.0));
		panel.add(browsePanel, new GBC(1, 0).setInsets(0, 5, 0, 5).setFill(GBC.HORIZONTAL).
				setAnchor(GBC.WEST).setWeight(100.0, 0.0));
	}
	
	/**
	 * Updates _fileCtrl internal data.
	 * To be overridden in subclasses.
	 */
	public void updateFileCtrl(){
	}
	
	/**
	 * @return file path name, relative to home directory
	 * @throws DialogException
	 */
	public String getFilePath() throws DialogException {
		String result = _fileCtrl.getText();
		// An empty or disabled field means no file, so null is returned rather than an error.
		if (result == null || result.isEmpty() || !_fileCtrl.isEnabled())
			return null;
		String moduleHomeDir = GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()).
				getAbsolutePath();
		File moduleDir = new File(moduleHomeDir);
		File currentFile = new File(moduleHomeDir + File.separator + _fileCtrl.getText());
		// The file must exist and lie inside the module home directory; otherwise the error names
		// the resolved path and points at the field.
		if (!currentFile.exists() || !CvtFileSystemView.isChildOf(currentFile, moduleDir))
			throw new DialogException(ResPetro.getString("DLG_ERROR_INCORRECT_PETRI_FILE") +
					" : " + currentFile, _fileCtrl);
		return result;
	}
}
