package Cvt.Util.File;

import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

/**
 * File system view restricted to a single root directory.
 */
public class CvtFileSystemView extends FileSystemView
{
	/**
	 * Platform view to which every operation not tied to the root is delegated.
	 */
	private final FileSystemView system = FileSystemView.getFileSystemView();

	private final File root;

	/**
	 * Private so that instances come only from createFileChooser, which always passes a canonical
	 * directory.
	 */
	private CvtFileSystemView(File root){
		this.root = root;
	}

	public static JFileChooser createFileChooser(File root) throws IOException{

		// Canonical form lets the equals checks in isRoot match the absolute files given back. A
		// path that is missing or is a file fails the check below with IllegalArgumentException.
		File canonicalRoot = root.getCanonicalFile();
		
		if(!canonicalRoot.isDirectory())
			throw new IllegalArgumentException("root must be a directory");

		return new JFileChooser(canonicalRoot, new CvtFileSystemView(canonicalRoot));
	}
	
	/**
	 * Return true if the absolute path of file starts with the absolute
	 * path of parent.
	 * @param file
	 * @param parent
	 * @return
	 */
	public static boolean isChildOf(File file, File parent){
		// Plain string prefix test on absolute, not canonical, paths with no separator check, so a
		// parent of /a also matches /ab.
		return file.getAbsolutePath().startsWith(parent.getAbsolutePath());
	}


	@Override
	public boolean isRoot(File f){
		// Only the configured root is reported as a root; drives and other system roots are not.
		return root.equals( f.getAbsoluteFile() );
	}

	@Override
	public boolean isFileSystemRoot(File f)
	{
		return root.equals( f.getAbsoluteFile() );
	}

	@Override
	public File[] getRoots()
	{
		File[] roots = new File[1];
		roots[0] = root.getAbsoluteFile();
		return roots;
	}

	@Override
	public File getHomeDirectory()
	{
		return root.getAbsoluteFile();
	}

	@Override
	public File getDefaultDirectory()
	{
		return root.getAbsoluteFile();
	}

	/**
	 * Returns the folder's parent.
	 *  
	 * @param folder the folder to return parent for, assumed to be a folder
	 * obtained from this {@code CvtFileSystemView}
	 * @return the folder's parent folder
	 */
	@Override
	public File getParentDirectory(File folder)
	{
		// At the root the root itself is returned, so moving up stops there.
		if (isRoot(folder)) {
			return root;
		} else {
			return system.getParentDirectory(folder);
		}
	}

	/**
	 * Returns a child of the given parent.
	 *  
	 * @param parent the parent folder
	 * @param fileName the file's or child folder's name
	 * 
	 * @return the child's file handle
	 */
	@Override
	public File getChild(File parent, String fileName)
	{
		// For parents outside the root, the root is returned instead of the requested child.
		if(isChildOf(parent, root)){
			return system.getChild(parent, fileName);
		}
		
		return root;
	}

	@Override
	protected File createFileSystemRoot(File f)
	{
		return null;
	}

	@Override
	public File createFileObject(String path)
	{
		return system.createFileObject(path);
	}

	@Override
	public File createFileObject(File dir, String filename)
	{
		return system.createFileObject(dir, filename);
	}

	@Override
	public File createNewFolder(File containingDir) throws IOException
	{
		return system.createNewFolder(containingDir);
	}

	@Override
	public File[] getFiles(File dir, boolean useFileHiding)
	{
		return system.getFiles(dir, useFileHiding);
	}

	@Override
	public String getSystemDisplayName(File f)
	{
		return system.getSystemDisplayName(f);
	}

	@Override
	public Icon getSystemIcon(File f)
	{
		return system.getSystemIcon(f);
	}

	@Override
	public String getSystemTypeDescription(File f)
	{
		return system.getSystemTypeDescription(f);
	}

	@Override
	public boolean isComputerNode(File f)
	{
		return system.isComputerNode(f);
	}

	@Override
	public boolean isDrive(File f)
	{
		return system.isDrive(f);
	}

	@Override
	public boolean isFileSystem(File f)
	{
		return system.isFileSystem(f);
	}

	@Override
	public boolean isFloppyDrive(File f)
	{
		return system.isFloppyDrive(f);
	}

	@Override
	public boolean isHiddenFile(File f)
	{
		return system.isHiddenFile(f);
	}

	@Override
	public boolean isParent(File folder, File file)
	{
		return system.isParent(folder, file);
	}

	@Override
	public Boolean isTraversable(File f)
	{
		return system.isTraversable(f);
	}
}
