package Petri12.Prototype;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdClipboardPaste;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdPageUtility;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolReport;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.NetManager;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogCst;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;

import Petri12.Cmd.QCmdSwitchReportAndPlace;
import Petri12.QDoc;
import Petri12.Res.ResPetri12;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * A prototype may have arguments for define and variable declarations.
 * That is why a prototype is created from a doc.
 * 
 * QCmdCreateProtoFromSelection creates a prototype from the currently selected drawings.
 */

public class QCmdCreateProtoFromSelection extends CmdPageUtility {
    
    /**
     * Selected reports whose source place is not selected. findOutSidePlace clears and rebuilds
     * this set on each call.
     */
    private Set<PToolReport> _reportWithPlaceOuside;    
    /**
     * Places reached from the selection that are neither selected nor observed by a selected
     * report.
     */
    private Set<PToolPlace> _placeOusideWithNoReport;
    /**
     * Holds every switch and report creation done by this command, so undo, redo and a cancel all
     * replay or revert them together.
     */
    private CmdArray _cmds;
    private File _fileToStoreProto;
    private Appl _appl;
    /**
     * Set in verifySelection and passed to doSave when the prototype is written.
     */
    private boolean _boolCompatible;
    private boolean _floatCompatible;
    
    public QCmdCreateProtoFromSelection(Document doc, File fileToStoreProto){
        super(doc);
        _cmds=new CmdArray(doc);
        _appl=doc.getAppl();
        _reportWithPlaceOuside = new HashSet<PToolReport>();
        _placeOusideWithNoReport = new HashSet<PToolPlace>();
        _fileToStoreProto = fileToStoreProto; 
    }
    
    @Override
    public void firstdo(){
        // Listeners stay blocked for the whole command, and every return path below sets them back
        // to false.
        PanelEditLog.setBlocListeners(true);
        //To avoid command KeepSelection to do unselect all.
        _doc.getGraphicManager().keepCurrentPageSelection(_page);
        
        //Comme les groupes de tools n'apportent que des propriétés graphiques,
        //on sélectionne tout leur contenu.
        for(ToolGraph tGrf: _page) {
            // Only the group itself is flagged as selected, so its content is selected deeply to
            // be taken into the prototype.
            if (tGrf instanceof ToolGroup && tGrf.isSelected()) {
                _grfManager.setSelectAllGraphDeaply(((ToolGroup) tGrf).getGroup(), true);
            }
        }

        if (!verifySelection()) {
            withoutEffect=true;
            PanelEditLog.setBlocListeners(false);
            return;
        }
        
        findOutSidePlace();
        // Only a No answer (value 1) cancels here. Any other result, closing the dialog included,
        // goes on to the switch.
        if (_reportWithPlaceOuside.size()+_placeOusideWithNoReport.size() > 0){
            if (JOptionPane.showConfirmDialog(_appl,
                            ResPetri12.getString("DLG_MSG_PROTO_OUTSIDE_PLACE"),
                            ResCvt.getString("GLOBAL_WARNING"),
                            JOptionPane.YES_NO_OPTION) ==JOptionPane.NO_OPTION) {
                withoutEffect=true;
                PanelEditLog.setBlocListeners(false);
                return;
            }else{
                switchReportsAndPlaces();
            }            
        }
        
        // This prototype only feeds the dialog. The saved prototype is rebuilt below from a
        // temporary doc.
        QProtoHelper helper=new QProtoHelper((QDoc)_doc);
        QPrototype proto=new QPrototype(helper);
        populatePrototype(proto);
        proto.autoInit();
        QBoxCreatePrototype boxProto=new QBoxCreatePrototype(_appl,true,proto);
        boxProto.initialise(true);
        if (boxProto.DoModal()){
            //The selection may have changed, so we rebuild the out place.
            findOutSidePlace();
            assert(_reportWithPlaceOuside.size() == 0); 
            if (_placeOusideWithNoReport.size() > 0){
                if (JOptionPane.showConfirmDialog(_appl,
                                ResPetri12.getString("DLG_MSG_PROTO_OUTSIDE_PLACE_IN_DEF"),
                                ResCvt.getString("GLOBAL_WARNING"),
                                JOptionPane.YES_NO_OPTION) ==JOptionPane.NO_OPTION) {
                    // Undoing _cmds also reverts the switches made after the first dialog.
                    withoutEffect=true;
                    _cmds.undo();
                    PanelEditLog.setBlocListeners(false);
                    return;
                }else{
                    switchReportsAndPlaces();
                }            
            }
            // We recreate a whole doc to be created by the define.
            // (A define may creates variables and places)
            new CmdClipboardCopy(_doc).firstdo();
            QDoc tempDoc=new QDoc();
            tempDoc.createDocumentFile(_doc.getGenInfo().getName());
            tempDoc.setAppl(_appl);
            tempDoc.initDoc();
            tempDoc.copy(_doc);
            CmdClipboardPaste cmdPaste = new CmdClipboardPaste(tempDoc);
            //To be sure that init is pasted too
            ArrayList<Logical> logList = new ArrayList<Logical>();
            // init is not necessarily reached from the selection, so it is pasted explicitly.
            logList.add(getInit());
            cmdPaste.setFurtherLogicalsToPaste(logList);
            cmdPaste.firstdo();
            QProtoHelper helper1 = new QProtoHelper(tempDoc);
            QPrototype proto1 = new QPrototype(helper1);
            proto1.autoPopulateFromFullDoc();
            proto1.doSave(_fileToStoreProto,_boolCompatible, _floatCompatible);
            // Only reached on success. The init creation from verifySelection was pushed to the
            // undo stack separately and is not part of _cmds.
            _doc.addCommandUndo(_cmds);
            tempDoc.trash();            
        }else{
            withoutEffect=true;
            // Cancelling the dialog reverts the switches and created reports.
            _cmds.undo();
        }
        PanelEditLog.setBlocListeners(false);
    }

    /**
     * Is the selection valid to build a prototype.
     * Checks the selection, the document and the compatibility messages,
     * and creates the init constant if it doesn't exist.
     *     
     * @return true if a prototype can be built from the selection
     */
    private boolean verifySelection(){
        recupSelect();
        // Set before the checks, so any false return leaves the command without effect.
        withoutEffect = true;
        if (_graphics.size() == 0){
            JOptionPane.showMessageDialog(
                    _appl,
                    ResCvt.getString("DLG_MSG_VIEW_NO_SELECTION"),
                    ResCvt.getString("GLOBAL_WARNING"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (! isSubGraph()) {
            JOptionPane.showMessageDialog(
                    _appl, 
                    ResCvt.getString("DLG_MSG_VIEW_NOT_CONNEX"),
                    ResCvt.getString("GLOBAL_WARNING"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        NetManager logicals = (NetManager)_doc.getLogicalManager();
        if (!_doc.verify(false,0)) {
            return false;
        }
        //May have compatible messages
        StringBuffer mess = new StringBuffer();
        // Both checks append to the same buffer. Their messages are only shown and never stop the
        // creation.
        _boolCompatible = QPrototype.isBoolCompatible(_doc,mess);
        _floatCompatible = QPrototype.isFloatCompatible(_doc,mess);
        if (!mess.toString().isEmpty()){
            JOptionPane.showMessageDialog(_appl, mess.toString(),
                    ResPetri12.getString("DLG_MSG_PROTO_CYLEVEX_COMPATIBILITY_ERROR"),
                    JOptionPane.ERROR_MESSAGE);
        }
        
        //We create the init if it doesn't exist
        Logical log= logicals.findByNamespace(DataTypes.VARS,"init");
        if (log==null) {
            PLogCst logInit=new PLogCst("init",0L);
            CmdLogDataAdd cmd = new CmdLogDataAdd(_doc,_doc.getLogicalManager(),DataTypes.CSTS,logInit);
            // Executed and pushed to the undo stack at once, so a later cancel of the dialog does
            // not remove it.
            cmd.firstdo();
            _doc.addCommandUndo(cmd);
        }else if (log instanceof PLogCst) {
            if (((CvtLong)log.getProperty("Domain")).Long()==1) {
                //ok
            }else {
                //bad
                JOptionPane.showMessageDialog(_appl,
                        ResPetri12.getString("DLG_MSG_PROTO_INIT_MUST_BE_INTEGER"));
                return false;
            }
        }else {
            //bad
            JOptionPane.showMessageDialog(_appl,
                    ResPetri12.getString("DLG_MSG_PROTO_INIT_MUST_BE_INTEGER"));
            return false;
        }
        return true;
    }
    
    /**
     * Clears the flags of every graphic and logical in the doc, so a flag above 0 afterwards means
     * reached from the selection.
     */
    protected void resetFlag() {
        Iterator<ToolGraph> gIt=_doc.getGraphicManager().graphicIterator();
        while(gIt.hasNext()) gIt.next().setFlag(0);
        Iterator<Logical> lIt=_doc.getLogicalManager().iterator(DataTypes.LOGICALS);
        while(lIt.hasNext()) lIt.next().setFlag(0L);
    }
    
    /**
     * Search all place that are observed by report, but not part of the view.
     */
    protected void findOutSidePlace() {
        // Resets flags and both sets, so this can run again after the dialog has changed the
        // selection.
        resetFlag();
        _reportWithPlaceOuside.clear();
        _placeOusideWithNoReport.clear();
        
        //Propagate down selection.
        Iterator<ToolGraph> gIt=_page.graphicIterator();
        while(gIt.hasNext()) {
            ToolGraph grf=gIt.next();
            if (grf.isSelected()) {
                grf.propageFlag(1, null);
            }
        }
        for(gIt=_page.graphicIterator();gIt.hasNext();) {
            ToolGraph grf=gIt.next();
            if (grf.isSelected()) {
                if (grf instanceof ToolReport) {
                    ToolReport rep = (ToolReport) grf;
                    // A report source is cast to PToolPlace, so a report on anything else throws
                    // here.
                    if (!((PToolPlace)rep.getSource()).isSelected()) {
                        _reportWithPlaceOuside.add((PToolReport) rep);
                    }
                }
                Logical log=_doc.getMediator().getLogical(grf);
                if (log!=null) 
                    log.propageFlag(1);
            }
        }
                
        //Collect the flagged places that are out of the selection
        //and have no selected report.
        Iterator<Logical> lIt=_doc.getLogicalManager().iterator(DataTypes.LOGICALS);        
        while(lIt.hasNext()) {
            Logical log=lIt.next();
            if (log.getFlag()>0) {
                ToolGraph grf=_doc.getMediator().getGraph(log);
                if (grf !=null && (grf instanceof PToolPlace)) {
                    if (! grf.isSelected()) {
                        // place hors selections perdue
                        boolean find=false;
                        // One selected report observing the place is enough to bring it in, so
                        // only places with none are collected.
                        for (Object obs:((PToolPlace)grf).getObservers()) {
                            if ((obs instanceof PToolReport) && ((PToolReport)obs).isSelected()) {
                                find=true;
                                break;
                            }
                        }
                        if (!find) {
                            _placeOusideWithNoReport.add((PToolPlace)grf);
                        }
                    }
                }
            }
        }
    }
    
    private void switchReportsAndPlaces(){
        //For the report incident with one place outside the selection, we switch the report and the place.
        ArrayList<PToolPlace> terminatedPlace=new ArrayList<PToolPlace>();
        for (PToolReport clReport : _reportWithPlaceOuside){
            PToolPlace oldPlace = (PToolPlace) clReport.getSource();
            // Several selected reports may share one place. Only the first is switched, and the
            // others are skipped.
            if (terminatedPlace.contains(oldPlace)) continue;
            QCmdSwitchReportAndPlace cmd = new QCmdSwitchReportAndPlace(_doc,clReport);
            cmd.firstdo();
            terminatedPlace.add(oldPlace);
            // After the switch the place replaces the report in the selection.
            _grfManager.setSelected(clReport, false);
            _grfManager.setSelected(oldPlace, true);
            _cmds.add(cmd);
        }
        //For the mono place without report.
        double x=50,y=50;
        for (PToolPlace place : _placeOusideWithNoReport){
            PToolReport report=new PToolReport();
            report.setParentPage(_page);
            report.setParentDoc(_doc);
            report.setObserved(place);
            report.setCoord(x,y);
            CmdCreateGraph cmdCreatePlace=new CmdCreateGraph(_doc,report);
            // The selection must be kept, since the prototype is built from it.
            cmdCreatePlace.setClearSelection(false);
            cmdCreatePlace.firstdo();
            _cmds.add(cmdCreatePlace);
            // Each lone place first gets a new report, which is then switched like those above.
            QCmdSwitchReportAndPlace cmd = new QCmdSwitchReportAndPlace(_doc,report);
            cmd.firstdo();
            _cmds.add(cmd);
            //To avoid that the new report would be "under" an other.
            x+=report.getWidth()*2;
            if (x >= _page.getSize().width){
                y+=report.getHeight()*2;
                x=50;
            }
            _grfManager.setSelected(report, false);
            _grfManager.setSelected(place, true);
        }
    }
    
    /**
     * Flags are not reset here, so flags left by the last findOutSidePlace also count.
     */
    protected void populatePrototype(QPrototype proto) {
        //Propage down selection.
        Iterator<ToolGraph> gIt=_doc.getGraphicManager().graphicIterator();
        while(gIt.hasNext()) {
            ToolGraph grf=gIt.next();
            if (grf.isSelected()) {
                grf.propageFlag(1, null);
            }
        }
        for(gIt=_doc.getGraphicManager().graphicIterator();gIt.hasNext();) {
            ToolGraph grf=gIt.next();
            if (grf.isSelected()) {
                proto.addSelect(grf);
                if (grf instanceof ToolReport) {
                    // A selected report also brings its source place into the prototype.
                    grf=((ToolReport)grf).getSource(); // Assume a place
                    proto.addSelect(grf);
                }
                Logical log=_doc.getMediator().getLogical(grf);
                if (log!=null) 
                    log.propageFlag(1);
            }
        }
        // init is unflagged so it is not added as a selected logical.
        getInit().setFlag(0L);
        Iterator<Logical> lIt=_doc.getLogicalManager().iterator(DataTypes.LOGICALS);
        while(lIt.hasNext()) {
            Logical log=lIt.next();
            if (log.getFlag()>0) {
                proto.addSelect(log);
            }
        }
    }
    
        
    @Override
    public boolean isUndoable(){return true;}
    
    private LogVar getInit(){
        // init is looked up in namespace 101, the one it is created in.
        return (LogVar)_doc.getLogicalManager().findByNamespace(DataTypes.CSTS,"init");
    }
 
    @Override
    public void redo(){
        // Only the commands in _cmds are replayed. The init creation has its own undo entry.
        _cmds.redo();
    }  
    
    @Override
    public void undo(){
        _cmds.undo();
    }
}
