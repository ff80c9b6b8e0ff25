/*
 * Narrows the path option so that the chooser opens on a fixed root directory and the field holds
 * the chosen file's path relative to that root. The constructor keeps the root and an optional
 * file filter. The overridden button hook, installed by the inherited initPanel, uses them on
 * every press. The same relative text is joined back onto the root to preselect the current file
 * when the chooser reopens.
 */
package Cvt.Option;

import Cvt.Util.File.CvtFileSystemView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 *  only special path(and its sub paths) allowed
 */
public class OptionItemRestrictedPath extends OptionItemPath
{
	/**
	 * rootPath must be non-null, because the listener passes it to new File, which rejects null.
	 */
	private String _rootPath;
	/**
	 * Optional; when null, the chooser keeps its default filter.
	 */
	private FileFilter _filter;
	
	public OptionItemRestrictedPath(String name, int type, String labelName,
            String tooltip, String parent, String rootPath, FileFilter filter)
	{
		super(name, type, labelName, tooltip, parent);
		
		_rootPath = rootPath;
		_filter = filter;
	}
	
	@Override
	protected void setListenerOnFindButton() 
	{
		_find.addActionListener(new ActionListener()
		{

            public void actionPerformed(ActionEvent e)
            {
                if (_optionProvider != null
                        && _optionProvider.getOptionsTools(_optionType) != null)
                {
                	String rootPath = _rootPath;
                	File file = new File(rootPath);
                	JFileChooser fsv = null;
					try {
						// If the chooser cannot be created, the stack trace is printed and the
						// click ends with no dialog shown.
						fsv = CvtFileSystemView.createFileChooser(file);
					} catch (IOException e1) {
						e1.printStackTrace();
						return;
					}
                    // Only files can be picked, never directories.
                    fsv.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    if (_filter != null)
                    {
                    	fsv.setFileFilter(_filter);
                    }
                    
                    
                    // preselect the current file in FileChooser
                    File selFile = new File(rootPath + File.separator + ((JTextField)_optionComponent).getText());
                    // The field text is treated as relative to the root. Preselection happens only
                    // when that file exists, so an empty or stale entry simply opens the chooser
                    // without a selection.
                    if (selFile.exists())
                    {
                    	fsv.setSelectedFile(selFile);
                    }

                    int result = fsv.showOpenDialog(_optionComponent);
                    if (result == JFileChooser.APPROVE_OPTION
                            && fsv.getSelectedFile() != null)
                    {
                        String absolutePath = fsv.getSelectedFile().getAbsolutePath();
                        // URI.relativize removes the root prefix. Example: root /data/res and
                        // selection /data/res/img/a.png give "img/a.png". A file outside the root
                        // is not under the base URI, so relativize returns it unchanged and the
                        // full path is stored.
                        String relativePath = new File(rootPath).toURI().relativize(new File(absolutePath).toURI()).getPath();
                    	((JTextField) _optionComponent).setText(relativePath);
                    }
                }
            }
        });
	}
	
	
}
