/*
 * Connection edit command that also rejects a name already used by another block logical and
 * refreshes the connection's special variables after each undo and redo.
 */
package CyleVex.Cmd;

import CyleVex.Doc.KLogConnect;

import Cvt.Bloc.BoxEditConnect;
import Cvt.Bloc.CmdEditConnect;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

public class KCmdEditConnect extends CmdEditConnect
{
  public KCmdEditConnect(Document doc, ToolConnect toolConnect)
  {
    super(doc, toolConnect);
  }

  @Override
  protected boolean verify(Logical newLog, BoxEditConnect dlg)
  {
    //  On verifie que le nom n'est pas deja utilise
    Logical log=_doc.getLogicalManager().findByName(DataTypes.BLOCS, dlg._name);
    // A match on the edited logical itself is allowed, so keeping the same name goes on to the
    // base checks.
    if (log != null && log != newLog)
    {
      JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
      return false;
    }
    else
      return super.verify(newLog, dlg);
  }

  @Override
  public void redo()
  {
    // updateSpecialVar runs after the base has applied the state, so the special variables follow
    // the restored values; undo does the same.
    super.redo();
    ((KLogConnect)_log).updateSpecialVar();
  }

  @Override
  public void undo()
  {
    super.undo();
    ((KLogConnect)_log).updateSpecialVar();
  }
}
