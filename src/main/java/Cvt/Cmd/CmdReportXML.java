package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Util.FileUtility;

import java.io.File;

/**
 * Writes the document's report XML (the input of the XSL style sheets) to a chosen file. Nothing to
 * undo; without a chosen file or when the writing fails the command has no effect.
 */
public class CmdReportXML extends Command
{
    public CmdReportXML(Document doc)
    {
        super(doc);
    }

    /** The chosen file, or null. */
    protected File chooseFile(String ext)
    {
        Appl appl = _doc.getAppl();
        File f = FileUtility.chooserSaveAsFile(appl, ext, appl.getCurrentPath());
        if (f != null)
            appl.setCurrentPath(f.getPath());
        return f;
    }

    @Override
    public void firstdo()
    {
        File f = chooseFile("xml");
        // reportXML4XSL tells the user of a failure itself.
        if (f == null || !_doc.reportXML4XSL(f))
            withoutEffect = true;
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
