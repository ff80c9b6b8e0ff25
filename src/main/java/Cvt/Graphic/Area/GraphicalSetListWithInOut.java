/*
 * Adds an entry and an exit ToolNode to the child grouping; both are only stored here and may be
 * replaced after construction. toString puts both nodes' displayed names before the children's
 * listing and writes null for a missing node.
 */
package Cvt.Graphic.Area;

import Cvt.Graphic.ToolNode;

import java.util.List;

public class GraphicalSetListWithInOut extends GraphicalSetList
{
    ToolNode _inNode;
    ToolNode _outNode;

    
    public GraphicalSetListWithInOut(List<? extends GraphicalSet> children, ToolNode inNode, ToolNode outNode)
    {
        super(children);
        
        _inNode = inNode;
        _outNode = outNode;
    }
    
    public ToolNode getInNode()
    {
        return _inNode;
    }
    
    public void setInNode(ToolNode node)
    {
        _inNode = node;
    }


    public ToolNode getOutNode()
    {
        return _outNode;
    }
    
    public void setOutNode(ToolNode node)
    {
        _outNode = node;
    }

    // Affichage des noeuds d'entree/sortie et des enfants
    public String toString()
    {
        // For example, nodes named A and B around children x and y give "[(A, B) -   [x, y]]".
        StringBuffer sb = new StringBuffer("[");
        
        sb.append("(");
        sb.append(_inNode == null ? "null" : _inNode.getDisplayedName());
        sb.append(", ");
        sb.append(_outNode == null ? "null" : _outNode.getDisplayedName());
        sb.append(")");
        sb.append(" -   ");

        sb.append(super.toString());
        sb.append("]");

        return sb.toString();
    }

}
