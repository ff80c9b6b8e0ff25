package Petro.Util;

import Cvt.Cmd.CmdArray;

/*
 * Stock une commande ou une commande array entre deux utilisations
 */
public class CmdArrayStore {

	private static CmdArrayStore __instance = new CmdArrayStore();
	
	private CmdArrayStore() {}
	public static CmdArrayStore getInstance() { return __instance; }
	
	/**
	 * A single slot shared by every caller. The requester does not pick a slot, and each store
	 * replaces the last one.
	 */
	private CmdArray _store = null;
	
	public void storeCommands(Object requester, CmdArray cmds) {
		_store = cmds;
	}
	
	public CmdArray getCommand(Object requester) {
		return _store;
	}
	
}
