package Petri12;

import Cvt.Appl;
import Cvt.Box.BoxParseFileError;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.File.TemporaryFileCreator;

import Petri12.Doc.QNetManager;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.awt.Cursor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Lanceur de simulation - run the simulation catching output and open simulation outputs.
 */
public class QLaunchSimuThread extends Thread {

	/**
	 * Le document associé.
	 */
	protected QDoc _qDoc;

	/**
	 * La boîte de dialogue d'erreur de chargement du fichier.
	 */
	private BoxParseFileError _boxError;	
	
	/**
	 * Fichier MOKA d'entrée de la simulation.
	 */
	protected File _mokaFile;
	
	/**
	 * Chaine de fichier du verrous utilisé par le simulateur pour supporter l'interruption de l'action en lançant un fichier vide.
	 */
	protected String _lockFilePath = null;
	
	/**
	 * Drapeau à vrai si l'arrêt c'est déroulé correctement.
	 */
	private boolean _resultOK = false;

	/**
	 * Constructeur de QLaunchSimuThread.
	 * @param p_qDoc document concerné.
	 * @param p_boxError boîte de dialogue d'erreur.
	 */
	public QLaunchSimuThread(QDoc p_qDoc, BoxParseFileError p_boxError) {
		super("LAUNCH_SIMULATION"); 
		_qDoc = p_qDoc;
		_boxError = p_boxError;
		try {
			_mokaFile = TemporaryFileCreator.createTempFile("Moca", ".mk12");
		} catch (IOException eIOException) {
			JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("DLG_MSG_GENERATE_DATA_ERROR") + "\n" + eIOException.getMessage());
			Loggeur.log(eIOException);
			return;
		}
		// The lock path is the input file path plus ".lock", e.g. "Moca123.mk12.lock". The file
		// itself is only created by a stop request.
		_lockFilePath = _mokaFile.getAbsolutePath() + ".lock";
	}
	
	/**
	 * Ajoute la méthode isResultOK comme spécifié dans l'interface StoppableAction.
	 * @return true si le traitement c'est terminé avec succès.
	 */
	public boolean isResultOK() {
		return _resultOK;		
	}

	/**
	 * Retourne le chemin du fichier verrou utilisé pour interrompre la simulation.
	 * @return le chemin du fichier verrou.
	 */
	public String getLockFilePath() {
		return _lockFilePath;
	}
	
	/**
	 * Permet le nettoyage au moment de fermer le thread et le positionnement du curseur à la fin du traitement.
	 * @param p_resultOK true si le traitement c'est terminé avec succès.
	 * @param p_oldCursor ancien curseur à restaurer.
	 */
	private void terminate(boolean p_resultOK, Cursor p_oldCursor) {
		_resultOK = p_resultOK;
		if (_mokaFile != null) {
			// This runs on every exit of run, success or failure. It removes the input file and
			// any lock file created by a stop request.
			_mokaFile.delete();
		}
		if (_lockFilePath != null) {
			File tempFile = new File(_lockFilePath);
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
		//rétablir le curseur d'origine
		Appl.getAppl().setCursor(p_oldCursor);
	}
	
	/**
	 * Contient le code de lancement de la simulation, comme approprié de la classe Thread.
	 */
	@Override public void run() {
		// No input file: the constructor has already reported the error.
		if (_mokaFile == null)
			return;
		//début du traitement spécial
		Cursor oldCursor = Appl.getAppl().getCursor();
		// The wait cursor stays on until terminate, even after a stop request, because the
		// simulation may still be running.
		Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);
		QNetManager qDataManager = (QNetManager) _qDoc.getLogicalManager();
		//traitement principal de lancement 
		BufferedWriter fichier = null;
		String output = null; 
		try {
			fichier = new BufferedWriter(new FileWriter(_mokaFile), 256);
			// The returned string is passed on to createFromFile with the input file.
			output = qDataManager.printToMoca(fichier, 1);
			fichier.close();
			fichier = null;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("DLG_MSG_GENERATE_DATA_ERROR") + "\n" + e.getMessage());
			Loggeur.log(e);
			if (fichier != null) {
				try {
					fichier.close();
				} catch (IOException eClose) {
					Loggeur.log(eClose);
				}
			}
			terminate(false, oldCursor);
			return;
		}
		try {
			// A null simulator ends the run as a failure without any message.
			MocaSimulator simul = createSimulator(output);
			if (simul == null) {
				terminate(false, oldCursor);
				return;
			}
			affectSimulator(simul);
		} catch (MocaException e) {// throw if error
			// The error box shows the simulator message together with the generated input file.
			BoxParseFileError box = _boxError;
			try {
				box.prepareArea(_mokaFile, e.getMessage());
				box.setIdTitle("DLG_SIMULT_LAUNCH_ERROR");
				box.DoModal();
			} catch (IOException eIOException) {
				JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("GLOBAL_ERROR"));
				Loggeur.log(eIOException);
			}   
			terminate(false, oldCursor);
			return;
		}
        //fin du traitement du lancement d'une simulation
		terminate(true, oldCursor);
	}//end of run	

	/**
	 * Factory de MocaSimulator.
	 * 
	 * @throws MocaException si la création du simulateur échoue
	 */
	protected MocaSimulator createSimulator(String p_output) throws MocaException {
		//contrôle de l'interruption de la simulation
		MoKSimulator.setShellOptions("Locker="+_lockFilePath);
        //verbosité de sortie à 1.
        MoKSimulator.setShellOptions("Verbose=1");
        //delay paramétré par l'utilisateur
        MoKSimulator.setShellOptions("Delay="+_qDoc.getDocOptions().getProperty("Simul", "DelayLoop"));
		// Locker, Verbose and Delay are set statically on MoKSimulator, so they must be set before
		// createFromFile. Seed and Tries are then applied to this instance.
		MocaSimulator simulator = MoKSimulator.createFromFile(_mokaFile.getAbsolutePath(), p_output);
		if (simulator == null) {
			return null;
		} else {
			//on applique les options de simulation définie dans le document
			simulator.setOptions("Seed="+_qDoc.getDocOptions().getProperty("Simul", "Seed"));
			// The Uncertainty option must be a Boolean, because a null value fails on unboxing.
			if ((Boolean) _qDoc.getDocOptions().getProperty("Simul", "Uncertainty")) {
				simulator.setOptions("Tries=1");
			}
			//on se positionne sur le marquage initial
			simulator.goInitialState();
		}
		// The simulator is returned positioned on the initial marking.
		return simulator;
	}
	
	/**
	 * Affecte le simulateur au document et lance l'affichage de la simulation.
	 * 
	 * @throws MocaException
	 */
	protected void affectSimulator(MocaSimulator p_simul) throws MocaException{
		//affectation du simulateur et de ce fait déclenchement de l'affichage.
		((QNetManager) _qDoc.getLogicalManager()).createSimulator(p_simul);
	}

}
