/*
 * Window that shows one JFreeChart in a ChartPanel with a preferred size of 500x270. Its
 * windowClosing only hides and disposes this frame.
 */
package Cvt.Util;

import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.ui.ApplicationFrame;

public class JFreeChartFrame extends ApplicationFrame {
  public JFreeChartFrame(JFreeChart chart) {

    super("DLG_COURBE_WINDOW");
    JPanel chartPanel = new ChartPanel(chart);
    chartPanel.setPreferredSize(new Dimension(500, 270));
    setContentPane(chartPanel);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
  public void windowClosing(WindowEvent event){
    this.setVisible(false);
    this.dispose();
  }
}
