/*
 * Prompts for a name and adds a new flow data item with the next free ID, as an undoable command.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Doc.OLogFlow;

import javax.swing.JOptionPane;

public class OCmdCreateFlow extends Command  {

  private CmdArray _cmds;

  private Logical _createdLog;


  public OCmdCreateFlow(Document doc) {
    super(doc);
    _cmds = new CmdArray(doc);
  }

  @Override
  public void firstdo() {

    DataManager dataManager = _doc.getLogicalManager();
    // The ID is the last flow ID plus one; for example, a last ID of 4 gives 5 and a default name
    // of "flow5".
    long id =  dataManager.getLastID(DataTypes.PETRO_FLOW)+1;
    String name = "flow" + id;

    boolean finished = false;
    // Repeats until the name passes verifyName and no flow already uses it; cancelling or entering
    // an empty name ends the command without effect.
    while (!finished) {
      // The prompt is prefilled with the previous entry, so a rejected name is shown again for
      // editing.
      name = (String) JOptionPane.showInputDialog(_doc.getAppl(),
            ResCvt.getString("DLG_CST_ADDCST_NAME"),
            ResCvt.getString("DLG_CST_ADDCST_NAME"),
            JOptionPane.QUESTION_MESSAGE, null, null, name);

      if (name == null || name.length() == 0) {
        withoutEffect = true;
        return;
      }
      if (!dataManager.verifyName(DataTypes.PETRO_FLOW, name)) {
        JOptionPane.showMessageDialog(_doc.getAppl(),
            ResCvt.getString("VERIFY_GLOBAL_NAME_ERROR"));
        continue;
      }

			OLogFlow flowAlias = (OLogFlow) dataManager.findByName(DataTypes.PETRO_FLOW, name);
			if (flowAlias != null) {
				JOptionPane.showMessageDialog(_doc.getAppl(),
            ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
				continue;
			}
      finished = true;
    }

    OLogFlow flow = new OLogFlow();
    ((CvtLong) flow.getProperty("ID")).setValue(id);
    flow.setProperty("Name", name);
    // AutoName is turned off when the chosen name differs from the flow's export ID.
    if(!flow.getExportID().equals(name)) {
      flow.setProperty("AutoName", new CvtBool(false));
    }


    CmdLogDataAdd cca = new CmdLogDataAdd(_doc, dataManager, DataTypes.PETRO_FLOW, flow);
    // Runs at once and is kept in _cmds for undo and redo.
    cca.firstdo();
    _createdLog = flow;
    _cmds.add(cca);
  }

  @Override
  public boolean isUndoable() {
    return true;
  }

  @Override
  public void undo() {
    _cmds.undo();
  }

  @Override
  public void redo() {
    _cmds.redo();
  }

  public Logical getCreatedLog() {
    return _createdLog;
  }
}
