/*
 * Adds to flow components an operating-state enum and the exported variable names for their
 * attributes. Each ComponentState couples a numeric code, a display text resolved from a ResPetro
 * key, and a colour. ComponentVar constants supply the suffixes that
 * OLogBlocWithAttributsAndUtilities appends to the export name.
 */
package Petro.Doc;

import Cvt.Util.EnumWithDesc;

import Petro.Res.ResPetro;

import java.awt.Color;

public interface OComponentWithAttributs extends OComponentWithFlow {
    /**
     * Codes run from 1 to 12 in declaration order and are unique, so getComponentState can map a
     * code back to its constant.
     */
    public static enum ComponentState implements EnumWithDesc {
        /**
         * Work has no colour, so getColor returns null for it and callers must handle that.
         */
        Work(1,"COMPONENT_STATE_WORK", null),
        ByPass(2,"COMPONENT_STATE_BP", new Color(255, 0, 255)),
        DegradedFailure(3,"COMPONENT_STATE_DF", new Color(255, 200, 0)),
        Restart(4,"COMPONENT_STATE_RESTART",new Color(0, 255, 0)),
        StandBy(5,"COMPONENT_STATE_SB", new Color(128, 128, 128)),
        PreventiveMaintenance(6,"COMPONENT_STATE_PM",new Color(255, 255, 0)),
        CriticalFailure(7,"COMPONENT_STATE_CF", new Color(255, 0, 0)),
        Reperation(8,"COMPONENT_STATE_REPARATION", new Color(255, 255, 255)),
        Simops(9,"COMPONENT_STATE_SIMOPS", new Color(120,85,85)),
        Preservation(10,"COMPONENT_STATE_PRESERVATION", new Color(0, 255, 255)),
        Full(11,"COMPONENT_STATE_FULL", new Color(204,204,255)),
        Empty(12,"COMPONENT_STATE_EMPTY", new Color(255,255,255));

        
        private final int _val;
        private final String _keyDesc;
        private final Color _col;

        private ComponentState(int val, String keyDesc, Color col) {
            _val = val;
            _keyDesc = keyDesc;
            _col = col;
        }

        public String getDesc() {
            return ResPetro.getString(_keyDesc);
        }

        public EnumWithDesc[] getValues() {
            return ComponentState.values();
        }

        public int getValue() {
            return _val;
        }

        public Color getColor() {
            return _col;
        }
        
        /**
         * Searches the constants linearly; any code outside 1 to 12, such as 0, returns null.
         */
        public static final ComponentState getComponentState(int val){
            for (ComponentState cs : ComponentState.values()){
                if (cs.getValue() == val){
                    return cs;
                }
            }
            return null;
        }
        
    }

    /**
     * Constant names are used verbatim as variable-name suffixes, so renaming one changes the
     * exported names; condition_to_repair_D, for example, yields <export>_condition_to_repair_D.
     */
    public static enum ComponentVar {
        Ak,
        Pk,
        Nk,
        state,
        condition_to_startup,
        condition_to_stop,
        condition_to_run,
        condition_to_start,
        condition_to_fail,
        condition_to_repair_D,
        condition_to_contrib;
    }

    public String getVarNameAk();

    public String getVarNamePk();
    
    public String getVarNameNk();

    public String getVarNameState();

    public String getVarNameConditionToStartup();
    
    public String getVarNameConditionToStop();

    public String getVarNameConditionToRun();

    public String getVarNameConditionToStart();

    public String getVarNameConditionToFail();

    public String getVarNameConditionToRepairD();

    public String getVarNameConditionToContrib();
}
