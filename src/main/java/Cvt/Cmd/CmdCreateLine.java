package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolLine;

/**
 * Creates a line on the page. A line has no logical, so only the graph is added.
 */
public class CmdCreateLine extends CmdCreateGraph
{
  public CmdCreateLine (Document doc, ToolLine line)
  {
    super (doc, line);
  }
}
