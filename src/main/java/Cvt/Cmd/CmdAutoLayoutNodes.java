package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Option.OptionsToolsInterface;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Command to align and separate predecessor and successor nodes
 * for a selected node on the canvas.
 */
public class CmdAutoLayoutNodes extends AbstractContextualCommand {

	// icon keys for the layout directions
	public static final String LEFT_TO_RIGHT_ICON_KEY = "auto-layout-left-right.gif";
	public static final String RIGHT_TO_LEFT_ICON_KEY = "auto-layout-right-left.gif";
	public static final String TOP_TO_BOTTOM_ICON_KEY = "auto-layout-top-bottom.gif";
	public static final String BOTTOM_TO_TOP_ICON_KEY = "auto-layout-bottom-top.gif";
	//the step in the X and Y axis
	public static final double DELTA_X = 80.0D;
	public static final double DELTA_Y = 60.0D;

	// constants that define the direction of the layout: from left to right by default
	public static final int LEFT_TO_RIGHT = 0;
	public static final int RIGHT_TO_LEFT = 1;
	public static final int TOP_TO_BOTTOM = 2;
	public static final int BOTTOM_TO_TOP = 3;
	// constants that define the set of nodes the layout applies to
	public static final int AVALS_ONLY = 0;
	public static final int AMONTS_ONLY = 1;
	public static final int AMONTS_AND_AVAL = 2;

	/**
	 * The direction of the layout (default is from left to right).
	 */
	private int _direction = LEFT_TO_RIGHT;//default

	/**
	 * The original coordinate of the nodes on the canavas.
	 */
    private Map<ToolGraph, Point2D> _originalPositions = new HashMap<ToolGraph, Point2D>();

	/**
	 * the new coordinates of the nodes on the canvas after the alignment has been effectuated.
	 */
    private Map<ToolGraph, Point2D> _newPositions = new HashMap<ToolGraph, Point2D>();

	/**
	 * The list of the nodes that have been moved by this command.
	 */
    private List<ToolNode> _movedNodes = new ArrayList<ToolNode>();
    
    /**
     * Whether or not to apply the layout to the predecessors
     */
    private boolean _layoutAmont = true;
    
    /**
     * Whether or not to apply the layout to the successors.
     */
    private boolean _layoutAval = true;

	/**
	 * A command to resize the page after the layout has been effectuated (undo/redo support).
	 */
	private CmdPageResize _resizeCmd;


	/**
	 * Create a new instance of this command with default
	 * options and for all selectedNodes in the active page.
	 * @param doc the active document.
	 */
	public CmdAutoLayoutNodes(Document doc) {
		// The default is left to right, with both predecessors and successors laid out.
		this(doc, LEFT_TO_RIGHT, true, true);
	}

	/**
	 * Create a new instance of this command with the given
	 * direction, applied to both prevs and nexts.
	 */
	public CmdAutoLayoutNodes(Document doc, int direction) {
		this(doc, direction, true, true);
	}

	/**
	 * Create a new instance of this command with user defined layoutDir.
	 * @param layoutAmont set to true to apply the auto-layout feature on the prevs,
	 * false otherwise
	 * @param layoutAval set to true to apply the auto-layout feature on the nexts,
	 * false otherwise
	 */
	public CmdAutoLayoutNodes(Document doc, int direction, boolean layoutAmont,
	boolean layoutAval) {
		super(doc);
		_direction = direction;
		_layoutAmont = layoutAmont;
		_layoutAval = layoutAval;
	}
	
	/**
	 * Create a new instance of this command with the direction and the set of nodes
	 * read from the given options.
	 * @param options the user specified options. Currently the only supported options are:
	 * <table border="1">
	 *   <tr><td><strong>Option Name</strong></td><td><strong>Type</strong></td><td><strong>Range</strong></td></tr>
	 *   <tr><td>NodeAutoLayoutDir</td><td>Long</td><td>{@link CmdAutoLayoutNodes#LEFT_TO_RIGHT},
	 *   {@link CmdAutoLayoutNodes#RIGHT_TO_LEFT},
	 *   {@link CmdAutoLayoutNodes#TOP_TO_BOTTOM}, {@link CmdAutoLayoutNodes#BOTTOM_TO_TOP}</td></tr>
	 *   <tr><td>NodeAutoLayoutNextPrev</td><td>Long</td><td>{@link CmdAutoLayoutNodes#AVALS_ONLY}
	 *   {@link CmdAutoLayoutNodes#AMONTS_ONLY}, {@link CmdAutoLayoutNodes#AMONTS_AND_AVAL}</td></tr>
	 * </table>
	 */
	public CmdAutoLayoutNodes(Document doc, OptionsToolsInterface options) {
		super(doc);
		// The stored Long is narrowed to int. Only the four direction constants match a case in
		// firstdo; any other value moves no node.
		_direction = (int) options.getLongProperty("Options", "NodeAutoLayoutDir");
		Long nextprev = options.getLongProperty("Options", "NodeAutoLayoutNextPrev");
		// A value of 2 or 1 lays out the predecessors and a value of 2 or 0 lays out the
		// successors. Any other value turns both off, so only positions are recorded.
		if (nextprev.longValue() == AMONTS_AND_AVAL || nextprev.longValue() == AMONTS_ONLY) {
			_layoutAmont = true;
		} else {
			_layoutAmont = false;
		}
		if (nextprev.longValue() == AMONTS_AND_AVAL || nextprev.longValue() == AVALS_ONLY) {
			_layoutAval = true;
		} else {
			_layoutAval = false;
		}
	}

	/**
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	@Override
	public void firstdo() {

		// if no proper graphics are detected then do nothing
		if (_graphsList == null) {
			// A list already supplied to the command is kept; it is only filled when it is still
			// null.
			populateGraphListIfEmpty();
		}
		// An empty list marks the command as having no effect, and nothing is recorded or moved.
		if (_graphsList.size() == 0) {
			withoutEffect = true;
			return;
		}

		// The clip area is added before any node moves, so the area the nodes leave is also
		// repainted.
		addClipArea(_graphsList);

		//we only consider the nodes
		for (ToolGraph gr : _graphsList) {
			// Graphics other than nodes are neither moved nor recorded.
			if (gr instanceof ToolNode) {
				// The selected node is the anchor. Its position is recorded, but its own layout
				// step does not reposition it.
				ToolNode tnod = (ToolNode) gr;

				// remember the current positions in the map for undo()
				if (!_originalPositions.containsKey(tnod)) {
					_originalPositions.put(tnod, tnod.getCoord());
				}

				// populate the next nodes and arrange them according to the layout direction
				TreeSet<ToolNode> nexts = new TreeSet<ToolNode>(new PrevAndNextComparator());
				// These are sorted across the axis they will be spread along: by Y for horizontal
				// layouts and by X for vertical ones. This keeps their current order, and first()
				// and last() are the two ends.
				nexts.addAll(tnod.getNexts());
				for (ToolNode fils : nexts) {
					if (!_originalPositions.containsKey(fils)) {
						_originalPositions.put(fils, fils.getCoord());
					}
				}

				// populate the previous nodes and arrange them according to the layout direction
				TreeSet<ToolNode> prevs = new TreeSet<ToolNode>(new PrevAndNextComparator());
				prevs.addAll(tnod.getPrevs());
				for (ToolNode parent : prevs) {
					if (!_originalPositions.containsKey(parent)) {
						_originalPositions.put(parent, parent.getCoord());
					}
				}
				
				//only the nodes connected to the current node are targeted,
				//not all nodes of the background
				addClipArea(nexts);
				addClipArea(prevs);
				
				// A node that neighbours several selected nodes is added once for each. This list
				// only feeds repaint areas.
				_movedNodes.addAll(prevs);
				_movedNodes.addAll(nexts);

				// Every target position is measured from the centre of the anchor's align bounds.
				Rectangle2D refBounds= tnod.getAlignBounds();
				//align the nexts and prevs nodes according to the layout direction
				switch (_direction) {
					// For example, with an anchor centre x of 200 and a widest predecessor 40
					// wide, the column centre is 200 - 80 - 20 = 100. That leaves DELTA_X between
					// the anchor centre and the widest node's near edge.
					case LEFT_TO_RIGHT: {
						if (_layoutAmont) {
							//evenly space the prevs nodes on the left of the target node
							alignVertical(prevs, refBounds.getCenterX() - DELTA_X - getMaxAlignWidth(prevs) / 2.0D, refBounds.getCenterY());
						}
						if (_layoutAval) {
							//evenly space the nexts nodes on the right of the target node
							alignVertical(nexts, refBounds.getCenterX() + DELTA_X + getMaxAlignWidth(nexts) / 2.0D, refBounds.getCenterY());
						}
					} break;
					case RIGHT_TO_LEFT: {
						if (_layoutAmont) {
							//evenly space the prevs nodes on the right of the target node
							alignVertical(prevs, refBounds.getCenterX() + DELTA_X + getMaxAlignWidth(prevs) / 2.0D, refBounds.getCenterY());
						}
						if (_layoutAval) {
							//evenly space the nexts nodes on the left of the target node
							alignVertical(nexts, refBounds.getCenterX() - DELTA_X - getMaxAlignWidth(nexts) / 2.0D, refBounds.getCenterY());
						}
					} break;
					// For example, with an anchor centre y of 300 and a tallest predecessor 30
					// high, the row centre is 300 - 60 - 15 = 225.
					case TOP_TO_BOTTOM: 
					{
						if (_layoutAmont) {
							//evenly space the prevs nodes above the target node
							alignHorizontal(prevs, refBounds.getCenterX(), refBounds.getCenterY() - DELTA_Y - getMaxAlignHeight(prevs) / 2.0D);
						}
						if (_layoutAval) {
							//evenly space the nexts nodes below the target node
							alignHorizontal(nexts, refBounds.getCenterX(), refBounds.getCenterY() + DELTA_Y + getMaxAlignHeight(nexts) / 2.0D);
						}
					} break;
					case BOTTOM_TO_TOP: {
						if (_layoutAmont) {
							//evenly space the prevs nodes below the target node
							alignHorizontal(prevs, refBounds.getCenterX(), refBounds.getCenterY() + DELTA_Y + getMaxAlignHeight(prevs) / 2.0D);
						}
						if (_layoutAval) {
							//evenly space the nexts nodes above the target node
							alignHorizontal(nexts, refBounds.getCenterX(), refBounds.getCenterY() - DELTA_Y - getMaxAlignHeight(nexts) / 2.0D);
						}
					}
					default:
						break;
				}

			}
		}

		//resize the page to accomodate spreading out the nodes
		Rectangle2D prevBounds = _page.getBoundsOfPage(false);
		// The page never becomes smaller than the document's standard page size. It only grows to
		// the laid-out bounds, truncated to int.
		int maxX = (int) Math.max(_doc.getStandardSizePage().width, prevBounds.getMaxX());
		int maxY = (int) Math.max(_doc.getStandardSizePage().height, prevBounds.getMaxY());
		Dimension newSize = new Dimension(maxX, maxY);

		// Without a size change _resizeCmd stays null, and undo and redo skip the resize.
		if (!newSize.equals(_page.getSize())) {
			_resizeCmd = new CmdPageResize(_doc, _page, newSize);
			_resizeCmd.firstdo();
		}

		//update the new position list
		for (ToolGraph gr : _originalPositions.keySet()) {
			// These positions are read after every move, including those made by
			// CmdGraphicsAlignment, so redo can replay them without recomputing.
			_newPositions.put(gr, gr.getCoord());
		}

		/*
		 * We do no use the _graphsList here because we may have added some additional
		 * nodes (the nexts or prevs) to the layout list.
		 */
		addClipArea(_movedNodes);
		// This clears the selection flags set on the nodes while they were aligned.
		_grfManager.setSelected(_page, false);

		refresh();
		_doc.setModified(true);
	}

	private boolean isHorizontalLayout() {
		return (_direction == LEFT_TO_RIGHT || _direction == RIGHT_TO_LEFT);
	}

	private boolean isVerticalLayout() {
		return (_direction == BOTTOM_TO_TOP || _direction == TOP_TO_BOTTOM);
	}

	/**
	 * Compute the max width for the specified collection of nodes.
	 * @param nodes the collection
	 * @return the max width
	 */
	private double getMaxAlignWidth(Collection<? extends ToolGraph> nodes) {
		// An empty collection gives 0, so the offset from the anchor reduces to the fixed step.
		double max = 0.0d;
		for (ToolGraph node : nodes) {
			max = Math.max(max, node.getAlignBounds().getWidth());
		}
		return max;
	}

	private double getMaxAlignHeight(Collection<? extends ToolGraph> nodes) {
		double max = 0.0d;
		for (ToolGraph node : nodes) {
			max = Math.max(max, node.getAlignBounds().getHeight());
		}
		return max;
	}

	/**
	 * @see Cvt.Cmd.Command#undo()
	 */
	@Override
	public void undo() {
		// The clip area is added both before and after restoring, so both the laid-out and the
		// original areas are repainted.
		addClipArea(_movedNodes);

		//restore the original positions
		for (Map.Entry<ToolGraph, Point2D> entry : _originalPositions.entrySet()) {
			entry.getKey().setCoord(entry.getValue());
			entry.getKey().updateRessources(null);
		}

		// The page size is restored only after the nodes are back in their original places.
		if (_resizeCmd != null) {
			_resizeCmd.undo();
		}

		_grfManager.setSelected(_page, false);
		addClipArea(_movedNodes);

		refresh();
		_doc.setModified(true);
	}

	/**
	 * @see Cvt.Cmd.Command#redo()
	 */
	@Override
	public void redo() {
		addClipArea(_movedNodes);

		// Redo reapplies the stored coordinates and does not rerun the alignment.
		for (Map.Entry<ToolGraph, Point2D> entry : _newPositions.entrySet()) {
			entry.getKey().setCoord(entry.getValue());
			entry.getKey().updateRessources(null);
		}

		addClipArea(_movedNodes);
		_grfManager.setSelected(_page, false);

		refresh();
		if (_resizeCmd != null) {
			_resizeCmd.redo();
		}
	}

	/**
	 * Align and evenly separate a collection of nodes in the vertical axis.
	 * @param nodes the collection.
	 * @param accoordX the x origin in the specified collection of nodes.
	 * @param accoordY the y origin in the specified collection of nodes.
	 */
	private void alignVertical(TreeSet<ToolNode> nodes, double accoordX, double accoordY) {
		// An empty set leaves every node in place.
		if (nodes.size() == 0)
			return;
		// After this only the nodes marked below stay selected on the page.
		_grfManager.setSelected(_page, false);

		//we first set the base
		double longFilActif = 0.0D;
		// The span is the total node height plus the gaps. For heights 20, 30 and 20 it is 70 + 2
		// * 60 = 190, so the end centres sit at accoordY - 95 and accoordY + 95. For a single node
		// it stays 0, and that node is centred on accoordY.
		if (nodes.size() > 1) {
			for (ToolNode gr : nodes) {
				longFilActif += gr.getAlignBounds().getHeight();
				gr.setSelected(true);
			}
			longFilActif += ((nodes.size() - 1) * DELTA_Y);
		}

		//for the first and last nodes on the canevas we set the position manually
		ToolNode premier = nodes.first();
		// Half the width and height are subtracted so the node's centre, not its corner, lands on
		// the target.
		premier.setCoord(accoordX - premier.getAlignBounds().getWidth() / 2.0D, accoordY - longFilActif / 2.0D - premier.getAlignBounds().getHeight() / 2.0D);
		premier.updateRessources(null);
		// With a single node, first and last are the same node, and this places it again at the
		// same spot.
		ToolNode dernier = nodes.last();
		dernier.setCoord(accoordX - dernier.getAlignBounds().getWidth() / 2.0D, accoordY + longFilActif / 2.0D - dernier.getAlignBounds().getHeight() / 2.0D);
		dernier.updateRessources(null);
		// if we have a single node then we're done
		if (nodes.size() < 2) {
			return;
		}

		//now align along the intermediate nodes of the canevas
		Rectangle2D bounds = ((Rectangle2D) premier.getAlignBounds().clone()).createUnion(dernier.getAlignBounds());//important to clone
		// The inner nodes are spread within the span of the two end nodes. This command is run
		// once and not kept; undo and redo rely on the recorded positions.
		CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(_doc, 1, true);
		cmd.setRefRectangle(bounds);
		cmd.setSelected(new ArrayList<ToolGraph>(nodes));
		cmd.firstdo();

	}

	/**
	 * Align and evenly separate a collection of nodes in the horizontal axis.
	 * @param nodes the collection.
	 * @param accoordX the x origin in the specified collection of nodes.
	 * @param accoordY the y origin in the specified collection of nodes.
	 */
	private void alignHorizontal(TreeSet<ToolNode> nodes, double accoordX, double accoordY) {
		if (nodes.size() == 0)
			return;
		_grfManager.setSelected(_page, false);

		//we first set the base
		double longFilActif = 0.0D;
		// For widths 40, 50 and 40 the span is 130 + 2 * 80 = 290, so the end centres sit 145
		// either side of accoordX.
		if (nodes.size() > 1) {
			// summ the width of each node in the collection
			for (ToolNode gr : nodes) {
				longFilActif += gr.getAlignBounds().getWidth();
				gr.setSelected(true);
			}
			// add the step in the X axis
			longFilActif += ((nodes.size() - 1) * DELTA_X);
		}

		//for the first and last nodes on the canevas we set the position manually
		ToolNode premier = nodes.first();
		// place at the origin minus half of the total node width and half of the
		// current node width
		premier.setCoord(accoordX - longFilActif / 2.0D - premier.getAlignBounds().getWidth() / 2.0D, accoordY - premier.getAlignBounds().getHeight() / 2.0D);
		premier.updateRessources(null);
		ToolNode dernier = nodes.last();
		// place at the origin plus half of the total node width and half of the
		// current node width
		dernier.setCoord(accoordX + longFilActif / 2.0D - dernier.getAlignBounds().getWidth() / 2.0D, accoordY - dernier.getAlignBounds().getHeight() / 2.0D);
		dernier.updateRessources(null);
		// if we have a single node then we're done
		if (nodes.size() < 2) {
			return;
		}

		//now align along the intermediate nodes of the canevas
		Rectangle2D bounds = ((Rectangle2D) premier.getAlignBounds().clone()).createUnion(dernier.getAlignBounds());//important to clone
		CmdGraphicsAlignment cmd = new CmdGraphicsAlignment(_doc, 4, true);
		cmd.setRefRectangle(bounds);
		cmd.setSelected(new ArrayList<ToolGraph>(nodes));
		cmd.firstdo();

	}

	@Override
	public boolean isUndoable() {
		return true;
	}

	/**
	 * Comparator that enforces comparison between two nodes
	 * depending on whether we have a horizontal or vertical
	 * layout.
	 */
	class PrevAndNextComparator implements Comparator<ToolNode> {

		/**
		 * The order follows the coordinate across the layout axis. It must not return 0 for
		 * distinct nodes, or the TreeSet would keep only one of them.
		 */
		public int compare(ToolNode o1, ToolNode o2) {
			if(isHorizontalLayout()) {
				double a1=o1.getY();
				double a2=o2.getY();
				if(a1<a2) {
					return -1;
				}
				else if (a1>a2) {
					return 1;
				}
				else {
					// Nodes sharing a coordinate are told apart by hash code so both stay in the
					// set.
					return o1.hashCode()-o2.hashCode();
				}
			} else if (isVerticalLayout()) {
				double a1=o1.getX();
				double a2=o2.getX();
				if(a1<a2) {
					return -1;
				}
				else if (a1>a2) {
					return 1;
				}
				else {
					return o1.hashCode()-o2.hashCode();
				}
			} else {
				// This is reached only when the direction is none of the four constants.
				assert false;
			}
			return 0;
		}
		
	}

}
