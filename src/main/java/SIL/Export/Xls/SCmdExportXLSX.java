/*
 * Non-undoable command that exports the current document to an .xlsx file: firstdo checks the
 * licence, settles the destination file, then runs the export on a StoppableThreadReport started
 * from a modal wait box. The thread updates the SIFs with SUpdateSifForReport, builds and writes
 * the workbook through SDocWorkbook, opens the result and undoes the SIF update.
 */
package SIL.Export.Xls;

import Aladdin.CvtHasp;

import Cvt.Appl;
import Cvt.Box.BoxWaitReport;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.FileUtility;
import Cvt.Util.StoppableAction;
import Cvt.Util.StoppableThread;

import SIL.Export.SUpdateSifForReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.poi.ss.usermodel.Workbook;

public class SCmdExportXLSX extends Command
{
    /**
     * Target file; if already set before firstdo, the save dialog is skipped.
     */
    protected File _destFile;
    
    private BoxWaitReport _waitBox;
    
    /**
     * Report language passed to SUpdateSifForReport: language 0 gives "fr", any other value "en".
     */
    protected String _lgg = (Appl.getAppl().getLanguage() == 0) ? "fr" : "en";
    
    public SCmdExportXLSX(Document _d)
    {
        super(_d);
    }
    
    @Override
    public boolean isUndoable()
    {
        return false;
    }
    
    @Override
    public void undo()
    {
    }
    
    @Override
    public void redo()
    {
    }
    
    @Override
    public void firstdo()
    {
     // if eval version cancel command
        if(CvtHasp.getInstance().isDemoVersion())
        {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_EVAL_VERSION"),
                                          ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
            // Demo versions stop here with withoutEffect set, before any file is chosen.
            withoutEffect = true;
            return;
        }

        // choix de sauvegarde du fichier
        if(_destFile == null)
        {
            _destFile = FileUtility.chooserSaveAsFile(_doc.getAppl(), "xlsx", null);
        }
        // Still null here means the dialog was cancelled, so nothing is exported.
        if(_destFile == null)
        {
            withoutEffect = true;
            return;
        }
        
        _waitBox = new BoxWaitReport(_doc.getAppl()) {
            @Override
            protected StoppableAction action() throws Exception
            {
                StoppableThreadReport stp = new StoppableThreadReport();
                stp.start();
                return stp;
            }
        };
        // The wait box calls action(), which starts the export thread and returns it as the
        // StoppableAction.
        _waitBox.DoModal();
    }
    
    /**
     * Thread d'export du fichier xlsx
     */
    class StoppableThreadReport extends StoppableThread
    {
        @Override
        public void run()
        {
            //creation fichier
            FileOutputStream output =  null;

            try
            {
            	// Opening the file first means an unwritable destination aborts before the
            	// document is touched.
            	output = new FileOutputStream (_destFile);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
                JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage(),
                                              ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            
            //update sif and test pour synthèse
            SUpdateSifForReport sUpdateSifForReport = new SUpdateSifForReport(_doc, _lgg);
            // The SIF update runs before SDocWorkbook is built so the sheets read the updated
            // data; both the IOException path and the normal path call undo afterward.
            sUpdateSifForReport.firstdo();

            try
			{
	            //Export xlsx
	            SDocWorkbook docWorkbook = new SDocWorkbook(_doc);
	            docWorkbook.export();
	            Workbook xlsxWkbk = docWorkbook.getWorkbook();

				xlsxWkbk.write(output);
				output.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(_doc.getAppl(), e.getMessage(),
				                              ResCvt.getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
				sUpdateSifForReport.undo();
				return;
			}
			finally
			{
				try
				{
					output.close();
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}
           
            // The file is opened only after the finally block has closed the stream.
            CvtDesktop.open(_destFile);
            
        	sUpdateSifForReport.undo();
        }        
    }
    
}
