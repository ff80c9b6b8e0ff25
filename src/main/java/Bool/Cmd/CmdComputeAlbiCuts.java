package Bool.Cmd;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Doc.BoolDocument;
import Bool.Doc.BooleanManager;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;

import com.total.albizia.api.AlbiBDD;
import com.total.albizia.api.AlbiBDDManager;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.api.AlbiWriter;
import com.total.albizia.api.AlbiZBDD;
import com.total.albizia.api.AlbiZFilter;
import com.total.albizia.api.AlbiZFilterFactory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JOptionPane;

/**
 * On execute les calculs albizia de cotes arnica et minimal cutsets.
 */
public class CmdComputeAlbiCuts extends Command {

    private final boolean _bDisplay;
    /**
     * This stays null until firstdo reaches order generation, so getOrders returns null after any
     * early stop.
     */
    private long[] _orders = null;

    /**
     * Constructeur
     *
     * @param document Document courant
     */
    public CmdComputeAlbiCuts(Document document) {
        this(document, false);
    }

    /**
     * Constructeur
     *
     * @param document Document courant
     * @param bDisplay si vrai, les résultats et erreurs sont affichés dans des boites de dialogue
     */
    public CmdComputeAlbiCuts(Document document, boolean bDisplay) {
        super(document);
        _bDisplay = bDisplay;
    }

    //Calcul par network !
    //NETWORK_INDEXING 
    //Calcul par ordre des varaibles....
    //ATTRIBUTE_INDEXING

    AlbiStore.Indexing _indexing = AlbiStore.Indexing.ATTRIBUTE_INDEXING;

    /**
     * Set mode de calcul de l'ordre des variables au chargement du modèle. <br/>
     * -- ATTRIBUTE_INDEXING: Calcul par ordre des varaibles.<br/>
     * -- NETWORK_INDEXING: Calcul par network;<br/>
     */
    public void setStoreIndexing(AlbiStore.Indexing indexing) {
        // A null indexing skips computeIndex altogether.
        _indexing = indexing;
    }

    /**
     * Get mode de calcul de l'ordre des variables au chargement du modèle. <br/>
     * <br/><br/>
     * @see #setStoreIndexing(AlbiStore.Indexing)
     */
    public AlbiStore.Indexing getStoreIndexing() {
        return _indexing;
    }

    /**
     * Steps: verify the document, write the engine data into a string buffer, load it into the
     * store, find the single root, build its BDD, compute minimal cutsets into a ZBDD, then
     * generate the orders.
     */
    @Override
    public void firstdo() {
        //Le network.
        AlbiStore store = AlbiStore.createStore();
        //le buffer .
        StringWriter sw = new StringWriter(1024);
        BoolDocument doc = (BoolDocument) _doc;
        // A failed verification returns before loading. An IOException is only printed, and
        // whatever was already written is still loaded.
        try {
            //On verifie le document.
            if (!doc.verify(false, 0))
                return;
            //On creer l'analyse de cas de defaillance par BASIC.
            CaseAnalysis analysis
                    = new BDDDefaultCaseAnalysis("arnica", "arnicaDefault");
            //Le log .
            StringBuffer logAideMoteur = new StringBuffer();
            // only the variables flagged for the DAG are written, as a computation flags them
            AlbiziaEngineManager.flagManagerForDagPrinting((BooleanManager) doc.getLogicalManager(), analysis.getParams());
            //Ouput dans le StringWriter.
            doc.getLogicalManager().writeDataEngine(analysis, sw, logAideMoteur);
            // Closing a StringWriter does not discard its content. The buffer is still read later
            // through toString.
            sw.close();
            if (logAideMoteur.length() > 0)
                //Ajoute les messages  d'avertissements.
                analysis.addWarning(logAideMoteur.toString());

        } catch (IOException e) {
            //Afficage de la trace
            e.printStackTrace();
        }

        //On create le handler.
        StringReader sr = new StringReader(sw.toString());
        // The handler collects load errors, and it is checked before any indexing or BDD work.
        AlbiErrorHandler handler = new AlbiErrorHandler();
        //On charge le contenu du reader (sechdule une erreur lors du calcul).
        store.loadStream(AlbiStore.Format.ARALIA, sr, "GRIF", handler);
        //Verifier la presence d'erreurs interne dans albizia
        if (handler.withError()) {
            displayError(handler.toString());
            return;
        }
        //Indexation du network.
        if (_indexing != null)
            store.computeIndex(_indexing);

        //On cherche notre target.
        AlbiNode target = null;
        // The double cast lets the loop treat the values as AlbiNode. A value of another type
        // would throw ClassCastException here.
        for (AlbiNode node : (Collection<AlbiNode>) (Collection) store.getVariables().values()) {
            if (node.isRoot()) {
                // Exactly one root is required. A second root aborts with an error, and so does no
                // root at all.
                if (target != null) {
                    displayError("Only one root !");
                    return;
                }
                target = node;
            }
        }
        //Pas de target ?
        if (target == null) {
            displayError("No root !");
            return;
        }
        //Ajout de la Target  dans la  stack.
        AlbiBDD stackbdd = AlbiBDDManager.getDefaultBDDManager().createBDD(store);
        // The BDD is computed for the root alone.
        stackbdd.computeBDD(Collections.singleton(target.getName()));

        //tableau des ordres
        //On creer un ZBDD
        //On charge la variables qui possede un ordre !=0
        AlbiZBDD zbdd = AlbiBDDManager.getDefaultBDDManager().createZBDD(store);
        //on calcul les mcs
        zbdd.computeMCS(stackbdd, target, 0);

        //
        // Generation des ordres Arnica.
        //
        _orders = zbdd.generateOrders(target, new AlbiZFilter[0]);

        //On affiche les cotes.
        if (_bDisplay) {
            //buffer 
            StringBuffer sb = new StringBuffer();
            //Boucle sur les cotes 
            for (int i = 0; i < _orders.length; i++) {
                //Pas de cote ?
                if (_orders[i] == 0) continue;
                //Ajout de cot + cote
                sb.append(i).append("      ")
                        .append(_orders[i]).append("\n");
            }
            //on affiche.
            JOptionPane.showMessageDialog(_doc.getAppl(), sb.toString());
        }
        // This call is always made once the orders exist. Subclasses can override it to run
        // further computations on the same store, BDD and ZBDD.
        launchOtherCompute(store, stackbdd, zbdd, target);
    }

    /**
     * Permet de déclecher d'autre calcul.
     *
     * @param store
     * @param stackbdd
     * @param zbdd
     * @param target
     */
    protected void launchOtherCompute(AlbiStore store, AlbiBDD stackbdd,
            AlbiZBDD zbdd, AlbiNode target) {
        // Products are generated only in display mode; otherwise this method does nothing.
        if (_bDisplay) {
            //buffer des MCS.
            StringWriter swCuts = new StringWriter();
            //On creer un filtre pour generer les produits
            AlbiZFilter filterProd
                    = AlbiZFilterFactory.getInstance()
                    .createDisplayCuts(new AlbiWriter(swCuts), false);
            //Generation des cuts .
            try {
                // An IOException while writing the cuts is reported, and then no cut dialog is
                // shown.
                zbdd.generateProducts(target, filterProd, new AlbiZFilter[0]);
            } catch (IOException e) {
                displayError(e.getMessage());
                return;
            }
            //On affiche les cuts.
            //affichage boite.
            JOptionPane.showMessageDialog(_doc.getAppl(), swCuts.toString());
            System.out.println(swCuts.toString());
        }
    }

    /**
     * Displays the given message either in the log, or in message dialog depending of the display mode
     * @param message 
     */
    private void displayError(String message) {
        // In display mode errors go to a modal dialog; otherwise they are logged as SEVERE so no
        // dialog blocks the run.
        if (_bDisplay)
            JOptionPane.showMessageDialog(_doc.getAppl(), message);
        else
            Loggeur.log(Loggeur.SEVERE, message);
    }

    /**
     * Get orders
     *
     * @return Orders array
     */
    public long[] getOrders() {
        return _orders;
    }

    /**
     * @return faux (null command)
     */
    @Override
    public boolean isUndoable() {
        // Nothing in the document is changed here, so undo and redo have nothing to do.
        return false;
    }

    @Override
    public void undo() {
    }

    @Override
    public void redo() {
    }

}
