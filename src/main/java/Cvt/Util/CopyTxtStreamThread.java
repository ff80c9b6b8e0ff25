package Cvt.Util;

import Cvt.Logging.Loggeur;
import Cvt.Util.File.TemporaryFileCreator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

/**
 * Classe permettant de copier un stream contenant du texte vers un autre
 * XXX: Gerer un format de caractere
 */
public class CopyTxtStreamThread extends Thread {

	/**
	 * Raw streams passed to the constructor; _in stays null when a BufferedReader is given
	 * directly.
	 */
	InputStream _in;
	OutputStream _out;

	/**
	 * Text views actually used by run(); _outTxt is null when no output stream was given.
	 */
	BufferedReader _inTxt;
	PrintWriter _outTxt;

	public CopyTxtStreamThread(InputStream in, OutputStream out) {
		this(in, out, "CopyTxtStreamThread");
	}

	public CopyTxtStreamThread(InputStream in, OutputStream out, String name) {
		super(name);

		assert in != null;
		init(in, out);
	}

	public CopyTxtStreamThread(BufferedReader in, OutputStream out) {
		this(in, out, "CopyTxtStreamThread");
	}

	public CopyTxtStreamThread(BufferedReader in, OutputStream out, String name) {
		super(name);

		assert in != null;
		// init must run first: it resets _inTxt to null because no InputStream is passed, so
		// assigning it afterwards keeps the given reader.
		init(null, out);
		_inTxt = in;
	}

	/**
	 * Si true quand l'entree est terminee, l'entree est fermee
	 */
	boolean autoCloseInWhenEmpty = true;

	
	public void setAutoCloseInWhenEmpty(boolean b) {
		autoCloseInWhenEmpty = b;
	}

	/**
	 * Initialise la classe
	 * 
	 * @param in InputStream 	Le stream d'entree
	 * @param out OutputStream	Le stream de sortie
	 */
	private void init(InputStream in, OutputStream out) {
		_in  = in;
		_out = out;
		if(_in != null) {
			_inTxt  = new BufferedReader(new InputStreamReader(in));
		} else {
			_inTxt = null;
		}
		if(_out != null) {
			// Autoflush is on, so each println reaches the underlying stream at once and is
			// visible to other readers of it.
			_outTxt = new PrintWriter(new OutputStreamWriter(out), true);
		} else {
			_outTxt = null;
		}
	}
	
	/**
	 * Set in run()'s finally block, so it becomes true whichever way the copy ends, including
	 * after a logged exception.
	 */
	protected volatile boolean _finished = false;
	
	public boolean isFinished() {
		return _finished;
	}

	/**
	 * Execution de la copie 
	 */
	public void run() {
		try{
			String lr;
			while(true) {
				// readLine returns null at end of stream. Lines are still read and passed to
				// appendLine when there is no output, so the source is drained either way.
				if((lr = _inTxt.readLine()) != null) {
					if(_out != null) {
						// Several copiers may share one output stream, as runProcess does with a
						// process's output and error; the lock keeps each line whole.
						synchronized(_out) {
							printLineToOutTxt(lr);
						}
					}
					appendLine(lr);
					continue;
				}
				// Entree vide : on la ferme ou on attend de nouvelles donnees
				if(autoCloseInWhenEmpty) {
					_inTxt.close();
					return;
				}
				// With auto close off, end of stream is polled every 100 ms for new data. Only an
				// interrupt or an IOException ends the loop.
				Thread.sleep(100);
			}
		} catch(IOException e) {
 			Loggeur.log(Loggeur.SEVERE, "IOException in CopyTxtStreamThread:Run : \n");
			Loggeur.log(Loggeur.SEVERE, e);
		} catch(InterruptedException e) {
			Loggeur.log(Loggeur.SEVERE, e);
		} finally {
			_finished = true;
		}
	}
	
	
	/**
	 * Override de la methode appendLine pour ajouter des traitements si necessaire (tracing, ...)
	 * 
	 * @param lr String La ligne lue
	 */
	protected void appendLine(String lr) { if(Boolean.getBoolean("Process.TraceStream")) System.out.println(lr); }
	
	
	/**
	 * Override de la methode printLineToOutTxt pour modifier la ligne avant de l'imprimer
	 * 
	 * @param lr String La ligne lue
	 */
	protected void printLineToOutTxt(String lr) { _outTxt.println(lr); }
	

	/**
	 * Lance un processus en lui copiant le resultat dans le stream specifie, sans attendre sa fin
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param out OutputStream Le stream de sortie
	 * @return int -1, le processus n'etant pas attendu
	 * 
	 * @throws InterruptedException Execution de la commande interupted
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int launchProcess(String[] cmd, OutputStream out) throws IOException, InterruptedException {
		return runProcess(cmd, out, null, false);
	}

	/**
	 * Lance un processus en lui copiant le resultat dans le stream specifie, sans attendre sa fin
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param out OutputStream Le stream de sortie
	 * @param in BufferedReader Le reader contenant l'input de la commande
	 * @return int -1, le processus n'etant pas attendu
	 * 
	 * @throws InterruptedException Execution de la commande interupted
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int launchProcess(String[] cmd, OutputStream out, BufferedReader in) throws IOException, InterruptedException {
		return runProcess(cmd, out, in, false);
	}

	/**
	 * Lance un processus en lui copiant le resultat dans le stream specifie et attend sa fin
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param out OutputStream Le stream de sortie
	 * @return int Le code de retour de ce processus
	 * 
	 * @throws InterruptedException Execution de la commande interupted
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int waitProcess(String[] cmd, OutputStream out) throws IOException, InterruptedException {
		return runProcess(cmd, out, null, true);
	}

	/**
	 * Lance un processus en lui copiant le resultat dans le stream specifie et attend sa fin
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param out OutputStream Le stream de sortie
	 * @param in BufferedReader Le reader contenant l'input de la commande
	 * @return int Le code de retour de ce processus
	 * 
	 * @throws InterruptedException Execution de la commande interupted
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int waitProcess(String[] cmd, OutputStream out, BufferedReader in) throws IOException, InterruptedException {
		return runProcess(cmd, out, in, true);
	}

	/**
	 * Lance un processus en lui copiant le resultat dans le stream specifie 
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param out OutputStream Le stream de sortie 
	 * @param in BufferedReader Le buffer d'entree
	 * @param wait boolean Attend la fin du process
	 * @return int Le code de retour de ce processus, -1 s'il n'est pas attendu
	 * 
	 * @throws InterruptedException Execution de la commande interupted
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int runProcess(String[] cmd, OutputStream out, BufferedReader in, boolean wait) throws IOException, InterruptedException {
		return runProcess(cmd, out, in, wait, null);
	}

	/**
	 * Lance un processus en lui copiant le resultat dans le stream specifie 
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param out OutputStream Le stream de sortie 
	 * @param in  BufferedReader Le buffer d'entree
	 * @param wait boolean Attend la fin du process
	 * @param m  Map Les variables d'environement du nouveau process 
	 * @return int Le code de retour de ce processus, -1 s'il n'est pas attendu
	 * 
	 * @throws InterruptedException Execution de la commande interupted
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int runProcess(String[] cmd, OutputStream out, BufferedReader in, boolean wait, Map<String, String> m) throws IOException, InterruptedException {
		// Stays -1 when wait is false, since the exit code is never read.
		int ret = -1;
		try {
			ProcessBuilder pb = new ProcessBuilder(Arrays.asList(cmd));
			if(m != null) {
				pb.environment().putAll(m);
			}
			Process p = pb.redirectErrorStream(true).start();

			// Feeds the given reader into the process's standard input on its own thread.
			if(in != null) new CopyTxtStreamThread(in, p.getOutputStream()) {
				public void run() {
					super.run();
					_outTxt.close();
				}
			}.start();

			CopyTxtStreamThread outThread = new CopyTxtStreamThread(p.getInputStream(), out);
			outThread.start();
			new CopyTxtStreamThread(p.getErrorStream(), out).start();

			if(wait) {
				// The process can exit while its output is still being copied; waiting for
				// outThread makes sure every line has been written to out before returning.
				ret = p.waitFor();
				if(out != null) {
					out.flush();
					while(!outThread.isFinished()) {
						Thread.sleep(100);
					}
				}
			}
		} catch(IOException ioe) {
			// On failure the caller's output stream is closed before the exception is rethrown; on
			// success it is left open.
			try {
				if(out != null) out.close(); 
			} catch(IOException e) {}
			throw ioe;
		} catch(InterruptedException ioe) {
			try {
				if(out != null) out.close(); 
			} catch(IOException e) {}
			throw ioe;
		}

		return ret;
	}
	
	
	/**
	 * Lance un processus en tache de fond via un fichier batch
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @return int Toujours 0
	 * 
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int runProcessBatch(String[] cmd) throws IOException {
		return runProcessBatch(cmd, null, null);
	}
	
	/**
	 * Lance un processus en tache de fond via un fichier batch et met le resultat dans le fichier specifie
	 * 
	 * @param cmd String[] La commande et ses arguments
	 * @param in File Le fichier d'entree (peut etre null)
	 * @param out File Le fichier de sortie (peut etre null)
	 * @return int Toujours 0
	 * 
	 * @throws IOException Evenement entre entree et sortie
	 */
	public static int runProcessBatch(String[] cmd, File in, File out) throws IOException {
		File batch = TemporaryFileCreator.createTempFile("grif",".bat");
		batch.deleteOnExit();
		
		StringBuffer sb = new StringBuffer();
		// Only the program path is quoted and made absolute; the other arguments are copied as
		// they are, each followed by a space. For example {"tool", "-a"} with an output file r.txt
		// gives "<abs>/tool" -a > "<abs>/r.txt".
		sb.append("\"");sb.append((new File(cmd[0])).getAbsolutePath());sb.append("\" ");
		// An empty cmd array throws ArrayIndexOutOfBoundsException on cmd[0] above.
		for(int i = 1; i < cmd.length; i++) {
			sb.append(cmd[i]);sb.append(" ");
		}
		if(in != null) {
			sb.append("< ");sb.append("\"");sb.append(in.getAbsolutePath());sb.append("\" ");
		}
		if(out != null) {
			sb.append("> ");sb.append("\"");sb.append(out.getAbsolutePath());sb.append("\" ");
		}
		FileWriter fw = new FileWriter(batch);
		fw.write(sb.toString().toCharArray());
		fw.flush();fw.close();
		
		File starter = TemporaryFileCreator.createTempFile("startMoca",".bat");
		fw = new FileWriter(starter);
		// The starter launches the batch at low priority, with start /LOW on Windows and nohup
		// nice elsewhere; this method never waits for it and always returns 0.
		if(CvtDesktop.isWindows()) {
		    fw.write("start /LOW \"" + batch.getAbsolutePath() + "\"");
		} else {
		    fw.write("nohup nice -n 19 \"" + batch.getAbsolutePath() + "\"");
		}
		fw.flush();fw.close();

		CvtDesktop.open(starter);
		return 0;
	}
	
}
