/*
 * Tree model that shows a document's result bank and reloads the affected subtree whenever the
 * bank reports a change. refreshDoc detaches from the previous bank before listening to the new
 * one, so a bank that was replaced no longer triggers reloads; a null document leaves the tree
 * empty.
 */
package Computation.Bank;

import Cvt.Arbo.CvtTreeModel;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Document;

public class BankTreeModel extends CvtTreeModel implements BankListenner {
	private ResultBank _bank;

	public BankTreeModel(CvtTreeNode root) {
		super(root);
	}

	public BankTreeModel() {
		super(null);
	}

	@Override
    public void refreshDoc(Document doc) {
		if (_bank != null) {
			_bank.removeListenner(this);
		}

		_bank = (doc != null) ? doc.getResultBank() : null;
		if (_bank != null) {
			_bank.addListenner(this);
		}

		setRoot(_bank);
		reload();
	}

	@Override
    public void addBankNode(BankNode node, BankNode parent) {
		assert (node.getParent() == parent);

		reload(parent);
	}

	@Override
    public void changeBankNode(BankNode node) {
		reload(node);
	}

	@Override
    public void removeBankNode(BankNode node, BankNode parent) {
		reload(parent);
	}
}
