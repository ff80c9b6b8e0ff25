/*
 * Checks that the Moca engine executable exists and launches it as a separate process.
 * verifyEngines only tests the path from MocaEngineManager.getMocaPath and records a non-blocking
 * launch error when the file is absent. launchMocaProcess resolves the same path, builds the
 * command line, attaches the licence environment map and, if asked, starts the process.
 */
package Moca;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;
import Cvt.Util.ThreadProcess;

import Moca.Computation.MocaEngineManager;
import Moca.Computation.Process.MocaFriendLicense;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

public   class  Moca12ComputeUtility
//#########################################
{
    public   static   boolean   verifyEngines(Appl pAppl)
    {
        boolean bExistAll=true;
        // The path is resolved outside the try, so an exception from getMocaPath propagates to the
        // caller instead of producing false.
        final String fileStr = MocaEngineManager.getMocaPath(pAppl);
        try
        {
            final File   file    = new File(fileStr);
            if(! file.exists())
            {
                bExistAll=false;
                pAppl.addLaunchError(ResCvt.getString("DLG_MSG_EXECUTABLE_NOT_FOUND")
                                        +ResMoca.getString("OPTION_PATH_MOCA_RPC")
                                        +fileStr,
                                        false);
            }
        }
        catch(final Exception exception)
        {
            // Any failure while checking the file counts as a missing engine, but no launch error
            // is added in that case.
            bExistAll=false;
        }

        return bExistAll;
    }


    public static   ThreadProcess   launchMocaProcess(final String errFile,
                                                      final String dirFile,
                                                      final String outFile)
    throws  IOException
    {
        // Starts the process at once; use the four-argument form with start false to adjust the
        // process before starting it.
        return launchMocaProcess(errFile,dirFile,outFile,true);
    }

    /**
     * Prépare le processus du moteur Moca et le démarre si demandé.
     */
    public static   ThreadProcess   launchMocaProcess(final String errFile,
                                                      final String dirFile,
                                                      final String outFile,
                                                      final boolean start)
    throws  IOException
    {
        // commandes envoyées sur l'entrée standard du moteur
        final BufferedReader input   = new BufferedReader(new StringReader("trace off;\nexit;\n"));
        final Appl          appl    = Appl.getAppl();
        final String        moca    = MocaEngineManager.getMocaPath(appl);

        FileUtility.verifyFile(moca,ResCvt.getString("DLG_MSG_EXECUTABLE_NOT_FOUND"));

        //Environnement spécial Moça
        final String[] cmd = new String[] { moca, "-q", "--error", errFile };
        // The engine receives -q and --error errFile, while dirFile, the scripted input and
        // outFile go to ThreadProcess.
        final ThreadProcess pProcess = new ThreadProcess(cmd,dirFile,input,outFile);
        // The environment is attached before the optional start; with start false the caller gets
        // an unstarted process and must start it itself.
        pProcess.setEnv(MocaFriendLicense.createEnvironmentMap(moca));
        if (start)
            pProcess.start();

        return(pProcess);

    }
}
