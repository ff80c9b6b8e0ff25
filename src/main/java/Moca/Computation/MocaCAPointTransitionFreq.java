/*
 * Describes one result row pairing a target with a transition frequency, exposed as three columns:
 * the target's name, its identifier and the frequency value. All column accessors share the index
 * constants. An unknown index trips an assertion and falls back to null or an empty string.
 */
package Moca.Computation;

import Computation.Case.CATarget;
import Computation.Case.Point.CAPointTargetVal;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;

import Moca.ResMoca;

public class MocaCAPointTransitionFreq extends CAPointTargetVal {

  public static final int TARGET_NAME_IDX = 0;
  public static final int TARGET_ID_IDX   = 1;

  public static final int FREQ_IDX        = 2;




  public MocaCAPointTransitionFreq(CATarget target, double value) {
    super(target, value);
  }


  /**
   * Each index maps to one accessor of the inherited target data; with assertions disabled an
   * unknown index returns null.
   */
  public Object getValue(int column, OptionsToolsInterface options) {
    switch (column) {
    case TARGET_NAME_IDX:
      return getTargetName();
    case TARGET_ID_IDX:
      return getTargetID();
    case FREQ_IDX:
      return getValue();
    default:
      assert false;
    }
    return null;
  }





  public int size() {
    return 3;
  }

  /**
   * Any index other than the name and id columns, out-of-range ones included, is typed as Double.
   */
  public Class getColumnClass(int column) {
    switch (column) {
    case TARGET_NAME_IDX:
      return String.class;
    case TARGET_ID_IDX:
      return CvtLong.class;
    default:
      return Double.class;
    }
  }

  public String getColumnName(int column, OptionsToolsInterface option) {
    switch (column) {
    case TARGET_NAME_IDX:
      return ResMoca.getString( "DLG_TRANS_FREQ_NAME" );
    case TARGET_ID_IDX:
      return ResMoca.getString( "DLG_TRANS_FREQ_ID" );
    case FREQ_IDX:
      return ResMoca.getString( "DLG_TRANS_FREQ_FREQ" );
    }
    assert false;
    return "";
   }


  public static final String SCRIPT_TARGET_NAME   = "name";
  public static final String SCRIPT_TARGET_ID     = "id";

  public static final String SCRIPT_FREQ          = "freq";



  public String getScriptName(int column) {
    switch (column) {
    case TARGET_NAME_IDX:
      return SCRIPT_TARGET_NAME;
    case TARGET_ID_IDX:
      return SCRIPT_TARGET_ID;

    case FREQ_IDX:
      return SCRIPT_FREQ;
    }
    assert false;
    return "";
  }

  /**
   * Frequencies carry no unit, whatever the column.
   */
  public CvtUnit getUnit(int column) {
    return NoUnit.NO_UNIT;
  }

  /**
   * Returning -1 for both bound indexes and false from hasIncertitude marks that the row has no
   * confidence interval columns.
   */
  public int getBorneInfIdx() {
    return -1;
  }
  public int getBorneSupIdx() {
    return -1;
  }
  public boolean hasIncertitude(int index) {
    return false;
  }
}
