package Petri12;

/**
 * Fichiers d'aides Gif12
 */
public abstract class QHelpID{

    /**
     * page d'aide sur la reduction du code.
     */
    public   static final String DATA_COMPUTE_MOCA_DATA  = "Moca.Calculs.Parametrage";
    /**
     * page d'aide sur la conversion tableaux/Tblmer.
     */
    public   static final String DATA_COMPUTE_IMPORT_TAB  = "enregistrer.Enregistrer.tableaux";

    /**
     * Reseau.Saisie.VarLocales - saisie des variables locales au reseau.
     */
    public   static final String RESEAU_SAISIE_VARLOCALES = "Reseau.Saisie.VarLocales";

    /**
     * First part of prototypes id : "Reseau.Parametrage".
     */
    public   static final String RESEAU_PARAMETRAGE = "Reseau.Parametrage";

    /**
     * prototype id for places parameterizing box : "Reseau.Parametrage.Places".
     */
    public   static final String RESEAU_PARAMETRAGE_PLACES = RESEAU_PARAMETRAGE + ".Places";

    /**
     * prototype id for arcs parameterizing box : "Reseau.Parametrage.Arcs".
     */
    public   static final String RESEAU_PARAMETRAGE_ARCS = RESEAU_PARAMETRAGE + ".Arcs";

    /**
     * First part of prototypes id : "Reseau.Parametrage.Trans".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS = RESEAU_PARAMETRAGE + ".Trans";
    /**
     * delai prototype id : "Reseau.Parametrage.Trans.Delai".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS_DELAI = RESEAU_PARAMETRAGE_TRANS + ".Delai";
    /**
     * tir prototype id "Reseau.Parametrage.Trans.Tir".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS_TIR = RESEAU_PARAMETRAGE_TRANS + ".Tir";
    /**
     * garde prototype id "Reseau.Parametrage.Trans.Garde".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS_GARDE = RESEAU_PARAMETRAGE_TRANS + ".Garde";
    /**
     * affectation prototype id : "Reseau.Parametrage.Trans.Affect".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS_AFFECT = RESEAU_PARAMETRAGE_TRANS + ".Affect";
    /**
     * autre prototype id : "Reseau.Parametrage.Trans.Autre".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS_AUTRE = RESEAU_PARAMETRAGE_TRANS + ".Autre";
    /**
     * Rechercher/remplacer expression prototype id : "Reseau.Parametrage.Trans.RechercherRemplacer".
     */
    public   static final String RESEAU_PARAMETRAGE_TRANS_FIND_REPLACE = RESEAU_PARAMETRAGE_TRANS + ".RechercherRemplacer";

    /**
     * Première partie des id de prototypes "Presentation.Proto".
     */
    public   static final String PROTO_PRES = "Presentation.Proto";

    /**
     * Prototypes simples en création : "Creation.ProtoS".
     */
    public   static final String PROTO_CREAT_SIMPLE = "Creation.ProtoS";
    /**
     * Enregistrement de prototypes simples en création : "Creation.ProtoS.creationProtoS.Enregistrement".
     */
    public   static final String PROTO_SAVE = PROTO_CREAT_SIMPLE+".creationProtoS.Enregistrement";

    /**
     * Utilisation de prototypes en utilisation de réseau : "Utilisation.Biblio"
     */
    public   static final String PROTO_BIBLIO_USE = "Utilisation.Biblio";

    /**
     * Configuration des calculs statistiques : "etatstat.EtatStat.configuration"
     */
    public   static final String ETATS_STAT_CONF = "etatstat.EtatStat.configuration";


}
