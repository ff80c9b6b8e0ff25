/*
 * Non-undoable command that restores the chart model file from the copy bundled under SIL/Res into
 * the user's module home directory. It then re-imports that file into every curve tool on the
 * document's first page. If the copy fails, the error is printed and shown in a dialog, and
 * nothing is imported.
 */
package SIL.Cmd;

import Cvt.Cmd.CmdCourbeControleurImport;
import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileCopyUtility;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JOptionPane;

public class SCmdCourbeRestoreFromFactory extends Command {

    public SCmdCourbeRestoreFromFactory(Document d) {
        super(d);
    }
    
    public void firstdo() {
        // The bundled resource and the target file share the name given by
        // CourbeControleur.getDefaultModelName().
        URL url = ClassLoader.getSystemResource("SIL/Res/" +CourbeControleur.getDefaultModelName());
        File f = new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()),CourbeControleur.getDefaultModelName());
        try {
           
            if (!f.exists())
                f.createNewFile();
            // Creating the file first lets the copy write into an existing file whether or not one
            // was there before.
            FileCopyUtility.copyFile(url.openStream(), f);
        } catch (IOException Ex) {
            // The failure is printed and reported, and the import below is skipped.
            Ex.printStackTrace();
            JOptionPane.showMessageDialog(_doc.getAppl(), Ex.getMessage());
            return;
        }
        // Only page 0 is scanned, so curve tools on other pages keep their settings.
        Page p0 = _doc.getPages().get(0);
        for (ToolGraph gr : p0) {
            if (gr instanceof ToolCourbe) {
                // Each import runs at once and is not kept, which matches isUndoable returning
                // false.
                CmdCourbeControleurImport cmd = new CmdCourbeControleurImport(_doc, (ToolCourbe)gr, f, false);
                cmd.firstdo();
            }
        }
    }
    
    public boolean isUndoable() { return false;}

    public void redo() {}

    public void undo() {}
}
