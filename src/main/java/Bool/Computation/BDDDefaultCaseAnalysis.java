/*
 * Stores and derives the results of a BDD-based case analysis, keyed by target, and serves them to
 * result boxes, table models, XML paths and export. Computed results come in through addResult,
 * which routes each one by its BDDComputeTypes value into a per-target map; importance factors use
 * a second level keyed by component. getTarget caches targets by node name, so repeated lookups,
 * including those made by fromXMLResultPath, return the same CATarget instance that serves as map
 * key. computeAvailability and computeReliability derive AVAIL, R and F results from PR and LBDEQ
 * results already stored, so they must run after those are added. The Bool SysCompMode option
 * chooses which formula, parameter and output files are merged into the full DAG.
 */
package Bool.Computation;

import Bool.AraliaOptions;
import Bool.BoolModelOptions;
import Bool.BoxAraliaData;
import Bool.Computation.Ihm.BDDResultBox;
import Bool.Computation.Ihm.CutsUnionsTableModel;
import Bool.Doc.BooleanManager;
import Bool.Res.ResAralia;

import Computation.Case.CAResult;
import Computation.Case.CAResultUtils;
import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;
import Computation.Case.Point.CAPointTimeWithAvgSum;
import Computation.CmdExportCAToXMLSS;
import Computation.EngineComputeHelper;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.TargetTypePointTableModel;
import Computation.ResultProvider;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtFloatEspsilon;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.Math.WithNamedIntervals;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableModel;

/**
 * copy, removeTarget and clearResults each walk all fourteen result maps, so a new result store
 * has to be handled in all three as well as in addResult and getCAResult.
 */
public class BDDDefaultCaseAnalysis extends DefaultCaseAnalysis implements CaseAnalysisWithDags {
  // stockage des résultats
  protected Map<CATarget, BDDCAResult> _probas = new TreeMap<CATarget, BDDCAResult>();
  /**
   * Derived availability results, one per target, filled by computeAvailability; being a TreeMap,
   * it lists entries in target order for the table models, like the maps below.
   */
  protected Map<CATarget, BDDCAResult> _avail = new TreeMap<CATarget, BDDCAResult>();
  protected Map<CATarget, BDDCAResult> _ufi = new TreeMap<CATarget, BDDCAResult>();
  protected Map<CATarget, BDDCAResult> _cfi = new TreeMap<CATarget, BDDCAResult>();
  protected Map<CATarget, BDDCAResult> _r = new TreeMap<CATarget, BDDCAResult>();
  protected Map<CATarget, BDDCAResult> _f = new TreeMap<CATarget, BDDCAResult>();
  /**
   * Importance factors are nested by target, then by component; the inner HashMaps are created on
   * first use in addResult, and getImportanceFactorMap picks the outer map for a factor type.
   */
  Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> _mif = new TreeMap<CATarget,Map<CATarget, BDDCAResultImportanceFactor>>();
  Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> _cif = new TreeMap<CATarget,Map<CATarget, BDDCAResultImportanceFactor>>();
  Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> _dif = new TreeMap<CATarget,Map<CATarget, BDDCAResultImportanceFactor>>();
  Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> _raw = new TreeMap<CATarget,Map<CATarget, BDDCAResultImportanceFactor>>();
  Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> _rrw = new TreeMap<CATarget,Map<CATarget, BDDCAResultImportanceFactor>>();
  /**
   * Product results for the three product modes; these are HashMaps, so table rows built from them
   * follow no fixed target order.
   */
  Map<CATarget, BDDCAResultCutsOfSys> _cuts = new HashMap<CATarget, BDDCAResultCutsOfSys>();
  Map<CATarget, BDDCAResultCutsOfSys> _compCuts = new HashMap<CATarget, BDDCAResultCutsOfSys>();
  Map<CATarget, BDDCAResultCutsOfSys> _sysCuts = new HashMap<CATarget, BDDCAResultCutsOfSys>();
  
  /**
   * Registers the Aralia and Bool model option sets in _params, so the getParams() property
   * lookups below find their keys.
   */
  public BDDDefaultCaseAnalysis(String engine, String type) {
    _engineID = engine;
    _caseType = type;
    AraliaOptions.addOptions(null, _params);    
    BoolModelOptions.addOptions(null, _params);
  }

  /**
   * Building a fresh instance first registers the option sets, then copy overlays the source's
   * state.
   */
  public BDDDefaultCaseAnalysis clone() {
    BDDDefaultCaseAnalysis clone = new BDDDefaultCaseAnalysis(_engineID,_caseType);
    clone.copy(this);
    return clone;
  }
  /**
   * putAll copies references only: the clone's maps hold the same result objects and the same
   * inner importance-factor maps as the source, so editing an inner map shows in both. The
   * argument must be a BDDDefaultCaseAnalysis because of the cast, and the cached-BDD flag is not
   * copied.
   */
  public void copy(CaseAnalysis copy) {
    super.copy(copy);
    BDDDefaultCaseAnalysis other = (BDDDefaultCaseAnalysis)copy;
    
    _probas.putAll(other._probas);
    _avail.putAll(other._avail);
    _ufi.putAll(other._ufi);
    _cfi.putAll(other._cfi);
    _r.putAll(other._r);
    _f.putAll(other._f);
    
    _mif.putAll(other._mif);
    _cif.putAll(other._cif);
    _dif.putAll(other._dif);
    _raw.putAll(other._raw);
    _rrw.putAll(other._rrw);
    
    _cuts.putAll(other._cuts);
    _compCuts.putAll(other._compCuts);
    _sysCuts.putAll(other._sysCuts);
    
    _parameters.putAll(other._parameters);
    _bddNodes.putAll(other._bddNodes);
  }
  

  public CAResultBox getEditBox(Window parent, Document doc) {
    BDDResultBox box = new BDDResultBox(parent,doc);
    box.setCaseAnalysis((this));
    return box;
  }
  /**
   * Edits a copy of the options in a modal dialog and writes them back only when the dialog is
   * confirmed, returning true then; cancelling leaves the parameters untouched. Product mode is
   * offered when the document has at least one system component.
   */
  public boolean editOptions(Window parent, Document doc) {
    BoxAraliaData box = null;
    if(parent instanceof JFrame) {
      box = new BoxAraliaData((JFrame)parent);
    } else if(parent instanceof JDialog) {
      box = new BoxAraliaData((JDialog)parent);
    }
    
    box.optAralia = getParams().cloneoption();
    box.targetList = ((BooleanManager)doc.getLogicalManager()).getTargets();
    box.displayProductMode = doc.getLogicalManager().size(DataTypes.SYSCOMPS) > 0;
    if(box.DoModal()) {
      getParams().copyOptionsTools(box.optAralia);
      return true;
    }
    return false;
  }

  
  /**
   * A later result with the same type and target replaces the earlier one. The specific types are
   * tested before isIFType, and a type matching no branch is dropped without notice.
   */
  public void addResult(CAResult result) {
    BDDComputeTypes type = (BDDComputeTypes)result.getComputeType();
    assert(type!=null);
    CATarget target =result.getTarget();
    if(type.equals(BDDComputeTypes.PR)) {
      _probas.put(target,(BDDCAResult)result);
    } else if(type.equals(BDDComputeTypes.AVAIL)) {
      _avail.put(target,(BDDCAResult)result);
    } else if(type.equals(BDDComputeTypes.UFI)) {
      _ufi.put(target,(BDDCAResult)result);
    } else if(type.equals(BDDComputeTypes.LBDEQ)) {
      _cfi.put(target,(BDDCAResult)result);
    } else if(type.equals(BDDComputeTypes.R)) {
      _r.put(target,(BDDCAResult)result);
    } else if(type.equals(BDDComputeTypes.F)) {
      _f.put(target,(BDDCAResult)result);
    } else if(type.isIFType()) {
      // Finds, or creates on first use, the component map for this target under the factor's outer
      // map.
      Map<CATarget, BDDCAResultImportanceFactor> output = getImportanceFactorMap(type).get(target);
      if(output==null) {
        output = new HashMap<CATarget, BDDCAResultImportanceFactor>();
        getImportanceFactorMap(type).put(target,output);
      }
      output.put(((BDDCAResultImportanceFactor)result).getComponent(), (BDDCAResultImportanceFactor)result);
    } else if(type.equals(BDDComputeTypes.PRODUCTS)) {
      _cuts.put(target,(BDDCAResultCutsOfSys)result);
    } else if(type.equals(BDDComputeTypes.PRODUCTS_FOR_COMPS)) {
      _compCuts.put(target,(BDDCAResultCutsOfSys)result);
    } else if(type.equals(BDDComputeTypes.PRODUCTS_FOR_SYS)) {
      _sysCuts.put(target,(BDDCAResultCutsOfSys)result);
    }
  }
  /**
   * Drops the target from every result map, then removes the node-cache entry keyed by the
   * target's engine ID.
   */
  public void removeTarget(CATarget target) {
    _probas.remove(target);
    _avail.remove(target);
    _ufi.remove(target);
    _cfi.remove(target);
    _r.remove(target);
    _f.remove(target);
    
    _mif.remove(target);
    _cif.remove(target);
    _dif.remove(target);
    _raw.remove(target);
    _rrw.remove(target);
    
    _cuts.remove(target);
    _compCuts.remove(target);
    _sysCuts.remove(target);
    
    _bddNodes.remove(target.getEngineID());
  }

  /**
   * Example: (caseID, PR, t) returns _probas.get(t), and (caseID, MIF, t, c) returns the MIF of
   * component c for target t. Fewer than three properties, a null target or an unhandled type give
   * null.
   */
  public CAResult getCAResult(Object... properties) {
    // properties : [0]=_caseID,[1]=type,[2]=target,([3]=component for importance factors)
    if(properties.length < 3) {
      return null;
    }
    BDDComputeTypes type = (BDDComputeTypes)properties[1];
    CATarget target = (CATarget)properties[2];
    if(target==null) {
      return null;
    }
    if(type.equals(BDDComputeTypes.PR)) {
      return _probas.get(target);
    } else if(type.equals(BDDComputeTypes.AVAIL)) {
      return _avail.get(target);
    } else if(type.equals(BDDComputeTypes.UFI)) {
      return _ufi.get(target);
    } else if(type.equals(BDDComputeTypes.LBDEQ)) {
      return _cfi.get(target);
    } else if(type.equals(BDDComputeTypes.R)) {
      return _r.get(target);
    } else if(type.equals(BDDComputeTypes.F)) {
      return _f.get(target);
    } else if(type.isIFType()) {
      // Without the component there is no second-level key, so nothing is returned.
      if(properties.length < 4)  {
        return null;
      }
      CATarget comp = (CATarget)properties[3];
      // For importance factors the result is looked up by target, then by component. A target or
      // component with no result yields null.
      Map<CATarget, BDDCAResultImportanceFactor> ifs = getImportanceFactorMap(type).get(target);
      return ifs == null ? null : ifs.get(comp);
    } else if(type.equals(BDDComputeTypes.PRODUCTS)) {
      return _cuts.get(target);
    } else if(type.equals(BDDComputeTypes.PRODUCTS_FOR_COMPS)) {
      return _compCuts.get(target);
    } else if(type.equals(BDDComputeTypes.PRODUCTS_FOR_SYS)) {
      return _sysCuts.get(target);
    }
    return null;
}
  
  /**
   * Cache of targets by node name; keeping one CATarget instance per name keeps the target-keyed
   * result maps consistent.
   */
  Map<String,CATarget> _bddNodes = new HashMap<String,CATarget>();
  /**
   * Changed only through setComputedWithCachedBDD; neither copy nor clearResults touches it.
   */
  private boolean _computedWithCachedBDD;

  /**
   * Only properties[0] serves as the cache key; the helper gets all properties, and is called only
   * for a name not seen before. If the helper throws, nothing is cached.
   */
  public CATarget getTarget(EngineComputeHelper helper, Object... properties) throws WrongResultsComputationException {
    // comme premier element, le BDDCATarget a le nom du node
    CATarget target = _bddNodes.get(properties[0].toString());
    if(target!=null) {
      return target;
    }
    target = helper.createTarget(this,properties);
    _bddNodes.put(properties[0].toString(),target);
    return target;
  }

  /**
   * Ignores desired and returns the live values view of the node cache, so later getTarget or
   * clearResults calls show through it.
   */
  public Collection<CATarget> getAllTargets(int desired) {
    return _bddNodes.values();
  }

  /**
   * Returns the outer map for MIF, CIF, DIF, RAW or RRW, and null for any other type.
   */
  public Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> getImportanceFactorMap(Object type) {
    if(type.equals(BDDComputeTypes.MIF)) {
      return _mif;
    } else if(type.equals(BDDComputeTypes.CIF)) {
      return _cif;
    } else if(type.equals(BDDComputeTypes.DIF)) {
      return _dif;
    } else if(type.equals(BDDComputeTypes.RAW)) {
      return _raw;
    } else if(type.equals(BDDComputeTypes.RRW)) {
      return _rrw;
    } 
    return null;
  }
  
  /**
   * Also empties the node cache and the parameter map, so the next getTarget recreates targets;
   * the cached-BDD flag is kept.
   */
  public void clearResults() {
    _bddNodes.clear();
    _probas.clear();
    _avail.clear();
    _ufi.clear();
    _cfi.clear();
    _r.clear();
    _f.clear();
    
    _mif.clear();
    _cif.clear();
    _dif.clear();
    _raw.clear();
    _rrw.clear();
    
    _cuts.clear();
    _compCuts.clear();
    _sysCuts.clear();
    
    _parameters.clear();
  }
  public String toString() {
    return _engineID+" "+_caseID;
  }


  // ------------------------------------------------------------------------------------------------------------
  // --------------------------------------------XML methods-----------------------------------------------------
  public ResultProvider createResultProvider() {
    return new BDDResultProvider(this);
  }
    
  /**
   * Builds /caseID/TYPE[/target][/component] from the same property order as getCAResult, using
   * the enum name and engine IDs. Example: (3, PR, t) where t's engine ID is top gives /3/PR/top.
   * Null or fewer than two properties give the root path.
   */
  public String toXMLResultPath(Object... properties) {
    if(properties == null || properties.length<2) {
      return "/";
    }
    StringBuffer b = new StringBuffer();
    b.append("/");
    b.append(properties[0].toString());
    b.append("/");
    b.append(((BDDComputeTypes)properties[1]).name());
    if(properties.length > 2) {
      b.append("/");
      b.append(((CATarget)properties[2]).getEngineID());
    }
    if(properties.length > 3) {
      b.append("/");
      b.append(((CATarget)properties[3]).getEngineID());
    }
    return b.toString();
  }
  
  /**
   * Reverses toXMLResultPath: /3/PR/top yields {3, PR, target for top}, resolving names through
   * getTarget, which may create and cache targets. Only the first name goes through
   * AlbiziaEngineManager.quote before lookup; the second is used as read. A bad case number, an
   * unknown type name or any other exception gives null.
   */
  public Object[] fromXMLResultPath(String xmlPath,EngineComputeHelper helper) {
    if(xmlPath==null || xmlPath.length()<2 || !xmlPath.startsWith("/")) {
      return null;
    }
    StringTokenizer parser = new StringTokenizer(xmlPath.substring(1),"/");
    try {
      Integer caseID = new Integer(parser.nextToken());
      BDDComputeTypes type = BDDComputeTypes.valueOf(parser.nextToken());
      if(!parser.hasMoreTokens()) {
        return new Object[]{caseID,type};
      }
      String name1 = AlbiziaEngineManager.quote(parser.nextToken());
      CATarget targ1 = getTarget(helper,name1);
      if(!parser.hasMoreTokens()) {
        return new Object[]{caseID,type,targ1};
      }
      String name2 = parser.nextToken();
      CATarget targ2 = getTarget(helper,name2);
      return new Object[]{caseID,type,targ1,targ2};
    } catch(Exception e) {}
    return null;
  }

  
  // ------------------------------------------------------------------------------------------------------------
  // ---------------------------------------------Modele de tables-----------------------------------------------

  public TableModel getProbaTableModel() {
    // Rows are grouped by type in the fixed order PR, AVAIL, UFI, LBDEQ, R, F, and by target order
    // within each group; the point layout follows the Mean, Sum and propagation options.
    List<BDDCAResult> result = new ArrayList<BDDCAResult>();
    for(BDDCAResult r : _probas.values()) {result.add(r);}
    for(BDDCAResult r : _avail.values()) {result.add(r);}
    for(BDDCAResult r : _ufi.values()) {result.add(r);}
    for(BDDCAResult r : _cfi.values()) {result.add(r);}
    for(BDDCAResult r : _r.values()) {result.add(r);}
    for(BDDCAResult r : _f.values()) {result.add(r);}

    TargetTypePointTableModel model = new TargetTypePointTableModel(this,createProbabilityPoint());
    model.setResult(result);
    return model;
  }

  /**
   * Only R and F results, shown with plain time-value points since reliability carries no
   * quantiles.
   */
  public TableModel getReliabilityTableModel() {
    List<BDDCAResult> result = new ArrayList<BDDCAResult>();
    for(BDDCAResult r : _r.values()) {result.add(r);}
    for(BDDCAResult r : _f.values()) {result.add(r);}
    
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new CAPointTimeValue());
    model.setResult(result);
    return model;
  }
  
  public TableModel getImportanceFactorTableModel() {
    List<Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>>> result = new ArrayList<Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>>>();
    result.add(_mif); result.add(_cif); result.add(_dif); result.add(_raw); result.add(_rrw); 
    return getImportanceFactorTableModel(result);
  }

  /**
   * Wraps a single factor map so that the collection overload builds the table.
   */
  public TableModel getImportanceFactorTableModel(Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> mif) {
    List<Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>>> mmif = new ArrayList<Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>>>();
    mmif.add(mif);
    return getImportanceFactorTableModel(mmif);
  }
  
  /**
   * Flattens every outer map, then every target's component map, into one row list. The anonymous
   * model appends a last column holding each factor's component and renames the first column to
   * the node name.
   */
  public TableModel getImportanceFactorTableModel(Collection<Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>>> allIF) {
    List<BDDCAResultImportanceFactor> results = new ArrayList<BDDCAResultImportanceFactor>();
    for(Map<CATarget, Map<CATarget, BDDCAResultImportanceFactor>> mm : allIF) {
      for(Iterator i = mm.values().iterator(); i.hasNext();) {
        for(BDDCAResultImportanceFactor r : ((Map<CATarget, BDDCAResultImportanceFactor>)i.next()).values()) {results.add(r);}
      }
    }
    
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,createIFPoint(withTriesIF())) {
      public int getColumnCount() {return super.getColumnCount() + 1;}
      public String getColumnName(int columnIndex) {
        if (columnIndex == 0) {return(ResAralia.getString("DLG_RESULT_NODE_NAME"));}
        else if (columnIndex == getColumnCount() - 1) {return(ResAralia.getString("DLG_RESULT_NODE_SECONDTARGET"));}
        return(super.getColumnName(columnIndex));
      }
      public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == getColumnCount() - 1) {return(CATarget.class);}
        return(super.getColumnClass(columnIndex));
      }
      protected Object getValueAt(CAResult r, CAPoint p, int column) {
        if (column == getColumnCount() - 1) {return(((BDDCAResultImportanceFactor) r).getComponent());}
        return(super.getValueAt(r, p, column));
      }
    };
    model.setResult(results);
    return model;
  }
  /**
   * Mode 0 selects all products, 1 products for components, 2 products for systems; modes 1 and 2
   * report one column fewer than the cut point layout.
   */
  public TableModel getCutsTableModel(long modeProdsRes) {
    Map<CATarget, BDDCAResultCutsOfSys> cuts = null;
    if(modeProdsRes==0L) {
      cuts = _cuts;
    } else if(modeProdsRes==1L) {
      cuts = _compCuts;
    } else if(modeProdsRes==2L) {
      cuts = _sysCuts;
    }
    
    List<BDDCAResultCutsOfSys> results = new ArrayList<BDDCAResultCutsOfSys>();
    for(BDDCAResultCutsOfSys r : cuts.values()) {results.add(r);}
    
    TargetTypePointTableModel model = new TargetTypePointTableModel(this,new BDDCAPointCut()) {
      public int getColumnCount() {return modeProdsRes==0 ? super.getColumnCount() : super.getColumnCount()-1;}
    };
    model.setResult(results);
    return model;
  }
  
  /**
   * Same mode choice as getCutsTableModel, but the rows feed a CutsUnionsTableModel.
   */
  public TableModel getCutsSyntheseTableModel(long modeProdsRes) {
    Map<CATarget, BDDCAResultCutsOfSys> cuts = null;
    if(modeProdsRes==0L) {
      cuts = _cuts;
    } else if(modeProdsRes==1L) {
      cuts = _compCuts;
    } else if(modeProdsRes==2L) {
      cuts = _sysCuts;
    }
    
    List<BDDCAResultCutsOfSys> results = new ArrayList<BDDCAResultCutsOfSys>();
    for(BDDCAResultCutsOfSys r : cuts.values()) {results.add(r);}
    
    CutsUnionsTableModel model = new CutsUnionsTableModel();
    model.setResult(results);
    return model;
  }

  // ------------------------------------------------------------------------------------------------------------
  // -----------------------------------Methodes de creation des resultats---------------------------------------
  public CAPointTimeValue createProbabilityPoint() { return createProbabilityPoint(withMean(),withSum(),withTriesProba());}
  /**
   * Four layouts: no flag gives a plain time-value point; mean or sum without quantiles gives a
   * point with average and sum; quantiles alone give a full point with the flag true; quantiles
   * with mean or sum give a full point with the flag false. The quantile count stays zero unless
   * quantiles are requested.
   */
  public CAPointTimeValue createProbabilityPoint(boolean mean, boolean sum, boolean quantile) {
    int quants = !quantile ? 0 : getQuantilesProba(); 
    if(!mean && !sum && !quantile) 
      return new CAPointTimeValue();
    else if((mean || sum) && !quantile) {return new CAPointTimeWithAvgSum();}
    else if(!mean && !sum && quantile) {return new BDDCAPointTimeFull(quants, true);}
    else {return new BDDCAPointTimeFull(quants, false);}
  }

  /**
   * Importance factors get a plain point without propagation, otherwise a full point sized by
   * getQuantilesIF.
   */
  public CAPointTimeValue createIFPoint(boolean quantile) {
    int quants = !quantile ? 0 : getQuantilesIF();
    if(!quantile) return new CAPointTimeValue();
    else return new BDDCAPointTimeFull(quants, true);
  }

  public boolean withTriesProba() {return getParams().isProperty("Aralia","Activatepropag");}
  public boolean withTriesIF() {return getParams().isProperty("Aralia","ActivatepropagIF");}
  /**
   * These option values are cast to Long, so they must be stored as Long.
   */
  public long getPosition() { return (Long)getParams().getProperty("Aralia","ConfRangePosition");}
  public long getICPercentProba() { return (Long)getParams().getProperty("Aralia","ConfPercent");}
  public long getICPercentIF() { return (Long)getParams().getProperty("Aralia","ConfPercentIF");}
  public boolean withSum() {return getParams().isProperty("Aralia","Sum");}
  public boolean withMean() {return getParams().isProperty("Aralia","Mean");}
  /**
   * Integer division on longs: a 90 percent interval gives 100/10*2 = 20 quantiles, 95 gives 40,
   * and 70 gives 100/30 = 3, then 6, as the remainder is dropped.
   */
  public int getQuantilesProba() {
    return (int)((100/(100-getICPercentProba()))*2);
  }
  public int getQuantilesIF() {
    return (int)((100/(100-getICPercentIF()))*2);
  }
  // retourne les resultats des simulations
  public Collection<BDDCAResult> getQResults() { return _probas.values();}
  public Collection<BDDCAResult> getAvailResults() { return _avail.values();}
  public Collection<BDDCAResult> getWResults() { return _ufi.values();}
  public Collection<BDDCAResult> getLbdEqResults() { return _cfi.values();}
  public Collection<BDDCAResult> getRResults() { return _r.values();}
  public Collection<BDDCAResult> getFResults() { return _f.values();}
  /**
   * Zero unless propagation is active; otherwise the Nbhisto option.
   */
  public long getNumberOfStories() {
    if(!getParams().isProperty("Aralia","Activatepropag")) {
      return 0l;
    }
    return (Long)getParams().getProperty("Aralia","Nbhisto");
  }
  /**
   * Returns the live map, not a copy; clearResults empties it.
   */
  public Map<String,Double> getParameters() {return _parameters;}


  // ------------------------------------------------------------------------------------------------------------
  // --------------------------------------------XML export----------------------------------------------------
  public CmdExportCAToXMLSS getCmdExportToXMLSS(Document document) {
    return new CmdExportBDDCAToXMLSS(document);
  }

  
  // ------------------------------------------------------------------------------------------------------------
  // ----------------------------------------------calculs---------------------------------------------------
  // A(t) = 1 - Q(t)
  public void computeAvailability() {
    // Does nothing without PR results; otherwise adds, through addResult, one AVAIL result per PR
    // result, point for point.
    if(_probas == null || _probas.size()==0) {
      return;
    }
    for(BDDCAResult source : _probas.values()) {
      BDDCAResult result = new BDDCAResult();
      result.setComputeType(BDDComputeTypes.AVAIL);
      result.setTarget(source.getTarget());
      for(int i=0;i<source.size();i++) {
        CAPointTimeValue val = (CAPointTimeValue)source.get(i);
        // The setters below cast av to the source point's class, so the current options must give
        // the same point layout as the one that produced the PR results.
        CAPointTimeValue av  = createProbabilityPoint();
        av.setTime(val.getTime());
        // Example: Q = 0.2 at time t gives A = 0.8.
        av.setValue(1-val.getValue());
        // The mean is complemented against 1 and the cumulated sum against the elapsed time: at t
        // = 10 with a Q sum of 2, the availability sum is 8.
        if(val instanceof CAPointTimeWithAvgSum) {
          ((CAPointTimeWithAvgSum)av).setTimeMean(1-((CAPointTimeWithAvgSum)val).getTimeMean());
          ((CAPointTimeWithAvgSum)av).setTimeSum(val.getTime().Float()-((CAPointTimeWithAvgSum)val).getTimeSum());
        }
        // Each quantile is complemented on its own, q becoming 1 - q.
        if(val instanceof BDDCAPointTimeFull) {
          double[] qs = ((BDDCAPointTimeFull)val).getQuantiles();
          if(qs!=null) {
            for(int q=0;q<qs.length;q++) {
              ((BDDCAPointTimeFull)av).setQuantile(q, 1-qs[q]);
            }
          }
        }
        result.add(av);
      }
      // Min, max and mean are complemented against 1, the sum against the time of the last point.
      DefaultQuantilisableResult dmax = complementQuantile((DefaultQuantilisableResult)source.getTimeMax(),1.0);
      DefaultQuantilisableResult dmin = complementQuantile((DefaultQuantilisableResult)source.getTimeMin(),1.0);
      DefaultQuantilisableResult dmean = complementQuantile((DefaultQuantilisableResult)source.getTimeMean(),1.0);
      DefaultQuantilisableResult dsum = complementQuantile((DefaultQuantilisableResult)source.getTimeSum(),((CAPointTimeValue)source.getLast()).getTime().Float());
      result.setTimeMin(dmax); // le complement inverse min et max
      result.setTimeMax(dmin);
      result.setTimeMean(dmean);
      result.setTimeSum(dsum);
      addResult(result);
    }
  }
  
  /**
   * Subtracts the value and every quantile from max while keeping the standard deviation, since
   * reflecting values does not change their spread. Example: value 0.3 with max 1.0 gives 0.7.
   * Without quantiles only the value and deviation are set.
   */
  public DefaultQuantilisableResult complementQuantile(DefaultQuantilisableResult source, double max) {
    DefaultQuantilisableResult dres = new DefaultQuantilisableResult();
    double[] sourceq = source.getQuantiles();
    if(sourceq!=null) {
      dres.setQuantilesSize(sourceq.length-1);
      for(int q=0;q<sourceq.length;q++) {
        dres.setQuantile(q, max-sourceq[q]);
      }
    }
    dres.setValue(max-source.getValue());
    dres.setStdDev(source.getStdDev());
    return dres;
  }

  // a partir de LBDEQ : R(t) = exp(-somme LBDEQ(t)), F(t) = 1 - R(t)
  public void computeReliability(boolean fComp) {
    // Does nothing without LBDEQ results. Builds one R result, or F when fComp is true, per
    // target; each LBDEQ point must carry a cumulated sum, as it is cast to CAPointTimeWithAvgSum.
    if(_cfi == null || _cfi.size()==0) {
      return;
    }
    boolean mean = withMean();
    for(BDDCAResult source : _cfi.values()) {
      BDDCAResult result = new BDDCAResult();
      result.setComputeType(fComp ? BDDComputeTypes.F : BDDComputeTypes.R);
      result.setTarget(source.getTarget());
      for(int i=0;i<source.size();i++) {
        CvtFloatEspsilon time = ((CAPointTimeValue)source.get(i)).getTime();
        // Example: a cumulated sum of 0.1 gives R ≈ 0.905 and F ≈ 0.095.
        double res = Math.exp(-((CAPointTimeWithAvgSum)source.get(i)).getTimeSum());
        // Points carry mean and sum only when the Mean option is on; quantiles are never requested
        // here.
        CAPointTimeValue av = createProbabilityPoint(mean,mean,false);
        av.setTime(time);
        av.setValue(fComp ? (1.0-res) : res);
        result.add(av);
      }
      // les quantiles ne sont malheureusement pas calculés, donc pas renseignés
        DefaultQuantilisableResult mean2 = new DefaultQuantilisableResult();
        // Summary values are taken from the finished point list.
        mean2.setValue(CAResultUtils.meanValue(result));
        result.setTimeMean(mean2);
      DefaultQuantilisableResult min = new DefaultQuantilisableResult();
      min.setValue(CAResultUtils.minValue(result));
      result.setTimeMin(min);
      DefaultQuantilisableResult max = new DefaultQuantilisableResult();
      max.setValue(CAResultUtils.maxValue(result));
      result.setTimeMax(max);
      DefaultQuantilisableResult sum2 = new DefaultQuantilisableResult();
      sum2.setValue(CAResultUtils.sumValue(result));
      result.setTimeSum(sum2);
      // With Mean on, running averages and sums are filled in per point; the assertions check that
      // the last point's values equal the result-level mean and sum.
      if(getParams().isProperty("Aralia","Mean")) {
        CAResultUtils.computeAvgAndSum(result);
        assert(((CAPointTimeWithAvgSum)result.getLast()).getTimeMean() == result.getTimeMean().getValue());
        assert(((CAPointTimeWithAvgSum)result.getLast()).getTimeSum() == result.getTimeSum().getValue());
      }
      
      // Durations per scale interval are computed only for F, when Scales is on and ProbaFscales
      // names a scale other than NONE.
      if(fComp && getParams().isProperty("Aralia","Scales") 
        && !getParams().getProperty("Aralia","ProbaFscales").equals("NONE")) {
        // generation d'intervalles
        WithNamedIntervals intervals =
          BDDScaleInterval.createScalesIntervals((String)getParams().getProperty("Aralia","ProbaFscales"));
        ScaleDurationComputor.computeDuration(result,intervals);
      }
      addResult(result);
    }
  }

  // ------------------------------------------------------------------------------------------------------------
  // ------------------------------- copie des formules dans le fichier de commandes ----------------------------
  public void mergeDagPartsToFullDag() throws IOException {
    // FileWriter truncates the output file; the finally block closes the writer even when merging
    // fails.
    FileWriter writer = new FileWriter(getFullDagOfGenMode());
    BufferedWriter out = new BufferedWriter(writer);
    try {
      mergeDagParts(out);
      out.flush();
    } finally {
      out.close();
    }
  }
  /**
   * Appends the formula file, then the laws and parameters file, in that order, to the given
   * output.
   */
  public void mergeDagParts(Appendable appendable) throws IOException {
    File formulaFile = getFormulaFileOfGenMode();
    File lawsAndParamsFile = getLawsAndParamsFileOfGenMode();
    FileCopyUtility.readTextFile(formulaFile,appendable);
    FileCopyUtility.readTextFile(lawsAndParamsFile,appendable);
  }  
  /**
   * SysCompMode 0, 1 and 2 select the plain, component and system variants; any other value gives
   * null.
   */
  public File getFormulaFileOfGenMode() throws IOException {
    long mode =  getParams().getLongProperty("Bool", "SysCompMode");
    if(mode == 0L) {return getFile("DagFormula");}
    else if(mode == 1L) {return getFile("DagWithCompFormula");}
    else if(mode == 2L) {return getFile("DagWithSystemsFormula");}
    return null;
  }


  /**
   * Same mode mapping as getFormulaFileOfGenMode, for the laws and parameters file.
   */
  public File getLawsAndParamsFileOfGenMode() throws IOException {
    long mode =  getParams().getLongProperty("Bool", "SysCompMode");
    if(mode == 0L) {return getFile("DagLawsAndParams");}
    else if(mode == 1L) {return getFile("DagWithCompLawsAndParams");}
    else if(mode == 2L) {return getFile("DagWithSystemsLawsAndParams");}
    return null;
  }

  /**
   * Same mode mapping for the merged output; mode 0 writes to the Data file.
   */
  public File getFullDagOfGenMode() throws IOException {
    long mode =  getParams().getLongProperty("Bool", "SysCompMode");
    if(mode == 0L) {return getFile("Data");}
    else if(mode == 1L) {return getFile("DagWithComp");}
    else if(mode == 2L) {return getFile("DagWithSystems");}
    return null;
  }


  public boolean isComputedWithCachedBDD() {
    return _computedWithCachedBDD;
  }

  public void setComputedWithCachedBDD(boolean b) {
    _computedWithCachedBDD = b;
  }
}
