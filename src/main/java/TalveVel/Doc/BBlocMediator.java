/*
 * Creates and registers the logical objects behind graphic tools in a bloc document. createLogical
 * picks the logical class from the tool type. addLogical uses it for blocs and connectors,
 * numbering each new object one past the last ID in its table and naming it after its export ID
 * before registering it. Other tools go to the base mediator.
 */
package TalveVel.Doc;

import TalveVel.Tables.BModelTableBloc;
import TalveVel.Tables.BModelTableConnectors;

import Cvt.Bloc.BlocMediator;
import Cvt.Bloc.LogBlocRef;
import Cvt.Bloc.LogBlocRep;
import Cvt.Bloc.ToolBloc;
import Cvt.Bloc.ToolBlocId;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

/*****************************************************************************/
public class BBlocMediator extends BlocMediator
{
 /* BBlocMediator(Document, GraphManager, DataManager, boolean)           */
 /*-----------------------------------------------------------------------*/
 public BBlocMediator(Document doc,
                      GraphManager graphMngr,
                      DataManager dataMngr,
                      boolean readOnly)
  {  super(doc, graphMngr, dataMngr, readOnly);  }

 /* BBlocMediator(Document, GraphManager, DataManager)                    */
 /*-----------------------------------------------------------------------*/
 public BBlocMediator(Document doc,
                     GraphManager graphMngr,
                     DataManager dataMngr)
  {  super(doc, graphMngr, dataMngr);  }

 /* createLogical(ToolGraph )                                             */
 /*-----------------------------------------------------------------------*/
 public Logical createLogical(ToolGraph toolGraph)
  {
  if(toolGraph instanceof ToolBloc)
  {
    // Among blocs, NodeReport tools get a BLogBlocRep and all others a BLogBlocRef.
    if(toolGraph instanceof NodeReport) {
      return(new BLogBlocRep());
    } else {
      return(new BLogBlocRef());
    } 
  }
  else if(toolGraph instanceof ToolConnect)
		return(new BLogConnect());
  else if(toolGraph instanceof ToolLink)
	return(new BLogLink());
  else
  return(super.createLogical(toolGraph));
  }
 
 /* addLogical(ToolGraph )                                                */
 /*-----------------------------------------------------------------------*/
 public Logical addLogical(ToolGraph toolGraph)
  {
  Logical  logical = null;

  if(toolGraph instanceof ToolBloc)
   {
    // Example: with last bloc ID 7, the new bloc gets ID 8, and its Name is then taken from the
    // export ID.
    logical = createLogical(toolGraph);
    ((CvtLong)logical.getProperty("ID")).setValue(
        getDataManager().getLastID(BModelTableBloc.TYPE) + 1 );
    logical.setProperty("Name", logical.getExportID());

    if(toolGraph instanceof ToolBlocId)
     {
     // The observed node's logical comes from the true mediator, and the new logical is cast to
     // LogBlocRep, which relies on createLogical having returned a rep for this tool.
     NodeObservable target = ((ToolBlocId)toolGraph).getObserved();
     LogBlocRef observedBloc = (LogBlocRef)getTrueMediator().getLogical((ToolNode)target);
     ((LogBlocRep)logical).setConnect(observedBloc);
     }
    else   /* new empty bloc */
      if((Boolean)_document.getDocOptions().getProperty("Bloc", "Law.Default.Used"))
       {
       // A new bloc gets a clone of the default law only when the document option Law.Default.Used
       // is true.
       logical.setProperty("Law", ((Law)_document.getDocOptions().
                                          getProperty("Bloc", "Law.Default")).clone());
       }
   }
  else if(toolGraph instanceof ToolConnect)
   {
   logical = createLogical(toolGraph);
    ((CvtLong)logical.getProperty("ID")).setValue(
        getDataManager().getLastID(BModelTableConnectors.TYPE) + 1 );
    logical.setProperty("Name", logical.getExportID());
   }
  // The object is registered with the manager only when _addToManager is set; it is returned
  // either way.
  if(logical != null && _addToManager)
   {
   logical.setDoc(toolGraph.getParentDoc());
   addLogical(toolGraph, logical);
   }

  // Tools that are neither blocs nor connectors leave logical null and are handled entirely by the
  // base addLogical.
  if(logical != null)
    return( logical );
  else
    return( super.addLogical(toolGraph) );
  }
 }
