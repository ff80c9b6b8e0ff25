/*
 * A connector node whose variable exists only when it joins more than one previous node. canBeRef,
 * getVariableName and getOutVariableName all depend on getCountPrev. Observed is added to the XML
 * attributes on top of LogConnect. DAG queries and flagging are delegated to LogNodeUtils.
 */
package TalveVel.Doc;

import Bool.BooleanReference;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.LogNodeUtils;

import Cvt.Bloc.LogConnect;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class BLogConnect extends LogConnect
                          implements BooleanReference, BLogNode {

   //+++++++++++++++++++++++++++++++
   // Interface Cloneable
   //+++++++++++++++++++++++++++++++

   /**
    * CLONE
    * --------------------------------------------
    */
   public Logical clone() {
      BLogConnect copy = new BLogConnect();
      copy.copy(this);
      return copy;
   }

   //+++++++++++++++++++++++++++++++
   // Surcharge XML LogConnect
   //+++++++++++++++++++++++++++++++

   /**
    * XML
    * ------------------------------------------------------
    */
   public void writeAttributXML(IndentWriter aWriter) throws IOException {
      super.writeAttributXML(aWriter);
      // Observed is written after the base attributes; readExternalXML reads it back with false as
      // the default.
      writePropertyXML(aWriter,"Observed");
   }

   public void readExternalXML(Map aNamespace,XMLHelperReader aXHR) throws SAXParseException {
      super.readExternalXML(aNamespace,aXHR);
      readBoolPropertyXML(aNamespace,aXHR,"Observed",false);
   }

   //+++++++++++++++++++++++++++++++
   // Implementation de l'interface BooleanReference
   //+++++++++++++++++++++++++++++++

   /**
    * CAN BE REF
    * ----------------------------------
    * Renvoie vrai si la reference est autorisee
    */
   public boolean canBeRef() {
      // A connector with 0 or 1 previous node cannot be referenced; one with 3 previous nodes can.
      return getCountPrev() > 1;
   }

   //+++++++++++++++++++++++++++++++
   // Implementation de getVariableName
   //+++++++++++++++++++++++++++++++

   public String getVariableName() {
      // For a connector, the variable name and the output name are the same value.
      return getOutVariableName();
   }

   /**
    * GET OUTVARIABLE NAME
    * -------------------------------------------------------------
    */
   public String getOutVariableName() {
      // Exactly one previous node gives null, so the connector has no variable of its own. Any
      // other count, zero included, gives the quoted output name: Name "C" gives quote("Out.C").
      if (getCountPrev() == 1)
         return null;
      else {
         StringBuffer buffer = new StringBuffer();
         buffer.append("Out.");
         buffer.append(getProperty("Name"));
         return AlbiziaEngineManager.quote(buffer.toString());
      }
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
       LogNodeUtils.flagNodeAndDAGParent(this,aFlag,aBool,aReverse);
    }


}
