/*
 * Table model for step-area charts that keeps the line model's columns but reports one fewer, so
 * the last column (show average) is never displayed.
 */
package Cvt.Courbe.line;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;

import java.util.HashMap;
import java.util.List;

public class CourbesStyleStepAreaTableModel extends CourbesStyleLineTableModel
{
  public CourbesStyleStepAreaTableModel(List<CourbeData> datas, HashMap<Long, CourbeStyleOptions> coptions)
  {
    super( datas, coptions);
  }
  
  public int getColumnCount()
  { // 4 columns rather than 5 for line (no use of 'average')
    return super.getColumnCount() - 1;
  }
}
