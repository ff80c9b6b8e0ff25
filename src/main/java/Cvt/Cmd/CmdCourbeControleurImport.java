package Cvt.Cmd;

import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbeData;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Res.ResCvt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

/**
 * Replaces a curve controller's settings with those read from an XML file and reuses the parent
 * command's undo and redo. firstdo obtains a file, asking the user when none was given, records
 * the current state, reads the XML part and takes the first CourbeControleur met among its
 * logicals as the working copy. That copy is initialized, its state captured as the new one, and
 * applied through redo. After applying, computed curves lose their results, and the view update
 * either runs a full curve refresh or the parent's redraw.
 */
public class CmdCourbeControleurImport extends CmdCourbeEdit {

    private File _file;
    private final boolean _forceRecompute;

    public CmdCourbeControleurImport(Document doc, ToolCourbe courbe, File file, boolean forceRecompute) {
        super(doc, courbe, courbe.getLogical());
        _toolCourbe = courbe;
        _file=file;
        _forceRecompute=forceRecompute;
    }

    public CmdCourbeControleurImport(Document doc, ToolCourbe courbe, File file){
        // Recomputation after import defaults to on.
        this(doc,courbe,file,true);
    }

    public void firstdo(){
        if (_file==null) {
            _file=_doc.getAppl().chooserOpenFile("*.xml");
        }
        // File.length returns 0 for a missing file too, so an absent, empty or unchosen file all
        // end with no effect.
        if (_file ==null || _file.length()==0){
            withoutEffect = true;
        } else {
            recupOldData();

            _logCopy=importControleur();
            // No file content was usable; only the snapshot of old data has been taken, so nothing
            // is changed.
            if(_logCopy==null){
                JOptionPane.showMessageDialog(getDoc().getAppl(), ResCvt.msgFormat("DLG_COURBE_CONTROLEUR_MODEL_ERROR_MF",_file.getAbsolutePath()));
                withoutEffect = true;
                return;
            }
            _logCopy.initialize();

            recupNewData();

            redo();
        }
    }

    protected void setNewProperties() {
        super.setNewProperties();
        // Each CourbeCA in the applied data gets its CA and result path cleared, so imported
        // computed curves carry no earlier results.
        for(CourbeData cd: _log.getDatas()){//on reinitialize les calculees
            if(cd instanceof CourbeCA){
                ((CourbeCA)cd).setCA(null);
                ((CourbeCA)cd).setResultPath(null);
            }
        }
    }

    private CourbeControleur importControleur(){
        String url="file:"+_file.getAbsolutePath();
        // Backslash separators become slashes to form a file: URL, e.g. C:\d\a.xml gives
        // file:C:/d/a.xml.
        if (File.separatorChar=='\\') {
            url=url.replace('\\', '/');
        }

        InputSource is=new InputSource(url);
        XMLDocumentHandler hd=getDoc().readXMLPart(_doc.getAppl(), is, 1, false, true, 3);
        if(hd==null){
            return null;
        }
        for(Iterator i=hd.getLogicalsMap().values().iterator();i.hasNext();){
            Object o= i.next();
            if(o instanceof CourbeControleur)
                return (CourbeControleur)o;
        }
        return null;
    }

    protected void updateView(){
        // When forced, a CmdCourbesRefresh runs on this curve alone; a no-effect result, as when
        // document verification fails, shows a message dialog.
        if (_forceRecompute){
            StringBuffer error=new StringBuffer();
            ArrayList l=new ArrayList();
            l.add(_toolCourbe);
            CmdCourbesRefresh cmd= new CmdCourbesRefresh(_doc, l.iterator());
            cmd.firstdo();
            if(cmd.noEffect()){
                JOptionPane.showMessageDialog(_doc.getAppl(), error.toString());
            }
        }else{
            super.updateView();
        }
    }
}
