package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;

import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Create an empty group (a page without content).
 */
public class CmdCreateGroupEmpty extends Command
{
  private String _name;
  private CmdCreateGraph _cmdGraph;
  private Point2D _position;
  private Group _group;
  private int _pageType;

  public CmdCreateGroupEmpty (Document doc, String name, Point2D position, int pageType)
  {
    super (doc);
    _name = name;
    _position = position;
    _pageType = pageType;
  }

  public CmdCreateGroupEmpty (Document doc, String name, Point2D position)
  {
    this (doc, name, position, -1);
  }

  public CmdCreateGroupEmpty (Document doc)
  {
    this (doc, null, null, -1);
  }

  public void firstdo ()
  {
    // A negative page type, the default of the shorter constructors, means the user picks the kind
    // of page. Cancelling that choice leaves the command without effect.
    if (_pageType < 0)
    {
      Object [] ret = _doc.getGraphicManager ().choosePageType (_page.getMngType ());
      if (ret == null)
      {
        withoutEffect = true;
        return;
      }
      _pageType = ((Integer)ret [0]).intValue ();
      String name = ret [1].toString ();
      // Special case when user chose the default page kind
      if (! name.equals (Document.PAGE_PREFIX))
        _name = _page.findAvailableGroupName (name, null);
    }
    
    // A name that is still null or empty is asked for. An empty or cancelled answer cancels the
    // command.
    if (_name == null || _name.length () == 0)
    {
      _name = JOptionPane.showInputDialog (_doc.getAppl ().getCurrentModal (),
                                          ResCvt.getString ("DLG_GROUP_NEW_GRP"));
      if (_name == null || _name.length () == 0)
      {
        withoutEffect = true;
        return;
      }
    }

    // Group names must be unique on this page. A clash cancels the command before any group is
    // built.
    for (Iterator iter = _page.iterator (); iter.hasNext ();)
    {
      ToolGraph graf = (ToolGraph)iter.next ();
      if (graf instanceof ToolGroup)
      {
        if (_name.equals (((ToolGroup)graf).getGroup ().getName ()))
        {
          JOptionPane.showMessageDialog (_doc.getAppl (),
                                        ResCvt.getString ("VERIFY_DATA_NAME_ALREADY_EXISTS"));
          withoutEffect = true;
          return;
        }
      }
    }

    if (_position == null)
      _position = _page.findAvailablePlace ();

    // The group gets its name, parent page, page type and the page's management type before its
    // ToolGroup is built, so an override of createNewToolGroup sees it filled in.
    _group = new Group (_doc);
    _group.setName (_name);
    _group.setParentPage (_page); // Connect the group to the parent page
    _group.setPageType (_pageType);
    _group.setMngType (_page.getMngType ());
    ToolGroup toolGroup = createNewToolGroup (_group);
    toolGroup.setCoord (_position);
    toolGroup.setParentDoc (_doc);    // Connect the ToolGroup to the parent document.

    // Connect the ToolGroup to the group.
    _group.setToolGroup (toolGroup);
    // Create the new ToolGroup to the graphic  repsentation of the new page.
    _cmdGraph = new CmdCreateGraph (_doc, toolGroup);
    _cmdGraph.setCurrentPage (_page);
    _cmdGraph.firstdo ();
  }
  /**
   * Create a new ToolGroup with the group model. This method is called
   * in firstdo. Override it to customize the created ToolGroup
   * @param group a group
   * @return a ToolGroup containing group
   */
  protected ToolGroup createNewToolGroup (Group group)
  {
    return _doc.getAppl ().createNewToolGroup (group);
  }
  public boolean isUndoable ()
  { return true;}
  /**
   * Redo and undo replay only the graphic creation and reuse the group built in firstdo.
   */
  public void redo ()
  {
    _cmdGraph.redo ();
  }
  public void undo ()
  {
    _cmdGraph.undo ();
  }

  public Group getCreatedGroup ()
  {
    return _group;
  }
}
