/*
 * Graphic tool for a static machine bloc, built like the rotating machine tool. Its type, air
 * cooler by default, is refreshed from the logical's "Type" property before resources update, and
 * the type then picks the icon for each configuration. Cloning copies the type, and editing goes
 * through an undoable edit command.
 */
package Petro.Doc.Blocs;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import Petro.Cmd.OCmdEditRotatingMachine;
import Petro.Doc.OToolBloc;
import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics;

public class OToolStaticMachine extends OToolBloc
{
  private OLogStaticMachine.StaticMachineType _type;

  public OLogStaticMachine.StaticMachineType getType()
  {
    return _type;
  }

  public OToolStaticMachine()
  {
    this(OLogStaticMachine.StaticMachineType.AIR_COOLER);
  }

  public OToolStaticMachine(OLogStaticMachine.StaticMachineType type)
  {
    _type = type;
  }

  @Override
  public Object clone()
  {
    OToolStaticMachine ret = new OToolStaticMachine();
    ret.copy(this);

    return ret;
  }

  @Override
  public void copy(ToolGraph toolGraph)
  {
    super.copy(toolGraph);

    if(toolGraph instanceof OToolStaticMachine)
    {
      OToolStaticMachine rot = (OToolStaticMachine)toolGraph;
      // Only a static machine source carries a type; any other source leaves _type as it was.
      _type = rot._type;
    }
  }

  @Override
  public String getXMLType()
  {
    return "blocp-staticmachine";
  }

  @Override
  public void updateRessources(Graphics g)
  {
    // The type is read before the base refresh, so that refresh draws the icon for the current
    // type.
    Logical log = m_ParentDoc.getMediator().getLogical(this);
    if(log!=null)
      _type = (OLogStaticMachine.StaticMachineType)log.getProperty("Type");

    super.updateRessources(g); 
  }

  @Override
  protected BlocsIcon getBlocsIcon(BlocsIcon.OIconConfiguration iconConfiguration)
  {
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
