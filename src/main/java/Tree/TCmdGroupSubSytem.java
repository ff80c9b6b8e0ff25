/*
 * Groups the subtree below a chosen gate into a new named group and puts a report node in the
 * gate's place, glued to the group. firstdo checks that the target is a gate and picks a name. It
 * cuts the first outgoing link from the gate and creates a report at the gate's position. It then
 * selects the gate and its upstream graphs, creates the group and lays it out, relinks the report
 * to the cut link's destination, and glues report and group. Each step's command runs firstdo and
 * is stored in _cmds, so undo and redo replay them together. The glue is detached before undoing
 * and reattached after redoing.
 */
package Tree;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdCreateGroup;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateReport;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.ToolDraw;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Tree.Cmd.TCmdOrganisePage;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Doc.ToolTLink;
import Tree.Res.ResTree;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/** a command to Group off a sub sytem under a Gat, including the linked report.
*/
public class TCmdGroupSubSytem extends Command{
    /**
     * Every sub-command created in firstdo, in execution order, so one undo or redo call covers
     * them all.
     */
    protected CmdArray _cmds;
    private ToolGlueSubTree _glue;
	private final ToolGraph _selGraph;
    private boolean _autoname = false;

    /**
     * Takes the currently selected graph as the target; firstdo rejects it unless it is a
     * ToolGate.
     */
    public TCmdGroupSubSytem(Document doc){
        super(doc);
        _selGraph = _grfManager.getSelectedGraph();
        _cmds= new CmdArray(doc);
    }
    
    public TCmdGroupSubSytem(Document doc, ToolGate g){
        super(doc);
        _selGraph = g;
        _cmds= new CmdArray(doc);
    }
    /**
     * When true, firstdo keeps the derived name without prompting and skips the duplicate-name
     * check.
     */
    public void setAutoName(boolean b){ _autoname = b;}

    public boolean isUndoable(){
        return true;
    }

    /**build the commands(create report, group, link report to group) and glue the objects
    */
    public void firstdo(){
        ToolNode selGraph2 = null;

        if(!(_selGraph instanceof ToolGate)){
            JOptionPane.showMessageDialog(_doc.getAppl(), ResTree.getString("DLG_MSG_GROUP_SUB_SYSTEM_ONLY_ONE_GATE"));
            withoutEffect = true;

            return;
        }
        
        String name = "";
        Logical logical = _doc.getMediator().getLogical(_selGraph);
        // With AutoName off the gate's Name is used. Otherwise the first whitespace-separated
        // token of Desc is used, falling back to Name when Desc has no token. Example: Desc "Pump
        // failure" gives "Pump"; Desc "   " gives "" and so Name.
        if(! logical.getBoolProperty("AutoName")) {
            name = (String) logical.getProperty("Name");
		} else {
            String desc = (String) logical.getProperty("Desc");
            StringTokenizer tokenizer = new StringTokenizer(desc);
            if(tokenizer.hasMoreTokens()){
                name = tokenizer.nextToken();                
            }
            if ( name.length() == 0 ){
                name = (String) logical.getProperty("Name");
            }
		}
        
        if (! _autoname) {
            name = JOptionPane.showInputDialog(_doc.getAppl(), ResCvt.getString("GLOBAL_NAME"), name);
            // A cancelled prompt returns null; that and a blank entry both abort with
            // withoutEffect.
            if ((name == null) || (name.trim().length() == 0)) {
                withoutEffect = true;
                return;
            }
            
            // Only groups on the current page are compared, by exact name.
            Iterator it = _page.iterator();
            while (it.hasNext()) {
                ToolGraph g = (ToolGraph) it.next();
                if (g instanceof ToolGroup && ((ToolGroup)g).getGroup().getName().equals(name)) {
                    JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                    withoutEffect = true;            
                    return;
                }
            }
        }
        
		// The gate's position is captured before any deletion, so the report can be placed there.
		final double x = ((ToolDraw)_selGraph).getX();
        final double y = ((ToolDraw)_selGraph).getY();
        
        // Finds the first link observer whose source is the gate. It remembers the link's
        // destination and deletes only that link through a clipboard delete whose selectDelete
        // flags just this link. The break stops after one link.
        Iterator itObt = ((ToolNode)_selGraph).getObservers().iterator();
        while (itObt.hasNext()) {
            NodeObserver  obt = (NodeObserver)itObt.next() ;
            if (!(obt instanceof ToolLink))
                continue;
            final ToolLink toolLink = (ToolLink)obt;
            if (!toolLink.getSource().equals(_selGraph))
                continue;
			selGraph2 = toolLink.getDestination(); 
			CmdClipboardDelete cmd =new CmdClipboardDelete(_doc) {
				protected void selectDelete() {
					toolLink.propageFlag(1, null);
				}
			};
			cmd.firstdo();
			_cmds.add(cmd);
            break;
        }
        
		//create report
        ToolReport report = new TReportGate();
        // The report observes the gate and sits at the gate's old coordinates.
        report.setParentDoc(_doc);
        report.setParentPage(_page);
        report.setObserved((NodeObservable)_selGraph);
        report.setCoord(x,y);
        report.updateRessources(null);
        CmdCreateReport cmdrep = new CmdCreateReport(_doc, report);
        cmdrep.setCurrentPage(_page);
        cmdrep.firstdo();
        _cmds.add(cmdrep);
		
		// The report is deselected, then the gate and its upstream connected graphs are selected
		// before the group is created.
		_grfManager.setSelected(report, false);
        _grfManager.setSelected(_selGraph, true, false);
        _grfManager.selectConnexGraph(_selGraph, true, GraphManager.Direction.UPSTREAM);
		 
        // The report's bounds are read before the group is created, for placing the group below
        // it.
        Rectangle2D bound = report.getAlignBounds();
        //create group
  
        CmdCreateGroup cmdG = new CmdCreateGroup(_doc, name);
        cmdG.setCurrentPage(_page);
        cmdG.firstdo();
        _cmds.add(cmdG);
		ToolGroup tG = cmdG.getGroup().getToolGroup();//sub tree's grp
		// The group is centred horizontally under the report, with its top one report height below
		// the report's bottom. Example: report spanning y 100 to 140 gives a top of 140 + 40 =
		// 180.
		tG.setCoord(bound.getCenterX()-(tG.getWidth()/2.0),bound.getMaxY()+bound.getHeight());
				
		//automatic placement 		
		TCmdOrganisePage cmdCut2 = new TCmdOrganisePage(_doc); //after move the newly created graph
		// The automatic layout runs on the group's own page, not on the current page.
		cmdCut2.setCurrentPage(cmdG.getGroup());		
		cmdCut2.firstdo();
		_cmds.add(cmdCut2);
		_grfManager.clearPage(cmdG.getGroup());        

        //create Link between report and group
        if(null != selGraph2){
            ToolLink link = new ToolTLink();
            link.setParentDoc( _doc);
            link.setParentPage( _page);
            link.setConnect(report, selGraph2);
            CmdCreateLink cmdLink = new CmdCreateLink( _doc, link);
            cmdLink.setCurrentPage( _page);
            cmdLink.firstdo();
            _cmds.add(cmdLink);
            _grfManager.setSelected(link, false);
        }
		
		//glue gate with tree and group
        _glue = new ToolGlueSubTree();
        _glue.setParentDoc( _doc);
        _glue.setParentPage( _page);
        List list = new ArrayList();
        list.add(report);
        list.add(tG);
        // The glued list holds the report first, then the group.
        _glue.setGluedList(list, true);
        CmdCreateGraph cmdGlue = new CmdCreateGraph( _doc, _glue);
        cmdGlue.setCurrentPage( _page);
        cmdGlue.firstdo();
        _cmds.add(cmdGlue);
        
        //link the graphs
        _glue.attachGraphs();
	}
	/**undoing
	*/
	public void undo(){
        //unlink
        _glue.detachGraphs();
    	// The glue is detached before the sub-commands are undone; redo reverses this order.
    	_cmds.undo();
    }

	/**redoing
	*/
    public void redo(){
    	_cmds.redo();
        //link
        _glue.attachGraphs();
    }
}
