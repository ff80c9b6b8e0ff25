/*
 * Defines the Markov module's text keys as public static final String constants and provides
 * getString to fetch a text by key. Each key constant holds a literal equal to its own field name.
 * RESOURCES is the exception: it is built when the class is initialized, from the package name
 * plus a fixed suffix. getString passes its argument straight to ResCvt.getString, so the lookup
 * rules, and what comes back for an unknown key, are those of that method.
 */
package Markov.Res;

import Cvt.Res.ResCvt;

/**
 * Only static members are declared, so everything here is reached through the class name and no
 * instance state exists.
 */
public class ResMarkov {

    /**
     * Représente le nom du bundle contenant les chaines textuelles localisées du module Markov.
     */
    public static final  String RESOURCES                       = ResMarkov.class.getPackage()
            .getName() + ".MarkovStringResources";
    /**
     * Each literal is a compile-time constant, so classes that reference it get the value copied
     * in when they are compiled, and changing a literal requires recompiling them. RESOURCES above
     * is not such a constant because it calls getPackage().getName(); it evaluates to
     * "Markov.Res.MarkovStringResources" when the class loads.
     */
    public static final  String DLG_EDIT_STATES                 = "DLG_EDIT_STATES";
    public static final  String DLG_EDIT_TRANSS                 = "DLG_EDIT_TRANSS";
    public static final  String DLG_EDIT_MATRIXES               = "DLG_EDIT_MATRIXES";
    /**
     * The GLOBAL_ keys carry no dialog or menu prefix. getString adds no prefix of its own, so the
     * literal is the full key passed on.
     */
    public static final  String GLOBAL_EFFICIENCY               = "GLOBAL_EFFICIENCY";
    public static final  String GLOBAL_STATE                    = "GLOBAL_STATE";
    public static final  String GLOBAL_STATES                   = "GLOBAL_STATES";
    public static final  String GLOBAL_PHASES                   = "GLOBAL_PHASES";
    public static final  String GLOBAL_GRAPH                    = "GLOBAL_GRAPH";
    public static final  String GLOBAL_MULTIPHASES              = "GLOBAL_MULTIPHASES";
    public static final  String GLOBAL_SYSTEM                   = "GLOBAL_SYSTEM";
    public static final  String DLG_STATE_INIT_PROBA            = "DLG_STATE_INIT_PROBA";
    public static final  String DLG_STATE_AVAILABLE_SYS         = "DLG_STATE_AVAILABLE_SYS";
    /**
     * Names that are too long are wrapped onto a second line only for layout; the literal is still
     * the complete name.
     */
    public static final  String DLG_DATABOX_COMPUTE_CHOICE_TITLE
                                                                = "DLG_DATABOX_COMPUTE_CHOICE_TITLE";
    /**
     * These eight DLG_DATABOX_COMPUTE_ suffixes (PROBA, SOJOURN, EFF, UNEFF, AVAIL, UNAVAIL, W,
     * LBDEQ) are repeated one for one by the DLG_CASEANALYSIS_COMPUTE_TYPE_ keys further down.
     * SUM_AND_AVG and CHOICE_TITLE exist only under the DATABOX prefix.
     */
    public static final  String DLG_DATABOX_COMPUTE_PROBA       = "DLG_DATABOX_COMPUTE_PROBA";
    public static final  String DLG_DATABOX_COMPUTE_SOJOURN     = "DLG_DATABOX_COMPUTE_SOJOURN";
    public static final  String DLG_DATABOX_COMPUTE_EFF         = "DLG_DATABOX_COMPUTE_EFF";
    public static final  String DLG_DATABOX_COMPUTE_UNEFF       = "DLG_DATABOX_COMPUTE_UNEFF";
    public static final  String DLG_DATABOX_COMPUTE_AVAIL       = "DLG_DATABOX_COMPUTE_AVAIL";
    public static final  String DLG_DATABOX_COMPUTE_UNAVAIL     = "DLG_DATABOX_COMPUTE_UNAVAIL";
    public static final  String DLG_DATABOX_COMPUTE_W           = "DLG_DATABOX_COMPUTE_W";
    public static final  String DLG_DATABOX_COMPUTE_LBDEQ       = "DLG_DATABOX_COMPUTE_LBDEQ";
    public static final  String DLG_DATABOX_COMPUTE_SUM_AND_AVG = "DLG_DATABOX_COMPUTE_SUM_AND_AVG";
    public static final  String DLG_PHASESMANAGER_LIST          = "DLG_PHASESMANAGER_LIST";
    public static final  String DLG_PHASESMANAGER_MATRIX        = "DLG_PHASESMANAGER_MATRIX";
    public static final  String DLG_PHASESMANAGER_TITLE         = "DLG_PHASESMANAGER_TITLE";
    public static final  String DLG_NODE_IMMEDIATE              = "DLG_NODE_IMMEDIATE";
    /**
     * Seven COURBEDATA_NAME keys: the bases EXD and SMP, plus XPR with variants formed by
     * appending PLOT, LBDEQ and MULTI, where MULTI is always the last suffix.
     */
    public static final  String DLG_COURBE_COURBEDATA_NAME_EXD  = "DLG_COURBE_COURBEDATA_NAME_EXD";
    public static final  String DLG_COURBE_COURBEDATA_NAME_SMP  = "DLG_COURBE_COURBEDATA_NAME_SMP";
    public static final  String DLG_COURBE_COURBEDATA_NAME_XPR  = "DLG_COURBE_COURBEDATA_NAME_XPR";
    public static final  String DLG_COURBE_COURBEDATA_NAME_XPR_MULTI
                                                                = "DLG_COURBE_COURBEDATA_NAME_XPR_MULTI";
    public static final  String DLG_COURBE_COURBEDATA_NAME_XPR_PLOT
                                                                = "DLG_COURBE_COURBEDATA_NAME_XPR_PLOT";
    public static final  String DLG_COURBE_COURBEDATA_NAME_XPR_PLOT_MULTI
                                                                = "DLG_COURBE_COURBEDATA_NAME_XPR_PLOT_MULTI";
    public static final  String DLG_COURBE_COURBEDATA_NAME_XPR_LBDEQ
                                                                = "DLG_COURBE_COURBEDATA_NAME_XPR_LBDEQ";
    public static final  String DLG_COURBE_COURBEDATA_NAME_XPR_LBDEQ_MULTI
                                                                = "DLG_COURBE_COURBEDATA_NAME_XPR_LBDEQ_MULTI";
    /**
     * The TYPE key has three subkeys below. SEJOUR here is spelled differently from SOJOURN used
     * elsewhere, so they are separate keys.
     */
    public static final  String DLG_COURBE_DATA_MARKOV_TIMES    = "DLG_COURBE_DATA_MARKOV_TIMES";
    public static final  String DLG_COURBE_DATA_MARKOV_DELAY    = "DLG_COURBE_DATA_MARKOV_DELAY";
    public static final  String DLG_COURBE_DATA_MARKOV_POINTS   = "DLG_COURBE_DATA_MARKOV_POINTS";
    public static final  String DLG_COURBE_DATA_MARKOV_DATA     = "DLG_COURBE_DATA_MARKOV_DATA";
    public static final  String DLG_COURBE_DATA_MARKOV_STATE    = "DLG_COURBE_DATA_MARKOV_STATE";
    public static final  String DLG_COURBE_DATA_MARKOV_TYPE     = "DLG_COURBE_DATA_MARKOV_TYPE";
    public static final  String DLG_COURBE_DATA_MARKOV_TYPE_EFF = "DLG_COURBE_DATA_MARKOV_TYPE_EFF";
    public static final  String DLG_COURBE_DATA_MARKOV_TYPE_PROBA
                                                                = "DLG_COURBE_DATA_MARKOV_TYPE_PROBA";
    public static final  String DLG_COURBE_DATA_MARKOV_TYPE_SEJOUR
                                                                = "DLG_COURBE_DATA_MARKOV_TYPE_SEJOUR";
    public static final  String DLG_COURBE_DATA_MARKOV_PERIODS  = "DLG_COURBE_DATA_MARKOV_PERIODS";
    public static final  String DLG_COURBE_DATA_MARKOV_COMPUTE_EFF
                                                                = "DLG_COURBE_DATA_MARKOV_COMPUTE_EFF";
    /**
     * Some declarations here and below list their modifiers with different spacing. All of them
     * are still public static final String.
     */
    public static final String DLG_COURBE_DATA_MARKOV_LBD_EQ_INFO = "DLG_COURBE_DATA_MARKOV_LBD_EQ_INFO";

    /**
     * Three DLG_MATRIX_CHAIN_ keys: BEFORE, AFTER and PROBA.
     */
    public static final String DLG_MATRIX_CHAIN_BEFORE = "DLG_MATRIX_CHAIN_BEFORE";
    public static final  String DLG_MATRIX_CHAIN_AFTER  = "DLG_MATRIX_CHAIN_AFTER";
    public static final  String DLG_MATRIX_CHAIN_PROBA  = "DLG_MATRIX_CHAIN_PROBA";
    public static final  String DLG_MATRIXMANAGER_MATRIXES
                                                        = "DLG_MATRIXMANAGER_MATRIXES";
    /**
     * Message expliquant que l ID de la matrice est en conflit.
     */
    public static final String DLG_MSG_MATRIXMANAGER_ID_CONFLICT_MF
                                                        = "DLG_MSG_MATRIXMANAGER_ID_CONFLICT_MF";
    /**
     * Five header keys for the period table, all sharing the DLG_PERIOD_TABLE_HEADER_ prefix.
     */
    public static final  String DLG_PERIOD_TABLE_HEADER_PHASEID
                                                        = "DLG_PERIOD_TABLE_HEADER_PHASEID";
    public static final  String DLG_PERIOD_TABLE_HEADER_MODELIDX
                                                        = "DLG_PERIOD_TABLE_HEADER_MODELIDX";
    public static final  String DLG_PERIOD_TABLE_HEADER_PHASEDURATION
                                                        = "DLG_PERIOD_TABLE_HEADER_PHASEDURATION";
    public static final  String DLG_PERIOD_TABLE_HEADER_NEXTPHASEID
                                                        = "DLG_PERIOD_TABLE_HEADER_NEXTPHASEID";
    public static final  String DLG_PERIOD_TABLE_HEADER_CHAINID
                                                        = "DLG_PERIOD_TABLE_HEADER_CHAINID";
    /**
     * Message expliquant qu une phase est inaccessible.
     */
    public static final String DLG_MSG_PERIOD_UNREACHABLE_PHASE_MF
            = "DLG_MSG_PERIOD_UNREACHABLE_PHASE_MF";
    /**
     * Keys ending in _MF and keys without that suffix are both defined here. The suffix is part of
     * the literal, so it must be included when the key is looked up.
     */
    public static final String DLG_MSG_PERIOD_UNKNOWNPHASE_MF   = "DLG_MSG_PERIOD_UNKNOWNPHASE_MF";
    /**
     * The VERIFY_ keys start here and run, with the IMMEDIATE_STATE ones, down to the menu keys.
     */
    public static final String VERIFY_MARKOV_LINK_DETACH        = "VERIFY_MARKOV_LINK_DETACH";
    public static final String VERIFY_MARKOV_LINK_EMPTY         = "VERIFY_MARKOV_LINK_EMPTY";
    public static final String VERIFY_MARKOV_WRONGCSTNAME       = "VERIFY_MARKOV_WRONGCSTNAME";

    /**
     * The two EXPORT keys are each declared on a single long line, unlike the wrapped style used
     * nearby.
     */
    public static final String VERIFY_MARKOV_EXPORT_CONTINUOUS_STATES = "VERIFY_MARKOV_EXPORT_CONTINUOUS_STATES";

    public static final String VERIFY_MARKOV_EXPORT_EQUAL_STATES = "VERIFY_MARKOV_EXPORT_EQUAL_STATES";
    /**
     * Four phase keys (LINE, END, BEG, PROBA), followed by the CHAIN_ERR_MF and MODEL_ERR_MF phase
     * keys.
     */
    public static final  String VERIFY_MARKOV_PHASE_LINE        = "VERIFY_MARKOV_PHASE_LINE";
    public static final  String VERIFY_MARKOV_PHASE_END         = "VERIFY_MARKOV_PHASE_END";
    public static final  String VERIFY_MARKOV_PHASE_BEG         = "VERIFY_MARKOV_PHASE_BEG";
    public static final  String VERIFY_MARKOV_PHASE_PROBA       = "VERIFY_MARKOV_PHASE_PROBA";
    /**
     * These two keys use the VERIFY_ prefix without MARKOV, unlike the rest of the group.
     */
    public static final  String VERIFY_IMMEDIATE_STATE_ONLY_FOR_XPR
                                                                = "VERIFY_IMMEDIATE_STATE_ONLY_FOR_XPR";
    public static final  String VERIFY_IMMEDIATE_STATE_OUT_SUM
                                                                = "VERIFY_IMMEDIATE_STATE_OUT_SUM";

    /**
     * Message d erreur sur la chaine d une phase.
     */
    public static final String VERIFY_MARKOV_PHASE_CHAIN_ERR_MF
            = "VERIFY_MARKOV_PHASE_CHAIN_ERR_MF";

    /**
     * Message d erreur sur le modèle d une phase.
     */
    public static final String VERIFY_MARKOV_PHASE_MODEL_ERR_MF
            = "VERIFY_MARKOV_PHASE_MODEL_ERR_MF";
    /**
     * The MENU_ keys follow. Most of them share the MENU_DATA_AND_COMPUTE_ prefix.
     */
    public static final  String MENU_NET_MODEL_MARKOV            = "MENU_NET_MODEL_MARKOV";
    public static final  String MENU_NET_STATE                   = "MENU_NET_STATE";
    public static final  String MENU_DATA_AND_COMPUTE_MARKOVDATA
                                                                 = "MENU_DATA_AND_COMPUTE_MARKOVDATA";
    public static final  String MENU_DATA_AND_COMPUTE_PHASES_CHAINS
                                                                 = "MENU_DATA_AND_COMPUTE_PHASES_CHAINS";
    public static final  String MENU_DATA_AND_COMPUTE_STATES     = "MENU_DATA_AND_COMPUTE_STATES";
    public static final  String MENU_DATA_AND_COMPUTE_LINKS      = "MENU_DATA_AND_COMPUTE_LINKS";
    public static final  String MENU_DATA_AND_COMPUTE_XPR        = "MENU_DATA_AND_COMPUTE_XPR";
    public static final  String MENU_DATA_AND_COMPUTE_CONFIG_AND_COMPUTE_XPR
                                                                 = "MENU_DATA_AND_COMPUTE_CONFIG_AND_COMPUTE_XPR";
    /**
     * Two of the menu keys here each have a CONFIG_AND_COMPUTE counterpart, formed by inserting
     * CONFIG_AND_COMPUTE_ before the last word.
     */
    public static final  String MENU_DATA_AND_COMPUTE_ALBIZIA     = "MENU_DATA_AND_COMPUTE_ALBIZIA";

    public static final String MENU_DATA_AND_COMPUTE_CONFIG_AND_COMPUTE_ALBIZIA = "MENU_DATA_AND_COMPUTE_CONFIG_AND_COMPUTE_ALBIZIA";
    public static final  String MENU_DATA_AND_COMPUTE_EMPIRIC_LAW = "MENU_DATA_AND_COMPUTE_EMPIRIC_LAW";
    /**
     * Same suffix set as the DLG_DATABOX_COMPUTE_ keys, but declared with LBDEQ before W.
     */
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_PROBA
                                                                 = "DLG_CASEANALYSIS_COMPUTE_TYPE_PROBA";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_SOJOURN
                                                                 = "DLG_CASEANALYSIS_COMPUTE_TYPE_SOJOURN";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_EFF = "DLG_CASEANALYSIS_COMPUTE_TYPE_EFF";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_UNEFF
                                                                 = "DLG_CASEANALYSIS_COMPUTE_TYPE_UNEFF";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_AVAIL
                                                                 = "DLG_CASEANALYSIS_COMPUTE_TYPE_AVAIL";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_UNAVAIL
                                                                 = "DLG_CASEANALYSIS_COMPUTE_TYPE_UNAVAIL";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_LBDEQ
                                                                 = "DLG_CASEANALYSIS_COMPUTE_TYPE_LBDEQ";
    public static final  String DLG_CASEANALYSIS_COMPUTE_TYPE_W = "DLG_CASEANALYSIS_COMPUTE_TYPE_W";
    public static final  String DLG_CASEANALYSIS_COMPUTE_SAVE_PARAMS
                                                                 = "DLG_CASEANALYSIS_COMPUTE_SAVE_PARAMS";
    /**
     * Only the sojourn warning ends in _MF; the proba warning below does not.
     */
    public static final String DLG_MSG_CASEANALYSIS_COMPUTE_SOJOURN_WARNING_MF
                                                                 = "DLG_MSG_CASEANALYSIS_COMPUTE_SOJOURN_WARNING_MF";
    public static final  String DLG_MSG_CASEANALYSIS_COMPUTE_PROBA_WARNING
                                                                 = "DLG_MSG_CASEANALYSIS_COMPUTE_PROBA_WARNING";
    /**
     * EXENTRICITY here and EXCENT in the option keys are different literals; changing either
     * spelling changes which text getString returns.
     */
    public static final  String DLG_LINK_INVERSE_EXENTRICITY     = "DLG_LINK_INVERSE_EXENTRICITY";
    public static final  String DLG_LINK_TRANS_RATE              = "DLG_LINK_TRANS_RATE";
    public static final  String DLG_MSG_NODE_PROBA_ERROR         = "DLG_MSG_NODE_PROBA_ERROR";
    public static final  String DLG_MSG_NODE_EFF_ERROR           = "DLG_MSG_NODE_EFF_ERROR";
    /**
     * The twelve OPTION_ keys from here to OPTION_XPR_EPSILON_XPR are mirrored one for one by the
     * twelve OPTION_DESC_ keys after them, each built by inserting DESC_ after OPTION_.
     */
    public static final  String OPTION_NODE_PROBA                = "OPTION_NODE_PROBA";
    public static final  String OPTION_NODE_EFF                  = "OPTION_NODE_EFF";
    public static final  String OPTION_NODE_PROP                 = "OPTION_NODE_PROP";
    public static final  String OPTION_LINK_TRANS                = "OPTION_LINK_TRANS";
    public static final  String OPTION_LINK_EXCENT               = "OPTION_LINK_EXCENT";
    public static final  String OPTION_PATH_EXD                  = "OPTION_PATH_EXD";
    public static final  String OPTION_PATH_SMP                  = "OPTION_PATH_SMP";
    public static final  String OPTION_PATH_XPR                  = "OPTION_PATH_XPR";
    /**
     * DTRATION is kept exactly as spelled, since the literal is the lookup key.
     */
    public static final  String OPTION_XPR_DTRATION_AUTO         = "OPTION_XPR_DTRATION_AUTO";
    public static final  String OPTION_XPR_DTRATION              = "OPTION_XPR_DTRATION";
    public static final  String OPTION_XPR_EPSILON               = "OPTION_XPR_EPSILON";
    public static final  String OPTION_XPR_EPSILON_XPR           = "OPTION_XPR_EPSILON_XPR";
    /**
     * Same twelve suffixes as the OPTION_ keys above, in the same order.
     */
    public static final  String OPTION_DESC_NODE_PROBA           = "OPTION_DESC_NODE_PROBA";
    public static final  String OPTION_DESC_NODE_EFF             = "OPTION_DESC_NODE_EFF";
    public static final  String OPTION_DESC_NODE_PROP            = "OPTION_DESC_NODE_PROP";
    public static final  String OPTION_DESC_LINK_TRANS           = "OPTION_DESC_LINK_TRANS";
    public static final  String OPTION_DESC_LINK_EXCENT          = "OPTION_DESC_LINK_EXCENT";
    public static final  String OPTION_DESC_PATH_EXD             = "OPTION_DESC_PATH_EXD";
    public static final  String OPTION_DESC_PATH_SMP             = "OPTION_DESC_PATH_SMP";
    public static final  String OPTION_DESC_PATH_XPR             = "OPTION_DESC_PATH_XPR";
    public static final  String OPTION_DESC_XPR_DTRATION_AUTO    = "OPTION_DESC_XPR_DTRATION_AUTO";
    public static final  String OPTION_DESC_XPR_DTRATION         = "OPTION_DESC_XPR_DTRATION";
    public static final  String OPTION_DESC_XPR_EPSILON          = "OPTION_DESC_XPR_EPSILON";
    public static final  String OPTION_DESC_XPR_EPSILON_XPR      = "OPTION_DESC_XPR_EPSILON_XPR";
    /**
     * Permet de récuperer la chaine textuelle dont la clé est passée en paramètre.
     *
     * @param key la clé de la chaine à chercher
     * @return la chaine textuelle
     */
    public static String getString(String key) {
        // The key is passed on unchanged and the result returned as is, with no caching or
        // fallback here. A missing key, or null, therefore behaves exactly as it does in
        // ResCvt.getString.
        return ResCvt.getString(key);
    }

}
