/*
 * Writes engine script text for simulation runs: option "set" lines, timer start and stop, "simul"
 * commands and "display result" or "save result" lines for a net and result bank, with values read
 * from the "Moca" options. generateCommand builds a whole run by calling the timer, display and
 * histogram helpers around its simul lines, while generateMultiProcShortCommand emits only the
 * display part. For parsed DAG input, generateMocaHeaderForDAG writes the options and a "##parser"
 * line that generateMocaFooter closes, and createSimulCommand and generateResultDisplayCommand
 * write the run and its outputs. The only shared state is the temp-directory counter that
 * getTmpFile reads and updates under the class lock.
 */
package Moca.CmdsGenHelper;

import Cvt.Appl;
import Cvt.Option.OptionsTools;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.File.TemporaryFileCreator;

import Moca.MocaOptions;
import Moca.ResMoca;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

public class Moca12CmdGenerator {



    public static void generateCommand(Writer writer,
                                             String bankName, OptionsTools oncommandline, boolean activatehisto, //NoI18n
                                             String pref) throws IOException {
        // The flag is compared as text, so only a property whose toString is exactly "true" turns
        // on the net dump.
        if(oncommandline.getProperty("Moca","NetPrint").toString().equals("true")) //NoI18n
        {
            writer.write("display net "); //NoI18n
            writer.write(bankName); //NoI18n
            writer.write(";\n"); //NoI18n
        }
        writer.write("\n"); //NoI18n
        generateTimerSetAndStart(writer);

        writer.write("\n"); //NoI18n
        long triesJumpUnit, maxTries, maxStories, effectif;

        triesJumpUnit = 1;

        maxTries = ((Long)oncommandline.getProperty("Moca","NbrTries")).longValue(); //NoI18n
        maxStories = ((Long)oncommandline.getProperty("Moca","NbrHistory")).longValue(); //NoI18n

        if (((Boolean) oncommandline.getProperty("Moca", //NoI18n
            "ActivateTries")).booleanValue()) //NoI18n
        {
            // With triesJumpUnit fixed at 1, effectif is the whole count (at least 1): for
            // NbrTries 500 the first pass writes "tries 500", i becomes 500 and the loop ends,
            // while a count of 0 or less writes no simul line. The remainder branch for tour equal
            // to triesJumpUnit is never reached with a unit of 1.
            effectif = Math.max(1, maxTries/triesJumpUnit );
            int tour=0;
            for (long i=0; i<maxTries; i += (tour==triesJumpUnit ? maxTries%triesJumpUnit: effectif), tour++ ) {
              writer.write("simul " ); //NoI18n
              writer.write(bankName); //NoI18n
              writer.write(" {story "); //NoI18n
              writer.write(String.valueOf(maxStories));
              writer.write(" tries ");  //NoI18n

              writer.write((tour == triesJumpUnit) ?
                           String.valueOf(maxTries % triesJumpUnit) :
                           String.valueOf(effectif)
                           );

              // LoopDetect must hold a Long; it is read again for each simul line, and each line
              // is followed by its own display.
              Long longgetProperty = (Long) oncommandline.getProperty("Moca",
                  "LoopDetect");
              writer.write(" max-loop "); //NoI18n
              writer.write(longgetProperty.toString());
              writer.write(" };\n"); //NoI18n
              generateDisplayDefault(writer, bankName, oncommandline, pref);
            }
        }
        else
        {
           // Same chunking over the story count when tries are off, e.g. NbrHistory 1000 writes
           // one "simul B {story 1000 max-loop L };" line.
           effectif =  Math.max(1, maxStories/triesJumpUnit );
           int tour=0;
           for (long i=0; i<maxStories; i += (tour==triesJumpUnit ? maxStories%triesJumpUnit: effectif), tour++ ) {
              writer.write("simul "); //NoI18n
              writer.write(bankName); //NoI18n
              writer.write(" {story ");
              writer.write((tour == triesJumpUnit) ?
                           String.valueOf(maxStories % triesJumpUnit) :
                           String.valueOf(effectif));
              Long longgetProperty = (Long) oncommandline.getProperty("Moca","LoopDetect");
              writer.write(" max-loop "); //NoI18n
              writer.write(longgetProperty.toString());
              writer.write(" };\n"); //NoI18n
              generateDisplayDefault(writer, bankName, oncommandline, pref);
          }

        }
        // Histogram displays and the timer report are written once, after all simul lines.
        if (activatehisto) {
           Moca12CmdGenerator.generateHistoDisplay(writer, bankName,
                oncommandline, pref);
        }
        generateTimerStopAndDisplay(writer);
    }


  public static void generateDelay(Writer writer,
                                        String valueDelay) throws IOException
   {
    writer.write("set delay ");
    writer.write(valueDelay);
    writer.write(";\n");
  }


  /**
   * A non-null bankResultName is written as the format name; with null the name is built from
   * options, e.g. English false and OutTab 2 give "display result B=>res Moca12Fr2;".
   */
  public static void generateDisplayDefault(Writer writer,
                                          String bankName, OptionsTools moca12options,
                                          String bankResultName) throws IOException {
    writer.write("display result "); //NoI18n
    writer.write(bankName);
    writer.write("=>res "); //NoI18n
    if (bankResultName==null) {
      // English must be a Boolean and OutTab a Number, or the casts throw ClassCastException.
      boolean isEnglish = ((Boolean) moca12options.getProperty("Moca", "English")).booleanValue();  //NoI18n
      Number frenchFormat = (Number) moca12options.getProperty("Moca", "OutTab"); //NoI18n
      // TODO Faire une classe utilitaire AppDescriptor
      writer.write("Moca12");
      writer.write(isEnglish ? "En" : "Fr");
      writer.write(frenchFormat.toString());
    } else {
      writer.write(bankResultName);
    }
    writer.write(";\n");
  }




  /**
   * Sends the bank through format Grif.Lot into nameFileHst with a single ">" redirect.
   */
  public static void generateDisplayHistoryDone(Writer writer,
                                          String bankName,
                                          String nameFileHst) throws IOException {

    writer.write("display result "); //NoI18n
    writer.write(bankName);
    writer.write("=>res Grif.Lot > \""); //NoI18n
    writer.write(nameFileHst);
    writer.write("\";\n"); //NoI18n
  }


    /**
     *
     * @param writer Writer
     * @param bankName String
     * @param oncommandline OptionsTools
     * @param pref String
     * @throws IOException
     */
    public static void generateHistoDisplay(Writer writer,
                                          String bankName, OptionsTools oncommandline,
                                          String pref) throws IOException {

    // Writes two display lines, Grif.HstTrans then Grif.HstState, with no file redirect, then a
    // blank line.
    writer.write("display result "); //NoI18n
    writer.write(bankName);
    writer.write("=>res Grif.HstTrans;\n"); //NoI18n
    writer.write("display result "); //NoI18n
    writer.write(bankName);
    writer.write("=>res Grif.HstState;\n"); //NoI18n
    writer.write("\n"); //NoI18n
  }


  /**
   * Display part of generateCommand only: no timer and no simul line, so the run itself is written
   * elsewhere.
   */
  public static void generateMultiProcShortCommand(Writer writer,
                                                       String bankName,
                                                       OptionsTools oncommandline,
                                                       boolean activatehisto,
                                                       String pref)
      throws IOException
  {
    generateDisplayDefault(writer, bankName, oncommandline, pref);
    if (activatehisto) {
      Moca12CmdGenerator.generateHistoDisplay(writer, bankName, oncommandline,
                                              pref);
    }
  }

  public static void generateTimerSetAndStart(Writer writer) throws IOException
  {
    writer.write("set timer global;\n"); //NoI18n
    writer.write("timer global start;\n"); //NoI18n
  }

  public static void generateTimerStopAndDisplay(Writer writer) throws IOException
  {
    writer.write("timer global stop;\n"); //NoI18n
    writer.write("display timer global \"");
    writer.write(ResMoca.getString("DLG_MOCA12_SIMUL_TIMES"));
    writer.write("\";\n"); //NoI18n
  }

  /**
   * Appends one "set" line per engine option in a fixed order; String.valueOf turns a missing
   * Seed, LoopWhileDetect or Verbose into the text "null" instead of throwing.
   */
  public static void generateOptions(Appendable appendable,
                                             OptionsToolsInterface oncommandline)
          throws IOException
  {
        appendable.append("set seed ");//NoI18n
        appendable.append(String.valueOf(oncommandline.getProperty("Moca",
                "Seed"))); //NoI18n
        appendable.append(";\n"); //NoI18n

        appendable.append("set delay ");//NoI18n
        // DelayCompute must be a Double; fractions are truncated, so 3.7 is written as 3.
        appendable.append(String.valueOf(((Double) oncommandline.getProperty(
                "Moca", "DelayCompute")).intValue()));//NoI18n
        appendable.append(";\n"); //NoI18n
        appendable.append("set precision ");//NoI18n
        appendable.append(String.valueOf(oncommandline.getLongProperty("Moca",
                "Precision")));//NoI18n
        appendable.append(";\n"); //NoI18n
        appendable.append("set max-while-loop ");//NoI18n
        appendable.append(String.valueOf(oncommandline.getProperty("Moca",
                "LoopWhileDetect")));
        appendable.append(";\n"); //NoI18n
        appendable.append("set tmp-path \"");
        // getTmpFile runs once per call here, so in multi-processor mode each options block moves
        // the directory counter on.
        appendable.append(getTmpFile(oncommandline).getAbsolutePath());
        appendable.append("\";\n");
        appendable.append("set verbose "); //NoI18n
        appendable.append(String.valueOf(oncommandline.getProperty("Moca",
                "Verbose")));
        appendable.append(";\n"); //NoI18n

        appendable.append("set language ");//NoI18n
        if (oncommandline.isProperty("Moca", "English")) {//NoI18n
            appendable.append("english ;\n"); //NoI18n
        } else {
            appendable.append("french ;\n"); //NoI18n
        }
        // Unlimited histogram depth is written as -1; otherwise no max-histo line appears.
        if(oncommandline.isProperty("Histo","Unlimited"))
        {
            appendable.append("set max-histo -1;\n"); //NoI18n
        }

        // The extra user command is added only when an application instance exists and AddCmd
        // holds non-blank text, which is written verbatim on its own line.
        if( Appl.getAppl() != null )
        {

            String addCommand = (String)oncommandline.getProperty("Moca","AddCmd");
            if(addCommand!=null && addCommand.trim().length()>0)
            {
                appendable.append(addCommand);
                appendable.append("\n"); //NoI18n
            }
        }

  }

  /**
   * Counts getTmpFile calls since the last reset; its remainder by NbProc picks the directory.
   */
  private static long __engineTmpDirIdx=0;
  /**
   * NbProc seen on the previous call; a different value resets the counter.
   */
  private static long __lastCpuNb=1;

  /**
   * Synchronized because both static counters are read and written here. For NbProc 3, successive
   * calls return Moca0, Moca1, Moca2, Moca0 under the temp directory; changing to NbProc 2
   * restarts at Moca0. NbProc must be non-zero, since the remainder by zero throws
   * ArithmeticException. Outside multi-processor mode the shared temp directory is returned and
   * the counters are untouched.
   */
  private static synchronized File getTmpFile(OptionsToolsInterface commandline)
  {
    if(commandline.isProperty("Moca","MultiProc"))
    {
     final long nbProc = commandline.getLongProperty("Moca","NbProc");
      if(__lastCpuNb != nbProc)
      {
        // Reset the directory counter
        __lastCpuNb = nbProc;
        __engineTmpDirIdx = 0L;
      }
      final File tmpMocaFile = TemporaryFileCreator.getTmpDir();
      final File tmpDirFile = new File(tmpMocaFile ,   "Moca"+  __engineTmpDirIdx%nbProc); //NoI18n
      if(! tmpDirFile.exists())
        tmpDirFile.mkdirs();
      __engineTmpDirIdx++;
      return tmpDirFile;
    }
   return  TemporaryFileCreator.getTmpDir();
  }

    public final static String BASE_BATCH_BANKNAME = "Lot"; //NoI18n
    public final static String DEFAULT_BANK_NAME = "res";
    /**
     * Text written before the %C field in the progress clause of createSimulCommand.
     */
    public final static String MARK_PROGRESS = "[-]";

    /**
     * Writes options first, then an empty Grif.HstState.XML format, the name
     * generateResultDisplayCommand later displays through, then the "##parser Aralia" line with
     * its arguments; text appended afterwards sits inside the parser section until
     * generateMocaFooter writes "##endparser".
     */
    public static void generateMocaHeaderForDAG(Appendable writer,
            OptionsToolsInterface commandline) throws IOException {
        generateOptions(writer, commandline);
        writer.append("set format ");
        writer.append("Grif.HstState.XML");
        writer.append(" {\n };\n"); //NoI18n
        writer.append("##parser Aralia"); //NoI18n
        String titleOption =commandline.getProperty("Moca","Title").toString();
        // A title that is empty or only whitespace is replaced by "ImportedDag".
        if (titleOption.trim().length() == 0) {
            titleOption = "ImportedDag";
        }
        writer.append(" -title "); //NoI18n;
        writer.append(titleOption);
        writer.append(" -name ");
        writer.append(commandline.getProperty("Moca", "NetName").toString()); //NoI18n
        if (commandline.isProperty("Moca", "CompAllNodes")) //NoI18n
        {
            writer.append(" -all"); //NoI18n
        }
        writer.append(" -duration "); //NoI18n
        writer.append(commandline.getProperty("Moca", "DelayHistory").toString()); //NoI18n
        writer.append(" -types '"); //NoI18n
        writer.append(commandline.getProperty("Moca", "ComputeTypes").toString()); //NoI18n
        writer.append("'"); //NoI18n
        writer.append(" -times '"); //NoI18n
        writer.append(MocaOptions.getConvertedComputeString(commandline)); //NoI18n
        writer.append("'"); //NoI18n
        writer.append("\n"); //NoI18n
    }


      public static void generateMocaFooter(Appendable appendable)
            throws IOException {
        appendable.append("##endparser\n\n"); //NoI18n
    }



  /**
   * With progress off, tries off and LoopDetect 1000, 5000 stories give "simul N=>B { story until
   * 5000 };"; with tries on and SplitTries set, " tries until T {merge-histo}" follows the story
   * count.
   */
  public static void createSimulCommand(Appendable appendable, OptionsToolsInterface commandline) throws IOException
  {
    final Long stories = MocaOptions.getStoriesNb(commandline);
    final Long tries = MocaOptions.getTriesNb(commandline);
    final String neName = commandline.getProperty("Moca","NetName").toString(); //NoI18n
    final String bankName = commandline.getProperty("Moca","BankName").toString(); //NoI18n

    appendable.append("simul ");
    appendable.append(neName);
    appendable.append("=>");
    appendable.append(bankName);
    appendable.append(" { ");
    if( commandline.isProperty("Moca","WithProgress"))
    {
    appendable.append("progress \""); //NoI18n
    appendable.append(MARK_PROGRESS);
    appendable.append("%C\" "); //NoI18n
    }
    appendable.append("story until "); //NoI18n
    appendable.append(String.valueOf(stories));

    if(MocaOptions.isTriesActivate(commandline))
    {
        appendable.append(" tries until ");
        appendable.append(String.valueOf(tries));
        if(commandline.isProperty("Moca","SplitTries"))
            appendable.append(" {merge-histo}");
    }

    final Long longgetProperty = commandline.getLongProperty("Moca", "LoopDetect");
    // The value 1000 is left out, so max-loop appears only for other values.
    if( longgetProperty.longValue() != 1000)
    {
    appendable.append(" max-loop "); //NoI18n
    appendable.append(longgetProperty.toString());
    }
    appendable.append(" };\n");
  }



  public static void generateResultDisplayCommand(Appendable appendable, OptionsToolsInterface commandline,
                                                  File mainFileRes, boolean writeBankResult, String fileHead,
                                                  File fileTab, boolean writeOnScreen) throws IOException
  {

    // Everything aimed at the main result file is skipped when mainFileRes is null; the tab-file,
    // screen and binary-save parts below still run.
    if(mainFileRes!= null)
    {

      // With writeBankResult the file is first overwritten with the XML prolog and opening moca
      // tag, the two result sections are appended with ">>", and the closing tag is appended last,
      // making one XML document; without it both sections are appended to whatever the file
      // already holds.
      if( writeBankResult)
      {
       appendable.append("display \"<?xml version='1.0'?>\n<moca version='"); //NoI18n
       appendable.append("6.0.0");
       appendable.append("'>\" > \""); // Write it but not in append //NoI18n
       appendable.append(mainFileRes.getAbsolutePath());
       appendable.append("\";\n"); //NoI18n
      }

     // Moca12 Format
     appendable.append("display result ");
     appendable.append(commandline.getProperty("Moca", "NetName").toString()); //NoI18n
     appendable.append("=>");
     appendable.append(commandline.getProperty("Moca", "BankName") //NoI18n
                          .toString());
     appendable.append(" ");
     appendable.append(commandline.getProperty("Moca", "FormatMoca") //NoI18n
                          .toString());
     appendable.append(" >> \""); //NoI18n
     appendable.append(mainFileRes.getAbsolutePath());
     appendable.append("\";\n"); //NoI18n

     //  Histo Format
     appendable.append("display result ");
     appendable.append(commandline.getProperty("Moca", "NetName").toString()); //NoI18n
     appendable.append("=>");
     appendable.append(commandline.getProperty("Moca", "BankName") //NoI18n
                          .toString());
     appendable.append(" ");
     appendable.append("Grif.HstState.XML");
     appendable.append(" >> \""); //NoI18n
     appendable.append(mainFileRes.getAbsolutePath());
     appendable.append("\";\n"); //NoI18n


      // fileHead is raw script text placed after the two sections and before any closing tag,
      // whether or not writeBankResult is set.
      if( fileHead!= null)
        appendable.append(fileHead);

     if( writeBankResult)
     {
       appendable.append("display \"\n</moca>\" >> \""); //NoI18n
       appendable.append(mainFileRes.getAbsolutePath());
       appendable.append("\";\n"); //NoI18n
     }
    }
    // Writes the Moca12 tab format once, to fileTab with a single ">" or, when fileTab is null and
    // writeOnScreen is set, with no redirect; English true and OutTab 1 give "Moca12En1".
    if( writeOnScreen || fileTab != null)
    {
      appendable.append("display result ");
      appendable.append(commandline.getProperty("Moca", "NetName").toString()); //NoI18n
      appendable.append("=>");
      appendable.append(commandline.getProperty("Moca", "BankName") //NoI18n
                          .toString());
      appendable.append(" ");


      final boolean isEnglish = ((Boolean)commandline.getProperty("Moca","English")).booleanValue();
      final Number frenchFormat = (Number)commandline.getProperty("Moca","OutTab");


        // TODO Faire une classe utilitaire AppDescriptor
      appendable.append("Moca12");
      appendable.append(isEnglish ? "En" : "Fr");
      appendable.append(frenchFormat.toString());
     if( fileTab != null )
     {
      appendable.append(" > \""); //NoI18n
      appendable.append( fileTab.getAbsolutePath() );
      appendable.append("\""); //NoI18n
     }
      appendable.append(";\n");
    }
  // The binary save goes to BinResName made absolute, and a display line then reports that path.
  if( commandline.isProperty("Moca","WithBinRes"))
  {
    appendable.append("save result ");
    appendable.append(commandline.getProperty("Moca", "NetName").toString()); //NoI18n
    appendable.append("=>");
    appendable.append(commandline.getProperty("Moca", "BankName") //NoI18n
                      .toString());
    appendable.append(" ");
    appendable.append(" \"");
    final File binFile = new File(commandline.getProperty("Moca", "BinResName").toString()); //NoI18n
    appendable.append(binFile.getAbsolutePath());
    appendable.append("\";\n"); //NoI18n
    appendable.append("display \"---> Saved in "+binFile.getAbsolutePath()+"\";\n"); //NoI18n
  }
  }
 }
