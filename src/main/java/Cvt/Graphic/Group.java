package Cvt.Graphic;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Document;
import Cvt.Util.IndentWriterForDoc;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

/**
 * helps creating a High level System tabs architecture but full display of each system can lead on a very slow structure and GUI One solution 
 * A group tool has the possibility to create a tabs that represent a sides of the system supposing 
 * those sides where roughly independent. E.g the less a task/system is connected to the reminder of an other task system the better it is
 * 
 */
@SuppressWarnings("serial")
public class Group extends Page {
    public Group(Document p) {
        super(p);
    }

    @Override
    public Object clone() {
        Group gr = new Group(getParentDoc());
        gr.copy(this);
        return gr;
    }

    /**
     * @return root page in which the top level tabs i.e. the last non root page is contained
     */
    @Override
    public Page getRootPage() {
        // Delegates upward through the parent pages, so a parent page must be set before this is
        // called.
        return _parentPge.getRootPage();
    }

    @Override
    public int getMngType() {
        // The management type always comes from the root page, so every group under one root
        // shares it.
        return getRootPage().getMngType();
    }

    Page _parentPge = null;

    @Override
    public Page getParentPage() {
        return _parentPge;
    }

    public void setParentPage(Page pge) {
        _parentPge = pge;
    }


    @Override
    public void getFullName(StringBuffer sb) {
        // Without a parent the name starts with "<undef>", e.g. "<undef>.g1" for a group named g1.
        if (_parentPge != null)
            _parentPge.getFullName(sb);
        else
            sb.append("<undef>");
        sb.append(".");
        sb.append(super.getName());
    }
    
    ToolGroup _tool=null;
    public ToolGroup getToolGroup() {return _tool;}

    public void setToolGroup(ToolGroup tool) {
        _tool = tool;
    }

    @Override
    protected String getXML4XSLType() {
        return "grp";
    
    }


    @Override
    public void exportXML4XSLToolGraphs(IndentWriterForDoc iw) throws IOException {
        // A group's tool graphs are exported only when the parent page's document allows group
        // walking.
        if (_parentPge.getParentDoc().allowGroupWalking())
            super.exportXML4XSLToolGraphs(iw);
    }

    public static final double EXPORT_WIDTH=800;
    @Override
    protected void exportOtherImg(IndentWriterForDoc iw,double xClipRef) throws IOException {
        super.exportOtherImg(iw,xClipRef);
        // The group tool's image is exported at the fixed EXPORT_WIDTH of 800, whatever xClipRef
        // is.
        _tool.exportOtherImg(iw,EXPORT_WIDTH);
    }


    @Override
    public void changeCpt(String simul_cpt,int sens_point) {
        int old = _simulCpt;
        super.changeCpt(simul_cpt, sens_point);
        // Only crossings between zero and positive reach the parent: 0 to above 0 sends +1, and
        // above 0 back to 0 sends -1. The parent therefore moves by one per crossing, not once per
        // change here.
        if ((old == 0) && (_simulCpt > 0))
        {
           getParentPage().changeCpt(simul_cpt,1);
           getParentDoc().refresh(_tool);
        }
        if ((_simulCpt == 0) && (old > 0))
        {
    
           (getParentPage()).changeCpt(simul_cpt,-1);
           getParentDoc().refresh(_tool);
        }
    }
    
    /**
     * @return the parent node of this DefaultMutableTreeNode.
     * If this node has no parent (it is the root node of a tree)  then return null.
     */
     @Override
     public TreeNode getParent()
     {
        // The tree parent is the parent page, so tree navigation follows setParentPage.
        return getParentPage();
     }


    @Override
    public Icon getDisplayedIcon() {
        return getToolGroup().getDisplayedIcon();
    }

    /**
     * True only when the group tool exists, sits in a glue, and that glue is a ToolGlueGroup.
     */
    public boolean isSubSystem() {
        //if it is derived by a sub system activity
        ToolGroup group=getToolGroup();
        if ( (group!=null)
        && group.isInGlue()
        && group.getGlue() instanceof ToolGlueGroup){
            return true;
        }
        return false;
    }
    
}
