/*
 * Splits one MOCA simulation into lot actions, one per entry from MocaHistoSplitter.split, each
 * with cloned options carrying its share of histories and tries. launchAction starts every lot,
 * polls every 100 ms until all have finished, stops the per-lot counters and then runs a merge
 * series, optionally wrapped in an XML header, timer and footer. Progress reported by each lot is
 * summed into one shared counter for the outer displayer. When lots ask to show results,
 * LotResultDisplayer acts as a barrier: the last lot to ask merges, shows the outer dialog and
 * splits the returned count among the lots, while the others wait.
 */
package Moca.Computation.Process;

import Computation.ResultDisplayer;

import Cvt.Appl;
import Cvt.Ctrl.ProgressDisplayer;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.DefaultStoppableAction;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.ProgressingAction;
import Cvt.Util.StoppableAction;
import Cvt.Util.StoppableActionSeries;
import Cvt.Util.Time.DurationCounter;

import Moca.MocaOptions;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MocaStoppableMultiProcAction implements StoppableAction, ProgressingAction {
    
    // liste des lots de simulations
    List<MocaStoppableLotAction> _lots;
    /**
     * Temporary stderr file of each lot, kept at the same index as its lot in _lots.
     */
    List<File> _lotsStdErr;
    // l'action qui fait la fusion des résultats de tous les lots
    StoppableAction _merge;
    
    // le script MOCA qui sera execute
    StringBuffer _data;
    /**
     * Full text of the display-command reader, kept so that each merge action created later can
     * get its own StringReader over it.
     */
    StringBuffer _cmdDisplay;
    
    /**
     * Options of the whole simulation; each lot works on a clone, and the result barrier writes
     * the new history count back into this object.
     */
    private OptionsToolsInterface _opts;
    
    /**
     * The output and error files go only to the merge action; each lot gets its own temporary
     * stderr file instead.
     */
    private File _stdOut;
    private File _stdErr;
    
    /* le fichier de resultats */
    private File _xmlResultFile;
    /**
     * Overall counter; it receives the per-lot counters as sub-counters once the lots finish, and
     * it is handed to every merge action.
     */
    private DurationCounter _chrono;
    
    /**
     * Constructeur
     * @param data Reader lisant les donnees
     * @param cmdDisplay Reader lisant les commandes d'affichage
     * @param stdOut sera rempli avec la sortie standard du processus
     * @param xmlResultFile ou est ecrit le resultat de l'analyse
     * @param chrono le compteur de duree du calcul
     */
    public MocaStoppableMultiProcAction(Reader data,
            Reader cmdDisplay,
            OptionsToolsInterface opts,
            File stdOut,
            File stdErr,
            File xmlResultFile,
            DurationCounter chrono) throws IOException {
        _lots = new ArrayList<MocaStoppableLotAction>();
        _lotsStdErr = new ArrayList<File>();
        
        _opts = opts;
        _data = new StringBuffer(1024);
        _stdOut = stdOut;
        _stdErr = stdErr;
        // The whole data reader is read into memory here because each lot and each later merge
        // needs a fresh StringReader over the same text.
        FileCopyUtility.read(data, _data);
        _cmdDisplay = new StringBuffer(256);
        FileCopyUtility.read(cmdDisplay, _cmdDisplay);
        _chrono = chrono;
        _xmlResultFile = xmlResultFile;
        // Lots are built during construction, so isLaunched and isStopped, which read the first
        // lot, need the split to yield at least one entry.
        contructLots();
    }
    
    /**
     * One counter per lot, started when the lot is built rather than when it is launched.
     */
    ArrayList<DurationCounter> _lotChronos = new ArrayList<DurationCounter>();
    
    // construit les lots (thread) de simulations en fonction du calculateur de sharing
    long _start;
    /**
     * Outer displayer; it must be set before any lot reports progress, because
     * LotProgressDisplayer calls it without checking for null.
     */
    private ProgressDisplayer _progressDisplayer;
    /**
     * A first pass builds each lot with its index and its counter. A second pass sizes the barrier
     * arrays to the lot count and gives each lot its own progress adapter and result displayer.
     */
    private void contructLots() throws IOException {
        List list = MocaHistoSplitter.split(_opts);
        
        for(int i = 0; i < list.size(); i++) {
            MocaHistoInfo info = (MocaHistoInfo)list.get(i);
            DurationCounter durationCounter = new DurationCounter();
            durationCounter.start();
            _lotChronos.add(durationCounter);
            OptionsToolsInterface oti = this._opts.clone();
            // The per-lot history and try counts are set on the clone, not on _opts.
            MocaOptions.setStoriesNb(oti, new Long(info.nbHisto));
            MocaOptions.setTriesNb(oti, new Long(info.nbTries));
            
            File lotStdErr = TemporaryFileCreator.createTempFile("MocaLotStdErr", ".txt");
            
            _lots.add(new MocaStoppableLotAction(
                    new StringReader(_data.toString()),
                    oti,
                    null,
                    lotStdErr,
                    i,
                    _lotChronos.get(i)));
            _lotsStdErr.add(lotStdErr);
        }
        // One flag per lot saying that it has asked to display, and one slot per lot for the count
        // handed back to it.
        _lotDisplayingAsked = new boolean[_lots.size()];
        _showResultReturnValue = new long[_lots.size()];
        for(int i = 0; i < _lots.size(); i++) {
            MocaStoppableLotAction a = _lots.get(i);
            a.setProgressDisplayer(new LotProgressDisplayer());
            _lotDisplayingAsked[i] = false;
            // -2 marks an empty slot, and a waiting lot keeps waiting while its slot holds -2.
            _showResultReturnValue[i] = -2;
            a.setResultDisplayer(new LotResultDisplayer(i));
        }
    }
    
    /**
     * A stop of the first lot counts as finished. Otherwise every lot must be finished and a merge
     * must exist and be finished.
     */
    public boolean isFinished() {
        return isStopped() || (isLotsFinished() && _merge != null && _merge.isFinished());
    }
    
    /**
     * Before the merge has been created this returns false, even when every lot is OK.
     */
    public boolean isResultOK() {
        for(Iterator it = _lots.iterator(); it.hasNext();) {
            MocaStoppableLotAction a = (MocaStoppableLotAction)it.next();
            if(! a.isResultOK())
                return false;
        }
        return _merge != null && _merge.isResultOK();
    }
    
    public boolean isLotsFinished() {
        for(Iterator it = _lots.iterator(); it.hasNext();) {
            MocaStoppableLotAction a = (MocaStoppableLotAction)it.next();
            if(!a.isFinished())
                return false;
        }
        return true;
    }
    
    /**
     * True only when every lot is suspended.
     */
    public boolean isLotsSuspended() {
        for(Iterator it = _lots.iterator(); it.hasNext();) {
            MocaStoppableLotAction a = (MocaStoppableLotAction)it.next();
            if(!a.isSuspended())
                return false;
        }
        return true;
    }
    
    /**
     * Only the first lot is checked, since launchAction starts all lots together.
     */
    public boolean isLaunched() {
        MocaStoppableLotAction a = _lots.get(0);
        return a.isLaunched();
    }
    
    public boolean isSuspendable() {
        return true;
    }
    
    /**
     * The stop state is read from the first lot only; requestStop stops every lot.
     */
    public boolean isStopped() {
        MocaStoppableLotAction a = _lots.get(0);
        return a.isStopped();
    }
    
    public boolean isSuspended() {
        return isLotsSuspended();
    }
    
    /**
     * Blocks the caller: it starts every lot, then polls every 100 ms until all are finished.
     * Unless the first lot was stopped, it stops each lot counter, attaches them to _chrono and
     * creates and launches the merge only if none exists yet. An interruption or an I/O error is
     * logged and ends the method.
     */
    public void launchAction() {
        _start = System.currentTimeMillis();
        for(Iterator i = _lots.iterator(); i.hasNext(); ) {
            StoppableAction a = (StoppableAction)i.next();
            a.launchAction();
        }
        
        try {
            while(!isLotsFinished()) {
                Thread.sleep(100);
            }
            if(!this.isStopped()) {
                for(Iterator it = _lotChronos.iterator(); it.hasNext();) {
                    DurationCounter dc = (DurationCounter)it.next();
                    dc.stop();
                }
                this._chrono.setSubCounter(_lotChronos);
                if(_merge == null) {
                    _merge = createMergeAction();
                    _merge.launchAction();
                }
            }
        } catch (InterruptedException e) {
            Loggeur.log(e);
        } catch (IOException e) {
            Loggeur.log(e);
        }
    }
    
    /**
     * Builds a new series on each call, from launchAction, requestSuspend and the result barrier.
     * When _xmlResultFile is set, the series runs header, merge, timer and footer in that order;
     * otherwise it runs only the merge. The header truncates the file and the timer and footer
     * append to it, so this order decides the layout of the file.
     */
    private StoppableAction createMergeAction() throws IOException {
        StoppableActionSeries sep = null;
        DefaultStoppableAction writeHeader = null;
        DefaultStoppableAction writeFooter = null;
        DefaultStoppableAction writeTimer = null;
        
        // Overwrites the result file with the XML declaration and the opening moca element with
        // its fixed version attribute.
        writeHeader = new DefaultStoppableAction() {
            public void runAction() {
                try {
                    try (FileWriter fw = new FileWriter(_xmlResultFile)) {
                    fw.write("<?xml version='1.0'?>\n");
                    fw.write("<moca version='");
                    fw.write("6.0.0");
                    fw.write("'>\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        
        // Final so that the timer writer can read its duration and CPU times after it has run.
        final MocaStoppableMergeAction merge = new MocaStoppableMergeAction(
                new StringReader(new String(_data.toString())),
                new StringReader(new String(_cmdDisplay.toString())),
                _opts,
                _lots,
                _stdOut,
                _stdErr,
                _chrono
        );
        
        // Appends a timer element. Total is the longest lot duration plus the merge duration,
        // divided by 1000 with integer division. User is the summed user CPU of all lots and the
        // merge. For example, lots of 4200 and 3100 and a merge of 900 give 5100, which is written
        // as total='5'.
        writeTimer = new DefaultStoppableAction() {
            public void runAction() {
                try {
                    double totalCPU = 0.0;
                    double userCPU = 0.0;
                    long lotMaxDuration = 0;
                    // on parcours tous les lots de notre simulation pour
                    // connaitre la duree totale et le temps utilise dans
                    // chaque processus.
                    for(Iterator it = MocaStoppableMultiProcAction.this._lots.iterator(); it.hasNext(); ) {
                        MocaStoppableLotAction lot = (MocaStoppableLotAction)it.next();
                        lotMaxDuration =
                            Math.max(lot.getDuration(),
                                    lotMaxDuration);
                        totalCPU += lot.getRealTime();
                        userCPU += lot.getUserCPUTime();
                    }
                    
                    // la duree totale correspond au processus ayant
                    // mis le plus de temps + l'operation du merge
                    long totalTime = lotMaxDuration + merge.getDuration();
                    totalCPU += merge.getRealTime();
                    userCPU += merge.getUserCPUTime();
                    
                    try (FileWriter fw = new FileWriter(_xmlResultFile, true)) {
                    fw.write("  <timer total='");
                    fw.write(String.valueOf(totalTime / 1000));
                    fw.write("' ");
                    fw.write("user='");
                    fw.write(String.valueOf(userCPU));
                    fw.write("'/>");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        
        
        // Appends the closing moca tag after the timer element.
        writeFooter = new DefaultStoppableAction() {
            public void runAction() {
                try {
                    try (FileWriter fw = new FileWriter(_xmlResultFile, true)) {
                    fw.write("\n</moca>\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        
        sep = new StoppableActionSeries();
        /*
         * on n'ajoute 'header' que si le chemin pour mettre les resultats en xml
         * est indique
         */
        if(_xmlResultFile != null)
            sep.addAction(writeHeader);
        // The merge runs whether or not an XML file is set; only the wrapping steps depend on it.
        sep.addAction(merge);
        if(_xmlResultFile != null) {
            sep.addAction(writeTimer);
            sep.addAction(writeFooter);
        }
        
        return sep;
    }
    
    /**
     * Only lots that have not finished are resumed.
     */
    public void requestResume() {
        for(Iterator i = _lots.iterator(); i.hasNext();) {
            MocaStoppableLotAction a = (MocaStoppableLotAction)i.next();
            if(!a.isFinished())
                a.requestResume();
        }
    }
    
    /**
     * Stops every lot, and the merge if it already exists. launchAction creates no merge
     * afterwards, because it checks isStopped first.
     */
    public void requestStop() {
        for(Iterator i = _lots.iterator(); i.hasNext();) {
            MocaStoppableLotAction a = (MocaStoppableLotAction)i.next();
            a.requestStop();
        }
        if(_merge != null)
            _merge.requestStop();
    }
    
    /**
     * Blocks until every lot is suspended or every lot is finished, polling every 100 ms. It then
     * runs a separate merge series and waits for it, polling every 500 ms. That merge is not
     * stored in _merge, so it does not affect isFinished or isResultOK.
     */
    public void requestSuspend() {
        for(Iterator i = _lots.iterator(); i.hasNext();) {
            MocaStoppableLotAction a = (MocaStoppableLotAction)i.next();
            a.requestSuspend();
        }
        try{
            while(!isLotsSuspended() && !isLotsFinished()) {
                Thread.sleep(100);
            }
            StoppableAction suspensionCompta = createMergeAction();
            suspensionCompta.launchAction();
            while(!suspensionCompta.isFinished())
                Thread.sleep(500);
        } catch (InterruptedException e) {
            Loggeur.log(e);
        } catch (IOException e) {
            Loggeur.log(e);
        }
    }
    
    /**
     * Sum of the histories reported by all lots; it is changed only while holding this object's
     * monitor.
     */
    private Long _histoDone;
    
    {
        _histoDone = new Long(0);
    }
    
    /**
     * The maximum is the history count, multiplied by the try count when tries are active: for
     * example, 1000 histories and 5 tries give 5000.
     */
    public void setProgressDisplayer(ProgressDisplayer displayer) {
        this._progressDisplayer = displayer;
        Long hist = MocaOptions.getStoriesNb(_opts);
        
        if (MocaOptions.isTriesActivate(_opts)) {
            Long nbTries = MocaOptions.getTriesNb(_opts);
            hist = hist * nbTries;
        }
        _progressDisplayer.setMaximumProgress(hist.doubleValue());
    }
    
    /**
     * Turns one lot's absolute progress into an increment by remembering the last value it saw.
     * Each lot has its own instance, since that value belongs to the lot.
     */
    class LotProgressDisplayer implements ProgressDisplayer {
        
        double _histoDoneInLot;
        
        public void setCurrentProgress(double howMuch) {
            // Example: a lot reporting 300 and then 450 adds 300 and then 150. The cast to long
            // drops any fraction of the difference.
            long diff = (long)(howMuch - _histoDoneInLot);
            _histoDoneInLot = howMuch;
            // Several lots feed the same total, so the update and the forward to the outer
            // displayer happen under this object's lock.
            synchronized(MocaStoppableMultiProcAction.this) {
                _histoDone += diff;
                _progressDisplayer.setCurrentProgress(_histoDone.longValue());
            }
        }
        
        public void setMaximumProgress(double newAmount) {
            // on ne s'en occupe pas
        }
        
        /**
         * Returns the overall progress, not this lot's.
         */
        public double getCurrentProgress() {
            return _progressDisplayer.getCurrentProgress();
        }
        
        public void setNote(String note) {
            _progressDisplayer.setNote(note);
        }
    }

    /**
     * When this is null, the last lot returns -1, and the waiting lots, woken by the change of
     * round, return their slot value, which is still -2.
     */
    private ResultDisplayer _resultDisplayer;
    public void setResultDisplayer(ResultDisplayer displayer) {
        _resultDisplayer = displayer;
    }
    /**
     * Which lots have asked to display in the current round; guarded by _lotDisplayingLock.
     */
    private boolean[] _lotDisplayingAsked;
    private Object _lotDisplayingLock = new Object();
    // pour mettre en attente les dialogues affichant les resultats
    private Object _threadLocks = new Object();
    /**
     * Round number incremented by each notifyLots call. A waiter records it before waiting, so a
     * new round ends its wait even if its slot was never filled.
     */
    private volatile int _lotRound;
    /**
     * Count handed back to each lot by the last lot; each lot resets its own slot to -2 after
     * reading it.
     */
    private long[] _showResultReturnValue;
    class LotResultDisplayer implements ResultDisplayer {
        private int _numLot;
        public LotResultDisplayer(int numLot) {
            _numLot = numLot;
        }
        /**
         * Records the current round and this lot's request under _lotDisplayingLock, then checks
         * whether every lot has now asked.
         */
        public long showResult(Window parent) {
            boolean allAsked = true;
            int round;
            // On note que ce lot a demande l'affichage
            synchronized(_lotDisplayingLock) {
                round = _lotRound;
                _lotDisplayingAsked[_numLot] = true;
                for(int i = 0; i < _lotDisplayingAsked.length; i++) {
                    if(_lotDisplayingAsked[i] == false) {
                        allAsked = false;
                    }
                }
            }
            // Not the last lot: it waits until its slot is filled or the round changes, then takes
            // the value and clears its slot and flag for the next round.
            if(!allAsked) {
                // si tous les lots n'ont pas demande l'affichage,
                // on met en attente le dialogue qui affiche
                // les resultats
                synchronized(_threadLocks) {
                    // This skips waiting when the last batch has already filled this slot or
                    // notified this round, so a notifyAll sent before this thread arrived is not missed.
                    while(_showResultReturnValue[_numLot] == -2 && _lotRound == round) {
                        try {
                            _threadLocks.wait();
                        } catch (Exception e) {
                            Loggeur.log(e);
                            // An interruption or any other exception while waiting is logged and
                            // ends the wait; the slot value at that moment is returned, which is
                            // -2 if the slot was never filled.
                            break;
                        }
                    }
                }
                long ret = _showResultReturnValue[_numLot];
                _showResultReturnValue[_numLot] = -2;
                _lotDisplayingAsked[_numLot] = false;
                return ret;
            } else {
                // si tous les lots ont demande l'affichage,
                // alors on doit afficher le resultat
                try {
                    // on commence par fusionner les resultats
                    _merge = createMergeAction();
                    // The merge is polled every 200 ms before the dialog opens. An interruption
                    // wakes the waiting lots early, but the dialog is still shown.
                    _merge.launchAction();
                    try {
                        while(!_merge.isFinished())
                            Thread.sleep(200);
                    } catch (InterruptedException e1) {
                        Loggeur.log(e1);
                        notifyLots(_numLot);
                    }
                    // on affiche le resultat
                    if(_resultDisplayer != null) {
                        // The dialog opens over the application's current modal window and returns
                        // the new simulation count.
                        long nbSimul = _resultDisplayer.showResult(Appl.getAppl().getCurrentModal());
                        if(_progressDisplayer != null)
                            _progressDisplayer.setMaximumProgress(nbSimul);
                        // The maximum progress is always updated, but only a positive count
                        // replaces NbrHistory in the shared options.
                        if (nbSimul > 0)
                            _opts.setProperty("Moca", "NbrHistory", new Long(nbSimul));
                        // on calcul les nb de simulations que doivent faire
                        // chacun des Thread
                        int nbThreads = ((Long)_opts.getProperty("Moca", "NbProc")).intValue();
                        
                        // Splits the count among NbProc: each lot gets count/NbProc and the last
                        // one also gets the remainder, so 1003 over 4 gives 250, 250, 250 and 253.
                        // This needs NbProc to be no larger than the slot array.
                        for(int i = 0; i < nbThreads; i++) {
                            _showResultReturnValue[i] =
                                (i < nbThreads-1) ? nbSimul / nbThreads :
                                    nbSimul / nbThreads + (nbSimul % nbThreads);
                        }
                        // The slots are filled before the other lots are woken, so every woken lot
                        // reads its share. This lot then takes its own share and resets its flag
                        // and slot.
                        notifyLots(_numLot);
                        long m = _showResultReturnValue[_numLot];
                        _lotDisplayingAsked[_numLot] = false;
                        _showResultReturnValue[_numLot] = -2;
                        
                        return m;
                    } else {
                        notifyLots(_numLot);
                        return -1;
                    }
                } catch (Exception e) {
                    // On any failure the waiting lots are still woken, so none stays blocked, and
                    // this lot returns -1.
                    notifyLots(_numLot);
                    Loggeur.log(e);
                    return -1;
                }
            }
        }
    }
    
    /**
     * Increments the round and wakes every waiter while holding _threadLocks, the lock the waiters
     * hold while they check. A wake-up therefore cannot fall between a waiter's check and its
     * wait.
     */
    private void notifyLots(int numLot) {
        synchronized(_threadLocks) {
            try {
                _lotRound++;
                _threadLocks.notifyAll();
            } catch (Exception e) {
                Loggeur.log(e);
            }
        }
    }
}
