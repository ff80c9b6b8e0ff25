/*
 * Paste command that refuses clipboard content coming from a document of another domain and, for
 * each pasted logical, wires the copy to its hidden data. firstdo checks the clipboard and
 * compares the two documents' domains before handing over to the base paste. startConnectLogical
 * runs per source logical, fetches its copy through _switchMapLogSrcDst, and registers each hidden
 * variable of the source with its counterpart on the copy. The renamer helper folds several block
 * types into one super type.
 */
package CyleVex.Cmd;

import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.Doc.KLogBlocRefCCF;
import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.Doc.KLogBlocRep;
import CyleVex.Doc.KLogConnect;
import CyleVex.Doc.KLogWithPrivateData;
import CyleVex.KDomain;
import CyleVex.Res.ResCyleVex;

import Cvt.Cmd.CmdClipboardPasteRenamerHelper;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Cmd.InfoSelect;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import javax.swing.JOptionPane;

public class KCmdClipboardPaste extends CmdPasteAndRenum
{
  public KCmdClipboardPaste(Document doc)
  {
    super(doc);
  }

  @Override
  protected CmdClipboardPasteRenamerHelper createCmdClipboardPasteRenamerHelper()
  {
    // Any type not listed in the switch is returned unchanged; the listed ones all share
    // DataTypes.BLOCS as super type.
    return new CmdClipboardPasteRenamerHelper()
    {
      @Override
      protected int getSuperDataType(int type)
      {
        // Les types 23 a 27 sont regroupes sous le type 20
        switch (type)
        {
          case DataTypes.BLOCSNORMALBIBLIO:
          case 24:
          case 25:
          case 26:
          case 27:
            return DataTypes.BLOCS;
        }
        return type;
      }
    };
  }

  @Override
  public void firstdo()
  {
    // Donnees decrivant le clipboard
    InfoSelect data= getDataClipboard();
    // With nothing on the clipboard the command ends without effect.
    if (data == null)
    {
      withoutEffect= true;
      return;
    }

    // Contient le document d'ou provient le clipBoard
    _srcDoc= data.get(0)._pge.getParentDoc();
    _dstDoc= _doc;

    // On controle qu'il s'agisse du meme domaine
    KDomain domainSrc= ((KDoc) _srcDoc).getLogicalManager().getKDomain();
    KDomain domainDst= ((KDoc) _dstDoc).getLogicalManager().getKDomain();
    // Domains are compared with equals; on a mismatch a message is shown and nothing is pasted.
    if (domainSrc.equals(domainDst) == false)
    {
      JOptionPane.showMessageDialog(_doc.getAppl(), ResCyleVex.getString("DLG_MSG_CLIPBORD_PASTE_SAME_DOMAIN"));
      withoutEffect= true;
      return;
    }

    super.firstdo();
  }

  /**
   * Initialisations variables cachees.
   */
  @Override
  public void startConnectLogical(Logical log)
  {
    // The base call runs first, and the lookups in _switchMapLogSrcDst below rely on the copy of
    // log being reachable from it.
    super.startConnectLogical(log);

    if (log instanceof KLogWithPrivateData)
    {
      // The instanceof test is done on the source but the special variables are created on its
      // copy.
      KLogWithPrivateData priv= (KLogWithPrivateData) _switchMapLogSrcDst.get(log);
      priv.createSpecialVar();
    }

    // Connecte le bloc colle a ses donnees privees.
    if (log instanceof KLogBlocRef)
    {
      KLogBlocRef prototypeLogDst= (KLogBlocRef) _switchMapLogSrcDst.get(log);
      prototypeLogDst.connectToPrivateData();
    }

    // Connecte une logique du collage au synonyme de la meme variable dans le document de collage.
    if (log instanceof KLogBlocRef)
    {
      // Each hidden variable of the source block is paired with the same variable on the copy
      // through addLogicalToMap; CCF, spare and team blocks add their extra places to the state
      // and output variables.
      KLogBlocRef prototypeLogSrc= (KLogBlocRef) log;
      KLogBlocRef prototypeLogDst= (KLogBlocRef) _switchMapLogSrcDst.get(log);
      addLogicalToMap(prototypeLogSrc.getStateVar(), prototypeLogDst.getStateVar());
      addLogicalToMap(prototypeLogSrc.getOutVar(), prototypeLogDst.getOutVar());

      if (prototypeLogSrc instanceof KLogBlocRefCCF)
      {
        KLogBlocRefCCF prototypeCCFSrc= (KLogBlocRefCCF) prototypeLogSrc;
        KLogBlocRefCCF prototypeCCFDst= (KLogBlocRefCCF) prototypeLogDst;
        addLogicalToMap(prototypeCCFSrc.getNoCCFPlace(), prototypeCCFDst.getNoCCFPlace());
      }
      else if (prototypeLogSrc instanceof KLogBlocRefSpare)
      {
        KLogBlocRefSpare prototypeSpareSrc= (KLogBlocRefSpare) prototypeLogSrc;
        KLogBlocRefSpare prototypeSpareDst= (KLogBlocRefSpare) prototypeLogDst;
        addLogicalToMap(prototypeSpareSrc.getSparePlace(), prototypeSpareDst.getSparePlace());
      }
      else if (prototypeLogSrc instanceof KLogBlocRefTeam)
      {
        KLogBlocRefTeam prototypeTeamSrc= (KLogBlocRefTeam) prototypeLogSrc;
        KLogBlocRefTeam prototypeTeamDst= (KLogBlocRefTeam) prototypeLogDst;
        addLogicalToMap(prototypeTeamSrc.getAskPlace(), prototypeTeamDst.getAskPlace());
        addLogicalToMap(prototypeTeamSrc.getTeamInPlace(), prototypeTeamDst.getTeamInPlace());
        addLogicalToMap(prototypeTeamSrc.getStopPlace(), prototypeTeamDst.getStopPlace());
      }
    }
    else if (log instanceof KLogBlocRep)
    {
      // Goal and connect logicals only carry an output variable to pair with the copy.
      KLogBlocRep goalLogSrc= (KLogBlocRep) log;
      KLogBlocRep goalLogDst= (KLogBlocRep) _switchMapLogSrcDst.get(log);
      addLogicalToMap(goalLogSrc.getOutVar(), goalLogDst.getOutVar());
    }
    else if (log instanceof KLogConnect)
    {
      KLogConnect connectLogSrc= (KLogConnect) log;
      KLogConnect connectLogDst= (KLogConnect) _switchMapLogSrcDst.get(log);
      addLogicalToMap(connectLogSrc.getOutVar(), connectLogDst.getOutVar());
    }
  }
}
