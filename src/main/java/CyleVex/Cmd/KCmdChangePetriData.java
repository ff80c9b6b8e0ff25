/*
 * Moca 12 data change command whose changes are that the old options always get Moca/AutoDuration
 * set to true and that the dialog is a KBoxMoca12Data.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxMoca12Data;

import Cvt.Document;

import Moca.CmdChangeMoca12DataV2;
import Moca.Moca12DataBoxV2;

/**
 * CmdChangePetriData version KBStoK.
 */
public class KCmdChangePetriData extends CmdChangeMoca12DataV2
{

  public KCmdChangePetriData(Document doc)
  {
    super(doc);
  }

  @Override
  protected void prepareOldOptions()
  {
    super.prepareOldOptions();

    // Set after the base has prepared the old options, so this value replaces whatever the base
    // put there.
    _oldOptPetri.setProperty("Moca", "AutoDuration", new Boolean(true));
  }

  private static KBoxMoca12Data _dlg;

  @Override
  protected Moca12DataBoxV2 getDlg()
  {
    // _dlg is static and shared by every instance; when it is absent, or the application's refresh
    // code differs from the stored one, a dialog is built and the current code recorded.
    if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
    {
      _dlg= new KBoxMoca12Data(_doc.getAppl());
      _codeRefresh= _doc.getAppl().getCodeRefresh();
    }

    _dlg= new KBoxMoca12Data(_doc.getAppl());
    return _dlg;
  }
}
