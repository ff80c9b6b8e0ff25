/*
 * Models a rotating-machine block, such as a compressor, driver, turbine or pump, whose parameters
 * are mostly named properties given defaults in the constructor. Three ordered failure lists and a
 * maintenance period set live in fields outside the generic property store. setProperty and
 * getProperty map names like "cf_2" to list slots, which lets the XML reader fill the lists one
 * element at a time. writeAttributXML and readExternalXML handle scalar flags and enums,
 * writeContentXML writes the formulas (many only when their enabling flag is on), and compilFormat
 * hands formulas to the compiler regardless of those flags. isCorrect runs the validation rules,
 * and the getNk family builds capacity expressions as strings.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OBlocToolGroup;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithPM;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithSIMOPS;
import Petro.Doc.OComponentWithStat;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.OLogFlow;
import Petro.Doc.OToolBloc;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Export.Blocs.OExpLogRotatingMachine;
import Petro.Export.OComponentExportPetri12;
import Petro.Export.OExportUtils;
import Petro.Export.OPagesAndGroupsExport;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Compressors.CentrifugalCompressor;
import Petro.Res.Blocs.Compressors.ScrewCompressor;
import Petro.Res.Blocs.Compressors.TurboExpander;
import Petro.Res.Blocs.Drivers.CombustionEngine;
import Petro.Res.Blocs.Drivers.ElectricalMotor;
import Petro.Res.Blocs.Drivers.GasTurbineDriver;
import Petro.Res.Blocs.Drivers.SteamTurbineDriver;
import Petro.Res.Blocs.Misc.GenericRotating;
import Petro.Res.Blocs.Pumps.Blower;
import Petro.Res.Blocs.Pumps.HorizontalCentrifugalPump;
import Petro.Res.Blocs.Pumps.ReciprocatingPump;
import Petro.Res.Blocs.Pumps.ScrewPump;
import Petro.Res.Blocs.Pumps.VerticalCentrifugalPump;
import Petro.Res.ResPetro;
import Petro.Util.CapacityRelativeToUtils;
import Petro.Util.OComponentUtils;
import Petro.Util.OLogBlocGenericUtils;
import Petro.Util.OTabProfilsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

/**
 * The Type property selects one EngineType constant, which supplies the base name, menu key and
 * icon. isGeneric, isCorrect and getPetriFilePath give the generic constant its own Petri-file
 * handling.
 */
public class OLogRotatingMachine 
extends OLogBlocWithAttributsAndUtilities 
implements OComponentWithRdp,
			OComponentWithSIMOPS, OComponentWithStat, OComponentWithPM 
{

	/**
	 * Holds an EngineType value. getPropertiesKeys removes it, so it is stored only through the
	 * enum attribute that writeAttributXML writes and readExternalXML reads back.
	 */
	public static final String PROPERTY_TYPE = "Type";
	/**
	 * The constructor never sets this, so getProperty can return null for it. readExternalXML only
	 * reads it when the attribute is present in the map, and getPetriFilePath and isCorrect both
	 * treat null or "" as no file.
	 */
	public static final String PROP_PETRI_FILE = "PetriFile";
	public static final String PROP_PERFECT = "Perfect";
	/**
	 * Absolute nominal capacity formula, used by getNk when WithNkRel is false.
	 */
	public static final String PROP_NK = "Nk";
	/**
	 * Relative capacity as a percentage, divided by 100 in getNk. For example, 80 becomes a factor
	 * of 0.8.
	 */
	public static final String PROP_NK_REL = "NkRel";
	/**
	 * A negative level means the relative capacity is taken from the profile maximum. A level of
	 * zero or more names the enclosing group that many pages up.
	 */
	public static final String PROP_NK_REL_TO = "NkRelTo";
	public static final String PROP_WITH_NK_REL = "WithNkRel";
	/**
	 * Used only when WithCapacityFlow is false: the block then concerns every flow of this type,
	 * and isCorrect requires at least one such flow to exist.
	 */
	public static final String PROP_CAPACITY_FLOW_TYPE = "CapacityFlowType";
	public static final String PROP_CAPACITY_FLOW = "CapacityFlow";
	public static final String PROP_WITH_CAPACITY_FLOW = "WithCapacityFlow";
	public static final String PROP_USERCOND_CONTRIB = "UserCondContrib";
	public static final String PROP_WITH_UTILITIES = "withUtilities";
	public static final String PROP_USERCOND_START = "UserCondStart";
	/**
	 * When true, the stop conditions in UserCondStop are not validated. readExternalXML also
	 * derives this flag from the older inverted attribute.
	 */
	public static final String PROP_INV_USERCOND_START = "InvUserCondStart";
	public static final String PROP_USERCOND_STOP = "UserCondStop";
	public static final String PROP_STARTUP_DELAY = "StartUpDelay";
	public static final String PROP_COOLDOWN_DELAY = "CoolDownDelay";
	public static final String PROP_DELAY_BEFORE_FTS = "DelayBeforeFTS";
	public static final String PROP_MTTR_FTS = "MttrFTS";
	public static final String PROP_GAMMA_FTS = "GammaFTS";
	public static final String PROP_SPARE_FTS = "SpareFTS";
	public static final String PROP_TEAM_FTS = "TeamFTS";
	/**
	 * Default "2.0". isCorrect checks it only inside the start-up (FTS) section, together with the
	 * start-up and cool-down delays.
	 */
	public static final String PROP_NB_STEP = "NbStep";
	public static final String PROP_STANDBY_AUTO = "StandByAuto";
	public static final String PROP_WITH_PM = "withPM";
	/**
	 * Kept outside the property map, so copy() must copy it explicitly. writeContentXML writes it
	 * only with PM enabled and a non-empty period list.
	 */
	private CvtPeriodSet _maintenancePeriod; //period here == MaintenancePeriod
	public static final String PROP_USERCOND_PM = "CondToPM";
	public static final String PROP_WITH_CF = "WithCF";
	public static final String PROP_LAMBDA_C = "LambdaC";
	public static final String PROP_MTTR_C = "MttrC";
	public static final String PROP_OTHER_FAILURES = "OtherFailures";
	/**
	 * Prefix for indexed property names. "of_0", "of_1", ... address the slots of _otherFailures
	 * in setProperty and getProperty, and writeContentXML uses the same names.
	 */
	public static final String XML_ID_OTHER_FAILURES = "of_";
	/**
	 * Stays null until the constructor reaches its list initialisation, which is safe only because
	 * none of the earlier setProperty calls uses a prefixed name.
	 */
	private List<OtherFailure> _otherFailures;
	public static final String PROP_CRITICAL_FAILURES = "CriticalFailures";
	/**
	 * Prefix for critical-failure slots, such as "cf_0". Any property name starting with one of
	 * these three prefixes is routed to a list instead of the generic store, so new property names
	 * must avoid them.
	 */
	public static final String XML_ID_CRITICAL_FAILURES = "cf_";
	/**
	 * Starts with one entry, PC1, carrying 100% of the lambda. isCorrect requires the lambda
	 * shares of all entries to add up to 1 within 1e-9.
	 */
	private List<CriticalFailure> _criticalFailures;
	public static final String PROP_WITH_CCF = "WithCCF";
	public static final String PROP_CCF = "CCF";
	public static final String PROP_SPARE_CCF = "SpareCCF";
	public static final String PROP_TEAM_CCF = "TeamCCF";
	public static final String PROP_WITH_DEGRADED_FAILURE =	"WithDegradedFailure";
	public static final String PROP_USERCOND_REPAIR_D =	"UserCondRepairD";
	public static final String PROP_NK_DEG = "NkDeg";
	public static final String PROP_NK_DEG_REPAIR =	"NkDegRepair";
	public static final String PROP_LAMBDA_D = "LambdaD";
	public static final String PROP_LAMBDA_DC = "LambdaDC";
	public static final String PROP_MTTR_D = "MttrD";
	public static final String PROP_SPARE_D = "SpareD";
	public static final String PROP_TEAM_D = "TeamD";
	public static final String PROP_WITH_TEETHING_PROBLEMS = "WithTeethingProblems";
	public static final String PROP_TEETHING_PERIOD_1 = "TeethingPeriod1";
	public static final String PROP_TEETHING_COEF_1 = "TeethingCoef1";
	public static final String PROP_TEETHING_PERIOD_2 = "TeethingPeriod2";
	public static final String PROP_TEETHING_COEF_2 = "TeethingCoef2";
	public static final String PROP_TEETHING_PERIOD_3 = "TeethingPeriod3";
	public static final String PROP_TEETHING_COEF_3 = "TeethingCoef3";
	public static final String PROP_WITH_BY_PASS = "WithByPass";
	public static final String PROP_NK_BP = "NkBp";
	public static final String PROP_DELAY_BP = "DelayBP";
	
	// SIMOPS
	public static final String PROP_WITH_SIMOPS = "WithSIMOPS";
	public static final String PROP_SIMOPS_DELAY = "SimopsDelay";
	public static final String PROP_SIMOPS_APPROACH = "SimopsApproach";
	public static final String PROP_SIMOPS_INTERVENTION = "SimopsIntervention";
	
	//additional failures
	public static final String PROP_WITH_ADDITIONAL_FAILURES = "withAdditionalFailures";
	public static final String PROP_ADDITIONAL_FAILURES = "AdditionalFailures";
	/**
	 * Prefix for additional-failure slots. It does not start with "cf_", so the earlier startsWith
	 * test in setProperty cannot capture these names.
	 */
	public static final String XML_ID_ADDITIONAL_FAILURES = "addCf_";
	
	/**
	 * Written to XML and validated only when withAdditionalFailures is true, but copied and
	 * compiled in every case.
	 */
	private List<AdditionalFailure> _additionalFailures;
	

	
	/**
	 * Each constant pairs an icon prototype with the base name used for the block and a resource
	 * key used for menus and the component type name.
	 */
	public static enum EngineType implements BlocTypeWithIcon
	{
		ROTATING_GENERIC(new GenericRotating(), "RotatingMachine", "MENU_NET_ROTATING_MACHINE_GENERIC"),
		GAS_TURBINE_DRIVER(new GasTurbineDriver(), "GasTurbine", "MENU_NET_GAS_TURBINE_DRIVER"),
		STEAM_TURBINE_DRIVER(new SteamTurbineDriver(), "SteamTurbine","MENU_NET_STEAM_TURBINE_DRIVER"),
		ELECTRICAL_MOTOR(new ElectricalMotor(),"ElectricalMotor","MENU_NET_ELECTRICAL_MOTOR"),
		COMBUSTION_ENGINE(new CombustionEngine(),"CombustionEngine","MENU_NET_COMBUSTION_ENGINE"),
		CENTRIFUGAL_COMPRESSOR(new CentrifugalCompressor(), "CentrifugalCompressor","MENU_NET_COMPRESSOR_CENTRIFUGAL"),			
		SCREW_COMPRESSOR(new ScrewCompressor(), "ScrewCompressor","MENU_NET_COMPRESSOR_SCREW"),
		TURBO_EXPANDER(new TurboExpander(), "TurboExpander","MENU_NET_TURBO_EXPANDER"),
		BLOWER(new Blower(),"Blower","MENU_NET_BLOWER"),
		SCREW_PUMP(new ScrewPump(),"ScrewPump","MENU_NET_PUMP_SCREW"),
		HORIZONTAL_CENTRIFUGAL_PUMP(new HorizontalCentrifugalPump(),"HCentrifugalPump","MENU_NET_PUMP_HORIZONTAL_CENTRIGUFAL"),
		VERTICAL_CENTRIFUGAL_PUMP(new VerticalCentrifugalPump(),"VCentrifugalPump","MENU_NET_PUMP_VERTICAL_CENTRIGUFAL"),
		RECIPROCATING_PUMP(new ReciprocatingPump(),"ReciprocatingPump","MENU_NET_RECIPROCATING_PUMP");
		
		
	   	
	    /**
	     * Prototype instance shared by every block of this type. createIcon hands out a clone of
	     * it rather than the shared object.
	     */
	    private BlocsIcon _icon = null;
	    private String _keyName = null;
	    private String _baseName = null;
	    
	    /**
	     * Called once per constant. Each constant passes a freshly constructed icon, so _icon is
	     * set for all thirteen constants.
	     */
	    EngineType(final BlocsIcon icon, final String base, final String key)
		   {
	    		_icon = icon;
	    		_baseName = base;
	    		_keyName = key;
		   }
	    @Override
		public BlocsIcon createIcon() 
		{
			if(_icon == null)
				return null;
			// Cloning keeps callers from mutating the prototype that all blocks of this type
			// share.
			return _icon.clone(); 
		}
		
		@Override
		public String getKeyName()
		{
			return _keyName;
		}

		@Override
		public String getBaseName()
		{
			return _baseName;
		}
		
		/**
		 * Java's values() builds a new array on each call, so callers may modify the result
		 * freely.
		 */
		public BlocTypeWithIcon[] getValues(){return values();}
	    
		  		    
	}
	
	
	
	/**
	 * Each default set here becomes the block's starting value. clone() also relies on these
	 * defaults before copy() overwrites them from the source block.
	 */
	public OLogRotatingMachine()
	{
		// A new block starts as a centrifugal compressor, not the generic type, so no Petri-file
		// checks apply until the type is changed.
		setProperty(PROPERTY_TYPE,EngineType.CENTRIFUGAL_COMPRESSOR);
		setProperty(PROP_PERFECT,new CvtBool(false));
		setProperty(PROP_WITH_UTILITIES,new CvtBool(false));
		// Both capacities default to 100. With WithNkRel true and NkRelTo at -1, a fresh block
		// asks for 100% of the profile maximum.
		setProperty(PROP_NK,new FormatLogicals("100"));
		setProperty(PROP_NK_REL,new FormatLogicals("100"));
		setProperty(PROP_NK_REL_TO,new CvtLong(-1L));
		setProperty(PROP_WITH_NK_REL,new CvtBool(true));
		setProperty(PROP_CAPACITY_FLOW_TYPE,OComponentWithFlow.ComponentFlowType.LIQUIDGAS);
		// An empty formula means no value. isCorrect does not inspect this field unless
		// WithCapacityFlow is switched on.
		setProperty(PROP_CAPACITY_FLOW,new FormatLogicals(""));
		setProperty(PROP_WITH_CAPACITY_FLOW,new CvtBool(false));
		setProperty(PROP_USERCOND_CONTRIB,new OConditionSet());
		setProperty(PROP_USERCOND_START,new OConditionSet());
		setProperty(PROP_INV_USERCOND_START,new CvtBool(true));
		setProperty(PROP_USERCOND_STOP,new OConditionSet());
		setProperty(PROP_STARTUP_DELAY,new FormatLogicals("0.0"));
		setProperty(PROP_COOLDOWN_DELAY,new FormatLogicals("0.0"));
		setProperty(PROP_GAMMA_FTS,new FormatLogicals("0.0"));
		// Start-up failure defaults: a 0.5 delay before the failure-to-start check, an MTTR of
		// 100, two steps, and a gamma of 0, which is the value a perfect block needs.
		setProperty(PROP_DELAY_BEFORE_FTS,new FormatLogicals("0.5"));
		setProperty(PROP_MTTR_FTS,new FormatLogicals("100"));
		setProperty(PROP_SPARE_FTS,new FormatLogicals(""));
		setProperty(PROP_TEAM_FTS,new FormatLogicals(""));
		setProperty(PROP_NB_STEP,new FormatLogicals("2.0"));
		setProperty(PROP_STANDBY_AUTO, new CvtBool(true));

		setProperty(PROP_WITH_PM,new CvtBool(false));
		// The period set is created with this block as its owner. copy() later copies into this
		// same instance instead of replacing it.
		_maintenancePeriod = new CvtPeriodSet(this);
		setProperty(PROP_USERCOND_PM,new OConditionSet());
		// Critical failures are on by default. Because WithCF is one of the flags a perfect block
		// must clear, marking a new block perfect alone fails validation until WithCF is turned
		// off.
		setProperty(PROP_WITH_CF,new CvtBool(true));
		setProperty(PROP_LAMBDA_C,new FormatLogicals("1E-3"));
		setProperty(PROP_MTTR_C,new FormatLogicals("100"));
		setProperty(PROP_SIMOPS_DELAY, new FormatLogicals("30"));
		
	   	_otherFailures = new ArrayList<OtherFailure>();
		_criticalFailures = new ArrayList<CriticalFailure>();
		// The single default critical failure carries a share of 1.0, so the sum check in
		// isCorrect passes for a new block.
		CriticalFailure obloc = new CriticalFailure();
		obloc.setName("PC1");
		obloc.setLambdaPrct(1.0D);
		_criticalFailures.add(obloc);
		setProperty(PROP_WITH_CCF,new CvtBool(false));
		setProperty(PROP_CCF,new FormatLogicals(""));
		setProperty(PROP_SPARE_CCF,new FormatLogicals(""));
		setProperty(PROP_TEAM_CCF,new FormatLogicals(""));
		setProperty(PROP_WITH_DEGRADED_FAILURE,new CvtBool(false));
		setProperty(PROP_NK_DEG_REPAIR,new CvtBool(false));
		// Degraded capacity is 70% of nominal by default. getNkDeg turns this into a capacity
		// expression through getNk(double).
		setProperty(PROP_NK_DEG,new FormatLogicals("70.0"));

		setProperty(PROP_LAMBDA_D,new FormatLogicals("1E-3"));
		setProperty(PROP_LAMBDA_DC,new FormatLogicals("1E-3"));
		setProperty(PROP_MTTR_D,new FormatLogicals("10"));
		setProperty(PROP_USERCOND_REPAIR_D,new OConditionSet()); 
		setProperty(PROP_SPARE_D,new FormatLogicals(""));
		setProperty(PROP_TEAM_D,new FormatLogicals(""));
		setProperty(PROP_WITH_TEETHING_PROBLEMS,new CvtBool(false));
		// Three teething periods in increasing steps, with coefficients 3, 2 and 1.5 that decrease
		// as the periods lengthen. isCorrect checks all six only when teething problems are
		// enabled.
		setProperty(PROP_TEETHING_PERIOD_1,new FormatLogicals("8760.0"));
		setProperty(PROP_TEETHING_COEF_1,new FormatLogicals("3.0"));
		setProperty(PROP_TEETHING_PERIOD_2,new FormatLogicals("17520.0"));
		setProperty(PROP_TEETHING_COEF_2,new FormatLogicals("2.0"));
		setProperty(PROP_TEETHING_PERIOD_3,new FormatLogicals("26280.0"));
		setProperty(PROP_TEETHING_COEF_3,new FormatLogicals("1.5"));
		setProperty(PROP_WITH_BY_PASS,new CvtBool(false));
		// By-pass capacity defaults to 40% of nominal (see getNkBP), with a delay of 3.
		setProperty(PROP_NK_BP,new FormatLogicals("40.0"));
		setProperty(PROP_DELAY_BP,new FormatLogicals("3.0"));
		setProperty(PROP_WITH_SIMOPS, new CvtBool(false));
		setProperty(PROP_SIMOPS_APPROACH, new FormatLogicals(""));
		setProperty(PROP_SIMOPS_INTERVENTION, new FormatLogicals(""));
		setProperty(PROP_WITH_ADDITIONAL_FAILURES, new CvtBool(false));
		// The list starts empty, so enabling additional failures adds no entries by itself.
		_additionalFailures = new ArrayList<AdditionalFailure>();
	}
	
	/**
	 * Returns the stored list itself, so changes made by the caller act directly on this block.
	 */
	public List<OtherFailure> getOtherFailures()
	{
		return _otherFailures;
	}
	
	
	
	/**
	 * Stores the given reference without copying. A later copy() replaces it with a new list.
	 */
	public void setOtherFailures(final List<OtherFailure> failures)
	{
		_otherFailures = failures;
	}
	
	
	public List<CriticalFailure> getCriticalFailures()
	{
		return _criticalFailures;
	}
	
	public void setCriticalFailures(final List<CriticalFailure> failures)
	{
		_criticalFailures = failures;
	}
	
	
	
	public List<AdditionalFailure> getAdditionalFailures()
	{
		return _additionalFailures;
	}

	public void setAdditionalFailures(final List<AdditionalFailure> failures)
	{
		_additionalFailures = failures;
	}
	
	/**
	 * Returns the live period set that writeContentXML, getPeriods and isOperationalTime all read.
	 */
	public CvtPeriodSet getMaintenancePeriods()
	{
		return _maintenancePeriod;
	}
	
	public void setMaintenancePeriods(final CvtPeriodSet p_periodList)
	{
		_maintenancePeriod = p_periodList;
		
	}
	
	/**
	 * Builds a block with constructor defaults, then overwrites everything copy() handles. The
	 * result therefore never shares the failure lists with this block.
	 */
	@Override
	public OLogRotatingMachine clone()
	{
		OLogRotatingMachine l = new OLogRotatingMachine();
		l.copy(this);
		return l;
	}
	
	@Override
	public void copy(final Logical temp)
	{
		// The superclass copies the generic properties first. The fields below sit outside that
		// store and are handled separately.
		super.copy(temp);
		if(temp instanceof OLogRotatingMachine)
		{
			OLogRotatingMachine source = (OLogRotatingMachine)temp;
			// Copies into the period set this block already owns, so the set keeps this block as
			// its owner.
			_maintenancePeriod.copy(source._maintenancePeriod);
			// Each list is rebuilt from clones of the source entries. This replaces the default
			// PC1 entry and leaves no list shared between the two blocks.
			_criticalFailures = new ArrayList<>();
			for(CriticalFailure failure : source._criticalFailures)
			{
				_criticalFailures.add((CriticalFailure)failure.clone());
			}
			
			_otherFailures = new ArrayList<>();
			for(OtherFailure failure : source._otherFailures)
			{
				_otherFailures.add((OtherFailure)failure.clone());
			}
			
			_additionalFailures = new ArrayList<>();
			for(AdditionalFailure failure : source._additionalFailures)
			{
				_additionalFailures.add((AdditionalFailure)failure.clone());
			}
		}
	}
	
	/** Contient toutes les failures activables dans le block.*/
	private final static String [] __failuresAttributs = new String[]
	{
		PROP_WITH_DEGRADED_FAILURE,
		PROP_WITH_BY_PASS,
		PROP_WITH_CCF,
		PROP_WITH_PM,
		PROP_WITH_TEETHING_PROBLEMS,
		PROP_WITH_ADDITIONAL_FAILURES,
		PROP_WITH_CF
	};
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the result
	 * for every block.
	 */
	public String[] getFailuresAttributs() {
		return __failuresAttributs;
	}
	

	public String getBaseName()
	{
		// Casts the Type property to EngineType, so it assumes Type always holds one of this
		// enum's constants.
		return ((EngineType)getProperty(PROPERTY_TYPE)).getBaseName();
	}
	
	public Class getToolClass()
	{
		return OToolRotatingMachine.class;
	};
	
	public int getDataType()
	{
		return DataTypes.PETRO_ROTATINGMACHINE;
	}
	

	public final String getComponentTypeKeyName()
	{
		// Same value as the Type constant's menu key, such as "MENU_NET_BLOWER" for a blower.
		return ((BlocTypeWithIcon)getProperty(PROPERTY_TYPE)).getKeyName();
	}
	
	public Class getTypeClass()
	{
		return EngineType.class;
	}
	
	public final BlocTypeWithIcon getComponentSubType()
	{
		return (BlocTypeWithIcon)getProperty(PROPERTY_TYPE);
	}

	public final Icon getDisplayedIcon()
	{
		// Icon for the block's tree node, derived from the current Type so it follows any change
		// of subtype.
		return OToolBloc.getIcon((BlocTypeWithIcon)getProperty(PROPERTY_TYPE),BlocsIcon.OIconConfiguration.TREENODE);
	}
	
	public String getXMLKey()
		
	{
		// Fixed XML element key, shared by every subtype.
		return "blocp-rotatingmachine"; 
	};
	
	/** Agrandit la liste avec des null si besoin, puis remplace l'element a la position n. */
	@SuppressWarnings("unchecked")
	private static Object addExt(List v, int n, Object x)
	{
		// Grows the list with nulls up to index n. For example, with size 1 and n = 3, nulls go
		// into slots 1, 2 and 3 (size 4) before slot 3 is replaced.
		if (n >= v.size())
		{
			for (int i = v.size(), e = n+1; i < e; i++)
				v.add(null);
		}
		// Returns the previous element: null for a slot just created, otherwise the replaced
		// entry. A negative n fails here with IndexOutOfBoundsException.
		return v.set(n, x);
	}
	
	public Object setProperty(final String name, final Object value)
	{
		
		// Prefixes are tested before exact names. "cf_2" stores value at index 2 of the critical
		// list, growing it if needed. A suffix that is not an integer throws NumberFormatException
		// from Integer.valueOf.
		if (name.startsWith(XML_ID_CRITICAL_FAILURES))
		{
			String posStr = name.substring(XML_ID_CRITICAL_FAILURES.length());
			return addExt(_criticalFailures, Integer.valueOf(posStr), value);
		}
		else if (name.startsWith(XML_ID_OTHER_FAILURES))
		{
			String posStr = name.substring(XML_ID_OTHER_FAILURES.length());
			return addExt(_otherFailures, Integer.valueOf(posStr), value);
		}
		else if (name.startsWith(XML_ID_ADDITIONAL_FAILURES))
		{
			String posStr = name.substring(XML_ID_ADDITIONAL_FAILURES.length());
			return addExt(_additionalFailures, Integer.valueOf(posStr), value);
		}
		else if (name.equals(PROP_CRITICAL_FAILURES))
		{
			// Setting the whole-list name swaps in the given list without copying and returns the
			// old one, mirroring the Object-returning contract of the superclass.
			List t=_criticalFailures;
			_criticalFailures=(List) value;
			return t;
		}
		else if (name.equals(PROP_OTHER_FAILURES))
		{
			List t=_otherFailures;
			_otherFailures=(List) value;
			return t;
		}
		else if (name.equals(PROP_ADDITIONAL_FAILURES))
		{
			List t=_additionalFailures;
			_additionalFailures = (List) value;
			return t;
		}
		else return super.setProperty(name, value);
	}

	@SuppressWarnings("unchecked")
	public Object getProperty(final String name)
	{
		// Same routing as setProperty. An index beyond the list size throws from List.get, because
		// reading never grows the list.
		if (name.startsWith(XML_ID_CRITICAL_FAILURES))
		{
			String posStr = name.substring(XML_ID_CRITICAL_FAILURES.length());
			return _criticalFailures.get(Integer.valueOf(posStr));
		}
		else if (name.startsWith(XML_ID_OTHER_FAILURES))
		{
			String posStr = name.substring(XML_ID_OTHER_FAILURES.length());
			return _otherFailures.get(Integer.valueOf(posStr));
		}
		else if (name.startsWith(XML_ID_ADDITIONAL_FAILURES))
		{
			String posStr = name.substring(XML_ID_ADDITIONAL_FAILURES.length());
			return _additionalFailures.get(Integer.valueOf(posStr));
		}
		else if (name.equals(PROP_CRITICAL_FAILURES))
		{
			return _criticalFailures;
		}
		else if (name.equals(PROP_OTHER_FAILURES))
		{
			return _otherFailures;
		}
		else if (name.equals(PROP_ADDITIONAL_FAILURES))
		{
			return _additionalFailures;
		}

		else return super.getProperty(name);
		
	}

	@SuppressWarnings("unchecked")
	public Set<String> getPropertiesKeys()
	{
		// Copies the superclass key set before editing it, so adding the list names and removing
		// Type leaves the superclass's own set unchanged.
		Set<String> names = new HashSet<String>(super.getPropertiesKeys());
		names.add(PROP_CRITICAL_FAILURES);
		names.add(PROP_OTHER_FAILURES);
		names.add(PROP_ADDITIONAL_FAILURES);
		names.remove(PROPERTY_TYPE); // Type serait redondant avec BaseName ..
		
		return names;
	}
	
	@Override
	public void writeAttributXML(IndentWriter file) throws IOException
	{
		// Attributes are scalar flags, enums and the Petri file name. Formula values go through
		// writeContentXML instead.
		super.writeAttributXML(file);
		writeEnumPropertyXML(file,PROPERTY_TYPE);
		writeStringPropertyXML(file,PROP_PETRI_FILE,true);
		writeEnumPropertyXML(file,PROP_CAPACITY_FLOW_TYPE);
		writePropertyXML(file, PROP_WITH_CAPACITY_FLOW);
		// The three-argument calls here pass the same values that readExternalXML uses as defaults
		// for those attributes: -1 for NkRelTo, and true for StandByAuto, WithCF and
		// InvUserCondStart.
		writePropertyXML(file, PROP_NK_REL_TO, new CvtLong(-1L)); // -1
		// n'est pas synonyme de mme blocgroup.
		writePropertyXML(file, PROP_STANDBY_AUTO, CvtBool.True);
		writePropertyXML(file,PROP_NK_DEG_REPAIR);
		writePropertyXML(file,PROP_PERFECT);
		writePropertyXML(file,PROP_WITH_CF, CvtBool.True);
		writePropertyXML(file, PROP_WITH_NK_REL);
		writePropertyXML(file, PROP_WITH_UTILITIES);
		writePropertyXML(file,PROP_WITH_CCF);
		writePropertyXML(file,PROP_WITH_DEGRADED_FAILURE);
		writePropertyXML(file,PROP_WITH_TEETHING_PROBLEMS);
		writePropertyXML(file,PROP_WITH_BY_PASS);
		writePropertyXML(file,PROP_WITH_PM);
		writePropertyXML(file, PROP_WITH_SIMOPS);
		// 'InvUserCondStart' est la variable qui remplace 'WithUserCondStop'.
		writePropertyXML(file, PROP_INV_USERCOND_START, CvtBool.True);
		writePropertyXML(file, PROP_WITH_ADDITIONAL_FAILURES);

	}
	
	@Override
	public void readExternalXML(Map map, XMLHelperReader reader) throws SAXParseException
	{
		// Attribute names are looked up in lower case, as the explicit toLowerCase and
		// "withusercondstop" lookups show.
		super.readExternalXML(map,reader);
		readEnumPropertyXML(map, reader, PROPERTY_TYPE, getTypeClass());
		// Reads PetriFile only when the attribute exists, so an absent attribute leaves the
		// property unset, and getPetriFilePath then falls back to the document path.
		if(map.get(PROP_PETRI_FILE.toLowerCase())!=null)
			readStringPropertyXML(map,reader,PROP_PETRI_FILE,true);
		readEnumPropertyXML(map,reader,PROP_CAPACITY_FLOW_TYPE,OComponentWithFlow.ComponentFlowType.class);
		readBoolPropertyXML(map,reader,PROP_WITH_CF, true);
		readBoolPropertyXML(map,reader,PROP_STANDBY_AUTO,true);

		readBoolPropertyXML(map,reader,PROP_NK_DEG_REPAIR,false);
		readBoolPropertyXML(map,reader,PROP_PERFECT,false);
		readBoolPropertyXML(map,reader,PROP_WITH_CAPACITY_FLOW);
		readLongPropertyXML(map, reader, PROP_NK_REL_TO, -1L);
		readBoolPropertyXML(map, reader, PROP_WITH_NK_REL);
		readBoolPropertyXML(map, reader, PROP_WITH_UTILITIES);
		readBoolPropertyXML(map,reader,PROP_WITH_CCF);
		readBoolPropertyXML(map,reader,PROP_WITH_DEGRADED_FAILURE);
		readBoolPropertyXML(map,reader,PROP_WITH_TEETHING_PROBLEMS);
		readBoolPropertyXML(map,reader,PROP_WITH_BY_PASS);
		readBoolPropertyXML(map,reader,PROP_WITH_PM);
		readBoolPropertyXML(map, reader, PROP_WITH_SIMOPS, true);
		readBoolPropertyXML(map, reader, PROP_WITH_ADDITIONAL_FAILURES,false);
		readBoolPropertyXML(map, reader, PROP_INV_USERCOND_START, true);
		// lecture de l'ancienne propriete inversee 'withusercondstop'.
		String str = (String)map.get("withusercondstop");
		if(str!=null)
			setProperty(PROP_INV_USERCOND_START, new CvtBool(!Boolean.parseBoolean(str)));
	}

	@Override
	public void writeContentXML(IndentWriter file) throws IOException
	{
		// Formulas and condition sets come first, written unconditionally. The sections after them
		// appear only when their enabling flag is on.
		super.writeContentXML(file);
		writeFLRessource(file,PROP_NK);
		writeFLRessource(file, PROP_NK_REL);
		writeFLRessource(file,PROP_CAPACITY_FLOW);
		((OConditionSet)getProperty(PROP_USERCOND_CONTRIB)).writeExternalXML(file,PROP_USERCOND_CONTRIB);
		((OConditionSet)getProperty(PROP_USERCOND_START)).writeExternalXML(file,PROP_USERCOND_START);
		((OConditionSet)getProperty(PROP_USERCOND_STOP)).writeExternalXML(file,PROP_USERCOND_STOP);
		writeFLRessource(file,PROP_STARTUP_DELAY);
		writeFLRessource(file,PROP_COOLDOWN_DELAY);
		writeFLRessource(file,PROP_GAMMA_FTS);
		writeFLRessource(file,PROP_TEAM_FTS);
		writeFLRessource(file,PROP_SPARE_FTS);
		writeFLRessource(file,PROP_DELAY_BEFORE_FTS);
		writeFLRessource(file, PROP_MTTR_FTS);
		writeFLRessource(file,PROP_NB_STEP);
		writeFLRessource(file, PROP_LAMBDA_C);
		writeFLRessource(file, PROP_MTTR_C);
		// SIMOPS
		writeFLRessource(file,PROP_SIMOPS_DELAY);

		// Writes each entry under "cf_" plus its index, so on reading setProperty rebuilds the
		// list in the same order. Both this list and the other-failure list are written whatever
		// WithCF says.
		for(int i=0;i<_criticalFailures.size();i++)
		{
			CriticalFailure obloc = _criticalFailures.get(i);
			obloc.writeExternalXML(file,XML_ID_CRITICAL_FAILURES+i);
		}
		for(int j=0;j<_otherFailures.size();j++)
		{
			OtherFailure of = _otherFailures.get(j);
			of.writeExternalXML(file,XML_ID_OTHER_FAILURES+j);
		}
		if(getBoolProperty(PROP_WITH_CCF))
		{
			writeFLRessource(file,PROP_CCF);
			writeFLRessource(file,PROP_SPARE_CCF);
			writeFLRessource(file,PROP_TEAM_CCF);
		}
		if(getBoolProperty(PROP_WITH_DEGRADED_FAILURE))
		{
			writeFLRessource(file,PROP_NK_DEG);
			writeFLRessource(file,PROP_LAMBDA_D);
			writeFLRessource(file,PROP_LAMBDA_DC);
			writeFLRessource(file,PROP_MTTR_D);
			writeFLRessource(file,PROP_SPARE_D);
			writeFLRessource(file,PROP_TEAM_D);
			((OConditionSet)getProperty(PROP_USERCOND_REPAIR_D)).writeExternalXML(file,PROP_USERCOND_REPAIR_D);
		}
		if(getBoolProperty(PROP_WITH_TEETHING_PROBLEMS))
		{
			writeFLRessource(file,PROP_TEETHING_PERIOD_1);
			writeFLRessource(file,PROP_TEETHING_COEF_1);
			writeFLRessource(file,PROP_TEETHING_PERIOD_2);
			writeFLRessource(file,PROP_TEETHING_COEF_2);
			writeFLRessource(file,PROP_TEETHING_PERIOD_3);
			writeFLRessource(file,PROP_TEETHING_COEF_3);
		}
		if(getBoolProperty(PROP_WITH_BY_PASS))
		{
			writeFLRessource(file,PROP_NK_BP);
			writeFLRessource(file,PROP_DELAY_BP);
		}
		if(getBoolProperty(PROP_WITH_PM))
		{
			// An empty period set is skipped, while the PM condition set is written whenever PM is
			// enabled.
			if(_maintenancePeriod != null && !_maintenancePeriod.getPeriods().isEmpty())
				_maintenancePeriod.writeExternalXML(file);
			((OConditionSet)getProperty(PROP_USERCOND_PM)).writeExternalXML(file,PROP_USERCOND_PM);

		}
		if(getBoolProperty(PROP_WITH_SIMOPS))
		{
			writeFLRessource(file, PROP_SIMOPS_APPROACH);
			writeFLRessource(file, PROP_SIMOPS_INTERVENTION);
		}
		if(getBoolProperty(PROP_WITH_ADDITIONAL_FAILURES))
		{
			// Additional failures are written only with their flag on, so with the flag off any
			// entries are not saved.
			for(int i=0;i<_additionalFailures.size();i++)
			{
				AdditionalFailure failure = _additionalFailures.get(i);
				failure.writeExternalXML(file,XML_ID_ADDITIONAL_FAILURES+i);
			}	
		}
		
		
		// BlocGenericUtils
		if(isGeneric()){
			// Generic blocks also write the model properties, each under its own property name.
			Map<String, FormatLogicals> m = OLogBlocGenericUtils.getModelProperties(this);
			for(String s : m.keySet())
				writeFLRessource(file, s);
		}
	}
	
	@Override
	public void compilFormat(FormatLogsCompiler compiler)
	{
		// Unlike writeContentXML, every formula below is compiled whatever the enabling flags say,
		// so disabled sections keep their references up to date.
		super.compilFormat(compiler);
		compiler.action(getFLProperty(PROP_NK));
		compiler.action(getFLProperty(PROP_NK_REL));
		compiler.action(getFLProperty(PROP_CAPACITY_FLOW));
		((OConditionSet)getProperty(PROP_USERCOND_CONTRIB)).compilFormat(compiler);
		((OConditionSet)getProperty(PROP_USERCOND_START)).compilFormat(compiler);
		((OConditionSet)getProperty(PROP_USERCOND_STOP)).compilFormat(compiler);
		compiler.action(getFLProperty(PROP_STARTUP_DELAY));
		compiler.action(getFLProperty(PROP_NB_STEP));
		compiler.action(getFLProperty(PROP_COOLDOWN_DELAY));
		compiler.action(getFLProperty(PROP_GAMMA_FTS));
		compiler.action(getFLProperty(PROP_TEAM_FTS));
		compiler.action(getFLProperty(PROP_SPARE_FTS));
		compiler.action(getFLProperty(PROP_MTTR_FTS));
		compiler.action(getFLProperty(PROP_DELAY_BEFORE_FTS));
		compiler.action(getFLProperty(PROP_LAMBDA_C));
		compiler.action(getFLProperty(PROP_MTTR_C));
		// All three failure lists compile their own formulas. Their order here differs from
		// writeContentXML but follows no dependency visible in this class.
		for(Iterator it = _otherFailures.iterator(); it.hasNext();)
		{
			OtherFailure of = (OtherFailure)it.next();
			of.compilFormat(compiler);
		}
		for(Iterator it = _criticalFailures.iterator(); it.hasNext();)
		{
			CriticalFailure obloc = (CriticalFailure)it.next();
			obloc.compilFormat(compiler);
		}
		for(AdditionalFailure failure : _additionalFailures)
		{
			failure.compilFormat(compiler);
		}
		
		compiler.action(getFLProperty(PROP_NK_DEG));
		compiler.action(getFLProperty(PROP_LAMBDA_D));
		compiler.action(getFLProperty(PROP_LAMBDA_DC));
		compiler.action(getFLProperty(PROP_MTTR_D));
		compiler.action(getFLProperty(PROP_SPARE_D));
		compiler.action(getFLProperty(PROP_TEAM_D));
		((OConditionSet)getProperty(PROP_USERCOND_REPAIR_D)).compilFormat(compiler);
		
		compiler.action(getFLProperty(PROP_CCF));
		compiler.action(getFLProperty(PROP_SPARE_CCF));
		compiler.action(getFLProperty(PROP_TEAM_CCF));
		
		compiler.action(getFLProperty(PROP_TEETHING_PERIOD_1));
		compiler.action(getFLProperty(PROP_TEETHING_COEF_1));
		compiler.action(getFLProperty(PROP_TEETHING_PERIOD_2));
		compiler.action(getFLProperty(PROP_TEETHING_COEF_2));
		compiler.action(getFLProperty(PROP_TEETHING_PERIOD_3));
		compiler.action(getFLProperty(PROP_TEETHING_COEF_3));
		
		compiler.action(getFLProperty(PROP_DELAY_BP));
		compiler.action(getFLProperty(PROP_NK_BP));
		
		((OConditionSet)getProperty(PROP_USERCOND_PM)).compilFormat(compiler);
		
		compiler.action(getFLProperty(PROP_SIMOPS_DELAY));
		compiler.action(getFLProperty(PROP_SIMOPS_APPROACH));
		compiler.action(getFLProperty(PROP_SIMOPS_INTERVENTION));
		
		// BlocGenericUtils
		if(isGeneric()){
			Map<String, FormatLogicals> m = OLogBlocGenericUtils.getModelProperties(this);
			for(String s : m.keySet())
				compiler.action(m.get(s));
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean isCorrect(StringBuffer verifyResult, int options)
	{
		// Checks are combined with &= so later checks still run and every problem is appended to
		// verifyResult. The only early exit is an evaluation error on gamma for a perfect block.
		boolean res = true;
		res &= super.isCorrect(verifyResult,options);

	  	// Generic blocks check compatibility against the document's RotatingMachine path only when
	  	// a Petri file name is set, then run the generic model checks.
	  	if(getProperty(PROPERTY_TYPE) == EngineType.ROTATING_GENERIC)
	  	{
	  		String petriFName = (String)getProperty(PROP_PETRI_FILE);
	  		if(petriFName!=null && !petriFName.equals(""))
	  			res &= OComponentUtils.isCompatible(this,
	  				verifyResult,options,
					(String)_doc.getDocOptions().getProperty("Path","RotatingMachine"),petriFName);
	  		res &= OLogBlocGenericUtils.isCorrect(this,verifyResult,options);
	  	}
	  	
	  	if(getBoolProperty(PROP_WITH_NK_REL))
	  	{
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
	  		  		getFLProperty(PROP_NK_REL),
	  		  		ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE"));
	  		// NkRel itself must be a constant. The level then picks one of two checks: dynamic
	  		// from profiles, or relative to an enclosing group.
	  		int lvl = getLongProperty(PROP_NK_REL_TO).intValue();
	  		if(lvl<0){
	  			//Dynamic calcul
		  		double nk=100.0;
		  		String profilgroup = null;
		  		// Any GrifException leaves nk at 100 and profilgroup null, which the test below
		  		// treats as no error.
		  		try{
		  			profilgroup = getNk();
		  			nk = ((PetroManager)_doc.getLogicalManager()).evaluate(getFLProperty(PROP_NK_REL));
		  		}catch(GrifException e){}
		  		// An error is raised only when no profile maximum exists and the percentage is not
		  		// 100. For example, NkRel 80 without profiles fails, while NkRel 100 passes.
		  		if(profilgroup == null && nk != 100.0){
		  			verifyResult.append(getExport());
		  			verifyResult.append(" - ");
		  			verifyResult.append(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE"));
		  			verifyResult.append(":");
		  			verifyResult.append(ResPetro.getString("VERIFY_BLOC_NK_REL_NO_PROFILS"));
		  			verifyResult.append("\n");
		  			res = false;
		  		}
	  		}else{
	  			// Walks up lvl + 1 parent pages, each of which must be a Group. With lvl = 1 both
	  			// the parent and the grandparent must be groups, otherwise the level is reported
	  			// as undefined.
	  			Page p = _doc.getMediator().getGraph(this).getParentPage();
		  		for(int i=0;i<=lvl;i++){
		  			if(p==null || !(p instanceof Group)){
		  				verifyResult.append(getExport());
			  			verifyResult.append(" - ");
			  			verifyResult.append(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_RELATIVE"));
			  			verifyResult.append(":");
			  			verifyResult.append(ResPetro.getString("VERIFY_BLOC_NK_REL_TO_UNDEF"));
			  			verifyResult.append("\n");
			  			res = false;
			  			break;
		  			}
		  			p = p.getParentPage();
		  		}
	  		}
	  	}
	  	else
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
	  			getFLProperty(PROP_NK),
	  			ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK"));
	  	
	  	if(getBoolProperty(PROP_WITH_CAPACITY_FLOW))
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options, 
	  				getFLProperty(PROP_CAPACITY_FLOW),
	  				ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW"));
	  	else {
	  		// verifier que les types de flux associes sont bien existants
	  		OComponentWithFlow.ComponentFlowType type = (OComponentWithFlow.ComponentFlowType)getProperty(PROP_CAPACITY_FLOW_TYPE);
		  	// With no explicit flow, the chosen flow type must match at least one existing flow,
		  	// otherwise the type is reported as incorrect.
		  	List flows = getFlows(type);
		  	if(flows.isEmpty()){
		  		verifyResult.append(getExport());
	  			verifyResult.append(" - ");
	  			verifyResult.append(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CAPACITY_FLOW_TYPE"));
	  			verifyResult.append(" : ");
	  			verifyResult.append(type.getDesc());
	  			verifyResult.append("\n");
	  			verifyResult.append(ResPetro.getString("VERIFY_BLOC_FLOW_TYPE_INCORRECT"));
	  		  	verifyResult.append("\n");
		  		res = false;
		  	}
	  	}
	  	// The contribution-to-loss condition is validated only when the document uses contribution
	  	// to loss. The start condition is always validated.
	  	if(((PetroDoc)_doc).hasContributionToLoss())
	  	res &= ((OConditionSet)getProperty(PROP_USERCOND_CONTRIB)).isCorrect(verifyResult,
	  			options,getExport()+" "+ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS"));
	  	
	  	res &= ((OConditionSet)getProperty(PROP_USERCOND_START)).isCorrect(verifyResult,
	  			options,getExport()+" "+ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTART"));
	  	
	  	if(!getBoolProperty(PROP_INV_USERCOND_START))
	  	{
		  	res &= ((OConditionSet)getProperty(PROP_USERCOND_STOP)).isCorrect(verifyResult,
		  			options,getExport()+" "+ResPetro.getString("DLG_EDIT_TAB_START_CONDTOSTOP"));
	  	}
	  	
  		boolean perfect = getBoolProperty(PROP_PERFECT);
	  	// Each enabled failure flag produces its own message line naming that flag.
	  	if(perfect)
	  	{
	  		// un bloc parfait ne doit avoir aucune failure activee
	  		final String [] a_failuresAttributes = getFailuresAttributs();
	  		for(int i=0;i<a_failuresAttributes.length;i++)
	  		{
	  			String fa = a_failuresAttributes[i];
	  			if(getBoolProperty(fa))
			  		{
			  			verifyResult.append(getExport());
			  			verifyResult.append(" - ");
			  			verifyResult.append(ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION"));
			  			verifyResult.append(":");
			  			verifyResult.append(ResPetro.getString("VERIFY_ROTATINGMACHINE_PERFECT"));
			  			verifyResult.append(" --> ");
			  			verifyResult.append(fa);
			  			verifyResult.append("\n");
			  			res = false;
			  		}
	  		}
	  	}
	  	// withFTS returns true in this class, so the start-up checks always run here.
	  	if(withFTS()){
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_STARTUP_DELAY),
		  			ResPetro.getString("DLG_EDIT_TAB_START_STARTUP_DELAY"));
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_COOLDOWN_DELAY),
		  			ResPetro.getString("DLG_EDIT_TAB_START_COOLDOWN_DELAY"));
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_NB_STEP),
		  			ResPetro.getString("DLG_EDIT_TAB_START_NBSTEP"));
	  		// A perfect block must have a constant gamma that evaluates to 0 or NaN. The constant
	  		// test writes to a throwaway buffer with options 0, so its own messages are not
	  		// reported.
	  		if(perfect){
	  			
	  			boolean gammaPerfect = false;
			  	PetroManager pMgr = (PetroManager)getDoc().getLogicalManager();
			  	FormatLogicals gamma = getFLProperty(PROP_GAMMA_FTS);
			  	boolean toFind = OComponentUtils.isCorrectConstant(this,new StringBuffer(),0,gamma,"");
			  	if(toFind)
			  	{
			  		double val =0.0 ;
			  		try{
			  			val = pMgr.evaluate(gamma);
			  		}catch(GrifException e){
			  			verifyResult.append(e.getMessage());
			  			// An evaluation failure appends its message and returns at once, skipping
			  			// every check after this one.
			  			return false;
			  		}
			  		if(Double.isNaN(val) || val==0.0)
			  			gammaPerfect = true;
			  	}
			  	if(!gammaPerfect)
	  			{
			  		verifyResult.append(getExport());
	  				verifyResult.append(" - ");
	  				verifyResult.append(ResPetro.getString("DLG_EDIT_TAB_START"));
	  				verifyResult.append(":");
	  				verifyResult.append(ResPetro.getString("VERIFY_ROTATINGMACHINE_PERFECT_GAMMA"));
	  				verifyResult.append("\n");
	  				res = false;
	  			}
	  		} else {
	  			res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_GAMMA_FTS),
		  			ResPetro.getString("DLG_EDIT_TAB_START_GAMMA"));
	  			res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_MTTR_FTS),
		  			ResPetro.getString("DLG_EDIT_TAB_START_MTTR"));
	  			res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
			  			getFLProperty(PROP_DELAY_BEFORE_FTS),
			  			ResPetro.getString("DLG_EDIT_TAB_START_DELAY_BEFORE_FTS"));
	  			res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
	  					getFLProperty(PROP_TEAM_FTS),
	  					ResPetro.getString("DLG_EDIT_TAB_START")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
	  			res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
	  					getFLProperty(PROP_SPARE_FTS),
	  					ResPetro.getString("DLG_EDIT_TAB_START")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
	  		}
	  	}
  		// The critical-failure section also checks the SIMOPS delay and the names and formulas of
  		// the other failures, so those checks are skipped when WithCF is off.
  		if(getBoolProperty(PROP_WITH_CF)){
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_LAMBDA_C),
		  			ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDA"));
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_MTTR_C),
		  			ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_MTTR"));
	  		// SIMOPS
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_SIMOPS_DELAY),
		  			ResPetro.getString("DLG_EDIT_TAB_CRITICAL_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY"));
		  	for(Iterator it = _otherFailures.iterator(); it.hasNext();)
		  	{
		  		OtherFailure of = (OtherFailure)it.next();
				// Each failure name must be a valid variable name in the logical manager,
				// otherwise the name itself is reported.
				if(!_doc.getLogicalManager().verifyName(DataTypes.VARS,of.getName()))
		  		{
		  			verifyResult.append(of.getName());
		  			verifyResult.append(":");
		  			verifyResult.append(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
		  			verifyResult.append("\n");
		  			res = false;
		  		}
		  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
			  			of.getLambda(),of.getName()+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDA"));
		  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
			  			of.getMttr(),of.getName()+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_MTTR"));
		  	}
		  	for(Iterator it = _criticalFailures.iterator(); it.hasNext();)
		  	{
		  		CriticalFailure obloc = (CriticalFailure)it.next();
		  		if(!_doc.getLogicalManager().verifyName(DataTypes.VARS,obloc.getName()))
		  		{
		  			verifyResult.append(obloc.getName());
		  			verifyResult.append(":");
		  			verifyResult.append(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
		  			verifyResult.append("\n");
		  			res = false;
		  		}
		  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
			  			obloc.getTeam(),obloc.getName()+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
		  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
			  			obloc.getSpare(),obloc.getName()+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
		  		
		  	}
		  	/** Calcul les % lambda sur failure panne critique. La somme doit toujours etre egale a 100 (1).*/
		  	double val = 0.0D;
		  	for(CriticalFailure fail : _criticalFailures)
		  		val += fail.getLambdaPrct();
		  	// Shares must add up to 1 within 1e-9. For example, 0.5 + 0.3 + 0.2 passes and 0.5 +
		  	// 0.4 fails.
		  	if(Math.abs(val - 1.0) > 1e-9)
		  	{
		  		verifyResult.append(getExport());
    			verifyResult.append(":");
    			verifyResult.append(ResPetro.getString("VERIFY_CRITICAL_FAILURE_LAMBDA_PRCT"));
    			verifyResult.append("\n");
    			res=false;
		  	}
		}
	  	// withDF returns true in this class, so only the degraded-failure flag decides whether
	  	// this section runs.
	  	if(withDF() && getBoolProperty(PROP_WITH_DEGRADED_FAILURE))
	  	{
	  		res &= ((OConditionSet)getProperty(PROP_USERCOND_REPAIR_D)).isCorrect(verifyResult,
	  			options,getExport()+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_CONDITION_TO_REPAIR"));
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_NK_DEG),
		  			ResPetro.getString("DLG_EDIT_BLOC_PROCESS_NK_DEG"));
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_LAMBDA_D),
		  			ResPetro.getString("DLG_EDIT_TAB_DEGRADED_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDA"));
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_LAMBDA_DC),
		  			ResPetro.getString("DLG_EDIT_TAB_DEGRADED_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_LAMBDADC"));
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_MTTR_D),
		  			ResPetro.getString("DLG_EDIT_TAB_DEGRADED_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_MTTR"));
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_TEAM_D),
		  			ResPetro.getString("DLG_EDIT_TAB_DEGRADED_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
		  	res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_SPARE_D),
		  			ResPetro.getString("DLG_EDIT_TAB_DEGRADED_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
	  	}
	  	// Teething periods and coefficients must be constants, not detached formulas.
	  	if(getBoolProperty(PROP_WITH_TEETHING_PROBLEMS)){
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_TEETHING_PERIOD_1),
		  			ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PERIOD_1"));
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_TEETHING_COEF_1),
		  			ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_1"));
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_TEETHING_PERIOD_2),
		  			ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PERIOD_2"));
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_TEETHING_COEF_2),
		  			ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_2"));
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_TEETHING_PERIOD_3),
		  			ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_PERIOD_3"));
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_TEETHING_COEF_3),
		  			ResPetro.getString("DLG_EDIT_TAB_START_TEETHING_COEF_3"));
	  	}
	  	if(getBoolProperty(PROP_WITH_CCF)){
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_CCF),
		  			ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE"),false);
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_TEAM_CCF),
		  			ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_TEAM"));
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_SPARE_CCF),
		  			ResPetro.getString("DLG_EDIT_TAB_CC_FAILURE")+" "+ResPetro.getString("DLG_EDIT_TAB_FAILURE_SPARE"));
	  	}
	  	// By-pass capacity must be a constant percentage, while its delay only needs to pass the
	  	// detach check.
	  	if(getBoolProperty(PROP_WITH_BY_PASS)){
	  		res &= OComponentUtils.isCorrectConstant(this,verifyResult,options,
		  			getFLProperty(PROP_NK_BP),
		  			ResPetro.getString("DLG_EDIT_TAB_BY_PASS_NK"));
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_DELAY_BP),
		  			ResPetro.getString("DLG_EDIT_TAB_BY_PASS_DELAY"));
	  	}
	  	
	  	
	  	// SIMOPS
	  	if(getBoolProperty(PROP_WITH_SIMOPS))
	  	{
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_SIMOPS_DELAY),
		  			ResPetro.getString("DLG_EDIT_TAB_SIMOPS") + " "
		  					+ ResPetro.getString("DLG_EDIT_TAB_FAILURE_SIMOPS_DELAY"));
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_SIMOPS_APPROACH),
		  			ResPetro.getString("DLG_EDIT_TAB_SIMOPS") + " "
		  					+ ResPetro.getString("DLG_EDIT_TAB_SIMOPS_APPROACH"));
	  		res &= OComponentUtils.isWithoutDetach(this,verifyResult,options,
		  			getFLProperty(PROP_SIMOPS_INTERVENTION),
		  			ResPetro.getString("DLG_EDIT_TAB_SIMOPS") + " "
		  					+ ResPetro.getString("DLG_EDIT_TAB_SIMOPS_INTERVENTION"));
	  	}
	  	// Only the PM condition set is validated here. The periods themselves are not checked.
	  	if(getBoolProperty(PROP_WITH_PM))
	  		res &= ((OConditionSet)getProperty(PROP_USERCOND_PM)).isCorrect(verifyResult,
		  			options,getExport()+" "+ResPetro.getString("DLG_EDIT_TAB_PERIOD_MAINTENANCE"));
	  	
	  	//Additionals failure
	  	if(getBoolProperty(PROP_WITH_ADDITIONAL_FAILURES))
	  	{
	  		for(AdditionalFailure failure : _additionalFailures)
			  	{
			  		// The "lbl" property serves as the failure's variable name, and each failure
			  		// then validates its own fields against this block.
			  		String idCh = failure.getProperty("lbl").toString();
			  		if(!_doc.getLogicalManager().verifyName(DataTypes.VARS,idCh))
			  		{
			  			verifyResult.append(idCh);
			  			verifyResult.append(":");
			  			verifyResult.append(ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
			  			verifyResult.append("\n");
			  			res = false;
			  		}
			  		res &= failure.isCorrect(verifyResult,options,this);
			  	}
	  	}
  		return res;
	}

	@Override
	public boolean isSimopsApproachImpactedComponent(OComponentWithSIMOPS simops)
	{
		// Returns true only when SIMOPS is enabled and the approach formula references the given
		// component.
		if (getBoolProperty(PROP_WITH_SIMOPS))
		{
			List logicals = getFLProperty(PROP_SIMOPS_APPROACH).getLogicals();
			if ((logicals != null) && logicals.contains(simops))
				return true;
		}
		return false;
	}
		
	@Override
	public boolean isSimopsInterventionImpactedComponent(OComponentWithSIMOPS simops)
	{
		// Same test as above, applied to the intervention formula.
		if (getBoolProperty(PROP_WITH_SIMOPS))
		{
			List logicals = getFLProperty(PROP_SIMOPS_INTERVENTION).getLogicals();
			if ((logicals != null) && logicals.contains(simops))
				return true;
		}
		return false;
	}
	
	@Override
	public String getVarNameConditionToSimops()
	{
		// The four SIMOPS variable names come from OExportUtils, built from this block and a fixed
		// suffix.
		return OExportUtils.getVarNameFromRdp(this, "Condition_to_SIMOPS");
	}
		
	@Override
	public String getVarNameApproach()
	{
		return OExportUtils.getVarNameFromRdp(this, "SIMOPS_Approach");
	}
		
	@Override
	public String getVarNameIntervention()
	{
		return OExportUtils.getVarNameFromRdp(this, "SIMOPS_Intervention");
	}
	
	@Override
	public String getVarNameConditionToShutdown()
	{
		return OExportUtils.getVarNameFromRdp(this, "Condition_to_shutdown");
	}
		
	
	/**
	 * One exporter instance is shared by every rotating-machine block.
	 */
	private static OExpLogRotatingMachine exporter = new OExpLogRotatingMachine();
	public OComponentExportPetri12 getPetri12Exporter()
	{
	  return exporter;
	}
	
	/**
	 * Upper limit on the number of critical failures for this block type.
	 */
	public static final int MAX_PC_NUMBER_FOR_ROTATING = 6;
	public int getNumberMaxPanneCritique(){return MAX_PC_NUMBER_FOR_ROTATING;}
	public String getPetriFilePath()
	{
		// A generic block with its own Petri file uses that file. Any other block uses the
		// document's "Path"/"RotatingMachine" option, or the application's option when the block
		// has no document yet.
		if(_doc!=null)
		{
			if(isGeneric())
			{
				String petriFName = (String)getProperty(PROP_PETRI_FILE);
		  		if(petriFName==null||petriFName.equals(""))
		  			return (String)_doc.getDocOptions().getProperty("Path","RotatingMachine");
		  		else
		  			return petriFName;
			}
			else
				return (String)_doc.getDocOptions().getProperty("Path","RotatingMachine");
		}
		else return (String)Appl.getAppl().getDocOptions().getProperty("Path","RotatingMachine");
		
	}

	public boolean withDF()
	{
		// Fixed at true here, so the degraded-failure checks depend only on their flag.
		return true;
	}
	public boolean withFTS()
	{
		return true;
	}
	
	public boolean isGeneric(){
		// Identity comparison is enough because Type holds an enum constant.
		return getProperty(PROPERTY_TYPE)==EngineType.ROTATING_GENERIC;
	}
	
	public void setIsUtility(final boolean isUtility)
	{
		// A utility block always gets absolute capacity. Setting isUtility back to false does not
		// turn relative capacity on again.
		super.setIsUtility(isUtility);
		if(isUtility)
			setProperty(PROP_WITH_NK_REL, new CvtBool(false));
	}
	
	public List<OLogFlow> getComponentConcernedFlows()
	{
		// With an explicit capacity flow the list holds just the first logical referenced by that
		// formula. Otherwise it holds every flow of the chosen type.
		if(getBoolProperty(PROP_WITH_CAPACITY_FLOW))
		{
			List<OLogFlow> concernedFlows = new ArrayList<OLogFlow>();
			FormatLogicals fl = getFLProperty(PROP_CAPACITY_FLOW);
			assert(fl!=null&&fl.getFirstLogical()!=null);
			concernedFlows.add((OLogFlow)fl.getFirstLogical());
			return concernedFlows;
		}
		else
		{
			OComponentWithFlow.ComponentFlowType type = (OComponentWithFlow.ComponentFlowType)getProperty(PROP_CAPACITY_FLOW_TYPE);
			return getFlows(type);
		}
	}
	
	/** Retourne la capacite nominale, ou null si elle est introuvable. */
	public String getNk() throws GrifException
	{
		// Relative mode evaluates NkRel as a percentage. A negative level scales the profile
		// maximum numerically (maxNk 200 with NkRel 80 gives "160.0"), and infinite maxNk gives
		// null.
		if(getBoolProperty(PROP_WITH_NK_REL))
		{
			PetroManager pMgr = (PetroManager)_doc.getLogicalManager();
			double val = pMgr.evaluate(getFLProperty(PROP_NK_REL));
			int lvl = getLongProperty(PROP_NK_REL_TO).intValue();
			if(lvl<0){
				double maxNk = OTabProfilsUtils.getMaxNk(pMgr,this);
				if(Double.isInfinite(maxNk))
					return null;
					// Runs whenever maxNk is finite, whatever the indentation suggests.
					return String.valueOf(maxNk * val / 100.0);
			}else{
				// A level of zero or more yields an expression, not a number: the group capacity
				// variable name followed by " * 0.8" for NkRel 80.
				Group bloc = (Group)CapacityRelativeToUtils.getGroupForLvl(_doc.getMediator().getGraph(this), lvl);
				OBlocToolGroup group = (OBlocToolGroup)bloc.getToolGroup();
				StringBuffer buff = new StringBuffer();
				buff.append(OPagesAndGroupsExport.getVarNameGroupCapacity(group));
				buff.append(" * ");
				buff.append(String.valueOf(val / 100.0));
				return buff.toString();
			}
  		}else {
  			// In absolute mode the Nk formula text is wrapped in parentheses, such as "(100)".
  			// getNk(double) relies on this, because the parentheses make it fall into its
  			// expression branch.
  			StringBuffer buff = new StringBuffer();
  			buff.append("(");
  			buff.append(getFLProperty(PROP_NK).getFormatedText());
  			buff.append(")");
  			return buff.toString();
  		}
	}
	

	
	/** Retourne la capacite degradee, calculee a partir de NkDeg. */
	public String getNkDeg() throws GrifException
	{
		// NkDeg is a percentage, 70 by default, applied to the nominal capacity through
		// getNk(double).
		PetroManager pMgr = (PetroManager)_doc.getLogicalManager();
		double val = pMgr.evaluate(getFLProperty(PROP_NK_DEG));
		return getNk(val);
	}
	
	/** Retourne la capacite by-pass, calculee a partir de NkBp. */
	public String getNkBP() throws GrifException
	{
		// NkBp is a percentage, 40 by default, applied to the nominal capacity the same way.
		PetroManager pMgr = (PetroManager)_doc.getLogicalManager();
		double val = pMgr.evaluate(getFLProperty(PROP_NK_BP));
		return getNk(val);
	}
	
	/** Retourne val % de la capacite nominale. */
	public String getNk(final double val) throws GrifException
	{
		//ajout du val % au nk
		String nk = getNk();
		//cas de la capacite par defaut -> Nk est inconnue (introuvable)
		if(nk==null)
			return null;
		// A numeric capacity is scaled directly: "160.0" with val 70 gives "112.0". Anything else,
		// such as "(100)" or a group expression, fails to parse and becomes "(100) * 0.7".
		double nkl = 0.0;
		try {
			//cas ou la capacite nominale est un nombre
			nkl = Double.parseDouble(nk);
			return String.valueOf(nkl * val/100.0);
		}catch(NumberFormatException e){
			//cas de la gestion de capacite par les profils ou la capacite est dynamique
			StringBuffer buff = new StringBuffer();
				buff.append(nk);
				buff.append(" * ");
				buff.append(String.valueOf(val/100.0));
			return buff.toString();
		}
	}

	
	
	@Override
	public String getVarNameDelayPMPlanning()
	{
		// PM variable names are the block's export name, an underscore and the PMVar constant
		// name.
		return getExport() + "_" + OComponentWithPM.PMVar.Delay_PM_Planning.name();
	}

	@Override
	public String getVarNameConditionPMI()
	{
		return getExport() + "_" + OComponentWithPM.PMVar.Condition_to_PM.name();
	}

	@Override
	public String getVarNameConditionPMIUser()
	{
		return getExport() + "_" + OComponentWithPM.PMVar.Condition_to_PM_user.name();
	}

	@Override
	public Collection<CvtPeriod> getPeriods(String calcId)
	{
		// The calculation id is ignored: every calculation sees the same maintenance periods.
		return _maintenancePeriod.getPeriods();
	}

	@Override
	public boolean isOperationalTime()
	{
		// Delegates to the period set and unwraps its CvtBool result.
		return _maintenancePeriod.isOperationalTime().Bool();
	} 
	
}
