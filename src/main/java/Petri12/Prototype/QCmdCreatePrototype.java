package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdPageUtility;
import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Logical.Logical;
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.ZipUtility;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;

import Petri12.QDoc;
import Petri12.Res.ResPetri12;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * A prototype may have arguments for define and variable declarations.
 * That is why a prototype is created from a doc.
 * 
 * QCmdCreatePrototype create a prototype from the drawings of the first page
 * simple mode.
 */

public class QCmdCreatePrototype extends CmdPageUtility {
    IndentWriterForDoc _docIndent;
    QBoxCreatePrototype protoBox;
    Appl _appl;
    File _fileToStoreProto;
        
    public QCmdCreatePrototype(Document doc, File fileToStoreProto){
        super(doc);
        
        // Selection is set in the constructor, so it stays even when firstdo aborts. Curves are
        // never selected.
        for(ToolGraph tGrf: doc.getGraphicManager().pageAt(0)) {
            if (!(tGrf instanceof ToolCourbe))
                _grfManager.setSelected(tGrf, true);
        }
        for(ToolGraph tGrf:doc.getCurrentPage()) {
            if (tGrf instanceof ToolGroup && tGrf.isSelected()) {
                _grfManager.setSelectAllGraphDeaply(((ToolGroup) tGrf).getGroup(), true);
            }
        }
        _doc=doc;
        _appl=doc.getAppl();
        _fileToStoreProto = fileToStoreProto;
    }
    
    @Override
    public boolean isUndoable(){return false;}
    
    @Override
    public void firstdo(){
        // Only runs when the current page is root page 0.
        if (_doc.getGraphicManager().getRootPageIndex(_doc.getCurrentPage()) != 0){
            JOptionPane.showMessageDialog(_appl,
                      ResCvt.getString("DLG_MSG_PROTO_ONLY_PAGE1")
                    , ResCvt.getString("GLOBAL_WARNING")
                    ,JOptionPane.ERROR_MESSAGE);
            return;
        }
        recupSelect();
        // The command is not undoable, so it never records an effect.
        withoutEffect = true;
        if (_graphics.size() == 0){
            JOptionPane.showMessageDialog(
                    _appl,
                    ResCvt.getString("DLG_MSG_VIEW_NO_SELECTION"),
                    ResCvt.getString("GLOBAL_WARNING"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (! isSubGraph()) {
            JOptionPane.showMessageDialog(
                    _appl, 
                    ResCvt.getString("DLG_MSG_VIEW_NOT_CONNEX"),
                    ResCvt.getString("GLOBAL_WARNING"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        NetManager logicals = (NetManager)_doc.getLogicalManager();
        if (!_doc.verify(false,0)) {
            return;
        }
        // A missing option counts as off.
        Boolean b = (Boolean)_doc.getDocOptions().getProperty("Proto","Compatible");
        if (b!=null && b) {
            StringBuffer mess = new StringBuffer();
            Logical log1 = logicals.findByNamespace(DataTypes.VARS,"state");
            Logical log2 = logicals.findByNamespace(DataTypes.VARS,"AK");
            if (log1==null && log2==null) {
                mess.append(ResPetri12.getString("DLG_MSG_PROTO_NO_STATE_VAR")).append("\n");
            }
            if (log2!=null) {
                if (log2 instanceof PLogVar) { 
                    if (((PLogVar) log2).isModifiedInDoc()) {}
                    else mess.append(ResPetri12.getString("DLG_MSG_PROTO_STATE_VAR_NOT_USED")).append("\n");;
                }
            }
            if (log1!=null) {
                if (log1 instanceof PLogVar) { 
                    if (((PLogVar) log1).isModifiedInDoc()) {}
                    else mess.append(ResPetri12.getString("DLG_MSG_PROTO_STATE_VAR_NOT_USED")).append("\n");;
                }
            }


            boolean errDom=false;
            // state must be a variable of Domain 0 and AK a variable of Domain 2. These messages
            // are only shown and do not abort.
            if (log1!=null && (log1 instanceof PLogCst || ((CvtLong)log1.getProperty("Domain")).Long()!=0)) {
                errDom=true;
            }
            if (log2!=null && (log2 instanceof PLogCst || ((CvtLong)log2.getProperty("Domain")).Long()!=2)) {
                errDom=true;
            }
            if (errDom) {
                mess.append(ResPetri12.getString("DLG_MSG_PROTO_NO_STATE_VAR")).append("\n");;
            }
            // The state variables must not carry a Define.
            if (log1!=null && log1.getProperty("Define") != null ||
                    log2!=null && log2.getProperty("Define") != null) {
                mess.append(ResPetri12.getString("DLG_MSG_PROTO_STATE_VAR_DEFINITION_FORBIDEN"));
            }
            if (mess.length()!=0)
            JOptionPane.showMessageDialog(_appl,mess.toString(),
                    ResPetri12.getString("DLG_MSG_PROTO_CYLEVEX_COMPATIBILITY_ERROR"),JOptionPane.ERROR_MESSAGE);
        }
        
        //We create the init if it doesn't exist
        Logical log= logicals.findByNamespace(DataTypes.VARS,"init");
        if (log==null) {
            PLogCst logInit=new PLogCst("init",0L);
            CmdLogDataAdd cmd = new CmdLogDataAdd(_doc,_doc.getLogicalManager(),DataTypes.CSTS,logInit);
            cmd.firstdo();
            _doc.addCommandUndo(cmd);
        }else if (log instanceof PLogCst) {
            if (((CvtLong)log.getProperty("Domain")).Long()==1) {
                //ok
            }else {
                //bad
                JOptionPane.showMessageDialog(_appl,
                        ResPetri12.getString("DLG_MSG_PROTO_INIT_MUST_BE_INTEGER"));
                return;
            }
        }else {
            //bad
            JOptionPane.showMessageDialog(_appl,
                    ResPetri12.getString("DLG_MSG_PROTO_INIT_MUST_BE_INTEGER"));
            return;
        }
 
        QProtoHelper helper=new QProtoHelper((QDoc)_doc);
        QPrototype proto=new QPrototype(helper);
        ((QDoc)_doc).preparePrototype(proto, _doc.getGraphicManager().graphicIterator());
        proto.autoInit(_graphics);
        protoBox=QBoxCreatePrototype.create(_appl,proto);
        protoBox.initialise(true);
        if (protoBox.DoModal()){
            File fileZip= null;
            if (_fileToStoreProto == null)
                fileZip=FileUtility.chooserSaveAsFile(_appl,
                    "zip",
                    BiblioPanel.getDefaultBiblioDirPath());
            else
                fileZip = _fileToStoreProto;
            
            // A cancelled file chooser writes nothing.
            if (fileZip==null) return;

            String p=fileZip.getAbsolutePath();
            // .zip --> .xml
            String pxml=p.substring(0,p.length()-3).concat("xml");
            String pdoc=pxml+"-doc";
            File ftxtXml=new File(pxml);
            File ftxtDoc=new File(pdoc);
            IndentWriter indent=null;
            try {
                _docIndent=new IndentWriterForDoc(new FileWriter(ftxtDoc, Charset.forName("ISO-8859-15")),"\t",_doc);
                // writeXMLdoc closes the doc writer itself.
                writeXMLdoc();
                indent=new IndentWriter(new FileWriter(ftxtXml, Charset.forName("ISO-8859-15")),"\t");
                proto.writeExternalXML(indent);                
            } catch (IOException e) {
                JOptionPane.showMessageDialog(Appl.getAppl()
                        , ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR")
                        );
                e.printStackTrace();
                return;
            }
            ArrayList<File> lists=new ArrayList<File>();
            lists.add(ftxtDoc);
            lists.add(ftxtXml);
            // Both text files are packed into the zip at p and then deleted.
            ZipUtility.compress(lists, p);
            ftxtXml.delete();
            ftxtDoc.delete();
        }
        
    }
    
    @Override
    public void redo(){
        // Not undoable, so undo and redo only refresh.
        refresh();
    }  
    
    @Override
    public void undo(){
        refresh();
    }
    
    protected void writeXMLdoc() throws IOException {
        _doc.makeGrfsMap();
        _doc.makePagesMap();
        _doc.writeExternalXML(_docIndent); 
        _docIndent.close();
    }
}
