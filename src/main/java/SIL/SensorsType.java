package SIL;

import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;

/**
 * Enum of the different type of components that can be done, follow the EnumWithDesc interface
 * @see Cvt.Util.EnumWithDesc
 */
public enum SensorsType implements EnumWithDesc
{
    /**
     * The trailing numbers are each constant's ordinal(). TYPE21 is declared sixth, so its ordinal
     * is 5, not its name order. Inserting or moving a constant shifts every ordinal after it.
     */
    TYPE1           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE1"),          // 0
    TYPE2           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE2"),          // 1
    TYPE3           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE3"),          // 2
    TYPE4           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE4"),          // 3
    TYPE5           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE5"),          // 4
    TYPE21          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE21"),         // 5
    TYPE6           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE6"),          // 6
    TYPE7           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE7"),          // 7
    TYPE8           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE8"),          // 8
    TYPE9           ("DLG_SIFCOMP_SENSOR_TYPE_TYPE9"),          // 9
    TYPE10          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE10"),         // 10
    TYPE11          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE11"),         // 11
    TYPE12          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE12"),         // 12
    TYPE13          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE13"),         // 13
    TYPE14          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE14"),         // 14
    TYPE15          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE15"),         // 15
    TYPE16          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE16"),         // 16
    TYPE17          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE17"),         // 17
    TYPE18          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE18"),         // 18
    TYPE19          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE19"),         // 19
    TYPE20          ("DLG_SIFCOMP_SENSOR_TYPE_TYPE20");         // 20
    // Enum member attributes
    private String _desc;

    /**
     * Private constructeur
     *
     * @param desc the resource key of this element
     */
    private SensorsType (String desc)
    {
        // Stores the resource key, not the displayed text. The text is looked up on each getDesc
        // call.
        _desc = desc;
    }

    /**
     * Get the description of instance
     * @return the string corresponding to the description
     */
    public String getDesc()
    {
        // The key is resolved on every call, so the text follows whatever ResCvt returns at that
        // moment.
        return ResCvt.getString(_desc);
    }

    /**
     * Global values of the enum type
     * @return the enum array
     */
    public EnumWithDesc[] getValues()
    {
        // values() builds a new array on each call, so callers may change it without affecting the
        // enum.
        return values();
    }
    
}
