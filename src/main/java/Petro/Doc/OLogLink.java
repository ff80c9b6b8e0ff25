/*
 * Declares a link whose copies and data-type lookup go through OLogLink and LINKS_BLOC.
 */
package Petro.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;


public class OLogLink extends LogLink
{
   public static final String ID_XML = "link";
   
    public Logical clone()
    {
        // Copies into a new OLogLink, so clones keep the subclass type.
        LogLink l = new OLogLink();
        l.copy(this);
        return l;
    }


    public int getDataType()
    {
        return DataTypes.LINKS_BLOC;
    }
}
