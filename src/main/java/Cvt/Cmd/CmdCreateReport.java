/*
 * Creates a report graphic, remembering the node it observes at construction, so setObserved must
 * be called first. undo clears the observation and redo restores it.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolReport;

public class CmdCreateReport extends CmdCreateGraph
{
  protected NodeObservable _source;
  public CmdCreateReport (Document doc, ToolReport report)
  {
    super (doc, report);
    _source = report.getObserved ();
  }
  public ToolReport getReport ()
  { return (ToolReport)_graf;}
  public void undo ()
  {
    getReport ().setObserved (null);
    super.undo ();
  }
  public void redo ()
  {
    getReport ().setObserved (_source);
    super.redo ();
  }
}
