/*
 * Narrows the set of property keys copied from one logical to another when the destination is a
 * rotating machine. Capacity keys are dropped when copying from a utility page to a process page.
 * Start-up, degraded-failure and critical-failure keys are dropped when a static machine is copied
 * onto a rotating one.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdLogCopyFromLog;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.OAppl;

import java.util.Set;

public class  OCmdLogCopyFromLog extends CmdLogCopyFromLog {

  public OCmdLogCopyFromLog(Document doc) {
    super(doc);
  }

  
  @Override
  protected Set<String> getPropertiesKeys(Logical log, Logical logDest) {
    // The removals below act on the very set returned by the source's getPropertiesKeys.
    Set<String> ks = log.getPropertiesKeys();
    
    // Destinations that are not rotating machines receive every key.
    if( ! (logDest instanceof OLogRotatingMachine)) return ks;
    
    Mediator m = _doc.getMediator();
    // The page type is read from the parent page of each logical's graph, as found through the
    // mediator.
    int gType =  m.getGraph(log).getParentPage().getPageType();
    int gdType = m.getGraph(logDest).getParentPage().getPageType();
    
    if(gType==OAppl.MODE_UTILITY
        && gdType==OAppl.MODE_PROCESS) {
      removePropsCapacity(ks);
    }
    
    if(log.getDataType()==DataTypes.PETRO_STATICMACHINE
        && logDest.getDataType()==DataTypes.PETRO_ROTATINGMACHINE) {
      
      removePropsStartUp(ks);
      removePropsDegradedFailures(ks);
      removePropsCriticalFailures(ks);
      
      
    }
    
    return ks;
  }
  

  private void removePropsCapacity(Set<String> ks) {
    
    ks.remove("WithNkRel");
    ks.remove("NkRel");
    ks.remove("NkRelTo");
    
    ks.remove("WithCapacityFlow");
    ks.remove("CapacityFlowType");
    ks.remove("CapacityFlow");
    
    
  }
  
  private void removePropsStartUp( Set<String> ks ) {
    ks.remove("StartUpDelay");
    ks.remove("CoolDownDelay");
    
    ks.remove("DelayBeforeFTS");
    ks.remove("MttrFTS");
    ks.remove("GammaFTS");
    ks.remove("SpareFTS");
    ks.remove("TeamFTS");

    ks.remove("NbStep");

    
  }
  private void removePropsDegradedFailures(Set<String> ks) {
    ks.remove("WithDegradedFailure");
    ks.remove("UserCondRepairD");
    ks.remove("NkDeg");
    ks.remove("NkDegRepair");
    ks.remove("LambdaD");
    ks.remove("LambdaDC");
    ks.remove("MttrD");
    ks.remove("SpareD");
    ks.remove("TeamD");
    
  }
  
  /**
   * CriticalFailures is replaced by a "cf_0" key. This is the only step here that adds a key.
   */
  private void removePropsCriticalFailures(Set<String> ks) {
    ks.remove("CriticalFailures");
    ks.add("cf_0");
  }

}
