/*
 * Represents a chart element on a page, starting as a 200x200 box at (100,100) and drawn by the
 * CourbesStyle of the CourbeControleur that the mediator links to it. create registers a clone
 * through an undoable command, and setProperties pushes a CmdCourbeEdit onto the undo stack.
 * exportXML4XSL writes a <courbes> element holding a PNG snapshot of the whole chart, then one
 * entry per curve, written while that curve is the only one shown. It then restores each curve's
 * "Show" flag as it was before the export. Tooltips come from the chart entity found under the
 * mouse in the style's last rendering info.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCourbeEdit;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Courbe.CourbesStyle;
import Cvt.Document;
import Cvt.Res.ResIcon;
import Cvt.ToolsMode;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.XMLEscape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;

public abstract class ToolCourbe extends ToolRectangle implements ToolUtil {

	/** Creates a new instance of ToolCourbe */
	protected ToolCourbe() {
		_x = 100.0;
		_y = 100.0;
		_width = 200.0;
		_height = 200.0;
	}
	public void copy(ToolGraph source) {
		assert (source instanceof ToolCourbe);
		super.copy(source);
	}
	
	/**
	 * Test si l'element peut avec des renvois bord de page 
	 * associes (=true si l'element est un graph --> un renvois bord de page pointe de l'exterieur sur cette courbe)
	 * ou peut pointer vers l'exterieur (=false si element physique ou terminal --> pas de renvois bord de page associes)
	 */
	public boolean isNode() {
		return false;
	}

	/**
	 * The clone, not this instance, is added to the current page, and the creation command runs
	 * once before being pushed for undo.
	 */
	public final void create(Document document) {
		ToolCourbe tool=(ToolCourbe)clone();
		tool.setParentDoc(document);
		tool.setParentPage(document.getCurrentPage());
		
		CmdCreateLogicalUtil command=new CmdCreateLogicalUtil(document, tool);
		command.firstdo();
		document.addCommandUndo(command);	
	}
	
	public void onCreateRelease(MouseEvent e, Document parentDoc, Graphics g) {
		super.onCreateRelease(e, parentDoc, g);
		ToolsMode toolMode=parentDoc.getAppl().getCurrentMode();
		// The mode returns to "Select" only when this instance is the mode's "Courbe" tool.
		if (toolMode.getTool("Courbe")==this) {
			toolMode.setCurrentTool("Select");
		}
	}
	
	
	
	public String getXMLType() {
		return "cou";
	}

	/**
	 * Needs the parent document to be set; the cast assumes the mediator maps this tool to a
	 * CourbeControleur.
	 */
	public CourbeControleur getLogical() {
		Document document = getParentDoc();
		return (CourbeControleur)document.getMediator().getLogical(this);
	}
	
	public void exportXML4XSL(IndentWriterForDoc iwdoc) throws IOException {
		CourbeControleur logical=getLogical();
		
		iwdoc.write("<courbes title=\"");
		iwdoc.write(XMLEscape.toXML(getInfo()));
		iwdoc.write("\">");
		iwdoc.write("\n");
		iwdoc.addIndent(1);
		
		// The whole chart is rendered at scale 1.0 into a temporary PNG, removed at JVM exit,
		// whose escaped absolute path becomes the img attribute.
		File cache=TemporaryFileCreator.createTempFile("Page", ".png");
		cache.deleteOnExit();
		ImageIO.write(getImage(1.0), "png", cache);
	    iwdoc.write("<courbes-displayed leg=\"normal\" type=\"undef\" img=\"");
		iwdoc.write(XMLEscape.toXML(cache.getAbsolutePath()));
	    iwdoc.write("\"/>\n");
		
		// Stockage dans un liste de la liste des courbes affichees		
		List lstCourbesShow=new ArrayList();
		List lstDatas=logical.getDatas();
		
		CourbesStyle style = logical.getStyle();
		for (int i = 0; i < lstDatas.size(); i++) {
			CourbeData courbeData = (CourbeData) lstDatas.get(i);
			// First pass records which curves are shown and then hides every curve.
			boolean val=(Boolean)style.getCourbeOptions(courbeData.getID()).getProperty("Courbe","Show");
			if (val) {
				lstCourbesShow.add(courbeData);
			}
			style.getCourbeOptions(courbeData.getID()).setProperty("Courbe","Show", new Boolean(false));
		}
		
		// Export toutes les courbes en n'affichant qu'une
		for (int i=0;i<lstDatas.size();i++) {
			CourbeData courbeData = (CourbeData) lstDatas.get(i);
			style.getCourbeOptions(courbeData.getID()).setProperty("Courbe","Show", new Boolean(true));
			logical.fireCourbeDataChanged();
			File cache2=TemporaryFileCreator.createTempFile("Page", ".png");
			cache2.deleteOnExit();
			courbeData.writeExternalXML(iwdoc, false, cache2);
			style.getCourbeOptions(courbeData.getID()).setProperty("Courbe","Show", new Boolean(false));
		}
		
		// Remise dans l'etat initial des courbes
		for (int i=0;i<lstDatas.size();i++) {
			CourbeData courbeData = (CourbeData) lstDatas.get(i);
			boolean isShow=lstCourbesShow.contains(lstDatas.get(i));
			style.getCourbeOptions(courbeData.getID()).setProperty("Courbe","Show", new Boolean(isShow));
		}
		logical.fireCourbeDataChanged();

		
		iwdoc.addIndent(-1);
		iwdoc.write("\n");
		
		iwdoc.write("</courbes>\n");
	}	
	
	
	public final void setProperties() {
		// The edit runs once through firstdo before being pushed onto the undo stack.
		CmdCourbeEdit commandEdit=getCmdCourbeEdit();
		commandEdit.firstdo();
		m_ParentDoc.addCommandUndo(commandEdit);	
	}
	
	public CmdCourbeEdit getCmdCourbeEdit() {
		return new CmdCourbeEdit(m_ParentDoc, this, getLogical());
		
	}
	
	public void doDraw(Graphics2D g, boolean selected, boolean mumbleMode) {
		VerifyOptions(g);
		g.setColor(Color.black);
		if (selected) {
			if (!(g instanceof PrintGraphics)) {
				// The selection rectangle is drawn on screen only, never when printing.
				drawSelect(g);//Le rectangle de selection (seulement a l'ecran)
			}
			
		}
		
		CourbeControleur courbeControleur = getLogical();
		CourbesStyle courbes = courbeControleur.getStyle();
		courbes.draw(g, getParentDoc(), courbeControleur);
		// When the "Courbe"/"Encadre" option is set, a 1 px black frame is drawn after the chart,
		// so it lies over the chart's edge.
		boolean encadre=((Boolean)getOption("Courbe","Encadre")).booleanValue();
		if (encadre) {
			g.setStroke(new BasicStroke(1.0f));
			g.setColor(Color.BLACK);
			drawRect(g);
		} 
		
	}
	
	protected void actionOnOptionsChange(long optionSaving) {
		CourbeControleur courbeControleur = getLogical();
		CourbesStyle courbes = courbeControleur.getStyle();
		// Any option change makes the style refresh the chart from its controller.
		courbes.forceRefresh(m_ParentDoc, courbeControleur);
	}


	protected void drawRect(Graphics2D g) {
		g.draw(new Rectangle2D.Double(_x, _y, _width, _height));
	}
	
	
	public void updateRessources(Graphics g) {
		updateRessources(g, false);
	}
	public void updateRessources(Graphics g,boolean adjustSize) {
		
		// Selection bounds extend 4 px, half the 8 px handle width, past each side, and the
		// alignment bounds copy them, so they include that margin.
		_boundsSelect.setRect(
				_x - getWidthHeatPoint() / 2,
				_y - getWidthHeatPoint() / 2,
				_width + getWidthHeatPoint(),
				_height + getWidthHeatPoint());
		

		refreshHeatPoint();
		m_alignBounds.setRect(_boundsSelect);
		
	}
	public int getWidthHeatPoint() {
		return 8;
	}
	public boolean isPropertiesModificable() {
		return true;
	}
	
	public String getInfo() {
		CourbeControleur courbeControleur = getLogical();
		// "Err" is shown when no controller is linked.
		if (courbeControleur==null) {
			return "Err";
		}
		return courbeControleur.getProperty("Name").toString();
	}

	private static Icon _iconImg;
	public Icon getDisplayedIcon() {
		// The icon is loaded once and shared by every instance through the static field.
		if (_iconImg==null) {
			_iconImg=ResIcon.getIcon("icon-charts.gif");
		}
		return _iconImg;
	}

	public String getDisplayedName() {
		CourbeControleur courbeControleur = getLogical();
		if (courbeControleur==null) {
			return " ";
		}
		String desc = (String) courbeControleur.getProperty("Name");
		// An empty name is replaced by a single space.
		return desc.length() > 0 ? desc : " ";
	}
	public String getToolTip(MouseEvent mouseEvent) {
		CourbeControleur courbeControleur = getLogical();
		CourbesStyle courbes = courbeControleur.getStyle();
		ChartRenderingInfo info = courbes.getRenderingInfo();
		String tip = null;
	    // With zoom fixed at 1.0 the mouse coordinates are used as they are; the result stays null
	    // when there is no rendering info, no entity collection or no entity at that point.
	    double zoom=1.0;
	    if (info != null) {
	    	EntityCollection entities = info.getEntityCollection();
	    	if (entities != null) {
	    		int x=(int)(mouseEvent.getX()/zoom);
	    		int y=(int)(mouseEvent.getY()/zoom);
	    		ChartEntity entity = entities.getEntity(x, y);
	    		if (entity != null) {
	    			tip = entity.getToolTipText();
	    		}
	    	}
	    }
	    return tip;
	  }

}
