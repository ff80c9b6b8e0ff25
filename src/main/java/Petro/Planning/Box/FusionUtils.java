/*
 * Merges period collections into one sorted set, asking the user how to resolve each overlap.
 * Unsorted inputs first go through makeOrder, which resolves overlaps inside a single collection.
 * The SortedSet form of fusion then loops on collisionCheck and, for each collision it reports,
 * rewrites one period by the chosen mode and drops the other. Both resolvers share one cached
 * modal dialog and return null as soon as the user cancels it.
 */
package Petro.Planning.Box;

import Cvt.Appl;
import Cvt.GrifException;

import Petro.Planning.CvtPeriod;
import Petro.Planning.OPeriodMaintenance;
import Petro.Res.ResPetro;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

 public class FusionUtils
{
   /**
    * Codes for how two colliding periods are merged. The dialog's _mode picks one, and a _choice
    * of FUSION_SUM also makes later collisions reuse the same settings without showing the dialog
    * again.
    */
   public static final int FUSION_UNION       = 0;
   public static final int FUSION_DELETE_SMALL= 1;
   public static final int FUSION_SUM         = 2;

   protected static CvtBoxFusionPeriods _dlgFusion=null;
   protected static int                 _codeRefreshFusion=-1;
   /**
    * Reuses the cached dialog unless none exists, its parent is not the current focus owner, or
    * the application refresh code has changed; a reused dialog keeps the fields left by its
    * previous use.
    */
   protected static CvtBoxFusionPeriods getDlgFusion()
     { Window owner=Appl.getAppl().getCurrentWindowFocusOwner();
       if (_dlgFusion==null || _dlgFusion.getParent()!=owner
                            || Appl.getAppl().getCodeRefresh()!=_codeRefreshFusion) 
       { _dlgFusion=CvtBoxFusionPeriods.create(owner);
         _dlgFusion.setTitle(ResPetro.getString("DLG_FUSION_PERIODS_TITLE"));
         _codeRefreshFusion=Appl.getAppl().getCodeRefresh();
       }
       return _dlgFusion;
     }
   public static SortedSet<CvtPeriod> fusion(Collection<CvtPeriod> periods1,
                                             Collection<CvtPeriod> periods2)
     throws GrifException
    { SortedSet<CvtPeriod> sPeriods1=null, sPeriods2=null;
      if (!(periods1 instanceof SortedSet)) { sPeriods1=makeOrder(periods1); if (sPeriods1==null) return null; }
      else sPeriods1=(SortedSet<CvtPeriod>)periods1;
      if (!(periods2 instanceof SortedSet)) { sPeriods2=makeOrder(periods2); if (sPeriods2==null) return null; }
      else sPeriods2=(SortedSet<CvtPeriod>)periods2;
      return fusion(sPeriods1, sPeriods2);
    }
   public static SortedSet<CvtPeriod> fusion(SortedSet<CvtPeriod> periods1,
                                             SortedSet<CvtPeriod> periods2)
     throws GrifException
    { CvtBoxFusionPeriods dlgFusion=getDlgFusion();
      // Works on new sets, so nothing is added to or removed from the callers' sets; the CvtPeriod
      // objects inside are shared and are still edited below.
      SortedSet<CvtPeriod> ps=new TreeSet<CvtPeriod>(periods1);
      periods2=new TreeSet<CvtPeriod>(periods2);
      int                  rulesCheck=FusionUtils.FUSION_UNION;
      OPeriodMaintenance.MaintenanceType type=null;
      int                  mode=FusionUtils.FUSION_UNION;

      boolean ok=false;
      // Each pass stops at the first collision, resolves it and rechecks everything; every
      // resolution removes one period from ps or from the working copy of periods2.
      while (!ok)
      { try 
        { FusionUtils.collisionCheck(ps, periods2);
          ps.addAll(periods2);
          ok=true;
        }
        catch (PeriodsCollisionException ex)
        { // Collision, user dialog
          // After a FUSION_SUM choice the dialog is skipped and the last mode and type are reused.
          // Cancelling returns null, and the edits already made to periods stay on them.
          if (rulesCheck!=FusionUtils.FUSION_SUM)
          { dlgFusion._collision=ex;
            boolean b=dlgFusion.DoModal();
            if (!b) return null;
            rulesCheck=dlgFusion._choice;
            mode=dlgFusion._mode;
            type=dlgFusion._type;
          }

          CvtPeriod p1=null,p2=null;
          // p2 gets the period found in the working periods2, which is kept and rewritten; p1 gets
          // the other one, which is removed.
          if (periods2.contains(ex._p1)) { p1=ex._p2; p2=ex._p1; }
          else { p1=ex._p1; p2=ex._p2; }
          // CHeck des regles
          double p2t0=0.0; double p2l=0.0;
          // With p1 at t0 0, length 10 and p2 at t0 5, length 10, union gives t0 0 and length 15,
          // covering both. Sum gives t0 0 and length 20. Delete-small keeps the longer one's
          // values and takes p1's on a tie.
          if (mode==FUSION_UNION)
          { p2t0=Math.min(p1.getT0(), p2.getT0());
            p2l=Math.max(p1.getT0()+p1.getLength(), p2.getT0()+p2.getLength())-p2t0;
          }
          else if (mode==FUSION_SUM)
          { p2t0=Math.min(p1.getT0(), p2.getT0());
            p2l=p1.getLength()+p2.getLength();
          }
          else if (mode==FUSION_DELETE_SMALL)
          { if (p1.getLength()<p2.getLength())
            { p2t0=p2.getT0();
              p2l=p2.getLength();
            }
            else
            { p2t0=p1.getT0();
              p2l=p1.getLength();
            }
          }
          p2.setT0(p2t0);
          p2.setLength(p2l);
          ((OPeriodMaintenance)p2).setType(type);
          if (!ps.remove(p1))
            for (Iterator<CvtPeriod> it=periods2.iterator(); it.hasNext();) if (it.next()==p1) it.remove();
        }
      }
      return ps;
    }
   /**
    * Inserts both sets into a TreeSet whose comparator records each colliding pair it is asked to
    * compare, so only pairs the tree meets while inserting are tested. A collision within periods1
    * alone raises a plain GrifException; otherwise the first pair seen while adding periods2 is
    * thrown, so a normal return is always true.
    */
   public static boolean collisionCheck(SortedSet<CvtPeriod> periods1,
                                        SortedSet<CvtPeriod> periods2)
     throws GrifException
    { final List<PeriodsCollisionException> lstCollision=new ArrayList<PeriodsCollisionException>();   
      SortedSet<CvtPeriod> ps=new TreeSet<CvtPeriod>(new Comparator<CvtPeriod>()
         { public int compare(Petro.Planning.CvtPeriod p1, Petro.Planning.CvtPeriod p2) 
             { if (p1!=p2)
               { if (p1.collide(p2))
                   lstCollision.add(new PeriodsCollisionException(p1, p2));
               }
               return p1.compareTo(p2);
             }
         }
       );
      ps.addAll(periods1);
      if (!lstCollision.isEmpty()) throw new GrifException("collision error");
      ps.addAll(periods2);
      if (!lstCollision.isEmpty()) throw lstCollision.get(0);
      return lstCollision.isEmpty();
    }
   /**
    * Takes periods one by one from the front of a list and keeps each in ps once it hits nothing
    * already kept. Unlike fusion, it never changes the maintenance type and needs no
    * OPeriodMaintenance cast.
    */
   public static SortedSet<CvtPeriod> makeOrder(Collection<CvtPeriod> c)
     throws GrifException
    { CvtBoxFusionPeriods dlgFusion=getDlgFusion();
      List<CvtPeriod>      periods=new ArrayList<CvtPeriod>(c);
      SortedSet<CvtPeriod> psArray=new TreeSet<CvtPeriod>();
      SortedSet<CvtPeriod> ps=new TreeSet<CvtPeriod>();
      int                  rulesCheck=FusionUtils.FUSION_UNION;
      int                  mode=FusionUtils.FUSION_UNION;

      while (!periods.isEmpty())
      { try
        { CvtPeriod p1=periods.remove(0);
          psArray.clear();
          psArray.add(p1);
          FusionUtils.collisionCheck(ps, psArray);
          ps.add(p1);
        }
        catch (PeriodsCollisionException ex)
        { // Collison, ouverture du Dlg
          if (rulesCheck!=FusionUtils.FUSION_SUM)
          { dlgFusion._collision=ex;
            boolean b=dlgFusion.DoModal();
            if (!b) return null;
            rulesCheck=dlgFusion._choice;
            mode=dlgFusion._mode;
          }
          CvtPeriod p1=null,p2=null;
          // p2 is the candidate just tried and p1 the kept period it collided with.
          if (psArray.contains(ex._p1)) { p1=ex._p2; p2=ex._p1; }
          else { p1=ex._p1; p2=ex._p2; }
          
          // CHeck des regles
          double p2t0=0.0; double p2l=0.0;
          if (mode==FUSION_UNION)
          { p2t0=Math.min(p1.getT0(), p2.getT0());
            p2l=Math.max(p1.getT0()+p1.getLength(), p2.getT0()+p2.getLength())-p2t0;
          }
          else if (mode==FUSION_SUM)
          { p2t0=Math.min(p1.getT0(), p2.getT0());
            p2l=p1.getLength()+p2.getLength();
          }
          else if (mode==FUSION_DELETE_SMALL)
          { if (p1.getLength()<p2.getLength())
            { p2t0=p2.getT0();
              p2l=p2.getLength();
            }
            else
            { p2t0=p1.getT0();
              p2l=p1.getLength();
            }
          }
          p2.setT0(p2t0);
          p2.setLength(p2l);
          // p2 replaces p1 and goes back on the list to be checked against the other kept periods.
          ps.remove(p1);
          periods.add(0, p2);
        }
      } 
      return ps;
    }
}
