package SIL.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogComponent;
import SIL.Ihm.TBoxEditAdvConfig;

/**
 * SCmdEditAdvConfig: edits the advanced configuration of a
 * logical component of a sif.
 */
public class SCmdEditAdvConfig extends Command {

	protected SLogComponent _log = null;

	
	/**
	 * These fields first hold the component's current values, then the values read back from the
	 * dialog. Each one becomes one property change.
	 */
	protected CvtBool _khi;

	protected FormatLogicals _lambdaStar;

	protected CvtBool _isLambdaStarEqualToLambda;

	protected FormatLogicals _piValue;

	protected TimeUnit _piUnit;

	protected FormatLogicals _omegaRep;

	protected FormatLogicals _omegaTest;

	protected FormatLogicals _sigma;
	
	// help id of the dialog box in 
	// TBox to give access to default help
	private String _helpId;

	protected CmdArray _cmds;

	private boolean _fullTest;

	/**
	 * Creates the command for the given component.
	 * 
	 * @param doc
	 * @param log
	 * @param helpId help context id of the opened dialog box.
	 * @param fullTest whether the "Pi" property is edited too.
	 */
	public SCmdEditAdvConfig(Document doc, SLogComponent log, String helpId, boolean fullTest) {
		super(doc);
		_log = log;
		// Only checked when assertions are enabled.
		assert helpId != null;
		_helpId = helpId;
		_cmds = new CmdArray(_doc);
		_fullTest = fullTest;
	}

	// Dialog shared by all commands, rebuilt when the
	// application's refresh code changes
	private static TBoxEditAdvConfig _dlg = null;
	private static int _codeRefresh = -1;

	/**
	 * Get Dlg ...
	 */
	protected TBoxEditAdvConfig getDlg()
	{
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = new TBoxEditAdvConfig(_doc.getAppl(), _helpId);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isUndoable() {
		return true;
	}

	/**
	 * On cancel, no property command is created and withoutEffect is set, so _cmds stays empty.
	 */
	public void firstdo() {
		TBoxEditAdvConfig dlg = getDlg();
		// rebind codes
		dlg.initialise(_doc.getLogicalManager());

		writeToBox(dlg);
		
		if (! dlg.DoModal() ) {
			withoutEffect = true;
			return;
		}
		
		readFromBox(dlg);

		fillCmds();

		_cmds.firstdo();
	}

	/**
	 * "Pi" is only changed when _fullTest is set, matching writeToBox() and readFromBox().
	 * "PiUnit" is always changed.
	 */
	protected void fillCmds()
	{
		SCmdLogSifCompChgDataProperty cmd ;
		
		// Create command to set properties
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "Khi", _khi);
		_cmds.add(cmd);

		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "LambdaStar", _lambdaStar);
		_cmds.add(cmd);
		
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "LambdaStarEqualToLambda", _isLambdaStarEqualToLambda);
		_cmds.add(cmd);

		if (_fullTest) {
			cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "Pi", _piValue);
			_cmds.add(cmd);
		}

		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "PiUnit", _piUnit);
		_cmds.add(cmd);

		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "Omega", _omegaRep);
		_cmds.add(cmd);

		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "OmegaTest", _omegaTest);
		_cmds.add(cmd);

		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "Sigma", _sigma);
		_cmds.add(cmd);
		
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Delegates to the property change commands.
	 */
	public boolean noEffect() 
	{
		// Reflects whether the recorded property changes have any effect.
		return _cmds.noEffect();
	}

	/**
	 * This should set in dialog all its fields with values 
	 * from logical subclass of SLogComponent.  
	 * 
	 */
	protected void writeToBox(TBoxEditAdvConfig dlg)
	{
		dlg.setTPC(_fullTest);

		_khi = (CvtBool)_log.getProperty("Khi");
		dlg.khi = _khi.Bool();
		_lambdaStar = (FormatLogicals)_log.getProperty("LambdaStar");
		dlg.lambdaStar = _lambdaStar.getFormatedText();
		_isLambdaStarEqualToLambda = (CvtBool)_log.getProperty("LambdaStarEqualToLambda");
		dlg.equalToLambda = _isLambdaStarEqualToLambda.Bool();
		
		if (_fullTest) {
			_piValue = (FormatLogicals)_log.getProperty("Pi");
			dlg.piValue = _piValue.getFormatedText();
		}
		
		_piUnit = (TimeUnit)_log.getProperty("PiUnit");
		dlg.piUnit = _piUnit;
		_omegaRep = (FormatLogicals)_log.getProperty("Omega");
		dlg.omegaRep = _omegaRep.getFormatedText();
		_omegaTest = (FormatLogicals)_log.getProperty("OmegaTest");
		dlg.omegaTest = _omegaTest.getFormatedText();
		_sigma = (FormatLogicals)_log.getProperty("Sigma");
		dlg.sigma = _sigma.getFormatedText();
		
	}
	
	/**
	 * This will be called after DoModal() when
	 * it returns "true".
	 * This reads all fields from the dialog into this command,
	 * for fillCmds() to create the property change commands.
	 * 
	 */
	protected void readFromBox(TBoxEditAdvConfig dlg)
	{
		_khi = new CvtBool(dlg.khi);
		_isLambdaStarEqualToLambda = new CvtBool(dlg.equalToLambda);
		// A null LambdaStar text becomes an empty formula. The other texts are passed as they are.
		_lambdaStar= new FormatLogicals( dlg.lambdaStar == null ? "" : dlg.lambdaStar);
		if (_fullTest) {
			// Without _fullTest, _piValue is never set and no "Pi" command is created.
			_piValue = new FormatLogicals(dlg.piValue);
		}
		_piUnit = dlg.piUnit;
		_omegaRep = new FormatLogicals( dlg.omegaRep);
		_omegaTest = new FormatLogicals( dlg.omegaTest);
		_sigma = new FormatLogicals( dlg.sigma);

	}
	
	/**
	 * Undo the property changes.
	 */
	public void undo() {
		_cmds.undo();
		// The document is marked modified on every undo and redo.
		_doc.setModified(true);
	}

	/**
	 * Redo the property changes.
	 */
	public void redo() {
		_cmds.redo();
		_doc.setModified(true);
	}
}
