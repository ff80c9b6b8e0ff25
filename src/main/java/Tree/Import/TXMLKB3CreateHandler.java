/*
 * Builds a fault-tree document from a SAX stream of XML elements (TREE, OBJECT, FAILURE, GATE and
 * their children). startEntity creates the component, event or gate when its element opens and
 * stores it in that element's attribute map under keys such as "@Logical", "@Comp", "@Evt" and
 * "@Gate", so nested elements can reach it through getFatherAttribut. endEntity then reads each
 * child's collected text ("@Char") to set names, descriptions, gate type, K, failure law and law
 * parameters on that object. Instance counters hand out sequential IDs. Gates with non-numeric
 * names are held back until TREE closes, so they are numbered after the highest numeric gate name.
 */
package Tree.Import;

import Bool.Doc.BoolDocument;
import Bool.Doc.BoolLogSysComponent;
import Bool.Law.ArlLawManager;

import Cvt.Graphic.Page;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamValue;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Xml.CvtXMLDefaultHandler;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Each instance carries its own ID counters and pending-gate list, which start fresh per handler
 * and are never reset.
 */
public class TXMLKB3CreateHandler extends CvtXMLDefaultHandler {
	
	public static final String TREE = "TREE";
	
	/**
	 * Element tag names, compared with the qualified name in startEntity and endEntity.
	 */
	public static final String TYPE = "TYPE";
	public static final String GATE = "GATE";
	public static final String DAUGHTERS = "DAUGHTERS";
	public static final String K = "K";
	public static final String NAME = "NAME";
	public static final String LABEL = "LABEL";
	public static final String OBJECT = "OBJECT";
	public static final String FAILURE = "FAILURE";
	public static final String DEFAULT_MODEL = "DEFAULT_MODEL";
	
	// Law Id
	public static final String FIAB_MODELS = "FIAB_MODELS";
	public static final String FIGE = "FIGE";
    public static final String GLM = "GLM";    
    public static final String G = "G";
    public static final String GLTM = "GLTM";
    public static final String F = "F";
    public static final String TA = "TA";
    public static final String TPE = "TPE";
    public static final String WB = "WB";    
    
    // Parameter Id
    public static final String GAMMA = "GAMMA";
    public static final String LAMBDA = "LAMBDA";
    public static final String MU = "MU";
    public static final String TM = "TM";
    public static final String FREQUENCE = "FREQUENCE";
    public static final String LAMBDA_TEST = "LAMBDA_TEST";
    
    public static final String GAMMA_TEST = "LAMBDA_TEST";
    public static final String GAMMA_NON_DETECTION = "GAMMA_NON_DETECTION";
    public static final String GAMMA_RECONFIGURATION = "GAMMA_RECONFIGURATION";
    public static final String T_INTER_TEST = "T_INTER_TEST";
    public static final String T_INIT_TEST = "T_INIT_TEST";
    public static final String T_TEST = "T_TEST";
    
    public static final String ALPHA = "ALPHA";
    public static final String BETA = "BETA";
    public static final String T0 = "T0";
    
    private static final List<String> _lawIDs = Arrays.asList(FIGE, GLM, G, GLTM, F, TA, TPE, WB);
    /**
     * Tags whose text is a law parameter value. setLawParam acts only on the names it handles for
     * GLM, WB and TPE; any other listed name is accepted and ignored.
     */
    private static final List<String> _paramIDs = Arrays.asList(GAMMA, LAMBDA, MU, TM, FREQUENCE, LAMBDA_TEST, LAMBDA_TEST, GAMMA_NON_DETECTION,GAMMA_RECONFIGURATION, T_INTER_TEST, T_INIT_TEST, T_TEST,ALPHA, BETA, T0);
    public static final String PROP_TMP_KB3LAWID = "kb3LawId";

    private BoolDocument _doc;
    private DataManager _mng;
    private Mediator _med;
    private Page _firstPage;
    private ArlLawManager _lawMng;
    
    
	
	/**
	 * Captures the document's current page at construction, so every tool graphic created during
	 * the parse goes onto that page. The law manager is looked up by the name "Aralia" and cast to
	 * ArlLawManager.
	 */
	public TXMLKB3CreateHandler(BoolDocument doc) {
		_doc = doc;
		_mng = doc.getLogicalManager();
		_firstPage = doc.getCurrentPage();
		_med = _doc.getMediator();
		_lawMng = (ArlLawManager)LawManager.getManager("Aralia");
	}

	/**
	 * Objects are created when their element opens so that children, which close earlier, can find
	 * them as father attributes.
	 */
	protected void startEntity(String _qName, Map _attrList) throws SAXException {
		if (_qName.equals(OBJECT)) {
			BoolLogSysComponent cmp = new BoolLogSysComponent();
			cmp.setDoc(_doc);
			// "@Logical" is the generic father looked up by NAME and LABEL, while "@Comp" lets
			// FAILURE and event naming find the owning component.
			_attrList.put("@Logical", cmp);
			_attrList.put("@Comp", cmp);
			_mng.addLogical(new Logical[]{cmp});
		} else if (_qName.equals(FAILURE)) {
			LogEvt evt = new LogEvt();
			evt.setDoc(_doc);
			_attrList.put("@Logical", evt);
			_attrList.put("@Evt", evt);
			
			// The mediator pairs the graphic with the event before the graphic is added to the
			// page.
			ToolEvent tevt = new ToolEvent();
			tevt.setParentDoc(_doc);
			tevt.setParentPage(_firstPage);			
			_med.addLogical(tevt, evt);			
			_firstPage.add(tevt);
			
			// Re-compiles the component's Logicals list with the existing entries plus the new
			// event. For example, a component holding [A, B] becomes [A, B, evt].
			FormatLogicals fl = ((BoolLogSysComponent)getFatherAttribut("@Comp")).getFLProperty("Logicals");
			List toConnect = new ArrayList();			
			if (fl.getLogicals() != null)
				toConnect.addAll(fl.getLogicals());
			toConnect.add(evt);
			fl.compile("",toConnect);	
		} else if (_qName.equals(GATE)) {
			// A GATE under DAUGHTERS is a reference, not a definition, so nothing is created. The
			// LogGate branch of NAME in endEntity repeats this check for the same element.
			if (getFatherEntity(DAUGHTERS) != null)
				return;
			
			LogGate gate = new LogGate();
			gate.setDoc(_doc);
			_attrList.put("@Logical", gate);
			_attrList.put("@Gate", gate);
			
			ToolGate t = new ToolGate();
			t.setParentDoc(_doc);
			t.setParentPage(_firstPage);			
			_med.addLogical(t, gate);			
			_firstPage.add(t);
		} else if (_qName.equals(TREE)) {
			// Makes the document itself the "@Logical" father for elements directly under TREE.
			_attrList.put("@Logical", _doc);
		} else if (_lawIDs.contains(_qName)) {
			//beginning of section Event/DEFAULT_MODEL/FIAB_MODELS/anyModel
			//remembered for the parameter elements that follow
			_attrList.put("@LawID", _qName);			
		}
	}
	
	/**
	 * Joins the two names with an underscore; "Pump" and "Leak" give "Pump_Leak".
	 */
	public static final String getEvtName(String compName, String evtName) {
		StringBuffer name = new StringBuffer();
		name.append(compName);
		name.append("_");
		name.append(evtName);
		return name.toString();
	}

	/**
	 * Runs after all children of the element have closed, so child text and objects set on fathers
	 * are already in place.
	 */
	protected void endEntity(String _qName, Map _attrList) throws SAXException {
		if (_qName.equals(OBJECT)) {
			BoolLogSysComponent cmp = new BoolLogSysComponent();
			cmp.setDoc(_doc);
			
			// Validation only: rejects an OBJECT with no children, or one whose NAME text is
			// missing or fails the SYSCOMPS identifier check.
			if (getSons(_attrList).size() == 0)
				throw new SAXParseException("Object without Name", _locator);
			String n = getSonPcData(_attrList, NAME);
			if (n == null || !_mng.verifyIdentify(DataTypes.SYSCOMPS, n))
				throw new SAXParseException("Object with invalid name", _locator);			
		} else if (_qName.equals(TREE)) {
			// By now every numeric gate name has raised _gateIdx. For example, names "3" and "7"
			// leave it at 8, so two text-named gates get IDs 8 and 9.
			for (Logical g : _namedGates)
				g.setProperty("ID", new CvtLong(nextGateIdx()));
			_namedGates.clear();
		} else if (_qName.equals(FAILURE)) {
			//done on begin
		} else if (_qName.equals(NAME)) {			
			StringBuffer n = (StringBuffer)_attrList.get("@Char");
			Logical father = (Logical)getFatherAttribut("@Logical");
			// With no logical ancestor, the text names the first page instead.
			if (father == null) {				
				_firstPage.setName(new String(n));				
			} else {
				if (n == null || !_mng.verifyIdentify(father.getDataType(), n.toString()))
					throw new SAXParseException("Invalid name " + n, _locator);				
								
				if (father instanceof BoolLogSysComponent) {
					father.setProperty("AutoName", new CvtBool(false));
					// Component IDs follow the order in which component NAME elements close,
					// starting at 1.
					father.setProperty("ID", new CvtLong(nextCompIdx()));
					father.setProperty("Name", n.toString());
				} else if (father instanceof LogEvt) {
					father.setProperty("AutoName", new CvtBool(false));
					// Uses the component's Name as it stands now, so the OBJECT's NAME must come
					// before its FAILURE elements for the prefix to be the parsed name.
					father.setProperty("Name", getEvtName((String)((BoolLogSysComponent)getFatherAttribut("@Comp")).getProperty("Name"), n.toString()));
					father.setProperty("ID", new CvtLong(nextEvtIdx()));
				} else if (father instanceof LogGate) {
					if (getFatherEntity(DAUGHTERS) != null)
						return;
					// A numeric gate name becomes the gate ID, and the name is taken from the
					// export ID. _gateIdx is raised past it, e.g. name "7" leaves _gateIdx at
					// least 8. A non-numeric name is kept as text and gets a generated ID once the
					// whole tree has been read.
					try {
						long id = Long.parseLong(n.toString());
						father.setProperty("AutoName", new CvtBool(true));

						father.setProperty("ID", new CvtLong(id));						
						father.setProperty("Name", father.getExportID());
						
						_gateIdx = Math.max(_gateIdx, id + 1);
					} catch (NumberFormatException e) {
						father.setProperty("Name", n.toString());
						father.setProperty("AutoName", new CvtBool(false));
						_namedGates.add(father);
					}
				}
			}
		} else if (_qName.equals(LABEL)) {
			StringBuffer n = (StringBuffer)_attrList.get("@Char");
			// An empty or missing LABEL leaves Desc unchanged.
			if (n == null || n.length() == 0)
				return;
			Logical father = (Logical)getFatherAttribut("@Logical");
			father.setProperty("Desc", n.toString());
		} else if (_qName.equals(TYPE)) {
			// TYPE text must be OU, ET or K_SUR_N; anything else fails in getGRIFType.
			LogGate father = (LogGate)getFatherAttribut("@Gate");
			StringBuffer n = (StringBuffer)_attrList.get("@Char");
			if (n == null)
				throw new SAXParseException("No type for gate " + father.getUserUnderstandableName(), _locator);
			father.setProperty("Type", new CvtLong(getGRIFType(n.toString())));
		} else if (_qName.equals(K)) {
			LogGate father = (LogGate)getFatherAttribut("@Gate");
			StringBuffer n = (StringBuffer)_attrList.get("@Char");
			if (n == null)
				throw new SAXParseException("No K for gate " + father.getUserUnderstandableName(), _locator);
			try {
				// Any exception while building the value from the text is reported as an invalid
				// K.
				father.setProperty("KofN", new CvtLong(n));
			} catch (Exception e) {
				throw new SAXParseException("Invalid K for gate " + father.getUserUnderstandableName(), _locator);
			}
		} else if (_qName.equals(DEFAULT_MODEL)) {
			LogEvt father = (LogEvt)getFatherAttribut("@Evt");
			StringBuffer n = (StringBuffer)_attrList.get("@Char");
			if (n == null || n.length() == 0)
				throw new SAXParseException("Invalid DEFAULT_MODEL for event " + father.getUserUnderstandableName(), _locator);
			// The event name is passed with a leading newline as the label for any launch error
			// createLaw records.
			Law fl = createLaw("\n" + father.getUserUnderstandableName(), n.toString());
			father.setProperty(PROP_TMP_KB3LAWID, n.toString());
			father.setProperty("Law", fl);
		} else if (_paramIDs.contains(_qName)) {	
			String lawId = (String)getFatherAttribut("@LawID");
			LogEvt lg=(LogEvt)getFatherAttribut("@Evt");
			Object evtLawID=lg.getProperty(PROP_TMP_KB3LAWID);
			// Skips parameters from a model section other than the event's DEFAULT_MODEL. For
			// example, with DEFAULT_MODEL "WB", an ALPHA inside the GLM section is ignored. If
			// DEFAULT_MODEL has not closed yet, evtLawID is null and every parameter is skipped.
			if(evtLawID == null || !evtLawID.equals(lawId))return;	
			StringBuffer n = (StringBuffer)_attrList.get("@Char");
			if (n == null || n.length() == 0)
				throw new SAXParseException("Invalid " + _qName + " for event " + lg.getUserUnderstandableName(), _locator);			
			try {
				// The text is trimmed before parsing. A NumberFormatException from setLawParam is
				// wrapped in a SAXParseException with the location.
				setLawParam(lg, lawId, _qName, n.toString().trim());
			} catch (Exception e) {
				throw new SAXParseException("Invalid " + _qName + " for event " + lg.getUserUnderstandableName(), _locator, e);
			}
		}
	}

	/**
	 * Maps the gate-type text to LogGate constants: OU gives OR, ET gives AND, and K_SUR_N gives
	 * KOFN.
	 */
	private int getGRIFType(String s) throws SAXParseException {
		switch (s) {
		    case "OU":
		        return LogGate.OR;
		    case "ET":
		        return LogGate.AND;
		    case "K_SUR_N":
		        return LogGate.KOFN;
		    default: throw new SAXParseException("Unknown type " + s, _locator);
		}
	}
	/**
	 * ID counters start at 1 and post-increment, so the first call returns 1 and the next returns
	 * 2.
	 */
	private long _evtIdx = 1;

	private long nextEvtIdx() {
		return _evtIdx++;
	}

	private long _gateIdx = 1;

	/**
	 * Gates whose NAME was not numeric; they get IDs when TREE closes, and the list is then
	 * cleared.
	 */
	private List<Logical> _namedGates = new ArrayList<Logical>();

	private long nextGateIdx() {
		return _gateIdx++;
	}

	private long _compIdx = 1;

	private long nextCompIdx() {
		return _compIdx++;
	}
	
  
	//creates mathematic laws when parsing failure models
    private Law createLaw(String name, String lawModel) {
        if (lawModel.equals(FIGE)) {
            _doc.addLaunchError(name + ": FIGE model not supported -> converted to default law", true);
            return _lawMng.createLaw(-1);
        } else if (lawModel.equals(GLM)) {
            return _lawMng.createLaw(ArlLawManager.IDLAW_GLM);
        } else if (lawModel.equals(G)) {
            _doc.addLaunchError(name + ": G model not supported -> converted to default law", true);
            return _lawMng.createLaw(-1);
        } else if (lawModel.equals(F)) {
            _doc.addLaunchError(name + ": Unknown model " + lawModel + " -> converted to default law", true);
            return _lawMng.createLaw(-1);
        } else if (lawModel.equals(TA)) {
            _doc.addLaunchError(name + ": Unknown model " + lawModel + " -> converted to default law", true);
            return _lawMng.createLaw(-1);
        } else if (lawModel.equals(TPE)) {
            return _lawMng.createLaw(ArlLawManager.IDLAW_TPC2);
        } else if (lawModel.equals(WB)) {
            return _lawMng.createLaw(ArlLawManager.IDLAW_WEB);
        } else {
            _doc.addLaunchError(name + ": Unknown model " + lawModel + " -> converted to default law", true);
            return _lawMng.createLaw(-1);
        }
    }
    
    
    /**
     * Maps each parameter name to a slot index and a parameter ID for the model's law. For
     * example, TPE with LAMBDA sets slot 0 with ID 68, and GLM with MU sets slot 2 with ID 4.
     * Unhandled parameter names and models leave the law untouched. The value must parse as a
     * double or a NumberFormatException is thrown.
     */
    private void setLawParam(LogEvt lg, String lawModel, String paramName, String val){
    	
    	if(lawModel.equals(GLM)){
    		// Expects the Law set earlier when DEFAULT_MODEL closed.
    		Law l=(Law)lg.getProperty("Law");	
    		if(paramName.equals(GAMMA))l.setParamAt(0,new ParamValue(2, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(LAMBDA))l.setParamAt(1,new ParamValue(3, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(MU))l.setParamAt(2,new ParamValue(4, _lawMng, Double.parseDouble(val)));
    	}
    	else if(lawModel.equals(WB)){
    		Law l=(Law)lg.getProperty("Law");
    		if(paramName.equals(ALPHA))l.setParamAt(0,new ParamValue(5, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(BETA))l.setParamAt(1,new ParamValue(6, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(T0))l.setParamAt(2,new ParamValue(7, _lawMng, Double.parseDouble(val)));
    		
    	}
    	else if(lawModel.equals(TPE)){
    		Law l=(Law)lg.getProperty("Law");
    		if(paramName.equals(GAMMA))l.setParamAt(5,new ParamValue(73, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(LAMBDA))l.setParamAt(0,new ParamValue(68, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(MU))l.setParamAt(2,new ParamValue(70, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(LAMBDA_TEST))l.setParamAt(9,new ParamValue(77, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(GAMMA_RECONFIGURATION))l.setParamAt(10,new ParamValue(78, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(T_INTER_TEST))l.setParamAt(3,new ParamValue(71, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(T_INIT_TEST))l.setParamAt(4,new ParamValue(72, _lawMng, Double.parseDouble(val)));
    		else if(paramName.equals(T_TEST))l.setParamAt(6,new ParamValue(74, _lawMng, Double.parseDouble(val)));
    		
    	}
    	
    	
    }
}
