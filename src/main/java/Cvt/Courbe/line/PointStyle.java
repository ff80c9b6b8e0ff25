/*
 * Defines the three point-marker styles (0 none, 1 square, 2 oval) as shared instances. toString
 * gives the localized combo label, and getPointStyle maps a stored code back to its shared
 * instance.
 */
package Cvt.Courbe.line;

import Cvt.Res.ResCvt;

/**
 * Defined a style for points of line curve.
 *
 */
public class PointStyle
{
  public static final PointStyle [] PTSTYLE =
                                            { new PointStyle( 0L),
                                              new PointStyle( 1L),
                                              new PointStyle( 2L)};
  long _type;

  public PointStyle( long type)
  {
    _type = type;
  }

  public String toString()
  {
    if( _type == 0L)
      return ResCvt.getString( "DLG_COURBE_STYLE_NOPOINTS");
    else if( _type == 1L)
      return ResCvt.getString( "DLG_COURBE_STYLE_SQUARE");
    else if( _type == 2L)
      return ResCvt.getString( "DLG_COURBE_STYLE_OVALS");
    // Codes other than 0, 1 and 2 get an empty label.
    return "";
  } //toString

  public long getStyle()
  {
    return _type;
  }

  /**
   * Any unknown code returns PTSTYLE[0]; for example, a code of 5 yields the no-points style.
   */
  public static PointStyle getPointStyle( long p)
  {
    for( int c = 0; c < PTSTYLE.length; c++)
    {
      PointStyle ps = PTSTYLE[c];
      if( ps.getStyle() == p)
        return ps;
    }
    return PointStyle.PTSTYLE[0];
  }
}
