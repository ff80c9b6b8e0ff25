/*
 * Copies the description and report properties from an SSIF stored in an XML model file onto a
 * target SSIF. After the same file selection and checks as the component model command, firstdo
 * creates one SCmdBDDVarChange per property, "Desc" first and then each name from
 * PropReport.getProperties, runs it at once and stores it in a CmdArray, so undo and redo replay
 * the whole group. No comparison with the current values is made, so every listed property gets
 * its own sub-command even when unchanged.
 */
package SIL.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Res.ResCvt;

import SIL.Doc.PropReport;
import SIL.Doc.SSIF;

import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

/**
 * Creation d'un SIF from un modele. <br>
 */
public class SCmdSifUseReportModel extends Command {

  private SSIF _sif;
  private File _file;
  // les sous commandes
  private CmdArray _cmdProps;

  public SCmdSifUseReportModel(Document doc, SSIF sif, File file) {
    super(doc);
    _file = file;
    _sif = sif;
    // Created in the constructor, so redo and undo never see a null array even when firstdo stops
    // early.
    _cmdProps = new CmdArray(_doc);
  }

  public void firstdo() {
    // on charge le modele et on passe ses prop au composant
    // la recuperation du fichier
    if (_file == null) {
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
    SSIF log = readModel();
    if (log == null) {
      JOptionPane.showMessageDialog(getDoc().getAppl(), ResCvt.msgFormat("DLG_SIFCOMP_MODEL_USE_BAD_MODEL_MF", _file.getAbsolutePath()));
      withoutEffect = true;
      return;
    }
    // set properties
    String[] props = PropReport.getProperties();
    // One extra slot: index 0 holds Desc and index i+1 holds props[i], so three report properties
    // give four values.
    Object[] newValues = new Object[props.length + 1];

    newValues[0] = log.getProperty("Desc").toString();
    // Each sub-command is run immediately and then added, so the array only holds commands that
    // have already done their first action.
    SCmdBDDVarChange cmdPropDesc = new SCmdBDDVarChange(_doc,_sif,"Desc",newValues[0]);
    cmdPropDesc.firstdo();
    _cmdProps.add(cmdPropDesc);

    for (int i=0; i<props.length; i++) {
      newValues[i+1] = log.getProperty(props[i]).toString();
      SCmdBDDVarChange cmd = new SCmdBDDVarChange(_doc,_sif,props[i],newValues[i+1]);
      cmd.firstdo();
      _cmdProps.add(cmd);
    }
  }

  /**
   * @return is undoable
   */
  public boolean isUndoable() {
    return true;
  }

  public void redo() {
    _cmdProps.redo();
  }

  public void undo() {
    _cmdProps.undo();
  }

  /**
   * lecture du modele:
   */
  private SSIF readModel() {

   String file = "file:" + _file.getAbsolutePath();
   if (java.io.File.separatorChar=='\\') file = file.replace('\\','/');
   InputSource inSrc = new InputSource(file);
    // utilisation classe de lecture d un fichier

    XMLDocumentHandler handler = getDoc().readXMLPart(_doc.getAppl(),inSrc,1, false, true, 3);

    if (handler == null) {
      return null;
    }
    // il faut que le handler ajoute un SSIF
    for (Iterator it = handler.getLogicalsMap().values().iterator(); it.hasNext(); ) {
      Object log = it.next();
      if ((log instanceof SSIF)) {
        return (SSIF) log;
      }
    }
    return null;
  }

}
