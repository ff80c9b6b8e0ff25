package Computation;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Copies the newer case analysis into the one held in the bank, and keeps a clone of the previous
 * state so that undo can restore it.
 */
public class CmdSaveCaseAnalysis extends Command {

	private Component _parent;
	private CaseAnalysis _newCA;
	private CaseAnalysis _oldCA;
	private CaseAnalysis _currentCAInBank;
	
	/**
	 * Constructor, needs the newer (and more up-to-date) CA to copy into the CA in bank, plus a reference to the parent component (used for error dialogs)
	 * @param doc
	 * @param parent
	 * @param caToClone
	 * @param caInBank
	 */
	public CmdSaveCaseAnalysis(Document doc, Component parent, CaseAnalysis caToClone, CaseAnalysis caInBank) {
		super(doc);

		_parent = parent;
		_newCA = caToClone;
		_currentCAInBank = caInBank;
	}


	@Override
	public void firstdo() {
		if(_currentCAInBank == null) {
                    // normalement cela ne devrait jamais arriver
                    assert false;
                    JOptionPane.showMessageDialog(_parent, ResCvt.getString("GLOBAL_ERROR"));
                    // _oldCA stays null on this path.
                    withoutEffect = true;
                    return;
                }
                
                // The clone must be taken before redo overwrites the bank node; taken after, undo
                // would restore the new content.
                _oldCA = _currentCAInBank.clone();

		// on écrase sa case avec la case initiale de l'autre CA - on en fait une copie
		redo();
	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	@Override
	public void redo() {
		ResultBank resultBank = _doc.getResultBank();
		// In both directions the results are cleared before copying, and listeners are told only
		// once the node is fully updated.
		_currentCAInBank.clearResults();
		_currentCAInBank.copy(_newCA);
		resultBank.fireChangeBankNode(_currentCAInBank);
	}

	@Override
	public void undo() {
		ResultBank resultBank = _doc.getResultBank();
		_currentCAInBank.clearResults();
		// Undo copies from the clone without changing it, so undo and redo can alternate any
		// number of times.
		_currentCAInBank.copy(_oldCA);
		resultBank.fireChangeBankNode(_currentCAInBank);
	}
}
