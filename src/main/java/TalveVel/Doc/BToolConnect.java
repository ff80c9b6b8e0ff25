/*
 * Shows and edits a connector on the graph. getInfo builds the view or tooltip text from the
 * Connector display options. getDraw sorts the connector by how many nodes it joins on each side,
 * and getColor maps drawing codes to colors. getDraw casts the mediator's logical to LogConnect,
 * so the paired logical must be one.
 */
package TalveVel.Doc;

import TalveVel.BView;

import Bool.Doc.DagVariable;
import Bool.OptionItemResultDisplayForNodes;

import Cvt.Bloc.CmdEditConnect;
import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Script.ScriptItemResultList;

import java.awt.Color;
import java.awt.event.MouseEvent;

public class BToolConnect extends ToolConnect {

   //+++++++++++++++++++++++++++++++
   // Interface Cloneable
   //+++++++++++++++++++++++++++++++

   /**
    * CLONE
    * --------------------------------------------
    */
   public Object clone() {
      BToolConnect copy = new BToolConnect();
      copy.copy(this);
      return copy;
   }

   //+++++++++++++++++++++++++++++++
   // Implementation de GraphicItem
   //+++++++++++++++++++++++++++++++

   public String getInfo() { return getInfo(false); }
   public String getToolTip(MouseEvent aEvent) { return getInfo(true); }
   /**
    * GET INFO
    * ---------------------------------------------------------------
    */
   public String getInfo(boolean aToolTip) {
      StringBuffer result = new StringBuffer(64);

      Document document = getParentDoc();
      Logical logical = document.getMediator().getLogical(this);
      if (logical == null) return "Internal Error : no find logical information";

      // Construction de l'information
      if (((ViewOrToolTipOption)getOption("Connector","Name")).getValue(aToolTip)) {
         String chain = logical.getExport();
         if (chain.length() > 0) result.append(chain).append("\n");
      }
      if (((ViewOrToolTipOption)getOption("Connector","KofN")).getValue(aToolTip)) {
         // The K-of-N line appears only for more than one previous node, e.g. KofN 2 with 3
         // previous nodes gives "2/3".
         int count = ((LogConnect)logical).getCountPrev();
         if (count > 1) {
            result.append(logical.getProperty("KofN"));
            result.append("/");
            result.append(count);
            result.append("\n");
         }
      }
		ScriptItemResultList aecpt = (ScriptItemResultList)getOption("Connector","AddInfoObject");
		if (aecpt != null && aecpt.size() > 0) {
			// Extra script results are evaluated against the connector's variable name. For a
			// BLogConnect with a single previous node, that name is null.
			OptionItemResultDisplayForNodes.evaluateResult(aecpt,((DagVariable)logical).getVariableName(),result);
			result.append("\n");
		}

      // Fin de construction
      return result.toString();
   }

	public void setProperties() {
		// The connector editor is applied by firstdo and then recorded for undo.
		CmdEditConnect cmd = new CmdEditConnect(getParentDoc(),this);
		cmd.firstdo();
		getParentDoc().addCommandUndo(cmd);
	}

   //+++++++++++++++++++++++++++++++
   // Surcharge de ToolConnect
   //+++++++++++++++++++++++++++++++

   protected Color getColor(int aColorNode) {
      // Code 1 uses the view background, 10 the base color, 11 and 21 the In color, and 12 and 22
      // the Out color. Every other code, listed or not, gives black.
      switch(aColorNode) {
         case 1 :
            return BView.COLOR_BACKGROUND;
         case 10 : return __ColorBack;
         case 11 :
         case 21 :
            return __ColorBackIn;
         case 12 : 
         case 22 : 
            return __ColorBackOut;
         case 20 : return Color.black;
         case 30 : 
         case 31 : 
         case 32 : 
            return Color.black;
         default : return Color.black;
      }
   }

   /**
    * Constant colors shared by all instances and read only through getColor.
    */
   private static final Color __ColorBack = new Color(168,141,123);
   private static final Color __ColorBackIn = new Color(255,70,70);
   private static final Color __ColorBackOut = new Color(100,100,255);

   public int getDraw() {
      Document document = getParentDoc();
      // Returns 0 while the tool has no document or no logical.
      if (document == null) return 0;
      
      // Recuperque du logical
      
      LogConnect logical = (LogConnect)document.getMediator().getLogical(this);
      if (logical == null) return 0;
      
      int next = logical.getCountNext(), prev = logical.getCountPrev();
      
      // Gives 1 for several inputs into at most one output (prev 3, next 1) and 2 for the mirror
      // case. When both sides are at most one, or both are above one, the result is 0.
      if (next <= 1 && prev > 1) return 1;
      if (next > 1 && prev <= 1) return 2;
      
      return 0;
   }
   
}
