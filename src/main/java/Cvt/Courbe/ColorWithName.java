/*
 * Pairs a Color with a display name that is looked up from resources by its HTML code, and holds
 * the fixed palette offered for selection. getColorWithName maps an HTML string back to the
 * palette entry whose Color is equal, and falls back to the first entry when none matches.
 */
package Cvt.Courbe;

import Cvt.Res.ResCvt;
import Cvt.Util.ColorConvert;

import java.awt.Color;

/**
 * Permet de manipuler une couleur - HTML format ici - avec un label, ou une clé.
 */
public class ColorWithName
{
   // l'ensemble des couleurs proposées pour sélection
   public static final ColorWithName[] COLORS =
      {new ColorWithName(ColorConvert.getColorFromHtml("000000")),
       new ColorWithName(ColorConvert.getColorFromHtml("C00000")),
       new ColorWithName(ColorConvert.getColorFromHtml("00B050")),
       new ColorWithName(ColorConvert.getColorFromHtml("0070C0")),
       new ColorWithName(ColorConvert.getColorFromHtml("FFC000")),
       new ColorWithName(ColorConvert.getColorFromHtml("002060")),
       new ColorWithName(ColorConvert.getColorFromHtml("FFFF00")),
       new ColorWithName(ColorConvert.getColorFromHtml("92D050")),
       new ColorWithName(ColorConvert.getColorFromHtml("00B0F0")),
       new ColorWithName(ColorConvert.getColorFromHtml("7030a0")),
       new ColorWithName(ColorConvert.getColorFromHtml("808080")),
       new ColorWithName(ColorConvert.getColorFromHtml("FF9300")),
       new ColorWithName(ColorConvert.getColorFromHtml("FF0000")),
       new ColorWithName(Color.BLUE),
       new ColorWithName(Color.CYAN),
       new ColorWithName(Color.DARK_GRAY),
       new ColorWithName(Color.GRAY),
       new ColorWithName(Color.GREEN),
       new ColorWithName(Color.LIGHT_GRAY),
       new ColorWithName(Color.MAGENTA),
       new ColorWithName(Color.ORANGE),
       new ColorWithName(Color.PINK),};


   /**
    * Lookups compare this field with Color.equals, so two instances wrapping the same RGB value
    * match the same palette entry.
    */
   Color _color;

   public ColorWithName(Color c)
   {
      _color = c;
   }

   @Override
   public String toString()
   {
      // Returning the localized name lets default list and combo renderers display it.
      return getName();
   }

   public String getHtmlCode()
   {
      return ColorConvert.toHTML(_color);
   }

   public Color getColor()
   {
      return _color;
   }

   public String getName()
   {
      // The resource key is GLOBAL_COLOR_ followed by the HTML code from ColorConvert.toHTML, so
      // each color's name depends on a key built from its own code.
      return ResCvt.getString("GLOBAL_COLOR_" + ColorConvert.toHTML(_color));
   }

   public static ColorWithName getColorWithName(String html)
   {
      // Parses with getColor rather than the getColorFromHtml used for the palette; the loop
      // returns the first entry whose Color is equal.
      Color c = ColorConvert.getColor(html);
      for (int i = 0; i < COLORS.length; i++)
      {
         ColorWithName cwl = COLORS[i];
         if (c.equals(cwl.getColor()))
            return cwl;
      }
      // With assertions enabled, an unknown color fails here; otherwise the first palette entry is
      // returned.
      assert false;
      return COLORS[0];
   }

}
