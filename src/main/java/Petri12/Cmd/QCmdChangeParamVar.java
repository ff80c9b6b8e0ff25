/*
 * Undoable command that replaces a logical variable with another, possibly of a different data
 * type: it creates the new variable, moves the old one's users to it, then deletes the old one.
 * When the old variable has a data graphic, the new one is created as local data on a copied
 * graphic; otherwise it is added directly to the data manager.
 */
package Petri12.Cmd;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogVar;

import Petri12.Doc.QCmdCreateLocalData;
import Petri12.Doc.QToolData;

public class QCmdChangeParamVar extends Command {

    private ToolData _toolData;
    LogVar _initLogical;
    LogVar _newLogical;
    DataManager _mng;
    int _initType;
    int _newType;

    private
    CmdLogDataDel _deletionOfInit;
    private Command
    _creationOfNew;

    public QCmdChangeParamVar(
            final Document doc,
            final DataManager mng,
            final int initDataType,
            final int newDataType,
            final LogVar initDataToDel,
            final LogVar newDataToCreate) {
        super(doc);
        _mng = mng;
        _initLogical = initDataToDel;
        _newLogical = newDataToCreate;
        _initType = initDataType;
        _newType = newDataType;
        _toolData = null;
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        // The creation command depends on whether the mediator holds a graphic for the old
        // variable, so it is chosen anew on each first execution.
        _creationOfNew = null;
        _toolData = (ToolData) _doc.getMediator().getGraph(_initLogical);
        if (_toolData == null) {
            _creationOfNew = new CmdLogDataAdd(_doc, _mng, _newType, _newLogical);
        } else {
            final ToolData tool = new QToolData();
            tool.copy(_toolData);
            _creationOfNew = new QCmdCreateLocalData(_doc, tool);
            ((QCmdCreateLocalData) _creationOfNew).setLogicalData(_newLogical);
        }
        _creationOfNew.firstdo();
        // Users are moved only after the new variable exists and before the old one is deleted;
        // undo runs the mirrored steps in reverse order and redo repeats them.
        _initLogical.fireUsersMove(_newLogical);
        _deletionOfInit = new CmdLogDataDel(_doc, _mng, _initType, _initLogical);
        _deletionOfInit.firstdo();
        _view.updateView();
        _doc.setModified(true);
    }

    @Override
    public void undo() {
        _deletionOfInit.undo();
        _newLogical.fireUsersMove(_initLogical);
        _creationOfNew.undo();
        _view.updateView();
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _creationOfNew.redo();
        _initLogical.fireUsersMove(_newLogical);
        _deletionOfInit.redo();
        _view.updateView();
        _doc.setModified(true);
    }
}
