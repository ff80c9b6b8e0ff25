/*
 * Runs a MOCA simulation as several separate MOCA processes, then merges their results with one
 * more process. For each split entry, contructLots writes a command file that sets the lot's
 * options, runs the simulation and saves the result to a temporary binary file. launchAction
 * blocks: it builds and starts the lots and polls every 500 ms until all finish. It then writes a
 * merge command file that loads each binary, merges each lot bank and writes the XML and text
 * results. The merge output is inserted into the text result file, and the temporary files are
 * deleted.
 */
package Moca.Computation.Process;

import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.Time.DurationCounter;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.MocaOptions;
import Moca.ResMoca;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cette classe se charge de répartir une simulation sur plusieurs processus
 * Chaque lot est ensuite fusionné
 */
public class SimpleMocaMultiProcAction implements StoppableAction {
    
    // les options utilisees
    private OptionsToolsInterface _opts;
    // les lots de simulations
    private List<SimpleMocaAction> _lots;
    /**
     * Temporary binary result file of each lot, in lot order; the merge loads all of them and then
     * deletes them.
     */
    private List<File> _binaryResults;
    private File _mocaPath;
    private File _mocaData;
    private File _xmlResult;
    /**
     * Text result file; after the merge it also receives the merge process output through
     * insertText.
     */
    private File _oldResult;
    
    /**
     * Set when launchAction ends, whether after a build error, a stop or the merge, so it tells
     * only that launchAction has returned.
     */
    private boolean _finished = false;
    
    /**
     * Written by requestStop and read by launchAction after the wait, so a stop requested before
     * merging skips the merge.
     */
    private volatile boolean _stopRequested = false;
    
    private DurationCounter _chrono;
    // l'action s'occupant de la fusion
    private SimpleMocaAction _mergeAction;
    
    /**
     * @param File mocaPath le fichier executable Mocá
     * @param File mocaData le fichier de donnees
     * @param OptionsToolsInterface opts les options de la simulation
     * @param File xmlResult le fichier de resultats au format xml
     * @param File oldResult le fichier de resultats texte
     */
    public SimpleMocaMultiProcAction(
            File mocaPath,
            File mocaData,
            OptionsToolsInterface opts,
            File xmlResult,
            File oldResult,
            DurationCounter chrono) {
        _opts = opts;
        // A copy-on-write list, so requestStop can iterate the lots while contructLots is still
        // adding to the list.
        _lots = new CopyOnWriteArrayList<SimpleMocaAction>();
        _binaryResults = new ArrayList<File>();
        _mocaPath = mocaPath;
        _mocaData = mocaData;
        _xmlResult = xmlResult;
        _oldResult = oldResult;
        _chrono = chrono;
    }
    
    public void launchAction() {
        _chrono.startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_BATCH_LAUNCHING"));
        // on construit les lots
        try {
            // If building fails partway, nothing is launched or merged.
            contructLots();
        } catch (IOException e) {
            // Command and binary files created before the error stay on disk, since files are
            // deleted only after a merge.
            Loggeur.log(e);
            _finished = true;
            return;
        }
        // on les lance
        for(Iterator i = _lots.iterator(); i.hasNext();) {
            SimpleMocaAction a = (SimpleMocaAction)i.next();
            a.launchAction();
        }
        
        // on attend que tous finissent
        try {
            // Each pass scans the lots in order, stops at the first unfinished one, and then
            // sleeps 500 ms.
            while(true) {
                boolean isFinished = true;
                for(Iterator i = _lots.iterator(); i.hasNext();) {
                    SimpleMocaAction a = (SimpleMocaAction)i.next();
                    if (!a.isFinished()) {
                        isFinished = false;
                        break;
                    }
                }
                if (isFinished) {
                    break;
                }
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            Loggeur.log(e);
            // Restores the interrupt flag, stops every lot and ends without merging.
            Thread.currentThread().interrupt();
            requestStop();
            _finished = true;
            return;
        }
        // A stop requested during the wait skips the merge and leaves the temporary files in
        // place.
        if (_stopRequested) {
            _finished = true;
            return;
        }
        // on fusionne
        _chrono.startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_MERGING"));
        try {
            File mergeCmds = TemporaryFileCreator.createTempFile("cmdMerge", ".mk13");
            
            // on fait un merge de tous les resultats enregistres ...
            String netName = _opts.getProperty("Moca", "NetName").toString();
            String bankName = _opts.getProperty("Moca", "BankName").toString();
            StringBuffer content = new StringBuffer();
            
            Moca12CmdGenerator.generateOptions(content, _opts);
            
            // One load command per binary result, in lot order, each preceded by a display line.
            for(Iterator i = _binaryResults.iterator(); i.hasNext();) {
                File binRes = (File)i.next();
                content.append("display \"---> Loading " + binRes.getAbsolutePath() + "\";\n");
                content.append("result load ");
                content.append(netName);
                content.append(" \"");
                content.append(binRes.getAbsolutePath());
                content.append("\";\n");
            }
            content.append("\n");
            // One merge command per lot naming bank Lot plus the index, so the lot count and the
            // naming must stay in step with contructLots.
            for(int i = 0; i < _lots.size(); i++) {
                content.append("result merge ");
                content.append(netName);
                content.append("=>");
                content.append(bankName);
                content.append(" ");
                content.append("Lot" + i);
                content.append(";\n");
            }
            
            Moca12CmdGenerator.generateResultDisplayCommand(
                    content,
                    _opts,
                    _xmlResult,
                    true,
                    null,
                    _oldResult,
                    false);
            
            // getBytes encodes the command text with the platform default charset.
            FileCopyUtility.copyFile(
                    new ByteArrayInputStream(content.toString().getBytes()),
                    mergeCmds);
            // One temporary file serves as both stdout and stderr of the merge, so
            // SimpleMocaAction gives it no separate error stream.
            File mocaStdErr = TemporaryFileCreator.createTempFile("MocaSimpleMergeStdOutErr", ".txt");
            _mergeAction = new SimpleMocaAction(
                    _mocaPath,
                    _mocaData,
                    mergeCmds,
                    "Merge",
                    mocaStdErr,
                    mocaStdErr
            );
            _mergeAction.launchAction();
            while(!_mergeAction.isFinished())
                Thread.sleep(500);
            
            // on ajoute maintenant la sortie standard de Moca dans
            // la sortie dans le fichier de resultats
            StringBuffer oldData = new StringBuffer();
            FileCopyUtility.readTextFile(
                    mocaStdErr,
                    oldData);
            // The merge output, followed by a newline, is inserted into the text result file.
            oldData.append("\n");
            FileCopyUtility.insertText(
                    _oldResult,
                    oldData.toString());
            
            // on efface tout ce qui a ete temporairement
            // genere
            for (SimpleMocaAction action : _lots) {
                // The boolean results of delete are not checked, so a file that cannot be deleted
                // is left in place without notice.
                action.getMocaCmdsFile().delete();
            }
            for (File file : _binaryResults) {
                file.delete();
            }
            mocaStdErr.delete();
            mergeCmds.delete();
        } catch (IOException e) {
            // Any error during the merge is logged, and the action still ends as finished,
            // possibly before the temporary files are deleted.
            Loggeur.log(e);
        } catch (Exception e) {
            Loggeur.log(e);
        }
        
        _finished = true;
    }
    
    // construit les lots de simulations a launcher en fonction
    // du calculateur de sharing
    private void contructLots() throws IOException {
        // Each lot clones the options and gets its own history and try counts, a seed offset by
        // 123 per lot index, and bank name Lot plus the index. For example, a seed of 1.0 gives
        // 1.0, 124.0 and 247.0 for three lots.
        double seed = ((Double)_opts.getProperty("Moca", "Seed")).doubleValue();
        
        List list = MocaHistoSplitter.split(_opts);
        
        for(int i = 0; i < list.size(); i++) {
            MocaHistoInfo info = (MocaHistoInfo)list.get(i);
            
            OptionsToolsInterface oti = this._opts.clone();
            MocaOptions.setStoriesNb(oti, new Long(info.nbHisto));
            MocaOptions.setTriesNb(oti, new Long(info.nbTries));
            oti.setProperty("Moca", "Seed", seed + (i * 123));
            oti.setProperty("Moca", "BankName", "Lot" + i);
            
            File cmdFile = TemporaryFileCreator.createTempFile(
                    "cmdMoca" + (i + 1),
                    ".mk13");
            
            // The writer is closed in the finally block, so a generation error still releases the
            // file before the exception propagates.
            Writer w = new BufferedWriter(new FileWriter(cmdFile));
            try {
                Moca12CmdGenerator.generateOptions(
                        w,
                        oti);
                
                Moca12CmdGenerator.createSimulCommand(
                        w,
                        oti);
                
                // The binary file is registered before its save command is written, which keeps
                // _binaryResults in lot order for the merge.
                File binaryResult = TemporaryFileCreator.createTempFile("MocaRes" + (i + 1), ".bin");
                _binaryResults.add(binaryResult);
                
                // The save command stores this lot's bank in its binary file, which the merge
                // later loads.
                w.append("save result ");
                w.append(oti.getProperty("Moca", "NetName").toString());
                w.append("=>");
                w.append(oti.getProperty("Moca", "BankName").toString());
                w.append(" \"");
                w.append(binaryResult.getAbsolutePath());
                w.append("\";\n");
                w.append("display \"---> Saved in ");
                w.append(binaryResult.getAbsolutePath());
                w.append("\";\n");
            } finally {
                w.close();
            }
            
            // Lots get no output files. Process names count from 1, while bank names count from 0.
            _lots.add(new SimpleMocaAction(_mocaPath, _mocaData, cmdFile, "Moca" + (i + 1)));
        }
    }
    
    /**
     * Cette methode permet de savoir si le lot est demare
     */
    public boolean isLaunched() {
        // True once at least one lot has been built, even if no process has started yet.
        return _lots.size() > 0;
    }
    
    /**
     * Sets the flag before stopping the lots so that launchAction skips the merge, then stops the
     * merge process if it already exists.
     */
    public void requestStop() {
        _stopRequested = true;
        if(_lots.size() > 0) {
            for(Iterator i = _lots.iterator(); i.hasNext();) {
                SimpleMocaAction a = (SimpleMocaAction)i.next();
                a.requestStop();
            }
        }
        if(_mergeAction != null)
            _mergeAction.requestStop();
    }
    
    public boolean isStopped() {
        return false;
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
        return _finished;
    }
    
    public boolean isResultOK() {
        return true;
    }
    
}
