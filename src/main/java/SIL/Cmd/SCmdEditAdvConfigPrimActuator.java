package SIL.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogComponentActuSensor;
import SIL.Ihm.TBoxEditAdvConfig;
import SIL.Ihm.TBoxEditAdvConfigPrimActuator;

/**
 * Adds the six partial stroking properties of an actuator to the base advanced configuration.
 */
public class SCmdEditAdvConfigPrimActuator extends SCmdEditAdvConfig {

	protected CvtBool _partStrok;
	protected CvtBool _khiPartStrok;
	protected FormatLogicals _piValuePartStrok;
	protected TimeUnit _piUnitPartStrok;
	protected FormatLogicals _effPartStrok;
	protected CvtLong _nbtestsPartStrok;

	/**
	 * Creates the command for the given actuator.
	 * 
	 * @param doc
	 * @param log
	 * @param fullTest whether the "Pi" property is edited too.
	 */
	public SCmdEditAdvConfigPrimActuator(Document doc, SLogComponentActuSensor log, boolean fullTest) {
		super(doc, log, "EditArchi.PresConfActuator.Edit.Adv", fullTest);
	}

	// Dialog shared by all commands, rebuilt when the
	// application's refresh code changes
	private static TBoxEditAdvConfigPrimActuator _dlg = null;
	/**
	 * This class has its own static dialog and refresh code, kept apart from those of
	 * SCmdEditAdvConfig.
	 */
	private static int _codeRefresh = -1;

	/**
	 * Get Dlg ...
	 */
	protected TBoxEditAdvConfigPrimActuator getDlg()
	{
		if (_dlg == null
				|| _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = new TBoxEditAdvConfigPrimActuator(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		return _dlg;
	}
	
	/**
	 * Same sequence as the base firstdo(), but with the actuator dialog. writeToBox() and
	 * readFromBox() dispatch to the overrides below.
	 */
	public void firstdo() {
		
		TBoxEditAdvConfigPrimActuator dlg = getDlg();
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

	protected void fillCmds()
	{
		// Base properties are added first. All changes share one _cmds, so they undo and redo
		// together.
		super.fillCmds();
		
		SCmdLogSifCompChgDataProperty cmd ;
		
		// Create command to set properties
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "PartialStroking", _partStrok);
		_cmds.add(cmd);
		
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "KhiPartialStroking", _khiPartStrok);
		_cmds.add(cmd);
		
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "PiPartialStroking", _piValuePartStrok);
		_cmds.add(cmd);
		
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "PiUnitPartialStroking", _piUnitPartStrok);
		_cmds.add(cmd);
		
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "EffPartialStroking", _effPartStrok);
		_cmds.add(cmd);
		
		cmd = new SCmdLogSifCompChgDataProperty(_doc, _log, "nbTestsPartialStroking", _nbtestsPartStrok);
		_cmds.add(cmd);
		
	}
	
	/**
	 * This should set in dialog all its fields with values 
	 * from logical subclass of SLogComponent.  
	 * 
	 */
	protected void writeToBox(TBoxEditAdvConfig dialog)
	{
		// The casts below hold because getDlg() always returns a TBoxEditAdvConfigPrimActuator.
		super.writeToBox(dialog);
		
		_partStrok = (CvtBool)_log.getProperty("PartialStroking");
		((TBoxEditAdvConfigPrimActuator)dialog).partStrok = _partStrok.Bool();
		
		_khiPartStrok = (CvtBool)_log.getProperty("KhiPartialStroking");
		((TBoxEditAdvConfigPrimActuator)dialog).khiPartStrok = _khiPartStrok.Bool();
		
		_piValuePartStrok = (FormatLogicals)_log.getProperty("PiPartialStroking");
		((TBoxEditAdvConfigPrimActuator)dialog).piValuePartStrok = _piValuePartStrok.getFormatedText();
		
		_piUnitPartStrok = (TimeUnit)_log.getProperty("PiUnitPartialStroking");
		((TBoxEditAdvConfigPrimActuator)dialog).piUnitPartStrok = _piUnitPartStrok;
		
		_effPartStrok = (FormatLogicals)_log.getProperty("EffPartialStroking");
		((TBoxEditAdvConfigPrimActuator)dialog).effPartStrok = _effPartStrok.getFormatedText();
		
		// The test count is stored as a CvtLong and shown in the dialog as an int.
		_nbtestsPartStrok = (CvtLong)_log.getProperty("nbTestsPartialStroking");
		((TBoxEditAdvConfigPrimActuator)dialog).nbTestsPartStrok = _nbtestsPartStrok.Int();
		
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
		super.readFromBox(dlg);
		
		_partStrok = new CvtBool(((TBoxEditAdvConfigPrimActuator)dlg).partStrok);
		_khiPartStrok= new CvtBool(((TBoxEditAdvConfigPrimActuator)dlg).khiPartStrok);
		// Unlike LambdaStar in the base class, these texts get no null guard.
		_piValuePartStrok = new FormatLogicals(((TBoxEditAdvConfigPrimActuator)dlg).piValuePartStrok);
		_piUnitPartStrok = ((TBoxEditAdvConfigPrimActuator)dlg).piUnitPartStrok;
		_effPartStrok = new FormatLogicals(((TBoxEditAdvConfigPrimActuator)dlg).effPartStrok);
		// The count from the dialog is stored back as a CvtLong.
		_nbtestsPartStrok = new CvtLong(((TBoxEditAdvConfigPrimActuator)dlg).nbTestsPartStrok);
		
	}
}
