/*
 * Holds help-topic constants for diagram screens: connector, source and negation entry, bloc and
 * connector parameters, and cross-references. Each constant maps to a dotted topic key; the
 * abstract class declares only these constants.
 */
package Cvt.Bloc;

/**
 * Tableau des correspondances entre des identificateurs et les topics.
 */
public abstract class BlocHelpID {

  // Help for reseau
  static public final String RESEAU_SAISIE_CONNECTOR = "Diagramme.Saisie.Conn";
  static public final String RESEAU_SAISIE_SOURCES = "Diagramme.Saisie.Source";
  static public final String RESEAU_SAISIE_NEG = "Diagramme.Saisie.Negation";
  static public final String RESEAU_PARAMETRAGE_BLOCS = "Diagramme.Parametrage.Blocs";
  static public final String RESEAU_PARAMETRAGE_CONN = "Diagramme.Parametrage.Connecteurs";
  static public final String RESEAU_RENVOIS_CONN = "Diagramme.Renvoi.Connecteurs";
  static public final String RESEAU_RENVOIS_BLOCS = "Diagramme.Renvoi.Blocs";

}
