/*
 * Lists the actuator types, each holding a resource key that getDesc turns into display text
 * through ResCvt on every call. getValues hands back values(), so code typed only as EnumWithDesc
 * can list every constant.
 */
package SIL;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

public enum ActuatorsType implements EnumWithDesc {
    TYPE1("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE1"),
    TYPE2("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE2"),
    TYPE3("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE3"),
    TYPE4("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE4"),
    TYPE5("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE5"),
    TYPE6("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE6"),
    TYPE7("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE7"),
    TYPE8("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE8"),
    TYPE9("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE9"),
    TYPE10("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE10"),
    /**
     * TYPE13 is declared between TYPE10 and TYPE11, so values() and the ordinals follow this
     * listed order, not the numeric suffix.
     */
    TYPE13("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE13"),
    TYPE11("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE11"),
    TYPE12("DLG_SIFCOMP_ACTUATOR_TYPE_TYPE12");
    
    private String _desc;

    private ActuatorsType(String desc) {
        _desc = desc;
    }

    @Override
    public String getDesc() {
        return ResCvt.getString(_desc);
    }

    @Override
    public EnumWithDesc[] getValues() {
        return values();
    }        
}
