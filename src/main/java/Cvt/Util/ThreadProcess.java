/*
 * Runs an external command on its own low-priority thread, feeding an optional reader into the
 * process's stdin and copying its stdout (with stderr merged unless a separate error stream is
 * set) into an output stream or file. setEnv and setSeparateErrStream must be called before start,
 * because run reads them when it launches the process. run polls every 500 ms for a stop request
 * or an exit code, then waits for the copy threads and closes the streams. Callers poll
 * isFinished, then read getResult, isResultOK or getOutput; _result and _finished are the state
 * shared between the worker and those callers.
 */
package Cvt.Util;

import Cvt.Logging.Loggeur;
import Cvt.Util.File.TemporaryFileCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

public class ThreadProcess extends Thread implements StoppableAction
{
	/**
	 * Marks that no exit code has been captured; any non-zero exit, stop or IO failure is folded
	 * into ERROR, so a finished run holds NORESULT, 0 or ERROR.
	 */
	public final static int NORESULT = Integer.MIN_VALUE;
	public final static int ERROR = Integer.MAX_VALUE;
    protected String[] _cmd;
    private BufferedReader _in;
    private OutputStream _outStream;
    protected OutputStream _separateErrStream;
    private String _out;
    protected int _result;
    private volatile boolean _requestStop;
    protected volatile boolean _finished;
    protected Map<String,String> _specificEnv;
    private Process _process;
    long _start;
    
    /**
     * When out is null, the output goes to a temporary file that is deleted on JVM exit, and its
     * path is kept so getOutput still works. If opening fails, the trace is printed and _outStream
     * stays null, which makes run return at once with NORESULT.
     */
    public ThreadProcess(String[] cmd,String out,BufferedReader in,String name)
    {
    	super(name);
    	setPriority(Thread.MIN_PRIORITY);
    	_cmd = cmd;
    	_out = out;
        try
		{
        	if(_out != null)
        	{
    			_outStream = new FileOutputStream(out);
        	}
        	else
        	{
        		File outFile = TemporaryFileCreator.createTempFile(getName()+"OutputStream", ".txt");
        		outFile.deleteOnExit();
	        	_out = outFile.getAbsolutePath();
				_outStream = new FileOutputStream(outFile);
        	}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		_in = in;
    }
    
    /**
     * _out stays null here, so getOutput returns an empty string; run closes the caller's stream
     * when it ends.
     */
    public ThreadProcess(String[] cmd,OutputStream out,BufferedReader in,String name)
    {
    	super(name);
    	setPriority(Thread.MIN_PRIORITY);
    	_cmd = cmd;
    	_outStream = out;
		_in = in;
    }
    public void setEnv(Map<String,String> env)
    {
    	_specificEnv = env;
    }
    public ThreadProcess()
    {
    	_finished = true;
    	_result = NORESULT;
    }
    protected void setSeparateErrStream(OutputStream stream)
    {
    	_separateErrStream = stream;
    }
    public OutputStream getProcessInput()
    {
    	if(_process == null)
    		return null;
    	return _process.getOutputStream();
    }
    public void run()
    {
        CopyTxtStreamThread thread;
    	if(_outStream == null)
    	{
            _result = NORESULT;
            _finished = true;
            return;
    	}
    	try
		{
            // Resets the stop flag, so a requestStop made before start is discarded.
            _requestStop = false;
            _result = NORESULT;
            _finished = false;
			ProcessBuilder b = new ProcessBuilder(Arrays.asList(_cmd));
			if(_specificEnv != null)
				b.environment().putAll(_specificEnv);
			// Without a separate error sink, stderr is merged into stdout so both reach _outStream
			// through one copy thread.
			if(_separateErrStream != null)
			{
				_process = b.redirectErrorStream(false).start();
			}
			else
			{
				_process = b.redirectErrorStream(true).start();
			}
			if(_in != null)
			{
				thread = createInCopyTxtStreamThread(_in,_process.getOutputStream());
				thread.start();
			}
			thread = createOutCopyTxtStreamThread(_process.getInputStream(),_outStream);
			thread.start();
			CopyTxtStreamThread separateErrThread = null;
			if(_separateErrStream != null)
			{
				separateErrThread = createErrCopyTxtStreamThread(_process.getErrorStream(),_separateErrStream);
				separateErrThread.start();
			}
            // getDuration measures from this point; doAfterStart is the subclass hook, called once
            // the copy threads are running.
            _start = System.currentTimeMillis();
            doAfterStart();
	        while(true)
			{
				try
				{
					// exitValue throws IllegalThreadStateException while the process is alive, and
					// that is caught below to keep polling; each turn waits 500 ms, then checks
					// for a stop request before the exit code.
					sleep(500);
					if(_requestStop)
					{
						_process.destroy();
						_result = ERROR;
						break;
					}
					_result = _process.exitValue();
					if(_result != NORESULT)
					{
						// A non-zero code is logged and written as a "Return : n" line to the
						// stream that carries stderr, then replaced by ERROR, so exit 2 leaves
						// getResult at ERROR rather than 2.
						if(_result != 0)
						{
							Loggeur.log(Loggeur.WARNING,"" + Arrays.asList(_cmd) + " : =>"+_result);
							if(_separateErrStream != null)
								separateErrThread.printLineToOutTxt("\nReturn : " + _result);
							else
								thread.printLineToOutTxt("\nReturn : " + _result);
							_result = ERROR;
						}
						break;
					}
				}
				catch(IllegalStateException is)
				{
					System.out.println("IllegalStateException");
				}
				catch(IllegalThreadStateException iste)
				{
					/* on continu a tourner */
				}
				catch(InterruptedException e)
				{
					// Interrupting this thread kills the process the same way requestStop does.
					_process.destroy();
					_result = ERROR;
					break;
				}
			}
			/* ici result est soit 0 et c'est bien, soit autre chose et ca veut
			 * dire que ca a plante
			 */
	        if(_outStream != null)
			{
	        	// Waiting for the copy thread before closing keeps its remaining output from being
	        	// cut off; on ERROR the thread is first switched with setAutoCloseInWhenEmpty.
	        	_outStream.flush();
	        	if(_result == ERROR)
	        		thread.setAutoCloseInWhenEmpty(true);
	        	while(!thread.isFinished())
	        		sleep(100);
			}
	        if(_outStream != null)
	        	_outStream.close();
	        if(_separateErrStream != null)
			{
	        	_separateErrStream.flush();
	        	if(_result == ERROR)
	        		separateErrThread.setAutoCloseInWhenEmpty(true);
	        	while(!separateErrThread.isFinished())
	        		sleep(100);
			}
	        if(_separateErrStream != null)
	        	_separateErrStream.close();
		}
		catch (IOException e1)
		{
			// Any IO failure, including the command failing to start, ends as ERROR.
			_result = ERROR;
			try
			{
				if(_outStream != null)
					_outStream.close();
				Loggeur.log(e1);
			}
			catch (IOException e)
			{
			}
		}
		catch(Exception e)
		{
			Loggeur.log(e);
		}
		finally
		{
			// Set on every exit path, so callers polling isFinished are released even after an
			// exception.
			_finished = true;
		}
    }
    public CopyTxtStreamThread createOutCopyTxtStreamThread(InputStream in,OutputStream out)
    {
    	return new CopyTxtStreamThread(in,out,"PROCESS STDOUT");
    }
    public CopyTxtStreamThread createErrCopyTxtStreamThread(InputStream in,OutputStream err)
    {
    	return new CopyTxtStreamThread(in,err,"PROCESS STDERR");
    }
    public CopyTxtStreamThread createInCopyTxtStreamThread(BufferedReader in,OutputStream out)
    {
    	return new CopyTxtStreamThread(in,out,"PROCESS STDIN");
    }
    protected void doAfterStart()
    {
    }
    public void requestStop()
    {
        _requestStop = true;
    }
    public boolean isFinished()
    {
        return _finished;
    }
    public boolean isStopped()
    {
        return _requestStop;
    }
    public boolean isLaunched()
    {
        return isAlive();
    }
    public void launchAction()
    {
        start();
    }
    public long getDuration()
    {
        return System.currentTimeMillis() - _start;
    }
    public int getResult()
    {
        return _result;
    }
    public boolean isResultOK()
    {
        return (_result != ERROR);
    }
    /**
     * Reads the whole output file as text; a file over 32000 bytes gives "toLong" and a read
     * failure gives "error". The buffer is sized by byte count and the loop stops when it is full
     * or read returns nothing more, so only the n chars actually read are returned.
     */
    public String getOutput()
    {
    	if(_out == null)
    		return "";
    	try
		{
			File outFile = new File(_out);
			if(outFile.length() > 32000)
				return "toLong";
			char tab[] = new char[(int)outFile.length()];
			FileReader fileReader = new FileReader(outFile);
			int n = 0, r;
			while(n < tab.length && (r = fileReader.read(tab, n, tab.length - n)) > 0)
				n += r;
			fileReader.close();
			return new String(tab, 0, n);
		}
		catch (IOException e)
		{
			 return "error";
		}
    }
    public boolean isSuspended()
    {
        return false;
    }
    public boolean isSuspendable()
    {
        return false;
    }
    public void requestSuspend()
    {
    }
    public void requestResume()
    {
    }
}
