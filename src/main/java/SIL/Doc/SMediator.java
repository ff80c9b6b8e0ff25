/*
 * Keeps the data manager in step with SIF graphs: adding an SSIF also registers each of its nested
 * components and fires user and used attach events, and removing one unregisters them and fires
 * the detach events in reverse order. For other logicals only the inherited behaviour runs.
 */
package SIL.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Mediator;

import java.util.Collection;
import java.util.Iterator;

public class SMediator extends Mediator
{
  public SMediator(Document doc, GraphManager graphManager,DataManager dataManager, boolean isForSubNetwork)
  {
    super(doc,graphManager,dataManager,isForSubNetwork);
  }
  
  public SMediator(Document doc, GraphManager graphManager,DataManager dataManager)
  {
    super(doc,graphManager,dataManager);
  }
  
  @Override
  public void addLogical(ToolGraph graph,Logical logical)
  {
    super.addLogical(graph,logical);
    if (logical instanceof SSIF)
    {
      // getAllComponentsRec also yields nested components, each added on its own so it becomes
      // known to the data manager.
      Collection<SLogComponent> comps = ((SSIF)logical).getAllComponentsRec();
      for (Iterator<SLogComponent> i = comps.iterator(); i.hasNext(); )
      {
        Logical log = i.next();
        _dataManager.addLogical(new Logical[]{log});
        log.fireUsersAttach();
        log.fireUsedAttach();
      }
    }
  }
  
  @Override
  public Logical removeLogical(ToolGraph graph)
  {
    Logical result = super.removeLogical(graph);
    
    if (result instanceof SSIF)
    {
      Collection<SLogComponent> comps = ((SSIF)result).getAllComponentsRec();
      for (Iterator<SLogComponent> i = comps.iterator(); i.hasNext(); )
      {
        Logical log = i.next();
        // Detach fires used before users, the reverse of the attach order in addLogical.
        _dataManager.removeLogical(new Logical[]{log});
        log.fireUsedDetach();
        log.fireUsersDetach();
      }
    }
    
    return result;
  }
  
  public void connectData(ToolGraph gin,Logical source)
  {
    // connectData is a public entry point that passes straight through to the inherited
    // addConnect.
    addConnect(gin,source);
  }
}
