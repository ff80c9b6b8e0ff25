/*
 * Swaps a report node with the place it reads from, so each takes the other's page, position,
 * links and glue. The place is the report's source at construction. The same pair is switched on
 * first do, redo and undo, since switching twice restores the layout. switchGraph records both
 * nodes' links and detaches them, then moves each node to the other's page and position. It
 * rewires the link ends, reattaches the links crosswise, swaps glue and repaints both areas.
 */
package Petri12.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;

import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Substitue un PToolPlace par un lecteur de reponse.
 */

public class QCmdSwitchReportAndPlace extends Command
{
   private PToolReport _report;
   private PToolPlace _place;

   /**
    * Constructeur de la commande
    * @param doc document qui detient la commande d'annulation
    * @param report PToolReport à échanger avec sa place source
    */
   public QCmdSwitchReportAndPlace(Document doc, PToolReport report)
   {
      super(doc);
      _report = report;
      // The source is cast to PToolPlace, so the report's source must be a place.
      _place  = (PToolPlace)report.getSource();
   }

   public void firstdo()
   {
      redo();
   }

   public boolean isUndoable()
   {
      return(true);
   }

   public void redo()
   {
      switchGraph(_report, _place);
   }

   /**
    * Undo runs the same swap as redo because the swap is its own inverse.
    */
   public void undo()
   {
      switchGraph(_report, _place);
   }

   private void switchGraph(ToolNode n1, ToolNode n2)
   {
      //----------------
      Page parentPage1 = n1.getParentPage();
      addClipArea(n1.getBounds(true));
      // Both positions and link sets are captured before anything moves, since the moves below
      // overwrite them.
      Point2D   coord1 = new Point2D.Double(n1.getX(), n1.getY());
      ArrayList<ToolLink> atts1 = new ArrayList<ToolLink>();
      Iterator elts = n1.getObservers().iterator();
      while(elts.hasNext())
      {
         NodeObserver elt = (NodeObserver)elts.next();
         if (elt instanceof ToolLink)
            atts1.add((ToolLink)elt);
      }
      //----------------
      Page parentPage2 = n2.getParentPage();
      addClipArea(n2.getBounds(true));
      Point2D   coord2 = new Point2D.Double(n2.getX(), n2.getY());
      ArrayList<ToolLink> atts2 = new ArrayList<ToolLink>();
      elts = n2.getObservers().iterator();
      while(elts.hasNext())
      {
         NodeObserver elt = (NodeObserver)elts.next();
         if (elt instanceof ToolLink)
            atts2.add((ToolLink)elt);
      }

      //----------------
      elts = atts1.iterator();
      // All links are detached from both nodes before either node changes page.
      while(elts.hasNext())
      {
         ToolLink link = (ToolLink)elts.next();
         n1.detach(link);
      }
      elts = atts2.iterator();
      while(elts.hasNext())
      {
         ToolLink link = (ToolLink)elts.next();
         n2.detach(link);
      }
      parentPage1.remove(n1);
      n1.setParentPage(parentPage2);
      // Coordinates are truncated to int when applied.
      n1.setCoord((int)coord2.getX(), (int)coord2.getY());
      parentPage2.remove(n2);
      n2.setParentPage(parentPage1);
      n2.setCoord((int)coord1.getX(), (int)coord1.getY());
      //----------------
      parentPage2.add(n1);
      parentPage1.add(n2);

      elts = atts1.iterator();
      while(elts.hasNext())
      {
         ToolLink link = (ToolLink)elts.next();
         // Links that were on n1 get both ends remapped. For example, a link from the place n2 to
         // the report n1 becomes a link from n1 to n2.
         if (link.getDestination() == n1) link.setDestination(n2);
         else if (link.getDestination() == n2) link.setDestination(n1);
         if (link.getSource() == n1) link.setSource(n2);
         else if (link.getSource() == n2) link.setSource(n1);
      }
      elts = atts2.iterator();
      while(elts.hasNext())
      {
         ToolLink link = (ToolLink)elts.next();
         // A link joining both nodes is in both lists and was already remapped above; remapping it
         // again would point it back.
         if (atts1.contains(link)) continue;
         if (link.getDestination() == n2) link.setDestination(n1);
         if (link.getSource() == n2) link.setSource(n1);
      }

      //----------------
      elts = atts2.iterator();
      // Links that were on n2 attach to n1, which now stands in n2's old position, and the
      // reverse.
      while(elts.hasNext())
      {
         ToolLink link = (ToolLink)elts.next();
         n1.attach(link, true);
      }
      elts = atts1.iterator();
      while(elts.hasNext())
      {
         ToolLink link = (ToolLink)elts.next();
         n2.attach(link, true);
      }

      n1.updateRessources(null);
      n2.updateRessources(null);
      addClipArea(n1.getBounds(true));
      addClipArea(n2.getBounds(true));

      // Glue is swapped after the nodes move, and each non-null glue is told which node replaced
      // which.
      ToolGlue g1 = n1.getGlue();
      ToolGlue g2 = n2.getGlue();
      n2.setInGlue(g1);
      n1.setInGlue(g2);
      if (g1 != null) g1.switchToolGraph(n1, n2);
      if (g2 != null) g2.switchToolGraph(n2, n1);

      //----------------
      refresh();
   }
}
