package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Saves the pages of the document to an RTF file: for each page its name, then its drawing as a
 * PNG picture. Nothing to undo; without a chosen file the command has no effect.
 */
public class CmdSaveToRtf extends Command
{
    public CmdSaveToRtf(Document doc)
    {
        super(doc);
    }

    @Override
    public void firstdo()
    {
        Appl appl = _doc.getAppl();
        File f = FileUtility.chooserSaveAsFile(appl, "rtf", appl.getCurrentPath());
        if (f == null)
        {
            withoutEffect = true;
            return;
        }
        appl.setCurrentPath(f.getPath());
        try
        {
            Writer w = new FileWriter(f);
            try
            {
                writeRtf(w);
            }
            finally
            {
                w.close();
            }
        }
        catch (IOException ex)
        {
            Loggeur.log(ex);
            JOptionPane.showMessageDialog(appl, ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
            withoutEffect = true;
        }
    }

    /**
     * Writes the RTF text of all the pages of the document.
     */
    public void writeRtf(Writer w) throws IOException
    {
        w.write("{\\rtf1\\ansi\\deff0{\\fonttbl{\\f0 Arial;}}\n");
        for (Iterator<Page> it = _grfManager.pageIterator(); it.hasNext();)
        {
            Page page = it.next();
            w.write("{\\pard\\b ");
            writeText(w, page.getFullName());
            w.write("\\b0\\par}\n");
            BufferedImage img = page.getImage(false, 1.0);
            if (img != null)
            {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                // Sizes in twips: 15 twips a pixel at 96 dpi.
                w.write("{\\pard{\\pict\\pngblip\\picw" + img.getWidth() + "\\pich" + img.getHeight()
                        + "\\picwgoal" + img.getWidth() * 15 + "\\pichgoal" + img.getHeight() * 15 + "\n");
                byte[] bytes = png.toByteArray();
                for (int i = 0; i < bytes.length; i++)
                {
                    w.write(String.format("%02x", bytes[i] & 0xff));
                    if (i % 64 == 63)
                        w.write('\n');
                }
                w.write("}\\par}\n");
            }
            if (it.hasNext())
                w.write("\\page\n");
        }
        w.write("}\n");
    }

    /** RTF escapes: braces and backslashes, and non ASCII characters as \\uN. */
    private static void writeText(Writer w, String txt) throws IOException
    {
        for (char c : txt.toCharArray())
        {
            if (c == '\\' || c == '{' || c == '}')
                w.write("\\" + c);
            else if (c > 127)
                w.write("\\u" + (int) (short) c + "?");
            else
                w.write(c);
        }
    }

    @Override
    public void undo()
    {}

    @Override
    public void redo()
    {}

    @Override
    public boolean isUndoable()
    {
        return false;
    }
}
