/*
 * Edits the document's general information (name, version, id, date, author, comment) and its
 * image list through a modal dialog, with undo support. firstdo saves the current values and gives
 * the dialog a clone of the image list to edit. When the dialog is accepted it stores the new
 * values, runs a nested image-list command and applies the text fields. undo and redo replay the
 * nested image command, then restore or reapply the saved strings and mark the document modified.
 */
package Cvt.Cmd;

import Cvt.Box.GeneralInfoBox;
import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Images.CmdImagesListChangeNoGUI;
import Cvt.Images.DocImagesList;

/**
 * Cvt.Cmd.CmdGeneralInfo command used to set the GeneralInfo.
 */
public class CmdGeneralInfo extends Command {

    // old datas
    private String  _oldName = "",
        _oldVersion = "",
        _oldPid = "",
        _oldDate = "",
        _oldAuthor = "",
        _oldComment = "";
    private DocImagesList _oldList;

    // new datas
    private String  _newName = "",
        _newVersion = "",
        _newPid = "",
        _newDate = "",
        _newAuthor = "",
        _newComment = "";
    private DocImagesList _newList;

    private CmdImagesListChangeNoGUI _cmdImg;


    public CmdGeneralInfo(Document doc) {
        super(doc);
    }

    public void firstdo() {
        GeneralInfo info = _doc.getGenInfo();
        _oldName = info.getName();
        _oldVersion = info.getVersion();
        _oldPid = info.getPID();
        _oldDate = info.getDate();
        _oldAuthor = info.getAuthor();
        _oldComment = info.getComment();
        _oldList = _doc.getGenInfo().getImages();
        // The dialog edits this clone rather than the current list, so _oldList keeps the state
        // undo goes back to; the old list's listeners are copied onto the clone.
        _newList = _oldList.clone();
        _newList.copyListeners(_oldList);

        // dlg init
        GeneralInfoBox dlg = new GeneralInfoBox(_doc.getAppl());
        dlg.name = _oldName;
        dlg.version = _oldVersion;
        dlg.pid = _oldPid;
        dlg.date = _oldDate;
        dlg.author = _oldAuthor;
        dlg.comment = _oldComment;
        dlg.file = _doc.getFile().getAbsolutePath();
        dlg._imageList = _newList;

        if(dlg.DoModal()) {
            _newName = dlg.name;
            _newVersion = dlg.version;
            _newPid = dlg.pid;
            _newDate = dlg.date;
            _newAuthor = dlg.author;
            _newComment = dlg.comment;

            // The image change is a separate command kept in _cmdImg so undo and redo can replay
            // it. It exists only when the dialog was accepted, so redo and undo depend on a
            // successful firstdo.
            _cmdImg = new CmdImagesListChangeNoGUI(_doc, _oldList, _newList);
            _cmdImg.firstdo();

            redoWithOutImg();
        }
        else
            withoutEffect = true;
    }

    public boolean isUndoable() {
        return true;
    }

    // do the command whitout img
    private void redoWithOutImg() {
        GeneralInfo info = _doc.getGenInfo();
        info.setAuthor(_newAuthor);
        info.setComment(_newComment);
        info.setDate(_newDate);
        info.setName(_newName);
        info.setVersion(_newVersion);
        info.setPID(_newPid);
        _doc.setModified(true);
    }

    public void redo() {
        _cmdImg.redo();
        redoWithOutImg();
        _doc.setModified(true);
    }

    public void undo() {
        _cmdImg.undo();

        GeneralInfo info = _doc.getGenInfo();
        info.setAuthor(_oldAuthor);
        info.setComment(_oldComment);
        info.setDate(_oldDate);
        info.setName(_oldName);
        info.setVersion(_oldVersion);
        info.setPID(_oldPid);
        _doc.setModified(true);
    }

}
