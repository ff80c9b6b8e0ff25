/*
 * Represents a message as a PLogVar named "Msg" plus its numeric id, and keeps that id in the "ID"
 * property, which is also what getExport returns. The shared static GlobalActionType lets the
 * global-action box list these messages and count their users. Through it the box also renames,
 * renumbers, finds, orders, duplicates and merges them, matching them by name and ID.
 */
package Petri.Doc;

import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Cmd.CmdLogMerge;
import Cvt.Cmd.CmdLogVarDuplicate;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;

import java.util.Collection;

public class PLogMsg extends PLogVar {

  public PLogMsg(){}

  /**
   * The name and ID come from the same number: id 7 gives name "Msg7" and ID 7.
   */
  public PLogMsg(long id, boolean untyped) {
    super("Msg"+ Long.toString(id), untyped);
    setProperty("ID", new CvtLong(id));
  }

  /** Retour une copie.
   * @return Logical
   */
  public Logical clone(){
    PLogMsg out = new PLogMsg();
    out.copy(this);
    return out;
  }

  public String getExport(){
    return getProperty("ID").toString();
  }


  public static GlobalActionType getGlobalAction(){
    return _globalAction;
  }

  /** Definit le comportement du systeme d'action globale pour les variables
   * logique. */
  protected static GlobalActionType _globalAction = new GlobalActionType() {

    public String getTypeName() {
      return ResCvt.getString("GLOBAL_VARIABLES");
    }

    public boolean canAction(int what) {
      return true;
    }


    // Returns the number of parent users for a PLogMsg (0 if the collection is null with
    // assertions off) and Integer.MIN_VALUE for any other object.
    public int isDataOf(Object obj) {
      if (obj instanceof PLogMsg) {
        Collection users = ((Logical)obj).getParentUsers();
        assert users != null;
        return (users == null) ? 0 : users.size();
      }
      else return Integer.MIN_VALUE;
    }


    public String getKeyName(Object obj) {
      return (String)((Logical)obj).getProperty("Name");
    }

    public boolean verifyName(Document doc, String word){
      DataManager dm = doc.getLogicalManager();
      return dm.verifyName(DataTypes.VARS, word);
    }


    public int getKeyID(Object obj) {
      return (int)((CvtLong)((Logical)obj).getProperty("ID")).Long();
    }


    // Only strictly positive ids are accepted, so 0 and negative values are rejected.
    public boolean verifyKeyID(int keyID) {
      return (keyID > 0);
    }


    // Returns early when both name and ID already match; otherwise the change is framed by
    // willBeModified and modified with the same event.
    public void define(Object data, String str_name, int num_code) {
      PLogVar logicalvar = (PLogVar) data;

      Object obj = logicalvar.getProperty("Name");
      if (str_name.equals(obj)) {
        obj = logicalvar.getProperty("ID");
        if (((CvtLong)obj).Long() == num_code)
          return;
      }

      DataManager lm = logicalvar.getDoc().getLogicalManager();
      LogEvent event = new LogEvent(logicalvar, true);
      lm.willBeModified(event);

      logicalvar.setProperty("Name", str_name);
      logicalvar.setProperty("ID", new CvtLong(num_code));

      lm.modified(event);
    }


    // The same CvtLong is reused by every find call on this shared instance, and each call
    // overwrites its value before the lookup.
    protected CvtLong _nbrID = new CvtLong(0L);
    public Object find(Document doc, Object context, String name, int id) {
      DataManager lm = doc.getLogicalManager();
      _nbrID.setValue(id);
      return lm.findByIdspace(DataTypes.VARS, _nbrID);
    }


    // Orders by id alone and ignores names: ids 3 and 10 give -7, so 3 comes first.
    public int compare(Object obj1, String name1, int id1,
                       Object obj2, String name2, int id2) {
      return id1 - id2;
    }


    public CmdGlobalMerge duplicate(Object data, String name, int id, Document doc) {
      PLogVar logicalvar = (PLogVar) data;
      CmdLogVarDuplicate cmd = new CmdLogVarDuplicate(doc, logicalvar, name);
      cmd.setKeyID(id);
      return cmd;
    }


    public CmdGlobalMerge merge(Object data1, Object data2, Document doc) {
      Logical logic_msg1 = (Logical) data1;
      Logical logic_msg2 = (Logical) data2;
      return new CmdLogMerge(doc, logic_msg1, logic_msg2);
    }


  }; // GlobalAction

}
