/*
 * Creates a left-side link between two block nodes after a series of checks. Each failed check
 * shows an error dialog and stops. firstdo maps each graphic node to its logical node through the
 * document mediator and refuses input tags and links that already exist. It may replace either end
 * with the result of convertLink from the block's previous node, then refuses a link whose logical
 * source has a true "Src" property before calling createConnect with true.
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

public class CmdCreateLeftLink extends CmdCreateBloclLink {

  // -----------

  public CmdCreateLeftLink (Document doc, ToolNode origin, ToolNode destination)
  {
    super(doc, origin, destination);
  }

  // -----------

  public void firstdo ()
  {
    // The command counts as having no effect until every check passes, so each return path below
    // leaves this set.
    withoutEffect = true;

    if (_nde1 instanceof ToolTagInput || _nde2 instanceof ToolTagInput) 
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_TO_INPUT"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    // When the origin is a block, the existing-link check is made from its previous node; when it
    // is a connection, it is made from each of its previous nodes.
    LogNode logOrgn = (LogNode) _doc.getMediator().getLogical(_nde1);
    if (logOrgn instanceof LogBloc)
    {      
      LogNode pred = ((LogBloc)logOrgn).getPrevious();
      if (pred != null)
      {
        if (pred instanceof LogConnect)
        {
          // verif application de cette commande
          LogNode logDest = (LogNode) _doc.getMediator().getLogical(_nde2);
          // Refuses the command if the connection before the origin block already has a link to
          // the destination's logical node.
          if (pred.findLink(logDest) != null)
          {
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"),
                                          ResCvt.getString("GLOBAL_ERROR"), 
                                          JOptionPane.ERROR_MESSAGE);
  	        return;
  	      }
        }

        // Reached whatever the type of pred; a block with no previous node keeps _nde1 unchanged.
        _nde1 = convertLink(pred, logOrgn);
      }
    }
    else
    {
      assert (logOrgn instanceof LogConnect);

      Iterator it = ((LogConnect)logOrgn).getPreviousNodes().iterator();
      LogNode logDest = (LogNode) _doc.getMediator().getLogical(_nde2);

      while (it.hasNext())
      {
        LogNode next = (LogNode) it.next();
        if (next.findLink(logDest) != null)
        {
          JOptionPane.showMessageDialog(_doc.getAppl(),
                                        ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"),
                                        ResCvt.getString("GLOBAL_ERROR"), 
                                        JOptionPane.ERROR_MESSAGE);
  	      return;
        }
      }
    }

    LogNode logDest = (LogNode) _doc.getMediator().getLogical(_nde2);
    // The destination end is converted the same way, from its previous node into the block.
    if (logDest instanceof LogBloc)
    {
      LogNode suiv = ((LogBloc)logDest).getPrevious();
      if (suiv != null)
      {
        _nde2 = convertLink(suiv, logDest);
      }
    }

    LogNode logSource1 = (LogNode) _doc.getMediator().getLogical(_nde1.getSource());    
    LogNode logSource2 = (LogNode) _doc.getMediator().getLogical(_nde2.getSource());    

    CvtBool isSourcePatt1 = null;
    CvtBool isSourcePatt2 = null;

    isSourcePatt1 = (CvtBool) logSource1.getProperty("Src");
    isSourcePatt2 = (CvtBool) logSource2.getProperty("Src");

    if ((isSourcePatt1 != null && isSourcePatt1.Bool()) ||
        (isSourcePatt2 != null && isSourcePatt2.Bool()))
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_TO_SOURCE"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      // This failure comes after convertLink may have replaced either end, so undo is called
      // before returning, unlike the earlier checks.
      undo ();
      return;
    }

    withoutEffect = false;
    
    createConnect(_nde1, _nde2, true);
  }
}
