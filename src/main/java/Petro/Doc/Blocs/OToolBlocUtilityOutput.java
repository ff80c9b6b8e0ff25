/*
 * Graphic tool for a utility output bloc. It clones itself through the base copy, reports the XML
 * type "blocuo" and opens its edit dialog as an undoable command. It draws a shared icon that is
 * cached per icon configuration. After a simulation it appends the bloc's K values to the info
 * text as an HTML table, formatted with the "Digits"/"Format" option.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.table.CvtDefaultTableModel;
import Cvt.Util.Xml.HtmlTableUtilities;

import Petro.Cmd.OCmdEditBlocUtilityOutput;
import Petro.Doc.OLogBloc;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;
import Petro.Res.Blocs.Misc.Output;
import Petro.Res.ResPetro;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.OSimulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class OToolBlocUtilityOutput extends OToolBloc
{
  public OToolBlocUtilityOutput()
  {
  }

  @Override
  public Object clone()
  {
    OToolBlocUtilityOutput ret = new OToolBlocUtilityOutput();
    ret.copy(this);

    return ret;
  }

  @Override
  public String getXMLType()
  {
    return "blocuo";
  }

  @Override
  public void setProperties()
  {
    Document doc = getParentDoc();
    // The command is applied with firstdo before it is pushed on the document's undo stack, so
    // undo reverses an edit that has already taken place.
    OCmdEditBlocUtilityOutput cmd = new OCmdEditBlocUtilityOutput(doc, this);
    cmd.firstdo();
    doc.addCommandUndo(cmd);
  }

  /**
   * Every instance of this tool shares these icons, one per configuration; each is created on
   * first request and then kept.
   */
  private static Map<BlocsIcon.OIconConfiguration, BlocsIcon>  _iconMap = new HashMap<BlocsIcon.OIconConfiguration, BlocsIcon>();

  public static BlocsIcon getIcon(BlocsIcon.OIconConfiguration configulation)
  {
    BlocsIcon icon = _iconMap.get(configulation);
    if (icon == null)
    {
      // An Output icon is flagged as utility and configured for the requested configuration before
      // it is cached, so later calls with the same configuration return that same object.
      icon = new Output();
      ((Output)icon).setUtility(true);
      BlocsIcon.configureIcon(icon, configulation);
      _iconMap.put(configulation, icon);
    }

    return icon;
  }

  @Override
  protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration configulation)
  {
    return null;
  }

  @Override
  public Icon getDisplayedIcon()
  {
    BlocsIcon iconBloc = getIcon(BlocsIcon.OIconConfiguration.TREENODE);
    if(iconBloc==null)
      return super.getDisplayedIcon();
    return iconBloc;
  }

  @Override
  public void getInfoSimulation(StringBuffer sb, boolean bNewLine, OSimulator simulator, OLogBloc logBloc)
  {
    super.getInfoSimulation(sb, bNewLine, simulator, logBloc);

    // The K table is only built when the caller asks for a new line. logBloc must be an
    // OLogBlocUtilityOutput, or the cast throws ClassCastException.
    if (bNewLine)
    {
      DigitsFormater digFormat = (DigitsFormater)getOption("Digits", "Format" );
      OLogBlocUtilityOutput logBlocOutput = (OLogBlocUtilityOutput)logBloc;
      CvtDefaultTableModel table = new CvtDefaultTableModel();

      SimDataOComponentWithFlow ocomponentOutputSimData = simulator.getSimData(logBlocOutput, SimDataOComponentWithFlow.class);
      // Without K data the table has no column, but it is still rendered and appended.
      if (ocomponentOutputSimData.hasK())
      {
        List<CvtNumber> k = ocomponentOutputSimData.getK();
        List<String> ksVetor = new ArrayList<String>();

        // Each K value is converted to float and formatted with the document's digits setting,
        // which gives one table row per value.
        for (int i = 0; i < k.size(); ++i)
          ksVetor.add(digFormat.format(k.get(i).Float()));

        table.addColumn(ResPetro.getString("DLG_SIMUL_K"), ksVetor);
      }

      String sTable = HtmlTableUtilities.toHtmlTable(table, false);

      sb.append("\n");
      sb.append(sTable);
      sb.append("\n");
    }
  }
}
