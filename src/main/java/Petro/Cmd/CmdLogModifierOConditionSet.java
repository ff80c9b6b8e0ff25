/*
 * Replaces a condition set property of a logical, compiling its argument and expression formulas
 * first and keeping their usage links in step. recupChangeValue records the old value and its
 * formulas. firstdo compiles the new arguments as component references and the expression in two
 * passes, gathering the commands the helper creates in _internCmds. myRedo, redo and undo swap the
 * property and move users between the old and new formula sets; redo and undo also replay or
 * revert the internal commands and the optional outer array.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgPropertyEX;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CmdLogModifierOConditionSet extends CmdLogChgPropertyEX
{

   private final Collection<FormatLogicals> _oldFormatLogicals = new ArrayList<FormatLogicals>();
   private final Collection<FormatLogicals> _newFormatLogicals = new ArrayList<FormatLogicals> ();
   
   /**
    * Commands the helper creates while compiling the expression; owned here and undone if
    * compilation fails.
    */
   private final CmdArray _internCmds;
   /**
    * Outer commands passed by the caller; null when the four-argument constructor is used.
    */
   private final CmdArray _otherCmds;

	public CmdLogModifierOConditionSet ( Document doc, Logical  log, String  key, Object  newVal, CmdArray uberCmds)
	{
      super (doc, log, key, newVal);
      _internCmds = new CmdArray(doc);
      _otherCmds = uberCmds;
   }

	public CmdLogModifierOConditionSet ( Document doc, Logical  log, String  key, Object  newVal)
	{
	   this (doc, log, key, newVal, null);
   }

	private static OCompilHelper _oCompil = null;

	public static OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
			_oCompil =  new OCompilHelper();  
		return _oCompil;
	}

   @Override public void firstdo()
	{
      if (!recupChangeValue())
      {
         withoutEffect = true;
		   return;
      }
      
      final List<FormatLogicals> flos = new ArrayList<FormatLogicals>();
      final List<FormatLogicals> flosWithArgs  =  new ArrayList<FormatLogicals>();
      
      final OConditionSet cond = (OConditionSet) _nVal;

      // A null new condition set compiles nothing and leaves the new set empty.
      if (cond != null)
      {
         flosWithArgs.addAll ((List<FormatLogicals>) cond.getProperty ("args"));
         flos.add ((FormatLogicals) cond.getProperty ("expression"));
      }
      
      final OCompilHelper oCompil = getCompilHelper();
      oCompil.init (_doc, _log);
		
      oCompil.setParsingType (OCompilHelper.COMPONENTPARSING);
      oCompil.setType (1);

		// Only the compilation of the expression, below, can abort the change; argument results
		// are not read.
		for (final FormatLogicals fl : flosWithArgs)
			if (fl != null)
				if ((fl.getText() != null) && (fl.getText().length() > 0))
					oCompil.action( fl);

      oCompil.setParsingType (OCompilHelper.EXPRPARSING);
      oCompil.setType (1);
      
      boolean it_s_ok = true;

      for (final FormatLogicals fl : flos)
         if (fl != null)
            if ((fl.getText() != null) && (fl.getText().length() > 0))
            {
               oCompil.setCompile (false);  // la première fois, c'est pour avoir le code

               it_s_ok = oCompil.action( fl);

					// Commands from the first pass are kept even when it fails, so the undo below
					// reverts them as well.
					_internCmds.addAll (oCompil.getCreatedCmds());

               if (!it_s_ok)
						{
						   _internCmds.undo();
						   withoutEffect = true;
					      return;
					   }
					
					// The second pass compiles for real; a failure here also reverts every command
					// the first pass created.
					oCompil.setCompile (true);

					if (!oCompil.action (fl))
               {
                  _internCmds.undo();
						withoutEffect = true;
                  return;
               }
             }
      
      _newFormatLogicals.addAll (flosWithArgs);
      _newFormatLogicals.addAll (flos);

      myRedo();
	}
   
   @SuppressWarnings("cast")
   protected boolean recupChangeValue()
   {
      // Reads the current value directly instead of using the inherited capture, and always
      // reports success.
      _oVal = _log.getProperty (_key);

      final OConditionSet cond = (OConditionSet) _oVal;

      if (cond != null)
      {
         final List<FormatLogicals> oldWithArgs  =  (List<FormatLogicals>) cond.getProperty ("args");
         // Arguments go in before the expression, the same order firstdo uses for the new set.
         _oldFormatLogicals.addAll (oldWithArgs);

         final FormatLogicals oldFormatLogicals = (FormatLogicals) cond.getProperty ("expression");
	      _oldFormatLogicals.add (oldFormatLogicals);
      }
      
      return true;
   }
   
   /**
    * First-run swap: the internal commands were created during compilation, so only the property
    * and the users change here.
    */
   private void myRedo()
   {
      final LogEventOneProp event = new LogEventOneProp (_log, _key, _oVal, _nVal);
		_mng.willBeModified (event);

		_log.setProperty (_key, _nVal);
      
      FormatLogicals.delUsers (_oldFormatLogicals);
      FormatLogicals.addUsers (_newFormatLogicals);
      
		_mng.modified (event);
		refresh ();
		_doc.setModified (true);
   }
   
   public void redo()
   {
      // Outer commands, then internal ones, are replayed before the property is set. Undo
      // reverses this order.
   	if (_otherCmds != null)
      	_otherCmds.redo();

      _internCmds.redo();
      
      final LogEventOneProp event = new LogEventOneProp (_log, _key, _oVal, _nVal);
		_mng.willBeModified (event);

		_log.setProperty (_key, _nVal);
      
      FormatLogicals.delUsers (_oldFormatLogicals);
      FormatLogicals.addUsers (_newFormatLogicals);
      
		_mng.modified (event);

		refresh ();
		_doc.setModified (true);
   }
   

   public void undo()
   {
      final LogEventOneProp event = new LogEventOneProp (_log, _key, _nVal, _oVal);
		_mng.willBeModified (event);
      
		_log.setProperty (_key, _oVal);
		
      FormatLogicals.delUsers (_newFormatLogicals);
      FormatLogicals.addUsers (_oldFormatLogicals);

		_mng.modified (event);

		_internCmds.undo();
		
   	if (_otherCmds != null)
      	_otherCmds.undo();

		refresh ();
		_doc.setModified (true);
   }

   /***************************************************************************
    La méthode getXMLID renvoie la cte ID de la commande.
    ************************************************************************* */
   public String getXMLID()
   {
      return "Petro.Cmd.CmdLogModifierOConditionSet";
   }
}
