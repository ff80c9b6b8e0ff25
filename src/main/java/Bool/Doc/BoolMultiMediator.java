/*
 * Dispatches the creation, initialization, registration and removal of logical objects for graphic
 * elements to one of four module mediators. The mediator is chosen by an integer code derived from
 * the element's class, and the inherited Mediator behavior is used when no code applies. All four
 * sub-mediators are built in the constructor on the same document, graph manager and data manager
 * as this one. Link handling chains three steps: the sub-mediator creates the logical, initLogical
 * lets it initialize and then connects it to the logicals already mapped to the link's two end
 * nodes, and the result is registered here.
 */
package Bool.Doc;

import TalveVel.Doc.BBlocMediator;
import TalveVel.Doc.BToolCourbe;

import Cvt.Bloc.ToolBLink;
import Cvt.Bloc.ToolBloc;
import Cvt.Bloc.ToolConnect;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Mediator;

import ETree.Courbe.EToolCourbe;
import ETree.Courbe.RiskMatrixComparativeToolCourbe;
import ETree.Courbe.RiskMatrixToolCourbe;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolLink;
import ETree.Doc.EToolNode;
import ETree.Doc.ETreeMediator;

import SIL.Doc.SMediator;
import SIL.Doc.SToolCourbe;
import SIL.Doc.SToolCourbeUser;
import SIL.Doc.ToolSIF;

import Tree.Doc.TToolCourbe;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;
import Tree.Doc.TreeMediator;

import java.util.Map;
import java.util.TreeMap;

/**
 * Mediateur general de l'application. Il assure le liens entre les differents
 * mediateurs present dans les differents modules.
 */
public class BoolMultiMediator
    extends Mediator
{
  // type de module : 1 arbre, 2 SIL, 3 blocs, 10 arbre d'evenements
  private Map _typeMediatorMap = new TreeMap();

  public BoolMultiMediator(Document doc, DataManager datas, GraphManager  graphs ) {
    super(doc,graphs,datas);
    // Code 2 is reached only from createLogical, addLogical(graph, logical) and removeLogical,
    // never from initLogical or from the link and node branches of addLogical(graph).
    _typeMediatorMap.put(new Integer(1), new TreeMediator(doc,graphs,datas,false));
    _typeMediatorMap.put(new Integer(3), new BBlocMediator(doc,graphs,datas,false));
    _typeMediatorMap.put(new Integer(10), new ETreeMediator(doc, graphs, datas,false));
    _typeMediatorMap.put(new Integer(2), new SMediator(doc,graphs,datas,false));
  }

  /**
   * Returns null for any code other than the four inserted by the constructor.
   */
  private Mediator getMediator(int type) {
    return (Mediator) _typeMediatorMap.get(new Integer(type));
  }


  public LogLink initLogical(LogLink serv, ToolLink lk) {
    // Only block, tree and event-tree link classes map to a code here, giving 3, 1 and 10
    // respectively.
    int type = -1;
    if (lk instanceof ToolBLink) {
      type = 3;
    } else if (lk instanceof ToolTLink){
      type = 1;
    } else if (lk instanceof EToolLink) {
      type = 10;
    }

    assert type != -1;

    LogLink l=getMediator(type).initLogical(serv, lk);

    // After the module-specific setup, the link's ends are wired to the logicals this mediator
    // already holds for the source and destination nodes, so it expects those nodes' logicals to
    // be registered before the link.
    l.setConnect((LogNode)getLogical(lk.getSource().getSource()),
                 (LogNode)getLogical(lk.getDestination().getSource()));
    return l;
  }

  public Logical addLogical(ToolGraph graph) {
    if (graph instanceof ToolLink) {
      ToolLink lk = (ToolLink) graph;
      int type = -1;
      if (lk instanceof ToolBLink) {
        type = 3;
      } else if (lk instanceof ToolTLink) {
        type = 1;
      } else if (lk instanceof EToolLink) {
        type = 10;
      }
      assert type != -1;

      Logical  l = getMediator(type).createLogical(lk);
      // Initialization comes before registration, so the link is already connected when
      // addLogical(graph, logical) records it.
      initLogical((LogLink)l, lk);
      addLogical(lk,l);
      return l;
    } else if (graph instanceof ToolNode) {
      ToolNode nd = (ToolNode) graph;
      // Tree events and gates give 1, blocks and connectors give 3, and event-tree nodes and
      // columns give 10.
      int type = -1;
      if (nd instanceof ToolEvent) {
        type = 1;
      } else if (nd instanceof ToolGate) {
        type = 1;
      } else if (nd instanceof ToolBloc) {
        type = 3;
      } else if (nd instanceof ToolConnect) {
        type = 3;
      } else if (nd instanceof EToolNode) {
        type = 10;
      } else if (nd instanceof EToolColumn) {
        type = 10;
      }
      assert type != -1;
      Logical  l = getMediator(type).addLogical(nd);
      // A null result means the module produced no logical; control then falls to the inherited
      // addLogical, as it does for any graphic that is neither a link nor a node.
      if (l != null) {
        // The logical takes the node's parent document before being registered under the node.
        l.setDoc(nd.getParentDoc());
        addLogical(nd,l);
        return l;
      }
    }
    return super.addLogical(graph);
  }


  public Logical createLogical(ToolGraph graph) {
    // Curves and links map to a module; for example, a SToolCourbeUser picks code 2 and is created
    // by the SIL mediator, while an unmatched graphic is created by the inherited method.
    int type = -1;
    if (graph instanceof TToolCourbe) {
      type = 1;
    } else if (graph instanceof BToolCourbe) {
      type = 3;
    } else if (graph instanceof SToolCourbe) {
      type = 2;
    } else if (graph instanceof SToolCourbeUser) {
      type = 2;
    } else if (graph instanceof EToolCourbe) {
      type = 10;
    } else if (graph instanceof RiskMatrixToolCourbe) {
      type = 10;
    } else if (graph instanceof RiskMatrixComparativeToolCourbe) {
      type = 10;
    } else if (graph instanceof ToolBLink) {
      type = 3;
    } else if (graph instanceof ToolTLink) {
      type = 1;
    } else if (graph instanceof EToolLink){
      type = 10;
    }
    if (type != -1) {
      return getMediator(type).createLogical(graph);
    }
    return super.createLogical(graph);
  }

  public void addLogical(ToolGraph graph, Logical logical) {
    int type = -1;
    if (graph instanceof ToolSIF) {
      type = 2;
    }
    if (type != -1) {
      // Only SIL elements take this path: the connection is recorded on this mediator first, then
      // the SIL mediator registers the logical too.
      addConnect(graph,logical);
      getMediator(type).addLogical(graph, logical);
    } else {
      super.addLogical(graph, logical);
    }
  }

  public Logical removeLogical(ToolGraph graph) {
    int type = -1;
    if (graph instanceof ToolSIF) {
      type = 2;
    }
    if (type != -1) {
      // The logical is looked up before the SIL mediator removes it, so the connection can still
      // be found and dropped.
      removeConnect(graph,getLogical(graph));
      return getMediator(type).removeLogical(graph);
    }
    return super.removeLogical(graph);

  }


}
