package Petri12;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogVar;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Moca.Computation.MocaEngineManager;

import Petri.Doc.PLogCst;

import Petri12.Box.QBoxCreateVar;
import Petri12.Box.QBoxEditOneTab;
import Petri12.Cmd.QCmdCreateTab;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;

import com.total.moca.MoK12HlpVerifyCode;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Classe d'aide a la declaration de variables.
 */
public class QHelpVerifyEvaluation extends QHelpEvaluateCode implements MoK12HlpVerifyCode
{

   /**
    * Un cmd composite permettant de creer les logicals dans notre datamanager.
    */
   protected CmdArray _cmds = null;
   /**
    * positionne le cmd (auquel on pourra encore rajouter d'autre cmd).
    * @param cmds cmd composite
    */
   public void setCmds(CmdArray cmds)
   {
      _cmds = cmds;
   }
   
   /**
    * le parent pour les messages
    */
   protected Component _parent = null;
      /**
       * positionne le parent si on veut des messages
       * @param parent le parent
       */
      public void setParent(Component parent)
      {
         _parent = parent;
      }
   /**
    * ne pas creer des logicals manquants.
    */
   protected boolean _noCreate = false;
   /**
    * ne pas creer de logicals.
    * @param noCreate ne pas creer.
    */
   public void setNoCreate (boolean noCreate)
   {
      _noCreate = noCreate;
   }
   /**
    * la liste des donnees manquantes
    */
   protected Map<String , Integer> _missingDatas = new HashMap<String , Integer>();
   /**
    * recupere la liste des donnees manquantes
    * @return les donnees manquantes (nom vers type de donnee)
    */
   public Map<String , Integer> getMissingDatas()
   {
      return _missingDatas;
   }
   /**
    * Starts at 2 until setTarget is called.
    */
   int   _target     = 2;

   /**
    * use MoKEngine.GHPVT_TARGET_*
    */
   public int getTarget()
   {
      return _target;
   }

   /**
    * use MoKEngine.GHPVT_TARGET_*
    */
   public void setTarget(int target)
   {
      _target = target;
   }
   /**
    * methode de verification de variable appelee par le GifHlpVerifyCode.
    */
   public int getVerify()
   {
      // Always 2, whatever value setTarget stored in _target.
      return 2;
   }

   /**
    * la boite de dialog pour les variables manquantes (cree au besoin).
    */
   protected QBoxCreateVar   _dlgVar = null;
   /**
    * recupere la boite de dialog pour les variables manquantes (cree au besoin).
    * @return  _dlgVar  la boite de dialog pour les variables manquantes
    */
   protected QBoxCreateVar getDlgVar()
   {
      // getWindowAncestor gives no ancestor for a top-level window, so a _parent that is itself a
      // Window is used as the owner.
      Window win = SwingUtilities.getWindowAncestor(_parent);
      if (win == null && _parent instanceof Window) // find window not yet displayed.
      {
         win = (Window)_parent;
      }
      // The dialog is rebuilt only when the owner window changes. A reused dialog keeps the field
      // values from its last use, and the defaults below are set only on rebuild.
      if (_dlgVar == null || _dlgVar.getParent() != win)
      {
         _dlgVar = QBoxCreateVar.create(win);
         _dlgVar._type = false;
         _dlgVar._typeDisable = false;
         _dlgVar._nameDisable = true;
         // Domain codes here are those of createCst/createVar: 0 boolean, 1 integer, 2 float.
         _dlgVar._domain = 0;//boolean
      }
      return _dlgVar;
   }
   
   /**
    * la boite de dialog pour l'edition de table de valeurs (cree au besoin).
    */
   protected QBoxEditOneTab _dlgTab = null;
   /**
    * recupere la boite de dialog pour l'edition de table de valeurs (cree au besoin).
    * @return  _dlgTab  la boite de dialog pour l'edition de table de valeurs
    */  
   protected QBoxEditOneTab getDlgTab()
   {
      Window win = SwingUtilities.getWindowAncestor(_parent);
      if (win == null && _parent instanceof Window) // find window not yet displayed.
      {
         win = (Window)_parent;
      }
      if (_dlgTab == null || _dlgTab.getParent() != win)
      {
         _dlgTab = QBoxEditOneTab.create(win);
         _dlgTab.headerPanelVisible(false);
      }
      return _dlgTab;
   }

   /**
    * marqueur d'interuption par 'utilisateur
    */
   protected boolean _userInterrupt = false;
   /**
    * marqueur courant d'interuption d'evaluation 
    * @param interrupted vrai si c'est interrompu
    */
   public void setUserInterrupt(boolean interrupted)
   {
      _userInterrupt = interrupted;
   }
   /**
    * Recupere le marqueur d'interuption par utilisateur
    * @return vrai si c'est interrompu (utilisateur)
    */
   public boolean getUserInterrupt()
   {
      return _userInterrupt;
   }

   /**
    * create a new constant.
    */
   @SuppressWarnings("boxing")
   protected LogCst createCst(String nom, int domain, double val)
   {
      switch (domain)
      {
         case 0://boolean
            // Any nonzero value becomes true, e.g. 0.5 gives true.
            return new PLogCst(nom, (val == 0 ?  false :  true));
         case 1://integer
            // The cast truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2.
            return new PLogCst(nom, (long) val);
         case 2://float
            return new PLogCst(nom,  val);
      }
      // An unknown domain gives null, which findVariable reports as "No var create".
      return  null;
   }
   /**
    * create a new variable.
    */
   @SuppressWarnings("boxing")
   protected LogVar createVar(String nom, int domain, double val)
   {
      switch (domain)
      {
         case 0://boolean
            return 
               new QLogVar(nom, (val == 0 ?  false :  true));
         case 1://integer
            return new QLogVar(nom, (long) val);
         case 2://float
            return new QLogVar(nom,  val);
      }
      return null;
   }

   /**
    * create a new tab.
    * @param nom the tab name
    * @return the new tab
    */
   protected QLogTab createTab(String nom)
   {
      QLogTab tab = new QLogTab();
      tab.setProperty("Name", nom);
      tab.setProperty("AutoName", new CvtBool(false));
      // The new table gets one past the last ID of category 105, e.g. last ID 12 gives 13.
      tab.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.TABS) + 1L));
      return tab;
   }
   /**
    * 
    * @param nom un nom de variable.
    * @return la variable a evaluer sous forme d'une expression arithmetique.
    */
   protected String findCodeVariable(String nom)
   {
      LogVar var;
      var = (LogVar)_mng.findByNamespace(DataTypes.VARS, nom);
      if(var != null)
      {
         return getCodeVariable(var, false);
      }
      return null;
   }

   @Override
   public String findVariable(String nom) //le nom peut etre entre guillemets
   {
      // Once set, the interrupt makes every later lookup fail at once, with no dialog, until
      // setUserInterrupt(false).
      if(_userInterrupt) return "User interrupt for old variable ";
      
      if (_mng == null)
         return "JaraError : No Manager";
      // A quoted name is unquoted first, so the lookup, the missing-data key and the dialog all
      // use the bare name.
      nom = MocaEngineManager.unQuote(nom);
      String rslt = findCodeVariable(nom);
      if(rslt != null) return rslt;
      if (_noCreate)
      {
         // A name asked for twice keeps one entry. The value 100 marks a variable, and findTab
         // stores 105 for a table.
         _missingDatas.put(nom, DataTypes.VARS); 
         return "missing var " + nom;
      }
      
      QBoxCreateVar box = getDlgVar();
      box._name = nom; 
      // Cancelling the dialog sets the interrupt flag, which stops all further creation dialogs in
      // this evaluation.
      if(!box.DoModal())
      {
         _userInterrupt = true;
         return "User interrupt for variable " + nom ;
      }
      LogVar var = null;
      if(box._type)
      {//cst
         var = createCst(nom, box._domain, box._value);
      }
      else
      {//var
         var = createVar(nom, box._domain, box._value);
      }
      if(var == null) return "JaraError : No var create";
      CmdLogDataAdd cmd;

      // 101 : constantes, 100 : variables
      cmd = new CmdLogDataAdd(_cmds.getDoc(), _mng, (box._type ?  DataTypes.CSTS :  DataTypes.VARS), var);
      // The add is applied at once, so getCodeVariable below finds the new data. It is then kept
      // in the composite with the other creations.
      cmd.firstdo();
      _cmds.add(cmd);
      return getCodeVariable(var, false);
   }

    @Override
    public String findTab(String nom)
    {
        if (_mng ==  null)
            return "Error";
        QLogTab tab;
        // Plain tables (105) are searched before enumerated tables (107).
        tab = (QLogTab)_mng.findByName(DataTypes.TABS, nom);
        if(tab == null)
            tab = (QLogTab)_mng.findByName(DataTypes.TABS_PROFIL, nom);
        if(tab != null)
        {
            return getCodeTab(tab, false);
        }
        if (_noCreate)
        {
            // A missing table is always recorded as 105, never as 107.
            _missingDatas.put(nom, DataTypes.TABS); 
            return "missing tab " + nom;
        }
        QCmdCreateTab cmd;
        cmd = new QCmdCreateTab(_mng.getDoc());
        cmd.setName(nom);
        cmd.firstdo();
        // A command without effect is taken as a user cancel and stops further creation dialogs.
        if(cmd.noEffect())
        {
            _userInterrupt = true;
            return "User interrupt for table " + nom;
        }
        tab = cmd.getCreatedLog();
        _cmds.add(cmd);
        return getCodeTab(tab, false);
    }
}
