package Bool.Doc;

import Bool.BoolCCFUtils;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Classe de méthodes de consensus devant utiliser pour l'implementation de
 * manager pour les calculs booleen.
 */

public abstract class BooleanManagerUtils {

	/**
	 * Each printed statement ends with the platform separator, while section headers use a bare
	 * newline.
	 */
	protected static String __CR = System.getProperty("line.separator");

	/**
	 * Méthode d'affichage des specifications de parametrers du dag. Evidement
	 * elle doit marcher
	 * pour tous les engines. Cela permet de factoriser en evitant par exemple
	 * la gestion du format
	 * specifique des nombre suivant les pays.
	 *
	 * @param dm
	 *            DataManager Le manager du document.
	 * @param defaultData
	 *            Appendable Les donnee par default
	 *            (declarees/reference). Pas utile ici.
	 * @param specifData
	 *            Appendable Les donnee specifique (parameters). Usuellement un StringBuffer
	 * @param flagVerifMode
	 *            boolean Le mode de verification. Alors inutile de specifier
	 *            les parametres
	 *            puisqu'il est interdit d'en utilser en mode verification
	 *            (contrairement au
	 *            mode calacul)
	 * @throws IOException
	 */
	public static void printDagParameters(DataManager dm,
			Appendable defaultData,
			Appendable specifData,
			boolean flagVerifMode) throws IOException
	{
		// Verification mode writes no parameters, since parameters may not be used there.
		if (flagVerifMode) return;

		// Data type 101 holds the parameters as LogCst. Each one gives a line such as "set
		// parameter P1 1.0E-4;" built from its export name and its Init property, which must not
		// be null.
		if (dm.size(DataTypes.CSTS) > 0) {
			specifData.append("\n/* Parameters specification */\n");
			Iterator itBoolParam = dm.iterator(DataTypes.CSTS);
			while (itBoolParam.hasNext()) {
				LogCst param = (LogCst) itBoolParam.next();
				specifData.append("set parameter ");
				specifData.append(param.getExport());
				specifData.append(" ");
				specifData.append(param.getProperty("Init").toString());
				specifData.append(";");
				specifData.append(__CR);
			}

		}
	}

	/**
	 * Methode d'ecriture des definitions des variables ccf.
	 * @param dm DataManager
	 * @param defaultData Appendable
	 * @param specifData Appendable
	 * @param nodes boolean vrai si on doit utiliser l'evaluateur des lois
	 * @param attr OptionsToolsInterface
	 * @param equAttr Appendable
	 * @throws IOException
	 */
	public static void printDagCCFs(DataManager dm,
			Appendable defaultData,
			Appendable specifData,
			boolean nodes,
			OptionsToolsInterface attr,
			Appendable equAttr) throws IOException
			{
		// Le mediateur des lois.
		EvaluateHelper law=nodes?(ArlLawManager.getEvaluator()):null;
		// The law evaluator is passed only when nodes is true, otherwise null. The header is
		// written whenever type 51 is non-empty, even if no CCF is selected.
		if (dm.size(DataTypes.CCF) > 0) {
			specifData.append("\n/* CCF specification */\n");
			Iterator itBoolCCF = dm.iterator(DataTypes.CCF);
			while (itBoolCCF.hasNext()) {
				LogCCF ccf = (LogCCF) itBoolCCF.next();

				// Only CCFs flagged for DAG printing are written.
				if (!ccf.matchFlag(BooleanManager.SELECTED_FOR_DAG_PRINTING)) continue;

				ccf.printEquation(specifData, law, attr, equAttr);
			}
		}

			}

	/**
	 * Methode d'ecriture des definitions des composants.
	 * @param dm DataManager
	 * @param defaultData Appendable
	 * @param specifData Appendable
	 * @param nodes boolean vrai si on doit utiliser l'evaluateur des lois
	 * @param attr OptionsToolsInterface
	 * @param equAttr Appendable
	 * @throws IOException
	 */
	public static void printDagSysComps(DataManager dm,
			Appendable defaultData,
			Appendable specifData,
			boolean nodes,
			OptionsToolsInterface attr,
			Appendable equAttr) throws IOException
			{

		// Variable mode 0 means nothing is written for components.
		if (BoolLogSysComponent.getVariableMode(attr)==0L)
			return;


		// Le mediateur des lois.
		EvaluateHelper law= nodes?(ArlLawManager.getEvaluator()):null;

		if (dm.size(DataTypes.SYSCOMPS) > 0) {
			specifData.append("\n/* Components specification */\n");

			Iterator itBoolComp = dm.iterator(DataTypes.SYSCOMPS);
			while (itBoolComp.hasNext()) {

				BoolLogSysComponent comp = (BoolLogSysComponent) itBoolComp.next();

				if (!comp.matchFlag(BooleanManager.SELECTED_FOR_DAG_PRINTING)) continue;

				// Unlike CCFs, components also receive defaultData.
				comp.printEquation(defaultData, specifData, law, attr, equAttr);
			}
		}

			}




	/**
	 * Methode d'ecriture d'une definition de loi
	 * @param l Logical
	 * @param specifData Appendable
	 * @param law EvaluateHelper
	 * @throws IOException
	 */
	public static void printLaw(Logical l,
			Appendable 		specifData,
			EvaluateHelper 	law) throws IOException
			{

		// Writes "law <variable name> <law text>;". The logical must be a DagVariable with a Law
		// property, and the law is always rendered for the arnica engine.
		specifData.append("law ");
		specifData.append(((DagVariable)l).getVariableName());
		specifData.append(" ");

		StringBuffer lawSb = new StringBuffer();

		((Law)l.getProperty("Law")).writeForEngine(lawSb, law, ComputeManager.getInstance().getEngine("arnica"));

		specifData.append(lawSb.toString());
		specifData.append(";");
		specifData.append(__CR);
			}

	/**
	 * Methode de creation des connections entre les donnes du calcul et l'arbre
	 * avec utilisation des données standard.
	 *
	 * @param cAna
	 *            la "case analysis" qui est demandée
	 * @param dm
	 *            le manager de l'arbre
	 */
	public static void createStandardDataConnectionMap(CaseAnalysis cAna,
			DataManager dm)
			{
		// Arnica connects each CCF and component under its own data type and variable name. Moca
		// connects nothing unless the CompAllNodes option is set, and then adds two type 100
		// connections per element, one unavailability and one unreliability.
		if (cAna.getEngineID().equals("arnica")) {
			Iterator itBoolCCF = dm.iterator(DataTypes.CCF);
			while (itBoolCCF.hasNext()) {
				LogCCF ccf = (LogCCF) itBoolCCF.next();
				cAna.addConnection(51, ccf.getVariableName(), ccf);
			}

			Iterator itBoolLogComp = dm.iterator(DataTypes.SYSCOMPS);

			while (itBoolLogComp.hasNext()) {
				BoolLogSysComponent comp = (BoolLogSysComponent) itBoolLogComp.next();
				cAna.addConnection(52, comp.getVariableName(), comp);
			}
		} else if (cAna.getEngineID().equals("moca")) {
			// This returns from the whole method. Engines other than arnica and moca get no
			// connections.
			if (!cAna.getParams().isProperty("Moca", "CompAllNodes")) return;

			Iterator itBoolCCF = dm.iterator(DataTypes.CCF);
			while (itBoolCCF.hasNext()) {
				Logical ccf = (Logical) itBoolCCF.next();
				cAna.addConnection(100,
						getMocaVariableName(ccf,BooleanManager.UNAVAIL_PREFIX),
						ccf);

				cAna.addConnection(100,
						getMocaVariableName(ccf,BooleanManager.UNRELIAB_PREFIX),
						ccf);
			}

			Iterator itBoolLogComp = dm.iterator(DataTypes.SYSCOMPS);

			while (itBoolLogComp.hasNext()) {
				Logical comp = (Logical) itBoolLogComp.next();
				cAna.addConnection(100,
						getMocaVariableName(comp,BooleanManager.UNAVAIL_PREFIX),
						comp);

				cAna.addConnection(100,
						getMocaVariableName(comp,BooleanManager.UNRELIAB_PREFIX),
						comp);
			}

		}
			}

	/**
	 * Methode de creation des connections entre les donnes du calcul et l'arbre
	 * avec utilisation des données specifiees.
	 *
	 * @param cAna
	 *            la "case analysis" qui est demandée
	 * @param dm
	 *            le manager de l'arbre
	 * @param typeID
	 *            l'id des données pour lequelles on veut etablir le mapping.
	 */
	public static void createSpecifDataConnectionMap(CaseAnalysis cAna,
			DataManager dm,
			int typeID)
			{
		CAParams params = cAna.getParams();

		// maintenant en fonction de niveau de modelisation, construire les differentes connections
		if (cAna.getEngineID().equals("arnica")) {

			Iterator it = dm.iterator(typeID);
			while (it.hasNext()) {
				Logical l = (Logical) it.next();
				cAna.addConnection(typeID, ((DagVariable)l).getVariableName(), l);
				// A CCF with transformation adds a second connection under the NOCCF name to the
				// same logical.
				if (BoolCCFUtils.hasCCF(l,params) &&
						BoolCCFUtils.withTransformation(params))
					cAna.addConnection(typeID, BoolCCFUtils.getNameOfNOCCF(l), l);
			}

		} else if (cAna.getEngineID().equals("moca")) {
			if (!cAna.getParams().isProperty("Moca", "CompAllNodes")) return;

			Iterator it = dm.iterator(typeID);
			while (it.hasNext()) {
				Logical l =(Logical)it.next();
				cAna.addConnection(100,
						getMocaVariableName(l,BooleanManager.UNAVAIL_PREFIX),
						l);
				cAna.addConnection(100,
						getMocaVariableName(l,BooleanManager.UNRELIAB_PREFIX),
						l);

				// Here one logical can get four moca connections: UnAvail and UnReliab for both
				// its own name and its NOCCF name.
				if (BoolCCFUtils.hasCCF(l,params) &&
						BoolCCFUtils.withTransformation(params)){

					cAna.addConnection(100,
							getMocaVariableName(BoolCCFUtils.getNameOfNOCCF(l),BooleanManager.UNAVAIL_PREFIX),
							l);

					cAna.addConnection(100,
							getMocaVariableName(BoolCCFUtils.getNameOfNOCCF(l),BooleanManager.UNRELIAB_PREFIX),
							l);
				}
			}
		}
			}
	public static String getMocaVariableName(Logical event ,String prefix){
		// The Name property must be a String.
		return getMocaVariableName((String)event.getProperty("Name"),prefix);
	}

	/**
	 * The name goes through unQuote and is then wrapped in one pair of quotes. For example, prefix
	 * UnAvail. and name P1 give 'UnAvail.P1' when unQuote leaves P1 unchanged.
	 */
	public static String getMocaVariableName(String name,String prefix){
		StringBuffer sb = new StringBuffer();
		//On heritte des quotes de l'arbre et des quotes rajoutees...
		sb.append("'");
		sb.append(prefix);
		sb.append(AlbiziaEngineManager.unQuote(name));
		sb.append("'");
		return sb.toString();
	}



	/**
	 * Adds at most one name. Nothing is added for unselected logicals, references, or component
	 * children outside normal generation mode. The NOCCF name replaces the variable name when CCF
	 * transformation applies.
	 */
	public static void getEngineLeaves(Logical l,OptionsToolsInterface attr,List<String> str){
		if (!l.matchFlag(BooleanManager.SELECTED_FOR_DAG_PRINTING))
			return;
		if (l instanceof WithBooleanReference) {
			// Si c'est un booleen de reference, on ne génère rien, puisqu'il sera definie une fois pour toute.
			if (BooleanReferenceUtils.getBooleanReference((WithBooleanReference)l) != null)
				return;
		}
		//Si c'est un enfant d'un composant et qu'on ne genere pas du tout pour les composants on ne va pas plus loind
		if (!BoolLogSysComponent.isNormalVariableGenMode(attr)) {
			if (BoolLogSysComponent.isChildOfAComp(l)) {
				return;
			}
		}

		if (BoolCCFUtils.hasCCF(l, attr) && BoolCCFUtils.withTransformation(attr)) {
			str.add(BoolCCFUtils.getNameOfNOCCF(l));
			return;
		}

		str.add(((DagVariable)l).getVariableName());
	}

	/**
	 * Il faut suivre les regle pour generer les variables : meme que le dag. Il
	 * faut passer les leaves dans l'ordre.
	 *
	 * @param dm le manager du document
	 * @param attr les attribut du calcul
	 * @return List
	 */
	public static List<String> getEngineLeavesForDefaultData(DataManager dm, OptionsToolsInterface attr) {
		// Only CCFs go in, in data manager order, skipping those marked Desable or not selected
		// for DAG printing.
		List<String> alRet = new ArrayList<String>();

		//Les ccf
		Iterator itDag = dm.iterator(DataTypes.CCF);
		while (itDag.hasNext()) {
			LogCCF ccf = (LogCCF) itDag.next();
			if (ccf.getBoolProperty("Desable"))
				continue;
			if (!ccf.matchFlag(BooleanManager.SELECTED_FOR_DAG_PRINTING))
				continue;
			alRet.add(ccf.getVariableName());
		}
		return alRet;
	}

}
