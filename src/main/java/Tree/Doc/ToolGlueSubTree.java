/*
 * Glues a selection to a subtree group. setGluedList records the ToolGroup found in the selection
 * (the last one if several) before the inherited gluing. Editing properties then switches the
 * document's current page to that group's page.
 */
package Tree.Doc;

import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;

import java.util.Iterator;
import java.util.List;

public class ToolGlueSubTree extends ToolGlue {

    public static final String ID_XML = "gluesubtree";
    ToolGroup _toolGrp;

    public ToolGlueSubTree() {
        super();
    }

    @Override
	public Object clone() {
        ToolGlueSubTree eg = new ToolGlueSubTree();
        eg.copy(this);
        return eg;
    }
    
    public ToolGroup getToolGroup() { return _toolGrp; }

    @Override
	public void setGluedList(List<ToolGraph> selected, boolean replace) {
        Iterator si = selected.iterator();
        while (si.hasNext()) {
            ToolGraph g = (ToolGraph) si.next();
            if (g instanceof ToolGroup)
                _toolGrp = (ToolGroup) g;
        }
        assert (_toolGrp != null);
        super.setGluedList(selected, replace);
    }

    @Override
	public boolean isPropertiesModificable() {
        return true;
    }

    @Override
	public void setProperties() {
  	  	// Relies on setGluedList having recorded a group; before that _toolGrp is still null.
  	  	getParentDoc().setCurrentPage(_toolGrp.getGroup());
    }
    
    @Override
	public String getXMLType() { return ID_XML; }

}
