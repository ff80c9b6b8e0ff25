/*
 * Undoable command that gives the open document a new name and description and then writes it as
 * an XML template into the user template directory. firstdo collects the values through a dialog.
 * It stops with withoutEffect set if saving is forbidden, the dialog is cancelled, the trimmed
 * name is empty, or the user declines to overwrite an existing file. Otherwise it applies the
 * values through redo and then saves. undo and redo only swap the stored name and comment; undo
 * leaves the written file where it is.
 */
package Cvt.Util.Templates;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.GeneralInfo;
import Cvt.Res.ResCvt;
import Cvt.Util.File.GrifDirectories;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Save the current document as a user template
 *
 */
public class CmdCreateTemplate extends Command
{

   /**
    * Name and comment captured before the dialog opens; undo restores them.
    */
   private String _oldName;
   private String _newName;

   private String _oldDesc;
   private String _newDesc;

   public CmdCreateTemplate(Document doc)
   {
      super(doc);
   }

   private static TemplateCreateBox _dlg = null;
   protected static int _codeRefresh = -1;

   /**
    * Builds a new dialog on each call and records the application's refresh code in the shared
    * static field.
    */
   protected TemplateCreateBox getDlg()
   {
      _dlg = new TemplateCreateBox(_doc.getAppl());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
      return _dlg;
   }

   @Override
   public void firstdo()
   {

      if (getDoc().saveForbiden(true))
      {
         withoutEffect = true;
         return;
      }

      _oldName = this.getDoc().getGenInfo().getName();
      _oldDesc = this.getDoc().getGenInfo().getComment();

      TemplateCreateBox dlg = getDlg();
      dlg.setName(_oldName);
      dlg.setDesc(_oldDesc);

      if (!dlg.DoModal())
      {
         withoutEffect = true;
         return;
      }

      // Trimmed so that a name made only of spaces counts as empty in the check below.
      _newName = dlg.getName().trim();
      _newDesc = dlg.getDesc();
      if (_newName.isEmpty())
      {
         withoutEffect = true;
         return;
      }

      //Check if template exists
      File dirUserTemplate = GrifDirectories.getUserTemplateDir(getDoc().getAppl().getID());
      // The file name is the new name, a dot and the document's extension, so the name "Report"
      // gives "Report." followed by that extension.
      File fTemplate = new File(dirUserTemplate, _newName + "." + getDoc().getExtNameDoc());
      if (fTemplate.exists())
      {
         int anwser = JOptionPane.showConfirmDialog(getDoc().getAppl(), ResCvt.getString("DLG_MSG_FILE_EXISTS_SAVE"), ResCvt.getString("GLOBAL_ERROR"), JOptionPane.YES_NO_OPTION);
         if (anwser != JOptionPane.YES_OPTION)
         {
            withoutEffect = true;
            return;
         }
      }

      // Applying the new name and comment before saving means the template file carries them.
      redo();
      this.getDoc().doSaveXML(fTemplate, true);
   }

   @Override
   public boolean isUndoable()
   {
      return true;
   }

   @Override
   public void redo()
   {
      GeneralInfo info = getDoc().getGenInfo();

      info.setName(_newName);
      info.setComment(_newDesc);
   }

   @Override
   public void undo()
   {
      GeneralInfo info = getDoc().getGenInfo();

      info.setName(_oldName);
      info.setComment(_oldDesc);
   }

}
