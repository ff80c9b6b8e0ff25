/*
 * Builds the right-click popup menu for SIL views, turning a click on a SIF drawing into editing
 * actions on its logical tree of parts, channels, component groups and components. getPopupMenu
 * resolves the clicked variable through getSelection and sorts it into one of the SELECT_ codes
 * with getContextMenuID. createPopup then assembles the matching actions and submenus from the
 * getAction and createMenuItem factories. Each action captures its variable and that variable's
 * son count when the menu is built. When used, the action runs SCmdBDDVar commands through
 * firstdo() and registers them with the document's undo list, grouping several changes in a
 * CmdArray so they form one entry. Clicks that touch no SIF or curve tool fall back to the
 * inherited menu.
 */
package SIL;

import Bool.Ihm.CCFIcon;
import Bool.ViewOneLogSelection;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.CvtContextualActionsManager;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.EnumWithDesc;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Cmd.SCmdBDDVarsAdd;
import SIL.Cmd.SCmdBDDVarsRemove;
import SIL.Cmd.SCmdDuplicateSSIF;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;
import SIL.Ihm.SChanelPanel;
import SIL.Ihm.SGroupPanel;
import SIL.Ihm.SPartPanel;
import SIL.Res.ResSIL;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Gestionnaire spécialisé du menu contextuel de l'application SIL. Ce n'est qu'un
 * menu popup!
 */
public class SContextualActionsManager extends CvtContextualActionsManager
{
  //MENUS contextuels
     public static final String ACTION_ADD_CHANEL ="addChanel";
  /**
   * Action key strings; the factories below build their actions from string literals of the same
   * form, such as "ACTION_ADD_CHANEL".
   */
  public static final String ACTION_REMOVE_CHANEL = "removeChanel";

  public static final String ACTION_ADD_COMPONENT = "addComponent";
  public static final String ACTION_REMOVE_COMPONENT = "removeComponent";

  public static final String ACTION_CONFIGURE_K = "configureK";
  public static final String ACTION_CONFIGURE_K_SORD = "configureKSorD";

  /**
   * Menu keys compared with equals in createMenuItem; any other key is passed to the inherited
   * createMenuItem(String), which does not receive the candidate variable.
   */
  public static final String MENU_CONFIGURE_PART_SENSOR = "configurePartSensor";
  public static final String MENU_CONFIGURE_PART_ACTUATOR = "configurePartActuator";
  public static final String MENU_CONFIGURE_CHANEL_SENSOR = "configureChanelSensor";
  public static final String MENU_CONFIGURE_CHANEL_ACTUATOR = "configureChanelActuator";
  public static final String MENU_CCF_PART_SENSOR = "ccfPartSensor";
  public static final String MENU_CCF_PART_ACTUATOR = "ccfPartActuator";
  public static final String MENU_CCF_CHANEL_SENSOR = "ccfChanelSensor";
  public static final String MENU_CCF_CHANEL_ACTUATOR = "ccfeChanelActuator";


  //Types de chose selectionnée pour le sil
  public static final int SELECT_SENSOR = 11;
  /**
   * Selection codes returned by getContextMenuID and matched in createPopup, with SELECT_SENSOR
   * declared just above. getContextMenuID returns 0 when no code applies; createPopup has no
   * branch for 0 or for SELECT_SOLVER, so both produce a null popup.
   */
  public static final int SELECT_ACTUATOR = 12;
  public static final int SELECT_SOLVER = 13;
  public static final int SELECT_CHANEL_SENSOR = 14;
  public static final int SELECT_CHANEL_ACTUATOR = 15;
  public static final int SELECT_PART_SENSOR = 16;
  public static final int SELECT_PART_ACTUATOR = 17;
  public static final int SELECT_SIF = 18;

  public SContextualActionsManager(Appl appl)
  {
    super(appl);
  }

  /**
  * Surchargée pour pouvoir créer le menu par filière
  */
  public JPopupMenu getPopupMenu(List candidates, MouseEvent e)
  {
    // The custom path is taken as soon as any candidate is a ToolSIF or SToolCourbe, even among
    // other tools; every candidate is cast to ToolGraph while scanning.
    boolean doYouWantIt = false;
    for (Iterator it = candidates.iterator(); it.hasNext();) {
      ToolGraph g= (ToolGraph)it.next();
      if (g instanceof ToolSIF || g instanceof SToolCourbe){
        doYouWantIt=true;
        break;
      }
    }

    if (doYouWantIt){
      // getSelection only resolves a single ToolSIF candidate, so a lone SToolCourbe or a mixed
      // list gives null and code 0, and createPopup then returns null rather than the inherited
      // menu.
      SBDDVariable selectedVar = getSelection(candidates,e);
      Integer contextMenu = getContextMenuID(selectedVar);
      return createPopup(contextMenu,selectedVar);
    }else {
      return super.getPopupMenu(candidates,e);
    }

  }

  /**
  * Retourne la variable (logique) sélectionnée à partir de la liste de candidats.
  * Si pas de selection exacte, retourne la logique du ToolSIF.
  */
  protected SBDDVariable getSelection(List<ToolGraph> cc,MouseEvent e)
  {
    // Only a click on exactly one ToolSIF is resolved; any other list size or tool type gives
    // null.
    if (cc.size()==1 ){
      ToolGraph v = cc.get(0);
      if (v instanceof ToolSIF){
        ToolSIF tool = (ToolSIF)v;
        // The tool hit-tests the mouse coordinates against what it draws. When the point hits
        // nothing, the SIF's own logical, looked up through the document's mediator, becomes the
        // selection, so the SIF-level menu is offered.
        SBDDVariable trueSelection = tool.getSelection(e.getX(),e.getY());
        if (trueSelection!=null){
          return trueSelection;
        }else{
          return (SBDDVariable)_appl.getDocument().getMediator().getLogical(tool);
        }
      }
    }
    return null;

  }

  /**
  * Retourne un identificateur du menu à afficher suivant l'objet
  * sélectionné.
  */
  protected Integer getContextMenuID(SBDDVariable log)
  {
    // No selection maps to 0, which createPopup turns into a null menu.
    if (log==null){
      return 0;
    }
    // cherche une logique selon un type et une properties
    Logical logical = (Logical)log;
    // Cases that break out of the switch fall through to SELECT_SIF at the end: SSIFS, and a
    // SIF_COMP whose instrument type matches none of the three enum classes. Unknown data types
    // return 0.
    switch (logical.getDataType()){
      case DataTypes.SIF_COMP:
        // The "TypeInstru" property decides the code by its enum class, not its value. For
        // example, any ActuatorsType constant gives SELECT_ACTUATOR.
        EnumWithDesc s =(EnumWithDesc)logical.getProperty("TypeInstru");
        if (s instanceof ActuatorsType){
          return SContextualActionsManager.SELECT_ACTUATOR;
        }
        if (s instanceof SolverType){
          return SContextualActionsManager.SELECT_SOLVER;
        }
        if (s instanceof SensorsType){
          return SContextualActionsManager.SELECT_SENSOR;
        }
        break;

      case DataTypes.SSIFS:
        break;

      case DataTypes.SIF_PART:
        // Parts are sorted by their "partid" property; a solver part shares SELECT_SOLVER with
        // solver components.
        SPart.PartID id = (SPart.PartID)logical.getProperty("partid");
        switch (id){
            case SENSORS: return SELECT_PART_SENSOR;
            case SOLVERS: return SELECT_SOLVER;
            case ACTUATORS: return SELECT_PART_ACTUATOR;
            default: return 0;
        }

      case DataTypes.SIF_CHANEL:
        // The partid of the channel's parent part decides whether it is a sensor or actuator
        // channel; a solver parent gives 0.
        SPart.PartID pr = (SPart.PartID)log.getParent().getProperty("partid");
        switch (pr){
          case SENSORS: return SELECT_CHANEL_SENSOR;
          case ACTUATORS: return SELECT_CHANEL_ACTUATOR;
          default: return 0;
        }

      case DataTypes.SIF_GROUP:
        // Component groups get the same menu as single actuators; those actions walk up to the
        // enclosing group or channel themselves.
        return SContextualActionsManager.SELECT_ACTUATOR;

      default:
        return 0;
    }
    // Reached only through the break statements above.
    return SContextualActionsManager.SELECT_SIF;
  }

/**
 * Surcharge de la methode createMenuItem pour les entrees de type
 * {@link #MENU_CONFIGURE_PART_SENSOR, #MENU_CONFIGURE_PART_ACTUATOR, #MENU_CONFIGURE_CHANEL_SENSOR,
 * #MENU_CONFIGURE_CHANEL_ACTUATOR, #MENU_CCF_PART_SENSOR, #MENU_CCF_PART_ACTUATOR, #MENU_CCF_CHANEL_SENSOR,
 * #MENU_CCF_CHANEL_ACTUATOR }
 */
  protected JMenu createMenuItem(String menuID, SBDDVariable candidate)
  {
    // Each koon submenu offers one entry per son. With 3 sons the loop adds 1oo3, 2oo3 and 3oo3,
    // so k runs from 1 to the son count, and a variable with no sons gets an empty submenu.
    if (menuID.equals(MENU_CONFIGURE_PART_SENSOR)){
    //Si menu configuration partie capteur cree un sous menu avec les configurations koon
      JMenu configure = new JMenu(ResSIL.getString("MENU_CONFIGURE_PART_SENSOR"));
      int size = candidate.getSons().size();
      for (int i=0; i<size; i++){
        configure.add(getActionConfigureK(candidate,i+1,size));
      }
      return configure;

    } else if (menuID.equals(MENU_CONFIGURE_PART_ACTUATOR)){
      //Si menu configuration partie actionneur cree un sous menu avec les configurations koon
      JMenu configure = new JMenu(ResSIL.getString("MENU_CONFIGURE_PART_ACTUATOR"));
      int size = candidate.getSons().size();
      for (int i=0; i<size; i++){
        configure.add(getActionConfigureK(candidate,i+1,size));
      }
      return configure;

    } else if (menuID.equals(MENU_CONFIGURE_CHANEL_SENSOR)){
      JMenu configure = new JMenu(ResSIL.getString("MENU_CONFIGURE_CHANEL_SENSOR"));
      //Si menu configuration canal capteurs cree un sous menu par configuration koon
      // avec les differents types (S, D, M)
      int size = candidate.getSons().size();
      // Sensor channels nest one submenu per koon, labelled the same way, e.g. "2oo3". Its three
      // entries also set the channel type S, D or M.
      for (int i=0; i<size; i++){
        StringBuffer bufferm = new StringBuffer();
        bufferm.append(i+1);
        bufferm.append("oo");
        bufferm.append(size);
        JMenu sonConfigure = new JMenu(bufferm.toString());
        sonConfigure.add(getActionConfigureKSorD(candidate,i+1,size,"S"));
        sonConfigure.add(getActionConfigureKSorD(candidate,i+1,size,"D"));
        sonConfigure.add(getActionConfigureKSorD(candidate,i+1,size,"M"));

        configure.add(sonConfigure);
      }
      return configure;

    } else if (menuID.equals(MENU_CONFIGURE_CHANEL_ACTUATOR)){
      JMenu configure = new JMenu(ResSIL.getString("MENU_CONFIGURE_CHANEL_ACTUATOR"));
      //Si menu configuration canal actionneurs cree un sous menu avec les configurations koon
      int size = candidate.getSons().size();
      for (int i=0; i<size; i++){
          configure.add(getActionConfigureK(candidate,i+1,size));
      }
      return configure;

    } else if (menuID.equals(MENU_CCF_PART_SENSOR)) {
      //Si menu ccf partie capteur cree un sous menu avec les betas de la partie

      JMenu partBeta = new JMenu(ResSIL.getString("MENU_CCF_PART"));
      // The four choices are -1, 2, 5 and 10. The negative value makes getActionCCFBetaPart turn
      // ccfactivate off instead of setting a beta.
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_WITHOUT",candidate,-1f));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_TWO",candidate,2f));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_FIVE",candidate,5f));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_TEN",candidate,10f));

      // The whole ccf submenu is disabled when the part has 0 or 1 son.
      partBeta.setEnabled(candidate.getSons().size()>1);

      partBeta.setIcon(new CCFIcon(16.0,16.0));
      return partBeta;

    } else if (menuID.equals(MENU_CCF_PART_ACTUATOR)) {
      //Si menu ccf partie actionneur cree un sous menu avec les betas de la partie
      JMenu partBeta = new JMenu(ResSIL.getString("MENU_CCF_PART"));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_WITHOUT",candidate,-1f));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_TWO",candidate,2f));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_FIVE",candidate,5f));
      partBeta.add(getActionCCFBetaPart("MENU_CCF_PART_TEN",candidate,10f));

      partBeta.setEnabled(candidate.getSons().size()>1);

      partBeta.setIcon(new CCFIcon(16.0,16.0));
      return partBeta;

    } else if (menuID.equals(MENU_CCF_CHANEL_SENSOR)) {
      //Si menu ccf canal de capteur cree un sous menu avec les betas du canal
      JMenu MENU = new JMenu(ResSIL.getString("MENU_CCF_CHANEL_SENSOR"));
      // Same four choices as the part menu, but routed to getActionCCFBetaChanel, which writes the
      // channel's own ccfactivate and beta.
      MENU.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_SENSOR_WITHOUT",candidate,-1f));
      MENU.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_SENSOR_TWO",candidate,2f));
      MENU.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_SENSOR_FIVE",candidate,5f));
      MENU.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_SENSOR_TEN",candidate,10f));

      MENU.setEnabled(candidate.getSons().size()>1);

      MENU.setIcon(new CCFIcon(16.0,16.0));
      return MENU;

    } else if (menuID.equals(MENU_CCF_CHANEL_ACTUATOR)) {
      //Si menu ccf canal actionneur cree un sous menu avec les betas des actionneurs
      // et un sous menu avec les beta2 des sous actionneurs
      JMenu MENU = new JMenu(ResSIL.getString("MENU_CCF_CHANEL_ACTUATOR"));
      // Only the "without" entry sits at top level. Beta choices for the channel's actuators go in
      // one submenu, and beta2 choices for sub-actuators go in another; the sub-actuator submenu
      // has no "without" entry.
      MENU.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_ACTUATOR_WITHOUT",candidate,-1f));
      JMenu actuatorMenu=new JMenu(ResSIL.getString("MENU_CCF_ACTUATOR"));
      actuatorMenu.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_ACTUATOR_TWO",candidate,2f));
      actuatorMenu.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_ACTUATOR_FIVE",candidate,5f));
      actuatorMenu.add(getActionCCFBetaChanel("MENU_CCF_CHANEL_ACTUATOR_TEN",candidate,10f));
      JMenu sActuatorMenu=new JMenu(ResSIL.getString("MENU_CCF_SUB_ACTUATOR"));
      sActuatorMenu.add(getActionCCFBeta2Chanel("MENU_CCF_CHANEL_SUB_ACTUATOR_TWO",candidate,2f));
      sActuatorMenu.add(getActionCCFBeta2Chanel("MENU_CCF_CHANEL_SUB_ACTUATOR_FIVE",candidate,5f));
      sActuatorMenu.add(getActionCCFBeta2Chanel("MENU_CCF_CHANEL_SUB_ACTUATOR_TEN",candidate,10f));

      MENU.add(actuatorMenu);
      MENU.add(sActuatorMenu);

      // Disabling the outer menu also blocks both nested submenus when the channel has fewer than
      // two sons.
      MENU.setEnabled(candidate.getSons().size()>1);
      MENU.setIcon(new CCFIcon(16.0,16.0));
      return MENU;


    } else {
      // Unhandled keys go to the inherited builder without the candidate.
      return super.createMenuItem(menuID);
    }
  }

  /**
   * Action configurant k, le type (sord) et, pour S ou D, le tripLimit d'un canal
   */
  protected AbstractAction getActionConfigureKSorD(final SBDDVariable var, final int k, final int size, final String sord){
    // The label is "kooN", a space and the display name of the type code. For example, k=2, size=3
    // and "D" give "2oo3 " followed by SChanel's display name for "D".
    StringBuffer buffer = new StringBuffer();
    buffer.append(k);
    buffer.append("oo");
    buffer.append(size);
    buffer.append(" ");
    buffer.append(SChanel.getDisplayableConfigType(sord));
    return new AbstractAction(buffer.toString()) {

      public void actionPerformed(ActionEvent e)
      {

        // The Swing entry point delegates to the document overload only when a document is open;
        // with no document the click does nothing.
        Document doc = _appl.getDocument();
        if (doc != null){
          actionPerformed(doc);
        }
      }

      public void actionPerformed(Document doc) {
        // cgfk, sord and, when needed, tripLimit are gathered in one CmdArray, so they are
        // registered as a single undo entry.
        CmdArray cmdArray = new CmdArray(doc);
        //change la valeur de cgfk
        SCmdBDDVarChange changeChan = new SCmdBDDVarChange(doc,var,"cgfk",
                                                         new CvtLong(k));
        changeChan.firstdo();
        cmdArray.add(changeChan);

        //et de sord
        SCmdBDDVarChange changeType=  new SCmdBDDVarChange(doc,var,"sord",sord);
        changeType.firstdo();
        cmdArray.add(changeType);

        // Only the S and D types get a trip limit, computed by SChanel from size, k and the type;
        // for "M" the existing tripLimit is left unchanged.
        if (sord.equals("S") || sord.equals("D")){
          //si S ou D, met aussi a jour le tripLimit
          SCmdBDDVarChange changeTripLimit=  new SCmdBDDVarChange(doc,var,"tripLimit",
            new CvtLong(SChanel.getExpectedTripLimit(size,k,sord)));
          changeTripLimit.firstdo();
          cmdArray.add(changeTripLimit);
        }

        // Each command has already gone through firstdo() above; this call registers the whole
        // group with the document's undo list.
        doc.addCommandUndo(cmdArray);
      }
    };
  }

    /**
   * Action changeant la valeur k (cgfk) d'une configuration koon
   */
  protected AbstractAction getActionConfigureK(final SBDDVariable var, final int k, final int size){
    // Plain "kooN" label with no type suffix, e.g. "1oo2".
    StringBuffer buffer = new StringBuffer();
    buffer.append(k);
    buffer.append("oo");
    buffer.append(size);

    return new AbstractAction(buffer.toString()) {
      public void actionPerformed(ActionEvent e)
      {
        Document doc = _appl.getDocument();
        if (doc != null){
          actionPerformed(doc);
        }
      }

      // A single property change, so it is registered directly without a CmdArray.
      public void actionPerformed(Document doc) {
        //change la valeur de cgfk
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,var,"cgfk",
          new CvtLong(k));
        changeProp.firstdo();
        doc.addCommandUndo(changeProp);
      }
    };
  }

  /**
  * Renvoie une action d'ajout d'un canal a la partie
  */
  protected GrifAbstractAction getActionAddChanel(SBDDVariable part) {
  // The variable, its partid and its son count are captured when the menu is built, not when the
  // action runs.
  final SBDDVariable var = part;
  final SPart.PartID partid = (SPart.PartID)((Logical)part).getProperty("partid");
  final int sonsCount = var.getSons().size();
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_ADD_CHANEL",null,null){
    public void actionPerformed(Document doc) {
      if (! (var instanceof SPart)) {
        return;
      }
      // SCmdBDDVarsAdd takes a list, so the new son is wrapped in a one-element list. After the
      // add is registered the view selects the new son, which requires the view to be a
      // ViewOneLogSelection.
      List addCandidate = new ArrayList();
      addCandidate.add(SPartPanel.createSon(doc, (SPart)var, partid, sonsCount));
      SCmdBDDVarsAdd add = new SCmdBDDVarsAdd(doc,addCandidate);
      add.firstdo();
      doc.addCommandUndo(add);
      ((ViewOneLogSelection)doc.getAppl().getView()).setSelection((Logical)addCandidate.get(0),true);
    }
  };
  // A sensor part accepts at most 4 channels and an actuator part at most 16; for any other
  // partid, setEnabled is not called here.
  if (partid==SPart.PartID.SENSORS){
    act.setEnabled(sonsCount < 4);
  }else if (partid==SPart.PartID.ACTUATORS){
    act.setEnabled(sonsCount < 16);
  }
  return(act);
}

/**
 * Adds a sensor to a sensor channel and selects it, passing the son count captured at menu time to
 * SChanelPanel.createSon. Enabled while the channel holds fewer than 24 sons.
 */
protected GrifAbstractAction getActionAddSensor(SBDDVariable part) {
 final SBDDVariable var = part;
  final int sonsCount = var.getSons().size();
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_ADD_SENSOR",null,null){
    public void actionPerformed(Document doc) {
      if (! (var instanceof SChanel)) {
        return;
      }
      List addCandidate = new ArrayList();
      addCandidate.add(SChanelPanel.createSon(doc, (SChanel)var, SPart.PartID.SENSORS, sonsCount));
      SCmdBDDVarsAdd add = new SCmdBDDVarsAdd(doc,addCandidate);
      add.firstdo();
      doc.addCommandUndo(add);
      ((ViewOneLogSelection)doc.getAppl().getView()).setSelection((Logical)addCandidate.get(0),true);
    }
  };
  act.setEnabled(sonsCount < 24);
  return(act);
}


/**
 * Same flow as getActionAddSensor, for actuator channels, with a limit of 3 sons.
 */
protected GrifAbstractAction getActionAddActuator(SBDDVariable part) {
final SBDDVariable var = part;
  final int sonsCount = var.getSons().size();
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_ADD_ACTUATOR",null,null){
    public void actionPerformed(Document doc) {
      if (! (var instanceof SChanel)) {
        return;
      }
      List addCandidate = new ArrayList();
      addCandidate.add(SChanelPanel.createSon(doc, (SChanel)var, SPart.PartID.ACTUATORS, sonsCount));
      SCmdBDDVarsAdd add = new SCmdBDDVarsAdd(doc,addCandidate);
      add.firstdo();
      doc.addCommandUndo(add);
      ((ViewOneLogSelection)doc.getAppl().getView()).setSelection((Logical)addCandidate.get(0),true);
    }
  };
  act.setEnabled(sonsCount < 3);
  return(act);
}

  /**
   * Removes a part's last channel after checking that none of the components inside it, gathered
   * recursively, block the deletion.
   */
  protected GrifAbstractAction getActionRemoveChanel(SBDDVariable var) {
      final SBDDVariable part = var;
      final int sonsCount = var.getSons().size();
      ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_REMOVE_CHANEL",null,null){

        public void actionPerformed(Document doc) {
          if (! (part instanceof SPart)) {
            return;
          }
          List removeCandidate = new ArrayList();
          // Only the last son is removed, at index sonsCount-1 as counted when the menu was built.
          removeCandidate.add(part.getSons().get(sonsCount-1));
          StringBuffer errors = new StringBuffer();
          List sonsToInspect = new ArrayList();
          for (Iterator iter = removeCandidate.iterator(); iter.hasNext();) {
            SChanel ch = (SChanel)(SBDDVariable)iter.next();
            for (Iterator iterator = ch.getAllComponentsRec().iterator(); iterator.hasNext();) {
              sonsToInspect.add(iterator.next());
            }
          }
          // canBeDeleted fills errors with its reasons; a refusal is shown in a dialog and nothing
          // is changed.
          if (! ((SPart)part).canBeDeleted(sonsToInspect,errors)) {
            JOptionPane.showMessageDialog(doc.getAppl(),errors.toString());
            return;
          }

          // The removal and the reset of cgfk to 1 share one CmdArray. The value 1 fits the 1..n
          // koon range for any remaining count; for example, removing a channel from a 3oo3 part
          // would otherwise leave 3oo2.
          CmdArray cmd = new CmdArray(doc);
          SCmdBDDVarsRemove remove = new SCmdBDDVarsRemove(doc,removeCandidate);
          remove.firstdo();
          cmd.add(remove);
          //remet la proprieté cgfk de la partie a 1
          SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,part,"cgfk",
            new CvtLong(1L));
          changeProp.firstdo();
          cmd.add(changeProp);
          doc.addCommandUndo(cmd);
        }
      };
      // Disabled when only one channel is left, so a part always keeps at least one.
      act.setEnabled(sonsCount > 1);
      return(act);
  }

  protected GrifAbstractAction getActionRemoveActuator(SBDDVariable var) {
    // Climbs from the given variable to its channel, so the action works both from a channel menu
    // and from an actuator menu, which passes obj.getParent().
    while (!(var instanceof SChanel)){
      var = var.getParent();
    }
  final SBDDVariable part = var;
  final int sonsCount = var.getSons().size();
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_REMOVE_ACTUATOR",null,null){
    public void actionPerformed(Document doc) {
      if (! (part instanceof SChanel)) {
        return;
      }
      List removeCandidate = new ArrayList();
      // The channel's last son is removed. The deletion check covers that son's own sons, each
      // cast to SLogComponent, and is asked of the channel's parent part.
      removeCandidate.add(part.getSons().get(sonsCount-1));
      StringBuffer errors = new StringBuffer();
      List sonsToInspect = new ArrayList();
      for (Iterator iter = removeCandidate.iterator(); iter.hasNext();) {

        SBDDVariable ch = (SBDDVariable)iter.next();
        for (Iterator i = ch.getSons().iterator(); i.hasNext();) {
          sonsToInspect.add((SLogComponent)i.next());
        }
      }
      if (! ((SPart)part.getParent()).canBeDeleted(sonsToInspect,errors)) {
        JOptionPane.showMessageDialog(doc.getAppl(),errors.toString());
        return;
      }

      // As with channel removal, cgfk is reset to 1 in the same CmdArray so the koon setting fits
      // the smaller son count.
      CmdArray cmd = new CmdArray(doc);
      SCmdBDDVarsRemove remove = new SCmdBDDVarsRemove(doc,removeCandidate);
      remove.firstdo();
      cmd.add(remove);
      //remet la proprieté cgfk du canal a 1
      SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,part,"cgfk",
        new CvtLong(1L));
      changeProp.firstdo();
      cmd.add(changeProp);
      doc.addCommandUndo(cmd);
    }
  };
  // Enabled only when the channel keeps at least one son.
  act.setEnabled(sonsCount > 1);
  return(act);
}

  /**
   * Unlike the actuator version there is no walk up the tree. The caller must pass the channel
   * itself, as createPopup does with obj.getParent() for a clicked sensor.
   */
  protected GrifAbstractAction getActionRemoveSensor(SBDDVariable var) {
  final SBDDVariable part = var;
    final int sonsCount = var.getSons().size();
    ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_REMOVE_SENSOR",null,null) {
      public void actionPerformed(Document doc) {
        if (! (part instanceof SChanel)) {
          return;
        }
        List removeCandidate = new ArrayList();
        removeCandidate.add(part.getSons().get(sonsCount - 1));
        StringBuffer errors = new StringBuffer();
        List sonsToInspect = new ArrayList();
        for (Iterator i = removeCandidate.iterator(); i.hasNext(); ) {
          // Here the removed son is itself the component checked, and the check is asked of the
          // channel's parent part.
          SLogComponent ic = (SLogComponent) ( (SBDDVariable)i.next());
          sonsToInspect.add(ic);
        }

        if (! ( (SPart) part.getParent()).canBeDeleted(sonsToInspect, errors)) {
          JOptionPane.showMessageDialog(doc.getAppl(), errors.toString());
          return;
        }

        CmdArray cmd = new CmdArray(doc);
        SCmdBDDVarsRemove remove = new SCmdBDDVarsRemove(doc, removeCandidate);
        remove.firstdo();
        cmd.add(remove
            );
        //remet la proprieté cgfk du canal a 1
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc, part,
          "cgfk",
          new CvtLong(1L));
        changeProp.firstdo();
        cmd.add(changeProp);
        doc.addCommandUndo(cmd);
      }
    };
    act.setEnabled(sonsCount > 1);
    return (act);
  }


  protected GrifAbstractAction getActionAddSeconderyActuator(SBDDVariable var) {
  // A new sub-actuator is always created with the ACTUATORS partid.
  final SPart.PartID partid = SPart.PartID.ACTUATORS;
   // Climbs to the enclosing component group, so the action works whether the click landed on the
   // group or on a component inside it.
   while (!(var instanceof SComponentGroup)){
      var = var.getParent();
     }
    final SBDDVariable part = var;
    final int sonsCount =part.getSons().size();
      ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_ADD_SUB_ACTUATOR",null,null){
    public void actionPerformed(Document doc) {
      if (!(part instanceof SComponentGroup)) {
        return;
      }
      List addCandidate = new ArrayList();
      addCandidate.add(SGroupPanel.createSon(doc, part,partid, sonsCount));
      SCmdBDDVarsAdd add = new SCmdBDDVarsAdd(doc,addCandidate);
      add.firstdo();
      doc.addCommandUndo(add);
      ((ViewOneLogSelection)doc.getAppl().getView()).setSelection((Logical)addCandidate.get(0),true);
    }
  };
  // A group accepts at most 3 sub-actuators.
  act.setEnabled(sonsCount < 3);
  return(act);
}

  /**
   * Removes the group's last sub-actuator after checking with the SPart two levels up: the group's
   * parent, then that parent's parent.
   */
  protected GrifAbstractAction getActionRemoveSeconderyActuator(SBDDVariable var) {
   while (!(var instanceof SComponentGroup)){
      var = var.getParent();
     }
    final SBDDVariable part = var;
    final int sonsCount =part.getSons().size();

    ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_REMOVE_SUB_ACTUATOR",null,null) {
      public void actionPerformed(Document doc) {
        if (!(part instanceof SComponentGroup)) {
          return;
        }
        List removeCandidate = new ArrayList();
        removeCandidate.add(part.getSons().get(sonsCount - 1));
        StringBuffer errors = new StringBuffer();
        List sonsToInspect = new ArrayList();
        sonsToInspect.add((SLogComponent) part.getSons().get(sonsCount - 1));

        if (!( (SPart)  (( part.getParent()).getParent())).canBeDeleted(sonsToInspect, errors)) {
          JOptionPane.showMessageDialog(doc.getAppl(), errors.toString());
          return;

        }
        // A bare removal: unlike the channel removals, cgfk is not reset, and the command is
        // registered on its own.
        SCmdBDDVarsRemove remove = new SCmdBDDVarsRemove(doc, removeCandidate);
        remove.firstdo();
        doc.addCommandUndo(remove);
      }
    };
    // Disabled when the group has one sub-actuator left, so it always keeps at least one.
    act.setEnabled(sonsCount > 1);
    return (act);
  }

/**
 *Commande activant le ccf d'un canal et fixant son beta (prct negatif : desactive le ccf)
 */
protected GrifAbstractAction getActionCCFBetaChanel(String title,SBDDVariable var,float prct){
  final float prctCp=prct;
  final SBDDVariable varCp = var;
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction(title,null,null) {
    public void actionPerformed(Document doc) {
      // A negative prct only sets ccfactivate to false and leaves the stored beta unchanged, as
      // with the -1f "WITHOUT" entries. Otherwise ccfactivate is set to true and beta to prct in
      // one CmdArray; for example, 5f gives beta 5.0 in a single undo entry.
      if (prctCp < 0f){
        //effacer le ccf
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,varCp,"ccfactivate",
                                                           new CvtBool(false));
        changeProp.firstdo();
        doc.addCommandUndo(changeProp);
      } else {
        CmdArray cmdArray = new CmdArray(doc);
        //activer le ccf
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,varCp,"ccfactivate",
                                                           new CvtBool(true));
        changeProp.firstdo();
        cmdArray.add(changeProp);
        SCmdBDDVarChange changeComp=  new SCmdBDDVarChange(doc,varCp,"beta",
          new CvtFloat(prctCp));
        changeComp.firstdo();
        cmdArray.add(changeComp);

        doc.addCommandUndo(cmdArray);
      }

    }
  };
  return(act);

}

/**
 *Commande permettant de changer le Beta2 des composants
 */
protected GrifAbstractAction getActionCCFBeta2Chanel(String title, SBDDVariable var,float prct){
  // Same flow as getActionCCFBetaChanel, but it writes "beta2". The menus in this file only pass
  // 2, 5 or 10, so the negative branch is not reached from here.
  final float prctCp=prct;
  final SBDDVariable varCp = var;
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction(title,null,null) {
    public void actionPerformed(Document doc) {
      if (prctCp < 0f){
        //effacer le ccf
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,varCp,"ccfactivate",
                                                           new CvtBool(false));
        changeProp.firstdo();
        doc.addCommandUndo(changeProp);
      } else {
        CmdArray cmdArray = new CmdArray(doc);
        //activer le ccf
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,varCp,"ccfactivate",
                                                           new CvtBool(true));
        changeProp.firstdo();
        cmdArray.add(changeProp);
        SCmdBDDVarChange changeComp=  new SCmdBDDVarChange(doc,varCp,"beta2",
          new CvtFloat(prctCp));
        changeComp.firstdo();
        cmdArray.add(changeComp);

        doc.addCommandUndo(cmdArray);
      }

    }
  };
 return(act);

}


/**
 * Same logic as getActionCCFBetaChanel, applied to a part: a negative prct clears ccfactivate,
 * otherwise ccfactivate and beta are set together.
 */
protected GrifAbstractAction getActionCCFBetaPart(String title,SBDDVariable var,float prct){
  final float prctCp=prct;
  final SBDDVariable varCp = var;
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction(title,null,null) {
    public void actionPerformed(Document doc) {
      if (prctCp < 0f){
        //effacer le ccf
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,varCp,"ccfactivate",
                                                           new CvtBool(false));
        changeProp.firstdo();
        doc.addCommandUndo(changeProp);
      } else {
        CmdArray cmdArray = new CmdArray(doc);
        //activer le ccf
        SCmdBDDVarChange changeProp = new SCmdBDDVarChange(doc,varCp,"ccfactivate",
                                                           new CvtBool(true));
        changeProp.firstdo();
        cmdArray.add(changeProp);
        SCmdBDDVarChange changeComp=  new SCmdBDDVarChange(doc,varCp,"beta",
          new CvtFloat(prctCp));
        changeComp.firstdo();
        cmdArray.add(changeComp);

        doc.addCommandUndo(cmdArray);
      }

    }
  };
  return(act);

}

//  Les autres actions
  protected GrifAbstractAction getActionDuplicateSSIF(SBDDVariable sif) {
  // duplique un sif
  final SBDDVariable var = sif;
  // Duplication is one command, registered as a single undo entry.
  ContextualGrifAbstractAction act = new ContextualGrifAbstractAction("ACTION_DUPLICATE_SSIF",null,null){

    public void actionPerformed(Document doc) {
      // Anything that is not an SSIF is ignored when the action runs.
      if (! (var instanceof SSIF)) {
        return;
      }
      SSIF sif = (SSIF)var;
      SCmdDuplicateSSIF dup = new SCmdDuplicateSSIF(doc,sif);;
      dup.firstdo();
      doc.addCommandUndo(dup);
    }
  };
  return(act);
}

 /**
  * Creation d'un menu contextuel en fonction de la chose selectionnée et du MENU
  * contextuel à créer.
  */
protected JPopupMenu createPopup(Integer contextMenuID, SBDDVariable obj){
  // contextMenuID is an Integer; equals autoboxes each int constant and compares by value.
  if (contextMenuID.equals(SELECT_PART_SENSOR) ){
    JPopupMenu popup = new JPopupMenu();
    popup.add(getActionAddChanel(obj));
    popup.add(getActionRemoveChanel(obj));
    // Configuration koon
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CONFIGURE_PART_SENSOR, obj));
    // CCF
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CCF_PART_SENSOR, obj));

    return(popup);

  } else if (contextMenuID.equals(SELECT_PART_ACTUATOR) ){
    JPopupMenu popup = new JPopupMenu();
    popup.add(getActionAddChanel(obj));
    popup.add(getActionRemoveChanel(obj));

    // Configuration koon
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CONFIGURE_PART_ACTUATOR, obj));
    // CCF
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CCF_PART_ACTUATOR, obj));
    return(popup);

  } else if (contextMenuID.equals(SELECT_CHANEL_SENSOR) ){
    // Channel menus take the sensor or actuator add/remove actions and the channel-level koon and
    // ccf submenus.
    JPopupMenu popup = new JPopupMenu();
    popup.add(getActionAddSensor(obj));
    popup.add(getActionRemoveSensor(obj));

    // Configuration koon
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CONFIGURE_CHANEL_SENSOR,obj));

    // CCF
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CCF_CHANEL_SENSOR,obj));

    return(popup);

  } else if (contextMenuID.equals(SELECT_CHANEL_ACTUATOR) ){
    JPopupMenu popup = new JPopupMenu();
    popup.add(getActionAddActuator(obj));
    popup.add(getActionRemoveActuator(obj));
    // Configuration koon
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CONFIGURE_CHANEL_ACTUATOR,obj));

    // CCF
    popup.addSeparator();
    popup.add(createMenuItem(MENU_CCF_CHANEL_ACTUATOR,obj));

    return(popup);

  }else if (contextMenuID.equals(SELECT_ACTUATOR) ){
    JPopupMenu popup = new JPopupMenu();
    // For an actuator or group, adds and removes sub-actuators of the enclosing group, and removes
    // from the channel through obj.getParent(), which getActionRemoveActuator walks up to the
    // SChanel.
    popup.add((getActionAddSeconderyActuator(obj)));
    popup.add(getActionRemoveSeconderyActuator(obj));
    popup.add(getActionRemoveActuator(obj.getParent()));
    return(popup);

  } else if (contextMenuID.equals(SELECT_SENSOR) ){
    JPopupMenu popup = new JPopupMenu();
    // A clicked sensor's parent is its channel, so this removes the channel's last sensor, which
    // is not necessarily the one clicked.
    popup.add(getActionRemoveSensor(obj.getParent()));
    return(popup);
  } else if (contextMenuID.equals(SELECT_SIF) ){
    JPopupMenu popup = new JPopupMenu();
    // SIF-level menu, reached through the SELECT_SIF fallback in getContextMenuID.
    popup.add(getActionDuplicateSSIF(obj));
    return(popup);
  }
  // Codes 0 and SELECT_SOLVER end here with no popup.
  return null;
}

}
