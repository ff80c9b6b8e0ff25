package SIL;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

/**
 * Enum of the different type of components that can be done, follow the EnumWithDesc interface
 * @see Cvt.Util.EnumWithDesc
 */
public enum SolverType implements EnumWithDesc
{
    /**
     * TYPE3 is declared last, so its ordinal is 5, after PLC. Adding or moving a constant shifts
     * the ordinals of those after it.
     */
    TYPE1           ("DLG_SIFCOMP_SOLVER_TYPE_TYPE1"),  // 0
    TYPE2           ("DLG_SIFCOMP_SOLVER_TYPE_TYPE2"),  // 1
    SOLID_STATE     ("DLG_SIFCOMP_SOLVER_TYPE_SOLID_STATE"),
    DCS             ("DLG_SIFCOMP_SOLVER_TYPE_DCS"),
    PLC             ("DLG_SIFCOMP_SOLVER_TYPE_PLC"),
    TYPE3           ("DLG_SIFCOMP_SOLVER_TYPE_TYPE3");

    // Enum member attributes
    private String _desc;

    /**
     * Private constructeur
     *
     * @param desc the resource key of this element
     */
    private SolverType (String desc)
    {
        // Stores the resource key, not the displayed text.
        _desc = desc;
    }

    /**
     * Get the description of instance
     * @return the string corresponding to the description
     */
    public String getDesc()
    {
        // The key is resolved on every call.
        return ResCvt.getString(_desc);
    }

    /**
     * Global values of the enum type
     * @return the enum array
     */
    public EnumWithDesc[] getValues()
    {
        return values();
    }
}
