/*
 * Defines a spare-parts resource block: a document logical that holds stock and supply settings as
 * formula properties and a supply mode as an enum, and plugs them into the shared block lifecycle.
 * The constructor gives every property a default. compilFormat compiles the six formulas after the
 * parent's. XML writing puts the enum among the element attributes and the formulas in the element
 * content, and readExternalXML adds only the enum attribute to the parent's reading. isCorrect
 * always checks the initial stock and checks only the supply formulas that the selected mode uses.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;

import Petro.Doc.OLogBlocRessource;
import Petro.Export.Blocs.OExpLogBlocRessourceSpare;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogBlocRessourceSpare extends OLogBlocRessource {
    
	public static final String PLACE_SPARE_PARTS = "Spare_Parts";
    
    public static final String PROPERTY_INIT_STOCK = "InitStock";

    public static final String PROPERTY_SUPPLY_NUMBER = "SupplyNum";

    public static final String PROPERTY_MIN_PARTS = "MinParts";
    
    public static final String PROPERTY_ASK_SUPPLY = "AskSupplyCal";
    
    public static final String PROPERTY_SUPPLY_DELAY = "TimeToSupply";

    public static final String PROPERTY_SUPPLY_PERIOD_TAU = "SupplyPeriod";

    public static final String PROPERTY_SUPPLY_PERIOD_THETA = "SupplyPeriodTheta";



    
    /**
     * Supply modes, each pairing a resource key for its displayed text with an integer code;
     * getEnumFromVal matches on that code, not on the ordinal.
     */
    public static enum SupplyType implements EnumWithDesc {
    	
    	NONE("DLG_BLOC_SPARE_ASK_SUPPLY_NONE",0),
    	CALENDAR("DLG_BLOC_SPARE_ASK_SUPPLY_CAL",1),    	
    	ONDEMAND("DLG_BLOC_SPARE_ASK_SUPPLY_ONDEMAND",2);
    	
    	private int _val;		
		private String _desc;

		private SupplyType(String desc, int val) {
			_val = val;
			_desc = desc;
		}

		public int getVal() {
			return _val;
		}
		
		@Override
		public String getDesc() {
			// The key is resolved through ResCvt on every call rather than stored as text.
			return ResCvt.getString(_desc);
		}
    	
		/**
		 * Compares val with the decimal string of each code, so "1" gives CALENDAR; any other
		 * string, including null or one with surrounding spaces, yields null rather than an
		 * exception.
		 */
		static SupplyType getEnumFromVal(String val) {
			if(String.valueOf(NONE._val).equals(val))
				return NONE;			
			if(String.valueOf(CALENDAR._val).equals(val))
				return CALENDAR;
			if(String.valueOf(ONDEMAND._val).equals(val))
				return ONDEMAND;
			return null;
		}

		@Override
		public EnumWithDesc[] getValues() {
			return SupplyType.values();
		}
    	
		@Override
    	public String toString() { 
    		return this.getDesc();
    	}
    }

    	
	
    /**
     * Every property gets a value here, so later getProperty and getFLProperty lookups in this
     * class have something to read on a fresh block; ONDEMAND is the default mode, so a new block
     * is validated on its supply number and delay.
     */
    public OLogBlocRessourceSpare() {
        super();
        setProperty(PROPERTY_INIT_STOCK, new FormatLogicals("10"));
        setProperty(PROPERTY_SUPPLY_NUMBER, new FormatLogicals("10"));
        setProperty(PROPERTY_MIN_PARTS, new FormatLogicals("2"));
        setProperty(PROPERTY_ASK_SUPPLY, SupplyType.ONDEMAND);
        setProperty(PROPERTY_SUPPLY_DELAY, new FormatLogicals("123.0"));
        setProperty(PROPERTY_SUPPLY_PERIOD_TAU, new FormatLogicals("8760.0"));
        setProperty(PROPERTY_SUPPLY_PERIOD_THETA, new FormatLogicals("8760.0"));
    }

    public Logical clone() {
        // Starts from a default instance and lets copy overwrite its properties from this block,
        // so the result keeps this subclass's type.
        OLogBlocRessourceSpare res = new OLogBlocRessourceSpare();
        res.copy(this);
        return res;
    }

    public String getBaseName() {
        return "Spare";
    }

    public Class getToolClass() {
        return OToolBlocRessourceSpare.class;
    }

    public String getXMLKey() {
        return "blocr-spare";
    }

    public int getDataType() {
        return DataTypes.PETRO_BLOC_SPARE;
    }

    public String getComponentTypeKeyName() {
        return "MENU_NET_BLOC_SPARE";
    }

    /**
     * All six formulas are compiled whatever the supply mode, unlike isCorrect; the supply mode is
     * an enum, not a formula, so it is not compiled.
     */
    public void compilFormat(FormatLogsCompiler compil) {
        super.compilFormat(compil);
        compil.action(getFLProperty(PROPERTY_INIT_STOCK));
        compil.action(getFLProperty(PROPERTY_SUPPLY_NUMBER));
        compil.action(getFLProperty(PROPERTY_MIN_PARTS));
        compil.action(getFLProperty(PROPERTY_SUPPLY_DELAY));
        compil.action(getFLProperty(PROPERTY_SUPPLY_PERIOD_TAU));
        compil.action(getFLProperty(PROPERTY_SUPPLY_PERIOD_THETA));
    }


    public void writeAttributXML(IndentWriter pw) throws IOException {
        super.writeAttributXML(pw);
        // The supply mode is the only attribute this class adds; the formulas go in the element
        // content instead.
        writeEnumPropertyXML(pw,PROPERTY_ASK_SUPPLY);
    }
    
    
    public void writeContentXML(IndentWriter pw) throws IOException {
        super.writeContentXML(pw);
        writeFLRessource(pw, PROPERTY_INIT_STOCK);
        writeFLRessource(pw, PROPERTY_SUPPLY_NUMBER);
        writeFLRessource(pw, PROPERTY_MIN_PARTS);
        
        writeFLRessource(pw,PROPERTY_SUPPLY_DELAY);
        writeFLRessource(pw,PROPERTY_SUPPLY_PERIOD_TAU);
        writeFLRessource(pw,PROPERTY_SUPPLY_PERIOD_THETA);
    }

     
    public void readExternalXML(Map attrs, XMLHelperReader imp) throws SAXParseException {
        super.readExternalXML(attrs, imp);
        // SupplyType.class is passed so the attribute value can be turned back into one of this
        // enum's constants.
        readEnumPropertyXML(attrs, imp, PROPERTY_ASK_SUPPLY, OLogBlocRessourceSpare.SupplyType.class);
    }

    /**
     * Each check appends its message to sum, and results are combined with the non-short-circuit
     * &, so every failing field is reported even after an earlier failure. Example: with mode
     * CALENDAR the supply number and delay are skipped while both period formulas are checked;
     * with NONE only the parent's checks and the initial stock run.
     */
    public boolean isCorrect(final StringBuffer sum, int offset) {
        boolean result = super.isCorrect(sum, offset);
        result = result
                & OComponentUtils.isCorrectConstant(this, sum, offset,
                        getFLProperty(PROPERTY_INIT_STOCK), ResPetro
                                .getString("DLG_BLOC_SPARE_INIT_STOCK"));
        // If the mode property is unset, both equals calls return false and no supply formula is
        // checked.
        if (SupplyType.ONDEMAND.equals(getProperty(PROPERTY_ASK_SUPPLY))) {
        	result = result
        	& OComponentUtils.isWithoutDetach(this, sum, offset,
        			getFLProperty(PROPERTY_SUPPLY_NUMBER), ResPetro
        			.getString("DLG_BLOC_SPARE_SUPPLY_NUMBER"));
        	result = result
            & OComponentUtils.isWithoutDetach(this, sum, offset,
                    getFLProperty(PROPERTY_SUPPLY_DELAY), ResPetro
                            .getString("DLG_BLOC_SPARE_TIME_TO_SUPPLY"));
        } 
        else if (SupplyType.CALENDAR.equals(getProperty(PROPERTY_ASK_SUPPLY))) {
            result = result
                & OComponentUtils.isWithoutDetach(this, sum, offset,
                        getFLProperty(PROPERTY_SUPPLY_PERIOD_TAU), ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD_TAU"))
                & OComponentUtils.isWithoutDetach(this, sum, offset,
                        getFLProperty(PROPERTY_SUPPLY_PERIOD_THETA), ResPetro.getString("DLG_BLOC_SPARE_SUPPLY_PERIOD"));
        }
        return result;
    }

    /**
     * One exporter, created when the class loads, is shared by every spare block.
     */
    private static OComponentExportPetri12 _exp = new OExpLogBlocRessourceSpare();

    public OComponentExportPetri12 getPetri12Exporter() {
        return _exp;
    }

    /**
     * Reads the "Path" option from the owning document when the block is attached to one,
     * otherwise from the application-wide options, passing "Spare" along with the key.
     */
    public String getPetriFilePath() {
        if (_doc != null)
            return (String) _doc.getDocOptions().getProperty("Path",
                    "Spare");
        else
            return (String) Appl.getAppl().getDocOptions().getProperty("Path",
                    "Spare");
    }

}
