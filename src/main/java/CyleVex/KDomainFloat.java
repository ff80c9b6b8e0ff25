/*
 * Defines the "Float" domain as a singleton. It names the Petri-net variables of blocs and
 * connectors from their exports plus a reserved suffix, creates those variables, and builds each
 * bloc's Out formula as the minimum of its capacity and its incoming flow. It also adds the
 * observed Prod and UnAvail variables and checks the graph's structure. The check walks upstream
 * from every target bloc, pairing divergent connectors with convergent ones, and records those
 * pairs and a visited flag on the connectors. getPrevConnectorSpecial later reads the pairs.
 * create must run before getInstance or getSpecialVarName(_CAPACITY) is used, because the capacity
 * suffix is read through the singleton.
 */
package CyleVex;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KConnectFloatCoef;
import CyleVex.Doc.KConnectFloatDiv;
import CyleVex.Doc.KConnectModel;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRep;
import CyleVex.Doc.KLogConnect;
import CyleVex.Doc.KLogVar;
import CyleVex.Res.ResCyleVex;

import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogConnect;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.File.PathConvertion;

import Petri.Doc.PLogVar;
import Petri.Doc.PNetManager;

import Petri12.Doc.QLogVar;
import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;
import Petri12.QDoc;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class KDomainFloat extends AbstractKDomain
{
	/**
	 * AK is both the domain's reserved prefix and the capacity suffix; verifyPrototypes keeps only
	 * prototypes that declare a variable with this name.
	 */
	static final public String AK				= "AK";
	static final public String NAME				= "Float";

	/**
	 * Parameter codes given to getSpecialVarName and getVariableName to pick a suffix: _CAPACITY
	 * maps to AK, and the other codes map to fixed strings.
	 */
	static public final int _OUT				= 2;
	static public final int _CAPACITY			= 1;
	static public final int _AVAILABILITY		= 3;
	static public final int _RELIABILITY		= 4;
	static public final int _PROD				= 5;
	static public final int _NOPROD				= 6;
	static public final int _NOMAXPROD			= 7;

	/**
	 * Set once by create; getInstance returns null until then.
	 */
	static private KDomainFloat _singleton		= null;


	/**
	 * Connect models are keyed by model ID: 2 is KConnectFloatDiv and 3 is KConnectFloatCoef. The
	 * default of 3 means new connectors get the coefficient model. ID 2 is also tested in
	 * DataDiv.playConv and playFindAssociation.
	 */
	private KDomainFloat(KAppl appl)
	{
		_appl		= appl;
		_prototypes	= new HashMap<String, QPrototype>();
		_connectModels = new HashMap<Integer, KConnectModel>();
		_connectModels.put(2		, new KConnectFloatDiv());
		_connectModels.put(3		, new KConnectFloatCoef());
		_defaultConnectModel	= 3;
		_defaultBlocModel		= "Modele.1";
	}
	/**
	 * Only the first call's appl is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	static public KDomainFloat create(KAppl appl)
	{
		if ( _singleton == null )
			_singleton = new KDomainFloat(appl);
		return _singleton;
	}
	static public KDomainFloat getInstance()
	{
		return _singleton;
	}
	/**
	 * Runs the base checks, then makes two passes over the prototype map. The first removes
	 * prototypes lacking an AK variable; the second removes those declaring an "Out" variable.
	 * Removal goes through the iterator so the map can shrink while being walked, and each removal
	 * reports a non-fatal launch error naming the prototype and the library path.
	 */
	@Override
	protected void verifyPrototypes() throws GrifException 
	{
		super.verifyPrototypes();
		Iterator iProto = getPrototypes().values().iterator();

		// Elimine tous les prototypes qui n'ont pas de variable AK
		while  ( iProto.hasNext() )
		{
			QPrototype proto = (QPrototype) iProto.next();
			if ( proto.getProperty(QPrototype.VARS, getSpecialVarName() ) == null )
			{
				iProto.remove();
				StringBuffer sb = new StringBuffer();

				sb.append(ResCyleVex.getString("DLG_LIBRARY_PROTO_NO_AK_VAR"));
				sb.append(" : "); 
				sb.append( proto.getName() );
				sb.append(" "); 
				sb.append(ResCvt.getString("GLOBAL_IN"));
				sb.append(" "); 
				sb.append( getBiblioPath() );
				sb.append("\n"); 
				_appl.addLaunchError(sb.toString(), false);
			}
		}

		// Elimine tous les prototypes qui ont une variable de sortie
		iProto = getPrototypes().values().iterator();
		while  ( iProto.hasNext() )
		{
			QPrototype proto = (QPrototype) iProto.next();
			if ( proto.getProperty(QPrototype.VARS, getSpecialVarName(_OUT) ) != null )
			{
				iProto.remove();
				StringBuffer sb = new StringBuffer();

				sb.append(ResCyleVex.getString("DLG_LIBRARY_PROTO_OUT_FORBIDEN"));
				sb.append(" : "); 
				sb.append( proto.getName() );
				sb.append(" "); 
				sb.append(ResCvt.getString("GLOBAL_IN"));
				sb.append(" "); 
				sb.append( getBiblioPath() );
				sb.append("\n"); 
				_appl.addLaunchError(sb.toString(), false);
			}
		}
	}

	/**
	 * @return le chemin d'accès du répertoire biblio correspondant au domaine.
	 * valable uniquement pour une librairie générale et non une librairie de noeud.
	 */
	@Override
	public String getBiblioPath()
	{
		// Reads option Lib/Float.Path and expands its pattern against the current user's module
		// home directory.
		String path = _appl.getApplOptions().getProperty("Lib", "Float.Path").toString();
		path = PathConvertion.convertPattern(path, GrifDirectories.getModuleHomeForUser(_appl.getID()));
		return path;
	}
	/**
	 * Create a LogConnect for this model.
	 */
	@Override
	public Logical getLogConnect(ToolGraph graph)
	{
		KLogConnect logConnect = new KLogConnect();
		// The connector gets a clone rather than the instance held in _connectModels, and the
		// model and connector are linked both ways.
		KConnectModel model = _connectModels.get(_defaultConnectModel).clone();
		model.setLogConnect(logConnect);
		logConnect.setModel(model);
		return logConnect;
	}
	/**
	 * Retourne la clé du domaine.<BR>
	 * @return NAME.
	 */
	@Override
	public String getKey()
	{
		return NAME;
	}
	/**
	 * Retourne le nom du domaine.<BR>
	 * @return le nom localisé du domaine.
	 */
	@Override
	public String getName()
	{
		return ResCyleVex.getString("DLG_DOMAIN_NAME_FLOAT");
	}
	/**
	 * Retourne le nom de la variable d'un connecteur (un nom par connecteur).
	 * @param connect (KLogConnect) le connecteur.
	 * @return le nom de la variable.
	 */
	@Override
	public String getVariableName(KLogConnect connect, int param)
	{
		// Only _OUT is valid for connectors; for example, export "C3" gives "C3_Out".
		assert(param == _OUT);

		StringBuffer sb = new StringBuffer();

		sb.append(connect.getExport());
		sb.append("_");
		sb.append( getSpecialVarName(param) );
		return sb.toString();
	}
	/**
	 * Retourne le nom de la variable d'un bloc (un nom par bloc).
	 * @param bloc (LogBloc) le bloc.
	 * @param param (int) le paramètre.
	 * @return le nom de la variable.
	 */
	@Override
	public String getVariableName(LogBloc bloc, int param)
	{
		StringBuffer sb = new StringBuffer();

		// For example, a ref bloc "B1" gives "B1_AK" for _CAPACITY. A rep bloc "R2" whose ref is
		// "B1" gives "B1_AK" for _CAPACITY but "R2_Out" for _OUT, so a rep shares its ref's
		// capacity variable. A bloc of any other type gets only "_" plus the suffix.
		if ( bloc instanceof KLogBlocRef )
		{
			sb.append( bloc.getExport() );
		}
		else if ( bloc instanceof KLogBlocRep )
		{
			if ( param == _CAPACITY )
			{
				// AK(N) == AK(N+1)
				KLogBlocRef ref = (KLogBlocRef) ((KLogBlocRep)bloc).getRef();
				sb.append( ref.getExport() );
			}
			else
			{
				sb.append( bloc.getExport() );
			}
		}
		sb.append("_");
		sb.append( getSpecialVarName(param) );
		return sb.toString();
	}
	/**
	 * Retourne un préfixe réservé par le domaine.
	 * @return AK.
	 */
	@Override
	public String getSpecialVarName()
	{
		return AK;
	}
	/**
	 * Retourne le suffixe réservé par le domaine pour un type de variable.
	 * @param param (int) le type de variable (_CAPACITY, _OUT, ...).
	 * @return le suffixe correspondant.
	 */
	static public String getSpecialVarName(int param)
	{
		// The _CAPACITY case goes through getInstance, so it needs create to have run; any unknown
		// code yields "Error".
		switch ( param )
		{
		case _CAPACITY:
			return getInstance().getSpecialVarName();
		case _OUT:
			return "Out";
		case _AVAILABILITY:
			return "Avail";
		case _RELIABILITY:
			return "Reliab";
		case _PROD:
			return "Prod";
		case _NOPROD:
			return "UnAvail";
		case _NOMAXPROD:
			return "NoMaxProd";
		}

		return "Error";
	}

	/**
	 * Crée les modèles de sûreté de fonctionement :
	 *<UL>
	 *<LI> Prod : il y a fonctionement.
	 *<LI> UnAvail : Il n'y a pas fonctionement.
	 *</UL>
	 *
	 * @param kdoc (KDoc) le document CyleVex.
	 * @param pdoc (QDoc) le document Petri.
	 * @param logDate (CvtLong) la date d'observation.
	 * @param ts (int) le seuil.
	 * @param cptClock (int) l'ordre d'horloge.
	 */
	@Override
	protected void createSpecific(KDoc kdoc, QDoc pdoc, CvtLong logDate, int ts, int cptClock)
	{
		PNetManager pnetManager = (PNetManager) pdoc.getLogicalManager();
		// The compute-type list is handed to the Petri net manager as a comma-separated string.
		pnetManager.setComputeTypes("1, 2, 3, 4, 5, 6");

		Iterator itBlocs = null;
		// Option Moca/CompAllNodes selects every bloc; otherwise only the manager's computation
		// targets get the observed variables.
		if ( kdoc.getDocOptions().isProperty("Moca", "CompAllNodes") )
			itBlocs = kdoc.getLogicalManager().iterator( DataTypes.BLOCS );
		else
			itBlocs = kdoc.getLogicalManager().getComputationTargets().iterator();

		LogBloc bloc = null;
		QLogVar logVar = null;

		while ( itBlocs.hasNext() )
		{
			bloc = (LogBloc) itBlocs.next();

			// On récupère la variable Out du bloc.
			LogVar varOut = (LogVar) pnetManager.findByNamespace(DataTypes.VARS, getVariableName(bloc, _OUT) );
			// The lookup assumes the bloc's Out variable is already in the Petri document.
			assert ( varOut != null );
			ArrayList args = new ArrayList();
			args.add(varOut);

			// Prod is a real variable starting at 0.0 whose definition "$1$" is the value of Out,
			// the first argument; it is observed on TS3, TS5 and TS7.
			logVar = new QLogVar(getVariableName(bloc, _PROD), 0.0);
			logVar.setDoc(pdoc);
			// args is copied because the same list is cleared and refilled below for the UnAvail
			// definition.
			FormatLogicals defProd = new FormatLogicals("$1$", new ArrayList(args));
			logVar.setProperty("Define", defProd);
			defProd.setParent(logVar);
			defProd.attachs();
			logVar.setProperty("Observed", CvtBool.True);
			logVar.setProperty("TS3", CvtBool.True);
			logVar.setProperty("TS5", CvtBool.True);
			logVar.setProperty("TS7", CvtBool.True);
			pnetManager.addLogical( logVar );

			// UnAvail is a boolean variable, true when Out equals 0.0; it is observed on TS1 and
			// TS3 to TS7.
			logVar = new QLogVar(getVariableName(bloc, _NOPROD), true);
			logVar.setDoc(pdoc);
			args.clear(); 
			args.add(varOut);
			FormatLogicals defNoProd = new FormatLogicals("$1$ == 0.0", new ArrayList(args));
			logVar.setProperty("Define", defNoProd);
			defNoProd.setParent(logVar);
			defNoProd.attachs();
			logVar.setProperty("Observed", CvtBool.True);
			logVar.setProperty("TS1", CvtBool.True);
			logVar.setProperty("TS3", CvtBool.True);
			logVar.setProperty("TS4", CvtBool.True);
			logVar.setProperty("TS5", CvtBool.True);
			logVar.setProperty("TS6", CvtBool.True);
			logVar.setProperty("TS7", CvtBool.True);
			pnetManager.addLogical( logVar );
		}
	}

	/**
	 * Crée les variables des connecteurs correspondant au modèles instanciés par le connecteur.
	 * @param kdoc (KDoc) le document CyleVex.
	 * @param pdoc (QDoc) le document Petri.
	 */
	@Override
	protected void createConnectVars(KDoc kdoc, QDoc pdoc)
	{
		DataManager kmanager = kdoc.getLogicalManager();

		KLogConnect	kconnect = null;
		LogBloc		kblock	 = null;

		// Connectors build their formulas first, then every bloc, not only computation targets,
		// gets its Out formula.
		Iterator itConnects = kmanager.iterator( DataTypes.CONNECTORS );
		while ( itConnects.hasNext() )
		{
			kconnect = (KLogConnect) itConnects.next();
			kconnect.createFormula(pdoc);
		}

		Iterator itBlocs = kmanager.iterator( DataTypes.BLOCS );
		while ( itBlocs.hasNext() )
		{
			kblock = (LogBloc) itBlocs.next();
			createFormula(kblock, pdoc);
		}
	}
	
	/**
	 * Crée les formules des variables Out des blocs.
	 * @param bloc (LogBloc) le bloc.
	 * @param document (Document) le document Petri.
	 */
	@Override
	public void createFormula(LogBloc bloc, Document document)
	{
		DataManager kmanager = document.getLogicalManager();
		// varOut and varCap are looked up by the names getVariableName gives, so the variables
		// must exist under those names.
		LogVar varOut = (LogVar) kmanager.findByNamespace(DataTypes.VARS, getVariableName(bloc, _OUT) );

		FormatLogicals defout = null;
		ArrayList args = new ArrayList();

		LogVar varCap = (LogVar) kmanager.findByNamespace(DataTypes.VARS, getVariableName(bloc, _CAPACITY) );
		assert ( varCap != null );

		LogNode prevNode = bloc.getPrevious();
		StringBuffer sbFormula = new StringBuffer();

		// A bloc with no predecessor simply outputs its capacity: the formula is "$1$" with args
		// [capacity].
		if ( prevNode == null )
		{
			args.add( varCap );

			sbFormula.append("$1$");
		}
		else
		{
			// Blocs with a predecessor must carry a numeric Tgt property. A non-target bloc
			// outputs min(capacity, incoming), with capacity placed in args first so it is $1$; a
			// target bloc outputs the incoming flow alone, for example "min($1$ , " + incoming +
			// ")" versus just the incoming part.
			boolean isTgt = ((CvtNumber)bloc.getProperty("Tgt")).Bool();
			if ( ! isTgt )
			{
				args.add( varCap );

				sbFormula.append("min($1$ , ");
			}
			if ( prevNode instanceof KLogConnect )
				sbFormula.append( ((KLogConnect)prevNode).getModel().getOutFormula(bloc, args, document) );
			else if ( prevNode instanceof KLogBlocRef )
				sbFormula.append( ((KLogBlocRef)prevNode).getOutFL(args, kmanager) );
			else
			{
				// Any predecessor that is neither a connector nor a ref bloc is treated as a rep
				// bloc.
				assert( prevNode instanceof KLogBlocRep );
				sbFormula.append( ((KLogBlocRep)prevNode).getOutFormula(args, kmanager) );
			}
			if ( ! isTgt )
				sbFormula.append(")");
		}

		// The definition is parented to Out and attached before it is stored as Out's Define
		// property.
		defout = new FormatLogicals(sbFormula.toString(), args);
		defout.setParent(varOut);
		defout.attachs();
		varOut.setProperty("Define", defout);
	}
	
	/**
	 * Retourne le nom de la variable entrante au bloc "node".
	 * @param node (LogNode) le bloc.
	 * @param prev (LogNode) le précédent du bloc.
	 * @return le nom de la variable.
	 */
	@Override
	public String getVarNameForPrevious(LogNode node, LogNode prev)
	{
		// A source bloc (Src true) feeds its successor through its capacity variable, and any
		// other bloc through Out, so Src must be set on every bloc. A connector with one
		// predecessor is transparent and resolves to that predecessor's name; one with several
		// uses its own Out variable. Other node types give "".
		if ( node instanceof LogBloc )
		{
			Object propSrc = node.getProperty( "Src" );
			if ( propSrc.equals(CvtBool.True) )
				return getVariableName((LogBloc) node, _CAPACITY);
			else
				return getVariableName((LogBloc) node, _OUT);
		}
		else if ( node instanceof KLogConnect )
		{
			List listPrev = ((LogConnect)node).getPreviousNodes();

			if ( listPrev.size() == 1 )
			{
				return getVarNameForPrevious((LogNode)listPrev.get(0), node);
			}
			else
				return getVariableName((KLogConnect) node, _OUT);
		}
		return "";
	}
	/**
	 * Crée les variables d'un bloc en fonction du modèle instancié.
	 * @param bloc (LogBloc) le bloc.
	 * @param mode (int) 1:CAPACITY 2:OUT.
	 * @return la variable.
	 */
	@Override
	public PLogVar createSpecialVar(LogBloc bloc, int mode)
	{
		// A ref bloc's capacity starts at the Init value of its prototype instance's AK variable,
		// read as a float. A rep bloc returns null for capacity because its capacity name is its
		// ref's. Out variables start at 0.0, and blocs of other types get null.
		if ( bloc instanceof KLogBlocRef )
		{
			QPrototypeInstance protoInstance = null;

			if ( mode == _CAPACITY )
			{
				protoInstance = ((KLogBlocRef) bloc).getProtoInstance();

				String name = null;

				name = getVariableName(bloc, _CAPACITY);
				CvtNumber init = (CvtNumber) protoInstance.getProperty(QPrototypeInstance.VARS, getSpecialVarName()).getLogical().getProperty("Init");
				return new KLogVar(name, init.Float());
			}
			else 
			{
				assert ( mode == _OUT );
				String name = getVariableName(bloc, _OUT);
				return new KLogVar(name, 0.0);
			}
		}
		else if ( bloc instanceof KLogBlocRep )
		{
			if ( mode == _CAPACITY )
			{
				return null;
			}
			else 
			{
				assert ( mode == _OUT );
				String name = getVariableName(bloc, _OUT);
				return new KLogVar(name, 0.0);
			}
		}
		return null;
	}
	/**
	 * Crée les variables d'un connecteur en fonction du modèles instancié.
	 * @param connect (KLogConnect) le connecteur.
	 * @param mode (int) 2:OUT.
	 * @return la variable.
	 */
	@Override
	public PLogVar createSpecialVar(KLogConnect connect, int mode)
	{
		// Connectors carry only an Out variable, starting at 0.0.
		assert( mode == _OUT );
		String name = getVariableName(connect, _OUT);
		return new KLogVar(name, 0.0);
	}
	
	/**
	 * Walks upstream to the connector that governs node, using only the first predecessor of a
	 * connector. Blocs and one-in/one-out connectors are skipped. A divergent connector (one in,
	 * several out) is returned unless mustBeByPassedAmont holds. A convergent one jumps to its
	 * associated div connector, as are mixed ones when hasTgtasOut holds. Those associations come
	 * from isCorrect, so the result depends on it having run.
	 */
	public KLogConnect getPrevConnectorSpecial(LogNode node)
	{
		KLogConnect connector = null;
		LogNode prevN = null ;
		
		if (node instanceof LogConnect)
			prevN = ((LogConnect)node).getPreviousNodes().get(0);
		else
			prevN = ((LogBloc)node).getPrevious();
		
		if (prevN == null)
			return null;
		else if (prevN instanceof KLogConnect)
		{
			connector = (KLogConnect) prevN;

			int inNumber = connector.getPreviousNodes().size(),
			outNumber = connector.getNextNodes().size();
			
			if (outNumber > 1 && inNumber == 1)
			{
				if ( mustBeByPassedAmont(connector) )
					return getPrevConnectorSpecial(connector);
				return connector;
			}
				
			else if (inNumber > 1 && outNumber == 1)
			{
				KLogConnect connectConv = connector.getAssociatedDivConnector();
				if (connectConv != null)
					return getPrevConnectorSpecial(connectConv);
				return connector;
			}
			
			else if (inNumber > 1 && outNumber > 1)
				if ( hasTgtasOut(connector) )
				{
					KLogConnect connectConv = connector.getAssociatedDivConnector();
					if (connectConv != null)
						return getPrevConnectorSpecial(connectConv);
					return connector;
				}
				else
					return connector;
			else
				return getPrevConnectorSpecial(connector);
		}
		else
			return getPrevConnectorSpecial(prevN);
	}
	
	/**
	 * True when every downstream path from startingNode reaches nextedEndConvo without entering a
	 * bloc whose Tgt is true. Blocs follow getNext; a connector that mustBeByPassedAval follows
	 * only its first non-target successor and fails if there is none.
	 */
	public boolean hasEveryPathLeadingTo(LogNode startingNode, KLogConnect nextedEndConvo)
	{
		boolean result = true;
		LogNode next = null;
		
		if (startingNode == nextedEndConvo)
			return true;
		else if (startingNode instanceof LogBloc)
		{
			next = ((LogBloc)startingNode).getNext();
			if (next == nextedEndConvo)
				return true;
			return hasEveryPathLeadingTo(next, nextedEndConvo);
		}
		
		assert(startingNode instanceof LogConnect);
		KLogConnect connector = (KLogConnect) startingNode;
		
		if ( mustBeByPassedAval(connector) )
			if ( (next = getNextNonTarget(connector)) == null)
				return false;
			else
				return hasEveryPathLeadingTo(next, nextedEndConvo);
		else
		{
			// Successors equal to the end are skipped, a Tgt-true successor fails at once, and the
			// loop stops at the first branch that does not lead to the end.
			for ( Iterator itNodes = connector.getNextNodes().iterator() ; itNodes.hasNext() ; )
			{
				next = (LogNode) itNodes.next();
				if (next == nextedEndConvo)
					continue;
				else
				{
					CvtBool propTgt = (CvtBool) next.getProperty("Tgt");
					if ( propTgt != null )
					{
						if ( propTgt.equals(CvtBool.True) )
							return false;
					}
					result = result && hasEveryPathLeadingTo(next, nextedEndConvo);
					if ( ! result )
						break;
				}
			}
				
			return result;
		}
	}
	
	/**
	 * A fork with at most one non-target successor; for example, successors [T1 target, B2 plain]
	 * give sum 1, so it is bypassed.
	 */
	public boolean mustBeByPassedAval(KLogConnect connector)
	{
		boolean hasTgtasOut = hasTgtasOut(connector);
		
		boolean forkOut = ( connector.getNextNodes().size() > 1 );
		
		return hasTgtasOut && forkOut;
	}
	
	/**
	 * Uses the same successor test as mustBeByPassedAval, combined with having at most one
	 * predecessor.
	 */
	public boolean mustBeByPassedAmont(KLogConnect connector)
	{
		boolean hasTgtasAmont = hasTgtasOut(connector);
		
		boolean forkIn = ( connector.getPreviousNodes().size() <= 1 );
		
		return hasTgtasAmont && forkIn;
	}
	
	/**
	 * Counts successors whose Tgt is null or False and returns true when fewer than two. For
	 * example, three successors with two targets gives 1, which is true; a single plain successor
	 * is also true.
	 */
	public boolean hasTgtasOut(KLogConnect connector)
	{
		int sum = 0;
		CvtBool next;
		
		for (LogNode n : connector.getNextNodes())
		{
			next = (CvtBool) n.getProperty("Tgt");
			if ( ( next == null ) || ( next.equals(CvtBool.False)) )
				++sum; 
		}
		
		return (sum < 2);
	}
	
	/**
	 * Returns the first successor in list order whose Tgt is null or False, or null when all are
	 * targets.
	 */
	public LogNode getNextNonTarget(KLogConnect connector)
	{
		CvtBool next;
		
		for (LogNode n : connector.getNextNodes())
		{
			next = (CvtBool) n.getProperty("Tgt");
			if ((next ==null) || next.equals(CvtBool.False))
				return n;
		}
		
		return null;
	}
	
	/**
	 * Depth-first walk upstream that adds each bloc with Src true to res once. Other blocs recurse
	 * into their predecessor and connectors into all predecessors. The result is accumulated in
	 * res, and the method itself returns null.
	 */
	public List getsources(LogNode n, List res)
	{
		CvtBool property = null;

		if (n instanceof LogBloc)
		{
			LogBloc bloc = (LogBloc) n;
			property = (CvtBool) n.getProperty("Src");
			if ( ( property != null ) && ( property.equals(CvtBool.True) ))
			{
				if (!res.contains(bloc))
					res.add(bloc);
			}
			else
			{
				n = bloc.getPrevious();
				getsources(n, res);
			}
		}
		else
		{
			assert( n instanceof LogConnect );
			LogConnect connector = (LogConnect) n;
			for ( Iterator itN = connector.getPreviousNodes().iterator() ; itN.hasNext() ; )
			{
				n = (LogNode) itN.next();
				getsources(n, res);
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * Conversion correspondante à un noeud.
	 */
	class DataConv
	{
		/**
		 * The node whose predecessors are being explored: a convergent connector, or the target
		 * bloc a walk starts from.
		 */
		LogNode		_conv;			// Conversion correspondante.
		/**
		 * Set while the walk is in the predecessor at index 0, which is explored last.
		 */
		boolean		_lastPrev;		// Dernier précédent en cours de parcours.
		int			_nbrPrev;		// Nombre préc. (int).
		/**
		 * Weight to carry upstream once this convergence is closed by a divergence.
		 */
		int			_nextWght;		// Poids des suivants (int).
			
		DataConv(LogNode conv, int nbrPrev, int nextWght)
		{
			_conv		= conv;
			_nbrPrev	= nbrPrev;
			_nextWght	= nextWght;
			_lastPrev	= false;
		}
		
		/**
		 * Gives a placeholder when no node is set, so error messages can still be built.
		 */
		public String getExport() {
			return ( _conv == null ? "<null>" : _conv.getExport() );
		}
		@Override
		public String toString()
		{
			StringBuffer sb = new StringBuffer(32);
			sb.append(_conv == null ? "<conv>" : _conv.getExport());
			if ( _lastPrev )
				sb.append("L");
			
			return sb.toString();
		}
	}
	
	/**
	 * Progress of one divergent connector with _nbrNext non-target successors: how many of its
	 * branches have reached it, the summed weights of those branches, and the single conversion
	 * they must share.
	 */
	class DataDiv
	{
		KLogConnect	_div;		// Le diviseur.
		int			_nbrNext;	// Nombre de suivant (int).
		int			_cptNext;	// Nombre suivant déjà parcouru (int).
		int			_wghtNext;	// Poids des suivants déjà parcourus (int).
		DataConv	_conv;		// Conversion associée.
		
		DataDiv(KLogConnect div, int nbrNext)
		{
			_div		= div;
			_nbrNext	= nbrNext;
			_cptNext	= 0;
			_wghtNext	= 0;
			_conv		= null;
		}

		/**
		 * The first arriving branch fixes the conversion. A later branch from another conversion
		 * fails, unless the divider's model ID is 2, which keeps the first conversion and accepts
		 * the branch. Each accepted arrival counts once and adds its weight.
		 */
		public boolean playConv(DataConv conv, int nextWght, StringBuffer serr)
		{
			if( _conv == null)
				_conv = conv;
			else
				if((_conv != conv) && (_div.getModel().getID() != 2) )
				{
					serr.append(MessageFormat.format("Div ({0}) connect two Conv ({1}, {2}) ", _div.getExport(), _conv.getExport(), conv.getExport() ));
					return false;
				}
			
			_cptNext++;
			_wghtNext += nextWght;
			
			return true;
		}
		
		/**
		 * Finished once every non-target successor branch has arrived.
		 */
		public boolean isFinnish()
		{
			return (_nbrNext == _cptNext);
		}
		
		@Override
		public String toString()
		{
			StringBuffer sb = new StringBuffer(32);
			sb.append(_div == null ? "<div>" : _div.getExport());
			sb.append(" <= ");
			sb.append(_conv == null ? "<conv>" : _conv.getExport());
			sb.append(" ");
			sb.append(_nbrNext);
			return sb.toString();
		}
	}
	
	/**
	 * Recursive upstream walk from node towards the sources. lconvo is a stack of open
	 * convergences (last is innermost), and divsTab holds per-divider progress shared across all
	 * walks. wnext is the weight of the current branch: 1 per predecessor of a convergence, or a
	 * closed convergence's _nextWght. On a structural error it returns false with a message in
	 * serr.
	 */
	private boolean playFindAssociation(LogNode node, StringBuffer serr, LinkedList<DataConv> lconvo, Map<KLogConnect, DataDiv> divsTab, int wnext)
	{
		if ( node instanceof LogBloc )
		{
			LogNode prev = ((LogBloc) node).getPrevious(); 
			if ( prev == null)
			{
				// A bloc without predecessor must be a source; Src must be set to a CvtBool.
				if( !((CvtBool)node.getProperty("Src")).Bool())
				{
					serr.append("[Not Src] Internal error : " + node.getExport());
					return false;
				}
				else
					return true;
			}
			else
				return playFindAssociation(prev, serr, lconvo, divsTab, wnext);
		}
		else if( node instanceof KLogConnect )
		{
			KLogConnect div = (KLogConnect) node;
			
			DataDiv dede = divsTab.get(div);
			// On first visit the connector's non-target successors are counted, scanning from the
			// end of the list. If exactly one is non-target and the walk's innermost entry is one
			// of its target successors, the connector only taps off to that target and the walk
			// ends. With two or more, a DataDiv is created; with one, the connector is passed
			// through.
			if ( dede == null )
			{
				int divcnt = 0;
				boolean isfirst = false;
				List nextN = div.getNextNodes();
				
				// Compte les suivants qui ne sont pas des cibles.
				LogNode nl = null;
				for( int iNext = nextN.size() - 1 ; iNext >= 0 ; iNext--)
				{
					nl = (LogNode) nextN.get(iNext);
					if ((nl instanceof LogBloc) &&  (((CvtBool) nl.getProperty("Tgt")).Bool() ))
					{
						if (nl == lconvo.getLast()._conv)
							isfirst = true;
					}
					else divcnt++;
				}
				
				if ( (divcnt == 1) && isfirst )
					return true;
				else if ( divcnt > 1 )
				{
					dede = new DataDiv(div, divcnt);
					divsTab.put(div, dede);
				}
			}
			
			// Until every non-target branch has arrived, the walk returns so that only the last
			// arriving branch continues upstream.
			if ( dede != null )
			{
				DataConv conv = lconvo.getLast();
				if ( ! dede.playConv(conv, wnext, serr) )
					return false;
				if ( ! dede.isFinnish() )
					return true;
				else
				{
					// For example, a convergence K with 2 predecessors, each walked with weight 1,
					// meets divider D whose two branches total 2, which equals K's _nbrPrev. D and
					// K are then paired, K is popped, and the walk continues with K's _nextWght.
					// If the weights fall short, the sum carries upstream to a later divider.
					if ( conv._conv instanceof KLogConnect)
					{
						KLogConnect currentC = (KLogConnect) conv._conv;
						div.setAssociatedConvConnector(currentC);
						if ( conv._nbrPrev == dede._wghtNext )
						{
							if ( conv._lastPrev )
							{
								currentC.setAssociatedDivConnector(div);
								lconvo.removeLast();
								wnext = conv._nextWght;
							}
							else
							{
								serr.append("[Last] Internal error : " + conv.toString());
								return false;
							}
						} 
						else
							wnext = dede._wghtNext;
					}
					else if ( ( dede._div.getModel().getID() == 2  ) && ( conv._conv instanceof LogBloc) )
						if ( ((CvtBool)conv._conv.getProperty("Tgt")).Bool() )
								;
						else
						{
							serr.append("[DataConv] Cast error (not KLogConnect) ");
							serr.append( node.getExport() );
								return false;
						}
					else
					{
						serr.append("[DataConv] Cast error (not KLogConnect) ");
						serr.append( node.getExport() );
							return false;
					}
				}
			}
			
			// Flag 1 marks a connector whose upstream has been walked already, so later arrivals
			// stop here.
			if (div.getFlag() == 1L )
				return true;
			
			
			List prevN = div.getPreviousNodes();
			
			int fromSize = prevN.size();
			// A convergence pushes a new entry and walks its predecessors from last to first with
			// weight 1 each, flagging index 0 as the last. One predecessor passes the weight
			// through, and none is an error.
			if ( fromSize > 1 )
			{
				DataConv currentConv = new DataConv(div, prevN.size(), wnext);
				lconvo.addLast(currentConv);
				int iPrev;
				for (  iPrev = prevN.size() - 1 ; iPrev >= 0 ; iPrev-- )
				{
					if ( iPrev == 0 )
						currentConv._lastPrev = true;
					if (!playFindAssociation((LogNode) prevN.get(iPrev), serr, lconvo, divsTab, 1))
						return false;
				}
			}
			else if (fromSize == 1)
			{
				if (!playFindAssociation((LogNode) prevN.get(0), serr, lconvo, divsTab, wnext))
					return false;
			}
			else
			{
				serr.append("[Connect No Src] Internal error : " + node.getExport());
				return false;
			}
			
			// The flag is set only after the whole upstream walk below this connector has
			// succeeded.
			div.setFlag(1L);
			
			return true;
		}
		else
		{
			serr.append("[Current] Cast error (not KLogConnect) : " + node.getExport());
			return false;
		}
	}
	
	/**
	 * Clears every connector's associations and flag and every bloc's flag, and collects the
	 * target blocs; Tgt must be set on every bloc. It then walks upstream from each target. Every
	 * connector must end with flag 1, so each must have been walked through from some target.
	 */
	public boolean isCorrect(KBlocManager kmanager, StringBuffer serr, Map<KLogConnect, DataDiv> divsTab)
	{
		// Reset flag et erase links with conv.
		Iterator itConnects = kmanager.iterator( DataTypes.CONNECTORS );
		while ( itConnects.hasNext() )
		{
			KLogConnect connect = (KLogConnect) itConnects.next();
			connect.setAssociatedConvConnector(null);
			connect.setAssociatedDivConnector(null);
			connect.setFlag(0L);
		}
		
		List targets = new ArrayList();
		Iterator itBlocs = kmanager.iterator( DataTypes.BLOCS );
		while ( itBlocs.hasNext() )
		{
			LogBloc b = (LogBloc) itBlocs.next();
			b.setFlag(0L);
			if ( ((CvtBool)b.getProperty("Tgt")).Bool() )
				targets.add(b);
		}
		
		LinkedList<DataConv> lconvo = new LinkedList<DataConv>();
		
		for ( Iterator itTgts = targets.iterator() ; itTgts.hasNext() ; )
		{
			DataConv conv = new DataConv( (LogNode) itTgts.next(), 1, 1 );
			// The stack restarts for each target, but divsTab is shared, so a divider reached from
			// several targets accumulates arrivals across walks.
			lconvo.clear();
			lconvo.addLast(conv);
			
			if (!playFindAssociation(conv._conv, serr, lconvo, divsTab, 1))
				return false;
		}

		Iterator itConnectors = kmanager.iterator( DataTypes.CONNECTORS );
		KLogConnect connector = null;
		while ( itConnectors.hasNext() )
		{
			connector = (KLogConnect) itConnectors.next();
			if (connector.getFlag() == 0L)
			{
				serr.append("[Flag=0] Intenal error : " + connector.getExport());
				return false;
			}
		}
		
		return true;
	}
	
	 /**
     * Retourne "faux" car il n'y a pas de noeuds négatables dans ce domaine.
     * @return faux.
     */
	@Override
	public boolean isNegatable(){
		return false;
	}

	@Override
	public boolean isCorrect(KBlocManager kmanager, StringBuffer serr)
	{
		// The manager's own check runs first. The structural check sits left of && so it still
		// runs and appends to serr when the first fails. IdentityHashMap compares connector keys
		// by reference.
		boolean res = kmanager.isCorrect(serr, 0);
		res = isCorrect(kmanager, serr, new IdentityHashMap<KLogConnect, DataDiv>()) && res;
		return res;
	}
}
