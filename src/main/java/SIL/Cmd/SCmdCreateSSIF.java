/*
 * Undoable command that creates a new SIF with a default structure and shows it. firstdo builds an
 * SSIF tree with three parts. The sensors part has one channel holding a sensor, the solvers part
 * has one channel holding a solver, and the actuators part has one channel, one group and one
 * primary actuator. It then places a ToolSIF, registers it, creates its graphics, initialises
 * results and creates the curve tool, recording each step in _cmds so undo and redo replay them.
 * The default component models and chart model applied at the end are run but not recorded.
 */
package SIL.Cmd;

import Bool.ViewOneLogSelection;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdCourbeControleurImport;
import Cvt.Cmd.CmdCreateGraph;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.Command;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;

import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SLogComponentSolver;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

import java.io.File;
import java.util.Collection;

public class SCmdCreateSSIF extends Command {
    
    /**
     * Sub-commands in execution order; undo and redo delegate entirely to this array.
     */
    private final CmdArray _cmds;
    private SSIF _log;
    
    public SCmdCreateSSIF(Document dcmt) {
        super(dcmt);
        _cmds = new CmdArray(dcmt);      
    }
    
    public void firstdo() {
        // A new page is needed unless the current page is a SIF page without any SIF yet
        boolean newPage = false;
        Page page = _doc.getCurrentPage();
        // A new page is created, with default type 2, when the current page's manager type is not
        // 2 or when it already holds a ToolSIF.
        if (page.getMngType() != 2 ) newPage = true;
        else {
            for (ToolGraph tool : page)
                if (tool instanceof ToolSIF) {
                    newPage = true;
                    break;
                }
        }
        
        if (newPage) {
            CmdPageNew cmd = new CmdPageNew(_doc,true) ;
            cmd.setDefaultType(2 );
            cmd.firstdo();
            // _page comes from the base Command; later sub-commands are pointed at it through
            // setCurrentPage.
            _page = cmd.getNewPage();
            _cmds.add(cmd);
        }
        
        DataManager mngt = _doc.getLogicalManager();
        
        _log = new SSIF();
        _log.setDoc(_doc);
        ((CvtLong)_log.getProperty("ID")).setValue(mngt.getLastID(DataTypes.SSIFS) + 1L);
        _log.setProperty("Name",_log.getExportID());
        
        {
            SPart part;
            {
                part = new SPart(_log,SPart.PartID.SENSORS);
                part.setDoc(_doc);
                SChanel chan = new SChanel(part,SChanel.ChanelID.CHANEL1);
                chan.setDoc(_doc);
                {
                    SLogComponentSensor group = new SLogComponentSensor(chan,new SComponentCode(SPart.PartID.SENSORS,SChanel.ChanelID.CHANEL1,0,-1));
                    group.setDoc(_doc);
                    chan.addSon(group);
                }
                part.addSon(chan);
                _log.addSon(part);
            }
        }
        
        {
            SPart part;
            {
                part = new SPart(_log,SPart.PartID.SOLVERS);
                part.setDoc(_doc);
                SChanel chan = new SChanel(part,SChanel.ChanelID.CHANEL1);
                chan.setDoc(_doc);
                {
                    SLogComponentSolver group = new SLogComponentSolver(chan);
                    group.setDoc(_doc);
                    chan.addSon(group);
                }
                part.addSon(chan);
                _log.addSon(part);
            }
        }
        
        {
            SPart part;
            {
                part = new SPart(_log,SPart.PartID.ACTUATORS);
                part.setDoc(_doc);
                SChanel chan = new SChanel(part,SChanel.ChanelID.CHANEL1);
                chan.setDoc(_doc);
                {
                    SComponentGroup group = new SComponentGroup(chan,SComponentGroup.GroupID.GROUP1);
                    group.setDoc(_doc);
                    {
                        SLogComponentPrimActuator comp = new SLogComponentPrimActuator(group,new SComponentCode(SPart.PartID.ACTUATORS,SChanel.ChanelID.CHANEL1,0,0));
                        comp.setDoc(_doc);
                        group.addSon(comp);
                    }
                    chan.addSon(group);
                }
                part.addSon(chan);
                _log.addSon(part);
            }
        }
        
        final ToolSIF tool = new ToolSIF();
        tool.setParentPage(_doc.getCurrentPage());
        tool.setParentDoc(_doc);
        tool.setCoord(20,15);
        tool.setSif(_log);
        
        {
            // This anonymous command wraps registration with the mediator, so undo removes the
            // tool and redo adds it back with this SIF; its firstdo is redo.
            Command cmd = new Command(_doc) {
                public void undo() {
                    _doc.getMediator().removeLogical(tool);
                }
                public void redo() {
                    _doc.getMediator().addLogical(tool,SCmdCreateSSIF.this._log);
                }
                public boolean isUndoable() { return true; }
                public void firstdo() { redo(); }
            };
            cmd.setCurrentPage(_page); cmd.firstdo(); _cmds.add(cmd);
        }
        {
            CmdCreateGraph cmd = new CmdCreateGraph(_doc,tool);
            cmd.setCurrentPage(_page); cmd.firstdo(); _cmds.add(cmd);
        }
        
        {
            // Result initialisation runs after the graphic exists and before the curve tool is
            // created, whose tool is needed for the chart import below.
            SCmdInitBDDCAResult cmd = new SCmdInitBDDCAResult(_doc,_log);
            cmd.setCurrentPage(_page); cmd.firstdo(); _cmds.add(cmd);
        }
        
        SCmdCreateSToolCourbe courbeCmd;
        {
            courbeCmd = new SCmdCreateSToolCourbe(_doc,_log);
            courbeCmd.setCurrentPage(_page); courbeCmd.firstdo(); _cmds.add(courbeCmd);
        }
        
        ((ViewOneLogSelection)_doc.getAppl().getView()).setSelection(_log,true);
        
        {
            Collection<SLogComponent> allComps = _log.getAllComponentsRec();
            // Each component whose default model file exists gets that model applied; these
            // commands run directly and are not added to _cmds.
            for (SLogComponent comp : allComps) {
                File defaultModel = comp.getDefaultModelName();
                if (!defaultModel.exists()) continue;
                SCmdSifUseModel cmd = new SCmdSifUseModel(_doc,comp,defaultModel);
                cmd.firstdo();
            }
        }
        // The user's saved chart model is imported into the new curve tool only when the manager
        // has no sub-managers and the file exists; this import is not recorded either.
        if (_doc.getLogicalManager().getSubManagers() == null) {
            File f = new File(GrifDirectories.getModuleHomeForUser(getDoc().getAppl().getID()),CourbeControleur.getDefaultModelName());
            if (f.exists()) {
                CmdCourbeControleurImport cmd = new CmdCourbeControleurImport(_doc, courbeCmd.getToolCourbe(), f, false);
                cmd.firstdo();
            }

        }
    }
    
    public void undo() {
        _cmds.undo();
    }
    
    public void redo() {
        _cmds.redo();
    }
    
    public boolean isUndoable() { return true; }
    
    /**
     * Returns the SSIF built by firstdo, or null if firstdo has not run.
     */
    public Logical getCreatedLog() { return _log; }
}
