/*
 * Creates a CCF resource bloc at a free spot on the current page and then runs its edit command.
 * If editing has no effect, the creation is undone and this command also has no effect.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogNode;

import Petro.Doc.Blocs.OToolBlocRessourceCCF;

import java.awt.geom.Point2D;

public class OCmdCreateCCF
  extends Command {
  private CmdArray _cmds;
  private LogNode _createdLog;


  public OCmdCreateCCF(Document doc) {
    super(doc);
    _cmds = new CmdArray(doc);
  }

  @Override
  public void firstdo() {
    OToolBlocRessourceCCF node = new OToolBlocRessourceCCF();
    Point2D pt2 = _doc.getCurrentPage().findAvailablePlace();
    node.setCoord(pt2.getX(), pt2.getY());

    CmdCreateNode createNode = new CmdCreateNode(_doc, node);
    createNode.firstdo();

    OCmdEditCCF modNode = new OCmdEditCCF(_doc, node);
    modNode.firstdo();

    // The create command is undone directly and not kept, so a cancelled edit leaves nothing
    // behind.
    if (modNode.noEffect()) {
      createNode.undo();
      withoutEffect = true;
    } else {
      _createdLog = createNode.getCreatedLog();
      _cmds.add(createNode);
      _cmds.add(modNode);
    }
  }

  /**
   * Returns null when the edit was cancelled.
   */
  public LogNode getCreatedLog() {
    return _createdLog;
  }

  @Override
  public boolean isUndoable() {
    return true;
  }

  @Override
  public void undo() {
    _cmds.undo();
  }

  @Override
  public void redo() {
    _cmds.redo();
  }
}
