/*
 * Swing tree over the result bank that lets the user rename, delete, edit, duplicate, recompute,
 * export and clear results of the selected nodes. updateAction turns most actions on or off from
 * the selection size and node type, and most handlers check the selection or the enabled flag
 * again before acting. Rename, delete, clear, duplicate and export build Command objects, run them
 * with firstdo and hand them to the document's undo list. Edit and recompute of a batch folder go
 * to the engine named by the folder's first CaseAnalysis child.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;
import Computation.CmdExportBankNodeToXMLSS;
import Computation.Ihm.CAResultBox;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeModel;

/**
 * 
 * Arbre de gestion des resultats sous forme arborescente
 *
 */
public class BankTree
        extends CvtTree {

	/**
	 * Actions for the popup menu and button bar; updateAction sets the enabled flag of every one
	 * except _clearResult.
	 */
	private GrifAbstractAction _rename;
	private GrifAbstractAction _edit;
	private GrifAbstractAction _duplicate;
	private GrifAbstractAction _compute;
	private GrifAbstractAction _exportXmlss;
	private GrifAbstractAction _clearResult;
	
	/**
	 * Appli principale.
	 */
	private Appl _appl;

	/**
	 * Constructeur.
	 * 
	 * @param model
	 *            le modele de l'arbre.
	 * @param appl
	 *            l'application principale.
	 */
	public BankTree(TreeModel model, Appl appl) {
		super(model);

		_rename = new GrifAbstractAction("GLOBAL_RENAME",null,null) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				renameSelection();
			}
		};

		_edit = new GrifAbstractAction("GLOBAL_EDIT",ResIcon.getIcon("Global.Edit"),null) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				editSelection();
			}
		};
		
		_duplicate = new GrifAbstractAction("GLOBAL_DUPLICATE",ResIcon.getIcon("duplicate.gif"),null) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				duplicateSelection();
			}
		};

		_compute = new GrifAbstractAction("GLOBAL_RECOMPUTE",ResIcon.getIcon("sigma.gif"),null) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				computeSelection();
			}
		};

		_exportXmlss = new GrifAbstractAction("GLOBAL_SAVE",ResIcon.getIcon("exportXls.gif"),null) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				exportXmlss();
			}
		};

		_clearResult = new GrifAbstractAction("GLOBAL_CLEAR",ResIcon.getIcon("eraser.gif"),null) {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				clearResult();
			}
		};
		// Handlers fetch the document from _appl each time they run, so they act on the
		// application's current document.
		_appl = appl;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Arbo.CvtTree#updateAction()
	 */
	protected void updateAction() {
		super.updateAction();

		BankNode node;

		List<CvtTreeNode> s = getSelectedNodes();

		// SI MULTIPLE SELECTION
		if (s.size() != 1) {
			_rename.setEnabled(false);
			_delete.setEnabled(false);
			_edit.setEnabled(false);
			_duplicate.setEnabled(false);
			_exportXmlss.setEnabled(false);

			// seulement lancement groupe
			boolean ok = true;
			for (CvtTreeNode aS : s) {
				node = (BankNode) aS;
				if (node.getObjectType() != BankNode.TYPE_DIR_FOR_BATCH) {
					ok = false;
					break;
				}
			}
			_compute.setEnabled(ok);
			return;
		}

		// SI 1 OBJET
		node = (BankNode) s.get(0);
		// Default nodes keep edit, duplicate and compute but cannot be renamed or deleted; this
		// only changes the case and batch-folder branches.
		final boolean isDefault = getBank().isDefault(node);
		switch (node.getObjectType()) {
		case BankNode.TYPE_DIR:
			_rename.setEnabled(true);
			_delete.setEnabled(true);
			_edit.setEnabled(false);
			_compute.setEnabled(false);
			_duplicate.setEnabled(true);
			_exportXmlss.setEnabled(true);
			break;
		case BankNode.TYPE_CASE_ANALYSIS:
			_rename.setEnabled(!isDefault);
			_delete.setEnabled(!isDefault);

			_duplicate.setEnabled(true);
			_edit.setEnabled(true);
			_compute.setEnabled(true);
			_exportXmlss.setEnabled(true);
			break;
		case BankNode.TYPE_DIR_FOR_BATCH:
			_rename.setEnabled(!isDefault);
			_delete.setEnabled(!isDefault);

			_duplicate.setEnabled(true);
			_edit.setEnabled(true);
			_compute.setEnabled(true);
			_exportXmlss.setEnabled(true);
			break;
		// The bank root can only be exported.
		case BankNode.TYPE_DIR_BANK_ROOT:
			_rename.setEnabled(false);
			_delete.setEnabled(false);

			_duplicate.setEnabled(false);
			_edit.setEnabled(false);
			_compute.setEnabled(false);
			_exportXmlss.setEnabled(true);
			break;
		case BankNode.TYPE_DIR_FOR_FROZEN_CURVES:
			_rename.setEnabled(false);
			_delete.setEnabled(false);

			_duplicate.setEnabled(true);
			_edit.setEnabled(false);
			_compute.setEnabled(false);
			_exportXmlss.setEnabled(true);
			break;
		}// switch
	}

	/**
	 * Renomme la node selectionnee.
	 */
	protected void renameSelection() {
		// The handler is protected and can be called without going through the action, so the flag
		// set by updateAction and the single-node selection are both checked again.
		if (!_rename.isEnabled())
			return;

		List<CvtTreeNode> s = getSelectedNodes();
		if (s.size() != 1)
			return;

		BankNode node = (BankNode) s.get(0);
		Document doc = _appl.getDocument();
		// The command asks for the new name itself in firstdo and is passed to addCommandUndo even
		// when the user cancels, in which case it carries withoutEffect.
		CmdRenameBankObject cmd = new CmdRenameBankObject(doc, node);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Arbo.CvtTree#deleteSelection()
	 */
	protected void deleteSelection() {
		if (!_delete.isEnabled())
			return;

		List<CvtTreeNode> s = getSelectedNodes();
		if (s.size() != 1)
			return;

		BankNode node = (BankNode) s.get(0);

		Document doc = _appl.getDocument();
		// Default nodes and parentless nodes are refused inside CmdRemoveBankObject, which then
		// marks itself without effect.
		CmdRemoveBankObject cmd = new CmdRemoveBankObject(doc, node);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	 * Action de suppression de résultat.
	 */
	protected void clearResult() {

		Document doc = _appl.getDocument();
		List<CvtTreeNode> s = getSelectedNodes();

		// All erasures share one CmdArray, so one undo restores every selected case. Nodes that
		// are not CaseAnalysis are skipped: a folder plus two cases gives two commands, a folder
		// alone gives none and nothing is run or recorded.
		CmdArray cmd = new CmdArray(doc);
		for (CvtTreeNode aS : s) {
			if (aS instanceof CaseAnalysis)
				cmd.add(new CmdEraseResultOfCase(doc, (CaseAnalysis) aS));
		}

		if (cmd.sizeOfCmds() == 0)
			return;

		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	 * Duplique la node selectionnee sous un nouveau nom.
	 */
	protected void duplicateSelection() {

		List<CvtTreeNode> s = getSelectedNodes();
		if (s.size() != 1)
			return;

		BankNode node = (BankNode) s.get(0);

		// pas pour les repertoires
		if (node.getObjectType() != BankNode.TYPE_CASE_ANALYSIS
				&& node.getObjectType() != BankNode.TYPE_DIR_FOR_BATCH)
			return;

		String nom = node.getName();
		// The prompt is pre-filled with the current name; cancel or a blank answer aborts, and any
		// other text is used as typed, untrimmed and unchecked against sibling names.
		Object o = JOptionPane.showInputDialog(this, ResCvt
				.getString("GLOBAL_RENAME"), ResCvt.getString("GLOBAL_RENAME"),
				JOptionPane.QUESTION_MESSAGE, null, null, nom);
		if (o == null || ((String) o).trim().length() == 0)
			return;

		BankNode parent = node.getParent();

		// The clone gets the new name and the same parent, and index -1 makes CmdAddBankObject
		// append it after the parent's last child.
		BankNode node2 = node.clone();
		node2.setName((String) o);
		node2.setParent(parent);

		Document doc = _appl.getDocument();
		CmdAddBankObject cmd = new CmdAddBankObject(doc, node2, parent, -1);
		cmd.firstdo();
		doc.addCommandUndo(cmd);
	}

	/**
	 * The tree model's root must be the ResultBank; any other root fails this cast.
	 */
	private ResultBank getBank() {
		return (ResultBank) getModel().getRoot();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Arbo.CvtTree#editSelection()
	 */
	protected void editSelection() {

        if (!_edit.isEnabled())
			return;

		List<CvtTreeNode> s = getSelectedNodes();
		if (s.size() != 1)
			return;

		BankNode node = (BankNode) s.get(0);
		CAResultBox nbox;
		// A case opens its own result box over the tree's parent window, in the mode without a
		// save button.
		if (node.getObjectType() == BankNode.TYPE_CASE_ANALYSIS) {

			CaseAnalysis _ca = (CaseAnalysis) node;
			nbox = _ca.getEditBox(getParentWindow(), _appl.getDocument());
			nbox.setType(CAResultBox.EXISTING_RESULT_WITHOUTSAVE_BUTTON);
			nbox.DoVisible();

		} else if (node.getObjectType() == BankNode.TYPE_DIR_FOR_BATCH) {
			// si c'est un dir de batch on demande au calculateur de la CA de
			// gerer le truc
			if (node.getChildCount() == 0) {
				return;
			}
			// Only the first child is looked at: its engine id stands for the whole batch and the
			// folder itself goes to editBatch. A first child that is not a CaseAnalysis makes edit
			// do nothing.
			BankNode child = node.getChildAt(0);
			if (child instanceof CaseAnalysis) {
				CaseAnalysis _ca = (CaseAnalysis) child;
				String id = _ca.getEngineID();

				_appl.getComputeManager().getEngine(id).editBatch(
						_appl.getDocument(), (ResultBankDir) node);
			}
		}// if
	}

	/**
	 * Lance le calcul des dossiers de batch selectionnes.
	 */
	protected void computeSelection() {
		if (!_compute.isEnabled())
			return;

		BankNode node;
		List<CvtTreeNode> s = getSelectedNodes();

		// Each batch folder goes to the engine of its first child. node is reused for that child,
		// so computeBatch receives the folder through aS; other node types are skipped.
		for(CvtTreeNode aS : s) {
			node = (BankNode) aS;
			if (node.getObjectType() == BankNode.TYPE_DIR_FOR_BATCH) {

				node = node.getChildAt(0);
				if (node instanceof CaseAnalysis) {
					CaseAnalysis _ca = (CaseAnalysis) node;
					String id = _ca.getEngineID();

					_appl.getComputeManager().getEngine(id).computeBatch(
							_appl.getDocument(), (ResultBankDir) aS);
				}
			}// if
		}
	}

	/**
	 * Demande d'export sous forme XML2003
	 */
	protected void exportXmlss() {
		if (!_exportXmlss.isEnabled())
		{
			return;
		}
		List<CvtTreeNode> s = getSelectedNodes();
		for(CvtTreeNode aS : s)
		{
			BankNode node = (BankNode) aS;
			// Each selected node gets its own export command, so exporting three nodes adds three
			// entries to the undo list.
			CmdExportBankNodeToXMLSS cmde = new CmdExportBankNodeToXMLSS(_appl.getDocument(), node);
			cmde.firstdo();
			_appl.getDocument().addCommandUndo(cmde);
		}
	}
	
	/**
	 * Built on first request and reused, so fillPopup runs once per tree and a later change to
	 * _allowModifications does not alter the menu.
	 */
	private JPopupMenu _popupMenu = null;

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Arbo.CvtTree#createPopup()
	 */
	protected JPopupMenu createPopup() {

		if (_popupMenu == null) {

			_popupMenu = new JPopupMenu();
			fillPopup(_popupMenu);
		}

		return _popupMenu;
	}
	
	protected  void fillPopup(JPopupMenu jPopupMenu)
	{
		jPopupMenu.add(_expandAll);
		jPopupMenu.add(_collapseAll);
		jPopupMenu.add(_reload);

		// Delete, rename and clear-result appear only when the tree allows modifications; the
		// other actions are always listed.
		if (_allowModifications) {
			jPopupMenu.add(_delete);
			jPopupMenu.add(_rename);
			jPopupMenu.add(_clearResult);
		}

		jPopupMenu.add(_duplicate);
		jPopupMenu.add(_edit);
		jPopupMenu.add(_exportXmlss);
		jPopupMenu.add(_compute);
	}

	/**
	 * @return les actions a afficher sous forme de boutons
	 */
	public List<GrifAbstractAction> getActionsForButtons() {
		// A new list on each call; rename, duplicate, compute and clear-result are not among the
		// buttons.
		List<GrifAbstractAction> list = new ArrayList<>();
		list.add(_expandAll);
		list.add(_collapseAll);
		list.add(_delete);
		list.add(_edit);
		list.add(_exportXmlss);
		return list;
	}
}
