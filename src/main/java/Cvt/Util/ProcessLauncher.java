package Cvt.Util;

import Cvt.Logging.Loggeur;
import Cvt.Util.File.TemporaryFileCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

/**
 * Runs an external command in its own thread and copies its streams.
 * Subclasses may override the create*CopyTxtStreamThread methods to
 * customize the threads that copy the process streams.
 */
public class ProcessLauncher extends Thread {

	/** The Constant NORESULT. */
	public static final int NORESULT = Integer.MIN_VALUE;

	/** The Constant ERROR. */
	public static final int ERROR = Integer.MAX_VALUE;

	/** The cmd. */
	protected String[] _cmd;

	/** The in. */
	private BufferedReader	_in;

	/** The out stream. */
	private OutputStream _outStream;

	/** The separate err stream. */
	protected OutputStream _separateErrStream;

	/** The result. */
	protected int _result;

	/** The finished. */
	protected volatile boolean _finished;

	/**
	 * @param env the env to set
	 */
	public void setEnv(Map<String,String> env) {
		// Must be set before start; run adds these entries over the inherited environment,
		// replacing keys that exist already.
		_specificEnv = env;
	}

	/** The specific env. */
	protected Map<String,String> _specificEnv;

	/**
	 * Instantiates a new process launcher.
	 * If no output stream is given, the output goes to a temporary file.
	 *
	 * @param cmd the cmd
	 * @param outStream the out stream
	 * @param in the reader fed to the process input, may be null
	 * @param name the name
	 */
	public ProcessLauncher(String[] cmd, OutputStream outStream, BufferedReader in,String name) {
		super(name);
		setPriority(Thread.NORM_PRIORITY);
		_cmd = cmd;
		_outStream = outStream;
		// Without a caller stream, output goes to a temp file removed at JVM exit. If that file
		// cannot be created, _outStream stays null and run starts nothing.
		if (_outStream == null) {
			try {
				File tmp = TemporaryFileCreator.createTempFile(getName() + "OutputStream",".txt");
				tmp.deleteOnExit();
				_outStream = new FileOutputStream(tmp);
			}
			catch (FileNotFoundException e) {
				Loggeur.log(e);
			}
			catch (IOException e) {
				Loggeur.log(e);
			}
		}
		_in = in;
	}

	/**
	 * Instantiates a new process launcher.
	 */
	public ProcessLauncher() {
		// This constructor sets no command and no output stream, so run returns at once with
		// NORESULT.
		_finished = false;
		_result = NORESULT;
	}

	/**
	 * @param separateErrStream
	 * the separateErrStream to set
	 */
	public void setSeparateErrStream(OutputStream separateErrStream) {
		_separateErrStream = separateErrStream;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {

		if (_outStream == null) {
			_result = NORESULT;
			_finished = true;
			return;
		}

		try {
			_result = NORESULT;

			// _cmd[0] is the program and the rest are its arguments. They go to the OS as they
			// are, with no shell.
			ProcessBuilder pb = new ProcessBuilder(Arrays.asList(_cmd));

			if( _specificEnv != null) {
				Map<String,String> ev = pb.environment();
				ev.putAll(_specificEnv);
			}

			// Without a separate error stream, stderr is merged into stdout so that one thread
			// drains both pipes.
			if (_separateErrStream != null){
				// separate the err stream
				_process = pb.redirectErrorStream(false).start();
			}else{
				// redirect the error stream into the output stream
				_process = pb.redirectErrorStream(true).start();
			}

			CopyTxtStreamThread inThread = null;
			// read the process streams in separate threads
			if (_in != null) {
				inThread = createInCopyTxtStreamThread(_in, _process
					.getOutputStream());
				inThread.start();
			}
			CopyTxtStreamThread outThread = createOutCopyTxtStreamThread(_process
				.getInputStream(), _outStream);
			outThread.start();
			CopyTxtStreamThread errThread = null;
			if (_separateErrStream != null) {
				errThread = createErrCopyTxtStreamThread(_process.getErrorStream(),_separateErrStream);
				errThread.start();
			}
			try {
				_result = _process.waitFor();
				// Any nonzero exit becomes ERROR unless a stop was requested. For example, exit
				// code 3 gives ERROR, while 0 stays 0, and a destroyed process keeps its raw code.
				if (_result!=0 && !_stopRequested) {
					Loggeur.log(Loggeur.WARNING,Arrays.asList(_cmd) + " : =>" + _result);
					_result = ERROR;
				}
			}
			catch (IllegalStateException e) {
				System.out.println("IllegalStateException");
				_result = ERROR;
			}
			catch (IllegalThreadStateException e) {
				System.out.println("IllegalThreadStateException");
				_result = ERROR;
			}
			catch (InterruptedException e) {
				_result = ERROR;
			}

			// clean OUT
			if (_outStream != null) {
				_outStream.flush();
				// On ERROR only, the copy thread gets setAutoCloseInWhenEmpty(true). The loop then
				// polls every 100 ms until the thread has finished.
				if( _result == ERROR) outThread.setAutoCloseInWhenEmpty(true);
				while( ! outThread.isFinished()) {
					Thread.sleep(100);
				}
			}
			if (_outStream != null) {
				// The stream is closed here even when the caller supplied it, so the launcher owns
				// it once run starts.
				_outStream.close();
			}

			// clean ERR
			if (_separateErrStream != null) {
				_separateErrStream.flush();
				if( _result == ERROR) errThread.setAutoCloseInWhenEmpty(true);
				while( ! errThread.isFinished()) {
					Thread.sleep(100);
				}
			}
			if (_separateErrStream  != null) {
				_separateErrStream.close();
			}
		}
		catch (IOException e) {
			// On an IOException a started process is destroyed and both output streams are closed.
			if (_process != null) {
				_process.destroy();
			}
			try {
				if (_separateErrStream != null) {
					_separateErrStream.close();
				}
			}
			catch (IOException ee) {
				// ignored
			}
			try {
				if (_outStream != null) {
					_outStream.close();
				}
				Loggeur.log(e);
			}
			catch (IOException ee) {
				// ignored
			}
		}
		catch (Exception e) {
			Loggeur.log(e);
		}
		finally {
			// Set on every path, including early failures, so callers polling isFinished always
			// see an end.
			_finished = true;
		}
	}

	/**
	 * Creates the out copy txt stream thread.
	 *
	 * @param in the in
	 * @param out the out
	 * @return the copy txt stream thread
	 */
	public CopyTxtStreamThread createOutCopyTxtStreamThread(InputStream in,OutputStream out) {
		// Subclasses override these factories to change how the process streams are copied.
		return new CopyTxtStreamThread(in,out,"PROCESS STDOUT");
	}

	/**
	 * Creates the err copy txt stream thread.
	 *
	 * @param in the in
	 * @param out the out
	 * @return the copy txt stream thread
	 */
	public CopyTxtStreamThread createErrCopyTxtStreamThread(InputStream in,OutputStream out) {
		return new CopyTxtStreamThread(in,out,"PROCESS STDERR");
	}

	/**
	 * Creates the in copy txt stream thread.
	 *
	 * @param in the in
	 * @param out the out
	 * @return the copy txt stream thread
	 */
	public CopyTxtStreamThread createInCopyTxtStreamThread(BufferedReader in,OutputStream out) {
		return new CopyTxtStreamThread(in,out,"PROCESS STDIN");
	}

	/**
	 * Checks if is finished.
	 *
	 * @return true, if is finished
	 */
	public boolean isFinished() {
		return _finished;
	}


	/**
	 * The process.
	 */
	private Process _process;

	/** Marks wether we want to stop the process.  */
	boolean _stopRequested = false;

	/**
	 * Attempts to cancel the current process.
	 */
	public void requestStop(){

		// The flag is set before destroy so that the nonzero exit caused by the kill is not turned
		// into ERROR. If the process has not started yet, only the flag is set.
		_stopRequested = true;

		if(_process != null) {
			_process.destroy();
		}

	}

	/**
	 * Gets the result.
	 *
	 * @return the result
	 */
	public int getResult() {
		return _result;
	}

}
