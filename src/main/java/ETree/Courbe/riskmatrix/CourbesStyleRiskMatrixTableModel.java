/*
 * Table model for the risk-matrix style. It reuses the line-style table model with the same curves
 * and per-curve options, but reports only two columns.
 */
package ETree.Courbe.riskmatrix;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.line.CourbesStyleLineTableModel;

import java.util.HashMap;
import java.util.List;

public class CourbesStyleRiskMatrixTableModel extends CourbesStyleLineTableModel {
    public CourbesStyleRiskMatrixTableModel(List<CourbeData> datas,
            HashMap<Long, CourbeStyleOptions> stylesOptions) {
        super(datas,stylesOptions);
    }
    @Override
    public int getColumnCount() {
        return 2;
    }
}
