/*
 * Adds one popup action to the bank tree that opens the synthesis results of a case analysis node.
 * The action is enabled only when exactly one node is selected and that node is a
 * MocaCaseAnalysisForVars. When it fires, it builds an OCmdShowSynthesisResults command for that
 * node, runs it, and records it on the document's undo list.
 */
package Petro.Computation.Bank;

import Computation.Bank.BankNode;
import Computation.Bank.BankTree;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;

import Moca.Computation.MocaCaseAnalysisForVars;

import Petro.Computation.OCmdShowSynthesisResults;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreeModel;

@SuppressWarnings("serial")
public class OBankTree extends BankTree
{
	private GrifAbstractAction _showSynthesis;

	public OBankTree (TreeModel model, Appl appl)
	{
		super(model, appl);
		_showSynthesis = new GrifAbstractAction ("MENU_BANK_TREE_CONTRIB_TO_LOSS", null, null)
		{
			public void actionPerformed (ActionEvent event)
			{
				// Runs while disabled are ignored. The selection is checked again because it may
				// have changed since updateAction last ran.
				if (!_showSynthesis.isEnabled()) return;
				List<BankNode> nodes = (List) getSelectedNodes ();
				if (nodes.size() != 1) return;
				BankNode node = nodes.get(0);
				if (node instanceof MocaCaseAnalysisForVars)
				{
					Document doc = appl.getDocument();
					MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars)node;
					OCmdShowSynthesisResults cmd = new OCmdShowSynthesisResults (doc, ca);
					// The command runs first and is registered for undo only afterwards.
					cmd.firstdo ();
					doc.addCommandUndo (cmd);
				}
			}
		};
	}

	@Override
	protected void fillPopup (JPopupMenu popupMenu)
	{
		super.fillPopup (popupMenu);
		popupMenu.add (_showSynthesis);
	}

	@Override
	protected void updateAction ()
	{
		super.updateAction ();
		// The action is reset to disabled first, so any other selection leaves it off. For
		// example, with two nodes selected the size is 2 and it stays disabled.
		_showSynthesis.setEnabled (false);
		List<BankNode> nodes = (List) getSelectedNodes ();
		if (nodes.size() == 1 && nodes.get(0) instanceof MocaCaseAnalysisForVars)
			_showSynthesis.setEnabled (true);
	}

}
