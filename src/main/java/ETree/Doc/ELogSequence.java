/*
 * Models an event-tree sequence node that carries a list of consequences and is reached by walking
 * input links back to an initiating event. The constructor attaches an empty FormatLogicals under
 * PROP_CONSEQUENCE, and validation, format compiling, XML writing and the DAG methods all read
 * that property. The backward walk that follows the first input link of each node drives both the
 * printed equation and downward flagging. Upward flagging and the reference search go through the
 * consequences instead.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.DagVariable;

import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.IndentWriter;

import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ELogSequence extends ELogNode implements BooleanReference
{


  public static final String BASE_NAME = "Sequence";
  
 
	public static final String PROP_CONSEQUENCE = "Consequence";
	  
  public static final String ID_XML = "seq";

	  
  public ELogSequence()
  {
  	super();

  	FormatLogicals cons = new FormatLogicals("");
  	cons.setParent(this);
  	setProperty(PROP_CONSEQUENCE,cons);  	
  	
  }

  
  public Logical clone()
  {
	ELogSequence result = new ELogSequence();
	result.copy(this);
	return result;
  }
  
  public int getDataType()
  {
	return DataTypes.ETREE_SEQUENCES;
  }
  
	@Override
	public String getBaseName()
	{
		return BASE_NAME;
	}
  
  public boolean isCorrect(StringBuffer msg, int iOption)
  {
    boolean result = super.isCorrect(msg,iOption);
    FormatLogicals cons = getFLProperty(PROP_CONSEQUENCE);
    // A consequence that reports withDetach makes the node incorrect, and the message line is
    // prefixed with the node's export name.
    if ((cons != null) && (cons.withDetach()))
	{
      msg.append(getExport()).append(" : ").append(ResETree.getString("VERIFY_SEQUENCE_CONSEQ_NOT_CONNECTED")).append("\n");
	  result = false;
	}

    return result;
  }
  
  public void compilFormat(FormatLogsCompiler comp)
  {
	  super.compilFormat(comp);
	  // The consequence is handed to comp after the base node's format has been compiled.
	  comp.action( getFLProperty(PROP_CONSEQUENCE) );
  }


  public void writeExternalXML(IndentWriter p) throws IOException
  {
	p.write("<" + ID_XML);
	writeAttributXML(p);
	p.write(">\n");
    // The consequence is nested inside the seq element, between the opening and closing tags.
    writeFLRessource(p,PROP_CONSEQUENCE,null); 

    p.write("</" + ID_XML + ">");
  }

  public boolean canBeRef()
  {
  	return true;
  }
	
  public String getVariableName()
  {
  	// The export name, quoted by the engine manager, is the variable on the left of the printed
  	// equation.
  	return AlbiziaEngineManager.quote(getExport());
  }
  
  /**
   * Reports whether cond is reachable from this node directly, through the reference helper or
   * through any consequence. This node is added to testeddAgVar on entry and removed only when
   * every route fails, so on a true result it stays in the list.
   */
  public boolean isBooleanSonOfRef(DagVariable cond,List<Object> testeddAgVar)
  {
	
  	testeddAgVar.add(this);
	if (this==cond)
		return true;
  	if ( BooleanReferenceUtils.isBooleanSonOfRef(this, cond, testeddAgVar) )
  		return true;

  	
  	FormatLogicals cons = getFLProperty(PROP_CONSEQUENCE);

  	if (cons != null)
  	{
  		List<Logical> consList = cons.getLogicals();
  		
	    if ( (consList != null) && !consList.isEmpty() )
	    {
    	  for (Logical consequence : consList )
    	  {
		    // Each consequence is cast to BooleanReference, so any other entry throws
		    // ClassCastException.
		    if ((((BooleanReference)consequence).isBooleanSonOfRef(cond,testeddAgVar)))
			  return true;
    	  }
	    }
	}  	
  	
    testeddAgVar.remove(this);
	return false;
  	
  }
	
  public void flagDAGChildren(long flag, boolean value, OptionsToolsInterface options)
  {
  	
    // When changeFlag reports no change, nothing is propagated from this node.
    if (!changeFlag(flag,value))
 	  return;	
  	
      // walk back along the chain up to the initiating event, flagging the branching links
      ELogLink link = (ELogLink)( getInLinks().iterator().next() );
      ELogNode node = (ELogNode)( link.getSrc() );
	  // The walk follows the first input link of each node and flags only links whose source has
	  // more than one out-link. It ends by flagging the initiating event itself.
	  while(!((node==null)||(node instanceof ELogInitEvt)))
	  { 
	    if (node.getOutLinks().size()>1)
	      link.flagDAGChildren(flag,value,options);
	      
	    link = (ELogLink)( node.getInLinks().iterator().next() );
	    node = (ELogNode)( link.getSrc() );
      }
	  
      ((ELogInitEvt)node).flagDAGChildren(flag,value,options);
  	
  	
  }
  
  public void flagDAGParent(long flag,boolean value,boolean first)
  {
	// The starting node is processed even if its flag already holds the value; only nodes reached
	// later go through changeFlag.
	if (!first)
	{
      if (!changeFlag(flag,value))
        return;
    }
      
    BooleanReferenceUtils.flagReferenceParent(this, flag, value);
    FormatLogicals cons = getFLProperty(PROP_CONSEQUENCE);
    List<Logical> lstCons = cons.getLogicals();
    if (lstCons==null)
      return;

    // Consequences are flagged with first set to false, so each one stops on its own changeFlag
    // check.
    for(Logical consequence : lstCons)
    	((DagVariable)consequence).flagDAGParent(flag,value,false);	  
	
  }
  
  public void printEquation(Appendable writer) throws IOException
  {
  	
  	writer.append(getVariableName()).append(" := (");
  	
  	boolean appendAnd = false;
  	
	
    // conjunction of the branching links met while going back to the initiating event
    ELogLink link = (ELogLink)( getInLinks().iterator().next() );
    ELogNode node = (ELogNode)( link.getSrc() );
	// Example: for init -> n1 (two out-links) -> n2 (one out-link) -> this, n2 is skipped and the
	// link from n1 to n2 is written. The separator and the event follow, giving "name := (link &
	// init);".
	while(!(node instanceof ELogInitEvt))
	{ 
  	  // The separator owed by the last written link is emitted before the next term, so every two
  	  // terms are joined by exactly one " & ". A chain with no branching gives just the event.
  	  if (appendAnd)
  	  {
  	  	writer.append(" & ");
    	appendAnd = false;
      }
  	
      if (node.getOutLinks().size()>1)
      {			  	
      	writer.append(link.getVariableName());
      	appendAnd = true;
      }
      
      link = (ELogLink)( node.getInLinks().iterator().next() );
      node = (ELogNode)( link.getSrc() );
	  
    }
	    
    if (appendAnd)
    {
  	  writer.append(" & ");
      appendAnd = false;
    }
	    
    writer.append( ((ELogInitEvt)node).getVariableName() );
    	
  	writer.append(");\n");      
  	
  }

  
  
	private static List<String> __script_ket_words;
	
	@Override
	public List<String> getScriptKeyWords()
	{
		// Built once on first call and kept in the static field, so every instance returns the
		// same list object.
		if( __script_ket_words == null )
		{
			__script_ket_words = new ArrayList<>();
			
			__script_ket_words.add("name");
			__script_ket_words.add("id");
		}
		
		return __script_ket_words;
	}
	 

	public static GlobalActionType getGlobalAction()
	{
		return _globalAction;
	}
	
	/**
	 * Global action descriptor for the sequence data type; its shown type name comes from the
	 * MENU_NET_SEQUENCE resource key.
	 */
	protected static	GlobalActionType _globalAction = 
	new GlobalActionTypeForLogNodes(DataTypes.ETREE_SEQUENCES)
	{
		@Override
		public String getTypeName()
		{
			return ResETree.getString("MENU_NET_SEQUENCE");
		}
	};
	
}
