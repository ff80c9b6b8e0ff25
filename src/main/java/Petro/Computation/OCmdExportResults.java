/*
 * Writes the content of an XLSExportable component to an .xlsx workbook as a one-shot command that
 * cannot be undone. firstdo refuses to run in demo mode. Otherwise it takes the destination from
 * setFile or asks for it with a save dialog, starts a workbook, lets the component fill it in full
 * or as tables only, and writes it. setFile and setOnlyTable take effect only if called before
 * firstdo.
 */
package Petro.Computation;

import Aladdin.CvtHasp;

import Cvt.Appl;
import Cvt.Box.BoxLaunchError;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.Excel.XlsWriter;
import Cvt.Util.FileUtility;

import Petro.Computation.Ihm.XLSExportable;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;

import javax.swing.JOptionPane;

public class OCmdExportResults extends Command {
    
    private File _destFile;
    private XLSExportable _component;
    /**
     * Passed to the component's export methods. It is null when the command is built with the
     * two-argument constructor.
     */
    private String _title;
    /**
     * Defaults to false, so the full export runs unless setOnlyTable(true) is called.
     */
    private boolean _onlyTables;

    public OCmdExportResults(Document doc, XLSExportable component) {
        super(doc);
        
        _component = component;
        _title = null;
    }
    
    public OCmdExportResults(Document doc, XLSExportable component, String title) {
        super(doc);
        
        _component = component;
        _title = title;
    }
    
    public void setFile(File destFile) {
        _destFile = destFile;
    }
    
    public void setOnlyTable(boolean bTable) {
        _onlyTables = bTable;
    }

    @Override
    public void firstdo() {

        if ( CvtHasp.getInstance().isDemoVersion() ) {
            JOptionPane.showMessageDialog( _doc.getAppl(),
                                           ResCvt.getString( "DLG_MSG_EVAL_VERSION" ),
                                           ResCvt.getString( "GLOBAL_WARNING" ),
                                           JOptionPane.ERROR_MESSAGE );
            // Flags the command as having had no effect. The same flag is set when the user
            // cancels the file choice.
            withoutEffect = true;
            return;
        }

        if ( _destFile == null ) {
            _destFile = FileUtility.chooserSaveAsFile( _doc.getAppl(), "xlsx", null );
        }
        
        // Ends the command when no destination was set and the user left the save dialog without
        // choosing a file.
        if ( _destFile == null ) {
            withoutEffect = true;
            return;
        }
        
        Window window = Appl.getAppl().getCurrentWindowFocusOwner();
        
        // The finally block puts the default cursor back even if the export throws.
        window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        try {

        XlsWriter xlsWriter = new XlsWriter( _destFile );
        
        xlsWriter.startWorkbook();
        
        if ( _onlyTables ) {
            _component.exportTable( xlsWriter, _title );
        }
        else {
            _component.export( xlsWriter, _title );
        }

        // Only failures while writing are caught and shown in an error box. Exceptions from
        // starting or filling the workbook propagate once the cursor is reset.
        try {
            xlsWriter.write( true );

        }
        catch ( Exception exc ) {
            BoxLaunchError box = new BoxLaunchError( window, ResCvt.getString( "GLOBAL_ERROR" ) );
            box.append( exc.getMessage() );
            box.DoModal();
        }
        
        }
        finally {
            window.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
        }
    }

    @Override
    public void undo() {}

    @Override
    public void redo() {}

    @Override
    public boolean isUndoable() {
        return false;
    }
}
