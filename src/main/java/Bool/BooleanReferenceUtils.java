/*
 * Static helpers for logicals whose "Boolref" FormatLogicals property points at a
 * BooleanReference. getBooleanReference reads that property, and the other methods build on it:
 * checking a reference and appending messages to a StringBuffer, finding referencing logicals,
 * detecting loops, passing DAG parent flags to referencing logicals, and following a chain of
 * references to its end. Referencing logicals are found by walking a target's users and keeping
 * each FormatLogicals whose parent implements WithBooleanReference.
 */
package Bool;

import Bool.Doc.BoolLogSysComponent;
import Bool.Doc.DagVariable;
import Bool.Res.ResAralia;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSet;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//********************************************************************************
//  BooleanReferenceUtils
//
//  class that provide utils methods to Logical that are WithBooleanReference
//
//********************************************************************************
public abstract class BooleanReferenceUtils
{
   /**
    * Returns null when the property is absent, detached, has a null list, or holds anything but
    * exactly one logical.
    */
   public static BooleanReference getBooleanReference( WithBooleanReference log )
   {
      // The argument must also be a Logical, or this cast throws.
      FormatLogicals fl = ((Logical) log).getFLProperty("Boolref");
  
      if (fl == null || fl.withDetach())
         return null;
      
      List l = fl.getLogicals();
      
      if (l != null && l.size() == 1)
         return (BooleanReference) l.get(0);
      else
         return null;
   }
   
   /**
    * Returns true when there is no Boolref property or its target passes every check. Checks run
    * in this order: detached, empty list, refused by ref itself, CCF on ref, target not
    * referenceable, loop back to ref, BoolLogSysComponent set on ref. All failures but the CCF one
    * append a "ref:message" line to sb.
    */
   public static boolean isCorrectReference(WithBooleanReference ref, StringBuffer sb)
   {
      FormatLogicals fl = ((Logical) ref).getFLProperty("Boolref");
   
      if (fl == null)
         return true;
      
      if (fl.withDetach())
      {
         sb.append(ref);
         sb.append(":");
         sb.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
         sb.append("\n");
         return false;
      }
      
      List l = fl.getLogicals();
   
      if (l != null && l.size() != 0)
      {
         // The reason from isReferenceAllowed is gathered separately so it is added on an indented
         // line only when non-empty.
         StringBuffer sb2 = new StringBuffer();
         if (ref.isReferenceAllowed(sb2) == false)
         {
            sb.append(ref);
            sb.append(":");
            sb.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
            sb.append("\n");
         
            if (sb2.length() > 0)
            {
               sb.append("\t");
               sb.append(sb2);
               sb.append("\n");
            }
         
            return false;
         }
         
         // A CCF on the referencing logical fails the check without adding any text to sb.
         if (BoolCCFUtils.hasCCF((Logical) ref, null))
            return false;
         
         // Only the first logical is taken as target, even when the list holds several.
         BooleanReference target = (BooleanReference) l.get(0);
         
         if (target.canBeRef() == false)
         {
            sb.append(ref);
            sb.append(":");
            sb.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
            sb.append("\n");
            
            return false;
         }
         
         // isBooleanSonOfRef records visited nodes here; the list is reversed so the printed path
         // runs from the last node recorded back to the first.
         List<Object> loop = new ArrayList<Object>();
         if (ref.isBooleanSonOfRef(target, loop))
         {
            sb.append(ResCvt.msgFormat("DLG_MSG_BOOL_REF_LOOP_DETECTED_MF", ref, l.get(0)));
            sb.append("\n");
            
            Collections.reverse(loop);
            sb.append(loop.toString());
            sb.append("\n");
            
            return false;
         }
         
         if (LogSet.hasLogSet((Logical) ref, BoolLogSysComponent.class))
         {
            sb.append(ref);
            sb.append(":");
            sb.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
            sb.append("\n");
            
            return false;
         }
      }
      else
      {
         sb.append(ref);
         sb.append(":");
         sb.append(ResAralia.getString("DLG_MSG_BOOL_REF_ERROR"));
         sb.append("\n");
         
         return false;
      }
      
      return true;
   }
   
   /**
    * Any FormatLogicals user counts, not only a Boolref property; the set removes duplicate
    * parents.
    */
   public static Collection<WithBooleanReference> getUsers(BooleanReference ref)
   {
      Set<WithBooleanReference> set = new HashSet<WithBooleanReference>();
      Collection<LogUser> chs = ((Logical) ref).getUsers();
      
      if (chs != null)
      {
         for ( LogUser ch : chs )
         {
            if (ch instanceof FormatLogicals)
            {
               Logical var = ch.getParent();
               
               if (var != null && var instanceof WithBooleanReference)
               {
        	  set.add((WithBooleanReference) var);
               }
            }
         }
      }
      
      return set;
   }
   
   /**
    * True when any logical referring to ref through a FormatLogicals reaches var by its own
    * isBooleanSonOfRef; l collects the nodes walked.
    */
   public static boolean isBooleanSonOfRef( BooleanReference ref, DagVariable var, List<Object> l)
   {
      Collection chs = ((Logical) ref).getUsers();

      if (chs == null || chs.size() == 0)
         return false;
      
      for (Object o : chs) {
         if (!(o instanceof FormatLogicals))
            continue;
         FormatLogicals formatlog = (FormatLogicals) o;

         Logical log = formatlog.getParent();

         if (log != null && log instanceof WithBooleanReference) {
            WithBooleanReference refLog = (WithBooleanReference) log;
            
            if (refLog.isBooleanSonOfRef(var, l)) {
               return true;
            }
         }
      }
      return false;
   }

    /**
     * Unlike getUsers, a parent is flagged only when its Boolref target is this very logical, so
     * parents holding log in another FormatLogicals are skipped.
     */
    public static void flagReferenceParent(Logical log, long flag, boolean value)
   {
      Collection chs = log.getUsers();

      if (chs == null || chs.size() == 0)
         return;
      
      for (Object o : chs){
         if (o instanceof FormatLogicals) {
            FormatLogicals formatlog = (FormatLogicals) o;
            Logical parent = formatlog.getParent();

            if (parent != null && parent instanceof WithBooleanReference) {
               WithBooleanReference refLog = ((WithBooleanReference) parent);
               BooleanReference ref = BooleanReferenceUtils.getBooleanReference(refLog);
               
               if(ref == log)
                   refLog.flagDAGParent(flag, value, false);
            }
         }
      }
   }
   
   /**
    * Follows Boolref links until a target has no reference or is not a WithBooleanReference.
    * Example: A refs B, B refs C, and C has no Boolref; ref becomes B, then C, then null, and C is
    * returned. If log references nothing, the result is null.
    */
   public static BooleanReference getTrueBooleanReference(WithBooleanReference log)
   {
      BooleanReference ref = BooleanReferenceUtils.getBooleanReference(log);
      BooleanReference last = ref;
      
      while (ref != null && ref instanceof WithBooleanReference)
      {
         ref = BooleanReferenceUtils.getBooleanReference((WithBooleanReference) ref);
         if (ref != null)
            last = ref;
      }
      
      return last;
   }
}
