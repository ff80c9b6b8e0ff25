/*
 * Binds the net's table logicals to the tables of the running simulation engine and prepares the
 * engine before each transition is fired. initTables runs first: it sets _arrayTabs, indexed by
 * the engine's table index, and _evtsTab, one change event per bound table. updateTables depends
 * on both to copy the engine's current values back, with the change notifications wrapped around
 * the copy. prepareFireTransition handles only the two solicitation laws, which may prompt the
 * user. It then passes the random value and the transition index to the engine as options.
 */
package Petri12.Doc;

import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Law.ParamNamed;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.LogLink;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Moca.Computation.MocaEngineManager;

import Petri.Doc.PLogPlace;
import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;
import Petri.Doc.PSimTransition;
import Petri.Doc.PSimulator;
import Petri.Res.ResPetri;

import Petri12.Res.ResPetri12;

import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public class QSimulator extends PSimulator
{
  /**
   * Slot k holds the table logical whose engine index is k, or null when no logical is bound to
   * that index.
   */
  protected ArrayList _arrayTabs;
  /**
   * One "ArgsSimul" event per non-null slot of _arrayTabs, passed as a whole to willBeModified and
   * modified around each update.
   */
  private LogEvent []_evtsTab;
  /**
   * construit un simulateur
   */
  public QSimulator(PNetManager mng, MocaSimulator sim)
    throws MocaException
  {
    super(mng, sim);
  }
  /**
   * Initialisation du tableau des tableaux associe aux simulations
   */
  protected void initTables()
    throws MocaException
  {
    // redimensionne a priori mais peut toujours ultiterieurement
    _arrayTabs = new ArrayList(_mng.size(DataTypes.TABS)
                               + _mng.size(DataTypes.TABS_PROFIL));
    // ArrayList.set only replaces existing slots, so the list must already hold one entry per
    // table before the loop stores logicals by engine index.
    fillList(_arrayTabs, _mng.size(DataTypes.TABS)
             + _mng.size(DataTypes.TABS_PROFIL), null);
    QLogTab slog;
    Iterator it;
    for (it = _mng.iterator(DataTypes.TABS, DataTypes.TABS_PROFIL);
         it.hasNext() ; )
      {
        slog = (QLogTab)it.next();
        // The engine looks tables up by their quoted name and returns -1 when it has no table of
        // that name.
        int idx = _sim.getIdxTab(MocaEngineManager.quote((String)slog.getProperty("Name")));
        int size = _sim.getTabSize(idx);
        slog.setSimulSize(size);
        if (idx != -1)
          {
            slog.setProperty("Moca.Idx",new CvtLong(idx));
            for (int i = 0 ; i < size ; i++)
              slog.setSimulValue(i, _sim.getTabValue(idx, i + 1));
            // Stores the logical under the engine index and not under its order in the iteration,
            // so updateTables can pass the slot number straight to the engine.
            _arrayTabs.set(idx, slog);
          }
      }
    List listevts = new ArrayList();
    int i = 0;
    for ( ; i < _arrayTabs.size() ; i++)
      {
        slog = (QLogTab)_arrayTabs.get(i);
        if (slog != null)
          {
            LogEventOneProp e = new LogEventOneProp(null,"ArgsSimul",
                                                    null, null);
            // The event is tied to the logical's own "Grif.Idx" property, not to the engine index
            // used as the slot.
            e.setLogical(slog, slog.getLongProperty("Grif.Idx").intValue());
            listevts.add(e);
          }
      }

    _evtsTab = (LogEvent[])listevts.toArray(new LogEvent[0]);
  }

  /**
   * Mise a jour approximative des tableaux associes aux simulations
   * en fonction des dernieres simulations
   */
  protected void updateTables()
    throws MocaException
  {
    QLogTab slog;
    int i;
    // The whole batch is announced before any value changes, and modified is called only after
    // every table is copied.
    _mng.willBeModified(_evtsTab);
    for (i = 0 ; i < _arrayTabs.size() ; i++)
      {
        slog = (QLogTab)_arrayTabs.get(i);
        if (slog != null)
          {
            int argc = slog.getArgsCount();
            // An argument count of 0 makes the code ask the engine for the size and store it
            // first, so the copy loop has a bound.
            if ( argc == 0) // recupere la taille
              {
                argc = _sim.getTabSize(i);
                slog.setSimulSize(argc);
              }
            for (int j = 0 ; j < argc ; j++)
              slog.setSimulValue(j, _sim.getTabValue(i, j + 1));
          }
      }
    _mng.modified(_evtsTab);
  }

  /**
   * preparation du parametre pour un tir de transition
   * renvoie vrai si tout est pret
   */
  protected boolean prepareFireTransition(PSimTransition simtrans)
  {
    PLogTrans trans = simtrans.getTrans();
    // The rest of this method reads the law's ID, so a transition without a "Fire" law would fail
    // here.
    Law law = (Law)trans.getProperty("Fire");
    // seules les lois de sollicitation (1) et de sollicitation dynamique (40) sont preparees
    if ((law.getID() != 1) &&
        (law.getID() != 40) )
      return true;
    // The stored random value picks the branch. A value from 0 to 1 is sent as is, a value above 1
    // skips preparation, and any other value leads to a question or a default.
    double rand = simtrans.getRandomAccess();
    if ((rand >= 0.0) && (rand <= 1.0))
      {
        _sim.setOptions("NextRandom="+rand);
        _sim.setOptions("FiringRule="+simtrans.getIdx());
        return true;
      }

    // Returns without setting engine options, so the engine picks its own random value for this
    // firing.
    if (rand > 1.0)
      return true; // ne pose pas de question
    // seulement si repondre placer affiche une question
    if (!((Boolean) _doc.getDocOptions().getProperty("Simul", "PrepareFire")).booleanValue())
      {
        // defaut presque quelconque oblige !!
        simtrans.setRandomAccess(10.0);
        // 10.0 is above 1, so each later call for this transition takes the early return above and
        // asks nothing.
        return true;
      }
    // Question aleatoire dynamique
    if (law.getID() == 1)
    {
        String chaine;
        _doc.getAppl().displayLogical(trans, true, false, true, true);
        // 0.5 is offered only when this transition has no answer stored from an earlier firing.
        double proba = 0.5;
        // reprend la derniere probabilite saisie
        Object oldrand = trans.getProperty("@SolRandom");
        if (oldrand != null)
          proba = ((CvtFloat)oldrand).Float();
        while (true)
          {
            chaine = JOptionPane.showInputDialog(_doc.getAppl(), ResPetri12.getString("DLG_SIMUL_SOLICITATION"), Double.toString(proba));
            // A cancelled dialog returns null, and the firing is then refused by returning false.
            if (chaine == null)
              return false;
            try
              {
                double value = Double.parseDouble(chaine);
                if ((value < 0.0) || (value > 1.0))
                  throw new NumberFormatException();
                proba = value;
                break;
              }
            catch (NumberFormatException e)
              {
                JOptionPane.showMessageDialog(_doc.getAppl(), ResPetri12.getString("DLG_SIMUL_SOLICITATION_ERROR"));
              }
          }
        // Saved so the next question for this transition starts from this answer.
        trans.setProperty("@SolRandom", new CvtFloat(proba));
        rand = proba;
    }
    // Choix de la place de sortie de la transition
     else if (law.getID() == 40)
       {
         _doc.getAppl().displayLogical(trans, true, false, true, true);
         Collection outlinks = trans.getOutLinks();
         if (outlinks.isEmpty())
           return true; // bizarre tout de meme
         Object oldsolplace = trans.getProperty("@SolPlace");
         // Holds the ID of the output place chosen last time, or -1, so the list can open on that
         // place.
         int lastsolplace = -1;
         if (oldsolplace != null)
           lastsolplace = ((CvtNumber)oldsolplace).Int();
         PLogPlace place = null;
         List places = new ArrayList();
         List labels = new ArrayList();
         int oldindex = -1;
         int index;
         Iterator its = outlinks.iterator();
         while (its.hasNext())
           {
             LogLink lout = (LogLink)its.next();
             PLogPlace toplace = (PLogPlace)lout.getDest();
             places.add(toplace);
             CvtNumber ident = (CvtNumber)toplace.getProperty("ID");
             labels.add(ident.toString() + " : " + toplace.getProperty("Name"));
             // Remembers the position of the last chosen place in the lists so it can be offered
             // as the default.
             if (ident.Int() == lastsolplace)
               {
                 place = toplace;
                 oldindex = places.indexOf(toplace);
               }
           }
         // place trouvee ou non
         if (place == null)
           {
             // No stored choice matched, so the first output link's place becomes the default.
             place = (PLogPlace)places.iterator().next();
             oldindex = 0;
           }
         // demande a l'utilisateur
         String item = (String)
           JOptionPane.showInputDialog(
                                       _doc.getAppl(),
                                       ResPetri.getString(
                                                          "DLG_MSG_SIMUL_SOL_SELECT"),
                                       ResPetri.getString(
                                                          "DLG_MSG_SIMUL_SOL_TITLE"),
                                       JOptionPane.PLAIN_MESSAGE,
                                       null,
                                       labels.toArray(),
                                       labels.get(oldindex));
         if (item != null)
           place = (PLogPlace)places.get(labels.indexOf(item));
         if (place == null)
           return false;
         // cherche les bornes
         int ident = ((CvtNumber)place.getProperty("ID")).Int();
         index = -1;
         double sum = 0.0,
           total=1.0;
         // The law's first parameter is split on the separator into a list that alternates weight
         // expressions (even positions) and place identifiers (odd positions).
         String []eltsimg =
           Pattern.compile(",/\\*#\\*/").split(
                                                                         ((ParamNamed)law.getParamAt(0)).getValue().toString());
         try
           {
             // Adds up the weights of the places listed before the chosen one. Weights 0.2 and 0.3
             // before a chosen place give sum = 0.5.
             for (int i = 1; i < eltsimg.length && index == -1 ; i+=2 )
               {
                 // The identifier's '#' characters are removed before it is parsed and compared
                 // with the chosen place's ID.
                 if (Integer.parseInt(eltsimg[i].replace("#","")) == ident)
                   index = i;
                 else
                   sum += _mng.getEvaluateHelper().evaluate(eltsimg[i - 1]);
               }
           }
         catch (NumberFormatException e)
           {
             JOptionPane.showMessageDialog(_doc.getAppl(), ResPetri12.getString("DLG_SIMUL_SOLICITATION_ERROR"));
             return false;
           }
         catch (GrifException e)
           {
             JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
             return false;
           }
         try
           {
             if (index != -1)
               total = sum + _mng.getEvaluateHelper().evaluate(eltsimg[index - 1]);
           }
         catch (GrifException e)
           {
             JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage());
             return false;
           }
         // The midpoint of the chosen place's interval lies inside it: (0.5 + 1.0) / 2 gives 0.75.
         rand = (sum + total) / 2.0;
         trans.setProperty("@SolPlace", new CvtLong(ident));
       }
    _sim.setOptions("NextRandom="+rand);
    _sim.setOptions("FiringRule="+simtrans.getIdx());
    // Stored so that later calls find a value from 0 to 1 and reuse it without asking.
    simtrans.setRandomAccess(rand);
    return true;
  }
}
