/*
 * Runs one MOCA executable as an external process through ProcessLauncher, passing the data file
 * and a command file on the command line, and reports its state through the StoppableAction
 * methods. Standard output and error can be sent to files. The suspend and resume calls do
 * nothing.
 */
package Moca.Computation.Process;

import Cvt.Util.ProcessLauncher;
import Cvt.Util.StoppableAction;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Cette classe permet de lancer un processus Mocá
 */
public class SimpleMocaAction implements StoppableAction {
    
    /**
     * Null until launchAction runs; each state query treats null as not launched, not finished and
     * not OK.
     */
    ProcessLauncher _mocaThread = null;
    private File _mocaPath = null;
    private File _mocaData = null;
    private File _mocaCmds = null;
    private String _actionName = "Moca";
    private File _stdOut = null;
    private File _stErr = null;
    
    public SimpleMocaAction() {
    }
    
    /**
     * @param File mocaPath le fichier executable Mocá
     * @param File mocaData le fichier de donnees
     * @param File mocaCmds le fichier de scripts Mocá
     */
    public SimpleMocaAction(
            File mocaPath,
            File mocaData,
            File mocaCmds,
            String actionName) {
        this(mocaPath,
                mocaData,
                mocaCmds,
                actionName,
                null,
                null);
    }
    
    /**
     * @param File mocaPath le fichier executable Mocá
     * @param File mocaData le fichier de donnees
     * @param File mocaCmds le fichier de scripts Mocá
     * @param File stdOut sera rempli avec la sortie standard de Mocá
     */
    public SimpleMocaAction(
            File mocaPath,
            File mocaData,
            File mocaCmds,
            String actionName,
            File stdOut,
            File stdErr) {
        _mocaPath = mocaPath;
        _mocaData = mocaData;
        _mocaCmds = mocaCmds;
        _actionName = actionName;
        _stdOut = stdOut;
        _stErr = stdErr;
    }
    
    public File getMocaCmdsFile() {
        return _mocaCmds;
    }
    
    /**
     * Starts the process without waiting for it. The command is the executable, then fixed flags,
     * then the data file and the command file, all given as absolute paths.
     */
    public void launchAction() {
        try {
            String[] command = {
                    _mocaPath.getAbsolutePath(),
                    "--idle",
                    "-q",
                    "--error",
                    _mocaData.getAbsolutePath(),
                    _mocaCmds.getAbsolutePath()
            };
            FileOutputStream fos;
            // With an output file, stdout goes to a buffered stream over that file; otherwise the
            // launcher gets a null stream.
            if(_stdOut != null) {
                fos = new FileOutputStream(_stdOut);
                
                _mocaThread = new ProcessLauncher(
                        command,
                        new BufferedOutputStream(fos),
                        null,
                        this._actionName);
            } else {
                _mocaThread = new ProcessLauncher(
                        command,
                        (OutputStream)null,
                        null,
                        this._actionName);
            }
            // A separate error stream is set only when the error file differs from the output
            // file, so passing the same file twice, as the merge does, gives it no separate error
            // stream.
            if(_stErr != null && !_stErr.equals(_stdOut)) {
                
                fos = new FileOutputStream(_stErr);
                _mocaThread.setSeparateErrStream(new BufferedOutputStream(fos));
            }
            
            // The environment built from the executable path is applied before start, so the
            // process receives it.
            Map env = MocaFriendLicense.createEnvironmentMap(_mocaPath.getAbsolutePath());
            
            _mocaThread.setEnv(env);
            
            _mocaThread.start();
            
        } catch (FileNotFoundException e) {
            // A file that cannot be opened for writing is rethrown as an unchecked
            // SecurityException.
            throw new SecurityException(e);
        }
    }
    
    /**
     * Cette methode permet de savoir si le lot est demare
     */
    public boolean isLaunched() {
        return (_mocaThread != null);
    }
    
    public void requestStop() {
        if(_mocaThread != null)
            _mocaThread.requestStop();
    }
    
    public boolean isStopped() {
        // Same test as isFinished: a finished process counts as stopped whether or not a stop was
        // requested.
        return (_mocaThread != null && _mocaThread.isFinished());
    }
    
    public void requestSuspend() {
    }
    
    public boolean isSuspendable() {
        return false;
    }
    
    public boolean isSuspended() {
        return false;
    }
    
    public void requestResume() {
    }
    
    public boolean isFinished() {
        return (_mocaThread != null && _mocaThread.isFinished());
    }
    
    public boolean isResultOK() {
        // Only Integer.MAX_VALUE as the launcher's result counts as a failure; any other value
        // counts as OK.
        return (_mocaThread != null) && _mocaThread.getResult() != Integer.MAX_VALUE;
    }
}
