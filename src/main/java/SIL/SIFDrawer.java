/*
 * Draws a fixed-size schematic of up to three sensor boxes on the left, joined by a tree of lines
 * to a central solver box, which is in turn joined to one to three grey actuator blocks on the
 * right, each with optional secondary sub-boxes. A single shared instance from getDrawer holds the
 * counts, texts and position set through the public setters. updateRessources measures every label
 * with the fonts that draw later selects and sets its box size. draw never measures labels itself;
 * it only places them and strokes the connecting lines at coordinates derived from _x and _y.
 */
package SIL;

import Cvt.FontManager;
import Cvt.Graphic.IRecupInfo;
import Cvt.Graphic.UtilDrawText;

import SIL.Res.ResSIL;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class SIFDrawer {
    // Constants \\
    final private static int FULL_TOP_MARGE = 0;
    final private static int FULL_BOTTOM_MARGE = 5;
    final private static int FULL_LEFT_MARGE = 2;
    final private static int FULL_RIGHT_MARGE = 10;

    /**
     * The left margin plus these column widths fix every x position: with _x at 0 the sensors
     * column starts at 2, the solver column at 152, and the actuators column at 272, ending at
     * 472.
     */
    final private static int SENSORS_PART_WIDTH = 150;
    final private static int SOLVER_PART_WIDTH = 120;
    final private static int ACTUATORS_PART_WIDTH = 200;

    /**
     * A single primary actuator block starts at half this height (110 below _y). A third block is
     * placed so it ends ACTU_MARGE above this height, giving it a top of 220 - 70 - 3 = 147.
     */
    final private static int IMG_HEIGHT = 220;
    
    final private static int SOLVER_FONT_SIZE = 20;
    final private static int ACTUATORS_FONT_SIZE = 14;
    final private static int SENSORS_FONT_SIZE = 14;        

    final private static int SENSORSCONFIG_FONT_SIZE = 23;

    // Attribut \\

    // -- public
    private int _nbSensors = 1;
    /**
     * The config string label reads this field on every lookup, so setSensorTxt needs no label
     * rebuild. It is shown only while _displaySensorConfig is true.
     */
    private String _sensorsConfig = "1001S";
    private int _nbActuPrim = 1;
    /**
     * Holds one entry per primary actuator, indexed by actuator number minus one. 0 centres the
     * primary box alone, 1 adds the left secondary box, and 2 or more also adds the right one.
     */
    private int [] _nbSubActu = new int [] {0, 1, 0};
    private boolean _displaySensorConfig = true;

    // -- UtilDrawText
    private UtilDrawText _solverText;
    /**
     * Each label array holds three entries, indexed by sensor or actuator number minus one,
     * because at most three sensors or primary actuators are drawn.
     */
    private UtilDrawText [] _sensorText;
    private UtilDrawText _sensorConfigText;
    private UtilDrawText [] _actuPrimText;
    private UtilDrawText [] _actuSec1Text;
    private UtilDrawText [] _actuSec2Text;

    // -- Position and size
    double _x = 0;
    double _y = 0;
    /**
     * The size is fixed. 482 = left margin 2 + columns 150 + 120 + 200 + right margin 10, and 225
     * = top margin 0 + IMG_HEIGHT 220 + bottom margin 5. Only _x and _y have setters.
     */
    double _width = 482;
    double _height= 225;

    // SIFDrawer singleton \\
    public static SIFDrawer __drawer; // SIFDrawer singleton
    /**
     * The shared instance is created on the first call. Every caller then configures and draws the
     * same object, so counts and texts set by one user persist for the next.
     */
    public static SIFDrawer getDrawer() {
        if ( __drawer == null)
            __drawer = new SIFDrawer();
        return __drawer;
    }
    /**
     * Private, so instances come only from getDrawer. Labels are built once here and reused for
     * every draw.
     */
    private SIFDrawer() {
        createUtilDrawTexts();
    }

    ///////////////////////////////////////////////////////////
    // Three Parts: Sensors, Solver, Actuators \\
    private double getSensorsPartStart() {
        return getX() + FULL_LEFT_MARGE;
    }
    private double getSolverPartStart() {
        return getX() + FULL_LEFT_MARGE + SENSORS_PART_WIDTH;
    }
    /**
     * Each part start adds the widths of the columns to its left onto the margin-adjusted _x.
     */
    private double getActuatorPartStart() {
        return getX() + FULL_LEFT_MARGE + SENSORS_PART_WIDTH + SOLVER_PART_WIDTH;
    }
    private double getActuatorPartEnd() {
        return getX() + FULL_LEFT_MARGE + SENSORS_PART_WIDTH + SOLVER_PART_WIDTH + ACTUATORS_PART_WIDTH;
    }

    ///////////////////////////////////////////////////////////
    // Create UtilDrawText and update functions \\
    private void createUtilDrawTexts() {
        // solver
        _solverText = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                // Every label gets its text through an IRecupInfo callback, so the resource lookup
                // runs whenever UtilDrawText asks for the text rather than once here.
                return ResSIL.getString("DLG_SIL_SOLVER");
            }
        });
        _solverText.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
        _solverText.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
        _solverText.setEncadreZone(true);

        // sensors
        _sensorText = new UtilDrawText[3];
        // Entries 0..2 map to sensor numbers 1..3, as passed to drawSensor.
        _sensorText[0] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_C1");
            }
        });
        _sensorText[1] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_C2");                
            }
        });
        _sensorText[2] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_C3");
            }
        });
        for (int iSensor = 0; iSensor < _sensorText.length; iSensor++) {
            UtilDrawText sensorText = _sensorText[iSensor];
            sensorText.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            sensorText.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            sensorText.setEncadreZone(true);            
        }

        // Actu primaire
        _actuPrimText = new UtilDrawText[3];
        // Entries 0..2 map to primary actuator numbers 1..3, as passed to drawActuator.
        _actuPrimText[0] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A1");
            }
        });
        _actuPrimText[1] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A2");
            }
        });
        _actuPrimText[2] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A3");
            }
        });
        for (int iActuPrim = 0; iActuPrim < _actuPrimText.length; iActuPrim++) {
            UtilDrawText actuPrimText = _actuPrimText[iActuPrim];
            actuPrimText.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            actuPrimText.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            actuPrimText.setEncadreZone(true);            
        }

        // Actu secondaire
        _actuSec1Text = new UtilDrawText[3];
        // Left-hand secondary labels, one per primary actuator, drawn when that actuator's
        // _nbSubActu entry is at least 1.
        _actuSec1Text[0] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A11");
            }
        });
        _actuSec1Text[1] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A21");
            }
        });
        _actuSec1Text[2] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A31");
            }
        });
        for (int iActuSec1 = 0; iActuSec1 < _actuSec1Text.length; iActuSec1++) {
            UtilDrawText actuSec1Text = _actuSec1Text[iActuSec1];
            actuSec1Text.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            actuSec1Text.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            actuSec1Text.setEncadreZone(true);            
        }

        // Right-hand secondary labels, one per primary actuator, drawn only when that actuator's
        // _nbSubActu entry is at least 2.
        _actuSec2Text = new UtilDrawText[3];
        _actuSec2Text[0] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A12");
            }
        });
        _actuSec2Text[1] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A22");
            }
        });
        _actuSec2Text[2] = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                return ResSIL.getString("DLG_SIF_A32");
            }
        });
        for (int iActuSec2 = 0; iActuSec2 < _actuSec2Text.length; iActuSec2++) {
            UtilDrawText actuPrimText = _actuSec2Text[iActuSec2];
            actuPrimText.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
            actuPrimText.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
            actuPrimText.setEncadreZone(true);            
        }

        // sensorConfigText
        _sensorConfigText = new UtilDrawText(new IRecupInfo() {
            @Override
            public String getInfo() {
                // The field is read at lookup time, so the text follows setSensorTxt without
                // recreating the label.
                return _sensorsConfig;
            }
        });
        _sensorConfigText.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
        _sensorConfigText.setYAlignment(UtilDrawText.CENTER_Y_ALIGNMENT);
        _sensorConfigText.setEncadreZone(false);        
    }
    /**
     * Saves the caller's font and colour and restores both at the end. Each part is drawn right
     * after its own font is selected, and these fonts must match those updateRessources measured
     * with.
     */
    public void draw(Graphics2D g) {
        Font font = g.getFont();
        Color color = g.getColor();

        g.setColor(Color.black);
        g.setFont(FontManager.addFont(SOLVER_FONT_SIZE, Font.BOLD));
        drawSolver(g);

        g.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
        drawSensors(g);

        if (_displaySensorConfig) {
            g.setFont(FontManager.addFont(SENSORSCONFIG_FONT_SIZE, Font.BOLD));
            // Places the config string one and a half sensor-box heights below the sensor box
            // tops: with _y at 0, 120 + 30 + 15 = 165, starting at the sensors column's left edge.
            _sensorConfigText.setCoord(getSensorsPartStart(), getSensorsRectY() + SENSOR_RECT_HEIGHT + SENSOR_RECT_HEIGHT / 2);
            _sensorConfigText.draw(g);
        }

        g.setFont(FontManager.addFont(ACTUATORS_FONT_SIZE, Font.BOLD));
        drawActuators(g);

        g.setFont(font);
        g.setColor(color);
    }
    /**
     * draw does not call computeDimension or the force methods, so the label sizes it relies on
     * are those set by the latest call here. computeDimension runs with the font currently set on
     * g, then forceWidth and forceHeight apply the fixed box sizes the layout assumes.
     */
    public void updateRessources(Graphics g) {
        Font db = g.getFont();

        g.setFont(FontManager.addFont(SOLVER_FONT_SIZE, Font.BOLD));
        _solverText.computeDimension(g);
        _solverText.forceWidth(SOLVER_RECT_WIDHT);
        _solverText.forceHeight(SOLVER_RECT_HEIGHT);

        g.setFont(FontManager.addFont(SENSORS_FONT_SIZE, Font.BOLD));
        for (int iSensor = 0; iSensor < _sensorText.length; iSensor++) {
            UtilDrawText sensorText = _sensorText[iSensor];
            sensorText.computeDimension(g);
            sensorText.forceWidth(SENSOR_RECT_WIDHT);
            sensorText.forceHeight(SENSOR_RECT_HEIGHT);
        }

        // The actuator labels are measured with the sensors font still set above. This matches the
        // font draw uses only while SENSORS_FONT_SIZE and ACTUATORS_FONT_SIZE stay equal (both are
        // 14).
        for (int iActuPrim = 0; iActuPrim < _actuPrimText.length; iActuPrim++) {
            UtilDrawText actuPrimText = _actuPrimText[iActuPrim];
            actuPrimText.computeDimension(g);
            actuPrimText.forceWidth(ACTUATOR_PRIM_WIDHT);
            actuPrimText.forceHeight(ACTUATOR_PRIM_HEIGHT);
        }

        for (int iActuSec = 0; iActuSec < _actuSec1Text.length; iActuSec++) {
            UtilDrawText actuSec1Text = _actuSec1Text[iActuSec];
            actuSec1Text.computeDimension(g);
            actuSec1Text.forceWidth(ACTUATOR_SEC_WIDHT);
            actuSec1Text.forceHeight(ACTUATOR_SEC_HEIGHT);
        }

        for (int iActuSec = 0; iActuSec < _actuSec2Text.length; iActuSec++) {
            UtilDrawText actuSec2Text = _actuSec2Text[iActuSec];
            actuSec2Text.computeDimension(g);
            actuSec2Text.forceWidth(ACTUATOR_SEC_WIDHT);
            actuSec2Text.forceHeight(ACTUATOR_SEC_HEIGHT);
        }

        g.setFont(FontManager.addFont(SENSORSCONFIG_FONT_SIZE, Font.BOLD));
        _sensorConfigText.computeDimension(g);
        // Only the width is forced, to the full 150-wide sensors column; the height stays as
        // measured.
        _sensorConfigText.forceWidth(SENSORS_PART_WIDTH);

        // Restores the caller's font, since every measurement above changed it.
        g.setFont(db);
    }

    ///////////////////////////////////////////////////////////
    // Solver part \\
    private void drawSolver(Graphics2D g) {
        // solverRectangle
        draw(g,new Line2D.Double(getSolverPartStart(), getHorizontalLineY(), getSolverRectX(), getHorizontalLineY()));
        // The two stubs leave a gap for the box. With _x and _y at 0, the line runs from 152 to
        // 162, the box covers 162 to 262, and the line resumes from 262 to 272, all at y 35.
        draw(g,new Line2D.Double(getSolverRectX() + SOLVER_RECT_WIDHT, getHorizontalLineY(), getActuatorPartStart(), getHorizontalLineY()));
        _solverText.setCoord(getSolverRectX(), getSolverRectY());
        _solverText.draw(g);
    }

    final private static double SOLVER_RECT_WIDHT = 100;
    final private static double SOLVER_RECT_HEIGHT= 40;
    final private static double SOLVER_RECT_TOP_MARGE = 15;
    /**
     * The solver box sits 10 inside its column. The main horizontal line runs through its vertical
     * middle, 15 + 40 / 2 = 35 when _y is 0, and both other parts hang off that line.
     */
    private double getSolverRectX() {return getSolverPartStart() + 10;}
    private double getSolverRectY() {return getY() + FULL_TOP_MARGE + SOLVER_RECT_TOP_MARGE;}
    private double getHorizontalLineY() {return getSolverRectY() + SOLVER_RECT_HEIGHT / 2;}

    ///////////////////////////////////////////////////////////
    // Sensor part \\
    private double getSensorsHorizontalLineY() {return getHorizontalLineY() + SENSORS_HORIZONTAL_LINE_DISTANCE;}

    /**
     * Runs a trunk from the column centre to the solver column and drops it to the branch line,
     * then places the sensors. Any count other than 1, 2 or 3 draws only the trunk.
     */
    private void drawSensors(Graphics2D g) {
        // 1 vertical line with 2 branches
        draw(g, new Line2D.Double(getSensorsPartStart() + SENSORS_PART_WIDTH / 2, getHorizontalLineY(), getSolverPartStart(), getHorizontalLineY()));
        draw(g, new Line2D.Double(getSensorsPartStart() + SENSORS_PART_WIDTH / 2, getHorizontalLineY(), getSensorsPartStart() + SENSORS_PART_WIDTH / 2, getSensorsHorizontalLineY()));
        // sensors
        if (getNbSensors() == 1) {
            drawSensor(g, 1, getSensorsPartStart() + SENSORS_PART_WIDTH / 2);
        }
        else if (getNbSensors() == 2) {
            // Integer division gives offsets 50 and 100, so with _x at 0 the two sensor centres
            // are at 52 and 102, joined by the branch line.
            draw(g,new Line2D.Double(getSensorsPartStart() + SENSORS_PART_WIDTH / 3, getSensorsHorizontalLineY(), getSensorsPartStart() + 2 * SENSORS_PART_WIDTH / 3, getSensorsHorizontalLineY()));
            drawSensor(g, 1, getSensorsPartStart() + SENSORS_PART_WIDTH / 3);
            drawSensor(g, 2, getSensorsPartStart() + 2 * SENSORS_PART_WIDTH / 3);
        } 
        else if (getNbSensors() == 3) {
            // Dividing by 4.0 keeps fractions: offsets 37.5, 75 and 112.5 give centres at 39.5, 77
            // and 114.5 when _x is 0.
            draw(g,new Line2D.Double(getSensorsPartStart() + SENSORS_PART_WIDTH / 4.0, getSensorsHorizontalLineY(), getSensorsPartStart() + 3 * SENSORS_PART_WIDTH / 4.0, getSensorsHorizontalLineY()));
            drawSensor(g, 1, getSensorsPartStart() + SENSORS_PART_WIDTH / 4.0);
            drawSensor(g, 2, getSensorsPartStart() + SENSORS_PART_WIDTH / 2);
            drawSensor(g, 3, getSensorsPartStart() + 3 * SENSORS_PART_WIDTH / 4.0);
        }
    }

    final private static double SENSOR_RECT_WIDHT = 35;
    final private static double SENSOR_RECT_HEIGHT= 30;
    /**
     * Sensor boxes start 120 below the top, so each drop line runs from the branch line at 75 down
     * to 120 when _y is 0.
     */
    final private static double SENSORS_RECT_TOP_MARGE = 120;
    final private static double SENSORS_HORIZONTAL_LINE_DISTANCE = 40;
    private double getSensorsRectY() {return getY() + FULL_TOP_MARGE + SENSORS_RECT_TOP_MARGE;}
    /**
     * iSensor is 1-based. The label's left edge goes half a box width left of x, which centres the
     * 35-wide box on its drop line.
     */
    private void drawSensor(Graphics2D g, int iSensor, double x) {
        draw(g, new Line2D.Double(x, getSensorsHorizontalLineY(), x, getSensorsRectY()));

        UtilDrawText selectedSensorText = _sensorText[iSensor - 1];
        selectedSensorText.setCoord(x - SENSOR_RECT_WIDHT / 2, getSensorsRectY());
        selectedSensorText.draw(g);
    }

    ///////////////////////////////////////////////////////////
    // Actuators part \\

    final private static int ACTUATOR_WIDHT  = 90;
    final private static int ACTUATOR_HEIGHT = 70;
    final private static int ACTU_MARGE      = 3; // distance horizontal et vertical entre les différents partie de l'actionneur
    /**
     * The primary box spans the block width minus a margin on each side: 90 - 2 * 3 = 84.
     */
    final private static int ACTUATOR_PRIM_WIDHT = ACTUATOR_WIDHT - 2 * ACTU_MARGE;
    final private static int ACTUATOR_PRIM_HEIGHT = 27;
    final private static int ACTUATOR_SEC_WIDHT = 35; 
    final private static int ACTUATOR_SEC_HEIGHT = 27; 

    /**
     * The actuators' branch line sits 20 below the main line, at 55 when _y is 0, above the
     * sensors' branch line at 75.
     */
    final private static double ACTUATORS_HORIZONTAL_LINE_DISTANCE = 20;
    private double getActuatorsHorizontalLineY() {return getHorizontalLineY() + ACTUATORS_HORIZONTAL_LINE_DISTANCE;}

    /**
     * Runs the main line to the centre of the actuators column (372 when _x is 0) and drops it to
     * the branch line, then places one to three blocks. Any other count draws only these two
     * lines.
     */
    private void drawActuators(Graphics2D g) {
        // 1 vertical line with n branches
        draw(g, new Line2D.Double(getActuatorPartStart(), getHorizontalLineY(), getActuatorPartStart() + ACTUATORS_PART_WIDTH / 2, getHorizontalLineY()));
        draw(g, new Line2D.Double(getActuatorPartStart() + ACTUATORS_PART_WIDTH / 2, getHorizontalLineY(), getActuatorPartStart() + ACTUATORS_PART_WIDTH / 2, getActuatorsHorizontalLineY()));

        if (getNbActuPrim() == 1) {
            // With one actuator the block is centred at x 372 when _x is 0, with its top 110 below
            // _y. FULL_TOP_MARGE is not added here, but it is 0, so the result matches the other
            // cases.
            drawActuator(g, 1, getActuatorPartStart() + ACTUATORS_PART_WIDTH / 2, getY() + IMG_HEIGHT / 2);
        }
        else if (getNbActuPrim() == 2) {
            // Centres are kept half a block plus a margin from each column edge: 272 + 45 + 3 =
            // 320 and 472 - 45 - 3 = 424 with _x at 0. Both blocks start at y 110.
            Point2D actuLeftPoint = new Point2D.Double(getActuatorPartStart() + ACTUATOR_WIDHT / 2 + ACTU_MARGE, getY() + FULL_TOP_MARGE + IMG_HEIGHT / 2);
            Point2D actuRightPoint = new Point2D.Double(getActuatorPartEnd() - ACTUATOR_WIDHT / 2 - ACTU_MARGE, getY() + FULL_TOP_MARGE + IMG_HEIGHT / 2);

            draw(g, new Line2D.Double(actuLeftPoint.getX(), getActuatorsHorizontalLineY(), actuRightPoint.getX(), getActuatorsHorizontalLineY()));

            drawActuator(g, 1, actuLeftPoint.getX(), actuLeftPoint.getY());
            drawActuator(g, 2, actuRightPoint.getX(), actuRightPoint.getY());
        }
        else if (getNbActuPrim() == 3) {
            // The upper pair starts 30 below the main line (y 65), spanning 275..365 and 379..469.
            // The third block is centred at 372 with its top at 147, so its drop line at x 372
            // rises through the gap between the upper blocks.
            Point2D actuLeftPoint = new Point2D.Double(getActuatorPartStart() + ACTUATOR_WIDHT / 2 + ACTU_MARGE, getHorizontalLineY() + 30);
            Point2D actuRightPoint = new Point2D.Double(getActuatorPartEnd() - ACTUATOR_WIDHT / 2 - ACTU_MARGE, getHorizontalLineY() + 30);
            Point2D actuBottomPoint = new Point2D.Double(getActuatorPartStart() + ACTUATORS_PART_WIDTH / 2, getY() + FULL_TOP_MARGE + IMG_HEIGHT - ACTUATOR_HEIGHT - ACTU_MARGE);

            draw(g, new Line2D.Double(actuLeftPoint.getX(), getActuatorsHorizontalLineY(), actuRightPoint.getX(), getActuatorsHorizontalLineY()));

            drawActuator(g, 1, actuLeftPoint.getX(), actuLeftPoint.getY());
            drawActuator(g, 2, actuRightPoint.getX(), actuRightPoint.getY());
            drawActuator(g, 3, actuBottomPoint.getX(), actuBottomPoint.getY());
        }
    }

    /**
     * iAct is 1-based and selects the entries in _nbSubActu and in the label arrays; x is the
     * block centre and y its top edge. The drop line runs from that top up to the branch line at
     * 55.
     */
    private void drawActuator(Graphics2D g, int iAct, double x, double y) {
        // line between the actuator a the 2nd horizontal line
        draw(g, new Line2D.Double(x, y, x, getActuatorsHorizontalLineY()));

        // actuator rectangle
        double actuatorRectX = x - ACTUATOR_WIDHT / 2;
        Rectangle2D actuatorRectangle = new Rectangle2D.Double(actuatorRectX, y, ACTUATOR_WIDHT, ACTUATOR_HEIGHT);
        g.setColor(Color.GRAY);
        g.fill(actuatorRectangle);
        // Switching back to black after the grey fill leaves the outline, the labels' lines and
        // later connectors black.
        g.setColor(Color.BLACK);
        g.draw(actuatorRectangle);
        // actuPrim rectangle
        double actuatorPrimLeftX = actuatorRectX + ACTU_MARGE;

        int nbSubActu = _nbSubActu[iAct - 1];
        UtilDrawText primText = _actuPrimText[iAct - 1];
        // With no secondaries, the 27-high primary box is vertically centred: (70 - 27) / 2 is 21
        // in integer arithmetic, so its top lands at y + 21.
        if (nbSubActu == 0) {
            primText.setCoord(actuatorPrimLeftX, y + ((ACTUATOR_HEIGHT - ACTUATOR_PRIM_HEIGHT) / 2));
            primText.draw(g, Color.WHITE, Color.BLACK);
        }
        else {
            // With secondaries, the primary moves to the bottom, top at y + 70 - 27 - 3 = y + 40,
            // which leaves room for 27-high secondary boxes starting at y + 3. A negative count
            // also takes this branch but draws no secondary box.
            primText.setCoord(actuatorPrimLeftX, y + ACTUATOR_HEIGHT - ACTUATOR_PRIM_HEIGHT - ACTU_MARGE);
            primText.draw(g, Color.WHITE, Color.BLACK);
            // prim -> actu secondaire 1
            if (nbSubActu >= 1) {
                double actuatorSec1LeftX = actuatorPrimLeftX;
                double actuatorSec1TopY = y + ACTU_MARGE;

                _actuSec1Text[iAct - 1].setCoord(actuatorSec1LeftX, actuatorSec1TopY);
                _actuSec1Text[iAct - 1].draw(g, Color.WHITE, Color.BLACK);

                // line between Sec1 and prim
                Point2D pointSec1 = _actuSec1Text[iAct - 1].getBottomCenter();
                Point2D pointPrim = primText.getTopCenter();

                // The connector bends halfway between the two points: elbow y = secondary y +
                // (primary y - secondary y) / 2, so points at y 30 and 40 give 35. It then runs
                // across to the primary's x and on to the primary point.
                Point2D.Double pointSec11 = new Point2D.Double(pointSec1.getX(), pointSec1.getY() + (pointPrim.getY() - pointSec1.getY()) / 2);
                Point2D.Double pointSec12 = new Point2D.Double(pointPrim.getX(), pointSec1.getY() + (pointPrim.getY() - pointSec1.getY()) / 2);

                draw(g, new Line2D.Double(pointSec1, pointSec11));
                draw(g, new Line2D.Double(pointSec11, pointSec12));
                draw(g, new Line2D.Double(pointSec12, pointPrim));
            }
            // prim -> actu secondaire 2
            if (nbSubActu >= 2) {
                // The right secondary is aligned to the block's inner right edge. Its left side is
                // maxX - 3 - 35, i.e. x + 45 - 38 = x + 7, mirroring the left secondary at x - 42
                // to x - 7.
                double actuatorSec2RightX = actuatorRectangle.getMaxX() - ACTU_MARGE;
                double actuatorSec2TopY =  y + ACTU_MARGE;

                _actuSec2Text[iAct - 1].setCoord(actuatorSec2RightX - ACTUATOR_SEC_WIDHT, actuatorSec2TopY);
                _actuSec2Text[iAct - 1].draw(g, Color.WHITE, Color.BLACK);

                // line between Sec2 and prim
                Point2D pointSec2 = _actuSec2Text[iAct - 1].getBottomCenter();
                Point2D pointPrim = primText.getTopCenter();
                Point2D.Double pointSec21 = new Point2D.Double(pointSec2.getX(), pointSec2.getY() + (pointPrim.getY() - pointSec2.getY()) / 2);
                Point2D.Double pointSec22 = new Point2D.Double(pointPrim.getX(), pointSec2.getY() + (pointPrim.getY() - pointSec2.getY()) / 2);

                draw(g, new Line2D.Double(pointSec2, pointSec21));
                draw(g, new Line2D.Double(pointSec21, pointSec22));
                draw(g, new Line2D.Double(pointSec22, pointPrim));
            }
        }
    }

    ///////////////////////////////////////////////////////////
    // X, Y, Width, Height functions \\

    public double getX() {return _x;}
    public double getY() {return _y;}

    public void setX(double x) {_x = x;}
    public void setY(double y) {_y = y;}

    public double getWight() {return _width;}
    public double getHeight() {return _height;}
    
    /**
     * Returns the bounding box at the current position with the fixed 482 by 225 size that the
     * margins, columns and IMG_HEIGHT fill.
     */
    public Rectangle2D getRectangle() {return new Rectangle2D.Double(getX(), getY(), getWight(), getHeight());}

    ///////////////////////////////////////////////////////////
    // public set functions \\
    public void setNBSensors(int nbSensors) {
        // Stored unchecked; only 1, 2 or 3 produce sensor boxes in drawSensors.
        this._nbSensors = nbSensors;
    }
    private int getNbSensors() {
        return this._nbSensors;
    }

    /**
     * Stored unchecked; only 1, 2 or 3 produce actuator blocks, and each drawn block reads its own
     * entry in _nbSubActu.
     */
    public void setNBActuPrim(int nbActuPrim) {
        this._nbActuPrim = nbActuPrim;
    }
    private int getNbActuPrim() {
        return this._nbActuPrim;
    }

    public void setNbSubActu(int [] nbSubActu) {
        assert (nbSubActu.length == 3);
        // The caller's array is kept by reference, so later changes to it show up in the next
        // draw. It needs an entry for every primary actuator drawn.
        this._nbSubActu = nbSubActu;
    }

    public void setSensorTxt(String txt) {
        // draw does not re-measure labels, so run updateRessources after changing this text if the
        // new string needs a fresh measurement.
        this._sensorsConfig = txt;
    }

    public void setDisplaySensorconfig(boolean displayConfig) {
        // When false, draw skips the config string entirely, while updateRessources still measures
        // it.
        this._displaySensorConfig = displayConfig;
    }

    ///////////////////////////////////////////////////////////
    // Graphics Tools \\

    private void draw(Graphics2D g, Line2D line) {
        // Every connecting line goes through here with a 1.5-wide stroke, butt caps and mitred
        // joins. The previous stroke is restored, so block outlines drawn directly with g.draw
        // keep the caller's stroke.
        Stroke db = g.getStroke();

        float lineLargeur = 1.5f;
        BasicStroke plein = new BasicStroke(lineLargeur, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        g.setStroke(plein);

        g.draw(line);

        g.setStroke(db);
    }
}
