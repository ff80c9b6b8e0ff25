/*
 * Holds every setting the risk-matrix chart builder needs, filled field by field in
 * CourbesStyleRiskMatrix.createJFreeChart. The Comp fields, allPts, threshold and the arrow fields
 * are set only when two curves are compared. Otherwise they keep the Java defaults: null, 0 or
 * false.
 */
package ETree.Courbe.riskmatrix;

import Computation.Case.CAParams;
import Computation.Case.CAResult;

import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;

import ETree.Doc.ELogMatrixModel;

import java.awt.Color;
import java.text.NumberFormat;

public class JFreeChartRiskMatrixConfig {
    public ELogMatrixModel matrixModel;
    public String name;

    public NumberFormat domainFormat = new DigitsFormater();
    public NumberFormat rangeFormat = new DigitsFormater();

    /**
     * These values are compared with the stored Comparative Display integer to set allPts.
     */
    public static final int DISPLAY_ALL_POINTS = 0;
    public static final int DISPLAY_DIFF_POINTS = 1;

    /**
     * CSQ_DISPLAY_NAME is the style's default for the Consequence Display option.
     */
    public static final int CSQ_DISPLAY_NOTHING = 0;
    public static final int CSQ_DISPLAY_NAME = 1;
    public static final int CSQ_DISPLAY_ID = 2;

    public static final int SQUAREPOINTS = 1;
    public static final int OVALPOINTS = 2;

    /**
     * These codes match the type codes 0 to 3 used by CsqDisplayStyle.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int RIGHT = 2;
    public static final int LEFT = 3;

    public boolean freqNull;
    public float matrixAlpha;

    public int csqDisplay;
    public Color csqColor;
    public int csqSize;
    public int csqStyle;

    public boolean boundsAuto;
    public double xMin;
    public double xMax;
    public double yMin;
    public double yMax;

    public CAResult result, resultComp;
    public CAParams options, optionsComp;

    // couleur, taille et la forme des points courbe 1
    public int pointsSize;
    public int pointsType;
    public Color pointsColor;

    // couleur, taille, type, etc... des points courbe 2
    public int pointsSizeComp;
    public int pointsTypeComp;
    public Color pointsColorComp;

    // Tous les points, ou juste ceux consideres signifiant
    public boolean allPts;

    // seuil de suffisance
    public float threshold;

    // couleur de fleches representant mesures de differences
    public Color arrowColor;
    public float arrowWidth;

    /**
     * Both units start as NO_UNIT. createJFreeChart replaces unitY with the configured rate unit,
     * while unitX keeps this default.
     */
    public CvtUnit unitX = NoUnit.NO_UNIT;
    public CvtUnit unitY = NoUnit.NO_UNIT;
    public NumberFormat format = new DigitsFormater();

}
