package Cvt.Box;

import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Document;

/**
 * Interface qui permet de faire une action globale sur une collection
 * 2 Types possibles REPLACE (màj id + name), RENUM (renomer)
 * Représenté par un chiffre: index d'un bit:
 * 
 * - Selectable (premier actions global pour stocker la liste).
 * On verifie les conflits, les conflits internes et les conflits avec 
 * l'existant. Il n'y aura pas d'action si toutes les données identique
 *  (cas traité comme une selection simple)
 * 
 *  si RENUM seul => simple renomage
 *  - pas  de conflit interne: on le fait
 *  - le résultat renomage est un objet qui n'existe pas: on le fait
 *  - le résultat est un objet qui existe en interne: erreur
 *  - le résultat est un objet qui existe dans le flot: si on gere les
 *    conflits, et bien, si les objets sont identiques => referenceOn ou
 *    referenceOff sinon on fait rien, si on ne gere pas les cas d'utilisation
 *    le on fait idem
 * 
 *  si REPLACE seul => remplace les données en global et fusionne si conflit
 *  (A definir quelles données seront en conflit
 *   Mais on aura le problème de la perte de référence
 *   si RENUM et REPLACE alors on gere REPLACE ex. rename & remplace id
 *   ex. src de copie: Destrentr 21 calcul erreur conflit et pas un verif RENUM
 *   dest 10 ent,2 ent
 *        on demande 21 Dest et 21 Trenttr => erreur et fin
 *        on demande 2 Dest et 2 Trenttr => get values OK
 * 
 *  
 * 
 * mais pas traités globalement 2 actions sur le même objets
 * On peut forcer la déselection systematique des objets avec SELECT
 * si il n'y a pas de référence
 * element duplicable => duplication et tout sera renommer
 * 
 * - ReadOnly (champs read only dans le renderer pour les objets non sélectionnés, avec SELECT)
 * 
 *  
 */
public interface GlobalActionType {


   /**
    * Actions are bit indices, not masks. The collection tests bit 1<<action of its action set, so
    * REPLACE is bit 2 and SELECT is bit 16.
    */
   public static final int REPLACE = 1;
   public static final int RENUM = 2;
   public static final int SELECT = 4;
   public static final int SELECTALL = 16;
   public static final int READONLY = 128;
   
   /**
    * Integer.MIN_VALUE, returned by isDataOf for objects this type does not handle. It is never a
    * user count.
    */
   public static final int  NO_TYPE = 0x80000000; // hexadecimal 8..0
   /**
    * Integer.MAX_VALUE, returned by isDataOf when users are not counted. The collection never
    * decrements it, so with SELECT such rows start unselected.
    */
   public static final int  NO_USERS = 0x7FFFFFFF; // hexadecimal f..f

   /**
    * Information générale
    * @return titre
    */
   public String getTypeName();

   /**
    * Verifie le type d'objet
    * 
    * @param obj l'objet test
    * @return NO_TYPE ou le nombres d'utilisateurs
    */
   public int isDataOf(Object obj);
   
   /**
    * Verifie action possible
    *  
    * @param action (REPLACE, RENUM, SELECT, ...) 
    * @return true si possible
    */
   public boolean canAction(int action);

   /**
    * Information sur les noms utilisées
    * 
    * @param obj service
    * @return nom de base
    */
   public String getKeyName(Object obj);
   
   /**
    * Verrifie que le nom est ok
    * @param doc le document 
    * @param name le nom à positionner
    * @return true si ok
    */
   public boolean verifyName(Document doc, String name);

   /**
    * Information sur les ID utilisées
    * 
    * @param obj service
    * @return id de base
    */
   public int getKeyID(Object obj);

   /**
    * Verrifie que la clé est ok
    * @param key l'ID à positionner
    * @return true si ok
    */
   public boolean verifyKeyID(int key);

   /**
    * Modification du nom d'un objet
    * 
    * @param logical l'objet 
    * @param name	 le nouveau nom
    * @param key le nouvel ID
    */
   public void define(Object logical, String name, int key);
   
   /**
    * Recherche si il y a un objet de même nature ou pas: on le prend sur son nom ou son Id
    * Peut être null
    * 
    * @param doc document
    * @param logical l'objet d'origine si null => env éditeur
    * @param name le nom demandé
    * @param id le id demandé
    * @return le Object sinon null
    */
   public Object find(Document doc, Object logical, String name, int id);
   
   /**
    * Comparaison de deux services
    * Compare les informations testables d'un service logique (port, commande, champs, graphik elt)
    * avec un autre service que cet appel
    * 
    * @param l1 logique (SL)
    * @param n1 nom
    * @param id1 key
    * @param l2 autre logique
    * @param n2 nom
    * @param id2 key
    * @return 0 si en conflit, sinon une valeur non nulle
    */
   public int compare(Object l1, String n1, int id1, Object l2, String n2, int id2);

   /**
    * Permet de faire une copie d'un objet en le renomant
    * 
    * @param logical l'objet
    * @param name nouveau nom
    * @param key ID
    * @param doc environement
    * @return Commande de merge (non merge)
    */
   public CmdGlobalMerge duplicate(Object logical, String name, int key, Document doc);
   
   /**
    * Fusionne 2 objets et redirige toutes les références sur obj1 vers obj2
    * Merge les références si nécessaires (Plus d'objet CurrentObject)
    * Peut rendre null si on ne peut pas merge
    * 
    * @param log1 logique à conserver
    * @param log2 logique à jeter
    * @param doc l'environnement
    * @return la commande de merge ou null
    */
   public CmdGlobalMerge merge(Object log1, Object log2, Document doc);
}
