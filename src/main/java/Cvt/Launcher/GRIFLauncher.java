package Cvt.Launcher;

import Cvt.Logging.Loggeur;
import Cvt.Util.CopyTxtStreamThread;
import Cvt.Util.CvtDesktop;
import Cvt.Util.File.GrifDirectories;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Entry point of the GRIF launcher. Can be used to launch GRIF modules
 */
public class GRIFLauncher
{
	/**
	 * Module names double as directory and script names in the installation (see launchModule) and
	 * as values in the extension maps.
	 */
	public static final String TALVEVEL_MODULE = "TalveVel";
	public static final String CYLEVEX_MODULE = "CyleVex";
	public static final String MARKOV_MODULE = "Markov";
	public static final String PETRI12_MODULE = "Petri12";
	public static final String PETRO_MODULE = "Petro";
	public static final String TORSALIO_MODULE = "Torsalio";
	public static final String SIL_MODULE = "SIL";
	public static final String TREE_MODULE = "Tree";
  public static final String BOOL_MODULE = "Bool";
  public static final String LAUNCHER_MODULE = "GRIF-Launcher";
  public static final String ETREE_MODULE = "ETree";
  
  public static final String MOCA_LAUNCHER_MODULE = "Moca-Launcher";
  
	/**
	 * Window with one button per module: a click launches the module (see launchModule).
	 */
	private static void startModuleChooser()
	{
		final JFrame frame = new JFrame(LAUNCHER_MODULE);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(new GridLayout(0, 2, 5, 5));
		String[] modules = {TREE_MODULE, BOOL_MODULE, ETREE_MODULE, SIL_MODULE, MARKOV_MODULE,
			PETRI12_MODULE, PETRO_MODULE, TALVEVEL_MODULE, CYLEVEX_MODULE, TORSALIO_MODULE};
		for (final String module : modules)
		{
			JButton button = new JButton(module);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						launchModule(module, null, false);
					}
					catch (IOException exc)
					{
						Loggeur.log(exc);
						JOptionPane.showMessageDialog(frame, exc.getMessage(), module, JOptionPane.ERROR_MESSAGE);
					}
				}
			});
			frame.getContentPane().add(button);
		}
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
  /**
   * @param args
   * The command line arguments:<br/>
   * - file<br/>
   */
  public static void main(String[] args)
  {
    // The per-user GRIF-Launcher directory is created on every start, before any argument is
    // looked at.
    File userHome = new File(GrifDirectories.getGrifHomeForUser(), LAUNCHER_MODULE);
    if (!userHome.exists())
    {
      userHome.mkdirs();
    }
    
		if ((args == null) || (args.length == 0))
		{
			startModuleChooser();
		}
		else
		{
			// Only the first argument is used; further arguments are ignored.
			String path = args[0];
			File f = new File(path);
			if (!f.exists())
			{
				Loggeur.log(Loggeur.WARNING, "File does not exist " + path);
				startModuleChooser();
				return;
			}
			
			try
      {
        openFile(f);
      }
      catch (IOException e)
      {
        Loggeur.log(e);
      }
    }
  }	

  /**
   * Open a file. It will be launched in a GRIF module corresponding to its extension
   * unless there is a lock file in the corresponding module workspace
   * @param f the file to open
   * @throws IOException if some problem occurs
   */
	public static void openFile(File f) throws IOException
	{
    String mod = GRIFFileExtension.getModuleToUse(f);
    if (mod == null)
    {
      throw new IOException("No module for file " + f.getAbsolutePath());
    }

    // A lock means the module is already running, so the file is handed to it instead of starting
    // another instance.
    List<File> locks = LockUtility.refreshLock(mod);
		
		File launchFile = null;
		if (locks.size() != 0)
		{
			File lockFile = locks.get(0);
			String lockFileName = lockFile.getName();
			// Only the first lock is used. The launch file takes the lock name up to its first
			// dot, e.g. "4711.lock" gives "4711.launch" in the module home. It holds the absolute
			// path of the file.
			StringTokenizer st = new StringTokenizer(lockFileName, ".");
			String token = st.nextToken();
			File moduleHome = GrifDirectories.getModuleHomeForUser(mod);
			
			launchFile = new File(moduleHome, token + ".launch");
			FileWriter td = new FileWriter(launchFile);
			td.write(f.getAbsolutePath());
			td.close();
		}
		else
		{
			launchModule(mod, f);
		}
	}
	
	/**
	 * Launch a module with a file.
	 * @param module the module to launch (ex: Tree)
	 * @param f the file to pass to the module
	 * @exception IOException if launch op fails
	 */
	public final static void launchModule(String module, File f) throws IOException
	{
	  launchModule(module, new String[] {f.getAbsolutePath()}, false);
	}

	/**
	 * Launch a module through its start script.
	 * @param module the module to launch (ex: Tree)
	 * @param args the arguments to pass to the process (ex: path of launch file)
	 * @param wait wether the call should wait for process end
	 * @exception IOException if launch op fails
	 */
	public final static void launchModule(String module, String[] args, boolean wait)
		throws IOException
	{
	  String class_path = GrifDirectories.getModuleExecutionPath();
	  // Modules live beside the execution path. For Tree the script is <parent>/Tree/Tree.bat on
	  // Windows and Tree.sh elsewhere.
	  File workingDir = new File(class_path).getCanonicalFile().getParentFile();
	  File rootModuleDir = new File(workingDir, module);

    File launch_file = null;
    if (CvtDesktop.isWindows())
    {
      launch_file = new File(rootModuleDir, module + ".bat");
    }
    else
    {
      launch_file = new File(rootModuleDir, module + ".sh");
    }
    
	  String[] cmd_array = null;
    // The script is element 0 and the arguments follow in order. Null or empty args run the script
    // alone.
    if ((args != null) && (args.length != 0))
    {
      cmd_array = new String[args.length + 1];
      cmd_array[0] = launch_file.getAbsolutePath();
      for (int i = 1; i < cmd_array.length; i++)
      {
        cmd_array[i] = args[i - 1];
      }
    }
    else
    {
      cmd_array = new String[1];
      cmd_array[0] = launch_file.getAbsolutePath();
    }

	  Loggeur.log(Loggeur.FINE, "->" + Arrays.asList(cmd_array).toString());
		
		Process p = null;
		try
		{
		  ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
		  if (wait)
		  {
  		  CopyTxtStreamThread.waitProcess(cmd_array, baos);
		  }
		  else
		  {
		    CopyTxtStreamThread.launchProcess(cmd_array, baos);
		  }
		}
		catch (InterruptedException e)
		{
		  Loggeur.log(e);
		  throw new IOException(e);
		}
	}

}
