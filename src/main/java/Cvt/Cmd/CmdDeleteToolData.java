/*
 * Deletes a data graphic and unregisters its logical variable, refusing if the graphic is part of
 * a glue. The constructor records the page, the position in the page and the logical, so undo can
 * put everything back. Changes are announced to the DataManager through a LogEvent before and
 * after they happen.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolData;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogVar;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

/**
 * Delete data.
 */
public class CmdDeleteToolData extends Command
{
  /** Saved tool data. */
  private ToolData _tool;
  /** Saved logical (will be deleted). */
  private LogVar _log;
  /** Parent page of tool. */
  private Page _pge;
  /** Position of tool in parent page. */
  int _idx;

  public CmdDeleteToolData (Document doc, ToolData tool)
  {
    super (doc);
    assert tool != null;
    
    _tool = tool;
    _pge = tool.getParentPage ();
    // The saved index lets undo reinsert the tool at the same place in the page's list instead of
    // at the end.
    _idx = _pge.indexOf (_tool);
    _log = (LogVar)_doc.getMediator ().getLogical (tool);
  }

  public void firstdo ()
  {
    if (_tool.isInGlue ())
    {
      // Can not delete carrier of variable when it is linked into
      // a glue.
      JOptionPane.showMessageDialog (_doc.getAppl ().getCurrentModal (),
                       ResCvt.getString ("DLG_MSG_GLUE_CAN_NOT_DELETE_PART"));
      withoutEffect = true;
      return;
    }
    // firstdo shares redo's deletion steps once the glue check has passed.
    redo ();
  }

  public boolean isUndoable ()
  { return true;}

  public void redo ()
  {
    DataManager mngData = _doc.getLogicalManager ();
    // The bounds are added to the clip area before and after removal, so the area the tool covered
    // is repainted.
    addClipArea (_tool.getBounds ());
    LogEvent event = new LogEvent (_log, true);
    mngData.willBeModified (event);
    _pge.remove (_tool);
    _doc.getMediator ().removeLogical (_tool);
    mngData.modified (event);
    addClipArea (_tool.getBounds ());
    refresh ();
  }

  public void undo ()
  {
    DataManager mngData = _doc.getLogicalManager ();
    addClipArea (_tool.getBounds ());
    LogEvent event = new LogEvent (_log, true);
    mngData.willBeModified (event);
    _doc.getMediator ().addLogical (_tool, _log);
    // Registration is restored before the tool is reinserted at its recorded index.
    _pge.add (_idx, _tool);
    mngData.modified (event);
    refresh ();
  }
}
