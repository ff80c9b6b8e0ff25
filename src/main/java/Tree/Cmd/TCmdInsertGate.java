/*
 * Inserts a gate under a chosen node as one undoable command. The gate is created at the node. The
 * node's first outgoing link is redirected to the gate, and a new link joins the gate to the old
 * destination; with no outgoing link, the node is linked straight to the gate. Each sub-command
 * runs at once and is stored in a CmdArray that undo and redo replay. On success the node and its
 * upstream sources move by the gate height plus 30.
 */
package Tree.Cmd;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgLinkDestination;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdGraphicsTranslate;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class TCmdInsertGate extends AbstractContextualCommand {

	private ToolNode _nodeson;
	private int _type;
	/**
	 * Holds only sub-commands that completed, so undo and redo never touch a rolled-back step.
	 */
	private CmdArray _cmds;
	private boolean _duringImport = false;

	public TCmdInsertGate(Document doc, int type) {
		super(doc);
		_cmds = new CmdArray(doc);
		_type = type;
	}

	public void firstdo() {

		// A node given through setNode takes priority; otherwise the context's first graphic is
		// used if it is a node. With neither, the command is flagged as having no effect.
		if (_nodeson == null) {
			ToolGraph tool = getFirst();
			if (tool instanceof ToolNode)
				_nodeson = (ToolNode) tool;
		}
		if (_nodeson == null) {
			withoutEffect = true;
			return;
		}

		ToolGate gate = new ToolGate(_type);
		gate.setCoord(_nodeson.getX(), _nodeson.getY());
		CmdCreateNode command1 = new CmdCreateNode(_doc, gate);

		command1.firstdo();

		Rectangle2D rect = gate.getAlignBounds();
		// Centres the gate horizontally on the node and aligns the tops; a node centred at x 100
		// with the gate centred at 40 moves the gate by 60.
		gate.translate(_nodeson.getAlignBounds().getCenterX()
				- rect.getCenterX(), _nodeson.getY() - gate.getY(), true);

		boolean good = true;
		List outList = _nodeson.getOutGoingLinks();
		if (outList.size() > 0) {
			// Only the first outgoing link is rerouted.
			ToolLink toolLink = (ToolLink) outList.get(0);
			ToolNode dest = toolLink.getDestination();

			CmdChgLinkDestination command2 = new CmdChgLinkDestination(_doc,
					toolLink, gate);

			command2.firstdo();

			ToolTLink newLink = new ToolTLink();
			newLink.setParentDoc(_doc);
			newLink.setParentPage(_doc.getCurrentPage());
			newLink.setConnect(gate, dest);
			StringBuffer buffer = new StringBuffer();
			{
				good = newLink.isGoodSrcAndDst(_doc, buffer);
				if (!good) {
					if (buffer.length() > 0)
						JOptionPane.showMessageDialog(_doc.getAppl(), buffer);
					// Rolled back in reverse order of execution, restoring the link before
					// removing the gate.
					command2.undo();
					command1.undo();
					newLink = null;
				} else {
					newLink.setConnectAndAttach(gate, dest);
					CmdCreateLink command3 = new CmdCreateLink(_doc, newLink);
					command3.firstdo();

					_cmds.add(command1);
					_cmds.add(command2); // change a destination to a gate
					_cmds.add(command3); // add new link
				}
			}
		} else {
			ToolTLink newLink = new ToolTLink();
			newLink.setParentDoc(_doc);
			newLink.setParentPage(_doc.getCurrentPage());
			newLink.setConnect(_nodeson, gate);
			StringBuffer buffer = new StringBuffer();
			good = newLink.isGoodSrcAndDst(_doc, buffer);
			if (!good) {
				if (buffer.length() > 0)
					JOptionPane.showMessageDialog(_doc.getAppl(), buffer);
				command1.undo();
				newLink = null;
			} else {
				newLink.setConnectAndAttach(_nodeson, gate);
				CmdCreateLink command2 = new CmdCreateLink(_doc, newLink);
				command2.firstdo();

				_cmds.add(command1);
				_cmds.add(command2); // add new link
			}
		}

		if (good != false) {
			List<ToolGraph> nodeList = new ArrayList<ToolGraph>();
			nodeList.add(_nodeson);
			getPrevTools(_nodeson, nodeList);
			// A gate 20 high gives a shift of 50.
			double my = gate.getHeight() + 30.0;
			CmdGraphicsTranslate command5 = new CmdGraphicsTranslate(_doc,
					nodeList, 0, my);
			command5.firstdo();
			_cmds.add(command5);
		}
		// During import the selection is left unchanged.
		if (!_duringImport)
			initSelectionOnFirstGraph();
	}

	/**
	 * Follows links among the node's observers back to their sources, skipping links whose source
	 * is the node itself, and recurses upstream.
	 */
	private void getPrevTools(ToolNode node, List<ToolGraph> array) {

		List list = node.getObservers();
		Iterator iter = list.iterator();
		while (iter.hasNext() != false) {
			Object obj = iter.next();
			if (obj instanceof ToolLink != false) {
				ToolNode src = ((ToolLink) obj).getSource();
				if (src != node) {
					array.add(src);
					getPrevTools(src, array);
				}
			}
		}
	}

	public void undo() {
		_cmds.undo();
		initSelectionOnFirstGraph();
	}

	public void redo() {
		_cmds.redo();
		initSelectionOnFirstGraph();
	}

	public boolean isUndoable() {
		return true;
	}

	public void setNode(ToolNode node) {
		_nodeson = node;
	}

	public void setDuringImport() {
		_duringImport = true;
	}
}
