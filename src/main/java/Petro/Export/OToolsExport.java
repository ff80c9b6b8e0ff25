/*
 * Builds the display side of an export. For a given node it runs document commands on the target
 * page to create one of three graphics: a coloured connector line, a comment showing the node's
 * name, or an empty group sized to the node's label. In each case it copies the node's outgoing
 * links and records the created graphic in a map keyed by component. createDynField later reads
 * that map and places a dynamic field just below the recorded graphic. The field's text binds the
 * node's flow, attribute and state variables, so one of the create methods must have run for that
 * node first.
 */
package Petro.Export;

import Cvt.Cmd.CmdCommentDynEdit;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdCreateLine;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Graphic.Group;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolDynaField;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.LogNode;
import Cvt.Util.Draw.LinePaintConfiguration;

import Petri12.QDoc;

import Petro.Doc.Connector.OLogConnectSep;
import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.PetroDoc;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OToolsExport {

	/**
	 * Graphic created for each component by the create methods; a later call for the same
	 * component replaces the entry.
	 */
	private final Map<OComponent, ToolGraph> _componentsTool;

	public OToolsExport() {
		_componentsTool = new HashMap<OComponent, ToolGraph>();
	}

	/**
	 * Returns null for a component that no create method has recorded.
	 */
	public ToolGraph getTool(OComponent component) {
		return _componentsTool.get(component);
	}

	/**
	 * For reference K and table T this gives "K = $data.table.name(T).values", binding a label to
	 * the named table's values.
	 */
	private static String getDynValuesOfTab(String reference, String tabVarName) {
		StringBuffer message = new StringBuffer();
		message.append(reference);
		message.append(" = ");
		message.append("$data");
		message.append(".");
		message.append("table");
		message.append(".");
		message.append("name");
		message.append("(");
		message.append(tabVarName);
		message.append(").");
		message.append("values");
		return message.toString();
	}
	
	/**
	 * Single-variable form: reference R and variable V give "R = $data.variable.name(V).value".
	 */
	private static String getDynValueOfVar(String reference, String varName) {
		StringBuffer message = new StringBuffer();
		message.append(reference);
		message.append(" = ");
		message.append("$data");
		message.append(".");
		message.append("variable");
		message.append(".");
		message.append("name");
		message.append("(");
		message.append(varName);
		message.append(").");
		message.append("value");
		return message.toString();
	}
	
	/**
	 * The names for N, P and K are asked of the upstream component with the downstream one as
	 * argument, and Dp and Dr the other way round; the argument may be null when the node has no
	 * neighbour on that side.
	 */
	private String getVarName (OComponentWithFlow.OutputFlow outputFlow, OComponentWithFlow amont, OComponentWithFlow aval){
		switch (outputFlow) {
		case N:
			return amont.getVarNameN(aval);
		case P :
			return amont.getVarNameP(aval);
		case K :
			return amont.getVarNameK(aval);
		case Dp:
			return aval.getVarNameDp(amont);
		case Dr :
			return aval.getVarNameDr(amont);
		default: 
			return null;
		}
		
	}
	
	/**
	 * Only Dp is read as a single variable; every other flow is read as a table.
	 */
	private boolean getIsTable (OComponentWithFlow.OutputFlow outputFlow){
		switch (outputFlow) {
		case N:
			return true;
		case P :
			return true;
		case K :
			return true;
		case Dp:
			return false;
		case Dr :
			return true;
		default: 
			return true;
		}
		
	}
	
	/**
	 * With several downstream nodes, each line is labelled with its own variable name so the lines
	 * stay distinct; with one or none, a single line is labelled with the flow name. Lines are
	 * joined by newlines, with none after the last, and the node and its neighbours are cast to
	 * OComponentWithFlow.
	 */
	private void appendCodeAreaForAval(StringBuffer message, LogNode node,
			OComponentWithFlow.OutputFlow flow) {
		List<? extends LogNode> aval = node.getNextNodes();
		if ((aval != null) && (aval.size() > 1)) {
			Iterator<? extends LogNode> iter = aval.iterator();
			while (iter.hasNext()) {

				OComponentWithFlow currentNode = (OComponentWithFlow) iter
						.next();
				String tabName = getVarName(flow, (OComponentWithFlow) node, currentNode);
				if (getIsTable(flow)) {
					message.append(getDynValuesOfTab(tabName, tabName));
				} else {
					message.append(getDynValueOfVar(tabName, tabName));
				}
				if (iter.hasNext()) {
					message.append("\n");
				}
			}
		} else if ((aval != null) && (aval.size() == 1)) {

			String tabName = getVarName(flow, (OComponentWithFlow) node, (OComponentWithFlow) aval.get(0));
			
			if (getIsTable(flow)) {
				message.append(getDynValuesOfTab(flow.name(), tabName));
			} else {
				message.append(getDynValueOfVar(flow.name(), tabName));
			}
		} else {

			// With no downstream node the name is asked with a null downstream partner.
			String tabName = getVarName(flow, (OComponentWithFlow) node, null);
			if (getIsTable(flow)) {
				message.append(getDynValuesOfTab(flow.name(),  tabName));
			} else {
				message.append(getDynValueOfVar(flow.name(),  tabName));
			}
		}

	}

	/**
	 * Mirror of appendCodeAreaForAval over upstream nodes, with the node passed as the downstream
	 * side to getVarName.
	 */
	private void appendCodeAreaForAmont(StringBuffer message, LogNode node,
			OComponentWithFlow.OutputFlow flow) {
		List<? extends LogNode> amont = node.getPreviousNodes();
		if ((amont != null) && (amont.size() > 1)) {
			Iterator<? extends LogNode> iter = amont.iterator();
			while (iter.hasNext()) {

				OComponentWithFlow currentNode = (OComponentWithFlow) iter
						.next();
				String tabName = getVarName(flow, currentNode, (OComponentWithFlow) node);
				if (getIsTable(flow)) {
					message.append(getDynValuesOfTab(tabName, tabName));
				} else {
					message.append(getDynValueOfVar(tabName, tabName));
				}
				if (iter.hasNext()) {
					message.append("\n");
				}
			}
		} else if ((amont != null) && (amont.size() == 1)) {
			String tabName = getVarName(flow, (OComponentWithFlow) amont.get(0), (OComponentWithFlow) node);
			
			if (getIsTable(flow)) {
				message.append(getDynValuesOfTab(flow.name(), tabName));
			} else {
				message.append(getDynValueOfVar(flow.name(), tabName));
			}
		} else {
			// With no upstream node, getVarName receives a null upstream, which Dp and Dr pass on
			// to the node's own getter.
			String tabName = getVarName(flow, null, (OComponentWithFlow) node);
			if (getIsTable(flow)) {
				message.append(getDynValuesOfTab(flow.name(), tabName));
			} else {
				message.append(getDynValueOfVar(flow.name(), tabName));
			}
		}

	}

	/**
	 * Each set flag adds one block in the fixed order K, P, N, Dr, Dp, Ak, state. K, P and N read
	 * downstream neighbours, Dr and Dp read upstream ones, and Ak and state read the node's own
	 * attributes. Blocks are separated by a newline.
	 */
	public void createDynField(LogNode node, PetroDoc petroDoc, QDoc doc,
			Page currentPage, boolean haveK, boolean haveP, boolean haveN, boolean haveDr, boolean haveDp, boolean haveAK, boolean haveState) {


		StringBuffer commentMsg = new StringBuffer();
		
		
		// Once something has been appended, a "\n" goes before the next block.
		boolean anythingAppended = false;
		if (haveK) {
			anythingAppended = true;
			appendCodeAreaForAval(commentMsg, node, OComponentWithFlow.OutputFlow.K);
		}
		
		
		if (haveP) {
			if (anythingAppended ) {
				commentMsg.append("\n");			
			} 
			
			anythingAppended = true;
			appendCodeAreaForAval(commentMsg, node, OComponentWithFlow.OutputFlow.P);
		}
		
		if (haveN) {
			if (anythingAppended) {
				commentMsg.append("\n");
			}
			
			anythingAppended = true;
			
			appendCodeAreaForAval(commentMsg, node, OComponentWithFlow.OutputFlow.N);
		}

		if (haveDr) {
			if (anythingAppended ) {
				commentMsg.append("\n");	
			}
			anythingAppended = true;
			appendCodeAreaForAmont(commentMsg, node, OComponentWithFlow.OutputFlow.Dr);
		}
		
		if (haveDp) {
			if (anythingAppended ) {
				commentMsg.append("\n");
			}
			anythingAppended = true;
			appendCodeAreaForAmont(commentMsg, node, OComponentWithFlow.OutputFlow.Dp);
		}
		
		
		if (haveAK) {
			if (anythingAppended) {
				commentMsg.append("\n");
			}
			
			anythingAppended = true;
			// Ak and state need the node to be an OComponentWithAttributs, because it is cast
			// here.
			String varName = ((OComponentWithAttributs) node).getVarNameAk();
			commentMsg.append(getDynValueOfVar(OComponentWithAttributs.ComponentVar.Ak.name(), varName));
			
		}

		if (haveState) {
			if (anythingAppended) {
				commentMsg.append("\n");
			}
			
			anythingAppended = true;
			String varName = ((OComponentWithAttributs) node).getVarNameState();
			commentMsg.append(getDynValueOfVar(OComponentWithAttributs.ComponentVar.state.name(), varName));
			
		}
		
		// When no flag is set, nothing is created.
		if (commentMsg.length() == 0) {
			return;
		}
		
		ToolDynaField dynFieldTool = new ToolDynaField ();
		dynFieldTool.setParentDoc(doc);
		CmdCreateLogicalUtil dynFieldCmd = new CmdCreateLogicalUtil(doc, dynFieldTool);
		dynFieldCmd.setCurrentPage(currentPage);
		
		// The field must be created first, because the edit command sets the text on the logical
		// that this command produced.
		dynFieldCmd.firstdo();
		
		LogDynaField logDynCommentField = (LogDynaField) dynFieldCmd.getCreatedLog();
		
    	CmdCommentDynEdit commentEditCmd = new CmdCommentDynEdit(doc, logDynCommentField, commentMsg.toString());
    	commentEditCmd.firstdo();
		
		

		// The lookup needs a graphic recorded for this node by an earlier create call; the field
		// is placed left-aligned, 5 units below that graphic's bounds.
		Rectangle2D nodeLabelBounds = _componentsTool.get(node)
				.getAlignBounds();	
		
		dynFieldTool.setCoord(nodeLabelBounds.getX(), nodeLabelBounds.getMaxY() + 5);		
	
	}

	/**
	 * Méthode qui permet d'ajouter à un composant sur une page donnée le lien qui le relie aux composants avals et de mettre à jour les liens entrants
	 */
	public void createConnector(LogNode node, PetroDoc petroDoc, QDoc doc,
			Page currentPage) {
				// The new line takes the node's two end points in the order destination, then
				// source.
				ToolNode nodeTool = (ToolNode) petroDoc.getMediator().getGraph(
						node);
				ToolLine toolLine = new ToolLine();
				LinkPoint aval = new LinkPoint(nodeTool.getPtDst());
				LinkPoint amont = new LinkPoint(nodeTool.getPtSrc());
				List<LinkPoint> toolLinkAval = new ArrayList<LinkPoint>();
				toolLinkAval.add(aval);
				toolLinkAval.add(amont);
				toolLine.setLinkPoints(toolLinkAval, true);
		
		// The colour marks the connector kind: magenta for OLogConnectSep, red for
		// OLogConnectTorch and black otherwise, with the other style values the same for all
		// three.
		if (node instanceof OLogConnectSep) {			
			toolLine.setConfiguration(new LinePaintConfiguration(Color.MAGENTA, 0, 1, false, true, 8, 8));
		} else if (node instanceof OLogConnectTorch) {
			toolLine.setConfiguration(new LinePaintConfiguration(Color.RED, 0, 1, false, true, 8, 8));
		} else {
			toolLine.setConfiguration(new LinePaintConfiguration(Color.BLACK, 0, 1, false, true, 8, 8));
		}
	
		CmdCreateLine cmd = new CmdCreateLine(doc, toolLine);
		cmd.setCurrentPage(currentPage);
		cmd.firstdo();
		
		// Each outgoing link of the source node is recreated on the page as a copied line.
		for (ToolLink toolLink : nodeTool.getOutGoingLinks()) {
			ToolLine newToolLine = new ToolLine();
			newToolLine.copy(toolLink);
			
			CmdCreateLine cmd2 = new CmdCreateLine(doc, newToolLine);
			cmd2.setCurrentPage(currentPage);
			cmd2.firstdo();
		}
		
		toolLine.updateRessources(null);
		
		// The connector line is what createDynField later positions its field against.
		_componentsTool.put((OComponent) node, toolLine);
	}

	/**
	 * Shows the node as a comment holding its displayed name, placed at the node's coordinates and
	 * sized to its label bounds, then copies its outgoing links as createConnector does.
	 */
	public void createComment(LogNode node, PetroDoc petroDoc, QDoc doc,
			Page currentPage) {

		ToolNode nodeTool = (ToolNode) petroDoc.getMediator().getGraph(node);

		ToolComment toolComment = new ToolComment();
		toolComment.setParentDoc(doc);
		toolComment.setParentPage(currentPage);

		CmdCreateLogicalUtil propertyCmd;

		
		propertyCmd = new CmdCreateLogicalUtil(doc, toolComment);
		propertyCmd.setCurrentPage(currentPage);
		// The command must run before getCreatedLog can return the comment's logical.
		propertyCmd.firstdo();
		LogComment commentLog = (LogComment) propertyCmd.getCreatedLog();
		commentLog.setProperty("Desc",
				node.getDisplayedName());

		Rectangle2D nodeLabelBounds = nodeTool.getAlignBounds();

		toolComment.setCoord(nodeTool.getCoord());
		toolComment.setWidth(nodeLabelBounds.getWidth());
		toolComment.setHeight(nodeLabelBounds.getHeight());
		toolComment.updateRessources(null);

		for (ToolLink toolLink : nodeTool.getOutGoingLinks()) {
			ToolLine newToolLine = new ToolLine();
			newToolLine.copy(toolLink);

			CmdCreateLine toollinkCmd = new CmdCreateLine(doc, newToolLine);
			toollinkCmd.setCurrentPage(currentPage);
			toollinkCmd.firstdo();
		}

		_componentsTool.put((OComponent) node, toolComment);
	}

	/**
	 * Creates an empty, borderless group named after the node, placed at the node's coordinates
	 * and sized to its label. Outgoing links are copied only when needPropertyFlow is set. The
	 * group's tool is recorded for the node and the group is returned.
	 */
	public Group createComponentGroup(LogNode node, ToolNode nodeTool,
			QDoc doc, Page currentPage, boolean needPropertyFlow) {
	
	CmdCreateGroupEmpty createGroup_y;
	
	createGroup_y = new CmdCreateGroupEmptyQ(doc,
			node.getDisplayedName(), nodeTool.getCoord());
	createGroup_y.setCurrentPage(currentPage);
	createGroup_y.firstdo();
	
	Group groupY = createGroup_y.getCreatedGroup();
	ToolGroup groupToolY = groupY.getToolGroup();
	
	Rectangle2D nodeLabelBounds = nodeTool
					.getAlignBounds();
	
	groupToolY.setWidth(nodeLabelBounds.getWidth());
	groupToolY.setHeight(nodeLabelBounds.getHeight());
	groupToolY.setBorderSize(0);
	groupToolY.updateRessources(null);
	
	if (needPropertyFlow) {
		for (ToolLink toolLink : nodeTool.getOutGoingLinks()) {
			ToolLine newToolLine = new ToolLine();
			newToolLine.copy(toolLink);
			
			CmdCreateLine toollinkCmd = new CmdCreateLine(doc, newToolLine);
			toollinkCmd.setCurrentPage(currentPage);
			
			toollinkCmd.firstdo();
		}
	}
	// The group's ToolGroup is what gets recorded, so a dynamic field for this node lands below
	// the group's bounds.
	_componentsTool.put((OComponent) node, groupToolY);
	return groupY;
}


}
