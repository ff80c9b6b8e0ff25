package CyleVex;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogConnect;

import Cvt.Bloc.LogBloc;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;

import Petri.Doc.PLogVar;

import Petri12.Prototype.QPrototype;
import Petri12.QDoc;

import java.util.Map;

/**
 * Domain used by the diagram. KBiblio tells boolean and float domains apart by their KDomainBool
 * or KDomainFloat class, and KBiblioPanel casts implementations to AbstractKDomain.
 */
public interface KDomain {
	
	/**
	 * Renvoie le RDP généré par la dernière demande de calcul du graphe de fiabilité
	 * @return QDoc
	 */
	public QDoc getLastRDP();

	/**
	 * Vérifie que chaque type fonctionnel a le bon nombre de paramètre
	 */
	public void verifyBiblio() throws GrifException;
	/**
	 * Génère le RDP correspondant et définit la nouvelle formule de disponibilité
	 * @param kDoc
	 * @return Petri12.QDoc
	 */
	public QDoc generateRDP(KDoc kDoc);
	/**
	 * Renvoie le modèle de connecteur lié au domaine
	 * @param t
	 * @return Logical
	 */
	public Logical getLogConnect(ToolGraph t);

	/**
	 * Renvoie la liste des protos connu du domain (dans la bibliothque)
	 * @return Map
	 */
	public Map getPrototypes();
	/**
	 * Renvoie la liste des modèles de connecteurs
	 * @return Table des symbol pour les modèles de connecteur
	 */
	public Map getConnectModels();
	/**
	 * Renvoie le proto correspondant au type en paramètre ou null
	 * @param name
	 * @return le type QPrototype ou null si non trouvé
	 */
	public QPrototype getPrototype(String name);
	
	/**
	 * Renvoie true si le schéma passé en paramètre est cohérent
	 */
	public boolean isCorrect(KBlocManager mgr,StringBuffer error);
	/**
	 * Cré la formule du bloc 
	 * @param b
	 * @param doc
	 */
	public void createFormula(LogBloc b,Document doc);	
	/**
	 * Renvoie le type par défaut pour le bloc freeType
	 */
	public String getDefaultBlocModel();
	/** 
	 * Positionne le modèle par défaut pour le bloc freeType
	 * @param model
	 */
	public boolean setDefaultBlocModel(String model);
	/**
	 * Renvoie le type par défaut pour les connecteurs
	 */
	public int getDefaultConnectModel();
	/**
	 * Positionne le modèle par défaut pour les connecteurs
	 * @param model
	 */
	public boolean setDefaultConnectModel(int model);
	/**
	 * Renvoie la clé utilisée par le domaine
	 */
	public String getKey();
	/**
	 * Renvoie le nom du domaine
	 */
	public String getName();
	
	/**
	 * Renvoie le nom à utilisé pour une variable de connecteur selon le type du connecteur
	 * @param connect
	 * @param suc
	 */
	public String getVariableName(KLogConnect connect, int suc);
	/**
	 * Renvoie le nom à utilisé pour une variable de bloc selon le type
	 * @param bloc
	 * @param suc
	 */
	public String getVariableName(LogBloc bloc, int suc);
	/**
	 * Renvoie le nom à utiliser pour une variable "précédent" d'un noeud
	 * @param noeud
	 * @param succ
	 */
	public String getVarNameForPrevious(LogNode noeud,LogNode succ);
	
	/**
	 * Crée une varibale utilisable pour la bibliothque et renvoie le LogVar correspondant
	 */
	public PLogVar createSpecialVar(LogBloc bloc, int index);
	/**
	 * Crée une variable utilisable pour la bibliothque et renvoie le LogVar correspondant
	 */
	public PLogVar createSpecialVar(KLogConnect connect, int index);

	/**
	 * Renvoie le préfix qui caractèrise des variables "spéciales"
	 */
	public String getSpecialVarName();

	/**
	 * Renvoie true si le domaine autorise une fonction de connecteur print "non"
	 */
	public boolean isNegatable();
	
	/**
	 * Nettoie le domaine par rapport au protototype
	 */
	public boolean clear();
}
