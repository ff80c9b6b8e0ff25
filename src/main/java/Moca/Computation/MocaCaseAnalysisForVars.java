/*
 * Stores and serves the results of a case analysis for the "moca" engine. addResult sorts each
 * incoming CAResult by the subtype of its MocaComputeType into one of six per-target maps: plain
 * stats, history stats, three interval kinds and one chrono result. getCAResult reads them back
 * with the same key shape (100, compute type, target). Targets for key group 100 are cached by
 * name in _statsOrVars through getTarget, which asks the helper to create any target it lacks. The
 * getFull...TableModel methods walk one map's targets and gather their results into a table model.
 * toXMLResultPath and fromXMLResultPath turn a key array into a slash path and back.
 */
package Moca.Computation;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointKeyVal;
import Computation.Case.Point.CAPointTimeValue;
import Computation.CmdExportCAToXMLSS;
import Computation.EngineComputeHelper;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.TargetTypePointTableModel;
import Computation.ResultProvider;
import Computation.WrongResultsComputationException;

import Cvt.Document;

import Moca.Computation.Ihm.MocaResultBoxForVars;
import Moca.MocaOptions;
import Moca.ResMoca;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.table.TableModel;

public class MocaCaseAnalysisForVars extends MocaCaseAnalysis
{
  /**
   * Per target, seven slots for STAT results: slot i holds the result whose stat number is i+1,
   * and slots never filled stay null.
   */
  private Map<CATarget,List<CAResult<MocaCAPointTime>>> _statTarget2ResultsMap;
  /**
   * Same seven-slot layout as above, for STAT_HST results.
   */
  private Map<CATarget,List<CAResult<MocaCAPointTime>>> _statHstTarget2ResultsMap;
  /**
   * Seven-slot lists for STAT_DEFINED results; getIntervalMap selects this map and the next two by
   * subtype.
   */
  private Map<CATarget,List<CAResult<MocaCAPointInterval>>> _statHstDefinedStedMap;
  private Map<CATarget,List<CAResult<MocaCAPointInterval>>> _statHstFixedStedMap;
  private Map<CATarget,List<CAResult<MocaCAPointInterval>>> _statHstEquiprobaMap;
  /**
   * One STAT_CHRO result per target; a later result for the same target replaces the earlier one.
   */
  private Map<CATarget,CAResult<CAPointTimeValue>> _chronos;
  /**
   * Cache of targets for key group 100, keyed by the second key as a String; filled by getTarget
   * and emptied of disconnected targets by refreshTargets.
   */
  private Map<String,CATarget> _statsOrVars=new TreeMap<String,CATarget>();

  public MocaCaseAnalysisForVars()
  {
    super();
    _engineID = "moca";
    _caseType = "default";
    // Registers the engine's computation options in the inherited parameter set.
    MocaOptions.addComputationOptions(_params);
    _statTarget2ResultsMap=new TreeMap<CATarget,List<CAResult<MocaCAPointTime>>>();
    _statHstTarget2ResultsMap=new TreeMap<CATarget,List<CAResult<MocaCAPointTime>>>();
    _statHstDefinedStedMap=new TreeMap<CATarget,List<CAResult<MocaCAPointInterval>>>();
    _statHstFixedStedMap=new TreeMap<CATarget,List<CAResult<MocaCAPointInterval>>>();
    _statHstEquiprobaMap=new TreeMap<CATarget,List<CAResult<MocaCAPointInterval>>>();
    _chronos=new TreeMap<CATarget,CAResult<CAPointTimeValue>>();
  }

  /**
   * Builds a fresh instance first so the copy gets its own maps rather than this object's maps.
   */
  public CaseAnalysis clone()
  {
    MocaCaseAnalysisForVars r = new MocaCaseAnalysisForVars();
    r.copy(this);
    return r;
  }

  public void copy(CaseAnalysis ca)
  {
    super.copy(ca);
    // Throws ClassCastException if ca is a different CaseAnalysis subclass.
    MocaCaseAnalysisForVars mca=(MocaCaseAnalysisForVars)ca;
    // putAll copies map entries only, so the seven-slot lists are shared with ca and a later
    // addResult on either object fills slots seen by both; entries already present here are kept
    // unless ca has the same target.
    _statTarget2ResultsMap.putAll(mca._statTarget2ResultsMap);
    _statHstTarget2ResultsMap.putAll(mca._statHstTarget2ResultsMap);
    _statHstFixedStedMap.putAll(mca._statHstFixedStedMap);
    _statHstEquiprobaMap.putAll(mca._statHstEquiprobaMap);
    _statHstDefinedStedMap.putAll(mca._statHstDefinedStedMap);
    _chronos.putAll(mca._chronos);
    _statsOrVars.putAll(mca._statsOrVars);
  }

  public CAResultBox getEditBox(Window parent,Document doc)
  {
    CAResultBox box = new MocaResultBoxForVars(parent,doc);
    box.setCaseAnalysis(this);
    return box;
  }

  /**
   * True only once at least one STAT result was added for tg; the other result maps are not
   * checked.
   */
  public boolean containsESResultFor(CATarget tg)
  {
    return ( _statTarget2ResultsMap.get(tg)!=null );
  }

  public void addResult(CAResult res)
  {
    CATarget target = res.getTarget();
    MocaComputeType ct=(MocaComputeType)res.getComputeType();
    MocaComputeType.MocaComputeSubType st=ct.getSubType();
    if (st==MocaComputeType.MocaComputeSubType.STAT)
    {
      // Stat numbers 1 to 7 map to indexes 0 to 6, so stat number 3 goes to slot 2; a number
      // outside 1 to 7 makes set throw IndexOutOfBoundsException.
      int statnum = ct.getStatNumber()-1;
      List<CAResult<MocaCAPointTime>> list = _statTarget2ResultsMap.get(target);
      if (list==null)
      {
        list=new ArrayList<CAResult<MocaCAPointTime>>();
        // Pre-filling with nulls lets set place a result at any index whatever order the seven
        // results arrive in.
        for(int i=0;i<7;i++)
          list.add(null);
        _statTarget2ResultsMap.put(target,list);
      }
      list.set(statnum,res);
    }
    else
    if (st==MocaComputeType.MocaComputeSubType.STAT_HST)
    {
      int statnum = ct.getStatNumber()-1;
      List<CAResult<MocaCAPointTime>> list = _statHstTarget2ResultsMap.get(target);
      if (list==null)
      {
        list=new ArrayList<CAResult<MocaCAPointTime>>();
        for(int i=0;i<7;i++)
          list.add(null);
        _statHstTarget2ResultsMap.put(target,list);
      }
      list.set(statnum,res);
    }
    else
    if (st==MocaComputeType.MocaComputeSubType.STAT_FIX || st==MocaComputeType.MocaComputeSubType.STAT_EQUI || st==MocaComputeType.MocaComputeSubType.STAT_DEFINED)
    {
      int statnum = ct.getStatNumber()-1;
      // getIntervalMap picks the fixed-step, equiprobable or defined map for this subtype, and the
      // same map receives the new list below.
      List<CAResult<MocaCAPointInterval>> list = getIntervalMap(st).get(target);
      if (list==null)
      {
        list=new ArrayList<CAResult<MocaCAPointInterval>>();
        for(int i=0;i<7;i++)
          list.add(null);
        getIntervalMap(st).put(target,list);
      }
      list.set(statnum,res);
    }
    else
    if (ct==MocaComputeType.STAT_CHRO)
    {
      // Chrono results are matched on the compute type itself, not on its subtype, and are stored
      // singly without a slot list.
      _chronos.put(target,res);
    }
    else
    {
      // Any other compute type is dropped; with assertions enabled it raises AssertionError
      // instead.
      assert false;
    }
  }

  /**
   * Returns null for any subtype other than the three interval ones, or raises AssertionError when
   * assertions are enabled.
   */
  private Map<CATarget,List<CAResult<MocaCAPointInterval>>> getIntervalMap(MocaComputeType.MocaComputeSubType st)
  {
    switch(st)
    {
      case STAT_FIX : return _statHstFixedStedMap;
      case STAT_EQUI : return _statHstEquiprobaMap;
      case STAT_DEFINED : return _statHstDefinedStedMap;
      default : assert false; return null;
    }
  }

  /**
   * Keys are the group number (Integer), the MocaComputeType and the CATarget; only group 100
   * yields results, and fewer than two keys, another group, a null target or an empty slot all
   * give null.
   */
  public CAResult getCAResult(Object... keys)
  {
    if (keys.length<2)
      return null;
    Integer type = (Integer)keys[0];
    MocaComputeType res = (MocaComputeType)keys[1];
    // keys[0] is unboxed here, so a null group number throws NullPointerException.
    if (type==100)
    {
      if (keys.length<3)
        return null;
      CATarget target = (CATarget)keys[2];
      if (target==null)
        return null;
      MocaComputeType.MocaComputeSubType st=res.getSubType();
      if (st==MocaComputeType.MocaComputeSubType.STAT)
      {
        List<CAResult<MocaCAPointTime>> list = _statTarget2ResultsMap.get(target);
        if (list==null)
          return null;
        // A type whose stat number is 3 reads index 2 of the target's list.
        return list.get(res.getStatNumber()-1);
      }
      if (st==MocaComputeType.MocaComputeSubType.STAT_HST)
      {
        List<CAResult<MocaCAPointTime>> list = _statHstTarget2ResultsMap.get(target);
        if (list==null)
          return null;
        return list.get(res.getStatNumber()-1);
      }
      if (st==MocaComputeType.MocaComputeSubType.STAT_FIX || st==MocaComputeType.MocaComputeSubType.STAT_EQUI || st==MocaComputeType.MocaComputeSubType.STAT_DEFINED)
      {
        List<CAResult<MocaCAPointInterval>> list = getIntervalMap(st).get(target);
        if (list==null)
          return null;
        return list.get(res.getStatNumber()-1);
      }
      if (res==MocaComputeType.STAT_CHRO)
      {
        return _chronos.get(target);
      }
    }
    return null;
  }

  /**
   * Keys (100, STAT_CHRO, target) give "/100/STAT_CHRO/" followed by the target's engine ID;
   * without a target the path stops after the type name, and fewer than two keys give "/".
   */
  public String toXMLResultPath(Object... keys)
  {
    if (keys==null || keys.length<2)
      return "/";
    StringBuffer sb=new StringBuffer();
    sb.append("/");
    sb.append(String.valueOf(keys[0]));
    sb.append("/");
    sb.append(String.valueOf(((MocaComputeType)keys[1]).name()));
    if (keys.length>2)
    {
      sb.append("/");
      sb.append(((CATarget)keys[2]).getEngineID());
    }
    return sb.toString();
  }

  /**
   * Reverses toXMLResultPath: the first token is parsed as the group number, the second as the
   * enum name, and an optional third as an engine ID resolved through getTarget.
   */
  public Object[] fromXMLResultPath(String str,EngineComputeHelper helper)
  {
    if (str==null || str.length()<2 || !str.startsWith("/"))
      return null;
    StringTokenizer stk = new StringTokenizer(str.substring(1),"/");
    try
    {
      Integer num=new Integer(stk.nextToken());
      MocaComputeType ct=MocaComputeType.valueOf(stk.nextToken());
      if (!stk.hasMoreTokens())
      {
        return new Object[]{num,ct};
      }
      String engineID=stk.nextToken();
      // The engine ID becomes keys[1], so for group 100 it is the cache key used by getTarget.
      CATarget target=getTarget(helper,num,engineID);
      return new Object[]{num,ct,target};
    }
    catch(Exception e)
    {
    }
    return null;
  }

  /**
   * For group 100 the cache is tried first; on a miss, or for any other group, the helper creates
   * the target, and only group 100 targets are cached, so other groups ask the helper on every
   * call.
   */
  public CATarget getTarget(EngineComputeHelper helper,Object... keys) throws WrongResultsComputationException
  {
    Integer num=(Integer)keys[0];
    Object k=keys[1];
    CATarget target = null;
    if (num==100)
    {
      target = _statsOrVars.get(k);
    }
    if (target!=null)
      return target;
    target = helper.createTarget(this,keys);
    if (target==null)
    {
      // A null target from the helper is reported with the unresolved key in the message.
      throw new WrongResultsComputationException(this,"unknown "+Arrays.asList(k).toString());
    }
    if (num==100)
    {
      // Throws ClassCastException if the group 100 key is not a String.
      _statsOrVars.put((String)k,target);
    }
    return target;
  }

  /**
   * Groups 100 and 0 both return the cache's live values view, so later changes to the cache show
   * through it; other groups get an empty list.
   */
  public Collection<CATarget> getAllTargets(int num)
  {
    if (num==100 || num==0)
      return _statsOrVars.values();
    else
      return new ArrayList<CATarget>();
  }

  public void clearResults()
  {
    super.clearResults();
    _statTarget2ResultsMap.clear();
    _statHstTarget2ResultsMap.clear();
    _statHstFixedStedMap.clear();
    _statHstEquiprobaMap.clear();
    _statHstDefinedStedMap.clear();
    _chronos.clear();
    // The target cache is emptied too, so targets are resolved again through the helper
    // afterwards.
    _statsOrVars.clear();
    // Runs on the just-emptied cache here, so it removes nothing.
    refreshTargets();
  }

  protected void refreshTargets()
  {
    // Removing through the iterator avoids a ConcurrentModificationException while entries are
    // dropped mid-loop.
    for(Iterator<Map.Entry<String,CATarget>> it=_statsOrVars.entrySet().iterator();it.hasNext();)
    {
      Map.Entry<String,CATarget> me = it.next();
      CATarget tg = me.getValue();
      if (!tg.isConnected())
        it.remove();
    }
  }

  public ResultProvider createResultProvider()
  {
    return new MocaResultProviderForVars(this);
  }

  /**
   * Adds all seven STAT results for each target in TreeMap key order, nulls included, so the list
   * holds seven entries per target in stat-number order.
   */
  public TableModel getFullESTableModel()
  {
    List<CAResult> list=new ArrayList<CAResult>();
    for(Iterator<CATarget> it=_statTarget2ResultsMap.keySet().iterator();it.hasNext();)
    {
      CATarget target = it.next();
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE1,target));
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE2,target));
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE3,target));
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE4,target));
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE5,target));
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE6,target));
      list.add(getCAResult(100,MocaComputeType.STAT_TYPE7,target));
    }
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new MocaCAPointTime());
    model.setResult(list);
    return model;
  }

  /**
   * Same seven-per-target gathering for history results, shown with key-value points.
   */
  public TableModel getFullESHSTTableModel()
  {
    List<CAResult> list=new ArrayList<CAResult>();
    for(Iterator<CATarget> it=_statHstTarget2ResultsMap.keySet().iterator();it.hasNext();)
    {
      CATarget target = it.next();
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE1,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE2,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE3,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE4,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE5,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE6,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HST_TYPE7,target));
    }
    // Columns 2 and 3 get their own headers and hold Long and Double values; every other column is
    // left to the base model.
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new CAPointKeyVal()) {
      public String getColumnName(int column) {
        switch(column) {
        case 2 : return ResMoca.getString("DLG_ES_HST_NUMHST");
        case 3 : return ResMoca.getString("DLG_ES_HST_VALUEATEND");
        default : return super.getColumnName(column); }
      }
      public Class<?> getColumnClass(int column) {
        switch(column) { case 2 : return Long.class; case 3 : return Double.class; default : return super.getColumnClass(column); }
      }
    };
    model.setResult(list);
    return model;
  }

  /**
   * Seven fixed-step interval results per target, shown with interval points.
   */
  public TableModel getFullHSTFixedStepTableModel()
  {
    List<CAResult> list=new ArrayList<CAResult>();
    for(Iterator<CATarget> it=_statHstFixedStedMap.keySet().iterator();it.hasNext();)
    {
      CATarget target = it.next();
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE1,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE2,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE3,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE4,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE5,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE6,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTFIX_TYPE7,target));
    }
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new MocaCAPointInterval());
    model.setResult(list);
    return model;
  }

  /**
   * Seven equiprobable interval results per target, shown with interval points.
   */
  public TableModel getFullHSTEquiTableModel()
  {
    List<CAResult> list=new ArrayList<CAResult>();
    for(Iterator<CATarget> it=_statHstEquiprobaMap.keySet().iterator();it.hasNext();)
    {
      CATarget target = it.next();
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE1,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE2,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE3,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE4,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE5,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE6,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTEQ_TYPE7,target));
    }
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new MocaCAPointInterval());
    model.setResult(list);
    return model;
  }

  /**
   * Seven defined-step interval results per target, shown with interval points.
   */
  public TableModel getFullHSTDefinedTableModel()
  {
    List<CAResult> list=new ArrayList<CAResult>();
    for(Iterator<CATarget> it=_statHstDefinedStedMap.keySet().iterator();it.hasNext();)
    {
      CATarget target = it.next();
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE1,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE2,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE3,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE4,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE5,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE6,target));
      list.add(getCAResult(100,MocaComputeType.STAT_HSTDEF_TYPE7,target));
    }
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new MocaCAPointInterval());
    model.setResult(list);
    return model;
  }

  /**
   * One chrono result per target, so rows match the number of targets in _chronos.
   */
  public TableModel getFullESChroTableModel()
  {
    List<CAResult> list=new ArrayList<CAResult>();
    for(Iterator<CATarget> it=_chronos.keySet().iterator();it.hasNext();)
    {
      CATarget target = it.next();
      list.add(getCAResult(100,MocaComputeType.STAT_CHRO,target));
    }
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new CAPointTimeValue());
    model.setResult(list);
    return model;
  }

  public CmdExportCAToXMLSS getCmdExportToXMLSS(Document doc)
  {
    return new CmdExportMocaCAToXMLSS(doc);
  }
}
