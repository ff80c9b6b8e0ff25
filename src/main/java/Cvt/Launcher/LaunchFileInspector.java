/*
 * Watches, on a background timer firing every 500 ms, for a file named "<lock ID>.launch" in the
 * module's user home folder. When it appears, its first line is read as a path, the file is
 * deleted and the path is handed to the application on the Swing event thread, unless a modal
 * window is showing. The name depends on LockUtility.getLockID, so the module's lock should exist
 * before startInspection is called.
 */
package Cvt.Launcher;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;

/**
 * Inspect if there is a request of launch in a temporary file
 */
public class LaunchFileInspector {
	
	public static final String LAUNCH_SUFFIX = ".launch";
	
	private static File _launchFileToWatch;
	
	private static void inspect(){
		// No file means no pending request; the check repeats on the next tick.
		if (!_launchFileToWatch.exists()) return;
		try{
			final BufferedReader br = new BufferedReader(new FileReader(_launchFileToWatch));
			final String fileToOpen = br.readLine();
			br.close();
			// Deleted before dispatching so the next tick doesn't open the same request again.
			_launchFileToWatch.delete();
			
			// Dialogs and file opening touch Swing, so they run on the event thread rather than
			// the timer thread.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					Appl al = Appl.getAppl();
					// No opening while another modal window is open
					if (al.getCurrentModal() != al) {
						String msg = ResCvt.getString("DLG_LAUNCHER_ERR_WINDOW_MODAL");
						JOptionPane.showMessageDialog(al, msg);
						return;
					}
					al.selectedOpen(new File(fileToOpen), "", true);
					Loggeur.log(Loggeur.FINEST, "AutoLaunch "+fileToOpen);
				}
			});
		} catch (IOException e) {
			Loggeur.log(e);
		}
		
	}
	
	private static Timer t = null;
	public static void startInspection(String moduleName){
		assert t==null;
		// Without assertions enabled, a second start is silently ignored.
		if (t!=null) return;
		
		File moduleDirectory = GrifDirectories.getModuleHomeForUser(moduleName);
		
		_launchFileToWatch = new File(moduleDirectory, LockUtility.getLockID(moduleName)+LAUNCH_SUFFIX);
		
		TimerTask tt = new TimerTask() {
			public void run(){
				inspect();
			}
		};
		
		// A daemon timer doesn't keep the JVM alive once the application's other threads end.
		t = new Timer("LaunchFileInspector", true);
		// toutes les 500 ms
		t.schedule(tt, 0, 500);
	}
	public static void stopInspection(){
		assert t!=null;
		if (t==null) return;
		t.cancel();
	}
}
