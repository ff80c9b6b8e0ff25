/*
 * Writes the DAG of a boolean document to a ".dag" file and opens it with the desktop. The file
 * comes from setDagFile or a save dialog, and the document must pass verification first. writeDag
 * flags the DAG variables, prints them through a BDDDefaultCaseAnalysis configured from the
 * document options, and merges the printed parts into the file. The command is not undoable, and
 * undo and redo do nothing.
 */
package Bool.Cmd;

import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BoolDocument;
import Bool.Doc.BooleanManager;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.CvtDesktop;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CmdExportDag extends Command
{
    private final boolean _evaluateExpression;
    private final ComputationTarget _target;
    private File _dagFile;

    public CmdExportDag(Document doc)
    {
        // By default expressions are not evaluated and every target is exported.
        this(doc,false, ComputationTarget.TARGET_ALL);
    }
           
    
    public CmdExportDag(Document doc, boolean evaluateValues, ComputationTarget target)
    {
        super(doc);
        _evaluateExpression = evaluateValues;
        _target = target;
    }
    
    public void setDagFile(File f)
    {
        _dagFile = f;
    }

    public void firstdo()
    {
        if (_dagFile == null)
        {
            _dagFile = _doc.getAppl().chooserSaveAsFile("dag", null, false);
        }
        // A cancelled chooser returns without marking the command as having no effect.
        if (_dagFile == null) return;
        
        StringBuffer sbf = new StringBuffer();
        BoolDocument bDoc = (BoolDocument)_doc;
        try
        {
          // A failed verification returns before any file is created.
          if ( !bDoc.verify(false,0) ) return;

            writeDag(_dagFile, 0L, sbf);
            // Errors collected while printing are shown, but the file is still written and opened.
            if (sbf.length() > 0){
                JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), sbf.toString());
            }

            CvtDesktop.open(_dagFile);
            
        }
        catch(IOException ex)
        {
            JOptionPane.showMessageDialog(getView(), ex);
            withoutEffect = true;
            return;
        }        
    }
    
    /**
     * firstdo always passes 0 as the computation mode.
     */
    private void writeDag(File f, long sysCompMode, StringBuffer errors) throws IOException
    {
        FileWriter fos = new FileWriter(f);
        try
        {
        BDDDefaultCaseAnalysis cp = new BDDDefaultCaseAnalysis("arnica","arnicaDefault");
        cp.getParams().updateExisting(_doc.getDocOptions());
             
        // Computation mode used for the export
        cp.getParams().setProperty("Bool","SysCompMode",sysCompMode);
        BooleanManager bm = (BooleanManager)_doc.getLogicalManager();
        
        // Flag all the variables of the DAG with zero
        bm.flagAllDagVar(0L);
        // Then set to 4 all the variable used during the calculus
        bm.flagDAGChildren(4L,_target,_doc.getDocOptions());
        // And write only those one
        bm.printDag(cp, _evaluateExpression, errors,true);
        
        // Only this merge step writes to the file, so any exception thrown earlier leaves it
        // empty.
        cp.mergeDagParts(fos);
        }
        finally
        {
            // Closed in finally so the writer is released even when flagging, printing or merging
            // throws.
            fos.close();
        }
    }

    public boolean isUndoable() {
        return false;
    }

    public void redo() {
    }

    public void undo() {
    }
}
