package ETree.Courbe.riskmatrix;

import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyleOptions;

import java.util.List;

import javax.swing.JPanel;

public class StyleRiskMatrixPanel extends JPanel {
    /**
     * Construction du panel avec les options selectionnees.
     *
     * @param options
     *            CourbesStyleOptions
     */
    public StyleRiskMatrixPanel(CourbesStyleOptions options) {
    }

    /**
     * getConfigPanel calls this each time the panel is shown, passing the curves being configured.
     */
    public void init(List<CourbeData> datas) {
    }

    /**
     * Copie les valeurs des controles dans les options.
     */
    public void copyFromControl() {

    }
}
