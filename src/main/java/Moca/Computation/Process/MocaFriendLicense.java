package Moca.Computation.Process;

import Cvt.Logging.Loggeur;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtDesktop;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility to build the process environment used to launch Moca.
 * 
 */
public class MocaFriendLicense {
    
    /**
     * Encoding system option of Friend Java.
     */
    public static final String FRIEND_ENV_KEY = "sun.java.launcher.encoding"; //$NON-NLS-1$

    /**
     * Create a new Map, copy of the current Process environment variable.
     * Adds the system property to infer the default character encoding to be 
     * used for new processes encoding in the Moka environment map.
     * 
     * @param oti Options holding the Moca RPC path.
     * @return The environment map.
     */
    protected static Map<String, String> createEnvironmentMap(OptionsToolsInterface oti) {
        // The RPC path is read from the "Compute" section, not "Moca". A non-String value fails
        // the cast.
        String curPath = (String) oti.getProperty("Compute","MocaRPC");
        return createEnvironmentMap(curPath);
    }
     
    /**
     * Create a new Map, copy of the current Process environment variable.
     * Adds the system property to infer the default character encoding to be 
     * used for new processes encoding in the Moka environment map.
     * On non-Windows systems, the directory of the RPC path is prepended to LD_LIBRARY_PATH.
     * 
     * @param curPath Path of the Moca RPC.
     * @return The environment map.
     */
    public static Map<String, String> createEnvironmentMap(String curPath) {
        
        try {
            // If passing CurPath to the simulator fails, the failure is only logged and the
            // environment is still built.
            MoKSimulator.setShellOptions("CurPath=" + curPath);
        } catch (MocaException e) {
            Loggeur.log(e);
        }
        
        // Copied into a new HashMap so entries can be added without touching this process's own
        // environment.
        Map<String, String> environment = new HashMap<>();
        environment.putAll(System.getenv());
        
        // Environment variable only for Unix.
        if (!CvtDesktop.isWindows() && (curPath != null)) {
            int idx = curPath.lastIndexOf('/');
            // idx > 0 skips paths that have no slash or sit directly under root. For example,
            // "/opt/moca/rpc" prepends "/opt/moca".
            if (idx > 0) {
                
                String oldLibPath = System.getenv("LD_LIBRARY_PATH");
                String newLibPath;
                // A null or empty old value is replaced outright, which avoids a trailing empty
                // entry after ":".
                if ((oldLibPath == null) || (oldLibPath.length() == 0)) {
                    newLibPath = curPath.substring(0, idx);
                }
                else {
                    newLibPath = curPath.substring(0, idx) + ":" + oldLibPath;
                }
                
                environment.put("LD_LIBRARY_PATH", newLibPath);
            }
        }

        // Add System property to infer Java default character encoding (a launcher that does not
        // set it leaves the JVM's default encoding)
        String charset = System.getProperty(FRIEND_ENV_KEY, System.getProperty("file.encoding"));
        environment.put(FRIEND_ENV_KEY, charset);
        
        return environment;
    }

    /**
     * Builds "KEY=value" strings in HashMap iteration order. A null value throws
     * NullPointerException.
     */
    public static String[] getStringEnv(Map<String, String> environment) {
        List<String> result = new ArrayList<>();

        for (Map.Entry<String, String> entry : environment.entrySet()) {
            result.add(((entry.getKey()).toString() + "="
                    + entry.getValue().toString()));
        }
        return result.toArray(new String[result.size()]);
    }
}
