package Cvt.Bloc;

import TalveVel.Res.ResTalveVel;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.TreeRank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Un manager d'objets Logiques (composition d'objets associés à des données).
 * 
 * Special system objects (Links, Blocs, Connectors).
 * 
 */
public abstract class BlocManager extends DataManager {

    // Logiques data container
    protected TreeRank _links;
    protected TreeRank _blocs;
    protected TreeRank _connectors;

    // Special Logiques export short name
    public static final String BLOCS_SHORT = "block";
    public static final String LINKS_SHORT = "link";
    public static final String CONNECTORS_SHORT = "connector";

    /**
     * Constructeur par défaut.
     */
    public BlocManager() {
    }

    /**
     * Constructeur.
     */
    public BlocManager(Document dm) {
        super(dm);
        // init links
        _links = createTreeRank();
        // The three containers are created only by this constructor. collect() returns them for
        // types 20, 22 and 21.
        _blocs = createTreeRank();
        _connectors = createTreeRank();
    }

    /**
     * Renvoie <code>true</code> si <code>type</code> correspond a un objet <a
     * href="package-summary.html#dictionnary">Lien</a>.
     * 
     * @param type
     *            Données logiques recherchées.
     * @return <code>true</code> si <code>type</code> correspond à un lien.
     * @see #getLinkDataType()
     */
    public boolean isLink(int type) {
        // 22 is the same id that getLinkDataType returns and that getTypeName labels with
        // GLOBAL_LINKS.
        return (type == DataTypes.LINKS_BLOC);
    }

    /**
     * Identifie les données logique des liens.
     * 
     * @return L'identificateur correspondant aux liaisons dans la couche
     *         logique.
     */
    public int getLinkDataType(int type) {
        return (DataTypes.LINKS_BLOC);
    }

    /**
     * Return types logical data managed by this manager..
     * 
     * @return types logical data managed by this manager.
     */
    public int[] getTypesLogical() {
        int[] all = super.getTypesLogical();
        // The three bloc types are appended after the parent's types, in the order 20, 22, 21. For
        // example, a parent array of length 4 becomes length 7, with these values at indexes 4 to
        // 6.
        all = Arrays.copyOf(all, all.length + 3);
        all[all.length - 3] = DataTypes.BLOCS;
        all[all.length - 2] = DataTypes.LINKS_BLOC;
        all[all.length - 1] = DataTypes.CONNECTORS;

        return all;
    }

    /**
     * Renvoie le nom logique de <code>type</code>.
     * 
     * @param type
     *            type demande.
     * @return le nom logique de <code>type</code>.
     */
    public String getTypeName(int type) {
        String name;
        switch (type) {
        case DataTypes.BLOCS:
            name = ResTalveVel.getString("GLOBAL_BLOCS");
            break;
        case DataTypes.CONNECTORS:
            name = ResTalveVel.getString("GLOBAL_CONNECTS");
            break;
        case DataTypes.LINKS_BLOC:
            name = ResCvt.getString("GLOBAL_LINKS");
            break;
        default:
            name = super.getTypeName(type);
        }
        return name;
    }

    /**
     * Return short name of <code>type</code>.
     * 
     * @param type
     *            type requested.
     * @return short name of <code>type</code>.
     */
    public String getTypeShortName(int type) {
        String name;
        switch (type) {
        case DataTypes.BLOCS:
            name = BlocManager.BLOCS_SHORT;
            break;
        case DataTypes.CONNECTORS:
            name = BlocManager.CONNECTORS_SHORT;
            break;
        case DataTypes.LINKS_BLOC:
            name = BlocManager.LINKS_SHORT;
            break;
        default:
            name = super.getTypeShortName(type);
        }
        return name;
    }

    /**
     * Find LogBloc with name <code>name</code> (case insensitive) or return
     * <code>null</code> if not found.
     * 
     * @param name
     *            nom du bloc recherché.
     * @return le LogBloc trouve.
     * @see LogBloc
     */
    public LogBloc findBlocByName(String name) {
        // Only type 20 objects are searched, and the first match wins. With duplicate names, the
        // earlier one in iteration order is returned. name must not be null, since
        // compareToIgnoreCase is called on it.
        for (Iterator it = iterator(DataTypes.BLOCS); it.hasNext();) {
            LogBloc bloc = (LogBloc) it.next();
            if (name.compareToIgnoreCase(bloc.getExport()) == 0) {
                return bloc;
            }
        }
        return null;
    }

    /**
     * Renvoie la liste des objets Logiques contenant des objets du type
     * <code>type</code>. 
     * 
     * @param type
     *            Type de données logiques souhaitées.
     * @return Une conteneur d'objets Logiques.
     */
    public TreeRank collect(int type) {
        switch (type) {
        case DataTypes.BLOCS:
            return _blocs;
        case DataTypes.LINKS_BLOC:
            return _links;
        case DataTypes.CONNECTORS:
            return _connectors;
        default:
            return super.collect(type);
        }
    }

    /**
     * Special BoolLogical appli data test.
     * <ul>
     * <li>Double node name (null or duplication)
     * <li>Source definition
     * <li>Target definition
     * <li>Targets and Sources are not in loop
     * <li>All node must be linked
     * </ul>
     * 
     * @param verif
     *            destination buffer for verification messsage.
     * @param test
     *            Options de la vérification.
     * @return <code>true</code> if the data is correct.
     */
    public boolean isCorrect(StringBuffer verif, int test) {
        // Every check runs even after one fails, so verif collects all messages, not just the
        // first.
        boolean correct = super.isCorrect(verif, test);
        // Nom unique et non vide pour tous les blocs
        correct &= verifyExport(
                new LogicalIterator(new int[] { DataTypes.BLOCS, DataTypes.CONNECTORS }), verif,
                ResCvt.getString("VERIFY_DOUBLE_NODE"));
        ArrayList sources = new ArrayList();
        ArrayList targets = new ArrayList();
        ArrayList both = new ArrayList();
        for (Iterator it = iterator(DataTypes.BLOCS); it.hasNext();) {
            LogBloc bloc = (LogBloc) it.next();
            // Src and Tgt must be non-null on every bloc, because equals is called on the result.
            // A source with a previous element, or a target with a next element, is reported and
            // left out of its list.
            if (bloc.getProperty("Src").equals(CvtBool.True)) {
                if (bloc.getPrevious() != null) {
                    correct = false;
                    verif.append(ResTalveVel.getString("VERIFY_SOURCE_BAD"));
                    verif.append(" : ");
                    verif.append(bloc.getExport());
                    verif.append("\n");
                } else
                    sources.add(bloc);
            }
            if (bloc.getProperty("Tgt").equals(CvtBool.True)) {
                if (bloc.getNext() != null) {
                    correct = false;
                    verif.append(ResTalveVel.getString("VERIFY_TARGET_BAD"));
                    verif.append(" : ");
                    verif.append(bloc.getExport());
                    verif.append("\n");
                } else
                    targets.add(bloc);
            }
            // A bloc marked as both Src and Tgt ends up in all three lists.
            if (bloc.getProperty("Src").equals(CvtBool.True)
                    && bloc.getProperty("Tgt").equals(
                            CvtBool.True))
                both.add(bloc);
        }
        // The check also fails when every source is also a target. For example, two sources that
        // are both targets give sizes 2 and 2, leaving no pure source.
        if (sources.size() == 0 || sources.size() == both.size()) {
            correct = false;
            verif.append(ResCvt.getString("VERIFY_NO_SOURCE"));
            verif.append("\n");
        }
        if (targets.size() == 0 || targets.size() == both.size()) {
            correct = false;
            verif.append(ResCvt.getString("VERIFY_NO_TARGET"));
            verif.append("\n");
        }
        // The loop and connectivity test needs at least one source and one target. When either is
        // missing, the error has already been reported above.
        if (targets.size() > 0 && sources.size() > 0)
            correct &= isCloseDAG(verif, sources, targets);

        return correct;
    }

    /**
     * Test si une requette vérifie les relations d'entrée-sortie (pas de
     * boucles) entre les listes de composants <code>sources</code> et
     * <code>targets</code>.
     * 
     * @param verif Buffer d'échange d'informations sur le résultat des tests
     *            effectués.
     * @param sources La liste des sources.
     * @param targets La liste des sorties.
     * @return <code>true</code> si les relations entre la liste de
     *         <code>sources</code> et la liste de <code>targets</code> sont
     *         correctes.
     */
    public boolean isCloseDAG(StringBuffer verif, List sources, List targets) {
        // Flags are cleared on every object first, because findLoop and propageFlag both mark
        // them, and leftover values would distort the flag test below.
        boolean correct = true;
        // initialisation des flags de tous les objets
        for (Iterator it = iterator(DataTypes.LOGICALS); it.hasNext();)
            ((Logical) it.next()).setFlag((long) 0);
        
        // parcours depuis les sources (recherche de boucles)
        for (Iterator it = sources.iterator(); it.hasNext();)
            correct &= ((LogBloc) it.next()).findLoop(verif,
                    5, 1);
        
        // Connectivity is only checked when no loop was found.
        if (correct) {
            // propagation depuis les targets
            for (Iterator it = targets.iterator(); it.hasNext();)
                ((LogBloc) it.next()).propageFlag(
                        2, true, false);
            // les objets dont le flag ne vaut ni 0 ni 3 ne sont pas reliés
            int n = 0;
            for (Iterator it = new LogicalIterator(new int[] { DataTypes.BLOCS, DataTypes.CONNECTORS }); it.hasNext();) {
                Logical logi = (Logical) it.next();
                if (logi.getFlag() == 0 || logi.getFlag() == 3)
                    continue;
                correct = false;
                if (n == 0) {
                    verif.append(ResCvt.getString("DLG_MSG_VIEW_NOT_CONNEX"));
                    verif.append(" : ");
                }
                // At most 10 names are listed, three per line. With 14 unlinked objects, the
                // message shows 10 names on 4 lines and the rest go unnamed.
                if (n >= 10)
                    break;
                verif.append(n % 3 == 0 ? "\n\t" : ", ");
                verif.append(logi.getExport());
                n++;
            }
            if (n > 0)
                verif.append("\n");
        }
        return correct;
    }

    /**
     * Roots are the blocs whose Tgt is true. A missing Tgt property is treated as false here,
     * unlike in isCorrect.
     */
    public List<Logical> getRoots() {
    	List<Logical> roots = new ArrayList<Logical>();
        for (Iterator it = iterator(DataTypes.BLOCS); it.hasNext();) {
            Logical logi = (Logical) it.next();
            CvtBool target = (CvtBool) logi.getProperty("Tgt");
            if (target != null && target.Bool())
            	roots.add(logi);
        }
		return roots;
	}
}
