/*
 * Draws and describes a block on the graph. It has a fixed 45 by 34 size, shows a referenced
 * block's icon at the lower left and a CCF symbol at the upper left, and builds view or tooltip
 * text from display options. Each text method looks up its logical through the document's mediator
 * and returns an error text when none is found. setProperties either jumps to the graph of the
 * referenced block or runs an edit command and then pushes it on the undo list.
 */
package TalveVel.Doc;

import TalveVel.Cmd.BCmdEditVarAralia;

import Bool.BoolCCFUtils;
import Bool.BooleanReference;
import Bool.Doc.DagVariable;
import Bool.Doc.LogCCF;
import Bool.Ihm.CCFIcon;
import Bool.Law.ArlLawManager;
import Bool.OptionItemResultDisplayForNodes;
import Bool.WithBooleanReference;

import Cvt.Bloc.CmdEditBloc;
import Cvt.Bloc.ToolBloc;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Script.ScriptItemResultList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class BToolBloc extends ToolBloc {

	public static final int BBLOCWIDTH = 45;
	public static final int BBLOCHEIGHT = 34;
	public int getRectWidth() { return BBLOCWIDTH; }
	public int getRectHeight() { return BBLOCHEIGHT; }

   public BToolBloc() {
      super();
      initialize();
   }

   //+++++++++++++++++++++++++++++++
	// Cloneable
	//+++++++++++++++++++++++++++++++

	public Object clone() {
		BToolBloc copy = new BToolBloc();
      copy.copy(this);
		return copy;
	}

   //+++++++++++++++++++++++++++++++
	// Implementation de GraphicItem
	//+++++++++++++++++++++++++++++++

   public String getInfo() { return getInfo(false); }

   /**
    * Unlike getInfo, the tooltip can start with the ID line, added only when the ID is non-empty,
    * before the getInfo(true) text.
    */
   public String getToolTip(MouseEvent aEvent) {
      StringBuffer result = new StringBuffer();

      // Recuperque du logical
      Document document = getParentDoc();
      Logical logical = document.getMediator().getLogical(this);
      if (logical == null) return "Internal Error : no find logical information";

      // Construction de l'information
      if (((ViewOrToolTipOption)getOption("Bloc","Id")).getValue(true)) {
         String chain = logical.getProperty("ID").toString();
         if (chain.length() > 0) result.append(chain).append("\n");
      }
      result.append(getInfo(true));

      // Fin de construction
      return result.toString();
   }

   protected void drawBackground(Graphics2D aGraphics, Logical aBloc) {
      super.drawBackground(aGraphics,aBloc);
      WithBooleanReference element = (WithBooleanReference)aBloc;
      BooleanReference ref = element.getBooleanReference();
      // The icon's bottom edge meets the rectangle's bottom: an icon 16 high is drawn 34 - 16 = 18
      // below _y. The cast above requires the logical to implement WithBooleanReference.
      if (ref != null && ref instanceof Logical) {
         Icon icon = ref.getDisplayedIcon();
         if (icon != null)
            icon.paintIcon(getView(),aGraphics,(int)_x,(int)(_y + getRectHeight() - icon.getIconHeight()));
      }
   }

   protected void draw(Graphics2D aGraphics, Logical aLogical, boolean aSelected, boolean aRealSize) {
      // The base drawing comes first, so the 16 by 18 CCF symbol at the top-left corner is painted
      // over it.
      super.draw(aGraphics,aLogical,aSelected,aRealSize);

      // Dessine le ccf
      if (BoolCCFUtils.hasCCF(aLogical,null))
         CCFIcon.drawSymbol(aGraphics,new Rectangle2D.Double(_x,_y,16.0,18.0),Color.YELLOW,Color.BLACK);
   }

	public String getInfo(boolean aToolTip) {
		StringBuffer result = new StringBuffer(64);

      // Recuperque du logical
      Document document = getParentDoc();
      Logical logical = document.getMediator().getLogical(this);
      if (logical == null) return "Internal Error : no find logical information";
      // The reference may be null; the sections below choose between logical and reference on that
      // basis.
      Logical reference = (Logical)((WithBooleanReference)logical).getBooleanReference();

      // Construction de l'information
      if (((ViewOrToolTipOption)getOption("Bloc","Name")).getValue(aToolTip)) {
         // In a tooltip, both names are listed, the reference on a "Ref = " line. In the view,
         // only one name appears: the reference's when there is one.
         if (aToolTip) {
            result.append(logical.getExport()).append("\n");
            if (reference != null)
               result.append("Ref = ").append(reference.getExport()).append("\n");
         } else {
            String chain = reference != null ? reference.getExport() : logical.getExport();
            result.append(chain).append("\n");
         }
      }
      if (((ViewOrToolTipOption)getOption("Bloc","Desc")).getValue(aToolTip)) {
         // The description comes from the referenced block whenever one exists.
         String desc = reference == null ? logical.getProperty("Desc").toString() : 
                                           reference.getProperty("Desc").toString();
         if (desc.length() > 0) result.append(desc).append("\n");
      }
      // The law is shown only for an unreferenced block that is neither source nor target. &
      // evaluates every operand, so the option lookup runs even when a reference is set.
      if (((ViewOrToolTipOption)getOption("Bloc","Law")).getValue(aToolTip) & 
          reference == null & 
          (!logical.getBoolProperty("Src") && !logical.getBoolProperty("Tgt"))) {
         ArlLawManager.printDisplayedLaw(result,(Law)logical.getProperty("Law"),getParentDoc().getDocOptions());
         result.append("\n");
      }
      if (((ViewOrToolTipOption)getOption("Bloc","ccf")).getValue(aToolTip)) {
         // Entries follow "ccf : ", each with a trailing space, e.g. two entries give "ccf : a b "
         // and then a newline.
         List list = BoolCCFUtils.getCCF(logical);
         if (list.size() > 0) {
            result.append("ccf : ");
            Iterator it = list.iterator();
            while(it.hasNext()) {
               result.append(((LogCCF)it.next()).getExport() + " ");
            }
            result.append("\n");
         }
      }
		// Targets read extra script results from the "BlocTarget" option group, other blocks from
		// "Bloc". The results are evaluated against the block's variable name, which can be null
		// for a source.
		ScriptItemResultList aecpt = (ScriptItemResultList)getOption(
			logical.getBoolProperty("Tgt") ? "BlocTarget" : "Bloc","AddInfoObject");
		if (aecpt != null && aecpt.size() > 0) {
			OptionItemResultDisplayForNodes.evaluateResult(aecpt,((DagVariable)logical).getVariableName(),result);
			result.append("\n");
		}
      
		return result.toString();
	}

   //+++++++++++++++++++++++++++++++
	// Implementation de ToolBloc
	//+++++++++++++++++++++++++++++++

   public void setProperties() {
      Document doc = getParentDoc();
      BooleanReference ref = ((WithBooleanReference)doc.getMediator().getLogical(this)).getBooleanReference();
       
      // A referenced block opens the graph of its reference instead of an editor; nothing happens
      // when that graph is missing.
      if (ref != null) {
         ToolGraph dst = doc.getMediator().getGraph((Logical)ref);
         if (dst != null) {
            doc.getAppl().displayGraphical(dst,true,true,true,false);
            doc.modifEnabledCommand();
         }
      } else {
         // Non-oval blocks get the variable editor with negation enabled, oval ones the generic
         // bloc editor without it. Either way, firstdo applies the edit before the command is
         // registered for undo.
         if (!isOval()) {
		      BCmdEditVarAralia cmd = new BCmdEditVarAralia(doc,this);
            cmd.setNegateEnable(true);
            cmd.firstdo();
            doc.addCommandUndo(cmd);
         } else {
            CmdEditBloc cmd = new CmdEditBloc(doc,this);
            cmd.setNegateEnable(false);
            cmd.firstdo();
            doc.addCommandUndo(cmd);
         }
      }
   }

}
