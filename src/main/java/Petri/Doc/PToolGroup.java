package Petri.Doc;

import Cvt.FontManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGroup;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Group of one instance (Nodes or Link).
 */
public class PToolGroup extends ToolGroup {
	/**
	 * Constructor for Moca.
	 */
	public PToolGroup() {
		super();
	}
	
	/**
	 * Constructor for Moca.
	 */
	public PToolGroup(Group group) {
		super(group);
	}
	
	/**
	 * Clone
	 */ 
	public Object clone() {
		// Without a group there is nothing to clone or relink.
		if (_group == null) {
			PToolGroup ret=new PToolGroup();
			ret.copy(this);
			return ret;
		}  else {
			// The clone gets its own copy of the group, and that copy is linked back to the new
			// tool.
			PToolGroup ret=new PToolGroup((Group)_group.clone());
			ret.copy(this);
			ret. getGroup().setToolGroup(ret);
			return ret;
		}
	}
	
	/** draw the name of group, return is the name is bigger than the
	 * maximal of the choice of type of node
	 * Koopa simulation color for transition
	 */
	protected boolean drawName(Graphics2D gr) {
		gr.setFont(FontManager.addFont((int) Math.round( ((Double)getOption("Group","Size")).doubleValue()))); // info size mode
		
		// The highlight applies only in "simul" mode; && short-circuits, so _group is read only in
		// that mode.
		boolean simul= m_ParentDoc.getAppl().getCurrentMode().isMode(m_ParentDoc, "simul");
		
		// Koopa simulation : fill group with color to indicat
		// transition is valid or not according to the initial marking
		if (simul && _group.getCpt("#Simul")>0) {
			gr.setColor(PSimulator.__COLOR_TRANS_VALID_STOCHASTICS);
			gr.fill(_drawTxt.getRectangle2D());
		}

		// specific bi color if the simulation is ready or not etc.
		if (simul && _group.getCpt("#Simul")>0) {
			// White text on the highlight, black elsewhere. Black is set again after drawing.
			gr.setColor(Color.WHITE);
		} else {
			gr.setColor(Color.black);
		}
		
		_drawTxt.drawText(gr);
		
		// reset color
		gr.setColor(Color.black);

		return true;
	}

	/** draw the background
	 * Koopa simulation color for transition
	 */
	protected void drawBackGround(Graphics2D gr) {
		boolean simul= m_ParentDoc.getAppl().getCurrentMode().isMode(m_ParentDoc, "simul");
		
		// Koopa simulation : fill group with color to indicat
		// transition is valid or not according to the initial marking
		if (simul && _group.getCpt("#Simul")>0) {
			gr.setColor(PSimulator.__COLOR_TRANS_VALID_STOCHASTICS);
			gr.fill(new Rectangle2D.Double(_x,_y,_width,_height));
		}

	}
}
