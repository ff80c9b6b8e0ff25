/*
 * Holds the bundle name and resource keys for the Torsalio module, and forwards string lookups and
 * message formatting to ResCvt.
 */
package Torsalio.Res;

import Cvt.Res.ResCvt;

/**
 * Gestion ressources Torsalio.
 *
 *
 */
public class ResTorsalio {

    /**
     * The bundle name is built from this package, giving "Torsalio.Res.TorsalioStringResources".
     */
    public final static String RESOURCES = ResTorsalio.class.getPackage().getName() + ".TorsalioStringResources";
    
    
    /**
     * Each key's value equals its constant name, so the constant itself is what gets passed to
     * getString or msgFormat.
     */
    public final static String GLOBAL_TORSALIO = "GLOBAL_TORSALIO";
	public final static String GLOBAL_NODES = "GLOBAL_NODES";
	
	
	public final static String MENU_NET_MODEL_RN = "MENU_NET_MODEL_RN";
	public final static String MENU_NET_NODE = "MENU_NET_NODE";
	public final static String MENU_NET_LINK_UNIDIR = "MENU_NET_LINK_UNIDIR";
	public final static String MENU_NET_LINK_BIDIR = "MENU_NET_LINK_BIDIR";
	public final static String MENU_FILE_EXPORT_RZA = "MENU_FILE_EXPORT_RZA";

    public final static String OPTION_PATH_TORSALIO = "OPTION_PATH_TORSALIO";
	public final static String VERIFY_FREE_NODES = "VERIFY_FREE_NODES";
	public final static String VERIFY_SAFE_SRC_AND_DST = "VERIFY_SAFE_SRC_AND_DST";
    
    /***************************************************************************
     * getString
     */
    public static String getString ( String key ) { 
        // The lookup is done by ResCvt, so which bundle answers and what a missing key returns are
        // decided there.
        return ResCvt.getString( key ); 
    }

    /***************************************************************************
     * msgFormat
     */
    public static String msgFormat ( String key, Object ... args ) { 
        // The varargs array is handed on as received; msgFormat(key) with no arguments forwards an
        // empty array.
        return ResCvt.msgFormat( key, args ); 
    }
}
