/*
 * Builds, caches and refreshes the right-click popup menus shown for a selection of drawn objects.
 * getPopupMenu sorts the selection into one of the SELECT_ menu ids and builds that id's popup
 * once, with plugin additions, caching it in _popups. On every call it then runs updateAction,
 * which gives each contextual action the current selection and click point and enables or disables
 * the actions. Actions are built lazily by getAction and shared by every popup that holds them, so
 * enabling one action changes it in all popups at once. refreshUI drops the cached popups so the
 * next request builds them again.
 */
package Cvt.Action;

import Cvt.Appl;
import Cvt.Cmd.CmdCommentChangeImage;
import Cvt.Cmd.CmdCourbesRefresh;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdGlueCreate;
import Cvt.Cmd.CmdGlueDestroy;
import Cvt.Cmd.CmdGraphEditFont;
import Cvt.Cmd.CmdGraphEditLine;
import Cvt.Cmd.CmdGraphicsAnchor;
import Cvt.Cmd.CmdGraphicsUnAnchor;
import Cvt.Cmd.CmdLogCopyFromLog;
import Cvt.Cmd.CmdMultiEditFromSelection;
import Cvt.Cmd.CmdNewGraphWindow;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolDynaField;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolReport;
import Cvt.Plugin.PluginManager;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Picks, fills and enables the contextual popup for the current selection; actions live in
 * _actions and popups in _popups, both filled lazily.
 */
public class CvtContextualActionsManager implements ContextualActionsManager
{

   /**
    * Action name keys: each one is looked up in _actions by getAction, and createAction either
    * builds a contextual action for it or takes it from the application's own action table.
    */
   public static final String ACTION_CUT                   = "cut";
   public static final String ACTION_COPY                  = "copy";
   public static final String ACTION_PASTE                 = "paste";
   public static final String ACTION_PASTERENUM            = "pasteAndRenum";
   public static final String ACTION_GROUP_NEW             = "groupnew";
   public static final String ACTION_REMOVE                = "remove";
   public static final String ACTION_PROPERTY              = "property";
   public static final String ACTION_FONT                  = "txtpaint";
   public static final String ACTION_IMAGE_CHANGE          = "commentImage";
   public static final String ACTION_COURBE_REFRESH        = "courbeRefresh";
   public static final String ACTION_GROUP_QUIT            = "groupEditionQuit";
   public static final String ACTION_GLUE_CREATE           = "glueCreate";
   public static final String ACTION_GLUE_DELETE           = "glueDelete";
   public static final String ACTION_POSITION_FRONT        = "raise";
   public static final String ACTION_POSITION_BACK         = "lower";
   public static final String ACTION_CHANGE_PAGE           = "changePage";
   public static final String ACTION_GROUPE_RENAME         = "groupChangeName";
   public static final String ACTION_GROUPE_IMAGE          = "groupImage";
   public static final String ACTION_MULTIEDIT             = "multiEdit";
   public static final String ACTION_EDIT_LINE             = "lineEdit";
   public static final String ACTION_ANCHOR                = "anchor";
   public static final String ACTION_UNANCHOR              = "unanchor";
   public static final String ACTION_LINK_REVERSE          = "reverseLink";
   public static final String ACTION_LINK_REDRESS          = "redressLink";
   public static final String ACTION_ALIGN_LEFT            = "align-left";
   public static final String ACTION_ALIGN_CENTER          = "align-center";
   public static final String ACTION_ALIGN_RIGHT           = "align-right";
   public static final String ACTION_ALIGN_TOP             = "align-top";
   public static final String ACTION_ALIGN_MIDDLE          = "align-middle";
   public static final String ACTION_ALIGN_BOTTOM          = "align-bottom";
   public static final String ACTION_ALIGN_LEFT2           = "align-left2";
   public static final String ACTION_ALIGN_CENTER2         = "align-center2";
   public static final String ACTION_ALIGN_RIGHT2          = "align-right2";
   public static final String ACTION_ALIGN_TOP2            = "align-top2";
   public static final String ACTION_ALIGN_MIDDLE2         = "align-middle2";
   public static final String ACTION_ALIGN_BOTTOM2         = "align-bottom2";
   public static final String ACTION_ALIGN_AUTO_LEFT_TO_RIGHT = "align-AutoLeftRight";
   public static final String ACTION_ALIGN_AUTO_RIGHT_TO_LEFT = "align-AutoRightLeft";
   public static final String ACTION_ALIGN_AUTO_TOP_TO_BOTTOM = "align-AutoTopBottom";
   public static final String ACTION_ALIGN_AUTO_BOTTOM_TO_TOP = "align-AutoBottomTop";
   public static final String ACTION_NEW_GRAPH_WINDOW      = "new-graph-window";
   public static final String ACTION_COPY_FROM_OTHER_LOG   = "copy-from-log";
   /**
    * Submenu names accepted by createMenuItem; any other name gives null.
    */
   public static final String MENU_POSITION                = "position";
   public static final String MENU_GLUE                    = "glue";
   public static final String MENU_ALIGN                   = "align";
   public static final String MENU_ALIGN2                  = "align2";
   public static final String MENU_ALIGN_AUTO_LAYOUT       = "alignAutoLayout";

   /**
    * Popup ids returned by getContextMenuID; each is both a key of _popups and a case in
    * createPopup.
    */
   public static final int SELECT_NOSELECT      = 0;
   public static final int SELECT_DEFAULT       = 1;
   public static final int SELECT_COMMENT       = 2;
   public static final int SELECT_COURBE        = 3;
   public static final int SELECT_GROUP         = 4;
   public static final int SELECT_LINK          = 5;
   public static final int SELECT_LINKS         = 6;
   public static final int SELECT_LINE          = 7;
   public static final int SELECT_ANCHOR        = 8;
   public static final int SELECT_DEFAULT_MULTI = 9;
   public static final int SELECT_END           = 10;

   protected Appl _appl;
   /**
    * Cache of actions by name; a single instance is reused across every popup, so an enable state
    * set in updateAction shows in each menu holding that action.
    */
   protected Map<String, GrifAbstractAction> _actions = new HashMap<String, GrifAbstractAction>();
   /**
    * Popups already built, keyed by selection id; emptied by refreshUI.
    */
   protected Map<Integer, JPopupMenu>        _popups  = new HashMap<Integer, JPopupMenu>();


   public CvtContextualActionsManager(Appl appl)
   {
      _appl = appl;
   }

   /**
    * The popup is built and handed to PluginManager only the first time an id is seen, so plugin
    * entries are added once per cached popup. updateAction runs on every call, after any build, so
    * the actions the new popup uses already sit in _actions when their state is set.
    */
   public JPopupMenu getPopupMenu(List selection, MouseEvent e)
   {
      Integer contextualMenu = getContextMenuID(selection);
      JPopupMenu pop = _popups.get(contextualMenu);
      if (pop == null)
      {
         pop = this.createPopup(contextualMenu);
         PluginManager.getManager().createContectualActions(contextualMenu, pop);
         _popups.put(contextualMenu, pop);
      }
      updateAction(contextualMenu, selection, e);
      return pop;
   }

   /**
    * Returns SELECT_NOSELECT for a null or empty list. Otherwise it counts the selected objects
    * per class and tests the cases in a fixed order, so the first match wins. A single anchored
    * comment, for example, gives SELECT_COMMENT, because the comment check runs before the anchor
    * check.
    */
   protected Integer getContextMenuID(List<ToolGraph> selection)
   {

      if (selection == null || selection.size() == 0)
      {
         return SELECT_NOSELECT;
      }

      // Trier la selection par type d'objet
      // On va trier le nombre d'éléments par classe de base
      Map<Class,Integer> colraw = new HashMap<Class,Integer>();
      // Both comment classes start at zero so their sum below can be computed even when the
      // selection holds neither.
      colraw.put(ToolComment.class, 0);
      colraw.put(ToolDynaField.class, 0);
      Class clas;
      Integer nb;
      for (ToolGraph curDraw: selection)
      {
         clas = curDraw.getClass();
         // Subclasses of ToolGroup, ToolCourbe and ToolLink are counted under their base class.
         // Every other class, including ToolComment, ToolDynaField and ToolLine, is counted only
         // under its exact runtime class.
         if (ToolGroup.class.isAssignableFrom(clas))
         {
            clas = ToolGroup.class;
         }
         else if (ToolCourbe.class.isAssignableFrom(clas))
         {
            clas = ToolCourbe.class;
         }
         else if (ToolLink.class.isAssignableFrom(clas))
         {
            clas = ToolLink.class;
         }

         nb = colraw.get(clas);
         if (nb == null)
         {
            nb = 0;
         }
         // Example: two ToolComment objects and one ToolDynaField leave counts of 2 and 1. Their
         // sum, 3, equals the selection size, so SELECT_COMMENT is returned.
         colraw.put(clas, nb + 1);
      }

      // S'il n'y a que des commentaires
      nb = colraw.get(ToolComment.class) + colraw.get(ToolDynaField.class);
      if (nb != null && nb == selection.size())
      {
         return SELECT_COMMENT;
      }

      // S'il n'y a que des courbes
      nb = colraw.get(ToolCourbe.class);
      if (nb != null && nb == selection.size())
      {
         return SELECT_COURBE;
      }

      // S'il n'y a que des liens
      nb = colraw.get(ToolLink.class);
      // Only links but more than one of them gives SELECT_LINKS. A single link fails here because
      // of the size test and is caught by the SELECT_LINK check further down.
      if (nb != null && nb == selection.size() && selection.size() != 1)
      {
         return SELECT_LINKS;
      }

      // S'il n'y a qu'un groupe
      nb = colraw.get(ToolGroup.class);
      // Reached only when exactly one object is selected and it is a ToolGroup or a subclass of
      // it.
      if (nb != null && nb == 1 && selection.size() == 1)
      {
         return SELECT_GROUP;
      }

      // S'il n'y a qu'un lien
      nb = colraw.get(ToolLink.class);
      if (nb != null && nb == 1 && selection.size() == 1)
      {
         return SELECT_LINK;
      }

      // S'il n'y a qu'une ligne
      nb = colraw.get(ToolLine.class);
      // The key is ToolLine.class, and lines were not folded to a base class above, so this
      // matches only an object whose class is exactly ToolLine.
      if (nb != null && nb == 1 && selection.size() == 1)
      {
         return SELECT_LINE;
      }

      // A single object that matched none of the type checks above gets the anchor menu if it
      // reports itself as anchored.
      if (selection.size() == 1 && selection.get(0).isAnchor())
      {
         return SELECT_ANCHOR;
      }

      // S'il y a plus d'un objet
      if (selection.size() > 1)
      {
         // A mixed selection of two or more objects that matched no single-type case.
         return SELECT_DEFAULT_MULTI;
      }

      // sinon creer un menu contextuel option
      return SELECT_DEFAULT;
   }

   /**
    * Builds a fresh submenu from shared cached actions, with its title and icon taken from ResCvt
    * and ResIcon. POSITION lists lower, then raise. The three align menus list their actions in
    * the order of their constants.
    */
   protected JMenu createMenuItem(String nameMenu)
   {
      if (nameMenu.equals(MENU_POSITION))
      {
         JMenu posMenu = new JMenu(ResCvt.getString("MENU_TOOLS_POSITION"));
         posMenu.add(getAction(ACTION_POSITION_BACK));
         posMenu.add(getAction(ACTION_POSITION_FRONT));
         return posMenu;
      }
      else if (nameMenu.equals(MENU_GLUE))
      {
         JMenu glueMenu = new JMenu(ResCvt.getString("DLG_GLUE_MENU"));
         glueMenu.setIcon(ResIcon.getIcon("glue.gif"));
         glueMenu.add(getAction(ACTION_GLUE_CREATE));
         glueMenu.add(getAction(ACTION_GLUE_DELETE));
         return glueMenu;
      }
      else if (nameMenu.equals(MENU_ALIGN))
      {
         JMenu alignMenu = new JMenu(ResCvt.getString("MENU_TOOLS_ALIGN"));
         alignMenu.setIcon(ResIcon.getIcon("aligncenter.gif"));
         alignMenu.add(getAction(ACTION_ALIGN_LEFT));
         alignMenu.add(getAction(ACTION_ALIGN_CENTER));
         alignMenu.add(getAction(ACTION_ALIGN_RIGHT));
         alignMenu.add(getAction(ACTION_ALIGN_TOP));
         alignMenu.add(getAction(ACTION_ALIGN_MIDDLE));
         alignMenu.add(getAction(ACTION_ALIGN_BOTTOM));
         return alignMenu;
      }
      else if (nameMenu.equals(MENU_ALIGN2))
      {
         JMenu alignMenu = new JMenu(ResCvt.getString("MENU_TOOLS_ALIGN2"));
         alignMenu.setIcon(ResIcon.getIcon("aligncenter.gif"));
         alignMenu.add(getAction(ACTION_ALIGN_LEFT2));
         alignMenu.add(getAction(ACTION_ALIGN_CENTER2));
         alignMenu.add(getAction(ACTION_ALIGN_RIGHT2));
         alignMenu.add(getAction(ACTION_ALIGN_TOP2));
         alignMenu.add(getAction(ACTION_ALIGN_MIDDLE2));
         alignMenu.add(getAction(ACTION_ALIGN_BOTTOM2));
         return alignMenu;
      }
      else if (nameMenu.equals(MENU_ALIGN_AUTO_LAYOUT))
      {
         JMenu alignMenu = new JMenu(ResCvt.getString("MENU_TOOLS_ALIGN_AUTOLAYOUT"));
         alignMenu.setIcon(ResIcon.getIcon("aligncenter.gif"));
         alignMenu.add(getAction(ACTION_ALIGN_AUTO_LEFT_TO_RIGHT));
         alignMenu.add(getAction(ACTION_ALIGN_AUTO_RIGHT_TO_LEFT));
         alignMenu.add(getAction(ACTION_ALIGN_AUTO_TOP_TO_BOTTOM));
         alignMenu.add(getAction(ACTION_ALIGN_AUTO_BOTTOM_TO_TOP));
         return alignMenu;
      }
      // Unknown menu names return null.
      return null;
   }


   /**
    * Lays out the entries for one selection id. Ids with no case, such as SELECT_END, get an empty
    * popup. Submenus are new JMenu objects each time, but their items use the shared cached
    * actions.
    */
   protected JPopupMenu createPopup(Integer id)
   {
      JPopupMenu pop = new JPopupMenu();
      // The int cases unbox the Integer id, so id must not be null.
      switch (id)
      {
         case SELECT_NOSELECT :
            pop.add(getAction(ACTION_CUT));
            pop.add(getAction(ACTION_COPY));
            pop.add(getAction(ACTION_PASTERENUM));
            pop.addSeparator();
            pop.add(getAction(ACTION_GROUP_NEW));
            pop.add(getAction(ACTION_GROUP_QUIT));
            break;
         case SELECT_DEFAULT :
            pop.add(getAction(ACTION_CUT));
            pop.add(getAction(ACTION_COPY));
            pop.add(getAction(ACTION_PASTERENUM));
            pop.add(getAction(ACTION_REMOVE));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_POSITION));
            pop.add(getAction(ACTION_ANCHOR));
            pop.add(getAction(ACTION_CHANGE_PAGE));
            pop.addSeparator();
            pop.add(getAction(ACTION_PROPERTY));
            pop.add(getAction(ACTION_COPY_FROM_OTHER_LOG));
            break;

            // seul les commentaires sont selectionnés
         case SELECT_COMMENT :
            pop.add(getAction(ACTION_CUT));
            pop.add(getAction(ACTION_COPY));
            pop.add(getAction(ACTION_PASTERENUM));
            pop.add(getAction(ACTION_REMOVE));
            pop.addSeparator();
            pop.add(getAction(ACTION_FONT));
            pop.add(getAction(ACTION_IMAGE_CHANGE));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_GLUE));
            pop.add(createMenuItem(MENU_POSITION));
            pop.add(getAction(ACTION_CHANGE_PAGE));
            pop.addSeparator();
            pop.add(getAction(ACTION_PROPERTY));

            break;

            // seules les courbes sont selectionnées
         case SELECT_COURBE :
            pop.add(getAction(ACTION_CUT));
            pop.add(getAction(ACTION_COPY));
            pop.add(getAction(ACTION_PASTERENUM));
            pop.add(getAction(ACTION_REMOVE));
            pop.addSeparator();
            pop.add(getAction(ACTION_COURBE_REFRESH));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_GLUE));
            pop.add(createMenuItem(MENU_POSITION));
            pop.add(getAction(ACTION_CHANGE_PAGE));
            pop.addSeparator();
            pop.add(getAction(ACTION_PROPERTY));

            break;

            // un seul groupe selectionné
         case SELECT_GROUP :
            pop.add(getAction(ACTION_CUT));
            pop.add(getAction(ACTION_COPY));
            pop.add(getAction(ACTION_REMOVE));
            pop.addSeparator();
            pop.add(getAction(ACTION_GROUPE_RENAME));
            pop.add(getAction(ACTION_GROUPE_IMAGE));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_GLUE));
            pop.add(createMenuItem(MENU_POSITION));
            pop.add(getAction(ACTION_CHANGE_PAGE));

            break;

         // A single link and several links share the same short layout: remove plus the position
         // submenu.
         case SELECT_LINK :
         case SELECT_LINKS :
            pop.add(getAction(ACTION_REMOVE));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_POSITION));
            break;

         case SELECT_LINE :
            pop.add(getAction(ACTION_EDIT_LINE));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_POSITION));
            break;

         case SELECT_ANCHOR :
            pop.add(getAction(ACTION_UNANCHOR));
            pop.addSeparator();
            pop.add(getAction(ACTION_PROPERTY));
            break;


         case SELECT_DEFAULT_MULTI :
            pop.add(getAction(ACTION_CUT));
            pop.add(getAction(ACTION_COPY));
            pop.add(getAction(ACTION_PASTERENUM));
            pop.add(getAction(ACTION_REMOVE));
            pop.addSeparator();
            pop.add(createMenuItem(MENU_GLUE));
            pop.add(createMenuItem(MENU_POSITION));
            pop.add(createMenuItem(MENU_ALIGN));
            pop.add(createMenuItem(MENU_ALIGN2));
            pop.add(getAction(ACTION_CHANGE_PAGE));
            pop.addSeparator();
            pop.add(getAction(ACTION_MULTIEDIT));
            pop.add(getAction(ACTION_COPY_FROM_OTHER_LOG));
            break;

         default :
            break;
      }

      return pop;
   }


   /**
    * Lazily builds an action on its first request and caches it under its name, so later calls and
    * every popup get the same object.
    */
   protected GrifAbstractAction getAction(String nameAction)
   {
      GrifAbstractAction action = _actions.get(nameAction);
      if (action == null)
      {
         action = createAction(nameAction);
         _actions.put(nameAction, action);
      }
      return action;
   }

   /**
    * Wraps the single action in a list and uses the list overload. A null action0 therefore ends
    * up as a separator.
    */
   protected JPopupMenu createNewPopup(JPopupMenu pop, Action action0)
   {
      List list = new ArrayList();
      list.add(action0);
      return createNewPopup(pop, list);
   }

   /**
    * Copies the layout of pop into a new popup, then appends the extra actions in order. A null
    * entry in actions adds a separator. Items whose action is not a GrifAbstractAction are not
    * copied.
    */
   protected JPopupMenu createNewPopup(JPopupMenu pop, List<Action> actions)
   {
      JPopupMenu popup = new JPopupMenu();
      Component c;
      for (int i = 0; i < pop.getComponentCount(); i++)
      {
         c = pop.getComponent(i);
         // JMenu extends JMenuItem, so a submenu is cloned here and also passes the JMenuItem test
         // below. There its own action is added as an extra item only if that action is a
         // GrifAbstractAction.
         if (c instanceof JMenu)
         {
            popup.add(cloneMenu((JMenu) c));
         }
         if (c instanceof JMenuItem)
         {
            Action action = ((JMenuItem) c).getAction();
            if (action instanceof GrifAbstractAction)
            {
               popup.add(action);
            }
         }
         else if (c instanceof JSeparator)
         {
            popup.addSeparator();
         }
      }
      // Extra actions always come after every copied entry.
      for (Action action : actions)
      {
         if (action == null)
         {
            popup.addSeparator();
         }
         else
         {
            popup.add(action);
         }
      }
      return popup;
   }

   /**
    * Rebuilds a submenu tree with the same shared actions, cloning nested submenus recursively and
    * keeping separators.
    */
   private JMenu cloneMenu(JMenu oldMenu)
   {
      JMenu menu = null;
      Action action = oldMenu.getAction();
      // A menu backed by an Action takes its text and icon from that action. Otherwise the text,
      // tooltip and icon are copied by hand.
      if (action != null)
      {
         menu = new JMenu(action);
      }
      else
      {
         menu = new JMenu(oldMenu.getText());
         menu.setToolTipText(oldMenu.getToolTipText());
         menu.setIcon(oldMenu.getIcon());
      }
      Component c;
      // getItemCount counts separators too, so getMenuComponent(i) walks every child in order.
      for (int i = 0; i < oldMenu.getItemCount(); i++)
      {
         c = oldMenu.getMenuComponent(i);
         if (c instanceof JMenu)
         {
            menu.add(cloneMenu((JMenu) c));
         }
         if (c instanceof JMenuItem)
         {
            action = ((JMenuItem) c).getAction();
            if (action instanceof GrifAbstractAction)
            {
               menu.add(action);
            }
         }
         else if (c instanceof JSeparator)
         {
            menu.addSeparator();
         }
      }
      return menu;
   }


   /**
    * Named contextual actions are built here as anonymous subclasses. Most give their command the
    * selection set by updateAction, run firstdo, and then record it with doc.addCommandUndo. Any
    * name not listed is handed to the application's action table.
    */
   protected GrifAbstractAction createAction(String nameAction)
   {
      if (nameAction.equals(ACTION_FONT))
      {
         // The first argument is a resource key for the label; the second and third are the icon
         // and keyboard shortcut, null when none.
         return new ContextualGrifAbstractAction(
            "MENU_EDIT_FONT",
            null,
            null)
         {
            public void actionPerformed(Document doc)
            {
               CmdGraphEditFont cmd = new CmdGraphEditFont(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else if (nameAction.equals(ACTION_GROUP_NEW))
      {
         return new ContextualGrifAbstractAction("MENU_GROUP_GROUP_NEW",
                                                 null, null)
         {
            public void actionPerformed(Document doc)
            {
               // Creates the empty group at _originalPoint, the click position that updateAction
               // took from the mouse event, in the event component's coordinates.
               CmdCreateGroupEmpty cmd = new CmdCreateGroupEmpty(doc, null, _originalPoint);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
            public String getHelpId()
            {
               return "Reseau.PagesGroupes";
            }
         };
      }
      else if (nameAction.endsWith(ACTION_COURBE_REFRESH))
      {
         // This branch compares with endsWith, not equals.
         return new ContextualGrifAbstractAction("MENU_DATA_AND_COMPUTE_REFRESH_CHARTS",
               ResIcon.getIcon("refresh.gif"), KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK))
         {
            public void actionPerformed(Document doc)
            {
               // The command gets an iterator over the selection list as it stands when the action
               // runs.
               CmdCourbesRefresh cmd = new CmdCourbesRefresh(doc, _selection.iterator());
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else if (nameAction.equals(ACTION_IMAGE_CHANGE))
      {
         return new ContextualGrifAbstractAction("MENU_GROUP_CHANGE_IMAGE", null, null)
         {
            public void actionPerformed(Document doc)
            {
               CmdCommentChangeImage cmd = new CmdCommentChangeImage(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
            public String getHelpId()
            {
               return "AideSaisie.Glue";
            }
         };

      }
      else if (nameAction.equals(ACTION_GLUE_CREATE))
      {
         return new ContextualGrifAbstractAction("DLG_GLUE_GLUE", ResIcon.getIcon("glue.gif"), null)
         {
            public void actionPerformed(Document doc)
            {
               CmdGlueCreate cmd = new CmdGlueCreate(doc);

               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
            public String getHelpId()
            {
               return "AideSaisie.Glue";
            }
         };
      }
      else if (nameAction.equals(ACTION_GLUE_DELETE))
      {
         return new ContextualGrifAbstractAction("DLG_GLUE_UNGLUE", ResIcon.getIcon("unglue.gif"), null)
         {
            public void actionPerformed(Document doc)
            {
               CmdGlueDestroy cmd = new CmdGlueDestroy(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
            public String getHelpId()
            {
               return "Reseau.PagesGroupes";
            }
         };
      }
      else if (nameAction.equals(ACTION_MULTIEDIT))
      {
         // The false argument is passed straight to CmdMultiEditFromSelection; its meaning is not
         // shown in this class.
         return new ContextualGrifAbstractAction("DLG_MULTIEDIT", ResIcon.getIcon("multiEdit.gif"), null)
         {
            public void actionPerformed(Document doc)
            {
               CmdMultiEditFromSelection cmd = new CmdMultiEditFromSelection(doc, false);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               // This command runs firstdo but is not passed to doc.addCommandUndo.
               cmd.firstdo();
            }
            public String getHelpId()
            {
               return "Reseau.PagesGroupes";
            }
         };
      }
      else if (nameAction.equals(ACTION_EDIT_LINE))
      {
         return new ContextualGrifAbstractAction("MENU_EDIT_LINE", null, null)
         {
            public void actionPerformed(Document doc)
            {
               CmdGraphEditLine cmd = new CmdGraphEditLine(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else if (nameAction.equals(ACTION_NEW_GRAPH_WINDOW))
      {
         return new ContextualGrifAbstractAction("MENU_NEW_GRAPH_WINDOW", null, null)
         {
            public void actionPerformed(Document doc)
            {
               CmdNewGraphWindow cmd = new CmdNewGraphWindow(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else if (nameAction.equals(ACTION_ANCHOR))
      {
         return new ContextualGrifAbstractAction("MENU_TOOLS_ANCHOR", ResIcon.getIcon("anchor.gif"), null)
         {
            public void actionPerformed(Document doc)
            {
               CmdGraphicsAnchor cmd = new CmdGraphicsAnchor(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else if (nameAction.equals(ACTION_UNANCHOR))
      {
         return new ContextualGrifAbstractAction("MENU_TOOLS_UNANCHOR", ResIcon.getIcon("unanchor.gif"), null)
         {
            public void actionPerformed(Document doc)
            {
               CmdGraphicsUnAnchor cmd = new CmdGraphicsUnAnchor(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else if (nameAction.equals(ACTION_COPY_FROM_OTHER_LOG))
      {
         return new ContextualGrifAbstractAction("MENU_TOOLS_COPY_FROM_OTHER_LOG", ResIcon.getIcon("copy.gif"), null)
         {
            public void actionPerformed(Document doc)
            {
               CmdLogCopyFromLog cmd = new CmdLogCopyFromLog(doc);
               // Recevoir les drawes sélectionnées.
               cmd.setSelected(this._selection);
               cmd.firstdo();
               doc.addCommandUndo(cmd);
            }
         };
      }
      else
      {
         // Cut, copy, paste, remove, property, position and alignment actions come from the
         // application. The cast expects a GrifAbstractAction, and the assert checks for null only
         // when assertions are enabled.
         GrifAbstractAction action = (GrifAbstractAction) _appl.getAction(nameAction);
         assert action != null;
         return action;
      }
   }

   /**
    * Runs every time a popup is shown. It first pushes the selection and click point into every
    * contextual action built so far, then sets enable states from the size and contents of the
    * selection.
    */
   protected void updateAction(Integer id, List<ToolGraph> selection, MouseEvent e)
   {
      int tot = selection.size();
      // Only actions already in _actions are updated. An action that no popup has requested yet
      // gets its selection set the first time it is updated after being built.
      for (GrifAbstractAction action : _actions.values())
      {
         if (action instanceof ContextualGrifAbstractAction)
         {
            ((ContextualGrifAbstractAction) action).setSelection(selection);
            ((ContextualGrifAbstractAction) action).setOriginalPoint(new Point(e.getX(), e.getY()));
         }
      }

      // The size test short-circuits, so get(0) is read only when exactly one object is selected.
      this.getAction(ACTION_PROPERTY).setEnabled((tot == 1) && !(selection.get(0) instanceof ToolReport));
      // Paste and paste-with-renumber are enabled only on an empty selection, and only when the
      // clipboard holds contents for the current document.
      this.getAction(ACTION_PASTE).setEnabled((tot == 0) && (_appl.getClipboard().getContents(
    		  _appl.getDocument()) != null));
      this.getAction(ACTION_PASTERENUM).setEnabled((tot == 0) && (_appl.getClipboard().getContents(
    		  _appl.getDocument()) != null));
      this.getAction(ACTION_GROUP_NEW).setEnabled(tot == 0);
      // nbGlue counts 1 for the first top glue found, plus 1 for each later object whose top glue
      // differs from that first one. allGlued stays true only if every object is inside a glue or
      // is itself a ToolGlue.
      int nbGlue = 0;
      boolean allGlued = true;
      ToolGlue glue = null;
      boolean allAnchorable = true;
      for (ToolGraph graph : selection)
      {
         // An object that is in a glue but has no top glue changes neither nbGlue nor allGlued.
         if (graph.isInGlue())
         {
            ToolGlue topGlue = graph.getTopGlue();
            if (topGlue != null)
            {
               if (glue == null)
               {
                  glue = topGlue;
                  nbGlue++;
               }
               else if (glue != topGlue)
               {
                  nbGlue++;
               }
            }
         }
         else if (!(graph instanceof ToolGlue))
         {
            // A free object that is not a glue means the selection can be glued.
            allGlued = false;
         }

         if (!graph.isAnchorable())
         {
            allAnchorable = false;
         }
      }

      // Example: three objects in the same glue give allGlued true and nbGlue 1, so create is
      // disabled and delete is enabled. Two free objects give allGlued false, so create is enabled
      // and delete is disabled.
      this.getAction(ACTION_GLUE_CREATE).setEnabled(tot > 1 && (!allGlued || nbGlue != 1));
      this.getAction(ACTION_GLUE_DELETE).setEnabled(allGlued && nbGlue == 1);
      // Anchor and unanchor share one condition. An empty selection leaves allAnchorable true, so
      // both are enabled.
      this.getAction(ACTION_ANCHOR).setEnabled(allAnchorable);
      this.getAction(ACTION_UNANCHOR).setEnabled(allAnchorable);

      // The id is an Integer, so equals autoboxes the int constant before comparing.
      if (id.equals(SELECT_COMMENT))
      {
         this.getAction(ACTION_IMAGE_CHANGE).setEnabled(tot == 1);
      }

      else if (id.equals(SELECT_NOSELECT))
      {
         // Leaving group edition is offered only while the document's current page is a Group.
         this.getAction(ACTION_GROUP_QUIT).setEnabled(_appl.getDocument().getCurrentPage() instanceof Group);
      }

   }

   /**
    * Cached popups are dropped so the next getPopupMenu rebuilds them and calls the plugins again.
    * Actions are kept and only told to refresh their own display.
    */
   public void refreshUI()
   {
      _popups.clear();
      for (GrifAbstractAction action : _actions.values())
      {
         action.refreshUI();
      }
   }

}
