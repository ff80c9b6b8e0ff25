/*
 * Copies a stream byte by byte on its own thread, and waitProcess uses two such threads to drain a
 * child process's stdout and stderr into one shared OutputStream while it waits for the exit code.
 */
package Cvt.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** a thread to copy an InputStream to an OutputStream */
public class CopyStreamThread extends Thread 
	{
	InputStream _in=null;
	OutputStream _out=null;
	
	public CopyStreamThread(InputStream i,OutputStream o)
		{
		_in=i;
		_out=o;
		}
	
	@Override
	public void run()
		{
		try {
			int c;
			while(( c=_in.read())!=-1)
				{
				// Writes lock the shared output so the stdout and stderr threads never write at
				// once; a null output just skips copying.
				if(_out!=null) synchronized (_out) {
					_out.write(c);
					}
				this.append((char)c);
				}
			_in.close();
			}
		catch (IOException err)
			{
			System.err.println("IOException in CopyStreamThread:Run : \n");
			System.err.println(err.getMessage());

			}
		}
	/** called for each copied character; can be overridden in derived classes */
	protected void append(char c)
		{
		if(Boolean.getBoolean("Process.TraceStream"))
			System.out.print(c);
		}

	public static int waitProcess(String[] cmd,OutputStream outputStream)
	throws IOException,InterruptedException
		{
		try
			{
			// run process
			Process p = Runtime.getRuntime().exec(cmd);
			// copy stdout and stderr
			new CopyStreamThread(p.getInputStream(),outputStream).start();
			new CopyStreamThread(p.getErrorStream(), outputStream).start();
			// Returns the exit code as soon as the process ends; the copy threads are not joined.
			return p.waitFor();
			}
		catch(IOException err)
			{
			try {outputStream.close();} catch (IOException err2){}
			throw err;
			}
		catch(InterruptedException err)
			{
			try {outputStream.close();} catch (IOException err2){}
			throw err;
			}
		}
	}
