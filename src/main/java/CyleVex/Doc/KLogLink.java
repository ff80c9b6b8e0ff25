/*
 * Link logical that clones to its own type and reports its data type as DataTypes.LINKS_BLOC.
 */
package CyleVex.Doc;

import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

public class KLogLink extends LogLink
{
	public Logical clone()
	{
		KLogLink cl = new KLogLink();
		cl.copy(this);
		return cl;
	}

	// data type (override)

    public int getDataType()
    {
        return DataTypes.LINKS_BLOC;
    }
    
}
