package SIL.Cmd;

import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Cmd.InfoGraph;
import Cvt.Cmd.InfoPage;
import Cvt.Cmd.InfoSelect;
import Cvt.Document;
import Cvt.Logical.DataTypes;

import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;

/**
 * Add pasting of SIFs in System<br>
 */
public class SCmdPasteAndRenum extends CmdPasteAndRenum {

  public SCmdPasteAndRenum(Document doc) {
    super(doc);
  }

  /**
   * A pasted ToolSIF is repointed to the copy of its SIF, found in the source-to-destination map,
   * before the base class connects it. Without this, the tool would still refer to the source SIF.
   */
  public void startConnectTool(InfoSelect info, InfoPage page, InfoGraph iGr) {
    if (iGr._son instanceof ToolSIF) {
      ToolSIF sifTool = (ToolSIF) iGr._son;
      // retrieve the former Son of the Tool
      SSIF sifSon = (SSIF) iGr._log;
      // get the new corresponding Son
      SSIF sifNew = (SSIF) _switchMapLogSrcDst.get(sifSon);
      // change the pobject Son of the Tool
      sifTool.setSif(sifNew);
    }
    super.startConnectTool(info, page, iGr);
  }

  public void endConnectLogicals() {
    super.endConnectLogicals();
    // notify a logical modification (event code 505) once all logicals are connected
    _doc.getLogicalManager().fireLogicalModified(DataTypes.SIF_SYS);
  }

}
