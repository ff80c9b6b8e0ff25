package Petri.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolLinkPoly;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;

import Petri.PCmdPropertyLink;
import Petri.Res.ResPetri;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Translation of Petri link to Graphical link
 */
public class PToolLink 
extends ToolLinkPoly {

	/** Must be implement in order to save the arc */
	static final long serialVersionUID = -3846298113784932970L;
	
	/**
	 * Initialize with default parameters
	 */
	public void initialize() {
		super.initialize();

		// select the arrow point
		_arrowDst=new Path2D.Double();
		// The arrow path must exist before refreshArrow uses it.
		refreshArrow(false,true);
	}
	/**
	 * Is the node can be modify in ModifyNode dialog ? (only graphical, see ModifyProperties for the
	 * "logical" point of vue) ?
	 */
	public boolean isPropertiesModificable() {return true;}

	
	/**
	 * Get the informations to write on the graphical node
	 */
	public String getInfo() {
		// the aim is to only write non-one weight
		// note : this method canot be placed in PLnkLink
		// as a graphical link cannot exist by itself with an
		// incomming and outgoing unlinked link.
		String res = "";
		// Only weights other than "1" are shown, compared as text: weight "3" gives "3", "1" gives
		// "". Empty when the option is off or the link has no logical.
		if ( ((Boolean) getOption("Link","Weight")).booleanValue() == true ) {
			Logical logical = getParentDoc().getMediator().getLogical(this);
			if (logical == null) return "";
			
			String txt = logical.getProperty("Weight").toString();
			if (txt.equals("1") == false) {
				res += txt;
			} // if weight != 1
		} // if options wants weight
		
		return res;
	} // getInfo()
	
	/** Draw the link
	 */
	public void doDraw(Graphics2D gr,boolean withSel,boolean current) {
		VerifyOptions(gr);
	
		// reserve drawing environnement
		Color sauc = gr.getColor();
		Stroke saus = gr.getStroke();

		Document doc = getParentDoc();
		Logical logical=doc.getMediator().getLogical(this);
		
		// get the value weight
		int valWeight=Integer.MIN_VALUE;
		// Integer.MIN_VALUE stays when the weight is not an integer. Such links get a 3.01 stroke,
		// negative weights a dashed line, others a 1.01 stroke.
		try {
			valWeight=Integer.parseInt(logical.getProperty("Weight").toString());
		} catch (NumberFormatException e) {}
		
		// fill node
		if (withSel == true && (gr instanceof PrintGraphics) == false) {
			// if the node is selected draw the box
			gr.setColor(Color.red);
			// Selection marks are drawn only on screen, never on print graphics.
			drawModifyPoint(gr);
		} else {
			gr.setColor(Color.black);
		}
		
		if (isOption("Link","Arrow.Raised") == false) {
			// The arrow is drawn before the stroke changes, so it uses the stroke in effect on
			// entry.
			drawArrow(gr);
		}
		if (valWeight==Integer.MIN_VALUE) gr.setStroke(new BasicStroke(3.01f));
		else if (valWeight<0) {
			float[] dashes = {4};
			gr.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_MITER,4,dashes,0));
		} else {
			gr.setStroke(new BasicStroke(1.01f));
		}
		drawLine(gr);
		if (getInfo().length() != 0) {
			// Same font as updateRessources (link size minus one, italic), so the text matches the
			// dimensions computed there.
			gr.setFont(FontManager.addFont((int)Math.round( ((Double)getOption("Link","Size")).doubleValue())-1,Font.ITALIC));
			_drawTxt.draw(gr,doc.getAppl().getView().getBackground(),gr.getColor());
		}
	
		// restore drawing environment
		gr.setColor(sauc);
		gr.setStroke(saus);
		return;
	}
	
	/** Set the modify point.
	 */
	protected boolean updateModifyLinkPoint(int index) {
		boolean ret=super.updateModifyLinkPoint(index);
		
		// resize the _infos
		Point2D pt=getMiddlePoint();
		// Centers the label on the link's middle point: a 20×10 label at (100,50) goes to (90,45).
		_drawTxt.setCoord(pt.getX()-(_drawTxt.getWidth()/2),pt.getY()-(_drawTxt.getHeight()/2));
		
		return ret;
	}

	/**
	 * Update the drawTxt fields in PDocNode
	 */
	 public void updateRessources(Graphics gr) {
		Graphics own = null;
		if (gr == null) gr = own = getParentDoc().getAppl().getView().getGraphics();
		// Without a view graphics the size is not recomputed, and the label is centered using its
		// previous size.
		if (gr != null) {
			gr.setFont(FontManager.addFont((int) Math.round(((Double)getOption("Link","Size")).doubleValue())-1,Font.ITALIC));
			_drawTxt.computeDimension(gr); // compute the dimension and the height
		}
		
		Point2D pt=getMiddlePoint();
		_drawTxt.setCoord(pt.getX()-(_drawTxt.getWidth()/2),pt.getY()-(_drawTxt.getHeight()/2));

		refreshArrow(true,true);
		super.updateRessources(gr);
		if (own != null) own.dispose();
	}
	
	/**
	 * Create a clone of the object
	 *
	 * @return the newly created clone of the current object
	 */
	public Object clone() {
		PToolLink ret=new PToolLink();
		ret.copy(this);
		return ret;
	}
	/** Set the properties
	 */
    public void setProperties() {
		PCmdPropertyLink cmdProperty = new PCmdPropertyLink(getParentDoc(),this);
		// Runs the command once, then records it so it can be undone.
		cmdProperty.firstdo();
		getParentDoc().addCommandUndo(cmdProperty);
    }
    
    /** Are the destination the good one ?
     */
    public boolean isGoodSrcAndDst(Document doc,StringBuffer errorMsg) {
    	ToolNode nodeSrc=getSource().getSource();
    	ToolNode nodeDst=getDestination().getSource();
    	// An arc must join a place and a transition. Place-to-place and transition-to-transition
    	// arcs are rejected with the same message.
    	if (nodeSrc instanceof PToolPlace && nodeDst instanceof PToolPlace) {
    		errorMsg.append(ResPetri.getString("DLG_LINK_ERROR_SRC_TGT"));
    		return false;
    	}
    	if (nodeSrc instanceof PToolTrans && nodeDst instanceof PToolTrans) {
    		errorMsg.append(ResPetri.getString("DLG_LINK_ERROR_SRC_TGT"));
    		return false;
    	}
    	return super.isGoodSrcAndDst(doc,errorMsg); // nominal test
	}
	
	/**
	 * Get the bounding box of the arc. The _drawTxt bounding box is added to the one of link
	 * to permit good selection of the repulsion of link (nodes have the same behavior).
	 */
	public Rectangle2D getBounds(boolean forPrint) {
		// Includes the weight label so that clicking on it selects the link.
		return super.getBounds(forPrint).createUnion(_drawTxt.getBounds());
	}
}
