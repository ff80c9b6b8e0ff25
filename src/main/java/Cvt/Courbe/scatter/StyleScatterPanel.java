/*
 * Swing panel returned as the scatter style's settings page: built once from the style options,
 * given the curves through init, and read back through copyFromControl.
 */
package Cvt.Courbe.scatter;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyleOptions;

import java.util.List;

import javax.swing.JPanel;

public class StyleScatterPanel extends JPanel {

  public StyleScatterPanel(CourbesStyleOptions options) {
  }

  public void init(List<CourbeData> datas) {

  }

  public void copyFromControl() {

  }

}
