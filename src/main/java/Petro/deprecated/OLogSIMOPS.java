/*
 * Logical set representing a SIMOPS group: a LogSet whose extra Type property holds a SIMOPSType,
 * defaulting to APPROACH. The type is written and read as an enum attribute alongside the base
 * set's XML attributes. The shared ALLOWED_FILTER accepts only OComponentWithSIMOPS objects and is
 * used by the table and the dialog to limit the components a set may hold.
 */
package Petro.deprecated;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.Filter;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithSIMOPS;
import Petro.Export.OExportUtils;
import Petro.Res.ResPetro;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogSIMOPS extends LogSet
{
	public static final String  PROP_TYPE = "Type";

	public static final Filter ALLOWED_FILTER = new Filter()
	{
		@Override
		public boolean matchFilter(Object o) {
			return o instanceof OComponentWithSIMOPS;
		}

		@Override
		public boolean isUseFull() {
			return true;
		}
	};




	public static final String BASE_NAME = "simops";

	public static final String ID_XML = "simops";

	/**
	 * Each constant keeps a resource key; getDesc and toString resolve it at call time, so combo
	 * boxes and tables show the localized text.
	 */
	public static enum SIMOPSType implements EnumWithDesc
	{
		APPROACH("DLG_SIMOPS_APPROACH"), INTERVENTION("DLG_SIMOPS_INTERVENTION");
		
		String _descKey;
		
		private SIMOPSType(String descKey) 
		{
			_descKey = descKey;
		}
		
		@Override
		public String getDesc() {
			return ResPetro.getString(_descKey);
		}
		
		@Override
		public EnumWithDesc[] getValues() {
			return SIMOPSType.values();
		}
		
		@Override
		public String toString() 
		{
			return getDesc();
		}
	}
	
	public OLogSIMOPS()
	{
		super();
		
		setProperty(PROP_TYPE, SIMOPSType.APPROACH);
	}



	public int getDataType()
	{
		return DataTypes.PETRO_SIMOPS;
	}


	public String getBaseName()	{
		return BASE_NAME;
	}


	public Logical clone()
	{
		// The copy starts with the default type and then receives this set's state through copy.
		OLogSIMOPS nuOLog = new OLogSIMOPS();
		nuOLog.copy(this);
		return nuOLog;
	}

	@Override
	public String getXMLKey() {
		return ID_XML;
	}

	@Override
	public void writeAttributXML (IndentWriter iw)	throws IOException
	{
		super.writeAttributXML(iw);

		writeEnumPropertyXML(iw, PROP_TYPE);
	}

	@SuppressWarnings("rawtypes")
	public void readExternalXML (Map attributs, XMLHelperReader helper) 	throws SAXParseException
	{
		super.readExternalXML(attributs, helper);

		// Mirrors writeAttributXML: the base attributes are read first, then Type is parsed as a
		// SIMOPSType.
		readEnumPropertyXML(attributs,helper, PROP_TYPE, SIMOPSType.class);
	}
	

	public String getVarNameConditionToSimops() 
	{
		return OExportUtils.getVarNameFromRdp(this, "Condition_to_SIMOPS");
	}

	


}
