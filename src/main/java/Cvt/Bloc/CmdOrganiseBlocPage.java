/*
 * Lays out the nodes of a page automatically, as an undoable command. Each bloc, connect, report
 * or group node starts as its own graphical set, and sets are merged step by step into larger sets
 * that then move as one. firstdo first folds each glue group and its tag sets into a single set.
 * It then repeats passes of chaining (serialize, organiseInLine) and stacking (the makeParallel
 * methods, organiseParallel) until a pass counts no merge or 100 passes have run. Two maps, from
 * entry node and from exit node to set, are the state every step reads, purges and fills again.
 * The final sets are pushed right along links and down where they overlap, and the page is grown
 * if needed; the before and after coordinates are stored so undo and redo only reapply them.
 */
package Cvt.Bloc;

import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Area.AreaUtils;
import Cvt.Graphic.Area.GraphicalSetListWithInOut;
import Cvt.Graphic.Area.GraphicalSetToolDraw;
import Cvt.Graphic.Area.GraphicalSetToolNode;
import Cvt.Graphic.RelativePositionMemorizer;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Logging.Loggeur;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;


public class CmdOrganiseBlocPage extends Command
{
	/**
	 * Values written with setFlag on every page item at the start of each pass; serialize reads
	 * them so a node already walked in the current pass is not walked again.
	 */
	private static final int	PROCESSED		= 1;
	private static final int	NOT_PROCESSED	= 0;

	/**
	 * When true, only selected items have their positions recorded and become sets.
	 */
	private boolean				_organiseSelection		= false;
	/**
	 * Coordinates of drawings and lines taken before the layout, restored by undo.
	 */
	private Map<ToolGraph, Point2D>	_originalPositions;
	/**
	 * Glue coordinates taken before the layout; its keys also decide which glues are recomputed
	 * afterwards.
	 */
	private Map<ToolGlue, Point2D>	_originalGluePositions;
	/**
	 * Coordinates of drawings and lines after the layout, replayed by redo.
	 */
	private Map<ToolGraph, Point2D>	_newPositions;
	private Map<ToolGlue, Point2D>	_newGluePositions;
	protected RelativePositionMemorizer _relativMemoriser;
	/**
	 * Stays null when the computed size equals the current page size, so undo and redo then skip
	 * the resize.
	 */
	private CmdPageResize			_resize;

	/**
	 * Rebuilt by refreshSourcesFromInputs before each pass, so after merges it holds the entry
	 * node of every current set, not only nodes without predecessors.
	 */
	private List<ToolNode>			_sources;
	private List<ToolNode>			_targets;

	/**
	 * Maps the entry node of each current set to that set, as _nodeOut2Set does for the exit node.
	 * On a merge, purgeNode2SetPage removes the keys of all members and the merged set is put back
	 * under its own entry and exit node, so both maps describe the top-level sets.
	 */
	private Map<ToolNode, GraphicalSetListWithInOut>	_nodeIn2Set;
	private Map<ToolNode, GraphicalSetListWithInOut>	_nodeOut2Set;

	/**
	 * Orders sets by the top edge of their bounds; used to stack parallel sets and to find
	 * vertical overlaps at the end.
	 */
	private final Comparator<GraphicalSetListWithInOut> _verticalComparator	= new Comparator<GraphicalSetListWithInOut>() {
		public int compare(GraphicalSetListWithInOut p1, GraphicalSetListWithInOut p2)
		{
			return Double.compare(p1.getArea().getBounds2D().getY(), p2.getArea().getBounds2D().getY());
		}
	};

	private final Comparator<GraphicalSetListWithInOut> _horizontalComparator	= new Comparator<GraphicalSetListWithInOut>() {
		public int compare(GraphicalSetListWithInOut p1, GraphicalSetListWithInOut p2)
		{
			return Double.compare(p1.getArea().getBounds2D().getX(), p2.getArea().getBounds2D().getX());
		}
	};

	/**
	 * Merges made in the current pass; it is reset at the start of each pass, and the pass loop
	 * stops once a pass leaves it at zero.
	 */
	private int organisationCount=0;
	
	
	/**
	 * Horizontal gap between sets chained in a line, and between a parallel column and the nodes
	 * placed beside it.
	 */
	public static final int		DELTA_X_BEETWEN_NODE			= 15;
	/**
	 * Vertical gap between sets stacked in a parallel column.
	 */
	public static final int		DELTA_Y_BEETWEN_NODE			= 10;
	private static final int 	DELTA_Y_BEETWEN_NODE_FOR_SYS	= 10;

	/**
	 * Lays out the whole page.
	 */
	public CmdOrganiseBlocPage(Document doc)
	{
		this(doc, false);
	}

	public CmdOrganiseBlocPage(Document doc, boolean organiseSelection)
	{
		super(doc);
		_organiseSelection = organiseSelection;
	}

	/**
	 * Computes the layout, moves the items, resizes the page when needed and fills the position
	 * maps; undo and redo only replay these maps, so this must run first.
	 */
	@Override
	public void firstdo()
	{
		_originalPositions = new HashMap<ToolGraph, Point2D>();
		_originalGluePositions = new HashMap<ToolGlue, Point2D>();
		_newPositions = new HashMap<ToolGraph, Point2D>();
		_newGluePositions = new HashMap<ToolGlue, Point2D>();
		
		_nodeIn2Set = new HashMap<ToolNode, GraphicalSetListWithInOut>();
		_nodeOut2Set = new HashMap<ToolNode, GraphicalSetListWithInOut>();
		_sources = new ArrayList<ToolNode>();
		_targets = new ArrayList<ToolNode>();

		_relativMemoriser = new RelativePositionMemorizer(_page);
		// Positions are taken before any set moves.
		_relativMemoriser.memorizePosition();
		
		for (ToolGraph toolGraph : _page)
		{
			if(_organiseSelection && ! toolGraph.isSelected()) continue;
			
			// A node that also matches the next test has its coordinates saved here as well.
			if (toolGraph instanceof ToolDraw || toolGraph instanceof ToolLine)
			{
				_originalPositions.put(toolGraph, toolGraph.getCoord());
			}
			
			if (toolGraph instanceof ToolBloc || toolGraph instanceof ToolConnect || toolGraph instanceof ToolReport || toolGraph instanceof ToolGroup)
			{
				// Nodes glued to anything other than a ToolGlueGroup get no set of their own;
				// nodes glued to a ToolGlueGroup keep one so makeSubSystemGroups can find and
				// purge it.
				if( toolGraph.isInGlue() && ! (toolGraph.getGlue() instanceof ToolGlueGroup) ) continue;
				ToolNode tNode = (ToolNode) toolGraph;

				List				content = new ArrayList();
				content.add(new GraphicalSetToolNode(tNode));
				// A one-node set enters and leaves through the same node, so it is registered
				// under that node in both maps.
				GraphicalSetListWithInOut gset = new GraphicalSetListWithInOut(content, tNode, tNode);
				
				_nodeIn2Set.put(tNode, gset);
				_nodeOut2Set.put(tNode, gset);
							
				if (tNode.getPrevs().size() == 0) _sources.add(tNode);
				if (tNode.getNexts().size() == 0) _targets.add(tNode);
			}
			else if (toolGraph instanceof ToolGlue)		_originalGluePositions.put((ToolGlue) toolGraph,((ToolGlue) toolGraph).getCoord());
		}

		// With no node to lay out, the command is marked without effect and nothing is moved or
		// recorded.
		if (_nodeIn2Set.isEmpty() && _nodeOut2Set.isEmpty())
		{
			withoutEffect = true;
			return;
		}

		// Glue groups are folded first, so chaining and stacking treat each one as a single set.
		makeSubSystemGroups(); 
		
		// loopCount reaches 101 at the end of the 100th pass, so at most 100 passes run even if
		// merges keep being counted.
		int loopCount=1;
		do {
			organisationCount=0;

			for (ToolGraph toolGraph : _page)
			{
				// Every page item is reset, not only the laid-out ones, so flags from the previous
				// pass do not stop serialize.
				toolGraph.setFlag(NOT_PROCESSED);
			}

			// Sources come from the in map because the previous pass merged sets and removed the
			// keys of their inner nodes.
			refreshSourcesFromInputs();
		    
			
			for (ToolNode toolNode : _sources){
				serialize(toolNode);
			 }
			 // Steps run in this order: chains, then columns sharing both a predecessor and a
			 // successor, then columns sharing only a successor, then only a predecessor. A set
			 // built by one step is a single set for the next.
			 makeParallelGroups();
			 makeParallelInputs();
			 makeParallelOutputs();
			 
			 loopCount++;
			 
			 if(loopCount>100 ) {
				 Loggeur.log(Loggeur.SEVERE, "loop detected in organise page");
				break;
			 }
		} while (organisationCount!=0);
		
		// values() is a live view of the in map; the map is not changed after the loop, so this is
		// the final set of top-level sets.
		Collection<GraphicalSetListWithInOut> allSets = _nodeIn2Set.values();

		refreshSourcesFromInputs();
		// From each final source, successors are pushed to the right recursively.
		for (ToolNode toolNode : _sources)
		{

			ToolNode tNodeO = toolNode;
			GraphicalSetListWithInOut gs = _nodeIn2Set.get(tNodeO);
			if (gs == null) gs = _nodeOut2Set.get(tNodeO);

			assert (gs != null);
			dipatchSetsHorizontal(gs);
		}
		
		

		// After sorting by top edge, a set that intersects the one just before it is moved down so
		// its top meets that set's bottom; a bottom at 80 and a top at 60 give a shift of 20. Only
		// neighbours in sort order are compared.
		if (allSets.size() > 1)
		{
			List<GraphicalSetListWithInOut> sortedSets = new ArrayList<GraphicalSetListWithInOut>(allSets);
			Collections.sort(sortedSets, _verticalComparator);
			Iterator<GraphicalSetListWithInOut> it = sortedSets.iterator();
			GraphicalSetListWithInOut ls1 = it.next();
			GraphicalSetListWithInOut ls2;
			while (it.hasNext())
			{
				ls2 = it.next();
				Rectangle2D b1 = ls1.getArea().getBounds2D(), b2 = ls2.getArea().getBounds2D();
				if (b2.intersects(b1)) ls2.translate(0, b1.getMaxY() - b2.getMinY());
				ls1 = ls2;
			}
		}

		// keep every set at least 20 units away from the left and top page edges
		double fx = Double.MAX_VALUE;
		for (GraphicalSetListWithInOut gs : allSets)
		{
			Rectangle b = gs.getArea().getBounds();
			fx= Math.min(fx, b.getMinX());
		}
		if (fx < 20)
		{
			// A leftmost edge at 5 shifts every set right by 15.
			double dx = 20 - fx;
			for (GraphicalSetListWithInOut gs : allSets)
			{
				gs.translate(dx, 0);
			}
		}
		double fy = Double.MAX_VALUE;
		for (GraphicalSetListWithInOut gs : allSets)
		{
			Rectangle b = gs.getArea().getBounds();
			fy= Math.min(fy, b.getMinY());
		}
		if (fy < 20)
		{
			double dy = 20 - fy;
			for (GraphicalSetListWithInOut gs : allSets)
			{
				gs.translate(0, dy);
			}
		}
		
		
		// Called after every set has moved, so items are placed from their final positions.
		_relativMemoriser.positionRelativToReference();

		Area globalArea;
		globalArea = (Area) allSets.iterator().next().getArea().clone();
		for (GraphicalSetListWithInOut gs : allSets)
		{
			globalArea.add(gs.getArea());
		}
		Rectangle2D boundsPage = _page.getBoundsOfPage(false);
		// The page grows to fit the laid-out items but never goes below the document's standard
		// page size.
		int pageWidth = (int) Math.max(_doc.getStandardSizePage().width, boundsPage.getMaxX());
		int pageHeight = (int) Math.max(_doc.getStandardSizePage().height, boundsPage.getMaxY());
		Dimension size = new Dimension(pageWidth,pageHeight);
		if (!size.equals(_page.getSize()))
		{
			// The resize command's firstdo applies it now; the command is kept so undo and redo
			// can replay it.
			_resize = new CmdPageResize(_doc, _page, size);
			_resize.firstdo();
		}
		
		// New coordinates are read from every drawing and line on the page, selected or not.
		for (ToolGraph toolGraph : _page)
		{
			if (toolGraph instanceof ToolDraw || toolGraph instanceof ToolLine)
			{
				_newPositions.put(toolGraph, toolGraph.getCoord());
			}
		}  

		for (ToolGlue toolGlue : _originalGluePositions.keySet())
		{
			// Each glue recomputes its resources from the moved items before its new coordinate is
			// stored.
			toolGlue.updateRessources(null);
			_newGluePositions.put(toolGlue, toolGlue.getCoord());
		}
		
		refresh();
	}

	/**
	 * Rebuilds the source list from the in map, taking each set's entry node or, when it has none,
	 * its exit node; a set with neither is left out.
	 */
	private void refreshSourcesFromInputs()
	{
		_sources.clear();
		for (Map.Entry<ToolNode, GraphicalSetListWithInOut> me : _nodeIn2Set.entrySet())
		{
			GraphicalSetListWithInOut value = me.getValue();
			ToolNode toolNode = value.getInNode();
			if(toolNode==null) toolNode = value.getOutNode();
			
			if(toolNode!=null ) _sources.add(toolNode);
		}
	}

	/**
	 * Recursively places each successor set of gm to the right of gm, following the next links of
	 * its exit node. A next node glued to a ToolGlueGroup is replaced by its own first next. Sets
	 * missing from the in map, and gm itself, are skipped. A set reached from several predecessors
	 * ends beside whichever one placed it last.
	 */
	private void dipatchSetsHorizontal(GraphicalSetListWithInOut gm)
	{
		ToolNode tNodeO = gm.getOutNode();
		if (tNodeO == null) return;

		List<ToolNode> tNodesNexts = tNodeO.getNexts();
		for (ToolNode tNodeNext : tNodesNexts)
		{
			if(tNodeNext.getGlue()!=null && tNodeNext.getGlue() instanceof ToolGlueGroup) tNodeNext=tNodeNext.getNexts().get(0);

			GraphicalSetListWithInOut gset = _nodeIn2Set.get(tNodeNext);
			if (gset == null || gset == gm) continue;
			dipatchSetsHorizontal(gm, gset);
			dipatchSetsHorizontal(gset);
		}

	}
	
	/**
	 * Moves gs2 horizontally so its left edge equals gs1's right edge, with no gap; the shift can
	 * be negative. A right edge of 120 and a left edge of 200 give dx = -80.
	 */
	private void dipatchSetsHorizontal(GraphicalSetListWithInOut gs1, GraphicalSetListWithInOut gs2)
	{
		Area a1 = gs1.getArea();
		Area a2 = gs2.getArea();
		double dx = a1.getBounds2D().getMaxX() - a2.getBounds2D().getMinX();
		gs2.translate(dx, 0);
	}
	
	/**
	 * Walks forward from tNode while the current set has exactly one successor set and that
	 * successor has exactly one predecessor set, collecting a chain. A chain of two or more sets
	 * is laid out by organiseInLine, then serialize runs on each successor of the chain's last
	 * exit node, or of the group that holds it.
	 */
	private void serialize(ToolNode tNode)
	{
		if (tNode.getFlag() == PROCESSED) return;

		List<GraphicalSetListWithInOut> curSets = new ArrayList<GraphicalSetListWithInOut>();
		GraphicalSetListWithInOut gSet = _nodeIn2Set.get(tNode);
		if (gSet == null) gSet = _nodeOut2Set.get(tNode);
		// A node in neither map has already been merged under another key.
		if (gSet == null)
		{
			tNode.setFlag(PROCESSED);
			return;
		}

		
		curSets.add(gSet);

		ToolNode tNodeO = gSet.getOutNode();
		// A set with no exit node cannot start a chain.
		if (tNodeO == null)
		{
			tNode.setFlag(PROCESSED);
			return;
		}

		Set<GraphicalSetListWithInOut> nextSets = getNextsSets(gSet);
		while (nextSets.size() == 1) 
		{
			gSet = nextSets.iterator().next();
			ToolNode tNodeI = gSet.getInNode();
			assert(tNodeI!=null);
			getToolNodeOrGroup(tNodeI);
			
			tNodeO = gSet.getOutNode();
			if(tNodeO!=null) getToolNodeOrGroup(tNodeO);
			
			Set<GraphicalSetListWithInOut> prevs = getPrevsSets(gSet);
			// The walk stops at a join with several predecessor sets, or when it returns to a set
			// already in the chain, which ends cycles.
			if (prevs.size() != 1 || curSets.contains(gSet)) break;

			curSets.add(gSet);

			nextSets = getNextsSets(gSet);
		}

		if (curSets.size() > 1)
		{
			organiseInLine(curSets);
			
			// Resolving to the group lets the walk continue past a chain that ends on a node
			// inside a glue group.
			ToolNode nxt_if_node =  getToolNodeOrGroup(curSets.get(curSets.size() - 1).getOutNode());
			if (nxt_if_node != null)
			{
				List<ToolNode> tNodesNexts = nxt_if_node.getNexts();
				for (ToolNode tNodeNext : tNodesNexts)
				{
					serialize(tNodeNext);
				}
			}
		}

		tNode.setFlag(PROCESSED);
	}

	
	/**
	 * Returns the distinct sets whose entry node is a successor of gs's exit node; each successor
	 * is first replaced by its own first successor when the exit node is a BlocToolGroup. The
	 * result is empty when gs has no exit node.
	 */
	private Set<GraphicalSetListWithInOut> getNextsSets(GraphicalSetListWithInOut gs){
		Set<GraphicalSetListWithInOut> result = new HashSet<GraphicalSetListWithInOut>();
		
		ToolNode tNodeO = gs.getOutNode();
		if (tNodeO == null) return result;
		boolean isGroup = tNodeO instanceof BlocToolGroup; 
		
		List<ToolNode> tNodesNexts = tNodeO.getNexts();
		for (ToolNode tNodeNext : tNodesNexts)
		{
			if ( isGroup) tNodeNext=tNodeNext.getNexts().get(0);

			GraphicalSetListWithInOut gset = _nodeIn2Set.get(tNodeNext);
			if (gset != null) result.add(gset);
			
		}
		return result;
	
	}
	
	/**
	 * Mirror of getNextsSets: distinct sets, taken from the out map, whose exit node is a
	 * predecessor of gs's entry node, stepping back once more when the entry node is a
	 * BlocToolGroup.
	 */
	private Set<GraphicalSetListWithInOut> getPrevsSets(GraphicalSetListWithInOut gs){
		Set<GraphicalSetListWithInOut> result = new HashSet<GraphicalSetListWithInOut>();
		
		ToolNode tNodeI = gs.getInNode();
		if (tNodeI == null) return result;
		boolean isGroup = tNodeI instanceof BlocToolGroup; 
		
		List<ToolNode> tNodesPrevs = tNodeI.getPrevs();
		for (ToolNode tNodePrev : tNodesPrevs)
		{
			if ( isGroup) tNodePrev=tNodePrev.getPrevs().get(0);

			GraphicalSetListWithInOut gset = _nodeOut2Set.get(tNodePrev);
			if (gset != null) result.add(gset);
			
		}
		return result;
	
	}
	
	/**
	 * Groups sets by the single predecessor of their entry node and the single successor of their
	 * exit node, both resolved through getToolNodeOrGroup. Each group of two or more becomes a
	 * column between those nodes. With links A to B, A to C, B to D and C to D, B and C share the
	 * key (A, D).
	 */
	private void makeParallelGroups()
	{
		Map<ToolNode, Map<ToolNode, List<GraphicalSetListWithInOut>>> map = new HashMap<ToolNode, Map<ToolNode, List<GraphicalSetListWithInOut>>>();


		for (Map.Entry<ToolNode, GraphicalSetListWithInOut> me : _nodeIn2Set.entrySet())
		{
			GraphicalSetListWithInOut value = me.getValue();

			ToolNode prevT = value.getInNode();
			if (prevT == null) continue;
			
			List<ToolNode> tNodesPrevs = prevT.getPrevs();
			// Sets with no predecessor, or with several, are not candidates.
			if(tNodesPrevs.size()==0 || tNodesPrevs.size()>1) continue;
			
			ToolNode prevTNode = getToolNodeOrGroup(tNodesPrevs.get(0));
			
			ToolNode nextT = value.getOutNode();
			if (nextT == null) continue;
			

			// The inner map is created before the successor check, so it may stay empty; the
			// second loop finds no list to stack in it.
			Map<ToolNode, List<GraphicalSetListWithInOut>> map2 = map.get(prevTNode);
			if (map2 == null)
			{
				map2 = new HashMap<ToolNode, List<GraphicalSetListWithInOut>>();
				map.put(prevTNode, map2);
			}
			
			List<ToolNode> tNodesNexts = nextT.getNexts();
			if(tNodesNexts.size()==0 || tNodesNexts.size()>1) continue;

			ToolNode nextTNode = getToolNodeOrGroup(tNodesNexts.get(0));

			List<GraphicalSetListWithInOut> sets = map2.get(nextTNode);
			if (sets == null)
			{
				sets = new ArrayList<GraphicalSetListWithInOut>();
				map2.put(nextTNode, sets);
			}

			if (! sets.contains(value)) sets.add(value);
		}

		
		for (Map.Entry<ToolNode, Map<ToolNode, List<GraphicalSetListWithInOut>>> entry1 : map.entrySet())
		{
			Map<ToolNode, List<GraphicalSetListWithInOut>> map2 = entry1.getValue();
			for (Map.Entry<ToolNode, List<GraphicalSetListWithInOut>> entry2 : map2.entrySet())
			{
				List<GraphicalSetListWithInOut> sets = entry2.getValue();
				if (sets.size() < 2) continue;
				organiseParallel(entry1.getKey(), entry2.getKey(), sets);
			}
		}
	}

	/**
	 * Groups sets whose entry node is null or has no predecessors and whose exit node has exactly
	 * one successor, keyed by that successor. Each group of two or more becomes a column, and the
	 * shared successor is moved to its right.
	 */
	private void makeParallelInputs()
	{
		Map<ToolNode, List<GraphicalSetListWithInOut>> map = new HashMap<ToolNode, List<GraphicalSetListWithInOut>>();

		for (Map.Entry<ToolNode, GraphicalSetListWithInOut> me : _nodeIn2Set.entrySet())
		{
			GraphicalSetListWithInOut value = me.getValue();

			ToolNode prevT = value.getInNode(); 
			if(prevT!=null){
				List<ToolNode> tNodesPrevs=prevT.getPrevs();
				if(tNodesPrevs.size()!=0) continue ;
			}
						
			ToolNode nextT = value.getOutNode();
			if (nextT == null) continue;
				
			List<ToolNode> tNodesNexts = nextT.getNexts();

			if(tNodesNexts.size()==0 || tNodesNexts.size()>1) continue;
			
			ToolNode nextTNode = getToolNodeOrGroup(tNodesNexts.get(0));

			List<GraphicalSetListWithInOut> sets = map.get(nextTNode);
			if (sets == null)
			{
				sets = new ArrayList<GraphicalSetListWithInOut>();
				map.put(nextTNode, sets);
			}

			if (! sets.contains(value)) sets.add(value);

		}
		
				
		
		for (Map.Entry<ToolNode, List<GraphicalSetListWithInOut>> entry : map.entrySet())
		{
			List<GraphicalSetListWithInOut> sets = entry.getValue();
			if (sets.size() < 2) continue;
			organiseParallel(null, entry.getKey(), sets);
			
		}
		
	}
	
	/**
	 * Returns the ToolGroup of the ToolGlueGroup the node is glued to, otherwise the node itself;
	 * null stays null. Links through a glue group are thereby keyed by the group.
	 */
	private ToolNode getToolNodeOrGroup(ToolNode tNode){
		if(tNode!=null && tNode.isInGlue() && tNode.getGlue() instanceof ToolGlueGroup) return ((ToolGlueGroup) tNode.getGlue()).getToolGroup();
		return tNode;
	}
	/**
	 * Mirror of makeParallelInputs over the out map: sets with no outgoing link and exactly one
	 * predecessor, grouped by that predecessor, which is moved to the left of the column.
	 */
	private void makeParallelOutputs()
	{
		Map<ToolNode, List<GraphicalSetListWithInOut>> map = new HashMap<ToolNode, List<GraphicalSetListWithInOut>>();

		for (Map.Entry<ToolNode, GraphicalSetListWithInOut> me : _nodeOut2Set.entrySet())
		{
			GraphicalSetListWithInOut value = me.getValue();

			ToolNode nextT = value.getOutNode(); 
			if(nextT!=null){
				List<ToolNode> tNodesNexts=nextT.getNexts();
				if(tNodesNexts.size()!=0) continue ;
			}
						
			ToolNode prevT = value.getInNode();
			if (prevT == null) continue;
				
			List<ToolNode> tNodesPrevs = prevT.getPrevs();

			if(tNodesPrevs.size()==0 || tNodesPrevs.size()>1) continue;
			
			ToolNode prevTNode = getToolNodeOrGroup(tNodesPrevs.get(0));

			List<GraphicalSetListWithInOut> sets = map.get(prevTNode);
			if (sets == null)
			{
				sets = new ArrayList<GraphicalSetListWithInOut>();
				map.put(prevTNode, sets);
			}

			if (! sets.contains(value)) sets.add(value);

		}
		
				
		
		for (Map.Entry<ToolNode, List<GraphicalSetListWithInOut>> entry : map.entrySet())
		{
			List<GraphicalSetListWithInOut> sets = entry.getValue();
			if (sets.size() < 2) continue;
			organiseParallel(entry.getKey(), null, sets);
			
		}
		
	}
	
	/**
	 * For each ToolGlueGroup whose group has a set, the group's set and its input and output sets
	 * are purged. They are replaced by one set that draws the glue group. Its in node is the first
	 * input's in node, or the group itself when there is more than one input or no input set. The
	 * out node follows the same rule, except that it is null when no output set is found.
	 */
	private void makeSubSystemGroups()
	{

		for (ToolGraph tGraph : _page)
		{
			if(! (tGraph instanceof ToolGlueGroup)) continue;
			ToolGlueGroup tGlueGrp = (ToolGlueGroup) tGraph;
			
			
			ToolGroup group = tGlueGrp.getToolGroup();
			
			List<GraphicalSetListWithInOut> sets = new ArrayList<GraphicalSetListWithInOut>();

			GraphicalSetListWithInOut set = _nodeIn2Set.get(group);
			if (set == null) continue;

			sets.add(set);
			
			ToolNode tNodeIn=null;
			for(ToolTagOutput input : tGlueGrp.getInputs()){
				GraphicalSetListWithInOut setIn = _nodeIn2Set.get(input);
				if (setIn == null) continue;
				// Input sets go to the front of the list and output sets to the end; the list is
				// only used to purge their keys.
				sets.add(0,setIn);
				if(tNodeIn == null) tNodeIn = setIn.getInNode();
			}
			
			if(tGlueGrp.getInputs().size() > 1 || tNodeIn == null) tNodeIn = group;
						
			ToolNode tNodeOut=null;
			for(ToolTagInput output : tGlueGrp.getOutPuts()){
				GraphicalSetListWithInOut setOut = _nodeOut2Set.get(output);
				if (setOut == null) continue;
				sets.add(setOut);
				if(tNodeOut == null) tNodeOut = setOut.getOutNode();
			}
			
			if(tGlueGrp.getOutPuts().size() > 1) tNodeOut = group;
						

			// Only the map keys of these sets are removed; the new set's content is the glue group
			// drawing alone.
			purgeNode2SetPage(sets, true);
			
			 List content =new ArrayList();
			 content.add(new GraphicalSetToolDraw(tGlueGrp));
			 
			 GraphicalSetListWithInOut gset = new GraphicalSetListWithInOut(content,tNodeIn,tNodeOut);

			 
				// tNodeOut can be null here, and HashMap accepts a null key.
				_nodeIn2Set.put(tNodeIn, gset);
				_nodeOut2Set.put(tNodeOut, gset);
		}

	  
			
	}

	/**
	 * Keeps the first set in place and puts each following set one gap to the right of the
	 * previous one. Example: a first right edge of 100 gives xMax 115; a set at x 40 with width 50
	 * moves by 75 to span 115 to 165, and xMax becomes 180.
	 */
	private GraphicalSetListWithInOut organiseInLine(List<GraphicalSetListWithInOut> sets)
	{
		assert (sets.size() >= 2);

		GraphicalSetListWithInOut gs = sets.get(0);
		ToolNode tNodeO = gs.getOutNode();
		double xMax = gs.getArea().getBounds2D().getMaxX() + DELTA_X_BEETWEN_NODE;
		for (int i = 1; i < sets.size(); ++i)
		{
			GraphicalSetListWithInOut gset = sets.get(i);
			
			Rectangle2D r = gset.getArea().getBounds2D();
			
			double dxI = gset.getInNode().getAlignBounds().getCenterY(); 
			double dxO = tNodeO.getAlignBounds().getCenterY();
			
			// The vertical shift lines up the centre of this set's entry node with the centre of
			// the previous set's exit node.
			gset.translate(xMax - r.getX(), dxO - dxI);
			xMax += r.getWidth() + DELTA_X_BEETWEN_NODE;
			tNodeO = gset.getOutNode();
		}

		// Member keys are removed and the chain is registered under its first entry and last exit
		// node; each call counts as one merge.
		purgeNode2SetPage(sets, false);
		ToolNode tNodeI = gs.getInNode();
		tNodeO = sets.get(sets.size() - 1).getOutNode();
		GraphicalSetListWithInOut returned = new GraphicalSetListWithInOut(sets, tNodeI, tNodeO);

		_nodeIn2Set.put(tNodeI, returned);
		_nodeOut2Set.put(tNodeO, returned);

		organisationCount++;
		return returned;
	}

	/**
	 * Removes from both maps every key equal to the entry or exit node of any given set.
	 */
	private void purgeNode2SetPage(List<GraphicalSetListWithInOut> sets,boolean verbose)
	{
		
		for(int i=0; i<sets.size();i++){
			GraphicalSetListWithInOut gs = sets.get(i);

			_nodeIn2Set.remove(gs.getInNode());
			_nodeIn2Set.remove(gs.getOutNode());
			_nodeOut2Set.remove(gs.getInNode());
			_nodeOut2Set.remove(gs.getOutNode());
		}
	}


	/**
	 * Stacks the sets into a column: after sorting by top edge, the first stays and each other set
	 * is centred on its centre X just below the previous one. With a first set at y 50 and height
	 * 30, the next top goes to 90, and a 20-high set moves yMin to 120. The sets of prev and next
	 * are then placed beside the column and merged with it.
	 */
	private GraphicalSetListWithInOut organiseParallel(ToolNode prev, ToolNode next, List<GraphicalSetListWithInOut> sets)
	{
		assert (sets.size() >= 2);
		Collections.sort(sets, _verticalComparator);
		Rectangle2D r = sets.get(0).getArea().getBounds2D();
		
		double yMin = r.getY() + r.getHeight() + DELTA_Y_BEETWEN_NODE;
		double xmed = r.getCenterX();
		for (int i = 1; i < sets.size(); ++i)
		{
			GraphicalSetListWithInOut gset = sets.get(i);
			Rectangle2D rCur = gset.getArea().getBounds2D();
			gset.translate(xmed - rCur.getCenterX(), yMin - rCur.getY());
	
			yMin += rCur.getHeight() + DELTA_Y_BEETWEN_NODE;
		}
	
		
		Area globalArea;
		globalArea = AreaUtils.unionOfSet(sets);	
		
		ToolNode modPrev=null;
		if(prev!=null){
			GraphicalSetListWithInOut gset = _nodeOut2Set.get(prev);
			if(gset !=null){
				Rectangle2D r2 = prev.getAlignBounds();
				double my =globalArea.getBounds2D().getCenterY() ;
	
				// The set moves so prev's right edge lies one gap left of the column and prev's
				// align centre matches the column's vertical centre.
				gset.translate(globalArea.getBounds2D().getX() - prev.getWidth() - DELTA_X_BEETWEN_NODE - prev.getX(), my - r2.getCenterY());
				sets.add(0,gset);
				modPrev = gset.getInNode();
			}
		}

		ToolNode modNext=null;
		if(next!=null){
			GraphicalSetListWithInOut gset = _nodeIn2Set.get(next);
			if(gset !=null){
				Rectangle2D r2 = next.getAlignBounds();
				double my =globalArea.getBounds2D().getCenterY() ;
	
				// next's left edge goes one gap right of the column, with its align centre on the
				// column's centre.
				gset.translate(globalArea.getBounds2D().getMaxX() + DELTA_X_BEETWEN_NODE - next.getX() , my - r2.getCenterY());
				sets.add(sets.size(), gset);
				modNext = gset.getOutNode();
			}
		}
	
		purgeNode2SetPage(sets, true);
		GraphicalSetListWithInOut returned = new GraphicalSetListWithInOut(sets, modPrev, modNext);

		// The merged set is keyed by modPrev in the in map and modNext in the out map, each
		// falling back to the other when null.
		if(modPrev!=null) _nodeIn2Set.put(modPrev, returned);
		else if (modNext!=null) _nodeIn2Set.put(modNext, returned);
		
		if(modNext!=null) _nodeOut2Set.put(modNext, returned);
		else if(modPrev!=null) _nodeOut2Set.put(modPrev, returned);

		// With no neighbour attached, the keys come from the first entry node and last exit node
		// in the list.
		if(modNext==null && modPrev ==null ){
			_nodeIn2Set.put(sets.get(0).getInNode(), returned);
			_nodeOut2Set.put(sets.get(sets.size()-1).getOutNode(), returned);
		}
		
		// A column with no neighbour attached is not counted, so restacking alone does not extend
		// the pass loop.
		if(modNext!=null || modPrev !=null) organisationCount++;

		return returned;
	}
	

	@Override
	public boolean isUndoable()
	{
		return true;
	}

	@Override
	public void redo()
	{
		// The page size is restored before items are moved back.
		if (_resize != null) _resize.redo();
		
		for (Map.Entry<ToolGraph, Point2D> me : _newPositions.entrySet())
		{
			me.getKey().setCoord(me.getValue());
			me.getKey().updateRessources(null);
		}
		
		for (Map.Entry<ToolGlue, Point2D> me : _newGluePositions.entrySet())
		{
			me.getKey().setCoord(me.getValue());
			me.getKey().updateRessources(null);
		}
		refresh();
		_doc.setModified(true);
	}

	@Override
	public void undo()
	{
		if (_resize != null) _resize.undo();
		for (Map.Entry<ToolGraph, Point2D> me : _originalPositions.entrySet())
		{
			me.getKey().setCoord(me.getValue());
			me.getKey().updateRessources(null);
		}
		
		for (Map.Entry<ToolGlue, Point2D> me : _originalGluePositions.entrySet())
		{
			me.getKey().setCoord(me.getValue());
			me.getKey().updateRessources(null);
		}
		refresh();
		_doc.setModified(true);
	}

	@Override
	protected void refresh()
	{
		// Items may have moved anywhere, so the whole page is marked for repaint.
		addClipArea(new Rectangle(0, 0, _page.getSize().width, _page.getSize().height));
		super.refresh();
	}

}
