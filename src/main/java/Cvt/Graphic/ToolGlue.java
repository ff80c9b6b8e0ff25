/*
 * Groups a list of ToolGraph members so they are selected, moved, drawn and saved as one object.
 * attachGraphs points each member's glue reference at this group. That makes ToolGraph.draw skip
 * the members and makes their translate refuse moves not forwarded by a glue. The group draws them
 * in doDraw and passes translate on to them. updateRessources rebuilds the group's bounds from the
 * members through the document's graphic manager. XML reading only stores the member list;
 * initialize later computes offsets, attaches the members and refreshes the bounds.
 */
package Cvt.Graphic;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * Groupe d'objets graphiques collés ensemble et manipulés comme un seul objet.
 */
public class ToolGlue extends ToolRectangle {

    public static final String ID_XML = "glue";

    /**
     * Held by reference from setGluedList and returned as-is by getGluedList.
     */
    protected List<ToolGraph> _tgs;
    /**
     * Offset of each member's align-bounds corner from the glue position. Members with null align
     * bounds are skipped, so indices may not match _tgs.
     */
    protected List<Point2D> _points;
    
    public ToolGlue() { }
    
	public Object clone() {
		ToolGlue r = new ToolGlue();
		r.copy(this);
		return r; 
	}

    public void setSelected(boolean state) {
        super.setSelected(state);
        
		for(ToolGraph tg : _tgs) {
			tg.setSelected(state);
		}
	}

    /**
     * readExternalXML passes false and leaves the refresh to initialize.
     */
    public void setGluedList(List<ToolGraph> l, boolean computePosition) {
    	_tgs = l;
    	if(computePosition) {
    		updateRessources(null);
    	}
    }

	/**
	 * Permet de substituer un graph par un autre.
	 */
    public void switchToolGraph(ToolNode tnOld, ToolNode graphToReplace) {
    	// The new member takes the old one's slot, so list order and written id order are kept.
    	int index = _tgs.indexOf(tnOld);
    	assert(index != -1);
    	_tgs.set(index, graphToReplace);
    }

	public List<ToolGraph> getGluedList() {
		return _tgs;
	}

    public void computePosition(int deltaXY) {
    	_points = new ArrayList<Point2D>();
    	for(ToolGraph tg : _tgs) {
    		Rectangle2D r = tg.getAlignBounds();
    		if(r != null) {
    			// For example, a member at (120,80) with the glue at (100,60) gives (20,20) when
    			// deltaXY is 0, and (15,15) when it is 5.
    			_points.add(new Point2D.Double(r.getX() - (_x + deltaXY), r.getY() - (_y + deltaXY)));
    		}
    	}
    }
    
	public boolean isPropertiesModificable() {
		return false;
	} 

    public void doDraw(Graphics2D g2d, boolean infoDraw, boolean selectable) {
        VerifyOptions(g2d);
    	for(ToolGraph tg : _tgs) {
    		// Members no longer on their page are skipped. Calling doDraw directly bypasses the
    		// in-glue and clip checks in ToolGraph.draw.
    		if(tg.getParentPage().contains(tg)) {
	    		tg.doDraw(g2d, false, false);
    		}
    	}
        // Selection handles are drawn on screen only, not when printing.
        if (infoDraw      &&
            (!(g2d instanceof PrintGraphics))) {
            drawSelect(g2d);
        }
    }


	public void translate(double dx, double dy, boolean fromGlue) {
		// A nested glue moves only when its enclosing glue forwards the move.
		if(isInGlue() && fromGlue == false) {
			// On ne permet pas la translation si l'on fait parti d'une glue...
			return;
		}
		
		for(int i = 0 ; i < _tgs.size() ; i++) {
			// Members get fromGlue true, so their own in-glue guard lets the move through; super
			// then moves the glue's rectangle.
			_tgs.get(i).translate(dx, dy, true);
		}
		super.translate(dx, dy, fromGlue);
	}

    /**
     * Members are refreshed first so their bounds are current before the union is taken.
     */
    public void updateRessources(Graphics g) {
		for(ToolGraph tg : _tgs) {
			tg.updateRessources(g);
		}

        m_alignBounds.setRect(getParentDoc().getGraphicManager().getAlignBounds(_tgs));

        Rectangle2D r = getParentDoc().getGraphicManager().getSelectedBounds(_tgs);
        // With a handle width of 6, a union of (10,10,100,50) becomes (-2,-2,124,74), a 12-unit
        // margin on every side.
        _boundsSelect.setRect(r.getX() - getWidthHeatPoint() * 2, 
        					  r.getY() - getWidthHeatPoint() * 2, 
        					  r.getWidth()  + getWidthHeatPoint() * 4,
							  r.getHeight() + getWidthHeatPoint() * 4);
        
		refreshHeatPoint();
    }


    
    public int getWidthHeatPoint() {
    	return 6;
    } 

    /**
     * With resizing off, a press inside the glue gives Selected (a move) and a press outside gives
     * NoSelect.
     */
    public int getHeatPoint(MouseEvent e) {
    	if(allowResize()) {
    		return super.getHeatPoint(e);
    	}
    	
        oldDy = oldDx = 0;
        if (inside(e.getX(), e.getY())) {
            return Selected;
        }
        return NoSelect;
    }

    protected boolean allowResize() {
    	return false;
    }


    /**
     * Link members are left out, and each name is followed by a space, so a non-empty result ends
     * with a space.
     */
    public String getDisplayedName() {
		StringBuffer sb = new StringBuffer();
		for (ToolGraph tg : _tgs) {
			if (tg.isLink()) {
				continue;
			}
			sb.append(tg.getDisplayedName());
			sb.append(" ");
		}
		return sb.toString();
	}
	
    public Icon getDisplayedIcon() { return _icon1616; }

	public String getToolTip(MouseEvent e) {
		return getDisplayedName();
	}


    /**
     * Returns this when not nested, whereas ToolGraph's version returns null for an unglued
     * object.
     */
    public ToolGlue getTopGlue() {
    	if(getGlue() == null) {
    		return this;
    	}
    	return getGlue().getTopGlue();
    }

    public void detachGraphs() {
		for(ToolGraph tg : _tgs) {
			tg.setInGlue(null);
		}
    }


    public void attachGraphs() {
		for(ToolGraph tg : _tgs) {
			tg.setInGlue(this);
		}
		updateRessources(null);
    }    
    
    
  
    //
    // FONCTIONS D'IMPORT / EXPORT XML
    //
    
	public void readExternalXML(Map attMap, XMLHelperReader xmlHR) throws SAXParseException {
		super.readExternalXML(attMap, xmlHR);
		// Each comma-separated token is parsed as a Long and looked up in the reader's graphics
		// map.
		String isd = xmlHR.getAttribut(attMap, "ids");
		StringTokenizer st = new StringTokenizer(isd, ",");
		List<ToolGraph> al = new ArrayList<ToolGraph>();
		while (st.hasMoreElements()) {
			String id = st.nextToken();
			ToolGraph tg = (ToolGraph) xmlHR.getGraphicsMap().get(new Long(id));
			al.add(tg);
		}
		setGluedList(al, false);
	}
    
	public String getXMLType() {
		return ID_XML;
	}

   public  void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        // Ids come from the document's identity map, for example ids="4,7" with no trailing comma,
        // in the order readExternalXML restores.
        out.write(" ids=\"");
        IdentityHashMap grphIDMap = m_ParentDoc.getGrfsMap();
        for (int i = 0; i < _tgs.size(); i++) {
        	Long id = (Long) grphIDMap.get(_tgs.get(i));
        	out.write(id.toString());
        	if(i < _tgs.size() - 1) {
        		out.append(",");
        	}
        }
        out.write("\"");
    }

	public void initialize() {
		super.initialize();
		// With no parent page the glue is left unattached.
		if(getParent() == null) {
			// on est dans un cas particulier, ca veut dire qu'on a ete clone puis setXXX... puis on est en train de faire de multiples coller....
			// alors ne rien faire car c'est le comportement voulu.
			return;
		}
		// Offsets are taken from the current position before attachGraphs, which already refreshes
		// the bounds once.
		computePosition(0);
		attachGraphs();
		updateRessources(null);
	}


	public void setProperties() {
	}
}
