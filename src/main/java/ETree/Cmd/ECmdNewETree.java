/*
 * Builds a minimal event tree as one undoable command: three columns (initial event, barrier,
 * sequence) placed left to right, a barrier law registered and referenced by the barrier column,
 * one node in each column joined by two links, each node attached to its column, and finally a
 * page layout pass. Each sub-command is run at once with firstdo and appended to _cmds, so undo
 * and redo replay the whole batch through that CmdArray. The order matters: columns must exist
 * before ECmdColumnInsertAfter chains them, nodes before they are linked and attached, and
 * ECmdOrganisePage comes last because it lays everything out by walking that column chain.
 */
package ETree.Cmd;

import Bool.Cmd.CmdUseReference;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Util.CvtLong;
import Cvt.Logical.DataTypes;

import ETree.Doc.ELogBarrierLaw;
import ETree.Doc.ELogColumn;
import ETree.Doc.ELogNode;
import ETree.Doc.EToolBarrier;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolInitEvtColumn;
import ETree.Doc.EToolLink;
import ETree.Doc.EToolNode;
import ETree.Doc.EToolNodeBarrier;
import ETree.Doc.EToolSequence;
import ETree.Doc.EToolSequenceColumn;

import java.util.Iterator;

/**
 * Cree un nouvel arbre sur la page.
 */
public class ECmdNewETree extends Command {


    /**
     * Liste des commandes pour dessiner l'arbre.
     */
    private CmdArray _cmds;

    /**
     * Constructeur.
     *
     * @param doc document
     */
    public ECmdNewETree(Document doc) {
        super(doc);
        // Holds every sub-command in the order firstdo ran it; undo and redo only delegate to this
        // array.
        _cmds = new CmdArray(_doc);
    }


    /**
     * Permet de recuperer une option du document.
     *
     * @param catalog categorie de l'option
     * @param key     souscategorie de l'option
     * @return valeur de l'option
     */
    @SuppressWarnings("all")
    public Object getOption(String catalog, String key) {
        // The asserts run only when assertions are enabled; otherwise a missing option returns
        // null, and the (Long) casts in firstdo then throw NullPointerException when unboxing.
        assert (_doc != null);
        assert (_doc.getDocOptions() != null);
        Object res = _doc.getDocOptions().getProperty(catalog, key);
        assert (res != null);
        return res;
    }

    @Override
    public void firstdo() {

        // coordonnees du coin en haut a gauche de l'arbre (en pixels)
        int leftPos = 20;
        int topPos = 20;


        // Nodes start at x=20, y=0; these are only initial values, because ECmdOrganisePage at the
        // end zeroes and recomputes every position.
        int leftPosItem = leftPos;
        int topItem = 0;

        // options
        double initEvtColumnWidth = (Long) getOption("InitEventColumn", "Width");
        // Each option is read as a Long and widened to double, so the centring formulas below use
        // floating-point division.
        double barrierWidth = (Long) getOption("Barrier", "Width");
        double sequenceColumnWidth = (Long) getOption("SequenceColumn", "Width");
        double initEvtSizeX = (Long) getOption("InitEvent", "Size");
        double initEvtSizeY = initEvtSizeX;
        double barrierSizeX = (Long) getOption("NodeBarrier", "Size");
        double barrierSizeY = barrierSizeX;
        double sequenceSizeX = (Long) getOption("Sequence", "Width");
        double sequenceSizeY = (Long) getOption("Sequence", "Height");


        // verifier si la page pour inserer l'arbre est vide ou non :
        boolean isEmpty = false;
        Page currentPage = _doc.getCurrentPage();
        // isEmpty ends true when the current page is not of type 10 or already holds a column or
        // node; true triggers the new page below, so only a type-10 page without such elements is
        // reused.
        if (currentPage.getMngType() == 10) {
            // verifier si des elements contributifs sont sur la page
            for (Iterator iter = currentPage.iterator(); iter.hasNext(); ) {
                ToolGraph tglI = (ToolGraph) iter.next();
                if (tglI instanceof EToolColumn || tglI instanceof EToolNode) {
                    isEmpty = true;
                    break;
                }

            }
        } else {
            isEmpty = true;
        }


        // Creation d'une nouvelle page si necessaire
        if (isEmpty) {
            // The new page gets type 10, the type the check above accepts; every tool below is
            // parented to whatever _doc.getCurrentPage() returns after this step.
            CmdPageNew page = new CmdPageNew(_doc, true);
            page.setDefaultType(10);
            page.firstdo();
            _cmds.add(page);
        }


        // Creation de la colonne de l'evenement initial
        EToolColumn col = new EToolInitEvtColumn();
        col.setParentDoc(_doc);
        col.setParentPage(_doc.getCurrentPage());
        col.setCoord(leftPos, topPos);
        CmdCreateNode cmdCol = new CmdCreateNode(_doc, col);
        cmdCol.firstdo();
        _cmds.add(cmdCol);
        // getCreatedLog gives the logical object behind the new graphic; the column chain and the
        // node attachments below work on these logical columns.
        ELogColumn colTime = (ELogColumn) cmdCol.getCreatedLog();


        // Creation de la colonne de la synchro
        EToolColumn col3 = new EToolBarrier();
        col3.setParentDoc(_doc);
        col3.setParentPage(_doc.getCurrentPage());
        // The barrier column starts one pixel right of the initial-event column: with width 100
        // its x is 20 + 100 + 1 = 121.
        col3.setCoord(leftPos + initEvtColumnWidth + 1, topPos);
        CmdCreateNode cmdCol3 = new CmdCreateNode(_doc, col3);
        cmdCol3.firstdo();
        _cmds.add(cmdCol3);
        ELogColumn colSync = (ELogColumn) cmdCol3.getCreatedLog();

        // Creation de la loi de la barriere
        ELogBarrierLaw law = new ELogBarrierLaw();
        ((CvtLong) law.getProperty("ID")).setValue(_doc.getLogicalManager().getLastID(DataTypes.ETREE_BARRIER_LAWS) + 1L);
        law.setProperty("Name", law.getExportID());
        // The law's ID is one past the last ETREE_BARRIER_LAWS ID (last 4 gives 5). The default
        // law from the options is copied with clone only when Law.Default.Used is true, so the
        // option's own Law object is never stored in the new law.
        if ((Boolean) _doc.getDocOptions().getProperty("Barrier", "Law.Default.Used")) {
            law.setProperty("Law", ((Law) _doc.getDocOptions().getProperty("Barrier", "Law.Default")).clone());
        }
        // The law is registered under ETREE_BARRIER_LAWS before the barrier column is made to
        // reference it.
        CmdLogDataAdd cmdlaw = new CmdLogDataAdd(_doc, _doc.getLogicalManager(), DataTypes.ETREE_BARRIER_LAWS, law);
        cmdlaw.firstdo();
        _cmds.add(cmdlaw);


        // Link barrier law
        CmdUseReference cmdRef = new CmdUseReference(_doc, colSync);
        cmdRef.setReferenceToUse(law);
        cmdRef.firstdo();
        _cmds.add(cmdRef);


        // Creation de la colonne de la sequence
        EToolColumn col2 = new EToolSequenceColumn();
        col2.setParentDoc(_doc);
        col2.setParentPage(_doc.getCurrentPage());
        // Two columns and two one-pixel gaps precede this one: widths 100 and 60 give x = 20 + 100
        // + 1 + 60 + 1 = 182.
        col2.setCoord(leftPos + initEvtColumnWidth + 1 + barrierWidth + 1, topPos);
        CmdCreateNode cmdCol2 = new CmdCreateNode(_doc, col2);
        cmdCol2.firstdo();
        _cmds.add(cmdCol2);
        ELogColumn colSeq = (ELogColumn) cmdCol2.getCreatedLog();


        // insertion des colonnes
        ECmdColumnInsertAfter cmq = new ECmdColumnInsertAfter(_doc, colTime, colSync);
        // Chains colTime -> colSync -> colSeq; ECmdOrganisePage walks this chain with getNext from
        // the initial-event column and casts its last element to a sequence column.
        cmq.firstdo();
        _cmds.add(cmq);

        ECmdColumnInsertAfter cmqSH = new ECmdColumnInsertAfter(_doc, colSync, colSeq);
        cmqSH.firstdo();
        _cmds.add(cmqSH);


        // Creation de l'evenement initial
        EToolInitEvt ti1 = new EToolInitEvt();
        ti1.setParentDoc(_doc);
        ti1.setParentPage(_doc.getCurrentPage());
        // (W + s) / 2 - s equals W/2 - s/2, which centres the node in its column: W=100, s=30
        // gives 20 + 65 - 30 = 55, so the node's centre is at 70, the column's centre.
        ti1.setCoord(leftPosItem + (initEvtColumnWidth + initEvtSizeX) / 2 - initEvtSizeX, topItem);
        CmdCreateNode cmdI1 = new CmdCreateNode(_doc, ti1);
        cmdI1.firstdo();
        _cmds.add(cmdI1);
        ELogNode initEvtACR = (ELogNode) cmdI1.getCreatedLog();


        // Creation de la barriere
        EToolNodeBarrier tb1 = new EToolNodeBarrier();
        tb1.setParentDoc(_doc);
        tb1.setParentPage(_doc.getCurrentPage());
        // Centred horizontally in the barrier column and vertically on the initial event's centre:
        // initEvtSizeY 30 and barrierSizeY 20 give y = 0 + 25 - 20 = 5, centre 15, the same as the
        // event's.
        tb1.setCoord(leftPosItem + initEvtColumnWidth + 1 + (barrierWidth + barrierSizeX) / 2 - barrierSizeX,
                topItem + (initEvtSizeY + barrierSizeY) / 2 - barrierSizeY);
        CmdCreateNode cmdB1 = new CmdCreateNode(_doc, tb1);
        cmdB1.firstdo();
        _cmds.add(cmdB1);
        ELogNode barrierACR = (ELogNode) cmdB1.getCreatedLog();


        // Creation de la sequence
        EToolSequence ts = new EToolSequence();
        ts.setParentDoc(_doc);
        ts.setParentPage(_doc.getCurrentPage());
        // Same centring as above, now in the sequence column, which starts after both earlier
        // columns and their one-pixel gaps.
        ts.setCoord(leftPosItem + initEvtColumnWidth + 1 + barrierWidth + 1 + (sequenceColumnWidth + sequenceSizeX) / 2 - sequenceSizeX,
                topItem + (initEvtSizeY + sequenceSizeY) / 2 - sequenceSizeY);
        CmdCreateNode cmds = new CmdCreateNode(_doc, ts);
        cmds.firstdo();
        _cmds.add(cmds);
        ELogNode sequencesACR = (ELogNode) cmds.getCreatedLog();


        // Creation des links
        EToolLink etl = new EToolLink();
        etl.setParentDoc(_doc);
        etl.setParentPage(_doc.getCurrentPage());
        // Links are built between the graphic tools, in tree order: initial event to barrier, then
        // barrier to sequence.
        etl.setConnectAndAttach(ti1, tb1);
        CmdCreateLink cmdEvbLS = new CmdCreateLink(_doc, etl);
        cmdEvbLS.firstdo();
        _cmds.add(cmdEvbLS);


        etl = new EToolLink();
        etl.setParentDoc(_doc);
        etl.setParentPage(_doc.getCurrentPage());
        etl.setConnectAndAttach(tb1, ts);
        cmdEvbLS = new CmdCreateLink(_doc, etl);
        cmdEvbLS.firstdo();
        _cmds.add(cmdEvbLS);


        // selection et attachement des noeuds aux colonnes
        ECmdAttachDetachNodeToColumn cat = new ECmdAttachDetachNodeToColumn(_doc, colTime, initEvtACR);
        // Each logical node is attached to its matching column; ECmdOrganisePage reads column
        // membership through getNodes when it aligns nodes.
        cat.firstdo();
        _cmds.add(cat);

        cat = new ECmdAttachDetachNodeToColumn(_doc, colSync, barrierACR);
        cat.firstdo();
        _cmds.add(cat);

        cat = new ECmdAttachDetachNodeToColumn(_doc, colSeq, sequencesACR);
        cat.firstdo();
        _cmds.add(cat);


        // Organiser la page
        ECmdOrganisePage org = new ECmdOrganisePage(_doc);
        // Runs last, once columns, links and attachments exist, since its layout walks the column
        // chain and the node links.
        org.firstdo();
        _cmds.add(org);

    }

    @Override
    public void undo() {
        // Every sub-command has already been run by firstdo, so undo and redo only replay the
        // recorded array.
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }


}
