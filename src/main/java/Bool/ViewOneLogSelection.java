package Bool;

import Bool.Doc.BoolDocument;

import Cvt.Appl;
import Cvt.Logical.Logical;
import Cvt.View;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

import java.awt.event.MouseEvent;

/**
 * <code>ViewOneLogSelection</code> Une vue qui gère la sélection des
 * éléments logiques.
 * 
 * PROP_SELECTION : "selection" Cette propriété correspond à la sélection dans un
 * graphe mais de manière déconnectée, elle est en relation avec un objet logique
 * et non pas avec un objet graphique.
 * 
 */
public abstract class ViewOneLogSelection extends View {

	public static final String PROP_SELECTION = "selection";

	/**
	 * Variable atomique sélectionnée.
	 */
	protected SBDDVariable _selection;

	/**
	 * Constructeur.
	 */
	public ViewOneLogSelection(Appl appl) {
		super(appl);
	}

	/**
	 * Gestion de la sélection.
	 */
	protected void fireSelectionChg(Logical old, boolean fire) {
		// The argument becomes the new selection. The previous selection is sent as the event's
		// old value.
		SBDDVariable oldSel = _selection;
		_selection = (SBDDVariable) old;
		if (fire)
			firePropertyChange(PROP_SELECTION, oldSel, _selection);
	}

	/**
	 * Retourne l'élément logique sélectionné.
	 */
	public Logical getSelection() {
		return (Logical) _selection;
	}

	/**
	 * Définit l'élément logique sélectionné
	 */
	public void setSelection(Logical log, boolean fire) {
		// Anything that is not an SBDDVariable, except null, is ignored.
		if (log != null && !(log instanceof SBDDVariable))
			return;
		BoolDocument doc = (BoolDocument) m_Appl.getDocument();
		if (doc == null)
			return;

		SSIF thisSif = doc.getCurrentSif();
		ToolSIF thisMng = (ToolSIF) doc.getMediator().getGraph(thisSif);

		boolean selectionOnThisGraph = false;

		// The previous selection is unselected in its own graph, found by walking up to its root
		// SSIF.
		SBDDVariable oldSelection = (SBDDVariable) getSelection();
		if (oldSelection != null) {
			SBDDVariable root = oldSelection;
			while (root.getParent() != null)
				root = (SBDDVariable) root.getParent();
			// The root is expected to be an SSIF; this is only checked when assertions are
			// enabled.
			if (!(root instanceof SSIF))
				assert false;
			ToolSIF mng = (ToolSIF) doc.getMediator().getGraph((SSIF) root);
			if (mng != null) {
				mng.setSelection(oldSelection, false);
				if (mng == thisMng)
					selectionOnThisGraph = true;
			}
		}
		if (log != null) {
			SBDDVariable root = (SBDDVariable) log;
			while (root.getParent() != null)
				root = (SBDDVariable) root.getParent();
			if (!(root instanceof SSIF))
				assert false;
			ToolSIF mng = (ToolSIF) doc.getMediator().getGraph((SSIF) root);
			if (mng != null) {
				mng.setSelection((SBDDVariable) log, true);
				if (mng == thisMng)
					selectionOnThisGraph = true;
			}
		}
		// The event fires only after both graphs have been updated.
		fireSelectionChg(log, fire);
		// File pour declancher un affichage
		// sur le manager actuel si dans le mm graphe
		if (selectionOnThisGraph)
			addClipArea(thisMng.getBounds(true));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Cvt.View#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent me) {
		super.mouseClicked(me);
		// Clicks do nothing without both a current tool and a document.
		if (getCurrentTool() == null)
			return;
		if (getDocument() == null)
			return;
		getCurrentTool().onCreateClick(me, getDocument());
	}
}
