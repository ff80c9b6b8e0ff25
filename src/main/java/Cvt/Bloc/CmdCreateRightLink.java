/*
 * Creates a right-side link, the mirror of the left-side case. Output tags are refused at either
 * end, and block ends are converted with convertLink toward their next node rather than their
 * previous one. Each failed check shows an error dialog and returns with withoutEffect still true.
 * After conversion, a true "Tgt" property on the logical source of either end is refused with
 * undo; otherwise createConnect is called with false.
 */
package Cvt.Bloc;

import TalveVel.Res.ResTalveVel;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;

import java.util.Iterator;

import javax.swing.JOptionPane;

public class CmdCreateRightLink extends CmdCreateBloclLink {

  // -----------

  public CmdCreateRightLink (Document doc, ToolNode origin, ToolNode destination)
  {
    super(doc, origin, destination);
  }

  // -----------

  public void firstdo ()
  {
    withoutEffect = true;

    if (_nde1 instanceof ToolTagOutput || _nde2 instanceof ToolTagOutput) 
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_FROM_OUTPUT"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    LogNode logOrgn = (LogNode) _doc.getMediator().getLogical(_nde1);
    if (logOrgn instanceof LogBloc)
    {
      LogNode next = ((LogBloc)logOrgn).getNext();
      if (next != null)
      {
        if (next instanceof LogConnect)
        {
          // verif application de cette commande
          LogNode logSource = (LogNode) _doc.getMediator().getLogical(_nde2.getSource());
          // Refuses the command if the destination's logical source already links to the
          // connection that follows the origin block.
          if (logSource.findLink(next) != null)
          {
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"),
                                          ResCvt.getString("GLOBAL_ERROR"), 
                                          JOptionPane.ERROR_MESSAGE);
  	        return;
  	      }
        }

        // The origin becomes the link from the block to its next node, whatever the type of that
        // node.
        _nde1 = convertLink(logOrgn, next);
      }
    }
    else
    {
      // An origin with no logical node of its own is looked up through its source; the assert then
      // expects a connection.
      if (logOrgn == null)
      {
        logOrgn = (LogNode) _doc.getMediator().getLogical(_nde1.getSource());
      }

      assert (logOrgn instanceof LogConnect);

      // When the destination is an input tag, the duplicate check over the connection's next nodes
      // is skipped.
      if (! (_nde2 instanceof ToolTagInput))
      {
        Iterator it = ((LogConnect)logOrgn).getNextNodes().iterator();
        LogNode logSource = (LogNode) _doc.getMediator().getLogical(_nde2.getSource());

        while (it.hasNext())
        {
          LogNode next = (LogNode) it.next();
          if (logSource.findLink(next) != null)
          {
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"),
                                          ResCvt.getString("GLOBAL_ERROR"), 
                                          JOptionPane.ERROR_MESSAGE);
  	        return;
          }
        }
      }
    }

    LogNode logDest = (LogNode) _doc.getMediator().getLogical(_nde2);
    if (logDest instanceof LogBloc)
    {
      LogNode suiv = ((LogBloc)logDest).getNext ();
      if (suiv != null)
      {
        // Example: linking to block B whose next node is N replaces _nde2 with convertLink(B, N);
        // a block with no next node keeps _nde2.
        _nde2 = convertLink(logDest, suiv);
      }
    }

    LogNode logSource1 = (LogNode) _doc.getMediator().getLogical(_nde1.getSource());    
    LogNode logSource2 = (LogNode) _doc.getMediator().getLogical(_nde2.getSource());    

    CvtBool isTargetPatt1 = null;
    CvtBool isTargetPatt2 = null;

    isTargetPatt1 = (CvtBool) logSource1.getProperty("Tgt");
    isTargetPatt2 = (CvtBool) logSource2.getProperty("Tgt");

    if ((isTargetPatt1 != null && isTargetPatt1.Bool()) ||
        (isTargetPatt2 != null && isTargetPatt2.Bool()))
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_FROM_TARGET"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      // Undo runs here because convertLink may already have replaced _nde1 or _nde2 above.
      undo ();
      return;
    }

    withoutEffect = false;
    
    createConnect(_nde1, _nde2, false);
  }
}
