package Cvt.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

/**
 * Monitors changes to files. If a file has been modified, renamed, or deleted,
 * then a
 * 
 * <pre>
 * FileChangeListener
 * </pre>
 * 
 * must be provided in order to receive these notifications.
 * 
 * <pre>
 * FileMonitor monitor = FileMonitor.getInstance();
 * monitor.addFileChangeListener(myFileChangeListener, &quot;./conf/test.properties&quot;, 2000);
 * </pre>
 * 
 * The previous two lines of code will place a listener for changes to the
 * resource named <code>test.properties</code> under the <code>conf</code> folder of
 * the current directory. The file to monitor could also be given an absolute
 * path like "C:\Winnt\System32\ODBC.INI", "/usr/local/lib", etc. If the file is
 * not found in the specified path then the classloaders getResource() method is
 * used to attempt to resolve a URL for the file, which would imply a file that
 * is found within the classpath or jar.
 * 
 * <b>Note:</b> A <code>FileNotFoundException</code> is raised if the file cannot
 * be found initially. If the file is deleted at any point, then the deletion will
 * be reported after <code>interval</code> milliseconds have passed.
 * 
 * @see Cvt.Util.FileChangeListener
 * @see java.lang.ClassLoader
 */

public class FileMonitor
{

    /**
     * Eagerly created shared instance. The constructor is protected so subclasses can still be
     * made.
     */
    private static final FileMonitor instance = new FileMonitor();

    /**
     * Daemon thread, so monitoring never keeps the JVM alive. All tasks run on this one thread, so
     * a slow listener delays every other check.
     */
    private Timer timer = new Timer(true);

    /**
     * Maps filename + listener hash code to its task.
     */
    private Hashtable timerEntries = new Hashtable();

    public static FileMonitor getInstance()
    {
        return instance;
    }

    protected FileMonitor()
    {
        super();
    }

    /*
     * Ensures there is only one monitoring task for each file and listener
     * pair by removing any previous one before scheduling a new one.
     */
    public void addFileChangeListener(FileChangeListener fcl, String filename, long interval) throws FileNotFoundException
    {

        removeFileChangeListener(fcl, filename);

        // If the file cannot be found this throws after the old task was already removed, leaving
        // the pair unmonitored.
        FileMonitorTask task = new FileMonitorTask(fcl, filename);

        timerEntries.put(filename + fcl.hashCode(), task);

        // First check after one interval, then every interval. Timer rejects an interval that is
        // not positive.
        timer.schedule(task, interval, interval);
    }

    public void removeFileChangeListener(FileChangeListener fcl, String filename)
    {
        FileMonitorTask task = (FileMonitorTask) timerEntries.remove(filename + fcl.hashCode());

        if (task != null)
        {
            // Stops future runs. A run already in progress still completes.
            task.cancel();
        }
    }

    protected void fireFileChangeEvent(FileChangeListener fcl, String oldName)
    {
        fcl.fileChanged(oldName);
    }

    protected void fireFileRenameEvent(FileChangeListener fcl, String oldName, String newName)
    {
        fcl.fileRenamed(oldName, newName);
    }

    private void fireFileDeleteEvent(FileChangeListener fcl, String fileName)
    {
        fcl.fileDeleted(fileName);
    }

    // inner class responsible for notifying listeners on file changes, renames,
    // or deletes
    class FileMonitorTask extends TimerTask
    {

        FileChangeListener fcl;

        String fileName;

        File monitoredFile;

        long lastModified;

        String lastKey;

        public FileMonitorTask(FileChangeListener fcl, String filename) throws FileNotFoundException
        {
            this.fcl = fcl;
            this.fileName = filename;
            lastModified = 0;

            // try to locate file as given
            monitoredFile = new File(filename);

            if (!monitoredFile.exists())
            {
                // try to locate file within classloader
                URL url = fcl.getClass().getClassLoader().getResource(
                        filename);

                if (url == null)
                {
                    throw new FileNotFoundException("File Not Found: " + filename);
                }

                try
                {
                    monitoredFile = new File(url.toURI());
                }
                catch (Exception e)
                {
                    monitoredFile = new File(url.getFile());
                }
            }

            lastModified = monitoredFile.lastModified();
            lastKey = computeKey(monitoredFile);
        }

        /**
         * Key is "lastModified-length", e.g. "1700000000000-512", used to recognise the same
         * content under another name.
         */
        protected String computeKey(File file)
        {
            StringBuffer buf = new StringBuffer(128);
            buf.append(file.lastModified()).append("-").append(file.length());
            return buf.toString();
        }

        /**
         * Returns the first file in srcDir whose key matches, or null if srcDir is null or cannot
         * be listed.
         */
        protected File findFile(File srcDir, String searchKey)
        {
            if (srcDir == null)
            {
                return null;
            }

            File[] files = srcDir.listFiles();

            if (files == null)
            {
                return null;
            }

            for (int x = 0; x < files.length; x++)
            {
                // using computeKey() is a weak way to locate a file
                // that may have been renamed or moved in the same directory
                if (searchKey.equals(computeKey(files[x])))
                {
                    return files[x];
                }
            }

            return null;
        }

        @Override
        public void run()
        {
            // see if file changed or moved
            long lastModified = monitoredFile.lastModified();

            if (lastModified != this.lastModified)
            {
                // File.lastModified() returns 0 for a missing file, so 0 is read as "gone".
                if (lastModified == 0)
                {
                    // this means the file is no longer there. Check if renamed
                    if (this.lastModified != 0)
                    {
                        File file = findFile(monitoredFile.getParentFile(), lastKey);

                        if (file != null)
                        {
                            monitoredFile = file;
                            // The listener gets the old name before fileName moves to the new
                            // path.
                            fireFileRenameEvent(fcl, fileName, file.getPath());
                            fileName = file.getPath();
                        }
                        else
                        {
                            fireFileDeleteEvent(fcl, fileName);
                            this.lastModified = 0;
                        }
                    }
                }
                else
                {

                    // State is updated before notifying. A listener that throws ends the shared
                    // Timer thread, stopping all monitoring.
                    this.lastModified = lastModified;
                    this.lastKey = computeKey(monitoredFile);
                    fireFileChangeEvent(fcl, fileName);
                }
            }
        }
    }

 // end inner class TimerTask

    // main method is for testing purposes only
    public static void main(String[] args)
    {
        FileChangeListener fcl = new FileChangeListener() {
            @Override
            public void fileChanged(String oldFileName)
            {
                System.out.println("fileChanged(" + oldFileName + ")");
            }

            @Override
            public void fileRenamed(String oldName, String newName)
            {
                System.out.println("fileRenamed(" + oldName + ", " + newName + ")");
            }

            @Override
            public void fileDeleted(String oldFileName)
            {
                System.out.println("fileDeleted(" + oldFileName + ")");
            }

        };

        try
        {
        	FileMonitor.getInstance().addFileChangeListener(fcl, "C:\\Temp\\Test.txt", 100);
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        // The visible frame keeps the JVM running, since the daemon timer alone would not.
        JFrame frm = new JFrame("Il fait beau");
        frm.setVisible(true);
    }
}
