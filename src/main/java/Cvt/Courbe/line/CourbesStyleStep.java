/*
 * Step-line chart style that reuses the whole chart build of CourbesStyleStepArea. It keeps the
 * XYStepRenderer that createXYStepChart installs instead of a filled step-area renderer, and it
 * adds no bars.
 */
package Cvt.Courbe.line;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyle;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;

public class CourbesStyleStep extends CourbesStyleStepArea
{
  public static final String TYPE = "step";

  public CourbesStyleStep()
  {
  }

  public CourbesStyle clone()
  {
    CourbesStyleStep style = new CourbesStyleStep();
    style.copy(this);
    return style;
  }

  public String getKey()
  {
    return TYPE;
  }

  public String getNameKey()
  {
    return "DLG_COURBE_STYLE_STEP";
  }

  protected AbstractXYItemRenderer createStepRenderer(XYPlot pl)
  {
    // The cast relies on createJFreeChart calling this right after createXYStepChart, before any
    // other renderer is set on the plot.
    return (XYStepRenderer) pl.getRenderer();
  }

  protected void createBars(CourbeData data, XYPlot pl)
  {
    // do nothing
  }

}
