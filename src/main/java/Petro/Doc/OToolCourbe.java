package Petro.Doc;

import Cvt.Graphic.ToolCourbe;

/**
 * Generic class to design drawing tool curve
 */
public class OToolCourbe extends ToolCourbe
{
  public OToolCourbe()
  {
  }

  public Object clone()
  {
    // Builds a fresh instance and copies state into it instead of using Object.clone.
    OToolCourbe cl = new OToolCourbe();
    cl.copy(this);
    return cl;
  }

}
