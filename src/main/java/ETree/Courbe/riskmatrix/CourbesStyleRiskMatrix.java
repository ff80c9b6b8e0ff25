/*
 * Defines a risk-matrix chart style. It declares default global options in the Comparative, Matrix
 * and Consequence groups, and per-curve point options. It supplies a cached configuration panel
 * and a two-column table model. createJFreeChart takes one or two curves from the controller and
 * checks that each has a result whose target is a CATargetLogical. It copies the options into a
 * JFreeChartRiskMatrixConfig and passes that config to JFreeChartRiskMatrixCreator. If any check
 * fails, the method returns an empty chart instead. With two curves the chart becomes a
 * comparison, and both curves must share the same matrix model object and target name.
 */
package ETree.Courbe.riskmatrix;

import Computation.Case.CAParams;
import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Box.DialogException;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbeStyleOptions;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.CourbesStyleTableModel;
import Cvt.Util.CvtColor;
import Cvt.Util.Math.RateUnit;

import ETree.Doc.ELogMatrixModel;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.swing.JPanel;

import org.jfree.chart.JFreeChart;

public class CourbesStyleRiskMatrix extends CourbesStyle {
    @Override
    public CourbesStyle clone() {
        // Builds a fresh instance and fills it through the inherited copy, so the clone keeps this
        // subclass type and the current options.
        CourbesStyleRiskMatrix res = new CourbesStyleRiskMatrix();
        res.copy(this);
        return res;
    }

    public static final String TYPE = "riskmatrix";

    @Override
    public String getKey() {
        return TYPE;
    }

    @Override
    public String getNameKey() {
        return "DLG_COURBE_STYLE_RISKMATRIX";
    }

    protected StyleRiskMatrixPanel _dlgStylePanel = null;

    /**
     * The panel is created on the first request and then reused. Each getConfigPanel call returns
     * the same object, reinitialised with the given curves.
     */
    protected StyleRiskMatrixPanel getStylePanel() {
        if (_dlgStylePanel == null) {
            _dlgStylePanel = new StyleRiskMatrixPanel(_options);
        }
        return _dlgStylePanel;
    }

    @Override
    public JPanel getConfigPanel(List<CourbeData> datas) {
        StyleRiskMatrixPanel pnl = getStylePanel();
        pnl.init(datas);
        return pnl;
    }

    @Override
    public void updateFromPanel(JPanel panel) throws DialogException {
        // The assert is only checked when assertions are enabled. Otherwise a panel of another
        // type fails at the cast with a ClassCastException.
        assert (panel instanceof StyleRiskMatrixPanel) : panel.toString();
        StyleRiskMatrixPanel theStyle = (StyleRiskMatrixPanel) panel;
        theStyle.copyFromControl();
    }

    @Override
    public CourbesStyleTableModel createTableModel(List<CourbeData> datas,
        HashMap<Long, CourbeStyleOptions> stylesOptions) {
        return new CourbesStyleRiskMatrixTableModel(datas, stylesOptions);
    }
    /**
     * The first-level keys name option groups, and the second-level keys name properties within a
     * group. Point is used only for per-curve options. Comparative, Matrix and Consequence are
     * used for the style's global options.
     */
    public static final String PROP_POINT = "Point";
    public static final String PROP_CSQ = "Consequence";
    public static final String PROP_MATRIX = "Matrix";
    public static final String PROP_COMPARATIVE = "Comparative";

    public static final String PROP_COLOR = "Color";
    public static final String PROP_SIZE = "Size";
    public static final String PROP_STYLE = "Style";
    public static final String PROP_DISPLAY = "Display";
    public static final String PROP_THRESHOLD = "Threshold";
    public static final String PROP_FREQNULL = "FreqNull";
    public static final String PROP_ALPHA = "Alpha";
    public static final String PROP_BOUNDS_AUTO = "Bounds";
    public static final String PROP_BOUNDS_X_MIN = "xMin";
    public static final String PROP_BOUNDS_X_MAX = "xMax";
    public static final String PROP_BOUNDS_Y_MIN = "yMin";
    public static final String PROP_BOUNDS_Y_MAX = "yMax";

    @Override
    public void defineOptions() {
        // The Display value 0 equals JFreeChartRiskMatrixConfig.DISPLAY_ALL_POINTS, so a
        // comparison shows all points by default.
        _options.defineProperty(PROP_COMPARATIVE, PROP_COLOR, CvtColor.CVT_BLACK);
        _options.defineProperty(PROP_COMPARATIVE, PROP_SIZE, new Integer(1));
        _options.defineProperty(PROP_COMPARATIVE, PROP_DISPLAY, Integer.valueOf(0));
        _options.defineProperty(PROP_COMPARATIVE, PROP_THRESHOLD, new Double(5.0));

        _options.defineProperty(PROP_MATRIX, PROP_FREQNULL, Boolean.TRUE);
        // The Y unit is stored as a RateUnit constant name and read back with RateUnit.valueOf, so
        // the stored value must stay a valid constant name. Bounds start at zero with automatic
        // bounds on.
        _options.defineProperty(PROP_MATRIX, "Y", RateUnit.HOUR_1.name());
        _options.defineProperty(PROP_MATRIX, PROP_ALPHA, new Double(1.0));
        _options.defineProperty(PROP_MATRIX, PROP_BOUNDS_AUTO, Boolean.TRUE);
        _options.defineProperty(PROP_MATRIX, PROP_BOUNDS_X_MIN, new Double(0.0));
        _options.defineProperty(PROP_MATRIX, PROP_BOUNDS_X_MAX, new Double(0.0));
        _options.defineProperty(PROP_MATRIX, PROP_BOUNDS_Y_MIN, new Double(0.0));
        _options.defineProperty(PROP_MATRIX, PROP_BOUNDS_Y_MAX, new Double(0.0));

        _options.defineProperty(PROP_CSQ, PROP_DISPLAY, Integer.valueOf(JFreeChartRiskMatrixConfig.CSQ_DISPLAY_NAME));
        _options.defineProperty(PROP_CSQ, PROP_SIZE, new Integer(10));
        _options.defineProperty(PROP_CSQ, PROP_COLOR, CvtColor.CVT_BLACK);
        _options.defineProperty(PROP_CSQ, PROP_STYLE, Integer.valueOf(0));
    }

    @Override
    public void defineCourbeOptions(CourbeStyleOptions courbeOptions) {
        // Each curve's points default to black, size 3 and oval shape.
        courbeOptions.defineProperty(PROP_POINT, PROP_COLOR, CvtColor.CVT_BLACK);
        courbeOptions.defineProperty(PROP_POINT, PROP_SIZE, new Integer(3));
        courbeOptions.defineProperty(PROP_POINT, PROP_STYLE, Integer.valueOf(JFreeChartRiskMatrixConfig.OVALPOINTS));
    }

    @Override
    public JFreeChart createJFreeChart(CourbeControleur controler) {
        List datas = controler.getDatas();
        CourbeCA ca;
        CAResult result;
        CATarget target;
        CourbeCA caComp;
        CAResult resultComp;
        CATarget targetComp;
        // An empty list, or more than two curves, gives an empty chart. One curve draws a plain
        // matrix, and two curves draw a comparison.
        if (datas == null || datas.isEmpty() || datas.size() > 2) {
            return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
        }
        ca = (CourbeCA) datas.get(0);
        result = ca.getCAResult();
        if (result == null) {
            return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
        }
        target = result.getTarget();
        if (target == null || !(target instanceof CATargetLogical)) {
            return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
        }
        // The cast assumes the logical behind the target is an ELogMatrixModel. Any other type
        // throws a ClassCastException.
        CAParams options = ca.getCA().getParams();
        ELogMatrixModel modelMatrix = (ELogMatrixModel) ((CATargetLogical) target).getLogical();
        String targetName = target.getTargetName();

        // Point options are looked up per curve by its ID, so each curve keeps its own colour,
        // size and shape.
        CourbeStyleOptions courbeOptions = getCourbeOptions(ca.getID());

        JFreeChartRiskMatrixConfig config = new JFreeChartRiskMatrixConfig();
        config.matrixModel = modelMatrix;
        config.name = controler.getTitle();
        config.matrixAlpha = (float) _options.getFloatProperty(PROP_MATRIX, PROP_ALPHA);
        config.freqNull = _options.isProperty(PROP_MATRIX, PROP_FREQNULL);
        config.boundsAuto = _options.isProperty(PROP_MATRIX, PROP_BOUNDS_AUTO);
        config.xMin = _options.getFloatProperty(PROP_MATRIX, PROP_BOUNDS_X_MIN);
        config.xMax = _options.getFloatProperty(PROP_MATRIX, PROP_BOUNDS_X_MAX);
        config.yMin = _options.getFloatProperty(PROP_MATRIX, PROP_BOUNDS_Y_MIN);
        config.yMax = _options.getFloatProperty(PROP_MATRIX, PROP_BOUNDS_Y_MAX);

        config.csqDisplay = _options.getIntProperty(PROP_CSQ, PROP_DISPLAY);
        config.csqStyle = _options.getIntProperty(PROP_CSQ, PROP_STYLE);
        config.csqSize = _options.getIntProperty(PROP_CSQ, PROP_SIZE);
        config.csqColor = (Color) _options.getProperty(PROP_CSQ, PROP_COLOR);

        config.result = result;
        config.options = options;
        config.pointsColor = (Color) courbeOptions.getProperty(PROP_POINT, PROP_COLOR);
        config.pointsSize = courbeOptions.getIntProperty(PROP_POINT, PROP_SIZE);
        config.pointsType = courbeOptions.getIntProperty(PROP_POINT, PROP_STYLE);

        // Si deux courbes ont ete selectionnees, il s'agit d'une comparaison.
        if (datas.size() == 2) {

            // If the second curve has no result or a non-logical target, the whole chart is empty,
            // even though the first curve was valid.
            caComp = (CourbeCA) datas.get(1);
            resultComp = caComp.getCAResult();

            if (resultComp == null) {
                return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
            }

            targetComp = resultComp.getTarget();
            if (targetComp == null || !(targetComp instanceof CATargetLogical)) {
                return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
            }
            CAParams optionsComp = caComp.getCA().getParams();
            ELogMatrixModel modelMatrixComp = (ELogMatrixModel) ((CATargetLogical) targetComp).getLogical();
            String targetNameComp = targetComp.getTargetName();

            // Verification si les donnees sont comparables
            if (modelMatrixComp != modelMatrix) {
                return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
            }
            // Objects.equals also treats two null target names as a match.
            if (!Objects.equals(targetNameComp, targetName)) {
                return JFreeChartRiskMatrixCreator.createEmptyJFreeChart();
            }

            config.resultComp = resultComp;
            config.optionsComp = optionsComp;
            CourbeStyleOptions courbeOptionsComp = getCourbeOptions(caComp.getID());
            config.pointsColorComp = (Color) courbeOptionsComp.getProperty(PROP_POINT, PROP_COLOR);
            config.pointsSizeComp = courbeOptionsComp.getIntProperty(PROP_POINT, PROP_SIZE);
            config.pointsTypeComp = courbeOptionsComp.getIntProperty(PROP_POINT, PROP_STYLE);

            // allPts is true only when Display equals DISPLAY_ALL_POINTS (0). Any other value,
            // such as DISPLAY_DIFF_POINTS (1), gives false.
            config.allPts = _options.getIntProperty(PROP_COMPARATIVE, PROP_DISPLAY)
                    == JFreeChartRiskMatrixConfig.DISPLAY_ALL_POINTS;
            config.threshold = (float) _options.getFloatProperty(PROP_COMPARATIVE, PROP_THRESHOLD);
            // The arrow width comes from the Comparative Size option and is widened from int to
            // the float field.
            config.arrowWidth = _options.getIntProperty(PROP_COMPARATIVE, PROP_SIZE);
            config.arrowColor = (Color) _options.getProperty(PROP_COMPARATIVE, PROP_COLOR);
        }
        // unitY is set after the comparison block, so it applies to single and compared charts
        // alike. An unknown stored name makes valueOf throw an IllegalArgumentException.
        config.unitY = RateUnit.valueOf(_options.getProperty(PROP_MATRIX, "Y").toString());
        return JFreeChartRiskMatrixCreator.createJFreeChart(config);
    }
}
