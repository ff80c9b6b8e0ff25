/*
 * Stacked bar chart style that matches the bar style except for its key and name, and it turns on
 * stacking in the configuration the bar style builds.
 */
package Cvt.Courbe.stackedbar;

import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.JFreeChartConfiguration;
import Cvt.Courbe.bar.CourbesStyleBar;

public class CourbesStyleStackedBar extends CourbesStyleBar {
  public static final String TYPE = "stackedbar";
  public CourbesStyle clone() {
    CourbesStyleStackedBar c = new CourbesStyleStackedBar();
    c.copy(this);
    return c;
  }
  
  public String getKey() {

    return TYPE;
  }



  public String getNameKey() {
    return "DLG_COURBE_STYLE_STACKEDBAR";
  }


  /**
   * Starts from the bar configuration and sets only stacked, so every other chart setting follows
   * the bar style.
   */
  protected JFreeChartConfiguration getConfig(CourbeControleur control) {
    JFreeChartConfiguration c = super.getConfig(control);
    c.stacked=true;
    return c;
  }



}
