/*
 * Changes a page's size and display zoom in one undoable step, keeping old and new values of both
 * so undo and redo only swap them. firstdo refuses any size that would cut off content already on
 * the page.
 */
package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Res.ResCvt;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;

/**
 * Redimensionnement d'une page: untaille et coef d'affichage sont renseignes
 */
public class CmdPageResize extends Command {
    protected Dimension _newDim;
    protected Dimension _oldDim;
    protected double    _newCoeff;
    protected double    _oldCoeff;

    /**
     * le rapport doit etre pose par rapport a l'ancienne dimension. Exemple un
     * rapport de 0.5 divise par deux l'ancienne dimension.
     */
    public CmdPageResize(Document doc, Page pge, double rapport) {
        super(doc);
        setCurrentPage(pge);

        _oldDim = new Dimension(_page.getSize());
        // Each side is scaled then truncated: 800x600 with rapport 0.5 gives 400x300, and with
        // 0.33 gives 264x198; the zoom stays as it was.
        _newDim = new Dimension((int) (pge.getSize().width * rapport), (int) (pge.getSize().height * rapport));

        _oldCoeff = pge.getZoom();
        _newCoeff = _oldCoeff;
    }

    public CmdPageResize(Document doc, Page pge, Dimension newDim) {
        // This form keeps the page's current zoom.
        this(doc, pge, newDim, pge.getZoom());
    }

    public CmdPageResize(Document doc, Page pge, Dimension newDim, double newZoom) {
        super(doc);
        setCurrentPage(pge);

        // newDim is copied, so later changes to the caller's Dimension do not alter the stored
        // target size.
        _newDim = new Dimension(newDim);
        _oldDim = new Dimension(_page.getSize());

        _oldCoeff = pge.getZoom();
        _newCoeff = newZoom;
    }

    @Override
    public void firstdo() {
        // Content bounds are checked with a one-pixel tolerance: for a new width of 400 the resize
        // is refused only if some content reaches past x = 401.
        Rectangle2D borders = _page.getBoundsOfPage(false);
        if (_newDim.width + 1 < borders.getMaxX() || _newDim.height + 1 < borders.getMaxY()) {
            JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("DLG_PAGE_RESIZE_NOT_POSSIBLE"));
            withoutEffect = true;
        } else {
            redo();
        }
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void redo() {
        _page.setSize(_newDim);
        _page.setZoom(_newCoeff);
        // si c'est la page courante -> redessinner toutes les tabulations du
        // doc
        if (_page == _doc.getCurrentPage()) {
            getView().updateAllView();
        }
    }

    @Override
    public void undo() {
        _page.setSize(_oldDim);
        _page.setZoom(_oldCoeff);
        if (_page == _doc.getCurrentPage()) {
            getView().updateAllView();
        }
    }
}
