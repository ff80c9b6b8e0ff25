/*
 * Maintenance period: a CvtPeriod with a MaintenanceType added. That type takes part in copying
 * and cloning, in the ordering used by compareTo, and in XML as a "type" attribute holding the
 * constant's name. Editing goes through an undoable OCmdEditPeriodMaintenance registered on the
 * document.
 */
package Petro.Planning;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;

import Petro.Planning.Cmd.OCmdEditPeriodMaintenance;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OPeriodMaintenance extends CvtPeriod
{
	/**
	 * toString returns the localized description, so UI lists show the resource text instead of
	 * the constant name. OPlanningFilter indexes its flags by ordinal, so reordering the constants
	 * changes which stored flag applies to which type.
	 */
	public static enum MaintenanceType implements EnumWithDesc
	{
		TYPE_0("PERIOD_TYPE_0"),
		TYPE_1("PERIOD_TYPE_1"),
		TYPE_2("PERIOD_TYPE_2"),
		TYPE_3("PERIOD_TYPE_3"),
		TYPE_4("PERIOD_TYPE_4");
		
		String _key;		
		MaintenanceType(String key) { _key = key; }
		public String getDesc() { return ResCvt.getString(_key); }
		public EnumWithDesc[] getValues() { return values(); }
		
		public String toString() { return getDesc(); }
	}
	
	private MaintenanceType _type;
	
	public OPeriodMaintenance()
	{
		super();
		
		_type = MaintenanceType.TYPE_0;
	}
	
	public OPeriodMaintenance(long period, String name, String desc, long t0, long length, 
			MaintenanceType type)
	{
		super(period, name, desc, t0, length);
		_type = type;
	}
	
	public void copy(OPeriodMaintenance period)
	{
		super.copy(period);
		_type = period._type;
	}
	
	/**
	 * Builds a default instance and then copies every field into it through copy.
	 */
	public Object clone()
	{
		OPeriodMaintenance maintenance = new OPeriodMaintenance();
		maintenance.copy(this);
		return maintenance;
	}
	
	public String getBaseName() { return "PeriodMaintenance"; }
	
	public MaintenanceType getType() { return _type; }
	public void setType(MaintenanceType type) { _type = type; }
	
	/**
	 * Orders by ascending _t0, then by descending _length, then by type ordinal. For example, with
	 * equal starts, a length of 10 sorts before a length of 5 and returns -1. Full ties, and any
	 * object that is not an OPeriodMaintenance, fall back to the difference of hash codes.
	 */
	public int compareTo(Object obj)
	{
		int val;
						
		if (obj instanceof OPeriodMaintenance)
		{
			OPeriodMaintenance period = (OPeriodMaintenance)obj;
			
			if (_t0 != period._t0)   return _t0 < period._t0 ? -1 : 1;
			if (period._length != _length)   return period._length < _length ? -1 : 1;
			if ((val = _type.ordinal() - period._type.ordinal()) != 0) return val;
		}
	
		return hashCode() - obj.hashCode();		
	}
	
	public static final String ID_XML = "periodmaintenance";
	public void writeExternalXML(IndentWriter os) throws IOException
	{
		// Written as a single self-closing element whose data is all in attributes.
		os.write("<"+ID_XML);
		writeAttributXML(os);
		os.write(" />\n");
	}
	
	public void writeAttributXML(IndentWriter os) throws IOException
	{
		super.writeAttributXML(os);
		writePropertyXML(os, "type", _type.name());
	}
	
	public void readExternalXML(Map attributs, XMLHelperReader reader) throws SAXParseException
	{
		super.readExternalXML(attributs, reader);
		// valueOf needs the exact constant name written by writeAttributXML; any other text makes
		// it throw IllegalArgumentException.
		_type = MaintenanceType.valueOf(reader.getAttribut(attributs, "type"));
	}
	
	public void setProperties(Document doc, CvtPeriodsProvider provider, CvtPeriodSet periods)
	{
		// The command runs once immediately and is then pushed on the document's undo stack.
		OCmdEditPeriodMaintenance cmd = new OCmdEditPeriodMaintenance(doc, provider, periods, this);
		cmd.firstdo();
		doc.addCommandUndo(cmd);		
	}
	
	public boolean collide(CvtPeriod period)
	{
		return super.collide(period);
	}
}
