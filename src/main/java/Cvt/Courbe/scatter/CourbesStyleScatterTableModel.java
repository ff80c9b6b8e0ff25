/*
 * Per-curve style table for scatter charts: it reuses the line-style table model built from the
 * curves and their options, but exposes only the first two columns.
 */
package Cvt.Courbe.scatter;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.line.CourbesStyleLineTableModel;

import java.util.HashMap;
import java.util.List;

public class CourbesStyleScatterTableModel extends CourbesStyleLineTableModel{
  
  public CourbesStyleScatterTableModel(List<CourbeData> datas, HashMap<Long, CourbeStyleOptions> cop) {
    super(datas,cop);
  }

  public int getColumnCount() {
    return 2;

  }


}
