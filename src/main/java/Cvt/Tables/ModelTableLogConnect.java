/*
 * Builds the undoable command for a new K-of-N value on a connector from a table cell. The value
 * must lie between 1 and the number of previous nodes. If the connector's AutoName property is
 * false, only KofN changes; otherwise the name is rebuilt from the new K and the ID, and both
 * changes go into one command array.
 */
package Cvt.Tables;

import TalveVel.Res.ResTalveVel;

import Cvt.Appl;
import Cvt.Bloc.LogConnect;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Cmd.CmdModifierArray;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

public class ModelTableLogConnect 
{
	public static CmdLogModifier getConnectorKoonModificationCommand(DataManager dm, Object value, LogConnect con){
    	CvtLong l = new CvtLong(value.toString());
		if(l.Long() < 1)
			throw new LogModifException(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
		// With three previous nodes, a value of 4 fails here, while 3 passes.
		if(l.Int() > con.getPreviousNodes().size())
			throw new LogModifException(ResTalveVel.getString("VERIFY_CONNECT_K_SUP_N"));
		
		Document doc = dm.getDoc();
        // On crée la commande de modification de valeur
		CmdLogChgNodeProperty k_cmd = new CmdLogChgNodeProperty(doc, con, "KofN",  l);
		if(!con.getBoolProperty("AutoName")) return k_cmd;
		
		//Pour la création auto du nom on doit changer le nom du noeud
		Long id = con.getLongProperty("ID");
		String nom = LogConnect.getBaseName(l.Int()) + id;
		
		//Nom Existe?
		Logical log1 = dm.findByNamespace(con.getDataType(), nom);
		boolean bconfct = Appl.getAppl().getApplOptions().isProperty("Paste", "Nonameconflict");
		// A name clash only fails when another logical holds the name and the option is on.
		if(log1 != null && log1 != con && bconfct)
			throw new LogModifException(ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));

		
		//construction  de la commande
		CmdModifierArray cmds = new CmdModifierArray(doc);
        cmds.add(k_cmd);
		cmds.add(new CmdLogChgNodeProperty(doc, con, "Name", nom));
		
		return cmds;
	}

}
