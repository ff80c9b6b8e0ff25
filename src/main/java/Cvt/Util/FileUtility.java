/*
 * Collects files from directories, computes the relative path from one file to another, deletes
 * directory trees, checks that files exist, and shows Swing dialogs for choosing files and
 * directories to open or save. The chooser* methods all get their JFileChooser from a static cache
 * keyed by the calling window's class, so filters, selection mode and current directory carry over
 * between calls from windows of the same class. getDiffPath canonicalizes both files before
 * getPrimaryPath splits each into a chain of names and strips the shared root end. A report of
 * line and character counts over a directory tree runs through statisticsMake, which creates an
 * instance because the counting class is an inner class.
 */
package Cvt.Util;

import Cvt.Appl;
import Cvt.DocFileFilter;
import Cvt.Res.ResCvt;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class FileUtility {
    /**
     * Lists only the files directly inside the directory, with no extension filter and no descent
     * into subdirectories.
     */
    public static List<File> getFiles(File file) {
        return getFiles(file, null, false);
    }

    /**
     * filterExt is matched case-insensitively as a suffix of the name, so "TXT" accepts "a.txt"; a
     * null or empty filterExt accepts every file. With recursifAllDir false, subdirectories are
     * skipped rather than listed.
     */
    public static List<File> getFiles(File file, String filterExt, boolean recursifAllDir) {
        List<File> res = new ArrayList<File>();
        getFilesRec(res, file, filterExt, recursifAllDir);
        return res;
    }

    private static void getFilesRec(List<File> list, File file, String filterExt, boolean recursifAllDir) {
        File[] directorys;
        directorys = file.listFiles();
        for (int i = 0; i < directorys.length; i++) {
            File fi = directorys[i];
            // When descending, directories are searched but never added to the list themselves.
            if (recursifAllDir && fi.isDirectory()) {
                getFilesRec(list, fi, filterExt, recursifAllDir);
            }
            else if (fi.isFile() && ((filterExt == null) || (filterExt.length() == 0) || (fi.getName().toLowerCase().endsWith(filterExt.toLowerCase())))) {
                list.add(fi);
            }
        }
    }

    // Builds the path of 'end' relative to 'depart'; falls back to the canonical path of 'end' when the roots differ.
    protected static String getPrimaryPath(File depart, File end) {
        String result = "";
        String tmpPath;
        ArrayList<String> pathDepart = new ArrayList<String>();
        ArrayList<String> pathEnd = new ArrayList<String>();
        File pileDepart;
        File pileEnd;
        // Each chain runs from the leaf up to the root; the root has an empty name, so its
        // absolute path (such as "/" or "C:\") is stored instead. For /a/b the list is [b, a, /].
        for (pileDepart = depart; pileDepart != null; pileDepart = pileDepart.getParentFile()) {
            tmpPath = pileDepart.getName();
            if (tmpPath.length() == 0) {
                tmpPath = pileDepart.getAbsolutePath();
            }
            pathDepart.add(tmpPath);
        }
        for (pileEnd = end; pileEnd != null; pileEnd = pileEnd.getParentFile()) {
            tmpPath = pileEnd.getName();
            if (tmpPath.length() == 0) {
                tmpPath = pileEnd.getAbsolutePath();
            }
            pathEnd.add(tmpPath);
        }
        // A non-null file always adds at least itself, so an empty chain comes only from a null
        // argument.
        if ((pathDepart.size() == 0) || (pathEnd.size() == 0)) {
            return result;        
        }
        else if (pathDepart.get(pathDepart.size()-1).equals(pathEnd.get(pathEnd.size()-1))) {

	        boolean firstind = true;
	        // Strips shared entries from the root end while the next ones still match; it stops
	        // with firstind false at the first differing level, which is left in both lists. For
	        // /a/b and /a/c it removes "/" and "a", leaving [b], [c] and firstind false.
	        while ((firstind) && (pathDepart.size() > 1) && (pathEnd.size() > 1)) {
	            pathDepart.remove(pathDepart.size()-1);
	            pathEnd.remove(pathEnd.size()-1);
	            firstind = (pathDepart.get(pathDepart.size()-1)).equals(pathEnd.get(pathEnd.size()-1));
	        }

	        // Depart is down to its leaf. If that leaf differs, one ".." climbs out of it; if it
	        // matches, depart is end or an ancestor of it, so the shared name is dropped from both
	        // and the path starts with ".": /a/b to /a/b/c gives "./c", /a to /a gives ".".
	        if (pathDepart.size() == 1) {
	            if ( ! firstind ) {
	                pathDepart.remove(pathDepart.size()-1);
	                result += ("..");
	            } else {
	                pathDepart.remove(pathDepart.size()-1);
	                pathEnd.remove(pathEnd.size()-1);
	                result += (".");
	            }
	        } else {
	        	// In this branch firstind can be true only when end is down to one entry equal to
	        	// depart's, so that entry is dropped from both and only depart's deeper names
	        	// remain: /a/b/c to /a/b gives "..".
	        	if ((firstind == true) && (pathEnd.size() == 1)) {
		            pathDepart.remove(pathDepart.size()-1);
		            pathEnd.remove(pathEnd.size()-1);
	        	}

		        // Writes one ".." per remaining depart name, separated, with no trailing
		        // separator.
		        while (pathDepart.size() > 0){
		            pathDepart.remove(pathDepart.size()-1);
		            result += ("..");
		            result+= (pathDepart.size() > 0? File.separator:"");
		        }
	        }

	        // Appends end's remaining names from the shallowest down, each after a separator:
	        // /a/b/c to /a/d gives "../.." and then "/d", so "../../d".
	        while ((pathEnd.size()) > 0) {
	            result += (File.separator+pathEnd.remove((pathEnd.size()-1)));
	        }
        }
        else {
	        // Different roots (for example two drives) allow no relative path, so end's canonical
	        // path is returned, or its absolute path if canonicalization fails.
	        try {
	        	result = end.getCanonicalPath();
	        } catch (IOException e) {
	        	result = end.getAbsolutePath();
	            e.printStackTrace();
	        }
        }

        return(result);
    }

    public static String getDiffPath(File depart, File end) {
        String str = "";
        // Canonical files resolve relative paths and "." or ".." entries, so both chains reach a
        // real root; a relative File's parent chain would stop at its first named component. On
        // IOException the files are compared as given.
        try {
            str = getPrimaryPath(depart.getCanonicalFile(), end.getCanonicalFile());
        } catch (IOException e) {
            e.printStackTrace();
            str = getPrimaryPath(depart, end);
        }
        return str;
    }

    public static String getDiffPath(String depart, String end) {
        return getDiffPath(new File(depart), new File(end));
    }










    public static void main(String[] args) {
        // statisticsMake runs the directory statistics dialogs first; main stops whenever it
        // returns false.
        if (statisticsMake() == false) {
            return;
        }

        JFileChooser fchooser = new JFileChooser();
        fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Each round uses one directory chooser for both the start and the end directory;
        // cancelling either dialog, or an empty selection, ends the loop.
        for (;;) {
	        if (fchooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {
	            return;
	        }
	        File absolutePath = fchooser.getSelectedFile();
	        if (absolutePath == null) {
	            return;
	        }
	        if (fchooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION){
	            return;
	        }
	        File absoluteEndPath = fchooser.getSelectedFile();
	        if (absoluteEndPath == null) {
	            return;
	        }
	
	
	        System.out.println("First Path : "+absolutePath.getPath());
	        System.out.println("Last  Path : "+absoluteEndPath.getPath());
	        System.out.println("First Name : "+absolutePath.getName());
	        System.out.println("Last  Name : "+absoluteEndPath.getName());
	        System.out.println("First AbsolutePath : "+absolutePath.getAbsolutePath());
	        System.out.println("Last  AbsolutePath : "+absoluteEndPath.getAbsolutePath());
	
	        // Calls getPrimaryPath directly, without the canonicalization that getDiffPath
	        // applies.
	        System.out.println("Diff  PrimaryPath : "+getPrimaryPath(absolutePath, absoluteEndPath));
	        System.out.println("--------------------------------------------------\n");
        }
    }

   /**
    * Deletes depth first, children before their directory, since a non-empty directory cannot be
    * deleted. The first failure throws an IOException naming that path and stops; entries already
    * removed stay removed. A missing path throws before anything is deleted.
    */
   public static void recursifDelete(File pathFile) throws java.io.IOException {
       if (!pathFile.exists()) {
           throw (new java.io.IOException("File not found '"+pathFile.getAbsolutePath()+"'"));       
       }


       if (pathFile.isDirectory()) {
           File file[] = pathFile.listFiles();

           // listFiles returns null when the listing fails; the loop then deletes nothing, and the
           // directory's own delete reports the error.
           for (int i = 0; (file != null) && (i < file.length); i++) {
               recursifDelete(file[i]);
           }
           if (!pathFile.delete()) {
               throw new java.io.IOException("No delete path '"+pathFile.getAbsolutePath()+"'");
           }

      } else if (!pathFile.delete()) {
          throw new java.io.IOException("No delete file '"+pathFile.getAbsolutePath()+"'");
      }

   }

   public static void copyFile(File inFile, File outFile) throws java.io.IOException {
       FileCopyUtility.copyFile(inFile, outFile);
   }
	/**
	 * Does nothing when the file exists; otherwise the message is msg followed directly by the
	 * absolute path, so msg "Missing: " gives "Missing: /x/y".
	 */
	public static void verifyFile(String nameFile, String msg) throws IOException {
		File existFile = new File(nameFile);
		boolean exist = existFile.exists();
	
		if (!exist) {
			StringBuffer buf = new StringBuffer(128);
			buf.append(msg);
			buf.append(existFile.getAbsolutePath());
			throw (new java.io.IOException(buf.toString()));
		}
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing FileUtility. It totals lines,
	 * characters and files for one file or one tree; _exts is an extension without its dot.
	 */
	class StatsFiles {
	    int _words;
	    int _lines;
	    int _files;
	    int _chars = 0;
	
	    String _exts;
	
	    public StatsFiles(String s) {
	       _words = 0;
	       _lines = 0;
	       _files = 0;
	       _exts = s;
	    }
	
	    /**
	     * lea is the indentation depth in tabs. A directory writes its path, its children's lines,
	     * then a rule and a "lines, chars, files" total line one tab deeper; a file writes "lines,
	     * chars, name" at depth lea.
	     */
	    public void start(File d, Writer retour, int lea) throws IOException {
	        if (d.isDirectory()) {
	            for (int j = 0; j < lea; j++) {
	                retour.write("\t");
	            }
	
	            retour.write(d.getAbsolutePath());
	            retour.write("\n");
	
	            File[] dir = d.listFiles();
	
	            for (int i = 0; (dir != null) && (i < dir.length); i++) {
	                String nameFile = dir[i].getName();
	                int pos = nameFile.lastIndexOf('.');
	
	                // Subdirectories are always followed; files only when the text after their
	                // last dot equals _exts ignoring case: with "h", both "x.H" and ".h" qualify,
	                // while "h" and "x.hpp" do not.
	                if ( (dir[i].isDirectory()) || ( (pos != -1) && (_exts.equalsIgnoreCase(nameFile.substring(pos+1)))) ) {
	                    // A fresh counter per child keeps that child's written totals to its own
	                    // subtree before they are added into this directory's sums.
	                    StatsFiles sf = new StatsFiles(_exts);
	                    sf.start(dir[i], retour, lea+1);
	                    _files += sf._files;
	                    _lines += sf._lines;
	                    _words += sf._words;
	                    _chars += sf._chars;
	                }
	            }
	
	            for (int j = 0; j < lea+1; j++) {
	                retour.write("\t");
	            }
	            for (int j = 0; j < 80; j++) {
	                retour.write("-");
	            }
	            retour.write("\n");
	
	            for (int j = 0; j < lea+1; j++) {
	                retour.write("\t");
	            }
	
	            retour.write(Integer.toString(_lines));
	            retour.write("\t");
	            retour.write(Integer.toString(_chars));
	            retour.write("\t");
	            retour.write(Integer.toString(_files));
	            retour.write("\n");
	        } else {
	           // A file passed in directly is counted whatever its extension.
	           _files++;
	           BufferedReader f = new BufferedReader(new FileReader(d));
	           try {
	               for (String s; (s = f.readLine()) != null; ) {
	                   _lines++;
	                   // readLine strips the line break, so one character is added back per line:
	                   // "ab\ncd" gives 2 lines and 6 characters with or without a final newline,
	                   // and "\r\n" counts as one.
	                   _chars += s.length()+1;
	               }
	           } finally {
	               f.close();
	           }
	
	           for (int j = 0; j < lea; j++) {
	               retour.write("\t");
	           }
	           retour.write(Integer.toString(_lines));
	           retour.write("\t");
	           retour.write(Integer.toString(_chars));
	           retour.write("\t");
	           retour.write(d.getName());
	           retour.write("\n");
	        }
	    }
	}

	/**
	 * The first dialog picks the root directory; the same chooser, switched to files only, then
	 * picks the report file, which FileWriter overwrites. Only files with extension "h" are
	 * counted. Cancelling or an empty selection at either step writes nothing.
	 */
	private void statisticsDir() {
	    File absoluteRoot;
	
	    File absoluteFileName;
	
	
	    JFileChooser fchooser = new JFileChooser();
	
	    fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	
	    if (fchooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {
	        return;
	    }
	
	    absoluteRoot = fchooser.getSelectedFile();
	    if (absoluteRoot == null) {
	        return;
	    }
	
	    fchooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	
	    if (fchooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {
	        return;
	    }
	
	    absoluteFileName = fchooser.getSelectedFile();
	    if (absoluteFileName == null) {
	        return;
	    }
	
	    try {
	        StatsFiles sf = new StatsFiles("h");
	        Writer retour = new FileWriter(absoluteFileName);
	        try {
	            // The finally block closes the writer even when counting fails; IOExceptions from
	            // either step are printed and not rethrown.
	            sf.start(absoluteRoot, retour, 0);
	        } finally {
	            retour.close();
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

    /**
     * An instance is needed because statisticsDir is an instance method and StatsFiles is an inner
     * class; the result is always false.
     */
    public static boolean statisticsMake() {
        FileUtility fu = new FileUtility();
        fu.statisticsDir();
        return false;
    }

    /**
     * Pairs of window and chooser, newest first, capped at 20 entries.
     */
    private static LinkedList<Win2Dlg> _lstDlg = new LinkedList<Win2Dlg>();

    /**
     * Matches on the exact runtime class of win, so all windows of one class share a chooser and
     * its state, while a subclass gets its own. A found entry is not moved forward, so past 20
     * entries the earliest created is dropped even if it was used recently. A new chooser opens at
     * Appl's current path when an application object exists, else at the working directory.
     */
    private static JFileChooser getDlgChoose(Component win) {
        Win2Dlg win2Dlg = null;
        Iterator iterWin2Dlg = _lstDlg.iterator();
        while (iterWin2Dlg.hasNext()) {
            Win2Dlg win2DlgTmp = (Win2Dlg) iterWin2Dlg.next();
            if ((win2DlgTmp._win != null) && (win2DlgTmp._win.getClass() == win.getClass())) {
                win2Dlg = win2DlgTmp;
                break;
            }
        }
        if (win2Dlg == null) {
            if (Appl.getAppl() != null) {
                win2Dlg = new Win2Dlg(win, new JFileChooser(Appl.getAppl().getCurrentPath()));
            }
            else {
                win2Dlg = new Win2Dlg(win, new JFileChooser("."));            
            }
            _lstDlg.addFirst(win2Dlg);
            if (_lstDlg.size() > 20) {
                _lstDlg.removeLast();
            }
        }
        return (win2Dlg._dlg);
    }

    /**
     * The extension string goes to DocFileFilter unchanged.
     */
    public static File chooserOpenFile(Component win, String extentsFichier, String path) {
        return(chooserOpenFileChooser(win, new DocFileFilter(extentsFichier), path));
    }

    /**
     * Returns the single selection, or null when the dialog is cancelled.
     */
    public static File chooserOpenFileChooser(Component win, FileFilter filterfile, String pathCurrent) {
        File files[] = chooserOpenFilesChooser(win, filterfile, pathCurrent, false);
        if ((files == null) || (files.length == 0)) {
            return(null);        
        }
        return(files[0]);
    }

    /**
     * Filters are replaced only when filterfile is non-null; otherwise whatever an earlier call on
     * the shared chooser set stays in force. Cancelling returns null.
     */
    public static File[] chooserOpenFilesChooser(Component win, FileFilter filterfile, String pathCurrent, boolean isMulti) {
        JFileChooser fileChooser = getDlgChoose(win);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (filterfile != null) {
	        fileChooser.setAcceptAllFileFilterUsed(true);
	        fileChooser.resetChoosableFileFilters();
	        fileChooser.addChoosableFileFilter(filterfile);
	        fileChooser.setFileFilter(filterfile);
        }
        if (pathCurrent != null) {
            fileChooser.setCurrentDirectory(new File(pathCurrent));
        }

        // A text field's contents are preselected when that file exists or when its parent
        // directory does; setSelectedFile also moves the chooser into that file's parent,
        // overriding pathCurrent.
        if (win instanceof javax.swing.text.JTextComponent) {
            String file = ((javax.swing.text.JTextComponent) win).getText();
            if ((file != null) && (file.length() != 0)) {
            	File theFile = new File(file);
                if (!theFile.exists()) {
                	theFile = theFile.getParentFile();
                	if ((theFile != null) && (theFile.exists())) {
		                fileChooser.setSelectedFile(new File(file));
                	}
                }
                else {
	                fileChooser.setSelectedFile(new File(file));
                }
            }
        }

        // In single mode getSelectedFile is wrapped in a one-element array, so that element can be
        // null when nothing was chosen.
        fileChooser.setMultiSelectionEnabled(isMulti);
        int iVal = fileChooser.showDialog(win, ResCvt.getString("GLOBAL_OPEN"));
        if (iVal == JFileChooser.CANCEL_OPTION) {
        	return (null);
        } else {
        	if (isMulti) {
        		return (fileChooser.getSelectedFiles());
        	}
        	return (new File[] {fileChooser.getSelectedFile()});
        }
    }

    public static File chooserSaveAsFile(Component win, String extentsFichier, String path, File selectedFile) {
    	JFileChooser fileChooser = getDlgChoose(win);

        // An extension of "*" gives the pattern "*.*".
        DocFileFilter filter = new DocFileFilter("*." + extentsFichier);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileFilter(filter);
        if (path != null) {
            fileChooser.setCurrentDirectory(new File(path));
        }
        if (selectedFile != null) {
        	fileChooser.setSelectedFile(selectedFile);
        }
        
        int iVal = fileChooser.showDialog(win, ResCvt.getString("GLOBAL_SAVE_AS"));
        if (iVal == JFileChooser.CANCEL_OPTION) {
            return (null);
        }
        File file = fileChooser.getSelectedFile();
        if (file == null) {
            return(null);
        }

        String filename = file.getName();
        int fsizelimit = extentsFichier.length();
           
        // Appends the extension unless the name already ends in it. With "txt": "report" ends in
        // "port", not ".txt", so it becomes "report.txt"; "a.TXT" is kept; "txt" is shorter than
        // four characters and becomes "txt.txt". With "*" the name stays as typed.
        if (!extentsFichier.equals("*")) {
	        boolean partMatch = filename.length() < fsizelimit+1 || !filename.substring(filename.length()-(fsizelimit+1)).equalsIgnoreCase("."+extentsFichier);
	        if (partMatch){
	           String filenamebis = file.getPath()+"."+extentsFichier ;
	           file = new File(filenamebis) ;
	        }
        }

        // Existence is checked on the name after the extension is added; any answer but Yes,
        // including closing the dialog, returns null.
        if ( (file.exists()) && (JOptionPane.showConfirmDialog(win, ResCvt.getString("DLG_MSG_FILE_EXISTS_SAVE"), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) ) {
            return(null);
        }
        return(file);
    }

    public static File chooserSaveAsFile(Component win, String extentsFichier, String path) {
        return(chooserSaveAsFile(win, extentsFichier, path, null));
    }

    public static File chooserSaveAsDirectory(Component win, File pathFile) {
        return(chooserSaveAsDirectory(win, pathFile, true));
    }

    /**
     * With confirmReplace false an existing directory is returned without asking; the two-argument
     * overload passes true.
     */
    public static File chooserSaveAsDirectory(Component win, File pathFile, boolean confirmReplace) {
        JFileChooser fileChooser = getDlgChoose(win);

        // These settings stay on the shared chooser until a file chooser of the same window class
        // sets its own.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.resetChoosableFileFilters();
        fileChooser.setAcceptAllFileFilterUsed(false);

        if (pathFile != null){
	        fileChooser.setSelectedFile(pathFile);
        }
        
        int iVal = fileChooser.showDialog(win, ResCvt.getString("GLOBAL_SAVE_AS"));
        if (iVal == JFileChooser.CANCEL_OPTION) {
            return(null);
        }

        File file = fileChooser.getSelectedFile();
        if (file == null) {
            return(null);
        }

        if (file.exists() && confirmReplace && (JOptionPane.showConfirmDialog(win, ResCvt.getString("DLG_MSG_FILE_EXISTS_SAVE"), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) ) {
            return(null);
        }
        return(file);
    }
}
