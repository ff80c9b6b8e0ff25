/*
 * Builds the logical object behind each graphic tool on a Petri-net page: places, transitions and
 * links get their own logical classes, and anything else falls back to the parent mediator. A
 * newly added place or transition receives the next ID after the highest of its type and a name
 * equal to its export ID. Transitions may also receive a copy of the default delay law.
 */
package Petri.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtLong;

public class PNetMediator extends Mediator {
	// =============================================================
	public PNetMediator(Document doc, GraphManager manager,
			DataManager data, boolean duplicate) {
		super(doc, manager, data, duplicate);
	}
	public PNetMediator(Document doc, GraphManager manager, DataManager data) {
		super(doc, manager, data);
	}
	// =============================================================
	protected PNetManager getNetManager() {
		// Assumes the data manager given to the constructor is a PNetManager; any other type makes
		// this cast fail.
		return (PNetManager)_dataManager;
	}
	public Logical createLogical(ToolGraph tool) {
		if(tool instanceof PToolPlace) {
			return new PLogPlace();
		} else if(tool instanceof PToolTrans) {
			return new PLogTrans();
		} else if(tool instanceof ToolLink) {  
			return new PLogLink();
		} else {
			return super.createLogical(tool);
		}
	}
	/**
	 * A new ID is the last ID of the same type plus one: with places up to 12, the new place gets
	 * 13. Places and transitions number separately.
	 */
	public Logical addLogical(ToolGraph tool) {
		LogNode node = null;
		if(tool instanceof PToolPlace) {
			node = (LogNode)createLogical(tool);
			((CvtLong)node.getProperty("ID")).setValue(getNetManager().getLastID(DataTypes.PLACES) + 1L);
			node.setProperty("Name", node.getExportID());
		} else if(tool instanceof PToolTrans) {
			node = (LogNode)createLogical(tool);
			((CvtLong)node.getProperty("ID")).setValue(getNetManager().getLastID(DataTypes.TRANSS) + 1L);
			node.setProperty("Name", node.getExportID());

			// The default law is used only when the "Law.Default.Used" option is true. Cloning
			// gives each transition its own law object instead of the shared option value.
			if(((Boolean)_document.getDocOptions().getProperty("Trans", "Law.Default.Used")).booleanValue() == true) {
				node.setProperty("Delay", ((Law)_document.getDocOptions().getProperty("Trans", "Law.Default")).clone());
			}
		} 
		if(node != null) {
			node.setDoc(tool.getParentDoc());
			addLogical(tool, node);
			return node;
		}
		// Links and all other tools take the parent's addLogical path.
		return super.addLogical(tool);
	}
}
