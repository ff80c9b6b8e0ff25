/*
 * Bridges a Petro model and a Petri-net model during simulation. It wraps the Moca simulator in a
 * QSimulator and builds SimData objects for the Petro blocks, connectors and variables. Each
 * SimData is indexed twice: under the net logicals it reports and under its Petro logical. Change
 * events from the net, received through the LogListener callbacks, are routed to the affected
 * SimData, while the getSimData lookups answer from the Petro side. The constructor fills both
 * indexes, and clearSimulator resets flags and drops references.
 */
package Petro.Simul;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtPair;

import Petri12.Doc.QLogTrans;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QSimulator;
import Petri12.Doc.QToolTrans;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithProfile;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogBloc;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Doc.OLogConnect;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Simul.Data.SimData;
import Petro.Simul.Data.SimDataOComponentWithAttributs;
import Petro.Simul.Data.SimDataOComponentWithFlow;
import Petro.Simul.Data.SimDataOComponentWithProfile;
import Petro.Simul.Data.SimDataOComponentWithUtilities;
import Petro.Simul.Data.SimDataOLogBlocProcessOutput;
import Petro.Simul.Data.SimDataOLogBlocRessourceSpare;
import Petro.Simul.Data.SimDataOLogBlocRessourceTeam;
import Petro.Simul.Data.SimDataOLogBlocTank;
import Petro.Simul.Data.SimVar;

import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OSimulator implements LogListener {

  private PetroDoc                        _petroDoc;
  private PetroManager                    _petroMng;
  private QDoc                            _qDoc;
  private QNetManager                     _qMng;
  private QSimulator                      _qSimulator      = null;

  /**
   * Keyed by each logical from SimData.getQLogs and read only by the modified callbacks; one
   * SimData may sit under several keys.
   */
  private final Map<Logical, Set<SimData>> _qLogToSimData   = new HashMap<>();
  /**
   * Keyed by each SimData's Petro logical. One Petro logical can map to several SimData, for
   * example a flow block that is also an OComponentWithProfile gets two entries.
   */
  private final Map<Logical, Set<SimData>> _petroLogToSimData   = new HashMap<>();

  /**
   * _petroMng and _qMng must be assigned before fillSimDatas runs, since it iterates one and
   * passes the other to every SimData; the Petro manager's flags are reset to 0 first.
   */
  public OSimulator(PetroManager petroMng, QNetManager qMng, MocaSimulator moca) throws MocaException {
    _petroDoc = (PetroDoc)petroMng.getDoc();
    _petroMng = petroMng;
    _qDoc = (QDoc)qMng.getDoc();
    _qMng = qMng;
    _qSimulator = new QSimulator(qMng, moca);
    _petroMng.setFlagLogicals(0L);
    fillSimDatas();
  }

  public QDoc getQDoc() {
    return _qDoc;
  }

  public QSimulator getQSimulator() {
    return _qSimulator;
  }

  /**
   * Only the net-side index is emptied, so later modified calls reach no SimData; the documents,
   * managers and QSimulator are nulled and cannot be used afterwards.
   */
  public void clearSimulator() {
    _petroMng.setFlagLogicals(0L);
    _qLogToSimData.clear();
    _qDoc = null;
    _qMng = null;
    _petroDoc = null;
    _petroMng = null;
    _qSimulator = null;
  }

  /**
   * Registers the SimData under every net logical it reports and under its single Petro logical,
   * creating each set on first use for its key.
   */
  private void addSimData(SimData simData) {
    for (Logical log : simData.getQLogs()) {
      Set<SimData> setSimData = _qLogToSimData.get(log);
      if (setSimData != null)
        setSimData.add(simData);
      else {
        setSimData = new HashSet<>();
        setSimData.add(simData);
        assert (log != null);
        _qLogToSimData.put(log, setSimData);
      }
    }
    Logical petroLog = simData.getPetroLog();
    assert (petroLog != null);
    Set<SimData> setSimData = _petroLogToSimData.get(petroLog);
    if (setSimData != null)
      setSimData.add(simData);
    else {
      setSimData = new HashSet<>();
      setSimData.add(simData);
      _petroLogToSimData.put(petroLog, setSimData);
    }
  }

  /**
   * Walks blocks, then connectors, then variables. For a block, the else-if chain is checked in
   * order (spare, team, process output, tank, then any other flow block), so at most one main
   * SimData is made, and the first match wins. The three independent ifs below then add profile,
   * attribute and utilities data on top of it.
   */
  private void fillSimDatas() {
    {
      Iterator itBloc = _petroMng.iterator(DataTypes.BLOCS);
      while (itBloc.hasNext()) {
        OLogBloc logBloc = (OLogBloc)itBloc.next();
        if (logBloc instanceof OLogBlocRessourceSpare) {
          OLogBlocRessourceSpare logRessource = (OLogBlocRessourceSpare)logBloc;
          addSimData(new SimDataOLogBlocRessourceSpare(_qMng, logRessource));
        }
        else if (logBloc instanceof OLogBlocRessourceTeam) {
          OLogBlocRessourceTeam logRessource = (OLogBlocRessourceTeam)logBloc;
          addSimData(new SimDataOLogBlocRessourceTeam(_qMng, logRessource));
        }
        else if (logBloc instanceof OLogBlocProcessOutput) {
          OLogBlocProcessOutput logOutput = (OLogBlocProcessOutput)logBloc;
          OComponentWithFlow previous = (OComponentWithFlow)logOutput.getPrevious();
          OComponentWithFlow next = (OComponentWithFlow)logOutput.getNext();
          addSimData(new SimDataOLogBlocProcessOutput(_qMng, logOutput, previous, next));
        }
        else if (logBloc instanceof OLogBlocTank) {
          OLogBlocTank logTank = (OLogBlocTank)logBloc;
          OComponentWithFlow previous = (OComponentWithFlow)logTank.getPrevious();
          OComponentWithFlow next = (OComponentWithFlow)logTank.getNext();
          addSimData(new SimDataOLogBlocTank(_qMng, logTank, previous, next));
        }
        else if (logBloc instanceof OLogBlocWithFlow) {
          OLogBlocWithFlow logFlow = (OLogBlocWithFlow)logBloc;
          OComponentWithFlow previous = (OComponentWithFlow)logFlow.getPrevious();
          OComponentWithFlow next = (OComponentWithFlow)logFlow.getNext();
          addSimData(new SimDataOComponentWithFlow(_qMng, logFlow, previous, next));
        }
        if (logBloc instanceof OComponentWithProfile) {
          OComponentWithProfile logProfile = (OComponentWithProfile)logBloc;
          addSimData(new SimDataOComponentWithProfile(_qMng, logProfile));
        }
        if (logBloc instanceof OComponentWithAttributs) {
          // The cast requires attribute blocks, like utilities blocks below, to also be
          // OLogBlocWithFlow so their previous and next components can be read.
          OLogBlocWithFlow logWithAtributs = (OLogBlocWithFlow)logBloc;
          OComponentWithFlow previous = (OComponentWithFlow)logWithAtributs.getPrevious();
          OComponentWithFlow next = (OComponentWithFlow)logWithAtributs.getNext();
          addSimData(new SimDataOComponentWithAttributs(_qMng, (OComponentWithAttributs)logBloc, previous, next));
        }
        if (logBloc instanceof OComponentWithUtilities) {
          OLogBlocWithFlow logWithUtilities = (OLogBlocWithFlow)logBloc;
          OComponentWithFlow previous = (OComponentWithFlow)logWithUtilities.getPrevious();
          OComponentWithFlow next = (OComponentWithFlow)logWithUtilities.getNext();
          addSimData(new SimDataOComponentWithUtilities(_qMng, (OComponentWithUtilities)logBloc, previous, next));
        }
      }
    }
    {
      // Each connector yields one flow SimData per branch. A split with several nexts and one
      // previous gives one per next, a join gives one per previous, and a plain link gives one.
      // For example, one input feeding three outputs creates three SimData that share the same
      // previous. Nodes that are not OLogConnect are skipped.
      Iterator itNode = _petroMng.iterator(DataTypes.CONNECTORS);
      while (itNode.hasNext()) {
        LogNode logNode = (LogNode)itNode.next();
        if (logNode instanceof OLogConnect) {
          OLogConnect logConnect = (OLogConnect)logNode;
          List<LogNode> nexts = logConnect.getNextNodes();
          List<LogNode> previous = logConnect.getPreviousNodes();
          if (nexts.size() > 1) {
            assert (previous.size() == 1);
            for (LogNode next : nexts) {
              OComponentWithFlow prev = (OComponentWithFlow)previous.get(0);
              OComponentWithFlow nx = (OComponentWithFlow)next;
              addSimData(new SimDataOComponentWithFlow(_qMng, logConnect, prev, nx));
            }
          }
          else if (previous.size() > 1) {
            assert (nexts.size() == 1);
            for (LogNode prev : previous) {
              OComponentWithFlow prevWithFlow = (OComponentWithFlow)prev;
              OComponentWithFlow nextWithFlow = (OComponentWithFlow)nexts.get(0);
              addSimData(new SimDataOComponentWithFlow(_qMng, logConnect, prevWithFlow, nextWithFlow));
            }
          }
          else {
            assert (previous.size() == 1);
            assert (nexts.size() == 1);
            OComponentWithFlow prev = (OComponentWithFlow)previous.get(0);
            OComponentWithFlow next = (OComponentWithFlow)nexts.get(0);
            addSimData(new SimDataOComponentWithFlow(_qMng, logConnect, prev, next));
          }
        }
      }
    }
    {
      // Each variable gets exactly one SimVar, which getSimData(OLogVar) relies on.
      Iterator itVar = _petroMng.iterator(DataTypes.VARS);
      while (itVar.hasNext()) {
        OLogVar logVar = (OLogVar)itVar.next();
        addSimData(new SimVar(_qMng, logVar));
      }
    }
  }

  /**
   * Returns the first SimData of the Petro logical whose class is classToFind or a subclass; with
   * several matches, HashSet order decides. An unregistered logical gives a null set and the loop
   * throws. A registered logical with no match trips the assert when assertions are on, and
   * otherwise returns null.
   */
  @SuppressWarnings("unchecked")
  public <T extends SimData> T getSimData(Logical log, Class<T> classToFind) {
    Set<SimData> setSimData = _petroLogToSimData.get(log);
    for (SimData simData : setSimData) {
      Class<?> clPreMdl = simData.getClass();
      if (classToFind.isAssignableFrom(clPreMdl)) {
        return (T)simData;
      }
    }
    assert (false);
    return null;
  }

  /**
   * Among the flow SimData of log, picks the one whose getAval() is the same object as aval. A
   * split connector has one such SimData per branch, so this selects a single branch.
   */
  public SimDataOComponentWithFlow getSimDataAval(OComponentWithFlow log, OComponentWithFlow aval) {
    Set<SimData> setSimData = _petroLogToSimData.get(log);
    for (SimData simData : setSimData) {
      Class<?> clPreMdl = simData.getClass();
      if (SimDataOComponentWithFlow.class.isAssignableFrom(clPreMdl)) {
        SimDataOComponentWithFlow withFlow = (SimDataOComponentWithFlow)simData;
        if (withFlow.getAval() == aval)
          return withFlow;
      }
    }
    assert (false);
    return null;
  }

  /**
   * Same search as getSimDataAval but matching getAmont() against amont, for example to select one
   * input branch of a join.
   */
  public SimDataOComponentWithFlow getSimDataAmont(OComponentWithFlow log, OComponentWithFlow amont) {
    Set<SimData> setSimData = _petroLogToSimData.get(log);
    for (SimData simData : setSimData) {
      Class<?> clPreMdl = simData.getClass();
      if (SimDataOComponentWithFlow.class.isAssignableFrom(clPreMdl)) {
        SimDataOComponentWithFlow withFlow = (SimDataOComponentWithFlow)simData;
        if (withFlow.getAmont() == amont)
          return withFlow;
      }
    }
    assert (false);
    return null;
  }

  /**
   * fillSimDatas registers a single SimVar per variable, hence the size-1 assertion and taking the
   * first element.
   */
  public SimData getSimData(OLogVar logVar) {
    Set<SimData> setSimData = _petroLogToSimData.get(logVar);
    assert (setSimData.size() == 1);
    return setSimData.iterator().next();
  }

  /**
   * Takes the path of the page that holds the component's graphic in the Petro document, appends a
   * backslash and the export name, and looks that path up in the net document. For example, a
   * parent path A\B with export P1 gives A\B\P1.
   */
  public Page getComponentPage(OComponentWithRdp component) {
    Mediator mediator = _petroDoc.getMediator();
    ToolGraph tool = mediator.getGraph((Logical)component);
    String path = tool.getParentPage().getPath() + "\\" + component.getExport();
    return _qDoc.getGraphicManager().findPageByPath(path);
  }

  /**
   * Transitions are kept only when their logical exists and is valid, every group is kept, and
   * other tools are ignored; the two sets are returned as a pair.
   */
  @SuppressWarnings("unchecked")
  public CvtPair<Set<QLogTrans>, Set<ToolGroup>> getValidTransAndGroups(Page pageTrans) {
    Set<QLogTrans> setLogTrans = new HashSet<>();
    Set<ToolGroup> setLogGroup = new HashSet<>();
    Mediator mediator = _qDoc.getMediator();
    for (ToolGraph tool : pageTrans) {
      if (tool instanceof QToolTrans) {
        QLogTrans logical = (QLogTrans)mediator.getLogical(tool);
        if (logical == null || !logical.isValid())
          continue;
        setLogTrans.add(logical);
      }
      else if (tool instanceof ToolGroup) {
        setLogGroup.add((ToolGroup)tool);
      }
    }
    return new CvtPair<>( setLogTrans, setLogGroup);
  }

  @Override
  public void modified(LogEvent... logEvents) {
    for (LogEvent event : logEvents) {
      Logical log = event.getLogical();
      // Events for logicals that no SimData reported are ignored; every SimData registered under
      // the logical receives this simulator and the event.
      Set<SimData> setSimData = _qLogToSimData.get(log);
      if (setSimData != null) {
        for (SimData simData : setSimData) {
          simData.modified(this, event);
        }
      }
    }
  }

  /**
   * Every SimData registered under a net logical of this data type is notified with a null event,
   * so SimData.modified must accept null. A SimData registered under two matching logicals is
   * notified twice.
   */
  @Override
  public void modified(int dataType) {
    for (Map.Entry<Logical, Set<SimData>> entry : _qLogToSimData.entrySet()) {
      Logical log = entry.getKey();
      if (log.getDataType() == dataType) {
        for (SimData simData : entry.getValue()) {
          simData.modified(this, null);
        }
      }
    }
  }

  /**
   * This callback and the others below are empty, so additions, removals, pre-modification and
   * structure changes are ignored.
   */
  @Override
  public void willBeAdded(LogEvent... logEvents) {
  }

  @Override
  public void added(LogEvent... logEvents) {
  }

  @Override
  public void willBeRemoved(LogEvent... logEvents) {
  }

  @Override
  public void removed(LogEvent... logEvents) {
  }

  @Override
  public void willBeModified(LogEvent... logEvents) {
  }

  @Override
  public void structureChange(int type) {
  }

}
