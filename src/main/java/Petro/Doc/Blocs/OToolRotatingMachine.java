/*
 * Graphic tool for a rotating machine bloc whose engine type selects its icon. The type starts as
 * centrifugal compressor and is refreshed from the linked logical's "Type" property each time
 * resources are updated. When the logical has SIMOPS enabled and the display option is on, the
 * info text adds the SIMOPS approach and intervention lists. Editing goes through an undoable edit
 * command.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import Petro.Cmd.OCmdEditRotatingMachine;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics;
import java.util.List;

public class OToolRotatingMachine extends OToolBloc
{
  private OLogRotatingMachine.EngineType _type;

  public OLogRotatingMachine.EngineType getType()
  {
    return _type;
  }

  public OToolRotatingMachine()
  {
    this(OLogRotatingMachine.EngineType.CENTRIFUGAL_COMPRESSOR);
  }

  public OToolRotatingMachine(OLogRotatingMachine.EngineType type)
  {
    _type = type;
  }

  @Override
  public Object clone()
  {
    // copy overwrites the default constructor's type, so the clone keeps the source's type.
    OToolRotatingMachine ret = new OToolRotatingMachine();
    ret.copy(this);

    return ret;
  }

  @Override
  public void copy(ToolGraph toolGraph)
  {
    super.copy(toolGraph);

    // Only another rotating machine tool carries a type; any other ToolGraph source leaves _type
    // unchanged.
    if(toolGraph instanceof OToolRotatingMachine)
    {
      OToolRotatingMachine rot = (OToolRotatingMachine)toolGraph;
      _type = rot._type;
    }
  }

  @Override
  public String getXMLType()
  {
    return "blocp-rotatingmachine";
  }

  @Override
  public void updateRessources(Graphics g)
  {
    // The type is read before the base refresh, so the icon lookup inside super.updateRessources
    // uses the current type.
    Logical log = m_ParentDoc.getMediator().getLogical(this);
    if(log!=null)
      _type = (OLogRotatingMachine.EngineType)log.getProperty("Type");

    super.updateRessources(g); 
  }

  @Override
  public String getInfo(boolean bShowAll)
  {
    String toolInfo = super.getInfo(bShowAll);

    // Without a parent document or a linked logical, only the base info is returned.
    if (m_ParentDoc == null)
      return toolInfo;

    StringBuffer sb = new StringBuffer(64);
    Logical log = getParentDoc().getMediator().getLogical(this);
    if (log == null)
      return toolInfo;

    sb.append(toolInfo);
    boolean withSIMOPS = log.getBoolProperty("WithSIMOPS");
    if(withSIMOPS && isOption("Bloc", "SimopsDisplay", bShowAll))
    {
      List<Logical> simopsApproach = log.getFLProperty("SimopsApproach").getLogicals();
      if(simopsApproach != null && simopsApproach.size() > 0)
      {
        StringBuffer sbAppr = new StringBuffer("SIMOPS App: ");
        // Items are joined with ";", and a line break goes before every item whose index is a
        // multiple of 4, unless it is the last item. For example, six items A..F give
        // "A;B;C;D;\nE;F", while five give "A;B;C;D;E".
        for(int i=0; i<simopsApproach.size(); ++i)
        {
          Logical l = simopsApproach.get(i);
          if (i!=0)
            sbAppr.append(";");
          if ((i>0) && (i%4==0) && (i!=simopsApproach.size()-1))
            sbAppr.append("\n");
          sbAppr.append(l.getExport());
        }
        sb.append(sbAppr);
        sb.append("\n");
      }

      // Interventions are joined and wrapped the same way as approaches, and each list ends with
      // its own newline.
      List<Logical> simopsIntervention = log.getFLProperty("SimopsIntervention").getLogicals();
      if(simopsIntervention != null && simopsIntervention.size() > 0)
      {
        StringBuffer sbInt = new StringBuffer("SIMOPS Int: ");
        for(int i=0; i<simopsIntervention.size(); ++i)
        {
          Logical l = simopsIntervention.get(i);
          if(i!=0)
            sbInt.append(";");
          if ((i>0) && (i%4==0) && (i!=simopsIntervention.size()-1))
            sbInt.append("\n");
          sbInt.append(l.getExport());
        }

        sb.append(sbInt);
        sb.append("\n");
      }
    }

    return sb.toString();
  }

  @Override
  protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration iconConfiguration)
  {
    // Without a type the base icon is used; otherwise the icon is looked up by type and
    // configuration.
    if(_type==null)
      return super.getBlocsIcon(iconConfiguration);
    else
      return getIcon(_type, iconConfiguration);
  }

  @Override
  public void setProperties()
  {
    Document doc = getParentDoc();
    OCmdEditRotatingMachine cmd = new OCmdEditRotatingMachine(doc, this);
    cmd.firstdo();
    doc.addCommandUndo(cmd);
  }
}
