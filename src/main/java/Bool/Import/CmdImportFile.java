package Bool.Import;

import Cvt.Appl;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.FileUtility;

import java.awt.Cursor;
import java.io.File;

public class CmdImportFile extends Command
{
  private Appl _appl;
  private Document _importedDoc;
  private Command _moduleImport; //module d'import qui correspond au contenu du fichier importé
  
  public CmdImportFile(Document doc)
  {
    super(doc);
    _appl = _doc.getAppl();
  }
  
  /**
   * Do opening the file to get the content to be imported
   */
  @Override
  public void firstdo()
  {
      // Cancelling the chooser or a failed read marks the command as without effect. The wait
      // cursor is reset before returning.
      File toImport = FileUtility.chooserOpenFile(_appl,"*.jtr;*.jbd;*.sil;*.jetr",null);
      if(toImport == null)
      {
        withoutEffect = true;
        return;
      }
      _appl.setCursor(Cursor.WAIT_CURSOR);
      //import of a Tree/TALVEVEL/ETree/SIL content
      _importedDoc = _appl.readXMLDoc(toImport,true);
      if(_importedDoc == null)
      {
        _appl.setCursor(Cursor.DEFAULT_CURSOR);
        withoutEffect = true;
        return;
      }
      // The flag selects the import module: 1 or 2 tree/TALVEVEL, 4 SIL, 3 ETree. Any other flag
      // imports nothing.
      int flag = _importedDoc.getFlag();
      if((flag == 1)||(flag == 2))
      {
        _moduleImport= new CmdImportTreeTalveVel(_doc,_importedDoc);
        _moduleImport.firstdo();
      }
      else if (flag == 4)
      {
        _moduleImport = new CmdImportSIL(_doc,_importedDoc);
        _moduleImport.firstdo();
      }
      else if(flag == 3)
      {
        _moduleImport = new CmdImportETree(_doc,_importedDoc);
        _moduleImport.firstdo();
      }
      _appl.setCursor(Cursor.DEFAULT_CURSOR);    
  }
  
  @Override
  public void undo()
  {
    // Undo and redo are delegated entirely to the module chosen in firstdo.
    _moduleImport.undo();
  }

  @Override
  public void redo()
  {
    _moduleImport.redo();
  }
  @Override
  public boolean isUndoable()
  {
    return true;
  }
}
