/*
 * Tree model for the logical graph, in which each event or gate is placed under the tree nodes of
 * its next nodes, and a node with no next nodes sits at the root. The inherited _logToNode maps a
 * logical object to a list of tree nodes, because one object can appear under several parents. The
 * added, modified and removed callbacks keep this placement in step with the data manager. Each
 * callback's try wraps its whole loop, so an exception is logged, not thrown, and the remaining
 * events in that call are skipped.
 */
package Tree.ArboLog;

import Cvt.Arbo.CvtDefaultMutableTreeNode;
import Cvt.Arbo.CvtTreeModelLazyLog;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TLogTreeModel extends CvtTreeModelLazyLog {

	@Override
	protected int getMngType() {
		return 1;
	}

	/**
	 * Example: with next nodes A, shown twice, and B, not yet shown, parentNodes holds A's two
	 * tree nodes and the node is added twice. B is skipped.
	 */
	protected void addLogNode(LogNode node) {
		List<LogNode> next = node.getNextNodes();
		List<CvtDefaultMutableTreeNode> parentNodes = new ArrayList<CvtDefaultMutableTreeNode>();
		// On met a la racine si aucun successeur present
		if(next.isEmpty())
			parentNodes.add((CvtDefaultMutableTreeNode)root);
		else
			for(LogNode n : next) {
				List<CvtDefaultMutableTreeNode> nodes = _logToNode.get(n);
				if(nodes != null)
					parentNodes.addAll(nodes);
			}
		addUserObject(node, parentNodes);
	}

	@Override
	public void added(LogEvent... events) {
		try {
			for(LogEvent e : events) {
				Logical logical = e.getLogical();
				// Objects already displayed are not added again.
				if(_logToNode.containsKey(logical))
					continue;
				
				if(logical instanceof LogEvt || logical instanceof LogGate)
					addLogNode((LogNode)logical);
				else if(logical instanceof LogLink) {
					LogLink ln = (LogLink)logical;
					LogNode dest = ln.getDest();
					LogNode src = ln.getSrc();
					// A link is ignored unless both of its ends are present in the data manager.
					if(!_dataManager.containsData(dest) || !_dataManager.containsData(src))
						continue;
					// Insertion d'un lien entre deux LogEvent connus
					// => il ne faut pas conserver la source en racine + inserer les deux a deux
					if(wasRootChild(src)) {
						removeUserObject(src);
						List<CvtDefaultMutableTreeNode> parents = _logToNode.get(dest);
						if(parents != null)
							addUserObject(src, parents);
					}
					else {
						List<CvtDefaultMutableTreeNode> parents = _logToNode.get(dest);
						if(parents != null)
							addUserObject(src, parents);
					}
				}
			}
		} 
		catch(Exception ex) {
			Loggeur.log(ex);
		}
	}
	
	@Override
	public void modified(LogEvent... events) {
		try {
			for(LogEvent e : events) {
				Logical logical = e.getLogical();

				// For events and gates, only their existing tree nodes are redrawn, and the
				// structure is left unchanged.
				if(logical instanceof LogEvt || logical instanceof LogGate) {
					List<CvtDefaultMutableTreeNode> nodes = _logToNode.get(logical);
					if(nodes == null) continue;
					for(CvtDefaultMutableTreeNode n : nodes)
						nodeChanged(n);
					continue;
				}

				if(logical instanceof LogLink) {
					LogLink ll = (LogLink)logical;
					LogNode dest = ll.getDest();
					LogNode src = ll.getSrc();
					// Teste les noeuds
					if(!_dataManager.containsData(dest) || !_dataManager.containsData(src))
						continue;
					// Supprime la source comme fils et on rajoute la source comme enfant de la nouvelle dest
					removeUserObject(src);
					// A changed link re-places src by its current next nodes, from scratch.
					addLogNode(src);
				}
			}
		} 
		catch(Exception ex) {
			Loggeur.log(ex);
		}
	}
	
	@Override
	public void modified(int msg) {
		try {
			// Only the bulk messages for events and gates are handled, and each object of that
			// kind is redrawn.
			if(msg != DataTypes.EVENTS && msg != DataTypes.GATES)
				return;

			Iterator<Logical> iter = _dataManager.iterator(msg);
			while(iter.hasNext()) {
				Logical log = iter.next();
				List<CvtDefaultMutableTreeNode> nodes = _logToNode.get(log);
				if(nodes == null) continue;
				for(CvtDefaultMutableTreeNode log2 : nodes)
					nodeChanged(log2);
			}
		}
		catch(Exception ex) {
			Loggeur.log(ex);
		}
	}

	@Override
	public void removed(LogEvent... events) {
		try {
			for(LogEvent e : events) {
				Logical logical = e.getLogical();

				// Suppression direct d'un noeud
				if(logical instanceof LogEvt || logical instanceof LogGate) {
					LogNode node = (LogNode)logical;
					removeUserObject(node);
					// After removing a node, each predecessor still in the data manager goes to
					// the root if its next list is empty or holds only this node, compared by
					// identity. Sizes 0 and 1 with a match give true, and size 2 gives false.
					for(LogNode pre : node.getPreviousNodes()) {
						List<LogNode> aux = pre.getNextNodes();
						int size = aux.size();
						boolean affect = size > 1 ? false : size == 0 ? true : (aux.get(0) == node);
						if(_dataManager.containsData(pre) && affect)
							addUserObject(pre, (CvtDefaultMutableTreeNode)root);
					}
					continue;
				}
				
				if(logical instanceof LogLink) {
					// Suppression d'un logLink
					LogLink ll = (LogLink)logical;
					LogNode dest = ll.getDest();
					LogNode src = ll.getSrc();
					if(!_dataManager.containsData(src) || !_dataManager.containsData(dest))
						continue;
					// Removing a link re-places src by its remaining next nodes. With none left,
					// addLogNode puts it at the root.
					removeUserObject(src);
					// On teste si elle a d'autres fils
					addLogNode(src);
				}
			}
		} catch(Exception ex) {
			Loggeur.log(ex);
		}
	}
}
