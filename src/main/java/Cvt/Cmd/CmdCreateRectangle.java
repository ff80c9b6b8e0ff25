package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolRectangle;

/**
 * Creates a rectangle on the page. A rectangle has no logical, so only the graph is added.
 */
public class CmdCreateRectangle extends CmdCreateGraph
{
  public CmdCreateRectangle (Document doc, ToolRectangle rect)
  {
    super (doc, rect);
  }
}
