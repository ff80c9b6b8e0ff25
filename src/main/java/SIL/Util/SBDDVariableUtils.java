/*
 * Static helpers over the SIF variable tree. One returns the code or resource key that names a
 * node according to its data type, and the other climbs parent links to the root SIF.
 */
package SIL.Util;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

public class SBDDVariableUtils
{
	public static String getKeyTitle(SBDDVariable aVar)
	{
		if (aVar == null)
			return null;
		Logical aLog = (Logical) aVar;
		// A component gives its code, a SIF gives a fixed key, and a part, chanel or group gives
		// the key of its stored id enum; other types give null.
		switch (aLog.getDataType())
		{
			case DataTypes.SIF_COMP :
				return ((SLogComponent) aLog).getCompCode().getCode();
			case DataTypes.SSIFS :
				return "DLG_SIL_CONTAINT";
			case DataTypes.SIF_PART :
				return ((SPart.PartID) aLog.getProperty("partid")).getKey();
			case DataTypes.SIF_CHANEL :
				return ((SChanel.ChanelID) aLog.getProperty("chanelid")).getKey();
			case DataTypes.SIF_GROUP :
				return ((SComponentGroup.GroupID) aLog.getProperty("grpid")).getKey();
		}
		return null;
	}

	public static SSIF getSif(SBDDVariable aVar)
	{
		if (aVar == null)
			return null;
		// A node without a parent, including the root SIF itself, yields null; otherwise the
		// topmost ancestor is cast to SSIF.
		if (aVar.getParent() == null)
			return null;

		SBDDVariable tParent = aVar.getParent();
		while (tParent.getParent() != null)
			tParent = tParent.getParent();

		return (SSIF) tParent;
	}
}
