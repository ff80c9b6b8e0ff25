/*
 * Copies the model-relevant properties of an SLogComponent read from an XML file onto a target
 * component as one undoable command. firstdo gets the file, asking the user when none was given,
 * reports a missing or unreadable model in a message dialog, compares each property named by
 * getPropertiesForModel, and hands the change to an SCmdSifCompChgProperties whose redo and undo
 * it forwards. When every value already matches or a step fails, the command is marked without
 * effect and no sub-command is created.
 */
package SIL.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Res.ResCvt;

import SIL.Doc.SLogComponent;

import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

/**
 * Creation d'un SIF from un modele. <br>
 */
public class SCmdSifUseModel extends Command {

  private SLogComponent _log;
  private File _file;
  // les sous commandes
  private SCmdSifCompChgProperties _cmdProps;

  public SCmdSifUseModel(Document doc, SLogComponent log, File file) {
    super(doc);
    _file = file;
    _log = log;
  }

  public void firstdo() {
    // on charge le modele et on passe ses prop au composant
    // la recuperation du fichier
    if (_file == null) {
      // The chooser is filtered on *.xml; a null result is treated as no file chosen.
      _file = _doc.getAppl().chooserOpenFile("*.xml");
    }
    if (_file == null) {
      this.withoutEffect = true;
      return;
    }
    if (!_file.exists ()) {
      JOptionPane.showMessageDialog(getDoc().getAppl(), ResCvt.msgFormat("DLG_SIFCOMP_MODEL_USE_NO_MODEL", _file.getAbsolutePath()));
      withoutEffect = true;
      return;
    }
    SLogComponent log = readModel();
    if (log == null) {
      JOptionPane.showMessageDialog(getDoc().getAppl(), ResCvt.msgFormat("DLG_SIFCOMP_MODEL_USE_BAD_MODEL_MF", _file.getAbsolutePath()));
      withoutEffect = true;
      return;
    }
    
    // set properties
    String[] props = _log.getPropertiesForModel();
    Object[] newValues = new Object[props.length];
    boolean same = true;
    for (int i=0; i<props.length; i++) {
      newValues[i] = log.getProperty(props[i]);
      Object cur = _log.getProperty(props[i]);
      // Null-aware comparison; one differing property is enough to apply the whole model.
      if (cur == null ? newValues[i] != null : !cur.equals(newValues[i]))
        same = false;
    }
    if (same) {
      withoutEffect = true;
      return;
    }
    _cmdProps = new SCmdSifCompChgProperties(_doc, _log, props, newValues);
    _cmdProps.firstdo();
  }

  /**
   * @return is undoable
   */
  public boolean isUndoable() {
    return true;
  }

  public void redo() {
    // _cmdProps stays null when firstdo stopped early, so redo and undo then do nothing.
    if (_cmdProps != null) _cmdProps.redo();
  }

  public void undo() {
    if (_cmdProps != null) _cmdProps.undo();
  }

  /**
   * lecture du modele:
   */
  private SLogComponent readModel() {

   // Builds a file: URL; where the separator is a backslash it becomes a forward slash, e.g.
   // C:\m\a.xml gives file:C:/m/a.xml.
   String file = "file:" + _file.getAbsolutePath();
   if (java.io.File.separatorChar=='\\') file = file.replace('\\','/');
   InputSource inSrc = new InputSource(file);

    XMLDocumentHandler handler = getDoc().readXMLPart(_doc.getAppl(),inSrc, 1, false, true, 3);

    if (handler == null) {
      return null;
    }
    // il faut que le handler ajoute un SLogComponent
    for (Iterator it = handler.getLogicalsMap().values().iterator(); it.hasNext(); ) {
      Object log = it.next();
      if ( (log instanceof SLogComponent)) {
        return (SLogComponent) log;
      }
    }
    return null;
  }

}
