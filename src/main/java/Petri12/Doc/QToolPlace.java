package Petri12.Doc;

import Cvt.Document;
import Cvt.Graphic.ToolNode;

import Petri.Doc.PToolPlace;

import Petri12.Cmd.QCmdAddNewSonOrFather;
import Petri12.Cmd.QCmdPropertyPlace;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Place tool that edits its properties through an undoable command and extends node creation with
 * Ctrl. When a place or transition is selected, releasing with Ctrl adds a node of the other kind
 * next to it through QCmdAddNewSonOrFather. Any other release falls back to plain creation or to
 * the default handling.
 */
public class QToolPlace
  extends PToolPlace
{
  /**
   * copy Tool
   */
  @Override
  public Object clone()
  {
    QToolPlace tl = new QToolPlace();
    tl.copy(this);
    return tl;
  }

  @Override
  public void setProperties()
  {
    Document doc= getParentDoc();
    QCmdPropertyPlace cmd = new QCmdPropertyPlace(doc,this);
    cmd.firstdo();
    doc.addCommandUndo(cmd);
  }

  /**
   * onCreateRelease. Avec Ctrl sur une place ou une transition, ajoute
   * un noeud de l'autre type (Shift choisit fils ou pere).
   */
  @Override
  public void onCreateRelease(MouseEvent event, Document parentdoc,
                              Graphics g)
  {
    // When nothing is selected, the release always creates a plain place.
    if (_selectGraph == null)
      create(parentdoc);
    else if ( ! (_selectGraph instanceof QToolPlace ||
                 _selectGraph instanceof QToolTrans) || ! event.isControlDown())
      super.onCreateRelease(event, parentdoc, g);
    else
      {
        // The Shift state is passed to the command as its son-or-father flag.
        boolean ins = event.isShiftDown();
        ToolNode t = _selectGraph instanceof QToolPlace ?
            (ToolNode)new QToolTrans() : (ToolNode)new QToolPlace();
        QCmdAddNewSonOrFather cmd = new QCmdAddNewSonOrFather(parentdoc,
            (ToolNode)_selectGraph, t, ins);
        // Records the node that was selected, so the command knows which node the new one attaches
        // to.
        cmd.setSelected(_selectGraph);
        cmd.firstdo();
        parentdoc.addCommandUndo(cmd);
      }
  }
}
