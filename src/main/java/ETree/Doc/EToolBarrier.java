/*
 * Draws and describes a barrier column of the event tree. Info and tooltip text follow a chain of
 * references: the column's logical points to a barrier law, which may itself point to another
 * referenced item, and each part appears only when its display option is on for the mode. Layout
 * widens the column to fit outgoing link labels. Opening properties either shows the referenced
 * law's graph or starts an undoable law edit.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResIcon;

import ETree.Cmd.ECmdEditBarrierLaw;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Icon;

public class EToolBarrier extends EToolColumn
{
  
  public Object clone()
  {
    EToolBarrier result = new EToolBarrier();
    result.copy(this);
    return result;
  }   
  
  public void copy(ToolGraph c)
  {
    super.copy(c);   
  }
  
  public String getInfo()
  {	  
      return getInfo(false);
  }
  
  public String getToolTip(MouseEvent e)
  {
      return  getInfo(true);	  
  }  
  
  
  /**
   * withtool selects tooltip mode (true) or info mode (false), and each ViewOrToolTipOption
   * returns its setting for that mode.
   */
  public String getInfo(boolean withtool)
  {
    StringBuffer result = new StringBuffer(64);
   
	Logical barrier = getParentDoc().getMediator().getLogical(this);
	if (barrier==null)
	  return "Internal Error : no find logical information";
		
	
	Logical law = (Logical)((WithBooleanReference)barrier).getBooleanReference();
	
	    
	if (law  == null)
	   return "barrier law is missing";
		
				

	// ref is the item the law itself refers to; when it is non-null, the ID, Desc and Law sections
	// are left out.
	Logical ref = (Logical)((WithBooleanReference)law).getBooleanReference();
		
		
	if ((ref==null) && (((ViewOrToolTipOption)getOption("Barrier","ID")).getValue(withtool)))
	{
	  String id = law.getProperty("ID").toString();
	  if (id.length()>0)
	  {
	    result.append(id);
	    result.append("\n");
	  }
	}
	if (((ViewOrToolTipOption)getOption("Barrier","Name")).getValue(withtool))
	{
      // Example: a law exported as L1 that refers to R1 yields "L1", then "Ref = R1" in the
      // tooltip, but only "R1" in the info text.
      if (withtool)
      {
      String elem = law.getExport();
      if (elem.length()>0)
      {
        result.append(elem);
        result.append("\n");						
      }
	  if (ref!=null)
      {
	    result.append("Ref = ");
  	    result.append(ref.getExport());
	    result.append("\n");
      }
      }
      else
      {
      	String elem ;
      	
      	if (ref!=null)
      	  elem = ref.getExport();
      	else
      	  elem = law.getExport();
      	
	    result.append(elem);
 	    result.append("\n");

      }
	}
    
	if ((ref==null) && (((ViewOrToolTipOption)getOption("Barrier","Desc")).getValue(withtool)))
	{
	  String desc = law.getProperty("Desc").toString();
	  if (desc.length()>0)
	  {
		result.append(desc);
	    result.append("\n");
	  }
	}
		  
	
	if ((ref==null) && (((ViewOrToolTipOption)getOption("Barrier","Law")).getValue(withtool)))
	{
	  // The law value is formatted by the law manager using the document's options.
	  Law bLaw = (Law)law.getProperty("Law");
      ArlLawManager.printDisplayedLaw(result, bLaw, getParentDoc().getDocOptions());			  
	  result.append("\n");				  
	}
		
	
	return result.toString();
  }
  
  public void updateRessources(Graphics g)
  {
    // The configured width is a lower bound. If no logical is found it stays as the width and the
    // base layout is skipped.
    _width = ((Long) getOption("Barrier","Width")).doubleValue();

    ELogColumn parent =	(ELogColumn) m_ParentDoc.getMediator().getLogical(this);    
    if (parent==null)
      return;
    
    double lWidth     = 40;
    double lSubColumn = 0;
    
    List<ELogNode> nodeList = parent.getNodes();
    
    // widen the column so the widest outgoing link label fits
    for(ELogNode node : nodeList)
    {
    	EToolNode tool = (EToolNode) m_ParentDoc.getMediator().getGraph(node);
    	
    	if (tool!=null)
    	{
    		List<ToolLink> linkList = tool.getOutGoingLinks();
    		
    		for (ToolLink link : linkList)
    			lSubColumn = Math.max(lSubColumn, link.getAlignBounds().getWidth());
    		
    	}
	}
    
	// Example: a configured width of 30 and a widest link label of 55 give max(30, 40 + 55) = 95.
	_width = Math.max(_width, lWidth + lSubColumn);
    
    super.updateRessources(g);
  }


  public void setProperties()
  {
	Document doc = getParentDoc();
	Logical logical = doc.getMediator().getLogical(this);
	BooleanReference ref = ((WithBooleanReference)logical).getBooleanReference();
	
        
	if (ref==null)
	  return;

	// Only a barrier-law reference opens anything. If the law refers to another item, that item's
	// graph is shown and command states are refreshed; otherwise an edit command runs and is
	// pushed on the undo stack.
	if (ref instanceof ELogBarrierLaw)
	{
      Logical law = (Logical)(((ELogBarrierLaw)ref)).getBooleanReference();
      
      if (law!=null)
      {
    	ToolGraph lLawGraph = doc.getMediator().getGraph(law);
    	  
    	if (lLawGraph!=null)
    	{
		  doc.getAppl().displayGraphical(lLawGraph,true,true,true,false);
		  doc.modifEnabledCommand();
    	}
      }
	  else
      {
	    ECmdEditBarrierLaw lEditBarrierLaw = new ECmdEditBarrierLaw(doc,(ELogBarrierLaw)ref);
		lEditBarrierLaw.firstdo();
		doc.addCommandUndo(lEditBarrierLaw);		
      }
	}
  }

  public Icon getDisplayedIcon(){
	  
	  
	  
	  Logical logical = getParentDoc().getMediator().getLogical(this);
	  if (logical==null)
		  return null;

	  BooleanReference law = BooleanReferenceUtils.getBooleanReference((WithBooleanReference)logical);
	  
	  // The on icon marks a column whose reference is a barrier law; any other or missing
	  // reference shows the off icon.
	  return law instanceof ELogBarrierLaw? ResIcon.getIcon("barrier_on"):ResIcon.getIcon("barrier_off");
  }
  

  public static final String ID_XML="barrier";
  protected String getXMLType(){return ID_XML;}
  
  
}
