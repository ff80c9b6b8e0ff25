/*
 * Toggles a boolean property of the logical node under the cursor as an undoable command. A
 * right-button press, or a press with no graph found, falls back to the selection tool's own press
 * handling. A non-node graph, or a node whose property under the key is missing or not a CvtBool,
 * only beeps.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
* Tool to permit modification of Logical: toggles a boolean property
* of the node under the cursor
* 
*/
@SuppressWarnings("serial")
public class ToolChangeBoolProperty extends ToolSelect {
    String _key ;
    /**
     * When true, the current tool is switched back to "Select" after one successful toggle.
     */
    boolean _select;
    public ToolChangeBoolProperty(String key,boolean select) {
        _key=key;
        _select=select;
    }
    

    @Override
    public void onCreatePress( MouseEvent me, Document doc,Graphics g) {
      Page page=doc.getCurrentPage();
        ToolGraph select = doc.getGraphicManager().findToolGraphForConnection(me);
        if (select != null && (me.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
            if (select instanceof ToolNode) {
                Logical log = doc.getMediator().getLogical(select);
                if (log==null) return ;
                assert(log instanceof LogNode);
                LogNode node = (LogNode)log;
                Object prop= node.getProperty(_key);
                if (prop == null || ! (prop instanceof CvtBool)) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    // Deselects every graph on the page and adds the returned area to the view's
                    // clip area so it is repainted.
                    select.getView().addClipArea(doc.getGraphicManager().setSelectAllGraph(page,false));
                    boolean oldVal =((CvtBool)prop).Bool();
                    // Stores the negated value, e.g. old true becomes CvtBool(false).
                    Command cmd = new CmdLogChgDataProperty(doc,node,_key,oldVal?new CvtBool(false):new CvtBool(true));
                    cmd.firstdo();
                    // The change is applied by firstdo before it is recorded for undo.
                    doc.addCommandUndo(cmd);
                    if (_select) 
                        doc.getAppl().getCurrentMode().setCurrentTool("Select");
                }
            } else 
                Toolkit.getDefaultToolkit().beep();
        } else 
            super.onCreatePress(me,doc,g);
    }
    
}
