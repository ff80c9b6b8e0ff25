package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;

/** Commande de modification de la propriété AutoName.
    Lorsque l'on active l'autoName la commande calcule automatiquement la valeur du nouveau nom
    (nom de base + ID) et modifie aussi la propriété "Name". Les commandes: Command_Chg(Link|Node|Data)Property
    sont utilisées 
*/
public class CmdLogModifierAutoname extends AbstractCmdListLogModifier
{
  /**
   * Type ids whose logicals must not already carry the computed name; when null, only _type is
   * searched.
   */
  private int[] _conflictTypes;
  private int _type;
  /** Constructeur par défaut. @see setLogical()
  */
  public CmdLogModifierAutoname(Document doc)
  {
	super(doc);
  }
  /**
     @param flag - Set or unset the automatic_name_flag.
     @param log - Le Logical sur lequel l'on doit effectuer les modifications. @see setLogical()
     @param type - Le type du Log.
     @param conflicTypes - Les ids des types avec lesquels il ne doit pas y avoir de conflits de noms  
   */
  public CmdLogModifierAutoname(Document doc, boolean flag,Logical log, int type,int[] conflicTypes)
  {
	super(doc,log);
	this._nVal = new CvtBool(flag);
	this._key = "AutoName";
	_conflictTypes = conflicTypes; 
	_type = type;
  }

  /**
	 Vérifie que le nom autocalculé n'entre pas en conflit avec un autre Logical,
	 puis modifie la propriété AutoName et, si elle est activée, la propriété Name.
   */
  public void firstdo()
  {
	/* si l'autoname est identique c'est ignorée */
	boolean old_flag = _log.getBoolProperty("AutoName");
	// An unchanged flag queues nothing and marks the command without effect.
	boolean new_flag = ((CvtNumber)_nVal).Bool();
	if ( new_flag == old_flag )
    {
	  withoutEffect = true; return;
    }
	DataManager dm=_doc.getLogicalManager();
	Long id = _log.getLongProperty("ID");
	/* si l'on doit activer l'auto_name, le nom autocalculé ne doit pas
	   déjà appartenir à un autre Logical
	*/
	if ( new_flag == true )
	{
      Logical conflictore = null;
      // The automatic name is the base name followed by the ID, e.g. base "Node" and ID 7 give
      // "Node7". It is checked only when enabling, since disabling keeps the current Name.
      String newname = _log.getBaseName() + id.toString();

	  // recherche dans les conflictTypes s'ils doivent être traités
	  if ( _conflictTypes != null && manageConflict(_doc) )
		for ( int i = 0 ; i < _conflictTypes.length ; i++ )
		{
		  // Stops at the first logical other than _log carrying the name; a hit on _log itself
		  // keeps searching.
		  conflictore = dm.findByName(_conflictTypes[i], newname);
		  if ( conflictore != null && conflictore != _log )
			break;
		}
	  else
		conflictore = dm.findByName(_type,newname);

	  if ( conflictore != null && conflictore != _log )
		throw new LogModifException(ResCvt.getString ("VERIFY_DATA_AUTOMANE_IMPLIES_NAME_CONFLICT"));
	}

	{
      // The AutoName change is queued before the Name change, and super.firstdo() then runs the
      // list.
      CmdLogModifier cmd=null;
      if (_log instanceof LogNode)
      {
        cmd = new CmdLogChgNodeProperty(_doc,_log,_key,_nVal);
      }
      else if (_log instanceof LogLink)
      {
        cmd = new CmdLogChgLinkProperty(_doc,_log,_key,_nVal);
      }
      else if (dm.isData(_log))
      {
        cmd = new CmdLogChgDataProperty(_doc,_log, _key, _nVal);
      }
      _cmds.add(cmd.getCommand());

      if ( new_flag == true )
      {
          String newname = _log.getBaseName() + id.toString();
          cmd = null;
          if (_log instanceof LogNode)
          {
            cmd = new CmdLogChgNodeProperty(_doc,_log,"Name",newname);
          }
          else if (_log instanceof LogLink)
          {
            cmd = new CmdLogChgLinkProperty(_doc,_log,"Name",newname);
          }
          else if (dm.isData(_log))
          {
            cmd = new CmdLogChgDataProperty(_doc,_log,"Name",newname);
          }
          _cmds.add(cmd.getCommand());
      }
      super.firstdo();
	}
  }
  /**
   * Takes the type from the logical, replacing any type given to the constructor.
   */
  public void setLogical(Logical logical)
  {
	super.setLogical(logical);
	_type = logical.getDataType();
  }

  public String getXMLID() {return "Cvt.Cmd.CmdLogModifierAutoname";}
}
