/*
 * Boolean domain, held as a single shared instance, that checks the block prototype library and
 * turns a KDoc's blocks and connectors into variables, formulas and Petri net elements of a QDoc.
 * Each variable name is the owner's export, an underscore and a suffix picked by a type code.
 * createConnectVars gives every connector its formula, then gives every block an Out formula built
 * from its State variable and the variable reached through getVarNameForPrevious. createSpecific
 * then adds, per chosen block, an unavailability variable, a failure transition and place linked
 * both ways, and an unreliability variable.
 */
package CyleVex;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KConnectBoolDiv;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRep;
import CyleVex.Doc.KLogConnect;
import CyleVex.Doc.KLogVar;
import CyleVex.Res.ResCyleVex;

import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogConnect;
import Cvt.Document;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.File.PathConvertion;

import Petri.Doc.PLogLink;
import Petri.Doc.PLogVar;
import Petri.Doc.PNetManager;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;
import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;
import Petri12.QDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Domaine Booleen
 */
public class KDomainBool extends AbstractKDomain
{
	/**
	 * Key returned by getKey.
	 */
	public static final String NAME = "Bool";
	
	/**
	 * Type codes for getSpecialVarName(int) and the getVariableName overloads; the value of
	 * _UNRELIABILITY also builds the "TS6" property name in createSpecific.
	 */
	public static final int _STATE = 1;
	public static final int _OUT = 2;
	public static final int _AVAILABILITY = 3;
	public static final int _RELIABILITY = 4;
	public static final int _UNAVAILABILITY = 5;
	public static final int _UNRELIABILITY = 6;
	
	/**
	 * Set only by the first create call; getInstance returns null before that, and
	 * getSpecialVarName(_STATE) would then fail.
	 */
	private static KDomainBool _singleton;

	/**
	 * Registers KConnectBoolDiv as connector model 1 and makes it the default connector model.
	 */
	private KDomainBool(KAppl Appl)
	{
		_appl = Appl;

		_prototypes = new HashMap();

		_connectModels = new HashMap();
		_connectModels.put(1, new KConnectBoolDiv() );
		_defaultConnectModel = 1;
		_defaultBlocModel = "Modele1";
	}
	
	/**
	 * Only the first call builds the instance; later calls return it and ignore their Appl
	 * argument.
	 */
	public static KDomainBool create(KAppl Appl)
	{
		if (_singleton == null)
			_singleton = new KDomainBool(Appl);
		return _singleton;
	}
	
	public static KDomainBool getInstance()
	{
		return _singleton;
	}

	/**
	 * Runs the inherited checks, then two passes over the prototype map. Rejected prototypes are
	 * removed through the iterator, which keeps the loop valid, and each one is reported as a
	 * launch error. A prototype dropped in the first pass is not seen by the second.
	 */
	protected void verifyPrototypes() throws GrifException
	{
		super.verifyPrototypes();

		Iterator EnumProto = getPrototypes().values().iterator();
		
		//-- verification de la presence d'une variable special "state"
		QPrototype P;
		StringBuffer SB;
		while (EnumProto.hasNext())
		{
			P = (QPrototype)EnumProto.next();

			// A null property means the prototype declares no variable named as
			// getSpecialVarName() returns.
			if (P.getProperty(QPrototype.VARS, getSpecialVarName() ) == null)
			{
				// erreur	: pas de variable d'etat
				EnumProto.remove();

				SB = new StringBuffer();
				SB.append(ResCyleVex.getString("DLG_LIBRARY_PROTO_NO_STATE_VAR") );
				SB.append(" : ");
				SB.append(P.getName() );
				SB.append(" ");
				SB.append(ResCvt.getString("GLOBAL_IN") );
				SB.append(" ");
				SB.append(getBiblioPath());
				SB.append("\n");
				_appl.addLaunchError(SB.toString(), false);
			}//if
		}

		//-- verification de l'absence d'une variable special "out"
		EnumProto = getPrototypes().values().iterator();
		while (EnumProto.hasNext())
		{
			P = (QPrototype)EnumProto.next();

			if (P.getProperty(QPrototype.VARS, getSpecialVarName(KDomainBool._OUT) ) != null)
			{
				// erreur	: variable de sortie interdite
				EnumProto.remove();

				SB = new StringBuffer();
				SB.append(ResCyleVex.getString("DLG_LIBRARY_PROTO_OUT_FORBIDEN") );
				SB.append(" : ");
				SB.append(P.getName() );
				SB.append(" ");
				SB.append(ResCvt.getString("GLOBAL_IN") );
				SB.append(" ");
				SB.append(getBiblioPath());
				SB.append("\n");
				_appl.addLaunchError(SB.toString(), false);
			}//if
		}
	}//fct

	public String getBiblioPath()
	{
		// Reads the Lib/Bool.Path application option and expands its pattern against the current
		// user's module home directory.
		return PathConvertion.convertPattern(_appl.getApplOptions().getProperty("Lib", "Bool.Path").toString(), GrifDirectories.getModuleHomeForUser(_appl.getID()) );
	}

	/**
	 * TG is not used; each call returns a new connector owning its own KConnectBoolDiv model.
	 */
	public Logical getLogConnect(ToolGraph TG)
	{
		KLogConnect Res = new KLogConnect();
		Res.setModel(new KConnectBoolDiv(Res) );

		return Res;
	}

	public String getSpecialVarName()
	{
		return "State";
	}

	/**
	 * Gestion des différents types de variable
	 */
	public static String getSpecialVarName(int Type)
	{
		// An unknown type code yields "Error" instead of throwing.
		switch (Type)
		{
			case _STATE : return getInstance().getSpecialVarName();
			case _OUT	: return "Out";
			case _AVAILABILITY: return "Avail";
			case _RELIABILITY: return "Reliab";
			case _UNAVAILABILITY: return "UnAvail";
			case _UNRELIABILITY: return "UnReliab";
		}
		
		return "Error";
	}

	public String getKey()
	{
		return NAME;
	}//fct
	
	public String getName()
	{
		return ResCyleVex.getString("DLG_DOMAIN_NAME_BOOL");
	}//fct
	
	/**
	 * Example: a link exported as "L3" gives "L3_Out"; the assertion only runs with assertions
	 * enabled.
	 */
	public String getVariableName(KLogConnect Link, int Type)
	{
		assert (Type == _OUT);
		//-- la sortie porte le nom de l'export du lien
		
		StringBuffer SB = new StringBuffer();
		SB.append(Link.getExport() );

		SB.append("_");
		SB.append(getSpecialVarName(Type) );

		return SB.toString();
	}//fct

	/**
	 * Example: a KLogBlocRef exported as "B1" with _AVAILABILITY gives "B1_Avail". A KLogBlocRep
	 * takes its State name from its referenced block, so both share one State variable, while its
	 * other names use its own export. Any other LogBloc gets only "_" and the suffix.
	 */
	public String getVariableName(LogBloc Obj, int Type)
	{
		StringBuffer SB = new StringBuffer();

		if (Obj instanceof KLogBlocRef)
			SB.append(Obj.getExport() );
		else
			if (Obj instanceof KLogBlocRep)
				if (Type == _STATE)
					SB.append(((KLogBlocRef)((KLogBlocRep)Obj).getRef()).getExport() );
				else
					SB.append(Obj.getExport() );
		
		SB.append("_");
		SB.append(getSpecialVarName(Type) );
		return SB.toString();
	}//fct

	/**
	 * La creation des variables d'un lien est complexe
	 */
	protected void createConnectVars(KDoc KDoc, QDoc QDoc)
	{
		DataManager DM = KDoc.getLogicalManager();

		//-- la variable d'etat et le flux de tous les liens
		Iterator EnumConnect = DM.iterator(DataTypes.CONNECTORS);
		while (EnumConnect.hasNext() )
			((KLogConnect)EnumConnect.next()).createFormula(QDoc);

		//-- creation des formules sur les variables calculees
		//-- pour tous les blocs
		Iterator EnumBloc = DM.iterator(DataTypes.BLOCS);
		while (EnumBloc.hasNext())
			createFormula(((LogBloc)EnumBloc.next() ), QDoc);
	}//fct
	
	/**
	 * Left empty: block variables are not created here in this domain.
	 */
	public void createVars(LogBloc Bloc, Document Doc)
	{
	}//fct
	
	/**
	 * Example: for block B1 with a predecessor whose variable is F, the Out variable B1_Out gets
	 * "(" + negation + "$1$ & $2$)" with $1$ = B1_State and $2$ = F. Without a predecessor it is
	 * negation + "$1$". The formula is stored as Define, then parented and attached.
	 */
	public void createFormula(LogBloc Bloc, Document Doc)
	{
		DataManager DM = Doc.getLogicalManager();

		LogVar VOut = (LogVar)DM.findByNamespace(DataTypes.VARS, getVariableName(Bloc,_OUT) );
		LogVar VState;
		ArrayList Vars = null;
		
		Vars = new ArrayList();

		VState = (LogVar)DM.findByNamespace(DataTypes.VARS, getVariableName(Bloc,_STATE) );
		assert VState != null;
		Vars.add(VState);
		
		LogNode Prev = Bloc.getPrevious();
		StringBuffer SB = new StringBuffer();
		if (Prev != null)
		{
			//-- Creation d'une formule avec le flux de la particule
			//-- La formule est negatable
			LogVar Flux =(LogVar) DM.findByNamespace(DataTypes.VARS, getVarNameForPrevious(Prev, Bloc) );
			assert Flux != null;
			Vars.add(Flux);
			SB.append("(");
			SB.append(getNegation(Bloc) );
			SB.append("$1$ & $2$)");
		}//if
		else
		{
			SB.append(getNegation(Bloc) );
			SB.append("$1$");
		}

		FormatLogicals Formula = new FormatLogicals(SB.toString(), Vars);
		
		VOut.setProperty("Define", Formula);
		Formula.setParent(VOut);
		Formula.attachs();
	}//fct
	
	/**
	 * Recursive: a source block (Src true) contributes its State variable and any other block its
	 * Out variable. A connector with exactly one predecessor is skipped in favour of that
	 * predecessor; otherwise the connector's own Out variable is used. Any other node type gives
	 * an empty name. Succ is passed down but never changes the choice.
	 */
	public String getVarNameForPrevious(LogNode Prev, LogNode Succ)
	{
		KDomainBool Domain = KDomainBool.getInstance();
		if (Prev instanceof LogBloc)
		{
			if (Prev.getProperty("Src").equals(CvtBool.True) )
				return Domain.getVariableName( (LogBloc)Prev, KDomainBool._STATE);
			else
				return Domain.getVariableName( (LogBloc)Prev, KDomainBool._OUT);
		}//if
		else if (Prev instanceof KLogConnect)
		{
			List NodePrevious = ((LogConnect)Prev).getPreviousNodes();
			if (NodePrevious.size() == 1)
				return getVarNameForPrevious( (LogNode)NodePrevious.get(0), Succ);
			else
				return Domain.getVariableName( (KLogConnect)Prev, KDomainBool._OUT);
		}
		return "";
	}//fct
	
	/**
	 * Places one column per chosen block on the first page, starting at x = 25 and y = TSMax + 70,
	 * with 100 px between columns. IDCounter is shared with the caller and advanced once per
	 * place.
	 */
	protected void createSpecific(KDoc Doc, QDoc QDoc, CvtLong IDCounter, int TSMin, int TSMax)
	{
		//-- Creation d'un place par bloc
		//-- avec une transition de son entree
		//--
		Page BasePage = QDoc.pageAt(0);
		int PageWidth = BasePage.getSize().width;
		int XC, YC;		//Les coords pour la disposition
		XC = 25; YC = TSMax + 70;
		QLogVar LV;
		QLogPlace LP;
		QToolPlace ToolP;
		QLogTrans LT;
		QToolTrans ToolT;
		QToolLink ToolL;
		PLogLink PLL;
		ArrayList Vars;
		PNetManager DM = (PNetManager)QDoc.getLogicalManager();

		Iterator EnumBloc;
		LogBloc K;
		
		//-- est-ce qu'on calcule pour tous les blocs ou juste une cible
		if (Doc.getDocOptions().isProperty("Moca", "CompAllNodes"))
			EnumBloc = Doc.getLogicalManager().iterator(DataTypes.BLOCS);
		else
			EnumBloc = Doc.getLogicalManager().getComputationTargets().iterator();
		
		while (EnumBloc.hasNext() )
		{
			K = (LogBloc)EnumBloc.next();
			
			//-- variable de sortie du bloc
			LogVar LGP_out = (LogVar)DM.findByNamespace(DataTypes.VARS, getVariableName(K,_OUT) );
			assert LGP_out != null;
			
			//-- creation de la variable de reaction
			Vars = new ArrayList();
			Vars.add(LGP_out);
			
			//-- creation de la variable d'indisponibilite
			LV = new QLogVar(getVariableName(K, _UNAVAILABILITY), true);
			LV.setDoc(QDoc);
			// Each formula gets its own copy of Vars because the same list is cleared and reused
			// for the unreliability curve.
			FormatLogicals Formula = new FormatLogicals("!$1$", new ArrayList(Vars) );
			LV.setProperty("Define", Formula);
			Formula.setParent(LV);
			Formula.attachs();
			// The unavailability variable is observed and flagged for TS1 and TS3 to TS7.
			LV.setProperty("Observed", CvtBool.True);
			LV.setProperty("TS1", CvtBool.True);
			LV.setProperty("TS3", CvtBool.True);
			LV.setProperty("TS4", CvtBool.True);
			LV.setProperty("TS5", CvtBool.True);
			LV.setProperty("TS6", CvtBool.True);
			LV.setProperty("TS7", CvtBool.True);
			DM.addLogical(new Logical[]{LV});
			
			// Wrap check: once XC passes the page width, placement restarts at x = 15 one row
			// lower; with width 800, XC = 825 wraps while 800 does not.
			if (XC > PageWidth)
			{
				XC = 15; YC += 150;
			}

			//-- creation de la transition de defaillance
			String VName =  getVariableName(K, _RELIABILITY);
			LT = new QLogTrans();
			LT.setDoc(QDoc);
			LT.setProperty("Name", "TR_"+ VName);
			// The failure transition gets a Delay12 law created with 0 and is guarded by the
			// negated Out variable.
			LT.setProperty("Delay", LawManager.getManager("Delay12").createLaw(0) );
			
			Formula = new FormatLogicals("!$1$", new ArrayList(Vars) );

			LT.setProperty("MsgIn", Formula);
			Formula.setParent(LT);
			Formula.attachs();
			
			ToolT = new QToolTrans();
			ToolT.setCoord(XC, YC);
			ToolT.setParentDoc(QDoc);
			ToolT.setParentPage(BasePage);

			DM.addLogical(new Logical[]{LT});
			QDoc.getMediator().addLogical(ToolT, LT);
			BasePage.add(ToolT);
			
			//-------------------
			
			LP = new QLogPlace();
			LP.setProperty("Name", "Pl_"+ VName);
			// The place takes a clone of the current counter value, so the increment on the next
			// step does not change its ID.
			LP.setProperty("ID", IDCounter.clone() );
			IDCounter.setValue(IDCounter.Long() +1);
			
			LP.setDoc(QDoc);

			ToolP = new QToolPlace();
			ToolP.setCoord(XC+5, YC+125);
			ToolP.setParentDoc(QDoc);
			ToolP.setParentPage(BasePage);

			DM.addLogical(new Logical[]{LP});
			QDoc.getMediator().addLogical(ToolP, LP);
			BasePage.add(ToolP);

			//-------------------
			
			ToolL = new QToolLink();
			ToolL.setConnect(ToolT, ToolP);
			ToolL.setParentDoc(QDoc);
			ToolL.setParentPage(BasePage);
			
			PLL = (PLogLink)QDoc.getMediator().createLogical(ToolL);
			QDoc.getMediator().initLogical(PLL, ToolL);
			PLL.attach();
			
			QDoc.getMediator().addLogical(ToolL, PLL);
			ToolT.attach(ToolL, true);
			ToolP.attach(ToolL, true);

			BasePage.add(0, ToolL);

			//-- on va retablir la place
			ToolL = new QToolLink();
			ToolL.setConnect(ToolP, ToolT);
			ToolL.setParentDoc(QDoc);
			ToolL.setParentPage(BasePage);

			ArrayList PList = new ArrayList();
			PList.add(new LinkPoint(XC-5, YC+70) );
			ToolL.setLinkPoints(PList, true);
			ToolL.initialize();
			
			PLL = (PLogLink)QDoc.getMediator().createLogical(ToolL);
			QDoc.getMediator().initLogical(PLL, ToolL);
			PLL.attach();
			
			QDoc.getMediator().addLogical(ToolL, PLL);
			// The weight is a constant formula "-1" with no variables.
			PLL.setProperty("Weight", new FormatLogicals("-1", new ArrayList()) );

			ToolT.attach(ToolL, true);
			ToolP.attach(ToolL, true);

			BasePage.add(0, ToolL);

			XC += 100;
			
			//-- la courbe
			LV = new QLogVar(getVariableName(K, _UNRELIABILITY), true);
			LV.setDoc(QDoc);
			Vars.clear();
			Vars.add(LP);
			
			// The unreliability variable is defined from the place just created, referenced as
			// $1$.
			Formula = new FormatLogicals("#$1$ > 0", new ArrayList(Vars) );
			LV.setProperty("Define", Formula);
			Formula.setParent(LV);
			Formula.attachs();
			LV.setProperty("Observed", CvtBool.True);
			// "TS" + 6 gives the property "TS6".
			LV.setProperty("TS"+ KDomainBool._UNRELIABILITY, CvtBool.True);

			DM.addLogical(new Logical[]{LV});
		}//while
	}//fct

	/**
	 * For a reference block, State takes its initial value from the Init property of the prototype
	 * instance's State variable and Out starts true. A KLogBlocRep gets no State variable because
	 * its State name is the referenced block's. Any other block type gets null.
	 */
	public PLogVar createSpecialVar(LogBloc Bloc, int Type)
	{
		if (Bloc instanceof KLogBlocRef)
		{
			if (Type == KDomainBool._STATE)
			{
				QPrototypeInstance PI = ((KLogBlocRef)Bloc).getProtoInstance();
				String Name = getVariableName(Bloc, _STATE);
				
				boolean B = ((CvtBool)PI.getProperty(QPrototypeInstance.VARS, getSpecialVarName() ).getLogical().getProperty("Init") ).Bool();
				return new KLogVar(Name, B);
			}
			else
			{
				assert Type == _OUT;
				String Name = getVariableName(Bloc, _OUT);
				return new KLogVar(Name, true);
			}
		}//if
		else if (Bloc instanceof KLogBlocRep)
		{
			if (Type == KDomainBool._STATE)
			{
				return null;
			}
			else
			{
				assert Type == _OUT;
				String Name = getVariableName(Bloc, _OUT);
				return new KLogVar(Name, true);
			}
		}
		else
			return null;
	}//fct
	
	/**
	 * Connectors only have an Out variable, created with initial value true.
	 */
	public PLogVar createSpecialVar(KLogConnect Connect, int Type)
	{
		assert Type == _OUT;
		
		String Name = getVariableName(Connect, _OUT);
		return new KLogVar(Name, true);
	}//fct

	/**
	 * Allows blocks to carry a negation, which getNegation adds in front of the block formula in
	 * createFormula.
	 */
	public boolean isNegatable()
	{
		return true;
	}//fct

	public boolean isCorrect(KBlocManager BM, StringBuffer Msgs)
	{
		return BM.isCorrect(Msgs, 0);
	}//fct
}//class
