package Petro.Export;

import Cvt.Ctrl.ProgressDisplayerHelper;
import Cvt.GrifException;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;

import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogConnect;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;
import Petro.Util.SerialSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Finds chains of serializable components in the Pétro network and lets each chain's last node
 * rewrite the Petri 12 transitions for every flow. Call run before runPostCompile, which reuses
 * the sets it stores.
 */
public class OExportOptimSerialization {

    /**
     * Null until run has been called; runPostCompile would then throw NullPointerException.
     */
    private Set<SerialSet> _serialSets = null;

    public OExportOptimSerialization() {
    }

    /**
     * Lance l'analyse du réseau à la recherche de portions de réseau où les transitions pourront être optimisées au niveau de la sérialisation.
     *
     * @param pdh         afficheur de progression
     * @param petroDoc    document Pétro à traiter
     * @param qDoc        document réseau de Pétri à mettre à jour
     * @throws InterruptedException en cas d'interruption de l'exécution
     */
    public void run(ProgressDisplayerHelper pdh, PetroManager petroDoc, QNetManager qDoc)
            throws GrifException, InterruptedException {
        pdh.startStep(ResPetro.getString("MSG_EXPORT_STEP_SERIALISATION"));
        // The progress helper is not used by createSerialSets, so null is passed.
        _serialSets = createSerialSets(null, petroDoc);
        run(qDoc, _serialSets);
        pdh.incProgress(petroDoc.size(DataTypes.BLOCS));
    }

    /**
     * Indique si le connecteur donné est un connecteur "1 vers 1", c'est-à-dire qu'il a
     * exactement 1 lien amont et 1 lien aval.
     *
     * @param connect la connecteur à tester
     * @return true si le connecteur est de ce type
     */
    public static boolean isConnector1to1(OLogConnect connect) {
        // A link whose source and destination are both this connector counts on both sides.
        int nbSrc = 0;
        int nbDst = 0;
        for (Iterator it = connect.linkIterator(); it.hasNext(); ) {
            LogLink link = (LogLink) it.next();
            if (link.getSrc() == connect) {
                nbSrc++;
            }
            if (link.getDest() == connect) {
                // Stops at the second incoming or outgoing link, since the answer is then false. A
                // connector with no links also gives false.
                if (++nbDst == 2) {
                    return false;
                }
            }
            if (nbSrc == 2) {
                return false;
            }
        }
        return nbSrc == 1 && nbDst == 1;
    }

    /**
     * Remonte au plus loin dans l'aval des connecteurs "1 vers 1" et retourne la première composante qui n'est pas un connecteur "1 vers 1".
     *
     * @param component la composante Pétro à considérer ; si elle n'est pas un connecteur "1 vers 1", elle sera retournée telle-quelle
     * @return la première composante Pétro aval qui n'est pas un connecteur "1 vers 1" (ou la composante donnée si elle n'est pas un connecteur "1 vers 1")
     */
    private OComponentWithFlow getMostAvalNotOneOneComponent(OComponentWithFlow component) {
        // The chain must end at a component that isn't a 1-to-1 connector; a closed loop of such
        // connectors would recurse without end. For A -> c1 -> c2 -> B, from c1 this returns B.
        if (component instanceof OLogConnect) {
            OLogConnect con = (OLogConnect) component;
            if (isConnector1to1(con)) {
                return getMostAvalNotOneOneComponent((OComponentWithFlow) con.getNextNodes().get(0));
            }
        }
        return component;
    }

    /**
     * Remonte au plus loin dans l'aval des connecteurs "1 vers 1" et retourne le dernier connecteur "1 vers 1" rencontré.
     *
     * @param component le connecteur "1 vers 1" de départ
     * @return le dernier connecteur "1 vers 1" aval
     */
    private OComponentWithFlow getMostPrevAvalNotOneOneComponent(OComponentWithFlow component) {
        // component doit être un OLogConnect !
        OLogConnect con = (OLogConnect) component;
        // Only checked when assertions are enabled; otherwise a non-connector fails on the cast
        // above. For A -> c1 -> c2 -> B, from c1 this returns c2, the neighbour of the downstream
        // end.
        assert isConnector1to1(con);
        OComponentWithFlow prev = (OComponentWithFlow) con.getNextNodes().get(0);
        if (prev instanceof OLogConnect) {
            con = (OLogConnect) prev;
            if (isConnector1to1(con)) {
                return getMostPrevAvalNotOneOneComponent(con);
            }
        }
        return component;
    }

    /**
     * Remonte au plus loin dans l'amont des connecteurs "1 vers 1" et retourne la première composante qui n'est pas un connecteur "1 vers 1".
     *
     * @param component la composante Pétro à considérer ; si elle n'est pas un connecteur "1 vers 1", elle sera retournée telle-quelle
     * @return la première composante Pétro amont qui n'est pas un connecteur "1 vers 1" (ou la composante donnée si elle n'est pas un connecteur "1 vers 1")
     */
    private OComponentWithFlow getMostAmontNotOneOneComponent(OComponentWithFlow component) {
        if (component instanceof OLogConnect) {
            OLogConnect con = (OLogConnect) component;
            if (isConnector1to1(con)) {
                return getMostAmontNotOneOneComponent((OComponentWithFlow) con.getPreviousNodes().get(0));
            }
        }
        return component;
    }

    /**
     * Remonte au plus loin dans l'amont des connecteurs "1 vers 1" et retourne le dernier connecteur "1 vers 1" rencontré.
     *
     * @param component le connecteur "1 vers 1" de départ
     * @return le dernier connecteur "1 vers 1" amont
     */
    private OComponentWithFlow getMostNextAmontNotOneOneComponent(OComponentWithFlow component) {
        // component doit être un OLogConnect !
        OLogConnect con = (OLogConnect) component;
        // For A -> c1 -> c2 -> B, from c2 this returns c1, the neighbour of the upstream end.
        assert isConnector1to1(con);
        OComponentWithFlow prev = (OComponentWithFlow) con.getPreviousNodes().get(0);
        if (prev instanceof OLogConnect) {
            con = (OLogConnect) prev;
            if (isConnector1to1(con)) {
                return getMostNextAmontNotOneOneComponent(con);
            }
        }
        return component;
    }

    /**
     * Modifie le Petri 12 compilé en prenant en compte les sérialisations.
     *
     * @param pdh        afficheur de progression
     * @param petroDoc   document Pétro à traiter
     * @param qDoc       document réseau de Pétri à mettre à jour
     * @throws InterruptedException en cas d'interruption de l'exécution
     */
    public void runPostCompile(ProgressDisplayerHelper pdh, PetroManager petroDoc, QNetManager qDoc)
            throws GrifException, InterruptedException {

        // Must run before the log exchange below, using the sets built by run.
        runPostCompile(qDoc, _serialSets);

        // Echange les logiques K, P, N, Dr et Dp pour les connecteurs 1 vers 1

        for (Iterator it = petroDoc.iterator(DataTypes.PETRO_CONNECTOR); it.hasNext(); ) {
            // Every element of this iterator is cast to OLogConnect; any other type would throw
            // ClassCastException.
            OLogConnect connect = (OLogConnect) it.next();
            if (isConnector1to1(connect)) {
                OComponentWithFlow nextNode = (OComponentWithFlow) connect.getNextNodes().get(0);
                OComponentWithFlow prevNode = (OComponentWithFlow) connect.getPreviousNodes().get(0);
                // For A -> c -> B: nextNode = mostAval = B, prevNode = mostAmont = A, and
                // mostPrevAval = mostNextAmont = c.
                OComponentWithFlow mostAval = getMostAvalNotOneOneComponent(connect);
                OComponentWithFlow mostAmont = getMostAmontNotOneOneComponent(connect);
                OComponentWithFlow mostPrevAval = getMostPrevAvalNotOneOneComponent(connect);
                OComponentWithFlow mostNextAmont = getMostNextAmontNotOneOneComponent(connect);
                // The K, P and N variables of the connector's downstream link are exchanged with
                // those of the link leaving the upstream end of the chain. In the A -> c -> B
                // example, c's K toward B goes with A's K toward c.
                OExportUtils.switchLogs(qDoc,
                        // K
                        (QLogTab) qDoc.findByName(DataTypes.TABS,
                                connect.getVarNameK(nextNode)),
                        (QLogTab) qDoc.findByName(DataTypes.TABS,
                                mostAmont.getVarNameK(mostNextAmont))
                );
                OExportUtils.switchLogs(qDoc,
                        // P
                        (QLogTab) qDoc.findByName(DataTypes.TABS,
                                connect.getVarNameP(nextNode)),
                        (QLogTab) qDoc.findByName(DataTypes.TABS,
                                mostAmont.getVarNameP(mostNextAmont))
                );
                // Utility connectors have no N variable to exchange.
                if (!connect.isUtility()) {
                    OExportUtils.switchLogs(qDoc,
                            // N
                            (QLogTab) qDoc.findByName(DataTypes.TABS,
                                    connect.getVarNameN(nextNode)),
                            (QLogTab) qDoc.findByName(DataTypes.TABS,
                                    mostAmont.getVarNameN(mostNextAmont))
                    );
                }
                // Dr and Dp are taken on the connector's upstream link and on the link entering
                // the downstream end of the chain.
                OExportUtils.switchLogs(qDoc,
                        // Dr
                        (QLogTab) qDoc.findByName(DataTypes.TABS,
                                connect.getVarNameDr(prevNode)),
                        (QLogTab) qDoc.findByName(DataTypes.TABS,
                                mostAval.getVarNameDr(mostPrevAval))
                );
                OExportUtils.switchLogs(qDoc,
                        //Dp
                        (QLogVar) qDoc.findByName(DataTypes.VARS,
                                connect.getVarNameDp(prevNode)),
                        (QLogVar) qDoc.findByName(DataTypes.VARS,
                                mostAval.getVarNameDp(mostPrevAval))
                );
            }
        }
    }

    /**
     * Lance l'optimisation des voies de sérialisation sur le réseau compilé.
     *
     * @param qDoc       document réseau de Pétri à mettre à jour
     * @param serialSets ensemble des portions de réseau à prendre en compte
     */
    private void run(QNetManager qDoc, Set<SerialSet> serialSets) {
        // Sets of zero or one node are skipped. The exporter of the last node handles the whole
        // set, flow by flow.
        for (SerialSet set : serialSets) {
            // Ignorer les ensembles de moins de deux noeuds
            ArrayList nodes = set.getNodes();
            int nb = nodes.size();
            if (nb > 1) {
                OComponentWithFlow outNode = (OComponentWithFlow) nodes.get(nb - 1);
                @SuppressWarnings({"unchecked"})
                OComponentExportPetri12 exp = outNode.getPetri12Exporter();
                exp.optimSerialization(qDoc, set, OComponentWithFlow.OutputFlow.K);
                exp.optimSerialization(qDoc, set, OComponentWithFlow.OutputFlow.P);
                exp.optimSerialization(qDoc, set, OComponentWithFlow.OutputFlow.N);
                exp.optimSerialization(qDoc, set, OComponentWithFlow.OutputFlow.Dr);
                exp.optimSerialization(qDoc, set, OComponentWithFlow.OutputFlow.Dp);
                exp.optimSerialization(qDoc, set, OComponentWithUtilities.UtilityFlow.Duc);
            }
        }
    }

    /**
     * Lance l'optimisation des voies de sérialisation sur le réseau après compilation.
     *
     * @param qDoc       document réseau de Pétri à mettre à jour
     * @param serialSets ensemble des portions de réseau à prendre en compte
     */
    private void runPostCompile(QNetManager qDoc, Set<SerialSet> serialSets) {
        // Same walk as run, but after compilation; the flow order K, P, N, Dr, Dp, Duc is the
        // same.
        for (SerialSet set : serialSets) {
            // Ignorer les ensembles de moins de deux noeuds
            ArrayList nodes = set.getNodes();
            int nb = nodes.size();
            if (nb > 1) {
                OComponentWithFlow outNode = (OComponentWithFlow) nodes.get(nb - 1);
                @SuppressWarnings({"unchecked"})
                OComponentExportPetri12 exp = outNode.getPetri12Exporter();
                exp.optimSerializationPostCompile(qDoc, set, OComponentWithFlow.OutputFlow.K);
                exp.optimSerializationPostCompile(qDoc, set, OComponentWithFlow.OutputFlow.P);
                exp.optimSerializationPostCompile(qDoc, set, OComponentWithFlow.OutputFlow.N);
                exp.optimSerializationPostCompile(qDoc, set, OComponentWithFlow.OutputFlow.Dr);
                exp.optimSerializationPostCompile(qDoc, set, OComponentWithFlow.OutputFlow.Dp);
                exp.optimSerializationPostCompile(qDoc, set, OComponentWithUtilities.UtilityFlow.Duc);
            }
        }
    }

    /**
     * Analyse le réseau à la recherche de portions de réseau où les transitions pourront être optimisées au niveau de la sérialisation.
     *
     * @param pdh    afficheur de progression
     * @param doc    document Pétro à traiter
     * @return l'ensemble des instances de {@link SerialSet} construites
     * @throws InterruptedException en cas d'interruption de l'exécution
     */
    public static Set<SerialSet> createSerialSets(ProgressDisplayerHelper pdh, PetroManager doc)
            throws InterruptedException {
        HashSet<SerialSet> serSets = new HashSet<SerialSet>();
        // A non-zero flag marks a visited node. Clearing the flags first lets a second call
        // explore the whole network again.
        doc.setFlagLogicals(0L);
        for (Iterator it = doc.iterator(DataTypes.PETRO_PROCESS_INPUT); it.hasNext(); ) {
            // Parcours à partir de chaque entrée de processus
            OLogBlocProcessInput input = (OLogBlocProcessInput) it.next();
            // Process inputs are never flagged themselves; each one only serves as the starting
            // point of a new set.
            for (Iterator itN = input.getNextNodes().iterator(); itN.hasNext(); ) {
                run(input, (LogNode) itN.next(), null, serSets);
            }
        }
        return serSets;
    }

    /**
     * Parcourt récursivement le réseau logique Pétro pour construire les ensembles de portions de réseau
     * où les transitions pourront être optimisées au niveau de la sérialisation.
     *
     * @param from     composante Pétro d'où l'on arrive
     * @param currNode composante Pétro à tester
     * @param serSet   ensemble de sérialisations potentielles en cours de construction
     * @param serSets  ensemble des portions de réseaux où l'on pourra optimiser la sérialisation
     */
    private static void run(LogNode from, LogNode currNode, SerialSet serSet, Set<SerialSet> serSets) {
        // Reaching an already visited node closes the open set there without going further. This
        // also ends cycles.
        long flag = currNode.getFlag();
        if (flag != 0L) {
            if (serSet != null) {
                // Un noeud déjà visité termine la sérialisation en cours
                serSet.setOutNode(currNode);
                serSet = null;
            }
            // Un noeud déjà visité n'est pas exploré de nouveau
            return;
        }
        // Flagged before the successors are explored, so a cycle through this node stops at it.
        currNode.setFlag(1L);
        OComponentWithFlow compo = (OComponentWithFlow) currNode;
        if (!compo.getPetri12Exporter().isSerializable(compo)) {
            if (serSet != null) {
                // Un noeud non sérialisable termine la sérialisation en cours
                serSet.setOutNode(currNode);
                // Successors then start with no open set, so a later serializable node opens a new
                // one.
                serSet = null; // Finir toute sérialisation en cours
            }
        } else {
            // Démarrer une nouvelle sérialisation si aucune n'est en cours
            if (serSet == null) {
                // The set remembers the node we came from as its entry.
                serSet = new SerialSet(from);
                serSets.add(serSet);
            }
            serSet.addNext(currNode);
        }
        // All successors share the same open set, so one set may span several branches, and
        // setOutNode may be called more than once on it.
        for (Iterator it = currNode.getNextNodes().iterator(); it.hasNext(); ) {
            run(currNode, (LogNode) it.next(), serSet, serSets);
        }
    }
}
