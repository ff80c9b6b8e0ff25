package Petro.Export;

import Cvt.Appl;
import Cvt.Box.BoxLaunchError;
import Cvt.Ctrl.ProgressDisplayer;
import Cvt.GrifException;
import Cvt.Res.ResCvt;
import Cvt.Util.ProgressingAction;
import Cvt.Util.StoppableAction;
import Cvt.Util.Time.DurationCounter;

import Petri12.QDoc;

import Petro.Doc.PetroDoc;

import java.awt.Cursor;

/**
 * Runs the Petri 12 export on a separate thread. Suspension is not supported.
 */
public class OExportPetri12Action
        implements StoppableAction, ProgressingAction {
    private PetroDoc _petroDoc;
    private QDoc _qDoc;
    private boolean _toPetriFile;
    private DurationCounter _chrono;
    private ProgressDisplayer _progressDisplayer;

    /**
     * Construit un objet <CODE>OExportPetri12Action</CODE> pour un document donné.
     */
    public OExportPetri12Action(PetroDoc petroDoc) {
        // Exports the informal tools and uses a new chrono.
        this(petroDoc, true, new DurationCounter());
    }

    /**
     * Construit un objet <CODE>OExportPetri12Action</CODE> pour un document donné.
     * Permet de préciser si les outils informels sont exportés,
     * et lui attache un chrono.
     */
    public OExportPetri12Action(PetroDoc petroDoc, boolean toPetriFile, DurationCounter chrono) {
        _petroDoc = petroDoc;
        // Stays null unless the export thread completes without exception.
        _qDoc = null;
        _toPetriFile = toPetriFile;
        _chrono = chrono;
    }

    /**
     * Retourne le document Pétri 12 à l'issu du déroulement de la tâche.
     */
    public QDoc getQDoc() {
        return _qDoc;
    }

    /**
     * Affecte le gestionnaire de progression.
     */
    public void setProgressDisplayer(ProgressDisplayer pd) {
        _progressDisplayer = pd;
    }

    private Thread _runnable = null;
    private boolean _resultOK = false;
    private volatile boolean _stopRequested = false;

    /**
     * Lance l'export dans un thread annexe.
     */
    public void launchAction() {
        _stopRequested = false;
        _runnable = new Thread("EXPORT_PETRI12") {
            public void run() {
                Cursor c = Appl.getAppl().getCursor();
                Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);
                OExportPetri12 ep = new OExportPetri12(_petroDoc);
                // The toPetriFile flag decides whether the informal tools are exported.
                ep.setExportInformalTools(_toPetriFile);
                ep.setChrono(_chrono);
                try {
                    ep.run(_progressDisplayer);
                    _qDoc = ep.getQDoc();
                    // La tâche a été menée à son terme, succès
                    _resultOK = true;
                } catch (GrifException ge) {
                    BoxLaunchError box = new BoxLaunchError(Appl.getAppl(), ResCvt.getString("GLOBAL_ERROR"));
                    box.append(ge.getMessage());
                    box.DoModal();
                    _resultOK = false;
                } catch (InterruptedException ie) {
                    _resultOK = false;
                }
                // The cursor is restored after both success and caught failures.
                Appl.getAppl().setCursor(c);
            }
        };
        _runnable.start();
    }

    // Méthodes de l'interface StoppableAction
    public boolean isLaunched() {
        return _runnable != null;
    }

    public void requestStop() {
        if (_runnable != null) {
            // Records the request and sets the interrupt flag; the export stops when it reacts to it, through
            // InterruptedException.
            _stopRequested = true;
            _runnable.interrupt();
        }
    }

    public boolean isStopped() {
        // True before launch, as for isFinished; check isLaunched to tell the cases apart.
        return _runnable == null || _stopRequested || _runnable.isInterrupted();
    }

    public void requestSuspend() {
    }

    public boolean isSuspended() {
        return false;
    }

    public void requestResume() {
    }

    public boolean isSuspendable() {
        return false;
    }

    public boolean isFinished() {
        return _runnable == null || !_runnable.isAlive();
    }

    public boolean isResultOK() {
        return _resultOK;
    }
}
