/*
 * A repeated block that takes its variable name from the block it refers to, but names its output
 * after its own Name. DAG checks and flagging go through LogNodeUtils.
 */
package TalveVel.Doc;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.LogNodeUtils;

import Cvt.Bloc.LogBlocRep;
import Cvt.Option.OptionsToolsInterface;

import java.util.List;

public class BLogBlocRep extends LogBlocRep implements BLogNode {

   //+++++++++++++++++++++++++++++++
   // Interface Cloneable
   //+++++++++++++++++++++++++++++++

   /**
    * CLONE
    * --------------------------------------------
    */
   public BLogBlocRep clone() {
      BLogBlocRep copy = new BLogBlocRep();
      copy.copy(this);
      return copy;
   }

   //+++++++++++++++++++++++++++++++
   // Implementation de Traversable
   //+++++++++++++++++++++++++++++++

    public boolean isBooleanSonOfRef(DagVariable aProjection,List<Object> aCacheProjection) {
       return LogNodeUtils.isBooleanSonOfRef(this,aProjection,aCacheProjection);
    }

    public void flagDAGChildren(long aFlag,boolean aBool,OptionsToolsInterface aOpts) {
       LogNodeUtils.flagDAGChildren(this,aFlag,aBool,aOpts);
    }

    public void flagDAGParent(long aFlag,boolean aBool,boolean aReverse) {
       // Unlike BLogBlocRef, both the node's own flag update and the parent propagation are left
       // to LogNodeUtils.
       LogNodeUtils.flagNodeAndDAGParent(this,aFlag,aBool,aReverse);
    }

   //+++++++++++++++++++++++++++++++
   // Implementation de getVariableName
   //+++++++++++++++++++++++++++++++

   public String getVariableName() {
      // The referenced logical must be a BLogBlocRef or the cast throws. When that reference is a
      // source, the name is null here too.
      return ((BLogBlocRef)getRef()).getVariableName();
   }

   /**
    * GET OUTVARIABLE NAME
    * -------------------------------------------------------------
    */
   public String getOutVariableName() {
      StringBuffer buffer = new StringBuffer();
      buffer.append("Out.");
      buffer.append(getProperty("Name"));
      return AlbiziaEngineManager.quote(buffer.toString());
   }

}
