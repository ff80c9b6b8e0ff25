/*
 * Helpers for walking Boolean DAG nodes. isBooleanSonOfRef searches next nodes and reference links
 * for a target and records the path. flagDAGChildren spreads a flag through previous nodes, the
 * Boolref target, CCF events and system components. flagNodeAndDAGParent spreads a flag through
 * next nodes and referencing logicals. getGoodVariableName uses the Bool SysCompMode option to
 * pick whether a node or its system component stands for it.
 */
package Bool;

import Bool.Doc.BoolLogSysComponent;
import Bool.Doc.DagVariable;
import Bool.Doc.LogCCF;

import Cvt.Logical.LogNode;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;

import java.util.List;

public abstract class LogNodeUtils
{
   /**
    * log is added before testing, so on success l ends with ref. Entries from branches that failed
    * are not removed.
    */
   public static boolean isBooleanSonOfRef(LogNode log,  DagVariable ref, List<Object> l)
   {
      l.add(log);
      
      if (log == ref)
         return true;
      
      // A BooleanReference is also searched through the logicals that refer to it, so loops
      // through references are found.
      if (log instanceof BooleanReference && BooleanReferenceUtils.isBooleanSonOfRef((BooleanReference) log, ref, l))
         return true;
      
      for (Object obj : log.getNextNodes())
      {
         LogNode nextLog = (LogNode) obj;
         
         if (nextLog instanceof DagVariable && ((DagVariable) nextLog).isBooleanSonOfRef(ref, l))
            return true;
      }
      
      return false;
   }
   
   /**
    * Stops at once when changeFlag returns false, so the walk continues only through nodes where
    * it returns true.
    */
   public static void flagDAGChildren(LogNode nd, long flag, boolean b, OptionsToolsInterface pso)
   {       
      if (!nd.changeFlag(flag, b))
         return;
      
      for (Object obj : nd.getPreviousNodes())
      {
         LogNode nextLog = (LogNode) obj;
         
         // Each previous node is replaced by the variable getGoodVariableName chooses under the
         // current option.
         if (nextLog instanceof DagVariable)
            getGoodVariableName(nextLog, pso).flagDAGChildren(flag, b, pso);
      }
      
      if (nd instanceof WithBooleanReference)
      {
         BooleanReference bref = BooleanReferenceUtils.getBooleanReference((WithBooleanReference)nd);
         if(bref != null)
            bref.flagDAGChildren(flag, b, pso);
      }
      
      if (nd instanceof WithFailureMode)
      {
         // take into account CCF events

         if(BoolCCFUtils.hasCCF(nd, pso))
         {
            for (LogCCF logCCF : BoolCCFUtils.getCCF(nd))
               logCCF.flagDAGChildren(flag, b, pso);
         }

         // outside normal variable mode, also flag the system component variable
         if (BoolLogSysComponent.isNormalVariableGenMode(pso) == false && LogSet.hasLogSet(nd, BoolLogSysComponent.class))    
         {
            getGoodVariableName(nd, pso).flagDAGChildren(flag, b, pso);
         }
      }
   }
    
   /**
    * If SysCompMode is absent or 0, or the logical has no BoolLogSysComponent, the result is the
    * logical itself. Mode 1 gives the first component, mode 2 gives that component's getTopPrent,
    * and any other value gives null. Example: mode 2 with component C returns C.getTopPrent().
    */
   public static  DagVariable getGoodVariableName(Logical branchVariable, OptionsToolsInterface p_so)
   {
      Long l_sys = (Long) p_so.getProperty("Bool", "SysCompMode");
      if(l_sys == null || l_sys.longValue() == 0 || ! LogSet.hasLogSet(branchVariable, BoolLogSysComponent.class))
         return (DagVariable) branchVariable;
      else
      {
         BoolLogSysComponent l_comp = (BoolLogSysComponent)LogSet.getLogSets(branchVariable, BoolLogSysComponent.class).get(0);
         if(l_sys.longValue() == 1)
            return l_comp;
         else if(l_sys.longValue() == 2)
            return l_comp.getTopPrent();
         else
            return null;
      }
   }
   
   public static void flagNodeAndDAGParent(LogNode node, long flag, boolean value, boolean onlyPossibleValue)
   {
      // With onlyPossibleValue true, the node's own flag is not changed but next nodes and
      // referencing parents are still flagged. Otherwise the flag spreads only when changeFlag
      // returns true.
      if (onlyPossibleValue || node.changeFlag(flag, value))
      {
         for (LogNode nextLog : node.getNextNodes()){
            if (nextLog instanceof DagVariable)
               ((DagVariable)nextLog).flagDAGParent(flag, value, false);
         }
         
         if(node instanceof BooleanReference)
            BooleanReferenceUtils.flagReferenceParent(node, flag, value);
      }
   }
}
