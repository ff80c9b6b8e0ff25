/*
 * Limits the image-change command to comments: verify() accepts the selection only when its first
 * graphic is a comment and makes that graphic the target; otherwise it warns the user and flags
 * the command.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolDraw;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

public class CmdCommentChangeImage extends CmdChgImage {

  public CmdCommentChangeImage(Document doc) {
    super(doc);
  }

  @Override
  protected boolean verify() {
    // the first selected graphic must be a comment
    if (this._graphsList.size() > 0
        && this._graphsList.get(0) instanceof ToolComment) {
      this._grf = (ToolDraw) this._graphsList.get(0);
      return true;
    }

    // Also reached when the selection is empty, because the size check fails before the type check
    // runs.
    JOptionPane.showMessageDialog(this._doc.getAppl(), 
    		ResCvt.getString("DLG_MSG_VIEW_NO_TOOLDRAW"),
    		ResCvt.getString("GLOBAL_WARNING"),
    		JOptionPane.ERROR_MESSAGE);
    // the command has no effect
    this.withoutEffect = true;
    return false;
  }

  
}
