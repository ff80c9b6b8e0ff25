/*
 * Answers lookup requests from the evaluation engine by querying the DataManager given at
 * construction. Found variables, constants and tables are rendered as short type-coded strings,
 * places as their initial value. With a null manager, most methods return fixed placeholder values
 * instead. The CvtLong _finder is shared by both id-based lookups, so each call overwrites its
 * value before searching.
 */
package Petro.Util.Compiler;

import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.Math.TimeUnit;

import Petri.Doc.PLogTab;

import Petri12.Doc.QLogTab;

import com.total.moca.MoK12HlpEvaluateCode;

import java.util.Iterator;
import java.util.List;

/* Aide a la compilation et l'execution des formats logicals
*/

public class OHelpEvaluateCode implements MoK12HlpEvaluateCode {
  protected DataManager _mng = null ;

  public OHelpEvaluateCode(DataManager mng) {
    _mng = mng ;
  }

  String _code = "" ;
  public String getCode() { return _code ; }

  public void setCode(String code) {
    _code = code ;
  }

  protected String getCodeVariable(LogVar var,boolean stock) {
    if (var == null) return "JaraError : null" ;

    StringBuffer buf = new StringBuffer(32) ;

    switch((int)((CvtLong)var.getProperty("Domain")).Long()) {
      case 0 :
        buf.append("B") ;
        break ;
      case 1 :
        buf.append("I") ;
        break ;
      case 2 :
        buf.append("F");
        break ;
      default : return "JaraError : "+var.getExport() ;
    }
    if (var instanceof LogCst) buf.append("=");
    else if (stock) buf.append("$") ;
    if ((var instanceof LogCst) || stock)
      buf.append(var.getProperty("Init").toString()) ;
    return buf.toString() ;
  }

  public String findVariable(String name) {
    if (_mng != null) {
      Logical log = _mng.findByNamespace(DataTypes.CSTS, name) ;
      // The lookup is in the constants namespace with stock true, so Init is always appended; a
      // null or non-LogVar result gives error text.
      if (log instanceof LogVar) return getCodeVariable((LogVar)log,true) ;
      return "Error :"+name+" is not constant" ;
    }
    return "JaraError : No Manager" ;    // Seul Cvt
  }

  protected CvtLong _finder = new CvtLong(0) ;
  public int findPlace(int idSpace) {
    if (_mng != null) {
      _finder.setValue(idSpace) ;
      Logical log =  _mng.findByIdspace(DataTypes.PLACES,_finder) ;
      // The result is -1 when no place has this id, and 0 when there is no manager.
      if (log == null) return -1 ;
      return (int)((CvtNumber)log.getProperty("Init")).Long() ;
    }
    else return 0 ; // Seul Cvt
  }

  public String findTab(int idSpace) {
    if (_mng != null) {
      _finder.setValue(idSpace) ;
      // The table's Args list is joined with ", "; the result is null when no table has this id.
      PLogTab tab =  (PLogTab)_mng.findByIdspace(DataTypes.TABS,_finder) ;
      if (tab == null) return null ;
      List l = (List)tab.getProperty("Args") ;
      StringBuffer buf = new StringBuffer(l.size()*32) ;
      Iterator it = l.iterator() ;
      while (it.hasNext()) {
        buf.append(it.next()) ;
        if (it.hasNext()) buf.append(", ") ;
      }
      return buf.toString() ;
    }
    return "Error" ; // Seul Cvt
  }

  protected String getCodeTab(QLogTab tab,boolean stock) {
    StringBuffer buf = new StringBuffer(32) ;

    switch((int)((CvtLong)tab.getProperty("Domain")).Long()) {
      case 0 :
        buf.append("B") ;
        break ;
      case 1 :
        buf.append("I") ;
        break ;
      case 2 :
        buf.append("F");
        break ;
      default : return "JaraError : "+tab.getExport() ;
    }
    buf.append("[");
    // Example: a non-dynamic integer table with 3 args, not a flow table, with ArgsInit [1, 2, 3]
    // and stock true gives "I[3]${1,2,3}". A dynamic table, or one with zero args, gives empty
    // brackets.
    if (!tab.getBoolProperty("Dynamic") &&
        tab.getArgsCount() > 0) buf.append(String.valueOf(tab.getArgsCount())) ;
    buf.append("]");
    if (tab.isFlowTable()) buf.append("={");
    else buf.append("${");
    if (stock) {
      List argsInit = (List) tab.getProperty("ArgsInit");

      for (Iterator it = argsInit.iterator(); it.hasNext(); ) {
        buf.append(it.next());
        if (it.hasNext()) buf.append(",");
      }
    }
    buf.append("}");
    return buf.toString() ;
  }

  public String findTab(String name) {
    if (_mng != null) {
      QLogTab tab =  (QLogTab)_mng.findByName(DataTypes.TABS,name) ;
      // Profile tables are searched only when no ordinary table has this name.
      if (tab == null) tab = (QLogTab)_mng.findByName(DataTypes.TABS_PROFIL,name) ;
      if (tab == null) return "Error" ;

      return getCodeTab(tab,true) ;
    }
    return "Error" ; // Seul Cvt
  }

  public double getMissionTime() {
    // Reads the Moca ComputeTimes option and converts it to a maximum time, passing 0.0 as the
    // fallback.
    return TimeUnit.getMaximumTime(_mng.getDoc().getDocOptions().getProperty("Moca","ComputeTimes").toString(), 0.0);
  }

  public void printMsgDebug(String msg) {
    Loggeur.log(Loggeur.SEVERE, msg);    
  }

}
