/*
 * Models a torch connector in the logical document. It keeps one extra formula property naming its
 * output node, writes that property to XML after the inherited content and passes it to the
 * compiler after the inherited formulas. Validation checks that the connector has exactly one
 * predecessor and two successors, and that the named output is one of those successors. The
 * editing tool class and a single shared Petri exporter are reached through getters.
 */
package Petro.Doc.Connector;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogConnect;
import Petro.Export.Connector.OExpLogConnectTorch;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;
import java.util.List;

public class OLogConnectTorch extends OLogConnect
{
  /**
   * Key of the output formula; the constructor, XML writing, validation and compilation all use
   * it.
   */
  public static final String PROP_TORCH_OUTPUT = "TorchOutput";
  public OLogConnectTorch()
  { 
    super();
    // Starts with an empty formula, so every later lookup of this key finds a FormatLogicals, even
    // before the user picks an output.
    setProperty(PROP_TORCH_OUTPUT, new FormatLogicals(""));
  }

  // pour la gestion du copy/paste
  public OLogConnectTorch clone()
  {
    // The fresh instance gets its default output property first, and copy(this) then transfers the
    // source's state.
    OLogConnectTorch temp = new OLogConnectTorch();
    temp.copy(this);
    return temp;
  }

  public Class getToolClass()
  {
    return OToolConnectTorch.class;
  }

  public String getXMLKey()
  { return "conex-torch";  }

  public String getBaseName()
  { return "Ct"; }

  public int getDataType()
  { return DataTypes.PETRO_CONNECTOR_TORCH; }



  // Ecrit les propriete specifiques en format XML
  public void writeContentXML(IndentWriter iw) throws IOException
  {
    super.writeContentXML(iw);
    writeFLRessource(iw, PROP_TORCH_OUTPUT);
  }

  // routine de validite d'un element
  public boolean isCorrect(StringBuffer msg, int precision)
  {
    boolean res = super.isCorrect(msg, precision);
    // Because &= does not short-circuit, this check runs even when the inherited checks failed, so
    // msg can collect every problem at once.
    res &= OComponentUtils.isWithoutDetach(this, msg, precision, getFLProperty(PROP_TORCH_OUTPUT), ResPetro.getString("DLG_EDIT_CONNECTOR_TORCH_OUTPUT"), false);

    // The topology checks run only when the formulas passed, since the second check reads the
    // first logical of the output formula.
    if (res)
    {
      List vPrev = getPreviousNodes();
      List vNext = getNextNodes();
      // Exactly one incoming and two outgoing nodes are allowed; for example, one in and three out
      // appends one message and fails.
      if (vPrev.size() != 1 || vNext.size() != 2)
      {
        msg.append(getExport()).append(":").append(ResPetro.getString("VERIFY_CONNECTOR_TORCH_IN_OUT")).append("\n");
        res = false;
      }

      // The chosen output must be one of the successors; both checks can fail together and add two
      // lines to msg.
      if (!vNext.contains((OComponentWithFlow) getFLProperty(PROP_TORCH_OUTPUT).getFirstLogical()))
      {
        msg.append(getExport()).append(":").append(ResPetro.getString("VERIFY_CONNECTOR_TORCH_OUTPUT")).append("\n");
        res = false;
      }
    }
    return res;
  }

 public void compilFormat(FormatLogsCompiler c)
 {
   super.compilFormat(c);
   c.action(getFLProperty(PROP_TORCH_OUTPUT));
 }

 public String getVarNameInternCrc()
 { return getExport() + "_CRC"; }

 /**
  * i is zero-based but the suffix is one-based, so i = 0 gives the export name followed by
  * "_Coef_S1".
  */
 public String getVarNameInternCoeffS(int i)
 { return getExport() + "_Coef_S" + String.valueOf(i+1); }


/*****************************************

  EXPORT du fichier

******************************************/
  private static OComponentExportPetri12 _petri12Exporter = new OExpLogConnectTorch();

  /**
   * A single static exporter instance is returned for every torch connector.
   */
  public OComponentExportPetri12 getPetri12Exporter()
  { return _petri12Exporter; }
}
