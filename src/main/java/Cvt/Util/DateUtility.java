/*
 * Turns durations into text: millisecond counts into seconds or hours:minutes:seconds strings, and
 * hour counts into year, month, day and hour breakdowns built from fixed unit sizes. The hour
 * formatters take their unit words from ResCvt by key. getDurationHoursAndYMDH prints the total
 * hours first and adds the breakdown from getDurationYMDH only once the total reaches one day.
 */
package Cvt.Util;

import Cvt.Res.ResCvt;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DateUtility {

  /**
   * Pads to at least two digits, as minutes and seconds need (5 gives "05"), while the three-digit
   * format pads milliseconds (7 gives "007").
   */
  protected final static NumberFormat __frmInteger2 = new DecimalFormat("00");
  protected final static NumberFormat __frmInteger3 = new DecimalFormat("000");

  // pas de rapport avec l'annee en cours
  public final static int HOURS_IN_YEAR = 8760;
  /**
   * A month counts as 30 days (720 h) and the year above as 365 days (8760 h).
   */
  public final static int HOURS_IN_MONTH = 720;
  public final static int HOURS_IN_DAY = 24;

  public static String getDurationInSec(long dur_ms) {

    // conversion en sec et ms
    long dur_sec = dur_ms / 1000;
    // Splits the total into whole seconds and leftover milliseconds, e.g. 61234 ms gives 61 and
    // 234, so the result is "(sec) : 61.234".
    long dur_rms = dur_ms - dur_sec * 1000;

    StringBuffer str_buf = new StringBuffer(128);
    str_buf.append("(sec) : ");
    str_buf.append(Long.toString(dur_sec));
    str_buf.append(".");
    str_buf.append(__frmInteger3.format(dur_rms));
    return str_buf.toString();
  }

  public static String getDurationHMS(long dur_ms) {

    // conversion en sec et ms
    long dur_sec = dur_ms / 1000;
    long dur_rms = dur_ms - dur_sec * 1000;
    StringBuffer str_buf = new StringBuffer(128);
    long tmp = dur_sec;

    // min
    long dur_min = tmp / 60;
    // Worked case: 3723456 ms gives 3723 s, then 62 min and 3 s, then 1 h and 2 min, so the result
    // is "1:02:03.456"; hours are not capped at 24.
    long dur_rsec = tmp - dur_min * 60;

    // h
    tmp = dur_min;
    long dur_h = tmp / 60;
    long dur_rmin = tmp - dur_h * 60;

    str_buf = new StringBuffer(128);
    str_buf.append(Long.toString(dur_h));
    str_buf.append(":");
    str_buf.append(__frmInteger2.format(dur_rmin));
    str_buf.append(":");
    str_buf.append(__frmInteger2.format(dur_rsec));
    str_buf.append(".");
    str_buf.append(__frmInteger3.format(dur_rms));
    return str_buf.toString();
  }

  /**
   * convert a number of hours to years + month + days + hours
   * 
   * @param dHour
   * @return String
   */
  public static String getDurationYMDH(double dHour) {
    StringBuffer duration = new StringBuffer();

    double tmpHour = dHour;

    // Each step writes the whole count of one unit, then keeps the remainder; % on a double keeps
    // the fraction. For 9481.5 h: 1 year leaves 721.5, 1 month leaves 1.5, no day, giving "1
    // <years> 1 <months> 1.50 <hours> " with a trailing space.
    if (tmpHour >= HOURS_IN_YEAR) {
      duration.append(String.valueOf((int)tmpHour / HOURS_IN_YEAR));
      duration.append(" ");
      duration.append(ResCvt.getString("GLOBAL_YEARS"));
      tmpHour = tmpHour % HOURS_IN_YEAR;
      duration.append(" ");
    }
    if (tmpHour >= DateUtility.HOURS_IN_MONTH) {
      duration.append(String.valueOf((int)tmpHour / HOURS_IN_MONTH));
      duration.append(" ");
      duration.append(ResCvt.getString("GLOBAL_MONTHS"));
      tmpHour = tmpHour % HOURS_IN_MONTH;
      duration.append(" ");
    }
    if (tmpHour >= DateUtility.HOURS_IN_DAY) {
      duration.append(String.valueOf((int)tmpHour / HOURS_IN_DAY));
      duration.append(" ");
      duration.append(ResCvt.getString("GLOBAL_DAYS"));
      tmpHour = tmpHour % HOURS_IN_DAY;
      duration.append(" ");
    }
    // A remainder under one hour is dropped, so exactly 720 h yields only the month part. Whole
    // hours print without decimals.
    if (tmpHour >= 1) {
      if (tmpHour % 1 == 0)
        duration.append(String.valueOf((int)tmpHour));
      else
        duration.append(new DecimalFormat("0.00").format(tmpHour));
      duration.append(" ");
      duration.append(ResCvt.getString("GLOBAL_HOURS"));
      duration.append(" ");
    }
    return duration.toString();
  }

  /**
   * convert a number of hours to hours, followed by years + month + days + hours
   * when at least one day
   * 
   * @param dHour
   * @return String
   */
  public static String getDurationHoursAndYMDH(double dHour) {
    StringBuffer duration = new StringBuffer();

    // Whole values print as integers (5 gives "5") and the others with two decimals (1.5 gives
    // "1.50").
    if (dHour == (int)dHour)
      duration.append(String.valueOf((int)dHour));
    else
      duration.append(new DecimalFormat("0.00").format(dHour));
    duration.append(" ");
    duration.append(ResCvt.getString("GLOBAL_HOURS"));
    if (dHour >= HOURS_IN_DAY) {
      duration.append(" (");
      duration.append(getDurationYMDH(dHour));
      duration.append(")");
    }
    return duration.toString();
  }

  public static void main(String[] val) {

    System.out.println(getDurationHoursAndYMDH(5 * HOURS_IN_YEAR + HOURS_IN_DAY));
    System.out.println(getDurationHoursAndYMDH(8760 + 721));
    System.out.println(getDurationHoursAndYMDH(8760 + 721.5));
    System.out.println(getDurationHoursAndYMDH(1.5));
    System.out.println(getDurationHoursAndYMDH(5));
  }
}
