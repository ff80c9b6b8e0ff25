package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Option.OptionsTools;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * Commande de creation de graphique quelconque
 */
public class CmdCreateGraph extends Command {
    protected ToolGraph _graf;  // Le graphique à ajouter
    protected int       _idx;   // Index à partir duquel il est à insérer
    protected boolean   _relocalize; // Repositionnement automatique du graphical s'il deborde de la page
    protected boolean   _clearSelection;
    /** L'update view concerne les graphiques à afficher */
    private boolean _updateView;

    public CmdCreateGraph(Document doc, ToolGraph graph) {
        super(doc);
        _graf=graph;
        // By default the graphic is appended at the end of the page.
        _idx=_page.size();
        _relocalize=true;
        _clearSelection = true;
        _graf.setParentPage(_page);
        _graf.setParentDoc(_doc);
        _updateView = true;
    }

    /**
     * Si false, la représentation graphique du composant n'est pas mise à jour (true par défaut).
     * @param updateView
     */
    public void setUpdateView(boolean updateView){
        _updateView = updateView;
    }

    /**
     * desactive le relocalize automatique
     * @param relocalize
     */
    public void setRelocalize(boolean relocalize){
        _relocalize=relocalize;
    }

    /**
     * setCurrentPage de command positionne automatiquement _page &agrave; la
     * page courante (la vue). Or ici on souhaite que l'objet soit ajout&eacute; &agrave;
     * une autre page (celle donn&eacute;e en param&egrave;tre). Par cons&eacute;quent
     * CmdCreateGraph ajoute le graphical à la page choisie par param&egrave;tre.
     */
    public void setCurrentPage(Page page) {
        super.setCurrentPage(page);
        // The index is recomputed so the graphic is appended to this page rather than the view's
        // page.
        _idx=page.size();
        _graf.setParentPage(page);
    }

    public boolean isUndoable() {return true;}

    public void firstdo() {
        // The page returns the index actually used. It is stored so undo and redo act on the same
        // slot.
        _idx = _page.add(_idx, _graf);
        // Without a view update the graphic is only inserted. There is no selection, relocation or
        // modified flag.
        if (!_updateView)
            return;

        if (_clearSelection) addClipArea(_grfManager.clearPage(_page));
        _grfManager.setSelected(_graf, true);

        // For a document other than the application's current one, the method stops here.
        // Resources, relocation, repaint and the modified flag are then skipped.
        if (_doc==_doc.getAppl().getDocument()) {
            OptionsTools common=_doc.getAppl().getApplOptions();
            _doc.getAppl().displayGraphical(_graf, false, common.isProperty("View", "Synchrotables"), common.isProperty("View", "Synchroarbo"),false);
        }
        else
            return;

        //on force aussi un updateRessources
        _graf.updateRessources(null);

        //si debordement hors de la page on le remet droit
        if (_relocalize){
            Dimension d = _page.getSize();
            Rectangle2D r=_graf.getBounds();
            // Negative values give the overflow past the right and bottom edges. For example, a
            // page 800 wide and a right edge at 850 give tx = -50. Positive values are clamped to
            // 0, so the graphic only moves left or up.
            double tx = d.width-(r.getX()+r.getWidth());
            double ty = d.height-(r.getY()+r.getHeight());

            if (tx>0){
                tx=0;
            }
            if (ty>0){
                ty=0;
            }
            if (tx!=0||ty!=0){
                _graf.translate(tx, ty, false);
            }
        }

        addClipArea(_graf.getBounds(true));
        _doc.setModified(true);
        refresh(false);

        // beyondLimit is static and shared by all instances. Once it is true, saveForbiden is no
        // longer called by any later creation.
        if(!beyondLimit && _doc.getAppl().isStarted() && _doc.saveForbiden(true)){
            beyondLimit = true;
        }
    }

    private static boolean beyondLimit = false;

    public void undo() {
        if (_updateView)
            addClipArea(_graf);
        // Removal by index assumes the page order has not changed since the insertion.
        _page.remove(_idx);
        _doc.setModified(true);
        if (_updateView)
            refresh();
    }

    public void redo() {
        _page.add(_idx, _graf);
        if (!_updateView){
            _doc.setModified(true);
            return;
        }
        if (_clearSelection) addClipArea(_grfManager.clearPage(_page));
        _grfManager.setSelected(_graf, true);
        _doc.refresh(_graf);
        _doc.setModified(true);
        refresh();
    }

    public void setClearSelection(boolean value){
        _clearSelection=value;
    }

    public String toString(){
        StringBuffer sb=new StringBuffer();
        sb.append("Graph = ");
        sb.append((_graf==null)?"null":_graf.toString());
        sb.append("Idx = ");
        sb.append(String.valueOf(_idx));
        return sb.toString();
    }
}
