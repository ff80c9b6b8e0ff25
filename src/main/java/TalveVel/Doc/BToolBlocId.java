/*
 * Shows and edits a block that repeats another one. getInfo requires a LogBlocRep whose reference
 * has its own graphic. It then lists the reference, the block's own name, its description and the
 * page holding the referenced block, as the options allow. Tooltip and plain info differ only in
 * which option setting is read.
 */
package TalveVel.Doc;

import Cvt.Bloc.CmdEditBloc;
import Cvt.Bloc.LogBlocRep;
import Cvt.Bloc.ToolBlocId;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.event.MouseEvent;

public class BToolBlocId extends ToolBlocId {

   //+++++++++++++++++++++++++++++++
   // Interface Cloneable
   //+++++++++++++++++++++++++++++++

   /**
    * CLONE
    * --------------------------------------------
    */
   public Object clone() {
      BToolBlocId copy = new BToolBlocId();
      copy.copy(this);
      return copy;
   }

   //+++++++++++++++++++++++++++++++
   // Implementation de GraphicItem
   //+++++++++++++++++++++++++++++++

   /**
    * GET INFO
    * ----------------------------------------------------
    */
   public String getInfo() { return getInfo(false); }
   public String getToolTip(MouseEvent aEvent) { return getInfo(true); }
   public String getInfo(boolean aToolTip) {
      StringBuffer result = new StringBuffer(64);

      // Recuperque du logical
      Mediator m = getParentDoc().getMediator();
      Logical logical = m.getLogical(this);
      // Three failures are reported apart: the logical is missing or not a LogBlocRep, it has no
      // reference, or the reference has no graphic.
      if (logical == null || !(logical instanceof LogBlocRep)) 
         return "Internal Error : no find logical information";
      Logical reference = ((LogBlocRep)logical).getRef();
      if (reference == null) return "Internal Error : no find logical source";
      ToolGraph tool = m.getGraph(reference);
      if (tool == null) return "Internal Error : no find source";

      // Construction de l'information
      if (((ViewOrToolTipOption)getOption("BlocId","Ref")).getValue(aToolTip)) {
         String chain = reference.getExport();
         // The reference is wrapped in braces, e.g. export "B1" gives "Ref={B1}".
         if (chain.length() > 0) result.append("Ref={").append(chain).append("}\n");
      }
      if (((ViewOrToolTipOption)getOption("BlocId","Name")).getValue(aToolTip)) {
         String chain = logical.getExport();
         if (chain.length() > 0) result.append(chain).append("\n");
      }
      if (((ViewOrToolTipOption)getOption("BlocId","Desc")).getValue(aToolTip)) {
         String chain = logical.getProperty("Desc").toString();
         if (chain.length() > 0) result.append(chain).append("\n");
      }
      if (((ViewOrToolTipOption)getOption("BlocId","Location")).getValue(aToolTip)) {
         // The location is the page holding the referenced block's graphic, not the page of this
         // one.
         String location = tool.getParentPage().getName();
         if (location.length() > 0) result.append(location).append("\n");
      }

      // Fin de construction
      return result.toString();
   }

   public void setProperties() {
      // Negation can be edited here; firstdo applies the edit before it joins the undo list.
      CmdEditBloc cmd = new CmdEditBloc(getParentDoc(),this);
      cmd.setNegateEnable(true);
      cmd.firstdo();
      getParentDoc().addCommandUndo(cmd);
   }

}
