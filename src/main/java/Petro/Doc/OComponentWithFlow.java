/*
 * Contract for flow-carrying components. It covers flow lookup by index, the flows a component is
 * concerned with, collection of upstream inputs, and the per-flow exported variable names.
 * ComponentFlowType maps each selectable choice to the FlowType values it covers.
 */
package Petro.Doc;

import Cvt.Util.EnumWithDesc;

import Petro.Doc.OLogFlow.FlowType;
import Petro.Res.ResPetro;

import java.util.List;
import java.util.Set;

public interface OComponentWithFlow extends OComponent {
    public static enum ComponentFlowType implements EnumWithDesc {
        LIQUID("FLOW_CAPACITY_LIQUID", FlowType.LIQUID),
        SOLID("FLOW_CAPACITY_SOLID", FlowType.SOLID),
        GAS("FLOW_CAPACITY_GAS", FlowType.GAS),
        LIQUIDGAS("FLOW_CAPACITY_LIQUIDGAS", FlowType.LIQUID, FlowType.GAS),
        LIQUIDSOLID("FLOW_CAPACITY_LIQUIDSOLID", FlowType.LIQUID, FlowType.SOLID),
        OTHER("FLOW_CAPACITY_OTHER", FlowType.OTHER),
        /**
         * ALL takes every FlowType value, so adding a FlowType extends it automatically.
         */
        ALL("FLOW_CAPACITY_ALL", FlowType.values());

        private FlowType[] _types = null;

        private String _descKey;

        private ComponentFlowType(String descKey, FlowType... types) {
            _descKey = descKey;
            _types = types;
        }

        public String getDesc() {
            return ResPetro.getString(_descKey);
        }

        public FlowType[] getTypes() {
            return _types;
        }

        public EnumWithDesc[] getValues() {
            return ComponentFlowType.values();
        }

    }

    /**
     * These names are the suffixes of the exported variable names built in OLogBlocWithFlow, e.g.
     * <export>_Dr.
     */
    public static enum OutputFlow {
        K, P, N, Dr, Dp
    }

    public int getFlowSize();

    public String getFlowName(int index);

    public OLogFlow getFlow(int index);

    public int getFlowIdx(OLogFlow flow);

    public List<OLogFlow> getComponentConcernedFlows();
    
    public int[] getComponentConcernedFlowsIdx();

    public List<OLogFlow> getFlows(ComponentFlowType fFlowType);

    /**
     * Adds the inputs it finds to the caller's set instead of returning a new one.
     */
    public void getAllPreviousInputs(Set<OComponentWithFlow> profileList);

    public String getVarNameK(OComponentWithFlow component);

    public String getVarNameP(OComponentWithFlow component);

    public String getVarNameN(OComponentWithFlow component);

    public String getVarNameDr(OComponentWithFlow component);

    public String getVarNameDp(OComponentWithFlow component);

    public boolean isUtility();
}
