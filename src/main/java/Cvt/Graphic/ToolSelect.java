package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Cmd.CmdGraphicsTranslate;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Option.OptionsTools;
import Cvt.Util.IndentWriter;
import Cvt.View;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ToolTipManager;

import org.xml.sax.SAXParseException;

/**
 * Contient les mecanismes de sélection dans Cvt
 */
public class ToolSelect extends ToolGraph {

	/**
	 * Type de sélection
	 * <code>1</code> selectionner ou deplacer les objets
	 * <code>-2</code> selectionner les objets dans une zone
	 */
	protected int _typeSelect;

	public ToolSelect() {
		// Every press starts in move mode (1). Mode -2 is the rubber band.
		_typeSelect = 1;
		acceptReticule = true;
	}

	public void setTypeSelect(int typeSelect) {
		_typeSelect = typeSelect;
	}

	/**
	 * @return <code>1</code> ou <code>-2</code>
	 */
	public int getTypeSelect() {
		return _typeSelect;
	}

	public String getInfo() {
		return "";
	}

	// =============================================================================
	// méthodes abstraites de la classe ToolGraph à implementer
	// =============================================================================

	public void doDraw(Graphics2D grfx, boolean clipping, boolean flip) {
	}

	public int getHeatPoint(MouseEvent event) {
		return 0;
	}

	public void drawForModifyHeatPoint(int heatPoint, double diffX, double diffY,
			Graphics2D grfx) {
	}

	public void modifyHeatPoint(int heatPoint, int diffX, int diffY) {
	}

	public boolean isPropertiesModificable() {
		return false;
	}

	public void translate(double diffX, double diffY, boolean validePosition) {
	}

	// =============================================================================
	// méthodes abstraites de la classe ToolGraph à annuler
	// =============================================================================

	public boolean inside(double xMouse, double yMouse) {
		return false;
	}

	public boolean includeIn(int x, int y, int width, int height) {
		return false;
	}

	public boolean intersect(Rectangle big) {
		return false;
	}

	public Rectangle2D getBounds(boolean fullBounds) {
		return null;
	}

	public Point2D getCoord() {
		return null;
	}

	public boolean setCoord(double x, double y) {
		return false;
	}

	public boolean setCoord(Point2D pt) {
		return false;
	}

	// =============================================================================
	// méthodes abstraites de la classe ToolGraph en dehors du scope
	// =============================================================================

	public void readExternalXML(Map map, XMLHelperReader xmlReader)
			throws SAXParseException {
		Document doc = xmlReader.getDoc();
		this.setParentDoc(doc);
		Page parentPage = xmlReader.getCurPage();
		this.setParentPage(parentPage);
		parentPage.add(this);
	}

	public void writeExternalXML(IndentWriter iw) throws IOException {
	}

	// =============================================================================
	// fonctions d'evenement
	// =============================================================================

	protected int m_ModeSelect = -1;
	protected int xOrigin;
	protected int yOrigin;
	protected int xOld;
	protected int yOld;
	// outil graphique sous le curseur, null si aucun
	protected ToolGraph inside;
	protected boolean acceptReticule;

	/**
	 * Trait pointillé du rectangle de sélection.
	 */
	private static final BasicStroke m_dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
			BasicStroke.JOIN_MITER, 5.0f, new float[] { 5.0f }, 0.0f);

	public void onCreatePress(MouseEvent event, Document doc, Graphics g) {
		_selectGraph = doc.getGraphicManager().findToolGraphForSelection(event);

		View view = doc.getAppl().getView();
		view.requestFocus();

		xOld = xOrigin = event.getX();
		yOld = yOrigin = event.getY();
		_typeSelect = 1;

		Page actPage = doc.getCurrentPage();

		// @@@ TODO Ne pas cumuler inside et _selectGraph
		GraphManager grfsMgr = doc.getGraphicManager();
		inside = grfsMgr.findToolGraphForSelection(event, actPage, event.getX(), event.getY());

		if (inside != null) {
			// Heat point 1 means the press landed in the body and will move the object. Any other
			// value is a handle and will resize it.
			m_ModeSelect = inside.getHeatPoint(event);

			// si dedans
			if (m_ModeSelect == 1) {
				// On a right press only this graph stays selected. The method then returns without
				// setting up a drag, which is why the right release is ignored below.
				if ((event.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
					view.addClipArea(grfsMgr.clearPage(actPage));
					setSelectedGraph(inside, true);
					view.addClipArea(inside.getBounds(true));
					// ESSENTIAL update pour la sélection
					view.updateView();

					// gestion options
					if (!Appl.getAppl().isRightClicGUI()) {
						// ouvrir la boite de dialogue
						inside.setProperties();
					}
					return;
				}

				// ajout avec la touche shift
				if (event.isShiftDown()) {
					// Shift toggles this graph. With Ctrl as well, the graphs connected to it
					// follow its new state.
					setSelectedGraph(inside, !inside.isSelected());
					// gestion shift et ctrl
					if (event.isControlDown()) {
						view.addClipArea(grfsMgr.selectConnexGraph(inside, inside.isSelected(), GraphManager.Direction.BIDIR));
					}
				} else {
					// Pressing an already selected graph keeps the rest of the selection, so the
					// whole group moves together.
					if (inside.isSelected() == false) {
						view.addClipArea(grfsMgr.clearPage(actPage));
						setSelectedGraph(inside, true);
					}
					// gestion shift et ctrl
					if (event.isControlDown()) {
						view.addClipArea(grfsMgr.selectConnexGraph(inside, true, GraphManager.Direction.BIDIR));
					}
				}
				view.addClipArea(inside.getBounds(true));

				// Mettre a jour les coordonnees des elements selectionnes
				Rectangle2D unionRect = null;
				// Every selected graph restarts its drag offset, and their union bounds the move.
				for (int i = actPage.size() - 1; i >= 0; i--) {
					ToolGraph grfs = actPage.graphAt(i);
					if (grfs.isSelected()) {
						grfs.oldDx = 0;
						grfs.oldDy = 0;

						// Calculer le rectangle de selection
						if (unionRect == null) {
							unionRect = grfs.getBounds();
						} else {
							unionRect = unionRect.createUnion(grfs.getBounds());
						}
					}
				}

				if (unionRect != null) {
					Dimension size = doc.getCurrentSize();
					// Keeps the selection inside the document while dragging. With the union at x
					// 30, width 100, a press at x 50 and a document 800 wide, the cursor is held
					// to 20..720, so the group stays within 0..800.
					view.setLimitCursor(new Rectangle2D.Double(event.getX()
							- unionRect.getX(), event.getY()
							- unionRect.getY(), size.width
							- unionRect.getWidth(), size.height
							- unionRect.getHeight()));
				}

				// Utiliser la grille
				view.setActionWithGrid(true, event.getX(), event.getY());
				
				// XOR drawing is undone by drawing the same lines again. Drag and release rely on
				// this to erase the previous cross.
				if (displayReticule(doc)) {
					Rectangle2D bounds = inside.getAlignBounds();
					Dimension sizeDoc = doc.getCurrentSize();
					int x = (int) bounds.getCenterX();
					int y = (int) bounds.getCenterY();
					// dessin la verticale et l'horizontale avec dessin XOR
					g.setXORMode(doc.getAppl().getView().getBackground()); // le mode dessin XOR
					g.setColor(Color.black);
					g.drawLine(0, y, sizeDoc.width, y);
					g.drawLine(x, 0, x, sizeDoc.height);
					g.setPaintMode(); // le mode dessin normal
				}
			}
			// si sur la bordure deselectioner tous les autres
			else {
				// On a handle, all other graphs are deselected, so the resize applies to this one
				// alone.
				view.addClipArea(grfsMgr.setSelectAllGraph(actPage, false));

				Dimension size = doc.getCurrentSize();
				view.setLimitCursor(0, 0, size.width, size.height);
				// Utiliser la grille
				view.setActionWithGrid(true);
				
				setSelectedGraph(inside, true);
				view.addClipArea(inside.getBounds());
			}
		} else {
			// A press on empty space starts a rubber band. Shift keeps the current selection.
			if (!event.isShiftDown()) {
				view.addClipArea(grfsMgr.setSelectAllGraph(actPage, false));
			}
			_typeSelect = -2;

			Dimension size = doc.getCurrentSize();
			view.setLimitCursor(0, 0, size.width, size.height);
			// Utiliser la grille
			view.setActionWithGrid(true);
		}
	}

	public void onCreateDrag(MouseEvent event, Document doc, Graphics g) {

		if (_typeSelect == 1) {
			// The previous position is kept so the old cross can be erased.
			int oldXold = xOld;
			int oldYold = yOld;
			xOld = event.getX();
			yOld = event.getY();
			Page actPage = doc.getCurrentPage();
			for (int i = 0; i < actPage.size(); i++) {
				ToolGraph grfs = actPage.graphAt(i);
				// Glued or non-draggable graphs get no preview.
				if (grfs.isSelected() && !grfs.isInGlue() && grfs.isDraggable()) {
					grfs
							.drawForModifyHeatPoint(m_ModeSelect, xOld
									- xOrigin, yOld
									- yOrigin, (Graphics2D) g);
				}
			}

			if (displayReticule(doc)) {
				Rectangle2D bounds = inside.getAlignBounds();
				Dimension sizeDoc = doc.getCurrentSize();
				int x = (int) bounds.getCenterX();
				int y = (int) bounds.getCenterY();
				// dessin la verticale et l'horizontale avec dessin XOR
				g.setXORMode(doc.getAppl().getView().getBackground()); // le mode dessin XOR
				g.setColor(Color.black);
				g.drawLine(0, y + oldYold - yOrigin, sizeDoc.width, y
						+ oldYold - yOrigin);
				g.drawLine(x + oldXold - xOrigin, 0, x + oldXold
						- xOrigin, sizeDoc.height);
				g.drawLine(0, y + yOld - yOrigin, sizeDoc.width, y
						+ yOld - yOrigin);
				g.drawLine(x + xOld - xOrigin, 0, x + xOld - xOrigin,
						sizeDoc.height);
				g.setPaintMode(); // le mode dessin normal
			}
		} else if (_typeSelect == -2) {
			((Graphics2D) g).setStroke(m_dashed);
			g.setXORMode(doc.getAppl().getView().getBackground());
			g.setColor(Color.black);

			// dessiner
			g.drawLine(xOrigin, yOrigin, xOrigin, yOld);
			g.drawLine(xOrigin, yOld, xOld, yOld);
			g.drawLine(xOld, yOld, xOld, yOrigin);
			g.drawLine(xOld, yOrigin, xOrigin, yOrigin);

			// modifier les coordonnee et redessiner
			xOld = event.getX();
			yOld = event.getY();
			g.drawLine(xOrigin, yOrigin, xOrigin, yOld);
			g.drawLine(xOrigin, yOld, xOld, yOld);
			g.drawLine(xOld, yOld, xOld, yOrigin);
			g.drawLine(xOld, yOrigin, xOrigin, yOrigin);
			g.setPaintMode();
		}
	}

	public void onCreateRelease(MouseEvent event, Document doc, Graphics g) {
		// Ignorer le relâchement du bouton droit apres un appui dans un objet
		if (event.getButton() == MouseEvent.BUTTON3 && _typeSelect == 1 && m_ModeSelect == 1) {
			return;
		}

		if (_typeSelect == 1) {
			int oldX = xOld;
			int oldY = yOld;
			xOld = event.getX();
			yOld = event.getY();

			// Release only erases the last cross drawn during the drag.
			if (displayReticule(doc)) {
				Rectangle2D bounds = inside.getAlignBounds();
				Dimension sizeDoc = doc.getCurrentSize();
				int x = (int) bounds.getCenterX();
				int y = (int) bounds.getCenterY();
				// dessin la verticale et l'horizontale avec dessin XOR
				g.setXORMode(doc.getAppl().getView().getBackground()); // le mode dessin XOR
				g.setColor(Color.black);
				g.drawLine(0, y + oldY - yOrigin, sizeDoc.width, y + oldY - yOrigin);
				g.drawLine(x + oldX - xOrigin, 0, x + oldX - xOrigin, sizeDoc.height);
				g.setPaintMode(); // le mode dessin normal

				// modification
				if (ToolTipManager.sharedInstance().isEnabled()) {
					doc.getAppl().getView().updateAllView();
				}
			}

			// deplacement d'un ou des elements
			if (xOld != xOrigin || yOld != yOrigin) {
				// Deplacement ...
				if (m_ModeSelect == 1) {
					CmdGraphicsTranslate cmdGrfsTrans = new CmdGraphicsTranslate(doc, xOld - xOrigin, yOld - yOrigin);
					cmdGrfsTrans.firstdo();
					doc.addCommandUndo(cmdGrfsTrans);
				} else {
					// redimensionnement ...
					Page actPage = doc.getCurrentPage();
					for (int i = 0; i < actPage.size(); i++) {
						ToolGraph grfs = actPage.graphAt(i);
						if (grfs.isSelected() && grfs.isDraggable()) {
							grfs.modifyHeatPoint(m_ModeSelect, xOld - xOrigin, yOld - yOrigin);
						}
					}
				}
			}
		} else if (_typeSelect == -2) {
			((Graphics2D) g).setStroke(m_dashed);
			g.setXORMode(doc.getAppl().getView().getBackground());
			g.setColor(Color.black);

			// dessiner
			g.drawLine(xOrigin, yOrigin, xOrigin, yOld);
			g.drawLine(xOrigin, yOld, xOld, yOld);
			g.drawLine(xOld, yOld, xOld, yOrigin);
			g.drawLine(xOld, yOrigin, xOrigin, yOrigin);
			g.setPaintMode();

			// obtenir les parametres de la rectangle
			int rectX = (xOrigin > xOld) ? xOld : xOrigin;
			int rectY = (yOrigin > yOld) ? yOld : yOrigin;
			int rectW = Math.abs(xOrigin - xOld);
			int rectH = Math.abs(yOrigin - yOld);

			Page actPage = doc.getCurrentPage();
			GraphManager grfsMgr = doc.getGraphicManager();

			List selGrfs = grfsMgr.findToolGraphForSelection(event, actPage, rectX, rectY, rectW, rectH);

			Rectangle2D unionRect = null;
			for (Iterator iter = selGrfs.iterator(); iter.hasNext();) {
				ToolGraph grfs = (ToolGraph) iter.next();
				// Shift toggles each graph found. Without Shift they are all selected, having
				// already been cleared at press, and only their union is repainted.
				if (event.isShiftDown())
					setSelectedGraph(grfs, grfs.isSelected() ? false : true);
				else {
					if (unionRect == null) {
						unionRect = grfs.getBounds();
					} else {
						unionRect = unionRect.createUnion(grfs.getBounds());
					}
				}
			}

			if (!event.isShiftDown())
				setSelectedGraph(selGrfs, true);

			View view = doc.getAppl().getView();

			// When nothing was found, the band itself is repainted. The extra pixel also covers
			// its right and bottom lines.
			if (unionRect == null) {
				// La longeur et la largeur doit + 1 pour eviter les lignes
				view.addClipArea(rectX, rectY, rectW + 1, rectH + 1);
			} else {
				view.addClipArea(unionRect.getBounds());
			}

			view.updateView();

			// Back to move mode for the next press.
			_typeSelect = 1;
		}

		doc.modifEnabledCommand();
	}

	/**
	 * L'affichage d'un reticule de l'alignement des objets se fait à condition
	 * que l'option d'affichage du reticule est active et l'element est un noeud,
	 * donnee, Commentaire ou Glue.
	 */
	private boolean displayReticule(Document doc) {
		// l'affichage du reticule se fait durant la mode de deplacement de
		// l'objet
		boolean accept = m_ModeSelect == 1 && acceptReticule;
		// The cross is shown only while moving a node, data, glue or comment, with the Reticule
		// option on and a create mode active.
		accept &= inside != null
				&& (inside instanceof ToolNode || inside instanceof ToolData
						|| inside instanceof ToolGlue || inside instanceof ToolComment);
		accept &= doc.getDocOptions().isProperty("Display", "Reticule");
		return accept && doc.getAppl().getCurrentMode().isCreateMode();
	}

	/**
	 * Fonction utile pour selectioner un outil graphique
	 * 
	 * @param selTool
	 *            l'outil graphique à modifier son etat de selection
	 * @param select
	 *            true pour selectionner, false <i>vice-versa </i>
	 */
	private void setSelectedGraph(ToolGraph selTool, boolean select) {
		// Also updates the tables and tree views, each according to its synchronisation option.
		selTool.getParentDoc().getGraphicManager().setSelected(selTool, select);
		OptionsTools options = Appl.getAppl().getApplOptions();
		Appl
				.getAppl()
				.displayGraphical(
						selTool,
						false,
						options.isProperty("View", "Synchrotables"),
						options.isProperty("View", "Synchroarbo"), false);
	}

	/**
	 * Fonction utile pour selectioner des outils graphiques
	 * 
	 * @param selTools
	 *            la liste des outils graphiques à modifier leur etat de
	 *            selection
	 * @param select
	 *            true pour selectionner, false <i>vice-versa </i>
	 */

	private void setSelectedGraph(List<ToolGraph> selTools, boolean select) {
		for (Iterator<ToolGraph> iter = selTools.iterator(); iter.hasNext();) {
			ToolGraph grfs = iter.next();
			grfs.getParentDoc().getGraphicManager().setSelected(grfs, select);
		}
		OptionsTools options = Appl.getAppl().getApplOptions();
		Appl.getAppl().displayGraphical(selTools, false,
				options.isProperty("View", "Synchrotables"),
				options.isProperty("View", "Synchroarbo"), false);
	}

}
