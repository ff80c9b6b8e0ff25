/*
 * Renders the page, or only its selection, into an EMF vector file with a margin added. firstdo
 * takes the bounds to export, widens them by the margin and asks for a file. It then draws a white
 * background and the page through a proxy graphics object onto the EMF writer. Null bounds, a
 * cancelled chooser or an I/O failure marks the command as without effect, and it is not undoable.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;
import Cvt.Util.ProxyPrintGraphics2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.emf.EMFGraphics2D;

/**
 * Cvt.Cmd.CmdExportEMF exports the page (or its selection) to an EMF file.
 */
public class CmdExportEMF extends Command {

    protected boolean _selectedOnly;
    protected int _marge;

    public CmdExportEMF(Document doc) {
        this(doc, true, 10);
    }

    public CmdExportEMF(Document doc, boolean selectionOnly, int marge) {
        super(doc);
        _selectedOnly = selectionOnly;
        _marge = marge;
    }

    public boolean isUndoable() {
        return false;
    }

    public void firstdo() {
        Rectangle2D page = _page.getBoundsOfPage(_selectedOnly);
        if(page == null) {
            withoutEffect = true;
            return;
        }
        // Width and height grow by the margin once while x and y stay put, so a 200x100 area with
        // margin 10 becomes 210x110.
        page.setFrame(page.getX(), page.getY(), page.getWidth() + _marge,
                      page.getHeight() + _marge);

        // choose the destination file
        File file = FileUtility.chooserSaveAsFile(_doc.getAppl(), "emf", null);
        if(file == null) {
            withoutEffect = true;
            return;
        }

        try {
            VectorGraphics g2 = new EMFGraphics2D(file, page.getBounds().getSize());
            g2.startExport();
            Graphics2D g = new ProxyPrintGraphics2D(g2, null);
            g.setColor(Color.white);
            g.fill(new Rectangle2D.Double(0, 0, page.getWidth(), page.getHeight()));
            // Shifts drawing so the area's top-left corner lands at (marge, marge): with x=50 and
            // marge 10, content at x=50 is drawn at x=10.
            g.translate(_marge - page.getX(), _marge - page.getY());
            _page.draw(g, _selectedOnly);
            g2.endExport();
        }
        catch(IOException ex) {
            ex.printStackTrace();
            withoutEffect = true;
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
        }
    }

    public void undo() {
    }

    public void redo() {
    }

}
