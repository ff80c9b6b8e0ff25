/*
 * Chooses and builds the right-click menu for a graph selection in the bloc editor, and supplies
 * the TalveVel glue and unglue commands. getContextMenuID maps the selection to a menu ID, and
 * createPopup turns that ID into a JPopupMenu. updateAction then adjusts action states after the
 * base class has updated them. IDs this subclass does not handle fall through to the base class at
 * each step.
 */
package TalveVel.Cmd;

import TalveVel.Doc.BToolBloc;

import Cvt.Appl;
import Cvt.Bloc.BlocContextualActionsManager;
import Cvt.Bloc.CmdCreateGlueGroup;
import Cvt.Bloc.CmdUnglueGlueGroup;
import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogBlocRep;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;

/*****************************************************************************/
public class BContextualActionsManager extends BlocContextualActionsManager
{
 /**
  * Menu IDs produced by getContextMenuID and matched first in createPopup; if the base manager
  * also used 13 or 14, createPopup would show these bloc menus for its selections.
  */
 static public final int SELECT_BLOC = 13;
 static public final int SELECT_BLOCS= 14;

 /* BContextualActionsManager(Appl)                                       */
 /*-----------------------------------------------------------------------*/
 public BContextualActionsManager(Appl appl)
  {  super(appl);  }

 /* createCmdCreateGlueGroup(Document, Point, int, int)                   */
 /*-----------------------------------------------------------------------*/
 protected CmdCreateGlueGroup createCmdCreateGlueGroup(Document doc, Point point, int nbIn, int nbOut)
  {  return( (new BCmdCreateGlueGroup(doc, point, nbIn, nbOut)) );  }

 /* createCmdUnglueGlueGroup(Document)                                    */
 /*-----------------------------------------------------------------------*/
 protected CmdUnglueGlueGroup createCmdUnglueGlueGroup(Document doc)
  {  return( (new BCmdUnglueGlueGroup(doc)) );  }

 /* getContextMenuID(List)                                                */
 /*-----------------------------------------------------------------------*/
 protected Integer getContextMenuID(List<ToolGraph> selection)
  {
  Integer  stdMenu;

  // One selected BToolBloc gives SELECT_BLOC; an empty selection matches neither test and goes to
  // the base class.
  if(selection.size() == 1
     && selection.get(0) instanceof BToolBloc)
    return( SELECT_BLOC );
  if(selection.size() > 1)
   {
   boolean onlyBlocs = true;

   // The scan stops at the first non-bloc: a selection of a bloc and a connector, for example,
   // falls through to super.getContextMenuID.
   for(ToolGraph gr : selection)
    {
    if(!(gr instanceof BToolBloc))
     {
     onlyBlocs = false;
     break;
     }
    }
   if(onlyBlocs)
     return( SELECT_BLOCS );
   }

  stdMenu = super.getContextMenuID(selection);
  return( stdMenu );
  }

 /* createPopup(Integer)                                                  */
 /*-----------------------------------------------------------------------*/
 protected JPopupMenu createPopup(Integer stdMenuID)
  {
  JPopupMenu popup;

  // equals autoboxes the int constant, so the Integer ID is compared by value.
  if(stdMenuID.equals(SELECT_BLOC))
   {
   popup = new JPopupMenu();
   popup.add(getAction("cut"));
   popup.add(getAction("copy"));
   popup.add(getAction("pasteAndRenum"));
   popup.add(getAction("remove"));
   popup.addSeparator();
   popup.add(createMenuItem("glue"));
   popup.add(createMenuItem("position"));
   popup.add(createMenuItem("align"));
   popup.add(createMenuItem("align2"));
   popup.add(getAction("changePage"));
   popup.add(getAction("groupingEX"));
   popup.addSeparator();
   popup.add(createMenuItem("ccf"));
   popup.addSeparator();
   popup.add(getAction("law-preproc"));
   popup.addSeparator();
   popup.add(getAction("property"));
   popup.add(getAction("copy-from-log"));

   return( popup );
   }
  // Same entries as the single-bloc menu, except that multiEdit takes the place of property.
  if(stdMenuID.equals(SELECT_BLOCS))
   {
   popup = new JPopupMenu();
   popup.add(getAction("cut"));
   popup.add(getAction("copy"));
   popup.add(getAction("pasteAndRenum"));
   popup.add(getAction("remove"));
   popup.addSeparator();
   popup.add(createMenuItem("glue"));
   popup.add(createMenuItem("position"));
   popup.add(createMenuItem("align"));
   popup.add(createMenuItem("align2"));
   popup.add(getAction("changePage"));
   popup.add(getAction("groupingEX"));
   popup.addSeparator();
   popup.add(createMenuItem("ccf"));
   popup.addSeparator();
   popup.add(getAction("law-preproc"));
   popup.addSeparator();
   popup.add(getAction("multiEdit"));
   popup.add(getAction("copy-from-log"));

   return( popup );
   }
  // ID 9 gets only the editing and layout entries plus multiEdit, without ccf, law-preproc or
  // copy-from-log.
  if(stdMenuID.equals(9))
   {
   popup = new JPopupMenu();
   popup.add(getAction("cut"));
   popup.add(getAction("copy"));
   popup.add(getAction("pasteAndRenum"));
   popup.add(getAction("remove"));
   popup.addSeparator();
   popup.add(createMenuItem("glue"));
   popup.add(createMenuItem("position"));
   popup.add(createMenuItem("align"));
   popup.add(createMenuItem("align2"));
   popup.add(getAction("changePage"));
   popup.add(getAction("groupingEX"));
   popup.addSeparator();
   popup.add(getAction("multiEdit"));
   return( popup );
   }
  return( super.createPopup(stdMenuID) );
  }

 /* updateAction(Integer, List<ToolGraph>, MouseEvent)                    */
 /*-----------------------------------------------------------------------*/
 protected void updateAction(Integer menuID, List<ToolGraph> selection, MouseEvent ev)
  {
  // The base update runs first, so the multiEdit state set below overrides whatever the base
  // update left for it.
  super.updateAction(menuID, selection, ev);

  /* multi-edition interdite si la selection contient un bloc Src/Tgt ou un renvoi */
  boolean includeSrcTgt = false;
  boolean includeBRep   = false;

  Document doc = _appl.getDocument();

  // Every item is checked with no early exit; items that have no logical object are skipped.
  for(ToolGraph gr : selection)
   {
   Logical logic = doc.getMediator().getLogical(gr);
   if(logic == null)
     continue;
   includeBRep   |= (logic instanceof LogBlocRep);
   includeSrcTgt |= ((logic instanceof LogBloc)
                     && (((LogBloc)logic).getBoolProperty("Src").booleanValue()
                         || ((LogBloc)logic).getBoolProperty("Tgt").booleanValue()));
   }
  // multiEdit is enabled only when no item is a LogBlocRep and no LogBloc has Src or Tgt true. For
  // example, two plain blocs enable it, and adding one LogBlocRep disables it. This runs for every
  // menu ID.
  getAction("multiEdit").setEnabled(!includeSrcTgt && !includeBRep);
  }
 }
