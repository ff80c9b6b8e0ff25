/*
 * Maps fault-tree graphic tools to their logical objects and builds the logical when an event or
 * gate graphic is added. createLogical picks the class by tool type, and addLogical uses it for
 * events and gates. Each new event or gate gets the next free ID from the data manager and the
 * tool's type, and is named from its export string. It is registered only when the mediator
 * manages data. Other tools go to the parent Mediator.
 */
package Tree.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtLong;

public class TreeMediator extends Mediator {

    /** Creates a new instance of TreeMediator */
    public TreeMediator(Document aDoc, GraphManager aGraphicMng, DataManager aDataMng, boolean aManage) { super(aDoc, aGraphicMng, aDataMng, aManage); }
    public TreeMediator(Document aDoc, GraphManager aGraphicMng, DataManager aDataMng) { super(aDoc, aGraphicMng, aDataMng); }

    public Logical createLogical(ToolGraph aG) {
        if (aG instanceof ToolEvent) return new LogEvt();
        if (aG instanceof ToolGate) return new LogGate();
        if (aG instanceof ToolLink) return new TLogLink();
         return super.createLogical(aG);
    }
    
    public Logical addLogical(ToolGraph graph) {
        Logical lg = null;
        if (graph instanceof ToolEvent) {
            // The ID is one past the last event ID held by the data manager, so a last ID of 12
            // gives 13. ID and Type are filled before Name is taken from getExport.
            lg = createLogical(graph);
            ((CvtLong)lg.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.EVENTS)+1L);
            ((CvtLong)lg.getProperty("Type")).setValue(((ToolEvent)graph).getType());
            // When the "Law.Default.Used" option is on, the event stores a clone of the default
            // law rather than the options object itself.
            if (((Boolean)_document.getDocOptions().getProperty("Event", "Law.Default.Used")).booleanValue())
                lg.setProperty("Law", ((Law)_document.getDocOptions().getProperty("Event", "Law.Default")).clone());
            lg.setProperty("Name", lg.getExport());
        }
        else if (graph instanceof ToolGate) {
            lg = createLogical(graph);
            ((CvtLong)lg.getProperty("ID")).setValue(getDataManager().getLastID(DataTypes.GATES)+1L);
            ((CvtLong)lg.getProperty("Type")).setValue(((ToolGate)graph).getType());
            lg.setProperty("Name", lg.getExport());
        }
        
        // When _addToManager is false, the new logical is returned without being attached to a
        // document or registered.
        if (lg != null && _addToManager) {
            lg.setDoc(graph.getParentDoc());
            addLogical(graph, lg);
        }
        // A null lg means the tool was neither an event nor a gate.
        if (lg != null) return lg;
        else return super.addLogical(graph);
    }

}
