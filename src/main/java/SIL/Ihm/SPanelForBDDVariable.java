package SIL.Ihm;

import Bool.Doc.BoolDocument;

import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;
import Cvt.Util.Swing.CvtJPanelWithTitleAndIcon;

import SIL.Cmd.SCmdBDDVarChange;
import SIL.Doc.SBDDVariable;
import SIL.Doc.SSIF;
import SIL.Util.SBDDVariableUtils;

/**
 * Define how display a BDD variable
 * 
 */
public abstract class SPanelForBDDVariable extends CvtJPanelWithTitleAndIcon implements LogListener {

	protected SBDDVariable _currentVar;
	protected Document     _doc;
	protected Appl         _appl;

	public SPanelForBDDVariable(Appl appl) {
		_appl = appl;
	}

	/** Set the current SBDDVariable selected */
	public void setBDDVariable(SBDDVariable newVar, Document doc) {
		_currentVar = newVar;
		_doc = doc;
	}

	/** Return the current SBDDVariable selected */
	public SBDDVariable getBDDVAriable() {
		return _currentVar;
	}

	/** Return the current manager logical in the document */
	protected DataManager getLogicalManager() {
		return _doc.getLogicalManager();
	}

	/** Return the current sif in the document */
	protected SSIF getSif() {
		// The document must be a BoolDocument, or the cast throws ClassCastException.
		return ((BoolDocument)_doc).getCurrentSif();
	}
	
	abstract public void forceValidation() throws DialogException;

	/**
	 * Does nothing without a document. A non-null value equal to the current property is skipped,
	 * so no empty undo step is recorded; a null value always produces a command. The command is
	 * applied once with firstdo before it is pushed on the undo stack.
	 */
	protected void chgProperty(String key, Object val) {
		if (_doc==null)
			return;
		if (val!=null && val.equals(((Logical)_currentVar).getProperty(key)))
			return;
		SCmdBDDVarChange c = new SCmdBDDVarChange(_doc, _currentVar, key, val);
		c.firstdo();
		_doc.addCommandUndo(c);
	}
	
	/** Select a BDDVariable in the panel, scroll to see it and return if found. 
	 * The Panel could change the selection of other panel if needed */
	abstract public boolean select(SBDDVariable older);
	
	/* (non-Javadoc)
	 * @see Cvt.Util.Swing.CvtJPanelWithTitleAndIcon#getKeyTitle()
	 */
	@Override
	public String getKeyTitle() {
		// With no variable selected, the panel falls back to its own title key.
		if (_currentVar==null)
			return super.getKeyTitle();
		return SBDDVariableUtils.getKeyTitle(_currentVar);
	}
}
