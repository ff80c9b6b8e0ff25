/*
 * Holds Moca case-analysis state beyond the shared parameters: a map of named run information and
 * a list of seeds. The constructor fills the map with defaults under the INFO_ keys, and copy
 * replaces it from another analysis. getHTMLInfo renders the map, with each MocaLot in INFO_LOTS,
 * into an HTML summary. Option reads go through getParams and expect the Moca properties to hold
 * Long or Boolean values.
 */
package Moca.Computation;

import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;

import Cvt.Document;

import Moca.MocaOptions;
import Moca.ResMoca;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class MocaCaseAnalysis extends DefaultCaseAnalysis {

  public static final int NB_TYPE_STAT = 7;


  /**
   * Keys into the information map; getHTMLInfo prints the value stored under each one.
   */
  public static final String INFO_NET_NAME          = "Net-Name";
  public static final String INFO_HISTO_DONE        = "Histo-Done";
  public static final String INFO_SEED_BEGIN        = "Seed-Begin";
  public static final String INFO_SEED_CURRENT      = "Seed-Current";
  public static final String INFO_HISTO_DELAY       = "Histo-Delay";
  public static final String INFO_TIMER_TOTAL       = "Timer-Total";
  public static final String INFO_TIMER_USER        = "Timer-User";
  public static final String INFO_LOTS              = "Info-Lots";


  /**
   * Seed values kept with the results; getSeeds hands out this list itself, so changes made by
   * callers show here.
   */
  private List<Double> _seeds;



  /**
   * _infos is initialized by its field declaration before this body runs, so addInfo can fill it
   * here even though the field is declared further down. Defaults are zero counters and seeds,
   * empty strings for the name and timers, and an empty lot list.
   */
  public MocaCaseAnalysis() {
    addInfo(INFO_NET_NAME, "");
    addInfo(INFO_HISTO_DONE, new Long(0));
    addInfo(INFO_SEED_BEGIN, new Double(0));
    addInfo(INFO_SEED_CURRENT, new Double(0));
    addInfo(INFO_HISTO_DELAY, new Double(0));
    addInfo(INFO_TIMER_TOTAL, "");
    addInfo(INFO_TIMER_USER, "");
    addInfo(INFO_LOTS, new ArrayList<MocaLot>());

    _seeds = new ArrayList<Double>();
  }




  /**
   * The other analysis must be a MocaCaseAnalysis or the cast throws. Both collections are emptied
   * before refilling, so no entry of this object survives. The copied map entries refer to the
   * same value objects as the source, the lot list included.
   */
  public void copy(CaseAnalysis ca) {
    super.copy(ca);
    this._infos.clear();
    this._infos.putAll(((MocaCaseAnalysis)ca)._infos);
    this._seeds.clear();
    this._seeds.addAll(((MocaCaseAnalysis)ca)._seeds);
  }



  /**
   * Parameters are compared while ignoring FileToStore, so two analyses differing only in that
   * property count as having the same computation options.
   */
  public boolean equalsComputationOptions(CaseAnalysis ca) {
    List<String> propsToDiscard = new ArrayList<String>();
    propsToDiscard.add("FileToStore");
    
    return getParams().equalsBut(ca.getParams(), propsToDiscard);
  }

  public List<Double> getSeeds() {
    return _seeds;
  }

  /**
   * Clears every info entry rather than restoring defaults. Until new values are added, getInfo
   * returns null for every key, and getHTMLInfo prints null for them and skips the lot section.
   */
  public void clearResults() {
    _seeds.clear();
    _infos.clear();
  }

  /**
   * The dialog edits a clone of the parameters, which are copied back only when DoModal returns
   * true, so cancelling leaves them unchanged. A parent that is neither a JFrame nor a JDialog
   * makes the cast fail.
   */
  public boolean editOptions(Window parent, Document doc) {
    Moca12DataBoxForCase dbox = null;
    if (parent instanceof JFrame) {
      dbox = new Moca12DataBoxForCase((JFrame)parent);
    } else {
     dbox = new Moca12DataBoxForCase((JDialog)parent);
    }
    dbox._options = getParams().cloneoption();
    if (dbox.DoModal()) {
      this.getParams().copyOptionsTools(dbox._options);
      return true;
    }
    return false;
  }

  private Map<String, Object> _infos = new HashMap<String, Object>();

  public void addInfo(String name, Object value) {
    _infos.put(name, value);
  }

  public Object getInfo(String name) {
    return _infos.get(name);
  }

  /**
   * Returns NbrTries when tries are activated, otherwise NbrHistory, the same choice
   * MocaCAPointTime makes for the interval width.
   */
  public long getNumberOfStories() {
    long nbHistory = -1;
    if (getParams().isProperty("Moca", "ActivateTries")) {
      nbHistory = ((Long)getParams().getProperty("Moca", "NbrTries")).longValue();
    } else {
      nbHistory = ((Long)getParams().getProperty("Moca", "NbrHistory")).longValue();
    }
    return nbHistory;
  }


  /**
   * Each entry is written as a localized label, a space, the value and a line break; the
   * histories-done label switches to tries when tries are activated.
   */
  public String getHTMLInfo() {
    StringBuffer res = new StringBuffer();
    boolean triesActivate = MocaOptions.isTriesActivate(getParams());
    boolean multiProc = ((Boolean)getParams().getProperty("Moca", "MultiProc")).booleanValue();


    res.append ("<html>");
    res.append (ResMoca.getString("DLG_INFO_DATE"));
    res.append (" ");
    // The computation time is written as year-month-day with a 24-hour clock.
    res.append (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(_lastComputing));
    res.append ("<br>");
    res.append(ResMoca.getString("DLG_INFO_NET_NAME"));
    res.append(" ");
    res.append(getInfo(INFO_NET_NAME));
    res.append("<br>");
    if (triesActivate) {
      res.append(ResMoca.getString("DLG_INFO_TRIES_DONE"));
    } else {
      res.append(ResMoca.getString("DLG_INFO_HISTO_DONE"));
    }
    res.append(" ");
    res.append(getInfo(INFO_HISTO_DONE));
    res.append("<br>");
    res.append(ResMoca.getString("DLG_INFO_SEED_BEGIN"));
    res.append(" ");
    res.append(getInfo(INFO_SEED_BEGIN));
    res.append("<br>");
    res.append(ResMoca.getString("DLG_INFO_SEED_CURRENT"));
    res.append(" ");
    res.append(getInfo(INFO_SEED_CURRENT));
    res.append("<br>");
    res.append(ResMoca.getString("DLG_INFO_HISTO_DELAY"));
    res.append(" ");
    res.append(getInfo(INFO_HISTO_DELAY));
    res.append("<br>");
    res.append(ResMoca.getString("DLG_INFO_TIMER_TOTAL"));
    res.append(" ");
    res.append(getInfo(INFO_TIMER_TOTAL));
    res.append("<br>");
    res.append(ResMoca.getString("DLG_INFO_TIMER_USER"));
    res.append(" ");
    res.append(getInfo(INFO_TIMER_USER));
    res.append("<br>");

    // Each lot appends its own HTML into the same buffer.
    List<MocaLot> lotsHere = (List<MocaLot>)getInfo(MocaCaseAnalysis.INFO_LOTS);
    if (lotsHere != null) {
      res.append("<br>lots<br>");
      for (MocaLot ml : lotsHere) {
        ml.getHTMLInfo(res, triesActivate);
      }
    }


    res.append("</html>");

    return res.toString();

  }


  }
