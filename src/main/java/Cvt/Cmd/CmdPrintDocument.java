/*
 * Prints chosen pages of the document to a PDF file and then opens that file. firstdo fills a
 * page-selection dialog from the stored print options, turns the user's choice into the document's
 * page groups, asks for a target file, saves the options back and runs a PDF printer job over the
 * document. A cancel at any dialog or a failure sets withoutEffect and stops; the command is not
 * undoable, so undo and redo do nothing.
 */
package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Box.BoxSelectPrintPages;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Util.CvtDesktop;
import Cvt.Util.FileUtility;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Impression du document dans un fichier PDF.
 */
public class CmdPrintDocument extends Command
{
    /**
     * One dialog is shared by every print command and built on first use, against the application
     * of the first document that prints.
     */
    private static BoxSelectPrintPages _box;

    /**
     * Constructeur par défaut :
     * 
     * @param doc
     */
    public CmdPrintDocument(Document doc)
    {
        super(doc);
    }

    private BoxSelectPrintPages getBox()
    {
        if (_box == null) _box = BoxSelectPrintPages.create(_doc.getAppl());
        return _box;
    }

    @Override
    public void firstdo()
    {
        // The system PrinterJob is only checked for presence here; the output itself goes through
        // PDFPrinterJob below.
        PrinterJob pj = PrinterJob.getPrinterJob();
        if (pj == null)
        {
            withoutEffect = true;
            return;
        }

        Appl appl = _doc.getAppl();
        // recupere infos par boite de dialogue
        BoxSelectPrintPages box = getBox();
        
        // Ajoute les parametres par defaut aux champs du diolog: les objet graphiques
        box.setGrphMng(_doc.getGraphicManager());
        // The previous run's selected items are reset before the dialog is shown.
        box.setSelectedItems(null);

        // The four display checkboxes start from the document's Print options, so the last saved
        // choices reappear on the next print.
        box.setDisplayBorder(_doc.getDocOptions().isProperty("Print", "Border"));
        box.setDisplayName(_doc.getDocOptions().isProperty("Print", "Filename"));
        box.setDisplayNumPage(_doc.getDocOptions().isProperty("Print", "PageNumber"));
        box.setDisplayDate(_doc.getDocOptions().isProperty("Print", "Date"));

        if (!box.DoModal())
        {
            withoutEffect = true;
            return;
        }

        // on modifie alors les choix sur l'impression
        if (box.getSelectTreePages())
        {
            List pages = box.getSelectedItems();
            _doc.setPageGroups(pages);
        }
        else if (box.getSelectAllPages())
        {
            List allPages = new ArrayList();
            for (Iterator iter = _grfManager.pageIterator(); iter.hasNext();)
            {
                Page element = (Page) iter.next();
                allPages.add(element);
            }
            _doc.setPageGroups(allPages);
        }
        else if (box.getSelectCurrentPage())
        {
            List allPages = new ArrayList();
            allPages.add(_page);
            _doc.setPageGroups(allPages);
        }

        // If none of the three selection modes was set, the page groups from an earlier print are
        // left as they were.
        String fname = getFileName(appl);
        if (fname == null)
        {
            withoutEffect = true;
            return;
        }

        // Options are written back only after a file has been chosen, so cancelling the save
        // dialog leaves the stored choices unchanged.
        _doc.getDocOptions().setProperty("Print", "Border", new Boolean(box.getDisplayBorder()));
        _doc.getDocOptions().setProperty("Print", "Filename", new Boolean(box.getDisplayName()));
        _doc.getDocOptions().setProperty("Print", "PageNumber", new Boolean(box.getDisplayNumPage()));
        _doc.getDocOptions().setProperty("Print", "Date", new Boolean(box.getDisplayDate()));
        if (box.getDisplayDate())
        {
            Date dt = new Date();
            // Date and time are added as temporary properties so they exist while the document
            // prints; both come from one Date in the default locale's formats, so they agree.
            _doc.getDocOptions().defineProperty(
                    "Print",
                    "Current.Date",
                    DateFormat.getDateInstance().format(dt));
            _doc.getDocOptions().defineProperty(
                    "Print",
                    "Current.Time",
                    DateFormat.getTimeInstance().format(dt));
        }

        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(fname);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            withoutEffect = true;
            return;
        }
        // The document itself is handed over as the Pageable, so it supplies the pages to print.
        PDFPrinterJob printerJob = new PDFPrinterJob(out, false);
        printerJob.setPageable(_doc);
        try
        {
            // A print failure is logged and the file is not opened afterwards.
            printerJob.print();// Print du document
        }
        catch (PrinterException e)
        {
            e.printStackTrace();
            withoutEffect = true;
        }
        // The temporary date properties are removed whether printing succeeded or not.
        if (box.getDisplayDate())
        {
            _doc.getDocOptions().removeProperty("Print", "Current.Date");
            _doc.getDocOptions().removeProperty("Print", "Current.Time");
        }
        // The file is opened with the desktop viewer only when no step above failed.
        if (!withoutEffect) CvtDesktop.open(new File(fname));
    }

    /**
     * @return le chemin du fichier PDF choisi, ou null si aucun fichier n'a
     *         ete choisi
     */
    protected String getFileName(Appl appl)
    {
        // The chosen file's full path becomes the application's current path, so the next chooser
        // starts there.
        File ftoSave = FileUtility.chooserSaveAsFile(appl, "pdf", appl.getCurrentPath());
        if (ftoSave != null)
        {
            appl.setCurrentPath(ftoSave.getPath());
            return ftoSave.getPath();
        }
        return null;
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
