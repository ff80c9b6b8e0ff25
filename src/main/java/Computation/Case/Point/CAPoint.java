package Computation.Case.Point;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.Math.CvtUnit;

/**
 * One row of a result table with size() columns. Each column has a value, a class, a display name,
 * a script name and a unit.
 */
public interface CAPoint
{
    Object getValue(int column,OptionsToolsInterface op);
    int size();
    Class getColumnClass(int i);
    String getColumnName(int column, OptionsToolsInterface op);

    /**
     * Return the script name used to address this component of the Point
     */
    String getScriptName(int i);

    /**
     * Return the unit associated to this component of the Point
     */
    CvtUnit getUnit(int index);

    // Index of the inf borne for column index. Set -1 if none.
    int getBorneInfIdx();
    // Index of the sup borne for column index. Set -1 if none.
    int getBorneSupIdx();

    /**
     * Whether the column at this index carries an uncertainty.
     */
    boolean hasIncertitude(int index);

}
