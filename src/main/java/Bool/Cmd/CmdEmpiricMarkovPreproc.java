/*
 * Replaces the law of every logical that uses an empiric Markov law with a law rebuilt by the
 * external Markov module. Candidates come from setLogsToBePreprocessed, or otherwise from every
 * DAG variable of the boolean manager. setOnlyTheNecessary can narrow them to those whose result
 * is missing or older than their file. The logicals are grouped by jma file, and the module runs
 * once per file, writing an XML file that EmpiricMarkovHandler parses into an expression and
 * discontinuities. The old and new laws are kept in two maps that undo and redo apply through
 * CmdLogChgDataProperty. Both setters must be called before firstdo.
 */
package Bool.Cmd;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.BooleanManager;
import Bool.Import.EmpiricMarkovHandler;
import Bool.Law.ArlLawManager;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Launcher.GRIFLauncher;
import Cvt.Launcher.LockUtility;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamFile;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.Math.TimeUnit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Preprocessing des lois Markov empiriques : lance le module Markov sur chaque fichier jma
 * et remplace les lois des Logicals concernes par les lois obtenues.
 */
public class CmdEmpiricMarkovPreproc extends Command
{
    /**
     * Filled only for logicals that pass needPreproc.
     */
    private final Map<Logical, Law> _oldLaws;
    /**
     * Filled file by file after each successful module run. If any file fails, firstdo returns
     * before redo, so no logical's law has been replaced.
     */
    private final Map<Logical, Law> _newLaws;
    /**
     * Groups logicals by jma path so that a shared file triggers one module run; three logicals on
     * one file give one launch and three new laws.
     */
    private final Map<String, List<Logical>> _jmaFile2logs;
    private boolean _onlyTheNecessary = false;
    private List<Logical> _logs;
    
    /**
     * Instantiates a new cmd empiric markov preproc.
     * 
     * @param doc the doc
     */
    public CmdEmpiricMarkovPreproc(Document doc)
    {
        super(doc);
        _oldLaws = new HashMap<Logical, Law>();
        _newLaws = new HashMap<Logical, Law>();
        _jmaFile2logs = new HashMap<String, List<Logical>>();
    }

    /**
     * @see Command#firstdo()
     */
    @Override
    public void firstdo()
    {
        // 1/ Update on all logicals (selection) having law 26
        DataManager dm = _doc.getLogicalManager();
        Iterator iterLog = null;
        
        // A null _logs means no explicit list was given; an empty list is not null and yields no
        // candidates.
        if (_logs == null)
        {
            iterLog = ( (BooleanManager)dm).iteratorLogDagVar();
        }
        else
        {
            iterLog = _logs.iterator();
        }
        
        while (iterLog.hasNext())
        {
            Logical log = (Logical) iterLog.next();
            Law l = (Law) log.getProperty("Law");
            if (l == null || l.getID() != ArlLawManager.IDLAW_EMPIRIC_MARKOV)
            {
                continue;
            }
            // Assumes the first parameter of an empiric Markov law is a ParamFile.
            ParamFile pf = (ParamFile)l.getParamAt(0);
            
            // Skip the Logicals that do not need preprocessing
            if (!needPreproc(pf))
            {
                continue;
            }
            _oldLaws.put(log, l);
            String pfile = pf.getFilePath();
            
            List<Logical> logs = _jmaFile2logs.get(pfile);
            if (logs == null)
            {
                logs = new ArrayList<Logical>();
                _jmaFile2logs.put(pfile, logs);
            }
            logs.add(log);
        }
        
        // 2/ lauch module Markov
        String[] argsModule = null;
                
        // Interdiction de lancer le module Markov si le module est deja lance.
        if(LockUtility.isLocked("Markov")){
            String mess = "Markov module is already Launched";
            String title = "Error";
            int type = JOptionPane.WARNING_MESSAGE;
            JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(),mess, title, type);
            withoutEffect = true;
            return;
        }      
        
        // Computed once and passed unchanged to every module run.
        String timeList = createTimeList();
        LawManager lawManager = LawManager.getManager("Aralia");
        try
        {
            for (String pfile : _jmaFile2logs.keySet())
            {
                File jmaFile = new File(pfile);
                // Checked only when assertions are enabled; otherwise a missing file is left to
                // the module.
                assert (jmaFile.exists());
                // For example, "pump.jma" gives the temporary file prefix "pump". String.replace
                // removes every occurrence of ".jma", not just the suffix.
                String lafFileName = jmaFile.getName().replace(".jma", "");
                File fxml = TemporaryFileCreator.createTempFile(lafFileName,".xml");
                
                argsModule = new String[4];    
                argsModule[0] = "-empiric";
                // The comma list is wrapped in double quotes so it travels as one argument, for
                // example "10.0,100.0" with its quotes.
                argsModule[1] = '"' + timeList + '"';
                argsModule[2] = pfile;
                argsModule[3] = fxml.getAbsolutePath();  
              
                GRIFLauncher.launchModule("Markov", argsModule, true);
                EmpiricMarkovHandler handler = new EmpiricMarkovHandler();
                // The handler reads the XML file that the module wrote at the fourth argument's
                // path.
                handler.process(fxml);
                String errors = handler.getErrors().toString();
                // Any non-blank error text aborts the whole command through the catch below.
                if (errors.trim().length() > 0)
                {
                    throw new IOException(pfile + " -> " + errors);
                }
                for (Logical log : _jmaFile2logs.get(pfile))
                {
                    // Each logical gets its own new law and parameter, so logicals that share a
                    // file do not share objects.
                    Law law = lawManager.createLaw(ArlLawManager.IDLAW_EMPIRIC_MARKOV);
                    ParamFile pf = (ParamFile)lawManager.createParam(ArlLawManager.IDPARAM_EMPIRIC_TAB_MARKOV);
                    pf.setFilePath(jmaFile.getAbsolutePath());
                    pf.setDiscontinuities(new TreeSet(handler.getDicontinuities()));
                    pf.setEngineString(handler.getExpression().toString());
                    // The preprocessing time is stored so that a later needPreproc call can
                    // compare it with the file's modification time.
                    pf.setLastPreprocTime(System.currentTimeMillis());
                    law.setParamAt(0,pf);
                    _newLaws.put(log, law);
                }
            }
        }
        catch (Exception e)
        {
            String mess = e.getMessage();
            JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(),mess);
            withoutEffect = true;
            return;            
        }
        //Enventuellement deinir une methode updateCmdLaw issu de CmdLawPreproc.
        //et l'utiliser ici et dans CmdLawPreproc
        redo();
    }

    /**
     * Returns true when not restricted, when no engine expression is stored, or when the file
     * changed after the last run; for example, a modification time of 2000 ms against a stored
     * time of 1500 ms gives true. File.lastModified returns 0 for a missing file, so such a file
     * with a stored expression gives false.
     */
    private boolean needPreproc(ParamFile pf)
    {
        if (!_onlyTheNecessary)
        {
            return true;
        }
        if (pf.getEngineString().trim().length() == 0)
        {
            return true;
        }
        try
        {
            File locFile = new File(pf.getFilePath());
            if (locFile.lastModified() > pf.getLastPreprocTime())
            {
                return true;
            }
        }
        catch (Exception e)
        {
            // Flags the case when assertions are enabled; otherwise the logical is preprocessed
            // anyway.
            assert (false);
            return true;
        }
        return false;
    }

    /**
     * @see Command#undo()
     */
    @Override
    public void undo()
    {
        // Each restore goes through a new CmdLogChgDataProperty executed on the spot and not kept;
        // HashMap order gives no fixed sequence.
        for (Map.Entry<Logical, Law> entry : _oldLaws.entrySet())
        {
            Logical log = entry.getKey();
            CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, log, "Law", entry.getValue());
            cmd.firstdo();
        }
    }

    /**
     * @see Command#redo()
     */
    @Override
    public void redo()
    {
        // Same mechanism as undo, applying the laws produced in firstdo.
        for (Map.Entry<Logical, Law> entry : _newLaws.entrySet())
        {
            Logical log = entry.getKey();
            CmdLogChgDataProperty cmd = new CmdLogChgDataProperty(_doc, log, "Law", entry.getValue());
            cmd.firstdo();
        }
    }

    /**
     * @see Command#isUndoable()
     */
    @Override
    public boolean isUndoable()
    {
        return true;
    }
    
    /**
     * cas Aralia: Création de la liste des temps, separes par des virgules
     */
    @SuppressWarnings("unchecked")
    private String createTimeList()
    {
        // Reads the Aralia "Times" and "TimesUnit" options. When Times contains "auto", the
        // manager's best times up to the maximum time, converted to the standard unit, are used;
        // otherwise Times is parsed in its unit.
        OptionsTools opt = _doc.getDocOptions();
        Set<Double> sTime = new TreeSet<Double>();
        String sTimes = (String)opt.getProperty("Aralia", "Times");
        String strTimesUnit = (String)opt.getProperty("Aralia", "TimesUnit");
        TimeUnit timesUnit = TimeUnit.valueOf(strTimesUnit);
        
        if (sTimes.contains("auto"))
        {
            BooleanManager dm = (BooleanManager)_doc.getLogicalManager();
            double tmax = TimeUnit.getMaximumTime(sTimes, 0.0);
            sTime = dm.getBestTimes(timesUnit.toStandardValue(tmax), null, true, true, true);
        }
        else
        {
            sTime = AlbiziaEngineManager.getSetTime(sTimes, TimeUnit.getUnit(strTimesUnit));
        }
        
        // Joins the times with commas and no trailing separator, in the set's iteration order; the
        // set {10.0, 100.0} gives "10.0,100.0".
        boolean first = true;
        StringBuffer sbTimes = new StringBuffer();
        for (Double time : sTime)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                sbTimes.append(",");
            }
            sbTimes.append(time.toString());
        }
        return sbTimes.toString();
    }

    /**
     * Preprocess only on Logicals that need it. Logicals that already have an expression and whose
     * file was not modified after the last preprocessing are skipped.<code>default = false</code> which means that preproc
     * has to be done for all Logicals.
     * 
     * @param onlyTheNecessary
     */
    public void setOnlyTheNecessary(boolean onlyTheNecessary)
    {
        _onlyTheNecessary = onlyTheNecessary;
    }
    
    /**
     * Method to use instead of setOnlyTheNecessary if a special selection of Logicals ought be used.
     * @param logs
     */
    public void setLogsToBePreprocessed(List<Logical> logs)
    {
        _logs = logs;
    }
    
}
