/*
 * Manages the logical objects of a stochastic bloc model. Besides the inherited blocs, connectors
 * and constants, it keeps ranked lists of variables, private variables, places, private places,
 * stochastic tables, table profiles and normal library blocs, plus one list per specific
 * bloc-reference class. A static registry, filled once when the class loads, gives each specific
 * class a type number from 24 upward and maps its graphic tool class and XML key back to that
 * class, so drawings and XML can become logical objects. Naming rules, namespaces and model checks
 * are built on these lists. A KDomain must be set before computation, where it drives
 * verification, target naming and engine data generation.
 */
package CyleVex.Doc;

import CyleVex.BlocConfigException;
import CyleVex.Computation.KTargetBloc;
import CyleVex.KCodeEditor;
import CyleVex.KDomain;
import CyleVex.Res.ResCyleVex;
import CyleVex.Tables.KModelTableBlocSpare;
import CyleVex.Tables.KModelTableBlocTeam;
import CyleVex.Tables.KModelTableCst;
import CyleVex.Tables.KModelTableVar;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Bloc.BlocManager;
import Cvt.Bloc.LogBloc;
import Cvt.Document;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.DataTypes;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.Debug;
import Cvt.Util.IndentWriter;
import Cvt.Util.TreeRank;

import Moca.Computation.MocaEngineManager;
import Moca.Functions.Moca12FuncRetriever;
import Moca.Functions.MocaFunction;
import Moca.Moca12XMLUtility;
import Moca.MocaCodeEditor;

import Petri.Res.ResPetri;

import Petri12.QEvaluateHelper;
import Petri12.QHelpVerifyEvaluation;
import Petri12.QRecursiveEvaluator;

import com.total.moca.MocaException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

/**
 * Keeps static registries shared by all instances and per-instance lists; a type number from
 * getSpecifType is the key into both.
 */
public class KBlocManager extends BlocManager implements Moca12ManagerEx {
    
    /* *** variables as fields *** */
    
    /** time expression for simulation queries, by default "at 8760" */
    protected String _computeTime;
    
    /** string formated like this "1, 2, 3, 4", indicating types to compute for simulation queries */
    protected String _type;
    
    /** All MOCA variables */
    protected TreeRank _vars;
    
    /** All MOCA variables of bloc */
    protected TreeRank _varsPriv;

    /** All net places */
    protected TreeRank _places;
    
    /** All places privates */
    protected TreeRank _placesPriv;
    
    /** All stochastic tables */
    protected TreeRank _tabs;
    
    /** All stochastic tables profils*/
    protected TreeRank _tabsProfil;
    
    /** All normals blocs */
    protected TreeRank _blocNormal;
    
    /** this Map speficies treerank for specific KLogBlocRef as KLogBlocRefTeam, KLogBlocRefSpare */
    private Map<Class, TreeRank> _specificClass2Blocs;
    
    /** this Map speficies treerank for each type of specific KLogBlocRef */
    private Map<Integer, TreeRank> _specificType2Blocs;
    
    /** type number of each specific KLogBlocRef class */
    private static Map<Class, Integer> _specificClass2Type;
    
    /** specific KLogBlocRef class for each xml key */
    private static Map<String, Class> _specificXML2Class;
    
    /** specific KLogBlocRef class for each graphic tool class */
    private static Map<Class, Class> _specificToolClass2LogClass;
    
    /** Pattern for recognize what is a valid identifier */
    protected Pattern _patternIdentify = Pattern.compile("([a-zA-Z_][a-zA-Z_0-9\\.]*)|('[^']+')");
    
    /* ************************************************ statics final fields *** */
    
    /** type of this manager */
    public static final int TYPE = 8;
    
    /** shorts names for special LogBloc */
    public static final String VARSPRIV_SHORT = "variableofblock";
    /**
     * The short names returned by getTypeShortName for places, tables and profiles; other types
     * fall through to the parent's short names.
     */
    public static final String PLACES_SHORT = "place";
    public static final String TABS_SHORT = "table";
    public static final String TABS_PROFIL_SHORT = "profile";
    
    /* ******************************************************* namespaces *** */
    
    private static final Set<Integer> VARS_NAMESPACE = new HashSet<Integer>(Arrays.asList(DataTypes.VARS, DataTypes.CSTS, 
            DataTypes.VARSPRIV, DataTypes.VARSALL, DataTypes.TABS, DataTypes.TABS_PROFIL));
    /**
     * Places, private places and all places share one namespace, so a name used by any of them
     * counts as taken for the others.
     */
    private static final Set<Integer> PLACES_NAMESPACE = new HashSet<Integer>(Arrays.asList(DataTypes.PLACES, DataTypes.PLACESPRIV, 
            DataTypes.PLACESALL));
    /**
     * The literals 24 to 27 match the type numbers that initMapsForSpecificBlocs gives, from 24
     * upward, to the four classes in findSpecifBlocClass order. Adding a fifth class there would
     * need 28 added here to keep it in the node namespace.
     */
    private static final Set<Integer> NODES_NAMESPACE = new HashSet<Integer>(Arrays.asList(DataTypes.BLOCS, 
            DataTypes.BLOCSNORMALBIBLIO, DataTypes.CONNECTORS,
            24, 25,
            26,
            27));

    /**
     * Id spaces are narrower than namespaces: only tables and table profiles are grouped on the
     * variable side.
     */
    private static final Set<Integer> VARS_IDSPACE = new HashSet<Integer>(Arrays.asList(DataTypes.TABS, DataTypes.TABS_PROFIL));
    private static final Set<Integer> PLACES_IDSPACE = new HashSet<Integer>(Arrays.asList(DataTypes.PLACES, DataTypes.PLACESPRIV, 
            DataTypes.PLACESALL));

    static{
        // Runs after the namespace sets above are built and before any static method can be
        // called, so getSpecifType and createSpecifLogical always see filled maps unless an
        // instantiation failed.
        initMapsForSpecificBlocs();
    }
    
    
    
    /* ******************************************************* constructor *** */
    
    public KBlocManager(Document d) {
        // The parent constructor runs first; every list created below is then fresh and empty for
        // this document.
        super(d);
        _vars = createTreeRank();
        _varsPriv = createTreeRank();
        _places = createTreeRank();
        _placesPriv = createTreeRank();
        _tabs = createTreeRank();
        _tabsProfil = createTreeRank();
        
        // Default type list and time expression for simulation queries; the setters fire a change
        // event only when a later value differs from these.
        _type = "1, 2, 3, 4, 5, 6";
        _computeTime = "at 8760";
        _blocNormal = createTreeRank();
        
        // Must run per instance because each manager needs its own lists, while the class-to-type
        // numbers are shared statically.
        initSpecifBlocTreeRanks();
    }

    @Override
    public String getModelName(){ return "MENU_NET_MODEL_BLOC_STOCH"; }
    
    @Override
    public int getType(){ return TYPE; }

    /**
     * Construct default Map in order to spef type Number for each specialize BlocRef object
     * typically KLogBlocRef, KLogBlocRefSpare, KLogBlocRefTeam,...
     */
    private static void initMapsForSpecificBlocs(){
        
        // The three maps are created here and not at declaration, so the static block is the only
        // place they are set up.
        _specificClass2Type = new HashMap<Class, Integer>();
        _specificToolClass2LogClass = new HashMap<Class, Class>();
        _specificXML2Class = new HashMap<String, Class>();
        
        try {
            
            // The order of this list fixes the numbers: Team gets 24, Spare 25, CCF 26 and Super
            // 27.
            List<Class> specifBlocLogClass = findSpecifBlocClass();
            int currentType = 24;
            for(Class specifLogClass : specifBlocLogClass){
                _specificClass2Type.put(specifLogClass, currentType);
                // A throwaway instance is built only to read its tool class and XML key, so each
                // specific class needs a public no-argument constructor. If one fails, the error
                // is printed and the loop stops, leaving later classes unregistered.
                KLogBlocRefSpecif dummySpecifLog = (KLogBlocRefSpecif)specifLogClass.newInstance();
                _specificToolClass2LogClass.put(dummySpecifLog.getToolClass(), specifLogClass);
                _specificXML2Class.put(dummySpecifLog.getXMLKey(), specifLogClass);
                currentType++;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Construct default TreeRank lists for each specialize BlocRef object
     * typically KLogBlocRefSpare, KLogBlocRefTeam,...
     */
    private void initSpecifBlocTreeRanks(){
        this._specificClass2Blocs = new HashMap<Class, TreeRank>();
        _specificType2Blocs = new HashMap<Integer, TreeRank>();
        // Uses the same list and the same start value as initMapsForSpecificBlocs, so list keys
        // here equal the numbers in _specificClass2Type. Both loops must stay in step.
        List<Class> specifBlocLogClass = findSpecifBlocClass();
        int currentType = 24;
        for(Class specifLogClass : specifBlocLogClass){
            TreeRank newList = createTreeRank();
            this._specificClass2Blocs.put(specifLogClass, newList);
            _specificType2Blocs.put(currentType, newList);
            currentType++;
        }
    }
    
    

    /**
     * 
     * note: the sequence of that list gives the type numbers stored in
     * _specificClass2Type 
     * @return the list of class for specific Log Ref bloc
     */
    private static List<Class> findSpecifBlocClass() {
        // The position in this list is the only thing that decides each class's type number.
        List<Class> specifBlocLogClass = new ArrayList<Class>();
        specifBlocLogClass.add(KLogBlocRefTeam.class);
    	specifBlocLogClass.add(KLogBlocRefSpare.class);
        specifBlocLogClass.add(KLogBlocRefCCF.class);
        specifBlocLogClass.add(KLogBlocRefSuper.class);
        return specifBlocLogClass;
    }

    @Override
    public void writeHeaderXML(IndentWriter iw) throws IOException {
        // Writes this manager's attributes with the next free index so that reading can restore
        // both.
        Moca12XMLUtility.writeAttributXML(this, getNextIdx(), iw);
    }
    
    @Override
    public void readExternalXML(Map attsMap, XMLHelperReader xmlHelper) throws SAXParseException
    {
        // Parent attributes are read first, then the attributes written by writeHeaderXML.
        super.readExternalXML(attsMap,xmlHelper);
        Moca12XMLUtility.readAttributXML(attsMap, xmlHelper, this);

    }
    
    /* ************************************************** setter / getter *** */
    
    @Override
    public String getComputeTypes(){ return _type; }
    
    public String getComputeTime(){ return _computeTime; }
    
    public void setComputeTime(String val){
        // Comparing old and new values avoids firing a change for an unchanged expression. A null
        // new value still fires, because equals(null) is false.
        String oldVal = _computeTime;
        _computeTime = val;
        if(! oldVal.equals(_computeTime)) fireComputeOptionChangeAll();
    }
    
    @Override
    public void setComputeTypes(String val){
        // Same rule as setComputeTime: the listeners are told only when the type list text really
        // changes.
        String oldVal = _type;
        _type = val;
        if(! oldVal.equals(_type)) fireComputeOptionChangeAll();
    }

     
    @Override
    protected List<Integer> getSkippingConflictList() {
        // Private variables are the only type in this skip list.
        ArrayList<Integer> skipList = new ArrayList<Integer>();
        skipList.add(DataTypes.VARSPRIV);
        return skipList;
    }
    
    
    /**
     * @see Cvt.Bloc.LogManager#getRenumberableLogTypes()
     */
    @Override
    public int[] getRenumberableLogTypes() {  
        // Only blocs, connectors and places are offered for renumbering.
        int[] types = new int[]{
                DataTypes.BLOCS, 
                DataTypes.CONNECTORS, 
                DataTypes.PLACES};
        return types;
    }
    
    /**
     * @see BlocManager#getTypesLogical()
     */
    @Override
    public int[] getTypesLogical() { 
        int[] parent = super.getTypesLogical();
        // Copies the parent's types and appends six more. For example, a parent array of 3 entries
        // becomes 9, with variables at index 3 and table profiles at index 8.
        int[] types = Arrays.copyOf(parent, parent.length + 6);
        types[parent.length]        = DataTypes.VARS;
        types[parent.length + 1]    = DataTypes.VARSPRIV;
        types[parent.length + 2]    = DataTypes.PLACES;
        types[parent.length + 3]    = DataTypes.PLACESPRIV;
        types[parent.length + 4]    = DataTypes.TABS;
        types[parent.length + 5]    = DataTypes.TABS_PROFIL;
        return types  ;
    }

    @Override
    public int[] getTypesForStat(){
    	return new int[]{DataTypes.BLOCS, DataTypes.CONNECTORS, DataTypes.CSTS, DataTypes.VARS, DataTypes.PLACES};
    }
    
    @Override
    public int[] getCleanableType(){
    	return new int[]{DataTypes.CSTS, DataTypes.VARS};
    }
    
    @Override
    public int[] getTypesForBatchModifier(){
    	// The specific types are looked up at call time, which gives 24 for Team and 25 for Spare.
    	return new int[]{DataTypes.CSTS, DataTypes.VARS, getSpecifType(KLogBlocRefTeam.class), getSpecifType(KLogBlocRefSpare.class)};
    }
    
    @Override
    public ModelTableLog createTableModel(int type){
        // Constants and variables have fixed type constants. The specific types are numbers known
        // only at run time, so they are tested in the default branch; any other type gets no table
        // model (null).
        switch(type){
            case DataTypes.VARS:
                 return new KModelTableVar(getDoc().getAppl());
            case DataTypes.CSTS: 
                 return new KModelTableCst(getDoc().getAppl());  
            default: {
            	if(type == getSpecifType(KLogBlocRefSpare.class)) return new KModelTableBlocSpare(getDoc().getAppl());
            	if(type == getSpecifType(KLogBlocRefTeam.class)) return new KModelTableBlocTeam(getDoc().getAppl());
            	return null;
            }
        }
    }
    
    
    @Override
    public int getAllPlaceType(){ return DataTypes.PLACESALL; }
    
    @Override
    public String getTypeName(int typeMSTK) {
        // Spare and Team names come from resources in the default branch. CCF and Super fall
        // through to the parent like every other type.
        switch(typeMSTK) {
        case DataTypes.PLACES:                 return ResPetri.getString("GLOBAL_PLACES");
        case DataTypes.VARSPRIV:                 return ResCyleVex.getString("GLOBAL_VAR_PRIV");
        case DataTypes.TABS:               return ResPetri.getString("GLOBAL_TABS");
        case DataTypes.TABS_PROFIL:               return ResPetri.getString("GLOBAL_TABS_PROFIL");
        default:
        	if(typeMSTK == getSpecifType(KLogBlocRefSpare.class)) return ResCyleVex.getString("MENU_NET_BLOC_SPARE");
        	if(typeMSTK == getSpecifType(KLogBlocRefTeam.class)) return ResCyleVex.getString("MENU_NET_BLOC_TEAM");
            return super.getTypeName(typeMSTK);
        }
    }
    
    @Override
    public String getTypeShortName(int typeMSTK){

        // Specific bloc types have no short name here and go to the parent.
        switch(typeMSTK){
            case DataTypes.PLACES:    return PLACES_SHORT;
            case DataTypes.VARSPRIV:    return VARSPRIV_SHORT;
            case DataTypes.TABS:  return TABS_SHORT;
            case DataTypes.TABS_PROFIL:  return TABS_PROFIL_SHORT;
            default:
                return super.getTypeShortName(typeMSTK);
        }
    }

    /* *************************************************** Specific Blocs *** */

    /**
     * example: getSpecifType(KLogBlocRefSpare.class) returns the integer value K type for KLogBlocRefSpare Objects
     *
     * @param blocLogClass Class extending LogBloc
     * @return K type for specified class
     * @throws a runtime Exception if invalid param is specified
     */
    public static int getSpecifType(Class blocLogClass) {
        // Unboxing the Integer from get throws a NullPointerException for a class that is not
        // registered. That exception is the runtime error the doc mentions.
        return _specificClass2Type.get(blocLogClass);
    }
    
    /**
     * creates from ToolGraph a new Logical object if this KBlocManager object desocribe it
     * Clients use this methode for converting toolGraph.
     * 
     * @param gt : graphic tool to converts
     * @return LogBloc sub instance according to the specified ToolGraph sub class.
     */
    public static Logical createSpecifLogical(ToolGraph gt){
        // The lookup uses the exact runtime class of the tool, so a subclass of a registered tool
        // class is not matched and yields null.
        Class blocLogClass = _specificToolClass2LogClass.get(gt.getClass());
        
        if(blocLogClass == null) return null;
        
        Logical res = null;
        // On an instantiation failure the error is logged and null is returned, the same result as
        // an unknown tool.
        try {  res = (Logical)blocLogClass.newInstance(); 
        } catch (InstantiationException e) {
            Loggeur.log(Loggeur.SEVERE, e);
        } catch (IllegalAccessException e) {
            Loggeur.log(Loggeur.SEVERE, e);
        }
        return res;
    }
    
    /**
     * creates from xml key value a new Logical object if this KBlocManager object desocribe it
     * Clients use this methode for converting xml.
     * 
     * @param xmlKey key corresponding
     * @return LogBloc sub instance according to the specified xmlKey sub class.
     */
    public static Logical createSpecifLogical(String  xmlKey){
        // Same as the tool-based variant, but keyed by the XML key each specific class reported
        // when the class was loaded.
        Class blocLogClass = _specificXML2Class.get(xmlKey);
        
        if(blocLogClass == null) return null;
        
        Logical res = null;
        try {  res = (Logical)blocLogClass.newInstance(); 
        } catch (InstantiationException e) {
            Loggeur.log(Loggeur.SEVERE, e);
        } catch (IllegalAccessException e) {
            Loggeur.log(Loggeur.SEVERE, e);
        }
        return res;
    }
    
    /* ******************************************************* TreeRank *** */
    
    @Override
    public TreeRank collect(int type) {
        // Each known type maps to its own list. Specific types are checked before the library,
        // table and profile types, and anything else goes to the parent.
        if (type == DataTypes.CSTS)       return _csts;
        if (type == DataTypes.VARS)       return _vars;
        if (type == DataTypes.VARSPRIV)         return _varsPriv;
        if (type == DataTypes.PLACES)         return _places;
        if (type == DataTypes.PLACESPRIV)         return _placesPriv;
        
        // The four specific types 24 to 27 are answered from the per-instance map built in
        // initSpecifBlocTreeRanks.
        if (_specificType2Blocs.keySet().contains(type)) return _specificType2Blocs.get(type);
            
        if (type == DataTypes.BLOCSNORMALBIBLIO) return _blocNormal;
        if (type == DataTypes.TABS)        return _tabs;
        if (type == DataTypes.TABS_PROFIL)        return _tabsProfil;
        return super.collect(type);
    }

    /* ******************************************************** namespace *** */
    
    /* (non-Javadoc)
     * @see Cvt.Bloc.LogManager#isData(int)
     */
    @Override
    public boolean isData(int typeMSTK){
        // CCF, places, private places and private variables are added to whatever the parent
        // already treats as data.
        return super.isData(typeMSTK) || typeMSTK == DataTypes.CCF ||
            typeMSTK == DataTypes.PLACES || typeMSTK == DataTypes.PLACESPRIV || typeMSTK == DataTypes.VARSPRIV; 
    }

    /* (non-Javadoc)
     * @see Cvt.Bloc.BlocManager#getDataTypesOfSameNamespace(int)
     */
    @Override
    public Set<Integer> getDataTypesOfSameNamespace(int typeMSTK) {
        // The sets are tested in order (variables, then places, then nodes), and the whole
        // matching set is returned. For example, a table type returns the variable namespace,
        // which also holds constants and variables.
        if (VARS_NAMESPACE.contains(typeMSTK))  return VARS_NAMESPACE;
        else if (PLACES_NAMESPACE.contains(typeMSTK)) return PLACES_NAMESPACE;
        else if (NODES_NAMESPACE.contains(typeMSTK)) return NODES_NAMESPACE;
        else return super.getDataTypesOfSameNamespace(typeMSTK);
    }
    
    
    /* (non-Javadoc)
     * @see Cvt.Bloc.BlocManager#getDataTypesOfSameIdspace(int)
     */
    @Override
    public Set<Integer> getDataTypesOfSameIdspace(int typeMSTK) {
        // Tables and profiles share one id space, and the place types share another; every other
        // type goes to the parent.
        if (VARS_IDSPACE.contains(typeMSTK))  return VARS_IDSPACE;
        if(PLACES_IDSPACE.contains(typeMSTK)) return PLACES_IDSPACE;
        else return super.getDataTypesOfSameNamespace(typeMSTK);
    }

    /**
     * @see Cvt.Bloc.BlocManager#findAvailableName(java.lang.String, int, int, java.util.Collection)
     */
    @Override
    public String findAvailableName(String base, int type, int index, Collection<String> toAvoid){
        // Only variable-like types use the local search; every other type keeps the parent's
        // naming.
        if (!(type == DataTypes.VARS || type == DataTypes.CSTS || type == DataTypes.TABS ||
                type == DataTypes.TABS_PROFIL || type == DataTypes.VARSPRIV || type == DataTypes.VARSALL)) {
            return super.findAvailableName(base, type, index, toAvoid);
        }
        
        // Starts from base plus index, for example "V" and 3 giving "V3". Counters are appended
        // until the name is free in the type's namespace and absent from toAvoid; a null toAvoid
        // is ignored.
        String name = base+index;
        int ind = index;
        // The lookup is by namespace, so a candidate clashing with a table name is skipped even
        // when the requested type is a variable.
        while(_doc.getLogicalManager().findByNamespace(type, name) != null || (toAvoid != null && toAvoid.contains(name))) {
            StringBuffer sb = new StringBuffer();
            sb.append(base);
            sb.append(String.valueOf(ind));
            
            name = sb.toString();
            ind++;
        }
        return name;
    }
    
    /**
     * @see Cvt.Bloc.BlocManager#verifyIdentify(int, String)
     */
    @Override
    public boolean verifyIdentify(int type, String name) 
    {
        // Bloc, library, specific bloc and connector names may be empty; otherwise they must match
        // the identifier pattern. For example, "Pump.A_1" and "'any text'" pass, while "1Pump"
        // fails.
        if(type == DataTypes.BLOCS || 
           type == DataTypes.BLOCSNORMALBIBLIO || 
           _specificType2Blocs.keySet().contains(type) || 
           type == DataTypes.CONNECTORS)
        {
            if ( name.length()==0 ) return true;
            else return _patternIdentify.matcher(name).matches();
        }
        else if (type == DataTypes.PLACES || 
                 type == DataTypes.PLACESPRIV || 
                 type == DataTypes.VARSPRIV) 
        {
            // The pattern needs at least one character, so an empty place or private variable name
            // is rejected.
            return _patternIdentify.matcher(name).matches();
        }
        else if (type == DataTypes.CSTS || type == DataTypes.VARS )
        {
        	// verification avec une expression reguliere
			if( !_patternIdentify.matcher(name).matches() ) return false;

			// verification supplementaire : 
			// on n'est pas sensible a la case, alors l'identificateur ne peut pas finir par _STATE ou _Out
			int lg = name.length();
			// The length guards stop substring from going negative. "_Out" alone has length 4 and
			// is rejected, and "Pump_out" is rejected too because the test ignores case.
			if( lg>3 && name.substring(lg-4).equalsIgnoreCase("_Out") ) return false; 
			if( lg>5 && name.substring(lg-6).equalsIgnoreCase("_State") ) return false; 
		
			return true;
        }
        // Any type not listed above is never accepted as an identifier.
        return false;
    }
    
    /**
     * Return true if word is same as a function name or a language keyword of MOCA.
     */
    @Override
    public boolean isKeyWord(String word) {
        // A word counts as a keyword if the parent, the MOCA function list or the MOCA language
        // keywords claim it.
        return super.isKeyWord(word) || 
            Moca12FuncRetriever.isFunctionName(word) || 
            Moca12FuncRetriever.isMocaLanguageKeyword(word);
    }
 
    /**
     * @see LogManager#addLogicalExt(Logical)
     */
    @Override
    public void addLogicalExt(Logical lg){
        // The parent registers the object first. Blocs are then added to the bloc list, and
        // private data is refreshed before attachs runs.
        super.addLogicalExt(lg);
        
        if(lg instanceof LogBloc){
            _blocs.add(lg);
        }
        if (lg instanceof KLogWithPrivateData) ((KLogWithPrivateData)lg).updateSpecialVar();
        
        // Only one attachs call is made, chosen in order: bloc reference, then bloc repetition,
        // then connector.
        if(lg instanceof KLogBlocRef) ((KLogBlocRef) lg).attachs();
        else if(lg instanceof KLogBlocRep) ((KLogBlocRep)lg).attachs();
        else if(lg instanceof KLogConnect) ((KLogConnect)lg).attachs();

    }

    /**
     * @see LogManager#removeLogicalExt(Logical)
     */
    @Override
    public void removeLogicalExt(Logical lg) {
        // The reverse of addLogicalExt: after the parent removal the object detaches, and only
        // then leaves the bloc list.
        super.removeLogicalExt(lg);
        if(lg instanceof KLogBlocRef) ((KLogBlocRef)lg).detachs();
        else if(lg instanceof KLogBlocRep) ((KLogBlocRep)lg).detachs();
        else if(lg instanceof KLogConnect) ((KLogConnect)lg).detachs();
        
        if(lg instanceof LogBloc){
            _blocs.remove(lg);
        }
    }

    /* ********************************************************** methods *** */
    
    /**
     * retourne vrai si le modele est verifie et correct
     * @param res for storing result of operation
     * @param level verification level
     * @return true if correct model
     */
    @Override
    public boolean isCorrect(StringBuffer res, int level) {

        // Connectors verification
        if( ! verifyExport(_connectors.iterator(), res, 
                           ResCyleVex.getString("VERIFY_DOUBLE_CONN_NAME"))) {
            // Checks stop at the first failure, so duplicate connector names hide later bloc and
            // place problems.
            return false;
        }
        
        // Duplicate bloc names are checked after connectors, using their own resource message.
        if( ! verifyExport(_blocs.iterator(), res, 
                ResCyleVex.getString("VERIFY_DOUBLE_BLOC_NAME"))) {
            return false;
        }

            
        // Runs place and per-bloc checks, and configures specific blocs, before the parent's own
        // verification.
        if( ! isRdPExportable(res, level)) {
            return false;
        }
        
        // The parent check runs only when all the local checks passed.
        return super.isCorrect(res, level) ;
     }

  
    /**
     * @param res for storing result of operation
     * @param level verification level
     * @return true if exportable
     */
    public boolean isRdPExportable(StringBuffer res, int level) {
        // The non-short-circuit & below lets the place check and every bloc check run, so all
        // their messages collect in res before the result is returned.
        boolean ok = true;
        
        // Duplicate place names are reported with the Petri resource message.
        ok = ok & verifyExport(_places, res, ResPetri.getString("VERIFY_DOUBLE_PLACE"));
        // Verify every bloc
        for( Iterator iter = iterator(DataTypes.BLOCS); iter.hasNext(); ) {
            // Every bloc is checked even after one fails, so res lists all faulty blocs.
            LogBloc lb = (LogBloc)iter.next();
            
            // test de la correction off lbloc
            if( !lb.isCorrect(res, level) ) {
                ok = false;
            }
        }
        
        // stops at the first bloc whose configuration fails
        try{
            // Only specific bloc references are configured. The first BlocConfigException ends the
            // loop, so later blocs are not configured.
            for( Iterator iter = iterator(DataTypes.BLOCS); iter.hasNext(); ) {
                LogBloc lb = (LogBloc)iter.next();
                if(lb instanceof KLogBlocRefSpecif) ((KLogBlocRefSpecif)lb).configureProtoFromProperties();
            }
        }catch(BlocConfigException  e){
            // Only the first configuration error message is added to res.
            res.append(e.getMessage());
            ok = false;
        }
        
        return ok;
    }
    
    /* (non-Javadoc)
     * @see Cvt.Logical.Moca12ManagerEx#getEvaluateHelper()
     */

    protected QEvaluateHelper _evaluateHelper;
    @Override
    public QEvaluateHelper getEvaluateHelper()
    {
		// The helper is created once and reused. Its data manager is set again on each call, so it
		// always points to this manager.
		if( _evaluateHelper == null )
			_evaluateHelper = new QEvaluateHelper();
		_evaluateHelper.setDataManager(this);
		return _evaluateHelper;
        
    }
    
    @Override
    public QHelpVerifyEvaluation createVerifyEvaluationHelper() {
        // A new helper is built on each call, with the user-interrupt flag cleared and this
        // manager attached.
        QHelpVerifyEvaluation ev = new QHelpVerifyEvaluation();
        ev.setUserInterrupt(false);
        ev.setManager(this);
        return ev;
    }
    
    /* (non-Javadoc)
     * @see Cvt.Logical.Moca12ManagerEx#getRecursiveEvaluator()
     */
    @Override
    public RecursiveEvaluator getRecursiveEvaluator() {
            // Each call gives a new evaluator, but all of them share the single helper from
            // getEvaluateHelper.
            return new QRecursiveEvaluator(getEvaluateHelper(), this);
    }
        
    /* (non-Javadoc)
     * @see Cvt.Logical.Moca12ManagerEx#getCodeEditor(int, Cvt.Tables.TableModelWithDataManager)
     */
    @Override
    public MocaCodeEditor getCodeEditor(int type, TableModelWithDataManager tbm) {
        // A new editor is made for each type and table model.
        return new KCodeEditor(type, tbm);
    }

    /* (non-Javadoc)
     * @see Cvt.Logical.Moca12ManagerEx#getMocaFunctions()
     */
    @Override
    public ArrayList<MocaFunction> getMocaFunctions() {
        // Returns a new empty list on each call, so callers may add to it without touching shared
        // state.
        return new ArrayList<MocaFunction> ();
    }
    
    /* (non-Javadoc)
     * @see Cvt.Logical.Moca12ManagerEx#traceMocaException(com.total.moca.MocaException)
     */
    @Override
    public void traceMocaException(MocaException me) {
        // The message is shown in a modal dialog over the application window before the trace is
        // printed.
        JOptionPane.showMessageDialog(_doc.getAppl(), me.getMessage());
        Debug.printStackTrace(me,0,5);
        // After the error the application is switched back to its "create" mode.
        _doc.getAppl().getModes().setValue(_doc.getAppl().getModes().getMode("create"));
    }
    /**
     * @see Moca12ManagerEx#getCompletionList()
     */
    @Override
    public Collection<String> getCompletionList() {
        // Completion offers the logicals of constants, variables and private variables together.
        return logicals(DataTypes.CSTS,DataTypes.VARS, DataTypes.VARSPRIV);
    }
    
    
    /* *** customDomain *** */
    
    protected KDomain _kDomain;
    /**
     * No domain is set by the constructor; setLogicalDomain must be called before the methods
     * below that read _kDomain.
     */
    public KDomain getKDomain(){return _kDomain;};
    public void setLogicalDomain(KDomain domain){_kDomain = domain;};

    /* ********************************************** project generation *** */
    
    
	
	/**
	 * @return the list of block whith a target option
	 * this block must be use for coupling 
	 */
	public List<LogBloc> getComputationTargets() {
		// When the document option Bloc/ComputeRes is set, every bloc marked Tgt is a target.
		// Otherwise a bloc marked both Tgt and Src is left out.
		boolean allProd = getDoc().getDocOptions().isProperty("Bloc", "ComputeRes");
		List<LogBloc> targets = new ArrayList<LogBloc>();

		for(Iterator iter = iterator(DataTypes.BLOCS); iter.hasNext(); ) {
			LogBloc b = (LogBloc)iter.next();
			
			// Both flags are compared with CvtBool.True, so any other property value counts as
			// false.
			boolean tgt = b.getProperty("Tgt").equals(CvtBool.True);
			boolean src = b.getProperty("Src").equals(CvtBool.True);

			if( allProd ) {
				if(tgt) {
					targets.add(b);
				}
			} else {
				// For example, a bloc with Tgt and Src both true is kept only when allProd is set.
				if (tgt && !src) {
					targets.add(b);
				}
			}
		}

		return targets;
	}
    
    
    /**
     * @see ModelWithManager#createConnectionMap(Computation.Case.CaseAnalysis)
     */
    @Override
    public void createConnectionMap(CaseAnalysis ca)
    {
        // The parent's connections come first; variables and target names are added on top.
        super.createConnectionMap(ca);

        // creation des connexion pour les variables
        for(Iterator iter = iterator(DataTypes.VARS,DataTypes.VARSPRIV); iter.hasNext(); ) {
            // Each variable and private variable is registered under its Name with connection type
            // 100, the same type that createTarget accepts for a plain logical target.
            Logical v = (Logical)iter.next();
            ca.addConnection(100, (String)v.getProperty("Name"), v);
        }
        
        // On ajoute les cibles. 
        for(Iterator iter = getComputationTargets().iterator(); iter.hasNext(); ) {
            // Each target bloc gets two names of the form Name_suffix. The suffix pair depends on
            // whether the domain key is "Float".
            LogBloc b = (LogBloc)iter.next();

            if(_kDomain.getKey().equals("Float"))
            {
                StringBuffer nameNoProd = new StringBuffer();
                nameNoProd.append(b.getProperty("Name")).append('_').append(KTargetBloc.__noprodSuffix);
                ca.addConnection(100, nameNoProd.toString(), b);
                StringBuffer nameProd = new StringBuffer();
                nameProd.append(b.getProperty("Name")).append('_').append(KTargetBloc.__prodSuffix);
                ca.addConnection(100, nameProd.toString(), b);
            }else {
                // Outside the Float domain the pair is the unreliability and unavailability
                // suffixes; createTarget strips the same suffixes.
                StringBuffer nameNoProd = new StringBuffer();
                nameNoProd.append(b.getProperty("Name")).append('_').append(KTargetBloc.__unreliabSuffix);
                ca.addConnection(100, nameNoProd.toString(), b);
                StringBuffer nameProd = new StringBuffer();
                nameProd.append(b.getProperty("Name")).append('_').append(KTargetBloc.__unavailSuffix);
                ca.addConnection(100, nameProd.toString(), b);
            }
        }
    }

    
    
    /**
     * @see Cvt.Bloc.BlocManager#createTarget(Computation.Case.CaseAnalysis, java.lang.Object[])
     */
    @Override
    public CATarget createTarget(CaseAnalysis ca, Object... args)
    {
        // args[0] must be the Integer connection type and args[1] the target name; quotes are
        // removed from the name first.
        Integer type = (Integer)args[0];
        String name = MocaEngineManager.unQuote(args[1].toString());


        // on suppose que les cibles sont bien de la forme nomBloc_nomCible
        String nomBloc = null;
        // The default is replaced whenever a suffix matches, and it is only used when a bloc name
        // was found.
        KTargetBloc.TargetType typeTgt = KTargetBloc.TargetType.NOPROD;
        // Suffixes are tested in this order, so a name ending in both suffixes of a pair takes the
        // first one.
        if(_kDomain.getKey().equals("Float")){
            if( name.endsWith(KTargetBloc.__noprodSuffix) ) {
                // Removes the suffix and the underscore before it. For example, bloc "P1" with a
                // 6-letter suffix gives a 9-character name, and substring(0, 9-6-1) returns "P1".
                nomBloc = name.substring(0, name.length()-KTargetBloc.__noprodSuffix.length()-1);
                typeTgt = KTargetBloc.TargetType.NOPROD;
            } else if( name.endsWith(KTargetBloc.__prodSuffix) ) {
                nomBloc = name.substring(0, name.length()-KTargetBloc.__prodSuffix.length()-1);
                typeTgt = KTargetBloc.TargetType.PROD;
            }
        }
        else{
        
            // Outside the Float domain the unavailability suffix is tested before unreliability.
            if( name.endsWith(KTargetBloc.__unavailSuffix) ) {
                nomBloc = name.substring(0, name.length()-KTargetBloc.__unavailSuffix.length()-1);
                typeTgt = KTargetBloc.TargetType.UNAVAIL;
            } else if( name.endsWith(KTargetBloc.__unreliabSuffix) ) {
                nomBloc = name.substring(0, name.length()-KTargetBloc.__unreliabSuffix.length()-1);
                typeTgt = KTargetBloc.TargetType.UNRELIAB;
            } 
        }
        
        // With a bloc name, the target must be an existing bloc, or it is reported as not
        // connected.
        if( nomBloc != null ) {
            // on suppose qu'il s'agit d'une cible relative a un bloc
            Logical l = findByName(DataTypes.BLOCS, nomBloc);
            if(l == null) { return new CATargetNotConnected(name); }
            return new KTargetBloc(l, name, typeTgt);
        } else {
            // Without a suffix, the name is looked up among the case's connections of the given
            // type.
            Logical l = ca.getLogical(type, name);
            if(l == null) { return new CATargetNotConnected(name); }
            // Only type 100, the type used for variables in createConnectionMap, yields a logical
            // target.
            if( type.intValue() == 100 ) {
                return new CATargetLogical(l, name);
            }
        }
        
        // Any other type found in the case reaches here. The assert fires only when assertions are
        // enabled, and otherwise null is returned.
        assert(false);
        return null;
    }
    
    /**
     * @see ModelWithManager#verifyModel(Computation.Case.CaseAnalysis, java.lang.StringBuffer)
     */
    @Override
    public boolean verifyModel(CaseAnalysis dca, StringBuffer res) {
        // Model verification is handed entirely to the domain, which needs this manager and the
        // result buffer.
        return getKDomain().isCorrect(this, res);
    }
    
    
    /**
	 * Write data engine function
	 *
     * @see Cvt.Logical.Moca12ManagerEx#writeDataEngine(Computation.Case.CaseAnalysis, java.lang.Appendable, java.lang.Appendable)
     */
    @Override
    public void writeDataEngine( CaseAnalysis dca, 
                                    Appendable scriptPart, 
                                    Appendable commentPart) throws IOException
    {
            // Engines other than "moca" get no data from this manager.
            if(!dca.getEngineID().equals("moca")) return ;
            // The domain builds a derived network document from this one, which must be a KDoc,
            // and that document's logical manager writes the actual engine data.
            _kDomain.generateRDP((KDoc)getDoc()).getLogicalManager().writeDataEngine(dca, scriptPart, commentPart);
    }


    /**
	 * @see Cvt.Bloc.BlocManager#clearSimulator()
	 */
	@Override
	public void clearSimulator(){}
    
}
