/*
 * Edits every property of one block through a modal dialog and records the change so it can be
 * undone and redone. firstdo copies each stored property into the shared dialog and into an "_old"
 * field. It then reopens the dialog until the user cancels or verifyEvaluation accepts the values
 * read back into the "_new" fields. Next it compiles the new expressions and laws and recovers the
 * old ones, and diffs the two sets of referenced logicals into _addLogs and _delLogs.
 * redoWithoutOtherCmds writes the "_new" values to the block and undo writes the "_old" values
 * back. The dialog and the compile helper are static, so every instance of this command reuses
 * them.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxEditBlocSuper;
import CyleVex.Doc.FailureType;
import CyleVex.Doc.HidenTestType;
import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRefSuper;
import CyleVex.Doc.KToolBlocSuper;
import CyleVex.KCompilHelper;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Document;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtLong;

import Petri12.Cmd.QCmdPropertyCode;
import Petri12.QHelpVerifyEvaluation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Block fields come in old/new pairs. Each "_old" value is read from _log in firstdo and written
 * back by undo; each "_new" value is built from the dialog and written by redoWithoutOtherCmds.
 */
public class KCmdEditBlocSuper extends QCmdPropertyCode {
	/**
	 * Tool whose image list is swapped on redo and undo, after the block's properties have been
	 * written.
	 */
	private KToolBlocSuper _toolBlocSuper;
	/**
	 * _newToolImgList stays null when the dialog has no specific image, and redo then passes that
	 * null to the tool.
	 */
	protected ToolNodeImagesList _oldToolImgList, _newToolImgList;
	protected String _oldName, _newName;
	protected boolean _oldAutoName, _newAutoName;
	protected long _oldID, _newID;

	/**
	 * The new capacity takes the dialog text only when the domain's special variable name is "AK";
	 * otherwise it is the constant "1".
	 */
	protected FormatLogicals _oldCapacity, _newCapacity;
	protected FailureType _oldFailureType, _newFailureType;
	/**
	 * The initial state lives on the block's proto instance rather than in a property, so it is
	 * read and written through getProtoInstance.
	 */
	protected CvtLong _oldInitialState, _newInitialState;

	/**
	 * The new spare-parts reference is filled only when the new with-spare-parts text is exactly
	 * "1"; otherwise it is an empty expression.
	 */
	protected FormatLogicals _oldSpareParts, _newSpareParts;

	protected CvtBool _oldPmWithPM, _newPmWithPM;
	protected CvtBool _oldPmWithTeam, _newPmWithTeam;
	protected FormatLogicals _oldPmTeam, _newPmTeam;

	protected CvtBool _oldStandbyWithStandby, _newStandbyWithStandby;
	protected CvtBool _oldStandbyWithGammaFts, _newStandbyWithGammaFts;
	protected CvtBool _oldStandbyWithTeam, _newStandbyWithTeam;
	protected FormatLogicals _oldStandbyTeam, _newStandbyTeam;

	protected CvtBool _oldRevealedWithDCC, _newRevealedWithDCC;
	protected FormatLogicals _oldRevealedDCC, _newRevealedDCC;
	protected CvtBool _oldRevealedIsReparable, _newRevealedIsReparable;
	protected CvtBool _oldRevealedWithTeam, _newRevealedWithTeam;
	protected FormatLogicals _oldRevealedTeam, _newRevealedTeam;

	protected CvtBool _oldHidenWithDCC, _newHidenWithDCC;
	protected FormatLogicals _oldHidenDCC, _newHidenDCC;
	protected CvtBool _oldHidenIsReparable, _newHidenIsReparable;
	protected HidenTestType _oldHidenTestType, _newHidenTestType;
	protected CvtBool _oldHidenWithTeam, _newHidenWithTeam;
	protected FormatLogicals _oldHidenTeam, _newHidenTeam;

	protected CvtBool _oldDegradedIsReparable, _newDegradedIsReparable;

	protected FormatLogicals _oldWithSpareParts, _newWithSpareParts;
	protected FormatLogicals _oldStandbyCondToStart, _newStandbyCondToStart;
	protected FormatLogicals _oldStandbyGamma, _newStandbyGamma;

	/**
	 * Each "NoTeam" law pairs with the law above it. On every edit the new NoTeam law is a clone
	 * of the law the dialog returned, so right after an edit both hold the same content as
	 * separate objects.
	 */
	protected Law _oldStandbyRepLaw,_newStandbyRepLaw;
	protected Law _oldStandbyRepLawNoTeam, _newStandbyRepLawNoTeam;

	protected Law _oldRevealedLaw, _newRevealedLaw;

	protected Law _oldRevealedRepLaw, _newRevealedRepLaw;
	protected Law _oldRevealedRepLawNoTeam, _newRevealedRepLawNoTeam;

	protected Law _oldHidenLaw, _newHidenLaw;
	/**
	 * Hidden-failure parameters are handled as formatted text. HidenX is stored wrapped as
	 * "1-(...)", while the dialog shows only the inner part.
	 */
	protected FormatLogicals _oldHidenTau, _newHidenTau;
	protected FormatLogicals _oldHidenTeta, _newHidenTeta;
	protected FormatLogicals _oldHidenMu, _newHidenMu;
	protected FormatLogicals _oldHidenLbdstar, _newHidenLbdstar;
	protected FormatLogicals _oldHidenGamma, _newHidenGamma;
	protected FormatLogicals _oldHidenPi, _newHidenPi;
	protected FormatLogicals _oldHidenX, _newHidenX;
	protected FormatLogicals _oldHidenSigma, _newHidenSigma;
	protected FormatLogicals _oldHidenOmega, _newHidenOmega;

	protected Law _oldDegradedLaw, _newDegradedLaw;
	protected Law _oldDegradedToCriticLaw, _newDegradedToCriticLaw;
	protected Law _oldDegradedRepLaw, _newDegradedRepLaw;
	protected Law _oldDegradedRepLawNoTeam,_newDegradedRepLawNoTeam;
	
	protected FormatLogicals _oldDegradedCondToRepair, _newDegradedCondToRepair;
	protected FormatLogicals _oldDegradedCapacity, _newDegradedCapacity;

	/**
	 * PmTypeNb is stored as formatted text but edited as an int, so firstdo parses it with
	 * Integer.parseInt. Text that is not a plain integer throws NumberFormatException there,
	 * before the dialog opens.
	 */
	protected FormatLogicals _oldPmTypeNb,_newPmTypeNb;
	protected FormatLogicals _oldPmType1Freq,_newPmType1Freq;
	protected FormatLogicals _oldPmType2Freq,_newPmType2Freq;
	protected FormatLogicals _oldPmType3Freq,_newPmType3Freq;
	protected FormatLogicals _oldPmType1Dur,_newPmType1Dur;
	protected FormatLogicals _oldPmType2Dur,_newPmType2Dur;
	protected FormatLogicals _oldPmType3Dur,_newPmType3Dur;
	protected FormatLogicals _oldPmCondToStart,_newPmCondToStart;
	
	/**
	 * The log is kept in the inherited _log field. It must be a KLogBlocRefSuper, because getLog
	 * casts it back.
	 */
	public KCmdEditBlocSuper(Document doc, KLogBlocRefSuper log,
			KToolBlocSuper toolBloc) {
		super(doc);
		_toolBlocSuper = toolBloc;
		_log = log;
	}

	/**
	 * Typed access to _log, used for the proto instance and for updateSpecialVar.
	 */
	private KLogBlocRefSuper getLog() {
		return (KLogBlocRefSuper)_log;
	}
	
	/**
	 * One dialog is shared by all instances and reused from one command to the next. Every field
	 * it shows is overwritten in firstdo before DoModal, so no values carry over between blocks.
	 */
	private static KBoxEditBlocSuper _dlg=null;
	/**
	 * Holds the application's refresh code at the time the shared dialog was built.
	 */
	protected static int _codeRefresh = -1;

	protected KBoxEditBlocSuper getDlg() {
		// A new dialog is built on first use and whenever the application's refresh code differs
		// from the one recorded at the last build.
		if (_dlg==null || _doc.getAppl().getCodeRefresh()!=_codeRefresh) {
			_dlg = new KBoxEditBlocSuper(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}
	
	public boolean isUndoable() {
		return true;
	}

	/**
	 * Reads the block into the dialog and loops until the user cancels or verification passes. It
	 * then computes the added and deleted logicals and applies the new values. On cancel,
	 * withoutEffect is set and the block is left untouched.
	 */
	public void firstdo() {
		KBoxEditBlocSuper dlg = getDlg();
		// initialise runs before any field is filled, so the values assigned below are the ones
		// DoModal displays.
		dlg.initialise(_doc,getLog(),_otherCmds);
		dlg.setDataManager(_doc.getLogicalManager());

		_oldToolImgList = _toolBlocSuper.getImagesList();
		// Only the first image of the tool's list is offered. A null or empty list shows no
		// specific image.
		if (_oldToolImgList == null || _oldToolImgList.size() == 0) {
			dlg.setSpecificImg(null);
		} else {
			dlg.setSpecificImg(_oldToolImgList.get(0));
		}
		// Each chained assignment stores the same value in the dialog and in the "_old" field.
		_oldName = dlg._name = _log.getExport();
		_oldID = dlg._ID = _log.getLongProperty("ID");
		_oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
		_oldCapacity = ((FormatLogicals)_log.getProperty("ActualCapa"));
		dlg.capacity = _oldCapacity.getFormatedText();
		_oldFailureType = dlg.failureType = (FailureType)_log.getProperty("FailureType"); 
		
		// One CvtLong object is shared by the dialog and _oldInitialState.
		_oldInitialState = dlg.initalState = new CvtLong(getLog().getProtoInstance().getUserInitState());

		_oldWithSpareParts = (FormatLogicals)_log.getProperty("WithSpareUsed");
		dlg.withSpareParts = _oldWithSpareParts.getFormatedText();
		_oldSpareParts = (FormatLogicals)_log.getProperty("SpareUsed");
		// Reference-type properties (spare parts, teams, DCC) go to the dialog as their first
		// logical object. Expression properties go as formatted text.
		dlg.spareParts = _oldSpareParts.getFirstLogical();
		
		_oldPmWithPM = (CvtBool)_log.getProperty("WithPM");
		dlg.pmWithPM = _oldPmWithPM.Bool();
		_oldStandbyWithStandby = (CvtBool) _log.getProperty("WithSB");
		dlg.standbyWithStandby = _oldStandbyWithStandby.Bool();
		_oldStandbyCondToStart = (FormatLogicals) _log.getProperty("SBCondToStart");
		// SBCondToStart may be missing on the block, in which case the dialog shows the text
		// "false".
		dlg.standbyCondToStart = ( _oldStandbyCondToStart!=null ? _oldStandbyCondToStart.getFormatedText() : "false" );

		_oldStandbyWithGammaFts = (CvtBool) _log.getProperty("WithSBGamma");
		dlg.standbyWithGammaFts = _oldStandbyWithGammaFts.Bool();
		_oldStandbyGamma = (FormatLogicals) _log.getProperty("SBGamma");
		dlg.standbyGamma = _oldStandbyGamma.getFormatedText();

		_oldHidenTestType = dlg.hidenTestType = (HidenTestType) _log.getProperty("HidenTestType");
		
		_oldStandbyRepLaw = (Law)_log.getProperty("SBRepLaw");
		_oldStandbyRepLawNoTeam = (Law)_log.getProperty("SBRepLawNoTeam");
		// The dialog gets a clone so its edits do not touch the stored law, and _oldStandbyRepLaw
		// keeps the stored object.
		dlg.standbyRepLaw = _oldStandbyRepLaw.clone();

		_oldStandbyWithTeam = (CvtBool)_log.getProperty("WithSBTeam");
		dlg.standbyWithTeam = _oldStandbyWithTeam.Bool();
		_oldStandbyTeam = (FormatLogicals) _log.getProperty("SBTeam");
		dlg.standbyTeam = _oldStandbyTeam.getFirstLogical();

		Law law;
		// One clone of the stored revealed law is handed to both the revealed and the critic
		// dialog fields and is also kept as _oldRevealedLaw.
		law = (Law) _log.getProperty("RevealedLaw");
		law = law.clone();
		dlg.revealedLaw = law;
		dlg.criticLaw = law;
		_oldRevealedLaw = law;

		_oldRevealedWithDCC = (CvtBool) _log.getProperty("WithRevealedDCC");
		// The critic and revealed dialog fields start from the same stored values. After OK, the
		// chosen failure type decides which set is read back.
		dlg.criticWithDCC = dlg.revealedWithDCC = _oldRevealedWithDCC.Bool();
		_oldRevealedDCC = (FormatLogicals) _log.getProperty("RevealedDCC");
		dlg.revealedDCC = dlg.criticDCC = _oldRevealedDCC.getFirstLogical();
		_oldRevealedIsReparable = (CvtBool) _log.getProperty("IsRevealedRep");
		dlg.criticIsReparable = dlg.revealedIsReparable = _oldRevealedIsReparable.Bool();

		_oldRevealedRepLaw = (Law)_log.getProperty("RevealedRepLaw");
		// The critic and revealed repair laws get separate clones, so editing one in the dialog
		// does not change the other.
		dlg.criticReplaw = _oldRevealedRepLaw.clone();
		dlg.revealedRepLaw = _oldRevealedRepLaw.clone();
		_oldRevealedRepLawNoTeam = (Law)_log.getProperty("RevealedRepLawNoTeam");

		_oldRevealedWithTeam = (CvtBool)_log.getProperty("WithRevealedTeam");
		dlg.criticWithTeam = dlg.revealedWithTeam = _oldRevealedWithTeam.Bool();
		_oldRevealedTeam = (FormatLogicals) _log.getProperty("RevealedTeam");
		dlg.criticTeam = dlg.revealedTeam = _oldRevealedTeam.getFirstLogical();

		_oldDegradedLaw = (Law)_log.getProperty("DegradedLaw");
		_oldDegradedLaw = (Law)_log.getProperty("DegradedLaw");
		// Like the other laws, the dialog edits a clone and the "_old" field keeps the stored
		// object.
		dlg.degradedLaw = _oldDegradedLaw.clone();
		_oldDegradedToCriticLaw = (Law)_log.getProperty("DegradedToCriticLaw");
		dlg.degradedToCriticaw = _oldDegradedToCriticLaw.clone();
		_oldDegradedCapacity = (FormatLogicals) _log.getProperty("DegradedK");
		dlg.degradedCapacity = _oldDegradedCapacity.getFormatedText();
		_oldDegradedIsReparable = (CvtBool) _log.getProperty("IsDegradedRep");
		dlg.degradedIsReparable = _oldDegradedIsReparable.Bool();
		_oldDegradedCondToRepair = (FormatLogicals) _log.getProperty("DegradedConfToRep");
		dlg.degradedCondToRepair = _oldDegradedCondToRepair.getFormatedText();
		_oldDegradedRepLaw = (Law)_log.getProperty("DegradedRepLaw");
		// The key is spelled "DegradedRepLawNoteam" here and in undo and redo; all three places
		// must stay in sync.
		_oldDegradedRepLawNoTeam = (Law) _log.getProperty("DegradedRepLawNoteam");
		dlg.degradedRepLaw = _oldDegradedRepLaw.clone();


		// A single clone serves as both the dialog's hidden law and _oldHidenLaw.
		_oldHidenLaw = dlg.hidenLaw = ((Law) _log.getProperty("HidenLaw")).clone();
		_oldHidenWithDCC = (CvtBool) _log.getProperty("WithHidenDCC");
		dlg.hidenWithDCC = _oldHidenWithDCC.Bool();
		_oldHidenDCC = (FormatLogicals) _log.getProperty("HidenDCC");
		dlg.hidenDCC = _oldHidenDCC.getFirstLogical();
		
		_oldHidenIsReparable = (CvtBool) _log.getProperty("IsHidenRep");
		dlg.hidenIsReparable = _oldHidenIsReparable.Bool();

		_oldHidenGamma = ((FormatLogicals) _log.getProperty("HidenGamma"));
		dlg.hidenGamma = _oldHidenGamma.getFormatedText();
		_oldHidenLbdstar = ((FormatLogicals) _log.getProperty("HidenLbdStar"));
		dlg.hidenLbdstar = _oldHidenLbdstar.getFormatedText();
		_oldHidenMu = ((FormatLogicals) _log.getProperty("HidenMu"));
		dlg.hidenMu = _oldHidenMu.getFormatedText();
		_oldHidenOmega = ((FormatLogicals) _log.getProperty("HidenOmega"));
		dlg.hidenOmega = _oldHidenOmega.getFormatedText();
		_oldHidenPi = ((FormatLogicals) _log.getProperty("HidenPI"));
		dlg.hidenPi = _oldHidenPi.getFormatedText();
		_oldHidenSigma = ((FormatLogicals) _log.getProperty("HidenSigma"));
		dlg.hidenSigma = _oldHidenSigma.getFormatedText();
		_oldHidenTau = ((FormatLogicals) _log.getProperty("HidenTau"));
		dlg.hidenTau = _oldHidenTau.getFormatedText();
		_oldHidenTeta = ((FormatLogicals) _log.getProperty("HidenTeta"));
		dlg.hidenTeta = _oldHidenTeta.getFormatedText();
		_oldHidenX = ((FormatLogicals) _log.getProperty("HidenX"));
		String xstr  = _oldHidenX.getFormatedText();
		// stored as "1-(x)": show only x in the dialog
		if (xstr.startsWith("1-(") && xstr.endsWith(")")) {
			dlg.hidenX = xstr.substring(3, xstr.length()-1);			
		} else {
			dlg.hidenX = xstr;
		}
		
		_oldHidenWithTeam = (CvtBool) _log.getProperty("WithHidenTeam");
		dlg.hidenWithTeam = _oldHidenWithTeam.Bool();
		_oldHidenTeam = (FormatLogicals) _log.getProperty("HidenTeam");
		dlg.hidenTeam = _oldHidenTeam.getFirstLogical();

		_oldPmTypeNb = (FormatLogicals)_log.getProperty("PMTypeNb");
		// The number of maintenance types is parsed from its formatted text; for example "2" gives
		// 2.
		dlg.pmTypeNb = Integer.parseInt(_oldPmTypeNb.getFormatedText());
		_oldPmType1Dur = (FormatLogicals)_log.getProperty("PMType1Dur");
		_oldPmType2Dur = (FormatLogicals)_log.getProperty("PMType2Dur");
		_oldPmType3Dur = (FormatLogicals)_log.getProperty("PMType3Dur");
		_oldPmType1Freq = (FormatLogicals)_log.getProperty("PMType1Freq");
		_oldPmType2Freq = (FormatLogicals)_log.getProperty("PMType2Freq");
		_oldPmType3Freq = (FormatLogicals)_log.getProperty("PMType3Freq");
		dlg.pmType1Dur = _oldPmType1Dur.getFormatedText();
		dlg.pmType2Dur = _oldPmType2Dur.getFormatedText();
		dlg.pmType3Dur = _oldPmType3Dur.getFormatedText();
		dlg.pmType1Freq = _oldPmType1Freq.getFormatedText();
		dlg.pmType2Freq = _oldPmType2Freq.getFormatedText();
		dlg.pmType3Freq = _oldPmType3Freq.getFormatedText();
		_oldPmCondToStart = (FormatLogicals)_log.getProperty("PMCond");
		dlg.pmCondToStart = _oldPmCondToStart.getFormatedText();
	
		_oldPmWithTeam = (CvtBool)_log.getProperty("WithPMTeam");
		dlg.pmWithTeam = _oldPmWithTeam.Bool();
		_oldPmTeam = (FormatLogicals) _log.getProperty("PMTeam");
		dlg.pmTeam = _oldPmTeam.getFirstLogical();
		
		Object source = null;
		// The dialog is reopened with the user's entries each time verifyEvaluation returns false,
		// which happens after a user interrupt or an exception while checking the laws.
		do {
			// Cancel leaves the block and the added/deleted lists untouched, and withoutEffect
			// marks the command as having done nothing.
			if (!dlg.DoModal()) {
				withoutEffect = true;
				return;
			}
			// A chosen image becomes a one-element list. Without one, _newToolImgList keeps its
			// previous value, which is null on the first pass.
			if (dlg.getSpecificImg() != null) {
				_newToolImgList = new ToolNodeImagesList();
				_newToolImgList.add(dlg.getSpecificImg());
			}
			_newName = dlg._name;
			_newID = dlg._ID;
			_newAutoName = dlg._autoName;

			// The capacity entered is kept only in the "AK" domain; any other domain gets the
			// constant "1".
			if (((KDoc)_doc).getLogicalManager().getKDomain().getSpecialVarName().equals("AK")) {
				_newCapacity = new FormatLogicals(dlg.capacity);
			} else {
				_newCapacity = new FormatLogicals("1");
			}

			_newFailureType = dlg.failureType;
			_newInitialState = dlg.initalState;

			_newWithSpareParts = new FormatLogicals(dlg.withSpareParts);
			// Only the exact text "1" turns spare parts on. For example "0" or "true" gives an
			// empty spare-parts reference.
			if (_newWithSpareParts.getFormatedText().equals("1")) {
				_newSpareParts = new FormatLogicals(dlg.spareParts == null ? ""
						: dlg.spareParts.getExport());
			} else {
				_newSpareParts = new FormatLogicals("");
			}

			_newPmWithPM = new CvtBool(dlg.pmWithPM);
			
			_newStandbyWithStandby = new CvtBool(dlg.standbyWithStandby);
			_newStandbyCondToStart = new FormatLogicals(dlg.standbyCondToStart);

			_newStandbyWithGammaFts = new CvtBool(dlg.standbyWithGammaFts);
			// With gamma disabled, the stored gamma is the constant "0" whatever the dialog holds.
			if (_newStandbyWithGammaFts.Bool()) {
				_newStandbyGamma = new FormatLogicals(dlg.standbyGamma);
			} else {
				_newStandbyGamma = new FormatLogicals("0");
			}

			_newHidenTestType = dlg.hidenTestType;
			
			_newStandbyRepLaw = dlg.standbyRepLaw;
			// The NoTeam law is a clone, so later edits to one of the two laws do not reach the
			// other.
			_newStandbyRepLawNoTeam = dlg.standbyRepLaw.clone();

			// A standby team is kept only when the team box and gamma are both on. For example,
			// team on with gamma off gives false and an empty team.
			_newStandbyWithTeam = new CvtBool(dlg.standbyWithTeam && _newStandbyWithGammaFts.Bool());
			if (_newStandbyWithTeam.Bool()) {
				_newStandbyTeam = new FormatLogicals(dlg.standbyTeam == null ? ""
						: dlg.standbyTeam.getExport());
			} else {
				_newStandbyTeam = new FormatLogicals("");
			}

			// CRITIC and CRITICDEGRADED read the dialog's critic fields, and every other type
			// reads its revealed fields. Both sets end up in the same "Revealed" properties.
			if ((_newFailureType == FailureType.CRITIC)
					|| (_newFailureType == FailureType.CRITICDEGRADED)) {
				_newRevealedLaw = dlg.criticLaw;
				_newRevealedWithDCC = new CvtBool(dlg.criticWithDCC);
				if (_newRevealedWithDCC.Bool()) {
					_newRevealedDCC = new FormatLogicals(dlg.criticDCC == null ? ""
							: dlg.criticDCC.getExport());
				} else {
					_newRevealedDCC = new FormatLogicals("");
				}

				_newRevealedIsReparable = new CvtBool(dlg.criticIsReparable);
				_newRevealedRepLaw = dlg.criticReplaw;
				_newRevealedRepLawNoTeam = dlg.criticReplaw.clone();
				
				// A team is kept only if the failure is also reparable, so a team ticked on a
				// non-reparable block is stored as off with an empty reference.
				_newRevealedWithTeam = new CvtBool(dlg.criticWithTeam && _newRevealedIsReparable.Bool());
				if (_newRevealedWithTeam.Bool()) {
					_newRevealedTeam = new FormatLogicals(dlg.criticTeam == null ? ""
							: dlg.criticTeam.getExport());
				} else {
					_newRevealedTeam = new FormatLogicals("");
				}
				
			} else {
				_newRevealedLaw = dlg.revealedLaw;
				_newRevealedWithDCC = new CvtBool(dlg.revealedWithDCC);
				if (_newRevealedWithDCC.Bool()) {
					_newRevealedDCC = new FormatLogicals(dlg.revealedDCC == null ? ""
							: dlg.revealedDCC.getExport());
				} else {
					_newRevealedDCC = new FormatLogicals("");
				}

				_newRevealedIsReparable = new CvtBool(dlg.revealedIsReparable);
				_newRevealedRepLaw = dlg.revealedRepLaw;
				_newRevealedRepLawNoTeam = dlg.revealedRepLaw.clone();

				_newRevealedWithTeam = new CvtBool(dlg.revealedWithTeam && _newRevealedIsReparable.Bool());
				if (_newRevealedWithTeam.Bool()) {
					_newRevealedTeam = new FormatLogicals(dlg.revealedTeam == null ? ""
							: dlg.revealedTeam.getExport());
				} else {
					_newRevealedTeam = new FormatLogicals("");
				}
			}
			// The degraded values are read for every failure type, but redo writes them only for
			// CRITICDEGRADED.
			_newDegradedLaw = dlg.degradedLaw;
			_newDegradedToCriticLaw = dlg.degradedToCriticaw;
			_newDegradedCapacity = new FormatLogicals(dlg.degradedCapacity);
			_newDegradedIsReparable = new CvtBool(dlg.degradedIsReparable);
			_newDegradedCondToRepair = new FormatLogicals(dlg.degradedCondToRepair);
			
			
			_newDegradedRepLaw = dlg.degradedRepLaw;
			_newDegradedRepLawNoTeam = dlg.degradedRepLaw.clone();
			
			
			
			_newHidenLaw = dlg.hidenLaw;
			_newHidenWithDCC = new CvtBool(dlg.hidenWithDCC);
			if (_newHidenWithDCC.Bool()) {
				_newHidenDCC = new FormatLogicals(dlg.hidenDCC == null ? ""
						: dlg.hidenDCC.getExport());
			} else {
				_newHidenDCC = new FormatLogicals("");
			}
			_newHidenIsReparable = new CvtBool(dlg.hidenIsReparable);
			_newHidenGamma = new FormatLogicals(dlg.hidenGamma);
			_newHidenLbdstar = new FormatLogicals(dlg.hidenLbdstar);
			_newHidenMu = new FormatLogicals(dlg.hidenMu);
			_newHidenOmega = new FormatLogicals(dlg.hidenOmega);
			_newHidenPi = new FormatLogicals(dlg.hidenPi);
			_newHidenSigma = new FormatLogicals(dlg.hidenSigma);
			_newHidenTau = new FormatLogicals(dlg.hidenTau);
			_newHidenTeta = new FormatLogicals(dlg.hidenTeta);
			// The dialog's x is wrapped again, so "0.2" is stored as "1-(0.2)". This mirrors the
			// unwrapping done when the dialog was filled.
			_newHidenX = new FormatLogicals("1-(" +dlg.hidenX+")");
			
			// Same rule as the revealed team: the hidden team needs the failure to be reparable.
			_newHidenWithTeam = new CvtBool(dlg.hidenWithTeam && _newHidenIsReparable.Bool());
			if (_newHidenWithTeam.Bool()) {
				_newHidenTeam = new FormatLogicals(dlg.hidenTeam == null ? ""
						: dlg.hidenTeam.getExport());
			} else {
				_newHidenTeam = new FormatLogicals("");
			}

			// The int from the dialog is stored back as text, for example 3 becomes "3".
			_newPmTypeNb = new FormatLogicals(String.valueOf(dlg.pmTypeNb));
			_newPmType1Dur = new FormatLogicals(dlg.pmType1Dur);
			_newPmType2Dur = new FormatLogicals(dlg.pmType2Dur);
			_newPmType3Dur = new FormatLogicals(dlg.pmType3Dur);
			_newPmType1Freq = new FormatLogicals(dlg.pmType1Freq);
			_newPmType2Freq = new FormatLogicals(dlg.pmType2Freq);
			_newPmType3Freq = new FormatLogicals(dlg.pmType3Freq);
			_newPmCondToStart = new FormatLogicals(dlg.pmCondToStart);
			
			_newPmWithTeam = new CvtBool(dlg.pmWithTeam);
			if (_newPmWithTeam.Bool()) {
				_newPmTeam = new FormatLogicals(dlg.pmTeam == null ? ""
						: dlg.pmTeam.getExport());
			} else {
				_newPmTeam = new FormatLogicals("");
			}
			
		} while (source!=null || !verifyEvaluation());

		// Expression properties of the new state. Together with the new laws below, they give the
		// logicals the block will reference.
		ArrayList logicals = new ArrayList();
		
		//ALL formated texts
		
		logicals.add(_newCapacity);
		logicals.add(_newWithSpareParts);
		logicals.add(_newStandbyCondToStart);
		logicals.add(_newStandbyGamma);
		
		logicals.add(_newDegradedCapacity);
		logicals.add(_newDegradedCondToRepair);
		logicals.add(_newHidenGamma);
		logicals.add(_newHidenLbdstar);
		logicals.add(_newHidenMu);
		logicals.add(_newHidenOmega);
		logicals.add(_newHidenPi);
		logicals.add(_newHidenSigma);
		logicals.add(_newHidenTau);
		logicals.add(_newHidenTeta);
		logicals.add(_newHidenX);
		
		logicals.add(_newPmType1Dur);
		logicals.add(_newPmType2Dur);
		logicals.add(_newPmType3Dur);
		
		logicals.add(_newPmType1Freq);
		logicals.add(_newPmType2Freq);
		logicals.add(_newPmType3Freq);
		logicals.add(_newPmCondToStart);
		
		// Spare-part, team and DCC references of the new state, compiled with a separate parsing
		// type from the expressions.
		ArrayList logicalsTeams = new ArrayList();
		logicalsTeams.add(_newSpareParts);
		
		logicalsTeams.add(_newStandbyTeam);
		
		logicalsTeams.add(_newRevealedDCC);
		logicalsTeams.add(_newRevealedTeam);
		
		logicalsTeams.add(_newHidenDCC);
		logicalsTeams.add(_newHidenTeam);
		logicalsTeams.add(_newPmTeam);
		
		// All old expressions and references share one list, because the recovery helper below
		// reads both kinds without switching modes.
		ArrayList oldLogicals = new ArrayList();
		oldLogicals.add(_oldCapacity);
		oldLogicals.add(_oldWithSpareParts);
		oldLogicals.add(_oldSpareParts);

		oldLogicals.add(_oldStandbyCondToStart);
		oldLogicals.add(_oldStandbyGamma);
		oldLogicals.add(_oldStandbyTeam);

		oldLogicals.add(_oldRevealedDCC);
		oldLogicals.add(_oldRevealedTeam);

		oldLogicals.add(_oldDegradedCapacity);
		oldLogicals.add(_oldDegradedCondToRepair);

		oldLogicals.add(_oldHidenDCC);
		oldLogicals.add(_oldHidenGamma);
		oldLogicals.add(_oldHidenLbdstar);
		oldLogicals.add(_oldHidenMu);
		oldLogicals.add(_oldHidenOmega);
		oldLogicals.add(_oldHidenPi);
		oldLogicals.add(_oldHidenSigma);
		oldLogicals.add(_oldHidenTau);
		oldLogicals.add(_oldHidenTeta);
		oldLogicals.add(_oldHidenX);
		oldLogicals.add(_oldHidenTeam);

		oldLogicals.add(_oldPmType1Dur);
		oldLogicals.add(_oldPmType2Dur);
		oldLogicals.add(_oldPmType3Dur);
		oldLogicals.add(_oldPmType1Freq);
		oldLogicals.add(_oldPmType2Freq);
		oldLogicals.add(_oldPmType3Freq);
		oldLogicals.add(_oldPmCondToStart);
		oldLogicals.add(_oldPmTeam);
		
		
		// Old laws, listed in the same order as newLaws.
		ArrayList oldLaws = new ArrayList();
		oldLaws.add(_oldDegradedLaw);
		oldLaws.add(_oldDegradedToCriticLaw);
		oldLaws.add(_oldDegradedRepLaw);
		oldLaws.add(_oldDegradedRepLawNoTeam);
		oldLaws.add(_oldHidenLaw);
		oldLaws.add(_oldRevealedLaw);
		oldLaws.add(_oldRevealedRepLaw);
		oldLaws.add(_oldRevealedRepLawNoTeam);
		oldLaws.add(_oldStandbyRepLaw);
		oldLaws.add(_oldStandbyRepLawNoTeam);
		
		ArrayList newLaws = new ArrayList();
		newLaws.add(_newDegradedLaw);
		newLaws.add(_newDegradedToCriticLaw);
		newLaws.add(_newDegradedRepLaw);
		newLaws.add(_newDegradedRepLawNoTeam);
		newLaws.add(_newHidenLaw);
		newLaws.add(_newRevealedLaw);
		newLaws.add(_newRevealedRepLaw);
		newLaws.add(_newRevealedRepLawNoTeam);
		newLaws.add(_newStandbyRepLaw);
		newLaws.add(_newStandbyRepLawNoTeam);

		//compute adds and delete logicals
		ArrayList newLogs = new ArrayList();
		
		// newLogs is filled by the compile helper with every logical found in the new expressions,
		// references and laws.
		KCompilHelper compil = getCompilHelper();
		compil.setParsingType(1);
		compil.init(newLogs, null);
		compil.setType(1);
		for (Iterator loop = logicals.iterator(); loop.hasNext();) {
			FormatLogicals f = (FormatLogicals)loop.next();
			// Null and empty texts are skipped. For example, a disabled team stored as ""
			// contributes no logical.
			if (f!=null && f.getText()!=null && f.getText().length()>0) {
				compil.action(f);
			}
		}
		// References are compiled under parsing type 0, and the type is set back to 1 once the
		// loop ends.
		compil.setParsingType(0);
		for (Iterator loop = logicalsTeams.iterator(); loop.hasNext();) {
			FormatLogicals f = (FormatLogicals)loop.next();
			if (f!=null && f.getText()!=null && f.getText().length()>0) {
				compil.action(f);
			}
		}
		compil.setParsingType(1);
		
		// Type 2 applies while the laws compile themselves into the same helper.
		compil.setType(2);
		for (Iterator loop = newLaws.iterator(); loop.hasNext();) {
			Law f = (Law)loop.next();
			f.compile(compil);
		}
		
		// oldLogs is filled by the recovery helper from the old expressions, references and laws.
		ArrayList oldLogs = new ArrayList();
		FormatLogsRecupData recup = getRecupHelper();
		recup.init(oldLogs, null);
		for (Iterator loop = oldLogicals.iterator(); loop.hasNext();) {
			FormatLogicals f = (FormatLogicals)loop.next();
			if (f!=null && f.getText()!=null && f.getText().length()>0) {
				recup.action(f);
			}
		}
		for (Iterator loop = oldLaws.iterator(); loop.hasNext();) {
			Law f = (Law)loop.next();
			f.compile(recup);
		}

		// The deleted set comes from diffing old against new, and the added set from the same diff
		// with the arguments swapped.
		_delLogs = CvtCollections.diff(oldLogs, newLogs);
		_addLogs = CvtCollections.diff(newLogs, oldLogs);

		// The new values are applied once, after the added and deleted sets are known.
		redoWithoutOtherCmds();
	}
	
	/**
	 * Shared helper. It is re-initialised with this command's document and log on every call, so
	 * state from an earlier command is reset before use.
	 */
	private static KCompilHelper _qCompil = null;
	protected KCompilHelper getCompilHelper() {
		if (_qCompil == null) _qCompil = new KCompilHelper();
		_qCompil.init(_doc,_log);
		return _qCompil;
	}

	/**
	 * Checks each new expression under target 1, then each new law under target 5, with one
	 * message key per item. It returns false as soon as the user interrupts a check or an
	 * exception occurs, which sends firstdo back to the dialog.
	 */
	protected boolean verifyEvaluation() {
		//first formatedtext
		QHelpVerifyEvaluation helpverif = getEvaluate();
		helpverif.setTarget(1);
		helpverif.setCode(_newCapacity.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_CAPACITY");
		// An interrupt during any check returns false at once, and the later checks are not run.
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newWithSpareParts.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_WITHSPAREPARTS");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newStandbyCondToStart.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_STANDBYCONDTOSTART");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newStandbyGamma.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_STANDBYGAMMA");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newDegradedCapacity.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_DEGRADEDCAPACITY");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newDegradedCondToRepair.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_DEGRADEDCONDTOREPAIR");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenGamma.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENGAMMA");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenLbdstar.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENLBDSTAR");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenMu.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENMU");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenOmega.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENOMEGA");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenPi.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENPI");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenSigma.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENSIGMA");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenTau.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENTAU");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newHidenTeta.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENTETA");
		if (helpverif.getUserInterrupt()) return false;

		// HidenX is checked in its stored "1-(...)" form, not as the value typed into the dialog.
		helpverif.setCode(_newHidenX.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDENX");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newPmType1Dur.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMTYPE1DUR");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newPmType2Dur.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMTYPE2DUR");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newPmType3Dur.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMTYPE3DUR");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newPmType1Freq.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMTYPE1FREQ");
		if (helpverif.getUserInterrupt()) return false;
		helpverif.setCode(_newPmType2Freq.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMTYPE2FREQ");
		if (helpverif.getUserInterrupt()) return false;
		helpverif.setCode(_newPmType3Freq.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMTYPE3FREQ");
		if (helpverif.getUserInterrupt()) return false;

		helpverif.setCode(_newPmCondToStart.getFormatedText());
		verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_PMCONDTOSTART");
		if (helpverif.getUserInterrupt()) return false;

		
		try {
			helpverif.setTarget(5);
			
			StringBuffer sb = new StringBuffer(64);
			StringBuffer sbCode = new StringBuffer(64);

			// Law code for checking is produced for the engine fetched by this name from
			// ComputeManager.
			EngineManager eng = ComputeManager.getInstance().getEngine("moca");
			
			// writeForEngine appends the law's code to sbCode, and that text is what gets checked.
			_newDegradedLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_DEGRADED_LAW");
			if (helpverif.getUserInterrupt()) return false;

			// A fresh buffer for each law keeps one law's code from being appended to the next.
			sbCode = new StringBuffer(64);
			_newDegradedToCriticLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_DEGRADED_TO_CTITICAL_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newDegradedRepLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_DEGRADED_REP_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newDegradedRepLawNoTeam.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_DEGRADED_REP_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newHidenLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_HIDEN_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newRevealedLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_REVEALED_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newRevealedRepLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_REVEALED_REP_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newRevealedRepLawNoTeam.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_REVEALED_REP_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newStandbyRepLaw.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_STANDBY_REP_LAW");
			if (helpverif.getUserInterrupt()) return false;

			sbCode = new StringBuffer(64);
			_newStandbyRepLawNoTeam.writeForEngine(sbCode,null,eng);
			helpverif.setCode(sbCode.toString());
			verifyEvaluation(helpverif,"VERIFY_BLOC_SUPER_STANDBY_REP_LAW");
			if (helpverif.getUserInterrupt()) return false;

			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Restores the old values of the block and its tool image list, between willBeModified and
	 * modified events on the logical manager.
	 */
	public void undo() {
		// The parent undo runs before the block's properties are written back.
		super.undo();

		KBlocManager logicalManager = (KBlocManager) _doc.getLogicalManager();
		// The same event is passed to willBeModified before the writes and to modified after them.
		LogEvent logEv = new LogEvent(_log, true);

		logicalManager.willBeModified(logEv);
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));

		_log.setProperty("ActualCapa", _oldCapacity);
		_log.setProperty("FailureType", _oldFailureType);
		
		( getLog().getProtoInstance()).setUserInitState(_oldInitialState.Int());
		// Spare-part values are restored unconditionally, like the standby group below.
		_log.setProperty("WithSpareUsed", _oldWithSpareParts); 
		_log.setProperty("SpareUsed", _oldSpareParts); 
		
		_log.setProperty("WithPM", _oldPmWithPM);
		
		_log.setProperty("WithSB", _oldStandbyWithStandby);
		_log.setProperty("SBCondToStart", _oldStandbyCondToStart);

		_log.setProperty("WithSBGamma", _oldStandbyWithGammaFts);
		_log.setProperty("SBGamma", _oldStandbyGamma);
		_log.setProperty("SBRepLaw",_oldStandbyRepLaw );
		_log.setProperty("SBRepLawNoTeam",_oldStandbyRepLawNoTeam);
		_log.setProperty("WithSBTeam", _oldStandbyWithTeam);
		_log.setProperty("SBTeam", _oldStandbyTeam);


		// Each property group is written back only when the old or new failure type uses it. The
		// degraded group is used only by CRITICDEGRADED.
		if ((_oldFailureType == FailureType.CRITICDEGRADED)
				|| (_newFailureType == FailureType.CRITICDEGRADED)) {
			_log.setProperty("DegradedLaw", _oldDegradedLaw);
			_log.setProperty("DegradedToCriticLaw", _oldDegradedToCriticLaw);
			_log.setProperty("DegradedK", _oldDegradedCapacity);
			_log.setProperty("IsDegradedRep", _oldDegradedIsReparable);
			_log.setProperty("DegradedConfToRep", _oldDegradedCondToRepair);
			_log.setProperty("DegradedRepLaw", _oldDegradedRepLaw);
			_log.setProperty("DegradedRepLawNoteam", _oldDegradedRepLawNoTeam);
		}

		// The revealed group is restored when either failure type uses it: REVEALED,
		// HIDENREVEALED, CRITIC or CRITICDEGRADED.
		if ((_oldFailureType == FailureType.REVEALED)
				|| (_oldFailureType == FailureType.HIDENREVEALED)
				|| (_oldFailureType == FailureType.CRITIC)
				|| (_oldFailureType == FailureType.CRITICDEGRADED)
				|| (_newFailureType == FailureType.REVEALED)
				|| (_newFailureType == FailureType.HIDENREVEALED)
				|| (_newFailureType == FailureType.CRITIC)
				|| (_newFailureType == FailureType.CRITICDEGRADED)) {
			_log.setProperty("RevealedLaw", _oldRevealedLaw);
			_log.setProperty("WithRevealedDCC", _oldRevealedWithDCC);
			_log.setProperty("RevealedDCC", _oldRevealedDCC);

			_log.setProperty("IsRevealedRep", _oldRevealedIsReparable);
			_log.setProperty("RevealedRepLaw",_oldRevealedRepLaw );
			_log.setProperty("RevealedRepLawNoTeam", _oldRevealedRepLawNoTeam);

			_log.setProperty("WithRevealedTeam", _oldRevealedWithTeam);
			_log.setProperty("RevealedTeam", _oldRevealedTeam);
		}

		// The hidden group is restored when either failure type is HIDEN or HIDENREVEALED.
		if ((_oldFailureType == FailureType.HIDEN)
				|| (_oldFailureType == FailureType.HIDENREVEALED)
				|| (_newFailureType == FailureType.HIDEN)
				|| (_newFailureType == FailureType.HIDENREVEALED)) {
			_log.setProperty("HidenLaw", _oldHidenLaw);
			_log.setProperty("WithHidenDCC", _oldHidenWithDCC);
			_log.setProperty("HidenDCC", _oldHidenDCC);

			_log.setProperty("IsHidenRep", _oldHidenIsReparable);
			_log.setProperty("HidenGamma", _oldHidenGamma);
			_log.setProperty("HidenLbdStar", _oldHidenLbdstar);
			_log.setProperty("HidenMu", _oldHidenMu);
			_log.setProperty("HidenOmega", _oldHidenOmega);
			_log.setProperty("HidenPI", _oldHidenPi);
			_log.setProperty("HidenSigma", _oldHidenSigma);
			_log.setProperty("HidenTau", _oldHidenTau);
			_log.setProperty("HidenTeta", _oldHidenTeta);
			_log.setProperty("HidenX", _oldHidenX);

			_log.setProperty("WithHidenTeam", _oldHidenWithTeam);
			_log.setProperty("HidenTeam", _oldHidenTeam);
		}

		// Maintenance values are restored only when maintenance was enabled before or after the edit.
		if (_oldPmWithPM.Bool() || _newPmWithPM.Bool()) {
			_log.setProperty("PMTypeNb", _oldPmTypeNb);
			_log.setProperty("PMType1Dur", _oldPmType1Dur);
			_log.setProperty("PMType2Dur", _oldPmType2Dur);
			_log.setProperty("PMType3Dur", _oldPmType3Dur);
			_log.setProperty("PMType1Freq", _oldPmType1Freq);
			_log.setProperty("PMType2Freq", _oldPmType2Freq);
			_log.setProperty("PMType3Freq", _oldPmType3Freq);
			_log.setProperty("PMCond", _oldPmCondToStart);
			_log.setProperty("WithPMTeam", _oldPmWithTeam);
			_log.setProperty("PMTeam", _oldPmTeam);
		}
		
		// The hidden test type is restored whatever the failure type.
		_log.setProperty("HidenTestType",_oldHidenTestType);

		// updateSpecialVar runs after every property is in place, so it sees the restored values.
		getLog().updateSpecialVar();
		logicalManager.modified(logEv);

		// The old image list is restored and the tool's buffered image is rebuilt from it.
		_toolBlocSuper.setImagesList(_oldToolImgList);
		_toolBlocSuper.updateBufferedImgFromList();
		// The document is flagged modified and the view is refreshed, as in redo.
		_doc.setModified(true);
		refresh();
	}

	/**
	 * Writes the new values. Failure groups are written only for the new failure type, so values
	 * of groups not in use stay on the block. For example, switching from REVEALED to HIDEN writes
	 * only the hidden group, and undo then restores both the hidden and the revealed group.
	 */
	protected void redoWithoutOtherCmds() {
		KBlocManager logicalManager = (KBlocManager) _doc.getLogicalManager();
		LogEvent logEv = new LogEvent(_log, true);
		logicalManager.willBeModified(logEv);
		_log.setProperty("ID", new CvtLong(_newID));

		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));

		_log.setProperty("ActualCapa", _newCapacity);
		_log.setProperty("FailureType", _newFailureType);
		
		( getLog().getProtoInstance()).setUserInitState(_newInitialState.Int());

		// Spare-part values are always written, whatever the with-spare-parts flag.
		_log.setProperty("SpareUsed", _newSpareParts);
		_log.setProperty("WithSpareUsed", _newWithSpareParts); 
		
		_log.setProperty("WithPM", _newPmWithPM);

		_log.setProperty("WithSB", _newStandbyWithStandby);
		_log.setProperty("SBCondToStart", _newStandbyCondToStart);

		_log.setProperty("WithSBGamma", _newStandbyWithGammaFts);
		_log.setProperty("SBGamma", _newStandbyGamma);
		_log.setProperty("SBRepLaw",_newStandbyRepLaw );
		_log.setProperty("SBRepLawNoTeam",_newStandbyRepLawNoTeam);
		_log.setProperty("WithSBTeam", _newStandbyWithTeam);
		_log.setProperty("SBTeam", _newStandbyTeam);

		// The degraded group is written only for CRITICDEGRADED.
		if (_newFailureType == FailureType.CRITICDEGRADED) {
			_log.setProperty("DegradedLaw", _newDegradedLaw);
			_log.setProperty("DegradedToCriticLaw", _newDegradedToCriticLaw);
			_log.setProperty("DegradedK", _newDegradedCapacity);
			_log.setProperty("IsDegradedRep", _newDegradedIsReparable);
			_log.setProperty("DegradedConfToRep", _newDegradedCondToRepair);
			_log.setProperty("DegradedRepLaw", _newDegradedRepLaw);
			_log.setProperty("DegradedRepLawNoteam", _newDegradedRepLawNoTeam);
		}

		// The revealed group is written for REVEALED, HIDENREVEALED, CRITIC and CRITICDEGRADED.
		if ((_newFailureType == FailureType.REVEALED)
				|| (_newFailureType == FailureType.HIDENREVEALED)
				|| (_newFailureType == FailureType.CRITIC)
				|| (_newFailureType == FailureType.CRITICDEGRADED)) {
			_log.setProperty("RevealedLaw", _newRevealedLaw);
			_log.setProperty("WithRevealedDCC", _newRevealedWithDCC);
			_log.setProperty("RevealedDCC", _newRevealedDCC);

			_log.setProperty("IsRevealedRep", _newRevealedIsReparable);
			_log.setProperty("RevealedRepLaw",_newRevealedRepLaw );
			_log.setProperty("RevealedRepLawNoTeam", _newRevealedRepLawNoTeam);

			_log.setProperty("WithRevealedTeam", _newRevealedWithTeam);
			_log.setProperty("RevealedTeam", _newRevealedTeam);
		}

		// The hidden group is written for HIDEN and HIDENREVEALED.
		if ((_newFailureType == FailureType.HIDEN)
				|| (_newFailureType == FailureType.HIDENREVEALED)) {
			_log.setProperty("HidenLaw", _newHidenLaw);
			_log.setProperty("WithHidenDCC", _newHidenWithDCC);
			_log.setProperty("HidenDCC", _newHidenDCC);

			_log.setProperty("IsHidenRep", _newHidenIsReparable);
			_log.setProperty("HidenGamma", _newHidenGamma);
			_log.setProperty("HidenLbdStar", _newHidenLbdstar);
			_log.setProperty("HidenMu", _newHidenMu);
			_log.setProperty("HidenOmega", _newHidenOmega);
			_log.setProperty("HidenPI", _newHidenPi);
			_log.setProperty("HidenSigma", _newHidenSigma);
			_log.setProperty("HidenTau", _newHidenTau);
			_log.setProperty("HidenTeta", _newHidenTeta);
			_log.setProperty("HidenX", _newHidenX);

			_log.setProperty("WithHidenTeam", _newHidenWithTeam);
			_log.setProperty("HidenTeam", _newHidenTeam);
		}

		// Maintenance values are written only when maintenance is on. With it off, the earlier
		// maintenance values stay on the block.
		if (_newPmWithPM.Bool()) {
			_log.setProperty("PMTypeNb", _newPmTypeNb);
			_log.setProperty("PMType1Dur", _newPmType1Dur);
			_log.setProperty("PMType2Dur", _newPmType2Dur);
			_log.setProperty("PMType3Dur", _newPmType3Dur);
			_log.setProperty("PMType1Freq", _newPmType1Freq);
			_log.setProperty("PMType2Freq", _newPmType2Freq);
			_log.setProperty("PMType3Freq", _newPmType3Freq);
			_log.setProperty("PMCond", _newPmCondToStart);
			_log.setProperty("WithPMTeam", _newPmWithTeam);
			_log.setProperty("PMTeam", _newPmTeam);
		}
		
		_log.setProperty("HidenTestType",_newHidenTestType);


		// updateSpecialVar runs after all new properties are written, and before the modified
		// event is sent.
		getLog().updateSpecialVar();
		logicalManager.modified(logEv);

		// Receives null when the dialog returned no specific image.
		_toolBlocSuper.setImagesList(_newToolImgList);
		_toolBlocSuper.updateBufferedImgFromList();
		// The parent's redo runs after the block and the tool image have been updated.
		super.redoWithoutOtherCmds();
		_doc.setModified(true);
		refresh();

	}
}
