/*
 * Scales the current page by a positive factor: the width and height are multiplied and the zoom
 * coefficient is divided by the same factor. The old size and zoom are saved in firstdo so undo
 * can restore them. When shrinking, the command first checks that no graphic would start outside
 * the new bounds; if one would, the user is warned and nothing changes. The view is refreshed only
 * when the page is the document's current page.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;

import java.awt.Dimension;

import javax.swing.JOptionPane;

public class CmdPageHomotheticTransformation extends Command {
    /**
     * Must be positive; this is asserted in the constructor.
     */
    private double _factor;

    protected Dimension _newDim;

    protected Dimension _oldDim;

    protected double _newCoeff;

    protected double _oldCoeff;

    /**
     * Constructor
     * @param document
     */
    public CmdPageHomotheticTransformation(Document document, double factor) {
        super(document);
        assert (factor > 0.0);
        this._factor = factor;
    }

    /**
     * Computes the new size and applies it.
     */
    public void firstdo() {
        // The zero check also covers runs where the constructor's assertion is disabled.
        if((_page != null) && (_factor != 0)) {
            this._oldDim = new Dimension(_page.getSize());
            this._oldCoeff = _page.getZoom();
            // Casting truncates. With factor 0.5, an 801x600 page becomes 400x300, and a zoom of
            // 1.0 becomes 2.0.
            final int newWidth = (int) (this._oldDim.getWidth() * this._factor);
            final int newHeight = (int) (this._oldDim.getHeight() * this._factor);

            this._newDim = new Dimension(newWidth, newHeight);
            this._newCoeff = _oldCoeff / _factor;
            // Zoom out.
            if((_factor < 1) && (!verifyNewDim())) {
                JOptionPane.showMessageDialog(this._doc.getAppl(), ResCvt.getString("DLG_PAGE_RESIZE_NOT_POSSIBLE"));
                withoutEffect = true;
            } else {
                this.redo();
            }
        } else {
            withoutEffect = true;
        }
    }

    /**
     * A graphic fails only if its bounds start at or beyond the new width or height. A graphic
     * that merely crosses the new edge passes.
     */
    protected boolean verifyNewDim() {
        for(final ToolGraph item : this._page) {
            // Test if the item is out of the new page dimension.
            if((item.getBounds(true).getX() >= this._newDim.getWidth())
                    || (item.getBounds(true).getY() >= this._newDim.getHeight())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @see Command#isUndoable()
     */
    public boolean isUndoable() {
        return true;
    }

    /**
     * @see Command#redo()
     */
    public void redo() {
        _page.setSize(_newDim);
        _page.setZoom(_newCoeff);
        // Pages other than the current one are changed without refreshing the view.
        if(_page == _doc.getCurrentPage()) {
            getView().updateAllView();
        }
    }

    /**
     * @see Command#undo()
     */
    public void undo() {
        // Restores the values saved by firstdo.
        _page.setSize(this._oldDim);
        _page.setZoom(this._oldCoeff);
        if(_page == _doc.getCurrentPage()) {
            getView().updateAllView();
        }
    }
}
