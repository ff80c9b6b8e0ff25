/*
 * Base contract for per-component exporters to a Petri12 net. Subclasses must create a component's
 * variables on a page and implement the flow-propagation optimization. The serialization hooks for
 * output flows and utility flows do nothing by default, and isSerializable answers false, so
 * serialization only happens where a subclass overrides these.
 */
package Petro.Export;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;

import Petri12.Doc.QNetManager;

import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;
import Petro.Util.SerialSet;

public abstract class OComponentExportPetri12 extends OExportUtils {
	
	public abstract void createVar(DataManager p_dataManager, OComponent p_component, Page p_page);
	
	public boolean isSerializable (OComponentWithFlow serializableType) { return false; }

	/**
	 * flags is the per-flow bit-mask array that OExportOptimFlowPropagation.run computes once and
	 * passes unchanged to every non-utility flow component.
	 */
	public abstract void optimFlowPropagation(DataManager dataManager, OComponentWithFlow node, long[] flags);
	
	public void optimSerialization (QNetManager p_dataManager, SerialSet p_serialSet,
			OComponentWithFlow.OutputFlow p_outFlow) { }
	
	public void optimSerializationPostCompile (QNetManager p_dataManager, SerialSet p_serialSet, 
			OComponentWithFlow.OutputFlow p_varType) { }

	public void optimSerialization (QNetManager p_dataManager, SerialSet p_serialSet,
			OComponentWithUtilities.UtilityFlow p_outFlow) { }
	
	public void optimSerializationPostCompile (QNetManager p_dataManager, SerialSet p_serialSet, 
			OComponentWithUtilities.UtilityFlow p_varType) { }

}
