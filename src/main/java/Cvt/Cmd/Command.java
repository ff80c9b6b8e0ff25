package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.View;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public abstract class Command {
	/** Une commande qui ne fait rien */
	public static final DefaultCmdLogModifier NOTHING = new CmdLogModifierNothing(null);

	/** Page correspondant à la commande. */
	protected Page _page;
	/** Document correspondant à la commande. */
	protected Document _doc;
	/** Manager graphique de la commande. */
	protected GraphManager _grfManager;

	/**
	 * Composant graphique pour l'affichage des résultats de la commande.
	 */
	protected View _view;

	/**
	 * A null document leaves _view, _page and _grfManager null; NOTHING is built this way.
	 */
	public Command(Document doc) {
		_doc = doc;
		if (_doc != null) {
			_view = _doc.getAppl().getView();
			_page = _doc.getCurrentPage();
			_grfManager = _doc.getGraphicManager();
		}
	}

	/** indique que la commande ne fait rien. */
	protected boolean withoutEffect = false;

	public boolean noEffect() {
		return withoutEffect;
	}

	/**
	 * execute la commande pour la première fois.
	 * */
	public abstract void firstdo();


	/** Undo la commande. */
	public abstract void undo();

	/** Redo la commande. */
	public abstract void redo();

	/** Réponds si la commande peut être undo/redo. */
	public abstract boolean isUndoable();

	/** si ce flag est vrai, les commandes ne rafraichiront pas automatiquement les vues. */
	public boolean noRefresh = false;

	/** Refresh global vue. */
	protected void refresh() {
		refresh(true);
	}

	/** Refresh global vue.
	 * @param allViews si vrai et que la page de la commande n'est pas la page affichée, on se place sur la page de la commande.
	 *  */
	protected void refresh(boolean allViews) {
		if (noRefresh)
			return;

		// Only the document the application currently shows is redrawn; commands on other
		// documents change data without a refresh.
		if (_doc.getAppl().getDocument() != _doc)
			return;

		// If the command's page is not the one displayed, it is made current first, which needs a
		// redraw of all views. Otherwise only the current view is updated, after the enabled
		// commands are recomputed.
		if (allViews && _page != _doc.getCurrentPage()) {
			// we must select the page of the modifier
			_doc.setCurrentPage(_page);

			_view.updateAllView();
		} else {
			_doc.modifEnabledCommand();
			_view.updateView();
		}
	}

	/** Ajoute une zone de clip au rafraichissement du view.
	 * @param area aire à dessiner */
	final protected void addClipArea(java.awt.geom.Rectangle2D area) {
		if (_view == null)
			return;
		if (_doc.getAppl().getDocument() != _doc)
			return;

		// Clip areas are dropped unless the command's page is the one displayed.
		if (_doc.getCurrentPage() != _page) {
			return;
		}
		_view.addClipArea(area);
	}

	/** Ajoute une zone de Clip correspondant au ToolGraph.
	 * @param grf ToolGraph
	 */
	protected void addClipArea(ToolGraph grf) {
		if (_view == null)
			return;

		if (_doc.getAppl().getDocument() != _doc)
			return;

		// This compares the graph's own parent page, not the command's page.
		if (_doc.getCurrentPage() != grf.getParentPage()) {
			return;
		}

		_view.addClipArea(grf.getBounds(true));
	}

	/** Ajoute une zone de Clip correspondant aux ToolGraphs.
	 * @param grfs ToolGraphs
	 */
	final protected void addClipArea(
			Collection<? extends ToolGraph> grfs) {
		for (ToolGraph grf : grfs)
			addClipArea(grf);
	}

	/** Ajoute une zone de Clip correspondant aux ToolGraphs.
	 * @param page page */
	protected void addClipArea(Page page) {
		for (ToolGraph grfs : page)
			addClipArea(grfs);
	}

	/** Réponds la vue affectée.
	 * @return View */
	protected View getView() {
		return _view;
	}

	/** Réponds le document de la commande.
	 * @return Document */
	public Document getDoc() {
		return _doc;
	}

	/** Indique la page de la command.
	 */
	public void setCurrentPage(Page page) {
		_page = page;
	}
}
