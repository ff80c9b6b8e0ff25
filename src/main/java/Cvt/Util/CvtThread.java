package Cvt.Util;

import Cvt.Res.ResCvt;

import java.awt.Cursor;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/**
 * Runs an external command on its own thread, shows a wait cursor on the parent meanwhile, then
 * copies the result file into the text area.
 */
public class CvtThread extends Thread
{
	protected static final String ERROR_TITLE = "CvtThread.Error.Title";
	/**
	 * The working directory is static, so it is shared by every instance and must be set before
	 * start. A null directory makes Runtime.exec use the current directory of the JVM.
	 */
	protected static File m_wrkdir;
	protected Window m_parent;
	protected String m_execCmd;
	protected JTextArea m_textArea;
	protected String m_resultFileName;
	protected String m_errorFileName;

	protected InputStream m_in;
	protected OutputStream m_out;
	protected OutputStream m_err;

	/**
	 * Constructeur
	 * 
	 * @param a_parent
	 *            la fenêtre parente
	 * @param a_execCmd
	 *            la commande à exécuter
	 * @param a_Message
	 *            Composant de recupération des messages
	 * @param a_resultFileName
	 *            Nom du fichier a inserer dans le composant de messages
	 */
	public CvtThread(JDialog a_parent, String a_execCmd, JTextArea a_Message, String a_resultFileName)
	{
		super("Execution du moteur de calculs.");

		m_parent = a_parent;
		m_textArea = a_Message;
		m_resultFileName = a_resultFileName;
		m_execCmd = a_execCmd;
		m_errorFileName = null;
	}

	/**
	 * Constructeur
	 * 
	 * @param a_parent
	 *            la fenêtre parente
	 * @param a_execCmd
	 *            la commande à exécuter
	 * @param a_Message
	 *            Composant de recupération des messages
	 * @param a_resultFileName
	 *            Nom du fichier a inserer dans le composant des messages après un bon déroulement
	 * @param a_errorFileName
	 *            Nom du fichier a inserer dans le composant des messages après un mauvais déroulement
	 */
	public CvtThread(JDialog a_parent, String a_execCmd, JTextArea a_Message, String a_resultFileName,
			String a_errorFileName)
	{
		super("Execution du moteur de calculs.");

		m_parent = a_parent;
		m_textArea = a_Message;
		m_resultFileName = a_resultFileName;
		m_execCmd = a_execCmd;
		m_errorFileName = a_errorFileName;
	}

	public static void setWrkDir(File a_wrkdir)
	{
		m_wrkdir = a_wrkdir;
	}

	/**
	 * La méthode principale (le code du thread)
	 */
	public void run()
	{
		m_parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Execution de la commande
		System.out.println(m_execCmd);
		try
		{
			Process p = Runtime.getRuntime().exec(m_execCmd, null, m_wrkdir);

			// La sortie d'erreur est vidée sur un thread séparé pour que le processus ne bloque pas.
			final InputStream l_err = p.getErrorStream();
			new Thread()
			{
				public void run()
				{
					try
					{
						CvtThread.this.Flush(l_err, null);
					}
					catch (IOException e)
					{
					}
				}
			}.start();

			InputStream i = p.getInputStream();
			// The process output is read to the end before waitFor, because a child process that
			// fills its output pipe blocks and waitFor would then never return.
			while (i.read() != -1)
			{
				// On vide la sortie du processus.
			}
			i.close();

			int l_result = p.waitFor();
			System.out.println("\tResult : " + l_result);
		}
		catch (Exception e)
		{
			// A failure to launch or wait replaces the text area content with the exception
			// message, and no file is loaded.
			m_textArea.setText(e.getMessage());
			m_parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Affichage du resultat.
		// On copie le fichier dans la zone de texte.
		if (m_textArea != null && m_resultFileName != null)
		{
			// The text area is cleared first so the file is not appended after the output of an
			// earlier run.
			m_textArea.setText(""); // On vide la zone de texte.

			try
			{
				this.loadFile(m_resultFileName);
			}
			catch (Exception e)
			{
				// The error file is read only when the result file cannot be loaded; the exit code
				// printed above plays no part in this choice.
				if (m_errorFileName != null)
				{
					try
					{
						this.loadFile(m_errorFileName);
					}
					catch (Exception e1)
					{
						System.out.println("Error File not loaded : " + m_errorFileName);
					}
				}
				else
				{
					System.out.println("Result File not loaded : " + m_resultFileName);
				}
			}
		}

		m_parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Chargement d'un fichier dans la zone de texte.
	 * 
	 * @param a_fileNameAFich
	 *            Nom du fichier à afficher.
	 * @throws Exception
	 *            si le fichier ne peut pas être ouvert.
	 */
	public boolean loadFile(String a_fileNameAFich) throws Exception
	{
		String inputFileName = null;
		BufferedReader in = null;
		FileInputStream fis = null;

		String ligne = "";

		try
		{
			inputFileName = a_fileNameAFich;
			fis = new FileInputStream(inputFileName);
			in = new BufferedReader(new InputStreamReader(fis));

			while ((ligne = in.readLine()) != null)
			{
				m_textArea.append(ligne + "\n");
				// On defile la zone de texte à la fin du texte.
				try
				{
					// The view scrolls to the end after each appended line. A BadLocationException
					// only loses that scroll; the text is still appended.
					m_textArea.scrollRectToVisible(m_textArea.modelToView(m_textArea.getDocument().getLength()));
				}
				catch (BadLocationException exept)
				{
				}
			}
		}
		catch (FileNotFoundException e)
		{
			// Only a missing file is rethrown with the localized message and the file name; other
			// read errors propagate unchanged.
			throw new Exception(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR") + a_fileNameAFich);
		}

		try
		{
			fis.close();
		}
		catch (IOException e)
		{
			// False is returned only when closing fails, after the whole file has already been
			// appended.
			return false;
		}

		return true;
	}

	protected void Flush(InputStream in, OutputStream o) throws IOException
	{
		if (in != null)
		{
			PrintWriter w = null;
			if (o != null) w = new PrintWriter(new OutputStreamWriter(o), true);

			BufferedReader l_rdStream = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = l_rdStream.readLine()) != null)
			{
				if (w != null)
				{
					w.println(line);
				}
			}
			in.close();
		}
		if (o != null) o.close();
	}
}
