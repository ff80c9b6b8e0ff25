/*
 * Replaces one FormatLogicals property of a logical, optionally validating its text and compiling
 * it before the swap. firstdo reads the old value, runs the check chosen by setModeCheck, then
 * compiles non-empty text with a helper configured from setParsingType and setType, so those
 * setters must run before firstdo. Commands created while checking are gathered in _otherCmds;
 * they are undone when the check or compilation fails, and replayed or reverted by redo and undo
 * around the property swap, which detaches the old value and attaches the new one.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgPropertyEX;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Petro.Doc.PetroManager;
import Petro.Util.Compiler.OCompilHelper;
import Petro.Util.Compiler.OHelpVerifyEvaluation;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import javax.swing.JOptionPane;

public  class CmdLogModifierFLOParamCompiler extends  CmdLogChgPropertyEX
{
   public static final int MODE_NO_CHECK      = 0 ;
   public static final int MODE_CHECK_VAR     = 1 ;
   public static final int MODE_CHECK_CST     = 2 ;
   public static final int MODE_CHECK_PRCT    = 3 ;
   
   /**
    * Filled by the syntax helper during check through setCmds, and owned here for undo and redo.
    */
   private final CmdArray _otherCmds;

	public CmdLogModifierFLOParamCompiler ( Document doc, Logical  log, String  key, Object  newVal)
	{
      super (doc, log, key, newVal);
      _otherCmds = new CmdArray(doc);
   }

	/**
	 * Created lazily on first use and shared by every instance, so firstdo reapplies init and both
	 * parsing settings before each use.
	 */
	private static OCompilHelper _oCompil = null;

	public static OCompilHelper getCompilHelper()
	{
		if (_oCompil == null)
			_oCompil =  new OCompilHelper();  
		return _oCompil;
	}


	private int _parsingEvalutationType;
	private int _parsingReaderType;
	
	public void setParsingType(int evalutatedType)
	{
	   _parsingEvalutationType = evalutatedType;	
	}
	
	public void setType(int readerType)
	{
		_parsingReaderType = readerType;
	}
	
	/**
	 * With MODE_NO_CHECK validation is skipped and the text goes straight to compilation.
	 */
	private int _mode = MODE_NO_CHECK;
	
	public void setModeCheck (final int mode)
	{
		_mode = mode;
	}
	
   @Override public void firstdo()
   {
      _oVal = _log.getProperty (_key);
      final FormatLogicals fl = (FormatLogicals) _nVal;
      // A null new value skips checking and compiling; the property is cleared and the old value
      // detached.
      if (fl != null)
      {
         fl.setParent  (_log);
         
         boolean valid = true;
         
         if (_mode == MODE_CHECK_CST)
            valid = check (fl.getText(), true);
         else if (_mode == MODE_CHECK_VAR)
            valid = check(fl.getText(), false);
         else if (_mode == MODE_CHECK_VAR)
            valid = check(fl.getText(), false);
         else if (_mode == MODE_CHECK_PRCT)
            valid = checkPrct(fl.getText());
      
         if (!valid)
         {
            _otherCmds.undo();
            withoutEffect = true;
            return;
         }
            
         OCompilHelper oCompil = getCompilHelper();
         oCompil.init (_doc, _log);
         oCompil.setParsingType(_parsingEvalutationType);
         oCompil.setType(_parsingReaderType);

			// Null or empty text is stored without compiling; a compile failure abandons the
			// change just as a failed check does.
			if (fl != null)
				if ((fl.getText() != null) && (fl.getText().length() > 0))
					if (!oCompil.action( fl))
					{
						_otherCmds.undo();
						withoutEffect = true;
						return;
					}
      }
		
		final LogEventOneProp event = new LogEventOneProp (_log, _key, _oVal, _nVal);
		_mng.willBeModified (event);

		_log.setProperty (_key, _nVal);

      if (_oVal != null)
         ((FormatLogicals) _oVal).detachs();
		if (_nVal != null)
         ((FormatLogicals) _nVal).attachs();

		_mng.modified (event);
		refresh ();
		_doc.setModified (true);
   }

   /**
    * Returns false on a syntax error, reported in a dialog with the simulator's message, or when
    * the user interrupted verification; firstdo passes true for constants and false for variables
    * to pick the manager's helper.
    */
   private boolean check (final String code, final boolean awaitedType)
   {
      final OHelpVerifyEvaluation oe = ((PetroManager) _mng).getSyntaxCreateHelper(awaitedType);
      oe.setCmds (_otherCmds);
      oe.setParent (Appl.getAppl().getCurrentWindowFocusOwner());
      
      oe.setTarget (1);
      
      oe.setCode (code);
      
      try
      {
         MoKSimulator.verifyCode (oe);
      }
      catch (MocaException e)
      {
         JOptionPane.showMessageDialog (Appl.getAppl().getCurrentWindowFocusOwner(), 
                                        ResCvt.getString ("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage());
         return false;
      }

      if (oe.getUserInterrupt()) 
         return false;

      return true;
   }

   /***************************************************************************
    Validate a Percentage (between 0 and 100)
    ***************************************************************************/
   private boolean checkPrct (final String code)
   {
     // Checked as a constant, then evaluated; both bounds pass, so "50" gives 50.0 and passes,
     // while "100.5" fails with the not-percent message.
     if (check (code, true) == false)
        return false;
      
      double result = 0;

		try
		{
			result = ((PetroManager) _mng).getEvaluateHelper().evaluate (code);
		}
		catch (final GrifException e)
		{
			JOptionPane.showMessageDialog (Appl.getAppl().getCurrentWindowFocusOwner(), 
	                                     ResCvt.getString ("GLOBAL_SYNTAX_ERROR") + "\n" + e.getMessage());
			return false;
		}

		if ((result < 0) || (result > 100))
		{
         JOptionPane.showMessageDialog (Appl.getAppl().getCurrentWindowFocusOwner(), 
                                        ResCvt.getString ("VERIFY_NOT_PERCENT_ERROR"));
         return false;
      }
      
		return true;
   }
   
   @Override
   public void redo ()
   {
   	_otherCmds.redo();
   	
		final LogEventOneProp event = new LogEventOneProp (_log, _key, _oVal, _nVal);
		_mng.willBeModified (event);

		_log.setProperty (_key, _nVal);
		_mng.modified (event);

		if (_oVal != null)
         ((FormatLogicals) _oVal).detachs();
      if (_nVal != null)
         ((FormatLogicals) _nVal).attachs();

		refresh ();
		_doc.setModified (true);
   }

   @Override
   public void undo ()
   {
      // Mirrors redo in reverse: the event lists new then old, and the side commands are undone
      // last because redo replays them first.
      final LogEventOneProp event = new LogEventOneProp (_log, _key, _nVal, _oVal);
		_mng.willBeModified (event);

		_log.setProperty (_key, _oVal);
		_mng.modified (event);

		if (_nVal != null)
         ((FormatLogicals) _nVal).detachs();
      if (_oVal != null)
         ((FormatLogicals) _oVal).attachs();
      
      _otherCmds.undo();
      
      refresh ();
		_doc.setModified (true);
   }
   
   public String getXMLID ()
   {
      return "Petro.Cmd.CmdLogModifierFLOParamCompiler";
   }
}
