/*
 * Connects a document's Petri net with a MocaSimulator and keeps the two in step. The constructor
 * gives transitions (page by page), places and variables their simulator index in "Moca.Idx" and
 * copies the simulator's markings, values and transition validity into the logicals. The fire
 * methods drive the simulator forward, record each step in PSimHistorical and refresh a local copy
 * of the simulator's scheduler. updateViewAfterFireOrBack then pushes changed validity, firing
 * times, tokens and values back to the logicals inside willBeModified/modified event pairs.
 * Registered listeners are told of refresh, backward, forward and stop events, and most queries
 * answer -1 or 0 unless the state is STARTED.
 */
package Petri.Doc;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.LogCstEvaluateHelper;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Moca.Computation.MocaEngineManager;

import Petri.ApplSimul;
import Petri.Res.ResPetri;
import Petri.Simul.BoxChoiceDelay;
import Petri.Simul.CentralizedSimul;
import Petri.Simul.PSimThreadFireTransition;
import Petri.Simul.PSimulListener;

import com.total.moca.MocaException;
import com.total.moca.MocaLoopException;
import com.total.moca.MocaSimulator;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class PSimulator
{

public static final Color __COLOR_TRANS_VALID_DETERMINIST = new Color (255,  69,  0);  // Orange red
public static final Color __COLOR_TRANS_VALID_EQUIPROBABILITY  = new Color (255,138,  0);  // Darkorange
public static final Color __COLOR_TRANS_VALID_DETERMINIST_LOCK = Color.gray;
public static final Color __COLOR_TRANS_VALID_STOCHASTICS  = new Color(148,    0,211); // Violet (148,0,211)





/**
 * etat du simulateur
 */
public enum SimState
{
  /**
   * Set at the start of the constructor; it stays INIT when no simulator is given, because the
   * constructor returns before reaching STARTED.
   */
  INIT,
  STARTED,
  /**
   * Set by stopSimulation; from then on isSimulable is false and the time, cycle and scheduler
   * queries report no simulation.
   */
  ASKSTOP,
  STOPPED
};

/**
 * Property key for each logical's position within its own type, counted from 0 separately for
 * tabs, transitions, places and variables; the update events use it as their index.
 */
public static final String SIMULATION_GRIF_IDX = "Grif.Idx";

protected SimState      _state;                   // state of simul
protected MocaSimulator _sim = null;              // le vrai simulateur
protected DataManager         _mng = null;              // manager de propriete (moca12manager)
protected Document         _doc = null;              // document simule
/**
 * Position in this list equals the transition's "Moca.Idx", so list indices are passed straight to
 * the simulator.
 */
protected ArrayList     _arrayTrans = null;       // transitions, indexees comme dans le simulateur
/**
 * Slots of places the simulator does not know stay null and are skipped on update.
 */
protected ArrayList     _arrayPlaces = null;      // places, indexees comme dans le simulateur
protected ArrayList     _arrayMsgs = null;        // variables, indexees comme dans le simulateur
/**
 * Layout is [0] = count, then [1..count] = simulator transition indices in firing order, with -1
 * in unused slots; the array holds transitions + 2 ints.
 */
protected int[]           _sheduler = null;         // sheduler ([0] = nombre de transitions)
/**
 * Simulator index of the first deterministic transition in the scheduler, or -1 if there is none;
 * it is also a position in _arrayTrans.
 */
protected int           _firstTrDeterministIdx = -1;   // Idx in array

protected PSimHistorical _historical;



/**
 * constructor
 */
public PSimulator(Moca12ManagerEx mng, MocaSimulator sim) throws MocaException
{
  _state = SimState.INIT;

  _sim = sim;
  _mng = (DataManager) mng;
  assert(_mng instanceof Moca12ManagerEx);

  _doc = _mng.getDoc();

  // initialize the main structures
  _historical = new PSimHistorical(this);

  // initialize the simulator
  if (sim == null) return;

  // When sim is null the constructor has already returned, leaving the arrays and scheduler null
  // and the state INIT.
  if (traceActivated())
  {
    StringBuffer s = new StringBuffer();

    s.append("\n############################\n");
    s.append(new SimpleDateFormat("yyyy.MM.dd , HH:mm:ss").format(new Date()));
    s.append("\nSimul : ");
    s.append(_doc.getFileName());
    s.append("\n");
    doTrace(s.toString());
  }


  /**
   * transitions rangees page par page, leur rang est l'idx dans le simulateur
   */
  _arrayTrans = new ArrayList(5+_mng.size(DataTypes.TRANSS));  // marge
  // One counter runs across all pages, so with 3 transitions on the first page and 2 on the
  // second, "Moca.Idx" values are 0 to 4 in page order.
  int cpt = 0;

  Iterator iter1 = _doc.getGraphicManager().pageIterator();

  while (iter1.hasNext()) // iteration des pages
  {
    Page page = (Page) iter1.next();
    // Resets the page's "#Simul" counter; it is raised by one later for each valid transition on
    // the page.
    page.changeCpt("#Simul", 0); // clean cpt
    Iterator iter = page.iterator();

    // 1. create  arrayTrans by ordering
    while (iter.hasNext())
    {
      ToolGraph tool = (ToolGraph) iter.next();
      if (tool instanceof PToolTrans)
      {
        PLogTrans lg = (PLogTrans) _mng.getMediator().getLogical(tool);  //==> must be a Transition !!!!!!!!
        _arrayTrans.add(lg);
        lg.setProperty("Moca.Idx", new CvtLong(cpt++));
      }
    }
  }



  // ArrayList capacity alone does not allow set(idx), so fillList first fills the list with nulls
  // up to the place count.
  _arrayPlaces = new ArrayList(_mng.size(DataTypes.PLACES));
  fillList(_arrayPlaces, _mng.size(DataTypes.PLACES), null);

  {
    Iterator iter = _mng.iterator(DataTypes.PLACES);
    while (iter.hasNext())
    {
      PLogPlace lg = (PLogPlace) iter.next();
      // Places are looked up by their export name; -1 means the simulator has no such place.
      int idx = _sim.getIdxPlace(lg.getExport());
      lg.setProperty("Moca.Idx", new CvtLong(idx));

      if (idx != -1)
      {
        lg.setSimulJets(_sim.getPlaceValue(idx));
        _arrayPlaces.set(idx, lg);
      }
      else
      {
        // place inconnue du simulateur
        lg.setSimulJets(lg._initJets);
      }
    }
  }


  // Sized for variables plus constants, though only variables are placed in it here.
  _arrayMsgs = new ArrayList(_mng.size(DataTypes.VARS) + _mng.size(DataTypes.CSTS));
  fillList(_arrayMsgs, _mng.size(DataTypes.VARS) + _mng.size(DataTypes.CSTS), null);

  {
    // VAR
    Iterator iter = _mng.iterator(DataTypes.VARS);
    while (iter.hasNext())
    {
      PLogVar lg = (PLogVar) iter.next();
      // The name is quoted through MocaEngineManager before lookup, since the simulator's variable
      // names are stored in that form.
      String name = MocaEngineManager.quote((String) lg.getProperty("Name"));

      int idx = _sim.getIdxVar(name);
      lg.setProperty("Moca.Idx", new CvtLong(idx));
      if (idx != -1)
      {
        lg.setValue(_sim.getVarValue(idx));
        _arrayMsgs.set(idx, lg);
      }
      else
      {
        // variable inconnue du simulateur
        lg.setValue(((CvtNumber)lg.getProperty("Init")).Float());
      }
    }
  }


  // init table
  initTables();


  Iterator iter = _arrayTrans.iterator();
  while (iter.hasNext())
  {
    PLogTrans lg = (PLogTrans) iter.next();
    // Reads back the index assigned in the page loop above.
    int idx = (int)((CvtLong)lg.getProperty("Moca.Idx")).Long();

    boolean valid = _sim.isTrValid(idx);
    lg.setProperty( "Moca@Determinist", new CvtBool(_sim.isTrDeterminist(idx)));
    // Cleared for every transition; only the one found by updateScheduler is set to true below.
    lg.setProperty( "Moca@FirstDeterminist", new CvtBool(false));

    lg.setValid(valid);
    if (valid)
    {
      lg.setProperty( "Moca@FiringTime", new CvtFloat(_sim.getTrFiringTime(idx)));
      // Counts valid transitions per page; updateViewAfterFireOrBack keeps this counter current.
      _mng.getMediator().getGraph(lg).getParentPage().changeCpt("#Simul", 1);
    }
    else
    {
      lg.setProperty( "Moca@FiringTime", new CvtFloat(-1.)); // -1 signifie invalide
    }
  }

  //
  if (_sim.withSheduler())
  {
    // initialisation de mon shedule comme celui du simu
    _sheduler = new int[_arrayTrans.size() +2];
    // -1 marks empty slots; getTransAtInSheduler turns such slots into null.
    Arrays.fill(_sheduler, -1);
    // Copies the simulator's scheduler and finds _firstTrDeterministIdx; it must run before the
    // first-determinist flag is set.
    updateScheduler();

    // marque la premiere transition deterministe
    if (_firstTrDeterministIdx != -1)
      ((CvtBool)((PLogTrans)_arrayTrans.get(_firstTrDeterministIdx)).getProperty("Moca@FirstDeterminist")).setValue(true);
  }

  // update nodeLog to find index in propreties array this for optimisation
  _state = SimState.STARTED;

  // Numbering restarts at 0 for each logical type, so the same number can appear on a place and a
  // transition.
  cpt = 0;
  // index of each logical, read back through SIMULATION_GRIF_IDX
  {
    iter1 = _mng.iterator(DataTypes.TABS);
    while (iter1.hasNext())
    {
      Logical lg =  (Logical)iter1.next();
      lg.setProperty(SIMULATION_GRIF_IDX, new CvtLong(cpt++));
    }
  }
  cpt = 0;
  {
    iter1 = _mng.iterator(DataTypes.TRANSS);
    while (iter1.hasNext())
    {
      Logical lg =  (Logical)iter1.next();
      lg.setProperty(SIMULATION_GRIF_IDX, new CvtLong(cpt++));
    }
  }

  cpt = 0;
  {
    iter1 = _mng.iterator(DataTypes.PLACES);
    while (iter1.hasNext())
    {
      Logical lg =  (Logical)iter1.next();
      lg.setProperty(SIMULATION_GRIF_IDX, new CvtLong(cpt++));
    }
  }

  cpt = 0;
  {
    iter1 = _mng.iterator(DataTypes.VARS);
    while (iter1.hasNext())
    {
      Logical lg =  (Logical)iter1.next();
      lg.setProperty(SIMULATION_GRIF_IDX, new CvtLong(cpt++));
    }
  }
}





/**
 * Hook for subclasses, called after places and variables are mapped and before transition validity
 * is read; empty here.
 */
protected void  initTables() throws MocaException
{
}


/**
 * update the view after a fireTransition or goBack
 *  -- table
 *  -- places
 *  -- view
 *
 */
public void updateViewAfterFireOrBack() throws MocaException
{
  // trans
  {


    // One event object is reused; setLogical rebinds it to each transition in turn.
    LogEvent ev = new LogEvent();
    // table

    for (int ii = 0; ii < _arrayTrans.size(); ii++)
    {
      PLogTrans lg = (PLogTrans) _arrayTrans.get(ii);
      ev.setLogical(lg, lg.getLongProperty(SIMULATION_GRIF_IDX).intValue());

      // ii is both the list position and the simulator index because of how _arrayTrans was built.
      boolean valid = _sim.isTrValid(ii);
      boolean modify = valid != lg.isValid();

      if (modify)
      {
        ToolNode tool = (ToolNode) _mng.getMediator().getGraph(lg);
        // Uses the old validity: a transition that was valid and no longer is lowers its page
        // counter by one, and a newly valid one raises it.
        tool.getParentPage().changeCpt("#Simul", lg.isValid() ? -1:1);
        _mng.willBeModified(ev);
        lg.setValid(valid);
      }

      if (valid)
      {
        CvtFloat time = (CvtFloat)lg.getProperty("Moca@FiringTime");

        double val = _sim.getTrFiringTime(ii);
        // Exact comparison; only a changed firing time produces an event.
        if (time.Float() != val)
        {
          // modify records whether willBeModified was already sent, so each changed transition
          // gets exactly one willBeModified and one modified.
          if (modify == false) _mng.willBeModified(ev);
          time.setValue(val);
          modify = true;
        }
      }


      CvtBool setTimeIfBis = (CvtBool)lg.getProperty("Moca@FirstDeterminist");
      // The flag must be true only on the transition equal to _firstTrDeterministIdx, so a changed
      // scheduler moves it from one transition to another.
      if (setTimeIfBis.Bool() != (ii == _firstTrDeterministIdx))
      {
        if (modify == false) _mng.willBeModified(ev);
        setTimeIfBis.setValue(ii == _firstTrDeterministIdx);
        modify = true;
      }

      if (modify) _mng.modified(ev);
    }
  }


  // place
  {

    // Place events carry the "Jets" property; only places whose token count changed send one.
    LogEventOneProp ev = new LogEventOneProp(null, "Jets", null, null);
    // place

    for (int ii = 0; ii < _arrayPlaces.size(); ii++)
    {
      PLogPlace lg = (PLogPlace) _arrayPlaces.get(ii);
      // Null slots are places the simulator does not know.
      if (lg == null) continue;

      int val = _sim.getPlaceValue(ii);
      if (val != lg.getSimulJets())
      {
        ev.setLogical(lg, lg.getLongProperty(SIMULATION_GRIF_IDX).intValue());
        _mng.willBeModified(ev);
        lg.setSimulJets(val);
        _mng.modified(ev);
      }
    }


    // Var
    ev = new LogEventOneProp(null, "Value", null, null);
    for (int ii = 0; ii < _arrayMsgs.size(); ii++)
    {
      PLogVar lg = (PLogVar) _arrayMsgs.get(ii);
      if (lg == null) continue;

      // Same pattern for variables, with the "Value" property.
      double val = _sim.getVarValue(ii);
      if (val != lg.getValue())
      {
        ev.setLogical(lg, lg.getLongProperty(SIMULATION_GRIF_IDX).intValue());
        _mng.willBeModified(ev);
        lg.setValue(val);
        _mng.modified(ev);
      }
    }
  }

  // Subclass hook for tables runs after all logicals are updated and before the view repaints.
  updateTables();
  // refresh view
  _doc.getAppl().getView().updateView();
}



/**
 * Hook for subclasses; empty here.
 */
protected void  updateTables() throws MocaException
{
}




/**
 * return document
 */
public Document getDoc()
{
  return _doc;
}


protected CentralizedSimul  getCentralizedSimul()
{
  // The central simulation is reached through the application singleton, which must be an
  // ApplSimul.
  return ((ApplSimul)Appl.getAppl()).getSimul();
}

/**
 * return manager
 */
public Moca12ManagerEx getMng()
{
  // The constructor asserted that the manager is a Moca12ManagerEx.
  return (Moca12ManagerEx)_mng;
}


/**
 * return simulateur
 */
public MocaSimulator getMocaSimulator()
{
  return _sim;
}

public PLogTrans getTransAt(int i)
{
  // i is the simulator transition index.
  return (PLogTrans) _arrayTrans.get(i);
}


public boolean  fireInstantaneous()
{
  // Reads the "Run" option of the document's simulation settings.
  return (Boolean) _doc.getDocOptions().getProperty("Simul", "Run");
}


public PSimTransition   createSimTransition(PLogTrans trans)
{
  return new PSimTransition(trans);
}

/**
 * back to the initial state
 */
public void  goInitialState() throws MocaException
{
  // Resets the simulator, empties the history and recopies the scheduler; the view is not
  // refreshed here.
  _sim.goInitialState();

  // clean historical
  _historical.clear();

  updateScheduler();
}



public boolean fireTransition(PSimTrans transMedium, boolean activateLoop) throws MocaException
{
  // Dispatch by runtime type; any other kind returns false without firing.
  if (transMedium instanceof PSimTransition)             return fireTransition((PSimTransition)transMedium, activateLoop);
  else if (transMedium instanceof PSimTransitionGoUntilMacroTime)  return fireTransition((PSimTransitionGoUntilMacroTime)transMedium, activateLoop);
  else if (transMedium instanceof PSimTransitionGoUntilMacroTrans) return fireTransition((PSimTransitionGoUntilMacroTrans)transMedium, activateLoop);
  else return false;
}


/**
 * fire until a time or a transition, stops at the loop limit
 *
 */
public boolean  fireTransition(PSimTransitionGoUntilMacro transMedium, boolean activateLoop) throws MocaException
{
  MocaException exep = null;

  // Stack size and time are saved before running so the number of fired steps and the start time
  // can be found afterwards.
  int nbTr = _sim.getStackSize();
  double currTime = _sim.getCurrentTime();
  try
  {
    // The "Loop" option limits how many firings one macro step may do.
    long maxLoop = (Long)_doc.getDocOptions().getProperty("Simul", "Loop");
    _sim.setOptions("MaxLoop="+ maxLoop);

    // fire
    if (transMedium instanceof PSimTransitionGoUntilMacroTime)
    {
      PSimTransitionGoUntilMacroTime radical = (PSimTransitionGoUntilMacroTime)transMedium;
      _sim.goUntilTime(radical.getUntilTime());
    }
    else
    {
      PSimTransitionGoUntilMacroTrans radical = (PSimTransitionGoUntilMacroTrans)transMedium;
      // Target transition is given by its simulator index.
      int idxSimul = (int)(((CvtLong)radical.getUntilTrans().getProperty("Moca.Idx")).Long());
      assert(idxSimul >= 0);

      _sim.goUntilTransition(idxSimul);
    }

    transMedium.setCompleted(true);
  }
  catch (MocaLoopException  e)
  {
    Loggeur.log(Loggeur.WARNING, e.getMessage());
    // Number of firings done before the loop limit stopped the run, shown to the user.
    int nbrDo = _sim.getStackSize() - nbTr;

    JOptionPane.showMessageDialog( getDoc().getAppl(), ResCvt.msgFormat("DLG_MSG_SIMUL_LOOP_INFO", String.valueOf(nbrDo)), ResPetri.getString("DLG_MSG_SIMUL_LOOP"), JOptionPane.WARNING_MESSAGE );

    transMedium.setCompleted(false);
  }
  catch (MocaException e)
  {
    // Other errors are kept and rethrown later only if no step was fired.
    Loggeur.log(Loggeur.WARNING, e.getMessage());
    exep = e;

    transMedium.setCompleted(false);
  }
  finally
  {
    // reset the loop value
    _sim.setOptions("MaxLoop=-1000");
  }

  // historical management
  int nbrDo = _sim.getStackSize() - nbTr;
  // A failure after some firings still records them: with 5 steps done before an error, nbrDo is
  // 5, the step is stored and true is returned.
  if (exep != null && nbrDo <= 0) throw exep;

  transMedium.setNbSteps(nbrDo);
  transMedium.setPrevFireTime(currTime);
  double currTime1 = _sim.getCurrentTime();
  transMedium.setNextFireTime(currTime1);


  // trace
  if (traceActivated())
  {
    StringBuffer s = new StringBuffer();

    s.append(transMedium.getExport());
    s.append(" [");
    s.append(nbrDo);
    s.append(" transitions fired] t=");
    s.append(String.valueOf(currTime1));
    s.append("\n");
    doTrace(s.toString());
  }


  // History is updated before the scheduler copy is refreshed.
  _historical.updateFire(transMedium);
  updateScheduler();

  return true;
}


/**
 * exception => can't continue or access
 */
public boolean fireTransition(PSimTransition transMedium, boolean changeState) throws MocaException
{
  // Preparation runs only when changeState is true; false from it means the user cancelled the
  // destination choice, and nothing is fired.
  if (changeState && prepareFireTransition(transMedium) == false)
  {
    if (transMedium.isUser() == false) ;
    return false;
  }


  // fire
  _sim.goForward(transMedium.getIdx());


  // trace
  if (traceActivated())
  {
    StringBuffer s = new StringBuffer();

    // Firings not made by the user are prefixed with ">>>" in the trace.
    if (transMedium.isUser() == false)
      s.append(">>>\t");

    s.append(transMedium.getExport());
    s.append(" [");
    s.append(Integer.toString(transMedium.getIdx()));
    s.append("] t=");
    s.append(String.valueOf(_sim.getCurrentTime()));
    s.append("\n");
    doTrace(s.toString());
  }


  // After goForward the simulator's current time is the time this transition fired.
  transMedium.setFiringTime(_sim.getCurrentTime());

  _historical.updateFire(transMedium);
  updateScheduler();

  return true;
}


/**
 * on ne pose pas de question (destination)
 *   si la loi de delai n'est pas une loi de choix
 *   si la transition n'a pas d'arc de sortie
 *   si un tir est déjà defini
 */
protected boolean prepareFireTransition(PSimTransition transMedium)
{
  PLogTrans trans = transMedium.getTrans();
  Law propAlpha = (Law)trans.getProperty("Delay");
  int idx = propAlpha.getID();


  // Only delay laws with IDs 11 to 13 lead to a destination choice; any other law fires without
  // preparation.
  if (idx < 11 || idx > 13) return true;

  Collection links = trans.getOutLinks();
  // Without output arcs there is no destination to choose.
  if (links.isEmpty() == true) return true;

  // si un tir est déjà defini
  {
    double alea = transMedium.getRandomAccess();
    // A random value already stored in [0,1] is reused as is, so a replayed firing takes the same
    // branch without asking.
    if (alea >= 0. && alea <= 1.)
    {
      // directly fire
      _sim.setOptions("NextRandom="+alea);
      _sim.setOptions("FiringRule="+transMedium.getIdx());
      return true;
    }
  }

  // With the "PrepareFire" option off, the simulator draws the branch itself.
  if ((Boolean) _doc.getDocOptions().getProperty("Simul", "PrepareFire") == false)
  {
    // on ne le prepare pas
    return true;
  }


  // Shows the transition to the user before the destination dialog opens.
  _doc.getAppl().displayLogical(trans, true, false, true, true);

  //

  List listDest = new ArrayList();
  // Destinations are listed in out-link order; case 13 uses a destination's position in this list.
  Iterator iterLinks = links.iterator();
  while (iterLinks.hasNext())
  {
    LogLink link = (LogLink) iterLinks.next();
    listDest.add(link.getDest());
  }

   PLogPlace dest = (PLogPlace) JOptionPane.showInputDialog(_doc.getAppl(),
          ResPetri.getString("DLG_MSG_SIMUL_SOL_SELECT") ,
          ResPetri.getString("DLG_MSG_SIMUL_SOL_TITLE"),
          JOptionPane.PLAIN_MESSAGE,
          null,
          listDest.toArray(),
          listDest.iterator().next());

   // Dialog cancelled: nothing is set and the firing is abandoned.
   if (dest == null) return false;

   EvaluateHelper helper = getEvaluateHelper();
   double alea = 0;
   // alea is set to the middle of the random range that selects the chosen branch, so the
   // simulator's next draw takes it.
   switch (idx)
   {

     // 1: 0<alea<=p 2: p<alea<=1
     case 11:
     {
       // With p = 0.3, a destination whose "ID" equals the law's id gets alea 0.15, inside (0,
       // 0.3]; any other gets 0.65, the middle of (0.3, 1]. Case 11 reads p and id from parameters
       // 1 and 2.
       double p = propAlpha.getParamAt(1).getDoubleValue(helper);
       double id = propAlpha.getParamAt(2).getDoubleValue(helper);

       if (id == ((CvtNumber)dest.getProperty("ID")).Float())
         alea = p/2.0;
       else // 2
         alea = (1 + p)/2.;
     }
     break;

     case 12:
     {
       // Same rule as case 11, with p and id read from parameters 0 and 1.
       double p = propAlpha.getParamAt(0).getDoubleValue(helper);
       double id = propAlpha.getParamAt(1).getDoubleValue(helper);

       if (id == ((CvtNumber)dest.getProperty("ID")).Float())
          alea = p/2.0;
       else // 2
          alea = (1 + p)/2.;
     }
     break;

     // 1: 0<alea<=p1 2: p1 < alea < p1 + p2 3: .. < alea <1
     case 13:
     {

       // With parameters 0.2 and 0.5 and three destinations: position 0 gives (0, 0.2) and alea
       // 0.1; position 1 gives (0.2, 0.7) and 0.45; the last position keeps alea2 = 1, giving
       // (0.7, 1) and 0.85.
       int place = listDest.indexOf(dest);

       double alea1 = 0;
       double alea2 = 1.;
       if (place == 0)
       {
         alea2 = propAlpha.getParamAt(0).getDoubleValue(helper);
       }
       else
       {
         for (int i = 0; i < place; i++)
         {
           alea1 += propAlpha.getParamAt(i).getDoubleValue(helper);
         }

         // The last destination, or one beyond the parameter count, keeps the upper bound 1.
         if (place < propAlpha.getNbrParam() && place < listDest.size() -1)
         {
           alea2 = alea1 + propAlpha.getParamAt(place).getDoubleValue(helper);
         }
       }

       alea = (alea1 + alea2)/2.;
     }

   }
   // The forced random value and firing rule apply to this firing; storing alea in transMedium
   // lets a later replay reuse it.
   _sim.setOptions("NextRandom="+alea);
   _sim.setOptions("FiringRule="+transMedium.getIdx());
   transMedium.setRandomAccess(alea);

   return true;
}

public boolean goBackward(PSimTrans trans) throws MocaException
{
  // Rewinds as many simulator steps as the history entry recorded, so a macro step is undone as a
  // whole.
  if (_sim.goBackward(trans.getNbSteps()) == false)
    throw new MocaException("Internal error during goBack");

  PSimHistorical.HistoIterator iter = getHistoCurrent(false);
  // Moves the current history position back one entry to match the rewound simulator.
  iter.previous();

  updateScheduler();
  return true;
}


/**
 * stop simulation
 */
public void stopSimulation()
{
  // Only a started simulation can be stopped; later calls do nothing.
  if (_state != SimState.STARTED) return;

  _state = SimState.ASKSTOP;
  _historical.clear();

  // The scheduler copy is refreshed while the simulator is still attached, before listeners are
  // told and the manager drops the simulator.
  updateScheduler();

  fireSimulStopped();
	((Moca12ManagerEx)_mng).clearSimulator();
}

/**
 * Shared by all instances; it is rebuilt when the document options' index differs from
 * _codeRefresh.
 */
protected static BoxChoiceDelay _dlgLoop = null;
protected static int  _codeRefresh = -1;
protected BoxChoiceDelay getDlgChoiceDelay()
{
    Appl appl= getDoc().getAppl();
    if (_dlgLoop == null || getDoc().getDocOptions().getIndice() != _codeRefresh)
    {
      _dlgLoop = BoxChoiceDelay.create(appl);
      _codeRefresh = (int)getDoc().getDocOptions().getIndice();
    }

    return _dlgLoop;
}



/**
 * GUI call u trans graphic
 */
public void fireTransition(PLogTrans trans)
{
  // Invalid transitions ignore clicks.
  if (trans.isValid() == false)
    return;

  // test si la transition peut etre tirée
  if (((CvtBool)trans.getProperty("Moca@Determinist")).Bool() &&
      (Boolean)getDoc().getDocOptions().getProperty("Simul", "Determinist") == true )
  {
    // In determinist mode a deterministic transition can be fired only if it is the first
    // deterministic one in the scheduler.
    if (((CvtBool)trans.getProperty("Moca@FirstDeterminist")).Bool() == false) return;
  }
  // In determinist mode a transition with an infinite firing time is never fired from the GUI.
  if (((CvtFloat)trans.getProperty("Moca@FiringTime")).Float() == Double.POSITIVE_INFINITY &&
      (Boolean)getDoc().getDocOptions().getProperty("Simul", "Determinist") == true)
  {
    // no time
    return;
  }

  // choix du delai si la transition n'est pas la premiere du sheduler
  if ((Boolean)getDoc().getDocOptions().getProperty("Simul", "ChoiceDelay") == true && _sim.withSheduler() &&
      getTransAtInSheduler(0) != trans)
  {
    // Delay choice is offered only when the clicked transition is not first in the scheduler; if
    // the first fires at 10 and the time is 4, the largest delay is 6.
    BoxChoiceDelay dlg = getDlgChoiceDelay();
    dlg.setFormatterTime(getCentralizedSimul().getTimeFormatter());
    dlg.setDelayMax(((CvtFloat)getTransAtInSheduler(0).getProperty("Moca@FiringTime")).Float() - getCurrentTime());
    dlg.setTrans(trans);

    if (dlg.DoModal() == false)
    {
      return;
    }
    else
    {
      // The chosen delay becomes the transition's new firing time in the simulator before it is
      // fired.
      _sim.setTrFiringTime((int)(((CvtLong)trans.getProperty("Moca.Idx")).Long()), getCurrentTime() + dlg.getDelay());
    }
  }



  // The firing runs on the central simulation's thread, not on the caller's.
  getCentralizedSimul().startSimulThread(new PSimThreadFireTransition(this, trans));
}



//============================================================
//                     fonction de historique
//============================================================


public boolean  withBackward(boolean deep)
{
  // A deep step back needs only history; a plain one also needs the simulator to support going
  // back.
  if (_historical.withBackward() == false) return false;
  if (deep == true) return true;

  return _sim.withGoBack();
}

public boolean  withForward()
{
  return _historical.withForward();
}

public boolean  isSimulable()
{
  return (_state == SimState.STARTED);
}

public double getCurrentTime()
{
  // -1 means not started or no simulator.
  if (_state != SimState.STARTED) return -1;

  if (_sim == null) return -1; // no simulation !
  return _sim.getCurrentTime();
}


public int getCurrentCycle()
{
  if (_state != SimState.STARTED) return -1;

  if (_sim == null) return -1; // no simulation !
  return _sim.getCurrentCycle();
}


public int  getNbrTransInSheduler()
{
  // Each guard returns 0, so callers see an empty scheduler in any of these cases.
  if (_state != SimState.STARTED) return 0;
  if (_sim == null) return 0; // no simulation !
  if (_sim.withSheduler() == false) return 0;
  if (_sheduler == null) return 0;
  if (_sheduler.length == 0) return 0;

  return _sheduler[0]; // [0] a le nombre trans au scheduler
}

/**
 * if no trans return null
 */
public PLogTrans getTransAtInSheduler(int i)
{
  if (getNbrTransInSheduler() == 0) return null;

  // Entries start at [1], because [0] holds the count.
  int idx = _sheduler[i+1];   // sheduler[0] est le compteur
  // Empty (-1) or out-of-range slots give null.
  if (idx < 0 || idx >= _arrayTrans.size()) return null;
  return (PLogTrans) _arrayTrans.get(idx);
}

/**
 * get historical
 */
public List<PSimHistorical.HistoStep>  getHistorical()
{
  // The history methods below all pass straight through to _historical.
  return _historical.getHistorical();
}


public PSimHistorical.HistoIterator   getHistoCurrent(boolean withLock)
{
  return _historical.getHistoCurrent(withLock);
}


public PSimHistorical.HistoIterator   createHistoIterator(int deep, int idx)
{
  return _historical.createHistoIterator(deep, idx);
}


public boolean  goHistoBackward(int step, boolean fireEvent)
{
  return _historical.goHistoBackward(step, fireEvent);
}


public boolean  goHistoForward(int step, boolean fireEvent)
{
  return _historical.goHistoForward(step, fireEvent);
}

public boolean goTo(PSimHistorical.HistoIterator destination)
{
  return _historical.goTo(destination);
}

//-----------------------------------------------------------
//          Simul listener
//-----------------------------------------------------------
ArrayList<PSimulListener> _simulListener = new ArrayList<PSimulListener>(10);

public void addSimulListener(PSimulListener l)
{
  // A listener already registered is not added twice.
  if (_simulListener.contains(l) == false)
    _simulListener.add(l);
}

public void removeSimulListener(PSimulListener l)
{
  _simulListener.remove(l);
}

protected void fireSimulRefresh()
{
  // Listeners are called in registration order on the calling thread.
  Iterator iter = _simulListener.iterator();
  while (iter.hasNext())
  {
    PSimulListener l = (PSimulListener) iter.next();
    l.simulChange(this);
  }
}


public void fireSimulBackward(boolean deep)
{
  Iterator iter = _simulListener.iterator();
  while (iter.hasNext())
  {
    PSimulListener l = (PSimulListener) iter.next();
    l.simulBackward(this, deep);
  }
}


public void fireSimulForward()
{
  Iterator iter = _simulListener.iterator();
  while (iter.hasNext())
  {
    PSimulListener l = (PSimulListener) iter.next();
    l.simulForward(this);
  }
}


protected void fireSimulStopped()
{
  Iterator iter = _simulListener.iterator();
  while (iter.hasNext())
  {
    PSimulListener l = (PSimulListener) iter.next();
    l.simulStopped(this);
  }
}


//-----------------------------------------------------------
//          Gestion du scheduler
//-----------------------------------------------------------

protected static EvaluateHelper _evalHelper = null;
private static Object _evalHelperMng = null;

protected EvaluateHelper getEvaluateHelper()
{
  // The helper is static and shared, and is rebuilt whenever the asking simulator's logical
  // manager differs from the one it was built from.
  if (_evalHelper == null || _evalHelperMng != _doc.getLogicalManager())
  {
    // The helper evaluates law parameters such as the probabilities in prepareFireTransition.
    _evalHelper = new LogCstEvaluateHelper(_doc.getLogicalManager());
    _evalHelperMng = _doc.getLogicalManager();
  }

  return _evalHelper;
}

private void updateScheduler()
{

  // Without a scheduler _sheduler stays null, so returning here keeps it from being touched.
  if (_sim.withSheduler() == false) return;

  int[] simSheduler = _sim.getSheduler();
  // Copies max(new count, old count) + 1 ints, so when the schedule shrinks from 4 to 2 entries,
  // slots 3 and 4 are overwritten from the simulator's array and not kept from the old schedule.
  int lg = Math.max(simSheduler[0], _sheduler[0]) +1;

  System.arraycopy(simSheduler, 0, _sheduler, 0, lg);


  _firstTrDeterministIdx = -1;

  {
    int i = 1;
    // Scans in firing order and stops at the first deterministic transition, storing its simulator
    // index.
    while (i < _sheduler[0] +1 && _firstTrDeterministIdx == -1)
    {
        if (_sim.isTrDeterminist(_sheduler[i]))
          _firstTrDeterministIdx = _sheduler[i]; // to Moca Idx
        i++;
    }
  }
}



//------------------------------------------------------------
//     fonction util
//------------------------------------------------------------
public boolean  traceActivated()
{
  // The "Redirect" option turns tracing on and off; doTrace writes to "Redirect.Path".
  return (Boolean) _doc.getDocOptions().getProperty("Simul", "Redirect");
}

public void  doTrace(String line)
{
  // cas renvoie ds un fichier
  String namefile = (String) _doc.getDocOptions().getProperty("Simul", "Redirect.Path");

  Writer file = null;
  try
  {
    // The file is opened in append mode on each call, so traces add up across simulations.
    file = new BufferedWriter(new FileWriter(namefile, true));
    file.write(line);
    file.flush();
    file.close();
  }
  catch (IOException e)
  {
    Loggeur.log(Loggeur.SEVERE, "Trace of simulator failed\n");
    Loggeur.log(Loggeur.SEVERE, e.getMessage());

    // On a write failure tracing is switched off, so later calls do not try again.
    _doc.getDocOptions().setProperty("Simul", "Redirect", new Boolean(false));
  }
  finally
  {
    if (file != null)
    {
      try { file.close(); } catch (IOException e2) { }
    }
  }
}


/**
 * Sets positions from to to-1, appending where the list is still shorter; an empty list grows to
 * exactly to elements.
 */
static protected void fillList(List liste, int from, int to, Object obj)
{
  for (int i=from; i < to; i++)
  {
    if (i >= liste.size()) liste.add(obj);
    else liste.set(i, obj);
  }
}


static protected void fillList(List liste, int size, Object obj)
{
  // Fills positions 0 to size-1.
  fillList(liste, 0, size, obj);
}




// end of class
}
