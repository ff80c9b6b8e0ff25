/*
 * Data property change command that, on top of its parent's clip area, redraws every logical
 * listed in the modified logical's "Logicals" FormatLogicals property.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.List;

public class CmdLogModifierLogSet extends CmdLogChgDataProperty
{
  public CmdLogModifierLogSet(Document doc, Logical log, String key, Object val, boolean hide)
  {
	  super(doc, log, key, val, hide);
  }
      
  public CmdLogModifierLogSet(Document doc, Logical log, String key, Object val)
  {
	  super(doc, log, key, val);
  }
  public CmdLogModifierLogSet(Document doc)
  {
	  super(doc);
  }
  
  protected void addClipArea()
  {
	super.addClipArea();
	updateLogicalsPropFL("Logicals");
  }  
  
  private void updateLogicalsPropFL(String Propkey) 
  {
	// Does nothing when the property or its list is null. For each logical with a graphic, the
	// clip area is added before and after updateRessources so both bounds are repainted.
	FormatLogicals flProp = _log.getFLProperty(Propkey);
	if ( flProp != null )
	{
	List<Logical> al = flProp.getLogicals();
	if ( al == null )
		return ;
	for (Logical logical : al) 
	{
		ToolGraph gr = this._doc.getMediator().getGraph(logical);
		if ( gr != null )
		{
		this.addClipArea(gr);
		gr.updateRessources(null);
		this.addClipArea(gr);
		}
	}
	}
  }
 
  public String getXMLID()
  {  return "Cvt.Cmd.CmdLogMofifierLogSet";}   
}
