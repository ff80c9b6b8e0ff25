/*
 * Result bank panel that links a new BankTreeModel and an OBankTree in both directions, then
 * builds its UI.
 */
package Petro.Computation.Bank;

import Computation.Bank.BankTreeModel;
import Computation.Bank.ResultBankPanel;

import Cvt.Appl;

public class OResultBankPanel extends ResultBankPanel
{
	public OResultBankPanel (Appl appl)
	{
		_appl = appl;
		_keyTitle = "DLG_EDIT_RESULT_BANK";
		_bankTreeModel = new BankTreeModel ();
		_bankTree = new OBankTree (_bankTreeModel, _appl);
		_bankTreeModel.setTree (_bankTree);
		// create() runs last, after every inherited field it may read has been set.
		create ();
	}
}
