package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.Exception.LogModifException;

/** Commande de modification de la propriété Name et de l'état de l'AutoName */
public class CmdLogModifierName extends AbstractCmdListLogModifier
{
  /**
   * Type ids whose logicals must not already carry the new name; when null, only _type is
   * searched.
   */
  private int[] _conflictTypes;
  private int _type;
  /** Constructeur par défaut. @see setLogical();
  */
  public CmdLogModifierName(Document doc)
  {
	super(doc);
  }
  public CmdLogModifierName(Document doc, String name,Logical log, int type, int[] conflicTypes)
  {
	super(doc,log);
	_nVal = name;
	_key = "Name";
	_conflictTypes = conflicTypes;
	_type = type;
  }
  /**
	 Vérification que le nom est valide et qu'il ne provoqûe pas de de conflit de nom.
	 Modification de la propriété Name et de l'état Autoname sur OFF
	 si le nom n'est pas un nom-de-base.
   */
  public void firstdo()
  {
	/* si le name est identique c'est ignorée */
	String name = (String)_log.getProperty("Name");
	// Identical name: no effect. The current Name is read as a String and must not be null.
	if ( name.equals(_nVal) )
	{
	  withoutEffect = true;
	  return;
	}

    // Rejected first: a name that isBaseName accepts, then one that verifyName refuses for _type.
    if (_log.isBaseName(_nVal.toString())) throw new LogModifException(ResCvt.getString ("VERIFY_GLOBAL_NAME_WITH_BASENAME"));
    DataManager lpm=_doc.getLogicalManager();
	if ( lpm.verifyName(_type, _nVal.toString()) != true )
	  throw new LogModifException(ResCvt.getString ("VERIFY_GLOBAL_NAME_ERROR"));

	/* S'assure que le nouveau nom ne provoque pas la cassure de l'unicité du nom */
    Logical conflictore = null;
	// With conflict types, stops at the first other logical with this name; without them, only
	// _type is searched.
	if ( _conflictTypes != null && manageConflict(_doc) )
	{
      for ( int i = 0 ; i < _conflictTypes.length ; i++ )
	  {
		conflictore = lpm.findByName(_conflictTypes[i], _nVal.toString());
		if ( conflictore != null && conflictore != _log )
		  break;
	  }
	}
	else
	  conflictore = lpm.findByName(_type,_nVal.toString());
	if ( conflictore != null && conflictore != _log )
	{
	  throw new LogModifException(ResCvt.getString ("VERIFY_DATA_NAME_ALREADY_EXISTS"));
	}

    {
      CmdLogChgPropertyEX command=null;
	  if (_log instanceof LogNode)
		command = new CmdLogChgNodeProperty(_doc,_log,_key,_nVal);
	  else if (_log instanceof LogLink)
		command = new CmdLogChgLinkProperty(_doc,_log,_key,_nVal);
	  else if (lpm.isData(_log))
		command = new CmdLogChgDataProperty(_doc,_log,_key,_nVal);
      if (command != null) _cmds.add(command);
	}

	/* Le nom est modifié à la main: l'Autoname repasse à false */
	{
      // Any manual rename turns AutoName off, so a later ID change no longer rewrites this name.
      CmdLogChgPropertyEX command=null;

	  if (_log instanceof LogNode)
		command = new CmdLogChgNodeProperty(_doc,_log,"AutoName",new CvtBool(false));
	  else if (_log instanceof LogLink)
		command = new CmdLogChgLinkProperty(_doc,_log,"AutoName",new CvtBool(false));
	  else if (lpm.isData(_log))
		command = new CmdLogChgDataProperty(_doc,_log,"AutoName",new CvtBool(false));
      if (command != null) _cmds.add(command);
	}

	super.firstdo();
  }

  /**
   * Takes the type from the logical, replacing any type given to the constructor.
   */
  public void setLogical(Logical log)
  {
	super.setLogical(log);
	_type = log.getDataType();
  }

  public String getXMLID()
  {  return "Cvt.Cmd.CmdLogModifierName"; }

}
