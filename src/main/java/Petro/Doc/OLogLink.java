package Petro.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;


public class OLogLink extends LogLink
{
   public static final String ID_XML = "link";
   
    /**
     * The copy goes into a new OLogLink so the clone keeps this subclass type.
     */
    public Logical clone()
    {
        LogLink l = new OLogLink();
        l.copy(this);
        return l;
    }


    public int getDataType()
    {
        return 22;
    }
}
