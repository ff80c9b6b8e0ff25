package Computation.Bank;

/**
 * Notified by the result bank after a node is added, removed or changed; BankTreeModel reloads the
 * affected subtree.
 */
public interface BankListenner {
	/**
	 * Signale l'ajout d'une node
	 * 
	 * @param node
	 *            la nouvelle BankNode
	 * @param parent
	 *            le parent
	 */
	public void addBankNode(BankNode node, BankNode parent);

	/**
	 * Signale la suppression d'une node
	 * 
	 * @param node
	 *            la BankNode enlevee
	 * @param parent
	 *            le parent
	 */
	void removeBankNode(BankNode node, BankNode parent);

	/**
	 * Signale la modification d'une node
	 * 
	 * @param node
	 *            la node modifiee
	 */
	void changeBankNode(BankNode node);
}
