/*
 * Holds the help-topic identifiers for diagram input, shortcut and settings pages as string
 * constants in an abstract class that has only static members, so it is used without an instance.
 */
package Tree;

/**
 * cet objet hors instanciable comporte les identifiants des sujets d'aide
 */
public abstract class THelpID {
    public static final String SAISIE_PORTE = "Diagramme.Saisie.Porte";
    public static final String SAISIE_EVT = "Diagramme.Saisie.Evt";
    public static final String SAISIE_LIENS = "Diagramme.Saisie.Conn";
    public static final String SAISIE_NEG = "Diagramme.Saisie.Negation";
    public static final String SAISIE_RENVOIS_PORTES = "Diagramme.Renvoi.Portes";
    public static final String SAISIE_RENVOIS_EVTS = "Diagramme.Renvoi.Evts";
    public static final String PARAMETRAGE_PORTES = "Diagramme.Parametrage.Portes";
    public static final String PARAMETRAGE_EVTS = "Diagramme.Parametrage.Evts";

}
