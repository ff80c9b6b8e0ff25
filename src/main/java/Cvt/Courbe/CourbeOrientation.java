/*
 * Three orientation choices, each tied to a resource key; getDesc and toString look up the
 * localized text on every call.
 */
package Cvt.Courbe;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum CourbeOrientation
  implements EnumWithDesc
{
  ZERO("DLG_COURBE_STYLE_ABS_ORIENTATION_0"), HALF(
    "DLG_COURBE_STYLE_ABS_ORIENTATION_45"), VERTICAL("DLG_COURBE_STYLE_ABS_ORIENTATION_90");
  protected String _desc;

  private CourbeOrientation(String desc)
  {
    _desc = desc;
  }

  @Override
public String getDesc() {
    return ResCvt.getString(_desc);
  }

  /**
   * Lets generic code list every constant through the EnumWithDesc interface.
   */
  public EnumWithDesc[] getValues()
  {
    return values();
  }

  @Override
public String toString()
  {
    return getDesc();
  }
}
