package Moca.Computation.Process;

import Computation.ResultDisplayer;

import Cvt.Appl;
import Cvt.Ctrl.ProgressDisplayer;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CopyTxtStreamThread;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.ProgressingAction;
import Cvt.Util.StoppableAction;
import Cvt.Util.ThreadProcess;
import Cvt.Util.Time.DurationCounter;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.Computation.MocaEngineManager;
import Moca.MocaOptions;
import Moca.ResMoca;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.StringTokenizer;

/**
 * Runs the Moca engine in idle mode from a generated command file, then sends further commands on
 * its standard input; marker lines in its output drive progress, timers and the end of the run.
 */
public class MocaStoppableMonoAction extends ThreadProcess implements StoppableAction, ProgressingAction
{
  /**
   * These strings are echoed by "display" commands in the generated scripts; appendLine matches
   * output lines against them with startsWith, so any change must stay in step on both sides.
   */
  public static final String MOCA_LOADED = "Grif.Moca.Loaded";
  public static final String DATA_FILE_LOADED = "Grif.File.Loaded";
  public static final String MODEL_COMPILED = "Grif.Moca.Compiled";
  public static final String FINISHED_SIMUL = "Grif.Computation.Done";
  public static final String FINISHED_RESULTS = "Grif.Display.Done";
  public static final String MARK_PROGRESS = "[-]";
  public static final String MARK_TIMER = "[T]";

  //la commande a executer
  private Reader _data;
  //les options de commande
  protected OptionsToolsInterface _mocaOptions;
  //l'affichage apres Moca
  protected StringBuffer _commandsDisplaySb;

  //le fichier servant a bloquer moca
  private File _lockFile;
  //le stream de sortie de Moca
  private DetectingCopyTxtStreamThread _mocaOutPut;
  //le controler d'avancement
  private ProgressDisplayer _controler;
  //le displayer de resultat
  private ResultDisplayer _resultDisplayer;
  //Le stream dans lequel redirige l'erreur standard
  protected File _stdErr;
  //le compteur de temps
  protected DurationCounter _chrono;
  //si en pause
  private boolean _pause;

  public MocaStoppableMonoAction(Reader data,
                                 Reader commandsDisplay,
                                 OptionsToolsInterface mocaOptions,
                                 File workingDirectory,
                                 File stdErrFile,
                                 DurationCounter chrono)
    throws IOException
  {
    this(data,
         commandsDisplay,
         mocaOptions,
         workingDirectory,
         stdErrFile,
         chrono,
         "MocaMonoAction");
  }

  public MocaStoppableMonoAction(Reader data,
                                 Reader commandsDisplay,
                                 OptionsToolsInterface mocaOptions,
                                 File workingDirectory,
                                 File stdErrFile,
                                 DurationCounter chrono,
                                 String actionName)
    throws IOException
  {
    //la commande a executer
    super(null,
          (workingDirectory!=null?workingDirectory.getAbsolutePath():null),
          null,
          actionName);
          

    _data = data;

    //la commande pour l'affichage des resultats
    _commandsDisplaySb = new StringBuffer(256);
    FileCopyUtility.read(commandsDisplay, _commandsDisplaySb);
    //les options de commande
    _mocaOptions = mocaOptions;

    //le fichier temporaire servant a bloquer Moca
    _lockFile = TemporaryFileCreator.createTempFile("Moca", ".lock");
    // Only the path is kept, and the file must not exist while the engine runs: requestSuspend
    // creates it to block the engine, and requestResume deletes it.
    _lockFile.delete();
    _lockFile.deleteOnExit();


    //redirige le error stream vers ce lieu
    _stdErr = stdErrFile;
    // The error stream is redirected only when the file already exists, and FileOutputStream
    // truncates it.
    if(_stdErr != null && _stdErr.exists())
    {
      setSeparateErrStream(
        new BufferedOutputStream(
          new FileOutputStream(stdErrFile)));
    }
    //le compteur de temps
    _chrono = chrono;

    //l'environnement du process
    _specificEnv = MocaFriendLicense.createEnvironmentMap(mocaOptions);
  }

  // /// INHERITED FROM Threadable ///////////////////////////////
  /**
   * Launch the simulation.
   */
  public void launchAction()
  {
    //pour cronometrer
    if( _chrono != null)
    {
      _chrono.startStep(ResMoca.getString(
                          "DLG_COMPUTATION_CHRONO_CMD_FILE_WRITING"));
    }

    //le chemin de l'executable et les options
    _cmd = constructMocaCommand();

    //pour cronometrer
    if( _chrono != null)
    {
      _chrono.startStep(ResMoca.getString(
        "DLG_COMPUTATION_CHRONO_ENGINE_LAUNCHING"));
    }

    super.launchAction();
  }

  protected String[] constructMocaCommand()
  {
    String mocaPath = MocaEngineManager.getMocaPath(Appl.getAppl());
    return new String[]{mocaPath,
     "--idle",
      createFirstLaunchFile().getAbsolutePath()};
  }

  /**
   * Create the first command file.
   * @return the created file.
   */
  private File createFirstLaunchFile()
  {
    try {
      File pathFile = TemporaryFileCreator.createTempFile("MocaFisrtLaunch", ".mk13");
      pathFile.deleteOnExit();
      FileWriter fw = new FileWriter(pathFile);
      try {
      //copie les options dans le fichier
      Moca12CmdGenerator.generateOptions(fw, _mocaOptions);
      // The markers are displayed in the same order that messageForChronometerDetected expects:
      // loaded, then data loaded, then compiled.
      fw.write("display \"");
      fw.write(MOCA_LOADED);
      fw.write("\";\n");
      // The prompt is emptied so that displayed markers start the output line, which the
      // startsWith checks rely on.
      fw.write("set timer global;\n");
      //pas de prompt il n'y a donc pas d'interaction
      fw.write("set prompt \"\";\n");
      //cree un verrou
      fw.write("set simul locker \"");fw.write(_lockFile.getAbsolutePath());
      fw.write("\";\n");

      FileCopyUtility.copy(_data, fw, false);
      // Ends the copied data's last line so the next command starts on a fresh line.
      fw.write("\n");
      fw.write("display \"");
      fw.write(DATA_FILE_LOADED);
      fw.write("\";\n");

      String additionalCommands = getAdditionnalFirstCommands();
      fw.write(additionalCommands);
      //la commande pour lancer la simulation
      String simulStr = createSimulString();
      fw.write(simulStr);
      } finally {
        fw.close();
      }
      return pathFile;
    }
    catch (IOException exc) {
      Loggeur.log(Loggeur.SEVERE, exc);
      // The engine cannot start without this file: the launch fails with the write error.
      throw new IllegalStateException(exc.getMessage(), exc);
    }
  }

  /**
   * Hook whose text is inserted after the data-loaded marker and before the simulation commands;
   * it must hold complete commands.
   */
  protected String getAdditionnalFirstCommands()
  {
    return "";
  }

   public String getNetName()
  {
    return _mocaOptions.getProperty("Moca", "NetName").toString();
  }

  public String getBankName()
  {
    return _mocaOptions.getProperty("Moca", "BankName").toString();
  }

  /**
   * Create the string associated to the simulation commands.
   */
  protected String createSimulString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("simul ");sb.append(getNetName());sb.append(" {story 0};\n");
    sb.append("display \"");sb.append(MODEL_COMPILED);sb.append("\";\n");
    sb.append("timer global start;\n");
    try {
      Moca12CmdGenerator.createSimulCommand(sb, _mocaOptions);
    }
    catch (IOException ex) {
      Loggeur.log(ex);
    }

    sb.append("timer global stop;\n");
    sb.append(createTimerMarkDisplay());
    sb.append("display \"");sb.append(FINISHED_SIMUL);sb.append("\";\n");

    return sb.toString();
  }

  protected String createTimerMarkDisplay()
  {
    StringBuffer sb = new StringBuffer();
    // timerDetected reads exactly two numbers after the mark, real time then user CPU time;
    // "[T]1.5 0.8" gives 1.5 and 0.8.
    sb.append("display timer global \"");sb.append(MARK_TIMER);sb.append("%R %U\n\";\n");
    return sb.toString();
  }

  protected String createDisplayString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(_commandsDisplaySb.toString());
    // The echo of this marker calls displayEndFinished, so it must come after the caller's display
    // commands.
    sb.append("display \"");sb.append(FINISHED_RESULTS);sb.append("\";\n");

    return sb.toString();
  }

//-----------------------------------------------------------------
//                         Stoppable
//-----------------------------------------------------------------
  public void requestStop()
  {
    // Lets the output thread end once the engine's output runs dry.
    if(_mocaOutPut != null)
      _mocaOutPut.setAutoCloseInWhenEmpty(true);
    super.requestStop();
  }

  public boolean isSuspendable()
  {
    return true;
  }

  public boolean isSuspended()
  {
    return _pause;
  }

  public void requestSuspend()
  {
    // Set before the lock is written, so error lines are dropped from this point on.
    _pause = true;
    //placer un bloquage
    //moca est bloque lors du prochain calcul..
    try {
      FileWriter fw = new FileWriter(_lockFile);
      try {
        fw.write(" ");
      } finally {
        fw.close();
      }
    }
    catch (IOException exc) {
      Loggeur.log(Loggeur.SEVERE, exc);
    }
  }

  public void requestResume()
  {
    _pause = false;
    //enlever le bloquage
    if(!_lockFile.delete())
    {
      Loggeur.log(Loggeur.SEVERE, _lockFile.getAbsolutePath() + " is locked");
    }

    // Resuming sends the whole simulation sequence again; its progress adds to
    // _historyDoneBeforeLastPause.
    String simulStr = createSimulString();
    sendToMoca(simulStr);
  }

  public File getStdErrFile()
  {
    return _stdErr;
  }


//-----------------------------------------------------------------
//                         ProgressingAction
//-----------------------------------------------------------------

  public void setProgressDisplayer(ProgressDisplayer pd)
  {
    _controler = pd;
    // Maximum progress is stories times tries, e.g. 1000 stories and 5 tries give 5000.
    Long calculusLength = MocaOptions.getStoriesNb(_mocaOptions);
    if(MocaOptions.isTriesActivate(_mocaOptions))
    {
      Long triesNb = MocaOptions.getTriesNb(_mocaOptions);
      calculusLength *= triesNb;
    }
    _controler.setMaximumProgress(calculusLength.doubleValue());
  }

  public void setResultDisplayer(ResultDisplayer resultDisplayer)
  {
    _resultDisplayer = resultDisplayer;
  }

//-----------------------------------------------------------------
//                  Creation des threads de copie
//-----------------------------------------------------------------
  /**
   * Override the method to update the progress controler.
   */
  public CopyTxtStreamThread createOutCopyTxtStreamThread(InputStream is, OutputStream os)
  {
    // The reference is kept so that requestStop and displayEndFinished can switch auto-close on.
    _mocaOutPut = new DetectingCopyTxtStreamThread(is, os, getName() + "_StdOut");
    return _mocaOutPut;
  }

  public CopyTxtStreamThread createErrCopyTxtStreamThread(InputStream is, OutputStream os)
  {
    return new CopyTxtStreamThread(is, os, getName() + "_StdErr"){

      protected void printLineToOutTxt(String txt)
      {
        // While suspended, error lines are discarded instead of being written.
        if(MocaStoppableMonoAction.this.isSuspended())
        //le stream est mis en table memoire et peut etre longtemps absorbe
        //par les threads.
          return;

        super.printLineToOutTxt(txt);
      }
    };
  }


//-----------------------------------------------------------------
//                     Copy Stream
//-----------------------------------------------------------------

  class DetectingCopyTxtStreamThread extends CopyTxtStreamThread
  {

    public DetectingCopyTxtStreamThread(BufferedReader in, OutputStream out, String name)
    {
      super(in, out, name);
      //Ferme le stream quand le process Moca se termine. Le process se termine quand Moca detecte la fin de ce stream
      setAutoCloseInWhenEmpty(false);
    }

    public DetectingCopyTxtStreamThread(InputStream in, OutputStream out, String name)
    {
      super(in, out, name);
      //Ferme le stream quand le process Moca se termine. Le process se termine quand Moca detecte la fin de ce stream
      setAutoCloseInWhenEmpty(false);
    }
    /**
      Surcharge pour differentier le temps avec un prefixe puis pour
      que ProgressDisplayer soit toujours accessible pour affichage.
    */
    protected void appendLine(String line)
    {
      // A recognised marker is consumed here and never reaches the copied output.
      boolean forwardToParent = false;
      if(line.startsWith(MocaStoppableMonoAction.MARK_PROGRESS))
      {
        Loggeur.log(Loggeur.FINEST, getName()+":"+line);
        progressDetected(line);
      }
      else if(line.startsWith(MocaStoppableMonoAction.MARK_TIMER))
      {
        Loggeur.log(Loggeur.FINEST, getName()+":"+line);
        timerDetected(line);
      }
      else if(line.startsWith(FINISHED_RESULTS))
      {
        Loggeur.log(Loggeur.FINEST, getName()+":"+line);
        displayEndFinished();
      }
      else if(line.startsWith(FINISHED_SIMUL))
      {
     //The simulation command has finished detection method
        Loggeur.log(Loggeur.FINEST, getName()+":"+line);
        simulationEndDetected();
      }
      else if(line.startsWith(MOCA_LOADED) || line.startsWith(DATA_FILE_LOADED) ||
              line.startsWith(MODEL_COMPILED))
      {
      //reperage des temps pour le chronometrage
      Loggeur.log(Loggeur.FINEST, getName()+":"+line);
      messageForChronometerDetected(line);
      }
      else
      {
        forwardToParent = true;
      }


      if(forwardToParent)
      {
    //parent output stream receive data, only if it is not a detected mark.
        super.appendLine(line);
      }
    }
  }

  BufferedOutputStream _mocaInput = null;

  /**
   * Synchronized because it is called both from the output thread and from requestResume; the
   * process input is wrapped once, on first use.
   */
  protected synchronized void sendToMoca(String command)
  {
    if(_mocaInput == null)
      _mocaInput = new BufferedOutputStream(getProcessInput());
    try
    {
      _mocaInput.write(command.getBytes());
      _mocaInput.flush();
    }
    catch (Exception ex)
    {
      Loggeur.log(Loggeur.SEVERE, getName() + " error : can not send command :" + command);
      Loggeur.log(Loggeur.SEVERE, ex);
    }
  }

  /**
   * Histories done by the current run, and the total from the runs before it, so that the progress
   * bar keeps growing across resumes.
   */
  long _historiesDoneThisSimulation = 0;
  long _historyDoneBeforeLastPause = 0;

  protected void simulationEndDetected()
  {
    //envoi l'orde d'affichage des resultats
    String displayStr = createDisplayString();
    sendToMoca(displayStr);
    // e.g. 400 histories before a resume, then "[-]100" shows 500.
    _historyDoneBeforeLastPause += _historiesDoneThisSimulation;
    if(_chrono != null)
    {
      _chrono.startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_WRITING"));
    }
  }

  protected void displayEndFinished()
  {
    // When suspended, the engine is not told to exit; it stays idle until requestResume.
    if(!isSuspended())
    {
      //l'affichage des resultats est fini (la simulation est finie)
      //si le nombre d'iterations etait insuffisant, reset l'option, relance un calcul
      if(_resultDisplayer != null && Appl.getAppl()!=null)
      {
        if(_separateErrStream != null)
        {
          try
          {
            _separateErrStream.flush();
          }
          catch(IOException ex)
          {
            Loggeur.log(ex);
          }
        }

        // If the result display reports more iterations than NbrHistory, the option is raised and
        // the simulation runs again instead of finishing.
        long iterationReached = _resultDisplayer.showResult(Appl.getAppl().getCurrentModal());
        long currentHistoriesNb = ((Long)_mocaOptions.getProperty("Moca", "NbrHistory")).longValue();
        if(iterationReached > currentHistoriesNb)
        {
          _mocaOptions.setProperty("Moca", "NbrHistory", new Long(iterationReached));
          if(_controler != null)
            _controler.setMaximumProgress(iterationReached);
          requestResume();
          return;
        }
      }

      // Marked finished before "exit" is sent.
      _finished = true;
      sendToMoca("exit;\n");
      //le stream de sortie peut etre ferme
      _mocaOutPut.setAutoCloseInWhenEmpty(true);
    }
  }

  protected void progressDetected(String line)
  {
    if(_controler == null)
      return;

    try
    {
      // "[-]250" gives 250; a malformed line shows 0 but keeps the last parsed count.
      _historiesDoneThisSimulation = Long.parseLong(line.replace(MARK_PROGRESS, ""));
      _controler.setCurrentProgress(_historiesDoneThisSimulation + _historyDoneBeforeLastPause);
    }
    catch(NumberFormatException ex)
    {
      _controler.setCurrentProgress(0);
    }
  }

  double _realTime = 0;
  double _userCPUTime = 0;

  /**
   * return the real time elapsed, as reported by the last timer mark.
   */
  public double getRealTime()
  {
    return _realTime;
  }

  /**
   * return the user CPU time, as reported by the last timer mark.
   */
  public double getUserCPUTime()
  {
    return _userCPUTime;
  }

  protected void timerDetected(String line)
  {
    try
    {
      StringTokenizer st = new StringTokenizer(line.replace(MARK_TIMER, ""));
      _realTime = Double.parseDouble(st.nextToken());
      _userCPUTime = Double.parseDouble(st.nextToken());
    }
    catch(NumberFormatException ex)
    {
      // A non-numeric token resets both times to 0.
      _realTime = 0;
      _userCPUTime = 0;
    }
  }

  /**
   * Each marker starts the next chrono step: loaded starts model reading, data loaded starts
   * precompilation, compiled starts the simulation.
   */
  protected void messageForChronometerDetected(String line)
  {
    //raison pour quoi on vient
    if(line.startsWith(MOCA_LOADED))
    {
      if(_chrono != null)
      {
        _chrono.startStep(ResMoca.getString(
          "DLG_COMPUTATION_CHRONO_ENGINE_READING_MODEL"));
      }
    }
    else if(line.startsWith(DATA_FILE_LOADED))
    {
      //debut de la phase de premier compilation
      if( _chrono != null)
      {
        _chrono.startStep(ResMoca.getString(
          "DLG_COMPUTATION_CHRONO_ENGINE_PRECOMPIL"));
      }

    }
    else if(line.startsWith(MODEL_COMPILED))
    {
      //debut de la phase de calcul
      if( _chrono != null)
      {
        _chrono.startStep(ResMoca.getString(
          "DLG_COMPUTATION_CHRONO_ENGINE_SIMUL"));
      }
    }
  }
}
