/*
 * Models a block that carries a law and a boolean reference, and ties it into the DAG of boolean
 * variables. The constructor gives each new block a law from the "Aralia" law manager and sets
 * AutoName to true. Clone, XML input and output, checking and format compilation all build on
 * LogBlocRef, adding the Law and the Observed property. The Src and Tgt properties steer both
 * naming and which reference rules apply: a source has no variable name and cannot be referenced,
 * while a target is named under the "Out." prefix. Flagging walks next nodes first, then reference
 * parents.
 */
package TalveVel.Doc;

import Bool.BoolCCFUtils;
import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;
import Bool.Law.ArlLawManager;
import Bool.LogNodeUtils;
import Bool.WithBooleanReference;
import Bool.WithFailureMode;

import Cvt.Bloc.LogBlocRef;
import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class BLogBlocRef extends LogBlocRef implements BooleanReference,WithBooleanReference,
                                                       WithFailureMode,BLogNode {

   /**
    * Script keyword that getPropertyID maps to the "Law" property.
    */
   public static final String SCRIPT_LAW = "law";

   public BLogBlocRef() {
      super();
      // The law is created per instance from the manager named "Aralia". writeExternalXML and
      // compilFormat cast this property to Law, so it must stay a Law.
      setProperty("Law", LawManager.getManager("Aralia").
                  createLaw(-1));
      setProperty("AutoName", new CvtBool(true));
   }

   public String getPropertyID(String aWord) {
      if (SCRIPT_LAW.equals(aWord)) return "Law";
      else return super.getPropertyID(aWord);
   }

   /**
    * Built lazily on the first call and then held statically, so every instance receives the same
    * list object.
    */
   private static List<String> __script_ket_words = null;
   public List<String> getScriptKeyWords() {
      if (__script_ket_words == null) {
         __script_ket_words = new ArrayList<String>();
         __script_ket_words.add("name");
         __script_ket_words.add("id");
         __script_ket_words.add(SCRIPT_LAW);
      }
      return __script_ket_words;
   }

   //+++++++++++++++++++++++++++++++
   // Interface Cloneable
   //+++++++++++++++++++++++++++++++

   /**
    * CLONE
    * --------------------------------------------
    */
   public Logical clone() {
      BLogBlocRef copy = new BLogBlocRef();
      copy.copy(this);
      return copy;
   }

   //+++++++++++++++++++++++++++++++
   // Surcharge de LogicObject
   //+++++++++++++++++++++++++++++++

   /**
    * XML
    * ------------------------------------------------------
    */
   public void writeExternalXML(IndentWriter aWriter) throws IOException {
      // Writes the law and then the "Boolref" format resources inside one bloc element.
      // addIndent(1) and addIndent(-1) must stay paired or following elements inherit the extra
      // indent.
      aWriter.write("<bloc");
      writeAttributXML(aWriter);
      aWriter.write(">\n");
      aWriter.addIndent(1);

      // Write Law
      ((Law)getProperty("Law")).writeExternalXML(aWriter);
      aWriter.write("\n");

      // Hors cas general : parcourir les declaration de la structure xml
      writeFLRessource(aWriter,"Boolref",null);

      aWriter.addIndent(-1);
      aWriter.write("</bloc>");
   }

   public void writeAttributXML(IndentWriter aWriter) throws IOException {
      super.writeAttributXML(aWriter);
      writePropertyXML(aWriter,"Observed");
   }

   public void readExternalXML(Map aNamespace,XMLHelperReader aXHR) throws SAXParseException {
      super.readExternalXML(aNamespace,aXHR);
      // Observed is read back with false passed as the default, matching the attribute that
      // writeAttributXML adds.
      readBoolPropertyXML(aNamespace,aXHR,"Observed",false);
   }

   //+++++++++++++++++++++++++++++++
   // Surcharge de l'interface Logical
   //+++++++++++++++++++++++++++++++

   public boolean isCorrect(StringBuffer aBuffer, int aFPlag) {
      // Using & instead of && makes all four checks run even after one fails, so each check is
      // still handed aBuffer.
      return super.isCorrect(aBuffer,aFPlag) &
             BooleanReferenceUtils.isCorrectReference(this,aBuffer) &
             BoolCCFUtils.isCorrect(this,aBuffer) &
             ArlLawManager.isCorrectLaw(this,aFPlag,aBuffer);
   }

   /**
    * The law is compiled after the base format; the "Boolref" format goes to the compiler only
    * when that property exists.
    */
   public void compilFormat(FormatLogsCompiler aCompiler) {
      super.compilFormat(aCompiler);
      ((Law)getProperty("Law")).compile(aCompiler);
      FormatLogicals fl;
      if ((fl = getFLProperty("Boolref")) != null)
         aCompiler.action(fl);
   }

   //+++++++++++++++++++++++++++++++
   // Implementation de DagVariable
   //+++++++++++++++++++++++++++++++

   public String getVariableName() {
      // There are three cases. A target yields the quoted "Out." name, e.g. Name "B1" gives
      // quote("Out.B1"). A source yields null, so it has no variable. Any other block yields its
      // quoted Name. Tgt is tested first, so a block flagged both ways is treated as a target.
      if (getBoolProperty("Tgt")) {
         StringBuffer buffer = new StringBuffer();
         buffer.append("Out.");
         buffer.append(getProperty("Name"));
         return AlbiziaEngineManager.quote(buffer.toString());
      } else if (getBoolProperty("Src")) {
         return null;
      } else
         return AlbiziaEngineManager.quote(getProperty("Name").toString());
   }

   /**
    * Only sources are refused, in line with getVariableName returning null for them.
    */
   public boolean canBeRef() {
      return !getBoolProperty("Src");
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

   //+++++++++++++++++++++++++++++++
   // Implementation de BooleanReference
   //+++++++++++++++++++++++++++++++

    public BooleanReference getBooleanReference() {
       return BooleanReferenceUtils.getBooleanReference(this);
    }

    /**
     * Referencing is allowed only on a plain block: not a target, not a source, and carrying no
     * CCF. aBuff is not used.
     */
    public boolean isReferenceAllowed(StringBuffer aBuff) {
       return !getBoolProperty("Tgt")
         && !getBoolProperty("Src")
         && !BoolCCFUtils.hasCCF(this,null);
    }

    public boolean isReferenceSameTypeAllowed() {
       return false;
    }

    /**
     * Same source and target rule as isReferenceAllowed, but without the CCF test.
     */
    public boolean isCCFAllowed() {
       return !getBoolProperty("Tgt")
         && !getBoolProperty("Src");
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
       // When aReverse is true, || skips changeFlag, so this node's flag is left as is but
       // propagation still runs. Otherwise propagation continues only when changeFlag returns
       // true. Recursive calls pass false, so each further node stops once its changeFlag returns
       // false.
       if (aReverse || changeFlag(aFlag,aBool)) {
          List ns = getNextNodes();
          Iterator it = ns.iterator();
          while(it.hasNext()) {
             Object obj = it.next();
             // Next nodes that are not DagVariable are skipped.
             if (obj instanceof DagVariable)
                ((DagVariable)obj).flagDAGParent(aFlag,aBool,false);
          }
          // Parents reached through boolean references are flagged after the next nodes.
          BooleanReferenceUtils.flagReferenceParent(this,aFlag,false);
       }
    }

}
