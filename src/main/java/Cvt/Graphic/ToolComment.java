/*
 * Places a free-text comment on a page, created by a mouse press and release and drawn as text.
 * onCreatePress records the top-left point and onCreateRelease records the release point before
 * calling create. create asks for the text in a modal dialog and, when it is non-empty, registers
 * a clone of this tool together with the text edit as one undoable group. updateRessources
 * measures the text and grows the tool's width and height to fit it, then refreshes the alignment
 * and selection bounds that doDraw and hit-testing rely on. The displayed text is read from the
 * "Desc" property of the logical object the mediator links to this tool.
 */
package Cvt.Graphic;

import Cvt.Appl;
import Cvt.Box.CommentDialog;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCommentEdit;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Document;
import Cvt.Logical.LogComment;
import Cvt.Logical.Logical;
import Cvt.Util.Draw.TextPaintConfiguration;
import Cvt.Util.IndentWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.Icon;

/**
 * Commentaire drawing tool.
 * This tool display a simple text for comment the document
 */
public class ToolComment extends ToolRectangle implements ToolUtil {
	// tmp
	public String _tmpdescription;

	/**
	 * A fresh instance receives this tool's state through copy, so create can add an independent
	 * element while this instance stays available for further creations.
	 */
	public Object clone() {
		ToolComment newtool = new ToolComment();
		newtool.copy(this);
		return newtool;
	}

	public String getXMLType() {
		return "cmt";
	}

	/**
	 * The inherited content is written first, then the font configuration on its own line.
	 */
	protected void writeContentXML(IndentWriter iwdoc) throws IOException {
		super.writeContentXML(iwdoc);
		iwdoc.write("\n");
		getFont().writeXML(iwdoc);
	}

	/**
	 * Test si l'element peut avec des renvois bord de page 
	 * associes (=true si l'element est un graph --> un renvois bord de page pointe de l'exterieur sur cette courbe)
	 * ou peut pointer vers l'exterieur (=false si element physique ou terminal --> pas de renvois bord de page associes)
	 */
	public boolean isNode() {
		return false;
	}

	public void setProperties() {
		// The cast assumes the mediator maps this tool to a LogComment; the edit runs once through
		// firstdo and is then pushed so it can be undone.
		LogComment loggraph = (LogComment) getParentDoc().getMediator().getLogical(this);
		CmdCommentEdit commandEdit = new CmdCommentEdit(m_ParentDoc, loggraph);
		commandEdit.firstdo();
		m_ParentDoc.addCommandUndo(commandEdit);
	}

	public void onCreatePress(java.awt.event.MouseEvent e, Document parentDoc, Graphics g) {
		super.onCreatePress(e, parentDoc, g);
		// A new comment is started only when no graph is selected after the base press handling;
		// otherwise that handling stays in charge.
		if (_selectGraph == null) {
			m_ParentDoc = parentDoc;
			_x = e.getX();
			_y = e.getY();
		}
	}

	public void onCreateRelease(java.awt.event.MouseEvent e, Document parentDoc, Graphics g) {
		// With no selection the release point is stored and the comment is created; otherwise the
		// base release handling applies; in both cases the mode switches back to the "Select"
		// tool.
		if (_selectGraph == null) {
			oldDx = e.getX();
			oldDy = e.getY();
			create(parentDoc);
		} else {
			super.onCreateRelease(e, parentDoc, g);
		}
		parentDoc.getAppl().getCurrentMode().setCurrentTool("Select");
	}

	protected boolean drawName(Graphics2D g2d) {
		TextPaintConfiguration fontconfig = getFont();
		// The configuration returned here is reapplied at the end, so the font and colour set for
		// the text are undone on g2d afterwards.
		TextPaintConfiguration pconfig = fontconfig.configureGraphic(g2d);
		fontconfig.configureDrawText(_drawTxt);
		_drawTxt.computeDimension(g2d);
		_drawTxt.draw(g2d, null, fontconfig.getColor());
		pconfig.configureGraphic(g2d);
		return true;
	}

	protected TextPaintConfiguration createDefaultFontconfig() {
		TextPaintConfiguration fontconfig = new TextPaintConfiguration();
		fontconfig.setColor(Color.BLUE);
		fontconfig.setXAlignment(2);
		fontconfig.setYAlignment(2);
		// The size is the "Comment"/"Size" option rounded, minus one; for example 10.6 rounds to
		// 11 and gives 10.
		int fsize = ((int) Math.round(((Double) getOption("Comment", "Size")).doubleValue())) - 1;
		fontconfig.setFont(fontconfig.getFontName(), fsize, false, true);
		return fontconfig;
	}

	public void doDraw(Graphics2D g, boolean selected, boolean mumbleMode) {
		VerifyOptions(g);
		if (getBufferedImg() != null) {
			// Any cached image is drawn at the top-left corner before the text, so the text paints
			// over it.
			g.drawImage(getBufferedImg(), null, (int) _x, (int) _y);
		}

		if (selected) {
			if (!(g instanceof PrintGraphics)) {
				drawSelect(g); // Le rectangle de selection (seulement a l'ecran)
			}
		}
		drawName(g);
		drawRoundRect(g);

	}

	/**
	* Contour arrondi interne ; ne dessine rien ici
	*/
	protected void drawRoundRect(Graphics2D g) {
	}

	public String getInfo() {
		String desc;
		Logical tool = getParentDoc().getMediator().getLogical(this);
		// A missing logical object trips the assertion when assertions are enabled; otherwise an
		// empty string is returned.
		assert (tool != null);
		if (tool == null) {
			return "";
		}
		desc = tool.getProperty("Desc").toString();
		// Each tab becomes three spaces.
		desc = desc.replace("\t", "   ");
		return desc;
	}

	public void updateRessources(Graphics g) {
		_drawTxt.setBorder(getPreferedTxtBorder());
		_drawTxt.setInterLine(1);
		Graphics own = null;
		// Without a caller's graphics the view's graphics is borrowed for measuring and disposed
		// afterwards; a graphics passed in is never disposed here.
		if (g == null) {
			g = own = getParentDoc().getAppl().getView().getGraphics();
		}
		if (g != null) {
			getFont().configureGraphic(g);
			getFont().configureDrawText(_drawTxt);
			_drawTxt.computeDimension(g);
		}
		if (own != null) own.dispose();
		// Size only grows: a 120x40 box holding 90x55 of text becomes 120x55.
		_height = (int) Math.max(_drawTxt.getTxtDrawingHeight(), _height);
		_width = (int) Math.max(_drawTxt.getTxtDrawingWidth(), _width);
		_drawTxt.forceWidth(getWidth());
		// With an image the text keeps its own height and sits at the bottom of the box (y = _y +
		// _height - text height); without one it fills the whole box from the top-left.
		if (getBufferedImg() != null) {
			_drawTxt.forceHeight(_drawTxt.getTxtDrawingHeight());
			_bufferedToolImg = createResizedImage();
			_drawTxt.setCoord(_x, _y + _height - _drawTxt.getHeight());
		} else {
			_drawTxt.forceHeight(getHeight());
			_drawTxt.setCoord(_x, _y);
		}
		m_alignBounds.setRect(_x, _y, _width, _height);
		// Selection bounds extend 3 px, half the 6 px handle width, beyond each side of the box.
		_boundsSelect.setRect(
			_x - getWidthHeatPoint() / 2,
			_y - getWidthHeatPoint() / 2,
			_width + getWidthHeatPoint(),
			_height + getWidthHeatPoint());

		refreshHeatPoint();
	}

	public boolean isPropertiesModificable() {
		return true;
	}

	/**
	 * Renvoie le nombre qui designe une zone precise de la fenetre ou se trouve la souris
	 * -1 -> exterieur et pas de selection. 0 -> interieur de la selection ou tout le graphique.
	 * Quelque chiffre superieur definissent les différentes zones de la selection,
	 * coin, côtés...
	 */
	public int getHeatPoint(MouseEvent e) {
		return super.getHeatPoint(e);
	}

	public void create(Document parentDoc) {
		assert (parentDoc != null);
		m_ParentDoc.getAppl().getView().addClipArea((int) _x, (int) _y, (int) (oldDx) + 1, (int) (oldDy) + 1);
		Appl appl = parentDoc.getAppl();
		CommentDialog dialog = new CommentDialog(appl);
		// A cancelled dialog or an empty comment returns before anything is added to the document.
		if (!(dialog.DoModal())) {
			return;
		}
		String comment = dialog.getComment();
		if (comment == null || comment.length() == 0) {
			return;
		}
		// Both commands run through firstdo first, then go into one CmdArray so a single undo
		// removes the element and its text together.
		ToolComment cloneTool = (ToolComment) this.clone();
		cloneTool.setParentDoc(parentDoc);
		cloneTool.setParentPage(parentDoc.getCurrentPage());
		CmdCreateLogicalUtil commandNewgraph = new CmdCreateLogicalUtil(parentDoc, cloneTool);
		commandNewgraph.firstdo();
		LogComment loggraph = (LogComment) commandNewgraph.getCreatedLog();
		CmdCommentEdit commandCourbeEdition = new CmdCommentEdit(parentDoc, loggraph, comment);
		commandCourbeEdition.firstdo();
		CmdArray commandArray = new CmdArray(parentDoc);
		commandArray.add(commandNewgraph);
		commandArray.add(commandCourbeEdition);
		parentDoc.addCommandUndo(commandArray);
	}

	public int getWidthHeatPoint() {
		return 6;
	}

	public String getDisplayedName() {
		if (getParentDoc() == null) {
			return "";
		}
		String info = getInfo();
		if (info == null) {
			return "";
		}
		int pos = info.indexOf('\n');
		if (pos != -1) {
			info = info.substring(0, pos);
		}
		// Only the first line is shown: it is returned whole when under 16 characters, and cut to
		// its first 15 otherwise.
		if (info.length() < 16) {
			return info;
		} else {
			return info.substring(0, 15);
		}
	}

	public Icon getDisplayedIcon() {
		return _icon1616;
	}

}
