/*
 * Replaces a failure list (other, critical or additional failures) on a rotating machine and keeps
 * the usage links of the formulas inside the failures in step. recupChangeValue gathers the
 * FormatLogicals of the old list. firstdo compiles those of the new list in groups, each with its
 * own parsing mode, and records them as the new set. myRedo, redo and undo then swap the property
 * and move users between the two sets; redo and undo also replay or revert the command array the
 * caller supplied.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgPropertyEX;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogEventOneProp;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CmdLogModifierFailures extends CmdLogChgPropertyEX
{
   /**
    * Supplied by the caller and may be null; firstdo never runs it, only redo and undo do.
    */
   private       CmdArray                         _cmds;
   private final Collection<FormatLogicals>       _oldFormatLogicals;
   private final Collection<FormatLogicals>       _newFormatLogicals;
   
	public CmdLogModifierFailures ( Document doc, OLogRotatingMachine  log, String  key, 
	                                         Object  newVal, CmdArray cmds)
	{
      super (doc, log, key, newVal);
      _cmds = cmds;
      _oldFormatLogicals = new ArrayList<FormatLogicals>();
      _newFormatLogicals = new ArrayList<FormatLogicals>();
   }

	/**
	 * Created lazily and shared by every instance of this class; firstdo re-inits it with the
	 * document and logical before compiling.
	 */
	private static OCompilHelper _oCompil = null;

	public static OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
			_oCompil =  new OCompilHelper();  
		return _oCompil;
	}
	
   @SuppressWarnings("cast")
   @Override public void firstdo()
   {
      // A false result from the inherited capture leaves the command without effect, with no
      // compilation done.
      if (!recupChangeValue())
      {
         withoutEffect= true;
         return;
      }

      // A null new list leaves the new set empty, so the swap removes the old users and adds none.
      if (_nVal != null)
      {
         final List<FormatLogicals> flos = new ArrayList<FormatLogicals>();
         final List<FormatLogicals> flos_01 = new ArrayList<FormatLogicals>();
         final List<FormatLogicals> flos_02 = new ArrayList<FormatLogicals>();
         final List<Law> laws = new ArrayList<Law>();
         
         // The key picks the grouping: lambda and MTTR are parsed as expressions, team and spare
         // as component references, the nk values as constants, and laws are compiled on their
         // own. An unknown key collects nothing, so only the property changes.
         if ("OtherFailures".equals (_key))
            for (final OtherFailure failure : (List<OtherFailure>) _nVal)
            {
               flos.add (failure.getLambda());
               flos.add (failure.getMttr());
            }
         else if ("CriticalFailures".equals (_key))
            for (final CriticalFailure failure : (List<CriticalFailure>) _nVal)
            {
               flos_01.add (failure.getTeam());
               flos_01.add (failure.getSpare());
            }
         else if ("AdditionalFailures".equals (_key))
            for (final AdditionalFailure failure : (List<AdditionalFailure>) _nVal)
            {
               flos_01.add ((FormatLogicals) failure.getProperty ("spare"));
               flos_01.add ((FormatLogicals) failure.getProperty ("team"));
               
               flos_02.add ((FormatLogicals) failure.getProperty ("nkRelFailure"));
               flos_02.add ((FormatLogicals) failure.getProperty ("nkRelRep"));
               
               laws.add ((Law) failure.getProperty ("lawFailure"));
               laws.add ((Law) failure.getProperty ("lawRep"));
            }
         
         final OCompilHelper oCompil = getCompilHelper();
         oCompil.init (_doc, _log);
         oCompil.setParsingType (OCompilHelper.EXPRPARSING);
         // setType(1) is used for every formula group; the laws below use 2.
         oCompil.setType (1);

         for (final FormatLogicals fl : flos)
            if (fl != null)
               if ((fl.getText() != null) && (fl.getText().length() > 0))
               oCompil.action (fl);
         
         oCompil.setParsingType (OCompilHelper.COMPONENTPARSING);
         oCompil.setType (1);

         for (final FormatLogicals fl : flos_01)
            if (fl != null)
               if ((fl.getText() != null) && (fl.getText().length() > 0))
                  oCompil.action (fl);

         oCompil.setParsingType (OCompilHelper.CSTPARSING);
         oCompil.setType (1);

         for (final FormatLogicals fl : flos_02)
            if (fl != null)
               if ((fl.getText() != null) && (fl.getText().length() > 0))
                  oCompil.action (fl);
            
         oCompil.setParsingType (OCompilHelper.LAWPARSING);
         oCompil.setType (2);
         
         // Each law compiles through the shared helper in law-parsing mode; the result is not read
         // here.
         for (final Law law : laws)
   			if (law != null)
               law.compile (oCompil);
         
         // Collector that records each FormatLogicals handed to it; the second pass over the laws
         // with this collector gathers their formulas into the new set.
         class RecupFL implements FormatLogsCompiler
         {
            public boolean action (final FormatLogicals fl)
            {
               _newFormatLogicals.add (fl);
               return true;  // Tout c'est bien passé
            }
         }
         
         final RecupFL recup = new RecupFL();
         
         // Team/spare, lambda/MTTR, the nk values and the law values enter the new set.
         _newFormatLogicals.addAll (flos_01);
         _newFormatLogicals.addAll (flos_02);
         _newFormatLogicals.addAll (flos);
         
			for (final Law law : laws)
				if (law != null)
					law.compile (recup);
      }
      
   	myRedo();
   }
   
   @SuppressWarnings("cast")
   protected boolean recupChangeValue()
   {
      if (super.recupChangeValue() == false)
         return false;

      // Collector into the old set; compilFormat on each old failure feeds it the formulas that
      // failure reports, which become the users removed on the swap.
      class RecupFL implements FormatLogsCompiler
      {
         public boolean action (final FormatLogicals fl)
         {
            _oldFormatLogicals.add (fl);
            return true;  // Tout c'est bien passé
         }
      }      

      final RecupFL recup = new RecupFL();
      
      if ("OtherFailures".equals (_key))
         for (final OtherFailure failure : (List<OtherFailure>) _oVal)
            failure.compilFormat (recup);
      else if ("CriticalFailures".equals (_key))
         for (final CriticalFailure failure : (List<CriticalFailure>) _oVal)
            failure.compilFormat (recup);
      else if ("AdditionalFailures".equals (_key))
         for (final AdditionalFailure failure : (List<AdditionalFailure>) _oVal)
            failure.compilFormat (recup);
      
      return true;
   }
   
   /**
    * First-run swap, which unlike redo leaves _cmds alone; old users are removed before new ones
    * are added, between the manager's willBeModified and modified notifications.
    */
   private void myRedo()
   {
      final OLogRotatingMachine  ologRI = (OLogRotatingMachine) _log;
      final LogEventOneProp event = new LogEventOneProp (ologRI, _key, _oVal, _nVal);
		_mng.willBeModified (event);
      
		ologRI.setProperty (_key, _nVal);
		
      FormatLogicals.delUsers (_oldFormatLogicals);
      FormatLogicals.addUsers (_newFormatLogicals);

		_mng.modified (event);
		refresh ();
		_doc.setModified (true);
   }

   
   public void redo()
   {
      // Outer commands run first, as on the first run, before the property is set.
      if (_cmds != null)
         _cmds.redo();
      
      final OLogRotatingMachine  ologRI = (OLogRotatingMachine) _log;
      final LogEventOneProp event = new LogEventOneProp (ologRI, _key, _oVal, _nVal);
		_mng.willBeModified (event);
      
		ologRI.setProperty (_key, _nVal);
		
      FormatLogicals.delUsers (_oldFormatLogicals);
      FormatLogicals.addUsers (_newFormatLogicals);

		_mng.modified (event);
		refresh ();
		_doc.setModified (true);
   }

   /**
    * Mirrors redo with values and sets exchanged; the event lists new then old so listeners see
    * the reverse change.
    */
   public void undo()
   {
      final OLogRotatingMachine  ologRI = (OLogRotatingMachine) _log;
      final LogEventOneProp event = new LogEventOneProp (ologRI, _key, _nVal, _oVal);
		_mng.willBeModified (event);
      
		ologRI.setProperty (_key, _oVal);
		
      FormatLogicals.delUsers (_newFormatLogicals);
      FormatLogicals.addUsers (_oldFormatLogicals);

      // Undo runs _cmds after the property swap, the reverse of redo.
      if (_cmds != null)
         _cmds.undo();
      
		_mng.modified (event);
		refresh ();
		_doc.setModified (true);
   }

   public String getXMLID ()
	{
		return "Petro.Cmd.CmdLogModifierFailures";
	}
}
