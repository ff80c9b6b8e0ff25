package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.Exception.LogModifException;

/** Commande modificatrice de la property ID. La principale action de cette
    commande est si l'Autoname est activé d'modifier le Name pour suivre
	la nouvelle valeur de l'ID via les commandes CmdLogChg(Node|Link|Data)Property
*/
public class CmdLogModifierID extends AbstractCmdListLogModifier implements CmdLogModifier
{
  /**
   * Type ids checked for name clashes when AutoName is on.
   */
  private int[] _conflictTypes;
  private int _type;
  /** Constructeur par défaut. @see setLogical();
  */
  public CmdLogModifierID(Document doc)
  {
	super(doc);
  }
  /** id est le long correspondant à la nouvelle valeur ID de l'objet, il est vérifié si cet id
     peut être assignée sans inconvénient ni conflit.
     log doit être le Logical dont on veut changer l'ID, il ne doit pas être null.
     type est le type du Log, conflicTypes les types avec lesquels il ne doit pas y avoir de conflits de noms.
  */
  public CmdLogModifierID(Document doc, long id, Logical log, int type,int[] conflicTypes)
  {
	super(doc, log);
	_nVal = new CvtLong(id);

	_key = "Name"; // si l'auto name est actif alors la propriété Name est modifiée via des commandes
								 // issues de cette liste
	_conflictTypes = conflicTypes;
	_type = type;
  }
  /** Vérification que l'ID est valide et sans conflit, puis modification.
     Si l'AutoName est actif, modification liée de la propriété "Name".
  */
  public void firstdo()
  {
	/* si l'id est identique cela est ignorée */
	long id = ((CvtLong)_nVal).Long();
	// Same ID: nothing is queued and the command has no effect.
	if ( _log.getLongProperty("ID") == id )
	{
	  withoutEffect = true;
      return;
    }
    // IDs must be strictly positive; zero and negatives are rejected before any command is queued.
    if (id<=0) throw new LogModifException(ResCvt.getString ("VERIFY_GLOBAL_ID_ERROR"));

    DataManager dm=_doc.getLogicalManager();
	Logical conflictore = null;

	// Duplicate IDs within _type are searched only when manageConflict allows; finding _log itself
	// is not a conflict.
	if ( manageConflict(_doc) )
	  conflictore = dm.findById(_type,(CvtLong)_nVal);
    if (conflictore != null && conflictore!=_log) throw new LogModifException(ResCvt.getString ("VERIFY_DATA_ID_ALREADY_EXISTS"));
		    
	{
	  CmdLogChgPropertyEX command=null;
	  if (_log instanceof LogNode)
		command = new CmdLogChgNodeProperty(_doc,_log,"ID",_nVal,true);
	  else if (_log instanceof LogLink)
		command = new CmdLogChgLinkProperty(_doc,_log,"ID",_nVal,true);
	  else if (dm.isData(_log))
		command = new CmdLogChgDataProperty(_doc,_log,"ID",_nVal,true);
      // At most one of the three commands applies; a logical of none of these kinds gets no ID
      // command.
      if (command != null) _cmds.add(command);
      }
	  // With AutoName on, Name follows the ID. It is built from the new value, because the ID
	  // change is only queued here.
	  boolean flag = _log.getBoolProperty("AutoName");
	  if ( flag == true )
	  {
        CmdLogChgPropertyEX command=null;
		{
          /* vérification de l'unicité du nom */
          String newname = _log.getBaseName() + _nVal.toString();
          // Name uniqueness is checked only when conflict types are given and manageConflict
          // allows; otherwise the name is queued unchecked.
          if ( _conflictTypes != null && manageConflict(_doc) )
          {
      	    Logical nameConflictore = null;
            if ( _conflictTypes != null && manageConflict(_doc) )
			{
		      for ( int i = 0 ; i < _conflictTypes.length ; i++ )
			  {
			    nameConflictore = dm.findByName(_conflictTypes[i], newname);
				if ( nameConflictore != null && nameConflictore != _log )
				  break;
			  }
			}
			else
			  nameConflictore = dm.findByName(_type,_nVal.toString());

			if ( nameConflictore != null && nameConflictore != _log )
			{
			  throw new LogModifException(ResCvt.getString ("VERIFY_DATA_ID_IMPLIES_NAME_CONFLICT"));
			}
		  }
		  if (_log instanceof LogNode)
            command = new CmdLogChgNodeProperty(_doc,_log,"Name",newname);
          else if (_log instanceof LogLink)
            command = new CmdLogChgLinkProperty(_doc,_log,"Name",newname);
          else if (dm.isData(_log))
            command = new CmdLogChgDataProperty(_doc,_log,"Name",newname);
          if (command != null) _cmds.add(command);
        }
	  }

	// Every check throws before this point, so a rejected ID leaves nothing queued to run.
	super.firstdo();
  }

  public String getXMLID()
  {  return "Cvt.Cmd.CmdLogModifierID"; }

}
