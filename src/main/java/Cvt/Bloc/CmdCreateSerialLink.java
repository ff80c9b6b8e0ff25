/*
 * Creates a serial link from an origin node to a destination node, refusing an output tag as
 * origin and an input tag as destination. Each block end is moved onto the link beside it, after
 * the origin block or before the destination block. It is either converted with convertLink or,
 * when a connection has exactly one neighbour on that side, it reuses that connection's graphic
 * node. The logical sources of both ends are then checked in a fixed order, with undo on each
 * failure, and only then does withoutEffect become false and createLink run.
 */
package Cvt.Bloc;

import TalveVel.Res.ResTalveVel;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogNode;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;

import javax.swing.JOptionPane;

/**
 * Commande creation liaison serie
 *
 */

public class CmdCreateSerialLink extends CmdCreateBloclLink {

  // -----------

  public CmdCreateSerialLink (Document doc, ToolNode origin, ToolNode destination)
  {
    super(doc, origin, destination);
  }

  // -----------

  public void firstdo ()
  {
    // Stays true on every return before createLink, including the two tag checks that return
    // without calling undo.
    withoutEffect = true;

    if (_nde1 instanceof ToolTagOutput)
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_FROM_OUTPUT"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (_nde2 instanceof ToolTagInput) 
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_TO_INPUT"),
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
        // The next node is tested first as a graphic output tag, then as a logical block; both
        // cases convert the link from the origin block.
        ToolGraph grfNext = _doc.getMediator().getGraph(next);
        if (grfNext instanceof ToolTagOutput)
        {
          _nde1 = convertLink(logOrgn, next);
        }
        else if (next instanceof LogBloc)
        {
          _nde1 = convertLink(logOrgn, next);
        }
        else
        {
          // With more than one predecessor the link is converted from the block; otherwise the
          // connection's own graphic node becomes the origin.
          assert (next instanceof LogConnect);

          // one connect
          if (((LogConnect)next).getCountPrev() > 1)
          {
            _nde1 = convertLink(logOrgn, next);
          }
          else
          {
            // un seul predecesseur : on reutilise la connexion
            _nde1 = (ToolNode) _doc.getMediator().getGraph(next);
          }
        }
      }
    }

    LogNode logDest = (LogNode) _doc.getMediator().getLogical(_nde2);
    if (logDest instanceof LogBloc)
    {
      LogNode suiv = ((LogBloc)logDest).getPrevious();
      if (suiv != null)
      {
        ToolGraph grfSuiv = _doc.getMediator().getGraph(suiv);
        if (grfSuiv instanceof ToolTagOutput)
        {
          // For an output tag before the block, the conversion starts from that tag's matching
          // input tag rather than from the output itself.
          _nde2 = convertLink(((ToolTagOutput)grfSuiv).getToolTagInput(), logDest);
        }
        else if (suiv instanceof LogBloc)
        {
          _nde2 = convertLink(suiv, logDest);
        }
        else
        {
          // Mirror of the origin case: more than one successor converts the link into the block,
          // otherwise the connection's graphic node becomes the destination.
          assert (suiv instanceof LogConnect);

          // one connect
          if (((LogConnect)suiv).getCountNext() > 1)
          {
            _nde2 = convertLink(suiv, logDest);
          }
          else
          {
            // un seul successeur : on reutilise la connexion
            _nde2 = (ToolNode) _doc.getMediator().getGraph(suiv);
          }
        }
      }
    }

    LogNode logSource1 = (LogNode) _doc.getMediator().getLogical(_nde1.getSource());    
    LogNode logSource2 = (LogNode) _doc.getMediator().getLogical(_nde2.getSource());    

    // Calls undo before returning, like the checks below.
    if (logSource1 == null || logSource2 == null)
    {
      undo ();
      return;
    }

    // A direct link already existing between the two logical sources is refused.
    if (logSource1.findLink (logSource2) != null)
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResCvt.getString("DLG_MSG_LINK_ALREADY_EXISTS"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      undo ();
      return;
    }      

    CvtBool isSourcePatt1 = null;
    CvtBool isSourcePatt2 = null;
    CvtBool isTargetPatt1 = null;
    CvtBool isTargetPatt2 = null;

    isSourcePatt1 = (CvtBool) logSource1.getProperty("Src");
    isTargetPatt1 = (CvtBool) logSource1.getProperty("Tgt");
    isSourcePatt2 = (CvtBool) logSource2.getProperty("Src");
    isTargetPatt2 = (CvtBool) logSource2.getProperty("Tgt");

    // A node that is both source and target is refused first, by name, so a destination with Src
    // and Tgt both true gets this message instead of the link-to-source one below.
    if (isSourcePatt1 != null && isSourcePatt1.Bool () && 
        isTargetPatt1 != null && isTargetPatt1.Bool ())
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResCvt.msgFormat("DLG_MSG_LINK_ON_SOURCE_AND_TARGET", 
                                                     logSource1.getDisplayedName()),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      undo ();
      return;
    }

    if (isSourcePatt2 != null && isSourcePatt2.Bool () && 
        isTargetPatt2 != null && isTargetPatt2.Bool ())
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResCvt.msgFormat("DLG_MSG_LINK_ON_SOURCE_AND_TARGET", 
                                                     logSource2.getDisplayedName()),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      undo ();
      return;
    }

    // Only the destination may not be a source and only the origin may not be a target; a true Src
    // on the origin alone, or a true Tgt on the destination alone, passes.
    if (isSourcePatt2 != null && isSourcePatt2.Bool () )
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_TO_SOURCE"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      undo ();
      return;
    }

    if (isTargetPatt1 != null && isTargetPatt1.Bool () )
    {
      JOptionPane.showMessageDialog(_doc.getAppl(),
                                    ResTalveVel.getString("DLG_MSG_LINK_FROM_TARGET"),
                                    ResCvt.getString("GLOBAL_ERROR"), 
                                    JOptionPane.ERROR_MESSAGE);
      undo ();
      return;
    }

    withoutEffect = false;

    // This command ends with createLink, whereas the left and right link commands call
    // createConnect.
    createLink(_nde1, _nde2);
  }
}
