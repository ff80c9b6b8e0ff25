package Cvt.Bloc;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Cmd.CmdGlueCreate;
import Cvt.Cmd.CmdGlueModify;
import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Commande creation d'un groupe systeme
 *
 */
public abstract class CmdCreateGlueGroup extends Command {

  /**
   * Sub-commands run by firstdo, kept in run order; undo and redo replay them as one unit.
   */
  private CmdArray _cmds = new CmdArray (_doc);
  private int _inCount;
  private int _outCount;
  private Point2D _pos;
  private List<ToolTagOutput> _inputsBeforeGrp;     // de gauche a droite
  private List<ToolTagInput> _inputsBeforeInGrp;    // de gauche a droite
  private List<ToolTagOutput> _outputsAfterInGrp;   // de gauche a droite
  private List<ToolTagInput> _outputsAfterGrp;      // de gauche a droite
  /**
   * Null until firstdo creates a new glue group, unless setExistingGlueGroup supplied one to
   * extend.
   */
  private ToolGlueGroup _glue;  // Contient groupe

  /**
   * Dessine un groupe systeme avec une entree et une sortie de syste
   */
  public CmdCreateGlueGroup (Document doc, Point2D pos)
  {
    // One system input and one system output.
    this(doc, pos, 1, 1);
  }

  /**
   * Dessine un groupe systeme specifiant le nb d'entre et de sortie de sys
   */
  public CmdCreateGlueGroup (Document doc, Point2D pos, int inCount, int outCount)
  {
    super(doc);

    _pos = pos;
    _inputsBeforeGrp = new ArrayList();
    _inputsBeforeInGrp = new ArrayList();
    _outputsAfterInGrp = new ArrayList();
    _outputsAfterGrp = new ArrayList();
    _inCount = inCount;
    _outCount = outCount;
  }

  /**
   * Specifie un groupe existant a transformer en groupe systeme
   */
  public void setExistingGlueGroup (ToolGlueGroup g)
  {
    // With a group set here, firstdo keeps its existing tags and only adds the missing ones, up to
    // the requested counts.
    _glue = g;
  }

  /**
   * Indique si le nom de groupe est autorisé, on ne peux pas avoir 2 groupes
   * de meme nom sur la page
   */
  private boolean isAllowedGroupName (String name)
  {
    boolean exists = false;
    // Exact, case-sensitive match against every group on the current page.
    for (ToolGraph grf : _page)
    {
      if (grf instanceof ToolGroup)
      {
        if (((ToolGroup)grf).getGroup().getName().equals(name))
        {
          exists = true;
          break;
        }
      }
    }

    return ! exists;
  }

  /**
   * Cree le groupe systeme et ses entrees/sorties
   */
  public void firstdo ()
  {
    Group g = null;
    List<ToolTagInput> inputsInGrp = null;
    List<ToolTagOutput> outputsInGrp = null;
    int nbInputs = 0;
    int nbOutputs = 0;
    Rectangle2D bds = null;

    if (_glue == null)
    {
      if (_pos == null)
      {
        _pos = _page.findAvailablePlace();
      }

      // Takes the first free name among SYS, SYS2, SYS3 and so on. With SYS and SYS2 taken this
      // gives SYS3. The loop stops only when a free name is found.
      String groupName = "SYS";
      if (! isAllowedGroupName(groupName))
      {
        for (int i=2; ; i++)
        {
          groupName = "SYS"+i;
          if (isAllowedGroupName(groupName))
          {
            break;
          }
        }
      }

      CmdCreateGroupEmpty cmd = new CmdCreateGroupEmpty (_doc, groupName, _pos, 
                                         _page.getPageType());
      cmd.firstdo ();
      g = cmd.getCreatedGroup (); 
      _cmds.add (cmd);
    }
    else
    {
      inputsInGrp = _glue.getInputsInGrp();
      nbInputs = inputsInGrp.size();
      outputsInGrp = _glue.getOutPutsInGrp();
      nbOutputs = outputsInGrp.size();
      // An existing group must not already hold more tags than requested, since nothing is removed
      // here.
      assert (nbInputs <= getInputCount());
      assert (nbOutputs <= getOutputCount());
      g = _glue.getToolGroup().getGroup();
    }

    // Cree entree/sortie. 
    // Creation des liaisons reportees.
    // Calcul distance mini/maxi reportes.
    double maxInY = g.getSize().height / 2.0 - 9;   // provisoire
    if (inputsInGrp != null && inputsInGrp.size() > 0)
    {
      double maxY = 0;
      for (ToolTagInput inIn : inputsInGrp)
      {
        maxY = Math.max(inIn.getY(), maxY);
      }
      // Spacing is the lowest existing tag's Y divided by the tag count. With 2 inputs and the
      // lowest at 120, spacing is 60, so a third input lands at 180.
      maxInY = maxY / nbInputs;
    }

    // Provisoire
    double maxOutY = g.getSize().height / 2.0 - 9;   // provisoire
    if (outputsInGrp != null && outputsInGrp.size() > 0)
    {
      double maxY = 0;
      for (ToolTagOutput outOut : outputsInGrp)
      {
        maxY = Math.max(outOut.getY(), maxY);
      }
      maxOutY = maxY / nbOutputs;
    }

    double inX = 50;
    // A width of 200 puts the outputs at x 150.
    double outX = g.getSize().width * 3.0 / 4.0;    // 3/4 dans le groupe

    // For a non-empty existing group, new tags align with its content bounds instead.
    if (_glue != null && ! g.isEmpty ())
    {
      bds = g.getAlignBoundsOfPage (false);
      inX = bds.getMinX ();
        // -30 : place pour les reports de liaison
      outX = bds.getMaxX () - 30;
    }

    // Starts after the existing tags, so y is the vertical slot of each new tag and existing tags
    // keep their place.
    for (int y=nbInputs; y<getInputCount(); y++)
    {
      ToolTagOutput out = createTagOutPut ();
      _inputsBeforeGrp.add(out);
      out.setCoord(0,0);

      // Deplacement a gauche du groupe : un peu complique
      CmdCreateNode cnd = new CmdCreateNode(_doc, out);
      cnd.firstdo ();
      _cmds.add(cnd);
      
      ToolTagInput inGrp = createTagInPut ();
      inGrp.setCoord(inX, maxInY * (y+1));
      _inputsBeforeInGrp.add(inGrp);

      // On laisse ensuite l'utilisateur bouger la liaison
      inGrp.setObserved(out);
      CmdCreateReport trGrp = new CmdCreateReport(_doc, inGrp);
      trGrp.setRelocalize (false);    // en logique
      trGrp.setCurrentPage (g);       // en graphique
      trGrp.firstdo ();
      _cmds.add(trGrp);
    }

    // Mirror of the inputs: the inner output is created inside g, and the outer input becomes a
    // report on the current page.
    for (int y=nbOutputs; y<getOutputCount(); y++)
    {
      ToolTagOutput outGrp = createTagOutPut ();
      outGrp.setCoord(outX, maxOutY * (y+1));
      _outputsAfterInGrp.add(outGrp);

      // On laisse ensuite l'utilisateur bouger la liaison
      CmdCreateNode cnd = new CmdCreateNode(_doc, outGrp);
      cnd.setCurrentPage(g);
      cnd.setRelocalize(false);
      cnd.firstdo ();
      _cmds.add(cnd);
      
      ToolTagInput in = createTagInPut ();
      _outputsAfterGrp.add(in);
      in.setCoord(0,0);
      in.setObserved(outGrp);

      CmdCreateReport trx = new CmdCreateReport(_doc, in);
      trx.firstdo ();
      _cmds.add(trx);
    }

    // Cree le groupe systeme
    if (_glue == null)
    {
      ToolGroup gr = g.getToolGroup ();

      // Delta minimum de 100 pixels (resizing possible apres)
      gr.setWidth(100);
      gr.setHeight(100);

      _glue = createToolGlueGrp ();
      _glue.setCoord(_pos.getX(), _pos.getY());
  
      // Only the group and the outer tags are selected; the inner tags stay inside the group page.
      List selected = new ArrayList();
      selected.add(gr);
      selected.addAll (_inputsBeforeGrp);
      selected.addAll (_outputsAfterGrp);
  
      CmdGlueCreate cmd = new CmdGlueCreate (_doc, _glue);
      cmd.setSelected (selected);
      cmd.firstdo ();
      _cmds.add(cmd);
    }
    else
    {
      // The modify command needs the full set: the current group, its existing tags and the new
      // outer tags.
      List selected = new ArrayList();
      selected.add (_glue.getToolGroup ());
      selected.addAll (_glue.getInputs ());
      selected.addAll (_glue.getOutPuts ());
      selected.addAll (_inputsBeforeGrp);
      selected.addAll (_outputsAfterGrp);

      CmdGlueModify cmd = new CmdGlueModify(_doc, _glue, selected);
      cmd.firstdo ();
      _cmds.add(cmd);
    }

    // Resize en fonction du max de X/Y des reports
    // Le min est conserve : evite de tout deplacer quand il y a des reports
    // vers le haut gauche du groupe.
    bds = g.getBoundsOfPage (false);
    // The page only grows, never shrinks. A 400x300 size with content reaching 450x280 becomes
    // 450x300.
    int w = (int) Math.max (g.getSize ().width, bds.getMaxX ());
    int h = (int) Math.max (g.getSize ().height, bds.getMaxY ());
    Dimension dim = new Dimension(w, h);
    // No resize command is recorded when the size is unchanged.
    if (! dim.equals (g.getSize ()))
    {
      CmdPageResize cmdp = new CmdPageResize (_doc, g, dim);
      cmdp.firstdo ();
      _cmds.add(cmdp);
    }

    // Deselectionne le groupe
    _grfManager.setSelected(g, false);
    addClipArea(_glue);
    _doc.setModified(true);
    refresh();
}

  public boolean isUndoable ()
  {
    return true;
  }

  public void redo ()
  {
    // The clip area is taken before and after, so both the old and the new extent are repainted.
    addClipArea(_glue);
    _cmds.redo();
    _glue.updateRessources(null);
     _grfManager.setSelected(_glue.getToolGroup().getGroup(), false);
    addClipArea(_glue);
    refresh();
  }

  public void undo ()
  {
    addClipArea(_glue);
    _cmds.undo();
    _glue.updateRessources(null);
    addClipArea(_glue);
    refresh();
  }

  protected abstract ToolTagOutput createTagOutPut ();

  protected abstract ToolTagInput createTagInPut ();

  protected ToolGlueGroup createToolGlueGrp ()
  {
    return new ToolGlueGroup ();
  }

  //-- Proprietes

  private int getInputCount () 
  {
    return _inCount;
  }

  private int getOutputCount () 
  {
    return _outCount;
  }
}
