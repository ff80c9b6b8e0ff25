/*
 * Turns the current selection into a new group while keeping every link that crosses the selection
 * border, splitting each one into a tag output and a tag input that observes it. firstdo aligns
 * link selection with endpoint selection, checks the selection and the name, then prepareGrouping
 * cuts the crossing links through cutLink and createInputOutput before CmdCreateGroup runs. Every
 * sub-command is stored in _cmds, so undo and redo replay them as one unit. The tags left outside
 * are glued to the new ToolGroup, and the new page is shifted to a 50-unit margin and resized.
 * Subclasses supply the concrete tag and link types.
 */
package Cvt.Cmd;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Mediator;
import Cvt.Res.ResCvt;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Create an new group from the selected graphics. Insert input/output gates
 * to replace deleted links.
 */
public abstract class CmdCreateGroupEx extends CmdPageUtility
{
  protected Mediator _mediator;
  protected CmdArray _cmds;
  protected CmdCreateGroup _cmdGroup;
  /**
   * Inner side of each cut link (node, tag and link) that must stay selected so it is grouped.
   */
  protected ArrayList<ToolGraph> _newSelection; // hold then new tag/link selected with groupping
  /**
   * Old links removed by cutLink, kept so they can be forced back to unselected after each cut.
   */
  protected ArrayList<ToolGraph> _deletedSelection; // hold then deleted tag/link selected with groupping

  public CmdCreateGroupEx (Document doc)
  {
    super (doc);
    _mediator = doc.getMediator ();
    _newSelection = new ArrayList <ToolGraph> ();
    _deletedSelection = new ArrayList <ToolGraph> ();
    _cmds = new CmdArray (doc);
  }

  public boolean isUndoable ()
  { return true;}

  public void firstdo ()
  {
    // Verify if incoming and outgoing link are selected durning the
    // selection. If yes, select then else unselect..
    for (int i=0; i<_page.size (); i++)
    {
      ToolGraph graf = _page.get (i);
      if (graf.isLink ())
      {
        ToolLink link = (ToolLink)graf;
        if (! graf.isSelected ())
        {
          // An unselected link joins the selection only when both of its ends are selected. A
          // selected link with one end outside is dropped, because it will be cut and rebuilt with
          // tags instead.
          if (link.getSource ().isSelected () &&
              link.getDestination ().isSelected ())
            _grfManager.setSelected (link, true);
        }
        else
        {
          if (! link.getSource ().isSelected () ||
              ! link.getDestination ().isSelected ())
            _grfManager.setSelected (link, false);
        }
      }
    }
       
    recupSelect ();
    // Set before validation so that every early return below, including a cancelled name dialog,
    // leaves the command without effect. It is cleared only on the last line.
    withoutEffect = true;
    if (_graphics.size () == 0)
    {
      JOptionPane.showMessageDialog (_doc.getAppl (),
                                     ResCvt.getString ("DLG_MSG_VIEW_NO_SELECTION"),
                                     ResCvt.getString ("GLOBAL_WARNING"),
                                     JOptionPane.ERROR_MESSAGE);
      return;
    }
    else if (_graphics.size () == 1)
    {
      // A lone tag or link cannot make a meaningful group, whereas a lone node can.
      ToolGraph graf = _graphics.get (0).graf;
      if (graf instanceof ToolTagInput || graf instanceof ToolTagOutput || graf instanceof ToolLink)
      {
        JOptionPane.showMessageDialog (_doc.getAppl (),
                                       ResCvt.getString ("DLG_MSG_VIEW_NO_PERTINENT"),
                                       ResCvt.getString ("GLOBAL_WARNING"),
                                       JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    String name = JOptionPane.showInputDialog (ResCvt.getString ("DLG_GROUP_NAME"));
    if ((name == null) || (name.length () == 0))
      return;

    // Verify that name is free
    boolean inuse = false;
    for (Iterator it = _page.iterator (); it.hasNext ();)
    {
      ToolGraph grf = (ToolGraph)it.next ();
      if (grf instanceof ToolGroup)
      {
        if (((ToolGroup)grf).getGroup ().getName ().equals (name))
        {
          inuse = true;
          break;
        }
      }
    }
    if (inuse)
    {
      JOptionPane.showMessageDialog (_doc.getAppl (),
                                     ResCvt.getString ("VERIFY_DATA_NAME_ALREADY_EXISTS"));
      return;
    }

    // Cuts the crossing links first, so the inner tags and links are already selected when
    // CmdCreateGroup runs.
    this.prepareGrouping ();
    _cmdGroup = new CmdCreateGroup (_doc, name);
    _cmdGroup.firstdo ();
    // The cut-link commands already in _cmds are undone, which restores the original links.
    if (_cmdGroup.noEffect ())
    {
      withoutEffect = true;
      _cmds.undo ();
      return;
    }
    _cmds.add (_cmdGroup);

    {
      // Both lists hold only the tags created on the unselected side, that is, the tags that
      // remain on the parent page next to the new group.
      if (_leftInputs.isEmpty () == false || _rightOuputs.isEmpty () == false)
      {
        // Removing and re-adding the tags moves them to the end of the page's list.
        _page.removeAll (_leftInputs);
        _page.removeAll (_rightOuputs);
        _page.addAll (_leftInputs);
        _page.addAll (_rightOuputs);

        ToolGroup group = _cmdGroup.getGroup ().getToolGroup ();

        // Create glued Group
        ToolGlueGroup glueGroup = new ToolGlueGroup ();
        // The glue size grows with the number of grouped graphics. For example, 30 graphics is not
        // below 20 but is below 50, giving 171 by 150. The extra 21 is the tag width the later
        // translate also allows for.
        if (_graphics.size () < LIMIT_MEDIUM)
        {
          // TODO Mmust be set from a ressource.
          glueGroup.setWidth (SMALL_GROUP_SYS + 21);
          glueGroup.setHeight (SMALL_GROUP_SYS);
        }
        else if (_graphics.size () < LIMIT_BIG)
        {
          // TODO Mmust be set from a ressource.
          glueGroup.setWidth (MEDIUM_GROUP_SYS + 21);
          glueGroup.setHeight (MEDIUM_GROUP_SYS);
        }
        else // >= LIMIT_BIG
        {
          // TODO Mmust be set from a ressource.
          glueGroup.setWidth (BIG_GROUP_SYS + 21);
          glueGroup.setHeight (BIG_GROUP_SYS);
        }
        List<ToolGraph> glueGroups = new ArrayList<ToolGraph> ();
        glueGroups.add (group);
        glueGroups.addAll (_leftInputs);
        glueGroups.addAll (_rightOuputs);
        // Build the list to set coords to new Graphics
        List lst = new ArrayList ();
        Iterator it = _graphics.iterator ();
        while (it.hasNext ())
        {
          ToolGraph graf = ((IndexingGraph)it.next ()).graf;
          if (graf instanceof ToolLink)
            continue;
          lst.add (graf);
        }
        // The glue starts at the origin and is moved only after CmdGlueCreate succeeds.
        glueGroup.setCoord (0.0, 0.0);
        CmdGlueCreate cmdGlue = new CmdGlueCreate (_doc, glueGroup);
        cmdGlue.setSelected (glueGroups);
        cmdGlue.firstdo ();
        if (cmdGlue.noEffect ())
        {
          withoutEffect = true;
          _cmds.undo ();
          return ;
        }
        _cmds.add (cmdGlue);

        // Centres the glue, tag width included, on the grouped area. For example, bounds centred
        // at (400, 300) with a glue 121 wide and 100 high give a translation of (329, 250).
        Rectangle2D bounds = _grfManager.getAlignBounds (lst);
        Rectangle2D glueBounds = glueGroup.getAlignBounds ();
        // adds the size of the input ToolTagInput (21)
        glueGroup.translate (bounds.getCenterX () - (glueBounds.getWidth () + 21) / 2.0,
                             bounds.getCenterY () - glueBounds.getHeight () / 2.0, false);
        _grfManager.setSelected (group.getGroup (), false);
      }
      // Scale page to fit with system
      Group grp = _cmdGroup.getGroup ();
      // Moves the new page's content so that its top-left corner sits at (50, 50). For example,
      // content starting at (300, 200) is translated by (-250, -150).
      Rectangle2D rect = grp.getBoundsOfPage (false);
      {
        _grfManager.setSelectAllGraph (grp, true);
        {
          CmdGraphicsTranslate cmdTranslate = new CmdGraphicsTranslate (_doc,
                                                                        -rect.getX () + 50.0, -rect.getY () + 50.0);
          cmdTranslate.setCurrentPage (grp);
          cmdTranslate.firstdo ();
          _cmds.add (cmdTranslate);
        }
        
        rect = grp.getBoundsOfPage (false);
        // The page keeps at least the standard size and grows only when the moved content reaches
        // past it.
        int w = (int)Math.max (_doc.getStandardSizePage ().width, rect.getMaxX ());
        int h = (int)Math.max (_doc.getStandardSizePage ().height, rect.getMaxY ());
        Dimension size = new Dimension (w, h);
        CmdPageResize cmd = new CmdPageResize (_doc, grp, size);
        cmd.firstdo ();
        _cmds.add (cmd);
        _grfManager.setSelectAllGraph (grp, false);
      }
    }
    withoutEffect = false;
  }
  /**
   * The replayed commands can leave the group selected on the parent page, so it is deselected
   * again.
   */
  public void redo ()
  {
    _cmds.redo ();
    _grfManager.setSelected (_cmdGroup.getGroup (), false);
    refresh ();
  }
  public void undo ()
  {
    _cmds.undo ();
    refresh ();
  }

  private static final int SMALL_GROUP_SYS = 100;
  private static final int LIMIT_MEDIUM = 20;
  private static final int MEDIUM_GROUP_SYS = 150;
  private static final int LIMIT_BIG = 50;
  private static final int BIG_GROUP_SYS = 200;
  private void prepareGrouping ()
  {
    // Each selected node checks its links in both directions, but a tag output is checked only
    // towards its predecessors and a tag input only towards its successors. cutLink ignores any
    // link whose two ends are on the same side.
    for (int i=0; i<_graphics.size (); i++)
    {
      IndexingGraph idx = _graphics.get (i);
      if (idx.graf instanceof ToolTagOutput)
      {
        ToolTagOutput outp = (ToolTagOutput)idx.graf;
        List prevs = outp.getPrevs ();
        for (int j=0; j<prevs.size (); j++)
          cutLink ((ToolNode)prevs.get (j), outp);
      }
      else if (idx.graf instanceof ToolTagInput)
      {
        ToolTagInput icc = (ToolTagInput)idx.graf;
        List nexts = icc.getNexts ();
        for (int j=0; j<nexts.size (); j++)
          cutLink (icc, (ToolNode)nexts.get (j));
      }
      else if (idx.graf instanceof ToolNode)
      {
        ToolNode node = (ToolNode)idx.graf;
        List nexts = node.getNexts ();
        for (int j=0; j<nexts.size (); j++)
          cutLink (node, (ToolNode)nexts.get (j));
        List prevs = node.getPrevs ();
        for (int j=0; j<prevs.size (); j++)
          cutLink ((ToolNode)prevs.get (j), node);
      }
    }
  }

  /**
   * Replaces one link that crosses the selection border with a tag pair and two links. It does
   * nothing unless exactly one of source and dest is selected, so createInputOutput always sees
   * one selected end.
   */
  protected void cutLink (final ToolNode source, ToolNode dest)
  {
    if (source.isSelected () && dest.isSelected ())
      return;
    if (!source.isSelected () && !dest.isSelected ())
      return;
                            
    LogNode logA = (LogNode)_mediator.getLogical (source);
    LogNode logB = (LogNode)_mediator.getLogical (dest);
    LogLink link = null;
    // A source without its own logical must be a tag input. The logical link is then found among
    // dest's links whose source is the logical of the node that the tag refers to.
    if (logA == null)
    {
      assert source instanceof ToolTagInput;
      ToolTagInput tagIn = (ToolTagInput)source;
      LogNode logC = (LogNode)_mediator.getLogical (tagIn.getSource ());
      for (Iterator it = logB.linkIterator (); it.hasNext ();)
      {
        LogLink lk = (LogLink)it.next ();
        if (lk.getSrc () == logC)
        {
          link = lk;
          break;
        }
      }
    }
    else
    {
      link = logA.findLink (logB);
    }
    final ToolLink oldToolLink = (ToolLink)_mediator.getGraph (link);
    if (oldToolLink != null)
    {
      // Deletes only the old graphic link, through a clipboard delete whose selection step marks
      // just that link, and records it in _cmds so it can be undone.
      Command lk = new CmdClipboardDelete (_doc)
        {
          protected void selectDelete ()
          {
            oldToolLink.propageFlag (1, null);
          };
        };
      lk.firstdo ();
      _cmds.add (lk);
      _deletedSelection.add (oldToolLink);
    }
    createInputOutput (source, dest);
    // The sub-commands can change the selection, so it is rebuilt: all originally selected
    // graphics and the new inner pieces become selected, and every deleted link becomes
    // unselected.
    for (int i=0; i<_graphics.size (); i++)
      _grfManager.setSelected (_graphics.get (i).graf, true);
    for (int i=0; i<_newSelection.size (); i++)
      _grfManager.setSelected (_newSelection.get (i), true);
    for (int i=0; i<_deletedSelection.size (); i++)
      _grfManager.setSelected (_deletedSelection.get (i), false);
  }

  protected abstract ToolTagOutput createTagOutPut ();
  protected abstract ToolTagInput createTagInPut ();
  protected abstract ToolLink createLink ();

  protected List<ToolTagOutput> _leftInputs = new ArrayList<ToolTagOutput> ();
  protected List<ToolTagInput> _rightOuputs = new ArrayList<ToolTagInput> ();
  /**
   * Creates two glue tag and two links betwen  sideCut1 an sideCut2.
   * Outgoing links are selected if sideCut1 or sideCut2 are selected
   * @param sideCut1 source side of the cut link
   * @param sideCut2 destination side of the cut link
   */
  protected void createInputOutput (ToolNode sideCut1, ToolNode sideCut2)
  {
    // leftSide is true when the cut link enters the selection from outside. The tag output then
    // stays outside and is kept in _leftInputs; otherwise the tag input stays outside and is kept
    // in _rightOuputs.
    boolean leftSide = !sideCut1.isSelected ();
    boolean newSelect1 = sideCut1.isSelected ();
    boolean newSelect2 = sideCut2.isSelected ();
    // Create tag output 
    ToolTagOutput tagout = createTagOutPut ();
    if (leftSide)    // store information for glue building
      _leftInputs.add (tagout);
    CmdCreateNode cmdCreateTagOut = new CmdCreateNode (_doc, tagout);
    cmdCreateTagOut.firstdo ();
    // The tag output sits at dest's x, vertically centred on the source, and the tag input is
    // placed the other way round, so each tag stands in for the far end of the cut link.
    tagout.setCoord (sideCut2.getX (), sideCut1.getY () + sideCut1.getHeight () / 2.0 - tagout.getHeight () / 2.0);
    tagout.updateRessources (null);
    _cmds.add (cmdCreateTagOut);

    // Create tag input
    ToolTagInput tagin = createTagInPut ();
    if (!leftSide)    // store information for glue building
      _rightOuputs.add (tagin);
    tagin.setParentDoc (_doc);
    tagin.setParentPage (_page);
    // setObserved must come before the CmdCreateReport constructor, which records the observed
    // node so that its redo can restore it.
    tagin.setObserved (tagout);
    CmdCreateReport cmdReport = new CmdCreateReport (_doc, tagin);
    cmdReport.firstdo ();
    tagin.setCoord (sideCut1.getX (), sideCut2.getY () + sideCut2.getHeight () / 2.0 - tagin.getHeight () / 2.0);
    tagin.updateRessources (null);
    _cmds.add (cmdReport);

    // Create link1
    ToolLink link1 = createLink ();
    // link1 runs from the source to the tag output and link2 from the tag input to dest. Both
    // start unselected and are selected later only through _newSelection.
    link1.setConnect (sideCut1, tagout);
    CmdCreateLink cmd = new CmdCreateLink (_doc, link1);
    cmd.firstdo ();
    _grfManager.setSelected (link1, false);
    _cmds.add (cmd);

    // Create link2
    ToolLink link2 = createLink ();
    link2.setConnect (tagin, sideCut2);
    cmd = new CmdCreateLink (_doc, link2);
    cmd.firstdo ();
    _grfManager.setSelected (link2, false);
    _cmds.add (cmd);

    // Update list of selected gaphics
    if (newSelect1)
    {
      // Exactly one of these two branches runs: the side holding the selected end is added, so its
      // node, tag and link are grouped together.
      _newSelection.add (sideCut1);
      _newSelection.add (tagout);
      _newSelection.add (link1);
    }
    if (newSelect2)
    {
      _newSelection.add (sideCut2);
      _newSelection.add (tagin);
      _newSelection.add (link2);
    }
  }
}
