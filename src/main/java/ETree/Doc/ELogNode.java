/*
 * Base for event-tree nodes that belong to a column. A node keeps a reference to its ELogColumn
 * and sorts its linked next or previous nodes by their position in the adjacent column. In XML it
 * stores the column's $Create value and its own index as the attributes col and pos. On reading,
 * it resolves the column through the reader's logicals map and inserts itself at that index. New
 * nodes start with AutoName on.
 */
package ETree.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

public abstract class ELogNode extends LogNode {
	protected ELogColumn _column;

	protected ELogNode() {
		super();
		setProperty("AutoName", new CvtBool(true));
	}

	public void setColumn(ELogColumn column) {
		_column = column;
	}

	public ELogColumn getColumn() {
		return _column;
	}

	/**
	 * Links are sorted by each node's last index in the next column's node list; a node absent
	 * from that list gets -1 and sorts first. Collections.sort is stable, so equal indices keep
	 * link order. Without a column or next column, link order is returned unchanged.
	 */
	public List<ELogNode> getOrderedNextNodes() {
		List<ELogNode> result = new ArrayList<ELogNode>();
		for (LogNode next : getNextNodes()) {
			result.add((ELogNode) next);
		}
		if ((_column != null) && (_column.getNext() != null)) {
			final List<ELogNode> orderedColNodes = _column.getNext().getNodes();
			Collections.sort(result, new Comparator<ELogNode>() {
				public int compare(ELogNode node1, ELogNode node2) {
					return orderedColNodes.lastIndexOf(node1)
							- orderedColNodes.lastIndexOf(node2);
				}
			});
			return result;
		}
		return result;
	}

	/**
	 * Same ordering as getOrderedNextNodes, but by position in the previous column.
	 */
	public List<ELogNode> getOrderedPreviousNodes() {
		List<ELogNode> result = new ArrayList<ELogNode>();
		for (LogNode previous : getPreviousNodes()) {
			result.add((ELogNode) previous);
		}
		if ((_column != null) && (_column.getPrevious() != null)) {
			final List<ELogNode> orderedColNodes = _column.getPrevious()
					.getNodes();
			Collections.sort(result, new Comparator<ELogNode>() {
				public int compare(ELogNode node1, ELogNode node2) {
					return orderedColNodes.lastIndexOf(node1)
							- orderedColNodes.lastIndexOf(node2);
				}
			});
			return result;
		}
		return result;
	}

	public void writeAttributXML(IndentWriter out) throws IOException {
		super.writeAttributXML(out);

		if (_column != null) {
			out.write(" col=\"");
			out.write(_column.getProperty("$Create").toString());
			out.write("\"");
			out.write(" pos=\"");
			// Gives the node's last index in its own column, or -1 if the column does not hold it,
			// a value that readExternalXML rejects.
			out.write("" + _column.getNodes().lastIndexOf(this));
			out.write("\"");
		}
	}

	/**
	 * Reads the node, then places it in its column at the stored position.
	 * 
	 * @see Cvt.Logical.Logical#readExternalXML(java.util.Map,
	 *      Cvt.Import.XMLHelperReader)
	 */
	public void readExternalXML(Map attributs, XMLHelperReader reader)
			throws SAXParseException {
		super.readExternalXML(attributs, reader);

		// The column must already be registered in the reader's logicals map under the col id;
		// otherwise the lookup yields null and reading fails below.
		Logical col = (Logical) reader.getLogicalsMap().get(
				reader.getLongAttribut(attributs, "col"));
		Long pos = reader.getLongAttribut(attributs, "pos");

		if ((col == null) || !(col instanceof ELogColumn)) {
			throw new SAXParseException("bad logical previous", reader
					.getLocator());
		}
		// pos must be present and non-negative. The column's set places this node at that index.
		if ((pos != null) && (pos.longValue() >= 0)) {
			_column = (ELogColumn) col;
			_column.set(pos.intValue(), this);
		} else {
			throw new SAXParseException("bad attribut pos", reader.getLocator());
		}
	}
}
