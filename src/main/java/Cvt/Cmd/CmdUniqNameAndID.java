package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Gives a new ID and a new Name to each logical whose ID or Name is already held by another logical
 * of the same type. The types are those the manager renumbers and renames, without the types
 * 100 to 104 and the links, as in DataManager.verifyUniqNameAndID. Undo gives back the old values.
 */
public class CmdUniqNameAndID extends CmdArray
{
  public CmdUniqNameAndID (Document doc)
  {
    super (doc);
  }

  protected boolean isChecked (DataManager dm, int tltype)
  {
    return !(tltype >= DataTypes.VARS && tltype <= DataTypes.COURBES) && !dm.isLink (tltype);
  }

  protected CmdLogChgPropertyEX createChange (Logical log, String key, Object value)
  {
    if (log instanceof LogNode)
      return new CmdLogChgNodeProperty (_doc, log, key, value);
    if (log instanceof LogLink)
      return new CmdLogChgLinkProperty (_doc, log, key, value);
    return new CmdLogChgDataProperty (_doc, log, key, value);
  }

  public void firstdo ()
  {
    DataManager dm = _doc.getLogicalManager ();
    for (int tltype : dm.getRenumberableLogTypes ())
    {
      if (!isChecked (dm, tltype) || dm.logicals (tltype) == null) continue;
      ArrayList<Logical> logs = new ArrayList<Logical> (dm.logicals (tltype));
      long maxID = 0;
      for (Logical log : logs)
        maxID = Math.max (maxID, ((CvtLong) log.getProperty ("ID")).Long ());
      Set<Long> ids = new HashSet<Long> ();
      for (Logical log : logs)
      {
        // The first holder of an ID keeps it; the others get IDs past the highest one.
        if (!ids.add (((CvtLong) log.getProperty ("ID")).Long ()))
        {
          Command c = createChange (log, "ID", new CvtLong (++maxID));
          c.firstdo ();
          add (c);
        }
      }
    }
    for (int tltype : dm.getRenamableLogTypes ())
    {
      if (!isChecked (dm, tltype) || dm.logicals (tltype) == null) continue;
      Set<String> names = new HashSet<String> ();
      for (Logical log : new ArrayList<Logical> (dm.logicals (tltype)))
      {
        String name = (String) log.getProperty ("Name");
        if (!names.add (name))
        {
          String newName = dm.getNewName (name, tltype, names);
          names.add (newName);
          Command c = createChange (log, "Name", newName);
          c.firstdo ();
          add (c);
        }
      }
    }
    _doc.setModified (true);
  }
}
