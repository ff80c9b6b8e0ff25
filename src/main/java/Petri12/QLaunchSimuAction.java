package Petri12;

import Cvt.Box.BoxParseFileError;
import Cvt.Util.StoppableAction;

import java.io.File;
import java.io.IOException;

/**
 *  Lanceur de simulation - run the simulation catching output and open simulation outputs.
 */
public class QLaunchSimuAction implements StoppableAction {
	
	/**
	 * Le document associé.
	 */
	protected QDoc _qDoc;
	
	/**
	 * La boîte de dialogue des erreurs de chargement.
	 */
	protected BoxParseFileError _boxError;
	
	/**
	 * Le Thread de lancement de la simulation.
	 */
	protected QLaunchSimuThread _runnable = null;
	
	/**
	 * Constructeur de QLaunchSimuAction.
	 * @param p_qDoc document concerné.
	 * @param p_boxError boîte de dialogue d'erreur.
	 */
	public QLaunchSimuAction(QDoc p_qDoc, BoxParseFileError p_boxError) {
		_qDoc = p_qDoc;
		_boxError = p_boxError;
	}
	
	/**
	 * @see Cvt.Util.StoppableAction#launchAction()
	 */
	public void launchAction() {
		_runnable = new QLaunchSimuThread(_qDoc, _boxError);
		_runnable.start();			
	}
	
	/**
	 * @see Cvt.Util.StoppableAction#isLaunched()
	 */
	public boolean isLaunched() {
		// Becomes true as soon as the thread is created and stays true after it ends.
		return (_runnable != null);
	}	

	/**
	 * Demande l'arrêt de l'action: création du fichier marquant (pour le MocaSimulator) la demande d'arrêt de l'action.
	 * @see Cvt.Util.StoppableAction#requestStop()
	 */
	public void requestStop() {
		
		if (_runnable != null) {
			// Stopping is signalled only by creating the lock file passed to the simulator as its
			// Locker option. The thread itself is not interrupted. The file is also removed when
			// the JVM exits.
			File tempFile = new File(_runnable.getLockFilePath());
			tempFile.deleteOnExit();
			try {
				tempFile.createNewFile();
			} catch (IOException eIOException) {
				// impossible d'envoyer un interruption à la simulation
				// dans ce cas, il faut fermer la fenêtre
			}
			//i ne faut pas enlever le curseur d'attente de la fenêtre de simulation,
			//car celui ci se termine seulement lorsque la simulation s'arrête réellement
		}			
	}
	
	/**
	 * @see Cvt.Util.StoppableAction#isStopped()
	 */
	public boolean isStopped() {
		// True before launch, when the thread's interrupt flag is set, or once the thread has ended
		// (requestStop makes the simulator end the thread through the lock file).
		return ((_runnable == null) || (_runnable.isInterrupted()) || !_runnable.isAlive());
	}

	/**
	 * Demande la suspension de l'action : sans effet.
	 * @see Cvt.Util.StoppableAction#requestSuspend()
	 */
	public void requestSuspend() {
	}

	/**
	 * Retourne toujours faux puisque la suspension n'est pas supportée.
	 * @see Cvt.Util.StoppableAction#isSuspended()
	 */
	public boolean isSuspended() {
		return false;
	}

	/**
	 * Demande la reprise de l'action suspendue : sans effet.
	 * @see Cvt.Util.StoppableAction#requestResume()
	 */
	public void requestResume() {
	}

	/**
	 * Retourne toujours faux puisque la suspension n'est pas supportée.
	 * @see Cvt.Util.StoppableAction#isSuspendable()
	 */
	public boolean isSuspendable() {
		return false;
	}

	/**
	 * @see Cvt.Util.StoppableAction#isFinished()
	 */
	public boolean isFinished() {
		// Finished before any launch, or once run has returned.
		return ((_runnable == null) || !_runnable.isAlive());
	}

	/**
	 * @see Cvt.Util.StoppableAction#isResultOK()
	 */
	public boolean isResultOK() {
		if (_runnable != null) {
			// False until run has reached terminate(true).
			return _runnable.isResultOK();
		} else {
			return false;
		}
	}

}
