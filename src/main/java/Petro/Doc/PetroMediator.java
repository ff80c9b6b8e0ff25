/*
 * Creates the logical object behind each graphic tool placed in a Petro document. createLogical
 * chooses the logical type from the tool's class, taking blocs and connectors from PetroManager
 * and falling back to the parent for other tools. addLogical numbers and names node logicals,
 * registers them when the mediator adds to the manager, and leaves tools that are not nodes to the
 * parent.
 */
package Petro.Doc;

import Cvt.Bloc.BlocMediator;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.Blocs.OToolStaticMachine;
import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.OAppl;

public class PetroMediator extends BlocMediator {

	public PetroMediator(Document ogd, GraphManager ggm, DataManager olm, boolean add) {
		super(ogd, ggm, olm, add);
	}

	public PetroMediator(Document ogd, GraphManager ggm, DataManager olm) {
		super(ogd, ggm, olm);
	}

	public Logical createLogical(ToolGraph tool) {
        if (tool instanceof OToolBloc) {
            OLogBloc bloc = (OLogBloc) PetroManager.createComponent(tool);
			// Machine tools pass their type on to the new bloc's "Type" property.
			if(tool instanceof OToolRotatingMachine)
				bloc.setProperty("Type", ((OToolRotatingMachine) tool).getType());
			else if(tool instanceof OToolStaticMachine)
					bloc.setProperty("Type", ((OToolStaticMachine) tool).getType());
			// A bloc with flow is marked as utility only when its tool sits on a page of utility
			// type.
			if(bloc instanceof OLogBlocWithFlow) {
				int tt = tool.getParentPage().getPageType();
			    ((OLogBlocWithFlow) bloc).setIsUtility(tt == OAppl.MODE_UTILITY);
			}
			return bloc;
        } else if (tool instanceof OToolConnect) {
            return (OLogConnect) PetroManager.createComponent(tool);
        } else if (tool instanceof OToolTagOutput) {
            return new OLogConnectConvDiv();            
        } else if (tool instanceof OToolLink) {
            return new OLogLink();            
        }
        return super.createLogical(tool);
	}
    
    public Logical addLogical(ToolGraph tool) {
        Logical logical = null;
        // The new ID is one above the last ID held for that data type, so a last ID of 7 gives 8.
        if (tool instanceof ToolNode) {
            logical = createLogical(tool);
            ((CvtLong) logical.getProperty("ID")).setValue(getDataManager().getLastID(logical.getDataType()) + 1);
            logical.setProperty("Name", logical.getExportID());
            logical.setDoc(_document);
        }
        // A logical is registered only when _addToManager is set, but it is returned either way.
        if (logical != null && _addToManager) {
            addLogical(tool, logical);
        } 
        if (logical != null) {
            return logical;
        }
        return super.addLogical(tool);
    }
    
}
