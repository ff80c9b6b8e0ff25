/*
 * Keeps the system tree in step with document events. Systems are added under the root, and each
 * SIF goes under every displayed system that lists it among its parent users. _logToNode maps a
 * logical to all of its nodes, so one SIF can appear several times. Exceptions in each handler are
 * logged and not rethrown, so one bad event stops the rest of that batch only.
 */
package SIL.ArboLog;

import Cvt.Arbo.CvtDefaultMutableTreeNode;
import Cvt.Arbo.CvtTreeModelLazyLog;
import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SLogSysTreeModel extends CvtTreeModelLazyLog { 

	@Override
	protected int getMngType() {
		return 2;
	}
	
	/**
	 * Expands each node of the logical along with its parent. It expects the logical to be present
	 * in _logToNode already.
	 */
	private void expandNode(Logical log) {
		List<CvtDefaultMutableTreeNode> lNode = _logToNode.get(log);
		for (CvtDefaultMutableTreeNode n : lNode) {
			_tree.expandPath(_tree.getPath(n.getParent()));	
			_tree.expandPath(_tree.getPath(n));
		}
	}

	@Override
	public void added(LogEvent ...logEvents) {
		try {
			for (LogEvent le : logEvents) {
				Logical log = le.getLogical();
				// Logicals already mapped are skipped, so repeated add events create no duplicate
				// nodes.
				if (_logToNode.containsKey(log)) continue;

				if (log instanceof SLogSys) {
					CvtDefaultMutableTreeNode root = (CvtDefaultMutableTreeNode)this.root;					
					addUserObject((SLogSys)log, root);
					expandNode(log);
				} else if (log instanceof SSIF) {
					Collection<Logical> ltu = log.getParentUsers();
					if (ltu == null) continue;
					// Parent users that are not systems, or have no node yet, get no copy of the
					// SIF.
					for (Logical u :ltu) {
						if (!(u instanceof SLogSys)) continue;
						List<CvtDefaultMutableTreeNode> lNode = _logToNode.get(u);
						if (lNode == null) continue;						
						addUserObject((SSIF)log, lNode);
					}
				}
			}
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}
	/**
	 * A system change rebuilds its subtree: each of its nodes loses its children through
	 * removeArbo(n, false), then the system's current children are added back under all of its
	 * nodes and expanded.
	 */
	private void modified(SLogSys system) {
		List<CvtDefaultMutableTreeNode> lNode = _logToNode.get(system);	
		for (CvtDefaultMutableTreeNode n : lNode) {
			removeArbo(n, false);
		}		
		Collection<CvtTreeUserObject> children = system.getChilds();
		for (CvtTreeUserObject child : children) {
			addUserObject(child, lNode);
		}
		expandNode(system);
	}
	/**
	 * A SIF change only refreshes its existing nodes; an unmapped SIF is skipped.
	 */
	private void modified(SSIF sif) {		
		List<CvtDefaultMutableTreeNode> lNode = _logToNode.get(sif);	
		if (lNode == null) return;
		for (CvtDefaultMutableTreeNode n : lNode) {
			nodeChanged(n);
		}
	}
	@Override
	public void modified(LogEvent ...logEvents) {
		try {
			for (LogEvent le : logEvents) {
				Logical log = le.getLogical();
				if (log instanceof SLogSys) {
					modified((SLogSys)log);
				} else if (log instanceof SSIF) {
					modified((SSIF)log);
				}
			}
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}
	@Override
	public void modified(int idLog) {
		try {
			if (idLog == DataTypes.SSIFS) {
				Iterator<? extends Logical> it = _dataManager.iterator(idLog);
				while (it.hasNext()) {
						modified((SSIF)it.next());
				}
			} else if (idLog == DataTypes.SIF_SYS) {
				Iterator<? extends Logical> it = _dataManager.iterator(idLog);
				while (it.hasNext()) {
						modified((SLogSys)it.next());
				}
			}
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}

	@Override
	public void removed(LogEvent ...logEvents) {
		try {
			for (LogEvent le : logEvents) {
				Logical log = le.getLogical();
				if (log instanceof SLogSys 
						|| log instanceof SSIF ) {
					removeUserObject((CvtTreeUserObject)log);
				}
			}
		} catch (Exception e) {
			Loggeur.log(e);
		}
	}

}
