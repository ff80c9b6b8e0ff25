package Tree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdPageResize;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Area.AreaUtils;
import Cvt.Graphic.Area.GraphicalSet;
import Cvt.Graphic.Area.GraphicalSetArea;
import Cvt.Graphic.Area.GraphicalSetListWithTop;
import Cvt.Graphic.Area.GraphicalSetToolNode;
import Cvt.Graphic.RelativePositionMemorizer;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;

import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TCmdOrganisePage extends Command {
    private Map<ToolGraph,Point2D> _originalPositions;//Position des éléments avant la commande (pour undo)
    private Map<ToolNode,Point2D> _originalGroupsPositions;//Groupes à organiser et leur position avant la commande
    private Map<ToolGraph,Point2D> _newPositions;
    private Set<ToolNode> _userRoots=null;
    private Map<ToolNode,GraphicalSet> _node2Set;
    private java.util.List<ToolNode> _nodes;
    private java.util.List<ToolGlueSubTree> _subTrees;
    private CmdArray _cmds;
    protected RelativePositionMemorizer _relativMemoriser;
    private boolean _organiseGroups;
    private boolean _xAlignWithBound;

    private final static int MAX_NODE_IF_ONE_ROW = 4;
    private final static int DELTA_X_BEETWEN_NODE = 4;
    private final static int DELTA_Y_BEETWEN_NODE = 4;
    public final static int DELTA_Y_UNDER_GATE = 30;
    private final static int DELTA_X_PAGE = 30;
    public final static int DELTA_Y_PAGE = 30;

    public TCmdOrganisePage(Document doc) {
        super(doc);
        _cmds = new CmdArray(doc);
        _organiseGroups = false;
        // Alignment uses full bounds unless the AutoLayout option WithSymbol is set, in which case
        // getAlignBounds is used.
        _xAlignWithBound = !doc.getDocOptions().isProperty("AutoLayout","WithSymbol");
    }

    /**
     * Adds node after all of its inputs; the set keeps shared inputs once, and a null node adds
     * nothing.
     */
    private void getSubTree(ToolNode node,Set<ToolNode> set) {
        if (node==null)
            return;
        java.util.List l=node.getPrevs();
        if (l!=null)
            for (ToolNode n:(java.util.List<ToolNode>)l)
                getSubTree(n,set);
        set.add(node);
    }

    public void firstdo() {
        //TODO changer pour gérer les cas particulier des sous-arbres grisés...
        _relativMemoriser = new RelativePositionMemorizer(_page);
        _relativMemoriser.memorizePosition();
        //Mise en mémoire des liens et des noeuds (des éléments qui vont être déplacés en fait...)
        _originalPositions = new HashMap<ToolGraph,Point2D>();
        _originalGroupsPositions = new HashMap<ToolNode,Point2D>();
        _newPositions = new HashMap<ToolGraph,Point2D>();
        _node2Set = new HashMap<ToolNode,GraphicalSet>();
        _subTrees = new ArrayList<ToolGlueSubTree>();

        // Only ToolDraw and ToolLine positions are recorded, and only these are restored by undo
        // and redo.
        for (ToolGraph graph : _page) {
            if ((graph instanceof ToolDraw) || (graph instanceof ToolLine))
                _originalPositions.put(graph,graph.getCoord());
            else if (graph instanceof ToolGlueSubTree) {
                _subTrees.add((ToolGlueSubTree)graph);
            }
            else if ( _organiseGroups && graph instanceof ToolGroup ) {
                if (!graph.isInGlue()) {
                    ToolNode node=(ToolNode)graph;
                    _originalGroupsPositions.put(node,node.getCoord());
                }
            }
        }

        //Dans une deuxième passe, on initialise les structures qui servent au déplacement des élts
        _nodes=new ArrayList<ToolNode>();


        // With no selection, every gate, event and report on the page is laid out; otherwise only
        // those under the selected nodes.
        if (_userRoots==null)
            for (ToolGraph graph : _page) {
                if ((graph instanceof ToolGate)||(graph instanceof ToolEvent)||(graph instanceof ToolReport)) {
                    _nodes.add((ToolNode)graph);
                }
            }
        else {
            //Reconstitution de _nodes.. pas super efficace mais bon...
            for (ToolNode node:_userRoots) {
                Set<ToolNode> nodes = new HashSet<ToolNode>();
                getSubTree(node,nodes);
                for (ToolNode n:nodes)
                    if ((n instanceof ToolGate)||(n instanceof ToolEvent)||(n instanceof ToolReport))
                        _nodes.add(n);
            }
        }

        java.util.List<GraphicalSetToolNode> roots = new ArrayList<GraphicalSetToolNode>();

        // Nodes without inputs are the bottom leaves, called roots here, and each one gets its own
        // set.
        for (ToolNode node:_nodes) {
            if (node.getPrevs().size()==0) {
                GraphicalSetToolNode r = new GraphicalSetToolNode(node);
                assert _node2Set.get(node) == null;
                _node2Set.put(node, r);
                roots.add(r);
            }
        }


        // Mise en mémoire des noeuds qui ont été choisis si ils existent...
        java.util.List<ToolNode> userRoots=new ArrayList<ToolNode>();
        // With no selection, the tops are the nodes with no outputs.
        if (_userRoots==null) {
            for (ToolNode node:_nodes)
                if (node.getNexts().size()==0)
                    userRoots.add(node); //Dans ce cas c'est tout l'arbre qui  est à organiser
        }
        else
            userRoots.addAll(_userRoots);//Dans ce cas c'est uniquement certain arbre qui sont à organiser


        Map<ToolNode,java.util.List<GraphicalSet>> map = createFirstLevelProcessingMap(roots);

        // With nothing to lay out, the command is flagged without effect before anything moves,
        // leaving _newPositions empty and the page size unchanged.
        if (map.size()==0&&_originalGroupsPositions.isEmpty()) {
            withoutEffect=true;
            return;
        }

        for (Map.Entry<ToolNode,java.util.List<GraphicalSet>> e:map.entrySet())
            organiseFisrtLevel(e.getKey(),e.getValue());

        //On va remettre dans le bon ordre les "ToolGate" des roots de l'arbre
        // avant de le traiter
        List<ToolGate> gates = new ArrayList<ToolGate>();
        // deepSearch lists each gate after all of its gate inputs, so when a gate is laid out
        // every input already has a set in _node2Set (asserted below).
        for (ToolNode node:userRoots)
            if (node instanceof ToolGate)
                deepSearch((ToolGate)node, gates);

        // On déplace les couches.
        // Comme on ne déplace que des couches, et que les liens se mettront
        // à jour automatiquement on n'a pas besoin de gérer les liens.
        for (ToolGate g:gates) {
            // Gates already handled by organiseFisrtLevel are skipped, and so is a gate that
            // deepSearch listed twice because it is reachable through two paths.
            if (_node2Set.get(g)!=null) continue;
            java.util.List<ToolNode> prevs = g.getPrevs();
            java.util.List<GraphicalSet> prevsSetArea = new ArrayList<GraphicalSet>();
            for (ToolNode node:prevs) {
                GraphicalSet graphicalSetArea = _node2Set.get(node);
                assert graphicalSetArea != null;
                prevsSetArea.add(graphicalSetArea);
            }
            organiseTree(g, prevsSetArea, DELTA_X_PAGE, DELTA_Y_PAGE);
        }

        //On fait les groupes si besoin
        GraphicalSet groupbound = null;
        if (_organiseGroups) {
            java.util.List<GraphicalSet> groups = new ArrayList<GraphicalSet>();
            for (ToolNode n:_originalGroupsPositions.keySet())
                groups.add(new GraphicalSetToolNode(n));
            if (!groups.isEmpty())
                groupbound = organiseGroups(groups,DELTA_X_PAGE,DELTA_Y_PAGE);//On aligne les groupes
        }
        //Les ToolGroup sont laissés de côté ici
        List<GraphicalSet> glob = new ArrayList<GraphicalSet>();
        for (ToolNode n : userRoots)
            if (!(n instanceof ToolGroup))
                glob.add(_node2Set.get(n));

        // For the whole page, every top tree is laid out left to right from DELTA_X_PAGE, or from
        // just right of the stacked groups. For a selection, trees are only shifted right: a left
        // edge at 10 moves by 20 to reach 30.
        if (_userRoots==null) {
            //La marge gauche de tous les ToolGate est fixe ou alignée à droite des groupes
            if (!glob.isEmpty())
                organiseTree(null, glob, groupbound == null ? DELTA_X_PAGE : (int)groupbound.getArea().getBounds2D().getMaxX() + DELTA_X_BEETWEN_NODE, DELTA_Y_PAGE);
        }
        else {
            //juste on décalle si ils dépassent sinon tant pis...
            for (GraphicalSet g:glob) {
                double d = DELTA_X_PAGE - g.getArea().getBounds2D().getMinX();
                if (d>0)
                    g.translate(d,0);
            }
        }

        organiseGlues(false);

        //On calcul la position relative des éléments de la page non organisé
        _relativMemoriser.positionRelativToReference();

        //TODO deplacer pour des raison esthetique les trucs du resultat??

        // Enfin on essaye d'avoir une page de taille normale tout en englobant
        // l'existant...
        Rectangle2D bounds = _page.getBoundsOfPage(false);

        // The page grows to cover its content but never goes below the standard size. For example,
        // a standard width of 800 with content reaching 950 gives 950.
        int width = (int)Math.max(_doc.getStandardSizePage().width, bounds.getMaxX());
        int height = (int)Math.max(_doc.getStandardSizePage().height, bounds.getMaxY());

        Dimension sizedoc = new Dimension(width, height);

        if (!sizedoc.equals(_page.getSize())) {
            CmdPageResize cmdRedim = new CmdPageResize(_doc, _page, sizedoc);
            // The resize is applied now and kept in _cmds, so that undo and redo replay it
            // together with the moves.
            cmdRedim.firstdo();
            _cmds.add(cmdRedim);
        }

        // Final positions are captured only after the glue moves and the resize, so redo restores
        // the finished layout.
        for (ToolGraph graph : _originalPositions.keySet())
            _newPositions.put(graph, graph.getCoord());

        refresh();
    }

    /**
     * Must be set before firstdo to have any effect.
     */
    public void setOrganiseGroups(boolean bool) {
        _organiseGroups = bool;
    }




    /**
     * Needs at least one group. Stacks the groups top to bottom from ypos in their sorted order,
     * pushing each one down while it overlaps any placed group, then left-aligns all of them on
     * xpos. Returns the union of their areas.
     */
    private GraphicalSet organiseGroups(java.util.List<GraphicalSet> groups,int xpos ,int ypos) {
        assert groups.size()>0;
        java.util.Collections.sort(groups);
        double min_y = ypos;
        // On empile verticalement tous les groupes qui n'étaient
        // pas liés (par une porte logique), puis on les aligne à gauche sur xpos


        for (int i=0;i<groups.size();i++) {
            GraphicalSet g=groups.get(i);
            //Les groupes qui n'ont pas de lien il suffit de les empiler
            g.translate(0,min_y-g.getArea().getBounds2D().getY());
        }

        Area total = groups.get(0).getArea();
        List<Area> elockElts=new ArrayList<Area>();
        elockElts.add(total);
        total=groups.get(0).getArea();
        for (int i=1;i<groups.size();i++) {
            //On place le groupe sous le précédent puis on le descend tant qu'il en chevauche un autre
            GraphicalSet g=groups.get(i);
            Area group = g.getArea();
            g.translate(0,total.getBounds2D().getMaxY()+DELTA_Y_BEETWEN_NODE-group.getBounds2D().getMinY());
            Area pb =null;
            while (!(pb=AreaUtils.intersection(g.getArea(),elockElts)).isEmpty()   ) {
                // A single overlap region is cleared in one step of its height plus the gap; any
                // other overlap moves the group down in steps of 15 until nothing overlaps.
                if (pb.isSingular()) {
                    g.translate(0,pb.getBounds2D().getHeight()+DELTA_Y_BEETWEN_NODE);
                }
                else //TODO obliger à l'horizontal sans trop modifier :(
                    g.translate(0,15);//arriver ici serait vraiment une exeception
            }
            total=group;
            elockElts.add(group);
        }

        //L'unique chose à faire est d'aligner tout le monde...
        for (GraphicalSet g:groups)
            g.translate(xpos-g.getArea().getBounds2D().getMinX(),0);
        Area a = new Area();
        for (GraphicalSet g:groups)
            a.add(g.getArea());
        return new GraphicalSetArea(a);
    }


    /**
     * Only top-level glues are handled here; nested glues are reached through translateGlue.
     */
    private void organiseGlues(boolean newPosition) {
        for (ToolGraph graph : _page) {
            if (graph instanceof ToolGlue) {
                ToolGlue glue = (ToolGlue)graph;
                if (!glue.isInGlue())
                    translateGlue(glue,newPosition);
            }
        }
    }

    /**
     * Ramène les noeuds collés de la glue du décalage subi par le premier
     * d'entre eux et déplace la glue de ce même décalage.
     * @return le décalage appliqué à la glue (x, y)
     */
    private double[] translateGlue( ToolGlue glue,boolean newPosition) {
        // The layout moved each glued node on its own. This cancels the first moved node's offset
        // on every glued node that was laid out, and moves the glue by that offset instead, so the
        // glue keeps its inner arrangement. For example, a first node moved from (100,50) to
        // (130,80) gives (30,30): each node is moved by (-30,-30) and the glue by (30,30).
        int i=0;

        double first_offsetx=0;
        double first_offsety=0;
        boolean to_scale =true;
        java.util.List l=glue.getGluedList();
        for (ToolGraph node:(java.util.List<ToolGraph>)l)
            if (node instanceof ToolNode) {
                if (!_nodes.contains(node))
                    continue;
                Point2D oldp = newPosition?_newPositions.get(node):_originalPositions.get(node);

                Point2D newp = node.getCoord();

                // Once any laid-out node is found at its recorded position, the glue itself is not
                // moved.
                if (oldp.equals(newp))
                    to_scale = false;

                if (i==0&&to_scale) { //In the first, we compute the offset
                    first_offsetx = newp.getX()-oldp.getX();
                    first_offsety = newp.getY()-oldp.getY();
                }

                i++;
                ((ToolNode)node).translate(-first_offsetx,-first_offsety,true);
            }
            else if (node instanceof ToolGlue) {
                // A nested glue's offset replaces the running offset, so the nodes listed after it
                // are pulled back by that offset.
                double []pos=translateGlue( (ToolGlue)node,newPosition);
                first_offsetx=pos[0];
                first_offsety=pos[1];
            }
        //si la glue est confirmer on la déplace de la même
        //position que le premier éléments de la glue

        if (to_scale)
            glue.translate(first_offsetx,first_offsety,false);
        return new double[] {first_offsetx,first_offsety};
    }

    /**
     * Groups the leaf sets by their first next node, but only when every input of that node is a
     * leaf. Nodes that have a deeper input are left to organiseTree in the gate loop.
     */
    private Map<ToolNode,java.util.List<GraphicalSet>> createFirstLevelProcessingMap(java.util.List<GraphicalSetToolNode> roots) {
        Map<ToolNode,java.util.List<GraphicalSet>> map = new HashMap<ToolNode,java.util.List<GraphicalSet>>();
        for (GraphicalSetToolNode r:roots) {
            java.util.List<ToolNode> nodes = r.getToolNode().getNexts();
            if (nodes.size()==0) continue;
            ToolNode node =nodes.get(0) ;
            java.util.List<ToolNode> prevs=node.getPrevs();
            boolean bool=false;
            //Si les autres entrées sont aussi des roots cela va se passer à la fin
            for (ToolNode n:prevs) {
                if (n.getPrevs().size()>0) {
                    bool=true;
                    break;
                }
            }
            if (bool) continue;
            if (map.get(node)==null) {
                ArrayList<GraphicalSet> l = new ArrayList<GraphicalSet>();
                l.add(r);
                map.put(node,l);
            }
            else
                map.get(node).add(r);
        }
        return map;
    }

    /**
     * Places the leaf sets under node, measured from its glue when node is glued. One set is
     * centred; 2 to MAX_NODE_IF_ONE_ROW sets go in one centred row; more go in two rows. The
     * result is registered in _node2Set, and node must not be registered yet.
     */
    private GraphicalSet organiseFisrtLevel(ToolNode node,java.util.List<GraphicalSet> sets) {
        Rectangle2D bound=null,alignBounds=null;

        if (node.isInGlue()) {
            bound= node.getGlue().getBounds();
            if (_xAlignWithBound)
                alignBounds = bound;
            else
                alignBounds = node.getGlue().getAlignBounds();
        } else {
            bound = node.getBounds();
            if (_xAlignWithBound)
                alignBounds = bound;
            else
                alignBounds = node.getAlignBounds();
        }
        double y2 = bound.getY()+bound.getHeight()+DELTA_Y_UNDER_GATE;

        // On a un seul lien, la simplification par des ptits bouts de lignes est
        // alors possible.
        if (sets.size()==1) {
            GraphicalSet sum = sets.get(0);
            Rectangle2D childBound = sum.getArea().getBounds2D();
            Point2D p = new Point2D.Double(alignBounds.getCenterX(),y2);
            sum.translate(p.getX()-childBound.getCenterX(),p.getY()-childBound.getY());
        }
        else if (sets.size()<=MAX_NODE_IF_ONE_ROW) {

            java.util.Collections.sort(sets);

            double tot_width = 0;
            for (GraphicalSet s:sets)
                tot_width+=getAlignmentWidth(s);
            // For example, widths 40, 60 and 50 plus two 4-unit gaps give 158, so the row starts
            // 79 left of the centre.
            tot_width+= (sets.size()-1)*DELTA_X_BEETWEN_NODE;

            double x2=alignBounds.getCenterX() - tot_width/2;


            for (GraphicalSet sum:sets) {
                Rectangle2D childBound = sum.getArea().getBounds2D();

                Point2D p = new Point2D.Double(x2,y2);
                sum.translate(p.getX()-childBound.getX(),p.getY()-childBound.getY());
                x2+=getAlignmentWidth(sum)+DELTA_X_BEETWEN_NODE;
                //Algo nul mais costaud si grosse elt...
            }
        }
        else {
            //itérer jusqu'à ce n+1 restent ou bien de manière générique ? Non c'est tuer le courant
            //On classe les éléments par leurs hauteurs quand-même
            Collections.sort(sets, new Comparator<GraphicalSet>() {
                    // The Y difference is truncated to int, so sets less than one unit apart
                    // compare equal.
                    public int compare(GraphicalSet sum0,GraphicalSet sum1) {
                        Rectangle bound0=sum0.getArea().getBounds();
                        Rectangle bound1=sum1.getArea().getBounds();
                        return (int)(bound0.getY()-bound1.getY());
                    }
                });
            //On en prend n*1/2 et on les placent horizontalemnent
            java.util.List<GraphicalSet> row1 = sets.subList(0,(int)Math.round(sets.size()/2.));
            // These are subList views, so sorting them reorders that range of sets in place.
            java.util.Collections.sort(row1);
            java.util.List<GraphicalSet> row2 = sets.subList((int)Math.round(sets.size()/2.),sets.size());
            java.util.Collections.sort(row2);

            // la première ligne part de l'abscisse de son premier élément,
            // la seconde ligne est placée sous la plus haute de la première
            Rectangle2D onX=row1.get(0).getArea().getBounds2D();
            double tot_height = 0;

            for (GraphicalSet r1:row1) {
                Rectangle2D e = r1.getArea().getBounds2D();
                tot_height=Math.max(tot_height,e.getHeight());
            }
            double y3 = y2+tot_height+DELTA_Y_BEETWEN_NODE;

            // on aligne les éléments de la première ligne, à peu de choses près comme le cas à une unier ligne...
            double x0 = onX.getX();
            for (int i=0;i<row1.size();i++) {
                GraphicalSet set = row1.get(i);
                Rectangle2D  childBound = set.getArea().getBounds2D();
                set.translate(x0-childBound.getX(),y2-childBound.getY());
                x0+=getAlignmentWidth(set);
                if (i<row1.size()-1)
                    x0+=DELTA_X_BEETWEN_NODE;
                if (i<row2.size()) {
                    set=row2.get(i);
                    childBound = set.getArea().getBounds2D();
                    // Each second-row set is centred 2 units left of the end of first-row element
                    // i, or of the gap after it when it is not the last, so the rows interleave.
                    set.translate(x0-2-childBound.getCenterX(),y3-childBound.getY());// -2 pour éviter que entre les nodes..
                }
            }
            // on calcul ensuite le point central et on aligne la ligne au point central du nœud
            double minX = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            for (GraphicalSet s:sets) {
                Rectangle2D b = s.getArea().getBounds2D();
                minX = Math.min(minX,b.getX());
                maxX = Math.max(maxX,b.getMaxX());
            }
            // Centres the whole span of both rows on the node's align centre.
            double decX = alignBounds.getCenterX()-(minX+(maxX-minX)/2.);
            for (GraphicalSet s:sets)
                s.translate(decX,0);
        }
        //On crée le GraphicalSetListWithTop et on l'ajoute à la liste des fils

        GraphicalSetToolNode gp = new GraphicalSetToolNode(node);

        java.util.ArrayList<GraphicalSet> groups = new ArrayList<GraphicalSet>();
        groups.addAll(sets);
        groups.add(gp);

        GraphicalSetListWithTop child = new GraphicalSetListWithTop(node,groups);

        for (GraphicalSet g:groups)
            g.setParent(child);

        assert _node2Set.get(node)==null;
        _node2Set.put(node,child);
        return child;
    }




    /**
     * Place les ensembles côte à côte sous le nœud top (ou à l'abscisse x
     * et l'ordonnée y si top est null), puis les centre sous top.
     */
    private GraphicalSet organiseTree(ToolNode top,java.util.List<GraphicalSet> sets,
                                      int x,int y) {

        assert(sets.size()>0);

        Collections.sort(sets);


        // The Y for the children comes from top's select bounds plus DELTA_Y_UNDER_GATE. x and y
        // are used only when top is null.
        double top_y =(top!=null)? top.getBoundsSelect().getMaxY()+DELTA_Y_UNDER_GATE:y;
        for (int i=0;i<sets.size();i++) {
            //Les éléments basiques n'ont pas de lien il suffit de les empiler
            GraphicalSet g=sets.get(i);
            g.translate(0,top_y-g.getArea().getBounds2D().getY());
        }

        //On aligne les éléments de gauche à droite
        //Chaque élément est d'abord placé à droite des précédents,
        //puis rapproché vers la gauche tant qu'il ne les chevauche pas
        java.util.List<Area>  consts=new ArrayList<Area>();
        consts.add(sets.get(0).getArea());//strictement non nécessaire
        Area orig=sets.get(0).getArea();
        // Each set is first pushed to the right edge of everything already placed, then a binary
        // search finds how far it can slide back left. The shift stays between 0 and max; max is
        // negative and brings its left edge back to the previous set's left edge. min always holds
        // the last shift that caused no overlap. For example, with max -80 it tries -40, then -60
        // or -20, and so on. The search stops when the bounds meet, or when an overlapping step is
        // under 4 units beyond min.
        for (int i=1;i<sets.size();i++) {
            GraphicalSet g=sets.get(i);
            Area group = g.getArea();

            Area left = AreaUtils.unionOfArea(consts);
            double diff_x = left.getBounds2D().getMaxX()-group.getBounds2D().getX();
            g.translate(diff_x,0);
            group=g.getArea();

            // Recherche par dichotomie de la translation suivant X la plus
            // à gauche sans chevauchement, bornée par l'élément précédent
            double max = orig.getBounds2D().getX()-group.getBounds2D().getX();
            double min =0;
            while (max!=min) {
                double dif = (max+min)/2.;

                AffineTransform t= AffineTransform.getTranslateInstance(dif,0);
                Area leftBiss=new Area(group);
                leftBiss.transform(t);

                if (AreaUtils.intersection(leftBiss,left).isEmpty()) {
                    min=dif;
                }
                else {
                    //Si la translation est trop faible on arrête
                    if (Math.abs(dif)- Math.abs(min)< DELTA_Y_BEETWEN_NODE) break;
                    max=dif;
                }
            }
            //Maintenant on déplace le set
            g.translate(min,0);
            orig = group;
            consts.add(group);
        }

        //Une fois qu'on a aligné dans le bon ordre
        //On garde l'ordre c'est peut-être mieux...

        //On aligne le tout avec x juste pour avoir un truc plus braut

        double first_offset=0;
        // With align bounds, the midpoint of the first and last sets' top nodes is centred on top;
        // if either set has no top node, there is no horizontal shift.
        if (top!=null) {//Cas particulier du premier niveau on s'aligne avec  le top
            //on cherche le premier element et le dernier...
            //Et on calcul leur centre... puis c'est presque bon
            if (!_xAlignWithBound) {

                GraphicalSet first = sets.get(0);
                GraphicalSet last = sets.get(sets.size()-1);

                ToolNode topfirst = getTopNode(first);
                ToolNode toplast = getTopNode(last);

                if (topfirst!=null&&toplast!=null) {
                    double group_centerx1 = (topfirst.getAlignBounds().getCenterX()+toplast.getAlignBounds().getCenterX())/2;

                    first_offset = top.getAlignBounds().getCenterX()-group_centerx1;
                }
            }
            else {
                //On prend les vrais bords
                double minx=Double.MAX_VALUE;
                double maxx=0;
                for (final GraphicalSet gs:sets) {
                    Rectangle bounds = gs.getArea().getBounds();
                    minx=Math.min(minx,bounds.getMinX());
                    maxx=Math.max(maxx,bounds.getMaxX());
                }
                Rectangle2D bounds = top.getAlignBounds();
                Rectangle2D bounds0 = sets.get(0).getArea().getBounds2D();

                first_offset = bounds.getCenterX()-(bounds0.getMinX()+(maxx-minx)/2);
            }


        }
        else {
            Rectangle2D bounds = sets.get(0).getArea().getBounds2D();
            first_offset=x-bounds.getMinX();
        }

        for (GraphicalSet sum:sets)
            sum.translate(first_offset,0);

        //Ici on crée l'objet listes de sets
        if (top!=null) {
            GraphicalSetToolNode gp = new GraphicalSetToolNode(top);

            java.util.ArrayList<GraphicalSet> groups = new ArrayList<GraphicalSet>();
            groups.addAll(sets);
            groups.add(gp);

            double x0 = sets.get(0).getArea().getBounds2D().getCenterX();
            double x1 = sets.get(sets.size()-1).getArea().getBounds2D().getCenterX();

            // A bar 2 units high, 16 units above the children, running from the first set's centre
            // to the last set's centre, is added to the group.
            Rectangle2D.Double d = new Rectangle2D.Double(x0,top_y-15-1,x1-x0,2);
            groups.add(new GraphicalSetArea(new Area(d)));


            GraphicalSetListWithTop child = new GraphicalSetListWithTop(top,groups);
            for (GraphicalSet g:groups)
                g.setParent(child);

            _node2Set.put(top,child);
            return child;
        }
        // With no top, the sets are only positioned and no group is built.
        return null;
    }

    private ToolNode getTopNode(GraphicalSet set) {
        if (set instanceof GraphicalSetListWithTop) {
            return ((GraphicalSetListWithTop)set).getTop();
        }
        else if (set instanceof GraphicalSetToolNode) {
            return ((GraphicalSetToolNode)set).getToolNode();
        }
        else
            return null;
    }

    /**
     * Post-order walk over gate inputs; a gate shared by several parents is added once per path.
     */
    private void deepSearch(ToolGate gate, List<ToolGate> gates) {
        for (ToolNode n : gate.getPrevs())  {
            if (n instanceof ToolGate)
                deepSearch((ToolGate)n, gates);
        }
        gates.add(gate);
    }


    public boolean isUndoable() {
        return true;
    }

    /**
     * redo the undoable edit:
     * use the stored information then repaint.
     */
    public void redo() {
        for(Map.Entry<ToolGraph,Point2D> e:_newPositions.entrySet()) {
            e.getKey().setCoord(e.getValue());
            e.getKey().updateRessources(null);
        }
        _cmds.redo();
        refresh();
        _doc.setModified(true);
    }

    /**
     * undo the undoable edit:
     * use the stored information then repaint.
     */
    public void undo() {
        for(Map.Entry<ToolGraph,Point2D> e:_originalPositions.entrySet()) {
            e.getKey().setCoord(e.getValue());
            e.getKey().updateRessources(null);
        }
        _cmds.undo();
        refresh();
        _doc.setModified(true);
    }

    protected void refresh()  {
        Dimension d = _page.getSize();
        addClipArea(new Rectangle(0,0,d.width,d.height));
        super.refresh(false);
    }

    /**
     * withBounds is always true, so this is always the bounding width.
     */
    private double getAlignmentWidth(GraphicalSet set) {
        final boolean withBounds = true;
        if (withBounds)
            return set.getArea().getBounds2D().getWidth();
        return Math.max(100,30);
    }

    /**
     * Only ToolNodes are kept. Call this before firstdo; even an empty list switches the command
     * to selection mode.
     */
    public void setSelected(java.util.List<ToolGraph> list) {
        _userRoots=new HashSet<ToolNode>();
        for (ToolGraph g:list)
            if (g instanceof ToolNode)
                _userRoots.add((ToolNode)g);
    }
}
